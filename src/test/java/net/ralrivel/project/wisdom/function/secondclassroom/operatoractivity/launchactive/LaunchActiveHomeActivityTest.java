/*
 * Exercises the wizard that creates and publishes an activity, screen by screen, against a local
 * WisdomServer whose store each test seeds and inspects. The wizard shares state through the
 * DataHolder singleton, so setUp clears its keys before the server starts and a user signs in. The
 * helper publish walks every step from 我的活动 to publishing and forwards each child screen's result
 * to its parent with receiveResult; two tests build on it to check the lists and detail pages that
 * show the new activity. Other tests launch single screens with prepared extras, DataHolder data
 * or server routes to check validation, per-arrangement state, range picking and cover upload.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import net.ralrivel.project.wisdom.entity.InitiateActivePersonEntity;
import net.ralrivel.project.wisdom.entity.InitiateAddActiveEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.main.ActivityHomeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup.PersonalReasonWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivityTest;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.popwin.LaunchActiveCropImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.LaunchActiveAlbumActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.LaunchActiveAlbumFileActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launching a new activity, from the first step to publishing. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActiveHomeActivityTest {

    /**
     * Created in each setUp; tests read and seed its store tables and replace some of its routes.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        // DataHolder is reached through a static getInstance, so entries from an earlier test,
        // such as activeData, would otherwise carry into this one.
        for (String key : new String[]{"activityId", "tags", "activeData", "hasSubActivity", "applyrange", "hasCertificate", "firstSave", "scoreModel", "templeteId", "mStuNum", "activeAudit"}) {
            DataHolder.getInstance().remove(key);
        }
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the wizard's first step and waits before the test reads it.
     */
    private LaunchActiveHomeActivity home() throws Exception {
        LaunchActiveHomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActiveHomeActivity.class));
        AppHost.idle(5);
        return home;
    }

    /**
     * Next either shows a toast naming the first missing input or starts the basic-info step.
     */
    private void next(LaunchActiveHomeActivity home) throws Exception {
        AppHost.press(home.findViewById(R.id.btn_launch_active_home_next));
        AppHost.idle(2);
    }

    /**
     * The times go straight into the text views, in the yyyy-MM-dd HH:mm form the tests use,
     * without the pickers.
     */
    private void fill(LaunchActiveHomeActivity home, String start, String end) {
        ((EditText) home.findViewById(R.id.et_launch_active_home_title)).setText("迎新晚会");
        ((TextView) home.findViewById(R.id.tv_launch_active_home_start_time)).setText(start);
        ((TextView) home.findViewById(R.id.tv_launch_active_home_end_time)).setText(end);
    }

    /** A draft activity of teacher 2001, as the wizard's first step saves it; answers its id. */
    private String newDraft() {
        // State 0 is the unpublished draft; publish later asserts that publishing moves it to 1.
        JsonObject draft = new JsonObject();
        draft.addProperty("userId", "2001");
        draft.addProperty("state", 0);
        return server.store.insert("launchActivities", "activityId", draft);
    }

    /** The wizard's cover step for the draft, without a certificate. */
    private static LaunchActiveReviewActivity review(String activityId) throws Exception {
        // A hasCertificate of 2 is what the award step stores when its switch is off, as
        // arrangementPlaceRewardAndPublishingCheckTheirInput checks.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActiveReviewActivity.class)
                .putExtra("activityId", activityId).putExtra("hasCertificate", "2"));
    }

    /**
     * Starts the wizard with 发布 in the header of 我的活动's 我发起的 tab (the signed-in user is an organiser) and walks it
     * from its first step to publishing 迎新晚会 (30 participants whose sign-ups are audited, the organiser of this name,
     * the place 大学生活动中心, one award) without a cover; answers the screen the publishing starts.
     */
    private Intent publish(String start, String end, String organiser, String organiserId) throws Exception {
        MineActivity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class), 10);
        // This opens the 我发起的 tab, whose header right button is the 发布 pressed next to start the
        // wizard.
        AppHost.click(mine, mine.getString(R.string.me_launch_activity));
        AppHost.idle(5);
        AppHost.press(mine.findViewById(R.id.base_header_right_btn));
        LaunchActiveHomeActivity home = AppHost.open(AppHost.awaitNextActivity(mine), LaunchActiveHomeActivity.class);
        fill(home, start, end);
        AppHost.press(home.findViewById(R.id.tv_launch_active_home_score_model));
        AppHost.idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView models = (ListView) dialog.findViewById(R.id.rv_launch_active_dialog);
        // The first listed score model is taken; the saved row's gradeRuleId of G501 is asserted
        // below.
        AppHost.pressItem(models, models.getChildAt(0));
        AppHost.press(dialog.findViewById(R.id.btn_launch_active_save_btn));
        AppHost.idle(2);
        next(home);
        Intent basic = AppHost.awaitNextActivity(home);
        assertEquals(LaunchActiveBasicInfoActivity.class.getName(), basic.getComponent().getClassName());

        LaunchActiveBasicInfoActivity info = AppHost.launch(basic);
        AppHost.idle(5);
        // Tapping the 公益 tag is what makes the saved row findable below by tags T03.
        assertTrue(AppHost.tap(info.getWindow().getDecorView(), "公益"));
        AppHost.idle(2);
        AppHost.press(info.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        // Saving the basic info creates the launchActivities row, and its generated activityId
        // ties together every later lookup in this walk.
        JsonObject saved = server.store.find("launchActivities", "tags", "T03");
        String activityId = saved.get("activityId").getAsString();
        assertEquals("G501", saved.get("gradeRuleId").getAsString());
        assertEquals(start, saved.get("startTime").getAsString());

        // 活动安排：参与者限 30 人、报名需审核、组织者（搜索其姓名）、场地、报名时间，保存后进入奖励设置
        InitiateActiveActivity plan = AppHost.launch(AppHost.awaitNextActivity(info));
        AppHost.idle(5);
        AppHost.press(plan.findViewById(R.id.cb_item_initiate_join_person));
        AppHost.press(plan.findViewById(R.id.cb_item_initiate_join_person_confine));
        ((EditText) plan.findViewById(R.id.cb_item_initiate_join_person_confine_number)).setText("30");
        AppHost.press(plan.findViewById(R.id.iv_item_initiate_activity_add_activity_audit));
        AppHost.idle(2);
        AppHost.press(plan.findViewById(R.id.rl_item_initiate_activity_add_oranges));
        Intent pick = AppHost.awaitNextActivity(plan);
        AddOrangesActivity oranges = AppHost.launch(pick);
        AppHost.idle(5);
        EditText search = (EditText) oranges.findViewById(R.id.et_add_orange_search);
        search.setText(organiser);
        search.requestFocus();
        // Robolectric's activity reports no focused view of its own (the search's key listener asks for it); Android's reports the window's
        shadowOf(oranges).setCurrentFocus(oranges.getWindow().getCurrentFocus());
        // Enter in the search box runs the organiser search for the typed name.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHost.idle(5);
        AppHost.press(AppHost.rowWithText((ViewGroup) oranges.findViewById(R.id.rv_add_orange_list), organiser).findViewById(R.id.cb_item_add_orange_check));
        AppHost.press(oranges.findViewById(R.id.btn_add_orange_confirm));
        // The picker's own result code and intent are forwarded, so the arrangement receives
        // exactly what confirm set.
        shadowOf(plan).receiveResult(pick, shadowOf(oranges).getResultCode(), shadowOf(oranges).getResultIntent());
        AppHost.idle(2);
        AppHost.press(plan.findViewById(R.id.rl_item_initiate_activity_add_activity_location));
        pick = AppHost.awaitNextActivity(plan);
        LaunchActiveSelectAddressActivity address = AppHost.launch(pick);
        AppHost.idle(5);
        AppHost.press(AppHost.rowWithText((ViewGroup) address.findViewById(R.id.lv_launch_active_select_address), "大学生活动中心").findViewById(R.id.cb_launch_active_select_address));
        // The booking's start and end are each confirmed at the value the picker shows.
        confirmPicker(address.findViewById(R.id.ll_launch_active_time_selector_start));
        confirmPicker(address.findViewById(R.id.ll_launch_active_time_selector_end));
        AppHost.press(address.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        shadowOf(plan).receiveResult(pick, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        AppHost.idle(2);
        confirmPicker(plan.findViewById(R.id.ll_item_initiate_active_enrol_start_layout));
        confirmPicker(plan.findViewById(R.id.ll_item_initiate_active_enrol_end_layout));
        AppHost.press(plan.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        // Saving the arrangement writes a launchTasks row holding the task and organiser ids, plus
        // a launchPlaceBookings row for LP1, the place picked as 大学生活动中心.
        JsonObject task = server.store.find("launchTasks", "activityId", activityId);
        assertEquals("迎新晚会", task.getAsJsonObject("task").get("name").getAsString());
        assertEquals(organiserId, task.getAsJsonArray("organizerIds").get(0).getAsString());
        assertEquals("LP1", server.store.find("launchPlaceBookings", "taskId", task.get("taskId").getAsString()).get("placeId").getAsString());

        // 奖励：奖项名称、时间、一等奖 1 人、证书模板
        LaunchActiveAwardActivity award = AppHost.launch(AppHost.awaitNextActivity(plan));
        AppHost.idle(5);
        ((EditText) award.findViewById(R.id.et_launch_active_award_name)).setText("优秀节目奖");
        confirmPicker(award.findViewById(R.id.rl_launch_active_award_time));
        ((EditText) award.findViewById(R.id.et_item_launch_active_award_setting)).setText("1");
        AppHost.press(award.findViewById(R.id.rl_launch_active_award_model));
        pick = AppHost.awaitNextActivity(award);
        LaunchActiveScoreModelActivity templates = AppHost.launch(pick);
        AppHost.idle(5);
        // Template rows reuse the checkbox id of the address list.
        AppHost.press(AppHost.rowWithText((ViewGroup) templates.findViewById(R.id.lv_launch_active_score_model), "荣誉证书（红）").findViewById(R.id.cb_launch_active_select_address));
        AppHost.press(templates.findViewById(R.id.base_header_right_btn));
        shadowOf(award).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        AppHost.press(award.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        // The latest toast is the failure message, so a refused save shows why; CT2 is the id of
        // 荣誉证书（红）.
        assertEquals(ShadowToast.getTextOfLatestToast(), "CT2", server.store.find("launchActivities", "activityId", activityId).get("templeteId").getAsString());

        // 预览后正式发布（不选封面）：安排成为活动任务
        LaunchActiveReviewActivity review = AppHost.launch(AppHost.awaitNextActivity(award));
        AppHost.idle(5);
        // No cover is picked before publishing; the next test relies on that to check an activity
        // without imageUrl.
        AppHost.press(review.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        // The draft's state moves from 0 to 1, and the arrangement reappears as an activityTasks
        // row with the 30-member cap.
        assertEquals(1, server.store.find("launchActivities", "activityId", activityId).get("state").getAsInt());
        JsonObject published = server.store.find("activityTasks", "activityId", activityId);
        assertEquals("迎新晚会", published.get("taskName").getAsString());
        assertEquals(30, published.get("maxMemberNum").getAsInt());
        // After publishing, the review screen goes back to MineActivity; that intent is returned
        // for callers to open.
        Intent mineIntent = AppHost.awaitNextActivity(review);
        assertEquals(MineActivity.class.getName(), mineIntent.getComponent().getClassName());
        return mineIntent;
    }

    @Test
    public void theWizardWalksToPublishingAndTheActivityIsListed() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        String start = today + " 00:00";
        // Start is midnight today and end is 21:00 ten days on; 10L * 24 * 3600 * 1000 =
        // 864,000,000 ms, computed as a long.
        String end = day.format(new Date(System.currentTimeMillis() + 10L * 24 * 3600 * 1000)) + " 21:00";
        // 组织者陈晨（管理员学生双角色，“我发起的”页头有“发布”）发起，李老师为活动组织者
        AppHost.signIn(server, "13500000001");
        // 李老师 is user 2001, the same user that owns the drafts newDraft creates.
        publish(start, end, "李老师", "2001");
        // The intent publish returns is not used here; the published row is found by its task name
        // instead.
        JsonObject published = server.store.find("activityTasks", "taskName", "迎新晚会");
        String activityId = published.get("activityId").getAsString();

        // “我发起的活动”列出它
        MyLaunchActiveActivity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyLaunchActiveActivity.class));
        AppHost.idle(5);
        View row = AppHost.rowWithText((ViewGroup) mine.findViewById(R.id.rv_launch_active), "迎新晚会");
        assertNotNull(row);
        // The list shows the time built from the exact start and end strings the first step was
        // given.
        assertEquals("活动时间：" + start + " 至 " + end, ((TextView) row.findViewById(R.id.tv_launch_active_homepage_list_time)).getText().toString());

        // 学生看到 0/30 人，参与者须写申请说明，报名后等待审核（报名截止取自选择器确认的当前整点，这里延后）
        published.addProperty("applyEndTime", end);
        AppHost.signIn(server, "13800000001");
        StudentActivityDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentActivityDetailActivity.class)
                .putExtra("taskId", published.get("taskId").getAsString()).putExtra("activityId", activityId).putExtra("taskName", "迎新晚会"));
        AppHost.idle(10);
        // The sign-up count format is filled with 0 of 30, the cap set in publish.
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains(String.format(detail.getString(R.string.student_activity_detail_sign_up_num), 0, 30)));
        // signUpAs comes from the student detail tests and picks the 参与者 role.
        StudentActivityDetailActivityTest.signUpAs(detail, "参与者");
        PersonalReasonWorksActivity form = AppHost.launch(AppHost.awaitNextActivity(detail));
        AppHost.idle();
        ((EditText) form.findViewById(R.id.personal_reason_works_reason_et)).setText("想参加晚会");
        AppHost.press(form.findViewById(R.id.personal_reason_works_reason_submit_btn));
        AppHost.idle(10);
        // auditState 1 is the waiting-for-audit state that the audited arrangement gives a new
        // sign-up.
        assertEquals(1, server.store.find("activityMembers", "taskId", published.get("taskId").getAsString()).get("auditState").getAsInt());
    }

    @Test
    public void anActivityPublishedWithoutACoverOpensItsDashboardFromMyActivities() throws Exception {
        // 组织者从登录页登录，在“我的活动 > 我发起的”发布一个不选封面的活动
        AppHost.logIn("13500000001");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String start = day.format(new Date()) + " 00:00";
        String end = day.format(new Date(System.currentTimeMillis() + 10L * 24 * 3600 * 1000)) + " 21:00";
        // Signed in as 陈晨, user 1501, the organiser picks that same user in the organiser search.
        MineActivity mine = AppHost.open(publish(start, end, "陈晨", "1501"), MineActivity.class);
        // No cover was chosen, so the published task has no imageUrl.
        assertNull(server.store.find("activityTasks", "taskName", "迎新晚会").get("imageUrl"));

        // “我管理的”里打开它的管理页：没有封面地址也能打开
        AppHost.click(mine, mine.getString(R.string.me_manage_activity));
        AppHost.slide(mine.getWindow().getDecorView());
        assertTrue(AppHost.tap(AppHost.rowWithText((ViewGroup) mine.findViewById(R.id.me_manage_activity_lv), "迎新晚会"), "迎新晚会"));
        Intent dashboard = AppHost.awaitNextActivity(mine);
        // The dashboard intent carries no imageUrl, yet the operator screen must still open and
        // show the title.
        assertNull(dashboard.getStringExtra("imageUrl"));
        ActiveDetailOperatorActivity operator = AppHost.open(dashboard, ActiveDetailOperatorActivity.class);
        assertTrue(AppHost.visibleTexts(operator).toString(), AppHost.visibleTexts(operator).contains("迎新晚会"));

        // 学生的活动首页展开“校级活动”栏目列出它，从中打开的详情显示活动时间
        AppHost.signIn(server, "13800000001");
        ActivityHomeActivity studentHome = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityHomeActivity.class).putExtra("activehomepage", 2), 20);
        // Items inside the column show only after 展开 expands it.
        assertTrue(AppHost.tap(studentHome.findViewById(R.id.activity_home_column_rv), "展开"));
        AppHost.idle(10);
        assertTrue(AppHost.tap(studentHome.findViewById(R.id.activity_home_column_rv), "迎新晚会"));
        StudentActivityDetailActivity detail = AppHost.open(AppHost.awaitNextActivity(studentHome), StudentActivityDetailActivity.class);
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains("活动时间：" + start + " 至 " + end));
    }

    @Test
    public void arrangementPlaceRewardAndPublishingCheckTheirInput() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject draft = new JsonObject();
        draft.addProperty("userId", "2001");
        draft.addProperty("state", 0);
        // A draft owned by user 2001, made the same way as newDraft.
        String activityId = server.store.insert("launchActivities", "activityId", draft);
        JsonObject held = new JsonObject();
        held.addProperty("activityId", "A501");
        held.addProperty("taskId", "5001");
        held.addProperty("placeId", "LP1");
        held.addProperty("time", today);
        held.addProperty("startHour", 0);
        held.addProperty("endHour", 23);
        // This booking of LP1 for another task covers hours 0 to 23 today, so booking the place at
        // today's confirmed hours overlaps it and is refused.
        server.store.insert("launchPlaceBookings", "id", held);
        // The same intent is reused below for other screens through setClass, so each screen gets
        // these extras.
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), InitiateActiveActivity.class).putExtra("activityId", activityId)
                .putExtra("title", "迎新晚会").putExtra("startTime", today + " 00:00").putExtra("endTime", today + " 23:00").putExtra("hasSubActivity", 2);

        InitiateActiveActivity arrangement = AppHost.launch(plan);
        AppHost.idle(5);
        AppHost.press(arrangement.findViewById(R.id.base_header_right_btn));
        // Saving with no organiser is refused with a toast.
        assertEquals("活动组织者为空", ShadowToast.getTextOfLatestToast());

        LaunchActiveSelectAddressActivity address = AppHost.launch(new Intent(plan).setClass(RuntimeEnvironment.getApplication(), LaunchActiveSelectAddressActivity.class).putExtra("position", "0"));
        AppHost.idle(5);
        AppHost.press(address.findViewById(R.id.base_header_right_btn));
        // Finishing before any place is ticked asks for a place.
        assertEquals("请选择场地", ShadowToast.getTextOfLatestToast());
        AppHost.press(AppHost.rowWithText((ViewGroup) address.findViewById(R.id.lv_launch_active_select_address), "大学生活动中心").findViewById(R.id.cb_launch_active_select_address));
        confirmPicker(address.findViewById(R.id.ll_launch_active_time_selector_start));
        confirmPicker(address.findViewById(R.id.ll_launch_active_time_selector_end));
        AppHost.press(address.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        assertEquals("该时间段场地已被占用", ShadowToast.getTextOfLatestToast());
        // After the refusal the bookings table still holds only the seeded row.
        assertEquals(1, server.store.table("launchPlaceBookings").size());

        // 关闭奖励开关即记为无奖励；没有活动安排时不能发布
        LaunchActiveAwardActivity award = AppHost.launch(new Intent(plan).setClass(RuntimeEnvironment.getApplication(), LaunchActiveAwardActivity.class));
        AppHost.idle(5);
        AppHost.press(award.findViewById(R.id.toggle_btn_launch_active_award));
        AppHost.idle(5);
        // Turning the award switch off stores hasCertificate 2 on the draft.
        assertEquals("2", draft.get("hasCertificate").getAsString());
        LaunchActiveReviewActivity review = AppHost.launch(new Intent(plan).setClass(RuntimeEnvironment.getApplication(), LaunchActiveReviewActivity.class).putExtra("hasCertificate", "2"));
        AppHost.idle(5);
        AppHost.press(review.findViewById(R.id.base_header_right_btn));
        AppHost.idle(5);
        // Publishing is refused while no arrangement exists, and the draft keeps state 0.
        assertEquals("请先添加活动安排", ShadowToast.getTextOfLatestToast());
        assertEquals(0, draft.get("state").getAsInt());
    }

    @Test
    public void aDesignatedRangeIsPickedDownToTheClassesOfTheCollege() throws Exception {
        LaunchActiveBasicInfoActivity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActiveBasicInfoActivity.class)
                .putExtra("title", "迎新晚会").putExtra("mScoreModel", "G501"));
        AppHost.idle(5);
        // The first button chooses a designated range, which brings up the add-range entry pressed
        // next.
        AppHost.press(info.findViewById(R.id.btn_launch_active_range));
        AppHost.press(info.findViewById(R.id.tv_launch_active_basic_add_range));
        Intent rangeIntent = AppHost.awaitNextActivity(info);
        DesignatedRangeActivity range = AppHost.launch(rangeIntent);
        AppHost.idle(5);
        AppHost.press(range.findViewById(R.id.base_header_right_btn));
        // Finishing without a college is refused.
        assertEquals("请选择院系", ShadowToast.getTextOfLatestToast());
        AppHost.press(range.findViewById(R.id.rl_launch_active_designated_range_college));
        pick("计算机学院");
        AppHost.press(range.findViewById(R.id.rl_launch_active_designated_range_class));
        AppHost.idle(5);
        ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_launch_active_dialog);
        // After 计算机学院 is picked, the class dialog offers exactly two classes.
        assertEquals(2, classes.getAdapter().getCount());
        pick("软工2601班");
        AppHost.press(range.findViewById(R.id.base_header_right_btn));
        // The range screen finishes with result code 100 and an enrollRange that starts with the
        // college and ends with the class.
        assertEquals(100, shadowOf(range).getResultCode());
        assertTrue(shadowOf(range).getResultIntent().getStringExtra("enrollRange").startsWith("计算机学院"));
        assertTrue(shadowOf(range).getResultIntent().getStringExtra("enrollRange").endsWith("软工2601班"));

        // the basic info lists the range; its delete icon takes it off again
        shadowOf(info).receiveResult(rangeIntent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        AppHost.idle();
        ListView ranges = (ListView) info.findViewById(R.id.lv_launch_active_range);
        AppHost.press(ranges.getChildAt(0).findViewById(R.id.iv_designated_range_delete));
        // Deleting the only listed range leaves the list with no rows.
        assertEquals(0, ranges.getChildCount());
    }

    @Test
    public void anotherCollegeDropsTheClassPickedUnderTheFirst() throws Exception {
        DesignatedRangeActivity range = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), DesignatedRangeActivity.class));
        AppHost.idle(5);
        AppHost.press(range.findViewById(R.id.rl_launch_active_designated_range_college));
        pick("计算机学院");
        AppHost.press(range.findViewById(R.id.rl_launch_active_designated_range_class));
        AppHost.idle(5);
        pick("软工2601班");
        AppHost.press(range.findViewById(R.id.rl_launch_active_designated_range_college));
        pick("外国语学院");
        AppHost.press(range.findViewById(R.id.base_header_right_btn));
        // Picking another college after a class drops the class, so enrollRange is the new
        // college's name alone.
        assertEquals("外国语学院", shadowOf(range).getResultIntent().getStringExtra("enrollRange"));
    }

    @Test
    public void organisersCheckedWithSelectAllAreConfirmed() throws Exception {
        AddOrangesActivity oranges = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AddOrangesActivity.class).putExtra("position", "0"));
        AppHost.idle(5);
        AppHost.press(oranges.findViewById(R.id.cb_add_orange_all_check));
        AppHost.press(oranges.findViewById(R.id.btn_add_orange_confirm));
        Intent result = shadowOf(oranges).getResultIntent();
        // The toast is printed if confirming set no result, which helps to show why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), result);
        // Select-all ticks every listed organiser, so the checkList JSON array holds ten entries.
        assertEquals(10, new com.google.gson.JsonParser().parse(result.getStringExtra("checkList")).getAsJsonArray().size());
    }

    @Test
    public void aConfineNumberOfElevenDigitsIsRefused() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        InitiateActiveActivity plan = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), InitiateActiveActivity.class).putExtra("activityId", newDraft())
                .putExtra("title", "迎新晚会").putExtra("startTime", today + " 00:00").putExtra("endTime", today + " 23:00").putExtra("hasSubActivity", 2));
        AppHost.idle(5);
        AppHost.press(plan.findViewById(R.id.cb_item_initiate_join_person_confine));
        ((EditText) plan.findViewById(R.id.cb_item_initiate_join_person_confine_number)).setText("13800000001");
        // 13800000001 has eleven digits, far beyond 99999, and the toast appears as soon as the
        // text is set, with no save pressed.
        assertEquals("人数应在1-99999之间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingASavedArrangementAfterAnEarlierOneRemovesTheSavedOne() throws Exception {
        List<InitiateAddActiveEntity> arrangements = new ArrayList<>();
        for (String title : new String[]{"签到", "彩排", "演出"}) {
            InitiateAddActiveEntity arrangement = new InitiateAddActiveEntity();
            arrangement.setActiveTitle(title);
            arrangements.add(arrangement);
        }
        // Only the middle arrangement, 彩排, is marked uploaded with task id LT9, so deleting it
        // goes through the server's taskRemove route.
        arrangements.get(1).setUpload(true);
        arrangements.get(1).setActiveTaskId("LT9");
        DataHolder.getInstance().save("activeData", arrangements);
        // the server answers the removal only after the earlier arrangement is deleted
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        server.route("wisdom.extra.activity.taskRemove", p -> {
            try {
                held.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new JsonObject();
        });
        InitiateActiveActivity plan = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), InitiateActiveActivity.class)
                .putExtra("activityId", newDraft()).putExtra("hasSubActivity", 1));
        ListView list = (ListView) plan.findViewById(R.id.lv_activity_initiate_activity_add_activity);
        AppHost.scrollTo(list, "彩排");
        AppHost.press(AppHost.around(list, "彩排", R.id.ll_item_initiate_activity_delete_activity));
        AppHost.press(AppHost.around(list, "签到", R.id.ll_item_initiate_activity_delete_activity));
        // The late answer must remove 彩排 itself: the list [签到, 彩排, 演出] had 彩排 at index 1, but
        // after 签到 goes, index 1 holds 演出, and the expected result is [演出].
        held.countDown();
        AppHost.idle(5);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("演出", ((InitiateAddActiveEntity) list.getAdapter().getItem(0)).getActiveTitle());
    }

    @Test
    public void eachArrangementKeepsItsOwnOrganisers() throws Exception {
        List<InitiateAddActiveEntity> arrangements = new ArrayList<>();
        for (String title : new String[]{"签到", "彩排"}) {
            InitiateAddActiveEntity arrangement = new InitiateAddActiveEntity();
            arrangement.setActiveTitle(title);
            arrangement.setActiveLayoutState(true);
            arrangements.add(arrangement);
        }
        // 彩排 was saved earlier with three organisers
        List<InitiateActivePersonEntity> organisers = new ArrayList<>();
        for (String[] user : new String[][]{{"1001", "张三", "13800000001"}, {"1002", "王五", "13800000002"}, {"1003", "赵六", "13800000003"}}) {
            InitiateActivePersonEntity organiser = new InitiateActivePersonEntity();
            organiser.setId(user[0]);
            organiser.setName(user[1]);
            organiser.setPhoneNumber(user[2]);
            organisers.add(organiser);
        }
        // Only 彩排 gets organisers; 签到 starts without any.
        arrangements.get(1).setPersonEntities(organisers);
        DataHolder.getInstance().save("activeData", arrangements);
        InitiateActiveActivity plan = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), InitiateActiveActivity.class)
                .putExtra("activityId", newDraft()).putExtra("hasSubActivity", 1));
        ListView list = (ListView) plan.findViewById(R.id.lv_activity_initiate_activity_add_activity);
        // 签到 takes one organiser, then 彩排 drops its third
        Intent pick = pickOrganisers(plan, list, "签到");
        AddOrangesActivity oranges = AppHost.launch(pick);
        AppHost.idle(5);
        // Ticking the picker's second row gives 签到 one organiser.
        AppHost.press(((ViewGroup) oranges.findViewById(R.id.rv_add_orange_list)).getChildAt(1).findViewById(R.id.cb_item_add_orange_check));
        AppHost.press(oranges.findViewById(R.id.btn_add_orange_confirm));
        shadowOf(plan).receiveResult(pick, shadowOf(oranges).getResultCode(), shadowOf(oranges).getResultIntent());
        AppHost.idle(2);
        AppHost.scrollTo(list, "13800000003");
        // 13800000003 is 赵六's phone, so this deletes 彩排's third organiser.
        AppHost.press(AppHost.around(list, "13800000003", R.id.ll_initiate_item_contact_person_delete));
        // 签到 keeps its one organiser, and the deletion shrank the very list given to 彩排 from three
        // to two.
        assertEquals(1, ((InitiateAddActiveEntity) list.getAdapter().getItem(0)).getPersonEntities().size());
        assertEquals(2, organisers.size());
        // 彩排's picker starts from its own two organisers
        String checked = pickOrganisers(plan, list, "彩排").getStringExtra("checkList");
        // 彩排's picker opens with its own ids 1001 and 1002, and without the deleted 1003.
        assertTrue(checked, checked.contains("\"1001\"") && checked.contains("\"1002\"") && !checked.contains("\"1003\""));
    }

    @Test
    public void eachArrangementKeepsItsOwnAuditSwitch() throws Exception {
        List<InitiateAddActiveEntity> arrangements = new ArrayList<>();
        for (String title : new String[]{"签到", "彩排", "演出"}) {
            InitiateAddActiveEntity arrangement = new InitiateAddActiveEntity();
            arrangement.setActiveTitle(title);
            arrangements.add(arrangement);
        }
        DataHolder.getInstance().save("activeData", arrangements);
        InitiateActiveActivity plan = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), InitiateActiveActivity.class)
                .putExtra("activityId", newDraft()).putExtra("hasSubActivity", 1));
        ListView list = (ListView) plan.findViewById(R.id.lv_activity_initiate_activity_add_activity);
        // 签到's sign-ups are audited; then 演出 is deleted and the list is drawn again
        AppHost.scrollTo(list, "签到");
        // Only 签到's audit switch is turned on.
        AppHost.press(AppHost.around(list, "签到", R.id.iv_item_initiate_activity_add_activity_audit));
        AppHost.scrollTo(list, "演出");
        AppHost.press(AppHost.around(list, "演出", R.id.ll_item_initiate_activity_delete_activity));
        AppHost.idle(2);
        // After 演出 is deleted and the rows are drawn again, item 0 keeps audit on and item 1 keeps
        // it off, and 彩排's icon is drawn off as well.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((InitiateAddActiveEntity) list.getAdapter().getItem(0)).isAudit());
        assertFalse(((InitiateAddActiveEntity) list.getAdapter().getItem(1)).isAudit());
        AppHost.scrollTo(list, "彩排");
        ImageView audit = (ImageView) AppHost.around(list, "彩排", R.id.iv_item_initiate_activity_add_activity_audit);
        assertEquals(R.mipmap.toggle_button_off, shadowOf(audit.getDrawable()).getCreatedFromResId());
    }

    /** Presses the arrangement's 添加组织者 and answers the picker's intent. */
    private static Intent pickOrganisers(InitiateActiveActivity plan, ListView list, String arrangement) throws Exception {
        AppHost.scrollTo(list, arrangement);
        AppHost.press(AppHost.around(list, arrangement, R.id.rl_item_initiate_activity_add_oranges));
        // The intent is returned without being launched, so callers can read its extras or launch
        // it.
        return AppHost.awaitNextActivity(plan);
    }

    @Test
    public void finishingWhenThePlacesFailedToLoadAsksForAPlace() throws Exception {
        server.route("wisdom.extra.activity.placeGet", p -> {
            // The place request answers with an API error, so no place can be ticked and finishing
            // asks for one.
            throw new WisdomServer.ApiException(1, "服务器繁忙");
        });
        LaunchActiveSelectAddressActivity address = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActiveSelectAddressActivity.class)
                .putExtra("activityId", newDraft()).putExtra("position", "0"));
        AppHost.idle(5);
        AppHost.press(address.findViewById(R.id.base_header_right_btn));
        assertEquals("请选择场地", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the row with this name in the latest single-choice dialog and saves. */
    private static void pick(String name) throws Exception {
        AppHost.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list reuses the id of the launch-active dialog, so the same lookup serves
        // the score model, college and class pickers.
        ListView rows = (ListView) dialog.findViewById(R.id.rv_launch_active_dialog);
        View row = AppHost.rowWithText(rows, name);
        AppHost.pressItem(rows, row);
        AppHost.press(dialog.findViewById(R.id.btn_launch_active_save_btn));
        AppHost.idle(1);
    }

    /** Opens the date (time) picker behind the view and confirms what it shows (today). */
    private static void confirmPicker(View opener) throws Exception {
        AppHost.press(opener);
        AppHost.idle(1);
        // The picker is a PopupWindow, not a Dialog, so it is read from the application's shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without scrolling keeps the value shown, which is why these tests build their
        // dates from today.
        assertTrue(AppHost.tap(picker.getContentView(), RuntimeEnvironment.getApplication().getString(R.string.infomation_new_sure)));
        AppHost.idle(1);
    }

    @Test
    public void eachStepChecksItsInput() throws Exception {
        LaunchActiveHomeActivity home = home();
        next(home);
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_launch_active_home_title)).setText("迎新晚会");
        next(home);
        assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());
        fill(home, "2026-09-02 18:00", "2026-09-01 18:00");
        next(home);
        // A start one day after the end is refused; the toasts follow the screen's order of
        // checks: title, times, order of times, score model.
        assertEquals("开始时间应早于结束时间", ShadowToast.getTextOfLatestToast());
        fill(home, "2026-09-01 18:00", "2026-09-01 21:00");
        next(home);
        // With valid times but no score model, the step does not move on.
        assertEquals("请选择评分模型", ShadowToast.getTextOfLatestToast());

        LaunchActiveBasicInfoActivity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActiveBasicInfoActivity.class)
                .putExtra("title", "迎新晚会").putExtra("mScoreModel", "G501"));
        AppHost.idle(5);
        ImageView hasChild = (ImageView) info.findViewById(R.id.iv_launch_active_has_child);
        AppHost.press(hasChild);
        // Pressing the has-child switch turns it on, as the on drawable shows.
        assertEquals(R.mipmap.toggle_button_on, shadowOf(hasChild.getDrawable()).getCreatedFromResId());
        AppHost.press(info.findViewById(R.id.base_header_right_btn));
        AppHost.idle(2);
        // With sub-activities on, saving asks for a sign-up choice, and the launchActivities table
        // still holds one row.
        assertEquals(info.getString(R.string.launch_active_select_sign), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("launchActivities").size());
    }

    @Test
    public void coverImagesArePreviewedDeletedAndAddedFromTheAlbum() throws Exception {
        String activityId = newDraft();
        for (String image : new String[]{"cover-5001.jpg", "cover-5002.jpg"}) {
            JsonObject cover = new JsonObject();
            cover.addProperty("activityId", activityId);
            cover.addProperty("imageUrl", image);
            server.store.insert("launchCovers", "id", cover);
        }
        LaunchActiveReviewActivity review = review(activityId);
        AppHost.idle(5);
        GridView covers = (GridView) review.findViewById(R.id.gv_launch_active_review);
        // Two covers plus one more cell make three; that last cell is the add button pressed
        // further down.
        assertEquals(3, covers.getAdapter().getCount());

        // Pressing the second cover previews it at index 1 with a two-image list, and the pager
        // opens on that page.
        AppHost.pressItem(covers, covers.getChildAt(1));
        Intent preview = AppHost.awaitNextActivity(review);
        assertEquals(LaunchActivePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals(2, ((java.util.List<?>) preview.getSerializableExtra("imageList")).size());
        LaunchActivePreviewActivity shown = AppHost.launch(preview);
        assertEquals(1, ((android.support.v4.view.ViewPager) shown.findViewById(R.id.launch_view_pager)).getCurrentItem());

        // Long-pressing the first cover and confirming deletes it on the server, which leaves one.
        covers.getOnItemLongClickListener().onItemLongClick(covers, covers.getChildAt(0), 0, 0);
        assertTrue(AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), review.getString(R.string.weclass_source_type_sure)));
        AppHost.idle(5);
        assertEquals(1, server.store.select("launchCovers", "activityId", activityId).size());

        AppHost.pressItem(covers, covers.getChildAt(covers.getAdapter().getCount() - 1));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_img));
        Intent album = AppHost.awaitNextActivity(review);
        assertEquals(LaunchActiveAlbumFileActivity.class.getName(), album.getComponent().getClassName());
        // With one cover left, four more may be picked; the next test, with no covers, sees 5, so
        // the limit is five minus the covers held.
        assertEquals(4, album.getIntExtra("selectPicNum", 0));
    }

    @Test
    public void aCoverPickedFromTheAlbumIsCroppedAndUploaded() throws Exception {
        // DeviceMedia holds cover.png in a Camera album, and the album screen shows its first
        // group for the test to press.
        DeviceMedia.holding("Camera", "cover.png");
        String activityId = newDraft();
        LaunchActiveReviewActivity review = review(activityId);
        AppHost.idle(5);
        GridView covers = (GridView) review.findViewById(R.id.gv_launch_active_review);
        AppHost.pressItem(covers, covers.getChildAt(0));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.show_locale_dialog_item_img));
        Intent albumsIntent = AppHost.awaitNextActivity(review);
        assertEquals(5, albumsIntent.getIntExtra("selectPicNum", 0));

        LaunchActiveAlbumFileActivity albums = AppHost.launch(albumsIntent);
        GridView groups = (GridView) albums.findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
        // The loop idles up to 50 times and stops as soon as an album group is shown.
        for (int i = 0; i < 50 && groups.getChildCount() == 0; i++) {
            AppHost.idle();
        }
        AppHost.press(groups.getChildAt(0).findViewById(R.id.notice_album_choose_attachment_group_list_item_container));
        Intent photosIntent = AppHost.awaitNextActivity(albums);
        assertEquals(LaunchActiveAlbumActivity.class.getName(), photosIntent.getComponent().getClassName());
        LaunchActiveAlbumActivity photos = AppHost.launch(photosIntent);
        AppHost.press(((GridView) photos.findViewById(R.id.activity_notice_album_choose_attachment_gridView)).getChildAt(0)
                .findViewById(R.id.notice_album_choose_attachment_list_item_img));
        AppHost.press(photos.findViewById(R.id.activity_notice_album_choose_attachment_finished_btn));
        // Results are forwarded from the inner screen outward, first photos to albums and then
        // albums to review, which ends with one stored cover.
        shadowOf(albums).receiveResult(photosIntent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(review).receiveResult(albumsIntent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        AppHost.idle(10);
        assertEquals(1, server.store.select("launchCovers", "activityId", activityId).size());
    }

    @Test
    public void aPhotoTakenForTheCoverIsCroppedAndUploaded() throws Exception {
        // the crop updates the chat avatar of the user whom the log-in signed in to chat
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId("teacher1");
        DeviceMedia.holding("Camera", "unused.png");
        DeviceMedia.forgetFileProviderRoots();
        String activityId = newDraft();
        LaunchActiveReviewActivity review = review(activityId);
        AppHost.idle(5);
        GridView covers = (GridView) review.findViewById(R.id.gv_launch_active_review);
        AppHost.pressItem(covers, covers.getChildAt(0));
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.bt_show_locale_camera_dialog_item));
        Intent camera = AppHost.awaitNextActivity(review);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the review screen then starts the crop screen with a
        // path for the photo.
        shadowOf(review).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Intent cropIntent = AppHost.awaitNextActivity(review);
        assertEquals(LaunchActiveCropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        java.io.File photo = new java.io.File(cropIntent.getStringExtra("path"));
        photo.getParentFile().mkdirs();
        // A three-byte file is written at that path, with its folders created, so the crop screen
        // finds a file to save.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});

        LaunchActiveCropImageActivity crop = AppHost.launch(cropIntent);
        // Saving finishes the crop screen, and its result, forwarded to review, yields one stored
        // cover.
        AppHost.press(crop.findViewById(R.id.image_save_bt));
        AppHost.idle(10);
        assertTrue(crop.isFinishing());
        shadowOf(review).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppHost.idle(10);
        assertEquals(1, server.store.select("launchCovers", "activityId", activityId).size());
    }
}
