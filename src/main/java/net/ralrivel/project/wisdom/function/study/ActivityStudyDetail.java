/*
 * Course-detail screen that plays a course's videos and reports how long the learner watched them.
 * onCreate builds the intro, course and optional discussion tabs, requests course info and, for
 * history or downloaded playback, clicks play itself. All WisdomHttpUtil responses arrive on
 * main-thread Handlers keyed by arg1. Playing goes onClick or changeVideo, then getAssessmentId
 * plus loadVideo, then checkHttpServer polling the local video server for an m3u8 path, then
 * videoHandler starting IjkPlayer. Once prepared, scheduleTimer runs periodic tasks that save
 * local history, count continuous seconds and upload watch time, which also uploads on pause,
 * completion, switch and finish.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.StudyCourseAssessmentDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussionBeforeDataIdEntity;
import net.ralrivel.project.wisdom.entity.DiscussionDataEntity;
import net.ralrivel.project.wisdom.entity.DiscussionEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseHistoryEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseInfoDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseTeacherListEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.adapter.CourseLevelVideoListAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.DiscussionListAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.StudyClassAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.StudyTeacherAdapter;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenantmanager.tenant.WisdomTenant;
import net.ralrivel.project.wisdom.webserver.FileUtil;
import net.ralrivel.project.wisdom.webserver.HttpClientUtil2;
import net.ralrivel.project.wisdom.webserver.LocalVideoServer;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;

/**
 * Listens for tab changes, so the discussion list loads when its tab is shown, and for clicks on
 * the play button, the cache button and the header's back view.
 */
