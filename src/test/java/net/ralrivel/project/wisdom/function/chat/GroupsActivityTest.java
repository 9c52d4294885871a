/*
 * Tests a teacher's group chat flow. setUp signs in teacher 13900000001, sets teacher1 as the
 * helper's HX id and logs into IM as teacher1, and each test gets a fresh server that tearDown
 * stops. The test goes from the groups list into group G1's chat, posts a message, checks G1's
 * details screen, then opens details for a group id that does not exist.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
        // The helper's HX id is set to the same teacher1 that is used for the IM login that
        // follows.
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId("teacher1");
        AppHost.imLogin("teacher1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void tapItem(ListView list, int position) {
        // getChildAt takes an index among the drawn rows, so the adapter position is shifted by
        // the first visible position. For example, position 0 with first visible position 0 gives
        // child 0.
        AppHost.pressItem(list, list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** The study group's IM group is opened as the app server does when a group is first asked for. */
    @Test
    public void teacherOpensHisGroupChatsAndPostsInOne() throws Exception {
        EMClient.getInstance().groupManager().getGroupFromServer("G1");

        GroupsActivity groups = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GroupsActivity.class));
        assertTrue(AppHost.visibleTexts(groups).contains("G1"));
        tapItem((ListView) groups.findViewById(R.id.chat_list_lv), 0);
        Intent chatIntent = AppHost.awaitNextActivity(groups);
        // The tapped row must start a group chat. Because 0 is the default for chatType, a missing
        // extra makes this check fail.
        assertEquals(ChatActivity.CHATTYPE_GROUP, chatIntent.getIntExtra("chatType", 0));
        assertEquals("G1", chatIntent.getStringExtra("groupId"));

        ChatActivity chat = AppHost.launch(chatIntent);
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("明天上午交实验报告");
        AppHost.press(chat.findViewById(R.id.chat_send_btn));
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(chat).contains("明天上午交实验报告"));

        GroupDetailsActivity details = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class).putExtra("groupId", "G1"));
        assertTrue(AppHost.visibleTexts(details).contains("teacher1"));
        tapItem((ListView) details.findViewById(R.id.chat_detail_lv), 0);
        assertEquals("G1", AppHost.awaitNextActivity(details).getStringExtra("groupId"));

        // G9 is no known group, so the details screen is expected to finish itself right after it
        // is launched.
        GroupDetailsActivity gone = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class).putExtra("groupId", "G9"));
        assertTrue(gone.isFinishing());
    }
}
