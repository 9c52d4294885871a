/*
 * Tests the organisation's activity list, its category filter and the activity search screen
 * against a WisdomServer started and signed in for each test. List tests launch
 * ActiveHomePageActivity and read visible texts after idling. Search tests launch
 * ActiveSearchActivity with roleType 3, type into et_active_search and fire IME_ACTION_SEARCH
 * through onEditorAction. The search history survives a relaunch within one test, which the delete
 * and ordering checks depend on.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import wisdomserver.WisdomServer;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browse the activities of the user's organisation, filter them by category and search all activities. */
@RunWith(RobolectricTestRunner.class)
public class ActiveHomePageActivityTest {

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
    public void listShowsTheOrganisationsActivitiesAndOpensTheOrganiserPage() throws Exception {
        ActiveHomePageActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveHomePageActivity.class));
        AppHost.idle(10);
        // a phone shows three rows: the finger scrolls on to the fourth
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_active_hompage1);
        AppHost.scrollTo(list, "校园歌手大赛");
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("校园歌手大赛"));
        assertTrue(texts.contains("创新创业讲座"));
        // 社区志愿服务周 exists, since the search test finds it, yet it must not appear in this list.
        assertFalse(texts.contains("社区志愿服务周"));
        assertTrue("the activity's interest tags show", texts.contains("音乐"));

        // Only attached children are walked, so the row has to be on screen after scrollTo. A
        // child without tv_active_homepage_list_name yields null from findViewById and is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_active_homepage_list_name);
            if (name != null && "校园歌手大赛".equals(name.getText().toString())) {
                AppHost.press(list.getChildAt(i).findViewById(R.id.rv_active_list_container));
            }
        }
        Intent next = AppHost.awaitNextActivity(home);
        assertEquals(ActiveDetailOperatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("taskId"));
    }

    @Test
    public void searchFindsByNameAndRefusesEmptyOrShortNumbers() throws Exception {
        ActiveSearchActivity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveSearchActivity.class)
                .putExtra("roleType", 3));
        EditText box = (EditText) search.findViewById(R.id.et_active_search);

        // Two inputs are refused before any search runs: the empty box, and 12, which has fewer
        // than the three digits the toast asks for.
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("12");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("至少输入3位数字", ShadowToast.getTextOfLatestToast());

        // 志愿 is also two characters long, yet it must be searched. The three-digit minimum is
        // expected only for the numeric input 12.
        box.setText("志愿");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("社区志愿服务周"));
        assertFalse(texts.contains("校园歌手大赛"));

        // opened again, the screen lists the search; its delete icon drops it
        search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveSearchActivity.class).putExtra("roleType", 3));
        // The delete icon pressed is the one AppHost.around finds for the 志愿 entry in
        // lv_active_search_record. Afterwards no visible text may read 志愿.
        AppHost.press(AppHost.around(search.findViewById(R.id.lv_active_search_record), "志愿", R.id.iv_item_active_search_record_delete));
        assertFalse(AppHost.visibleTexts(search).contains("志愿"));
    }

    @Test
    public void searchHistoryListsTheLatestSearchFirst() throws Exception {
        // Each keyword is searched from a fresh launch, oldest first: 志愿, then 歌手, then 讲座.
        for (String keyWord : new String[]{"志愿", "歌手", "讲座"}) {
            ActiveSearchActivity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveSearchActivity.class).putExtra("roleType", 3));
            EditText box = (EditText) search.findViewById(R.id.et_active_search);
            box.setText(keyWord);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppHost.idle(10);
        }
        List<String> texts = AppHost.visibleTexts(AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveSearchActivity.class).putExtra("roleType", 3)));
        // The indexOf chain also proves that all three are present. A missing 歌手 or 志愿 gives -1,
        // which no earlier index can be below, and 讲座 is checked against >= 0 directly.
        assertTrue(texts.toString(), texts.indexOf("讲座") >= 0 && texts.indexOf("讲座") < texts.indexOf("歌手") && texts.indexOf("歌手") < texts.indexOf("志愿"));
    }

    @Test
    public void theCategoryFilterNarrowsTheList() throws Exception {
        ActiveHomePageActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveHomePageActivity.class));
        AppHost.idle(10);
        AppHost.press(home.findViewById(R.id.ll_active_homepage_classify1));
        AppHost.idle(2);
        // The category menu is a PopupWindow, outside the activity's view tree. It is taken from
        // the application shadow and tapped through its content view.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(AppHost.tap(popup.getContentView(), "创新创业"));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("创新创业讲座"));
        assertFalse(texts.contains("校园歌手大赛"));
        // After filtering, the classify label must show the chosen category in place of its
        // previous text.
        assertEquals("创新创业", ((TextView) home.findViewById(R.id.tv_active_homepage_classify1)).getText().toString());
    }
}
