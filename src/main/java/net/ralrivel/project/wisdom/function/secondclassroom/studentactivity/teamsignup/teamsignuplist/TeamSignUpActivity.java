/*
 * Shows a paged list of teams for one task and role, lets the student apply to join a team, and
 * links to team creation and to invite records. loadData and loadApplyData post async requests
 * whose replies come back through handleMessage, which dispatches on the request tag in arg1 to
 * TeamResultRequest or ApplyRequest. The refresh listener, the load-more listener and the reply
 * handler share the paging state in mPageNo, mIsRefreshed and isFirstLoad. A refresh resets to
 * page 1 and rebuilds the adapter, while a load-more advances the page and appends. Both
 * navigation buttons pass taskId and roleId on and close this screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TeamResultListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.InviteRecordActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist.adapter.TeamSignUpListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 团队报名列表
 */
public class TeamSignUpActivity extends SubFragmentActivity implements IActivityHandleMessage {
    private TeamSignUpActivity mInstance;
    private String mTaskId = "";
    private String mRoleId = "";
    private TextView mCreateTeamTv;//创建团队
    private XRecyclerView mTeamListRv;//团队列表
    /**
     * 1-based page for the next request: pull-up raises it before requesting, and a failed
     * load-more lowers it back.
     */
    private int mPageNo = 1;//当前页码
    private int mPageSize = 10;//要求页面大小
    /**
     * Whether the request in flight is a refresh, so a failed reply knows whether mPageNo must be
     * rolled back.
     */
    private boolean mIsRefreshed;
    private LinearLayout mNoDataLl;
    private TeamSignUpListAdapter mTeamListAdapter;
    /**
     * Read from the intent and only passed on to the invite record screen.
     */
    private int mIsNeedReason;

