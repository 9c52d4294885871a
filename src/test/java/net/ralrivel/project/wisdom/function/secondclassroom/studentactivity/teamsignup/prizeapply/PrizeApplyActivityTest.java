/*
 * Tests how the organiser awards prizes against a local WisdomServer. The prize screen shows each
 * level with its remaining count, the winners list picks teams for one level, and saving writes a
 * team certificate. The chosen teams travel back from the winners list in its result intent, which
 * the test hands to the prize screen itself.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser awards passed teams a prize level. */
@RunWith(RobolectricTestRunner.class)
public class PrizeApplyActivityTest {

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

    /**
     * Presses the checkbox of the position-th attached row that has one, counting from 0; rows
     * without a checkbox are not counted. For position 1, the first box compares 1 with 0 and
     * drops position to 0, so the second box is pressed. If too few rows are attached, nothing is
     * pressed.
     */
    private static void tick(WinnersListActivity winners, int position) {
        RecyclerView list = (RecyclerView) winners.findViewById(R.id.rv_winner_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.cb_team_sign_up_winner_list_item);
            if (box != null && position-- == 0) {
                AppHost.press(box);
                return;
            }
        }
    }

    @Test
    public void aTeamIsChosenForTheFirstPrizeAndSaved() throws Exception {
        PrizeApplyActivity prize = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PrizeApplyActivity.class)
                .putExtra("activityId", "A403").putExtra("taskId", "4003").putExtra("finishAuditStateActivity", 1));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(prize).toString(), AppHost.visibleTexts(prize).contains("一等奖(1)"));
        AppHost.press(prize.findViewById(R.id.tv_team_sign_up_prize_apply_level_state));
        Intent choose = AppHost.awaitNextActivity(prize);
        // The level offers one remaining place, which is passed to the winners list as
        // surplusNumber.
        assertEquals(1, choose.getIntExtra("surplusNumber", -1));

        WinnersListActivity winners = AppHost.launch(choose);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(winners);
        assertTrue(texts.toString(), texts.contains("飞跃队"));
        assertTrue(texts.contains("追风队"));
        assertFalse(texts.contains("启航队"));
        // Ticking two teams against one remaining place makes finish refuse with a toast. Pressing
        // the second box again unticks it, after which finish closes the list.
        tick(winners, 0);
        tick(winners, 1);
        AppHost.press(winners.findViewById(R.id.tv_team_prize_winner_list_bottom_finish));
        assertEquals("该奖项还能选择1个团队", ShadowToast.getTextOfLatestToast());
        tick(winners, 1);
        AppHost.press(winners.findViewById(R.id.tv_team_prize_winner_list_bottom_finish));
        assertTrue(winners.isFinishing());

        // The winners list's result is delivered by hand, together with the original request
        // intent, before the prize screen saves.
        shadowOf(prize).receiveResult(choose, Activity.RESULT_OK, shadowOf(winners).getResultIntent());
        AppHost.idle(2);
        AppHost.press(prize.findViewById(R.id.tv_team_prize_apply_save));
        AppHost.idle(10);
        assertEquals("保存奖励成功", ShadowToast.getTextOfLatestToast());
        // Only the first ticked team, T401, gets a certificate, at level CL1, and it is the only
        // row in the table.
        JsonObject award = server.store.find("teamCertificates", "teamId", "T401");
        assertEquals("CL1", award.get("certificateLevelCode").getAsString());
        assertEquals(1, server.store.table("teamCertificates").size());
    }
}
