/*
 * Shows the members of one team on an audit screen. The team and task ids arrive in the launching
 * intent, and each resume posts the team id to the team user list endpoint. The reply returns on
 * the UI thread through the handler, which fills the RecyclerView or shows the empty view. Tapping
 * a member opens the member audit detail screen with that user's id, the task id and a constant
 * marking that it came from team audit. The task id is never sent in the request; it is only
 * passed on to the detail screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityTeamUserListResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamUserResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit.adapter.TeamAuditDetailMemberListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TeamAuditDetailMemberActivity extends SubFragmentActivity {

    /**
     * Kept so the anonymous handler and the click listener can use this activity as a Context.
     */
    private TeamAuditDetailMemberActivity mInstance;

    private RecyclerView mMemberRv;
    private LinearLayout mNoDataLl;

    private String mTeamId;
    private String mTaskId;

    /**
     * Receives the async request result on the main thread. arg1 carries the request code passed
     * to sendAsyncPostRequest, so only the team user list reply is routed on. The loading dialog
     * is dismissed for every message, whatever its code.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1){
                case Vars.EXTRA_ACTIVITY_TEAM_USERLIST_REQUEST:
                    loadTeamMemberResultData(msg);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.team_audit_detail_member_title)));
        setContentView(R.layout.activity_team_audit_detail_member);
        // Either extra is null if the caller omits it; the team id is put into the request as it
        // is.
        mTeamId = getIntent().getStringExtra("teamId");
        mTaskId = getIntent().getStringExtra("taskId");

        mMemberRv = (RecyclerView) findViewById(R.id.team_audit_detail_member_rv);
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mNoDataLl = (LinearLayout) findViewById(R.id.team_audit_detail_member_no_data_ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again each time the screen returns
        // to the foreground, for example after closing the member detail screen. The list
        // therefore shows the server state again.
        loadTeamMemberData();
    }

    /**
     * 加载团队成员
     */
    private void loadTeamMemberData(){
        LoadingProgressDialog.showLoadingProgressDialog(TeamAuditDetailMemberActivity.this);
        Map<String,String> params = new HashMap<String,String>();
        params.put("teamId", mTeamId);
        WisdomHttpUtil
                .sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_USERLIST_URI,
                        "1.0", params, handler,
                        Vars.EXTRA_ACTIVITY_TEAM_USERLIST_REQUEST, ActivityTeamUserListResultEntity.class);
    }

    /**
     * 加载团队成员返回数据
     * @param msg
     */
    private void loadTeamMemberResultData(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        // A nonzero arg2 is treated as failure, with obj holding the error text to toast. Zero
        // means obj holds the parsed result entity.
        if (msg.arg2 != 0) {
            String error = (String) msg.obj;
            Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
        } else {//加载数据成功
            try {
                ActivityTeamUserListResultEntity result = (ActivityTeamUserListResultEntity) msg.obj;
                // A null result and a null or empty member list both switch to the no-data view
                // and return before setAdapter, so any earlier adapter stays attached but hidden.
                if (result == null) {
                    mMemberRv.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                List<ActivityTeamUserResultEntity> memberList = result.getTeamUserList();
                if (memberList == null || memberList.isEmpty()) {
                    mMemberRv.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mMemberRv.setVisibility(View.VISIBLE);
                    mNoDataLl.setVisibility(View.GONE);
                }
                // A new adapter is built on every successful load, so both the list and the click
                // listener are replaced rather than updated.
                TeamAuditDetailMemberListAdapter teamAuditDetailMemberListAdapter = new TeamAuditDetailMemberListAdapter(this, result.getTeamUserList());

                teamAuditDetailMemberListAdapter.setOnItemClickListener(new TeamAuditDetailMemberListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActivityTeamUserResultEntity entity) {
                        Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                        intent.putExtra("userId", entity.getUserId());
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_TEAM_AUDIT_MEMBER);
                        startActivity(intent);
                    }
                });

                mMemberRv.setAdapter(teamAuditDetailMemberListAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
