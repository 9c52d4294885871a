/*
 * Shows the current user's activity scores, filtered by activity category, as a paged expandable
 * list with a total score above it. Start-up first requests the category list; once it arrives, an
 * "全部" entry with an empty code is put in front and the first page of scores is requested. Later
 * pages are requested when the list is scrolled to its bottom, and tapping a group requests that
 * activity's score details and attaches them as its children. Every reply goes through
 * handleMessage, which dispatches on msg.arg1 and treats a non-zero msg.arg2 as failure. mPageNo,
 * mTotalPages, groupList, mPosition, mActivityId and mActivityCategoryCode are shared among these
 * steps.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.HorizontalListView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityCategoryEntity;
import net.ralrivel.project.wisdom.entity.ActivityCategoryListEntity;
import net.ralrivel.project.wisdom.entity.TranscriptChildEntity;
import net.ralrivel.project.wisdom.entity.TranscriptGroupEntity;
import net.ralrivel.project.wisdom.entity.TranscriptSecondEntity;
import net.ralrivel.project.wisdom.entity.TranscriptfirstEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.adapter.ActivityCategoryAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.adapter.TranscriptExpandableAdapter1;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TranscriptActivity extends SubFragmentActivity
        implements IActivityHandleMessage {
    private ExpandableListView mExpandableListView;
    private TextView mScore;
    private TranscriptExpandableAdapter1 mTranscriptExpandableListAdapter;
    /**
     * Page to request next; it is overwritten by the page number the server returns and stepped
     * back if a later page fails.
     */
    private int mPageNo = 1;
    private List<TranscriptGroupEntity> groupList;
    private int mPosition, mTotalPages;
    private TranscriptActivity mInstance;
    private String mActivityId;
    private LinearLayout mNoDataLl;

    private HorizontalListView mActivityCategoryLv; // 活动类别
    private String mActivityCategoryCode;// 选中的活动类别code
    private RelativeLayout mTotalScoreParentRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcript);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.transcript));
        // Used as the Context for the toasts shown from listeners.
        mInstance = this;
        initView();
        initDataCategoryList();
    }

    private void initView() {
        mScore = (TextView) findViewById(R.id.transcript_score_tv);
        mExpandableListView = (ExpandableListView) findViewById(R.id.transcript_detail_lv);
        // Passing null removes the list's default expand/collapse indicator.
        mExpandableListView.setGroupIndicator(null);
        mNoDataLl = (LinearLayout) findViewById(R.id.ll_transcript_no_data);
        mActivityCategoryLv = (HorizontalListView) findViewById(R.id.activity_category_lv);
        mTotalScoreParentRl = (RelativeLayout) findViewById(R.id.total_score_parent_rl);
    }

    /**
     * 获取活动类别列表
     */
    private void initDataCategoryList() {
        // Sent with no parameters.
        Map<String, String> requestPrames = new HashMap<String, String>();
        // The Vars.ACTIVITY_CATEGORYLIST_REQUEST passed here comes back as msg.arg1 and routes the response in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_CATEGORYLIST_URI,
                "1.0", requestPrames, getActivityHandler(this),
                Vars.ACTIVITY_CATEGORYLIST_REQUEST,
                ActivityCategoryListEntity.class);
    }

    /**
     * 下载数据
     */
    private void initData() {
        // Cancelled in handleMessage as soon as any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestPrames = new HashMap<String, String>();
        requestPrames.put("userId", getCurrentUserId());
        // An empty code is sent for the "全部" entry at start-up.
        requestPrames.put("activityCategoryCode", mActivityCategoryCode);
        requestPrames.put("pageNo", String.valueOf(mPageNo));
        // Each page holds up to 10 groups.
        requestPrames.put("pageSize", String.valueOf(10));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.MYSCOREREPORT,
                "1.0", requestPrames, getActivityHandler(this),
                Vars.MYSCOREREPORT_REQUEST,
                TranscriptfirstEntity.class);
    }

    /**
     * 加载成绩明细数据
     */
    private void loadChildData() {
        Map<String, String> requestPrames = new HashMap<String, String>();
        requestPrames.put("userId", getCurrentUserId());
        requestPrames.put("activityId", mActivityId);
        // The reply points mPosition back at the group it was asked for before it is handled, so
        // a reply that arrives after another group was tapped still fills its own group.
        final int position = mPosition;
        WisdomHttpUtil
                .sendAsyncPostRequest(
                        Urls.MYSCOREREPORTDETAIL,
                        "1.0",
                        requestPrames,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                mPosition = position;
                                // Forwards the reply to the same handler the other requests use,
                                // so it is routed by arg1 like them.
                                getActivityHandler(TranscriptActivity.this).handleMessage(msg);
                            }
                        },
                        Vars.MYSCOREREPORTDETAIL_REQUEST,
                        new TypeToken<List<TranscriptChildEntity>>() {
                        });

    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled for every reply type, including ones whose request never showed
        // it.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.ACTIVITY_CATEGORYLIST_REQUEST:
                activityCategoryListHandle(msg);
                break;
            case Vars.MYSCOREREPORT_REQUEST:
                myScorereportRequest(msg);
                break;
            case Vars.MYSCOREREPORTDETAIL_REQUEST:
                myScorereportDetailRequest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 活动类别处理
     *
     * @param msg
     */
    private void activityCategoryListHandle(Message msg) {
        // On failure the no-data view replaces the category bar and no score request is made.
        if (msg.arg2 != 0) {
            mNoDataLl.setVisibility(View.VISIBLE);
            mActivityCategoryLv.setVisibility(View.GONE);
        } else {
            try {
                final ActivityCategoryListEntity entity = (ActivityCategoryListEntity) msg.obj;
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mActivityCategoryLv.setVisibility(View.GONE);
                    return;
                }
                final List<ActivityCategoryEntity> list = entity
                        .getActivityCategoryList();
                if (list == null || list.isEmpty()) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mActivityCategoryLv.setVisibility(View.GONE);
                    return;
                }
                mNoDataLl.setVisibility(View.GONE);
                mActivityCategoryLv.setVisibility(View.VISIBLE);
                // 添加全部选项
                ActivityCategoryEntity activityCategoryEntityAll = new ActivityCategoryEntity();
                activityCategoryEntityAll
                        .setActivityCategoryName("全部");
                activityCategoryEntityAll.setChecked(true);
                // The "全部" entry goes to index 0 and starts checked, so it is highlighted before
                // any tap.
                list.add(0, activityCategoryEntityAll);

                final ActivityCategoryAdapter adapter = new ActivityCategoryAdapter(
                        list, TranscriptActivity.this);
                mActivityCategoryLv.setAdapter(adapter);
                adapter.setOnItemClickListener(new ActivityCategoryAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            ActivityCategoryEntity activityCategoryEntity) {
                        // Selection is matched by name, so every entry sharing the tapped name
                        // becomes checked and all others are cleared.
                        for (ActivityCategoryEntity bean : list) {
                            if (activityCategoryEntity.getActivityCategoryName()
                                    .equals(bean.getActivityCategoryName())) {
                                bean.setChecked(true);
                            } else {
                                bean.setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        mActivityCategoryCode = activityCategoryEntity
                                .getActivityCategoryCode();
                        // Resetting to page 1 makes the reply replace groupList with a new adapter
                        // instead of appending to the previous category's groups.
                        mPageNo = 1;
                        initData();
                    }
                });
                // The first score request after the categories load uses the empty code, matching
                // the checked "全部" entry.
                mActivityCategoryCode = "";
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 成绩列表请求
     *
     * @param msg
     */
    private void myScorereportRequest(Message msg) {
        if (msg.arg2 != 0) {
            // A failed later page undoes the increment made by the scroll listener, so the next
            // scroll to the bottom asks for the same page again, e.g. a failed page 3 leaves
            // mPageNo at 2; the list stays as it is.
            if (mPageNo > 1) {
                mPageNo--;
                return;
            }
            mNoDataLl.setVisibility(View.VISIBLE);
            mExpandableListView.setVisibility(View.GONE);
            mTotalScoreParentRl.setVisibility(View.GONE);
        } else {
            try {
                TranscriptfirstEntity entity = (TranscriptfirstEntity) msg.obj;
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mExpandableListView.setVisibility(View.GONE);
                    mTotalScoreParentRl.setVisibility(View.GONE);
                    return;
                }
                mNoDataLl.setVisibility(View.GONE);
                mExpandableListView.setVisibility(View.VISIBLE);
                mTotalScoreParentRl.setVisibility(View.VISIBLE);
                // The total score is shown as a double, e.g. 12.5.
                double finalscore = entity.getScore();
                mScore.setText(String.valueOf(finalscore));
                TranscriptSecondEntity transcriptSecondEntity = entity
                        .getmTranscriptSecondEntity();
                // Taken from the server, so the page-1 check below follows the page the server
                // reports.
                mPageNo = transcriptSecondEntity.getPageNo();// 当前页,
                mTotalPages = transcriptSecondEntity.getTotalPages();// 总页数
                // 如果当前页无数据，显示无数据提示
                if (transcriptSecondEntity.getPaginateData() == null
                        || transcriptSecondEntity.getPaginateData().size() <= 0) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mExpandableListView.setVisibility(View.GONE);
                    mTotalScoreParentRl.setVisibility(View.GONE);
                    return;
                }
                // Page 1 replaces groupList and builds a new adapter; later pages append into
                // groupList and pass that same list to the existing adapter.
                if (mPageNo == 1) {
                    groupList = transcriptSecondEntity.getPaginateData();
                    mTranscriptExpandableListAdapter = new TranscriptExpandableAdapter1(
                            TranscriptActivity.this, groupList);
                    mExpandableListView
                            .setAdapter(mTranscriptExpandableListAdapter);
                } else {
                    if (groupList != null) {
                        groupList.addAll(transcriptSecondEntity.getPaginateData());
                    }
                    mTranscriptExpandableListAdapter.addData(groupList);
                    mTranscriptExpandableListAdapter.notifyDataSetChanged();
                }

                // ExpandableListView设置点击事件
                mExpandableListView
                        .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v,
                                                        int groupPosition, long id) {
                                try {
                                    // Stored before loadChildData, which captures it so the reply
                                    // fills this group.
                                    mPosition = groupPosition;
                                    mActivityId = groupList.get(groupPosition)
                                            .getActivityId();
                                    // Details are requested on every tap, whether the group is
                                    // about to expand or collapse.
                                    loadChildData();
                                    if (parent.isGroupExpanded(groupPosition)) {
                                        parent.collapseGroup(groupPosition);
                                    } else {
                                        parent.expandGroup(groupPosition);
                                    }
                                } catch (Exception e) {
                                }
                                // Returning true consumes the tap, so the list does not toggle the
                                // group a second time after the manual expand or collapse above.
                                return true;
                            }
                        });
                mExpandableListView
                        .setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view,
                                                             int scrollState) {
                                // The bottom is reached when scrolling stops with the last
                                // flattened item, group or child, visible.
                                if (scrollState == SCROLL_STATE_IDLE
                                        && view.getLastVisiblePosition() == view
                                        .getCount() - 1) {
                                    // e.g. on page 2 of 2 a toast says there is no more data; on
                                    // page 1 of 3 mPageNo becomes 2 and page 2 is requested.
                                    if (mPageNo == mTotalPages) {
                                        Toast.makeText(mInstance, "无更多数据",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        mPageNo++;
                                        initData();
                                    }
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view,
                                                 int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 成绩明细信息请求
     *
     * @param msg
     */
    private void myScorereportDetailRequest(Message msg) {

        if (msg.arg2 != 0) {
            // On failure msg.obj holds the error text, which is shown as a toast; the group keeps
            // its earlier children.
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<TranscriptChildEntity> mTranscriptChildEntity = (List<TranscriptChildEntity>) msg.obj;
                // The detail list is attached to the group this reply was asked for.
                groupList.get(mPosition).setmChildEntitiesList(
                        mTranscriptChildEntity);
                // Passes the same groupList back to the adapter so the new children are drawn.
                mTranscriptExpandableListAdapter.setData(groupList);
                mTranscriptExpandableListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
