package net.ralrivel.project.wisdom.function.teacher.discuss;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** C4: the teacher follows a published discussion, posts in it and opens its participants. */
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

    @Test
    public void followADiscussionAndItsParticipants() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("studentCount", 3);
        intent.putExtra("interactionId", "IA02");
        intent.putExtra("taskId", "DT01");
        intent.putExtra("taskName", "栈在程序中有哪些应用？");
        intent.putExtra("isPublished", true);
        DiscussDetailActivity detail = AppHost.launch(intent);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.toString().contains("函数调用栈。"));

        ((EditText) detail.findViewById(R.id.discussion_content_et)).setText("还有递归。");
        AppHost.press(detail.findViewById(R.id.activity_discussion_send_btn));
        AppHost.idle(10);
        assertNotNull(server.store.find("discussions", "content", "还有递归。"));

        AppHost.press(detail.findViewById(R.id.base_header_right_btn));
        Intent members = AppHost.awaitNextActivity(detail);
        assertEquals(ParticipateMemberActivity.class.getName(), members.getComponent().getClassName());
        ParticipateMemberActivity participants = AppHost.launch(members);
        for (int i = 0; i < 50 && !AppHost.visibleTexts(participants).toString().contains("王五"); i++) {
            AppHost.idle();
        }
        assertTrue(AppHost.visibleTexts(participants).toString(), AppHost.visibleTexts(participants).toString().contains("王五"));
    }
}
