/*
 * Shows a student the detail of one interview talk. onResume reads the talkId, talkType and
 * launchType extras, and loadData posts one of three detail requests, chosen first by talkType and
 * then by whether a student or a teacher launched the talk. The reply returns through
 * handleMessage to studentViewTeacherRequest, which fills the question tags, the evaluation label
 * and the shared header, then the section for the talk state the server reports (applying, waiting
 * or done). Values stored from that reply (teacher id and name, the other-student list, isGrade
 * and mTalkState) are read later by the click handlers, so those screens get meaningful extras
 * only after a reply has arrived.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.entity.InterViewStuViewTeacherEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.interview.common.CheckOtherInterViewMemberActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.InterViewPersonInfoActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * 描述  学生面谈详情页（老师发起和学生发起会有一部分不同）
 */
public class StudentInterViewDetailActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * 学生面谈详情页
     */
    private StudentInterViewDetailActivity mInstance;
    /**
     * Row that opens the list of other interview members; its click is registered in initView and
     * routed through onClick.
     */
    private RelativeLayout mOtherInterViewMemberLl;
    private TextView mOtherMemberTv;
    private RelativeLayout mTeacherInfo;
    private RelativeLayout mInterViewResultEvaluateRl;
    /**
     * 学生面谈列表传过来的字段（为面谈list的talkId）
     */
    private String mTalkId = "";
    /**
     * Header line that commonPageShow builds from a prefix string, the teacher name and a suffix
     * string.
     */
    private TextView mWithTeacherInterViewTv;
    /**
     * Line naming the confirming teacher; only showWait and showYet fill it.
     */
    private TextView mWithWhichTeacherInterViewTv;
    private TextView mTeacherNameTv;
    private TextView mTeacherCollegeTv;
    private TextView mApplyTimeTv;
    private TextView mInterviewTimeTv;
    private TextView mInterviewAddressTv;
    /**
     * 老师确认的联系电话
     */
    private TextView mPhoneTv;
    /**
     * 老师确认补充说明
     */
    private TextView mConfirmSupplementTv;
    /**
     * 老师确认补充说明的伸缩布局
     */
    private TextView mExpandConfirmSupplementTv;
    /**
     * 学生的面谈提问
     */
    private FlowLayout mProblemTagFlowLayout;
    /**
     * Question names split from the reply's comma-separated quizName; it is replaced only when a
     * reply carries a non-empty quizName, so otherwise the previous list is kept.
     */
    private List<String> mQuizNameList;
    /**
     * 上下箭头
     */
    private ImageView mExpandImg;
    /**
     * Name and organisation views for the first entry of the other-student list, filled only for
     * teacher-launched talks.
     */
    private TextView mOtherStuNameTv;
    private TextView mOtherStuProfessionTv;
    private TextView mOtherStuCollegeTv;
    private TextView mInterViewStateTv;
    /**
     * Block holding the teacher's confirmed time, address, phone and note; hidden while applying,
     * shown for the waiting and done states.
     */
    private LinearLayout mTeacherConfirmLl;
    /**
     * 我的电话
     */
    private TextView mMyPhoneTv;
    /**
     * 申请中的时候我的说明
     */
    private TextView mApplyingSupplementTv;
    /**
     * 面谈详情页的类型
     * 当学生或者老师发起面谈的时候的画面还稍微有点不同，所以通过标志mLaunchType来识别区分页面的
     */
    private int mLaunchType;
    /**
     * Copy of the reply's isGrade flag; a value equal to BooleanEnum.True switches both the bottom
     * label text and the screen that intentResultEvaluate opens.
     */
    private int isGrade;
    /**
     * Container for the other-member row, shown for teacher-launched talks and hidden for
     * student-launched ones.
     */
    private LinearLayout mOtherMemberLl;
    /**
     * 面谈建议
     */
    private TextView mInterViewResultEvaluateTv;
    /**
     * 学生联系方式的布局
     */
    private LinearLayout mStuContactWayLl;
    /**
     * 头像
     */
    private RoundedImageView mHeaderImg;
    /**
     * Avatar of the first other student; for a teacher-launched talk it gets that student's
     * picture, or the default avatar if the load fails.
     */
    private RoundedImageView mOtherStuImg;
    /*
    * 头像地址
     */
    private String imageUrl = "";
    /**
     * 老师Id
     */
    private String mTeacherId= "";
    /**
     * Teacher name stored by commonPageShow and forwarded to both feedback screens.
     */
    private String mTeacherName= "";
    /**
     * Talk type from the intent; it only decides which request loadData sends and is forwarded to
     * the feedback screen, while the visible sections follow mTalkState from the reply.
     */
    private int mTalkType;
    /**
     * Other students of a teacher-launched talk, set only by showWait and showYet in that case;
     * null until then, and passed as a Serializable extra to the member list screen.
     */
    private List<InterViewPersonalInfoEntity> OtherStudentList;
    private boolean expand = false;
    /**
     * Talk state reported in the last reply; it selects the applying, waiting or done section and
     * is forwarded to both feedback screens.
     */
    private int mTalkState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_interview_detail);
        // Passes six visibility flags to the header controls of SubFragmentActivity before the
        // title is set.
        setControlVisible(GONE, VISIBLE, GONE, VISIBLE, GONE, GONE);
        setHeaderTitle(this.getString(R.string.interview_conversation_detail));

        // Kept as the context for the failure Toast in studentViewTeacherRequest.
        mInstance = StudentInterViewDetailActivity.this;
        // Views are looked up here, before onResume sends the first request, so reply handling
        // always finds them bound.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are re-read and the data reloaded on every resume, so coming back from the
        // profile or member screens refreshes the detail.
        mTalkId = getIntent().getStringExtra("talkId");
        mTalkType = getIntent().getIntExtra("talkType",0);
        mLaunchType = getIntent().getIntExtra("launchType",0);
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mOtherInterViewMemberLl = (RelativeLayout) findViewById(R.id.student_interview_detail_other_member_rl);
        mOtherInterViewMemberLl.setOnClickListener(this);
        mTeacherInfo = (RelativeLayout) findViewById(R.id.student_interview_detail_teacher_info_rl);
        mTeacherInfo.setOnClickListener(this);
        mInterViewResultEvaluateRl = (RelativeLayout) findViewById(R.id.student_interview_detail_detail_bottom_rl);
        mInterViewResultEvaluateRl.setOnClickListener(this);
        mWithTeacherInterViewTv = (TextView)findViewById(R.id.student_interview_detail_with_who_interview);
        mApplyTimeTv = (TextView)findViewById(R.id.stu_interview_detail_apply_time_tv);
        mTeacherNameTv = (TextView)findViewById(R.id.student_interview_detail_name);
        mTeacherCollegeTv = (TextView)findViewById(R.id.student_interview_detail_college);
        mWithWhichTeacherInterViewTv = (TextView)findViewById(R.id.student_interview_detail_which_teacher_tv);
        mInterviewTimeTv = (TextView)findViewById(R.id.interview_time_content_tv);
        mInterviewAddressTv = (TextView)findViewById(R.id.interview_address_content_tv);
        mPhoneTv = (TextView)findViewById(R.id.stu_interview_phone_tv);
        mConfirmSupplementTv = (TextView)findViewById(R.id.stu_interview_detail_supplement);
        mExpandConfirmSupplementTv = (TextView)findViewById(R.id.stu_interview_detail_expand_content);
        mExpandImg = (ImageView) findViewById(R.id.stu_interview_detail_up_and_down_img);
        mOtherMemberTv = (TextView)findViewById(R.id.stu_interview_detail_other_interview_member);
        mOtherStuNameTv = (TextView)findViewById(R.id.interview_detail_name);
        mOtherStuProfessionTv = (TextView)findViewById(R.id.interview_detail_profession);
        mOtherStuCollegeTv = (TextView)findViewById(R.id.interview_detail_college);
        mInterViewStateTv = (TextView)findViewById(R.id.student_interview_detail_interview_state);
        mTeacherConfirmLl = (LinearLayout)findViewById(R.id.student_interview_teacher_interview_confirm);
        mMyPhoneTv = (TextView)findViewById(R.id.stu_interview_my_phone_tv);
        mApplyingSupplementTv = (TextView) findViewById(R.id.student_interview_applying_supplement_tv);
        mOtherMemberLl = (LinearLayout)findViewById(R.id.student_other_interview_member_ll);
        mInterViewResultEvaluateTv = (TextView)findViewById(R.id.student_interview_detail_result_record);
        mStuContactWayLl = (LinearLayout)findViewById(R.id.stu_interview_detail_stu_contact_way_ll);
        mHeaderImg = (RoundedImageView) findViewById(R.id.student_interview_detail_img);
        mOtherStuImg = (RoundedImageView) findViewById(R.id.interview_detail_stu_img);
        mProblemTagFlowLayout = (FlowLayout)findViewById(R.id.student_interview_detail_problem_classify_tl);
    }

    private void loadData(){
        // The dialog opened here is closed in handleMessage when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // If the talkId extra is absent, String.valueOf turns the null into the text "null", which
        // is then sent as the parameter.
        params.put("talkId", String.valueOf(mTalkId));

        // An applying talk always uses the applying endpoint; otherwise the launch role picks the
        // endpoint, and a launchType matching neither role sends no request.
        if (mTalkType == InterviewStateTypeEnum.APPLYING.getValue()){
            loadApplyingData(params);
        }else {
            if (RoleTypeEnum.Student.getValue() == mLaunchType){
                loadStuLaunchYetData(params);
            }
            if (RoleTypeEnum.Teacher.getValue() == mLaunchType){
                loadTeaLaunchYetData(params);
            }
        }

    }

    private void loadApplyingData(Map<String, String> params){
        // All three loaders share one request code and the same entity class, so handleMessage
        // needs a single case for every variant; "1.0" is passed as the API version argument.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_STUDENT_APPLYING_DETAIL_URI, "1.0", params, getActivityHandler(this),
                Vars.CAREER_TALK_STUDENT_APPLYING_DETAIL_REQUEST, InterViewStuViewTeacherEntity.class);
    };

    private void loadStuLaunchYetData(Map<String, String> params){
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_STUDENT_SELF_DETAIL_URI, "1.0", params, getActivityHandler(this),
                Vars.CAREER_TALK_STUDENT_APPLYING_DETAIL_REQUEST, InterViewStuViewTeacherEntity.class);
    };

    private void loadTeaLaunchYetData(Map<String, String> params){
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_STUDENT_VIEW_TEACHER_URI, "1.0", params, getActivityHandler(this),
                Vars.CAREER_TALK_STUDENT_APPLYING_DETAIL_REQUEST, InterViewStuViewTeacherEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is cancelled first, whatever request code arrives.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREER_TALK_STUDENT_APPLYING_DETAIL_REQUEST:
                studentViewTeacherRequest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 处理面谈详情请求结果
     */
    private void studentViewTeacherRequest(Message msg){
        // A non-zero arg2 is treated as a failed request, with the error text carried in obj; a
        // successful reply carries the parsed entity instead.
        if (msg.arg2 != 0){
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        }else {
            try{
                // Any exception from here on, including a failed cast or an empty student list, is
                // printed, and the screen keeps whatever was filled before it.
                InterViewStuViewTeacherEntity result = (InterViewStuViewTeacherEntity) msg.obj;
                if (result == null) {
                    return;
                }

                // The section choice below follows the state in the reply, not the talkType the
                // activity was started with.
                mTalkState = result.getTalkState();

                // Shared parts are filled first and the state-specific sections afterwards,
                // because those sections set the visibility of blocks the shared step leaves
                // alone; a state matching none of the three leaves those blocks as the layout
                // defines them.
                problemClassify(result);
                gradeState(result);
                commonPageShow(result);
                if (mTalkState == InterviewStateTypeEnum.APPLYING.getValue()){
                    showApplying(result);
                }
                if (mTalkState == InterviewStateTypeEnum.WAITINTERVIEW.getValue()){
                    showWait(result);
                }
                if (mTalkState == InterviewStateTypeEnum.YETINTERVIEW.getValue()){
                    showYet(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * veiw控件控制 申请中显示
     */
    private void showApplying(InterViewStuViewTeacherEntity result){
        // Applying view: the teacher has not confirmed yet, so the confirmation block is hidden
        // and the student's own phone and note are shown.
        mTeacherConfirmLl.setVisibility(GONE);
        mInterViewStateTv.setText(getString(R.string.interview_application));
        mMyPhoneTv.setText(result.getContactWay());
        mApplyingSupplementTv.setText(result.getDescription());
        //面谈建议 申请中隐藏
        mInterViewResultEvaluateRl.setVisibility(GONE);

        // The header avatar is requested only for a non-empty teacher image URL; otherwise the
        // image view keeps what it already shows.
        if (!StringUtil.isEmpty(result.getTeacherImgUrl())) {
            imageUrl = result.getTeacherImgUrl();
            loadImageUrl(imageUrl);
        }
    }

    /**
     * veiw控件控制 等待面谈显示
     */
    private void showWait(InterViewStuViewTeacherEntity result){
        // Waiting view: fills the teacher's confirmation details, then splits on who launched the
        // talk.
        mTeacherConfirmLl.setVisibility(VISIBLE);
        mInterViewStateTv.setText(getString(R.string.interview_interview_wait));
        mWithWhichTeacherInterViewTv.setText(result.getTeacherName() + getString(R.string.interview_teacher_confirm));
        mInterviewTimeTv.setText(result.getTalkTime());
        mInterviewAddressTv.setText(result.getAddress());
        mPhoneTv.setText(result.getContactWay());
        mConfirmSupplementTv.setText(result.getTeacherConfirmDescription());
        // Wires the expand and collapse taps for the teacher's note before the role-specific
        // parts.
        showUpImg(result);

        if (RoleTypeEnum.Teacher.getValue() == mLaunchType){
            mStuContactWayLl.setVisibility(GONE);
            mOtherMemberLl.setVisibility(VISIBLE);

            // Reads entry 0 of the list, so the reply is expected to hold at least one other
            // student here; the title count shows the whole list size, e.g. three students give
            // "(3)".
            OtherStudentList = result.getStudentList();
            mOtherStuNameTv.setText(OtherStudentList.get(0).getUserName());
            mOtherStuProfessionTv.setText(OtherStudentList.get(0).getOrgName());
            Picasso.with(this).load(OtherStudentList.get(0).getImageUrl()).error(R.mipmap.default_avatar_blue).into(mOtherStuImg);
            mOtherMemberTv.setText(getString(R.string.interview_other_interview_member)+"("+OtherStudentList.size()+")");

            // Both this load and the next one target the header avatar; when both URLs are
            // non-empty, the teacher image is the one requested last.
            if(!StringUtil.isEmpty(OtherStudentList.get(0).getImageUrl())){
                imageUrl = OtherStudentList.get(0).getImageUrl();
                loadImageUrl(imageUrl);
            }
            if (!StringUtil.isEmpty(result.getTeacherImgUrl())) {
                imageUrl = result.getTeacherImgUrl();
                loadImageUrl(imageUrl);
            }

        }

        if(RoleTypeEnum.Student.getValue() == mLaunchType){
            mStuContactWayLl.setVisibility(VISIBLE);
            mOtherMemberLl.setVisibility(GONE);

            // For a student-launched talk the student's own contact block and note are shown
            // instead of the other-member row.
            mApplyingSupplementTv.setText(result.getDescription());
            if (!StringUtil.isEmpty(result.getTeacherImgUrl())) {
                imageUrl = result.getTeacherImgUrl();
                loadImageUrl(imageUrl);
            }
        }
    }

    /**
     * veiw控件控制 面谈完成显示
     */
    private void showYet(InterViewStuViewTeacherEntity result){
        // Done view: same fields as showWait, but with the completed-state label and a different
        // member-row title string.
        mTeacherConfirmLl.setVisibility(VISIBLE);
        mInterViewStateTv.setText(getString(R.string.interview_yet_interview));
        mWithWhichTeacherInterViewTv.setText(result.getTeacherName() + getString(R.string.interview_teacher_confirm));
        mInterviewTimeTv.setText(result.getTalkTime());
        mInterviewAddressTv.setText(result.getAddress());
        mPhoneTv.setText(result.getContactWay());
        mConfirmSupplementTv.setText(result.getTeacherConfirmDescription());
        showUpImg(result);

        if (RoleTypeEnum.Teacher.getValue() == mLaunchType){
            mStuContactWayLl.setVisibility(GONE);
            mOtherMemberLl.setVisibility(VISIBLE);

            // As in showWait, entry 0 must exist; here the first student's picture goes only to
            // the small avatar, and the header avatar gets only the teacher image.
            OtherStudentList = result.getStudentList();
            mOtherStuNameTv.setText(OtherStudentList.get(0).getUserName());
            Picasso.with(this).load(OtherStudentList.get(0).getImageUrl()).error(R.mipmap.default_avatar_blue).into(mOtherStuImg);
            mOtherStuProfessionTv.setText(OtherStudentList.get(0).getOrgName());
            mOtherMemberTv.setText(getString(R.string.interview_interview_member)+"("+OtherStudentList.size()+")");
            if (!StringUtil.isEmpty(result.getTeacherImgUrl())) {
                imageUrl = result.getTeacherImgUrl();
                loadImageUrl(imageUrl);
            }
        }

        // Student-launched done talk: the student's contact block and note are shown and the
        // member row is hidden.
        if(RoleTypeEnum.Student.getValue() == mLaunchType){
            mStuContactWayLl.setVisibility(VISIBLE);
            mOtherMemberLl.setVisibility(GONE);

            mApplyingSupplementTv.setText(result.getDescription());
            if (!StringUtil.isEmpty(result.getTeacherImgUrl())) {
                imageUrl = result.getTeacherImgUrl();
                loadImageUrl(imageUrl);
            }
        }
    }

    /**
     * veiw控件控制 显示上下箭头及处理
     */
    private void showUpImg(final InterViewStuViewTeacherEntity result){
        // Arrow and tap handlers are set only when the teacher left a note; with an empty note
        // this call changes nothing.
        if (!StringUtil.isEmpty(result.getTeacherConfirmDescription())){
            mExpandImg.setBackgroundResource(R.mipmap.arrow_down);

            mConfirmSupplementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding swaps the short note view for the full-text view and flips the
                    // arrow up.
                    mConfirmSupplementTv.setVisibility(GONE);
                    mExpandConfirmSupplementTv.setVisibility(VISIBLE);
                    mExpandConfirmSupplementTv.setText(result.getTeacherConfirmDescription());
                    // Short notes are right-aligned and longer ones left-aligned, with a lower
                    // cutoff when the note holds a GBK double-byte character. For example, a
                    // two-character double-byte note is under 15 characters and goes right, while
                    // a 30-character Latin note is 22 or more and goes left.
                    if (isCharacters(result.getTeacherConfirmDescription())){
                        if (result.getTeacherConfirmDescription().length() < 15){
                            mExpandConfirmSupplementTv.setGravity(Gravity.RIGHT);
                        }else {
                            mExpandConfirmSupplementTv.setGravity(Gravity.LEFT);
                        }
                    }else {
                        if (result.getTeacherConfirmDescription().length() < 22){
                            mExpandConfirmSupplementTv.setGravity(Gravity.RIGHT);
                        }else {
                            mExpandConfirmSupplementTv.setGravity(Gravity.LEFT);
                        }
                    }
                    mExpandImg.setBackgroundResource(R.mipmap.arrow_up);
                }
            });

            mExpandConfirmSupplementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing reverses the swap, restores the short view's text and turns the
                    // arrow back down.
                    mConfirmSupplementTv.setVisibility(VISIBLE);
                    mExpandConfirmSupplementTv.setVisibility(GONE);
                    mConfirmSupplementTv.setText(result.getTeacherConfirmDescription());
                    mExpandImg.setBackgroundResource(R.mipmap.arrow_down);
                }
            });
        }
    }

    /**
     * Returns true as soon as one char, encoded with the GBK charset, gives exactly
     * two bytes with a lead byte in 0x81–0xFE and a trail byte in 0x40–0xFE (the GBK double-byte
     * ranges). Single-byte and three-byte encodings never match. An empty string returns false,
     * and a null string throws.
     */
    public boolean isCharacters(String items) {
        char[] ss = items.toCharArray();
        boolean bool = false;
        for (int i = 0; i < ss.length; i++) {
            String str = String.valueOf(ss[i]);
            byte[] bb = str.getBytes(Charset.forName("GBK"));
            if (bb.length == 2) {
                int[] ints = new int[2];
                // Java bytes are signed, so masking with 0xff gives the unsigned 0–255 value that
                // the range test needs.
                ints[0] = bb[0] & 0xff;// 判断高位字节
                ints[1] = bb[1] & 0xff;// 判断低位字节
                if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40 && ints[1] <= 0xFE) {
                    bool = true;
                    break;
                }
            }
        }
        return bool;
    }
    /**
     * 显示问题分类
     */
    private void problemClassify(InterViewStuViewTeacherEntity result){

        // Splitting "a,b" gives ["a","b"]; Arrays.asList wraps the array as a fixed-size list.
        if (!StringUtil.isEmpty(result.getQuizName())) {
            mQuizNameList = Arrays.asList(result.getQuizName().split(","));
        }
        // With no question names the whole tag layout is hidden.
        if (mQuizNameList != null && mQuizNameList.size() > 0){
            mProblemTagFlowLayout.setVisibility(View.VISIBLE);
            initProblemData(mQuizNameList);
        }else {
            mProblemTagFlowLayout.setVisibility(GONE);
        }
    }
    /**
     * 初始化问题排列
     */
    private void initProblemData(List<String> list){
        try{
            // One margin object is built and reused for every tag: the left margin uses the 8dp
            // dimension and the other three sides use the toolbar-elevation dimension.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) getResources().getDimension(R.dimen.common_8_dp);
            lp.rightMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
            lp.topMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);

            // Old tags are cleared first, because each resume reloads the data and would otherwise
            // add the same tags again.
            if(mProblemTagFlowLayout.getChildCount() != 0){
                mProblemTagFlowLayout.removeAllViews();
            }
            // Each question becomes its own padded, bordered TextView, added in list order so the
            // FlowLayout wraps them.
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(this);
                textView.setBackgroundResource(R.drawable.shape_white_blue_bg);
                textView.setText(list.get(i));
                textView.setPadding((int) getResources().getDimension(R.dimen.common_8_dp), (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation), (int) getResources().getDimension(R.dimen.common_8_dp), (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation));
                textView.setTextColor(getResources().getColor(R.color.common_text_color_black_middle));
                mProblemTagFlowLayout.addView(textView, lp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否已评价 评分 显示
     */
    private void gradeState(InterViewStuViewTeacherEntity result){
        // Stored in a field because intentResultEvaluate later reads the same flag to pick the
        // target screen.
        isGrade = result.getIsGrade();
        if (isGrade == BooleanEnum.True.getValue()){
            mInterViewResultEvaluateTv.setText(getString(R.string.interview_check_result_evaluate));
        }else {
            mInterViewResultEvaluateTv.setText(getString(R.string.interview_conversation_result_evaluate));
        }
    }
    /**
     * 所有页面共享的控件逻辑处理
     */
    private void commonPageShow(InterViewStuViewTeacherEntity result){
        // Fills the header texts for every state and keeps the teacher id and name for the profile
        // and feedback intents.
        mWithTeacherInterViewTv.setText(getString(R.string.interview_with)+result.getTeacherName()+getString(R.string.interview_with_teacher));
        mApplyTimeTv.setText(getString(R.string.interview_application_time)+result.getCreateTime());
        mTeacherNameTv.setText(result.getTeacherName());
        mTeacherCollegeTv.setText(result.getTeacherOrgName());
        mTeacherId = result.getTeacherId();
        mTeacherName = result.getTeacherName();
    }


    /**
     * 加载头像
     */
    private void loadImageUrl(String imageUrl) {
        // Falls back to the default blue avatar when the image fails to load.
        Picasso.with(this).load(imageUrl).error(R.mipmap.default_avatar_blue).into(mHeaderImg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the three rows registered in initView are handled; any other id does nothing here.
        switch (v.getId()) {
            case R.id.student_interview_detail_other_member_rl:
                intentOtherMember();
                break;
            case R.id.student_interview_detail_teacher_info_rl:
                intentTeacherInfo();
                break;
            case R.id.student_interview_detail_detail_bottom_rl:
                intentResultEvaluate();
                break;
            default:
                break;
        }
    }

    /**
     * 跳到其他面谈成员
     */
    private void intentOtherMember(){
        // Passes the list stored by showWait or showYet; if neither stored one, the extra is null.
        Intent mIntent = new Intent(this, CheckOtherInterViewMemberActivity.class);
        mIntent.putExtra("studentList",(Serializable)OtherStudentList);
        startActivity(mIntent);
    }

    /**
     * 跳到面谈建议页
     */
    private void intentResultEvaluate(){
        Intent mIntent;
        // An already-graded talk opens the read-only result screen with fewer extras, and an
        // ungraded one opens the feedback form, which also gets talkType and launchType.
        if (isGrade == BooleanEnum.True.getValue()){
            mIntent = new Intent(this, CheckInterViewResultFeedBackActivity.class);
            mIntent.putExtra("talkId", mTalkId);
            mIntent.putExtra("talkState", mTalkState);
            mIntent.putExtra("teacherName",mTeacherName);
            // finish only marks this activity to close, so startActivity below still runs; the
            // detail screen leaves the back stack and is rebuilt if opened again.
            finish();
        }else {
            mIntent = new Intent(this, InterViewResultFeedBackActivity.class);
            mIntent.putExtra("talkId", mTalkId);
            mIntent.putExtra("talkType",mTalkType);
            mIntent.putExtra("launchType",mLaunchType);
            mIntent.putExtra("talkState", mTalkState);
            mIntent.putExtra("teacherName",mTeacherName);
            finish();
        }
        startActivity(mIntent);

    }

    /**
     * 跳到老师的个人资料页
     */
    private void intentTeacherInfo(){
        Intent mIntent = new Intent(this, InterViewPersonInfoActivity.class);
        mIntent.putExtra("teacherId", mTeacherId);
        // The source tag tells the profile screen that it was opened from an interview detail.
        mIntent.putExtra("fromWhere", InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue());
        startActivity(mIntent);
    }
}
