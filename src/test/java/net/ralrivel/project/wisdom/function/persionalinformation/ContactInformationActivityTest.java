/*
 * Robolectric tests for the contact information screen, opened with a username extra against a
 * local WisdomServer signed in as user 1001. The user's own data shows as editable, and a gender
 * chosen in the popup picker is shown and saved on the server. Another user's data is read-only
 * with the edit views hidden, and an unknown username ends in a failure toast.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactInformationActivityTest {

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

    /** As team/ActivityContactDetail opens it: more information of the contact with this username. */
    private static ContactInformationActivity open(String username) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInformationActivity.class);
        intent.putExtra("username", username);
        ContactInformationActivity screen = AppHost.launch(intent);
        // Idles so the profile request has filled the views before callers read them.
        AppHost.idle(5);
        return screen;
    }

    private static String text(ContactInformationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ownDataShowsAndTheGenderPickedIsSaved() throws Exception {
        // student1 is the signed-in user, so the screen is titled 我的资料 and its fields can be
        // edited.
        ContactInformationActivity screen = open("student1");
        assertEquals("我的资料", text(screen, R.id.data_txt));
        assertEquals("张三", text(screen, R.id.contact_information_txt));
        assertEquals("男", text(screen, R.id.sex_contact_information_txt));

        AppHost.press(screen.findViewById(R.id.sex_contact_information_txt));
        AppHost.idle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the picker without changing the choice selects 保密, which the server stores as
        // gender 3.
        AppHost.press(picker.getContentView().findViewById(R.id.btn_confirm));
        AppHost.idle();
        AppHost.idle();
        assertEquals("保密", text(screen, R.id.sex_contact_information_txt));
        assertEquals(3, server.store.find("users", "userId", "1001").get("gender").getAsInt());

        // The back arrow finishes the screen.
        AppHost.press(screen.findViewById(R.id.contact_information_back_iv));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherUsersDataIsReadOnlyAndAnUnknownUserFails() throws Exception {
        ContactInformationActivity screen = open("teacher1");
        assertEquals("个人资料", text(screen, R.id.data_txt));
        assertEquals("女", text(screen, R.id.sex_contact_information_txt));
        // For another user the edit views are hidden and the gender cannot be pressed.
        assertEquals(View.GONE, screen.findViewById(R.id.contact_information_txt).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sex_img).getVisibility());
        assertFalse(screen.findViewById(R.id.sex_contact_information_txt).isClickable());

        // An unknown username fails the lookup; only the toast is checked, not the screen.
        open("nobody");
        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
    }
}
