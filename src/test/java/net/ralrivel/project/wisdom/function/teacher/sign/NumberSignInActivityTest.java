/*
 * Robolectric tests for number roll call in classroom CR01 during record REC01, run against a
 * fresh local server that starts with the teacher signed in. Tests start the roll call, read the
 * four-digit number from its four digit views, and find the matching interaction in server.store
 * by rollcallNumber. They then switch the signed-in user between student and teacher to act as
 * each side on the same server. The tests cover the launch screen, student sign-in with right,
 * wrong and repeated numbers, and opening the roll call from the course home. They also cover the
 * launch refusal, the records list with swipe-to-delete, and the attendance screen when its
 * interaction is gone, when it loads in the background, and when a student's status is changed
 * from a popup.
 */
package net.ralrivel.project.wisdom.function.teacher.sign;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Semaphore;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseActivity1Test;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.function.course.studentsignin.StudentSignInActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Number roll call, students signing in with the number, the attendance after it ends, the records. */
@RunWith(RobolectricTestRunner.class)
public class NumberSignInActivityTest {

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
     * Joins the four digit views from left to right into the roll-call number; for example, digits
     * 4, 0, 7 and 2 give "4072", and the leading empty string makes + join text instead of adding.
     */
    private static String number(NumberSignInActivity activity) {
        return "" + ((TextView) activity.findViewById(R.id.number_one_tv)).getText() + ((TextView) activity.findViewById(R.id.number_two_tv)).getText()
                + ((TextView) activity.findViewById(R.id.number_three_tv)).getText() + ((TextView) activity.findViewById(R.id.number_four_tv)).getText();
    }

