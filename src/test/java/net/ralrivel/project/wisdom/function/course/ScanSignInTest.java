/*
 * Checks sign-in by QR code from the course home. setUp adds a roll call that holds a barcode.
 * scanned() presses the scan button, confirms the scanner screen was requested, and feeds a result
 * back as if a code had been read. A matching code leads to the success screen and one roll-call
 * record. Any other code gives a toast, no new screen and no record.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.scan.CaptureScanActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by QR: the course home's scan button, the scanned code sent as the sign-in, refused when it names no running QR roll call. */
@RunWith(RobolectricTestRunner.class)
public class ScanSignInTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
        JsonObject rollcall = new JsonObject();
        rollcall.addProperty("classroomId", "CR01");
        rollcall.addProperty("classroomRecordId", "REC01");
        rollcall.addProperty("activityType", 99);
        rollcall.addProperty("rollcallType", 1);
        rollcall.addProperty("taskName", "扫码签到");
        rollcall.addProperty("barcode", "SIGN-REC01-8421");
        rollcall.addProperty("status", 2);
        // The barcode stored here is the one the first test scans; the second test scans a
        // different one.
        server.store.insert("interactions", "interactionId", rollcall);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CourseActivity1 scanned(String text) throws Exception {
        Intent intent = CourseActivity1Test.course(1);
        CourseActivity1 home = AppHost.launch(intent);
        AppHost.idle();
        AppHost.press(home.findViewById(R.id.scan_button));
        // getNextStartedActivity also takes the scanner intent off the queue, so later
        // awaitNextActivity calls only see screens started after the scan.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureScanActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult delivers RESULT_OK with the text under returnResult, the same way the
        // scanner screen returns a code it has read.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("returnResult", text));
        return home;
    }

    @Test
    public void theScannedCodeSignsIn() throws Exception {
        CourseActivity1 home = scanned("SIGN-REC01-8421");
        Intent next = AppHost.awaitNextActivity(home);
        assertEquals(SignInSuccessActivity.class.getName(), next.getComponent().getClassName());
        // A valid scan must write exactly one roll-call record for user 1001.
        assertEquals(1, server.store.select("rollcallRecords", "userId", "1001").size());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        CourseActivity1 home = scanned("SIGN-OTHER");
        AppHost.idle(10);
        assertEquals("无效的签到二维码", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.awaitNextActivity(home));
        // A refused scan must leave user 1001 with no roll-call record at all.
        assertEquals(0, server.store.select("rollcallRecords", "userId", "1001").size());
    }
}
