/*
 * Lists the current user's invitations for a task page by page and lets the user accept or refuse
 * each one, or go to team creation. loadData posts the list request using the shared page number.
 * handleMessage routes replies by request code to the list, accept and refuse handlers. Accepting
 * closes the screen on success, while refusing reloads from page 1, which builds a new adapter.
 * The refresh, load-more and failure paths all change the page number: they raise it, reset it or
 * roll it back.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import net.ralrivel.project.wisdom.entity.TeamInvitationResultListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.adapter.InviteRecordAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class InviteRecordActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * Used as the Context for toasts in the reply handlers.
     */
    private InviteRecordActivity mInstance;
    private XRecyclerView mInViteRecordRv;
    private TextView mCreateTeamTv;


    /**
     * Filled from the Intent in initSignView and sent with each list request; getStringExtra gives
     * null for an absent extra.
     */
    private String mTaskId = "";
    private String mRoleId = "";
    /**
     * One-based page: load-more raises it, refresh and a successful refusal reset it to 1, and a
     * failed or empty later page rolls it back by one.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;

    /**
     * Rebuilt when page 1 arrives and appended to for later pages; the accept and refuse positions
     * index its data.
     */
    private InviteRecordAdapter mInViteRecordAdapter;
    private LinearLayout mNoDataLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_sign_up_invite_record);
        setHeaderTitle(getString(R.string.team_sign_up_invite_record));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mInstance = this;
        // initSignView reads the task and role ids, so it must run before loadData puts them into
        // the request.
        initSignView();
        loadData();
        initOnClick();
    }

    private void initSignView() {
        mTaskId = getIntent().getStringExtra("taskId");
        mRoleId = getIntent().getStringExtra("roleId");

        //创建队伍
        mCreateTeamTv = (TextView) findViewById(R.id.tv_sign_up_invite_record);
        //邀请记录列表
        mInViteRecordRv = (XRecyclerView) findViewById(R.id.rv_team_sign_up_invite_record_list);
        //无数据
        mNoDataLl = (LinearLayout) findViewById(R.id.ll_team_create_sign_up_invite_record_no_data);

        mInViteRecordRv.setLayoutManager(new LinearLayoutManager(this));
        mInViteRecordRv.setPullRefreshEnabled(true);
        mInViteRecordRv.setLoadingMoreEnabled(true);
        // No-more is set until the first page arrives; each reply then decides whether further
        // pages can be loaded.
        mInViteRecordRv.setNoMore(true);
        mInViteRecordRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1; the reply then builds a new adapter.
                mPageNo = 1;
                loadData();
            }
        });
        mInViteRecordRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances the page before requesting it; the reply handler undoes this
                // if the page fails or comes back empty.
                mPageNo++;
                loadData();
            }
        });

    }

    /**
     * Posts one page of invitation records for mPageNo; the reply is routed under
     * Vars.TEAM_INVITATION_LIST_REQUEST.
     */
    private void loadData() {
        //显示加载进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);

        //加载数据
        Map<String, String> params = new HashMap<>();
        //登录者的UserId
        params.put("userId", getCurrentUserId());
        //taskId
        params.put("taskId", mTaskId);
        //RoleId
        params.put("roleId", mRoleId);
        //页码
        params.put("pageNo", String.valueOf(mPageNo));
        //每页条数
        params.put("pageSize", String.valueOf(mPageSize));
        //接口去获取真实的数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_LIST_URI, "1.0", params, this.getActivityHandler(this), Vars.TEAM_INVITATION_LIST_REQUEST, TeamInvitationResultListEntity.class);
    }

    /**
     * Replies are routed by msg.arg1, the code passed with each request: Vars.TEAM_INVITATION_LIST_REQUEST list, Vars.TEAM_INVITATION_AGREE_REQUEST
     * accept, Vars.TEAM_INVITATION_REFUSE_REQUEST refuse. The loading dialog is cancelled first for every reply, failures
     * included.
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        //请求完成，取消进度条
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            //邀请列表
            case Vars.TEAM_INVITATION_LIST_REQUEST:
                TeamInvitationResult(msg);
                break;
            //接受邀请
            case Vars.TEAM_INVITATION_AGREE_REQUEST:
                acceptInviteRequest(msg);
                break;
            //拒绝邀请
            case Vars.TEAM_INVITATION_REFUSE_REQUEST:
                refuseInviteRequest(msg);
                break;
            default:
                break;
        }
    }

    private void TeamInvitationResult(Message msg) {
        // Both indicators stop before the outcome is checked, so neither keeps spinning after a
        // failure.
        mInViteRecordRv.refreshComplete();
        mInViteRecordRv.loadMoreComplete();
        if (msg.arg2 != 0) {
            // Only a page above 1 is rolled back, so a failed first page leaves mPageNo at 1.
            if (mPageNo > 1) {
                mPageNo--;
            }
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TeamInvitationResultListEntity entity = (TeamInvitationResultListEntity) msg.obj;
                // A null entity, null paginate data, null list or empty list all go to showNoData,
                // which handles page 1 and later pages differently.
                if (entity == null) {
                    showNoData();
                    return;
                }
                //邀请列表
                if (entity.getPaginateData() == null) {
                    showNoData();
                    return;
                }
                if (entity.getPaginateData().getActivityTeamInvitationResultList() == null) {
                    showNoData();
                    return;
                }
                if (entity.getPaginateData().getActivityTeamInvitationResultList().isEmpty()) {
                    showNoData();
                    return;
                }

                mNoDataLl.setVisibility(View.GONE);
                mInViteRecordRv.setVisibility(View.VISIBLE);

                List<TeamInvitationResultListEntity.PaginateDataBean.ActivityTeamInvitationResultListBean> list = entity.getPaginateData().getActivityTeamInvitationResultList();
                // A short page marks the end. With pageSize 10, a page of 7 rows sets no-more; a
                // page of exactly 10 keeps load-more enabled, and the next page may then come back
                // empty.
                mInViteRecordRv.setNoMore(list.size() < mPageSize);
                // Later pages are added to the list returned by getData and the view is redrawn;
                // the existing accept and refuse listeners stay in place.
                if (mPageNo > 1 && mInViteRecordAdapter != null) {
                    mInViteRecordAdapter.getData().addAll(list);
                    mInViteRecordAdapter.notifyDataSetChanged();
                    return;
                }
                // The first page builds a new adapter, so the list is replaced; later pages are appended.
                // The reload after a refusal relies on this.
                mInViteRecordAdapter = new InviteRecordAdapter(this, list);
                mInViteRecordRv.setAdapter(mInViteRecordAdapter);

                //点击接受和拒绝
                mInViteRecordAdapter.setOnAcceptOrRefuseClickListener(new InviteRecordAdapter.onAcceptOrRefuseClickListener() {
                    @Override
                    public void onAcceptClickListener(int position) {
                        acceptInvite(position);
                    }

                    @Override
                    public void onRefuseClickListener(int position) {
                        refuseInvite(position);
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * On page 1, an empty result shows the empty view. On a later page, it means the previous page
     * was the last: the page goes back by one, the footer shows no more, and the loaded rows stay
     * visible. For example, an empty page 3 sets mPageNo to 2.
     */
    private void showNoData() {
        if (mPageNo > 1) {
            mPageNo--;
            mInViteRecordRv.setNoMore(true);
            return;
        }
        mNoDataLl.setVisibility(View.VISIBLE);
        mInViteRecordRv.setVisibility(View.GONE);
    }

    /**
     * Takes every id for the accept request from the tapped record itself, not from the Intent,
     * and posts it under Vars.TEAM_INVITATION_AGREE_REQUEST.
     */
    private void acceptInvite(int position) {
        //被邀请者的Id
        String inviteeId = mInViteRecordAdapter.getData().get(position).getInviteeId();
        //队伍活动Id
        String activityId = mInViteRecordAdapter.getData().get(position).getActivityId();
        //TeamId
        String teamId = mInViteRecordAdapter.getData().get(position).getTeamId();
        //活动角色
        String activityRoleId = mInViteRecordAdapter.getData().get(position).getActivityRoleId();
        //邀请Id
        String activityTeamInvitationId = mInViteRecordAdapter.getData().get(position).getActivityTeamInvitationId();
        //任务Id
        String taskId = mInViteRecordAdapter.getData().get(position).getTaskId();
        //邀请人的角色Id
        String roleId = mInViteRecordAdapter.getData().get(position).getRoleId();
        //显示加载进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);

        //加载数据
        Map<String, String> params = new HashMap<>();
        //活动邀请ID
        params.put("activityTeamInvitationId", activityTeamInvitationId);
        //被邀请者的ID
        params.put("inviteeId", inviteeId);
        //活动角色Id
        params.put("activityRoleId", activityRoleId);
        //邀请人的角色Id
        params.put("roleId", roleId);
        //任务Id
        params.put("taskId", taskId);
        //TeamId
        params.put("teamId", teamId);
        //活动Id
        params.put("activityId", activityId);
        //接口去获取真实的数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_AGREE_URI, "1.0", params, this.getActivityHandler(this), Vars.TEAM_INVITATION_AGREE_REQUEST, CommonEntity.class);
    }

    /**
     * On success, shows a toast and closes this screen without reloading. On failure, shows the
     * message from msg.obj and stays open.
     */
    private void acceptInviteRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                CommonEntity entity = (CommonEntity) msg.obj;
                Toast.makeText(mInstance, getString(R.string.team_create_accept_invite), Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Refusing needs only the invitation, invitee and team ids from the tapped record; the reply
     * is routed under Vars.TEAM_INVITATION_REFUSE_REQUEST.
     */
    private void refuseInvite(int position) {
        //被邀请的ID
        String inviteeId = mInViteRecordAdapter.getData().get(position).getInviteeId();
        //邀请Id
        String activityTeamInvitationId = mInViteRecordAdapter.getData().get(position).getActivityTeamInvitationId();
        //队伍Id
        String teamId = mInViteRecordAdapter.getData().get(position).getTeamId();
        //显示加载进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);

        //加载数据
        Map<String, String> params = new HashMap<>();
        //活动邀请Id
        params.put("activityTeamInvitationId", activityTeamInvitationId);
        //被邀请者ID
        params.put("inviteeId", inviteeId);
        //队伍Id
        params.put("teamId", teamId);
        //接口去获取真实的数据
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_REFUSE_URI, "1.0", params, this.getActivityHandler(this), Vars.TEAM_INVITATION_REFUSE_REQUEST, CommonEntity.class);
    }

    /**
     * After a successful refusal, the list is fetched again from page 1 and rebuilt from the
     * server's reply rather than edited locally.
     */
    private void refuseInviteRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                CommonEntity entity = (CommonEntity) msg.obj;
                Toast.makeText(mInstance, getString(R.string.team_create_refuse_invite), Toast.LENGTH_SHORT).show();
                mPageNo = 1;
                loadData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The create-team text is routed to onClick below.
     */
    private void initOnClick() {
        mCreateTeamTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //点击创建队伍，跳到创建队伍界面
            case R.id.tv_sign_up_invite_record:
                // Passes the task and role ids on to team creation; this screen is not finished,
                // so it stays in the back stack.
                Intent intent = new Intent(this, TeamCreateActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("roleId", mRoleId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
