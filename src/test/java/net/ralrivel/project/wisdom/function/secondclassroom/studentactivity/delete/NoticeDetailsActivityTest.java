/*
 * Opens an activity notice's detail screen directly with an "announcementId" extra, as the notice
 * list would, and checks what it shows. The first test expects the seeded notice's texts. The
 * second empties the announcements table before launch, so the same id finds nothing and none of
 * that text appears. The user is signed in during setUp, before either screen is launched.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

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

/** An activity's notice, opened from its notice list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailsActivityTest {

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
    public void theTappedNoticeIsShown() throws Exception {
        NoticeDetailsActivity notice = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class)
                .putExtra("announcementId", "AN1"));
        AppHost.idle(5);
        List<String> texts = AppHost.visibleTexts(notice);
        assertTrue(texts.toString(), texts.contains("报名开始"));
        assertTrue(texts.toString(), texts.contains("李老师"));
    }

    @Test
    public void aNoticeRemovedSinceTheListLoadedOpensEmpty() throws Exception {
        // Clearing the table before launch stands for a notice removed after the list loaded: the
        // id passed below no longer matches any row.
        server.store.table("announcements").clear();
        NoticeDetailsActivity notice = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class)
                .putExtra("announcementId", "AN1"));
        AppHost.idle(5);
        assertFalse(AppHost.visibleTexts(notice).contains("报名开始"));
    }
}
