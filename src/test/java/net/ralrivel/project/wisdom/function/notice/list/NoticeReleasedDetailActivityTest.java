package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeReleasedDetailActivityTest {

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

    /** As the notification of a notice the teacher released opens it (NotifationRedirectActivity: resId, isNotification). */
    private NoticeReleasedDetailActivity open(String resId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeReleasedDetailActivity.class);
        intent.putExtra("resId", resId);
        intent.putExtra("isNotification", true);
        NoticeReleasedDetailActivity detail = AppHost.launch(intent);
        AppHost.idle(5);
        return detail;
    }

    @Test
    public void teacherSeesWhoSignedAndWhoNotThenTheirNames() throws Exception {
        server.store.find("noticeReceivers", "userId", "1002").addProperty("signFlag", 1);
        NoticeReleasedDetailActivity detail = open("N1");
        assertTrue(AppHost.visibleTexts(detail).contains("期末考试安排"));
        assertEquals("已签收（1）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_sign_read_txt)).getText().toString());
        assertEquals("未签收（1）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_un_sign_read_txt)).getText().toString());

        AppHost.press(detail.findViewById(R.id.activity_notice_released_detail_sign_parent));
        Intent signRead = AppHost.awaitNextActivity(detail);
        assertEquals(NoticeSignReadActivity.class.getName(), signRead.getComponent().getClassName());
        assertEquals(1, signRead.getIntExtra("needSign", 0));
        NoticeSignReadActivity list = AppHost.launch(signRead);
        AppHost.idle(5);
        assertTrue(AppHost.visibleTexts(list).contains("张三"));
        assertTrue(AppHost.visibleTexts(list).contains("王五"));
    }

    @Test
    public void noticeWithoutSigningCountsReadersAndAGoneNoticeSaysSo() throws Exception {
        NoticeReleasedDetailActivity detail = open("N2");
        assertEquals("已读（1）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_sign_read_txt)).getText().toString());
        assertEquals("未读（0）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_un_sign_read_txt)).getText().toString());

        open("N9");
        assertEquals("通知不存在或已被删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
