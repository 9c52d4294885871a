/*
 * Drives a topic discussion against the seeded server. open() launches DiscussionCommentActivity
 * with the extras for activity CA03 in the current term. A post sent from the comment box is then
 * checked in the activityPosts table. Tapping the seeded post opens DiscussionReplyActivity, whose
 * sent reply is stored with that post as its mainId. An empty send is refused with a toast and
 * adds no row.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An online-study topic discussion — posting, and replying to a post. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionCommentActivityTest {

    /**
     * Set in setUp and stopped in tearDown for each test.
     */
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

    /** As the tree opens a discussion activity that is in progress in the current term. */
    private static DiscussionCommentActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionCommentActivity.class);
        intent.putExtra("courseActivityId", "CA03");
        intent.putExtra("activityName", "主题讨论");
        intent.putExtra("courseVersionId", "CV01");
        intent.putExtra("studying", 2);
        intent.putExtra("currentTermTag", 1);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("termId", "TERM2");
        intent.putExtra("courseId", "CO01");
        intent.putExtra("courseTopicCode", "01");
        DiscussionCommentActivity activity = AppHost.launch(intent);
        // Idles before returning so callers find the loaded posts listed.
        AppHost.idle(10);
        return activity;
    }

    @Test
    public void postAndReply() throws Exception {
        DiscussionCommentActivity discussion = open();
        // The seeded post must be listed before anything is sent.
        assertTrue(AppHost.visibleTexts(discussion).toString().contains("链表插入删除快"));
        ((EditText) discussion.findViewById(R.id.activity_discussion_comment_et)).setText("顺序表需要连续空间。");
        AppHost.press(discussion.findViewById(R.id.activity_discussion_send));
        AppHost.idle(10);
        // The new post is looked up in the store by its exact content.
        assertNotNull(server.store.find("activityPosts", "content", "顺序表需要连续空间。"));

        // Scrolls the list until the seeded post is shown, so the click below can find it.
        AppHost.scrollTo(discussion.findViewById(R.id.activity_discussion_comment_listview), "链表插入删除快，顺序表随机访问快。");
        AppHost.click(discussion, "链表插入删除快，顺序表随机访问快。");
        Intent replyIntent = AppHost.awaitNextActivity(discussion);
        assertEquals(DiscussionReplyActivity.class.getName(), replyIntent.getComponent().getClassName());
        DiscussionReplyActivity reply = AppHost.launch(replyIntent);
        AppHost.idle(10);
        ((EditText) reply.findViewById(R.id.activity_discussion_reply_et)).setText("同意。");
        AppHost.press(reply.findViewById(R.id.activity_discussion_send));
        AppHost.idle(10);
        // The reply's mainId must be P001, the post that was clicked.
        assertEquals("P001", server.store.find("activityPosts", "content", "同意。").get("mainId").getAsString());
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        DiscussionCommentActivity discussion = open();
        AppHost.press(discussion.findViewById(R.id.activity_discussion_send));
        // The store still holds only its one seeded post, so the refused send wrote nothing.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("activityPosts").size());
    }
}
