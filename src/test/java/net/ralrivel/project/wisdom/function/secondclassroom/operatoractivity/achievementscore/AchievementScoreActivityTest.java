/*
 * Checks the member score list of a finished task. Task 5001 is first altered in the server's
 * store, then the screen is opened, and the visible names and the formatted score are compared
 * against the seeded data.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Members' scores once the activity is finished. */
@RunWith(RobolectricTestRunner.class)
public class AchievementScoreActivityTest {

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
    public void finishedTaskShowsEachMembersRoleScore() throws Exception {
        // The store is changed before launch, so the screen's first load already sees taskState 4.
        // Together with the isTaskFinish extra of 1, this gives the finished-task case.
        server.store.find("activityTasks", "taskId", "5001").addProperty("taskState", 4);
        AchievementScoreActivity scores = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AchievementScoreActivity.class)
                .putExtra("taskId", "5001").putExtra("isTaskFinish", 1));
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(scores);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.contains("王五"));
        // 赵六 must stay absent while 张三 and 王五 show, so the list is a filtered set of members.
        assertFalse(texts.contains("赵六"));
        // The expected score line is built from the screen's own achievement_score_txt resource
        // with the argument 2.0. A change to that wording therefore does not break the check.
        assertTrue(texts.contains(scores.getString(R.string.achievement_score_txt, "2.0")));
    }
}
