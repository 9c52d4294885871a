/*
 * Signs in as 13900000001, opens the main screen, switches to the contacts tab and checks that
 * each row of the contact fragment starts the expected activity. One helper presses a row and
 * reads the started Intent from Robolectric's shadow of the main activity. Each row is therefore
 * checked against the Intent that its own press produced.
 */
package net.ralrivel.project.wisdom.function.contact;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.GroupsActivity;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.team.ActivityDepartment;
import net.ralrivel.project.wisdom.function.team.ActivityMyFriends;
import net.ralrivel.project.wisdom.function.team.ActivityStudyGroup;
import net.ralrivel.project.wisdom.function.team.ActivityTeamDetail;
import net.ralrivel.project.wisdom.function.team.ContactActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the main screen as the log-in opens it: the contacts tab and each of its rows. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabWalkTest {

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
     * Fails with the row's resource name when the row is not shown, and with the screen's simple
     * name when nothing was started. The view is looked up in the current content fragment, so
     * this only works after the contacts tab is open.
     */
    private static void assertStarts(Class<?> screen, MainTabActivity main, int row) {
        View view = main.getContentFragment().getView().findViewById(row);
        assertTrue(main.getResources().getResourceEntryName(row) + " is shown", view.isShown());
        AppHost.press(view);
        // getNextStartedActivity takes the oldest started Intent off the shadow's queue, so each
        // call sees the Intent left by the press just before it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theTeachersContactsTabOpensEachContactScreen() throws Exception {
        MainTabActivity main = AppHost.openMain(server, "13900000001");
        AppHost.press(main.findViewById(R.id.main_tab_contact));
        AppHost.idle();
        // The tab press swaps the content fragment; the row lookups in assertStarts depend on it
        // being a ContactFragment.
        assertTrue(main.getContentFragment() instanceof ContactFragment);
        assertTrue(AppHost.visibleTexts(main).contains("计算机学院"));

        assertStarts(SearchActivity.class, main, R.id.layout_search_rel);
        assertStarts(ActivityTeamDetail.class, main, R.id.layout_my_dept);
        assertStarts(ActivityStudyGroup.class, main, R.id.layout_study_group);
        assertStarts(ContactActivity.class, main, R.id.layout_contact);
        assertStarts(ActivityMyFriends.class, main, R.id.layout_friend);
        assertStarts(NewFriendsMsgActivity.class, main, R.id.layout_new_friend);
        assertStarts(GroupsActivity.class, main, R.id.layout_group_chat);
        assertStarts(ActivityDepartment.class, main, R.id.layout_department);
    }
}
