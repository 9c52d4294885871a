/*
 * Runs the teacher's course screen. On each onStart it posts the classroom id to the index
 * endpoint, and the reply comes back through handleMessage, keyed by its request code in arg1, to
 * fill in the class record id, the last roll call, the student count, the activity tiles and the
 * discussion list. After a successful index load it starts a polling thread that asks for the
 * online count; each poll pauses the thread until its reply arrives. Tiles open other screens with
 * the ids taken from the index reply. Publishing, cancelling or deleting a discussion sends a
 * request, and each success starts a fresh index load.
 */
package net.ralrivel.project.wisdom.function.teacher.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RollcallTypeEnum;
import net.ralrivel.project.wisdom.dictionary.StateEnum;
import net.ralrivel.project.wisdom.entity.ActivityVOEntity;
import net.ralrivel.project.wisdom.entity.InteractionVOEntity;
import net.ralrivel.project.wisdom.entity.TeacherIndexResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.function.teacher.course.adapter.DiscussListAdapter;
import net.ralrivel.project.wisdom.function.teacher.discuss.CreateDiscussActivity;
import net.ralrivel.project.wisdom.function.teacher.discuss.DiscussDetailActivity;
import net.ralrivel.project.wisdom.function.teacher.online.OnlineStudentActivity;
import net.ralrivel.project.wisdom.function.teacher.question.LaunchQuestionActivity;
import net.ralrivel.project.wisdom.function.teacher.sign.LaunchSignInActivity;
import net.ralrivel.project.wisdom.function.teacher.sign.NumberSignInActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 课程Activity
 */
public class CourseActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage {

    private ImageButton mBackIBtn;
    private TextView mCourseTitle;
    private TextView mOnlineNumTv;
    //讨论线性布局
    private LinearLayout mDiscussLl;
    //点名线性布局
    private LinearLayout mSignLl;
    //提问线性布局
    private LinearLayout mQuestionLl;
    //点名文字
    private TextView mSignStateTv;
    //讨论列表
    private CustomRecyclerView mDiscussRv;
    //无数据区域
    private LinearLayout mNoDataLl;
    /**
     * Self reference used as the Context inside anonymous listeners, where this would refer to the
     * listener object.
     */
    private CourseActivity mInstance;
    //上次点名的id
    private String mLastRollcallId;
    //上次点名的类型
    private int mLastRollcallType;
    //是否上课id
    private String mClassroomRecordId;
    //教师的班级id
    private String mClassRoomId;
    //班级名称
    private String mClassRoomName;
    //学生总人数
    private int mStudentCount;
    //在线人数轮询
    private LooperThread mOnlineNumLooperThread;
    //表示已开始点名
    public static final int mSignInAlreadyBegin = 2;
    //表示未开始点名
    public static final int mSignInNoBegin = 1;

