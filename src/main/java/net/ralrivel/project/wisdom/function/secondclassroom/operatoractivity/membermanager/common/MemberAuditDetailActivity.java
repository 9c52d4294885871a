/*
 * Shows one member's sign-up details for review and lets the operator pass or reject them.
 * onCreate reads the intent extras, initView binds the views and decides whether the pass/reject
 * bar is shown, and loadUserData requests the profile. Every request's reply comes back through
 * the shared handler, which routes it by msg.arg1 to a method. In each of those methods, a
 * non-zero msg.arg2 means an error, with the message text in msg.obj. For the team new-member
 * target, a tap sends the team audit update directly; other targets first fetch a role list (pass)
 * or a reason list (reject), then send the single-user update, and both updates end in
 * updateAuditUserAuditState.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.AuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamAuditStateEnum;
import net.ralrivel.project.wisdom.entity.DefaultMessageResultEntity;
import net.ralrivel.project.wisdom.entity.ExtraActivityUserResultEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.entity.SingUpWorkAttachmentResultEntity;
import net.ralrivel.project.wisdom.entity.SingUpWorkLabelEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.adapter.MemberAuditDetailWorksListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.dialog.ConfirmRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.AuditReasonDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 *
 * @scene  成员审核（成员管理、新成员审核）、活动详情审核
 */
