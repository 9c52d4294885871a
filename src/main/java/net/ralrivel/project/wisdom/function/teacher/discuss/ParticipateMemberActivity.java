/*
 * Shows a discussion's participants and non-participants on two tabs, and pages each list locally.
 * onStart and every tab change reset the shared page number to 1 and call loadData. When an
 * interaction id is present, loadData fires two asynchronous POST requests, and their replies come
 * back through handleMessage, keyed by msg.arg1. Each reply's whole list is kept in a field and
 * sliced by pageLoading2 into pages of mPageSize. A load-more listener on each list advances
 * mCurrentPageNo and appends the next slice after a delay, and tapping a tab's search bar opens
 * SearchMemberActivity with the ids and the matching participation type.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.DiscussMemberDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.discuss.adapter.ParticipateMemberListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 讨论参与人与未参与人列表页面
 *
 */
public class ParticipateMemberActivity extends SubFragmentActivity implements View.OnClickListener, TabIndicatorView.OnIndicateChangeListener, IActivityHandleMessage {

    /**
     * Kept as the Context for adapters and toasts created inside the anonymous callbacks, where
     * this would refer to the inner class.
     */
    private ParticipateMemberActivity mInstance;

    // 当前界面ViewPagerIndicatorView
    private ViewPagerIndicatorView mViewPagerIndicatorView;

    // 参与人列表页视图
    private ViewGroup mAttendantMemberVg;
    // 参与人列表搜索LinearLayout
    private LinearLayout mAttendantSearchLl;
    // 参与人Recycleview
    private XRecyclerView mAttendantMemberRv;
    // 参与人列表无参与人LinearLayout
    private LinearLayout mAttendantNoDataLl;
    // 参与人列表数据适配
    private ParticipateMemberListAdapter mAttendantListAdapter;

    // 未参与人列表页视图
    private ViewGroup mAbsenteeMemberVg;
    // 未参与人列表搜索LinearLayout
    private LinearLayout mAbsenteeSearchLl;
    // 未参与人Recycleview
    private XRecyclerView mAbsenteeMemberRv;
    // 未参与人列表无未参与人LinearLayout
    private LinearLayout mAbsenteeNoDataLl;
    // 未参与人列表数据适配
    private ParticipateMemberListAdapter mAbsenteeListAdapter;

    // 记录互动标识
    private String mInteractionId;
    // 记录学习班标识
    private String mClassRoomId;
    // 查询关键字
    private String mKeyWord;

    // 当前页码
    private int mCurrentPageNo = 1;
    // 页面大小
    private int mPageSize = 10;

    // 参与人总页数
    private int mAttendantTotalPages;
    // 参与人信息集合
    private List<DiscussMemberDataEntity> mAttendantDataList;

    // 未参与人总页数
    private int mAbsenteeTotalPages;
    // 未参与人信息集合
    private List<DiscussMemberDataEntity> mAbsenteeDataList;

    // 是否是点击查询触发
    private boolean mIsSearchAction = false;
    // 是否执行了刷新数据方法
    private boolean mIsRefreshed = false;

    // 记录当前ViewPagerIndicatorView 位置
    private int mCurrentIndex;

