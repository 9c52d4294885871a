/*
 * Shows a recruiting team's detail screen and lets the viewer act on it, either as the team's
 * creator (edit, close, reopen, advanced recruiting) or as an invited user (accept, reject,
 * revoke). onCreate reads the launch extras, binds the views and sends two asynchronous POST
 * requests: one for the current user's detail and one for the team detail, whose endpoint depends
 * on the source flag and the own extra. Each response arrives in handleMessage, which switches on
 * msg.arg1 to a handler that shows msg.obj as a toast when msg.arg2 is nonzero and otherwise
 * updates the views. The team detail handler fills the member list, the skills grid and the text
 * fields, and it keeps the values that the edit and advanced-recruit screens are given later. The
 * two startup responses can arrive in either order, so the current user's own member entry is
 * inserted by whichever handler runs once both results are present.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.AuditStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.SourceTypeEnum;
import net.ralrivel.project.wisdom.entity.MyTeamLeaderEntity;
import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;
import net.ralrivel.project.wisdom.entity.MyTeamTeamUsersEntity;
import net.ralrivel.project.wisdom.entity.TeamRecruitMyTeamDetailEntity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.SelectedSkillAdapter;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.TeamRecruitDetailAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Implements the radio group listener and IActivityHandleMessage, so getActivityHandler(this) can
 * route every request's response back to handleMessage; onClick overrides the base class handler
 * that the views register with.
 */
