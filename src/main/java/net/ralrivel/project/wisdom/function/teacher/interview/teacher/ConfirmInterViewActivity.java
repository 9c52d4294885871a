/*
 * Lets a teacher confirm an interview request: the teacher picks a time and fills in contact
 * details, an address and a note, then sends them to the server. The talk id comes from the
 * launching intent. On a confirm tap, onClick checks the fields and calls loadData, which shows a
 * loading dialog and posts the form asynchronously. The reply reaches handleMessage, which closes
 * the dialog and either shows the error or broadcasts the new state and finishes the page.
 * Separately, dispatchTouchEvent hides the soft keyboard when a touch lands outside the focused
 * input field.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansarix.pickerview.loop.datetime.DateTimePickerPopWin;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 教师确认面谈页面
 */
public class ConfirmInterViewActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * Set in onCreate and used as the Context for toasts shown from validation and from the reply
     * handler.
     */
    private ConfirmInterViewActivity mInstance;

    /**
     * 补充说明
     */
    private EditText mSupplementEt;
    /**
     * 底部确认RelativeLayout
     **/
    private RelativeLayout mConfirmRl;
    /**
     * 面谈时间
     */
    private TextView mTimeTv;
    /**
     * 面谈地址
     */
    private EditText mAddressEt;
    /**
     * 联系方式
     */
    private EditText mContactWayEt;
    /**
     * 启动方式
     */
    private int mLaunchType;

    /**
     * 面谈id
     */
    private String mTalkId;

    /**
     * Validated form values, filled in onClick just before the request is sent.
     */
    private String mAddress;
    private String mContactWay;
    private String mSupplement;
    /**
     * Set only by the date-time picker callback, so it stays null until the teacher picks a time.
     * While null, the time check is skipped and no talkTime is sent.
     */
    private String mInterViewTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_interview);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.interview_confirm_conversation));
        // Assigned before initView wires click listeners, so any toast raised from onClick already
        // has a Context.
        mInstance = this;

        initView();
        initData();

    }

    /**
     * 1.初始化View控件
     */
    private void initView() {
        // The time field is a TextView that opens a picker on click instead of taking typed input.
        mTimeTv = (TextView) findViewById(R.id.confirm_conversation_time_et);
        mTimeTv.setOnClickListener(this);
        mAddressEt = (EditText) findViewById(R.id.confirm_conversation_name_et);
        mContactWayEt = (EditText) findViewById(R.id.confirm_conversation_supplement_et);
        mSupplementEt = (EditText) findViewById(R.id.confirm_interview_supplement_et);
        mConfirmRl = (RelativeLayout) findViewById(R.id.confirm_conversation_bottom_rl);
        mConfirmRl.setOnClickListener(this);
    }

    /**
     * 2.初始化获取数据
     */
    private void initData() {
        //启动方式
        mLaunchType = this.getIntent().getIntExtra("launchType", 0);
        //面谈id
        mTalkId = this.getIntent().getStringExtra("talkId");
    }

    /**
     * 3.加载数据
     */
    private void loadData(String address, String contactWay, String supplement, String talkTime) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // talkId and teacherId are always sent; the four optional values are added only when
        // non-empty, so blank fields are left out of the request rather than sent as empty
        // strings.
        params.put("talkId", mTalkId);
        params.put("teacherId", getCurrentUserId());
        if (!StringUtil.isEmpty(contactWay)) {
            params.put("targetContactWay", contactWay);
        }
        if (!StringUtil.isEmpty(talkTime)) {
            params.put("talkTime", talkTime);
        }
        if (!StringUtil.isEmpty(address)) {
            params.put("address", address);
        }
        if (!StringUtil.isEmpty(supplement)) {
            params.put("description", supplement);
        }
        // The request code Vars.CAREER_TALK_TEACHER_CONFIRM_REQUEST comes back in msg.arg1 and must match the case in handleMessage,
        // or the reply is ignored.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_TEACHER_CONFIRM_URI, "1.0", params, getActivityHandler(this),
                Vars.CAREER_TALK_TEACHER_CONFIRM_REQUEST, CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Runs before the switch for every message, which closes the dialog shown in loadData
        // whatever the outcome.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREER_TALK_TEACHER_CONFIRM_REQUEST:
                teacherConfirmRequest(msg);
                break;
        }
    }

    /**
     * 教师确认面谈接口请求返回结果处理
     */
    private void teacherConfirmRequest(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then carries the error text shown to the
        // user.
        if (msg.arg2 != 0) {
            String errStr = (String) msg.obj;
            Toast.makeText(mInstance, errStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                //发送广播并关闭页面
                Intent intent = new Intent("net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2");
                // The flag carries the waiting-for-interview state value to whatever receiver
                // listens for this action, so it can refresh its view.
                intent.putExtra("flag", InterviewStateTypeEnum.WAITINTERVIEW.getValue());
                ConfirmInterViewActivity.this.sendBroadcast(intent);
                // The page closes only on success; after a failure it stays open so the teacher
                // can correct the input and tap confirm again.
                ConfirmInterViewActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_conversation_bottom_rl:
                // Validation runs in a fixed order and stops at the first failure with a toast.
                // Contact is required and must be 8–50 characters, the address is optional with at
                // most 50, the time is optional but must not be in the past, and the note is
                // optional with at most 500.
                if (StringUtil.isEmpty(mContactWayEt.getText().toString())) {
                    Toast.makeText(mInstance, "请输入联系方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                /**联系方式，8-50位*/
                mContactWay = mContactWayEt.getText().toString();
                // Example: "1234567" has length 7 and is rejected, while "12345678" passes.
                if (mContactWay.length() < 8 || mContactWay.length() > 50) {
                    Toast.makeText(ConfirmInterViewActivity.this, this.getString(R.string.interview_contact_way_8_to_50), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset to null on each tap, so a value kept from an earlier tap is not sent after
                // the field has been cleared.
                mAddress = null;
                if (!StringUtil.isEmpty(mAddressEt.getText().toString())) {
                    mAddress = mAddressEt.getText().toString();
                    if (mAddress.length() > 50) {
                        Toast.makeText(ConfirmInterViewActivity.this, this.getString(R.string.interview_no_big_than_50), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //面谈时间没有大于当前时间
                if (!StringUtil.isEmpty(mInterViewTime)) {
                    // This check needs the picker's dateDesc text to match the "yyyy-MM-dd
                    // HH:mm:ss" pattern used in BigThanCurrentTime.
                    if (!this.BigThanCurrentTime()) {
                        Toast.makeText(mInstance, this.getString(R.string.not_big_than_current_time), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reset for the same reason as mAddress, so only the current text of the note is
                // sent.
                mSupplement = null;
                if (!StringUtil.isEmpty(mSupplementEt.getText().toString())) {
                    mSupplement = mSupplementEt.getText().toString();
                    if (mSupplement.length() > 500) {
                        Toast.makeText(ConfirmInterViewActivity.this, this.getString(R.string.interview_no_big_than_500), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                loadData(mAddress, mContactWay, mSupplement, mInterViewTime);

                break;
            case R.id.confirm_conversation_time_et:
                DateTimePickerPopWin pop1 = new DateTimePickerPopWin.Builder(ConfirmInterViewActivity.this, new DateTimePickerPopWin.OnDateTimePickedListener() {
                    @Override
                    public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                        // Keeps the raw picker text both for display and for sending; cancelling
                        // the picker leaves the previous value in place.
                        mInterViewTime = dateDesc;
                        mTimeTv.setText(dateDesc);
                    }
                }).textConfirm(ConfirmInterViewActivity.this.getString(R.string.infomation_new_sure))
                        .textCancel(ConfirmInterViewActivity.this.getString(R.string.infomation_new_cancle))
                        .btnTextSize(16)
                        .viewTextSize(25)
                        .colorCancel(Color.parseColor("#999999"))
                        .colorConfirm(Color.parseColor("#009900"))
                        .minYear(1900)
                        .maxYear(2200)
                        .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // 默认选中当前时间
                        .build();
                pop1.showPopWin(ConfirmInterViewActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns the result of hideSoftInputFromWindow, which is true only when a keyboard was
        // actually hidden. dispatchTouchEvent relies on this to decide whether to consume the
        // touch.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 判断点击位置是否在当前聚焦的输入框之外
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText counts; with no focused view, or a focused view of another kind, the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict. Example: a field at left 20, top 100, size 300×50 contains
            // (50,120) and returns false, but a touch at x = 20 sits on the edge and returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //区分该点击的是输入框还是text。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //重写dispatchTouchEvent
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture and not on every
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                // When the keyboard really closes, the touch is consumed. A tap on the confirm bar
                // while typing therefore only dismisses the keyboard and needs a second tap to
                // submit.
                if (hideInputMethod(this, view)) {
                    //如果软键盘退出，点击事件不向下传递
                    return true;
                }
            }
        }
        // In every other case the event continues to the normal view dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断输入的时间是否不早于当前时间
     */
    private boolean BigThanCurrentTime() {
        java.util.Date now = new Date();//当期日期
        // A new SimpleDateFormat is built on each call and uses the device's default time zone for
        // both the parsed time and now.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = null;
        try {
            date = format.parse(mInterViewTime.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //当前时间减去面谈时间不大于0，说明面谈时间不早于当前时间
        long diff = now.getTime() - date.getTime();
        // An equal time also counts as valid. Example: with now at 10:00:00 and an interview at
        // 10:30:00, diff is −1,800,000 ms and the method returns true, while 09:59:00 gives
        // +60,000 and returns false.
        if (diff <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
