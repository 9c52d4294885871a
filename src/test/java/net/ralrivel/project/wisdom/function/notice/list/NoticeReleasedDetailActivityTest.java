/*
 * Tests the teacher's view of a notice the teacher released. setUp signs in the teacher, and open
 * launches the detail with the extras a notification passes. One test reads the signed and
 * unsigned counts and the names listed behind them. Another reads the read counts of a notice that
 * needs no signing, and the toast shown for an unknown id. The last checks that a voice notice,
 * paused and then left, ends its MediaPlayer together with the screen.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.Configs;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeReleasedDetailActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the notification of a notice the teacher released opens it (NotifationRedirectActivity: resId, isNotification). */
    private NoticeReleasedDetailActivity open(String resId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeReleasedDetailActivity.class);
        intent.putExtra("resId", resId);
        intent.putExtra("isNotification", true);
        NoticeReleasedDetailActivity detail = AppHost.launch(intent);
        AppHost.idle(5);
        return detail;
    }

    @Test
    public void teacherSeesWhoSignedAndWhoNotThenTheirNames() throws Exception {
        // One of N1's two receivers is marked signed, so the counts become one signed and one not.
        server.store.find("noticeReceivers", "userId", "1002").addProperty("signFlag", 1);
        NoticeReleasedDetailActivity detail = open("N1");
        assertTrue(AppHost.visibleTexts(detail).contains("期末考试安排"));
        assertEquals("已签收（1）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_sign_read_txt)).getText().toString());
        assertEquals("未签收（1）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_un_sign_read_txt)).getText().toString());

        AppHost.press(detail.findViewById(R.id.activity_notice_released_detail_sign_parent));
        Intent signRead = AppHost.awaitNextActivity(detail);
        assertEquals(NoticeSignReadActivity.class.getName(), signRead.getComponent().getClassName());
        // needSign must arrive as 1 for N1; the default of 0 makes a missing extra fail the check.
        assertEquals(1, signRead.getIntExtra("needSign", 0));
        NoticeSignReadActivity list = AppHost.launch(signRead);
        AppHost.idle(5);
        // The list shows the names of both receivers, the signed one and the unsigned one.
        assertTrue(AppHost.visibleTexts(list).contains("张三"));
        assertTrue(AppHost.visibleTexts(list).contains("王五"));
    }

    @Test
    public void noticeWithoutSigningCountsReadersAndAGoneNoticeSaysSo() throws Exception {
        NoticeReleasedDetailActivity detail = open("N2");
        // N2 needs no signing, so the same two text views carry read and unread counts instead.
        assertEquals("已读（1）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_sign_read_txt)).getText().toString());
        assertEquals("未读（0）", ((TextView) detail.findViewById(R.id.activity_notice_released_detail_un_sign_read_txt)).getText().toString());

        // N9 is not in the store; the screen reports this with a toast.
        open("N9");
        assertEquals("通知不存在或已被删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoicePausedAndLeftIsReleasedWithItsScreen() throws Exception {
        JsonObject notice = server.store.find("notices", "resId", "N2");
        // contentType 2 together with a url and voiceLength makes N2 a voice notice for this test.
        notice.addProperty("contentType", 2);
        notice.addProperty("url", "/voice/n2.amr");
        notice.addProperty("voiceLength", 12);
        // The file is created in the voice download folder under the url's last name part, so the
        // screen finds the voice locally.
        File voice = new File(Configs.VOICE_DOWNLOAD_SAVE_PATH + "n2.amr");
        voice.getParentFile().mkdirs();
        voice.createNewFile();
        // Registered as 12000 ms long with no preparation delay, matching the voiceLength of 12
        // seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created from here on is collected, so the first can be inspected after
        // the screen is destroyed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeReleasedDetailActivity.class);
        intent.putExtra("resId", "N2");
        intent.putExtra("isNotification", true);
        // An ActivityController is kept so that the lifecycle can be driven step by step below.
        ActivityController<NoticeReleasedDetailActivity> screen = Robolectric.buildActivity(NoticeReleasedDetailActivity.class, intent).setup();
        AppHost.idle(5);

        View voiceParent = screen.get().findViewById(R.id.activity_notice_released_detail_voice_parent);
        // Two presses on the voice area leave the player PAUSED, as the next check requires.
        AppHost.press(voiceParent);
        AppHost.press(voiceParent);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(0)).getState());
        // The player is expected to reach END, the released state, only through the screen's own
        // pause, stop and destroy.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
