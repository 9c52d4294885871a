/*
 * Runs one quiz or exam paper session. It reads ids from the launching Intent and, for test papers
 * without a resource package id, first fetches an assessment id that then stands in for it. It
 * loads the paper, flattens it on a worker thread into mPaperQuestionList (one entry per ViewPager
 * page) and groups it by question type into mPaperQuestionMap. Question fragments are created
 * lazily into mFragments, whose slots match the list's page indexes. A chronometer times the
 * attempt, and popups offer an answer sheet and font sizes. On submit, a local score is computed
 * into shared counters, answers are serialized to JSON and posted, and the score screen is opened.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.OtsQuestionAnswer;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.SubmitWorkDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.convert.OtsDataConvert;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * A single onClick handles the back button, both answer-sheet buttons, the font-size button, the
 * chronometer and the submit button, telling them apart by view id.
 */
public class WorkDoActivity2 extends SubFragmentActivity implements OnClickListener{
    
    /**
     * The three paper-type values are compared against the "testPaperType" Intent extra; 0, the
     * quiz value, is also the default when the extra is absent.
     */
    public static int EXAM_PAPER_TEST_PAPER_TYPE = 1; //考试试卷
    public static int OTS_PAPER_TEST_PAPER_TYPE = 0; //随堂测验试卷
    public static int ONLINE_TEST_PAPER_TYPE = 2; // 在线学习测验试卷
    
    /**
     * Log tag used by the assessment-id callbacks.
     */
    private static final String TAG = "WorkDoActivity";
    
    /**
     * 当前字体大小
     */
    private float mCurrentFontSize = 18;
    
    /**
     * 横向ViewPager
     */
    private ViewPager mViewPager;
    
    /**
     * ViewPager适配器
     * 
     */
    private QuestionPagerAdapter mQuestionPagerAdapter;
    
    /**
     * 题目Fragment集合
     */
    private List<WorkDoBaseFragment> mFragments;
    
    /**
     * 返回按钮
     */
    private ImageButton mWorkDoBackBtn;
    
    /**
     * 标题栏容器
     */
    private RelativeLayout mHeaderParent;
    
    /**
     * 答题时间器
     */
    private Chronometer mTimeChronometer;
    
    /**
     * 字体大小按钮
     */
    private TextView mFontSizeBtn;
    
    /**
     * 测试判题按钮
     */
    private TextView mTestJudgeBtn;
    
    /**
     * 题目分类
     */
    private TextView mQuestionType;
    
    /**
     * 答题卡按钮
     */
    private ImageButton mAnswerSheet;
    
    /**
     * 分页标记
     */
    private TextView mQuestionPage;
    
    /**
     * 各种题型集合
     */
    private HashMap<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;
    
    /**
     * 综合试卷各种题型集合
     */
    private LinkedHashMap<String, List<PaperQuestionEntity>> mExamPaperQuestionMap;
    
    /**
     * 时间记录(当点击标题栏OK按钮后，记录时间)
     */
    private long mLastTime;
    
    /**
     * 字体样式弹出窗口
     */
    private FontSizePopupWindow mFontSizePopupWindow;
    
    /**
     * 答题卡弹出窗口
     */
    private AnswerSheetPopupWindow mAnswerSheetPopupWindow;
    
    /**
     *  考试答题卡弹出窗口
     * 
     */
    private AnswerSheetExamPopupWindow mAnswerSheetExamPopupWindow;
    
    /**
     * 提交按钮
     */
    private Button mSubmitBtn;
    
    /**
     * 提交按钮外部布局
     */
    private LinearLayout mSubmitBtnLin;
    
    /**
     * 无数据容器
     */
    private LinearLayout mNoDataParent;
    
    /**
     * 内容容器
     */
    private RelativeLayout mContentParent;
    
    /**
     * 试卷数据
     */
    private OtsData mOtsData;
    
    /**
     * 主题颜色
     */
    private int mMainColor;
    
    /**
     * 是否在线学习测验
     */
    private boolean mOnlineTest;
    
    /**
     * 分页集合
     */
    private ArrayList<PaperQuestionEntity> mPaperQuestionList;
    
    /**
     * 考试ID\考试试卷ID
     */
    private String mExamId , mResourceId , mResourcePackageId , mCourseVersionId;
    
    /**
     * 名称
     */
    private String mName;
    
    /**
     * 试卷类型
     */
    private int mTestPaperType;
    
    /**
     * 是否需要先获取考核ID
     */
    private boolean mNeedAssessment = false;
    
    /**
     * 当前分页位置
     */
    private int mCurrentPage;
    
    /**
     * 所有题目的总数(题目分页总数)所有显示在答题卡上总数
     */
    private int mTotalCount;
    
    /**
     * 所有题目的总数
     */
    private int mALLTotalCount;
    
    /**
     * 总的对的题目数
     */
    private int mRightTotalCount;
    
    /**
     * 根布局
     */
    private View mRootView;
    
    /**
     * 考试答题卡按钮
     */
    private ImageView mIvAnswerSheet;
    
    /**
     * 当前总得分
     */
    private float mCurrentScore;
    
    /**
     * 内容视图
     */
    private View mContent;
    
    /**
     * 按下时X Y
     */
    private int mDownX, mDownY; 
    
    /**
     * 获取activity的高度
     */
    private int mScreenHeight;

    /**
     * 获取屏幕宽度
     */
    private int mScreenWidth; 
    
    /**
     * 是否滑动 或者点击
     */
    private boolean mClickormove = true;

    /**
     * 判断是否完成了测量
     */
    private boolean mHasMeasured = false; 
    
