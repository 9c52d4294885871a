/*
 * Shows one second-classroom activity task to a student: a collapsing header with the task's
 * state, four tab pages, and the actions for signing up, cancelling, evaluating and sharing.
 * onCreate reads the task and activity ids and the header values from the Intent and binds every
 * view. onResume sends the combined detail request and the introduction request. Each network call
 * posts its reply to the one handler, which routes on msg.arg1 to a load or result method; a
 * nonzero msg.arg2 means msg.obj is an error String. The combined reply fills the int state fields
 * (sign-up state, team flag, team role, limits) that onClick reads later, so each tap acts on the
 * last loaded state. Sign-up runs loadRoleType, then the role dialog, then a personal or team
 * check, and ends either on another screen or in submitPersonalSignUp, whose result calls initData
 * again.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivitySiteTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ApplyRangeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NeedAuditEnum;
import net.ralrivel.project.wisdom.dictionary.SignUpStateEnum;
import net.ralrivel.project.wisdom.dictionary.SignUpTypeEnum;
import net.ralrivel.project.wisdom.dictionary.TransformedEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamAuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamRoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.WorksEditEnum;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveDetailsEntity;
import net.ralrivel.project.wisdom.entity.ActiveMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveSceneAllEntity;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;
import net.ralrivel.project.wisdom.entity.ActivityScopeEntity;
import net.ralrivel.project.wisdom.entity.ActivityScopeResultEntity;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;
import net.ralrivel.project.wisdom.entity.AnnouncementEntity;
import net.ralrivel.project.wisdom.entity.ExtraActivityTutorTeacherResultEntity;
import net.ralrivel.project.wisdom.entity.PlaceEntity;
import net.ralrivel.project.wisdom.entity.RelatedActivityEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.entity.TaskInfoCombinationEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShortVideoActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.common.adapter.TabPagerAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.CancelSignUpDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.SignUpChooseRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.memberauditstate.MemberAuditStateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup.PersonalReasonWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.StudentSignActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailAnnouncementListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailOrgListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlaceListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlanListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailRelatedActivityListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailRewardListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailSignUpRangeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailSiteListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailUndertakerListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate.StudentEvaluateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.StudentReserveScreenActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager.TeamManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist.TeamSignUpActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.RoundTransform;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Acts as the click listener for every tappable header and bottom view, and as the app bar offset
 * listener that shows the toolbar title only when the header is fully collapsed.
 */
public class StudentActivityDetailActivity extends SubFragmentActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {


    /**
     * Holds this activity so anonymous listeners and the handler can pass it as the Context for
     * toasts and intents without writing the qualified outer this.
     */
    private StudentActivityDetailActivity mInstance;

    // 任务id
    private String mTaskId;

    // 任务活动ID
    private String mActivityId;

    // 组织方式
    private int mOrganizeMode;

    // 图片
    private String mHeaderImageUrl;

    // 标题名称
    private String mTaskName;

    // 头部
    private RelativeLayout mHeaderRl;
    /**
     * Filled once in initView from mHeaderImageUrl, with the default activity image as Glide's
     * placeholder until the load finishes.
     */
    private ImageView mHeaderIv;

    // 标题
    private TextView mTitleTv;

    // 小标题
    private TextView mActivityNameTv;

    // 活动时间
    private TextView mActivityTimeTv;

    // 开始时间
    private String mStartTime;

    // 结束时间
    private String mEndTime;

    // 是否跨天
    // 跨天：1
    private int mIsInterDay;

    // 活动时间
    private String mPlaceStartTime;
    /**
     * Only the hour and minute of these two times are shown, through DateUtils.getHMByHourString
     * in getActivityTime, and only when the activity is not inter-day.
     */
    private String mPlaceEndTime;

    // 返回
    private ImageButton mBackBtn;

    // 分享
    private ImageButton mShareBtn;

    // 更多
    private ImageButton mMenuBtn;

    /**
     * Registered as an offset source in onResume and released in onPause; its offset decides
     * whether mTitleTv is visible.
     */
    private AppBarLayout mAppBar;
    /**
     * Set up from mContentVp in loadData, so its tab titles are the keys of the tab map built
     * there.
     */
    private TabLayout mTabLayout;
    /**
     * Its adapter is created once, on the first successful combined reply; later replies refresh
     * the same adapter instead of replacing it.
     */
    private ViewPager mContentVp;

    // 任务是否结束标识
    private int mIsTaskFinish;

    // 头部未结束
    private RelativeLayout mUnFinishHeaderRl;

    // 限制报名人数
    private TextView mSignUpNumTv;
    // 限制战队人数
    private TextView mSignUpTeamNumTv;

    // 是否限制报名人数
    private int mIsPersonalRestriction;
    // 个人报名通过人数
    private int mPersonalPassNumTotal;
    // 限制的最大的报名人数
    private int mPersonalMaxNumTotal;

    // 是否限制战队人数
    private int mIsTeamRestriction;
    // 战队报名通过数
    private int mTeamPassNumTotal;
    // 限制的最大的战队数
    private int mTeamMaxNumTotal;

    // 是否需要提交报名理由
    private int mIsNeedReason;
    // 是否需要提交作品
    private int mIsSubmitWork;

    // 任务下报名角色是否在限制范围内
    private int mIsSpecifyScope;

    // 任务活动报名状态
    private int mSignupState;

    // 是不是报名组队
    private int mIsTeam = 2;
    // 报名角色类型
    private int mUserTeamRoleType;
    // 战队ID
    private String mTeamId;
    /**
     * Copied from the combined reply and passed on as "roleId" to the team screens and the invite
     * screen, and as "activityRoleId" to MyRegisterActivity.
     */
    private String mRoleId;

    // 组队审核状态
    private int mTeamAuditState;

    // 头部完成
    private RelativeLayout mFinishHeaderRl;

    /**
     * Shows every organizer name from the combined reply, joined by two spaces in
     * getActivityOrganizer.
     */
    private TextView mActivityOrganizerTv;
    /**
     * Shows every tutor teacher name, joined the same way by getActivityTutorTeachers.
     */
    private TextView mActivityTeacherTv;

    // 证书信息
    private String mCertificateUrl;
    /**
     * Visible only when the finished task is scored and has a certificate level name; tapping it
     * previews mCertificateUrl as a one-image gallery.
     */
    private TextView mRewardTv;

    // 活动得分
    private TextView mScoreTipTv;
    /**
     * Holds the score when the finished task is scored, otherwise the roll-call counts and whether
     * the student has evaluated.
     */
    private TextView mScoreDetailTv;

    // 报名角色类型
    private RoleTypeEntity mCurrentRoleTypeData;

    // 底部
    private LinearLayout mBottomLl;
    /**
     * Its text is reset to the normal sign-up label on each unfinished-state refresh and switched
     * to the sign-up-again label only for a failed personal sign-up.
     */
    private Button mSignUpBtn;

    // 已注册
    private LinearLayout mBtnsLl;
    /**
     * Opens StudentSignActivity with the task and activity ids.
     */
    private Button mSignBtn;
    /**
     * Hidden together with mLine2 whenever mOrganizeMode equals BooleanEnum.True.
     */
    private Button mReserveBtn;
    /**
     * Opens StudentEvaluateActivity directly when the student has already graded, otherwise after
     * the server check in checkEvaluateValid.
     */
    private Button mEvaluateBtn;
    /**
     * Divider that follows the visibility of mReserveBtn so no stray line remains when the reserve
     * button is hidden.
     */
    private View mLine2;

    // 组队状态
    private RelativeLayout mTeamStateRl;
    /**
     * Background image of the team state row; set to the same default resource in every state that
     * shows the row with a team image.
     */
    private ImageView mTeamStateBgIv;
    /**
     * Team icon, loaded with Glide and rounded by RoundTransform; the team placeholder shows until
     * the load finishes.
     */
    private ImageView mTeamStateIv;
    /**
     * Team state text; its colour changes between a pending, a neutral and a failed colour
     * depending on the branch in loadData.
     */
    private TextView mTeamStateTv;

    // 个人状态
    private RelativeLayout mPersonalStateRl;
    /**
     * Background of the personal state row, shown only while a personal sign-up waits for audit.
     */
    private ImageView mPersonalStateBgIv;
    /**
     * Personal state text, set to the pending-audit message in that same state.
     */
    private TextView mPersonalStateTv;

    // 邀请提示
    private RelativeLayout mInviteAuditRl;
    /**
     * Shows the invitation count when invitationNum is above zero and opens TeamInviteActivity
     * when tapped.
     */
    private TextView mInviteMsgTv;

    // 审核失败
    private LinearLayout mAuditMsgLl;
    /**
     * Icon beside the audit message; for a failed personal sign-up its resource depends on whether
     * the role needs a reason or works.
     */
    private ImageView mAuditMsgIv;
    /**
     * Audit result message: rejected by team leader, system timeout, or personal sign-up not
     * passed.
     */
    private TextView mAuditMsgTv;

    // 报名成功
    private ImageView mSignUpSuccessIv;

    // 是否已注册
    private ImageView mIsRegisteredIv;

    // 任务活动名称
    private TextView mActivityNameFinishTv;

    //------------------------------------------------------------------
    // 简介标签
    private ViewGroup mIntroductionViewGroup;
    /**
     * Scrolled to the top after each introduction load unless an attachment jump is pending, in
     * which case scrollToPlan moves it to the plan grid.
     */
    private NestedScrollView mIntroductionSv;

    // 场景标签
    private ViewGroup mSiteViewGroup;
    /**
     * Scrolled back to the top after each successful site load.
     */
    private NestedScrollView mSiteSv;
    /**
     * Holds both image grids and is swapped with mSiteNoDataLl when the site list is empty.
     */
    private LinearLayout mSiteLl;
    /**
     * Visible only if at least one current-type scene item has images.
     */
    private LinearLayout mCurrentSiteLl;
    private GridViewForScrollView mCurrentSiteGv;
    /**
     * Hidden after every site load, whatever the reply holds.
     */
    private LinearLayout mPastSiteLl;
    private GridViewForScrollView mPastSiteGv;
    /**
     * Shown instead of mSiteLl when the site reply is null or empty.
     */
    private LinearLayout mSiteNoDataLl;

    // 公告标签
    private ViewGroup mAnnouncementViewGroup;
    /**
     * Hidden and replaced by mAnnouncementNoDataLl when the reply or its page data is empty.
     */
    private RecyclerView mAnnouncementRv;
    private LinearLayout mAnnouncementNoDataLl;
    /**
     * Page index of the announcement tab, set in loadData when that tab is added; tabChange
     * compares the selected page with it to decide whether to load announcements.
     */
    private int mAnnouncementTabIndex;

    // 相关活动标签
    private ViewGroup mRelatedActivityViewGroup;
    private RecyclerView mRelatedActivityRv;
    private LinearLayout mRelatedActivityNoDataLl;
    /**
     * Compared with the selected page in tabChange to decide whether to load related activities.
     */
    private int mRelatedActivitiesTabIndex;

    // 简介tab页控件
    private TextView mSignUpTimeTv;
    /**
     * Each row is one readable sign-up range, either a single range name or one line per scope
     * built by getApplyRangeData.
     */
    private RecyclerView mSignUpRangeRv;
    private TextView mLargeTopicTv;
    private TextView mCategoryTv;
    private TextView mActivityFormTv;
    private TextView mOrganizationFormTv;
    /**
     * Shows the role score rule description sent by the task details request.
     */
    private TextView mActivityScoreTv;
    private TextView mOrganizerTv;
    /**
     * One row per undertaker string; the adapter is set only when the list is non-empty.
     */
    private RecyclerView mUndertakerRv;
    /**
     * One row per place of the activity, from the details place list.
     */
    private RecyclerView mTimePlaceRv;
    /**
     * Shows the label of NeedAuditEnum.True or NeedAuditEnum.False; any value other than True
     * shows the False label.
     */
    private TextView mAuditTv;
    /**
     * One row per role, built from the details member list into ActiveMemberEntity objects.
     */
    private RecyclerView mMemberRv;
    private TextView mIntroductionContentTv;
    /**
     * Looked up but not filled anywhere in this activity.
     */
    private GridViewForScrollView mInterestGv;
    private RecyclerView mRewardRv;
    /**
     * Container of the attachment grid; the header attachment row scrolls the introduction tab to
     * this grid.
     */
    private LinearLayout mPlanLl;
    /**
     * Attachment grid; a tap opens the image gallery for image files or the file preview for any
     * other type.
     */
    private GridViewForScrollView mPlanGv;
    private TextView mTaskNameTv;
    private TextView mTaskCodeTv;
    /**
     * Student guidance scope list; the adapter is set only when the list has entries.
     */
    private RecyclerView mStudentOrgRv;
    /**
     * Teacher guidance scope list, filled the same way as the student one.
     */
    private RecyclerView mTeacherOrgRv;

