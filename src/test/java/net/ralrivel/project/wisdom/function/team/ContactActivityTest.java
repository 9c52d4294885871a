package net.ralrivel.project.wisdom.function.team;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.AppHost;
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

    /** The phone's contacts: name, sort key, number. */
    private static final String[][] PHONE = {
            {"快递", "kuaidi", "10086"},
            {"张三", "zhangsan", "138 0000 0001"},
            {"赵老师", "zhaolaoshi", "13900000002"}};

    /** The phone's contacts provider, answering the columns asked for. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] contact : PHONE) {
                Map<String, Object> row = new HashMap<>();
                row.put(Phone.DISPLAY_NAME, contact[0]);
                row.put("sort_key", contact[1]);
                row.put(Phone.NUMBER, contact[2]);
                row.put(Phone.PHOTO_ID, 0L);
                row.put(Phone.CONTACT_ID, 1L);
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
        }
    }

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
        settle();
        if (contacts.findViewById(R.id.contact_lin).getVisibility() == View.VISIBLE) {
            contacts.findViewById(R.id.btn_sync_contact_start).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
            settle();
        }

        // 张三 is a registered student in the teacher's study group, 赵老师 registered but in none, 10086 no user
        List<ContactEntity> states = new ContactStatusDao(contacts).findAll();
        assertEquals(3, states.size());
        ContactEntity zhang = state(states, "13800000001");
        assertEquals(1, zhang.getStatus());
        assertEquals(1, zhang.getSameGroup());
        assertEquals("student1", zhang.getUsername());
        assertEquals(1, state(states, "13900000002").getStatus());
        assertEquals(0, state(states, "13900000002").getSameGroup());
        assertEquals(0, state(states, "10086").getStatus());
        assertNull(state(states, "10086").getUserId());

        settle();
        assertEquals(View.GONE, contacts.findViewById(R.id.contact_lin).getVisibility());
        List<String> texts = AppHost.visibleTexts(contacts);
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("赵老师") && texts.contains("快递"));

        ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = AppHost.awaitNextActivity(contacts);
        assertNotNull(detail);
        assertEquals(ActivityContactDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("userId"));
        assertEquals("student1", detail.getStringExtra("username"));

        // another group's user: call or text instead
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_contact_operator_dial));
    }
}
