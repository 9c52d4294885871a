/*
 * Robolectric tests of the settings screen: logging out through its confirm dialog, the rows that
 * open the help and password screens, and the share sheet's copy-link option. setUp signs user
 * 1001 in and launches SettingActivity before each test, so every test starts on that screen.
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private WisdomServer server;
    /**
     * Launched fresh in setUp for each test.
     */
    private SettingActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
        screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loggingOutReturnsToTheStartAndUnbindsThePushChannel() throws Exception {
        AppHost.press(screen.findViewById(R.id.setting_log_out_txt));
        // The log-out press shows a confirm dialog, and dialog_button2 confirms it.
        Dialog choice = ShadowDialog.getLatestDialog();
        AppHost.press(choice.findViewById(R.id.dialog_button2));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The default passed is true, so the assertion fails if the extra is missing. Logging out
        // must send needReLogin false, unlike a password change.
        assertFalse(restart.getBooleanExtra("needReLogin", true));
        assertNull(UserManager.getInstance().getCurrentUser());
        // The push channel is unbound on the server asynchronously, so the test idles up to 100
        // times until the userChannels row for user 1001 appears. That row's actionType must then
        // be "2".
        for (int i = 0; i < 100 && server.store.find("userChannels", "userId", "1001") == null; i++) {
            AppHost.idle();
        }
        assertEquals("2", server.store.find("userChannels", "userId", "1001").get("actionType").getAsString());
    }

    /** 推荐 copies the app's download address, which the log-in form's reply gives the user. */
    @Test
    public void rowsOpenTheirScreensAndTheShareSheetCopiesTheDownloadLink() throws Exception {
        AppHost.press(screen.findViewById(R.id.setting_help_txt));
        // getNextStartedActivity removes the start it returns, so each row's check sees only its
        // own screen.
        assertEquals(SettingHelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        AppHost.press(screen.findViewById(R.id.setting_password_tv));
        assertEquals(RevisePasswordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A new settings screen is launched after a fresh log-in, so the share sheet uses the
        // address from that log-in's reply rather than from setUp's sign-in.
        AppHost.logIn("13800000001");
        SettingActivity setting = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        AppHost.press(setting.findViewById(R.id.setting_recommend_to_friends_txt));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_ll));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copied link is the server root, then sfs/, then the packageUrl of the appVersions
        // row whose appType is 2.
        assertEquals(server.root() + "sfs/" + server.store.find("appVersions", "appType", "2").get("packageUrl").getAsString(),
                ((ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
