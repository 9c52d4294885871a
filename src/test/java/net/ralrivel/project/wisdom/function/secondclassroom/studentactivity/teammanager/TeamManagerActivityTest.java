/*
 * Exercises the screens of a forming team's manager against a local WisdomServer, signed in by
 * default as the team's creator. The first test follows one applicant through auditing, removal
 * and the team's submission, reopening the manager in between so that it reloads its member list.
 * The other tests cover editing the team's reason, searching for and inviting a student, an audit
 * refused to a non-leader, and reaching the manager from the activity detail. Several tests set
 * the task's taskState in the store before the first screen is launched. Each check pairs a toast
 * or a visible text with the row the server stored.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.InviteActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.InviteRecordTeamLeaderActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The creator of a forming team audits an applicant, removes a member, edits the team's reason and submits the team. */
@RunWith(RobolectricTestRunner.class)
public class TeamManagerActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Launches the manager for team T402 with the task, activity and role ids and the
     * userTeamRoleType, isSubmitWork and isNeedReason flags. Each call makes a new activity, which
     * the first test uses to see the member list loaded again from the server.
     */
    private TeamManagerActivity openTeam() throws Exception {
        TeamManagerActivity team = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamManagerActivity.class)
                .putExtra("taskId", "4003").putExtra("teamId", "T402").putExtra("activityId", "A403").putExtra("roleId", "R4031")
                .putExtra("userTeamRoleType", 1).putExtra("isSubmitWork", 2).putExtra("isNeedReason", 1));
        AppHost.idle(10);
        return team;
    }

    /**
     * Reads a member's teamAuditState from the store by extraActivityUserId. find returns null
     * once the member is removed, so this must not be called after a deletion.
     */
    private int auditState(String extraActivityUserId) {
        return server.store.find("teamMembers", "extraActivityUserId", extraActivityUserId).get("teamAuditState").getAsInt();
    }

    @Test
    public void anApplicantIsPassedThenRemovedAndTheTeamSubmitted() throws Exception {
        // 4003 taken as running, as a team's applicants are audited only then
        server.store.find("activityTasks", "taskId", "4003").addProperty("taskState", 1);
        TeamManagerActivity team = openTeam();
        List<String> texts = AppHost.visibleTexts(team);
        assertTrue(texts.toString(), texts.contains("启航队"));

        // The member review row opens the audit screen, which lists the applicant who is waiting
        // to be audited.
        AppHost.press(team.findViewById(R.id.rl_team_manager_member_review));
        TeamNewMemberAuditActivity audit = AppHost.launch(AppHost.awaitNextActivity(team));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(audit).toString(), AppHost.visibleTexts(audit).contains("周八"));
        // Passing the applicant moves the stored teamAuditState from its starting 1 to 2.
        AppHost.press(audit.findViewById(R.id.team_manager_new_audit_member_list_item_pass_btn));
        AppHost.idle(10);
        assertEquals(2, auditState("TMT4021106"));

        // A fresh manager screen is opened, so the passed applicant now shows among the members.
        team = openTeam();
        assertTrue(AppHost.visibleTexts(team).contains("周八"));
        // The delete control sits under a swipe layout, so the row is swiped left before its
        // delete area is pressed; both lookups are anchored to the applicant's name, so the same
        // row is used for each.
        AppHost.swipeLeft(AppHost.around(team.getWindow().getDecorView(), "周八", R.id.team_manager_member_list_item_sl));
        AppHost.press(AppHost.around(team.getWindow().getDecorView(), "周八", R.id.team_manager_member_list_item_delete_ll));
        AppHost.idle(10);
        assertNull(server.store.find("teamMembers", "extraActivityUserId", "TMT4021106"));
        assertFalse(AppHost.visibleTexts(team).contains("周八"));

        // Submitting changes the team's stored state to 2 and finishes the manager.
        AppHost.press(team.findViewById(R.id.team_manager_submit_btn));
        AppHost.idle(10);
        assertEquals(2, server.store.find("activityTeams", "teamId", "T402").get("state").getAsInt());
        assertTrue(team.isFinishing());
    }

    @Test
    public void theReasonIsRequiredThenSaved() throws Exception {
        // The reason screen needs only the team id, and it loads the stored reason into its field.
        TeamReasonActivity reason = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamReasonActivity.class).putExtra("teamId", "T402"));
        AppHost.idle(10);
        EditText text = (EditText) reason.findViewById(R.id.team_reason_et);
        assertEquals("我们热爱运动。", text.getText().toString());
        // An empty reason is refused with a toast; the stored reason is checked only after a
        // non-empty one has been submitted.
        text.setText("");
        AppHost.press(reason.findViewById(R.id.team_reason_submit_btn));
        assertEquals("请输入申请说明！", ShadowToast.getTextOfLatestToast());
        AppHost.idle(1);
        text.setText("一起拿第一");
        AppHost.press(reason.findViewById(R.id.team_reason_submit_btn));
        AppHost.idle(10);
        assertEquals("修改申请说明成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("一起拿第一", server.store.find("activityTeams", "teamId", "T402").get("signUpReason").getAsString());
    }

    @Test
    public void theLeaderSearchesAStudentAndInvitesHim() throws Exception {
        InviteActivity invite = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)
                .putExtra("teamId", "T402").putExtra("activityId", "A403").putExtra("roleId", "R4031").putExtra("taskId", "4003"));
        AppHost.idle(10);
        EditText search = (EditText) invite.findViewById(R.id.et_team_sign_up_invite_search);
        // A two-character query is refused with a toast. The search is fired through the editor
        // action, as the keyboard's search key would fire it.
        search.setText("20");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(invite.getString(R.string.team_create_at_least_three), ShadowToast.getTextOfLatestToast());
        // The delete icon clears the query field.
        AppHost.press(invite.findViewById(R.id.iv_team_sign_up_search_delete));
        assertEquals("", search.getText().toString());
        search.setText("20260005");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(invite).toString(), AppHost.visibleTexts(invite).contains("李四"));
        // Inviting appends a row to teamInvitations, so the newest row is read at index size minus
        // one; it must name team T402, invitee 1105 and state 1.
        AppHost.press(invite.findViewById(R.id.tv_team_sign_up_invite_state_is_invite));
        AppHost.idle(10);
        JsonObject invitation = server.store.table("teamInvitations").get(server.store.table("teamInvitations").size() - 1);
        assertEquals("T402", invitation.get("teamId").getAsString());
        assertEquals("1105", invitation.get("inviteeId").getAsString());
        assertEquals(1, invitation.get("state").getAsInt());

        // The title bar's right button must lead to the leader's invitation record, where the
        // invited student is listed.
        AppHost.press(invite.getRightBtn());
        Intent next = AppHost.awaitNextActivity(invite);
        assertEquals(InviteRecordTeamLeaderActivity.class.getName(), next.getComponent().getClassName());
        InviteRecordTeamLeaderActivity record = AppHost.launch(next);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(record).toString(), AppHost.visibleTexts(record).contains("李四"));
    }

    @Test
    public void onlyTheTeamsLeaderMayAudit() throws Exception {
        // Signs in a second account over the one from setUp, so the audit is attempted by someone
        // other than the team's leader.
        AppHost.signIn(server, "13800000001");
        // 4003 taken as running, as a team's applicants are audited only then
        server.store.find("activityTasks", "taskId", "4003").addProperty("taskState", 1);
        TeamNewMemberAuditActivity audit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamNewMemberAuditActivity.class)
                .putExtra("teamId", "T402").putExtra("taskId", "4003").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(10);
        // The pass is refused with a toast, and the applicant's audit state stays at 1.
        AppHost.press(audit.findViewById(R.id.team_manager_new_audit_member_list_item_pass_btn));
        AppHost.idle(10);
        assertEquals("只有队长可以操作", ShadowToast.getTextOfLatestToast());
        assertEquals(1, auditState("TMT4021106"));
    }

    @Test
    public void theLeaderOpensHisTeamFromTheActivityDetail() throws Exception {
        // 4003 taken as running, as the detail shows the team of a forming team's leader only then
        server.store.find("activityTasks", "taskId", "4003").addProperty("taskState", 1);
        StudentActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", "4003").putExtra("activityId", "A403").putExtra("taskName", "秋季运动会"));
        AppHost.idle(10);
        // The team state row must open the manager for T402 with signupState -3; the intent's
        // extras are checked before the screen is launched from it.
        AppHost.press(detail.findViewById(R.id.student_activity_detail_team_state_rl));
        Intent next = AppHost.awaitNextActivity(detail);
        assertEquals(TeamManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T402", next.getStringExtra("teamId"));
        assertEquals(-3, next.getIntExtra("signupState", 0));
        TeamManagerActivity team = AppHost.launch(next);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(team).toString(), AppHost.visibleTexts(team).contains("启航队"));
    }
}
