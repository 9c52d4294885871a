/*
 * Tests the form a student fills in on first log-in, before the main screen. setUp clears the
 * current user and launches the form with the extras log-in passes: id, password, role and no
 * notification. It then idles twice so the form settles before its fields are used. pick presses a
 * selector field and confirms the newest popup with its preselected entry, so the chosen values
 * are the first ones the server offers. The selectors depend on each other, and specialty needs a
 * level first. Submitting with a field missing shows that field's prompt.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationSupplementActivityTest {

    private WisdomServer server;
    private PersonalInformationSupplementActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // No user is signed in, so the current user checked at the end of the first test must come
        // from this form's submit.
        UserManager.getInstance().setCurrentUser(null);
        // as LoginActivity starts it for a first log-in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationSupplementActivity.class);
        intent.putExtra("loginId", "13800001101");
        intent.putExtra("password", "123456");
        intent.putExtra("roleType", 1);
        intent.putExtra("isNotification", false);
        screen = AppHost.launch(intent);
        AppHost.idle();
        AppHost.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pick(int fieldId) throws Exception {
        AppHost.press(screen.findViewById(fieldId));
        AppHost.idle();
        // The picker is a PopupWindow, found as the latest one shown through the application's
        // shadow.
        PopupWindow picker = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without scrolling keeps the preselected entry.
        AppHost.press(picker.getContentView().findViewById(R.id.btn_confirm));
        AppHost.idle();
    }

    @Test
    public void aFirstLoginStudentCompletesTheProfileAndReachesTheMainScreen() throws Exception {
        ((EditText) screen.findViewById(R.id.student_name_et)).setText("孙小新");
        pick(R.id.student_org_name_tv);
        pick(R.id.student_grade_name_tv);
        pick(R.id.student_level_name_tv);
        pick(R.id.student_specialty_name_tv);
        AppHost.press(screen.findViewById(R.id.gender_female_rb));
        AppHost.press(screen.findViewById(R.id.personal_information_supplement_submit_tv));

        Intent next = AppHost.awaitNextActivity(screen);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = server.store.find("users", "userId", "1101");
        assertEquals("孙小新", user.get("realName").getAsString());
        // ORG01 and 软件工程 are the entries the pickers preselect with the seed data.
        assertEquals("ORG01", user.get("orgCode").getAsString());
        assertEquals("软件工程", user.get("specialtyName").getAsString());
        // firstLogin drops to 0, marking the first log-in as done on the server.
        assertEquals(0, user.get("firstLogin").getAsInt());
        assertEquals("孙小新", UserManager.getInstance().getCurrentUser().getRealName());
    }

    @Test
    public void missingFieldsShowTheirPromptsInOrder() throws Exception {
        AppHost.press(screen.findViewById(R.id.personal_information_supplement_submit_tv));
        // The name is checked first: with every field empty, its prompt shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.input_name_tv).getVisibility());

        ((EditText) screen.findViewById(R.id.student_name_et)).setText("孙小新");
        AppHost.press(screen.findViewById(R.id.personal_information_supplement_submit_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.choose_org_tv).getVisibility());

        // Tapping specialty before a level is chosen gives a toast instead of a picker.
        AppHost.press(screen.findViewById(R.id.student_specialty_name_tv));
        assertEquals("请先选择层次", ShadowToast.getTextOfLatestToast());

        pick(R.id.student_org_name_tv);
        pick(R.id.student_grade_name_tv);
        pick(R.id.student_level_name_tv);
        pick(R.id.student_specialty_name_tv);
        AppHost.press(screen.findViewById(R.id.personal_information_supplement_submit_tv));
        // With every picker done, gender is the only missing field, so its prompt shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.choose_gender_tv).getVisibility());
        // firstLogin stays 1, showing that the refused submits did not complete the first log-in.
        assertEquals(1, server.store.find("users", "userId", "1101").get("firstLogin").getAsInt());
    }
}
