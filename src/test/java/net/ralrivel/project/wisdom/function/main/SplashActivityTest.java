/*
 * Drives the splash screen against a local test server and checks where it sends each kind of
 * user. Each test starts the server in setUp and stops it in tearDown. setUp also clears the
 * current user, so a test starts signed out unless it signs in itself. start launches the splash
 * and returns the intent of the next screen it opens, while the update tests expect it to return
 * null because a version dialog holds the app. Several tests edit rows of server.store in place
 * and rely on the server's replies following those edits within the same test.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The current user lives in a singleton that outlives a single test, so without this reset
        // a user signed in by an earlier test would send the splash straight past the login.
        UserManager.getInstance().setCurrentUser(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent start() throws Exception {
        SplashActivity splash = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // A null result means the splash opened nothing, which the forced-update tests assert.
        return AppHost.awaitNextActivity(splash);
    }

    @Test
    public void withoutAUserTheSplashOpensTheLogInAndSavesTheInterfaceAddress() throws Exception {
        Intent next = start();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash stores the interface address under providerUrl as the server root plus
        // "router". The null default makes a missing preference fail the comparison.
        assertEquals(server.root() + "router", AppContext.getInstance().getPreference().getString("providerUrl", null));
    }

    @Test
    public void aRestoredUserGoesStraightToTheMainScreen() throws Exception {
        AppHost.signIn(server, "13800000001");
        Intent next = start();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", UserManager.getInstance().getCurrentUser().getRealName());
    }

    @Test
    public void aMultiRoleUserChoosesARoleFirst() throws Exception {
        AppHost.signIn(server, "13700000001");
        Intent next = start();
        assertTrue(next.getComponent().getClassName().endsWith("RoleTypeSelectActivity"));
        // True is passed as the default, so the assertion only holds if the splash itself puts
        // showBackButton false into the intent.
        assertFalse(next.getBooleanExtra("showBackButton", true));
    }

    /** The check-in notice request fails: a user whose personal info is confirmed goes home (not to the info form). */
    @Test
    public void unconfirmedCheckInNoticeFollowsTheUserInfoFlag() throws Exception {
        User user = AppHost.signIn(server, "13800000001");
        // With the NO-NOTICE org code the check-in notice request fails in this scenario. Because
        // userInfoConfirm is left as signed in, the splash goes home.
        user.setCheckinNoticeConfirm(0);
        user.setOrgCode("NO-NOTICE");
        UserManager.getInstance().setCurrentUser(user);
        assertEquals(MainTabActivity.class.getName(), start().getComponent().getClassName());

        // The same user object is changed and stored again, so only the user-info flag differs
        // from the first start. At 0 the splash opens the info form and forwards that 0 as an
        // extra, and the -1 default catches a missing extra.
        user.setUserInfoConfirm(0);
        UserManager.getInstance().setCurrentUser(user);
        Intent next = start();
        assertTrue(next.getComponent().getClassName().endsWith("ConsummatePersonInfoActivity"));
        assertEquals(0, next.getIntExtra("userInfoConfirm", -1));
    }

    /** A user without an org code who has not confirmed the check-in notice is led to the notice page. */
    @Test
    public void anUnconfirmedNoticeWithoutAnOrgCodeOpensTheNoticePage() throws Exception {
        User user = AppHost.signIn(server, "13800000001");
        user.setCheckinNoticeConfirm(0);
        user.setOrgCode(null);
        UserManager.getInstance().setCurrentUser(user);
        Intent next = start();
        // The intent is used as the failure message, so a null or wrong screen shows what was
        // actually opened.
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith("AdmissionInformationActivity"));
    }

    /** Version names are compared part by part: 2.10 is newer than the installed 2.3. */
    @Test
    public void aForcedUpdateToTwoPointTenHoldsTheAppOnTheSplash() throws Exception {
        JsonObject version = server.store.find("appVersions", "appType", "2");
        // A plain string comparison would rank "2.10" below the installed "2.3". Compared part by
        // part, 10 beats 3, so the dialog must appear.
        version.addProperty("versionCode", "2.10");
        version.addProperty("forceUpdate", 1);
        assertNull(start());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("最新版本： V2.10", ((TextView) dialog.findViewById(R.id.new_version_txt)).getText().toString());
    }

    @Test
    public void aForcedUpdateHoldsTheAppOnTheSplash() throws Exception {
        JsonObject version = server.store.find("appVersions", "appType", "2");
        version.addProperty("versionCode", "9.0");
        version.addProperty("forceUpdate", 1);
        // 5242880 bytes is 5 × 1024 × 1024, that is five mebibytes, shown in the dialog along with
        // the summary text.
        version.addProperty("size", 5242880);
        version.addProperty("summary", "修复若干问题");
        assertNull(start());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("最新版本： V9.0", ((TextView) dialog.findViewById(R.id.new_version_txt)).getText().toString());
        // With forceUpdate at 1 the cancel button is hidden, leaving no way past the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_cannel_bt).getVisibility());
    }

    @Test
    public void anOptionalUpdateCanBeClosedAndTheStartGoesOn() throws Exception {
        JsonObject version = server.store.find("appVersions", "appType", "2");
        // No forceUpdate is set here, so the update is optional and the dialog can be dismissed.
        version.addProperty("versionCode", "9.0");
        SplashActivity splash = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The dialog only appears after the version request returns. The loop therefore idles the
        // main looper up to 100 times until the latest dialog is a VersionUpdateDialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof net.ralrivel.project.wisdom.function.set.VersionUpdateDialog); i++) {
            AppHost.idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_cannel_bt).getVisibility());
        // Closing the optional dialog lets start-up go on, and with no user signed in it lands on
        // the login screen.
        AppHost.press(dialog.findViewById(R.id.update_cannel_bt));
        assertEquals(LoginActivity.class.getName(), AppHost.awaitNextActivity(splash).getComponent().getClassName());
    }
}
