/*
 * Checks the recorder on a device that reports a single camera, and that camera faces front.
 * Starting with the camera the recorder first picks gives the failure dialog. After the switch
 * button, start works and toasts that recording began.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.AlertDialog;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recorder that a micro-course and an activity's scene video open, on a tablet with only a front camera. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {

    @Test
    public void withoutABackCameraStartSaysSoAndTheFrontCameraRecords() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Only index 0 is registered, and it faces front, so a request for a back camera has
        // nothing to open.
        ShadowCamera.addCameraInfo(0, front);
        DeviceMedia.mountCard();
        VideoRecorderActivity recorder = AppHost.launch(AppHost.to(VideoRecorderActivity.class));
        AppHost.press(recorder.findViewById(R.id.recorder_start));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is compared with the string resource, not with a literal.
        assertEquals(recorder.getString(R.string.Open_the_equipment_failure), shadowOf(failed).getMessage().toString());
        // The failure dialog is dismissed with its positive button before the page is used again.
        AppHost.press(failed.getButton(AlertDialog.BUTTON_POSITIVE));

        // Switching moves to the front camera; the toast then shows that start succeeded.
        AppHost.press(recorder.findViewById(R.id.recorder_switch));
        AppHost.press(recorder.findViewById(R.id.recorder_start));
        assertEquals("开始录制！", ShadowToast.getTextOfLatestToast());
    }
}
