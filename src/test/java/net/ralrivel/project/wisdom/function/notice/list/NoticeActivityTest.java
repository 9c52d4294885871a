/*
 * Tests the received-notice list under Robolectric against a local WisdomServer, with no sign-in
 * in setUp so that each test chooses its account through open. One test checks the listed notices,
 * and that opening one starts the detail with its id and marks the receiver row signed. Another
 * checks that an attachment of an unlisted type still shows by name. A third checks that an
 * account without notices sees only the empty view. The last checks that confirming a delete
 * removes both the receiver row and the list entry.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.view.View;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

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
     * Signs in first and only then launches, so the list starts with the given account already
     * signed in.
     */
    private NoticeActivity open(String mobile) throws Exception {
        AppHost.signIn(server, mobile);
        NoticeActivity notices = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
        AppHost.idle(10);
        return notices;
    }

    @Test
    public void studentSeesReceivedNoticesAndSignsOneOnOpening() throws Exception {
        NoticeActivity notices = open("13800000001");
        assertTrue(AppHost.visibleTexts(notices).contains("期末考试安排"));
        assertTrue(AppHost.visibleTexts(notices).contains("班会通知"));

        // around returns the view with the given id that encloses the title text, so the press
        // lands on that notice's row container.
        AppHost.press(AppHost.around(notices.getWindow().getDecorView(), "期末考试安排", R.id.notice_received_list_item_content_container));
        Intent detail = AppHost.awaitNextActivity(notices);

        assertEquals(NoticeReceivedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N1", detail.getStringExtra("noticeId"));
        // find returns the receiver row of user 1001; its signFlag of 1 shows that opening the
        // notice signed it.
        assertEquals(1, server.store.find("noticeReceivers", "userId", "1001").get("signFlag").getAsInt());
    }

    /** N1 carries a recording, of a file type that the app's list of types lacks. */
    @Test
    public void studentOpensANoticeWithAnAttachmentOfAnUnknownType() throws Exception {
        // The attachment is appended to N1's attachList and attachCount set to 1 before the list
        // opens, so the detail screen is built from the changed row.
        com.google.gson.JsonObject attach = new com.google.gson.JsonObject();
        attach.addProperty("attachName", "讲座录音.mp3");
        attach.addProperty("attachSize", 2048);
        attach.addProperty("fileType", 20);
        attach.addProperty("url", "notice/lecture.mp3");
        server.store.find("notices", "resId", "N1").getAsJsonArray("attachList").add(attach);
        server.store.find("notices", "resId", "N1").addProperty("attachCount", 1);
        NoticeActivity notices = open("13800000001");
        AppHost.press(AppHost.around(notices.getWindow().getDecorView(), "期末考试安排", R.id.notice_received_list_item_content_container));
        NoticeReceivedDetailActivity detail = AppHost.launch(AppHost.awaitNextActivity(notices));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains("讲座录音.mp3"));
    }

    @Test
    public void userWithoutNoticesSeesOnlyTheNoDataView() throws Exception {
        // This account receives no notices, so the empty view shows and the list does not.
        NoticeActivity notices = open("13900000001");
        assertEquals(View.VISIBLE, notices.findViewById(R.id.notice_fragment_received_no_data_ll).getVisibility());
        // Checked as not VISIBLE, so either GONE or INVISIBLE passes.
        assertFalse(notices.findViewById(R.id.notice_fragment_received_rv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void studentDeletesAReadNoticeAfterConfirming() throws Exception {
        NoticeActivity notices = open("13800000001");
        View row = AppHost.around(notices.getWindow().getDecorView(), "班会通知", R.id.notice_received_list_item_swipelayout);
        // The delete button lies under the swipe layout, so the row is swiped left before the
        // button is pressed.
        AppHost.swipeLeft(row);
        AppHost.press(row.findViewById(R.id.notice_received_list_item_delete));
        // dialog_button1 of the latest dialog is pressed as the confirmation; the delete takes
        // effect only after it.
        AppHost.press(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1));
        AppHost.idle(10);
        // Every receiver row is scanned, and none may still link N2 to user 1001.
        for (com.google.gson.JsonObject receiver : server.store.table("noticeReceivers")) {
            assertFalse("N2".equals(receiver.get("noticeId").getAsString()) && "1001".equals(receiver.get("userId").getAsString()));
        }
        assertFalse(AppHost.visibleTexts(notices).contains("班会通知"));
        assertTrue(AppHost.visibleTexts(notices).contains("期末考试安排"));
    }
}
