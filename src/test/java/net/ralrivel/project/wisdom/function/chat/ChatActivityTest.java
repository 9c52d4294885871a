/*
 * Checks one student-to-teacher chat round trip. Before each test the server is started, student
 * 13800000001 is signed in and the IM login is done as student1; tearDown stops the server. The
 * test sends a message from ChatActivity, then expects the same text both in the open conversation
 * and in MobMainActivity opened with fragmentNum 1.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
        AppHost.imLogin("student1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentMessageShowsInTheConversationAndTheConversationList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // The chat partner comes only from these two extras.
        intent.putExtra("userId", "teacher1");
        intent.putExtra("showName", "李老师");
        ChatActivity chat = AppHost.launch(intent);
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("老师好，作业已提交");
        AppHost.press(chat.findViewById(R.id.chat_send_btn));
        // Idles after the send so the new message is drawn before the texts are read.
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(chat).contains("老师好，作业已提交"));

        MobMainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MobMainActivity.class).putExtra("fragmentNum", 1));
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(main).contains("老师好，作业已提交"));
    }
}
