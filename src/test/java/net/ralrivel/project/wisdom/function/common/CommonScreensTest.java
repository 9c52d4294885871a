/*
 * Tests shared screens as student 13800000001: the notification redirect, the image and file
 * previews with the document viewer, the file picker and the video picker. setUp mounts the device
 * card, which points the save paths in Configs at it, and clears the support FileProvider's cached
 * roots before signing in. This means files are saved and shared under this test's storage.
 * tearDown clears the main activity held by ActivityManager and stops the server. The find helper
 * returns the first view of a class in a depth-first walk of the tree.
 */
package net.ralrivel.project.wisdom.function.common;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceMedia;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        DeviceMedia.mountCard();
        DeviceMedia.forgetFileProviderRoots();
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // The warm-start check registers a main activity. Clearing it lets a later test take the
        // cold-start path.
        ActivityManager.getInstance().setMainActivity(null);
        server.stop();
    }

    /** As NotifationManager builds the notification's intent for a notice. */
    private static Intent noticeNotification() {
        // The notice is built from JSON that holds only resId N1 and is given notification type 1.
        // It travels as notifationMessage, together with the class name of the screen to open.
        NoticeCmdEntity notice = new Gson().fromJson("{\"resId\": \"N1\"}", NoticeCmdEntity.class);
        notice.setNotifationType(1);
        return AppHost.to(NotifationRedirectActivity.class).putExtra("notifationMessage", notice)
                .putExtra("startActivityName", NoticeReceivedDetailActivity.class.getName());
    }

    @Test
    public void aNoticeNotificationOpensTheNoticeOrStartsTheAppFirst() throws Exception {
        // With no main activity registered, the redirect must start SplashActivity with
        // isNotification set and then finish itself.
        NotifationRedirectActivity cold = AppHost.launch(noticeNotification());
        Intent splash = shadowOf(cold).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isNotification", false));
        assertTrue(cold.isFinishing());

        // A main activity that is built but never started is enough for the second redirect to go
        // straight to NoticeReceivedDetailActivity with the notice's resId.
        ActivityManager.getInstance().setMainActivity(Robolectric.buildActivity(MainTabActivity.class).get());
        NotifationRedirectActivity warm = AppHost.launch(noticeNotification());
        Intent detail = shadowOf(warm).getNextStartedActivity();
        assertEquals(NoticeReceivedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N1", detail.getStringExtra("resId"));
    }

    /** As NoticeReceivedDetailActivity opens an attachment. */
    @Test
    public void previewsShowTheImagePositionAndOpenADownloadedFile() throws Exception {
        // Index 1 of a two-image list must show as 预览附件(2/2), a one-based position over the count.
        PreviewImageActivity images = AppHost.launch(AppHost.to(PreviewImageActivity.class)
                .putExtra("imageList", new ArrayList<>(Arrays.asList(server.root() + "sfs/scene-1.jpg", server.root() + "sfs/scene-2.jpg")))
                .putExtra("index", 1).putExtra("showTitle", true));
        assertTrue(AppHost.visibleTexts(images).contains("预览附件(2/2)"));

        PreviewFileActivity file = AppHost.launch(AppHost.to(PreviewFileActivity.class).putExtra("fileType", 7)
                .putExtra("fileName", "exam.txt").putExtra("fileUrl", server.root() + "sfs/notice/exam.txt"));
        assertTrue(AppHost.visibleTexts(file).contains("exam.txt"));
        // Pressing open must save the server's exam.txt into
        // Configs.DATABASE_LOCAL_FILES_SAVE_PATH, the card path set in setUp, and start an
        // ACTION_VIEW intent of type text/plain.
        AppHost.press(file.findViewById(R.id.activity_notice_preview_file_open_parent));
        Intent open = AppHost.awaitNextActivity(file);
        // The latest toast text serves as the failure message, so a failed open shows why no
        // intent was started.
        assertTrue("" + ShadowToast.getTextOfLatestToast(), open != null);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        File saved = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH, "exam.txt");
        assertEquals("考场安排：三号楼", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        DocViewerActivity doc = AppHost.launch(AppHost.to(DocViewerActivity.class).putExtra("filePath", saved.getAbsolutePath()));
        // The focus change is delivered by hand; only after it is the WebView's last loaded URL
        // checked to be the saved file.
        doc.onWindowFocusChanged(true);
        WebView web = find(doc.getWindow().getDecorView(), WebView.class);
        assertEquals("file://" + saved.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void filePickerReturnsTheChosenFilesUpToItsLimit() throws Exception {
        // The three files go in a fresh temp folder. Only the two .doc files match fileTypes, so
        // c.txt must not be listed.
        File root = Files.createTempDirectory("picker").toFile();
        for (String name : new String[] {"a.doc", "b.doc", "c.txt"}) {
            try (FileWriter writer = new FileWriter(new File(root, name))) {
                writer.write(name);
            }
        }
        FilePickerConfigParam config = new FilePickerConfigParam();
        config.rootDirectory = root.getAbsolutePath();
        config.fileTypes = new String[] {"doc"};
        // With maxNum 1, the second tap, on b.doc, must be refused with a toast, and only a.doc is
        // returned under paths.
        config.maxNum = 1;
        config.isGreater = true;
        XFilePickerActivity picker = AppHost.launch(AppHost.to(XFilePickerActivity.class).putExtra("configParam", config));
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(picker).contains("a.doc"));
        assertTrue(!AppHost.visibleTexts(picker).contains("c.txt"));

        AppHost.tap(picker.getWindow().getDecorView(), "a.doc");
        AppHost.tap(picker.getWindow().getDecorView(), "b.doc");
        assertEquals("最多只能选择1个文件！", ShadowToast.getTextOfLatestToast());
        AppHost.press(picker.findViewById(R.id.selected_btn));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(new File(root, "a.doc").getAbsolutePath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("paths"));
    }

    /** As MakeWeclassActivity asks for a video. */
    @Test
    public void videoPickerGroupsVideosByFolderAndReturnsTheChosenOne() throws Exception {
        // The clip is written under the mounted card's Movies folder and served from the media
        // store with DATA and DATE_ADDED. notes.txt lies beside it on disk but is no served row.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        File clip = new File(movies, "lesson.mp4");
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        Files.write(new File(movies, "notes.txt").toPath(), new byte[] {1});
        DeviceMedia.serve(MediaStore.AUTHORITY, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED}, new Object[]{clip.getAbsolutePath(), 0});

        ChooseVideoGroupActivity picker = AppHost.launch(AppHost.to(ChooseVideoGroupActivity.class));
        GridView groups = picker.findViewById(R.id.activity_choose_video_group_gridView);
        // The grid gets its adapter only once the picker has loaded. Up to 100 idle rounds wait
        // for it, and the count line below stops the test if none arrives.
        for (int i = 0; i < 100 && groups.getAdapter() == null; i++) {
            AppHost.idle();
        }
        assertEquals(1, groups.getAdapter().getCount());
        View folder = groups.getChildAt(0);
        assertTrue(AppHost.tap(folder, "Movies"));
        // Tapping the Movies folder must start the video list for a result, with the folder's one
        // clip in fileDataList.
        Intent videos = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(clip.getAbsolutePath()), videos.getStringArrayListExtra("fileDataList"));

        // The video list's answer is fed back as RESULT_OK with a path. The group picker must pass
        // that path on as its own result.
        shadowOf(picker).receiveResult(videos, android.app.Activity.RESULT_OK, new Intent().putExtra("path", clip.getAbsolutePath()));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(clip.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("path"));
    }

    /**
     * Checks the root first, then each child in order, recursively. It returns the first match, or
     * null when no view in the tree is of the type.
     */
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

}
