/*
 * Drives the micro-course maker end to end under Robolectric, against a WisdomServer started fresh
 * for each test and signed in as one teacher account. The first test opens the maker from the list
 * header. It then fills in name, category and video one at a time and checks which toast each save
 * attempt gives. It feeds two recorder results, uploads, and reads the saved row back from the
 * server's store. The second test cuts the network before uploading and checks the error toast,
 * that the progress popup is closed, and that back still finishes the page.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A micro-course made from the list — its checks, a category, a recorded video uploaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class MakeWeclassActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own store; the first test
     * reads the uploaded course back from it.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Sign-in takes the running server, so it has to come after startServer.
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void makeAMicroCourseFromARecordedVideo() throws Exception {
        WeClassListActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), WeClassListActivity.class));
        // The list header's right button is the way into the maker; the next assertion pins that
        // it starts MakeWeclassActivity.
        AppHost.press(list.findViewById(R.id.base_header_right_btn));
        Intent makeIntent = AppHost.awaitNextActivity(list);
        assertEquals(MakeWeclassActivity.class.getName(), makeIntent.getComponent().getClassName());
        MakeWeclassActivity make = AppHost.launch(makeIntent);

        // the name offered (his name, 微课, the time) can be cleared, and is then asked for
        ((EditText) make.findViewById(R.id.et_video_name)).setText("");
        // With the name empty, save stops at the first check and toasts the name prompt, so
        // nothing else has to be set yet.
        AppHost.press(make.findViewById(R.id.base_header_right_btn));
        assertEquals(make.getString(R.string.edit_text_weike_name), ShadowToast.getTextOfLatestToast());
        ((EditText) make.findViewById(R.id.et_video_name)).setText("栈的微课");
        AppHost.press(make.findViewById(R.id.base_header_right_btn));
        // Once a name is given, the next refusal is for the missing category; each check is passed
        // in turn before the next one shows.
        assertEquals(make.getString(R.string.edit_text_weike_source_type), ShadowToast.getTextOfLatestToast());

        AppHost.press(make.findViewById(R.id.rl_to_select_type));
        Intent typeIntent = AppHost.awaitNextActivity(make);
        SourceTypeActivity types = AppHost.launch(typeIntent);
        // Idle passes let the category list load, because the click below finds its row by text.
        AppHost.idle(10);
        AppHost.click(types, "课程讲解");
        AppHost.press(types.findViewById(R.id.btn_sourse_type_sure));
        // The picker and the maker were launched separately, so the picker's result code and
        // intent are handed to the maker by hand, as the platform would on return.
        shadowOf(make).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertTrue(AppHost.visibleTexts(make).contains("课程讲解"));
        AppHost.press(make.findViewById(R.id.base_header_right_btn));
        // With name and category set, the remaining refusal is about the video.
        assertEquals(make.getString(R.string.weclass_make_weclass_video_check), ShadowToast.getTextOfLatestToast());

        // record: the video button, "拍摄", the ten-minute notice, the recorder's result
        AppHost.press(make.findViewById(R.id.iv_make_weclass_vedio));
        // Item 0 of the chooser dialog is taken, and the notice that follows is confirmed with
        // "确定"; only then does the maker start VideoRecorderActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.clickInDialog("确定");
        Intent recordIntent = AppHost.awaitNextActivity(make);
        assertEquals(VideoRecorderActivity.class.getName(), recordIntent.getComponent().getClassName());
        // The recorder is not run: an 8-byte temp file is returned as its recording under the
        // "recorderPath" extra, and those 8 bytes are what the saved "size" is later checked
        // against.
        File video = File.createTempFile("weclass", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(make).receiveResult(recordIntent, Activity.RESULT_OK, new Intent().putExtra("recorderPath", video.getPath()));
        // the delete icon drops a recording (its file too); he records again
        AppHost.press(make.findViewById(R.id.iv_make_weclass_delete_vedio));
        // Deleting the recording must remove its file from disk, not only from the screen.
        assertFalse(video.exists());
        // The same path is written again because the delete removed it, and it is fed back through
        // the same recorder intent.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(make).receiveResult(recordIntent, Activity.RESULT_OK, new Intent().putExtra("recorderPath", video.getPath()));

        AppHost.press(make.findViewById(R.id.base_header_right_btn));
        AlertDialog notWifi = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog may or may not show after save; only a showing one is answered, with its
        // negative button, so the test runs either way.
        if (notWifi.isShowing()) {
            AppHost.press(notWifi.getButton(DialogInterface.BUTTON_NEGATIVE));
        }
        // Polls up to 100 idle passes for the success toast, so a failed upload ends at the
        // assertion below with the last toast seen instead of looping forever.
        for (int i = 0; i < 100 && !"上传成功！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.store.find("microcourses", "name", "栈的微课");
        assertNotNull(saved);
        // The chosen category reaches the server as its id, and "size" is the 8 bytes written
        // above.
        assertEquals("RC01", saved.get("categoryIds").getAsString());
        assertEquals("8", saved.get("size").getAsString());
    }

    @Test
    public void aFailedUploadLetsHimLeaveThePage() throws Exception {
        // Launched directly, skipping the list; the name field is left as offered, and the test
        // relies on that name passing the check.
        MakeWeclassActivity make = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MakeWeclassActivity.class));
        AppHost.press(make.findViewById(R.id.rl_to_select_type));
        Intent typeIntent = AppHost.awaitNextActivity(make);
        SourceTypeActivity types = AppHost.launch(typeIntent);
        AppHost.idle(10);
        AppHost.click(types, "课程讲解");
        AppHost.press(types.findViewById(R.id.btn_sourse_type_sure));
        shadowOf(make).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        AppHost.press(make.findViewById(R.id.iv_make_weclass_vedio));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.clickInDialog("确定");
        Intent recordIntent = AppHost.awaitNextActivity(make);
        File video = File.createTempFile("weclass", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(make).receiveResult(recordIntent, Activity.RESULT_OK, new Intent().putExtra("recorderPath", video.getPath()));

        // the phone has lost its network, so the upload fails
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppHost.press(make.findViewById(R.id.base_header_right_btn));
        // Unlike the first test, this presses the dialog's negative button without checking
        // whether it shows, so this test needs save to raise one.
        AppHost.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        AppHost.idle();
        assertEquals(make.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        // On failure the progress popup must be dismissed as well as the toast shown; otherwise
        // the page underneath stays covered.
        assertFalse("the progress popup is closed", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        AppHost.press(make.getBackLl());
        assertTrue("back leaves the page", make.isFinishing());
    }
}
