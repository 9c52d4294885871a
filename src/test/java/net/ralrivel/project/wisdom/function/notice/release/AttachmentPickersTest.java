/*
 * Tests the pickers a teacher uses to attach files to a notice: local files on the card,
 * downloaded files, album images by folder, and a camera photo preview. setUp starts the server,
 * mounts the card through DeviceMedia and signs in the teacher. open builds the intent the pickers
 * expect, with an empty selection list and a total size of zero. Each test checks the result code
 * and the paths handed back. The file and album pickers also check the toast shown when the
 * confirm is pressed with nothing chosen.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.Configs;
import wisdomserver.WisdomServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttachmentPickersTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        DeviceMedia.mountCard();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates the folder when needed and writes a short text into the file, so it exists with
     * content; it is returned for path checks.
     */
    private static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("附件内容 " + name);
        }
        return file;
    }

    /** As NoticeReleaseActivity's attachment dialog opens a picker with nothing chosen yet. */
    private static <T extends Activity> T open(Class<T> picker) throws Exception {
        return open(picker, "selectedList");
    }

    /**
     * The key of the empty selection list varies by picker; the album folder picker is given
     * selectedImgs. The size is put as 0L, a long.
     */
    private static <T extends Activity> T open(Class<T> picker, String selectedKey) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker);
        intent.putExtra(selectedKey, new ArrayList<String>());
        intent.putExtra("selectedAttachTotalSize", 0L);
        T activity = AppHost.launch(intent);
        AppHost.idle(6);
        return activity;
    }

    @Test
    public void localFilePickerFindsDocumentsOnTheCardAndRefusesAnEmptyChoice() throws Exception {
        // Both files share one folder; the .doc is expected in the list and the .mp3 not, so the
        // picker is checked to filter by file type.
        File plan = write(new File(Environment.getExternalStorageDirectory(), "docs"), "plan.doc");
        write(new File(Environment.getExternalStorageDirectory(), "docs"), "song.mp3");
        LocalFilesChooseAttachmentActivity picker = open(LocalFilesChooseAttachmentActivity.class);
        assertTrue(AppHost.visibleTexts(picker).contains("plan.doc"));
        assertTrue(!AppHost.visibleTexts(picker).contains("song.mp3"));

        // The confirm is pressed first with nothing ticked, to get the refusal toast.
        AppHost.press(picker.findViewById(R.id.base_header_right_image_btn));
        assertEquals("请选择文件！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "plan.doc"));
        AppHost.press(picker.findViewById(R.id.base_header_right_image_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // filePaths holds a list with only the ticked file's absolute path.
        assertEquals(Arrays.asList(plan.getAbsolutePath()), shadowOf(picker).getResultIntent().getSerializableExtra("filePaths"));
    }

    @Test
    public void databasePickerOffersDownloadedFiles() throws Exception {
        File timetable = write(new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH), "timetable.xls");
        DataBaseChooseAttachmentActivity picker = open(DataBaseChooseAttachmentActivity.class);
        // The 文件 tab is tapped and the indicator slid, so the page of downloaded files shows
        // before the file is tapped.
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "文件"));
        AppHost.slide(picker.findViewById(R.id.activity_notice_database_choose_attachment_viewPagerIndicatorView));
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "timetable.xls"));
        AppHost.press(picker.findViewById(R.id.base_header_right_image_btn));
        // This picker answers with result code 1005 rather than RESULT_OK.
        assertEquals(1005, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(timetable.getAbsolutePath()), shadowOf(picker).getResultIntent().getSerializableExtra("filePaths"));
    }

    private static File png(File dir, String name) throws Exception {
        File photo = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x30 ARGB image is compressed to PNG, so the file holds a valid image rather
            // than text.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** The album's folders, then a folder's images; the chosen image goes back to the notice. */
    @Test
    public void albumPickerReturnsTheTappedImage() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File first = png(camera, "first.png");
        File second = png(camera, "second.png");
        // Only first.png is registered with the media provider, yet the folder's intent below must
        // list two images, both files in Camera.
        DeviceMedia.serve(MediaStore.AUTHORITY, new String[]{MediaStore.Images.Media.DATA}, new Object[]{first.getAbsolutePath()});

        AlbumChooseAttachmentGroupActivity folders = open(AlbumChooseAttachmentGroupActivity.class, "selectedImgs");
        GridView folderGrid = folders.findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
        // The adapter is null until the folders have loaded; up to 100 idle calls wait for it
        // rather than a fixed count.
        for (int i = 0; i < 100 && folderGrid.getAdapter() == null; i++) {
            AppHost.idle();
        }
        assertTrue(AppHost.tap(folderGrid.getChildAt(0), "Camera"));
        // The folder is opened for a result, so the test takes that intent and launches the image
        // grid itself.
        Intent intent = shadowOf(folders).getNextStartedActivityForResult().intent;
        assertEquals(2, intent.getStringArrayListExtra("imageDataList").size());

        AlbumChooseAttachmentActivity album = AppHost.launch(intent);
        GridView grid = album.findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            AppHost.idle();
        }
        // Finished is pressed with nothing ticked, which gives the refusal toast.
        AppHost.press(album.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn));
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());

        // Child 1 is the second image in grid order, and only its path comes back.
        AppHost.press(grid.getChildAt(1).findViewById(R.id.notice_album_choose_attachment_list_item_img));
        AppHost.press(album.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn));
        assertEquals(1099, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(second.getAbsolutePath()), shadowOf(album).getResultIntent().getStringArrayListExtra("imagePaths"));

        // The grid's result is passed back to the folder screen by hand, as Android would deliver
        // it. The folder screen then sets its own code, 1001, and passes on the same paths.
        shadowOf(folders).receiveResult(intent, 1099, shadowOf(album).getResultIntent());
        assertEquals(1001, shadowOf(folders).getResultCode());
        assertEquals(Arrays.asList(second.getAbsolutePath()), shadowOf(folders).getResultIntent().getStringArrayListExtra("imagePaths"));
    }

    /** As NoticeReleaseActivity opens it after the camera returns. */
    @Test
    public void photoPreviewConfirmsTheTakenPhoto() throws Exception {
        // The photo is written to the app's cache dir and passed as photoPath, the way the
        // camera's output reaches the preview.
        File photo = png(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        PhotographChooseAttachmentActivity preview = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PhotographChooseAttachmentActivity.class)
                .putExtra("photoPath", photo.getAbsolutePath()));
        AppHost.press(preview.getRightBtn());
        assertEquals(1102, shadowOf(preview).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(preview).getResultIntent().getStringExtra("photoPath"));
        // Confirming sets code 1102 with the unchanged photoPath and also finishes the preview.
        assertTrue(preview.isFinishing());
    }
}
