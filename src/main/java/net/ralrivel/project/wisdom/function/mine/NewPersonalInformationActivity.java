/*
 * Shows a user's profile and their skill and matching-switch data, loaded by two asynchronous POST
 * requests, and lets the signed-in user edit contact rows, toggle the matching switch, invite a
 * team member or replace the avatar. The int extra "fromWhere", dispatched in recruitRelative,
 * decides which rows are visible and clickable, whose id is sent (the "inviteStudentId" extra or
 * the current user's id), and whether judgeValve is added to the switch query. Every response
 * comes back through handleMessage, which dispatches on msg.arg1 and treats a non-zero msg.arg2 as
 * an error whose obj is the message text. Changing the avatar is a chain of activity results:
 * gallery pick or camera capture, then CropImageActivity, then the cropped file is decoded into
 * the head image.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.SourceTypeEnum;
import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.entity.ViewUserInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.CropImageActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.ModifyAvatarDialog;
import net.ralrivel.project.wisdom.function.recruit.common.SkillsUpdateActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.PartnersRecruitActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.SelectedSkillAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 个人信息页面，根据来源（fromWhere）显示不同的内容和可操作项
 */
public class NewPersonalInformationActivity extends SubFragmentActivity implements IActivityHandleMessage, View.OnClickListener{

    private String TAG = "PersonalInformationActivity";

    private TextView mUserNameTv;  // 人员名字
    private ImageView mUserHeadIv;  // 人员头像
    private TextView mSnoTv;  // 学工号
    private TextView mDepartmentTv;  // 系部名称
    private TextView mGradeTv;  // 年级
    private TextView mLevelTv;  // 学制
    private TextView mSpecialtyNameTv;  // 专业

    private TextView mMobilePhoneTv;  // 手机号码
    private TextView mEmailTv;  // 邮箱
    private TextView mContactAddressTv;  // 联系地址

    private RelativeLayout mMobilePhoneRl;  // 编辑手机号码
    private RelativeLayout mEmailRl;  // 编辑邮箱
    private RelativeLayout mContactAddressRl;  // 编辑联系地址

    private RecyclerView mSkillsRv;  // 已选职位技能的集合

    private RelativeLayout mRecruiMatchRl;  // 匹配开关

    /**
     * Request codes for startActivityForResult. They must stay distinct, because onActivityResult
     * tells the gallery, camera and crop steps apart only by these values.
     */
    private static final int FLAG_CHOOSE_IMG = 5;//本地图片
    private static final int FLAG_CHOOSE_PHONE = 6;//拍照
    private static final int FLAG_MODIFY_FINISH = 7;//修改完毕

    /**
     * Evaluated once when the class loads. The camera output folder below is nested under it and
     * is created on demand in doGoToPhone.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");//保存的确切位置
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    /**
     * Static, so it survives while the process lives, and it is also written to the saved instance
     * state. It holds the name of the last camera file so that onActivityResult can rebuild the
     * path after the camera returns. It is empty until doGoToPhone sets it.
     */
    private static String localTempImageFileName = "";//临时拍照存储的名字

    private RelativeLayout mSkillsRl;  // 编辑技能

    private ImageView mPhoneRightIv;
    private ImageView mEmailRightIv;
    private ImageView mContactAddressIv;
    private ImageView mQqRightIv;
    private ImageView mWechatRightIv;
    private ImageView mSkillRightIv;

    private RelativeLayout mWeChatRl;  // 微信
    private RelativeLayout mQqRl;  // QQ号
    private TextView mWeChatTv;
    private TextView mQqTv;

    /**
     * Read from the "fromWhere" extra and compared with SourceTypeEnum values. A missing extra
     * gives 0, which reaches fromOther unless 0 equals one of the compared values.
     */
    private int mSourceFlag;  // 来源标示（判断从哪里进来的个人信息页面）

    private LinearLayout mRecruitLl;  // “找人”功能相关布局容器
    private ImageView mRecruitMatchingIv;  // “找人”功能对应个人信息页面开关
    /**
     * The same "inviteStudentId" extra also becomes mUserId in getUserId_2. Here it is sent as the
     * invitee in logdMemberInviteToJoin.
     */
    private String mInviteStudentId;  // 被邀请学生ID
    private String mTeamId;  // 组队ID

    private Button mInvitedToJoinBtn;  // 邀请组队成员