    // 报名身份类型弹框
    private SignUpChooseRoleTypeDialog mSignUpChooseRoleTypeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first, before any view is looked up or any field is set.
        super.onCreate(savedInstanceState);
        mInstance = this;
        // The first argument is passed to the base class's setContentView variant, which the
        // layout lookups below rely on having run.
        setContentView(true, R.layout.activity_student_activity_detail);
        // Hides six base-class controls so only this screen's own header and buttons show.
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        // Every extra below is read once here; the Strings are null and the ints 0 when the caller
        // leaves them out.
        Intent data = getIntent();
        mActivityId = data.getStringExtra("activityId");
        mTaskId = data.getStringExtra("taskId");
        // Compared with BooleanEnum.True to hide the reserve button and its divider.
        mOrganizeMode = data.getIntExtra("organizeMode", 0);
        mHeaderImageUrl = data.getStringExtra("imageUrl");
        mTaskName = data.getStringExtra("taskName");
        mStartTime = data.getStringExtra("startTime");
        mEndTime = data.getStringExtra("endTime");
        // Compared with 1 in getActivityTime to choose the inter-day time format.
        mIsInterDay = data.getIntExtra("isInterDay", 0);
        mPlaceStartTime = data.getStringExtra("placeStartTime");
        mPlaceEndTime = data.getStringExtra("placeEndTime");

        // Must run before the four tab init methods because it inflates the tab ViewGroups they
        // search; calling them first would throw a NullPointerException.
        initView();

        initIntroductionTabView();
        initSiteTabView();
        initAnnouncementTabView();
        initRelatedActivityTabView();
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Looks up each header and bottom view on the activity layout and registers this activity
        // as their click listener.
        mHeaderRl = (RelativeLayout) findViewById(R.id.student_activity_detail_header_rl);
        mHeaderIv = (ImageView) findViewById(R.id.student_activity_detail_header_iv);
        mBackBtn = (ImageButton) findViewById(R.id.student_activity_detail_back_btn);
        mBackBtn.setOnClickListener(this);
        mShareBtn = (ImageButton) findViewById(R.id.student_activity_detail_share_btn);
        mShareBtn.setOnClickListener(this);
        mMenuBtn = (ImageButton) findViewById(R.id.student_activity_detail_menu_btn);
        mMenuBtn.setOnClickListener(this);

        mTitleTv = (TextView) findViewById(R.id.student_activity_detail_active_title);
        mAppBar = (AppBarLayout) findViewById(R.id.student_activity_detail_app_bar);
        mTabLayout = (TabLayout) findViewById(R.id.student_activity_detail_tl);
        // Fixed mode spreads the tabs over the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mContentVp = (ViewPager) findViewById(R.id.student_activity_detail_vp);

        // 头部未结束
        mUnFinishHeaderRl = (RelativeLayout) findViewById(R.id.student_activity_detail_un_finish_header_rl);
        mActivityNameTv = (TextView) findViewById(R.id.student_activity_detail_activity_name_tv);
        mActivityTimeTv = (TextView) findViewById(R.id.student_activity_detail_activity_time_tv);
        mIsRegisteredIv = (ImageView) findViewById(R.id.student_activity_detail_activity_is_registered_iv);
        // Assigns mActivityTimeTv a second time with the same id, so the view it holds is
        // unchanged.
        mActivityTimeTv = (TextView) findViewById(R.id.student_activity_detail_activity_time_tv);
        mActivityOrganizerTv = (TextView) findViewById(R.id.student_activity_detail_activity_organizer_tv);
        mActivityTeacherTv = (TextView) findViewById(R.id.student_activity_detail_activity_teacher_tv);
        mSignUpNumTv = (TextView) findViewById(R.id.student_activity_detail_activity_sign_up_num_tv);
        mSignUpTeamNumTv = (TextView) findViewById(R.id.student_activity_detail_activity_sign_up_team_num_tv);
        // The attachment row and its count text are declared further down the class, next to the
        // tab index fields.
        mAttachmentRl = (RelativeLayout) findViewById(R.id.student_activity_detail_attachment_rl);
        mAttachmentRl.setOnClickListener(this);
        mAttachmentNumTv = (TextView) findViewById(R.id.student_activity_detail_attachment_num_tv);

        // 头部已结束
        mFinishHeaderRl = (RelativeLayout) findViewById(R.id.student_activity_detail_finish_header_rl);
        mActivityNameFinishTv = (TextView) findViewById(R.id.student_activity_detail_activity_name_finish_tv);
        mScoreTipTv = (TextView) findViewById(R.id.student_activity_detail_activity_score_tip_tv);
        mScoreDetailTv = (TextView) findViewById(R.id.student_activity_detail_activity_score_detail_tv);
        mRewardTv = (TextView) findViewById(R.id.student_activity_detail_activity_reward_tv);
        mRewardTv.setOnClickListener(this);

        mBottomLl = (LinearLayout) findViewById(R.id.student_activity_detail_bottom_ll);
        mSignUpBtn = (Button) findViewById(R.id.student_activity_detail_sign_up_btn);
        mBtnsLl = (LinearLayout) findViewById(R.id.student_activity_detail_btns_ll);
        mSignBtn = (Button) findViewById(R.id.student_activity_detail_sign_btn);
        mReserveBtn = (Button) findViewById(R.id.student_activity_detail_reserve_btn);
        mEvaluateBtn = (Button) findViewById(R.id.student_activity_detail_evaluate_btn);
        mLine2 = findViewById(R.id.student_activity_detail_line2);

        mTeamStateRl = (RelativeLayout) findViewById(R.id.student_activity_detail_team_state_rl);
        mTeamStateBgIv = (ImageView) findViewById(R.id.student_activity_detail_team_state_bg_iv);
        mTeamStateIv = (ImageView) findViewById(R.id.student_activity_detail_team_state_iv);
        mTeamStateTv = (TextView) findViewById(R.id.student_activity_detail_team_state_tv);

        mPersonalStateRl = (RelativeLayout) findViewById(R.id.student_activity_detail_personal_state_rl);
        mPersonalStateBgIv = (ImageView) findViewById(R.id.student_activity_detail_personal_state_bg_iv);
        mPersonalStateTv = (TextView) findViewById(R.id.student_activity_detail_personal_state_tv);

        mInviteAuditRl = (RelativeLayout) findViewById(R.id.student_activity_detail_invite_audit_rl);
        mInviteMsgTv = (TextView) findViewById(R.id.student_activity_detail_invite_msg_tv);
        mAuditMsgLl = (LinearLayout) findViewById(R.id.student_activity_detail_audit_msg_ll);
        mAuditMsgIv = (ImageView) findViewById(R.id.student_activity_detail_audit_msg_iv);
        mAuditMsgTv = (TextView) findViewById(R.id.student_activity_detail_audit_msg_tv);

        mSignUpSuccessIv = (ImageView) findViewById(R.id.student_activity_detail_sign_up_success_iv);

        // The count texts get the listener here, but loadData turns them unclickable in every
        // unfinished state except the passed one.
        mSignUpNumTv.setOnClickListener(this);
        mSignUpTeamNumTv.setOnClickListener(this);
        mSignUpBtn.setOnClickListener(this);
        mSignBtn.setOnClickListener(this);
        mReserveBtn.setOnClickListener(this);
        mEvaluateBtn.setOnClickListener(this);
        mTeamStateRl.setOnClickListener(this);
        mPersonalStateRl.setOnClickListener(this);
        mInviteMsgTv.setOnClickListener(this);
        mAuditMsgLl.setOnClickListener(this);
        mSignUpSuccessIv.setOnClickListener(this);

