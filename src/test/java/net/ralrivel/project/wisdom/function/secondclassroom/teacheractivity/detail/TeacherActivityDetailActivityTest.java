/*
 * Robolectric tests that launch the teacher's activity detail screen against a fresh in-process
 * WisdomServer. They check what a follow tap or an answered tutor invitation does, both to the
 * server's store and to the screen. A test may seed rows into server.store before open(), because
 * the screen loads from that store when it is launched. The assertions then read the same store
 * and the views. setUp signs one teacher in before every test, and tearDown stops the server so
 * that each test starts from the seed data.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The teacher's view of an activity: following it, answering a tutor invitation. */
@RunWith(RobolectricTestRunner.class)
public class TeacherActivityDetailActivityTest {

    /**
     * Started anew for each test; tests read and change its store directly.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Signing in before any launch makes the detail screen act for this teacher; the follow
        // test then expects a tutorInterests row under teacherId 2502, and invite() addresses the
        // same id.
        AppHost.signIn(server, "13900000052");
    }

    @After
    public void tearDown() {
        // As an @After method, this runs even when a test fails, so a server is never left running
        // into the next test.
        server.stop();
    }

    /**
     * Every call uses the same schedule extras (cross-day flag 1, place hours 9 to 17, empty image
     * URL), so only the task, activity and name vary between tests. The idle after launch lets the
     * screen load from the server before callers assert on views or dialogs.
     */
    private TeacherActivityDetailActivity open(String taskId, String activityId, String taskName) throws Exception {
        TeacherActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeacherActivityDetailActivity.class)
                .putExtra("activityId", activityId).putExtra("taskId", taskId).putExtra("taskName", taskName)
                .putExtra("startTime", "2026-05-01 09:00").putExtra("endTime", "2026-05-03 17:00").putExtra("imageUrl", "")
                .putExtra("isInterDay", 1).putExtra("placeStartTime", "9").putExtra("placeEndTime", "17"));
        AppHost.idle(5);
        return detail;
    }

    @Test
    public void followingShowsTheActivityAsFollowed() throws Exception {
        TeacherActivityDetailActivity detail = open("5004", "A504", "志愿者培训");
        assertTrue(AppHost.tap(detail.getWindow().getDecorView(), "感兴趣"));
        AppHost.idle(5);
        // A tutorInterests row for this teacher shows that the follow reached the server, not just
        // that the label changed.
        assertNotNull(server.store.find("tutorInterests", "teacherId", "2502"));
        assertEquals("已关注", ((TextView) detail.findViewById(R.id.teacher_activity_detail_interest_tv)).getText().toString());
        // Once the activity is followed, the row must no longer be clickable.
        assertFalse(detail.findViewById(R.id.teacher_activity_detail_interest_ll).isClickable());
    }

    /** The organiser's invitation as TeacherManagerActivity leaves it: inviting (2). */
    private JsonObject invite() {
        // The invitation ties the signed-in teacher (2502) to activity A504 and task 5004. State 2
        // is the pending state that the screen offers to answer. Tests read inviteState back from
        // the returned object after answering.
        JsonObject invitation = new JsonObject();
        invitation.addProperty("activityId", "A504");
        invitation.addProperty("tutorTeacherId", "2502");
        invitation.addProperty("taskId", "5004");
        invitation.addProperty("inviterId", "2001");
        invitation.addProperty("inviteState", 2);
        server.store.insert("tutorInvitations", "inviteId", invitation);
        return invitation;
    }

    /** The showing dialog with a button of the text, or null. */
    private static Dialog dialogWith(String button) {
        // Scans every dialog Robolectric has recorded, not only the latest, and keeps only those
        // still showing, because dismissed dialogs stay in the list. A null result lets a test
        // assert that the answered dialog has closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppHost.rowWithText((ViewGroup) dialog.getWindow().getDecorView(), button) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * If no showing dialog has that button, dialogWith returns null and this fails with a
     * NullPointerException rather than an assertion message.
     */
    private static void answer(String button) {
        assertTrue(AppHost.tap(dialogWith(button).getWindow().getDecorView(), button));
    }

    @Test
    public void invitedTeacherAcceptsAndBecomesTutor() throws Exception {
        // The invitation is stored before open(), so the screen finds it while loading and shows
        // both the invite message and the answer dialog straight away.
        JsonObject invitation = invite();
        TeacherActivityDetailActivity detail = open("5004", "A504", "志愿者培训");
        assertTrue(AppHost.visibleTexts(detail).contains("你有1条邀请"));
        // The dialog text must name the inviter, whose id (2001) is set in invite().
        assertTrue(((TextView) dialogWith("接受").findViewById(R.id.dialog_text)).getText().toString().contains("李老师"));
        answer("接受");
        AppHost.idle(5);
        // 3 is the accepted state.
        assertEquals(3, invitation.get("inviteState").getAsInt());
        // No showing dialog still offers 接受, so the answered dialog has closed.
        assertNull(dialogWith("接受"));
        // Once the teacher is a tutor, the invite message hides, the tutor badge shows and the
        // follow row goes away.
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_activity_detail_invite_msg_tv).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.teacher_activity_detail_activity_is_teacher_iv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_activity_detail_interest_ll).getVisibility());
        // The teacher line must reload after accepting and include the new tutor.
        assertTrue(((TextView) detail.findViewById(R.id.teacher_activity_detail_activity_teacher_tv)).getText().toString().contains("吴老师"));
    }

    @Test
    public void refusedInvitationLeavesTheTeacherAnOnlooker() throws Exception {
        JsonObject invitation = invite();
        TeacherActivityDetailActivity detail = open("5004", "A504", "志愿者培训");
        answer("拒绝");
        AppHost.idle(5);
        // 4 is the refused state.
        assertEquals(4, invitation.get("inviteState").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_activity_detail_invite_msg_tv).getVisibility());
        // After a refusal there is no tutor badge, and the follow row keeps its first label, 感兴趣.
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_activity_detail_activity_is_teacher_iv).getVisibility());
        assertEquals("感兴趣", ((TextView) detail.findViewById(R.id.teacher_activity_detail_interest_tv)).getText().toString());
    }

    @Test
    public void fullTutorListLeavesNothingToFollow() throws Exception {
        // Capping the task at one tutor and storing an accepted invitation for another teacher
        // (2501) fills the only place before the screen opens. Both changes are made before open()
        // so that the first load sees them.
        server.store.find("activityTasks", "taskId", "5004").addProperty("maxTutorTeacherNum", 1);
        JsonObject accepted = new JsonObject();
        accepted.addProperty("activityId", "A504");
        accepted.addProperty("tutorTeacherId", "2501");
        accepted.addProperty("inviteState", 3);
        server.store.insert("tutorInvitations", "inviteId", accepted);
        TeacherActivityDetailActivity detail = open("5004", "A504", "志愿者培训");
        // With no free place, the follow row reads 导师已满 and cannot be clicked.
        assertEquals("导师已满", ((TextView) detail.findViewById(R.id.teacher_activity_detail_interest_tv)).getText().toString());
        assertFalse(detail.findViewById(R.id.teacher_activity_detail_interest_ll).isClickable());
        assertTrue(((TextView) detail.findViewById(R.id.teacher_activity_detail_activity_teacher_tv)).getText().toString().contains("孙老师"));
    }

    @Test
    public void relatedActivitiesTabListsTheSiblingTasks() throws Exception {
        TeacherActivityDetailActivity detail = open("5004", "A504", "志愿者培训");
        // Switches tabs by pressing the tab's own text view inside the tab layout. The slide on
        // the window follows, so that the related list is showing before it is searched.
        AppHost.press(AppHost.textView(detail.findViewById(R.id.teacher_activity_detail_tl), "相关活动"));
        AppHost.slide(detail.getWindow().getDecorView());
        // The related list uses a view id from the student screen. It must contain 社区服务实践, another
        // task of the same activity.
        assertNotNull(AppHost.rowWithText((ViewGroup) detail.findViewById(R.id.student_activity_detail_related_activities_tab_rv), "社区服务实践"));
    }
}
