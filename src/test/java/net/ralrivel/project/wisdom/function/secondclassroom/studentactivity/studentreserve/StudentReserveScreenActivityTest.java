/*
 * Drives the venue booking flow through Robolectric against a local WisdomServer, which setUp
 * starts and signs one account into before each test and tearDown stops. The first test goes from
 * the place list to the time picker, books a slot for tomorrow and then cancels it from the
 * history. It checks the server's store after each of these steps. The second test seeds two
 * bookings so that a slot counts as full, and the third checks that the history keeps the server's
 * order of days. Assertions read both the visible texts and the store rows, so the screen and the
 * server are checked together.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.loonggg.weekcalendar.CustomWeekCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Booking a venue slot for an activity and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class StudentReserveScreenActivityTest {

    /**
     * Started anew in setUp for every test and stopped in tearDown; tests read and change its
     * store directly to seed data and check results.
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

    /** The first shown view with the id under the view, or null. */
    private static View shown(View view, int id) {
        // A view that is not VISIBLE ends the search along its branch, so the children of a hidden
        // or gone group are skipped even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // The search is depth first in child order, so the first child subtree that holds a match
        // wins, and with several matching rows the earliest one is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSlotIsBookedTomorrowAndCancelledFromTheHistory() throws Exception {
        StudentReserveScreenActivity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentReserveScreenActivity.class)
                .putExtra("taskId", "4001").putExtra("activityId", "A401"));
        AppHost.idle(10);
        // Pressing next before any place is picked is refused: the latest toast must be the check
        // tip, and no new screen is expected yet.
        AppHost.press(screen.findViewById(R.id.activity_student_reserve_screen_next_btn));
        assertEquals(screen.getString(R.string.student_reserve_screen_check_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(screen).contains("地点：图书馆报告厅"));
        // Picks the first visible place row; shown skips rows that are hidden in the layout.
        AppHost.press(shown(screen.getWindow().getDecorView(), R.id.student_reserve_screen_list_item_container));
        AppHost.idle(1);
        AppHost.press(screen.findViewById(R.id.activity_student_reserve_screen_next_btn));
        StudentReserveChooseTimeActivity time = AppHost.launch(AppHost.awaitNextActivity(screen));
        AppHost.idle(10);

        CustomWeekCalendarView calendar = (CustomWeekCalendarView) time.findViewById(R.id.activity_student_reserve_choose_time_weekCalendar);
        // The test expects the calendar's second child to stand for tomorrow, because the booking
        // is later looked up under tomorrow's date.
        AppHost.press(calendar.getChildAt(1));
        AppHost.idle(10);
        RecyclerView slots = (RecyclerView) time.findViewById(R.id.activity_student_reserve_choose_time_time_paragraph_rv);
        // With no adapter, the actual value becomes the negated list height, so the failure
        // message shows a height instead of a count; for example, a list of height 0 reports 0
        // against the expected 24.
        assertEquals("slots shown", 24, slots.getAdapter() == null ? -slots.getHeight() : slots.getAdapter().getItemCount());
        // Row 9 may be off screen and not bound. Up to 100 drags scroll it in, and if it is still
        // unbound, the next line fails with a NullPointerException.
        for (int i = 0; i < 100 && slots.findViewHolderForAdapterPosition(9) == null; i++) {
            AppHost.drag(slots);
        }
        AppHost.press(slots.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_rb));
        AppHost.idle(1);
        // The reserve button is looked up with shown, so only a copy that is visible after the
        // radio press can be pressed.
        AppHost.press(shown(slots.findViewHolderForAdapterPosition(9).itemView, R.id.student_reserve_choose_time_paragraph_list_item2_reserve_btn));
        AppHost.idle(10);
        assertEquals(time.getString(R.string.student_reserve_choose_time_reserve_success_tip), ShadowToast.getTextOfLatestToast());
        // The store keys bookings by the date as yyyyMMdd from BASIC_ISO_DATE, while the history
        // shows the hyphenated form from LocalDate.toString(), so the two forms are built
        // separately.
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        JsonObject booking = server.store.find("placeBookings", "date", tomorrow);
        // Row position 9 of the 24 rows is expected to map to hour 9 in the stored booking.
        assertEquals(9, booking.get("hour").getAsInt());

        // The title bar's right button opens the booking history.
        AppHost.press(time.getRightBtn());
        StudentReserveHistoryActivity history = AppHost.launch(AppHost.awaitNextActivity(time));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains(LocalDate.now().plusDays(1).toString()));
        // Besides tomorrow, the history must also list a day that is already present in the
        // server's starting data.
        assertTrue(texts.contains("2026-09-01"));
        // Cancels the first visible history row, which the test expects to be tomorrow's booking,
        // since that store row must disappear.
        AppHost.press(shown(history.getWindow().getDecorView(), R.id.student_reserve_history_time_paragraph_list_item_cancel_btn));
        AppHost.idle(10);
        assertNull(server.store.find("placeBookings", "date", tomorrow));
    }

    @Test
    public void aFullSlotCannotBeBooked() throws Exception {
        // Two bookings by other users for the same task, place, date and hour 9 are inserted
        // before the screen opens, which the test expects to fill that slot.
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        for (String user : new String[] {"1101", "1102"}) {
            JsonObject row = new JsonObject();
            row.addProperty("taskId", "4001");
            row.addProperty("placeId", "PL1");
            row.addProperty("userId", user);
            row.addProperty("date", tomorrow);
            row.addProperty("hour", 9);
            server.store.insert("placeBookings", "id", row);
        }
        // Opens the time picker directly with a place id, which skips the place list.
        StudentReserveChooseTimeActivity time = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentReserveChooseTimeActivity.class)
                .putExtra("taskId", "4001").putExtra("activityId", "A401").putExtra("placeId", "PL1"));
        AppHost.idle(10);
        AppHost.press(((CustomWeekCalendarView) time.findViewById(R.id.activity_student_reserve_choose_time_weekCalendar)).getChildAt(1));
        AppHost.idle(10);
        RecyclerView slots = (RecyclerView) time.findViewById(R.id.activity_student_reserve_choose_time_time_paragraph_rv);
        assertEquals("slots shown", 24, slots.getAdapter() == null ? -slots.getHeight() : slots.getAdapter().getItemCount());
        for (int i = 0; i < 100 && slots.findViewHolderForAdapterPosition(9) == null; i++) {
            AppHost.drag(slots);
        }
        View slot = slots.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_rb);
        // A full slot's radio button must not be clickable, and the store still holding exactly
        // the two seeded rows shows that no booking was added.
        assertEquals(false, slot.isClickable());
        assertEquals(2, server.store.select("placeBookings", "date", tomorrow).size());
    }

    @Test
    public void theHistoryListsTheDaysInTheOrderTheServerSends() throws Exception {
        // One booking in a later month is added for this place, so the history has two days to
        // order.
        JsonObject row = new JsonObject();
        row.addProperty("taskId", "4001");
        row.addProperty("placeId", "PL1");
        row.addProperty("userId", "1001");
        row.addProperty("date", "20261001");
        row.addProperty("hour", 9);
        server.store.insert("placeBookings", "id", row);
        StudentReserveHistoryActivity history = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentReserveHistoryActivity.class)
                .putExtra("taskId", "4001").putExtra("placeId", "PL1"));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("2026-10-01"));
        // The day from the starting data must come before the inserted one, matching the order the
        // server sends.
        assertTrue(texts.toString(), texts.indexOf("2026-09-01") < texts.indexOf("2026-10-01"));
    }
}
