/*
 * Runs a screen for managing the tutor teachers of one activity, with two tabs: teachers already
 * invited and teachers who can still be invited. Both tabs use the same list URI with different
 * inviteState filters. Each request is sent asynchronously, and its reply comes back to the
 * handler, which routes it by request code to the matching result method. Both tabs share one set
 * of paging fields, so every tab switch, search, resume or successful invite resets them to -1
 * before loading page 1. Replies for a tab that is no longer shown are dropped so they cannot
 * overwrite that shared paging.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager;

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
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.corelib.widget.xrecyclerview2.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityTutorteacherinvitationListResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTutorteacherinvitationPageResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTutorteacherinvitationResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager.adapter.TeacherInvitedListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager.adapter.TeacherManagerInvitableListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 指导教师管理
 */
public class TeacherManagerActivity extends SubFragmentActivity implements View.OnClickListener, TabIndicatorView.OnIndicateChangeListener{
    /**
     * Kept as the Context for toasts and adapters created inside anonymous listeners, where this
     * would refer to the listener instead.
     */
    private TeacherManagerActivity mInstance;

    private ViewPagerIndicatorView mViewPagerIndicatorView;
    private ViewGroup mInvitedTab;
    private ViewGroup mInvitableTab;

    private SearchEditText mInvitedSearchEt;
    private XRecyclerView mInvitedMemberRv;
    private LinearLayout mInvitedTabNoDataLl;

    private SearchEditText mInvitableSearchEt;
    private XRecyclerView mInvitableMemberRv;
    private LinearLayout mInvitableTabNoDataLl;

    private TeacherInvitedListAdapter mTeacherInvitedListAdapter;
    private TeacherManagerInvitableListAdapter mTeacherManagerInvitableListAdapter;

    /**
     * Search text for the invited tab, sent as the userName filter; it stays null until the user
     * runs a search on that tab.
     */
    private String mInvitedKeyWord;
    /**
     * Last page number the server returned for the tab being shown, or -1 after a reset. Both tabs
     * share it with mTotalPages.
     */
    private int mPageNo = -1;
    /**
     * Rows asked for per request.
     */
    private int mPageSize = 10;
    /**
     * Stays -1 until a reply arrives; load-more only stops at the total once this is positive.
     */
    private int mTotalPages = -1;

    /**
     * Search text for the invitable tab, with the same null-until-searched rule as the invited
     * keyword.
     */
    private String mInvitableKeyWord;

    /**
     * Set only by onTabChanged and cleared by the handler on any reply, so it stops a tab switch
     * from sending a second list request while one is out; searches, load-more and invites do not
     * check it.
     */
    private boolean mIsLoading;
    /**
     * 0 is the invited tab and 1 the invitable tab, matching the order the pages are added in
     * initView.
     */
    private int mCurrentTab = 0;

