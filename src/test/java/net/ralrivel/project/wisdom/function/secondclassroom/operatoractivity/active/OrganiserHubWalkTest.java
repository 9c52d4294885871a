/*
 * Walks from MainTabActivity to the organiser's dashboard, and from there out to four of its grid
 * screens, launching each captured Intent by hand to move on. Before any screen starts, a
 * WisdomServer is started and signed in, and the same user's username is handed to DemoHXSDKHelper
 * through setHXId. From the project list onwards, each step checks the target class and that
 * taskId 5001 travels along.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Intent;
import android.view.ViewGroup;

import com.easemob.chatuidemo.DemoHXSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.MemberManagerActivity2;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShowLocaleUpdateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager.TeacherManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject.MineProjectActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the program's start: a teacher's "my projects" opens the organiser's dashboard, whose grid opens each screen it offers. */
@RunWith(RobolectricTestRunner.class)
public class OrganiserHubWalkTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // signIn returns the signed-in user, whose username becomes the HX id before
        // MainTabActivity is launched.
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId(AppHost.signIn(server, "13900000001").getUsername());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTeacherReachesTheDashboardAndItsScreens() throws Exception {
        MainTabActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        AppHost.idle(10);
        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle(5);
        // rl_my_project is looked up in the view of main's content fragment, which is shown after
        // the main_tab_my press and the idle.
        AppHost.press(main.getContentFragment().getView().findViewById(R.id.rl_my_project));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MineProjectActivity.class.getName(), next.getComponent().getClassName());

        MineProjectActivity projects = AppHost.launch(next);
        AppHost.idle(5);
        assertTrue(AppHost.tap(projects.getWindow().getDecorView(), "我组队的"));
        AppHost.slide(projects.getWindow().getDecorView());
        // The project list is first scrolled to 校园歌手大赛, and the view scrollTo returns is then
        // searched by tap for the same text.
        assertTrue(AppHost.tap(AppHost.scrollTo(projects.findViewById(R.id.xrv_my_organize_project), "校园歌手大赛"), "校园歌手大赛"));
        next = AppHost.awaitNextActivity(projects);
        assertEquals(ActiveDetailOperatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("taskId"));

        ActiveDetailOperatorActivity dashboard = AppHost.launch(next);
        AppHost.idle(5);
        ViewGroup grid = (ViewGroup) dashboard.findViewById(R.id.gv_active_detail_operator);
        // items and screens are parallel arrays: the i-th label must open the i-th class. An entry
        // added to one needs its partner at the same index in the other.
        String[] items = {"成员管理", "公告管理", "晒现场", "导师管理"};
        Class<?>[] screens = {MemberManagerActivity2.class, AnnouncementManagerActivity.class, ShowLocaleUpdateActivity.class, TeacherManagerActivity.class};
        for (int i = 0; i < items.length; i++) {
            // rowWithText picks the cell by its label, and the shared container id inside that
            // cell is what gets pressed. Each press must start exactly one new screen carrying
            // taskId 5001.
            AppHost.press(AppHost.rowWithText(grid, items[i]).findViewById(R.id.rl_active_detail_operator_menber_manager));
            Intent screen = AppHost.awaitNextActivity(dashboard);
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            assertEquals("5001", screen.getStringExtra("taskId"));
        }
    }
}
