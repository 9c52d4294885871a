/*
 * Drives the organiser's dashboard for task 5001 (activity A501), and its introduction screen,
 * against a per-test WisdomServer. Most tests go through open(), then press a control and read the
 * next started Intent with AppHost.awaitNextActivity. Replies from picker screens are fed back by
 * hand through Robolectric's receiveResult. Outcomes are checked in server.store, or through a
 * route installed on the server before the screen opens.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.AlbumChooseFileGroupActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.MemberManagerActivity2;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit.NewTeamAuditActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShowLocaleAlbumFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShowLocaleUpdateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.StartSignActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser's dashboard of an activity and its introduction. */
@RunWith(RobolectricTestRunner.class)
public class ActiveDetailOperatorActivityTest {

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

    /**
     * memberNum 2 and maxMemberNum 50 differ, so a forwarded count shows which of the two the
     * screen passed on. The cover URL is built from server.root() so that it points at this test's
     * server.
     */
    private ActiveDetailOperatorActivity open() throws Exception {
        ActiveDetailOperatorActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveDetailOperatorActivity.class)
                .putExtra("activityId", "A501").putExtra("taskId", "5001").putExtra("memberNum", 2)
                .putExtra("maxMemberNum", 50).putExtra("imageUrl", server.root() + "sfs/cover-5001.jpg"));
        AppHost.idle(5);
        return detail;
    }

    @Test
    public void dashboardShowsTheTaskAndStartsASignIn() throws Exception {
        ActiveDetailOperatorActivity detail = open();
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("校园歌手大赛"));
        assertTrue(texts.contains("李老师"));
        assertTrue(texts.contains("周老师"));

        AppHost.press(detail.findViewById(R.id.btn_active_detail_start_sign));
        Intent next = AppHost.awaitNextActivity(detail);
        assertEquals(StartSignActivity.class.getName(), next.getComponent().getClassName());
        // MaxMemberNum on the sign-in intent must be 2, which is the memberNum extra from open(),
        // not the maxMemberNum of 50.
        assertEquals(2, next.getIntExtra("MaxMemberNum", 0));
    }

    @Test
    public void anOpenSignInIsEndedBeforeANewOne() throws Exception {
        // Seeds a type 1 rollcall for task 5001 with isFinish 2 before open(), so it is already in
        // the store when the dashboard loads.
        JsonObject open = new JsonObject();
        open.addProperty("taskId", "5001");
        open.addProperty("type", 1);
        open.addProperty("isFinish", 2);
        open.addProperty("startTime", "2026-05-02 09:00:00");
        server.store.insert("rollcalls", "rollcallId", open);
        ActiveDetailOperatorActivity detail = open();

        AppHost.press(detail.findViewById(R.id.btn_active_detail_start_sign));
        AppHost.idle(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The tap is asserted, so a dialog without a 确认 button fails here rather than later while
        // waiting for the next activity.
        assertTrue(AppHost.tap(dialog.getWindow().getDecorView(), "确认"));
        Intent next = AppHost.awaitNextActivity(detail);
        assertEquals(StartSignActivity.class.getName(), next.getComponent().getClassName());
        // Confirming must turn the seeded rollcall's isFinish from 2 into 1 before
        // StartSignActivity is started.
        assertEquals(1, open.get("isFinish").getAsInt());
    }

    @Test
    public void introductionShowsTheActivitysDetails() throws Exception {
        OperatorActiveIntroductionActivity intro = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OperatorActiveIntroductionActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501").putExtra("className", "校园歌手大赛").putExtra("headerImageUrl", server.root() + "sfs/cover-5001.jpg"));
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(intro);
        assertTrue(texts.toString(), texts.contains("HD5001"));
        assertTrue(texts.contains("文体活动"));
        assertTrue(texts.contains("计算机学院"));
        assertTrue(texts.contains("参赛选手2.0分，工作人员1.5分"));
        // The count comes from the adapter, not from the children on screen, so rows scrolled out
        // of view still count toward the expected 2.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) intro.findViewById(R.id.operator_introduction_tab_reward_rv)).getAdapter().getItemCount());
    }

    @Test
    public void aScenePhotoFromTheAlbumIsUploadedAndTheSceneOpens() throws Exception {
        java.io.File photo = DeviceMedia.holding("Camera", "stage.png");
        // The scene image count is taken before the dashboard opens, so the final check allows
        // exactly one new row: before + 1.
        int before = server.store.select("sceneImages", "taskId", "5001").size();
        ActiveDetailOperatorActivity detail = open();
        AppHost.press(detail.findViewById(R.id.iv_active_detail_operator_camara));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_img));
        Intent album = AppHost.awaitNextActivity(detail);
        assertEquals(ShowLocaleAlbumFileActivity.class.getName(), album.getComponent().getClassName());

        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Robolectric opens no real album screen. Its RESULT_OK reply, holding one path under
        // imagePaths, is therefore delivered to the dashboard directly, and the upload and the
        // scene screen must follow from it.
        shadowOf(detail).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagePaths", picked));
        Intent scene = AppHost.awaitNextActivity(detail);
        assertEquals(ShowLocaleUpdateActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals(before + 1, server.store.select("sceneImages", "taskId", "5001").size());
    }

    @Test
    public void twoVideosChosenTogetherAreSavedWithTheirOwnSizes() throws Exception {
        // two videos of 2 KB and 5 KB, as the file picker returns them
        java.io.File first = DeviceMedia.holding("Movies", "short.mp4");
        // 2048 and 5120 bytes. The sizes asserted at the end are these counts divided by 1024,
        // that is 2 and 5, so each file must keep its own size through the multi-file save.
        java.nio.file.Files.write(first.toPath(), new byte[2048]);
        java.io.File second = new java.io.File(first.getParentFile(), "long.mp4");
        java.nio.file.Files.write(second.toPath(), new byte[5120]);
        // A ConcurrentHashMap, because the route may be called off the test thread while the test
        // thread polls size().
        java.util.Map<String, String> savedSizes = new java.util.concurrent.ConcurrentHashMap<>();
        // Installed before open(), so every save the dashboard sends is recorded. The size is
        // stored under the fileKey with its leading digits and underscore removed, e.g. 42_short
        // becomes short.
        server.route("wisdom.extra.activity.videoSaveScene", p -> {
            savedSizes.put(p.get("fileKey").replaceFirst("^[0-9]+_", ""), p.get("size"));
            return null;
        });
        ActiveDetailOperatorActivity detail = open();
        AppHost.press(detail.findViewById(R.id.iv_active_detail_operator_camara));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_album_video));
        Intent files = AppHost.awaitNextActivity(detail);
        assertEquals(AlbumChooseFileGroupActivity.class.getName(), files.getComponent().getClassName());

        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(first.getAbsolutePath());
        picked.add(second.getAbsolutePath());
        shadowOf(detail).receiveResult(files, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("filePaths", picked));
        // Polls for up to 50 idle rounds until both saves have arrived. If one never comes, the
        // loop still ends, and the assertion below fails on null.
        for (int i = 0; i < 50 && savedSizes.size() < 2; i++) {
            AppHost.idle();
        }
        assertEquals("2", savedSizes.get("short"));
        assertEquals("5", savedSizes.get("long"));
    }

    @Test
    public void memberManagementReachesTheTeamSignUpAudit() throws Exception {
        ActiveDetailOperatorActivity detail = open();
        // Every grid cell uses rl_active_detail_operator_menber_manager for its clickable area.
        // The cell is therefore found by its 成员管理 label first, and the id is looked up only inside
        // it.
        AppHost.press(AppHost.rowWithText((android.view.ViewGroup) detail.findViewById(R.id.gv_active_detail_operator), "成员管理")
                .findViewById(R.id.rl_active_detail_operator_menber_manager));
        MemberManagerActivity2 members = AppHost.open(AppHost.awaitNextActivity(detail), MemberManagerActivity2.class);
        // The 团队 tab is tapped and the window slid before team_tab_new_member_review_rl is
        // pressed. The resulting audit intent must carry taskId 5001.
        assertTrue(AppHost.tap(members.getWindow().getDecorView(), "团队"));
        AppHost.slide(members.getWindow().getDecorView());
        AppHost.press(members.findViewById(R.id.team_tab_new_member_review_rl));
        Intent audit = AppHost.awaitNextActivity(members);
        assertEquals(NewTeamAuditActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("5001", audit.getStringExtra("taskId"));
    }
}
