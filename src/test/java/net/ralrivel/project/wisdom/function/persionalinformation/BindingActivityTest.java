/*
 * Robolectric tests for changing the bound mobile number, against a local WisdomServer signed in
 * as user 1001 with 13800000001. Three screens run in order: BindingActivity checks the old
 * password, BingdingPhoneActivity takes the new number and sends an SMS code, and
 * BingdingValidationActivity checks that code. Success restarts the app at SplashActivity with the
 * new number stored on the server and as the saved username. The second test launches each screen
 * on its own and checks its refusals.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.Activity;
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
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    /**
     * A number bound to no user; 13900000001 serves as the already-bound number.
     */
    private static final String NEW_MOBILE = "13811112222";
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Presses the button and returns the next activity started, or null when the screen refuses,
     * which the refusal checks assert.
     */
    private static Intent next(Activity screen, int clickId) throws Exception {
        AppHost.press(screen.findViewById(clickId));
        return AppHost.awaitNextActivity(screen);
    }

    @Test
    public void theNewNumberIsVerifiedBySmsAndBecomesTheLogInName() throws Exception {
        BindingActivity password = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), BindingActivity.class));
        // 123456 is accepted as the signed-in user's password; 999999 is refused in the other
        // test.
        fill(password, R.id.bingding_old_pwd_et, "123456");
        BingdingPhoneActivity phone = AppHost.launch(next(password, R.id.bingding_next_step_old_pwd_bt));
        fill(phone, R.id.bingding_phone_edittext_txt, NEW_MOBILE);
        Intent toValidation = next(phone, R.id.bingding_the_next_one_step_bt);
        // The toast reports the daily SMS allowance: 5 sends a day, 4 left after this one.
        assertEquals("为了您的账户安全，每天只能发送5次验证码，还剩4条", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, toValidation.getStringExtra("phoneNumber"));

        BingdingValidationActivity validation = AppHost.launch(toValidation);
        fill(validation, R.id.bingding_validation_edittext_txt,
                server.store.find("verifyCodes", "mobile", NEW_MOBILE).get("code").getAsString());
        AppHost.press(validation.findViewById(R.id.bingding_the_next_two_step_bt));
        Intent restart = null;
        // Up to 100 idle passes for the app to start its next activity; restart stays null if none
        // comes.
        for (int i = 0; i < 100 && restart == null; i++) {
            AppHost.idle();
            restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("您修改绑定手机号成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, server.store.find("users", "userId", "1001").get("mobile").getAsString());
        // The saved username becomes the new number, so the next log-in uses it.
        assertEquals(NEW_MOBILE, AppContext.getInstance().getPreference().getString("username", ""));
    }

    @Test
    public void eachStepRefusesBadInput() throws Exception {
        BindingActivity password = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), BindingActivity.class));
        AppHost.press(password.findViewById(R.id.bingding_next_step_old_pwd_bt));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill(password, R.id.bingding_old_pwd_et, "999999");
        assertNull(next(password, R.id.bingding_next_step_old_pwd_bt));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        BingdingPhoneActivity phone = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), BingdingPhoneActivity.class));
        // Seven digits fail the format check before any request.
        fill(phone, R.id.bingding_phone_edittext_txt, "1381111");
        AppHost.press(phone.findViewById(R.id.bingding_the_next_one_step_bt));
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        // A number already bound to an account is refused by the server.
        fill(phone, R.id.bingding_phone_edittext_txt, "13900000001");
        assertNull(next(phone, R.id.bingding_the_next_one_step_bt));
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BingdingValidationActivity.class);
        intent.putExtra("phoneNumber", NEW_MOBILE);
        BingdingValidationActivity validation = AppHost.launch(intent);
        AppHost.press(validation.findViewById(R.id.bingding_the_next_two_step_bt));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        fill(validation, R.id.bingding_validation_edittext_txt, "000000");
        AppHost.press(validation.findViewById(R.id.bingding_the_next_two_step_bt));
        // Idles so the server's reply to the wrong code is in before the toast is read.
        AppHost.idle(10);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After all the refused steps the user's stored mobile is unchanged.
        assertEquals("13800000001", server.store.find("users", "userId", "1001").get("mobile").getAsString());
    }
}
