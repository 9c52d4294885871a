/*
 * Follows one place of task 5001 from the reservation list into its detail, where the reservation
 * dates are groups of an expandable list and the students of a slot appear among the visible texts
 * only once a group has been pressed. A server is started and the user signed in before the test,
 * and the server is stopped after it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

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

import static org.junit.Assert.assertTrue;

/** The reservations of the activity's places. */
@RunWith(RobolectricTestRunner.class)
public class ReserveManagerActivityTest {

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
    public void placeShowsItsDatesAndTheStudentsOfEachSlot() throws Exception {
        ReserveManagerActivity places = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ReserveManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        RecyclerView list = (RecyclerView) places.findViewById(R.id.reserve_manager_rv);
        // The place row is found by its name and its container pressed; the detail intent is taken
        // and launched by hand.
        AppHost.press(AppHost.rowWithText(list, "大礼堂").findViewById(R.id.reserve_manager_list_item_container));
        Intent next = AppHost.awaitNextActivity(places);
        ReserveManagerDetailActivity detail = AppHost.launch(next);
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("20260501"));
        assertTrue(texts.contains("20260502"));

        ExpandableListView days = (ExpandableListView) detail.findViewById(R.id.reserve_manager_detail_lv);
        // Pressing the first date group expands it, and only then are the student names checked.
        AppHost.pressItem(days, days.getChildAt(0));
        AppHost.idle(5);
        texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.contains("王五"));
    }
}
