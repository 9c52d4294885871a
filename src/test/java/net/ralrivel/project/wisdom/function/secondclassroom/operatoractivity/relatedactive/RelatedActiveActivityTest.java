/*
 * Checks that the related-activities screen for task 5004 of activity A504 lists one sibling
 * activity's title and leaves out the one the test treats as the task itself, with a server
 * started and the user signed in for the test.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.relatedactive;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other activities of the same main activity. */
@RunWith(RobolectricTestRunner.class)
public class RelatedActiveActivityTest {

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
    public void siblingsAreListedWithoutTheTaskItself() throws Exception {
        // Both taskId and activityId are passed; the screen is expected to use the task id to keep
        // its own entry out of the list.
        RelatedActiveActivity related = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RelatedActiveActivity.class)
                .putExtra("taskId", "5004").putExtra("activityId", "A504"));
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(related);
        assertTrue(texts.toString(), texts.contains("社区服务实践"));
        assertFalse(texts.contains("志愿者培训"));
    }
}
