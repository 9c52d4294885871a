/*
 * Tests the contact search screen as student 13800000001, with a fresh server for each test. The
 * type helper sets the search box text, then sleeps and idles in turns so that the screen's
 * delayed search and the server's reply are handled before results are read. The tests cover a
 * match that opens the contact's detail, a key that matches no one, and a match after no match,
 * which must hide the no-result view again.
 */
package net.ralrivel.project.wisdom.function.common;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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

    /** Types into the box and lets the screen's one-second pause and the reply pass. */
    private static void type(SearchActivity search, String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.et_content)).setText(text);
        // Twenty-five rounds of 60 ms give about 1.5 seconds, longer than the one-second pause,
        // with an idle after each round so that posted work runs.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(60);
            AppHost.idle();
        }
    }

    /** The contacts tab's search bar opens the screen without extras. */
    @Test
    public void studentFindsAClassmateByNameAndOpensHisDetail() throws Exception {
        SearchActivity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type(search, "王五");
        assertTrue(AppHost.visibleTexts(search).contains("王五"));

        ListView result = search.findViewById(R.id.lv_result);
        // The first result row is pressed. It must start ActivityContactDetail for user student2.
        AppHost.pressItem(result, result.getChildAt(0));
        Intent detail = AppHost.awaitNextActivity(search);
        assertEquals(ActivityContactDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("student2", detail.getStringExtra("username"));
    }

    @Test
    public void aKeyMatchingNoOneShowsTheNoResultView() throws Exception {
        SearchActivity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type(search, "钱七");
        // 钱七 matches no one, so the no-result view must show and 王五 from the seeded data must be
        // absent.
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_no_search_data).getVisibility());
        assertFalse(AppHost.visibleTexts(search).contains("王五"));
        // the clear icon beside the box empties it
        AppHost.press(search.findViewById(R.id.iv_cancel));
        assertEquals("", ((EditText) search.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void aSearchWithResultsAfterOneWithNoneHidesTheNoResultView() throws Exception {
        SearchActivity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type(search, "钱七");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_no_search_data).getVisibility());
        // The second search on the same screen checks that the no-result view is hidden again, not
        // merely left as it was.
        type(search, "王五");
        assertTrue(AppHost.visibleTexts(search).contains("王五"));
        assertEquals(View.GONE, search.findViewById(R.id.layout_no_search_data).getVisibility());
    }
}
