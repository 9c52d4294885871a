/*
 * Exercises tests and exams from the guide screen: starting, answering on WorkDoActivity,
 * submitting, and reading the score or answers screen. Each case runs against the seeded
 * WisdomServer, whose store rows are edited or added first to set up the case. The guide helper
 * builds the in-class test intent with a status extra, 0 for a test to take and 1 for one with a
 * stored result. examFromTree reaches the course exam by tapping its row on CourseActivity1 and
 * returns the intent that tap fires. Checks read both the screens and the server store, so each
 * test confirms what was shown and what was saved.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseActivity1Test;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An in-class test from its guide screen through answering and submitting to the score and its answers; a course exam from the course tree likewise. */
@RunWith(RobolectricTestRunner.class)
public class ExamGuideActivityTest {

    /**
     * Set in setUp and stopped in tearDown for each test.
     */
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
        // Neither result button may show before the test is taken. Both ids are checked because
        // the in-class path below uses course_activity_exam_result_resolve_btn and the tree path
        // uses exam_result_resolve_btn.
        assertFalse(guide.findViewById(R.id.exam_result_resolve_btn).isShown() || guide.findViewById(R.id.course_activity_exam_result_resolve_btn).isShown());
        AppHost.press(guide.findViewById(R.id.exam_start_do_btn));
        // awaitNextActivity returns the intent the guide fires, so its target class can be checked
        // before the screen is launched.
        Intent work = AppHost.awaitNextActivity(guide);
        assertEquals(WorkDoActivity.class.getName(), work.getComponent().getClassName());

        WorkDoActivity workDo = AppHost.launch(work);
        AppHost.idle(10);
        // The single choice picked here counts as right: the stored score is 50 and the
        // right-answer count shows 1.
        AppHost.click(workDo, "后进先出");
        AppHost.idle(10);
        AppHost.press(workDo.findViewById(R.id.work_do_submit_btn));
        Intent score = AppHost.awaitNextActivity(workDo);
        assertEquals(WorkDoScoreActivity.class.getName(), score.getComponent().getClassName());

