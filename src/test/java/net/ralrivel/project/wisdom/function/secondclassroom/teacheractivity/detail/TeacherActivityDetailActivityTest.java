package net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.clickText;
import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;
import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** G15: the teacher's view of an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TeacherActivityDetailActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000052");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TeacherActivityDetailActivity open(String taskId, String activityId, String taskName) throws Exception {
        TeacherActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeacherActivityDetailActivity.class)
                .putExtra("activityId", activityId).putExtra("taskId", taskId).putExtra("taskName", taskName)
                .putExtra("startTime", "2026-05-01 09:00").putExtra("endTime", "2026-05-03 17:00").putExtra("imageUrl", "")
                .putExtra("isInterDay", 1).putExtra("placeStartTime", "9").putExtra("placeEndTime", "17"));
        idle(5);
        return detail;
    }

    @Test
    public void followingTwiceIsRefused() throws Exception {
        TeacherActivityDetailActivity detail = open("5004", "A504", "志愿者培训");
        assertTrue(clickText(detail.getWindow().getDecorView(), "感兴趣"));
        idle(5);
        assertNotNull(server.store.find("tutorInterests", "teacherId", "2502"));
        assertTrue(clickText(detail.getWindow().getDecorView(), "感兴趣"));
        idle(5);
        assertEquals("您已关注该活动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relatedActivitiesTabListsTheSiblingTasks() throws Exception {
        TeacherActivityDetailActivity detail = open("5004", "A504", "志愿者培训");
        ((android.support.design.widget.TabLayout) detail.findViewById(R.id.teacher_activity_detail_tl)).getTabAt(2).select();
        idle(5);
        assertNotNull(rowWithText((ViewGroup) detail.findViewById(R.id.student_activity_detail_related_activities_tab_rv), "社区服务实践"));
    }
}
