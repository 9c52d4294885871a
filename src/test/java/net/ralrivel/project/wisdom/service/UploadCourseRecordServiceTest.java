/*
 * Stores an unsynced watch point through StudyCourseHistoryDao and checks what
 * UploadCourseRecordService does with it, against a local server signed in as 13800000001. The
 * first test opens DocumentPreviewActivity and sends a connectivity broadcast. It then catches the
 * started record-service intent, runs that service, and polls the server's studyAssessments table
 * and the dao until the point is uploaded and marked synced. The second test runs the service,
 * clears the current user straight away, and expects the point to stay unsynced.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseHistoryEntity;
import net.ralrivel.project.wisdom.function.course.DocumentPreviewActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A course video's watch point kept on the phone is uploaded by the record service when the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class UploadCourseRecordServiceTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
        AppContext.isStudyFinish = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A watch point the study screen kept on the phone while offline. */
    private static StudyCourseHistoryEntity keptWatchPoint() {
        StudyCourseHistoryEntity point = new StudyCourseHistoryEntity();
        // User id 1001 is the value the first test matches against the server's studyAssessments
        // rows.
        point.setUserId("1001");
        point.setVideoId("SV01");
        point.setResourceId("SR01");
        point.setCourseVersionId("SCV01");
        point.setName("栈的演示");
        point.setCourseName("数据结构精讲");
        point.setVideoUrl("stack/stack.m3u8");
        // The history position is in milliseconds: 42000 arrives on the server as watchSpot 42.
        point.setHistoryPosition(42000);
        point.setWatchLength(30);
        point.setPlayDate("2026-03-05 10:00:00");
        // Marked not synced so that findLastUnSyncCourseHistory returns it.
        point.setSyncState(BooleanEnum.False.getValue());
        return point;
    }

    @Test
    public void theWatchPointIsUploadedWhenTheNetworkIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyCourseHistoryDao history = new StudyCourseHistoryDao(app);
        history.save(keptWatchPoint());
        // Confirms the point is pending before any upload starts.
        assertNotNull(history.findLastUnSyncCourseHistory());

        // the network comes back while a screen is open: its receiver starts the record service
        AppHost.launch(new Intent(app, DocumentPreviewActivity.class));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent service = null;
        for (int i = 0; i < 100 && service == null; i++) {
            AppHost.idle();
            // Drains every started-service intent each round and keeps the one aimed at
            // UploadCourseRecordService; other services the screen starts are skipped.
            for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                if (UploadCourseRecordService.class.getName().equals(started.getComponent().getClassName())) {
                    service = started;
                }
            }
        }
        assertNotNull("the record service is started", service);
        // Robolectric only records startService calls, so the service is built and started by hand
        // with the caught intent.
        Robolectric.buildService(UploadCourseRecordService.class, service).create().startCommand(0, 1);
        JsonObject assessment = null;
        // Only a row for user 1001 that carries updateTime counts as the uploaded one; the loop
        // ends when such a row is found or after 50 rounds.
        for (int i = 0; i < 50 && (assessment == null || !assessment.has("updateTime")); i++) {
            AppHost.idle();
            for (JsonObject row : server.store.table("studyAssessments")) {
                if ("1001".equals(row.get("userId").getAsString()) && row.has("updateTime")) {
                    assessment = row;
                }
            }
        }
        assertNotNull("the watch point reached the server", assessment);
        assertEquals("SV01", assessment.get("videoId").getAsString());
        // 42000 ms in the kept point becomes 42 here.
        assertEquals(42, assessment.get("watchSpot").getAsInt());
        assertEquals(30, assessment.get("watchLength").getAsInt());
        // The local row is checked in its own loop, because it can be marked synced after the
        // server row has appeared.
        for (int i = 0; i < 100 && history.findLastUnSyncCourseHistory() != null; i++) {
            AppHost.idle();
        }
        assertNull("the watch point is marked synced", history.findLastUnSyncCourseHistory());
    }

    @Test
    public void loggingOutWhileTheAssessmentPointIsFetchedKeepsThePointForLater() throws Exception {
        StudyCourseHistoryDao history = new StudyCourseHistoryDao(RuntimeEnvironment.getApplication());
        history.save(keptWatchPoint());
        Robolectric.buildService(UploadCourseRecordService.class).create().startCommand(0, 1);
        // the user logs out before the assessment point comes back
        UserManager.getInstance().setCurrentUser(null);
        // Twenty idle rounds let the fetch come back while no user is set.
        AppHost.idle(20);

        AppHost.signIn(server, "13800000001");
        // The check comes after signing in again, and the point must still be unsynced at that
        // point.
        assertNotNull("the watch point waits for the next upload", history.findLastUnSyncCourseHistory());
    }
}