    /**
     * True means the next successful page replaces the list with a new adapter, false means it is
     * appended; set true on every refresh and false after the first bind.
     */
    private boolean isFirstLoad=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_sign_up);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
        setHeaderTitle(getString(R.string.team_sign_up));
        mInstance=this;
        initRightBtn();
        initSignView();
        // Extras must be read before loadData builds its request map, and the views must exist
        // first because loadData touches the list.
        initIntent();
        loadData(true);
        initOnClick();
    }

    /**
     * 获取Intent传递数据
     */
    private void initIntent() {
        mTaskId=getIntent().getStringExtra("taskId");
        mRoleId=getIntent().getStringExtra("roleId");
        // Falls back to 2 when the caller sent no value; missing string extras leave taskId and
        // roleId null instead of the empty defaults.
        mIsNeedReason=getIntent().getIntExtra("isNeedReason",2);
    }

    private void initSignView() {
        mCreateTeamTv= (TextView) findViewById(R.id.tv_team_sign_up_create_team);
        mTeamListRv= (XRecyclerView) findViewById(R.id.rv_team_sign_up_list);
        mTeamListRv.setLayoutManager(new LinearLayoutManager(this));
        mTeamListRv.setPullRefreshEnabled(true);
        mTeamListRv.setLoadingMoreEnabled(true);
        mTeamListRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFirstLoad=true;
                loadData(true);
            }
        });
        mNoDataLl= (LinearLayout) findViewById(R.id.ll_team_create_sign_up_list_no_data);
    }

    /**
     * 初始化邀请记录的按钮
     */
    private void initRightBtn() {
        getRightBtn().setOnClickListener(this);
        getRightBtn().setTextColor(getResources().getColor(R.color.gray_1b9efc));
        getRightBtn().setText(getResources().getString(R.string.team_sign_up_invite_record));
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.setting_text_size_14));
        // This listener replaces the one set at the top of the method, so a tap opens the invite
        // record screen with the same task, role and reason flag, then closes this one.
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TeamSignUpActivity.this,InviteRecordActivity.class);
                intent.putExtra("taskId",mTaskId);
                intent.putExtra("roleId",mRoleId);
                intent.putExtra("isNeedReason",mIsNeedReason);
                startActivity(intent);
                TeamSignUpActivity.this.finish();
            }
        });
    }

    /**
     * 获取团队报名列表数据
     */
    private void loadData(boolean isRefreshed) {
        mIsRefreshed = isRefreshed;
        // A refresh restarts at page 1 and re-enables load-more, which an earlier end-of-list may
        // have switched off.
        if(mIsRefreshed) {
            mPageNo = 1;
            mTeamListRv.setNoMore(false);
        }
        Map<String,String> map=new HashMap<String,String>();
        map.put("taskId",mTaskId);
        map.put("roleId",mRoleId);
        map.put("pageNo",String.valueOf(mPageNo));
        map.put("pageSize",String.valueOf(mPageSize));
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply arrives on this activity's handler and reaches handleMessage with arg1 set to
        // TEAM_LIST_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_LIST_URI, "1.0",map,getActivityHandler(this), Vars.TEAM_LIST_REQUEST, TeamResultListEntity.class);

    }

    /**
     * 团队申请请求
     */
    private void loadApplyData(String teamId){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> map=new HashMap<String,String>();
        map.put("teamId",teamId);
        map.put("userId",getCurrentUserId());
        // Applies the current user to the chosen team; the reply is tagged
        // TEAM_USER_APPLY_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_USER_APPLY_URI,"1.0",map,getActivityHandler(this),Vars.TEAM_USER_APPLY_REQUEST,CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply closes the loading dialog first; in both handlers, a nonzero arg2 marks a
        // failure with the error text in obj.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.TEAM_LIST_REQUEST:
                //团队列表
                TeamResultRequest(msg);
                break;
            case Vars.TEAM_USER_APPLY_REQUEST:
                //团队申请
                ApplyRequest(msg);
                break;
        }
    }

    /**
     * 加入团队申请
     * @param msg
     */
    private void ApplyRequest(Message msg) {
        if(msg.arg2!= 0){
            String errorMsg = (String) msg.obj;
            Toast.makeText(this,errorMsg,Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(mInstance,"申请加入团队成功",Toast.LENGTH_SHORT).show();
            // A successful application closes the list.
            this.finish();
        }
    }

    private void TeamResultRequest(Message msg) {
        if (msg.arg2 != 0) {
            mTeamListRv.loadMoreComplete();
            mTeamListRv.refreshComplete();
            // Only a failed load-more undoes its page increment, e.g. a failed page 2 puts mPageNo
            // back to 1 so the next pull-up asks for page 2 again.
            if (!mIsRefreshed) {
                mPageNo--;
            }
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                mTeamListRv.loadMoreComplete();
                mTeamListRv.refreshComplete();
                TeamResultListEntity entity = (TeamResultListEntity) msg.obj;
                // Any missing or empty level of the reply shows the no-data view, and this also
                // happens for an empty page reached by load-more.
                if (entity == null) {
                    showNoData();
                    return;
                }
                if (entity.getPaginateData() == null) {
                    showNoData();
                    return;
                }
                if (entity.getPaginateData().getExtraActivityTeamResultList() == null) {
                    showNoData();
                    return;
                }
                if (entity.getPaginateData().getExtraActivityTeamResultList().isEmpty()) {
                    showNoData();
                    return;
                }
                // Captured as final for the load-more listener below; since the listeners are
                // re-registered on each success, they always use the latest total.
                final int mTotalPages = entity.getTotalPages();
                mNoDataLl.setVisibility(View.GONE);
                mTeamListRv.setVisibility(View.VISIBLE);
                //取出数据
                List<TeamResultListEntity.PaginateDataBean.ExtraActivityTeamResultListBean> mData = entity.getPaginateData().getExtraActivityTeamResultList();
                // After a refresh the new page replaces the whole list; otherwise it is appended
                // to the existing adapter data.
                if (isFirstLoad){
                    mTeamListAdapter = new TeamSignUpListAdapter(this, mData);
                    mTeamListRv.setAdapter(mTeamListAdapter);
                    isFirstLoad=false;
                }else {
                    mTeamListAdapter.addData(mData);
                }
                //接口回调申请加入某个团队
                mTeamListAdapter.setOnApplyAddClickListener(new TeamSignUpListAdapter.onApplyAddClickListener() {
                    @Override
                    public void onAddClickListener(int index) {
                        String teamId = mTeamListAdapter.getData().get(index).getTeamId();
                        //请求加入团队申请
                        loadApplyData(teamId);
                    }
                });
                //添加下拉刷新事件
                mTeamListRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        isFirstLoad=true;
                        loadData(true);
                    }
                });
                //添加上拉加载事件
                mTeamListRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Example: with 3 total pages and page 3 shown, mPageNo becomes 4, is
                        // clamped back to 3, the list is marked as having no more, and no request
                        // is sent.
                        mPageNo++;
                        if (mPageNo > mTotalPages) {
                            mPageNo = mTotalPages;
                            mTeamListRv.setNoMore(true);
                            return;
                        }
                        loadData(false);
                    }
                });
            } catch (Exception e) {
                // A failure while binding the reply is only printed, leaving the list as it was.
                e.printStackTrace();
            }
        }

    }

    private void showNoData() {
        mNoDataLl.setVisibility(View.VISIBLE);
        mTeamListRv.setVisibility(View.GONE);
    }

    private void initOnClick() {
        mCreateTeamTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_team_sign_up_create_team:
                Intent intent=new Intent(this,TeamCreateActivity.class);
                intent.putExtra("taskId",mTaskId);
                intent.putExtra("roleId",mRoleId);
                // Unlike the invite record button, only taskId and roleId are passed to team
                // creation before this screen closes.
                startActivity(intent);
                this.finish();
                break;
        }
    }
}
