/*
 * These tests cover StudentActivityDetailActivity against a WisdomServer, with a user signed in
 * before each test and the server stopped after it. Each one opens the detail of a task, signs up
 * through signUpAs or presses a count or state row, and then checks the toast, the intent started
 * next and the rows in the store. Several tests first change store rows to reach one branch of the
 * screen: the task's scope, its state, its sign-up type or a team member's audit state. signUp
 * finds the stored sign-up of user 1001, and signUpAs is public so other test classes can reuse
 * it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.content.Intent;
import android.view.View;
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

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup.PersonalReasonWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist.TeamSignUpActivityTest;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateUploadWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist.TeamSignUpActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An activity's detail and a personal sign-up from it. */
@RunWith(RobolectricTestRunner.class)
public class StudentActivityDetailActivityTest {

    /**
     * Created in setUp and stopped in tearDown; tests change its store rows before opening the
     * detail so that the screen loads the changed values.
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

    /**
     * Each detail is opened with taskName 活动 together with the given task and activity ids.
     */
    private StudentActivityDetailActivity open(String taskId, String activityId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("taskName", "活动");
        StudentActivityDetailActivity detail = AppHost.launch(intent);
        AppHost.idle(10);
        return detail;
    }

    /** Taps 报名 and saves the role in the role-type dialog. */
    public static void signUpAs(StudentActivityDetailActivity detail, String role) throws Exception {
        // The sign-up button shows the role-type dialog only when the user may sign up; outside
        // the scope it shows a toast instead, as the second test checks.
        AppHost.press(detail.findViewById(R.id.student_activity_detail_sign_up_btn));
        AppHost.idle(10);
        // The role options are searched in the dialog's own window, not in the activity's views.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // AppHost.tap returns whether it found the role text; asserting it makes a missing role
        // fail here rather than at the save button.
        assertTrue(AppHost.tap(dialog, role));
        AppHost.press(dialog.findViewById(R.id.save_btn));
    }

