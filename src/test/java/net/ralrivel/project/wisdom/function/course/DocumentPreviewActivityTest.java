/*
 * Opens study material from the course home's tree and checks both which screen each kind leads to
 * and that the server records the study. A PDF e-text goes through the file preview to an external
 * viewer. An e-text of another type falls back to a page saying it can't be previewed. A web page
 * goes to the browser, and the time spent away is reported when the course home resumes. A second
 * test saves an uploaded document from the attachment screen and waits for the confirmation toast.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.note.NotePreviewFileActivity;
import net.ralrivel.project.wisdom.function.study.AttachmentActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-text, web-page and document study opened from the course tree; the attachment screen saving a document. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPreviewActivityTest {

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

    /**
     * Scans every activityStudies row for one that belongs to user 1001 and the given activity; an
     * empty table or no match gives false.
     */
    private static boolean studied(WisdomServer server, String courseActivityId) {
        for (JsonObject study : server.store.table("activityStudies")) {
            if ("1001".equals(study.get("userId").getAsString()) && courseActivityId.equals(study.get("courseActivityId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eTextAndWebPageOpenFromTheTreeAndAreRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the package requests, so no permission check stops the flow
        // between the click and the file viewer.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        DeviceMedia.mountCard();
        DeviceMedia.forgetFileProviderRoots();
        Intent intent = CourseActivity1Test.course(0);
        // buildActivity(...).setup() runs create, start and resume. The controller is kept so the
        // web-page step can later pause, stop and restart the same instance.
        ActivityController<CourseActivity1> controller = Robolectric.buildActivity(CourseActivity1.class, intent).setup();
        CourseActivity1 home = controller.get();
        AppHost.idle(10);
        // The chapter is clicked only when the item isn't shown, so the test holds whether the
        // tree starts folded or unfolded.
        if (AppHost.find(home.getWindow().getDecorView(), "线性表讲义") == null) {
            AppHost.click(home, "第一章 线性表");
            AppHost.idle(10);
        }

        // a pdf e-text: the file preview, which downloads the stored file
        AppHost.click(home, "线性表讲义");
        Intent next = AppHost.awaitNextActivity(home);
        assertEquals(NotePreviewFileActivity.class.getName(), next.getComponent().getClassName());
        NotePreviewFileActivity preview = AppHost.launch(next);
        // Pressing the bottom row hands the file to a viewer, whose intent must carry a content
        // URI ending in .pdf.
        AppHost.press(preview.findViewById(R.id.preview_file_bottom_ll));
        Intent viewer = AppHost.awaitNextActivity(preview);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getDataString(), viewer.getDataString().startsWith("content://") && viewer.getDataString().endsWith(".pdf"));
        // Opening the PDF must have recorded a study for CA06.
        assertTrue(studied(server, "CA06"));

        // an e-text of another type: the fallback page, titled with the activity's kind
        AppHost.click(home, "栈的动画课件");
        next = AppHost.awaitNextActivity(home);
        assertEquals(DocumentPreviewActivity.class.getName(), next.getComponent().getClassName());
        DocumentPreviewActivity fallback = AppHost.launch(next);
        assertTrue(AppHost.visibleTexts(fallback).toString(), AppHost.visibleTexts(fallback).contains("文本资源"));
        assertTrue(AppHost.visibleTexts(fallback).contains("该文件暂不支持在手机上预览"));

        // a web page: the browser, and the time away reported when the user comes back
        AppHost.click(home, "栈的在线练习");
        next = AppHost.awaitNextActivity(home);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The browser intent must carry the activity's own address as its data.
        assertEquals("https://www.example.org/stack", next.getDataString());
        AppHost.idle(10);
        assertTrue(studied(server, "CA08"));
        // Pausing and stopping the home, then sleeping 2200 ms before restarting it, mimics the
        // user leaving for the browser and coming back.
        controller.pause().stop();
        Thread.sleep(2200);
        controller.restart().start().resume();
        JsonObject study = null;
        // Polls up to 100 idle rounds until a CA08 row carries a length. The inner loop keeps the
        // last CA08 row it finds, and the outer loop ends early once that row has a length.
        for (int i = 0; i < 100 && (study == null || !study.has("length")); i++) {
            AppHost.idle();
            for (JsonObject row : server.store.table("activityStudies")) {
                if ("CA08".equals(row.get("courseActivityId").getAsString())) {
                    study = row;
                }
            }
        }
        assertNotNull(study);
        // With 2200 ms spent away, the reported length must be at least 2.
        assertTrue(study.toString(), study.get("length").getAsInt() >= 2);
    }

    @Test
    public void aDocumentAttachmentIsSavedToTheLibrary() throws Exception {
        // Uploads a small PDF body and gets back the stored name. That name is joined to the
        // server root under sfs/ to form the file path the screen downloads.
        String stored = AppHost.upload(server, "upload/file", "stack.pdf", "%PDF-1.4 栈".getBytes(StandardCharsets.UTF_8));
        // nanoTime makes the name different on each run, so a file saved earlier under the same
        // name can't decide the outcome.
        String name = "栈讲义" + System.nanoTime() + ".pdf";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachmentActivity.class);
        intent.putExtra("fileName", name);
        intent.putExtra("filePath", server.root() + "sfs/" + stored);
        AttachmentActivity attachment = AppHost.launch(intent);
        // The screen shows the name up to its first dot. For example, 栈讲义123.pdf shows as 栈讲义123.
        assertTrue(AppHost.visibleTexts(attachment).contains(name.substring(0, name.indexOf('.'))));

        AppHost.press(attachment.findViewById(R.id.activity_attachment_preview_file_download_parent));
        // The save completes asynchronously, so the test idles up to 50 rounds until the latest
        // toast is the saved message.
        for (int i = 0; i < 50 && !"已保存到资料库！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("已保存到资料库！", ShadowToast.getTextOfLatestToast());
        // Once the file is saved, the open row must be shown.
        assertTrue(attachment.findViewById(R.id.activity_attachment_preview_file_open_parent).isShown());
    }
}
