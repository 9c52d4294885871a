package net.ralrivel.project.wisdom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.Gson;

import net.ralrivel.project.wisdom.function.login.CheckLogin;
import net.ralrivel.project.wisdom.global.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wisdomserver.WisdomServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start command: the server, starting activities, letting the main looper run. */
public final class AppHost {

    /** The port the manifest's server_root_url names. */
    public static final int PORT = 18090;

    private AppHost() {
    }

    public static WisdomServer startServer() throws Exception {
        return new WisdomServer(PORT).start();
    }

    /** Makes the seeded user with this mobile the app's current user, as a log-in leaves it. */
    public static User signIn(WisdomServer server, String mobile) {
        User user = new Gson().fromJson(server.store.find("users", "mobile", mobile), User.class);
        user.setLoginUsername(mobile);
        user.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_LOGIN);
        UserManager.getInstance().setCurrentUser(user);
        return user;
    }

    /** Builds, creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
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
