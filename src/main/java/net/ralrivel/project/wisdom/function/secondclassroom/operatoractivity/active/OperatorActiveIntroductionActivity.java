/*
 * Shows the detail page of an activity launched by an operator, filled from two asynchronous POST
 * requests keyed by the task id passed in the intent. onCreate reads the extras and binds every
 * view, then sends a header request (task, activity and current user ids) and a detail request
 * (task id only). Both replies come back through one Handler that routes on msg.arg1 to
 * loadHeadInformation or loadIntroductionData. The header reply picks the finished or unfinished
 * header and fills sign-up counts, organizers and tutors. The detail reply fills the scrollable
 * lists and the attachment grid, whose items open an image or file preview.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ApplyRangeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NeedAuditEnum;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveDetailsEntity;
import net.ralrivel.project.wisdom.entity.ActiveMemberEntity;
import net.ralrivel.project.wisdom.entity.ActivityScopeEntity;
import net.ralrivel.project.wisdom.entity.ActivityScopeResultEntity;
import net.ralrivel.project.wisdom.entity.ExtraActivityTutorTeacherResultEntity;
import net.ralrivel.project.wisdom.entity.PlaceEntity;
import net.ralrivel.project.wisdom.entity.TaskInfoCombinationEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailOrgListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlaceListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlanListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailRewardListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailSignUpRangeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailUndertakerListAdapter;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 运营者发起的活动 - 活动详情界面
 */

public class OperatorActiveIntroductionActivity extends SubFragmentActivity {
    /**
     * Cover image; initIntroductionTabView loads it with Picasso from the headerImageUrl extra,
     * falling back to a placeholder.
     */
    private ImageView mHeaderIv;
    /**
     * Single scroll container for the page; scrollToPlan and the end of loadIntroductionData move
     * it, and every RecyclerView inside has nested scrolling turned off so this view alone
     * scrolls.
     */
    private NestedScrollView mIntroductionSv;
    private TextView mSignUpTimeTv;
    private RecyclerView mSignUpRangeRv; // 报名范围
    private TextView mLargeTopicTv; // 大主题
    private TextView mCategoryTv; // 活动类别
    private TextView mActivityFormTv; // 活动形式
    private TextView mOrganizationFormTv; // 组织形式
    private TextView mActivityScoreTv; // 活动学分
    private TextView mOrganizerTv; // 主办组织
    private RecyclerView mUndertakerRv; // 承办单位
    private RecyclerView mTimePlaceRv; // 活动时间-地点
    private TextView mSignUpNumTv;//个人报名人数
    private TextView mSignUpTeamNumTv;//团队报名人数
    private TextView mAuditTv; // 活动审核
    private RecyclerView mMemberRv; // 参与角色
    private TextView mIntroductionContentTv; // 活动简介
    private GridViewForScrollView mInterestGv; // 兴趣标签
    private RecyclerView mRewardRv; // 活动奖励
    private LinearLayout mPlanLl; // 活动方案
    private GridViewForScrollView mPlanGv; // 活动方案
    private RelativeLayout mAttachmentRl; // 活动附件
    private TextView mAttachmentNumTv; // 活动附件 个数

    /**
     * 顶部基本信息
     * */
    private TextView mClassName;    //活动名称
    private TextView mClassIntruduce;   //活动主题
    private ImageButton mIntroduceBackBtn;

    /**
     * loadHeadInformation makes exactly one of these two headers visible, based on whether the
     * task is reported finished.
     */
    private RelativeLayout mActiveNotFinish;    //未完成的活动详情
    private RelativeLayout mActiveFinished;     //完成的活动详情
    /**
     * Holds the certificate level name; a click on it opens an image preview of mCertificateUrl.
     */
    private TextView mRewardTv; //获得奖励
    private TextView mScoreDetail;
    private TextView mScore;
    private TextView mActiveFinishHeadClassName;

    private LinearLayout mToicLl;
    private LinearLayout mActiveForm;
    private TextView mTaskNameTv; // 活动名称（在创建活动的基本信息里叫活动名称，在创建活动"图文编辑"步骤下叫任务名称）
    private TextView mTaskCodeTv;   //活动编号

    private TextView mActivityOrganizerTv;  //主办组织
    private TextView mActivityTeacherTv;    //活动指导老师

    private RecyclerView mStudentOrgRv; //参加学生

    private RecyclerView mTeacherOrgRv; //参加老师


    private String mTaskId; // 任务ID

    private String mActivityId; // 活动ID

