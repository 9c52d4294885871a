/*
 * Runs the contacts pages as the teacher, with the chat id set and the chat database closed for
 * each test. The org tree lists a department and its people, and its search box starts
 * SearchActivity with search_type 4. Tapping the department shows "赵老师". The department page
 * leaves out the signed-in teacher. My Friends shows the no-data view until a contact is saved in
 * the chat database. An administrator login reaches the tree and the department from the main tab.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.domain.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityTeamDetailTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
        // Only the chat id is set and the database closed; these tests make no chat login.
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId("teacher1");
        DemoDBManager.getInstance().closeDB();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void teacherWalksTheOrgTreeDownToADepartment() throws Exception {
        ActivityTeamDetail tree = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityTeamDetail.class));
        AppHost.idle(6);
        assertTrue(AppHost.visibleTexts(tree).contains("软件工程系"));
        assertTrue(AppHost.visibleTexts(tree).contains("张三"));
        // "赵老师" is not at the top of the tree; the tap below on "软件工程系" makes him show.
        assertFalse(AppHost.visibleTexts(tree).contains("赵老师"));
        AppHost.press(tree.findViewById(R.id.team_detail_search_rel));
        Intent search = AppHost.awaitNextActivity(tree);
        AppHost.assertStarts(SearchActivity.class, search);
        // search_type 4 is what the search page is asked for from the tree.
        assertEquals(4, search.getIntExtra("search_type", 0));

        assertTrue(AppHost.tap(tree.getWindow().getDecorView(), "软件工程系"));
        AppHost.idle(6);
        assertTrue(AppHost.visibleTexts(tree).contains("赵老师"));
    }

    @Test
    public void departmentListsColleaguesButNotMe() throws Exception {
        ActivityDepartment department = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityDepartment.class));
        AppHost.idle(6);
        assertTrue(AppHost.visibleTexts(department).contains("张三"));
        // "李老师" is the signed-in teacher, so the department lists colleagues only.
        assertFalse(AppHost.visibleTexts(department).contains("李老师"));
    }

    @Test
    public void myFriendsShowsTheSavedContactsOrTheNoDataView() throws Exception {
        // Built with a controller so the same page can be stopped and resumed after a contact is
        // saved.
        ActivityController<ActivityMyFriends> screen = Robolectric.buildActivity(ActivityMyFriends.class).setup();
        ActivityMyFriends none = screen.get();
        AppHost.idle(6);
        assertEquals(View.VISIBLE, none.findViewById(R.id.my_friend_no_data_lin).getVisibility());

        User friend = new User();
        friend.setUsername("student2");
        friend.setRealName("王五");
        friend.setNick("王五");
        // The contact is written straight into the chat database, and the lifecycle pass below has
        // to pick it up when the page resumes.
        DemoDBManager.getInstance().saveContact(friend);
        screen.pause().stop().restart().start().resume();
        assertTrue(none.findViewById(R.id.my_friend_lv).isShown());
        // A freshly launched page must also list exactly that one contact.
        ActivityMyFriends friends = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMyFriends.class));
        AppHost.idle(6);
        assertEquals(1, ((ListView) friends.findViewById(R.id.my_friend_lv)).getAdapter().getCount());
        // This cleanup runs only if every assertion above passed.
        DemoDBManager.getInstance().deleteContact("student2");
    }

    @Test
    public void theAdministratorsOrganisationAndDepartmentListPeople() throws Exception {
        // An administrator account opens the main tab; both the tree and the department below are
        // reached through it.
        MainTabActivity main = AppHost.open(AppHost.logIn("13600000001"), MainTabActivity.class);
        AppHost.press(main.findViewById(R.id.main_tab_contact));
        AppHost.idle();
        AppHost.press(main.findViewById(R.id.layout_my_dept));
        ActivityTeamDetail tree = AppHost.open(AppHost.awaitNextActivity(main), ActivityTeamDetail.class);
        assertTrue(AppHost.visibleTexts(tree).toString(), AppHost.visibleTexts(tree).contains("李老师"));
        // The main tab is pressed again after the tree opened, so the department page is started
        // from it too.
        AppHost.press(main.findViewById(R.id.layout_department));
        ActivityDepartment department = AppHost.open(AppHost.awaitNextActivity(main), ActivityDepartment.class);
        assertTrue(AppHost.visibleTexts(department).toString(), AppHost.visibleTexts(department).contains("李老师"));
    }
}