    /**
     * The interaction and classroom ids from the launching intent are used later, in the requests
     * from loadData and in the search intents, so a missing extra is not checked here; loadData
     * alone handles an empty interaction id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_member_participate);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.participate_member_title));
        mInteractionId = getIntent().getStringExtra("interactionId");
        mClassRoomId = getIntent().getStringExtra("classroomId");
        initView();
    }

    /**
     * Inflates the two tab pages without a parent and hands them to the indicator view, then wires
     * each page's list and search bar. Both lists have pull-to-refresh off and load-more on, so
     * paging moves forward only through the load-more listeners set once data arrives.
     */
    private void initView() {
        // 获取界面ViewPagerIndicatorView
        mViewPagerIndicatorView = (ViewPagerIndicatorView)findViewById(R.id.participate_member_viewPagerIndicatorView);
        LayoutInflater mInflater = getLayoutInflater();
        mAttendantMemberVg = (ViewGroup) mInflater.inflate(
                R.layout.attendant_member_list, null);
        mAbsenteeMemberVg = (ViewGroup) mInflater.inflate(
                R.layout.absentee_member_list, null);
        // 将TabTxt与指定的View绑定
        Map<String, View> tabTxt2ViewMap = new LinkedHashMap<String, View>();
        // A LinkedHashMap keeps insertion order, so the participant page becomes tab index 0 and
        // the non-participant page index 1; refreshTabTxt and onTabChanged rely on those indexes.
        // The counts read 0 until replies arrive.
        tabTxt2ViewMap.put("参与人(0)", mAttendantMemberVg);
        tabTxt2ViewMap.put("未参与人(0)", mAbsenteeMemberVg);
        mViewPagerIndicatorView.setupLayoutWithTxt(tabTxt2ViewMap);
        mViewPagerIndicatorView.setIndicateChangeListener(this);

        // 获取参与人列表搜索LinearLayout
        mAttendantSearchLl = (LinearLayout) mAttendantMemberVg.findViewById(R.id.attendant_member_list_search_ll);
        // 获取参与人Recycleview
        mAttendantMemberRv = (XRecyclerView) mAttendantMemberVg.findViewById(R.id.attendant_member_list_rv);
        mAttendantMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mAttendantMemberRv.setPullRefreshEnabled(false);
        mAttendantMemberRv.setLoadingMoreEnabled(true);
        mAttendantMemberRv.setLoadingMoreProgressStyle(22);
        // 获取参与人列表无参与人LinearLayout
        mAttendantNoDataLl = (LinearLayout) mAttendantMemberVg.findViewById(R.id.attendant_member_list_no_data_ll);

        // 获取未参与人列表搜索LinearLayout
        mAbsenteeSearchLl = (LinearLayout) mAbsenteeMemberVg.findViewById(R.id.absentee_member_list_search_ll);
        // 获取未参与人Recycleview
        mAbsenteeMemberRv = (XRecyclerView) mAbsenteeMemberVg.findViewById(R.id.absentee_member_list_rv);
        mAbsenteeMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mAbsenteeMemberRv.setPullRefreshEnabled(false);
        mAbsenteeMemberRv.setLoadingMoreEnabled(true);
        mAbsenteeMemberRv.setLoadingMoreProgressStyle(22);
        // 获取未参与人列表无参与人LinearLayout
        mAbsenteeNoDataLl = (LinearLayout) mAbsenteeMemberVg.findViewById(R.id.absentee_member_list_no_data_ll);

        // 注册点击事件
        mAttendantSearchLl.setOnClickListener(this);
        mAbsenteeSearchLl.setOnClickListener(this);
    }

    /**
     * Runs when the screen first shows and again whenever it becomes visible after another screen,
     * such as the search page, so both lists are fetched again and paging restarts from page 1
     * each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mCurrentPageNo = 1;
        loadData();
    }

    /**
     * Without an interaction id, no request is sent and both tabs show their empty panels.
     * Otherwise one loading dialog is shown and both lists are requested together, so a reload
     * from either tab refreshes both.
     */
    private void loadData() {
        if (StringUtil.isEmpty(mInteractionId)) {
            mAttendantMemberRv.setVisibility(View.GONE);
            mAttendantNoDataLl.setVisibility(View.VISIBLE);
            mAbsenteeMemberRv.setVisibility(View.GONE);
            mAbsenteeNoDataLl.setVisibility(View.VISIBLE);
        } else {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            initAttendant();
            initAbsentee();
        }
    }

    /**
     * The reply reaches handleMessage through this activity's handler, tagged with
     * LISTATTENDER_REQUEST; the TypeToken gives the list type that loadAttendantMemberData later
     * casts msg.obj to.
     */
    private void initAttendant() {
        // 构建参与人列表查询请求参数
        Map<String, String> _bodyMap = new HashMap<String, String>();
        _bodyMap.put("interactionId", mInteractionId);
        _bodyMap.put("classroomId", mClassRoomId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_TEACHER_DISCUSS_LISTATTENDER_URI, "1.0", _bodyMap, getActivityHandler(this), Vars.INTERACTION_TEACHER_DISCUSS_LISTATTENDER_REQUEST, new TypeToken<List<DiscussMemberDataEntity>>() {
        });
    }

