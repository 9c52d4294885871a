package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.NewMemberAuditActivity;
import wisdomserver.WisdomServer;

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G3: the activity's members and the audit of personal sign-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MemberManagerActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row of the list that shows the name. */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameTv = (TextView) list.getChildAt(i).findViewById(R.id.new_member_audit_list_item_name_tv);
            if (nameTv != null && name.equals(nameTv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void membersAreListedAndAPassedSignUpJoinsThem() throws Exception {
        MemberManagerActivity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MemberManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        idle(5);
        List<String> texts = AppHost.visibleTexts(members);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.contains("王五"));
        assertFalse(texts.contains("赵六"));

        members.findViewById(R.id.personal_tab_new_member_review_rl).performClick();
        Intent next = AppHost.awaitNextActivity(members);
        assertEquals(1, next.getIntExtra("finishAuditStateActivity", 0));
        NewMemberAuditActivity audit = AppHost.launch(next);
        idle(5);
        View row = rowOf((RecyclerView) audit.findViewById(R.id.new_member_audit_rv), "赵六");
        row.findViewById(R.id.new_member_audit_list_item_pass_btn).performClick();
        idle(10);

        assertEquals(3, server.store.find("activityMembers", "userId", "1003").get("auditState").getAsInt());
        assertEquals("R5011", server.store.find("activityMembers", "userId", "1003").get("roleId").getAsString());
        assertFalse(AppHost.visibleTexts(audit).contains("赵六"));
    }

    @Test
    public void batchAuditNeedsAChosenMember() throws Exception {
        NewMemberAuditActivity audit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewMemberAuditActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        idle(5);
        audit.findViewById(R.id.base_header_right_btn).performClick();
        audit.findViewById(R.id.new_member_audit_all_select_pass_btn).performClick();
        assertEquals("您还没有选择要审核的人！", ShadowToast.getTextOfLatestToast());

        audit.findViewById(R.id.new_member_audit_all_select_cb).performClick();
        audit.findViewById(R.id.new_member_audit_all_select_pass_btn).performClick();
        idle(10);
        assertEquals(3, server.store.find("activityMembers", "userId", "1003").get("auditState").getAsInt());
        assertEquals(3, server.store.find("activityMembers", "userId", "1004").get("auditState").getAsInt());
    }
}
