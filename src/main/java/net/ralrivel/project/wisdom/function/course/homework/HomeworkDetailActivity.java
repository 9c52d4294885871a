/*
 * Shows one homework task and the student's own work on it, built from three server requests whose
 * replies all come back through handleMessage, sorted by the request code in msg.arg1. onCreate
 * sends the activity-info request, which supplies the title, the HTML description and the write
 * type. It also sends the start-study request, which supplies the homework id, the submission and
 * review state, the score, the current answer and its attachments. The start-study handler then
 * sends the review-list request, because that request needs the homework id the handler has just
 * stored. The review-list handler reads the submission, review and peer-assessment fields that the
 * start-study handler set. Which panels and buttons are visible depends on the course state, the
 * term flag, the submission status, peer assessment and the submission limit. Coming back to the
 * screen through onRestart, or returning from the answer screen with result 1002, runs the
 * start-study chain again.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStudyStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkCurrentVersionEntity;
import net.ralrivel.project.wisdom.entity.HomeworkDetailEntity;
import net.ralrivel.project.wisdom.entity.HomeworkGetCourseEntity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.JsonDataEntity;
import net.ralrivel.project.wisdom.entity.TeacherGradeTexts;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.MyAnswerAttachmentAdapter;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/** 
 * @Project: wisdom 
 * @Title: HomeworkDetailActivity
 * @Description:作业-详情页
 */
public class HomeworkDetailActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage{
    
    /**
     * Outer scroll view; clicking the attachment count scrolls it so that the attachment grid
     * comes into view.
     */
    private ScrollView            mHomeworkScrollView;
    /**
     * Shows the homework description, loaded from the HTML in the activity-info reply.
     */
    private WebView               mHomeworkDetailWv;
    
    // 版本id、作业id、作答方式
    private String                mVersionId;
    private String                mActivityId;
    /**
     * Course version id from the launching intent; sent with the start-study request and passed on
     * to the answer and note screens.
     */
    private String                mCourseVersionId;
    private String                mCourseActivityId;
    /**
     * Null until the first start-study reply arrives; the review-list request and the answer
     * screen both use it.
     */
    private String                mHomeworkId;
    private String                mHasAttach;
    private String                mHasContent;
    private String                mPassScore;
    /**
     * A limit of 0 means no limit: listReviewHandle shows the edit button whenever the limit is 0,
     * and otherwise only while mSubmittedNum is below it.
     */
    private int                   mSubmitTimesLimit; // 作业提交次数限制
    /**
     * Stays 0 until the activity-info reply is parsed; the answer screen receives whatever value
     * it holds at click time.
     */
    private int                   mWriteType;
    /**
     * Compared against BooleanEnum.True's value; it decides whether the score is shown and whether
     * editing can be offered again.
     */
    private int                   mReviewed;         // 是否已被评阅
    private int                   mTeacherReviewed;
    /**
     * Holds one of NO_WRITE, DRAFT or ALREADY_SUBMIT as reported by the start-study reply; it
     * drives which panels are visible.
     */
    private int                   submitted; // 作业提交状态
    /**
     * Text of the current answer version, passed to the answer screen so it opens with the
     * existing text.
     */
    private String                mContent;
    /**
     * Same object as this; the anonymous listeners use it as the Context for their intents.
     */
    private HomeworkDetailActivity mInstance;
    private Button                mBtnWrite;            // 开始作答按钮
    /**
     * Starts from the intent extra and is replaced by the count in each start-study reply.
     */
    private int                   mSubmittedNum;        // 作业提交的次数
    /**
     * The course counts as open only when this equals ActivityStudyStateEnum.Processing's value
     * and mCurrentTermTag is 1.
     */
    private int                   mStudying;            // 开课状态
    /**
     * Only the value 1 is treated as the current term; any other value makes the screen read-only.
     */
    private int                   mCurrentTermTag;      // 该学期是否是当前学期
    private String                mclassRoomId;
    private boolean               isReturn = false;
    private String                mtermId;
    private String                mcourseId; 
    private String                mCourseTopicCode;
    
