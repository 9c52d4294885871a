/*
 * Shows a teacher's detail view of one activity task, with a collapsible header and four tab
 * pages: introduction, site, announcements and related activities. onCreate reads the task
 * identity and header values from the launching intent and inflates the tab pages. onResume then
 * requests the header data and the introduction data. Each request sends its reply to the shared
 * handler with a request code in arg1 and an error flag in arg2, and the handler routes it to the
 * matching load method. loadData builds the pager the first time, and selecting a tab later
 * fetches that tab's data. Marking interest or answering a tutor invitation posts a change and
 * then reloads the header through initData.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.ralrivel.project.wisdom.dictionary.InviteStateEnum;
import net.ralrivel.project.wisdom.dictionary.NeedAuditEnum;
import net.ralrivel.project.wisdom.dictionary.SignUpStateEnum;
import net.ralrivel.project.wisdom.dictionary.TransformedEnum;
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
import net.ralrivel.project.wisdom.entity.TaskInfoCombinationEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShortVideoActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.common.adapter.TabPagerAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.RegisteredMemberActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.RegisteredTeamActivity;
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
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Acts as the click listener for every header control and as the app-bar offset listener, so a
 * single onClick switch and onOffsetChanged serve all of them.
 */
public class TeacherActivityDetailActivity extends SubFragmentActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds this activity so anonymous listeners and load methods can pass it as a Context for
     * toasts and intents, where a bare this would refer to the listener.
     */
    private TeacherActivityDetailActivity mInstance;

    /**
     * Filled from the launching intent in onCreate and never reassigned. The task and activity ids
     * go into every request, while the name, times and image URL fill the header directly without
     * a request.
     */
    private String mActivityId;
    private String mTaskId;
    private String mHeaderImageUrl;
    private String mTaskName;
    private String mStartTime;
    private String mEndTime;
    /**
     * Equal to 1 selects the multi-day time format in getActivityTime. If the intent has no such
     * extra it defaults to 0, which gives the single-day format.
     */
    private int mIsInterDay;
    private String mPlaceStartTime;
    private String mPlaceEndTime;

    private RelativeLayout mHeaderRl;
    private ImageView mHeaderIv;
    private ImageButton mBackBtn;
    private ImageButton mShareBtn;
    private TextView mTitleTv;

    private AppBarLayout mAppBar;
    private TabLayout mTabLayout;
    private ViewPager mContentVp;

    private RelativeLayout mUnFinishHeaderRl;
    private TextView mActivityNameTv;
    private ImageView mIsTeacherIv;
    private TextView mActivityTimeTv;
    private TextView mActivityOrganizerTv;
    private TextView mActivityTeacherTv;
    private TextView mSignUpNumTv;
    private TextView mSignUpTeamNumTv;
    private RelativeLayout mAttachmentRl;
    private TextView mAttachmentNumTv;

    private RelativeLayout mFinishHeaderRl;
    private TextView mActivityNameFinishTv;
    private TextView mRewardTv;

    private TextView mInviteMsgTv;

    private LinearLayout mInterestLl;
    private ImageView mInterestIv;
    private TextView mInterestTv;

    /**
     * Updated by the pager's page listener. The attachment click reads it to decide whether the
     * introduction page is already showing.
     */
    private int mCurrentTabIndex;
    /**
     * Pager positions computed in loadData from the tab map's size. tabChange compares the
     * selected page against them to pick which request to send.
     */
    private int mAnnouncementTabIndex;
    private int mRelatedActivitiesTabIndex;

    /**
     * A value equal to BooleanEnum.False means no cap, and the sign-up counts are then formatted
     * without a maximum. Both flags are also forwarded to the registered-member and
     * registered-team screens.
     */
    private int mIsTeamRestriction;
    private int mIsPersonalRestriction;

    /**
     * Pass and maximum totals from the last header load. They feed the header count texts and are
     * passed on when the counts are tapped.
     */
    private int mTeamPassNumTotal;
    private int mTeamMaxNumTotal;
    private int mPersonalPassNumTotal;
    private int mPersonalMaxNumTotal;

    /**
     * Invitation id, inviter id and inviter name from the last header load. The ids go back to the
     * server in updateInviteState, and the name fills the confirm dialog text.
     */
    private String mInviteId;
    private String mInviterId;
    private String mTutorTeacherInviterName;

    private ViewGroup mIntroductionViewGroup;
    private NestedScrollView mIntroductionSv;
    private TextView mSignUpTimeTv;
    private RecyclerView mSignUpRangeRv;
    private TextView mLargeTopicTv;
    private TextView mCategoryTv;
    private TextView mActivityFormTv;
    private TextView mOrganizationFormTv;
    private TextView mActivityScoreTv;
    private TextView mOrganizerTv;
    private RecyclerView mUndertakerRv;
    private RecyclerView mTimePlaceRv;
    private TextView mAuditTv;
    private RecyclerView mMemberRv;
    private TextView mIntroductionContentTv;
    private GridViewForScrollView mInterestGv;
    private RecyclerView mRewardRv;
    private LinearLayout mPlanLl;
    private GridViewForScrollView mPlanGv;
    /**
     * Set when the attachment row is tapped while another tab is showing. loadIntroductionData
     * reads it once and clears it, then scrolls to the plan grid instead of to the top.
     */
    private boolean needScrollToPlan;
    private TextView mTaskCodeTv;
    private TextView mTaskNameTv;
    private RecyclerView mStudentOrgRv;
    private RecyclerView mTeacherOrgRv;
    /**
     * Created lazily on the first showInviteConfirmDialog call and reused after that. Its text is
     * therefore fixed with the inviter name known at that moment.
     */
    private NewConfirmAlertDialog mInviteConfirmDialog;

    private ViewGroup mSiteViewGroup;
    private NestedScrollView mSiteSv;
    private LinearLayout mSiteLl;
    private LinearLayout mCurrentSiteLl;
    private LinearLayout mPastSiteLl;
    private GridViewForScrollView mCurrentSiteGv;
    private GridViewForScrollView mPastSiteGv;
    private LinearLayout mSiteNoDataLl;

    private ViewGroup mAnnouncementViewGroup;
    private RecyclerView mAnnouncementRv;
    private LinearLayout mAnnouncementNoDataLl;

    private ViewGroup mRelatedActivityViewGroup;
    private RecyclerView mRelatedActivityRv;
    private LinearLayout mRelatedActivityNoDataLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;

        setContentView(true, R.layout.activity_teacher_activity_detail);

        // Passes GONE for all six controls of the base layout, so only this layout's own header
        // and back button are shown.
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        // The extras must be read before initView, because initView hands mHeaderImageUrl to Glide
        // for the header image.
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");
        mTaskId = intent.getStringExtra("taskId");
        mHeaderImageUrl = intent.getStringExtra("imageUrl");
        mTaskName = intent.getStringExtra("taskName");
        mStartTime = intent.getStringExtra("startTime");
        mEndTime = intent.getStringExtra("endTime");
        mIsInterDay = intent.getIntExtra("isInterDay", 0);
        mPlaceStartTime = intent.getStringExtra("placeStartTime");
        mPlaceEndTime = intent.getStringExtra("placeEndTime");

        // initView must run first, since it inflates the four page groups that the tab-view
        // initialisers search for their child views.
        initView();
        initIntroductionTabView();
        initSiteTabView();
        initAnnouncementTabView();
        initRelatedActivityTabView();
    }

    /**
     * Binds the activity-level views and inflates the four tab pages. The pages stay detached
     * until the pager adapter adds them.
     */
    private void initView() {
        mHeaderRl = (RelativeLayout) findViewById(R.id.teacher_activity_detail_header_rl);
        mHeaderIv = (ImageView) findViewById(R.id.teacher_activity_detail_header_iv);

        mBackBtn = (ImageButton) findViewById(R.id.teacher_activity_detail_back_btn);
        mBackBtn.setOnClickListener(this);
        mShareBtn = (ImageButton) findViewById(R.id.teacher_activity_detail_share_btn);
        mShareBtn.setOnClickListener(this);

        mTitleTv = (TextView) findViewById(R.id.teacher_activity_detail_active_title);

        mAppBar = (AppBarLayout) findViewById(R.id.teacher_activity_detail_app_bar);
        mTabLayout = (TabLayout) findViewById(R.id.teacher_activity_detail_tl);
        // Fixed mode spreads the three or four tabs across the full width instead of letting them
        // scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mContentVp = (ViewPager) findViewById(R.id.teacher_activity_detail_vp);

        mUnFinishHeaderRl = (RelativeLayout) findViewById(R.id.teacher_activity_detail_un_finish_header_rl);
        mActivityNameTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_name_tv);
        mIsTeacherIv = (ImageView) findViewById(R.id.teacher_activity_detail_activity_is_teacher_iv);
        mActivityTimeTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_time_tv);
        mActivityOrganizerTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_organizer_tv);
        mActivityTeacherTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_teacher_tv);
        mSignUpNumTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_sign_up_num_tv);
        mSignUpTeamNumTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_sign_up_team_num_tv);
        mAttachmentRl = (RelativeLayout) findViewById(R.id.teacher_activity_detail_attachment_rl);
        mAttachmentRl.setOnClickListener(this);
        mAttachmentNumTv = (TextView) findViewById(R.id.teacher_activity_detail_attachment_num_tv);

        mFinishHeaderRl = (RelativeLayout) findViewById(R.id.teacher_activity_detail_finish_header_rl);
        mActivityNameFinishTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_name_finish_tv);
        mRewardTv = (TextView) findViewById(R.id.teacher_activity_detail_activity_reward_tv);
        mRewardTv.setOnClickListener(this);

        mInviteMsgTv = (TextView) findViewById(R.id.teacher_activity_detail_invite_msg_tv);

        mInterestLl = (LinearLayout) findViewById(R.id.teacher_activity_detail_interest_ll);
        mInterestIv = (ImageView) findViewById(R.id.teacher_activity_detail_interest_iv);
        mInterestTv = (TextView) findViewById(R.id.teacher_activity_detail_interest_tv);

        // The sign-up counts, invite message and interest row all route to onClick. loadData later
        // switches the clickable state of the person count and the interest row to match the
        // user's role.
        mSignUpNumTv.setOnClickListener(this);
        mSignUpTeamNumTv.setOnClickListener(this);
        mInviteMsgTv.setOnClickListener(this);
        mInterestLl.setOnClickListener(this);

        // The pages are inflated with no parent, so they have no layout params until the pager
        // attaches them. findViewById calls on them still work at once.
        LayoutInflater inflater = getLayoutInflater();
        mIntroductionViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_introduction_tab, null);
        mSiteViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_site_tab, null);
        mAnnouncementViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_announcement_tab, null);
        mRelatedActivityViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_related_activities_tab, null);

        // The default activity image stays visible as a placeholder while the URL passed in the
        // intent loads.
        Glide.with(this).load(mHeaderImageUrl).placeholder(R.mipmap.activity_list_default).into(mHeaderIv);
    }

    /**
     * Looks up the introduction page's views. Each RecyclerView gets a vertical linear layout, and
     * nested scrolling is turned off so the page's NestedScrollView scrolls all the lists as one
     * column.
     */
    private void initIntroductionTabView() {
        mIntroductionSv = (NestedScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sv);
        mSignUpTimeTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sign_up_time_tv);
        mSignUpRangeRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sign_up_range_rv);
        mSignUpRangeRv.setLayoutManager(new LinearLayoutManager(this));
        mSignUpRangeRv.setHasFixedSize(true);
        mSignUpRangeRv.setNestedScrollingEnabled(false);

        mLargeTopicTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_large_topic_tv);
        mCategoryTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_category_tv);
        mActivityFormTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_activity_form_tv);
        mOrganizationFormTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_organization_form_tv);
        mActivityScoreTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_activity_score_tv);

        mOrganizerTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_organizer_tv);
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

        mIntroductionContentTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_introduction_content_tv);
        mInterestGv = (GridViewForScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_introduction_interest_gv);

        mRewardRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_reward_rv);
        mRewardRv.setLayoutManager(new LinearLayoutManager(this));
        mRewardRv.setHasFixedSize(true);
        mRewardRv.setNestedScrollingEnabled(false);

        mPlanLl = (LinearLayout) mIntroductionViewGroup.findViewById(R.id.introduction_tab_plan_ll);
        mPlanGv = (GridViewForScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_plan_gv);

        mTaskNameTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_name_tv);
        mTaskCodeTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_code_tv);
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
     * Binds the site page: a current section and a past section, each with a grid, plus a no-data
     * block that loadSiteData switches against the site content.
     */
    private void initSiteTabView() {
        mSiteSv = (NestedScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_site_sv);
        mSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_site_ll);
        mCurrentSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_current_site_ll);
        mPastSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_past_site_ll);
        mCurrentSiteGv = (GridViewForScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_current_site_gv);
        mPastSiteGv = (GridViewForScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_past_site_gv);
        mSiteNoDataLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_no_data_ll);
    }

    /**
     * Binds the announcement list and its empty-state block. loadAnnouncementData shows exactly
     * one of the two.
     */
    private void initAnnouncementTabView() {
        mAnnouncementRv = (RecyclerView) mAnnouncementViewGroup.findViewById(R.id.student_activity_detail_announcement_tab_rv);
        mAnnouncementRv.setHasFixedSize(true);
        mAnnouncementRv.setNestedScrollingEnabled(false);
        mAnnouncementRv.setLayoutManager(new LinearLayoutManager(this));

        mAnnouncementNoDataLl = (LinearLayout) mAnnouncementViewGroup.findViewById(R.id.student_activity_detail_announcement_tab_no_data_ll);
    }

    /**
     * Binds the related-activities list and its empty-state block. They are toggled the same way
     * as the announcement page.
     */
    private void initRelatedActivityTabView() {
        mRelatedActivityRv = (RecyclerView) mRelatedActivityViewGroup.findViewById(R.id.student_activity_detail_related_activities_tab_rv);
        mRelatedActivityRv.setHasFixedSize(true);
        mRelatedActivityRv.setNestedScrollingEnabled(false);
        mRelatedActivityRv.setLayoutManager(new LinearLayoutManager(this));

        mRelatedActivityNoDataLl = (LinearLayout) mRelatedActivityViewGroup.findViewById(R.id.student_activity_detail_related_activities_tab_no_data_ll);
    }

    /**
     * Handles the header reply. It builds or refreshes the tabs, stores the counts and invitation
     * ids used by later clicks, and sets up the header texts, the counts, the invite message and
     * the interest control.
     */
    private void loadData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Every result method follows the same convention. A non-zero arg2 means failure, and obj
        // then holds the message string that is shown as a toast.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TaskInfoCombinationEntity entity = (TaskInfoCombinationEntity) msg.obj;
                // A successful but empty reply changes nothing. The loading dialog has already
                // been cancelled above.
                if (entity == null) {
                    return;
                }

                // A LinkedHashMap keeps insertion order, and that order becomes page order. Tab
                // titles are the keys, and the page views are the values.
                Map<String, View> tab = new LinkedHashMap<>();
                tab.put(getString(R.string.student_activity_detail_tab_introduction), mIntroductionViewGroup);
                tab.put(getString(R.string.student_activity_detail_tab_site), mSiteViewGroup);
                // The announcement page is included only when the sign-up state equals
                // RegisteredAndPass. For other states the related-activities page moves up one
                // position.
                if (entity.getSignupState() == SignUpStateEnum.RegisteredAndPass.getValue()) {
                    tab.put(getString(R.string.student_activity_detail_tab_announcement), mAnnouncementViewGroup);
                    // The index is size minus one right after each put. With announcements the
                    // order is introduction 0, site 1, announcement 2, related 3. Without them,
                    // related is 2, and the announcement index keeps its earlier value, which is 0
                    // on first load.
                    mAnnouncementTabIndex = tab.size() - 1;
                }
                tab.put(getString(R.string.student_activity_detail_tab_related_activities), mRelatedActivityViewGroup);
                mRelatedActivitiesTabIndex = tab.size() - 1;

                // The adapter and listeners are created only on the first successful load. Later
                // header reloads from onResume, interest or invitation replies only pass the new
                // map to refresh.
                if (mContentVp.getAdapter() == null) {
                    TabPagerAdapter adapter = new TabPagerAdapter(tab);
                    mContentVp.setAdapter(adapter);
                    // The pager is set to page 0 before the listener is attached, so this call
                    // triggers no fetch. The introduction data comes from onResume instead.
                    mContentVp.setCurrentItem(0);
                    mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            mCurrentTabIndex = position;
                            if (position == 0) {
                                initIntroductionData();
                            }
                            if (position == 1) {
                                initSiteData();
                            }
                            if (position >= 2) {
                                tabChange(position);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                    });
                    // Linking the TabLayout to the pager makes taps and swipes stay in sync. The
                    // titles come from the adapter, whose entries are the map keys.
                    mTabLayout.setupWithViewPager(mContentVp);
                    mTabLayout.setTabsFromPagerAdapter(adapter);
                } else {
                    ((TabPagerAdapter) mContentVp.getAdapter()).refresh(tab);
                }

                // Stored in fields because onClick later forwards them to the registered-member
                // and registered-team screens.
                mIsTeamRestriction = entity.getIsTeamRestriction();
                mIsPersonalRestriction = entity.getIsPersonalRestriction();
                mTeamPassNumTotal = entity.getTeamPassNumTotal();
                mTeamMaxNumTotal = entity.getTeamMaxNumTotal();
                mPersonalPassNumTotal = entity.getPersonalPassNumTotal();
                mPersonalMaxNumTotal = entity.getPersonalMaxNumTotal();
                mInviteId = entity.getExtraActivityTutorTeacherInvitationId();
                mInviterId = entity.getTutorTeacherInviterId();
                mTutorTeacherInviterName = entity.getTutorTeacherInviterName();

                // This screen always shows the unfinished-style header. The finished header and
                // its reward text are never made visible here.
                mUnFinishHeaderRl.setVisibility(View.VISIBLE);
                mFinishHeaderRl.setVisibility(View.GONE);

                mActivityNameTv.setText(mTaskName);
                mActivityTimeTv.setText(getActivityTime());
                mActivityOrganizerTv.setText(getActivityOrganizer(entity.getOrgMemberList()));
                mActivityTeacherTv.setText(getActivityTutorTeachers(entity.getTutorTeachers()));
                // The no-limit format is used when the restriction flag equals BooleanEnum.False.
                // Otherwise both the pass count and the maximum are shown.
                mSignUpNumTv.setText(getSignUpPersonNum(mPersonalPassNumTotal, mPersonalMaxNumTotal, mIsPersonalRestriction == BooleanEnum.False.getValue()));
                mSignUpTeamNumTv.setText(getSignUpTeamNum(mTeamPassNumTotal, mTeamMaxNumTotal, mIsTeamRestriction == BooleanEnum.False.getValue()));

                // Personal shows only the person count and Team shows only the team count. Any
                // other flag value shows both.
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

                // The row is hidden when the file count is 0. The count text is set either way.
                mAttachmentRl.setVisibility(entity.getFileSize() == 0 ? View.GONE : View.VISIBLE);
                mAttachmentNumTv.setText(String.valueOf(entity.getFileSize()));

                // With a positive count the dialog opens on every successful header load. Since
                // onResume calls initData, it reappears each time the screen resumes while
                // invitations are pending.
                int invitationNumTutorTeacher = entity.getInvitationNumTutorTeacher();
                if (invitationNumTutorTeacher > 0) {
                    mInviteMsgTv.setVisibility(View.VISIBLE);
                    mInviteMsgTv.setText(String.format(getString(R.string.student_activity_detail_invite_num), invitationNumTutorTeacher));
                    showInviteConfirmDialog();
                } else {
                    mInviteMsgTv.setVisibility(View.GONE);
                }

                int isTutorTeacher = entity.getIsTutorTeacher();
                int isTutorTeacherFull = entity.getIsTutorTeacherFull();
                int isInterestedTutorTeacher = entity.getIsInterestedTutorTeacher();
                // Only a tutor teacher can tap through to the registered members and sees the
                // teacher badge. Everyone else sees the interest control instead.
                if (isTutorTeacher == BooleanEnum.True.getValue()) {
                    mSignUpNumTv.setClickable(true);
                    mIsTeacherIv.setVisibility(View.VISIBLE);
                    mInterestLl.setVisibility(View.GONE);
                } else {
                    mSignUpNumTv.setClickable(false);
                    mIsTeacherIv.setVisibility(View.GONE);
                    mInterestLl.setVisibility(View.VISIBLE);
                    // Checked in priority order. "Tutor full" wins over "already followed", and
                    // only the plain "interested" state leaves the row tappable.
                    if (isTutorTeacherFull == BooleanEnum.True.getValue()) {
                        mInterestTv.setText("导师已满");
                        mInterestTv.setTextColor(Color.parseColor("#999999"));
                        mInterestIv.setImageResource(R.mipmap.interest_disable);
                        mInterestLl.setClickable(false);
                    } else if (isInterestedTutorTeacher == BooleanEnum.True.getValue()) {
                        mInterestTv.setText("已关注");
                        mInterestTv.setTextColor(Color.parseColor("#1B9EFC"));
                        mInterestIv.setImageResource(R.mipmap.interest_selected);
                        mInterestLl.setClickable(false);
                    } else {
                        mInterestTv.setText("感兴趣");
                        mInterestTv.setTextColor(Color.parseColor("#1B9EFC"));
                        mInterestIv.setImageResource(R.mipmap.interest_normal);
                        mInterestLl.setClickable(true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the organizer names with two spaces, giving "A  B" for the names A and B. A null or
     * empty list gives an empty string.
     */
    private String getActivityOrganizer(List<ActiveChildOrgMemberEntity> teachers) {
        if (teachers != null && !teachers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (ActiveChildOrgMemberEntity item : teachers) {
                if (!first) {
                    sb.append("  ");
                }
                sb.append(item.getName());
                first = false;
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Builds the tutor teacher names the same way as getActivityOrganizer, joining them with two
     * spaces and returning an empty string for null or empty input.
     */
    private String getActivityTutorTeachers(List<ExtraActivityTutorTeacherResultEntity> teachers) {
        if (teachers != null && !teachers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (ExtraActivityTutorTeacherResultEntity item : teachers) {
                if (!first) {
                    sb.append("  ");
                }
                sb.append(item.getTutorTeacherName());
                first = false;
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * A multi-day activity shows its start and end values. A single-day activity shows the start
     * value plus the place start and end times, each cut to hours and minutes by
     * DateUtils.getHMByHourString.
     */
    private String getActivityTime() {
        String activityTime;
        if (mIsInterDay == 1) {
            activityTime = String.format(getString(R.string.active_homepage_active_time_is_interDay), mStartTime, mEndTime);
        } else {
            activityTime = String.format(getString(R.string.active_homepage_active_time_is_not_interDay), mStartTime, DateUtils.getHMByHourString(mPlaceStartTime), DateUtils.getHMByHourString(mPlaceEndTime));
        }
        return activityTime;
    }

    /**
     * Formats the personal sign-up count and colours the pass number orange. For example, if the
     * text reads "Signed up 12/30", the span covers the first "12" found, from indexOf to indexOf
     * plus 2.
     */
    private SpannableStringBuilder getSignUpPersonNum(int passNum, int maxNum, boolean isNoLimit) {
        String result;
        if (isNoLimit) {
            result = String.format(getString(R.string.student_activity_detail_sign_up_num_no_limit), passNum);
        } else {
            result = String.format(getString(R.string.student_activity_detail_sign_up_num), passNum, maxNum);
        }
        SpannableStringBuilder style = new SpannableStringBuilder(result);
        // The span's range is the first occurrence of the pass number's digits in the formatted
        // text, so the template decides which characters get coloured.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_sign_up_person)), result.indexOf(String.valueOf(passNum)), result.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Works like getSignUpPersonNum but uses the team templates and the team colour.
     */
    private SpannableStringBuilder getSignUpTeamNum(int passNum, int maxNum, boolean isNoLimit) {
        String result;
        if (isNoLimit) {
            result = String.format(getString(R.string.student_activity_detail_sign_up_team_num_no_limit), passNum);
        } else {
            result = String.format(getString(R.string.student_activity_detail_sign_up_team_num), passNum, maxNum);
        }
        SpannableStringBuilder style = new SpannableStringBuilder(result);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_sign_up_team)), result.indexOf(String.valueOf(passNum)), result.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Handles the introduction reply. It sets the text fields and attaches list adapters, and then
     * scrolls the page either to the plan grid or to the top.
     */
    private void loadIntroductionData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActiveDetailsEntity entity = (ActiveDetailsEntity) msg.obj;
                if (entity == null) {
                    return;
                }

                mSignUpTimeTv.setText(String.format(getString(R.string.student_activity_detail_time), entity.getApplyStartTime(), entity.getApplyEndTime()));

                List<String> data = new ArrayList<>();
                // AnyOne and ActivityOrg ranges show their single range name. Other ranges are
                // built entry by entry from the activity scope list.
                if (entity.getApplyrange() == ApplyRangeEnum.AnyOne.getValue() || entity.getApplyrange() == ApplyRangeEnum.ActivityOrg.getValue()) {
                    data.add(entity.getApplyrangeName());
                } else {
                    data.addAll(getApplyRangeData(entity.getActivityScopeList()));
                }
                // Each list gets an adapter only when it has items. An empty list leaves any
                // adapter set by an earlier load in place.
                if (!data.isEmpty()) {
                    mSignUpRangeRv.setAdapter(new StudentActivityDetailSignUpRangeListAdapter(this, data));
                }

                mTaskCodeTv.setText(entity.getMnemonicCode());
                mTaskNameTv.setText(entity.getTaskName());

                mLargeTopicTv.setText(entity.getActivitySubjectName());
                mCategoryTv.setText(entity.getActivityCategoryName());
                mActivityFormTv.setText(entity.getActivityModeName());
                mOrganizationFormTv.setText(entity.getOrganizeModeName());
                mActivityScoreTv.setText(entity.getActivityRoleScoreRuleDesc());

                mOrganizerTv.setText(entity.getActivityOrgName());
                List<String> undertakers = entity.getUndertaker();
                if (undertakers != null && !undertakers.isEmpty()) {
                    mUndertakerRv.setAdapter(new StudentActivityDetailUndertakerListAdapter(this, undertakers));
                }

                List<PlaceEntity> places = entity.getPlaceList();
                if (places != null && !places.isEmpty()) {
                    mTimePlaceRv.setAdapter(new StudentActivityDetailPlaceListAdapter(this, places));
                }

                // Maps the audit flag to the label of NeedAuditEnum.True or NeedAuditEnum.False.
                // Any value other than True shows the False label.
                mAuditTv.setText(entity.getNeedAudit() == NeedAuditEnum.True.getValue() ? NeedAuditEnum.True.getLabel() : NeedAuditEnum.False.getLabel());

                // Copies each child member entry into the list-item type the member adapter takes.
                // Every copy is marked as not being the organizer.
                List<ActiveMemberEntity> members = new ArrayList<>();
                List<ActiveChildMemberEntity> memberList = entity.getMemberList();
                if (memberList != null && !memberList.isEmpty()) {
                    for (ActiveChildMemberEntity item : memberList) {
                        ActiveMemberEntity member = new ActiveMemberEntity();
                        member.setRoleTypeName(item.getRoleTypeName());
                        member.setMaxRoleMemberNum(item.getMaxRoleMemberNum());
                        member.setApplyStartTime(item.getApplyStartTime());
                        member.setApplyEndTime(item.getApplyEndTime());
                        member.setIsRestrictTeamNum(item.getIsRestrictTeamNum());
                        member.setTeamMaxNum(item.getTeamMaxNum());
                        member.setMemberRestrictionType(item.getMemberRestrictionType());
                        member.setMaleMaxNum(item.getMaleMaxNum());
                        member.setFemaleMaxNum(item.getFemaleMaxNum());
                        member.setIsSubmitWork(item.getIsSubmitWork());
                        member.setOrganizer(false);
                        member.setSignUpType(item.getSignUpType());
                        members.add(member);
                    }
                }
                if (!members.isEmpty()) {
                    StudentActivityDetailMemberListAdapter adapter = new StudentActivityDetailMemberListAdapter(this, members);
                    mMemberRv.setAdapter(adapter);
                }

                // The student and teacher guidance scopes use the same org adapter type, but each
                // fills its own list.
                List<ActivityScopeResultEntity> activityStudentGuidanceScopeList = entity.getActivityStudentGuidanceScopeList();
                if (activityStudentGuidanceScopeList != null && !activityStudentGuidanceScopeList.isEmpty()) {
                    StudentActivityDetailOrgListAdapter adapter = new StudentActivityDetailOrgListAdapter(this, activityStudentGuidanceScopeList);
                    mStudentOrgRv.setAdapter(adapter);
                }
                List<ActivityScopeResultEntity> activityTeacherGuidanceScopeList = entity.getActivityTeacherGuidanceScopeList();
                if (activityTeacherGuidanceScopeList != null && !activityTeacherGuidanceScopeList.isEmpty()) {
                    StudentActivityDetailOrgListAdapter adapter = new StudentActivityDetailOrgListAdapter(this, activityTeacherGuidanceScopeList);
                    mTeacherOrgRv.setAdapter(adapter);
                }

                mIntroductionContentTv.setText(entity.getDescription());

                List<ActiveCertificateEntity> certificateList = entity.getCertificateList();
                if (certificateList != null && !certificateList.isEmpty()) {
                    mRewardRv.setAdapter(new StudentActivityDetailRewardListAdapter(this, certificateList));
                }

                // The click handler reads the adapter's data at tap time rather than the captured
                // fileList, then previews the tapped item among that data.
                List<ActiveAnnexEntity> fileList = entity.getFileList();
                if (fileList != null && !fileList.isEmpty()) {
                    final StudentActivityDetailPlanListAdapter planListAdapter = new StudentActivityDetailPlanListAdapter(this, fileList);
                    planListAdapter.setOnItemClickListener(new StudentActivityDetailPlanListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            List<ActiveAnnexEntity> data = planListAdapter.getDatas();
                            if (data != null && !data.isEmpty()) {
                                ActiveAnnexEntity item = data.get(position);
                                previewAttachment(item, data);
                            }
                        }
                    });
                    mPlanGv.setAdapter(planListAdapter);
                }

                // The flag is cleared before scrolling, so only the reply to the request made by
                // the attachment tap jumps to the plan grid. The scroll to the top is posted so it
                // runs after the new content is laid out.
                if (needScrollToPlan) {
                    needScrollToPlan = false;
                    scrollToPlan();
                } else {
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
     * Turns each scope into one line by joining its non-empty org, batch, specialty and class
     * names with single spaces. For example, org "X", empty batch, specialty "Y" and class "Z"
     * give "X Y Z". An entry with every part empty still adds an empty line.
     */
    private List<String> getApplyRangeData(List<ActivityScopeEntity> entityList) {
        List<String> result = new ArrayList<>();
        if (entityList != null && !entityList.isEmpty()) {
            for (ActivityScopeEntity item : entityList) {
                String orgName = item.getOrgName();
                String batchName = item.getBatchName();
                String specialtyName = item.getSpecialtyName();
                String klassName = item.getKlassName();
                List<String> tmp = new ArrayList<>();
                if (StringUtil.isNotEmpty(orgName)) {
                    tmp.add(orgName);
                }
                if (StringUtil.isNotEmpty(batchName)) {
                    tmp.add(batchName);
                }
                if (StringUtil.isNotEmpty(specialtyName)) {
                    tmp.add(specialtyName);
                }
                if(StringUtil.isNotEmpty(klassName)){
                    tmp.add(klassName);
                }
                StringBuilder stringBuilder = new StringBuilder();
                boolean first = true;
                for (String s : tmp) {
                    if (!first) {
                        stringBuilder.append(" ");
                    }
                    stringBuilder.append(s);
                    first = false;
                }
                result.add(stringBuilder.toString());
            }
        }
        return result;
    }

    /**
     * Files whose path-derived type is jpg, jpeg or png open the image viewer. The image list is
     * built from each entry's stored type, and the index passed is the tapped item's position in
     * that image list. Other files open the file viewer, and the path-derived type is
     * written back onto the item first.
     */
    private void previewAttachment(ActiveAnnexEntity item, List<ActiveAnnexEntity> data) {
        // Nothing opens for a null or empty list.
        if (data == null || data.isEmpty()) {
            return;
        }
        Intent intent;
        int fileType = getFileType(item.getFilePath());
        if (fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Png.getValue()) {
            List<String> imageList = new ArrayList<>();
            for (ActiveAnnexEntity annexEntity : data) {
                int type = annexEntity.getFileType();
                if (type == FileTypeEnum.Jpg.getValue() || type == FileTypeEnum.Jpeg.getValue() || type == FileTypeEnum.Png.getValue()) {
                    imageList.add(annexEntity.getFileUrl());
                }
            }
            intent = new Intent(mInstance, PreviewImageActivity.class);
            // indexOf returns -1 when the tapped item's URL is not in the list, which happens when
            // its stored type does not mark it as an image.
            intent.putExtra("imageList", (ArrayList<String>) imageList);
            intent.putExtra("index", imageList.indexOf(item.getFileUrl()));
        } else {
            // The type is written onto the item before the extras are added, so the file viewer
            // receives the path-derived type and the list entry keeps it afterwards.
            item.setFileType(fileType);
            intent = new Intent(mInstance, PreviewFileActivity.class);
            intent.putExtra("fileType", item.getFileType());
            intent.putExtra("fileName", getFileName(item.getName(), item.getFileUrl()));
            intent.putExtra("fileUrl", item.getFileUrl());
        }
        startActivity(intent);
    }

    /**
     * Returns an empty string if either argument is empty. When the name has no dot but the URL
     * does, the URL's text from its last dot is appended, so name "plan" and URL ending "plan.pdf"
     * give "plan.pdf".
     */
    private String getFileName(String name, String url) {
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(url)) {
            return "";
        }
        if (!name.contains(".") && url.contains(".")) {
            name = name + url.substring(url.lastIndexOf("."));
        }
        return name;
    }

    /**
     * Handles the site reply. Each typed entry's media list goes to either the current grid or the
     * past grid, and taps open a video player, a toast or the image viewer.
     */
    private void loadSiteData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The reply was parsed with a list TypeToken in initSiteData, so obj is cast to
                // that list without a runtime check.
                List<ActiveSceneAllEntity> dataList = (List<ActiveSceneAllEntity>) msg.obj;
                // A null or empty list switches the page to its no-data block and leaves the grids
                // as they are.
                if (dataList == null || dataList.isEmpty()) {
                    mSiteLl.setVisibility(View.GONE);
                    mSiteNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                mSiteLl.setVisibility(View.VISIBLE);
                mSiteNoDataLl.setVisibility(View.GONE);

                // Records whether any Current entry had media, so the current section is shown
                // only when its grid got an adapter in this load.
                boolean hasCurrentSiteTab = false;
                for (ActiveSceneAllEntity data : dataList) {
                    List<ActiveSceneImageEntity> imageList = data.getImageList();
                    if (imageList != null && !imageList.isEmpty()) {
                        // Entries with a null or empty media list, or a type other than Current or
                        // Past, are skipped.
                        if (data.getType() == ActivitySiteTypeEnum.Current.getValue()) {
                            hasCurrentSiteTab = true;
                            final StudentActivityDetailSiteListAdapter currentSiteAdapter = new StudentActivityDetailSiteListAdapter(this, imageList);
                            currentSiteAdapter.setOnItemClickListener(new StudentActivityDetailSiteListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(ActiveSceneImageEntity item) {
                                    // Resource type 2 is treated as video. Only the Transformed
                                    // state opens ShortVideoActivity with the transformed URL;
                                    // Transforming and NeedTransform show a wait toast,
                                    // TransformedFailed shows a failure toast, and any other state
                                    // does nothing.
                                    if(item.getResType() == 2){
                                        int transformed = item.getTransformed();
                                        String transformedUrl = item.getTransformedUrl();
                                        if (transformed==TransformedEnum.Transforming.getValue() || transformed==TransformedEnum.NeedTransform.getValue()) {
                                            Toast.makeText(TeacherActivityDetailActivity.this, "视频正在转码，请稍后", Toast.LENGTH_SHORT).show();
                                        }else if(transformed == TransformedEnum.Transformed.getValue()){
                                            Intent intent = new Intent(TeacherActivityDetailActivity.this, ShortVideoActivity.class);
                                            intent.putExtra("path", transformedUrl);
                                            startActivity(intent);
                                        }else if(transformed == TransformedEnum.TransformedFailed.getValue()){
                                            Toast.makeText(TeacherActivityDetailActivity.this, "视频转码失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        // Non-video items open the image viewer over every item in
                                        // this grid, positioned at the tapped URL.
                                        previewImage(currentSiteAdapter.getDatas(), item.getImageUrl());
                                    }
                                }
                            });
                            mCurrentSiteGv.setAdapter(currentSiteAdapter);
                        } else if (data.getType() == ActivitySiteTypeEnum.Past.getValue()) {
                            // The past grid gets the same click handling as the current grid, but
                            // it previews against its own adapter's data.
                            final StudentActivityDetailSiteListAdapter pastSiteAdapter = new StudentActivityDetailSiteListAdapter(this, imageList);
                            pastSiteAdapter.setOnItemClickListener(new StudentActivityDetailSiteListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(ActiveSceneImageEntity item) {
                                    if(item.getResType() == 2){
                                        int transformed = item.getTransformed();
                                        String transformedUrl = item.getTransformedUrl();
                                        if (transformed==TransformedEnum.Transforming.getValue() || transformed==TransformedEnum.NeedTransform.getValue()) {
                                            Toast.makeText(TeacherActivityDetailActivity.this, "视频正在转码，请稍后", Toast.LENGTH_SHORT).show();
                                        }else if(transformed == TransformedEnum.Transformed.getValue()){
                                            Intent intent = new Intent(TeacherActivityDetailActivity.this, ShortVideoActivity.class);
                                            intent.putExtra("path", transformedUrl);
                                            startActivity(intent);
                                        }else if(transformed == TransformedEnum.TransformedFailed.getValue()){
                                            Toast.makeText(TeacherActivityDetailActivity.this, "视频转码失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        previewImage(pastSiteAdapter.getDatas(), item.getImageUrl());
                                    }
                                }
                            });
                            mPastSiteGv.setAdapter(pastSiteAdapter);
                        }
                    }
                }
                // The past section is set to gone here whatever the data held. Only the current
                // section depends on the reply.
                mCurrentSiteLl.setVisibility(hasCurrentSiteTab ? View.VISIBLE : View.GONE);
                mPastSiteLl.setVisibility(View.GONE);

                // Smooth-scrolls the site page back to the top after each load.
                mSiteSv.smoothScrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the image URL of every item in order, and opens the viewer at the index of the
     * tapped URL. That index is -1 if the URL is absent. It also passes clickFinish as true.
     */
    private void previewImage(List<ActiveSceneImageEntity> data, String imageUrl) {
        if (data == null || data.isEmpty()) {
            return;
        }
        List<String> imageList = new ArrayList<>();
        for (ActiveSceneImageEntity activeSceneImageEntity : data) {
            imageList.add(activeSceneImageEntity.getImageUrl());
        }
        Intent intent = new Intent(mInstance, PreviewImageActivity.class);
        intent.putExtra("imageList", (ArrayList<String>) imageList);
        intent.putExtra("index", imageList.indexOf(imageUrl));
        intent.putExtra("clickFinish", true);
        startActivity(intent);
    }


    /**
     * Handles the announcement reply. A null entity or an empty page of data shows the no-data
     * block, and otherwise a list opens AnnouncementDetailActivity with the tapped item's id.
     */
    private void loadAnnouncementData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                AnnouncementEntity entity = (AnnouncementEntity) msg.obj;
                if (entity == null) {
                    mAnnouncementRv.setVisibility(View.GONE);
                    mAnnouncementNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                List<AnnouncementDataEntity> data = entity.getPaginateData();
                if (data == null || data.isEmpty()) {
                    mAnnouncementRv.setVisibility(View.GONE);
                    mAnnouncementNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                mAnnouncementRv.setVisibility(View.VISIBLE);
                mAnnouncementNoDataLl.setVisibility(View.GONE);

                StudentActivityDetailAnnouncementListAdapter adapter = new StudentActivityDetailAnnouncementListAdapter(this, data);
                adapter.setOnItemClickListener(new StudentActivityDetailAnnouncementListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(AnnouncementDataEntity item) {
                        Intent intent = new Intent(mInstance, AnnouncementDetailActivity.class);
                        intent.putExtra("announcementId", item.getId());
                        startActivity(intent);
                    }
                });
                mAnnouncementRv.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles the related-activities reply. The list reply is cast unchecked, and a null or empty
     * list shows the no-data block instead of the list.
     */
    private void loadRelatedActivityData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RelatedActivityEntity> data = (List<RelatedActivityEntity>) msg.obj;
                if (data == null || data.isEmpty()) {
                    mRelatedActivityRv.setVisibility(View.GONE);
                    mRelatedActivityNoDataLl.setVisibility(View.VISIBLE);
                    return;
                }
                mRelatedActivityRv.setVisibility(View.VISIBLE);
                mRelatedActivityNoDataLl.setVisibility(View.GONE);

                StudentActivityDetailRelatedActivityListAdapter adapter = new StudentActivityDetailRelatedActivityListAdapter(mInstance, data);
                mRelatedActivityRv.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the interest reply. On success it reloads the header, so loadData shows the new
     * interest state rather than this method setting it.
     */
    private void teacherInterestResultData(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        if(msg.arg2 != 0){
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        }else{
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the invitation answer. On success it closes the dialog if one exists and reloads the
     * header, which hides the invite message once the count reaches 0.
     */
    private void updateInviteStateResultData(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        if(msg.arg2 != 0){
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        }else{
            if(mInviteConfirmDialog!=null){
                mInviteConfirmDialog.dismiss();
            }
            initData();
        }
    }

    // Dispatches request results by the request code passed as arg1
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Request codes not listed here are ignored.
            switch (msg.arg1) {
                case Vars.ACTIVE_DETAILS_HEAD_REQUEST:
                    loadData(msg);
                    break;
                case Vars.ACTIVE_CHILD_DETAILS:
                    loadIntroductionData(msg);
                    break;
                case Vars.ACTIVE_SCENE_ALL_IMAGELIST:
                    loadSiteData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST:
                    loadAnnouncementData(msg);
                    break;
                case Vars.RELATE_ACTIVE_REQUREST:
                    loadRelatedActivityData(msg);
                    break;
                case Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_SAVE_REQUEST:
                    teacherInterestResultData(msg);
                    break;
                case Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_UPDATEINVITESTATE_REQUEST:
                    updateInviteStateResultData(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on every resume, so returning from the member lists, viewers or detail screens always
     * reloads the header and the introduction page. Both requests show the loading dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        initIntroductionData();
        // The listener is added here and removed in onPause, so title updates only happen while
        // the screen is in the foreground and it is never registered twice.
        mAppBar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(this);
    }

    /**
     * Routes taps on the back and share buttons, the sign-up counts, the attachment row, the
     * interest row and the invite message. The base class's onClick runs first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.teacher_activity_detail_back_btn:
                finish();
                break;
            case R.id.teacher_activity_detail_share_btn:
                // The current tenant code is read at tap time and placed in the share URL together
                // with the task id.
                share(mTaskId, TenantManager.getInstance().getCurrentTenantCode());
                break;
            case R.id.teacher_activity_detail_activity_sign_up_num_tv:
                // The person list receives the restriction flag and the totals stored by the last
                // header load, so it opens with the values shown in the header.
                Intent personalIntent = new Intent(this, RegisteredMemberActivity.class);
                personalIntent.putExtra("taskId", mTaskId);
                personalIntent.putExtra("isPersonalRestriction", mIsPersonalRestriction);
                personalIntent.putExtra("personalPassNumTotal", mPersonalPassNumTotal);
                personalIntent.putExtra("personalMaxNumTotal", mPersonalMaxNumTotal);
                startActivity(personalIntent);
                break;
            case R.id.teacher_activity_detail_activity_sign_up_team_num_tv:
                Intent teamIntent = new Intent(this, RegisteredTeamActivity.class);
                teamIntent.putExtra("taskId", mTaskId);
                teamIntent.putExtra("isTeamRestriction", mIsTeamRestriction);
                teamIntent.putExtra("teamPassNumTotal", mTeamPassNumTotal);
                teamIntent.putExtra("teamMaxNumTotal", mTeamMaxNumTotal);
                startActivity(teamIntent);
                break;
            case R.id.teacher_activity_detail_attachment_rl:
                // On the introduction page it scrolls straight to the plan grid. Otherwise it
                // switches to page 0, whose selection sends initIntroductionData, and the flag
                // makes that reply scroll to the plan grid.
                if (mCurrentTabIndex == 0) {
                    scrollToPlan();
                } else {
                    mContentVp.setCurrentItem(0);
                    needScrollToPlan = true;
                }
                break;
            case R.id.teacher_activity_detail_interest_ll:
                teacherInterest();
                break;
            case R.id.teacher_activity_detail_invite_msg_tv:
                showInviteConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog once with the inviter name in its text and the refuse and accept button
     * labels and styles. Each call shows it again with fresh listeners: the first sends the Refuse
     * state and the second sends the Accept state.
     */
    private void showInviteConfirmDialog(){
        if(mInviteConfirmDialog == null){
            String content = String.format(getString(R.string.teacher_activity_detail_invite_confirm),mTutorTeacherInviterName);
            mInviteConfirmDialog = new NewConfirmAlertDialog(this,content,"拒绝","接受");
            mInviteConfirmDialog.setCancelable(true);
            mInviteConfirmDialog.setConfirmButtonTextColor(R.color.gray);
            mInviteConfirmDialog.setConfirmButtonBackground(R.drawable.btn_white_normal_shape);
            mInviteConfirmDialog.setCancelButtonTextColor(R.color.royalblue);
            mInviteConfirmDialog.setCancelButtonBackground(R.drawable.btn_blue_bg);
        }
        mInviteConfirmDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInviteState(InviteStateEnum.Refuse.getValue());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInviteState(InviteStateEnum.Accept.getValue());
            }
        });
    }



    /**
     * Builds the share link by appending the query parameters to the share root URL. For example,
     * root R, task t1, tenant c1 and provider p give R + "taskId=t1&tenant=c1&provider=p". It then
     * opens the share panel with four targets.
     */
    private void share(String taskId, String tenantCode) {
        String url = HttpRootUrlManager.getInstance().getCurrentSecondClassroomUmengShareHttp();
        String taskIdParam = "taskId=" + taskId;
        String tenantCodeParam = "&tenant=" + tenantCode;
        String providerParam = "&provider=" + getProvider();
        String finalUrl = url + taskIdParam + tenantCodeParam + providerParam;

        UMWeb web = new UMWeb(finalUrl);
        web.setTitle(mTaskName);//标题
        // The thumbnail is the current tenant's share logo resource, and the title is the task
        // name taken from the intent.
        web.setThumb(new UMImage(this, TenantManager.getInstance().getCurrentTenant().getTenantShareLogoImgId()));  //缩略图
        web.setDescription("活动分享");//描述

        // The callback only logs each share event. It does not change the screen.
        new ShareAction(this).withMedia(web)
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
                        Log.i("UmengShare", "onError:" + share_media.getName() + ",throwable=" + throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.i("UmengShare", "onCancel:" + share_media.getName());
                    }
                }).open();
    }

    /**
     * Returns the app root URL with a trailing "?" removed, so "root/app?" becomes "root/app". A
     * null root makes endsWith throw, and the catch then returns an empty string.
     */
    private String getProvider() {
        String appHttp = HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl();
        try {
            if (appHttp.endsWith("?")) {
                appHttp = appHttp.substring(0, appHttp.lastIndexOf("?"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            appHttp = "";
        }
        return appHttp;
    }

    /**
     * Posted so that it measures after layout. The target is the plan grid's top on screen minus
     * the scroll view's height, so a grid top at 1800 px and a view height of 1200 px scroll to
     * 600.
     */
    private void scrollToPlan() {
        mIntroductionSv.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mPlanGv.getLocationOnScreen(location);
                int y = location[1] - mIntroductionSv.getMeasuredHeight();
                mIntroductionSv.smoothScrollTo(0, y);
            }
        });
    }

    /**
     * Requests the combined task info for this user, task and activity. The reply reaches
     * loadData, and a success from interest or invitation calls this again to refresh.
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        param.put("activityId", mActivityId);
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        // The request code Vars.ACTIVE_DETAILS_HEAD_REQUEST routes the reply to loadData.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskInfoCombination", "2.0", param, handler, Vars.ACTIVE_DETAILS_HEAD_REQUEST, TaskInfoCombinationEntity.class);
    }

    /**
     * Requests the task details by task id alone. It is called on resume and whenever page 0 is
     * selected.
     */
    private void initIntroductionData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        // The request code Vars.ACTIVE_CHILD_DETAILS routes the reply to loadIntroductionData.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskDetails", "1.0", param, handler, Vars.ACTIVE_CHILD_DETAILS, ActiveDetailsEntity.class);
    }

    /**
     * Requests every site media list for the task and activity. The TypeToken makes the reply a
     * typed list, which loadSiteData casts.
     */
    private void initSiteData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        param.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.imageListAll", "1.0", param, handler, Vars.ACTIVE_SCENE_ALL_IMAGELIST, new TypeToken<List<ActiveSceneAllEntity>>() {
        });
    }

    /**
     * Requests the announcement page for the task. It is sent only when tabChange matches the
     * announcement index.
     */
    private void initAnnouncementData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST, AnnouncementEntity.class);
    }

    /**
     * Requests the related activities for the task as a typed list. It is sent only when tabChange
     * matches the related-activities index.
     */
    private void initRelatedActivityData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.RELATED_ACTIVE, "1.0", param, handler, Vars.RELATE_ACTIVE_REQUREST, new TypeToken<List<RelatedActivityEntity>>() {
        });
    }

    /**
     * Posts the user's interest in tutoring this task. On success teacherInterestResultData
     * reloads the header.
     */
    private void teacherInterest(){
        LoadingProgressDialog.showLoadingProgressDialog(this,getString(R.string.processing_please_wait));
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_SAVE_URI, "1.0", param, handler, Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_SAVE_REQUEST, CommonEntity.class);
    }

    /**
     * Sends the chosen invite state along with the invitation and inviter ids stored by the last
     * header load, so it depends on loadData having run.
     */
    private void updateInviteState(int state){
        LoadingProgressDialog.showLoadingProgressDialog(this,getString(R.string.processing_please_wait));
        Map<String, String> param = new HashMap<>();
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        param.put("inviteId", mInviteId);
        param.put("inviteState", String.valueOf(state));
        param.put("taskId", mTaskId);
        param.put("inviterId", mInviterId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_UPDATEINVITESTATE_URI, "1.0", param, handler, Vars.SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_UPDATEINVITESTATE_REQUEST, CommonEntity.class);
    }

    /**
     * Called for pages 2 and up, and loads whichever tab's stored index matches it.
     */
    private void tabChange(int index) {
        if (mAnnouncementTabIndex == index) {
            initAnnouncementData();
        }
        if (mRelatedActivitiesTabIndex == index) {
            initRelatedActivityData();
        }
    }

    /**
     * Offset 0 means fully expanded, and the title is hidden. It appears only when the absolute
     * offset reaches the total scroll range, so with a range of 300 an offset of -300 shows it and
     * -150 keeps it hidden.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            mTitleTv.setVisibility(View.GONE);
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            mTitleTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each call to finish, including the back button's, returns RESULT_OK with the task id to the
     * calling screen.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("taskId", mTaskId);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Passes every activity result on to the Umeng share API, so it can finish share flows that
     * returned through another screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
