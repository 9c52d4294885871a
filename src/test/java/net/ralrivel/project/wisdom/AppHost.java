package net.ralrivel.project.wisdom;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import butterknife.internal.DebouncingOnClickListener;

import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.function.login.CheckLogin;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.HomeMenuManager;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start command: the server, starting activities, letting the main looper run. */
public final class AppHost {

    /** A free port, one for the whole test run, so that runs side by side don't meet. */
    public static final int PORT = freePort();

    /** The window manager of the test that last started the server. */
    private static WindowManagerGlobal earlierWindows;

    private AppHost() {
    }

    /**
     * Starts the server on PORT and points the app's setting (meta-data server_root_url) at it. Also
     * re-enables ButterKnife's static click debounce, which a test that ended before its re-enable ran
     * leaves off, as a fresh process would have it, and stops the pollers (LooperThread) that
     * earlier tests' screens left running. Robolectric's reset between tests empties the main queue,
     * the sync barrier of a window's pending layout pass with it, but leaves the earlier test's windows
     * open: their pending passes are dropped too, so that a late reply dismissing one (its loading
     * dialog) doesn't remove that barrier again and throw.
     */
    public static WisdomServer startServer() throws Exception {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        if (earlierWindows != null && earlierWindows != windows) {
            Field roots = WindowManagerGlobal.class.getDeclaredField("mRoots");
            roots.setAccessible(true);
            for (ViewRootImpl root : (List<ViewRootImpl>) roots.get(earlierWindows)) {
                root.mTraversalScheduled = false;
            }
        }
        earlierWindows = windows;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LooperThread) {
                ((LooperThread) thread).doDestory();
            }
        }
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

    /**
     * Starts the app from its launcher (SplashActivity: interface address, version check) with no user
     * kept, logs in through the log-in form as the seeded user with this mobile (password 123456) and
     * returns the screen that the log-in starts.
     */
    public static Intent logIn(String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().setCurrentUser(null);
        Activity login = launch(awaitNextActivity(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))));
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.user_pwd)).setText("123456");
        press(login.findViewById(R.id.user_login_bt));
        return awaitNextActivity(login);
    }

    /** Logs in to the IM service as this user, as the log-in does, not waiting for the reply. */
    public static void imLogin(String hxId) {
        EMClient.getInstance().login(hxId, "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Uploads a file to the server's upload path (e.g. "upload/file") as the app's uploads do; answers its stored name as its address gives it. */
    public static String upload(WisdomServer server, String path, String name, byte[] content) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.root() + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toByteArray());
        }
        String reply = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JsonParser().parse(reply).getAsJsonObject().get("attachUrl").getAsString();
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

    /** As launch(intent), then lets the main looper run the given number of rounds. */
    public static <T extends Activity> T launch(Intent intent, int rounds) throws Exception {
        T activity = launch(intent);
        idle(rounds);
        return activity;
    }

    /** Asserts that the intent names the expected screen, then launches it and lets the main looper run 10 rounds. */
    public static <T extends Activity> T open(Intent intent, Class<T> expected) throws Exception {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent, 10);
    }

    /** An intent naming the screen, as the app's own starts build it. */
    public static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Signs in as the user with this mobile, also to the IM service as the log-in does, and opens the main screen. */
    public static MainTabActivity openMain(WisdomServer server, String mobile) throws Exception {
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId(signIn(server, mobile).getUsername());
        return launch(to(MainTabActivity.class), 10);
    }

    /**
     * Presses the view with a finger, and fails where no finger can: once the main looper has idled,
     * the view is shown, more than 0 px wide and high, and inside the window after its scrolling
     * parents are asked to scroll to it. The touch (down, then up) goes to the view's window at the
     * view's centre, so whatever lies there takes it, as on a device; then the main looper runs for
     * 200 ms, as a list's item click lands after the row's pressed state (125 ms). Answers true.
     */
    public static boolean press(View view) {
        assertTouchable(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        assertTrue("the centre of the view to press is inside the window", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    /** Presses the list's row (a child of the list) with a finger, as press does. */
    public static boolean pressItem(AdapterView<?> list, View row) {
        return press(row);
    }

    /**
     * Drags the scrolling view (a list, a scroll view) up with a finger, half its shown height at a
     * time, until it shows a view with the text (the whole text, else a part); answers that view.
     */
    public static View scrollTo(View list, String text) {
        for (int i = 0; i < 30; i++) {
            View found = find(list, text);
            if (found == null) {
                found = findContaining(list, text);
            }
            if (found != null) {
                return found;
            }
            drag(list);
        }
        throw new AssertionError("the list shows no " + text + " however far it is dragged");
    }

    /** Drags the scrolling view up with a finger by half its shown height; the finger rests before it leaves, so that the list stops there. */
    public static void drag(View list) {
        Rect shown = new Rect();
        assertTrue("the list to drag is inside the window", list.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX();
        float from = shown.top + shown.height() * 3 / 4f;
        float to = shown.top + shown.height() / 4f;
        View window = list.getRootView();
        // a finger's touch puts its window in touch mode, where a list keeps no selected row that a later layout brings back into view
        list.getViewRootImpl().touchModeChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Swipes the row (a swipe layout) from its right edge to its left, as a finger opens its menu. */
    public static void swipeLeft(View row) {
        assertTouchable(row);
        long t = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 1, y, 0));
        for (int x = row.getWidth() - 1; x >= 0; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /**
     * Runs ten frames of the slides under the view, a drawer's or a pager's: a device moves them in
     * computeScroll as it draws each view, and Robolectric doesn't draw.
     */
    public static void slide(View root) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            idle();
            computeScroll(root);
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Asserts that a user can see and touch the view: the check that press makes before it clicks. */
    public static void assertTouchable(View view) {
        assertTrue("the view to press exists", view != null);
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            name += " \"" + ((TextView) view).getText() + "\"";
        }
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        Rect visible = new Rect();
        View window = view.getRootView();
        assertTrue(name + " is inside the window", view.getGlobalVisibleRect(visible) && visible.intersect(0, 0, window.getWidth(), window.getHeight()));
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

    /** Runs idle() the given number of rounds, for replies that take a few. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            idle();
        }
    }

    /** Asserts that the intent was started and names the screen. */
    public static void assertStarts(Class<?> screen, Intent started) {
        assertTrue(screen.getSimpleName() + " started", started != null);
        assertEquals(screen.getName(), started.getComponent().getClassName());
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

    /** The first text view under the root showing exactly the text, or null. */
    public static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view with a click listener at or around a visible text view showing the text; false if none. */
    public static boolean tap(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return press(v);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of this id in the nearest enclosing view (a row) of a text view showing the text, or null. */
    public static View around(View root, String text, int id) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.findViewById(id) != null) {
                    return v.findViewById(id);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = around(((ViewGroup) root).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view of this id in the row around the activity's first text view showing the text. */
    public static void tapRow(Activity activity, String text, int id) {
        View v = textView(activity.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        press(v.findViewById(id));
    }

    /** The child of the list (a row) that shows the text in one of its text views, or null. */
    public static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textView(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the main screen's shown entry with the text (the tappable view around it) and returns the started intent. */
    public static Intent tapEntry(MainTabActivity main, String text) {
        View view = find(main.getContentFragment().getView(), text);
        assertTrue(text + " is shown", view != null);
        while (!view.hasOnClickListeners()) {
            assertTrue(text + " is in a tappable entry", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        press(view);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks the nearest clickable view at or above the view showing the text. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            view = findContaining(activity.getWindow().getDecorView(), text);
        }
        while (view != null && !view.hasOnClickListeners()) {
            if (view.getParent() instanceof android.widget.AdapterView || view.getParent() instanceof android.support.v7.widget.RecyclerView) {
                // a list row: its clickable part, else the list's item click
                View clickable = firstClickable(view, true);
                if (clickable == null) {
                    clickable = firstClickable(view, false);
                }
                if (clickable != null) {
                    press(clickable);
                } else if (view.getParent() instanceof AdapterView) {
                    pressItem((AdapterView<?>) view.getParent(), view);
                }
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing clickable shows " + text);
        }
        press(view);
    }

    /** The row's first view taking clicks, a container first when asked (the row's own area rather than a button in it). */
    private static View firstClickable(View root, boolean container) {
        if (root.hasOnClickListeners() && (!container || root instanceof ViewGroup)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) root).getChildAt(i), container);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text in the latest shown dialog. */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("the dialog shows no " + text);
        }
        press(view);
    }

    /** The first shown text view under the root whose text contains the text, or null. */
    public static View findContaining(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findContaining(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view under the root showing exactly the text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