    /** The teacher's number roll call in classroom CR01, started as the launch screen starts it. */
    private static NumberSignInActivity startRollCall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberSignInActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("classroomRecordId", "REC01");
        intent.putExtra("signInStatus", NumberSignInActivity.mSignInNoBegin);
        NumberSignInActivity teacher = AppHost.launch(intent);
        AppHost.idle(10);
        return teacher;
    }

    /**
     * Launches the student sign-in screen for the given interaction and types the number into its
     * field. No button is pressed, so the checks after this rely on the screen submitting once the
     * field is filled, and the idle lets that request finish.
     */
    private StudentSignInActivity studentTypes(String interactionId, String number) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentSignInActivity.class);
        intent.putExtra("interactionId", interactionId);
        intent.putExtra("classroomRecordId", "REC01");
        intent.putExtra("classroomId", "CR01");
        StudentSignInActivity student = AppHost.launch(intent);
        ((EditText) student.findViewById(R.id.number_sign_in_et)).setText(number);
        AppHost.idle(10);
        return student;
    }

    @Test
    public void rollCallFromLaunchToAttendance() throws Exception {
        Intent launchIntent = new Intent(RuntimeEnvironment.getApplication(), LaunchSignInActivity.class);
        launchIntent.putExtra("classroomId", "CR01");
        launchIntent.putExtra("classroomRecordId", "REC01");
        launchIntent.putExtra("signInStatus", NumberSignInActivity.mSignInNoBegin);
        LaunchSignInActivity launch = AppHost.launch(launchIntent);
        // With classroomRecordId in the intent, the launch button opens the number screen; the
        // refusal test below leaves that extra out.
        AppHost.press(launch.findViewById(R.id.launch_sign_in_btn));
        Intent next = AppHost.awaitNextActivity(launch);
        assertEquals(NumberSignInActivity.class.getName(), next.getComponent().getClassName());

        NumberSignInActivity teacher = AppHost.launch(next);
        AppHost.idle(10);
        String number = number(teacher);
        // The number must be exactly four digits, and the server must hold an interaction with
        // that rollcallNumber.
        assertTrue(number, number.matches("\\d{4}"));
        JsonObject rollcall = server.store.find("interactions", "rollcallNumber", number);
        String interactionId = rollcall.get("interactionId").getAsString();

        // Signing in as a student makes the following requests act for that student; the teacher
        // is signed back in before ending the roll call.
        AppHost.signIn(server, "13800000001");
        StudentSignInActivity student = studentTypes(interactionId, number);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SignInSuccessActivity.class.getName(), AppHost.awaitNextActivity(student).getComponent().getClassName());

        AppHost.signIn(server, "13900000001");
        AppHost.press(teacher.findViewById(R.id.number_sign_in_end_btn));
        Intent details = AppHost.awaitNextActivity(teacher);
        assertEquals(SignInDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(interactionId, details.getStringExtra("interactionId"));
        // Ending the roll call sets the interaction's status to 3; rollcall was fetched before
        // ending, so this reads the store's row as updated in place.
        assertEquals(3, rollcall.get("status").getAsInt());
        SignInDetailsActivity detailsActivity = AppHost.launch(details);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(detailsActivity);
        assertTrue(texts.toString(), texts.toString().contains("王五") || texts.toString().contains("赵六"));
    }

    @Test
    public void wrongOrRepeatedNumbersAreRefused() throws Exception {
        NumberSignInActivity teacher = startRollCall();
        String number = number(teacher);
        String interactionId = server.store.find("interactions", "rollcallNumber", number).get("interactionId").getAsString();
        // Picks a wrong number that always differs from the drawn one: 1111 if the drawn number
        // happens to be 0000, and 0000 otherwise.
        String wrong = number.equals("0000") ? "1111" : "0000";

        AppHost.signIn(server, "13800000002");
        StudentSignInActivity student = studentTypes(interactionId, wrong);
        // The refusal appears as an on-screen text, and no further activity starts, so
        // awaitNextActivity gives null.
        assertTrue(AppHost.visibleTexts(student).contains("签到码错误，请重新输入"));
        assertNull(AppHost.awaitNextActivity(student));

        studentTypes(interactionId, number);
        StudentSignInActivity again = studentTypes(interactionId, number);
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.number_sign_in_error_message_tv).getVisibility());
        // The first correct entry signs in, and the second, on a new screen, shows the error
        // message, so only one rollcallRecords row exists for the interaction.
        assertEquals(1, server.store.select("rollcallRecords", "interactionId", interactionId).size());
    }

    @Test
    public void aStudentOpensTheRollCallFromTheCoursesLiveActivities() throws Exception {
        startRollCall();
        AppHost.signIn(server, "13800000001");
        // The controller form is used so that the course home can be destroyed explicitly at the
        // end.
        ActivityController<CourseActivity1> home = Robolectric.buildActivity(CourseActivity1.class, CourseActivity1Test.course(1)).setup();
        AppHost.idle(10);
        // The live activities list is scrolled until the sign-in entry is laid out, because a
        // RecyclerView only lays out the rows in view.
        AppHost.scrollTo(home.get().findViewById(R.id.class_activity_rv), "签到");
        AppHost.click(home.get(), "签到");
        assertEquals(StudentSignInActivity.class.getName(), AppHost.awaitNextActivity(home.get()).getComponent().getClassName());
        // leaving the course home takes the student off the class's connection
        home.pause().stop().destroy();
    }

    @Test
    public void launchingBeforeClassStartsIsRefused() throws Exception {
        // This intent lacks the classroomRecordId that the successful launch passes, and the
        // launch is refused with the class-not-started toast while nothing else opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchSignInActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("signInStatus", NumberSignInActivity.mSignInNoBegin);
        LaunchSignInActivity launch = AppHost.launch(intent);
        AppHost.press(launch.findViewById(R.id.launch_sign_in_btn));
        assertEquals(launch.getString(R.string.course_common_no_start), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.awaitNextActivity(launch));
    }

    @Test
    public void recordsListTheRollCallsAndDeleteOne() throws Exception {
        startRollCall();
        // The started roll call is the only interaction with activityType 99, and the delete below
        // brings that count to zero.
        assertEquals(1, server.store.select("interactions", "activityType", "99").size());

        Intent records = new Intent(RuntimeEnvironment.getApplication(), SignInRecordActivity.class);
        records.putExtra("classroomId", "CR01");
        SignInRecordActivity activity = AppHost.launch(records);
        AppHost.idle(10);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sign_in_record_rv).getVisibility());

        // a left swipe on the row shows its delete button
        android.view.View row = activity.findViewById(R.id.custom_swipe_layout);
        AppHost.swipeLeft(row);
        android.view.View delete = row.findViewById(R.id.list_item_delete);
        assertTrue(delete.getWidth() > 0);
        // The swipe must scroll the row by exactly the delete button's width, exposing the whole
        // button.
        assertEquals(delete.getWidth(), row.getScrollX());

        AppHost.press(delete);
        AppHost.idle(10);
        assertEquals("删除签到记录成功", ShadowToast.getTextOfLatestToast());
        // Deleting removes the interaction itself, and the now-empty list gives way to the no-data
        // layout.
        assertEquals(0, server.store.select("interactions", "activityType", "99").size());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.sign_in_record_no_data_ll).getVisibility());
    }

    @Test
    public void theAttendanceOfARemovedRollCallSaysSoAndItsTabsStillTap() throws Exception {
        NumberSignInActivity teacher = startRollCall();
        String interactionId = server.store.find("interactions", "rollcallNumber", number(teacher)).get("interactionId").getAsString();
        AppHost.press(teacher.findViewById(R.id.number_sign_in_end_btn));
        Intent details = AppHost.awaitNextActivity(teacher);
        // the roll call is removed (from the records, on another phone) before its attendance loads
        server.store.table("interactions").removeIf(i -> i.get("interactionId").getAsString().equals(interactionId));
        SignInDetailsActivity activity = AppHost.launch(details);
        AppHost.idle(10);
        // The attendance load fails with the server's no-such-interaction toast, and tapping a tab
        // afterwards must not finish the screen even though no lists were loaded.
        assertEquals("互动活动不存在", ShadowToast.getTextOfLatestToast());
        AppHost.press(activity.findViewById(R.id.no_sign_in_rb));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAttendanceLoadedWhileTheTeacherIsAwayKeepsItsTabsAndSearchWorking() throws Exception {
        // The semaphore starts with no permits, so the routed handler blocks in acquire until the
        // test releases one, which holds the attendance reply back while the screen is stopped.
        Semaphore away = new Semaphore(0);
        // Replaces the attendance handler with a reply in which the same student appears in all
        // four lists, so every tab has a row to search and tap.
        server.route("wisdom.interaction.teacher.rollcall.history.detail", p -> {
            away.acquireUninterruptibly();
            JsonObject student = new JsonObject();
            student.addProperty("userId", "1002");
            student.addProperty("realName", "王五");
            student.addProperty("klassName", "软件1班");
            student.addProperty("studentNo", "2017002");
            JsonObject detail = new JsonObject();
            for (String list : new String[] {"attendList", "absenceList", "lateList", "leaveList"}) {
                JsonArray rows = new JsonArray();
                rows.add(student);
                detail.add(list, rows);
            }
            return detail;
        });
        // The tabs are in page order: each round opens the screen on page i through currentPage
        // and later taps tabs[i], so the array must match the pages.
        int[] tabs = {R.id.already_sign_in_rb, R.id.no_sign_in_rb, R.id.sign_in_late_rb, R.id.leave_rb};
        for (int page = 0; page < tabs.length; page++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInDetailsActivity.class);
            intent.putExtra("interactionId", "any");
            intent.putExtra("classroomId", "CR01");
            intent.putExtra("currentPage", page);
            ActivityController<SignInDetailsActivity> details = Robolectric.buildActivity(SignInDetailsActivity.class, intent).setup();
            // the teacher leaves the app before the attendance arrives, comes back, searches and taps the tab it opened on
            details.pause().stop();
            // One permit per round lets this round's blocked reply through while its screen is
            // stopped.
            away.release();
            AppHost.idle(10);
            details.restart().start().resume();
            ((EditText) details.get().findViewById(R.id.sign_in_details_search_et)).setText("王五");
            AppHost.press(details.get().findViewById(tabs[page]));
            assertFalse(details.get().isFinishing());
            // Each screen is destroyed before the next round, so rounds do not share a live
            // activity.
            details.pause().stop().destroy();
        }
    }

    @Test
    public void anAbsentStudentIsMarkedPresentFromThePopup() throws Exception {
        NumberSignInActivity teacher = startRollCall();
        String interactionId = server.store.find("interactions", "rollcallNumber", number(teacher)).get("interactionId").getAsString();
        AppHost.press(teacher.findViewById(R.id.number_sign_in_end_btn));
        SignInDetailsActivity details = AppHost.launch(AppHost.awaitNextActivity(teacher));
        AppHost.idle(10);

        // AppHost.around finds the details view in the same row as the student's name, and
        // pressing it opens a popup.
        AppHost.press(AppHost.around(details.getWindow().getDecorView(), "王五", R.id.sign_in_student_details_tv));
        // The present option must be found and tapped in the latest popup window, otherwise the
        // assertion fails.
        assertTrue(AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "已到"));
        AppHost.idle(10);
        JsonObject record = server.store.find("rollcallRecords", "userId", "1002");
        assertEquals(interactionId, record.get("interactionId").getAsString());
        assertEquals(1, record.get("status").getAsInt());
        // The change creates a rollcallRecords row for that user with status 1 in this
        // interaction, and the name leaves the list on screen.
        assertFalse(AppHost.visibleTexts(details).contains("王五"));
    }
}
