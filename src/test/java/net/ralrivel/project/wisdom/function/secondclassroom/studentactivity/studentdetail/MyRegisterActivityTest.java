package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.DocViewerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup.PersonalReasonWorksActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F3: a refused personal sign-up is reviewed, edited and sent again. */
@RunWith(RobolectricTestRunner.class)
public class MyRegisterActivityTest {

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
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(register);
        assertTrue(texts.toString(), texts.contains("理由不充分"));
        assertTrue(texts.contains("旧理由"));

        register.findViewById(R.id.my_register_edit_btn).performClick();
        PersonalReasonWorksActivity form = AppHost.launch(AppHost.awaitNextActivity(register));
        AppHost.idle(10);
        assertEquals("旧理由", ((EditText) form.findViewById(R.id.personal_reason_works_reason_et)).getText().toString());
        ((EditText) form.findViewById(R.id.personal_reason_works_reason_et)).setText("新理由");
        form.findViewById(R.id.personal_reason_works_reason_submit_btn).performClick();
        AppHost.idle(10);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JsonObject again = server.store.find("activityMembers", "signUpReason", "新理由");
        assertEquals("1001", again.get("userId").getAsString());
        assertEquals(1, again.get("auditState").getAsInt());
        assertEquals(null, server.store.find("activityMembers", "signUpReason", "旧理由"));
    }

    /** From the detail's 报名未通过审核, the works file he uploaded opens in the viewer at its address. */
    @Test
    public void theUploadedWorksOfARefusedSignUpOpenAtTheirAddress() throws Exception {
        String works = server.root() + "sfs/" + AppHost.upload(server, "upload/works", "plan.txt", "方案".getBytes(StandardCharsets.UTF_8));
        JsonObject attachment = new JsonObject();
        attachment.addProperty("attachmentName", "plan.txt");
        attachment.addProperty("attachmentExt", "txt");
        attachment.addProperty("attachmentPath", works);
        attachment.addProperty("attachmentUrl", works);
        JsonObject refused = refuse();
        refused.addProperty("workName", "创业计划");
        refused.add("singUpWorkAttachmentResult", new JsonArray());
        refused.getAsJsonArray("singUpWorkAttachmentResult").add(attachment);

        StudentActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", "4002").putExtra("activityId", "A402"));
        AppHost.idle(10);
        detail.findViewById(R.id.student_activity_detail_audit_msg_ll).performClick();
        MyRegisterActivity register = AppHost.open(AppHost.awaitNextActivity(detail), MyRegisterActivity.class);
        AppHost.idle(10);
        AppHost.click(register, "plan.txt");
        DocViewerActivity viewer = AppHost.open(AppHost.awaitNextActivity(register), DocViewerActivity.class);
        viewer.onWindowFocusChanged(true);
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(works, shadowOf(web).getLastLoadedUrl());
    }
}