public class ActivityStudyDetail extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener,
        View.OnClickListener {

    private static String TAG = ActivityStudyDetail.class.getSimpleName();
    
    private ImageView mVideoDefaultThumb;
    private ImageButton mVideoPlayBtn;
    
    /**课程名称、课程版本Id、资源Id**/
    private String courseName, mCourseVersionId, mUserProjectId, mTrainId, mProjectId, /**课程封面图片*/mCourseImagePath, mCurrentVideoId, mCurrentResourceId, mCurrentAssessmentId;
    
    private ViewPagerIndicatorView mViewPagerIndicatorView;
    private LinearLayout mIntroductionTab;
    private LinearLayout mCourseTab;
    private LinearLayout mDiscussionTab;
    private LinearLayout mWorkTab;
    private LinearLayout mHomeworkTab;
    private LinearLayout mViewPagerIndicatorViewParent;
    private ImageView mCache;
    
    private RelativeLayout mIntroNoData;
    private ListViewForScrollView mTeacherIntroduceListView;
    
    /**简介Tab：课程名称和课程摘要**/
    private TextView mCourseContent, mCourseName;
    /**简介Tab：老师列表**/
    private StudyTeacherAdapter mStudyTeacherAdapter;
    
    /**视频章节和课程layout*/
    private LinearLayout mCoureseLay;
    /**看课Tab：要求看课时长**/
    private TextView mWatchTime;
    /**看课Tab：无课程时提示**/
    private RelativeLayout mCourseNoData;
    /**看课Tab：课内章节列表**/
    private ExpandableListView mExpandableListView;
    private StudyClassAdapter mStudyClassAdapter;
    
    private RecyclerView mCourseLevelRecyclerView, mDiscussionRecyclerView,
            mWorkRecyclerView, mHomeworkRecyclerView;
    private CourseLevelVideoListAdapter mCourseLevelVideoListAdapter;
    private DiscussionListAdapter mDiscussionListAdapter;
    private RelativeLayout mDiscussionNoData;
    private RelativeLayout mWorkNoData, mHomeworkNoData;
    
    private ScrollView mleftdefaultView;
    
    /**
     * Self reference used as the Context for adapters and DAOs that are created inside anonymous
     * listeners and handlers.
     */
    private ActivityStudyDetail instance;
    /**
     * Created at the end of onCreate with three threads, matching the three tasks scheduleTimer
     * schedules. After shutdownNow in onDestroy, scheduleTimer returns without scheduling.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    
    /**
     * Filled only by a successful USER_COURSEINFO_REQUEST response; until then it is null. onClick
     * reads its recent video only after checking that mTopicList is non-empty, and mTopicList is
     * set from this same entity.
     */
    private StudyCourseInfoDetailEntity mStudyCourseInfoDetailEntity;
    /**
     * Raw topic list from the server, virtual topics included and unsorted; null or empty means
     * there is nothing to play in first-play mode.
     */
    private List<StudyCourseListDetailEntity> mTopicList;
    
    /**
     * Read by createOrUpdateHistory on an executor thread while the main-thread timeHandler writes
     * it, hence volatile; whenever it is stored or sent it goes through getWatchLength, which caps
     * it at 60.
     */
    private volatile int mWatchLength = 0; 
    /**
     * Seconds of uninterrupted playing, one per tick of the one-second task. scheduleTimer resets
     * it to 0, and allowChangeVideo requires at least 60 before another video may be chosen.
     */
    private volatile int mContinuedLength = 0;
    /**
     * Counts one-second waits for LocalVideoServer to start. Once it exceeds 15 the load fails, so
     * a video gets up to about sixteen seconds of waiting.
     */
    private int mWaitHttpServerCount = 0;
    private IjkPlayer ijkPlayer;
    private boolean mIsLoadedHomewrokData = false;
    /**
     * The course tab (index 1) is selected at startup. mDiscussionTabIndex keeps its default 0
     * unless the tenant shows the discussion tab, in which case it becomes 2. Since tabChange is
     * only reached with 2 to 4, the default can never match.
     */
    private int mCurrentTabIndex = 1, mDiscussionTabIndex, mWorkTabIndex, mHomeworkTabIndex;
    /**
     * Both in milliseconds. mHistoryPosition is where the next video starts, set by
     * resetHistoryPosition. mCurrentPosition is the last in-range player position seen by the
     * timer, sent as watchSpot (in seconds) and stored as history_position.
     */
    private long mHistoryPosition, mCurrentPosition;
    /**
     * Written by the thread running checkHttpServer's request and read by the executor's history
     * task and the main thread, hence volatile; it always describes the video most recently
     * loaded.
     */
    private volatile StudyCourseHistoryEntity mStudyCourseHistoryEntity;
    
    private int playType;
    /**
     * playType comes from the intent and defaults to PLAY_TYPE_FIRST. Only first play uses the
     * server's recent video; history and download modes build the video from a local database row.
     */
    private static int /**首次进入课程播放*/PLAY_TYPE_FIRST = 1, /**播放历史*/PLAY_TYPE_PLAY_HISTORY = 2, /**播放离线下载课程*/PLAY_TYPE_COURSE_DOWNLOAD = 3;
    /**
     * Local row for the downloaded video, looked up in onCreate by the intent's videoId, resource
     * id and course version id; onClick refuses to play while it is null.
     */
    private StudyCourseVideoListEntity mDownloadCourseVideoData;
    /**标记视频是否加载成功*/
    private boolean mVideoPlaySuccess = true;
    
    /**
     * Wall-clock milliseconds. Start is set when the player is prepared and after every upload;
     * buffered time is added by the buffer listener and subtracted from the interval when watch
     * time is computed.
     */
    private long mPlayStartTime = 0, mPlayEndTime = 0, mTotalBufferLengthTime = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_class);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        
        this.instance = this;
        this.courseName = getIntent().getStringExtra("courseName");
        this.mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        this.mCurrentResourceId = getIntent().getStringExtra("resourceId");
        this.playType = getIntent().getIntExtra("playType", PLAY_TYPE_FIRST);
        this.mCourseImagePath = getIntent().getStringExtra("courseImagePath");
        this.mUserProjectId = getIntent().getStringExtra("userProjectId");
        this.mTrainId = getIntent().getStringExtra("trainId");
        this.mProjectId = getIntent().getStringExtra("projectId");
        setHeaderTitle(courseName);
        mVideoDefaultThumb = (ImageView) findViewById(R.id.video_default_thumb);
        mVideoPlayBtn = (ImageButton) findViewById(R.id.video_play_btn);
        mVideoPlayBtn.setOnClickListener(this);
        
        ijkPlayer = new IjkPlayer(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        
        mViewPagerIndicatorViewParent = (LinearLayout) findViewById(R.id.study_class_viewPagerIndicatorView_parent);
        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.study_class_viewPagerIndicatorView);
        mIntroductionTab = (LinearLayout) inflater.inflate(R.layout.study_sub_class_introduction_layout, null);
        mCourseTab = (LinearLayout) inflater.inflate(R.layout.study_sub_class_course_layout, null);
        mDiscussionTab = (LinearLayout) inflater.inflate(R.layout.study_sub_class_discussion_layout, null);
        
        // Insertion order fixes tab order and so the indexes onTabChanged receives: intro 0,
        // course 1, discussion 2.
        Map<String, View> tabMap = new LinkedHashMap<String, View>();
        tabMap.put("简介", mIntroductionTab);
        tabMap.put("看课", mCourseTab);
        
        //是否显示讨论tab页
        if (TenantManager.getInstance().getCurrentTenant().showDiscussionTab()) {
            tabMap.put("讨论", mDiscussionTab);
            // Two tabs precede it, so size() - 1 gives 2, the value tabChange compares against.
            mDiscussionTabIndex = tabMap.size() - 1;
        }
        
        mViewPagerIndicatorView.setupLayoutWithTxt(tabMap);
        mViewPagerIndicatorView.setIndicateChangeListener(this);
        // Starts on the course tab, index 1; the matching onTabChanged(1) call at the end of
        // onCreate only records the index.
        mViewPagerIndicatorView.onPageSelected(1);
        
        mIntroNoData = (RelativeLayout) mIntroductionTab.findViewById(R.id.teacher_no_data);
        mleftdefaultView = (ScrollView) mIntroductionTab.findViewById(R.id.sv_child_left_default);
        mCourseContent = (TextView) mIntroductionTab.findViewById(R.id.course_content_txt);
        mCourseName = (TextView) mIntroductionTab.findViewById(R.id.course_name);
        mTeacherIntroduceListView = (ListViewForScrollView) mIntroductionTab.findViewById(R.id.lv_teacher_intro);
        
        mWatchTime = (TextView) mCourseTab.findViewById(R.id.tv_watch_time);
        mCourseNoData = (RelativeLayout) mCourseTab.findViewById(R.id.course_no_data);
        mCoureseLay = (LinearLayout) mCourseTab.findViewById(R.id.ll_course);
        mCourseLevelRecyclerView = (RecyclerView) mCourseTab.findViewById(R.id.course_level_RecyclerView);
        AdapterHeightLinearLayoutManager mAdapterHeightLinearLayoutManager = 
                new AdapterHeightLinearLayoutManager(mCourseLevelRecyclerView.getContext());
        mCourseLevelRecyclerView.setLayoutManager(mAdapterHeightLinearLayoutManager);
        mExpandableListView = (ExpandableListView) mCourseTab.findViewById(R.id.expendlist);
        mCache = (ImageView) mCourseTab.findViewById(R.id.tv_cache);
        mCache.setOnClickListener(this);
        // The offline-cache button is hidden for the WisdomTenant tenant code and shown for every
        // other tenant.
        mCache.setVisibility(TenantManager.getInstance().getCurrentTenantCode()
                .equals(WisdomTenant.TENANT_CODE) ? View.GONE : View.VISIBLE);
        
        mDiscussionRecyclerView = (RecyclerView) mDiscussionTab.findViewById(R.id.discussion_RecyclerView);
        LinearLayoutManager mDiscussionLayoutManager = new LinearLayoutManager(mDiscussionRecyclerView.getContext());
        mDiscussionRecyclerView.setLayoutManager(mDiscussionLayoutManager);
        mDiscussionNoData = (RelativeLayout) mDiscussionTab.findViewById(R.id.discussion_no_data);
        
        // 首次进入播放，或有网络时，加载课程信息
        if((playType != PLAY_TYPE_PLAY_HISTORY && playType != PLAY_TYPE_COURSE_DOWNLOAD) || NetWorkUtils.checkNetworkStatus(this)) {
            initData();
        }
        
        if(playType == PLAY_TYPE_PLAY_HISTORY) {
            StudyCourseHistoryDao dao = new StudyCourseHistoryDao(this);
            try {
                // performClick runs onClick synchronously, which needs this row to be set first.
                // If the lookup throws, the click is skipped and the play button stays for the
                // user.
                this.mStudyCourseHistoryEntity = dao.findCourseHistory(getIntent().getStringExtra("videoId"), mCurrentResourceId, mCourseVersionId);
                mVideoPlayBtn.performClick();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, e.toString());
            }
        }
        
        if(playType == PLAY_TYPE_COURSE_DOWNLOAD) {
            StudyCourseDao dao = new StudyCourseDao(this);
            try {
                // Same pattern as the history case: the downloaded row must be loaded before the
                // synthetic click reads it.
                this.mDownloadCourseVideoData = dao.findUniqueVideoData(getIntent().getStringExtra("videoId"), mCurrentResourceId, mCourseVersionId);
                mVideoPlayBtn.performClick();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, e.toString());
            }
        }
        
        //标版执行选课记录
        if(playType == PLAY_TYPE_FIRST && TenantManager.getInstance().getCurrentTenant().standardVersionCourseRecord()) {
            courseRecord();
        }
        
        onTabChanged(1);
        // Cleared while this screen is alive and set back to true in finish().
        AppContext.isStudyFinish = false;
        mScheduledExecutorService = new ScheduledThreadPoolExecutor(3);
    }
    /**
     * 1.上传选课记录
     */
    private void courseRecord() {
        // The response is routed to handler under STUDY_COURSERECORD_REQUEST, where success and
        // failure are only logged.
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", mCourseVersionId);
        params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSERECORD_URI, "1.0", params, handler, Vars.STUDY_COURSERECORD_REQUEST, CommonEntity.class);
    }
    /**
     * 1.进入后台再返回，重启计时器
     * 2.只要没播放完成，就会进行计时
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stopped the timers, so they are restarted on return unless the player reports it
        // has finished. Restarting also resets mContinuedLength, so the one-minute switch rule
        // starts counting again.
        if(ijkPlayer != null && !ijkPlayer.isFinish()) {
            scheduleTimer();
        }
    }

    /**
     * 1.初始化加载课程信息
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseVersionId", mCourseVersionId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("trainId", mTrainId);
        // The dialog is dismissed by handler, which cancels it for every message it receives.
        LoadingProgressDialog.showLoadingProgressDialog(ActivityStudyDetail.this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_COURSEINFO_URI, "1.0", params, handler, Vars.USER_COURSEINFO_REQUEST, StudyCourseInfoDetailEntity.class);
    }
    
    /**
     * 1.加载讨论区
     */
    private void initDiscussion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseVersionId", mCourseVersionId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("trainId", mTrainId);
        // Runs each time the discussion tab is selected or resumed, so the list is fetched again
        // every time.
        LoadingProgressDialog.showLoadingProgressDialog(ActivityStudyDetail.this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.DISCUSSION_LIST_URI, "1.0", params, handler, Vars.DISCUSSION_LIST_REQUEST, DiscussionDataEntity.class);
    }

    /**
     * Main-thread receiver for most requests. arg1 carries the request code and a non-zero arg2
     * means failure, with obj read as an error string; otherwise obj holds the parsed entity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so any response, including background watch-time uploads,
            // also dismisses whatever loading dialog is showing.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.USER_COURSEINFO_REQUEST:/** 查询学员课程信息 **/
                if (msg.arg2 != 0) {
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    // This local shadows the field; loadCourseInfoData stores it into the field.
                    StudyCourseInfoDetailEntity mStudyCourseInfoDetailEntity = (StudyCourseInfoDetailEntity) msg.obj;
                    loadCourseInfoData(mStudyCourseInfoDetailEntity);
                }
                break;
            case Vars.DISCUSSION_LIST_REQUEST:
                if (msg.arg2 != 0) {
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    DiscussionDataEntity entity = (DiscussionDataEntity) msg.obj;
                    loadDiscussionData(entity);
                }
                break;
            case Vars.STUDY_COURSERECORD_REQUEST:
                if (msg.arg2 != 0) {
                    Log.i(TAG, "记录课程学习次数失败！");
                } else {
                    Log.i(TAG, "记录课程学习次数成功！");
                }
                break;
            // Both watch-time endpoints share handling. The params sent are read back from the
            // message's Bundle under "params" when present, and on success the local history row
            // is marked synced before logging.
            case Vars.VIDEO_RECORD_REQUEST: //上传时长、视频状态
            case Vars.VIDEO_COURSERECORD_REQUEST: // 上传课程记录
                HashMap<String, String> params = null;
                Bundle data = msg.getData();
                if (data != null) {
                    params = (HashMap<String, String>) data.get("params");
                }
                if (msg.arg2 != 0) {
                    assessmentLog(params);
                } else {
                    updateSyncState();
                    assessmentLog(params);
                }
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Receives the result of checkHttpServer. what == 1 means the local server never came up; arg2
     * == -1 means the m3u8 request threw.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingProgressDialog.cancelLoadingDialog();
            super.handleMessage(msg);
            StudyCourseHistoryEntity obj = (StudyCourseHistoryEntity) msg.obj;
            // Any failure, or an empty m3u8 path, leaves mVideoPlaySuccess false. changeVideo then
            // skips both the same-resource check and the one-minute rule, so the user can retry or
            // pick another video.
            if (msg.what == 1 || msg.arg2 == -1 || obj == null || StringUtil.isEmpty(obj.getM3u8Path())) {
                Toast.makeText(WisdomApplication.getInstance(), "视频加载失败，请稍后重试！", Toast.LENGTH_LONG).show();
                mVideoPlaySuccess = false;
            } else {
                mVideoPlaySuccess = true;
                ijkPlayer.setTitle(courseName);
                // Starts at mHistoryPosition, which loadVideo resolved before the load began; the
                // cast to int keeps millisecond positions up to about 24 days.
                playVideo(obj.getM3u8Path(), (int)mHistoryPosition, obj.getResourceId());
                // Listeners are registered again for every loaded video, so each set refers to the
                // current video's state.
                ijkPlayer.setOnPreparedListener(new IjkPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        if(TenantManager.getInstance().getCurrentTenant().courseRecordByVideo()) {//按视频播放执行选课记录
                            courseRecord();
                        }
                        // The watch interval and the timers begin only once the player is
                        // prepared, so loading and initial buffering are not counted.
                        resetPlayStartTime();
                        scheduleTimer();
                    }
                });
                ijkPlayer.setOnCompletionListener(new IjkPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        // Uploads the final interval and stops the timers. After this, isFinish
                        // lets allowChangeVideo pass without the one-minute rule.
                        uploadWatchTimeData();
                        stopTimer();
                    }
                });
                ijkPlayer.setOnPauseListener(new IjkPlayer.OnPauseListener() {
                    @Override
                    public void onPause() {
                        // Pausing uploads the interval so far but leaves the timers running; while
                        // paused, the 60-second task keeps restarting the interval, so paused time
                        // is not counted.
                        uploadWatchTimeData();
                    }
                });
                ijkPlayer.setOnBufferLengthListener(new IjkPlayer.OnBufferLengthListener() {
                    @Override
                    public void onBufferLength(long bufferTime) {
                        // Summed until the next upload, where it is subtracted from the wall-clock
                        // interval.
                        mTotalBufferLengthTime += bufferTime;
                        Log.e(TAG, "onBufferLength-time=" + bufferTime);
                    }
                });
                mVideoDefaultThumb.setVisibility(View.GONE);
                mVideoPlayBtn.setVisibility(View.GONE);
            }
        }
    };
    
    private void loadCourseInfoData(StudyCourseInfoDetailEntity mStudyCourseInfoDetailEntity) {
        // A missing body puts both the intro and course tabs into their no-data state.
        if(mStudyCourseInfoDetailEntity == null) {
            mleftdefaultView.setVisibility(View.GONE);
            mIntroNoData.setVisibility(View.VISIBLE);
            mCoureseLay.setVisibility(View.GONE);
            mCourseNoData.setVisibility(View.VISIBLE);
        } else {
            this.mStudyCourseInfoDetailEntity = mStudyCourseInfoDetailEntity;
            String courseSummary = this.mStudyCourseInfoDetailEntity.getCourseSummary();
            if (StringUtil.isEmpty(courseSummary)) {
                courseSummary = "";
            } else {
                // Html.fromHtml renders the summary, and toString keeps only its text, so markup
                // does not show in the TextView.
                courseSummary = Html.fromHtml(courseSummary).toString();
            }
            List<StudyCourseTeacherListEntity> teacherList = this.mStudyCourseInfoDetailEntity.getTeacherList();
            // 如果既没有老师也没有课程简介，就显示为暂无数据的提示，反之隐藏提示
            boolean dataEmpty = (teacherList == null || teacherList.isEmpty()) && StringUtil.isEmpty(courseSummary);
            mleftdefaultView.setVisibility(dataEmpty ? View.GONE : View.VISIBLE);
            
            mIntroNoData.setVisibility(dataEmpty ? View.VISIBLE : View.GONE);
            // 老师列表
            if (teacherList != null && !teacherList.isEmpty()) {
                mStudyTeacherAdapter = new StudyTeacherAdapter(instance, teacherList);
                mTeacherIntroduceListView.setAdapter(mStudyTeacherAdapter);
            }
            mCourseName.setText(this.mStudyCourseInfoDetailEntity.getCourseName());
            mCourseContent.setText(courseSummary);
            
            //章节列表
            mTopicList = this.mStudyCourseInfoDetailEntity.getTopicList();
            final List<StudyCourseListDetailEntity> topicList = new ArrayList<StudyCourseListDetailEntity>();
            final List<StudyCourseVideoListEntity> videoList = new ArrayList<StudyCourseVideoListEntity>();
            
            // With no topics, the cache button is greyed and made unclickable so the download
            // screen cannot be opened.
            if(mTopicList == null || mTopicList.isEmpty()) {
                mCoureseLay.setVisibility(View.GONE);
                mCourseNoData.setVisibility(View.VISIBLE);
                mCache.setImageResource(R.mipmap.study_cache_gray);
                mCache.setClickable(false);
            } else {//解析课程，虚拟章节（直接显示视频）判断，离线缓存按钮判断
                // Becomes true once any topic, virtual or not, has at least one video. It enables
                // the cache button and allows the playing topic's group to expand.
                boolean isFirstCache = false;
                for(StudyCourseListDetailEntity details : mTopicList) {
                    List<StudyCourseVideoListEntity> videoListEntity = details.getVideoList();
                    if(videoListEntity != null && !videoListEntity.isEmpty() && !isFirstCache) {
                        isFirstCache = true;
                    }
                    // Videos of virtual topics are flattened into the list under
                    // mCourseLevelRecyclerView; real topics go to the expandable list, grouped.
                    if(details.getIsVirtual() == BooleanEnum.True.getValue()) { //虚拟章节
                        if(videoListEntity != null && !videoListEntity.isEmpty()) {
                            videoList.addAll(videoListEntity);
                        }
                    } else {
                        topicList.add(details);
                    }
                }
                if(isFirstCache) {
                    mCache.setImageResource(R.mipmap.study_cache);
                    mCache.setClickable(true);
                } else {
                    mCache.setImageResource(R.mipmap.study_cache_gray);
                    mCache.setClickable(false);
                }
                
                // Both values are seconds, formatted by secToTime into the watched-versus-required
                // text.
                mWatchTime.setText(String.format(getString(R.string.study_watch_time), 
                        DateUtils.secToTime(this.mStudyCourseInfoDetailEntity.getCourseWatchLength()), 
                        DateUtils.secToTime(this.mStudyCourseInfoDetailEntity.getRequiredVideoLength())));
                // Picks the video to highlight. First play uses the server's recent video; the
                // other modes build a stub carrying only the id of the local history or download
                // row, and the id stays null if that row is missing.
                StudyCourseVideoListEntity videoEntity = null;
                if(playType == PLAY_TYPE_FIRST) {
                    videoEntity = this.mStudyCourseInfoDetailEntity.getRecentVideo();
                } else if(playType == PLAY_TYPE_PLAY_HISTORY) {
                    videoEntity = new StudyCourseVideoListEntity();
                    if(mStudyCourseHistoryEntity != null) {
                        videoEntity.setId(mStudyCourseHistoryEntity.getVideoId());
                    }
                } else {
                    videoEntity = new StudyCourseVideoListEntity();
                    if(mDownloadCourseVideoData != null) {
                        videoEntity.setId(mDownloadCourseVideoData.getVideoId());
                    }
                }
                
                
                if(videoList == null || videoList.isEmpty()) {
                    mCourseLevelRecyclerView.setVisibility(View.GONE);
                } else {
                    mCourseLevelRecyclerView.setVisibility(View.VISIBLE);
                    for(StudyCourseVideoListEntity entity : videoList) {
                        // Each video is stamped with this screen's course version id.
                        entity.setCourseVersionId(mCourseVersionId);
                    }
                    if(videoEntity != null) {
                        // Called with isUpdate false because the list adapter is created only
                        // below; flags are set on the entities before the adapter reads them.
                        checkVideoPlaying(videoList, topicList, videoEntity.getId(), false);
                    }
                    mCourseLevelVideoListAdapter = new CourseLevelVideoListAdapter(instance, videoList, new CourseLevelVideoListAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClick(int position, String id) {
                            // position indexes the same videoList handed to the adapter, so the
                            // clicked entity is taken from it directly.
                            StudyCourseVideoListEntity clickedChildEntity = videoList.get(position);
                            changeVideo(topicList, videoList, clickedChildEntity);
                        }
                    });
                    mCourseLevelRecyclerView.setAdapter(mCourseLevelVideoListAdapter);
                }
                
                if(!topicList.isEmpty()) {
                    for(StudyCourseListDetailEntity entity : topicList) {
                        List<StudyCourseVideoListEntity> videoListEntity = entity.getVideoList();
                        if(videoListEntity != null && !videoListEntity.isEmpty()) {
                            for(StudyCourseVideoListEntity childEntity : videoListEntity) {
                                childEntity.setCourseVersionId(mCourseVersionId);
                            }
                        }
                    }
                    // Groups are ordered by ascending sequence; the highlight index is computed
                    // after this so it matches the sorted order.
                    Collections.sort(topicList, new Comparator<StudyCourseListDetailEntity>() {
                        @Override
                        public int compare(StudyCourseListDetailEntity lhs, StudyCourseListDetailEntity rhs) {
                            return lhs.getSequence() - rhs.getSequence();
                        }
                    });
                    // Defaults to the first group; the call below returns -1 when the highlighted
                    // video is not in any real topic, which disables the expansion at the end.
                    int playParentIndex = 0;
                    if(videoEntity != null) {
                        playParentIndex = checkVideoPlaying(videoList, topicList, videoEntity.getId(), false);
                    }
                    mStudyClassAdapter = new StudyClassAdapter(instance, topicList);
                    mExpandableListView.setAdapter(mStudyClassAdapter);
                    // 控制ExpandableListView展开时只展开一个组
                    mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        public void onGroupExpand(int groupPosition) {
                            // Assumes the adapter's group count equals topicList.size(); every
                            // group other than the expanded one is collapsed and its extend flag
                            // cleared.
                            for (int i = 0; i < mStudyClassAdapter.getGroupCount(); i++) {
                                StudyCourseListDetailEntity currentEntity = topicList.get(i);
                                // 如果当前展开的组不是选中的组，就折叠他并把是否打开状态属性设为false
                                if (groupPosition != i) {
                                    mExpandableListView.collapseGroup(i);
                                    currentEntity.setExtend(false);
                                }
                            }
                            mStudyClassAdapter.notifyDataSetChanged();
                        }
                    });
                    mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
                            StudyCourseListDetailEntity entity = topicList.get(groupPosition);
                            // Flips the entity's extend flag, the same flag checkVideoPlaying and
                            // the expand listener set, then refreshes the adapter.
                            entity.setExtend(!entity.isExtend());
                            mStudyClassAdapter.notifyDataSetChanged();
                            List<StudyCourseVideoListEntity> vlist = entity.getVideoList();
                            // 如果当前子数据不存的话，那么点击父项时，让这个ExpandableListView不处理事件消费掉
                            if (vlist == null || vlist.isEmpty()) {return true;}
                            return false;
                        }
                    });
                    
                    mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
                            StudyCourseListDetailEntity entity = topicList.get(groupPosition);
                            // A child click implies the group has a video at childPosition, so
                            // getVideoList() is read without a null check.
                            StudyCourseVideoListEntity clickedChildEntity = entity.getVideoList().get(childPosition);
                            changeVideo(topicList, videoList, clickedChildEntity);
                            return false;
                        }
                    });
                    // Expands the group holding the highlighted video only when it was found
                    // (index >= 0) and some topic has videos.
                    if(playParentIndex >= 0 && isFirstCache) {
                        mExpandableListView.expandGroup(playParentIndex);
                    }
                }
                
            }
        }
    }
    
    /**
     * The order matters. A tap on the current resource only shows a toast. After a successful
     * load, a switch is refused until allowChangeVideo passes. Time still being played is uploaded against the old
     * assessment before the new id is requested. mCurrentResourceId changes only after loadVideo
     * has been called.
     */
    private void changeVideo(final List<StudyCourseListDetailEntity> topicList, final List<StudyCourseVideoListEntity> videoList, StudyCourseVideoListEntity clickedChildEntity) {
        // The check needs the last load to have succeeded. Example: after a failed load of
        // resource A, tapping A again reloads it instead of showing the playing toast.
        if(mVideoPlaySuccess && StringUtil.isNotEmpty(mCurrentResourceId) && mCurrentResourceId.equals(clickedChildEntity.getResourceId())) {
            Toast.makeText(ActivityStudyDetail.this, "视频正在播放...", Toast.LENGTH_LONG).show();
            return;
        }
        if(mVideoPlaySuccess && !allowChangeVideo()) {
            // The same-resource case already returned above, so this toast appears for any other
            // resource whenever the one-minute rule blocks the switch.
            if(mVideoPlaySuccess && StringUtil.isNotEmpty(mCurrentResourceId) && !mCurrentResourceId.equals(clickedChildEntity.getResourceId())) {//显示提示信息
                Toast.makeText(ActivityStudyDetail.this, "连续观看一分钟以上才可以切换其他的视频哦", Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Only a playing video is uploaded here; a paused one already uploaded through the pause
        // listener.
        if(ijkPlayer != null && ijkPlayer.isPlaying()) {
            uploadWatchTimeData();
        }
        // isUpdate true refreshes both adapters so the highlight moves at once.
        checkVideoPlaying(videoList, topicList, clickedChildEntity.getId(), true);
        getAssessmentId(mCourseVersionId, clickedChildEntity.getId(), clickedChildEntity.getResourceId());
        loadVideo(mCourseVersionId, clickedChildEntity.getResourceId(), clickedChildEntity.getId(), 
                clickedChildEntity.getVideoPath(), clickedChildEntity.getName(), clickedChildEntity.getWatchSpot()*1000);
        mCurrentResourceId = clickedChildEntity.getResourceId();
    }
    private boolean allowChangeVideo() {
        // Example: after 60 ticks of the one-second task since the last scheduleTimer, about a
        // minute of playing, the switch is allowed. A finished player allows it immediately.
        if(mContinuedLength >= 60 || (ijkPlayer != null && ijkPlayer.isFinish())) {
            return true;
        }
        return false;
    }
    
    private void loadDiscussionData(DiscussionDataEntity entity) {
        // A null body and an empty list both show the discussion no-data view.
        if(entity == null) {
            mDiscussionRecyclerView.setVisibility(View.GONE);
            mDiscussionNoData.setVisibility(View.VISIBLE);
        } else {
            final List<DiscussionEntity> discussionList = entity.getAppDiscussionActivityPos();
            if(discussionList == null || discussionList.isEmpty()) {
                mDiscussionRecyclerView.setVisibility(View.GONE);
                mDiscussionNoData.setVisibility(View.VISIBLE);
            } else {
                mDiscussionRecyclerView.setVisibility(View.VISIBLE);
                mDiscussionNoData.setVisibility(View.GONE);
                mDiscussionListAdapter = new DiscussionListAdapter(this, discussionList);
                mDiscussionListAdapter.setOnItemClickListener(new DiscussionListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DiscussionEntity entity = discussionList.get(position);
                        Map<String, String> params = new HashMap<String, String>();
                        final String courseActivityId = entity.getCourseActivityId();
                        final String resourceId = entity.getResourceId();
                        params.put("userId", userManager.getCurrentUser().getUserId());
                        params.put("courseVersionId", mCourseVersionId);
                        params.put("courseActivityId", courseActivityId);
                        // A null or empty resource id is sent as an empty string.
                        params.put("resourceId", !StringUtil.isNotEmpty(resourceId) ? "" : resourceId);
                        params.put("userProjectId", mUserProjectId);
                        LoadingProgressDialog.showLoadingProgressDialog(ActivityStudyDetail.this);
                        // Each tap gets its own Handler, so this response bypasses the shared
                        // handler and is matched to the tapped item through the captured
                        // courseActivityId.
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.DISCUSSION_CREATE_URI, "1.0", params, new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                LoadingProgressDialog.cancelLoadingDialog();
                                if (msg.arg2 != 0) {
                                    String errorMsg = (String) msg.obj;
                                    Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                                } else {
                                    DiscussionBeforeDataIdEntity entity = (DiscussionBeforeDataIdEntity) msg.obj;
                                    String resourceId = entity.getResourceId();
                                    String assessmentId = entity.getAssessmentId();
                                    // An empty resource id in the response means the user has no
                                    // class; a single-button dialog is shown instead of opening
                                    // the comment screen.
                                    if(StringUtil.isEmpty(resourceId)) {
                                        NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(ActivityStudyDetail.this, "您还没有进入班级，请联系相关人员进行分班");
                                        dialog.setCancelButtonTextColor(R.color.gray);
                                        dialog.setButton2Txt("确定");
                                        dialog.showSingleBtnDialog();
                                    } else {
                                        Intent intent = new Intent(ActivityStudyDetail.this, DiscussionCommentActivity.class);
                                        intent.putExtra("resourceId", resourceId);
                                        intent.putExtra("courseVersionId", mCourseVersionId);
                                        intent.putExtra("courseActivityId", courseActivityId);
                                        intent.putExtra("assessmentId", assessmentId);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }, Vars.DISCUSSION_CREATE_REQUEST, DiscussionBeforeDataIdEntity.class);
                    }
                });
                mDiscussionRecyclerView.setAdapter(mDiscussionListAdapter);
            }
        }
    }

    /**更新视频同步标识*/
    private void updateSyncState() {
        // Marks the current video's local history row as synced after an upload succeeds. If no
        // history entity exists yet, the resulting exception is caught and logged.
        try {
            StudyCourseHistoryDao dao = new StudyCourseHistoryDao(instance);
            ContentValues values = new ContentValues();
            values.put("sync_state", BooleanEnum.True.getValue());
            dao.update(mStudyCourseHistoryEntity.getVideoId(), mCurrentResourceId, mCourseVersionId, values);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }
    }
    
    private void assessmentLog(HashMap<String, String> params) {
        // Logs the uploaded watchSpot and watchLength; it is called for both success and failure
        // responses.
        if (params != null && !params.isEmpty()) {
            Log.i(TAG, "上传考核时间及观看点成功!!参数assessmentId=" + mCurrentAssessmentId + ",userId=" + UserManager.getInstance().getCurrentUser().getUserId() + ",watchSpot=" + params.get("watchSpot") + ",watchLength=" + params.get("watchLength"));
        }
    }
    
    /**
     * Marks only the entities whose id equals videoId as playing in both lists, clears the rest,
     * and sets extend on the topic that holds the match. It returns that topic's index in
     * topicList, the last one if several match, or -1 when none does.
     */
    private int checkVideoPlaying(List<StudyCourseVideoListEntity> videoList, List<StudyCourseListDetailEntity> topicList, String videoId, boolean isUpdate) {
        if(videoList != null && !videoList.isEmpty()) {
            for(StudyCourseVideoListEntity entity : videoList) {
                if(entity.getId().equals(videoId)) {
                    entity.setPlaying(true);
                } else {
                    entity.setPlaying(false);
                }
            }
            // Callers pass false before the adapters exist and true when switching, so
            // notifyDataSetChanged is only called on adapters that are already set.
            if(isUpdate) {
                mCourseLevelVideoListAdapter.notifyDataSetChanged();
            }
        }
        int index = -1;
        if(topicList != null && !topicList.isEmpty()) {
            for(StudyCourseListDetailEntity details : topicList) {
                List<StudyCourseVideoListEntity> listEntitys = details.getVideoList();
                if(listEntitys != null && !listEntitys.isEmpty()) {
                    for(StudyCourseVideoListEntity childEntity : listEntitys) {
                        if(childEntity.getId().equals(videoId)) {
                            childEntity.setPlaying(true);
                            details.setExtend(true);
                            index = topicList.indexOf(details);
                        } else {
                            childEntity.setPlaying(false);
                        }
                    }
                }
            }
            if(isUpdate) {
                mStudyClassAdapter.notifyDataSetChanged();
            }
        }
        return index;
    }
    /**
     * Clears both positions first, so a new video never inherits the previous one's resume point
     * or last position.
     */
    private void resetHistoryPosition(String videoId, long historyPosition) {
        mHistoryPosition = 0; //重置记录播放时间点
        mCurrentPosition = 0; //重置当前播放记录
        // A non-zero position from the caller, the server's watch spot or a local row, wins. Zero
        // falls back to the local history lookup, and a failed lookup starts from 0.
        if(historyPosition != 0) {
            mHistoryPosition = historyPosition;
            Log.i(TAG, "网络获取的最后一次播放时间点historyPosition=" + mHistoryPosition + ",assessmentId=" + mCurrentAssessmentId);
        } else {
            StudyCourseHistoryDao dao = new StudyCourseHistoryDao(this);
            try {
                mHistoryPosition = dao.getLastHistoryPosition(videoId, mCurrentResourceId, mCourseVersionId);
                Log.i(TAG, "本地获取的最后一次播放时间点historyPosition=" + mHistoryPosition);
            } catch (Exception e) {
                mHistoryPosition = 0;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.video_play_btn) {
            StudyCourseVideoListEntity entity = null;
            // First play uses the server's recent video. Otherwise it uses the first video of the
            // first raw topic that has any, virtual topics included and before sorting.
            if(playType == PLAY_TYPE_FIRST) {
                if(mTopicList == null || mTopicList.isEmpty()) {
                    Toast.makeText(WisdomApplication.getInstance(), "暂时没有可以播放的课程！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    entity = mStudyCourseInfoDetailEntity.getRecentVideo();
                    if(entity == null) {
                        out:
                        for(StudyCourseListDetailEntity details : mTopicList) {
                            List<StudyCourseVideoListEntity> listEntitys = details.getVideoList();
                            if(listEntitys != null && !listEntitys.isEmpty()) {
                                entity = listEntitys.get(0);
                                // The labelled break leaves the loop at the first topic that has
                                // videos.
                                break out;
                            }
                        }
                    }
                }
            } else if(playType == PLAY_TYPE_PLAY_HISTORY) {
                if(mStudyCourseHistoryEntity == null) {
                    Toast.makeText(WisdomApplication.getInstance(), "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    entity = new StudyCourseVideoListEntity();
                    entity.setId(mStudyCourseHistoryEntity.getVideoId());
                    entity.setResourceId(mStudyCourseHistoryEntity.getResourceId());
                    entity.setCourseVersionId(mStudyCourseHistoryEntity.getCourseVersionId());
                    entity.setVideoPath(mStudyCourseHistoryEntity.getVideoUrl());
                    entity.setName(mStudyCourseHistoryEntity.getName());
                    // Milliseconds become whole seconds here and loadVideo multiplies by 1000
                    // again. Example: 95500 ms becomes 95 s and then a resume point of 95000 ms.
                    entity.setWatchSpot((int)mStudyCourseHistoryEntity.getHistoryPosition()/1000);
                }
            } else {
                if(mDownloadCourseVideoData == null) {
                    Toast.makeText(WisdomApplication.getInstance(), "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    entity = new StudyCourseVideoListEntity();
                    entity.setId(mDownloadCourseVideoData.getVideoId());
                    entity.setResourceId(mDownloadCourseVideoData.getResourceId());
                    entity.setCourseVersionId(mDownloadCourseVideoData.getCourseVersionId());
                    entity.setVideoPath(mDownloadCourseVideoData.getVideoUrl());
                    entity.setName(mDownloadCourseVideoData.getName());
                    StudyCourseHistoryDao dao = new StudyCourseHistoryDao(this);
                    try {
                        // The resume point comes from the local history row keyed by the intent's
                        // resource id; if the lookup fails, watchSpot keeps the entity's default.
                        long historyPosition = dao.getLastHistoryPosition(mDownloadCourseVideoData.getVideoId(), mCurrentResourceId, mCourseVersionId);
                        entity.setWatchSpot((int)historyPosition/1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(entity == null) {
                Toast.makeText(WisdomApplication.getInstance(), "暂时没有可以播放的课程！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Same sequence as changeVideo: request the assessment id, start the load, then
                // record the resource id. The thumbnail and play button are hidden even before the
                // load succeeds.
                getAssessmentId(mCourseVersionId, entity.getId(), entity.getResourceId());
                loadVideo(mCourseVersionId, entity.getResourceId(), entity.getId(), 
                        entity.getVideoPath(), entity.getName(), entity.getWatchSpot()*1000);
                mCurrentResourceId = entity.getResourceId();
                mVideoDefaultThumb.setVisibility(View.GONE);
                mVideoPlayBtn.setVisibility(View.GONE);
            }
        }
        if(v.getId() == mCache.getId()) {
            Intent intent = new Intent(this, StudyCourseDownLoadActivity.class);
            intent.putExtra("courseVersionId", mCourseVersionId);
            intent.putExtra("courseName", courseName);
            intent.putExtra("trainId", mTrainId);
            startActivity(intent);
        }
        // mBackLl comes from the base class; tapping it finishes the screen, and that uploads
        // watch time.
        if(v.getId() == mBackLl.getId()) {
            finish();
        }
    }
    
    /**
     * 1.根据课程id，课程章节id获得考核id
     * @param videoId
     */
    private void getAssessmentId(final String courseVersionId, final String videoId, final String resourceId) {
        final StudyCourseAssessmentDao studyCourseAssessmentDao = new StudyCourseAssessmentDao(this);
        try {
            // The one-second sleep runs on the calling thread, which is the main thread for both
            // callers, before the request is sent.
            Thread.sleep(1000);
            Map<String, String> params = new HashMap<String, String>();
            params.put("courseVersionId", courseVersionId);
            params.put("courseActivityId", videoId);
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("trainId", mTrainId);
            TenantManager.getInstance().getCurrentTenantCode();
            WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_ASSESSMENT_URI, "1.0", params, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 == Vars.VIDEO_ASSESSMENT_REQUEST) {
                        if (msg.arg2 != 0) {
                            Log.i(TAG, "网络获取考核id失败!" + msg.obj);
                        } else {
                            // The body is parsed as a string map through the TypeToken. Its "id"
                            // becomes mCurrentAssessmentId, which uploadWatchTime needs before it
                            // sends anything, and the mapping is also saved locally; a save
                            // failure is only printed.
                            Map<String, String> map = (Map<String, String>) msg.obj;
                            if(map != null) {
                                mCurrentAssessmentId = map.get("id");
                                StudyCourseAssessmentEntity entity = new StudyCourseAssessmentEntity();
                                entity.setUserId(UserManager.getInstance().getCurrentUser().getUserId());
                                entity.setCourseVersionId(courseVersionId);
                                entity.setVideoId(videoId);
                                entity.setResourceId(resourceId);
                                entity.setAssessmentId(mCurrentAssessmentId);
                                try {
                                    studyCourseAssessmentDao.save(entity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.i(TAG, "网络获取考核id成功：mCurrentAssessmentId=" + mCurrentAssessmentId);
                        }
                    }
                }
            }, Vars.VIDEO_ASSESSMENT_REQUEST, new TypeToken<Map<String, String>>(){});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onTabChanged(int index) {
        // Always records the index so onResume can repeat it. Only indexes 2 to 4 reach tabChange,
        // and tabChange loads only when the index is the discussion tab's.
        mCurrentTabIndex = index;
        if(index == 2) {
            tabChange(index);
        }
        if(index == 3) {
            tabChange(index);
        }
        if(index == 4) {
            tabChange(index);
        }
    }
    
    private void tabChange(int index) {
        if(mDiscussionTabIndex == index) {
            initDiscussion();
        }
    }
    
    /**
     * Sets the current video and resolves its resume point synchronously. It then shows a dialog
     * that videoHandler dismisses and hands the server polling to AppContext.executeThread.
     */
    private void loadVideo(String courseVersionId, String resourceId, String videoId, String videoPath, String videoName, int historyPosition) {
        try {
            mCurrentVideoId = videoId;
            resetHistoryPosition(videoId, historyPosition);
            LoadingProgressDialog.showLoadingProgressDialog(this, "视频加载中，请稍后...");
            Thread.sleep(1000);
            AppContext.getInstance().executeThread(new Runnable() {
                public void run() {
                    // The wait counter is reset at the start of each load, so every video gets its
                    // own allowance.
                    mWaitHttpServerCount = 0;
                    checkHttpServer(courseVersionId, resourceId, videoId, videoPath, videoName);
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
    }
    
    private void checkHttpServer(final String courseVersionId, final String resourceId, 
            final String videoId, final String videoPath, final String videoName) {
        try {
            // Example: after 16 failed checks the count is 16 and this sends what = 1, which
            // videoHandler treats as a failed load.
            if(mWaitHttpServerCount > 15) {
                videoHandler.sendEmptyMessage(1);
                return;
            }
            if(LocalVideoServer.isRunning()) {
                Thread.sleep(1000);
                // The m3u8 request runs in its own Runnable. The finally block always posts one
                // message to videoHandler, with arg2 0 and the entity on success, or -1 and no
                // entity on failure.
                AppContext.getInstance().executeThread(new Runnable() {
                    public void run() {
                        Message msg = new Message();
                        try {
                            Log.i(TAG, "开始加载视频，获取m3u8文件！");
                            // The local server is reached at FileUtil's ip and port plus
                            // PLAY_REQUEST, with course, resource, video id and original path as
                            // query parameters.
                            String url = "http://" + FileUtil.ip + ":" + FileUtil.port + LocalVideoServer.PLAY_REQUEST;
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("courseVersionId", courseVersionId);
                            params.put("resourceId", resourceId);
                            params.put("videoId", videoId);
                            params.put("videoPath", videoPath);
                            String m3u8Path = HttpClientUtil2.get(url, params);
                            StudyCourseHistoryEntity historyEntity = new StudyCourseHistoryEntity();
                            historyEntity.setName(videoName);
                            historyEntity.setResourceId(resourceId);
                            historyEntity.setVideoUrl(videoPath);
                            historyEntity.setWatched(1);
                            historyEntity.setPlayDate(DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, new Date()));
                            historyEntity.setCourseName(courseName);
                            historyEntity.setM3u8Path(m3u8Path);
                            historyEntity.setUserId(UserManager.getInstance().getCurrentUser().getUserId());
                            historyEntity.setVideoId(videoId);
                            historyEntity.setCourseVersionId(courseVersionId);
                            // Set before the message is sent, so the five-second history task and
                            // updateSyncState already refer to the new video.
                            mStudyCourseHistoryEntity = historyEntity;
                            msg.obj = historyEntity;
                            msg.arg2 = 0;
                        } catch(Exception e) {
                            msg.arg2 = -1;
                            e.printStackTrace();
                            Log.e(TAG, e.toString());
                        } finally {
                            videoHandler.sendMessage(msg);
                        }
                    }
                });
            } else {
                Thread.sleep(1000);
                mWaitHttpServerCount++;
                // Not running yet: waits a second, counts the wait and checks again by recursion
                // on the same thread.
                checkHttpServer(courseVersionId, resourceId, videoId, videoPath, videoName);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted sleep retries at once without incrementing the counter.
            checkHttpServer(courseVersionId, resourceId, videoId, videoPath, videoName);
        }
    }
    private void playVideo(String path, int cuurentPosition, String resourceId) {
        if(ijkPlayer != null) {
            // The WisdomTenant tenant plays through the extended overload, passing the resource id
            // under CURRENT_RESOURCE_ID; other tenants use the plain call. Both take the start
            // position in milliseconds.
            if(WisdomTenant.TENANT_CODE.equals(TenantManager.getInstance().getCurrentTenantCode())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CURRENT_RESOURCE_ID", resourceId);
                ijkPlayer.play(path, cuurentPosition, true, params);
            } else {
                ijkPlayer.play(path, cuurentPosition);
            }
        }
    }
    
    //是否观看历史记录
    private boolean isWatchHistory(String videoId, String resourceId, String courseVersionId) {
        boolean isWatch = false;
        StudyCourseHistoryDao dao = new StudyCourseHistoryDao(this);
        try {
            // A database error counts as not watched, which sends createOrUpdateHistory down its
            // save path.
            isWatch = dao.isExist(videoId, resourceId, courseVersionId);
        } catch (Exception e) {
            isWatch = false;
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }
        return isWatch;
    }
    
    private void scheduleTimer() {
        // Resetting first means every start or restart begins a new one-minute count toward
        // allowChangeVideo.
        mContinuedLength = 0;
        // Existing tasks are cancelled before new ones are scheduled, so repeated calls do not
        // stack schedules.
        stopTimer();
        if(mScheduledExecutorService.isShutdown()) {
            return;
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on an executor thread, unlike the other two tasks, which only post to
                // timeHandler so player state is read on the main thread.
                createOrUpdateHistory();
            }
        };
        mWatchLengthTimerTask = new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(WATCHLENGTH_TIMERTASK_TYPE);
            }
        };
        mContinuedLengthTimerTask = new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(CONTINUED_TIMERTASK_TYPE);
            }
        };
        // History is saved immediately and then 5 s after each run ends. The upload message comes
        // first after 10 s and then every 60 s. The continuous tick fires every second.
        mTimerScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mTimerTask, 0, 5000, TimeUnit.MILLISECONDS);
        mWatchLengthScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mWatchLengthTimerTask, 10000, 60000, TimeUnit.MILLISECONDS);//60*1000
        mContinuedScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mContinuedLengthTimerTask, 0, 1000, TimeUnit.MILLISECONDS);//1*1000
    }
    
    private void stopTimer() {
        if(mTimerScheduledFuture != null) {
            // cancel(true) may interrupt a task that is running, and each field is nulled so a
            // second stopTimer call does nothing.
            mTimerScheduledFuture.cancel(true);
            mTimerScheduledFuture = null;
        }
        if(mWatchLengthScheduledFuture != null) {
            mWatchLengthScheduledFuture.cancel(true);
            mWatchLengthScheduledFuture = null;
        }
        if(mContinuedScheduledFuture != null) {
            mContinuedScheduledFuture.cancel(true);
            mContinuedScheduledFuture = null;
        }
        
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mWatchLengthTimerTask != null) {
            mWatchLengthTimerTask.cancel();
            mWatchLengthTimerTask = null;
        }
        if (mContinuedLengthTimerTask != null) {
            mContinuedLengthTimerTask.cancel();
            mContinuedLengthTimerTask = null;
        }
    }
    
    private void createOrUpdateHistory() {
        // Nothing is written until a video has loaded and set mStudyCourseHistoryEntity.
        if(mStudyCourseHistoryEntity == null || ijkPlayer == null) {
            return;
        } 
        try {
            
            StudyCourseHistoryDao dao = new StudyCourseHistoryDao(this);
            long currentPosition = mCurrentPosition;
            if(isWatchHistory(mStudyCourseHistoryEntity.getVideoId(), mCurrentResourceId, mCourseVersionId)) {
                // An existing row is left alone while no position has been recorded yet, so a 0
                // never overwrites a saved resume point.
                if(currentPosition == 0) {
                    return;
                } else {
                    // Clamped to the player's duration before storing, so a stale position past
                    // the end is stored as the end.
                    if(currentPosition > ijkPlayer.getDuration()) {
                        currentPosition = ijkPlayer.getDuration();
                    }
                    ContentValues values = new ContentValues();
                    values.put("history_position", currentPosition > 0 ? currentPosition : mCurrentPosition);
                    values.put("watch_length", getWatchLength(mWatchLength));
                    values.put("play_date", DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, new Date()));
                    // Writing marks the row unsynced; only updateSyncState, after a successful
                    // upload, flips it back.
                    values.put("sync_state", BooleanEnum.False.getValue());
                    values.put("duration", ijkPlayer.getDuration());
                    dao.update(mStudyCourseHistoryEntity.getVideoId(), mCurrentResourceId, mStudyCourseHistoryEntity.getCourseVersionId(), values);
                }
            } else {
                // First write for this video: the loaded entity is completed with position, capped
                // watch length, duration, cover image and train id, then saved as a new row.
                mStudyCourseHistoryEntity.setHistoryPosition(currentPosition);
                mStudyCourseHistoryEntity.setWatchLength(getWatchLength(mWatchLength));
                mStudyCourseHistoryEntity.setDuration(ijkPlayer.getDuration());
                mStudyCourseHistoryEntity.setSyncState(BooleanEnum.False.getValue());
                mStudyCourseHistoryEntity.setImgUrl(mCourseImagePath);
                mStudyCourseHistoryEntity.setTrainId(mTrainId);
                dao.save(mStudyCourseHistoryEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }
    }
    
    private void uploadWatchTimeData() {
        // Sends the interval upload first and then writes local history with the same position.
        uploadWatchTime(false);
        createOrUpdateHistory();
    }
    
    private void uploadWatchTime(boolean requestLoadingStatus) {
        resetPlayEndTime();
        // Seconds of real play in the current interval. Example: 60500 ms elapsed with 2500 ms
        // buffered gives 58. A start time of 0, before any video was prepared, gives 0.
        int mWatchLength = mPlayStartTime > 0 ? (int)((mPlayEndTime - mPlayStartTime - mTotalBufferLengthTime)/1000) : 0;
        // The interval and buffer total restart whether or not anything is sent, so a skipped
        // interval is dropped rather than carried into the next upload.
        resetPlayStartTime();
        resetTotalBufferLengthTime();
        // Nothing is sent for an empty interval or before getAssessmentId has produced an id.
        if (mWatchLength > 0 && !StringUtil.isEmpty(mCurrentAssessmentId)) {
            Map<String, String> params = new HashMap<String, String>();
            User currentUser = UserManager.getInstance().getCurrentUser();
            params.put("assessmentId", mCurrentAssessmentId);
            params.put("userId", currentUser.getUserId());
            params.put("watchSpot", String.valueOf(mCurrentPosition/1000));
            // Capped at 60: a 95-second interval is reported as 60.
            params.put("watchLength", String.valueOf(getWatchLength(mWatchLength)));
            Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
            /**标版和微知的用户上传用户时长路径需要改变，将state值通过传参标识*/
            if (currentTenant.standardVersionUploadWatchTime()
                    || WisdomTenant.TENANT_CODE.equals(currentTenant.getTenantCode())) {
                params.put("courseId", mCourseVersionId);
                params.put("userName", currentUser.getUsername());
                // True on the 60-second periodic upload and False on pause, completion, switch and
                // finish uploads.
                params.put("state", (requestLoadingStatus ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue()) +"");
                WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_COURSERECORD_URI, "1.0", params, handler, Vars.VIDEO_COURSERECORD_REQUEST, CommonEntity.class);
            } else {
                // Other tenants use the plain record endpoint, without course id, user name or
                // state.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_RECORD_URI, "1.0", params, handler, Vars.VIDEO_RECORD_REQUEST, CommonEntity.class);
            }
        }
    }
    
    private void resetPlayStartTime() {
        // Wall-clock milliseconds; uploadWatchTime subtracts the end from this start.
        mPlayStartTime = new Date().getTime();
    }
    
    private void resetPlayEndTime() {
        mPlayEndTime = new Date().getTime();
    }
    
    private void resetTotalBufferLengthTime() {
        mTotalBufferLengthTime = 0;
    }
    
    private String getVedioName(String file) {
        // Text after the last slash, e.g. "a/b/c.mp4" gives "c.mp4"; a path with no slash is
        // returned whole.
        return file.substring(file.lastIndexOf("/") + 1);
    }
    
    private String getFilePathName(String file) {
        // Between the last slash and the last dot, e.g. "a/b/c.mp4" gives "c". It throws
        // StringIndexOutOfBoundsException when no dot follows the last slash.
        return file.substring(file.lastIndexOf("/")+1, file.lastIndexOf("."));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ijkPlayer != null) {
            ijkPlayer.onResume();
        }
        // Repeats the change for the tab that was showing, so returning to the discussion tab
        // requests the list again.
        if(mCurrentTabIndex == 2) {
            onTabChanged(2);
        }
        if(mCurrentTabIndex == 3) {
            onTabChanged(3);
        }
        if(mCurrentTabIndex == 4) {
            onTabChanged(4);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(ijkPlayer != null) {
            // Uploads and stops the timers only while playing, and does it before the player is
            // paused; onRestart schedules them again.
            if(ijkPlayer.isPlaying()) {
                uploadWatchTimeData();
                stopTimer();
            }
            ijkPlayer.onPause();
        }
    }
    /**
     * 1.不再进行计时
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timers even if onPause did not, for example when the player was already
        // paused.
        stopTimer();
    }
    @Override
    public void finish() {
        super.finish();
        // Final upload and history write run after super.finish(), while this instance's fields
        // are still intact.
        uploadWatchTimeData();
        stopTimer();
        // Set back to true once the screen finishes; onCreate cleared it.
        AppContext.isStudyFinish = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ijkPlayer != null) {
            ijkPlayer.onDestroy();
        }
        // Stops all periodic tasks for good; any later scheduleTimer call returns early.
        mScheduledExecutorService.shutdownNow();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(ijkPlayer != null) {
            ijkPlayer.onConfigurationChanged(newConfig);
        }
        // Landscape hides the tab strip and header; portrait restores them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewPagerIndicatorViewParent.setVisibility(View.GONE);
            setHeaderRootViewVisible(View.GONE);
            Log.i(TAG, "onConfigurationChanged---横屏");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            mViewPagerIndicatorViewParent.setVisibility(View.VISIBLE);
            setHeaderRootViewVisible(View.VISIBLE);
            Log.i(TAG, "onConfigurationChanged---竖屏");
        }
    }
    @Override
    public void onBackPressed() {
        // The player handles back first; the activity handles it only when the player returns
        // false.
        if (ijkPlayer != null && ijkPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
    
    /**
     * Held in static fields, so they are shared by every instance of this activity, and stopTimer
     * cancels whatever is stored here.
     */
    private static ScheduledFuture mTimerScheduledFuture;
    private static ScheduledFuture mWatchLengthScheduledFuture;
    private static ScheduledFuture mContinuedScheduledFuture;
    /**
     * What codes for timeHandler. scheduleTimer's tasks post WATCHLENGTH_TIMERTASK_TYPE and
     * CONTINUED_TIMERTASK_TYPE.
     */
    private static int COUNT_TIMERTASK_TYPE = 1;
    private static int WATCHLENGTH_TIMERTASK_TYPE = 2;
    private static int CONTINUED_TIMERTASK_TYPE = 3;
    /**
     * Runs on the main thread, so it can query ijkPlayer while the executor threads only post
     * message codes.
     */
    final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == COUNT_TIMERTASK_TYPE) {
                if(ijkPlayer == null || !ijkPlayer.isPlaying()) return;
                // Counts one second into mWatchLength for each message of this type while playing.
                mWatchLength++;
                long currentPosition = ijkPlayer.getCurrentPosition();
                if(currentPosition > ijkPlayer.getDuration()) {
                    currentPosition = ijkPlayer.getDuration();
                }
                // Only positive, in-range positions are kept, so a 0 reported at start or after a
                // reset does not replace the last good position.
                if(currentPosition > 0 && currentPosition <= ijkPlayer.getDuration()) {
                    mCurrentPosition = currentPosition;
                }
            }
            if(msg.what == WATCHLENGTH_TIMERTASK_TYPE) {
                // While not playing, the periodic upload is skipped and the interval restarted.
                // Example: after three minutes paused, nothing from those minutes is counted.
                if(ijkPlayer == null || !ijkPlayer.isPlaying()) {
                    resetPlayStartTime();
                    resetTotalBufferLengthTime();
                    return;
                }
                // Passing true marks this upload as periodic in the state parameter.
                uploadWatchTime(true);
            }
            if(msg.what == CONTINUED_TIMERTASK_TYPE) {
                
                if(ijkPlayer == null || !ijkPlayer.isPlaying()) return;
                long currentPosition = ijkPlayer.getCurrentPosition();
                if(currentPosition > ijkPlayer.getDuration()) {
                    currentPosition = ijkPlayer.getDuration();
                }
                if(currentPosition > 0 && currentPosition <= ijkPlayer.getDuration()) {
                    mCurrentPosition = currentPosition;
                }
                // Advances only while playing, so a pause halts progress toward the 60 seconds
                // that allowChangeVideo needs.
                mContinuedLength++;
            }
        }
    };
    private static Timer mTimer;
    private static Timer mCountTimer;
    private static Timer mWatchLengthTimer;
    private static Timer mContinuedLengthTimer;
    /**
     * These tasks are only ever run as Runnables on mScheduledExecutorService.
     */
    private static TimerTask mTimerTask;
    private static TimerTask mWatchLengthTimerTask;
    private static TimerTask mContinuedLengthTimerTask;
    private static TimerTask mCountTimerTask;
    
    
    private int getWatchLength(int mWatchLength) {
        // Caps at 60 seconds: 95 becomes 60 and 42 stays 42; values at or below 60 pass through
        // unchanged.
        return mWatchLength>60 ? 60 : mWatchLength;
    }
}
