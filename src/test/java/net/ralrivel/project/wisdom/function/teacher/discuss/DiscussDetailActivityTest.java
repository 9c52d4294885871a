/*
 * Opens the published discussion IA02 of task DT01 as the teacher, and checks posting, the
 * participants page, collapsing the topic and the date shown on an older post. discussion() builds
 * the intent the classroom would send, and each test launches it against a fresh server with the
 * teacher signed in. Several tests edit the store before launching, such as removing or
 * back-dating post D01, so the page reads the changed rows on its first load.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The teacher follows a published discussion, posts in it and opens its participants. */
@RunWith(RobolectricTestRunner.class)
public class DiscussDetailActivityTest {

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

    /** The published discussion IA02 as the teacher's classroom opens it. */
    private static Intent discussion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("studentCount", 3);
        intent.putExtra("interactionId", "IA02");
        intent.putExtra("taskId", "DT01");
        intent.putExtra("taskName", "栈在程序中有哪些应用？");
        intent.putExtra("isPublished", true);
        return intent;
    }

    @Test
    public void followADiscussionAndItsParticipants() throws Exception {
        DiscussDetailActivity detail = AppHost.launch(discussion());
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(detail);
        // The existing post of the fixture must be among the loaded texts. The text list is the
        // assertion message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.toString().contains("函数调用栈。"));

        ((EditText) detail.findViewById(R.id.discussion_content_et)).setText("还有递归。");
        AppHost.press(detail.findViewById(R.id.activity_discussion_send_btn));
        AppHost.idle(10);
        // A sent post must reach the server's discussions table with the typed content.
        assertNotNull(server.store.find("discussions", "content", "还有递归。"));

        AppHost.press(detail.findViewById(R.id.base_header_right_btn));
        Intent members = AppHost.awaitNextActivity(detail);
        assertEquals(ParticipateMemberActivity.class.getName(), members.getComponent().getClassName());
        ParticipateMemberActivity participants = AppHost.launch(members);
        // The participants load without a fixed timing. The loop idles for up to 50 rounds until
        // the expected member shows, then asserts, so that a failure prints the texts instead of
        // hanging.
        for (int i = 0; i < 50 && !AppHost.visibleTexts(participants).toString().contains("王五"); i++) {
            AppHost.idle();
        }
        assertTrue(AppHost.visibleTexts(participants).toString(), AppHost.visibleTexts(participants).toString().contains("王五"));
    }

    @Test
    public void aFirstPostShowsInTheParticipantsAfterSearchAndBack() throws Exception {
        // Post D01 is taken out so the discussion starts with no posts and the participants page
        // shows its no-data text. The same object is added back later in the test.
        JsonObject post = server.store.find("discussions", "discussId", "D01");
        server.store.table("discussions").remove(post);
        DiscussDetailActivity detail = AppHost.launch(discussion(), 10);
        AppHost.press(detail.findViewById(R.id.base_header_right_btn));
        // The participants page is built through an ActivityController rather than AppHost.launch,
        // so the test can drive its lifecycle by hand below.
        ActivityController<ParticipateMemberActivity> members = Robolectric.buildActivity(ParticipateMemberActivity.class, AppHost.awaitNextActivity(detail)).setup();
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(members.get()).contains("暂无数据"));

        server.store.table("discussions").add(post);
        AppHost.press(members.get().findViewById(R.id.attendant_member_list_search_ll));
        assertEquals(SearchMemberActivity.class.getName(), AppHost.awaitNextActivity(members.get()).getComponent().getClassName());
        // Pausing, stopping, restarting and resuming imitates coming back from search. After the
        // resume the page must reload and show the member behind the restored post in place of the
        // no-data text.
        members.pause().stop().restart().start().resume();
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(members.get());
        assertTrue(texts.toString(), texts.contains("王五") && !texts.contains("暂无数据"));
    }

    @Test
    public void collapsingTheTopicShowsTheSendBarAgain() throws Exception {
        DiscussDetailActivity detail = AppHost.launch(discussion(), 10);
        // Pressing the topic expands it. Closing it again must make the send bar visible.
        AppHost.press(detail.findViewById(R.id.discussion_theme_tv));
        AppHost.press(detail.findViewById(R.id.activity_discussion_close_btn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.discussion_send_rl).getVisibility());
    }

    @Test
    public void aPostFromLateYesterdayShowsItsDate() throws Exception {
        // The post is dated yesterday at 23:59, using the default time zone and the yyyy-MM-dd
        // pattern. A post less than a day old but from the previous calendar day must still show
        // its full date, as the day plus 23:59 with the seconds dropped.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        server.store.find("discussions", "discussId", "D01").addProperty("createTime", day + " 23:59:00");
        DiscussDetailActivity detail = AppHost.launch(discussion(), 10);
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains(day + " 23:59"));
    }
}