    private JsonObject signUp(String taskId) {
        // Returns the first row for this task and user 1001, or null when there is none, which
        // tests use to check that nothing was stored. Every row must have taskId and userId, or
        // getAsString throws a NullPointerException.
        for (JsonObject row : server.store.table("activityMembers")) {
            if (taskId.equals(row.get("taskId").getAsString()) && "1001".equals(row.get("userId").getAsString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void studentSignsUpForAnActivity() throws Exception {
        StudentActivityDetailActivity detail = open("4001", "A401");
        assertTrue(AppHost.visibleTexts(detail).containsAll(java.util.Arrays.asList("HD4001", "书香校园", "分享会", "不分组")));
        // Task 4001 starts with exactly one member in the introduction list.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.introduction_tab_member_rv)).getAdapter().getItemCount());
        signUpAs(detail, "听众");
        AppHost.idle(10);
        assertEquals(detail.getString(R.string.student_activity_detail_sign_up_success), ShadowToast.getTextOfLatestToast());
        // A direct sign-up is stored at once with auditState 1.
        assertEquals(1, signUp("4001").get("auditState").getAsInt());
    }

    @Test
    public void signUpOutsideTheScopeIsRefusedAndARoleWithReasonOpensTheForm() throws Exception {
        StudentActivityDetailActivity detail = open("4002", "A402");
        AppHost.press(detail.findViewById(R.id.student_activity_detail_sign_up_btn));
        // While task 4002 has scopeOrgCode, pressing sign-up only shows the toast, and no dialog
        // opens.
        assertEquals(detail.getString(R.string.student_activity_detail_can_not_sign_up_and_try_other), ShadowToast.getTextOfLatestToast());

        // Once the scope is removed the detail is opened again, because the first one already
        // loaded the scoped task.
        server.store.find("activityTasks", "taskId", "4002").remove("scopeOrgCode");
        detail = open("4002", "A402");
        signUpAs(detail, "听众");
        Intent next = AppHost.awaitNextActivity(detail);
        assertNotNull(next);
        assertEquals(PersonalReasonWorksActivity.class.getName(), next.getComponent().getClassName());
        // Choosing 听众 here opens the reason form instead of saving, so no row exists until the
        // form is sent.
        assertNull(signUp("4002"));

        PersonalReasonWorksActivity form = AppHost.launch(next);
        AppHost.idle();
        AppHost.press(form.findViewById(R.id.personal_reason_works_reason_submit_btn));
        // An empty reason is refused with a toast before anything is stored.
        assertEquals("请输入申请说明！", ShadowToast.getTextOfLatestToast());
        AppHost.idle();
        ((EditText) form.findViewById(R.id.personal_reason_works_reason_et)).setText("想听创业故事");
        AppHost.press(form.findViewById(R.id.personal_reason_works_reason_submit_btn));
        AppHost.idle(10);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("想听创业故事", signUp("4002").get("signUpReason").getAsString());
    }

    @Test
    public void aStudentWithNoTeamSignsUpOnTheTeamActivityAsATeam() throws Exception {
        AppHost.logIn("13800000005");
        StudentActivityDetailActivity detail = open("4004", "A404");
        signUpAs(detail, "参赛队（团队）");
        AppHost.idle(10);
        Intent next = AppHost.awaitNextActivity(detail);
        assertEquals(TeamSignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R4041", next.getStringExtra("roleId"));
        // On the team activity the team role opens TeamSignUpActivity with roleId R4041 and stores
        // no personal row for user 1105.
        assertNull(server.store.find("activityMembers", "userId", "1105"));
    }

    @Test
    public void aStudentRefusedByATeamIsShownTheTeamHeThenCreated() throws Exception {
        // the leader of 指北针队 on the running team activity 4004 refuses 张三, who creates a team of his own
        server.store.find("teamMembers", "extraActivityUserId", "TMT4041001").addProperty("teamAuditState", 3);
        // TeamSignUpActivityTest.createTeam fills the team form up to the works step; pressing
        // next finishes creating the team on the server.
        TeamCreateUploadWorksActivity works = TeamSignUpActivityTest.createTeam("4004", "R4041", "我的队");
        AppHost.press(works.findViewById(R.id.tv_team_create_team_upload_works_next));
        AppHost.idle(10);

        StudentActivityDetailActivity detail = open("4004", "A404");
        // The detail must show the team_prepare string formatted with the new team's name.
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains(detail.getString(R.string.student_activity_detail_team_prepare, "我的队")));
        AppHost.press(detail.findViewById(R.id.student_activity_detail_team_state_rl));
        // The team state row starts a screen for the teamId the server gave the new team.
        assertEquals(server.store.find("activityTeams", "name", "我的队").get("teamId").getAsString(), AppHost.awaitNextActivity(detail).getStringExtra("teamId"));
    }

    @Test
    public void theSignUpCountIsThatOfTheMembersItOpens() throws Exception {
        StudentActivityDetailActivity detail = open("5001", "A501");
        // The clicked text must equal sign_up_num formatted with 2 and 50, so the detail shows two
        // sign-ups out of 50. The member screen that opens must show the same numbers in its
        // title, list the two members it counts, and leave out a third one.
        AppHost.click(detail, String.format(detail.getString(R.string.student_activity_detail_sign_up_num), 2, 50));
        List<String> members = AppHost.visibleTexts(AppHost.open(AppHost.awaitNextActivity(detail), RegisteredMemberActivity.class));
        String title = String.format(detail.getString(R.string.student_detail_registered_member_title), 2, 50);
        assertTrue(members.toString(), members.containsAll(Arrays.asList(title, "张三", "王五")));
        assertFalse(members.contains("赵六"));

        // 4003 taken as running and open to teams, as the detail shows a team count only then
        server.store.find("activityTasks", "taskId", "4003").addProperty("taskState", 3);
        server.store.find("activityTasks", "taskId", "4003").addProperty("signUpTypeFlag", 3);
        detail = open("4003", "A403");
        // The team count view shows only after the two changes above; pressing it opens
        // RegisteredTeamActivity.
        assertTrue(detail.findViewById(R.id.student_activity_detail_activity_sign_up_team_num_tv).isShown());
        AppHost.press(detail.findViewById(R.id.student_activity_detail_activity_sign_up_team_num_tv));
        List<String> teams = AppHost.visibleTexts(AppHost.open(AppHost.awaitNextActivity(detail), RegisteredTeamActivity.class));
        // The no-limit title with a count of 2 must match the two teams listed, and the third team
        // must be left out.
        title = String.format(detail.getString(R.string.student_detail_registered_team_no_limit_title), 2);
        assertTrue(teams.toString(), teams.containsAll(Arrays.asList(title, "飞跃队", "追风队")));
        assertFalse(teams.contains("启航队"));
    }
}
