/*
 * Walks from the signed-in main screen to a course card, the course home and an offline activity
 * in its tree. Each step checks the class of the screen started and, for the course card, the
 * classroom id passed on. Unlike the other tests, setUp here only starts the server; openMain does
 * the sign-in and opens the main screen.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Walk from the program's start: the signed-in student's home, a course card, the course home, an activity of its tree. */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseWalkTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fromTheHomeToACourseAndItsOfflineActivity() throws Exception {
        MainTabActivity main = AppHost.openMain(server, "13800000001");
        AppHost.click(main, "数据结构");
        Intent next = AppHost.awaitNextActivity(main);
        assertEquals(CourseActivity1.class.getName(), next.getComponent().getClassName());
        // The course card must hand classroom CR01 to the course home.
        assertEquals("CR01", next.getStringExtra("classroomId"));

        CourseActivity1 course = AppHost.launch(next);
        AppHost.idle(10);
        // The chapter is unfolded only when the item isn't already shown, so the walk holds for
        // either starting state of the tree.
        if (AppHost.find(course.getWindow().getDecorView(), "线性表上机实验") == null) {
            AppHost.click(course, "第一章 线性表");
            AppHost.idle(10);
        }
        AppHost.click(course, "线性表上机实验");
        next = AppHost.awaitNextActivity(course);
        assertEquals(OffLineActivity.class.getName(), next.getComponent().getClassName());
        OffLineActivity offline = AppHost.launch(next);
        AppHost.idle(10);
        // The last screen must show the activity's name, which proves the whole chain led to the
        // right item.
        assertTrue(AppHost.visibleTexts(offline).toString().contains("线性表上机实验"));
    }
}
