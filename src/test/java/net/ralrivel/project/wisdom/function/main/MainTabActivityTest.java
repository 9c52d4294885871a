/*
 * Opens the main screen for each of three seeded roles through AppHost.openMain, against a
 * WisdomServer started per test, and checks which home fragment each role gets. For the student
 * and the teacher it then switches tabs, checks the fragment type and checks texts the seeded data
 * puts on screen. Some checks use contains on the visibleTexts list, which needs a whole matching
 * entry. Others call toString() first, so a substring such as a class name inside a longer text
 * matches.
 */
package net.ralrivel.project.wisdom.function.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.contact.ContactFragment;
import net.ralrivel.project.wisdom.function.home.DefaultAdminHomeFragment;
import net.ralrivel.project.wisdom.function.home.DefaultHomeFragment;
import net.ralrivel.project.wisdom.function.home.DefaultTeacherHomeFragment;
import net.ralrivel.project.wisdom.function.mine.DefaultMyFragment;
import net.ralrivel.project.wisdom.function.mine.DefaultTeacherMyFragment;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStudentSeesHisCoursesActivitiesContactsAndProfile() throws Exception {
        MainTabActivity main = AppHost.openMain(server, "13800000001");
        // The student's home fragment must list the seeded course and activity by their exact
        // entries.
        assertTrue(main.getContentFragment() instanceof DefaultHomeFragment);
        assertTrue(AppHost.visibleTexts(main).contains("数据结构"));
        assertTrue(AppHost.visibleTexts(main).contains("读书分享会"));

        AppHost.press(main.findViewById(R.id.main_tab_contact));
        AppHost.idle();
        // After the contact tab press and idle, the content fragment must be ContactFragment.
        assertTrue(main.getContentFragment() instanceof ContactFragment);

        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle();
        assertTrue(main.getContentFragment() instanceof DefaultMyFragment);
        assertTrue(AppHost.visibleTexts(main).contains("张三"));
        // The "my" tab must show the student's seeded name and student number as whole entries.
        assertTrue(AppHost.visibleTexts(main).contains("20260001"));
    }

    @Test
    public void theTeacherSeesHisClassroomsAndTeacherNumber() throws Exception {
        MainTabActivity main = AppHost.openMain(server, "13900000001");
        assertTrue(main.getContentFragment() instanceof DefaultTeacherHomeFragment);
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).contains("数据结构"));
        // The class name is matched with toString(), so it may sit inside a longer text. The
        // message argument prints every visible text on failure.
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).toString().contains("计科2601班"));

        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle(5);
        assertTrue(main.getContentFragment() instanceof DefaultTeacherMyFragment);
        // The teacher's "my" tab must show the teacher number T0001 as a whole entry.
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).contains("T0001"));
    }

    @Test
    public void theAdministratorGetsTheFreshmanHome() throws Exception {
        MainTabActivity main = AppHost.openMain(server, "13600000001");
        // The administrator's home is DefaultAdminHomeFragment; the freshman home rows checked in
        // MainScreenMenusTest sit in this fragment.
        assertTrue(main.getContentFragment() instanceof DefaultAdminHomeFragment);
    }
}
