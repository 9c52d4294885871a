/*
 * Robolectric test of the random question flow in a running class, against a fresh server signed
 * in as a teacher. Opening the screen creates one interaction with activityType 98. Pressing begin
 * twice and then sure sends the question to a student, and the server records this as the first
 * questionAnswers row. The rating dialog is opened twice: first it is closed without rating, then
 * it is used to give four stars, which the test reads back as that row's score.
 */
package net.ralrivel.project.wisdom.function.teacher.question;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** A random question to a student of the running class, rated with stars. */
@RunWith(RobolectricTestRunner.class)
public class LaunchQuestionActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickAStudentAndRateTheAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchQuestionActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("classroomRecordId", "REC01");
        LaunchQuestionActivity question = AppHost.launch(intent);
        AppHost.idle(10);
        // Opening the question screen alone must create exactly one interaction of activityType
        // 98.
        assertEquals(1, server.store.select("interactions", "activityType", "98").size());

        AppHost.press(question.findViewById(R.id.launch_question_begin_btn));
        AppHost.idle(10);
        // Begin is pressed twice, with idling only after the first press, before sure sends the
        // question.
        AppHost.press(question.findViewById(R.id.launch_question_begin_btn));
        AppHost.press(question.findViewById(R.id.launch_question_sure_btn));
        AppHost.idle(10);
        assertEquals(question.getString(R.string.send_to_student), ShadowToast.getTextOfLatestToast());
        JsonObject answer = server.store.table("questionAnswers").get(0);
        // The student who received the question must be a member of the classroom, looked up by
        // userId in classroomMembers.
        assertNotNull(server.store.find("classroomMembers", "userId", answer.get("studentId").getAsString()));

        AppHost.press(question.findViewById(R.id.go_evaluate_tv));
        Dialog closed = ShadowDialog.getLatestDialog();
        // The close icon must dismiss the dialog without rating, so a new dialog is fetched for
        // the real rating.
        AppHost.press(closed.findViewById(R.id.course_evaluate_close_iv));
        assertFalse(closed.isShowing());
        AppHost.press(question.findViewById(R.id.go_evaluate_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.course_evaluate_rb)).setRating(4);
        AppHost.press(dialog.findViewById(R.id.sure_tv));
        AppHost.idle(10);
        assertEquals(question.getString(R.string.evaluate_success), ShadowToast.getTextOfLatestToast());
        // The score is read from the row object fetched before rating, so this check relies on the
        // store updating its rows in place.
        assertEquals(4, answer.get("score").getAsInt());
    }
}
