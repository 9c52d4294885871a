/*
 * Creates a discussion from the console of classroom CR01 and starts it in the running class. The
 * test checks the title validation, the success toast, that the page finishes, and the rows the
 * server stores. The create page is reached through the console's button, so it receives whatever
 * extras the console passes. The stored task is found by its title to get the taskId the server
 * generated, and that id then leads to the published interaction.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.teacher.course.CourseActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A discussion created from the classroom console and started in the running class. */
@RunWith(RobolectricTestRunner.class)
public class CreateDiscussActivityTest {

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
    public void createAndStartADiscussion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("classroomName", "数据结构(1)班");
        CourseActivity console = AppHost.launch(intent);
        AppHost.idle(10);
        AppHost.press(console.findViewById(R.id.course_discuss_ll));
        Intent next = AppHost.awaitNextActivity(console);
        assertEquals(CreateDiscussActivity.class.getName(), next.getComponent().getClassName());

        CreateDiscussActivity create = AppHost.launch(next);
        // Pressing start while the title is still empty is refused with the title tip.
        AppHost.press(create.findViewById(R.id.discuss_start_btn));
        assertEquals(create.getString(R.string.create_discuss_title_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.discuss_title_et)).setText("递归与栈的关系");
        ((EditText) create.findViewById(R.id.discuss_content_et)).setText("结合阶乘说明。");
        AppHost.press(create.findViewById(R.id.discuss_start_btn));
        AppHost.idle(10);
        assertEquals(create.getString(R.string.create_discuss_success_tip), ShadowToast.getTextOfLatestToast());
        // On success the create page finishes itself.
        assertTrue(create.isFinishing());
        // The taskId is not known in advance, so it is read back through the task name. Exactly
        // one interaction must carry it, and that interaction must be tied to REC01, the running
        // class record.
        String taskId = server.store.find("discussTasks", "name", "递归与栈的关系").get("taskId").getAsString();
        JsonArray published = server.store.select("interactions", "taskId", taskId);
        assertEquals(1, published.size());
        assertEquals("REC01", published.get(0).getAsJsonObject().get("classroomRecordId").getAsString());
    }
}
