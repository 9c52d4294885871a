/*
 * Caches course videos through StudyCourseDownLoadActivity, with the Wisdom4 tenant selected
 * before sign-in and the manifest tenant restored after. Each test opens the course study screen,
 * follows its cache button, expands the first topic, picks a video and presses download. It then
 * finds the StudyDownLoadService intent the app started and runs that service by hand, since
 * Robolectric only records started services. The first test waits for the success toast and checks
 * that the cache list shows the video done. The second stops the server before the service runs
 * and checks that the service stops itself and the list marks the download failed.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.mine.CourseCacheActivity;
import net.ralrivel.project.wisdom.service.StudyDownLoadService;
import net.ralrivel.project.wisdom.tenantmanager.tenant.Wisdom4Tenant;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course video cached from the course study screen (a tenant that offers the cache button; the Wisdom tenant hides it) — the m3u8 fetched, its segments downloaded by the download service, the cache list showing it done. */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseDownLoadActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The tenant is set before signIn. tearDown puts the manifest tenant back so later tests
        // are not left on this one.
        AppHost.useTenant(Wisdom4Tenant.TENANT_CODE);
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.useTenant(AppHost.MANIFEST_TENANT);
        server.stop();
    }

    @Test
    public void cacheACourseVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStudyDetail.class);
        intent.putExtra("courseVersionId", "SCV01");
        intent.putExtra("courseName", "数据结构精讲");
        ActivityStudyDetail detail = AppHost.launch(intent);
        AppHost.idle(10);
        AppHost.press(detail.getWindow().getDecorView().findViewById(R.id.tv_cache));
        Intent next = AppHost.awaitNextActivity(detail);
        assertEquals(StudyCourseDownLoadActivity.class.getName(), next.getComponent().getClassName());

        StudyCourseDownLoadActivity download = AppHost.launch(next);
        AppHost.idle(10);
        // Pressing download with nothing selected first gives the nothing-selected toast.
        AppHost.press(download.findViewById(R.id.study_download_btn));
        assertEquals("请选择要下载的视频", ShadowToast.getTextOfLatestToast());
        ExpandableListView topics = (ExpandableListView) download.findViewById(R.id.study_download_elv);
        // Expanding the first topic group lets its videos be clicked by their titles.
        AppHost.pressItem(topics, topics.getChildAt(0));
        AppHost.idle(10);
        AppHost.click(download, "栈的演示");
        AppHost.press(download.findViewById(R.id.study_download_btn));
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        Intent service = null;
        // Each round idles once, then drains every recorded started-service intent until the
        // download service's intent appears; there are at most 100 rounds.
        for (int i = 0; i < 100 && service == null; i++) {
            AppHost.idle();
            for (Intent started = shadowOf(app).getNextStartedService(); started != null && service == null; started = shadowOf(app).getNextStartedService()) {
                if (StudyDownLoadService.class.getName().equals(started.getComponent().getClassName())) {
                    service = started;
                }
            }
        }
        assertNotNull("the download service is started", service);
        // The list extra must carry two entries for the one video picked.
        assertEquals(2, service.getStringArrayListExtra("list").size());
        // The service is built from the captured intent and given one start command, with flags 0
        // and startId 1.
        Robolectric.buildService(StudyDownLoadService.class, service).create().startCommand(0, 1);
        // Polls up to 100 rounds for the video's success toast.
        for (int i = 0; i < 100 && !"栈的演示下载成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("栈的演示下载成功", ShadowToast.getTextOfLatestToast());

        CourseCacheActivity cache = AppHost.launch(new Intent(app, CourseCacheActivity.class));
        List<String> texts = AppHost.visibleTexts(cache);
        // The cache list names the item as the course name, a dash, then the video title.
        assertTrue(texts.toString(), texts.contains("数据结构精讲 - 栈的演示"));
        assertTrue(texts.toString(), texts.contains("已完成"));
    }

    @Test
    public void aSegmentThatKeepsFailingEndsTheDownloadAsFailed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStudyDetail.class);
        intent.putExtra("courseVersionId", "SCV01");
        intent.putExtra("courseName", "数据结构精讲");
        ActivityStudyDetail detail = AppHost.launch(intent);
        AppHost.idle(10);
        AppHost.press(detail.getWindow().getDecorView().findViewById(R.id.tv_cache));
        StudyCourseDownLoadActivity download = AppHost.launch(AppHost.awaitNextActivity(detail));
        AppHost.idle(10);
        ExpandableListView topics = (ExpandableListView) download.findViewById(R.id.study_download_elv);
        AppHost.pressItem(topics, topics.getChildAt(0));
        AppHost.idle(10);
        AppHost.click(download, "栈的应用");
        AppHost.press(download.findViewById(R.id.study_download_btn));
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        Intent service = null;
        for (int i = 0; i < 100 && service == null; i++) {
            AppHost.idle();
            for (Intent started = shadowOf(app).getNextStartedService(); started != null && service == null; started = shadowOf(app).getNextStartedService()) {
                if (StudyDownLoadService.class.getName().equals(started.getComponent().getClassName())) {
                    service = started;
                }
            }
        }
        assertNotNull("the download service is started", service);
        // the network goes down before the segments are fetched: every segment request fails
        server.stop();
        // get() returns the service instance, so its shadow can be asked whether the service
        // called stopSelf.
        StudyDownLoadService downloader = Robolectric.buildService(StudyDownLoadService.class, service).create().startCommand(0, 1).get();
        // Allows up to 200 idle rounds for the service to stop itself after the failing fetches.
        for (int i = 0; i < 200 && !shadowOf(downloader).isStoppedBySelf(); i++) {
            AppHost.idle();
        }
        assertTrue("the download service stops once the segment keeps failing", shadowOf(downloader).isStoppedBySelf());

        CourseCacheActivity cache = AppHost.launch(new Intent(app, CourseCacheActivity.class));
        List<String> texts = AppHost.visibleTexts(cache);
        assertTrue(texts.toString(), texts.contains("数据结构精讲 - 栈的应用"));
        // The failed item stays in the cache list, marked failed rather than removed.
        assertTrue(texts.toString(), texts.contains("下载失败"));
    }
}
