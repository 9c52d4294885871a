package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** B8: an in-class test from its guide screen through answering and submitting to the score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ExamGuideActivityTest {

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

    /** The guide as CourseActivity1 opens it for a live test (activityType 97). */
    private static Intent guide(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamGuideActivity.class);
        intent.putExtra("studyType", 97);
        intent.putExtra("interactionId", "IA01");
        intent.putExtra("taskId", "TK01");
        intent.putExtra("status", status);
        intent.putExtra("examScore", 0);
        intent.putExtra("questionCount", 2);
        intent.putExtra("paperId", "P01");
        intent.putExtra("classroomId", "CR01");
        return intent;
    }

    @Test
    public void answerTheTestAndSeeTheScore() throws Exception {
        ExamGuideActivity guide = AppHost.launch(guide(0));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.exam_start_parent).getVisibility());
        guide.findViewById(R.id.exam_start_do_btn).performClick();
        Intent work = AppHost.awaitNextActivity(guide);
        assertEquals(WorkDoActivity.class.getName(), work.getComponent().getClassName());

        WorkDoActivity workDo = AppHost.launch(work);
        AppHost.idle(10);
        AppHost.click(workDo, "后进先出");
        AppHost.idle(10);
        workDo.findViewById(R.id.work_do_submit_btn).performClick();
        Intent score = AppHost.awaitNextActivity(workDo);
        assertEquals(WorkDoScoreActivity.class.getName(), score.getComponent().getClassName());

        JsonObject result = server.store.find("testResults", "interactionId", "IA01");
        assertNotNull(result);
        assertEquals(50, result.get("score").getAsInt());
        WorkDoScoreActivity scoreActivity = AppHost.launch(score);
        AppHost.idle(10);
        assertNotNull(scoreActivity.getWindow().getDecorView());
    }

    @Test
    public void aTestIsSubmittedOnlyOnce() throws Exception {
        JsonObject done = new JsonObject();
        done.addProperty("interactionId", "IA01");
        done.addProperty("userId", "1001");
        done.addProperty("score", 100);
        server.store.table("testResults").add(done);

        ExamGuideActivity guide = AppHost.launch(guide(0));
        guide.findViewById(R.id.exam_start_do_btn).performClick();
        WorkDoActivity workDo = AppHost.launch(AppHost.awaitNextActivity(guide));
        AppHost.idle(10);
        workDo.findViewById(R.id.work_do_submit_btn).performClick();
        AppHost.idle(10);
        assertEquals("您已经提交过该测试", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.awaitNextActivity(workDo));
        assertEquals(1, server.store.table("testResults").size());
    }

    @Test
    public void aFinishedTestShowsItsResultInsteadOfStart() throws Exception {
        ExamGuideActivity guide = AppHost.launch(guide(1));
        assertEquals(View.GONE, guide.findViewById(R.id.exam_start_parent).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.course_activity_exam_result_parent_rl).getVisibility());
    }
}
