/*
 * Exercises study groups on a fresh server, each test signing in as the account it needs. A
 * student sees both groups and opens the second one. The teacher renames group T1 through the
 * shared rename helper, or has a blank name refused while T1 stays unchanged. The teacher also
 * toggles T2's chat, flipping its openState, and a member search for "张" hides a name that
 * contains a middle dot.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityStudyGroupTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Always edits T1 ("软件一组"), then presses save and waits 10 idle passes; the page is returned
     * so callers can check whether it finished.
     */
    private StudyGroupEditActivity rename(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyGroupEditActivity.class);
        intent.putExtra("teamName", "软件一组");
        intent.putExtra("teamId", "T1");
        StudyGroupEditActivity edit = AppHost.launch(intent);
        ((EditText) edit.findViewById(R.id.edittext)).setText(name);
        AppHost.press(edit.getRightBtn());
        AppHost.idle(10);
        return edit;
    }

    @Test
    public void studentSeesStudyGroupsOpensOneAndTeacherRenamesIt() throws Exception {
        // The groups list is read as the student; the rename below needs the teacher, who is
        // signed in later.
        AppHost.signIn(server, "13800000001");
        ActivityStudyGroup groups = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityStudyGroup.class));
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(groups).contains("软件一组"));
        assertTrue(AppHost.visibleTexts(groups).contains("算法兴趣组"));

        ListView list = (ListView) groups.findViewById(R.id.lv_study_group);
        // The second row is expected to carry teamId "T2", so this depends on the order the list
        // is loaded in.
        AppHost.pressItem(list, list.getChildAt(1));
        Intent detail = AppHost.awaitNextActivity(groups);
        assertEquals(StudyGroupDetailDataActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T2", detail.getStringExtra("teamId"));

        // Signing in again switches the account within the same test before the rename.
        AppHost.signIn(server, "13900000001");
        rename("软件精英组");
        assertEquals("软件精英组", server.store.find("studyTeams", "id", "T1").get("name").getAsString());
    }

    @Test
    public void theTeacherClosesTheGroupsChatWithItsSwitch() throws Exception {
        AppHost.signIn(server, "13900000001");
        AppHost.imLogin("teacher1");
        ActivityStudyGroup groups = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityStudyGroup.class), 10);
        ListView list = (ListView) groups.findViewById(R.id.lv_study_group);
        AppHost.pressItem(list, AppHost.rowWithText(list, "算法兴趣组"));
        StudyGroupDetailDataActivity detail = AppHost.open(AppHost.awaitNextActivity(groups), StudyGroupDetailDataActivity.class);
        // After the block switch, the unblock switch shows and T2's openState is 1; the close-chat
        // row sets it back to 2.
        AppHost.press(detail.findViewById(R.id.iv_switch_block_groupmsg));
        AppHost.idle(5);
        assertTrue(detail.findViewById(R.id.iv_switch_unblock_groupmsg).isShown());
        assertEquals(1, server.store.find("studyTeams", "id", "T2").get("openState").getAsInt());

        AppHost.press(detail.findViewById(R.id.rl_close_chat));
        AppHost.idle(5);
        assertTrue(detail.findViewById(R.id.iv_switch_block_groupmsg).isShown());
        assertEquals(2, server.store.find("studyTeams", "id", "T2").get("openState").getAsInt());
    }

    @Test
    public void emptyGroupNameIsRefusedWithTheServersMessage() throws Exception {
        AppHost.signIn(server, "13900000001");
        // A name of spaces only is refused: the toast is shown, the page stays open, and T1 keeps
        // its name.
        StudyGroupEditActivity edit = rename("   ");
        assertEquals("学习组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("软件一组", server.store.find("studyTeams", "id", "T1").get("name").getAsString());
    }

    @Test
    public void aMemberSearchPassesOverANameWithAMiddleDot() throws Exception {
        AppHost.signIn(server, "13900000001");
        // User 1002's name is edited in the store before launch, so the member list loads the
        // dotted name.
        server.store.find("users", "userId", "1002").addProperty("realName", "阿依·买买提");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGroupDetail.class);
        intent.putExtra("TeamID", "T1");
        intent.putExtra("TeamName", "软件一组");
        ActivityGroupDetail members = AppHost.launch(intent, 10);
        assertTrue(AppHost.visibleTexts(members).contains("阿依·买买提"));
        ((EditText) members.findViewById(R.id.study_group_member_fragment_received_txt)).setText("张");
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(members).contains("张三"));
        assertFalse(AppHost.visibleTexts(members).contains("阿依·买买提"));
    }
}
