/*
 * Shows one team's audit detail and lets the reviewer pass or reject the team. onCreate reads the
 * team, task and role ids, the audit state and the entry source from the intent, builds the views,
 * then posts an async request for the team detail. Every network reply comes back through one
 * Handler that closes the loading dialog and dispatches on msg.arg1. A nonzero arg2 marks a
 * failure whose obj is a message string. Pass posts the audited state at once; reject first
 * fetches the default reasons and shows a dialog, whose confirm posts the unpassed state with the
 * chosen reason, and a successful update finishes the activity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityTeamStateEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamDetailResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamWorkDetailAttachmentResultEntity;
import net.ralrivel.project.wisdom.entity.DefaultMessageResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.adapter.TeamAuditDetailPartMemberListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.adapter.TeamAuditDetailWorksListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit.TeamAuditDetailMemberActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.AuditReasonDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 审核详情页
 */
public class TeamAuditDetailActivity extends SubFragmentActivity implements View.OnClickListener{

    /** 加载报名团队详情 */
    private static final int LOAD_TEAM = 590724;
    /** 加载审核不通过原因 */
    private static final int LOAD_AUDIT_REASON = 590721;
    /** 审核 */
    private static final int UPDATE_TEAM_AUDIT_STATE = 590726;
    
    /** 来源 */
    public static int COM_TARGET_TEAM_MANAGER = 1;
    /**
     * Compared against the "comTarget" extra. Source 1 is the default when the extra is absent.
     * These are public, non-final statics.
     */
    public static int COM_TARGET_NEW_TEAM_AUDIT = 2;
    
    /** 团队Id */
    private String mTeamId;
    /** 更新状态需要 */
    private String mTaskId;
    /**
     * Sent with every audit update. mTaskId is also forwarded to the member page.
     */
    private String mRoleId;
    /** 来源 */
    private int mComTarget;
    
    /**
     * Read from the "auditState" extra, defaulting to 0. It is used only to decide whether the
     * pass/reject bar is shown.
     */
    private int mAuditState;
    
    /** 团队组长名称 */
    private TextView mTeamLeaderNameTv;
    /** 团队成员 */
    private GridViewForScrollView mTeamMemberGv;
    /** 团队成员rl */
    private RelativeLayout mTeamMemberRl;
    /** 团队介绍 */
    private TextView mIntroductionContentTv;
    /** 报名原因Ll */
    private LinearLayout mReasonLl;
    /** 报名原因 */
    private TextView mReasonTv;
    /** 作品Ll */
    private LinearLayout mWorksLl;
    /** 作品名称 */
    private TextView mWorksNameTv;
    /** 作品领域 */
    private TextView mFieldNameTv;
    /** 作品介绍 */
    private TextView mWorksIntroductionNameTv;
    /** 作品附件 */
    private RecyclerView mRvWorksAttach;
    
    /**
     * Holds the pass and reject buttons. Its visibility is set once, at the end of initView, and
     * never changed afterwards.
     */
    private LinearLayout mBottomLl;
    private Button mPassBtn;
    private Button mRejectBtn;
    