        // Tab pages are inflated with no parent so they stay detached until TabPagerAdapter places
        // them in the ViewPager.
        LayoutInflater inflater = getLayoutInflater();
        mIntroductionViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_introduction_tab, null);
        mSiteViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_site_tab, null);
        mAnnouncementViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_announcement_tab, null);
        mRelatedActivityViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_related_activities_tab, null);

        // The header image URL comes from the Intent, so it shows before any network reply
        // arrives.
        Glide.with(this)
                .load(mHeaderImageUrl)
                .placeholder(R.mipmap.activity_list_default)
                .into(mHeaderIv);
    }

    /**
     * 初始化简介tab布局
     */
    private void initIntroductionTabView() {

        // Every lookup here searches the detached introduction page, not the activity layout,
        // because these ids live in that page's layout.
        mIntroductionSv = (NestedScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sv);

        // 活动发布信息模块
        mSignUpTimeTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sign_up_time_tv);
        mSignUpRangeRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sign_up_range_rv);
        // Each embedded list uses a vertical LinearLayoutManager and has nested scrolling off, so
        // it moves with the outer NestedScrollView rather than scrolling on its own.
        mSignUpRangeRv.setLayoutManager(new LinearLayoutManager(this));
        mSignUpRangeRv.setHasFixedSize(true);
        mSignUpRangeRv.setNestedScrollingEnabled(false);
        mLargeTopicTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_large_topic_tv);
        mCategoryTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_category_tv);
        mActivityFormTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_activity_form_tv);
        mOrganizationFormTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_organization_form_tv);
        mActivityScoreTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_activity_score_tv);
        mOrganizerTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_organizer_tv);
        // The undertaker, place and member lists below use the same three settings for the same
        // reason.
        mUndertakerRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_undertaker_rv);
        mUndertakerRv.setLayoutManager(new LinearLayoutManager(this));
        mUndertakerRv.setHasFixedSize(true);
        mUndertakerRv.setNestedScrollingEnabled(false);
        mTimePlaceRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_time_place_rv);
        mTimePlaceRv.setLayoutManager(new LinearLayoutManager(this));
        mTimePlaceRv.setHasFixedSize(true);
        mTimePlaceRv.setNestedScrollingEnabled(false);
        mAuditTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_audit_tv);
        mMemberRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_member_rv);
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mMemberRv.setHasFixedSize(true);
        mMemberRv.setNestedScrollingEnabled(false);

        // 活动简介模块
        mIntroductionContentTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_introduction_content_tv);
        // GridViewForScrollView is a library widget used here for grids that sit inside the scroll
        // view.
        mInterestGv = (GridViewForScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_introduction_interest_gv);
        mRewardRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_reward_rv);
        mRewardRv.setLayoutManager(new LinearLayoutManager(this));
        mRewardRv.setHasFixedSize(true);
        mRewardRv.setNestedScrollingEnabled(false);
        mPlanLl = (LinearLayout) mIntroductionViewGroup.findViewById(R.id.introduction_tab_plan_ll);
        mPlanGv = (GridViewForScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_plan_gv);

        // 组织机构模块
        mTaskNameTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_name_tv);
        mTaskCodeTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_code_tv);
        // Both org lists reuse StudentActivityDetailOrgListAdapter, each fed its own scope list.
        mStudentOrgRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_student_org_rv);
        mStudentOrgRv.setLayoutManager(new LinearLayoutManager(this));
        mStudentOrgRv.setHasFixedSize(true);
        mStudentOrgRv.setNestedScrollingEnabled(false);
        mTeacherOrgRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_teacher_org_rv);
        mTeacherOrgRv.setLayoutManager(new LinearLayoutManager(this));
        mTeacherOrgRv.setHasFixedSize(true);
        mTeacherOrgRv.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化场景tab布局
     */
    private void initSiteTabView() {

        // Lookups run against the detached site page inflated in initView.
        mSiteSv = (NestedScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_site_sv);
        mSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_site_ll);
        mCurrentSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_current_site_ll);
        mPastSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_past_site_ll);
        mCurrentSiteGv = (GridViewForScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_current_site_gv);
        mPastSiteGv = (GridViewForScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_past_site_gv);
        mSiteNoDataLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_no_data_ll);
    }

    /**
     * 初始化公告tab布局
     */
    private void initAnnouncementTabView() {

        // The announcement list is the page's own content, with nested scrolling off like the
        // introduction lists.
        mAnnouncementRv = (RecyclerView) mAnnouncementViewGroup.findViewById(R.id.student_activity_detail_announcement_tab_rv);
        mAnnouncementRv.setHasFixedSize(true);
        mAnnouncementRv.setNestedScrollingEnabled(false);
        mAnnouncementRv.setLayoutManager(new LinearLayoutManager(this));
        mAnnouncementNoDataLl = (LinearLayout) mAnnouncementViewGroup.findViewById(R.id.student_activity_detail_announcement_tab_no_data_ll);
    }

    /**
     * 初始化相关活动tab布局
     */
    private void initRelatedActivityTabView() {

        // The related-activity list is set up the same way as the announcement list.
        mRelatedActivityRv = (RecyclerView) mRelatedActivityViewGroup.findViewById(R.id.student_activity_detail_related_activities_tab_rv);
        mRelatedActivityRv.setHasFixedSize(true);
        mRelatedActivityRv.setNestedScrollingEnabled(false);
        mRelatedActivityRv.setLayoutManager(new LinearLayoutManager(this));
        mRelatedActivityNoDataLl = (LinearLayout) mRelatedActivityViewGroup.findViewById(R.id.student_activity_detail_related_activities_tab_no_data_ll);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // This is the combined detail request. Its response under code Vars.ACTIVE_DETAILS_HEAD_REQUEST rebuilds the tabs
        // and the header. The user id limits the sign-up state to the current user.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Called from onResume and after each successful sign-up or cancel result, so the header
        // reflects the server state whenever the student returns from another screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        map.put("activityId", mActivityId);
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        // The endpoint name and version are passed as literals, and the reply is parsed into
        // TaskInfoCombinationEntity.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskInfoCombination", "2.0", map, handler, Vars.ACTIVE_DETAILS_HEAD_REQUEST, TaskInfoCombinationEntity.class);
    }

    /**
     * Field-initialised anonymous Handler; built with no looper argument on the main thread, so
     * handleMessage runs on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The code passed to each sendAsyncPostRequest call comes back as msg.arg1, so a new
            // request needs both a matching case here and a load method.
            switch (msg.arg1) {
                // 初始化数据
                case Vars.ACTIVE_DETAILS_HEAD_REQUEST:
                    loadData(msg);
                    break;

                // 加载简介数据
                case Vars.ACTIVE_CHILD_DETAILS:
                    loadIntroductionData(msg);
                    break;

                // 加载场景数据
                case Vars.ACTIVE_SCENE_ALL_IMAGELIST:
                    loadSiteData(msg);
                    break;

                // 加载公告数据
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST:
                    loadAnnouncementData(msg);
                    break;

                // 相关活动
                case Vars.RELATE_ACTIVE_REQUREST:
                    loadRelatedActivityData(msg);
                    break;

                // 加载角色信息
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    loadRoleTypeData(msg);
                    break;

                // 加载报名结果
                case Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST:
                    loadSignUpResult(msg);
                    break;

                // Server check result for evaluation; success opens the evaluate screen.
                case Vars.EXTRA_ACTIVITY_GRADEJUDGE_REQUEST:
                    loadGradeJudgeResult(msg);
                    break;

                // Result of the personal sign-up check sent after a role is saved in the role
                // dialog.
                case Vars.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST:
                    checkPersonalSignUpResult(msg);
                    break;

                // Result of the team sign-up check; success opens TeamSignUpActivity.
                case Vars.TEAM_SIGNUPTEAMINIT_REQUEST:
                    checkTeamSignUpResult(msg);
                    break;

                // The three cancel results below each show a toast and reload the combined data on
                // success.
                case Vars.EXTRA_ACTIVITY_TEAM_COMPLETEDCANCLE_REQUEST:
                    teamLeaderCancelSignUpResult(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_TEAM_MEMBERLEAVETEAM_REQUEST:
                    teamMemberCancelSignUpResult(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_SIGNUPCANCLE_REQUEST:
                    personalCancelSignUpResult(msg);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 加载数据
     *
     * @param msg
     */
    private void loadData(Message msg) {

        // Cancels the loading dialog before branching, so it closes on both error and success
        // replies.
        LoadingProgressDialog.cancelLoadingDialog();
        // A nonzero arg2 marks a failed request whose obj is the error text; the header and tabs
        // keep whatever they showed before.
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TaskInfoCombinationEntity entity = (TaskInfoCombinationEntity) msg.obj;
                // A null entity returns early and leaves the page unchanged.
                if (entity == null) {
                    return;
                }

                // LinkedHashMap keeps insertion order, which becomes tab order; the tab titles are
                // the map keys.
                Map<String, View> tabViews = new LinkedHashMap<>();
                tabViews.put(getString(R.string.student_activity_detail_tab_introduction), mIntroductionViewGroup);
                tabViews.put(getString(R.string.student_activity_detail_tab_site), mSiteViewGroup);
                // The announcement tab is added only for a passed sign-up; with the two fixed tabs
                // before it the map has 3 entries, so its index becomes 3 - 1 = 2.
                if (entity.getSignupState() == SignUpStateEnum.RegisteredAndPass.getValue()) {
                    tabViews.put(getString(R.string.student_activity_detail_tab_announcement), mAnnouncementViewGroup);
                    mAnnouncementTabIndex = tabViews.size() - 1;
                }

                // Builds the adapter only the first time; later replies go to refresh, so a change
                // of sign-up state can add or drop the announcement page without a new adapter.
                if (mContentVp.getAdapter() == null) {
                    TabPagerAdapter adapter = new TabPagerAdapter(tabViews);
                    mContentVp.setAdapter(adapter);
                    mContentVp.setCurrentItem(0);
                    // The page listener is attached only together with the first adapter, so it is
                    // registered once for the life of the screen.
                    mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Recorded so the attachment row knows whether the introduction page
                            // is on screen.
                            mCurrentTabIndex = position;
                            // Page 0 reloads the introduction and page 1 reloads the site images
                            // each time they are selected; pages 2 and 3 go through tabChange,
                            // which matches them against the stored tab indexes.
                            if (position == 0) {
                                initIntroductionData();
                            }
                            if (position == 1) {
                                initSiteData();
                            }
                            if (position == 2) {
                                tabChange(position);
                            }
                            if (position == 3) {
                                tabChange(position);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // setupWithViewPager links tab taps and page swipes; setTabsFromPagerAdapter
                    // then creates the tabs from the adapter's titles.
                    mTabLayout.setupWithViewPager(mContentVp);
                    mTabLayout.setTabsFromPagerAdapter(adapter);
                } else {
                    ((TabPagerAdapter) (mContentVp.getAdapter())).refresh(tabViews);
                }

                //-------------------------初始化头部数据-------------------------
                mIsSpecifyScope = entity.getIsSpecifyScope();
                mCertificateUrl = entity.getCertificateUrl();
                // 是否已评价
                mIsGraded = entity.getIsGraded();

                // 是不是报名组队
                mIsTeam = entity.getIsTeam();
                // 报名角色类型
                mUserTeamRoleType = entity.getUserTeamRoleType();
                mTeamId = entity.getTeamId();
                mRoleId = entity.getRoleId();

                // 任务是否结束
                mIsTaskFinish = entity.getIsTaskFinish();

                // 是否限制战队人数
                mIsTeamRestriction = entity.getIsTeamRestriction();
                mTeamPassNumTotal = entity.getTeamPassNumTotal();
                mTeamMaxNumTotal = entity.getTeamMaxNumTotal();

                // 是否限制个人报名总人数
                mIsPersonalRestriction = entity.getIsPersonalRestriction();
                mPersonalPassNumTotal = entity.getPersonalPassNumTotal();
                mPersonalMaxNumTotal = entity.getPersonalMaxNumTotal();

                mIsSubmitWork = entity.getIsSubmitWork();
                mIsNeedReason = entity.getIsNeedReason();

                // 任务活动个人报名状态
                mSignupState = entity.getSignupState();

                // Header names are filled for both finished and unfinished tasks, before the
                // branch below.
                mActivityOrganizerTv.setText(
                        getActivityOrganizer(entity
                                .getOrgMemberList()));
                mActivityTeacherTv.setText(
                        getActivityTutorTeachers(entity
                                .getTutorTeachers()));

                // 已经完成
                if (mIsTaskFinish == BooleanEnum.True.getValue()) {

                    mUnFinishHeaderRl.setVisibility(View.GONE);
                    mFinishHeaderRl.setVisibility(View.VISIBLE);
                    mSignUpBtn.setVisibility(View.GONE);
                    mBtnsLl.setVisibility(View.GONE);
                    // The reserve button and its divider are hidden in organize mode and shown
                    // otherwise.
                    mReserveBtn.setVisibility(mOrganizeMode == BooleanEnum.True.getValue() ? View.GONE : View.VISIBLE);
                    mLine2.setVisibility(mOrganizeMode == BooleanEnum.True.getValue() ? View.GONE : View.VISIBLE);
                    mActivityNameFinishTv.setText(mTaskName);

                    // Scored tasks show the score and, if present, the certificate level name;
                    // unscored tasks show roll-call counts and the evaluated flag instead.
                    if (entity.getIsScored() == BooleanEnum.True.getValue()) {
                        mScoreTipTv.setText(String.format(getString(R.string.student_activity_detail_score_tip)));
                        mScoreDetailTv.setText(String.format(getString(R.string.student_activity_detail_score), entity.getScore()));
                        String certificateLevelName = entity.getCertificateLevelName();
                        if (StringUtil.isNotEmpty(certificateLevelName)) {
                            mRewardTv.setText(certificateLevelName);
                            mRewardTv.setVisibility(View.VISIBLE);
                        } else {
                            mRewardTv.setVisibility(View.GONE);
                        }
                    } else {
                        mScoreTipTv.setText(String.format(getString(R.string.student_activity_detail_not_score_tip)));
                        String isEvaluate = entity.getIsGraded() == BooleanEnum.True.getValue() ? getString(R.string.student_activity_detail_already_evaluate) : getString(R.string.student_activity_detail_not_evaluate);
                        // The format receives three values in order: the user's roll-call count,
                        // the maximum roll-call count, and the evaluated or not-evaluated label.
                        mScoreDetailTv.setText(String.format(getString(R.string.student_activity_detail_not_score), entity.getUserRollcallNum(), entity.getMaxRollcallNum(), isEvaluate));
                        mRewardTv.setVisibility(View.GONE);
                    }
                    mEvaluateBtn.setVisibility(View.VISIBLE);

                    mSignUpBtn.setVisibility(View.GONE);
                    // Even after the task ends, a passed sign-up keeps the success badge: always
                    // for a team, and for a personal sign-up only when reason or works were
                    // required.
                    if (mSignupState == SignUpStateEnum.RegisteredAndPass.getValue()) {
                        if (mIsTeam == BooleanEnum.True.getValue()) {
                            mSignUpSuccessIv.setVisibility(View.VISIBLE);
                            mSignUpSuccessIv.setImageResource(R.mipmap.team_blue_bg_white_icon);
                        } else {
                            mSignUpSuccessIv.setVisibility(mIsSubmitWork == BooleanEnum.True.getValue() || mIsNeedReason == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
                            mSignUpSuccessIv.setImageResource(R.mipmap.my_works_blue_bg_white_icon);
                        }
                    }
                } else {
                    // 没有结束
                    mUnFinishHeaderRl.setVisibility(View.VISIBLE);
                    mFinishHeaderRl.setVisibility(View.GONE);
                    mActivityNameTv.setText(mTaskName);
                    mActivityTimeTv.setText(getActivityTime());

                    // 是否限制报名人数
                    int isPersonalRestriction = entity.getIsPersonalRestriction();
                    // 是否限制战队人数
                    int isTeamRestriction = entity.getIsTeamRestriction();
                    // 个人报名通过人数
                    int personalPassNumTotal = entity.getPersonalPassNumTotal();
                    // 限制的个人报名总人数
                    int personalMaxNumTotal = entity.getPersonalMaxNumTotal();
                    // 战队报名通过数
                    int teamPassNumTotal = entity.getTeamPassNumTotal();
                    // 限制的最大战队报名数
                    int teamMaxNumTotal = entity.getTeamMaxNumTotal();
                    // 邀请记录数
                    int invitationNum = entity.getInvitationNum();
                    // 当前时间是否在可报名时间内
                    int isInApplyTime = entity.getIsInApplyTime();
                    // The last argument is true when restriction equals BooleanEnum.False, which
                    // picks the no-limit format showing only the pass count; otherwise pass and
                    // maximum are both shown.
                    mSignUpNumTv.setText(getSignUpPersonNum(personalPassNumTotal, personalMaxNumTotal, isPersonalRestriction == BooleanEnum.False.getValue()));
                    mSignUpTeamNumTv.setText(getSignUpTeamNum(teamPassNumTotal, teamMaxNumTotal, isTeamRestriction == BooleanEnum.False.getValue()));

                    // 当前任务限制角色类型标识（个人、战队、个人/战队）
                    int signUpTypeFlag = entity.getSignUpTypeFlag();
                    if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()) {
                        mSignUpNumTv.setVisibility(View.VISIBLE);
                        mSignUpTeamNumTv.setVisibility(View.GONE);
                    } else if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()) {
                        mSignUpNumTv.setVisibility(View.GONE);
                        mSignUpTeamNumTv.setVisibility(View.VISIBLE);
                    } else {
                        mSignUpNumTv.setVisibility(View.VISIBLE);
                        mSignUpTeamNumTv.setVisibility(View.VISIBLE);
                    }

                    // Reset before the state branches because only the failed personal branch
                    // changes the label, and the previous refresh may have left it changed.
                    mSignUpBtn.setText(R.string.student_activity_detail_sign_up_btn);

                    // Counts are unclickable by default; only the passed-state branch makes them
                    // clickable, so the member lists open only for a passed sign-up.
                    mSignUpNumTv.setClickable(false);
                    mSignUpTeamNumTv.setClickable(false);

                    // Not reported: every state block, the bottom area and the cancel menu are
                    // hidden.
                    if (mSignupState == SignUpStateEnum.NotReported.getValue()) {
                        mTeamStateRl.setVisibility(View.GONE);
                        mPersonalStateRl.setVisibility(View.GONE);

                        mInviteAuditRl.setVisibility(View.GONE);
                        mSignUpSuccessIv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        mSignUpBtn.setVisibility(View.GONE);
                        mBtnsLl.setVisibility(View.GONE);
                        mMenuBtn.setVisibility(View.GONE);
                        mIsRegisteredIv.setVisibility(View.GONE);
                    } else if (mSignupState == SignUpStateEnum.TeamPrepare.getValue()) {
                        mTeamStateRl.setVisibility(View.VISIBLE);
                        mPersonalStateRl.setVisibility(View.GONE);

                        mInviteAuditRl.setVisibility(View.GONE);
                        mSignUpSuccessIv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        mSignUpBtn.setVisibility(View.GONE);
                        mBtnsLl.setVisibility(View.GONE);
                        mMenuBtn.setVisibility(View.GONE);
                        mIsRegisteredIv.setVisibility(View.GONE);

                        Glide.with(this)
                                .load(entity.getTeamImageUrl())
                                .placeholder(R.mipmap.team_white_bg_blue_icon)
                                .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                .crossFade()
                                .into(mTeamStateIv);
                        mTeamStateBgIv.setImageResource(R.mipmap.team_bg_default2);
                        // 战队准备中 队员和队长展示不一样
                        if (mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue()) {
                            mTeamAuditState = entity.getTeamAuditState();
                            // 待审核
                            if (mTeamAuditState == UserTeamAuditStateEnum.PendingAudit.getValue()) {
                                mTeamStateTv.setText(getString(R.string.student_activity_detail_my_team_pending_audit_by_team_leader));
                                mTeamStateTv.setTextColor(Color.parseColor("#1B9EFC"));
                                mMenuBtn.setVisibility(View.VISIBLE);
                            }
                            // 审核通过
                            else if (mTeamAuditState == UserTeamAuditStateEnum.Audited.getValue()) {
                                mTeamStateTv.setText(String.format(getString(R.string.student_activity_detail_team_prepare), entity.getTeamName()));
                                mTeamStateTv.setTextColor(Color.parseColor("#333333"));
                                mMenuBtn.setVisibility(View.GONE);
                            }
                            // 审核不通过
                            else if (mTeamAuditState == UserTeamAuditStateEnum.UnPassed.getValue()) {

                                mAuditMsgTv.setText(getString(R.string.student_activity_detail_unpassed_by_team_leader));
                                mAuditMsgIv.setImageResource(R.mipmap.team_white_bg_blue_icon);
                                Glide.with(this)
                                        .load(entity.getTeamImageUrl())
                                        .placeholder(R.mipmap.team_white_bg_blue_icon)
                                        .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                        .crossFade()
                                        .into(mTeamStateIv);

                                // The invite row is the container for the audit message and the
                                // invite count, so it must be visible for either to show.
                                mInviteAuditRl.setVisibility(View.VISIBLE);
                                mAuditMsgLl.setVisibility(View.VISIBLE);
                                mAuditMsgTv.setVisibility(View.VISIBLE);

                                mBottomLl.setVisibility(View.VISIBLE);
                                mSignUpBtn.setVisibility(View.VISIBLE);

                                mTeamStateRl.setVisibility(View.GONE);
                                mMenuBtn.setVisibility(View.GONE);

                                if (invitationNum > 0) {
                                    mInviteMsgTv.setVisibility(View.VISIBLE);
                                    mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                                } else {
                                    mInviteMsgTv.setVisibility(View.GONE);
                                }
                            }
                            // 系统超时未处理
                            else if (mTeamAuditState == UserTeamAuditStateEnum.Timeout.getValue()) {

                                mAuditMsgTv.setText(getString(R.string.student_activity_detail_timeout));
                                mAuditMsgIv.setImageResource(R.mipmap.team_white_bg_blue_icon);
                                Glide.with(this)
                                        .load(entity.getTeamImageUrl())
                                        .placeholder(R.mipmap.team_white_bg_blue_icon)
                                        .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                        .crossFade()
                                        .into(mTeamStateIv);

                                mInviteAuditRl.setVisibility(View.VISIBLE);
                                mAuditMsgLl.setVisibility(View.VISIBLE);
                                mAuditMsgTv.setVisibility(View.VISIBLE);

                                mBottomLl.setVisibility(View.VISIBLE);
                                mSignUpBtn.setVisibility(View.VISIBLE);

                                mTeamStateRl.setVisibility(View.GONE);
                                mMenuBtn.setVisibility(View.GONE);

                                if (invitationNum > 0) {
                                    mInviteMsgTv.setVisibility(View.VISIBLE);
                                    mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                                } else {
                                    mInviteMsgTv.setVisibility(View.GONE);
                                }
                            }
                        }
                        // 战队队长或创建者
                        else {
                            mTeamStateTv.setText(String.format(getString(R.string.student_activity_detail_team_prepare), entity.getTeamName()));
                            mTeamStateTv.setTextColor(Color.parseColor("#333333"));
                        }
                    } else if (mSignupState == SignUpStateEnum.CanRegister.getValue()) {
                        mTeamStateRl.setVisibility(View.GONE);
                        mPersonalStateRl.setVisibility(View.GONE);

                        mInviteAuditRl.setVisibility(View.VISIBLE);
                        mAuditMsgLl.setVisibility(View.GONE);
                        mSignUpSuccessIv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.VISIBLE);
                        mSignUpBtn.setVisibility(View.VISIBLE);
                        mBtnsLl.setVisibility(View.GONE);
                        mMenuBtn.setVisibility(View.GONE);
                        mIsRegisteredIv.setVisibility(View.GONE);

                        if (invitationNum > 0) {
                            mInviteMsgTv.setVisibility(View.VISIBLE);
                            mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                        } else {
                            mInviteMsgTv.setVisibility(View.GONE);
                        }
                        // Overrides the bottom visibility set above, so the sign-up area shows
                        // only inside the apply period.
                        mBottomLl.setVisibility(isInApplyTime == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
                    }
                    // 已报名待审核
                    else if (mSignupState == SignUpStateEnum.RegisteredAndAuditing.getValue()) {
                        mTeamStateRl.setVisibility(View.GONE);
                        mPersonalStateRl.setVisibility(View.GONE);

                        mInviteAuditRl.setVisibility(View.GONE);
                        mSignUpSuccessIv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        mSignUpBtn.setVisibility(View.GONE);
                        mBtnsLl.setVisibility(View.GONE);
                        mMenuBtn.setVisibility(View.GONE);
                        mIsRegisteredIv.setVisibility(View.GONE);

                        // 是组队报名
                        if (mIsTeam == BooleanEnum.True.getValue()) {
                            // 队长 队员不一样
                            if (mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue()) {
                                mTeamAuditState = entity.getTeamAuditState();
                                // A member whose leader accepted them sees the team waiting for
                                // audit, with no cancel menu.
                                if (mTeamAuditState == UserTeamAuditStateEnum.Audited.getValue()) {
                                    mTeamStateRl.setVisibility(View.VISIBLE);
                                    mTeamStateTv.setText(getString(R.string.student_activity_detail_my_team_pending_audit));
                                    mTeamStateTv.setTextColor(Color.parseColor("#1B9EFC"));

                                    Glide.with(this)
                                            .load(entity.getTeamImageUrl())
                                            .placeholder(R.mipmap.team_white_bg_blue_icon)
                                            .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                            .crossFade()
                                            .into(mTeamStateIv);
                                    mTeamStateBgIv.setImageResource(R.mipmap.team_bg_default2);
                                    mMenuBtn.setVisibility(View.GONE);
                                } else if (mTeamAuditState == UserTeamAuditStateEnum.UnPassed.getValue()) {

                                    mAuditMsgTv.setText(getString(R.string.student_activity_detail_unpassed_by_team_leader));
                                    mAuditMsgIv.setImageResource(R.mipmap.team_white_bg_blue_icon);
                                    Glide.with(this)
                                            .load(entity.getTeamImageUrl())
                                            .placeholder(R.mipmap.team_white_bg_blue_icon)
                                            .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                            .crossFade()
                                            .into(mTeamStateIv);

                                    mInviteAuditRl.setVisibility(View.VISIBLE);
                                    mAuditMsgLl.setVisibility(View.VISIBLE);
                                    mAuditMsgTv.setVisibility(View.VISIBLE);

                                    mBottomLl.setVisibility(View.VISIBLE);
                                    mSignUpBtn.setVisibility(View.VISIBLE);

                                    mTeamStateRl.setVisibility(View.GONE);
                                    mMenuBtn.setVisibility(View.GONE);

                                    if (invitationNum > 0) {
                                        mInviteMsgTv.setVisibility(View.VISIBLE);
                                        mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                                    } else {
                                        mInviteMsgTv.setVisibility(View.GONE);
                                    }
                                }
                                // 系统超时未处理
                                else if (mTeamAuditState == UserTeamAuditStateEnum.Timeout.getValue()) {

                                    mAuditMsgTv.setText(getString(R.string.student_activity_detail_timeout));
                                    mAuditMsgIv.setImageResource(R.mipmap.team_white_bg_blue_icon);
                                    Glide.with(this)
                                            .load(entity.getTeamImageUrl())
                                            .placeholder(R.mipmap.team_white_bg_blue_icon)
                                            .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                            .crossFade()
                                            .into(mTeamStateIv);

                                    mInviteAuditRl.setVisibility(View.VISIBLE);
                                    mAuditMsgLl.setVisibility(View.VISIBLE);
                                    mAuditMsgTv.setVisibility(View.VISIBLE);

                                    mBottomLl.setVisibility(View.VISIBLE);
                                    mSignUpBtn.setVisibility(View.VISIBLE);

                                    mTeamStateRl.setVisibility(View.GONE);
                                    mMenuBtn.setVisibility(View.GONE);

                                    if (invitationNum > 0) {
                                        mInviteMsgTv.setVisibility(View.VISIBLE);
                                        mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                                    } else {
                                        mInviteMsgTv.setVisibility(View.GONE);
                                    }
                                }
                            } else if (mUserTeamRoleType == UserTeamRoleTypeEnum.Creator.getValue() || mUserTeamRoleType == UserTeamRoleTypeEnum.TeamLeader.getValue()) {
                                mTeamStateRl.setVisibility(View.VISIBLE);
                                mTeamStateTv.setText(getString(R.string.student_activity_detail_my_team_pending_audit));
                                mTeamStateTv.setTextColor(Color.parseColor("#1B9EFC"));

                                Glide.with(this)
                                        .load(entity.getTeamImageUrl())
                                        .placeholder(R.mipmap.team_white_bg_blue_icon)
                                        .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                        .crossFade()
                                        .into(mTeamStateIv);
                                mTeamStateBgIv.setImageResource(R.mipmap.team_bg_default2);
                                mMenuBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        // 是个人报名
                        else {
                            mPersonalStateRl.setVisibility(View.VISIBLE);
                            mMenuBtn.setVisibility(View.VISIBLE);
                            mPersonalStateBgIv.setImageResource(R.mipmap.team_bg_default2);
                            mPersonalStateTv.setText(getString(R.string.student_activity_detail_personal_pending_audit));
                            mPersonalStateTv.setTextColor(Color.parseColor("#1B9EFC"));
                        }
                    }
                    // 已报名未通过
                    else if (mSignupState == SignUpStateEnum.RegisteredAndNotPass.getValue()) {
                        mTeamStateRl.setVisibility(View.GONE);
                        mPersonalStateRl.setVisibility(View.GONE);

                        mInviteAuditRl.setVisibility(View.GONE);
                        mSignUpSuccessIv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        mSignUpBtn.setVisibility(View.GONE);
                        mBtnsLl.setVisibility(View.GONE);
                        mMenuBtn.setVisibility(View.GONE);
                        mIsRegisteredIv.setVisibility(View.GONE);

                        // 是组队报名
                        if (mIsTeam == BooleanEnum.True.getValue()) {
                            // 队长 队员不一样
                            if (mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue()) {
                                mTeamAuditState = entity.getTeamAuditState();
                                // Still waiting for the leader: the row and cancel menu show, but
                                // the team icon is not reloaded in this branch.
                                if (mTeamAuditState == UserTeamAuditStateEnum.PendingAudit.getValue()) {
                                    mTeamStateRl.setVisibility(View.VISIBLE);
                                    mTeamStateTv.setText(getString(R.string.student_activity_detail_my_team_pending_audit_by_team_leader));
                                    mTeamStateTv.setTextColor(Color.parseColor("#1B9EFC"));
                                    mMenuBtn.setVisibility(View.VISIBLE);
                                } else if (mTeamAuditState == UserTeamAuditStateEnum.Audited.getValue()) {

                                    mTeamStateRl.setVisibility(View.VISIBLE);
                                    mTeamStateTv.setText(getString(R.string.student_activity_detail_my_team_unpassed));
                                    mTeamStateTv.setTextColor(Color.parseColor("#EF5224"));

                                    Glide.with(this)
                                            .load(entity.getTeamImageUrl())
                                            .placeholder(R.mipmap.team_white_bg_blue_icon)
                                            .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                            .crossFade()
                                            .into(mTeamStateIv);
                                    mTeamStateBgIv.setImageResource(R.mipmap.team_bg_default2);
                                    mMenuBtn.setVisibility(View.GONE);
                                } else if (mTeamAuditState == UserTeamAuditStateEnum.UnPassed.getValue()) {

                                    mAuditMsgTv.setText(getString(R.string.student_activity_detail_unpassed_by_team_leader));
                                    mAuditMsgIv.setImageResource(R.mipmap.team_white_bg_blue_icon);
                                    Glide.with(this)
                                            .load(entity.getTeamImageUrl())
                                            .placeholder(R.mipmap.team_white_bg_blue_icon)
                                            .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                            .crossFade()
                                            .into(mTeamStateIv);

                                    mInviteAuditRl.setVisibility(View.VISIBLE);
                                    mAuditMsgLl.setVisibility(View.VISIBLE);
                                    mAuditMsgTv.setVisibility(View.VISIBLE);

                                    mBottomLl.setVisibility(View.VISIBLE);
                                    mSignUpBtn.setVisibility(View.VISIBLE);

                                    mTeamStateRl.setVisibility(View.GONE);
                                    mMenuBtn.setVisibility(View.GONE);

                                    if (invitationNum > 0) {
                                        mInviteMsgTv.setVisibility(View.VISIBLE);
                                        mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                                    } else {
                                        mInviteMsgTv.setVisibility(View.GONE);
                                    }
                                }
                                // 系统超时未处理
                                else if (mTeamAuditState == UserTeamAuditStateEnum.Timeout.getValue()) {

                                    mAuditMsgTv.setText(getString(R.string.student_activity_detail_timeout));
                                    mAuditMsgIv.setImageResource(R.mipmap.team_white_bg_blue_icon);
                                    Glide.with(this)
                                            .load(entity.getTeamImageUrl())
                                            .placeholder(R.mipmap.team_white_bg_blue_icon)
                                            .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                            .crossFade()
                                            .into(mTeamStateIv);

                                    mInviteAuditRl.setVisibility(View.VISIBLE);
                                    mAuditMsgLl.setVisibility(View.VISIBLE);
                                    mAuditMsgTv.setVisibility(View.VISIBLE);

                                    mBottomLl.setVisibility(View.VISIBLE);
                                    mSignUpBtn.setVisibility(View.VISIBLE);

                                    mTeamStateRl.setVisibility(View.GONE);
                                    mMenuBtn.setVisibility(View.GONE);

                                    if (invitationNum > 0) {
                                        mInviteMsgTv.setVisibility(View.VISIBLE);
                                        mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                                    } else {
                                        mInviteMsgTv.setVisibility(View.GONE);
                                    }
                                }
                            } else if (mUserTeamRoleType == UserTeamRoleTypeEnum.Creator.getValue() || mUserTeamRoleType == UserTeamRoleTypeEnum.TeamLeader.getValue()) {
                                mTeamStateRl.setVisibility(View.VISIBLE);
                                mTeamStateTv.setText(getString(R.string.student_activity_detail_my_team_unpassed));
                                mTeamStateTv.setTextColor(Color.parseColor("#EF5224"));

                                Glide.with(this)
                                        .load(entity.getTeamImageUrl())
                                        .placeholder(R.mipmap.team_white_bg_blue_icon)
                                        .transform(new RoundTransform(this, getResources().getDimensionPixelSize(R.dimen.setting_length_10)))
                                        .crossFade()
                                        .into(mTeamStateIv);
                                mTeamStateBgIv.setImageResource(R.mipmap.team_bg_default2);
                            }
                        }
                        // 是个人报名
                        else {
                            mBottomLl.setVisibility(View.VISIBLE);
                            mSignUpBtn.setVisibility(View.VISIBLE);
                            mSignUpBtn.setText(R.string.student_activity_detail_sign_up_again_btn);

                            mInviteAuditRl.setVisibility(View.VISIBLE);

                            if (invitationNum > 0) {
                                mInviteMsgTv.setVisibility(View.VISIBLE);
                                mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNum));
                            } else {
                                mInviteMsgTv.setVisibility(View.GONE);
                            }

                            mAuditMsgLl.setVisibility(View.VISIBLE);
                            mAuditMsgTv.setVisibility(View.VISIBLE);
                            mAuditMsgTv.setText(getString(R.string.student_activity_detail_personal_unpassed));
                            // When the role needs a reason or works, the message uses the
                            // highlight colour and the works icon, and tapping it opens
                            // MyRegisterActivity; otherwise it uses the muted colour and grey
                            // icon.
                            mAuditMsgTv.setTextColor(Color.parseColor(mIsSubmitWork == BooleanEnum.True.getValue() || mIsNeedReason == BooleanEnum.True.getValue() ? "#EF5224" : "#999999"));
                            mAuditMsgIv.setImageResource(mIsSubmitWork == BooleanEnum.True.getValue() || mIsNeedReason == BooleanEnum.True.getValue() ? R.mipmap.my_works_white_bg_blue_icon : R.mipmap.my_works_white_bg_gray_icon);

                            // As in the can-register case, the sign-up-again area shows only
                            // inside the apply period.
                            mBottomLl.setVisibility(isInApplyTime == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);

                        }
                    }
                    // 已注册通过
                    else if (mSignupState == SignUpStateEnum.RegisteredAndPass.getValue()) {

                        mSignUpNumTv.setClickable(true);
                        mSignUpTeamNumTv.setClickable(true);

                        mTeamStateRl.setVisibility(View.GONE);
                        mPersonalStateRl.setVisibility(View.GONE);
                        mInviteAuditRl.setVisibility(View.GONE);

                        mSignUpSuccessIv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        mSignUpBtn.setVisibility(View.GONE);
                        mBtnsLl.setVisibility(View.GONE);
                        mMenuBtn.setVisibility(View.GONE);

                        mSignBtn.setVisibility(View.GONE);
                        mEvaluateBtn.setVisibility(View.GONE);

                        mIsRegisteredIv.setVisibility(View.VISIBLE);
                        // Team: the success badge opens team management, and only non-members see
                        // the cancel menu.
                        if (mIsTeam == BooleanEnum.True.getValue()) {

                            mSignUpSuccessIv.setVisibility(View.VISIBLE);
                            mSignUpSuccessIv.setImageResource(R.mipmap.team_blue_bg_white_icon);

                            mMenuBtn.setVisibility(mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue() ? View.GONE : View.VISIBLE);

                        } else {
                            mMenuBtn.setVisibility(View.VISIBLE);

                            mSignUpSuccessIv.setVisibility(mIsSubmitWork == BooleanEnum.True.getValue() || mIsNeedReason == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
                            mSignUpSuccessIv.setImageResource(R.mipmap.my_works_blue_bg_white_icon);
                        }
                    }

                    // Applied after every unfinished state so organize mode always hides the
                    // reserve button and divider.
                    if (mOrganizeMode == BooleanEnum.True.getValue()) {
                        mReserveBtn.setVisibility(View.GONE);
                        mLine2.setVisibility(View.GONE);
                    }
                }

                // Runs for finished and unfinished tasks; a file count of 0 hides the attachment
                // row.
                mAttachmentRl.setVisibility(entity.getFileSize() == 0 ? View.GONE : View.VISIBLE);
                mAttachmentNumTv.setText(String.valueOf(entity.getFileSize()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取活动组织者信息
     */
    private String getActivityOrganizer(List<ActiveChildOrgMemberEntity> orgMemberList) {
        // Null or empty gives an empty header line.
        if (orgMemberList == null || orgMemberList.isEmpty()) {
            return "";
        }
        // hasData puts the separator only between names, so ["A", "B", "C"] gives "A  B  C" with
        // no leading or trailing spaces.
        boolean hasData = false;
        StringBuilder organizer = new StringBuilder();
        for (ActiveChildOrgMemberEntity entity : orgMemberList) {
            if (hasData) {
                organizer.append("  ");
            }
            organizer.append(entity.getName());
            hasData = true;
        }

        return organizer.toString();
    }

    /**
     * 获取活动指导教师信息
     *
     * @param tutorTeachers
     * @return
     */
    private String getActivityTutorTeachers(List<ExtraActivityTutorTeacherResultEntity> tutorTeachers) {
        // Same joining rule as the organizer text; for example a single teacher gives just that
        // name.
        if (tutorTeachers == null || tutorTeachers.isEmpty()) {
            return "";
        }
        boolean hasData = false;
        StringBuilder teacher = new StringBuilder();
        for (ExtraActivityTutorTeacherResultEntity entity : tutorTeachers) {
            if (hasData) {
                teacher.append("  ");
            }
            teacher.append(entity.getTutorTeacherName());
            hasData = true;
        }

        return teacher.toString();
    }

    /**
     * 获取活动时间
     *
     * @return
     */
    private String getActivityTime() {
        // Inter-day activities show the start and end strings from the Intent as they are;
        // same-day ones show the start string with the hour-minute form of the place start and end
        // times.
        if (mIsInterDay == 1) {
            return String.format(getString(R.string.active_homepage_active_time_is_interDay),
                    mStartTime,
                    mEndTime);
        } else {
            return String.format(getString(R.string.active_homepage_active_time_is_not_interDay),
                    mStartTime,
                    DateUtils.getHMByHourString(mPlaceStartTime),
                    DateUtils.getHMByHourString(mPlaceEndTime));
        }
    }

    /**
     * 总报名人数
     *
     * @param maxNum
     * @return
     */
    private SpannableStringBuilder getSignUpPersonNum(int passNum, int maxNum, boolean isNoRestrict) {

        // Chooses between the no-limit format, which has only the pass count, and the limited
        // format, which has pass and maximum.
        String signUpNum = "";
        if (isNoRestrict) {
            // 限制为空
            signUpNum = String.format(getString(R.string.student_activity_detail_sign_up_num_no_limit), passNum);
        } else {
            signUpNum = String.format(getString(R.string.student_activity_detail_sign_up_num), passNum, maxNum);
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(signUpNum);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_sign_up_person));
        // Colours the first place where the pass count's digits appear; for a pass count of 12 the
        // span covers two characters starting at that index.
        spanBuilder.setSpan(foregroundColorSpan, signUpNum.indexOf(String.valueOf(passNum)),
                signUpNum.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Team version of getSignUpPersonNum, with the same format choice and span rule but its own
     * strings and colour.
     */
    private SpannableStringBuilder getSignUpTeamNum(int passNum, int maxNum, boolean isNoRestrict) {

        String signUpTeamNum = "";
        if (isNoRestrict) {
            // 限制为空
            signUpTeamNum = String.format(getString(R.string.student_activity_detail_sign_up_team_num_no_limit), passNum);
        } else {
            signUpTeamNum = String.format(getString(R.string.student_activity_detail_sign_up_team_num), passNum, maxNum);
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(signUpTeamNum);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_sign_up_team));
        spanBuilder.setSpan(foregroundColorSpan, signUpTeamNum.indexOf(String.valueOf(passNum)),
                signUpTeamNum.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * 加载活动简介信息
     *
     * @param msg
     */
    private void loadIntroductionData(Message msg) {

        // Cancels the loading dialog opened by initIntroductionData before reading the reply.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActiveDetailsEntity result = (ActiveDetailsEntity) msg.obj;
                if (result == null) {
                    return;
                }

                // 活动发布信息
                mSignUpTimeTv.setText(String.format(getString(R.string.student_activity_detail_time), result.getApplyStartTime(), result.getApplyEndTime()));
                List<String> applyRanges = new ArrayList<>();
                // For AnyOne or ActivityOrg the single range name is shown; any other range lists
                // one entry per scope.
                if (result.getApplyrange() == ApplyRangeEnum.AnyOne.getValue()
                        || result.getApplyrange() == ApplyRangeEnum.ActivityOrg.getValue()) {
                    applyRanges.add(result.getApplyrangeName());
                } else {
                    applyRanges.addAll(getApplyRangeData(result.getActivityScopeList()));
                }

                // The adapter is replaced only when there is data, so an empty range keeps the
                // rows from a previous load.
                if (!applyRanges.isEmpty()) {
                    StudentActivityDetailSignUpRangeListAdapter adapter = new StudentActivityDetailSignUpRangeListAdapter(this, applyRanges);
                    mSignUpRangeRv.setAdapter(adapter);
                }

                mTaskCodeTv.setText(result.getMnemonicCode());
                mTaskNameTv.setText(result.getTaskName());
                mLargeTopicTv.setText(result.getActivitySubjectName());
                mCategoryTv.setText(result.getActivityCategoryName());
                mActivityFormTv.setText(result.getActivityModeName());
                mOrganizationFormTv.setText(result.getOrganizeModeName());

                mActivityScoreTv.setText(result.getActivityRoleScoreRuleDesc());
                mOrganizerTv.setText(result.getActivityOrgName());
                List<String> undertakerList = result.getUndertaker();
                if (undertakerList != null && !undertakerList.isEmpty()) {
                    StudentActivityDetailUndertakerListAdapter undertakerAdapter = new StudentActivityDetailUndertakerListAdapter(this, undertakerList);
                    mUndertakerRv.setAdapter(undertakerAdapter);
                }

                List<PlaceEntity> placeList = result.getPlaceList();
                if (placeList != null && !placeList.isEmpty()) {
                    StudentActivityDetailPlaceListAdapter placeAdapter = new StudentActivityDetailPlaceListAdapter(this, placeList);
                    mTimePlaceRv.setAdapter(placeAdapter);
                }

                // Any needAudit value other than True maps to the False label.
                mAuditTv.setText((result.getNeedAudit() == NeedAuditEnum.True.getValue() ? NeedAuditEnum.True : NeedAuditEnum.False).getLabel());
                // Copies each role into ActiveMemberEntity with organizer set to false, since this
                // list shows participant roles.
                List<ActiveMemberEntity> members = new ArrayList<>();
                List<ActiveChildMemberEntity> memberList = result.getMemberList();
                if (memberList != null && !memberList.isEmpty()) {
                    for (ActiveChildMemberEntity entity : memberList) {
                        ActiveMemberEntity member = new ActiveMemberEntity();
                        member.setRoleTypeName(entity.getRoleTypeName());
                        member.setMaxRoleMemberNum(entity.getMaxRoleMemberNum());
                        member.setApplyStartTime(entity.getApplyStartTime());
                        member.setApplyEndTime(entity.getApplyEndTime());
                        member.setIsRestrictTeamNum(entity.getIsRestrictTeamNum());
                        member.setTeamMaxNum(entity.getTeamMaxNum());
                        member.setMemberRestrictionType(entity.getMemberRestrictionType());
                        member.setMaleMaxNum(entity.getMaleMaxNum());
                        member.setFemaleMaxNum(entity.getFemaleMaxNum());
                        member.setIsSubmitWork(entity.getIsSubmitWork());
                        member.setOrganizer(false);
                        member.setSignUpType(entity.getSignUpType());
                        member.setIsNeedReason(entity.getIsNeedReason());
                        members.add(member);
                    }
                }


                if (!members.isEmpty()) {
                    StudentActivityDetailMemberListAdapter memberAdapter = new StudentActivityDetailMemberListAdapter(this, members);
                    mMemberRv.setAdapter(memberAdapter);
                }

                List<ActivityScopeResultEntity> studentGuidanceScopeList = result.getActivityStudentGuidanceScopeList();
                if (studentGuidanceScopeList != null && !studentGuidanceScopeList.isEmpty()) {
                    StudentActivityDetailOrgListAdapter orgListAdapter = new StudentActivityDetailOrgListAdapter(this, studentGuidanceScopeList) ;
                    mStudentOrgRv.setAdapter(orgListAdapter);
                }
                List<ActivityScopeResultEntity> teacherGuidanceScopeList = result.getActivityTeacherGuidanceScopeList();
                if (teacherGuidanceScopeList != null && !teacherGuidanceScopeList.isEmpty()) {
                    StudentActivityDetailOrgListAdapter orgListAdapter = new StudentActivityDetailOrgListAdapter(this, teacherGuidanceScopeList) ;
                    mTeacherOrgRv.setAdapter(orgListAdapter);
                }

                mIntroductionContentTv.setText(result.getDescription());

                List<ActiveCertificateEntity> certificateList = result.getCertificateList();
                if (certificateList != null && !certificateList.isEmpty()) {
                    StudentActivityDetailRewardListAdapter rewardAdapter = new StudentActivityDetailRewardListAdapter(this, certificateList);
                    mRewardRv.setAdapter(rewardAdapter);
                }

                // Attachments are shown only when the list is non-empty; otherwise the grid keeps
                // its earlier adapter.
                List<ActiveAnnexEntity> fileList = result.getFileList();
                if (fileList != null && !fileList.isEmpty()) {
                    final StudentActivityDetailPlanListAdapter planGvAdapter = new StudentActivityDetailPlanListAdapter(this, fileList);
                    planGvAdapter.setOnItemClickListener(new StudentActivityDetailPlanListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The list is read from the adapter at click time, and the clicked
                            // item is previewed with the full list so images can be paged.
                            List<ActiveAnnexEntity> fileList = planGvAdapter.getDatas();
                            if (fileList == null || fileList.isEmpty()) {
                                return;
                            }
                            ActiveAnnexEntity file = fileList.get(position);
                            previewAttachment(file, fileList);
                        }
                    });
                    mPlanGv.setAdapter(planGvAdapter);
                }

                // needScrollToPlan is set when the attachment row is tapped away from the
                // introduction tab; it is consumed once here so the next load scrolls to the top.
                if (needScrollToPlan) {
                    needScrollToPlan = false;
                    scrollToPlan();
                } else {
                    // Posted so the scroll runs after the new content is laid out; scrolling right
                    // away would use the old content height.
                    mIntroductionSv.post(new Runnable() {
                        @Override
                        public void run() {
                            mIntroductionSv.scrollTo(0, 0);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns one display line per scope; a null or empty list gives an empty list.
     */
    private List<String> getApplyRangeData(List<ActivityScopeEntity> activityScopeList) {

        List<String> data = new ArrayList<>();
        if (activityScopeList == null || activityScopeList.isEmpty()) {
            return data;
        }

        for (ActivityScopeEntity entity : activityScopeList) {
            String organizationName = entity.getOrgName();
            String gradeName = entity.getBatchName();
            String professionName = entity.getSpecialtyName();
            String className = entity.getKlassName();

            // Only non-empty parts are kept, in the order org, batch, specialty, class.
            List<String> list = new ArrayList<>();
            if (StringUtil.isNotEmpty(organizationName)) {
                list.add(organizationName);
            }
            if (StringUtil.isNotEmpty(gradeName)) {
                list.add(gradeName);
            }
            if (StringUtil.isNotEmpty(professionName)) {
                list.add(professionName);
            }
            if (StringUtil.isNotEmpty(className)) {
                list.add(className);
            }

            // Joins with single spaces; org "A", batch "", specialty "B", class "C" gives "A B C".
            // A scope with all four parts empty adds an empty line.
            boolean hasData = false;
            StringBuilder name = new StringBuilder();
            for (String str : list) {
                if (hasData) {
                    name.append(" ");
                }
                name.append(str);
                hasData = true;
            }
            data.add(name.toString());
        }

        return data;
    }

    /**
     * 预览附件
     *
     * @param entity
     */
    private void previewAttachment(ActiveAnnexEntity entity, List<ActiveAnnexEntity> fileList) {
        // Null or empty lists open nothing.
        if (fileList == null || fileList.isEmpty()) {
            return;
        }

        Intent intent;
        // The clicked file's type is worked out from its path to choose between the image gallery
        // and the file preview.
        int fileType = getFileType(entity.getFilePath());
        if (fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Png.getValue()) {
            // The gallery gets every image in the list, chosen by each file's stored type, so the
            // user can swipe through all attached images.
            ArrayList<String> fileUrls = new ArrayList<>();
            for (ActiveAnnexEntity file : fileList) {
                int type = file.getFileType();
                if (type == FileTypeEnum.Jpg.getValue() || type == FileTypeEnum.Jpeg.getValue() || type == FileTypeEnum.Png.getValue()) {
                    fileUrls.add(file.getFileUrl());
                }
            }

            intent = new Intent(mInstance, PreviewImageActivity.class);
            intent.putExtra("imageList", fileUrls);
            // 位置按图片列表计算
            intent.putExtra("index", fileUrls.indexOf(entity.getFileUrl()));
        } else {
            // Stores the derived type on the entity so the preview receives the type that chose
            // this branch.
            entity.setFileType(fileType);
            intent = new Intent(mInstance, PreviewFileActivity.class);
            intent.putExtra("fileType", entity.getFileType());
            // getFileName adds the URL's extension when the title has none, so the preview gets a
            // name with an extension.
            intent.putExtra("fileName", getFileName(entity.getName(), entity.getFileUrl()));
            intent.putExtra("fileUrl", entity.getFileUrl());
        }
        startActivity(intent);
    }

    private String getFileName(String title, String fileUrl) {
        // An empty title or URL gives an empty name.
        if (StringUtil.isEmpty(title) || StringUtil.isEmpty(fileUrl)) {
            return "";
        }

        // For title "plan" and URL "host/files/a.pdf" the result is "plan.pdf"; a title that
        // already has a dot, such as "plan.docx", is returned as it is.
        if (!title.contains(".") && fileUrl.contains(".")) {
            return title + fileUrl.substring(fileUrl.lastIndexOf("."));
        } else {
            return title;
        }
    }

    /**
     * 加载场景信息
     *
     * @param msg
     */
    private void loadSiteData(Message msg) {

        // Same error contract as the other loaders: the dialog closes first and a nonzero arg2
        // shows the error text.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ActiveSceneAllEntity> result = (List<ActiveSceneAllEntity>) msg.obj;

                // An empty or null list swaps the whole image area for the no-data view.
                if (result == null || result.isEmpty()) {

                    mSiteLl.setVisibility(View.GONE);
                    mSiteNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }

                mSiteLl.setVisibility(View.VISIBLE);
                mSiteNoDataLl.setVisibility(View.GONE);

                // Set only when a current-type item has images, so the current section hides when
                // none do.
                boolean isHaveSite = false;
                for (ActiveSceneAllEntity item : result) {
                    List<ActiveSceneImageEntity> datas = item.getImageList();
                    // Items without images are skipped, so their type never gets an adapter.
                    if (datas == null || datas.isEmpty()) {
                        continue;
                    }

                    // Only current and past types are handled; items of any other type are
                    // ignored.
                    if (item.getType() == ActivitySiteTypeEnum.Current.getValue()) {
                        isHaveSite = true;
                        final StudentActivityDetailSiteListAdapter curGvAdapter = new StudentActivityDetailSiteListAdapter(this, datas);
                        curGvAdapter.setOnItemClickListener(new StudentActivityDetailSiteListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ActiveSceneImageEntity entity) {
                                // Items with resType 2 are opened by their transform state; every
                                // other item opens in the image gallery.
                                if (entity.getResType() == 2) {
                                    int transformed = entity.getTransformed();
                                    String transformedUrl = entity.getTransformedUrl();
                                    // Not-yet-transformed and transforming videos show a wait
                                    // toast, transformed ones open ShortVideoActivity with the
                                    // transformed URL, and failed ones show a failure toast.
                                    if (transformed == TransformedEnum.Transforming.getValue() || transformed == TransformedEnum.NeedTransform.getValue()) {
                                        Toast.makeText(StudentActivityDetailActivity.this, "视频正在转码，请稍后", Toast.LENGTH_SHORT).show();
                                    } else if (transformed == TransformedEnum.Transformed.getValue()) {
                                        Intent intent = new Intent(StudentActivityDetailActivity.this, ShortVideoActivity.class);
                                        intent.putExtra("path", transformedUrl);
                                        startActivity(intent);
                                    } else if (transformed == TransformedEnum.TransformedFailed.getValue()) {
                                        Toast.makeText(StudentActivityDetailActivity.this, "视频转码失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Passes the adapter's whole list so the gallery opens at the
                                    // clicked image.
                                    previewImage(curGvAdapter.getDatas(), entity.getImageUrl());
                                }
                            }
                        });
                        mCurrentSiteGv.setAdapter(curGvAdapter);
                    } else if (item.getType() == ActivitySiteTypeEnum.Past.getValue()) {
                        final StudentActivityDetailSiteListAdapter pastGvAdapter = new StudentActivityDetailSiteListAdapter(this, datas);
                        pastGvAdapter.setOnItemClickListener(new StudentActivityDetailSiteListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ActiveSceneImageEntity entity) {
                                // Same click rules as the current grid, applied to the past items.
                                if (entity.getResType() == 2) {
                                    int transformed = entity.getTransformed();
                                    String transformedUrl = entity.getTransformedUrl();
                                    if (transformed == TransformedEnum.Transforming.getValue() || transformed == TransformedEnum.NeedTransform.getValue()) {
                                        Toast.makeText(StudentActivityDetailActivity.this, "视频正在转码，请稍后", Toast.LENGTH_SHORT).show();
                                    } else if (transformed == TransformedEnum.Transformed.getValue()) {
                                        Intent intent = new Intent(StudentActivityDetailActivity.this, ShortVideoActivity.class);
                                        intent.putExtra("path", transformedUrl);
                                        startActivity(intent);
                                    } else if (transformed == TransformedEnum.TransformedFailed.getValue()) {
                                        Toast.makeText(StudentActivityDetailActivity.this, "视频转码失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    previewImage(pastGvAdapter.getDatas(), entity.getImageUrl());
                                }
                            }
                        });
                        mPastSiteGv.setAdapter(pastGvAdapter);
                    }
                }

                // The current section depends on isHaveSite; the past section is hidden after
                // every load.
                mCurrentSiteLl.setVisibility(isHaveSite ? View.VISIBLE : View.GONE);
                mPastSiteLl.setVisibility(View.GONE);
                // Scrolls back to the top so a reload does not keep the old scroll position.
                mSiteSv.smoothScrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预览场景图片
     *
     * @param sceneImages
     * @param url
     */
    private void previewImage(List<ActiveSceneImageEntity> sceneImages, String url) {
        // Builds the gallery from every scene item's imageUrl; the start index is where url first
        // appears, or -1 if it is absent.
        if (sceneImages == null || sceneImages.isEmpty()) {
            return;
        }

        ArrayList<String> images = new ArrayList<>();
        for (ActiveSceneImageEntity entity : sceneImages) {
            images.add(entity.getImageUrl());
        }

        Intent intent = new Intent(mInstance, PreviewImageActivity.class);
        intent.putExtra("imageList", images);
        intent.putExtra("index", images.indexOf(url));
        // clickFinish is passed as true to PreviewImageActivity.
        intent.putExtra("clickFinish", true);
        startActivity(intent);
    }

    /**
     * 加载公告信息
     *
     * @param msg
     */
    private void loadAnnouncementData(Message msg) {

        // Announcement replies arrive only after the announcement tab is selected, through
        // tabChange.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            try {
                AnnouncementEntity result = (AnnouncementEntity) msg.obj;

                // A null reply and an empty page list both show the no-data view.
                if (result == null) {
                    mAnnouncementRv.setVisibility(View.GONE);
                    mAnnouncementNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }

                List<AnnouncementDataEntity> datas = result.getPaginateData();
                if (datas == null || datas.isEmpty()) {
                    mAnnouncementRv.setVisibility(View.GONE);
                    mAnnouncementNoDataLl.setVisibility(View.VISIBLE);
                } else {

                    mAnnouncementRv.setVisibility(View.VISIBLE);
                    mAnnouncementNoDataLl.setVisibility(View.GONE);
                    // A new adapter is made on every load, and each item opens
                    // AnnouncementDetailActivity with its id.
                    StudentActivityDetailAnnouncementListAdapter adapter = new StudentActivityDetailAnnouncementListAdapter(this, datas);
                    adapter.setOnItemClickListener(new StudentActivityDetailAnnouncementListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(AnnouncementDataEntity entity) {
                            Intent intent = new Intent(mInstance, AnnouncementDetailActivity.class);
                            intent.putExtra("announcementId", entity.getId());
                            startActivity(intent);
                        }
                    });
                    mAnnouncementRv.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载相关活动信息
     *
     * @param msg
     */
    private void loadRelatedActivityData(Message msg) {

        // Related-activity replies arrive through tabChange, in the same way as announcements.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RelatedActivityEntity> items = (List<RelatedActivityEntity>) msg.obj;

                // Empty or null shows the no-data view; otherwise the list gets a fresh adapter.
                if (items == null || items.isEmpty()) {
                    mRelatedActivityRv.setVisibility(View.GONE);
                    mRelatedActivityNoDataLl.setVisibility(View.VISIBLE);
                } else {

                    mRelatedActivityRv.setVisibility(View.VISIBLE);
                    mRelatedActivityNoDataLl.setVisibility(View.GONE);

                    StudentActivityDetailRelatedActivityListAdapter adapter = new StudentActivityDetailRelatedActivityListAdapter(mInstance, items);
                    mRelatedActivityRv.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载角色信息
     *
     * @param msg
     */
    private void loadRoleTypeData(Message msg) {
        // The loading dialog closes here. A successful list opens the role-type dialog, and the
        // role saved in it is checked as a personal or a team sign-up by its sign-up type.
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
        } else {
            try {
                List<RoleTypeEntity> items = (List<RoleTypeEntity>) msg.obj;
                // An empty role list means there is nothing to choose, so the choose-role tip is
                // shown instead of the dialog.
                if (items == null || items.isEmpty()) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG) .show();
                    return;
                }

                LoadingProgressDialog.cancelLoadingDialog();
                // The dialog instance is reused, but its save listener is set again so it reads
                // the newest role list.
                if (mSignUpChooseRoleTypeDialog == null) {
                    mSignUpChooseRoleTypeDialog = new SignUpChooseRoleTypeDialog(this);
                }
                mSignUpChooseRoleTypeDialog.setOnSaveListener(new SignUpChooseRoleTypeDialog.OnSaveListener() {
                    @Override
                    public void onSaveClick(RoleTypeEntity roleTypeEntity) {
                        // A null selection keeps the dialog open and repeats the tip.
                        if (roleTypeEntity == null) {
                            Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG).show();
                            return;
                        }
                        mCurrentRoleTypeData = roleTypeEntity;
                        // A role whose signUpType equals SignUpTypeEnum.Team goes to the team
                        // check; any other role goes to the personal check.
                        if (mCurrentRoleTypeData.getSignUpType() == SignUpTypeEnum.Team.getValue()) {
                            // 检测组队报名
                            checkTeamSignUp(mCurrentRoleTypeData.getRoleId());
                        } else {
                            // 检测个人报名
                            checkPersonalSignUp(mCurrentRoleTypeData.getRoleId());
                        }
                    }
                });
                mSignUpChooseRoleTypeDialog.setData(items);
                mSignUpChooseRoleTypeDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载报名结果
     * @param msg
     */
    private void loadSignUpResult(Message msg) {
        // Closes the dialog shown by submitPersonalSignUp.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 刷新数据
                initData();

                // 0:正常  -1:审核没通过  -2: 超过总限制人数或总限制战队数 -3:报名时间已过 -4 .活动已结束 -5:角色名额已报满
                int result = (int)msg.obj;
                switch (result) {
                    case 0:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_success), Toast.LENGTH_SHORT).show();
                        // Only success closes the role dialog; after a failure it stays open so
                        // the student can pick another role.
                        if (mSignUpChooseRoleTypeDialog != null) {
                            mSignUpChooseRoleTypeDialog.dismiss();
                        }
                        break;

                    case -1:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_audit_failed), Toast.LENGTH_SHORT).show();
                        break;

                    case -2:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_full_num), Toast.LENGTH_SHORT).show();
                        break;

                    case -3:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_out_time), Toast.LENGTH_SHORT).show();
                        break;

                    case -4:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_activity_finished), Toast.LENGTH_SHORT).show();
                        break;

                    case -5:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_role_full), Toast.LENGTH_SHORT).show();
                        break;

                    // Codes not listed above are silently ignored, with no toast.
                    default:
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 评价是否能评，判断方式
     */
    private void loadGradeJudgeResult (Message msg) {
        // Any non-error reply means evaluation is allowed and opens the evaluate screen; an error
        // reply shows the server's reason.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            try {
                toEvaluate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测个人报名
     * @param msg
     */
    private void checkPersonalSignUpResult(Message msg) {

        // This result arrives while the loading dialog opened in checkPersonalSignUp is still
        // showing. Every path out has to cancel it or pass it on: an error cancels it, the
        // reason/works screen cancels it (and closes the role-type dialog), and a direct
        // submission shows it again and leaves loadSignUpResult to cancel it.
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
        } else {
            // The role is set when it is saved in the role-type dialog. If it is null the loading
            // dialog is not cancelled on this path.
            if (mCurrentRoleTypeData == null) {
                return;
            }

            // These flags come from the chosen role, not from the task-level mIsNeedReason and
            // mIsSubmitWork filled by the combined reply.
            int isNeedReason = mCurrentRoleTypeData.getIsNeedReason();
            int isSubmitWork = mCurrentRoleTypeData.getIsSubmitWork();
            String activityRoleId = mCurrentRoleTypeData.getActivityRoleId();
            // Roles needing a reason or works go to PersonalReasonWorksActivity, which takes the
            // sign-up from there with the enrol-edit source type.
            if (isNeedReason == BooleanEnum.True.getValue() || isSubmitWork == BooleanEnum.True.getValue()) {
                LoadingProgressDialog.cancelLoadingDialog();
                if (mSignUpChooseRoleTypeDialog != null) {
                    mSignUpChooseRoleTypeDialog.dismiss();
                }
                Intent intent = new Intent(mInstance, PersonalReasonWorksActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityRoleId", activityRoleId);
                intent.putExtra("fromResourceType", WorksEditEnum.EnrollEdit.getValue());
                intent.putExtra("isNeedReason", isNeedReason);
                intent.putExtra("isSubmitWork", isSubmitWork);
                startActivity(intent);
                return;
            } else {
                // Roles needing neither are submitted directly with the role's activityRoleId.
                submitPersonalSignUp(activityRoleId);
            }
        }
    }

    /**
     * 检测战队报名
     * @param msg
     */
    private void checkTeamSignUpResult(Message msg) {
        // Cancels the dialog from checkTeamSignUp before branching.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {

            // A null role returns with nothing opened.
            if (mCurrentRoleTypeData == null) {
                return;
            }

            Intent intent = new Intent(mInstance, TeamSignUpActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityRoleId", mCurrentRoleTypeData.getActivityRoleId());
            intent.putExtra("roleId", mCurrentRoleTypeData.getRoleId());
            // The reason flag sent here is the task-level value from the combined reply, not the
            // chosen role's flag.
            intent.putExtra("isNeedReason", mIsNeedReason);
            startActivity(intent);
            // Dismissed after starting the next screen so the dialog is gone when the student
            // comes back.
            if (mSignUpChooseRoleTypeDialog != null) {
                mSignUpChooseRoleTypeDialog.dismiss();
            }
        }
    }

    /**
     * 战队队长取消报名结果
     * @param msg
     */
    private void teamLeaderCancelSignUpResult(Message msg) {
        // Leader or creator cancel reply; success reloads the page so the team state disappears.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
           showShortToast("取消报名成功！");
            initData();
        }
    }

    /**
     * 战队队员取消报名结果
     * @param msg
     */
    private void teamMemberCancelSignUpResult(Message msg) {
        // Member leave reply, handled like the leader cancel.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            showShortToast("取消报名成功！");
            initData();
        }

    }

    /**
     * 个人取消报名
     * @param msg
     */
    private void personalCancelSignUpResult(Message msg) {
        // Personal cancel reply; success reloads the combined data.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String str = (String) msg.obj;
            Toast.makeText(mInstance, str, Toast.LENGTH_SHORT).show();
        } else {
            showShortToast("个人取消报名成功！");
            initData();
        }
    }

