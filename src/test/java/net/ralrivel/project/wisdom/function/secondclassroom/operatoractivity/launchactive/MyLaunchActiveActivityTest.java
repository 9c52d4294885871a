/*
 * Drives the launched-activities screen against a local WisdomServer that is started and signed
 * into with a fixed number before each test and stopped after it. The test first finds a named row
 * in the unfiltered list, then opens the organize-mode popup, taps one of its options and expects
 * that row to be gone.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser's launched activities, filtered by organize mode. */
@RunWith(RobolectricTestRunner.class)
public class MyLaunchActiveActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets its own server, so store changes never carry over between tests.
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void organizeModeFilterNarrowsTheList() throws Exception {
        MyLaunchActiveActivity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyLaunchActiveActivity.class));
        AppHost.idle(5);
        ViewGroup list = (ViewGroup) mine.findViewById(R.id.rv_launch_active);
        assertNotNull(AppHost.rowWithText(list, "校园歌手大赛"));

        AppHost.press(mine.findViewById(R.id.ll_launch_active_organizational_units));
        AppHost.idle(2);
        // The popup is taken as the latest one Robolectric recorded, so it has to be read after
        // the press that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting on tap's result makes a missing option fail here rather than at the later row
        // check.
        assertTrue(AppHost.tap(popup.getContentView(), "分组"));
        AppHost.idle(5);
        // The list view looked up before filtering is reused, so the filtered rows are expected to
        // appear in the same view.
        assertNull(AppHost.rowWithText(list, "校园歌手大赛"));
    }
}
