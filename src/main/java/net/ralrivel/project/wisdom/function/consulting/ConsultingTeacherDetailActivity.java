/*
 * Shows a teacher's profile for a question and lets the user invite that teacher to answer it.
 * onStart reads the "quizId" and "teacherId" extras and requests the details. Inviting sends the
 * same two ids plus the current user id as studentId. Both requests reply to the shared mHandler,
 * which tells them apart by request code: the detail reply fills the views through initData, and
 * the save reply greys out the invite button. Any failure or exception puts the button back in its
 * clickable invite state. The loading dialog is shown before each request and cancelled after
 * every message.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConsultingTeacherDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.CommonToast;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 互动咨询问答-老师详情
 */
public class ConsultingTeacherDetailActivity extends SubFragmentActivity {

    /**
     * 邀请老师 UI对象
     */
    private Button mInviteTeacher;

    /**
     * 取消页面返回按钮 UI对象
     */
    private RelativeLayout mCancel;

    /**
     * 老师头像 UI对象
     */
    private ImageView mHeader;

    /**
     * 老师名字 UI对象
     */
    private TextView mName;

    /**
     * 老师的职务 UI对象
     */
    private TextView mDuty;

    /**
     * 老师所属机构 UI对象
     */
    private TextView mCollege;

    /**
     * 老师简介 UI对象
     */
    private TextView mProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_consulting_teacher_detail);
        initView();

    }

    public void initView() {
        mInviteTeacher = (Button) findViewById(R.id.btn_activity_consulting_invite_teacher);
        mCancel = (RelativeLayout) findViewById(R.id.rl_activity_consulting_teacher_detail_cancel);
        mHeader = (ImageView) findViewById(R.id.iv_activity_consulting_teacher_detail_header);
        mName = (TextView) findViewById(R.id.iv_activity_consulting_teacher_detail_name);
        mDuty = (TextView) findViewById(R.id.iv_activity_consulting_teacher_detail_duty);
        mCollege = (TextView) findViewById(R.id.tv_activity_consulting_teacher_detail_college_content);
        mProfile = (TextView) findViewById(R.id.tv_activity_consulting_teacher_detail_college_profile);

        initOnClick();

    }

    /**
     * Runs on every onStart, so the invite state is re-read from the server each time the activity
     * becomes visible.
     */
    protected void onStart() {
        super.onStart();
        getTeacherDetailData();
    }

    private void initOnClick() {

        mInviteTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteTeacherAnswer();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The extras are read afresh on each call and kept in locals, even though they carry the m
     * field prefix.
     */
    private void getTeacherDetailData() {
        String mQuizId;
        String mTeacherId;
        Intent intent = getIntent();

        mQuizId = intent.getStringExtra("quizId");
        mTeacherId = intent.getStringExtra("teacherId");

        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> paramsMap = new HashMap<String, String>();

        // Missing extras are put into the map as null values.
        paramsMap.put("teacherId", mTeacherId);
        paramsMap.put("quizId", mQuizId);

        // The request code Vars.CAREER_QUIZ_TEACHER_DETAIL_REQUEST ties this response to the matching case in mHandler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_TEACHER_DETAIL_URI, "1.0",
                paramsMap, mHandler, Vars.CAREER_QUIZ_TEACHER_DETAIL_REQUEST, ConsultingTeacherDetailEntity.class);

    }

    private void inviteTeacherAnswer() {

        // Disabled before sending, so a second tap cannot fire another invitation while this one
        // is outstanding. mHandler re-enables the button only on failure or exception.
        mInviteTeacher.setClickable(false);

        String mQuizId;
        String mTeacherId;
        Intent intent = getIntent();

        mQuizId = intent.getStringExtra("quizId");
        mTeacherId = intent.getStringExtra("teacherId");

        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("teacherId", mTeacherId);
        paramsMap.put("quizId", mQuizId);
        // The current user id is sent as studentId whatever the user's role.
        paramsMap.put("studentId", getCurrentUserId());

        // The request code Vars.CAREER_QUIZ_TEACHER_SAVE_REQUEST selects the success case that greys out the button. It reuses
        // the detail entity class for parsing.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_TEACHER_SAVE_URI, "1.0",
                paramsMap, mHandler, Vars.CAREER_QUIZ_TEACHER_SAVE_REQUEST, ConsultingTeacherDetailEntity.class);

    }

    private void initData(ConsultingTeacherDetailEntity data) {

        Glide.with(this)
                .load(data.getImageUrl())
                .bitmapTransform(new CropCircleTransformation(this))
                .error(R.mipmap.default_avatar_blue)
                .into(mHeader);
        mName.setText(data.getRealName());
        // A null or empty title hides the duty line; any other value shows it.
        if((data.getTeacherTitleName()==null)||("").equals(data.getTeacherTitleName())){
            mDuty.setVisibility(View.GONE);
        }else {
            mDuty.setVisibility(View.VISIBLE);
            mDuty.setText(data.getTeacherTitleName());
        }

        mCollege.setText(data.getOrgName());
        mProfile.setText(data.getRemark());

        // Values of isinvited map as follows. 2 gives the blue, clickable invite button. 1 gives
        // the grey, non-clickable invited label. Any other value, such as 0, hides the button.
        if(2==data.getIsinvited()){//1：我邀请了他回答 2：我没有邀请他回答
            mInviteTeacher.setClickable(true);
            mInviteTeacher.setVisibility(View.VISIBLE);
            mInviteTeacher.setBackgroundColor(getResources().getColor(R.color.white_FF007AFF));
            mInviteTeacher.setText(getResources().getString(R.string.consulting_teacher_detail_mine_invite));
        }else if(1==data.getIsinvited()){
            mInviteTeacher.setClickable(false);
            mInviteTeacher.setVisibility(View.VISIBLE);
            mInviteTeacher.setBackgroundColor(getResources().getColor(R.color.gray_999999));
            mInviteTeacher.setText(getResources().getString(R.string.consulting_teacher_detail_mine_uninvite));
        }else {
            mInviteTeacher.setVisibility(View.GONE);
        }

    }

    /**
     * 提交页面信息异步请求处理Handler.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg2 == 0 means success. Any other value toasts msg.obj and restores the blue
                // invite button, whether the failed call was the detail load or the invitation.
                // After a failed detail load the button is therefore shown even though initData
                // never ran.
                if (msg.arg2 == 0) {
                    int requestType = msg.arg1;
                    switch (requestType) {

                        case Vars.CAREER_QUIZ_TEACHER_DETAIL_REQUEST:
                            ConsultingTeacherDetailEntity obj = (ConsultingTeacherDetailEntity) msg.obj;
                            // A null entity skips initData and leaves the views as they were.
                            if (obj != null) {
                                initData(obj);
                            }
                            break;
                        // A successful invite switches the button to the same grey, non-clickable
                        // state initData uses for isinvited == 1, without reloading the details.
                        case Vars.CAREER_QUIZ_TEACHER_SAVE_REQUEST:
                            CommonToast.makeText(ConsultingTeacherDetailActivity.this,
                                    getResources().getString(R.string.consulting_ask_question_submit_success), Toast.LENGTH_SHORT).show();
                            mInviteTeacher.setText(getResources().getString(R.string.consulting_teacher_detail_mine_uninvite));
                            mInviteTeacher.setBackgroundColor(getResources().getColor(R.color.gray_999999));
                            mInviteTeacher.setClickable(false);
                            break;
                    }
                } else {
                    Toast.makeText(ConsultingTeacherDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    mInviteTeacher.setClickable(true);
                    mInviteTeacher.setVisibility(View.VISIBLE);
                    mInviteTeacher.setBackgroundColor(getResources().getColor(R.color.white_FF007AFF));
                    mInviteTeacher.setText(getResources().getString(R.string.consulting_teacher_detail_mine_invite));
                }

            } catch (Exception e) {
                // An exception thrown anywhere above gets the same toast and button reset as a
                // failed reply.
                e.printStackTrace();
                Toast.makeText(ConsultingTeacherDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                mInviteTeacher.setClickable(true);
                mInviteTeacher.setVisibility(View.VISIBLE);
                mInviteTeacher.setBackgroundColor(getResources().getColor(R.color.white_FF007AFF));
                mInviteTeacher.setText(getResources().getString(R.string.consulting_teacher_detail_mine_invite));
            }
            // Runs after every branch, so both requests rely on this single cancel to dismiss the
            // dialog their sender opened.
            LoadingProgressDialog.cancelLoadingDialog();

        }
    };

}