    /**
     * Written by loadHeadInformation from the header reply and read by onClick when the reward
     * text is tapped.
     */
    private String mCertificateUrl; // 证书预览地址

    /**
     * Taken from the className extra; shown in the finished header only when it is non-empty,
     * otherwise the layout text stays.
     */
    private String mFinishClassName;   //完成学生的课程

    private String mHeaderImageUrl; //  header 图片路径

    /**
     * Compared with the literal "myLaunchActive"; when equal, the large topic row and the activity
     * form are hidden, both when views are bound and again when the detail reply arrives.
     */
    private String myLaunchActive;

    /**
     * Read once when the detail reply is handled: if true it is cleared and the page scrolls to
     * the attachment grid, otherwise the page is scrolled to the top.
     */
    private boolean needScrollToPlan;

    /**
     * Dispatches on msg.arg1, the request code handed to WisdomHttpUtil.sendAsyncPostRequest, not
     * on msg.what; arg2 and obj are read inside the two load methods. Created with the no-argument
     * constructor while the activity is built, it delivers on the main thread, so the load methods
     * may touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.arg1;
            switch (what) {
                case Vars.ACTIVE_CHILD_DETAILS:
                    loadIntroductionData(msg);
                    break;
                case Vars.ACTIVE_DETAILS_HEAD_REQUEST:
                    loadHeadInformation(msg);
                    break;
                default:
                    break;
            }
        };
    };

    public void onCreate(Bundle savedInstanceState) {
        // The extras must be read before the views are bound and before either request is sent,
        // because initIntroductionTabView uses mHeaderImageUrl and myLaunchActive and the requests
        // use mTaskId and mActivityId.
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_operator_introduction);
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
        mFinishClassName    =   getIntent().getStringExtra("className");
        mHeaderImageUrl =   getIntent().getStringExtra("headerImageUrl");
        myLaunchActive  =   getIntent().getStringExtra("myLaunchActive");
        // Views are bound before any request goes out, since both handler callbacks write straight
        // into these fields.
        initIntroductionTabView();
        // The header and detail requests run asynchronously and may answer in either order; each
        // reply cancels the shared loading dialog on its own.
        initHeadInformation();
        initIntroductionData();
    }

    /**
     * 初始化简介tab视图
     */
    private void initIntroductionTabView() {
        // Looks up every view once; the rest of the class assumes these fields are non-null.
        mHeaderIv = (ImageView) findViewById(R.id.operator_introduction_header_iv);
        mIntroductionSv = (NestedScrollView) findViewById(R.id.operator_introduction_tab_sv);
        mSignUpTimeTv = (TextView) findViewById(R.id.operator_introduction_tab_sign_up_time_tv);
        mAttachmentRl = (RelativeLayout) findViewById(R.id.oprator_introduce_attachment_rl);
        // A tap on the attachment row is handled in onClick by scrolling to the plan grid; whether
        // the row is shown at all is decided later from the file count in the header reply.
        mAttachmentRl.setOnClickListener(this);
        mAttachmentNumTv = (TextView) findViewById(R.id.oprator_introduce_attachment_num_tv);
        mSignUpRangeRv = (RecyclerView) findViewById(R.id.operator_introduction_tab_sign_up_range_rv);
        // Each list gets a vertical LinearLayoutManager, a fixed size and no nested scrolling, so
        // the outer NestedScrollView does all scrolling and the lists lay out at full height.
        mSignUpRangeRv.setLayoutManager(new LinearLayoutManager(this));
        mSignUpRangeRv.setHasFixedSize(true);
        mSignUpRangeRv.setNestedScrollingEnabled(false);
        mLargeTopicTv = (TextView) findViewById(R.id.operator_introduction_tab_large_topic_tv);
        mCategoryTv = (TextView) findViewById(R.id.operator_introduction_tab_category_tv);
        mActivityFormTv = (TextView) findViewById(R.id.operator_introduction_tab_activity_form_tv);
        mOrganizationFormTv = (TextView) findViewById(R.id.operator_introduction_tab_organization_form_tv);
        mActivityScoreTv = (TextView) findViewById(R.id.operator_introduction_tab_activity_score_tv);
        mOrganizerTv = (TextView) findViewById(R.id.operator_introduction_tab_organizer_tv);
        mUndertakerRv = (RecyclerView) findViewById(R.id.operator_introduction_tab_undertaker_rv);
        mUndertakerRv.setLayoutManager(new LinearLayoutManager(this));
        mUndertakerRv.setHasFixedSize(true);
        mUndertakerRv.setNestedScrollingEnabled(false);
        mTimePlaceRv = (RecyclerView) findViewById(R.id.operator_introduction_tab_time_place_rv);
        mTimePlaceRv.setLayoutManager(new LinearLayoutManager(this));
        mTimePlaceRv.setHasFixedSize(true);
        mTimePlaceRv.setNestedScrollingEnabled(false);
        mAuditTv = (TextView) findViewById(R.id.operator_introduction_tab_audit_tv);
        mMemberRv = (RecyclerView) findViewById(R.id.operator_introduction_tab_member_rv);
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
        mMemberRv.setHasFixedSize(true);
        mMemberRv.setNestedScrollingEnabled(false);
        mIntroductionContentTv = (TextView) findViewById(R.id.operator_introduction_tab_introduction_content_tv);
        mInterestGv = (GridViewForScrollView) findViewById(R.id.operator_introduction_tab_introduction_interest_gv);

        mRewardRv = (RecyclerView) findViewById(R.id.operator_introduction_tab_reward_rv);
        mRewardRv.setLayoutManager(new LinearLayoutManager(this));
        mRewardRv.setHasFixedSize(true);
        mRewardRv.setNestedScrollingEnabled(false);

        mPlanLl = (LinearLayout) findViewById(R.id.operator_introduction_tab_plan_ll);
        mPlanGv = (GridViewForScrollView) findViewById(R.id.operator_introduction_tab_plan_gv);

        mSignUpNumTv = (TextView)findViewById(R.id.active_detail_operator_sign_up_num_tv); //个人报名
        mSignUpTeamNumTv = (TextView)findViewById(R.id.active_detail_operator_sign_up_team_num_tv); //团队报名

        mClassName  =   (TextView)findViewById(R.id.tv_oprator_introduce_name); //活动名称
        mClassIntruduce =   (TextView)findViewById(R.id.tv_oprator_introduce); //活动主题

        mIntroduceBackBtn   =   (ImageButton)findViewById(R.id.ibtn_oprator_introduce_back);
        mIntroduceBackBtn.setOnClickListener(this);

        mActiveNotFinish    =   (RelativeLayout)findViewById(R.id.rl_operator_introduce_active_not_finish);
        mActiveFinished =   (RelativeLayout)findViewById(R.id.oprator_activity_detail_finish_header_rl);

        mRewardTv   =   (TextView) findViewById(R.id.oprator_activity_detail_activity_reward_tv);
        mRewardTv.setOnClickListener(this);
        mScoreDetail    =   (TextView) findViewById(R.id.oprator_activity_detail_activity_score_detail_tv);
        mScore  =   (TextView) findViewById(R.id.oprator_activity_detail_activity_score_tip_tv);
        mActiveFinishHeadClassName  =   (TextView) findViewById(R.id.oprator_activity_detail_activity_name_finish_tv); //完成页顶部-学生所在班级

        mToicLl =   (LinearLayout) findViewById(R.id.operator_introduction_tab_large_topic_ll); //大主题
        mActiveForm =   (LinearLayout) findViewById(R.id.operator_introduction_tab_activity_form_ll);  //活动形式
        mTaskNameTv =   (TextView) findViewById(R.id.operator_introduction_tab_task_name_tv); //活动名称
        mTaskCodeTv =   (TextView) findViewById(R.id.operator_introduction_tab_task_code_tv); //活动编号
        mActivityOrganizerTv    =   (TextView) findViewById(R.id.oprator_introduce_activity_organizer_tv);  //主办组织
        mActivityTeacherTv  =   (TextView) findViewById(R.id.oprator_introduce_activity_teacher_tv);   //活动指导老师

        mStudentOrgRv = (RecyclerView) findViewById(R.id.introduction_tab_student_org_rv);  //学生组织
        mStudentOrgRv.setLayoutManager(new LinearLayoutManager(this));
        mStudentOrgRv.setHasFixedSize(true);
        mStudentOrgRv.setNestedScrollingEnabled(false);

        mTeacherOrgRv = (RecyclerView) findViewById(R.id.introduction_tab_teacher_org_rv); //教师组织
        mTeacherOrgRv.setLayoutManager(new LinearLayoutManager(this));
        mTeacherOrgRv.setHasFixedSize(true);
        mTeacherOrgRv.setNestedScrollingEnabled(false);

        //加载封面
        Picasso.with(this).load(StringUtil.isEmpty(mHeaderImageUrl) ? null : mHeaderImageUrl).placeholder(R.mipmap
                .activity_list_default).into(mHeaderIv);

        // The Picasso call above passes null instead of an empty URL, since Picasso rejects an
        // empty path, and with null it just shows the placeholder. For a self-launched activity
        // the topic row and activity form row are hidden here, before any data arrives.
        if(!StringUtil.isEmpty(myLaunchActive) && myLaunchActive.equals("myLaunchActive")){
            mToicLl.setVisibility(View.GONE);
            mActiveForm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the three ids below get extra handling here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.ibtn_oprator_introduce_back:
                finish();
                break;
            case R.id.oprator_activity_detail_activity_reward_tv:
                // PreviewImageActivity takes a list of URLs, so the single certificate URL is
                // wrapped in a one-element list; clickFinish is passed as true with it.
                Intent intent = new Intent(this, PreviewImageActivity.class);
                List<String> imgList = new ArrayList<>();
                imgList.add(mCertificateUrl);
                intent.putExtra("imageList", (ArrayList<String>)imgList);
                intent.putExtra("clickFinish", true);
                startActivity(intent);
                break;
            case R.id.oprator_introduce_attachment_rl:
                // The attachment row opens nothing itself; it only scrolls the page to the plan
                // grid.
                scrollToPlan();
                break;
            default:
                break;
        }
    }

