/*
 * Exercises the member-management screens of task 5001 against a local WisdomServer whose store
 * the tests read directly to check what each action saved. Each test starts the server and signs
 * in before running and stops it afterwards. Screens are launched with the task id and audit-state
 * extras, and rows are found by their shown name through two helpers, one for each row layout.
 * Buttons are then pressed and the results are checked in toasts, dialogs, visible texts and store
 * records such as auditState, roleId and organizerIds. When a press opens another screen, the test
 * captures its intent and launches that screen itself.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.NewMemberAuditActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.ActiveMemberActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The activity's members and the audit of personal sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class MemberManagerActivityTest {

    /**
     * Tests read its store directly to see what each screen action saved.
     */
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
        AppHost.logIn("13900000001");
        MemberManagerActivity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MemberManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(members);
        // All visible texts are passed as the message, so a failure shows what the screen actually
        // held.
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.contains("王五"));
        // This member's sign-up is still pending, so it must not be in the member list yet.
        assertFalse(texts.contains("赵六"));

        AppHost.press(members.findViewById(R.id.personal_tab_new_member_review_rl));
        // The next screen's intent is captured but not started by itself; the test launches it and
        // checks that the audit-state extra was carried over unchanged.
        Intent next = AppHost.awaitNextActivity(members);
        assertEquals(1, next.getIntExtra("finishAuditStateActivity", 0));
        NewMemberAuditActivity audit = AppHost.launch(next);
        AppHost.idle(5);
        // The pending audit list must not show rejected entries.
        assertFalse(AppHost.visibleTexts(audit).contains("已驳回"));
        View row = rowOf((RecyclerView) audit.findViewById(R.id.new_member_audit_rv), "赵六");
        AppHost.press(row.findViewById(R.id.new_member_audit_list_item_pass_btn));
        AppHost.idle(10);

        // Passing the sign-up is expected to set both auditState and roleId on the member record
        // for user 1003. The passed row then has to leave the list.
        assertEquals(3, server.store.find("activityMembers", "userId", "1003").get("auditState").getAsInt());
        assertEquals("R5011", server.store.find("activityMembers", "userId", "1003").get("roleId").getAsString());
        assertFalse(AppHost.visibleTexts(audit).contains("赵六"));

        // the last pending row passed: the list goes with its row and buttons
        AppHost.press(rowOf((RecyclerView) audit.findViewById(R.id.new_member_audit_rv), "孙七").findViewById(R.id.new_member_audit_list_item_pass_btn));
        AppHost.idle(10);
        texts = AppHost.visibleTexts(audit);
        assertFalse(texts.toString(), texts.contains("孙七") || texts.contains("通过"));
        // The empty-state text replaces the list once no pending row is left.
        assertTrue(texts.toString(), texts.contains("暂无数据"));
    }

    @Test
    public void batchAuditNeedsAChosenMember() throws Exception {
        NewMemberAuditActivity audit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewMemberAuditActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        // The header button is pressed before the batch controls are used.
        AppHost.press(audit.findViewById(R.id.base_header_right_btn));
        AppHost.press(audit.findViewById(R.id.new_member_audit_all_select_pass_btn));
        // With nothing selected, batch pass only raises this toast, and no request is made.
        assertEquals("您还没有选择要审核的人！", ShadowToast.getTextOfLatestToast());

        // Select-all followed by pass must update both pending records, 1003 and 1004, together.
        AppHost.press(audit.findViewById(R.id.new_member_audit_all_select_cb));
        AppHost.press(audit.findViewById(R.id.new_member_audit_all_select_pass_btn));
        AppHost.idle(10);
        assertEquals(3, server.store.find("activityMembers", "userId", "1003").get("auditState").getAsInt());
        assertEquals(3, server.store.find("activityMembers", "userId", "1004").get("auditState").getAsInt());
    }

    @Test
    public void aSignUpIsRejectedFromItsDetailWithAReason() throws Exception {
        NewMemberAuditActivity audit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewMemberAuditActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        // Pressing the row container instead of its pass button opens the detail screen for that
        // sign-up.
        AppHost.press(rowOf((RecyclerView) audit.findViewById(R.id.new_member_audit_rv), "赵六").findViewById(R.id.new_member_audit_list_item_container));
        Intent next = AppHost.awaitNextActivity(audit);
        assertEquals(MemberAuditDetailActivity.class.getName(), next.getComponent().getClassName());
        MemberAuditDetailActivity detail = AppHost.launch(next);
        AppHost.idle(5);
        assertEquals("赵六", ((TextView) detail.findViewById(R.id.member_audit_detail_name_tv)).getText().toString());

        AppHost.press(detail.findViewById(R.id.member_audit_detail_reject_btn));
        AppHost.idle(5);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.press(dialog.findViewById(R.id.audit_reason_sure_btn));
        // Confirming with no chosen or typed reason only raises a toast, and the dialog stays up,
        // so the same dialog view is used again for the typed reason.
        assertEquals("请至少选择一个或输入一个原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.audit_reason_et)).setText("名额已满");
        AppHost.press(dialog.findViewById(R.id.audit_reason_sure_btn));
        AppHost.idle(10);

        // A rejection is stored as a different auditState, and the typed reason has to appear
        // inside auditMessage. The detail screen then finishes itself.
        assertEquals(2, server.store.find("activityMembers", "userId", "1003").get("auditState").getAsInt());
        assertTrue(server.store.find("activityMembers", "userId", "1003").get("auditMessage").getAsString().contains("名额已满"));
        assertTrue(detail.isFinishing());
    }

    /** The member list's row of the member with the name. */
    private static View memberRow(RecyclerView list, String name) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameTv = (TextView) list.getChildAt(i).findViewById(R.id.member_manager_list_item_name_tv);
            seen.append(list.getChildAt(i).getClass().getSimpleName()).append(nameTv == null ? "-" : nameTv.getText()).append(' ');
            if (nameTv != null && name.equals(nameTv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(seen.toString());
    }

    @Test
    public void aMemberIsMadeOrganiserAndAnotherIsRemoved() throws Exception {
        MemberManagerActivity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MemberManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        RecyclerView list = (RecyclerView) members.findViewById(R.id.personal_tab_member_rv);
        // the row's button makes the member an organiser (the adapter wires it to onChange2Manager)
        AppHost.press(memberRow(list, "王五").findViewById(R.id.member_manager_list_item_change_role_type_btn));
        AppHost.idle(5);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // JsonArray.contains compares elements by equality, and the id is given as a string
        // primitive, so an id stored as a number would not match.
        assertTrue(server.store.find("activityTasks", "taskId", "5001").getAsJsonArray("organizerIds").contains(new com.google.gson.JsonPrimitive("1002")));

        View row = memberRow(list, "张三");
        // The swipe comes before the press, which suggests the delete control sits under the
        // swiped layout.
        AppHost.swipeLeft(row.findViewById(R.id.member_manager_list_item_sl));
        AppHost.press(row.findViewById(R.id.member_manager_list_item_delete_ll));
        // The confirmation dialog's option is found by its text; the delete runs only after it is
        // tapped.
        assertTrue(AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        AppHost.idle(5);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // The whole table is scanned to prove that no record pairs task 5001 with user 1001,
        // whatever the record's position.
        for (com.google.gson.JsonObject member : server.store.table("activityMembers")) {
            assertFalse("5001".equals(member.get("taskId").getAsString()) && "1001".equals(member.get("userId").getAsString()));
        }
    }

    @Test
    public void aTappedMemberOfTheActiveMemberListOpensThatMembersDetail() throws Exception {
        ActiveMemberActivity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveMemberActivity.class)
                .putExtra("taskId", "5001"));
        AppHost.idle(5);
        // The entire row is pressed, not a button. memberRow fits this screen because its rows use
        // the same name view id.
        AppHost.press(memberRow((RecyclerView) members.findViewById(R.id.member_rv), "王五"));
        Intent next = AppHost.awaitNextActivity(members);
        assertEquals(MemberAuditDetailActivity.class.getName(), next.getComponent().getClassName());
        MemberAuditDetailActivity detail = AppHost.launch(next);
        AppHost.idle(5);
        assertEquals("王五", ((TextView) detail.findViewById(R.id.member_audit_detail_name_tv)).getText().toString());
    }

    @Test
    public void passingASignUpOfATaskWithoutRolesLeavesTheScreenUsable() throws Exception {
        // Every role of task 5001 is removed before launch, so the pass runs against a task
        // without roles.
        server.store.table("activityRoles").removeIf(role -> "5001".equals(role.get("taskId").getAsString()));
        NewMemberAuditActivity audit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewMemberAuditActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        AppHost.press(rowOf((RecyclerView) audit.findViewById(R.id.new_member_audit_rv), "赵六").findViewById(R.id.new_member_audit_list_item_pass_btn));
        AppHost.idle(10);
        // The latest dialog is the loading one, and it must be closed once the pass has finished.
        assertFalse("the loading dialog still covers the screen", ShadowDialog.getLatestDialog().isShowing());
    }
}
