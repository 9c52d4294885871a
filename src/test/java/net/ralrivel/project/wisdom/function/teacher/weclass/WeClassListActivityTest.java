/*
 * Runs the teacher's micro-course list against a seeded WisdomServer that is signed in as one
 * teacher. A transcoded course opens VideoActivity with a URL built from the server root, and its
 * row does not slide open. Once MC01 is removed from the store, clicking the course left in view
 * gives a transcoding toast and starts nothing. A lifecycle pass with the store emptied while
 * stopped brings back the no-data view.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The teacher's micro-courses — list, play a transcoded one and delete it, a transcoding one refused. */
@RunWith(RobolectricTestRunner.class)
public class WeClassListActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so the store edits some tests make do not reach the others.
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playAMicroCourseWhoseRowDoesNotSlideOpen() throws Exception {
        WeClassListActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), WeClassListActivity.class));
        // Idle passes let the list load before its texts are read.
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).toString().contains("栈的顺序存储"));

        AppHost.click(list, "栈的顺序存储");
        Intent video = AppHost.awaitNextActivity(list);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The play URL is the server's root plus the stored relative path, so it is correct
        // whatever address the server runs on.
        assertEquals(server.root() + "sfs/stack.mp4", video.getStringExtra("transformedUrl"));

        // the adapter keeps each row from sliding open (setMove(false)), so its delete never shows
        View row = AppHost.around(list.getWindow().getDecorView(), "栈的顺序存储", R.id.weclass_list_item_cs);
        AppHost.swipeLeft(row);
        // A left swipe that left scrollX at 0 means the row stayed shut.
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void aTranscodingMicroCourseIsNotPlayed() throws Exception {
        // MC01 is dropped from the store before launch; the course clicked below is the one the
        // test expects to be refused while transcoding.
        server.store.table("microcourses").removeIf(c -> c.get("id").getAsString().equals("MC01"));
        WeClassListActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), WeClassListActivity.class));
        AppHost.idle(10);
        AppHost.click(list, "队列的链式存储");
        AppHost.idle(10);
        assertEquals("视频正在转码中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // A null here means the click started no activity, so only the toast answered it.
        assertNull(AppHost.awaitNextActivity(list));
    }

    @Test
    public void coursesRemovedWhileAwayAreGoneOnReturn() throws Exception {
        // A controller is built instead of AppHost.launch, so the test can drive pause, stop and
        // restart itself.
        ActivityController<WeClassListActivity> controller = Robolectric.buildActivity(WeClassListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeClassListActivity.class)).setup();
        WeClassListActivity list = controller.get();
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(list).toString().contains("栈的顺序存储"));

        // he leaves the list, and his micro-courses are removed (on the web) before he comes back
        controller.pause().stop();
        server.store.table("microcourses").clear();
        controller.restart().start().resume();
        AppHost.idle(10);
        assertFalse(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).toString().contains("栈的顺序存储"));
        // With nothing loaded, the no-data view must be shown, not just an empty list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_weclass_list_no_data).getVisibility());
    }
}
