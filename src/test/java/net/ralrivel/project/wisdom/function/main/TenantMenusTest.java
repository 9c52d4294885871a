/*
 * Checks menu entries that appear only under particular tenants: it switches the app's tenant,
 * opens the main screen for a seeded user and taps entries by their label. opens ties each tap to
 * its target by asserting that the started intent names the expected activity, launching it,
 * idling, and returning the visible texts as one string. That string lets a failing contains check
 * print what the screen showed. The tenant is global state, so tearDown restores the manifest's
 * tenant before stopping the server; otherwise later test classes would run under the last tenant
 * chosen here.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.consulting.ConsultingListAllActivity;
import net.ralrivel.project.wisdom.function.home.DefaultTeacherHomeFragment;
import net.ralrivel.project.wisdom.function.home.HomeFragment;
import net.ralrivel.project.wisdom.function.mine.MyFragment;
import net.ralrivel.project.wisdom.function.note.NoteMyFragmentListActivity;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.TaskRecruitActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.TeamRecruitActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenantmanager.tenant.Wisdom4Tenant;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home entries that only another tenant's build shows, tapped from the main screen under that
 * tenant's setting: the WISDOM4 teacher's 双创项目, 咨询 and 约谈 (its subclasses cqytxy,
 * ecustcxcy/WISDOM3, smartcampus, secondclass, youchuang keep the teacher's menu), and the ecustcxcy
 * student's own home (HomeFragment) with 任务招募, 团队招募 and its activity rows, and its "my" tab's settings and 问答.
 */
@RunWith(RobolectricTestRunner.class)
public class TenantMenusTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.useTenant(AppHost.MANIFEST_TENANT);
        server.stop();
    }

    /** Asserts the intent starts this screen, then opens it as the app would and returns what it shows. */
    private static String opens(Class<? extends Activity> screen, Intent started) throws Exception {
        // A tap that started nothing yields null. Asserting here gives a named failure instead of
        // a NullPointerException on the next line.
        assertTrue(screen.getSimpleName() + " started", started != null);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = AppHost.launch(started);
        // Ten idle passes give the screen time to fetch its list from the server and render it
        // before its texts are read.
        AppHost.idle(10);
        return AppHost.visibleTexts(activity).toString();
    }

    @Test
    public void theWisdom4TeacherHomeOpensConsultingInterviewsAndActivities() throws Exception {
        AppHost.useTenant(Wisdom4Tenant.TENANT_CODE);
        // Confirms that useTenant took effect before anything tenant-specific is checked.
        assertTrue(TenantManager.getInstance().getCurrentTenant() instanceof Wisdom4Tenant);
        MainTabActivity main = AppHost.openMain(server, "13900000001");
        assertTrue(main.getContentFragment() instanceof DefaultTeacherHomeFragment);

        Intent interviews = AppHost.tapEntry(main, "约谈");
        // The 约谈 entry passes conversation as 4; the 0 default makes a missing extra fail.
        assertEquals(4, interviews.getIntExtra("conversation", 0));
        String talks = opens(InterViewHomePageActivity.class, interviews);
        assertTrue(talks, talks.contains("张三"));
        String questions = opens(ConsultingListAllActivity.class, AppHost.tapEntry(main, "咨询"));
        assertTrue(questions, questions.contains("简历怎么写项目经历？"));
        String activities = opens(ActiveHomePageActivity.class, AppHost.tapEntry(main, "双创项目"));
        assertTrue(activities, activities.contains("读书分享会"));
    }

    @Test
    public void theEcustcxcyStudentLogsInToRecruitingActivityRowsAndSettings() throws Exception {
        AppHost.useTenant("ecustcxcy");
        // This student reaches the main screen through logIn, the log-in flow, rather than through
        // a restored session.
        MainTabActivity main = AppHost.open(AppHost.logIn("13800000001"), MainTabActivity.class);
        assertTrue(main.getContentFragment() instanceof HomeFragment);

        String tasks = opens(TaskRecruitActivity.class, AppHost.tapEntry(main, "任务招募"));
        assertTrue(tasks, tasks.contains("社团海报设计"));
        String teams = opens(TeamRecruitActivity.class, AppHost.tapEntry(main, "团队招募"));
        assertTrue(teams, teams.contains("智能垃圾分类"));
        View lastHot = AppHost.rowWithText((ViewGroup) main.findViewById(R.id.ecustcxcy_more_heat_activity_ll), "社区服务实践");
        // A width above zero shows the row was laid out and not collapsed, so the press below
        // lands on a visible view.
        assertTrue("the rows stack, each as wide as the list", lastHot.getWidth() > 0);
        AppHost.press(lastHot);
        // getNextStartedActivity takes the next intent from the shadow's queue, so each press is
        // followed by exactly one read before the next press.
        String detail = opens(StudentActivityDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(detail, detail.contains("培训后到社区服务。"));
        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle();
        // Pressing the "my" tab swaps the content fragment after one idle pass.
        assertTrue(main.getContentFragment() instanceof MyFragment);
        View setting = main.findViewById(R.id.my_setting_iv_ecu_stc_xcy);
        assertTrue("the setting icon shows", setting.getWidth() > 0);
        AppHost.press(setting);
        assertTrue(opens(SettingActivity.class, shadowOf(main).getNextStartedActivity()).contains("退出登录"));
        // tap reports whether an item labelled 问答 was found in the grid and pressed.
        assertTrue(AppHost.tap(main.findViewById(R.id.my_fragment_gv_ecu_stc_xcy), "问答"));
        String asks = opens(NoteMyFragmentListActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(asks, asks.contains("数据结构"));
    }
}