    private TextView mSkillTv;

    /**
     * Scratch values filled in onClick for the two contact rows and handed straight to
     * recruitIntent.
     */
    private int mType;
    private String mTitle;
    private String mMessage;

    private View mBelowSkillsView;
    private View mBelowAddressView;
    private View mBelowQqView;
    private RelativeLayout mSkillParentLl;

    private UserDetailEntity mUserDetailEntity;  // 用户个人详情实体
    /**
     * Set only when the view response carries a non-empty skill list. Otherwise it stays null, and
     * that null is what gets passed to SkillsUpdateActivity.
     */
    private List<MyTeamSkillsEntity> mSkills;  // 技能实体
    private SelectedSkillAdapter mSkillsAdapter;
    /**
     * This is null until the switch is first toggled. Only that toggle sends request Vars.CAREER_USER_SWITCH_REQUEST, which
     * reads it.
     */
    private Boolean switchFlag;  // 开关标示
    /**
     * Id of the profile being viewed for the PARTNERSRECRUIT and TEAMRECRUITDETAIL sources. It
     * stays null when the "inviteStudentId" extra is absent.
     */
    private String mUserId;
    /**
     * Taken from the "own" extra in fromTeamRecruitDetail. Only the value 1 keeps the switch row
     * and the editable rows.
     */
    private int own;
    /**
     * When this is false, initCheckInfo adds judgeValve=1. fromRecruit, fromMyFragment, fromOther
     * and the own==1 branch clear it. The PARTNERSRECRUIT and SIGNUP paths leave it true, and
     * onResume reuses whatever value it holds.
     */
    private Boolean mShowMatch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is restored before anything else runs, so a camera result delivered to a
        // recreated activity still points at the file the camera wrote.
        if (savedInstanceState != null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
        }
        setContentView(R.layout.activity_new_personal_information);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.personal_information));
        // initView must run before initData, because recruitRelative sets mSourceFlag and mUserId,
        // and initData reads both to choose the userId parameter.
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate and uses the same key.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
        mUserHeadIv = (ImageView) findViewById(R.id.user_head_iv);
        mSnoTv = (TextView) findViewById(R.id.sno_tv);
        mDepartmentTv = (TextView) findViewById(R.id.department_tv);
        mGradeTv = (TextView) findViewById(R.id.grade_tv);
        mLevelTv = (TextView) findViewById(R.id.level_tv);
        mSpecialtyNameTv = (TextView) findViewById(R.id.specialty_tv);

        mMobilePhoneTv = (TextView) findViewById(R.id.mobile_phone_tv);
        mEmailTv = (TextView) findViewById(R.id.email_tv);
        mContactAddressTv = (TextView) findViewById(R.id.contact_address_tv);

        mMobilePhoneRl = (RelativeLayout) findViewById(R.id.mobile_phone_rl);
        mEmailRl = (RelativeLayout) findViewById(R.id.email_rl);
        mContactAddressRl = (RelativeLayout) findViewById(R.id.contact_address_rl);
        mSkillsRv = (RecyclerView) findViewById(R.id.personal_info_skills_rv);  // 已选技能RecyclerView
        mSkillsRv.setOnClickListener(this);
        mRecruiMatchRl = (RelativeLayout) findViewById(R.id.recruit_matching_rl);
        mUserHeadIv.setOnClickListener(this);  // 修改头像
        mMobilePhoneRl.setOnClickListener(this);
        mEmailRl.setOnClickListener(this);
        mContactAddressRl.setOnClickListener(this);


        mPhoneRightIv = (ImageView) findViewById(R.id.phone_right_iv);
        mEmailRightIv = (ImageView) findViewById(R.id.email_right_iv);
        mContactAddressIv = (ImageView) findViewById(R.id.contact_address_iv);
        mQqRightIv = (ImageView) findViewById(R.id.qq_right_iv);
        mWechatRightIv = (ImageView) findViewById(R.id.wechat_right_iv);

        mInvitedToJoinBtn = (Button) findViewById(R.id.new_person_info_invite_to_join_btn);
        mSkillRightIv = (ImageView) findViewById(R.id.new_person_info_skill_icon_iv);

        mSkillTv = (TextView) findViewById(R.id.my_skill_tv);

        mSkillParentLl = (RelativeLayout) findViewById(R.id.my_skill_parent_ll);
        mSkillParentLl.setOnClickListener(this);

        // Runs last, because its branches hide or disable views that are looked up above, such as
        // mSkillParentLl and the right-hand icons.
        recruitRelative();  // “找人”相关业务
    }

    /**
     * “找人”功能相关业务
     */
    private void recruitRelative() {
        mSourceFlag = getIntent().getIntExtra("fromWhere", 0);
        mTeamId = getIntent().getStringExtra("teamId");
        mInviteStudentId = getIntent().getStringExtra("inviteStudentId");
        mRecruitLl = (LinearLayout) findViewById(R.id.new_info_recruit_ll);  // 招募相关（QQ、微信）

        mRecruitMatchingIv = (ImageView) findViewById(R.id.recruit_matching_iv);
        mRecruitMatchingIv.setOnClickListener(this);
        // The switch starts selected until the view response sets its real state in
        // userInfoViewRequest.
        mRecruitMatchingIv.setSelected(true);

        mQqRl = (RelativeLayout) findViewById(R.id.new_info_qq_rl);
        mQqRl.setOnClickListener(this);
        mWeChatRl = (RelativeLayout) findViewById(R.id.new_info_wechat_rl);
        mWeChatRl.setOnClickListener(this);

        mQqTv = (TextView) findViewById(R.id.new_info_qq_content_tv);  // QQ内容
        mWeChatTv = (TextView) findViewById(R.id.new_info_wechat_content_tv);  // 微信内容

        mInvitedToJoinBtn.setOnClickListener(this);

        mWeChatRl = (RelativeLayout) findViewById(R.id.new_info_wechat_rl);  // 微信
        mWeChatRl.setOnClickListener(this);
        mQqTv = (TextView) findViewById(R.id.new_info_qq_content_tv);
        mWeChatTv = (TextView) findViewById(R.id.new_info_wechat_content_tv);

        mBelowSkillsView = findViewById(R.id.below_skills_view);  // 已选技能下边的线
        mBelowAddressView = findViewById(R.id.below_address_view);
        mBelowQqView = findViewById(R.id.below_qq_view);

        // Example: when fromWhere equals PARTNERSRECRUIT, fromPartnersRecruit makes every row
        // read-only, shows the invite button and queries the switch data with mUserId. A value
        // matching none of the five sources goes to fromOther.
        if(mSourceFlag == SourceTypeEnum.FROMRECRUITHOME.getValue()) {  // 推荐找人进入详情
            fromRecruit();
        } else if(mSourceFlag == SourceTypeEnum.PARTNERSRECRUIT.getValue()) {  // 组队招募－邀请成员进入详情
            fromPartnersRecruit();
        } else if(mSourceFlag == SourceTypeEnum.TEAMRECRUITDETAIL.getValue()) {  // 组队招募详情进入详情
            fromTeamRecruitDetail();
        } else if(mSourceFlag == SourceTypeEnum.SIGNUP.getValue()) {  // 微职位报名页面进入详情
            fromSignUp();
        } else if(mSourceFlag == SourceTypeEnum.MYFRAGMENT.getValue()) {  // 个人中心进入详情
            fromMyFragment();
        } else {  // 其他来源
            fromOther();
        }

    }

    /**
     * 处理“找人”－“推荐找人”跳转
     */
    private void fromRecruit() {
        getUserId_2();  // 获取被邀请学生用户ID
        mRecruitLl.setVisibility(View.VISIBLE);

        mShowMatch = false;
        initCheckInfo();
    }

    /**
     * 处理“组队招募”－“邀请成员”跳转
     */
    private void fromPartnersRecruit() {
        // getUserId_2 has to come before rightImgGone, because rightImgGone fires initCheckInfo,
        // which sends mUserId as studentId for this source.
        getUserId_2();  // 获取被邀请学生用户ID
        mRecruitLl.setVisibility(View.VISIBLE);
        mRecruiMatchRl.setVisibility(View.GONE);  // 组队详情的“找人”里，开关按钮不可见
        mBelowSkillsView.setVisibility(View.GONE);  // 组队详情的“找人”里，开关按钮不可见下边的横线也不出现
        mInvitedToJoinBtn.setVisibility(View.VISIBLE);

        // rightImgGone also sends the view request. Here mShowMatch is still true, so no
        // judgeValve is sent.
        rightImgGone();
    }

    /**
     * “组队招募”、“组队招募详情成员”等需隐藏右键图片的地方
     */
    private void rightImgGone() {
        // Hides the arrow icons that mark a row as editable.
        mPhoneRightIv.setVisibility(View.GONE);
        mEmailRightIv.setVisibility(View.GONE);
        mContactAddressIv.setVisibility(View.GONE);
        mQqRightIv.setVisibility(View.GONE);
        mWechatRightIv.setVisibility(View.GONE);
        mSkillRightIv.setVisibility(View.GONE);

        // Listeners were attached in initView and recruitRelative, but a non-clickable view does
        // not dispatch taps, so these rows stop opening the edit screens.
        mMobilePhoneRl.setClickable(false);
        mEmailRl.setClickable(false);
        mContactAddressRl.setClickable(false);
        mQqRl.setClickable(false);
        mWeChatRl.setClickable(false);
        mSkillParentLl.setClickable(false);

        // Every caller of this method therefore also triggers the switch and skills request.
        initCheckInfo();
    }

    /**
     * 处理组队招募详情的跳转
     */
    private void fromTeamRecruitDetail() {
        getUserId_2();  // 获取被邀请学生用户ID
        mRecruitLl.setVisibility(View.VISIBLE);

        // When the extra is missing, own becomes 0, which takes the read-only branch.
        if(!StringUtil.isEmpty(String.valueOf(getIntent().getIntExtra("own", 0)))) {
            own = getIntent().getIntExtra("own", 0);
            // own 为 1 时查询开关信息，否则隐藏找人开关和右侧图标
            if(own == 1) {
                // Own profile: the switch is queried with judgeValve=1 and the rows stay editable.
                mShowMatch = false;
                initCheckInfo();
            } else {
                mRecruiMatchRl.setVisibility(View.GONE);
                mBelowSkillsView.setVisibility(View.GONE);

                rightImgGone();
            }
        }
    }

    /**
     * 处理微职位报名页面进入的个人信息页面
     */
    private void fromSignUp() {
        // The sign-up source makes no switch request of its own; the onResume call still queries
        // it with mShowMatch true. The skill row, its title and the switch row are hidden.
        mRecruitLl.setVisibility(View.VISIBLE);
        mSkillParentLl.setVisibility(View.GONE);
        mRecruiMatchRl.setVisibility(View.GONE);
        mBelowSkillsView.setVisibility(View.GONE);
        mSkillTv.setVisibility(View.GONE);
        mBelowSkillsView.setVisibility(View.GONE);
    }

    /**
     * 个人中心跳转处理
     */
    private void fromMyFragment() {
        // The current tenant decides whether the recruit rows show up in the user's own profile.
        mRecruitLl.setVisibility(TenantManager.getInstance().getCurrentTenant()
                .showRecruitLayout() ? View.VISIBLE : View.GONE);
        mShowMatch = false;
        initCheckInfo();
    }

    /**
     * 其他来源跳转处理
     */
    private void fromOther() {
        // Leaves mRecruitLl at whatever visibility the layout declares.
        mBelowSkillsView.setVisibility(View.GONE);
        mShowMatch = false;
        initCheckInfo();
    }

    /**
     * 获取找人被邀请的 userId
     */
    private void getUserId_2() {
        // mUserId is overwritten only when the extra exists, so without it the field keeps its
        // previous value, null on first creation.
        if(getIntent().getStringExtra("inviteStudentId") != null) {
            mUserId = getIntent().getStringExtra("inviteStudentId");
        }
    }

    /**
     * 获取用户个人详情数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        User user = UserManager.getInstance().getCurrentUser();
        // With no signed-in user, no request is sent and no loading dialog appears.
        if(user != null) {
            // The two team sources show the invited student's details, and every other source
            // shows the current user. For example, a MYFRAGMENT entry sends user.getUserId().
            if(mSourceFlag == SourceTypeEnum.PARTNERSRECRUIT.getValue()
                    || mSourceFlag == SourceTypeEnum.TEAMRECRUITDETAIL.getValue()) {
                params.put("userId", mUserId);
            } else {
                params.put("userId", user.getUserId());
            }
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // The response reaches handleMessage with arg1 equal to Vars.USER_DETAIL_REQUREST,
            // parsed into UserDetailEntity.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_DETAIL_URI, "1.0", params, getActivityHandler(this), Vars.USER_DETAIL_REQUREST, UserDetailEntity.class);
        }
    }

    /**
     * 个人中心详情“找人”的开关需要接口
     */
    private void initCheckInfo() {
        // Called from several source branches and again from every onResume, so on first start it
        // runs at least once from onResume. The response fills the switch state and the skills
        // grid.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The studentId follows the same source rule as initData: the invited student for the two
        // team sources, the signed-in user otherwise.
        if(mSourceFlag == SourceTypeEnum.PARTNERSRECRUIT.getValue()
                || mSourceFlag == SourceTypeEnum.TEAMRECRUITDETAIL.getValue()) {
            params.put("studentId", mUserId);
        } else {
            params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        }
        if(!mShowMatch) {  // 不显示匹配时传 judgeValve=1
            params.put("judgeValve", "1");
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_USER_VIEW, "1.0", params, getActivityHandler(this), Vars.CAREER_USER_VIEW_REQUEST, ViewUserInfoEntity.class);
    }

    /**
     * 开关接口
     */
    private void changeSwitch(String flag) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The switch always changes the signed-in user's own setting, whichever profile is shown.
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        // onClick passes "1" to turn matching on and "2" to turn it off.
        params.put("valve", flag);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_USER_SWITCH, "1.0", params, getActivityHandler(this), Vars.CAREER_USER_SWITCH_REQUEST, CommonEntity.class);
    }

    /**
     * 邀请组队成员
     */
    private void logdMemberInviteToJoin() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The inviter is the current user. teamId and the invitee come from the intent extras read
        // in recruitRelative.
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("teamId", mTeamId);
        params.put("inviteStudentId", mInviteStudentId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_INVITEUSER, "1.0", params, getActivityHandler(this), Vars.CAREERTEAM_INVITEUSER_REQUEST, CommonEntity.class);
    }

    /**
     * 当界面再次可见时调用，再次刷新界面数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The detail is fetched again so that values saved in the edit screens show up when the
        // user comes back.
        initData();  //　重新获取个人详情数据
        // The source is re-read from the intent, and only these two sources re-query the switch
        // data here.
        mSourceFlag = getIntent().getIntExtra("fromWhere", 0);
        if(mSourceFlag == SourceTypeEnum.FROMRECRUITHOME.getValue() || mSourceFlag == SourceTypeEnum.MYFRAGMENT.getValue()) {
            initCheckInfo();
        }
    }

    /**
     * 操作结束回到界面后，刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows both onCreate and onRestart, so every source, including SIGNUP, queries
        // the switch and skills each time the screen resumes.
        initCheckInfo();  //　重新获取开关和技能数据
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class gets the click first, then this switch handles the ids it knows.
        super.onClick(v);
        // Only the three edit-row cases fill this intent, and it is started at the end. The other
        // cases start their own activity or send a request.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.contact_address_rl:
                intent = new Intent(this, NewPersonalInformationEditActivity.class);
                intent.putExtra("title", getString(R.string.contact_address_title));
                // When the detail has not loaded yet, the edit screen gets no "message" extra.
                if(mUserDetailEntity != null) {
                    intent.putExtra("message", mUserDetailEntity.getAddress());
                }
                // inputType tells NewPersonalInformationEditActivity which field it edits: 1
                // phone, 2 email, 3 address here, and 4 and 5 for the two recruit contact rows.
                intent.putExtra("inputType", 3);
                break;
            case R.id.user_head_iv:
                choosePicture();
                break;
            case R.id.email_rl:
                intent = new Intent(this, NewPersonalInformationEditActivity.class);
                intent.putExtra("title", getString(R.string.email_title));
                if(mUserDetailEntity != null) {
                    intent.putExtra("message", mUserDetailEntity.getEmail());
                }
                intent.putExtra("inputType", 2);
                break;
            case R.id.mobile_phone_rl:
                intent = new Intent(this, NewPersonalInformationEditActivity.class);
                intent.putExtra("title", getString(R.string.mobile_phone_title));
                if(mUserDetailEntity != null) {
                    intent.putExtra("message", mUserDetailEntity.getMobile());
                }
                intent.putExtra("inputType", 1);
                break;
            case R.id.my_skill_parent_ll:
                Intent skillsIntent = new Intent(this, SkillsUpdateActivity.class);
                // The list is cast because putExtra needs a Serializable. The list object returned
                // by the view entity must therefore implement it at runtime.
                skillsIntent.putExtra("mSkills", (Serializable) mSkills);
                skillsIntent.putExtra("skillFromWhere", (Serializable)"fromNewPersonInfo");
                startActivity(skillsIntent);
                break;

            // 推荐找人功能
            case R.id.recruit_matching_iv:  //　开关
                // The switch flips before the request is sent. switchFlag records the new state so
                // that changeSwitchStateRequest can undo the flip on error. Example: selected
                // true, tap, now false, switchFlag false, "2" sent; on error it is set back to
                // !false, which is true.
                mRecruitMatchingIv.setSelected(!mRecruitMatchingIv.isSelected());
                if (mRecruitMatchingIv.isSelected()) {
                    changeSwitch(String.valueOf(1));  // 传 1 打开开关，传 2 关闭开关
                    switchFlag = true;

                } else {
                    switchFlag = false;
                    changeSwitch(String.valueOf(2));
                }
                break;
            case R.id.new_info_qq_rl:  // QQ
                mTitle = getString(R.string.qq_title);
                // An empty string goes to the edit screen when the detail is missing or the field
                // is blank.
                if(mUserDetailEntity != null && !TextUtils.isEmpty(mUserDetailEntity.getQq())) {
                    mMessage = mUserDetailEntity.getQq();
                } else {
                    mMessage = "";
                }
                mType = 4;
                // recruitIntent builds and starts its own intent, so the local intent stays null
                // and the startActivity at the end is skipped for this case.
                recruitIntent(intent, mTitle, mMessage, mType);
                break;

            case R.id.new_info_wechat_rl:  // wechat
                mTitle = getString(R.string.wechat_title);
                if(mUserDetailEntity != null && !TextUtils.isEmpty(mUserDetailEntity.getWechat())) {
                    mMessage = mUserDetailEntity.getWechat();
                } else {
                    mMessage = "";
                }
                mType = 5;
                recruitIntent(intent, mTitle, mMessage, mType);
                break;

            case R.id.new_person_info_invite_to_join_btn:
                logdMemberInviteToJoin();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * 组队招募页面QQ、微信跳转方法
     * @param intent
     * @param title  ：标题
     * @param message  ： 消息内容
     * @param inputType  ：输入框类型
     */
    private void recruitIntent(Intent intent, String title, String message, int inputType) {
        // The parameter is replaced by a new intent, so the caller's intent variable is left
        // unchanged.
        intent = new Intent(this, NewPersonalInformationEditActivity.class);
        intent.putExtra("title", title);
        // The message is attached only after the detail has loaded. Callers already pass "" when
        // there is nothing to show.
        if(mUserDetailEntity != null) {
            intent.putExtra("message", message);
        }
        intent.putExtra("inputType", inputType);
        startActivity(intent);
    }

    /**
     * 接⼝请求
     * @param msg
     * @param activity
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed for any response. The detail and view requests can be in flight
        // together, so the first reply closes it.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code passed as the fifth argument of sendAsyncPostRequest. Each
        // code here must stay equal to the one used by its sender: Vars.USER_DETAIL_REQUREST user detail, Vars.CAREER_USER_VIEW_REQUEST
        // switch and skills view, Vars.CAREER_USER_SWITCH_REQUEST switch change, Vars.CAREERTEAM_INVITEUSER_REQUEST invite.
        switch(msg.arg1) {
            case Vars.USER_DETAIL_REQUREST:  // 《个人中心信息接口》
                userDetailHandle(msg);
                break;

            case Vars.CAREER_USER_VIEW_REQUEST:
                userInfoViewRequest(msg);
                break;

            case Vars.CAREER_USER_SWITCH_REQUEST:
                changeSwitchStateRequest(msg);
                break;

            case Vars.CAREERTEAM_INVITEUSER_REQUEST:
                inviteuserRequest(msg);
                break;
        }
    }

    /**
     * 处理《用户个人详情接口》数据
     * @param msg
     */
    private void userDetailHandle(Message msg) {
        // A non-zero arg2 means the request failed, and obj then holds the error text instead of
        // an entity. It is shown with the application context.
        if(msg.arg2 != 0) {
            String errorMsg = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // If the cast or a later setter throws, the catch below prints it and the
                // remaining views keep their previous text.
                mUserDetailEntity = (UserDetailEntity) msg.obj;
                if (mUserDetailEntity == null) {
                    return;
                }

                mUserNameTv.setText(mUserDetailEntity.getRealName());  // 姓名
                // A null or empty URL shows the default avatar. Picasso falls back to the same image if
                // loading fails.
                if(StringUtil.isEmpty(mUserDetailEntity.getImageUrl())) {
                    mUserHeadIv.setImageResource(R.mipmap.default_avatar_blue);
                } else {
                    Picasso.with(this).load(mUserDetailEntity.getImageUrl()).error(R.mipmap.default_avatar_blue).into(mUserHeadIv);  // 头像
                }
                mSnoTv.setText(mUserDetailEntity.getSno());  // 学工号
                mDepartmentTv.setText(mUserDetailEntity.getOrgName());  // 系部
                mGradeTv.setText(mUserDetailEntity.getBatchName());  // 年级
                mLevelTv.setText(mUserDetailEntity.getLevelName());  // 学制
                mSpecialtyNameTv.setText(mUserDetailEntity.getSpecialtyName());  // 专业

                mMobilePhoneTv.setText(mUserDetailEntity.getMobile());
                mEmailTv.setText(mUserDetailEntity.getEmail());
                mContactAddressTv.setText(mUserDetailEntity.getAddress());  // 联系地址


                // Recruit
                if(mSourceFlag == SourceTypeEnum.FROMRECRUITHOME.getValue()
                        || mSourceFlag == SourceTypeEnum.PARTNERSRECRUIT.getValue()
                        || mSourceFlag == SourceTypeEnum.SIGNUP.getValue()
                        || mSourceFlag == SourceTypeEnum.TEAMRECRUITDETAIL.getValue()
                        || mSourceFlag == SourceTypeEnum.MYFRAGMENT.getValue()) {
                    if(!TextUtils.isEmpty(mUserDetailEntity.getQq())) {
                        mQqTv.setText(mUserDetailEntity.getQq());  // QQ
                    } else {
                        mQqTv.setText("");
                    }

                    if(!TextUtils.isEmpty(mUserDetailEntity.getWechat())) {
                        mWeChatTv.setText(mUserDetailEntity.getWechat());  // 微信
                    } else {
                        mWeChatTv.setText("");
                    }

                    // The address was already set above. This repeats it with an explicit empty
                    // string when the address is blank.
                    if(!TextUtils.isEmpty(mUserDetailEntity.getAddress())) {
                        mContactAddressTv.setText(mUserDetailEntity.getAddress());  // 联系地址
                    } else {
                        mContactAddressTv.setText("");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 个人详情页面数据初始化接口
     * @param msg
     */
    private void userInfoViewRequest(Message msg) {
        // The same error convention as the detail request: non-zero arg2, obj is the message.
        if(msg.arg2 != 0) {
            String errorMsg = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                ViewUserInfoEntity viewUserInfoEntity = (ViewUserInfoEntity) msg.obj;
                if (viewUserInfoEntity == null) {
                    return;
                }

                if(StringUtil.isNotEmpty(String.valueOf(viewUserInfoEntity.getValve()))) {
                    // Example: a valve equal to BooleanEnum.True selects the switch and one equal
                    // to False clears it. Any other value hides the whole switch row and the line
                    // below it.
                    if(viewUserInfoEntity.getValve() == BooleanEnum.True.getValue()) {
                        mRecruitMatchingIv.setSelected(true);
                    } else if(viewUserInfoEntity.getValve() == BooleanEnum.False.getValue()){
                        mRecruitMatchingIv.setSelected(false);
                    } else {  // 其他值时隐藏开关
                        mRecruiMatchRl.setVisibility(View.GONE);
                        mBelowSkillsView.setVisibility(View.GONE);
                    }
                }

                // An empty or missing skill list returns early. A refresh with no skills therefore
                // leaves the previous mSkills and grid on screen.
                if(viewUserInfoEntity.getSkills() == null || viewUserInfoEntity.getSkills().isEmpty()) {
                    return;
                }

                mSkills = viewUserInfoEntity.getSkills();

                // A three-column grid. Each response installs a new layout manager and adapter,
                // replacing the old ones.
                mSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
                mSkillsAdapter = new SelectedSkillAdapter(this, viewUserInfoEntity.getSkills());
                mSkillsRv.setAdapter(mSkillsAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开关点击事件
     * @param msg
     */
    private void changeSwitchStateRequest(Message msg) {
        if(msg.arg2 != 0) {
            // On error the switch returns to the state it had before the tap, the opposite of the
            // value stored in switchFlag by onClick.
            mRecruitMatchingIv.setSelected(!switchFlag);
            String errorMsg = (String)msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                CommonEntity commonEntity = (CommonEntity) msg.obj;
                // The success text follows the direction of the tap: on for true, off for false.
                if(switchFlag) {
                    Toast.makeText(WisdomApplication.getInstance(), "开启匹配", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WisdomApplication.getInstance(), "关闭匹配", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 邀请学员接口
     * @param msg
     */
    private void inviteuserRequest(Message msg) {
        // Invite failures are shown with the activity context, unlike the other handlers.
        if(msg.arg2 != 0) {
            String errorMsg = (String)msg.obj;
            Toast.makeText(NewPersonalInformationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                Toast.makeText(NewPersonalInformationActivity.this, "邀请学员成功", Toast.LENGTH_SHORT).show();
                // On success the team recruit screen opens for the same teamId, and this screen
                // finishes so that Back does not return to it.
                Intent intent = new Intent(NewPersonalInformationActivity.this, PartnersRecruitActivity.class);
                intent.putExtra("teamId", mTeamId);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 选择头像
     */
    private void choosePicture() {
        // An anonymous dialog subclass supplies the two choices. Each choice dismisses the dialog
        // before launching its activity.
        ModifyAvatarDialog dialog = new ModifyAvatarDialog(NewPersonalInformationActivity.this) {

            @Override
            public void doGoToImg() {
                dismiss();
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
            }

            @Override
            public void doGoToPhone() {
                dismiss();

                String sdStatus = Environment.getExternalStorageState();
                // Without mounted external storage the dialog closes and nothing is launched, with
                // no message to the user.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    return;
                }
                try {
                    // 用于保存调用相机拍照后所生成的文件
                    localTempImageFileName = "";
                    // The name is the current time in milliseconds, so a time of 1000 gives
                    // "1000.png". It is kept in the static field because the camera result intent
                    // is not used to locate the file.
                    localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                    File filePath = FILE_PIC_SCREENSHOT;
                    if (!filePath.exists()) {
                        // mkdirs creates every missing parent folder, and its return value is not
                        // checked.
                        filePath.mkdirs();
                    }

                    // 跳转到调用系统相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(filePath, localTempImageFileName);
                    Uri pictureUri;
                    // 检查是否大于等于7.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果在Android7.0以上,使用FileProvider获取Uri
                        pictureUri = FileProvider.getUriForFile(NewPersonalInformationActivity.this, NewPersonalInformationActivity.this.getApplicationInfo().packageName + ".fileprovider", file);
                    } else {
                        pictureUri = Uri.fromFile(file);
                    }
                    //设置系统相机拍摄照片完成后图片文件的存放地方
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                    intent.putExtra("orientation", 0);
                    startActivityForResult(intent, FLAG_CHOOSE_PHONE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(NewPersonalInformationActivity.this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
                }

            }
        };

        AlignmentSpan.Standard alignCenter = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);  // 居中显示的对象
        // The second argument true makes 25 a size in dip. Both spans cover the whole title text.
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(25, true); // 字体大小
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = getString(R.string.gl_choose_title);
        builder.append(text);
        builder.setSpan(alignCenter, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(textSizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog.setTitle(builder);
        dialog.show();
    }

    /**
     * 相册选择、拍照、裁剪返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A Uri with an authority is resolved through the content resolver to a file path
                // in the DATA column. A Uri without one has its path passed to the crop screen
                // directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor or a missing DATA column closes the cursor and shows a
                    // not-found toast.
                    if (!cursor.moveToFirst() || index < 0) {
                        cursor.close();
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = cursor.getString(index);
                    cursor.close();
                    //跳转图片剪切界面
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);

                } else {
                    //跳转图片剪切界面
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
            // The path is rebuilt from the static name set in doGoToPhone. That name was restored
            // in onCreate if the activity was recreated while the camera ran.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            // 跳转到裁切页面
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            if (data != null) {
                // CropImageActivity returns the cropped file's path in the "path" extra.
                String path = data.getStringExtra("path");
                // 设置用户界面头像
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                mUserHeadIv.setImageBitmap(bitmap);
            }
        }
    }
}
