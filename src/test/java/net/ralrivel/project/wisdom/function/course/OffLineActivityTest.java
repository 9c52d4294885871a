/*
 * Opens the course home's online-study tree and checks two cases. An offline activity opens its
 * own screen with its id and name. An activity not yet begun only gives a toast and opens nothing.
 * onlineStudy() launches the course home with a teacher name and unfolds the first chapter when
 * the item isn't already shown.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The online-study tree of the course home opening an offline activity; a not-started one refused. */
@RunWith(RobolectricTestRunner.class)
public class OffLineActivityTest {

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

    private static CourseActivity1 onlineStudy() throws Exception {
        Intent intent = CourseActivity1Test.course(0);
        intent.putExtra("teacherName", "李老师");
        CourseActivity1 home = AppHost.launch(intent);
        AppHost.idle(10);
        // The chapter is clicked only when the item is missing, so the helper works whether the
        // tree starts unfolded or folded.
        if (AppHost.find(home.getWindow().getDecorView(), "线性表上机实验") == null) {
            AppHost.click(home, "第一章 线性表");
            AppHost.idle(10);
        }
        return home;
    }

    @Test
    public void anOfflineActivityOpensWithItsInfo() throws Exception {
        CourseActivity1 home = onlineStudy();
        AppHost.click(home, "线性表上机实验");
        Intent next = AppHost.awaitNextActivity(home);
        assertEquals(OffLineActivity.class.getName(), next.getComponent().getClassName());
        // The clicked item must pass its activity id, CA01, to the offline screen.
        assertEquals("CA01", next.getStringExtra("courseActivityId"));

        OffLineActivity offline = AppHost.launch(next);
        AppHost.idle(10);
        // The offline screen must show the activity's name once it has loaded.
        assertTrue(AppHost.visibleTexts(offline).toString().contains("线性表上机实验"));
    }

    @Test
    public void aNotStartedActivityIsRefused() throws Exception {
        CourseActivity1 home = onlineStudy();
        AppHost.click(home, "链表的应用讨论");
        AppHost.idle(10);
        // The refusal is the activity_no_begin toast.
        assertEquals(home.getString(R.string.activity_no_begin), ShadowToast.getTextOfLatestToast());
        // A null from awaitNextActivity shows that no screen was started for the refused activity.
        assertNull(AppHost.awaitNextActivity(home));
    }
}
