/*
 * Opens a course video from the online-study tree and drives the question that appears during
 * playback. The test waits for the question dialog, answers wrongly, and checks the re-answer
 * button and the server's pass flag. It then answers again and checks that the dialog is gone and
 * the flag has changed. Finishing the player after more idling must leave a watch record with a
 * positive length. clickIn presses an option by its visible text even when the click listener sits
 * on a parent view.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A course video opened from the online-study tree stops at its question, which closes only when answered right; the watch time is recorded. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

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

    /**
     * Finds the view that shows the text, then climbs its parents until one has a click listener.
     * Reaching the root without finding one leaves null, which fails the assertion with the text
     * in its message.
     */
    private static void clickIn(View root, String text) {
        View view = AppHost.find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing clickable shows " + text, view);
        AppHost.press(view);
    }

    @Test
    public void answerTheInVideoQuestionAndRecordTheWatchTime() throws Exception {
        Intent intent = CourseActivity1Test.course(0);
        intent.putExtra("teacherName", "李老师");
        CourseActivity1 home = AppHost.launch(intent);
        AppHost.idle(10);
        // findContaining matches any view whose text includes the title. The chapter is unfolded
        // only when no such view is shown.
        if (AppHost.findContaining(home.getWindow().getDecorView(), "栈的演示视频") == null) {
            AppHost.click(home, "第一章 线性表");
            AppHost.idle(10);
        }
        AppHost.click(home, "栈的演示视频");
        Intent next = AppHost.awaitNextActivity(home);
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // The video URL must point at the stored file under /sfs/.
        assertTrue(next.getStringExtra("url").endsWith("/sfs/stack.mp4"));

        VideoPlayActivity player = AppHost.launch(next);
        DialogFragment question = null;
        // The question shows only after playback reaches its point, so the test idles up to 60
        // rounds until a fragment tagged videoQuestion exists.
        for (int i = 0; i < 60 && question == null; i++) {
            AppHost.idle();
            question = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("videoQuestion");
        }
        assertNotNull("the question shows at its anchor", question);
        View dialog = question.getView();
        assertNotNull(AppHost.findContaining(dialog, "入栈顺序为1、2、3"));

        clickIn(dialog, "2");
        AppHost.press(dialog.findViewById(R.id.submit_btn));
        AppHost.idle(10);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reanswer_btn).getVisibility());
        // After the wrong answer, option 2, the re-answer button appears and the server's event
        // VE01 has passed set to 2.
        assertEquals(2, server.store.find("videoUserEvents", "eventId", "VE01").get("passed").getAsInt());

        AppHost.press(dialog.findViewById(R.id.reanswer_btn));
        AppHost.idle();
        clickIn(dialog, "3");
        AppHost.press(dialog.findViewById(R.id.submit_btn));
        AppHost.idle(10);
        // Answering with option 3 must close the dialog by removing its fragment.
        assertNull(player.getSupportFragmentManager().findFragmentByTag("videoQuestion"));
        // The same event must now have passed set to 1.
        assertEquals(1, server.store.find("videoUserEvents", "eventId", "VE01").get("passed").getAsInt());

        // More idling lets watch time build up before finish(). After that, the player must have
        // written a record for CA04 with a length above 0.
        AppHost.idle(20);
        player.finish();
        AppHost.idle(10);
        JsonObject record = server.store.find("videoRecords", "courseActivityId", "CA04");
        assertNotNull("the watch time is recorded", record);
        assertTrue(record.get("length").getAsInt() > 0);
    }
}
