/*
 * Shows the members of one task in two tabs: a personal member list and a team audit list. Each
 * tab pages through server results with an XRecyclerView load-more footer and can be searched by
 * keyword from the keyboard's search action. Requests go out through WisdomHttpUtil with a request
 * code, and the single handler routes each reply by that code to a method that fills or pages the
 * list of the matching tab. Both tabs share one set of page counters, and these are reset before
 * every fresh load. A member's role is changed in a chain of calls: pick the member, fetch the
 * role list, choose a role in a dialog, submit it, then reload the personal list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditListResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditPageResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamAuditResultEntity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.adapter.MemberManagerListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.adapter.TeamManagerListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.TeamAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.ChooseRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.NewMemberAuditActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newteamaudit.NewTeamAuditActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <p>
 * Title:MemberManagerActivity2
 * </p>
 * <p>
 * Description: 成员管理页面
 * </p>
 */
public class MemberManagerActivity2 extends SubFragmentActivity implements View.OnClickListener, TabIndicatorView.OnIndicateChangeListener{
    /**
     * Kept so that anonymous listeners and the handler can use the activity as a Context, since
     * `this` inside them is the listener itself.
     */
    private MemberManagerActivity2 mInstance;
    /**
     * 成员管理列表
     */
    private ViewPagerIndicatorView mViewPagerIndicatorView;

    /**
     * Tab roots, inflated without a parent and handed to the indicator view; every child view of a
     * tab is looked up through these.
     */
    private ViewGroup mPersonalTab;
    private ViewGroup mTeamTab;
    private SearchEditText mPersonalSearchEt;
    private SearchEditText mTeamSearchEt;
    private RelativeLayout mPersonalNewMemberReviewRl;
    private RelativeLayout mTeamNewMemberReviewRl;
    private XRecyclerView mPersonalMemberRv;
    private XRecyclerView mTeamMemberRv;
    private LinearLayout mPersonalTabNoDataLl;
    private LinearLayout mTeamTabNoDataLl;

    /**
     * 是否为查询动作
     */
    private boolean mIsSearchAction = false;
    /**
     * 是否已经进行刷新动作
     */
    private boolean mIsRefreshed = false;
    /**
     * 记录当前页码
     */
    private int mPageNo = -1;
    /**
     * 记录每页显示条目数
     */
    private int mPageSize = 10;
    /**
     * 总页数
     */
    private int mTotalPages = -1;
    /**
     * 任务ID
     */
    private String mTaskId;
    /**
     * 成员管理列表Adapter
     */
    private MemberManagerListAdapter mMemberManagerListAdapter;

    /**
     * Built on the first non-empty team page and reused afterwards, the same way as the member
     * adapter.
     */
    private TeamManagerListAdapter mTeamManagerListAdapter;
    /**
     * 用户改变角色的对话框
     */
    private ChooseRoleTypeDialog mChooseRoleTypeDialog;
    /**
     * 当前操作用户数据
     */
    private MemberDataEntity mCurrentMemberData;
    
    /**
     * Search text for the personal list, set only by the search action; until then it is null and
     * is still put into the request map.
     */
    private String mPersonalKeyWord;
    
    /**
     * Search text for the team list, set only by the team tab's search action.
     */
    private String mTeamKeyWord;

    /**
     * 任务审核状态
     */
    private int mFinishAuditStateTask;
    /**
     * 活动审核状态
     */
    private int mFinishAuditStateActivity;

