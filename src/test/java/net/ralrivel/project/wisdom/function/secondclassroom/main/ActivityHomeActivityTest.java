/*
 * Launches the activity home screen against a WisdomServer that setUp starts and signs into for
 * each test and tearDown stops. It then checks the texts visible once the screen has had time to
 * load. The intent carries activehomepage 2.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.main;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertTrue;

/** The activity home shows the categories, the recommended activity and the channel from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeActivityTest {

    /**
     * A fresh server for every test, so data changed by one test never reaches another.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsCategoriesAndActivities() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomeActivity.class);
        intent.putExtra("activehomepage", 2);
        ActivityHomeActivity home = AppHost.launch(intent);
        AppHost.idle(20);
        List<String> texts = AppHost.visibleTexts(home);
        // texts.toString() is the failure message, so a failed check prints every visible text
        // that was found.
        assertTrue(texts.toString(), texts.contains("全部"));
        assertTrue(texts.toString(), texts.contains("文体活动"));
        assertTrue(texts.toString(), texts.contains("读书分享会"));
        assertTrue(texts.toString(), texts.contains("校级活动"));
    }
}
