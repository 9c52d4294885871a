package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import wisdomserver.WisdomServer;

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.clickText;
import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G14: launching a new activity, from the first step to the saved basic information. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class LaunchActiveHomeActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        DataHolder.getInstance().remove("activityId");
        DataHolder.getInstance().remove("tags");
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LaunchActiveHomeActivity home() throws Exception {
        LaunchActiveHomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActiveHomeActivity.class));
        idle(5);
        return home;
    }

    private void next(LaunchActiveHomeActivity home) throws Exception {
        home.findViewById(R.id.btn_launch_active_home_next).performClick();
        idle(2);
    }

    private void fill(LaunchActiveHomeActivity home, String start, String end) {
        ((EditText) home.findViewById(R.id.et_launch_active_home_title)).setText("迎新晚会");
        ((TextView) home.findViewById(R.id.tv_launch_active_home_start_time)).setText(start);
        ((TextView) home.findViewById(R.id.tv_launch_active_home_end_time)).setText(end);
    }

    @Test
    public void firstStepsSaveTheDraftAndOpenTheArrangement() throws Exception {
        LaunchActiveHomeActivity home = home();
        fill(home, "2026-09-01 18:00", "2026-09-01 21:00");
        home.findViewById(R.id.tv_launch_active_home_score_model).performClick();
        idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView models = (ListView) dialog.findViewById(R.id.rv_launch_active_dialog);
        models.performItemClick(models.getChildAt(0), 0, 0);
        dialog.findViewById(R.id.btn_launch_active_save_btn).performClick();
        idle(2);
        next(home);
        Intent basic = AppHost.awaitNextActivity(home);
        assertEquals(LaunchActiveBasicInfoActivity.class.getName(), basic.getComponent().getClassName());

        LaunchActiveBasicInfoActivity info = AppHost.launch(basic);
        idle(5);
        assertTrue(clickText(info.getWindow().getDecorView(), "公益"));
        idle(2);
        info.findViewById(R.id.base_header_right_btn).performClick();
        idle(5);

        JsonObject saved = server.store.find("launchActivities", "tags", "T03");
        assertEquals("T03", saved.get("tags").getAsString());
        assertEquals("G501", saved.get("gradeRuleId").getAsString());
        assertEquals("2026-09-01 18:00", saved.get("startTime").getAsString());
        Intent initiate = AppHost.awaitNextActivity(info);
        assertEquals(InitiateActiveActivity.class.getName(), initiate.getComponent().getClassName());
        assertEquals(saved.get("activityId").getAsString(), initiate.getStringExtra("activityId"));
        assertEquals("迎新晚会", initiate.getStringExtra("title"));
    }

    @Test
    public void eachStepChecksItsInput() throws Exception {
        LaunchActiveHomeActivity home = home();
        next(home);
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        fill(home, "", "");
        next(home);
        assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());
        fill(home, "2026-09-02 18:00", "2026-09-01 18:00");
        next(home);
        assertEquals("开始时间应早于结束时间", ShadowToast.getTextOfLatestToast());
        fill(home, "2026-09-01 18:00", "2026-09-01 21:00");
        next(home);
        assertEquals("请选择评分模型", ShadowToast.getTextOfLatestToast());

        LaunchActiveBasicInfoActivity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActiveBasicInfoActivity.class)
                .putExtra("title", "迎新晚会").putExtra("mScoreModel", "G501"));
        idle(5);
        info.findViewById(R.id.base_header_right_btn).performClick();
        idle(2);
        assertEquals(info.getString(R.string.launch_active_select_sign), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("launchActivities").size());
    }
}
