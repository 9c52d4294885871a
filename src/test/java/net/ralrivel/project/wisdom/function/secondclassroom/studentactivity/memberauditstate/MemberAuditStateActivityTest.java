/*
 * Tests the screen where a team member sees how his team sign-up was audited, reached from an
 * activity's detail or launched directly. open builds the Intent for task "4003", team "T402" and
 * role "R4032" with a given team audit state. The refused case walks the re-sign-up dialog. With
 * no role chosen it shows a tip. With a role chosen outside the sign-up time it shows the server's
 * refusal. After the store's apply end time is moved ahead, the sign-up is stored and the screen
 * finishes. Server state is edited through server.store before the screen reads it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.memberauditstate;

import android.content.Intent;
import android.view.View;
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
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A team member's audit state; one the leader refused signs up again on his own while sign-up is open. */
@RunWith(RobolectricTestRunner.class)
public class MemberAuditStateActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000006");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * teamAuditState is only the extra the screen starts from. The refused test also sets the
     * matching stored member row.
     */
    private MemberAuditStateActivity open(int teamAuditState) throws Exception {
        MemberAuditStateActivity state = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MemberAuditStateActivity.class)
                .putExtra("taskId", "4003").putExtra("teamId", "T402").putExtra("teamAuditState", teamAuditState)
                .putExtra("roleId", "R4032").putExtra("isTaskFinish", 2));
        AppHost.idle(5);
        return state;
    }

    @Test
    public void aPendingMemberOpensHisStateFromTheActivityDetail() throws Exception {
        // while the activity is still running (the seed's sports meeting has finished)
        server.store.find("activityTasks", "taskId", "4003").addProperty("taskState", 1);
        StudentActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", "4003").putExtra("activityId", "A403").putExtra("taskName", "秋季运动会"));
        AppHost.idle(10);
        assertTrue(detail.findViewById(R.id.student_activity_detail_team_state_rl).isShown());
        AppHost.press(detail.findViewById(R.id.student_activity_detail_team_state_rl));
        Intent next = AppHost.awaitNextActivity(detail);
        // The detail's visible texts are the failure message, so a missing next screen reports
        // what the detail did show.
        assertNotNull(AppHost.visibleTexts(detail).toString(), next);
        assertEquals(MemberAuditStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T402", next.getStringExtra("teamId"));
        assertEquals(1, next.getIntExtra("teamAuditState", 0));

        MemberAuditStateActivity state = AppHost.launch(next);
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(state);
        assertTrue(texts.toString(), texts.contains("启航队"));
        assertTrue(texts.contains("王五"));
        assertEquals(state.getString(R.string.member_audit_state_pending_audit), ((TextView) state.findViewById(R.id.member_audit_state_tv)).getText().toString());
        // A pending member gets no bottom bar on this screen.
        assertEquals(View.GONE, state.findViewById(R.id.member_audit_state_bottom_ll).getVisibility());
    }

    @Test
    public void aRefusedMemberSignsUpAgainAsAPerson() throws Exception {
        // The stored member row is set to 3 as well as the extra, so server and screen agree that
        // the member was refused.
        server.store.find("teamMembers", "extraActivityUserId", "TMT4021106").addProperty("teamAuditState", 3);
        MemberAuditStateActivity state = open(3);
        assertEquals(state.getString(R.string.member_audit_state_unpassed), ((TextView) state.findViewById(R.id.member_audit_state_tv)).getText().toString());
        AppHost.press(state.findViewById(R.id.member_audit_state_sign_up_btn));
        AppHost.idle(5);
        // The sign-up dialog's decor view is kept and reused for all three save presses below,
        // since the dialog stays open after each refusal.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.press(dialog.findViewById(R.id.save_btn));
        // Saving with no role picked is refused with the role tip.
        assertEquals(state.getString(R.string.common_choose_role_tip), ShadowToast.getTextOfLatestToast());

        assertTrue(AppHost.tap(dialog, "运动员"));
        AppHost.press(dialog.findViewById(R.id.save_btn));
        AppHost.idle(10);
        // With a role picked, the server refuses because the seeded task's apply end time has
        // passed, and no member row is written.
        assertEquals("不在报名时间内", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("activityMembers", "userId", "1106"));

        // Moving the apply end time far ahead opens sign-up, so the same save in the still-open
        // dialog now succeeds.
        server.store.find("activityTasks", "taskId", "4003").addProperty("applyEndTime", "2099-12-31 00:00");
        AppHost.press(dialog.findViewById(R.id.save_btn));
        AppHost.idle(10);
        assertEquals(state.getString(R.string.student_activity_detail_sign_up_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.find("activityMembers", "userId", "1106"));
        assertTrue(state.isFinishing());
    }
}
