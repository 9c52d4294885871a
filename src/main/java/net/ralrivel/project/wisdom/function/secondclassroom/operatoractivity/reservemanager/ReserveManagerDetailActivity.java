/*
 * Shows one reservation's time and place in a list header. Below the header is an expandable list
 * of dates, each holding time slots. Data arrives in two stages through the shared handler. First,
 * onCreate's initDateData requests the dates for the reservation's id, and loadDateData turns them
 * into groups and expands the first one. Each group expansion collapses the others and calls
 * initDateDetailData for that date; loadTimeData then attaches the returned slots to the matching
 * date entries in mDateList and refreshes the adapter.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ReserveDateEntity;
import net.ralrivel.project.wisdom.entity.ReserveEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter.ReserveManagerDetailExpandableListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.DockingExpandableListView;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 预约管理详情页
 */
public class ReserveManagerDetailActivity extends SubFragmentActivity {

    /**
     * Set in onCreate and used as the Toast context for error replies.
     */
    private ReserveManagerDetailActivity mInstance;

    /**
     * 日期和时间段列表
     */
    private DockingExpandableListView mExpandableListView;

    /**
     * 日期和时间段的适配器
     */
    private ReserveManagerDetailExpandableListAdapter mExpandableListAdapter;

    /**
     * 时间
     */
    private TextView mTimeTv;

    /**
     * 地点
     */
    private TextView mLocationTv;

    /**
     * 预约管理数据
     */
    private ReserveEntity mReserveData;

    /**
     * 日期数据源
     */
    private List<ReserveDateEntity> mDateList;

    /**
     * Two request codes arrive here: Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_REQUEST for the list of dates and Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_REQUEST for the time slots of
     * one date.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Both request types show the loading dialog, so it is closed for each reply before
            // dispatch.
            LoadingProgressDialog.cancelLoadingDialog();

            switch (msg.arg1) {

                case Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_REQUEST:
                    loadTimeData(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_REQUEST:
                    loadDateData(msg);
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mInstance = this;
        this.setContentView(R.layout.activity_reserve_manager_detail);

        this.setControlVisible(View.GONE, View.VISIBLE,
                View.GONE, View.VISIBLE,
                View.GONE, View.GONE);

        this.setHeaderTitle(String.format(getString(R.string.reserve_manager_detail_title)));

        this.mExpandableListView = (DockingExpandableListView) findViewById(R.id.reserve_manager_detail_lv);
        // 添加头部信息
        View headerView = LayoutInflater.from(this).inflate(R.layout.reserve_manager_detail_header, null, false);
        // The header holding time and place scrolls with the list as its first row.
        mExpandableListView.addHeaderView(headerView);
        // 去掉<+>和<->
        mExpandableListView.setGroupIndicator(null);
        // 去掉拉动过度滚动
        mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 时间
        mTimeTv = (TextView) headerView.findViewById(R.id.reserve_manager_detail_header_time_tv);

        // 地址
        mLocationTv = (TextView) headerView.findViewById(R.id.reserve_manager_detail_header_location_tv);

        // If the extra is missing, the header stays blank and initDateData sends no request, so no
        // dates or slots are ever loaded.
        mReserveData = (ReserveEntity) getIntent().getSerializableExtra("reserveData");
        if (mReserveData != null) {
            // Fills the time string with start date, end date, then the start and end hours
            // converted by DateUtils.getHMByHour.
            String time = String.format(getString(R.string.reserve_manager_time),
                    mReserveData.getStartDate(),
                    mReserveData.getEndDate(),
                    DateUtils.getHMByHour(mReserveData.getStartHour()),
                    DateUtils.getHMByHour(mReserveData.getEndHour()));
            mTimeTv.setText(time);
            mLocationTv.setText(mReserveData.getPlaceName());
        }

        initDateData();
    }

    /**
     * 初始化日期列表从服务器数据
     */
    private void initDateData() {
        // This null check also guards initDateDetailData, which is only reached through groups
        // built from this request's reply.
        if (mReserveData != null) {
            LoadingProgressDialog.showLoadingProgressDialog(this);

            Map<String, String> params = new HashMap<String, String>();
            params.put("activityPlaceId", mReserveData.getId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_URI, "1.0",
                    params, handler, Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_REQUEST, new TypeToken<List<String>>(){});
        }
    }

