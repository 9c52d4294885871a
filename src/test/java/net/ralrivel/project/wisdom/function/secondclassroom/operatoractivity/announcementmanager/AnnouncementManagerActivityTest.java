/*
 * Covers the announcement manager and release screens of task 5001 (activity A501) against a
 * WisdomServer started and signed in before each test. Manager tests go through openManager(),
 * which passes finishAuditStateTask and finishAuditStateActivity of 1. Release tests launch
 * AnnouncementReleaseActivity directly with taskId and activityId. Attachments are added by
 * pressing the first grid cell, choosing album or camera in the dialog, and handing the picker's
 * reply back through receiveResult, since Robolectric runs no real picker. Outcomes are checked in
 * server.store by title or id.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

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
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.AlbumChooseAttachmentGroupActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.PhotographChooseAttachmentActivity;
import net.ralrivel.project.wisdom.DeviceMedia;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** List, release, read and delete the announcements of an activity. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementManagerActivityTest {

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
     * Builds a new manager on each call. The release test calls it a second time to see the list
     * as loaded after the release.
     */
    private AnnouncementManagerActivity openManager() throws Exception {
        AnnouncementManagerActivity manager = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501")
                .putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        return manager;
    }

    @Test
    public void releasedAnnouncementIsStoredAndListed() throws Exception {
        AnnouncementManagerActivity manager = openManager();
        assertTrue(AppHost.visibleTexts(manager).toString(), AppHost.visibleTexts(manager).contains("报名开始"));

        // The title bar's right button opens the release screen, whose intent the test then
        // launches by hand.
        AppHost.press(manager.getRightBtn());
        AnnouncementReleaseActivity release = AppHost.launch(AppHost.awaitNextActivity(manager));
        ((EditText) release.findViewById(R.id.announcement_release_title_et)).setText("比赛改期");
        ((EditText) release.findViewById(R.id.announcement_release_content_et)).setText("决赛改到5月4日举行。");
        AppHost.press(release.findViewById(R.id.announcement_release_release_btn));
        AppHost.idle(10);

        assertEquals(release.getString(R.string.announcement_release_release_success_tip), ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the release screen closed itself after the success toast.
        assertTrue(release.isFinishing());
        assertEquals("决赛改到5月4日举行。", server.store.find("announcements", "title", "比赛改期").get("content").getAsString());
        // A new manager is opened rather than reusing the first, so the check covers what a fresh
        // load lists.
        List<String> texts = AppHost.visibleTexts(openManager());
        assertTrue(texts.toString(), texts.contains("比赛改期"));
    }

    @Test
    public void releaseNeedsATitleAndAContent() throws Exception {
        AnnouncementReleaseActivity release = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementReleaseActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501"));
        // The checks run title first: with both fields empty only the title tip shows, and with a
        // title alone the content tip shows.
        AppHost.press(release.findViewById(R.id.announcement_release_release_btn));
        assertEquals(release.getString(R.string.announcement_release_enter_title_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.announcement_release_title_et)).setText("比赛改期");
        AppHost.press(release.findViewById(R.id.announcement_release_release_btn));
        assertEquals(release.getString(R.string.announcement_release_enter_content_tip), ShadowToast.getTextOfLatestToast());
        AppHost.idle(3);
        // Idling first gives pending work time to run, so the null lookup is not made too early.
        assertNull(server.store.find("announcements", "title", "比赛改期"));
    }

    @Test
    public void anAttachmentWhoseFileIsGoneStillLetsTheAnnouncementBeSaved() throws Exception {
        AnnouncementReleaseActivity release = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementReleaseActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501"));
        GridView images = (GridView) release.findViewById(R.id.announcement_release_attachment_gv);
        // Child 0 of the attachment grid is the cell that opens the album or camera dialog.
        AppHost.press(images.getChildAt(0).findViewById(R.id.announcement_attachment_list_item_container));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.album_btn));
        Intent album = AppHost.awaitNextActivity(release);
        ArrayList<String> picked = new ArrayList<>();
        // The path points into a new temp directory where removed.png is never written, so the
        // picked file does not exist. The release must still be stored.
        picked.add(new File(Files.createTempDirectory("album").toFile(), "removed.png").getAbsolutePath());
        // The reply carries result code 1001, as in the album upload test below, with the path
        // list under imagePaths.
        shadowOf(release).receiveResult(album, 1001, new Intent().putStringArrayListExtra("imagePaths", picked));

        ((EditText) release.findViewById(R.id.announcement_release_title_et)).setText("海报");
        ((EditText) release.findViewById(R.id.announcement_release_content_et)).setText("决赛海报已出。");
        AppHost.press(release.findViewById(R.id.announcement_release_release_btn));
        AppHost.idle(10);
        assertTrue(release.isFinishing());
        assertEquals("决赛海报已出。", server.store.find("announcements", "title", "海报").get("content").getAsString());
    }

    @Test
    public void deletedAnnouncementLeavesTheStore() throws Exception {
        AnnouncementManagerActivity manager = openManager();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.announcement_manager_rv);
        // The delete control is reached by first swiping announcement_manager_list_item_sl left,
        // then pressing the delete area in the same first row.
        AppHost.swipeLeft(list.getChildAt(0).findViewById(R.id.announcement_manager_list_item_sl));
        AppHost.press(list.getChildAt(0).findViewById(R.id.announcement_manager_list_item_delete_ll));
        AppHost.idle(10);
        assertEquals(manager.getString(R.string.announcement_manager_delete_success_tip), ShadowToast.getTextOfLatestToast());
        // The first row is expected to be AN1, titled 报名开始, and it must leave both the store and
        // the screen.
        assertNull(server.store.find("announcements", "id", "AN1"));
        assertFalse(AppHost.visibleTexts(manager).contains("报名开始"));
    }

    @Test
    public void aListedAnnouncementOpensItsDetail() throws Exception {
        AnnouncementManagerActivity manager = openManager();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.announcement_manager_rv);
        AppHost.press(list.getChildAt(0).findViewById(R.id.announcement_manager_list_item_container));
        Intent next = AppHost.awaitNextActivity(manager);
        assertEquals(AnnouncementDetailActivity.class.getName(), next.getComponent().getClassName());
        AnnouncementDetailActivity detail = AppHost.launch(next);
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(detail);
        // The detail shows the full content of the first listed announcement together with the
        // name 李老师.
        assertTrue(texts.toString(), texts.contains("歌手大赛开始报名，欢迎参加。"));
        assertTrue(texts.contains("李老师"));
    }

    @Test
    public void anImagePickedFromTheAlbumIsUploadedWithTheAnnouncement() throws Exception {
        File image = Files.createTempFile("poster", ".png").toFile();
        // Three bytes make the picked file exist and be non-empty, unlike the removed.png case
        // above.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        AnnouncementReleaseActivity release = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementReleaseActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501"));
        GridView images = (GridView) release.findViewById(R.id.announcement_release_attachment_gv);
        AppHost.press(images.getChildAt(0).findViewById(R.id.announcement_attachment_list_item_container));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.album_btn));
        Intent album = AppHost.awaitNextActivity(release);
        assertEquals(AlbumChooseAttachmentGroupActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getAbsolutePath());
        shadowOf(release).receiveResult(album, 1001, new Intent().putStringArrayListExtra("imagePaths", picked));
        // One picked image gives the grid adapter a count of 2.
        assertEquals(2, images.getAdapter().getCount());

        ((EditText) release.findViewById(R.id.announcement_release_title_et)).setText("海报");
        ((EditText) release.findViewById(R.id.announcement_release_content_et)).setText("决赛海报已出。");
        AppHost.press(release.findViewById(R.id.announcement_release_release_btn));
        AppHost.idle(10);
        assertTrue(release.isFinishing());
        // The stored announcement's imageList must hold exactly the one uploaded image.
        assertEquals(1, server.store.find("announcements", "title", "海报").getAsJsonArray("imageList").size());
    }

    @Test
    public void aPhotoTakenIsConfirmedAndUploadedWithTheAnnouncement() throws Exception {
        // Storage is reported as mounted before launch, so the screen sees mounted storage from
        // its start.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AnnouncementReleaseActivity release = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementReleaseActivity.class)
                .putExtra("taskId", "5001").putExtra("activityId", "A501"));
        // the screen keeps the storage it found when its class was first loaded, maybe by an earlier test of this run
        java.lang.reflect.Field sdcard = AnnouncementReleaseActivity.class.getDeclaredField("FILE_SDCARD");
        sdcard.setAccessible(true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(((File) sdcard.get(null)).toPath());
        DeviceMedia.forgetFileProviderRoots();

        GridView images = (GridView) release.findViewById(R.id.announcement_release_attachment_gv);
        AppHost.press(images.getChildAt(0).findViewById(R.id.announcement_attachment_list_item_container));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.photograph_btn));
        Intent camera = AppHost.awaitNextActivity(release);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera reply is RESULT_OK with no data Intent. The screen must then start
        // PhotographChooseAttachmentActivity with a photoPath extra.
        shadowOf(release).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Intent confirm = AppHost.awaitNextActivity(release);
        assertEquals(PhotographChooseAttachmentActivity.class.getName(), confirm.getComponent().getClassName());
        File photo = new File(confirm.getStringExtra("photoPath"));
        // No camera runs, so the test writes the photo at photoPath, creating its folder first,
        // before the preview opens.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        PhotographChooseAttachmentActivity preview = AppHost.launch(confirm);
        AppHost.press(preview.getRightBtn());
        // The preview's result code and Intent are forwarded to the release screen by hand,
        // because Robolectric does not pass results between activities.
        shadowOf(release).receiveResult(confirm, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(2, images.getAdapter().getCount());
        ((EditText) release.findViewById(R.id.announcement_release_title_et)).setText("现场照片");
        ((EditText) release.findViewById(R.id.announcement_release_content_et)).setText("彩排现场。");
        AppHost.press(release.findViewById(R.id.announcement_release_release_btn));
        AppHost.idle(10);
        // The taken photo ends up as the single entry of imageList.
        assertEquals(1, server.store.find("announcements", "title", "现场照片").getAsJsonArray("imageList").size());
    }
}