public class MemberAuditDetailActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Values for the "comTarget" intent extra, read in initView with COM_TARGET_MEMBER_MANAGER as
     * the default. Targets 1, 3, 5 and 6 always hide the pass/reject bar. Target 4 shows it only
     * while the team audit state is pending. Target 2 shows it unless the task or activity has
     * reached an ending or finished state.
     */
    public static int COM_TARGET_MEMBER_MANAGER = 1;
    public static int COM_TARGET_NEW_MEMBER_AUDIT = 2;
    public static int COM_TARGET_ACTIVITY_DETAIL = 3;
    public static int COM_TARGET_TEAM_NEW_MEMBER_AUDIT = 4;
    public static int COM_TARGET_TEAM_AUDIT_MEMBER = 5;
    public static int COM_TARGET_INVITED_DETAIL = 6;

    private ImageButton mBackBtn;

    private RoundedImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mCollegeClassTv;
    private TextView mSignatureTv;
    private TextView mSchoolNoTv;
    private TextView mEmailTv;
    private TextView mPhoneTv;
    private LinearLayout mBottomLl;
    private Button mPassBtn;
    private Button mRejectBtn;
    private LinearLayout mReasonLl;
    private TextView mReasonTv;
    private LinearLayout mWorksLl;
    private TextView mWorksNameTv;
    private TextView mFieldNameTv;
    private TextView mWorksIntroductionNameTv;
    private RecyclerView mRvWorksAttach;

    /**
     * Values copied from intent extras in onCreate and read later when a request is built or the
     * bar's visibility is chosen.
     */
    private String mUserId;
    private String mTaskId;
    private String mTeamId;
    private int mTeamAuditState;
    /**
     * Both default to ActivityStateEnum.UnStart when the extra is absent, so a missing extra never
     * hides the bottom bar by itself.
     */
    private int mFinishAuditStateTask;
    private int mFinishAuditStateActivity;
    private int mSignupState;
    private int mComTarget;
    /**
     * Required by the team audit path: updateAuditMemberData sends nothing while this is empty.
     */
    private String mExtraActivityUserId;

    /**
     * Created lazily the first time a non-empty reason list arrives, then reused; it is dismissed
     * once an update succeeds.
     */
    private AuditReasonDialog mAuditReasonDialog;
    private ConfirmRoleTypeDialog mConfirmRoleTypeDialog;
    /**
     * Holds this activity as the Toast context for the handler callbacks.
     */
    private MemberAuditDetailActivity mInstance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, because initView's visibility test uses
        // mTeamAuditState and both finish states.
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(true, R.layout.activity_member_audit_detail);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        mTaskId = getIntent().getStringExtra("taskId");
        mUserId = getIntent().getStringExtra("userId");
        mTeamId = getIntent().getStringExtra("teamId");
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
        mTeamAuditState = getIntent().getIntExtra("teamAuditState", 0);
        mSignupState = getIntent().getIntExtra("signupState", 0);
        mExtraActivityUserId = getIntent().getStringExtra("extraActivityUserId");
        initView();
        loadUserData();
    }

    /**
    *@Description: 加载用户数据
    *@Param:
    *@Return: void
    *@Throw
    */
    private void loadUserData() {
        // The loading dialog opened here is cancelled in initMemberDetailInfo on both the error
        // and the success branch.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        param.put("userId", mUserId);
        // Vars.EXTRA_ACTIVITY_USERINFO_REQUREST is the request code the handler uses to route this response to
        // initMemberDetailInfo.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERINFO_URI, "2.0", param, handler, Vars.EXTRA_ACTIVITY_USERINFO_REQUREST, ExtraActivityUserResultEntity.class);
    }
    /**
    *@Description: 初始化控件
    *@Param:
    *@Return: void
    *@Throw
    */
    private void initView() {
        // Back, pass and reject all route to this activity's onClick.
        mBackBtn = (ImageButton) findViewById(R.id.member_audit_detail_back_btn);
        mBackBtn.setOnClickListener(this);
        mAvatarIv = (RoundedImageView) findViewById(R.id.member_audit_detail_avatar_iv);
        mNameTv = (TextView) findViewById(R.id.member_audit_detail_name_tv);
        mCollegeClassTv = (TextView) findViewById(R.id.member_audit_detail_college_class_tv);
        mSignatureTv = (TextView) findViewById(R.id.member_audit_detail_signature_tv);
        mSchoolNoTv = (TextView) findViewById(R.id.member_audit_detail_school_num_tv);
        mEmailTv = (TextView) findViewById(R.id.member_audit_detail_email_tv);
        mPhoneTv = (TextView) findViewById(R.id.member_audit_detail_phone_tv);
        mBottomLl = (LinearLayout) findViewById(R.id.member_audit_detail_bottom_ll);
        mPassBtn = (Button)findViewById(R.id.member_audit_detail_pass_btn);
        mPassBtn.setOnClickListener(this);
        mRejectBtn = (Button)findViewById(R.id.member_audit_detail_reject_btn);
        mRejectBtn.setOnClickListener(this);
        mReasonLl = (LinearLayout) findViewById(R.id.member_audit_detail_reason_ll);
        mReasonTv = (TextView) findViewById(R.id.member_audit_detail_reason_tv);
        mWorksLl = (LinearLayout) findViewById(R.id.member_audit_detail_works_ll);
        mWorksNameTv = (TextView) findViewById(R.id.member_audit_detail_works_name_tv);
        mFieldNameTv = (TextView)findViewById(R.id.member_audit_detail_works_field_name_tv);
        mWorksIntroductionNameTv = (TextView) findViewById(R.id.member_audit_detail_works_introduction_name_tv);
        mRvWorksAttach = (RecyclerView) findViewById(R.id.member_audit_detail_works_attach_rv);
        // Nested scrolling is turned off, so the attachment list scrolls with its parent instead
        // of by itself.
        mRvWorksAttach.setLayoutManager(new LinearLayoutManager(this));
        mRvWorksAttach.setNestedScrollingEnabled(false);

        // The target is read here rather than in onCreate; onClick depends on it being set before
        // any tap.
        mComTarget = getIntent().getIntExtra("comTarget", COM_TARGET_MEMBER_MANAGER);
        // ?: binds looser than ||, so the whole chain is the condition. Example: target 4 with
        // teamAuditState equal to PendingAudit and both finish states left at UnStart makes every
        // term false, so the bar is VISIBLE. The same target with any other team state gives GONE.
        // Target 2 with finishAuditStateTask equal to Finished also gives GONE.
        mBottomLl.setVisibility(mComTarget == COM_TARGET_MEMBER_MANAGER
                        || mComTarget == COM_TARGET_ACTIVITY_DETAIL
                        || mComTarget == COM_TARGET_TEAM_AUDIT_MEMBER
                        || mComTarget == COM_TARGET_INVITED_DETAIL
                        || (mComTarget == COM_TARGET_TEAM_NEW_MEMBER_AUDIT && mTeamAuditState != AuditStateEnum.PendingAudit.getValue())

                        ||mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()
                        ||mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue() ? View.GONE: View.VISIBLE);


    }
    /**
    *@Description: 点击事件
    *@Param:
    *@Return: void
    *@Throw
    */
    @Override
    public void onClick(View v) {
        // The three ids are distinct, so at most one of the following independent checks matches a
        // tap.
        super.onClick(v);
        if (v.getId() == R.id.member_audit_detail_back_btn) {
            finish();
        }
        if (v.getId() == R.id.member_audit_detail_pass_btn) {
            // The team target skips the role lookup and sends the team audit update at once with
            // the Audited state.
            if (mComTarget == COM_TARGET_TEAM_NEW_MEMBER_AUDIT) {
                updateAuditMemberData(UserTeamAuditStateEnum.Audited.getValue(), mTeamId);
            } else {
                loadRoleType();
            }
        }
        if (v.getId() == R.id.member_audit_detail_reject_btn) {
            // The team target rejects with UnPassed and no reason, without opening the reason
            // dialog.
            if (mComTarget == COM_TARGET_TEAM_NEW_MEMBER_AUDIT) {
                updateAuditMemberData(UserTeamAuditStateEnum.UnPassed.getValue(), mTeamId);
            } else {
                loadAuditReason();
            }
        }
    }
    /**
    *@Description: 更新审核状态
    *@Param:
     *
    *@Return: void
    *@Throw
    */
    private void updateAuditMemberData(int auditState, String teamId) {
        // Returns before any loading dialog is shown, so a tap with no extraActivityUserId has no
        // visible effect.
        if (StringUtil.isEmpty(mExtraActivityUserId)) {
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Each list holds one id, so the joiners below return that id unchanged, with no "_".
        List<String> extraActivityUserIds = new ArrayList<>();
        extraActivityUserIds.add(mExtraActivityUserId);
        List<String> userIds = new ArrayList<>();
        userIds.add(mUserId);
        Map<String, String> param = new HashMap<>();
        param.put("extraActivityUserIds", getExtraActivityUserIds(extraActivityUserIds));
        param.put("teamAuditState", String.valueOf(auditState));
        param.put("userIds", getUserIds(userIds));
        // Here "userId" carries the reviewer, while the audited member travels in "userIds". In
        // updateAuditUser, "userId" is the audited member instead.
        param.put("userId", UserManager.getInstance().getCurrentUserId());//审核人（当前登陆的用户）
        // teamId is added only when non-empty, so the request may omit the key.
        if (StringUtil.isNotEmpty(teamId)) {
            param.put("teamId",teamId);
        }
        // The reply is routed by EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST to
        // updateAuditUserAuditState, which also cancels the loading dialog shown above.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_URI, "2.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST, CommonEntity.class);

    }
    /**
    *@Description: 获得参与活动的用户id，以"_"连接
    *@Param:
    *@Return: String
    @Throw
    */
    private String getExtraActivityUserIds(List<String> ids) {
        // The flag puts "_" only between items. Example: ["a","b","c"] gives "a_b_c", and a null
        // or empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (ids != null && !ids.isEmpty()) {
            boolean isNeedLine = false;
            for (String id : ids) {
               if (isNeedLine) {
                   stringBuilder.append("_");
               }
                stringBuilder.append(id);
                isNeedLine = true;
            }
        } else {
            return "";
        }
        return stringBuilder.toString();
    }
    /**
    *@Description: 获得用户id，以"_"连接
    *@Param:
     *@Return: String
    @Throw
    */
    private String getUserIds(List<String> userIds) {
        // Same joining rule as getExtraActivityUserIds, applied to the audited users' ids.
        StringBuilder stringBuilder = new StringBuilder();
        if (userIds != null && !userIds.isEmpty()) {
            boolean isNeedLine = false;
            for (String id : userIds) {
                if (isNeedLine) {
                    stringBuilder.append("_");
                }
                stringBuilder.append(id);
                isNeedLine = true;
            }
        } else {
            return "";
        }
        return stringBuilder.toString();
    }

    /**
     * 获取角色
     */
    private void loadRoleType() {
        // The loading dialog opened here stays up through the role reply and the following
        // updateAuditUser call. It is cancelled in loadRoleTypeData on error or an empty list, or
        // in updateAuditUserAuditState otherwise.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("taskId",mTaskId);
        param.put("signUpType",String.valueOf(1));
        // The TypeToken gives the parser the generic List<RoleTypeEntity> type, which a Class
        // object cannot express.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI,"1.0",param,handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST,new TypeToken<List<RoleTypeEntity>>(){});
    }
    /**
     *@Description: 审核用户
     *@Param:
     *@Return: 
    @Throw
    */
    private void updateAuditUser(int auditState, String roleId, String auditMessage) {
        // Shows no loading dialog of its own. On the pass path the dialog from loadRoleType is
        // still open; on the reject path loadAuditReasonData has already cancelled it. roleId is
        // null when rejecting and auditMessage is null when passing, and both go into the map
        // as-is.
        Map<String, String> param = new HashMap<>();
        param.put("userId", mUserId);
        param.put("taskId", mTaskId);
        param.put("auditState", String.valueOf(auditState));
        param.put("roleId", roleId);
        param.put("auditMessage", auditMessage);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_UPDATEAUDITUSER_URI, "2.0", param, handler, Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST, CommonEntity.class);
    }
    /**
    *@Description: 加载驳回原因
    *@Param:
    *@Return: 
    @Throw
    */
    private void loadAuditReason() {
        // The reply opens the reason dialog in loadAuditReasonData; no update request is sent
        // until the user confirms a reason there.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(2));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_REQUEST, new TypeToken<List<DefaultMessageResultEntity>>(){});
    }
    /**
    *@Description: 初始化成员详情信息
    *@Param:
    *@Return: 
    @Throw
    */
    private void initMemberDetailInfo(Message msg) {
        // The dialog is cancelled before the branch, so neither an error nor a parse exception
        // leaves it open.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMessage = (String)msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ExtraActivityUserResultEntity resultEntity = (ExtraActivityUserResultEntity)msg.obj;
                if (resultEntity != null) {
                    String imageUrl = resultEntity.getImageUrl();
                    // An empty URL sets the default avatar directly; otherwise the loader receives
                    // the same default drawable to use as its placeholder.
                    if (StringUtil.isNotEmpty(imageUrl)) {
                         NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl, mAvatarIv, getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                             @Override
                             public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                 // A null drawable leaves whatever the view already shows.
                                 if (imageDrawable != null) {
                                     // we reset the image only if the url of imageView match the imageUrl.
                                     if (imageUrl.equals(imageView.getTag())) {
                                         imageView.setImageDrawable(imageDrawable);
                                     }
                                 }
                               }
                         });
                    } else {
                        mAvatarIv.setImageResource(R.mipmap.default_avatar_blue);
                    }
                    mNameTv.setText(resultEntity.getRealName());
                    mCollegeClassTv.setText(getCollegeClass(resultEntity.getOrgName(), resultEntity.getKlassName()));
                    mSignatureTv.setText(resultEntity.getSignature());
                    // The student number is converted to a string before the span is built.
                    mSchoolNoTv.setText(getSchoolNoTxt(String.valueOf(resultEntity.getStudentNo())));
                    mEmailTv.setText(getEmailTxt(resultEntity.getEmail()));
                    // The telephone number is preferred, and mobile is used only when telephone is
                    // empty.
                    String phoneNumber = StringUtil.isNotEmpty(resultEntity.getTelephone()) ? resultEntity.getTelephone() : resultEntity.getMobile();
                    mPhoneTv.setText(getPhoneTxt(phoneNumber));
                    // 报名理由
                    String signUpReason = resultEntity.getSignUpReason();
                    // The reason row is made visible only for a non-empty reason and is never
                    // hidden here.
                    if (StringUtil.isNotEmpty(signUpReason)) {
                        mReasonLl.setVisibility(View.VISIBLE);
                        mReasonTv.setText(signUpReason);
                    }
                    //作品
                    mWorksNameTv.setText((resultEntity.getWorkName()));
                    mFieldNameTv.setText(getWorksFieldName(resultEntity.getSingUpWorLabelResult()));
                    mWorksIntroductionNameTv.setText(resultEntity.getDescription());
                    //附件
                    MemberAuditDetailWorksListAdapter adapter = new MemberAuditDetailWorksListAdapter(this, resultEntity.getSingUpWorkAttachmentResult());
                    adapter.setOnItemClickListener(new MemberAuditDetailWorksListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(SingUpWorkAttachmentResultEntity entity) {
                            openDocument(entity.getAttachmentUrl());
                        }
                    });
                    mRvWorksAttach.setAdapter(adapter);
                    // The whole works section hides when the work name is empty, even if
                    // attachments or labels were returned.
                    mWorksLl.setVisibility(StringUtil.isEmpty(resultEntity.getWorkName()) ? View.GONE : View.VISIBLE);

                }
            } catch (Exception e) {
                // Exceptions such as a failed cast of msg.obj are printed and swallowed, and the
                // screen keeps its current contents.
                e.printStackTrace();
            }
        }
    }
    /**
    *@Description: 活动作品领域
    *@Param:
    *@Return:
    @Throw
    */
    private String getWorksFieldName(List<SingUpWorkLabelEntity> singUpWorLabelResult) {
        // Label names are joined with two spaces. Example: labels "A" and "B" give "A  B", and a
        // null or empty list gives "".
        if (singUpWorLabelResult == null || singUpWorLabelResult.isEmpty()) {
            return "";
        }
        boolean isNeedSeparator = false;
        StringBuilder stringBuilder = new StringBuilder();
        for (SingUpWorkLabelEntity item : singUpWorLabelResult) {
            if (isNeedSeparator) {
                stringBuilder.append("  ");
            }
            stringBuilder.append(item.getName());
            isNeedSeparator = true;
        }
        return stringBuilder.toString();
    }
    /**
    *@Description: 获得学院和班级
    *@Param:
    *@Return: String
    @Throw
    */
    private String getCollegeClass(String collegeName, String className) {
        // Null or empty parts become "" before formatting, so the literal "null" never reaches the
        // text.
        collegeName = StringUtil.isEmpty(collegeName) ? "" : collegeName;
        className = StringUtil.isEmpty(className) ? "" : className;
        return String.format(getString(R.string.common_college_class), collegeName, className);
    }
    /**
    *@Description: 加载角色，以第一个角色审核通过
    *@Param:
    *@Return:
    @Throw
    */
    private void loadRoleTypeData(Message msg) {
        // On success the loading dialog is kept open for the update request that follows. It is
        // cancelled only on error or when no role comes back.
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            String errorMessage = (String)msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RoleTypeEntity> resultEntity = (List<RoleTypeEntity>)msg.obj;
                if (resultEntity != null && !resultEntity.isEmpty()) {
                    // The member is always passed with the first role in the list; any other roles
                    // are ignored.
                    String roleId = resultEntity.get(0).getRoleId();
                    updateAuditUser(AuditStateEnum.Audited.getValue(), roleId, null);
                } else {
                    LoadingProgressDialog.cancelLoadingDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
    *@Description: 获得学号
    *@Param:
    *@Return: SpannableStringBuilder
    @Throw
    */
    private SpannableStringBuilder getSchoolNoTxt(String schoolNo) {
        // The black span runs from the last occurrence of the value to the end of the text, which
        // colours the value when the format places it last. With an empty value, lastIndexOf("")
        // returns the length, so a 5-character text gets a zero-width span from 5 to 5. Using the
        // last occurrence keeps label text that happens to contain the value uncoloured.
        schoolNo = StringUtil.isEmpty(schoolNo) ? "" : schoolNo;
        String fullTxt = String.format(getString(R.string.member_audit_detail_school_no), schoolNo);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullTxt);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), fullTxt.lastIndexOf(schoolNo), fullTxt.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
    *@Description: 获取email地址
    *@Param:
     *@Return: SpannableStringBuilder
    @Throw
    */
    private SpannableStringBuilder getEmailTxt(String email) {
        // Same span rule as getSchoolNoTxt, applied to the email format.
        email = StringUtil.isEmpty(email) ? "" : email;
        String fullTxt = String.format(getString(R.string.member_audit_detail_email), email);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullTxt);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), fullTxt.lastIndexOf(email), fullTxt.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
    *@Description: 获取电话号码
    *@Param:
     *手机号码 电话
    *@Return: SpannableStringBuilder
    @Throw
    */
    private SpannableStringBuilder getPhoneTxt(String phone) {
        // Same span rule as getSchoolNoTxt; the phone passed in is already the telephone-or-mobile
        // choice.
        phone = StringUtil.isEmpty(phone) ? "" : phone;
        String fullTxt = String.format(getString(R.string.member_audit_detail_phone), phone);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullTxt);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), fullTxt.lastIndexOf(phone), fullTxt.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Both Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST (single user audit) and Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST (team audit) end here. Success closes this
     * screen, and failure leaves it open with the server message.
     */
    private void updateAuditUserAuditState(Message msg) {
        // Handles the replies to both update requests, so the loading dialog is cancelled for the
        // team path and the single-user path alike.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMessage = (String)msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            // 审核成功，先关闭驳回原因对话框，再提示"审核成功"
            if (mAuditReasonDialog != null) {
                mAuditReasonDialog.dismiss();
            }
            Toast.makeText(mInstance, getString(R.string.member_audit_detail_audit_success_tip), Toast.LENGTH_LONG).show();
            //审核成功，返回上一页
            finish();
        }
    }
    /**
    *@Description: 加载审核原因
    *@Param:
    *@Return: void
    @Throw
    */
    private void loadAuditReasonData(Message msg) {
        // With an empty reason list the dialog is cancelled and nothing else happens: no reason
        // dialog and no toast.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMessage = (String)msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<DefaultMessageResultEntity> resultEntity = (List<DefaultMessageResultEntity>)msg.obj;
                if (resultEntity != null && !resultEntity.isEmpty()) {
                    if (mAuditReasonDialog == null) {
                        mAuditReasonDialog = new AuditReasonDialog(this);
                    }
                    // The listener is reset on every load, so the reused dialog always sends the
                    // update for the current member. onSure rejects with AuditFailed, a null
                    // roleId and the chosen reason.
                    mAuditReasonDialog.setOnClickListener(new AuditReasonDialog.OnClickListener() {
                        @Override
                        public void onSure(String reason) {
                            updateAuditUser(AuditStateEnum.AuditFailed.getValue(), null, reason);
                        }
                    });
                    mAuditReasonDialog.setData(resultEntity);
                    mAuditReasonDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
    *@Description: 处理网络请求的回调
    *@Param:
    *@Return:
    @Throw
    */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Created as a field initializer during construction, so it exists before onCreate starts
        // any request. With no Looper argument it binds to the constructing thread's looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                  // msg.arg1 carries the request code passed to sendAsyncPostRequest, which picks
                  // the method that handles the reply.
                  switch (msg.arg1) {
                    // 初始化成员信息
                    case Vars.EXTRA_ACTIVITY_USERINFO_REQUREST:
                            initMemberDetailInfo(msg);
                            break;
                    // 加载角色列表
                    case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                            loadRoleTypeData(msg);
                            break;
                    //更新审核状态
                    case Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST:
                            updateAuditUserAuditState(msg);
                            break;
                    //加载驳回原因
                    case Vars.EXTRA_ACTIVITY_DEFAULTMESSAGELIST_REQUEST:
                        loadAuditReasonData(msg);
                        break;
                    //团队审核成员
                    case Vars.EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST:
                        updateAuditUserAuditState(msg);
                        break;
                    // Replies with any other request code are ignored.
                    default:
                        break;
            }
        }

    };
}
