/*
 * Shows the current user's activities in three pager tabs: joined, managed and launched. Each tab
 * has its own ListView that is filled page by page from the server. Selecting a tab clears that
 * tab's list, adapter and paging state and sends an async POST for page 1. The reply comes back
 * through handleMessage, which routes on msg.arg1 to that tab's handler. The handler appends the
 * page, builds the adapter the first time and wires row clicks to a detail screen. Scrolling to
 * the end of a list while it is idle asks for the next page until mTotalPageNum is reached;
 * mPageNo, mLastItem and mTotalPageNum are shared by all three tabs.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.LaunchActiveMyActiveToTalEntity;
import net.ralrivel.project.wisdom.entity.MyActivityEntity;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.OperatorActiveIntroductionActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.LaunchActiveHomeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.adapter.MineAttendActivityAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 我的活动
 */
public class MineActivity extends SubFragmentActivity implements IActivityHandleMessage, TabIndicatorView.OnIndicateChangeListener {
    /**
     * 参加
     */
    public static final int ME_ATTEND_ACTIVITY = 1;

    /**
     * 管理
     */
    public static final int ME_MANAGE_ACTIVITY = 2;

    /**
     * 发起
     */
    public static final int ME_LAUNCH_ACTIVITY = 3;
    /**
     * Pager with tab indicators whose pages are the three inflated layouts below. Each layout
     * holds a list and an empty-state view, and initViews looks both up.
     */
    private ViewPagerIndicatorView mViewPagerIndicatorView;
    private LinearLayout mMeAttendActivityTab;
    private LinearLayout mMeManageActivityTab;
    private LinearLayout mMeLaunchActivityTab;
    /**
     * 我参加的活动列表的适配器
     */
    private MineAttendActivityAdapter mAttendActivityAdapter;
    /**
     * Exactly one of the list and its no-data layout is meant to be visible; the response handler
     * switches between them for every result.
     */
    private ListView mAttendActivityLv;
    private LinearLayout mAttendActivityNoDataLl;


    /**
     * 我管理的活动列表的适配器
     */
    private MineAttendActivityAdapter mManageActivityAdapter;
    private ListView mManageActivityLv;
    private LinearLayout mManageActivityNoDataLl;

    /**
     * 我发起的活动列表
     */
    private MineAttendActivityAdapter mLaunchActivityAdapter;
    private ListView mLaunchActivityLv;
    private LinearLayout mLaunchActivityNoDataLl;

    /**
     * 我参加的活动列表数据
     */
    private List<PaginateDataListEntity> mAttendActivityList;

    /**
     * 我管理的活动列表数据
     */
    private List<PaginateDataListEntity> mManageActivityList;

    /**
     * 我发起的活动列表
     */
    private List<PaginateDataListEntity> mLaunchActivityList;
    /**
     * 当前页码
     */
    private int mPageNo = 1;

    /**
     * 每页显示多少条记录
     */
    private int mPageSize = 10;

    /**
     * One past the last visible row, as onScroll computes it for whichever list scrolled last.
     * Each scroll listener compares it with its adapter's count to detect the end of the list;
     * e.g. rows 6–10 visible gives 5 + 5 = 10, which equals a count of 10.
     */
    private int mLastItem;

    /**
     * 总页数
     */
    private int mTotalPageNum;

    private int mTotalItemCount;
    /**
     * Holds the LaunchActiveSucc extra when one is passed. The same non-null extra also makes the
     * launched tab the starting tab.
     */
    private String mLaunchActiveSucc = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(getString(R.string.mine_activity));


        // The pages are inflated without a parent because the indicator view takes them as tab
        // content through the map below.
        mMeAttendActivityTab = (LinearLayout)getLayoutInflater().inflate(R.layout.me_attend_activity, null);
        mMeManageActivityTab = (LinearLayout)getLayoutInflater().inflate(R.layout.me_manage_activity, null);
        mMeLaunchActivityTab = (LinearLayout) getLayoutInflater().inflate(R.layout.me_launch_activity, null);

