/*
 * Shows the mistakes-notebook list screen. onCreate sets up the inherited header, then initView
 * finds the views and configures the XRecyclerView, and initData fills it with ten generated names
 * through MistakesNotebookAdapter. initView must run before initData, because initData calls
 * setAdapter on the recycler view that initView looks up. Tapping a list row opens
 * MistakesNotebookDetailActivity. The header's right button opens TaskRecruitActivity, and the
 * mistakes_notebook_rl layout opens TeamRecruitActivity.
 */
package net.ralrivel.project.wisdom.function.mine.mistakesnotebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.mine.mistakesnotebook.adapter.MistakesNotebookAdapter;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.TaskRecruitActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.TeamRecruitActivity;

/**
 * 错题本
 *
 */
public class MistakesNotebookActivity extends SubFragmentActivity {
    private TextView mTimeTypeTv;

    private RelativeLayout mkariJump;
    // 错题本Rv

    private XRecyclerView mMistakesNotebookRv;
    // 时间类型选择下拉按钮
    private ImageView mTermDownIv;
    // 时间类型选择上拉按钮 
    private ImageView mTermUpIv;
    // 错题本列表项集合
    private List<String> mData;
    // 错题本列表适配器
    private MistakesNotebookAdapter mAdapter;
    // 错题本无数据提示ll
    private LinearLayout mNoDataLl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mistakes_notebook);
        // Six visibility flags go to the inherited header. Only the last flag differs from the
        // detail screen's call, where it is GONE.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.mistakes_notebook));
        // The right button's label is set in code, not from resources. onClick below matches this
        // button by its id, base_header_right_btn.
        getRightBtn().setText("任务招募");

        mkariJump = (RelativeLayout) findViewById(R.id.mistakes_notebook_rl);
        // Each tap on this layout starts a new TeamRecruitActivity and passes it no extras.
        mkariJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MistakesNotebookActivity.this, TeamRecruitActivity.class);
                startActivity(intent);

            }
        });

        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs first. Only the right header button is handled here, and
        // other ids fall through with no action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.base_header_right_btn) {
            Intent intent = new Intent(this, TaskRecruitActivity.class);
            startActivity(intent);
        }
    }


    private void initView() {
        // The view id ends in _lv, but the cast is to XRecyclerView, so the layout must declare
        // that widget type.
        mMistakesNotebookRv = (XRecyclerView) findViewById(R.id.mistakes_notebook_lv);
        mNoDataLl = (LinearLayout) findViewById(R.id.mistakes_notebook_no_data_ll);
        mTimeTypeTv = (TextView) findViewById(R.id.mistakes_notebook_time_type_tv);
        mTermDownIv = (ImageView) findViewById(R.id.mistakes_notebook_term_down_iv);
        mTermUpIv = (ImageView) findViewById(R.id.mistakes_notebook_term_up_iv);
        //设置布局管理器
        mMistakesNotebookRv.setLayoutManager(new LinearLayoutManager(this));
        //是否启用下拉刷新功能
        mMistakesNotebookRv.setPullRefreshEnabled(false);
        //是否启用加载更多功能
        mMistakesNotebookRv.setLoadingMoreEnabled(true);
        mMistakesNotebookRv.setLoadingMoreProgressStyle(22);

    }

    private void initData() {
        // A new list is built on each onCreate, holding 战狼0 through 战狼9. The adapter keeps this
        // same list object, so anything appended through the adapter's addAll also shows up in
        // mData.
        mData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mData.add("战狼" + i);
        }
        mAdapter = new MistakesNotebookAdapter(this, mData);
        mMistakesNotebookRv.setAdapter(mAdapter);
        // The listener is set after setAdapter, which works because the adapter reads it only when
        // a row is tapped. The position passed in is not used, so every row opens the same detail
        // screen with no extras.
        mAdapter.setOnItemClickListener(new MistakesNotebookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MistakesNotebookActivity.this, MistakesNotebookDetailActivity.class);
                startActivity(intent);
            }
        });
    }

}
