package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.Configs;
import wisdomserver.WisdomServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class AttachmentPickersTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // A phone with its card in; the app's card paths are fixed when the app starts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Configs.NOTICE_FILE_LOCAL_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/notice/file/";
        Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/database/images/";
        Configs.DATABASE_LOCAL_FILES_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/database/files/";
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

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

    private static <T extends Activity> T open(Class<T> picker, String selectedKey) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker);
        intent.putExtra(selectedKey, new ArrayList<String>());
        intent.putExtra("selectedAttachTotalSize", 0L);
        T activity = AppHost.launch(intent);
        for (int i = 0; i < 6; i++) {
            AppHost.idle();
        }
        return activity;
    }

    private static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void localFilePickerFindsDocumentsOnTheCardAndRefusesAnEmptyChoice() throws Exception {
        File plan = write(new File(Environment.getExternalStorageDirectory(), "docs"), "plan.doc");
        write(new File(Environment.getExternalStorageDirectory(), "docs"), "song.mp3");
        LocalFilesChooseAttachmentActivity picker = open(LocalFilesChooseAttachmentActivity.class);
        assertTrue(AppHost.visibleTexts(picker).contains("plan.doc"));
        assertTrue(!AppHost.visibleTexts(picker).contains("song.mp3"));

        picker.findViewById(R.id.base_header_right_image_btn).performClick();
        assertEquals("请选择文件！", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(picker.getWindow().getDecorView(), "plan.doc"));
        picker.findViewById(R.id.base_header_right_image_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(plan.getAbsolutePath()), shadowOf(picker).getResultIntent().getSerializableExtra("filePaths"));
    }

    @Test
    public void databasePickerOffersDownloadedFiles() throws Exception {
        File timetable = write(new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH), "timetable.xls");
        DataBaseChooseAttachmentActivity picker = open(DataBaseChooseAttachmentActivity.class);
        assertTrue(tap(picker.getWindow().getDecorView(), "文件"));
        for (int i = 0; i < 6; i++) {
            AppHost.idle();
        }
        assertTrue(tap(picker.getWindow().getDecorView(), "timetable.xls"));
        picker.findViewById(R.id.base_header_right_image_btn).performClick();
        assertEquals(1005, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(timetable.getAbsolutePath()), shadowOf(picker).getResultIntent().getSerializableExtra("filePaths"));
    }

    private static File png(File dir, String name) throws Exception {
        File photo = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** The system's image store, as the phone's media scanner fills it. */
    public static class ImageStore extends ContentProvider {
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The album's folders, then a folder's images; the chosen image goes back to the notice. */
    @Test
    public void albumPickerReturnsTheTappedImage() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File first = png(camera, "first.png");
        File second = png(camera, "second.png");
        ImageStore.PATHS.clear();
        ImageStore.PATHS.add(first.getAbsolutePath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(ImageStore.class));

        AlbumChooseAttachmentGroupActivity folders = open(AlbumChooseAttachmentGroupActivity.class, "selectedImgs");
        GridView folderGrid = folders.findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
        for (int i = 0; i < 20 && folderGrid.getAdapter() == null; i++) {
            AppHost.idle();
        }
        assertTrue(tap(folderGrid.getAdapter().getView(0, null, folderGrid), "Camera"));
        Intent intent = shadowOf(folders).getNextStartedActivityForResult().intent;
        assertEquals(2, intent.getStringArrayListExtra("imageDataList").size());

        AlbumChooseAttachmentActivity album = AppHost.launch(intent);
        GridView grid = album.findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        for (int i = 0; i < 20 && grid.getAdapter() == null; i++) {
            AppHost.idle();
        }
        album.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn).performClick();
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.notice_album_choose_attachment_list_item_img).performClick();
        album.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn).performClick();
        assertEquals(1099, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(second.getAbsolutePath()), shadowOf(album).getResultIntent().getStringArrayListExtra("imagePaths"));

        shadowOf(folders).receiveResult(intent, 1099, shadowOf(album).getResultIntent());
        assertEquals(1001, shadowOf(folders).getResultCode());
        assertEquals(Arrays.asList(second.getAbsolutePath()), shadowOf(folders).getResultIntent().getStringArrayListExtra("imagePaths"));
    }

    /** As NoticeReleaseActivity opens it after the camera returns. */
    @Test
    public void photoPreviewConfirmsTheTakenPhoto() throws Exception {
        File photo = png(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        PhotographChooseAttachmentActivity preview = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PhotographChooseAttachmentActivity.class)
                .putExtra("photoPath", photo.getAbsolutePath()));
        preview.getRightBtn().performClick();
        assertEquals(1102, shadowOf(preview).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(preview).getResultIntent().getStringExtra("photoPath"));
        assertTrue(preview.isFinishing());
    }
}