    /**
     * 初始化详细日期列表从服务器数据
     *
     * @param date
     */
    private void initDateDetailData(String date) {
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("activityPlaceId", mReserveData.getId());
        params.put("taskId", mReserveData.getTaskId());
        params.put("placeId", mReserveData.getPlaceId());
        // loadTimeData reads this date back from the message's Bundle under "params" to find which
        // group the slots belong to, so replies do not depend on arrival order.
        params.put("date", date);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_URI, "1.0",
                params, handler, Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_REQUEST, new TypeToken<List<ReserveTimeEntity>>(){});
    }

    /**
     * 加载详细时间从服务器数据
     *
     * @param msg
     */
    private void loadTimeData(Message msg) {
        if (msg.arg2 != 0) {
            String result = (String) msg.obj;
            Toast.makeText(this.mInstance, result, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ReserveTimeEntity> timeList = (List<ReserveTimeEntity>) msg.obj;
                // An empty or null slot list changes nothing; the expanded group keeps whatever
                // slots it had.
                if (timeList == null || timeList.isEmpty()) {

                } else {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Object o = data.get("params");
                        HashMap<String, String> params = (HashMap<String, String>) o;
                        // Without a date key in the echoed params, the slots cannot be matched to
                        // a date and are dropped.
                        if (params != null && !params.isEmpty() && params.containsKey("date")) {
                            String date = params.get("date");
                            if (StringUtil.isEmpty(date)) {
                                return;
                            }

                            // Slots that arrive before any dates have been loaded have nowhere to
                            // go and are ignored.
                            if (mDateList == null || mDateList.isEmpty()) {
                                return;
                            }

                            // Every entry with an equal date gets the same list, so duplicate
                            // dates would all show these slots.
                            for (ReserveDateEntity e : mDateList) {
                                if (e.getDate().equals(date)) {
                                    e.setTimeList(timeList);
                                }
                            }

                            // The adapter shares mDateList, so refreshing it is enough to show the
                            // new slots.
                            if (mExpandableListAdapter != null) {
                                mExpandableListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载详细日期从服务器数据
     *
     * @param msg
     */
    private void loadDateData(Message msg) {
        if (msg.arg2 != 0) {
            String result = (String) msg.obj;
            Toast.makeText(this.mInstance, result, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<String> dateList = (List<String>) msg.obj;
                if (dateList == null || dateList.isEmpty()) {

                } else {
                    // Each reply rebuilds the groups from scratch; every date string becomes one
                    // group with no slots until it is expanded.
                    mDateList = new ArrayList<ReserveDateEntity>();
                    for (String date : dateList) {
                        ReserveDateEntity e = new ReserveDateEntity();
                        e.setDate(date);
                        mDateList.add(e);
                    }

                    mExpandableListAdapter = new ReserveManagerDetailExpandableListAdapter(this, mExpandableListView, mDateList);
                    mExpandableListView.setAdapter(mExpandableListAdapter);
                    // 点击组时切换展开/收起状态
                    mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes the click, so the toggle here is the only
                            // expand or collapse that happens.
                            if (parent.isGroupExpanded(groupPosition)) {
                                parent.collapseGroup(groupPosition);
                            } else {
                                parent.expandGroup(groupPosition);
                            }

                            return true;
                        }
                    });

                    // 只能开一个组
                    mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            // Keeps at most one group open; for example, with three groups,
                            // expanding group 2 collapses groups 0 and 1 and clears their expand
                            // flags, and skips group 2.
                            for (int i = 0; i < mExpandableListAdapter.getGroupCount(); i++) {
                                ReserveDateEntity e = mDateList.get(i);
                                if (groupPosition != i) {
                                    mExpandableListView.collapseGroup(i);
                                    e.setExpand(false);
                                }
                            }
                            // 展开时在这里加载数据
                            ReserveDateEntity e = mDateList.get(groupPosition);
                            String date = e.getDate();
                            initDateDetailData(date);
                            mExpandableListAdapter.notifyDataSetChanged();
                        }
                    });

                    // 吸顶的组头部
                    View stickyHeader = getLayoutInflater().inflate(R.layout.reserve_manager_detail_date_list_item, mExpandableListView, false);
                    // 设置要覆盖的头部界面
                    mExpandableListView.setDockingHeader(stickyHeader, new IDockingHeaderUpdateListener() {
                        @Override
                        public void onUpdate(View headerView, int groupPosition, boolean expand) {
                            // The docked header shows the date of the group currently at the top.
                            ReserveDateEntity e = mDateList.get(groupPosition);
                            String date = e.getDate();
                            TextView mTimeTv = (TextView) headerView.findViewById(R.id.reserve_manager_detail_date_list_item_time_tv);
                            mTimeTv.setText(date);
                        }
                    });

                    // 默认打开第一组
                    mExpandableListView.expandGroup(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
