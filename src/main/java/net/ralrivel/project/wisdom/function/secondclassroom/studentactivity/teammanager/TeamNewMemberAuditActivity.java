/*
 * Shows a paged list of a team's new-member applications and lets the current user pass or reject
 * them one at a time or in batch. onResume resets paging and posts the list request. Replies come
 * back on handler, which sends list pages to loadAuditMemberResultData and audit results to
 * updateAuditUserAuditState. mPageNo and mTotalPages are shared by the request builder, the reply
 * handler and the load-more listener, with -1 meaning no page has been recorded yet. Every
 * successful audit update resets paging and reloads from the first page.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamAuditStateEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamMemberDataResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamMemberPageDataResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamMemberResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager.adapter.TeamNewMemberAuditListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 团队管理新成员审核页面
 */

public class TeamNewMemberAuditActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * 本类实例
     */
    private TeamNewMemberAuditActivity mInstance;

    /**
     * 新成员审核容器
     */
    private RelativeLayout mContentRl;
    /**
     * 新成员审核列表
     */
    private XRecyclerView mNewMemberAuditRv;
    /**
     * 新成员审核适配器
     */
    private TeamNewMemberAuditListAdapter mTeamNewMemberAuditListAdapter;
    /**
     * 无数据提示
     */
    private LinearLayout mNoDataLl;

    /**
     * 批量管理容器
     */
    private RelativeLayout mAllSelectRl;
    /**
     * 全选框
     */
    private CheckBox mAllSelectCb;
    /**
     * 全选通过
     */
    private Button mAllSelectPassBtn;
    /**
     * 全选拒绝
     */
    private Button mAllSelectRejectBtn;

    /**
     * 当前页
     */
    private int mPageNo = -1;
    /**
     * 每页分页大小
     */
    private int mPageSize = 10;
    /**
     * 总页数
     */
    private int mTotalPages = -1;

    /**
     * 任务阶段审核状态
     */
    private int mFinishAuditStateTask;
    /**
     * 选修活动阶段审核状态
     */
    private int mFinishAuditStateActivity;

    /**
     * 是否正批量管理
     */
    private boolean mIsBatchManage = false;//默认非批量管理

    /**
     * 任务ID
     */
    private String mTaskId;
    /**
     * 团队ID
     */
    private String mTeamId;

    /**
     * Both requests report back here. arg1 is the request code passed to sendAsyncPostRequest:
     * Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITLIST_REQUEST for the list load, Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST for the audit update. arg2 is 0 on success; otherwise obj
     * holds the error text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed before dispatching, so it goes away for both request
            // codes and for failed replies alike.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITLIST_REQUEST: {
                    loadAuditMemberResultData(msg);
                    break;
                }
                case Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST: {
                    updateAuditUserAuditState(msg);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and Toasts below can refer to the activity instead of
        // the inner class.
        mInstance = this;
        //1、设置状态栏
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
        // The header's right button is the batch-manage toggle; onClick recognises it by
        // R.id.base_header_right_btn.
        getRightBtn().setOnClickListener(this);
        getRightBtn().setText(getString(R.string.team_manager_new_member_batch_manage));
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.setting_text_size_12));
        setHeaderTitle(getString(R.string.team_new_member_audit_title));
        setContentView(R.layout.activity_team_new_member_audit);

        mContentRl = (RelativeLayout)findViewById(R.id.team_new_member_audit_content_rl);
        mNewMemberAuditRv = (XRecyclerView) findViewById(R.id.team_new_member_audit_rv);
        mNewMemberAuditRv.setLayoutManager(new LinearLayoutManager(this));
        // With pull-to-refresh off, the list only reloads from onResume and after a successful
        // audit update, and grows through load-more.
        mNewMemberAuditRv.setPullRefreshEnabled(false);
        mNewMemberAuditRv.setLoadingMoreEnabled(true);
        mNewMemberAuditRv.setLoadingMoreProgressStyle(22);
        mNoDataLl = (LinearLayout) findViewById(R.id.team_new_member_audit_no_data_ll);

        mAllSelectRl = (RelativeLayout) findViewById(R.id.team_new_member_audit_all_select_rl);
        mAllSelectCb = (CheckBox) findViewById(R.id.team_new_member_audit_all_select_cb);
        mAllSelectCb.setOnClickListener(this);
        mAllSelectPassBtn = (Button) findViewById(R.id.team_new_member_audit_all_select_pass_btn);
        mAllSelectPassBtn.setOnClickListener(this);
        mAllSelectRejectBtn = (Button) findViewById(R.id.team_new_member_audit_all_select_reject_btn);
        mAllSelectRejectBtn.setOnClickListener(this);



        //3、从上个页面获取数据
        mTaskId = getIntent().getStringExtra("taskId");
        mTeamId = getIntent().getStringExtra("teamId");
        // Both stage states default to UnStart when the extra is absent, and canOperate treats
        // that as operable.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());

        // This has to come after setOnClickListener above, because attaching a click listener
        // makes an Android view clickable again. When either stage is ending-pending-audit or
        // finished, the batch-manage button stops responding.
        getRightBtn().setClickable(canOperate());

    }

    @Override
    protected void onResume() {
        super.onResume();
        //重置分页，重新加载数据
        mPageNo = -1;
        mTotalPages = -1;

        loadAuditMemberData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn: {//批量管理
                changeBatchManage();
                break;
            }
            case R.id.team_new_member_audit_all_select_cb: {//全选/取消全选
                changeAllSelectState();
                break;
            }
            case R.id.team_new_member_audit_all_select_pass_btn: {//全选通过
                // Both batch buttons act only on rows whose checked flag is set, and pass the
                // page's own team id.
                batchUpdateAuditMemberData(UserTeamAuditStateEnum.Audited.getValue(), mTeamId);
                break;
            }
            case R.id.team_new_member_audit_all_select_reject_btn: {//全选拒绝
                batchUpdateAuditMemberData(UserTeamAuditStateEnum.UnPassed.getValue(), mTeamId);
                break;
            }
        }
    }

    /**
     * 改变批量管理状态
     */
    private void changeBatchManage() {
        // Each click flips the mode, so the same button both enters and cancels batch management.
        mIsBatchManage = !mIsBatchManage;
        if (mIsBatchManage) {
            getRightBtn().setText(getString(R.string.team_manager_new_member_cancel));
        } else {
            getRightBtn().setText(getString(R.string.team_manager_new_member_batch_manage));
        }
        // Before the first non-empty page arrives there is no adapter, so only the header text and
        // the batch bar change here.
        if (mTeamNewMemberAuditListAdapter != null) {
            mTeamNewMemberAuditListAdapter.setIsBatchManage(mIsBatchManage);
            mTeamNewMemberAuditListAdapter.notifyDataSetChanged();
        }
        //根据是否正批量管理，设置批量管理视图是否可见。
        mAllSelectRl.setVisibility(mIsBatchManage ? View.VISIBLE : View.GONE);
    }

    /**
     * 改变全选状态
     */
    private void changeAllSelectState() {
        // A CheckBox has already toggled when its click listener runs, so this is the new state,
        // and it is copied onto every loaded row.
        boolean isSelected = mAllSelectCb.isChecked();
        //更新所有数据选中状态
        if(mTeamNewMemberAuditListAdapter == null){return;}
        List<ActivityTeamMemberResultEntity> data = mTeamNewMemberAuditListAdapter.getDataList();
        if(data == null || data.isEmpty()){return;}
        for (ActivityTeamMemberResultEntity d : data) {
            d.setChecked(isSelected);
        }
        mTeamNewMemberAuditListAdapter.notifyDataSetChanged();
    }

    /**
     * 批量管理审核
     * @param teamAuditState 审核状态
     * @param teamId 团队ID
     */
    private void batchUpdateAuditMemberData(int teamAuditState, String teamId) {
        if(mTeamNewMemberAuditListAdapter == null){return;}
        List<ActivityTeamMemberResultEntity> entityList = mTeamNewMemberAuditListAdapter.getDataList();
        if(entityList == null || entityList.isEmpty()){return;}
        // The two lists are filled in step, so index i in each belongs to the same member. With
        // nothing checked both stay empty and updateAuditMemberData returns without sending
        // anything.
        List<String> extraActivityUserIds = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        for(ActivityTeamMemberResultEntity entity : entityList){
            //只处理选中的数据
            if(!entity.isChecked()) continue;
            extraActivityUserIds.add(entity.getExtraActivityUserId());
            userIds.add(entity.getUserId());
        }
        updateAuditMemberData(extraActivityUserIds, userIds, teamAuditState, teamId);
    }

    /**
     * 加载审核的成员信息
     */
    private void loadAuditMemberData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        map.put("teamId", mTeamId);
        // Asks for the page after the last one recorded: -1 gives 0, and after a reply with pageNo
        // 2 the next call asks for 3.
        map.put("pageNo", String.valueOf(mPageNo+1));
        map.put("pageSize", String.valueOf(mPageSize));
        // The reply is parsed as ActivityTeamMemberDataResultEntity and reaches handler with the
        // list request code in arg1.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITLIST_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITLIST_REQUEST, ActivityTeamMemberDataResultEntity.class);
    }

    /**
     * 处理加载审核的成员信息的结果
     */
    private void loadAuditMemberResultData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Ends the load-more footer whatever the outcome, so a later scroll can trigger a new
        // request.
        mNewMemberAuditRv.loadMoreComplete();
        if (msg.arg2 == 0) {
            try {
                ActivityTeamMemberDataResultEntity activityDataResultEntity = (ActivityTeamMemberDataResultEntity) msg.obj;
                // An empty reply means end of list only when a page has already been recorded.
                // Otherwise the list area is hidden and the no-data view is shown. The two checks
                // below follow the same rule.
                if(activityDataResultEntity == null){
                    if(mPageNo >= 0){
                        //请求更多数据时，返回null，设置为已没有更多
                        mNewMemberAuditRv.setNoMore(true);
                    }else{
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                ActivityTeamMemberPageDataResultEntity paginateDataEntity = activityDataResultEntity.getPaginateData();
                if(paginateDataEntity == null){
                    if(mPageNo >= 0){
                        //请求更多数据时，返回null，设置为已没有更多
                        mNewMemberAuditRv.setNoMore(true);
                    }else{
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                List<ActivityTeamMemberResultEntity> entityList = paginateDataEntity.getActivityTeamMemberResultList();
                // Any of these three empty cases returns before the paging fields are updated, so
                // mPageNo keeps its last value.
                if(entityList == null || entityList.isEmpty()){
                    if(mPageNo >= 0){
                        //请求更多数据时，返回空数据，设置为已没有更多
                        mNewMemberAuditRv.setNoMore(true);
                    }else{
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                //1、设置数据显示
                mContentRl.setVisibility(View.VISIBLE);
                mNoDataLl.setVisibility(View.GONE);
                // The adapter and both listeners are created once, on the first non-empty page;
                // later pages only change the adapter's data.
                if (mTeamNewMemberAuditListAdapter == null) {
                    // The stage states go to the adapter along with the rows.
                    mTeamNewMemberAuditListAdapter = new TeamNewMemberAuditListAdapter(mInstance, mFinishAuditStateTask,mFinishAuditStateActivity,entityList);
                    mTeamNewMemberAuditListAdapter.setOnItemClickListener(new TeamNewMemberAuditListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActivityTeamMemberResultEntity obj) {
                            //点击条目，进入成员审核详情页做更详细审核
                            Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                            intent.putExtra("userId", obj.getUserId());
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("teamId", mTeamId);
                            intent.putExtra("teamAuditState", obj.getTeamAuditState());
                            intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_TEAM_NEW_MEMBER_AUDIT);
                            intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                            intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                            intent.putExtra("extraActivityUserId", obj.getExtraActivityUserId());
                            startActivity(intent);
                        }

                        @Override
                        public void onPass(ActivityTeamMemberResultEntity obj) {
                            //审核通过
                            List<String> extraActivityUserIds = new ArrayList<String>();
                            // A single pass or reject sends one-element lists through the same
                            // update call as the batch path.
                            extraActivityUserIds.add(obj.getExtraActivityUserId());
                            List<String> userIds = new ArrayList<String>();
                            userIds.add(obj.getUserId());
                            updateAuditMemberData(extraActivityUserIds, userIds, UserTeamAuditStateEnum.Audited.getValue(), mTeamId);
                        }

                        @Override
                        public void onReject(ActivityTeamMemberResultEntity obj) {
                            //审核不通过
                            List<String> extraActivityUserIds = new ArrayList<String>();
                            extraActivityUserIds.add(obj.getExtraActivityUserId());
                            List<String> userIds = new ArrayList<String>();
                            userIds.add(obj.getUserId());
                            updateAuditMemberData(extraActivityUserIds, userIds, UserTeamAuditStateEnum.UnPassed.getValue(), mTeamId);
                        }
                    });
                    mNewMemberAuditRv.setAdapter(mTeamNewMemberAuditListAdapter);
                    mNewMemberAuditRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            //触发下一页加载
                            if (mPageNo >= mTotalPages && mTotalPages > 0) {
                                // Clamps the page so it never passes the total.
                                mPageNo = mTotalPages;
                                mNewMemberAuditRv.setNoMore(true);
                            } else {
                                loadAuditMemberData();
                            }
                        }
                    });
                } else {
                    // mPageNo below 0 means this reply answers a reset, from onResume or an audit
                    // update, so it replaces the rows; otherwise the page is appended.
                    if(mPageNo < 0){
                        mTeamNewMemberAuditListAdapter.resetData(entityList);
                        mTeamNewMemberAuditListAdapter.notifyDataSetChanged();
                    }else{
                        mTeamNewMemberAuditListAdapter.addAll(entityList);
                        mTeamNewMemberAuditListAdapter.notifyDataSetChanged();
                    }
                }
                //2、更新当前页，总页数分页信息
                mTotalPages = activityDataResultEntity.getTotalPages();
                mPageNo = activityDataResultEntity.getPageNo();
            } catch (Exception e) {
                // A reply of another type or a failure inside the adapter ends here with only a
                // stack trace; the paging fields then keep their old values.
                e.printStackTrace();
            }
        } else {
            //获取失败
            String msgError = (String) msg.obj;
            // On failure obj holds error text instead of an entity.
            Toast.makeText(mInstance, msgError, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理更新审核用户信息状态
     */
    private void updateAuditUserAuditState(Message msg) {
        if (msg.arg2 == 0) {
            //更新成功
            //重新加载数据
            mPageNo = -1;//重置为0页
            mTotalPages = -1;
            loadAuditMemberData();
        } else {
            //获取失败
            String msgError = (String) msg.obj;
            // The list is not reloaded on failure, so the rows and their checked flags stay as
            // they were.
            Toast.makeText(mInstance, msgError, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新成员审核状态
     *
     */
    private void updateAuditMemberData(List<String> extraActivityUserIds, List<String> userIds, int teamAuditState, String teamId) {
        // An empty id list sends nothing, so no reply reaches the handler and the loading dialog
        // is never shown.
        if(extraActivityUserIds == null || extraActivityUserIds.isEmpty() ){return;}
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        // Both id lists go as single underscore-joined strings in the same order, so the nth
        // entries belong together.
        map.put("extraActivityUserIds", getExtraActivityUserIds(extraActivityUserIds));
        map.put("teamAuditState", String.valueOf(teamAuditState));
        map.put("userIds", getUserIds(userIds));
        //操作者ID
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        // teamId is left out of the request when it is null or empty.
        if (StringUtil.isNotEmpty(teamId)) {
            map.put("teamId", teamId);
        }
        // The reply is parsed as CommonEntity and comes back with the update request code, which
        // leads to a full reload on success.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_URI, "2.0", map, handler, Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST, CommonEntity.class);
    }

    /**
     * 将活动用户关联表ID转成字符串
     */
    private String getExtraActivityUserIds(List<String> activityTeamMemberResultEntities) {
        StringBuilder sb = new StringBuilder();
        if(activityTeamMemberResultEntities == null || activityTeamMemberResultEntities.isEmpty()){return "";}
        // Joins in list order with "_" between entries: ["a1","b2","c3"] gives "a1_b2_c3", a
        // single id gives it alone, and null or empty gives "".
        boolean isNeedSplit = false;//是否需要分割
        for (String entity : activityTeamMemberResultEntities) {
            if (isNeedSplit) {
                sb.append("_");
            }
            sb.append(entity);
            isNeedSplit = true;
        }
        return sb.toString();
    }

    /**
     * 将用户IDsLish转为字符串
     */
    private String getUserIds(List<String> UserList) {
        // Joins exactly like getExtraActivityUserIds, so the two strings stay aligned member by
        // member.
        StringBuilder sb = new StringBuilder();
        if(UserList == null || UserList.isEmpty()){return "";}
        boolean isNeedSplit = false;//是否需要分割
        for (String entity : UserList) {
            if (isNeedSplit) {
                sb.append("_");
            }
            sb.append(entity);
            isNeedSplit = true;
        }
        return sb.toString();
    }

    /**
     * 是否可以操作
     * 1）如果任务、选修活动是待结束待审核、已结束状态，则无法进行任何操作；
     * 2）否则可以操作
     */
    private boolean canOperate(){
        // Either stage being ending-pending-audit or finished blocks operations; any other value,
        // including the UnStart default, allows them.
        if(mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()){
            return false;
        }
        return true;
    }
}
