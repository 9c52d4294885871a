/*
 * Shows a paginated, filterable list of activity tasks and keeps it in step with the server. On
 * create it asks for the filter conditions and then for page 1 of tasks, and each reply comes back
 * through mHandler, which picks one of three handlers by the token in arg1. The category and
 * organization popups, pull-to-refresh and load-more all end in loadData, which shares the page
 * counter, the filter fields and the refresh flag with the list handler. Tapping a row opens a
 * detail screen for a result, and on RESULT_OK only that task is fetched again and its row is
 * patched.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FinishAuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.entity.ActiveListPaginateDataEntity;
import net.ralrivel.project.wisdom.entity.ActiveTaskListEntity;
import net.ralrivel.project.wisdom.entity.ActivityCategoryResultListEntity;
import net.ralrivel.project.wisdom.entity.LoadConditionListEntity;
import net.ralrivel.project.wisdom.entity.OrganizationResult;
import net.ralrivel.project.wisdom.entity.SingleTaskEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveListXAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.TeacherActivityDetailActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 活动首页
 */
public class ActiveHomePageActivity extends SubFragmentActivity {
    //活动分页列表（带搜索条件）
    private XRecyclerView mActiveListXRv;
    /**
     * Built lazily from the first reply that has rows, so it stays null until then; hasListRows
     * and loadSingleTaskData both treat null as an empty list.
     */
    private ActiveListXAdapter mActiveListXAdapter;
    /**
     * Page count from the last list reply; onLoadMore never lets mCurrentPageNo pass it.
     */
    private int mTotalPages;
    /**
     * One-based page sent as pageNo. A refresh resets it to 1, onLoadMore moves it forward, and
     * rollBackPageNo takes back a load-more step that brought no rows.
     */
    private int mCurrentPageNo = 1;
    /**
     * Set by every loadData call. It decides whether the reply replaces the adapter rows or
     * appends to them, and it stops rollBackPageNo from stepping back after a refresh.
     */
    private boolean mIsRefreshed;
    /**
     * Starts false and is set true when a specific filter is picked; while true, a reply with no
     * paginate data switches to the empty view once.
     */
    private boolean mIsFirstLoad;
    /**
     * Marks that a specific category or organization filter is active, so an empty reply clears
     * the old rows instead of leaving another filter's results on screen.
     */
    private boolean mIsSearchCondition = false;

    /**
     * Latest condition reply; the category click listener reads its names each time it fires.
     */
    private LoadConditionListEntity mLoadConditionListEntity;

