/*
 * Tests the screen where a teacher picks the receivers of a notice by study group, colleague or
 * student, and the department page it opens. setUp signs in the teacher and clears the chosen
 * result and the org tree held on AppContext. Several tests reopen the screen and find an earlier
 * confirmed choice still counted, so the selection outlives a single opening. Tests check the
 * confirm result, the count button and its refusal at zero, the student batch filter, and a ticked
 * student surviving a tab reload. They also check that Back drops a tick that confirming keeps,
 * and that the department page stays open when its breadcrumbs are pressed.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeChooseReceiverActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
        // Both values are cleared so each test starts with no earlier selection and no earlier org
        // tree.
        AppContext.getInstance().setChooseReceiverResult(null);
        AppContext.getInstance().setReceiveOrgTreeList(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the compose screen's "+" opens it (no extras, request 1205). */
    private NoticeChooseReceiverActivity open() throws Exception {
        NoticeChooseReceiverActivity choose = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeChooseReceiverActivity.class));
        AppHost.idle(5);
        return choose;
    }

    @Test
    public void teacherPicksAStudyGroupAndConfirms() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        assertTrue(AppHost.visibleTexts(choose).contains("软件一组"));
        assertTrue(AppHost.visibleTexts(choose).contains("算法兴趣组"));

        // around finds the row container enclosing the group's name, so the press ticks that
        // group.
        AppHost.press(AppHost.around(choose.getWindow().getDecorView(), "软件一组", R.id.notice_choose_receiver_detail_team_list_item_container));
        AppHost.press(choose.findViewById(R.id.activity_notice_choose_receiver_sure_btn));

        // Confirming ends with code 1206 and a totalNum of 3, the people the chosen group brings.
        // The AppContext result lists T1 first among its teams.
        assertEquals(1206, shadowOf(choose).getResultCode());
        assertEquals(3, shadowOf(choose).getResultIntent().getIntExtra("totalNum", 0));
        assertEquals("T1", AppContext.getInstance().getChooseReceiverResult().getReceiveTeamList().get(0).getId());
    }

    @Test
    public void colleaguesTabShowsTheOrgTreeAndCountingNobodyIsRefused() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        // The count button pressed with nobody chosen gives the refusal toast.
        AppHost.press(choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn));
        assertEquals("请先选择接收人!", ShadowToast.getTextOfLatestToast());

        // The press goes to the parent of the tab label, which holds the tab's click; slide then
        // moves the pager to match.
        AppHost.press(((View) AppHost.textView(choose.getWindow().getDecorView(), "选同事").getParent()));
        AppHost.slide(choose.findViewById(R.id.activity_notice_choose_receiver_viewPagerIndicatorView));
        assertTrue(AppHost.visibleTexts(choose).contains("软件工程系"));
        // 未勾选任何同事时计数为0；勾选一位同事后为1
        Button count = (Button) choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn);
        assertEquals("已选择0人", count.getText().toString());
        AppHost.press(AppHost.around(choose.getWindow().getDecorView(), "周老师", R.id.notice_choose_receiver_org_users_list_item_container));
        assertEquals("已选择1人", count.getText().toString());
    }

    @Test
    public void studentFilterKeepsTheTappedBatch() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        toTab(choose, "选学员");
        AppHost.press(choose.findViewById(R.id.notice_choose_receiver_student_bls_rlay));
        AppHost.idle(5);
        Dialog filter = ShadowDialog.getLatestDialog();
        // The batch is picked by its text in the dialog, and the filter button applies it; the
        // picked batch then shows as the filter label.
        AppHost.press(AppHost.find(filter.getWindow().getDecorView(), "2026"));
        AppHost.press(filter.findViewById(R.id.dialog_notice_choose_attachment_filter_btn));
        AppHost.idle(5);
        assertEquals("2026", ((TextView) choose.findViewById(R.id.notice_choose_receiver_student_bls_name)).getText().toString());
    }

    /**
     * Switches tab as a user would: it presses the label's parent, slides the pager indicator,
     * then idles so the tab's list can load.
     */
    private static void toTab(NoticeChooseReceiverActivity choose, String tab) throws Exception {
        AppHost.press(((View) AppHost.textView(choose.getWindow().getDecorView(), tab).getParent()));
        AppHost.slide(choose.findViewById(R.id.activity_notice_choose_receiver_viewPagerIndicatorView));
        AppHost.idle(5);
    }

    /** A student picked, then the study groups' tab and back, which reloads the students: still picked, once. */
    @Test
    public void aPickedStudentStaysPickedWhenTheTabReloads() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        toTab(choose, "选学员");
        RecyclerView students = (RecyclerView) choose.findViewById(R.id.notice_choose_receiver_student_users_rv);
        // The first student's name is kept so the row can be found again after the reload, where
        // its position may differ.
        String name = ((TextView) students.getChildAt(0).findViewById(R.id.notice_choose_receiver_org_users_list_item_name)).getText().toString();
        AppHost.press(students.getChildAt(0).findViewById(R.id.notice_choose_receiver_org_users_list_item_container));
        Button count = (Button) choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn);
        assertEquals("已选择1人", count.getText().toString());

        toTab(choose, "选学习组");
        toTab(choose, "选学员");
        // rowWithText finds the row by name in the reloaded list, not by position.
        View row = AppHost.rowWithText(students, name);
        assertTrue(name + " is checked", ((CheckBox) row.findViewById(R.id.notice_choose_receiver_org_users_list_item_CheckBox)).isChecked());
        // Still 1 and not 2, so the reload must not count the same student a second time.
        assertEquals("已选择1人", count.getText().toString());
        AppHost.press(choose.findViewById(R.id.activity_notice_choose_receiver_sure_btn));
        // The confirmed result holds exactly one user, so the student was not added twice.
        assertEquals(1, AppContext.getInstance().getChooseReceiverResult().getReceiveUserList().size());
    }

    /** A colleague ticked and then left with Back is not kept; ticked and confirmed with 确定, he is. */
    @Test
    public void aColleagueTickedAndLeftWithBackIsNotKept() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        toTab(choose, "选同事");
        AppHost.press(AppHost.around(choose.getWindow().getDecorView(), "周老师", R.id.notice_choose_receiver_org_users_list_item_container));
        assertEquals("已选择1人", ((Button) choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn)).getText().toString());
        // The header's back control closes the screen without confirming.
        AppHost.press(choose.findViewById(R.id.base_back_ll));
        assertTrue(choose.isFinishing());

        // Reopened after Back: the count is 0 and the colleague's box is unticked, so the tick was
        // not kept.
        choose = open();
        toTab(choose, "选同事");
        assertEquals("已选择0人", ((Button) choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn)).getText().toString());
        View row = AppHost.around(choose.getWindow().getDecorView(), "周老师", R.id.notice_choose_receiver_org_users_list_item_container);
        assertFalse(((CheckBox) row.findViewById(R.id.notice_choose_receiver_org_users_list_item_CheckBox)).isChecked());
        AppHost.press(row);
        // This time the tick is confirmed, and a third opening finds the count still at 1.
        AppHost.press(choose.findViewById(R.id.activity_notice_choose_receiver_sure_btn));

        choose = open();
        toTab(choose, "选同事");
        assertEquals("已选择1人", ((Button) choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn)).getText().toString());
    }

    /** A colleague ticked, then a department's page opened (as its row's arrow opens it) and left: 确定 keeps him. */
    @Test
    public void aColleagueTickedBeforeADepartmentPageIsKeptBySure() throws Exception {
        NoticeChooseReceiverActivity choose = open();
        toTab(choose, "选同事");
        AppHost.press(AppHost.around(choose.getWindow().getDecorView(), "周老师", R.id.notice_choose_receiver_org_users_list_item_container));
        // Launched directly with the extras the arrow passes: the department's code and the
        // first-level name.
        Intent started = new Intent(RuntimeEnvironment.getApplication(), NoticeChooseReceiverOrgDetailActivity.class);
        started.putExtra("parentCode", "ORG0101");
        started.putExtra("firstLevelOrgName", "软件工程系");
        NoticeChooseReceiverOrgDetailActivity detail = AppHost.launch(started);
        // Idles up to 100 times until the department's people appear, rather than a fixed count.
        for (int i = 0; i < 100 && !AppHost.visibleTexts(detail).contains("赵老师"); i++) AppHost.idle();
        // The department page is closed without choosing anyone; confirming on the main screen
        // must still keep the earlier tick.
        detail.finish();
        AppHost.press(choose.findViewById(R.id.activity_notice_choose_receiver_sure_btn));

        choose = open();
        toTab(choose, "选同事");
        assertEquals("已选择1人", ((Button) choose.findViewById(R.id.activity_notice_choose_receiver_selected_num_btn)).getText().toString());
    }

    /** A department's page, as the 选同事 list's arrow opens it, lists its people; tapping the breadcrumb titles keeps the page up. */
    @Test
    public void departmentPageSurvivesTappingItsBreadcrumbs() throws Exception {
        // Started with the same department extras as the arrow passes, without the main screen.
        Intent started = new Intent(RuntimeEnvironment.getApplication(), NoticeChooseReceiverOrgDetailActivity.class);
        started.putExtra("parentCode", "ORG0101");
        started.putExtra("firstLevelOrgName", "软件工程系");
        NoticeChooseReceiverOrgDetailActivity detail = AppHost.launch(started);
        for (int i = 0; i < 100 && !AppHost.visibleTexts(detail).contains("赵老师"); i++) AppHost.idle();
        assertTrue(AppHost.visibleTexts(detail).contains("赵老师"));
        // The page has people but no sub-departments; then the first title holds no list page.
        AppHost.press(AppHost.textView(detail.getWindow().getDecorView(), "软件工程系"));
        assertTrue(AppHost.visibleTexts(detail).contains("赵老师"));
        // The 选同事 title is the first breadcrumb; pressing it must leave the page open.
        AppHost.press(AppHost.textView(detail.getWindow().getDecorView(), "选同事"));
        assertFalse(detail.isFinishing());
    }
}
