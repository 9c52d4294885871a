/*
 * Drives the team sign-up audit screen for task 5001 against a server started before each test and
 * stopped after it, checking both what the screens show and what the server store holds
 * afterwards. Each test opens NewTeamAuditActivity, presses rows or buttons, and then reads
 * toasts, visible texts or the state field of activityTeams rows. A screen started by a press is
 * not launched for the test: it takes the intent with awaitNextActivity and launches it itself, so
 * every step runs in the order press, await, launch. Pass and reject are told apart by the state
 * value they write, 3 and 4 in the asserts.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.TeamAuditDetailActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The audit of team sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class NewTeamAuditActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown; tests read its store to see what an audit press
     * wrote.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Sign-in happens before any screen is launched, since every screen in these tests is
        // opened after setUp.
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the list with both finish-audit-state extras at 1, the values under which the batch
     * bar is offered (the last test shows that 4 hides it), then idles so the team rows exist
     * before the caller reads them.
     */
    private NewTeamAuditActivity open() throws Exception {
        NewTeamAuditActivity audit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewTeamAuditActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        return audit;
    }

    @Test
    public void aPassedTeamLeavesTheList() throws Exception {
        NewTeamAuditActivity audit = open();
        List<String> texts = AppHost.visibleTexts(audit);
        assertTrue(texts.toString(), texts.contains("星光组合"));
        assertTrue(texts.contains("青春乐队"));
        assertTrue(texts.contains("旋律队"));

        RecyclerView list = (RecyclerView) audit.findViewById(R.id.new_team_audit_rv);
        // The pass button of that row writes state 3 for team T501 and drops the row from the
        // list, while the other rows stay.
        AppHost.press(AppHost.rowWithText(list, "星光组合").findViewById(R.id.new_team_audit_list_item_pass_btn));
        AppHost.idle(10);
        assertEquals("审核操作成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store.find("activityTeams", "teamId", "T501").get("state").getAsInt());
        assertFalse(AppHost.visibleTexts(audit).contains("星光组合"));

        // Pressing the row container rather than a button opens the team's detail screen, whose
        // intent is taken and launched by hand.
        AppHost.press(AppHost.rowWithText(list, "青春乐队").findViewById(R.id.new_team_audit_list_item_container_ll));
        Intent next = AppHost.awaitNextActivity(audit);
        assertEquals(TeamAuditDetailActivity.class.getName(), next.getComponent().getClassName());
        TeamAuditDetailActivity detail = AppHost.launch(next);
        AppHost.idle(5);
        texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("赵六"));
        assertTrue(texts.contains("原创歌曲"));
    }

    @Test
    public void batchPassTakesOnlyChosenSubmittedTeams() throws Exception {
        NewTeamAuditActivity audit = open();
        // The header button shows the batch bar; pressing batch pass with nothing ticked only
        // toasts that no team has been chosen.
        AppHost.press(audit.findViewById(R.id.base_header_right_btn));
        AppHost.press(audit.findViewById(R.id.new_team_audit_all_select_pass_btn));
        assertEquals("您还没有选择要审核的团队！", ShadowToast.getTextOfLatestToast());

        // After select-all and pass, T501 and T502 are at 3 but T503 is still at 4, so the batch
        // does not move every listed team to the passed state.
        AppHost.press(audit.findViewById(R.id.new_team_audit_all_select_cb));
        AppHost.press(audit.findViewById(R.id.new_team_audit_all_select_pass_btn));
        AppHost.idle(10);
        assertEquals("批量审核操作成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store.find("activityTeams", "teamId", "T501").get("state").getAsInt());
        assertEquals(3, server.store.find("activityTeams", "teamId", "T502").get("state").getAsInt());
        assertEquals(4, server.store.find("activityTeams", "teamId", "T503").get("state").getAsInt());
    }

    @Test
    public void aTeamsMembersAreShownAndTheTeamIsRejectedWithAReason() throws Exception {
        NewTeamAuditActivity audit = open();
        AppHost.press(AppHost.rowWithText((RecyclerView) audit.findViewById(R.id.new_team_audit_rv), "星光组合").findViewById(R.id.new_team_audit_list_item_container_ll));
        TeamAuditDetailActivity detail = AppHost.launch(AppHost.awaitNextActivity(audit));
        AppHost.idle(5);

        // The member row of the team detail leads to the member list, and each member row there
        // opens a member detail carrying that member's userId extra, 1002 for the row pressed.
        AppHost.press(detail.findViewById(R.id.team_audit_detail_team_member_rl));
        Intent next = AppHost.awaitNextActivity(detail);
        assertEquals(TeamAuditDetailMemberActivity.class.getName(), next.getComponent().getClassName());
        TeamAuditDetailMemberActivity members = AppHost.launch(next);
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(members);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.contains("王五"));
        AppHost.press(AppHost.rowWithText((RecyclerView) members.findViewById(R.id.team_audit_detail_member_rv), "王五").findViewById(R.id.team_audit_detail_member_list_item_container));
        next = AppHost.awaitNextActivity(members);
        assertEquals(MemberAuditDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("userId"));

        // The member detail is only checked through its intent and never launched; the reject
        // press goes to the team detail, which is still open.
        AppHost.press(detail.findViewById(R.id.team_audit_detail_reject_btn));
        AppHost.idle(5);
        // Rejecting asks for a reason in a dialog, found as the latest dialog; after confirming,
        // T501 holds state 4 and the detail screen is finishing.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.audit_reason_et)).setText("节目重复");
        AppHost.press(dialog.findViewById(R.id.audit_reason_sure_btn));
        AppHost.idle(10);
        assertEquals(4, server.store.find("activityTeams", "teamId", "T501").get("state").getAsInt());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFinishedAuditOffersNoBatchAudit() throws Exception {
        // Same task but finishAuditStateTask 4 instead of 1: the header button then leaves the
        // batch bar GONE.
        NewTeamAuditActivity audit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewTeamAuditActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 4).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        AppHost.press(audit.findViewById(R.id.base_header_right_btn));
        assertEquals(View.GONE, audit.findViewById(R.id.new_team_audit_all_select_rl).getVisibility());
    }
}
