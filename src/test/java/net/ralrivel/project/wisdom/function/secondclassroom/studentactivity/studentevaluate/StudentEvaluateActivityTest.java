/*
 * These tests cover StudentEvaluateActivity, which they reach from the detail of task 4003 with a
 * server and signed-in user set up for each test. openFromDetail checks that the detail shows no
 * sign-up count, presses 评价 and launches the evaluation screen. One test commits with nothing
 * rated, then rates every item with rateAll and checks the grades stored per rule item. The other
 * seeds a five-star grade for each item first and expects a read-only screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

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
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Evaluating a finished activity from its detail. */
@RunWith(RobolectricTestRunner.class)
public class StudentEvaluateActivityTest {

    /**
     * Created in setUp and stopped in tearDown; the tests read and seed its grades table directly.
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

    /** Opens the finished activity's detail, taps 评价 and opens the screen it starts. */
    private StudentEvaluateActivity openFromDetail() throws Exception {
        StudentActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", "4003").putExtra("activityId", "A403").putExtra("taskName", "秋季运动会"));
        AppHost.idle(10);
        // The detail of task 4003 must not show the sign-up count text.
        assertFalse(AppHost.visibleTexts(detail).contains("报名人数"));
        AppHost.press(detail.findViewById(R.id.student_activity_detail_evaluate_btn));
        Intent next = AppHost.awaitNextActivity(detail);
        assertEquals(StudentEvaluateActivity.class.getName(), next.getComponent().getClassName());
        StudentEvaluateActivity evaluate = AppHost.launch(next);
        AppHost.idle(10);
        return evaluate;
    }

    /**
     * Walks the view tree depth first and sets every RatingBar it finds. Only rows the
     * RecyclerView has attached are children, so an item that is not laid out is not rated.
     */
    private static void rateAll(View view, float stars) {
        if (view instanceof RatingBar) {
            ((RatingBar) view).setRating(stars);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rateAll(((ViewGroup) view).getChildAt(i), stars);
            }
        }
    }

    @Test
    public void everyItemMustBeRatedThenTheEvaluationIsSaved() throws Exception {
        StudentEvaluateActivity evaluate = openFromDetail();
        AppHost.press(evaluate.findViewById(R.id.btn_stu_evaluate_commit));
        // A commit with unrated items is refused with a toast, and no grade is stored for the
        // task.
        assertEquals("您还有未评价项,请完成!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.select("grades", "taskId", "4003").size());

        rateAll(evaluate.findViewById(R.id.rv_stu_evaluate), 4);
        AppHost.press(evaluate.findViewById(R.id.btn_stu_evaluate_commit));
        AppHost.idle(10);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // One grade row is stored per rated item, two here, and the float rating of 4 is stored as
        // a star of 4 for item E11.
        assertEquals(2, server.store.select("grades", "taskId", "4003").size());
        assertEquals(4, server.store.find("grades", "ruleItemId", "E11").get("star").getAsInt());
    }

    @Test
    public void aGradedActivityOpensItsEvaluationReadOnly() throws Exception {
        // One five-star grade is seeded for each of items E11 and E12 for user 1001 by adding it
        // straight to the table's list.
        for (String item : new String[] {"E11", "E12"}) {
            JsonObject grade = new JsonObject();
            grade.addProperty("taskId", "4003");
            grade.addProperty("userId", "1001");
            grade.addProperty("ruleItemId", item);
            grade.addProperty("star", 5);
            server.store.table("grades").add(grade);
        }
        StudentEvaluateActivity evaluate = openFromDetail();
        // Once the task is graded the commit bar is hidden, and each item shows its stored score
        // as (5分).
        assertEquals(View.GONE, evaluate.findViewById(R.id.rl_bottom_commit).getVisibility());
        assertEquals(true, AppHost.visibleTexts(evaluate).contains("(5分)"));
    }
}
