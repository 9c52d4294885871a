/*
 * Opens the main screen as a student, a teacher and an administrator, taps each entry of the home
 * and "my" tabs, and asserts which activity each tap starts and the extras it carries. open can
 * first write a roleTypes value onto the seeded user in the server store and then signs in. tap
 * finds a view in the shown content fragment, asserts it is on screen, presses it and returns the
 * started intent. AppHost.tapEntry handles grid and list rows found by their text.
 * getNextStartedActivity takes the started intent off Robolectric's queue, so each tap's intent is
 * read before the next tap.
 */
package net.ralrivel.project.wisdom.function.main;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseListActivity;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.course.evaluateteaching.EvaluateTeachingActivity;
import net.ralrivel.project.wisdom.function.measurement.MeasurementActivity;
import net.ralrivel.project.wisdom.function.mine.DefaultMyFragment;
import net.ralrivel.project.wisdom.function.mine.DefaultTeacherMyFragment;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationActivity;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationEditActivity;
import net.ralrivel.project.wisdom.function.note.NoteMyFragmentListActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeActivity;
import net.ralrivel.project.wisdom.function.scanlogin.ScanLoginActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.main.ActivityHomeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.FreshManServiceActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.CommonListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.DepartmentPaymentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor.MyHonorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.TranscriptActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject.MineProjectActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.function.teacher.course.CourseActivity;
import net.ralrivel.project.wisdom.function.teacher.course.TeacherCourseListActivity;
import net.ralrivel.project.wisdom.function.teacher.weclass.WeClassListActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each entry of the main screen's home and "my" tabs, tapped in turn, and the screen it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenMenusTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in as the seeded user, one who holds a second role when multiRole (so the role switch shows), and opens the main screen. */
    private MainTabActivity open(String mobile, int multiRole) throws Exception {
        // With 0 the user stays as seeded; the home tests pass 3 or 6, and the "my" tab tests pass
        // 0.
        if (multiRole != 0) {
            server.store.find("users", "mobile", mobile).addProperty("roleTypes", multiRole);
        }
        return AppHost.openMain(server, mobile);
    }

    /** Taps the view with this id in the shown tab and returns the intent of the screen it started (null if none). */
    private static Intent tap(MainTabActivity main, int id) {
        // The view is found in the content fragment's view, so ids owned by the activity itself,
        // such as the drawer, are found on main directly.
        View view = main.getContentFragment().getView().findViewById(id);
        // A failure names the id's resource entry, for example "header_scan_btn is shown".
        assertTrue(main.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        AppHost.press(view);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theStudentHomeOpensEachOfItsScreens() throws Exception {
        MainTabActivity main = open("13800000001", 3);

        // the avatar slides the side menu open (its entries: MeasurementActivityTest)
        assertNull(tap(main, R.id.header_left_image_btn));
        // The drawer belongs to the activity layout, not the fragment, so it is found on main.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        AppHost.slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // a tap beside the open menu closes it, before the header under the menu is pressed
        AppHost.press(main.getContentFragment().getView().findViewById(R.id.header_right_image_btn));
        AppHost.slide(drawer);
        Intent role = tap(main, R.id.freshman_header_left_image_btn_home_fragment1_father);
        // The role switch opens RoleTypeSelectActivity, and the next line requires showBackButton
        // to be true; with false as the default, a missing extra fails.
        AppHost.assertStarts(RoleTypeSelectActivity.class, role);
        assertTrue(role.getBooleanExtra("showBackButton", false));
        AppHost.assertStarts(NoticeActivity.class, tap(main, R.id.header_right_image_btn));
        AppHost.assertStarts(ScanLoginActivity.class, tap(main, R.id.header_scan_btn));

        // the batch's welcome service is open (welcomeStates), so the grid is the freshman menu
        AppHost.assertStarts(FreshManServiceActivity.class, AppHost.tapEntry(main, "迎新服务"));
        Intent study = AppHost.tapEntry(main, "在线学习");
        // Online study and class interaction both open CourseListActivity and are told apart only
        // by courseTag, 0 and 1. The default of -1 keeps a missing extra from passing as 0.
        AppHost.assertStarts(CourseListActivity.class, study);
        assertEquals(0, study.getIntExtra("courseTag", -1));
        Intent interaction = AppHost.tapEntry(main, "课堂互动");
        AppHost.assertStarts(CourseListActivity.class, interaction);
        assertEquals(1, interaction.getIntExtra("courseTag", -1));
        AppHost.assertStarts(ActivityHomeActivity.class, AppHost.tapEntry(main, "活动"));

        // The "all courses" link reaches the same CourseListActivity as the grid entry.
        AppHost.assertStarts(CourseListActivity.class, tap(main, R.id.check_all_course_tv));
        Intent course = AppHost.tapEntry(main, "数据结构");
        AppHost.assertStarts(CourseActivity1.class, course);
        // The course row must pass classroom CR01 to CourseActivity1.
        assertEquals("CR01", course.getStringExtra("classroomId"));
        AppHost.assertStarts(ActiveHomePageActivity.class, tap(main, R.id.most_heat_activity_all_tv));
        // Both "all" links, for the hottest activities and for the suggestions, lead to
        // ActiveHomePageActivity.
        AppHost.assertStarts(ActiveHomePageActivity.class, tap(main, R.id.guess_you_like_all_tv));
        Intent activity = AppHost.tapEntry(main, "读书分享会");
        AppHost.assertStarts(StudentActivityDetailActivity.class, activity);
        // The activity row must pass its taskId, 4001, to the detail screen.
        assertEquals("4001", activity.getStringExtra("taskId"));
    }

    @Test
    public void theTeacherHomeOpensEachOfItsScreens() throws Exception {
        MainTabActivity main = open("13900000001", 3);

        AppHost.assertStarts(RoleTypeSelectActivity.class, tap(main, R.id.freshman_header_left_image_btn_teacher_father));
        // this tenant shows no scan button in the header; the grid has one
        assertFalse(main.findViewById(R.id.scan_tv).isShown());
        Intent all = AppHost.tapEntry(main, "全部课堂");
        AppHost.assertStarts(TeacherCourseListActivity.class, all);
        // The teacher's "all classrooms" entry passes termId TERM2 to TeacherCourseListActivity.
        assertEquals("TERM2", all.getStringExtra("termId"));
        AppHost.assertStarts(WeClassListActivity.class, AppHost.tapEntry(main, "微课制作"));
        AppHost.assertStarts(ScanLoginActivity.class, AppHost.tapEntry(main, "扫一扫"));
        Intent classroom = AppHost.tapEntry(main, "数据结构(1)班");
        // The classroom row opens the teacher's CourseActivity, not CourseActivity1, with
        // classroom CR01.
        AppHost.assertStarts(CourseActivity.class, classroom);
        assertEquals("CR01", classroom.getStringExtra("classroomId"));
    }

    @Test
    public void theAdministratorHomeOpensEachOfItsScreens() throws Exception {
        MainTabActivity main = open("13600000001", 6);

        AppHost.assertStarts(RoleTypeSelectActivity.class, tap(main, R.id.freshman_header_left_image_btn_dean_father));
        // These four administrator rows all open CommonListActivity, and the loop checks each one.
        int[] lists = {R.id.rl_freshman_home_department_register_situation, R.id.rl_freshman_home_profession_register,
                R.id.rl_freshman_home_dormitory_register, R.id.rl_freshman_home_aggregate_analysis};
        for (int id : lists) {
            AppHost.assertStarts(CommonListActivity.class, tap(main, id));
        }
        Intent department = tap(main, R.id.rl_freshman_home_department_payment);
        AppHost.assertStarts(DepartmentPaymentActivity.class, department);
        // Department and profession payment are told apart by jumpResourceFlag, "1" and "2". Only
        // the flag is checked for the profession row.
        assertEquals("1", department.getStringExtra("jumpResourceFlag"));
        Intent profession = tap(main, R.id.rl_freshman_home_profession_payment);
        assertEquals("2", profession.getStringExtra("jumpResourceFlag"));
    }

    @Test
    public void theStudentMyTabOpensEachOfItsScreens() throws Exception {
        MainTabActivity main = open("13800000001", 0);
        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle();
        // After the tab press and idle, the content fragment must be the student's
        // DefaultMyFragment, so the ids below are looked up in it.
        assertTrue(main.getContentFragment() instanceof DefaultMyFragment);

        AppHost.assertStarts(SettingActivity.class, tap(main, R.id.my_setting_iv_common));
        Intent profile = tap(main, R.id.my_head_iv_common);
        AppHost.assertStarts(NewPersonalInformationActivity.class, profile);
        // The avatar opens the profile with fromWhere 5; the default of 0 keeps a missing extra
        // from passing.
        assertEquals(5, profile.getIntExtra("fromWhere", 0));
        AppHost.assertStarts(StudyReportActivity.class, tap(main, R.id.study_report_ll_common));
        AppHost.assertStarts(InterestActivity.class, tap(main, R.id.interest_ll_common));
        AppHost.assertStarts(MineActivity.class, tap(main, R.id.my_activity_ll_common));
        Intent notes = tap(main, R.id.ll_fragment_my_note_common);
        Intent asks = tap(main, R.id.ask_ll_common);
        AppHost.assertStarts(NoteMyFragmentListActivity.class, notes);
        AppHost.assertStarts(NoteMyFragmentListActivity.class, asks);
        // Notes and asks open the same NoteMyFragmentListActivity and differ only in functionTag,
        // so the test requires the two values to differ rather than naming them.
        assertFalse(notes.getIntExtra("functionTag", 0) == asks.getIntExtra("functionTag", 0));
        AppHost.assertStarts(EvaluateTeachingActivity.class, tap(main, R.id.evaluate_teaching_ll_common));
        AppHost.assertStarts(TranscriptActivity.class, tap(main, R.id.my_transcript_ll_common));
        AppHost.assertStarts(MyHonorActivity.class, tap(main, R.id.my_honor_ll_common));
        AppHost.assertStarts(MeasurementActivity.class, tap(main, R.id.ability_evaluation_ll_common));
    }

    @Test
    public void theTeacherMyTabOpensEachOfItsScreens() throws Exception {
        MainTabActivity main = open("13900000001", 0);
        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle(5);
        assertTrue(main.getContentFragment() instanceof DefaultTeacherMyFragment);

        // The rows and inputTypes are paired by index, for example email_rl with 2 and remark_ll
        // with 6, so both arrays must keep the same order and length.
        int[] rows = {R.id.mobile_phone_rl, R.id.email_rl, R.id.contact_address_rl, R.id.remark_ll};
        int[] inputTypes = {1, 2, 3, 6};
        for (int i = 0; i < rows.length; i++) {
            Intent edit = tap(main, rows[i]);
            AppHost.assertStarts(NewPersonalInformationEditActivity.class, edit);
            assertEquals(inputTypes[i], edit.getIntExtra("inputType", 0));
        }
        AppHost.assertStarts(SettingActivity.class, tap(main, R.id.my_setting_iv));
        AppHost.assertStarts(MineProjectActivity.class, tap(main, R.id.rl_my_project));
        // the avatar asks album or camera first
        assertNull(tap(main, R.id.teacher_head_iv));
        // The album-or-camera choice must be the latest dialog and still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
