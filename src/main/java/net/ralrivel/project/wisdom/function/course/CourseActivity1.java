/*
 * Drives a course screen with up to four tabs (online study tree, live class activities, history
 * by date, course introduction), each filled by an asynchronous POST whose reply comes back
 * through handleMessage. handleMessage dispatches on the request code in arg1; a nonzero arg2
 * marks a failure, and obj then holds the error text. The live-activity tab keeps itself current
 * by polling: one LooperThread retries the full list while it is empty or failing, then a second
 * asks for incremental changes using the index and removed-count cursor from the last reply. Each
 * poller pauses itself before sending and is resumed only by the reply handler, and only while
 * that tab is shown, so requests do not pile up. A WebSocket carries quick-answer commands that
 * open dialogs, and lifecycle callbacks stop, restart or destroy the pollers, reconnect the socket
 * and report a classroom record status of 1 on restart, 0 on stop and 2 on destroy.
 */
package net.ralrivel.project.wisdom.function.course;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.date.DatePickerPopWin;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.corelib.widget.treeview.view.AndroidTreeView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.HandlerResultCodeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityNodeEntity;
import net.ralrivel.project.wisdom.entity.ClassHistoryListEntity;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.CourseActivityEntity;
import net.ralrivel.project.wisdom.entity.CourseInfoEntity;
import net.ralrivel.project.wisdom.entity.CurrentListActionEntity;
import net.ralrivel.project.wisdom.entity.GetUserGradeEntity;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamEntity;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;
import net.ralrivel.project.wisdom.entity.QuestionUsersEntity;
import net.ralrivel.project.wisdom.entity.RollcallTypeEnum;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingEntity;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingGetNewEntity;
import net.ralrivel.project.wisdom.entity.TopicNodeEntity;
import net.ralrivel.project.wisdom.entity.TopicNodeResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.ClassActivityAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.ClassIntroduceAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.CourseClassHistoryDetailsAdapter;
import net.ralrivel.project.wisdom.function.course.dialog.EvaluateConfirmDialog;
import net.ralrivel.project.wisdom.function.course.interlocution.InterlocutionListActivity;
import net.ralrivel.project.wisdom.function.course.studentsignin.StudentSignInActivity;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.function.course.treenode.TreeNodeActivityHolder;
import net.ralrivel.project.wisdom.function.course.treenode.TreeNodeTopicHolder;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.function.scan.CaptureScanActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.function.study.WorkDoActivity;
import net.ralrivel.project.wisdom.function.test.InteractResultEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.CustomRatingBar;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

// 课程活动页面
public class CourseActivity1 extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener, IActivityHandleMessage, TreeNode.TreeNodeClickListener {

    private ViewPagerIndicatorView mViewPagerIndicatorView;
    private RecyclerView mClassActivityRv;
    private ClassActivityAdapter mActivityAdapter;
    /**
     * Raw history reply for the chosen date, grouped by class session; courseHistoryList holds the
     * flattened, filtered items that the history adapter actually shows.
     */
    private List<ClassHistoryListEntity> mClassHistoryList;
    private CourseClassHistoryDetailsAdapter mClassHistoryDetailsAdapter;
    private RelativeLayout mRootView;
    //教学班id
    private String mClassRoomId;
    //课程id
    private String mCourseId;

    private String mCourseVersionId;

    /**
     * Content views of the four tabs, inflated without a parent in onCreate and handed to the
     * indicator; each tab's inner widgets are looked up through these views rather than through
     * the activity.
     */
    private LinearLayout mOnlineStudyLlTab, mClassActivityLlTab, mCourseIntroduceLlTab, mClassHistoryLlTab;

    /**
     * Position of each tab inside the indicator, or -1 when that tab was not added; because real
     * positions start at 0, a -1 index never equals a selected tab index and its branch in
     * tabChange is never taken.
     */
    private int mOnLineStudyTabIndex = -1;
    private int mClassActivityTabIndex = -1;
    private int mClassHistoryLlTabIndex = -1;
    private int mCourseIntroduceLlTabIndex = -1;
    /**
     * Index of the tab last handled by onTabChanged, -1 until the first selection; onStart,
     * onResume, onRestart and the poll replies compare it with the tab indices to decide whether
     * to load data or resume polling.
     */
    int mCurrentTab = -1;

    private ImageView mCourseImgIv;
    private CourseInfoEntity mCourseInfoEntity;
    private LinearLayout mClassActivityNoDataLl;
    private LinearLayout mCourseHistoryNoDataLl;
    private ImageButton mDateFilterBtn;
    private TextView mCourseClassHistoryTimeTv;
    private CustomRecyclerView mClassHistoryRv;
    /**
     * Interactions collected from every history group, keeping only the nine activity types that
     * toActivity and the history adapter can open.
     */
    private List<InteractionDtoEntity> courseHistoryList;


    /**
     * Date sent with the history request; set to today each time the history tab is entered and
     * replaced by the picker's description string when the user picks another day.
     */
    private String mDate;
    private NestedScrollView mClassIntroduceSv;
    private RecyclerView mClassIntroduceRv;
    private ClassIntroduceAdapter mClassIntroduceAdapter;
    private ClassIntroduceEntity mClassIntroduceEntity;
    /**
     * Single-element list for the introduction adapter; it is created and filled only once, with
     * the first entity received.
     */
    private List<ClassIntroduceEntity> mIntroduceList;
    /**
     * Latest full activity-list reply; its interaction list is the list handed to the activity
     * adapter and is edited in place by doInteractionRefresh, and while it is null
     * initWebSocketClient returns without connecting.
     */
    private CurrentListActionEntity mCurrentListActionResult;
    /**
     * 数据轮询线程
     */
    private LooperThread mDataCurrentLooperThread;
    /**
     * 推送轮询线程
     */
    private LooperThread mInteractionLooperThread;
    /**
     * Item last tapped in the live-activity list; currentCanTestHandle reads its status, score,
     * question count and target id when the can-test reply arrives.
     */
    private InteractionDtoEntity mCurrentInteractionEntity;
    private String mCourseName;
    private ImageButton mCourseBackBtn;
    private ImageButton mScanBtn;
    private TextView mCourseNameTv;
    private TextView mTeacherNameTv;
    private TextView tv_course_introduce_summary;
    private String mTeacherName;
    //当前教学班阶段标识
    private int mCurrentTermTag;
    //传过来的课程教学班标识
    private int mCourseTag;
    //课程评分
    private int mGradeScore;
    //课程评价人数
    private int mGradeNum;
    //本地临时的课程评分
    private int mStarEvaluateCount;
    //学习记录Id
    private String mClassroomRecordId;
    //在读取的课程活动条目
    private int mIndex;
    //已移出并且已确认的总数
    private int mRemovedCount;
    /**
     * Group-discussion context saved by toActivity before the team check request, because
     * hasClassRoomTeamHandle needs these values only when the reply comes back.
     */
    private String mInteractionId;
    private String mTermId;
    private TextView mOnlineLastRecordNameTv;
    private LinearLayout mOnlineDataLl;
    private RelativeLayout mOnlineLastRecordRl;
    private TextView mEvaluatePeopleNumTv;
    private String mTaskId;
    private LinearLayout mOnlineNoDataLl;
    private LinearLayout mOnlineTreeDataLl;
    /**
     * Activity node to continue with or last opened from the tree; it is filled with classroom,
     * term, course and video-drag settings before being passed to a node holder, and onRestart
     * uses it to reload that node and report webpage time.
     */
    private ActivityNodeEntity mCurrentActivityNodeEntity;
    /**
     * Root of the online-study tree; it is rebuilt on every study-index reply, and topic and
     * activity nodes hang below it at level 1.
     */
    private TreeNode mRootTreeNode;
    /**
     * 是否是历史课程进入课程活动 true是 false否
     */
    private boolean mIsHistoryTag;
    /**
     * 是否是首次提示 true是 false否
     */
    private boolean isFirstTip;
    private CustomRatingBar mEvaluatePeopleRb;
    /**
     * Non-null once a study-index reply with data has been parsed; onRestart reloads the current
     * node only when both this and the current node entity are set.
     */
    private TopicNodeResultEntity mTopicNodeResultEntity;
    private AndroidTreeView mTreeView;
    /**
     * Tree node matching the last studied activity, or the node last clicked; it is used to expand
     * the path on load, for the continue button and for refreshActivityNode.
     */
    private TreeNode mCurrentTreeNode;
    private Button mOnlineContinueBtn;
    private Tenant mCurrentTenant;
    /**
     * Parameters of the full activity-list request; the data poller reads this field on every
     * tick, so a later initDataCurrentAction that rebuilds it changes what the poller sends.
     */
    private Map<String, String> mDataCurrent;
    /**
     * True while doInteractionRefresh edits the shown list; the touch listener on the activity
     * RecyclerView consumes every event during that window.
     */
    private boolean mIsRefreshing;
    /**
     * 是否启用课程视频拖拽进度条 0 否 1 是
     */
    private int mVideoDragControlled;
    private Dialog mCourseEvaluateDialog;
    private RatingBar mCourseEvaluateRb;
    private TextView mSureTv;
    private TextView mCourseEvaluateTitleTv;
    private EvaluateConfirmDialog mEvaluateConfirmDialog;
    /**
     * Task id from the latest evaluation check, sent by the ignore and detail requests.
     */
    private String mTeacherEvaluatingTaskId;
    private RelativeLayout mParentLaytou;
    /**
     * Forced flag from the latest evaluation check; when it equals BooleanEnum.True and the tenant
     * enables evaluation, every onRestart asks again and can show the prompt again.
     */
    private int mTeacherEvaluatingForced;
    /**
     * True while the floating menu is collapsed, so the next tap on the toggle opens it; every
     * path that collapses the menu sets it back to true.
     */
    private boolean isNoteMenuOpen = true;
    private ImageView mEvaluateIv;
    private ImageView mNoteMenuNote;
    private ImageView mNoteMenuOpen;
    private ImageView mNoteMenuQuestion;
    /**
     * Count of names in a quick-answer name list, found by splitting on commas, so "a,b,c" gives
     * 3.
     */
    private int mQuestionerCount;
    /**
     * Study timer started by startTimer; mTimerCounter counts whole seconds since the start, and
     * onRestart cancels the timer, reports the count for webpage activities and resets it to 0.
     */
    private Timer mTimer;
    private int mTimerCounter;
    /**
     * Quick-answer socket, created only after an activity list is known because its address needs
     * the host URL and classroom record id from that reply.
     */
    private WebSocketClient mWebSocketClient;

    /**
     * Last message parsed from the socket; the join button sends this message's data, so a newer
     * message replaces what will be sent.
     */
    private InteractResultEntity mInteractResultEntity;
    /**
     * Quick-answer dialogs are built on first use and kept, so later socket messages only set the
     * icon and show the same instance again.
     */
    private Dialog mQuestionResponderDialog;
    private ImageView mIvQuestionResponderDialogCancel;
    private TextView mTvQuestionResponderDialogResponderBtn;
    private Dialog mQuestionResponderResultDialog;
    private ImageView mIvQuestionResponderResultDialogIcon;
    private ImageView mIvQuestionResponderResultDialogCancel;


