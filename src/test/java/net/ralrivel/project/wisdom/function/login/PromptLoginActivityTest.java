/*
 * Covers the login screen's side branches against a WisdomServer started per test. UserManager's
 * current user is cleared before the login screen launches, so no earlier test's user carries
 * over. One test taps the help icon and checks that the phone number is passed on and that the tip
 * shown comes from the current tenant. The other checks the register button, then logs in with a
 * number whose first login leads to PersonalInformationSupplementActivity instead of the main
 * screen. That login passes loginId and roleType and leaves no current user set.
 */
package net.ralrivel.project.wisdom.function.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.mine.PersonalInformationSupplementActivity;
import net.ralrivel.project.wisdom.function.userregister.UserRegisterActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The log-in screen's help, register and first-log-in branches. */
@RunWith(RobolectricTestRunner.class)
public class PromptLoginActivityTest {

    private WisdomServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Clearing the user before launch means the null check at the end reflects this login and
        // not a user left from another test.
        UserManager.getInstance().setCurrentUser(null);
        login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHelpIconOpensTheTenantsLogInTips() throws Exception {
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("13800000001");
        AppHost.press(login.findViewById(R.id.phonenumber_image_prompt1));
        Intent help = shadowOf(login).getNextStartedActivity();
        // The number typed in the field must travel to the help screen as "phoneNumber".
        assertEquals("13800000001", help.getStringExtra("phoneNumber"));
        PromptLoginActivity prompt = AppHost.launch(help);
        // The expected tip is read from the current tenant rather than written as a literal, so
        // the check holds for whichever tenant is active.
        assertEquals(TenantManager.getInstance().getCurrentTenant().getLoginHelpUserNameTip(),
                ((TextView) prompt.findViewById(R.id.login_prompt_username_tip)).getText().toString());
    }

    @Test
    public void registerIsOfferedAndAFirstLogInCompletesTheProfile() throws Exception {
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_register_btn).getVisibility());
        AppHost.press(login.findViewById(R.id.user_register_btn));
        // The register button must be visible and must start UserRegisterActivity; its intent is
        // taken before the login below starts another.
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ((EditText) login.findViewById(R.id.phoneNumber)).setText("13800001101");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("123456");
        AppHost.press(login.findViewById(R.id.user_login_bt));
        Intent next = AppHost.awaitNextActivity(login);
        assertEquals(PersonalInformationSupplementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800001101", next.getStringExtra("loginId"));
        // The default of 0 passed to getIntExtra means a missing roleType extra fails the check
        // instead of matching.
        assertEquals(1, next.getIntExtra("roleType", 0));
        // The profile still has to be completed, so no current user is set at this point.
        assertNull(UserManager.getInstance().getCurrentUser());
    }
}
