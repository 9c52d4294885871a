package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;

import com.easemob.chatuidemo.DemoHXSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Walk from the program's start: the signed-in student's home, a course card, the course home, an activity of its tree. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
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

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
        }
    }

    @Test
    public void fromTheHomeToACourseAndItsOfflineActivity() throws Exception {
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId(AppHost.signIn(server, "13800000001").getUsername());
        MainTabActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        settle();
        ViewFinder.click(main, "数据结构");
        Intent next = AppHost.awaitNextActivity(main);
        assertEquals(CourseActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("CR01", next.getStringExtra("classroomId"));

        CourseActivity1 course = AppHost.launch(next);
        settle();
        if (ViewFinder.find(course.getWindow().getDecorView(), "线性表上机实验") == null) {
            ViewFinder.click(course, "第一章 线性表");
            settle();
        }
        ViewFinder.click(course, "线性表上机实验");
        next = AppHost.awaitNextActivity(course);
        assertEquals(OffLineActivity.class.getName(), next.getComponent().getClassName());
        OffLineActivity offline = AppHost.launch(next);
        settle();
        assertTrue(AppHost.visibleTexts(offline).toString().contains("线性表上机实验"));
    }
}
