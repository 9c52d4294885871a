/*
 * Shows a team's detail screen with a member tab and, depending on flags in the launching intent,
 * a sign-up reason tab and a works tab. It also lets permitted users invite, remove members, edit
 * the reason or works, submit the sign-up or disband the team. Each server call goes through
 * WisdomHttpUtil with the shared handler and a request code, and the handler sends the reply to
 * the result method for that code. onResume reloads the team base detail, and its result stores
 * the audit and team states that canOperate and every visibility rule read, then chains a member
 * list reload. Selecting a tab reloads that tab's data and shows at most one of the invite,
 * edit-reason and edit-works actions.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityTeamStateEnum;
import net.ralrivel.project.wisdom.dictionary.MemberRestrictionTypeEnum;
import net.ralrivel.project.wisdom.dictionary.UserTeamRoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.WorksEditEnum;
import net.ralrivel.project.wisdom.entity.ActivityTaskInfoUserSignUpStateResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamBaseDetailResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamMemberPageDataEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamMemberResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamSignUpReasonResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityTeamWorkLabelVOResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityWorkDetailAttachmentResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityWorkDetailResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberAuditDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.common.adapter.TabPagerAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.DisbandTeamDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager.adapter.TeamManagerMemberListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager.adapter.TeamManagerWorksListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateUploadWorksActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.InviteActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/***
 * 我的团队页面
 */