    // 任务ID
    private String mTaskId;
    // 活动ID
    private String mActivityId;
    // 任务状态
    private int mFinishAuditStateTask;
    // 活动状态
    private int mFinishAuditStateActivity;
    /**
     * 消息处理器
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, whatever its type, closes the dialog and clears the busy flag before
            // dispatch.
            LoadingProgressDialog.cancelLoadingDialog();
            mIsLoading = false;

            // arg1 carries the request code passed to sendAsyncPostRequest, which routes the reply
            // to its result method; unknown codes are ignored.
            switch (msg.arg1) {
            case Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_INVITED_REQUEST: //指导教师管理-我邀请的-查询
                loadInvitedResultData(msg);
                break;
            case Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_INVITABLE_REQUEST: //指导教师管理-可邀请的-查询
                loadInvitableResultData(msg);
                break;
            case Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_INVITETEACHER_REQUEST: //指导教师管理-邀请
                inviteTeacherResultData(msg);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_teacher_manager);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(getString(R.string.teacher_manager_title));

        // Views are built before the extras are read, and no request is sent here. The first load
        // comes from onResume, which runs after onCreate and so already has mActivityId.
        initView();
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
        // Both audit states default to 0 when the extra is absent.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
    }

    private void initView(){
        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.teacher_manager_vp);
        LayoutInflater inflater = getLayoutInflater();
        mInvitedTab = (ViewGroup) inflater.inflate(R.layout.layout_teacher_manager_invited_tab, null);
        mInvitableTab = (ViewGroup) inflater.inflate(R.layout.layout_teacher_manager_invitable_tab, null);
        // A LinkedHashMap keeps insertion order, so the invited page is added before the invitable
        // one; the tab index checks in this class rely on that order.
        Map<String, View> views = new LinkedHashMap<String, View>();
        views.put("我邀请的", mInvitedTab);
        views.put("可邀请的", mInvitableTab);
        mViewPagerIndicatorView.setupLayoutWithTxt(views);
        mViewPagerIndicatorView.setIndicateChangeListener(this);

        initInvitedView();
        initInvitableView();
    }

    private void initInvitedView(){
        mInvitedSearchEt = (SearchEditText) mInvitedTab.findViewById(R.id.invited_tab_search_et);
        //点击软键盘搜索按钮后事件
        mInvitedSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; returning false for other
                // actions leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    mInvitedKeyWord = mInvitedSearchEt.getText().toString();
                    // Resetting to -1 makes the next request ask for page 1 and makes the reply
                    // replace the list rather than append to it. setNoMore(false) turns load-more
                    // back on after an earlier end of list.
                    mPageNo = -1;
                    mTotalPages = -1;
                    mInvitedMemberRv.setNoMore(false);

                    loadInvitedData();
                    return true;
                }

                return false;
            }
        });

        mInvitedMemberRv = (XRecyclerView) mInvitedTab.findViewById(R.id.invited_tab_member_rv);
        mInvitedMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mInvitedMemberRv.setHasFixedSize(true);
        mInvitedMemberRv.setNestedScrollingEnabled(false);
        // Pull-to-refresh is off, so new pages come only from load-more when the user reaches the
        // end of the list.
        mInvitedMemberRv.setPullRefreshEnabled(false);
        mInvitedMemberRv.setLoadingMoreEnabled(true);
        mInvitedMemberRv.setLoadingMoreProgressStyle(22);
        mInvitedTabNoDataLl = (LinearLayout) mInvitedTab.findViewById(R.id.invited_tab_no_data_ll);
    }

    private void initInvitableView(){
        mInvitableSearchEt = (SearchEditText) mInvitableTab.findViewById(R.id.invitable_tab_search_et);
        //点击软键盘搜索按钮后事件
        mInvitableSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    mInvitableKeyWord = mInvitableSearchEt.getText().toString();
                    // Same reset as the invited search, using the shared paging fields.
                    mPageNo = -1;
                    mTotalPages = -1;
                    mInvitableMemberRv.setNoMore(false);

                    loadInvitableData();
                    return true;
                }

                return false;
            }
        });

        mInvitableMemberRv = (XRecyclerView) mInvitableTab.findViewById(R.id.invitable_tab_member_rv);
        mInvitableMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mInvitableMemberRv.setHasFixedSize(true);
        mInvitableMemberRv.setNestedScrollingEnabled(false);
        mInvitableMemberRv.setPullRefreshEnabled(false);
        mInvitableMemberRv.setLoadingMoreEnabled(true);
        mInvitableMemberRv.setLoadingMoreProgressStyle(22);

        mInvitableTabNoDataLl = (LinearLayout) mInvitableTab.findViewById(R.id.invitable_tab_no_data_ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including the first start, reloads the current tab from
        // page 1 through onTabChanged.
        mPageNo = -1;
        mTotalPages = -1;
        onTabChanged(mCurrentTab);
    }

    private void loadInvitedData(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        params.put("activityId", mActivityId);
        // The invited query sends inviteState "2_3_4" and the current user id; loadInvitableData
        // sends "1" and no user id to the same URI.
        params.put("inviteState", "2_3_4");
        params.put("userName", mInvitedKeyWord);
        // pageNo is 1 after a reset (mPageNo -1), otherwise the next page: with page 2 shown,
        // mPageNo is 2 and page 3 is requested.
        params.put("pageNo", String.valueOf(mPageNo < 0 ? 1 : mPageNo + 1));
        params.put("pageSize", String.valueOf(mPageSize));

        // The reply comes back on handler tagged with the invited request code and parsed as a
        // page result.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_URI, "1.0", params, handler, Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_INVITED_REQUEST, ActivityTutorteacherinvitationPageResultEntity.class);
    }

    private void loadInvitableData(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        params.put("inviteState", "1");
        params.put("userName", mInvitableKeyWord);
        params.put("pageNo", String.valueOf(mPageNo < 0 ? 1 : mPageNo + 1));
        params.put("pageSize", String.valueOf(mPageSize));

        WisdomHttpUtil.sendAsyncPostRequest(Urls.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_URI, "1.0", params, handler, Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_INVITABLE_REQUEST, ActivityTutorteacherinvitationPageResultEntity.class);
    }

    private void inviteTeacher(ActivityTutorteacherinvitationResultEntity model) {
        // Unlike the tab loads, this does not set mIsLoading, though its reply still clears it.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.processing_please_wait));
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        // Both ids come from the row the user tapped; the reply is parsed only as a common result.
        params.put("tutorTeacherId", model.getTutorTeacherId());
        params.put("inviteId", model.getInviteId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_INVITETEACHER_URI, "1.0", params, handler, Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_INVITETEACHER_REQUEST, CommonEntity.class);
    }

    private void inviteTeacherResultData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();

        // A non-zero arg2 marks a failed request, and obj then holds the error text instead of an
        // entity.
        if (msg.arg2 != 0) {
            //有错误发生
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            // 邀请已发出
            showShortToast("指导邀请已发出！");
            // On success the invitable list is reloaded from page 1 so its rows show the new
            // invitation. loadInvitableResultData drops that reply if the user has since left tab
            // 1.
            mPageNo = -1;
            mTotalPages = -1;
            mInvitableMemberRv.setNoMore(false);

            loadInvitableData();
        }
    }

    private void loadInvitedResultData(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        // loadMoreComplete runs before the tab check so the load-more footer stops even when the
        // reply is discarded.
        mInvitedMemberRv.loadMoreComplete();
        // Both tabs share mPageNo and mTotalPages, so a reply for a tab that is no longer shown is
        // dropped rather than allowed to overwrite the paging of the tab now on screen.
        if(mCurrentTab != 0){
            return;
        }

        if(msg.arg2 != 0){
            //有错误发生
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        }
        else{
            try{
                ActivityTutorteacherinvitationPageResultEntity result = (ActivityTutorteacherinvitationPageResultEntity) msg.obj;
                if(result == null){
                    // mPageNo is the page shown before this reply. Once a page is shown, an empty
                    // answer only ends load-more and keeps the rows already listed. On a first
                    // load it shows the no-data view.
                    if(mPageNo > 0){
                        mInvitedMemberRv.setNoMore(true);
                    }else{
                        mInvitedMemberRv.setVisibility(View.GONE);
                        mInvitedTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                ActivityTutorteacherinvitationListResultEntity paginateData = result.getPaginateData();
                if(paginateData == null){
                    if(mPageNo > 0){
                        mInvitedMemberRv.setNoMore(true);
                    }else{
                        mInvitedMemberRv.setVisibility(View.GONE);
                        mInvitedTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                List<ActivityTutorteacherinvitationResultEntity> activityTutorteacherinvitationResultList = paginateData.getActivityTutorteacherinvitationResultList();
                // A null or empty row list counts as no data, under the same rule as the null
                // checks above.
                if(activityTutorteacherinvitationResultList == null || activityTutorteacherinvitationResultList.isEmpty()){
                    if(mPageNo > 0){
                        mInvitedMemberRv.setNoMore(true);
                    }else{
                        mInvitedMemberRv.setVisibility(View.GONE);
                        mInvitedTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                mInvitedMemberRv.setVisibility(View.VISIBLE);
                mInvitedTabNoDataLl.setVisibility(View.GONE);
                // The adapter and both of its listeners are set up once, on the first non-empty
                // reply; a tab whose loads have all come back empty has no adapter yet.
                if(mTeacherInvitedListAdapter == null){
                    mTeacherInvitedListAdapter = new TeacherInvitedListAdapter(mInstance, activityTutorteacherinvitationResultList);

                    mTeacherInvitedListAdapter.setOnItemClickListener(new TeacherInvitedListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActivityTutorteacherinvitationResultEntity entity) {
                        }
                    });

                    mInvitedMemberRv.setAdapter(mTeacherInvitedListAdapter);

                    mInvitedMemberRv.setLoadingListener(new XRecyclerView.LoadingListener(){
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                            // Load-more stops once the last shown page reaches the total. With 3
                            // total pages and page 3 shown, no request is sent and the list is
                            // marked as ended. While mTotalPages is still -1 or 0, the request
                            // goes ahead.
                            if(mPageNo >= mTotalPages && mTotalPages > 0){
                                mPageNo = mTotalPages;
                                mInvitedMemberRv.setNoMore(true);
                                return;
                            }
                            loadInvitedData();
                        }
                    });
                }
                else{
                    // mPageNo still holds its value from before this reply. -1 means a reset, so
                    // the rows replace the list; otherwise they are appended as the next page.
                    if(mPageNo < 0){
                        mTeacherInvitedListAdapter.resetData(activityTutorteacherinvitationResultList);
                        mTeacherInvitedListAdapter.notifyDataSetChanged();
                    }else{
                        mTeacherInvitedListAdapter.addAll(activityTutorteacherinvitationResultList);
                        mTeacherInvitedListAdapter.notifyDataSetChanged();
                    }
                }
                // Paging is updated from the server's reply only after the rows are applied,
                // because the replace-or-append choice above reads the old mPageNo.
                mTotalPages = result.getTotalPages();
                mPageNo = result.getPageNo();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadInvitableResultData(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        mInvitableMemberRv.loadMoreComplete();
        // Same rule as the invited tab: replies that arrive after a switch away from tab 1 are
        // dropped, once the footer is stopped.
        if(mCurrentTab != 1){
            return;
        }

        if(msg.arg2 != 0){
            //有错误发生
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        }
        else{
            try{
                ActivityTutorteacherinvitationPageResultEntity result = (ActivityTutorteacherinvitationPageResultEntity) msg.obj;
                if(result == null){
                    if(mPageNo > 0){
                        mInvitableMemberRv.setNoMore(true);
                    }else{
                        mInvitableMemberRv.setVisibility(View.GONE);
                        mInvitableTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                ActivityTutorteacherinvitationListResultEntity paginateData = result.getPaginateData();
                if(paginateData == null){
                    if(mPageNo > 0){
                        mInvitableMemberRv.setNoMore(true);
                    }else{
                        mInvitableMemberRv.setVisibility(View.GONE);
                        mInvitableTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                List<ActivityTutorteacherinvitationResultEntity> activityTutorteacherinvitationResultList = paginateData.getActivityTutorteacherinvitationResultList();
                if(activityTutorteacherinvitationResultList == null || activityTutorteacherinvitationResultList.isEmpty()){
                    if(mPageNo > 0){
                        mInvitableMemberRv.setNoMore(true);
                    }else{
                        mInvitableMemberRv.setVisibility(View.GONE);
                        mInvitableTabNoDataLl.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                mInvitableMemberRv.setVisibility(View.VISIBLE);
                mInvitableTabNoDataLl.setVisibility(View.GONE);
                // Set up once on the first non-empty reply, like the invited adapter; the invite
                // callback is attached only here.
                if(mTeacherManagerInvitableListAdapter == null){
                    mTeacherManagerInvitableListAdapter = new TeacherManagerInvitableListAdapter(mInstance, activityTutorteacherinvitationResultList);

                    mTeacherManagerInvitableListAdapter.setOnItemClickListener(new TeacherManagerInvitableListAdapter.OnItemClickListener() {

                        @Override
                        public void onInvite(
                                ActivityTutorteacherinvitationResultEntity entity) {
                            // A null row is ignored; any other row gets an invite request sent for
                            // it.
                            if (entity == null) return;
                            inviteTeacher(entity);
                        }

                        @Override
                        public void onItemClick(
                                ActivityTutorteacherinvitationResultEntity entity) {
                        }
                    });

                    mInvitableMemberRv.setAdapter(mTeacherManagerInvitableListAdapter);

                    mInvitableMemberRv.setLoadingListener(new XRecyclerView.LoadingListener(){
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                            if(mPageNo >= mTotalPages && mTotalPages > 0){
                                mPageNo = mTotalPages;
                                mInvitableMemberRv.setNoMore(true);
                                return;
                            }
                            loadInvitableData();
                        }
                    });
                }
                else{
                    // -1 means this reply answers a reset (search, resume, tab switch or
                    // successful invite), so the rows replace the list; otherwise they are
                    // appended.
                    if(mPageNo < 0){
                        mTeacherManagerInvitableListAdapter.resetData(activityTutorteacherinvitationResultList);
                        mTeacherManagerInvitableListAdapter.notifyDataSetChanged();
                    }else{
                        mTeacherManagerInvitableListAdapter.addAll(activityTutorteacherinvitationResultList);
                        mTeacherManagerInvitableListAdapter.notifyDataSetChanged();
                    }
                }
                // Read after the rows are applied, for the same reason as in the invited tab.
                mTotalPages = result.getTotalPages();
                mPageNo = result.getPageNo();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No click is handled here; every click is passed to the base class.
        super.onClick(v);
    }

    @Override
    public void onTabChanged(int currentTab) {
        // The tab is recorded before the busy check, so a reply still in flight is matched against
        // the newest tab and dropped if it belongs to the old one.
        mCurrentTab = currentTab;
        // While a list request is out, no new one is sent, so a tab chosen during that time keeps
        // the rows it showed before.
        if(mIsLoading){
            return;
        }
        mIsLoading = true;
        // Only the chosen tab has its paging reset and load-more turned back on before page 1 is
        // loaded.
        if(currentTab == 0){
            mPageNo = -1;
            mTotalPages = -1;
            mInvitedMemberRv.setNoMore(false);

            loadInvitedData();
        }
        if(currentTab == 1){
            mPageNo = -1;
            mTotalPages = -1;
            mInvitableMemberRv.setNoMore(false);

            loadInvitableData();
        }
    }
}
