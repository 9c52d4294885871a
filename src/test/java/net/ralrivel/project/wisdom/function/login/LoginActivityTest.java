/*
 * Logs in through LoginActivity's form against a WisdomServer started per test. logIn fills the id
 * and password fields, presses the login button and returns the intent of the next screen. A null
 * return means no screen started, and the failure tests pair that with the latest toast to see
 * why. A successful login leads to MainTabActivity and leaves the user in UserManager.
 */
package net.ralrivel.project.wisdom.function.login;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private WisdomServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The login screen is launched fresh for each test, so the fields start empty before logIn
        // fills them.
        login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent logIn(String loginId, String password) throws Exception {
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(loginId);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        AppHost.press(login.findViewById(R.id.user_login_bt));
        // This returns null when the login is refused, which the failure tests assert.
        return AppHost.awaitNextActivity(login);
    }

    @Test
    public void studentLogsInToTheMainScreen() throws Exception {
        Intent next = logIn("13800000001", "123456");
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", UserManager.getInstance().getCurrentUser().getRealName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The toast must carry the server's own error text, not a local string.
        assertNull(logIn("13800000001", "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        // Empty fields are refused with the local username_pwd_not_null string, and no screen
        // starts.
        assertNull(logIn("", ""));
        assertEquals(login.getString(R.string.username_pwd_not_null), ShadowToast.getTextOfLatestToast());
    }
}