    /**
     * Builds the tabs from tenant settings and intent extras, wires views, shows the initial tab,
     * renders the rating summary, logs the visit and, when the tenant allows it, checks for a
     * pending teacher evaluation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = (RelativeLayout) View.inflate(this, R.layout.activity_course, null);
        setContentView(true, mRootView);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.course_name));

        mCourseImgIv = (ImageView) findViewById(R.id.course_img_iv);
        // Tab views are inflated with a null parent because the indicator view takes ownership of
        // them through the tab map.
        mOnlineStudyLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.online_study, null);
        mClassActivityLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.class_activity_tab, null);
        mCourseIntroduceLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_introduce_tab_new, null);
        mClassHistoryLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_class_history_tab, null);

        // LinkedHashMap keeps insertion order, which becomes tab order, so each index is the map
        // size just after its put; with online study shown and currentTerm 1 the tabs get 0, 1, 2,
        // 3, and with neither only history 0 and introduction 1 exist.
        Map<String, View> tabMap = new LinkedHashMap<String, View>();

        mCurrentTermTag = getIntent().getIntExtra("currentTerm", 0);
        mCurrentTenant = TenantManager.getInstance().getCurrentTenant();
        if (mCurrentTenant.showOnLineStudy()) {
            tabMap.put(getString(R.string.course_online_study), mOnlineStudyLlTab);
            mOnLineStudyTabIndex = tabMap.size() - 1;
        }
        if (mCurrentTermTag == 1) {
            tabMap.put(getString(R.string.course_activity), mClassActivityLlTab);
            mClassActivityTabIndex = tabMap.size() - 1;
        }
        tabMap.put(getString(R.string.history_course), mClassHistoryLlTab);
        mClassHistoryLlTabIndex = tabMap.size() - 1;
        tabMap.put(getString(R.string.course_introduce), mCourseIntroduceLlTab);
        mCourseIntroduceLlTabIndex = tabMap.size() - 1;

        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.course_vp);
        mViewPagerIndicatorView.setupLayoutWithTxt(tabMap);
        mViewPagerIndicatorView.setIndicateChangeListener(this);

        mClassRoomId = getIntent().getStringExtra("classroomId");
        mCourseId = getIntent().getStringExtra("courseId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mTeacherName = getIntent().getStringExtra("teacherName");
        mCourseName = getIntent().getStringExtra("courseName");
        mCourseTag = getIntent().getIntExtra("courseTag", 0);
        mGradeScore = getIntent().getIntExtra("gradeScore", 0);
        mGradeNum = getIntent().getIntExtra("gradeNum", 0);
        mTermId = getIntent().getStringExtra("termId");

        initView();
        initOnLineStudyView();
        initIntroduceView();
        // mCourseTag is used as the starting tab position, counted in the order built above; a
        // value past the last tab refers to no tab.
        mViewPagerIndicatorView.onPageSelected(mCourseTag);

        evaluatePeople();
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", getCurrentUserId());
        map.put("classroomId", mClassRoomId);
        // No handler is passed, so the visit-log reply is not delivered to handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASSROOM_VISITLOG_URI, "1.0", map, null, Vars.CLASSROOM_VISITLOG_REQUEST, CommonEntity.class);

        //租户开启评教时,获取课程待评教的任务
        if (mCurrentTenant.showEvaluateTeaching()) {
            // The evaluation check's reply goes to teacherEvaluatingGetNewHandle, which may show
            // the prompt and records the task id and forced flag.
            initDataGetNew();
        }


    }

    /**
     * Reloads the live list when returning to the activity tab and always collapses the floating
     * menu so it never stays open across a restart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //当前为课程活动tab时才加载数据并启动轮询线程
        if (mCurrentTab == mClassActivityTabIndex) {
            initDataCurrentAction();
        }
        //收起笔记菜单栏
        hideMenu();
        isNoteMenuOpen = true;
    }

    /**
     * The study tree is refetched on each resume while its tab is shown, so progress changed in a
     * study activity shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //加载线上学习
        if (mCurrentTab == mOnLineStudyTabIndex) {
            initOnlineStudyData();
        }
    }


    /**
     * Runs when the user comes back from a started screen; the timer is non-null only if
     * startTimer ran, and for a webpage node the counted seconds are posted, for example 42 after
     * 42 one-second ticks.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //停止学习时长计时,网页活动上报学习时长
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (mCurrentActivityNodeEntity.getActivityType() == InteractionActivityTypeEnum.Webpage.getValue()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", getCurrentUserId());
                map.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
                map.put("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
                map.put("length", String.valueOf(mTimerCounter));
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_WEBPAGE_RECORD_URI, "1.0", map, null, 0, CommonEntity.class);
            }
        }
        // Reset happens even when no timer ran, so the next count starts from zero.
        mTimerCounter = 0;

        // Pollers stopped in onStop are restarted here; null checks cover the case where no poller
        // was created yet or it was destroyed after data arrived.
        if (null != mDataCurrentLooperThread) {
            mDataCurrentLooperThread.doRestart();
        }
        if (null != mInteractionLooperThread) {
            mInteractionLooperThread.doRestart();
        }
        //重新创建websocket(在断开状况下)
        if (mWebSocketClient == null) {
            initWebSocketClient();
        } else if (mWebSocketClient.isClosed()) {
            try {
                initWebSocketClient();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //暂停后 重新恢复到当前班级活动
        if (mCurrentListActionResult != null && mCurrentTab == mClassActivityTabIndex) {
            // Asks for a fresh full list only if one was loaded before and the activity tab is
            // current.
            initDataCurrentAction();
        }

        //重新加载节点,刷新当前的线上学习状态
        if (mTopicNodeResultEntity != null && mCurrentActivityNodeEntity != null) {
            // Fetches only the current node; refreshActivityNode swaps its value into the tree
            // without rebuilding it.
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", getCurrentUserId());
            map.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
            map.put("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSEVERSION_GETACTIVITYNODE_URI, "1.0", map, getActivityHandler(this), Vars.STUDY_COURSEVERSION_GETACTIVITYNODE_REQUEST, ActivityNodeEntity.class);

        }
        //更新课堂记录状态
        if (!StringUtil.isEmpty(mClassroomRecordId)) {
            // Status "1" is sent on restart; onStop sends "0" and onDestroy "2" for the same
            // record.
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", getCurrentUserId());
            params.put("classroomRecordId", mClassroomRecordId);
            params.put("status", "1");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, "1.0", params, null, Vars.INTERACTION_CURRENT_PAUSEACTION_REQUEST, CommonEntity.class);
        }
        // Repeats the evaluation check only for a forced task, so a forced prompt reappears each
        // time the user returns.
        if (mTeacherEvaluatingForced == BooleanEnum.True.getValue() && mCurrentTenant.showEvaluateTeaching()) {
            initDataGetNew();
        }
    }

    /**
     * Pollers are stopped, not destroyed, so onRestart can restart them; the record status update
     * needs a logged-in user and a record id from a list reply.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (null != mDataCurrentLooperThread) {
            mDataCurrentLooperThread.doStop();
        }
        if (null != mInteractionLooperThread) {
            mInteractionLooperThread.doStop();
        }
        //解除轮询课程占用
        if (UserManager.getInstance().getCurrentUser() != null && !StringUtil.isEmpty(mClassroomRecordId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", getCurrentUserId());
            params.put("classroomRecordId", mClassroomRecordId);
            params.put("status", "0");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, "1.0", params, null, Vars.INTERACTION_CURRENT_PAUSEACTION_REQUEST, CommonEntity.class);
        }
    }

    /**
     * Final cleanup: the timer is cancelled without reporting, pollers are destroyed and dropped
     * so no callback can reuse them, and the socket is closed if still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止学习时长计时
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (null != mDataCurrentLooperThread) {
            mDataCurrentLooperThread.doDestory();
            mDataCurrentLooperThread = null;
        }
        if (null != mInteractionLooperThread) {
            mInteractionLooperThread.doDestory();
            mInteractionLooperThread = null;
        }
        if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
            mWebSocketClient.close();
        }
        mWebSocketClient = null;
        //解除轮询课程占用
        if (UserManager.getInstance().getCurrentUser() != null && !StringUtil.isEmpty(mClassroomRecordId)) {
            // Status "2" marks the record on destroy, after "0" was already sent by onStop.
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", getCurrentUserId());
            params.put("classroomRecordId", mClassroomRecordId);
            params.put("status", "2");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, "1.0", params, null, Vars.INTERACTION_CURRENT_PAUSEACTION_REQUEST, CommonEntity.class);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Binds header texts and both list views of the activity and history tabs, looking inner
        // views up inside their tab roots, then sets up the floating menu.
        mCourseNameTv = (TextView) findViewById(R.id.course_name_tv);
        mCourseNameTv.setText(mCourseName);

        mTeacherNameTv = (TextView) findViewById(R.id.main_speak_teacher_name_tv);
        mTeacherNameTv.setText(String.format(getString(R.string.teacher_name), mTeacherName));

        mCourseBackBtn = (ImageButton) findViewById(R.id.course_back_button);
        mScanBtn = (ImageButton) findViewById(R.id.scan_button);


        mClassActivityRv = (RecyclerView) mClassActivityLlTab.findViewById(R.id.class_activity_rv);
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(mClassActivityRv.getContext());
        mClassActivityRv.setLayoutManager(llm);
        //刷新过程中屏幕不能滑动
        mClassActivityRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        mClassActivityNoDataLl = (LinearLayout) mClassActivityLlTab.findViewById(R.id.class_activity_no_data_ll);

        mCourseHistoryNoDataLl = (LinearLayout) mClassHistoryLlTab.findViewById(R.id.course_history_no_data_ll);
        mDateFilterBtn = (ImageButton) mClassHistoryLlTab.findViewById(R.id.date_filter_button);
        mCourseClassHistoryTimeTv = (TextView) mClassHistoryLlTab.findViewById(R.id.course_class_history_time_tv);
        mClassHistoryRv = (CustomRecyclerView) mClassHistoryLlTab.findViewById(R.id.course_class_history_rv);

        // The activity itself is the click listener for these buttons, so each tap lands in the id
        // switch of onClick.
        mCourseBackBtn.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mDateFilterBtn.setOnClickListener(this);

        LinearLayoutManager llm2 = new LinearLayoutManager(mClassHistoryRv.getContext());
        mClassHistoryRv.setLayoutManager(llm2);

        mEvaluatePeopleRb = (CustomRatingBar) findViewById(R.id.course_evaluate_people_rb);
        mEvaluatePeopleNumTv = (TextView) findViewById(R.id.evaluate_people_num_tv);

        initNoteMenu();
    }

    /**
     * 初始化线上学习view
     */
    private void initOnLineStudyView() {
        // Only binds views of the online-study tab; the tree itself is built later by
        // initOnlineStudyView once data arrives.
        mOnlineDataLl = (LinearLayout) mOnlineStudyLlTab.findViewById(R.id.online_study_data_ll);
        mOnlineLastRecordRl = (RelativeLayout) mOnlineStudyLlTab.findViewById(R.id.online_study_last_record_rl);
        mOnlineLastRecordNameTv = (TextView) mOnlineStudyLlTab.findViewById(R.id.online_study_last_record_name_tv);
        mOnlineContinueBtn = (Button) mOnlineStudyLlTab.findViewById(R.id.online_study_continue_btn);
        mOnlineContinueBtn.setOnClickListener(this);

        mOnlineTreeDataLl = (LinearLayout) mOnlineStudyLlTab.findViewById(R.id.online_study_tree_data_ll);
        mOnlineNoDataLl = (LinearLayout) mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
    }

