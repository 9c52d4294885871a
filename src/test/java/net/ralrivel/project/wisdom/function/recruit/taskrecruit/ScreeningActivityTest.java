/*
 * Covers the task list's category filter and the sign-up screen's links to skills and contact
 * details, against a local WisdomServer with user 1001 signed in. The filter test keeps an
 * ActivityController for TaskRecruitActivity, so it can move the list through pause, stop, restart
 * and resume around the result from ScreeningActivity. The sign-up test follows each intent with
 * awaitNextActivity and launches it itself, then checks the store and the extras passed on.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationEditActivity;
import net.ralrivel.project.wisdom.function.recruit.common.SkillsUpdateActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreeningActivityTest {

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

    @Test
    public void studentFiltersTasksByCategory() throws Exception {
        // The list is built with Robolectric.buildActivity rather than AppHost.launch, because the
        // controller is needed later to drive its lifecycle.
        ActivityController<TaskRecruitActivity> controller = Robolectric.buildActivity(TaskRecruitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskRecruitActivity.class)).setup();
        TaskRecruitActivity list = controller.get();
        AppHost.idle(5);
        assertTrue(AppHost.visibleTexts(list).contains("校园二手平台小程序"));
        AppHost.press(list.findViewById(R.id.base_header_right_btn));
        Intent screeningIntent = shadowOf(list).getNextStartedActivityForResult().intent;

        ScreeningActivity screening = AppHost.launch(screeningIntent, 5);
        assertTrue(AppHost.tap(screening.getWindow().getDecorView(), "平面设计"));
        // Tapping 平面设计 finishes the screening screen with result code 20 and ScreeningType TC2.
        assertEquals(20, shadowOf(screening).getResultCode());
        Intent result = shadowOf(screening).getResultIntent();
        assertEquals("TC2", result.getStringExtra("ScreeningType"));

        // The list is stopped before the result arrives and resumed after it, so the filter must
        // be applied from the result and survive the resume. Only TC2 tasks then remain: 社团海报设计
        // shows and 校园二手平台小程序 is gone.
        controller.pause().stop();
        shadowOf(list).receiveResult(screeningIntent, 20, result);
        controller.restart().resume();
        AppHost.idle(5);
        assertTrue(AppHost.visibleTexts(list).contains("社团海报设计"));
        assertFalse(AppHost.visibleTexts(list).contains("校园二手平台小程序"));
    }

    @Test
    public void signingUpStudentAddsASkillAndSeesHisContactWays() throws Exception {
        TaskSignUpActivity signUp = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TaskSignUpActivity.class).putExtra("taskId", "K1"), 5);
        AppHost.press(signUp.findViewById(R.id.add_more_skills));
        Intent skillsIntent = AppHost.awaitNextActivity(signUp);
        assertEquals(SkillsUpdateActivity.class.getName(), skillsIntent.getComponent().getClassName());
        SkillsUpdateActivity skills = AppHost.launch(skillsIntent, 5);
        // Choosing Python and pressing the header button stores it as the user's first skill, code
        // S02, and closes the skills screen.
        assertTrue(AppHost.tap(skills.findViewById(R.id.personal_info_update_skills_skills_rv), "Python"));
        AppHost.press(skills.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        assertTrue(skills.isFinishing());
        assertEquals("S02", server.store.find("users", "userId", "1001").getAsJsonArray("skills").get(0).getAsJsonObject().get("code").getAsString());

        AppHost.press(signUp.findViewById(R.id.add_more_contact_way_tv));
        Intent contactIntent = AppHost.awaitNextActivity(signUp);
        assertEquals(AddInformationTaskActivity.class.getName(), contactIntent.getComponent().getClassName());
        AddInformationTaskActivity contact = AppHost.launch(contactIntent, 5);
        assertEquals("13800000001", ((TextView) contact.findViewById(R.id.task_mobile_phone_tv)).getText().toString());
        // The contact screen shows the signed-in phone number. Tapping the email row opens the
        // edit screen with inputType 2.
        AppHost.press(contact.findViewById(R.id.task_email_rl));
        Intent edit = AppHost.awaitNextActivity(contact);
        assertEquals(NewPersonalInformationEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("inputType", 0));
    }
}
