package net.ralrivel.project.wisdom;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import net.ralrivel.project.wisdom.function.login.CheckLogin;
import net.ralrivel.project.wisdom.global.HomeMenuManager;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wisdomserver.WisdomServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start command: the server, starting activities, letting the main looper run. */
public final class AppHost {

    /** A free port, one for the whole test run, so that runs side by side don't meet. */
    public static final int PORT = freePort();

    private AppHost() {
    }

    /**
     * Starts the server on PORT and points the app's setting (meta-data server_root_url) at it. Also
     * re-enables ButterKnife's static click debounce, which a test that ended before its re-enable ran
     * leaves off, as a fresh process would have it.
     */
    public static WisdomServer startServer() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        WisdomServer server = new WisdomServer(PORT).start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("server_root_url", server.root());
        return server;
    }

    /** The manifest's tenant (meta-data current_tenant_code), which useTenant(MANIFEST_TENANT) in @After restores. */
    public static final String MANIFEST_TENANT = "WISDOM";

    /**
     * Points the app's setting (meta-data current_tenant_code) at this tenant, as that tenant's build
     * has it, and drops the app's singletons that read it once (TenantManager, HomeMenuManager,
     * HttpRootUrlManager), so that the next use builds them for this tenant.
     */
    public static void useTenant(String tenantCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("current_tenant_code", tenantCode);
        for (Class<?> type : new Class<?>[]{TenantManager.class, HomeMenuManager.class, HttpRootUrlManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the seeded user with this mobile the app's current user, as a log-in leaves it. */
    public static User signIn(WisdomServer server, String mobile) {
        User user = new Gson().fromJson(server.store.find("users", "mobile", mobile), User.class);
        user.setLoginUsername(mobile);
        user.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_LOGIN);
        UserManager.getInstance().setCurrentUser(user);
        return user;
    }

    /** Builds, creates, starts and resumes the activity the intent names, as a user who has granted the app's permissions. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Lets the main looper and time run until the activity starts another one; returns its intent, or null. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle();
        }
        return null;
    }

    /** Runs the main looper for 100 ms of app time, after a short wait for replies off the main thread. */
    public static void idle() throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts the activity shows now. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
