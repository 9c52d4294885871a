/*
 * Lists the places available for a task, lets the student check one, and opens
 * StudentReserveChooseTimeActivity for it. onCreate reads taskId and activityId from the intent
 * and calls initData, which shows the loading dialog and posts the place request. The handler
 * dismisses the dialog and passes the reply to loadScreenData, which installs the list adapter or
 * shows the no-data layout. The Next button requires a checked item, then asks the adapter for the
 * selected entry. It forwards taskId, that entry's placeId and activityId.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudentReserveScreenEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveScreenListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 学生预约场所筛选
 */
public class StudentReserveScreenActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * 下一步按钮
     */
    private Button mNextBtn;
    /**
     * 无数据展示控件
     */
    private LinearLayout mNoDataLl;
    /**
     * 底部布局控件
     */
    private LinearLayout mBottomLl;
    /**
     * 实例
     */
    private StudentReserveScreenActivity mInstance;
    /**
     * 筛选列表
     */
    private RecyclerView mScreenRv;
    /**
     * 适配器
     */
    private StudentReserveScreenListAdapter mStudentReserveScreenListAdapter;
    /**
     * 活动任务标识
     */
    private String mTaskId;
    /**
     * 活动标识
     */
    private String mActivityId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.student_reserve_screen_title)));
        setContentView(R.layout.activity_student_reserve_screen);
        mScreenRv = (RecyclerView) this.findViewById(R.id.activity_student_reserve_screen_rv);
        mScreenRv.setLayoutManager(new LinearLayoutManager(this));
        
        mNoDataLl = (LinearLayout) this.findViewById(R.id.activity_student_reserve_screen_no_data_ll);
        
        mBottomLl = (LinearLayout) this.findViewById(R.id.activity_student_reserve_screen_bottom_ll);
        
        mNextBtn = (Button) this.findViewById(R.id.activity_student_reserve_screen_next_btn);
        mNextBtn.setOnClickListener(this);
        
        mTaskId = getIntent().getStringExtra("taskId");
        // activityId is not used by any request here; it is only forwarded to the next screen.
        mActivityId = getIntent().getStringExtra("activityId");
        initData();
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog opened here is dismissed in handleMessage whatever the reply is.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("taskId", mTaskId);
        // The request code comes back in msg.arg1 and must equal the case in handler, or the reply
        // is dropped.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTPLACE_URI, "1.0", paramMap, handler, Vars.EXTRA_ACTIVITY_BOOKINGLISTPLACE_REQUREST, new TypeToken<List<StudentReserveScreenEntity>>() {
            
        });
    }
    
    /**
     * 加载筛选数据
     */
    private void loadScreenData(Message msg) {
        // A non-zero arg2 marks failure and msg.obj then holds the error text; the adapter stays
        // unset.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<StudentReserveScreenEntity> screenList = (List<StudentReserveScreenEntity>) msg.obj;
                // With no places, the bottom bar holding the Next button is hidden along with the
                // list, so no selection can be attempted.
                if (screenList == null || screenList.isEmpty()) {
                    mScreenRv.setVisibility(View.GONE);
                    mBottomLl.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                // The adapter holds the check state that checkSelectedReserveScreen and
                // getSelectedData read later.
                mStudentReserveScreenListAdapter = new StudentReserveScreenListAdapter(this, screenList);
                mScreenRv.setAdapter(mStudentReserveScreenListAdapter);
            } catch (Exception e) {
                // If parsing fails the adapter stays null, so Next only shows the check tip.
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        // The base class gets the click first for its own header controls.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_student_reserve_screen_next_btn: {
                // This shows the tip both when no list has loaded and when nothing is checked.
                if (!checkSelectedReserveScreen()) {
                    Toast.makeText(mInstance, getString(R.string.student_reserve_screen_check_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mStudentReserveScreenListAdapter == null) {
                    return;
                }
                StudentReserveScreenEntity selectedData = mStudentReserveScreenListAdapter.getSelectedData();
                // If the adapter reports no selected entry, the click does nothing and shows no
                // tip.
                if (selectedData == null) {
                    return;
                }
                
                Intent intent = new Intent(this, StudentReserveChooseTimeActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("placeId", selectedData.getPlaceId());
                intent.putExtra("activityId", mActivityId);
                // The activity is not finished, so Back returns to this list.
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * 判断筛选是否有选中项目
     */
    private boolean checkSelectedReserveScreen() {
        // A missing adapter counts as nothing selected.
        if (mStudentReserveScreenListAdapter == null) {
            return false;
        }
        boolean result = false;
        List<StudentReserveScreenEntity> dataList = mStudentReserveScreenListAdapter.getDatas();
        if (dataList == null || dataList.isEmpty()) {
            result = false;
        } else {
            // The loop scans every item without breaking, returning true if any one is checked;
            // with three items and only the second checked, the result is true.
            for (StudentReserveScreenEntity data : dataList) {
                if (data.isChecked()) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * 处理调用Activity回调数据
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before dispatch, even for codes this handler does not route.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_BOOKINGLISTPLACE_REQUREST:
                    loadScreenData(msg);
                    break;
                default:
                    break;
            }
        }
        
    };
}
