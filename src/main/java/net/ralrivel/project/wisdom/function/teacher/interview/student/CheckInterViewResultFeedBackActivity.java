/*
 * A read-only view of the grade and supplementary entries recorded for an interview, reloaded from
 * the server each time the screen resumes. onResume reads talkId and talkState from the intent and
 * posts to CAREER_TALK_GRADE_VIEW_URI. The reply arrives through handleMessage, which hides the
 * loading dialog and passes it to gradeViewRequest; that method ticks one of three radio buttons
 * and fills the RecyclerView with description entries. The add-supplement text opens
 * ConsultingAnswerQuestionActivity and is disabled once more than two entries exist. Leaving by
 * the header back button or by the back key starts InterViewHomePageActivity in student mode with
 * talkState and finishes this screen.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.entity.CheckInterViewFeedBackEntity;
import net.ralrivel.project.wisdom.entity.DescriptionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.ConsultingAnswerQuestionActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.CheckInterViewSupplementAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Desc: 查看约谈反馈
 */
public class CheckInterViewResultFeedBackActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * 和老师的面谈结果反馈Tv
     */
    private TextView mTitleTv;
    /**
     * 补充的内容Rv
     */
    private RecyclerView mSupplementRv;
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
     * 评价的RadioG
     */
    private RadioGroup mRadioGroup;

    /**
     * 补充Tv
     */
    private TextView mAddSupplementTv;

    /**
     * 约谈ID
     */
    private String mTalkId = "";

    /**
     * 老师的姓名
     */
    private String mTeacherName = "";

    /**
     * 约谈进度状态
     */
    private int mTalkState;

    /**
     * 补充具体的adapter
     */
    private CheckInterViewSupplementAdapter mSupplementAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_interview_result_feedback);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(this.getString(R.string.interview_check_conversation_result_feedback));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //约谈ID
        mTalkId = getIntent().getStringExtra("talkId");
        //约谈进度状态
        mTalkState = getIntent().getIntExtra("talkState", 0);
        // Loading in onResume rather than onCreate means the list is fetched again after returning
        // from ConsultingAnswerQuestionActivity, so a newly added entry appears, and with a third
        // entry the add button turns grey.
        loadData();
    }
    /**
     * 初始化UI控件
     */
    private void initView() {
        //老师的姓名
        mTeacherName = getIntent().getStringExtra("teacherName");
        //RV
        mSupplementRv = (RecyclerView) findViewById(R.id.check_interview_result_feddback_supplement_rv);
        //RadioGroup
        mRadioGroup = (RadioGroup) findViewById(R.id.check_interview_result_feedback_radio_group);
        //合格Rb
        mPassedRadioBtn = (RadioButton) findViewById(R.id.check_interview_result_feedback_passed);
        //良Rb
        mGoodRadioBtn = (RadioButton) findViewById(R.id.check_interview_result_feedback_Good);
        //优Rb
        mExcellentRadioBtn = (RadioButton) findViewById(R.id.check_interview_result_feedback_Excellent);
        //补充内容Tv
        mAddSupplementTv = (TextView) findViewById(R.id.check_interview_supplement_tv);
        // 标题栏Tv（和老师的约谈结果反馈）
        mTitleTv = (TextView) findViewById(R.id.check_interview_result_with_teacher_tv);
        mAddSupplementTv.setOnClickListener(this);
        // "Pass" is pre-checked so that some grade is shown before the reply arrives;
        // gradeViewRequest replaces it with the stored grade.
        mPassedRadioBtn.setChecked(true);
        mGoodRadioBtn.setChecked(false);
        mExcellentRadioBtn.setChecked(false);
        mTitleTv.setText(getString(R.string.interview_with) + mTeacherName + getString(R.string.interview_no_interview_feed_back));
    }

    /**
     * 请求优良等级
     */
    private void loadData() {
        // The dialog is opened on every resume and closed in handleMessage when the reply comes
        // back.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("talkId", mTalkId);
        // handleMessage matches Vars.CAREER_TALK_GRADE_VIEW_REQUEST against msg.arg1, so both must change together.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_GRADE_VIEW_URI, "1.0", params, getActivityHandler(this), Vars.CAREER_TALK_GRADE_VIEW_REQUEST, CheckInterViewFeedBackEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // The dialog is cancelled before arg1 is checked, so it also closes for replies this
        // screen does not handle.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.CAREER_TALK_GRADE_VIEW_REQUEST) {
            gradeViewRequest(msg);
        }
    }

    /**
     * 请求等级Check返回结果
     *
     * @param msg
     */
    private void gradeViewRequest(Message msg) {
        // The code treats a nonzero arg2 as a failure and casts obj to the message String. With
        // zero it casts obj to the entity class requested in loadData.
        if (msg.arg2 != 0) {
            Toast.makeText(CheckInterViewResultFeedBackActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                CheckInterViewFeedBackEntity mFeedBackList = (CheckInterViewFeedBackEntity) msg.obj;
                if (mFeedBackList==null){
                    return;
                }
                //1:合格 2：良 3：优
                switch (mFeedBackList.getSolutionState()) {
                    case 1:
                        mPassedRadioBtn.setChecked(true);
                        mGoodRadioBtn.setChecked(false);
                        mExcellentRadioBtn.setChecked(false);
                        break;
                    case 2:
                        mPassedRadioBtn.setChecked(false);
                        mGoodRadioBtn.setChecked(true);
                        mExcellentRadioBtn.setChecked(false);
                        break;
                    case 3:
                        mPassedRadioBtn.setChecked(false);
                        mGoodRadioBtn.setChecked(false);
                        mExcellentRadioBtn.setChecked(true);
                        break;
                    // Grade values outside 1 to 3 leave the radio buttons as they were, which on
                    // first load is the pre-checked "pass".
                    default:

                        break;
                }
                List<DescriptionEntity> mDescriptionList = mFeedBackList.getDescriptionList();
                // Every successful reply, and so every resume, builds a new layout manager and
                // adapter, replacing the previous list instead of updating it.
                AdapterHeightLinearLayoutManager manager = new AdapterHeightLinearLayoutManager(this);
                mSupplementRv.setLayoutManager(manager);
                mSupplementAdapter = new CheckInterViewSupplementAdapter(this,mDescriptionList);
                mSupplementRv.setAdapter(mSupplementAdapter);
                //补充内容超过两条后，补充按钮置灰且不可点击
                if (mSupplementAdapter.getData().size()>2){
                    mAddSupplementTv.setTextColor(this.getResources().getColor(R.color.gray_B3B3B3));
                    Drawable drawableLeft = this.getResources().getDrawable(R.mipmap.icon_add_gray);
                    // Drawables passed to setCompoundDrawables are drawn only within explicit
                    // bounds, so the icon is given its own minimum width and height.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    mAddSupplementTv.setCompoundDrawables(drawableLeft, null, null, null);
                    mAddSupplementTv.setClickable(false);
                }
            } catch (Exception e) {
                // Any exception while binding the reply, such as a null description list, is only
                // printed, and the screen keeps its current state.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The header back button starts the home page in student mode with talkState instead
            // of simply finishing, so the screen below this one is not returned to.
            case R.id.base_back_ll:
                Intent intent = new Intent(CheckInterViewResultFeedBackActivity.this, InterViewHomePageActivity.class);
                intent.putExtra("conversation", InterviewSourceTypeEnum.STUDENT.getValue());
                intent.putExtra("talkState", mTalkState);
                CheckInterViewResultFeedBackActivity.this.startActivity(intent);
                finish();
                break;
            case R.id.check_interview_supplement_tv:
                // The talk id is passed under the key "quizId", together with the path tag
                // "checkInterViewResult", for the target screen.
                Intent intentAsk = new Intent(CheckInterViewResultFeedBackActivity.this, ConsultingAnswerQuestionActivity.class);
                intentAsk.putExtra("path","checkInterViewResult");
                intentAsk.putExtra("quizId",mTalkId);
                CheckInterViewResultFeedBackActivity.this.startActivity(intentAsk);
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
        // The back key does the same as the header back button, so both exits go through
        // InterViewHomePageActivity; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CheckInterViewResultFeedBackActivity.this, InterViewHomePageActivity.class);
            intent.putExtra("conversation", InterviewSourceTypeEnum.STUDENT.getValue());
            intent.putExtra("talkState", mTalkState);
            CheckInterViewResultFeedBackActivity.this.startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
