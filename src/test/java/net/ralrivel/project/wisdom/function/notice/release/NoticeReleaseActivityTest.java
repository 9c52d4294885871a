/*
 * Robolectric tests for writing and sending a notice, against a local WisdomServer. openForStudent
 * starts the release screen with the extras the contact detail passes and switches it to text
 * mode; a test then fills the title and content and may add a file via the attachment dialog and
 * LocalFilesChooseAttachmentActivity, whose result it hands back by hand. 下一步 leads to
 * NoticeSettingAttachmentActivity, whose confirm starts NoticeReleaseService; the test runs that
 * service itself and polls either the server's store or the local NoticeDao row for the outcome.
 * Other tests cover the 20 MB attachment limit, input checks, the leave dialog and a saved draft.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import wisdomserver.WisdomServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeReleaseActivityTest {

    /**
     * A fresh server for each test; tests read the notices, receivers and stored files from it.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
        // Clears the shared receiver choice and org tree, so receivers come only from the launch
        // intent.
        AppContext.getInstance().setChooseReceiverResult(null);
        AppContext.getInstance().setReceiveOrgTreeList(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the contact detail's "发公告" starts it for student 张三. */
    private NoticeReleaseActivity openForStudent() throws Exception {
        // Extras as the contact detail sets them; userId 1001 is later checked as the notice's
        // receiver, and receiverNames gives the name 张三.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeReleaseActivity.class);
        intent.putExtra("comTarget", 4);
        intent.putExtra("userId", "1001");
        intent.putExtra("orgCode", "ORG01");
        intent.putExtra("receiverRoleCode", 1);
        intent.putExtra("receiverNames", "张三");
        intent.putExtra("avatar", "");
        // Every caller gets the screen already switched to text entry.
        return textMode(AppHost.launch(intent));
    }

    /** The screen opens in voice mode; the user taps the text switch first. */
    private static NoticeReleaseActivity textMode(NoticeReleaseActivity release) {
        // The text switch area must be pressed before the title and text fields are filled.
        AppHost.press(release.findViewById(R.id.activity_release_notice_txt_img_llay));
        return release;
    }

    private JsonObject noticeTitled(String title) {
        // Finds a notice by title in the server's notices collection; null until one is stored,
        // which the polling loops and the unsent-notice checks rely on.
        return server.store.find("notices", "title", title);
    }

    /** Logged in through the splash screen, whose interface address gives the upload address; a local file, picked on the card in the local-file picker, goes along. */
    @Test
    public void teacherSendsATextNoticeWithAnAttachmentToAStudent() throws Exception {
        AppHost.logIn("13900000001");
        // The local-file picker lists files on external storage, so the card is mounted before the
        // file is written there.
        DeviceMedia.mountCard();
        NoticeReleaseActivity release = openForStudent();
        ((EditText) release.findViewById(R.id.activity_release_notice_title_et)).setText("实验课调课");
        ((EditText) release.findViewById(R.id.activity_release_notice_txt_content_et)).setText("周三实验课改到周四。");
        AppHost.press(release.findViewById(R.id.activity_release_notice_add_attachment_ibtn));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_choose_attachment_local_file_ibtn));
        File plan = new File(Environment.getExternalStorageDirectory(), "期中复习提纲.txt");
        // Creates the storage directory if needed, so the write below does not fail.
        plan.getParentFile().mkdirs();
        // Written before the picker is launched, so it is among the files the picker shows.
        Files.write(plan.toPath(), "实验安排".getBytes(StandardCharsets.UTF_8));
        Intent pick = shadowOf(release).getNextStartedActivity();
        LocalFilesChooseAttachmentActivity picker = AppHost.launch(pick, 6);
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "期中复习提纲.txt"));
        AppHost.press(picker.findViewById(R.id.base_header_right_image_btn));
        // receiveResult hands the picker's result code and intent to the release screen together
        // with the original pick intent, as if the picker had returned to it.
        shadowOf(release).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 下一步 with text, a receiver and one attachment goes on to the settings screen.
        AppHost.press(release.findViewById(R.id.base_header_right_btn));
        Intent settings = AppHost.awaitNextActivity(release);
        assertEquals(NoticeSettingAttachmentActivity.class.getName(), settings.getComponent().getClassName());

        NoticeSettingAttachmentActivity setting = AppHost.launch(settings);
        AppHost.press(setting.findViewById(R.id.base_header_right_btn));
        // The app may start other services first; the loop skips them until NoticeReleaseService
        // and ends with null if it never appears.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !NoticeReleaseService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        // The service is created and started with the captured intent (flags 0, start id 1), which
        // begins the upload.
        Robolectric.buildService(NoticeReleaseService.class, service).create().startCommand(0, 1);
        // Up to 50 idle passes for the notice to reach the server; the bound turns a lost upload
        // into a failed assertNotNull rather than a hang.
        for (int i = 0; i < 50 && noticeTitled("实验课调课") == null; i++) {
            AppHost.idle();
        }

        JsonObject notice = noticeTitled("实验课调课");
        assertNotNull(notice);
        assertEquals("周三实验课改到周四。", notice.get("content").getAsString());
        // Receivers are stored in noticeReceivers under the notice's resId; the first must be user
        // 1001 from the launch extras.
        assertEquals("1001", server.store.select("noticeReceivers", "noticeId", notice.get("resId").getAsString())
                .get(0).getAsJsonObject().get("userId").getAsString());
        JsonObject attach = notice.getAsJsonArray("attachList").get(0).getAsJsonObject();
        assertEquals("期中复习提纲.txt", attach.get("attachName").getAsString());
        // Fetches the stored file from the server's sfs path with the attachment's url and
        // compares its bytes with what was written, so the content reached the server and not only
        // the name.
        try (InputStream stored = new URL(server.root() + "sfs/" + attach.get("url").getAsString()).openStream()) {
            assertEquals("实验安排", new String(stored.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The picked file is deleted from the card before 发送: the release ends as failed, not stuck in 发布中. */
    @Test
    public void aPickedFileRemovedBeforeSendingFailsTheRelease() throws Exception {
        AppHost.logIn("13900000001");
        DeviceMedia.mountCard();
        NoticeReleaseActivity release = openForStudent();
        ((EditText) release.findViewById(R.id.activity_release_notice_title_et)).setText("补考安排");
        ((EditText) release.findViewById(R.id.activity_release_notice_txt_content_et)).setText("补考见附件。");
        AppHost.press(release.findViewById(R.id.activity_release_notice_add_attachment_ibtn));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_choose_attachment_local_file_ibtn));
        File plan = new File(Environment.getExternalStorageDirectory(), "补考名单.txt");
        plan.getParentFile().mkdirs();
        Files.write(plan.toPath(), "名单".getBytes(StandardCharsets.UTF_8));
        Intent pick = shadowOf(release).getNextStartedActivity();
        LocalFilesChooseAttachmentActivity picker = AppHost.launch(pick, 6);
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "补考名单.txt"));
        AppHost.press(picker.findViewById(R.id.base_header_right_image_btn));
        shadowOf(release).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.press(release.findViewById(R.id.base_header_right_btn));
        Intent settings = AppHost.awaitNextActivity(release);
        NoticeSettingAttachmentActivity setting = AppHost.launch(settings);
        // Deleted after the settings screen opens but before confirm, so the service starts with a
        // file that no longer exists.
        assertTrue(plan.delete());
        AppHost.press(setting.findViewById(R.id.base_header_right_btn));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !NoticeReleaseService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(NoticeReleaseService.class, service).create().startCommand(0, 1);
        NoticeEntity row = null;
        // Polls the local row by the noticeId from the settings intent until it exists and has
        // left the Releasing state, for at most 50 passes.
        for (int i = 0; i < 50 && (row == null || row.getReleaseState() == ReleaseStateEnum.Releasing.getValue()); i++) {
            AppHost.idle();
            row = new NoticeDao(setting).findUnReleasedNotice(settings.getStringExtra("noticeId"));
        }

        assertEquals(ReleaseStateEnum.ReleaseFailed.getValue(), row.getReleaseState());
        // The service has ended rather than staying busy, and no notice with this title reached
        // the server.
        assertTrue(NoticeReleaseService.hasFinish());
        assertNull(noticeTitled("补考安排"));
    }

    /** A 20 MB file picked fills the notice's 20 MB: the pickers stay closed. */
    @Test
    public void attachmentsOf20MbOpenNoPickerAgain() throws Exception {
        DeviceMedia.mountCard();
        NoticeReleaseActivity release = openForStudent();
        AppHost.press(release.findViewById(R.id.activity_release_notice_add_attachment_ibtn));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_choose_attachment_local_file_ibtn));
        File slides = new File(Environment.getExternalStorageDirectory(), "讲座课件.pdf");
        slides.getParentFile().mkdirs();
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(slides, "rw")) {
            // setLength makes a file of 20 × 1024 × 1024 = 20,971,520 bytes without writing
            // content, the whole 20 MB allowed.
            file.setLength(20L * 1024 * 1024);
        }
        Intent pick = shadowOf(release).getNextStartedActivity();
        LocalFilesChooseAttachmentActivity picker = AppHost.launch(pick, 6);
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "讲座课件.pdf"));
        AppHost.press(picker.findViewById(R.id.base_header_right_image_btn));
        shadowOf(release).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Second try at the limit: the local-file button only toasts.
        AppHost.press(release.findViewById(R.id.activity_release_notice_add_attachment_ibtn));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_choose_attachment_local_file_ibtn));
        assertEquals("附件总大小不能超过20M，不能再选择了！", ShadowToast.getTextOfLatestToast());
        // The first pick intent was already taken at the earlier getNextStartedActivity call, so
        // null here means no new picker was started.
        assertNull(shadowOf(release).getNextStartedActivity());
    }

    @Test
    public void nextStepRefusesAnEmptyTextOrNoReceivers() throws Exception {
        NoticeReleaseActivity release = openForStudent();
        // 下一步 with the content empty is refused before any receiver check.
        AppHost.press(release.findViewById(R.id.base_header_right_btn));
        // The expected toast is built from the same string resource and notice alias the app uses,
        // so it holds whatever the alias is.
        assertEquals(AppContext.getInstance().getNoticeString(R.string.notice_content_txt_tip, AppContext.getInstance().getNoticeAlias()),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(release).getNextStartedActivity());

        AppContext.getInstance().setChooseReceiverResult(null);
        // No extras and no shared result, so this screen has text but no receiver.
        NoticeReleaseActivity noReceiver = textMode(AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeReleaseActivity.class)));
        ((EditText) noReceiver.findViewById(R.id.activity_release_notice_txt_content_et)).setText("内容");
        AppHost.press(noReceiver.findViewById(R.id.base_header_right_btn));
        assertEquals("请选择接收人！", ShadowToast.getTextOfLatestToast());
    }

    /** Back, then 取消 in the leave dialog: the screen stays with its receiver, and 下一步 goes on. */
    @Test
    public void cancellingTheLeaveDialogKeepsTheReceiver() throws Exception {
        NoticeReleaseActivity release = openForStudent();
        ((EditText) release.findViewById(R.id.activity_release_notice_txt_content_et)).setText("周五前报名。");
        // Back on a screen with content opens the leave dialog; dialog_button2 is the cancel
        // choice.
        AppHost.press(release.findViewById(R.id.base_back_ll));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2));
        assertFalse(release.isFinishing());

        AppHost.press(release.findViewById(R.id.base_header_right_btn));
        Intent settings = AppHost.awaitNextActivity(release);
        // The message carries the latest toast, so a refusal shows why 下一步 did not go on.
        assertNotNull("下一步 went on; latest toast: " + ShadowToast.getTextOfLatestToast(), settings);
        assertEquals(NoticeSettingAttachmentActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void leavingTheSettingsKeepsADraftThatReopensFilledIn() throws Exception {
        NoticeReleaseActivity release = openForStudent();
        ((EditText) release.findViewById(R.id.activity_release_notice_title_et)).setText("运动会报名");
        ((EditText) release.findViewById(R.id.activity_release_notice_txt_content_et)).setText("周五前报名。");
        AppHost.press(release.findViewById(R.id.base_header_right_btn));
        Intent settings = AppHost.awaitNextActivity(release);
        // The settings intent carries the id of the notice being written; it is the key for the
        // local draft below.
        String noticeId = settings.getStringExtra("noticeId");

        NoticeSettingAttachmentActivity setting = AppHost.launch(settings);
        AppHost.press(setting.findViewById(R.id.base_back_ll));
        // dialog_button1 in the settings screen's leave dialog keeps the notice as a local draft.
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1));
        AppHost.idle();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The draft is kept only locally under noticeId; nothing was sent to the server.
        assertEquals("运动会报名", new NoticeDao(setting).findUnReleasedNotice(noticeId).getTitle());
        assertNull(noticeTitled("运动会报名"));

        Intent draft = new Intent(RuntimeEnvironment.getApplication(), NoticeReleaseActivity.class);
        // comTarget 1 with the draft's noticeId reopens it; no text-mode switch is pressed, yet
        // both fields must come back filled.
        draft.putExtra("comTarget", 1);
        draft.putExtra("noticeId", noticeId);
        NoticeReleaseActivity reopened = AppHost.launch(draft);
        assertEquals("运动会报名", ((EditText) reopened.findViewById(R.id.activity_release_notice_title_et)).getText().toString());
        assertEquals("周五前报名。", ((EditText) reopened.findViewById(R.id.activity_release_notice_txt_content_et)).getText().toString());
    }
}
