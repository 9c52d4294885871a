/*
 * Shows a teacher a four-digit roll-call number and tracks how many students have signed in. In
 * onCreate, the status extra decides whether to ask the server to publish a new number or to fetch
 * the current one. Both replies go through publishNumberHandle, which fills the digit views,
 * stores the student count, creation time and interaction id, and starts a looper thread that
 * keeps requesting the attendance count. Every async reply arrives in handleMessage, keyed by
 * msg.arg1. A nonzero msg.arg2 marks an error whose obj is a message string. The teacher can
 * request a new number, open the details screen, or end the roll call; the activity lifecycle
 * stops, restarts and destroys the looper.
 */
package net.ralrivel.project.wisdom.function.teacher.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TeacherRollCallPublishNumberEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class NumberSignInActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    private TextView mNumberOneTv;
    private TextView mNumberTwoTv;
    private TextView mNumberThreeTv;
    private TextView mNumberFourTv;
    private TextView mChangeGroupNumberTv;
    private TextView mAlreadySignInTv;
    private TextView mNumberSignInEndBtn;

    private String mClassroomId;
    private String mClassroomRecordId;
    private int mSignInStatus;
    /**
     * Used only as the interactionId of the current-number request when the status is
     * already-begun.
     */
    private String mLastRollcallId;

    /**
     * Filled from the publish or current-number reply. setTextColor uses its digit count to find
     * where the total sits in the count text.
     */
    private int mStudentCount; // 班级总人数
    private String mCreateTime; // 创建时间
    /**
     * Null until a publish or current-number reply arrives. Refresh, end, polling and the details
     * screen all send it, so actions taken before that reply send a null id.
     */
    private String mInteractionId;


    public static final int mSignInNoBegin = 1; // 未开始签到
    public static final int mSignInAlreadyBegin = 2; // 已经开始签到
    public static final int mSignInEnd = 99; // 结束签到

    private LooperThread mSignInLooperThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_sign_in);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        mClassroomId = getIntent().getStringExtra("classroomId");
        mClassroomRecordId = getIntent().getStringExtra("classroomRecordId");
        mSignInStatus = getIntent().getIntExtra("signInStatus", 0);
        mLastRollcallId = getIntent().getStringExtra("lastRollcallId");

        initView();
        // Any other status, including the default 0, sends no request. The digits then keep their
        // layout text and polling never starts.
        if (mSignInStatus == mSignInNoBegin) {
            initDataPublishNumber();
        } else if (mSignInStatus == mSignInAlreadyBegin) {
            initDataGetCurrentNumber();
        }

    }


    private void initView() {
        mNumberOneTv = (TextView) findViewById(R.id.number_one_tv);
        mNumberTwoTv = (TextView) findViewById(R.id.number_two_tv);
        mNumberThreeTv = (TextView) findViewById(R.id.number_three_tv);
        mNumberFourTv = (TextView) findViewById(R.id.number_four_tv);
        mChangeGroupNumberTv = (TextView) findViewById(R.id.change_group_number_tv);
        mAlreadySignInTv = (TextView) findViewById(R.id.already_sign_in_tv);
        mNumberSignInEndBtn = (TextView) findViewById(R.id.number_sign_in_end_btn);

        mChangeGroupNumberTv.setOnClickListener(this);
        mAlreadySignInTv.setOnClickListener(this);
        mNumberSignInEndBtn.setOnClickListener(this);
    }


    /**
     * 发布报数
     */
    private void initDataPublishNumber() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classroomId", mClassroomId);
        params.put("classroomRecordId", mClassroomRecordId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_PUBLISHNUMBER_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_PUBLISHNUMBER_REQUEST, TeacherRollCallPublishNumberEntity.class);
        // The dialog is dismissed in handleMessage when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 刷新分组报数
     */
    private void initDataRefreshNumber() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mInteractionId);
        params.put("classroomRecordId", mClassroomRecordId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_REFRESHNUMBER_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_REFRESHNUMBER_REQUEST, new TypeToken<String>() {
                });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }


    /**
     * 点名结束
     */
    private void initDataEnd() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mInteractionId);
        params.put("classroomRecordId", mClassroomRecordId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_END_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_END_REQUEST, CommonEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }


    /**
     * 查询点名的人数
     */
    private void initDataGetAttendCount() {
        // Polling without an interaction id would be meaningless. The id comes from
        // publishNumberHandle, which calls this method once it has stored it.
        if (StringUtil.isEmpty(mInteractionId)) {
            return;
        }
        // The map is captured by the callback, so every poll from this thread sends the
        // interaction id as it was when the thread was created.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        // Reuses a live thread so that repeated calls do not start a second poller.
        if (mSignInLooperThread == null || !mSignInLooperThread.isAlive()) {
            mSignInLooperThread = new LooperThread(7,3000, new LooperThread.Callback() {
                @Override
                public void onLooperCallback(int index) {
                    if(mSignInLooperThread != null){
                        // Pauses before sending; getAttendCountHandle calls doResume after
                        // handling the reply, whether it succeeded or failed.
                        mSignInLooperThread.doPause();
                    }
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_GETATTENDCOUNT_URI, "1.0",
                            params, getActivityHandler(NumberSignInActivity.this), Vars.TEACHER_ROLLCALL_GETATTENDCOUNT_REQUEST, new TypeToken<Integer>() {
                            });
                }
            });
            mSignInLooperThread.doStart();
        }
    }

    /**
     * 已经开始点名的情况下，获取当前的报数
     */
    private void initDataGetCurrentNumber() {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the id passed in by the launching intent, because mInteractionId is not known yet
        // at this point.
        params.put("interactionId", mLastRollcallId);
        params.put("classroomId", mClassroomId);
        params.put("classroomRecordId", mClassroomRecordId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_ROLLCALL_GETCURRENTNUMBER_URI, "1.0",
                params, getActivityHandler(this), Vars.TEACHER_ROLLCALL_GETCURRENTNUMBER_REQUEST, TeacherRollCallPublishNumberEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with doStop in onStop, so polling is taken up again when the screen returns to the
        // foreground.
        if (mSignInLooperThread != null) {
            mSignInLooperThread.doRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSignInLooperThread != null) {
            mSignInLooperThread.doStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSignInLooperThread != null) {
            mSignInLooperThread.doDestory();
        }
        // Clearing the field matters because the poll callback and getAttendCountHandle null-check
        // it before pausing or resuming.
        mSignInLooperThread = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_group_number_tv:
                initDataRefreshNumber();
                break;
            case R.id.already_sign_in_tv:
                Intent intent = new Intent(this, SignInDetailsActivity.class);
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("classroomId", mClassroomId);
                intent.putExtra("createTime", mCreateTime);
                // The same screen is opened with currentPage 1 once the roll call has ended; here
                // it gets 0.
                intent.putExtra("currentPage", 0);
                startActivity(intent);
                break;
            case R.id.number_sign_in_end_btn:
                initDataEnd();
                break;
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // This runs for every reply, including background poll results, so any dialog open at that
        // moment is closed too.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.TEACHER_ROLLCALL_PUBLISHNUMBER_REQUEST:
                publishNumberHandle(msg);
                break;
            case Vars.TEACHER_ROLLCALL_REFRESHNUMBER_REQUEST:
                refreshNumberHandle(msg);
                break;
            case Vars.TEACHER_ROLLCALL_GETATTENDCOUNT_REQUEST:
                getAttendCountHandle(msg);
                break;
            case Vars.TEACHER_ROLLCALL_END_REQUEST:
                endHandle(msg);
                break;
            // The current-number reply has the same entity type as a publish reply, so it reuses
            // that handler.
            case Vars.TEACHER_ROLLCALL_GETCURRENTNUMBER_REQUEST: // 获取当前的报数
                publishNumberHandle(msg);
                break;
            default:
                break;
        }
    }

    private void publishNumberHandle(Message msg) {
        if (msg.arg2 != 0) {
            String responseStr = (String) (msg.obj);
            Toast.makeText(this, responseStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TeacherRollCallPublishNumberEntity publishNumberEntity = (TeacherRollCallPublishNumberEntity) msg.obj;
                if (publishNumberEntity == null) {
                    return;
                }
                String rollcallNumber = publishNumberEntity.getRollcallNumber();
                if (StringUtil.isNotEmpty(rollcallNumber)) {
                    // Assumes at least four characters. A shorter number throws inside the try,
                    // which leaves the student count, time and id unset and skips starting the
                    // poll.
                    mNumberOneTv.setText(rollcallNumber.substring(0, 1));
                    mNumberTwoTv.setText(rollcallNumber.substring(1, 2));
                    mNumberThreeTv.setText(rollcallNumber.substring(2, 3));
                    mNumberFourTv.setText(rollcallNumber.substring(3, 4));
                }
                mStudentCount = publishNumberEntity.getStudentCount();
                mCreateTime = publishNumberEntity.getCreateTime();
                mInteractionId = publishNumberEntity.getInteractionId();

                // Fills the header format string with the creation time from the reply.
                setHeaderTitle(String.format(getString(R.string.sign_in_time_title), mCreateTime));
                // Starts polling only now, because the poll needs the interaction id stored just
                // above.
                initDataGetAttendCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshNumberHandle(Message msg) {
        if (msg.arg2 != 0) {
            String responseStr = (String) (msg.obj);
            Toast.makeText(this, responseStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                String number = (String) msg.obj;
                if (number == null) {
                    return;
                }
                // A reply shorter than four characters throws partway through, leaving the earlier
                // digits updated and the later ones showing the old number.
                mNumberOneTv.setText(number.substring(0, 1));
                mNumberTwoTv.setText(number.substring(1, 2));
                mNumberThreeTv.setText(number.substring(2, 3));
                mNumberFourTv.setText(number.substring(3, 4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void endHandle(Message msg) {
        if (msg.arg2 != 0) {
            String responseStr = (String) (msg.obj);
            Toast.makeText(this, responseStr, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(this, SignInDetailsActivity.class);
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("classroomId", mClassroomId);
                intent.putExtra("createTime", mCreateTime);
                // Passes mSignInEnd (99) so the details screen receives the ended state. This
                // activity finishes so that back does not return to a closed roll call.
                intent.putExtra("currentPage", 1);
                intent.putExtra("signInEnd", mSignInEnd);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getAttendCountHandle(Message msg) {
        // A failed poll shows no toast, so the repeating errors stay silent. The looper is still
        // resumed below.
        if (msg.arg2 != 0) {
            String responseStr = (String) (msg.obj);
        } else {
            try {
                Integer count = (Integer) (msg.obj);
                if (count == null) {
                    return;
                }
                // For example, a count of 12 and a total of 40 are formatted into the string
                // resource. That text is then colored by setTextColor.
                String countStr = String.format(getString(R.string.already_sign_in_count_and_total_count),
                        count, Integer.valueOf(mStudentCount));
                mAlreadySignInTv.setText(setTextColor(countStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for success, error, a null count and exceptions alike, undoing the doPause from the
        // poll callback so that polling continues.
        if (mSignInLooperThread != null) {
            mSignInLooperThread.doResume();
        }
    }


    /**
     * Assumes countStr ends with the total followed by a one-character separator just before it.
     * For example, with length 10 and mStudentCount 40, the total at [8,10) gets the darker color
     * and the separator at [7,8) the lighter one.
     */
    private SpannableStringBuilder setTextColor(String countStr) {
        SpannableStringBuilder ss = new SpannableStringBuilder(countStr);
        // 字体颜色的范围([start，end))
        ForegroundColorSpan face = new ForegroundColorSpan(getResources().getColor(R.color.gray_333333));
        ss.setSpan(face, countStr.length() - String.valueOf(mStudentCount).length(), countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan secondFace = new ForegroundColorSpan(getResources().getColor(R.color.gray_999999));
        ss.setSpan(secondFace, countStr.length() - String.valueOf(mStudentCount).length() - 1, countStr.length() -
                String.valueOf(mStudentCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
