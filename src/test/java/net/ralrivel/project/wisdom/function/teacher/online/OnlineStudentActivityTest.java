/*
 * Robolectric test that opens the online-students screen for classroom CR01 and its running record
 * REC01, with a teacher signed in to a fresh server, and checks the listed names and the count
 * line.
 */
package net.ralrivel.project.wisdom.function.teacher.online;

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

import static org.junit.Assert.assertTrue;

/** The online and offline students of the running class. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStudentActivityTest {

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
    public void studentsAreListedWithTheOnlineCount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineStudentActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("classroomRecordId", "REC01");
        // The studentCount extra supplies the total of 3 that appears in the count line.
        intent.putExtra("studentCount", 3);
        OnlineStudentActivity activity = AppHost.launch(intent);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(activity);
        // Both expected students must be listed, whether they are online or offline.
        assertTrue(texts.toString(), texts.toString().contains("张三") && texts.toString().contains("王五"));
        // The count line is the online_student_count_and_total_count format filled with 0 online
        // out of 3, so the listed students are present while none of them counts as online.
        assertTrue(texts.toString().contains(String.format(activity.getString(R.string.online_student_count_and_total_count), 0, 3)));
    }
}