    /**
     * Teacher comment row; hidden when there are no reviews, and becomes clickable only once the
     * review list has items.
     */
    private RelativeLayout        mTeacherCommentRlay;  // 教师评语
    private LinearLayout          mNoReviewLl; //待点评
    private LinearLayout          mMyScoreLl; //我的评分
    private RelativeLayout        mMyAnswerRlay;        // 我的作答父布局控制类
    private LinearLayout          mHomeworkDetailMyAnswerLl; // 我的作答父布局
    private LinearLayout          mWriteLl; //开始作答父布局
    private TextView              mHomeworkDetailName;  // 作业名称
    private TextView              mHomeworkDetailMyAnswerTv; // 我的作答内容
    private GridViewForScrollView mGridView;       // 作业附件
    private TextView              mHomeworkDetailAttachmentNum; // 作业附件的个数
    private TextView              mHomeworkDetailMyAnswerAttachNum; // 作答附件的个数
    private TextView              mTeacherCommentContent; // 教师评语内容
    private TextView              mMyScoreTv; //我的评分的分数
    private TextView              mNoReviewTv; //待点评
    private TextView              mTeacherCommentScore; // 教师评语分数
    private Button                mEditBtn; //编辑按钮
    private View                  mVerticalView; //编辑按钮边上的线
    private View                  mWebviewHorizontalView; //编辑按钮边上的线
    // 作业详情
    private HomeworkDetailEntity  mResult;
    /**
     * Attachments of the current answer version; may be null, and is shared by the grid adapter,
     * the image preview list and the answer screen.
     */
    private List<UploadFileEntity> mUploadFileList;
    private List<TeacherGradeTexts> TeacherGradeTextsList;
    /**
     * Review list from the server; only its first entry is shown inline, and the full list goes to
     * the teacher comment screen.
     */
    private List<HomeworkListReviewEntity> mHomeworkListReview;
    
    private static final String one = "1";
    
    /**
     * Latest start-study reply; it is null until one arrives, and in that case the score and
     * comment clicks open their screens without extras.
     */
    private HomeworkStartStudyEntity mHomeworkStartStudyEntity;// 开始学习
    
    /** 未作答 */
    public static final int NO_WRITE = 1;
    
    /** 草稿 */
    public static final int DRAFT = 2;
    
    /** 已提交 */
    public static final int ALREADY_SUBMIT = 3;
    
    /**
     * Peer review row; shown only when peer assessment is on and the answer has been submitted.
     */
    private RelativeLayout mPeerReviewRl;
    /**
     * Compared with BooleanEnum.True's value; when on, it takes priority over the teacher comment
     * and the edit controls.
     */
    private int                   mPeerAssessment;
    private int                   mStudentReviewdNum;

