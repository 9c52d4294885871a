/*
 * Opens the teacher's classroom list for term TERM2 against a fresh server per test, and checks
 * filtering by term, navigation into the classroom console and two failure cases. open passes the
 * term id and its display name as extras and idles before returning, so each test reads the list
 * after its loads. One test routes the term-list call to a slow error, to check that it does not
 * wipe classrooms already drawn. Another clears the classrooms table to reach the empty view.
 */
package net.ralrivel.project.wisdom.function.teacher.course;

import android.content.Intent;
import android.view.View;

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

/** The teacher's classrooms of a term, opening the classroom console. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseListActivityTest {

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

    private TeacherCourseListActivity open(String termId, String termName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCourseListActivity.class);
        intent.putExtra("termId", termId);
        intent.putExtra("currentTermName", termName);
        TeacherCourseListActivity activity = AppHost.launch(intent);
        AppHost.idle(10);
        return activity;
    }

    @Test
    public void classroomsOfTheTermOpenTheConsole() throws Exception {
        TeacherCourseListActivity activity = open("TERM2", "2025-2026学年第二学期");
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.toString().contains("数据结构(1)班"));
        // Classrooms in the fixture that do not belong to TERM2 must not appear in the list.
        assertFalse(texts.toString().contains("操作系统(2)班"));

        AppHost.click(activity, "数据结构(1)班");
        Intent next = AppHost.awaitNextActivity(activity);
        // A click on a row hands the console the classroom's id and name as extras. These are the
        // same two extras the console test's console() builds by hand.
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CR01", next.getStringExtra("classroomId"));
        assertEquals("数据结构(1)班", next.getStringExtra("classroomName"));
    }

    @Test
    public void aTermListFailingLateKeepsTheClassroomsShown() throws Exception {
        // The route replaces the term-list handler: it answers only after 500 ms, and then with
        // API error code 1, so the failure arrives after the classrooms have been drawn. Restoring
        // the interrupt flag keeps an interrupted sleep visible to the server thread.
        server.route("wisdom.term.listAll", p -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new WisdomServer.ApiException(1, "服务繁忙");
        });
        TeacherCourseListActivity activity = open("TERM2", "2025-2026学年第二学期");
        // The classroom must still be listed after the late failure has arrived.
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.visibleTexts(activity).contains("数据结构(1)班"));
    }

    @Test
    public void aTermWithoutClassroomsShowsTheNoDataView() throws Exception {
        // With the classrooms table empty, the term has nothing to list and the no-data layout
        // must be visible.
        server.store.table("classrooms").clear();
        TeacherCourseListActivity activity = open("TERM2", "2025-2026学年第二学期");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_no_data_ll).getVisibility());
    }
}
