/*
 * Checks that a team leader can invite a student from the member information screen only once,
 * against a local WisdomServer with user 1001 signed in. open() launches the screen with the
 * partners-recruit extras for team CT1 and student 1002, then waits for it to load. The test calls
 * open() twice, so the second invitation goes through a new screen.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamRecruitMemberInformationActivityTest {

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

    private static TeamRecruitMemberInformationActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamRecruitMemberInformationActivity.class);
        intent.putExtra("fromWhere", "fromPartnersRecruit");
        intent.putExtra("teamId", "CT1");
        intent.putExtra("inviteStudentId", "1002");
        TeamRecruitMemberInformationActivity member = AppHost.launch(intent);
        AppHost.idle(5);
        return member;
    }

    /** No code starts this screen; it is opened with the extras it reads. */
    @Test
    public void leaderInvitesAStudentOnceOnly() throws Exception {
        TeamRecruitMemberInformationActivity member = open();
        assertTrue(AppHost.visibleTexts(member).contains("王五"));
        // The invite button must be visible for a student who has not yet been invited.
        assertEquals(View.VISIBLE, member.findViewById(R.id.team_recruit_member_invite_to_join_btn).getVisibility());
        AppHost.press(member.findViewById(R.id.team_recruit_member_invite_to_join_btn));
        AppHost.idle(5);
        assertEquals("邀请学员成功", ShadowToast.getTextOfLatestToast());
        assertTrue(member.isFinishing());
        // Every careerTeamUsers row is scanned, and the flag is set only where both teamId CT1 and
        // studentId 1002 match.
        boolean invited = false;
        for (com.google.gson.JsonObject row : server.store.table("careerTeamUsers")) {
            invited |= "CT1".equals(row.get("teamId").getAsString()) && "1002".equals(row.get("studentId").getAsString());
        }
        assertTrue(invited);

        // A second screen for the same student is refused with 已邀请过该学员.
        AppHost.press(open().findViewById(R.id.team_recruit_member_invite_to_join_btn));
        AppHost.idle(5);
        assertEquals("已邀请过该学员", ShadowToast.getTextOfLatestToast());
    }
}
