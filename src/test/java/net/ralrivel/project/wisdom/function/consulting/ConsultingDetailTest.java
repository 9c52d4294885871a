package net.ralrivel.project.wisdom.function.consulting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
@Config(qualifiers = "w480dp-h2000dp")
public class ConsultingDetailTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        T activity = AppHost.launch(intent);
        for (int i = 0; i < 8; i++) {
            AppHost.idle();
        }
        return activity;
    }

    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps the nearest clickable view around the text. */
    static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void studentOpensHisQuestionAndInvitesATeacher() throws Exception {
        AppHost.signIn(server, "13800000001");
        ConsultingListDetailActivity detail = open(to(ConsultingListDetailActivity.class).putExtra("quizId", "Q1"));
        assertTrue(AppHost.visibleTexts(detail).contains("简历怎么写项目经历？"));
        assertTrue(AppHost.visibleTexts(detail).contains("1个回复"));

        detail.findViewById(R.id.ll_activity_consulting_detail_invite_teacher).performClick();
        Intent invite = AppHost.awaitNextActivity(detail);
        assertEquals(ConsultingInviteTeacherListActivity.class.getName(), invite.getComponent().getClassName());
        ConsultingInviteTeacherListActivity teachers = open(invite);
        assertTrue(AppHost.visibleTexts(teachers).contains("赵老师"));
        assertTrue(tap(teachers.getWindow().getDecorView(), "赵老师"));
        Intent teacher = AppHost.awaitNextActivity(teachers);
        assertEquals("2002", teacher.getStringExtra("teacherId"));

        ConsultingTeacherDetailActivity teacherDetail = open(teacher);
        assertTrue(AppHost.visibleTexts(teacherDetail).contains("软件工程系"));
        teacherDetail.findViewById(R.id.btn_activity_consulting_invite_teacher).performClick();
        for (int i = 0; i < 5; i++) {
            AppHost.idle();
        }
        assertEquals("2002", server.store.find("careerQuizTeachers", "quizId", "Q1").get("teacherId").getAsString());
        assertFalse(teacherDetail.findViewById(R.id.btn_activity_consulting_invite_teacher).isClickable());

        AppHost.signIn(server, "13900000002");
        ConsultingListAllActivity list = open(to(ConsultingListAllActivity.class));
        assertTrue(AppHost.visibleTexts(list).contains("简历怎么写项目经历？"));
    }

    @Test
    public void studentAddsToHisQuestionAndAOneCharacterAdditionIsRefused() throws Exception {
        AppHost.signIn(server, "13800000001");
        ConsultingQuestionDetailActivity question = open(to(ConsultingQuestionDetailActivity.class).putExtra("quizId", "Q1"));
        assertTrue(AppHost.visibleTexts(question).contains("第一次找实习，不知道项目经历写什么。"));
        question.findViewById(R.id.tv_activity_consulting_question_detail_add).performClick();
        Intent add = AppHost.awaitNextActivity(question);
        assertEquals("questionDetail", add.getStringExtra("path"));

        ConsultingAnswerQuestionActivity answer = open(add);
        ((EditText) answer.findViewById(R.id.et_consulting_answer_question_content)).setText("好");
        answer.findViewById(R.id.tv_consulting_answer_question_save).performClick();
        AppHost.idle();
        assertEquals(answer.getString(R.string.consulting_ask_question_title_submit_content), ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("careerAdditions", "sourceId", "Q1"));

        ((EditText) answer.findViewById(R.id.et_consulting_answer_question_content)).setText("是做课程设计的项目也可以写吗？");
        answer.findViewById(R.id.tv_consulting_answer_question_save).performClick();
        for (int i = 0; i < 5; i++) {
            AppHost.idle();
        }
        assertTrue(answer.isFinishing());
        ConsultingQuestionDetailActivity again = open(to(ConsultingQuestionDetailActivity.class).putExtra("quizId", "Q1"));
        assertTrue(AppHost.visibleTexts(again).contains("是做课程设计的项目也可以写吗？"));
    }

    @Test
    public void teacherAnswersAQuestionAndAStudentPraisesTheAnswer() throws Exception {
        AppHost.signIn(server, "13900000002");
        ConsultingListDetailActivity detail = open(to(ConsultingListDetailActivity.class).putExtra("quizId", "Q1"));
        detail.findViewById(R.id.btn_activity_consulting_detail_answer).performClick();
        Intent answerIntent = AppHost.awaitNextActivity(detail);
        assertEquals("listDetail", answerIntent.getStringExtra("path"));
        ConsultingAnswerQuestionActivity answer = open(answerIntent);
        ((EditText) answer.findViewById(R.id.et_consulting_answer_question_content)).setText("先写项目目标，再写你的分工。");
        answer.findViewById(R.id.tv_consulting_answer_question_save).performClick();
        for (int i = 0; i < 5; i++) {
            AppHost.idle();
        }
        assertNotNull(server.store.find("careerQuizReplies", "content", "先写项目目标，再写你的分工。"));

        AppHost.signIn(server, "13800000001");
        ConsultingAnswerDetailActivity reply = open(to(ConsultingAnswerDetailActivity.class).putExtra("replyId", "R1"));
        assertTrue(AppHost.visibleTexts(reply).contains("写清楚你做了什么、用了什么、结果如何。"));
        reply.findViewById(R.id.rl_consulting_detail_answer_detail_good).performClick();
        for (int i = 0; i < 5; i++) {
            AppHost.idle();
        }
        assertEquals(1, server.store.find("careerQuizReplies", "id", "R1").getAsJsonArray("praiseUserIds").size());
    }
}