    /**
     * The classroom id and name come from the launching intent and are null if the extras are
     * absent; the id is sent unchanged in the index and publish requests and passed to every
     * screen opened from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(true, R.layout.activity_teacher_course);
        //获取课程ID(班级ID)
        mClassRoomId = getIntent().getStringExtra("classroomId");
        mClassRoomName = getIntent().getStringExtra("classroomName");

        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mBackIBtn = (ImageButton) findViewById(R.id.course_back_btn);
        mCourseTitle = (TextView) findViewById(R.id.course_title);
        mOnlineNumTv = (TextView) findViewById(R.id.course_online_num_tv);
        mDiscussLl = (LinearLayout) findViewById(R.id.course_discuss_ll);
        mSignLl = (LinearLayout) findViewById(R.id.course_sign_ll);
        mQuestionLl = (LinearLayout) findViewById(R.id.course_question_ll);
        mSignStateTv = (TextView) findViewById(R.id.course_sign_state_tv);
        mDiscussRv = (CustomRecyclerView) findViewById(R.id.course_discuss_crv);
        mNoDataLl = (LinearLayout) findViewById(R.id.course_discuss_no_data_ll);
        // The list gets its layout manager here, before initDiscussData attaches an adapter.
        mDiscussRv.setLayoutManager(new LinearLayoutManager(this));

        mBackIBtn.setOnClickListener(this);
        mOnlineNumTv.setOnClickListener(this);
        mDiscussLl.setOnClickListener(this);
        mSignLl.setOnClickListener(this);
        mQuestionLl.setOnClickListener(this);

        mCourseTitle.setText(mClassRoomName);
    }

    @Override
    protected void onStart() {
        // Loading the index in onStart rather than onCreate means each return to this screen, for
        // example from creating a discussion or a sign-in, fetches the data again.
        super.onStart();
        //初始化数据
        initIndexData();
    }

    /**
     * 初始化首页数据
     */
    private void initIndexData() {
        // The loading dialog shown here is closed in handleMessage, which cancels it on every
        // reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> mHttpParams = new HashMap<>();
        mHttpParams.put("classroomId", mClassRoomId);
        // The reply is parsed as TeacherIndexResultEntity and comes back on the activity handler
        // tagged INTERACTION_TEACHER_INDEX_REQUEST, where indexDataHandle reads it.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_TEACHER_INDEX_URI, "1.0",
                mHttpParams,
                this.getActivityHandler(this),
                Vars.INTERACTION_TEACHER_INDEX_REQUEST,
                TeacherIndexResultEntity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // finish does not return from this method, so the checks below still run; none of them
        // match the back button, so mIntent stays null and nothing else starts.
        if (view.getId() == R.id.course_back_btn) {
            finish();
        }
        Intent mIntent = null;
        // Each branch only builds an intent; the single startActivity at the end launches
        // whichever one was set.
        if(view.getId() == R.id.course_online_num_tv) {
            //跳转在线人数列表
            mIntent = new Intent(this, OnlineStudentActivity.class);
            mIntent.putExtra("classroomId", mClassRoomId);
            mIntent.putExtra("classroomRecordId", mClassroomRecordId);
            mIntent.putExtra("studentCount", mStudentCount);
        }
        if(view.getId() == R.id.course_discuss_ll) {
            //跳转创建讨论
            mIntent = new Intent(this, CreateDiscussActivity.class);
            mIntent.putExtra("classroomId", mClassRoomId);
            mIntent.putExtra("classroomRecordId", mClassroomRecordId);
        }
        // The sign tile chooses its target from the roll call state stored by the last index
        // reply: when the test below passes, the number sign-in screen gets the last roll call id
        // and signInStatus mSignInAlreadyBegin; otherwise the launch screen gets mSignInNoBegin.
        if(view.getId() == R.id.course_sign_ll) {
            //跳转签到页面
            if(!StringUtil.isEmpty(mLastRollcallId) && (!StringUtil.isNotEmpty(mLastRollcallId) || mLastRollcallType == RollcallTypeEnum.Number.getValue())) {
                //已开始数字点名 跳转数字签到界面
                mIntent = new Intent(this, NumberSignInActivity.class);
                mIntent.putExtra("classroomId", mClassRoomId);
                mIntent.putExtra("classroomRecordId", mClassroomRecordId);
                mIntent.putExtra("lastRollcallId", mLastRollcallId);
                mIntent.putExtra("signInStatus",mSignInAlreadyBegin);
            } else {
                //未开始点名 跳转发起签到界面
                mIntent = new Intent(this, LaunchSignInActivity.class);
                mIntent.putExtra("classroomId", mClassRoomId);
                mIntent.putExtra("classroomRecordId", mClassroomRecordId);
                mIntent.putExtra("signInStatus", mSignInNoBegin);
            }
        }
        // Only the question tile refuses to open before a class record id exists; it shows a toast
        // and returns before startActivity is reached.
        if(view.getId() == R.id.course_question_ll) {
            //跳转发起提问界面
            if(StringUtil.isEmpty(mClassroomRecordId)) {
                Toast.makeText(this, getString(R.string.course_common_no_start), Toast.LENGTH_SHORT).show();
                return;
            }
            mIntent = new Intent(this, LaunchQuestionActivity.class);
            mIntent.putExtra("classroomId", mClassRoomId);
            mIntent.putExtra("classroomRecordId", mClassroomRecordId);
        }
        if(null != mIntent) {
            startActivity(mIntent);
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply dismisses the loading dialog first, even one whose request showed no dialog,
        // such as an online-count poll.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code that was passed to sendAsyncPostRequest; codes not listed
        // here are ignored.
        switch (msg.arg1) {
            //初始化数据
            case Vars.INTERACTION_TEACHER_INDEX_REQUEST:
                indexDataHandle(msg);
                break;
            //在线人数轮询
            case Vars.COMMON_GETONLINECOUNT_REQUEST:
                onlineCountHandle(msg);
                break;
            //发布任务
            case Vars.INTERACTION_TEACHER_INDEX_PUBLISHINTERACTION_REQUEST:
                publishInteractionHandle(msg);
                break;
            //取消发布任务
            case Vars.INTERACTION_TEACHER_INDEX_CANCELINTERACTION_REQUEST:
                cancelInteractionHandle(msg);
                break;
            //删除任务
            case Vars.INTERACTION_TEACHER_INDEX_DELETETASK_REQUEST:
                deleteTaskHandle(msg);
                break;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows onStop, so this undoes the doStop made there. The thread is null
        // before the first successful index load, and because the thread already exists, the
        // onStart that follows does not create another.
        if(mOnlineNumLooperThread != null) {
            mOnlineNumLooperThread.doRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(null != mOnlineNumLooperThread) {
            mOnlineNumLooperThread.doStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mOnlineNumLooperThread) {
            mOnlineNumLooperThread.doDestory();
        }
        // Clearing the field also makes later poll callbacks and replies skip their pause and
        // resume calls.
        mOnlineNumLooperThread = null;
    }
    // ================================= 请求结果事件处理 ================================= //
    /**
     * 初始化首页数据
     */
    private void indexDataHandle(Message msg) {
        // A non-zero arg2 means the request failed and obj holds a message string; on success obj
        // is the parsed entity.
        if(msg.arg2 != 0) {
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TeacherIndexResultEntity mEntity = (TeacherIndexResultEntity)msg.obj;
                if(mEntity != null) {
                    // These fields must be set before the steps below use them:
                    // initActivityTypeVisibility reads the roll call id and type, and
                    // startOnlineNumLooperThread needs the record id.
                    mClassroomRecordId = mEntity.getClassroomRecordId();
                    mLastRollcallId = mEntity.getLastRollcallId();
                    mLastRollcallType = mEntity.getLastRollcallType();
                    mStudentCount = mEntity.getStudentCount();
                    // Shows 0 online until the first poll reply replaces it.
                    mOnlineNumTv.setText(getOnlineStudentNum(0, mStudentCount));
                    initActivityTypeVisibility(mEntity.getActivityMap());
                    initDiscussData(mEntity.getInteractionList());
                    //启动在线人数轮询
                    startOnlineNumLooperThread();
                }
            } catch (Exception e) {
                // Any exception, such as a failed cast of obj, is only printed, which leaves the
                // screen partly updated and polling not started.
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化在线人数文字
     */
    private SpannableStringBuilder getOnlineStudentNum(int onlineStudentCount, int studentCount) {
        // Example: with 3 online out of 40 and a format string that starts with the online count,
        // the colored span covers 1 character; with 12 online it covers 2.
        String onlineNumStr = String.format(getString(R.string.course_online_student_num), onlineStudentCount, studentCount);
        SpannableStringBuilder mSpan = new SpannableStringBuilder(onlineNumStr);
        // The colored range starts at index 0 and spans the digit count of onlineStudentCount, so
        // it marks that number only when the format string begins with it.
        mSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_F1B22A)), 0, String.valueOf(onlineStudentCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpan;
    }

    /**
     * 初始化活动是否可见
     */
    private void initActivityTypeVisibility(Map<String, ActivityVOEntity> mActivityMap) {
        // With no map, every tile keeps the visibility set in the layout; the same is true for any
        // activity type missing from the map.
        if(mActivityMap == null || mActivityMap.isEmpty()) {
            return;
        }
        //讨论活动
        ActivityVOEntity mDiscussEntity = mActivityMap.get(String.valueOf(ActivityTypeEnum.Discuss.getValue()));
        // Map keys are the activity type values written as strings, so the lookups build the key
        // with String.valueOf.
        if(mDiscussEntity != null) {
            mDiscussLl.setVisibility(mDiscussEntity.getState() == StateEnum.Enabled.getValue() ? View.VISIBLE : View.GONE);
        }
        //签到活动
        ActivityVOEntity mSignInEntity = mActivityMap.get(String.valueOf(ActivityTypeEnum.Rollcall.getValue()));
        if(mSignInEntity != null) {
            mSignLl.setVisibility(mSignInEntity.getState() == StateEnum.Enabled.getValue() ? View.VISIBLE : View.GONE);
            // The sign state label is shown only when a last roll call id is stored and its type
            // is the number type.
            mSignStateTv.setVisibility(StringUtil.isNotEmpty(mLastRollcallId) && mLastRollcallType == RollcallTypeEnum.Number.getValue() ? View.VISIBLE : View.GONE);
        }
        //提问活动
        ActivityVOEntity mQuestionEntity = mActivityMap.get(String.valueOf(ActivityTypeEnum.Question.getValue()));
        if(mQuestionEntity != null) {
            mQuestionLl.setVisibility(mQuestionEntity.getState() == StateEnum.Enabled.getValue() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化讨论数据
     */
    private void initDiscussData(List<InteractionVOEntity> mInteractionVOList) {
        // A null or empty list shows the no-data area instead of the list; any earlier adapter
        // stays attached but hidden.
        if(mInteractionVOList == null || mInteractionVOList.isEmpty()) {
            mNoDataLl.setVisibility(View.VISIBLE);
            mDiscussRv.setVisibility(View.GONE);
            return;
        }
        //过滤讨论活动数据
        List<InteractionVOEntity> mList = new ArrayList<>();
        // Keeps only discussion entries, in their original order; entries of any other activity
        // type are dropped.
        for(InteractionVOEntity temp : mInteractionVOList) {
            if(temp.getActivityType() != ActivityTypeEnum.Discuss.getValue()) {
                continue;
            }
            mList.add(temp);
        }
        if(mList.isEmpty()) {
            mNoDataLl.setVisibility(View.VISIBLE);
            mDiscussRv.setVisibility(View.GONE);
            return;
        }
        mNoDataLl.setVisibility(View.GONE);
        mDiscussRv.setVisibility(View.VISIBLE);
        // A new adapter is built on every index load, which is how the list picks up changes after
        // a publish, cancel or delete.
        DiscussListAdapter mAdapter = new DiscussListAdapter(this, mList);
        //讨论列表item点击事件监听
        mAdapter.setOnItemClickListener(new DiscussListAdapter.OnItemClickListener() {

            @Override
            public void onClick(InteractionVOEntity entity) {
                // The detail screen gets the ids, task name and published flag of the tapped
                // entry, plus the class-wide student count.
                Intent mIntent = new Intent(mInstance, DiscussDetailActivity.class);
                mIntent.putExtra("classroomId", mClassRoomId);
                mIntent.putExtra("studentCount", mStudentCount);
                mIntent.putExtra("interactionId", entity.getId());
                mIntent.putExtra("taskId", entity.getTaskId());
                mIntent.putExtra("taskName", entity.getTaskName());
                mIntent.putExtra("isPublished", entity.isPublished());
                startActivity(mIntent);
            }

            @Override
            public void onChange(InteractionVOEntity entity, boolean isChecked) {
                // Toggling is refused until the index reply has supplied a class record id, since
                // both publish and cancel send it.
                if(StringUtil.isEmpty(mClassroomRecordId)) {
                    Toast.makeText(CourseActivity.this, getString(R.string.course_common_no_start), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked publishes the task as a discussion activity and unchecked cancels its
                // publication; a successful reply to either reloads the index.
                if(isChecked) {
                    //发布
                    publishInteraction(entity.getTaskId(), ActivityTypeEnum.Discuss.getValue());
                } else {
                    //取消发布
                    cancelInteraction(entity.getTaskId());
                }
            }

            // Deletion is sent without checking for a class record id, because its request carries
            // only the task id.
            @Override
            public void onDelete(InteractionVOEntity entity) {
                //删除任务
                deleteTask(entity.getTaskId());
            }
        });
        mDiscussRv.setAdapter(mAdapter);
    }

    /**
     * 启动在线人数查询线程
     */
    private void startOnlineNumLooperThread() {
        // Without a class record id no polling starts; a later index load that supplies one starts
        // it then.
        if(StringUtil.isEmpty(mClassroomRecordId)) {
            return;
        }
        // The params map is rebuilt on every call but captured only by the first thread, so every
        // poll sends the record id seen when that thread was created.
        final Map<String, String> mHttpParams = new HashMap<>();
        mHttpParams.put("classroomRecordId", mClassroomRecordId);
        // The null check stops repeated index loads, such as those after publish or delete, from
        // creating a second thread.
        if(null == mOnlineNumLooperThread) {
            mOnlineNumLooperThread = new LooperThread(5, 3 * 1000, new LooperThread.Callback() {
                @Override
                public void onLooperCallback(int count) {
                    // Pausing before the request and resuming in onlineCountHandle after the reply
                    // keeps at most one count request outstanding from this callback.
                    if(null != mOnlineNumLooperThread) {
                        mOnlineNumLooperThread.doPause();
                    }
                    // The reply is parsed as a plain Integer through the TypeToken and comes back
                    // tagged COMMON_GETONLINECOUNT_REQUEST.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.COMMON_GETONLINECOUNT_URI, "1.0",
                            mHttpParams,
                            CourseActivity.this.getActivityHandler(mInstance),
                            Vars.COMMON_GETONLINECOUNT_REQUEST,
                            new TypeToken<Integer>() {
                            });
                }
            });
            mOnlineNumLooperThread.doStart();
        }
    }

    /**
     * 在线人数轮询处理
     */
    private void onlineCountHandle(Message msg) {
        if(msg.arg2 != 0) {
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Integer onlineStudentCount = (Integer) msg.obj;
                // A null count leaves the previous text in place.
                if (onlineStudentCount != null) {
                    mOnlineNumTv.setText(getOnlineStudentNum(onlineStudentCount, mStudentCount));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Polling resumes after both success and failure, so a failed request does not stop the
        // loop.
        if(null != mOnlineNumLooperThread) {
            mOnlineNumLooperThread.doResume();
        }
    }

    /**
     * 发布任务
     */
    private void publishInteraction(String taskId, int activityType) {
        // The dialog shown here is closed when any reply reaches handleMessage.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.course_discuss_request_tip));
        Map<String, String> mParams = new HashMap<>();
        mParams.put("taskId", taskId);//讨论任务id
        mParams.put("classroomId", mClassRoomId);//班级id
        mParams.put("classroomRecordId", mClassroomRecordId);//课程记录id
        // The activity type is sent as its numeric value written as a string, the same form used
        // for the activity map keys.
        mParams.put("activityType", String.valueOf(activityType));//活动类型
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.INTERACTION_TEACHER_INDEX_PUBLISHINTERACTION_URI,
                "1.0",
                mParams,
                this.getActivityHandler(this),
                Vars.INTERACTION_TEACHER_INDEX_PUBLISHINTERACTION_REQUEST,
                CommonEntity.class);
    }

    /**
     *发布任务处理
     */
    private void publishInteractionHandle(Message msg) {
        if(msg.arg2 != 0) {
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A successful publish shows a toast and reloads the index, so the list and tiles
                // reflect the new state.
                Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
                initIndexData();//重新拉取首页数据
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消发布任务
     */
    private void cancelInteraction(String taskId) {
        // Cancel sends only the task id and the record id, without the classroom id or activity
        // type that publish sends.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.course_discuss_request_tip));
        Map<String, String> mParams = new HashMap<>();
        mParams.put("taskId", taskId);//讨论任务id
        mParams.put("classroomRecordId", mClassroomRecordId);//课程记录id
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.INTERACTION_TEACHER_INDEX_CANCELINTERACTION_URI,
                "1.0",
                mParams,
                this.getActivityHandler(this),
                Vars.INTERACTION_TEACHER_INDEX_CANCELINTERACTION_REQUEST,
                CommonEntity.class);
    }

    /**
     *取消发布任务处理
     */
    private void cancelInteractionHandle(Message msg) {
        if(msg.arg2 != 0) {
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A successful cancel likewise reloads the whole index rather than changing the
                // single list entry.
                Toast.makeText(this, "取消发布成功！", Toast.LENGTH_SHORT).show();
                initIndexData();//重新拉取首页数据
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除任务
     */
    private void deleteTask(String taskId) {
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.course_discuss_request_tip));
        Map<String, String> mParams = new HashMap<>();
        // The task id is the only parameter sent for a delete.
        mParams.put("taskId", taskId);//讨论任务id
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.INTERACTION_TEACHER_INDEX_DELETETASK_URI,
                "1.0",
                mParams,
                this.getActivityHandler(this),
                Vars.INTERACTION_TEACHER_INDEX_DELETETASK_REQUEST,
                CommonEntity.class);
    }

    /**
     *删除任务处理
     */
    private void deleteTaskHandle(Message msg) {
        if(msg.arg2 != 0) {
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // After a delete, the reloaded index rebuilds the list without the removed task,
                // or shows the no-data area if no discussion is left.
                Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
                initIndexData();//重新拉取首页数据
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