//------------------------------------------------------------------------
    //报名流程

    /**
     * 加载报名身份
     */
    private void loadRoleType() {
        // signUpType "0" is sent as given. The reply, with code Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, feeds loadRoleTypeData.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        map.put("signUpType", String.valueOf(0)); // 报名类型
        // The anonymous TypeToken subclass keeps the generic List<RoleTypeEntity> type for Gson,
        // which a plain class literal cannot carry.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new TypeToken<List<RoleTypeEntity>>() {
        });
    }

    /**
     * 检测组队报名
     * @param roleId
     */
    private void checkTeamSignUp(String roleId) {
        // Shows the dialog that checkTeamSignUpResult cancels.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        // Sends the current user, the task and the chosen role; the reply is parsed as
        // CommonEntity.
        map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        map.put("taskId", mTaskId);
        map.put("roleId", roleId); // 报名角色Id

        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_SIGNUPTEAMINIT_URI, "2.0", map, handler, Vars.TEAM_SIGNUPTEAMINIT_REQUEST, CommonEntity.class);
    }

    /**
     * 检测个人报名
     * @param roleId
     */
    private void checkPersonalSignUp(String roleId) {
        // Shows the dialog that checkPersonalSignUpResult cancels or passes on, as its comment
        // describes.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        map.put("taskId", mTaskId);
        map.put("roleId", roleId);

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_URI, "2.0", map, handler, Vars.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST, CommonEntity.class);
    }

    /**
     * 提交个人报名
     * @param activityRoleId
     */
    private void submitPersonalSignUp(String activityRoleId) {
        // The reply is a single Integer result code, which loadSignUpResult maps to a toast.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        map.put("taskId", mTaskId);
        map.put("activityRoleId", activityRoleId);

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPSUBMIT_URI, "2.0", map, handler, Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST, new TypeToken<Integer>() {
        });
    }

    @Override
    protected void onResume() {
        // Each return to this screen, from sign-up, team or evaluate screens, reloads both the
        // combined data and the introduction.
        super.onResume();
        initData();
        initIntroductionData();
        // Added here and removed in onPause so the listener is registered only while visible and
        // is not added twice.
        mAppBar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(this);
    }

    /**
     * Updated by the page listener; its default 0 matches the first page set with
     * setCurrentItem(0).
     */
    private int mCurrentTabIndex;
    private RelativeLayout mAttachmentRl;
    private TextView mAttachmentNumTv;

    /**
     * Set by the attachment row and cleared by loadIntroductionData after it scrolls to the plan
     * grid.
     */
    private boolean needScrollToPlan;

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then this switch handles the ids of this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.student_activity_detail_share_btn: {
                // The share link is built from the task id and the current tenant code.
                share(mTaskId, TenantManager.getInstance().getCurrentTenantCode());
            } break;

            // 预览证书
            case R.id.student_activity_detail_activity_reward_tv: {
                Intent intent = new Intent(mInstance, PreviewImageActivity.class);
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(mCertificateUrl);
                intent.putExtra("imageList", imageUrls);
                intent.putExtra("clickFinish", true);
                startActivity(intent);
            } break;

            // Opens the registered member list with the task's personal limit values; reachable
            // only when loadData made the count clickable.
            case R.id.student_activity_detail_activity_sign_up_num_tv: {
                Intent intent = new Intent(this, RegisteredMemberActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("isPersonalRestriction", mIsPersonalRestriction);
                intent.putExtra("personalPassNumTotal", mPersonalPassNumTotal);
                intent.putExtra("personalMaxNumTotal", mPersonalMaxNumTotal);
                startActivity(intent);
            } break;

            // Same for teams, passing the team limit values.
            case R.id.student_activity_detail_activity_sign_up_team_num_tv: {
                Intent intent = new Intent(this, RegisteredTeamActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("isTeamRestriction", mIsTeamRestriction);
                intent.putExtra("teamPassNumTotal", mTeamPassNumTotal);
                intent.putExtra("teamMaxNumTotal", mTeamMaxNumTotal);
                startActivity(intent);
            } break;

            // 附件
            case R.id.student_activity_detail_attachment_rl: {
                // On the introduction tab it scrolls straight to the plan grid; otherwise it
                // switches to tab 0 and leaves the scroll for loadIntroductionData, which the page
                // change triggers.
                if (mCurrentTabIndex == 0) {
                    scrollToPlan();
                } else {
                    mContentVp.setCurrentItem(0);
                    needScrollToPlan = true;
                }
            } break;

            case R.id.student_activity_detail_sign_up_btn: {
                // A scope flag of False blocks sign-up with a toast before any request is sent.
                if (mIsSpecifyScope == BooleanEnum.False.getValue()) {
                    // 您没有权限报名该活动,请筛选其他活动
                    Toast.makeText(mInstance, getString(R.string.student_activity_detail_can_not_sign_up_and_try_other), Toast.LENGTH_LONG).show();
                    return;
                }
                // 加载报名身份类型
                loadRoleType();
            } break;

            case R.id.student_activity_detail_evaluate_btn: {
                // Students who have already graded skip the server check and open the evaluate
                // screen.
                if (mIsGraded == BooleanEnum.True.getValue()) {
                    toEvaluate();
                    return;
                }

                checkEvaluateValid();
            } break;

            // 签到
            case R.id.student_activity_detail_sign_btn: {
                Intent intent = new Intent(this, StudentSignActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityId", mActivityId);
                startActivity(intent);
            } break;

            case R.id.student_activity_detail_reserve_btn: {
                Intent intent = new Intent(this, StudentReserveScreenActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityId", mActivityId);
                startActivity(intent);
            } break;

            case R.id.student_activity_detail_menu_btn: {
                // Opens the cancel menu; the actual cancel request is chosen in confirmCancel by
                // team flag and role.
                showCancelDialog();
            } break;
            // 返回
            case R.id.student_activity_detail_back_btn: {
                finish();
            } break;

            // 个人状态
            case R.id.student_activity_detail_personal_state_rl: {
                // 个人报名且待审核
                if (mIsTeam != BooleanEnum.True.getValue()) {
                    if (mSignupState == SignUpStateEnum.RegisteredAndAuditing.getValue()) {
                        Intent intent = new Intent(this, MemberAuditDetailActivity.class);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("userId", UserManager.getInstance().getCurrentUserId());
                        intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_ACTIVITY_DETAIL);
                        intent.putExtra("signupState", mSignupState);
                        startActivity(intent);
                    }
                }

            } break;

            // 组队状态
            case R.id.student_activity_detail_team_state_rl: {
                // Personal sign-ups ignore taps on the team row.
                if (mIsTeam == BooleanEnum.False.getValue()) {
                    return;
                }


                // 队员待队长审核
                if ((mSignupState == SignUpStateEnum.TeamPrepare.getValue() || mSignupState == SignUpStateEnum.RegisteredAndNotPass.getValue())
                        && mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue()
                        && mTeamAuditState == UserTeamAuditStateEnum.PendingAudit.getValue()) {
                    Intent intent = new Intent(this, MemberAuditStateActivity.class);
                    intent.putExtra("taskId", mTaskId);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("teamAuditState", mTeamAuditState);
                    intent.putExtra("roleId", mRoleId);
                    intent.putExtra("isTaskFinish", mIsTaskFinish);
                    startActivity(intent);
                } else if ((mSignupState == SignUpStateEnum.TeamPrepare.getValue()
                        && (mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue() && mTeamAuditState == UserTeamAuditStateEnum.Audited.getValue()
                        || mUserTeamRoleType == UserTeamRoleTypeEnum.Creator.getValue()
                        || mUserTeamRoleType == UserTeamRoleTypeEnum.TeamLeader.getValue()))
                        || mSignupState == SignUpStateEnum.RegisteredAndAuditing.getValue()
                        || mSignupState == SignUpStateEnum.RegisteredAndNotPass.getValue()) {
                    Intent intent = new Intent(this, TeamManagerActivity.class);
                    intent.putExtra("taskId", mTaskId);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("activityId", mActivityId);
                    intent.putExtra("roleId", mRoleId);
                    intent.putExtra("signupState", mSignupState);
                    intent.putExtra("userTeamRoleType", mUserTeamRoleType);
                    intent.putExtra("isSubmitWork", mIsSubmitWork);
                    intent.putExtra("isNeedReason", mIsNeedReason);
                    startActivity(intent);
                }

            } break;

            case R.id.student_activity_detail_audit_msg_ll: {
                // 是组队报名
                if (mIsTeam == BooleanEnum.True.getValue()) {
                    // 只针对队员
                    if (mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue()) {
                        if ((mSignupState == SignUpStateEnum.TeamPrepare.getValue()
                                || mSignupState == SignUpStateEnum.RegisteredAndAuditing.getValue()
                                || mSignupState == SignUpStateEnum.RegisteredAndNotPass.getValue())
                                && (mTeamAuditState == UserTeamAuditStateEnum.UnPassed.getValue()
                                || mTeamAuditState == UserTeamAuditStateEnum.Timeout.getValue())) {
                            Intent intent = new Intent(this, MemberAuditStateActivity.class);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("teamId", mTeamId);
                            intent.putExtra("teamAuditState", mTeamAuditState);
                            intent.putExtra("roleId", mRoleId);
                            intent.putExtra("isTaskFinish", mIsTaskFinish);
                            startActivity(intent);
                            return;
                        }
                    }
                }

                // A failed personal sign-up that needed a reason or works opens
                // MyRegisterActivity, with mRoleId sent as activityRoleId.
                if (mIsTeam == BooleanEnum.False.getValue()
                        && mSignupState == SignUpStateEnum.RegisteredAndNotPass.getValue()
                        && (mIsSubmitWork == BooleanEnum.True.getValue() || mIsNeedReason == BooleanEnum.True.getValue())) {
                    Intent intent = new Intent(this, MyRegisterActivity.class);
                    intent.putExtra("taskId", mTaskId);
                    intent.putExtra("userId", UserManager.getInstance().getCurrentUserId());
                    intent.putExtra("activityRoleId", mRoleId);
                    intent.putExtra("isSubmitWork", mIsSubmitWork);
                    intent.putExtra("isNeedReason", mIsNeedReason);
                    startActivity(intent);
                }

            }
            break;

            // 邀请详情
            case R.id.student_activity_detail_invite_msg_tv: {
                // Opens the invitation list for this task and role.
                Intent intent = new Intent(this, TeamInviteActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("roleId", mRoleId);
                startActivity(intent);
            } break;

            // 报名成功
            case R.id.student_activity_detail_sign_up_success_iv: {
                // A passed team goes to team management; a passed personal sign-up with reason or
                // works goes to the audit detail without the signupState extra.
                if (mIsTeam == BooleanEnum.True.getValue() && mSignupState == SignUpStateEnum.RegisteredAndPass.getValue()) {
                    Intent intent = new Intent(this, TeamManagerActivity.class);
                    intent.putExtra("taskId", mTaskId);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("activityId", mActivityId);
                    intent.putExtra("roleId", mRoleId);
                    intent.putExtra("signupState", mSignupState);
                    intent.putExtra("userTeamRoleType", mUserTeamRoleType);
                    intent.putExtra("isSubmitWork", mIsSubmitWork);
                    intent.putExtra("isNeedReason", mIsNeedReason);
                    startActivity(intent);
                } else if (mIsTeam == BooleanEnum.False.getValue() && mSignupState == SignUpStateEnum.RegisteredAndPass.getValue() && (mIsSubmitWork == BooleanEnum.True.getValue() || mIsNeedReason == BooleanEnum.True.getValue())) {
                    Intent intent = new Intent(this, MemberAuditDetailActivity.class);
                    intent.putExtra("taskId", mTaskId);
                    intent.putExtra("userId", UserManager.getInstance().getCurrentUserId());
                    intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_ACTIVITY_DETAIL);
                    startActivity(intent);
                }
            } break;

            default:
                break;
        }
    }

    private void share(String taskId, String tenantCode) {
        // The task, tenant and provider parameters are appended directly to the root string from
        // HttpRootUrlManager.
        String url = HttpRootUrlManager.getInstance().getCurrentSecondClassroomUmengShareHttp() +
                "taskId=" + taskId +
                "&tenant=" + tenantCode +
                "&provider=" + getProvider();

        UMWeb web = new UMWeb(url);
        web.setTitle(mTaskName);
        // The thumbnail is the current tenant's share logo resource.
        UMImage imageThumb = new UMImage(this, TenantManager.getInstance().getCurrentTenant().getTenantShareLogoImgId());
        web.setThumb(imageThumb);
        web.setDescription("活动分享");
        // Offers four share targets; each callback only logs the platform name and, on error, the
        // throwable.
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                        Log.i("UmengShare", "onStart:" + share_media.getName());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        Log.i("UmengShare", "onResult:" + share_media.getName());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        Log.i("UmengShare", "onError:" + share_media.getName()+",throwable="+throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                        Log.i("UmengShare", "onCancel:" + share_media.getName());
                    }
                })
                .open();
    }

    private String getProvider() {
        // Returns the app root URL with one trailing "?" removed, so "abc?" gives "abc"; any
        // exception, such as a null root, gives an empty string.
        String host = HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl();
        try {
            if (host.endsWith("?")) {
                int index = host.lastIndexOf("?");
                host = host.substring(0, index);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            host = "";
        }

        return host;
    }

    /**
     * 是否已评价
     */
    private int mIsGraded;

    /**
     * 显示取消dialog
     */
    private void showCancelDialog() {
        // A new dialog is built on every tap, so its listener always holds this dialog instance.
        final CancelSignUpDialog alertDialog = new CancelSignUpDialog(this);
        alertDialog.setOnCancelListener(new CancelSignUpDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                // Opens the confirm dialog before closing this one, so the student goes straight
                // from the menu to the confirmation.
                confirmCancel();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 确认取消
     */
    private void confirmCancel() {
        // Asks for confirmation before any cancel request is sent.
        final NewConfirmAlertDialog confirmAlertDialog = new NewConfirmAlertDialog(this, "您确定取消本次报名吗？", "确定", "取消");
        confirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
        confirmAlertDialog.setCancelButtonTextColor(R.color.gray);
        confirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAlertDialog.dismiss();

                // Team: leaders and creators cancel the whole team, members leave it, and any
                // other role sends nothing; personal sign-ups use the personal cancel.
                if (mIsTeam == BooleanEnum.True.getValue()) {
                    if (mUserTeamRoleType == UserTeamRoleTypeEnum.Creator.getValue() || mUserTeamRoleType == UserTeamRoleTypeEnum.TeamLeader.getValue()) {
                        teamLeaderCancelSignUp();
                    }
                    if (mUserTeamRoleType == UserTeamRoleTypeEnum.TeamMember.getValue()) {
                        teamMemberCancelSignUp();
                    }
                } else {
                    personalCancelSignUp();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAlertDialog.dismiss();
            }
        });
    }

    /**
     * 队长发消息取消报名
     */
    private void teamLeaderCancelSignUp() {
        // Sends task, team and current user; the reply goes to teamLeaderCancelSignUpResult.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        map.put("teamId", mTeamId);
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_COMPLETEDCANCLE_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_TEAM_COMPLETEDCANCLE_REQUEST, CommonEntity.class);
    }

    /**
     * 队员发消息取消报名
     */
    private void teamMemberCancelSignUp() {
        // Same parameters as the leader call but a different endpoint and request code.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        map.put("teamId", mTeamId);
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_MEMBERLEAVETEAM_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_TEAM_MEMBERLEAVETEAM_REQUEST, CommonEntity.class);
    }

    /**
     * 个人取消报名
     */
    private void personalCancelSignUp() {
        // Needs no team id, only task and user.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        map.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPCANCLE_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_SIGNUPCANCLE_REQUEST, CommonEntity.class);
    }

    /**
     * 跳转到评价界面
     */
    private void toEvaluate() {
        // Used both after a successful grade check and directly when mIsGraded is already True.
        Intent intent = new Intent(this, StudentEvaluateActivity.class);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("activityId", mActivityId);
        startActivity(intent);
    }

    /**
     * 用来判断能不能评价,以及给出相应的提示
     */
    private void checkEvaluateValid() {
        // The server decides whether evaluation is allowed; loadGradeJudgeResult opens the screen
        // only on a non-error reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        map.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADEJUDGE_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_GRADEJUDGE_REQUEST, CommonEntity.class);
    }

    /**
     * 滚动到附件
     */
    private void scrollToPlan() {
        // Posted so the grid's screen position is measured after layout.
        mIntroductionSv.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mPlanGv.getLocationOnScreen(location);
                // The target is the grid's screen Y minus the scroll view's height; a grid at 1800
                // px in a 1200 px view gives a scroll target of 600.
                int y = location[1] - mIntroductionSv.getMeasuredHeight();
                mIntroductionSv.smoothScrollTo(0, y);
            }
        });
    }

    private void initIntroductionData() {

        // Called from onResume and whenever page 0 is selected, so the introduction reloads on
        // both.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskDetails", "1.0", map, handler, Vars.ACTIVE_CHILD_DETAILS, ActiveDetailsEntity.class);
    }

    /**
     * 初始化场景数据
     */
    private void initSiteData() {
        // Loaded only when page 1 is selected; the parsed list feeds loadSiteData.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        map.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.imageListAll", "1.0", map, handler, Vars.ACTIVE_SCENE_ALL_IMAGELIST, new TypeToken<List<ActiveSceneAllEntity>>() {
        });
    }

    /**
     * 初始化公告数据
     */
    private void initAnnouncementData () {
        // Sends only the task id; the reply fills the announcement page.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_URI, "1.0", map, handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST, AnnouncementEntity.class);
    }

    /**
     * 初始化相关活动数据
     */
    private void initRelatedActivityData() {
        // The related-activity reply is parsed with a TypeToken into List<RelatedActivityEntity>.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.RELATED_ACTIVE, "1.0", map, handler, Vars.RELATE_ACTIVE_REQUREST, new TypeToken<List<RelatedActivityEntity>>() {
        });
    }

    /**
     * tab改变
     *
     * @param position
     */
    private void tabChange(int position) {

        // Each index is checked on its own, so if both indexes equal the position, both lists are
        // requested.
        if (mAnnouncementTabIndex == position) {
            initAnnouncementData();
        }

        if (mRelatedActivitiesTabIndex == position) {
            initRelatedActivityData();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Offset 0 means the header is fully expanded, so the title is hidden.
        if (verticalOffset == 0) {

            mTitleTv.setVisibility(View.GONE);
        } else {
            // The title shows only when fully collapsed; with a scroll range of 300, an offset of
            // -300 shows it and -150 hides it.
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                mTitleTv.setVisibility(View.VISIBLE);
            } else {
                mTitleTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including the back button, returns RESULT_OK with the task id so the
        // caller knows which task was viewed.
        Intent intent = new Intent();
        intent.putExtra("taskId", mTaskId);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share API so the share flow can complete after returning from a
        // share target.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