    private LinearLayout mClassifyLl;
    private ImageView mClassifyUpIv,mClassifyDownIv;
    private TextView mClassifyTv;
    private LinearLayout mOrganizationalLl;
    private ImageView mOrganizationalUpIv,mOrganizationalDownIv;
    private TextView mOrganizationalTv;
    private LinearLayout mActiveSearchLl;
    private LinearLayout mNoData;
    /**
     * Created anew on every organization tap, with the current mOrgCode passed in.
     */
    private ActiveOrganizationPopWindow mStatePopWindow;//筛选条件弹出框
    /** 请求外部的请求号*/
    private int DETAIL_REQUEST_CODE = 2457;
    private RelativeLayout mFilterRl;
    private RelativeLayout mOnLevelSearchRl;
    private TextView mOnLevelSearchTv;
    /**
     * When non-empty, the list handler shows the result banner built from it and
     * activityOrgLevelName; clearLevel empties it again.
     */
    private String mActivityOrgName = "";
    private String mSearchContent = "";
    /**
     * Organization filter sent with each list request; an empty string stands for the "全部" entry.
     */
    private String mOrgCode = "";
    /**
     * Organizations in popup order, with the synthetic "全部" entry at index 0, so a popup position
     * indexes it directly.
     */
    private List<OrganizationResult> orgResultList; //组织机构结果列表
    private LinearLayout mPopWindowTopLevelLl;
    private LinearLayout mPopWindowTopLl;
    private String activityOrgLevelName;
    /**
     * Null until a category is picked from the popup; it goes into the request map as it is.
     */
    private String activityCategoryCode;
    /**
     * Captured once when the activity is constructed; initOrg reads the user's organization and
     * role from it.
     */
    private User mUser = UserManager.getInstance().getCurrentUser();
    /**
     * Sent as the "type" parameter and handed to the search screen: 1 by default, 2 for a student
     * role, 3 for a teacher role.
     */
    private int mRoleType = 1;
    /**
     * Lets the first list reply retry once without an organization filter when the user's own
     * organization returns no paginate data; any reply that has paginate data clears it.
     */
    private boolean isFirstLoadOrd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_new_homepage1);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.active_home_page_title)));
        mDivideLine.setVisibility(View.GONE);
        initViews();
        loadClassify();
        initOrg();
    }

    /**
     * Binds the header, filter and list views and turns on pull-refresh and load-more. The refresh
     * and load-more listeners are attached later, in loadTaskListData, and the category and
     * organization tap listeners in loadConditionListData.
     */
    private void initViews(){
        mBackLl.setOnClickListener(this);
        mClassifyLl = (LinearLayout) findViewById(R.id.ll_active_homepage_classify1);
        mClassifyUpIv = (ImageView) findViewById(R.id.iv_active_homepage_classify_up1);
        mClassifyDownIv = (ImageView) findViewById(R.id.iv_active_homepage_classify_down1);
        mClassifyTv = (TextView) findViewById(R.id.tv_active_homepage_classify1);
        mOrganizationalLl = (LinearLayout) findViewById(R.id.ll_active_homepage_organizational_units1);
        mOrganizationalUpIv = (ImageView) findViewById(R.id.iv_active_homepage_organizational_units_up1);
        mOrganizationalDownIv = (ImageView) findViewById(R.id.iv_active_homepage_organizational_units_down1);
        mOrganizationalTv = (TextView) findViewById(R.id.tv_active_homepage_organizational1);
        mActiveSearchLl = (LinearLayout) findViewById(R.id.ll_active_search1);
        mPopWindowTopLl = (LinearLayout) findViewById(R.id.ll_active_homepage_bottom1);
        mNoData = (LinearLayout) findViewById(R.id.ll_active_hompage_no_data1);
        mFilterRl = (RelativeLayout) findViewById(R.id.ll_active_homepage_organizational_filter);
        //院级的查询结果条件显示
        mOnLevelSearchRl = (RelativeLayout) findViewById(R.id.rl_some_active_search_result);
        mOnLevelSearchTv = (TextView) findViewById(R.id.tv_some_active_search_result);
        mPopWindowTopLevelLl = (LinearLayout) findViewById(R.id.ll_active_homepage_most_top);

        mActiveListXRv = (XRecyclerView) findViewById(R.id.rv_active_hompage1);
        mActiveListXRv.setLayoutManager(new LinearLayoutManager(this));
        mActiveListXRv.setPullRefreshEnabled(true);//默认支持下拉刷新
        mActiveListXRv.setLoadingMoreEnabled(true);//默认支持上拉加载更多
        mActiveListXRv.setLoadingMoreProgressStyle(22);

        mActiveSearchLl.setOnClickListener(this);

        //辅助结果条件
        mFilterRl.setOnClickListener(this);
    }

    /**
     * 加载活动分类
     */
    public void loadClassify(){
        // The condition request carries no filters; the reply supplies both the category list and
        // the organization list.
        Map<String, String> paramMap = new HashMap<>();
        // Token Vars.EXTRA_ACTIVITY_CONDITIONLIST_REQUEST routes the reply to loadConditionListData.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_CONDITIONLIST,
                "2.0", paramMap, mHandler, Vars.EXTRA_ACTIVITY_CONDITIONLIST_REQUEST, LoadConditionListEntity.class);
    }

    /**
     * Seeds the organization filter and its label from the current user and maps the dynamic role
     * to mRoleType. A student role gives 2, a teacher role gives 3, and any other role or a null
     * user keeps 1. It then starts the first refresh load.
     */
    private void initOrg() {
        if (mUser != null) {
            if(mUser.getOrgCode() != null){
                mOrgCode = mUser.getOrgCode();
            }
            if(mUser.getOrgName() != null || !TextUtils.isEmpty(mUser.getOrgName())){
                mOrganizationalTv.setText(mUser.getOrgName());
            }
        }
        if(mUser != null && mUser.getDynamicRoleType() == RoleTypeEnum.Student.getValue()){
            mRoleType = 2;
        }else if(mUser != null && mUser.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()){
            mRoleType = 3;
        }
        //初始化加载页面加载数据
        loadData(true);
    }

    /**
     * Sends one page request built from the current filters. With refreshed true the page goes
     * back to 1 and the no-more mark is lifted. With false the already advanced mCurrentPageNo is
     * sent; after onLoadMore moves from 2, for example, pageNo is 3. The dialog opened here is
     * closed by whichever handler gets the reply.
     */
    private void loadData( boolean refreshed){
        mIsRefreshed = refreshed;
        if (mIsRefreshed){
            mCurrentPageNo = 1;

            mActiveListXRv.setNoMore(false);
        }
        //发送网络请求,加载分页数据列表
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        paramMap.put("activityName",mSearchContent);
        paramMap.put("orgCode",mOrgCode);
        paramMap.put("activityCategoryCode",activityCategoryCode);
        paramMap.put("type",String.valueOf(mRoleType));
        // Each request asks for 10 rows.
        paramMap.put("pageSize",String.valueOf(10));
        paramMap.put("pageNo",String.valueOf(mCurrentPageNo));
        LoadingProgressDialog.showLoadingProgressDialog(ActiveHomePageActivity.this);
        // Token Vars.EXTRA_ACTIVITY_TASKLIST_REQUEST routes the reply to loadTaskListData.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKLIST,
                "2.1", paramMap, mHandler, Vars.EXTRA_ACTIVITY_TASKLIST_REQUEST, ActiveTaskListEntity.class);
    }

    /**
     * Handles the single-task reply that follows a return from a detail screen. It finds rows
     * whose taskId matches the one sent in the request and copies the new audit state and member
     * count into them. The adapter is only told about rows that are on screen; off-screen rows
     * just keep the new values until they are drawn again.
     */
    private void loadSingleTaskData(Message msg){
        // arg2 of 0 marks a successful reply. The list and condition handlers use the same
        // convention.
        //取消加载数据条
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 == 0) {//加载成功
            try {
                SingleTaskEntity singleTask = (SingleTaskEntity) msg.obj;
                if (singleTask == null){
                    return;
                }
                //获取taskId参数
                HashMap params = (HashMap) msg.getData().getSerializable("params");
                if (params == null || params.isEmpty()) {
                    return;
                }
                if (!params.containsKey("taskId")){
                    return;
                }
                if (mActiveListXAdapter == null) {
                    return;
                }
                List<ActiveListExtraTaskResultEntity> dataList = mActiveListXAdapter.getDatas();
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                String taskId = (String) params.get("taskId");
                int finishAuditState = singleTask.getFinishAuditState();
                for (Iterator<ActiveListExtraTaskResultEntity> iterator = dataList.iterator(); iterator.hasNext();){
                    ActiveListExtraTaskResultEntity dataItem = iterator.next();
                    //判断taskId是否相同
                    if (!dataItem.getTaskId().equals(taskId)){
                        continue;
                    }
                    dataItem.setTaskState(finishAuditState);
                    dataItem.setMemberNum(singleTask.getStudentNum());
                    //判断当前dataItem是否在界面上显示,如果在,则刷新对应的view
                    int indexOfItem = dataList.indexOf(dataItem)+1;
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mActiveListXRv.getLayoutManager();
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisbalItem = linearLayoutManager.findLastVisibleItemPosition();
                    //判断该item对应的view是否可见
                    if (indexOfItem - firstVisibleItem < 0 || indexOfItem > lastVisbalItem){
                        continue;
                    }
                    //判断item的完成审核状态
                    if (finishAuditState == FinishAuditStateEnum.Finished.getValue()){
                        iterator.remove();
                        dataList.remove(dataItem);
                        mActiveListXAdapter.resetData(dataList);
                        mActiveListXAdapter.notifyItemRemoved(indexOfItem);
                    }else{
                        mActiveListXAdapter.resetData(dataList);
                        mActiveListXAdapter.notifyItemChanged(indexOfItem);
                    }
                }
            } catch (Exception e1) {
               e1.printStackTrace();
            }
        }
    }
    /**
     * 跳转到活动组织者的活动详情页面
     */
    public void jumpToDetail(ActiveListExtraTaskResultEntity activeListExtraTaskResultEntity, Intent intent){
        intent.putExtra("activityId", activeListExtraTaskResultEntity.getActivityId());
        intent.putExtra("taskId", activeListExtraTaskResultEntity.getTaskId());
        intent.putExtra("taskName",activeListExtraTaskResultEntity.getTaskName());
        intent.putExtra("startTime", activeListExtraTaskResultEntity.getStartTime());
        intent.putExtra("endTime", activeListExtraTaskResultEntity.getEndTime());
        intent.putExtra("maxMemberNum", activeListExtraTaskResultEntity.getMaxMemberNum());
        intent.putExtra("memberNum", activeListExtraTaskResultEntity.getMemberNum());
        intent.putExtra("imageUrl", activeListExtraTaskResultEntity.getImageUrl());
        intent.putExtra("isInterDay", activeListExtraTaskResultEntity.getIsInterDay());
        intent.putExtra("placeStartTime", activeListExtraTaskResultEntity.getPlaceStartTime());
        intent.putExtra("placeEndTime", activeListExtraTaskResultEntity.getPlaceEndTime());
        startActivityForResult(intent, DETAIL_REQUEST_CODE);
    }

    /**
     * 跳转到学生（老师）的活动详情页面
     */
    public void jumpToStudentDetail(ActiveListExtraTaskResultEntity activeListExtraTaskResultEntity, Intent intent) {
        intent.putExtra("activityId", activeListExtraTaskResultEntity.getActivityId());
        intent.putExtra("taskId", activeListExtraTaskResultEntity.getTaskId());
        intent.putExtra("organizeMode", activeListExtraTaskResultEntity.getOrganizeMode());
        intent.putExtra("memberNum", activeListExtraTaskResultEntity.getMemberNum());
        intent.putExtra("maxMemberNum", activeListExtraTaskResultEntity.getMaxMemberNum());
        intent.putExtra("taskName",activeListExtraTaskResultEntity.getTaskName());
        intent.putExtra("startTime", activeListExtraTaskResultEntity.getStartTime());
        intent.putExtra("endTime", activeListExtraTaskResultEntity.getEndTime());
        intent.putExtra("imageUrl", activeListExtraTaskResultEntity.getImageUrl());
        intent.putExtra("organizer", activeListExtraTaskResultEntity.getOrganizer());
        intent.putExtra("isInterDay", activeListExtraTaskResultEntity.getIsInterDay());
        intent.putExtra("placeStartTime", activeListExtraTaskResultEntity.getPlaceStartTime());
        intent.putExtra("placeEndTime", activeListExtraTaskResultEntity.getPlaceEndTime());
        startActivityForResult(intent, DETAIL_REQUEST_CODE);
    }

    /**
     * 处理活动分页列表的加载结果
     */
    public void loadTaskListData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        mActiveListXRv.refreshComplete();
        mActiveListXRv.loadMoreComplete();
        // On a failed reply the visibility changes and an advanced load-more page is given back.
        // The adapter keeps whatever rows it had.
        if (msg.arg2 != 0) {
            rollBackPageNo();
            mNoData.setVisibility(View.VISIBLE);
            mActiveListXRv.setVisibility(View.INVISIBLE);
            mOnLevelSearchRl.setVisibility(View.GONE);
        }else {
            try {
                //获取返回数据类
                ActiveTaskListEntity activeTaskListEntity = (ActiveTaskListEntity) msg.obj;
                // With no entity the empty view is shown. The banner appears only if
                // mActivityOrgName is set, using the same text as after a successful load.
                if (activeTaskListEntity == null) {//在界面上显示没有数据的界面
                    rollBackPageNo();
                    mActiveListXRv.setVisibility(View.INVISIBLE);
                    mNoData.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(mActivityOrgName)) {//上一页跳转过来带了条件数据
                        mOnLevelSearchRl.setVisibility(View.VISIBLE);
                        mOnLevelSearchTv.setText(Html.fromHtml("在<font color='#1b9efc'>" + activityOrgLevelName + "</font>级-<font color='#1b9efc'>" + mActivityOrgName + "</font> 搜索结果"));
                    } else {
                        mOnLevelSearchRl.setVisibility(View.GONE);
                    }
                    return;
                }
                //设置总的页数
                mTotalPages = activeTaskListEntity.getTotalPages();
                //取消加载显示条
                LoadingProgressDialog.cancelLoadingDialog();
                //获取分页数据
                if (activeTaskListEntity.getPaginateData() == null) {//分页数据为空
                    rollBackPageNo();
                    mActiveListXRv.setNoMore(true);
                    //第一次加载就处理没有数据的情况
                    if (mIsFirstLoad){
                        mActiveListXRv.setVisibility(View.INVISIBLE);
                        mNoData.setVisibility(View.VISIBLE);
                        //设置第一次加载完毕
                        mIsFirstLoad = false;
                    }
                    //如果是初次加载，由于展示时，第一个是全部,先去加载一次没有条件去去下数据
                    if(isFirstLoadOrd){
                        mOrgCode = "";
                        mOrganizationalTv.setText("全部");
                        loadData(true);
                        isFirstLoadOrd = false;
                    }
                    return;
                }
                isFirstLoadOrd = false;
                ActiveListPaginateDataEntity activeListPaginateDataEntity = activeTaskListEntity.getPaginateData();
                //第一次加载完毕
                mIsFirstLoad = false;
                //在界面上显示有数据的界面
                mNoData.setVisibility(View.INVISIBLE);
                mActiveListXRv.setVisibility(View.VISIBLE);
                //设置总共多少页
                mTotalPages = activeTaskListEntity.getTotalPages();
                //获取列表数据
                List<ActiveListExtraTaskResultEntity> extraActivityTaskResults
                        = activeListPaginateDataEntity.getExtraActivityTaskResult();
                // An empty row list leaves the adapter untouched, except under an active filter,
                // where it is emptied so rows from the previous filter do not stay on screen.
                if (extraActivityTaskResults == null || extraActivityTaskResults.isEmpty()){
                    rollBackPageNo();
                    //需要把以前的数据清空
                    if (mIsSearchCondition){//判断是不是有搜索的情况
                        if (mActiveListXAdapter != null){
                            List<ActiveListExtraTaskResultEntity> tempDataList = new ArrayList<ActiveListExtraTaskResultEntity>();
                            mActiveListXAdapter.resetData(tempDataList);
                            mActiveListXAdapter.notifyDataSetChanged();
                        }
                        mIsSearchCondition = false;
                    }
                    return;
                }
                //判断适配器是否为空
                if (mActiveListXAdapter == null){//重新设置适配器
                    mActiveListXAdapter = new ActiveListXAdapter(ActiveHomePageActivity.this,extraActivityTaskResults);
                    mActiveListXRv.setAdapter(mActiveListXAdapter);
                }else{//添加新的item
                    //刷新完成
                    mActiveListXRv.refreshComplete();
                    //加载更多完成
                    mActiveListXRv.loadMoreComplete();
                    //判断是否是下拉刷新
                    if (mIsRefreshed){//重新设置item数据
                        mActiveListXAdapter.resetData(extraActivityTaskResults);
                        //重置标记
                        mIsRefreshed = false;
                        //设置条件查询的标记为false
                        if (mIsSearchCondition){
                            mIsSearchCondition = false;
                        }
                    }else{
                        mActiveListXAdapter.addAll(extraActivityTaskResults);
                    }
                }
                // Both gesture listeners are attached only here, after a page with rows has
                // arrived, and they are set again on every such reply.
                mActiveListXRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadData(true);
                    }
                });
                mActiveListXRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // With 3 total pages and page 3 already shown, the counter goes to 4, is
                        // clamped back to 3 and no-more is set, so nothing is sent. From page 1 it
                        // goes to 2 and loadData(false) asks for pageNo 2; if that page is empty,
                        // rollBackPageNo returns it to 1.
                        mCurrentPageNo++;
                        if (mCurrentPageNo > mTotalPages){
                            mCurrentPageNo = mTotalPages;
                            mActiveListXRv.setNoMore(true);
                        }else{
                            mActiveListXRv.setNoMore(false);
                            loadData(false);
                        }
                    }
                });
                //设置Item点击监听
                mActiveListXAdapter.setOnItemClickListener(new ActiveListXAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActiveListExtraTaskResultEntity activeListExtraTaskResultEntity) {
                        //点击跳转至活动详情页面
                        if (activeListExtraTaskResultEntity.getOrganizer() == BooleanEnum.True.getValue()) {
                            Intent intent = new Intent(ActiveHomePageActivity.this, ActiveDetailOperatorActivity.class);
                            jumpToDetail(activeListExtraTaskResultEntity,intent);
                        } else {
                            User user = UserManager.getInstance().getCurrentUser();
                            if (user == null){
                                return;
                            }
                            if (user.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()){
                                Intent intent = new Intent(ActiveHomePageActivity.this, TeacherActivityDetailActivity.class);
                                jumpToStudentDetail(activeListExtraTaskResultEntity,intent);
                            }else{
                                Intent intent = new Intent(ActiveHomePageActivity.this, StudentActivityDetailActivity.class);
                                jumpToStudentDetail(activeListExtraTaskResultEntity,intent);
                            }
                        }
                    }
                });
                //加载数据成功了刷新页面数据
                mActiveListXAdapter.notifyDataSetChanged();
                if (!StringUtil.isEmpty(mActivityOrgName)) {//上一页跳转过来带了条件数据
                    mOnLevelSearchRl.setVisibility(View.VISIBLE);
                    mOnLevelSearchTv.setText(Html.fromHtml("在<font color='#1b9efc'>" + activityOrgLevelName + "</font>级-<font color='#1b9efc'>" + mActivityOrgName + "</font> 搜索结果"));
                } else {
                    mOnLevelSearchRl.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化网络加载完成分类标签
     */
    public void loadConditionListData(Message msg) {
        if (msg.arg2 != 0){
            if (!hasListRows()) {
                mNoData.setVisibility(View.VISIBLE);
                mActiveListXRv.setVisibility(View.INVISIBLE);
            }
        }else {
            try {
                //获取到数据类
                mLoadConditionListEntity = (LoadConditionListEntity) msg.obj;
                if (mLoadConditionListEntity == null) {
                    return;
                }
                if (mLoadConditionListEntity.getActivityCategoryResultList() == null
                        || mLoadConditionListEntity.getActivityCategoryResultList().isEmpty()) {
                    return;
                }
                if (hasListRows()) {
                    mNoData.setVisibility(View.INVISIBLE);
                    mActiveListXRv.setVisibility(View.VISIBLE);
                }
                // Copy of the categories kept by selectClassify, where popup position p maps to
                // category p-1 because "全部" takes position 0.
                final List<ActivityCategoryResultListEntity> categoryResultListEntity = new ArrayList<>();
                categoryResultListEntity.addAll(mLoadConditionListEntity.getActivityCategoryResultList());
                //默认选择全部
                mClassifyLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //设置分类列表数据
                        ArrayList<String> orgResultName = new ArrayList<String>();
                        // Category names are rebuilt from mLoadConditionListEntity on every tap,
                        // and the "all" label is then put at index 0.
                        for (int i = 0; i < mLoadConditionListEntity.getActivityCategoryResultList().size(); i++) {
                            orgResultName.add(mLoadConditionListEntity.getActivityCategoryResultList().get
                                    (i).getActivityCategoryName());
                        }
                        orgResultName.add(0, String.format(getString(R.string.active_homepage_classify_all)));
                        selectClassify(categoryResultListEntity, orgResultName);
                    }
                });
                //设置组织机构列表数据
                final ArrayList<String> orgResultName = new ArrayList<String>();
                ArrayList<String> orgResultCode = new ArrayList<String>();

                orgResultList = new ArrayList<>();
                if (mLoadConditionListEntity.getOrganizationResultList() != null) {
                    orgResultList = mLoadConditionListEntity.getOrganizationResultList();
                    // Codes and names are filled in the same order as the organization results, so
                    // their indexes line up.
                    for (int i = 0, size = mLoadConditionListEntity.getOrganizationResultList().size(); i < size; i++) {
                        orgResultCode.add(mLoadConditionListEntity.getOrganizationResultList().get(i).getOrgCode());
                        orgResultName.add(mLoadConditionListEntity.getOrganizationResultList().get(i).getName());
                    }
                    // Both branches add the "全部" entry, so the popup always has at least that one
                    // row.
                    orgAddAll(orgResultName);
                }else{
                    orgAddAll(orgResultName);
                }
                mOrganizationalLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectCollege(orgResultList, orgResultName);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Puts a "全部" entry with orgCode "" at index 0 of both orgResultList and the name list. For
     * organizations [A, B] the results become ["全部", A, B] and the names follow, so position 2
     * picks B.
     */
    private void orgAddAll(ArrayList<String> orgResultName) {
        //添加全部
        OrganizationResult organizationResult = new OrganizationResult();
        organizationResult.setName("全部");
        organizationResult.setOrgCode("");
        orgResultList.add(0, organizationResult);
        orgResultName.add(0, "全部");
    }

    /**
     * Hides the result banner and empties mActivityOrgName, so later list replies keep it hidden.
     */
    private void clearLevel(){
        mOnLevelSearchRl.setVisibility(View.GONE);
        mActivityOrgName = "";
    }

    /**
     * Takes back one load-more step when a page brings no rows or fails. If page 3 fails, the
     * counter returns to 2 and the next load-more asks for 3 again. After a refresh, or on page 1,
     * it does nothing.
     */
    private void rollBackPageNo() {
        if (!mIsRefreshed && mCurrentPageNo > 1) {
            mCurrentPageNo--;
        }
    }

    /**
     * True only when an adapter exists and holds at least one row.
     */
    private boolean hasListRows() {
        return mActiveListXAdapter != null && mActiveListXAdapter.getDatas() != null
                && !mActiveListXAdapter.getDatas().isEmpty();
    }

    /**
     * Opens the organization popup below mPopWindowTopLl and flips the arrow up while it is open.
     * Picking position 0 clears the filter and reloads. Any other position takes that entry's code
     * and name, marks a filtered first load so an empty reply shows the empty view and clears old
     * rows, and reloads from page 1.
     */
    private void selectCollege(final List<OrganizationResult> orgResultList, ArrayList<String> orgResultName) {
        mStatePopWindow = new ActiveOrganizationPopWindow(ActiveHomePageActivity.this, orgResultName, orgResultList, mOrgCode);
        mStatePopWindow.showPopupWindow(mPopWindowTopLl);
        mOrganizationalUpIv.setVisibility(View.VISIBLE);
        mOrganizationalDownIv.setVisibility(View.GONE);
        mOrganizationalTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        mStatePopWindow.setOnChildClickListener(new ActiveOrganizationPopWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                mOrganizationalDownIv.setVisibility(View.VISIBLE);
                mOrganizationalUpIv.setVisibility(View.GONE);
                mOrganizationalTv.setTextColor(getResources().getColor(R.color.gray_666666));
                if (position == 0){
                    mOrganizationalTv.setText(String.format(getString(R.string.active_homepage_classify_all)));
                    mOrgCode = "";
                    clearLevel();
                    loadData(true);
                }else{
                    mOrgCode = orgResultList.get(position).getOrgCode();
                    mOrganizationalTv.setText(orgResultList.get(position).getName());
                    mIsSearchCondition = true;
                    mIsFirstLoad = true;
                    mOnLevelSearchRl.setVisibility(View.GONE);
                    clearLevel();
                    loadData(true);
                }
            }
        });
        mStatePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOrganizationalDownIv.setVisibility(View.VISIBLE);
                mOrganizationalUpIv.setVisibility(View.GONE);
                mOrganizationalTv.setTextColor(getResources().getColor(R.color.gray_444444));
            }
        });
    }

    /**
     * Opens the category popup the same way. Position 0 clears activityCategoryCode. Position p
     * selects categoryResultListEntity[p-1], since the name list has "all" prepended; tapping
     * position 2, for example, loads category index 1 from page 1 with the filter flags set.
     */
    private void selectClassify(final List<ActivityCategoryResultListEntity> categoryResultListEntity, ArrayList<String> orgResultName) {
        ActiveTypePopupWindow tpw = new ActiveTypePopupWindow(ActiveHomePageActivity.this, orgResultName);
        tpw.showPopupWindow(mPopWindowTopLl);
        mClassifyUpIv.setVisibility(View.VISIBLE);
        mClassifyDownIv.setVisibility(View.GONE);
        mClassifyTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));

        tpw.setOnChildClickListener(new ActiveTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int position) {
                mClassifyDownIv.setVisibility(View.VISIBLE);
                mClassifyUpIv.setVisibility(View.GONE);
                mClassifyTv.setTextColor(getResources().getColor(R.color.gray_666666));
                if (position == 0){
                    mClassifyTv.setText(String.format(getString(R.string.active_homepage_classify_all)));
                    activityCategoryCode = "";
                    clearLevel();
                    loadData(true);
                } else {
                    mClassifyTv.setText(categoryResultListEntity.get(position - 1).getActivityCategoryName());
                    activityCategoryCode = categoryResultListEntity.get(position - 1).getActivityCategoryCode();
                    mIsSearchCondition = true;
                    mIsFirstLoad = true;
                    clearLevel();
                    loadData(true);
                }
            }
        });
        tpw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mClassifyDownIv.setVisibility(View.VISIBLE);
                mClassifyUpIv.setVisibility(View.GONE);
                mClassifyTv.setTextColor(getResources().getColor(R.color.gray_444444));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a detail page returns RESULT_OK, only that task is fetched again (token Vars.EXTRA_ACTIVITY_TASKSINGLE_REQUEST) to
        // update its row, instead of reloading every page.
        if (requestCode == DETAIL_REQUEST_CODE && resultCode == RESULT_OK){
            String taskId = data.getStringExtra("taskId");
            Map<String, String> paraMap = new HashMap<>();
            paraMap.put("taskId", taskId);
            // The dialog opened here is closed by loadSingleTaskData when the reply arrives.
            LoadingProgressDialog.showLoadingProgressDialog(this, "加载中，请稍后...");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKSINGLE_URI,
                    "1.0", paraMap, mHandler, Vars.EXTRA_ACTIVITY_TASKSINGLE_REQUEST, SingleTaskEntity.class);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_CONDITIONLIST_REQUEST:
                    loadConditionListData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TASKLIST_REQUEST:
                    loadTaskListData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TASKSINGLE_REQUEST:
                    loadSingleTaskData(msg);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_back_ll:
                this.finish();
                break;
            case R.id.ll_active_search1:
                activeSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the search screen with the current role type. It is started without a result, so
     * returning from it does not refetch anything.
     */
    private void activeSearch() {
        Intent intent = new Intent(ActiveHomePageActivity.this, ActiveSearchActivity.class);
        intent.putExtra("roleType", mRoleType);
        startActivity(intent);
    }
}
