/*
 * Lets a student book one hour at a place on a day picked from a week calendar. onResume requests
 * the bookable dates. loadCalendarData either shows the no-data view, or ends the calendar at the
 * last returned date, marks the returned dates and requests the slots for the selected day.
 * loadTimeParagraphData builds 24 hour slots, enables those returned by the server and shows them
 * beside a list of hour labels. Tapping a slot calls saveReserve, and a successful save reloads
 * the same day's slots. All three replies arrive in handler, routed by message.arg1, and each one
 * first closes the loading dialog.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loonggg.weekcalendar.CustomWeekCalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TimeParagraphEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveChooseTimeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveChooseTimeParagraphAdapter2;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Booking screen with a week calendar of bookable dates and two lists side by side: hour labels
 * (mTimeRv) and 24 hour slots (mTimeParagraphRv), kept in scroll sync. Request codes are Vars.EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_REQUEST
 * for the calendar, Vars.EXTRA_ACTIVITY_BOOKINGLISTDETAIL_REQUEST for the slots of a date and Vars.EXTRA_ACTIVITY_BOOKINGSAVE_REQUEST for saving a booking.
 */
public class StudentReserveChooseTimeActivity extends SubFragmentActivity implements View.OnClickListener {
    private CustomWeekCalendarView mWeekCalendar;
    private RecyclerView mTimeRv;
    private RecyclerView mTimeParagraphRv;
    /**
     * Set by calendar clicks and by loadCalendarData. The booking and reload paths instead read
     * the calendar's current day into mCurrentSelectedDate.
     */
    private String mCurrentDate;
    /**
     * Set in onCreate and used as the Context for toasts shown from handler callbacks.
     */
    private StudentReserveChooseTimeActivity mInstance;
    private StudentReserveChooseTimeParagraphAdapter2 mStudentReserveChooseTimeParagraphAdapter2;
    private String mTaskId;
    private String mPlaceId;
    private String mCurrentSelectedDate;
    private LinearLayout mDataLl;
    private LinearLayout mNoDataLl;
    private String mActivityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.student_reserve_choose_time_title)));
        getRightBtn().setText(getString(R.string.student_reserve_choose_time_history_btn));
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.setting_text_size_12));
        getRightBtn().setOnClickListener(this);
        setContentView(R.layout.activity_student_reserve_choose_time);
        mTaskId = getIntent().getStringExtra("taskId");
        mPlaceId = getIntent().getStringExtra("placeId");
        mActivityId = getIntent().getStringExtra("activityId");
        mDataLl = (LinearLayout) findViewById(R.id.activity_student_reserve_choose_time_data_ll);
        mNoDataLl = (LinearLayout) findViewById(R.id.activity_student_reserve_choose_time_no_data_ll);
        mWeekCalendar = (CustomWeekCalendarView) findViewById(R.id.activity_student_reserve_choose_time_weekCalendar);
        // Tapping a date requests only that day's slots. The calendar itself is not reloaded.
        mWeekCalendar.setOnDateClickListener(new CustomWeekCalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(String date) {
                mCurrentDate = date;
                initTimeParagraph(mCurrentDate);
            }
        });
        mWeekCalendar.setCurrentSelectedDayDateFormat("yyyyMMdd");
        mTimeRv = (RecyclerView) findViewById(R.id.activity_student_reserve_choose_time_time_rv);
        mTimeRv.setLayoutManager(new LinearLayoutManager(this));
        // The two lists are kept aligned by the scroll listeners below, not by nested
        // scrolling.
        mTimeRv.setNestedScrollingEnabled(false);
        mTimeParagraphRv = (RecyclerView) findViewById(R.id.activity_student_reserve_choose_time_time_paragraph_rv);
        mTimeParagraphRv.setLayoutManager(new LinearLayoutManager(this));
        // Each listener passes motion on only while its own list is dragging or settling. The
        // scrollBy call leaves the other list idle, so that list's listener ignores the echo and
        // the two lists do not bounce scroll back and forth. For example, a 40 px drag on the slot
        // list calls mTimeRv.scrollBy(0, 40) once.
        mTimeParagraphRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
                    mTimeRv.scrollBy(dx, dy);
                }
            }
        });
        mTimeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
                    mTimeParagraphRv.scrollBy(dx, dy);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made here rather than in onCreate, so the calendar, and with it the slot
        // list, reloads each time the screen comes back, including after the history screen.
        initCalendar();
    }

    private void initCalendar() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // 请求预约日历数据，格式：“yyyyMMdd”
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("placeId", mPlaceId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_URI, "1.0", params, handler, Vars.EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_REQUEST, new TypeToken<List<String>>() {
        });
    }

    /**
     * Every reply cancels the dialog before it is routed. Codes other than the three below are
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            LoadingProgressDialog.cancelLoadingDialog();
            switch (message.arg1) {
                case Vars.EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_REQUEST:
                    // 加载日历数据
                    loadCalendarData(message);
                    break;
                case Vars.EXTRA_ACTIVITY_BOOKINGLISTDETAIL_REQUEST:
                    // 加载时间段数据
                    loadTimeParagraphData(message);
                    break;
                case Vars.EXTRA_ACTIVITY_BOOKINGSAVE_REQUEST:
                    // 保存预约数据
                    saveReserveData(message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载日历数据
     *
     * @param message
     */
    private void loadCalendarData(Message message) {
        // A nonzero arg2 marks failure, with the error text in obj. On success, obj is the list of
        // bookable dates as yyyyMMdd strings. An empty list switches to the no-data view and skips
        // the slot request.
        if (message.arg2 != 0) {
            String errorInfo = (String) message.obj;
            Toast.makeText(mInstance, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<String> starData = (List<String>) message.obj;
                if (starData == null || starData.isEmpty()) {
                    mDataLl.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mDataLl.setVisibility(View.VISIBLE);
                    mNoDataLl.setVisibility(View.GONE);
                }
                mCurrentDate = DateUtils.date2String("yyyyMMdd", new Date());
                String endDate = null;
                if (starData != null && !starData.isEmpty()) {
                    // The calendar's end date is the last string in the list. For a list of three
                    // dates, the calendar ends at the third.
                    endDate = starData.get(starData.size() - 1);
                } else {
                    endDate = DateUtils.getLastDayOfWeek(mCurrentDate, "yyyyMMdd");
                }
                mWeekCalendar.setEndDate(DateUtils.String2Date(endDate, "yyyyMMdd"));
                // 添加带有任务点的日期
                mWeekCalendar.setSelectDateList(starData);
                // After the date list is set, the day the calendar reports as selected is the one
                // whose slots are requested.
                mCurrentSelectedDate = mWeekCalendar.getCurrentSelectedDay();
                // 初始化时间段数据
                initTimeParagraph(mCurrentSelectedDate);
            } catch (Exception e) {
                // A parse or view error is printed, and the views stay as they were set above.
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载时间段数据
     *
     * @param message
     */
    private void loadTimeParagraphData(Message message) {
        if (message.arg2 != 0) {
            String errorInfo = (String) message.obj;
            Toast.makeText(mInstance, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 已经过预约的时间段集合
                List<TimeParagraphEntity> data = (List<TimeParagraphEntity>) message.obj;
                // 时间数据List
                String[] times = getResources().getStringArray(R.array.time_paragraph);
                // 设置时间数据适配器
                mTimeRv.setAdapter(new StudentReserveChooseTimeListAdapter(this, Arrays.asList(times)));
                // 初始化24小时list集合
                List<TimeParagraphEntity> allTimeParagraphList = new ArrayList<TimeParagraphEntity>();
                // Builds one placeholder for each hour from 0 to 23. A placeholder is replaced
                // only if a server entry matches it.
                for (int i = 0; i < 24; i++) {
                    TimeParagraphEntity timeParagraphEntity = new TimeParagraphEntity();
                    timeParagraphEntity.setHour(i);
                    allTimeParagraphList.add(timeParagraphEntity);
                }
                // 替换预约的时间段数据集合中的数据
                if (data != null && !data.isEmpty()) {
                    // contains and indexOf match through TimeParagraphEntity.equals. A server
                    // entry therefore replaces the placeholder it equals and is marked enabled.
                    // Entries that match no placeholder are left out. A second equal entry
                    // replaces the same index again.
                    for (TimeParagraphEntity item : data) {
                        if (allTimeParagraphList.contains(item)) {
                            int index = allTimeParagraphList.indexOf(item);
                            item.setEnable(true);
                            allTimeParagraphList.set(index, item);
                        }
                    }
                }
                // 设置适配器
                mStudentReserveChooseTimeParagraphAdapter2 = new StudentReserveChooseTimeParagraphAdapter2(this, allTimeParagraphList);
                mStudentReserveChooseTimeParagraphAdapter2.setOnItemClickListener(new StudentReserveChooseTimeParagraphAdapter2.OnItemReserveClickListener() {
                    @Override
                    public void onClick(TimeParagraphEntity item) {
                        // 1.点击事件--提交预约请求
                        saveReserve(item.getHour());
                    }
                });
                mTimeParagraphRv.setAdapter(mStudentReserveChooseTimeParagraphAdapter2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载保存预约数据
     *
     * @param message
     */
    private void saveReserveData(Message message) {
        // After a successful save, the slots for the day the calendar now shows are requested
        // again, so the new booking appears.
        if (message.arg2 != 0) {
            String errorInfo = (String) message.obj;
            Toast.makeText(mInstance, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mInstance, getString(R.string.student_reserve_choose_time_reserve_success_tip), Toast.LENGTH_SHORT).show();
            // 获取当前选中的具体日期
            mCurrentSelectedDate = mWeekCalendar.getCurrentSelectedDay();
            initTimeParagraph(mCurrentSelectedDate);
        }
    }

    /**
     * 初始化时间段数据
     */
    private void initTimeParagraph(String currentSelectedDate) {
        // A blank date sends nothing, so no loading dialog is shown either.
        if (StringUtil.isEmpty(currentSelectedDate)) {
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("placeId", mPlaceId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // The date is parsed and formatted again with the same yyyyMMdd pattern before it is sent.
        params.put("date", DateUtils.date2String("yyyyMMdd", DateUtils.String2Date(currentSelectedDate, "yyyyMMdd")));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTDETAIL_URI, "1.0", params, handler, Vars.EXTRA_ACTIVITY_BOOKINGLISTDETAIL_REQUEST, new TypeToken<List<TimeParagraphEntity>>() {
        });
    }

    /**
     * 预约保存
     */
    private void saveReserve(int hour) {
        // 获取当前选中的具体日期
        mCurrentSelectedDate = mWeekCalendar.getCurrentSelectedDay();
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The booking uses the calendar's current day, read just above, rather than mCurrentDate.
        // It sends the tapped hour as bookingHour and a fixed bookingMinute of 1. The reply is
        // handled by saveReserveData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        params.put("taskId", mTaskId);
        params.put("placeId", mPlaceId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("bookingDate", DateUtils.date2String("yyyyMMdd", DateUtils.String2Date(mCurrentSelectedDate, "yyyyMMdd")));
        params.put("bookingHour", String.valueOf(hour));
        params.put("bookingMinute", String.valueOf(1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGSAVE_URI, "1.0", params, handler, Vars.EXTRA_ACTIVITY_BOOKINGSAVE_REQUEST, CommonEntity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the header's right button is handled here. It opens the history screen with the
        // task and place ids.
        if (v.getId() == R.id.base_header_right_btn) {
            // 查看历史预约情况///教室预约历史
            Intent intent = new Intent(this, StudentReserveHistoryActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("placeId", mPlaceId);
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch with two or more pointers is consumed and never reaches a child view.
        if(ev.getPointerCount() >= 2) {
            return true;
        }
        // If one list is still moving and the touch lands in the other list, both stop and the
        // touch is consumed. This keeps a tap from starting a second scroll that would pull the
        // lists out of line.
        if(mTimeRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && touchEventInView(mTimeParagraphRv, ev.getX(), ev.getY())){
            mTimeRv.stopScroll();
            mTimeParagraphRv.stopScroll();
            return true;
        }
        if(mTimeParagraphRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && touchEventInView(mTimeRv, ev.getX(), ev.getY())){
            mTimeParagraphRv.stopScroll();
            mTimeRv.stopScroll();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hit test against the view's box on screen, edges included. For example, a location of (0,
     * 200) and a size of 100 x 500 match x from 0 to 100 and y from 200 to 700. A null view never
     * matches.
     */
    private boolean touchEventInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }
}
