/*
 * Builds and sends an interview request, either a teacher inviting students or a student applying
 * to one teacher, with the mode chosen by the "fromWhere" extra. onCreate binds views, reads the
 * extras and loads the first page of question categories. Every network request posts back to
 * handleMessage, which dispatches on msg.arg1; a nonzero arg2 means failure, with the error text
 * in obj. Two category grids share entity objects and check flags, matched by name, and at most
 * three categories can be picked. Submitting validates the fields, joins the category codes and
 * posts to the teacher or student endpoint; on success it broadcasts action and finishes.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.SelectedProblemAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.FullyLinearLayoutManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/*老师发起约谈页面（包括学生申请/老师发起）
 */

public class LaunchInterViewActivity extends SubFragmentActivity implements IActivityHandleMessage {
    private RecyclerView selectedProblemRv;
    private Button inviteMoreBtn;
    private RecyclerView allProblemRv;
    private TextView newCreateClassifyTv;
    private NewProblemDialog newProblemDialog;
    /**
     * Name typed into the new-category dialog. sendNewQuestionTypeData posts it, and
     * addNewQuestionType uses it as the name of the created entity.
     */
    private String mActivityRoleId;
    /**
     * Scratch list used only to hand one tapped category to selectedProblemAdapter.addData, which
     * takes a list; it is cleared right after each use.
     */
    private List<ConsultingAskQuestionInfoEntity> selectedSkillData;
    private SelectedProblemAdapter selectedProblemAdapter;
    /**
     * Holds the same entity objects as the current page's grid adapter; it is cleared and refilled
     * on each category-list response, and the grid click handler reads names from it by position.
     */
    private List<ConsultingAskQuestionInfoEntity> allProblemData;
    private AllProblemAdapter allProblemAdapter;
    private TextView interViewInfoTv;
    private LinearLayout mLaunchInterViewLl;
    private RelativeLayout applyTeacherAndTimeTl;
    private RelativeLayout commitRl;
    private EditText contactWayEt;
    private EditText bottomSupplementEt;
    private EditText addressEt;
    /**
     * Page number reported by the last category-list response, or 0 before any response;
     * loadProblemClassify(true) requests this page.
     */
    private int pagerCount = 0;
    /**
     * Page number actually sent with the category-list request.
     */
    private int showPagerNumber = 1;
    /**
     * Aliases of the two adapters' own lists, assigned on each category-list response; the click
     * listeners change the adapters' data through them.
     */
    private List<ConsultingAskQuestionInfoEntity> allDatas;
    private List<ConsultingAskQuestionInfoEntity> selectedDatas;
    /**
     * Compared against InterviewSourceTypeEnum values; for any other value the default layout
     * stays and commitData sends no request.
     */
    private int sourceFlag;
    private InterViewPersonalInfoEntity result;
    private List<InterViewPersonalInfoEntity> mPersonIDEntityList;
    /**
     * Comma-joined ids of the invited students, rebuilt after each picker result; while it is
     * empty a teacher cannot submit.
     */
    private String mStudentIds = "";
    private String mDescription;
    private String mAddress;
    /**
     * Only overwritten when the time text is non-empty, so an earlier picked value is kept
     * otherwise.
     */
    private String mInterViewTime;
    private String mContactWay;
    /**
     * Comma-joined codes of the selected categories, reset to empty at the start of every
     * commitData.
     */
    private String code = "";
    private TextView mInterViewTimeTv;
    private TextView mApplyTimeTv ;
    private String mTeacherName;
    private TextView mTeacherNameTv;
    private String mTeacherId;
    private String mTalkId;
    private TextView mSupplementTv;
    private RecyclerView mConversationMemberRv;
    private LaunchInterViewStudentListAdapter mConversationMemberAdapter;
    private ConsultingAskQuestionInfoEntity newCreateProblemEntity;
    /**
     * Count of already invited students, sent to the picker so it knows how many are taken.
     */
    private int selectedMemberNum = 0;
    private int mLaunchType;
    private String mSupplement;
    private LinearLayout mMemberLl;
    private LinearLayout mInputSupplementLl;
    private LinearLayout mContactWaySupplement;
    private RelativeLayout mChangeProblemRl;
    /**
     * Activity reference used as the Context for toasts and the loading dialog, including inside
     * anonymous listeners.
     */
    private LaunchInterViewActivity mInstance;
    /**
     * Broadcast action sent after a successful save; the "flag" and "flagA" extras carry
     * InterviewStateTypeEnum values naming which lists should refresh.
     */
    public static final String action = "net.ralrivel.project.wisdom.function.teacher.interview.teacher.LaunchInterViewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_interview);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        // Must be set before initData, because loadProblemClassify passes mInstance to the loading
        // dialog.
        mInstance = this;
        // Views are bound before initData so the category response handler can fill the grids.
        initView();
        initData();
    }

    /*
      组件联系
     */
    private void initView() {
        mConversationMemberRv = (RecyclerView) findViewById(R.id.launch_interview_member_rv);
        inviteMoreBtn = (Button) findViewById(R.id.launch_interview_invite_more_btn);
        selectedProblemRv = (RecyclerView) findViewById(R.id.selected_interview_problem_rv);
        allProblemRv = (RecyclerView) findViewById(R.id.all_interview_problem_rv);
        newCreateClassifyTv = (TextView) findViewById(R.id.launch_interview_new_create_classify_tv);
        mLaunchInterViewLl = (LinearLayout) findViewById(R.id.launch_interview_member_address_time_ll);
        applyTeacherAndTimeTl = (RelativeLayout) findViewById(R.id.launch_interview_with_who_time_rl);
        interViewInfoTv = (TextView) findViewById(R.id.launch_interview_interview_info);
        mContactWaySupplement = (LinearLayout) findViewById(R.id.launch_interview_contact_way_supplement_ll);
        mMemberLl = (LinearLayout) findViewById(R.id.launch_interview_member_ll);
        mInputSupplementLl = (LinearLayout) findViewById(R.id.launch_interview_input_supplement_ll);
        contactWayEt = (EditText) findViewById(R.id.launch_interview_contact_et);
        mSupplementTv = (TextView) findViewById(R.id.launch_interview_supplement_et);
        // The activity itself is the listener; onClick dispatches on the view id.
        mSupplementTv.setOnClickListener(this);
        addressEt = (EditText) findViewById(R.id.create_team_item_address_et);
        bottomSupplementEt = (EditText) findViewById(R.id.luanch_interview_bottom_supplement_et);
        mChangeProblemRl = (RelativeLayout) findViewById(R.id.launch_interview_change_classify_rl);
        mTeacherNameTv = (TextView) findViewById(R.id.launch_interview_apply_with_who);
        mInterViewTimeTv = (TextView) findViewById(R.id.launch_interview_time_et_tv);
        mApplyTimeTv = (TextView) findViewById(R.id.launch_interview_apply_time);
        mInterViewTimeTv.setOnClickListener(this);
        mChangeProblemRl.setOnClickListener(this);
        newCreateClassifyTv.setOnClickListener(this);
        inviteMoreBtn.setOnClickListener(this);
        // Runs after the views are bound, since it sets their text, hints and visibility from the
        // intent extras.
        pageShow();
    }

    private void pageShow() {
        // Defaults to 0 when the extra is absent, and then neither mode branch below runs.
        sourceFlag = getIntent().getIntExtra("fromWhere", 0);
        mTeacherName = getIntent().getStringExtra("teacherName");
        // The extra is read with a default of 0, so mLaunchType ends up as the extra's value or 0.
        if (!TextUtils.isEmpty(String.valueOf(getIntent().getIntExtra("launchType", 0)))) {
            mLaunchType = getIntent().getIntExtra("launchType", 0);
        }

        // Teacher mode keeps the layout's default member, address and time section and only sets
        // the header and the submit button.
        if (sourceFlag == InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue()) {  //老师发起约谈
            setHeaderTitle(getString(R.string.interview_launch_conversation));
            getRightBtn().setText(getString(R.string.evaluate_commit));
            getRightBtn().setTextColor(getResources().getColor(R.color.common_button));
        } else if (sourceFlag == InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue()) {  //学生确认发起约谈页面
            applyTeacherAndTimeTl.setVisibility(View.VISIBLE);
            mLaunchInterViewLl.setVisibility(View.GONE);
            setHeaderTitle(getString(R.string.interview_conversation_appication));
            getRightBtn().setText(getString(R.string.evaluate_commit));
            getRightBtn().setTextColor(getResources().getColor(R.color.common_button));
            contactWayEt.setHint(getString(R.string.interview_student_application_contact));
            mTeacherId = getIntent().getStringExtra("teacherId");
            mTeacherNameTv.setText(getString(R.string.interview_with) + mTeacherName + getString(R.string.interview_teacher_application));
            mApplyTimeTv.setText("申请时间： " + getCurrentTime());
        }

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns with a toast; the text is not cut, and commitData rejects an address
                // longer than 50 characters.
                if (addressEt.getText().toString().length() > 50) {
                    Toast.makeText(mInstance, getString(R.string.interview_no_big_than_50), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        selectedSkillData = new ArrayList<>();
        allProblemData = new ArrayList<>();
        newCreateProblemEntity = new ConsultingAskQuestionInfoEntity();
        loadProblemClassify(false);
    }

    /*
    老师发起约谈
     */
    private void loadTeacherLaunchInterView(String contactWay, String description, String address, String quizCode, String talkTime) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        // The current user is the teacher. talkTime and address are left out of the map when
        // empty, so the server receives no key instead of an empty value; quizCode may be an empty
        // string.
        map.put("teacherId", getCurrentUserId());
        map.put("studentIds", mStudentIds);
        if(!StringUtil.isEmpty(talkTime)){
            map.put("talkTime", talkTime);
        }
        if(!StringUtil.isEmpty(address)){
            map.put("address", address);
        }
        map.put("contactWay", contactWay);
        map.put("quizCode", quizCode);
        map.put("description", description);
        // The reply reaches handleMessage with arg1 set to CAREER_TALK_TEACHER_SAVE_REQUEST and a
        // success body parsed as CommonEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_TEACHER_SAVE_URI, "1.0", map, getActivityHandler(this), Vars.CAREER_TALK_TEACHER_SAVE_REQUEST, CommonEntity.class);
    }

    /*
        学生申请约谈
         */
    private void loadInterInterViewApply(String contactWay, String description, String quizCode) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        // Here the current user is the student and the teacher id comes from the intent; no time
        // or address is sent in this mode.
        map.put("studentId", getCurrentUserId());
        map.put("teacherId", mTeacherId);
        map.put("contactWay", contactWay);
        map.put("quizCode", quizCode);
        map.put("description", description);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_STUDENT_SAVE_URI, "1.0", map, getActivityHandler(this), Vars.CAREER_TALK_STUDENT_SAVE_REQUEST, CommonEntity.class);
    }

    /*
        获取问题分类列表
         */
    private void loadProblemClassify(boolean keepPage) {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> map = new HashMap<>();
        // With keepPage the page number from the last response is requested again, or the previous
        // showPagerNumber is kept if no response has arrived yet. Without keepPage it restarts at
        // 1. For example, after a response with pageNo 2, a "change" tap requests page 2.
        if (keepPage) {
            if (pagerCount != 0) {
                showPagerNumber = pagerCount;
            }
        } else {
            showPagerNumber = 1;
        }
        map.put("userId", getCurrentUserId());
        map.put("pageNo", String.valueOf(showPagerNumber));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_LIST_URI, "1.0", map, getActivityHandler(this), Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST, ConsultingAskQuestionEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // The loading dialog is closed for every response, including unknown request codes, before
        // dispatching.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST:
                quizCategoryListRequest(msg);
                break;
            case Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST:
                addNewQuestionType(msg);
                break;
            case Vars.CAREER_TALK_TEACHER_SAVE_REQUEST:
                talkTeacherSaveRequest(msg);
                break;
            case Vars.CAREER_TALK_STUDENT_SAVE_REQUEST:
                talkStudentSaveRequest(msg);
                break;
            default:
                break;
        }
    }

    private void talkStudentSaveRequest(Message msg) {
        // On success the applying list is told to refresh through the broadcast, and the screen
        // closes.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                //通知申请中列表刷新
                    Intent intent =new Intent(LaunchInterViewActivity.action);
                    intent.putExtra("flag", InterviewStateTypeEnum.APPLYING.getValue());
                    sendBroadcast(intent);
                    finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void talkTeacherSaveRequest(Message msg) {
        // Success sends both flag and flagA, so the waiting list and the applying list can each
        // refresh.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(mInstance, "发起约谈成功", Toast.LENGTH_SHORT).show();
                //通知待约谈列表刷新
                Intent intent =new Intent(LaunchInterViewActivity.action);
                intent.putExtra("flag", InterviewStateTypeEnum.WAITINTERVIEW.getValue());
                intent.putExtra("flagA", InterviewStateTypeEnum.APPLYING.getValue());
                sendBroadcast(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //页面返回信息回显
    private void quizCategoryListRequest(Message msg) {

        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ConsultingAskQuestionEntity mQuestionEntity = (ConsultingAskQuestionEntity) msg.obj;
                // Stored for the next loadProblemClassify(true) call.
                pagerCount = mQuestionEntity.getPageNo();
                if (allProblemData != null) {
                    allProblemData.clear();
                }
                List<ConsultingAskQuestionInfoEntity> mQuestionInfoEntity = mQuestionEntity.getQuizCategoryList();

                FullyGridLayoutManager mGridLayoutManager = new FullyGridLayoutManager(this, 2);
                allProblemRv.setLayoutManager(mGridLayoutManager);

                // A new grid adapter is built for every response; allProblemData then receives the
                // same entity objects, so check flags set through either one are seen by both.
                allProblemAdapter = new AllProblemAdapter(this, mQuestionInfoEntity);
                allProblemRv.setAdapter(allProblemAdapter);
                allProblemData.addAll(mQuestionInfoEntity);
                // The first response creates an empty selected grid. Later responses mark every
                // category whose name matches a selected one as checked, so the selection still
                // shows after paging.
                if (selectedProblemAdapter == null) {
                    FullyGridLayoutManager mGridLayoutManager1 = new FullyGridLayoutManager(this, 2);
                    selectedProblemRv.setLayoutManager(mGridLayoutManager1);
                    selectedProblemAdapter = new SelectedProblemAdapter(this, null);
                    selectedProblemRv.setAdapter(selectedProblemAdapter);
                } else {
                    for (int i = 0; i < allProblemAdapter.getData().size(); i++) {
                        for (int j = 0; j < selectedProblemAdapter.getData().size(); j++) {
                            if (allProblemAdapter.getData().get(i).getName().equals(selectedProblemAdapter.getData().get(j).getName())) {
                                allProblemAdapter.getData().get(i).setCheck(true);
                            }
                        }
                    }
                }
                // These aliases point at the adapters' current lists, so the listeners below work
                // on whatever the adapters show.
                allDatas = allProblemAdapter.getData();
                selectedDatas = selectedProblemAdapter.getData();

                allProblemAdapter.setOnItemClickListener(new AllProblemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Tapping a checked category removes every selected entry with the same
                        // name and unchecks it in the grid.
                        if (allDatas.get(position).isCheck()) {
                            for (int j = 0; j < selectedDatas.size(); j++) {
                                if (selectedDatas.get(j).getName().equals(allProblemData.get(position).getName())) {
                                    selectedDatas.remove(selectedDatas.get(j));
                                }
                            }
                            allDatas.get(position).setCheck(false);
                        } else {
                            // A size above 2 means three are already selected, so a fourth tap is
                            // refused with a toast.
                            if (selectedDatas.size() > 2) {
                                Toast.makeText(mInstance, getString(R.string.interview_maximum_three), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The single category is wrapped in the scratch list for addData and
                            // then the list is cleared for the next tap.
                            selectedSkillData.add(allProblemData.get(position));
                            selectedProblemAdapter.addData(selectedSkillData);
                            selectedSkillData.clear();
                            allDatas.get(position).setCheck(true);
                        }
                        // Updates the create button's visibility for the new count before both
                        // grids redraw.
                        judgeCreateNewProblem();
                        selectedProblemAdapter.notifyDataSetChanged();
                        allProblemAdapter.notifyDataSetChanged();
                    }
                });
                selectedProblemAdapter.setOnItemClickListener(new SelectedProblemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Tapping a selected chip unchecks the grid item with the same name, then
                        // removes the chip.
                        for (int j = 0; j < allDatas.size(); j++) {
                            if (allDatas.get(j).getName().equals(selectedDatas.get(position).getName())) {
                                allDatas.get(j).setCheck(false);
                                allProblemAdapter.notifyDataSetChanged();
                            }
                        }
                        selectedDatas.remove(selectedDatas.get(position));
                        selectedProblemAdapter.notifyDataSetChanged();
                        judgeCreateNewProblem();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addNewQuestionType(Message msg) {
        // On failure the dialog is closed and the soft keyboard is toggled so it goes away.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
            newProblemDialog.dismiss();
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            try {
                // A fresh entity is made each time so earlier created categories keep their own
                // name and code.
                newCreateProblemEntity = new ConsultingAskQuestionInfoEntity();
                newCreateProblemEntity.setName(mActivityRoleId);
                // Codes shorter than 3 characters get one leading "0": "12" becomes "012", and "5"
                // becomes "05" because only a single zero is added.
                if (String.valueOf(msg.obj).length() < 3) {
                    newCreateProblemEntity.setCode("0" + msg.obj);
                } else {
                    newCreateProblemEntity.setCode(String.valueOf(msg.obj));
                }
                // The new category goes straight into the selected list without a grid entry or
                // check flag; judgeCreateNewProblem then hides the create button once there are
                // three, and commitData refuses more than three.
                selectedProblemAdapter.getData().add(newCreateProblemEntity);
                selectedProblemAdapter.notifyDataSetChanged();
                judgeCreateNewProblem();
                hintKbTwo();
                newProblemDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*
    btn点击事件
     */
    @Override
    public void onClick(View view) {
        // The base class handles its own ids first; the header's right button lands here as the
        // submit action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_header_right_btn:
                commitData();
                break;
            case R.id.launch_interview_time_et_tv:
                showPopWinDow();
                break;
            case R.id.launch_interview_supplement_et:
                // Opens the supplement editor with request code 1, passing the current text for
                // editing; the result is handled in onActivityResult.
                Intent intent = new Intent(this, ConsultingAnswerQuestionActivity.class);
                intent.putExtra("path", "launchInterViewActivity");
                intent.putExtra("quizId", mTalkId);
                if (!StringUtil.isEmpty(mSupplementTv.getText().toString())) {
                    intent.putExtra("supplementContent", mSupplementTv.getText().toString());
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.launch_interview_invite_more_btn:
                inviteMore();
                break;
            case R.id.launch_interview_new_create_classify_tv:
                newCreateProblem();
                break;
            case R.id.launch_interview_change_classify_rl:
                // Reloads the category list while keeping the page number from the last response.
                loadProblemClassify(true);
                break;
            default:
                break;
        }
    }

    private void showPopWinDow() {
        // The chosen date-time string is shown as-is. BigThanCurrentTime later parses it with
        // "yyyy-MM-dd HH:mm:ss", so the picker's text must match that pattern.
        DateTimePickerPopWin pickerPopWin = new DateTimePickerPopWin.Builder(this, new DateTimePickerPopWin.OnDateTimePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute, String dateTime) {
                mInterViewTimeTv.setText(dateTime);
            }
        }).textConfirm(getString(R.string.infomation_new_sure))
                .textCancel(getString(R.string.infomation_new_cancle))
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1900) //开始年份
                .maxYear(2200) // 结束年份
                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date()))
                .build();
        pickerPopWin.showPopWin(this);
    }

    private void commitData() {
        try {
            mContactWay = contactWayEt.getText().toString();
            mDescription = mSupplementTv.getText().toString();
            mSupplement = bottomSupplementEt.getText().toString();
            // An empty address becomes null so the teacher request omits the key.
            if (!StringUtil.isEmpty(addressEt.getText().toString())) {
                mAddress = addressEt.getText().toString();
            } else {
                mAddress = null;
            }
            if (!StringUtil.isEmpty(mInterViewTimeTv.getText().toString())) {
                mInterViewTime = mInterViewTimeTv.getText().toString();
            }
            code = "";
            // More than three selected categories is refused before the codes are joined.
            if (selectedProblemAdapter != null && selectedProblemAdapter.getData().size() > 0) {
                if (selectedProblemAdapter.getData().size() > 3) {
                    Toast.makeText(mInstance, "问题分类不大于3个", Toast.LENGTH_SHORT).show();
                    return;
                }
                code = "";
                // Selected codes are joined with commas and the trailing comma is cut, so "012"
                // and "034" become "012,034". With nothing selected, code stays empty.
                for (int i = 0; i < selectedProblemAdapter.getData().size(); i++) {
                    code = code + selectedProblemAdapter.getData().get(i).getCode() + ",";
                }
                code = code.substring(0, code.length() - 1);
            }
            // Checks run in this order: contact way required, address at most 50 characters,
            // contact way 8 to 50 characters, description at most 500, and in teacher mode at
            // least one student and a time not earlier than now.
            if (StringUtil.isEmpty(mContactWay)) {
                Toast.makeText(mInstance, getString(R.string.input_contact_way), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!StringUtil.isEmpty(mAddress)) {
                if (mAddress.length() > 50) {
                    Toast.makeText(mInstance, getString(R.string.interview_no_big_than_50), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // A 7-character contact way is rejected and an 8-character one passes; so is one of
            // exactly 50.
            if (mContactWay.length() < 8 || mContactWay.length() > 50) {
                Toast.makeText(mInstance, getString(R.string.interview_contact_way_8_to_50), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mDescription.length() > 500) {
                Toast.makeText(mInstance, getString(R.string.not_big_than_500), Toast.LENGTH_SHORT).show();
                return;
            }
            if (sourceFlag == InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue()) {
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
            // Only the two known modes send a request; any other sourceFlag value ends here with
            // nothing sent.
            if (sourceFlag == InterviewSourceTypeEnum.LAUNCHINTERVIEW.getValue()) {
                loadTeacherLaunchInterView(mContactWay, mDescription, mAddress, code, mInterViewTime);
            } else if (sourceFlag == InterviewSourceTypeEnum.INTERVIEWAPPLY.getValue()) {
                loadInterInterViewApply(mContactWay, mDescription, code);
            }
        } catch (Exception e) {
            // Any exception in the steps above is only printed; no request is sent and no message
            // is shown.
            e.printStackTrace();
        }
    }

    //判断输入的时间是否不早于现在的时间 -true：不早于当前时间   -  false：早于当前时间
    private boolean BigThanCurrentTime() {
        // Computes now minus the chosen time; a result of 0 or less means the chosen time is now
        // or later. For example, a time 10 minutes ahead gives diff = −600000 ms, so it returns
        // true.
        Date nowDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = formatter.parse(mInterViewTime.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date = nowDate;
        long date1Long = date.getTime();
        long date2Long = date1.getTime();
        long diff = date1Long - date2Long;
        if (diff <= 0) {
            // 如果为true，则约谈时间不早于当前时间
            return true;
        } else {
            return false;
        }
    }

    //邀约更多
    private void inviteMore() {
        // The picker gets the students already invited so it can account for them; its reply
        // arrives in onActivityResult under request code 273.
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
        // Results other than RESULT_OK, such as a cancelled picker or editor, leave everything
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String launchInterViewContent = data.getStringExtra("launchInterViewContent");
                // Shows the text returned by the supplement editor, and commitData sends it as the
                // description.
                mSupplementTv.setText(launchInterViewContent);
            } else if (requestCode == 273) {
                try {
                    // The first picker result builds the member list from a copy; later results
                    // are appended to the existing adapter.
                    List<InterViewPersonalInfoEntity> mInterViewPersonalInfoEntity = (List<InterViewPersonalInfoEntity>) data.getSerializableExtra("result");
                    List<InterViewPersonalInfoEntity> mLaunchStudentList = new ArrayList<>();
                    mLaunchStudentList.addAll(mInterViewPersonalInfoEntity);
                    if (mConversationMemberAdapter == null) {
                        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mConversationMemberRv.setLayoutManager(linearLayoutManager);
                        mConversationMemberAdapter = new LaunchInterViewStudentListAdapter(this, mLaunchStudentList);
                        mConversationMemberRv.setAdapter(mConversationMemberAdapter);
                    } else {
                        mConversationMemberAdapter.addDatas(mInterViewPersonalInfoEntity);
                    }
                    // Ids are rebuilt from the full member list each time: ids "a" and "b" become
                    // "a,b" after the trailing comma is cut.
                    mStudentIds = "";
                    mPersonIDEntityList = mConversationMemberAdapter.getData();
                    for (int i = 0; i < mPersonIDEntityList.size(); i++) {
                        mStudentIds = mStudentIds + mPersonIDEntityList.get(i).getId() + ",";
                    }
                    mStudentIds = mStudentIds.substring(0, mStudentIds.length() - 1);
                    // Once more than 14 students are listed, which means 15, the invite button
                    // stops taking clicks and turns grey.
                    if (mConversationMemberAdapter.getData().size() > 14) {
                        inviteMoreBtn.setClickable(false);
                        inviteMoreBtn.setBackgroundColor(getResources().getColor(R.color.gray_E9EEF4));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void newCreateProblem() {
        newProblemDialog = new NewProblemDialog(this);
        newProblemDialog.show();
        newProblemDialog.setSaveCallBack(new NewProblemDialog.SaveCallBack() {
            @Override
            public void onSave(String text) {
                // Names shorter than 2 or longer than 20 characters only show a toast and keep the
                // dialog open; valid ones are stored and posted.
                if (text.length() > 20 || text.length() < 2) {
                    Toast.makeText(LaunchInterViewActivity.this, getString(R.string.interview_between_2_to_20), Toast.LENGTH_SHORT).show();
                } else {
                    mActivityRoleId = text;
                    sendNewQuestionTypeData();
                }
            }
        });
        newProblemDialog.setCancleCallBack(new NewProblemDialog.CancleCallBack() {
            @Override
            public void onCancle(String text) {
                // Cancelling just closes the dialog; nothing is sent.
                newProblemDialog.dismiss();
            }
        });
    }

    private void sendNewQuestionTypeData() {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> map = new HashMap<>();
        map.put("userId", getCurrentUserId());
        map.put("name", mActivityRoleId);
        // The reply type is String, so on success obj carries the new category's code used by
        // addNewQuestionType.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_SAVE_URI, "1.0", map, this.getActivityHandler(this), Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST, new TypeToken<String>() {
        });
    }

    //当已选问题达到3条时，让创建按钮隐藏
    private void judgeCreateNewProblem() {
        // Three or more selected categories hide the create button; fewer show it again.
        if (selectedProblemAdapter.getData().size() > 2) {
            newCreateClassifyTv.setVisibility(View.GONE);
        } else {
            newCreateClassifyTv.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isNumeric(String str) {
        // The pattern must match the whole string, so an empty string gives true and "12a" gives
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();

    }

    //隐藏输入法
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(getApplication().INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and the focused view has a
        // window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(LaunchInterViewActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取实时时间
     */
    private String getCurrentTime() {
        // Minute precision for display, unlike the seconds pattern that BigThanCurrentTime parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return sdf.format(curDate);
    }

    /** 关闭键盘事件 **/
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns whether the input method actually hid the keyboard, or false when the service is
        // missing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /** 是否触摸在指定view上面,对某个控件过滤 **/
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts. It returns true when the touch falls outside the view's
        // bounds in the window; a touch exactly on an edge counts as outside because the
        // comparisons are strict. A null view or any other view type returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the keyboard is hidden. If it really was hidden,
        // the event is consumed, so that tap does not reach the view underneath; otherwise normal
        // dispatch goes on.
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
