/*
 * Runs a random-pick question round for one classroom: on start it requests the classroom's
 * student list and publishes a question, keeping the returned interaction id. The begin button
 * toggles a 200 ms Handler loop that shows a random student on each tick; stopping it leaves the
 * last pick on screen with its avatar and offers to pick again or confirm. Confirming sends the
 * picked student to the server, and the key in its reply enables a star-rating dialog whose score
 * is posted with the interaction id and that key. Every reply comes back through handleMessage,
 * which dispatches on the request code in arg1 and treats a non-zero arg2 as an error text in obj.
 */
package net.ralrivel.project.wisdom.function.teacher.question;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import net.ralrivel.project.corelib.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ClassroomListStudentEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class LaunchQuestionActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    private RoundedImageView mQuestionHeadIv;
    private TextView mQuestionNameTv;
    private TextView mQuestionSnoTv;
    private TextView mQuestionClassTv;
    /**
     * Created on the main thread while the activity is built, so mRunnable's view updates also run
     * on the main thread.
     */
    private Handler mHandler = new Handler();
    private Button mLaunchQuestionBeginBtn;
    private String mClassroomId;
    private List<ClassroomListStudentEntity> mClassroomStudentList;
    private TextView mGoEvaluateTv;
    private RatingBar mCourseEvaluateRb;
    /**
     * Star count from the rating bar cut to an int; reset to 0 whenever a new pick starts and sent
     * as the score.
     */
    private int mStarEvaluateCount;
    private Dialog mCourseEvaluateDialog;
    private TextView mCourseEvaluateTitleTv;
    private TextView mSureTv;
    private GifView mQuestionHeadGv;
    private LinearLayout mLaunchQuestionParentLl;
    private LinearLayout mLaunchQuestionAgainParentLl;
    private Button mLaunchQuestionAgainBeginBtn;
    private Button mLaunchQuestionSureBtn;
    /**
     * Both ids come from the launching Intent's extras and are null when an extra is absent.
     */
    private String mClassroomRecordId;
    private String mInteractionId;
    private String mStudentId;
    private String mPublishedKey;
    /**
     * Index of the student last shown by mRunnable; the stop branch reads it to load the matching
     * avatar.
     */
    private int mRandom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_question);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.launch_question));
        mClassroomId = getIntent().getStringExtra("classroomId");
        mClassroomRecordId = getIntent().getStringExtra("classroomRecordId");
        initView();
        // Both requests go out together; their replies may arrive in either order and are told
        // apart by request code.
        initDataClassroomListStudent();
        initDataQuestionPublish();
    }

    @Override
    protected void onDestroy() {
        // Stops the picking loop, which would otherwise keep reposting itself every 200 ms after
        // the activity is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mQuestionHeadIv = (RoundedImageView) findViewById(R.id.question_head_iv);
        mQuestionNameTv = (TextView) findViewById(R.id.question_name_tv);
        mQuestionSnoTv = (TextView) findViewById(R.id.question_sno_tv);
        mQuestionClassTv = (TextView) findViewById(R.id.question_class_tv);
        // The class line stays hidden until the begin button's first press makes it visible.
        mQuestionClassTv.setVisibility(View.GONE);
        mQuestionHeadGv = (GifView) findViewById(R.id.question_head_gv);
        mQuestionHeadGv.setGifImageType(GifView.GifImageType.COVER);
        mGoEvaluateTv = (TextView) findViewById(R.id.go_evaluate_tv);
        mLaunchQuestionParentLl = (LinearLayout) findViewById(R.id.launch_question_parent_ll);
        mLaunchQuestionBeginBtn = (Button) findViewById(R.id.launch_question_begin_btn);
        mLaunchQuestionAgainParentLl = (LinearLayout) findViewById(R.id.launch_question_again_parent_ll);
        mLaunchQuestionAgainBeginBtn = (Button) findViewById(R.id.launch_question_again_begin_btn);
        mLaunchQuestionSureBtn = (Button) findViewById(R.id.launch_question_sure_btn);
        mGoEvaluateTv.setOnClickListener(this);
        mLaunchQuestionBeginBtn.setOnClickListener(this);
        mLaunchQuestionAgainBeginBtn.setOnClickListener(this);
        mLaunchQuestionSureBtn.setOnClickListener(this);
    }

    /**
     * 学生答题
     */
    private void initDataQuestionAnswer() {
        Map<String, String> questionAnswers = new HashMap<>();
        questionAnswers.put("classroomId", mClassroomId);
        questionAnswers.put("interactionId", mInteractionId);
        questionAnswers.put("studentId", mStudentId);
        // Needs mInteractionId from the publish reply and mStudentId from the last run of
        // mRunnable. Vars.TEACHER_QUESTION_ANSWER_REQUEST must match the case in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_QUESTION_ANSWER_URI, "1.0", questionAnswers,
                getActivityHandler(this), Vars.TEACHER_QUESTION_ANSWER_REQUEST, new TypeToken<String>() {
                }
        );
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 教师对答题学生评分
     */
    private void initDataQuestionUpdateScore() {
        Map<String, String> updateScore = new HashMap<>();
        updateScore.put("interactionId", mInteractionId);
        updateScore.put("publishedKey", mPublishedKey);
        updateScore.put("score", String.valueOf(mStarEvaluateCount));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_QUESTION_UPDATESCORE_URI, "1.0", updateScore,
                getActivityHandler(this), Vars.TEACHER_QUESTION_UPDATESCORE_REQUEST, CommonEntity.class
        );
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 获取课堂学生列表(得到学生头像集合)
     */
    private void initDataClassroomListStudent() {
        Map<String, String> listClassrooms = new HashMap<>();
        listClassrooms.put("classroomId", mClassroomId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASSROOM_LISTSTUDENT_URI, "1.0", listClassrooms,
                getActivityHandler(this), Vars.CLASSROOM_LISTSTUDENT_REQUEST, new
                        TypeToken<List<ClassroomListStudentEntity>>() {
                        }
        );

        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 发布提问，传入课堂记录id
     */
    private void initDataQuestionPublish() {
        Map<String, String> questionPublish = new HashMap<>();
        questionPublish.put("classroomRecordId", mClassroomRecordId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEACHER_QUESTION_PUBLISH_URI, "1.0", questionPublish,
                getActivityHandler(this), Vars.TEACHER_QUESTION_PUBLISH_REQUEST, new
                        TypeToken<String>() {
                        }
        );
    }

    /**
     * 监听事件处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The close icon is wired up only in createEvaluateDialog, so the dialog field has
            // been set whenever this case runs.
            case R.id.course_evaluate_close_iv:
                if (mCourseEvaluateDialog.isShowing()) {
                    mCourseEvaluateDialog.dismiss();
                }
                break;
            case R.id.go_evaluate_tv:
                // A new dialog is built on each tap, prefilled with the last chosen rating.
                createEvaluateDialog();
                break;
            case R.id.sure_tv:
                // Posts the current star count, which is 0 if the rating was not touched since the
                // last pick.
                initDataQuestionUpdateScore();
                break;
            case R.id.launch_question_begin_btn:
                // From idle, the first press starts cycling and the next press stops
                // it.
                if (isIdle) {
                    mLaunchQuestionBeginBtn.setText(getString(R.string.question_end));
                    isIdle = false;
                    // The GIF resource is loaded only on the first start; later starts just make
                    // the view visible again.
                    if (!isFirstSetGif) {
                        mQuestionHeadGv.setGifImage(R.mipmap.teacher_question_head_gv);
                        isFirstSetGif = true;
                    }
                    mQuestionHeadGv.setVisibility(View.VISIBLE);
                    mQuestionHeadIv.setVisibility(View.INVISIBLE);
                    // Posting without delay runs the first pick right away; mRunnable then
                    // reschedules itself.
                    mHandler.post(mRunnable);
                    mStarEvaluateCount = 0;
                    mGoEvaluateTv.setVisibility(View.GONE);

                } else {
                    mLaunchQuestionBeginBtn.setText(getString(R.string.question_begin));
                    isIdle = true;
                    mQuestionHeadGv.setVisibility(View.GONE);
                    mQuestionHeadIv.setVisibility(View.VISIBLE);
                    // Removing the callback freezes the loop on the last shown student, so mRandom
                    // and mStudentId still match the name on screen.
                    mHandler.removeCallbacks(mRunnable);
                    mGoEvaluateTv.setText(getString(R.string.go_evaluate));
                    mLaunchQuestionParentLl.setVisibility(View.GONE);
                    mLaunchQuestionAgainParentLl.setVisibility(View.VISIBLE);
                    // Keeps get(mRandom) from running when no student list has arrived.
                    if (mClassroomStudentList != null && !mClassroomStudentList.isEmpty()) {
                        String imageUrl = mClassroomStudentList.get(mRandom).getImageUrl();
                        // Empty URLs become null, which Picasso accepts and answers with the
                        // placeholder.
                        Picasso.with(this).load(StringUtil.isEmpty(imageUrl) ? null : imageUrl)
                                .error(R.mipmap.default_avatar_blue).placeholder(R.mipmap.default_avatar_blue)
                                .into(mQuestionHeadIv);
                    }
                }
                // These run on every press of this button, so after the first start the name
                // color, number size and class line are in their active state.
                mQuestionNameTv.setTextColor(getResources().getColor(R.color.gray_333333));
                mQuestionSnoTv.setTextSize(14);
                mQuestionClassTv.setVisibility(View.VISIBLE);
                break;
            case R.id.launch_question_again_begin_btn:
                // In this code the again panel is made visible only by the stop branch, which
                // follows a start that already loaded the GIF, so the view only needs showing.
                mQuestionHeadGv.setVisibility(View.VISIBLE);
                mQuestionHeadIv.setVisibility(View.INVISIBLE);
                mLaunchQuestionParentLl.setVisibility(View.VISIBLE);
                mLaunchQuestionAgainParentLl.setVisibility(View.GONE);
                mLaunchQuestionBeginBtn.setText(getString(R.string.question_end));
                mGoEvaluateTv.setVisibility(View.GONE);
                // Marks the loop as running, so the next press of the begin button takes the stop
                // branch.
                isIdle = false;
                mHandler.post(mRunnable);
                mStarEvaluateCount = 0;
                break;
            case R.id.launch_question_sure_btn:
                initDataQuestionAnswer();
                break;
            default:
                break;
        }
    }

    /**
     * 评分dialog选择框
     */
    private void createEvaluateDialog() {
        // Each call replaces the dialog and its view fields, so the close and sure cases act on
        // the newest dialog.
        mCourseEvaluateDialog = new Dialog(this, R.style.Evaluate_Dialog);

        View dialogView = getLayoutInflater().inflate(R.layout.evaluate_dialog_item, null);
        mCourseEvaluateDialog.setContentView(dialogView);

        Window dialogWindow = mCourseEvaluateDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        mCourseEvaluateRb = (RatingBar) dialogView.findViewById(R.id.course_evaluate_rb);
        mSureTv = (TextView) dialogView.findViewById(R.id.sure_tv);
        mSureTv.setOnClickListener(this);
        ImageView closeIv = (ImageView) dialogView.findViewById(R.id.course_evaluate_close_iv);
        closeIv.setOnClickListener(this);
        mCourseEvaluateTitleTv = (TextView) dialogView.findViewById(R.id.course_evaluate_title_tv);
        // The rating is set before the listener is attached, so the prefill does not fire
        // onRatingChanged.
        mCourseEvaluateRb.setRating(mStarEvaluateCount);
        mCourseEvaluateTitleTv.setText(getString(R.string.evaluate_question_student));
        mCourseEvaluateDialog.show();
        mCourseEvaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Casting cuts toward zero; if the bar allows half steps, 3.5 stars becomes 3.
                mStarEvaluateCount = (int) rating;
            }
        });
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Any reply closes the loading dialog before dispatch, whichever request opened it.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code passed to sendAsyncPostRequest; codes not listed here are
        // ignored.
        switch (msg.arg1) {
            case Vars.TEACHER_QUESTION_UPDATESCORE_REQUEST:
                questionUpdateScoreHandle(msg);
                break;
            case Vars.CLASSROOM_LISTSTUDENT_REQUEST:
                listStudentHandle(msg);
                break;
            case Vars.TEACHER_QUESTION_ANSWER_REQUEST:
                questionAnswerHandle(msg);
                break;
            case Vars.TEACHER_QUESTION_PUBLISH_REQUEST:
                questionPublishHandle(msg);
                break;
            default:
                break;
        }
    }

    /**
     * True while no picking loop runs; decides which branch the begin button takes.
     */
    private boolean isIdle = true;


    // 每 200ms 随机切换一次显示的学生，直到被移除
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // With no students the runnable returns before rescheduling, so the loop ends after
            // one run even though the button shows the stop label.
            if (mClassroomStudentList == null || mClassroomStudentList.isEmpty()) {
                return;
            } else {
                // Math.random lies in [0, 1), so the cast lands in 0..size-1; with 5 students a
                // draw of 0.73 gives 3.65, cast to 3.
                mRandom = (int) (Math.random() * mClassroomStudentList.size());
                mQuestionNameTv.setText(mClassroomStudentList.get(mRandom).getRealName());
                mQuestionSnoTv.setText(mClassroomStudentList.get(mRandom).getStudentNo());
                mQuestionClassTv.setText(mClassroomStudentList.get(mRandom).getKlassName());
                // Stored on each tick so the confirm request sends the student shown last.
                mStudentId = mClassroomStudentList.get(mRandom).getUserId();
                Log.e("tag", mRandom +"mRandom的值是");
            }
            // Rescheduling itself keeps the loop going until removeCallbacks in the stop branch or
            // in onDestroy.
            mHandler.postDelayed(mRunnable, 200);

        }
    };

    /**
     * 评分结果处理
     * @param msg 消息体
     */
    private void questionUpdateScoreHandle(Message msg) {
        // arg2 other than 0 means failure; the reason is shown and the label and dialog are then
        // left unchanged.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            // On success the link is relabelled as a change of rating and the dialog closes if it
            // is still open.
            mGoEvaluateTv.setText(getString(R.string.change_evaluate));
            if (mCourseEvaluateDialog.isShowing()) {
                mCourseEvaluateDialog.dismiss();
            }
            Toast.makeText(this, getString(R.string.evaluate_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set once the GIF image has been loaded into mQuestionHeadGv.
     */
    private boolean isFirstSetGif;

    /**
     * 获取课堂学生列表（获得头像集合）
     * @param msg 消息体
     */
    private void listStudentHandle(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The reply was parsed with a list TypeToken; a null or empty list leaves the
                // runnable nothing to pick, and a failed cast is only logged.
                mClassroomStudentList = (List<ClassroomListStudentEntity>) msg.obj;

                if (mClassroomStudentList == null || mClassroomStudentList.isEmpty()) {
                    return;
                } else {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 学生答题
     * @param msg 消息体
     */
    private void questionAnswerHandle(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            // The key is kept for the score request, which sends it along with mInteractionId.
            mPublishedKey = (String) msg.obj;
            Toast.makeText(this, getString(R.string.send_to_student), Toast.LENGTH_SHORT).show();
            // Shows the rating link and switches back to the begin panel so another round can
            // start.
            mGoEvaluateTv.setVisibility(View.VISIBLE);
            mLaunchQuestionParentLl.setVisibility(View.VISIBLE);
            mLaunchQuestionAgainParentLl.setVisibility(View.GONE);
        }
    }

    /**
     * 发布提问结果，获取互动id
     * @param msg 消息体
     */
    private void questionPublishHandle(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Needed by both the answer and the score requests; it stays null when publishing
                // fails.
                mInteractionId = (String) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
