/*
 * Signs in as 13800000001 against a local server and then starts HeartbeatService through
 * Robolectric. It idles the looper for up to 300 rounds, each time scanning every broadcast the
 * application has sent for COURSE_START_ACTION. The service is destroyed before the assert, so it
 * stops before tearDown shuts the server down.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import net.ralrivel.project.wisdom.AppHost;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heartbeat logs the current user in again and, when that succeeds, tells that the course starts. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest {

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
    public void theHeartbeatLogsTheUserInAndTellsTheCourseStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<HeartbeatService> heartbeat = Robolectric.buildService(HeartbeatService.class,
                new Intent(app, HeartbeatService.class)).create().startCommand(0, 1);
        boolean told = false;
        // the first beat comes 5 s after the start
        for (int i = 0; i < 300 && !told; i++) {
            AppHost.idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                // The |= keeps told true once any matching broadcast is seen, since the list holds
                // all broadcasts sent so far.
                told |= HeartbeatService.COURSE_START_ACTION.equals(sent.getAction());
            }
        }
        heartbeat.destroy();
        assertTrue("the course start is told", told);
    }
}
