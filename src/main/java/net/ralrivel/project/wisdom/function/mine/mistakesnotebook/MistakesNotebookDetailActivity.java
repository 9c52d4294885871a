/*
 * Shows the detail screen for the mistakes notebook: a vertical RecyclerView whose rows each hold
 * a title and a nested list. initView sets the layout manager and must run before initData, which
 * builds two lists and hands both to MistakesNotebookDetailAdapter. The screen reads nothing from
 * the intent that started it.
 */
package net.ralrivel.project.wisdom.function.mine.mistakesnotebook;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.mine.mistakesnotebook.adapter.MistakesNotebookDetailAdapter;

public class MistakesNotebookDetailActivity extends SubFragmentActivity {
    //错题本详情Rv
    private RecyclerView mDetailRv;
    private MistakesNotebookDetailAdapter mMistakesNotebookDetailAdapter;
    // 错题本内容列表项集合
    private List<String> mKariData;
    //错题详情集合
    private List<String> mData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mistakes_notebook_detail);
        // Only the last visibility flag differs from the list screen's call, where it is VISIBLE.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.mistakes_notebook));

        initView();

        initData();

    }
    private void initView() {
        mDetailRv = (RecyclerView) findViewById(R.id.mistakes_notebook_detail_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // VERTICAL is already LinearLayoutManager's default, so this line only makes the
        // orientation explicit.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDetailRv.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        // Ten equal entries make up the shared content list, and two entries make up the titles.
        // With these sizes the screen shows two rows, and each row lists the same ten entries.
        mKariData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mKariData.add("wenna");
        }
        mData = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            mData.add("title");
        }
        mMistakesNotebookDetailAdapter = new MistakesNotebookDetailAdapter(this, mData, mKariData);
        mDetailRv.setAdapter(mMistakesNotebookDetailAdapter);
    }

}
