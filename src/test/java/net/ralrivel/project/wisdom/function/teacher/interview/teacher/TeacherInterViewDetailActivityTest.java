/*
 * Robolectric tests for a teacher confirming a student's talk application, against a fresh local
 * server with the teacher signed in. The first test walks from the home's application tab through
 * the detail screen to the confirm screen, checking each intent the screens start. It then feeds
 * the contact field an empty and a short value until the toasts stop, and expects talkState 2 with
 * the given contact in server.store. The second test opens the confirm screen directly with
 * fromWhere 6 and launchType 1, and checks that an over-long note is refused. It also checks that
 * blank place and note fields leave the stored talk untouched.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.content.Intent;
import android.widget.EditText;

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
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher opens an application from the interview home and confirms it, giving his contact. */
@RunWith(RobolectricTestRunner.class)
public class TeacherInterViewDetailActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void confirmAnApplication() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterViewHomePageActivity.class);
        intent.putExtra("conversation", 4);
        InterViewHomePageActivity home = AppHost.launch(intent);
        AppHost.idle(10);
        // The application tab must be pressed first, because the talk opened below is not in the
        // list the home shows by default.
        AppHost.press(home.findViewById(R.id.teacher_interview_interview_application));
        AppHost.idle(10);
        AppHost.click(home, "王五");
        Intent detailIntent = AppHost.awaitNextActivity(home);
        assertEquals(TeacherInterViewDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail intent carries the talk's id as the talkId extra, which is CT02 for this
        // application.
        assertEquals("CT02", detailIntent.getStringExtra("talkId"));

        TeacherInterViewDetailActivity detail = AppHost.launch(detailIntent);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains("实习安排说明。"));
        AppHost.press(detail.findViewById(R.id.interview_detail_detail_bottom_rl));
        Intent confirmIntent = AppHost.awaitNextActivity(detail);
        assertEquals(ConfirmInterViewActivity.class.getName(), confirmIntent.getComponent().getClassName());

        ConfirmInterViewActivity confirm = AppHost.launch(confirmIntent);
        AppHost.press(confirm.findViewById(R.id.confirm_conversation_bottom_rl));
        // Pressing confirm with an empty contact is refused with a fixed toast.
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.confirm_conversation_supplement_et)).setText("139000");
        AppHost.press(confirm.findViewById(R.id.confirm_conversation_bottom_rl));
        // A six-digit contact is refused by the length check, whose toast comes from the
        // interview_contact_way_8_to_50 resource.
        assertEquals(confirm.getString(R.string.interview_contact_way_8_to_50), ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.confirm_conversation_supplement_et)).setText("13900000001");
        ((EditText) confirm.findViewById(R.id.confirm_conversation_name_et)).setText("信息楼 305");
        AppHost.press(confirm.findViewById(R.id.confirm_conversation_bottom_rl));
        AppHost.idle(10);

        JsonObject talk = server.store.find("careerTalks", "id", "CT02");
        // A valid contact moves the talk to talkState 2, stores the contact as targetContactWay,
        // and finishes the confirm screen.
        assertEquals(2, talk.get("talkState").getAsInt());
        assertEquals("13900000001", talk.get("targetContactWay").getAsString());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aPlaceAndNoteClearedAfterARefusalAreNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmInterViewActivity.class);
        intent.putExtra("fromWhere", 6);
        intent.putExtra("launchType", 1);
        intent.putExtra("talkId", "CT02");
        ConfirmInterViewActivity confirm = AppHost.launch(intent);
        EditText address = (EditText) confirm.findViewById(R.id.confirm_conversation_name_et);
        EditText note = (EditText) confirm.findViewById(R.id.confirm_interview_supplement_et);
        ((EditText) confirm.findViewById(R.id.confirm_conversation_supplement_et)).setText("13900000001");
        address.setText("图书馆 402");
        // A note of 501 repeats of one character is one past the length the toast resource names,
        // so it is refused even though the contact is valid.
        note.setText(new String(new char[501]).replace('\0', '请'));
        AppHost.press(confirm.findViewById(R.id.confirm_conversation_bottom_rl));
        assertEquals(confirm.getString(R.string.interview_no_big_than_500), ShadowToast.getTextOfLatestToast());
        // Clearing both the place and the note lets the confirm go through.
        address.setText("");
        note.setText("");
        AppHost.press(confirm.findViewById(R.id.confirm_conversation_bottom_rl));
        AppHost.idle(10);

        JsonObject talk = server.store.find("careerTalks", "id", "CT02");
        assertEquals(2, talk.get("talkState").getAsInt());
        // The blank place is not sent, so CT02 keeps the address already stored for it, and the
        // talk gets no teacherConfirmDescription key at all, not an empty one.
        assertEquals("信息楼 305", talk.get("address").getAsString());
        assertFalse(talk.has("teacherConfirmDescription"));
    }
}
