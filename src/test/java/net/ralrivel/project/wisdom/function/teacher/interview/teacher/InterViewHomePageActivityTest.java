package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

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

/** C9: the interview home of a student and of a teacher, listing their talks waiting to be held. */
@RunWith(RobolectricTestRunner.class)
public class InterViewHomePageActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> home(int conversation) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterViewHomePageActivity.class);
        intent.putExtra("conversation", conversation);
        InterViewHomePageActivity activity = AppHost.launch(intent);
        AppHost.idle(10);
        return AppHost.visibleTexts(activity);
    }

    @Test
    public void eachSideSeesItsWaitingTalks() throws Exception {
        AppHost.signIn(server, "13800000001");
        List<String> student = home(5);
        assertTrue(student.toString(), student.toString().contains("李老师"));

        AppHost.signIn(server, "13900000001");
        List<String> teacher = home(4);
        assertTrue(teacher.toString(), teacher.toString().contains("张三"));
        assertFalse(teacher.toString(), teacher.toString().contains("王五等约谈"));
    }
}
