/*
 * Shows a paged list of members awaiting audit for one task and lets the operator pass or reject
 * them, one at a time or as a batch. Every server call is sent asynchronously with a request code,
 * and the reply comes back to the single handler, which routes it by arg1 to a matching method; a
 * non-zero arg2 means failure, with an error string in obj. Passing first fetches role types and
 * submits with the first role id, while rejecting first fetches default reasons, shows a reason
 * dialog and submits when it is confirmed. After any successful submit, and on each resume, the
 * paging fields go back to -1 and the list reloads from its first page.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit;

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
import net.ralrivel.project.corelib.widget.xrecyclerview2.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.AuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DefaultMessageResultEntity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.entity.NewMemberAuditSubmitDataEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.adapter.NewMemberAuditListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.dialog.ConfirmRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.AuditReasonDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 校外活动新成员审核Activity
 */
public class NewMemberAuditActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * 自己
     */
    private NewMemberAuditActivity mInstance;

    /**
     * 当前页
     */
    private int mPageNo = -1;
    /**
     * 每页数量
     */
    private int mPageSize = 10;
    /**
     * 总页数
     */
    private int mTotalPages = -1;

    /**
     * 内容区域
     */
    private RelativeLayout mContentRl;
    /**
     * 成员审核RecyclerView
     */
    private XRecyclerView mNewMemberReviewRv;
    /**
     * 无数据的容器
     */
    private LinearLayout mNoDataLl;
    /**
     * 全选container
     */
    private RelativeLayout mAllSelectRl;
    /**
     * 全选checkbox
     */
    private CheckBox mAllSelectCb;
    /**
     * 全选通过button
     */
    private Button mAllSelectPassBtn;
    /**
     * 全选驳回button
     */
    private Button mAllSelectRejectBtn;

    /**
     * 成员审核Adapter
     */
    private NewMemberAuditListAdapter mNewMemberAuditListAdapter;

    /**
     * 任务id
     */
    private String mTaskId;
    /**
     * 任务通过状态
     */
    private int mFinishAuditStateTask;
    /**
     * 活动通过状态
     */
    private int mFinishAuditStateActivity;
    /**
     * 审核原因对话框
     */
    private AuditReasonDialog mAuditReasonDialog;
    /**
     * 当前要审核的用户
     */
    private MemberDataEntity mCurrentAuditMemberDataEntity;
    /**
     * 角色类别对话框
     */
    private ConfirmRoleTypeDialog mConfirmRoleTypeDialog;

    /**
     * 批量管理的状态，true：正批量管理；false：没有批量管理
     */
    private boolean mIsBatchManage = false;

    /**
     * Sets up the header, binds views and reads the task id and the two finish-audit states from
     * the launching intent; it requests no data itself, because onResume runs next and starts the
     * first page request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and the toast calls further down can refer to the
        // activity.
        mInstance = this;
        //设置标题栏
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(this.getString(R.string.new_member_review_title)));
        // The header right button toggles batch-manage mode; its click arrives in onClick under
        // base_header_right_btn.
        getRightBtn().setOnClickListener(this);
        getRightBtn().setText(getString(R.string.team_manager_new_member_batch_manage));
        // The dimension is already in pixels and is applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time.
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.setting_text_size_12));

        //添加子类页面
        setContentView(R.layout.activity_new_member_audit);

        // loadAuditMemberData swaps this container with the no-data view, depending on whether the
        // first page comes back empty.
        mContentRl = (RelativeLayout) findViewById(R.id.new_member_audit_content_rl);

        mNewMemberReviewRv = (XRecyclerView) findViewById(R.id.new_member_audit_rv);
        mNewMemberReviewRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mNewMemberReviewRv.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Only load-more paging is used; pull-to-refresh is off and onRefresh in the loading
        // listener is left empty.
        mNewMemberReviewRv.setPullRefreshEnabled(false);
        mNewMemberReviewRv.setLoadingMoreEnabled(true);
        mNewMemberReviewRv.setLoadingMoreProgressStyle(22);

        mNoDataLl = (LinearLayout) findViewById(R.id.new_member_audit_no_data_ll);

        // The select-all bar is only visible while batch-manage mode is on, see changeBatchManage.
        mAllSelectRl = (RelativeLayout) findViewById(R.id.new_member_audit_all_select_rl);
        mAllSelectCb = (CheckBox) findViewById(R.id.new_member_audit_all_select_cb);
        mAllSelectCb.setOnClickListener(this);
        mAllSelectPassBtn = (Button) findViewById(R.id.new_member_audit_all_select_pass_btn);
        mAllSelectPassBtn.setOnClickListener(this);
        mAllSelectRejectBtn = (Button) findViewById(R.id.new_member_audit_all_select_reject_btn);
        mAllSelectRejectBtn.setOnClickListener(this);

        // When the extras are absent, both finish states fall back to the UnStart value; they are
        // handed on to the adapter and to the detail screen.
        mTaskId = this.getIntent().getStringExtra("taskId");
        mFinishAuditStateTask = this.getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());
        mFinishAuditStateActivity = this.getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
    }

    /**
     * 加载成员数据
     */
    private void loadMemberData() {
        // loadAuditMemberData closes the loading dialog opened here on both success and failure.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("pageSize", String.valueOf(mPageSize));
        // mPageNo holds the last page received, so the next request asks for one more; from the
        // initial -1 the first request asks for page 0.
        params.put("pageNo", String.valueOf(mPageNo + 1));

        // The request code Vars.EXTRA_ACTIVITY_AUDITUSERLIST_REQUREST must match the case in the handler, which routes the response to
        // loadAuditMemberData.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_AUDITUSERLIST_URI,
                "1.0", params, handler, Vars.EXTRA_ACTIVITY_AUDITUSERLIST_REQUREST, MemberEntity.class);
    }

    /**
     * 通过或者驳回用户
     *
     * @param auditState   审核状态
     * @param roleId       角色id
     * @param auditMessage 审核信息
     */
    private void updateAuditUser(int auditState, String roleId, String auditMessage) {
        Map<String, String> params = new HashMap<String, String>();
        // Requires mCurrentAuditMemberDataEntity, which onPass or onReject set before their
        // chained requests lead here; if it were null, getUserId would throw a
        // NullPointerException.
        params.put("userId", mCurrentAuditMemberDataEntity.getUserId());
        params.put("taskId", mTaskId);
        params.put("auditState", String.valueOf(auditState));
        // The two callers pass a null roleId for a reject and a null auditMessage for a pass.
        params.put("roleId", roleId);
        params.put("auditMessage", auditMessage);

        // The reply returns under EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST to
        // updateAuditUserAuditState. No loading dialog is opened here, because the one opened by
        // loadRoleType or by the reason dialog's onSure is still showing and that handler closes
        // it.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_UPDATEAUDITUSER_URI,
                "2.0", params, handler, Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST, CommonEntity.class);
    }

    /**
     * 批量更新用户的审核状态
     *
     * @param auditState   审核状态
     * @param roleId       角色id
     * @param auditMessage 审核信息
     */
    private void batchUpdateMemberAuditState(int auditState, String roleId, String auditMessage) {
        //获取选中的用户列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("auditState", String.valueOf(auditState));
        // Only checked rows go into the JSON, and each carries the same roleId; on a batch reject
        // roleId is null.
        params.put("auditUserJson", GsonUtils.toJson(this.getSelectedUserList(roleId)));
        params.put("auditMessage", auditMessage);

        // The reply is parsed as an Integer and handed to batchUpdateAuditUserAuditState, which
        // shows it in a toast.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BATCHUPDATEAUDITUSER_URI,
                "1.0", params, handler, Vars.EXTRA_ACTIVITY_BATCHUPDATEAUDITUSER_REQUEST, new TypeToken<Integer>() {
                });
    }

    /**
     * 批量更新用户的审核状态前的检查
     *
     * @return true成功，false失败
     */
    private boolean checkBatchUpdateMember() {
        // Returns false without a toast when there is no adapter or no rows, so the batch buttons
        // do nothing on an empty list.
        if (mNewMemberAuditListAdapter == null) {
            return false;
        }
        List<MemberDataEntity> data = mNewMemberAuditListAdapter.getDataList();
        if (data == null || data.isEmpty()) {
            return false;
        }
        // The list built below is only tested for emptiness; getSelectedUserList rebuilds the list
        // that is actually submitted, with the real role id.
        List<NewMemberAuditSubmitDataEntity> selectedUserList = new ArrayList<>();
        NewMemberAuditSubmitDataEntity entity;
        for (MemberDataEntity item : data) {
            if (!item.isChecked()) {
                continue;
            }
            entity = new NewMemberAuditSubmitDataEntity(item.getExtraActivityUserId(), item.getUserId(), "");
            selectedUserList.add(entity);
        }
        // Example: three loaded rows with none checked give an empty list, a toast and false, so
        // onClick returns before any request is sent.
        if (selectedUserList.isEmpty()) {
            showShortToast("您还没有选择要审核的人！");
            return false;
        }
        return true;
    }

    /**
     * 获得选中的要提交的用户列表
     *
     * @param roleId 角色id
     * @return 选中的用户列表
     */
    private List<NewMemberAuditSubmitDataEntity> getSelectedUserList(String roleId) {
        // Always returns a non-null list, which is empty when there is no adapter, no data or no
        // checked row.
        List<NewMemberAuditSubmitDataEntity> selectedUserList = new ArrayList<>();
        if (mNewMemberAuditListAdapter == null) {
            return selectedUserList;
        }
        List<MemberDataEntity> data = mNewMemberAuditListAdapter.getDataList();
        if (data == null || data.isEmpty()) {
            return selectedUserList;
        }
        NewMemberAuditSubmitDataEntity entity;
        for (MemberDataEntity item : data) {
            if (!item.isChecked()) {
                continue;
            }
            entity = new NewMemberAuditSubmitDataEntity(item.getExtraActivityUserId(), item.getUserId(), roleId);
            selectedUserList.add(entity);
        }
        return selectedUserList;
    }

    /**
     * 加载角色类别
     *
     * @param isBatchAudit true：批量审核；false：单个审核
     */
    private void loadRoleType(int isBatchAudit) {
        // On the pass path this dialog stays open through the role reply and the submit. The
        // submit handler closes it, or an early exit in loadRoleTypeData does.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("signUpType", String.valueOf(1));//报名类型
        // loadRoleTypeData reads this flag back to choose between the single and the batch submit.
        params.put("isBatchAudit", String.valueOf(isBatchAudit));

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI,
                "1.0", params, handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new TypeToken<List<RoleTypeEntity>>() {
                });
    }

    /**
     * 加载审核原因
     *
     * @param isBatchAudit true：批量审核；false：单个审核
     */
    private void loadAuditReason(int isBatchAudit) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(2));
        // loadAuditReasonData reads this flag back, and the reason dialog's confirm callback uses
        // it to choose a batch or single reject.
        params.put("isBatchAudit", String.valueOf(isBatchAudit));

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_URI,
                "1.0", params, handler, Vars.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_REQUEST, new TypeToken<List<DefaultMessageResultEntity>>() {
                });
    }

    /**
     * Runs on first start and on every return, for example from the detail screen, so the list
     * always restarts from its first page after changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to -1 makes loadMemberData request page 0 and makes loadAuditMemberData
        // replace the adapter data instead of appending to it.
        mPageNo = -1;
        mTotalPages = -1;
        loadMemberData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_header_right_btn:
                changeBatchManage();
                break;
            case R.id.new_member_audit_all_select_cb:
                changeAllSelectState();
                break;
            case R.id.new_member_audit_all_select_pass_btn:
                // A failed check returns early, so no role or reason request goes out while
                // nothing is selected.
                if (!this.checkBatchUpdateMember()) {
                    return;
                }
                // The pass path only requests role types here; the submit itself happens in
                // loadRoleTypeData once the roles arrive.
                this.loadRoleType(BooleanEnum.True.getValue());
                break;
            case R.id.new_member_audit_all_select_reject_btn:
                if (!this.checkBatchUpdateMember()) {
                    return;
                }
                // The reject path first loads default reasons; the submit waits for the reason
                // dialog to be confirmed.
                this.loadAuditReason(BooleanEnum.True.getValue());
                break;
        }
    }

    /**
     * 当点击右上角按钮 改变页面状态
     */
    private void changeBatchManage() {
        // Each click flips the mode and switches the button label between cancel and batch manage.
        mIsBatchManage = !mIsBatchManage;
        if (mIsBatchManage) {
            getRightBtn().setText(getString(R.string.team_manager_new_member_cancel));
        } else {
            getRightBtn().setText(getString(R.string.team_manager_new_member_batch_manage));
        }
        // The adapter may still be null before the first page arrives; the select-all bar's
        // visibility is updated either way.
        if (mNewMemberAuditListAdapter != null) {
            mNewMemberAuditListAdapter.setIsBatchManage(mIsBatchManage);
            mNewMemberAuditListAdapter.notifyDataSetChanged();
        }
        mAllSelectRl.setVisibility(mIsBatchManage ? View.VISIBLE : View.GONE);
    }

    /**
     * 当点击全选 改变所有人员选中状态
     */
    private void changeAllSelectState() {
        // The checkbox has already toggled itself when the click reaches onClick, so this is the
        // new state, and every loaded row is set to it.
        boolean allSelectState = mAllSelectCb.isChecked();
        if (mNewMemberAuditListAdapter == null) {
            return;
        }
        List<MemberDataEntity> data = mNewMemberAuditListAdapter.getDataList();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (MemberDataEntity item : data) {
            item.setChecked(allSelectState);
        }
        // Only rows already loaded change; rows that load-more appends later keep whatever checked
        // state they arrive with.
        mNewMemberAuditListAdapter.notifyDataSetChanged();
    }

    /**
     * 加载成员数据
     *
     * @param msg 消息
     */
    private void loadAuditMemberData(Message msg) {
        // The dialog is closed and the load-more spinner stopped before the error check, so
        // neither stays stuck after a failure.
        LoadingProgressDialog.cancelLoadingDialog();
        mNewMemberReviewRv.loadMoreComplete();
        // A non-zero arg2 marks a failed request, with the error text in obj.
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                MemberEntity result = (MemberEntity) msg.obj;
                if (result == null) {
                    // Once a page has been received this marks "no more". A fresh load with no
                    // result hides the list, shows the empty view and disables the batch button,
                    // since there is nothing to manage.
                    if (mPageNo >= 0) {
                        // mPageNo of 0 or more means a page was already shown, so an empty reply
                        // only ends paging; on a fresh load the empty view is shown instead.
                        mNewMemberReviewRv.setNoMore(true);
                    } else {
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        //把右上角变为不可点击
                        this.getRightBtn().setClickable(false);
                    }
                    return;
                }
                // An empty page is handled exactly like a null result.
                List<MemberDataEntity> data = result.getPaginateData();
                if (data == null || data.isEmpty()) {
                    if (mPageNo >= 0) {
                        mNewMemberReviewRv.setNoMore(true);
                    } else {
                        mContentRl.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                        //把右上角变为不可点击
                        this.getRightBtn().setClickable(false);
                    }
                    return;
                }
                mContentRl.setVisibility(View.VISIBLE);
                mNoDataLl.setVisibility(View.GONE);
                //把右上角变为可点击
                this.getRightBtn().setClickable(true);
                // The adapter and its listeners are created once, with the first non-empty page;
                // later pages go through resetData or addAll below.
                if (mNewMemberAuditListAdapter == null) {
                    mNewMemberAuditListAdapter = new NewMemberAuditListAdapter(mInstance, data, mFinishAuditStateTask, mFinishAuditStateActivity);
                    mNewMemberAuditListAdapter.setOnItemClickListener(new NewMemberAuditListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(MemberDataEntity item) {
                            // Opens the detail screen with the same task id and finish states;
                            // when the user comes back, onResume reloads the list.
                            Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                            intent.putExtra("userId", item.getUserId());
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_NEW_MEMBER_AUDIT);
                            intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                            intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                            startActivity(intent);
                        }

                        @Override
                        public void onPass(MemberDataEntity item) {
                            // Stored so updateAuditUser can read the user id once the role reply
                            // comes back.
                            mCurrentAuditMemberDataEntity = item;
                            NewMemberAuditActivity.this.loadRoleType(BooleanEnum.False.getValue());
                        }

                        @Override
                        public void onReject(MemberDataEntity item) {
                            mCurrentAuditMemberDataEntity = item;
                            // Stored so updateAuditUser can read the user id once the reject
                            // reason is confirmed.
                            NewMemberAuditActivity.this.loadAuditReason(BooleanEnum.False.getValue());
                        }
                    });

                    mNewMemberReviewRv.setAdapter(mNewMemberAuditListAdapter);
                    mNewMemberReviewRv.setLoadingListener(new XRecyclerView.LoadingListener() {
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                            // Example: with mTotalPages 3 and mPageNo 3, load-more stops and marks
                            // no more, while mPageNo 1 requests page 2. A total of 0 or less never
                            // stops here, and an empty page in the reply ends paging instead.
                            if (mPageNo >= mTotalPages && mTotalPages > 0) {
                                mPageNo = mTotalPages;
                                mNewMemberReviewRv.setNoMore(true);
                                return;
                            }
                            loadMemberData();
                        }
                    });
                } else {
                    //页码小于0时重新加载数据，否则追加到列表
                    if (mPageNo < 0) {
                        // mPageNo still holds the previous value here, because it is only updated
                        // below, so -1 after a reset means a fresh first page.
                        mNewMemberAuditListAdapter.resetData(data);
                        mNewMemberAuditListAdapter.notifyDataSetChanged();
                    } else {
                        mNewMemberAuditListAdapter.addAll(data);
                        mNewMemberAuditListAdapter.notifyDataSetChanged();
                    }
                }
                // Stored only after a non-empty page; a null or empty reply leaves both counters
                // unchanged.
                mPageNo = result.getPageNo();
                mTotalPages = result.getTotalPages();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载人员角色类别
     *
     * @param msg 消息
     */
    private void loadRoleTypeData(Message msg) {
        // On failure the loading dialog is closed here, since on success it stays open for the
        // submit request.
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RoleTypeEntity> data = (List<RoleTypeEntity>) msg.obj;
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    return;
                }
                // The params map carried in the message bundle is read to recover the isBatchAudit
                // flag that loadRoleType sent.
                HashMap<String, String> params = (HashMap<String, String>) bundle.get("params");
                if (params == null || params.isEmpty()) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    return;
                }
                // A missing flag makes parseInt throw, and the catch below then closes the dialog.
                int isBatchAudit = Integer.parseInt(params.get("isBatchAudit"));
                // With no roles returned, the pass is dropped without a message once the dialog is
                // closed.
                if (data == null || data.isEmpty()) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    return;
                }
                //取第一个角色类型
                String roleId = data.get(0).getRoleId();
                // The loading dialog is not closed on this path; the submit handlers close it when
                // their reply arrives.
                if (isBatchAudit == BooleanEnum.True.getValue()) {
                    this.batchUpdateMemberAuditState(AuditStateEnum.Audited.getValue(), roleId, null);
                } else {
                    this.updateAuditUser(AuditStateEnum.Audited.getValue(), roleId, null);
                }
            } catch (Exception e) {
                LoadingProgressDialog.cancelLoadingDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * 成员审核信息
     *
     * @param msg 消息
     */
    private void updateAuditUserAuditState(Message msg) {
        // Runs for single passes and single rejects alike; on failure the reason dialog, if shown,
        // stays open.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            if (mAuditReasonDialog != null) {
                // The reason dialog exists only after a reject; it is dismissed once the submit
                // succeeds.
                mAuditReasonDialog.dismiss();
            }
            // Resetting paging fetches the list again from page 0 and replaces the adapter data.
            mPageNo = -1;
            mTotalPages = -1;
            loadMemberData();
        }
    }

    /**
     * 变更人员状态（审核）
     *
     * @param msg 消息
     */
    private void batchUpdateAuditUserAuditState(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            Integer result = (Integer) msg.obj;
            // Example: a reply of 4 shows the count tip formatted with 4, while null or 0 shows
            // the plain success tip.
            if (result != null && result > 0) {
                showShortToast(String.format(this.getString(R.string.new_member_review_batch_update_tip), result));
            } else {
                showShortToast(this.getString(R.string.new_member_review_batch_update_success_tip));
            }
            if (mAuditReasonDialog != null) {
                mAuditReasonDialog.dismiss();
            }
            // As after a single audit, the list reloads from page 0 and replaces what is shown.
            mPageNo = -1;
            mTotalPages = -1;
            loadMemberData();
        }
    }

    /**
     * 加载默认原因
     *
     * @param msg 消息
     */
    private void loadAuditReasonData(Message msg) {
        // The dialog opened by loadAuditReason is closed before the reason dialog appears; onSure
        // opens a new one for the submit.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                final List<DefaultMessageResultEntity> data = (List<DefaultMessageResultEntity>) msg.obj;
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    return;
                }
                HashMap<String, String> params = (HashMap<String, String>) bundle.get("params");
                if (params == null || params.isEmpty()) {
                    return;
                }
                // Declared final so the confirm callback below can capture it.
                final int isBatchAudit = Integer.parseInt(params.get("isBatchAudit"));
                // With no default reasons, no dialog is shown and the reject goes no further.
                if (data == null || data.isEmpty()) {
                    return;
                }
                // The dialog is created once and reused; its listener is replaced each time so the
                // callback sees the current isBatchAudit.
                if (mAuditReasonDialog == null) {
                    mAuditReasonDialog = new AuditReasonDialog(this);
                }
                mAuditReasonDialog.setOnClickListener(new AuditReasonDialog.OnClickListener() {
                    @Override
                    public void onSure(String reason) {
                        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
                        if (isBatchAudit == BooleanEnum.True.getValue()) {
                            // A batch reject sends a null roleId for every selected row, with the
                            // chosen reason as auditMessage.
                            batchUpdateMemberAuditState(AuditStateEnum.AuditFailed.getValue(), null, reason);
                        } else {
                            updateAuditUser(AuditStateEnum.AuditFailed.getValue(), null, reason);
                        }
                    }
                });
                mAuditReasonDialog.setData(data);
                mAuditReasonDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so the handlers it calls can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the request code passed to sendAsyncPostRequest; codes without a case
            // are ignored.
            switch (msg.arg1) {
                // 加载审核成员数据
                case Vars.EXTRA_ACTIVITY_AUDITUSERLIST_REQUREST:
                    NewMemberAuditActivity.this.loadAuditMemberData(msg);
                    break;
                // 加载角色类别
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    NewMemberAuditActivity.this.loadRoleTypeData(msg);
                    break;
                // 变更人员状态（审核）
                case Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST:
                    NewMemberAuditActivity.this.updateAuditUserAuditState(msg);
                    break;
                // 批量变更人员状态（审核）
                case Vars.EXTRA_ACTIVITY_BATCHUPDATEAUDITUSER_REQUEST:
                    NewMemberAuditActivity.this.batchUpdateAuditUserAuditState(msg);
                    break;
                // 加载审核原因
                case Vars.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_REQUEST:
                    NewMemberAuditActivity.this.loadAuditReasonData(msg);
                    break;
                default:
                    break;
            }
        }
    };
}
