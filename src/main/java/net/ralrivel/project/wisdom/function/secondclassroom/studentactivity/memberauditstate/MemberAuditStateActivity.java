/*
 * Shows a team's details and the current user's audit status for joining that team, and lets the
 * user sign up again when that status is unpassed and the activity is still running. The team
 * detail is fetched in onResume, after onCreate has bound the views. Pressing sign-up starts a
 * chain of requests: the role list, then the chosen role opens a personal or team check. That
 * check either opens another screen or submits a personal sign-up. Every response comes back
 * through one Handler, which routes on msg.arg1. The dialog callback and the check handlers share
 * the chosen role through mCurrentRoleTypeData.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.memberauditstate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.MemberRestrictionTypeEnum;
import net.ralrivel.project.wisdom.dictionary.SignUpTypeEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamAuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.WorksEditEnum;
import net.ralrivel.project.wisdom.entity.ActivityTeamBaseDetailResultEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.SignUpChooseRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup.PersonalReasonWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist.TeamSignUpActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 成员审核状态
 */

public class MemberAuditStateActivity extends SubFragmentActivity implements View.OnClickListener{

    /**
     * Holds this activity so toasts and the anonymous dialog listener can use it as a Context,
     * since `this` inside that listener means the listener itself.
     */
    private MemberAuditStateActivity mInstance;
    // 活动id
    private String mTaskId;
    // 团队id
    private String mTeamId;
    // 组队成员审核状态
    private int mTeamAuditState;
    // 活动是否已结束
    private int mIsTaskFinish;

