/*
 * Shows the paged list of participant scores for one task, whose id comes from the taskId extra,
 * with a search box that filters by text. loadData posts a request for ten rows per page, and the
 * reply comes back as a message tagged with the score-list request code. userScoreList turns that
 * reply into a new adapter, a replaced list or appended rows. The page number, total pages and the
 * refresh and search flags are fields shared by request and reply, so each reply is read against
 * the request made last. Scrolling to the end asks for the next page until the total is reached.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AchievementScroeEntity;
import net.ralrivel.project.wisdom.entity.PaginateDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 名称： 任务成绩列表页 </br>
 */
public class AchievementScoreActivity extends SubFragmentActivity implements IActivityHandleMessage {


    private String mTaskId;
    private AchievementScroeEntity mAchievementScroeEntity;
    private XRecyclerView mAchievementRv;
    /**
     * Page number sent with each request, starting at 1. It is reset to 1 on refresh and rolled
     * back when a load-more request fails.
     */
    private int mCurrentPageNo = 1;
    private int mTotalPages;
    private AchievementScoreAdapter mAdapter;
    private String mSearchContent;
    /**
     * Set by a search so that an empty reply clears the rows shown instead of keeping them.
     */
    private boolean mIsSearchAction = false;
    /**
     * The M is refreshed.
     */
    private boolean mIsRefreshed;
    /**
     * 0 unless the caller passes isTaskFinish; handed to the adapter to decide whether scores are
     * shown.
     */
    private int mIsTaskFinish;
    /**
     * The M search et.
     */
    private SearchEditText mSearchEt;
    /**
     * 消息Handler.
     * 1.userScoreList
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // Vars.EXTRA_ACTIVITY_USERSCORELIST_REQUREST is the tag sent with the request in loadData, and responses are matched on
            // arg1. The loading dialog is cancelled for every message, not only matching ones.
            if (msg.arg1 == Vars.EXTRA_ACTIVITY_USERSCORELIST_REQUREST) {
                userScoreList(msg);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_score);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.achievementScore);

        // initView runs first because loadData, reached from initData, uses the list view set up
        // there.
        initView();
        initData();
    }

    private void initView() {
        mIsTaskFinish = getIntent().getIntExtra("isTaskFinish", 0);
        mAchievementRv = (XRecyclerView) findViewById(R.id.rv_achievementscore);
        mAchievementRv.setLayoutManager(new LinearLayoutManager(this));
        // Only paging by scroll is enabled; with no pull-to-refresh, a search is the only way to
        // reload from page 1 after the first load.
        mAchievementRv.setPullRefreshEnabled(false);
        mAchievementRv.setLoadingMoreEnabled(true);
        mAchievementRv.setLoadingMoreProgressStyle(22);
        mSearchEt = (SearchEditText) findViewById(R.id.et_achievement_score_search);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search text is kept in a field so later pages are requested with the
                    // same filter.
                    mIsSearchAction = true;
                    mSearchContent = mSearchEt.getText().toString();
                    loadData(true);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 加载成绩列表.
     */
    private void loadData(boolean isRefreshed) {
        mIsRefreshed = isRefreshed;
        // A refresh restarts at page 1 and clears the list's no-more state, which onLoadMore sets
        // once the last page has been passed.
        if (mIsRefreshed) {
            mCurrentPageNo = 1;
            mAchievementRv.setNoMore(false);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        // Holds null until the first search.
        map.put("searchValue", mSearchContent);
        map.put("pageSize", String.valueOf(10));
        map.put("pageNo", String.valueOf(mCurrentPageNo));
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is delivered to the activity handler under the score-list request code and
        // reaches userScoreList through handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERSCORELIST_URI, "1.0",
                map, getActivityHandler(this), Vars.EXTRA_ACTIVITY_USERSCORELIST_REQUREST,
                AchievementScroeEntity.class);
    }

    private void initData() {
        mTaskId = getIntent().getStringExtra("taskId");
        loadData(true);
    }


    /**
     * 任务成绩列表获取成功.
     * 1.返回数据为空时，若为搜索操作，清空原数据；
     * 2.返回数据集， 当前页为第一页，重置数据集；
     * 3.返回数据集，当前页非第一页，加载更多数据；
     *
     * @param msg 信息
     */
    public void userScoreList(Message msg) {
        // A non-zero arg2 marks a failure, with a message string in obj. A failed load-more rolls
        // the page back so the next scroll asks for the same page again: page 2 fails, the counter
        // returns to 1, and the next onLoadMore moves it back to 2.
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            if (!mIsRefreshed) {
                mCurrentPageNo--;
            }
            mAchievementRv.loadMoreComplete();
        } else {
            try {
                mAchievementScroeEntity = (AchievementScroeEntity) msg.obj;
                if (mAchievementScroeEntity == null) {
                    return;
                }
                // Stored on every successful reply so that onLoadMore compares against the latest
                // count.
                mTotalPages = mAchievementScroeEntity.getTotalPages();
                if (mAchievementScroeEntity.getPaginateData() == null || mAchievementScroeEntity.getPaginateData().isEmpty()) {//1
                    // An empty page clears the rows only after a search; an empty page from plain
                    // paging leaves the rows as they are.
                    if (mIsSearchAction) {
                        if (mAdapter != null) {
                            mAdapter.resetData(new ArrayList<PaginateDataEntity>());
                            mAdapter.notifyDataSetChanged();
                        }
                        mIsSearchAction = false;
                    }
                    mAchievementRv.loadMoreComplete();
                    return;
                } else {//2  根据当前分页加载
                    //成绩列表数据
                    List<PaginateDataEntity> paginateDataList = mAchievementScroeEntity.getPaginateData();

                    // The first non-empty reply builds the adapter around the list from that
                    // reply; later replies replace or extend its data.
                    if (mAdapter == null) {//首次加载数据，非刷新或加载更多
                        mAdapter = new AchievementScoreAdapter(paginateDataList, this, mIsTaskFinish);
                        mAchievementRv.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAchievementRv.loadMoreComplete();
                        // A refresh replaces the rows, and the search flag is cleared with it
                        // because the reply for that search has now arrived.
                        if (mIsRefreshed) {
                            mAdapter.resetData(paginateDataList);
                            mAdapter.notifyDataSetChanged();
                            mIsRefreshed = false;
                            if (mIsSearchAction) {
                                mIsSearchAction = false;
                            }
                        } else {
                            mAdapter.addAll(paginateDataList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // The listener is set again on every non-empty reply; it reads the fields when
                    // it is called, so the behaviour stays the same.
                    mAchievementRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {

                        @Override
                        public void onLoadMore() {
                            // Example: with 3 pages in total and page 3 shown, the counter goes to
                            // 4, is pulled back to 3, and the list is marked as having no more.
                            // When the total is 0 the counter is set to 0, and the next refresh
                            // sets it back to 1.
                            mCurrentPageNo++;
                            if (mCurrentPageNo > mTotalPages) {
                                mCurrentPageNo = mTotalPages;
                                mAchievementRv.setNoMore(true);
                                return;
                            } else {
                                loadData(false);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.EXTRA_ACTIVITY_USERSCORELIST_REQUREST) {
            userScoreList(msg);
        }
    }
}
