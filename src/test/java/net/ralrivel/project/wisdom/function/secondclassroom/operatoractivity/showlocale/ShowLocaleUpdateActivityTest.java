package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.content.Intent;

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

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** G9: the scene's photos, and deleting them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ShowLocaleUpdateActivityTest {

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

    private ShowLocaleUpdateActivity open(String taskId) throws Exception {
        ShowLocaleUpdateActivity scene = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ShowLocaleUpdateActivity.class)
                .putExtra("taskId", taskId).putExtra("activityId", "A501")
                .putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        idle(5);
        return scene;
    }

    @Test
    public void allPhotosChosenAreDeleted() throws Exception {
        ShowLocaleUpdateActivity scene = open("5001");
        assertFalse(scene.findViewById(R.id.ll_show_locale_no_data).isShown());

        scene.findViewById(R.id.base_header_right_image_btn).performClick();
        Intent next = AppHost.awaitNextActivity(scene);
        assertEquals(ShowLocalDeleteUpdateActivity.class.getName(), next.getComponent().getClassName());
        ShowLocalDeleteUpdateActivity delete = AppHost.launch(next);
        idle(5);
        delete.findViewById(R.id.fl_show_local_selected_no_selected_update).performClick();
        delete.findViewById(R.id.rl_show_local_dele_rl_update).performClick();
        idle(10);
        assertEquals(0, server.store.select("sceneImages", "taskId", "5001").size());
    }

    @Test
    public void nothingToDeleteWithoutPhotos() throws Exception {
        ShowLocaleUpdateActivity scene = open("5003");
        scene.findViewById(R.id.base_header_right_image_btn).performClick();
        assertEquals("无可删除资源", ShadowToast.getTextOfLatestToast());
    }
}
