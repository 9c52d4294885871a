/*
 * First step of creating an activity: the user enters a title, picks start and end times and
 * chooses a score model, then moves on to the basic-info screen. onCreate wires the clicks and
 * starts an asynchronous request for the score models. The handler stores the returned list, which
 * the score-model dialog needs before it can open. The picked times live only as text in their
 * views and the chosen model only as an id. next validates these before passing them on in the
 * intent.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansarix.pickerview.loop.datetime.DateTimePickerPopWin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lansarix.pickerview.picker.single.model.SingleModel;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActivityJsonIndex;
import net.ralrivel.project.wisdom.entity.LaunchActiveOperationBasicEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.dialog.LaunchActiveHomeDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 发起活动第一步：活动标题、起止时间和评分模型，下一步进入基本信息
 */
public class LaunchActiveHomeActivity extends SubFragmentActivity {

    private EditText mTitleEt;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mScoreModelTv;
    /** 评分模型列表 */
    private List<SingleModel> mGradeRuleList;
    /** 选中的评分模型 */
    private String mScoreModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_active_home);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("发起活动");
        mTitleEt = (EditText) findViewById(R.id.et_launch_active_home_title);
        mStartTimeTv = (TextView) findViewById(R.id.tv_launch_active_home_start_time);
        mEndTimeTv = (TextView) findViewById(R.id.tv_launch_active_home_end_time);
        mScoreModelTv = (TextView) findViewById(R.id.tv_launch_active_home_score_model);
        // The activity itself handles these clicks in onClick below.
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
        mScoreModelTv.setOnClickListener(this);
        findViewById(R.id.btn_launch_active_home_next).setOnClickListener(this);
        // Loading starts right away. Until the answer arrives, the score-model list stays null and
        // tapping that field only shows a hint.
        loadData();
    }

    /**
     * 获取发起活动的基础数据（评分模型等）
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the current user's id. The reply is delivered to mHandler tagged with the request
        // code, and the loading dialog stays up until then.
        params.put("userId", userManager.getCurrentUser().getUserId());
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATION_BASIC_ADD_INDEX_URI, "1.0", params, mHandler,
                Vars.LAUNCH_ACTIVE_OPERATION_BASIC_ADD_INDEX_REQUEST, LaunchActiveOperationBasicEntity.class);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed for any message, before the request code is checked.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 != Vars.LAUNCH_ACTIVE_OPERATION_BASIC_ADD_INDEX_REQUEST) {
                return;
            }
            // A nonzero arg2 means failure, and obj then holds the message to show.
            if (msg.arg2 != 0) {
                Toast.makeText(WisdomApplication.getInstance(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                return;
            }
            LaunchActiveOperationBasicEntity entity = (LaunchActiveOperationBasicEntity) msg.obj;
            if (entity != null) {
                // Only the rule list is kept; a null entity leaves the previous value in place.
                mGradeRuleList = entity.getActivityGradeRuleList();
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_launch_active_home_start_time:
            case R.id.tv_launch_active_home_end_time:
                // Both time fields share one picker, and the picked text goes straight into the
                // tapped view.
                pickTime((TextView) v);
                break;
            case R.id.tv_launch_active_home_score_model:
                if (mGradeRuleList == null || mGradeRuleList.isEmpty()) {
                    Toast.makeText(this, "暂无评分模型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog gets the loaded list. Its save callback stores the id for next, shows
                // the name in the field and closes the dialog.
                final LaunchActiveHomeDialog dialog = new LaunchActiveHomeDialog(this, mGradeRuleList);
                dialog.setSaveCallBack(new LaunchActiveHomeDialog.SaveCallBack() {
                    @Override
                    public void onSave(String id, String name) {
                        mScoreModel = id;
                        mScoreModelTv.setText(name);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_launch_active_home_next:
                next();
                break;
        }
    }

    /**
     * 选择时间，格式 yyyy-MM-dd HH:mm
     */
    private void pickTime(final TextView timeTv) {
        new DateTimePickerPopWin.Builder(this, new DateTimePickerPopWin.OnDateTimePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int min, String dateTime) {
                // Only the formatted dateTime string is kept; the separate numeric parts are
                // ignored.
                timeTv.setText(dateTime);
            }
        }).textConfirm("确定").textCancel("取消").build().showPopWin(this);
    }

    private void next() {
        String title = mTitleEt.getText().toString().trim();
        String startTime = mStartTimeTv.getText().toString();
        String endTime = mEndTimeTv.getText().toString();
        if (StringUtil.isEmpty(title)) {
            Toast.makeText(this, "请输入活动标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
            Toast.makeText(this, "请选择活动时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Times are compared as strings. This orders them correctly only when both use the same
        // fixed-width, zero-padded format with the largest unit first. Example: 09:00 against
        // 10:30 on the same day compares negative and passes, while equal values are rejected.
        if (startTime.compareTo(endTime) >= 0) {
            Toast.makeText(this, "开始时间应早于结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked last, so an empty title or bad times are reported before a missing score model.
        if (StringUtil.isEmpty(mScoreModel)) {
            Toast.makeText(this, "请选择评分模型", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> time = new HashMap<String, String>();
        time.put("startTime", startTime);
        time.put("endTime", endTime);
        // The map is turned into JSON and read back as ActivityJsonIndex. Only fields of that type
        // named startTime and endTime are filled from it.
        ActivityJsonIndex homeEntity = GsonUtils.fromJson(GsonUtils.toJson(time), ActivityJsonIndex.class);
        // The next screen receives the time entity, the score model id under mScoreModel and the
        // trimmed title.
        Intent intent = new Intent(this, LaunchActiveBasicInfoActivity.class);
        intent.putExtra("homeEntity", homeEntity);
        intent.putExtra("mScoreModel", mScoreModel);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
