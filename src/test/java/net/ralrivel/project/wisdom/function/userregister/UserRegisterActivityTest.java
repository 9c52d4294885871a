/*
 * Fills UserRegisterActivity's form field by field against a local WisdomServer and reads back the
 * toast each tap shows. setUp starts the server and launches the screen, and toastAfter taps a
 * view and polls ShadowToast. The tests check the result both on screen and in server.store. A
 * fresh number gets a code, which the test reads from the verifyCodes table and uses to register.
 * Bad input hits each validation message in turn, and a number already in users gets no code.
 */
package net.ralrivel.project.wisdom.function.userregister;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    private WisdomServer server;
    private UserRegisterActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fill(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view a moment after the last tap (the binder ignores taps in the same frame) and returns the toast it shows. */
    private String toastAfter(int clickId) throws Exception {
        AppHost.idle();
        // Clearing the toast record first makes shownToastCount() count only toasts from this tap,
        // so an older message is never returned.
        ShadowToast.reset();
        AppHost.press(screen.findViewById(clickId));
        // Allows up to 100 idle rounds for the request and its toast; if none comes, the latest
        // toast text is returned as is, which is null after the reset.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            AppHost.idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewUserGetsACodeAndRegisters() throws Exception {
        fill(R.id.phone_num_et, "13512345678");
        // Tapping the chronometer view asks the server for an SMS code; the code itself is then
        // read from the server's verifyCodes row for this number.
        assertEquals("短信验证码已发送，请注意查看！", toastAfter(R.id.chronometer));
        String code = server.store.find("verifyCodes", "mobile", "13512345678").get("code").getAsString();

        fill(R.id.verification_code_et, code);
        fill(R.id.password_et, "abc123");
        fill(R.id.confirm_password_et, "abc123");
        fill(R.id.nick_name_et, "新同学");
        AppHost.press(screen.findViewById(R.id.gender_male_rb));
        assertEquals("注册成功！", toastAfter(R.id.register_btn));
        // A successful registration also finishes the screen.
        assertTrue(screen.isFinishing());

        JsonObject user = server.store.find("users", "mobile", "13512345678");
        assertEquals("新同学", user.get("nickName").getAsString());
        // A newly registered user is stored with firstLogin 1.
        assertEquals(1, user.get("firstLogin").getAsInt());
    }

    @Test
    public void theFormIsCheckedFieldByField() throws Exception {
        assertEquals("请先输入手机号！", toastAfter(R.id.register_btn));
        // 1,123456789 is eleven characters but holds a comma, so it fails the number check when a
        // code is requested.
        fill(R.id.phone_num_et, "1,123456789");
        assertEquals("请正确输入手机号！", toastAfter(R.id.chronometer));
        fill(R.id.phone_num_et, "13512345678");
        assertEquals("请先输入验证码！", toastAfter(R.id.register_btn));
        fill(R.id.verification_code_et, "123");
        assertEquals("请正确输入6位验证码！", toastAfter(R.id.register_btn));
        fill(R.id.verification_code_et, "123456");
        fill(R.id.password_et, "abc");
        assertEquals("请正确输入6到15位密码！", toastAfter(R.id.register_btn));
        fill(R.id.password_et, "abc123");
        fill(R.id.confirm_password_et, "abc124");
        assertEquals("密码与确认密码不一致！", toastAfter(R.id.register_btn));
        fill(R.id.confirm_password_et, "abc123");
        fill(R.id.nick_name_et, "新");
        assertEquals("请正确输入2到10个字的昵称！", toastAfter(R.id.register_btn));
        fill(R.id.nick_name_et, "新同学");
        assertEquals("请先选择性别！", toastAfter(R.id.register_btn));
        AppHost.press(screen.findViewById(R.id.gender_male_rb));
        // Every local check passes here, so the request reaches the server; 123456 is refused
        // because no code was requested for this number in this test, and no user row is written.
        assertEquals("验证码错误", toastAfter(R.id.register_btn));
        assertNull(server.store.find("users", "mobile", "13512345678"));
    }

    @Test
    public void aRegisteredNumberGetsNoCode() throws Exception {
        fill(R.id.phone_num_et, "13800000001");
        // 13800000001 is the number the other tests sign in with, so it already exists in users.
        assertEquals("该手机号已注册", toastAfter(R.id.chronometer));
    }
}
