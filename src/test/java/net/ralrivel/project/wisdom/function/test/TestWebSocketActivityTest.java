/*
 * Drives the quiz screen against a local WisdomServer. setUp starts the server and writes the quiz
 * socket's address into the app's manifest metadata. Each test then launches
 * TestWebSocketActivity, idles the looper until CourseRouters.InteractSocket sees the user online
 * for the record, starts a responder round and waits for the answer button to show. The first test
 * presses it and expects the success toast and this user as the round's winner. The second first
 * pushes a rejected-code reply to every connection and checks that the press still wins. tearDown
 * stops the server after each test.
 */
package net.ralrivel.project.wisdom.function.test;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.CourseRouters;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestWebSocketActivityTest {

    /** The user and classroom record the screen connects as. */
    private static final String USER = "b42db484-565d-4496-ad87-2b67eda48e7e";
    private static final String RECORD = "05f5659d-6d24-4094-8b8d-83e7d9185d09";

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // the quiz socket listens next to the server's port
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("interact_socket_host", "127.0.0.1:" + (AppHost.PORT + 1));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStudentAnswersFirstWhenTheQuizOpens() throws Exception {
        CourseRouters.InteractSocket socket = CourseRouters.InteractSocket.get();
        TestWebSocketActivity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TestWebSocketActivity.class));
        // Up to 50 idle rounds let the screen's socket connect and register; the assert after the
        // loop fails if it never did.
        for (int i = 0; i < 50 && !socket.isOnline(RECORD, USER); i++) {
            AppHost.idle();
        }
        assertTrue(socket.isOnline(RECORD, USER));

        // The returned token names this round; winner(token) later reports who answered it first.
        String token = socket.startResponder(RECORD);
        View answer = screen.findViewById(R.id.btn_interact);
        for (int i = 0; i < 50 && answer.getVisibility() != View.VISIBLE; i++) {
            AppHost.idle();
        }
        assertEquals(View.VISIBLE, answer.getVisibility());

        AppHost.press(answer);
        // 抢答成功 is the success toast text; the loop stops as soon as it appears, or after 50
        // rounds.
        for (int i = 0; i < 50 && !"抢答成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.idle();
        }
        assertEquals("抢答成功", ShadowToast.getTextOfLatestToast());
        assertEquals(USER, socket.winner(token));
    }

    /** A reply with code "1" (rejected) arriving after the start command leaves what 抢答 sends alone. */
    @Test
    public void aRejectedReplyAfterTheStartDoesNotChangeTheAnswer() throws Exception {
        CourseRouters.InteractSocket socket = CourseRouters.InteractSocket.get();
        TestWebSocketActivity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TestWebSocketActivity.class));
        for (int i = 0; i < 50 && !socket.isOnline(RECORD, USER); i++) {
            AppHost.idle();
        }
        String token = socket.startResponder(RECORD);
        View answer = screen.findViewById(R.id.btn_interact);
        for (int i = 0; i < 50 && answer.getVisibility() != View.VISIBLE; i++) {
            AppHost.idle();
        }
        // Sends a code "1" reply with command "2" from the server to each connected client, after
        // the button is already visible.
        for (WebSocket connection : socket.getConnections()) {
            connection.send("{\"code\":\"1\",\"command\":\"2\",\"data\":\"-2\"}");
        }
        // Ten idle rounds let the client handle that reply before the press.
        AppHost.idle(10);

        AppHost.press(answer);
        // Polls the server's round result rather than a toast, because the outcome is judged only
        // by who won.
        for (int i = 0; i < 50 && socket.winner(token) == null; i++) {
            AppHost.idle();
        }
        assertEquals(USER, socket.winner(token));
    }
}
