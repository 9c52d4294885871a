package net.ralrivel.project.wisdom.function.choosepeople;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePeopleTeamActivityTest {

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

    /** No code starts the picker; it reads the selection so far from "choosePeopleResultEntity" (none here). */
    @Test
    public void teacherPicksAManagedStudyGroupAndReturnsIt() throws Exception {
        ChoosePeopleTeamActivity teams = AppHost.launch(AppHost.to(ChoosePeopleTeamActivity.class), 5);
        assertTrue(AppHost.visibleTexts(teams).contains("算法兴趣组"));

        AppHost.press(AppHost.around(teams.getWindow().getDecorView(), "软件一组", R.id.choose_people_team_list_item_container));
        assertEquals("已选择3人", ((TextView) teams.findViewById(R.id.activity_choose_people_team_num_txt)).getText().toString());

        AppHost.press(teams.findViewById(R.id.base_header_right_image_btn));
        assertEquals(1304, shadowOf(teams).getResultCode());
        ChoosePeopleResultEntity result = (ChoosePeopleResultEntity) shadowOf(teams).getResultIntent().getSerializableExtra("choosePeopleResultEntity");
        assertEquals(1, result.getTeams().size());
        assertEquals("软件一组", result.getTeams().get(0).getName());
    }

    @Test
    public void orgPickerShowsTheNextOrganisationsAndColleagues() throws Exception {
        ChoosePeopleOrgActivity orgs = AppHost.launch(AppHost.to(ChoosePeopleOrgActivity.class), 5);
        assertTrue(AppHost.visibleTexts(orgs).contains("软件工程系"));
        assertTrue(AppHost.visibleTexts(orgs).contains("周老师"));
    }

    /** The org row's "all" opens the people of that organisation; the selection returns to the org picker. */
    @Test
    public void orgPeoplePickerReturnsTheCheckedColleague() throws Exception {
        ChoosePeopleOrgActivity orgs = AppHost.launch(AppHost.to(ChoosePeopleOrgActivity.class), 5);
        // "all" shows in the redrawn row once the organisation is checked
        AppHost.press(AppHost.around(orgs.getWindow().getDecorView(), "软件工程系", R.id.choose_org_list_item_container));
        AppHost.idle(5);
        AppHost.press(AppHost.around(orgs.getWindow().getDecorView(), "软件工程系", R.id.choose_org_list_item_show_all_parent));
        Intent usersIntent = shadowOf(orgs).getNextStartedActivityForResult().intent;
        assertEquals("ORG0101", usersIntent.getStringExtra("parentOrgCode"));

        ChoosePeopleOrgUsersActivity users = AppHost.launch(usersIntent);
        AppHost.idle(5);
        assertEquals("已选择1人", ((TextView) users.findViewById(R.id.activity_choose_people_org_users_num_txt)).getText().toString());
        View row = AppHost.around(users.getWindow().getDecorView(), "赵老师", R.id.choose_people_org_users_list_item_container);
        AppHost.press(row);
        AppHost.press(users.findViewById(R.id.base_header_right_image_btn));
        assertEquals("请选择人！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the row redrawn unchecked
        AppHost.idle(5);
        AppHost.press(AppHost.around(users.getWindow().getDecorView(), "赵老师", R.id.choose_people_org_users_list_item_container));
        AppHost.press(users.findViewById(R.id.base_header_right_image_btn));
        assertEquals(1308, shadowOf(users).getResultCode());
        ChoosePeopleResultEntity result = (ChoosePeopleResultEntity) shadowOf(users).getResultIntent().getSerializableExtra("choosePeopleResultEntity");
        assertEquals("赵老师", result.getPeople().get(0).getRealName());
    }
}
