/*
 * Lets the user pick one of three grades and write a supplement for an interview, then posts both
 * to CAREER_TALK_GRADE_SAVE_URI. onCreate reads talkId, talkState and teacherName from the intent
 * before initView, which uses the name in the title. onCheckedChanged records the chosen grade in
 * mSolutionState. The header right button checks the text and the grade before loadData sends them
 * along with the current user id. A successful reply, like either back route, starts
 * InterViewHomePageActivity in student mode with talkState and finishes this screen, while a
 * failed one only shows the server message and stays.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Desc: 与老师的面谈反馈（学生提交给老师的）
 */
public class InterViewResultFeedBackActivity extends SubFragmentActivity implements RadioGroup.OnCheckedChangeListener, IActivityHandleMessage {

    /**
     * 和老师的面谈结果反馈
     */
    private TextView mTeacherNameTv;

    /**
     * 补充内容ET
     */
    private EditText mSupplementEt;

    /**
     * 合格RadioBtn
     */
    private RadioButton mPassedRadioBtn;

    /**
     * 良RadioBtn
     */
    private RadioButton mGoodRadioBtn;
    /**
     * 优RadioBtn
     */
    private RadioButton mExcellentRadioBtn;

    /**
     * RadioG
     */
    private RadioGroup mRadioGroup;

    /**
     * 约谈ID
     */
    private String mTalkId;

    /**
     * 评价等级：0-未选择，1-合格，2-良，3-优
     */
    private int mSolutionState;

    /**
     * 约谈进度状态
     */
    private int mTalkState;

    /**
     * 老师的姓名
     */
    private String mTeacherName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_result_feedback);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(this.getString(R.string.interview_conversation_result_feedback));
        getRightBtn().setText(getString(R.string.evaluate_commit));
        getRightBtn().setTextColor(getResources().getColor(R.color.common_button));
        //约谈ID
        mTalkId = getIntent().getStringExtra("talkId");
        //约谈进度状态
        mTalkState = getIntent().getIntExtra("talkState", 0);
        //老师的姓名
        mTeacherName = getIntent().getStringExtra("teacherName");
        initView();
    }


    /**
     * 初始化UI控件
     */
    private void initView() {
        //补充内容ET
        mSupplementEt = (EditText) findViewById(R.id.interview_result_feedback_et);
        //和老师的面谈结果反馈
        mTeacherNameTv = (TextView) findViewById(R.id.interview_result_feedback_name);
        //RadioGroup
        mRadioGroup = (RadioGroup) findViewById(R.id.interview_result_feedback_radio_group);
        //合格Rb
        mPassedRadioBtn = (RadioButton) findViewById(R.id.interview_result_feedback_passed);
        //良Rb
        mGoodRadioBtn = (RadioButton) findViewById(R.id.interview_result_feedback_Good);
        //优Rb
        mExcellentRadioBtn = (RadioButton) findViewById(R.id.interview_result_feedback_Excellent);
        mRadioGroup.setOnCheckedChangeListener(this);
        // All three buttons start unchecked, so mSolutionState keeps its default of 0 until the
        // user taps a grade, and submitting without one is refused in onClick.
        mPassedRadioBtn.setChecked(false);
        mGoodRadioBtn.setChecked(false);
        mExcellentRadioBtn.setChecked(false);
        mTeacherNameTv.setText(getString(R.string.interview_with) + mTeacherName + getString(R.string.interview_no_interview_feed_back));
    }

    /**
     * 请求网络，提交反馈结果
     */
    private void loadData(int solutionState,String description) {
        // The dialog stays up until handleMessage cancels it when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        //面谈ID
        params.put("talkId", mTalkId);
        //学生ID
        params.put("userId", getCurrentUserId());
        //1-合格， 2-良，3-优
        params.put("solutionState", String.valueOf(solutionState));
        //提交的反馈结果内容
        params.put("description", description);
        // handleMessage matches Vars.CAREER_TALK_GRADE_SAVE_REQUEST against msg.arg1, so both must change together.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_GRADE_SAVE_URI, "1.0", params, getActivityHandler(this), Vars.CAREER_TALK_GRADE_SAVE_REQUEST, CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // The dialog is cancelled before the switch, so it also closes for replies this screen
        // does not handle.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREER_TALK_GRADE_SAVE_REQUEST:
                gradeSaveRequest(msg);
                break;
        }
    }

    /**
     * 提交等级返回结果
     *
     * @param msg
     */
    private void gradeSaveRequest(Message msg) {
        // A nonzero arg2 is treated as a failure whose obj is the message String. The screen stays
        // open, so the typed text and the chosen grade remain for another try.
        if (msg.arg2 != 0) {
            Toast.makeText(InterViewResultFeedBackActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The screen is left only after the server has accepted the grade.
                Intent intent = new Intent(InterViewResultFeedBackActivity.this, InterViewHomePageActivity.class);
                intent.putExtra("conversation", InterviewSourceTypeEnum.STUDENT.getValue());
                intent.putExtra("talkState", mTalkState);
                InterViewResultFeedBackActivity.this.startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_back_ll:
                Intent intent = new Intent(InterViewResultFeedBackActivity.this, InterViewHomePageActivity.class);
                intent.putExtra("conversation", InterviewSourceTypeEnum.STUDENT.getValue());
                intent.putExtra("talkState", mTalkState);
                InterViewResultFeedBackActivity.this.startActivity(intent);
                finish();
                break;
            case R.id.base_header_right_btn:
                // The checks run in order: empty text, text over 500 characters, no grade chosen.
                // The first one that fails shows its toast and returns without sending anything.
                if (StringUtil.isEmpty(mSupplementEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.input_supplement), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length is counted by String.length, so exactly 500 characters pass and 501
                // are refused even when a grade is chosen.
                if (mSupplementEt.getText().toString().length() > 500) {
                    Toast.makeText(this, getString(R.string.interview_no_big_than_500), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mSolutionState==0){
                    Toast.makeText(this, getString(R.string.interview_select_evaluate), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The grade goes out as a decimal string, so a choice of "good", stored as 2, is
                // sent as "2" with the supplement text read from the field at this moment.
                loadData(mSolutionState,mSupplementEt.getText().toString());
                break;
        }
    }

    /**
     * 点击返回键，还是回到InterViewHomePageActivity
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the header back button; other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(InterViewResultFeedBackActivity.this, InterViewHomePageActivity.class);
            intent.putExtra("conversation", InterviewSourceTypeEnum.STUDENT.getValue());
            intent.putExtra("talkState", mTalkState);
            InterViewResultFeedBackActivity.this.startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each button id to the grade code that loadData sends: pass 1, good 2, excellent 3.
        // Any other id, such as -1 when the group is cleared, leaves mSolutionState unchanged.
        switch (checkedId){
            case R.id.interview_result_feedback_passed:
                mPassedRadioBtn.setChecked(true);
                mGoodRadioBtn.setChecked(false);
                mExcellentRadioBtn.setChecked(false);
                mSolutionState = 1;
                break;
            case R.id.interview_result_feedback_Good:
                mPassedRadioBtn.setChecked(false);
                mGoodRadioBtn.setChecked(true);
                mExcellentRadioBtn.setChecked(false);
                mSolutionState = 2;
                break;
            case R.id.interview_result_feedback_Excellent:
                mPassedRadioBtn.setChecked(false);
                mGoodRadioBtn.setChecked(false);
                mExcellentRadioBtn.setChecked(true);
                mSolutionState = 3;
                break;
        }

    }
}
