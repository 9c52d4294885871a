/*
 * Drives the settings help and about screens under Robolectric against a WisdomServer that is
 * started and signed into before each test and stopped after. The help test checks which tips are
 * listed. The about test presses the version row twice: first with the stored version data as
 * seeded, expecting a toast, then after raising that row's versionCode and size, expecting the
 * update dialog.
 */
package net.ralrivel.project.wisdom.function.set;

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
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingHelpActivityTest {

    /**
     * Set in setUp and stopped in tearDown for each test.
     */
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

    @Test
    public void helpListsTheAndroidTips() throws Exception {
        SettingHelpActivity help = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SettingHelpActivity.class));
        AppHost.idle(10);
        // The list must hold the Android tip and must not hold the iOS one.
        assertTrue(AppHost.visibleTexts(help).contains("忘记密码怎么办？"));
        assertFalse(AppHost.visibleTexts(help).contains("iOS 如何开启通知？"));
    }

    @Test
    public void aboutChecksForANewVersion() throws Exception {
        SettingAboutStudyUp about = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SettingAboutStudyUp.class));
        AppHost.press(about.findViewById(R.id.new_version_arrow_rel));
        // Polls until any toast is shown, for at most 100 idle rounds, so a reply that never comes
        // fails the assertion below instead of hanging the run.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            AppHost.idle();
        }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Edits the stored version row for appType 2 so the next check finds a newer build; the
        // dialog text checked below shows versionCode 3.0 with a V before it.
        JsonObject version = server.store.find("appVersions", "appType", "2");
        version.addProperty("versionCode", "3.0");
        version.addProperty("size", 1048576);
        AppHost.press(about.findViewById(R.id.new_version_arrow_rel));
        // Waits for a VersionUpdateDialog in particular, since getLatestDialog can still return
        // another dialog until the check's reply arrives.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog); i++) {
            AppHost.idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("最新版本： V3.0", ((android.widget.TextView) dialog.findViewById(R.id.new_version_txt)).getText().toString());
        // The cancel button must close the dialog.
        AppHost.press(dialog.findViewById(R.id.update_cannel_bt));
        assertFalse(dialog.isShowing());
    }
}
