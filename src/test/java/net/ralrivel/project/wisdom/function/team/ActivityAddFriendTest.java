package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.widget.EditText;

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
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddFriendTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void logIn(WisdomServer server, String mobile, String hxId) {
        AppHost.signIn(server, mobile);
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId(hxId);
        DemoDBManager.getInstance().closeDB();
        AppHost.imLogin(hxId);
    }

    @Test
    public void ownSignatureIsSavedAndIllegalCharactersAreRefused() throws Exception {
        logIn(server, "13800000001", "student1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySignature.class).putExtra("signature", "");
        ActivitySignature signature = AppHost.launch(intent);
        ((EditText) signature.findViewById(R.id.signature_et)).setText("好好学习!");
        AppHost.press(signature.findViewById(R.id.base_header_right_btn));
        assertEquals("不能输入非法的字符！", ShadowToast.getTextOfLatestToast());

        ((EditText) signature.findViewById(R.id.signature_et)).setText("好好学习天天向上");
        AppHost.press(signature.findViewById(R.id.base_header_right_btn));
        for (int i = 0; i < 20 && !"保存信息成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("保存信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("好好学习天天向上", server.store.find("users", "userId", "1001").get("signature").getAsString());
    }

    @Test
    public void studentAsksATeacherToBeFriendsAndTheTeacherSeesTheRequest() throws Exception {
        logIn(server, "13800000001", "student1");
        AppContext.getInstance().initHx();
        AppHost.idle(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddFriend.class);
        intent.putExtra("userId", "2001");
        intent.putExtra("userName", "teacher1");
        intent.putExtra("showName", "李老师");
        ActivityAddFriend add = AppHost.launch(intent);
        ((EditText) add.findViewById(R.id.et_request_text)).setText("我是张三，想加您为好友");
        AppHost.press(add.getRightBtn());
        assertTrue(add.isFinishing());
        for (int i = 0; i < 20 && !add.getString(R.string.send_successful).equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals(add.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());

        logIn(server, "13900000001", "teacher1");
        AppHost.idle(5);
        NewFriendsMsgActivity requests = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NewFriendsMsgActivity.class));
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(requests).toString(), AppHost.visibleTexts(requests).contains("我是张三，想加您为好友"));
    }
}
