/*
 * Robolectric tests of the message and privacy settings. Toggles on SetMessageActivity and
 * PrivacyActivity write their state into AppContext. FindPersionalMsgActivity saves who may see
 * the mobile number to the server and hands the choice back to its caller. Tests read
 * AppContext.getInstance() for the local toggles and poll the server store for the saved privacy
 * value.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.global.AppContext;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetMessageActivityTest {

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
    public void turningOffEveryKindTurnsOffTheAlertsAndOneKindTurnsThemBackOn() throws Exception {
        // The alert master setting starts on for the signed-in user.
        SetMessageActivity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SetMessageActivity.class));
        AppContext context = AppContext.getInstance();
        assertTrue(context.getSettingState(ToggleButtonTypeEnum.ReceiveAlert.getValue()));

        // Once all four message kinds are off, the alert master setting must be off and its toggle
        // deselected as well.
        AppHost.press(screen.findViewById(R.id.togglebt_notice_message));
        AppHost.press(screen.findViewById(R.id.toggle_private_online));
        AppHost.press(screen.findViewById(R.id.togglebt_party_online));
        AppHost.press(screen.findViewById(R.id.togglebt_system_message));
        assertFalse(context.getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue()));
        assertFalse(context.getSettingState(ToggleButtonTypeEnum.ReceiveAlert.getValue()));
        assertFalse(screen.findViewById(R.id.togglebt_newmessage_warning).isSelected());

        // Turning any one kind back on switches the master setting on again.
        AppHost.press(screen.findViewById(R.id.togglebt_notice_message));
        assertTrue(context.getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue()));
        assertTrue(context.getSettingState(ToggleButtonTypeEnum.ReceiveAlert.getValue()));
    }

    @Test
    public void friendVerificationAndWhoMaySeeMyInfo() throws Exception {
        PrivacyActivity privacy = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class));
        // One press must leave friend verification off in AppContext.
        AppHost.press(privacy.findViewById(R.id.toggle_bt_newmessage_warning));
        assertFalse(AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.FriendsValidation.getValue()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPersionalMsgActivity.class);
        // Opens the screen for the mobileVisible key with current state 1; pressing the only-me
        // option must save 3 on the server.
        intent.putExtra("key", "mobileVisible");
        intent.putExtra("state", 1);
        FindPersionalMsgActivity who = AppHost.launch(intent);
        AppHost.press(who.findViewById(R.id.privacy_only_me_can_see_txt));
        // The save reaches the server asynchronously, so the loop idles up to 100 times until the
        // setting appears in the store.
        for (int i = 0; i < 100 && !mobileVisibleSaved(); i++) {
            AppHost.idle();
        }
        assertEquals(3, server.store.find("userSettings", "userId", "1001").get("mobileVisible").getAsInt());
        // The back key must finish with result code 1002 and put the chosen state, 3, in the
        // result intent.
        who.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1002, shadowOf(who).getResultCode());
        assertEquals(3, shadowOf(who).getResultIntent().getIntExtra("state", 0));
    }

    /**
     * Returns false rather than throwing while the user has no userSettings row yet.
     */
    private boolean mobileVisibleSaved() {
        com.google.gson.JsonObject settings = server.store.find("userSettings", "userId", "1001");
        return settings != null && settings.has("mobileVisible");
    }
}
