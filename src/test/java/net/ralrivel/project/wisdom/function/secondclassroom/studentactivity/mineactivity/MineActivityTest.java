/*
 * Covers the student's own pages: joined activities, the transcript with its expandable groups,
 * honors, interests, and the launch and manage tabs. Most tests seed or change server.store rows
 * first, then open a screen with open, which launches and idles it before its views are read. Two
 * tests replace a server route. One holds the first group's detail answer until the second group
 * is tapped, to check that each answer fills its own group. The other makes further pages of
 * joined activities fail, to check that rows already shown stay. Organiser cases sign in again
 * with another account partway through a test.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TranscriptChildEntity;
import net.ralrivel.project.wisdom.entity.TranscriptGroupEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.LaunchActiveHomeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor.HonorDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor.MyHonorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.TranscriptActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My activities, transcript, honors and interests. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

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

    /**
     * Launches the screen with no extras and idles it so its first server answers are applied
     * before the caller reads it.
     */
    private <T extends android.app.Activity> T open(Class<T> type) throws Exception {
        T activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), type));
        AppHost.idle(10);
        return activity;
    }

    @Test
    public void myActivitiesAndTranscriptShowWhatIJoinedAndScored() throws Exception {
        JsonObject signUp = new JsonObject();
        signUp.addProperty("taskId", "4001");
        signUp.addProperty("userId", "1001");
        signUp.addProperty("auditState", 3);
        // The new row ties user 1001 to task 4001, which both my activities and the transcript
        // below are expected to show.
        server.store.insert("activityMembers", "extraActivityUserId", signUp);

        MineActivity mine = open(MineActivity.class);
        // the third row lies below a phone's window: the list is dragged up to it
        AppHost.scrollTo(mine.findViewById(R.id.me_attend_activity_lv), "读书分享会");
        List<String> texts = AppHost.visibleTexts(mine);
        assertTrue(texts.toString(), texts.contains("读书分享会"));

        texts = AppHost.visibleTexts(open(TranscriptActivity.class));
        assertTrue(texts.toString(), texts.contains("2.5"));
        assertTrue(texts.toString(), texts.contains("读书分享会"));
    }

    @Test
    public void twoGroupsTappedQuicklyEachShowTheirOwnDetails() throws Exception {
        // The second group is a deep copy of A401's report under a new activity id and name, so
        // both groups exist with otherwise equal data.
        JsonObject group = server.store.find("scoreReports", "activityId", "A401").deepCopy();
        group.addProperty("activityId", "A402");
        group.addProperty("activityName", "志愿服务");
        server.store.insert("scoreReports", "scoreReportId", group);
        // Likewise a detail row for A402 with its own task name, so each group's children can be
        // told apart.
        JsonObject detail = server.store.find("scoreReportDetails", "activityId", "A401").deepCopy();
        detail.addProperty("activityId", "A402");
        detail.addProperty("taskName", "清扫校园");
        server.store.insert("scoreReportDetails", "scoreReportDetailId", detail);
        // 读书分享会's details answer only once 志愿服务 has been tapped as well
        CountDownLatch bothTapped = new CountDownLatch(1);
        // The replaced route holds the A401 request for up to 10 seconds until the latch opens,
        // while A402 answers at once. Both answers keep only the user's detail rows for the
        // requested activity.
        server.route("wisdom.extra.activity.myScoreReportDetail", p -> {
            if ("A401".equals(p.get("activityId"))) {
                try {
                    // The wait is bounded, so an unopened latch delays the answer by 10 seconds
                    // instead of hanging the test.
                    bothTapped.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still answers.
                    Thread.currentThread().interrupt();
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.store.select("scoreReportDetails", "userId", p.get("userId"))) {
                if (p.get("activityId").equals(e.getAsJsonObject().get("activityId").getAsString())) {
                    rows.add(e);
                }
            }
            return rows;
        });

        TranscriptActivity transcript = open(TranscriptActivity.class);
        ExpandableListView groups = transcript.findViewById(R.id.transcript_detail_lv);
        AppHost.press(AppHost.rowWithText(groups, "读书分享会"));
        AppHost.press(AppHost.rowWithText(groups, "志愿服务"));
        // Opened only after both groups were pressed, so the A401 answer comes after the A402
        // request. Each group must still get its own rows.
        bothTapped.countDown();
        AppHost.idle(10);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Groups 0 and 1 follow the transcript's order: "读书分享会" first, "志愿服务" second.
        List<TranscriptChildEntity> reading = ((TranscriptGroupEntity) adapter.getGroup(0)).getmChildEntitiesList();
        List<TranscriptChildEntity> volunteering = ((TranscriptGroupEntity) adapter.getGroup(1)).getmChildEntitiesList();
        assertNotNull(reading);
        assertEquals("读书分享会", reading.get(0).getTaskName());
        assertEquals("清扫校园", volunteering.get(0).getTaskName());
        AppHost.scrollTo(groups, "清扫校园");
    }

    @Test
    public void aFailedNextPageKeepsTheActivitiesAlreadyShown() throws Exception {
        // Ten extra sign-up rows, so that dragging the list has further pages to ask for.
        for (int i = 0; i < 10; i++) {
            JsonObject signUp = new JsonObject();
            signUp.addProperty("taskId", "4001");
            signUp.addProperty("userId", "1001");
            signUp.addProperty("auditState", 3);
            server.store.insert("activityMembers", "extraActivityUserId", signUp);
        }
        MineActivity mine = open(MineActivity.class);
        ListView list = mine.findViewById(R.id.me_attend_activity_lv);
        // Waits up to 100 idle steps for the first page to fill the list before the route is
        // broken.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            AppHost.idle();
        }
        // From here every myAttend request answers with an API error, while the rows already
        // loaded stay in the list.
        server.route("wisdom.extra.activity.myAttend", p -> {
            throw new WisdomServer.ApiException(1, "服务繁忙");
        });
        // Drags up to 30 times until the error toast appears. The next loop waits up to 100 more
        // idle steps in case the answer comes later.
        for (int i = 0; i < 30 && !"服务繁忙".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.drag(list);
            AppHost.idle(5);
        }
        for (int i = 0; i < 100 && !"服务繁忙".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        // After the failure the list is still visible and the earlier rows are still shown.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(AppHost.visibleTexts(mine).contains("读书分享会"));
    }

    @Test
    public void anOrganiserOpensTheDashboardOfAnActivityHeManagesWithItsCover() throws Exception {
        // Signs in again as another account on the same server; screens opened after this use that
        // account.
        AppHost.signIn(server, "13500000001");
        MineActivity mine = open(MineActivity.class);
        AppHost.click(mine, mine.getString(R.string.me_manage_activity));
        // The manage page is reached by sliding the pager after its tab was clicked.
        AppHost.slide(mine.findViewById(R.id.mine_activity_vp));
        AppHost.click(mine, "创新创业讲座");
        Intent dashboard = AppHost.awaitNextActivity(mine);
        // The dashboard receives the cover of task 4002 as a full URL under the server root.
        assertEquals(server.root() + "sfs/cover-4002.jpg", dashboard.getStringExtra("imageUrl"));
        assertTrue(AppHost.visibleTexts(AppHost.open(dashboard, ActiveDetailOperatorActivity.class)).contains("创新创业讲座"));
    }

    @Test
    public void anHonorOpensItsDetail() throws Exception {
        MyHonorActivity honors = open(MyHonorActivity.class);
        assertTrue(AppHost.visibleTexts(honors).contains("优秀听众"));
        // The honor image is the control that opens the detail.
        AppHost.press(honors.findViewById(R.id.iv_team_or_personal_honor_img));
        Intent next = AppHost.awaitNextActivity(honors);
        assertEquals(HonorDetailActivity.class.getName(), next.getComponent().getClassName());

        HonorDetailActivity detail = AppHost.launch(next);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("一等奖"));
        assertTrue(texts.contains("获奖时间：2025-09-10"));
    }

    @Test
    public void interestsAreToggledAndSubmittedAndNoneIsRefused() throws Exception {
        // Launched with "autoFinish" true, and the test expects the screen to finish after a
        // successful submit.
        InterestActivity interests = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), InterestActivity.class).putExtra("autoFinish", true));
        AppHost.idle(10);
        assertTrue(AppHost.tap(interests.getWindow().getDecorView(), "阅读"));
        AppHost.press(interests.findViewById(R.id.interest_finish_tv));
        // Tapping "阅读" toggles it. With nothing left chosen, submit is refused with the
        // choose-interest toast.
        assertEquals(interests.getString(R.string.choose_interest), ShadowToast.getTextOfLatestToast());

        assertTrue(AppHost.tap(interests.getWindow().getDecorView(), "音乐"));
        assertTrue(AppHost.tap(interests.getWindow().getDecorView(), "科技"));
        AppHost.press(interests.findViewById(R.id.interest_finish_tv));
        AppHost.idle(10);
        // The two chosen interests are stored as one comma-joined id string.
        assertEquals("I1,I2", server.store.find("userInterests", "userId", "1001").get("interestIds").getAsString());
        assertTrue(interests.isFinishing());
    }

    @Test
    public void theLaunchedTabOffersANewLaunchToAStudentWhoIsAlsoAdmin() throws Exception {
        MineActivity mine = open(MineActivity.class);
        AppHost.click(mine, mine.getString(R.string.me_launch_activity));
        AppHost.idle(5);
        // For the plain student the right button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, mine.getRightBtn().getVisibility());

        AppHost.signIn(server, "13500000001");
        mine = open(MineActivity.class);
        AppHost.click(mine, mine.getString(R.string.me_launch_activity));
        AppHost.idle(5);
        // For the organiser the launched tab shows the right button as "发布", and pressing it
        // starts LaunchActiveHomeActivity.
        assertEquals("发布", mine.getRightBtn().getText().toString());
        AppHost.press(mine.getRightBtn());
        assertEquals(LaunchActiveHomeActivity.class.getName(), AppHost.awaitNextActivity(mine).getComponent().getClassName());
    }
}
