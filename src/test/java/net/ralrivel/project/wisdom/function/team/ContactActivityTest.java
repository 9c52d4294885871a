/*
 * Syncs the phone's contacts against the server as the teacher and checks what is stored for each
 * number. setUp serves three device contacts. The test runs the sync if its prompt is showing,
 * then reads each number's state from ContactStatusDao. It also checks that the list shows all
 * three. Pressing the same-group contact opens his detail with his user id and username, while
 * another group's user gets a call-or-text dialog.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.db.dao.ContactStatusDao;
import net.ralrivel.project.wisdom.entity.ContactEntity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // the phone's contacts: name, sort key, number
        DeviceMedia.serve(ContactsContract.AUTHORITY, new String[]{Phone.DISPLAY_NAME, "sort_key", Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID},
                new Object[]{"快递", "kuaidi", "10086", 0L, 1L},
                new Object[]{"张三", "zhangsan", "138 0000 0001", 0L, 1L},
                new Object[]{"赵老师", "zhaolaoshi", "13900000002", 0L, 1L});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A linear search by exact phone string that returns null when no state matches, so the
     * numbers asked for must be in their stored form.
     */
    private static ContactEntity state(List<ContactEntity> states, String number) {
        for (ContactEntity state : states) {
            if (number.equals(state.getPhoneNumber())) {
                return state;
            }
        }
        return null;
    }

    @Test
    public void syncAnswersEachNumbersStateAndASameGroupContactOpensTheDetail() throws Exception {
        AppHost.signIn(server, "13900000001");
        ContactActivity contacts = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        AppHost.idle(10);
        // The sync prompt is pressed only when it is showing, and its confirm dialog is accepted
        // with button 1.
        if (contacts.findViewById(R.id.contact_lin).getVisibility() == View.VISIBLE) {
            AppHost.press(contacts.findViewById(R.id.btn_sync_contact_start));
            AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1));
            AppHost.idle(10);
        }

        // 张三 is a registered student in the teacher's study group, 赵老师 registered but in none, 10086 no user
        List<ContactEntity> states = new ContactStatusDao(contacts).findAll();
        // One state is stored for each of the three phone contacts.
        assertEquals(3, states.size());
        ContactEntity zhang = state(states, "13800000001");
        // Registered and in the teacher's study group: status 1, sameGroup 1, with the chat
        // username filled in.
        assertEquals(1, zhang.getStatus());
        assertEquals(1, zhang.getSameGroup());
        assertEquals("student1", zhang.getUsername());
        assertEquals(1, state(states, "13900000002").getStatus());
        assertEquals(0, state(states, "13900000002").getSameGroup());
        // A number with no user gets status 0 and no user id.
        assertEquals(0, state(states, "10086").getStatus());
        assertNull(state(states, "10086").getUserId());

        AppHost.idle(10);
        // After the sync, the prompt is hidden and the list is shown.
        assertEquals(View.GONE, contacts.findViewById(R.id.contact_lin).getVisibility());
        List<String> texts = AppHost.visibleTexts(contacts);
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("赵老师") && texts.contains("快递"));

        ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        // Child 1 is expected to be 张三, which matches the order of the sort keys kuaidi, zhangsan,
        // zhaolaoshi.
        AppHost.pressItem(list, list.getChildAt(1));
        Intent detail = AppHost.awaitNextActivity(contacts);
        assertNotNull(detail);
        assertEquals(ActivityContactDetail.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with both the user id and the username of the matched student.
        assertEquals("1001", detail.getStringExtra("userId"));
        assertEquals("student1", detail.getStringExtra("username"));

        // another group's user: call or text instead
        AppHost.pressItem(list, list.getChildAt(2));
        // Child 2, a registered user outside the group, opens the call-or-text dialog instead of a
        // detail.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact_operator_dial));
    }
}
