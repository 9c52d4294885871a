package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.classanddormitory.ClassAndDormitoryActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime.DoNotGetToSchoolOnTimeActivity;
import wisdomserver.WisdomServer;

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F11: freshman services, from the service hub's tiles. */
@RunWith(RobolectricTestRunner.class)
public class FreshManServiceActivityTest {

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
        FreshManServiceActivity hub = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FreshManServiceActivity.class));
        hub.findViewById(tile).performClick();
        Activity next = AppHost.launch(AppHost.awaitNextActivity(hub));
        idle(10);
        return next;
    }

    @Test
    public void admissionNoticeIsConfirmed() throws Exception {
        server.store.find("users", "userId", "1001").addProperty("checkinNoticeConfirm", 0);
        Activity notice = openTile(R.id.rl_freshman_notice);
        assertTrue(notice instanceof AdmissionInformationActivity);
        notice.findViewById(R.id.tv_check_in_notice_confirm).performClick();
        idle(10);
        assertEquals("确认完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.find("users", "userId", "1001").get("checkinNoticeConfirm").getAsInt());
        assertTrue(notice.isFinishing());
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

        info.findViewById(R.id.rl_freshman_person_info_postal_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_update_person_info_et)).setText("abc");
        dialog.findViewById(R.id.dialog_update_person_info_confirm_tv).performClick();
        assertEquals(info.getString(R.string.freshman_person_please_input_correct_postal_code), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_update_person_info_et)).setText("200000");
        dialog.findViewById(R.id.dialog_update_person_info_confirm_tv).performClick();
        assertTrue(!dialog.isShowing());
        idle(1);
        info.findViewById(R.id.tv_rl_freshman_person_info_confirm).performClick();
        idle(10);
        assertEquals(info.getString(R.string.freshman_person_confirm_info_suc), ShadowToast.getTextOfLatestToast());
        assertEquals("200000", server.store.find("freshmanInfos", "userId", "1001").get("zip").getAsString());
    }

    @Test
    public void lateArrivalNeedsAReason() throws Exception {
        Activity late = openTile(R.id.rl_freshman_no_on_time_register);
        assertTrue(late instanceof DoNotGetToSchoolOnTimeActivity);
        late.findViewById(R.id.tv_do_not_get_to_school_confirm).performClick();
        assertEquals("请选择无法到校原因", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store.find("users", "userId", "1001").get("unarrivedReasonId"));
    }
}
