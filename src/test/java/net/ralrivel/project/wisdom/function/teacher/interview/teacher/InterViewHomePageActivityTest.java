/*
 * Robolectric tests that run the interview home screen against a local server, which each test
 * starts fresh and stops afterward. The first test signs in as a student and opens the home with
 * conversation extra 5, then signs in as a teacher and opens it with 4, and checks which waiting
 * talks appear in the screen's texts. The second test replays the return from an application
 * through a broadcast, brings the home back to the foreground, and checks that the talk it opens
 * carries talkType 1.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The interview home of a student and of a teacher, listing their talks waiting to be held. */
@RunWith(RobolectricTestRunner.class)
public class InterViewHomePageActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from AppHost.startServer, and tearDown stops it, so no
        // stored data carries over between tests.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Launches the home with the given conversation extra, lets pending work settle with
     * AppHost.idle(10) so the list can load, and returns every text then on screen.
     */
    private static List<String> home(int conversation) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterViewHomePageActivity.class);
        intent.putExtra("conversation", conversation);
        InterViewHomePageActivity activity = AppHost.launch(intent);
        AppHost.idle(10);
        return AppHost.visibleTexts(activity);
    }

    @Test
    public void eachSideSeesItsWaitingTalks() throws Exception {
        // Each sign-in comes before the launch it applies to, so the home loads for that user.
        AppHost.signIn(server, "13800000001");
        List<String> student = home(5);
        assertTrue(student.toString(), student.toString().contains("李老师"));

        AppHost.signIn(server, "13900000001");
        List<String> teacher = home(4);
        assertTrue(teacher.toString(), teacher.toString().contains("张三"));
        // A second talk's waiting entry must not appear in the teacher's default view; the confirm
        // test in this package reaches that student's talk only after pressing the application
        // tab.
        assertFalse(teacher.toString(), teacher.toString().contains("王五等约谈"));
    }

    @Test
    public void backFromAnApplicationTheStudentOpensHisTalkAsApplying() throws Exception {
        AppHost.signIn(server, "13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterViewHomePageActivity.class);
        intent.putExtra("conversation", 5);
        // Built through an ActivityController instead of AppHost.launch, so the test can drive the
        // lifecycle by hand later on.
        ActivityController<InterViewHomePageActivity> home = Robolectric.buildActivity(InterViewHomePageActivity.class, intent).setup();
        AppHost.idle(10);
        // the apply screen, done, tells the home to show the applying tab; the home then comes back
        Intent applied = new Intent(LaunchInterViewActivity2.action);
        applied.putExtra("flag", 1);
        RuntimeEnvironment.getApplication().sendBroadcast(applied);
        AppHost.idle();
        // Pausing, stopping and restarting brings the home back to the foreground after the
        // broadcast, and the tab chosen by flag 1 must survive this return.
        home.pause().stop().restart().start().resume();
        AppHost.idle(10);
        AppHost.click(home.get(), "李老师");
        // The talk opened from the list must start with talkType 1, the value the broadcast's flag
        // asked for; 0 is only the default for a missing extra.
        assertEquals(1, AppHost.awaitNextActivity(home.get()).getIntExtra("talkType", 0));
    }
}