    /**
     * @see net.ralrivel.project.wisdom.base.SubFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        // Sets which parts of the shared header from SubFragmentActivity are shown.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.homework_title));
        mInstance = this;
        // 获取fragment传来的数据
        Intent intent = getIntent();
        // All extras are read before initView and before the requests, because the requests and
        // the note button send these ids.
        mCourseVersionId = intent.getStringExtra("courseVersionId");
        mCourseActivityId = intent.getStringExtra("courseActivityId");
        mSubmittedNum = intent.getIntExtra("submittedNum", 0);
        //作业提交次数限制
        mSubmitTimesLimit = intent.getIntExtra("submitTimesLimit", 0);
        //开课状态
        mStudying = intent.getIntExtra("studying", 0);
        //当前学期的tag
        mCurrentTermTag = intent.getIntExtra("currentTermTag", 0);
        
        mclassRoomId = intent.getStringExtra("classroomId");
        mtermId = intent.getStringExtra("termId");
        mcourseId = intent.getStringExtra("courseId");
        mCourseTopicCode = intent.getStringExtra("courseTopicCode");
        
        // Must run before the requests so the header's right button is already wired up.
        goNoteList();
        
        initView();
        // The activity-info and start-study requests are both sent at once and may answer in
        // either order; handleMessage cancels the loading dialog on the first reply it gets.
        initDataGetCourse();
        initDataStartStudy();
    }
    
    /**
     * Turns the header's right button into a notes button; the ids it sends are read from the
     * fields when the button is clicked, not when it is set up.
     */
    private void goNoteList() {
		getRightBtn().setText("笔记");
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        getRightBtn().setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				// Sends the same six course and classroom identifiers that this screen received.
				Intent intent = new Intent(HomeworkDetailActivity.this, NoteAllNoteListActivity.class);
		        intent.putExtra("courseActivityId", mCourseActivityId);
		        intent.putExtra("courseVersionId", mCourseVersionId);
		        intent.putExtra("classroomId", mclassRoomId);
		        intent.putExtra("termId", mtermId);
		        intent.putExtra("courseId", mcourseId);
		        intent.putExtra("courseTopicCode", mCourseTopicCode);
		        startActivity(intent);
				
			}
		});
		
	}
    
	/* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        // Coming back to this screen reloads only the start-study data, which also sends the
        // review-list request again, so the answer, score and button states are refreshed.
        super.onRestart();
        //重新加载开始学习一个接口就行了。
        initDataStartStudy();
    }

    /**
     *
     * 初始化
     */
    private void initView() {
        // Finds the views and registers click handlers. The teacher comment row is left without a
        // listener here; listReviewHandle adds one only when there are reviews to show.
        mBtnWrite = (Button) findViewById(R.id.homework_detail_write_btn); //开始作答button
        mBtnWrite.setOnClickListener(this);
        mTeacherCommentRlay = (RelativeLayout) findViewById(R.id.homework_detail_teacher_comment_rlay);
        mHomeworkScrollView = (ScrollView) findViewById(R.id.homework_scrollView); //外层布局
        
        mHomeworkDetailName = (TextView) findViewById(R.id.homework_detail_name); //作业名称
        mHomeworkDetailWv = (WebView) findViewById(R.id.homework_detail_wv);
        // Gives the description area the same gray background as the page behind it.
        mHomeworkDetailWv.setBackgroundColor(getResources().getColor(R.color.gray_E9EEF4)); // 设置背景色
        
        mMyAnswerRlay = (RelativeLayout) findViewById(R.id.homework_detail_my_answer_rlay); //我的作答布局
        mEditBtn = (Button) findViewById(R.id.edit_btn);     //编辑按钮
        mEditBtn.setOnClickListener(this);
        mTeacherCommentContent = (TextView) findViewById(R.id.homework_detail_teacher_comment_content); //教师评语内容
        mTeacherCommentScore = (TextView) findViewById(R.id.homework_detail_teacher_comment_score); //教师评语分数
        mHomeworkDetailMyAnswerTv = (TextView) findViewById(R.id.homework_detail_my_answer_tv); //我的作答内容
        mGridView = (GridViewForScrollView) findViewById(R.id.homework_detail_my_answer_attachment_gv);
        mHomeworkDetailMyAnswerAttachNum = (TextView) findViewById(R.id.homework_detail_my_answer_attachment_num);
        mWriteLl = (LinearLayout) findViewById(R.id.homework_detail_write_llay);
        mHomeworkDetailMyAnswerLl= (LinearLayout) findViewById(R.id.homework_detail_my_answer_ll);
        // The attachment count text works as a jump link to the attachment grid below it.
        mHomeworkDetailMyAnswerAttachNum.setOnClickListener(this);
        
        
        mVerticalView = (View) findViewById(R.id.vertical_view);
        
        mPeerReviewRl = (RelativeLayout) findViewById(R.id.peer_review_rl);
        
        mMyScoreLl = (LinearLayout) findViewById(R.id.my_score_ll);// 我的评分
        mMyScoreTv = (TextView) findViewById(R.id.my_score_tv); 
        mNoReviewLl= (LinearLayout) findViewById(R.id.no_review_ll);//待点评
        mNoReviewTv = (TextView) findViewById(R.id.no_review_tv);
        mMyScoreLl.setOnClickListener(this);
        mNoReviewLl.setOnClickListener(this);
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Lets SubFragmentActivity handle its own clicks before this screen's cases are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.homework_detail_write_btn: //开始作答按钮
                // The answer and edit buttons open the same answer screen with the same extras and
                // request code 1001, so onActivityResult handles both in the same way.
                Intent intent1 = new Intent(mInstance, HomeworkWriteActivity.class);
                intent1.putExtra("courseVersionId", mCourseVersionId);
                intent1.putExtra("courseActivityId", mCourseActivityId);
                intent1.putExtra("homeworkId", mHomeworkId);
                intent1.putExtra("writeType", mWriteType); 
                intent1.putExtra("content", mContent);
                // Sends the current attachment list, which may be null, so that the answer screen
                // opens with the existing files.
                intent1.putExtra("uploadFileList",(Serializable) mUploadFileList);
                intent1.putExtra("submittedNum", mSubmittedNum);//作业提交的次数 
                intent1.putExtra("submitTimesLimit", mSubmitTimesLimit); //作业提交次数的限制
                intent1.putExtra("studying", mStudying); //开课状态
                intent1.putExtra("currentTermTag", mCurrentTermTag);//是否是当前的学期
                intent1.putExtra("classroomId", mclassRoomId); 
                intent1.putExtra("termId", mtermId); 
                intent1.putExtra("courseId", mcourseId); 
                intent1.putExtra("courseTopicCode", mCourseTopicCode);
                
                
                // Request code 1001 is the only one onActivityResult checks; the reload happens
                // only when the result code is 1002.
                startActivityForResult(intent1, 1001); // 作答页请求码
                break;
            case R.id.edit_btn: //编辑按钮
                // The edit path is the same as the answer path; the only difference is which
                // button the layout shows.
                Intent intent2 = new Intent(mInstance, HomeworkWriteActivity.class);
                intent2.putExtra("courseVersionId", mCourseVersionId);
                intent2.putExtra("courseActivityId", mCourseActivityId);
                intent2.putExtra("homeworkId", mHomeworkId);
                intent2.putExtra("writeType", mWriteType);
                intent2.putExtra("content", mContent);
                intent2.putExtra("uploadFileList",(Serializable) mUploadFileList);
                intent2.putExtra("submittedNum", mSubmittedNum); //作业提交的次数
                intent2.putExtra("submitTimesLimit", mSubmitTimesLimit); //作业提交次数的限制
                intent2.putExtra("studying", mStudying); //开课状态
                intent2.putExtra("currentTermTag", mCurrentTermTag);//是否是当前的学期
                intent2.putExtra("classroomId", mclassRoomId); 
                intent2.putExtra("termId", mtermId); 
                intent2.putExtra("courseId", mcourseId); 
                intent2.putExtra("courseTopicCode", mCourseTopicCode);

                startActivityForResult(intent2, 1001); // 作答页请求码
                break;
            case R.id.homework_detail_my_answer_attachment_num: // xx个
                // Posting to the scroll view delays the work until after layout, so the grid's
                // position on screen and the measured height are up to date.
                mHomeworkScrollView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Index 1 of the location array holds the grid's y position on screen.
                        int[] location = new int[2];
                        mGridView.getLocationOnScreen(location);
                        // The target is the grid's on-screen y plus the current scroll offset minus
                        // the scroll view height. For example, a grid at y=1500 in an unscrolled
                        // 1200-high scroll view scrolls to 300.
                        // Negative results are clamped to 0.
                        int h = location[1] + mHomeworkScrollView.getScrollY() - mHomeworkScrollView.getMeasuredHeight();
                        if(h < 0){
                            h = 0;
                        }
                        // Scrolls smoothly rather than jumping; x stays at 0 because the view only
                        // scrolls vertically.
                        mHomeworkScrollView.smoothScrollTo(0, h);
                    }
                });
                break;
            case R.id.homework_detail_teacher_comment_rlay: // 教师评语(教师的作业点评)
                // This case is only reached after listReviewHandle has set this row's listener,
                // which it does only for a non-empty review list.
                Intent intent = new Intent(mInstance, TeacherCommentActivity.class);
                intent.putExtra("homeworkListReview", (Serializable)mHomeworkListReview);
                
                startActivity(intent);
                break;
            case R.id.my_score_ll: //我的评分（别人给我打的分数）
                Intent IntentScore = new Intent(mInstance, MyScoreActivity.class);
                // If no start-study reply has arrived yet, the score screen is opened without a
                // course activity id or homework id.
                if(mHomeworkStartStudyEntity != null)
                {
                	IntentScore.putExtra("courseActivityId", mHomeworkStartStudyEntity.getCourseActivityId());
                	// The homework id is taken from the current answer version, not from
                	// mHomeworkId.
                	IntentScore.putExtra("homeworkId",mHomeworkStartStudyEntity.getCurrentVersion().getHomeworkId());
                }
                
                startActivity(IntentScore);
                break;
            case R.id.no_review_ll: //待点评
                // Opens the list of answers that are waiting for this student's review, using the
                // course activity and classroom from the start-study reply.
                Intent no_review = new Intent(mInstance, MyCommentActivity.class);
                if(mHomeworkStartStudyEntity != null)
                {
                	 no_review.putExtra("courseActivityId", mHomeworkStartStudyEntity.getCourseActivityId());
                     no_review.putExtra("classroomId",mHomeworkStartStudyEntity.getClassroomId());
                }
               
                startActivity(no_review);
                break;
            default:
                break;
        }
        
    }
    
    /**
     *〈简述〉请求作业信息
     */
    private void initDataGetCourse() {
        // Only the course activity id is needed to fetch the activity's name, description and
        // answer settings.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("courseActivityId", mCourseActivityId); //活动id
        // The reply comes back to handleMessage with msg.arg1 set to
        // HOMEWORK_GETCOURSEACTIVITY_REQUEST, where it is passed to getCourseActivityHandle.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.HOMEWORK_GETCOURSEACTIVITY_URI, 
                "1.0", 
                paramMap, 
                getActivityHandler(this), 
                Vars.HOMEWORK_GETCOURSEACTIVITY_REQUEST, 
                HomeworkGetCourseEntity.class);
        // The dialog is shown after the request is sent; handleMessage cancels it when any reply
        // arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     *〈简述〉开始学习
     */
    private void initDataStartStudy() {
        // Used for the first load, on onRestart and after a result of 1002 from the answer screen;
        // it shows no loading dialog of its own.
        Map<String, String> paramMap = new HashMap<String, String>();
        // userManager comes from the base class; the current user's id ties the reply to this
        // student's own submission.
        paramMap.put("userId", userManager.getCurrentUser().getUserId()); //用户id
        paramMap.put("courseVersionId", mCourseVersionId); //课程版本id
        paramMap.put("courseActivityId", mCourseActivityId); //活动id
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.HOMEWORK_STARTSTUDY_URI, 
                "1.0", 
                paramMap, 
                getActivityHandler(this), 
                Vars.HOMEWORK_STARTSTUDY_REQUEST, 
                HomeworkStartStudyEntity.class);
    }
    
    /** 
    *〈简述〉批阅结果
    */
    private void initDataListReview() {
        // Called only from startStudyHandle after mHomeworkId has been set from the reply.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("homeworkId", mHomeworkId); //作业id
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.HOMEWORK_LISTREVIEW_URI, 
                "1.0", 
                paramMap, 
                getActivityHandler(this), 
                Vars.HOMEWORK_LISTREVIEW_REQUEST, 
                new TypeToken<List<HomeworkListReviewEntity>>(){});
    }
    
    /**
     *〈简述〉获取开课home信息数据处理
     * @param msg
     */
    private void getCourseActivityHandle(Message msg) {
        // A non-zero arg2 marks a failed request; obj then holds the message text, which is shown
        // as a toast and nothing else is changed.
        if (msg.arg2 != 0) {
            String msgString = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), msgString, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                HomeworkGetCourseEntity entity = (HomeworkGetCourseEntity) msg.obj;
                if (entity == null) {
                    return;
                }
                // jsonData is a JSON string nested inside the reply; only its write type is kept,
                // for the answer screen.
                mWriteType = ((JsonDataEntity) GsonUtils.fromJson(entity.getJsonData(), JsonDataEntity.class)).getWriteType(); //作答类型
                
                // The homework_name string resource is a format template that the activity name is
                // inserted into.
                mHomeworkDetailName.setText(String.format(mInstance.getResources().getString(R.string.homework_name),
                        entity.getName()));
                // The charset is given as the encoding argument.
                mHomeworkDetailWv.loadDataWithBaseURL(null, entity.getRemark(), "text/html", "UTF-8", null);
                
                // Settings are changed after the load call; JavaScript has to be enabled for the
                // script injected in onPageFinished to run.
                WebSettings webSettings = mHomeworkDetailWv.getSettings();
                // SINGLE_COLUMN fits the HTML text to the screen width so it does not need
                // sideways scrolling.
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //使网页适应屏幕宽
                
                webSettings.setJavaScriptEnabled(true);//支持js
                webSettings.setJavaScriptEnabled(true);
                // When the page finishes loading, every img element is limited to 100% width with
                // automatic height, so large pictures shrink to the screen and keep their
                // proportions.
                mHomeworkDetailWv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        //调用js，设置图片允许的最大宽度
                        mHomeworkDetailWv.loadUrl("javascript:(function(){" +
                                "var objs = document.getElementsByTagName('img'); " +
                                "for(var i=0;i<objs.length;i++) " +
                                " {" +
                                "var img = objs[i]; " +
                                      "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                                "}" +
                                "})()");
                    }
                });
                
            } catch (Exception e) {
                // Any parsing or view error is only printed, so the description area may be left
                // empty.
                e.printStackTrace();
            }
        }
    }
    
    /**
     *〈简述〉作业详情接口数据处理
     * @param msg
     */
    private void startStudyHandle(Message msg) {
        // Same error rule as the other handlers: a non-zero arg2 shows obj as a toast and leaves
        // the screen unchanged.
        if (msg.arg2 != 0) {
            String msgString = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), msgString, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // Kept in a field because the score and comment click handlers read it later.
                mHomeworkStartStudyEntity = (HomeworkStartStudyEntity) msg.obj;
                if (mHomeworkStartStudyEntity == null) {
                    return;
                }
                // These fields must be set before initDataListReview is called below, because
                // listReviewHandle reads submitted, mReviewed, mSubmittedNum and mPeerAssessment.
                mHomeworkId = mHomeworkStartStudyEntity.getId(); //作业的id
                submitted = mHomeworkStartStudyEntity.getSubmitted();
                mReviewed = mHomeworkStartStudyEntity.getReviewed();
                mSubmittedNum = mHomeworkStartStudyEntity.getSubmittedNum();
                mPeerAssessment = mHomeworkStartStudyEntity.getPeerAssessment();
                mTeacherReviewed = mHomeworkStartStudyEntity.getTeacherReviewed();
                mStudentReviewdNum = mHomeworkStartStudyEntity.getStudentReviewdNum();
                // The score is shown only once the answer has been reviewed; until then a
                // double-dash placeholder is shown.
                if(mHomeworkStartStudyEntity.getReviewed() == BooleanEnum.True.getValue()){
                    
                    mMyScoreTv.setText(String.format(getString(R.string.homework_score),mHomeworkStartStudyEntity.getScore()));
                    
                }else{
                    mMyScoreTv.setText("\u2014\u2014");
                }
                // The count of answers this student has reviewed is shown only after at least one
                // submission of their own.
                if(mHomeworkStartStudyEntity.getSubmittedNum()>0){
                    
                    mNoReviewTv.setText(String.format(getString(R.string.homework_comment_count),mHomeworkStartStudyEntity.getMyReviewdNum()));
                    
                }else{
                    mNoReviewTv.setText("\u2014\u2014");
                    
                }
                
                // Open course in the current term. NO_WRITE shows the write panel and
                // ALREADY_SUBMIT shows the answer. DRAFT (2) matches neither branch, so the panels
                // keep their layout defaults or their previous state.
                if((mStudying == ActivityStudyStateEnum.Processing.getValue()) 
                                      && mCurrentTermTag == 1 )
                {
                	//未作答   
                  if (submitted  == NO_WRITE ) {   
                    mHomeworkDetailMyAnswerLl.setVisibility(View.GONE);
                    mWriteLl.setVisibility(View.VISIBLE);
                    mBtnWrite.setClickable(true);
                  }
                  //已提交
                  else if(submitted  == ALREADY_SUBMIT )
                  {
                  	mHomeworkDetailMyAnswerLl.setVisibility(View.VISIBLE);
                  	mWriteLl.setVisibility(View.GONE);
                  	// Submitted answers cannot be started again from here; listReviewHandle
                  	// decides later whether the edit button comes back.
                  	mBtnWrite.setEnabled(false);
                  	mEditBtn.setVisibility(View.INVISIBLE);
                  	mEditBtn.setClickable(false);
                  }
                }
                //学期过期、或者开课结束
                else{
                	//查看自己的作答，有没有
                	if(submitted == ALREADY_SUBMIT )
	            	{
	            		mHomeworkDetailMyAnswerLl.setVisibility(View.VISIBLE);
	            	}
	            	else{
	            		mHomeworkDetailMyAnswerLl.setVisibility(View.GONE);
	            	}
                	mWriteLl.setVisibility(View.GONE);
                	mBtnWrite.setEnabled(false); 
                	mEditBtn.setVisibility(View.INVISIBLE);
                	mEditBtn.setClickable(false);
                	
                }
                
                
                
                
                // Sent before the current-version check so that the review list is loaded even
                // when there is no answer version.
                initDataListReview(); //评阅列表
                HomeworkCurrentVersionEntity currentVersion = mHomeworkStartStudyEntity.getCurrentVersion(); //作答相关信息
                // With no current version, the answer text, the attachment count and the grid keep
                // whatever they showed before.
                if(currentVersion == null)
                {
                    return;
                }
                mContent = currentVersion.getContent();
                mHomeworkDetailMyAnswerTv.setText(currentVersion.getContent()); //作答信息
                mUploadFileList = currentVersion.getUploadFiles(); //附件列表
                // Example: three uploaded files show "3"; a null or empty list shows "0".
                if(mUploadFileList != null && !mUploadFileList.isEmpty()){
                    mHomeworkDetailMyAnswerAttachNum.setText(String.valueOf(currentVersion.getUploadFiles().size()));
                }else{
                    mHomeworkDetailMyAnswerAttachNum.setText("0");
                }
                // A new adapter is built on every reply, so the grid always shows the latest
                // attachment list.
                final MyAnswerAttachmentAdapter mGvAdapter = new MyAnswerAttachmentAdapter(this, mUploadFileList);
               
                mGridView.setAdapter(mGvAdapter);
                
                mGvAdapter.setOnItemClickListener(new MyAnswerAttachmentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(UploadFileEntity entity) {
                        UploadFileEntity mAttachmentFile = entity;
                        // The extension is the text after the last dot; for "a.b.PNG" it is "PNG",
                        // and a name with no dot is used whole.
                        String docType = mAttachmentFile.getName().substring(mAttachmentFile.getName().lastIndexOf(".") + 1); //文件类型
                        mAttachmentFile.setFileType(FileTypeEnum.parseFromLabel(docType).getValue());
                        Intent intent = null;
                        // The image check ignores case, so "JPG" and "jpg" are both shown as
                        // images.
                        if (docType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel()) || docType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                                || docType.equalsIgnoreCase(FileTypeEnum.Png.getLabel())) {
                            // 图片
                            List<UploadFileEntity> imgAttachList = new ArrayList<UploadFileEntity>(); // 新建一个只有图片类型的entity
                            // Collects every image attachment so the preview can swipe through
                            // them all, and copies fileUrl into url, the field the preview reads.
                            for (UploadFileEntity file : mUploadFileList) {
                                String docType1 = file.getName().substring(file.getName().lastIndexOf(".") + 1); //文件类型
                                if(docType1.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel()) || docType1.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                                        || docType1.equalsIgnoreCase(FileTypeEnum.Png.getLabel())){
                                    file.setUrl(file.getFileUrl());
                                    imgAttachList.add(file);
                                }
                            }
                            intent = new Intent(mInstance, HomeworkPreviewImageActivity.class);
                            intent.putExtra("imgAttachList", (Serializable) imgAttachList);
                            if(!imgAttachList.isEmpty()){
                                // List.indexOf matches with equals and returns -1 if the clicked
                                // entity is not found in the image list.
                                intent.putExtra("attachIndex", imgAttachList.indexOf(mAttachmentFile));//当前的Index
                            }
                        } else {

                            // Other file types open one at a time in the file preview, which also
                            // reads url, so fileUrl is copied into it first.
                            mAttachmentFile.setUrl(mAttachmentFile.getFileUrl());
                            intent = new Intent(mInstance, HomeworkPreviewFileActivity.class);
                            intent.putExtra("attach", (Serializable) mAttachmentFile);
                            
                        }
                        startActivity(intent);
                        
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     *〈简述〉 批阅课处理的数据
     * @param msg
     */
    private void listReviewHandle(Message msg) {
        // Same error rule: a non-zero arg2 means obj is a message string to show as a toast.
        if (msg.arg2 != 0) {
            String msgString = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), msgString, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // Unchecked cast; the TypeToken sent with the request decides the element type of
                // the list.
                mHomeworkListReview = (List<HomeworkListReviewEntity>) msg.obj; //批阅结果的list
                if (mHomeworkListReview == null || mHomeworkListReview.isEmpty()) {
                    //隐藏教师评语
                    mTeacherCommentRlay.setVisibility(View.GONE);
                }else{
                    //显示教师评语，并设置教师评语的监听器
                    mTeacherCommentRlay.setVisibility(View.VISIBLE);
                    mTeacherCommentRlay.setOnClickListener(this);
                    
                    // Only the first review is shown inline, with its score and remark; the full
                    // list goes to TeacherCommentActivity.
                    mTeacherCommentScore.setText(String.format(getString(R.string.study_course_score), mHomeworkListReview.get(0).getScore()));
                    mTeacherCommentContent.setText(mHomeworkListReview.get(0).getRemark());
                }
                //是否开启互评
                if(mPeerAssessment == BooleanEnum.True.getValue() && submitted == ALREADY_SUBMIT){
                    mPeerReviewRl.setVisibility(View.VISIBLE);
                    mTeacherCommentRlay.setVisibility(View.GONE);
                    mWriteLl.setVisibility(View.GONE);
                    mEditBtn.setVisibility(View.INVISIBLE);
                    mEditBtn.setClickable(false);
                    
                    
                }else{
                    mPeerReviewRl.setVisibility(View.GONE);
                    //开课中
                    if((mStudying == ActivityStudyStateEnum.Processing.getValue()) 
                                    && mCurrentTermTag == 1 )
                    {
                        // Editing is offered again only after the answer has been reviewed.
                        if(mReviewed == BooleanEnum.True.getValue()) //被评阅了
                        {
                            // Example: with a limit of 3, two submissions still show the edit
                            // button and a third hides it.
                            if(mSubmitTimesLimit == 0){
                                mEditBtn.setVisibility(View.VISIBLE);
                                mEditBtn.setClickable(true);
                            }
                            else{
                                if(mSubmittedNum<mSubmitTimesLimit)
                                {
                                    mEditBtn.setVisibility(View.VISIBLE);
                                    mEditBtn.setClickable(true);
                                }
                                else{
                                    mEditBtn.setVisibility(View.INVISIBLE);
                                    mEditBtn.setClickable(false);
                                }
                            }
                        }
                        else{
                            // Submitted but not yet reviewed: the write panel stays hidden while
                            // the student waits for feedback.
                            if((mHomeworkListReview == null || mHomeworkListReview.isEmpty()) && submitted == ALREADY_SUBMIT  ) //已经提交了,但是没有收到批阅
                            {
                                mWriteLl.setVisibility(View.GONE);
                            }
                            mEditBtn.setVisibility(View.INVISIBLE);
                            mEditBtn.setClickable(false);
                        }
                    }
                    //学期过期、或者开课结束
                    else{
                        // In a closed course or past term the edit button is hidden whatever the
                        // review state.
                        mEditBtn.setVisibility(View.INVISIBLE);
                        mEditBtn.setClickable(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /*
     * 
     * @Title:onActivityResult
     * 
     * @Description: 重写回传值方法
     * 
     * 
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 作答页返回后重新加载
        if (requestCode == 1001 ) {
           // Only request 1001, the answer screen, with result 1002 reloads the start-study data;
           // any other result leaves the screen unchanged.
           if (resultCode == 1002) {
              
               initDataStartStudy();
                
            }
        }
       
        
    }
    
  

    /*
     * 
     * @Title:isNumeric
     * 
     * @Description:是否为数字
     * 
     * 
     * @param str
     * 
     * @return
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
    
  
    
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply, whether it succeeded or failed, dismisses the loading dialog shown by
        // initDataGetCourse.
        LoadingProgressDialog.cancelLoadingDialog();
        // msg.arg1 carries the request code passed to sendAsyncPostRequest, which sends each reply
        // to its own handler.
        switch (msg.arg1) {
            case Vars.HOMEWORK_GETCOURSEACTIVITY_REQUEST: // 获取开课信息
                getCourseActivityHandle(msg);
                break;
            case Vars.HOMEWORK_STARTSTUDY_REQUEST: // 获取作业详情
                startStudyHandle(msg);
                break;
            case Vars.HOMEWORK_LISTREVIEW_REQUEST: // 批阅结果
                listReviewHandle(msg);
                break;
            default:
                break;
        }
        
    }
    

}
