/*
 * Shows either a teacher's profile to a student applying for an interview, or a student's profile
 * to a teacher launching one, depending on the fromWhere extra. initData sends one request with
 * the id from the teacherId extra, to the teacher endpoint or the student endpoint according to
 * the mode. Both replies use the same request code, so careerTeacherViewRequest handles either
 * one. That handler fills the page and decides whether the action button shows. A click on the
 * button then either returns the fetched entity to the caller or opens LaunchInterViewActivity2
 * with the teacher's id and name, again according to the mode.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class InterViewPersonInfoActivity extends SubFragmentActivity implements IActivityHandleMessage {
    private TextView mName;
    private TextView mCollege;
    private TextView mDuty;
    private Button mInviteTeacher;
    /**
     * Set in onCreate and used as the Toast context when a request fails.
     */
    private InterViewPersonInfoActivity mInstance;
    /**
     * Read from the fromWhere extra, with 0 when absent. It picks the endpoint, the page content
     * and the click action.
     */
    private int mSourceFlag;
    private ImageView mHeader;
    private TextView mProfile;
    private String mTeacherId;
    /**
     * Holds the last reply entity; onClick returns it to the caller in launch mode.
     */
    private InterViewPersonalInfoEntity result;
    /**
     * Taken from the reply, not from the extra, and set only in apply mode; it is what the apply
     * click sends on as teacherId.
     */
    private String mThisPageTeacherId;
    private String mTeacherName;
    /**
     * A value of 1 means already invited, and in both modes it hides the action button.
     */
    private int isInvited;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_personinfo);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.personal_information));
        // mInstance is assigned before any request is sent, so the error Toast always has a
        // context.
        mInstance = this;
        initView();
        initData();
    }

    public void initView() {

        mInviteTeacher = (Button) findViewById(R.id.btn_interview_person_info_invite_teacher);
        mInviteTeacher.setOnClickListener(this);
        mDuty = (TextView) findViewById(R.id.iv_interview_person_info_duty);
        mHeader = (ImageView) findViewById(R.id.iv_interview_person_info_header);
        mName = (TextView) findViewById(R.id.iv_interview_person_info_name);
        mCollege = (TextView) findViewById(R.id.tv_interview_person_info_college_content);
        mProfile = (TextView) findViewById(R.id.tv_interview_person_info_college_profile);
    }

    private void initData() {
        mTeacherId = getIntent().getStringExtra("teacherId");
        mSourceFlag = getIntent().getIntExtra("fromWhere", 0);
        isInvited = getIntent().getIntExtra("isInvited", 0);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The same empty map is filled by whichever loader the mode selects.
        Map<String, String> map = new HashMap<String, String>();
        if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
            loadStuViewTeacherData(map);
        }

        if (InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue() == mSourceFlag) {

            loadTeacherViewStuData(map);
        }

    }

    /**
     * 学生申请约谈的情况下, 获取老师个人信息
     *
     * @param map
     */
    private void loadStuViewTeacherData(Map<String, String> map) {
        // In apply mode the id goes out under teacherId and comes back as a teacher's profile.
        map.put("teacherId", mTeacherId);
        // This request code is the same one the student lookup uses, so both replies go to
        // careerTeacherViewRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TTEACHER_VIEW_URI, "1.0", map,
                getActivityHandler(this), Vars.CAREER_TTEACHER_VIEW_REQUEST, InterViewPersonalInfoEntity.class);
    }


    /**
     * 老师发起约谈情况下，获取学生个人信息
     *
     * @param map
     */
    private void loadTeacherViewStuData(Map<String, String> map) {
        // In launch mode the same extra id is sent as studentId instead.
        map.put("studentId", mTeacherId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_STUDENT_VIEW_URI, "1.0", map,
                getActivityHandler(this), Vars.CAREER_TTEACHER_VIEW_REQUEST, InterViewPersonalInfoEntity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_interview_person_info_invite_teacher:
                // Launch mode hands the entity from the reply back to the caller, with fromWhere
                // set to INVITEMORE, and then closes.
                if (InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue() == mSourceFlag) {

                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    intent.putExtra("fromWhere", InterviewSourceTypeEnum.INVITEMORE.getValue());
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
                if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
                    // Apply mode opens LaunchInterViewActivity2 with the teacher id and name taken
                    // from the reply, then finishes so that going back does not return to this
                    // page.
                    Intent intent = new Intent(this, LaunchInterViewActivity2.class);
                    intent.putExtra("teacherId", mThisPageTeacherId);
                    intent.putExtra("fromWhere", InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue());
                    intent.putExtra("teacherName", mTeacherName);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed before routing, so it closes for any reply code, including ones
        // that are ignored.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREER_TTEACHER_VIEW_REQUEST:
                careerTeacherViewRequest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 根据老师或者学生id 获取相应信息
     */
    private void careerTeacherViewRequest(Message msg) {
        // A nonzero arg2 means failure, and obj then holds the error text.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                result = (InterViewPersonalInfoEntity) msg.obj;

                // A null reply returns early with the views unchanged.
                if (null == result) {
                    return;
                }

                /**
                 * 学生申请约谈入口
                 */
                if (InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue() == mSourceFlag) {
                    mName.setText(result.getRealName());
                    mCollege.setText(result.getOrgName());
                    mInviteTeacher.setVisibility(View.VISIBLE);
                    mInviteTeacher.setBackgroundColor((getResources().getColor(R.color.blue_1B9EFC)));
                    mDuty.setText(getString(R.string.interview_teacher));
                    // The id and name are saved here for the apply click, which runs after this
                    // reply has arrived.
                    mThisPageTeacherId = result.getId();
                    mTeacherName = result.getRealName();
                    mProfile.setText(result.getRemark());
                    //加载头像
                    Glide.with(this).load(result.getImageUrl())
                            .bitmapTransform(new CropCircleTransformation(this))
                            .error(R.mipmap.default_avatar_blue).into(mHeader);
                    // The apply button shows unless the teacher is already invited.
                    if (isInvited == 1) {  //已邀请
                        mInviteTeacher.setVisibility(View.GONE);
                    } else {
                        mInviteTeacher.setVisibility(View.VISIBLE);
                        mInviteTeacher.setText(getString(R.string.interview_application_interview));
                    }


                }

                // Launch mode fills only the name, college, role and button; the avatar and
                // profile text are left as the layout set them.
                if (InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue() == mSourceFlag) {
                    mName.setText(result.getRealName());
                    mCollege.setText(result.getOrgName());
                    mInviteTeacher.setVisibility(View.VISIBLE);
                    mInviteTeacher.setText(getString(R.string.interview_launch_interview));
                    mInviteTeacher.setBackgroundColor((getResources().getColor(R.color.blue_1B9EFC)));
                    mDuty.setText(getString(R.string.interview_student));
                    // The button shows with the launch-interview text unless isInvited is 1.
                    if (isInvited == 1) {  //已邀请
                        mInviteTeacher.setVisibility(View.GONE);
                    } else {
                        mInviteTeacher.setVisibility(View.VISIBLE);
                        mInviteTeacher.setText(getString(R.string.interview_launch_interview));
                    }

                }

            } catch (Exception e) {
                // A cast or binding exception is printed, and the page keeps whatever was already
                // set.
                e.printStackTrace();
            }
        }
    }
}
