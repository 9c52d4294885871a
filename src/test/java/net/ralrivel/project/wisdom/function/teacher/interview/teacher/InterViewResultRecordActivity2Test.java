/*
 * Robolectric tests for the record written after a talk, run screen by screen against a fresh
 * local server with a teacher signed in. The first test goes from the interview home to the talk's
 * detail, opens the record form, checks the empty-address refusal, saves a draft, reopens it,
 * commits it, and reads the result on the check screen. Each step opens the activity that the
 * previous screen started, using AppHost.awaitNextActivity and AppHost.open. Server effects are
 * read directly from server.store: the draft counter, talkState moving from 2 to 3, and a single
 * record row after commit. The second test adds a supplement to a committed record and expects to
 * see it when the record is opened again.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.consulting.ConsultingAnswerQuestionActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a talk took place the teacher writes its record, saves a draft, reads it back and commits it. */
@RunWith(RobolectricTestRunner.class)
public class InterViewResultRecordActivity2Test {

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

    /**
     * Presses the view with the given id, then idles so that any request it sends is answered
     * before the next assertion.
     */
    private static void tap(Activity activity, int id) throws Exception {
        AppHost.press(activity.findViewById(id));
        AppHost.idle(10);
    }

    @Test
    public void theTeacherRecordsTheTalk() throws Exception {
        Intent homeIntent = new Intent(RuntimeEnvironment.getApplication(), InterViewHomePageActivity.class);
        homeIntent.putExtra("conversation", 4);
        InterViewHomePageActivity home = AppHost.open(homeIntent, InterViewHomePageActivity.class);
        AppHost.click(home, "张三等约谈");
        TeacherInterViewDetailActivity detail = AppHost.open(AppHost.awaitNextActivity(home), TeacherInterViewDetailActivity.class);
        assertTrue(AppHost.visibleTexts(detail).contains("信息楼 201"));
        // The detail screen's bottom bar opens the record form while the talk has no committed
        // record.
        AppHost.press(detail.findViewById(R.id.interview_detail_detail_bottom_rl));

        // no record yet: the form starts from the talk's time, place and contact
        InterViewResultRecordActivity2 record = AppHost.open(AppHost.awaitNextActivity(detail), InterViewResultRecordActivity2.class);
        EditText address = (EditText) record.findViewById(R.id.interview_record_edit_time_et);
        // With no saved record, the address field is prefilled from the talk, with the same place
        // the detail screen showed.
        assertEquals("信息楼 201", address.getText().toString());
        address.setText("");
        tap(record, R.id.interview_record_length_commit_btn);
        // Committing with an empty address is refused with the input_interview_address toast.
        assertEquals(record.getString(R.string.input_interview_address), ShadowToast.getTextOfLatestToast());
        address.setText("图书馆 402");
        ((EditText) record.findViewById(R.id.create_team_item_name_et)).setText("已定下考研方向。");
        // The save radio button stores a draft instead of committing.
        tap(record, R.id.radio_btn_interview_record_save);

        // One draft save gives draftTimes 1, and the talk stays at talkState 2 until the commit
        // below.
        JsonObject saved = server.store.find("careerTalkRecords", "talkId", "CT03");
        assertEquals(1, saved.get("draftTimes").getAsInt());
        assertEquals(2, server.store.find("careerTalks", "id", "CT03").get("talkState").getAsInt());

        // the draft is read back when the teacher returns to it, then committed
        TeacherInterViewDetailActivity again = AppHost.open(AppHost.awaitNextActivity(record), TeacherInterViewDetailActivity.class);
        AppHost.press(again.findViewById(R.id.interview_detail_detail_bottom_rl));
        InterViewResultRecordActivity2 draft = AppHost.open(AppHost.awaitNextActivity(again), InterViewResultRecordActivity2.class);
        // Both edited fields come back from the saved draft instead of the talk's defaults, so the
        // form prefers a stored record when one exists.
        assertEquals("图书馆 402", ((EditText) draft.findViewById(R.id.interview_record_edit_time_et)).getText().toString());
        assertEquals("已定下考研方向。", ((EditText) draft.findViewById(R.id.create_team_item_name_et)).getText().toString());
        tap(draft, R.id.interview_record_length_commit_btn);
        // Committing moves the talk to talkState 3.
        assertEquals(3, server.store.find("careerTalks", "id", "CT03").get("talkState").getAsInt());
        // Committing a talk that already has a draft must leave exactly one record row with talkId
        // CT03, not add a second.
        assertEquals(1, server.store.table("careerTalkRecords").stream().filter(r -> r.get("talkId").getAsString().equals("CT03")).count());

        TeacherInterViewDetailActivity done = AppHost.open(AppHost.awaitNextActivity(draft), TeacherInterViewDetailActivity.class);
        // After the commit, the detail shows the already-interviewed state, and its bottom bar now
        // leads to the read-only check screen instead of the form.
        assertEquals(done.getString(R.string.interview_yet_interview), ((TextView) done.findViewById(R.id.interview_detail_interview_state)).getText().toString());
        AppHost.press(done.findViewById(R.id.interview_detail_detail_bottom_rl));
        CheckInterViewResultRecordActivity check = AppHost.open(AppHost.awaitNextActivity(done), CheckInterViewResultRecordActivity.class);
        List<String> texts = AppHost.visibleTexts(check);
        assertTrue(texts.toString(), texts.contains("图书馆 402") && texts.contains("已定下考研方向。"));
    }

    @Test
    public void aSupplementToACommittedRecordShowsOnIt() throws Exception {
        // CT04 is opened directly as a committed talk with talkState 3, so the check screen shows
        // its stored text and topic.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInterViewResultRecordActivity.class);
        intent.putExtra("talkId", "CT04");
        intent.putExtra("talkState", 3);
        CheckInterViewResultRecordActivity check = AppHost.open(intent, CheckInterViewResultRecordActivity.class);
        assertTrue(AppHost.visibleTexts(check).containsAll(Arrays.asList("简历结构清晰，项目经历需补充细节。", "求职简历")));
        // The check screen's result text opens the consulting feature's answer screen, where the
        // supplement is written.
        AppHost.press(check.findViewById(R.id.check_interview_result_tv));

        ConsultingAnswerQuestionActivity add = AppHost.open(AppHost.awaitNextActivity(check), ConsultingAnswerQuestionActivity.class);
        ((EditText) add.findViewById(R.id.et_consulting_answer_question_content)).setText("两周后复查简历。");
        tap(add, R.id.tv_consulting_answer_question_save);
        // Saving finishes the supplement screen.
        assertTrue(add.isFinishing());

        // back on the record, which reloads as it shows again
        CheckInterViewResultRecordActivity back = AppHost.open(intent, CheckInterViewResultRecordActivity.class);
        assertTrue(AppHost.visibleTexts(back).contains("两周后复查简历。"));
    }
}