    // 团队图片
    private ImageView mIvTeamImage;
    // 团队名称
    private TextView mTvTeamName;
    // 团队队长
    private TextView mTvTeamLeaderName;
    // 团队人数
    private TextView mTvTeamMemberNum;
    // 团队介绍
    private TextView mTvTeamIntroductionContent;
    // 审核状态图标
    private ImageView mIvAuditState;
    // 审核状态
    private TextView mTvAuditState;
    // 再次进行报名操作的容器(报名失败的状态才显示出来)
    private LinearLayout mLlBottom;
    // 报名按钮
    private Button mBtnSignUp;
// -----------------------------报名的逻辑操作-------------------------------------start
    // 选择报名角色的对话框
    private SignUpChooseRoleTypeDialog mSignUpChooseRoleTypeDialog;
    // 选中角色的数据
    private RoleTypeEntity mCurrentRoleTypeData;
// -----------------------------报名的逻辑操作-------------------------------------end
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request is sent, because every result handler and the dialog callback
        // read it.
        mInstance = this;
        setContentView(R.layout.activity_member_audit_state);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.member_audit_state_title));
        // Both ids come only from the launching intent, and later requests send them unchanged, so
        // a missing extra is sent as null.
        mTaskId = getIntent().getStringExtra("taskId");
        mTeamId = getIntent().getStringExtra("teamId");
        // The audit state is read only here. The team detail response never updates it, so the
        // status shown is the one passed in, and it defaults to 0 when the extra is absent.
        mTeamAuditState = getIntent().getIntExtra("teamAuditState", 0);
        // When the extra is missing the activity counts as not finished, so an unpassed state will
        // show the retry container.
        mIsTaskFinish = getIntent().getIntExtra("isTaskFinish", BooleanEnum.False.getValue());
        // Only binds views. The first data load happens in onResume, which runs after onCreate, so
        // the views exist when the response is bound.
        initView();
    }

    /**
     * 初始化view
     */
    private void initView(){
        mIvTeamImage = (ImageView) findViewById(R.id.member_audit_state_team_image_iv);
        mTvTeamName = (TextView) findViewById(R.id.member_audit_state_team_name_tv);
        mTvTeamLeaderName = (TextView) findViewById(R.id.member_audit_state_team_leader_name_tv);
        mTvTeamMemberNum = (TextView) findViewById(R.id.member_audit_state_team_member_num_tv);
        mTvTeamIntroductionContent = (TextView) findViewById(R.id.member_audit_state_team_introduction_content_tv);
        mIvAuditState = (ImageView) findViewById(R.id.member_audit_state_iv);
        mTvAuditState = (TextView) findViewById(R.id.member_audit_state_tv);
        mLlBottom = (LinearLayout) findViewById(R.id.member_audit_state_bottom_ll);
        mBtnSignUp = (Button) findViewById(R.id.member_audit_state_sign_up_btn);
        // Registers the only click listener set here. Clicks go through onClick, which opens the
        // role selection.
        mBtnSignUp.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadTeamData(){
        // Each request method shows the loading dialog, and each matching result handler cancels
        // it first, on both the error and the success path.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("teamId", mTeamId);
        // The user id comes from getCurrentUserId here, while the sign-up requests read it from
        // getCurrentUser().getUserId().
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        // The request code tags the response, so the handler sends it to loadTeamBaseDetailResult
        // with obj parsed as ActivityTeamBaseDetailResultEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_BASEDETAIL_URI, "2.0", params, handler, Vars.EXTRA_ACTIVITY_TEAM_BASEDETAIL_REQUEST, ActivityTeamBaseDetailResultEntity.class);
    }

//--------------------------------------------报名的逻辑操作----------------------------------start
    /**
     * 团队报名校验
     */
    private void checkTeamSignUp(String roleId){
        // Called only from the role dialog's save callback, when the chosen role's sign-up type
        // equals the Team value.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("taskId", mTaskId);
        params.put("roleId", roleId);
        // The body is parsed as CommonEntity, but checkTeamSignUpResult looks only at the error
        // code and never reads obj on success.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_SIGNUPTEAMINIT_URI, "2.0", params,
                handler, Vars.TEAM_SIGNUPTEAMINIT_REQUEST, CommonEntity.class);
    }
    /**
     * 个人报名提交
     */
    private void submitPersonalSignUp(String activityRoleId){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("taskId", mTaskId);
        params.put("activityRoleId", activityRoleId);
        // The TypeToken makes obj an Integer result code, which submitSignUpResult reads with a
        // switch.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPSUBMIT_URI, "2.0", params,
                handler, Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST, new TypeToken<Integer>() {});
    }

    /**
     * 加载角色列表, 结果返回后显示选择角色对话框
     */
    private void showChangeRoleTypeDialog(){
        // This does not open the dialog itself. It fetches the roles, and loadRoleTypeResult shows
        // the dialog once the list arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("signUpType", String.valueOf(0));
        // This request uses version "1.0", unlike the others here, and its response is parsed into
        // a List of RoleTypeEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI, "1.0", params,
                handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new TypeToken<List<RoleTypeEntity>>() {});
    }

    /**
     * 个人报名信息校验
     */
    private void checkPersonalSignUp(String roleId){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("taskId", mTaskId);
        params.put("roleId", roleId);
        // As with the team check, only the error code of this response matters. What happens next
        // depends on the stored role's flags.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_URI, "2.0", params,
                handler, Vars.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST, CommonEntity.class);
    }

    /**
     * 加载基本信息的结果
     */
    private void loadTeamBaseDetailResult(Message msg){
        // Cancelled before anything else, so the loading dialog closes even when the entity is
        // null or binding throws.
        LoadingProgressDialog.cancelLoadingDialog();
        int errorCode = msg.arg2;
        // A nonzero arg2 marks a failed request. obj then holds the message string that is shown
        // as a toast.
        if(errorCode != 0){
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        }else {
            try{
                ActivityTeamBaseDetailResultEntity activityTeamBaseDetailResultEntity = (ActivityTeamBaseDetailResultEntity) msg.obj;

                // A null entity returns early and leaves every view as the layout defined it.
                if(activityTeamBaseDetailResultEntity == null){
                    return;
                }
                // 加载图片
                Glide.with(this).load(activityTeamBaseDetailResultEntity.getImageUrl())
                        .placeholder(R.mipmap.team_default)
                        .bitmapTransform(new RoundedCornersTransformation(this, 15, 0, RoundedCornersTransformation.CornerType.ALL))
                        .crossFade()
                        .into(mIvTeamImage);

                // 团队名称
                mTvTeamName.setText(activityTeamBaseDetailResultEntity.getName());
                // 队长姓名
                mTvTeamLeaderName.setText(activityTeamBaseDetailResultEntity.getTeamLeaderName());
                // 成员数量
                int memberRestrictionType = activityTeamBaseDetailResultEntity.getMemberRestrictionType();
                // There are three branches: NoLimit shows a fixed label, LimitPersonNum shows one
                // total, and any other value is treated as separate male and female limits.
                if (memberRestrictionType == MemberRestrictionTypeEnum.NoLimit.getValue()) {
                    // 不限制
                    mTvTeamMemberNum.setText("不限制");
                } else if (memberRestrictionType == MemberRestrictionTypeEnum.LimitPersonNum.getValue()) {
                    // For example, passNum 3 and maxNum 10 fill the team_manager_member_limit_num
                    // format with a colored "3" and a plain 10.
                    mTvTeamMemberNum.setText(getTeamMemberLimtNum(activityTeamBaseDetailResultEntity.getPassNum(), activityTeamBaseDetailResultEntity.getMaxNum()));
                } else {
                    // Each gender's passed count is colored separately, in the order male passed,
                    // male max, female passed, female max.
                    mTvTeamMemberNum.setText(getTeamMemberNum(activityTeamBaseDetailResultEntity.getMalePassNum(), activityTeamBaseDetailResultEntity.getMaleMaxNum(), activityTeamBaseDetailResultEntity.getFemalePassNum(), activityTeamBaseDetailResultEntity.getFemaleMaxNum()));
                }
                // 团队介绍
                mTvTeamIntroductionContent.setText(activityTeamBaseDetailResultEntity.getDescription());

                // 审核状态
                if(mTeamAuditState == UserTeamAuditStateEnum.PendingAudit.getValue()){
                    // 待审核
                    mIvAuditState.setImageResource(R.mipmap.member_audit_state_auditing);
                    mTvAuditState.setText(getString(R.string.member_audit_state_pending_audit));
                    mTvAuditState.setTextColor(Color.parseColor("#FF8C10"));
                    mLlBottom.setVisibility(View.GONE);
                } else if(mTeamAuditState == UserTeamAuditStateEnum.UnPassed.getValue()){ // 未通过
                    // Only the unpassed state can show the retry container. The pending and
                    // timeout branches always hide it.
                    mIvAuditState.setImageResource(R.mipmap.member_audit_state_audit_fail);
                    mTvAuditState.setText(getString(R.string.member_audit_state_unpassed));
                    mTvAuditState.setTextColor(Color.parseColor("#666666"));
                    // 此时只有活动在进行中才能够再次进行报名操作
                    mLlBottom.setVisibility(mIsTaskFinish == BooleanEnum.False.getValue()?View.VISIBLE:View.GONE);
                }else if(mTeamAuditState == UserTeamAuditStateEnum.Timeout.getValue()){ // 超时
                    // Timeout reuses the same icon as pending audit and differs only in text and
                    // color.
                    mIvAuditState.setImageResource(R.mipmap.member_audit_state_auditing);
                    mTvAuditState.setText(getString(R.string.member_audit_state_time_out));
                    mTvAuditState.setTextColor(Color.parseColor("#666666"));
                    mLlBottom.setVisibility(View.GONE);
                }
            }catch (Exception e){
                // Any exception during binding, such as obj being a different type, is only
                // logged, and the views bound so far keep their new values.
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载角色列表结果
     */
    private void loadRoleTypeResult(Message msg){
        // The loading dialog from showChangeRoleTypeDialog closes here, even when the list turns
        // out empty.
        LoadingProgressDialog.cancelLoadingDialog();
        int errorCode = msg.arg2;
        if(errorCode != 0){
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RoleTypeEntity> roleTypeEntityList = (List<RoleTypeEntity>) msg.obj;
                // An empty or null role list returns without a toast, so pressing the button seems
                // to do nothing.
                if(roleTypeEntityList == null || roleTypeEntityList.isEmpty()){
                    return;
                }
                // The dialog is built once and reused on later presses. The listener below is
                // replaced each time, but it only reads fields, so the replacement behaves the
                // same.
                if(mSignUpChooseRoleTypeDialog == null){
                    mSignUpChooseRoleTypeDialog = new SignUpChooseRoleTypeDialog(this);
                }
                mSignUpChooseRoleTypeDialog.setOnSaveListener(new SignUpChooseRoleTypeDialog.OnSaveListener(){

                    @Override
                    public void onSaveClick(RoleTypeEntity roleTypeEntity) {
                        // A null role means the user saved without picking one. A toast prompts
                        // them, no request is sent and the dialog stays open.
                        if(roleTypeEntity == null){
                            Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG).show();
                        }else {
                            // The choice is stored because the check results arrive later and need
                            // its flags and ids.
                            mCurrentRoleTypeData = roleTypeEntity;
                            int signUpType = mCurrentRoleTypeData.getSignUpType();
                            // The two checks are separate ifs. A sign-up type matching neither the
                            // Personal nor the Team value sends no request and leaves the dialog
                            // open.
                            if(signUpType == SignUpTypeEnum.Personal.getValue()){ // 个人
                                checkPersonalSignUp(mCurrentRoleTypeData.getRoleId());
                            }
                            if(signUpType == SignUpTypeEnum.Team.getValue()){ // 团队
                                checkTeamSignUp(mCurrentRoleTypeData.getRoleId());
                            }
                        }
                    }
                });
                // The data is set before show, so the dialog opens with the list just fetched.
                mSignUpChooseRoleTypeDialog.setData(roleTypeEntityList);
                mSignUpChooseRoleTypeDialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 个人信息校验结果
     */
    private void checkPersonalSignUpResult(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        int errorCode = msg.arg2;
        if(errorCode != 0){
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            // The guard covers a check response arriving with no role stored. The dialog and
            // loading state are then left as they are.
            if(mCurrentRoleTypeData == null){
                return;
            }
            int isNeedReason = mCurrentRoleTypeData.getIsNeedReason();
            int isSubmitWork = mCurrentRoleTypeData.getIsSubmitWork();
            String activityRoleId = mCurrentRoleTypeData.getActivityRoleId();
            // Either flag being True sends the user to PersonalReasonWorksActivity with both
            // flags. Only when neither is True is the sign-up submitted directly from this screen.
            if(isNeedReason == BooleanEnum.True.getValue() || isSubmitWork == BooleanEnum.True.getValue()){
                // The dialog is dismissed before leaving, because this activity finishes right
                // after.
                if(mSignUpChooseRoleTypeDialog != null){
                    mSignUpChooseRoleTypeDialog.dismiss();
                }
                // 需要报名理由或者需要提交作品
                Intent intent = new Intent(mInstance, PersonalReasonWorksActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityRoleId", activityRoleId);
                // The EnrollEdit value tells the next screen it was opened from the sign-up flow.
                intent.putExtra("fromResourceType", WorksEditEnum.EnrollEdit.getValue());
                intent.putExtra("isNeedReason", isNeedReason);
                intent.putExtra("isSubmitWork", isSubmitWork);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so returning from the next
                // screen does not land here.
                finish();
            } else {
                // The direct path keeps the role dialog open. Only a success code in
                // submitSignUpResult dismisses it.
                submitPersonalSignUp(activityRoleId);
            }
        }
    }

    /**
     * 报名提交结果
     */
    private void submitSignUpResult(Message msg){
        // This handles only the personal direct-submit path. The team path and the reason/works
        // path never reach it.
        LoadingProgressDialog.cancelLoadingDialog();
        int errorCode = msg.arg2;
        if(errorCode != 0){
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        }else {
            try {
                // The team data reloads for every successful response whose result code is not
                // success, so the page refreshes even when sign-up was refused. If obj is not an
                // Integer the cast throws, and the catch only logs it.
                int result = (int) msg.obj;
                if(result != 0){
                    loadTeamData();
                }
                // Each known nonzero code shows its own toast, and the dialog stays open so
                // another role can be picked. A code not listed here shows nothing.
                switch (result){
                    case 0: // 报名成功
                        // The dialog is dismissed before finishing, so it is not left attached to
                        // a finishing activity.
                        if(mSignUpChooseRoleTypeDialog != null){
                            mSignUpChooseRoleTypeDialog.dismiss();
                        }
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_success), Toast.LENGTH_SHORT).show();
                        // On success the screen closes without reloading the team data.
                        finish();
                        break;
                    case -3: // 活动已过期
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_out_time), Toast.LENGTH_SHORT).show();
                        break;
                    case -2: // 已报满
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_full_num), Toast.LENGTH_SHORT).show();
                        break;
                    case -1: // 审核未通过
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_audit_failed), Toast.LENGTH_SHORT).show();
                        break;
                    case -4: // 活动已经结束
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_activity_finished), Toast.LENGTH_SHORT).show();
                        break;
                    case -5: // 角色已报满
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_role_full), Toast.LENGTH_SHORT).show();
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 团队报名校验
     */
    private void checkTeamSignUpResult(Message msg){
        // The team check closes the loading dialog first, in the same way as the other result
        // handlers.
        LoadingProgressDialog.cancelLoadingDialog();
        int errorCode = msg.arg2;
        if(errorCode != 0){
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            // As on the personal path, a missing stored role stops the flow silently.
            if(mCurrentRoleTypeData == null){
                return;
            }
            if(mSignUpChooseRoleTypeDialog != null){
                mSignUpChooseRoleTypeDialog.dismiss();
            }
            // A successful team check always leaves for TeamSignUpActivity. There is no reason or
            // works branch here, and the role id goes along with the activity role id.
            Intent intent = new Intent(mInstance, TeamSignUpActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityRoleId", mCurrentRoleTypeData.getActivityRoleId());
            intent.putExtra("roleId", mCurrentRoleTypeData.getRoleId());
            startActivity(intent);
            finish();
        }
    }

//--------------------------------------------报名的逻辑操作----------------------------------end

    /**
     * 限制人数
     */
    private Spanned getTeamMemberLimtNum(int passNum, int maxNum){
        // Only the passed count is wrapped in a font tag. Html.fromHtml turns the tag into a
        // colored span, and maxNum stays plain text.
        String passNumText = "<font color=\"#1A9EFD\">"+passNum+"</font>";
        // The format string takes the tagged text first and the maximum second. The tags are
        // inserted before parsing so they become markup rather than literal text.
        return Html.fromHtml(String.format(getString(R.string.team_manager_member_limit_num), passNumText, maxNum));
    }

    /**
     * 按男女分别限制人数
     */
    private Spanned getTeamMemberNum(int malePassNum, int maleMaxNum, int femalePassNum, int femaleMaxNum){
        // Both passed counts get the same color tag. The maxima stay plain, as in the single-limit
        // case.
        String malePassNumText = "<font color=\"#1A9EFD\">"+malePassNum+"</font>";
        String femalePassNumText = "<font color=\"#1A9EFD\">"+femalePassNum+"</font>";
        return Html.fromHtml(String.format(getString(R.string.team_manager_member_num), malePassNumText, maleMaxNum, femalePassNumText, femaleMaxNum));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which covers the first display and any return to this screen.
        // Each reload also shows the loading dialog.
        loadTeamData();
    }

    @Override
    protected void onPause() {
        // Only the base class behaviour runs here. Nothing else is added.
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first, then this switch handles the sign-up button.
        super.onClick(v);
        switch (v.getId()){
            case R.id.member_audit_state_sign_up_btn: // 再次报名
                // Starts the role selection chain. The button is only reachable when the bottom
                // container is visible.
                showChangeRoleTypeDialog();
                break;
        }
    }

    // 处理接口数据
    private Handler handler = new Handler() {
        // Built with the no-argument Handler constructor during construction, so it uses the
        // Looper of the thread creating the activity, and the view updates below run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the request code passed to each send call. Codes not listed are
            // ignored, and arg2 and obj are read inside each result method.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_TEAM_BASEDETAIL_REQUEST: // 加载组队基本信息
                    loadTeamBaseDetailResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST: // 加载角色列表
                    loadRoleTypeResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST: // 个人报名信息校验
                    checkPersonalSignUpResult(msg);
                    break;
                case Vars.TEAM_SIGNUPTEAMINIT_REQUEST: // 团队报名校验
                    checkTeamSignUpResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST: // 个人报名提交
                    submitSignUpResult(msg);
                    break;
            }
        }
    };

}
