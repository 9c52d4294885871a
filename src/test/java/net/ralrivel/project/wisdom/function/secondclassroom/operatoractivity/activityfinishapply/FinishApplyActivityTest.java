/*
 * Exercises the finish application of task 5001 (activity A501, isSubTask 2, activityLevel 2)
 * against a per-test WisdomServer. open() launches FinishApplyActivity and idles. The tests then
 * keep or fill the sign-in count field, press the apply button, and check the toast and the task's
 * finishAuditStateActivity in the server store.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertTrue;

/** The finish application of an activity without sub-activities. */
@RunWith(RobolectricTestRunner.class)
public class FinishApplyActivityTest {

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

    private FinishApplyActivity open() throws Exception {
        FinishApplyActivity apply = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FinishApplyActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501").putExtra("isSubTask", 2).putExtra("activityLevel", 2));
        AppHost.idle(5);
        return apply;
    }

    @Test
    public void applicationIsFiledWithTheRollCallsHeld() throws Exception {
        FinishApplyActivity apply = open();
        EditText times = (EditText) apply.findViewById(R.id.finish_apply_sign_times_et);
        // The count field starts at 1, matching the single roll call whose range 1-1 the other
        // test's toast reports.
        assertEquals("1", times.getText().toString());

        AppHost.press(apply.findViewById(R.id.finish_apply_apply_btn));
        AppHost.idle(10);
        assertEquals(apply.getString(R.string.activity_finish_apply_success_tip), ShadowToast.getTextOfLatestToast());
        JsonObject task = server.store.find("activityTasks", "taskId", "5001");
        // A filed application moves finishAuditStateActivity to 2; the refused one in the next
        // test leaves it at 1.
        assertEquals(2, task.get("finishAuditStateActivity").getAsInt());
        assertTrue(AppHost.visibleTexts(apply).toString(), AppHost.visibleTexts(apply).contains("王主任"));
    }

    @Test
    public void countMustBePositiveAndNoMoreThanTheRollCallsHeld() throws Exception {
        FinishApplyActivity apply = open();
        EditText times = (EditText) apply.findViewById(R.id.finish_apply_sign_times_et);
        // 0 is refused without waiting for the server, because the toast is read with no idle
        // after the press.
        times.setText("0");
        AppHost.press(apply.findViewById(R.id.finish_apply_apply_btn));
        assertEquals(apply.getString(R.string.activity_finish_apply_valid_num_tip), ShadowToast.getTextOfLatestToast());

        times.setText("3");
        AppHost.press(apply.findViewById(R.id.finish_apply_apply_btn));
        AppHost.idle(10);
        // 3 exceeds the one roll call held. The message therefore shows the range 1-1: lower bound
        // 1, upper bound the number held.
        assertEquals("签到次数应在1-1之间", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.find("activityTasks", "taskId", "5001").get("finishAuditStateActivity").getAsInt());
    }
}
