package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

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
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateUploadWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.RegisteredMemberActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.TeamInviteActivity;
import wisdomserver.WisdomServer;

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** F4: team sign-up — the teams of a role, applying to join, answering an invitation, the registered people. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TeamSignUpActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TeamSignUpActivity openTeams(String mobile) throws Exception {
        AppHost.signIn(server, mobile);
        TeamSignUpActivity teams = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamSignUpActivity.class)
                .putExtra("taskId", "4003").putExtra("roleId", "R4031").putExtra("isNeedReason", 2));
        idle(10);
        return teams;
    }

    /** Clicks the view with the id inside the list row that shows the text. */
    private static boolean clickInRow(View view, String text, int id) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.findViewById(id) != null && group.getParent() instanceof android.support.v7.widget.RecyclerView && shows(group, text)) {
                return group.findViewById(id).performClick();
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickInRow(group.getChildAt(i), text, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject teamMember(String teamId, String userId) {
        for (JsonObject row : server.store.table("teamMembers")) {
            if (teamId.equals(row.get("teamId").getAsString()) && userId.equals(row.get("userId").getAsString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aStudentAppliesToJoinATeam() throws Exception {
        TeamSignUpActivity teams = openTeams("13800000005");
        List<String> texts = AppHost.visibleTexts(teams);
        assertTrue(texts.toString(), texts.contains("启航队"));
        assertTrue(clickInRow(teams.getWindow().getDecorView(), "启航队", R.id.tv_team_sign_up_apply_add));
        idle(10);
        assertEquals("申请加入团队成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, teamMember("T402", "1105").get("teamAuditState").getAsInt());
        assertTrue(teams.isFinishing());
    }

    @Test
    public void aStudentAlreadySignedUpOrInATeamCannotApply() throws Exception {
        TeamSignUpActivity teams = openTeams("13800000001");
        assertTrue(clickInRow(teams.getWindow().getDecorView(), "启航队", R.id.tv_team_sign_up_apply_add));
        idle(10);
        assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());
        assertNull(teamMember("T402", "1001"));
    }

    @Test
    public void aStudentCreatesATeamWithItsReason() throws Exception {
        AppHost.signIn(server, "13800000005");
        TeamCreateActivity create = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity.class)
                .putExtra("taskId", "4003").putExtra("roleId", "R4032"));
        idle(10);
        assertTrue(AppHost.visibleTexts(create).contains("队伍人数：4人"));
        create.findViewById(R.id.tv_team_create_next).performClick();
        assertEquals("请输入队伍名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_team_create_name)).setText("猛虎队");
        create.findViewById(R.id.tv_team_create_next).performClick();
        TeamCreateUploadWorksActivity works = AppHost.launch(AppHost.awaitNextActivity(create));
        idle(10);
        works.findViewById(R.id.tv_team_create_team_upload_works_next).performClick();
        assertEquals("请输入申请说明！", ShadowToast.getTextOfLatestToast());
        idle(1);
        ((EditText) works.findViewById(R.id.team_create_reason_et)).setText("我们跑得快");
        works.findViewById(R.id.tv_team_create_team_upload_works_next).performClick();
        idle(10);
        assertEquals("提交信息成功", ShadowToast.getTextOfLatestToast());
        JsonObject team = server.store.find("activityTeams", "name", "猛虎队");
        assertEquals(1, team.get("state").getAsInt());
        assertEquals("我们跑得快", team.get("signUpReason").getAsString());
        assertEquals(1, teamMember(team.get("teamId").getAsString(), "1105").get("userTeamRoleType").getAsInt());
        assertTrue(create.isFinishing());
    }

    @Test
    public void anInvitationIsAcceptedAndTheRegisteredPeopleAreListed() throws Exception {
        AppHost.signIn(server, "13800000005");
        TeamInviteActivity invites = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamInviteActivity.class)
                .putExtra("taskId", "4003").putExtra("roleId", "R4031"));
        idle(10);
        assertTrue(AppHost.visibleTexts(invites).toString(), clickInRow(invites.getWindow().getDecorView(), "飞跃队", R.id.team_invite_list_item_accept_btn));
        idle(10);
        assertEquals("接受邀请成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, teamMember("T401", "1105").get("teamAuditState").getAsInt());
        assertEquals(2, server.store.find("teamInvitations", "activityTeamInvitationId", "INV1").get("state").getAsInt());

        Activity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RegisteredMemberActivity.class)
                .putExtra("taskId", "4003").putExtra("isPersonalRestriction", 1).putExtra("personalPassNumTotal", 1).putExtra("personalMaxNumTotal", 2));
        idle(10);
        assertTrue(AppHost.visibleTexts(members).toString(), AppHost.visibleTexts(members).contains("张三"));
    }
}