public class TeamRecruitDetailActivity extends SubFragmentActivity implements
        RadioGroup.OnCheckedChangeListener, IActivityHandleMessage {
    /**
     * Read from the "teamId" extra; loadParams sends it only when it is non-null and non-empty,
     * and editor and recruitMore pass it on.
     */
    private String mTeamId;
    private RadioButton mRefuseInviteRadioBtn;
    private RadioButton mAcceptInviteRadioBtn;
    /**
     * Set to this in onCreate and used as the Context for most toasts.
     */
    private TeamRecruitDetailActivity mInstance;
    private String mProjectCategoryName;
    private String mProjectFieldName;
    /**
     * Skills from the latest team detail, handed to the editor; the Serializable cast there throws
     * ClassCastException if the returned list type does not implement Serializable, while null
     * passes.
     */
    private List<MyTeamSkillsEntity> mSkills;
    /**
     * From the "fromWhere" extra, defaulting to 0; it is compared with SourceTypeEnum values to
     * choose both the detail request and the set of visible controls.
     */
    private int mSourceFlag;
    /**
     * Assigned only in the owner branch of detailInfoRequest.
     */
    private int mRecruitState;
    /**
     * From the "own" extra, defaulting to 0; only the value 1 selects the owner layout and the
     * self-first member order.
     */
    private int own;
    /**
     * Latest team detail; myInfo checks it to decide whether the current user still has to be
     * inserted into the member list.
     */
    private TeamRecruitMyTeamDetailEntity result;
    /**
     * From the "exitingRecruit" extra; the value 1 makes againRecruti show a toast instead of
     * sending the reopen request, and the value is passed on to the editor.
     */
    private int mExitingRecruit;
    /**
     * Captured in initView; loadMyDetail reads its user id.
     */
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first so that the header that setHeaderTitle and getRightBtn use
        // exists before it is configured.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_recruit_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        mInstance = this;
        setHeaderTitle(getString(R.string.team_detail));
        // The right header button acts as the edit button; its clicks arrive in onClick as
        // base_header_right_btn, and detailInfoRequest decides later whether it stays visible.
        getRightBtn().setText(getString(R.string.edit));
        getRightBtn().setTextColor(getResources().getColor(R.color.black));
        // The order matters: initData reads mSourceFlag and own from initIntent, and it reads
        // mUser, which initView sets, and the response handlers use the views bound in initView.
        initIntent();
        initView();
        initData();

    }

    private void initIntent() {
        mTeamId = getIntent().getStringExtra("teamId");
        mSourceFlag = getIntent().getIntExtra("fromWhere", 0);
        mExitingRecruit = getIntent().getIntExtra("exitingRecruit", 0);
        own = getIntent().getIntExtra("own", 0);
    }

    /**
     * 已接受邀请
     */
    private RelativeLayout mYetAcceptInvite;
    /**
     * 已拒绝邀请
     */
    private RelativeLayout mYetRefuseInvite;
    /**
     * 当前招募状态
     */
    private RelativeLayout mTeamRecruitStateRl;
    /**
     * 项目类型
     */
    private TextView mItemTypeTv;
    /**
     * 所在领域
     */
    private TextView mItemFieldTv;
    /**
     * 取消接受
     */
    private RelativeLayout mRecruitCancelAcceptInviteRl;
    /**
     * 取消拒绝
     */
    private RelativeLayout mRecruitCancelRefuseInviteRl;
    /**
     * 己结束招募
     */
    private RelativeLayout mRecruitYetFinishedRl;
    /**
     * 项目类型下方的线
     */
    private View mItemTypeBelowLine;
    /**
     * 高级招募按钮
     */
    private Button mRecruitMoreBtn;
    /**
     * 所在领域
     */
    private RelativeLayout mItemFieldRl;
    /**
     * 描述
     */
    private TextView mItemRemarkTv;
    /**
     * 结束招募
     */
    private RelativeLayout mFinishRecruitRl;
    /**
     * 再次招募
     */
    private Button mAgainRecruitBtn;
    /**
     * 关闭招募
     */
    private Button mCloseRecruitBtn;
    /**
     * 组队宣言
     */
    private TextView mSupplementTv;
    /**
     * 团队名字
     */
    private TextView mTeamName;
    /**
     * 团队成员
     */
    private RecyclerView mTeamMemberRv;
    /**
     * 拒绝或是接受
     */
    private RadioGroup mRadioGroup;
    /**
     * 招募技能
     */
    private RecyclerView mPartnerSkillsRv;

    private SelectedSkillAdapter mPartnerSkillsAdapter;

    private void initView() {
        // Must run before loadMyDetail; if the current user is null, loadMyDetail throws
        // NullPointerException when it builds the request.
        mUser = UserManager.getInstance().getCurrentUser();
        mTeamMemberRv = (RecyclerView) findViewById(R.id.team_recruit_detail_team_member_rv);
        mRadioGroup = (RadioGroup) findViewById(R.id.team_recruit_detail_radio_group);
        mRefuseInviteRadioBtn = (RadioButton) findViewById(R.id.team_recruit_detail_refuse_invite);
        mAcceptInviteRadioBtn = (RadioButton) findViewById(R.id.team_recruit_detail_accept_invite);
        mFinishRecruitRl = (RelativeLayout) findViewById(R.id.team_recruit_detail_finish_recruit_rl);
        mPartnerSkillsRv = (RecyclerView) findViewById(R.id.team_detail_skills_rv);
        mTeamName = (TextView) findViewById(R.id.team_recruit_detail_introduce);
        mSupplementTv = (TextView) findViewById(R.id.ream_recruit_detail_supplement_tv);
        mCloseRecruitBtn = (Button) findViewById(R.id.team_recruit_detail_finish_recruit);
        mAgainRecruitBtn = (Button) findViewById(R.id.team_recruit_detail_again_recruit);
        mItemFieldRl = (RelativeLayout) findViewById(R.id.team_recruit_detail_item_field);
        mRecruitMoreBtn = (Button) findViewById(R.id.recruit_more_btn);
        mItemRemarkTv = (TextView) findViewById(R.id.team_recruit_detail_item_remark);
        mItemTypeBelowLine = findViewById(R.id.item_type_below_line);
        mRecruitYetFinishedRl = (RelativeLayout) findViewById(R.id.recruit_detail_recruit_yet_finished);
        mRecruitCancelRefuseInviteRl = (RelativeLayout) findViewById(R.id.recruit_detail_cancel_refuse_invite);
        mRecruitCancelAcceptInviteRl = (RelativeLayout) findViewById(R.id.recruit_detail_cancel_accept_invite);
        mItemTypeTv = (TextView) findViewById(R.id.team_recruit_detail_item_type_content);
        mItemFieldTv = (TextView) findViewById(R.id.team_recruit_detail_item_field_content);
        mTeamRecruitStateRl = (RelativeLayout) findViewById(R.id.team_recruit_detail_recruit_state_rl);
        mYetAcceptInvite = (RelativeLayout) findViewById(R.id.recruit_detail_yet_accept_invite);
        mYetRefuseInvite = (RelativeLayout) findViewById(R.id.recruit_detail_yet_refuse_invite);
        // The cancel-accept and cancel-refuse rows get click listeners here as well, so they work
        // as buttons once a response makes them visible.
        mAgainRecruitBtn.setOnClickListener(this);
        mCloseRecruitBtn.setOnClickListener(this);
        // The radio buttons report both a checked change and a click; only the click handlers in
        // onClick send the accept or reject request.
        mRadioGroup.setOnCheckedChangeListener(this);
        mRefuseInviteRadioBtn.setOnClickListener(this);
        mAcceptInviteRadioBtn.setOnClickListener(this);
        mRecruitMoreBtn.setOnClickListener(this);
        mRecruitCancelAcceptInviteRl.setOnClickListener(this);
        mRecruitCancelRefuseInviteRl.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Nothing reloads on resume, so the data shown is the data loaded once from onCreate.
        super.onResume();
    }

    /**
     * Replaced in detailInfoRequest by the team users list from the response, which then gets the
     * leader or the current user inserted at index 0.
     */
    private List<MyTeamTeamUsersEntity> mMyTeamUsersData; // 团队 成员
    private TeamRecruitDetailAdapter mTeamMemberAdapter;
    /**
     * Created once in initData; every successful detail response appends its skills to it.
     */
    private List<MyTeamSkillsEntity> partnerSkillsData;
    /**
     * Comma-joined skill codes built in detailInfoRequest and sent to the advanced recruit screen;
     * it stays "" when the response has no skills.
     */
    private String partnerSkills = "";

    /**
     * 初始化 数据
     */
    private void initData() {
        // The lists exist before any request goes out, so a handler never reads them as null.
        mMyTeamUsersData = new ArrayList<>();
        partnerSkillsData = new ArrayList<>();
        // Sent first, but its response can arrive before or after the team detail response, which
        // is why the self-insertion has two paths.
        loadMyDetail();
        if (!StringUtil.isEmpty(String.valueOf(mSourceFlag))) {
            // 首页搜索 跳转到招募中的团队
            if (mSourceFlag == SourceTypeEnum.FROMRECRUITHOME.getValue()) {
                // 创建的团队
                if (own == 1) {
                    loadMyTeam(loadParams());
                } else {
                    inviteMe(loadParams());
                }
                // 我的团队里的 查看详情
            } else if (mSourceFlag == SourceTypeEnum.MYTEAMSEEDETAIL.getValue()) {
                // Only this source shows the recruit state row; it then always requests the
                // invited detail, whatever the value of own.
                mTeamRecruitStateRl.setVisibility(View.VISIBLE);
                inviteMe(loadParams());
                // 一进入创建招募界面 就进行请求数据
            } else if (mSourceFlag == SourceTypeEnum.CREATETEAM.getValue()) {
                // Creating a team always loads the creator's detail; detailInfoRequest still
                // chooses the layout from own.
                loadMyTeam(loadParams());
            } else {
                // Every other flag, including 0 when "fromWhere" is missing, loads the invited
                // detail.
                inviteMe(loadParams());
            }
        }
    }

    /**
     * 请求个人信息
     */
    private void loadMyDetail() {
        // The request carries only the current user's id; the loading dialog appears before it is
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("userId", mUser.getUserId());
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Each sender here differs only in URL, request code and response class; the code comes
        // back as msg.arg1 and the parsed entity as msg.obj.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_DETAIL_URI, "1.0",
                map, getActivityHandler(this), Vars.USER_DETAIL_REQUREST, UserDetailEntity.class);
    }

    private void loadMyTeam(Map<String, String> map) {
        // The response goes to teamDetail, then to detailInfoRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_MYDETAIL, "1.0",
                map, getActivityHandler(this), Vars.CAREERTEAM_MYDETAIL_REQUEST, TeamRecruitMyTeamDetailEntity.class);
    }

    private void inviteMe(Map<String, String> map) {
        // The invited detail parses into the same entity type as the creator's detail and ends in
        // the same detailInfoRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_INVITEDDETAIL, "1.0",
                map, getActivityHandler(this), Vars.CAREERTEAM_INVITEDDETAIL_REQUEST, TeamRecruitMyTeamDetailEntity.class);
    }

    private void closeRecruit(Map<String, String> map) {
        // On success closeRecruit(Message) swaps the buttons and closes the screen.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_CLOSE, "1.0",
                map, getActivityHandler(this), Vars.CAREERTEAM_CLOSE_REQUEST, CommonEntity.class);
    }

    private void againRecruit(Map<String, String> map) {
        // On success openRecruit restores the edit button and the close button.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_OPEN, "1.0",
                map, getActivityHandler(this), Vars.CAREERTEAM_OPEN_REQUEST, CommonEntity.class);
    }

    private void acceptRecruit(Map<String, String> map) {
        // On success acceptRequest replaces the radio group with the cancel-accept row.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAMUSER_ACCEPT, "1.0",
                map, getActivityHandler(this), Vars.CAREERTEAMUSER_ACCEPT_REQUEST, CommonEntity.class);
    }

    private void rejectRecruit(Map<String, String> map) {
        // On success rejectRequest replaces the radio group with the cancel-refuse row.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAMUSER_REJECT, "1.0",
                map, getActivityHandler(this), Vars.CAREERTEAMUSER_REJECT_REQUEST, CommonEntity.class);
    }

    private void CancleRecruit(Map<String, String> map) {
        // Both cancel rows send this same revoke request; on success the radio group is shown
        // again.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAMUSER_REVOKET, "1.0",
                map, getActivityHandler(this), Vars.CAREERTEAMUSER_REVOKET_REQUEST, CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is cancelled before dispatch for every response, including codes that
        // no case matches.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 holds the request code given to sendAsyncPostRequest; an unmatched code is ignored
        // after the dialog closes.
        switch (msg.arg1) {
            case Vars.USER_DETAIL_REQUREST:
                myInfo(msg);
                break;
            case Vars.CAREERTEAM_MYDETAIL_REQUEST:
                teamDetail(msg);
                break;
            case Vars.CAREERTEAM_CLOSE_REQUEST:
                closeRecruit(msg);
                break;
            case Vars.CAREERTEAM_OPEN_REQUEST:
                openRecruit(msg);
                break;
            case Vars.CAREERTEAM_INVITEDDETAIL_REQUEST:
                inviteMeRequest(msg);
                break;
            case Vars.CAREERTEAMUSER_ACCEPT_REQUEST:
                acceptRequest(msg);
                break;
            case Vars.CAREERTEAMUSER_REJECT_REQUEST:
                rejectRequest(msg);
                break;
            case Vars.CAREERTEAMUSER_REVOKET_REQUEST:
                revoketRequest(msg);
                break;
        }
    }

    private void teamDetail(Message msg) {
        // A nonzero arg2 marks a failed request, and obj is then the message text to show; with
        // zero, obj is the parsed entity.
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Any exception during rendering is printed and swallowed, so the screen can stay
                // partly filled.
                detailInfoRequest(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void closeRecruit(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            // The buttons are swapped and then finish() closes the screen, so the swap is only
            // visible briefly.
            mCloseRecruitBtn.setVisibility(View.GONE);
            mAgainRecruitBtn.setVisibility(View.VISIBLE);
            finish();
        }
    }

    private void openRecruit(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            // Unlike closing, reopening keeps the screen open and brings back the edit button
            // along with the close button.
            getRightBtn().setVisibility(View.VISIBLE);
            getRightBtn().setTextColor(getResources().getColor(R.color.black));
            mCloseRecruitBtn.setVisibility(View.VISIBLE);
            mAgainRecruitBtn.setVisibility(View.GONE);

        }
    }

    private void inviteMeRequest(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Both detail endpoints render the same way; the layout follows mSourceFlag and
                // own, not the endpoint that answered.
                detailInfoRequest(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void acceptRequest(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            // The invite choice is hidden and the cancel-accept row offers the revoke request.
            mRadioGroup.setVisibility(View.GONE);
            mRecruitCancelAcceptInviteRl.setVisibility(View.VISIBLE);
            // This registers the same listener that initView already set.
            mRecruitCancelAcceptInviteRl.setOnClickListener(this);
        }
    }

    private void rejectRequest(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();

        } else {
            mRadioGroup.setVisibility(View.GONE);
            // Only the refuse side changes; the accept rows keep their state.
            mRecruitCancelRefuseInviteRl.setVisibility(View.VISIBLE);
        }
    }

    private void revoketRequest(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            // Both cancel rows are hidden because either one may be showing after an accept or a
            // reject.
            mRadioGroup.setVisibility(View.VISIBLE);
            mRecruitCancelAcceptInviteRl.setVisibility(View.GONE);
            mRecruitCancelRefuseInviteRl.setVisibility(View.GONE);
        }
    }

    /**
     * Null until the user detail response arrives; addMyselfFirst reads from it.
     */
    private UserDetailEntity mUserDetailEntity;

    private void myInfo(Message msg) {
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            // This failure toast uses the application instance as its Context instead of
            // mInstance.
            Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                mUserDetailEntity = (UserDetailEntity) msg.obj;
                // With a null body, no member entry is added for the current user.
                if (mUserDetailEntity == null) {
                    return;
                }
                // This covers the team detail arriving first: the adapter and result exist, but
                // detailInfoRequest skipped the insert because the user detail was still null. If
                // the user detail comes first, detailInfoRequest inserts and sets myTeamEntity, so
                // this check fails and the user is added only once.
                if (myTeamEntity == null && mTeamMemberAdapter != null && result != null
                        && result.getTeamUsers() != null
                        && mSourceFlag == SourceTypeEnum.FROMRECRUITHOME.getValue() && own == 1) {
                    addMyselfFirst();
                    mTeamMemberAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Map<String, String> loadParams() {
        // Building the params also shows the loading dialog, so every click action that uses them
        // shows the dialog until handleMessage runs.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        // A null or empty team id leaves the teamId key out of the request.
        if (mTeamId != null && !mTeamId.isEmpty()) {
            map.put("teamId", mTeamId);
        }
        // The student id is read from UserManager again here instead of from mUser.
        map.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        return map;
    }


    /**
     * Set by addMyselfFirst; while it is non-null, myInfo does not insert the current user again.
     */
    private MyTeamTeamUsersEntity myTeamEntity;

    /**
     * 详情請求
     */
    private void detailInfoRequest(Message msg) {
        try {
            // A null entity returns before any view or field changes.
            result = (TeamRecruitMyTeamDetailEntity) msg.obj;
            if (result == null) {
                return;
            }
            mSkills = result.getSkills();
            // The recruit-home and create-team sources choose between owner and invitee layouts
            // using own; every other source, including my-team detail, uses the recruit state and
            // the invite state.
            if (mSourceFlag == SourceTypeEnum.FROMRECRUITHOME.getValue()
                    || mSourceFlag == SourceTypeEnum.CREATETEAM.getValue()) {
                if (!StringUtil.isEmpty(String.valueOf(own))) {
                    // Owner layout: the state row is hidden and edit and advanced recruit are
                    // shown; close appears when the recruit state equals BooleanEnum.True's value,
                    // reopen otherwise.
                    if (own == 1) {
                        mTeamRecruitStateRl.setVisibility(View.GONE);
                        getRightBtn().setVisibility(View.VISIBLE);
                        getRightBtn().setTextColor(getResources().getColor(R.color.black));
                        mRecruitMoreBtn.setVisibility(View.VISIBLE);
                        mRecruitState = result.getRecruitState();
                        if (result.getRecruitState() == BooleanEnum.True.getValue()) {
                            mCloseRecruitBtn.setVisibility(View.VISIBLE);
                            mAgainRecruitBtn.setVisibility(View.GONE);
                        } else {
                            mCloseRecruitBtn.setVisibility(View.GONE);
                            mAgainRecruitBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Invitee layout: all owner controls are hidden and the invite state picks
                        // one row. PendingAudit shows the radio group, AuditFailed shows
                        // mYetAcceptInvite, and any other value shows mYetRefuseInvite.
                        getRightBtn().setVisibility(View.GONE);
                        mCloseRecruitBtn.setVisibility(View.GONE);
                        mAgainRecruitBtn.setVisibility(View.GONE);
                        mRecruitMoreBtn.setVisibility(View.GONE);
                        if (result.getInviteState() == AuditStateEnum.PendingAudit.getValue()) {
                            mRadioGroup.setVisibility(View.VISIBLE);
                            mRecruitYetFinishedRl.setVisibility(View.GONE);
                            mYetAcceptInvite.setVisibility(View.GONE);
                            mYetRefuseInvite.setVisibility(View.GONE);
                        } else if (result.getInviteState() == AuditStateEnum.AuditFailed.getValue()) {
                            mYetAcceptInvite.setVisibility(View.VISIBLE);
                            mYetRefuseInvite.setVisibility(View.GONE);
                            mRadioGroup.setVisibility(View.GONE);
                            mRecruitYetFinishedRl.setVisibility(View.GONE);
                        } else {
                            mRadioGroup.setVisibility(View.GONE);
                            mRecruitYetFinishedRl.setVisibility(View.GONE);
                            mYetAcceptInvite.setVisibility(View.GONE);
                            mYetRefuseInvite.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // For these sources the owner controls, the field row and the divider under the
                // type row are always hidden.
                mCloseRecruitBtn.setVisibility(View.GONE);
                mAgainRecruitBtn.setVisibility(View.GONE);
                mItemFieldRl.setVisibility(View.GONE);
                mRecruitMoreBtn.setVisibility(View.GONE);
                mItemTypeBelowLine.setVisibility(View.GONE);
                getRightBtn().setVisibility(View.GONE);
                // 招募中是否接收到邀请
                if (result.getRecruitState() == BooleanEnum.True.getValue()) {
                    getRightBtn().setVisibility(View.GONE);
                    mRecruitYetFinishedRl.setVisibility(View.GONE);
                    if (result.getInviteState() == AuditStateEnum.PendingAudit.getValue()) {
                        // 未受邀请
                        mRadioGroup.setVisibility(View.VISIBLE);
                        mRecruitYetFinishedRl.setVisibility(View.GONE);
                        mYetAcceptInvite.setVisibility(View.GONE);
                        mYetRefuseInvite.setVisibility(View.GONE);
                    } else if (result.getInviteState() == AuditStateEnum.AuditFailed.getValue()) {
                        // 我接受了邀请
                        mYetAcceptInvite.setVisibility(View.VISIBLE);
                        mYetRefuseInvite.setVisibility(View.GONE);
                        mRadioGroup.setVisibility(View.GONE);
                        mRecruitYetFinishedRl.setVisibility(View.GONE);
                    } else {
                        mRadioGroup.setVisibility(View.GONE);
                        mRecruitYetFinishedRl.setVisibility(View.GONE);
                        mYetAcceptInvite.setVisibility(View.GONE);
                        mYetRefuseInvite.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Once recruiting has ended, the invite state is not checked and only the
                    // finished row shows.
                    mRadioGroup.setVisibility(View.GONE);
                    mRecruitYetFinishedRl.setVisibility(View.VISIBLE);
                    getRightBtn().setVisibility(View.GONE);
                }
            }

            // A non-null team users list is used as-is and changed in place by the inserts at
            // index 0; a null list leads to a new list that holds at most the leader.
            if (result.getTeamUsers() != null) {
                mMyTeamUsersData = result.getTeamUsers();
                // With own == 1 the current user goes first, but only if the user detail has
                // already arrived; otherwise myInfo inserts the entry later. For any other value
                // of own, the leader goes first.
                if (mSourceFlag == SourceTypeEnum.FROMRECRUITHOME.getValue()) { // 从首页，招募页点击进入时
                    if (own == 1) {  // 此时将我的信息放在首位
                        if (mUserDetailEntity != null) {
                            addMyselfFirst();
                        }
                    } else {
                        if (result.getLeader() != null) {
                            // 队长的信息
                            MyTeamLeaderEntity leader = result.getLeader();
                            // The leader is copied into a member entity; the image URL is set only
                            // when it is non-null, so otherwise the entity keeps its default.
                            MyTeamTeamUsersEntity entity = new MyTeamTeamUsersEntity();
                            entity.setRealName(leader.getRealName());
                            entity.setOrgName(leader.getOrgName());
                            entity.setSpecialtyName(leader.getSpecialtyName());
                            if (leader.getImageUrl() != null) {
                                entity.setImageUrl(leader.getImageUrl());
                            }
                            entity.setId(leader.getId());
                            mMyTeamUsersData.add(0, entity);
                        }
                    }
                } else { // 从返回的数据中解析出来
                    // Sources other than recruit home always put the leader first.
                    if (result.getLeader() != null) {
                        MyTeamLeaderEntity leader = result.getLeader();
                        MyTeamTeamUsersEntity entity = new MyTeamTeamUsersEntity();
                        entity.setRealName(leader.getRealName());
                        entity.setOrgName(leader.getOrgName());
                        entity.setSpecialtyName(leader.getSpecialtyName());
                        if (leader.getImageUrl() != null) {
                            entity.setImageUrl(leader.getImageUrl());
                        }
                        entity.setId(leader.getId());
                        mMyTeamUsersData.add(0, entity);
                    }
                }
                // 一个人的时候
            } else {
                // On this path the current user is never inserted, and the list stays empty when
                // there is no leader.
                mMyTeamUsersData = new ArrayList<>();
                if (result.getLeader() != null) {
                    MyTeamLeaderEntity leader = result.getLeader();
                    MyTeamTeamUsersEntity entity = new MyTeamTeamUsersEntity();
                    entity.setRealName(leader.getRealName());
                    entity.setOrgName(leader.getOrgName());
                    entity.setSpecialtyName(leader.getSpecialtyName());
                    if (leader.getImageUrl() != null) {
                        entity.setImageUrl(leader.getImageUrl());
                    }
                    entity.setId(leader.getId());
                    mMyTeamUsersData.add(0, entity);
                }
            }
            // A new adapter is built on each detail response around mMyTeamUsersData; myInfo later
            // inserts into that same list and then notifies this adapter.
            mTeamMemberAdapter = new TeamRecruitDetailAdapter(this, mMyTeamUsersData);
            mTeamMemberRv.setLayoutManager(new LinearLayoutManager(this));
            mTeamMemberRv.setAdapter(mTeamMemberAdapter);
            if (result.getSkills() != null) {
                // Skills are appended, not replaced, and shown in a three-column grid.
                partnerSkillsData.addAll(result.getSkills());
                mPartnerSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
                mPartnerSkillsAdapter = new SelectedSkillAdapter(this, partnerSkillsData);
                mPartnerSkillsRv.setAdapter(mPartnerSkillsAdapter);
                // The codes are joined with commas and no trailing comma; for codes a, b, c: i=0
                // gives "a,", i=1 gives "a,b,", and i=2, the last, gives "a,b,c".
                for (int i = 0; i < partnerSkillsData.size(); i++) {
                    if (i == partnerSkillsData.size() - 1) {
                        partnerSkills += partnerSkillsData.get(i).getCode();

                    } else {
                        partnerSkills += partnerSkillsData.get(i).getCode() + ",";
                    }
                }
            }
            // The category and field names are shown here and also kept for the editor.
            mTeamName.setText(result.getName());
            mSupplementTv.setText(result.getSupplement());
            mItemRemarkTv.setText(result.getRemark());
            // The recruit state is kept in recruitState alongside the text fields.
            recruitState = result.getRecruitState();
            mItemTypeTv.setText(result.getProjectCategoryName());
            mItemFieldTv.setText(result.getProjectFieldName());
            mProjectCategoryName = result.getProjectCategoryName();
            mProjectFieldName = result.getProjectFieldName();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 招募状态参数
     */
    private int recruitState;

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the view id selects the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                editor();
                break;
            case R.id.team_recruit_detail_finish_recruit:
                // Each action below builds its params with loadParams, so the loading dialog shows
                // until its response arrives.
                closeRecruit(loadParams());
                break;
            case R.id.team_recruit_detail_accept_invite:
                acceptRecruit(loadParams());
                break;
            case R.id.recruit_detail_cancel_accept_invite:
                // The cancel-accept and cancel-refuse rows send the same revoke request.
                CancleRecruit(loadParams());
                break;
            case R.id.recruit_detail_cancel_refuse_invite:
                CancleRecruit(loadParams());
                break;
            case R.id.team_recruit_detail_refuse_invite:
                rejectRecruit(loadParams());
                break;
            case R.id.team_recruit_detail_again_recruit:
                // Reopening first checks mExitingRecruit and may not send any request.
                againRecruti();
                break;
            case R.id.recruit_more_btn:
                recruitMore();
                break;
            default:
                break;

        }
    }

    /**
     * 编辑
     */
    private void editor() {
        // The extras come from the last detail response, so they are null if edit is tapped before
        // that response arrives.
        Intent intent = new Intent(this, CreateTeamActivity.class);
        intent.putExtra("toCreateTeam", 8);
        intent.putExtra("teamId", mTeamId);
        intent.putExtra("mProjectCategoryName", mProjectCategoryName);
        intent.putExtra("mProjectFieldName", mProjectFieldName);
        intent.putExtra("mSkills", (Serializable) mSkills);
        intent.putExtra("exitingRecruit", mExitingRecruit);
        intent.putExtra("own", own);
        startActivity(intent);
        // finish() removes this screen, so going back from the editor does not return here.
        finish();
    }

    /**
     * 高级招募
     */
    private void recruitMore() {
        Intent intent = new Intent(this, PartnersRecruitActivity.class);
        // The comma-joined codes go as one string under "skillCode".
        intent.putExtra("skillCode", partnerSkills);
        intent.putExtra("teamId", mTeamId);
        startActivity(intent);
        finish();
    }

    /**
     * 再次招募
     */
    private void againRecruti() {
        // When the launch extra says another recruitment is running, only the toast appears and no
        // request is sent.
        if (mExitingRecruit == 1) {
            Toast.makeText(mInstance, getResources().getString(R.string.now_have_recruiting_team), Toast.LENGTH_SHORT).show();
        } else {
            againRecruit(loadParams());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Both buttons are set explicitly so exactly one appears checked; the network requests
        // come from onClick, not from here.
        switch (checkedId) {
            case R.id.team_recruit_detail_accept_invite:
                mRefuseInviteRadioBtn.setChecked(false);
                mAcceptInviteRadioBtn.setChecked(true);
                break;
            case R.id.team_recruit_detail_refuse_invite:
                mRefuseInviteRadioBtn.setChecked(true);
                mAcceptInviteRadioBtn.setChecked(false);
                break;
            default:
                break;
        }
    }

    /** Puts the current user, from the user detail, first among the team's members. */
    private void addMyselfFirst() {
        // Setting myTeamEntity also records the insertion for myInfo's guard; mUserDetailEntity
        // must be non-null and mMyTeamUsersData must be modifiable.
        myTeamEntity = new MyTeamTeamUsersEntity();
        myTeamEntity.setRealName(mUserDetailEntity.getRealName());
        myTeamEntity.setOrgName(mUserDetailEntity.getOrgName());
        myTeamEntity.setSpecialtyName(mUserDetailEntity.getSpecialtyName());
        // The check reads the image URL of UserManager's current user, while the value that is
        // copied comes from the user detail.
        if (UserManager.getInstance().getCurrentUser().getImageUrl() != null) {
            myTeamEntity.setImageUrl(mUserDetailEntity.getImageUrl());
        }
        myTeamEntity.setId(mUserDetailEntity.getUserId());
        // Inserting at index 0 moves every existing member, the leader included, down by one
        // position.
        mMyTeamUsersData.add(0, myTeamEntity);
    }
}
