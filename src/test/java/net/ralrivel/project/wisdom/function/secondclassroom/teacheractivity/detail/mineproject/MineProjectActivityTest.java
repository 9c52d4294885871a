/*
 * Robolectric tests of the teacher's own projects screen. The first test reaches it from the main
 * screen by pressing the my tab and then its projects row; the second launches it directly. At
 * each hop the first test catches the started intent with AppHost.awaitNextActivity and launches
 * it by hand, so every screen runs against the same server store. The second test checks the empty
 * state of the followed tab.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.TeacherActivityDetailActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From the program's start: the teacher's "my" tab opens his projects: guided, organised and followed. */
@RunWith(RobolectricTestRunner.class)
public class MineProjectActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        // Nobody is signed in here; each test signs in itself, through openMain or signIn.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guidedProjectOpensTheDetailAsItsTutor() throws Exception {
        // A follow row for teacher 2001 is seeded before the app opens, so the followed tab has
        // content, unlike in the empty-tab test below.
        JsonObject interest = new JsonObject();
        interest.addProperty("taskId", "4001");
        interest.addProperty("activityId", "A401");
        interest.addProperty("teacherId", "2001");
        server.store.insert("tutorInterests", "interestId", interest);
        // from the program's start: the signed-in teacher's main screen, the "my" tab, its projects row
        MainTabActivity main = AppHost.openMain(server, "13900000001");
        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle(5);
        // The projects row lives in the content fragment of the tab just selected, so it is looked
        // up through getContentFragment after idling.
        AppHost.press(main.getContentFragment().getView().findViewById(R.id.rl_my_project));
        Intent start = AppHost.awaitNextActivity(main);
        assertEquals(MineProjectActivity.class.getName(), start.getComponent().getClassName());
        // Robolectric records started activities instead of running them, so the test launches the
        // captured intent itself.
        MineProjectActivity projects = AppHost.launch(start);
        AppHost.idle(5);
        // Tapping the guided project row must open the detail for task 5002, which is not the
        // seeded followed task 4001.
        View guided = AppHost.rowWithText((ViewGroup) projects.findViewById(R.id.xrv_my_guidance), "社区志愿服务周");
        assertNotNull(guided);
        assertTrue(AppHost.tap(guided, "社区志愿服务周"));
        Intent next = AppHost.awaitNextActivity(projects);
        assertEquals(TeacherActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("taskId"));

        // Launched from the captured intent, the detail gets the extras the list passed; as this
        // project's tutor the teacher sees the badge and no follow row.
        TeacherActivityDetailActivity detail = AppHost.launch(next);
        AppHost.idle(5);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.teacher_activity_detail_activity_is_teacher_iv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_activity_detail_interest_ll).getVisibility());

        // Back on the projects screen, which the detail launch left alive, each tab is switched by
        // its label and its list checked for a known title.
        assertTrue(AppHost.tap(projects.getWindow().getDecorView(), "我组队的"));
        AppHost.slide(projects.getWindow().getDecorView());
        AppHost.scrollTo(projects.findViewById(R.id.xrv_my_organize_project), "校园歌手大赛");
        assertTrue(AppHost.tap(projects.getWindow().getDecorView(), "我关注的"));
        AppHost.idle(5);
        assertNotNull(AppHost.rowWithText((ViewGroup) projects.findViewById(R.id.xrv_my_interested_project), "读书分享会"));
    }

    @Test
    public void followingNothingShowsTheEmptyFollowedTab() throws Exception {
        // Signs in without the main screen and launches the projects screen directly. With no
        // follow rows seeded, the followed tab must show its no-data layout and hide the list.
        AppHost.signIn(server, "13900000001");
        MineProjectActivity projects = AppHost.launch(AppHost.to(MineProjectActivity.class));
        assertTrue(AppHost.tap(projects.getWindow().getDecorView(), "我关注的"));
        AppHost.idle(5);
        assertEquals(View.VISIBLE, projects.findViewById(R.id.ll_my_interested_project_no_data_ll).getVisibility());
        assertEquals(View.GONE, projects.findViewById(R.id.xrv_my_interested_project).getVisibility());
    }
}
