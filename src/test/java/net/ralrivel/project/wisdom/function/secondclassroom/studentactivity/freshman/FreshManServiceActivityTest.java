/*
 * Drives the freshman service hub: each test opens a tile's screen and checks what it shows or
 * what it writes to the server's store. openTile launches a new hub, presses one tile, launches
 * the Intent the hub started and idles it, so every test begins from the same hub state. Writes
 * are checked by reading server.store directly, for example the notice confirmation flag and the
 * saved postal code. Refused input is checked by the latest toast, with the store left unchanged.
 * The online payment test does not launch the started Intent, since it is a view Intent rather
 * than an app screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime.DoNotGetToSchoolOnTimeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime.ReasonExplainActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.reportingprocess.ReportingProcessActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Freshman services, from the service hub's tiles. */
@RunWith(RobolectricTestRunner.class)
public class FreshManServiceActivityTest {

    /**
     * A fresh server per test, stopped in tearDown, so store edits such as the added attachment or
     * flow URL do not carry over.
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

    /** Taps the hub's tile and opens the screen it starts. */
    private Activity openTile(int tile) throws Exception {
        // A new hub is launched on every call. schoolMienMapAndCheckInFlowAreShown relies on this
        // to reopen the flow screen after changing the store.
        FreshManServiceActivity hub = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FreshManServiceActivity.class));
        AppHost.press(hub.findViewById(tile));
        Activity next = AppHost.launch(AppHost.awaitNextActivity(hub));
        // The opened screen is idled so its server request has answered before the caller reads
        // its views.
        AppHost.idle(10);
        return next;
    }

    @Test
    public void admissionNoticeIsConfirmed() throws Exception {
        // Resetting the flag to 0 first means the later check for 1 proves that the confirm press
        // wrote it.
        server.store.find("users", "userId", "1001").addProperty("checkinNoticeConfirm", 0);
        Activity notice = openTile(R.id.rl_freshman_notice);
        assertTrue(notice instanceof AdmissionInformationActivity);
        AppHost.press(notice.findViewById(R.id.tv_check_in_notice_confirm));
        AppHost.idle(10);
        assertEquals("确认完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.find("users", "userId", "1001").get("checkinNoticeConfirm").getAsInt());
        // A successful confirm also finishes the notice screen.
        assertTrue(notice.isFinishing());
    }

    @Test
    public void anAdmissionNoticeAttachmentWithoutAFileIsListed() throws Exception {
        // The attachment carries only an "ename" and no file field, yet the list is expected to
        // show it by name.
        com.google.gson.JsonObject attach = new com.google.gson.JsonObject();
        attach.addProperty("ename", "报到须知");
        // Appended to the first seeded check-in notice's attachList before the screen loads it.
        server.store.table("checkinNotices").get(0).getAsJsonArray("attachList").add(attach);
        Activity notice = openTile(R.id.rl_freshman_notice);
        List<String> texts = AppHost.visibleTexts(notice);
        assertTrue(texts.toString(), texts.contains("报到须知"));
    }

    @Test
    public void classAndDormitoryAreShown() throws Exception {
        List<String> texts = AppHost.visibleTexts(openTile(R.id.rl_freshman_check_class_dorm));
        assertTrue(texts.toString(), texts.contains("软件1班"));
        assertTrue(texts.toString(), texts.contains("3层 301 2号床"));
    }

    @Test
    public void personInfoChecksTheInputAndSavesIt() throws Exception {
        Activity info = openTile(R.id.rl_freshman_update_person_info);
        assertTrue(info instanceof ConsummatePersonInfoActivity);

        AppHost.press(info.findViewById(R.id.rl_freshman_person_info_postal_code));
        // The postal code row opens an edit dialog. ShadowDialog.getLatestDialog returns that
        // dialog so its field and confirm button can be driven.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_update_person_info_et)).setText("abc");
        AppHost.press(dialog.findViewById(R.id.dialog_update_person_info_confirm_tv));
        assertEquals(info.getString(R.string.freshman_person_please_input_correct_postal_code), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_update_person_info_et)).setText("200000");
        AppHost.press(dialog.findViewById(R.id.dialog_update_person_info_confirm_tv));
        assertTrue(!dialog.isShowing());
        AppHost.idle(1);
        AppHost.press(info.findViewById(R.id.tv_rl_freshman_person_info_confirm));
        AppHost.idle(10);
        assertEquals(info.getString(R.string.freshman_person_confirm_info_suc), ShadowToast.getTextOfLatestToast());
        assertEquals("200000", server.store.find("freshmanInfos", "userId", "1001").get("zip").getAsString());
    }

    @Test
    public void onlinePaymentOpensOverHttps() throws Exception {
        FreshManServiceActivity hub = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FreshManServiceActivity.class));
        AppHost.press(hub.findViewById(R.id.rl_freshman_on_line_payment));
        // The payment tile starts a view Intent with an https URI rather than an app screen, so it
        // is checked but not launched.
        Intent payment = AppHost.awaitNextActivity(hub);
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertEquals("https", payment.getData().getScheme());
    }

    @Test
    public void lateArrivalNeedsAReason() throws Exception {
        Activity late = openTile(R.id.rl_freshman_no_on_time_register);
        assertTrue(late instanceof DoNotGetToSchoolOnTimeActivity);
        AppHost.press(late.findViewById(R.id.tv_do_not_get_to_school_confirm));
        assertEquals("请选择无法到校原因", ShadowToast.getTextOfLatestToast());
        // Without a chosen reason, confirm stops at the toast and the user row still has no
        // "unarrivedReasonId".
        assertEquals(null, server.store.find("users", "userId", "1001").get("unarrivedReasonId"));
    }

    @Test
    public void schoolMienMapAndCheckInFlowAreShown() throws Exception {
        Activity mien = openTile(R.id.rl_freshman_school_mien);
        assertTrue(mien instanceof SchoolMienActivity);
        assertTrue(AppHost.tap(mien.getWindow().getDecorView(), "美丽校园"));
        Intent next = AppHost.awaitNextActivity(mien);
        assertEquals(SchoolMienDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppHost.launch(next);
        AppHost.idle(10);
        WebView page = (WebView) detail.findViewById(R.id.web_view_school_mien);
        // The detail page's HTML is handed to the WebView. The shadow records the data of the last
        // loadDataWithBaseURL call.
        assertEquals("<p>校园四季如画。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        Activity map = openTile(R.id.rl_freshman_school_map);
        assertTrue(map instanceof SchoolMapActivity);
        assertEquals(View.VISIBLE, map.findViewById(R.id.xrv_school_map).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.ll_school_map_list_no_data).getVisibility());

        Activity flow = openTile(R.id.rl_freshman_register_process);
        assertTrue(flow instanceof ReportingProcessActivity);
        // The seeded flow has no image URL, so the screen shows its no-data view.
        assertEquals(View.VISIBLE, flow.findViewById(R.id.ll_reporting_process_no_data).getVisibility());
        // Gives the first flow an image URL on the test server and then reopens the screen. This
        // turns the no-data view off and the image on.
        server.store.table("checkinFlows").get(0).addProperty("url", server.root() + "/flow.png");
        flow = openTile(R.id.rl_freshman_register_process);
        assertEquals(View.GONE, flow.findViewById(R.id.ll_reporting_process_no_data).getVisibility());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.iv_reporting_process).getVisibility());

        // Pressing the image opens a preview dialog, and its back button dismisses it.
        AppHost.press(flow.findViewById(R.id.iv_reporting_process));
        Dialog preview = ShadowDialog.getLatestDialog();
        AppHost.press(preview.findViewById(R.id.btn_preview_dialog_back));
        assertFalse(preview.isShowing());
    }

    @Test
    public void lateArrivalExplanationIsWrittenAndShown() throws Exception {
        Activity late = openTile(R.id.rl_freshman_no_on_time_register);
        AppHost.press(late.findViewById(R.id.rl_do_not_get_to_school_reason_explain_layout));
        Intent next = AppHost.awaitNextActivity(late);
        assertEquals(ReasonExplainActivity.class.getName(), next.getComponent().getClassName());
        ReasonExplainActivity explain = AppHost.launch(next);
        // An empty explanation is refused with a toast and the screen stays open.
        AppHost.press(explain.getRightBtn());
        assertEquals("请输入情况说明", ShadowToast.getTextOfLatestToast());
        ((EditText) explain.findViewById(R.id.et_do_not_get_to_school_reason_explain_input)).setText("火车晚点两天");
        AppHost.press(explain.getRightBtn());
        assertTrue(explain.isFinishing());
        // The result is handed back explicitly: the explanation screen's result code and Intent go
        // to the late-arrival screen, which then shows the entered text.
        shadowOf(late).receiveResult(next, shadowOf(explain).getResultCode(), shadowOf(explain).getResultIntent());
        assertEquals("火车晚点两天", ((TextView) late.findViewById(R.id.tv_do_not_get_to_school_reason_explain_content)).getText().toString());
    }
}
