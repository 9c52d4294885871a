/*
 * Shows a task's registered teams as a paged list, fetched ten at a time with state 3, and opens a
 * team's audit detail on tap. onResume resets paging and requests the first page. The reply
 * reaches loadTeamResultData through the handler. That method fills, replaces or extends the
 * adapter, then stores the server's page number and page count, which the load-more listener and
 * the next request both read. Extras from the starting intent set the task id and the header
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

import net.ralrivel.project.corelib.widget.xrecyclerview2.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ActivityMemberDataEntity;
import net.ralrivel.project.wisdom.entity.ActivityMemberPageDataEntity;
import net.ralrivel.project.wisdom.entity.ActivityMemberResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.RegisteredMemberListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @Description: 已报名成员
 */
public class RegisteredMemberActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Kept so the handler and anonymous listeners can pass this activity as a Context.
     */
    private RegisteredMemberActivity mInstance;
    private XRecyclerView mRegisteredMemberRv;
    private RegisteredMemberListAdapter mRegisteredMemberListAdapter;
    private LinearLayout mNoDataLl;
    /**
     * Last page number the server returned. At -1 no page is loaded yet, and the reply handler
     * treats the next reply as a first load.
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
    private int mIsPersonalRestriction;
    private int mPersonalPassNumTotal;
    private int mPersonalMaxNumTotal;

    /**
     * The handler is built on the thread that creates the activity, so request replies run there.
     * arg1 names the request and picks the branch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Closes the dialog that loadMemberData opened before any result is handled, whether
            // the request worked or failed.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_TASK_MEMBERLIST_REQUEST: {
                    loadMemberResultData(msg);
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
        setContentView(R.layout.activity_registered_member);

        mRegisteredMemberRv = (XRecyclerView) findViewById(R.id.registered_member_rv);
        mRegisteredMemberRv.setLayoutManager(new LinearLayoutManager(this));// 设置布局管理器
        mRegisteredMemberRv.setPullRefreshEnabled(false);// 设置是否启用下拉刷新功能
        mRegisteredMemberRv.setLoadingMoreEnabled(true);// 设置是否启用加载更多功能
        mRegisteredMemberRv.setLoadingMoreProgressStyle(22);// 设置加载更多动画效果
        mNoDataLl = (LinearLayout) findViewById(R.id.registered_member_no_data_ll);

        mTaskId = getIntent().getStringExtra("taskId");
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());// 当前登录者对于该任务的审核状态
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());// 当前登录者对于该活动的审核状态
        // The restriction flag and both counts only feed the header title. Missing extras default
        // to 0.
        mIsPersonalRestriction = getIntent().getIntExtra("isPersonalRestriction", 0);
        mPersonalPassNumTotal = getIntent().getIntExtra("personalPassNumTotal", 0);
        mPersonalMaxNumTotal = getIntent().getIntExtra("personalMaxNumTotal", 0);
        // When the flag equals BooleanEnum.False, the third argument is true and the one-number
        // title is used. Otherwise both counts are filled in.
        setHeaderTitle(getSignUpPersonNum(mPersonalPassNumTotal, mPersonalMaxNumTotal, mIsPersonalRestriction == BooleanEnum.False.getValue()));
    }

    /**
     * Fills a string resource with String.format. For example, limit false with 5 and 20 fills
     * both placeholders of the two-number title.
     */
    private String getSignUpPersonNum(int passNumTotal, int maxNumTotal, boolean limit) {
        return limit ? String.format(getString(R.string.student_detail_registered_member_no_limit_title), passNumTotal) :
                String.format(getString(R.string.student_detail_registered_member_title), passNumTotal, maxNumTotal);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen, such as coming back from the detail page, reloads from page
        // 0. The first reply then replaces the adapter rows instead of appending, and
        // setNoMore(false) reopens load-more after an earlier end of list.
        mPageNo = -1;
        mTotalPages = -1;
        mRegisteredMemberRv.setNoMore(false);
        loadMemberData();
    }

    /**
     * Shows the loading dialog and posts the request. The reply comes back on handler as a Message
     * whose arg1 is EXTRA_ACTIVITY_TASK_MEMBERLIST_REQUEST.
     */
    private void loadMemberData() {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("auditState", "3");
        params.put("pageSize", String.valueOf(mPageSize));
        // Asks for the page after the last one loaded. A -1 sends "0", and a stored 2 sends "3".
        params.put("pageNo", String.valueOf(mPageNo + 1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASK_MEMBERLIST_URI, "1.0", params, handler, Vars.EXTRA_ACTIVITY_TASK_MEMBERLIST_REQUEST, ActivityMemberResultEntity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    /**
     * arg2 of 0 means success, with the parsed entity in obj. Any other value carries an error
     * String in obj, which is shown as a toast while paging state stays the same.
     */
    private void loadMemberResultData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Ends the load-more footer whatever the outcome, so a failed or empty reply does not
        // leave it spinning.
        mRegisteredMemberRv.loadMoreComplete();
        if (msg.arg2 == 0) {// 成功
            try {
                ActivityMemberResultEntity memberResultEntity = (ActivityMemberResultEntity) msg.obj;
                if (memberResultEntity == null) {
                    // An empty reply with mPageNo at 0 or above only ends paging. At -1 it shows
                    // the no-data layout and makes the right header button unclickable. The three
                    // checks below share this rule, and none of them changes mPageNo.
                    if (mPageNo >= 0) {
                        mRegisteredMemberRv.setNoMore(true);
                    } else {
                        mRegisteredMemberRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                ActivityMemberPageDataEntity memberPageDataEntity = memberResultEntity.getPaginateData();
                if (memberPageDataEntity == null) {
                    if (mPageNo >= 0) {
                        mRegisteredMemberRv.setNoMore(true);
                    } else {
                        mRegisteredMemberRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                List<ActivityMemberDataEntity> activityTeamMemberResultList = memberPageDataEntity.getActivityTeamMemberResultList();
                if (activityTeamMemberResultList == null || activityTeamMemberResultList.isEmpty()) {
                    if (mPageNo >= 0) {
                        mRegisteredMemberRv.setNoMore(true);
                    } else {
                        mRegisteredMemberRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                // A non-empty page restores the list, hides the no-data layout and makes the right
                // header button clickable again, which undoes an earlier empty first load.
                mRegisteredMemberRv.setVisibility(View.VISIBLE);
                mNoDataLl.setVisibility(View.GONE);
                getRightBtn().setClickable(true);
                if (mRegisteredMemberListAdapter == null) {// 第一次加载adapter为空
                    // The adapter, its click listener and the loading listener are created once.
                    // Later replies, including those after onResume, reuse them.
                    mRegisteredMemberListAdapter = new RegisteredMemberListAdapter(mInstance, activityTeamMemberResultList);
                    mRegisteredMemberListAdapter.setOnItemClickListener(new RegisteredMemberListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActivityMemberDataEntity entity) {
                            // Passes the tapped member's user id, this task id and the
                            // member-manager target to the audit detail screen.
                            Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                            intent.putExtra("userId", entity.getUserId());
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_MEMBER_MANAGER);
                            startActivity(intent);
                        }
                    });
                    mRegisteredMemberRv.setAdapter(mRegisteredMemberListAdapter);
                    mRegisteredMemberRv.setLoadingListener(new XRecyclerView.LoadingListener() {
                        // Pull refresh is disabled in onCreate, so only onLoadMore does any work.
                        @Override
                        public void onRefresh() {

                        }

                        @Override
                        public void onLoadMore() {
                            // Stops once the stored page reaches the page count, for example
                            // mTotalPages 3 and mPageNo 3. With a count of 0 or less it always
                            // sends a request, and an empty reply then ends paging.
                            if (mPageNo >= mTotalPages && mTotalPages > 0) {// 最后一页
                                mPageNo = mTotalPages;
                                mRegisteredMemberRv.setNoMore(true);
                                return;
                            } else {
                                loadMemberData();
                            }
                        }
                    });
                } else {
                    // mPageNo is still -1 only on the first reply after onResume, so the old rows
                    // are replaced. Any later page is appended.
                    if (mPageNo < 0) {// 重置数据
                        mRegisteredMemberListAdapter.resetData(activityTeamMemberResultList);
                        mRegisteredMemberListAdapter.notifyDataSetChanged();
                    } else {
                        mRegisteredMemberListAdapter.addAll(activityTeamMemberResultList);
                        mRegisteredMemberListAdapter.notifyDataSetChanged();
                    }
                }

                // Both values are stored only after a non-empty page is applied. Empty replies and
                // exceptions leave them as they were, so the next request asks for the same page
                // number.
                mTotalPages = memberResultEntity.getTotalPages();
                mPageNo = memberResultEntity.getPageNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
