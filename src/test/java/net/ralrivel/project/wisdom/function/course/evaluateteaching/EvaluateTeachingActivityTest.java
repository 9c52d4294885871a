/*
 * Checks evaluating teaching, starting from the evaluation list. openQuestionnaire() launches the
 * list, expects the course to show, clicks it and launches the questionnaire screen it starts. The
 * tests cover switching the term through a popup and closing with the back row, submitting an
 * answered questionnaire through its dialog, sending a 200-character suggestion whole, and
 * refusing a submit with nothing answered. Each test checks the server's evaluations table for the
 * row written, or for none.
 */
package net.ralrivel.project.wisdom.function.course.evaluateteaching;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.study.WorkDoActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluating a teacher from the list of evaluations to the questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTeachingActivityTest {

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

    private WorkDoActivity openQuestionnaire() throws Exception {
        EvaluateTeachingActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), EvaluateTeachingActivity.class));
        AppHost.idle(10);
        // The course must be listed for the default term before it is clicked.
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).toString().contains("操作系统"));
        AppHost.click(list, "操作系统");
        Intent next = AppHost.awaitNextActivity(list);
        assertEquals(WorkDoActivity.class.getName(), next.getComponent().getClassName());
        WorkDoActivity questionnaire = AppHost.launch(next);
        AppHost.idle(10);
        return questionnaire;
    }

    @Test
    public void aTermChoiceListsItsEvaluationsAndTheBackRowCloses() throws Exception {
        EvaluateTeachingActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), EvaluateTeachingActivity.class));
        AppHost.idle(10);
        AppHost.press(list.findViewById(R.id.evaluate_teaching_term_select_ll));
        // The term row opens a popup window, and assertTrue on tap means that popup must offer the
        // named term.
        assertTrue(AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "2025-2026学年第二学期"));
        AppHost.idle(10);
        // Under that term the course must no longer be listed.
        assertFalse(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("操作系统"));
        AppHost.press(list.findViewById(R.id.evaluate_teaching_back_ll));
        // Pressing the back row must finish the screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void answerAndSubmitTheQuestionnaire() throws Exception {
        WorkDoActivity questionnaire = openQuestionnaire();
        AppHost.click(questionnaire, "非常满意");
        AppHost.press(questionnaire.findViewById(R.id.work_do_submit_btn));
        AppHost.idle(10);
        // The submit press brings up a dialog, and the test presses its confirm button before
        // checking for the row.
        AppHost.clickInDialog("提交");
        AppHost.idle(10);
        JsonObject evaluation = server.store.find("evaluations", "taskId", "EV01");
        assertNotNull(evaluation);
        // The written row must belong to student 1001.
        assertEquals("1001", evaluation.get("studentId").getAsString());
    }

    /** The suggestion box takes the 200 characters it offers, and all of them are sent. */
    @Test
    public void aSuggestionOfTwoHundredCharactersIsSentWhole() throws Exception {
        WorkDoActivity questionnaire = openQuestionnaire();
        AppHost.click(questionnaire, "非常满意");
        AppHost.slide(questionnaire.getWindow().getDecorView());
        EditText suggestion = questionnaire.findViewById(R.id.work_do_short_answer_content);
        AppHost.press(suggestion);
        // A new 200-character array holds only '\0' characters. Replacing them gives a string of
        // 200 copies of one character, the limit the box offers.
        String text = new String(new char[200]).replace('\0', '好');
        suggestion.setText(text);
        AppHost.press(questionnaire.findViewById(R.id.work_do_submit_btn));
        AppHost.idle(10);
        JsonObject evaluation = server.store.find("evaluations", "taskId", "EV01");
        assertNotNull(evaluation);
        // The answers must contain the text between quotes, which shows all 200 characters arrived
        // rather than a shortened prefix.
        assertTrue(evaluation.get("answers").toString(), evaluation.get("answers").toString().contains("\"" + text + "\""));
    }

    @Test
    public void submittingNothingIsRefused() throws Exception {
        WorkDoActivity questionnaire = openQuestionnaire();
        AppHost.press(questionnaire.findViewById(R.id.work_do_submit_btn));
        AppHost.idle(10);
        // With nothing answered, the submit shows a dialog carrying the no-answer message.
        assertNotNull(AppHost.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                questionnaire.getString(R.string.evaluate_no_answer)));
        // No evaluation row may be written when the submit is refused.
        assertEquals(0, server.store.table("evaluations").size());
    }
}
