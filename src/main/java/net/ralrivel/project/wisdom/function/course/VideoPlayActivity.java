/*
 * Plays one video full screen, shows quiz questions tied to anchor seconds in the video, and can
 * report watched time to the server. onCreate reads the launch extras; when questions are
 * requested it first fetches the event list, and playback starts only after that list arrives in
 * the response handler. The player's time-intercept listener sends seek and watched-time checks to
 * three lookup methods, which pick a pending question, move to its anchor, mark it answered and
 * open the dialog. mLastPosition and mVideoQuestionDialog are the shared state that lets a skip or
 * a passed submit seek back and resume. Watch time is uploaded on pause, completion, finish and
 * from a scheduled task that posts to timeHandler, each upload capped at 60 seconds.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.VideoEventEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.convert.QuestionDataConvert;
import net.ralrivel.project.wisdom.function.course.dialog.VideoQuestionDialog;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;

public class VideoPlayActivity extends SubFragmentActivity implements View.OnClickListener {

    private            String                         TAG                                = "VideoPlayActivity";
    private            IjkPlayer                      ijkPlayer;

    /**
     * Wall-clock milliseconds that bound the current timing interval; uploadWatchTime subtracts
     * start from end and then restarts the interval.
     */
    private            long                           mPlayStartTime                     = 0l;
    private            long                           mPlayEndTime                       = 0l;
    /**
     * Milliseconds of buffering added up by the player's buffer-length callback since the last
     * reset, subtracted from the wall-clock interval so stalls are not counted as watching.
     */
    private            long                           mTotalBufferLengthTime             = 0;

    /**
     * Single-thread executor, created in onCreate only when watch time is recorded, and shut down
     * in onDestroy; scheduleTimer depends on it being non-null.
     */
    private            ScheduledExecutorService       mScheduledExecutorService;
    /**
     * Message code that timer ticks post to timeHandler.
     */
    private static int                                WATCHLENGTH_TIMERTASK_TYPE         = 2;
    /**
     * These two are static, so they are shared by every instance of this activity rather than
     * owned by one.
     */
    private static ScheduledFuture<?>                 mWatchLengthScheduledFuture;
    private static TimerTask                          mWatchLengthTimerTask;
    private String                                    mPlayUrl;
    private String                                    mTargetId;
    private VideoPlayActivity                         mInstance;
    private ImageButton                               mVideoPlayBtn;

    private boolean                                   mNeedRecordVideoLength;                                        //是否记录视频的观看时长
    private boolean                                   mNeedTiming;                                                   //是否正在计时
    /**
     * Defaults to 2 when the extra is absent; compared with BooleanEnum.False to allow backward
     * drag and with BooleanEnum.True to choose the player's actual-length timing.
     */
    private int                                       mVideoDragControlled;                                          //视频拖动控制标志
    /**
     * In seconds; initView turns it into the player's maximum position in milliseconds.
     */
    private int                                       mWatchLength;                                                  //视频已观看的时间长度
    /**
     * Millisecond position of the anchor of the question last shown; skip and a passed submit seek
     * back here, and intercepts return it while a dialog is open.
     */
    private long                                      mLastPosition;                                                 //记录当前进度条的位置
    /**
     * Non-null from showQuestion until skip or a passed submit clears it, so it also stops a
     * second question from opening.
     */
    private VideoQuestionDialog                       mVideoQuestionDialog;                                          //视频习题Dialog
    private boolean                                   mLoadVideoQuestion;                                            //是否加载视频习题
    private String                                    mCourseActivityId;                                             //课程活动id
    private String                                    mCourseVersionId;                                              //课程版本id
    private String                                    mClassroomId;                                                  //班级id
    /**
     * Filled only by the event-list response; stays null when questions are not loaded, and then
     * every intercept lookup returns -1.
     */
    private List<VideoEventEntity>                    mVideoEventList;                                               //视频习题列表

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole time this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mInstance = this;
        setContentView(true, R.layout.activity_video_play);
        // All six controls of the base activity layout are set GONE.
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        Intent intent = getIntent();
        mPlayUrl = intent.getStringExtra("url");
        mTargetId = intent.getStringExtra("targetId");
        mNeedRecordVideoLength = intent.getBooleanExtra("needRecordVideoLength", false);
        mVideoDragControlled = intent.getIntExtra("videoDragControlled", 2);
        mWatchLength = intent.getIntExtra("watchLength", 0);
        mCourseActivityId = intent.getStringExtra("courseActivityId");
        mCourseVersionId = intent.getStringExtra("courseVersionId");
        mClassroomId = intent.getStringExtra("classroomId");
        mLoadVideoQuestion = intent.getBooleanExtra("loadVideoQuestion", false);
        
        // initView has to run before playVideo, since it creates ijkPlayer and playVideo does
        // nothing while that is null.
        initView();
        // The executor exists only when recording; every scheduleTimer call is guarded by the same
        // flag.
        if (mNeedRecordVideoLength) {
            mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        }
        // Both the URL and targetId are required, because targetId goes into the request header in
        // playVideo.
        if (StringUtil.isNotEmpty(mPlayUrl) && StringUtil.isNotEmpty(mTargetId)) {
            // With questions, playback is deferred to the handler so the anchor list is present
            // before any seek can be intercepted.
            if(mLoadVideoQuestion){
                loadVideoEventList();
            } else {
                playVideo(mPlayUrl, 0, mTargetId);
            }
        } else {
            Toast.makeText(this, "视频加载失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /** 
     * 加载视频习题的数据
     */
    private void loadVideoEventList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("classroomId", mClassroomId);
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        // The response comes back on handler with arg1 equal to the event-list request code and
        // obj already parsed as a VideoEventEntity list.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_VIDEO_EVENTLIST_URI, "1.0", params, handler, Vars.STUDY_ACTIVITY_VIDEO_EVENTLIST_REQUEST, new TypeToken<List<VideoEventEntity>>() {});
    }

    private void initView() {
        mVideoPlayBtn = (ImageButton)findViewById(R.id.video_play_btn);
        mVideoPlayBtn.setOnClickListener(this);

        // The button is hidden; its click goes straight to the superclass in onClick.
        mVideoPlayBtn.setVisibility(View.GONE);
        ijkPlayer = new IjkPlayer(this);
        // When study notes are enabled, the player's top-right icon opens the note list with the
        // course context and the current time.
        boolean needStudyNote = getIntent().getBooleanExtra("needStudyNote", false);
        if(needStudyNote){
            ijkPlayer.setShowRightTopIcon(true);
            ijkPlayer.setRightTopIcon(R.mipmap.study_note);
            ijkPlayer.setOnRightIconClickListener(new IjkPlayer.OnRightIconClickListener() {
                @Override
                public void onRightIconClick() {
                    Intent intent = new Intent(VideoPlayActivity.this,NoteAllNoteListActivity.class);
                    intent.putExtra("classroomId",mClassroomId);
                    intent.putExtra("termId",getIntent().getStringExtra("termId"));
                    intent.putExtra("courseId",getIntent().getStringExtra("courseId"));
                    intent.putExtra("courseTopicCode",getIntent().getStringExtra("courseTopicCode"));
                    intent.putExtra("courseVersionId",mCourseVersionId);
                    intent.putExtra("courseActivityId",mCourseActivityId);
                    // Milliseconds to whole seconds by integer division, for example 125400
                    // becomes 125.
                    intent.putExtra("noteTime",ijkPlayer.getCurrentPosition() / 1000);
                    startActivity(intent);
                }
            });
        }
        ijkPlayer.setTitle(getIntent().getStringExtra("taskName"));
        ijkPlayer.setFullScreenOnly(true);
        ijkPlayer.setShowNavIcon(true);
        // Backward drag is allowed only when the drag-control flag equals BooleanEnum.False's
        // value.
        ijkPlayer.setAllowBackwardDrag(mVideoDragControlled == BooleanEnum.False.getValue());
        // Seconds to milliseconds, for example a watchLength of 90 becomes 90000.
        ijkPlayer.setCurrentMaxPosition(mWatchLength * 1000);
        ijkPlayer.setOnPreparedListener(new IjkPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Each prepare starts a fresh timing interval and restarts the periodic upload.
                if (mNeedRecordVideoLength) {
                    resetPlayStartTime();
                    scheduleTimer();
                }
            }
        });
        ijkPlayer.setOnCompletionListener(new IjkPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // On completion the last interval is uploaded before the timer stops, so the final
                // partial minute is still reported.
                if(mNeedRecordVideoLength) {
                    uploadWatchTimeData();
                    stopTimer();
                }
            }
        });
        ijkPlayer.setOnPauseListener(new IjkPlayer.OnPauseListener() {
            @Override
            public void onPause() {
                if (mNeedRecordVideoLength) {
                    uploadWatchTimeData();
                }
            }
        });
        ijkPlayer.setOnBufferLengthListener(new IjkPlayer.OnBufferLengthListener() {

            @Override
            public void onBufferLength(long milliseconds) {
                // Adds up buffering so uploadWatchTime can subtract it.
                mTotalBufferLengthTime += milliseconds;
            }
        });
        ijkPlayer.setOnTimingListener(new IjkPlayer.OnTimingListener() {

            @Override
            public void onTiming(boolean isTiming) {
                // Mirrors the player's timing state; uploadWatchTime sends nothing while this is
                // false.
                mNeedTiming = isTiming;
            }
        });
        
        ijkPlayer.setOnTimeInterceptListener(new IjkPlayer.OnTimeInterceptListener() {
            // Shared by the intercept callbacks and onReset; -1 means no redirect was chosen.
            long newPosition = -1;

            @Override
            public synchronized boolean onTimeIntercept(long position, boolean isAllowBackwardDrag) {
                if (!isAllowBackwardDrag) {
                    newPosition = notAllowBackwardDrag(position);
                } else {
                    newPosition = allowBackwardDrag(position);
                }
                // True only when a lookup found a redirect position; onReset later hands that same
                // value back.
                return newPosition >= 0;
            }

            @Override
            public boolean onWatchedTimeIntercept(long watchedTime, boolean isWatchedAllowBackwardSeek) {
                // Cleared first so that, when backward seek is allowed, a stale position from an
                // earlier call is not returned.
                newPosition = -1;
                if (!isWatchedAllowBackwardSeek) {
                    newPosition = watchedNotAllowBackwardDrag(watchedTime);
                }
                return newPosition >= 0;
            }
            
            @Override
            public long onReset() {
                // Returns whatever the most recent intercept call stored.
                return newPosition;
            }
        });
    }

    /** 
     * 可以播放观看过的，但不允许拖动，拖动回到最大时间点
     */
    private synchronized long watchedNotAllowBackwardDrag(long position){
        long newPosition = -1;
        // Truncates to whole seconds to compare with the anchors, for example 95400 ms becomes 95.
        long positionSecond = position / 1000;
        if (null != mVideoEventList && !mVideoEventList.isEmpty()) {
            //拖动播放到已观看的点，弹出问题框答题
            for (final VideoEventEntity videoEvent : mVideoEventList) {
                // Skips answered or passed events, and events off the target second that lie past
                // the target or past getCurrentMaxPosition. Example: target 95 s, anchor 90
                // unanswered and not passed, 90 below both limits, so it is chosen and the
                // position becomes 90000.
                if (((videoEvent.getAnchor() != positionSecond && (videoEvent.getAnchor() > ijkPlayer.getCurrentMaxPosition() || videoEvent.getAnchor() > positionSecond)) || videoEvent.isAlreadyAnswer()) || videoEvent.getPassed() == 1) {
                    continue;
                } else {
                    //如果题目正在被答 则不再弹出题目
                    if (mVideoQuestionDialog != null) {
                        // A dialog is already open, so the position is pinned to that question's
                        // anchor instead of opening another.
                        newPosition = mLastPosition;
                        break;
                    } else {
                        newPosition = videoEvent.getAnchor() * 1000;
                        //拖动播放到已观看的点，弹出问题框答题 
                        mLastPosition = newPosition; //记录当前进度条的位置 
                        // Marked before showing so a repeat intercept over the same range cannot
                        // pick it again.
                        videoEvent.setAlreadyAnswer(true);
                        showQuestion(videoEvent);
                        break;
                    }
                }
            }
        }
        return newPosition;
    }
    
    /** 
     * 当视频不允许拖动，小于已观看时间的禁止拖动
     * @param position 拖动目标点
     */
    private synchronized long notAllowBackwardDrag(long position){
        // Only an exact anchor match counts here, so seeking across a question without landing on
        // its second does not trigger it.
        long newPosition = -1;
        //视频不允许拖动，小于已观看时间的禁止拖动
        long positionSecond = position / 1000;
        if (null != mVideoEventList && !mVideoEventList.isEmpty()) {
            //拖动播放到已观看的点，弹出问题框答题
            for (final VideoEventEntity videoEvent : mVideoEventList) {
                if (videoEvent.getAnchor() == positionSecond && !videoEvent.isAlreadyAnswer() && videoEvent.getPassed() != 1){
                    //如果题目正在被答 则不再弹出题目
                    if (mVideoQuestionDialog != null) {
                        //问题框答题中，如需要禁止拖动，则需要返回当前位置
                        newPosition = mLastPosition;
                        break;
                    } else {
                        // Rounds down to the whole second, for example 30999 becomes 30000.
                        newPosition = positionSecond * 1000;
                        mLastPosition = newPosition;//记录当前进度条的位置 
                        videoEvent.setAlreadyAnswer(true);
                        showQuestion(videoEvent);
                        break;
                    }
                }
            }
        }
        return newPosition;
    }

    /** 
     * 当视频允许拖动，需要重新答题的禁止拖动
     * @param position 拖动目标点
     */
    private synchronized long allowBackwardDrag(long position){
        long newPosition = -1;
        long positionSecond = position / 1000;
        if (null != mVideoEventList && !mVideoEventList.isEmpty()) {
            //拖动播放到已观看的点，弹出问题框答题
            for (final VideoEventEntity videoEvent : mVideoEventList) {
                // Picks the first pending event in list order whose anchor is at or before the
                // target. Example: anchors 20 and 50 both pending, seek to 60 s, so the result
                // jumps back to 20000 even though 50 is also pending.
                if (videoEvent.getAnchor() > positionSecond || videoEvent.isAlreadyAnswer() || videoEvent.getPassed() == 1){
                    continue;
                } else {
                    //如果题目正在被答 则不再弹出题目
                    if (mVideoQuestionDialog != null) {
                        //问题框答题中，如需要禁止拖动，则需要返回当前位置
                        newPosition = mLastPosition;
                        break;
                    } else {
                        newPosition = videoEvent.getAnchor() * 1000;
                        mLastPosition = newPosition; //记录当前进度条的位置 
                        videoEvent.setAlreadyAnswer(true);
                        showQuestion(videoEvent);
                        break;
                    }
                }
            }
        }
        return newPosition;
    }
    
    /**
     * 视频停留到习题所在的时间点 显示视频习题dialog
     */
    private synchronized void showQuestion(VideoEventEntity videoEvent) {
        // Conversion runs before the open-dialog check, but its result is used only when a new
        // dialog is built.
        final PaperQuestionEntity questionEntity = QuestionDataConvert.videoDataConvert2Entity(videoEvent);
        final String eventId = videoEvent.getEventId();
        int forced = videoEvent.getForced();
        int passed = videoEvent.getPassed();
        if (mVideoQuestionDialog != null) {
            return;
        }
        mVideoQuestionDialog = new VideoQuestionDialog();
        mVideoQuestionDialog.setOnClickListener(new VideoQuestionDialog.OnClickListener() {
            
            @Override
            public void onSkip(PaperQuestionEntity questionEntity, String eventId) {
                // Skip closes the dialog, marks the event answered by id and resumes from the
                // anchor stored in mLastPosition.
                mVideoQuestionDialog.dismiss();
                mVideoQuestionDialog = null;
                updateAnswerState(eventId, true);
                if (ijkPlayer != null) {
                    Log.e("seekTo","VideoQuestionDialog-onSkip-CurrentPosition="+ijkPlayer.getCurrentPosition()+",mLastPosition="+mLastPosition);
                    ijkPlayer.seekTo((int)mLastPosition, false);
                    ijkPlayer.start();
                }
            }
            
            @Override
            public void onSubmit(PaperQuestionEntity questionEntity, String eventId) {
                // Correctness is computed locally and sent as passed; the dialog stays open until
                // the server response decides whether to close it.
                int passed = BooleanEnum.False.getValue();
                if(QuestionDataConvert.computeSelectionIsRight(questionEntity)){
                    passed = BooleanEnum.True.getValue();
                }
                submitQuestion(eventId, passed);
            }
            
            @Override
            public void onReAnswer(PaperQuestionEntity questionEntity, String eventId) {
                mVideoQuestionDialog.reAnswer();
            }
        });
        // The dialog reads the question, event id and forced and passed flags from these
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionData", questionEntity);
        bundle.putSerializable("eventId", eventId);
        bundle.putSerializable("forced", forced);
        bundle.putSerializable("passed", passed);
        mVideoQuestionDialog.setArguments(bundle);
        // Not shown once the activity is finishing; any exception from show is caught and printed
        // so the player keeps running.
        try{
            if(!this.isFinishing()){
                mVideoQuestionDialog.show(getSupportFragmentManager(), "videoQuestion");
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    private void submitQuestion(String eventId, int passed) {
        // The loading dialog is cancelled by handler when any response arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this, "提交中，请稍后...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("classroomId", mClassroomId);
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        params.put("eventId", eventId);
        params.put("passed", String.valueOf(passed));
        // The server reply is handled under the save-user-event code; handler reads passed back
        // from the request params it returns.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_VIDEO_SAVEUSEREVENT_URI, "1.0", params, handler, Vars.STUDY_ACTIVITY_VIDEO_SAVEUSEREVENT_REQUEST, CommonEntity.class);
    }
    
    /**
     * 更新答题状态
     *@param eventId
     *@param answered
     */
    private void updateAnswerState(String eventId, boolean answered){
        // Sets the flag on every event with this id, not only the first, and does nothing for a
        // null or empty list.
        if (null != mVideoEventList && !mVideoEventList.isEmpty()) {
            for(VideoEventEntity videoEvent:mVideoEventList){
                if(!videoEvent.getEventId().equals(eventId)){
                    continue;
                }
                videoEvent.setAlreadyAnswer(answered);
            }
        }
    }
    
    /** 
     * 视频播放完成和暂停时，回调这个方法
     * onCompletion和onPause 
     */
    private void uploadWatchTimeData() {
        uploadWatchTime();
    }
    
    /** 
     * 定时任务，每分钟执行一次
     */
    final Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WATCHLENGTH_TIMERTASK_TYPE) {
                uploadWatchTime();
            }
        }

    };
    
    /** 
     *  记录观看时间并上传，单位秒
     *  (1)允许拖动时，取播放器记录的实际观看时长
     *  (2)否则按结束时间-开始时间-缓存时间计算
     */
    private void uploadWatchTime() {
        // Skips the upload while the player reports it is not timing.
        if (mNeedTiming == false) {
            return;
        }
        int watchLength = 0;
        if (mVideoDragControlled == BooleanEnum.True.getValue()) {
            // With drag controlled, the player's own tally of actual watching is used, in seconds.
            watchLength = (int) (ijkPlayer.getActualLength()); //单位 秒
        } else {
            //计算从播放到结束的时间,结束时间-开始时间-缓存时间
            resetPlayEndTime();
            // Example: start 1000000, end 1075000, buffer 5000 gives (75000 - 5000) / 1000 = 70
            // seconds.
            watchLength = (int) ((mPlayEndTime - mPlayStartTime - mTotalBufferLengthTime) / 1000);
            // Start and buffer are reset before the positivity check, so the next interval always
            // begins now.
            resetPlayStartTime();
            resetTotalBufferLengthTime();
            ijkPlayer.resetLastMaxPosition(watchLength * 1000);
        }
        // Zero or negative lengths send no request.
        if (watchLength <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        // Capped by getWatchLength, so the 70-second example above is sent as 60.
        params.put("length", String.valueOf(getWatchLength(watchLength)));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_VIDEO_RECORD_URI, "1.0", params, handler, Vars.STUDY_ACTIVITY_VIDEO_RECORD_REQUEST, CommonEntity.class);
    }

    /** 
     * 重置视频开始播放的时间，即得到当前的时间戳
     */
    private void resetPlayStartTime() {
        mPlayStartTime = new Date().getTime();
    }

    /** 
     * 重置视频播放结束的时间，即得到当前的时间戳
     */
    private void resetPlayEndTime() {
        mPlayEndTime = new Date().getTime();
    }

    /** 
     * 重置视频播放过程中缓存的时长
     */
    private void resetTotalBufferLengthTime() {
        mTotalBufferLengthTime = 0l;
    }

    /** 
     * 开始定时器，每分钟回调一次
     */
    private void scheduleTimer() {
        // Cancels any earlier schedule first so only one periodic upload is active.
        stopTimer();
        mWatchLengthTimerTask = new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(WATCHLENGTH_TIMERTASK_TYPE); //10秒后开始执行, 之后的时间间隔为 60秒
            }
        };
        // Fixed delay counts from the end of one run to the start of the next; the task only posts
        // to timeHandler, keeping the upload off the executor thread.
        mWatchLengthScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mWatchLengthTimerTask, 10000, 60000, TimeUnit.MILLISECONDS);
    }

    /** 
     * 停止定时器
     */
    private void stopTimer() {
        if (mWatchLengthScheduledFuture != null) {
            // cancel(true) also interrupts a running tick; nulling both fields makes repeat calls
            // harmless.
            mWatchLengthScheduledFuture.cancel(true);
            mWatchLengthScheduledFuture = null;
        }
        if(mWatchLengthTimerTask != null){
            mWatchLengthTimerTask.cancel();
            mWatchLengthTimerTask = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the player can relayout for the new orientation.
        if (ijkPlayer != null) {
            ijkPlayer.onConfigurationChanged(newConfig);
        }
    }

    private void playVideo(String url, int position, String targetId) {
        if (ijkPlayer != null) {
            Map<String, String> headers = new HashMap<String, String>();
            // Sends targetId with the media request; both callers start from position 0.
            headers.put("CURRENT_RESOURCE_ID", targetId);
            ijkPlayer.play(url, position, true, headers);
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every response code, so a submit's loading dialog closes on success or
            // failure.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.STUDY_ACTIVITY_VIDEO_RECORD_REQUEST:
                // arg2 of zero marks success; the upload result is only logged.
                if (msg.arg2 != 0) {
                    Log.i(TAG, "上传视频时长失败！");
                } else { // 加载成功
                    Log.i(TAG, "上传视频时长成功！");
                }
                break;
            case Vars.STUDY_ACTIVITY_VIDEO_EVENTLIST_REQUEST:
                if (msg.arg2 != 0) {
                    // On failure the message is shown and playback never starts, since playVideo
                    // is only called on success.
                    String errerMsg = (String)msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), errerMsg, Toast.LENGTH_SHORT).show();
                } else { // 加载成功
                    mVideoEventList = (List<VideoEventEntity>)msg.obj;
                    // The list is stored before playback so intercepts during playback can see it.
                    playVideo(mPlayUrl, 0, mTargetId);
                }
                break;
            case Vars.STUDY_ACTIVITY_VIDEO_SAVEUSEREVENT_REQUEST:
                if (msg.arg2 != 0) {
                    String errerMsg = (String)msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), errerMsg, Toast.LENGTH_SHORT).show();
                } else { // 加载成功
                    // If the dialog was already skipped, the result is ignored.
                    if(mVideoQuestionDialog != null){
                        HashMap<String, String> params = (HashMap<String, String>)msg.getData().getSerializable("params");
                        // A passed answer closes the dialog and resumes from the question's
                        // anchor; a failed one keeps it open through submitFail.
                        if(Integer.parseInt(params.get("passed")) == 1){
                            mVideoQuestionDialog.dismiss();
                            mVideoQuestionDialog = null;
                            if (ijkPlayer != null) {
                                ijkPlayer.seekTo((int)mLastPosition, false);
                                ijkPlayer.start();
                            }
                        } else {
                            mVideoQuestionDialog.submitFail();
                        }
                    }
                }
                break;
        
            default:
                break;
            }
        }
    };
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Timing restarts after returning to the activity unless the player has already finished.
        if (ijkPlayer != null && !ijkPlayer.isFinish()) {
            if (mNeedRecordVideoLength) {
                scheduleTimer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ijkPlayer != null) {
            // Uploads and stops only while playing, so a paused player is not counted twice before
            // the player itself pauses.
            if (ijkPlayer.isPlaying() && mNeedRecordVideoLength) {
                uploadWatchTimeData();
                stopTimer();
            }
            ijkPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer stops whenever the activity is hidden; onRestart schedules it again.
        if (mNeedRecordVideoLength) {
            stopTimer();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uploads the last interval as the activity closes.
        if (mNeedRecordVideoLength) {
            uploadWatchTimeData();
            stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ijkPlayer != null) {
            ijkPlayer.onDestroy();
        }
        if (mScheduledExecutorService != null) {
            // Interrupts any running tick and rejects later schedules.
            mScheduledExecutorService.shutdownNow();
        }
    }
    
    @Override
    public void onBackPressed() {
        if (ijkPlayer != null) {
            // The player gets the back press first; the activity closes only when it does not
            // consume it.
            boolean consumed = ijkPlayer.onBackPressed();
            if (consumed) {
                return;
            }
        }
        super.onBackPressed();
    }

    /** 
     * 当观察时间大于60秒时，按60秒记录。
     */
    private int getWatchLength(int watchLength) {
        // Caps one upload at 60 seconds, for example 70 becomes 60 while 45 stays 45.
        if (watchLength > 60) {
            return 60;
        }
        return watchLength;
    }
}
