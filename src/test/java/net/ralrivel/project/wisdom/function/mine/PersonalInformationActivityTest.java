/*
 * Tests the older personal-information screen and its edit form for seeded user 1001. openEditor
 * reaches the form the way a user does, by pressing the header's right button and launching the
 * intent that this starts, so the form is filled from the same data. The form checks mobile,
 * email, address and remark in that order and shows the toast for the first field that fails. Only
 * when every check passes does it save, toast success and finish.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Intent;
import android.widget.EditText;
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

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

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

    /** Opened as PersonalInformationActivity's edit button opens it, with the contact fields shown. */
    private PersonalInformationEditActivity openEditor() throws Exception {
        PersonalInformationActivity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class));
        AppHost.idle(5);
        AppHost.press(info.findViewById(R.id.base_header_right_btn));
        Intent edit = AppHost.awaitNextActivity(info);
        assertEquals(PersonalInformationEditActivity.class.getName(), edit.getComponent().getClassName());
        return AppHost.launch(edit);
    }

    @Test
    public void theDetailsShowAndTheEditedAddressIsSaved() throws Exception {
        PersonalInformationActivity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class));
        AppHost.idle(5);
        // The details use formatted strings, so the expected texts are built from the same
        // resources and the seeded values.
        assertTrue(AppHost.visibleTexts(info).contains(info.getString(R.string.mobile_phone, "13800000001")));
        assertTrue(AppHost.visibleTexts(info).contains(info.getString(R.string.contact_address, "北京市海淀区")));

        PersonalInformationEditActivity editor = openEditor();
        // The form comes prefilled with the seeded email.
        assertEquals("zhangsan@example.com", ((EditText) editor.findViewById(R.id.user_email_et)).getText().toString());
        ((EditText) editor.findViewById(R.id.user_contact_address_et)).setText("上海市徐汇区");
        AppHost.press(editor.findViewById(R.id.personal_information_save_tv));
        AppHost.idle(5);
        assertEquals(editor.getString(R.string.change_information_success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The saved address lands in the user's freshmanInfos row.
        assertEquals("上海市徐汇区", server.store.find("freshmanInfos", "userId", "1001").get("address").getAsString());
    }

    @Test
    public void badFieldsAreRefusedInOrderAndNothingIsSent() throws Exception {
        PersonalInformationEditActivity editor = openEditor();
        EditText mobile = (EditText) editor.findViewById(R.id.user_mobile_phone_et);
        EditText email = (EditText) editor.findViewById(R.id.user_email_et);
        EditText address = (EditText) editor.findViewById(R.id.user_contact_address_et);
        EditText remark = (EditText) editor.findViewById(R.id.user_remark_et);
        TextView save = (TextView) editor.findViewById(R.id.personal_information_save_tv);

        // An eleven-digit number starting with 168 is still refused as a mobile number.
        mobile.setText("16800000001");
        AppHost.press(save);
        assertEquals(editor.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000002");
        // With the mobile number now valid, the next check is the email. This one, with a dot in
        // its local part, is expected to be refused.
        email.setText("zhang.san@example.com");
        AppHost.press(save);
        assertEquals(editor.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        email.setText("zhangsan@example.com");
        // 80 characters are refused and the 79 set below pass, which places the address limit
        // between them.
        address.setText(new String(new char[80]).replace('\0', '路'));
        AppHost.press(save);
        assertEquals(editor.getString(R.string.address_error), ShadowToast.getTextOfLatestToast());
        address.setText(new String(new char[79]).replace('\0', '路'));
        // The remark is checked last, and 1000 characters are refused.
        remark.setText(new String(new char[1000]).replace('\0', 'x'));
        AppHost.press(save);
        assertEquals(editor.getString(R.string.remark_error), ShadowToast.getTextOfLatestToast());
        // The idle gives any request the form sent time to reach the server before the checks
        // below.
        AppHost.idle(5);
        assertFalse(editor.isFinishing());
        // The mobile field now holds a valid new number, yet the server keeps the seeded one, so
        // nothing was saved.
        assertEquals("13800000001", server.store.find("users", "userId", "1001").get("mobile").getAsString());
    }
}