    private void initIntroductionData() {
        // The reply comes back with arg1 set to ACTIVE_CHILD_DETAILS and, on success, obj parsed
        // as ActiveDetailsEntity.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskDetails",
                "1.0", params, handler, Vars.ACTIVE_CHILD_DETAILS,
                ActiveDetailsEntity.class);
    }

    /**
     * 初始化顶部信息
     */
    private void initHeadInformation(){
        // Uses version 2.0 of the combination call and sends the current user's id, so a logged-in
        // user must exist; the reply is tagged ACTIVE_DETAILS_HEAD_REQUEST and parsed as
        // TaskInfoCombinationEntity.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("activityId",mActivityId );
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskInfoCombination",
                "2.0", params, handler, Vars.ACTIVE_DETAILS_HEAD_REQUEST,
                TaskInfoCombinationEntity.class);
    }

    /**
     * 加载顶部视图数据
     * */
    private void loadHeadInformation(Message msg){
        // The dialog is closed first so it also goes away on the error path.
        LoadingProgressDialog.cancelLoadingDialog();

        // A non-zero arg2 marks a failed call and obj then holds the message string; zero means
        // obj holds the parsed entity.
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TaskInfoCombinationEntity activeEntity = (TaskInfoCombinationEntity) msg.obj;    //获取顶部数据

                // A null entity returns quietly, leaving both headers as the layout defines them.
                if (activeEntity == null) {
                    return;
                }

                // Kept for the reward click, which previews this URL.
                mCertificateUrl = activeEntity.getCertificateUrl();

                //判断活动是否完成
                if(activeEntity.getIsTaskFinish() == BooleanEnum.True.getValue()){

                    // Finished task: the finished header replaces the unfinished one, the reward
                    // text appears only when a certificate level name is present, and the score is
                    // formatted into the score detail text.
                    mActiveNotFinish.setVisibility(View.GONE);
                    mActiveFinished.setVisibility(View.VISIBLE);
                    String certificateName  =   activeEntity.getCertificateLevelName(); //奖状名称

                    if(StringUtil.isNotEmpty(certificateName)){
                        mRewardTv.setText(certificateName);
                        mRewardTv.setVisibility(View.VISIBLE);
                    }else {
                        mRewardTv.setVisibility(View.GONE);
                    }

                    mScoreDetail.setText(String.format(getString(R.string.student_activity_detail_score), activeEntity.getScore()));
                    mScore.setText(String.format(getString(R.string.student_activity_detail_score_tip)));

                    // The class name from the intent overrides the layout text only when it is
                    // non-empty.
                    if(!StringUtil.isEmpty(mFinishClassName)){
                        mActiveFinishHeadClassName.setText(mFinishClassName);
                    }

                }else {
                    // Unfinished task: the attachment row shows only when the file count is
                    // non-zero, and the count text is set in both cases.
                    mActiveNotFinish.setVisibility(View.VISIBLE);
                    mActiveFinished.setVisibility(View.GONE);
                    mAttachmentRl.setVisibility(activeEntity.getFileSize() == 0? View.GONE : View.VISIBLE);
                    mAttachmentNumTv.setText(String.valueOf(activeEntity.getFileSize()));

                    // The unlimited flag passed on is restriction == False. For example, a
                    // personal restriction of False with 8 passed gives the no-limit text
                    // formatted with 8 alone, while True with 8 of 30 gives the limited text
                    // formatted with 8 and 30.
                    int personRestrict  =   activeEntity.getIsPersonalRestriction(); //判断个人是否是无限制
                    int teamRestrict    =   activeEntity.getIsTeamRestriction(); //判断团队是否是无限制
                    int personNum   =   activeEntity.getPersonalPassNumTotal(); //个人当前数量
                    int personMax   =   activeEntity.getPersonalMaxNumTotal(); //个人限制数量
                    int teamNum =   activeEntity.getTeamPassNumTotal(); //团队当前数量
                    int teamMax =   activeEntity.getTeamMaxNumTotal(); //团队限制数量

                    mSignUpNumTv.setText(getSignUpPersonNum(personNum, personMax, personRestrict == BooleanEnum.False.getValue())); //个人报名
                    mSignUpTeamNumTv.setText(getSignUpTeamNum(teamNum,teamMax, teamRestrict == BooleanEnum.False.getValue())); //团队报名

                    // Personal shows only the personal count, Team only the team count, and any
                    // other flag value shows both.
                    int signUpRoleFlag  =   activeEntity.getSignUpTypeFlag();
                    if (signUpRoleFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()) {
                        mSignUpNumTv.setVisibility(View.VISIBLE);
                        mSignUpTeamNumTv.setVisibility(View.GONE);
                    } else if(signUpRoleFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()){
                        mSignUpNumTv.setVisibility(View.GONE);
                        mSignUpTeamNumTv.setVisibility(View.VISIBLE);
                    }else {
                        mSignUpNumTv.setVisibility(View.VISIBLE);
                        mSignUpTeamNumTv.setVisibility(View.VISIBLE);
                    }

                    //设置指导老师与主办组织
                    mActivityOrganizerTv.setText(getActivityOrganizer(activeEntity.getOrgMemberList()));   //主办组织
                    // Organizer names and tutor names are each joined with two spaces; a null or
                    // empty list yields an empty string.
                    mActivityTeacherTv.setText(getActivityTutorTeachers(activeEntity.getTutorTeachers()));  //指导老师
                }

            } catch (Exception e) {
                // Any exception while binding, including a failed cast of msg.obj, is printed and
                // the views filled so far are kept.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置主办组织的组织成员
     * */
    private String getActivityOrganizer(List<ActiveChildOrgMemberEntity> organizerList){

        // Joins organizer names with two spaces between them; for names A and B the result is "A
        // B", and a null or empty list returns "".
        StringBuilder sb = new StringBuilder();

        if(null != organizerList && !organizerList.isEmpty()){
            // The split flag adds the separator before every name except the first, so no leading
            // or trailing spaces appear.
            boolean split = false;
            for (ActiveChildOrgMemberEntity organizerEntity : organizerList){
                if(split){
                    sb.append("  ");
                }

                sb.append(organizerEntity.getName());
                split = true;
            }

            return sb.toString();
        }

        return "";
    }

    /**
     * 设置活动指导老师信息
     * */
    private String getActivityTutorTeachers(List<ExtraActivityTutorTeacherResultEntity> tutorTeacherList){

        // Same joining rule as getActivityOrganizer, applied to tutor teacher names: two spaces
        // between names, "" for a null or empty list.
        StringBuilder sb = new StringBuilder();

        if(null != tutorTeacherList && !tutorTeacherList.isEmpty()){
            boolean split = false;
            for (ExtraActivityTutorTeacherResultEntity tutorTeacher : tutorTeacherList){
                if(split){
                    sb.append("  ");
                }

                sb.append(tutorTeacher.getTutorTeacherName());
                split = true;
            }

            return sb.toString();
        }

        return "";
    }



    /**
     * 获取报名个人人数
     */
    private SpannableStringBuilder getSignUpPersonNum(int currentNum, int maxNum, boolean isUnlimited) {
        // Chooses the no-limit or the limited format, then colours the current count. The span
        // covers the first place the count's digits appear in the formatted text: for 12 it starts
        // at content.indexOf("12") and ends two characters later.
        String content = "";
        if (isUnlimited) {//无限制报名人数
            content = String.format(getString(R.string.student_activity_detail_sign_up_num_no_limit), currentNum);
        } else {
            content = String.format(getString(R.string.student_activity_detail_sign_up_num), currentNum, maxNum);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.orange_sign_up_person)), content.indexOf(String.valueOf(currentNum)),
                content.indexOf(String.valueOf(currentNum)) + String.valueOf(currentNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 获取报名团队数
     */
    private SpannableStringBuilder getSignUpTeamNum(int currentNum, int maxNum, boolean isUnlimited) {
        // Same building and colouring as getSignUpPersonNum, but with the team formats and the
        // team colour resource.
        String content = "";
        if (isUnlimited) {//无限制团队数
            content = String.format(getString(R.string.student_activity_detail_sign_up_team_num_no_limit), currentNum);
        } else {
            content = String.format(getString(R.string.student_activity_detail_sign_up_team_num), currentNum, maxNum);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.orange_sign_up_team)), content.indexOf(String.valueOf(currentNum)),
                content.indexOf(String.valueOf(currentNum)) + String.valueOf(currentNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * 加载简介数据
     */
    private void loadIntroductionData(Message msg) {
        // Same error convention as the header reply: the dialog closes first, a non-zero arg2
        // shows msg.obj as a toast, and zero means msg.obj is the entity.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                final ActiveDetailsEntity entity = (ActiveDetailsEntity) msg.obj;
                if(entity==null){
                    return;
                }
                // The sign-up period is formatted from the apply start and end times as the server
                // sends them.
                mSignUpTimeTv.setText(String.format(getString(R.string.student_activity_detail_time), entity.getApplyStartTime(), entity.getApplyEndTime()));
                List<String> signUpRangeList = new ArrayList<>();

                // For the AnyOne and ActivityOrg ranges the server's single range name is shown;
                // any other range value builds one line per scope entry through getApplyRangeData.
                if(entity.getApplyrange() == ApplyRangeEnum.AnyOne.getValue() || entity.getApplyrange() == ApplyRangeEnum.ActivityOrg.getValue()){
                    signUpRangeList.add(entity.getApplyrangeName());
                }else {
                    signUpRangeList.addAll(getApplyRangeData(entity.getActivityScopeList()));
                }

                // Adapters here and below are set only for non-empty lists, so an empty list
                // leaves the RecyclerView with no adapter and nothing shown.
                if (!signUpRangeList.isEmpty() ) {
                    StudentActivityDetailSignUpRangeListAdapter adapter = new StudentActivityDetailSignUpRangeListAdapter(this, signUpRangeList);
                    mSignUpRangeRv.setAdapter(adapter);
                }
                // Repeats the self-launched check from view binding: the topic row and the form
                // text are hidden rather than filled.
                if(!StringUtil.isEmpty(myLaunchActive) && myLaunchActive.equals("myLaunchActive")){
                    mToicLl.setVisibility(View.GONE);
                    mActivityFormTv.setVisibility(View.GONE);
                }else {
                    mLargeTopicTv.setText(entity.getActivitySubjectName());
                    mActivityFormTv.setText(entity.getActivityModeName());
                }
                mTaskCodeTv.setText(entity.getMnemonicCode());
                mTaskNameTv.setText(entity.getTaskName());
                mCategoryTv.setText(entity.getActivityCategoryName());
                mOrganizationFormTv.setText(entity.getOrganizeModeName());
                mActivityScoreTv.setText(entity.getActivityRoleScoreRuleDesc());
                mOrganizerTv.setText(entity.getActivityOrgName());

                // The task name fills both the tab field and the top header title; the header
                // subtitle gets a leading dash and is set only when the subject name is non-empty.
                mClassName.setText(entity.getTaskName());

                String classIntruce =   entity.getActivitySubjectName();
                if(StringUtil.isNotEmpty(classIntruce)){

                    mClassIntruduce.setText("——" + classIntruce);

                }



                // Undertaker names and time-place entries each get their own adapter only when the
                // server sent a non-empty list.
                List<String> undertakerList = entity.getUndertaker();
                if (undertakerList != null && !undertakerList.isEmpty()) {
                    StudentActivityDetailUndertakerListAdapter adapter = new StudentActivityDetailUndertakerListAdapter(this, undertakerList);
                    mUndertakerRv.setAdapter(adapter);
                }

                List<PlaceEntity> timePlaceList = entity.getPlaceList();
                if (timePlaceList != null && !timePlaceList.isEmpty()) {
                    StudentActivityDetailPlaceListAdapter adapter = new StudentActivityDetailPlaceListAdapter(this, timePlaceList);
                    mTimePlaceRv.setAdapter(adapter);
                }

                // Any needAudit value other than NeedAuditEnum.True shows the label of
                // NeedAuditEnum.False.
                mAuditTv.setText((entity.getNeedAudit() == NeedAuditEnum.True.getValue() ? NeedAuditEnum.True : NeedAuditEnum.False).getLabel());

                // Each member from the reply is copied field by field into a new
                // ActiveMemberEntity, the type StudentActivityDetailMemberListAdapter takes.
                List<ActiveMemberEntity> memberList = new ArrayList<>();

                List<ActiveChildMemberEntity> childEntity = entity.getMemberList();

                if(null != childEntity && !childEntity.isEmpty()) {
                    for (ActiveChildMemberEntity member : childEntity) {
                        ActiveMemberEntity memberEntity = new ActiveMemberEntity();
                        memberEntity.setRoleTypeName(member.getRoleTypeName());
                        memberEntity.setMaxRoleMemberNum(member.getMaxRoleMemberNum());
                        memberEntity.setApplyStartTime(member.getApplyStartTime());
                        memberEntity.setApplyEndTime(member.getApplyEndTime());
                        memberEntity.setIsRestrictTeamNum(member.getIsRestrictTeamNum());
                        memberEntity.setTeamMaxNum(member.getTeamMaxNum());
                        memberEntity.setMemberRestrictionType(member.getMemberRestrictionType());
                        memberEntity.setMaleMaxNum(member.getMaleMaxNum());
                        memberEntity.setFemaleMaxNum(member.getFemaleMaxNum());
                        memberEntity.setIsSubmitWork(member.getIsSubmitWork());
                        // Organizer is forced to false for every copied member.
                        memberEntity.setOrganizer(false);
                        memberEntity.setIsNeedReason(member.getIsNeedReason());
                        memberList.add(memberEntity);
                    }
                }

                if (!memberList.isEmpty()) {
                    final StudentActivityDetailMemberListAdapter adapter = new StudentActivityDetailMemberListAdapter(this, memberList);
                    mMemberRv.setAdapter(adapter);
                }

                //学生组织
                List<ActivityScopeResultEntity> studentOrgList  =   entity.getActivityStudentGuidanceScopeList();
                // Student and teacher guidance scopes share the same adapter type and are shown in
                // separate lists.
                if(null != studentOrgList && !studentOrgList.isEmpty()) {
                    StudentActivityDetailOrgListAdapter adapter =   new StudentActivityDetailOrgListAdapter(this, studentOrgList);

                    mStudentOrgRv.setAdapter(adapter);
                }

                //老师组织
                List<ActivityScopeResultEntity> teacherOrgList  =   entity.getActivityTeacherGuidanceScopeList();
                if(null != teacherOrgList && !teacherOrgList.isEmpty()) {
                    StudentActivityDetailOrgListAdapter adapter =   new StudentActivityDetailOrgListAdapter(this, teacherOrgList);

                    mTeacherOrgRv.setAdapter(adapter);
                }





                // The description is set as plain text.
                mIntroductionContentTv.setText(entity.getDescription());

                List<ActiveCertificateEntity> rewardList = entity.getCertificateList();
                if (rewardList != null && !rewardList.isEmpty()) {
                    StudentActivityDetailRewardListAdapter adapter = new StudentActivityDetailRewardListAdapter(this, rewardList);
                    mRewardRv.setAdapter(adapter);
                }

                List<ActiveAnnexEntity> planList = entity.getFileList();
                if (planList != null && !planList.isEmpty()) {
                    // The click listener reads the adapter's own data list, so position always
                    // indexes the list the grid is showing.
                    final StudentActivityDetailPlanListAdapter adapter = new StudentActivityDetailPlanListAdapter(this, planList);
                    adapter.setOnItemClickListener(new StudentActivityDetailPlanListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A null or empty data list makes the click do nothing.
                            List<ActiveAnnexEntity> list = adapter.getDatas();
                            if (list != null && !list.isEmpty()) {
                                ActiveAnnexEntity planEntity = list.get(position);
                                previewAttachment(planEntity, list);
                            }
                        }
                    });
                    mPlanGv.setAdapter(adapter);
                }

                // needScrollToPlan is cleared before scrolling so the jump to the plan grid
                // happens only once.
                if (needScrollToPlan) {
                    needScrollToPlan = false;
                    scrollToPlan();
                } else {
                    // Posted so the scroll runs after the content set above has been laid out,
                    // leaving the page at its top.
                    mIntroductionSv.post(new Runnable() {
                        @Override
                        public void run() {
                            mIntroductionSv.scrollTo(0, 0);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while binding is printed, and the views filled before it keep
                // their values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one line per scope entry from its non-empty org, batch, specialty and class names
     * joined by single spaces; org X, empty batch, specialty Y and class Z give "X Y Z". A null or
     * empty list returns an empty list.
     */
    private List<String> getApplyRangeData(List<ActivityScopeEntity> applyRangeList) {
        List<String> list = new ArrayList<>();
        if (applyRangeList != null && !applyRangeList.isEmpty()) {
            for (ActivityScopeEntity entity : applyRangeList) {
                String orgName = entity.getOrgName();
                String batchName = entity.getBatchName();
                String specialtyName = entity.getSpecialtyName();
                String klassName = entity.getKlassName();
                List<String> strList = new ArrayList<>();
                if (StringUtil.isNotEmpty(orgName)) {
                    strList.add(orgName);
                }
                if (StringUtil.isNotEmpty(batchName)) {
                    strList.add(batchName);
                }
                if (StringUtil.isNotEmpty(specialtyName)) {
                    strList.add(specialtyName);
                }
                if (StringUtil.isNotEmpty(klassName)) {
                    strList.add(klassName);
                }
                StringBuilder builder = new StringBuilder();
                boolean space = false;
                for (String str : strList) {
                    if (space) {
                        builder.append(" ");
                    }
                    builder.append(str);
                    space = true;
                }
                // An entry whose four names are all empty still adds an empty string, so each
                // entry produces exactly one line.
                list.add(builder.toString());
            }
        }
        return list;
    }


    /**
     * 根据文件类型调用预览文件或图片Activity
     */
    private void previewAttachment(ActiveAnnexEntity planEntity, List<ActiveAnnexEntity> list) {
        // A null or empty list opens nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The type derived from the file path, not the stored type, decides between the image and
        // the file preview.
        int fileType = getFileType(planEntity.getFilePath());
        Intent intent = null;
        if (fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue()
                || fileType == FileTypeEnum.Png.getValue()) {
            // Image case: the preview list holds the URLs of entries whose stored file type is
            // jpg, jpeg or png, and the start index is the position of the clicked URL within that
            // list.
            List<String> imgList = new ArrayList<>();
            for (ActiveAnnexEntity entity : list) {
                int type = entity.getFileType();
                if (type == FileTypeEnum.Jpg.getValue() || type == FileTypeEnum.Jpeg.getValue()
                        || type == FileTypeEnum.Png.getValue()) {
                    imgList.add(entity.getFileUrl());
                }
            }
            intent = new Intent(this, PreviewImageActivity.class);
            intent.putExtra("imageList", (ArrayList<String>) imgList);
            intent.putExtra("index", imgList.indexOf(planEntity.getFileUrl()));
        } else {
            //  非图片文件
            planEntity.setFileType(fileType);
            // Non-image case: the derived type is written back onto the entry first, then type,
            // file name and URL are passed to PreviewFileActivity.
            intent = new Intent(this, PreviewFileActivity.class);
            intent.putExtra("fileType", planEntity.getFileType());
            intent.putExtra("fileName", getFileName(planEntity.getName(), planEntity.getFileUrl()));
            intent.putExtra("fileUrl", planEntity.getFileUrl());
        }
        // Either branch leaves a non-null intent, so one preview activity is started per click.
        startActivity(intent);
    }

    /**
     * 获取文件名：名称没有后缀时从URL截取后缀补上
     */
    private String getFileName(String name, String fileUrl) {
        // Returns "" when either the name or the URL is empty, so the file preview receives an
        // empty name in that case.
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(fileUrl)) {
            return "";
        }
        if (!name.contains(".") && fileUrl.contains(".")) {
            // Adds the URL's extension only when the name has none: name "plan" with a URL ending
            // "plan.pdf" becomes "plan.pdf"; a name already containing a dot is returned
            // unchanged.
            name += fileUrl.substring(fileUrl.lastIndexOf("."));
        }
        return name;
    }

    private void scrollToPlan() {
        // Posted so that screen positions are read after layout, when the plan grid has its final
        // place.
        mIntroductionSv.post(new Runnable() {
            @Override
            public void run() {
                int[] outLocation = new int[2];
                // 获取活动方案在屏幕的坐标
                mPlanGv.getLocationOnScreen(outLocation);
                // 将活动方案的坐标设置为相对滑动容器的坐标
                int[] svLocation = new int[2];
                mIntroductionSv.getLocationOnScreen(svLocation);
                // Converts the grid's screen y into a content offset of the scroll view: grid at
                // 900, scroll view at 200 and current scrollY 300 give a target of 900 - 200 + 300
                // = 1000.
                int y = outLocation[1] - svLocation[1] + mIntroductionSv.getScrollY();
                mIntroductionSv.smoothScrollTo(0, y);
            }
        });
    }
}
