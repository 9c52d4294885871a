/*
 * Opens the role picker as the splash and log-in would, then checks that the chosen role sets the
 * current user's dynamic role type and the home fragment of the main screen. The teacher row gives
 * type 2 and DefaultTeacherHomeFragment. The student row gives type 1 and DefaultHomeFragment. The
 * picker is opened afresh for the second choice, and UserManager's current user is read after each
 * press, so the last assertions see the second choice.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.home.DefaultHomeFragment;
import net.ralrivel.project.wisdom.function.home.DefaultTeacherHomeFragment;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in account must be one for which the picker shows the teacher row; the test asserts
 * that row is visible before pressing it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleTypeSelectActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13700000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the splash and log-in start it for a user with several roles. */
    private RoleTypeSelectActivity open() throws Exception {
        // The extras mirror a normal start: no back button, not from a notification, and both
        // freshman confirmation extras set to 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleTypeSelectActivity.class);
        intent.putExtra("showBackButton", false);
        intent.putExtra("isNotification", false);
        intent.putExtra("checkinNoticeConfirm", 1);
        intent.putExtra("userInfoConfirm", 1);
        return AppHost.launch(intent);
    }

    @Test
    public void theChosenRoleDecidesTheHomeTab() throws Exception {
        RoleTypeSelectActivity select = open();
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_freshman_teacher_role_type).getVisibility());
        AppHost.press(select.findViewById(R.id.rl_freshman_teacher_role_type));
        Intent next = AppHost.awaitNextActivity(select);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The role is already stored on the current user once the row is pressed, before the main
        // screen is launched.
        assertEquals(2, UserManager.getInstance().getCurrentUser().getDynamicRoleType());
        MainTabActivity main = AppHost.launch(next);
        assertTrue(main.getContentFragment() instanceof DefaultTeacherHomeFragment);

        select = open();
        AppHost.press(select.findViewById(R.id.rl_freshman_student_role_type));
        main = AppHost.launch(AppHost.awaitNextActivity(select));
        assertEquals(1, UserManager.getInstance().getCurrentUser().getDynamicRoleType());
        assertTrue(main.getContentFragment() instanceof DefaultHomeFragment);
    }
}
