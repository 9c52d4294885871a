/*
 * Exercises team recruitment against a local WisdomServer: a leader finishing recruitment, an
 * invited student accepting, the create-team form's checks, and a full team creation through the
 * category dialog. Tests launch screens with AppHost, press views, and read outcomes from
 * careerTeams and careerTeamUsers in server.store. The creation test signs in again with another
 * account, then follows the form to PartnersRecruitActivity to learn the new team's id.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit;

import android.content.Intent;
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

import com.google.gson.JsonObject;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamRecruitActivityTest {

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

    private int recruitState(String teamId) {
        // Returns one team's stored recruitState as an int; after the leader finishes recruiting,
        // CT1 reads 2.
        return server.store.find("careerTeams", "id", teamId).get("recruitState").getAsInt();
    }

    /** Home menu "团队招募" opens the list without extras. */
    @Test
    public void leaderOpensHisTeamAndFinishesRecruiting() throws Exception {
        TeamRecruitActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamRecruitActivity.class), 5);
        assertTrue(AppHost.visibleTexts(home).contains("智能垃圾分类"));
        assertTrue(AppHost.visibleTexts(home).contains("校园文创店"));

        AppHost.tapRow(home, "智能垃圾分类", R.id.team_recruit_top_layout);
        Intent detailIntent = AppHost.awaitNextActivity(home);
        // Tapping 智能垃圾分类 opens the detail with teamId CT1, and its description is checked before
        // finish is pressed.
        assertEquals("CT1", detailIntent.getStringExtra("teamId"));
        TeamRecruitDetailActivity detail = AppHost.launch(detailIntent, 5);
        assertTrue(AppHost.visibleTexts(detail).contains("用图像识别做垃圾分类。"));

        AppHost.press(detail.findViewById(R.id.team_recruit_detail_finish_recruit));
        AppHost.idle();
        assertEquals(2, recruitState("CT1"));
    }

    @Test
    public void invitedStudentAcceptsAndAnEmptyTeamNameIsRefused() throws Exception {
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), TeamRecruitDetailActivity.class);
        // The detail is opened with the extras of an invitation to team CT2, so the accept button
        // can be pressed. Accepting sets that team's careerTeamUsers inviteState to 2.
        invite.putExtra("fromWhere", 8);
        invite.putExtra("teamId", "CT2");
        invite.putExtra("exitingRecruit", 1);
        invite.putExtra("own", 2);
        TeamRecruitDetailActivity detail = AppHost.launch(invite, 5);
        AppHost.press(detail.findViewById(R.id.team_recruit_detail_accept_invite));
        AppHost.idle();
        assertEquals(2, server.store.find("careerTeamUsers", "teamId", "CT2").get("inviteState").getAsInt());

        // The form checks its fields in order. With no name, the header button shows
        // please_input_item_name; once a name is set, it moves on to the missing category and
        // shows selected_item_classify.
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateTeamActivity.class).putExtra("toCreateTeam", 1);
        CreateTeamActivity form = AppHost.launch(create, 5);
        AppHost.press(form.findViewById(R.id.base_header_right_btn));
        assertEquals(form.getString(R.string.please_input_item_name), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.create_team_item_name_et)).setText("新队伍");
        AppHost.press(form.findViewById(R.id.base_header_right_btn));
        assertEquals(form.getString(R.string.selected_item_classify), ShadowToast.getTextOfLatestToast());
    }

    /** "招募队伍" on the list, the category dialog, two skills, then the new team is stored and listed. */
    @Test
    public void studentCreatesATeamThroughTheCategoryDialog() throws Exception {
        // Signing in again switches the session to the account with phone 13800000003 for the rest
        // of this test.
        AppHost.signIn(server, "13800000003");
        TeamRecruitActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamRecruitActivity.class), 5);
        AppHost.press(home.findViewById(R.id.recruit_team_tv));
        CreateTeamActivity form = AppHost.launch(AppHost.awaitNextActivity(home), 5);

        ((EditText) form.findViewById(R.id.create_team_item_name_et)).setText("校园跑腿");
        AppHost.press(form.findViewById(R.id.project_category_List_rl));
        AppHost.idle(5);
        // The categories sit in a dialog, so their views are found from the dialog window's decor
        // view. Choosing 创业实践 and pressing 确定 copies that name onto the form.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.press(AppHost.textView(dialog, "创业实践"));
        AppHost.press(AppHost.textView(dialog, "确定"));
        assertEquals("创业实践", ((TextView) form.findViewById(R.id.create_team_please_select_item_type)).getText().toString());

        AppHost.press(AppHost.textView(form.getWindow().getDecorView(), "Java"));
        // the skills redrawn with Java chosen
        AppHost.idle();
        AppHost.press(AppHost.textView(form.getWindow().getDecorView(), "Python"));
        // With a name, a category and two skills set, the header button saves the team and opens
        // PartnersRecruitActivity with the new teamId. That id is then used to fetch the stored
        // team.
        AppHost.press(form.findViewById(R.id.base_header_right_btn));
        Intent partners = AppHost.awaitNextActivity(form);
        assertEquals(PartnersRecruitActivity.class.getName(), partners.getComponent().getClassName());

        JsonObject team = server.store.find("careerTeams", "id", partners.getStringExtra("teamId"));
        assertEquals("校园跑腿", team.get("name").getAsString());
        // 创业实践 is stored as code PC2, and a newly launched list shows the new team.
        assertEquals("PC2", team.get("projectCategoryCode").getAsString());
        TeamRecruitActivity again = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeamRecruitActivity.class), 5);
        assertTrue(AppHost.visibleTexts(again).contains("校园跑腿"));
    }
}