    private void initNoteMenu() {
        // A tap on the page root also reaches onClick and collapses the floating menu.
        mParentLaytou = (RelativeLayout) findViewById(R.id.activity_course);
        mEvaluateIv = (ImageView) findViewById(R.id.iv_note_menu_evaluate);
        mNoteMenuOpen = (ImageView) findViewById(R.id.iv_note_menu_open);
        mNoteMenuNote = (ImageView) findViewById(R.id.iv_note_menu_note);
        mNoteMenuQuestion = (ImageView) findViewById(R.id.iv_note_menu_question);

        mNoteMenuOpen.setOnClickListener(this);
        mEvaluateIv.setOnClickListener(this);
        mNoteMenuNote.setOnClickListener(this);
        mParentLaytou.setOnClickListener(this);
        mNoteMenuQuestion.setOnClickListener(this);
    }

    /**
     * 初始化线上学习的View
     */
    private void initOnlineStudyView(TreeNode node) {
        // Builds an AndroidTreeView over the parsed root and puts it into the tab, replacing any
        // earlier tree, then opens the path to the last studied node.
        mTreeView = new AndroidTreeView(this, node);
        mTreeView.setDefaultAnimation(true);

        ViewGroup tView = (ViewGroup) mTreeView.getView();
        // The fade is set on the tree view's first child, so its rows fade in from alpha 0 to 1
        // over 500 ms, one after another in normal order.
        ViewGroup treeView = (ViewGroup) tView.getChildAt(0);

        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        treeView.setLayoutAnimation(controller);

        mOnlineTreeDataLl.removeAllViews();
        mOnlineTreeDataLl.addView(tView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //没有上次学习的节点时不展开
        if (mCurrentTreeNode != null) {
            initExpandNodes(mCurrentTreeNode);
        }
    }

    /**
     * Expands every node on the path from the top topic down to the given node; an empty path map
     * means the node sits directly under the root and nothing needs opening.
     */
    private void initExpandNodes(TreeNode currentTreeNode) {
        Map<TreeNode, TreeNode> map = new HashMap<>();
        map = getParentNodeMap(currentTreeNode, map);
        if (map.isEmpty()) {
            return;
        }
        TreeNode treeNode = currentTreeNode.getTopParentTreeNode();
        expandNodes(treeNode, map);
    }

    /**
     * Recursive walk down the saved path: the topic holder's onClick is run for its visual state,
     * the node is expanded, and map.get gives the next node below it on the path; the walk stops
     * when that next node has no children, which is the case for the activity leaf.
     */
    private void expandNodes(TreeNode treeNode, Map<TreeNode, TreeNode> map) {
        TreeNode.BaseNodeViewHolder viewHolder = treeNode.getViewHolder();
        if (viewHolder != null) {
            // The cast assumes every node on the path except the last is a topic, which
            // parseTopicData ensures since activities have no children there.
            TreeNodeTopicHolder treeNodeTopicHolder = (TreeNodeTopicHolder) viewHolder;
            treeNodeTopicHolder.onClick(treeNode, treeNode.getValue());
        }
        mTreeView.expandNode(treeNode);
        TreeNode parent = map.get(treeNode);
        if (parent.getChildren() != null && !parent.getChildren().isEmpty()) {
            expandNodes(parent, map);
        } else {
            return;
        }

    }


    /**
     * 记录从当前节点到顶层节点路径上 父节点 -> 子节点 的对应关系
     * @param treeNode
     * @param map
     */
    private Map<TreeNode, TreeNode> getParentNodeMap(TreeNode treeNode, Map<TreeNode, TreeNode> map) {
        // Walks upward, mapping each ancestor to the node one step below it; for root, topic A,
        // topic B, activity C it stores B→C and A→B and stops at the root, whose level is not
        // above 0.
        TreeNode parent = treeNode.getParent();
        if (parent.getLevel() > 0) {
            map.put(parent, treeNode);
            getParentNodeMap(parent, map);
        }
        return map;
    }


    private void initIntroduceView() {
        tv_course_introduce_summary = (TextView) mCourseIntroduceLlTab.findViewById(R.id.tv_course_introduce_summary);
        mClassIntroduceSv = (NestedScrollView) mCourseIntroduceLlTab.findViewById(R.id.sv_class_introduce);
        mClassIntroduceRv = (RecyclerView) mCourseIntroduceLlTab.findViewById(R.id.class_introduce_rv);
        mClassIntroduceRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the surrounding NestedScrollView does all scrolling of the
        // summary and the list together.
        mClassIntroduceRv.setNestedScrollingEnabled(false);
    }

    /**
     * Opens the quick-answer socket for the current classroom record; the address is built from
     * the list reply's host URL plus /ws/interact with the user id, role type 1, tenant code and
     * record id as query parameters.
     */
    private void initWebSocketClient() {
        if (mCurrentListActionResult == null) {
            return;
        }
        StringBuilder url = new StringBuilder();
        url.append(mCurrentListActionResult.getHostUrl()).append("/ws/interact?").append("userId=").append(UserManager.getInstance().getCurrentUser().getUserId()).append("&roleType=1").append("&tenantCode=").append(TenantManager.getInstance().getCurrentTenantCode()).append("&classroomRecordId=").append(mCurrentListActionResult.getClassroomRecordId());
        try {
            // Only onMessage does work; open, close and error are ignored, and the null or closed
            // state is what callers check to decide on reconnecting.
            mWebSocketClient = new WebSocketClient(new URI(url.toString())) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                }

                @Override
                public void onMessage(String message) {
                    if (!StringUtil.isEmpty(message)) {
                        // Messages arrive on the socket's own thread, so each dialog change is
                        // posted with runOnUiThread; the parsed entity is kept in a field for the
                        // join button.
                        mInteractResultEntity = GsonUtils.fromJson(message, new TypeToken<InteractResultEntity>() {
                        });
                        // Only messages with code "0" are acted on; command "1" opens the join
                        // prompt, command "2" shows a result icon chosen by data, and data "-3" or
                        // any other value shows nothing.
                        if ("0".equals(mInteractResultEntity.getCode())) {
                            // 1 发起抢答 2关闭抢答
                            if ("1".equals(mInteractResultEntity.getCommand())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        createQuestionResponderDialog();
                                        mQuestionResponderDialog.show();
                                    }
                                });

                            } else if ("2".equals(mInteractResultEntity.getCommand()) && !"-3".equals(mInteractResultEntity.getData())) {
                                // -2抢答已被取消  -1：抢答失败  0：抢答成功
                                if ("-2".equals(mInteractResultEntity.getData())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            createQuestionResponderResultDialog();
                                            mIvQuestionResponderResultDialogIcon.setImageResource(R.mipmap.online_study_responder_closed);
                                            mQuestionResponderResultDialog.show();
                                        }
                                    });

                                } else if ("-1".equals(mInteractResultEntity.getData())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            createQuestionResponderResultDialog();
                                            mIvQuestionResponderResultDialogIcon.setImageResource(R.mipmap.online_study_responder_fail);
                                            mQuestionResponderResultDialog.show();
                                        }
                                    });
                                } else if ("0".equals(mInteractResultEntity.getData())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            createQuestionResponderResultDialog();
                                            mIvQuestionResponderResultDialogIcon.setImageResource(R.mipmap.online_study_responder_sucess);
                                            mQuestionResponderResultDialog.show();
                                        }
                                    });
                                }
                            }
                        }

                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            // Connection failures are logged only; a later poll or onRestart sees the client
            // closed and builds a new one.
            try {
                mWebSocketClient.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void createQuestionResponderDialog() {
        // Built once and reused; clicks on its cancel and join views go through onClick.
        if (mQuestionResponderDialog == null) {
            mQuestionResponderDialog = new Dialog(this, R.style.Evaluate_Dialog);
            mQuestionResponderDialog.setContentView(R.layout.online_study_responder_dialog);
            mIvQuestionResponderDialogCancel = (ImageView) mQuestionResponderDialog.findViewById(R.id.iv_dialog_question_responder_cancel);
            mTvQuestionResponderDialogResponderBtn = (TextView) mQuestionResponderDialog.findViewById(R.id.tv_dialog_question_responder_btn);
            mIvQuestionResponderDialogCancel.setOnClickListener(this);
            mTvQuestionResponderDialogResponderBtn.setOnClickListener(this);

        }
    }

    private void createQuestionResponderResultDialog() {
        // Built once; the caller sets the icon each time before showing it.
        if (mQuestionResponderResultDialog == null) {
            mQuestionResponderResultDialog = new Dialog(this, R.style.Evaluate_Dialog);
            mQuestionResponderResultDialog.setContentView(R.layout.online_study_responder_result_dialog);
            mIvQuestionResponderResultDialogIcon = (ImageView) mQuestionResponderResultDialog.findViewById(R.id.iv_dialog_question_responder_result_icon);
            mIvQuestionResponderResultDialogCancel = (ImageView) mQuestionResponderResultDialog.findViewById(R.id.iv_dialog_question_responder_result_cancel);
            mIvQuestionResponderResultDialogCancel.setOnClickListener(this);
        }
    }

    private void closedQuestionResultDialog() {
        NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(this, "教师已关闭抢答");
        newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
        newConfirmAlertDialog.setButton2Txt("确定");
        newConfirmAlertDialog.showSingleBtnDialog();
    }


    /**
     * 线上学习数据初始化
     */

    private void initOnlineStudyData() {
        // Without a course version the tab shows its empty view and no request is sent; a missing
        // user id also ends here, silently.
        if (StringUtil.isEmpty(mCourseVersionId)) {
            mOnlineNoDataLl.setVisibility(View.VISIBLE);
            return;
        } else {

            mNoteMenuOpen.setVisibility(View.VISIBLE);
        }


        if (StringUtil.isEmpty(getCurrentUserId())) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getCurrentUserId());
        map.put("courseVersionId", mCourseVersionId);
        // The reply is parsed as TopicNodeResultEntity and handled by onlineStudyHandle through
        // handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSEVERSION_INDEX, "1.0", map, getActivityHandler(this), Vars.STUDY_COURSEVERSION_INDEX_REQUREST, TopicNodeResultEntity.class);
    }

    /**
     * 初始化课程活动学习历史数据
     */
    private void initDataHistoryAction() {
        // Requests history for mDate; the TypeToken lets the reply be parsed as a list of groups,
        // handled by courseHistoryHandle.
        Map<String, String> map = new HashMap<String, String>();
        map.put("classroomId", mClassRoomId);
        map.put("userId", getCurrentUserId());
        map.put("date", mDate);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_HISTORY_LISTHISTORYACTION_URI, "1.0", map, getActivityHandler(this), Vars.INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST, new TypeToken<List<ClassHistoryListEntity>>() {
        });
    }

    /**
     * 初始化课程介绍数据
     */
    private void initIntroduceData() {
        // Fetches the introduction only until one has been received, so returning to the tab does
        // not reload it.
        if (mClassIntroduceEntity == null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("courseId", mCourseId);
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.COURSE_DETAIL_URI, "1.0", map, getActivityHandler(this), Vars.COURSE_DETAIL_REQUREST, ClassIntroduceEntity.class);
        }
    }

    /**
     * 判断该活动是否可以考试
     */
    private void initDataCanTest(InteractionDtoEntity entity) {
        // Asks the server whether the test can be started; currentCanTestHandle opens the exam
        // guide or shows the reason.
        Map<String, String> map = new HashMap<String, String>();
        map.put("interactionId", entity.getInteractionId());
        map.put("taskId", entity.getTaskId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_CANTEST_URI, "1.0", map, getActivityHandler(this), Vars.INTERACTION_CURRENT_CANTEST_REQUEST, CommitEntity.class);
    }

    /**
     * 初始化课程活动数据
     */
    private void initDataCurrentAction() {
        // Rebuilds the shared request parameters and loads the full live list; currentListAction
        // then decides between the empty-list poller and the refresh poller.
        mDataCurrent = new HashMap<String, String>();
        mDataCurrent.put("classroomId", mClassRoomId);
        mDataCurrent.put("userId", getCurrentUserId());
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, "1.0", mDataCurrent, getActivityHandler(this), Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST, CurrentListActionEntity.class);
    }

    /**
     * 判断该小组讨论是否已加入小组
     */
    private void initDataHasClassRoomTeam(InteractionDtoEntity entity) {
        // Checks team membership for the discussion's plan; hasClassRoomTeamHandle reads the plan
        // id back from the request parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("planId", entity.getTeamPlanId());
        map.put("userId", getCurrentUserId());
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_HASCLASSROOMTEAM_URI, "1.0", map, getActivityHandler(this), Vars.INTERACTION_CURRENT_HASCLASSROOMTEAM_REQUREST, HasClassRoomTeamEntity.class);
    }

    /**
     * 用户评分
     */
    private void initDataUserGrade() {
        // Sends the whole-star count chosen in the rating dialog; the confirm button is clickable
        // only when it is above 0.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getCurrentUserId());
        map.put("courseVersionId", mCourseVersionId);
        map.put("score", String.valueOf(mStarEvaluateCount));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.GRADE_USERGRADE_URI, "1.0", map, getActivityHandler(this), Vars.GRADE_USERGRADE_REQUEST, CommitEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 用户获得评分
     */
    private void initDataGetUserGrade() {
        // Loads whether the user already rated this course version; getUserGradeHandle builds the
        // rating dialog from the reply.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getCurrentUserId());
        map.put("courseVersionId", mCourseVersionId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.GRADE_GETUSERGRADE_URI, "1.0", map, getActivityHandler(this), Vars.GRADE_GETUSERGRADE_REQUEST, GetUserGradeEntity.class);
    }

    /**
     * 处理线上学习数据
     *
     * @param message
     */
    private void onlineStudyHandle(Message message) {
        // On failure shows the error and the empty view; on success rebuilds the whole tree from
        // scratch and marks the node of the last studied activity.
        if (message.arg2 != 0) {
            String res = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), res, Toast.LENGTH_SHORT).show();
            mOnlineNoDataLl.setVisibility(View.VISIBLE);
            mOnlineLastRecordRl.setVisibility(View.GONE);
        } else {
            mTopicNodeResultEntity = (TopicNodeResultEntity) message.obj;
            mRootTreeNode = TreeNode.root();
            // The empty view is shown when the reply is null or has neither topic nodes nor
            // activity nodes.
            if (mTopicNodeResultEntity == null || ((mTopicNodeResultEntity.getTopicNodes() == null || mTopicNodeResultEntity.getTopicNodes().size() == 0) && (mTopicNodeResultEntity.getActivityNodes() == null || mTopicNodeResultEntity.getActivityNodes().size() == 0))) {
                mOnlineNoDataLl.setVisibility(View.VISIBLE);
                mOnlineLastRecordRl.setVisibility(View.GONE);
                if (StringUtil.isEmpty(mCourseVersionId)) {
                    mNoteMenuOpen.setVisibility(View.VISIBLE);
                }
                return;
            }
            //是否启用课程视频拖拽进度条 0 否 1 是
            mVideoDragControlled = mTopicNodeResultEntity.getVideoDragControlled();
            //显示笔记本菜单按钮
            mNoteMenuOpen.setVisibility(View.VISIBLE);

            //初始化上次课程活动
            CourseActivityEntity lastActivity = mTopicNodeResultEntity.getLastCourseActivity();
            // The continue row appears only when the server returns a last activity; otherwise it
            // keeps its previous visibility.
            if (lastActivity != null) {
                mOnlineLastRecordNameTv.setText(String.format(getString(R.string.online_study_last_course_activity_record), lastActivity.getActivityName(), lastActivity.getCourseActivityName()));
                mOnlineLastRecordRl.setVisibility(View.VISIBLE);
            }


            // Top-level topics get level 1 and a topic holder; parseTopicData then adds their
            // activities and sub-topics below them.
            if (mTopicNodeResultEntity.getTopicNodes() != null && mTopicNodeResultEntity.getTopicNodes().size() > 0) {
                for (TopicNodeEntity entity : mTopicNodeResultEntity.getTopicNodes()) {
                    entity.setLevel(1);
                    TreeNodeTopicHolder treeNodeTopicHolder = new TreeNodeTopicHolder(this);
                    TreeNode firstTreeNode = new TreeNode(entity).setViewHolder(treeNodeTopicHolder);
                    entity.setTreeNode(firstTreeNode);
                    mRootTreeNode.addChild(firstTreeNode);
                    parseTopicData(entity, lastActivity);
                }
            }
            // Activities directly under the root get level 1, an activity holder and this activity
            // as click listener.
            if (mTopicNodeResultEntity.getActivityNodes() != null && mTopicNodeResultEntity.getActivityNodes().size() > 0) {
                for (ActivityNodeEntity aEntity : mTopicNodeResultEntity.getActivityNodes()) {
                    aEntity.setLevel(1);
                    TreeNodeActivityHolder treeNodeActivityHolder = new TreeNodeActivityHolder(this, mCurrentTermTag);
                    TreeNode treeNode = new TreeNode(aEntity).setViewHolder(treeNodeActivityHolder);
                    aEntity.setTreeNode(treeNode);
                    mRootTreeNode.addChild(treeNode);
                    treeNode.setClickListener(this);
                    // The match is by course activity id; when several nodes match, the last one
                    // visited wins because each match overwrites the fields.
                    if (lastActivity != null && lastActivity.getCourseActivityId().equals(aEntity.getCourseActivityId())) {
                        //记录要继续学习的节点
                        mCurrentActivityNodeEntity = aEntity;
                        mCurrentActivityNodeEntity.setClassRoomId(mClassRoomId);
                        mCurrentActivityNodeEntity.setTermId(mTermId);
                        mCurrentActivityNodeEntity.setCourseId(mCourseId);
                        mCurrentActivityNodeEntity.setVideoDragControlled(mVideoDragControlled);
                        mCurrentTreeNode = treeNode;

                    }
                }
            }

            // The view is built after parsing so mCurrentTreeNode is already known for expanding
            // its path.
            initOnlineStudyView(mRootTreeNode);
        }
    }

    /**
     * Updates the current tree node in place from a single-node reply; failures are ignored and
     * the tree keeps its old value.
     */
    private void refreshActivityNode(Message message) {
        if (message.arg2 != 0) {
            return;
        } else {
            ActivityNodeEntity activityNodeEntity = (ActivityNodeEntity) message.obj;
            if (activityNodeEntity != null) {
                TreeNodeActivityHolder treeNodeActivityHolder = (TreeNodeActivityHolder) mCurrentTreeNode.getViewHolder();
                mCurrentTreeNode.setValue(activityNodeEntity);
                treeNodeActivityHolder.refreshActivity(activityNodeEntity);

            }
        }
    }

    /**
     * 解析 整个树结构的数据
     *
     * @param entity
     * @param lastCourseActivity
     */
    private void parseTopicData(TopicNodeEntity entity, CourseActivityEntity lastCourseActivity) {
        // Adds a topic's activities first, then its sub-topics recursively, each one level deeper
        // than its parent: a level 1 topic gives level 2 children, whose children are level 3.
        if (entity.getActivities() != null && entity.getActivities().size() > 0) {
            for (ActivityNodeEntity aEntity : entity.getActivities()) {
                aEntity.setLevel(entity.getLevel() + 1);
                TreeNode childActivityTreeNode = new TreeNode(aEntity).setViewHolder(new TreeNodeActivityHolder(this, mCurrentTermTag));
                aEntity.setTreeNode(childActivityTreeNode);
                entity.getTreeNode().addChild(childActivityTreeNode);
                childActivityTreeNode.setClickListener(this);

                // The same continue-target bookkeeping as for top-level activities, so a match at
                // any depth becomes the node to continue and to expand.
                if (lastCourseActivity != null && lastCourseActivity.getCourseActivityId().equals(aEntity.getCourseActivityId())) {
                    //过滤要学习课程活动的节点,记录下来 组装成最后可以 学习的节点
                    mCurrentActivityNodeEntity = aEntity;
                    mCurrentActivityNodeEntity.setClassRoomId(mClassRoomId);
                    mCurrentActivityNodeEntity.setTermId(mTermId);
                    mCurrentActivityNodeEntity.setCourseId(mCourseId);
                    mCurrentActivityNodeEntity.setVideoDragControlled(mVideoDragControlled);
                    mCurrentTreeNode = childActivityTreeNode;

                }
            }
        }
        // Sub-topics are added after the activities, so in the tree a topic's activities appear
        // above its nested topics.
        if (entity.getChildren() != null && entity.getChildren().size() > 0) {
            for (TopicNodeEntity tEntity : entity.getChildren()) {
                tEntity.setLevel(entity.getLevel() + 1);
                TreeNodeTopicHolder treeNodeTopicHolder = new TreeNodeTopicHolder(this);
                TreeNode childTopicTreeNode = new TreeNode(tEntity).setViewHolder(treeNodeTopicHolder);
                tEntity.setTreeNode(childTopicTreeNode);
                entity.getTreeNode().addChild(childTopicTreeNode);
                parseTopicData(tEntity, lastCourseActivity);
            }
        }
    }

    /**
     * Public accessors for the tree and its root, for code outside this activity.
     */
    public AndroidTreeView getTreeView() {
        return mTreeView;
    }

    public TreeNode getRootTreeNode() {
        return mRootTreeNode;
    }

    /**
     * 处理加入讨论数据
     */
    private void hasClassRoomTeamHandle(Message message) {
        // Routes a group discussion tap by membership: members open their team's page, history
        // viewers without a team only get a message, and others see the list of teams to join.
        if (message.arg2 != 0) {
            String res = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), res, Toast.LENGTH_SHORT).show();
        } else {
            HasClassRoomTeamEntity entity = (HasClassRoomTeamEntity) message.obj;
            if (entity == null) {
                return;
            }
            // The request parameters are read back from the message's data bundle under "params"
            // to get the plan id that was sent.
            HashMap paramsMap = (HashMap) message.getData().get("params");
            if (entity.isHasTeam()) {
                Intent intent = new Intent(this, GroupDiscussionActivity.class);
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("teamPlanId", (String) paramsMap.get("planId"));
                intent.putExtra("teamId", entity.getTeamId());
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("classroomId", mClassRoomId);
                intent.putExtra("isHistoryTag", mIsHistoryTag);
                startActivity(intent);
            } else if (mIsHistoryTag) {
                Toast.makeText(this, getString(R.string.no_join_group_discussion), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, GroupDiscussionListActivity.class);
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("classroomId", mClassRoomId);
                intent.putExtra("teamList", (Serializable) entity.getTeamList());
                startActivity(intent);
            }
        }
    }

    /**
     * 扫码签到的处理
     *
     * @param message
     */
    private void scanHandle(Message message) {
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
        } else {
            // Only what equal to 0 opens the success page; other success codes show nothing.
            if (message.what == 0) {
                Intent intent = new Intent(this, SignInSuccessActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 处理历史课程数据
     */
    private void courseHistoryHandle(Message message) {
        // Any failure or an empty reply shows the empty view and hides the list.
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            //无消息
            mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
            mClassHistoryRv.setVisibility(View.GONE);

        } else {
            mClassHistoryList = (List<ClassHistoryListEntity>) message.obj;
            if (mClassHistoryList == null || mClassHistoryList.isEmpty()) {
                mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
                mClassHistoryRv.setVisibility(View.GONE);
                return;
            }
            // Flattens all groups into one list in reply order, keeping only the nine openable
            // activity types.
            courseHistoryList = new ArrayList<InteractionDtoEntity>();
            for (ClassHistoryListEntity classHistory : mClassHistoryList) {
                if (classHistory.getInteractionList() != null && !classHistory.getInteractionList().isEmpty()) {
                    for (int i = 0; i < (classHistory.getInteractionList().size()); i++) {
                        InteractionDtoEntity interactionDtoBean = classHistory.getInteractionList().get(i);
                        if (interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.GVideo.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.Etext.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.Webpage.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.Exam3.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.Discuss.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.Question.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.Signin.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.GroupDiscuss.getValue()) || interactionDtoBean.getActivityType() == (CourseActivityTypeEnum.TEST.getValue())) {
                            courseHistoryList.add(interactionDtoBean);
                        }
                    }
                }
            }
            // A reply whose groups hold only other types also ends in the empty view.
            if (courseHistoryList == null || courseHistoryList.isEmpty()) {
                mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
                mClassHistoryRv.setVisibility(View.GONE);
                return;
            }
            mCourseHistoryNoDataLl.setVisibility(View.GONE);
            mClassHistoryRv.setVisibility(View.VISIBLE);
            mClassHistoryDetailsAdapter = new CourseClassHistoryDetailsAdapter(this, courseHistoryList);
            mClassHistoryRv.setAdapter(mClassHistoryDetailsAdapter);
            // History taps pass true as the history flag, which changes how tests and discussions
            // open in toActivity.
            mClassHistoryDetailsAdapter.setOnItemClickListener(new CourseClassHistoryDetailsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(InteractionDtoEntity interactionDtoBean) {
                    //处理跳转逻辑
                    toActivity(interactionDtoBean, true);
                }
            });

        }
    }

    /**
     * 处理介绍数据
     *
     * @param message
     */

    private void courseDetailHandle(Message message) {
        // Fills the introduction once and scrolls back to the top after layout.
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
        } else {
            mClassIntroduceEntity = (ClassIntroduceEntity) message.obj;
            if (mClassIntroduceEntity == null) {
                return;
            }
            // The list is created only on the first reply, so later replies update the summary
            // text but not the adapter data.
            if (mIntroduceList == null) {
                mIntroduceList = new ArrayList<ClassIntroduceEntity>();
                mIntroduceList.add(mClassIntroduceEntity);
            }
            tv_course_introduce_summary.setText(mClassIntroduceEntity.getDescription());
            mClassIntroduceAdapter = new ClassIntroduceAdapter(this, mIntroduceList);
            mClassIntroduceRv.setAdapter(mClassIntroduceAdapter);
            // Posting waits for the new content to be laid out; scrolling up before that would run
            // on the old size.
            mClassIntroduceSv.post(new Runnable() {
                @Override
                public void run() {
                    mClassIntroduceSv.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * 处理现在课程活动数据,初始化轮询对象(数据层)进行推送数据的更新
     *
     * @param message
     */

    private void currentListAction(final Message message) {
        //请求失败时初始化数据轮询线程
        if (message.arg2 != 0) {
            // On failure the error is shown only once per screen because isFirstTip stays true;
            // every failure still keeps the empty-list poller going.
            if (!isFirstTip) {
                String errMsg = (String) message.obj;
                Toast.makeText(WisdomApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
                mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                mClassActivityRv.setVisibility(View.GONE);
                isFirstTip = true;
            }
            // An alive poller is resumed only when the activity tab is showing; otherwise it stays
            // paused until onRestart.
            if (null != mDataCurrentLooperThread && mDataCurrentLooperThread.isAlive()) {
                if (mCurrentTab == mClassActivityTabIndex) {
                    mDataCurrentLooperThread.doResume();
                }
            } else {
                // Each tick pauses the poller before sending the full-list request, and this
                // method resumes it when the reply arrives, so at most one request is in flight.
                mDataCurrentLooperThread = new LooperThread(3, 5 * 1000, new LooperThread.Callback() {
                    @Override
                    public void onLooperCallback(int index) {
                        if (null != mDataCurrentLooperThread) {
                            mDataCurrentLooperThread.doPause();
                        }
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, "1.0", mDataCurrent, getActivityHandler(CourseActivity1.this), Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST, CurrentListActionEntity.class);
                    }
                });
                mDataCurrentLooperThread.doStart();
            }
        } else {
            // A successful reply's what is parsed as a result code; only DETAIL_SUCCESS fills the
            // list, other known codes show the empty view, and an unknown code changes nothing.
            HandlerResultCodeEnum hrce = HandlerResultCodeEnum.parse(String.valueOf(message.what));
            if (hrce != null) {
                if (hrce.getDetailCode().equals(HandlerResultCodeEnum.DETAIL_SUCCESS.getDetailCode())) {
                    //初始化或者刷新班级活动列表

                    mCurrentListActionResult = (CurrentListActionEntity) message.obj;
                    if (mCurrentListActionResult == null) {
                        mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                        mClassActivityRv.setVisibility(View.GONE);
                        return;
                    }
                    //打开websocket
                    if (mWebSocketClient == null || mWebSocketClient.isClosed()) {
                        // The socket needs the host and record id from this reply, so it is opened
                        // here on the first successful list.
                        initWebSocketClient();
                    }

                    // Record id and the index and removed-count cursor are saved for the refresh
                    // poller and the lifecycle status reports.
                    mClassroomRecordId = mCurrentListActionResult.getClassroomRecordId();
                    mIndex = mCurrentListActionResult.getIndex();
                    mRemovedCount = mCurrentListActionResult.getRemovedCount();
                    // An empty list keeps the empty-list poller running, created or resumed as in
                    // the failure branch.
                    if (mCurrentListActionResult.getInteractionList() == null || mCurrentListActionResult.getInteractionList().isEmpty()) {
                        if (null != mDataCurrentLooperThread && mDataCurrentLooperThread.isAlive()) {
                            if (mCurrentTab == mClassActivityTabIndex) {
                                mDataCurrentLooperThread.doResume();
                            }
                        } else {
                            mDataCurrentLooperThread = new LooperThread(3, 5 * 1000, new LooperThread.Callback() {
                                @Override
                                public void onLooperCallback(int index) {
                                    if (null != mDataCurrentLooperThread) {
                                        mDataCurrentLooperThread.doPause();
                                    }
                                    WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, "1.0", mDataCurrent, getActivityHandler(CourseActivity1.this), Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST, CurrentListActionEntity.class);
                                }
                            });
                            mDataCurrentLooperThread.doStart();
                        }
                        mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                        mClassActivityRv.setVisibility(View.GONE);
                        return;
                    } else {
                        // Once there is data the empty-list poller is destroyed and only the
                        // refresh poller runs.
                        if (null != mDataCurrentLooperThread) {
                            mDataCurrentLooperThread.doDestory();
                            mDataCurrentLooperThread = null;
                        }
                    }
                    //有数据时设置adapter,注册推送轮询线程
                    mClassActivityNoDataLl.setVisibility(View.GONE);
                    mClassActivityRv.setVisibility(View.VISIBLE);
                    // bindAdapter gives the adapter the reply's own list, which
                    // doInteractionRefresh later edits.
                    bindAdapter();
                    // One map is reused by every refresh tick and cleared before each fill, so the
                    // latest record id and cursor are always sent.
                    final Map<String, String> params = new HashMap<String, String>();

                    // A single refresh poller is kept; a new one is made only when none exists or
                    // the old thread has ended.
                    if (null == mInteractionLooperThread || !mInteractionLooperThread.isAlive()) {
                        //初始化推送轮询线程(数据更新)
                        mInteractionLooperThread = new LooperThread(1, 5 * 1000, new LooperThread.Callback() {
                            @Override
                            public void onLooperCallback(int index) {
                                // Paused before sending; doInteractionRefresh resumes it after
                                // applying the reply while the activity tab is showing.
                                if (null != mInteractionLooperThread) {
                                    mInteractionLooperThread.doPause();
                                }

                                params.clear();
                                params.put("classroomRecordId", mClassroomRecordId);
                                params.put("index", String.valueOf(mIndex));
                                params.put("removedCount", String.valueOf(mRemovedCount));
                                params.put("userId", getCurrentUserId());
                                WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL, "1.0", params, getActivityHandler(CourseActivity1.this), Vars.INTERACTION_CURRENT_REFRESH_ACTION_REQUEST, CurrentListActionEntity.class);
                                //刷新websocket
                                if (mWebSocketClient == null) {
                                    initWebSocketClient();
                                } else if (mWebSocketClient.isClosed()) {
                                    try {
                                        initWebSocketClient();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        mInteractionLooperThread.doStart();
                    }


                } else {
                    mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                    mClassActivityRv.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * 当前课程活动是否可以考试的状态
     *
     * @param message
     */
    private void currentCanTestHandle(Message message) {
        // Opens the exam guide only when the can-test reply's what is 0; other codes show the
        // label of their result code.
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(WisdomApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
        } else {
            if (message.what != 0) {
                //非0 处理对应的任务是否是已完成或者已关闭
                HandlerResultCodeEnum hrce = HandlerResultCodeEnum.parse(String.valueOf(message.what));
                if (hrce != null) {
                    Toast.makeText(this, hrce.getLabel(), Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                // Interaction and task ids come from the sent request parameters, the other
                // details from the tapped live item.
                HashMap paramsMap = (HashMap) message.getData().get("params");
                Intent intent = new Intent(this, ExamGuideActivity.class);
                intent.putExtra("studyType", CourseActivityTypeEnum.TEST.getValue());
                intent.putExtra("interactionId", (String) paramsMap.get("interactionId"));
                intent.putExtra("taskId", (String) paramsMap.get("taskId"));
                intent.putExtra("status", mCurrentInteractionEntity.getStatus());
                intent.putExtra("examScore", mCurrentInteractionEntity.getExamScore());
                intent.putExtra("questionCount", mCurrentInteractionEntity.getQuestionCount());
                intent.putExtra("paperId", mCurrentInteractionEntity.getTargetId());
                intent.putExtra("classroomId", getIntent().getStringExtra("classroomId"));
                startActivity(intent);
            }

        }
    }

    /**
     * Applies an incremental reply: stores the new cursor, clears the list when refreshed is 1,
     * and puts new items at the top.
     */
    private void doInteractionRefresh(Message message) {
        //处理推送轮询返回的数据,更新课程活动列表
        if (message.arg2 != 0) return;
        else {
            CurrentListActionEntity action = (CurrentListActionEntity) message.obj;
            if (action == null) return;
            // The cursor is saved before any list check, so the next tick asks from the new
            // position even if nothing is applied.
            mIndex = action.getIndex();
            mRemovedCount = action.getRemovedCount();
            if (action == null || mCurrentListActionResult.getInteractionList() == null) {

                return;
            }
            try {
                // Set before editing the list; together with the touch listener it blocks gestures
                // until the edit ends.
                mIsRefreshing = true;
                //先判断是否要数据刷新
                if (action.getRefreshed() == 1) {
                    //清空 直接重新添加
                    mCurrentListActionResult.getInteractionList().clear();
                }
                if (mCurrentListActionResult.getInteractionList().isEmpty() && action.getInteractionList() != null && !action.getInteractionList().isEmpty()) {
                    mClassActivityNoDataLl.setVisibility(View.GONE);
                    mClassActivityRv.setVisibility(View.VISIBLE);

                } else if (mCurrentListActionResult.getInteractionList().isEmpty() && (action.getInteractionList() == null || action.getInteractionList().isEmpty())) {
                    mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                    mClassActivityRv.setVisibility(View.GONE);

                }

                if (action.getInteractionList() != null && !action.getInteractionList().isEmpty()) {
                    // New items go to position 0, so with a list C, B, A and a reply E, D the list
                    // becomes E, D, C, B, A; when refreshed is 1 it becomes just E, D.
                    mCurrentListActionResult.getInteractionList().addAll(0, action.getInteractionList());
                    mActivityAdapter.notifyDataSetChanged();

                }

                //查看是否有抢答
                isOpenQuestion();
                mIsRefreshing = false;
                // The refresh poller continues only while the activity tab is showing.
                if (mCurrentTab == mClassActivityTabIndex && null != mInteractionLooperThread) {
                    mInteractionLooperThread.doResume();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stores the names of people who answered on the matching list item and redraws; a null
     * entity, as passed for a failed reply, or an empty name string changes nothing.
     */
    private void questionListHandle(QuestionUsersEntity entity) {
        try {
            if (mCurrentListActionResult.getInteractionList() != null && !mCurrentListActionResult.getInteractionList().isEmpty() && entity != null && !StringUtil.isEmpty(entity.getRealNames())) {
                mQuestionerCount = entity.getRealNames().split(",").length;
                for (InteractionDtoEntity bean : mCurrentListActionResult.getInteractionList()) {
                    if (bean.getInteractionId().equals(entity.getInteractionId())) {
                        //更新数据源
                        bean.setRealNames(entity.getRealNames());
                        mActivityAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks only at the first, newest item; if it is a visible quick-answer activity, counts its
     * comma-separated names and asks the server for the names past that count.
     */
    private void isOpenQuestion() {
        //查看是否有抢答显示
        List<InteractionDtoEntity> interactionList = mCurrentListActionResult.getInteractionList();
        if (interactionList == null || interactionList.isEmpty()) {
            return;
        }
        InteractionDtoEntity bean = interactionList.get(0);

        int activityType = bean.getActivityType();
        int visible = bean.getVisible();
        int currentCount = 0;
        if (activityType == CourseActivityTypeEnum.Question.getValue() && visible == BooleanEnum.True.getValue()) {
            //查看抢答人数
            String realNames = bean.getRealNames();
            if (StringUtil.isNotEmpty(realNames)) {
                // An empty name string keeps the count at 0, so the request asks for all names.
                String[] split = realNames.split(",");
                currentCount = split.length;

            }
            String mInteractionId = bean.getInteractionId();
            mQuestionerCount = currentCount;
            Map<String, String> params = new HashMap<String, String>();
            params.clear();
            params.put("interactionId", mInteractionId);
            params.put("currentCount", String.valueOf(currentCount));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL, "1.0", params, getActivityHandler(CourseActivity1.this), Vars.INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST, QuestionUsersEntity.class);


        }
    }

    /**
     * The adapter receives the reply's own list; taps store the item for currentCanTestHandle
     * before routing it.
     */
    private void bindAdapter() {

        mActivityAdapter = new ClassActivityAdapter(this, mCurrentListActionResult.getInteractionList());

        mClassActivityRv.setAdapter(mActivityAdapter);
        mActivityAdapter.setOnItemClickListener(new ClassActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InteractionDtoEntity interactionDtoBean) {
                //处理当前课程活动的点击跳转逻辑
                mCurrentInteractionEntity = interactionDtoBean;
                toActivity(interactionDtoBean, false);
            }
        });
    }

    /**
     * Opens the screen for an activity type; history taps pass true, which sends tests straight to
     * the exam guide and marks discussions as history.
     */
    private void toActivity(InteractionDtoEntity interactionDtoBean, boolean isHistoryTag) {
        int activityType = interactionDtoBean.getActivityType();

        if (activityType == (CourseActivityTypeEnum.Signin.getValue())) {
            // QR sign-in opens the scanner with request code 2; the scan result is submitted in
            // onActivityResult.
            if (interactionDtoBean.getRollcallType() == (RollcallTypeEnum.QR.getValue())) {
                Intent intent = new Intent(this, CaptureScanActivity.class);
                startActivityForResult(intent, 2);
            } else if (interactionDtoBean.getRollcallType() == (RollcallTypeEnum.Number.getValue())) {
                // Number sign-in opens the code entry page only when the item's status equals 2;
                // other statuses do nothing.
                if (interactionDtoBean.getStatus() == 2) {
                    Intent intent = new Intent(this, StudentSignInActivity.class);
                    intent.putExtra("interactionId", interactionDtoBean.getInteractionId());
                    intent.putExtra("classroomRecordId", mClassroomRecordId);
                    intent.putExtra("classroomId", mClassRoomId);
                    startActivity(intent);
                }
            }

        } else if (activityType == (CourseActivityTypeEnum.GVideo.getValue())) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("url", interactionDtoBean.getUrl());
            intent.putExtra("targetId", interactionDtoBean.getTargetId());
            intent.putExtra("taskName", interactionDtoBean.getTaskName());
            intent.putExtra("classroomId", mClassRoomId);
            //方便视频播放的时候记录视频的播放时间
            if (mCurrentActivityNodeEntity != null) {
                // The study node ids are added only after an online-study node was selected or
                // matched, so a video can carry ids from that node.
                intent.putExtra("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
                intent.putExtra("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
            }
            startActivity(intent);
        } else if (activityType == (CourseActivityTypeEnum.Etext.getValue())) {
            // Eight document types (Word, PowerPoint, Excel, text and PDF) are opened through
            // OpenFilesUtil with a loading dialog; every other resource type goes to the preview
            // screen with only the task name.
            int resourceType = interactionDtoBean.getResourceType();
            //判断是不是office文档,如果是文档类型使用手机应用打开
            if (resourceType == FileTypeEnum.Doc.getValue() || resourceType == FileTypeEnum.Docx.getValue() || resourceType == FileTypeEnum.Ppt.getValue() || resourceType == FileTypeEnum.Pptx.getValue() || resourceType == FileTypeEnum.Xls.getValue() || resourceType == FileTypeEnum.Xlsx.getValue() || resourceType == FileTypeEnum.Txt.getValue() || resourceType == FileTypeEnum.Pdf.getValue()) {
                LoadingProgressDialog.showLoadingProgressDialog(this, "文件加载中，请稍后...");
                OpenFilesUtil.openFile(this, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, interactionDtoBean.getUrl(), interactionDtoBean.getTaskName(), interactionDtoBean.getResourceType());
            } else {
                Intent intentEtext = new Intent(this, DocumentPreviewActivity.class);
                intentEtext.putExtra("taskName", interactionDtoBean.getTaskName());
                startActivity(intentEtext);
            }
        } else if (activityType == (CourseActivityTypeEnum.Webpage.getValue())) {
            //跳转外部浏览器
            try {
                // If opening the page throws, the preview screen is opened instead, without the
                // address.
                OpenTypeUtils.openWebpage(this, interactionDtoBean.getUrl());
            } catch (Exception e) {
                Intent intentWeb = new Intent(this, DocumentPreviewActivity.class);
                startActivity(intentWeb);
            }

        } else if (activityType == (CourseActivityTypeEnum.TEST.getValue())) {
            //处理历史数据中的考试活动
            if (isHistoryTag) {
                // History tests skip the can-test check and go straight to the guide with the
                // item's own data.
                Intent intent = new Intent(this, ExamGuideActivity.class);
                intent.putExtra("studyType", CourseActivityTypeEnum.TEST.getValue());
                intent.putExtra("interactionId", interactionDtoBean.getInteractionId());
                intent.putExtra("taskId", interactionDtoBean.getTaskId());
                intent.putExtra("status", interactionDtoBean.getStatus());
                intent.putExtra("examScore", interactionDtoBean.getExamScore());
                intent.putExtra("questionCount", interactionDtoBean.getQuestionCount());
                intent.putExtra("paperId", interactionDtoBean.getTargetId());
                intent.putExtra("isHistoryTag", isHistoryTag);
                startActivity(intent);

                return;
            }
            //考试的逻辑
            initDataCanTest(interactionDtoBean);
        } else if (activityType == (CourseActivityTypeEnum.Discuss.getValue())) {
            //讨论的逻辑
            Intent intent = new Intent(this, DiscussionActivity1.class);
            intent.putExtra("interactionId", interactionDtoBean.getInteractionId());
            intent.putExtra("taskId", interactionDtoBean.getTaskId());
            intent.putExtra("taskName", interactionDtoBean.getTaskName());
            intent.putExtra("classroomId", mClassRoomId);
            intent.putExtra("isHistoryTag", isHistoryTag);
            startActivity(intent);
        } else if (activityType == (CourseActivityTypeEnum.GroupDiscuss.getValue())) {
            //小组讨论
            mInteractionId = interactionDtoBean.getInteractionId();
            // Saved in fields because the team check reply is handled later by
            // hasClassRoomTeamHandle.
            mTaskId = interactionDtoBean.getTaskId();
            mIsHistoryTag = isHistoryTag;
            initDataHasClassRoomTeam(interactionDtoBean);
        }


    }


    /**
     * Builds a fresh rating dialog each time: a rated course shows the score read-only with the
     * confirm button hidden; otherwise the user picks stars and the button style follows the
     * count.
     */
    private void getUserGradeHandle(Message message) {
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            GetUserGradeEntity entity = (GetUserGradeEntity) message.obj;
            if (entity == null) {
                return;
            }
            createEvaluateDialog();
            if (entity.getGraded() == BooleanEnum.True.getValue()) {
                mCourseEvaluateRb.setRating(entity.getScore());
                mCourseEvaluateRb.setIsIndicator(true);
                mSureTv.setVisibility(View.GONE);
                mCourseEvaluateTitleTv.setText(getString(R.string.already_evaluate));

            } else {
                mCourseEvaluateRb.setIsIndicator(false);
                mSureTv.setVisibility(View.VISIBLE);
                getEvaluateButtonStyle();
                mCourseEvaluateTitleTv.setText(getString(R.string.please_evaluate_course));
                mCourseEvaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Only whole stars are kept, so a rating of 3.5 is stored as 3.
                        mStarEvaluateCount = (int) rating;
                        getEvaluateButtonStyle();
                    }
                });
            }
        }
    }

    /**
     * The dialog is closed only on success; on failure it stays open with the error shown.
     */
    private void userGradeHandle(Message message) {
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            mCourseEvaluateDialog.dismiss();
        }
    }

    /**
     * 按钮的监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Single dispatcher for all registered views and dialog controls; each menu action also
        // collapses the menu and resets its flag.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.course_back_button:
                finish();
                break;
            case R.id.date_filter_button:
                dateFilter();
                break;
            case R.id.scan_button:
                Intent intent = new Intent(this, CaptureScanActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.course_evaluate_close_iv:
                mCourseEvaluateDialog.dismiss();
                break;
            case R.id.sure_tv:
                initDataUserGrade();
                break;
            case R.id.evaluate_teaching_dialog_back_button:
                finish();
                break;
            case R.id.go_evaluate_rl:
                initDataGetDetail();
                break;
            case R.id.no_remind_rl:
                initDataSaveIgnore();
                break;
            //继续学习跳转
            case R.id.online_study_continue_btn:
                // Continue needs both the matched node and its entity from the last parse; the
                // holder then opens that activity.
                if (mCurrentTreeNode != null && mCurrentActivityNodeEntity != null) {
                    TreeNode.BaseNodeViewHolder viewHolder = mCurrentTreeNode.getViewHolder();
                    if (viewHolder != null) {
                        TreeNodeActivityHolder treeNodeActivityHolder = (TreeNodeActivityHolder) viewHolder;
                        treeNodeActivityHolder.clickTreeNode(mCurrentTreeNode, mCurrentActivityNodeEntity);
                    }
                }
                break;
            case R.id.iv_note_menu_evaluate:
                //评价
                initDataGetUserGrade();
                hideMenu();
                isNoteMenuOpen = true;
                break;
            case R.id.iv_note_menu_note:
                Intent intent2 = new Intent(this, NoteAllNoteListActivity.class);
                intent2.putExtra("classroomId", mClassRoomId);
                intent2.putExtra("courseId", mCourseId);
                intent2.putExtra("courseVersionId", mCourseVersionId);
                intent2.putExtra("termId", mTermId);
                startActivity(intent2);
                hideMenu();
                isNoteMenuOpen = true;
                break;
            case R.id.iv_note_menu_open:
                // The flag is true while collapsed, so this toggles between showing and hiding.
                if (isNoteMenuOpen) {
                    showMenu();
                    isNoteMenuOpen = false;
                } else {
                    hideMenu();
                    isNoteMenuOpen = true;
                }
                break;
            case R.id.iv_note_menu_question:
                //启动课程答疑
                Intent intent3 = new Intent(this, InterlocutionListActivity.class);
                intent3.putExtra("classroomId", mClassRoomId);
                intent3.putExtra("courseVersionId", mCourseVersionId);
                startActivity(intent3);
                break;
            case R.id.activity_course:
                hideMenu();
                isNoteMenuOpen = true;
                break;
            case R.id.iv_dialog_question_responder_cancel://抢答
                mQuestionResponderDialog.dismiss();
                break;

            case R.id.tv_dialog_question_responder_btn://加入抢答
                // Sends the last socket message's data followed by ",2" when the socket is open;
                // the prompt closes in every case.
                if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
                    mWebSocketClient.send(mInteractResultEntity.getData() + "," + "2");
                }
                mQuestionResponderDialog.dismiss();
                break;
            case R.id.iv_dialog_question_responder_result_cancel://第二次对话框点击取消
                mQuestionResponderResultDialog.dismiss();
                break;
        }
    }

    /**
     * Makes the three menu buttons visible and slides them out over 150 ms: note 230 px left,
     * evaluation 50 px left and 210 px up, question 50 px left and 210 px down.
     */
    private void showMenu() {
        mNoteMenuNote.setVisibility(View.VISIBLE);
        mEvaluateIv.setVisibility(View.VISIBLE);
        mNoteMenuQuestion.setVisibility(View.VISIBLE);
        ValueAnimator translationAnimatorX = ValueAnimator.ofFloat(0, -230);
        translationAnimatorX.setTarget(mNoteMenuNote);
        translationAnimatorX.setDuration(150);
        translationAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mNoteMenuNote.setTranslationX(currentValue);
            }
        });
        // The note animator starts at once; the other four start together below.
        translationAnimatorX.start();

        ValueAnimator translationAnimatorY = ValueAnimator.ofFloat(0, -210);
        translationAnimatorY.setTarget(mEvaluateIv);
        translationAnimatorY.setDuration(150);
        translationAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mEvaluateIv.setTranslationY(currentValue);
            }
        });


        ValueAnimator translationAnimatorX2 = ValueAnimator.ofFloat(0, -50);
        translationAnimatorX2.setTarget(mEvaluateIv);
        translationAnimatorX2.setDuration(150);
        translationAnimatorX2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mEvaluateIv.setTranslationX(currentValue);
            }
        });


        ValueAnimator translationAnimatorY2 = ValueAnimator.ofFloat(0, 210);
        translationAnimatorY2.setTarget(mNoteMenuQuestion);
        translationAnimatorY2.setDuration(150);
        translationAnimatorY2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mNoteMenuQuestion.setTranslationY(currentValue);
            }
        });

        ValueAnimator translationAnimatorX3 = ValueAnimator.ofFloat(0, -50);
        translationAnimatorX3.setTarget(mNoteMenuQuestion);
        translationAnimatorX3.setDuration(150);
        translationAnimatorX3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mNoteMenuQuestion.setTranslationX(currentValue);
            }
        });


        translationAnimatorX2.start();
        translationAnimatorY.start();
        translationAnimatorY2.start();
        translationAnimatorX3.start();
        mNoteMenuOpen.setImageResource(R.mipmap.study_note_menu_close);
    }

    /**
     * Plays the showMenu moves in reverse; the buttons are hidden only when the evaluation
     * button's horizontal move ends, so they stay visible while sliding back.
     */
    private void hideMenu() {
        ValueAnimator translationAnimatorX = ValueAnimator.ofFloat(-230, 0);
        translationAnimatorX.setTarget(mNoteMenuNote);
        translationAnimatorX.setDuration(150);
        translationAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mNoteMenuNote.setTranslationX(currentValue);
            }
        });
        translationAnimatorX.start();

        ValueAnimator translationAnimatorY = ValueAnimator.ofFloat(-210, 0);
        translationAnimatorY.setTarget(mEvaluateIv);
        translationAnimatorY.setDuration(150);
        translationAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mEvaluateIv.setTranslationY(currentValue);
            }
        });

        ValueAnimator translationAnimatorX2 = ValueAnimator.ofFloat(-50, 0);
        translationAnimatorX2.setTarget(mEvaluateIv);
        translationAnimatorX2.setDuration(150);
        translationAnimatorX2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mEvaluateIv.setTranslationX(currentValue);
            }
        });

        // The end callback also restores the open icon on the toggle.
        translationAnimatorX2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNoteMenuNote.setVisibility(View.GONE);
                mEvaluateIv.setVisibility(View.GONE);
                mNoteMenuQuestion.setVisibility(View.GONE);
                mNoteMenuOpen.setImageResource(R.mipmap.study_note_menu_open);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ValueAnimator translationAnimatorY2 = ValueAnimator.ofFloat(210, 0);
        translationAnimatorY2.setTarget(mNoteMenuQuestion);
        translationAnimatorY2.setDuration(150);
        translationAnimatorY2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mNoteMenuQuestion.setTranslationY(currentValue);
            }
        });

        ValueAnimator translationAnimatorX3 = ValueAnimator.ofFloat(-50, 0);
        translationAnimatorX3.setTarget(mNoteMenuQuestion);
        translationAnimatorX3.setDuration(150);
        translationAnimatorX3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //给属性值的改变注册监听器
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得改变后的值
                float currentValue = (Float) animation.getAnimatedValue();
                mNoteMenuQuestion.setTranslationX(currentValue);
            }
        });
        // Hiding runs even when the menu is already collapsed, as in onStart; the buttons then
        // animate from the open offsets back to 0.
        translationAnimatorY.start();
        translationAnimatorX2.start();
        translationAnimatorY2.start();
        translationAnimatorX3.start();
    }

    /**
     * 改变tab
     *
     * @param index 改变后tab的值
     */
    @Override
    public void onTabChanged(int index) {
        // Tab changes load data only on a real change, so reselecting the current tab causes no
        // request.
        if (mCurrentTab == index) return;//当前tab没有变化就不再重新初始化
        mCurrentTab = index;
        tabChange(index);
    }

    /**
     * Loads the data for the chosen tab; an index equal to none of the tab indices does nothing.
     */
    private void tabChange(int index) {

        if (mOnLineStudyTabIndex == index) {//加载初始化线上学习
            initOnlineStudyData();
        } else if (mClassActivityTabIndex == index) {//加载初始化当前班级活动
            initDataCurrentAction();
        } else if (mClassHistoryLlTabIndex == index) {//加载初始化历史课程
            // The history tab always opens on today's date, replacing any date picked before.
            mDate = DateUtils.getStringDateShort();
            mCourseClassHistoryTimeTv.setText(mDate);
            initDataHistoryAction();
        } else if (mCourseIntroduceLlTabIndex == index) {//加载初始化介绍界面
            initIntroduceData();
        }
    }

    /**
     * Opens a date picker starting at today, years 1900 to 2200; a picked date updates the label
     * and mDate and reloads history.
     */
    private void dateFilter() {

        DatePickerPopWin datePickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                mCourseClassHistoryTimeTv.setText(dateDesc);
                mDate = dateDesc;
                initDataHistoryAction();
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1900) //min year in loop
                .maxYear(2200) // max year in loop
                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // date chose when init popwindow
                .build();
        datePickerPopWin.showPopWin(this);
    }

    private void showErrorTip() {
        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.scan_one_more_time), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastLinearLayout = (LinearLayout) toast.getView();
        ImageView errorImage = new ImageView(getApplicationContext());
        errorImage.setImageResource(R.mipmap.error_tip);
        toastLinearLayout.addView(errorImage, 0);
        toast.show();
    }

    /**
     * 处理签到成功页面和扫码页面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // Only RESULT_OK results are handled; code 1 is the sign-in success page and code 2 the
        // scanner.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    data.getIntExtra("signIn", 0);
                    break;
                case 2:
                    //扫码成功后提交签到
                    if (null != data) {
                        String scanResult = data.getStringExtra(
                                "returnResult");
                        if (StringUtil.isNotEmpty(scanResult)) {
                            // The scanned text is sent both as barcode and as code, with isScan
                            // set to "1"; scanHandle handles the reply.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("barcode", scanResult);
                            map.put("isScan", "1");
                            map.put("userId", getCurrentUserId());
                            map.put("code", scanResult);
                            map.put("classroomId", mClassRoomId);
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SIGNROLLCALL, "1.0", map, getActivityHandler(this), Vars.INTERACTION_CURRENT_SIGNROLLCALL_REQUREST, CommonEntity.class);
                        } else {
                            Toast.makeText(this, getString(R.string.scan_signed_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.scan_signed_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    }


    /**
     * 评价几颗星
     */
    private void evaluatePeople() {
        // Draws the read-only course rating from the gradeScore extra and the number of raters
        // from gradeNum.
        mEvaluatePeopleRb.setStarImageSize(50.0f);
        mEvaluatePeopleRb.setStarPadding(15.0f);
        mEvaluatePeopleRb.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.evaluate_normal));
        mEvaluatePeopleRb.setStarFillDrawable(getResources().getDrawable(R.mipmap.evaluate_selected));
        mEvaluatePeopleRb.setClickable(false);
        mEvaluatePeopleRb.createStarView();
        mEvaluatePeopleRb.setStar(mGradeScore);
        mEvaluatePeopleNumTv.setText(String.valueOf(mGradeNum));
    }

    /**
     * 创建评价的dialog
     */
    private void createEvaluateDialog() {
        // Creates and shows a new dialog each call; its close and confirm views use onClick.
        mCourseEvaluateDialog = new Dialog(this, R.style.Evaluate_Dialog);
        View view = getLayoutInflater().inflate(R.layout.evaluate_dialog_item, null);
        mCourseEvaluateDialog.setContentView(view);

        Window dialogWindow = mCourseEvaluateDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        mCourseEvaluateRb = (RatingBar) view.findViewById(R.id.course_evaluate_rb);
        mSureTv = (TextView) view.findViewById(R.id.sure_tv);
        mSureTv.setOnClickListener(this);
        ImageView closeIv = (ImageView) view.findViewById(R.id.course_evaluate_close_iv);
        closeIv.setOnClickListener(this);
        mCourseEvaluateTitleTv = (TextView) view.findViewById(R.id.course_evaluate_title_tv);
        mCourseEvaluateDialog.show();
        // Closing the dialog in any way resets the chosen stars to 0, so a reopened dialog starts
        // unrated.
        mCourseEvaluateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mStarEvaluateCount = 0;
            }
        });
    }


    /**
     * 获取评价的布局样式
     */
    private void getEvaluateButtonStyle() {
        // With 0 stars the confirm button is gray and not clickable; any other count enables it.
        if (mStarEvaluateCount == 0) {
            mSureTv.setClickable(false);
            mSureTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.evaluate_sure_button_gray_bg));
            mSureTv.setTextColor(getResources().getColor(R.color.gray_9C9C9C));
        } else {
            mSureTv.setClickable(true);
            mSureTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.evaluate_sure_button_bg));
            mSureTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        }
    }


    /**
     * Every reply first cancels the loading dialog, then is dispatched by the request code in
     * arg1; unknown codes are ignored.
     */
    @Override
    public void handleMessage(Message message, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        switch (message.arg1) {
            case Vars.STUDY_COURSEVERSION_INDEX_REQUREST://课本树
                // Any exception while building the tree shows the empty view instead of failing.
                try {
                    onlineStudyHandle(message);
                } catch (Exception e) {
                    mOnlineNoDataLl.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                break;
            case Vars.STUDY_COURSEVERSION_GETACTIVITYNODE_REQUEST://刷新课本树节点
                refreshActivityNode(message);
                break;


            case Vars.INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST://历史课程数据返回处理
                courseHistoryHandle(message);
                break;
            case Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST://课程活动数据返回处理
                currentListAction(message);
                break;
            case Vars.INTERACTION_CURRENT_SIGNROLLCALL_REQUREST://扫码签到处理
                scanHandle(message);
                break;
            case Vars.COURSE_DETAIL_REQUREST:
                courseDetailHandle(message);
                break;
            case Vars.INTERACTION_CURRENT_CANTEST_REQUEST:
                currentCanTestHandle(message);
                break;
            case Vars.INTERACTION_CURRENT_HASCLASSROOMTEAM_REQUREST:
                hasClassRoomTeamHandle(message);
                break;
            case Vars.INTERACTION_CURRENT_REFRESH_ACTION_REQUEST:
                doInteractionRefresh(message);
                break;
            case Vars.GRADE_GETUSERGRADE_REQUEST:
                getUserGradeHandle(message);
                break;
            case Vars.GRADE_USERGRADE_REQUEST:
                userGradeHandle(message);
                break;
            case Vars.INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST:
                // A failed question reply is passed on as null, which questionListHandle ignores.
                questionListHandle(message.arg2 != 0 ? null : (QuestionUsersEntity) message.obj);
                break;
            case Vars.TEACHEREVALUATING_GETNEW_REQUEST:
                teacherEvaluatingGetNewHandle(message);
                break;
            case Vars.TEACHEREVALUATING_GETDETAIL_REQUEST:
                getDetailHandle(message);
                break;
            case Vars.TEACHEREVALUATING_SAVEIGNORE_REQUEST:
                saveIgnoreHandle(message);
                break;
        }
    }


    /**
     * Tree activity clicks save the node as the current one and fill it with classroom, term,
     * course and video-drag values before the holder opens it.
     */
    @Override
    public void onClick(TreeNode node, Object value) {
        mCurrentTreeNode = node;
        mCurrentActivityNodeEntity = (ActivityNodeEntity) value;
        TreeNodeActivityHolder viewHolder = (TreeNodeActivityHolder) node.getViewHolder();

        mCurrentActivityNodeEntity.setClassRoomId(mClassRoomId);
        mCurrentActivityNodeEntity.setTermId(mTermId);
        mCurrentActivityNodeEntity.setCourseId(mCourseId);
        mCurrentActivityNodeEntity.setVideoDragControlled(mVideoDragControlled);
        viewHolder.clickTreeNode(node, mCurrentActivityNodeEntity);
    }

    /**
     * Asks whether there is an evaluation task for this student and classroom; the reply goes to
     * teacherEvaluatingGetNewHandle.
     */
    private void initDataGetNew() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("studentId", getCurrentUserId());
        paramsMap.put("classroomId", mClassRoomId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_GETNEW_URI, "1.0", paramsMap, getActivityHandler(this), Vars.TEACHEREVALUATING_GETNEW_REQUEST, TeacherEvaluatingGetNewEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * Tells the server to stop prompting for the current evaluation task; saveIgnoreHandle closes
     * the prompt.
     */
    private void initDataSaveIgnore() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("studentId", getCurrentUserId());
        paramsMap.put("taskId", mTeacherEvaluatingTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_SAVEIGNORE_URI, "1.0", paramsMap, getActivityHandler(this), Vars.TEACHEREVALUATING_SAVEIGNORE_REQUEST, CommonEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * Loads the evaluation task's details; getDetailHandle opens the form and closes the prompt.
     */
    private void initDataGetDetail() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("studentId", getCurrentUserId());
        paramsMap.put("taskId", mTeacherEvaluatingTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHEREVALUATING_GETDETAIL_URI, "1.0", paramsMap, getActivityHandler(this), Vars.TEACHEREVALUATING_GETDETAIL_REQUEST, TeacherEvaluatingEntity.class);
    }

    /**
     * Shows the prompt only when hasTask equals BooleanEnum.True, but always stores the task id
     * and forced flag for later requests and restarts.
     */
    private void teacherEvaluatingGetNewHandle(Message message) {
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            TeacherEvaluatingGetNewEntity entity = (TeacherEvaluatingGetNewEntity) message.obj;
            if (entity == null) {
                return;
            }
            //如果有评教任务,弹出评教提示框
            if (entity.getHasTask() == BooleanEnum.True.getValue()) {
                createEvaluateTeachingDialog(entity.getForced());
            }
            mTeacherEvaluatingTaskId = entity.getTaskId();
            mTeacherEvaluatingForced = entity.getForced();
        }
    }

    /**
     * The prompt is closed whether saving the choice worked or not.
     */
    private void saveIgnoreHandle(Message message) {
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            mEvaluateConfirmDialog.dismiss();
        } else {
            mEvaluateConfirmDialog.dismiss();
        }
    }

    /**
     * Opens the evaluation form with the task details in a Bundle under "data" and study type
     * Evaluating, then closes the prompt; a failed request only closes the prompt.
     */
    private void getDetailHandle(Message message) {
        if (message.arg2 != 0) {
            String errMsg = (String) message.obj;
            mEvaluateConfirmDialog.dismiss();
        } else {
            TeacherEvaluatingEntity entity = (TeacherEvaluatingEntity) message.obj;
            if (entity == null) {
                return;
            }
            Intent intent = new Intent(this, WorkDoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("teacherEvaluating", entity);
            intent.putExtra("data", bundle);
            intent.putExtra("studyType", InteractionActivityTypeEnum.Evaluating.getValue());
            startActivity(intent);
            mEvaluateConfirmDialog.dismiss();
        }
    }

    /**
     * 待评教的推荐Dialog
     */
    private void createEvaluateTeachingDialog(int forced) {
        // Creates a new prompt each time; forced mode comes from the flag, and the four choices
        // map to load details, dismiss, save ignore, or finish this activity.
        mEvaluateConfirmDialog = new EvaluateConfirmDialog(this);
        mEvaluateConfirmDialog.isForced(forced == BooleanEnum.True.getValue());
        mEvaluateConfirmDialog.setOnClickListener(new EvaluateConfirmDialog.OnClickListener() {
            @Override
            public void onGoEvaluate() {
                initDataGetDetail();
            }

            @Override
            public void onNextTimeRemind() {
                mEvaluateConfirmDialog.dismiss();
            }

            @Override
            public void onNoRemind() {
                initDataSaveIgnore();
            }

            @Override
            public void onBack() {
                finish();
            }
        });
        if (mEvaluateConfirmDialog.isShowing()) {
            mEvaluateConfirmDialog.dismiss();
        }
        mEvaluateConfirmDialog.show();
    }

    /**
     * Starts a new timer whose task first runs after 1 s and then every second, adding 1 to
     * mTimerCounter on the timer's thread each run.
     */
    public void startTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerCounter++;
            }
        }, 1000, 1000);
    }
}
