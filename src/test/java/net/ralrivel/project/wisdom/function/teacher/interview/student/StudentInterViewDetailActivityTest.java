/*
 * Checks the student side of interviews: the talk detail in different states, the feedback form
 * and its grade, a supplement to the feedback, and the members of a talk with several students.
 * detailFromHome() opens the student's interview home, switches to a tab, taps the teacher's row
 * and opens the detail that the row starts, so the detail gets the list's own extras. Different
 * student accounts are signed in to reach talks in different states, and the store is read to
 * check the grade the feedback saved.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.student;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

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
import net.ralrivel.project.wisdom.function.consulting.ConsultingAnswerQuestionActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.CheckInterViewPersonInfoActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.CheckOtherInterViewMemberActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Interviews, student side: the detail of his talk in each state, his feedback and grade, the other members of a talk. */
@RunWith(RobolectricTestRunner.class)
public class StudentInterViewDetailActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The student's home on the tab, then the talk with the teacher: the detail as the list opens it. */
    private static StudentInterViewDetailActivity detailFromHome(int tab) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterViewHomePageActivity.class);
        // Conversation 5 is the same value the profile test uses to reach the student's teacher
        // list from the home page.
        intent.putExtra("conversation", 5);
        InterViewHomePageActivity home = AppHost.open(intent, InterViewHomePageActivity.class);
        AppHost.press(home.findViewById(tab));
        AppHost.idle(10);
        AppHost.click(home, "李老师");
        return AppHost.open(AppHost.awaitNextActivity(home), StudentInterViewDetailActivity.class);
    }

    private static void commit(InterViewResultFeedBackActivity feedback, String text) throws Exception {
        ((EditText) feedback.findViewById(R.id.interview_result_feedback_et)).setText(text);
        AppHost.press(feedback.findViewById(R.id.base_header_right_btn));
        AppHost.idle(10);
    }

    @Test
    public void theStudentGradesHisTalk() throws Exception {
        AppHost.signIn(server, "13800000001");
        StudentInterViewDetailActivity detail = detailFromHome(R.id.teacher_interview_yet_interview);
        List<String> texts = AppHost.visibleTexts(detail);
        // On the already-interviewed tab, the detail shows the talk's description, the teacher's
        // contact and the category. Its bottom row offers to evaluate.
        assertTrue(texts.toString(), texts.contains("带上简历初稿。") && texts.contains("13900000001") && texts.contains("求职简历"));
        TextView evaluate = (TextView) detail.findViewById(R.id.student_interview_detail_result_record);
        assertEquals(detail.getString(R.string.interview_conversation_result_evaluate), evaluate.getText().toString());
        // The detail's intent is kept so the same detail can be reopened after grading.
        Intent detailIntent = detail.getIntent();
        AppHost.press(detail.findViewById(R.id.student_interview_detail_detail_bottom_rl));

        InterViewResultFeedBackActivity feedback = AppHost.open(AppHost.awaitNextActivity(detail), InterViewResultFeedBackActivity.class);
        // The form checks in order: first the empty text, then the missing grade. It saves only
        // once both are set.
        commit(feedback, "");
        assertEquals(feedback.getString(R.string.input_supplement), ShadowToast.getTextOfLatestToast());
        commit(feedback, "收获很大，简历已改好。");
        assertEquals(feedback.getString(R.string.interview_select_evaluate), ShadowToast.getTextOfLatestToast());
        AppHost.press(feedback.findViewById(R.id.interview_result_feedback_Good));
        commit(feedback, "收获很大，简历已改好。");
        // Grading Good stores solutionState 2 for talk CT04, and the form then starts the home
        // page.
        JsonObject grade = server.store.find("careerTalkGrades", "talkId", "CT04");
        assertEquals(2, grade.get("solutionState").getAsInt());
        assertEquals(InterViewHomePageActivity.class.getName(), AppHost.awaitNextActivity(feedback).getComponent().getClassName());

        // graded: the detail now offers to view the feedback, which shows the grade and the text
        StudentInterViewDetailActivity graded = AppHost.open(detailIntent, StudentInterViewDetailActivity.class);
        TextView view = (TextView) graded.findViewById(R.id.student_interview_detail_result_record);
        assertEquals(graded.getString(R.string.interview_check_result_evaluate), view.getText().toString());
        AppHost.press(graded.findViewById(R.id.student_interview_detail_detail_bottom_rl));
        CheckInterViewResultFeedBackActivity check = AppHost.open(AppHost.awaitNextActivity(graded), CheckInterViewResultFeedBackActivity.class);
        // The check page reflects the stored grade: Good is checked and passed is not.
        assertTrue(((RadioButton) check.findViewById(R.id.check_interview_result_feedback_Good)).isChecked());
        assertFalse(((RadioButton) check.findViewById(R.id.check_interview_result_feedback_passed)).isChecked());
        assertTrue(AppHost.visibleTexts(check).contains("收获很大，简历已改好。"));

        // a supplement to the feedback shows under it
        // (the supplement rows carry the button's id too: tap the page's own, beside the grades)
        ViewGroup page = (ViewGroup) check.findViewById(R.id.check_interview_result_feedback_radio_group).getParent();
        // Only the direct children of the radio group's parent are matched. Any copies of the id
        // nested deeper in supplement rows are therefore not pressed.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.check_interview_supplement_tv) {
                AppHost.press(page.getChildAt(i));
            }
        }
        ConsultingAnswerQuestionActivity add = AppHost.open(AppHost.awaitNextActivity(check), ConsultingAnswerQuestionActivity.class);
        ((EditText) add.findViewById(R.id.et_consulting_answer_question_content)).setText("已投出三份简历。");
        AppHost.press(add.findViewById(R.id.tv_consulting_answer_question_save));
        AppHost.idle(10);
        // Saving the supplement finishes the add page. The check page is then reopened from its
        // own intent so it loads the supplement fresh.
        assertTrue(add.isFinishing());
        CheckInterViewResultFeedBackActivity back = AppHost.open(check.getIntent(), CheckInterViewResultFeedBackActivity.class);
        assertTrue(AppHost.visibleTexts(back).contains("已投出三份简历。"));
    }

    @Test
    public void theDetailFollowsTheTalksStateAndWhoLaunchedIt() throws Exception {
        // applying: his own contact and description, no evaluation yet
        AppHost.signIn(server, "13800000002");
        // This second student account holds a talk that is still in the applying state.
        StudentInterViewDetailActivity applying = detailFromHome(R.id.teacher_interview_interview_application);
        assertTrue(AppHost.visibleTexts(applying).contains("实习安排说明。"));
        assertEquals(applying.getString(R.string.interview_application), ((TextView) applying.findViewById(R.id.student_interview_detail_interview_state)).getText().toString());
        // While the talk is still being applied for, the bottom evaluation row is hidden.
        assertFalse(applying.findViewById(R.id.student_interview_detail_detail_bottom_rl).isShown());

        // launched by the teacher, with others: the members, opened as the detail opens them
        AppHost.signIn(server, "13800000001");
        // Here the detail is opened by hand for talk CT03, with talkType 2 and launchType 2, as a
        // talk launched by the teacher with other students.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentInterViewDetailActivity.class);
        intent.putExtra("talkId", "CT03");
        intent.putExtra("talkType", 2);
        intent.putExtra("launchType", 2);
        StudentInterViewDetailActivity launched = AppHost.open(intent, StudentInterViewDetailActivity.class);
        List<String> texts = AppHost.visibleTexts(launched);
        assertTrue(texts.toString(), texts.contains("信息楼 201") && texts.contains("张三"));
        AppHost.press(launched.findViewById(R.id.student_interview_detail_other_member_rl));

        CheckOtherInterViewMemberActivity members = AppHost.open(AppHost.awaitNextActivity(launched), CheckOtherInterViewMemberActivity.class);
        // The members page counts two members in its title. Tapping one opens the common profile
        // check page, which receives that member's id 1003 under the teacherId extra.
        assertTrue(AppHost.visibleTexts(members).containsAll(java.util.Arrays.asList("约谈成员(2)", "张三", "赵六")));
        AppHost.click(members, "赵六");
        Intent profile = AppHost.awaitNextActivity(members);
        assertEquals(CheckInterViewPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1003", profile.getStringExtra("teacherId"));
    }
}
