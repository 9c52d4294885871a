/*
 * Shows one career-talk interview to a teacher: it fetches the talk's details from the server,
 * fills the screen for the state the server reports, and routes taps to the next screen. onResume
 * calls loadData, which picks one of three detail endpoints from the intent's talkState and
 * launchType extras. The reply comes back through handleMessage into applyIngRequest, which fills
 * the problem tags and then the applying page or the waiting/done page. The state, time, address,
 * contact and student list stored along the way are what the click handlers later put into intents
 * and broadcasts.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.entity.InterViewTeacherViewStuEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.interview.common.CheckInterViewPersonInfoActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.CheckOtherInterViewMemberActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.InterViewApplyingProblemClassifyAdapter;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.InterViewProblemClassifyAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TeacherInterViewDetailActivity extends SubFragmentActivity implements IActivityHandleMessage {
    private TextView mInterViewResultRecordTv;
    private TextView mInterViewWithWhoTv;
    private TextView mApplyTimeTv;
    private TextView mStuNameTv;
    private TextView mStuProfessionTv;
    private TextView mStuCollege;
    private TextView mStateTv;
    private TextView mContactWayTv;

    private RoundedImageView mHeadImg;
    private TextView      mStuSupplementTv;
    private RelativeLayout mInterViewMemberRl;
    private RelativeLayout mResultRecordRl;
    private LinearLayout mConfirmInterViewLl;

    private LinearLayout mStuSupplementLl;
    private LinearLayout mStuContactWayLl;
    private TextView mMyInterViewConfirmAddressTv;
    private TextView mMyInterViewConfirmTimeTv;
    private TextView mTeacherContactWayTv;
    private TextView mStuNumTv;
    private TextView mSupplementTv;
    private TextView mExpandSupplementTv;
    private ImageView mExpandImg;
    /**
     * Self-reference, used as the Context for the error toast shown in handleMessage's failure
     * path.
     */
    private TeacherInterViewDetailActivity mInstance;
    /**
     * Role that started the talk, read once in initData from the "launchType" extra (default 0);
     * compared against RoleTypeEnum Student and Teacher to choose the endpoint, the fields shown
     * and the member-row target.
     */
    private int                 mLaunchType;
    /**
     * Students in a teacher-launched talk; set only in waitingOrYetInterViewData and required
     * non-null before the member row opens the member list.
     */
    private List<InterViewPersonalInfoEntity> studentList;
    /**
     * Time, address and contact are copied from the server reply so that intentBottomBtn can pass
     * them to the result-record screen without another request.
     */
    private String              mInterViewTime   = "";
    private String              mInterViewAddress = "";
    private String              mContactWay     = "";
    private String              mTalkId;
    /**
     * Id sent as "teacherId" when a student-launched talk opens the person-info screen; filled
     * from the reply's student id in every display path.
     */
    private String              mStudentId;
    private boolean expand = false;
    /**
     * State from the launching intent; it only chooses which endpoint to call, while mTalkState
     * below holds the state the server returns.
     */
    private int mJumpTalkState;
    /**
     * State taken from the server reply; it drives the labels and the bottom, back and key
     * handlers. It stays at the int default of 0 until the first successful reply.
     */
    private int mTalkState;
    private TagFlowLayout mProbelmTagFlowLayout;
    private TagAdapter mProblemAdapter;
    private InterViewProblemClassifyAdapter mProblemClassifyAdapter;
    private InterViewApplyingProblemClassifyAdapter mApplyingProblemClassifyAdapter;
    /**
     * Problem categories from the reply; forwarded to the result-record screen only when
     * non-empty.
     */
    private List<ConsultingAskQuestionInfoEntity> mQuizInfoList;
    private FlowLayout mProblemFlowLayout;
    /**
     * Comma-separated quiz names split into entries; when present they are shown as plain text
     * chips instead of the tag adapter.
     */
    private List<String> mQuizNameList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class's header controls are configured first, then the title is set and the
        // views are bound; data is requested later in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.interview_conversation_detail));
        mInstance = this;
        initView();
        // initData must run before loadData, because loadData reads mLaunchType; onCreate always
        // finishes before the first onResume.
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after returning from another screen; this
        // is why the flow layout clears old chips before adding new ones.
        loadData();
    }

    private void initView() {
        mResultRecordRl = (RelativeLayout) findViewById(R.id.interview_detail_detail_bottom_rl);
        // The bottom button and the member row route to this activity's onClick, which dispatches
        // on the view id.
        mResultRecordRl.setOnClickListener(this);
        mSupplementTv = (TextView) findViewById(R.id.interview_detail_content);
        mExpandSupplementTv = (TextView) findViewById(R.id.interview_detail_expand_content);
        mExpandImg = (ImageView) findViewById(R.id.teacher_interview_detail_up_and_down_img);
        mInterViewMemberRl = (RelativeLayout) findViewById(R.id.teacher_interview_member_rl);
        mInterViewMemberRl.setOnClickListener(this);
        mConfirmInterViewLl = (LinearLayout) findViewById(R.id.teacher_interview_detail_my_interview_confirm_ll);
        mInterViewResultRecordTv = (TextView) findViewById(R.id.tv_interview_result_record);
        mInterViewWithWhoTv = (TextView) findViewById(R.id.interview_detail_with_who_interview);
        mApplyTimeTv = (TextView) findViewById(R.id.teacher_interview_application_time_tv);
        mStuNameTv = (TextView) findViewById(R.id.interview_detail_name);
        mStuProfessionTv = (TextView) findViewById(R.id.interview_detail_profession);
        mStuCollege = (TextView) findViewById(R.id.interview_detail_college);
        mContactWayTv = (TextView) findViewById(R.id.teacher_interview_detail_contact_way_tv);
        mStuSupplementTv = (TextView) findViewById(R.id.teacher_interview_stu_detail_supplement_tv);
        mStateTv = (TextView) findViewById(R.id.interview_detail_interview_state);
        mMyInterViewConfirmAddressTv = (TextView) findViewById(R.id.teacher_my_interview_address_tv);
        mMyInterViewConfirmTimeTv = (TextView) findViewById(R.id.teacher_my_interview_confirm_time_tv);
        mStuSupplementLl = (LinearLayout) findViewById(R.id.teacher_interview_detail_stu_supplement_ll);
        mStuContactWayLl = (LinearLayout) findViewById(R.id.teacher_interview_stu_contact_way_ll);
        mStuNumTv = (TextView) findViewById(R.id.teacher_interview_interview_member_num_tv);
        mTeacherContactWayTv = (TextView) findViewById(R.id.teacher_my_interview_confirm_contact_way_tv);
        mHeadImg = (RoundedImageView) findViewById(R.id.interview_detail_img);
        mProbelmTagFlowLayout = (TagFlowLayout) findViewById(R.id.interview_teacher_detail_problem_classify_tl);
        mProblemFlowLayout = (FlowLayout) findViewById(R.id.teacher_apply_interview_detail_problem_classify_tl);
    }

    private void initData() {
        // A missing extra yields 0, which the role comparisons treat as matching neither role
        // unless an enum value equals 0.
        mLaunchType = getIntent().getIntExtra("launchType", 0);
    }

    /**
     * Chooses one of three endpoints: the applying-detail URI for APPLYING; for WAITINTERVIEW or
     * YETINTERVIEW, the student-view URI when a student launched the talk or the teacher-self URI
     * when a teacher did. If the state or the role matches none of these, no request is sent.
     */
    private void loadData() {
        mJumpTalkState = getIntent().getIntExtra("talkState", 0);
        mTalkId = getIntent().getStringExtra("talkId");
        //查询交流详情
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("talkId", mTalkId);
        if (mJumpTalkState == InterviewStateTypeEnum.APPLYING.getValue()) {
            loadApplyData(paramMap);
        }
        if (mJumpTalkState == InterviewStateTypeEnum.WAITINTERVIEW.getValue() || mJumpTalkState == InterviewStateTypeEnum.YETINTERVIEW.getValue()) {
            if (RoleTypeEnum.Student.getValue() == mLaunchType) {
                loadStuLaunchData(paramMap);
            }
            if (RoleTypeEnum.Teacher.getValue() == mLaunchType) {
                loadTeachLaunchData(paramMap);
            }
        }
    }

    /**
     * Each loader below posts the same talkId map with version "1.0", tags the request with the
     * same request code and asks for the same entity class, so one handler branch serves all three
     * endpoints.
     */
    private void loadApplyData(Map<String, String> paramMap) {
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_TEACHER_CONFIRM_DETAIL_URI, "1.0", paramMap,
                getActivityHandler(this), Vars.CAREER_TALK_TEACHER_CONFIRM_DETAIL_REQUEST,
                InterViewTeacherViewStuEntity.class);
    }

    private void loadStuLaunchData(Map<String, String> paramMap) {
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_TEACHER_VIEW_STUDENT_URI, "1.0", paramMap,
                getActivityHandler(this), Vars.CAREER_TALK_TEACHER_CONFIRM_DETAIL_REQUEST,
                InterViewTeacherViewStuEntity.class);
    }

    private void loadTeachLaunchData(Map<String, String> paramMap) {
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_TEACHER_SELF_DETAIL_URI, "1.0", paramMap,
               getActivityHandler(this), Vars.CAREER_TALK_TEACHER_CONFIRM_DETAIL_REQUEST,
                InterViewTeacherViewStuEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed before the request code is checked, so even a message with an
        // unknown arg1 closes it.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREER_TALK_TEACHER_CONFIRM_DETAIL_REQUEST: {
                applyIngRequest(msg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * arg2 of 0 marks success, with msg.obj holding the parsed entity; any other value means
     * msg.obj is an error String that is shown as a short toast. Any exception while filling views
     * is caught and printed, which leaves the screen partly filled.
     */
    private void applyIngRequest(Message msg) {
        if (msg.arg2 == 0) {
            try {
                InterViewTeacherViewStuEntity result = (InterViewTeacherViewStuEntity) msg.obj;
                if (result == null) {
                    return;
                }
                // Two avatar fields are checked in turn; both loads go into the same view and the
                // later one replaces the earlier, so when both URLs are set the second is shown.
                // The error drawable covers a URL that fails to load.
                if(!StringUtil.isEmpty(result.getStudentImgUrl())){
                    Picasso.with(TeacherInterViewDetailActivity.this).load(result.getStudentImgUrl()).error(R.mipmap.default_avatar_blue).into(mHeadImg);
                }
                if(!StringUtil.isEmpty(result.getStudentImageUrl())){
                    Picasso.with(TeacherInterViewDetailActivity.this).load(result.getStudentImageUrl()).error(R.mipmap.default_avatar_blue).into(mHeadImg);
                }
                // The state comes from the server reply rather than from the intent, so labels and
                // button targets follow the talk's current state even if the list screen passed an
                // older one.
                mTalkState = result.getTalkState();
                // Problem tags are filled for every state, before the state-specific layout.
                interviewProblemClassify(result);
                if (mTalkState == InterviewStateTypeEnum.APPLYING.getValue()) {
                    showApplyIngPage(result);
                }
                if (mTalkState == InterviewStateTypeEnum.WAITINTERVIEW.getValue()) {
                    waitingOrYetInterViewData(result);
                    mStateTv.setText(getString(R.string.interview_interview_wait));
                    mInterViewResultRecordTv.setText(getString(R.string.interview_conversation_result_record));
                }
                if (mTalkState == InterviewStateTypeEnum.YETINTERVIEW.getValue()) {
                    waitingOrYetInterViewData(result);
                    mStateTv.setText(getString(R.string.interview_yet_interview));
                    // A finished talk swaps the bottom button's background and greys its label,
                    // since it now only opens the stored result.
                    mResultRecordRl.setBackgroundResource(R.mipmap.check_interview_result_bg);
                    mInterViewResultRecordTv.setText(getString(R.string.interview_check_conversation_result_record));
                    mInterViewResultRecordTv.setTextColor(getResources().getColor(R.color.gray_AAAAAA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errorMsg = (String) msg.obj;
            Toast.makeText(mInstance, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A null quiz list leaves mQuizInfoList as it was; an empty list replaces it with an empty
     * list so later size checks see zero; a non-empty list becomes the tag adapter's data. A
     * non-empty quizName string then takes priority and hides the tag layout.
     */
    private void interviewProblemClassify(final InterViewTeacherViewStuEntity result) {
        if(result.getQuizInfoList() != null){
            if(result.getQuizInfoList().size() > 0){
                mQuizInfoList = result.getQuizInfoList();
                mProblemAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(mQuizInfoList) {
                    @Override
                    public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity bean) {
                        return getTagView(parent,bean,true);
                    }
                };
                mProbelmTagFlowLayout.setAdapter(mProblemAdapter);
            }
            else{
                mQuizInfoList= new ArrayList<>();
            }
        }
        if(!StringUtil.isEmpty(result.getQuizName())){
            // split drops trailing empty strings but keeps inner ones, so "A,B" gives two chips,
            // "A," gives one, and "A,,B" gives three with an empty middle chip.
            mQuizNameList=   Arrays.asList(result.getQuizName().split(","));
            if(mQuizNameList != null && mQuizNameList.size() > 0){
                mProbelmTagFlowLayout.setVisibility(View.GONE);
                mProblemFlowLayout.setVisibility(View.VISIBLE);
                initProblemData(mQuizNameList);
            }
            else{
                mProblemFlowLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds one plain TextView chip per name, using the same margins as getTagView except a wider
     * left margin taken from common_8_dp.
     */
    private void initProblemData(List<String> datalist){
        try{
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ((int) getResources().getDimension(R.dimen.common_8_dp));
            params.rightMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
            params.topMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
            //添加数据之前 需要把之前的数据清除
            if ((mProblemFlowLayout.getChildCount() != 0)){
                mProblemFlowLayout.removeAllViews();
            }
            //添加控件到flowlayout
            for (int i = 0; i < datalist.size(); i++) {
                TextView textView = new TextView(this);
                textView.setBackgroundResource(R.drawable.shape_white_blue_bg);
                textView.setText(datalist.get(i));
                textView.setPadding((int) getResources().getDimension(R.dimen.common_8_dp)
                        ,(int) getResources().getDimension(R.dimen.mcab_toolbar_elevation)
                        ,(int) getResources().getDimension(R.dimen.common_8_dp)
                        ,(int) getResources().getDimension(R.dimen.mcab_toolbar_elevation));
                textView.setTextColor(getResources().getColor(R.color.common_text_color_black_middle));
                // The single params object built above is passed for every chip, so all chips
                // share the same margins.
                mProblemFlowLayout.addView(textView, params);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Inflates one tag for the adapter with attachToRoot false, so the flow layout can add the
     * view itself. The text is capped at 20 ems on one line and ends in an ellipsis when longer.
     */
    private View getTagView(FlowLayout parent,ConsultingAskQuestionInfoEntity bean,boolean isSetBG){
        View view = LayoutInflater.from(this).inflate(R.layout.interview_problem_classify_item_new, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.new_interview_detail_problem_classify_tv);
        ViewGroup.MarginLayoutParams params=new ViewGroup.MarginLayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        params.rightMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        params.topMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.mcab_toolbar_elevation);
        view.setLayoutParams(params);
        tv.setMaxEms(20);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(bean.getName());
        view.setBackgroundResource(R.drawable.interview_detail_problem_classify);
        tv.setTextColor(getResources().getColor(R.color.consulting_ask_gray_question));
        tv.setPadding((int) getResources().getDimension(R.dimen.common_padding_15dp)
                ,(int) getResources().getDimension(R.dimen.mcab_toolbar_elevation)
                ,(int) getResources().getDimension(R.dimen.common_padding_15dp)
                ,(int) getResources().getDimension(R.dimen.mcab_toolbar_elevation));
        return view;
    }
    /**
     * Applying-state layout: the confirmation block (time, address, teacher contact) is hidden,
     * because nothing has been confirmed yet, and the bottom button is labelled for confirming the
     * interview.
     */
    private void showApplyIngPage(InterViewTeacherViewStuEntity result) {
        mConfirmInterViewLl.setVisibility(View.GONE);
        mInterViewResultRecordTv.setText(getString(R.string.interview_confirm_interview));
        // This first text is overwritten a few lines below by the version that includes the
        // student's name.
        mInterViewWithWhoTv.setText(getString(R.string.interview_with) + "   " + getString(R.string.interview_no_interview));
        mApplyTimeTv.setText(getString(R.string.interview_application_time) + result.getCreateTime());
        mStuNameTv.setText(result.getStudentName());
        mStuProfessionTv.setText(result.getStudentSpecialtyName());
        mStuCollege.setText(result.getStudentOrgName());
        mContactWayTv.setText(result.getContactWay());
        mStuSupplementTv.setText(result.getDescription());
        mStateTv.setText(getString(R.string.interview_application));
        mStudentId = result.getStudentId();
        mInterViewWithWhoTv.setText(getString(R.string.interview_with) + result.getStudentName()
                + getString(R.string.interview_no_interview));
    }

    /**
     * Shared by the waiting and finished states. It stores time, address and contact for the
     * bottom button, sets up the expandable confirmation note, and then fills the person block
     * from the student list for a teacher-launched talk or from the single student fields for a
     * student-launched one.
     */
    private void waitingOrYetInterViewData(final InterViewTeacherViewStuEntity result) {
        mApplyTimeTv.setText(getString(R.string.interview_application_time) + result.getCreateTime());
        mInterViewTime = result.getTalkTime();
        mInterViewAddress = result.getAddress();
        mContactWay = result.getContactWay();
        mMyInterViewConfirmAddressTv.setText(mInterViewAddress);
        mMyInterViewConfirmTimeTv.setText(mInterViewTime);
        mSupplementTv.setText(result.getTeacherConfirmDescription());
        // The expand/collapse listeners are attached only when a note exists; otherwise the
        // collapsed view just shows an empty text. Each reload installs new listeners that replace
        // the old ones.
        if(!StringUtil.isEmpty(result.getTeacherConfirmDescription())){
            mExpandImg.setBackgroundResource(R.mipmap.arrow_down);
            // Tapping the collapsed note swaps it for the expanded TextView and flips the arrow
            // up. Tapping the expanded one reverses this.
            mSupplementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSupplementTv.setVisibility(View.GONE);
                    mExpandSupplementTv.setVisibility(View.VISIBLE);
                    // Short notes are right-aligned and longer ones left-aligned. The length
                    // cutoff is 15 characters when any CJK ideograph is present and 22 otherwise;
                    // for example "Bring your CV" has 13 Latin characters, so it is right-aligned,
                    // while a 16-character Chinese note is left-aligned.
                    if(isCharacters(result.getTeacherConfirmDescription())){
                        //中文
                        if(result.getTeacherConfirmDescription().length() < 15){
                            mExpandSupplementTv.setGravity(Gravity.RIGHT);
                        } 
                        else{
                            mExpandSupplementTv.setGravity(Gravity.LEFT);
                        }
                    }else{
                        //英文
                        if(result.getTeacherConfirmDescription().length() < 22){
                            mExpandSupplementTv.setGravity(Gravity.RIGHT);
                        } 
                        else{
                            mExpandSupplementTv.setGravity(Gravity.LEFT);
                        }
                    }
                    mExpandSupplementTv.setText(result.getTeacherConfirmDescription());
                    mExpandImg.setBackgroundResource(R.mipmap.arrow_up);
                }
            });
            mExpandSupplementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSupplementTv.setVisibility(View.VISIBLE);
                    mExpandSupplementTv.setVisibility(View.GONE);
                    mSupplementTv.setText(result.getTeacherConfirmDescription());
                    mExpandImg.setBackgroundResource(R.mipmap.arrow_down);
                }
            });
        }
        // For a teacher-launched talk, the student-only rows are hidden and the contact shown is
        // the talk's own contact way. A null student list returns at once, which leaves the name
        // fields and member count empty.
        if (RoleTypeEnum.Teacher.getValue() == mLaunchType) {
            mStuSupplementLl.setVisibility(View.GONE);
            mStuContactWayLl.setVisibility(View.GONE);
            mTeacherContactWayTv.setText(result.getContactWay());
            if (result.getStudentList() == null) {
                return;
            }
            studentList = result.getStudentList();
            // The first student fills the header and avatar, and the member count is shown in
            // parentheses. With one student the line names that student; with more, it names the
            // first student followed by a literal character and the total count, for example the
            // first name and 3 for three students.
            if (studentList.size() > 0) {
                mStuNumTv.setText(getString(R.string.interview_interview_member) + " (" + studentList.size() + ")");
                InterViewPersonalInfoEntity info = studentList.get(0);
                mStuNameTv.setText(info.getUserName());
                mStuProfessionTv.setText(info.getSpecialty());
                mStuCollege.setText(info.getOrgName());
                if(studentList.size() == 1){
                    mInterViewWithWhoTv.setText(getString(R.string.interview_with) + studentList.get(0).getUserName()
                            + getString(R.string.interview_student_interview));
                } else{
                    mInterViewWithWhoTv.setText(getString(R.string.interview_with) + studentList.get(0).getUserName()
                            + "等" + studentList.size() + getString(R.string.interview_a_few_student_interview));
                }
                // The id comes from the reply's top-level student field, not from the list entry
                // shown in the header.
                mStudentId = result.getStudentId();
                if(!StringUtil.isEmpty(studentList.get(0).getImageUrl())) {
                    Picasso.with(TeacherInterViewDetailActivity.this).load(studentList.get(0).getImageUrl()).error(R.mipmap.default_avatar_blue).into(mHeadImg);
                }
            }
        }
        // For a student-launched talk, the student rows are shown, and the teacher-contact row
        // takes targetContactWay while the student contact row takes contactWay.
        if (RoleTypeEnum.Student.getValue() == mLaunchType) {
            mStuSupplementLl.setVisibility(View.VISIBLE);
            mStuContactWayLl.setVisibility(View.VISIBLE);
            mInterViewWithWhoTv.setText(getString(R.string.interview_with) + result.getStudentName()
                    + getString(R.string.interview_no_interview));
            mContactWayTv.setText(result.getContactWay());
            mTeacherContactWayTv.setText(result.getTargetContactWay());
            mStuSupplementTv.setText(result.getDescription());
            mStuNameTv.setText(result.getStudentName());
            mStuProfessionTv.setText(result.getStudentSpecialtyName());
            mStuCollege.setText(result.getStudentOrgName());
            mStudentId = result.getStudentId();
            if(!StringUtil.isEmpty(result.getStudentImageUrl())) {
                Picasso.with(TeacherInterViewDetailActivity.this).load(result.getStudentImageUrl()).error(R.mipmap.default_avatar_blue).into(mHeadImg);
            }
        }
    }
    /**
     * Treats the text as Chinese when any single character lies in a CJK ideograph Unicode block.
     * Other characters are skipped, so an empty string or one with no such character returns
     * false.
     */
    public boolean isCharacters(String word) {
        char scripts[] = word.toCharArray();
        // One-element buffer holding the character currently being classified.
        char temp2[] = { ' ' };
        for (int i = 0; i < scripts.length; i++) {
            temp2[0] = scripts[i];
            Character.UnicodeBlock block = Character.UnicodeBlock.of(temp2[0]);
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                // The loop stops at the first ideograph, so a mixed string like "CV简历" counts as
                // Chinese.
                return true;
            }
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        // The base class handles its own views first; base_back_ll comes from the shared header
        // and is also handled here to send the list-refresh broadcast.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.interview_detail_detail_bottom_rl:
                intentBottomBtn();
                break;
            case R.id.teacher_interview_member_rl:
                intentMemberBtn();
                break;
            case R.id.base_back_ll:
                intentBackBtn();
                break;
        }
    }

    /**
     * The target depends on the server-reported state. Applying opens the confirm screen; waiting
     * opens the result-record screen with the stored time, address, contact and, when non-empty,
     * the problem list; finished opens the read-only result view. Each branch finishes this
     * activity, so going back from the target does not return here.
     */
    private void intentBottomBtn() {
        if (mTalkState == InterviewStateTypeEnum.APPLYING.getValue()) {
            Intent intent = new Intent(TeacherInterViewDetailActivity.this, ConfirmInterViewActivity.class);
            intent.putExtra("fromWhere",InterviewSourceTypeEnum.INTERVIEWRESULTRECORD.getValue());
            intent.putExtra("launchType", mLaunchType);
            intent.putExtra("talkId", mTalkId);
            startActivity(intent);
            finish();
        }
        if (mTalkState == InterviewStateTypeEnum.WAITINTERVIEW.getValue()) {
            Intent intent = new Intent(TeacherInterViewDetailActivity.this, InterViewResultRecordActivity2.class);
            intent.putExtra("talkId", mTalkId);
            intent.putExtra("launchType", mLaunchType);
            intent.putExtra("talkState", mTalkState);
            intent.putExtra("time", mInterViewTime);
            intent.putExtra("address", mInterViewAddress);
            intent.putExtra("contact", mContactWay);
            intent.putExtra("talkState", mTalkState);
            // The list is cast to Serializable to fit the extra; the entity's list is passed
            // without copying.
            if(mQuizInfoList!= null && mQuizInfoList.size() > 0){
                intent.putExtra("quizInfoList",(Serializable)mQuizInfoList);
            }
            startActivity(intent);
            finish();
        }
        if (mTalkState == InterviewStateTypeEnum.YETINTERVIEW.getValue()) {
            Intent intent = new Intent(TeacherInterViewDetailActivity.this, CheckInterViewResultRecordActivity.class);
            intent.putExtra("talkId", mTalkId);
            intent.putExtra("talkState", mTalkState);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A teacher-launched talk opens the list of all students, which needs studentList from a
     * successful waiting/finished reply. A student-launched talk opens one person's info page,
     * keyed by mStudentId under the "teacherId" extra with isInvited set to 1.
     */
    private void intentMemberBtn() {
        if (RoleTypeEnum.Teacher.getValue() == mLaunchType
                && studentList!= null) {
            Intent intent = new Intent(TeacherInterViewDetailActivity.this, CheckOtherInterViewMemberActivity.class);
            intent.putExtra("studentList", (Serializable) studentList);
            intent.putExtra("talkState",mTalkState);
            startActivity(intent);
        }
        if (RoleTypeEnum.Student.getValue() == mLaunchType) {
            Intent intent = new Intent(TeacherInterViewDetailActivity.this, CheckInterViewPersonInfoActivity.class);
            intent.putExtra("teacherId", mStudentId);
            intent.putExtra("sourceFlag", InterviewSourceTypeEnum.CHECKOTHERMEMBER.getValue());
            intent.putExtra("isInvited",1);
            startActivity(intent);
        }
    }

    /**
     * Each branch sends a broadcast with the same fixed action and a "flag" naming a state, then
     * finishes. Finished and applying send their own state; every other value, including 0 before
     * any reply, sends WAITINTERVIEW.
     */
    private void intentBackBtn() {
        if (mTalkState == InterviewStateTypeEnum.YETINTERVIEW.getValue()) {
            Intent intent = new Intent("net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2");
            intent.putExtra("flag",InterviewStateTypeEnum.YETINTERVIEW.getValue());
            sendBroadcast(intent);
            finish();
        } else if(mTalkState == InterviewStateTypeEnum.APPLYING.getValue()){
            Intent intent = new Intent("net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2");
            intent.putExtra("flag",InterviewStateTypeEnum.APPLYING.getValue());
            sendBroadcast(intent);
            finish();
        }else{
            Intent intent = new Intent("net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2");
            intent.putExtra("flag",InterviewStateTypeEnum.WAITINTERVIEW.getValue());
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Unlike the header back button, the hardware back key broadcasts only for a finished
        // talk; every other state just finishes this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (mTalkState == InterviewStateTypeEnum.YETINTERVIEW.getValue()) {
                Intent intent = new Intent("net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2");
                intent.putExtra("flag",InterviewStateTypeEnum.YETINTERVIEW.getValue());
                sendBroadcast(intent);
                finish();
            } else if(mTalkState == InterviewStateTypeEnum.APPLYING.getValue()){
                finish();
            }else{
               finish();
            }
            // finish has already been called, so the method returns false instead of passing the
            // key to the superclass's default back handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
