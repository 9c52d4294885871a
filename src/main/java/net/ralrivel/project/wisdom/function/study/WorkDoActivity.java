/*
 * Runs one answering session for a paper in one of three modes picked by the studyType extra: a
 * TEST paper, a teacher evaluation, or a course activity paper. initOtsData turns the matching
 * source into a flat PaperQuestionEntity list on a worker thread and groups it by type.
 * QuestionPagerAdapter then shows one fragment per question in the ViewPager. Answers are read
 * back from those entities, and computePaperCurrentScore marks each one right or wrong before the
 * answer JSON is built. submitQuestion posts that JSON, and handler, keyed by msg.arg1, handles
 * every reply by opening a score page, finishing, or showing the error.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.CourseOtsData;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestion;
import net.ralrivel.project.wisdom.entity.OtsQuestionAnswer;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.SubmitWorkDataEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.convert.OtsDataConvert;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 答题Activity
 */

public class WorkDoActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * Value that marks an exam-style paper in mTestPaperType; with it initView shows the
     * iv_answersheet image and initOtsData builds the per-domain map mExamPaperQuestionMap.
     */
    public static int EXAM_PAPER_TEST_PAPER_TYPE = 1;
    /**
     * Value for an online paper in mTestPaperType; the check in initView against it only hides the
     * judge button.
     */
    public static int ONLINE_TEST_PAPER_TYPE = 2;
    /**
     * Has no initializer, so it holds the int default 0.
     */
    public static int OTS_PAPER_TEST_PAPER_TYPE;
    private static final String TAG = "WorkDoActivity";

    /**
     * Inflated layout passed to setContentView and used as the parent view when the answer-sheet
     * popups are shown centered.
     */
    private View mRootView;
    // Fragment列表
    private List<WorkDoBaseFragment> mFragments;
    // 试题列表
    private ArrayList<PaperQuestionEntity> mPaperQuestionList;
    //关联班级课程版本ID
    private String mCourseVersionId;
    //任务ID
    private String mTaskId;

    /**
     * Sent as interactionId only when a TEST paper is submitted.
     */
    private String mInteractionId;
    //试卷ID
    private String mPaperId;
    //关联班级资讯活动ID
    private String mCourseActivityId;
    //当前进入的模块类型
    private int mStudyType;
    // UI
    private RelativeLayout mHeaderParent;

    private ImageButton mWorkDoBackBtn;

    /**
     * Shows the elapsed time and acts as the pause button; in evaluation mode it shows the course
     * name instead and is made not clickable.
     */
    private Chronometer mTimeChronometer;

    private TextView mFontSizeBtn;

    /**
     * Floating button the user can drag; a tap, told apart from a drag by mClickormove, opens
     * TestJudgeActivity.
     */
    private TextView mTestJudgeBtn;

    private RelativeLayout mContentParent;

    private LinearLayout mNoDataParent;

    private TextView mQuestionType;

    private TextView mQuestionPage;

    private ImageButton mAnswerSheet;

    /**
     * Looked up only in the exam-type block of initView, which is the only place it gets a value.
     */
    private ImageView mIvAnswerSheet;

    private ViewPager mViewPager;

    /**
     * Labelled 提交问卷 for evaluations; its parent row, not the button itself, is what
     * resetSubmitBtnVisible shows or hides.
     */
    private Button mSubmitBtn;
    //提交按钮的父布局
    private LinearLayout mSubmitBtnLin;

    /**
     * The popups below are created on first use and then kept; only mAnswerSheetExamPopupWindow is
     * set back to null, by initOtsData.
     */
    private FontSizePopupWindow mFontSizePopupWindow;

    private AnswerSheetPopupWindow mAnswerSheetPopupWindow;

    private AnswerSheetExamPopupWindow mAnswerSheetExamPopupWindow;
    // Adapter
    private QuestionPagerAdapter mQuestionPagerAdapter;

    /**
     * Resolved color int that is inserted into the HTML font tags of the page label and the pause
     * dialog.
     */
    private int mMainColor;
    // 当前字号大小
    private float mCurrentFontSize = 18f;
    // 当前页码
    private int mCurrentPage;
    // 总数
    private int mTotalCount;
    //在线试卷总数
    private int mALLTotalCount;
    //正确总数
    private int mRightTotalCount;
    // 当前分数
    private float mCurrentScore;
    // 计时逝去的时间
    private long mLastTime;
    //在线试卷的paperType,默认0，1 - 考试(或练习)试卷， 2 - 在线试卷
    private int mTestPaperType;
    // OTS试卷数据
    private List<OtsPaperQuestion> mTestList;
    //OTS资讯活动完成数据
    private CourseOtsData mCourseOtsData;

    /**
     * Holds the paper and the record ids sent on submission for modes other than TEST and
     * evaluation; set in onCreate or by the start-study reply.
     */
    private OtsData mOtsData;

    // 答案论述 根据类型分类后的map数据
    private HashMap<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;
    /**
     * Question groups keyed by type name in first-seen order; serialized to JSON for
     * TestScoreActivity.
     */
    private LinkedHashMap<String, List<PaperQuestionEntity>> mPaperQuestionMapForName;
    //分领域的result
    private LinkedHashMap<String, List<PaperQuestionEntity>> mExamPaperQuestionMap;
    //评教未答题数、已答题数
    private int mNoAnswerCount;
    /**
     * Filled by getAlreadyAnswerCount, which also returns the same number.
     */
    private int mAlreadyAnswerCount;
    //老师评教实体
    private TeacherEvaluatingEntity mTeacherEvaluatingEntity;

    /**
     * Order matters here: the views must exist before initTestJudgeButton attaches listeners to
     * mTestJudgeBtn, and mOtsData must be set before initOtsData reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.activity_work_do, null);
        setContentView(true, mRootView);

        mMainColor = getResources().getColor(R.color.main_color);

        // 获取上个页面传过来的数据
        mStudyType = getIntent().getIntExtra("studyType", -1);
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mTaskId = getIntent().getStringExtra("taskId");
        mInteractionId = getIntent().getStringExtra("interactionId");
        mPaperId = getIntent().getStringExtra("paperId");
        // The data bundle is read without a null check, so callers must always pass it; which of
        // its three entries is used depends on studyType.
        Bundle bundle = getIntent().getBundleExtra("data");
        mTestList = (List<OtsPaperQuestion>) bundle.getSerializable("testList");
        mCourseOtsData = (CourseOtsData) bundle.getSerializable("courseOtsData");
        mTeacherEvaluatingEntity = (TeacherEvaluatingEntity) bundle.getSerializable("teacherEvaluating");

        initView();
        initTestJudgeButton();
        //调用教学活动方法
        if (mStudyType != InteractionActivityTypeEnum.TEST.getValue() &&
                mStudyType != InteractionActivityTypeEnum.Evaluating.getValue()) {
            // For course activity papers the OTS paper comes from the passed CourseOtsData,
            // because the last branch of initOtsData calls mOtsData.getPaper().
            mOtsData = mCourseOtsData.getOtsData();
        }
        // Builds the question pages from the data already passed in; the network load in loadData
        // only runs when the user restarts from the pause dialog.
        initOtsData();

        //记录学生关联班级下最后进入的教学活动
        recordLastActivity();

    }

    /**
     * 记录学生关联班级下最后进入的教学活动
     */
    private void recordLastActivity() {
        // Reports the course activity the student opened last. Unlike the other requests in this
        // class, it passes no handler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);

        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_LASTACTIVITY, "1.0", params,
                null, Vars.STUDY_ACTIVITY_EXAM_LASTACTIVITY_REQUEST, CommonEntity.class);


    }

    /**
     * Bounds for dragging mTestJudgeBtn; the height starts as the display height and is replaced
     * by the measured content height on the first pre-draw.
     */
    private int mScreenWidth; // 屏幕宽度
    private int mScreenHeight; // 屏幕可用高度
    /**
     * Written on ACTION_UP by the touch listener and read by the click listener; true means the
     * last gesture was a tap.
     */
    private boolean mClickormove = true;

    /**
     * Raw screen coordinates of ACTION_DOWN, compared with those of ACTION_UP to detect a drag.
     */
    private int mDownX; // 拖动时的初始x坐标
    private int mDownY; // 拖动时的初始y坐标

    /**
     * Makes the pre-draw listener take the content height only once, though the listener stays
     * attached.
     */
    private boolean mHasMeasured = false; // 是否已测量内容区高度
    private View mContent;

    private void initTestJudgeButton() {

        // Content frame of the window; its measured height becomes the lower drag bound.
        mContent = getWindow().findViewById(android.R.id.content);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The width bound comes straight from the display metrics and is never measured again.
        mScreenWidth = dm.widthPixels;// 初始化屏幕可用宽度高度
        mScreenHeight = dm.heightPixels;

        // The layout height is not known yet in onCreate, so it is taken just before the first
        // draw; returning true lets that draw go ahead.
        mContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!mHasMeasured) {
                    mScreenHeight = mContent.getMeasuredHeight();
                    mHasMeasured = true;
                }
                return true;
            }
        });


        // Tracks raw screen positions rather than view-relative ones, so the view's own movement
        // does not distort the delta between events.
        mTestJudgeBtn.setOnTouchListener(new View.OnTouchListener() {
            // Raw position of the previous event, so each ACTION_MOVE shifts the view by the
            // distance moved since the last one.
            int lastX, lastY; // 记录移动的最后的位置

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // 获取手指第一次接触屏幕的坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        mDownX = lastX;
                        mDownY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // 计算手指移动了多少
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // New bounds are the current ones shifted by the delta, and each clamp
                        // below keeps the width or height intact. Example: a 100px-wide view at
                        // left 10 dragged by -30 gives left -20, clamped to left 0 and right 100.
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // 设置不能出界
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > mScreenWidth) {
                            right = mScreenWidth;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        // Uses mScreenHeight, which after the first pre-draw is the content height
                        // rather than the display height.
                        if (bottom > mScreenHeight) {
                            bottom = mScreenHeight;
                            top = bottom - v.getHeight();
                        }

                        // Positions the view directly with layout() instead of changing its layout
                        // params.
                        v.layout(left, top, right, bottom);

                        // The reference point is updated after every move, including clamped ones,
                        // so deltas do not pile up.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        break;
                    // A release more than 5px from the down point on either axis counts as a drag.
                    // Example: down at (200,300) and up at (203,310) gives dy 10, so the following
                    // click is ignored.
                    case MotionEvent.ACTION_UP:
                        // 防抖动，滑动大于5才认为滑动事件
                        if (Math.abs((int) (event.getRawX() - mDownX)) > 5 || Math.abs((int) (event.getRawY() - mDownY)) > 5) {
                            mClickormove = false;
                        } else {
                            mClickormove = true;
                        }
                        break;
                    default:
                        break;

                }

                // Returning false leaves the event to the view's own handling, so the click
                // listener still fires after a tap; this touch listener runs first and sets
                // mClickormove before it.
                return false;
            }
        });

        mTestJudgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drags also end in a click, so only taps go on from here.
                if (mClickormove) {
                    String time = mTimeChronometer.getText().toString();
                    // Updates mCurrentScore, mRightTotalCount and each entity's isRight before
                    // they are handed to TestJudgeActivity.
                    computePaperCurrentScore();
                    Intent intent = new Intent(WorkDoActivity.this, TestJudgeActivity.class);
                    intent.putExtra("questionMap", mPaperQuestionMap);
                    intent.putExtra("currentScore", mCurrentScore);
                    intent.putExtra("totalCount", mTotalCount);
                    intent.putExtra("rightTotalCount", mRightTotalCount);
                    intent.putExtra("time", time);
                    intent.putExtra("otsData", mOtsData);
                    intent.putExtra("courseVersionId", mCourseVersionId);
                    intent.putExtra("courseActivityId", mCourseActivityId);
                    // Request code 1001 is handled in onActivityResult: RESULT_OK closes this page
                    // and 1002 jumps to a returned question index.
                    startActivityForResult(intent, 1001);
                }

            }
        });
    }

    private void initView() {

        // Looks up the views and wires the clicks; it must run before initTestJudgeButton and
        // initOtsData, which use these fields.
        mHeaderParent = (RelativeLayout) findViewById(R.id.work_do_header_parent);
        mHeaderParent.setBackgroundResource(R.color.common_header_color);
        // Header area that is hidden for evaluations; its field is declared further down.
        mLayoutHeaderRight = (LinearLayout) findViewById(R.id.work_do_right_parent);

        mWorkDoBackBtn = (ImageButton) findViewById(R.id.work_do_back_btn);
        mWorkDoBackBtn.setOnClickListener(this);
        mTimeChronometer = (Chronometer) findViewById(R.id.work_do_time_chronometer);
        mTimeChronometer.setOnClickListener(this);
        mFontSizeBtn = (TextView) findViewById(R.id.work_do_font_size_btn);
        mFontSizeBtn.setOnClickListener(this);
        mTestJudgeBtn = (TextView) findViewById(R.id.work_do_test_judge_btn);
        mContentParent = (RelativeLayout) findViewById(R.id.work_do_content_parent);
        mNoDataParent = (LinearLayout) findViewById(R.id.work_do_no_data_parent);
        mQuestionType = (TextView) findViewById(R.id.work_do_question_type);
        mQuestionPage = (TextView) findViewById(R.id.work_do_question_page);
        mAnswerSheet = (ImageButton) findViewById(R.id.work_do_answer_sheet);
        mAnswerSheet.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.work_do_viewPager);
        // Keeps mCurrentPage and the header labels in step with the page the user lands on.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // Positions map one to one onto mPaperQuestionList because the adapter's count is
                // that list's size.
                PaperQuestionEntity mTestQuestionEntity = mPaperQuestionList.get(position);

                mQuestionType.setText(mTestQuestionEntity.getQuestionTypeName());
                // Shows the 1-based page over the total; position 4 of 12 shows 5/12 with the 5 in
                // the main color.
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">" + (position + 1) + "</font>/" + mTotalCount));
                //重置提交按钮是否可见
                resetSubmitBtnVisible();
            }
        });
        mSubmitBtn = (Button) findViewById(R.id.work_do_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mSubmitBtnLin = (LinearLayout) findViewById(R.id.work_do_submit_lin);
        //符合考试规则的试卷
        mTestPaperType = EXAM_PAPER_TEST_PAPER_TYPE;
        // Always true, because mTestPaperType was just assigned from this same field; the generic
        // answer-sheet button and the judge button are hidden and the exam answer-sheet image
        // takes their place.
        if (mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE) {
            mAnswerSheet.setVisibility(View.GONE);
            mTestJudgeBtn.setVisibility(View.GONE);
            mIvAnswerSheet = (ImageView) findViewById(R.id.iv_answersheet);
            mIvAnswerSheet.setVisibility(View.VISIBLE);
            mIvAnswerSheet.setOnClickListener(this);
        }
        if (mTestPaperType == ONLINE_TEST_PAPER_TYPE) {
            mTestJudgeBtn.setVisibility(View.GONE);
        }
        //如果模块是老师评教，需要做相应UI处理
        if (mStudyType == InteractionActivityTypeEnum.Evaluating.getValue()) {
            // Evaluations later show the course name in the chronometer, so they get no clock icon
            // and the right side of the header is hidden.
            mSubmitBtn.setText("提交问卷");
            mLayoutHeaderRight.setVisibility(View.GONE);
        } else {
            mTimeChronometer.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.time_chronometer), null, null, null);
        }
    }

    /**
     * 重置提交按钮是否可见
     */
    private void resetSubmitBtnVisible() {
        //如果是老师评教且已作答，不显示 提交问卷 按钮
        if (mStudyType == InteractionActivityTypeEnum.Evaluating.getValue()) {
            // An answer state of 1 means the evaluation was already answered, so the submit bar
            // stays hidden on every page.
            if (mTeacherEvaluatingEntity.getAnswerState() == 1) {
                mSubmitBtnLin.setVisibility(View.GONE);
            } else {
                //需要重置提交按钮
                if (mCurrentPage == mTotalCount - 1) {
                    // The submit bar appears only on the last page; with 8 questions that is index
                    // 7.
                    mSubmitBtnLin.setVisibility(View.VISIBLE);
                } else {
                    mSubmitBtnLin.setVisibility(View.GONE);
                }
            }
        } else {
            //需要重置提交按钮
            if (mCurrentPage == mTotalCount - 1) {
                mSubmitBtnLin.setVisibility(View.VISIBLE);
            } else {
                mSubmitBtnLin.setVisibility(View.GONE);
            }
        }

    }

    private void initData() {
        // Reloads the paper from the server; the reply, handled in handleMessage, calls
        // initOtsData again.
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // TEST papers are fetched by paperId as a list of OTS questions; every other mode,
        // evaluations included, restarts the course activity and receives a whole CourseOtsData.
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            params.put("paperId", mPaperId);
            params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build a typed list.
            TypeToken<List<OtsPaperQuestion>> typeToken = new TypeToken<List<OtsPaperQuestion>>() {
            };
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETTEST_URI, "1.0", params, handler,
                    Vars.INTERACTION_CURRENT_GETTEST_REQUEST, typeToken);
        } else {
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
            params.put("courseVersionId", mCourseVersionId);
            params.put("courseActivityId", mCourseActivityId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_STARTSTUDY, "1.0", params, handler,
                    Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST, CourseOtsData.class);
        }

    }

    @Override
    public void onClick(View v) {
        // The ids are tested in separate if blocks; each view matches at most one of them.
        super.onClick(v);

        if (v.getId() == R.id.work_do_back_btn) {
            //老师评教已作答时直接退出，否则弹出确认框
            if (mStudyType != InteractionActivityTypeEnum.Evaluating.getValue()) {
                // Practice modes always ask first; an evaluation that is already answered closes
                // at once.
                backDialog("确定要退出练习?");
            } else {
                if (mTeacherEvaluatingEntity.getAnswerState() == BooleanEnum.True.getValue()) {
                    finish();
                } else {
                    backDialog("确定要退出评教?");
                }
            }
        }
        if (v.getId() == R.id.work_do_answer_sheet) {
            if (mAnswerSheetPopupWindow == null) {
                // Created on first use with the current mPaperQuestionMap and kept afterwards;
                // initOtsData does not clear it, so it keeps the map from its first opening.
                mAnswerSheetPopupWindow = new AnswerSheetPopupWindow(WorkDoActivity.this, mPaperQuestionMap);
                mAnswerSheetPopupWindow.setOnChildClickListener(new AnswerSheetPopupWindow.OnChildClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (mViewPager != null) {
                            // Positions coming from this popup are page indices into the
                            // ViewPager.
                            mViewPager.setCurrentItem(position);
                        }
                    }
                });
                mAnswerSheetPopupWindow.setOnSubmitClickListener(new AnswerSheetPopupWindow.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        // The popup is closed before the submission starts.
                        mAnswerSheetPopupWindow.dismiss();
                        submitQuestion();
                    }
                });
            }
            mAnswerSheetPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        } else if (v.getId() == R.id.iv_answersheet) {
            if (mAnswerSheetExamPopupWindow == null) {
                // Created on first use and reused until the paper is reloaded. It keeps the mExamPaperQuestionMap
                // instance passed here, which is only built when mTestPaperType is the exam type.
                mAnswerSheetExamPopupWindow = new AnswerSheetExamPopupWindow(WorkDoActivity.this, mExamPaperQuestionMap);
                mAnswerSheetExamPopupWindow.setOnChildClickListener(new AnswerSheetExamPopupWindow.OnChildClickListener() {
                    @Override
                    public void onItemClick(int typePosition, int answerPosition) {
                        if (mViewPager != null) {
                            // A typePosition of -1 means answerPosition is a top-level page;
                            // otherwise typePosition is the page of a composite question and
                            // answerPosition is the sub-question inside it.
                            if (typePosition == -1) {
                                mViewPager.setCurrentItem(answerPosition);
                            } else {
                                mViewPager.setCurrentItem(typePosition);
                                // Assumes the page at typePosition is a composite question whose
                                // fragment is already held in mFragments; setCurrentItem runs
                                // first to move there.
                                CompositeQuestionFragment compositeQuestionFragment = (CompositeQuestionFragment) mFragments.get(typePosition);
                                compositeQuestionFragment.setViewPager(answerPosition);
                            }
                        }
                    }
                });
                mAnswerSheetExamPopupWindow.setOnSubmitClickListener(new AnswerSheetExamPopupWindow.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        submitQuestion();
                    }
                });
            }
            mAnswerSheetExamPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }
        if (v.getId() == R.id.work_do_font_size_btn) {
            if (mFontSizePopupWindow == null) {
                // Offers 16, 19 and 22; the starting size of 18 is not among them.
                mFontSizePopupWindow = new FontSizePopupWindow(WorkDoActivity.this, new float[]{16f, 19f, 22f});
                mFontSizePopupWindow.setOnChildClickListener(new FontSizePopupWindow.OnChildClickListener() {
                    @Override
                    public void onItemClick(float fontSize) {
                        // Stored so fragments created later by getItem start with the new size;
                        // slots whose fragment is not created yet are null and skipped.
                        mCurrentFontSize = fontSize;
                        for (int i = 0; i < mFragments.size(); i++) {
                            if (mFragments.get(i) != null) {
                                mFragments.get(i).setTextSize(mCurrentFontSize);
                            }
                        }
                    }
                });
            }
            // Shown anchored to the font button.
            mFontSizePopupWindow.showPopupWindow(mFontSizeBtn);
        }
        if (v.getId() == R.id.work_do_time_chronometer) {
            // Pausing: the clock stops and the elapsed milliseconds are saved so checkQuestion can
            // resume from the same value. Example: base 100000 and now 160000 give mLastTime
            // 60000, one minute.
            mTimeChronometer.stop();
            mLastTime = SystemClock.elapsedRealtime() - mTimeChronometer.getBase(); // 记录逝去时间
            checkQuestion();
        }
        if (v.getId() == R.id.work_do_submit_btn) {
            submitQuestion();
        }
    }

    private LinearLayout mLayoutHeaderRight;

    /**
     * 返回对话框
     */
    private void backDialog(String title) {
        // The first listener belongs to the confirm label 确定 and closes the activity; the second
        // only closes the dialog.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(WorkDoActivity.this, title, "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension; getIdentifier returns 0 when it does
        // not exist, and the result then stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void submitQuestion() {

        // Shows the loading dialog and then scores on a worker thread; each mode builds its
        // parameters and request on the UI thread, and handleMessage closes the dialog when the
        // reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        appContext.executeThread(new Runnable() {
            @Override
            public void run() {
                // Must come before the answer JSON is built, because the answer helpers read the
                // isRight flags that this sets.
                computePaperCurrentScore();
                //如果模块类型为测试
                if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
                    // TEST submissions go to the interaction endpoint and carry the task,
                    // interaction and paper ids, plus the classroom id from the launching intent.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                            params.put("taskId", mTaskId);
                            params.put("interactionId", mInteractionId);
                            params.put("paperId", mPaperId);
                            params.put("classroomId", getIntent().getStringExtra("classroomId"));
                            params.put("paperAnswerResult", getpaperAnswerResultJsonString());
                            // This already runs on the UI thread, so the inner runOnUiThread runs
                            // its block at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITTEST_URI, "1.0",
                                            params,
                                            handler, Vars.INTERACTION_CURRENT_SUBMITTEST_REQUEST, SubmitWorkDataEntity.class);
                                }
                            });
                        }
                    });

                } else if (mStudyType == InteractionActivityTypeEnum.Evaluating.getValue()) {
                    // Evaluation checks run in this order: nothing answered, then a required
                    // question left empty, then optional questions left empty; each case shows its
                    // own dialog and stops.
                    LoadingProgressDialog.cancelLoadingDialog();
                    //如果模块类型为老师评教，提交时需要对是否完成某些题做判断
                    if (getAlreadyAnswerCount() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingProgressDialog.cancelLoadingDialog();
                                showNoAnswerDialog();
                            }
                        });
                        return;
                    }
                    // requiredItemCheck must run before the mNoAnswerCount test below, since it is
                    // what fills that count.
                    if (!requiredItemCheck()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingProgressDialog.cancelLoadingDialog();
                                showEvalNoFinishDialog();
                            }
                        });
                        return;
                    }
                    // Optional gaps do not block submission: the dialog's submit button sends the
                    // same save request.
                    if (mNoAnswerCount > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingProgressDialog.cancelLoadingDialog();
                                showEvalNoAnswerDialog();
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Map<String, String> params = new HashMap<String, String>();
                            params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
                            params.put("taskId", mTeacherEvaluatingEntity.getTaskId());
                            params.put("paperId", mTeacherEvaluatingEntity.getPaperId());
                            // The score is sent as a whole number; a total of 87.5 would be sent
                            // as 87.
                            params.put("score", String.valueOf((int) mCurrentScore));
                            params.put("content", getpaperAnswerResultJsonString());


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_SAVE_URI, "1.0",
                                            params,
                                            handler, Vars.TEACHEREVALUATING_SAVE_REQUEST, CommonEntity.class);
                                }
                            });
                        }
                    });
                } else {
                    // Course activity papers submit with the record ids from mOtsData, so mOtsData
                    // must be set by this point.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Map<String, String> params = new HashMap<String, String>();
                            params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
                            params.put("arrangementId", mOtsData.getArrangementId());
                            params.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());
                            params.put("studentTestActivityScoreId", mOtsData.getStudentTestActivityScoreId());
                            params.put("resourcePackageId", UserManager.getInstance().getCurrentUser().getUserId());
                            params.put("paperAnswerResult", getpaperAnswerResultJsonString());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_SUBMIT_URI, "1.0", params,
                                            handler, Vars.STUDY_ACTIVITY_EXAM_SUBMIT_REQUEST, SubmitWorkDataEntity.class);
                                }
                            });
                        }
                    });
                }


            }
        });

    }

    /**
     * Created as a field while the activity is built on the main thread, so replies are handled
     * there. arg1 names the request, arg2 is 0 on success, and obj holds either the parsed entity
     * or the error text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 取消加载圈
            LoadingProgressDialog.cancelLoadingDialog();
            // 核心部分 通过arg1的数值来判断请求了哪个接口数据
            switch (msg.arg1) {
                // 题库查询
                case Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST:
                    // Every reply first closes the loading dialog. A failed start-study request
                    // leaves the current questions in place and only shows the error.
                    if (msg.arg2 != 0) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(),
                                errorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // A successful reply replaces the course data and rebuilds all pages from
                        // its paper.
                        mCourseOtsData = (CourseOtsData) msg.obj;
                        mOtsData = mCourseOtsData.getOtsData();

                        initOtsData();
                    }
                    break;
                case Vars.INTERACTION_CURRENT_GETTEST_REQUEST:
                    if (msg.arg2 != 0) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(),
                                errorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // Replaces the TEST question list and rebuilds the pages from it.
                        mTestList = (List<OtsPaperQuestion>) msg.obj;
                        initOtsData();
                    }

                    break;
                // All three submit replies are handled alike: a non-null result opens the score
                // page and closes this activity, while a null result keeps the user here with a
                // retry message.
                case Vars.OTS_SUBMIT_REQUEST:
                case Vars.STUDY_ACTIVITY_EXAM_SUBMIT_REQUEST:
                case Vars.INTERACTION_CURRENT_SUBMITTEST_REQUEST:
                    if (msg.arg2 != 0) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(),
                                errorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        SubmitWorkDataEntity submitWorkDataEntity = (SubmitWorkDataEntity) msg.obj;
                        if (submitWorkDataEntity != null) {
                            startScoreActivity(submitWorkDataEntity);
                            finish();
                        } else {
                            Toast.makeText(WisdomApplication.getInstance(),
                                    "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Evaluations have no score page; after a successful save the activity just
                // closes.
                case Vars.TEACHEREVALUATING_SAVE_REQUEST:
                    if (msg.arg2 != 0) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(),
                                errorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WisdomApplication.getInstance(),
                                "提交成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void checkQuestion() {
        // Counts answers across all groups of mPaperQuestionMap; a composite question counts once.
        int completedQuestionCount = getAnswerCount();
        // The unanswered figure uses getAnswerCount. With 10 questions and 6 answered it reports
        // 4 unanswered.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(WorkDoActivity.this, Html.fromHtml("<font color=\"" + mMainColor + "\">休息一下</font><br><br>"
                + "共" + mTotalCount + "道题" + "还有" + (mTotalCount - completedQuestionCount) + "道未答"), "重新开始",
                "继续答题");
        dialog.setConfirmButtonTextColor(R.color.gray);
        dialog.setCancelButtonTextColor(R.color.main_color);
        // Not cancelable, so the user must choose between restarting and going on.
        dialog.setCancelable(false);
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting reloads the paper from the server, and initOtsData resets the clock
                // to zero when the new data arrives.
                initData(); // 重新开始
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 继续答题
                // Moving the base back by the saved time makes the display continue from where it
                // stopped; 60000 ms shows 01:00 again.
                mTimeChronometer.setBase(SystemClock.elapsedRealtime() - mLastTime); // 当前时间的基准减去逝去的时间
                mTimeChronometer.start();
                mLastTime = 0;
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取当前试卷一共答了的题目数
     *
     * @return 当前试卷答了的题目数
     */
    private int getAnswerCount() {
        // Must run after initOtsData has built mPaperQuestionMap. Returns a count of questions,
        // not options: a multiple choice with three checked options still adds one.
        Iterator<Integer> iterator = mPaperQuestionMap.keySet().iterator();
        int completedQuestionCount = 0;
        while (iterator.hasNext()) {
            int key = iterator.next();
            List<PaperQuestionEntity> questionEntityList = mPaperQuestionMap.get(key);
            // Choice and judgement questions count once when any option is checked; other types are
            // checked by isQuestionAnswered.
            for (PaperQuestionEntity questionEntity : questionEntityList) {
                if (key == QuestionTypeEnum.SingleSelection.getValue()
                        || key == QuestionTypeEnum.MultiSelection.getValue()
                        || key == QuestionTypeEnum.Judgement.getValue()) {
                    List<PaperOptionEntity> optionEntityList = questionEntity.getOptions();
                    for (PaperOptionEntity optionEntity : optionEntityList) {
                        if (optionEntity.isChecked()) {
                            completedQuestionCount++;
                            break;
                        }
                    }
                } else if (isQuestionAnswered(questionEntity)) {
                    completedQuestionCount++;
                }
            }
        }
        return completedQuestionCount;
    }

    /**
     * Static and recursive: a composite is answered when any of its sub-questions is. Types not
     * listed below, and a blank filling with no answer map, count as unanswered.
     */
    static boolean isQuestionAnswered(PaperQuestionEntity questionEntity) {
        int type = questionEntity.getQuestionType();
        if (type == QuestionTypeEnum.BlankFilling.getValue()) {
            HashMap<Integer, String> blankAnswer = questionEntity.getUserBlankFillingAnswer();
            if (blankAnswer != null) {
                // One non-empty blank is enough; blanks {1:"", 2:"x"} count as answered.
                for (String value : blankAnswer.values()) {
                    if (StringUtil.isNotEmpty(value)) {
                        return true;
                    }
                }
            }
        } else if (type == QuestionTypeEnum.EssayQuestion.getValue()) {
            return StringUtil.isNotEmpty(questionEntity.getUserShortAnswer());
        } else if (type == QuestionTypeEnum.Composite.getValue()) {
            for (PaperQuestionEntity subQuestion : questionEntity.getsubquestionList()) {
                if (isQuestionAnswered(subQuestion)) {
                    return true;
                }
            }
        } else if (type == QuestionTypeEnum.SingleSelection.getValue()
                || type == QuestionTypeEnum.MultiSelection.getValue()
                || type == QuestionTypeEnum.Judgement.getValue()) {
            for (PaperOptionEntity optionEntity : questionEntity.getOptions()) {
                if (optionEntity.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取试卷选中答案的Json格式字符串
     *
     * @return
     */
    private String getpaperAnswerResultJsonString() {
        // TEST and evaluation send a bare JSON array of answers; course activity papers wrap the
        // exam answer list in an object under questionAnswerList.
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            return GsonUtils.toJson(getExamQuestionAnswerList());
        } else if (mStudyType == InteractionActivityTypeEnum.Evaluating.getValue()) {
            return GsonUtils.toJson(getEvalQuestionAnswerList());
        } else {
            Map<String, List<OtsQuestionAnswer>> map = new HashMap<>();
            map.put("questionAnswerList", getExamQuestionAnswerList());
            return GsonUtils.toJson(map);
        }

    }

    /**
     * 获取选中的答案
     *
     * @return 选中的答案
     */
    private List<OtsQuestionAnswer> getQuestionAnswerList() {
        // Covers only single choice, multiple choice and judgement groups. The helpers always
        // return an object, so every such question yields an entry, and unanswered ones carry no
        // content.
        List<OtsQuestionAnswer> alreadyQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
        Iterator<Integer> iterator = mPaperQuestionMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            List<PaperQuestionEntity> questionEntityList = mPaperQuestionMap.get(key);
            OtsQuestionAnswer otsQuestionAnswer = null;
            if (key == QuestionTypeEnum.SingleSelection.getValue()
                    || key == QuestionTypeEnum.MultiSelection.getValue()
                    || key == QuestionTypeEnum.Judgement.getValue()) {
                for (PaperQuestionEntity questionEntity : questionEntityList) {
                    if (key == QuestionTypeEnum.MultiSelection.getValue()) {
                        otsQuestionAnswer = getMultiSelectionAnswer(questionEntity);
                        otsQuestionAnswer.setQuestionId(questionEntity.getQuestionId());
                    } else if (key == QuestionTypeEnum.SingleSelection.getValue() ||
                            key == QuestionTypeEnum.Judgement.getValue()) {

                        otsQuestionAnswer = getSingleSelectionAnswer(questionEntity);
                        otsQuestionAnswer.setQuestionId(questionEntity.getQuestionId());
                    }


                    if (otsQuestionAnswer != null) {
                        alreadyQuestionAnswerList.add(otsQuestionAnswer);
                    }
                }
            }
        }
        return alreadyQuestionAnswerList;

    }

    /**
     * 获取当前标准考试题答案列表
     *
     * @return
     */
    private List<OtsQuestionAnswer> getExamQuestionAnswerList() {
        // Walks the questions in paper order and keeps only answers that have content. Example: a
        // single choice with nothing checked is skipped, while a checked one is added with its
        // question id.
        List<OtsQuestionAnswer> alreadyQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
        OtsQuestionAnswer alreadyQuestionAnswer = null;
        for (PaperQuestionEntity questionEntity : mPaperQuestionList) {
            alreadyQuestionAnswer = null;
            // For a composite, only choice and judgement sub-questions are collected, and the
            // composite itself is added only when isC shows that at least one sub-question was
            // answered.
            if (questionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                //复合题
                OtsQuestionAnswer compositeAlreadyQuestionAnswer = new OtsQuestionAnswer();
                compositeAlreadyQuestionAnswer.setQuestionId(questionEntity.getQuestionId());
                List<PaperQuestionEntity> paperQuestionEntityList = questionEntity.getsubquestionList();
                List<OtsQuestionAnswer> otsQuestionAnswerList = new ArrayList<>();
                OtsQuestionAnswer otsQuestionAnswer = null;
                boolean isC = false;
                for (int i = 0; i < paperQuestionEntityList.size(); i++) {
                    otsQuestionAnswer = null;
                    PaperQuestionEntity paperQuestionEntity = paperQuestionEntityList.get(i);
                    if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                        otsQuestionAnswer = getSingleSelectionAnswer(paperQuestionEntity);
                    } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                        otsQuestionAnswer = getMultiSelectionAnswer(paperQuestionEntity);
                    }
                    // Sub-question ids are set only on the answers that are kept.
                    if (otsQuestionAnswer != null && !StringUtil.isEmpty(otsQuestionAnswer.getContent())) {
                        otsQuestionAnswer.setQuestionId(paperQuestionEntity.getQuestionId());
                        otsQuestionAnswerList.add(otsQuestionAnswer);
                        isC = true;
                    }
                }
                // The sub-answers go into the subQuestionAnswerList of one entry that carries the
                // composite's own id and has no content of its own.
                if (isC) {
                    compositeAlreadyQuestionAnswer.setSubQuestionAnswerList(otsQuestionAnswerList);
                    alreadyQuestionAnswerList.add(compositeAlreadyQuestionAnswer);
                }

            } else {
                //普通题
                if (questionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    //多选
                    alreadyQuestionAnswer = getMultiSelectionAnswer(questionEntity);
                } else if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || questionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    //判断、单选
                    alreadyQuestionAnswer = getSingleSelectionAnswer(questionEntity);
                } else if (questionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                    //填空
                    alreadyQuestionAnswer = getBlankFillingAnswer(questionEntity);
                } else if (questionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                    //简答
                    alreadyQuestionAnswer = getEssayQuestionAnswer(questionEntity);
                }
                // Unlike the choice helpers, the blank filling and essay helpers set content even
                // when nothing was entered.
                if (alreadyQuestionAnswer != null && !StringUtil.isEmpty(alreadyQuestionAnswer.getContent())) {
                    alreadyQuestionAnswer.setQuestionId(questionEntity.getQuestionId());
                    alreadyQuestionAnswerList.add(alreadyQuestionAnswer);
                }
            }

        }
        return alreadyQuestionAnswerList;
    }

    /**
     * 获取多选题答案
     *
     * @param questionEntity
     * @return
     */
    private OtsQuestionAnswer getMultiSelectionAnswer(PaperQuestionEntity questionEntity) {

        // Collects the number of every checked option as text; options 1 and 3 checked give
        // content {"idList":["1","3"]}. Right is 1 when isRight is set and 2 otherwise, so it
        // depends on an earlier computePaperCurrentScore. With nothing checked, content and right
        // stay unset.
        OtsQuestionAnswer alreadyQuestionAnswer = new OtsQuestionAnswer();
        List<String> checkedOptionIds = new ArrayList<String>();
        for (int j = 0; j < questionEntity.getOptions().size(); j++) {
            PaperOptionEntity paperOptionEntity = questionEntity.getOptions().get(j);
            if (paperOptionEntity.isChecked()) {
                checkedOptionIds.add(String.valueOf(paperOptionEntity.getNumber()));
            }
        }
        if (!checkedOptionIds.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("idList", checkedOptionIds);
            alreadyQuestionAnswer.setContent(GsonUtils.toJson(map));
            alreadyQuestionAnswer.setRight(questionEntity.isRight() ? 1 : 2);
        }

        return alreadyQuestionAnswer;
    }

    /**
     * 获取单选、判断 题答案
     *
     * @param questionEntity
     * @return
     */
    private OtsQuestionAnswer getSingleSelectionAnswer(PaperQuestionEntity questionEntity) {

        // If more than one option is checked, the last one in list order wins; option 2 checked
        // gives {"id":"2"}. Content stays unset when none is checked.
        OtsQuestionAnswer alreadyQuestionAnswer = new OtsQuestionAnswer();
        String checkedOptionId = "";
        for (int j = 0; j < questionEntity.getOptions().size(); j++) {
            PaperOptionEntity paperOptionEntity = questionEntity.getOptions().get(j);
            if (paperOptionEntity.isChecked()) {
                checkedOptionId = String.valueOf(paperOptionEntity.getNumber());
            }
        }
        if (StringUtil.isNotEmpty(checkedOptionId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", checkedOptionId);
            alreadyQuestionAnswer.setContent(GsonUtils.toJson(map));
            alreadyQuestionAnswer.setRight(questionEntity.isRight() ? 1 : 2);
        }

        return alreadyQuestionAnswer;
    }

    /**
     * 获取填空 题答案
     *
     * @param questionEntity
     * @return
     */
    private OtsQuestionAnswer getBlankFillingAnswer(PaperQuestionEntity questionEntity) {

        // Turns each blank index and text into an id/content pair; {1:"a"} gives
        // {"pairList":[{"id":"1","content":"a"}]}. Pair order is the HashMap's iteration order.
        // Content and right are set even when no blank is filled.
        OtsQuestionAnswer alreadyQuestionAnswer = new OtsQuestionAnswer();
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        List<HashMap<String, String>> pairList = new ArrayList<HashMap<String, String>>();
        // 填空题的选中答案
        HashMap<Integer, String> mUserBlankFillingAnswer = questionEntity.getUserBlankFillingAnswer();
        if (mUserBlankFillingAnswer != null && !mUserBlankFillingAnswer.isEmpty()) {
            // 遍历hashMap
            for (HashMap.Entry<Integer, String> entry : mUserBlankFillingAnswer.entrySet()) {
                // map key value
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("id", entry.getKey() + "");
                hashMap.put("content", entry.getValue());
                pairList.add(hashMap);
            }
        }
        contentMap.put("pairList", pairList);
        alreadyQuestionAnswer.setContent(GsonUtils.toJson(contentMap));
        alreadyQuestionAnswer.setRight(questionEntity.isRight() ? 1 : 2);
        return alreadyQuestionAnswer;
    }

    /**
     * 获取简答 题答案
     *
     * @param questionEntity
     * @return
     */
    private OtsQuestionAnswer getEssayQuestionAnswer(PaperQuestionEntity questionEntity) {

        // Wraps the typed text under content. computePaperCurrentScore sets isRight false for
        // essays, so right is 2 after scoring.
        OtsQuestionAnswer alreadyQuestionAnswer = new OtsQuestionAnswer();
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("content", questionEntity.getUserShortAnswer());
        alreadyQuestionAnswer.setContent(GsonUtils.toJson(contentMap));
        alreadyQuestionAnswer.setRight(questionEntity.isRight() ? 1 : 2);

        return alreadyQuestionAnswer;
    }

    /**
     * 获取老师评教的题目
     */
    private List<OtsQuestionAnswer> getEvalQuestionAnswerList() {
        // Builds one entry per question in paper order, answered or not. Single choice carries the
        // first checked option's id and its score cut to an int; essays carry the raw text, not a
        // JSON object; other types carry only the question id.
        List<OtsQuestionAnswer> alreadyQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
        OtsQuestionAnswer alreadyQuestionAnswer = null;
        for (PaperQuestionEntity questionEntity : mPaperQuestionList) {
            alreadyQuestionAnswer = new OtsQuestionAnswer();
            //单选
            if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()) {
                for (int k = 0; k < questionEntity.getOptions().size(); k++) {
                    PaperOptionEntity optionEntity = questionEntity.getOptions().get(k);
                    if (optionEntity.isChecked()) {
                        alreadyQuestionAnswer.setOptionId(optionEntity.getOptionId());
                        alreadyQuestionAnswer.setScore((int) optionEntity.getScore());
                        break;
                    }
                }
            } else if (questionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                // 简答题
                alreadyQuestionAnswer.setContent(questionEntity.getUserShortAnswer());
            }

            alreadyQuestionAnswer.setQuestionId(questionEntity.getQuestionId());
            alreadyQuestionAnswerList.add(alreadyQuestionAnswer);
        }
        return alreadyQuestionAnswerList;
    }

    /**
     * 初始化OTS数据
     */
    private void initOtsData() {
        // Conversion runs on a worker thread and the UI changes are posted back. An exception in
        // the conversion or grouping shows the empty layout instead of pages.
        appContext.executeThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<PaperQuestionEntity> paperQuestionList;
                    // The source depends on the mode: the TEST list, the evaluation entity, or the
                    // paper inside mOtsData.
                    if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
                        paperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert.otsDataConvert2List(mTestList);
                    } else if (mStudyType == InteractionActivityTypeEnum.Evaluating.getValue()) {
                        paperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert.evaluateDataConvert2List(mTeacherEvaluatingEntity);

                    } else {
                        paperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert.otsDataConvert2List(mOtsData.getPaper());

                    }
                    //根据OTS返回的数据按类型归类
                    mPaperQuestionMap = getSplitPaperQuestionEntityList(paperQuestionList);
                    mPaperQuestionMapForName = getSplitPaperQuestionEntityListForName(paperQuestionList);
                    //符合考试规则的试卷，才做领域分割
                    if (mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE) {
                        // Built only for exam-type papers; otherwise mExamPaperQuestionMap keeps
                        // its earlier value, which the exam popup and WorkDoScoreActivity use.
                        mExamPaperQuestionMap = OtsUtils.getExamSplitPaperQuestionEntityList(paperQuestionList);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is published on the UI thread, while the grouped maps above
                            // were assigned on the worker thread.
                            mPaperQuestionList = paperQuestionList;
                            LoadingProgressDialog.cancelLoadingDialog();
                            // 没有试题
                            if (mPaperQuestionList == null || mPaperQuestionList.isEmpty()) {
                                // With no questions, the controls that need a question are
                                // disabled and the empty layout is shown.
                                mTimeChronometer.setClickable(false);
                                mFontSizeBtn.setClickable(false);
                                mTestJudgeBtn.setClickable(false);
                                mContentParent.setVisibility(View.GONE);
                                mNoDataParent.setVisibility(View.VISIBLE);
                                showNoDataLayout("没有试题信息");
                            } else {
                                mTimeChronometer.setClickable(true);
                                mFontSizeBtn.setClickable(true);
                                mTestJudgeBtn.setClickable(true);
                                mContentParent.setVisibility(View.VISIBLE);
                                mNoDataParent.setVisibility(View.GONE);
                                // Page count used by the labels and the submit bar; the
                                // sub-questions of composites are not counted here.
                                mTotalCount = mPaperQuestionList.size();
                                mFragments = new ArrayList<WorkDoBaseFragment>(mTotalCount);
                                // Each entity gets its page index, which is used to move to the
                                // next page, and each fragment slot starts as null until getItem
                                // fills it.
                                for (int i = 0; i < mTotalCount; i++) {
                                    mPaperQuestionList.get(i).setIndex(i);
                                    mFragments.add(null);
                                }
                                // Dropped so the next tap builds an exam popup around the new
                                // mExamPaperQuestionMap.
                                mAnswerSheetExamPopupWindow = null;
                                // A new adapter is set because mFragments was just replaced with
                                // empty slots.
                                mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                                mViewPager.setAdapter(mQuestionPagerAdapter);
                                PaperQuestionEntity mTestQuestionEntity = mPaperQuestionList.get(0);
                                mQuestionType.setText(mTestQuestionEntity.getQuestionTypeName());
                                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">1</font>/" + mTotalCount));

                                // Evaluations are untimed: the chronometer shows the course name
                                // and cannot be used to pause.
                                if (mStudyType == InteractionActivityTypeEnum.Evaluating.getValue()) {
                                    mTimeChronometer.setText(mTeacherEvaluatingEntity.getCourseName());
                                    mTimeChronometer.setClickable(false);
                                } else {
                                    // Timing starts from zero on every load, a restart included.
                                    mTimeChronometer.setBase(SystemClock.elapsedRealtime());
                                    mTimeChronometer.start();
                                }

                                resetSubmitBtnVisible();
                            }
                        }
                    });
                } catch (Exception e) {
                    // The catch covers only the conversion and grouping; errors inside the posted
                    // UI block are not caught here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTimeChronometer.setClickable(false);
                            mFontSizeBtn.setClickable(false);
                            mIvAnswerSheet.setClickable(false);
                            showNoDataLayout("没有试题信息");
                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转到分数页面
     *
     * @param submitWorkDataEntity
     */
    private void startScoreActivity(SubmitWorkDataEntity submitWorkDataEntity) {
        Intent intent;
        //根据当前模块类型，打开对应的分数页面
        if (mStudyType != InteractionActivityTypeEnum.TEST.getValue()) {
            // Modes other than TEST open TestScoreActivity with the type-name groups; TEST opens
            // WorkDoScoreActivity with the exam domain groups and the full list.
            intent = new Intent(WorkDoActivity.this, TestScoreActivity.class);
            intent.putExtra("questionMap", GsonUtils.toJson(mPaperQuestionMapForName));
            intent.putExtra("time", mTimeChronometer.getText().toString());
            // Forwards the score extra given to this activity, defaulting to 0.
            intent.putExtra("score", getIntent().getIntExtra("score", 0));
            intent.putExtra("courseVersionId", mCourseVersionId);
            intent.putExtra("courseActivityId", mCourseActivityId);
        } else {
            intent = new Intent(WorkDoActivity.this, WorkDoScoreActivity.class);
            intent.putExtra("questionMap", GsonUtils.toJson(mExamPaperQuestionMap));
            intent.putExtra("paperQuestionList", mPaperQuestionList);
        }


        // The counts and score come from the computePaperCurrentScore call made during submission.
        intent.putExtra("isContainUserAnswer", true);
        intent.putExtra("currentScore", mCurrentScore);
        intent.putExtra("totalCount", mTotalCount);
        // mTotalCount counts pages, while mALLTotalCount counts each composite sub-question
        // separately.
        intent.putExtra("allTotalCount", mALLTotalCount);
        intent.putExtra("rightTotalCount", mRightTotalCount);
        intent.putExtra("studyType", mStudyType);
        startActivity(intent);
    }

    /**
     * 对试题按题目类型进行分组
     *
     * @param questionEntityList
     * @return
     */
    private HashMap<Integer, List<PaperQuestionEntity>> getSplitPaperQuestionEntityList(List<PaperQuestionEntity> questionEntityList) {
        // A LinkedHashMap keeps the groups in the order their type first appears: types [1,3,1,2]
        // give {1:[q0,q2], 3:[q1], 2:[q3]}. Null or empty input gives an empty map.
        HashMap<Integer, List<PaperQuestionEntity>> splitQuestionEntityList = new LinkedHashMap<Integer, List<PaperQuestionEntity>>();
        // 试题列表为空
        if (questionEntityList == null || questionEntityList.size() <= 0) {
            return splitQuestionEntityList;
        }
        for (int i = 0; i < questionEntityList.size(); i++) {
            PaperQuestionEntity questionEntity = questionEntityList.get(i);
            Integer questionType = questionEntity.getQuestionType();
            if (splitQuestionEntityList.containsKey(questionType)) {
                splitQuestionEntityList.get(questionType).add(questionEntity);
            } else {
                List<PaperQuestionEntity> listQuestionEntity = new ArrayList<PaperQuestionEntity>();
                listQuestionEntity.add(questionEntity);
                splitQuestionEntityList.put(questionType, listQuestionEntity);
            }
        }
        return splitQuestionEntityList;
    }

    /**
     * 对试题按题目类型进行分组 key为题目类型名称
     *
     * @param questionEntityList
     * @return
     */
    private LinkedHashMap<String, List<PaperQuestionEntity>> getSplitPaperQuestionEntityListForName(List<PaperQuestionEntity> questionEntityList) {
        // Same grouping keyed by type name; questions with equal names share a group even if their
        // type numbers differ.
        LinkedHashMap<String, List<PaperQuestionEntity>> splitQuestionEntityList = new LinkedHashMap<String, List<PaperQuestionEntity>>();
        // 试题列表为空
        if (questionEntityList == null || questionEntityList.size() <= 0) {
            return splitQuestionEntityList;
        }
        for (int i = 0; i < questionEntityList.size(); i++) {
            PaperQuestionEntity questionEntity = questionEntityList.get(i);
            String questionTypeName = questionEntity.getQuestionTypeName();
            if (splitQuestionEntityList.containsKey(questionTypeName)) {
                splitQuestionEntityList.get(questionTypeName).add(questionEntity);
            } else {
                List<PaperQuestionEntity> listQuestionEntity = new ArrayList<PaperQuestionEntity>();
                listQuestionEntity.add(questionEntity);
                splitQuestionEntityList.put(questionTypeName, listQuestionEntity);
            }
        }
        return splitQuestionEntityList;
    }

    // 计算当前分数
    private void computePaperCurrentScore() {

        // Resets all three totals first, so calling it again gives the same result instead of
        // adding to it. An empty or missing list leaves them at 0.
        mCurrentScore = 0;
        mRightTotalCount = 0;
        mALLTotalCount = 0;

        if ((mPaperQuestionList == null) || mPaperQuestionList.isEmpty()) {
            return;
        }
        int total = mPaperQuestionList.size();
        // Evaluations are not marked right or wrong: the score is the sum of the scores of the
        // checked single choice options.
        if (mStudyType == InteractionActivityTypeEnum.Evaluating.getValue()) {
            //获取老师评教的分数总和
            for (int i = 0; i < total; i++) {

                PaperQuestionEntity questionEntity = mPaperQuestionList.get(i);
                //单选
                if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()) {
                    for (int j = 0; j < questionEntity.getOptions().size(); j++) {
                        PaperOptionEntity paperOptionEntity = questionEntity.getOptions().get(j);
                        if (paperOptionEntity.isChecked()) {
                            mCurrentScore = mCurrentScore + paperOptionEntity.getScore();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < total; i++) {

                boolean isTrue = false;
                PaperQuestionEntity questionEntity = mPaperQuestionList.get(i);
                // For a composite, each choice or judgement sub-question is scored on its own, and
                // every sub-question of any type adds to mALLTotalCount. Example: a 5-point single
                // choice right, a 5-point single choice wrong, and a composite with two right
                // 2-point choices and one essay give score 9, 3 right and 5 in all.
                if (questionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                    //复合题
                    int size = questionEntity.getsubquestionList().size();
                    for (int k = 0; k < size; k++) {
                        PaperQuestionEntity paperQuestionEntity = questionEntity.getsubquestionList().get(k);
                        if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                                || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()
                                || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                            if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                                // 判断
                                isTrue = OtsUtils.computeJudgementIsRight(paperQuestionEntity);
                            } else {
                                // 选择题
                                isTrue = OtsUtils.computeSelectionIsRight(paperQuestionEntity);
                            }
                            paperQuestionEntity.setIsRight(isTrue); //设置选项正确与否
                            if (isTrue) {
                                mRightTotalCount++;
                                mCurrentScore += paperQuestionEntity.getScore();
                            }
                        }
                        mALLTotalCount++;
                    }
                } else {
                    //普通题
                    if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || questionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {

                        isTrue = OtsUtils.computeSelectionIsRight(questionEntity);


                    } else if (questionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {

                        // 判断
                        isTrue = OtsUtils.computeJudgementIsRight(questionEntity);

                    } else if (questionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                        // 填空
                        isTrue = OtsUtils.computeBlankFillingIsRight(questionEntity);
                    }
                    // Essays and other types not listed above reach here with isTrue false, so
                    // they are marked wrong and add nothing to the score.
                    questionEntity.setIsRight(isTrue); //设置选项正确与否
                    if (isTrue) {
                        ++mRightTotalCount;
                        mCurrentScore = mCurrentScore + questionEntity.getScore();
                    }
                    ++mALLTotalCount;
                }
            }
        }

    }

    /**
     * 必答题未填检测
     *
     * @return true，表示完成所有必答题，false表示还有必答题没答
     */
    public boolean requiredItemCheck() {
        // Checks the stored choice answer text rather than the option flags. A required question
        // left empty makes the result false, and an optional one adds to mNoAnswerCount. The loop
        // always finishes, so the count covers all questions. Example: a required empty essay and
        // two optional empty choices give false and a count of 2.
        mNoAnswerCount = 0;
        boolean isFinish = true;
        for (int i = 0; i < mPaperQuestionList.size(); i++) {
            PaperQuestionEntity questionEntity = mPaperQuestionList.get(i);
            // Required is the value 1; any other value is treated as optional.
            if (questionEntity.getRequired() == 1) {
                if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()) {
                    //单选
                    if (StringUtil.isEmpty(questionEntity.getUserChoiceAnswer())) {
                        isFinish = false;
                    }
                } else if (questionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                    //简答
                    if (StringUtil.isEmpty(questionEntity.getUserShortAnswer())) {
                        isFinish = false;
                    }
                }
            } else {
                if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()) {
                    //单选
                    if (StringUtil.isEmpty(questionEntity.getUserChoiceAnswer())) {
                        mNoAnswerCount++;
                    }
                } else if (questionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                    //简答
                    if (StringUtil.isEmpty(questionEntity.getUserShortAnswer())) {
                        mNoAnswerCount++;
                    }
                }
            }
        }
        return isFinish;
    }

    /**
     * 已经做了的答案个数
     *
     * @return
     */
    private int getAlreadyAnswerCount() {
        // Counts answered single choice and essay questions and keeps the result in
        // mAlreadyAnswerCount.
        mAlreadyAnswerCount = 0;
        for (int i = 0; i < mPaperQuestionList.size(); i++) {
            PaperQuestionEntity questionEntity = mPaperQuestionList.get(i);
            if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()) {

                if (StringUtil.isNotEmpty(questionEntity.getUserChoiceAnswer())) {
                    mAlreadyAnswerCount++;
                }
            } else if (questionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {

                if (StringUtil.isNotEmpty(questionEntity.getUserShortAnswer())) {
                    mAlreadyAnswerCount++;
                }
            }
        }
        return mAlreadyAnswerCount;
    }

    /**
     * 弹出对话框，提示评教未作答
     */
    private void showNoAnswerDialog() {
        // Shown when no evaluation question was answered; it only informs and closes.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, getResources().getString(R.string.evaluate_no_answer));
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setConfirmButtonBackground(R.drawable.btn_blue_bg);
        dialog.setCancelButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonBackground(R.drawable.btn_blue_bg);
        dialog.setButton1Txt("确定");
        dialog.showSingleSureBtnDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        }, true);
    }

    /**
     * 弹出评教，因为必答题未完成，提交失效
     */
    private void showEvalNoFinishDialog() {
        // Shown when a required evaluation question is empty; submission stays blocked.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, getResources().getString(R.string.evaluate_required_no_finish_check));
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setConfirmButtonBackground(R.drawable.btn_blue_bg);
        dialog.setCancelButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonBackground(R.drawable.btn_blue_bg);
        dialog.setButton1Txt("确定");
        dialog.showSingleSureBtnDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        }, true);
    }

    /**
     * 弹出评教，提示还有未答的非必答题，可继续答题或直接提交
     */
    private void showEvalNoAnswerDialog() {
        // The message is formatted with the total question count and the optional unanswered count
        // from requiredItemCheck.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this,
                String.format(getString(R.string.evaluate_no_answer_check), mPaperQuestionList.size(), mNoAnswerCount),
                "继续答题",
                "提交");
        dialog.setConfirmButtonTextColor(R.color.gray);
        dialog.setConfirmButtonBackground(R.drawable.btn_white_normal_shape);
        dialog.setCancelButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonBackground(R.drawable.btn_blue_bg);

        // The first listener belongs to 继续答题 and only closes; the second, 提交, sends the evaluation
        // anyway.
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 提交

                // Sends the same parameters as the evaluation branch of submitQuestion;
                // mCurrentScore was computed there before this dialog was shown.
                final Map<String, String> params = new HashMap<String, String>();
                params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
                params.put("taskId", mTeacherEvaluatingEntity.getTaskId());
                params.put("paperId", mTeacherEvaluatingEntity.getPaperId());
                params.put("score", String.valueOf((int) mCurrentScore));
                params.put("content", getpaperAnswerResultJsonString());

                WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_SAVE_URI, "1.0",
                        params,
                        handler, Vars.TEACHEREVALUATING_SAVE_REQUEST, CommonEntity.class);

            }
        });
    }


    // Fragment适配器
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter implements WorkDoBaseFragment.OnOptionCheckChangeListener {

        /**
         * Pages come from mPaperQuestionList and their fragments are cached in mFragments, so a
         * page revisited after being destroyed gets back the same fragment instance.
         */
        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero until initOtsData has published a list.
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }

        @Override
        public Fragment getItem(int position) {
            WorkDoBaseFragment mCurrentFragment = mFragments.get(position);
            PaperQuestionEntity mTestQuestionEntity = mPaperQuestionList.get(position);
            // Creates the fragment only when the slot is empty, choosing its class by question
            // type.
            if (mCurrentFragment == null) {
                // 单选、多选
                if (mTestQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                        || mTestQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    mCurrentFragment = ChoiceQuestionFragment.newInstance(mTestQuestionEntity, mCurrentFontSize, false);
                    // Choice and judgement pages report option changes to onOptionCheckChange
                    // below.
                    mCurrentFragment.addOnOptionCheckChangeListener(this);
                } else if (mTestQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) { // 判断
                    mCurrentFragment = JudgeQuestionFragment.newInstance(mTestQuestionEntity, mCurrentFontSize);
                    mCurrentFragment.addOnOptionCheckChangeListener(this);
                } else if (mTestQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) { // 简答
                    mCurrentFragment = EssayQuestionFragment.newInstance(mTestQuestionEntity, mCurrentFontSize);
                } else if (mTestQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) { // 复合（分录）
                    mCurrentFragment = CompositeQuestionFragment.newInstance(mTestQuestionEntity, mCurrentFontSize);
                    ((CompositeQuestionFragment) mCurrentFragment).setOnPageChangeListener(new CompositeQuestionFragment.OnPageChangeListener() {
                        @Override
                        public void OnPageOver(PaperQuestionEntity entity, PaperQuestionEntity nextEntity, int count) {
                            // When the last sub-question of a composite is done, moves to the next
                            // top-level page unless this is the last one.
                            if (entity.getIndex() < mFragments.size() - 1)
                                mViewPager.setCurrentItem(entity.getIndex() + 1);
                        }

                        @Override
                        public void OnPageChange(PaperQuestionEntity entity, PaperQuestionEntity nextEntity, int count) {
                        }
                    });
                } else if (mTestQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                    mCurrentFragment = BlankFillingFragment.newInstance(mTestQuestionEntity, mCurrentFontSize);
                }
                // A type not covered above leaves null, which is stored and returned as the page.
                mFragments.set(position, mCurrentFragment);
            }

            return mCurrentFragment;
        }

        @Override
        public void onOptionCheckChange(PaperQuestionEntity questionEntity, int position) {
            // Single choice and judgement advance to the next page once answered; multiple choice
            // stays so that more options can be picked.
            if (questionEntity.getIndex() >= mFragments.size())
                return;

            if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                    || questionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                mViewPager.setCurrentItem(questionEntity.getIndex() + 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from TestJudgeActivity closes this page as well.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
        // 1002 asks to jump back to a question; without an index extra it goes to the first page.
        if (requestCode == 1001 && resultCode == 1002) {
            int index = data.getIntExtra("index", 0);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity closes only through the dialog or,
        // for an answered evaluation, through finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果模块类型为老师评教，单独处理
            if (mStudyType != InteractionActivityTypeEnum.Evaluating.getValue()) {
                backDialog("确定要退出练习?");
                return true;
            } else {
                //如果点击当前评教的退出键，评教已做完，则直接返回，未作完，则弹出提示框
                if (mTeacherEvaluatingEntity.getAnswerState() == BooleanEnum.True.getValue()) {
                    finish();
                } else {
                    backDialog("确定要退出评教?");
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
