/*
 * Shows a team leader the users invited to a team: it reads the team and task ids from the
 * starting Intent, posts the team id to the invited-user-list endpoint and renders the reply
 * through InviteAdapter. The HTTP reply comes back as a Message to handleMessage, which uses arg1
 * to choose the request and hands it to userListRequest. userListRequest either shows an error
 * toast, shows the no-data layout, or builds the adapter and wires its two callbacks. Tapping a
 * row opens MemberAuditDetailActivity for that user with the stored task id.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TeamInvitedUserListEntity;
import net.ralrivel.project.wisdom.entity.TeamInvitedUserResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.adapter.InviteAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Function:队伍邀请——队长授权用户界面
 *
 */
public class InviteRecordTeamLeaderActivity extends SubFragmentActivity implements IActivityHandleMessage{

    /**
     * The anonymous listeners below use this as the Intent context, because inside them this means
     * the listener and not the activity.
     */
    private InviteRecordTeamLeaderActivity mInstance; //当前Activity实例
    @BindView(R.id.rv_team_sign_up_leader_record_invite)
    XRecyclerView mInviteListRv;//邀请列表
    @BindView(R.id.ll_team_team_sign_up_leader_record_invite_no_data)
    LinearLayout mNoDataLl; //无数据布局
    private InviteAdapter mInviteAdapter; //邀请适配器
    /**
     * Written by the adapter's invite callback with the tapped row's position.
     */
    private int mInvitePos; //邀请列表的位置

    /**
     * getStringExtra returns null when an extra is missing, so initIntent can replace these empty
     * defaults with null.
     */
    private String mTeamId = "";
    private String mTaskId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_sign_up_team_leader_invite_record);
        setHeaderTitle(getString(R.string.team_sign_up_invite));
        // Has to run after setContentView, or the bound views would not exist yet.
        ButterKnife.bind(this);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mInstance = this;
        initInviteView();
        // Must come before loadData, which reads mTeamId when it builds the request.
        initIntent();
        loadData();
    }

    private void initInviteView() {
        // Looks the list up again by the same id that ButterKnife bound, then sets a vertical
        // linear layout. Pull-to-refresh and load-more are both off, so a screen shows one
        // request's result.
        mInviteListRv = (XRecyclerView) findViewById(R.id.rv_team_sign_up_leader_record_invite);
        mInviteListRv.setLayoutManager(new LinearLayoutManager(this));
        mInviteListRv.setPullRefreshEnabled(false);//禁用下拉刷新
        mInviteListRv.setLoadingMoreEnabled(false);//禁用加载
        mInviteListRv.setLoadingMoreProgressStyle(22);
    }

    private void initIntent(){
        mTeamId = getIntent().getStringExtra("teamId");
        mTaskId = getIntent().getStringExtra("taskId");
    }

    /**
     * Shows a loading dialog that handleMessage closes on any reply. The request code Vars.TEAM_INVITATION_INVITED_USER_LIST_REQUEST tags
     * the reply and must match the case in handleMessage.
     */
    private void loadData(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The request carries only teamId, and mTaskId is kept only for the detail screen opened
        // from a row.
        Map<String, String> requestData = new HashMap<>();
        requestData.put("teamId", mTeamId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_INVITATION_INVITED_USER_LIST_URI, "1.0", requestData,
                getActivityHandler(this), Vars.TEAM_INVITATION_INVITED_USER_LIST_REQUEST, TeamInvitedUserListEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code that loadData passed in. Any other code only closes the
        // dialog above.
        switch (msg.arg1){
            case Vars.TEAM_INVITATION_INVITED_USER_LIST_REQUEST:
                userListRequest(msg);
                break;

        }

    }

    private void userListRequest(Message msg){
        // A nonzero arg2 marks a failed request, and obj then holds the message text shown in the
        // toast. Zero means obj holds the parsed entity.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            TeamInvitedUserListEntity teamInvitedUserListEntity = null;
            try {
                teamInvitedUserListEntity = (TeamInvitedUserListEntity) msg.obj;
                // A null reply body and a null result list, checked next, both show the no-data
                // layout in place of the list.
                if(teamInvitedUserListEntity == null){
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mInviteListRv.setVisibility(View.GONE);
                    return;
                }
                if(teamInvitedUserListEntity.getTeamInvitedUserResult() == null){
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mInviteListRv.setVisibility(View.GONE);
                    return;
                }
                // A non-null but empty list gets here too, so it shows an empty list and not the
                // no-data layout.
                mNoDataLl.setVisibility(View.GONE);
                mInviteListRv.setVisibility(View.VISIBLE);
                List<TeamInvitedUserResultEntity> teamInvitedUserResultEntities = teamInvitedUserListEntity.getTeamInvitedUserResult();
                // A new adapter is built on every successful reply, and it wraps the entity's own
                // list.
                mInviteAdapter = new InviteAdapter(this, teamInvitedUserResultEntities);
                mInviteListRv.setAdapter(mInviteAdapter);
                // Invite taps report a position, and this listener only records it.
                mInviteAdapter.setOnInviteClickListener(new InviteAdapter.OnInviteClickListener() {
                    @Override
                    public void onInviteClickListener(int position) {
                        mInvitePos = position;

                    }
                });
                mInviteAdapter.setOnItemClickListener(new InviteAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(TeamInvitedUserResultEntity entity) {
                        // taskId is the one read from the Intent, and comTarget tells the detail
                        // screen it was opened for an invited user.
                        Intent mIntent = new Intent(mInstance,MemberAuditDetailActivity.class);
                        mIntent.putExtra("userId",entity.getUserId());
                        mIntent.putExtra("taskId",mTaskId);
                        mIntent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_INVITED_DETAIL);
                        startActivity(mIntent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases of its own, so every click is handled by the superclass.
        super.onClick(v);
        switch (v.getId()) {
        }
    }
}
