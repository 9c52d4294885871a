/*
 * Covers the rollcall flow of task 5001: the manager screen's history and start button, a QR
 * rollcall started and later ended, radar rollcalls with the default or a chosen timer, and a
 * member marked as signed by hand from a finished rollcall's list. Tests either seed rows into the
 * rollcalls and userRollcalls tables of the server store and open a screen on them, or drive
 * screens and read back what was inserted. Started screens are caught as intents and launched by
 * the test, except SignResultActivity in the counting test, which is built with an
 * ActivityController so its polling can be stopped by destroying it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sign-in history, a QR sign-in started, followed live and ended, and a member set as signed by hand. */
@RunWith(RobolectricTestRunner.class)
public class SignManagerActivityTest {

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

    @Test
    public void historyIsShownAndAQrSignInStarts() throws Exception {
        // maxMemberNum given here is passed on to StartSignActivity under the key MaxMemberNum, so
        // the two spellings must be kept apart.
        SignManagerActivity manager = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SignManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("maxMemberNum", 2).putExtra("activityId", "A501")
                .putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        assertTrue(AppHost.visibleTexts(manager).toString(), AppHost.visibleTexts(manager).contains("2026-05-01"));

        AppHost.press(manager.findViewById(R.id.tv_sign_manager_start_sign));
        Intent startIntent = AppHost.awaitNextActivity(manager);
        assertEquals(2, startIntent.getIntExtra("MaxMemberNum", 0));
        StartSignActivity start = AppHost.launch(startIntent);
        // The QR tab is chosen by its label and slid into view before its start button is pressed.
        assertTrue(AppHost.tap(start.getWindow().getDecorView(), "二维码签到"));
        AppHost.slide(start.getWindow().getDecorView());
        AppHost.press(start.findViewById(R.id.tv_sign_qrcode_start));
        Intent result = AppHost.awaitNextActivity(start);

        // The result screen receives the new rollcall's id as QrcodeRollcallId; the stored row has
        // type 1, against type 2 for the radar rollcalls below, and isFinish 2 while open.
        assertEquals(SignResultActivity.class.getName(), result.getComponent().getClassName());
        String rollcallId = result.getStringExtra("QrcodeRollcallId");
        JsonObject rollcall = server.store.find("rollcalls", "rollcallId", rollcallId);
        assertEquals(2, rollcall.get("isFinish").getAsInt());
        assertEquals(1, rollcall.get("type").getAsInt());

        // The back arrow finishes the manager screen.
        AppHost.press(manager.findViewById(R.id.iv_sign_manager_back));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void anAbsentMemberIsSetAsSignedByHand() throws Exception {
        // The finished-member list is opened directly for rollcall RC1 with its start and end
        // times.
        SignedFinishedMemberListActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SignedFinishedMemberListActivity.class)
                .putExtra("activityId", "A501").putExtra("taskId", "5001").putExtra("SignManagerRollcallId", "RC1").putExtra("flag", "3")
                .putExtra("startTime", "2026-05-01 09:05:00").putExtra("endTime", "2026-05-01 09:20:00")
                .putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.contains("王五"));

