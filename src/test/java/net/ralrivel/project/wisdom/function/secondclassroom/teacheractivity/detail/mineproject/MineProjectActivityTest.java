package net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.TeacherActivityDetailActivity;
import wisdomserver.WisdomServer;

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.clickText;
import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;
import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** G15: a teacher's projects, and following one from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MineProjectActivityTest {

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

    @Test
    public void guidedProjectOpensTheDetailWhereTheTeacherFollowsIt() throws Exception {
        MineProjectActivity projects = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineProjectActivity.class));
        idle(5);
        View guided = rowWithText((ViewGroup) projects.findViewById(R.id.xrv_my_guidance), "社区志愿服务周");
        assertNotNull(guided);
        assertTrue(clickText(guided, "社区志愿服务周"));
        Intent next = AppHost.awaitNextActivity(projects);
        assertEquals(TeacherActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("taskId"));

        TeacherActivityDetailActivity detail = AppHost.launch(next);
        idle(5);
        assertTrue(clickText(detail.getWindow().getDecorView(), "感兴趣"));
        idle(5);
        assertNotNull(server.store.find("tutorInterests", "teacherId", "2001"));

        assertTrue(clickText(projects.getWindow().getDecorView(), "我组队的"));
        idle(5);
        assertNotNull(rowWithText((ViewGroup) projects.findViewById(R.id.xrv_my_organize_project), "校园歌手大赛"));
        assertTrue(clickText(projects.getWindow().getDecorView(), "我关注的"));
        idle(5);
        assertNotNull(rowWithText((ViewGroup) projects.findViewById(R.id.xrv_my_interested_project), "社区志愿服务周"));
    }
}
