/*
 * Walks the teacher's path from the main tab screen instead of from an intent built by hand: a
 * home card, then the classroom console, the roll-call launch page and finally the number
 * roll-call page. Each step reads the intent the previous activity started and launches it, so
 * every screen receives the extras the app itself passes. The server starts fresh per test, and
 * the account is given to openMain.
 */
package net.ralrivel.project.wisdom.function.teacher.course;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.teacher.sign.LaunchSignInActivity;
import net.ralrivel.project.wisdom.function.teacher.sign.NumberSignInActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Walk from the program's start: the signed-in teacher's home, a classroom card, its console, the roll call. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseWalkTest {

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
    public void fromTheHomeToAClassroomConsoleAndItsRollCall() throws Exception {
        MainTabActivity main = AppHost.openMain(server, "13900000001");
        // The classroom card is found by its course name. The intent is checked before it is
        // launched, so a wrong target fails here rather than later.
        AppHost.click(main, "数据结构");
        Intent next = AppHost.awaitNextActivity(main);
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());

        // The console is launched from the intent the home screen built, then idled so its
        // discussion list has loaded before its text is read.
        CourseActivity console = AppHost.launch(next);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(console).toString().contains("栈在程序中有哪些应用？"));
        AppHost.press(console.findViewById(R.id.course_sign_ll));
        next = AppHost.awaitNextActivity(console);
        assertEquals(LaunchSignInActivity.class.getName(), next.getComponent().getClassName());
        LaunchSignInActivity launch = AppHost.launch(next);
        // Pressing the launch button must lead to the number roll-call page, the last screen of
        // the walk.
        AppHost.press(launch.findViewById(R.id.launch_sign_in_btn));
        next = AppHost.awaitNextActivity(launch);
        assertEquals(NumberSignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
