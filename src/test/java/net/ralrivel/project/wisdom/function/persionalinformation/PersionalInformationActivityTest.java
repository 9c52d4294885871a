/*
 * Drives the older profile screen and the three-step area picker against a local WisdomServer,
 * which is started and signed in before each test and stopped after it. Each test launches a
 * screen through AppHost and lets pending work run with idle. It then presses views and checks
 * toasts, dialogs, started intents and the stored row for user 1001, read through user(). The area
 * test chains ProvinceActivity, CityActivity and CountyActivity by launching by hand the intent
 * each screen started for a result.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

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
import net.ralrivel.project.wisdom.function.persionalinformation.area.CityActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.area.CountyActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.area.ProvinceActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.ModifyAvatarDialog;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersionalInformationActivityTest {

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

    /** Taps the shown row's container, where the list's adapter listens. */
    private static void tap(ListView list, int position, int containerId) {
        // getChildAt indexes only the rows currently laid out, so the adapter position is shifted
        // by the first visible position. For position 2 with row 0 at the top this reads child 2,
        // but if row 1 were the first visible row it would read child 1.
        AppHost.press(list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(containerId));
    }

    private JsonObject user() {
        // Used after each action to check what the screen saved for user 1001 in the server's
        // users table.
        return server.store.find("users", "userId", "1001");
    }

    @Test
    public void theProfileLoadsAndTheSignatureIsChecked() throws Exception {
        PersionalInformationActivity profile = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PersionalInformationActivity.class));
        AppHost.idle(10);
        assertEquals("张三", ((TextView) profile.findViewById(R.id.name_infronation_txt)).getText().toString());

        // The dialog's rules are checked in order. An empty entry gives the prompt toast, and
        // "hello world!" is refused with the illegal-character toast. Only "好好学习(study)", which
        // mixes Chinese with parentheses, reaches the server.
        AppHost.press(profile.findViewById(R.id.signature_information_txt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText signature = (EditText) dialog.findViewById(R.id.persional_information_update_signal_et);
        AppHost.press(dialog.findViewById(R.id.update_signal_sure_bt));
        assertEquals("请输入签名", ShadowToast.getTextOfLatestToast());
        signature.setText("hello world!");
        AppHost.press(dialog.findViewById(R.id.update_signal_sure_bt));
        assertEquals("不能输入非法的字符！", ShadowToast.getTextOfLatestToast());
        signature.setText("好好学习(study)");
        AppHost.press(dialog.findViewById(R.id.update_signal_sure_bt));
        // idle lets the save finish before the stored signature is read.
        AppHost.idle(10);
        assertEquals("好好学习(study)", user().get("signature").getAsString());

        // Tapping the avatar must leave a ModifyAvatarDialog that is already showing, not just one
        // that was created.
        AppHost.press(profile.findViewById(R.id.personal_information_picture_img));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ModifyAvatarDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGenderChangeKeepsTheNicknameShown() throws Exception {
        // The nickname is written into the stored user before launch so the profile load returns
        // it.
        user().addProperty("nick", "小张");
        PersionalInformationActivity profile = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PersionalInformationActivity.class));
        AppHost.idle(10);
        TextView nickname = (TextView) profile.findViewById(R.id.nickname_information_txt);
        assertEquals("小张", nickname.getText().toString());

        AppHost.press(profile.findViewById(R.id.sex_information_txt));
        AppHost.idle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without moving the picker stores gender 3. The nickname must still read 小张
        // afterwards, so the screen's refresh after the gender save may not blank it.
        AppHost.press(picker.getContentView().findViewById(R.id.btn_confirm));
        AppHost.idle(10);
        assertEquals(3, user().get("gender").getAsInt());
        assertEquals("小张", nickname.getText().toString());
    }

    @Test
    public void theAreaIsPickedProvinceCityCountyAndSaved() throws Exception {
        ProvinceActivity province = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ProvinceActivity.class));
        AppHost.idle(10);
        // The province list and the header title are both checked before any row is tapped.
        assertTrue(AppHost.visibleTexts(province).contains("江苏省"));
        assertEquals(province.getString(R.string.choose_area), ((TextView) province.findViewById(R.id.base_header_title)).getText().toString());
        ListView provinces = (ListView) province.findViewById(R.id.province_lv);
        // Row 2 must be the province whose id 320000 becomes the parentId passed to the city
        // screen.
        tap(provinces, 2, R.id.province_container);
        Intent toCity = shadowOf(province).getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), toCity.getComponent().getClassName());
        assertEquals("320000", toCity.getStringExtra("parentId"));

        // The test runner does not start the captured activity itself, so each intent is launched
        // here and given time to load.
        CityActivity city = AppHost.launch(toCity);
        AppHost.idle(10);
        ListView cities = (ListView) city.findViewById(R.id.city_lv);
        tap(cities, 1, R.id.city_container);
        Intent toCounty = shadowOf(city).getNextStartedActivityForResult().intent;
        assertEquals(CountyActivity.class.getName(), toCounty.getComponent().getClassName());

        CountyActivity county = AppHost.launch(toCounty);
        AppHost.idle(10);
        ListView counties = (ListView) county.findViewById(R.id.county_lv);
        assertTrue(AppHost.visibleTexts(county).contains("吴中区"));
        tap(counties, 1, R.id.county_container);
        AppHost.idle(10);
        // Tapping county row 1 finishes the picker with result code 1005 and countyName 吴中区. It
        // also stores the city and province names on the user, so city row 1 must have been 苏州市.
        assertEquals(1005, shadowOf(county).getResultCode());
        assertEquals("吴中区", shadowOf(county).getResultIntent().getStringExtra("countyName"));
        assertEquals("苏州市", user().get("cityName").getAsString());
        assertEquals("江苏省", user().get("provinceName").getAsString());
    }
}
