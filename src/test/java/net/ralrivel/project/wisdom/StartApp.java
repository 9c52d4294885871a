/*
 * Drives the app from its launcher intent against the in-process WisdomServer and prints what each
 * screen shows instead of asserting. It starts the server and, if asked, switches the tenant. It
 * then launches the splash, login and main screens in that order, each from the intent the
 * previous one started, as found by AppHost.awaitNextActivity. The server is stopped in the
 * finally block even when a step throws.
 */
package net.ralrivel.project.wisdom;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wisdomserver.WisdomServer;

/**
 * The start command (README): starts the server replacement, launches the manifest's launcher activity,
 * lets the start flow run, logs in as a seeded student and prints each screen.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dtenant=ecustcxcy]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WisdomServer server = AppHost.startServer();
        // The tenant is switched only when the tenant property is set, and before the first
        // activity is launched.
        if (System.getProperty("tenant") != null) {
            AppHost.useTenant(System.getProperty("tenant"));
        }
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = AppHost.launch(launcher);
            print(splash);
            Activity login = AppHost.launch(AppHost.awaitNextActivity(splash));
            print(login);
            ((EditText) login.findViewById(R.id.phoneNumber)).setText(System.getProperty("loginId", "13800000001"));
            ((EditText) login.findViewById(R.id.user_pwd)).setText(System.getProperty("password", "123456"));
            // The fields were just filled from the loginId and password properties, which default
            // to 13800000001 and 123456. Pressing the login button must start the next activity,
            // which becomes the main screen.
            AppHost.press(login.findViewById(R.id.user_login_bt));
            Activity main = AppHost.launch(AppHost.awaitNextActivity(login));
            // Runs AppHost.idle twenty times so that work the main screen queues after it starts
            // can finish before the screen is printed. The count is fixed; it is not a wait on a
            // condition.
            for (int i = 0; i < 20; i++) {
                AppHost.idle();
            }
            print(main);
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the activity's simple class name, then each text that AppHost.visibleTexts reports,
     * indented and one per line.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
