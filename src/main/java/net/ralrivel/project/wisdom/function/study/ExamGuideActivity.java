/*
 * Shows a quiz guide screen that either starts an attempt or shows the last result, then hands off
 * to the answering or answer-review screens. onCreate copies the launch extras into fields, and
 * initView uses them to choose which of three panels is visible. Button clicks send asynchronous
 * requests through WisdomHttpUtil with handler as the reply target. handler matches each reply on
 * msg.arg1 and then calls doWork, examResultRetry or workDoParse. mBeginType is read only when a
 * question or course-data reply is handled, so the click that set it decides whether the attempt
 * starts directly or goes through the retry checks.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.CourseOtsData;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestion;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ExamGuideActivity extends SubFragmentActivity implements
        View.OnClickListener {
    private static final String TAG = ExamGuideActivity.class.getSimpleName();
    /**
     * Holds this activity so the intent code inside the click and reply paths can use it as the
     * Context.
     */
    private ExamGuideActivity instance;
    private int mStudyType;
    private int mExamState;
    private int mScore;
    private int mRetryTime;
    private int mCommitNum;
    private String mCourseVersionId;
    private String mCourseActivityId;
    private String mTaskId;
    private String mInteractionId;
    private String mPaperId;
    private int mExamNum;
    private int mLimitedTime;
    private int mExamMaxTimes;
    private boolean mOnline;
    private int mWatchedAnswerCouldExam;
    private int mWatchedAnswer;
    private int mShowAnswerable;
    private int mStatus;
    private int mQuestionCount;
    private int mExamScoreInt;
    //used for history work tag
    private boolean mIsHistoryTag;
    private int mCurrentTermTag;//1-current term;2-before term courseActivity


    private TextView mExamScore;
    private TextView mExamScoreRule;
    private Button mResolveBtn;
    private Button mRetryBtn;
    private TextView mOnlineTest;
    private Button mStartDoBtn;
    private RelativeLayout mStartParent;
    private RelativeLayout mResultParent;

    private int mBeginType;//1-dowork;2-examResultRetry

    private List<OtsPaperQuestion> mTestList;
    private CourseOtsData mCourseOtsData;

    private Dialog mExamGuideDialog;

    private RelativeLayout mCourseActivityExamResultParentRl;
    private TextView mRightAndTotalCountTv;
    private Button mCourseActivityExamResultResolveBtn;
    private Button mCourseActivityExamResultRetryBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_guide, true, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.GONE);
        setHeaderTitle("测验");
        // Each extra falls back to its default when absent: -1 for studyType, false for
        // isHistoryTag, 0 for the other numbers and null for the strings.
        mStudyType = getIntent().getIntExtra("studyType", -1);
        mExamState = getIntent().getIntExtra("examState", 0);
        mScore = getIntent().getIntExtra("score", 0);
        mRetryTime = getIntent().getIntExtra("retryTime", 0);
        mCommitNum = getIntent().getIntExtra("commitNum", 0);
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mTaskId = getIntent().getStringExtra("taskId");
        mInteractionId = getIntent().getStringExtra("interactionId");
        mPaperId = getIntent().getStringExtra("paperId");
        mExamNum = getIntent().getIntExtra("examNum", 0);
        mLimitedTime = getIntent().getIntExtra("limitedTime",0);
        mExamMaxTimes = getIntent().getIntExtra("examMaxTimes", 0);
        mWatchedAnswerCouldExam = getIntent().getIntExtra("watchedAnswerCouldExam", 0);
        mWatchedAnswer = getIntent().getIntExtra("watchedAnswer",0);
        mShowAnswerable = getIntent().getIntExtra("showAnswerable", 0);
        mStatus = getIntent().getIntExtra("status", 0);
        mExamScoreInt = getIntent().getIntExtra("examScore",0);
        mQuestionCount = getIntent().getIntExtra("questionCount",0);
        mIsHistoryTag = getIntent().getBooleanExtra("isHistoryTag", false);
        mCurrentTermTag = getIntent().getIntExtra("currentTermTag",0);
        instance = this;
        initView();
    }

    /**
     * Binds the views and shows one of three panels: the start panel, the score panel, or the
     * right/total count panel. For the TEST type, a history entry or a status equal to
     * BooleanEnum.True shows the count panel, and anything else shows the start panel. For other
     * types, the current term shows the start panel while mExamNum is 0, and otherwise shows the
     * score panel with its retry button enabled or greyed.
     */
    private void initView() {
        mStartParent = (RelativeLayout) findViewById(R.id.exam_start_parent);
        mStartDoBtn = (Button) findViewById(R.id.exam_start_do_btn);
        mStartDoBtn.setOnClickListener(this);

        mResultParent = (RelativeLayout) findViewById(R.id.exam_result_parent);
        mExamScore = (TextView) findViewById(R.id.exam_score);
        mExamScoreRule = (TextView) findViewById(R.id.exam_score_rule);
        mOnlineTest = (TextView) findViewById(R.id.exam_score_tip_txt);
        if(mOnline){
            mOnlineTest.setText("得分");
        }
        mResolveBtn = (Button) findViewById(R.id.exam_result_resolve_btn);
        mResolveBtn.setOnClickListener(this);
        mRetryBtn = (Button) findViewById(R.id.exam_result_retry_btn);
        mRetryBtn.setOnClickListener(this);
        // The score panel shows the score extra as given, so it shows 0 when none was passed.
        mExamScore.setText(String.valueOf(mScore));
        mExamScoreRule.setText(this.getString(R.string.study_work_exam_score_rule));

        mCourseActivityExamResultParentRl = (RelativeLayout) findViewById(R.id.course_activity_exam_result_parent_rl);
        mRightAndTotalCountTv = (TextView) findViewById(R.id.right_and_total_count_tv);
        mCourseActivityExamResultResolveBtn = (Button) findViewById(R.id.course_activity_exam_result_resolve_btn);
        mCourseActivityExamResultResolveBtn.setOnClickListener(this);
        mCourseActivityExamResultRetryBtn = (Button) findViewById(R.id.course_activity_exam_result_retry_btn);

        if(mStudyType == CourseActivityTypeEnum.TEST.getValue()){
            if(mIsHistoryTag){
                mStartParent.setVisibility(View.GONE);
                mResultParent.setVisibility(View.GONE);
                mCourseActivityExamResultParentRl.setVisibility(View.VISIBLE);
                // Fills the two format arguments with mExamScoreInt and then mQuestionCount; for
                // example 7 and 10 are placed into the right_and_wrong_count text in that order.
                mRightAndTotalCountTv.setText(String.format(this.getString(R.string.right_and_wrong_count),mExamScoreInt,mQuestionCount));
                mCourseActivityExamResultRetryBtn.setTextColor(this.getResources().getColor(R.color.gray_999999));
            }else{
                if(mStatus == BooleanEnum.True.getValue()){
                    mStartParent.setVisibility(View.GONE);
                    mResultParent.setVisibility(View.GONE);
                    mCourseActivityExamResultParentRl.setVisibility(View.VISIBLE);
                    mRightAndTotalCountTv.setText(String.format(this.getString(R.string.right_and_wrong_count),mExamScoreInt,mQuestionCount));
                    mCourseActivityExamResultRetryBtn.setTextColor(this.getResources().getColor(R.color.gray_999999));
                }else{
                    mStartParent.setVisibility(View.VISIBLE);
                    mResultParent.setVisibility(View.GONE);
                    mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                }
            }
        }else{
            // A term tag other than 1 or 2, including the default 0, changes no panel, so the
            // layout's own visibility stays.
            if(mCurrentTermTag == 1){
                if (mExamNum == 0) {
                    mStartParent.setVisibility(View.VISIBLE);
                    mResultParent.setVisibility(View.GONE);
                    mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                }else{
                    mStartParent.setVisibility(View.GONE);
                    mResultParent.setVisibility(View.VISIBLE);
                    mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                    //限制次数时，未达到最大次数才可重练
                    if(mLimitedTime == 1){
                        if(mExamNum < mExamMaxTimes){
                            mRetryBtn.setTextColor(this.getResources().getColor(R.color.main_color));
                            mRetryBtn.setClickable(true);
                        }else{
                            mRetryBtn.setTextColor(this.getResources().getColor(R.color.gray_999999));
                            mRetryBtn.setClickable(false);
                        }
                    }else{
                        mRetryBtn.setTextColor(this.getResources().getColor(R.color.main_color));
                        mRetryBtn.setClickable(true);
                    }
                }
            }else if(mCurrentTermTag == 2){
                // An earlier term's activity always shows the score panel with retry greyed and
                // unclickable, whatever mExamNum is.
                mStartParent.setVisibility(View.GONE);
                mResultParent.setVisibility(View.VISIBLE);
                mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                mRetryBtn.setTextColor(this.getResources().getColor(R.color.gray_999999));
                mRetryBtn.setClickable(false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.course_activity_exam_result_resolve_btn:
                // Opens the review for a finished course-activity test. Unlike workDoParse, this
                // path does not finish the guide, so going back returns to it.
                Intent intent = new Intent(instance,
                        WorkDoParseActivity.class);
                intent.putExtra("studyType", mStudyType);
                intent.putExtra("userId", UserManager.getInstance().getCurrentUser()
                        .getUserId());
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("paperId", mPaperId);
                intent.putExtra("courseVersionId", mCourseVersionId);
                intent.putExtra("courseActivityId", mCourseActivityId);
                //已经做完的情况下，回显用户已经作答的结果
                intent.putExtra("isContainUserAnswer",true);
                startActivity(intent);
                break;
            case R.id.exam_guide_close_iv:
                mExamGuideDialog.dismiss();
                break;
            case R.id.exam_result_resolve_btn:
                // When answers may be shown, the server is told that the answer was viewed (reply
                // code Vars.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST) before the parse screen opens. Otherwise only a notice is shown and
                // the screen stays.
                if (mShowAnswerable == 1) {
                    LoadingProgressDialog.showLoadingProgressDialog(this);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                    map.put("courseActivityId", mCourseActivityId);
                    map.put("courseVersionId", mCourseVersionId);
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_URI, "1.0", map, handler, Vars.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST, CommitEntity.class);
                } else {
                    createDialog(this.getString(R.string.work_do_parse));
                }

                break;
            // loadData only sends the request. mBeginType 2 makes the later reply go through
            // examResultRetry instead of straight to doWork.
            case R.id.exam_result_retry_btn:
                loadData();
                mBeginType = 2;
                break;
            case R.id.exam_start_do_btn:
                // mBeginType 1 makes the reply open the answering screen directly.
                loadData();
                mBeginType = 1;
                break;
        }

    }


    /**
     * 根据StudyType调用不同的接口：测验类型获取试题列表，其他类型获取课程活动测验数据
     */
    private void loadData() {
        // Shows the spinner, which handler cancels when it receives any reply. The TEST branch
        // fills mTestList and the other branch fills mCourseOtsData. Only one of them is set per
        // request, yet doWork passes both.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            map.put("paperId", mPaperId);
            map.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
            // The reply codes Vars.INTERACTION_CURRENT_GETTEST_REQUEST, Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST and Vars.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST must match the cases in handler; a reply
            // with any other code only hides the spinner.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETTEST_URI, "1.0", map, handler, Vars.INTERACTION_CURRENT_GETTEST_REQUEST, new TypeToken<List<OtsPaperQuestion>>() {
            });
        } else {
            map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            map.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
            map.put("courseVersionId", mCourseVersionId);
            map.put("courseActivityId", mCourseActivityId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_STARTSTUDY, "1.0", map, handler, Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST, CourseOtsData.class);
        }
    }

    /**
     * Replies arrive here with the request code in msg.arg1 and a status in msg.arg2. A non-zero
     * status means msg.obj is an error message String, which is shown as a toast. A zero status
     * means msg.obj holds the parsed response of the type given when the request was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.INTERACTION_CURRENT_GETTEST_REQUEST:
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                    } else {
                        // This cast depends on loadData passing a TypeToken for
                        // List<OtsPaperQuestion> for this request code.
                        mTestList = (List<OtsPaperQuestion>) msg.obj;
                        if(mBeginType == 1){
                            doWork();
                        }else{
                            examResultRetry();
                        }
                    }
                    break;
                case Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST:
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                    } else {
                        // This cast depends on loadData passing CourseOtsData.class for this
                        // request code.
                        mCourseOtsData = (CourseOtsData) msg.obj;
                        if(mBeginType == 1){
                            doWork();
                        }else{
                            examResultRetry();
                        }
                    }
                    break;
                case Vars.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST:
                    // The parse screen opens only when the view-flag update succeeds.
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                    } else {
                        workDoParse();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跳转到做题页面
     */
    private void doWork() {
        // Passes the identifiers as separate extras and the fetched data inside a Bundle under
        // "data". The guide finishes after starting the answering screen, so going back from that
        // screen skips the guide.
        Intent intent = new Intent(this, WorkDoActivity.class);
        intent.putExtra("studyType", mStudyType);
        intent.putExtra("courseVersionId", mCourseVersionId);
        intent.putExtra("courseActivityId", mCourseActivityId);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("interactionId", mInteractionId);
        intent.putExtra("paperId", mPaperId);
        intent.putExtra("paperId", mPaperId);
        intent.putExtra("classroomId", getIntent().getStringExtra("classroomId"));
        intent.putExtra("score", getIntent().getIntExtra("score", 0));
        Bundle b = new Bundle();
        // Serializable is required by putSerializable, which is why the list is cast to ArrayList
        // here. mCourseOtsData may be null when only the question list was fetched.
        b.putSerializable("testList", (ArrayList<OtsPaperQuestion>) mTestList);
        b.putSerializable("courseOtsData", mCourseOtsData);
        intent.putExtra("data", b);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * 跳转到解析页面
     */
    private void workDoParse() {
        // Reached only after a successful view-flag update. Unlike the course-activity review, it
        // sends no isContainUserAnswer extra, and it finishes the guide.
        Intent intent = new Intent(instance,
                WorkDoParseActivity.class);
        intent.putExtra("studyType", mStudyType);
        intent.putExtra("userId", UserManager.getInstance().getCurrentUser()
                .getUserId());
        intent.putExtra("interactionId", mInteractionId);
        intent.putExtra("paperId", mPaperId);
        intent.putExtra("courseVersionId", mCourseVersionId);
        intent.putExtra("courseActivityId", mCourseActivityId);
        startActivity(intent);
        finish();
    }

    /**
     * 重练时的逻辑判断
     */
    private void examResultRetry() {
        // Retry is refused only when the answer was viewed (mWatchedAnswer 1) and viewing blocks a
        // new attempt (mWatchedAnswerCouldExam 0). In that case a notice is shown and the screen
        // stays. Every other combination, such as 1 with 1, or 0 with anything, starts the
        // attempt.
        if (mWatchedAnswer == 1) {
            if (mWatchedAnswerCouldExam == 1) {
                doWork();
            } else {
                createDialog(this.getString(R.string.exam_result_retry));
            }
        } else {
            doWork();
        }

    }

    private void createDialog(String content) {
        // Shows a notice with a single confirm button whose only action is to close the dialog.
        // The resolve and retry refusals use it.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, content, "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.showSingleSureBtnDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                },
                true);
    }


}
