/*
 * Checks the newer profile screen against a local WisdomServer. setUp starts the server, signs in
 * with phone 13800000001 and launches the screen, so each test begins on a loaded profile. Tests
 * press the row layouts, answer the signature dialog or the popup picker, and then compare the
 * labels read through text() with user 1001's stored row. Each press is followed by idle before a
 * stored value or a label is read.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersionalInformationNewActivityTest {

    private WisdomServer server;
    /**
     * Created anew in setUp for each test.
     */
    private PersionalInformationNewActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
        // no starter in present code; it reads no extras
        screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PersionalInformationNewActivity.class));
        // The wait lets the profile load finish, so the first assertions see 张三 and 男 rather than
        // empty labels.
        AppHost.idle(5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileLoadsAndTheGenderPickedIsSaved() throws Exception {
        assertEquals("张三", text(R.id.tv_persionl_new_name));
        assertEquals("男", text(R.id.tv_persional_new_sex));
        // An empty signature shows the infomation_new_nothing_is_writed placeholder rather than
        // blank text.
        assertEquals(screen.getString(R.string.infomation_new_nothing_is_writed), text(R.id.tv_persional_new_sign));

        AppHost.press(screen.findViewById(R.id.ll_persional_new_sex));
        AppHost.idle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the picker without choosing anything stores gender 3, which the label shows
        // as 保密.
        AppHost.press(picker.getContentView().findViewById(R.id.btn_confirm));
        AppHost.idle(5);
        assertEquals("保密", text(R.id.tv_persional_new_sex));
        assertEquals(3, server.store.find("users", "userId", "1001").get("gender").getAsInt());
    }

    @Test
    public void theSignatureIsCheckedThenSaved() throws Exception {
        AppHost.press(screen.findViewById(R.id.ll_persional_new_sign));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText signature = (EditText) dialog.findViewById(R.id.persional_information_update_signal_et);
        // An empty entry and "hello world!" are each refused with their own string resources
        // before the valid text is accepted. After the save, the label shows the new signature and
        // the dialog has closed.
        AppHost.press(dialog.findViewById(R.id.update_signal_sure_bt));
        assertEquals(screen.getString(R.string.infomation_new_sign_please), ShadowToast.getTextOfLatestToast());
        signature.setText("hello world!");
        AppHost.press(dialog.findViewById(R.id.update_signal_sure_bt));
        assertEquals(screen.getString(R.string.infomation_new_no_special_word), ShadowToast.getTextOfLatestToast());

        signature.setText("好好学习(study)");
        AppHost.press(dialog.findViewById(R.id.update_signal_sure_bt));
        AppHost.idle(5);
        assertEquals("好好学习(study)", server.store.find("users", "userId", "1001").get("signature").getAsString());
        assertEquals("好好学习(study)", text(R.id.tv_persional_new_sign));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedSignatureIsNotShownAfterAGenderChange() throws Exception {
        AppHost.press(screen.findViewById(R.id.ll_persional_new_sign));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.persional_information_update_signal_et)).setText("hello world!");
        // A refused signature is entered and the dialog is then cancelled. After the gender save
        // refreshes the screen, the label must still show the placeholder, not "hello world!".
        AppHost.press(dialog.findViewById(R.id.update_signal_sure_bt));
        AppHost.press(dialog.findViewById(R.id.update_name_signal_cancel_bt));

        AppHost.press(screen.findViewById(R.id.ll_persional_new_sex));
        AppHost.idle();
        AppHost.press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm));
        AppHost.idle(5);
        assertEquals(3, server.store.find("users", "userId", "1001").get("gender").getAsInt());
        assertEquals(screen.getString(R.string.infomation_new_nothing_is_writed), text(R.id.tv_persional_new_sign));
    }

    @Test
    public void theAreaPickedOnTheFirstTapIsSaved() throws Exception {
        AppHost.press(screen.findViewById(R.id.ll_persional_new_area));
        // The area popup appears only after its data loads, so this polls for up to 100 idles
        // until a popup window exists. If none appears, the next line fails on null.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null; i++) AppHost.idle();
        AppHost.press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm));
        AppHost.idle(5);
        // Confirming the first area offered must store a provinceId and fill the area label.
        assertTrue(server.store.find("users", "userId", "1001").has("provinceId"));
        assertFalse(text(R.id.tv_persional_new_area).isEmpty());
    }
}
