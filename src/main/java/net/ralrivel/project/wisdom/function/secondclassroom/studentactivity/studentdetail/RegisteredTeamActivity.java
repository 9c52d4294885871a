/*
 * Shows a task's registered members as a paged list, fetched ten at a time with auditState 3, and
 * opens a member's audit detail on tap. onResume resets paging and requests the first page. The
 * reply reaches loadMemberResultData through the handler. That method fills, replaces or extends
 * the adapter, then stores the server's page number and page count, which the load-more listener
 * and the next request both read. Extras from the starting intent set the task id and the header
 * title.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamDataEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamPageDataEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.TeamAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.TeamListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @Description: 已报名团队activity
 */
public class RegisteredTeamActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * Kept so the handler and anonymous listeners can pass this activity as a Context.
     */
    private RegisteredTeamActivity mInstance;
    private XRecyclerView mRegisteredTeamRv;
    private TeamListAdapter mTeamListAdapter;
    private LinearLayout mNoDataLl;
    /**
     * Last page number the server returned. At -1 nothing is loaded yet, and the next reply is
     * treated as a first load.
     */
    private int mPageNo = -1;
    private int mPageSize = 10;
    /**
     * Page count from the last non-empty reply, or -1 before one. While it is 0 or less, the
     * load-more listener never ends paging by itself.
     */
    private int mTotalPages = -1;
    private String mTaskId;
    private int mFinishAuditStateTask;
    private int mFinishAuditStateActivity;
    private int mIsTeamRestriction;
    private int mTeamPassNumTotal;
    private int mTeamMaxNumTotal;

    /**
     * The handler is built on the activity's creating thread, so request replies are handled
     * there. arg1 names the request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Closes the dialog that loadTeamData opened before any result is handled, whether the
            // request worked or failed.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_TEAMLIST_REQUEST: {
                    loadTeamResultData(msg);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setContentView(R.layout.activity_registered_team);

        mRegisteredTeamRv = (XRecyclerView) findViewById(R.id.registered_team_rv);
        mRegisteredTeamRv.setLayoutManager(new LinearLayoutManager(this));// 设置布局管理器
        mRegisteredTeamRv.setPullRefreshEnabled(false);// 设置是否启用下拉刷新功能
        mRegisteredTeamRv.setLoadingMoreEnabled(true);// 设置是否启用加载更多功能
        mRegisteredTeamRv.setLoadingMoreProgressStyle(22);// 设置加载更多动画效果
        mNoDataLl = (LinearLayout) findViewById(R.id.registered_team_no_data_ll);

        mTaskId = getIntent().getStringExtra("taskId");
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());// 当前登录者对于该任务的审核状态
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());// 当前登录者对于该活动的审核状态
        // The restriction flag and both team counts only feed the header title. Missing extras
        // default to 0.
        mIsTeamRestriction = getIntent().getIntExtra("isTeamRestriction", 0);
        mTeamPassNumTotal = getIntent().getIntExtra("teamPassNumTotal", 0);
        mTeamMaxNumTotal = getIntent().getIntExtra("teamMaxNumTotal", 0);
        // When the flag equals BooleanEnum.False, the third argument is true and the one-number
        // title is used. Otherwise both counts are filled in.
        setHeaderTitle(getSignUpTeamNum(mTeamPassNumTotal, mTeamMaxNumTotal, mIsTeamRestriction == BooleanEnum.False.getValue()));
    }

    /**
     * Fills a string resource with String.format. For example, limit false with 3 and 8 fills both
     * placeholders of the two-number title.
     */
    private String getSignUpTeamNum(int passNumTotal, int maxNumTotal, boolean limit) {
        return limit ? String.format(getString(R.string.student_detail_registered_team_no_limit_title), passNumTotal) :
                String.format(getString(R.string.student_detail_registered_team_title), passNumTotal, maxNumTotal);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen, such as coming back from the team detail, reloads from page
        // 0. The first reply then replaces the adapter rows, and setNoMore(false) reopens
        // load-more.
        mPageNo = -1;
        mTotalPages = -1;
        mRegisteredTeamRv.setNoMore(false);
        loadTeamData();
    }

    /**
     * Shows the loading dialog and posts the request with API version "2.0". The reply arrives on
     * handler with arg1 EXTRA_ACTIVITY_TEAMLIST_REQUEST.
     */
    private void loadTeamData() {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("state", "3");
        params.put("pageSize", String.valueOf(mPageSize));
        // Requests the page after the last one loaded. A -1 sends "0", and a stored 1 sends "2".
        params.put("pageNo", String.valueOf(mPageNo + 1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAMLIST_URI, "2.0", params, handler, Vars.EXTRA_ACTIVITY_TEAMLIST_REQUEST, ActivityTeamResultEntity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    /**
     * arg2 of 0 means success, with the parsed entity in obj. Any other value carries an error
     * String that is shown as a toast while paging state stays the same.
     */
    private void loadTeamResultData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Ends the load-more footer on every outcome, so an empty or failed reply does not leave
        // it spinning.
        mRegisteredTeamRv.loadMoreComplete();
        if (msg.arg2 == 0) {// 成功
            try {
                ActivityTeamResultEntity teamResultEntity = (ActivityTeamResultEntity) msg.obj;
                if (teamResultEntity == null) {
                    // An empty reply with mPageNo at 0 or above only ends paging. At -1 it shows
                    // the no-data layout and makes the right header button unclickable. None of
                    // the three empty checks changes mPageNo.
                    if (mPageNo >= 0) {
                        mRegisteredTeamRv.setNoMore(true);
                    } else {
                        mRegisteredTeamRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                ActivityTeamPageDataEntity teamPageDataEntity = teamResultEntity.getPaginateData();
                if (teamPageDataEntity == null) {
                    if (mPageNo >= 0) {
                        mRegisteredTeamRv.setNoMore(true);
                    } else {
                        mRegisteredTeamRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                List<ActivityTeamDataEntity> extraActivityTeamResultList = teamPageDataEntity.getExtraActivityTeamResultList();
                if (extraActivityTeamResultList == null || extraActivityTeamResultList.isEmpty()) {
                    if (mPageNo >= 0) {
                        mRegisteredTeamRv.setNoMore(true);
                    } else {
                        mRegisteredTeamRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                // A non-empty page restores the list, hides the no-data layout and makes the right
                // header button clickable again after an earlier empty first load.
                mRegisteredTeamRv.setVisibility(View.VISIBLE);
                mNoDataLl.setVisibility(View.GONE);
                getRightBtn().setClickable(true);
                if (mTeamListAdapter == null) {// 第一次加载adapter为空
                    // The adapter, its click listener and the load-more listener are created once
                    // and reused by every later reply.
                    mTeamListAdapter = new TeamListAdapter(mInstance, extraActivityTeamResultList);
                    mTeamListAdapter.setOnItemClickListener(new TeamListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActivityTeamDataEntity entity) {
                            // Passes this task id, the tapped team's id, its state as auditState
                            // and the team-manager target to the audit detail screen.
                            Intent intent = new Intent(mInstance, TeamAuditDetailActivity.class);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("teamId", entity.getTeamId());
                            intent.putExtra("auditState", entity.getState());
                            intent.putExtra("comTarget", TeamAuditDetailActivity.COM_TARGET_TEAM_MANAGER);
                            startActivity(intent);
                        }
                    });
                    mRegisteredTeamRv.setAdapter(mTeamListAdapter);
                    mRegisteredTeamRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Stops once the stored page reaches the count, for example
                            // mTotalPages 4 and mPageNo 4. With a count of 0 or less it keeps
                            // requesting until an empty reply ends paging.
                            if (mPageNo >= mTotalPages && mTotalPages > 0) {// 最后一页
                                mPageNo = mTotalPages;
                                mRegisteredTeamRv.setNoMore(true);
                                return;
                            } else {
                                loadTeamData();
                            }
                        }
                    });
                } else {
                    // mPageNo is still -1 only on the first reply after onResume, so the old rows
                    // are replaced. Any later page is appended.
                    if (mPageNo < 0) {// 重置数据
                        mTeamListAdapter.resetData(extraActivityTeamResultList);
                        mTeamListAdapter.notifyDataSetChanged();
                    } else {
                        mTeamListAdapter.addAll(extraActivityTeamResultList);
                        mTeamListAdapter.notifyDataSetChanged();
                    }
                }

                // Both values are stored only after a non-empty page is applied. Empty replies and
                // exceptions leave them as they were, so the next request asks for the same page.
                mTotalPages = teamResultEntity.getTotalPages();
                mPageNo = teamResultEntity.getPageNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
