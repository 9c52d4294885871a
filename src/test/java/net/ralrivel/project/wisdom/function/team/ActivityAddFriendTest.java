/*
 * Covers two student actions with a seeded server and the chat SDK, switching accounts through one
 * helper. Editing the signature goes down the path a student takes: study groups, a group, its
 * members, his own contact detail, then the signature page. A text with "!" is refused and a text
 * of Chinese characters is saved to the server and to the current user. The friend request is sent
 * as the student, then the account is switched to the teacher, who sees the request text among
 * new-friend messages.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test signs in by itself through logIn, since one of them switches accounts partway through.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddFriendTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        // The server is only started here; no one is signed in until a test calls logIn.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Called twice in one test to switch users, so each call signs in on the server, sets the chat
     * id, and closes the chat database before the chat login for the new id.
     */
    private static void logIn(WisdomServer server, String mobile, String hxId) {
        AppHost.signIn(server, mobile);
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId(hxId);
        DemoDBManager.getInstance().closeDB();
        AppHost.imLogin(hxId);
    }

    @Test
    public void ownSignatureIsSavedAndIllegalCharactersAreRefused() throws Exception {
        logIn(server, "13800000001", "student1");
        // as a student reaches it: his study group, its members, his own row, his contact detail
        ActivityStudyGroup groups = AppHost.launch(AppHost.to(ActivityStudyGroup.class), 10);
        ListView groupList = (ListView) groups.findViewById(R.id.lv_study_group);
        // The group row is chosen by its text, not its position, so the order of the list does not
        // matter.
        AppHost.pressItem(groupList, AppHost.rowWithText(groupList, "算法兴趣组"));
        StudyGroupDetailDataActivity group = AppHost.open(AppHost.awaitNextActivity(groups), StudyGroupDetailDataActivity.class);
        AppHost.press(group.findViewById(R.id.rl_members));
        ActivityGroupDetail members = AppHost.open(AppHost.awaitNextActivity(group), ActivityGroupDetail.class);
        // tap reports whether a row with that text was found and pressed, hence the assertTrue.
        assertTrue(AppHost.tap(members.findViewById(R.id.lv_study_group_detail_listView), "张三"));
        ActivityContactDetail detail = AppHost.open(AppHost.awaitNextActivity(members), ActivityContactDetail.class);
        AppHost.press(detail.findViewById(R.id.signature_lin));
        ActivitySignature signature = AppHost.open(AppHost.awaitNextActivity(detail), ActivitySignature.class);
        ((EditText) signature.findViewById(R.id.signature_et)).setText("好好学习!");
        AppHost.press(signature.findViewById(R.id.base_header_right_btn));
        assertEquals("不能输入非法的字符！", ShadowToast.getTextOfLatestToast());

        ((EditText) signature.findViewById(R.id.signature_et)).setText("好好学习天天向上");
        AppHost.press(signature.findViewById(R.id.base_header_right_btn));
        // Polls up to 100 idle passes for the save toast, which arrives only after the server
        // answers.
        for (int i = 0; i < 100 && !"保存信息成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("保存信息成功", ShadowToast.getTextOfLatestToast());
        // The saved text has to appear both in the server's user 1001 and in UserManager's current
        // user, and the page then finishes.
        assertEquals("好好学习天天向上", server.store.find("users", "userId", "1001").get("signature").getAsString());
        assertEquals("好好学习天天向上", UserManager.getInstance().getCurrentUser().getSiganature());
        assertTrue(signature.isFinishing());
    }

    @Test
    public void studentAsksATeacherToBeFriendsAndTheTeacherSeesTheRequest() throws Exception {
        logIn(server, "13800000001", "student1");
        // The chat layer is initialised after the student's login and given idle passes before the
        // request is sent.
        AppContext.getInstance().initHx();
        AppHost.idle(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddFriend.class);
        intent.putExtra("userId", "2001");
        intent.putExtra("userName", "teacher1");
        intent.putExtra("showName", "李老师");
        ActivityAddFriend add = AppHost.launch(intent);
        ((EditText) add.findViewById(R.id.et_request_text)).setText("我是张三，想加您为好友");
        // The page finishes at once, before the send is confirmed, which is why the success toast
        // is polled for afterwards.
        AppHost.press(add.getRightBtn());
        assertTrue(add.isFinishing());
        for (int i = 0; i < 100 && !add.getString(R.string.send_successful).equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals(add.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());

        // Switching to the teacher's account; the request text has to show on the new-friends
        // page.
        logIn(server, "13900000001", "teacher1");
        AppHost.idle(5);
        NewFriendsMsgActivity requests = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewFriendsMsgActivity.class));
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(requests).toString(), AppHost.visibleTexts(requests).contains("我是张三，想加您为好友"));
    }
}
