/*
 * Exercises the notice list and the push-message list for seeded user 1001, reading results back
 * from the server's store tables. Notices are signed one at a time from the list. Push messages
 * are selected with the select-all box and then marked read or deleted in a batch.
 */
package net.ralrivel.project.wisdom.function.message;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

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

    @Test
    public void unreadNoticesAreListedAndSignedFromTheList() throws Exception {
        NoticeListActivity notices = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(notices).toString(), AppHost.visibleTexts(notices).contains("期末考试安排"));
        // Only unread notices are listed; 班会通知 is in the seed data but must not appear.
        assertFalse(AppHost.visibleTexts(notices).contains("班会通知"));

        // Pressing the sign state of the only listed row signs notice N1.
        AppHost.press(notices.findViewById(R.id.notice_not_received_list_item_sign_state_parent));
        AppHost.idle(10);
        JsonObject receiver = null;
        // The receiver row is matched by notice and user. If none matches, receiver stays null and
        // the assertion below fails.
        for (JsonObject row : server.store.table("noticeReceivers")) {
            if (row.get("noticeId").getAsString().equals("N1") && row.get("userId").getAsString().equals("1001")) {
                receiver = row;
            }
        }
        assertEquals(1, receiver.get("signFlag").getAsInt());
    }

    @Test
    public void pushMessagesAreMarkedReadAndDeletedInABatch() throws Exception {
        MessageListActivity messages = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(messages).toString(), AppHost.visibleTexts(messages).contains("选课提醒"));

        AppHost.press(messages.findViewById(R.id.message_list_delete_btn));
        // With nothing ticked, delete is refused with a toast.
        assertEquals("您还没有选择消息！", ShadowToast.getTextOfLatestToast());

        CheckBox all = (CheckBox) messages.findViewById(R.id.message_list_all_select_cb);
        AppHost.press(all);
        AppHost.press(messages.findViewById(R.id.message_list_mark_read_btn));
        AppHost.idle(10);
        for (JsonObject row : server.store.table("pushMessages")) {
            if (row.get("userId").getAsString().equals("1001")) {
                // State 2 is the value the mark-read request writes to each of the user's rows.
                assertEquals(2, row.get("state").getAsInt());
            }
        }

        // 全选 stays ticked over the reloaded rows, which are not: untick it and tick it again
        AppHost.press(all);
        AppHost.press(all);
        AppHost.press(messages.findViewById(R.id.message_list_delete_btn));
        AppHost.idle(10);
        // select returns the user's remaining rows, so zero means the batch delete removed every
        // one of them.
        assertEquals(0, server.store.select("pushMessages", "userId", "1001").size());
    }
}