    /**
     * Used as the Context for toasts raised from handler callbacks.
     */
    private TeamAuditDetailActivity mInstance;
    /**
     * Created on the first non-empty reason load and reused after that. It is dismissed once an
     * audit update succeeds.
     */
    private AuditReasonDialog mAuditReasonDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_team_audit_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.team_audit_detail_title);
        // Missing extras leave the ids null. A missing auditState becomes 0, and a missing
        // comTarget falls back to the team manager source, which hides the audit buttons.
        mTeamId = getIntent().getStringExtra("teamId");
        mTaskId = getIntent().getStringExtra("taskId");
        mRoleId = getIntent().getStringExtra("roleId");
        mAuditState = getIntent().getIntExtra("auditState", 0);
        mComTarget = getIntent().getIntExtra("comTarget", COM_TARGET_TEAM_MANAGER);
        
        // Must run after mComTarget and mAuditState are read, because button visibility depends on
        // them. It must also run before loadTeamData, since the reply handler writes into these
        // views.
        initView();
        loadTeamData();
    }
    /**
     * 加载团队详情
     */
    private void loadTeamData(){
        // Each request shows the loading dialog first. The handler cancels it for every reply,
        // success or failure.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("teamId", mTeamId);
        // The reply reaches the handler with arg1 set to LOAD_TEAM and obj parsed as
        // ActivityTeamDetailResultEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_DETAIL_URI, "1.0", keyMap, handler, LOAD_TEAM, ActivityTeamDetailResultEntity.class);
    }
    private void initView() {
        mTeamLeaderNameTv = (TextView) findViewById(R.id.team_audit_detail_team_leader_name_tv);
        mTeamMemberRl = (RelativeLayout) findViewById(R.id.team_audit_detail_team_member_rl);
        mTeamMemberRl.setOnClickListener(this);
        mTeamMemberGv = (GridViewForScrollView) findViewById(R.id.team_audit_detail_team_member_gv);
        // The grid is made non-interactive. The member page opens only through the click listener
        // on the surrounding mTeamMemberRl.
        mTeamMemberGv.setClickable(false);
        mTeamMemberGv.setPressed(false);
        mTeamMemberGv.setEnabled(false);
        mIntroductionContentTv = (TextView) findViewById(R.id.team_audit_detail_introduction_content_tv);
        mReasonLl = (LinearLayout) findViewById(R.id.team_audit_detail_reason_ll);
        mReasonTv = (TextView) findViewById(R.id.team_audit_detail_reason_tv);
        mWorksLl = (LinearLayout) findViewById(R.id.team_audit_detail_works_ll);
        mWorksNameTv = (TextView) findViewById(R.id.team_audit_detail_works_name_tv);
        mFieldNameTv = (TextView) findViewById(R.id.team_audit_detail_works_field_name_tv);
        mWorksIntroductionNameTv = (TextView) findViewById(R.id.team_audit_detail_works_introduction_name_tv);
        mRvWorksAttach = (RecyclerView) findViewById(R.id.team_audit_detail_works_attach_rv);
        // A RecyclerView lays out nothing without a layout manager, so this is set before any
        // adapter arrives.
        mRvWorksAttach.setLayoutManager(new LinearLayoutManager(TeamAuditDetailActivity.this));
       
        // Visibility example from the expression below: comTarget 1 gives GONE. comTarget 2 with
        // an UnPassed state gives GONE. comTarget 2 with any other state, or any comTarget other
        // than 1 or 2, gives VISIBLE.
        mBottomLl = (LinearLayout) findViewById(R.id.team_audit_detail_btn_ll);
        mPassBtn = (Button) findViewById(R.id.team_audit_detail_pass_btn);
        mPassBtn.setOnClickListener(this);
        mRejectBtn = (Button) findViewById(R.id.team_audit_detail_reject_btn);
        mRejectBtn.setOnClickListener(this);
        // 团队管理入口或未通过的新团队审核时隐藏审核按钮
        mBottomLl.setVisibility((mComTarget == COM_TARGET_TEAM_MANAGER ||
                (mComTarget == COM_TARGET_NEW_TEAM_AUDIT && mAuditState == ExtraActivityTeamStateEnum.UnPassed.getValue()))
                ? View.GONE : View.VISIBLE);
        
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Independent id checks. A given view matches at most one of them.
        if (v.getId() == R.id.team_audit_detail_team_member_rl){
            // The member page receives teamId and taskId but not roleId.
            Intent intent = new Intent(TeamAuditDetailActivity.this, TeamAuditDetailMemberActivity.class);
            intent.putExtra("teamId", mTeamId);
            intent.putExtra("taskId", mTaskId);
            startActivity(intent);
        }
        if (v.getId() == R.id.team_audit_detail_pass_btn){
            // Passing sends the Audited value with a null auditMessage, and no reason dialog is
            // involved.
            updateTeamAuditState(ExtraActivityTeamStateEnum.Audited.getValue(), null);
        }
        if (v.getId() == R.id.team_audit_detail_reject_btn){
            // 加载不通过原因
            loadAuditReason();
        }
    }
    /**
     * 审核 ： 通过 不通过
     */
    private void updateTeamAuditState(int auditState, String auditMessage){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("teamId", mTeamId);
        keyMap.put("taskId", mTaskId);
        // The int state is sent as its decimal string, since every request parameter is a String.
        keyMap.put("auditState", String.valueOf(auditState));
        keyMap.put("roleId", mRoleId);
        keyMap.put("auditMessage", auditMessage);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAMAUDIT_URI, "1.0", keyMap, handler, UPDATE_TEAM_AUDIT_STATE, CommonEntity.class);
    }
    /**
     * 加载审核不通过原因
     */
    private void loadAuditReason(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("type", String.valueOf(2));
        // The TypeToken makes the reply parse into a List<DefaultMessageResultEntity>, which
        // loadAuditReasonData then casts back.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_URI, "1.0", keyMap, handler, LOAD_AUDIT_REASON, new TypeToken<List<DefaultMessageResultEntity>>() {});
    }
    
    /**
     * Created without an explicit Looper, so it is bound to the thread constructing the activity.
     * That is why the result methods can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the loading dialog closes even for an unrecognised arg1.
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 is the request code that was passed to sendAsyncPostRequest, which routes each
            // reply to its own handler method.
            switch (msg.arg1) {
                case LOAD_AUDIT_REASON:
                    loadAuditReasonData(msg);
                    break;
                case UPDATE_TEAM_AUDIT_STATE:
                    updateTeamAuditStateResultData(msg);
                    break;
                case LOAD_TEAM:
                    loadTeamResultData(msg);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 加载团队详情结果数据
     * @param msg
     */
    private void loadTeamResultData(Message msg) {
        // On failure only a toast appears, and the views keep their layout defaults.
        if (msg.arg2 != 0) {
            String message = (String)msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActivityTeamDetailResultEntity data = (ActivityTeamDetailResultEntity)msg.obj;
                // A null result leaves every field at its layout default.
                if(data == null){
                    return;
                }
                mTeamLeaderNameTv.setText(data.getTeamLeaderName());
                TeamAuditDetailPartMemberListAdapter adapter = new TeamAuditDetailPartMemberListAdapter(TeamAuditDetailActivity.this, data.getTeamUserList());
                mTeamMemberGv.setAdapter(adapter);
                mIntroductionContentTv.setText(data.getDescription());
                String signupReason =  data.getSignUpReason();
                // The reason block is only ever made visible here, never hidden. With an empty
                // reason it keeps whatever visibility the layout gives it.
                if(StringUtil.isNotEmpty(signupReason)){
                    mReasonLl.setVisibility(View.VISIBLE);
                    mReasonTv.setText(signupReason);
                }
                String worksName = data.getWorkName();
                List<ActivityTeamWorkDetailAttachmentResultEntity> worksAttachList = data.getWorkAttachmentList();
                // The works section needs both a non-empty name and at least one attachment. If
                // either is missing, the whole section is hidden and the rest of the method is
                // skipped.
                if(StringUtil.isEmpty(worksName) || worksAttachList == null || worksAttachList.isEmpty()){
                    mWorksLl.setVisibility(View.GONE);
                    return;
                }
                mWorksLl.setVisibility(View.VISIBLE);
                mWorksNameTv.setText(worksName);
                mFieldNameTv.setText(getWorksFieldName(data.getWorkLabelNams()));
                mWorksIntroductionNameTv.setText(data.getWorkDescription());
                // 附件
                TeamAuditDetailWorksListAdapter worksAdapter = new TeamAuditDetailWorksListAdapter(TeamAuditDetailActivity.this, worksAttachList);
                // Tapping an attachment passes its URL to openDocument. A null item is ignored.
                worksAdapter.setOnItemClickListener(new TeamAuditDetailWorksListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActivityTeamWorkDetailAttachmentResultEntity item) {
                        if(item == null){
                            return;
                        }
                        openDocument(item.getAttachmentUrl());
                    }
                });
                mRvWorksAttach.setAdapter(worksAdapter);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /** 获取作品领域的名字 */
    private String getWorksFieldName(List<String> list) {
        // A null or empty label list yields an empty field name.
        if (list == null || list.isEmpty()) {
            return "";
        }
        // Example: ["A", "B", "C"] builds "A  B  C". The flag keeps the two-space separator off
        // the front of the string.
        boolean isFirst = true;
        StringBuilder builder = new StringBuilder();
        for (String label : list) {
            if (!isFirst) {
                builder.append("  ");
            }
            builder.append(label);
            isFirst = false;
        }
        return builder.toString();
    }
    /**
     * 更新状态 成功 失败
     * @param msg
     */
    private void updateTeamAuditStateResultData(Message msg) {
        // On failure the activity and any open reason dialog stay up, so the reviewer can try
        // again.
        if (msg.arg2 != 0) {
            String message = (String)msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mInstance, "审核操作成功！", Toast.LENGTH_LONG).show();
            // The dialog is null when the team was passed without ever loading reasons.
            if(mAuditReasonDialog != null){
                mAuditReasonDialog.dismiss();
            }
            // Closes the page after any successful pass or reject.
            finish();
        }
    }
    /**
     * 加载不通过原因
     * @param msg
     */
    private void loadAuditReasonData(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String)msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                @SuppressWarnings("unchecked")
                List<DefaultMessageResultEntity> reasonList = (List<DefaultMessageResultEntity>)msg.obj;
                // An empty or missing reason list shows no dialog, so pressing reject then has no
                // visible effect beyond the loading dialog.
                if(reasonList == null || reasonList.isEmpty()){
                    return;
                }
                if(mAuditReasonDialog == null){
                    mAuditReasonDialog = new AuditReasonDialog(this);
                }
                // The listener is replaced on every load. Each time it posts the same unpassed
                // update for this team.
                mAuditReasonDialog.setOnClickListener(new AuditReasonDialog.OnClickListener() {
                    @Override
                    public void onSure(String reason) {
                        // The dialog is not closed here. It is dismissed only when the update
                        // reply reports success.
                        updateTeamAuditState(ExtraActivityTeamStateEnum.UnPassed.getValue(), reason);
                    }
                });
                mAuditReasonDialog.setData(reasonList);
                mAuditReasonDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
