/*
 * Each test starts a WisdomServer and signs a user in before it, and stops the server after it, so
 * every test starts from the server's own seeded store. The sign-in tests open StudentSignActivity
 * for task 4003 and hand a decoded code straight to the QR fragment's handler, so no camera is
 * needed. They then check the screen that opens next, the toast, and the rows for rollcall RC401
 * in the server's userRollcalls table. The history tests press a button on a sign-in screen and
 * read the texts the history screen shows.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign.ActiveSignActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment.StudentQrcodeFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory.ActiveHomeSignedHistoryActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory.SignedHistoryActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Signing in to an activity by its QR code, and the sign-in history. */
@RunWith(RobolectricTestRunner.class)
public class StudentSignActivityTest {

    /**
     * Created in setUp and stopped in tearDown; signIns reads its store directly, so the
     * assertions see what reached the server rather than what the screen shows.
     */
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
     * Every sign-in screen in these tests is opened for task 4003 and activity A403, which is why
     * signIns counts rows of rollcall RC401.
     */
    private StudentSignActivity open() throws Exception {
        StudentSignActivity sign = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudentSignActivity.class)
                .putExtra("taskId", "4003").putExtra("activityId", "A403"));
        AppHost.idle(2);
        return sign;
    }

    /** Hands the QR fragment a decoded code, as its decoding thread does. */
    private static void scan(StudentSignActivity sign, String code) throws InterruptedException {
        // The cast assumes the QR fragment is the one in ly_content once open has returned; any
        // other fragment there throws ClassCastException.
        StudentQrcodeFragment qrcode = (StudentQrcodeFragment) sign.getSupportFragmentManager().findFragmentById(R.id.ly_content);
        // The code is sent as the message's obj with the decode_succeeded id, so the fragment
        // handles it like a code it decoded itself.
        qrcode.getHandler().obtainMessage(R.id.decode_succeeded, code).sendToTarget();
        AppHost.idle(10);
    }

    /**
     * Counts only the rows of rollcall RC401 and does not filter by user; each test here signs in
     * just one user.
     */
    private int signIns() {
        return server.store.select("userRollcalls", "rollcallId", "RC401").size();
    }

    @Test
    public void scanningTheOpenSignInsCodeSignsIn() throws Exception {
        StudentSignActivity sign = open();
        scan(sign, "RC401");
        Intent next = AppHost.awaitNextActivity(sign);
        // A good scan moves on to SignInSuccessActivity, stores exactly one row and finishes the
        // sign-in screen.
        assertEquals(SignInSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, signIns());
        assertTrue(sign.isFinishing());
    }

    @Test
    public void aWrongOrRepeatedScanIsRefused() throws Exception {
        StudentSignActivity sign = open();
        // RC402 is refused with a toast, and no RC401 row is written for it.
        scan(sign, "RC402");
        assertEquals("无效的签到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, signIns());

        // This scan signs in and finishes that screen, so a new screen is opened for the repeated
        // scan, which is refused; the count stays at 1, so the repeat adds no row.
        scan(sign, "RC401");
        sign = open();
        scan(sign, "RC401");
        assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, signIns());
    }

    @Test
    public void historyShowsEachSignInByDay() throws Exception {
        StudentSignActivity sign = open();
        AppHost.press(sign.findViewById(R.id.tv_student_sign_history));
        // The history screen is launched from the intent the history button started and given time
        // to load before its texts are read.
        SignedHistoryActivity history = AppHost.launch(AppHost.awaitNextActivity(sign));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("2026-10-10"));
        assertTrue(texts.toString(), texts.contains("2026-10-11"));

        // The back icon finishes the sign-in screen itself, not only the history screen.
        AppHost.press(sign.findViewById(R.id.iv_student_sign_back));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void theActivityHomesSignInListsTheSignInsOfEveryJoinedActivity() throws Exception {
        // ActiveSignActivity is opened without extras; its right button has to lead to
        // ActiveHomeSignedHistoryActivity, whose list must hold the entries of two different
        // joined activities.
        ActiveSignActivity sign = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveSignActivity.class));
        AppHost.idle(2);
        AppHost.press(sign.getRightBtn());
        Intent next = AppHost.awaitNextActivity(sign);
        assertEquals(ActiveHomeSignedHistoryActivity.class.getName(), next.getComponent().getClassName());
        ActiveHomeSignedHistoryActivity history = AppHost.launch(next);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("2026-10-11"));
        assertTrue(texts.toString(), texts.contains("2026-05-01"));
    }
}
