/*
 * Runs as the teacher account, signed in on a fresh server and on chat. The contact detail opened
 * by username shows the student's name, group and mobile. Its footer holds the contact actions,
 * and "发公告" opens notice release for that user id with comTarget 4. The nickname page refuses "Tom
 * Lee" and saves "李四老师" to the teacher's server record.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.notice.release.NoticeReleaseActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityContactDetailTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
        // Both tests run with the teacher signed in to chat as well as on the server.
        AppHost.imLogin("teacher1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A member row of the org tree or a study group opens the detail with the member's username. */
    @Test
    public void teacherSeesAStudentsProfileAndStudyGroupsAndSendsHimANotice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityContactDetail.class);
        intent.putExtra("username", "student1");
        ActivityContactDetail detail = AppHost.launch(intent);
        // The detail is loaded from the server, hence the idle passes before its texts are read.
        AppHost.idle(5);
        assertTrue(AppHost.visibleTexts(detail).contains("张三"));
        assertTrue(AppHost.visibleTexts(detail).contains("软件一组"));
        assertTrue(AppHost.visibleTexts(detail).contains("13800000001"));

        assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("发消息", "发短信", "打电话", "加好友")));
        assertTrue(AppHost.tap(detail.findViewById(R.id.layout_footer), "发公告"));
        Intent release = AppHost.awaitNextActivity(detail);
        assertEquals(NoticeReleaseActivity.class.getName(), release.getComponent().getClassName());
        // The intent carries the user id "1001" although the detail was opened with the username
        // "student1".
        assertEquals("1001", release.getStringExtra("userId"));
        assertEquals(4, release.getIntExtra("comTarget", 0));
    }

    @Test
    public void ownNicknameIsSavedOnTheServerAndIllegalCharactersAreRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNickName.class);
        // The nickname page is opened with an empty current nickname.
        intent.putExtra("nickname", "");
        ActivityNickName nickName = AppHost.launch(intent);
        ((EditText) nickName.findViewById(R.id.nickname_edt)).setText("Tom Lee");
        AppHost.press(nickName.findViewById(R.id.base_header_right_btn));
        assertEquals("不能输入非法的字符！", ShadowToast.getTextOfLatestToast());

        ((EditText) nickName.findViewById(R.id.nickname_edt)).setText("李四老师");
        AppHost.press(nickName.findViewById(R.id.base_header_right_btn));
        // Polls up to 100 idle passes until the save toast arrives.
        for (int i = 0; i < 100 && !"保存信息成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("保存信息成功", ShadowToast.getTextOfLatestToast());
        // The nickname is checked on the server record of user 2001, the signed-in teacher.
        assertEquals("李四老师", server.store.find("users", "userId", "2001").get("nick").getAsString());
    }
}
