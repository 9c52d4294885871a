/*
 * Robolectric tests of the password screens: the one-form change, the two-step change (old
 * password first, then the new one), and the clear icons beside each field. Tests type with fill
 * and press submit. They then read the latest toast, the started intent and the users row in the
 * server store to see whether the server took the change. A successful change restarts the app at
 * SplashActivity, which awaitRestart catches. The signed-in user starts with the password 123456.
 */
package net.ralrivel.project.wisdom.function.set;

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
import net.ralrivel.project.wisdom.function.set.updatepassword.NewPasswordActivity;
import net.ralrivel.project.wisdom.function.set.updatepassword.UpdatePasswordActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test acts as the user signed in by setUp; password() reads that user's row under userId
 * 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class RevisePasswordActivityTest {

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

    /**
     * setText fires the field's text watchers, so the screen reacts to the new text.
     */
    private static void fill(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the stored password straight from the server, which shows whether a change reached the
     * server and not only the screen.
     */
    private String password() {
        return server.store.find("users", "userId", "1001").get("password").getAsString();
    }

    /**
     * The restart happens only after the server replies, so this polls the application's
     * started-activity queue up to 30 times, idling between tries. It returns null if nothing
     * started, which the failure test relies on. getNextStartedActivity also removes the intent it
     * returns.
     */
    private Intent awaitRestart() throws Exception {
        for (int i = 0; i < 30; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            AppHost.idle();
        }
        return null;
    }

    @Test
    public void changingThePasswordLogsOutForANewLogIn() throws Exception {
        RevisePasswordActivity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RevisePasswordActivity.class));
        fill(screen, R.id.current_password_et, "123456");
        fill(screen, R.id.new_password_et, "abc12345");
        fill(screen, R.id.sure_password_et, "abc12345");
        AppHost.press(screen.findViewById(R.id.revise_password_submit_btn));
        Intent restart = awaitRestart();
        // Success restarts at the splash screen with needReLogin true, so the user must log in
        // again.
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("needReLogin", false));
        assertEquals(screen.getString(R.string.revise_success), ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", password());
    }

    @Test
    public void theFormRefusesBadInputAndTheServerAWrongOldPassword() throws Exception {
        // Each press stops at the first rule broken, in this order: empty old password, the new
        // password's format, confirmation mismatch, and finally the server's check of the old
        // password.
        RevisePasswordActivity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RevisePasswordActivity.class));
        // With every field empty, the first complaint is the missing old password.
        AppHost.press(screen.findViewById(R.id.revise_password_submit_btn));
        assertEquals(screen.getString(R.string.input_old_password), ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.current_password_et, "654321");
        // "abc" breaks the format rule; the confirm field is still empty, but the format message
        // comes first.
        fill(screen, R.id.new_password_et, "abc");
        AppHost.press(screen.findViewById(R.id.revise_password_submit_btn));
        assertEquals(screen.getString(R.string.input_type), ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.new_password_et, "abc12345");
        // Differs from the new password only in its last character.
        fill(screen, R.id.sure_password_et, "abc12346");
        AppHost.press(screen.findViewById(R.id.revise_password_submit_btn));
        assertEquals(screen.getString(R.string.input_password_no_same), ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.sure_password_et, "abc12345");
        // The input now passes every local check and reaches the server, which rejects the old
        // password 654321. Nothing restarts, the server's message is toasted, and the stored
        // password stays 123456.
        AppHost.press(screen.findViewById(R.id.revise_password_submit_btn));
        assertNull(awaitRestart());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", password());
    }

    @Test
    public void theTwoStepChangeChecksTheOldPasswordFirst() throws Exception {
        // A wrong old password (000000) starts nothing and toasts an error; only the right one
        // starts NewPasswordActivity.
        UpdatePasswordActivity first = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class));
        fill(first, R.id.update_password__old_pwd_et, "000000");
        AppHost.press(first.findViewById(R.id.update_password__next_step_old_pwd_bt));
        // A null from awaitNextActivity means no screen was started.
        assertNull(AppHost.awaitNextActivity(first));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        fill(first, R.id.update_password__old_pwd_et, "123456");
        AppHost.press(first.findViewById(R.id.update_password__next_step_old_pwd_bt));
        Intent next = AppHost.awaitNextActivity(first);
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Launched from the captured intent, so the second step gets whatever extras the first
        // step passed on.
        NewPasswordActivity second = AppHost.launch(next);
        fill(second, R.id.new_pwd_enter_a_new_password, "xyz789");
        // The confirmation differs in its last character, so the mismatch toast must appear before
        // anything reaches the server.
        fill(second, R.id.new_pwd_again_validation_edittext_txt, "xyz780");
        AppHost.press(second.findViewById(R.id.new_pwd_finish_bt));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(second, R.id.new_pwd_again_validation_edittext_txt, "xyz789");
        AppHost.press(second.findViewById(R.id.new_pwd_finish_bt));
        // As with the one-form change, success restarts at the splash screen and the server stores
        // the new password.
        assertEquals(SplashActivity.class.getName(), awaitRestart().getComponent().getClassName());
        assertEquals("xyz789", password());
    }

    /** On each password screen the finger taps a field, types, and the clear icon shown beside it empties it. */
    @Test
    public void eachClearIconEmptiesItsField() throws Exception {
        // Covers the three fields of the one-form screen, then the single field of the first step
        // and the two fields of the second.
        RevisePasswordActivity revise = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RevisePasswordActivity.class));
        clears(revise, R.id.current_password_et, R.id.current_password_iv);
        clears(revise, R.id.new_password_et, R.id.new_password_iv);
        clears(revise, R.id.sure_password_et, R.id.sure_password_iv);
        UpdatePasswordActivity first = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class));
        clears(first, R.id.update_password__old_pwd_et, R.id.update_pwd_cancel_edittext_imbt);
        NewPasswordActivity second = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewPasswordActivity.class));
        clears(second, R.id.new_pwd_enter_a_new_password, R.id.new_pwd_cancel_edittext_imbt);
        clears(second, R.id.new_pwd_again_validation_edittext_txt, R.id.new_pwd_enter_a_new_password_again_imb);
    }

    /**
     * Presses the field, fills it and then presses the icon, in a finger's order. The assertion
     * checks only the field's text, not whether the icon is visible.
     */
    private static void clears(android.app.Activity screen, int field, int icon) {
        AppHost.press(screen.findViewById(field));
        fill(screen, field, "abc12345");
        AppHost.press(screen.findViewById(icon));
        assertEquals("", ((EditText) screen.findViewById(field)).getText().toString());
    }
}
