/*
 * Drives the live discussion screen of a class against a local WisdomServer that is started and
 * signed in before each test and stopped after it. open() builds the extras a course home would
 * pass and launches the screen. One test reads the messages already there and posts a new one,
 * checking the server's discussions table. The other checks that an empty box disables sending and
 * leaves that table unchanged.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live topic discussion of a class. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionActivity1Test {

    /**
     * A new server per test, so rows written by one test never reach another.
     */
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

    /** As CourseActivity1 opens a live discussion. */
    private static DiscussionActivity1 open() throws Exception {
        // The interaction, task and classroom ids must match rows the server already holds, since
        // the first test expects an existing message of that discussion to be shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionActivity1.class);
        intent.putExtra("interactionId", "IA02");
        intent.putExtra("taskId", "DT01");
        intent.putExtra("taskName", "栈在程序中有哪些应用？");
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("isHistoryTag", false);
        DiscussionActivity1 activity = AppHost.launch(intent);
        // Idling here lets the screen finish loading before callers read its texts.
        AppHost.idle(10);
        return activity;
    }

    @Test
    public void readAndPostInTheDiscussion() throws Exception {
        DiscussionActivity1 discussion = open();
        List<String> texts = AppHost.visibleTexts(discussion);
        assertTrue(texts.toString(), texts.toString().contains("函数调用栈。"));

        ((EditText) discussion.findViewById(R.id.discussion_content_et)).setText("表达式求值。");
        AppHost.press(discussion.findViewById(R.id.activity_discussion_send_btn));
        AppHost.idle(10);
        // The post is checked on the server side: a row whose content equals the sent text must
        // exist.
        assertNotNull(server.store.find("discussions", "content", "表达式求值。"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        DiscussionActivity1 discussion = open();
        ((EditText) discussion.findViewById(R.id.discussion_content_et)).setText("");
        // With an empty box the send button must be disabled; the forced press below then checks
        // that nothing is sent even so.
        assertFalse(discussion.findViewById(R.id.activity_discussion_send_btn).isEnabled());
        AppHost.press(discussion.findViewById(R.id.activity_discussion_send_btn));
        AppHost.idle(10);
        // The table must still hold only the one row it started with; any sent message would make
        // the count 2.
        assertEquals(1, server.store.table("discussions").size());
    }
}