public class TeamManagerActivity extends SubFragmentActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds the activity so anonymous listeners, dialogs and toasts can use it as a Context
     * without qualifying this.
     */
    private TeamManagerActivity mInstance;

    private String mTaskId;
    private String mTeamId;
    private String mActivityId;
    private String mRoleId;
    private String mAuditMessage;
    /**
     * The current user's role from the launch intent, 0 when the extra is absent; compared with
     * UserTeamRoleTypeEnum values to decide who may edit, submit, invite or remove members.
     */
    private int mUserTeamRoleType;
    /**
     * Work id from the last works reply that had both a name and attachments; passed to the works
     * editor, and stays null until such a reply arrives.
     */
    private String mExtraActivityWorkId;

    /**
     * The first two are BooleanEnum values read once from the intent; they decide which tabs
     * initView builds and are never changed afterwards.
     */
    private int mIsSubmitWork;
    private int mIsNeedReason;
    /**
     * Filled from each team base detail reply; until the first reply arrives they all hold 0, and
     * canOperate and the visibility rules read them.
     */
    private int mFinishAuditStateTask;
    private int mFinishAuditStateActivity;
    private int mHasSubActivity;
    private int mTeamState;
    /**
     * Pager positions of the optional tabs. The member tab always sits at 0, so 0 here also means
     * the tab was not added, which is why onPageSelected checks for a value greater than 0 before
     * comparing positions.
     */
    private int mReasonTabIndex;
    private int mWorksTabIndex;

    private TextView mTvInvite;
    private RelativeLayout mRlMemberReview;

    private AppBarLayout mAppBar;
    private TabLayout mTabLayout;
    private ViewPager mContentVp;

    private ImageView mIvTeamImage;
    private TextView mTvTeamName;
    private TextView mTvTeamLeaderName;
    private TextView mTvTeamMemberNum;
    private TextView mTvTeamIntroductionContent;

    private Button mBtnSubmit;
    private LinearLayout mLlSubmit;

    private ViewGroup mMemberViewGroup;
    private RecyclerView mRvMember;
    private TeamManagerMemberListAdapter mTeamManagerMemberListAdapter;

    private ViewGroup mReasonViewGroup;
    private LinearLayout mLlReasonData;
    private LinearLayout mLlReasonNoData;
    private TextView mTvReason;

    private ViewGroup mWorksViewGroup;
    private TextView mTvWorksName;
    private TextView mTvFieldName;
    private TextView mTvIntroductionName;
    private RecyclerView mRvWorksAttach;
    private LinearLayout mLlData;
    private LinearLayout mLlNoData;
    private TextView mTvState;
    private TextView mTvEditWorks;
    private TextView mTvEditReason;

    /**
     * Reads ids, role and tab flags from the intent before initView, because initView uses the two
     * flags to decide which tabs to build. No data is loaded here; onResume, which runs after
     * this, starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_team_manager);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);

        setHeaderTitle(getString(R.string.my_team));
        getRightImageBtn().setImageResource(R.mipmap.more_menu_blue);
        getRightImageBtn().setOnClickListener(this);

        mTaskId = getIntent().getStringExtra("taskId");
        mTeamId = getIntent().getStringExtra("teamId");
        mActivityId = getIntent().getStringExtra("activityId");
        mRoleId = getIntent().getStringExtra("roleId");
        mUserTeamRoleType = getIntent().getIntExtra("userTeamRoleType", 0);
        mIsSubmitWork = getIntent().getIntExtra("isSubmitWork", BooleanEnum.False.getValue());
        mIsNeedReason = getIntent().getIntExtra("isNeedReason", BooleanEnum.False.getValue());

        initView();
    }

    /**
     * Binds the header views, inflates all three tab pages and builds the pager. The LinkedHashMap
     * keeps insertion order, so pages run member, reason, works, and each optional index is
     * recorded as size minus one right after its put: with both flags on, reason is 1 and works is
     * 2; with only the works flag on, works is 1 and the reason index stays 0.
     */
    private void initView() {
        mTvState = (TextView) findViewById(R.id.team_manager_state_tv);
        mIvTeamImage = (ImageView) findViewById(R.id.iv_team_manager_team_image);
        mTvTeamName = (TextView) findViewById(R.id.tv_team_manager_team_name);
        mTvTeamLeaderName = (TextView) findViewById(R.id.tv_team_manager_team_leader_name);
        mTvTeamMemberNum = (TextView) findViewById(R.id.tv_team_manager_team_member_num);
        mTvTeamIntroductionContent = (TextView) findViewById(R.id.tv_team_manager_team_introduction_content);

        mTvInvite = (TextView) findViewById(R.id.team_manager_invite_tv);
        mTvInvite.setOnClickListener(this);
        mTvEditWorks = (TextView) findViewById(R.id.team_manager_edit_works_tv);
        mTvEditWorks.setOnClickListener(this);
        mTvEditReason = (TextView) findViewById(R.id.team_manager_edit_reason_tv);
        mTvEditReason.setOnClickListener(this);

        mLlSubmit = (LinearLayout) findViewById(R.id.team_manager_submit_ll);
        mBtnSubmit = (Button) findViewById(R.id.team_manager_submit_btn);
        mBtnSubmit.setOnClickListener(this);

        mAppBar = (AppBarLayout) findViewById(R.id.team_manager_app_bar);
        mTabLayout = (TabLayout) findViewById(R.id.team_manager_tl);
        mContentVp = (ViewPager) findViewById(R.id.team_manager_vp);

        LayoutInflater inflater = getLayoutInflater();
        // Each page is inflated without a parent. All three exist even when a tab is left out, so
        // the init methods and result methods can always find their child views.
        mMemberViewGroup = (ViewGroup) inflater.inflate(R.layout.layout_team_manager_member_tab, null);
        mReasonViewGroup = (ViewGroup) inflater.inflate(R.layout.layout_team_manager_reason_tab, null);
        mWorksViewGroup = (ViewGroup) inflater.inflate(R.layout.layout_team_manager_works_tab, null);

        Map<String, View> pageViewMap = new LinkedHashMap<>();
        pageViewMap.put(getString(R.string.team_manager_tab_member), mMemberViewGroup);
        if (mIsNeedReason == BooleanEnum.True.getValue()) {
            pageViewMap.put(getString(R.string.team_manager_tab_reason), mReasonViewGroup);
            mReasonTabIndex = pageViewMap.size() - 1;
        }
        if (mIsSubmitWork == BooleanEnum.True.getValue()) {
            pageViewMap.put(getString(R.string.team_manager_tab_works), mWorksViewGroup);
            mWorksTabIndex = pageViewMap.size() - 1;
        }

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(pageViewMap);
        mContentVp.setAdapter(tabPagerAdapter);
        mContentVp.setCurrentItem(0);
        mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is always the member tab. The condition reads: canOperate holds, the
                // team is neither Submited nor Audited, and the user is not a TeamMember. When it
                // fails all three actions are hidden, otherwise only invite shows. The tab's data
                // is reloaded on each selection.
                if (position == 0) {
                    if (!(canOperate() && mTeamState != ExtraActivityTeamStateEnum.Submited.getValue() && mTeamState != ExtraActivityTeamStateEnum.Audited.getValue() && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue())) {
                        mTvInvite.setVisibility(View.GONE);
                        mTvEditReason.setVisibility(View.GONE);
                        mTvEditWorks.setVisibility(View.GONE);
                    } else {
                        mTvInvite.setVisibility(View.VISIBLE);
                        mTvEditReason.setVisibility(View.GONE);
                        mTvEditWorks.setVisibility(View.GONE);
                    }
                    loadTeamMemberData();
                }
                // The greater-than-zero check stops an absent reason tab, whose index stayed 0,
                // from matching the member tab. Same rule as above, but edit reason is the action
                // shown.
                if (mReasonTabIndex > 0 && position == mReasonTabIndex) {
                    if (!(canOperate() && mTeamState != ExtraActivityTeamStateEnum.Submited.getValue() && mTeamState != ExtraActivityTeamStateEnum.Audited.getValue() && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue())) {
                        mTvInvite.setVisibility(View.GONE);
                        mTvEditReason.setVisibility(View.GONE);
                        mTvEditWorks.setVisibility(View.GONE);
                    } else {
                        mTvInvite.setVisibility(View.GONE);
                        mTvEditReason.setVisibility(View.VISIBLE);
                        mTvEditWorks.setVisibility(View.GONE);
                    }
                    loadReasonData();
                }
                // Same pattern for the works tab: the same guard on an index of 0, the same rule,
                // and edit works is the action shown before the works detail reloads.
                if (mWorksTabIndex > 0 && position == mWorksTabIndex) {
                    if (!(canOperate() && mTeamState != ExtraActivityTeamStateEnum.Submited.getValue() && mTeamState != ExtraActivityTeamStateEnum.Audited.getValue() && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue())) {
                        mTvInvite.setVisibility(View.GONE);
                        mTvEditReason.setVisibility(View.GONE);
                        mTvEditWorks.setVisibility(View.GONE);
                    } else {
                        mTvInvite.setVisibility(View.GONE);
                        mTvEditReason.setVisibility(View.GONE);
                        mTvEditWorks.setVisibility(View.VISIBLE);
                    }
                    loadTeamWorksData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Links the tab strip to the pager and then builds its tabs from the same adapter, so
        // there is one tab per page in pager order.
        mTabLayout.setupWithViewPager(mContentVp);
        mTabLayout.setTabsFromPagerAdapter(tabPagerAdapter);

        // Each call binds views inside its own inflated page; none of them depends on another.
        initMemberTabView();
        initReasonTabView();
        initWorksTabView();
    }

    private void initReasonTabView() {
        mLlReasonData = (LinearLayout) mReasonViewGroup.findViewById(R.id.ll_team_manager_reason_tab_data);
        mLlReasonNoData = (LinearLayout) mReasonViewGroup.findViewById(R.id.ll_team_manager_reason_tab_no_data);

        mTvReason = (TextView) mReasonViewGroup.findViewById(R.id.tv_team_manager_reason);
    }

    /**
     * The review row is handled in onClick and opens the new member audit screen; its visibility
     * is set later from each base detail reply.
     */
    private void initMemberTabView() {
        mRlMemberReview = (RelativeLayout) mMemberViewGroup.findViewById(R.id.rl_team_manager_member_review);
        mRlMemberReview.setOnClickListener(this);
        mRvMember = (RecyclerView) mMemberViewGroup.findViewById(R.id.rv_team_manager_member);
        mRvMember.setLayoutManager(new LinearLayoutManager(this));
        mRvMember.setHasFixedSize(true);
        mRvMember.setNestedScrollingEnabled(false);
    }

    /**
     * The attachment list gets its layout manager here, while its adapter is replaced on every
     * works reply that has data.
     */
    private void initWorksTabView() {
        mTvWorksName = (TextView) mWorksViewGroup.findViewById(R.id.tv_team_manager_works_works_name);
        mTvFieldName = (TextView) mWorksViewGroup.findViewById(R.id.tv_team_manager_works_field_name);
        mTvIntroductionName = (TextView) mWorksViewGroup.findViewById(R.id.tv_team_manager_works_introduction_name);
        mRvWorksAttach = (RecyclerView) mWorksViewGroup.findViewById(R.id.rv_team_manager_works_attach);
        mRvWorksAttach.setLayoutManager(new LinearLayoutManager(this));
        mLlData = (LinearLayout) mWorksViewGroup.findViewById(R.id.ll_team_manager_works_tab_data);
        mLlNoData = (LinearLayout) mWorksViewGroup.findViewById(R.id.ll_team_manager_works_tab_no_data);
    }

    /***
     * 加载团队基础信息
     */
    private void loadTeamData() {
        // Requests the team base detail with version 2.0, while the other calls here send 1.0. No
        // loading dialog is shown for this call, and its result method cancels none; the member
        // reload it chains shows and later cancels its own.
        Map<String, String> param = new HashMap<>();
        param.put("teamId", mTeamId);
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_BASEDETAIL_URI, "2.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_BASEDETAIL_REQUEST, ActivityTeamBaseDetailResultEntity.class);
    }

    /***
     *  加载课外活动任务报名状态
     */
    private void loadTaskState() {
        // Sends task, activity and current user ids for the task sign-up state, with the reply
        // posted to the handler under its own request code.
        Map<String, String> param = new HashMap<>();
        param.put("taskId", mTaskId);
        param.put("activityId", mActivityId);
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKINFOUSERSIGNUPSTATE_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TASKINFOUSERSIGNUPSTATE_REQUEST, ActivityTaskInfoUserSignUpStateResultEntity.class);
    }

    /***
     * 加载团队成员数据
     */
    private void loadTeamMemberData() {
        // Shows the loading dialog, which loadTeamMemberResult cancels on every outcome. The role
        // id from the intent is sent along with the team id.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> param = new HashMap<>();
        param.put("roleId", mRoleId);
        param.put("teamId", mTeamId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_MEMBERLIST_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_MEMBERLIST_REQUEST, ActivityTeamMemberPageDataEntity.class);
    }

    /***
     * 加载团队理由数据
     */
    private void loadReasonData() {
        // The dialog shown here is cancelled at the start of loadReasonResult, whatever the reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> param = new HashMap<>();
        param.put("teamId", mTeamId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_SIGNUPREASONDETAIL_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_SIGNUPREASONDETAIL_REQUEST, ActivityTeamSignUpReasonResultEntity.class);
    }

    /***
     * 加载团队作品数据
     */
    private void loadTeamWorksData() {
        // The dialog shown here is cancelled at the start of loadTeamWorksResult, whatever the
        // reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("teamId", mTeamId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_WORKDETAIL_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_WORKDETAIL_REQUEST, ActivityWorkDetailResultEntity.class);
    }

    /***
     * 删除成员
     *
     * @param memberId 移除的成员Id
     */
    private void deleteMemberData(String memberId) {
        // The id sent is the row's extraActivityUserId, not the member's user id. On success
        // deleteMemberResult reloads the whole team detail, not only the list.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> param = new HashMap<>();
        param.put("extraActivityUserId", memberId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_MEMBERREMOVE_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_MEMBERREMOVE_REQUEST, CommonEntity.class);
    }

    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * constructing the activity, and result methods can touch views. msg.arg1 carries the request
     * code given to sendAsyncPostRequest. Each result method treats arg2 of 0 as success with the
     * parsed entity in obj, and any other value as failure with a message string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_TEAM_BASEDETAIL_REQUEST:
                    loadTeamBaseDetailResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAM_MEMBERLIST_REQUEST:
                    loadTeamMemberResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAM_MEMBERREMOVE_REQUEST:
                    deleteMemberResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAM_SIGNUPREASONDETAIL_REQUEST:
                    loadReasonResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAM_WORKDETAIL_REQUEST:
                    loadTeamWorksResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAM_DISSOLUTION_REQUEST:
                    disbandTeamResult(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TEAM_COMPLETEDSUBMIT_REQUEST:
                    completedSubmitResult(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /***
     * 加载团队数据的回调函数
     */
    private void loadTeamBaseDetailResult(Message msg) {
        // Failure shows the server message as a toast and changes nothing. On success the states
        // are stored before any view is touched, since canOperate and every rule below read them;
        // a null reply returns early, keeping old values and skipping the member reload.
        if (msg.arg2 != 0) {
            String responseMsg = (String) msg.obj;
            Toast.makeText(mInstance, responseMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActivityTeamBaseDetailResultEntity resp = (ActivityTeamBaseDetailResultEntity) msg.obj;
                if (resp == null) {
                    return;
                }
                mFinishAuditStateTask = resp.getFinishAuditStateTask();
                mFinishAuditStateActivity = resp.getFinishAuditStateActivity();
                mHasSubActivity = resp.getHasSubActivity();
                mAuditMessage = resp.getAuditMessage();
                mTeamState = resp.getState();
                // Loads the team image with a default placeholder, corners rounded by 15 with no
                // margin, and a cross-fade.
                Glide.with(this).load(resp.getImageUrl()).placeholder(R.mipmap.team_default).bitmapTransform(new RoundedCornersTransformation(this, 15, 0, RoundedCornersTransformation.CornerType.ALL)).crossFade().into(mIvTeamImage);
                mTvTeamName.setText(resp.getName());
                mTvTeamLeaderName.setText(resp.getTeamLeaderName());
                // Three display modes: NoLimit shows fixed text, LimitPersonNum shows passed over
                // max, and any other type shows separate male and female counts, each built as
                // colored HTML by the helpers below.
                int memberRestrictionType = resp.getMemberRestrictionType();
                if (memberRestrictionType == MemberRestrictionTypeEnum.NoLimit.getValue()) {
                    mTvTeamMemberNum.setText(getString(R.string.team_manager_member_no_limit));
                } else if (memberRestrictionType == MemberRestrictionTypeEnum.LimitPersonNum.getValue()) {
                    mTvTeamMemberNum.setText(getTeamMemberLimtNum(resp.getPassNum(), resp.getMaxNum()));
                } else {
                    mTvTeamMemberNum.setText(getTeamMemberNum(resp.getMalePassNum(), resp.getMaleMaxNum(), resp.getFemalePassNum(), resp.getFemaleMaxNum()));
                }
                mTvTeamIntroductionContent.setText(resp.getDescription());

                // Submit bar shows only for a Creator or TeamLeader, while the team is Prepare or
                // UnPassed, and only while canOperate holds. The same rule decides canDelete in
                // loadTeamMemberResult.
                mLlSubmit.setVisibility(canOperate() && (mUserTeamRoleType == UserTeamRoleTypeEnum.Creator.getValue() || mUserTeamRoleType == UserTeamRoleTypeEnum.TeamLeader.getValue()) && (mTeamState == ExtraActivityTeamStateEnum.Prepare.getValue() || mTeamState == ExtraActivityTeamStateEnum.UnPassed.getValue()) ? View.VISIBLE : View.GONE);

                // This block only hides the three actions; making one of them visible happens only
                // in onPageSelected.
                if (!(canOperate() && mTeamState != ExtraActivityTeamStateEnum.Submited.getValue() && mTeamState != ExtraActivityTeamStateEnum.Audited.getValue() && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue())) {
                    mTvInvite.setVisibility(View.GONE);
                    mTvEditReason.setVisibility(View.GONE);
                    mTvEditWorks.setVisibility(View.GONE);
                }

                // Disband menu: unlike the submit bar, any role except TeamMember qualifies here,
                // with the same Prepare or UnPassed state and canOperate.
                getRightImageBtn().setVisibility(canOperate() && (mTeamState == ExtraActivityTeamStateEnum.Prepare.getValue() || mTeamState == ExtraActivityTeamStateEnum.UnPassed.getValue()) && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue() ? View.VISIBLE : View.GONE);
                // The audit message is visible only when the team is UnPassed, but the text is set
                // in every case.
                mTvState.setVisibility(mTeamState == ExtraActivityTeamStateEnum.UnPassed.getValue() ? View.VISIBLE : View.GONE);
                mTvState.setText(mAuditMessage);
                // The review row follows the same rule as the disband menu above.
                mRlMemberReview.setVisibility(canOperate() && (mTeamState == ExtraActivityTeamStateEnum.Prepare.getValue() || mTeamState == ExtraActivityTeamStateEnum.UnPassed.getValue()) && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue() ? View.VISIBLE : View.GONE);

                // 刷新成员数据
                loadTeamMemberData();

            } catch (Exception e) {
                // Any exception, such as a failed cast of obj, is printed and the screen keeps
                // whatever it showed before.
                e.printStackTrace();
            }
        }
    }

    /***
     * 加载团队成员结果
     */
    private void loadTeamMemberResult(Message msg) {
        // Cancels the dialog first so it closes on every path, including the early returns. A null
        // reply, or a missing or empty list, returns before the adapter is touched, so the rows
        // shown before stay and canDelete is not updated.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String responseMsg = (String) msg.obj;
            Toast.makeText(mInstance, responseMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActivityTeamMemberPageDataEntity resp = (ActivityTeamMemberPageDataEntity) msg.obj;
                if (resp == null) {
                    return;
                }
                List<ActivityTeamMemberResultEntity> activityTeamMemberResultList = resp.getActivityTeamMemberResultList();
                if (activityTeamMemberResultList == null || activityTeamMemberResultList.isEmpty()) {
                    return;
                }

                // The adapter and its listener are created once, on the first non-empty reply;
                // later replies replace its data and notify it, keeping the same listener.
                if (mTeamManagerMemberListAdapter == null) {
                    mTeamManagerMemberListAdapter = new TeamManagerMemberListAdapter(mInstance, activityTeamMemberResultList);
                    mTeamManagerMemberListAdapter.setOnItemClickListener(new TeamManagerMemberListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActivityTeamMemberResultEntity data) {
                            // Opens the member audit detail in member-manager mode with the tapped
                            // member's user id and the task id.
                            Intent intent = new Intent(mInstance, MemberAuditDetailActivity.class);
                            intent.putExtra("userId", data.getUserId());
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("comTarget", MemberAuditDetailActivity.COM_TARGET_MEMBER_MANAGER);
                            startActivity(intent);
                        }

                        @Override
                        public void onDelete(ActivityTeamMemberResultEntity data) {
                            // Removal uses the row's extraActivityUserId; the reply arrives in
                            // deleteMemberResult.
                            deleteMemberData(data.getExtraActivityUserId());
                        }
                    });
                    mRvMember.setAdapter(mTeamManagerMemberListAdapter);
                } else {
                    mTeamManagerMemberListAdapter.resetData(activityTeamMemberResultList);
                    mTeamManagerMemberListAdapter.notifyDataSetChanged();
                }

                // Recomputed on every reply because team state or audit state may have changed
                // since the adapter was created; it mirrors the submit bar rule.
                boolean canDelete = canOperate() && (mUserTeamRoleType == UserTeamRoleTypeEnum.Creator.getValue() || mUserTeamRoleType == UserTeamRoleTypeEnum.TeamLeader.getValue()) && (mTeamState == ExtraActivityTeamStateEnum.Prepare.getValue() || mTeamState == ExtraActivityTeamStateEnum.UnPassed.getValue());
                mTeamManagerMemberListAdapter.setCanDelete(canDelete);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /***
     * 加载理由回调函数
     */
    private void loadReasonResult(Message msg) {
        // A null reply switches to the no-data view; any non-null reply shows the data view, even
        // when its reason text is empty.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String responseMsg = (String) msg.obj;
            Toast.makeText(mInstance, responseMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActivityTeamSignUpReasonResultEntity resp = (ActivityTeamSignUpReasonResultEntity) msg.obj;
                if (resp == null) {
                    mLlReasonData.setVisibility(View.GONE);
                    mLlReasonNoData.setVisibility(View.VISIBLE);
                    return;
                }
                mLlReasonData.setVisibility(View.VISIBLE);
                mLlReasonNoData.setVisibility(View.GONE);
                mTvReason.setText(resp.getSignUpReason());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 加载团队作品结果
     */
    private void loadTeamWorksResult(Message msg) {
        // Works count as missing when the reply is null, has an empty name, or has no attachments;
        // for example a named work with zero attachments still shows the no-data view. These paths
        // leave mExtraActivityWorkId unchanged.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String responseMsg = (String) msg.obj;
            Toast.makeText(mInstance, responseMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActivityWorkDetailResultEntity resp = (ActivityWorkDetailResultEntity) msg.obj;
                if (resp == null) {
                    mLlData.setVisibility(View.GONE);
                    mLlNoData.setVisibility(View.VISIBLE);
                    return;
                }

                String workName = resp.getName();
                List<ActivityWorkDetailAttachmentResultEntity> workAttachmentList = resp.getWorkAttachmentList();
                if (StringUtil.isEmpty(workName) || workAttachmentList == null || workAttachmentList.isEmpty()) {
                    mLlData.setVisibility(View.GONE);
                    mLlNoData.setVisibility(View.VISIBLE);
                    return;
                }
                mLlData.setVisibility(View.VISIBLE);
                mLlNoData.setVisibility(View.GONE);
                // Set only on this path, so edit works carries the id from the last complete works
                // reply.
                mExtraActivityWorkId = resp.getExtraActivityWorkId();
                // 团队作品名称
                mTvWorksName.setText(workName);
                // 团队作品领域名称
                mTvFieldName.setText(getWorksFieldName(resp.getWorkLabels()));
                // 团队作品简介名称
                mTvIntroductionName.setText(resp.getDescription());
                // 团队作品附件
                TeamManagerWorksListAdapter teamManagerWorksListAdapter = new TeamManagerWorksListAdapter(this, workAttachmentList);
                // A new adapter is built and set on each reply rather than updating the old one.
                // Tapping a null entry does nothing; otherwise its attachment URL is passed to
                // openDocument.
                teamManagerWorksListAdapter.setOnItemClickListener(new TeamManagerWorksListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActivityWorkDetailAttachmentResultEntity data) {
                        if (data == null) {
                            return;
                        }
                        openDocument(data.getAttachmentUrl());
                    }
                });
                mRvWorksAttach.setAdapter(teamManagerWorksListAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 完成提交结果查询
     */
    private void completedSubmitResult(Message msg) {
        // On success the screen closes; on failure the server message is shown and the screen
        // stays open so submit can be tapped again.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String responseMsg = (String) msg.obj;
            Toast.makeText(mInstance, responseMsg, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    /***
     * 删除成员结果
     */
    private void deleteMemberResult(Message msg) {
        // Success reloads the base detail rather than only the list, so the header member counts
        // refresh and the chained member reload then refreshes the rows.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String responseMsg = (String) msg.obj;
            Toast.makeText(mInstance, responseMsg, Toast.LENGTH_SHORT).show();
        } else {
            loadTeamData();
        }

    }

    /***
     * 解散团队结果查询
     */
    private void disbandTeamResult(Message msg) {
        // Success closes the screen; failure keeps it open and shows the server message.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String responseMsg = (String) msg.obj;
            Toast.makeText(mInstance, responseMsg, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    /**
     * 拼接领域名称
     */
    private String getWorksFieldName(List<ActivityTeamWorkLabelVOResultEntity> workLabels) {
        // Joins label names with two spaces. The flag turns true after the first label, so the
        // separator goes before every label but the first: labels A, B and C give "A  B  C", a
        // single label gives just its name, and a null or empty list gives an empty string.
        if (workLabels == null || workLabels.isEmpty()) {
            return "";
        }
        boolean isFirst = false;
        StringBuilder sb = new StringBuilder();
        for (ActivityTeamWorkLabelVOResultEntity workLabel : workLabels) {
            if (isFirst) {
                sb.append("  ");
            }
            sb.append(workLabel.getName());
            isFirst = true;
        }
        return sb.toString();
    }

    /***
     * 拼接团队人数文本
     */
    private Spanned getTeamMemberLimtNum(int passNum, int maxNum) {
        // Only the passed count is wrapped in a colored font tag; the max stays plain. The
        // resource string receives the tag as its first argument and the max as its second, and
        // Html.fromHtml renders the tag as a colored span: for 3 passed of 10, the 3 is colored
        // and the 10 is not.
        String pNum = "<font color=\"#1A9EFD\">" + passNum + "</font>";
        return Html.fromHtml(String.format(getString(R.string.team_manager_member_limit_num), pNum, maxNum));
    }

    /**
     * Same scheme with four arguments in the order male passed, male max, female passed, female
     * max; only the two passed counts are colored.
     */
    private Spanned getTeamMemberNum(int maleNum, int maleMax, int femaleNum, int femaleMax) {
        String mNum = "<font color=\"#1A9EFD\">" + maleNum + "</font>";
        String fNum = "<font color=\"#1A9EFD\">" + femaleNum + "</font>";
        return Html.fromHtml(String.format(getString(R.string.team_manager_member_num), mNum, maleMax, fNum, femaleMax));
    }

    /**
     * Runs on first show and again on every return from the invite, audit, reason or works
     * screens, so it moves the pager to the member tab and reloads the base detail, which in turn
     * reloads members. The offset listener is added here and removed in onPause, so it is
     * registered only while the screen is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAppBar.addOnOffsetChangedListener(mInstance);
        mContentVp.setCurrentItem(0);
        loadTeamData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(mInstance);
    }

    /**
     * super.onClick runs first so the base activity can handle its own header views. The invite
     * and edit cases repeat the visibility rule as a guard, so a tap is ignored when state changed
     * after the action was shown.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_team_manager_member_review:
                // Passes the two audit states from the last base detail reply along with the team
                // and task ids.
                Intent intent = new Intent(mInstance, TeamNewMemberAuditActivity.class);
                intent.putExtra("teamId", mTeamId);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(intent);
                break;
            case R.id.team_manager_submit_btn:
                // 完成提交
                completedSubmitSignUp();
                break;
            case R.id.team_manager_invite_tv:
                if (!(canOperate() && mTeamState != ExtraActivityTeamStateEnum.Submited.getValue() && mTeamState != ExtraActivityTeamStateEnum.Audited.getValue() && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue())) {
                    return;
                }
                Intent inviteIntent = new Intent(mInstance, InviteActivity.class);
                inviteIntent.putExtra("teamId", mTeamId);
                inviteIntent.putExtra("activityId", mActivityId);
                inviteIntent.putExtra("roleId", mRoleId);
                inviteIntent.putExtra("taskId", mTaskId);
                startActivity(inviteIntent);
                break;
            // The header's right image button; its visibility follows the disband rule in
            // loadTeamBaseDetailResult, and no further check is made here.
            case R.id.base_header_right_image_btn:
                showDisbandTeamDialog();
                break;
            case R.id.team_manager_edit_reason_tv:
                if (!(canOperate() && mTeamState != ExtraActivityTeamStateEnum.Submited.getValue() && mTeamState != ExtraActivityTeamStateEnum.Audited.getValue() && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue())) {
                    return;
                }
                intent = new Intent(mInstance, TeamReasonActivity.class);
                intent.putExtra("teamId", mTeamId);
                startActivity(intent);
                break;
            case R.id.team_manager_edit_works_tv:
                if (!(canOperate() && mTeamState != ExtraActivityTeamStateEnum.Submited.getValue() && mTeamState != ExtraActivityTeamStateEnum.Audited.getValue() && mUserTeamRoleType != UserTeamRoleTypeEnum.TeamMember.getValue())) {
                    return;
                }
                // mExtraActivityWorkId is null unless a complete works reply has arrived; the
                // editor opens in PersonEdit mode either way.
                intent = new Intent(mInstance, TeamCreateUploadWorksActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("extraActivityWorkId", mExtraActivityWorkId);
                intent.putExtra("fromResourceType", WorksEditEnum.PersonEdit.getValue());

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Disbanding takes two steps: this dialog's callback opens a yes/no confirm and dismisses
     * itself, and only the confirm's positive button sends the request.
     */
    private void showDisbandTeamDialog() {
        final DisbandTeamDialog dialog = new DisbandTeamDialog(this);
        dialog.setOnDisbandListener(new DisbandTeamDialog.OnDisbandListener() {
            @Override
            public void onDisband() {
                confirmDisbandTeam();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 确认解散团队
     */
    private void confirmDisbandTeam() {
        // The positive button dismisses and sends the disband request; the negative button only
        // dismisses.
        final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(this, "您确定解散团队吗？", "确定", "取消");
        newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
        newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
        newConfirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newConfirmAlertDialog.dismiss();
                //解散团队
                disbandTeam();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newConfirmAlertDialog.dismiss();
            }
        });
    }

    /***
     * 解散团队
     */
    private void disbandTeam() {
        // The dialog shown here is cancelled by disbandTeamResult, which also closes the screen on
        // success.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> param = new HashMap<>();
        // 课外活动任务ID
        param.put("taskId", mTaskId);
        // 团队ID
        param.put("teamId", mTeamId);
        // 用户ID
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_DISSOLUTION_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_DISSOLUTION_REQUEST, CommonEntity.class);
    }

    /***
     * 完成提交报名
     */
    private void completedSubmitSignUp() {
        // Only the team id is sent; completedSubmitResult cancels the dialog and closes the screen
        // on success.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> param = new HashMap<>();
        // 团队ID
        param.put("teamId", mTeamId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TEAM_COMPLETEDSUBMIT_URI, "1.0", param, handler, Vars.EXTRA_ACTIVITY_TEAM_COMPLETEDSUBMIT_REQUEST, CommonEntity.class);
    }

    /***
     * 能否操作
     */
    private boolean canOperate() {
        // Two checks. When mHasSubActivity is 1, operations lock if the task is EndingPendingAudit
        // or Finished, or the activity is UnStart, EndingPendingAudit or Finished. Otherwise only
        // the activity's EndingPendingAudit or Finished states lock them. Example: an UnStart
        // activity returns true with mHasSubActivity 0 but false with 1.
        if (mHasSubActivity == 1 && (mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue() || mFinishAuditStateActivity == ActivityStateEnum.UnStart.getValue() || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue())) {
            return false;
        }
        if (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
            return false;
        }
        return true;
    }

    /**
     * Receives app bar offsets only between onResume and onPause and takes no action on them.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }
}
