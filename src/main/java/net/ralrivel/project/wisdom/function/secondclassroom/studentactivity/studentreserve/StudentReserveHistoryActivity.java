/*
 * Shows the current user's reservations for one task and place, grouped by day, and lets a tapped
 * hour slot be cancelled. onCreate reads taskId and placeId from the launching intent and calls
 * initData, which posts an async request whose reply reaches handler. The handler dispatches on
 * msg.arg1 to loadReserveHistoryData or loadCancelReserveData. The history loader regroups flat
 * per-hour records into one entry per date holding its slots. A tap sends a cancel request through
 * cancelReserve, and a successful cancel re-runs initData so the list is reloaded from the server.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.entity.ReserveHistoryEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeParagraphEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveHistoryDateListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 学生预约历史
 */
public class StudentReserveHistoryActivity extends SubFragmentActivity {
    /**
     * 实例
     */
    private StudentReserveHistoryActivity mInstance;
    /**
     * 预约历史列表
     */
    private RecyclerView mHistoryRv;
    /**
     * 无数据展示控件
     */
    private LinearLayout mNoDataLl;
    /**
     * 适配器
     */
    private StudentReserveHistoryDateListAdapter mStudentReserveHistoryDateListAdapter;
    /**
     * 活动任务标识
     */
    private String mTaskId;
    /**
     * 活动场所标识
     */
    private String mPlaceId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_student_reserve_history);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.student_reserve_history_title)));
        
        mHistoryRv = (RecyclerView) this.findViewById(R.id.activity_student_reserve_history_rv);
        mHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        
        mNoDataLl = (LinearLayout) this.findViewById(R.id.activity_student_reserve_history_no_data_ll);
        
        // Both ids are read once here and reused by every later request, including the reload
        // after a cancel.
        mTaskId = getIntent().getStringExtra("taskId");
        mPlaceId = getIntent().getStringExtra("placeId");
        
        // Must run after the ids are read, since initData puts mTaskId and mPlaceId into the
        // request.
        initData();
    }
    
    /**
     * 初始化
     */
    private void initData() {
        // No loading dialog is opened for this request, yet handleMessage still calls
        // cancelLoadingDialog on its reply; after a cancel, that call dismisses the dialog
        // cancelReserve opened.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("taskId", mTaskId);
        paramMap.put("placeId", mPlaceId);
        paramMap.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // The anonymous TypeToken subclass keeps the generic list type so the reply can be parsed
        // into ReserveHistoryEntity items. The code Vars.EXTRA_ACTIVITY_BOOKINGLISTHISTORY_REQUEST comes back in msg.arg1 and must match
        // the case in handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTHISTORY_URI, "1.0", paramMap, handler, Vars.EXTRA_ACTIVITY_BOOKINGLISTHISTORY_REQUEST, new TypeToken<List<ReserveHistoryEntity>>() {
            
        });
    }
    
    /**
     * 取消预约
     */
    private void cancelReserve(String activityUserPlaceId) {
        // The dialog stays up until the reply reaches handleMessage, which dismisses it before
        // dispatching.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("taskId", mTaskId);
        // The id sent is the timeParagraphId of the tapped slot, which loadReserveHistoryData
        // copied from the history record's id.
        paramMap.put("activityUserPlaceId", activityUserPlaceId);
        // The code Vars.EXTRA_ACTIVITY_BOOKINGCANCEL_REQUEST must match the case in handler that routes the reply to
        // loadCancelReserveData.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGCANCEL_URI, "1.0", paramMap, handler, Vars.EXTRA_ACTIVITY_BOOKINGCANCEL_REQUEST, MemberEntity.class);
    }
    
    /**
     * 取消预约回调
     */
    private void loadCancelReserveData(Message msg) {
        // A non-zero arg2 marks a failed request, with msg.obj holding the error text; the list on
        // screen is left unchanged.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            // On success the whole history is fetched again rather than removing the slot locally.
            initData();
        }
    }
    
    /**
     * 预约列表回调
     */
    private void loadReserveHistoryData(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ReserveHistoryEntity> historyList = (List<ReserveHistoryEntity>) msg.obj;
                // A null or empty reply hides the list and shows the no-data layout; the old
                // adapter stays attached but hidden, which is what the user sees after cancelling
                // the last reservation.
                if (historyList == null || historyList.isEmpty()) {
                    mHistoryRv.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                mHistoryRv.setVisibility(View.VISIBLE);
                mNoDataLl.setVisibility(View.GONE);
                
                List<ReserveHistoryEntity> dataList = new ArrayList<ReserveHistoryEntity>();
                // Dates are grouped by exact string equality, so two different spellings of one
                // day become separate groups.
                Map<String, List<ReserveTimeParagraphEntity>> dateMap = new LinkedHashMap<String, List<ReserveTimeParagraphEntity>>();
                for (ReserveHistoryEntity reserveHistoryEntity : historyList) {
                    ReserveTimeParagraphEntity reserveTimeParagraphEntity = new ReserveTimeParagraphEntity();
                    // The record id becomes the slot id that a tap later passes to cancelReserve.
                    reserveTimeParagraphEntity.setTimeParagraphId(reserveHistoryEntity.getId());
                    // Each record covers one hour: hour 9 gives a 9:00 start and a 10:00 end. Hour
                    // 23 gives an end hour of 24, which Date rolls over to 0:00 of the next day.
                    reserveTimeParagraphEntity.setStartTime(getHourString(reserveHistoryEntity.getHour()));
                    reserveTimeParagraphEntity.setEndTime(getHourString(reserveHistoryEntity.getHour() + 1));
                    reserveTimeParagraphEntity.setOverdue(reserveHistoryEntity.getOverdue());
                    
                    String date = reserveHistoryEntity.getDate();
                    if (!dateMap.containsKey(date)) {
                        List<ReserveTimeParagraphEntity> timeParagraphList = new ArrayList<ReserveTimeParagraphEntity>();
                        timeParagraphList.add(reserveTimeParagraphEntity);
                        dateMap.put(date, timeParagraphList);
                    } else {
                        List<ReserveTimeParagraphEntity> timeParagraphList = dateMap.get(date);
                        // Every list in the map is created holding one slot and only grows, so
                        // this guard never skips an add.
                        if (timeParagraphList != null && !timeParagraphList.isEmpty()) {
                            timeParagraphList.add(reserveTimeParagraphEntity);
                        }
                    }
                }
                // historyList is non-empty here and each record adds or extends a date entry, so
                // this check and the dataList check below always pass.
                if (!dateMap.isEmpty()) {
                    Set<Map.Entry<String, List<ReserveTimeParagraphEntity>>> entrySet = dateMap.entrySet();
                    // Days come out in the order the server first sent them.
                    for (Map.Entry<String, List<ReserveTimeParagraphEntity>> entry : entrySet) {
                        // The per-day entry carries only the date and its slots, unlike the flat
                        // records in the reply.
                        ReserveHistoryEntity reserveHistoryEntity = new ReserveHistoryEntity();
                        reserveHistoryEntity.setDate(entry.getKey());
                        reserveHistoryEntity.setTimeParagraphList(entry.getValue());
                        dataList.add(reserveHistoryEntity);
                    }
                }
                if (!dataList.isEmpty()) {
                    // Each load builds a new adapter and listener, replacing the previous ones.
                    mStudentReserveHistoryDateListAdapter = new StudentReserveHistoryDateListAdapter(this, dataList);
                    mStudentReserveHistoryDateListAdapter.setOnItemClickListener(new StudentReserveHistoryDateListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ReserveTimeParagraphEntity data) {
                            cancelReserve(data.getTimeParagraphId());
                        }
                    });
                    mHistoryRv.setAdapter(mStudentReserveHistoryDateListAdapter);
                }
            } catch (Exception e) {
                // Failures such as a wrong type in msg.obj are printed and swallowed, leaving the
                // views as they were.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取小时转换为对应的时间格式
     */
    private String getHourString(int hour) {
        // Starts from the current date and time and overwrites hour, minute and second, so only
        // the time of day matters to the HM format. For example, hour 14 yields today at 14:00:00,
        // formatted with DateUtils.HM_24HOUR_DATE_FORMAT.
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }
    
    /**
     * 处理调用Activity回调数据
     */
    private Handler handler = new Handler() {
        
        // The Handler is created while the activity is constructed, so it binds to that thread's
        // Looper and replies run there, where view updates are allowed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 carries the request code passed to sendAsyncPostRequest; replies with any other
            // code are ignored.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_BOOKINGLISTHISTORY_REQUEST:
                    loadReserveHistoryData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_BOOKINGCANCEL_REQUEST:
                    loadCancelReserveData(msg);
                    break;
                default:
                    break;
            }
        }
        
    };
}
