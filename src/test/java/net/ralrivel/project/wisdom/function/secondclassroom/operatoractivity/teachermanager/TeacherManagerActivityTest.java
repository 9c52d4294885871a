/*
 * Checks that inviting a tutor teacher from the invitable tab of task 5001 sends an invitation,
 * stores it in tutorInvitations with inviteState 2 and the task id, and moves the teacher from the
 * invitable list to the invited list. The invited tab is shown first, and tabs are switched by
 * tapping their label text and sliding.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The organiser invites tutor teachers. */
@RunWith(RobolectricTestRunner.class)
public class TeacherManagerActivityTest {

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

    @Test
    public void invitingATeacherMovesHimToTheInvitedTab() throws Exception {
        TeacherManagerActivity manager = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeacherManagerActivity.class)
                .putExtra("activityId", "A501").putExtra("taskId", "5001"));
        AppHost.idle(5);
        ViewGroup invited = (ViewGroup) manager.findViewById(R.id.invited_tab_member_rv);
        // A teacher already invited is listed on the invited tab and must not appear among the
        // invitable ones.
        assertNotNull(AppHost.rowWithText(invited, "吴老师"));

        assertTrue(AppHost.tap(manager.getWindow().getDecorView(), "可邀请的"));
        AppHost.slide(manager.getWindow().getDecorView());
        ViewGroup invitable = (ViewGroup) manager.findViewById(R.id.invitable_tab_member_rv);
        assertNull(AppHost.rowWithText(invitable, "吴老师"));
        View row = AppHost.rowWithText(invitable, "孙老师");
        assertNotNull(row);
        // Inviting toasts that the invitation was sent, stores a row under the teacher's id 2501,
        // and removes the teacher's row from the invitable list.
        AppHost.press(row.findViewById(R.id.teacher_manager_invitable_list_item_invite_btn));
        AppHost.idle(5);

        assertEquals("指导邀请已发出！", ShadowToast.getTextOfLatestToast());
        JsonObject invitation = server.store.find("tutorInvitations", "tutorTeacherId", "2501");
        assertEquals(2, invitation.get("inviteState").getAsInt());
        assertEquals("5001", invitation.get("taskId").getAsString());
        assertNull(AppHost.rowWithText(invitable, "孙老师"));

        // After switching back to the invited tab and idling, the newly invited teacher is listed
        // there.
        assertTrue(AppHost.tap(manager.getWindow().getDecorView(), "我邀请的"));
        AppHost.idle(5);
        assertNotNull(AppHost.rowWithText(invited, "孙老师"));
    }
}
