/*
 * Drives the certificate-award screens against a WisdomServer that setUp starts and signs in, and
 * that tearDown stops. The first test opens the award settings for activity A501, task 5001, and
 * picks members for the first prize, which has one place. It feeds the member list's result back
 * into the award screen by hand, confirms the save and checks the stored userCertificates row. The
 * second test opens the member list directly and ticks one member. It then runs a search with an
 * empty query and checks that the ticked member is left out of the results and that the search
 * returns only what it ticked.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/** Awarding certificates to members. */
@RunWith(RobolectricTestRunner.class)
public class AwardSettingActivityTest {

    /**
     * Created in each setUp; its store holds the tables the assertions read, such as
     * userCertificates.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Every screen below talks to this server as the user signed in with this phone number.
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPickedMemberIsSavedAsTheFirstPrize() throws Exception {
        AwardSettingActivity award = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AwardSettingActivity.class)
                .putExtra("activityId", "A501").putExtra("taskId", "5001")
                .putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        AppHost.idle(5);
        RecyclerView levels = (RecyclerView) award.findViewById(R.id.activity_award_setting_rv);
        // The label reads first prize, one place; that count of one is what the pick intent
        // carries below.
        View firstPrize = AppHost.rowWithText(levels, "一等奖(1名)");
        AppHost.press(firstPrize.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn));
        Intent pick = AppHost.awaitNextActivity(award);
        // The total of 1 comes from the one-place level and caps how many members the list
        // accepts.
        assertEquals(1, pick.getIntExtra("everyCertificateLeveTotalNum", 0));

        MemberListNewActivity members = AppHost.launch(pick);
        AppHost.idle(5);
        RecyclerView rows = (RecyclerView) members.findViewById(R.id.rv_member_list1);
        // Ticking both 张三 and 王五 for a one-place level makes finishing refuse with a toast saying
        // one person too many was chosen.
        AppHost.press(AppHost.rowWithText(rows, "张三").findViewById(R.id.ll_container_member_list));
        AppHost.press(AppHost.rowWithText(rows, "王五").findViewById(R.id.ll_container_member_list));
        AppHost.press(members.findViewById(R.id.rl_member_list_finish1));
        assertEquals("您多选择了1人", ShadowToast.getTextOfLatestToast());
        // Unticking 王五 leaves only 张三, so the second finish succeeds and the list finishes.
        AppHost.press(AppHost.rowWithText(rows, "王五").findViewById(R.id.ll_container_member_list));
        AppHost.press(members.findViewById(R.id.rl_member_list_finish1));
        assertTrue(members.isFinishing());

        // Robolectric does not pass results between launched activities, so the member list's
        // result is delivered to the award screen by hand.
        shadowOf(award).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        AppHost.press(award.findViewById(R.id.activity_award_setting_save_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Saving asks for confirmation first; nothing is stored until the sure button is tapped.
        assertTrue(AppHost.tap(confirm.getWindow().getDecorView(), award.getString(R.string.organizer_common_sure_btn)));
        AppHost.idle(10);
        List<com.google.gson.JsonObject> saved = server.store.table("userCertificates");
        // 1001 is 张三's user id and L1 the first prize's level code, so exactly one certificate was
        // stored, for 张三, and his name now shows on the award screen.
        assertEquals(1, saved.size());
        assertEquals("1001", saved.get(0).get("userId").getAsString());
        assertEquals("L1", saved.get(0).get("certificateLevelCode").getAsString());
        assertTrue(AppHost.visibleTexts(award).contains("张三"));
    }

    @Test
    public void theSearchLeavesOutMembersAlreadyPickedAndReturnsTheOnesTicked() throws Exception {
        // Level L1 allows two members, none are picked yet, and the list of user ids already added
        // is empty.
        MemberListNewActivity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MemberListNewActivity.class)
                .putExtra("activityId", "A501").putExtra("certificateLevelCode", "L1").putExtra("everyCertificateLeveTotalNum", 2)
                .putExtra("yetSelectedNum", 0).putExtra("userIdtoMemberList", new java.util.ArrayList<String>()));
        AppHost.idle(5);
        AppHost.press(AppHost.rowWithText((RecyclerView) members.findViewById(R.id.rv_member_list1), "张三").findViewById(R.id.ll_container_member_list));
        AppHost.press(members.findViewById(R.id.ll_member_list_search_parent));
        Intent next = AppHost.awaitNextActivity(members);
        assertEquals(MemberListSearchActivity.class.getName(), next.getComponent().getClassName());

        MemberListSearchActivity search = AppHost.launch(next);
        EditText box = (EditText) search.findViewById(R.id.et_member_search_list_search_box);
        // The query is empty, so the results are not narrowed by name, and 张三 being absent from
        // them shows that members ticked on the list screen are left out.
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle(5);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_member_search_list);
        assertNull(AppHost.rowWithText(found, "张三"));
        AppHost.press(AppHost.rowWithText(found, "王五").findViewById(R.id.ll_container_member_list));
        AppHost.press(search.findViewById(R.id.rl_member_search_list_finish1));
        assertTrue(search.isFinishing());
        // The picked members come back as a serializable list under "list"; it holds only 王五,
        // ticked in the search, and not 张三 from the list screen.
        List<?> picked = (List<?>) shadowOf(search).getResultIntent().getSerializableExtra("list");
        assertEquals(1, picked.size());
        assertEquals("王五", ((net.ralrivel.project.wisdom.entity.CertificateUserListEntity) picked.get(0)).getRealName());
    }
}
