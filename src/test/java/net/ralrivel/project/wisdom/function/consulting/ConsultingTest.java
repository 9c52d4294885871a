/*
 * Checks asking a consulting question under Robolectric: the full list shows, a new title is saved
 * to careerQuizzes, an empty or over-long title is refused with a toast, and the description field
 * opens its own screen. Each test runs signed in as 13800000001 against a server that is started
 * before the test and stopped after it.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConsultingTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Signing in here rather than in each test makes every test in the class act as the same
        // account.
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void studentBrowsesQuestionsAndAsksOne() throws Exception {
        ConsultingListAllActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultingListAllActivity.class));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(list).contains("简历怎么写项目经历？"));

        ConsultingAskQuestionActivity ask = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultingAskQuestionActivity.class));
        AppHost.idle(10);
        ((EditText) ask.findViewById(R.id.tv_activity_consulting_ask_question_title)).setText("面试穿什么？");
        // The header's right button submits; a title with no description is enough for the
        // question to be saved.
        AppHost.press(ask.getRightBtn());
        AppHost.idle(10);

        assertNotNull(server.store.find("careerQuizzes", "title", "面试穿什么？"));
        // Submitting both stores the row and finishes the screen.
        assertTrue(ask.isFinishing());
    }

    @Test
    public void askingRefusesAnEmptyOrTooLongTitle() throws Exception {
        ConsultingAskQuestionActivity ask = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultingAskQuestionActivity.class));
        AppHost.idle(10);
        // Both refused titles show this same tip, so each press is compared against it.
        String tip = ask.getString(R.string.consulting_add_question_content_title_text);
        AppHost.press(ask.getRightBtn());
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.tv_activity_consulting_ask_question_title)).setText("这是一个超过三十个字的问题标题这是一个超过三十个字的问题标题啊");
        AppHost.press(ask.getRightBtn());
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // The table still holds only its one existing row, so neither refused press inserted a
        // question.
        assertEquals(1, server.store.table("careerQuizzes").size());
        assertNull(server.store.find("careerQuizzes", "studentId", "1002"));
    }

    @Test
    public void tappingTheDescriptionOpensTheDescriptionPage() throws Exception {
        ConsultingAskQuestionActivity ask = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultingAskQuestionActivity.class));
        AppHost.idle(10);
        // Pressing the description field starts another activity instead of editing in place.
        AppHost.press(ask.findViewById(R.id.tv_activity_consulting_ask_question_content));
        Intent next = AppHost.awaitNextActivity(ask);
        assertNotNull("the description page opens", next);
        assertEquals(ConsultingAnswerQuestionActivity.class.getName(), next.getComponent().getClassName());
    }
}
