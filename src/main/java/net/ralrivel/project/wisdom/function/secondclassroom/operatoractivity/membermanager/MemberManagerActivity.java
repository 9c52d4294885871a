/*
 * Shows the members of one task as a paged, searchable list and lets the operator open a member's
 * detail, change a member's role, promote a member to manager or remove a member. Every server
 * call is an async POST through WisdomHttpUtil that reports back to the single handler, which
 * closes the loading dialog and routes the reply by its request code in msg.arg1 to one result
 * method. Paging state lives in mPageNo and mTotalPages: each reset sets both to -1 and clears the
 * no-more flag before calling loadData, so the next reply replaces the list instead of being
 * appended to it. The task id and the two audit state flags come from the launching intent and are
 * passed on to the adapter and to every screen opened from here.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.xrecyclerview2.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.adapter.MemberManagerListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.ChooseRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.NewMemberAuditActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @description 成员管理页面
 */
public class MemberManagerActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * Used as the Context for toasts, intents and the adapter, because inside the anonymous
     * listeners below `this` refers to the listener.
     */
    private MemberManagerActivity mInstance;
    private SearchEditText mPersonalSearchEt;
    private RelativeLayout mPersonalNewMemberReviewRl;
    private XRecyclerView mPersonalMemberRv;
    private LinearLayout mPersonalTabNoDataLl;

    private MemberManagerListAdapter mMemberManagerListAdapter;
    /**
     * Last submitted search text, null before the first search; it stays in force for load-more
     * and for every reload until the next search.
     */
    private String mPersonalKeyWord;
    /**
     * Page number of the last received page, or -1 after a reset, meaning the next reply must
     * replace the adapter's rows.
     */
    private int mPageNo = -1;
    private int mPageSize = 10;
    /**
     * Total pages reported by the server; while it is 0 or less, load-more keeps requesting pages.
     */
    private int mTotalPages = -1;

    private String mTaskId;

    /**
     * Both audit state flags default to 0 when the extra is absent and are only handed on to the
     * adapter and the screens opened from here.
     */
    private int mFinishAuditStateTask;
    private int mFinishAuditStateActivity;

    private ChooseRoleTypeDialog mChooseRoleTypeDialog;
    /**
     * Member whose role change was started from the list; the role dialog's save callback reads it
     * because it has no other link to the row.
     */
    private MemberDataEntity mCurrentMemberData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_member_manager);

        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(getString(R.string.member_manager_title));

        initView();

        // Read after initView but before onResume runs, so the first loadData already has the task
        // id.
        mTaskId = getIntent().getStringExtra("taskId");
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask",0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity",0);
    }

    private void initView() {

        initPersonalView();
    }

    private void initPersonalView() {
        mPersonalSearchEt = (SearchEditText)findViewById(R.id.personal_tab_search_et);
        mPersonalSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a new query; returning false leaves other editor
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPersonalKeyWord = mPersonalSearchEt.getText().toString();
                    // Paging is reset so the reply to this query replaces the current rows instead
                    // of being appended to them.
                    mPersonalMemberRv.setNoMore(false);
                    mPageNo = -1;
                    mTotalPages = -1;
                    loadData();
                    return true;
                }
                return false;
            }
        });

        mPersonalNewMemberReviewRl = (RelativeLayout) findViewById(R.id.personal_tab_new_member_review_rl);
        mPersonalNewMemberReviewRl.setOnClickListener(this);

        mPersonalMemberRv = (XRecyclerView) findViewById(R.id.personal_tab_member_rv);
        mPersonalMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mPersonalMemberRv.setHasFixedSize(true);
        mPersonalMemberRv.setNestedScrollingEnabled(false);
        // Pull-to-refresh is off, which is why the loading listener's onRefresh is empty; new rows
        // come only from load-more and the resets.
        mPersonalMemberRv.setPullRefreshEnabled(false);
        mPersonalMemberRv.setLoadingMoreEnabled(true);
        mPersonalMemberRv.setLoadingMoreProgressStyle(22);

        mPersonalTabNoDataLl = (LinearLayout) findViewById(R.id.personal_tab_no_data_ll);
    }

    /**
     * Runs after onCreate and on every return to this screen, such as from the detail or
     * new-member audit screens, so the first page is fetched again and changes made there appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPageNo = -1;
        mTotalPages = -1;
        mPersonalMemberRv.setNoMore(false);
        loadData();
    }


    /**
     * Requests the page after mPageNo with the current keyword and page size; the reply reaches
     * loadMemberData through the handler.
     */
    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("searchValue", mPersonalKeyWord);
        params.put("pageSize", String.valueOf(mPageSize));
        // One past the last received page: after a reset mPageNo is -1 so "0" is sent, and after a
        // reply reporting page 2 the next load sends "3".
        params.put("pageNo", String.valueOf(mPageNo + 1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI, "1.0", params, handler, Vars.EXTRA_ACTIVITY_USERLIST_REQUREST,
                MemberEntity.class);
    }

    /**
     * 显示角色类型切换dialog
     */
    private void showChangeRoleTypeDialog() {
        // Only fetches the task's role list; loadRoleTypeData opens the dialog once the list
        // arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        // The TypeToken makes the reply parse as a list of RoleTypeEntity, which loadRoleTypeData
        // casts back from msg.obj.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI, "1.0", params, handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST,
                new TypeToken<List<RoleTypeEntity>>() {
                });
    }

    /**
     * 切换用户角色
     *
     * @param userId
     * @param roleId
     */
    private void updateUserRole(String userId, String roleId) {
        // Called only from the role dialog's save callback, with the user id of
        // mCurrentMemberData; the reply goes to updateUserRoleId.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("taskId", mTaskId);
        params.put("roleId", roleId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_UPDATEUSERROLE_URI, "1.0", params, handler, Vars.EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST,
                CommonEntity.class);
    }

    /**
     * 显示成员删除提示dialog
     */
    private void confirmDeleteMember(String studentId) {
        final NewConfirmAlertDialog confirmAlertDialog = new NewConfirmAlertDialog
                (MemberManagerActivity.this, "是否确定删除该成员？", "是", "否");
        confirmAlertDialog.setCancelable(true);
        // The first listener is the confirm button, which closes the dialog and then sends the
        // delete request; the second only closes it.
        confirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmAlertDialog != null) {
                    confirmAlertDialog.dismiss();
                }

                deleteMember(studentId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmAlertDialog != null) {
                    confirmAlertDialog.dismiss();
                }
            }
        });
    }

    private void deleteMember(String userId){
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string
                .processing_please_wait));
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("taskId", mTaskId);
        // The signed-in user is sent as the one making the change; the reply is handled by
        // deleteMemberResult.
        params.put("modifyUserId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_REMOVEAUDITEDUSER_URI,
                "1.0", params, handler,
                Vars.EXTRA_ACTIVITY_REMOVEAUDITEDUSER_REQUEST, CommonEntity.class);
    }

    /**
     * 设置成员为管理员
     */
    private void updateUser2Manager(String userId) {
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.processing_please_wait));
        Map<String, String> params = new HashMap<>();
		// The member's userId is sent under the key orgnigerId; the reply goes to
		// updateUser2ManagerResult.
		params.put("orgnigerId", userId);
        params.put("taskId", mTaskId);
		params.put("modifyUserId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_EXTRAACTIVITYSIGNUP_ORGNIGERROLEUPDATE_URI,
                "1.0", params,
                handler, Vars.EXTRA_EXTRAACTIVITYSIGNUP_ORGNIGERROLEUPDATE_REQUEST, CommonEntity.class);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed for every reply, success or failure, so no request path has to close the
            // loading dialog itself.
            LoadingProgressDialog.cancelLoadingDialog();
            // msg.arg1 carries the request code given to sendAsyncPostRequest; codes not listed
            // are ignored.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERLIST_REQUREST:
                    loadMemberData(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    loadRoleTypeData(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST:
                    updateUserRoleId(msg);
                    break;

                case Vars.EXTRA_EXTRAACTIVITYSIGNUP_ORGNIGERROLEUPDATE_REQUEST:
                    updateUser2ManagerResult(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_REMOVEAUDITEDUSER_REQUEST:
                    deleteMemberResult(msg);
                    break;

                default:
                    break;
            }
        }
    };



    /**
     * 成员列表结果处理
     *
     * @param msg
     */
    private void loadMemberData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Called before checking the result so the load-more footer stops on failures as well.
        mPersonalMemberRv.loadMoreComplete();
        //失败
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                MemberEntity memberEntity = (MemberEntity) msg.obj;
                if (memberEntity == null) {
                    // An empty or missing page counts as the end of the list only when a page
                    // has been received since the last reset. Otherwise the list is hidden and the no-data panel
                    // shown, and the list comes back only when a later response brings rows.
                    if (mPageNo >= 0) {
                        mPersonalMemberRv.setNoMore(true);
                    } else {
                        mPersonalMemberRv.setVisibility(View.GONE);
                        mPersonalTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    List<MemberDataEntity> paginateData = memberEntity.getPaginateData();

                    // A reply whose page list is null or empty is treated the same way as a
                    // missing entity.
                    if (paginateData == null || paginateData.isEmpty()) {
                        if (mPageNo >= 0) {
                            mPersonalMemberRv.setNoMore(true);
                        } else {
                            mPersonalMemberRv.setVisibility(View.GONE);
                            mPersonalTabNoDataLl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any page with rows restores the list and hides the no-data panel that an
                        // earlier empty reply may have shown.
                        mPersonalMemberRv.setVisibility(View.VISIBLE);
                        mPersonalTabNoDataLl.setVisibility(View.GONE);

                        // The adapter and its listeners are set up once, on the first page that
                        // has rows; later pages only feed the existing adapter.
                        if (mMemberManagerListAdapter == null) {
                            mMemberManagerListAdapter = new MemberManagerListAdapter(mInstance,
                                    paginateData,mFinishAuditStateTask,mFinishAuditStateActivity);
                            mMemberManagerListAdapter.setOnItemClickListener(new MemberManagerListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(MemberDataEntity item) {
                                    Intent intent = new Intent(mInstance,MemberAuditDetailActivity.class);
                                    intent.putExtra("userId",item.getUserId());
                                    intent.putExtra("taskId",mTaskId);
                                    intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_MEMBER_MANAGER);
                                    intent.putExtra("finishAuditStateTask",mFinishAuditStateTask);
                                    intent.putExtra("finishAuditStateActivity",mFinishAuditStateActivity);
                                    startActivity(intent);
                                }

                                @Override
                                public void onChange(MemberDataEntity item) {
                                    // Stored before the role list is requested, because the
                                    // request and the dialog callback run later and only this
                                    // field ties them to the row.
                                    mCurrentMemberData = item;
                                    showChangeRoleTypeDialog();
                                }

                                @Override
                                public void onDelete(MemberDataEntity item) {
                                    confirmDeleteMember(item.getUserId());
                                }

								@Override
								public void onChange2Manager(MemberDataEntity item) {
									updateUser2Manager(item.getUserId());
								}
							});
                            mPersonalMemberRv.setAdapter(mMemberManagerListAdapter);
                            mPersonalMemberRv.setLoadingListener(new XRecyclerView.LoadingListener() {
                                @Override
                                public void onRefresh() {

                                }

                                @Override
                                public void onLoadMore() {
                                    // Stops only once the total is known and reached: with 3 total
                                    // pages and mPageNo 3 the footer shows no more, while with
                                    // mPageNo 2 page "3" is requested; with mTotalPages -1 it
                                    // always loads.
                                    if (mPageNo >= mTotalPages && mTotalPages > 0) {
                                        mPageNo = mTotalPages;
                                        mPersonalMemberRv.setNoMore(true);
                                    } else {
                                        loadData();
                                    }

                                }
                            });
                        } else {
                            // mPageNo is still -1 here when this reply follows a reset, since it
                            // is updated only below, so the rows replace the old list; otherwise
                            // they are appended.
                            if (mPageNo < 0) {
                                mMemberManagerListAdapter.resetData(paginateData);
                                mMemberManagerListAdapter.notifyDataSetChanged();
                            } else {
                                mMemberManagerListAdapter.addAll(paginateData);
                                mMemberManagerListAdapter.notifyDataSetChanged();
                            }
                        }

                        // Taken from the reply rather than counted locally, so the next request
                        // follows the page the server says it returned.
                        mTotalPages = memberEntity.getTotalPages();
                        mPageNo = memberEntity.getPageNo();

                    }


                }

            } catch (Exception e) {
                // The paging fields are set only after the rows are applied, so a failure before
                // that leaves them unchanged and the same page is requested on the next load.
                e.printStackTrace();
            }

        }
    }

    /**
     * 角色列表结果处理
     *
     * @param msg
     */
    private void loadRoleTypeData(Message msg) {
        //失败
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RoleTypeEntity> roleTypes = (List<RoleTypeEntity>) msg.obj;
                // An empty or missing role list opens nothing, so the dialog is never shown
                // without choices.
                if (roleTypes != null && !roleTypes.isEmpty()) {

                    // Built once and reused; its callback and data are set afresh each time it
                    // opens.
                    if (mChooseRoleTypeDialog == null) {
                        mChooseRoleTypeDialog = new ChooseRoleTypeDialog(MemberManagerActivity.this);
                    }

                    mChooseRoleTypeDialog.setSaveCallBack(new ChooseRoleTypeDialog.SaveCallBack() {
                        @Override
                        public void onSave(String roleId) {
                            // With no role chosen only the tip is shown here; nothing closes the
                            // dialog on this path.
                            if (StringUtil.isEmpty(roleId)) {
                                Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG).show();
                            } else {
                                // Without a stored member there is no user id to send, so the save
                                // is dropped without a message.
                                if (mCurrentMemberData == null) {
                                    return;
                                }

                                updateUserRole(mCurrentMemberData.getUserId(), roleId);
                            }
                        }
                    });

                    mChooseRoleTypeDialog.setData(roleTypes);
                    mChooseRoleTypeDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * 更新用户角色结果
     * @param msg
     */
    private void updateUserRoleId(Message msg) {
        //失败
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mInstance, getString(R.string.member_manager_change_role_tip), Toast.LENGTH_SHORT).show();
            // The dialog is closed here, once the server has accepted the change, and the list
            // reloads from the first page so the new role shows.
            mChooseRoleTypeDialog.dismiss();
            mPageNo = -1;
            mTotalPages = -1;
            mPersonalMemberRv.setNoMore(false);
            loadData();
        }
    }

    /**
     * 删除用户结果
     * @param msg
     */
    private void deleteMemberResult(Message msg) {
        //失败
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            showShortToast("删除成功！");
            // Reloading from the first page, rather than removing the row locally, makes the list
            // and page counts match the server again.
            mPageNo = -1;
            mTotalPages = -1;
            mPersonalMemberRv.setNoMore(false);
            loadData();
        }
    }

	/**
	 * 更新管理员结果处理
	 * @param msg
	 */
	private void updateUser2ManagerResult(Message msg) {
		//失败
		if (msg.arg2 != 0) {
			String errorMsg = (String) msg.obj;
			Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
		} else {
			showShortToast("修改成功！");
			// As after a role change or delete, the list is reloaded from the first page to show
			// the member's new status.
			mPageNo = -1;
			mTotalPages = -1;
			mPersonalMemberRv.setNoMore(false);
			loadData();
		}

	}

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the new-member review row is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.personal_tab_new_member_review_rl:
                // The audit screen gets the same task id and audit flags this screen received, and
                // onResume reloads the list when the user comes back.
                Intent intent = new Intent(MemberManagerActivity.this,NewMemberAuditActivity.class);
                intent.putExtra("taskId",mTaskId);
                intent.putExtra("finishAuditStateTask",mFinishAuditStateTask);
                intent.putExtra("finishAuditStateActivity",mFinishAuditStateActivity);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
