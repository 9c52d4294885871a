/*
 * Exercises the course Q&A screens against a WisdomServer started per test, with the same student
 * signed in. The course helper opens the list and create screens with the same classroom and
 * course-version extras. The main test asks a question and replies to a seeded one, then deletes
 * both, checking each step in the server store. Two shorter tests cover a question whose picked
 * image was deleted before submit, and an empty question.
 */
package net.ralrivel.project.wisdom.function.course.interlocution;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course Q&A — the question list, asking, opening a question and replying. */
@RunWith(RobolectricTestRunner.class)
public class InterlocutionListActivityTest {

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
     * Builds an intent for any of the Q&A screens with classroomId CR01 and courseVersionId CV01,
     * so each screen is opened with the same extras.
     */
    private static Intent course(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("courseVersionId", "CV01");
        return intent;
    }

    @Test
    public void askAQuestionAndReplyToOne() throws Exception {
        InterlocutionListActivity list = AppHost.launch(course(InterlocutionListActivity.class));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(list);
        // The seeded question must be listed before anything is asked; the message prints all
        // texts shown if it is not.
        assertTrue(texts.toString(), texts.toString().contains("二叉树的后序遍历怎样用栈实现？"));

        // The header's right-hand text starts the create screen; its class is checked before it is
        // launched.
        AppHost.press(list.findViewById(R.id.question_right_tv));
        Intent ask = AppHost.awaitNextActivity(list);
        assertEquals(CreateQuestionActivity.class.getName(), ask.getComponent().getClassName());
        CreateQuestionActivity create = AppHost.launch(ask);
        ((EditText) create.findViewById(R.id.question_content_et)).setText("哈希表如何处理冲突？");
        AppHost.press(create.findViewById(R.id.create_question_submit_btn));
        AppHost.idle(10);
        assertEquals(create.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // The new question is found by its content. Its userId of "1001" ties it to the signed-in
        // student.
        JsonObject asked = server.store.find("asks", "content", "哈希表如何处理冲突？");
        assertNotNull(asked);
        assertEquals("1001", asked.get("userId").getAsString());

        AppHost.click(list, "二叉树的后序遍历怎样用栈实现？");
        Intent detailIntent = AppHost.awaitNextActivity(list);
        // The row click must pass the seeded question's id ASK01 as "askId".
        assertEquals("ASK01", detailIntent.getStringExtra("askId"));
        InterlocutionDetailActivity detail = AppHost.launch(detailIntent);
        AppHost.idle(10);
        assertTrue(AppHost.visibleTexts(detail).toString().contains("二叉树的后序遍历怎样用栈实现？"));
        ((EditText) detail.findViewById(R.id.interlocution_reply_et)).setText("谢谢老师");
        AppHost.press(detail.findViewById(R.id.interlocution_send_btn));
        AppHost.idle(10);
        // ASK01 ends with 2 answers here and 1 after the delete below. That shows one answer was
        // seeded and the reply added exactly one.
        assertEquals(2, server.store.select("askAnswers", "askId", "ASK01").size());

        // his own reply, and his own question in the list opened again, go by their delete icons
        AppHost.press(AppHost.around(detail.findViewById(R.id.interlocution_detail_rv), "谢谢老师", R.id.reply_delete_iv));
        AppHost.idle(10);
        assertEquals(1, server.store.select("askAnswers", "askId", "ASK01").size());
        // A fresh list is launched to find the new question's row before its delete icon is
        // pressed.
        list = AppHost.launch(course(InterlocutionListActivity.class));
        AppHost.idle(10);
        AppHost.press(AppHost.around(list.findViewById(R.id.interlocution_rv), "哈希表如何处理冲突？", R.id.ask_delete_iv));
        AppHost.idle(10);
        // The row is gone from the store, not only from the screen.
        assertNull(server.store.find("asks", "content", "哈希表如何处理冲突？"));
    }

    /** The one picked image is gone from the disk when submit is tapped: the question is still sent. */
    @Test
    public void aQuestionWhosePickedImageIsGoneIsStillSent() throws Exception {
        CreateQuestionActivity create = AppHost.launch(course(CreateQuestionActivity.class));
        ((EditText) create.findViewById(R.id.question_content_et)).setText("栈和队列有什么区别？");
        AppHost.press(create.findViewById(R.id.create_question_iv));
        // The dialog's photo option starts the album picker. Its result comes back with request
        // code 1001 and the path under "imagePaths".
        AppHost.press(ShadowDialog.getLatestDialog().findViewById(R.id.photo_uploading));
        Intent album = shadowOf(create).getNextStartedActivity();
        File image = File.createTempFile("board", ".png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getPath());
        shadowOf(create).receiveResult(album, 1001, new Intent().putStringArrayListExtra("imagePaths", paths));
        // The image is deleted after the screen took the path but before submit.
        assertTrue(image.delete());
        AppHost.press(create.findViewById(R.id.create_question_submit_btn));
        AppHost.idle(10);
        assertNotNull(server.store.find("asks", "content", "栈和队列有什么区别？"));
    }

    @Test
    public void anEmptyQuestionIsRefused() throws Exception {
        CreateQuestionActivity create = AppHost.launch(course(CreateQuestionActivity.class));
        AppHost.press(create.findViewById(R.id.create_question_submit_btn));
        AppHost.idle(10);
        // An empty question shows announcement_release_enter_content_tip as a toast.
        assertEquals(create.getString(R.string.announcement_release_enter_content_tip), ShadowToast.getTextOfLatestToast());
        // The asks table still has one row, so the refused submit added nothing to the store.
        assertEquals(1, server.store.table("asks").size());
    }
}
