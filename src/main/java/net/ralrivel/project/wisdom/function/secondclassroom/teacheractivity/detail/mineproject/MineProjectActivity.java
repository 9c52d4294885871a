/*
 * Shows a teacher's projects in three swipeable tabs (guided, organized and followed), each backed
 * by an XRecyclerView that swaps with a no-data layout. Every load opens a loading dialog and
 * posts an async request through WisdomHttpUtil with a request code. The reply comes back through
 * handleMessage, which closes the dialog and routes by msg.arg1 to a per-tab handler that treats
 * msg.arg2 as an error flag. The guided and organized lists are fetched whole and get a fresh
 * adapter per reply. The followed list is paged ten rows at a time, and its loader, reply handler,
 * pull-refresh and load-more listeners share mCurrentPageNo, mTotalPages and mIsRefreshed. Tapping
 * a row copies that project's fields into intent extras and opens a detail screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.MineProjectTypeEnum;
import net.ralrivel.project.wisdom.entity.MyInterestedEntity;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.TeacherActivityDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject.adapter.CommonAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject.adapter.MyInterestedAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Implements IActivityHandleMessage so request replies arrive on handleMessage, and
 * OnIndicateChangeListener so tab switches trigger loads.
 */
public class MineProjectActivity extends SubFragmentActivity implements IActivityHandleMessage,
        TabIndicatorView.OnIndicateChangeListener {

    //主页面的内容列表--recyclerView
    private XRecyclerView mMyGuidanceProjectRv;
    private XRecyclerView mMyOrganizedProjectRv;
    private XRecyclerView mMyInterestedProjectRv;
    //无数据空白布局
    private LinearLayout mMyGuidanceProjectNoDataLl;
    private LinearLayout mMyOrganizedProjectNoDataLl;
    private LinearLayout mMyInterestedProjectNoDataLl;
    /**
     * The guided and organized adapters are replaced by a new CommonAdapter on each successful
     * reply; the followed adapter is created once and then reset or extended by
     * myInterestedHandle.
     */
    private CommonAdapter mMyGuidanceProjectAdapter;
    private CommonAdapter mMyOrganizedProjectAdapter;
    private MyInterestedAdapter mMyInterestedProjectAdapter;
    /**
     * 我指导的标识
     */
    public static final int MY_GUIDANCE = 1;
    /**
     * 我组织的标识
     */
    public static final int MY_ORGANIZE = 2;
    /**
     * 带标签页的ViewPager
     */
    private ViewPagerIndicatorView mViewPagerIndicatorView;
    /**
     * 3个Tab的布局
     */
    private LinearLayout mMyGuidanceProjectTab;
    private LinearLayout mMyOrganizedProjectTab;
    private LinearLayout mMyInterestedProjectTab;
    /**
     * 当前页，默认是第一页
     */
    private int mCurrentPageNo = 1;
    /**
     * 每页10条数据
     */
    private int mPageSize = 10;
    /**
     * 总页数
     */
    private int mTotalPages;
    /**
     * 是否刷新
     */
    private boolean mIsRefreshed;

    /**
     * Lets onResume skip the resume that follows onCreate, when initViews has already started
     * loading the first tab.
     */
    private boolean isFirstLogIn = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstLogIn) {
            isFirstLogIn = false;
        } else {
            // On later resumes, such as coming back from a detail screen, only the followed tab is
            // reloaded, from page one, and only if it is the page showing.
            if (mViewPagerIndicatorView.getCurrentIndex() == MineProjectTypeEnum.MyInterested.getValue()) {
                loadMyInterestedData(true);
            }
        }
    }

    /**
     * 1.我指导的
     * 2.我组队的
     * 3.我关注的
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.GONE);
        setHeaderTitle("我的项目");

        mMyGuidanceProjectTab = (LinearLayout) this.getLayoutInflater().inflate(R.layout.my_guidance_project, null);
        mMyOrganizedProjectTab = (LinearLayout) this.getLayoutInflater().inflate(R.layout.my_organize_project, null);
        mMyInterestedProjectTab = (LinearLayout) this.getLayoutInflater().inflate(R.layout.my_interested_project, null);

        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.mine_project_vp);
        // A LinkedHashMap keeps the labels in insertion order, which is the order handed to
        // setupLayoutWithTxt.
        Map<String, View> tabContentViewMap = new LinkedHashMap<String, View>();
        tabContentViewMap.put("我指导的", mMyGuidanceProjectTab);
        tabContentViewMap.put("我组队的", mMyOrganizedProjectTab);
        tabContentViewMap.put("我关注的", mMyInterestedProjectTab);
        mViewPagerIndicatorView.setupLayoutWithTxt(tabContentViewMap);
        mViewPagerIndicatorView.setIndicateChangeListener(this);
        // initViews must run after the three tab layouts are inflated, since it looks up the lists
        // inside them.
        initViews();
    }

    private void initViews() {
        mMyGuidanceProjectRv = (XRecyclerView) mMyGuidanceProjectTab.findViewById(R.id.xrv_my_guidance);
        mMyGuidanceProjectNoDataLl = (LinearLayout) mMyGuidanceProjectTab.findViewById(R.id.ll_my_guidance_project_no_data_ll);
        mMyOrganizedProjectRv = (XRecyclerView) mMyOrganizedProjectTab.findViewById(R.id.xrv_my_organize_project);
        mMyOrganizedProjectNoDataLl = (LinearLayout) mMyOrganizedProjectTab.findViewById(R.id.ll_my_organize_project_no_data_ll);
        mMyInterestedProjectRv = (XRecyclerView) mMyInterestedProjectTab.findViewById(R.id.xrv_my_interested_project);
        mMyInterestedProjectNoDataLl = (LinearLayout) mMyInterestedProjectTab.findViewById(R.id.ll_my_interested_project_no_data_ll);

        mMyGuidanceProjectRv.setLayoutManager(new LinearLayoutManager(this));
        mMyOrganizedProjectRv.setLayoutManager(new LinearLayoutManager(this));
        mMyInterestedProjectRv.setLayoutManager(new LinearLayoutManager(this));
        // Only the followed list enables pull-to-refresh and load-more; the other two show their
        // whole result at once.
        mMyInterestedProjectRv.setPullRefreshEnabled(true);
        mMyInterestedProjectRv.setLoadingMoreEnabled(true);
        mMyInterestedProjectRv.setLoadingMoreProgressStyle(22);

        // The first tab's data is loaded directly here rather than through onTabChanged, so
        // mCurrentTab is still -1 afterwards.
        loadMyGuidanceData();
    }

    /**
     * 3个tab的监听
     */
    int mCurrentTab = -1;

    /**
     * A repeated report of the same tab is ignored; because mCurrentTab starts at -1, the first
     * report always loads. Each real switch refetches that tab, and the followed tab restarts at
     * page one.
     */
    @Override
    public void onTabChanged(int currentTab) {
        if (mCurrentTab == currentTab) {
            return;
        }
        mCurrentTab = currentTab;
        if (currentTab == MineProjectTypeEnum.MyGuidance.getValue()) {
            loadMyGuidanceData();
        } else if (currentTab == MineProjectTypeEnum.MyOrganized.getValue()) {
            loadMyOrganizedData();
        } else if (currentTab == MineProjectTypeEnum.MyInterested.getValue()) {
            loadMyInterestedData(true);
        }
    }

    /**
     * 加载我指导的数据
     */
    private void loadMyGuidanceData() {
        // Each loader opens the loading dialog; handleMessage closes it when a reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        // Only the teacher id is sent, with no paging parameters, so the reply is the tab's whole
        // list.
        params.put("teacherId", getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TASK_LIST_TEACHER_TUTOR_URI, "1.0", params, getActivityHandler(this), Vars.TASK_LIST_TEACHER_TUTOR_REQUEST, new TypeToken<List<PaginateDataListEntity>>() {
        });
    }

    /**
     * 加载我组织的的数据
     */
    private void loadMyOrganizedData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        User user = UserManager.getInstance().getCurrentUser();
        // Without a current user, the request is sent with no teacherId at all.
        if (user != null) {
            params.put("teacherId", user.getUserId());
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TASK_LIST_TEACHER_ORGANIZE_URI, "1.0", params, getActivityHandler(this), Vars.TASK_LIST_TEACHER_ORGANIZE_REQUEST, new TypeToken<List<PaginateDataListEntity>>() {
        });
    }

    /**
     * 加载我关注的的数据
     */
    private void loadMyInterestedData(boolean isRefreshed) {
        // Kept in a field because the reply handler needs it later to decide whether to replace or
        // append rows.
        mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            // A refresh restarts at page one and clears the list's no-more state, so load-more
            // works again.
            mCurrentPageNo = 1;
            mMyInterestedProjectRv.setNoMore(false);
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", getCurrentUserId());
        // mCurrentPageNo is raised by the load-more listener before this call and rolled back by
        // myInterestedHandle if that page fails.
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        params.put("pageSize", String.valueOf(mPageSize));
        // Unlike the other two loaders, this reply is parsed into a single MyInterestedEntity that
        // carries both the page's rows and the total page count.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TASK_LIST_TEACHER_INTEREST_URI, "1.0", params, getActivityHandler(this), Vars.TASK_LIST_TEACHER_INTEREST_REQUEST, MyInterestedEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed before dispatch for every request code, including unknown ones.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 holds the request code passed to sendAsyncPostRequest. arg2 is 0 on success;
        // otherwise obj holds an error text.
        switch (msg.arg1) {
            case Vars.TASK_LIST_TEACHER_TUTOR_REQUEST:
                myTutorHandle(msg);
                break;
            case Vars.TASK_LIST_TEACHER_INTEREST_REQUEST:
                myInterestedHandle(msg);
                break;
            case Vars.TASK_LIST_TEACHER_ORGANIZE_REQUEST:
                myOrganizationHandle(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 我指导项目的Handle处理
     */
    private void myTutorHandle(Message msg) {
        // On failure the error text is toasted and the empty layout replaces the list.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            mMyGuidanceProjectNoDataLl.setVisibility(View.VISIBLE);
            mMyGuidanceProjectRv.setVisibility(View.GONE);
        } else {
            try {
                List<PaginateDataListEntity> result = (List<PaginateDataListEntity>) msg.obj;
                // A null list and an empty list both show the empty layout.
                if (result == null) {
                    mMyGuidanceProjectNoDataLl.setVisibility(View.VISIBLE);
                    mMyGuidanceProjectRv.setVisibility(View.GONE);
                    return;
                }
                if (result.isEmpty()) {
                    mMyGuidanceProjectNoDataLl.setVisibility(View.VISIBLE);
                    mMyGuidanceProjectRv.setVisibility(View.GONE);
                    return;
                }
                mMyGuidanceProjectNoDataLl.setVisibility(View.GONE);
                mMyGuidanceProjectRv.setVisibility(View.VISIBLE);
                // A new adapter is built for every successful reply, so returning to this tab
                // replaces the old rows instead of adding to them. MY_GUIDANCE tells the shared
                // adapter which tab it serves.
                mMyGuidanceProjectAdapter = new CommonAdapter(this, result, MY_GUIDANCE);
                mMyGuidanceProjectRv.setAdapter(mMyGuidanceProjectAdapter);
                mMyGuidanceProjectAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                    @Override
                    public void onMyItemClickListener(int position) {
                        Intent intent = new Intent(MineProjectActivity.this, TeacherActivityDetailActivity.class);
                        // The click uses this reply's result list, which is the same list the
                        // adapter was built from.
                        jumpToTeacherDetail(result.get(position), intent);
                    }
                });
            } catch (Exception e) {
                // Any exception while reading or binding the reply is only printed, and the views
                // keep their previous visibility.
                e.printStackTrace();
            }
        }
    }

    /**
     * 我组织的项目的Handle处理
     */
    private void myOrganizationHandle(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            mMyOrganizedProjectNoDataLl.setVisibility(View.VISIBLE);
            mMyOrganizedProjectRv.setVisibility(View.GONE);
        } else {
            try {
                List<PaginateDataListEntity> result = (List<PaginateDataListEntity>) msg.obj;
                if (result == null) {
                    mMyOrganizedProjectNoDataLl.setVisibility(View.VISIBLE);
                    mMyOrganizedProjectRv.setVisibility(View.GONE);
                    return;
                }
                if (result.isEmpty()) {
                    mMyOrganizedProjectNoDataLl.setVisibility(View.VISIBLE);
                    mMyOrganizedProjectRv.setVisibility(View.GONE);
                    return;
                }
                mMyOrganizedProjectNoDataLl.setVisibility(View.GONE);
                mMyOrganizedProjectRv.setVisibility(View.VISIBLE);
                // MY_ORGANIZE puts the shared adapter in the organizer's mode.
                mMyOrganizedProjectAdapter = new CommonAdapter(this, result, MY_ORGANIZE);
                mMyOrganizedProjectRv.setAdapter(mMyOrganizedProjectAdapter);
                mMyOrganizedProjectAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                    @Override
                    public void onMyItemClickListener(int position) {
                        // Organized projects open the operator detail screen through jumpToDetail,
                        // which sends no organizeMode extra.
                        Intent intent = new Intent(MineProjectActivity.this, ActiveDetailOperatorActivity.class);
                        jumpToDetail(result.get(position), intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 我关注项目的Handle处理
     */
    private void myInterestedHandle(Message msg) {
        // Stops the pull-refresh indicator on every reply, whether it succeeded or failed.
        mMyInterestedProjectRv.refreshComplete();
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            mMyInterestedProjectRv.loadMoreComplete();
            if (mIsRefreshed) {
                // Only a failed refresh shows the empty layout; a failed load-more keeps the rows
                // already shown.
                mMyInterestedProjectNoDataLl.setVisibility(View.VISIBLE);
                mMyInterestedProjectRv.setVisibility(View.GONE);
            } else {
                // A failed load-more steps the page back so the next attempt asks for the same
                // page. For example, if page 3 fails, mCurrentPageNo returns to 2, and the next
                // scroll raises it to 3 and retries.
                mCurrentPageNo--;
            }
        } else {
            try {
                MyInterestedEntity myInterestedEntity = (MyInterestedEntity) msg.obj;
                if (myInterestedEntity == null) {
                    mMyInterestedProjectNoDataLl.setVisibility(View.VISIBLE);
                    mMyInterestedProjectRv.setVisibility(View.GONE);
                    return;
                }
                // Stored for the load-more listener, which stops requesting once the page number
                // passes it.
                mTotalPages = myInterestedEntity.getTotalPages();
                // An empty page counts as no data only on a refresh; an empty load-more page falls
                // through and appends nothing.
                if (myInterestedEntity.getPaginateData() == null
                        || (mIsRefreshed && myInterestedEntity.getPaginateData().isEmpty())) {
                    mMyInterestedProjectNoDataLl.setVisibility(View.VISIBLE);
                    mMyInterestedProjectRv.setVisibility(View.GONE);
                    return;
                }
                mMyInterestedProjectNoDataLl.setVisibility(View.GONE);
                mMyInterestedProjectRv.setVisibility(View.VISIBLE);
                List<PaginateDataListEntity> results = myInterestedEntity.getPaginateData();
                // The load-more listener is set only after this adapter exists. A reply that
                // creates the adapter therefore never came from load-more, which is why
                // loadMoreComplete is called only in the reuse branch.
                if (mMyInterestedProjectAdapter == null) {
                    mMyInterestedProjectAdapter = new MyInterestedAdapter(this, results);
                    mMyInterestedProjectRv.setAdapter(mMyInterestedProjectAdapter);
                } else {
                    mMyInterestedProjectRv.loadMoreComplete();
                    if (mIsRefreshed) {
                        // A refresh swaps in page one and clears mIsRefreshed, so later replies
                        // append.
                        mMyInterestedProjectAdapter.resetData(results);
                        mMyInterestedProjectAdapter.notifyDataSetChanged();
                        mIsRefreshed = false;
                    } else {
                        //把下一页的数据追加到myInterestedAdapter的列表里
                        mMyInterestedProjectAdapter.addAll(results);
                        mMyInterestedProjectAdapter.notifyDataSetChanged();
                    }
                }
                // Both row listeners are set again on every successful reply, replacing the
                // previous ones.
                mMyInterestedProjectAdapter.setOnMyClickListener(new MyInterestedAdapter.OnMyClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        // Reads the adapter's rows at click time, so the position indexes every
                        // page appended so far, not just this reply's page.
                        List<PaginateDataListEntity> datas = mMyInterestedProjectAdapter.getData();
                        Intent intent = new Intent(MineProjectActivity.this, TeacherActivityDetailActivity.class);
                        jumpToTeacherDetail(datas.get(position), intent);
                    }

                    @Override
                    public void onInvitedClickListener(int position) {

                    }
                });
                //加载更多
                mMyInterestedProjectRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Example with mTotalPages 3 and page 3 shown: the page becomes 4, which
                        // exceeds 3, so it is clamped back to 3, the list is marked as having no
                        // more, and no request is sent.
                        mCurrentPageNo++;
                        if (mCurrentPageNo > mTotalPages) {
                            mCurrentPageNo = mTotalPages;
                            mMyInterestedProjectRv.setNoMore(true);
                            return;
                        }
                        mMyInterestedProjectRv.setNoMore(false);
                        loadMyInterestedData(false);
                    }
                });

                // Pull-to-refresh reloads from page one; loadMyInterestedData(true) also resets
                // the page and the no-more state.
                mMyInterestedProjectRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mCurrentPageNo = 1;
                        loadMyInterestedData(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 教师跳转到详情的数据
     */
    public void jumpToTeacherDetail(PaginateDataListEntity params, Intent intent) {
        // Copies the row's fields into extras under fixed keys, then starts the given intent. Used
        // for both guided and followed rows.
        intent.putExtra("activityId", params.getActivityId());
        intent.putExtra("taskId", params.getTaskId());
        intent.putExtra("organizeMode", params.getOrganizeMode());
        intent.putExtra("memberNum", params.getMemberNum());
        intent.putExtra("maxMemberNum", params.getMaxMemberNum());
        intent.putExtra("taskName", params.getTaskName());
        intent.putExtra("startTime", params.getStartTime());
        intent.putExtra("endTime", params.getEndTime());
        intent.putExtra("imageUrl", params.getImageUrl());
        intent.putExtra("isInterDay", params.getIsInterDay());
        intent.putExtra("placeStartTime", params.getPlaceStartTime());
        intent.putExtra("placeEndTime", params.getPlaceEndTime());
        startActivity(intent);
    }

    /**
     * 发送参数到详情界面
     */
    public void jumpToDetail(PaginateDataListEntity params, Intent intent) {
        // Sends the same extras as jumpToTeacherDetail except organizeMode, for the operator
        // detail screen opened from organized rows.
        intent.putExtra("activityId", params.getActivityId());
        intent.putExtra("taskId", params.getTaskId());
        intent.putExtra("taskName", params.getTaskName());
        intent.putExtra("startTime", params.getStartTime());
        intent.putExtra("endTime", params.getEndTime());
        intent.putExtra("maxMemberNum", params.getMaxMemberNum());
        intent.putExtra("memberNum", params.getMemberNum());
        intent.putExtra("imageUrl", params.getImageUrl());
        intent.putExtra("isInterDay", params.getIsInterDay());
        intent.putExtra("placeStartTime", params.getPlaceStartTime());
        intent.putExtra("placeEndTime", params.getPlaceEndTime());
        startActivity(intent);
    }
}
