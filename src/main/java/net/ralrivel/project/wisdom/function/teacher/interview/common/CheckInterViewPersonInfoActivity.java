/*
 * Shows a student's profile to a teacher and lets the teacher add that student to a conversation
 * being set up. onCreate reads the launch extras, binds the views, then sends three asynchronous
 * POST requests that all carry the same id: user detail, viewed-user info with skills, and the
 * invitation state. Each reply comes back through the activity handler to handleMessage, which
 * routes on msg.arg1 to one handler per request. Every handler closes the loading dialog and fills
 * its own part of the screen. The invitation reply decides whether the join button shows, and a
 * click on it hands the fetched entity back to the caller as the activity result.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import net.ralrivel.project.corelib.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.entity.ViewUserInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.SelectedSkillAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class CheckInterViewPersonInfoActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /*---------------------- 变量部分 ----------------------*/

    /**
     * 用户名
     */
    private TextView mUserNameTv;
    /**
     * 用户头像
     */
    private ImageView mUserHeadIv;
    /**
     * 学号
     */
    private TextView mSnoTv;
    /**
     * 所属学院
     */
    private TextView mDepartmentTv;
    /**
     * 年级名称
     */
    private TextView mGradeTv;
    /**
     * 培养层次
     */
    private TextView mLevelTv;
    /**
     * 专业名称
     */
    private TextView mSpecialtyNameTv;
    /**
     * 电话
     */
    private TextView mMobilePhoneTv;
    /**
     * 电子邮箱
     */
    private TextView mEmailTv;
    /**
     * 联系地址
     */
    private TextView mContactAddressTv;
    /**
     * 电话
     */
    private RelativeLayout mMobilePhoneRl;
    /**
     * 电子邮箱
     */
    private RelativeLayout mEmailRl;
    /**
     * 联系地址
     */
    private RelativeLayout mContactAddressRl;
    /**
     * 用户实体对象
     */
    private UserDetailEntity mUserDetailEntity;
    /**
     * 用户Id
     */
    private String mUserId;

    /**
     * 我的技能recycleview
     */
    private RecyclerView mSkillsRv;

    /**
     * 我的技能LL的父类
     */
    private RelativeLayout mSkillParentLl;
    /**
     * 邀请加入按钮
     */
    private Button mInvitedToJoinBtn;

    /**
     * 技能标题
     */
    private TextView mSkillTv;
    /**
     * 技能
     */
    private List<MyTeamSkillsEntity> mSkills;
    /**
     * 我的QQ
     */
    private TextView mQqTv;
    /**
     * 我的微信
     */
    private TextView mWeChatTv;
    /**
     * 是否邀请加入
     */
    private int isInvited;

    /**
     * 用于存储传递过来的老师姓名
     **/
    private String mTeacherName;

    /**
     * 消息入口标识
     **/
    private int sourceFlag;

    /**
     * 约谈学生人数
     */
    private int mStuNum;
    /**
     * 会话状态
     */
    private int mTalkState;
    /**
     * 面试邀请加入实体
     */
    private InterViewPersonalInfoEntity interViewPersonalInfoEntity;

    /*---------------------- 方法部分--------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up any view by id, or every findViewById
        // would return null.
        setContentView(R.layout.activity_interview_new_personal_information);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.personal_information));
        // When the teacherId extra is absent, mUserId stays null, and that null is what all three
        // requests send as the id.
        if (getIntent().getStringExtra("teacherId") != null) {
            mUserId = getIntent().getStringExtra("teacherId");
        }
        // Missing int extras read as 0, so a caller that passes nothing counts as not invited,
        // with sourceFlag, student count and talk state all 0.
        isInvited = getIntent().getIntExtra("isInvited", 0);
        mTeacherName = getIntent().getStringExtra("teacherName");
        sourceFlag = getIntent().getIntExtra("sourceFlag", 0);
        mStuNum = getIntent().getIntExtra("stuNum", 0);
        mTalkState = getIntent().getIntExtra("talkState", 0);
        // Views are bound before any request goes out, so each reply handler has its views ready.
        // Each handler writes only to its own views, so the handlers do not depend on which reply
        // arrives first.
        initView();
        initData();
        initCheckInfo();
        loadTeacherViewStuData();
    }


    private void initView() {
        mUserNameTv = (TextView) findViewById(R.id.interview_user_name_tv);
        mUserHeadIv = (ImageView) findViewById(R.id.interview_user_head_iv);
        mSnoTv = (TextView) findViewById(R.id.interview_sno_tv);
        mDepartmentTv = (TextView) findViewById(R.id.interview_department_tv);
        mGradeTv = (TextView) findViewById(R.id.interview_grade_tv);
        mLevelTv = (TextView) findViewById(R.id.interview_level_tv);
        mSpecialtyNameTv = (TextView) findViewById(R.id.interview_specialty_tv);
        mMobilePhoneTv = (TextView) findViewById(R.id.interview_mobile_phone_tv);
        mEmailTv = (TextView) findViewById(R.id.interview_email_tv);
        mContactAddressTv = (TextView) findViewById(R.id.interview_contact_address_tv);
        mMobilePhoneRl = (RelativeLayout) findViewById(R.id.interview_mobile_phone_rl);
        mEmailRl = (RelativeLayout) findViewById(R.id.interview_email_rl);
        mContactAddressRl = (RelativeLayout) findViewById(R.id.interview_contact_address_rl);
        mQqTv = (TextView) findViewById(R.id.interview_new_info_qq_content_tv);
        mWeChatTv = (TextView) findViewById(R.id.interview_new_info_wechat_content_tv);

        // Clicks on the avatar, the three contact rows, the skill row and the join button all go
        // to onClick. Only the join button has a case there; the others reach the base class and
        // then fall to the default.
        mUserHeadIv.setOnClickListener(this);
        mMobilePhoneRl.setOnClickListener(this);
        mEmailRl.setOnClickListener(this);
        mContactAddressRl.setOnClickListener(this);

        mSkillsRv = (RecyclerView) findViewById(R.id.interview_personal_info_skills_rv);
        mInvitedToJoinBtn = (Button) findViewById(R.id.interview_new_person_info_invite_to_join_btn);
        mInvitedToJoinBtn.setOnClickListener(this);
        mSkillTv = (TextView) findViewById(R.id.interview_my_skill_tv);
        mSkillParentLl = (RelativeLayout) findViewById(R.id.interview_my_skill_parent_ll);
        mSkillParentLl.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        // The id taken from the teacherId extra is sent under the key userId here and under
        // studentId in the other two requests.
        map.put("userId", mUserId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is parsed into UserDetailEntity and tagged with USER_DETAIL_REQUREST, which
        // handleMessage uses to route it to userDetailHandle.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_DETAIL_URI, "1.0", map,
                getActivityHandler(this), Vars.USER_DETAIL_REQUREST, UserDetailEntity.class);
    }

    /**
     * 判断学生有没有受到老师邀请的接口
     */
    private void loadTeacherViewStuData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", mUserId);
        // The reply is parsed into InterViewPersonalInfoEntity and routed by
        // CAREER_TTEACHER_VIEW_REQUEST to careerTeacherViewRequest, which sets up the join button.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_STUDENT_VIEW_URI, "1.0", map,
                getActivityHandler(this), Vars.CAREER_TTEACHER_VIEW_REQUEST, InterViewPersonalInfoEntity.class);
    }

    /**
     * 查看学生的个人信息
     */
    private void initCheckInfo() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("studentId", mUserId);
        // The reply is parsed into ViewUserInfoEntity and routed by CAREER_USER_VIEW_REQUEST to
        // userInfoViewRequest, which fills the skill grid.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_USER_VIEW, "1.0", map,
                getActivityHandler(this), Vars.CAREER_USER_VIEW_REQUEST, ViewUserInfoEntity.class);
    }

    @Override
    public void handleMessage(final Message msg, Activity activity) {
        // msg.arg1 carries the request code that was passed to sendAsyncPostRequest. Codes not
        // listed here are ignored.
        switch (msg.arg1) {
            // 用户详情
            case Vars.USER_DETAIL_REQUREST:
                userDetailHandle(msg);
                break;
            case Vars.CAREER_TTEACHER_VIEW_REQUEST:
                careerTeacherViewRequest(msg);
                break;
            case Vars.CAREER_USER_VIEW_REQUEST:
                userInfoViewRequest(msg);
                break;
            default:
                break;
        }

    }

    /**
     * 查看学生的个人信息
     *
     * @param msg
     */
    private void userInfoViewRequest(Message msg) {
        // The dialog is closed first, so it goes away on an error reply and on an empty reply as
        // well.
        LoadingProgressDialog.cancelLoadingDialog();
        // A nonzero arg2 marks a failed request, and then obj holds the error text instead of an
        // entity.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                ViewUserInfoEntity entity = (ViewUserInfoEntity) msg.obj;

                // A null entity returns early and leaves the skill area as it was.
                if (null == entity) {
                    return;
                }
                // Only a non-empty skill list sets an adapter. A null or empty list leaves the
                // RecyclerView with no adapter, so no skills are shown.
                if (null != entity.getSkills() && !entity.getSkills().isEmpty()) {
                    mSkills = entity.getSkills();
                    // The grid has three columns, so seven skills take two full rows plus one cell
                    // of a third row.
                    mSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
                    mSkillsAdapter = new SelectedSkillAdapter(this, entity.getSkills());
                    mSkillsRv.setAdapter(mSkillsAdapter);
                }
            } catch (Exception e) {
                // Any exception during the cast or the binding is printed, and the screen keeps
                // whatever it already showed.
                e.printStackTrace();
            }
        }
    }

    private void userDetailHandle(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The entity is kept in a field, not in a local, so it stays available after this
                // handler returns.
                mUserDetailEntity = (UserDetailEntity) msg.obj;

                if (null == mUserDetailEntity) {
                    return;
                }
                mUserNameTv.setText(mUserDetailEntity.getRealName());
                // A null or empty URL falls back to the default avatar directly. Any other URL goes to
                // Picasso, which shows the same default if loading fails.
                if (StringUtil.isEmpty(mUserDetailEntity.getImageUrl())) {
                    mUserHeadIv.setImageResource(R.mipmap.default_avatar_blue);
                } else {
                    Picasso.with(this)
                            .load(mUserDetailEntity.getImageUrl())
                            .error(R.mipmap.default_avatar_blue).into(mUserHeadIv);
                }
                // These fields are set straight from the entity with no empty check.
                mSnoTv.setText(mUserDetailEntity.getSno());
                mDepartmentTv.setText(mUserDetailEntity.getOrgName());
                mGradeTv.setText(mUserDetailEntity.getBatchName());
                mLevelTv.setText(mUserDetailEntity.getLevelName());
                mSpecialtyNameTv.setText(mUserDetailEntity.getSpecialtyName());
                mMobilePhoneTv.setText(mUserDetailEntity.getMobile());
                mEmailTv.setText(mUserDetailEntity.getEmail());

                // QQ, WeChat and address are each set to an empty string when missing, so a null
                // or empty value clears the text instead of passing null to setText.
                if (!TextUtils.isEmpty(mUserDetailEntity.getQq())) {
                    mQqTv.setText(mUserDetailEntity.getQq());
                } else {
                    mQqTv.setText("");
                }

                if (!TextUtils.isEmpty(mUserDetailEntity.getWechat())) {
                    mWeChatTv.setText(mUserDetailEntity.getWechat());
                } else {
                    mWeChatTv.setText("");
                }

                if (!TextUtils.isEmpty(mUserDetailEntity.getAddress())) {
                    mContactAddressTv.setText(mUserDetailEntity.getAddress());
                } else {
                    mContactAddressTv.setText("");
                }
            } catch (Exception e) {
                // A cast or binding exception stops filling partway, so fields already set stay
                // filled and the rest stay as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理约谈学生信息，设置邀请加入按钮
     *
     * @param msg
     */
    private void careerTeacherViewRequest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            // On failure the error text is shown and the join button's visibility is left
            // untouched.
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Stored in a field because onClick later returns this same entity to the caller.
                interViewPersonalInfoEntity = (InterViewPersonalInfoEntity) msg.obj;
                if (null == interViewPersonalInfoEntity) {
                    return;
                }
                // When the page is opened with the CHECKOTHERMEMBER flag, as the member list does,
                // the join button is hidden whatever the invite state.
                if (sourceFlag == InterviewSourceTypeEnum.CHECKOTHERMEMBER.getValue()) {
                    mInvitedToJoinBtn.setVisibility(View.GONE);
                } else {
                    mInvitedToJoinBtn.setVisibility(View.VISIBLE);
                    // In any other mode the button shows only when isInvited is not 1 and
                    // talkState is not 3. For example, isInvited 0 with talkState 2 shows it with
                    // the launch-conversation text, while talkState 3 or isInvited 1 hides it.
                    if (isInvited != 1) {  //没有被邀请
                        if (mTalkState == 3) {
                            mInvitedToJoinBtn.setVisibility(View.GONE);
                        } else {
                            mInvitedToJoinBtn.setVisibility(View.VISIBLE);
                            mInvitedToJoinBtn.setVisibility(View.VISIBLE);
                            mInvitedToJoinBtn.setText(getString(R.string.interview_launch_conversation));
                        }
                    } else {
                        mInvitedToJoinBtn.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onClick(View view) {
        // The base class handles every click first; after that, only the join button is handled
        // here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.interview_new_person_info_invite_to_join_btn:
                // mStuNum is the student count passed in by the caller. A count of 14 or fewer
                // lets the invite go through; 15 or more shows the limit message and stays on this
                // page.
                if (mStuNum > 14) {
                    Toast.makeText(this, getString(R.string.interview_most_15_people), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The caller receives, under result, the entity last stored by
                // careerTeacherViewRequest, with fromWhere set to INVITEMORE.
                intent.putExtra("result", interViewPersonalInfoEntity);
                intent.putExtra("fromWhere", InterviewSourceTypeEnum.INVITEMORE.getValue());
                this.setResult(RESULT_OK, intent);
                // Finishing delivers RESULT_OK and the intent to the activity that started this
                // one.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Set by userInfoViewRequest only when a non-empty skill list arrives.
     */
    private SelectedSkillAdapter mSkillsAdapter;
}
