/*
 * These tests cover MyRegisterActivity and the personal works form PersonalReasonWorksActivity
 * against a WisdomServer, with a user signed in before each test. One test seeds a refused sign-up
 * row and checks that editing it and sending it again replaces the row with a pending one. The
 * others reach the works form from the activity detail through
 * StudentActivityDetailActivityTest.signUpAs and fill it with openWorksForm. They add files with
 * attach and then check the member row and attachments the server stored. Before a sign-up with
 * works, each works test makes role R4021 ask for works and removes the task's scope.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.WorkLabelVOResultListBean;
import net.ralrivel.project.wisdom.function.common.DocViewerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup.PersonalReasonWorksActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A refused personal sign-up is reviewed, edited and sent again. */
@RunWith(RobolectricTestRunner.class)
public class MyRegisterActivityTest {

    /**
     * Created in setUp and stopped in tearDown; the tests seed and read its store directly.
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

    /** The sign-up the organiser refused, as the server keeps it. */
    private JsonObject refuse() {
        // The row has auditState 2, the same value the last test writes to mark a sign-up refused,
        // along with the audit message and the old reason that the register screen must show.
        JsonObject refused = new JsonObject();
        refused.addProperty("taskId", "4002");
        refused.addProperty("userId", "1001");
        refused.addProperty("activityRoleId", "R4021");
        refused.addProperty("roleId", "R4021");
        refused.addProperty("roleTypeLabel", "听众");
        refused.addProperty("realName", "张三");
        refused.addProperty("auditState", 2);
        refused.addProperty("auditMessage", "理由不充分");
        refused.addProperty("signUpReason", "旧理由");
        refused.addProperty("signUpTime", "2026-09-02 10:00:00");
        server.store.insert("activityMembers", "extraActivityUserId", refused);
        return refused;
    }

