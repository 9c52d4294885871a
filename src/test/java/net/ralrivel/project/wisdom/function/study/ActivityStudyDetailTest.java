/*
 * Plays a course video from the course study screen while the app's LocalVideoService runs on a
 * port picked for the test. The seeded video's address is first rewritten to one with no extension
 * in its last segment. setUp swaps the static FileUtil.port, and tearDown puts it back after
 * destroying the service, so later tests see the value they started with.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.webserver.FileUtil;
import net.ralrivel.project.wisdom.webserver.LocalVideoService;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;

/** A course video played from the course study screen, its address asked of the app's local video server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStudyDetailTest {

    private WisdomServer server;
    private ServiceController<LocalVideoService> videoServer;
    /**
     * Captured when the test instance is built, before setUp changes FileUtil.port, so tearDown
     * can restore it.
     */
    private final int videoServerPort = FileUtil.port;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
        // Port 0 makes the OS hand out any free port. Try-with-resources closes the socket before
        // the service is created, which leaves the port free for the service.
        try (ServerSocket free = new ServerSocket(0)) {
            FileUtil.port = free.getLocalPort();
        }
        // Created only after the port has been chosen.
        videoServer = Robolectric.buildService(LocalVideoService.class).create();
    }

    @After
    public void tearDown() {
        // Destroys the service before the port field is restored, then stops the app server.
        videoServer.destroy();
        FileUtil.port = videoServerPort;
        server.stop();
    }

    @Test
    public void aVideoWhoseNameHasNoExtensionPlaysFromItsOnlineAddress() throws Exception {
        // the video's address has dots in its host but no extension in its last segment
        server.store.find("studyVideos", "id", "SV01").addProperty("videoPath", "http://127.0.0.1:" + AppHost.PORT + "/sfs/stack/stack");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStudyDetail.class);
        intent.putExtra("courseVersionId", "SCV01");
        intent.putExtra("courseName", "数据结构精讲");
        ActivityStudyDetail detail = AppHost.launch(intent);
        AppHost.idle(10);
        AppHost.press(detail.findViewById(R.id.video_play_btn));
        // the first video loads; tapping it again while it plays says so
        Dialog loading = ShadowDialog.getLatestDialog();
        // Polls while the loading dialog is shown, for up to 100 rounds; a null dialog skips the
        // wait.
        for (int i = 0; i < 100 && loading != null && loading.isShowing(); i++) {
            AppHost.idle();
        }
        AppHost.click(detail, "栈的演示");
        assertEquals("视频正在播放...", ShadowToast.getTextOfLatestToast());
    }
}
