/*
 * Exercises the scene-media screen of activity A501: deleting every picture of task 5001 through
 * the delete screen, the toast when task 5003 has none, and adding a photo or videos from the
 * device through chained chooser screens. Device files are put in place with DeviceMedia before
 * the screen opens, and uploads are checked through the server's sceneImages rows or a routed save
 * handler. Chooser screens hand their picks back as activity results, which the tests deliver
 * themselves with receiveResult, innermost screen first, passing each child's result code and
 * intent to its parent.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.AlbumChooseFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.AlbumChooseFileGroupActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scene's photos, adding them from the album, and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class ShowLocaleUpdateActivityTest {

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
     * Opens the scene screen for the given task with both finish-audit-state extras at 1; task
     * 5001 starts with pictures and 5003 without, as the tests that use them show.
     */
    private ShowLocaleUpdateActivity open(String taskId) throws Exception {
        ShowLocaleUpdateActivity scene = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ShowLocaleUpdateActivity.class)
                .putExtra("taskId", taskId).putExtra("activityId", "A501")
                .putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        return scene;
    }

    @Test
    public void allPhotosChosenAreDeleted() throws Exception {
        ShowLocaleUpdateActivity scene = open("5001");
        // While the task has pictures the empty-state panel is hidden.
        assertFalse(scene.findViewById(R.id.ll_show_locale_no_data).isShown());

        // With pictures present the header image button leads to the delete screen; compare
        // nothingToDeleteWithoutPhotos.
        AppHost.press(scene.findViewById(R.id.base_header_right_image_btn));
        Intent next = AppHost.awaitNextActivity(scene);
        assertEquals(ShowLocalDeleteUpdateActivity.class.getName(), next.getComponent().getClassName());
        ShowLocalDeleteUpdateActivity delete = AppHost.launch(next);
        AppHost.idle(5);
        // The first press chooses the pictures and the second deletes them, after which no
        // sceneImages row is left for task 5001.
        AppHost.press(delete.findViewById(R.id.fl_show_local_selected_no_selected_update));
        AppHost.press(delete.findViewById(R.id.rl_show_local_dele_rl_update));
        AppHost.idle(10);
        assertEquals(0, server.store.select("sceneImages", "taskId", "5001").size());
    }

    @Test
    public void nothingToDeleteWithoutPhotos() throws Exception {
        ShowLocaleUpdateActivity scene = open("5003");
        AppHost.press(scene.findViewById(R.id.base_header_right_image_btn));
        // With no pictures the same header button only toasts that there is nothing to delete.
        assertEquals("无可删除资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsUploadedToTheScene() throws Exception {
        // A png in a Camera folder gives the album one group holding one picture to choose.
        DeviceMedia.holding("Camera", "stage.png");

        ShowLocaleUpdateActivity scene = open("5003");
        // The camera button opens a dialog of sources, and its image item starts the album-group
        // screen.
        AppHost.press(scene.findViewById(R.id.ibtn_show_locale_camera));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_img));
        Intent albumsIntent = AppHost.awaitNextActivity(scene);
        assertEquals(ShowLocaleAlbumFileActivity.class.getName(), albumsIntent.getComponent().getClassName());

        ShowLocaleAlbumFileActivity albums = AppHost.launch(albumsIntent);
        GridView groups = (GridView) albums.findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
        // The group grid fills after loading, so the test idles up to 50 rounds until an adapter
        // is set and a child exists; otherwise getChildAt(0) below would be null.
        for (int i = 0; i < 50 && (groups.getAdapter() == null || groups.getChildCount() == 0); i++) {
            AppHost.idle();
        }
        AppHost.press(groups.getChildAt(0).findViewById(R.id.notice_album_choose_attachment_group_list_item_container));
        Intent photosIntent = AppHost.awaitNextActivity(albums);
        assertEquals(ShowLocaleAlbumActivity.class.getName(), photosIntent.getComponent().getClassName());

        ShowLocaleAlbumActivity photos = AppHost.launch(photosIntent);
        // Finishing with nothing chosen toasts a prompt to choose a picture.
        AppHost.press(photos.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn));
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) photos.findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        AppHost.press(grid.getChildAt(0).findViewById(R.id.notice_album_choose_attachment_list_item_img));
        AppHost.press(photos.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn));
        // With one picture chosen, finishing sets result code 1099, which is handed to the group
        // screen next.
        assertEquals(1099, shadowOf(photos).getResultCode());

        // The group screen takes the picture screen's result and finishes; then the scene screen
        // takes the group screen's result and uploads.
        shadowOf(albums).receiveResult(photosIntent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(albums.isFinishing());
        shadowOf(scene).receiveResult(albumsIntent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        AppHost.idle(10);
        // One sceneImages row for 5003 and a hidden empty panel show the upload reached both the
        // server and the screen's list.
        assertEquals(1, server.store.select("sceneImages", "taskId", "5003").size());
        assertFalse(scene.findViewById(R.id.ll_show_locale_no_data).isShown());
    }

    @Test
    public void twoVideosChosenTogetherAreSavedWithTheirOwnSizes() throws Exception {
        // two videos in one folder, of 2 KB and 5 KB
        File first = DeviceMedia.holding("Movies", "short.mp4");
        // Zero-filled arrays make the file lengths exactly 2048 and 5120 bytes, which divided by
        // 1024 give the 2 and 5 asserted at the end.
        Files.write(first.toPath(), new byte[2048]);
        File second = new File(first.getParentFile(), "long.mp4");
        Files.write(second.toPath(), new byte[5120]);
        // Both paths are served as rows of the MediaStore DATA column, so the chooser finds the
        // two videos in one folder.
        DeviceMedia.serve(MediaStore.AUTHORITY, new String[]{MediaStore.MediaColumns.DATA},
                new Object[]{first.getAbsolutePath()}, new Object[]{second.getAbsolutePath()});
        Map<String, String> savedSizes = new ConcurrentHashMap<>();
        // Each video save request is captured by this handler: it strips a leading
        // digits-and-underscore prefix from fileKey, so 1700_short becomes short, and records the
        // size parameter; the map is concurrent so handler writes and the test's reads need not
        // share a thread.
        server.route("wisdom.extra.activity.videoSaveScene", p -> {
            savedSizes.put(p.get("fileKey").replaceFirst("^[0-9]+_", ""), p.get("size"));
            return null;
        });

        ShowLocaleUpdateActivity scene = open("5003");
        AppHost.press(scene.findViewById(R.id.ibtn_show_locale_camera));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_album_video));
        Intent groupsIntent = AppHost.awaitNextActivity(scene);
        AlbumChooseFileGroupActivity groups = AppHost.launch(groupsIntent);
        GridView folders = (GridView) groups.findViewById(R.id.activity_album_choose_file_group_gridView);
        for (int i = 0; i < 50 && folders.getChildCount() == 0; i++) {
            AppHost.idle();
        }
        AppHost.press(folders.getChildAt(0).findViewById(R.id.album_choose_file_group_list_item_container));
        Intent filesIntent = AppHost.awaitNextActivity(groups);
        AlbumChooseFileActivity files = AppHost.launch(filesIntent);
        GridView videos = (GridView) files.findViewById(R.id.activity_album_choose_file_gridView);
        // Both cells are ticked before the header button returns them as one pick, which the two
        // receiveResult calls carry back to the scene.
        AppHost.press(videos.getChildAt(0).findViewById(R.id.album_choose_file_list_item_img));
        AppHost.press(videos.getChildAt(1).findViewById(R.id.album_choose_file_list_item_img));
        AppHost.press(files.findViewById(R.id.base_header_right_image_btn));
        shadowOf(groups).receiveResult(filesIntent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        shadowOf(scene).receiveResult(groupsIntent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        // The two saves arrive after the results are delivered, so the test idles up to 50 rounds
        // until both sizes are captured; if one never comes its assert sees null.
        for (int i = 0; i < 50 && savedSizes.size() < 2; i++) {
            AppHost.idle();
        }
        // Each video is reported with its own size, short as 2 and long as 5.
        assertEquals("2", savedSizes.get("short"));
        assertEquals("5", savedSizes.get("long"));
    }

    @Test
    public void aLocalVideoIsUploadedToTheSceneAndPlays() throws Exception {
        // One mp4 in a Movies folder gives the video chooser a folder with a file to pick.
        DeviceMedia.holding("Movies", "show.mp4");

        ShowLocaleUpdateActivity scene = open("5003");
        AppHost.press(scene.findViewById(R.id.ibtn_show_locale_camera));
        // The album-video item of the same dialog leads to the generic file-group chooser, not to
        // the photo album screens.
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_album_video));
        Intent groupsIntent = AppHost.awaitNextActivity(scene);
        assertEquals(AlbumChooseFileGroupActivity.class.getName(), groupsIntent.getComponent().getClassName());

        AlbumChooseFileGroupActivity groups = AppHost.launch(groupsIntent);
        GridView folders = (GridView) groups.findViewById(R.id.activity_album_choose_file_group_gridView);
        for (int i = 0; i < 50 && folders.getChildCount() == 0; i++) {
            AppHost.idle();
        }
        AppHost.press(folders.getChildAt(0).findViewById(R.id.album_choose_file_group_list_item_container));
        Intent filesIntent = AppHost.awaitNextActivity(groups);
        assertEquals(AlbumChooseFileActivity.class.getName(), filesIntent.getComponent().getClassName());

        AlbumChooseFileActivity files = AppHost.launch(filesIntent);
        // Pressing done with nothing chosen toasts the un-choose tip string; then the first cell
        // is ticked and done is pressed again.
        AppHost.press(files.findViewById(R.id.base_header_right_image_btn));
        assertEquals(files.getString(R.string.album_choose_file_un_choose_tip), ShadowToast.getTextOfLatestToast());
        AppHost.press(((GridView) files.findViewById(R.id.activity_album_choose_file_gridView)).getChildAt(0).findViewById(R.id.album_choose_file_list_item_img));
        AppHost.press(files.findViewById(R.id.base_header_right_image_btn));
        shadowOf(groups).receiveResult(filesIntent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        shadowOf(scene).receiveResult(groupsIntent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        AppHost.idle(10);
        // The uploaded video is stored as a sceneImages row, like a photo.
        assertEquals(1, server.store.select("sceneImages", "taskId", "5003").size());

        RecyclerView shown = (RecyclerView) scene.findViewById(R.id.rv_show_locale);
        View cell = null;
        // The first child holding an iv_show_locale_item view is the cell to press; children
        // without one are skipped.
        for (int i = 0; i < shown.getChildCount() && cell == null; i++) {
            cell = shown.getChildAt(i).findViewById(R.id.iv_show_locale_item);
        }
        AppHost.press(cell);
        Intent play = AppHost.awaitNextActivity(scene);
        // Pressing the video cell starts ShortVideoActivity, which must still be running after it
        // is launched.
        assertEquals(ShortVideoActivity.class.getName(), play.getComponent().getClassName());
        assertFalse(AppHost.launch(play).isFinishing());
    }
}
