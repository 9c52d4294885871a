/*
 * Covers team sign-up for task 4003 against a local WisdomServer: listing a role's teams and
 * applying to join one, a refused application, creating a team with or without a work, answering
 * invitations, and listing registered people and passed teams. setUp only starts the server, so
 * each test signs in the account it needs before opening a screen. clickInRow and shows search the
 * view tree for a RecyclerView row that displays a given text, and teamMember reads membership
 * rows straight from the store. Results between screens are passed by hand with receiveResult,
 * which feeds each child's result code and intent back to the screen that started it.
 */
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateAlbumActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateAlbumFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateChooseAttachmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateFieldActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateUploadWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.RegisteredMemberActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.RegisteredTeamActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.InviteRecordActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.TeamInviteActivity;
import wisdomserver.WisdomServer;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Team sign-up — the teams of a role, applying to join, answering an invitation, the registered people. */
@RunWith(RobolectricTestRunner.class)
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

    /**
     * Signs in the given mobile before launching the team list for role R4031 of task 4003 with
     * isNeedReason 2.
     */
    private TeamSignUpActivity openTeams(String mobile) throws Exception {
        AppHost.signIn(server, mobile);
        TeamSignUpActivity teams = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamSignUpActivity.class)
                .putExtra("taskId", "4003").putExtra("roleId", "R4031").putExtra("isNeedReason", 2));
        AppHost.idle(10);
        return teams;
    }

    /** Clicks the view with the id inside the list row that shows the text. */
    private static boolean clickInRow(View view, String text, int id) {
        // Only a direct child of a RecyclerView can match, so the inner layouts of a row and any
        // views outside a list are passed over.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.findViewById(id) != null && group.getParent() instanceof android.support.v7.widget.RecyclerView && shows(group, text)) {
                // Returns whatever press returns and stops searching at the first matching row,
                // even when that press reports false.
                return AppHost.press(group.findViewById(id));
            }
            // The search is depth first in child order, so with two rows showing the same text,
            // the first one is used.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickInRow(group.getChildAt(i), text, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // The whole text is compared exactly, so a label that merely contains the text does not
        // count. Buttons and edit fields are TextViews and are checked the same way.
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

    /**
     * Scans teamMembers for the row with both ids and returns the first match, or null, which lets
     * tests assert that no membership was created.
     */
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
        // Applying leaves a member row for user 1105 in T402 with teamAuditState 1 and closes the
        // team list.
        TeamSignUpActivity teams = openTeams("13800000005");
        List<String> texts = AppHost.visibleTexts(teams);
        assertTrue(texts.toString(), texts.contains("启航队"));
        assertTrue(clickInRow(teams.getWindow().getDecorView(), "启航队", R.id.tv_team_sign_up_apply_add));
        AppHost.idle(10);
        assertEquals("申请加入团队成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, teamMember("T402", "1105").get("teamAuditState").getAsInt());
        assertTrue(teams.isFinishing());
    }

    @Test
    public void aStudentAlreadySignedUpOrInATeamCannotApply() throws Exception {
        // This account is refused with a toast, and no member row for user 1001 appears in T402.
        TeamSignUpActivity teams = openTeams("13800000001");
        assertTrue(clickInRow(teams.getWindow().getDecorView(), "启航队", R.id.tv_team_sign_up_apply_add));
        AppHost.idle(10);
        assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());
        assertNull(teamMember("T402", "1001"));
    }

    /** Opens team creation for the task's role, names the team and goes on to its works screen. */
    public static TeamCreateUploadWorksActivity createTeam(String taskId, String roleId, String name) throws Exception {
        // Does not sign in, so callers must sign in first. The name is set before pressing next,
        // because an empty name is refused with a toast, as the creation test shows.
        TeamCreateActivity create = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity.class)
                .putExtra("taskId", taskId).putExtra("roleId", roleId));
        AppHost.idle(10);
        ((EditText) create.findViewById(R.id.et_team_create_name)).setText(name);
        AppHost.press(create.findViewById(R.id.tv_team_create_next));
        TeamCreateUploadWorksActivity works = AppHost.launch(AppHost.awaitNextActivity(create));
        AppHost.idle(10);
        return works;
    }

    @Test
    public void aStudentCreatesATeamWithItsReason() throws Exception {
        AppHost.signIn(server, "13800000005");
        // Here role R4032 keeps its stored isSubmitWork, and submitting with only a reason
        // succeeds.
        TeamCreateActivity create = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity.class)
                .putExtra("taskId", "4003").putExtra("roleId", "R4032"));
        AppHost.idle(10);
        // The screen shows the role's team size before any input is made.
        assertTrue(AppHost.visibleTexts(create).contains("队伍人数：4人"));
        AppHost.press(create.findViewById(R.id.tv_team_create_next));
        assertEquals("请输入队伍名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_team_create_name)).setText("猛虎队");
        AppHost.press(create.findViewById(R.id.tv_team_create_next));
        TeamCreateUploadWorksActivity works = AppHost.launch(AppHost.awaitNextActivity(create));
        AppHost.idle(10);
        // Pressing next without a reason is refused with a toast.
        AppHost.press(works.findViewById(R.id.tv_team_create_team_upload_works_next));
        assertEquals("请输入申请说明！", ShadowToast.getTextOfLatestToast());
        AppHost.idle(1);
        ((EditText) works.findViewById(R.id.team_create_reason_et)).setText("我们跑得快");
        AppHost.press(works.findViewById(R.id.tv_team_create_team_upload_works_next));
        AppHost.idle(10);
        assertEquals("提交信息成功", ShadowToast.getTextOfLatestToast());
        // The new team is looked up by its name. It must have state 1 and the given reason, its
        // creator, user 1105, must be a member with userTeamRoleType 1, and the creation screen
        // must be finishing.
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
        AppHost.idle(10);
        // The visible texts serve as the failure message, so a missing row shows what the list did
        // display.
        assertTrue(AppHost.visibleTexts(invites).toString(), clickInRow(invites.getWindow().getDecorView(), "飞跃队", R.id.team_invite_list_item_accept_btn));
        AppHost.idle(10);
        assertEquals("接受邀请成功！", ShadowToast.getTextOfLatestToast());
        // Accepting joins T401 with teamAuditState 2 at once, unlike an application, which starts
        // at 1, and it marks invitation INV1 with state 2.
        assertEquals(2, teamMember("T401", "1105").get("teamAuditState").getAsInt());
        assertEquals(2, server.store.find("teamInvitations", "activityTeamInvitationId", "INV1").get("state").getAsInt());

        // The registered people screen receives its limits and counts as extras.
        Activity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RegisteredMemberActivity.class)
                .putExtra("taskId", "4003").putExtra("isPersonalRestriction", 1).putExtra("personalPassNumTotal", 1).putExtra("personalMaxNumTotal", 2));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(members).toString(), AppHost.visibleTexts(members).contains("张三"));
    }

    @Test
    public void theInvitationRecordRefusesAnInvitationAndThePassedTeamsAreListed() throws Exception {
        TeamSignUpActivity teams = openTeams("13800000005");
        // The title bar's right button on the team list opens the invitation record.
        AppHost.press(teams.getRightBtn());
        Intent next = AppHost.awaitNextActivity(teams);
        assertEquals(InviteRecordActivity.class.getName(), next.getComponent().getClassName());
        InviteRecordActivity record = AppHost.launch(next);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(record).toString(), clickInRow(record.getWindow().getDecorView(), "飞跃队", R.id.tv_team_sign_up_invite_record_refuse));
        AppHost.idle(10);
        assertEquals(record.getString(R.string.team_create_refuse_invite), ShadowToast.getTextOfLatestToast());
        // Refusing sets INV1 to state 3 and adds no member row, and the record row then shows the
        // refused text.
        assertEquals(3, server.store.find("teamInvitations", "activityTeamInvitationId", "INV1").get("state").getAsInt());
        assertNull(teamMember("T401", "1105"));
        assertTrue(AppHost.visibleTexts(record).toString(), AppHost.visibleTexts(record).contains(record.getString(R.string.team_sign_up_refuse_yet_join_current_team)));

        // Passed teams are listed, and the third team name must not be among them.
        Activity passed = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RegisteredTeamActivity.class)
                .putExtra("taskId", "4003").putExtra("isTeamRestriction", 1).putExtra("teamPassNumTotal", 2).putExtra("teamMaxNumTotal", 5));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(passed);
        assertTrue(texts.toString(), texts.contains("飞跃队"));
        assertTrue(texts.contains("追风队"));
        assertFalse(texts.contains("启航队"));
    }

    @Test
    public void aTeamIsCreatedWithAWorkPictureFromTheAlbum() throws Exception {
        // Prepares the device media that the album picker reads, so the upload below can pick
        // poster.png; the png extension is checked at the end.
        DeviceMedia.holding("Camera", "poster.png");
        // Setting isSubmitWork to 1 on role R4032 makes the works screen ask for a field, a works
        // name and an upload before it submits, each refused with its own toast in that order.
        server.store.find("activityRoles", "roleId", "R4032").addProperty("isSubmitWork", 1);
        AppHost.signIn(server, "13800000005");
        TeamCreateUploadWorksActivity works = createTeam("4003", "R4032", "雄鹰队");
        ((EditText) works.findViewById(R.id.team_create_reason_et)).setText("我们有作品");
        AppHost.press(works.findViewById(R.id.tv_team_create_team_upload_works_next));
        assertEquals("请选择领域！", ShadowToast.getTextOfLatestToast());

        AppHost.idle();
        // The field row opens the field picker, whose right button refuses with a toast until a
        // field has been tapped.
        AppHost.press(works.findViewById(R.id.rl_team_create_upload_works_field));
        Intent fieldIntent = AppHost.awaitNextActivity(works);
        assertEquals(TeamCreateFieldActivity.class.getName(), fieldIntent.getComponent().getClassName());
        TeamCreateFieldActivity fields = AppHost.launch(fieldIntent);
        AppHost.idle(10);
        AppHost.press(fields.getRightBtn());
        assertEquals(fields.getString(R.string.team_create_please_selected_field), ShadowToast.getTextOfLatestToast());
        AppHost.idle();
        assertTrue(AppHost.tap(fields.findViewById(R.id.rv_team_create_field_update_field), "文学"));
        AppHost.press(fields.getRightBtn());
        // The picker's result code and intent are handed back to the works screen together with
        // the request intent that started the picker.
        shadowOf(works).receiveResult(fieldIntent, shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());

        AppHost.idle();
        AppHost.press(works.findViewById(R.id.tv_team_create_team_upload_works_next));
        assertEquals(works.getString(R.string.team_create_please_input_works_name), ShadowToast.getTextOfLatestToast());
        ((EditText) works.findViewById(R.id.et_team_sign_up_create_team_upload_works_name)).setText("队徽设计");
        AppHost.idle();
        AppHost.press(works.findViewById(R.id.tv_team_create_team_upload_works_next));
        assertEquals(works.getString(R.string.team_create_please_upload_works), ShadowToast.getTextOfLatestToast());

        AppHost.idle();
        AppHost.press(works.findViewById(R.id.rl_team_create_upload_works));
        // The upload row opens a dialog, and its album button starts the album folder list.
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.ask_album_btn));
        Intent albumsIntent = AppHost.awaitNextActivity(works);
        assertEquals(TeamCreateAlbumFileActivity.class.getName(), albumsIntent.getComponent().getClassName());
        TeamCreateAlbumFileActivity albums = AppHost.launch(albumsIntent);
        android.widget.GridView groups = (android.widget.GridView) albums.findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
        // Folders may load after launch, so up to 50 idles wait for the grid to fill before the
        // first folder is pressed.
        for (int i = 0; i < 50 && groups.getChildCount() == 0; i++) {
            AppHost.idle();
        }
        AppHost.press(groups.getChildAt(0).findViewById(R.id.notice_album_choose_attachment_group_list_item_container));
        Intent photosIntent = AppHost.awaitNextActivity(albums);
        assertEquals(TeamCreateAlbumActivity.class.getName(), photosIntent.getComponent().getClassName());
        TeamCreateAlbumActivity photos = AppHost.launch(photosIntent);
        AppHost.press(((android.widget.GridView) photos.findViewById(R.id.activity_notice_album_choose_attachment_gridView)).getChildAt(0)
                .findViewById(R.id.notice_album_choose_attachment_list_item_img));
        AppHost.press(photos.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn));
        // The photo grid's result reaches the folder list first, and only then is the folder
        // list's result read and passed to the works screen, so these two calls keep this order.
        shadowOf(albums).receiveResult(photosIntent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(works).receiveResult(albumsIntent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        AppHost.idle();
        AppHost.press(works.findViewById(R.id.tv_team_create_team_upload_works_next));
        AppHost.idle(10);
        assertEquals("提交信息成功", ShadowToast.getTextOfLatestToast());
        // The stored team's work must carry the works name, one attachment with the extension png,
        // and the chosen field as its first label.
        JsonObject work = server.store.find("activityTeams", "name", "雄鹰队").getAsJsonObject("work");
        assertEquals("队徽设计", work.get("name").getAsString());
        assertEquals(1, work.getAsJsonArray("workAttachmentList").size());
        assertEquals("png", work.getAsJsonArray("workAttachmentList").get(0).getAsJsonObject().get("attachmentExt").getAsString());
        assertEquals("文学", work.getAsJsonArray("labels").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aWorksDocumentIsPickedFromTheDevicesFiles() throws Exception {
        // Marks external storage as mounted and writes a three-byte plan.pdf under Documents, so
        // the local file picker has a file to list.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File docs = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        java.nio.file.Files.write(new java.io.File(docs, "plan.pdf").toPath(), new byte[]{1, 2, 3});
        // Works are required for R4032 again, so the upload row offers its dialog.
        server.store.find("activityRoles", "roleId", "R4032").addProperty("isSubmitWork", 1);
        AppHost.signIn(server, "13800000005");
        TeamCreateUploadWorksActivity works = createTeam("4003", "R4032", "雄鹰队");
        AppHost.press(works.findViewById(R.id.rl_team_create_upload_works));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.ask_local_file_btn));
        Intent filesIntent = AppHost.awaitNextActivity(works);
        assertEquals(TeamCreateChooseAttachmentActivity.class.getName(), filesIntent.getComponent().getClassName());

        TeamCreateChooseAttachmentActivity files = AppHost.launch(filesIntent);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) files.findViewById(R.id.activity_notice_local_files_choose_attachment_gridView);
        // The file list may fill after launch, so up to 50 idles wait for its first row.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            AppHost.idle();
        }
        // The right button refuses with a toast while no file is chosen; then the first row, which
        // the test expects to be plan.pdf, is chosen.
        AppHost.press(files.findViewById(R.id.base_header_right_image_btn));
        assertEquals("请选择文件！", ShadowToast.getTextOfLatestToast());
        AppHost.press(list.getChildAt(0).findViewById(R.id.notice_local_files_choose_attachment_list_item_container));
        AppHost.press(files.findViewById(R.id.base_header_right_image_btn));
        // Once the picker's result is handed back, the works screen shows the chosen file's name.
        shadowOf(works).receiveResult(filesIntent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        AppHost.idle(2);
        assertTrue(AppHost.visibleTexts(works).toString(), AppHost.visibleTexts(works).contains("plan.pdf"));
    }
}
