/*
 * Drives the consulting question screens under Robolectric against a WisdomServer that is started
 * before each test and stopped after it. The tests sign in by phone number and check both what the
 * screens show and the rows the server's store holds afterwards. Each test walks one flow from
 * screen to screen: it launches an activity, presses a view, takes the started Intent with
 * awaitNextActivity, checks its extras and then launches that Intent itself. Signing in again
 * partway through a test lets a second account see the effect of the first account's actions.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsultingDetailTest {

    /**
     * Its store is read directly to confirm that a press reached the server, since a toast or a
     * closed screen alone would not show what was saved.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void studentOpensHisQuestionAndInvitesATeacher() throws Exception {
        AppHost.signIn(server, "13800000001");
        // The screen must load Q1 from the server, since its title and reply count are asserted
        // without this test having written them.
        ConsultingListDetailActivity detail = AppHost.launch(AppHost.to(ConsultingListDetailActivity.class).putExtra("quizId", "Q1"), 8);
        assertTrue(AppHost.visibleTexts(detail).contains("简历怎么写项目经历？"));
        assertTrue(AppHost.visibleTexts(detail).contains("1个回复"));

        assertTrue(AppHost.tap(detail.getWindow().getDecorView(), "邀请老师"));
        // awaitNextActivity only hands back the Intent the press started; the next screen runs
        // only when launch is called with it, so each hop is checked before the test moves on.
        Intent invite = AppHost.awaitNextActivity(detail);
        assertEquals(ConsultingInviteTeacherListActivity.class.getName(), invite.getComponent().getClassName());
        ConsultingInviteTeacherListActivity teachers = AppHost.launch(invite, 8);
        assertTrue(AppHost.visibleTexts(teachers).contains("赵老师"));
        assertTrue(AppHost.tap(teachers.getWindow().getDecorView(), "赵老师"));
        Intent teacher = AppHost.awaitNextActivity(teachers);
        assertEquals("2002", teacher.getStringExtra("teacherId"));

        ConsultingTeacherDetailActivity teacherDetail = AppHost.launch(teacher, 8);
        assertTrue(AppHost.visibleTexts(teacherDetail).contains("软件工程系"));
        AppHost.press(teacherDetail.findViewById(R.id.btn_activity_consulting_invite_teacher));
        AppHost.idle(5);
        // The invite is looked up in careerQuizTeachers by quizId Q1, so this proves the press was
        // stored with teacherId 2002, the same id the teacher list put into the Intent.
        assertEquals("2002", server.store.find("careerQuizTeachers", "quizId", "Q1").get("teacherId").getAsString());
        // Once the invite is stored, the button no longer takes clicks.
        assertFalse(teacherDetail.findViewById(R.id.btn_activity_consulting_invite_teacher).isClickable());

        // Signing in with the second number switches accounts on the same server, and that
        // account's full list still shows Q1.
        AppHost.signIn(server, "13900000002");
        ConsultingListAllActivity list = AppHost.launch(AppHost.to(ConsultingListAllActivity.class), 8);
        assertTrue(AppHost.visibleTexts(list).contains("简历怎么写项目经历？"));
    }

    @Test
    public void studentAddsToHisQuestionAndAOneCharacterAdditionIsRefused() throws Exception {
        AppHost.signIn(server, "13800000001");
        ConsultingQuestionDetailActivity question = AppHost.launch(AppHost.to(ConsultingQuestionDetailActivity.class).putExtra("quizId", "Q1"), 8);
        assertTrue(AppHost.visibleTexts(question).contains("第一次找实习，不知道项目经历写什么。"));
        AppHost.press(question.findViewById(R.id.tv_activity_consulting_question_detail_add));
        Intent add = AppHost.awaitNextActivity(question);
        // The path extra tells the answer screen that it was opened from the question detail; the
        // answering flow further down expects listDetail instead.
        assertEquals("questionDetail", add.getStringExtra("path"));

        ConsultingAnswerQuestionActivity answer = AppHost.launch(add, 8);
        ((EditText) answer.findViewById(R.id.et_consulting_answer_question_content)).setText("好");
        AppHost.press(answer.findViewById(R.id.tv_consulting_answer_question_save));
        AppHost.idle();
        // A one-character text is refused: the content toast shows and no row in careerAdditions
        // has sourceId Q1.
        assertEquals(answer.getString(R.string.consulting_ask_question_title_submit_content), ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("careerAdditions", "sourceId", "Q1"));

        ((EditText) answer.findViewById(R.id.et_consulting_answer_question_content)).setText("是做课程设计的项目也可以写吗？");
        AppHost.press(answer.findViewById(R.id.tv_consulting_answer_question_save));
        AppHost.idle(5);
        // A valid addition closes the answer screen, and reopening Q1 shows the added text, so it
        // was saved and read back from the server.
        assertTrue(answer.isFinishing());
        ConsultingQuestionDetailActivity again = AppHost.launch(AppHost.to(ConsultingQuestionDetailActivity.class).putExtra("quizId", "Q1"), 8);
        assertTrue(AppHost.visibleTexts(again).contains("是做课程设计的项目也可以写吗？"));
    }

    @Test
    public void teacherAnswersAQuestionAndAStudentPraisesTheAnswer() throws Exception {
        AppHost.signIn(server, "13900000002");
        ConsultingListDetailActivity detail = AppHost.launch(AppHost.to(ConsultingListDetailActivity.class).putExtra("quizId", "Q1"), 8);
        AppHost.press(detail.findViewById(R.id.btn_activity_consulting_detail_answer));
        Intent answerIntent = AppHost.awaitNextActivity(detail);
        assertEquals("listDetail", answerIntent.getStringExtra("path"));
        ConsultingAnswerQuestionActivity answer = AppHost.launch(answerIntent, 8);
        ((EditText) answer.findViewById(R.id.et_consulting_answer_question_content)).setText("先写项目目标，再写你的分工。");
        AppHost.press(answer.findViewById(R.id.tv_consulting_answer_question_save));
        AppHost.idle(5);
        assertNotNull(server.store.find("careerQuizReplies", "content", "先写项目目标，再写你的分工。"));

        AppHost.signIn(server, "13800000001");
        // R1 is a reply the store already holds, with the content asserted below; it is not the
        // reply added above.
        ConsultingAnswerDetailActivity reply = AppHost.launch(AppHost.to(ConsultingAnswerDetailActivity.class).putExtra("replyId", "R1"), 8);
        assertTrue(AppHost.visibleTexts(reply).contains("写清楚你做了什么、用了什么、结果如何。"));
        AppHost.press(reply.findViewById(R.id.rl_consulting_detail_answer_detail_good));
        AppHost.idle(5);
        // One press by this account leaves exactly one user id in R1's praiseUserIds.
        assertEquals(1, server.store.find("careerQuizReplies", "id", "R1").getAsJsonArray("praiseUserIds").size());
    }
}
