/*
 * Shows a paged list of teams awaiting audit for one task and lets the operator pass or reject
 * them one at a time or in batch. Every server call is asynchronous and replies through the shared
 * handler, which routes each reply to one of four result methods by msg.arg1. A non-zero arg2
 * means failure, with a message string in obj. Paging state starts at -1 on resume and after each
 * successful audit, so the next load fetches page 0 and replaces the list instead of appending to
 * it. A reject first fetches default reasons into AuditReasonDialog, and confirming that dialog
 * sends the single or batch audit with the chosen reason.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityTeamStateEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditListResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditPageResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditSubmitDataEntity;
import net.ralrivel.project.wisdom.entity.DefaultMessageResultEntity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.TeamAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit.adapter.NewTeamAuditListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.AuditReasonDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 新团队审核页面
 */
public class NewTeamAuditActivity extends SubFragmentActivity implements View.OnClickListener{

    /**
     * 指代自己
     */
    private NewTeamAuditActivity mInstance;

    /**
     * 新团队样式的布局
     */
    private RelativeLayout mContentRl;

    /**
     * 新团队审核列表
     */
    private XRecyclerView mNewTeamAuditRv;

    /**
     * 新团队审核适配器
     */
    private NewTeamAuditListAdapter mNewTeamAuditListAdapter;

    /**
     * 无数据展示
     */
    private LinearLayout mNoDataLl;

    /**
     * 当前页码
     */
    private int mPageNo = -1;

    /**
     * 每页条数
     */
    private int mPageSize = 10;
    /**
     * 总页数
     */
    private int mTotalPages = -1;

    /**
     * 全选布局
     */
    private RelativeLayout mAllSelectRl;
    /**
     * 全选CheckBox
     */
    private CheckBox mAllSelectCb;
    /**
     * 批量审核通过按钮
     */
    private Button mAllSelectPassBtn;
    /**
     * 批量审核驳回按钮
     */
    private Button mAllSelectRejectBtn;

    /**
     * 是否是批量管理
     */
    private boolean mIsBatchManage = false;

    /**
     * 审核结束时任务状态
     */
    private int mFinishAuditStateTask;

    /**
     * Task id from the "taskId" intent extra. It is sent with every list, single-audit and
     * batch-audit request, and passed on to the detail screen.
     */
    private String mTaskId;
    /**
     * 审核结束时活动状态
     */
    private int mFinishAuditStateActivity;

    private MemberDataEntity mCurrentAuditMemberDataEntity;