    @Test
    public void aRefusedSignUpIsEditedAndSentAgain() throws Exception {
        refuse();
        MyRegisterActivity register = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyRegisterActivity.class)
                .putExtra("taskId", "4002").putExtra("userId", "1001").putExtra("isSubmitWork", 2).putExtra("isNeedReason", 1));
        // The screen only shows the seeded audit message and old reason if it loads this row for
        // task 4002 and user 1001 from the server.
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(register);
        assertTrue(texts.toString(), texts.contains("理由不充分"));
        assertTrue(texts.contains("旧理由"));

        AppHost.press(register.findViewById(R.id.my_register_edit_btn));
        PersonalReasonWorksActivity form = AppHost.launch(AppHost.awaitNextActivity(register));
        AppHost.idle(10);
        // The form opened from the edit button is prefilled with the stored reason before the test
        // replaces it.
        assertEquals("旧理由", ((EditText) form.findViewById(R.id.personal_reason_works_reason_et)).getText().toString());
        ((EditText) form.findViewById(R.id.personal_reason_works_reason_et)).setText("新理由");
        AppHost.press(form.findViewById(R.id.personal_reason_works_reason_submit_btn));
        AppHost.idle(10);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // After sending again, the row with the new reason belongs to the same user and has
        // auditState 1. No row keeps the old reason, so the new submission replaces the refused
        // row instead of adding a second one.
        JsonObject again = server.store.find("activityMembers", "signUpReason", "新理由");
        assertEquals("1001", again.get("userId").getAsString());
        assertEquals(1, again.get("auditState").getAsInt());
        assertEquals(null, server.store.find("activityMembers", "signUpReason", "旧理由"));
    }

    /** From the detail of task 4002 he signs up as 听众 and fills the works form's reason, name and field (文学). */
    private static PersonalReasonWorksActivity openWorksForm(StudentActivityDetailActivity detail) throws Exception {
        // Signing up as 听众 leads to the works form only if the role asks for works, which the
        // calling tests set up first.
        StudentActivityDetailActivityTest.signUpAs(detail, "听众");
        PersonalReasonWorksActivity form = AppHost.open(AppHost.awaitNextActivity(detail), PersonalReasonWorksActivity.class);
        AppHost.idle(10);
        ((EditText) form.findViewById(R.id.personal_reason_works_reason_et)).setText("想展示方案");
        ((EditText) form.findViewById(R.id.personal_reason_works_works_name_et)).setText("创业计划");
        // Pressing the field row starts a picker. Its result is delivered with receiveResult and
        // carries a list holding one label with code WL2, which is what the form reads under
        // workLabelList.
        AppHost.press(form.findViewById(R.id.personal_reason_works_works_field_rl));
        WorkLabelVOResultListBean label = new WorkLabelVOResultListBean();
        label.setCode("WL2");
        shadowOf(form).receiveResult(AppHost.awaitNextActivity(form), Activity.RESULT_OK, new Intent().putExtra("workLabelList", new ArrayList<>(List.of(label))));
        AppHost.idle();
        return form;
    }

    /** Picks the file as the form's attachment, from the local files. */
    private static void attach(PersonalReasonWorksActivity form, File file) throws Exception {
        // The attachment row opens a dialog, and its local-file button starts a file picker. The
        // result hands back one absolute path under filePaths, so each call adds exactly one file.
        AppHost.press(form.findViewById(R.id.personal_reason_works_works_attachment_rl));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.ask_local_file_btn));
        shadowOf(form).receiveResult(AppHost.awaitNextActivity(form), Activity.RESULT_OK, new Intent().putExtra("filePaths", new ArrayList<>(List.of(file.getAbsolutePath()))));
        AppHost.idle();
    }

    /** Of two picked files one is gone when he submits, so its upload fails; he drops it and submits again, and the works hold the other file once. */
    @Test
    public void aSubmitAfterAFailedUploadSendsEachAttachmentOnce() throws Exception {
        // With isSubmitWork set to 1 the 听众 role goes through the works form. Removing
        // scopeOrgCode lets this user sign up, since StudentActivityDetailActivityTest shows the
        // sign-up is refused while it is present.
        server.store.find("activityRoles", "activityRoleId", "R4021").addProperty("isSubmitWork", 1);
        server.store.find("activityTasks", "taskId", "4002").remove("scopeOrgCode");
        File plan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(plan.toPath(), "方案".getBytes(StandardCharsets.UTF_8));
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.txt");
        Files.write(gone.toPath(), "草稿".getBytes(StandardCharsets.UTF_8));
        StudentActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", "4002").putExtra("activityId", "A402"));
        AppHost.idle(10);
        PersonalReasonWorksActivity form = openWorksForm(detail);
        attach(form, plan);
        attach(form, gone);
        // The second file is deleted after it was picked, so its upload fails when the form is
        // submitted.
        Files.delete(gone.toPath());
        AppHost.press(form.findViewById(R.id.personal_reason_works_reason_submit_btn));
        AppHost.idle(10);
        // A failed upload stores no member row for the works, not even a partial one.
        assertEquals(null, server.store.find("activityMembers", "workName", "创业计划"));

        // AppHost.around finds the delete icon of the row showing gone.txt, which leaves only
        // plan.txt in the list.
        AppHost.press(AppHost.around(form.getWindow().getDecorView(), "gone.txt", R.id.tv_item_upload_works_delete));
        AppHost.press(form.findViewById(R.id.personal_reason_works_reason_submit_btn));
        AppHost.idle(10);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The works hold exactly one attachment, so plan.txt is neither lost nor stored twice
        // across the two submits.
        assertEquals(1, server.store.find("activityMembers", "workName", "创业计划").getAsJsonArray("singUpWorkAttachmentResult").size());
    }

    /** He signs up with works (field 文学, a file), the organiser refuses it; from the detail's 报名未通过审核 the works show and the file opens at its address. */
    @Test
    public void theUploadedWorksOfARefusedSignUpOpenAtTheirAddress() throws Exception {
        server.store.find("activityRoles", "activityRoleId", "R4021").addProperty("isSubmitWork", 1);
        server.store.find("activityTasks", "taskId", "4002").remove("scopeOrgCode");
        File plan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(plan.toPath(), "方案".getBytes(StandardCharsets.UTF_8));
        StudentActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", "4002").putExtra("activityId", "A402"));
        AppHost.idle(10);
        PersonalReasonWorksActivity form = openWorksForm(detail);
        // a file picked, dropped by its delete icon, and picked again
        attach(form, plan);
        AppHost.press(AppHost.around(form.getWindow().getDecorView(), "plan.txt", R.id.tv_item_upload_works_delete));
        // After the delete icon is pressed, the file name must be gone from the form before the
        // same file is picked again.
        assertFalse(AppHost.visibleTexts(form).contains("plan.txt"));
        attach(form, plan);
        AppHost.press(form.findViewById(R.id.personal_reason_works_reason_submit_btn));
        AppHost.idle(10);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The stored sign-up is marked refused directly in the store with auditState 2.
        server.store.find("activityMembers", "workName", "创业计划").addProperty("auditState", 2);

        // The detail is opened again so that it loads the refused state and shows the audit
        // message row.
        detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", "4002").putExtra("activityId", "A402"));
        AppHost.idle(10);
        AppHost.press(detail.findViewById(R.id.student_activity_detail_audit_msg_ll));
        MyRegisterActivity register = AppHost.open(AppHost.awaitNextActivity(detail), MyRegisterActivity.class);
        AppHost.idle(10);
        // The field of the WL2 label picked in openWorksForm must show on the register screen.
        assertTrue(AppHost.visibleTexts(register).toString(), AppHost.visibleTexts(register).contains("文学"));
        AppHost.click(register, "plan.txt");
        DocViewerActivity viewer = AppHost.open(AppHost.awaitNextActivity(register), DocViewerActivity.class);
        // Focus is given to the viewer by hand before its WebView is read for the address it
        // loaded.
        viewer.onWindowFocusChanged(true);
        // The WebView is reached as the first child of the content view's first child, so any
        // change to the viewer's layout breaks this lookup.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String address = shadowOf(web).getLastLoadedUrl();
        // The address must start at the server root's sfs/ path and end in .txt, so the file opens
        // from its uploaded copy on the server and not from its local path.
        assertTrue(address, address.startsWith(server.root() + "sfs/") && address.endsWith(".txt"));
    }
}
