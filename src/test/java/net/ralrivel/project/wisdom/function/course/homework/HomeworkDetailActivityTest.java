/*
 * Drives the student side of homework through Robolectric against a WisdomServer started before
 * each test and stopped after it, with one student signed in. The first test walks from the course
 * tree to the homework detail and on to the writing screen. There it trips the empty-text and
 * missing-attachment checks in that order, attaches one file that exists and one that was deleted,
 * submits, and reads the server store to see what was saved. The second test reviews a classmate's
 * homework through the chain of review screens, then signs in as that classmate and checks that
 * the score and comment reached them. Each screen is launched by hand from the intent the previous
 * one started, and the test asserts each intent's target before going on.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1Test;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A homework opened from the online-study tree, answered with text and an attachment; the checks before sending; a classmate's homework peer-reviewed. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailActivityTest {

    private WisdomServer server;

    /**
     * Starting a server per test keeps one test's submissions and reviews out of the other test's
     * store reads.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Pairs with setUp; without it each test would leave its server running.
        server.stop();
    }

    @Test
    public void answerAHomeworkWithAnAttachment() throws Exception {
        Intent intent = CourseActivity1Test.course(0);
        CourseActivity1 home = AppHost.launch(intent);
        AppHost.idle(10);
        // The chapter may show collapsed, so the test looks for the homework row first and clicks
        // "第一章 线性表" to expand it only when the row is missing. This works whether or not the tree
        // opens expanded.
        if (AppHost.findContaining(home.getWindow().getDecorView(), "实现一个顺序栈") == null) {
            AppHost.click(home, "第一章 线性表");
            AppHost.idle(10);
        }
        AppHost.click(home, "实现一个顺序栈");
        // The intent the course screen started is checked by class name before anything else, so a
        // tap that led elsewhere fails here rather than later.
        Intent next = AppHost.awaitNextActivity(home);
        assertEquals(HomeworkDetailActivity.class.getName(), next.getComponent().getClassName());

        // Launching from that intent hands the detail screen the same extras the course screen put
        // in.
        HomeworkDetailActivity detail = AppHost.launch(next);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(detail).toString().contains("实现一个顺序栈"));
        AppHost.press(detail.findViewById(R.id.homework_detail_write_btn));
        // The writing intent is kept because the detail screen later receives a result for it.
        Intent writing = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeworkWriteActivity.class.getName(), writing.getComponent().getClassName());

        HomeworkWriteActivity write = AppHost.launch(writing);
        // The first press with nothing typed must give homework_text_no_empty. After text is
        // typed, the second press must give attachments_no_empty, so text is checked before
        // attachments.
        AppHost.press(write.findViewById(R.id.homework_submit_btn));
        assertEquals(write.getString(R.string.homework_text_no_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.homework_answer_content)).setText("见附件中的 Stack.java。");
        AppHost.press(write.findViewById(R.id.homework_submit_btn));
        assertEquals(write.getString(R.string.attachments_no_empty), ShadowToast.getTextOfLatestToast());

        // The add-file icon opens a dialog. Its local-upload option starts the chooser, whose
        // intent is captured so a result can be delivered to it.
        AppHost.press(write.findViewById(R.id.add_file_imageview));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.this_locality_uploading));
        Intent choose = shadowOf(write).getNextStartedActivity();
        File source = File.createTempFile("Stack", ".java");
        Files.write(source.toPath(), "class Stack {}".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(source.getPath());
        // A second chosen file is gone from the disk by the time submit is tapped: the rest is still sent.
        File gone = File.createTempFile("Gone", ".txt");
        paths.add(gone.getPath());
        // Both paths come back under "filePaths" with RESULT_OK, as if the user had picked two
        // files.
        shadowOf(write).receiveResult(choose, android.app.Activity.RESULT_OK, new Intent().putExtra("filePaths", paths));
        // The file is deleted after the screen took the result but before submit, so the screen
        // holds a path to a file that no longer exists.
        assertTrue(gone.delete());
        AppHost.press(write.findViewById(R.id.homework_submit_btn));
        AppHost.idle(10);
        assertEquals(write.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());

        // The checks from here read the server's store directly, not the screen, to see what the
        // submit actually sent.
        JsonObject homework = server.store.find("homeworks", "courseActivityId", "CA05");
        assertEquals(3, homework.get("submitted").getAsInt());
        JsonObject version = server.store.find("homeworkVersions", "homeworkId", homework.get("id").getAsString());
        assertEquals("见附件中的 Stack.java。", version.get("content").getAsString());
        // Only one file key was stored, so the missing file was skipped. The next line ties that
        // key to the surviving temp file by its originalName.
        assertEquals(1, version.getAsJsonArray("fileKeys").size());
        assertEquals(source.getName(), server.store.find("homeworkFiles", "fileKey", version.getAsJsonArray("fileKeys").get(0).getAsString()).get("originalName").getAsString());

        // A result with code 1002 and no data stands for the writing screen finishing. The detail
        // screen must then show the saved answer text.
        shadowOf(detail).receiveResult(writing, 1002, null);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(detail).toString().contains("见附件中的 Stack.java。"));
    }

    @Test
    public void reviewAClassmatesHomeworkAndTheyGetThePeerScore() throws Exception {
        CourseActivity1 home = AppHost.launch(CourseActivity1Test.course(0));
        AppHost.idle(10);
        // The same expand-only-if-missing step as in the first test, for this homework's row.
        if (AppHost.findContaining(home.getWindow().getDecorView(), "用栈做括号匹配") == null) {
            AppHost.click(home, "第一章 线性表");
            AppHost.idle(10);
        }
        AppHost.click(home, "用栈做括号匹配");
        Intent opening = AppHost.awaitNextActivity(home);
        HomeworkDetailActivity detail = AppHost.open(opening, HomeworkDetailActivity.class);
        // The peer-review block must be visible for this homework; the review entry below sits
        // inside it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.peer_review_rl).getVisibility());

        AppHost.press(detail.findViewById(R.id.no_review_ll));
        // This intent is kept so the reviews screen can be opened again after the review is sent.
        Intent myReviews = shadowOf(detail).getNextStartedActivity();
        MyCommentActivity comments = AppHost.open(myReviews, MyCommentActivity.class);
        AppHost.click(comments, comments.getString(R.string.homework_go_comment));
        PartnerHomeworkActivity partners = AppHost.open(shadowOf(comments).getNextStartedActivity(), PartnerHomeworkActivity.class);
        String shown = AppHost.visibleTexts(partners).toString();
        // The signed-in student is 1001, so the list offers the 1002 and 1003 copies and leaves
        // out the reviewer's own. The failure message prints everything shown.
        assertTrue(shown, shown.contains("同伴1002作业") && shown.contains("同伴1003作业") && !shown.contains("同伴1001作业"));

        AppHost.click(partners, "同伴1002作业");
        UnCommentActivity work = AppHost.open(shadowOf(partners).getNextStartedActivity(), UnCommentActivity.class);
        // The classmate's answer text must be on the screen before the comment button is pressed.
        assertTrue(AppHost.visibleTexts(work).toString().contains("扫描完栈空即匹配"));
        AppHost.press(work.findViewById(R.id.uncomment_detail_comment_btn));
        UnCommentScoreActivity scoring = AppHost.open(shadowOf(work).getNextStartedActivity(), UnCommentScoreActivity.class);
        ((EditText) scoring.findViewById(R.id.uncomment_score_percentage_et)).setText("85");
        ((EditText) scoring.findViewById(R.id.uncomment_score_comment_content)).setText("思路清楚，少了空串的情况。");
        // The score of 85 entered here is the number the classmate's screen must show at the end.
        AppHost.press(scoring.findViewById(R.id.uncomment_score_submit_btn));
        AppHost.idle(10);
        assertEquals("评阅成功", ShadowToast.getTextOfLatestToast());

        // A fresh launch of the saved intent must list the new comment together with its author.
        String mine = AppHost.visibleTexts(AppHost.open(myReviews, MyCommentActivity.class)).toString();
        assertTrue(mine, mine.contains("思路清楚，少了空串的情况。") && mine.contains("作者：1002"));
        // The store's myReviewdNum counter for HW03 must read 1 after this single review.
        assertEquals(1, server.store.find("homeworks", "id", "HW03").get("myReviewdNum").getAsInt());

        // Signing in as the classmate and reopening the same detail intent shows that student's
        // view of the homework.
        AppHost.signIn(server, "13800000002");
        HomeworkDetailActivity theirs = AppHost.open(opening, HomeworkDetailActivity.class);
        // The expected text is homework_score formatted with 85, so the check follows the string
        // resource's wording.
        assertEquals(theirs.getString(R.string.homework_score, 85), ((TextView) theirs.findViewById(R.id.my_score_tv)).getText().toString());
        AppHost.press(theirs.findViewById(R.id.my_score_ll));
        String score = AppHost.visibleTexts(AppHost.open(shadowOf(theirs).getNextStartedActivity(), MyScoreActivity.class)).toString();
        // The score screen must name the reviewer as "同伴1001点评", repeat the comment, and show the
        // "同伴评阅成绩*30%" weighting line.
        assertTrue(score, score.contains("同伴1001点评") && score.contains("思路清楚，少了空串的情况。") && score.contains("同伴评阅成绩*30%"));
    }
}
