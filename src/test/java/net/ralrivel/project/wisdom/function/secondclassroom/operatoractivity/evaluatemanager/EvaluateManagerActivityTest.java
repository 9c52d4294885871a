/*
 * Checks the evaluation summary for task 5001 of activity A501 against grade rows seeded straight
 * into the server store. Two stars given by user 1001 give a total of two, one member who has not
 * evaluated, and an average score of 4.5. Pressing the not-evaluated count opens a list that names
 * 王五 but not 张三, and the back icon then finishes the summary.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The evaluation summary and who has not evaluated. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateManagerActivityTest {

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
    public void summaryCountsTheEvaluationsAndListsWhoHasNot() throws Exception {
        // Items rated 5 and 4 give the score of 4.5 asserted below: (5 + 4) / 2.
        grade("E5011", 5);
        grade("E5012", 4);
        EvaluateManagerActivity summary = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), EvaluateManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501"));
        AppHost.idle(5);
        // The total shows 2, one per seeded grade row, although both rows come from the same user.
        assertEquals("2", ((TextView) summary.findViewById(R.id.tv_evaluate_manager_total_count)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_evaluate_manager_no_valuate_count)).getText().toString());
        assertEquals("4.5", ((TextView) summary.findViewById(R.id.tv_evaluate_manager_score)).getText().toString());
        assertTrue(AppHost.visibleTexts(summary).contains("活动组织"));

        // The not-evaluated count is pressable; the intent it starts is launched by hand.
        AppHost.press(summary.findViewById(R.id.tv_evaluate_manager_no_valuate_count));
        NoEvaluateActivity notEvaluated = AppHost.launch(AppHost.awaitNextActivity(summary));
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(notEvaluated);
        assertTrue(texts.toString(), texts.contains("王五"));
        assertFalse(texts.contains("张三"));

        AppHost.press(summary.findViewById(R.id.iv_evaluate_manager_back));
        assertTrue(summary.isFinishing());
    }

    /** 张三's star for an item, as his submitted evaluation stores it. */
    private void grade(String ruleItemId, int star) {
        JsonObject grade = new JsonObject();
        grade.addProperty("taskId", "5001");
        grade.addProperty("activityId", "A501");
        // 1001 is 张三, so his name must not appear among those who have not evaluated.
        grade.addProperty("userId", "1001");
        grade.addProperty("ruleId", "E501");
        grade.addProperty("ruleItemId", ruleItemId);
        grade.addProperty("star", star);
        // Added straight to the grades table, so no submit request is made.
        server.store.table("grades").add(grade);
    }
}
