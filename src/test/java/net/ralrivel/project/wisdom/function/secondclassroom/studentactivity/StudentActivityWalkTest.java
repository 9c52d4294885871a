/*
 * Walks the app from a signed-in main screen into the activity home and through each entry it
 * offers, checking that every tap starts the expected screen. Each test gets its own WisdomServer
 * in setUp and stops it in tearDown, so seed data changed in one test does not reach another. The
 * tap helper asserts the target view is shown before pressing it. A hidden entry therefore fails
 * at that assertion rather than as a missing next screen. The last step follows a listed activity
 * into its detail and checks the task id passed along and the title shown.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.main.ActivityHomeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign.ActiveSignActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.TranscriptActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Walk from the program's start: the signed-in student's home, the activity home and each screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StudentActivityWalkTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Presses the entry and returns the Intent the home started. The home itself is not replaced
     * by a launched screen, so the same instance is tapped again for the next entry.
     */
    private static Intent tap(ActivityHomeActivity home, int id) throws InterruptedException {
        assertTrue(home.findViewById(id).isShown());
        AppHost.press(home.findViewById(id));
        return AppHost.awaitNextActivity(home);
    }

    @Test
    public void fromTheHomeToTheActivityHomeAndAnActivitysDetail() throws Exception {
        // Opens the main screen for this account against the test server. Its menu grid is the
        // view searched for the entry below.
        MainTabActivity main = AppHost.openMain(server, "13800000001");
        // the menu grid's entry (activity rows carry a "活动" label too)
        assertTrue(AppHost.tap(main.findViewById(R.id.middle_gv), "活动"));
        Intent next = AppHost.awaitNextActivity(main);
        AppHost.assertStarts(ActivityHomeActivity.class, next);

        ActivityHomeActivity home = AppHost.launch(next);
        // The home is idled before any entry is tapped so the views it fills from the server are
        // in place. Without this, the isShown check in tap could fail on views not yet laid out.
        AppHost.idle(20);
        AppHost.assertStarts(ActiveHomePageActivity.class, tap(home, R.id.activity_home_select_all_btn));
        AppHost.assertStarts(MineActivity.class, tap(home, R.id.activity_home_my_activity_ll));
        AppHost.assertStarts(TranscriptActivity.class, tap(home, R.id.activity_home_grow_up_record_ll));
        AppHost.assertStarts(ActiveSignActivity.class, tap(home, R.id.activity_home_sign_up_ll));
        AppHost.assertStarts(InterestActivity.class, tap(home, R.id.activity_home_interest_setting_btn));

        assertTrue(AppHost.tap(home.getWindow().getDecorView(), "读书分享会"));
        next = AppHost.awaitNextActivity(home);
        AppHost.assertStarts(StudentActivityDetailActivity.class, next);
        // "4001" is the seeded task id of "读书分享会", the row tapped above. The detail screen
        // receives it under the "taskId" extra.
        assertEquals("4001", next.getStringExtra("taskId"));
        StudentActivityDetailActivity detail = AppHost.launch(next);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains("读书分享会"));
    }
}
