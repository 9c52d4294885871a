/*
 * Drives the classroom console for classroom CR01 against a fresh in-process server per test,
 * checking both what the screen shows and what the server's store then holds. setUp starts the
 * server and signs the teacher in before each test, and tearDown stops it, so no test sees
 * another's store changes. The first test publishes a discussion, follows the roll-call entry and
 * deletes the discussion by swiping its row. The second clears the running-class records and
 * expects a question to be refused.
 */
package net.ralrivel.project.wisdom.function.teacher.course;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.teacher.sign.LaunchSignInActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The classroom console — discussions published to the running class and deleted, the roll-call entry. */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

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
     * Builds the console the way the classroom list opens it, with both the id and the name
     * extras. The idle before returning gives the console's first requests time to come back
     * before callers read its views.
     */
    private static CourseActivity console() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("classroomName", "数据结构(1)班");
        CourseActivity activity = AppHost.launch(intent);
        AppHost.idle(10);
        return activity;
    }

    @Test
    public void publishADiscussionOpenRollCallAndDeleteIt() throws Exception {
        CourseActivity console = console();
        assertTrue(AppHost.visibleTexts(console).toString().contains("栈在程序中有哪些应用？"));

        // findViewById returns the first state button in the list, and pressing it publishes task
        // DT02 in the running class. The store must then hold exactly one interaction row with
        // that taskId.
        AppHost.press(console.findViewById(R.id.course_discuss_list_item_state_btn));
        AppHost.idle(10);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.select("interactions", "taskId", "DT02").size());

        AppHost.press(console.findViewById(R.id.course_sign_ll));
        // The roll-call intent carries REC01, the running class record, under classroomRecordId,
        // rather than the classroom id CR01.
        Intent next = AppHost.awaitNextActivity(console);
        assertEquals(LaunchSignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("REC01", next.getStringExtra("classroomRecordId"));

        // The delete control is only reachable under the swiped row, so the swipe comes first.
        // Deleting must remove the task and its interaction rows together, and the list row must
        // leave the screen.
        AppHost.swipeLeft(console.findViewById(R.id.course_discuss_list_item_csl));
        AppHost.press(console.findViewById(R.id.course_discuss_list_item_csl).findViewById(R.id.course_discuss_list_item_delete_ll));
        AppHost.idle(10);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.select("discussTasks", "taskId", "DT02").size());
        assertEquals(0, server.store.select("interactions", "taskId", "DT02").size());
        assertFalse(AppHost.visibleTexts(console).toString().contains("队列在程序中有哪些应用？"));
    }

    @Test
    public void withoutARunningClassQuestionsAreRefused() throws Exception {
        // With classroomRecords empty the classroom has no running class. The refusal is only a
        // toast, and no activity is started, hence the null next intent.
        server.store.table("classroomRecords").clear();
        CourseActivity console = console();
        AppHost.press(console.findViewById(R.id.course_question_ll));
        assertEquals(console.getString(R.string.course_common_no_start), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.awaitNextActivity(console));
    }
}
