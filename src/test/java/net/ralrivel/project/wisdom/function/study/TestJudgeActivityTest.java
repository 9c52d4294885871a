/*
 * Opens TestJudgeActivity directly with the extras it reads: a map from question-type value to
 * question lists built by question(), the score so far, the counts, the time text, an OtsData with
 * an answer-paper record id, and the paper and interaction ids. The tests check the shown score
 * and time, and that submit stores a result under IT-JUDGE and starts TestScoreActivity. They also
 * check that a filled blank reaches the stored answers and that a question number returns that
 * question's index as the activity result.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The judge screen (no code opens it) shows the answers judged so far, jumps back to a question, and submits for the final score. */
@RunWith(RobolectricTestRunner.class)
public class TestJudgeActivityTest {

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

    /**
     * Builds a question with two options numbered 1 and 2; only the option whose number equals
     * checked is checked, so null leaves both unchecked. The shown number is index plus one, so
     * index 1 shows as 2.
     */
    private static PaperQuestionEntity question(String id, int type, int index, String checked, boolean right) {
        PaperQuestionEntity question = new PaperQuestionEntity();
        question.setQuestionId(id);
        question.setQuestionType(type);
        question.setQuestionTypeName(QuestionTypeEnum.parse(type).getLabel());
        question.setNumber(String.valueOf(index + 1));
        question.setIndex(index);
        question.setIsRight(right);
        List<PaperOptionEntity> options = new ArrayList<>();
        for (String number : new String[] {"1", "2"}) {
            PaperOptionEntity option = new PaperOptionEntity();
            option.setNumber(number);
            option.setChecked(number.equals(checked));
            options.add(option);
        }
        question.setOptions(options);
        return question;
    }

    /** The screen with its extras: the answered paper P01 (the first answer right, the second wrong), 50 of 100 so far. */
    private static TestJudgeActivity open(PaperQuestionEntity... blanks) throws Exception {
        HashMap<Integer, List<PaperQuestionEntity>> questions = new HashMap<>();
        // Q1 is answered right and Q2 wrong. With rightTotalCount 1 of totalCount 2 and
        // currentScore 50, these give the 50 the tests expect.
        questions.put(QuestionTypeEnum.SingleSelection.getValue(), Arrays.asList(question("Q1", 1, 0, "2", true)));
        questions.put(QuestionTypeEnum.Judgement.getValue(), Arrays.asList(question("Q2", 4, 1, "2", false)));
        // Blank questions are added only when passed in, so open() with no arguments holds just
        // two types.
        if (blanks.length > 0) {
            questions.put(QuestionTypeEnum.BlankFilling.getValue(), Arrays.asList(blanks));
        }
        // OtsData is built from JSON, so only its answerPaperRecordId, APR1, is set.
        OtsData ots = new Gson().fromJson("{\"answerPaperRecordId\": \"APR1\"}", OtsData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestJudgeActivity.class);
        // HashMap is Serializable, so the whole map travels as one extra.
        intent.putExtra("questionMap", questions);
        intent.putExtra("currentScore", 50f);
        intent.putExtra("totalCount", 2);
        intent.putExtra("rightTotalCount", 1);
        intent.putExtra("time", "05:30");
        intent.putExtra("otsData", ots);
        intent.putExtra("testId", "P01");
        intent.putExtra("interactionId", "IT-JUDGE");
        TestJudgeActivity judge = AppHost.launch(intent);
        AppHost.idle();
        return judge;
    }

    @Test
    public void judgeThenSubmitForTheScore() throws Exception {
        TestJudgeActivity judge = open();
        assertEquals("50分", ((TextView) judge.findViewById(R.id.test_judge_score)).getText().toString());
        // The time extra 05:30 shows as 05 minutes and 30 seconds, with units.
        assertEquals("用时：05分30秒", ((TextView) judge.findViewById(R.id.test_judge_time)).getText().toString());
        assertTrue(AppHost.visibleTexts(judge).containsAll(Arrays.asList("单选题", "判断题")));

        AppHost.press(judge.findViewById(R.id.test_judge_submit_btn));
        AppHost.idle(10);
        JsonObject result = server.store.find("testResults", "interactionId", "IT-JUDGE");
        assertEquals(50, result.get("score").getAsInt());
        Intent score = AppHost.awaitNextActivity(judge);
        assertEquals(TestScoreActivity.class.getName(), score.getComponent().getClassName());
        // The final score is passed on as the string 50 with no decimal part, though currentScore
        // was the float 50f.
        assertEquals("50", score.getStringExtra("finalScore"));

        // the score page gets the questions as JSON by type name and lists them
        TestScoreActivity page = AppHost.launch(score);
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).containsAll(Arrays.asList("单选题", "判断题")));
        // the right answer's number (单选题) and the wrong one's (判断题) show in different colours
        Drawable right = AppHost.around(page.getWindow().getDecorView(), "单选题", R.id.test_score_gridview_item_check_btn).getBackground().getCurrent();
        Drawable wrong = AppHost.around(page.getWindow().getDecorView(), "判断题", R.id.test_score_gridview_item_check_btn).getBackground().getCurrent();
        // Uses pattern-matching instanceof: both drawables must be GradientDrawables, and their
        // default colours must differ.
        assertTrue(right instanceof GradientDrawable r && wrong instanceof GradientDrawable w && r.getColor().getDefaultColor() != w.getColor().getDefaultColor());
    }

    @Test
    public void aFilledBlankIsSubmitted() throws Exception {
        // Index 2 makes this the third question, numbered 3, and null leaves no option checked.
        PaperQuestionEntity blank = question("Q3", QuestionTypeEnum.BlankFilling.getValue(), 2, null, false);
        HashMap<Integer, String> filled = new HashMap<>();
        // The blank answer map sets key 1 to the typed word.
        filled.put(1, "链表");
        blank.setUserBlankFillingAnswer(filled);
        TestJudgeActivity judge = open(blank);
        AppHost.press(judge.findViewById(R.id.test_judge_submit_btn));
        AppHost.idle(10);
        String answers = server.store.find("testResults", "interactionId", "IT-JUDGE").get("paperAnswerResult").getAsString();
        // Both the question id and the typed word must appear in the stored answer string.
        assertTrue(answers, answers.contains("Q3") && answers.contains("链表"));
    }

    @Test
    public void aQuestionNumberGoesBackToThatQuestion() throws Exception {
        TestJudgeActivity judge = open();
        // The text 2 is Q2's number, since number is index plus one; the activity returns index 1,
        // Q2's zero-based position, and finishes.
        AppHost.click(judge, "2");
        assertEquals(1002, shadowOf(judge).getResultCode());
        assertEquals(1, shadowOf(judge).getResultIntent().getIntExtra("index", -1));
        assertTrue(judge.isFinishing());
    }
}