        mViewPagerIndicatorView = (ViewPagerIndicatorView)findViewById(R.id.mine_activity_vp);

        // Insertion order sets the tab order: index 0 shows activities joined, index 1 activities
        // managed, index 2 activities launched.
        Map<String, View> views = new LinkedHashMap<>();

        views.put(getString(R.string.me_attend_activity), mMeAttendActivityTab);
        views.put(getString(R.string.me_manage_activity), mMeManageActivityTab);
        views.put(getString(R.string.me_launch_activity), mMeLaunchActivityTab);
        UserManager.getInstance().getCurrentUser();

        // Hands the string-keyed pages to the indicator view in the LinkedHashMap's insertion
        // order.
        mViewPagerIndicatorView.setupLayoutWithTxt(views);

        // Tab changes reach onTabChanged, which is the only place where the data for a tab is
        // first requested.
        mViewPagerIndicatorView.setIndicateChangeListener(this);

        // A launch-success extra opens index 2 (activities launched); otherwise index 0
        // (activities joined) is selected.
        if(getIntent().getStringExtra("LaunchActiveSucc")!=null){
            mLaunchActiveSucc = getIntent().getStringExtra("LaunchActiveSucc");
            mViewPagerIndicatorView.onPageSelected(2);
        }else{
            mViewPagerIndicatorView.onPageSelected(0);
        }


        // Finds each tab's ListView and no-data layout inside the inflated pages and installs the
        // paging scroll listeners.
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        mAttendActivityLv = (ListView) mMeAttendActivityTab.findViewById(R.id.me_attend_activity_lv);
        mAttendActivityNoDataLl = (LinearLayout) mMeAttendActivityTab.findViewById(R.id.attend_activity_no_data_ll);

        mManageActivityLv = (ListView) mMeManageActivityTab.findViewById(R.id.me_manage_activity_lv);
        mManageActivityNoDataLl = (LinearLayout) mMeManageActivityTab.findViewById(R.id.manage_activity_no_data_ll);

        mLaunchActivityLv = (ListView) mMeLaunchActivityTab.findViewById(R.id.me_launch_activity_lv);
        mLaunchActivityNoDataLl = (LinearLayout) mMeLaunchActivityTab.findViewById(R.id.launch_activity_no_data_ll);

        // Loads the next page only when scrolling has stopped and the last visible position equals
        // the adapter's count. The page number is raised first and put back if it passes the
        // server's total. E.g. with mTotalPageNum 3 and mPageNo 3 it becomes 4, is reset to 3 and
        // the toast is shown.
        mAttendActivityLv.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (mLastItem == mAttendActivityAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                            mPageNo = mPageNo + 1;
                            if (mPageNo > mTotalPageNum) {
                                mPageNo = mPageNo - 1;
                                Toast.makeText(MineActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
                            } else {
                                initDataMyAttend();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // E.g. first visible 8 and visible count 2 gives mLastItem 10.
                        mLastItem = firstVisibleItem + visibleItemCount;
                        //totalItemCount为加载的总的item数即加载完毕总item数目
                    }
                }
        );

        // Same end-of-list paging as the joined list, but the next page is requested through
        // initDataMyOrganization.
        mManageActivityLv.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (mLastItem == mManageActivityAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                            mPageNo = mPageNo + 1;
                            if (mPageNo > mTotalPageNum) {
                                mPageNo = mPageNo - 1;
                                Toast.makeText(MineActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
                            } else {
                                initDataMyOrganization();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        mLastItem = firstVisibleItem + visibleItemCount;
                        //totalItemCount为加载的总的item数即加载完毕总item数目
                    }
                }
        );

