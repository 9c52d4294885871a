/*
 * Opens the student's course list and checks three things: courses appear under their term
 * heading; pressing a course starts the course home with its classroom, version, current term and
 * courseTag extras; and with no classroom memberships the no-data view shows instead.
 */
package net.ralrivel.project.wisdom.function.course;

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

/** The student's courses by term, and a course opening its home. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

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

    @Test
    public void coursesAreGroupedByTermAndOpenTheCourseHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class);
        // courseTag 1 is set here so the test can check that it is passed on unchanged to the
        // course home below.
        intent.putExtra("courseTag", 1);
        CourseListActivity activity = AppHost.launch(intent);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.toString().contains("2025-2026学年第二学期"));
        assertTrue(texts.toString().contains("数据结构"));
        assertTrue(texts.toString().contains("操作系统"));
        // 当前学期一组在前
        assertTrue(texts.toString().indexOf("数据结构") < texts.toString().indexOf("操作系统"));

        AppHost.click(activity, "数据结构");
        Intent next = AppHost.awaitNextActivity(activity);
        assertEquals(CourseActivity1.class.getName(), next.getComponent().getClassName());
        // CR01 and CV01 are ids from the server's data for this course, and the list must forward
        // them in the Intent.
        assertEquals("CR01", next.getStringExtra("classroomId"));
        assertEquals("CV01", next.getStringExtra("courseVersionId"));
        assertEquals(1, next.getIntExtra("currentTerm", 0));
        assertEquals(1, next.getIntExtra("courseTag", 0));
    }

    @Test
    public void aStudentWithoutCoursesSeesTheNoDataView() throws Exception {
        // Emptying classroomMembers leaves the signed-in student in no classroom, so the list has
        // no course to show.
        server.store.table("classroomMembers").clear();
        CourseListActivity activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class));
        AppHost.idle(10);
        // With nothing to list, the empty-state layout shows in place of the rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_no_data_ll).getVisibility());
        assertFalse(AppHost.visibleTexts(activity).contains("数据结构"));
    }
}
