/*
 * Checks two screens for a signed-in seeded user against a local test server. The first is the
 * ability-test page that MeasurementActivity loads into its WebView; the second is the side menu
 * on the main screen. setUp signs in the user with id 1001, which the loaded address must carry,
 * and tearDown stops the server.
 */
package net.ralrivel.project.wisdom.function.measurement;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.PersionalInformationActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import wisdomserver.WisdomServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasurementActivityTest {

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
    public void theAbilityTestPageOpensForTheCurrentUser() throws Exception {
        MeasurementActivity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MeasurementActivity.class));
        String url = shadowOf((WebView) screen.findViewById(R.id.wbv_activity_measurement)).getLastLoadedUrl();
        // The expected address is derived from the current root: "router" and any "?" are removed
        // to form the page base, then userId and tenantCode follow, and the full root is appended
        // as provider. The prefix check does not pin the tenantCode value.
        String root = HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl();
        assertTrue(url, url.startsWith(root.replace("router", "").replace("?", "") + "mobile/abilitytest/index.html#/?userId=1001&tenantCode="));
        assertTrue(url, url.endsWith("&provider=" + root));
        // the server serves the page, which shows the userId of its address
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("userId"));
    }

    @Test
    public void theSideMenuShowsTheUserAndOpensProfileAndSettings() throws Exception {
        MainTabActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // the home's avatar slides the side menu open
        AppHost.press(main.getContentFragment().getView().findViewById(R.id.header_left_image_btn));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        // The menu's views are read only after the drawer has been slid open.
        AppHost.slide(drawer);
        assertEquals("张三", ((android.widget.TextView) main.findViewById(R.id.main_left_fragment_realName)).getText().toString());
        AppHost.press(main.findViewById(R.id.main_left_fragment_personal_info_llay));
        // Each press is followed by one read of the started-activity queue, so the two intents are
        // checked in the order they were pressed.
        assertEquals(PersionalInformationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.press(main.findViewById(R.id.main_left_fragment_setting_llay));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
