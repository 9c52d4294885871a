/*
 * Covers the newer profile screen and its single-field editor for a signed-in seeded user. The
 * profile loads from the test server, and tapping a row starts the editor with title, message and
 * inputType extras. The editor checks the value by inputType, saves it to the server and finishes.
 * editor builds that intent directly, so each input type can be tested without going through the
 * profile. Results are checked both in the server's store and in the current-user singleton.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import net.ralrivel.project.wisdom.global.UserManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPersonalInformationActivityTest {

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
     * inputType picks the check: the tests use 1 for a mobile number, 2 for an email and 3 for an
     * address. message is the starting value.
     */
    private NewPersonalInformationEditActivity editor(String title, int inputType, String message) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPersonalInformationEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("inputType", inputType);
        return AppHost.launch(intent);
    }

    @Test
    public void myProfileShowsAndTheEmailIsEdited() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPersonalInformationActivity.class);
        // fromWhere 5 is how these tests open the profile.
        intent.putExtra("fromWhere", 5);
        NewPersonalInformationActivity profile = AppHost.launch(intent);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(profile).toString(), AppHost.visibleTexts(profile).contains("张三"));
        assertTrue(AppHost.visibleTexts(profile).toString(), AppHost.visibleTexts(profile).contains("zhangsan@example.com"));

        // 推荐找人's switch, off as his valve 2 gives it, is turned on
        AppHost.press(profile.findViewById(R.id.recruit_matching_iv));
        AppHost.idle(5);
        assertTrue(profile.findViewById(R.id.recruit_matching_iv).isSelected());
        // After the press the server row's valve is 1, matching the switch now shown as selected.
        assertEquals(1, server.store.find("users", "userId", "1001").get("valve").getAsInt());

        AppHost.press(profile.findViewById(R.id.email_rl));
        Intent toEditor = shadowOf(profile).getNextStartedActivity();
        // The email row opens the editor with inputType 2, so the email check applies.
        assertEquals(2, toEditor.getIntExtra("inputType", 0));
        NewPersonalInformationEditActivity editor = AppHost.launch(toEditor);
        ((EditText) editor.findViewById(R.id.personal_edit_et)).setText("zs@school.edu");
        AppHost.press(editor.findViewById(R.id.personal_edit_save_tv));
        // Saving waits on a server reply, so the loop idles up to 100 passes until the editor
        // finishes. The assertion below fails if it never does.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            AppHost.idle();
        }
        assertTrue(editor.isFinishing());
        assertEquals("zs@school.edu", server.store.find("freshmanInfos", "userId", "1001").get("email").getAsString());
        // The new email must reach both the freshmanInfos row and the cached current user.
        assertEquals("zs@school.edu", UserManager.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void aProfileWithTwoSkillsShowsBothRows() throws Exception {
        // Signing in a second seeded user replaces the one from setUp for this test only.
        AppHost.signIn(server, "13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPersonalInformationActivity.class);
        intent.putExtra("fromWhere", 5);
        NewPersonalInformationActivity profile = AppHost.launch(intent);
        AppHost.idle(10);
        RecyclerView skills = (RecyclerView) profile.findViewById(R.id.personal_info_skills_rv);
        // Two child views mean both skill rows were laid out, and the loop checks their order.
        assertEquals(2, skills.getChildCount());
        String[] names = {"Photoshop", "UI设计"};
        for (int i = 0; i < names.length; i++) {
            View row = skills.getChildAt(i);
            assertTrue(names[i] + " is in row " + i, AppHost.find(row, names[i]) != null);
            AppHost.assertTouchable(row);
        }
    }

    @Test
    public void theEditorChecksEachKindOfValue() throws Exception {
        NewPersonalInformationEditActivity editor = editor("手机", 1, "13800000001");
        ((EditText) editor.findViewById(R.id.personal_edit_et)).setText("12345");
        AppHost.press(editor.findViewById(R.id.personal_edit_save_tv));
        assertEquals(editor.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());

        editor = editor("邮箱", 2, "");
        ((EditText) editor.findViewById(R.id.personal_edit_et)).setText("not-an-email");
        AppHost.press(editor.findViewById(R.id.personal_edit_save_tv));
        assertEquals(editor.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

        editor = editor("地址", 3, "");
        ((EditText) editor.findViewById(R.id.personal_edit_et)).setText("");
        AppHost.press(editor.findViewById(R.id.personal_edit_save_tv));
        assertEquals(editor.getString(R.string.address_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
