/*
 * Builds one form screen that works in two modes, chosen by the "fromWhere" extra: a teacher
 * launching an interview with chosen students, or a student applying for an interview with one
 * teacher. Question categories are paged in from the server and shown as tags. Tapping a tag or
 * its delete icon keeps a check flag on the full list in step with a separate selected list of at
 * most three, and a dialog can create a new category that joins the selected list. Members come
 * back from an invite screen through onActivityResult and are joined into a comma-separated id
 * string. Every network call passes a request code to WisdomHttpUtil, and handleMessage dispatches
 * each reply by that code after closing the loading dialog the request opened. The header right
 * button runs commitData, which validates the inputs and posts the save request for the current
 * mode; a successful save broadcasts the action string and finishes.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.datetime.DateTimePickerPopWin;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionEntity;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.ConsultingAnswerQuestionActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.common.NewProblemDialog;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.AllProblemAdapter;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.LaunchInterViewStudentListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.FullyLinearLayoutManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Implements IActivityHandleMessage so that replies delivered through getActivityHandler(this)
 * arrive in handleMessage. Clicks on the header button and on the form views also run through the
 * inherited onClick, overridden below.
 */
public class LaunchInterViewActivity2 extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * Action of the broadcast sent after a successful save; the intent carries the new interview
     * state in "flag", and also in "flagA" when a teacher launched the interview.
     */
    public static final String action = "net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity2";


    /**
     * Page number last reported by the category list reply (entity.getPageNo()). It is zero until
     * the first reply arrives, and the change-batch request then uses it as the page to ask for.
     */
    private int mPagerCount = 0;
    /**
     * Page sent as pageNo; reset to 1 on the initial load and copied from mPagerCount when another
     * batch is asked for, e.g. a reply carrying pageNo 2 makes the next change-batch request ask
     * for page 2.
     */
    private int mShowPagerNumber = 1;//问题分类分页请求
    private RecyclerView mConversationMemberRv;
    private Button mInviteMoreBtn;
    private TagAdapter mSelectedTagAdapter;//选中的标签Adapter
    private TagAdapter mAllTagAdapter;//全部标签的Adapter
    private TagFlowLayout mSelectedProblemTfl;//选中的问题TFL
    private TagFlowLayout mAllProblemTfl;//所有的问题TFL
    /**
     * Mode read from the "fromWhere" extra and compared against InterviewSourceTypeEnum
     * LAUNCHINTERVIEW (teacher launch) and INTERVIEWAPPLY (student apply) in pageShow and
     * commitData; any other value makes commitData send nothing.
     */
    private int mSourceFlag;

    /**
     * Entity for a category just created through the dialog; replaced with a fresh instance on
     * each successful save, so entries already in the selected list are not touched.
     */
    private ConsultingAskQuestionInfoEntity mNewCreateProblemEntity;

    /**
     * Comma-separated ids of the chosen members, rebuilt in onActivityResult; it stays empty until
     * members return, and commitData refuses a teacher launch while it is empty.
     */
    private String mStudentIds = "";
    private TextView mNewCreateClassifyTv;
    private NewProblemDialog mNewProblemDialog;
    /**
     * Holds the category name typed in the new-category dialog; sent as "name", then used as the
     * new tag's display name once the server replies.
     */
    private String mActivityRoleId;
    /**
     * Comma-joined codes of the selected categories, built in commitData and sent as quizCode;
     * empty when nothing is selected.
     */
    private String code = "";
    private LaunchInterViewStudentListAdapter mConversationMemberAdapter;
    private List<InterViewPersonalInfoEntity> mPersonIDEntityList;
    private String mTalkId;
    private TextView mSupplementTv;
    /**
     * Same object as this, set in onCreate before initView so the text watcher and reply handlers
     * can use it as the Context for toasts.
     */
    private LaunchInterViewActivity2 mInstance;
    /**
     * Taken from the time view only when that view has text; otherwise the previous value, null at
     * first, remains.
     */
    private String mInterViewTime;
    private RelativeLayout mCommitRl;
    private InterViewPersonalInfoEntity result;
    /**
     * Member count read from the adapter when the invite screen opens; passed on only when above
     * zero.
     */
    private int selectedMemberNum = 0;
    private LinearLayout mLaunchInterViewLl;
    private RelativeLayout mApplyTeacherAndTimeTl;
    private TextView mTeacherNameTv;
    private String mTeacherName;
    private TextView mInterViewTimeTv;
    private LinearLayout mContactWaySupplement;
    private LinearLayout mInputSupplementLl;
    private EditText mContactWayEt;
    private int mLaunchType;
    private String mContactWay;
    private String mDescription;
    private String mAddress;
    private String mSupplement;
    private EditText mAddressEt;
    private EditText mBottomSupplementEt;
    private RelativeLayout mChangeProblemRl;
    private TextView mApplyTimeTv;
    private LinearLayout mMemberLl;
    private String mTeacherId;
    private TextView mInterViewInfoTv;
    private List<ConsultingAskQuestionInfoEntity> mSelectedDataList;
    private List<ConsultingAskQuestionInfoEntity> mAllDatas;
    private AllProblemAdapter mAllProblemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_interview2);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        // Assigned before initView because pageShow, called from initView, registers a watcher
        // that uses it for toasts.
        mInstance = this;
        // initView must come before initData, because the reply to the category request fills
        // mAllProblemTfl, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mConversationMemberRv = (RecyclerView) findViewById(R.id.launch_interview_member_rv);
        mInviteMoreBtn = (Button) findViewById(R.id.launch_interview_invite_more_btn);
        mSelectedProblemTfl = (TagFlowLayout) findViewById(R.id.selected_interview_problem_tfl);
        mAllProblemTfl = (TagFlowLayout) findViewById(R.id.all_interview_problem_tfl);
        mNewCreateClassifyTv = (TextView) findViewById(R.id.launch_interview_new_create_classify_tv);
        mLaunchInterViewLl = (LinearLayout) findViewById(R.id.launch_interview_member_address_time_ll);
        mApplyTeacherAndTimeTl = (RelativeLayout) findViewById(R.id.launch_interview_with_who_time_rl);
        mInterViewInfoTv = (TextView) findViewById(R.id.launch_interview_interview_info);
        mContactWaySupplement = (LinearLayout) findViewById(R.id.launch_interview_contact_way_supplement_ll);
        mMemberLl = (LinearLayout) findViewById(R.id.launch_interview_member_ll);
        mInputSupplementLl = (LinearLayout) findViewById(R.id.launch_interview_input_supplement_ll);
        mContactWayEt = (EditText) findViewById(R.id.launch_interview_contact_et);
        mSupplementTv = (TextView) findViewById(R.id.launch_interview_supplement_et);
        // The supplement field is a TextView that opens a separate editor screen on click instead
        // of being typed into here; onClick starts ConsultingAnswerQuestionActivity with request
        // code 1.
        mSupplementTv.setOnClickListener(this);
        mAddressEt = (EditText) findViewById(R.id.create_team_item_address_et);
        mBottomSupplementEt = (EditText) findViewById(R.id.luanch_interview_bottom_supplement_et);
        mChangeProblemRl = (RelativeLayout) findViewById(R.id.launch_interview_change_classify_rl);
        mTeacherNameTv = (TextView) findViewById(R.id.launch_interview_apply_with_who);
        mInterViewTimeTv = (TextView) findViewById(R.id.launch_interview_time_et_tv);
        mApplyTimeTv = (TextView) findViewById(R.id.launch_interview_apply_time);
        mInterViewTimeTv.setOnClickListener(this);
        mChangeProblemRl.setOnClickListener(this);
        mNewCreateClassifyTv.setOnClickListener(this);
        mInviteMoreBtn.setOnClickListener(this);
        // pageShow runs only after every view is bound, because it changes their visibility and
        // text according to the launch mode.
        pageShow();
    }

    private void pageShow() {
        // Defaults to 0 when the extra is absent; 0 matches neither mode, so no title or button
        // text is set below.
        mSourceFlag = getIntent().getIntExtra("fromWhere", 0);
        mTeacherName = getIntent().getStringExtra("teacherName");
        if (!TextUtils.isEmpty(String.valueOf(getIntent().getIntExtra("launchType", 0)))) {
            mLaunchType = getIntent().getIntExtra("launchType", 0);
        }
        // Teacher mode keeps the member, address and time block visible and only sets the title
        // and a commit label on the right header button.
        if (mSourceFlag == InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue()) {
            setHeaderTitle(getString(R.string.interview_launch_conversation));
            getRightBtn().setText(getString(R.string.evaluate_commit));
            getRightBtn().setTextColor(getResources().getColor(R.color.common_button));
        } else if (mSourceFlag == InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue()) {
            mApplyTeacherAndTimeTl.setVisibility(View.VISIBLE);
            mLaunchInterViewLl.setVisibility(View.GONE);
            setHeaderTitle(getString(R.string.interview_conversation_appication));
            getRightBtn().setText(getString(R.string.evaluate_commit));
            getRightBtn().setTextColor(getResources().getColor(R.color.common_button));
            mContactWayEt.setHint(getString(R.string.interview_student_application_contact));
            mTeacherId = getIntent().getStringExtra("teacherId");
            mTeacherNameTv.setText(getString(R.string.interview_with) + mTeacherName + getString(R.string.interview_teacher_application));
            //获取当前时间
            mApplyTimeTv.setText("申请时间： " + getCurrentTime());
        }
        // The watcher only warns with a toast past 50 characters and does not cut the text;
        // commitData checks the length again on submit.
        mAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, so each character beyond 50 shows the toast again, e.g.
                // typing the 51st and the 52nd character gives two toasts.
                if (mAddressEt.getText().toString().length() > 50) {
                    Toast.makeText(mInstance, getString(R.string.interview_no_big_than_50), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        // Starts with an empty entity so the field is non-null before any new category is saved.
        mNewCreateProblemEntity = new ConsultingAskQuestionInfoEntity();
        //加载问题分类
        loadProblemClassify(false);
    }

    /**
     * 老师发起约谈
     *
     * @param contactWay  联系方式
     * @param description 补充描述
     * @param address     面试地点
     * @param quizCode    问题分类code
     * @param talkTime    约谈时间
     */
    private void loadTeacherLaunchInterView(String contactWay, String description, String address, String quizCode, String talkTime) {
        // The dialog shown here is closed in handleMessage when the reply arrives, whatever the
        // outcome.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The logged-in user is sent as the teacher, and the students are the comma-separated ids
        // gathered from the invite screen.
        params.put("teacherId", getCurrentUserId());
        params.put("studentIds", mStudentIds);
        // Time and address are optional and are left out of the request when empty. contactWay,
        // quizCode and description are always sent, quizCode possibly as an empty string.
        if (!StringUtil.isEmpty(talkTime)) {
            params.put("talkTime", talkTime);
        }
        if (!StringUtil.isEmpty(address)) {
            params.put("address", address);
        }
        params.put("contactWay", contactWay);
        params.put("quizCode", quizCode);
        params.put("description", description);
        // Request code Vars.CAREER_TALK_TEACHER_SAVE_REQUEST routes the reply to talkTeacherSaveRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_TEACHER_SAVE_URI, "1.0", params, getActivityHandler(this), Vars.CAREER_TALK_TEACHER_SAVE_REQUEST, CommonEntity.class);
    }

    /**
     * 学生约谈申请
     *
     * @param contactWay  联系方式
     * @param description 补充描述
     * @param quizCode    问题分类code
     */
    private void loadInterInterViewApply(String contactWay, String description, String quizCode) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The logged-in user is the student here and the teacher comes from the launch extra; no
        // address, time or member list is sent in this mode.
        params.put("studentId", getCurrentUserId());
        params.put("teacherId", mTeacherId);
        params.put("contactWay", contactWay);
        params.put("quizCode", quizCode);
        params.put("description", description);
        // Request code Vars.CAREER_TALK_STUDENT_SAVE_REQUEST routes the reply to talkStudentSaveRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_STUDENT_SAVE_URI, "1.0", params, getActivityHandler(this), Vars.CAREER_TALK_STUDENT_SAVE_REQUEST, CommonEntity.class);
    }

    /**
     * 学生端/老师端问题分类列表
     */
    private void loadProblemClassify(boolean change) {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> params = new HashMap<String, String>();
        // change true asks for another batch: it reuses the page number from the last reply, or
        // keeps the current page if no reply has set one yet. false always restarts from page 1.
        if (change) {
            if (mPagerCount != 0) {
                mShowPagerNumber = mPagerCount;
            }
        } else {
            mShowPagerNumber = 1;
        }
        // The reply is parsed as ConsultingAskQuestionEntity and handled in
        // quizCategoryListRequest, which rebuilds the whole tag list.
        params.put("userId", getCurrentUserId());
        params.put("pageNo", String.valueOf(mShowPagerNumber));
        // Request code Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST routes the reply to quizCategoryListRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_LIST_URI, "1.0", params, getActivityHandler(this), Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST, ConsultingAskQuestionEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity parent) {
        // Closed before dispatch because every request in this class opens the loading dialog.
        // arg1 carries the request code that was passed to sendAsyncPostRequest.
        LoadingProgressDialog.cancelLoadingDialog();
        // Each handler below treats a non-zero arg2 as failure with an error string in obj, and
        // zero as success with the parsed reply in obj.
        switch (msg.arg1) {
            case Vars.CAREER_TALK_TEACHER_SAVE_REQUEST:
                //教师端发起约谈／或创建约谈记录信息
                talkTeacherSaveRequest(msg);
                break;
            case Vars.CAREER_TALK_STUDENT_SAVE_REQUEST:
                //学生申请约谈－创建约谈记录信息
                talkStudentSaveRequest(msg);
                break;
            case Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST:
                //问题分类列表
                quizCategoryListRequest(msg);
                break;
            case Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST:
                //新增问题分类
                addNewQuestionType(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 学生申请约谈－创建约谈记录信息
     */
    private void talkStudentSaveRequest(Message msg) {
        // On failure only the error text is shown; the screen stays open with the form intact.
        if (msg.arg2 != 0) {
            //请求失败
            String errorInfo = (String) msg.obj;
            Toast.makeText(mInstance, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            try {
                //请求成功
                Intent intent = new Intent(action);
                intent.putExtra("flag", InterviewStateTypeEnum.APPLYING.getValue());
                sendBroadcast(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 教师端发起约谈／或创建约谈记录信息:
     */
    private void talkTeacherSaveRequest(Message msg) {
        if (msg.arg2 != 0) {
            //请求失败
            String errorInfo = (String) msg.obj;
            Toast.makeText(mInstance, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            try {
                //请求成功
                Toast.makeText(mInstance, "发起约谈成功", Toast.LENGTH_SHORT).show();
                // A teacher launch reports two states, WAITINTERVIEW in "flag" and APPLYING in
                // "flagA", and then finishes.
                Intent intent = new Intent(LaunchInterViewActivity2.action);
                intent.putExtra("flag", InterviewStateTypeEnum.WAITINTERVIEW.getValue());
                intent.putExtra("flagA", InterviewStateTypeEnum.APPLYING.getValue());
                sendBroadcast(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 问题分类列表获取
     */
    private void quizCategoryListRequest(Message msg) {
        if (msg.arg2 != 0) {
            //请求失败
            String errorInfo = (String) msg.obj;
            Toast.makeText(mInstance, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The cast matches the reply type the request named, ConsultingAskQuestionEntity.
                ConsultingAskQuestionEntity entity = (ConsultingAskQuestionEntity) msg.obj;
                // Stores the page number from the reply as the page the next change-batch request
                // will ask for.
                mPagerCount = entity.getPageNo();
                final List<ConsultingAskQuestionInfoEntity> all = entity.getQuizCategoryList();
                // An empty or missing page returns early, which keeps the previous tags and their
                // click listener on screen.
                if (all == null || all.isEmpty()) {
                    return;
                }
                //保证选中的未改变 且 state正确
                if (mSelectedTagAdapter != null) {
                    // Tags on a new page are fresh objects, so any that the selected list contains
                    // (by the entity's equals) get their check flag set again and render
                    // highlighted. Without this, a category already selected would show as
                    // unselected, and a tap would go down the select branch and append it a second
                    // time.
                    List<ConsultingAskQuestionInfoEntity> selectedDatas = mSelectedTagAdapter.getDataList();
                    if (selectedDatas != null && !selectedDatas.isEmpty()) {
                        for (ConsultingAskQuestionInfoEntity ent : all) {
                            if (selectedDatas.contains(ent)) {
                                ent.setCheck(true);
                            }
                        }
                    }
                }
                // A new adapter is built for every page. The click listener below reads
                // mAllTagAdapter at click time, so it always works on the page currently shown.
                mAllTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(all) {
                    @Override
                    public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity s) {
                        return getTagView(parent, position, s);
                    }
                };
                mAllProblemTfl.setAdapter(mAllTagAdapter);
                mAllProblemTfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // position indexes the current adapter's data list. A click either removes
                        // the tag's code from the selected list or appends the tag, then flips its
                        // check flag.
                        List<ConsultingAskQuestionInfoEntity> datas = mAllTagAdapter.getDataList();
                        if (datas == null || datas.isEmpty()) {
                            return false;
                        }
                        ConsultingAskQuestionInfoEntity entity = datas.get(position);
                        // Already checked: every selected entry with the same code is dropped,
                        // then the selected adapter is reset so the selected row redraws.
                        if (entity.isCheck()) {//置为未选中
                            if (mSelectedTagAdapter != null) {
                                List<ConsultingAskQuestionInfoEntity> seldatas = mSelectedTagAdapter.getDataList();
                                if (seldatas != null && !seldatas.isEmpty()) {
                                    Iterator<ConsultingAskQuestionInfoEntity> iterator = seldatas.iterator();
                                    while (iterator.hasNext()) {
                                        ConsultingAskQuestionInfoEntity ent = iterator.next();
                                        if (ent.getCode().equals(entity.getCode())) {
                                            iterator.remove();
                                            seldatas.remove(ent);
                                        }
                                    }
                                }
                                //重新给mSelectedTagAdapter设置数据源
                                mSelectedTagAdapter.resetData(seldatas);
                                mSelectedTagAdapter.notifyDataChanged();
                            }
                        } else {//置为选中
                            // The first selection creates the selected adapter with a one-item
                            // list; later selections append to that same list.
                            if (mSelectedTagAdapter == null) {
                                List<ConsultingAskQuestionInfoEntity> data = new ArrayList<>();
                                data.add(entity);
                                mSelectedTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(data) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity data) {
                                        return getSelectedTagView(parent, position, data);
                                    }
                                };
                                mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);
                            } else {
                                List<ConsultingAskQuestionInfoEntity> seldatas = mSelectedTagAdapter.getDataList();
                                // Limit of three: with three already selected, the toast shows and
                                // false is returned before the check flag flips, so the tag stays
                                // unselected.
                                if (seldatas != null && seldatas.size() >= 3) {
                                    Toast.makeText(mInstance, getString(R.string.interview_maximum_three), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                seldatas.add(entity);
                                //重新给mSelectedTagAdapter设置数据源
                                mSelectedTagAdapter.resetData(seldatas);
                                mSelectedTagAdapter.notifyDataChanged();
                            }
                        }
                        // Flipped only after the selected list is updated, because both branches
                        // above test the old state.
                        entity.setCheck(!entity.isCheck());//check 状态取反
                        // Resetting the same list and notifying forces the tags to redraw with the
                        // new highlight from getTagView.
                        mAllTagAdapter.resetData(datas);//又要重新给mAllTagAdapter设置数据源 否则状态出错
                        mAllTagAdapter.notifyDataChanged();
                        // Hides the new-category entry once three are selected and shows it again
                        // below three.
                        showNewProblem();
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the new-category button in step with the limit of three, e.g. two selected shows it
     * and three hide it; while there is no selected adapter yet, it is shown.
     */
    private void showNewProblem() {
        //最多选择3个分类
        if (mSelectedTagAdapter != null && mSelectedTagAdapter.getDataList() != null && mSelectedTagAdapter.getDataList().size() >= 3) {
            mNewCreateClassifyTv.setVisibility(View.GONE);
        } else {
            mNewCreateClassifyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws one category tag, highlighted when its check flag is set; the flag, not the selected
     * list, decides the look.
     */
    private View getTagView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity data) {
        View view = LayoutInflater.from(LaunchInterViewActivity2.this).inflate(R.layout.launch_interview_all_problem_item2, parent, false);
        TextView name = (TextView) view.findViewById(R.id.launch_interview_all_problem_content_tv);
        if (data.isCheck()) {
            name.setBackgroundResource(R.drawable.team_recruit_member_skill_bg);
            name.setTextColor(getResources().getColor(R.color.team_recruit_sills_selected));
        } else {
            name.setBackgroundResource(R.drawable.team_recruit_skills_bg);
            name.setTextColor(getResources().getColor(R.color.gray_777777));
        }
        name.setText(data.getName());
        return view;
    }

    /**
     * Draws a selected tag with a delete icon. Its click clears the check flag by code in the full
     * list, removes that code from the selected list, then refreshes both rows.
     */
    private View getSelectedTagView(FlowLayout parent, final int position, final ConsultingAskQuestionInfoEntity data) {
        View view = LayoutInflater.from(LaunchInterViewActivity2.this).inflate(R.layout.launch_interview_selected_problem_item2, parent, false);
        TextView name = (TextView) view.findViewById(R.id.launch_interview_selected_problem_content_tv);
        ImageView delete = (ImageView) view.findViewById(R.id.launch_interview_delete_iv);
        name.setText(data.getName());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllTagAdapter != null) {
                    List<ConsultingAskQuestionInfoEntity> datas = mAllTagAdapter.getDataList();
                    if (datas != null && !datas.isEmpty()) {
                        for (ConsultingAskQuestionInfoEntity ent : datas) {
                            // Matched by code rather than by object identity, so every entry in
                            // the full list with that code is unchecked.
                            if (ent.getCode().equals(data.getCode())) {
                                ent.setCheck(false);
                            }
                        }
                    }
                    mAllTagAdapter.resetData(datas);//又要重新给mAllTagAdapter设置数据源 否则状态出错
                    mAllTagAdapter.notifyDataChanged();
                }
                if (mSelectedTagAdapter != null) {
                    List<ConsultingAskQuestionInfoEntity> seldatas = mSelectedTagAdapter.getDataList();
                    if (seldatas != null && !seldatas.isEmpty()) {
                        Iterator<ConsultingAskQuestionInfoEntity> iterator = seldatas.iterator();
                        while (iterator.hasNext()) {
                            ConsultingAskQuestionInfoEntity ent = iterator.next();
                            if (ent.getCode().equals(data.getCode())) {
                                iterator.remove();
                                seldatas.remove(ent);
                            }
                        }
                    }
                    //重新给mSelectedTagAdapter设置数据源
                    mSelectedTagAdapter.resetData(seldatas);
                    mSelectedTagAdapter.notifyDataChanged();
                }
                // Removing a tag frees a slot, so the new-category button reappears once fewer
                // than three remain.
                showNewProblem();
            }
        });
        return view;
    }

    private void addNewQuestionType(Message msg) {
        // On failure the dialog is closed too and the keyboard toggled, so the typed name is
        // discarded.
        if (msg.arg2 != 0) {
            //请求失败
            String errorInfo = (String) msg.obj;
            Toast.makeText(mInstance, errorInfo, Toast.LENGTH_SHORT).show();
            mNewProblemDialog.dismiss();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            try {
                //请求成功
                //新增问题分类成功，在已选列表中显示
                mNewCreateProblemEntity = new ConsultingAskQuestionInfoEntity();
                mNewCreateProblemEntity.setName(mActivityRoleId);
                // Codes shorter than three characters get one leading zero, e.g. a reply of 12
                // becomes code 012 and 7 becomes 07, while 123 is kept as it is.
                if (String.valueOf(msg.obj).length() < 3) {
                    mNewCreateProblemEntity.setCode("0" + msg.obj);
                } else {
                    mNewCreateProblemEntity.setCode(String.valueOf(msg.obj));
                }
                // Unlike a tag tap, this path appends without checking the count against three;
                // showNewProblem afterwards hides the new-category button once three are reached.
                // The new entity is not added to the full list, so no tag there gets checked.
                if (mSelectedTagAdapter == null) {
                    List<ConsultingAskQuestionInfoEntity> data = new ArrayList<>();
                    data.add(mNewCreateProblemEntity);
                    mSelectedTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(data) {
                        @Override
                        public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity entity) {
                            return getSelectedTagView(parent, position, entity);
                        }
                    };
                    mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);
                } else {
                    List<ConsultingAskQuestionInfoEntity> seldatas = mSelectedTagAdapter.getDataList();
                    if (seldatas != null) {
                        seldatas.add(mNewCreateProblemEntity);
                    }
                    //重新设置数据源
                    mSelectedTagAdapter.resetData(seldatas);
                    mSelectedTagAdapter.notifyDataChanged();
                }
                // Refreshes the new-category button, hides the keyboard of the focused view and
                // closes the dialog.
                showNewProblem();
                hintKbTwo();
                mNewProblemDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class also sees the click; the cases below then act
        // on this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            // The right header button submits; pageShow labelled it with the commit text in both
            // modes.
            case R.id.base_header_right_btn:
                //老师端约谈和学生端约谈申请提交
                commitData();
                break;
            case R.id.launch_interview_change_classify_rl://换一批
                loadProblemClassify(true);
                break;
            case R.id.launch_interview_invite_more_btn: //邀请更多
                inviteMore();
                break;
            case R.id.launch_interview_new_create_classify_tv://新建分类
                newCreateProblem();
                break;
            // Opens the supplement editor with request code 1 and passes the current text, when
            // there is any, so it can be edited; the result comes back as launchInterViewContent.
            case R.id.launch_interview_supplement_et:
                Intent intent = new Intent(this, ConsultingAnswerQuestionActivity.class);
                intent.putExtra("path", "launchInterViewActivity");
                intent.putExtra("quizId", mTalkId);
                if (!StringUtil.isEmpty(mSupplementTv.getText().toString())) {
                    intent.putExtra("supplementContent", mSupplementTv.getText().toString());
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.launch_interview_time_et_tv://选择面试时间
                showPopWinDow();
                break;
        }
    }

    private void showPopWinDow() {
        // The picked value is shown as the picker's dateDesc text and read back from the view in
        // commitData. BigThanCurrentTime parses it with the pattern yyyy-MM-dd HH:mm:ss, so the
        // text has to match that pattern.
        DateTimePickerPopWin pickerPopWin = new DateTimePickerPopWin.Builder(LaunchInterViewActivity2.this, new DateTimePickerPopWin.OnDateTimePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                mInterViewTimeTv.setText(dateDesc);
            }
        }).textConfirm(getString(R.string.infomation_new_sure)) //text of confirm button
                .textCancel(getString(R.string.infomation_new_cancle)) //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1900) //min year in loop
                .maxYear(2200) // max year in loop
                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(LaunchInterViewActivity2.this);
    }

    /**
     * Reads every input, joins the category codes, validates in a fixed order and posts the
     * request for the current mode. The first failing check shows a toast and returns without
     * sending anything.
     */
    private void commitData() {
        try {
            mContactWay = mContactWayEt.getText().toString();
            mDescription = mSupplementTv.getText().toString();
            mSupplement = mBottomSupplementEt.getText().toString();
            // An empty address becomes null so the teacher request leaves the address parameter
            // out.
            if (!StringUtil.isEmpty(mAddressEt.getText().toString())) {
                mAddress = mAddressEt.getText().toString();
            } else {
                mAddress = null;
            }
            if (!StringUtil.isEmpty(mInterViewTimeTv.getText().toString())) {
                mInterViewTime = mInterViewTimeTv.getText().toString();
            }
            // Reset on every submit so codes from an earlier attempt are not kept.
            code = "";
            // Categories are optional: with none selected, code stays empty and validation
            // continues.
            if (mSelectedTagAdapter != null && mSelectedTagAdapter.getDataList().size() > 0) {
                if (mSelectedTagAdapter.getDataList().size() > 3) {
                    Toast.makeText(mInstance, "问题分类不大于3个", Toast.LENGTH_SHORT).show();
                    return;
                }
                code = "";
                for (int i = 0; i < mSelectedTagAdapter.getDataList().size(); i++) {
                    ConsultingAskQuestionInfoEntity entity = (ConsultingAskQuestionInfoEntity) (mSelectedTagAdapter.getDataList().get(i));
                    // Each code is followed by a comma and the last comma is cut off afterwards,
                    // e.g. codes 001 and 012 give 001,012.
                    code += entity.getCode() + ",";
                }
                code = code.substring(0, (code.length() - 1));
            }
            // Contact way is required in both modes and must also be 8 to 50 characters long, e.g.
            // 7 characters are rejected and 8 are accepted.
            if (StringUtil.isEmpty(mContactWay)) {
                Toast.makeText(mInstance, getString(R.string.input_contact_way), Toast.LENGTH_SHORT).show();
                return;
            }
            // An address over 50 characters is rejected here, where the watcher only warned.
            if (!StringUtil.isEmpty(mAddress) && mAddress.length() > 50) {
                Toast.makeText(mInstance, getString(R.string.interview_no_big_than_50), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mContactWay.length() < 8 || mContactWay.length() > 50) {
                Toast.makeText(mInstance, getString(R.string.interview_contact_way_8_to_50), Toast.LENGTH_SHORT).show();
                return;
            }
            // The description comes from the supplement view; it may be empty but may not be
            // longer than 500 characters.
            if (mDescription.length() > 500) {
                Toast.makeText(mInstance, getString(R.string.not_big_than_500), Toast.LENGTH_SHORT).show();
                return;
            }
            // Teacher mode also needs at least one member and, when a time was chosen, a time not
            // earlier than now; student mode has neither field.
            if (mSourceFlag == InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue()) {
                if (StringUtil.isEmpty(mStudentIds)) {
                    Toast.makeText(mInstance, getString(R.string.input_interview_member), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtil.isEmpty(mInterViewTime)) {
                    if (!BigThanCurrentTime()) {
                        Toast.makeText(mInstance, getString(R.string.not_big_than_current_time), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // Only the two known modes send anything; any other fromWhere value ends silently
            // after validation.
            if (mSourceFlag == InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue()) {
                loadTeacherLaunchInterView(mContactWay, mDescription, mAddress, code, mInterViewTime);
            } else if (mSourceFlag == InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue()) {
                loadInterInterViewApply(mContactWay, mDescription, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the chosen time is now or later, meaning now minus chosen is zero or
     * negative, e.g. now 10:00 and chosen 10:05 give a negative difference and true.
     */
    private boolean BigThanCurrentTime() {
        Date nowDate = new Date();
        // Seconds are part of the pattern, so the time text must include them to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date formatDate = null;
        try {
            formatDate = sdf.parse(mInterViewTime.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long dateDiff = nowDate.getTime() - formatDate.getTime();
        return dateDiff <= 0;
    }

    /**
     * Opens the invite screen with request code 273 and, when members are already listed, passes
     * them and their count along.
     */
    private void inviteMore() {
        Intent intent = new Intent(this, TeacherInterViewInviteMoreActivity.class);
        intent.putExtra("fromWhere", InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue());
        if (mConversationMemberAdapter != null) {
            selectedMemberNum = mConversationMemberAdapter.getData().size();
            if (selectedMemberNum > 0) {
                intent.putExtra("selectedMember", (Serializable) mConversationMemberAdapter.getData());
                intent.putExtra("selectedMemberNum", selectedMemberNum);
            }
        }
        startActivityForResult(intent, 273);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results are applied only on RESULT_OK; a cancelled child screen leaves the form
        // unchanged.
        if (resultCode == RESULT_OK) {
            // Request 1 returns the edited supplement text, which then becomes the description
            // that commitData sends.
            if (requestCode == 1) {
                //约谈内容返回显示
                String content = data.getStringExtra("launchInterViewContent");
                mSupplementTv.setText(content);
            } else if (requestCode == 273) {
                //已选成员返回显示
                try {
                    // Request 273 returns the chosen members under "result". The first result
                    // creates the list and the adapter; later results go to addDatas on the
                    // existing adapter.
                    List<InterViewPersonalInfoEntity> result = (List<InterViewPersonalInfoEntity>) data.getSerializableExtra("result");
                    List<InterViewPersonalInfoEntity> datas1 = new ArrayList<InterViewPersonalInfoEntity>();
                    // The first adapter gets a copy of the returned list rather than the list
                    // itself.
                    datas1.addAll(result);
                    if (mConversationMemberAdapter == null) {
                        // The vertical FullyLinearLayoutManager is set only once, together with
                        // the first adapter.
                        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
                        manager.setOrientation(OrientationHelper.VERTICAL);
                        mConversationMemberRv.setLayoutManager(manager);
                        mConversationMemberAdapter = new LaunchInterViewStudentListAdapter(this, datas1);
                        mConversationMemberRv.setAdapter(mConversationMemberAdapter);
                    } else {
                        mConversationMemberAdapter.addDatas(result);
                    }
                    // Ids are rebuilt each time from the adapter's full list, comma-joined with
                    // the last comma cut off, e.g. ids 5 and 9 give 5,9. An empty list makes
                    // substring throw; the catch swallows it and mStudentIds stays empty.
                    mStudentIds = "";
                    mPersonIDEntityList = mConversationMemberAdapter.getData();
                    for (int i = 0; i < mPersonIDEntityList.size(); i++) {
                        mStudentIds += (mPersonIDEntityList.get(i).getId() + ",");
                    }
                    mStudentIds = mStudentIds.substring(0, (mStudentIds).length() - 1);
                    // With more than 14 members, i.e. 15 or more, the invite button stops taking
                    // clicks and turns grey; nothing in this class enables it again.
                    if (mConversationMemberAdapter.getData().size() > 14) {
                        mInviteMoreBtn.setClickable(false);
                        mInviteMoreBtn.setBackgroundColor(getResources().getColor(R.color.gray_E9EEF4));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A new dialog is created per click. Its save callback accepts 2 to 20 characters; outside
     * that range it only shows a toast and leaves the dialog open.
     */
    private void newCreateProblem() {
        //新增问题分类
        mNewProblemDialog = new NewProblemDialog(this);
        mNewProblemDialog.show();
        mNewProblemDialog.setSaveCallBack(new NewProblemDialog.SaveCallBack() {
            @Override
            public void onSave(String content) {
                // E.g. a one-character name is refused, while names of two or twenty characters
                // are sent.
                if (content.length() <= 20 && content.length() >= 2) {
                    mActivityRoleId = content;
                    //网络请求
                    sendNewQuestionTypeData();
                } else {
                    Toast.makeText(LaunchInterViewActivity2.this, getString(R.string.interview_between_2_to_20), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //点击取消
        mNewProblemDialog.setCancleCallBack(new NewProblemDialog.CancleCallBack() {
            @Override
            public void onCancle(String content) {
                mNewProblemDialog.dismiss();
            }
        });
    }

    /**
     * 提交新增问题分类
     */
    private void sendNewQuestionTypeData() {
        // Sends the typed name; the reply is parsed as a plain String holding the new code and is
        // handled by addNewQuestionType.
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getCurrentUserId());
        params.put("name", mActivityRoleId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_SAVE_URI, "1.0", params, getActivityHandler(this), Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST, new TypeToken<String>() {
        });
    }

    /**
     * Returns true only when every character of the string is an ASCII digit, since matches
     * requires the whole input to fit the pattern.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    // 隐藏键盘 input activity
    private void hintKbTwo() {
        // Hides the keyboard for whichever view holds focus, and only when the input method is
        // active and that view has a window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取当前时间
     *
     * @return 格式化的时间
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        // Minute precision without seconds, unlike the pattern BigThanCurrentTime parses; used for
        // the apply-time label in student mode.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }

    /**
     * 隐藏键盘 activity
     */
    public static Boolean hideInputMethod(Context context, View view) {
        // Returns whether the keyboard was actually hidden; dispatchTouchEvent consumes the touch
        // only in that case.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 触摸点是否在当前获得焦点的输入框之外
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText counts; any other focused view, or none, returns false, so the touch
        // passes on unchanged.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds are in window coordinates and the test is strict, so a touch exactly on an
            // edge counts as outside, e.g. a field at left 20, top 100 with size 200 by 40 keeps
            // the keyboard for a touch at (50, 120) and hides it for one at (20, 120).
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * onclick事件输入框外隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on ACTION_DOWN only. When the keyboard is hidden the event is consumed, so that
        // first tap outside a field does not reach the view beneath it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
