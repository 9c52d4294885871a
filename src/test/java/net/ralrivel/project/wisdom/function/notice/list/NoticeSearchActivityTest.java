/*
 * Tests notice search and two notice screens against a local WisdomServer, with each test signing
 * in its own account. The student test searches a word that matches one notice but not another,
 * then a word that matches none. It then opens a notice detail directly and checks the title, the
 * body and the read flag the server stores. The teacher test opens the list of those who have not
 * signed N1.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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
public class NoticeSearchActivityTest {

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
    public void studentFindsANoticeByKeywordAndReadsIt() throws Exception {
        AppHost.signIn(server, "13800000001");
        NoticeSearchActivity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeSearchActivity.class));
        ((EditText) search.findViewById(R.id.notice_search_editText)).setText("考试");
        // The search runs on the button press, after the text has been set.
        AppHost.press(search.findViewById(R.id.notice_search_search_btn));
        AppHost.idle(8);
        assertTrue(AppHost.visibleTexts(search).contains("期末考试安排"));
        assertFalse(AppHost.visibleTexts(search).contains("班会通知"));

        ((EditText) search.findViewById(R.id.notice_search_editText)).setText("没有这个词");
        AppHost.press(search.findViewById(R.id.notice_search_search_btn));
        AppHost.idle(8);
        // A search with no match must show the empty view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.notice_search_no_data).getVisibility());

        // The detail is launched directly with noticeId, not from the results, and idled with a
        // larger count of 30.
        NoticeReceivedDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeReceivedDetailActivity.class).putExtra("noticeId", "N1"));
        AppHost.idle(30);
        assertEquals("期末考试安排", ((TextView) detail.findViewById(R.id.activity_notice_received_detail_title)).getText().toString());
        assertEquals("期末考试于下周一开始，请按时参加。", ((TextView) detail.findViewById(R.id.activity_notice_received_detail_content)).getText().toString());
        // Opening the detail sets readFlag to 1 on the student's receiver row.
        assertEquals(1, server.store.find("noticeReceivers", "userId", "1001").get("readFlag").getAsInt());
    }

    @Test
    public void teacherSeesEveryoneWhoHasNotSigned() throws Exception {
        AppHost.signIn(server, "13900000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeSignReadMoreActivity.class);
        // needSign 1 with signReadFlag 2 opens the not-signed side of N1; both the header count
        // and the grid hold its two unsigned receivers.
        intent.putExtra("needSign", 1);
        intent.putExtra("signReadFlag", 2);
        intent.putExtra("resId", "N1");
        NoticeSignReadMoreActivity more = AppHost.launch(intent);
        AppHost.idle(8);
        assertTrue(AppHost.visibleTexts(more).contains("未签收（2）"));
        assertEquals(2, ((GridView) more.findViewById(R.id.activity_notice_sign_read_more_signread_gridview)).getAdapter().getCount());
    }
}