    /**
     * The order of the three init calls matters: initView finds mTestJudgeBtn and sets
     * mTestPaperType, initTestJudgeButton then attaches listeners to that button, and initData
     * needs mTestPaperType to decide whether an assessment id must be fetched first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in mRootView because both answer-sheet popups are shown
        // centred on it.
        mRootView = this.getLayoutInflater().inflate(R.layout.activity_work_do, null);
        this.setContentView(true, mRootView);
        
        // All four ids may be absent; getStringExtra then gives null, which StringUtil.isEmpty in
        // initData treats as a missing resource package id.
        mResourceId = getIntent().getStringExtra("resourceId");
        mResourcePackageId = getIntent().getStringExtra("resourcePackageId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mExamId = getIntent().getStringExtra("examId");
        mName=getIntent().getStringExtra("name");
        mMainColor = getResources().getColor(R.color.main_color);
        initView();
        //添加测试判定按钮
        initTestJudgeButton();
        initData();
    }
    /**
     * 添加测试判定按钮
     * 
     */
    private void initTestJudgeButton() {
        // The screen width and height read here are the drag bounds for the floating judge button;
        // the height is replaced by the content view's measured height once that is known.
        mContent = getWindow().findViewById(android.R.id.content);
        DisplayMetrics dm=getResources().getDisplayMetrics();
        mScreenWidth=dm.widthPixels;
        mScreenHeight= dm.heightPixels;
     // 通过OnPreDrawListener来动态观察Activity高度
        ViewTreeObserver viewTreeObserver = mContent.getViewTreeObserver();
        // The listener stays registered and runs before every draw, but mHasMeasured limits the
        // height update to the first pass; returning true lets each draw go ahead.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          // 在视图绘制之前执行
          @Override
          public boolean onPreDraw() {
              if (!mHasMeasured ) {
                  // 测量内容高度
                 mScreenHeight = mContent.getMeasuredHeight(); 
                 mHasMeasured  = true;
              }
            return true;
          }
        });
        
        // 触摸事件在关联的View内容上面进行的
        mTestJudgeBtn.setOnTouchListener(new View.OnTouchListener() {
            // lastX and lastY hold the raw pointer position from the previous event, so each
            // ACTION_MOVE shifts the button only by the distance moved since then.
            int lastX, lastY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 获取按下时X与Y的距离，为了和拖动时做对比，防止误差
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    
                    // The press position is also copied to mDownX and mDownY, so ACTION_UP can
                    // measure the whole gesture rather than the last step.
                    mDownX=lastX;
                    mDownY=lastY;
                    break;
                case MotionEvent.ACTION_UP:
                    int resultX=(int) (event.getRawX() - mDownX);//求位移
                    int resultY=(int) (event.getRawY() - mDownY);//求位移
                    // A gesture that moved more than 5 pixels on either axis counts as a drag. For
                    // example, a press at (100,200) released at (103,204) is a tap, but a release
                    // at (110,200) is a drag, and the click listener then does nothing.
                    if(Math.abs(resultX)>5||Math.abs(resultY)>5){
                        mClickormove=false;
                    }else{
                        mClickormove=true;
                    }
                    
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 获取拖动时当前X与Y的距离
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    // 获取拖动后的左，上，右，下的坐标
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    // 防止移出屏幕
                    if (left < 0) {

                        left = 0;
                        right = left+v.getWidth();
                    }

                    // Example: with a 1080-pixel screen and an 80-pixel-wide button, a computed
                    // left of 1050 gives right 1130, which is clamped to right 1080 and left 1000.
                    if (right > mScreenWidth) { 
                        right = mScreenWidth;
                        left = right-v.getWidth(); 
                    }

                    if (top < 0) {

                        top = 0;
                        bottom = top+v.getHeight();
                    }

                    // The bottom bound is mScreenHeight, which after the first pre-draw is the
                    // content view's measured height rather than the full display height.
                    if (bottom > mScreenHeight) {

                        bottom = mScreenHeight; 
                        top = bottom-v.getHeight();
                    }
                    
                    // 设置按钮的位置
                    v.layout(left, top, right, bottom);

                    // 重新获取当前的左下右上坐标，为了下次位移做对比
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;
                }

                // Returning false leaves the event to the view's own handling. That handling still
                // fires the click after ACTION_UP, by which point mClickormove has already been
                // set for this gesture.
                return false;
            }
        });
        
        mTestJudgeBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mClickormove) {
                    String time = mTimeChronometer.getText().toString();
                    // The score is computed first, so the extras below carry current values of
                    // mCurrentScore and mRightTotalCount.
                    computePaperCurrentScore();
                    Intent intent = new Intent(WorkDoActivity2.this, TestJudgeActivity.class);
                    intent.putExtra("questionMap", mPaperQuestionMap);
                    intent.putExtra("currentScore", mCurrentScore);
                    intent.putExtra("totalCount", mTotalCount);
                    intent.putExtra("rightTotalCount", mRightTotalCount);
                    intent.putExtra("time", time);
                    intent.putExtra("resourcePackageId", mResourcePackageId);
                    intent.putExtra("otsData", mOtsData);
                    intent.putExtra("courseVersionId", mCourseVersionId);
                    intent.putExtra("examId", mExamId);
                    // Request code 1001 is handled in onActivityResult: RESULT_OK closes this
                    // screen, and result 1002 jumps to the page given in its "index" extra.
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }
    /**
     * 初始化页面
     */
    private void initView() {
        // Finds the views and wires up listeners, and it also reads the paper type, so it must run
        // before initData.
        mHeaderParent = (RelativeLayout) findViewById(R.id.work_do_header_parent);
        mHeaderParent.setBackgroundResource(R.color.common_header_color);
        mWorkDoBackBtn = (ImageButton) findViewById(R.id.work_do_back_btn);
        mWorkDoBackBtn.setOnClickListener(this);
        
        mTimeChronometer = (Chronometer) findViewById(R.id.work_do_time_chronometer);
        mTimeChronometer.setOnClickListener(this);
        
        mFontSizeBtn = (TextView) findViewById(R.id.work_do_font_size_btn);
        mFontSizeBtn.setOnClickListener(this);
        
        // The judge button gets no listener here; initTestJudgeButton attaches both its touch and
        // click listeners.
        mTestJudgeBtn = (TextView) findViewById(R.id.work_do_test_judge_btn);
        
        mContentParent = (RelativeLayout) findViewById(R.id.work_do_content_parent);
        mNoDataParent = (LinearLayout) findViewById(R.id.work_do_no_data_parent);
        mQuestionType = (TextView) findViewById(R.id.work_do_question_type);
        mQuestionPage = (TextView) findViewById(R.id.work_do_question_page);
        mAnswerSheet = (ImageButton) findViewById(R.id.work_do_answer_sheet);
        mAnswerSheet.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.work_do_viewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page position is kept in mCurrentPage so resetSubmitBtnVisible can tell
                // whether the last page is showing.
                mCurrentPage = position;
                PaperQuestionEntity questionEntity = mPaperQuestionList.get(position);
                mQuestionType.setText(questionEntity.getQuestionTypeName());
                // The page counter is 1-based with the current number coloured: position 2 of a
                // 10-page paper shows "3/10".
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">" + (position + 1) + "</font>" + "/" + mTotalCount)); 
                
                resetSubmitBtnVisible();
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        mSubmitBtn = (Button) findViewById(R.id.work_do_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        
        mSubmitBtnLin = (LinearLayout) findViewById(R.id.work_do_submit_lin);
        
        // The paper type defaults to the quiz type when the Intent has no "testPaperType" extra.
        mTestPaperType = getIntent().getIntExtra("testPaperType", OTS_PAPER_TEST_PAPER_TYPE);
        // Exam papers hide the generic answer sheet and the judge button and use the exam answer
        // sheet instead. mIvAnswerSheet is only looked up and wired in this branch, so the
        // iv_answersheet branch in onClick can only run for exams.
        if(mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE){
            mAnswerSheet.setVisibility(View.GONE);
            mTestJudgeBtn.setVisibility(View.GONE);
            mIvAnswerSheet = (ImageView) findViewById(R.id.iv_answersheet);
            mIvAnswerSheet.setVisibility(View.VISIBLE);
            mIvAnswerSheet.setOnClickListener(this);
        }
        // Online learning tests keep the generic answer sheet but hide the judge button.
        if(mTestPaperType==ONLINE_TEST_PAPER_TYPE){
            mTestJudgeBtn.setVisibility(View.GONE);

        }
        
        
    }
    
    /**
     * 重设提交按钮是否可见
     */
    private void resetSubmitBtnVisible() {
        // The submit bar shows only on the last page. With mTotalCount 10 that is mCurrentPage 9;
        // before a paper loads, mTotalCount is 0, so it compares against -1 and stays hidden.
        mSubmitBtnLin.setVisibility(
                (mCurrentPage == (mTotalCount - 1) ? View.VISIBLE : View.GONE));
        
    }

    /**
     * Called from onCreate and again from the "restart" button in checkQuestion. After a first
     * pass through getAssessmentId, mResourcePackageId already holds the assessment id, so a
     * restart goes straight to loadData.
     */
    private void initData() {
        //资源包ID为空的随堂测验、在线学习测验，需先获取考核ID
        if (StringUtil.isEmpty(mResourcePackageId)&&(mTestPaperType == OTS_PAPER_TEST_PAPER_TYPE||mTestPaperType==ONLINE_TEST_PAPER_TYPE)) {
            mNeedAssessment = true;
            getAssessmentId();
        } else {
            loadData();
        }
    }

    /**
     * Requests the paper for the current resource and package ids and the signed-in user; the
     * reply arrives in handler as OTS_PAPER_REQUEST.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resourceId", mResourceId);
        params.put("resourcePackageId", mResourcePackageId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
        params.put("roleType", String.valueOf(UserManager.getInstance().getCurrentUser().getRoleCode()));
        
        // When an assessment id was fetched first, getAssessmentId has already shown the loading
        // dialog, so a second one is not opened.
        if(!mNeedAssessment){
            LoadingProgressDialog.showLoadingProgressDialog(WorkDoActivity2.this);
        }
        if(mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE){
            // Both paper families reply with the same code, Vars.OTS_PAPER_REQUEST, so one handler branch fills
            // mOtsData.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_EXAM_PAPER_URI, "1.0", params, handler, Vars.OTS_PAPER_REQUEST, OtsData.class);
        }else{
            // Quiz and online test papers share this endpoint; only exams use the exam paper
            // endpoint above.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_PAPER_URI, "1.0", params, handler, Vars.OTS_PAPER_REQUEST, OtsData.class);
        }
    }
    
    /**
     * The id checks are separate ifs, but each view has one id, so at most one branch acts per
     * click.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.work_do_back_btn) {
            backDialog();
        }
        if (view.getId() == R.id.work_do_answer_sheet) {
            // The popup is built on first open after each paper load, with the question map as it
            // is at that moment, and is reused until the paper is loaded again.
            if (mAnswerSheetPopupWindow == null) {
                mAnswerSheetPopupWindow = new AnswerSheetPopupWindow(this, mPaperQuestionMap);
                mAnswerSheetPopupWindow.setOnChildClickListener(new AnswerSheetPopupWindow.OnChildClickListener() {
                    
                    @Override
                    public void onItemClick(int page) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(page);
                        }
                    }
                });
                mAnswerSheetPopupWindow.setOnSubmitClickListener(new AnswerSheetPopupWindow.OnSubmitClickListener() {

                    @Override
                    public void onClick() {
                        mAnswerSheetPopupWindow.dismiss();
                        submitQuestion();
                    }
                });
            }
            // Shown centred over the activity's root view; the popup keeps the map it was built
            // with, which initOtsData clears by nulling the field after a reload.
            mAnswerSheetPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }
         else if (view.getId() == R.id.iv_answersheet) {
            // The exam popup is created once, from mExamPaperQuestionMap as it is at the first
            // tap.
            if (mAnswerSheetExamPopupWindow == null) {
                mAnswerSheetExamPopupWindow = new AnswerSheetExamPopupWindow(this, mExamPaperQuestionMap);
                mAnswerSheetExamPopupWindow.setOnChildClickListener(new AnswerSheetExamPopupWindow.OnChildClickListener() {
                    
                    @Override
                    public void onItemClick(int questiontype,int page) {
                        if (mViewPager != null) {
                            // A questiontype of -1 means page is an outer page index. Otherwise
                            // questiontype is the outer page of a composite question, and page is
                            // the sub-page inside that composite fragment.
                            if(questiontype == -1){
                                mViewPager.setCurrentItem(page);
                            }else{
                                mViewPager.setCurrentItem(questiontype);
                                // The cast relies on the outer page at questiontype holding a
                                // composite question, whose fragment getItem creates as a
                                // CompositeQuestionFragment.
                                CompositeQuestionFragment currentFragment = (CompositeQuestionFragment) mFragments.get(questiontype);
                                currentFragment.setViewPager(page);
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
        
        if (view.getId() == R.id.work_do_font_size_btn) {
            if(mFontSizePopupWindow == null){
                // The popup offers 16, 19 and 22; the starting size of 18 is not one of these
                // choices.
                mFontSizePopupWindow = new FontSizePopupWindow(this, new float[]{16f,19f,22f});
                mFontSizePopupWindow.setOnChildClickListener(new FontSizePopupWindow.OnChildClickListener() {
                    
                    @Override
                    public void onItemClick(float currentFontSize) {
                        // The new size is stored as well as applied, because getItem passes
                        // mCurrentFontSize to fragments created later.
                        mCurrentFontSize = currentFontSize;
                        for(int i = 0;i<mFragments.size();i++){
                            // Null slots are pages whose fragment has not been created yet; they
                            // pick up the new size when they are created.
                            if(mFragments.get(i) != null){
                                mFragments.get(i).setTextSize(mCurrentFontSize);
                            }
                        }
                    }
                });
            }
            mFontSizePopupWindow.showPopupWindow(mFontSizeBtn);
        }
        
        // Tapping the timer pauses the attempt. It stores the elapsed milliseconds, so with base
        // 1,000,000 and now 1,090,000, mLastTime is 90,000 (1:30), and then it asks whether to
        // restart or continue.
        if(view.getId() == R.id.work_do_time_chronometer){
            mTimeChronometer.stop();
            mLastTime = SystemClock.elapsedRealtime() - mTimeChronometer.getBase();
            
            checkQuestion();
        }
        if(view.getId() == R.id.work_do_submit_btn){
            submitQuestion();
        }
    }
    /**
     * 
     * 是否确认退出对话框
     * 
     */
    private void backDialog(){
        // The confirm button closes the activity and abandons the attempt without submitting; the
        // cancel button only closes the dialog. Both the header back button and the hardware back
        // key come here.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, "确定要退出练习?", "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WorkDoActivity2.this.finish();
                dialog.dismiss();
            }

        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no "status_bar_height" dimension, so the
        // result then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * 获取考核Id
     * 
     */
    private void getAssessmentId(){
        // Asks the server for an assessment id, using the course version and mExamId as the course
        // activity id. On success, that id replaces mResourcePackageId and the paper load
        // continues through loadData.
        try {
            LoadingProgressDialog.showLoadingProgressDialog(WorkDoActivity2.this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("courseVersionId", mCourseVersionId);
            params.put("courseActivityId", mExamId);
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            
            // A dedicated handler is used, so this reply never reaches the shared handler that
            // processes paper and submit replies.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_ASSESSMENT_URI, "1.0", params, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.arg1) {
                        // 获取考核ID
                        case Vars.OTS_ASSESSMENT_REQUEST:
                            // arg2 of 0 marks success here, the same convention the shared handler
                            // uses.
                            if (msg.arg2 == 0) {
                                Map<String, String> data = (Map)msg.obj;
                                if (data != null) {
                                    String assessmentId = data.get("id");
                                    Log.i(TAG, "获取考核id成功：assessmentId=" + assessmentId);
                                    // From here on, the assessment id is sent as
                                    // resourcePackageId, both when loading the paper and when
                                    // submitting a quiz or online test.
                                    mResourcePackageId = assessmentId;
                                    loadData();
                                }
                            } else {
                                // On failure the loading dialog closes and the reason is only
                                // logged, so the screen stays without a paper.
                                LoadingProgressDialog.cancelLoadingDialog();
                                Log.i(TAG, "获取考核id失败!" + msg.obj);
                            }
                            break;
                    }
                }
                
            }, Vars.OTS_ASSESSMENT_REQUEST, new TypeToken<Map<String, String>>() {        
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Title:提交选项记录
     */
    private void submitQuestion(){
        // Scoring and JSON building run on a worker thread, and the request is then sent from the
        // UI thread. The reply comes back to handler as OTS_SUBMIT_REQUEST.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The map is final so both runnables can reach it. It is filled completely before
        // runOnUiThread posts the second runnable, so the request never sees a partly built map.
        final Map<String, String> params = new HashMap<String, String>();
        
        appContext.executeThread(new Runnable() {
            
            @Override
            public void run() {
                
                // Running the scoring here also refreshes the counters that startSorceActivity
                // later puts into the score screen's Intent.
                computePaperCurrentScore();
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
                params.put("arrangementId", mOtsData.getArrangementId()); // 安排Id
                params.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());// answer试卷Id
                params.put("studentTestActivityScoreId", mOtsData.getStudentTestActivityScoreId());
                // For exams, the user id is sent under the resourcePackageId key; other paper
                // types send the package id, or the fetched assessment id.
                params.put("resourcePackageId", (mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE) ? UserManager.getInstance().getCurrentUser().getUserId() : mResourcePackageId); //试卷包
                // Every paper type submits the answer JSON built from mPaperQuestionList by
                // getExamQuestionAnswerList.
                params.put("paperAnswerResult", getpaperAnswerResultJsonString());
                
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        // Quiz and online test papers use the general submit endpoint and exams
                        // the exam one; both replies share one request code.
                        if (mTestPaperType == OTS_PAPER_TEST_PAPER_TYPE||mTestPaperType==ONLINE_TEST_PAPER_TYPE) {
                            
                            WisdomHttpUtil.sendAsyncPostRequest(
                                    Urls.OTS_SUBMIT_URI, "1.0", params,
                                    handler, Vars.OTS_SUBMIT_REQUEST, SubmitWorkDataEntity.class);
                        
                        }else{
                            WisdomHttpUtil.sendAsyncPostRequest(
                                    Urls.OTS_EXAM_SUBMIT_URI, "1.0", params,
                                    handler, Vars.OTS_SUBMIT_REQUEST, SubmitWorkDataEntity.class);
                        }
                    }
                });
            }
        });
    }
    
    private void checkQuestion(){
        
        // Example: with 10 pages and 7 answered, the dialog shows 10 questions with 3 unanswered.
        // Answered questions are counted by walking mPaperQuestionMap, so a composite question
        // counts as one.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, Html.fromHtml("<font color=\"" + mMainColor + "\">" + "休息一下" + "</font>" + "<br>" + "<br>" + "共" + mTotalCount + "道题还有" + (mTotalCount - getAnswerCount()) + "道未答"),"重新开始", "继续答题");
        dialog.setConfirmButtonTextColor(R.color.gray);
        dialog.setCancelButtonTextColor(R.color.main_color);
        // The dialog cannot be dismissed by back or by an outside touch, so the paused chronometer
        // is always either restarted or resumed through one of the two buttons.
        dialog.setCancelable(false);
        dialog.showDialog(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // "Restart" reloads the paper from the server; initOtsData then rebuilds the pages
                // and resets the timer to zero.
                initData();
                dialog.dismiss();
            }
        }, new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // "Continue" shifts the base back by the paused time, so a pause at 90,000 ms
                // resumes the display at 1:30 instead of counting the break.
                mTimeChronometer.setBase(SystemClock.elapsedRealtime() - mLastTime);
                mTimeChronometer.start();
                mLastTime = 0;
                dialog.dismiss();
            }
        });
    }
    /**
     * Single, multi and judgement questions count as answered once they have at least one checked
     * option; other types are checked by WorkDoActivity.isQuestionAnswered.
     */
    private int getAnswerCount(){
        int count = 0;
        // Iterates the type-grouped map; the key is the question type, so the type test can use
        // the key rather than each entity.
        for(Integer key : mPaperQuestionMap.keySet()){
            List<PaperQuestionEntity> questionList = mPaperQuestionMap.get(key);
            for(PaperQuestionEntity questionItem : questionList){
                if(key != QuestionTypeEnum.SingleSelection.getValue() && key !=QuestionTypeEnum.MultiSelection.getValue() && key != QuestionTypeEnum.Judgement.getValue()){
                    if(WorkDoActivity.isQuestionAnswered(questionItem)){
                        count++;
                    }
                    continue;
                }
                // The break stops counting at the first checked option, so a multiple-choice
                // question with three ticks still adds only 1.
                for(PaperOptionEntity optionItem : questionItem.getOptions()){
                    if(optionItem.isChecked()){
                        count++;
                        break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * The result is a JSON object holding answerPaperRecordId and questionAnswerList, and it is
     * sent as the single paperAnswerResult parameter.
     */
    private String getpaperAnswerResultJsonString(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());
        params.put("questionAnswerList", getExamQuestionAnswerList());
        return GsonUtils.toJson(params);
    }
    
    /**
     * 封装选项提交答案数据
     * 
     * @return List<OtsQuestionAnswer>
     * 
     */
    private List<OtsQuestionAnswer> getQuestionAnswerList() {
        // Builds answers only for single-choice, multiple-choice and judgement groups in
        // mPaperQuestionMap. Unlike the exam variant, it adds an entry for each such question even
        // when nothing was checked, in which case the content is left unset.
        List<OtsQuestionAnswer> optionList = new ArrayList<OtsQuestionAnswer>();
        for (Integer key : mPaperQuestionMap.keySet()) {
            List<PaperQuestionEntity> questionEntityList = mPaperQuestionMap.get(key);
            OtsQuestionAnswer ots = null;
            if (key == QuestionTypeEnum.SingleSelection.getValue()
                    || key == QuestionTypeEnum.MultiSelection.getValue()
                    || key == QuestionTypeEnum.Judgement.getValue()) {
                for (int i = 0; i < questionEntityList.size(); i++) {
                    PaperQuestionEntity entity = questionEntityList.get(i);
                    if (key == QuestionTypeEnum.MultiSelection.getValue()) {
                        ots = getMultiSelectionAnswer(entity);
                        ots.setQuestionId(entity.getQuestionId());
                    } else if (key == QuestionTypeEnum.SingleSelection.getValue()
                            || key == QuestionTypeEnum.Judgement.getValue()) { //单选和判断
                        ots = getSingleSelectionAnswer(entity);
                        ots.setQuestionId(entity.getQuestionId());
                    }
                    if (ots != null) {
                        optionList.add(ots);
                    }
                }
            }
        }
        return optionList;
    }
    
    /**
     * Walks the pages in order. Composite questions become one parent answer holding a list of
     * sub-answers; other pages become one answer each. A question whose answer has no content is
     * left out.
     */
    private List<OtsQuestionAnswer> getExamQuestionAnswerList() {
        List<OtsQuestionAnswer> optionList = new ArrayList<OtsQuestionAnswer>();
        
        for(PaperQuestionEntity questionEntity : mPaperQuestionList){
            OtsQuestionAnswer ots = null;
            if (questionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                OtsQuestionAnswer otsQuestionAnswer = new OtsQuestionAnswer();
                otsQuestionAnswer.setQuestionId(questionEntity.getQuestionId());
                boolean isContainQuestion = false;
                // Only single-choice, judgement and multiple-choice sub-questions produce
                // sub-answers; other sub-question types are skipped inside a composite.
                List<PaperQuestionEntity> questionEntityList = questionEntity.getsubquestionList();
                List<OtsQuestionAnswer> subOtsQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
                for (int j = 0; j < questionEntityList.size(); j++) {
                    PaperQuestionEntity entity = questionEntityList.get(j);
                    ots = null;
                    if (entity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                            || entity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                        ots = getSingleSelectionAnswer(entity);
                    } else if (entity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                        ots = getMultiSelectionAnswer(entity);
                    }
                    // An unanswered choice leaves its content unset, so it is dropped here, and a
                    // composite with no answered sub-question adds no parent entry at all.
                    if (ots != null && !StringUtil.isEmpty(ots.getContent())) {
                        ots.setQuestionId(entity.getQuestionId());
                        subOtsQuestionAnswerList.add(ots);
                        
                        isContainQuestion = true;
                    }
                }
                if(isContainQuestion){
                    otsQuestionAnswer.setSubQuestionAnswerList(subOtsQuestionAnswerList);
                    optionList.add(otsQuestionAnswer);
                }
            } else {
                if (questionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    ots = getMultiSelectionAnswer(questionEntity);
                } else if(questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()|| questionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()){ //单选和判断
                    ots = getSingleSelectionAnswer(questionEntity);
                } else if(questionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()){
                    // Blank filling always sets content, even {"pairList":[]} when nothing was
                    // typed, so a blank-filling page is always included. Essay pages match none of
                    // these branches and are never sent.
                    ots = getBlankFillingAnswer(questionEntity);
                }
                if(ots != null && !StringUtil.isEmpty(ots.getContent())){
                    ots.setQuestionId(questionEntity.getQuestionId());
                    optionList.add(ots);
                }
            }
        }
        return optionList;
    }
    
    /**
     * Collects the numbers of the checked options, in option order. For example, options 1 and 3
     * ticked give the content {"idList":["1","3"]}; with nothing ticked, the content stays unset.
     */
    private OtsQuestionAnswer getMultiSelectionAnswer(PaperQuestionEntity entity){
        OtsQuestionAnswer ots = new OtsQuestionAnswer();
        List<String> optionIdList = new ArrayList<String>();
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity paperOptionEntity = entity.getOptions().get(j);
            if (paperOptionEntity.isChecked()) {
                // The option's number, not its position in the list, is what gets sent.
                optionIdList.add(String.valueOf(paperOptionEntity.getNumber()));
            }
        }
        if(!optionIdList.isEmpty()){
            Map<String, Object> contentMap = new HashMap<String, Object>();
            contentMap.put("idList", optionIdList);
            ots.setContent(GsonUtils.toJson(contentMap));
        }
        return ots;
    }
    
    /**
     * Produces {"id":"<number>"} for the checked option. If several are marked, the loop keeps the
     * last one; if none is marked, the content stays unset.
     */
    private OtsQuestionAnswer getSingleSelectionAnswer(PaperQuestionEntity entity){
        OtsQuestionAnswer ots = new OtsQuestionAnswer();
        String optionIdStr = "";
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity paperOptionEntity = entity.getOptions().get(j);
            if (paperOptionEntity.isChecked()) {
                optionIdStr = String.valueOf(paperOptionEntity.getNumber());
            }
        }
        if(StringUtil.isNotEmpty(optionIdStr)){
            Map<String, Object> contentMap = new HashMap<String, Object>();
            contentMap.put("id", optionIdStr);
            ots.setContent(GsonUtils.toJson(contentMap));
        }
        return ots;
    }
    
    /**
     * Turns the user's blank answers into {"pairList":[{"id":"0","content":"..."},...]}, with each
     * map key written as a string id. A null or empty map still yields an empty pairList.
     */
    private OtsQuestionAnswer getBlankFillingAnswer(PaperQuestionEntity entity){
        OtsQuestionAnswer ots = new OtsQuestionAnswer();
        List<Map<String, Object>> optionIdList = new ArrayList<Map<String, Object>>();
        Map<String, Object> contentMap = new HashMap<String, Object>();
        HashMap<Integer, String> blankFillingAnswerMap = entity.getUserBlankFillingAnswer();
        if(blankFillingAnswerMap != null && !blankFillingAnswerMap.isEmpty()){
            // The pairs follow the HashMap's iteration order, so the ids identify each blank
            // rather than the list position.
            for(Entry<Integer, String> answerEntry : blankFillingAnswerMap.entrySet()){
                Map<String, Object> blankFillingAnswer = new HashMap<String, Object>();
                blankFillingAnswer.put("id", ""+ answerEntry.getKey());
                blankFillingAnswer.put("content", answerEntry.getValue());
                optionIdList.add(blankFillingAnswer);
            }
        }
        contentMap.put("pairList", optionIdList);
        ots.setContent(GsonUtils.toJson(contentMap));
        return ots;
    }
    
    /**
     * The shared reply handler for the paper load and the submit. arg1 is the request code, arg2
     * of 0 means success with the parsed entity in obj, and any other arg2 carries an error string
     * in obj.
     */
    private Handler handler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // The loading dialog is closed for every reply, before the reply type is even checked.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.OTS_PAPER_REQUEST: // OTS开始考试
                    if (msg.arg2 == 0) {
                        // The paper entity is stored before initOtsData, which reads mOtsData both
                        // for the empty check and on its worker thread.
                        mOtsData = (OtsData)msg.obj;
                        initOtsData();
                    } else {
                        String errorMessage = (String)msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Vars.OTS_SUBMIT_REQUEST: // 提交选项记录
                    if (msg.arg2 == 0) {
                        SubmitWorkDataEntity entity = (SubmitWorkDataEntity)msg.obj;
                        if(entity!=null){
                            // The score screen is opened first and this activity then finishes, so
                            // going back from the score screen skips the answered paper.
                            startSorceActivity(entity);
                        }else{
                            Toast.makeText(WisdomApplication.getInstance(), "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                            // Returning here keeps this screen and its answers, so the user can
                            // submit again.
                            return;
                        }
                        
                        finish();
                    } else {
                        String errorMessage = (String)msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }    
        }
    };
    
    /**
     * Title:初始化OTS数据
     */
    private void initOtsData() {
        
        // With no paper, the content area is swapped for the no-data view. The timer, font and
        // judge taps are disabled because they would read question data that does not exist.
        if (mOtsData == null || mOtsData.getPaper() == null) {
            LoadingProgressDialog.cancelLoadingDialog();
            mTimeChronometer.setClickable(false);
            mFontSizeBtn.setClickable(false);
            mTestJudgeBtn.setClickable(false);
            mContentParent.setVisibility(View.GONE);
            mNoDataParent.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // Converting and grouping the paper runs off the UI thread; all view changes are
            // posted back with runOnUiThread.
            appContext.executeThread(new Runnable() {

                @Override
                public void run() {
                    final ArrayList<PaperQuestionEntity> paperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert.otsDataConvert2List(mOtsData.getPaper());
                    // The grouped map is written here on the worker thread, while
                    // mPaperQuestionList is only assigned on the UI thread inside the posted
                    // runnable.
                    mPaperQuestionMap = getSplitPaperQuestionEntityList(paperQuestionList);
                    if(mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE){
                        // The exam grouping is built only for exams; it feeds the exam answer
                        // sheet and the score screen.
                        mExamPaperQuestionMap = OtsUtils.getExamSplitPaperQuestionEntityList(paperQuestionList); 
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mPaperQuestionList = paperQuestionList;
                            LoadingProgressDialog.cancelLoadingDialog();
                            if (mPaperQuestionList == null || mPaperQuestionList.isEmpty()) {
                                mTimeChronometer.setClickable(false);
                                mFontSizeBtn.setClickable(false);
                                mTestJudgeBtn.setClickable(false);
                                mContentParent.setVisibility(View.GONE);
                                mNoDataParent.setVisibility(View.VISIBLE);
                                return;
                            }
                            
                            mTimeChronometer.setClickable(true);
                            mFontSizeBtn.setClickable(true);
                            mTestJudgeBtn.setClickable(true);
                            mContentParent.setVisibility(View.VISIBLE);
                            mNoDataParent.setVisibility(View.GONE);
                            // For composite questions the page count is smaller than the question
                            // count, because all of a composite's sub-questions share one page.
                            mTotalCount = mPaperQuestionList.size();
                            mFragments = new ArrayList<WorkDoBaseFragment>(mTotalCount);
                            for (int i = 0; i < mTotalCount; i++) {
                                // Each entity learns its page index, which the auto-advance
                                // callbacks use to move to the next page.
                                mPaperQuestionList.get(i).setIndex(i);
                                // Null placeholders give mFragments one slot per page, so getItem
                                // can set(position, ...) without running past the end of the list.
                                mFragments.add(null);
                            }
                            
                            mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                            mViewPager.setAdapter(mQuestionPagerAdapter);
                            // Dropping the cached popup makes the next answer-sheet tap rebuild it
                            // from the newly loaded map.
                            mAnswerSheetPopupWindow = null;
                            mQuestionType.setText(mPaperQuestionList.get(0).getQuestionTypeName());
                            mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">1</font>" + "/" + mTotalCount));
                            // Setting the base to now starts the timer at 00:00 for every load,
                            // including a restart.
                            mTimeChronometer.setBase(SystemClock.elapsedRealtime());
                            mTimeChronometer.start();   
                            resetSubmitBtnVisible();
                        }
                    });
                    
                }
            });
        } catch (Exception e) {
            Toast.makeText(WisdomApplication.getInstance(), "数据加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 启动成绩报告页面
     * @param entity 提交结果
     */
    private void startSorceActivity(SubmitWorkDataEntity entity) {
        // Quiz and online test papers go to TestScoreActivity with the type-grouped map. Exams go
        // to WorkDoScoreActivity with the exam grouping as JSON, the page list, the paper name and
        // the elapsed time.
        Intent intent;
        if(mTestPaperType == OTS_PAPER_TEST_PAPER_TYPE||mTestPaperType==ONLINE_TEST_PAPER_TYPE){
            intent = new Intent(WorkDoActivity2.this, TestScoreActivity.class);
            intent.putExtra("questionMap", mPaperQuestionMap);
            
        }else{
            intent = new Intent(WorkDoActivity2.this, WorkDoScoreActivity.class);
            // 题型分组以json形式传递
            intent.putExtra("questionMap", GsonUtils.toJson(mExamPaperQuestionMap));
            intent.putExtra("paperQuestionList", mPaperQuestionList);
            intent.putExtra("name", mName);
            intent.putExtra("time", mTimeChronometer.getText().toString());
        }

        if(entity!=null){
            // finalScore is the server's score from the submit reply, while currentScore below is
            // the local score from computePaperCurrentScore.
            intent.putExtra("finalScore", entity.getCurrentScore());
        }
        intent.putExtra("isContainUserAnswer", true);
        intent.putExtra("currentScore", mCurrentScore);
        intent.putExtra("totalCount", mTotalCount);
        intent.putExtra("allTotalCount", mALLTotalCount);
        intent.putExtra("rightTotalCount", mRightTotalCount);
        startActivity(intent);
    }
    
    /**
     * 拆分问题
     * 
     * @param paperQuestionEntityList 题目列表
     * 
     * @return HashMap<Integer, List<PaperQuestionEntity>>
     * 
     */
    private HashMap<Integer, List<PaperQuestionEntity>> getSplitPaperQuestionEntityList(List<PaperQuestionEntity> paperQuestionEntityList) {
        // The map is a LinkedHashMap, so types keep the order in which they first appear. For
        // example, types [1,1,3,1] give {1:[q0,q1,q3], 3:[q2]}; a null or empty list gives an
        // empty map.
        HashMap<Integer, List<PaperQuestionEntity>> questionMap = new LinkedHashMap<Integer, List<PaperQuestionEntity>>();
        
        if (paperQuestionEntityList != null && paperQuestionEntityList.size() > 0) {
            List<PaperQuestionEntity> paperQuestionEntities;
            PaperQuestionEntity paperQuestionEntity;
            for (int i = 0; i < paperQuestionEntityList.size(); i++) {
                paperQuestionEntity = paperQuestionEntityList.get(i);
                Integer questionType = paperQuestionEntity.getQuestionType();
                if (questionMap.containsKey(questionType)) {
                    List<PaperQuestionEntity> questionList = questionMap.get(questionType);
                    questionList.add(paperQuestionEntity);
                } else {
                    paperQuestionEntities = new ArrayList<PaperQuestionEntity>();
                    paperQuestionEntities.add(paperQuestionEntity);
                    questionMap.put(questionType, paperQuestionEntities);
                }
            }
        }
        return questionMap;
    }
    
    /**
     * A page's fragment is kept in mFragments after it is first built, so later getItem calls for
     * that position return the same instance. The adapter also receives option-change callbacks
     * for auto-advance.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter implements WorkDoBaseFragment.OnOptionCheckChangeListener {
        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public int getCount() {
            // Reports no pages until initOtsData has assigned the page list.
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }
        
        @Override
        public Fragment getItem(int position) {
            WorkDoBaseFragment fragment = mFragments.get(position);
            
            PaperQuestionEntity questionEntity = mPaperQuestionList.get(position);
            if (fragment == null) {
                // Single-choice and multiple-choice pages share one fragment type. Only choice and
                // judgement fragments register this adapter for option changes, so only they can
                // trigger auto-advance.
                if (questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue()
                        || questionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    fragment = ChoiceQuestionFragment.newInstance(questionEntity, mCurrentFontSize,false);
                    fragment.addOnOptionCheckChangeListener(this);
                } else if (questionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    fragment = JudgeQuestionFragment.newInstance(questionEntity, mCurrentFontSize);
                    fragment.addOnOptionCheckChangeListener(this);
                    
                }
                else if (questionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {
                    fragment = EssayQuestionFragment.newInstance(questionEntity, mCurrentFontSize);
                    
                }else if(questionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()){
                    fragment = CompositeQuestionFragment.newInstance(questionEntity, mCurrentFontSize);
                    CompositeQuestionFragment compositeQuestionFragment = (CompositeQuestionFragment) fragment;
                    compositeQuestionFragment.setOnPageChangeListener(new CompositeQuestionFragment.OnPageChangeListener() {
                        
                        @Override
                        public void OnPageOver(PaperQuestionEntity currentquestionEntity, PaperQuestionEntity nextquestionEntity,int position) {
                            // When a composite fragment reports its last sub-question done, the
                            // outer pager moves on, unless this is the last page. For example, on
                            // index 4 of 5 pages, 4 < 4 fails and the pager stays.
                            if(currentquestionEntity.getIndex() < mFragments.size() - 1){
                                mViewPager.setCurrentItem(currentquestionEntity.getIndex()+1);
                            }
                        }
                        
                        @Override
                        public void OnPageChange(PaperQuestionEntity currentquestionEntity, PaperQuestionEntity nextquestionEntity,int position) {

                        }
                    });
                }else if(questionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()){
                    fragment = BlankFillingFragment.newInstance(questionEntity, mCurrentFontSize);
                }
                // Caching here keeps the font-size loop in onClick working on the same fragments
                // the pager displays.
                mFragments.set(position, fragment);
            }
            
            return fragment;
        }

        @Override
        public void onOptionCheckChange(PaperQuestionEntity questionEntity,int count) {
            // Single-choice and judgement questions jump to the next page once an option is
            // picked. Multiple-choice questions stay so more options can be ticked. On the last
            // page, index+1 is past the end, and ViewPager clamps the requested item to its range.
            if(questionEntity.getIndex() < mFragments.size() && 
                    ((questionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() 
                    || questionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()))){
                mViewPager.setCurrentItem(questionEntity.getIndex()+1);
            }
        }
    }
    
    /**
     * Title:获取选中答案核对状况和分数
     */
    private void computePaperCurrentScore() {
        // The three counters are reset on every call, so scoring can run repeatedly: from the
        // judge button and again on submit.
        mCurrentScore = 0;
        mRightTotalCount = 0;
        mALLTotalCount = 0; 
        PaperQuestionEntity paperQuestionEntity;
        int size = mPaperQuestionList.size();
        for (int i = 0; i < size; i++) {
            paperQuestionEntity = mPaperQuestionList.get(i);
            if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {
                // Inside a composite, only choice and judgement sub-questions are scored, but
                // every sub-question adds to mALLTotalCount.
                int subQuestionSize = paperQuestionEntity.getsubquestionList().size();
                for (int subIndex = 0; subIndex < subQuestionSize; subIndex++) {
                    PaperQuestionEntity subQuestionEntity = paperQuestionEntity.getsubquestionList().get(subIndex);
                    //只统计选择和判断
                    if (subQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || 
                            subQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue() ||
                            subQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                        boolean subQuestionisRight = false;
                        if (subQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                            subQuestionisRight = OtsUtils.computeJudgementIsRight(subQuestionEntity);
                        } else {
                            subQuestionisRight = OtsUtils.computeSelectionIsRight(subQuestionEntity);
                        }
                        // The right or wrong flag is stored on the entity itself, so the score
                        // screens that receive these entities can show results per question.
                        subQuestionEntity.setIsRight(subQuestionisRight);
                        if (subQuestionisRight) {
                            mRightTotalCount++;
                            mCurrentScore += subQuestionEntity.getScore();
                        }
                    }
                    mALLTotalCount++;
                }
            } else {
                boolean isRight = false;
                // Essay pages match none of the branches below, so they are marked wrong and add
                // no score, yet still count toward mALLTotalCount.
                if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || 
                        paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    isRight = OtsUtils.computeSelectionIsRight(paperQuestionEntity);
                } else if(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()){
                    isRight = OtsUtils.computeJudgementIsRight(paperQuestionEntity);
                } else if(paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()){
                    isRight = OtsUtils.computeBlankFillingIsRight(paperQuestionEntity);
                }
                paperQuestionEntity.setIsRight(isRight);
                if (isRight) {
                    mRightTotalCount++;
                    mCurrentScore += paperQuestionEntity.getScore();
                }
                // Example: a right single choice worth 2, plus a composite with two choice
                // sub-questions (one right, worth 3) and one essay, gives score 5, right count 2
                // and all count 4.
                mALLTotalCount++;
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks use request code 1001 from the judge screen; RESULT_OK closes this screen,
        // and result 1002 moves to a chosen page instead.
        if(requestCode==1001&&resultCode==Activity.RESULT_OK){
            this.finish();
        }
        if(requestCode==1001&&resultCode==1002){
            // A 1002 result with no "index" extra goes to the first page.
            int index = data.getIntExtra("index", 0);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the same exit confirmation as the header back
        // button, so a single press never closes the paper.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
