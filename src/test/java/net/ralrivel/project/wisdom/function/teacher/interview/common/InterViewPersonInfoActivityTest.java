/*
 * Covers interviews reached beyond the home page. In one path a signed-in student applies to a
 * teacher from the teacher's profile; in the other a signed-in teacher invites a student and
 * launches the talk. home() opens the interview home page with a conversation value and returns
 * the intent its header's right button starts: with 5 the test opens it as the teacher list, and
 * with 4 as the launch page. commit() types the contact and presses the header's submit button, so
 * each validation step can be checked through its toast. After each valid commit the careerTalks
 * table is read to check the stored talk.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.common;

import android.app.Activity;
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

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.TeacherInterViewInviteMoreActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interviews beyond the home page: a student applies to a teacher, a teacher invites a student, each through the profile page. */
@RunWith(RobolectricTestRunner.class)
public class InterViewPersonInfoActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent home(int conversation) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterViewHomePageActivity.class);
        intent.putExtra("conversation", conversation);
        // The intent returned is not launched here. Each caller opens it as the activity type it
        // expects.
        InterViewHomePageActivity home = AppHost.open(intent, InterViewHomePageActivity.class);
        AppHost.press(home.findViewById(R.id.base_header_right_btn));
        return AppHost.awaitNextActivity(home);
    }

    private static void commit(LaunchInterViewActivity2 launch, String contact) throws Exception {
        ((EditText) launch.findViewById(R.id.launch_interview_contact_et)).setText(contact);
        AppHost.press(launch.findViewById(R.id.base_header_right_btn));
        AppHost.idle(10);
    }

    @Test
    public void aStudentAppliesToATeacherFromHisProfile() throws Exception {
        AppHost.signIn(server, "13800000001");
        TeacherInterViewInviteMoreActivity teachers = AppHost.open(home(5), TeacherInterViewInviteMoreActivity.class);
        AppHost.click(teachers, "李老师");

        Intent profileIntent = AppHost.awaitNextActivity(teachers);
        // The profile intent carries the teacher's id 2001, which the stored talk must later hold
        // as teacherId.
        assertEquals("2001", profileIntent.getStringExtra("teacherId"));
        InterViewPersonInfoActivity profile = AppHost.open(profileIntent, InterViewPersonInfoActivity.class);
        assertTrue(AppHost.visibleTexts(profile).contains("计算机学院"));
        // not yet applied: the apply button shows
        AppHost.press(profile.findViewById(R.id.btn_interview_person_info_invite_teacher));

        Intent applyIntent = AppHost.awaitNextActivity(profile);
        assertEquals("李老师", applyIntent.getStringExtra("teacherName"));
        LaunchInterViewActivity2 apply = AppHost.open(applyIntent, LaunchInterViewActivity2.class);
        // two categories picked, the first dropped again by its delete icon
        AppHost.click(apply, "求职简历");
        AppHost.click(apply, "面试技巧");
        // AppHost.around finds the delete icon next to the first category's label inside the
        // selected-categories layout. Pressing it drops that category, so only the second one is
        // sent.
        AppHost.press(AppHost.around(apply.findViewById(R.id.selected_interview_problem_tfl), "求职简历", R.id.launch_interview_delete_iv));
        // An empty contact is refused first, then the seven-character "1380000" is refused with
        // the length tip. Only the full number passes.
        commit(apply, "");
        assertEquals(apply.getString(R.string.input_contact_way), ShadowToast.getTextOfLatestToast());
        commit(apply, "1380000");
        assertEquals(apply.getString(R.string.interview_contact_way_8_to_50), ShadowToast.getTextOfLatestToast());
        // Counting the rows before the valid commit lets the test prove that exactly one talk was
        // added.
        int before = server.store.table("careerTalks").size();
        commit(apply, "13800000001");
        assertTrue(apply.isFinishing());

        List<JsonObject> talks = server.store.table("careerTalks");
        assertEquals(before + 1, talks.size());
        JsonObject talk = talks.get(talks.size() - 1);
        assertEquals("2001", talk.get("teacherId").getAsString());
        assertEquals("1001", talk.getAsJsonArray("studentIds").get(0).getAsString());
        // An application from a student is stored with talkState 1, an empty description, and only
        // the category that was not deleted, with student 1001 first in studentIds.
        assertEquals(1, talk.get("talkState").getAsInt());
        assertEquals("", talk.get("description").getAsString());
        assertEquals("面试技巧", talk.get("categoryNames").getAsString());

        // the teacher list now marks him applied
        Intent again = new Intent(RuntimeEnvironment.getApplication(), TeacherInterViewInviteMoreActivity.class);
        // The teacher list is reopened with fromWhere 2, and it must now show the applied mark.
        again.putExtra("fromWhere", 2);
        TeacherInterViewInviteMoreActivity applied = AppHost.open(again, TeacherInterViewInviteMoreActivity.class);
        assertTrue(AppHost.visibleTexts(applied).contains("已申请"));
        // and his profile no longer offers to apply
        AppHost.click(applied, "李老师");
        InterViewPersonInfoActivity appliedProfile = AppHost.open(AppHost.awaitNextActivity(applied), InterViewPersonInfoActivity.class);
        // Once he has applied, the profile no longer shows the apply button.
        assertFalse(appliedProfile.findViewById(R.id.btn_interview_person_info_invite_teacher).isShown());
    }

    @Test
    public void aCategoryRemovedAfterARefusedApplicationIsNotSent() throws Exception {
        AppHost.signIn(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchInterViewActivity2.class);
        intent.putExtra("teacherId", "2001");
        intent.putExtra("fromWhere", 2);
        intent.putExtra("teacherName", "李老师");
        LaunchInterViewActivity2 apply = AppHost.open(intent, LaunchInterViewActivity2.class);
        AppHost.click(apply, "求职简历");
        // The contact is refused before the category is deleted. The talk sent afterwards must
        // carry no category, so a removal made after a refused attempt still counts.
        commit(apply, "1380000");
        assertEquals(apply.getString(R.string.interview_contact_way_8_to_50), ShadowToast.getTextOfLatestToast());
        AppHost.press(AppHost.around(apply.findViewById(R.id.selected_interview_problem_tfl), "求职简历", R.id.launch_interview_delete_iv));
        commit(apply, "13800000001");
        assertTrue(apply.isFinishing());

        List<JsonObject> talks = server.store.table("careerTalks");
        assertEquals("", talks.get(talks.size() - 1).get("categoryNames").getAsString());
    }

    @Test
    public void aTeacherInvitesAStudentAndLaunchesTheTalk() throws Exception {
        AppHost.signIn(server, "13900000001");
        LaunchInterViewActivity2 launch = AppHost.open(home(4), LaunchInterViewActivity2.class);
        // Committing before any member is chosen is refused with the member tip, even though the
        // contact is valid.
        commit(launch, "13900000001");
        assertEquals(launch.getString(R.string.input_interview_member), ShadowToast.getTextOfLatestToast());

        AppHost.press(launch.findViewById(R.id.launch_interview_invite_more_btn));
        Intent inviteIntent = AppHost.awaitNextActivity(launch);
        TeacherInterViewInviteMoreActivity students = AppHost.open(inviteIntent, TeacherInterViewInviteMoreActivity.class);
        AppHost.click(students, "王五");

        Intent checkIntent = AppHost.awaitNextActivity(students);
        // The student list opens the member's profile with sourceFlag 3.
        assertEquals(3, checkIntent.getIntExtra("sourceFlag", 0));
        CheckInterViewPersonInfoActivity check = AppHost.open(checkIntent, CheckInterViewPersonInfoActivity.class);
        assertTrue(AppHost.visibleTexts(check).contains("王五"));
        AppHost.press(check.findViewById(R.id.interview_new_person_info_invite_to_join_btn));
        // Pressing invite on the profile sets RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        // Results are relayed by hand with receiveResult. The profile's result goes to the student
        // list, which sets its own result with fromWhere 7, and that result is then handed to the
        // launch page.
        shadowOf(students).receiveResult(checkIntent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        assertEquals(7, shadowOf(students).getResultIntent().getIntExtra("fromWhere", 0));
        shadowOf(launch).receiveResult(inviteIntent, Activity.RESULT_OK, shadowOf(students).getResultIntent());
        AppHost.idle();
        // After the relay, the launch page must list the invited student.
        assertTrue(AppHost.visibleTexts(launch).contains("王五"));

        commit(launch, "13900000001");
        assertEquals("发起约谈成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> talks = server.store.table("careerTalks");
        JsonObject talk = talks.get(talks.size() - 1);
        assertEquals("1002", talk.getAsJsonArray("studentIds").get(0).getAsString());
        // A talk launched by the teacher is stored with talkState 2, against 1 for a student's
        // application, and the invited student 1002 is first in studentIds.
        assertEquals(2, talk.get("talkState").getAsInt());
    }
}
