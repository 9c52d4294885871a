/*
 * Shows the current user's sign-in history as an expandable list that is fetched page by page,
 * with one group per map key and that key's records as its children. onCreate builds the views and
 * empty lists, then loadData posts pageNo, pageSize and userId. The reply comes back through
 * mHandler to userRollCallHistory, which appends the page's entries to the shared parent and child
 * lists and builds a new adapter over them. The list's load-more callback advances mPageNo and
 * calls loadData again until it passes the reply's total page count, so mPageNo must stay in step
 * with the rows shown.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserActiveHomeRollcallHistory;
import net.ralrivel.project.wisdom.entity.UserRollcallHistory;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 全部课程 签到记录   （ActivityHome的）
 *
 */
public class ActiveHomeSignedHistoryActivity extends SubFragmentActivity{
    /**
     * List view with load-more support; initView configures it and each successful reply
     * re-attaches its adapter and load-more listener.
     */
    private SExpandableListView mSignedHistoryELv;
    /**
     * Parallel with the child list: index i here is a group title and index i there holds that
     * group's records.
     */
    private List<String> mUserRollCallHistoryParentData;
    /**
     * Only ever appended to, alongside the parent list, so both keep the rows of every page loaded
     * so far.
     */
    private List<List<UserRollcallHistory>> mUserRollCallHistoryChildData;
    private ActiveHomeSignedHistoryAdapter mAdapter;
    private String mTaskId;
    private String mActivityId;
    private LinearLayout mNoDataLayout;
    /**
     * 1-based page requested next; onLoadMore raises it before calling loadData, and a failed
     * later page lowers it again.
     */
    private int mPageNo = 1;
    /**
     * Sent as pageSize on every request; the load-more check compares the total count against the
     * same value, 10.
     */
    private int mPageSize = 10;
    /**
     * Every reply first closes the loading dialog. Only replies tagged Vars.TEACHER_USER_TOTAL_ROLLCALL_HISTORY_REQUEST, the request code
     * that loadData sends, reach userRollCallHistory.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            if(msg.arg1 == Vars.TEACHER_USER_TOTAL_ROLLCALL_HISTORY_REQUEST){
                //教师端: 用户所有签到记录
                userRollCallHistory(msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_signed_history);
        setControlVisible(
                View.GONE,       //是否显示头部控件
                View.VISIBLE,    //是否显示头部控件--返回按钮
                View.GONE,       //是否显示头部控件--拍照按钮
                View.VISIBLE,    //是否显示头部控件--标题
                View.GONE,       //是否显示头部控件--头像控件
                View.GONE);      //是否显示头部控件--搜索控件
        setHeaderTitle(String.format(getString(R.string.student_sign_history)));
        initView();
        initData();
        loadData();
    }

    public void initView() {
        mSignedHistoryELv = (SExpandableListView) findViewById(R.id.elv_signedhistory);
        mNoDataLayout = (LinearLayout) findViewById(R.id.ll_stu_sign_history_no_data);
        // Load-more starts enabled with pull-to-refresh off; the first reply turns load-more off
        // again when the total count is 10 or less.
        mSignedHistoryELv.setLoadingMoreEnabled(true);
        mSignedHistoryELv.setPullRefreshEnabled(false);
    }

    public void initData() {
        mUserRollCallHistoryParentData = new ArrayList<>();
        mUserRollCallHistoryChildData = new ArrayList<>();
    }

    public void loadData() {
        // Closed by mHandler when the reply arrives, whether it succeeded or failed.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("pageSize",String.valueOf(mPageSize));
        postParams.put("pageNo",String.valueOf(mPageNo));
        postParams.put("userId",UserManager.getInstance().getCurrentUser().getUserId());
        // The request code is echoed back in arg1 so mHandler can route the reply, which is parsed
        // into UserActiveHomeRollcallHistory.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_USER_TOTAL_ROLLCALL_HISTORY_URI,
                "1.0",
                postParams,mHandler,
                Vars.TEACHER_USER_TOTAL_ROLLCALL_HISTORY_REQUEST,
                UserActiveHomeRollcallHistory.class);
    }

    public void userRollCallHistory(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // A non-zero arg2 marks a failed request. obj then holds the error text, which is shown as
        // a toast. A failed later page steps mPageNo back and keeps the rows; a failed first page
        // shows the empty layout.
        if(msg.arg2 != 0){
            String message = (String) msg.obj;
            if(mPageNo > 1){
                mPageNo -= 1;
            } else {
                mNoDataLayout.setVisibility(View.VISIBLE);
                mSignedHistoryELv.setVisibility(View.INVISIBLE);
            }
            Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }else {

            try {
                // Final so the load-more listener below can read this reply's total page count.
                final UserActiveHomeRollcallHistory RollCallHistoryEntity = (UserActiveHomeRollcallHistory) msg.obj;
                if (null == RollCallHistoryEntity) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mSignedHistoryELv.setVisibility(View.INVISIBLE);
                    return;
                }

                // Empty page data shows the empty layout and returns before the listener below is
                // set, so any listener set by an earlier reply stays in place.
                if(null == RollCallHistoryEntity.getPaginateData() || RollCallHistoryEntity.getPaginateData().isEmpty()){
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mSignedHistoryELv.setVisibility(View.INVISIBLE);
                    return;
                }

                Map<String, List<UserRollcallHistory>> map = RollCallHistoryEntity.getPaginateData();

                if (null == map || map.isEmpty()) {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mSignedHistoryELv.setVisibility(View.INVISIBLE);
                } else {
                    mNoDataLayout.setVisibility(View.INVISIBLE);
                    mSignedHistoryELv.setVisibility(View.VISIBLE);
                    // Appends rather than replaces: if page 1 yields keys A and B they become
                    // groups 0 and 1, and a key C on page 2 becomes group 2; a key repeated on a
                    // later page becomes a second group with the same title.
                    for (Map.Entry<String, List<UserRollcallHistory>> m : map.entrySet()) {
                        mUserRollCallHistoryParentData.add(m.getKey());
                        mUserRollCallHistoryChildData.add(m.getValue());
                    }



                    // A new adapter over the same growing lists, so it shows every page loaded so
                    // far.
                    mAdapter = new ActiveHomeSignedHistoryAdapter(mUserRollCallHistoryParentData,mUserRollCallHistoryChildData,ActiveHomeSignedHistoryActivity.this);
                    mSignedHistoryELv.setGroupIndicator(null);
                    // Returning true consumes group clicks, so the list cannot collapse the groups
                    // expanded below.
                    mSignedHistoryELv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    mSignedHistoryELv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // Returning false leaves child clicks unhandled.
                            return false;
                        }
                    });

                    mSignedHistoryELv.setAdapter(mAdapter);
                    // Expands every group so all records are visible without tapping.
                    for(int i = 0; i < mAdapter.getGroupCount(); i++){
                        mSignedHistoryELv.expandGroup(i);
                    }
                }

                // A total of 10 or less fits on one page of size 10, so load-more is turned off.
                if (RollCallHistoryEntity.getTotalCount() > 10) {
                    mSignedHistoryELv.setLoadingMoreEnabled(true);
                } else {
                    mSignedHistoryELv.setLoadingMoreEnabled(false);
                }

                //加载更多
                mSignedHistoryELv.setmLoadingListener(new SExpandableListView.LoadingListener() {


                    @Override
                    public void onLoadMore() {

                        // With totalPages 3, a call at mPageNo 2 moves to 3 and loads page 3; a
                        // call at mPageNo 3 moves to 4, which exceeds 3, so mPageNo returns to 3,
                        // the list is marked as having no more, and a toast is shown.
                        mPageNo += 1;
                        if(mPageNo>RollCallHistoryEntity.getTotalPages()){
                            mPageNo = RollCallHistoryEntity.getTotalPages();
                            mSignedHistoryELv.setNoMore(true);
                            Toast.makeText(ActiveHomeSignedHistoryActivity.this,"没有更多了",Toast.LENGTH_SHORT).show();
                        } else {
                            mSignedHistoryELv.setNoMore(false);
                            loadData();
                        }
                    }

                    @Override
                    public void onRefresh() {
                    }

                });

            }catch (Exception e){
                // A parse, cast or view error ends up here with a generic toast; mPageNo is not
                // stepped back on this path.
                e.printStackTrace();
                Toast.makeText(WisdomApplication.getInstance(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