        ListView rows = (ListView) list.findViewById(R.id.lv_signed_finished_member_list);
        View absent = null;
        // Rows are matched by their name text, and the set-as-signed control of the matching row
        // is kept for the press.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tv_sign_finish_result_lv_item_name);
            if ("王五".equals(name.getText().toString())) {
                absent = rows.getChildAt(i).findViewById(R.id.tv_sign_finish_result_signed_setting);
            }
        }
        assertNotNull(absent);
        AppHost.press(absent);
        AppHost.idle(5);
        // After the hand sign-in press, RC1 is expected to have two userRollcalls rows.
        assertEquals(2, server.store.select("userRollcalls", "rollcallId", "RC1").size());
    }

    @Test
    public void anOpenQrSignInCountsItsSignedMembersAndIsEnded() throws Exception {
        // An open QR rollcall (type 1, isFinish 2) is seeded with one signed user, so the result
        // screen should count 1 out of a maximum of 2.
        JsonObject open = new JsonObject();
        open.addProperty("taskId", "5001");
        open.addProperty("type", 1);
        open.addProperty("isFinish", 2);
        open.addProperty("startTime", "2026-05-02 09:00:00");
        // insert returns the key generated for rollcallId, which links the signed-user row and the
        // screen's extra to this rollcall.
        String rollcallId = server.store.insert("rollcalls", "rollcallId", open);
        JsonObject signed = new JsonObject();
        signed.addProperty("rollcallId", rollcallId);
        signed.addProperty("userId", "1001");
        signed.addProperty("createTime", "2026-05-02 09:01:00");
        server.store.insert("userRollcalls", "id", signed);

        // built here so that its destroy stops the 3-second count polling when the test ends
        ActivityController<SignResultActivity> page = Robolectric.buildActivity(SignResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignResultActivity.class)
                .putExtra("value", "QecodePage").putExtra("QrcodeRollcallId", rollcallId).putExtra("QrcodePathUrl", "")
                .putExtra("MaxMemberNum", 2).putExtra("taskId", "5001").putExtra("activityId", "A501").putExtra("startTime", "2026-05-02 09:00:00")).setup();
        // The count text starts empty and is filled from a server reply, so the test idles up to
        // 50 rounds for it.
        SignResultActivity result = page.get();
        TextView signedNum = (TextView) result.findViewById(R.id.tv_sign_result_sign_finished_number);
        for (int i = 0; i < 50 && signedNum.getText().length() == 0; i++) {
            AppHost.idle();
        }
        assertEquals("1", signedNum.getText().toString());
        // The total is shown as a slash followed by MaxMemberNum, here 2.
        assertEquals("/2", ((TextView) result.findViewById(R.id.tv_sign_result_sign_total_member_number)).getText().toString());

        // The bottom bar opens the signed-member list, which shows the seeded user.
        AppHost.press(result.findViewById(R.id.rl_bottom_sign_result));
        Intent listIntent = AppHost.awaitNextActivity(result);
        assertEquals(SignedMemberListActivity.class.getName(), listIntent.getComponent().getClassName());
        SignedMemberListActivity list = AppHost.launch(listIntent);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("张三"));

        // Ending is confirmed in a dialog; it writes isFinish 1 and returns to the manager,
        // carrying the maximum back under the lower-case key maxMemberNum.
        AppHost.press(result.getRightBtn());
        assertTrue(AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        Intent manager = AppHost.awaitNextActivity(result);
        assertEquals(SignManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals(2, manager.getIntExtra("maxMemberNum", 0));
        assertEquals(1, server.store.find("rollcalls", "rollcallId", rollcallId).get("isFinish").getAsInt());
        page.destroy();

        // the signed list polls every 3 s until a reply fails: once the sign-in is gone it says so and stops
        server.store.table("rollcalls").remove(server.store.find("rollcalls", "rollcallId", rollcallId));
        // Up to 200 idle rounds are allowed for the failing poll and its toast to appear.
        for (int i = 0; i < 200 && !"签到不存在".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("签到不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRadarSignInStartsAfterTheLocationWaitWithTheDefaultFiveMinutes() throws Exception {
        StartSignActivity start = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StartSignActivity.class)
                .putExtra("taskId", "5001").putExtra("MaxMemberNum", 2).putExtra("activityId", "A501"));
        // The radar start waits for a location before the rollcall is created, so the test polls
        // for a started activity for up to 80 rounds instead of one fixed wait.
        AppHost.idle(2);
        AppHost.press(start.findViewById(R.id.tv_sign_radar_start));
        Intent result = null;
        for (int i = 0; i < 80 && result == null; i++) {
            result = org.robolectric.Shadows.shadowOf(start).getNextStartedActivity();
            AppHost.idle();
        }
        assertNotNull(result);
        assertEquals(SignResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("RadarPage", result.getStringExtra("value"));
        // With no time chosen, the rollcall is stored with type 2 and timer "5".
        JsonObject rollcall = server.store.find("rollcalls", "rollcallId", result.getStringExtra("RadarRollcallId"));
        assertEquals(2, rollcall.get("type").getAsInt());
        assertEquals("5", rollcall.get("timer").getAsString());
    }

    @Test
    public void aRadarSignInTakesTheTimeChosenInThePopup() throws Exception {
        StartSignActivity start = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StartSignActivity.class)
                .putExtra("taskId", "5001").putExtra("MaxMemberNum", 2).putExtra("activityId", "A501"));
        AppHost.idle(2);
        AppHost.press(start.findViewById(R.id.tv_start_sign_time_setting));
        AppHost.idle(2);
        // The time popup is held in the private field mPopWindow, read by reflection so its
        // content view can be searched for the ten-minute label.
        java.lang.reflect.Field popup = StartSignActivity.class.getDeclaredField("mPopWindow");
        popup.setAccessible(true);
        assertTrue(AppHost.tap(((android.widget.PopupWindow) popup.get(start)).getContentView(), "10 分钟"));
        AppHost.press(start.findViewById(R.id.tv_sign_radar_start));
        Intent result = null;
        for (int i = 0; i < 80 && result == null; i++) {
            result = org.robolectric.Shadows.shadowOf(start).getNextStartedActivity();
            AppHost.idle();
        }
        assertNotNull(result);
        // The chosen label reaches the stored rollcall as timer "10".
        assertEquals("10", server.store.find("rollcalls", "rollcallId", result.getStringExtra("RadarRollcallId")).get("timer").getAsString());
    }
}