    /**
     * 消息处理的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed before any reply is dispatched, whether the request
            // succeeded or failed.
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 carries the request code given to sendAsyncPostRequest. Codes not listed here
            // are ignored.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_TEAM_AUDITLIST_REQUEST://加载列表数据
                    loadAuditMemberResultData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAMAUDIT_REQUEST://审核结果
                    updateTeamAuditStateResultData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_REQUEST://获取默认审核原因
                    loadAuditReasonData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAMAUDITBATCH_REQUEST://批量审核结果
                    batchUpdateTeamAuditStateResultData(msg);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.new_team_audit_title)));
        // The right header button is the batch-management toggle, handled by the
        // base_header_right_btn case in onClick.
        getRightBtn().setOnClickListener(this);
        getRightBtn().setText(getString(R.string.team_manager_new_member_batch_manage));
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.setting_text_size_12));
        setContentView(R.layout.activity_new_team_audit);

        mContentRl = (RelativeLayout) findViewById(R.id.new_team_audit_content_rl);
        mNewTeamAuditRv = (XRecyclerView) findViewById(R.id.new_team_audit_rv);
        mNewTeamAuditRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off because onResume reloads from the first page instead. Only
        // load-more paging is driven by the list.
        mNewTeamAuditRv.setPullRefreshEnabled(false);
        mNewTeamAuditRv.setLoadingMoreEnabled(true);
        mNewTeamAuditRv.setLoadingMoreProgressStyle(22);
        mNoDataLl = (LinearLayout) findViewById(R.id.new_team_audit_no_data_ll);

        mAllSelectRl = (RelativeLayout)findViewById(R.id.new_team_audit_all_select_rl);
        mAllSelectCb = (CheckBox)findViewById(R.id.new_team_audit_all_select_cb);
        mAllSelectCb.setOnClickListener(this);

        mAllSelectPassBtn = (Button)findViewById(R.id.new_team_audit_all_select_pass_btn);
        mAllSelectPassBtn.setOnClickListener(this);

        mAllSelectRejectBtn = (Button)findViewById(R.id.new_team_audit_all_select_reject_btn);
        mAllSelectRejectBtn.setOnClickListener(this);

        // If the state extras are missing they default to UnStart, so canOperate returns true.
        mTaskId = getIntent().getStringExtra("taskId");

        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());

        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());

        // Makes the batch toggle inert once the task or activity audit has ended. Each non-empty
        // list load checks this again.
        getRightBtn().setClickable(canOperate());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to -1 on every resume, including the return from the detail screen, makes the
        // next reply replace the adapter data through resetData rather than append to it.
        mPageNo = -1;
        mTotalPages = -1;
        loadAuditTeamData();
    }

    /**
     * 加载待审核团队数据列表
     */
    private void loadAuditTeamData(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> param = new HashMap<>();
        param.put("taskId",mTaskId);
        // The state filter value is sent to the server exactly as written.
        param.put("state","2_4");
        param.put("pageSize",String.valueOf(mPageSize));
        // Requests the page after the last one the server returned. After a reset, -1 becomes page
        // 0; after the server reported page 3, page 4 is requested.
        param.put("pageNo",String.valueOf(mPageNo + 1));

        // The reply is parsed into ActivityTeamAuditPageResultEntity and comes back to the handler
        // with EXTRA_ACTIVITY_TEAM_AUDITLIST_REQUEST in arg1.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_AUDITLIST_URI,
                "1.0",
                param,
                handler,
                Vars.EXTRA_ACTIVITY_TEAM_AUDITLIST_REQUEST,
                ActivityTeamAuditPageResultEntity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.new_team_audit_all_select_cb://全选
                changeAllSelectState();
                break;
            case R.id.new_team_audit_all_select_pass_btn://批量审核通过
                // Batch pass sends no reason. batchUpdateTeamAuditState runs the selection check
                // itself.
                batchUpdateTeamAuditState(ExtraActivityTeamStateEnum.Audited.getValue(),null);
                break;
            case R.id.new_team_audit_all_select_reject_btn://批量审核驳回
                // The selection is checked before reasons are fetched, so a reject with nothing
                // selected sends no request.
                if(!checkBatchUpdateTeam()){
                    return;
                }
                // For a batch reject teamId and roleId are null. The True flag tells
                // loadAuditReasonData to send a batch audit later.
                loadAuditReason(BooleanEnum.True.getValue(),null,null);
                break;
            case R.id.base_header_right_btn:
                changeBatchManage();
                break;
        }
    }

    /**
     * 切换批量管理样式
     */
    private void changeBatchManage(){
        // Flips between normal and batch mode. The header text shows the action that pressing the
        // button again would take.
        mIsBatchManage = !mIsBatchManage;
        if(mIsBatchManage){
            getRightBtn().setText(getString(R.string.team_manager_new_member_cancel));
        } else {
            getRightBtn().setText(getString(R.string.team_manager_new_member_batch_manage));
        }
        // The adapter exists only after the first non-empty page has arrived. Before that, only
        // the select-all bar is toggled.
        if(mNewTeamAuditListAdapter != null){
            mNewTeamAuditListAdapter.setIsBatchManage(mIsBatchManage);
            mNewTeamAuditListAdapter.notifyDataSetChanged();
        }
        mAllSelectRl.setVisibility(mIsBatchManage ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换全选
     */
    private void changeAllSelectState(){
        // Read after the click has already toggled the box, so this is the new state. With no
        // loaded rows the box still changes but no row does.
        boolean isAllSelect = mAllSelectCb.isChecked();
        if(mNewTeamAuditListAdapter == null){
            return;
        }
        List<ActivityTeamAuditResultEntity> dataList = mNewTeamAuditListAdapter.getDataList();
        if(dataList == null || dataList.isEmpty()){
            return;
        }
        // Marks every loaded row, including rows not in Submited state. getSelectedTeamList and
        // checkBatchUpdateTeam skip those rows later.
        for(ActivityTeamAuditResultEntity model : dataList){
            model.setChecked(isAllSelect);
        }
        mNewTeamAuditListAdapter.notifyDataSetChanged();
    }
    /**
     * 批量审核团队
     */
    private void batchUpdateTeamAuditState(int auditState,String auditMessage){
        // Stops here with a toast when no submitted team is checked.
        if(!checkBatchUpdateTeam()){
            return;
        }
        Map<String,String> param = new HashMap<>();
        // The whole batch goes as one JSON string holding taskId, auditState, the selected
        // role/team pairs and auditMessage, which is null for a pass.
        param.put("activityTeamAuditJson",getActivityTeamAuditJson(mTaskId, auditState, getSelectedTeamList(), auditMessage));

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAMAUDITBATCH_URI,
                "1.0",
                param,
                handler,
                Vars.EXTRA_ACTIVITY_TEAMAUDITBATCH_REQUEST,
                CommonEntity.class);
    }

    /**
     * Uses the same filter as getSelectedTeamList and only tests whether the result is empty. For
     * example, two checked rows that are already Audited give an empty result, a toast and false.
     */
    private boolean checkBatchUpdateTeam(){//检查是否选中了可批量审核的团队
        if(mNewTeamAuditListAdapter == null){
            return false;
        }
        List<ActivityTeamAuditResultEntity> dataList = mNewTeamAuditListAdapter.getDataList();
        if(dataList == null || dataList.isEmpty()){
            return false;
        }
        List<ActivityTeamAuditSubmitDataEntity> selectedList = new ArrayList<>();
        for(ActivityTeamAuditResultEntity model : dataList){
            if((model.getState() != ExtraActivityTeamStateEnum.Submited.getValue()) || !model.isChecked()){
                continue;
            }
            selectedList.add(new ActivityTeamAuditSubmitDataEntity(model.getRoleId(), model.getTeamId()));
        }
        if(selectedList.isEmpty()){
            showShortToast("您还没有选择要审核的团队！");
            return false;
        }

        return true;
    }

    /**
     * 返回选中状态的列表数据
     */
    private List<ActivityTeamAuditSubmitDataEntity> getSelectedTeamList(){
        // Returns an empty list, never null, when there is no adapter or no data.
        List<ActivityTeamAuditSubmitDataEntity> selectedList = new ArrayList<>();
        if(mNewTeamAuditListAdapter == null){
            return selectedList;
        }
        List<ActivityTeamAuditResultEntity> dataList = mNewTeamAuditListAdapter.getDataList();
        if(dataList == null || dataList.isEmpty()){
            return selectedList;
        }

        for(ActivityTeamAuditResultEntity model : dataList){
            // A row counts as selected only if it is checked and still in Submited state. Checked
            // rows in any other state are dropped silently.
            if((model.getState() != ExtraActivityTeamStateEnum.Submited.getValue()) || !model.isChecked()){
                continue;
            }
            selectedList.add(new ActivityTeamAuditSubmitDataEntity(model.getRoleId(), model.getTeamId()));
        }
        return selectedList;
    }

    private String getActivityTeamAuditJson(String taskId,int auditState,List<ActivityTeamAuditSubmitDataEntity> selectedList,String reason){
        // The keys here are the field names of the batch audit JSON built from them.
        Map<String,Object> param = new HashMap<>();
        param.put("taskId", taskId);
        param.put("auditState", auditState);
        param.put("selectedList", selectedList);
        param.put("auditMessage", reason);

        return GsonUtils.toJson(param);
    }

    /**
     * Audits one team. The pass path gives a null reason, and the reject path gives the reason
     * chosen in AuditReasonDialog.
     */
    private void updateTeamAuditState(String teamId,int auditState,String roleId,String reason){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> param = new HashMap<>();
        param.put("teamId",teamId);
        param.put("taskId",mTaskId);
        // The audit state is sent as its numeric enum value in string form.
        param.put("auditState",String.valueOf(auditState));
        param.put("roleId",roleId);
        param.put("auditMessage", reason);

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAMAUDIT_URI,
                "1.0",
                param,
                handler,
                Vars.EXTRA_ACTIVITY_TEAMAUDIT_REQUEST,
                CommonEntity.class);
    }

    /**
     * Fetches default reject reasons before any reject. isBatchAudit, teamId and roleId are sent
     * with the request so that loadAuditReasonData can read them back from the reply bundle under
     * "params" and know what to reject.
     */
    private void loadAuditReason(int isBatchAudit,String teamId,String roleId){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String,String> param = new HashMap<>();
        // The type value is sent exactly as written.
        param.put("type",String.valueOf(2));
        param.put("isBatchAudit",String.valueOf(isBatchAudit));
        param.put("teamId",teamId);
        param.put("roleId",roleId);

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_URI,
                "1.0",
                param,
                handler,
                Vars.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_REQUEST,
                new TypeToken<List<DefaultMessageResultEntity>>() {});
    }

    private void loadAuditMemberResultData(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        // Resets the load-more footer on every reply so the list can ask for more again.
        mNewTeamAuditRv.loadMoreComplete();
        // On failure the paging fields are unchanged, so the next scroll retries the same page.
        if (msg.arg2 != 0) {//获取数据失败
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActivityTeamAuditPageResultEntity pageResultEntity = (ActivityTeamAuditPageResultEntity) msg.obj;
                // A missing page result, missing paginate data and an empty list are all treated
                // alike. Once a page has been received the list is marked as having no more.
                // Otherwise the no-data view replaces the content and batch management is disabled.
                if(null == pageResultEntity){
                    if(mPageNo >= 0){
                        mNewTeamAuditRv.setNoMore(true);
                    } else{
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                ActivityTeamAuditListResultEntity data = pageResultEntity.getPaginateData();
                if (null == data) {
                    if(mPageNo >= 0){
                        mNewTeamAuditRv.setNoMore(true);
                    } else{
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                    return;
                }
                List<ActivityTeamAuditResultEntity> list = data.getActivityTeamAuditList();
                // Only a non-empty page shows the content and re-enables the batch toggle
                // according to canOperate.
                if (list != null && !list.isEmpty()) {
                    mContentRl.setVisibility(View.VISIBLE);
                    mNoDataLl.setVisibility(View.GONE);
                    getRightBtn().setClickable(canOperate());
                    // The adapter and its listeners are created once, on the first non-empty page.
                    // Later pages reuse them.
                    if (null == mNewTeamAuditListAdapter) {
                        mNewTeamAuditListAdapter = new NewTeamAuditListAdapter(mInstance, list);
                        mNewTeamAuditListAdapter.setOnItemClickListener(new NewTeamAuditListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ActivityTeamAuditResultEntity model) {
                                // Opens the detail screen with the row's ids and state. Returning
                                // from it fires onResume, which reloads the list.
                                Intent intent = new Intent(mInstance,TeamAuditDetailActivity.class);
                                intent.putExtra("taskId", mTaskId);
                                intent.putExtra("teamId", model.getTeamId());
                                intent.putExtra("auditState", model.getState());
                                intent.putExtra("roleId", model.getRoleId());
                                intent.putExtra("comTarget", TeamAuditDetailActivity.COM_TARGET_NEW_TEAM_AUDIT);
                                startActivity(intent);
                            }

                            @Override
                            public void onPass(ActivityTeamAuditResultEntity model) {
                                // A single pass is sent at once, with no confirmation and a null
                                // reason.
                                updateTeamAuditState(model.getTeamId(),ExtraActivityTeamStateEnum.Audited.getValue(),model.getRoleId(),null);
                            }

                            @Override
                            public void onReject(ActivityTeamAuditResultEntity model) {
                                // A single reject first fetches reasons, passing the False flag
                                // and this row's ids through the request params.
                                loadAuditReason(BooleanEnum.False.getValue(),model.getTeamId(),model.getRoleId());
                            }
                        });
                        mNewTeamAuditRv.setAdapter(mNewTeamAuditListAdapter);
                        mNewTeamAuditRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Stops at the last page. With mTotalPages at 3, load-more ends
                                // once mPageNo reaches 3. While mTotalPages is 0 or -1 it falls
                                // through and loads anyway.
                                if (mPageNo >= mTotalPages) {//最后一页了
                                    if (mTotalPages > 0) {//不是第一次加载，则显示最后一页数据
                                        mPageNo = mTotalPages;
                                        mNewTeamAuditRv.setNoMore(true);
                                        return;
                                    }
                                }
                                loadAuditTeamData();
                            }
                        });
                    } else {
                        // mPageNo is still -1 only when this is a reload from the start, so the
                        // list is replaced. Otherwise the page is appended.
                        if (mPageNo < 0) {
                            mNewTeamAuditListAdapter.resetData(list);
                            mNewTeamAuditListAdapter.notifyDataSetChanged();
                        } else {
                            mNewTeamAuditListAdapter.addAll(list);
                            mNewTeamAuditListAdapter.notifyDataSetChanged();
                        }
                    }
                    // Paging follows the values the server reports rather than a local counter.
                    // Both are set only after a non-empty page.
                    mTotalPages = pageResultEntity.getTotalPages();
                    mPageNo = pageResultEntity.getPageNo();
                } else {
                    // An empty page after earlier pages only ends load-more and leaves the shown
                    // rows in place. An empty first page switches to the no-data view.
                    if(mPageNo >= 0){
                        mNewTeamAuditRv.setNoMore(true);
                    } else{
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        getRightBtn().setClickable(false);
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the page is only printed, and the views stay as
                // they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新审核状态
     */
    private void updateTeamAuditStateResultData(Message msg){
        // On failure the reason dialog stays open, so the reject can be retried from it.
        if (msg.arg2 != 0) {//获取数据失败
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message,
                    Toast.LENGTH_SHORT).show();
        } else {//获取数据成功
            Toast.makeText(mInstance, "审核操作成功！",
                    Toast.LENGTH_LONG).show();
            // The dialog is dismissed only if it was ever created. A pass may arrive when no
            // dialog was opened.
            if(null != mAuditReasonDialog){
                mAuditReasonDialog.dismiss();
            }
            // After a successful audit the list reloads from page 0 so that audited teams drop out
            // or show their new state.
            mPageNo = -1;
            mTotalPages = -1;
            loadAuditTeamData();
        }
    }
    /**
     * 批量更新审核状态
     */
    private void batchUpdateTeamAuditStateResultData(Message msg){
        // Works like the single-team handler, but it is reached through the batch request code.
        if (msg.arg2 != 0) {//获取数据失败
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message,
                    Toast.LENGTH_SHORT).show();
        } else {//获取数据成功
            Toast.makeText(mInstance, "批量审核操作成功！",
                    Toast.LENGTH_LONG).show();
            if(null != mAuditReasonDialog){
                mAuditReasonDialog.dismiss();
            }
            // Reloading from page 0 replaces the adapter data with fresh rows from the server.
            mPageNo = -1;
            mTotalPages = -1;
            loadAuditTeamData();
        }
    }

    /**
     * Created lazily and reused for every reject. Its listener is replaced on each reason load, so
     * confirming always acts on the latest team or batch.
     */
    private AuditReasonDialog mAuditReasonDialog;

    @SuppressWarnings("unchecked")
    private void loadAuditReasonData(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The cast matches the TypeToken given in loadAuditReason.
                final List<DefaultMessageResultEntity> list = (List<DefaultMessageResultEntity>) msg.obj;
                Bundle data = msg.getData();
                // If the request params are not in the reply bundle, no dialog appears and the
                // reject does nothing.
                if(null == data){
                    return;
                }
                Map<String,String> param = (HashMap<String,String>)data.get("params");
                if(null == param || param.isEmpty()){
                    return;
                }
                // A missing or non-numeric isBatchAudit throws here, and the catch below swallows
                // it without showing a dialog.
                final int isBatchAudit = Integer.parseInt(param.get("isBatchAudit"));
                final String teamId = param.get("teamId");
                final String roleId = param.get("roleId");
                // With no default reasons the dialog is never shown, so the reject cannot go
                // ahead.
                if (list == null || list.isEmpty()) {// 审核原因列表为空
                    return;
                }
                if (null == mAuditReasonDialog) {
                    mAuditReasonDialog = new AuditReasonDialog(this);
                }
                mAuditReasonDialog.setOnClickListener(new AuditReasonDialog.OnClickListener() {
                    @Override
                    public void onSure(String reasons) {
                        // The flag captured here decides whether confirming sends the selected
                        // batch or the single team, in both cases with UnPassed and the chosen
                        // reasons.
                        if(isBatchAudit == BooleanEnum.True.getValue()){
                            batchUpdateTeamAuditState(ExtraActivityTeamStateEnum.UnPassed.getValue(),reasons);
                        } else{
                            updateTeamAuditState(teamId,ExtraActivityTeamStateEnum.UnPassed.getValue(),roleId,reasons);
                        }
                    }
                });

                // The dialog is refilled with the fetched reasons every time it is shown.
                mAuditReasonDialog.setData(list);
                mAuditReasonDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否能操作
     * 审核未结束的才能操作
     */
    private boolean canOperate(){
        // Both states must avoid EndingPendingAudit and Finished. For example, a task in UnStart
        // with its activity Finished gives false.
        return mFinishAuditStateTask != ActivityStateEnum.EndingPendingAudit.getValue()
                && mFinishAuditStateTask != ActivityStateEnum.Finished.getValue()
                && mFinishAuditStateActivity != ActivityStateEnum.EndingPendingAudit.getValue()
                && mFinishAuditStateActivity != ActivityStateEnum.Finished.getValue();
    }
}
