/*
 * Walks a student through task recruitment: opening a task from the list, signing up, being
 * refused a second sign-up, and seeing an empty 我的任务 tab. Each test starts a local WisdomServer
 * signed in as user 1001. The last test also switches the tenant to ecustcxcy and logs in through
 * MainTabActivity, which is why tearDown switches back before stopping the server. Screens are
 * chained by launching the intent each one started, found with awaitNextActivity.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRecruitActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        // Restores the manifest tenant so the tenant chosen in anEmptyMyTasksTabCoversTheListsRows
        // does not carry into the next test.
        AppHost.useTenant(AppHost.MANIFEST_TENANT);
        server.stop();
    }

    /** Home menu "任务招募" opens the list without extras. */
    @Test
    public void studentOpensARecruitingTaskAndSignsUp() throws Exception {
        TaskRecruitActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TaskRecruitActivity.class), 5);
        assertTrue(AppHost.visibleTexts(list).contains("社团海报设计"));
        // 实验室网站改版 must not appear in the list.
        assertFalse(AppHost.visibleTexts(list).contains("实验室网站改版"));

        AppHost.tapRow(list, "校园二手平台小程序", R.id.task_recruit_top_layout);
        Intent detailIntent = AppHost.awaitNextActivity(list);
        assertEquals("K1", detailIntent.getStringExtra("taskId"));
        TaskRecruitDetailActivity detail = AppHost.launch(detailIntent, 5);
        assertTrue(AppHost.visibleTexts(detail).contains("为学校开发二手交易小程序，需要前后端各一名。"));

        AppHost.press(detail.findViewById(R.id.btn_task_apply));
        TaskSignUpActivity signUp = AppHost.launch(AppHost.awaitNextActivity(detail), 5);
        AppHost.press(signUp.findViewById(R.id.task_recruit_confirm_sign_up));
        AppHost.idle(5);
        assertEquals(signUp.getString(R.string.task_recruit_sign_up_success), ShadowToast.getTextOfLatestToast());
        // A successful sign-up shows the success string and leaves a careerTaskUsers row for
        // student 1001.
        assertNotNull(server.store.find("careerTaskUsers", "studentId", "1001"));
    }

    @Test
    public void aTaskSignedUpForCannotBeSignedUpForAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskSignUpActivity.class).putExtra("taskId", "K2");
        // The first sign-up for K2 is pressed without checking its result. A second launch of the
        // same intent must then be refused with the already-signed-up toast and stay open.
        AppHost.press(AppHost.launch(intent, 5).findViewById(R.id.task_recruit_confirm_sign_up));
        AppHost.idle();
        TaskSignUpActivity again = AppHost.launch(intent, 5);
        AppHost.press(again.findViewById(R.id.task_recruit_confirm_sign_up));
        AppHost.idle(5);
        assertEquals("您已报名该任务", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        TaskRecruitDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TaskRecruitDetailActivity.class).putExtra("taskId", "K2"), 5);
        Button apply = detail.findViewById(R.id.btn_task_apply);
        // The detail button for a task already signed up for keeps the sign-up text but is no
        // longer clickable.
        assertEquals(detail.getString(R.string.task_recruit_detail_sign_up), apply.getText().toString());
        assertFalse(apply.isClickable());
    }

    /** ecustcxcy home, 任务招募, then 我的任务 with no sign-ups: 暂无数据 covers the list, and a tap on a row's place opens nothing. */
    @Test
    public void anEmptyMyTasksTabCoversTheListsRows() throws Exception {
        AppHost.useTenant("ecustcxcy");
        MainTabActivity main = AppHost.open(AppHost.logIn("13800000001"), MainTabActivity.class);
        TaskRecruitActivity list = AppHost.launch(AppHost.tapEntry(main, "任务招募"), 5);
        // The row's view is captured while the full list is showing, so its place on screen can be
        // reused after the tab switch.
        View row = AppHost.around(list.getWindow().getDecorView(), "社团海报设计", R.id.task_recruit_top_layout);
        AppHost.press(list.findViewById(R.id.task_recruit_my_task));
        AppHost.idle(5);
        assertTrue(AppHost.visibleTexts(list).contains("暂无数据"));

        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The touch goes to the row's centre in window coordinates; a row at (0, 300) sized 1080
        // by 120 gives x 540, y 360. Sent through the activity, the down and up reach whatever now
        // covers that spot, and no activity may start.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
