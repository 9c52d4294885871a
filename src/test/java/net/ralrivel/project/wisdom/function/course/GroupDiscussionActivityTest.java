/*
 * Follows a student through a team discussion. The student chooses a team from the team list,
 * reads the team's topic, sends messages with the button and with the keyboard's send key, opens
 * the member list and writes the summary report. setUp adds a live interaction tied to team plan
 * TPL01 and keeps its generated id, which the list screen receives. Each step is checked against
 * the server's tables: the membership row, the team messages, and the message marked as summed.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamListEntity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Joining a team of a group discussion, the team's topic, a message, the leader's summary. */
@RunWith(RobolectricTestRunner.class)
public class GroupDiscussionActivityTest {

    private WisdomServer server;
    /**
     * The id the store generated for the interaction inserted in setUp.
     */
    private String interactionId;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
        JsonObject interaction = new JsonObject();
        interaction.addProperty("classroomId", "CR01");
        interaction.addProperty("classroomRecordId", "REC01");
        interaction.addProperty("activityType", 12);
        interaction.addProperty("taskId", "DT02");
        interaction.addProperty("taskName", "队列在程序中有哪些应用？");
        interaction.addProperty("teamPlanId", "TPL01");
        interaction.addProperty("status", 1);
        // insert stores the row under the interactionId key and returns that id. The task id and
        // plan id here must match the team rows the test reads.
        interactionId = server.store.insert("interactions", "interactionId", interaction);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void joinATeamDiscussAndSummarize() throws Exception {
        // The teams of plan TPL01 are read from the server and turned into entity objects, the
        // same shape the list screen takes in its teamList extra.
        List<HasClassRoomTeamListEntity> teams = new Gson().fromJson(server.store.select("discussTeams", "planId", "TPL01"),
                new TypeToken<List<HasClassRoomTeamListEntity>>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDiscussionListActivity.class);
        intent.putExtra("interactionId", interactionId);
        intent.putExtra("taskId", "DT02");
        intent.putExtra("classroomId", "CR01");
        // Intent.putExtra has no List overload, so the list is passed as Serializable.
        intent.putExtra("teamList", (Serializable) teams);
        GroupDiscussionListActivity list = AppHost.launch(intent);
        AppHost.idle();
        AppHost.click(list, "第二组");
        Intent next = AppHost.awaitNextActivity(list);
        assertEquals(GroupDiscussionActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the second team must have joined user 1001 to T02 before the next screen opens.
        assertEquals("T02", server.store.find("discussTeamMembers", "userId", "1001").get("teamId").getAsString());

        GroupDiscussionActivity team = AppHost.launch(next);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(team).toString(), AppHost.visibleTexts(team).toString().contains("队列在程序中有哪些应用？"));
        // The summary entry must be visible to this user, because the summary step below presses
        // it.
        assertEquals(View.VISIBLE, team.findViewById(R.id.discussion_summary_iv).getVisibility());

        ((EditText) team.findViewById(R.id.discussion_content_et)).setText("消息队列、打印队列。");
        AppHost.press(team.findViewById(R.id.activity_discussion_send_btn));
        AppHost.idle(10);
        // The send must add exactly one row for team T02.
        assertEquals(1, server.store.select("teamDiscussions", "teamId", "T02").size());
        // the keyboard's send key sends as the button does
        EditText box = team.findViewById(R.id.discussion_content_et);
        box.setText("栈是后进先出。");
        // onEditorAction with IME_ACTION_SEND mimics the keyboard key. The count rising from 1 to
        // 2 shows that the key sends just as the button does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.idle(10);
        assertEquals(2, server.store.select("teamDiscussions", "teamId", "T02").size());

        AppHost.click(team, team.getString(R.string.group_members));
        Intent members = AppHost.awaitNextActivity(team);
        assertEquals(DiscussionGroupMembersActivity.class.getName(), members.getComponent().getClassName());
        DiscussionGroupMembersActivity memberList = AppHost.launch(members);
        AppHost.idle(10);
        // The member list must show a student of team T02 once it has loaded.
        assertTrue(AppHost.visibleTexts(memberList).toString(), AppHost.visibleTexts(memberList).contains("张三"));

        AppHost.press(team.findViewById(R.id.discussion_summary_iv));
        Intent summary = AppHost.awaitNextActivity(team);
        assertEquals(SummaryReportActivity.class.getName(), summary.getComponent().getClassName());
        SummaryReportActivity report = AppHost.launch(summary);
        AppHost.press(report.findViewById(R.id.summary_report_submit_tv));
        // An empty summary is refused with the empty-content toast before any text is typed.
        assertEquals(report.getString(R.string.send_empty_content), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.summary_content_et)).setText("队列用于按到达顺序处理任务。");
        AppHost.press(report.findViewById(R.id.summary_report_submit_tv));
        AppHost.idle(10);
        // Exactly one team message must end up with summed set to 1 after the summary is
        // submitted.
        assertEquals(1, server.store.select("teamDiscussions", "summed", "1").size());
    }
}
