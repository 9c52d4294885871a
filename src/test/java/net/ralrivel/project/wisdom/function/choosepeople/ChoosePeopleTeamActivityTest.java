/*
 * Exercises the people pickers as teacher 13900000001: the study-group picker, the organisation
 * picker and the organisation-people picker. Each is launched with AppHost.launch and the extra
 * argument 5, against a fresh server per test. Results are read from the activity's Robolectric
 * shadow: the result code and the ChoosePeopleResultEntity stored under
 * "choosePeopleResultEntity". Two helpers support the tests. setChecked taps a colleague's row
 * only when its checkbox differs from the wanted state, and names lists the real names in a
 * result. The last test feeds one visit's result into a second visit.
 */
package net.ralrivel.project.wisdom.function.choosepeople;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ChoosePeopleResultEntity;
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        // Pressing the group row's container picks the whole group, so the counter must count its
        // three members.
        AppHost.press(AppHost.around(teams.getWindow().getDecorView(), "软件一组", R.id.choose_people_team_list_item_container));
        assertEquals("已选择3人", ((TextView) teams.findViewById(R.id.activity_choose_people_team_num_txt)).getText().toString());

        // The header's right button confirms. The picker must end with result code 1304 and
        // exactly one team, 软件一组.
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
        // AppHost.around looks controls up in the views drawn now, so the redraw after the check
        // must run before the show-all control is searched for.
        AppHost.idle(5);
        AppHost.press(AppHost.around(orgs.getWindow().getDecorView(), "软件工程系", R.id.choose_org_list_item_show_all_parent));
        // The intent was started for a result and must carry ORG0101 as parentOrgCode. The test
        // launches it itself as the people screen.
        Intent usersIntent = shadowOf(orgs).getNextStartedActivityForResult().intent;
        assertEquals("ORG0101", usersIntent.getStringExtra("parentOrgCode"));

        ChoosePeopleOrgUsersActivity users = AppHost.launch(usersIntent);
        AppHost.idle(5);
        // With the organisation checked, the people screen must open with one colleague already
        // counted.
        assertEquals("已选择1人", ((TextView) users.findViewById(R.id.activity_choose_people_org_users_num_txt)).getText().toString());
        View row = AppHost.around(users.getWindow().getDecorView(), "赵老师", R.id.choose_people_org_users_list_item_container);
        // Tapping 赵老师 unchecks the only checked colleague, so confirming must show the 请选择人！ toast
        // instead of returning.
        AppHost.press(row);
        AppHost.press(users.findViewById(R.id.base_header_right_image_btn));
        assertEquals("请选择人！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the row redrawn unchecked
        AppHost.idle(5);
        // Checking the row again lets the confirm succeed with result code 1308.
        AppHost.press(AppHost.around(users.getWindow().getDecorView(), "赵老师", R.id.choose_people_org_users_list_item_container));
        AppHost.press(users.findViewById(R.id.base_header_right_image_btn));
        assertEquals(1308, shadowOf(users).getResultCode());
        // every colleague checked: the whole organisation stays chosen
        assertTrue(shadowOf(users).getResultIntent().getBooleanExtra("checkedResult", false));
    }

    /** A colleague chosen on an earlier visit and unchecked now is no longer returned. */
    @Test
    public void orgPeoplePickerDropsAColleagueUncheckedOnALaterVisit() throws Exception {
        // The first visit has no earlier selection. 李老师 is unchecked, and 孙老师 must be in the
        // returned result.
        ChoosePeopleOrgUsersActivity users = AppHost.launch(AppHost.to(ChoosePeopleOrgUsersActivity.class).putExtra("parentOrgCode", "ORG01"), 5);
        setChecked(users, "李老师", false);
        AppHost.press(users.findViewById(R.id.base_header_right_image_btn));
        ChoosePeopleResultEntity chosen = (ChoosePeopleResultEntity) shadowOf(users).getResultIntent().getSerializableExtra("choosePeopleResultEntity");
        assertTrue(names(chosen).contains("孙老师"));

        // The second visit gets the first result back under choosePeopleResultEntity. Turning 孙老师
        // off and 李老师 on must replace that selection, not add to it.
        users = AppHost.launch(AppHost.to(ChoosePeopleOrgUsersActivity.class).putExtra("parentOrgCode", "ORG01").putExtra("choosePeopleResultEntity", chosen), 5);
        setChecked(users, "孙老师", false);
        setChecked(users, "李老师", true);
        AppHost.press(users.findViewById(R.id.base_header_right_image_btn));
        ChoosePeopleResultEntity result = (ChoosePeopleResultEntity) shadowOf(users).getResultIntent().getSerializableExtra("choosePeopleResultEntity");
        assertFalse(names(result).contains("孙老师"));
        assertTrue(names(result).contains("李老师"));
    }

    /**
     * Presses the row only when its checkbox differs from the wanted state, so a repeated call
     * with the same value changes nothing. The idle lets the list redraw after a press.
     */
    private static void setChecked(ChoosePeopleOrgUsersActivity users, String name, boolean checked) throws Exception {
        View row = AppHost.around(users.getWindow().getDecorView(), name, R.id.choose_people_org_users_list_item_container);
        if (((CheckBox) row.findViewById(R.id.choose_people_org_users_list_item_CheckBox)).isChecked() != checked) {
            AppHost.press(row);
            AppHost.idle();
        }
    }

    /**
     * Collects getRealName of each person in the result, in order, for the membership checks.
     */
    private static List<String> names(ChoosePeopleResultEntity result) {
        List<String> names = new ArrayList<String>();
        for (PeopleEntity p : result.getPeople()) {
            names.add(p.getRealName());
        }
        return names;
    }
}
