package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class NoticeChooseReceiverActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
        AppContext.getInstance().setChooseReceiverResult(null);
        AppContext.getInstance().setReceiveOrgTreeList(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the compose screen's "+" opens it (no extras, request 1205). */
    private NoticeChooseReceiverActivity open() throws Exception {
        NoticeChooseReceiverActivity choose = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeChooseReceiverActivity.class));
        for (int i = 0; i < 5; i++) {
            AppHost.idle();
        }
        return choose;
    }

    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the nearest row around the text. */
    private static View around(View root, String text, int id) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.findViewById(id) != null) {
                    return v.findViewById(id);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = around(((ViewGroup) root).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void teacherPicksAStudyGroupAndConfirms() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        assertTrue(AppHost.visibleTexts(choose).contains("软件一组"));
        assertTrue(AppHost.visibleTexts(choose).contains("算法兴趣组"));

        around(choose.getWindow().getDecorView(), "软件一组", R.id.notice_choose_receiver_detail_team_list_item_container).performClick();
        choose.findViewById(R.id.activity_notice_choose_receiver_sure_btn).performClick();

        assertEquals(1206, shadowOf(choose).getResultCode());
        assertEquals(3, shadowOf(choose).getResultIntent().getIntExtra("totalNum", 0));
        assertEquals("T1", AppContext.getInstance().getChooseReceiverResult().getReceiveTeamList().get(0).getId());
    }

    @Test
    public void colleaguesTabShowsTheOrgTreeAndCountingNobodyIsRefused() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn).performClick();
        assertEquals("请先选择接收人!", ShadowToast.getTextOfLatestToast());

        ((View) textView(choose.getWindow().getDecorView(), "选同事").getParent()).performClick();
        for (int i = 0; i < 5; i++) {
            AppHost.idle();
        }
        assertTrue(AppHost.visibleTexts(choose).contains("软件工程系"));
        // 未勾选任何同事时计数为0；勾选一位同事后为1
        Button count = (Button) choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn);
        assertEquals("通知选择接收人已选数量：0", count.getText().toString());
        around(choose.getWindow().getDecorView(), "周老师", R.id.notice_choose_receiver_org_users_list_item_container).performClick();
        assertEquals("通知选择接收人已选数量：1", count.getText().toString());
    }
}
