package net.ralrivel.project.wisdom.function.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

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
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.function.common.choosevideo.ChooseVideoGroupActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.filepicker.FilePickerConfigParam;
import net.ralrivel.project.wisdom.function.filepicker.XFilePickerActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReceivedDetailActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.Configs;
import wisdomserver.WisdomServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class CommonScreensTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // A phone with its card in; the app's card paths are fixed when the app starts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Configs.NOTICE_FILE_LOCAL_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/notice/file/";
        Configs.DATABASE_LOCAL_FILES_SAVE_PATH = Environment.getExternalStorageDirectory() + "/wisdom/database/files/";
        // the support FileProvider keeps the roots it first saw in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        ActivityManager.getInstance().setMainActivity(null);
        server.stop();
    }

    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** As NotifationManager builds the notification's intent for a notice. */
    private static Intent noticeNotification() {
        NoticeCmdEntity notice = new Gson().fromJson("{\"resId\": \"N1\"}", NoticeCmdEntity.class);
        notice.setNotifationType(1);
        return to(NotifationRedirectActivity.class).putExtra("notifationMessage", notice)
                .putExtra("startActivityName", NoticeReceivedDetailActivity.class.getName());
    }

    @Test
    public void aNoticeNotificationOpensTheNoticeOrStartsTheAppFirst() throws Exception {
        NotifationRedirectActivity cold = AppHost.launch(noticeNotification());
        Intent splash = shadowOf(cold).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isNotification", false));
        assertTrue(cold.isFinishing());

        ActivityManager.getInstance().setMainActivity(Robolectric.buildActivity(MainTabActivity.class).get());
        NotifationRedirectActivity warm = AppHost.launch(noticeNotification());
        Intent detail = shadowOf(warm).getNextStartedActivity();
        assertEquals(NoticeReceivedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N1", detail.getStringExtra("resId"));
    }

    /** As NoticeReceivedDetailActivity opens an attachment. */
    @Test
    public void previewsShowTheImagePositionAndOpenADownloadedFile() throws Exception {
        PreviewImageActivity images = AppHost.launch(to(PreviewImageActivity.class)
                .putExtra("imageList", new ArrayList<>(Arrays.asList(server.root() + "sfs/a.png", server.root() + "sfs/b.png")))
                .putExtra("index", 1).putExtra("showTitle", true));
        assertTrue(AppHost.visibleTexts(images).contains("预览附件(2/2)"));

        PreviewFileActivity file = AppHost.launch(to(PreviewFileActivity.class).putExtra("fileType", 7)
                .putExtra("fileName", "exam.txt").putExtra("fileUrl", server.root() + "sfs/notice/exam.txt"));
        assertTrue(AppHost.visibleTexts(file).contains("exam.txt"));
        file.findViewById(R.id.activity_notice_preview_file_open_parent).performClick();
        Intent open = AppHost.awaitNextActivity(file);
        assertTrue("" + ShadowToast.getTextOfLatestToast(), open != null);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        File saved = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH, "exam.txt");
        assertEquals("考场安排：三号楼", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        DocViewerActivity doc = AppHost.launch(to(DocViewerActivity.class).putExtra("filePath", saved.getAbsolutePath()));
        doc.onWindowFocusChanged(true);
        WebView web = find(doc.getWindow().getDecorView(), WebView.class);
        assertEquals("file://" + saved.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void filePickerReturnsTheChosenFilesUpToItsLimit() throws Exception {
        File root = Files.createTempDirectory("picker").toFile();
        for (String name : new String[] {"a.doc", "b.doc", "c.txt"}) {
            try (FileWriter writer = new FileWriter(new File(root, name))) {
                writer.write(name);
            }
        }
        FilePickerConfigParam config = new FilePickerConfigParam();
        config.rootDirectory = root.getAbsolutePath();
        config.fileTypes = new String[] {"doc"};
        config.maxNum = 1;
        config.isGreater = true;
        XFilePickerActivity picker = AppHost.launch(to(XFilePickerActivity.class).putExtra("configParam", config));
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(picker).contains("a.doc"));
        assertTrue(!AppHost.visibleTexts(picker).contains("c.txt"));

        tap(picker.getWindow().getDecorView(), "a.doc");
        tap(picker.getWindow().getDecorView(), "b.doc");
        assertEquals("最多只能选择1个文件！", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.selected_btn).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(new File(root, "a.doc").getAbsolutePath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("paths"));
    }

    /** The system's video store, as the phone's media scanner fills it. */
    public static class VideoStore extends ContentProvider {
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED});
            for (String path : PATHS) {
                cursor.addRow(new Object[] {path, 0});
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

    /** As MakeWeclassActivity asks for a video. */
    @Test
    public void videoPickerGroupsVideosByFolderAndReturnsTheChosenOne() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        File clip = new File(movies, "lesson.mp4");
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        Files.write(new File(movies, "notes.txt").toPath(), new byte[] {1});
        VideoStore.PATHS.clear();
        VideoStore.PATHS.add(clip.getAbsolutePath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(VideoStore.class));

        ChooseVideoGroupActivity picker = AppHost.launch(to(ChooseVideoGroupActivity.class));
        GridView groups = picker.findViewById(R.id.activity_choose_video_group_gridView);
        for (int i = 0; i < 20 && groups.getAdapter() == null; i++) {
            AppHost.idle();
        }
        assertEquals(1, groups.getAdapter().getCount());
        View folder = groups.getAdapter().getView(0, null, groups);
        assertTrue(tap(folder, "Movies"));
        Intent videos = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(clip.getAbsolutePath()), videos.getStringArrayListExtra("fileDataList"));

        shadowOf(picker).receiveResult(videos, android.app.Activity.RESULT_OK, new Intent().putExtra("path", clip.getAbsolutePath()));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(clip.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("path"));
    }

    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
