/*
 * Tests web scan-login against a local WisdomServer with user 1001 signed in. A known code opens
 * ConfirmLoginActivity, and confirming marks the code as logged in; an unknown code keeps the
 * scanner open; an unreadable frame shows a tip toast with an image. scan() skips the camera by
 * calling analyzeCallback directly and returns the next started intent, which is null when nothing
 * opened.
 */
package net.ralrivel.project.wisdom.function.scanlogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceToast;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.widget.customscan.CaptureFragment;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginActivityTest {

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

    private Intent scan(ScanLoginActivity scanner, String text) throws Exception {
        // No bitmap is passed; only the scanned text is given.
        scanner.analyzeCallback.onAnalyzeSuccess(null, text);
        return AppHost.awaitNextActivity(scanner);
    }

    @Test
    public void scanningTheWebCodeAndConfirmingLogsTheWebSiteIn() throws Exception {
        ScanLoginActivity scanner = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class));
        Intent confirm = scan(scanner, "WEBLOGIN-7F3A91");
        assertEquals(ConfirmLoginActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("WEBLOGIN-7F3A91", confirm.getStringExtra("barcode"));
        // Scanning sets this code's loginQrs row to state 1 before anything is confirmed, and
        // confirming later sets it to 2.
        assertEquals(1, server.store.find("loginQrs", "qrCode", "WEBLOGIN-7F3A91").get("state").getAsInt());

        ConfirmLoginActivity screen = AppHost.launch(confirm);
        AppHost.press(screen.findViewById(R.id.confirm_login_btn));
        // The confirm screen finishes some time after the press, so this polls for up to 100 idles
        // before the finishing check.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            AppHost.idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("登录成功,页面跳转中，请稍后。。。！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.find("loginQrs", "qrCode", "WEBLOGIN-7F3A91").get("state").getAsInt());
    }

    @Test
    public void anUnknownCodeKeepsTheScannerOpen() throws Exception {
        ScanLoginActivity scanner = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class));
        assertNull(scan(scanner, "http://example.invalid/other"));
        assertEquals("二维码已失效，请刷新网页后重新扫描", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = DeviceToast.class)
    public void anUnreadableFrameShowsTheTipWithItsImage() throws Exception {
        ScanLoginActivity scanner = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class));
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // A blank 300 by 300 bitmap holds no code. Decoding it must show the tip with an ImageView
        // as its first child and must start nothing.
        camera.decode(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        assertEquals("看不清你是谁\n请再扫一扫", ShadowToast.getTextOfLatestToast());
        assertTrue(((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0) instanceof ImageView);
        assertNull(AppHost.awaitNextActivity(scanner));
    }
}
