/*
 * Lets a student type a four-digit sign-in number and sends it to the server as soon as the fourth
 * digit is entered. A text watcher on the single input field highlights the box for the next
 * digit. When the length reaches 4, it builds the request from the three ids read from the
 * launching intent plus the current user id. The async reply comes back through handleMessage,
 * which closes the loading dialog and either shows the error line or opens the success screen.
 * When that screen returns RESULT_OK, this activity finishes as well.
 */
package net.ralrivel.project.wisdom.function.course.studentsignin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.NumberSignInEditText;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 学生端数字签到界面
 */
public class StudentSignInActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /** 当前用户进行数字签到 */
    public static final int NUMBER_SIGN_IN = 1;

    /**
     * Error line shown when the server rejects the number. It is hidden again whenever fewer than
     * four digits are present.
     */
    private TextView mNumberSignInErrorMessageTv;
    /** 学生数字签到小键盘第一个数字编辑框组成的布局 */
    private LinearLayout mStudentNumberOneParentLl;
    /** 学生数字签到小键盘第二个数字编辑框组成的布局 */
    private LinearLayout mStudentNumberTwoParentLl;
    /** 学生数字签到小键盘第三个数字编辑框组成的布局 */
    private LinearLayout mStudentNumberThreeParentLl;
    /** 学生数字签到小键盘第四个数字编辑框组成的布局 */
    private LinearLayout mStudentNumberFourParentLl;

    /** 第一个数字编辑框下面的view */
    private View mNumberOneDownView;
    /** 第二个数字编辑框下面的view */
    private View mNumberTwoDownView;
    /** 第三个数字编辑框下面的view */
    private View mNumberThreeDownView;
    /** 第四个数字编辑框下面的view */
    private View mNumberFourDownView;

    /** 数字签到输入框 */
    private NumberSignInEditText mNumberSignInEt;
    /**
     * These ids are read from the launch intent in onCreate and sent unchanged with every
     * submission.
     */
    private String mInteractionId;
    private String mClassroomRecordId;
    private String mClassroomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_sign_in);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.number_sign_in));

        // getStringExtra gives null for any extra the launching intent did not supply, and that
        // null is put into the request map as is.
        mInteractionId = getIntent().getStringExtra("interactionId");
        mClassroomRecordId = getIntent().getStringExtra("classroomRecordId");
        mClassroomId = getIntent().getStringExtra("classroomId");

        initView();
    }

    private void initView() {
        mNumberSignInErrorMessageTv = (TextView) findViewById(R.id.number_sign_in_error_message_tv);
        mStudentNumberOneParentLl = (LinearLayout) findViewById(R.id.student_number_one_parent_ll);
        mStudentNumberTwoParentLl = (LinearLayout) findViewById(R.id.student_number_two_parent_ll);
        mStudentNumberThreeParentLl = (LinearLayout) findViewById(R.id.student_number_three_parent_ll);
        mStudentNumberFourParentLl = (LinearLayout) findViewById(R.id.student_number_four_parent_ll);
        mNumberOneDownView = findViewById(R.id.number_one_down_view);
        mNumberTwoDownView = findViewById(R.id.number_two_down_view);
        mNumberThreeDownView = findViewById(R.id.number_three_down_view);
        mNumberFourDownView = findViewById(R.id.number_four_down_view);
        // The cast requires the layout to declare this id as a NumberSignInEditText.
        mNumberSignInEt = (NumberSignInEditText) findViewById(R.id.number_sign_in_et);

        //设置数字签到输入框与下划线能移动到监听器
        mNumberSignInEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置输入框获得焦点
                mNumberSignInEt.requestFocus();
                //设置输入光标设置到编辑框最后
                mNumberSignInEt.setSelection(mNumberSignInEt.getText().length());
                // Returning false leaves the event unconsumed, so the field's own touch handling
                // still runs (keyboard, click dispatch).
                return false;
            }
        });

        // 设置输入框点击监听事件
        mNumberSignInEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //设置输入框获得焦点
                mNumberSignInEt.requestFocus();
                //设置输入光标设置到编辑框最后
                mNumberSignInEt.setSelection(mNumberSignInEt.getText().length());
            }
        });

        //设置输入框已经输入数字个数的监听
        mNumberSignInEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The highlighted box is the one at the index equal to the current length, that
                // is, the next box to fill. For example, after typing "57" the length is 2, so the
                // third box is selected and the other three are gray. At length 4 no background
                // changes, so the fourth box stays selected while the request is sent. A length
                // above 4 matches no branch, so nothing is highlighted or sent.
                if (s.length() == 0) {
                    //设置第一个数字框颜色
                    setNumberOneSelectedColorBg();
                    //设置第二个数字框颜色
                    setNumberTwoGrayColorBg();
                    //设置第三个数字框颜色
                    setNumberThreeGrayColorBg();
                    //设置第四个数字框颜色
                    setNumberFourGrayColorBg();
                } else if (s.length() == 1) {
                    //设置第一个数字框颜色
                    setNumberOneGrayColorBg();
                    //设置第二个数字框颜色
                    setNumberTwoSelectedColorBg();
                    //设置第三个数字框颜色
                    setNumberThreeGrayColorBg();
                    //设置第四个数字框颜色
                    setNumberFourGrayColorBg();
                } else if (s.length() == 2) {
                    //设置第一个数字框颜色
                    setNumberOneGrayColorBg();
                    //设置第二个数字框颜色
                    setNumberTwoGrayColorBg();
                    //设置第三个数字框颜色
                    setNumberThreeSelectedColorBg();
                    //设置第四个数字框颜色
                    setNumberFourGrayColorBg();
                } else if (s.length() == 3) {
                    //设置第一个数字框颜色
                    setNumberOneGrayColorBg();
                    //设置第二个数字框颜色
                    setNumberTwoGrayColorBg();
                    //设置第三个数字框颜色
                    setNumberThreeGrayColorBg();
                    //设置第四个数字框颜色
                    setNumberFourSelectedColorBg();
                } else if (s.length() == 4) {
                    //初始化数字签到的数据
                    initDataNumberSignRollCall();
                }

                // Lengths 0 to 3 clear any earlier error, so deleting a digit resets the message.
                // At length 4 the error keeps its state until the server replies.
                if (s.length() < 4) {
                    //设置数字签到错误提示信息隐藏
                    mNumberSignInErrorMessageTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化数字签到的数据
     */
    private void initDataNumberSignRollCall() {
        //请求参数
        Map<String, String> params = new HashMap<String, String>();
        //互动ID
        params.put("interactionId", mInteractionId);
        //课堂实时记录ID
        params.put("classroomRecordId", mClassroomRecordId);
        //数字签到的数字
        params.put("number", mNumberSignInEt.getText().toString());
        //学生ID
        params.put("studentId", getCurrentUserId());
        // Every value here is a string taken at submit time. The number is the field's full text,
        // exactly four characters on this path.
        params.put("classroomId", mClassroomId);

        // Vars.CURRENT_NUMBERSIGNROLLCALL_REQUEST is the request code that handleMessage checks for. The request is sent every time
        // the length reaches 4, so deleting and retyping the last digit submits again.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CURRENT_NUMBERSIGNROLLCALL_URI, "1.0",
                params, getActivityHandler(this), Vars.CURRENT_NUMBERSIGNROLLCALL_REQUEST, CommonEntity.class);
        // The dialog is shown after dispatch and is cancelled in handleMessage when the reply
        // arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 设置第一个数字框选中边框颜色
     */
    private void setNumberOneSelectedColorBg() {
        // Each selected or gray setter changes both the box border and the bar beneath it, so the
        // two always match.
        mStudentNumberOneParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_selected_bg));
        mNumberOneDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_selected_bg));
    }

    /**
     * 设置第一个数字框默认灰色边框
     */
    private void setNumberOneGrayColorBg() {
        mStudentNumberOneParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_bg));
        mNumberOneDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_bg));
    }

    /**
     * 设置第二个数字框选中边框颜色
     */
    private void setNumberTwoSelectedColorBg() {
        mStudentNumberTwoParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_selected_bg));
        mNumberTwoDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_selected_bg));
    }

    /**
     * 设置第二个数字框默认灰色边框
     */
    private void setNumberTwoGrayColorBg() {
        mStudentNumberTwoParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_bg));
        mNumberTwoDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_bg));
    }

    /**
     * 设置第三个数字框选中边框颜色
     */
    private void setNumberThreeSelectedColorBg() {
        mStudentNumberThreeParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_selected_bg));
        mNumberThreeDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_selected_bg));
    }

    /**
     * 设置第三个数字框默认灰色边框
     */
    private void setNumberThreeGrayColorBg() {
        mStudentNumberThreeParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_bg));
        mNumberThreeDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_bg));
    }

    /**
     * 设置第四个数字框选中边框颜色
     */
    private void setNumberFourSelectedColorBg() {
        mStudentNumberFourParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_selected_bg));
        mNumberFourDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_selected_bg));
    }

    /**
     * 设置第四个数字框默认灰色边框
     */
    private void setNumberFourGrayColorBg() {
        mStudentNumberFourParentLl.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.student_number_sign_in_edittext_bg));
        mNumberFourDownView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.number_sign_in_down_view_bg));
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed for every message, before arg1 is checked, so a reply with another
        // request code also dismisses it.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.CURRENT_NUMBERSIGNROLLCALL_REQUEST) {
            //数字签到
            numberSignRollCallHandle(msg);
        }
    }

    private void numberSignRollCallHandle(Message msg) {
        // An arg2 of 0 counts as success. Any other value makes the error line visible and leaves
        // the typed digits in place for correction.
        if (msg.arg2 != 0) {
            String reqMessage = (String) msg.obj;
            mNumberSignInErrorMessageTv.setVisibility(View.VISIBLE);
        } else {
            mNumberSignInErrorMessageTv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show();
            //跳到签到成功界面
            Intent intent = new Intent(this, SignInSuccessActivity.class);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the success screen closes this one. Any other result returns the
        // user to the input with the four digits still shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