    /**
     * Same request shape as initAttendant but to the absentee endpoint, tagged
     * LISTABSENTEE_REQUEST so that handleMessage routes it to loadAbsenteeMemberData.
     */
    private void initAbsentee() {
        // 构建未参与人列表查询请求参数
        Map<String, String> _bodyMap = new HashMap<String, String>();
        _bodyMap.put("interactionId", mInteractionId);
        _bodyMap.put("classroomId", mClassRoomId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_URI, "1.0", _bodyMap, getActivityHandler(this), Vars.INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_REQUEST, new TypeToken<List<DiscussMemberDataEntity>>() {
        });
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled on every reply, so the first of the two replies started by
        // loadData closes it while the other may still be pending.
        LoadingProgressDialog.cancelLoadingDialog();
        // msg.arg1 carries the request code passed to sendAsyncPostRequest; codes other than the
        // two list requests are ignored.
        switch(msg.arg1) {
            // 参与人列表请求
            case Vars.INTERACTION_TEACHER_DISCUSS_LISTATTENDER_REQUEST:
                loadAttendantMemberData(msg);
                break;
            // 未参与人列表请求
            case Vars.INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_REQUEST:
                loadAbsenteeMemberData(msg);
                break;
        }
    }

    /**
     * @description 处理获取参与人列表信息
     * @param msg
     */
    private void loadAttendantMemberData(Message msg) {
        // An arg2 of 0 marks success, with the member list in msg.obj; any other value means
        // msg.obj holds an error text, which is toasted.
        if(msg.arg2 == 0) {
            try {
                // Clears any "no more" footer left from an earlier round, since paging starts over
                // from the current page.
                mAttendantMemberRv.setNoMore(false);
                mAttendantDataList = (List<DiscussMemberDataEntity>) msg.obj;
                if(mAttendantDataList == null || mAttendantDataList.isEmpty()) {
                    mAttendantMemberRv.setVisibility(View.GONE);
                    mAttendantNoDataLl.setVisibility(View.VISIBLE);
                    mViewPagerIndicatorView.refreshTabTxt(0, "参与人(0)");
                } else {
                    mAttendantMemberRv.setVisibility(View.VISIBLE);
                    mAttendantNoDataLl.setVisibility(View.GONE);
                    // The whole list comes back in one reply and paging is done here: for 23
                    // members at page size 10, getTotalPages gives 3 and page 1 is items 0 to 9.
                    int _totalRecord = mAttendantDataList.size();
                    // 根据当前页码和页面大小获取当前页数据
                    mAttendantTotalPages = getTotalPages(_totalRecord, mPageSize);
                    // 根据页面大小，页码分页数据
                    List<DiscussMemberDataEntity> _subetDataList = pageLoading2(mAttendantDataList, mPageSize, mCurrentPageNo);
                    // A fresh adapter replaces any earlier one, seeded with a copy of the first
                    // slice, and the load-more listener is bound again.
                    if (_subetDataList != null && !_subetDataList.isEmpty()) {
                        mAttendantListAdapter = new ParticipateMemberListAdapter(mInstance, new
                                ArrayList<DiscussMemberDataEntity>(_subetDataList));
                        mAttendantMemberRv.setAdapter(mAttendantListAdapter);
                        mAttendantMemberRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // 页码加1
                                mCurrentPageNo++;
                                // Past the last page, the counter is pulled back and the footer
                                // shows no more: with 3 pages, a pull from page 3 makes it 4,
                                // which is reset to 3.
                                if (mCurrentPageNo > mAttendantTotalPages) {
                                    mCurrentPageNo = mAttendantTotalPages;
                                    mAttendantMemberRv.setNoMore(true);
                                    return;
                                }
                                // The next slice is appended 2000 ms later and reads
                                // mCurrentPageNo at that moment; the other tab's listener advances
                                // the same counter.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageLoadAttendantData();
                                    }
                                }, 2000);

                            }
                        });
                    }
                    // Tab 0's title shows the full record count, not the number of rows loaded so
                    // far, e.g. 参与人(23).
                    mViewPagerIndicatorView.refreshTabTxt(0, "参与人(" + _totalRecord + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure, the list and the tab title keep what they showed before.
            String msgStr = (String) msg.obj;
            Toast.makeText(mInstance, msgStr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the slice for the current page; loadMoreComplete runs even when the slice is null,
     * so the footer's loading state still ends.
     */
    private void pageLoadAttendantData() {
        List<DiscussMemberDataEntity> subStudyDetailDataList =
                pageLoading2(mAttendantDataList, mPageSize, mCurrentPageNo);
        if (subStudyDetailDataList != null && !subStudyDetailDataList.isEmpty()) {
            mAttendantListAdapter.addAll(subStudyDetailDataList);
            mAttendantListAdapter.notifyDataSetChanged();
        }
        mAttendantMemberRv.loadMoreComplete();
    }

    /**
     * @description 处理获取未参与人列表信息
     * @param msg
     */
    private void loadAbsenteeMemberData(Message msg) {
        // Mirrors loadAttendantMemberData for tab 1. It has its own list, page total and adapter,
        // but shares the page number.
        if(msg.arg2 == 0) {
            try {
                mAbsenteeMemberRv.setNoMore(false);
                mAbsenteeDataList = (List<DiscussMemberDataEntity>) msg.obj;
                if(mAbsenteeDataList == null || mAbsenteeDataList.isEmpty()) {
                    mAbsenteeMemberRv.setVisibility(View.GONE);
                    mAbsenteeNoDataLl.setVisibility(View.VISIBLE);
                    mViewPagerIndicatorView.refreshTabTxt(1, "未参与人(0)");
                } else {
                    mAbsenteeMemberRv.setVisibility(View.VISIBLE);
                    mAbsenteeNoDataLl.setVisibility(View.GONE);
                    // For 7 non-participants the total is 1 page, so the first slice already holds
                    // every row, and the first load-more pull only sets the no-more footer.
                    int _totalRecord = mAbsenteeDataList.size();
                    // 根据当前页码和页面大小获取当前页数据
                    mAbsenteeTotalPages = getTotalPages(_totalRecord, mPageSize);
                    // 根据页面大小，页码分页数据
                    List<DiscussMemberDataEntity> _subabsenteeDataList = pageLoading2(mAbsenteeDataList, mPageSize, mCurrentPageNo);
                    if (_subabsenteeDataList != null && !_subabsenteeDataList.isEmpty()) {
                        mAbsenteeListAdapter = new ParticipateMemberListAdapter(mInstance, new
                                ArrayList<DiscussMemberDataEntity>(_subabsenteeDataList));
                        mAbsenteeMemberRv.setAdapter(mAbsenteeListAdapter);
                        mAbsenteeMemberRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // 页码加1
                                mCurrentPageNo++;
                                if (mCurrentPageNo > mAbsenteeTotalPages) {
                                    mCurrentPageNo = mAbsenteeTotalPages;
                                    mAbsenteeMemberRv.setNoMore(true);
                                    return;
                                }
                                // pageLoadAbsenteeData waits a further 1000 ms before ending the
                                // footer, so one pull takes about 3000 ms to settle.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        pageLoadAbsenteeData();
                                    }
                                }, 2000);
                            }
                        });
                    }
                    // Tab 1's title is updated with the full count.
                    mViewPagerIndicatorView.refreshTabTxt(1, "未参与人(" + _totalRecord + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String msgStr = (String) msg.obj;
            Toast.makeText(mInstance, msgStr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the current page's slice, if there is one, to the absentee adapter, then schedules
     * the footer reset.
     */
    private synchronized void pageLoadAbsenteeData() {
        List<DiscussMemberDataEntity> subStudyDetailDataList =
                pageLoading2(mAbsenteeDataList, mPageSize, mCurrentPageNo);
        if (subStudyDetailDataList != null && !subStudyDetailDataList.isEmpty()) {
            mAbsenteeListAdapter.addAll(subStudyDetailDataList);
            mAbsenteeListAdapter.notifyDataSetChanged();
        }
        // The footer is cleared one second later without blocking the running thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAbsenteeMemberRv.loadMoreComplete();
            }
        }, 1000);
    }

    /**
     * Each search bar opens SearchMemberActivity with the same two ids plus a participation type,
     * so the search page queries the list of the tab it was opened from; the base class sees every
     * click first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 包含查询类型、互动标识、学习班标识的查询意图
        Intent _intent = null;

        switch (v.getId()) {
            // 参与人搜索事件
            case R.id.attendant_member_list_search_ll:
                _intent = new Intent(this,
                        SearchMemberActivity.class);
                _intent.putExtra("interactionId", mInteractionId);
                _intent.putExtra("classroomId", mClassRoomId);
                _intent.putExtra("participationType", SearchMemberActivity.PARTICIPATION_TYPE_ATTENDANT);
                startActivity(_intent);
                break;
            // 未参与人搜索事件
            case R.id.absentee_member_list_search_ll:
                _intent = new Intent(this,
                        SearchMemberActivity.class);
                _intent.putExtra("interactionId", mInteractionId);
                _intent.putExtra("classroomId", mClassRoomId);
                _intent.putExtra("participationType", SearchMemberActivity.PARTICIPATION_TYPE_ABSENTEE);
                startActivity(_intent);
                break;
            default:
                break;
        }
    }

    /**
     * Either tab index reloads both lists from page 1 through loadData, and other indexes do
     * nothing.
     */
    @Override
    public void onTabChanged(int currentIndex) {
        // 记录当前条目
        mCurrentIndex = currentIndex;
        // 当前页码
        mCurrentPageNo = 1;
        if(mCurrentIndex == 0) {
            loadData();
        }
        if(mCurrentIndex == 1) {
            loadData();
        }
    }

    /**
     * 根据总记录数和页面大小计算总页数
     *
     * @title getTotalPages
     * @param totalRecord
     *            总记录数
     * @param pageSize
     *            页面大小
     * @return
     */
    private int getTotalPages(int totalRecord, int pageSize) {
        int totalPages;
        // Ceiling division: 23 records at size 10 give 23 % 10 = 3, hence 2 + 1 = 3 pages; 20 give
        // exactly 2; 0 records give 0. A pageSize of 0 throws ArithmeticException.
        totalPages = totalRecord % pageSize == 0 ? totalRecord / pageSize : (totalRecord / pageSize + 1);

        return totalPages;
    }

    /**
     * 使用List.subList()截取对集合进行分页
     *
     * @param lists
     *            集合
     * @param pageSize
     *            页面大小
     * @param pageNum
     *            页码
     * @return
     */
    private synchronized List<DiscussMemberDataEntity> pageLoading(List<DiscussMemberDataEntity> lists, int pageSize, int pageNum) {
        // Returns null for a null or empty list or for a non-positive size or page. When the start
        // equals the size, e.g. 20 items on page 3, subFrom is 20, which is not greater, and 3 *
        // 10 > 20, so it returns the empty subList(20, 20).
        if (lists != null && !lists.isEmpty() && pageSize > 0 && pageNum > 0) {
            int subFrom = (pageNum - 1) * pageSize;
            int listSize = lists.size();
            if (subFrom > listSize) {
                return null;
            } else if (pageNum * pageSize > listSize) {
                return lists.subList(subFrom, lists.size());
            } else {
                return lists.subList(subFrom, subFrom + pageSize);
            }
        } else {
            return null;
        }
    }

    /**
     * 按总页数使用List.subList()截取对集合进行分页
     *
     * @param lists
     *            集合
     * @param pageSize
     *            页面大小
     * @param pageNum
     *            页码
     * @return
     */
    private synchronized List<DiscussMemberDataEntity> pageLoading2(List<DiscussMemberDataEntity> lists, int pageSize, int pageNum) {
        // Compares the page against the page total rather than the start index, so a page past the
        // end gives null, not an empty list. With 23 items at size 10, page 2 is subList(10, 20),
        // page 3 is the short last page subList(20, 23), and page 4 is null.
        if (lists != null && !lists.isEmpty() && pageSize > 0 && pageNum > 0) {
            int subFrom = (pageNum - 1) * pageSize;
            int listSize = lists.size();
            // 根据总记录数和页面大小计算总页数
            int totalPages = getTotalPages(listSize, pageSize);
            if (pageNum > totalPages) {
                return null;
            } else if (pageNum < totalPages) {
                // subList returns a view over the stored list; a structural change to that list
                // invalidates the slices taken from it.
                return lists.subList(subFrom, pageNum * pageSize);
            } else {
                return lists.subList(subFrom, listSize);
            }
        } else {
            return null;
        }
    }
}