        // The submission is looked up on the server by IA01, the interactionId from the guide's
        // extras.
        JsonObject result = server.store.find("testResults", "interactionId", "IA01");
        assertNotNull(result);
        assertEquals(50, result.get("score").getAsInt());
        WorkDoScoreActivity scoreActivity = AppHost.launch(score);
        AppHost.idle(10);
        assertEquals("1", ((TextView) scoreActivity.findViewById(R.id.true_number)).getText().toString());
    }

    /** A stem with a picture named without an extension opens; a finger held on it for a while, then lifted, leaves the test to answer. */
    @Test
    public void aStemWithAPictureIsHeldAndTheTestStillAnswered() throws Exception {
        JsonObject stem = server.store.find("papers", "paperId", "P01").getAsJsonArray("questions").get(0).getAsJsonObject();
        // The img src has no file extension, so the stem has to show a picture whose type cannot
        // be told from its name.
        stem.addProperty("stem", "栈的特点是？<img src=\"/sfs/images/stack\">");
        ExamGuideActivity guide = AppHost.launch(guide(0));
        AppHost.press(guide.findViewById(R.id.exam_start_do_btn));
        WorkDoActivity workDo = AppHost.open(AppHost.awaitNextActivity(guide), WorkDoActivity.class);
        View question = workDo.findViewById(R.id.work_do_choice_question);
        // The question view must accept touches before touches are dispatched to its centre.
        AppHost.assertTouchable(question);
        int[] at = new int[2];
        question.getLocationInWindow(at);
        // The touch point is the view's centre in window coordinates: its location plus half its
        // width and half its height.
        float x = at[0] + question.getWidth() / 2f;
        float y = at[1] + question.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        question.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The real sleep and the 400 ms gap between event times make this a held press rather than
        // a tap; afterwards an option must still be selectable and the test submittable.
        Thread.sleep(400);
        question.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.click(workDo, "后进先出");
        AppHost.idle(10);
        AppHost.press(workDo.findViewById(R.id.work_do_submit_btn));
        AppHost.assertStarts(WorkDoScoreActivity.class, AppHost.awaitNextActivity(workDo));
    }

    @Test
    public void aTestIsSubmittedOnlyOnce() throws Exception {
        // A result already stored for IA01 under user 1001 makes the submit below refused.
        JsonObject done = new JsonObject();
        done.addProperty("interactionId", "IA01");
        done.addProperty("userId", "1001");
        done.addProperty("score", 100);
        server.store.table("testResults").add(done);

        ExamGuideActivity guide = AppHost.launch(guide(0));
        AppHost.press(guide.findViewById(R.id.exam_start_do_btn));
        WorkDoActivity workDo = AppHost.launch(AppHost.awaitNextActivity(guide));
        AppHost.idle(10);
        AppHost.press(workDo.findViewById(R.id.work_do_submit_btn));
        AppHost.idle(10);
        assertEquals("您已经提交过该测试", ShadowToast.getTextOfLatestToast());
        // Null means no score screen followed. The table still holding one row shows the refused
        // submit added nothing.
        assertNull(AppHost.awaitNextActivity(workDo));
        assertEquals(1, server.store.table("testResults").size());
    }

    @Test
    public void aFinishedTestShowsItsResultInsteadOfStart() throws Exception {
        JsonObject done = new JsonObject();
        done.addProperty("interactionId", "IA01");
        done.addProperty("userId", "1001");
        done.addProperty("score", 50);
        // paperAnswerResult is a JSON string holding an array. Each entry's content is itself a
        // JSON string, here {"id":"2"} for question Q1, and right is 1.
        done.addProperty("paperAnswerResult", "[{\"questionId\":\"Q1\",\"content\":\"{\\\"id\\\":\\\"2\\\"}\",\"right\":1}]");
        server.store.table("testResults").add(done);

        // Status 1, together with the stored result, makes the guide show the result button
        // instead of start.
        ExamGuideActivity guide = AppHost.launch(guide(1));
        assertFalse(guide.findViewById(R.id.exam_start_do_btn).isShown());
        AppHost.press(guide.findViewById(R.id.course_activity_exam_result_resolve_btn));
        WorkDoParseActivity parse = AppHost.open(AppHost.awaitNextActivity(guide), WorkDoParseActivity.class);
        String texts = AppHost.visibleTexts(parse).toString();
        // The answers screen must show Q1's stem and its explanation text.
        assertTrue(texts, texts.contains("栈的特点是？") && texts.contains("栈只在一端插入和删除。"));
    }

    /** A blank-filling stem whose words hold single underscores ahead of its blanks: the answers show in the blanks. */
    @Test
    public void theAnswersFillTheBlanksAfterAnUnderscoreInAWord() throws Exception {
        // Replaces question one with a BlankFilling question. Its stem has single underscores
        // inside stack_top and stack_base and two blanks of four underscores each, answered by
        // pairList ids 1 and 2.
        server.store.find("papers", "paperId", "P01").getAsJsonArray("questions").set(0, new JsonParser().parse(
                "{\"questionId\": \"Q1\", \"answerMode\": \"BlankFilling\", \"questiontypename\": \"填空题\", \"score\": 50, \"sequenceNumber\": \"1\","
                + " \"stem\": \"stack_top 指向____，stack_base 指向____。\","
                + " \"answer\": {\"pairList\": [{\"id\": \"1\", \"contentList\": [\"栈顶\"]}, {\"id\": \"2\", \"contentList\": [\"栈底\"]}]}}"));
        JsonObject done = new JsonObject();
        done.addProperty("interactionId", "IA01");
        done.addProperty("userId", "1001");
        done.addProperty("score", 50);
        // With an empty paperAnswerResult, the words in the blanks can only come from the
        // question's own answer pairList.
        done.addProperty("paperAnswerResult", "[]");
        server.store.table("testResults").add(done);

        ExamGuideActivity guide = AppHost.launch(guide(1));
        AppHost.press(guide.findViewById(R.id.course_activity_exam_result_resolve_btn));
        WorkDoParseActivity parse = AppHost.open(AppHost.awaitNextActivity(guide), WorkDoParseActivity.class);
        TextView stem = parse.findViewById(R.id.work_blank_filling_question_parse_fragment_question);
        // The single underscores inside words stay as they are, while each four-underscore blank
        // becomes its answer in order.
        assertEquals("stack_top 指向栈顶，stack_base 指向栈底。", stem.getText().toString());
    }

    /** The course tree's exam (在线练习): start, answer, submit, the score, all answers; from the tree again the answers mark it seen. */
    @Test
    public void aCourseExamFromTheTreeIsScoredAndItsAnswersShown() throws Exception {
        ExamGuideActivity guide = AppHost.open(examFromTree(), ExamGuideActivity.class);
        assertFalse(guide.findViewById(R.id.exam_result_resolve_btn).isShown() || guide.findViewById(R.id.course_activity_exam_result_resolve_btn).isShown());
        AppHost.press(guide.findViewById(R.id.exam_start_do_btn));
        WorkDoActivity workDo = AppHost.open(AppHost.awaitNextActivity(guide), WorkDoActivity.class);
        // Two options are clicked by their text before submitting; this path ends on
        // TestScoreActivity, not WorkDoScoreActivity.
        AppHost.click(workDo, "栈");
        AppHost.click(workDo, "队列");
        AppHost.idle(10);
        AppHost.press(workDo.findViewById(R.id.work_do_submit_btn));
        TestScoreActivity score = AppHost.open(AppHost.awaitNextActivity(workDo), TestScoreActivity.class);
        assertTrue(AppHost.visibleTexts(score).contains("60分"));
        // The number buttons beside both question-type labels must accept touches.
        AppHost.assertTouchable(AppHost.around(score.getWindow().getDecorView(), "多选题", R.id.test_score_gridview_item_check_btn));
        AppHost.assertTouchable(AppHost.around(score.getWindow().getDecorView(), "判断题", R.id.test_score_gridview_item_check_btn));
        // The server stores the exam's score under examRecords for CA10, matching the 60 shown on
        // screen.
        assertEquals(60, server.store.find("examRecords", "courseActivityId", "CA10").get("score").getAsInt());

        AppHost.press(score.findViewById(R.id.test_score_all_resolve_btn));
        WorkDoParseActivity parse = AppHost.open(AppHost.awaitNextActivity(score), WorkDoParseActivity.class);
        String texts = AppHost.visibleTexts(parse).toString();
        assertTrue(texts, texts.contains("下列属于线性结构的是？") && texts.contains("栈和队列都是操作受限的线性表，二叉树是非线性结构。"));

        // Opened from the tree after one attempt, the intent now carries examNum 1 and score 60,
        // and the guide then hides start and offers the answers.
        Intent again = examFromTree();
        assertEquals(1, again.getIntExtra("examNum", 0));
        assertEquals(60, again.getIntExtra("score", 0));
        guide = AppHost.open(again, ExamGuideActivity.class);
        assertFalse(guide.findViewById(R.id.exam_start_do_btn).isShown());
        AppHost.press(guide.findViewById(R.id.exam_result_resolve_btn));
        AppHost.open(AppHost.awaitNextActivity(guide), WorkDoParseActivity.class);
        // Opening the answers from the guide sets watchedAnswer to 1 in examScores for CA10.
        assertEquals(1, server.store.find("examScores", "courseActivityId", "CA10").get("watchedAnswer").getAsInt());
    }

    /** The answers screen whose answers failed to load (no such test): picking a font size leaves it open. */
    @Test
    public void aFontSizeIsPickedWhereTheAnswersFailedToLoad() throws Exception {
        // IA99 matches no stored test, so the answers screen opens without answers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDoParseActivity.class);
        intent.putExtra("studyType", 97);
        intent.putExtra("interactionId", "IA99");
        intent.putExtra("paperId", "P01");
        WorkDoParseActivity parse = AppHost.launch(intent, 10);
        AppHost.press(parse.findViewById(R.id.work_do_parse_font_size_btn));
        // The popup is read from the application's shadow. tap returns whether it found and tapped
        // the given text, and the screen must not be finishing afterwards.
        assertTrue(AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "字体大小"));
        assertFalse(parse.isFinishing());
    }

    /** The exam's row tapped in the online-study tree of the course home; the guide's intent. */
    private static Intent examFromTree() throws Exception {
        Intent intent = CourseActivity1Test.course(0);
        intent.putExtra("teacherName", "李老师");
        CourseActivity1 home = AppHost.launch(intent, 10);
        // Looks for the exam row first and clicks the chapter only when the row is not yet shown.
        if (AppHost.find(home.getWindow().getDecorView(), "在线练习:栈与队列测验") == null) {
            AppHost.click(home, "第一章 线性表");
            AppHost.idle(10);
        }
        AppHost.click(home, "在线练习:栈与队列测验");
        Intent guide = AppHost.awaitNextActivity(home);
        // The tree row passes studyType 7 and the activity id CA10, which the later store checks
        // rely on.
        assertEquals(7, guide.getIntExtra("studyType", 0));
        assertEquals("CA10", guide.getStringExtra("courseActivityId"));
        return guide;
    }
}