    /**
     * Position of the tab in view: 0 is personal and 1 is team. Replies for the other tab are
     * dropped by comparing against this.
     */
    private int mCurrentTab = 0;
    /**
     * 是否正在加载
     */
    private boolean mIsLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parent setup comes first, because the header calls below depend on it.
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_member_manager2);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.member_manager_title));
        initView();
        // Read after initView but before any request, since the first load only starts from
        // onResume. The ints fall back to 0 when the extras are absent.
        mTaskId = getIntent().getStringExtra("taskId");
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
    }

    private void initView(){
        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.member_manager_vp);
        LayoutInflater inflater = getLayoutInflater();
        mPersonalTab = (ViewGroup) inflater.inflate(R.layout.layout_member_manager_personal_tab, null);
        mTeamTab = (ViewGroup) inflater.inflate(R.layout.layout_member_manager_team_tab, null);
        // A LinkedHashMap iterates in insertion order, so "个人" is put before "团队" to match
        // positions 0 and 1 used in onTabChanged.
        Map<String, View> map = new LinkedHashMap<String, View>();
        map.put("个人", mPersonalTab);
        map.put("团队", mTeamTab);
        mViewPagerIndicatorView.setupLayoutWithTxt(map);
        // Tab switches arrive at onTabChanged, which starts the load for the chosen tab.
        mViewPagerIndicatorView.setIndicateChangeListener(this);
        initPersonalView();
        initTeamView();
    }

    private void initPersonalView(){
        mPersonalSearchEt = (SearchEditText) mPersonalTab.findViewById(R.id.personal_tab_search_et);
        mPersonalSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIsSearchAction = true;
                    // The keyword is captured now and sent with every later page of this search,
                    // including load-more requests.
                    mPersonalKeyWord = mPersonalSearchEt.getText().toString();
                    mPersonalMemberRv.setNoMore(false);
                    // Setting the page to -1 marks the next reply as a fresh load, so
                    // loadMemberData replaces the list instead of appending to it.
                    mPageNo = -1;
                    mTotalPages = -1;
                    loadData();
                    return true;
                }
                return false;
            }
        });

        mPersonalNewMemberReviewRl = (RelativeLayout) mPersonalTab.findViewById(R.id.personal_tab_new_member_review_rl);
        mPersonalNewMemberReviewRl.setOnClickListener(this);
        mPersonalMemberRv = (XRecyclerView) mPersonalTab.findViewById(R.id.personal_tab_member_rv);
        // Pull-to-refresh is turned off and load-more is on, so fresh loads come only from search,
        // onResume, tab changes and role updates.
        mPersonalMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mPersonalMemberRv.setHasFixedSize(true);
        mPersonalMemberRv.setNestedScrollingEnabled(false);
        mPersonalMemberRv.setPullRefreshEnabled(false);
        mPersonalMemberRv.setLoadingMoreEnabled(true);
        mPersonalMemberRv.setLoadingMoreProgressStyle(22);
        mPersonalTabNoDataLl = (LinearLayout) mPersonalTab.findViewById(R.id.personal_tab_no_data_ll);
    }

    private void initTeamView(){
        mTeamSearchEt = (SearchEditText) mTeamTab.findViewById(R.id.team_tab_search_et);
        mTeamSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIsSearchAction = true;
                    mTeamKeyWord = mTeamSearchEt.getText().toString();
                    // Same reset as the personal search: the counters are shared, so the team
                    // reply will replace the team list.
                    mPageNo = -1;
                    mTotalPages = -1;
                    mTeamMemberRv.setNoMore(false);
                    loadAuditTeamData();
                    return true;
                }
                return false;
            }
        });

        mTeamNewMemberReviewRl = (RelativeLayout) mTeamTab.findViewById(R.id.team_tab_new_member_review_rl);
        mTeamNewMemberReviewRl.setOnClickListener(this);
        mTeamMemberRv = (XRecyclerView) mTeamTab.findViewById(R.id.team_tab_member_rv);
        mTeamMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mTeamMemberRv.setHasFixedSize(true);
        mTeamMemberRv.setNestedScrollingEnabled(false);
        mTeamMemberRv.setPullRefreshEnabled(false);
        mTeamMemberRv.setLoadingMoreEnabled(true);
        mTeamMemberRv.setLoadingMoreProgressStyle(22);
        mTeamTabNoDataLl = (LinearLayout) mTeamTab.findViewById(R.id.team_tab_no_data_ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the lists after returning from the audit and detail
        // screens. It also performs the first load after onCreate, because onResume always follows
        // onCreate.
        mPageNo = -1;
        mTotalPages = -1;
        // Goes through onTabChanged, so the mIsLoading guard there applies to this reload as well.
        onTabChanged(mCurrentTab);
    }

    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("taskId", mTaskId);
        requestParams.put("searchValue", mPersonalKeyWord);
        requestParams.put("pageSize", String.valueOf(mPageSize));
        // The page requested is one past the last page received. A fresh load has mPageNo at -1,
        // so it sends "0".
        requestParams.put("pageNo", String.valueOf(mPageNo + 1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI, "1.0", requestParams, handler,
                Vars.EXTRA_ACTIVITY_USERLIST_REQUREST, MemberEntity.class);
    }

    private void loadAuditTeamData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("taskId", mTaskId);
        // The team audit list is always requested with state "3". The paging and search parameters
        // match loadData.
        requestParams.put("state", "3");
        requestParams.put("searchValue", mTeamKeyWord);
        requestParams.put("pageSize", String.valueOf(mPageSize));
        requestParams.put("pageNo", String.valueOf(mPageNo + 1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_AUDITLIST_URI, "1.0", requestParams, handler,
                Vars.EXTRA_ACTIVITY_TEAM_AUDITLIST_REQUEST, ActivityTeamAuditPageResultEntity.class);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so every
     * reply, its list updates and its Toasts run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply, including a failed one, closes the loading dialog and clears mIsLoading
            // so that later tab changes can load again.
            LoadingProgressDialog.cancelLoadingDialog();
            mIsLoading = false;
            // arg1 carries the request code given to sendAsyncPostRequest. In each branch, a
            // non-zero arg2 means failure, and obj is then the message text.
            switch (msg.arg1) {
                // 查询成员管理列表
                case Vars.EXTRA_ACTIVITY_USERLIST_REQUREST:
                    loadMemberData(msg);
                    break;
                // 查询团队审核列表
                case Vars.EXTRA_ACTIVITY_TEAM_AUDITLIST_REQUEST:
                    loadAuditTeamResultData(msg);
                    break;
                // 查询所有角色
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    loadRoleTypeData(msg);
                    break;
                // 更新用户角色
                case Vars.EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST:
                    updateUserRoleId(msg);
                    break;
            }
        }
    };


    private void loadMemberData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Completing the load-more state before the tab check stops the footer spinner even when
        // this reply is then dropped.
        mPersonalMemberRv.loadMoreComplete();
        // A reply that arrives after the user has switched to the team tab is dropped, so it
        // cannot change the shared page counters.
        if (mCurrentTab != 0) {
            return;
        }
        if (msg.arg2 != 0) {
            String failMsg = (String) msg.obj;
            Toast.makeText(mInstance, failMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                MemberEntity result = (MemberEntity) msg.obj;
                if (result == null) {
                    // An empty or missing result after a received page only ends paging. On a
                    // fresh load the list is hidden and the no-data view is shown instead.
                    if (mPageNo >= 0) {
                        mPersonalMemberRv.setNoMore(true);
                    }else {
                        mPersonalMemberRv.setVisibility(View.GONE);
                        mPersonalTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                List<MemberDataEntity> memberDataList = result.getPaginateData();
                // An empty page is handled like a null result: after a loaded page it ends paging,
                // and on a fresh load it shows the no-data view.
                if (memberDataList == null || memberDataList.isEmpty()) {
                    if (mPageNo >= 0) {
                        mPersonalMemberRv.setNoMore(true);
                    }else {
                        mPersonalMemberRv.setVisibility(View.GONE);
                        mPersonalTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Restores the list in case an earlier empty fresh load hid it.
                mPersonalMemberRv.setVisibility(View.VISIBLE);
                mPersonalTabNoDataLl.setVisibility(View.GONE);
                // The first non-empty page creates the adapter with its rows, then attaches it and
                // the load-more listener once, so later pages only update the adapter.
                if (mMemberManagerListAdapter == null) {
                    mMemberManagerListAdapter = new MemberManagerListAdapter(mInstance, memberDataList, mFinishAuditStateTask, mFinishAuditStateActivity);
                    mMemberManagerListAdapter.setOnItemClickListener(new MemberManagerListAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(MemberDataEntity entity) {
                            // Opens the member detail for this task, passing both audit states
                            // along with the member-manager target constant.
                            Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                            intent.putExtra("userId", entity.getUserId());
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_MEMBER_MANAGER);
                            intent.putExtra("finishAuditStateTask",mFinishAuditStateTask);
                            intent.putExtra("finishAuditStateActivity",mFinishAuditStateActivity);
                            startActivity(intent);
                        }

                        @Override
                        public void onChange(MemberDataEntity data) {
                            // Remembered so that the role dialog's save callback knows which user
                            // to update once the role list reply arrives.
                            mCurrentMemberData = data;
                            showChangeRoleTypeDialog(data.getUserId());
                        }

                        @Override
                        public void onChange2Manager(MemberDataEntity data){}

                        @Override
                        public void onDelete(MemberDataEntity data){}
                    });
                    mPersonalMemberRv.setAdapter(mMemberManagerListAdapter);
                    mPersonalMemberRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Paging stops once the last received page number reaches the total.
                            // For example, with 3 pages reported and pageNo 1 then 2 then 3
                            // received, the fourth scroll finds 3 >= 3 and sets no-more. The
                            // mTotalPages > 0 test lets loads go on while the total is unknown
                            // (-1).
                            if(mPageNo >= mTotalPages && mTotalPages > 0) {
                                mPageNo = mTotalPages;
                                mPersonalMemberRv.setNoMore(true);
                                return;
                            }
                            loadData();
                        }
                    });
                    // The page state is recorded before the early return, so the next load-more
                    // asks for the following page.
                    mTotalPages = result.getTotalPages();
                    mPageNo = result.getPageNo();
                    return;
                } else {
                    // A page of -1 means a fresh load (search, resume, tab change or role update),
                    // so the rows are replaced; otherwise they are appended.
                    if (mPageNo < 0) {
                        mMemberManagerListAdapter.resetData(memberDataList);
                        mMemberManagerListAdapter.notifyDataSetChanged();
                    } else {
                        mMemberManagerListAdapter.addAll(memberDataList);
                        mMemberManagerListAdapter.notifyDataSetChanged();
                    }
                }
                // Taken from the server's reply rather than incremented locally, so the next
                // request uses the server's numbering.
                mTotalPages = result.getTotalPages();
                mPageNo = result.getPageNo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void loadAuditTeamResultData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        mTeamMemberRv.loadMoreComplete();
        // Team replies are dropped unless the team tab is still selected, for the same reason as
        // in loadMemberData.
        if (mCurrentTab != 1) {
            return;
        }
        if (msg.arg2 != 0) {
            String failMsg = (String) msg.obj;
            Toast.makeText(mInstance, failMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActivityTeamAuditPageResultEntity result = (ActivityTeamAuditPageResultEntity) msg.obj;
                if (result == null) {
                    if (mPageNo >= 0) {
                        mTeamMemberRv.setNoMore(true);
                    }else {
                        mTeamMemberRv.setVisibility(View.GONE);
                        mTeamTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // The team rows sit one level deeper: the page holds a list wrapper, and each
                // missing level is handled like an empty page.
                ActivityTeamAuditListResultEntity activityTeamAuditListResult = result.getPaginateData();
                if (activityTeamAuditListResult == null) {
                    if (mPageNo >= 0) {
                        mTeamMemberRv.setNoMore(true);
                    }else {
                        mTeamMemberRv.setVisibility(View.GONE);
                        mTeamTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                List<ActivityTeamAuditResultEntity> activityTeamAuditList = activityTeamAuditListResult.getActivityTeamAuditList();

                if (activityTeamAuditList == null || activityTeamAuditList.isEmpty()) {
                    if (mPageNo >= 0) {
                        mTeamMemberRv.setNoMore(true);
                    }else {
                        mTeamMemberRv.setVisibility(View.GONE);
                        mTeamTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // Makes the view from getRightBtn() clickable once the team list has rows.
                getRightBtn().setClickable(true);

                mTeamMemberRv.setVisibility(View.VISIBLE);
                mTeamTabNoDataLl.setVisibility(View.GONE);
                if (mTeamManagerListAdapter == null) {
                    // Only the item click is wired here; it opens the team audit detail with the
                    // task and team IDs.
                    mTeamManagerListAdapter = new TeamManagerListAdapter(mInstance, activityTeamAuditList);

                    mTeamManagerListAdapter.setOnItemClickListener(new TeamManagerListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActivityTeamAuditResultEntity data) {
                            Intent intent = new Intent(mInstance,TeamAuditDetailActivity.class);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("teamId", data.getTeamId());
                            intent.putExtra("comTarget",TeamAuditDetailActivity.COM_TARGET_TEAM_MANAGER);
                            startActivity(intent);
                        }
                    });

                    mTeamMemberRv.setAdapter(mTeamManagerListAdapter);
                    mTeamMemberRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Same end-of-paging test as the personal list, applied to the shared
                            // counters while the team tab is shown.
                            if(mPageNo >= mTotalPages && mTotalPages > 0) {
                                mPageNo = mTotalPages;
                                mTeamMemberRv.setNoMore(true);
                                return;
                            }
                            loadAuditTeamData();
                        }
                    });
                    mTotalPages = result.getTotalPages();
                    mPageNo = result.getPageNo();
                    return;
                } else {
                    // A fresh load replaces the team rows; later pages are appended.
                    if (mPageNo < 0) {
                        mTeamManagerListAdapter.resetData(activityTeamAuditList);
                        mTeamManagerListAdapter.notifyDataSetChanged();
                    } else {
                        mTeamManagerListAdapter.addAll(activityTeamAuditList);
                        mTeamManagerListAdapter.notifyDataSetChanged();
                    }
                }
                mTotalPages = result.getTotalPages();
                mPageNo = result.getPageNo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 方法描述：查询所有角色返回
     *
     * @methodName: loadRoleTypeData
     */
    private void loadRoleTypeData(Message msg) {
        // Unlike the list replies, this one is not checked against the current tab, since the
        // dialog is only requested from the personal list.
        if (msg.arg2 != 0) {
            String failMsg = (String) msg.obj;
            Toast.makeText(mInstance, failMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The reply is a generic list typed through the TypeToken in
                // showChangeRoleTypeDialog, so the cast cannot be checked at runtime.
                @SuppressWarnings("unchecked")
                List<RoleTypeEntity> result = (List<RoleTypeEntity>) msg.obj;
                // With no roles returned, no dialog is shown and the request ends silently.
                if (result == null || result.isEmpty()) {
                    return;
                }
                // One dialog is created and reused. The save callback is replaced on each reply,
                // but it reads mCurrentMemberData when saving, so it always targets the latest
                // member chosen.
                if (mChooseRoleTypeDialog == null) {
                    mChooseRoleTypeDialog = new ChooseRoleTypeDialog(this);
                }
                mChooseRoleTypeDialog.setSaveCallBack(new ChooseRoleTypeDialog.SaveCallBack() {
                    @Override
                    public void onSave(String roleId) {
                        // An unchosen role shows a hint and leaves the dialog open. The literal 1
                        // equals Toast.LENGTH_LONG.
                        if (StringUtil.isEmpty(roleId)) {
                            Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), 1).show();
                            return;
                        }
                        if (mCurrentMemberData == null) {
                            return;
                        }
                        updateUserRole(mCurrentMemberData.getUserId(), roleId);
                    }
                });
                // Roles are set before show(), so the dialog opens with the current list.
                mChooseRoleTypeDialog.setData(result);
                mChooseRoleTypeDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 方法描述：更新用户角色返回
     *
     * @methodName: updateUserRoleId
     */
    private void updateUserRoleId(Message msg) {
        if (msg.arg2 != 0) {
            String failMsg = (String) msg.obj;
            Toast.makeText(mInstance, failMsg, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is dismissed only on success, so after a failure it stays open for
            // another try.
            Toast.makeText(mInstance, getString(R.string.member_manager_change_role_tip), Toast.LENGTH_SHORT).show();
            mChooseRoleTypeDialog.dismiss();
            // The personal list is reloaded from the first page so that the changed role appears;
            // the reply will replace the rows.
            mPageNo = -1;
            mTotalPages = -1;
            mPersonalMemberRv.setNoMore(false);
            loadData();
        }
    }

    /**
     * 方法描述：弹出选择角色列表
     *
     * @param userId 用户ID
     * @methodName: showChangeRoleTypeDialog
     */
    private void showChangeRoleTypeDialog(String userId) {
        // Only the role list for the task is fetched here. The member was already stored in
        // mCurrentMemberData, and the reply continues in loadRoleTypeData.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("taskId", mTaskId);
        // The anonymous TypeToken subclass keeps the generic type List<RoleTypeEntity>, which a
        // plain Class argument cannot express.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI, "1.0", requestParams, handler,
                Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new TypeToken<List<RoleTypeEntity>>() {
                });
    }

    /**
     * 方法描述：修改用户角色提交
     *
     * @param userId 用户ID
     * @param roleId 角色ID
     * @methodName: updateUserRole
     */
    private void updateUserRole(String userId, String roleId) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", userId);
        requestParams.put("taskId", mTaskId);
        requestParams.put("roleId", roleId);
        // The reply is handled by updateUserRoleId under the update-role request code.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_UPDATEUSERROLE_URI, "1.0", requestParams, handler,
                Vars.EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST, CommonEntity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        // Each tab's new-member review row opens its own audit screen with the task ID and the
        // task audit state.
        if(v.getId() == R.id.personal_tab_new_member_review_rl) {
            Intent intent = new Intent(this, NewMemberAuditActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("finishAuditStateTask",mFinishAuditStateTask);
            startActivity(intent);
        }
        
        if(v.getId() == R.id.team_tab_new_member_review_rl) {
            Intent intent = new Intent(this, NewTeamAuditActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("finishAuditStateTask",mFinishAuditStateTask);
            startActivity(intent);
        }
    }

    @Override
    public void onTabChanged(int position) {
        // The position is stored even when the load below is skipped, so replies for the tab being
        // left are still dropped.
        mCurrentTab = position;
        // Only this method sets mIsLoading; the handler clears it on any reply. While a load
        // started here is pending, a switch starts no new request.
        if(mIsLoading){
            return;
        }

        mIsLoading = true;
        // Each tab begins a fresh first-page load with its no-more flag cleared. The shared
        // counters are reset because they may hold the other tab's paging.
        if (position == 0) {
            mPageNo = -1;
            mTotalPages = -1;
            mPersonalMemberRv.setNoMore(false);
            loadData();
        }

        if (position == 1) {
            mPageNo = -1;
            mTotalPages = -1;
            mTeamMemberRv.setNoMore(false);
            loadAuditTeamData();
        }
    }
}