        // Same end-of-list paging for the launched list, requesting through
        // initDataMyLaunchActive.
        mLaunchActivityLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mLastItem == mLaunchActivityAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                    mPageNo = mPageNo + 1;
                    if (mPageNo > mTotalPageNum) {
                        mPageNo = mPageNo - 1;
                        Toast.makeText(MineActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
                    } else {
                        initDataMyLaunchActive();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLastItem = firstVisibleItem + visibleItemCount;
            }
        });
    }

    /**
     * 初始化参与的活动列表数据
     */
    private void initDataMyAttend() {

        // The page number is read from mPageNo when the request is built, so callers must set or
        // advance it first.
        Map<String, String> requestParams = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            String userId = user.getUserId();
            requestParams.put("userId", userId);
            requestParams.put("pageNo", String.valueOf(mPageNo));
            requestParams.put("pageSize", String.valueOf(mPageSize));
        }
        // Vars.ACTIVITY_MYATTEND_REQUEST must stay in step with the case in handleMessage. With no current user the
        // request still goes out, but without userId or paging fields.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_MYATTEND_URI, "1.0", requestParams, getActivityHandler(this), Vars.ACTIVITY_MYATTEND_REQUEST, MyActivityEntity.class);

        // The loading dialog appears after the request is sent; handleMessage cancels it when any
        // reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 初始化管理的活动列表数据(全部活动列表)
     */
    private void initDataMyOrganization() {
        // Same parameter set as the joined list; only the endpoint, request code and tab state
        // differ.
        Map<String, String> requestParams = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            String userId = user.getUserId();
            requestParams.put("userId", userId);
            requestParams.put("pageNo", String.valueOf(mPageNo));
            requestParams.put("pageSize", String.valueOf(mPageSize));
        }
        // Vars.ACTIVITY_MYORGANIZATION_REQUEST must stay in step with the case in handleMessage. With no current user the
        // request carries no parameters.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_MYORGANIZATION_URI, "1.0", requestParams, getActivityHandler(this), Vars.ACTIVITY_MYORGANIZATION_REQUEST, MyActivityEntity.class);

        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 初始化我发起的活动数据
     */
    private void initDataMyLaunchActive() {
        // userId comes from getCurrentUserId rather than the User object, and pageSize is the
        // literal 10, the same as mPageSize.
        Map<String, String> param = new HashMap<>();
        param.put("userId", getCurrentUserId());
        param.put("pageNo", String.valueOf(mPageNo));
        param.put("pageSize", String.valueOf(10));
        // Unlike the other two loaders, the dialog is shown before the request is sent.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Vars.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_REQUEST must stay in step with the case in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_URI, "1.0", param, getActivityHandler(this), Vars.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_REQUEST, LaunchActiveMyActiveToTalEntity.class);
    }

    /**
     * 我参加的活动相关请求处理
     *
     * @param msg
     */
    private void activityMyAttendHandle(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then carries the text shown in the
        // toast. The page number is stepped back so a later scroll asks for the same page again. A
        // failure on page 1 shows the empty state instead.
        if (msg.arg2 != 0) {// 请求服务器失败
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            if (mPageNo > 1) {
                mPageNo = mPageNo - 1;
            } else {
                mAttendActivityNoDataLl.setVisibility(View.VISIBLE);
                mAttendActivityLv.setVisibility(View.GONE);
            }
        } else {
            try {
                MyActivityEntity data;
                data = (MyActivityEntity) msg.obj;
                // A null body on the first page means nothing to show.
                if (data == null&&mPageNo==1) {
                    mAttendActivityNoDataLl.setVisibility(View.VISIBLE);
                    mAttendActivityLv.setVisibility(View.GONE);
                    return;
                }
                // Stored in the shared page total that the scroll listeners check before asking
                // for more.
                mTotalPageNum = data.getTotalPages();
                List<PaginateDataListEntity> list = data.getPaginateData();

                // An empty page counts as no data only while no adapter exists, which means page
                // 1. Once rows are shown, an empty later page leaves the list visible.
                if ((list == null || list.isEmpty()) && mAttendActivityAdapter == null) {
                    mAttendActivityNoDataLl.setVisibility(View.VISIBLE);
                    mAttendActivityLv.setVisibility(View.GONE);
                    return;
                } else {
                    mAttendActivityNoDataLl.setVisibility(View.GONE);
                    mAttendActivityLv.setVisibility(View.VISIBLE);
                }
                // Each page is appended to mAttendActivityList. The adapter is built from that
                // list on the first page and only notified on later pages.
                mAttendActivityList.addAll(list);


                if (mAttendActivityAdapter == null) {
                    mAttendActivityAdapter = new MineAttendActivityAdapter(MineActivity.this, mAttendActivityList, ME_ATTEND_ACTIVITY);
                    mAttendActivityLv.setAdapter(mAttendActivityAdapter);

                    // A tapped row opens the student detail screen, passing the row's ids, sizes,
                    // times, image and session fields as extras.
                    mAttendActivityAdapter.setOnItemClickListener(new MineAttendActivityAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(PaginateDataListEntity data) {
                            Intent intent = new Intent(MineActivity.this, StudentActivityDetailActivity.class);
                            //传递活动详情ID
                            intent.putExtra("activityId", data.getActivityId());
                            //传递任务ID
                            intent.putExtra("taskId", data.getTaskId());
                            //传递 组织模式
                            intent.putExtra("organizeMode", data.getOrganizeMode());
                            //传递 当前组织人数
                            intent.putExtra("memberNum", data.getMemberNum());
                            //传递 最大组织人数
                            intent.putExtra("maxMemberNum", data.getMaxMemberNum());
                            // 传递   活动名称
                            intent.putExtra("taskName", data.getTaskName());
                            // 传递   活动开始时间
                            intent.putExtra("startTime", data.getStartTime());
                            // 传递   活动结束时间
                            intent.putExtra("endTime", data.getEndTime());
                            //传递 头像图片url
                            intent.putExtra("imageUrl", data.getImageUrl());
                            //传递 是否跨天
                            intent.putExtra("isInterDay", data.getIsInterDay());
                            //传递 上午场次时间段
                            intent.putExtra("placeStartTime", data.getPlaceStartTime());
                            //传递 下午场次时间段
                            intent.putExtra("placeEndTime", data.getPlaceEndTime());

                            startActivity(intent);
                        }
                    });
                } else {
                    mAttendActivityAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Any exception, including a failed cast of msg.obj, is printed and dropped, and
                // the views stay as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * 我管理的活动/全部活动 相关请求处理
     *
     * @param msg
     */
    private void activityMyOrganizationHandle(Message msg) {
        // Same failure, empty-state and paging rules as the joined handler, applied to the managed
        // list and adapter.
        if (msg.arg2 != 0) {// 请求服务器失败
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            if (mPageNo > 1) {
                mPageNo = mPageNo - 1;
            } else {
                mManageActivityNoDataLl.setVisibility(View.VISIBLE);
                mManageActivityLv.setVisibility(View.GONE);
            }
        } else {
            try {
                MyActivityEntity data;
                data = (MyActivityEntity) msg.obj;
                if (data == null&&mPageNo==1) {
                    mManageActivityNoDataLl.setVisibility(View.VISIBLE);
                    mManageActivityLv.setVisibility(View.GONE);
                    return;
                }
                mTotalPageNum = data.getTotalPages();
                List<PaginateDataListEntity> list = data.getPaginateData();

                if ((list == null || list.isEmpty()) && mManageActivityAdapter == null) {
                    mManageActivityNoDataLl.setVisibility(View.VISIBLE);
                    mManageActivityLv.setVisibility(View.GONE);
                    return;
                } else {
                    mManageActivityNoDataLl.setVisibility(View.GONE);
                    mManageActivityLv.setVisibility(View.VISIBLE);
                }
                // Pages collect in mManageActivityList. The adapter is created from it once and
                // refreshed with notifyDataSetChanged afterwards.
                mManageActivityList.addAll(list);

                if (mManageActivityAdapter == null) {
                    mManageActivityAdapter = new MineAttendActivityAdapter(MineActivity.this, mManageActivityList, ME_MANAGE_ACTIVITY);

                    mManageActivityAdapter.setOnItemClickListener(new MineAttendActivityAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(PaginateDataListEntity data) {
                            // A tapped managed activity opens the operator detail screen with the
                            // same extras as the student screen, except organizeMode.
                            Intent intent = new Intent(MineActivity.this, ActiveDetailOperatorActivity.class);
                            intent.putExtra("activityId", data.getActivityId());
                            intent.putExtra("taskId", data.getTaskId());
                            intent.putExtra("taskName", data.getTaskName());
                            //传递 活动开始时间
                            intent.putExtra("startTime", data.getStartTime());
                            //传递 活动结束时间
                            intent.putExtra("endTime", data.getEndTime());
                            //传递 最大组织人数
                            intent.putExtra("maxMemberNum", data.getMaxMemberNum());
                            //传递 当前组织人数
                            intent.putExtra("memberNum", data.getMemberNum());
                            //传递 头像地址
                            intent.putExtra("imageUrl", data.getImageUrl());
                            //传递 是否跨天
                            intent.putExtra("isInterDay", data.getIsInterDay());
                            //传递 上午场次时间段
                            intent.putExtra("placeStartTime", data.getPlaceStartTime());
                            //传递 下午场次时间段
                            intent.putExtra("placeEndTime", data.getPlaceEndTime());

                            startActivity(intent);
                        }
                    });
                    // Here the adapter is attached after its click listener is set; the joined
                    // list attaches it before.
                    mManageActivityLv.setAdapter(mManageActivityAdapter);

                } else {
                    mManageActivityAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts at -1 so that the first selection of any tab, including index 0, passes the same-tab
     * check and loads data.
     */
    int mCurrentTab = -1;

    /**
     * tab切换的时候回调
     *
     * @param tabIndex
     */
    @Override
    public void onTabChanged(int tabIndex) {
        // Selecting the tab that is already current keeps its rows. Switching away and back
        // reloads from page 1.
        if (mCurrentTab == tabIndex) {
            //如果点击的是当前的标签，不处理
            return;
        }
        mCurrentTab = tabIndex;
        // Clearing the adapter makes the handler build and attach a new one. The shared paging
        // fields go back to page 1, with no last item and no known total.
        if (tabIndex == 0) {
            getRightBtn().setVisibility(View.GONE);
            //tab切换的时候  初始化数据
            mAttendActivityList = new ArrayList<>();
            mAttendActivityAdapter = null;
            mPageNo = 1;
            mLastItem = 0;
            mTotalPageNum = 0;
            initDataMyAttend();
        } else if (tabIndex == 1) {
            getRightBtn().setVisibility(View.GONE);
            //tab切换的时候  初始化数据
            mManageActivityList = new ArrayList<>();
            mManageActivityAdapter = null;
            mPageNo = 1;
            mLastItem = 0;
            mTotalPageNum = 0;
            initDataMyOrganization();
        } else if (tabIndex == 2) {
            // Only the two listed role types get a visible "发布" button that opens
            // LaunchActiveHomeActivity. Other roles get INVISIBLE rather than GONE, so the button
            // keeps its space.
            if (UserManager.getInstance().getCurrentUser().getRoleTypes() == RoleTypeEnum.AdmAndStu.getValue()||
                    UserManager.getInstance().getCurrentUser().getRoleTypes() == RoleTypeEnum.StudentTeacherAdmin.getValue()) {
                getRightBtn().setVisibility(View.VISIBLE);
                getRightBtn().setText("发布");
                getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
                getRightBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MineActivity.this, LaunchActiveHomeActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                getRightBtn().setVisibility(View.INVISIBLE);
            }
            // Resets the launched tab the same way the other tabs are reset before its first page
            // is requested.
            mLaunchActivityList = new ArrayList<>();
            mLaunchActivityAdapter = null;
            mPageNo = 1;
            mLastItem = 0;
            mTotalPageNum = 0;
            initDataMyLaunchActive();
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled for every reply, including codes no case matches, before
        // dispatch.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 is matched against the same Vars request codes that the three loaders pass to
        // sendAsyncPostRequest.
        switch (msg.arg1) {
            case Vars.ACTIVITY_MYATTEND_REQUEST:
                //我参加的活动回调处理
                activityMyAttendHandle(msg);
                break;
            case Vars.ACTIVITY_MYORGANIZATION_REQUEST:
                //我管理/全部活动回调处理
                activityMyOrganizationHandle(msg);
                break;
            case Vars.LAUNCH_ACTIVE_OPERATION_LIST_PAGING_REQUEST:
                //我发起的活动回调
                activityMyLaunchHandle(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies for the launched tab by the same rules as the other two handlers. It reads a
     * LaunchActiveMyActiveToTalEntity and takes the page total from getTotalPageCount and the rows
     * from getActivityList.
     */
    private void activityMyLaunchHandle(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            if (mPageNo > 1) {
                mPageNo = mPageNo - 1;
            } else {
                mLaunchActivityNoDataLl.setVisibility(View.VISIBLE);
                mLaunchActivityLv.setVisibility(View.GONE);
            }
        } else {
            try {
                LaunchActiveMyActiveToTalEntity entity = (LaunchActiveMyActiveToTalEntity) msg.obj;

                if (entity == null&&mPageNo==1) {
                    mLaunchActivityNoDataLl.setVisibility(View.VISIBLE);
                    mLaunchActivityLv.setVisibility(View.GONE);
                    return;
                }
                // Overwrites the shared total, so the scroll check always uses the total from the
                // most recent reply.
                mTotalPageNum = entity.getTotalPageCount();
                List<PaginateDataListEntity> list = entity.getActivityList();

                // As in the other tabs, an empty result counts as no data only before an adapter
                // exists.
                if ((list == null || list.isEmpty()) && mLaunchActivityAdapter == null) {
                    mLaunchActivityNoDataLl.setVisibility(View.VISIBLE);
                    mLaunchActivityLv.setVisibility(View.GONE);
                    return;
                } else {
                    mLaunchActivityNoDataLl.setVisibility(View.GONE);
                    mLaunchActivityLv.setVisibility(View.VISIBLE);
                }

                mLaunchActivityList.addAll(list);
                if (mLaunchActivityAdapter == null) {
                    mLaunchActivityAdapter = new MineAttendActivityAdapter(MineActivity.this, mLaunchActivityList, ME_LAUNCH_ACTIVITY);
                    mLaunchActivityAdapter.setOnItemClickListener(new MineAttendActivityAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(PaginateDataListEntity data) {

                            // A tapped launched activity opens the operator introduction screen.
                            // The task name goes under "className", the image under
                            // "headerImageUrl", and a "myLaunchActive" marker extra is added.
                            Intent intent = new Intent(MineActivity.this, OperatorActiveIntroductionActivity.class);
                            intent.putExtra("taskId", data.getTaskId());
                            intent.putExtra("activityId", data.getActivityId());
                            intent.putExtra("className", data.getTaskName());
                            //我的发起的活动
                            intent.putExtra("myLaunchActive", "myLaunchActive");
                            //头像地址
                            intent.putExtra("headerImageUrl", data.getImageUrl());
                            startActivity(intent);
                        }
                    });

                    // The adapter is attached only on the first page; later pages append to
                    // mLaunchActivityList and call notifyDataSetChanged.
                    mLaunchActivityLv.setAdapter(mLaunchActivityAdapter);
                } else {
                    mLaunchActivityAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
