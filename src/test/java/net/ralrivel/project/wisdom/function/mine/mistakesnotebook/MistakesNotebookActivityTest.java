/*
 * Drives the mistakes-notebook screen under Robolectric against a local WisdomServer, which setUp
 * starts and signs a student into before each test and tearDown stops after it. The single test
 * checks that the list shows its entries. It then checks that the header button, the notebook row
 * and the entry container each start their own screen. Last, it launches the intent from the
 * container for real, as the detail screen.
 */
package net.ralrivel.project.wisdom.function.mine.mistakesnotebook;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.TaskRecruitActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.TeamRecruitActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MistakesNotebookActivityTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so each test works on its own
     * store.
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
    public void theNotebookListsItsEntriesAndOpensTheDetailAndRecruiting() throws Exception {
        MistakesNotebookActivity notebook = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MistakesNotebookActivity.class));
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(notebook).contains("战狼0"));
        assertTrue(AppHost.visibleTexts(notebook).contains("任务招募"));

        AppHost.press(notebook.findViewById(R.id.base_header_right_btn));
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // press is checked against the start it caused, in order.
        assertEquals(TaskRecruitActivity.class.getName(), shadowOf(notebook).getNextStartedActivity().getComponent().getClassName());
        AppHost.press(notebook.findViewById(R.id.mistakes_notebook_rl));
        assertEquals(TeamRecruitActivity.class.getName(), shadowOf(notebook).getNextStartedActivity().getComponent().getClassName());

        AppHost.press(notebook.findViewById(R.id.mistakes_notebook_container));
        // The intent started by the container press is launched, not just inspected, so the detail
        // screen loads its own data from the server.
        MistakesNotebookDetailActivity detail = AppHost.launch(shadowOf(notebook).getNextStartedActivity());
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(detail).contains("title"));
    }
}
