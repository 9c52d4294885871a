/*
 * Lets a teacher record the result of an interview talk: the time, place, contact way, an optional
 * supplement, and up to three question categories picked from a paged grid or newly created.
 * onCreate binds the views and reads the intent extras, then asks the server for any existing
 * record. handleMessage routes each async response by msg.arg1. The record response fills the
 * fields and sets resultId, then loads category page 1. The category response builds both grids
 * and their click listeners. commitOrSave checks the input, joins the selected codes, and calls
 * create or update depending on resultId. A successful save opens the detail page and finishes
 * this one.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.datetime.DateTimePickerPopWin;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.entity.CheckInterViewResultEntity;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionEntity;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;
import net.ralrivel.project.wisdom.entity.DescriptionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.interview.common.NewProblemDialog;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.AllProblemAdapter;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter.SelectedProblemAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 面试记录编辑页面
 */
public class InterViewResultRecordActivity extends SubFragmentActivity implements IActivityHandleMessage, RadioGroup.OnCheckedChangeListener {

    /**
     * Comma-joined codes of the selected categories, built in commitOrSave; it is reset to ""
     * first, so an empty selection sends an empty quizCode.
     */
    private String code = "";

    private TextView mInterViewTimeTv;// 面试时间选择

    private EditText mInterViewAddressEt;// 面试地点选择

    private RecyclerView mSelectedProblemRv;// 已选面试问题展现在recyview上

    private RecyclerView mAllProblemRv;// 所有面试问题

    private Button mCommitBtn;//提交

    private RelativeLayout mChangeProblemRl;// 换一批

    private TextView mNewCreateClassifyTv;// 新建梯级

    private RadioGroup mRadioGroup;

    private RadioButton mSaveRadioBtn;// 保存

    private RadioButton mCommitRadioBtn;// 提交

    private TextView mChangeClassifyTv;// 换一批

    private EditText mBottomSupplementEt;// 底部补充描述

    private EditText mContactWayEt;// 联系方式

    private AllProblemAdapter mAllProblemAdapter;// 所有问题适配器

    private SelectedProblemAdapter mSelectedProblemAdapter;// 已选问题适配器

    /**
     * One-item scratch list used to pass a clicked category to addData; it is cleared right after
     * each use.
     */
    private List<ConsultingAskQuestionInfoEntity> mSelectedSkillData;// 已选问题

    /**
     * Mirror of the current page's categories; the all-problems click listener looks up names here
     * by position, so it must match the page shown.
     */
    private List<ConsultingAskQuestionInfoEntity> mAllProblemData;// 所有问题

    /**
     * Page number taken from the last category response; loadProblemClassify(true) requests this
     * page when it is nonzero.
     */
    private int mPagerCount = 0;// 接口返回的分页页码

    /**
     * Page sent as pageNo; starts at 1 and is reset to 1 on every non-"change batch" load.
     */
    private int mShowPagerNumber = 1;// 全部问题分页展示当前页码

    /**
     * Entity for the category just created; a new instance is made on each successful creation, so
     * entries already added are not overwritten.
     */
    private ConsultingAskQuestionInfoEntity mNewCreateProblemEntity;// 新创建问题

    private InterViewResultRecordActivity mInstance;

    /**
     * Most recent new-category dialog; addNewQuestionType dismisses it after a successful
     * response, so it must be set by newCreateProblem first.
     */
    private NewProblemDialog mNewProblemDialog;// 新编辑问题弹窗

    /**
     * Holds the category name the user typed once it passes the 2–20 length check; it is sent as
     * "name" and reused as the new entity's name.
     */
    private String mActivityRoleId;// 新创建问题问题参数

    private String mTalkId;// 传递的说谈话ID

    /**
     * From the "launchType" extra (default 0); it is passed on to the detail page after a
     * successful save.
     */
    private int mLaunchType;// 跳转来源类型

    private String mContactWay;// 联系方式

    private String mSupplement;// 补充描述

    private String mInterViewTime;// 面试时间

    private String mAddress;// 面试地点

    /**
     * Refreshed from the page adapter's getData() at the end of each category response; the click
     * listeners read and change this list.
     */
    private List<ConsultingAskQuestionInfoEntity> mAllDatas;// 所有数据

    /**
     * Refreshed from the selected adapter's getData(); the listeners add to and remove from this
     * list.
     */
    private List<ConsultingAskQuestionInfoEntity> mSelectedDatas;// 已选择数据

    /**
     * From the "talkState" extra (default 0); it is passed back to the home page when the user
     * goes back.
     */
    private int mTalkState;// 详情页面需要的值

    private String mJumpInterViewTime;// 跳转的面试时间

    private String mJumpInterViewAddress;// 跳转的面试地点

    private String mJumpContactWay;// 跳转的联系方式

    /**
     * Question list from the "quizInfoList" extra; null when the extra is missing; used to seed
     * the selected grid only when there is no saved record.
     */
    private List<ConsultingAskQuestionInfoEntity> mQuizNameList;// 如果没有编辑接口拿到的数据，从详情传递过来的问题集合

    /**
     * Starts empty and is replaced by the record's quiz list, which may be null; it seeds the
     * selected grid when resultId is set.
     */
    private List<ConsultingAskQuestionInfoEntity> mProblemNameList;// 编辑接口拿到的数据


    /**
     * When non-empty, saving calls the update endpoint with this id, and the selection is seeded
     * from mProblemNameList instead of mQuizNameList.
     */
    private String resultId;// 面试记录ID 如果拿到了这个ID就说明后台已经存在面试记录

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_result_record_editor);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.interview_conversation_result_record));
        // Kept as the context for toasts and dialogs opened from anonymous callbacks.
        mInstance = this;
        // Views must be bound before initData sends the record request, because its response
        // writes straight into them.
        initView();
        initData();

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mInterViewTimeTv = (TextView) findViewById(R.id.interview_record_edit_time_et_tv);// 面试时间选择
        mInterViewAddressEt = (EditText) findViewById(R.id.interview_record_edit_time_et);// 面试地点选择
        mSelectedProblemRv = (RecyclerView) findViewById(R.id.interview_record_edit_selected_interview_problem_rv);// 已选面试问题展现在recyview上
        mAllProblemRv = (RecyclerView) findViewById(R.id.interview_record_edit_all_interview_problem_rv);// 所有面试问题
        mChangeProblemRl = (RelativeLayout) findViewById(R.id.interview_record_edit_change_classify_rl);// 换一批
        mNewCreateClassifyTv = (TextView) findViewById(R.id.interview_record_edit_new_create_classify_tv);// 新建梯级
        mBottomSupplementEt = (EditText) findViewById(R.id.create_team_item_name_et);//  底部补充描述
        mContactWayEt = (EditText) findViewById(R.id.interview_record_edit_contact_et_tv);// 联系方式
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_btn_interview_record_radio_group);
        mSaveRadioBtn = (RadioButton) findViewById(R.id.radio_btn_interview_record_save);// 保存按钮
        mCommitRadioBtn = (RadioButton) findViewById(R.id.radio_btn_interview_record_commit);// 提交按钮
        mChangeClassifyTv = (TextView) findViewById(R.id.interview_record_edit_change_classify);
        mCommitBtn = (Button) findViewById(R.id.interview_record_length_commit_btn);
        // 点击事件的处理
        mCommitBtn.setOnClickListener(this);
        // The radio group listener keeps the save and commit buttons mutually checked.
        mRadioGroup.setOnCheckedChangeListener(this);
        mCommitRadioBtn.setOnClickListener(this);
        mSaveRadioBtn.setOnClickListener(this);
        mChangeClassifyTv.setOnClickListener(this);
        mInterViewTimeTv.setOnClickListener(this);
        mChangeProblemRl.setOnClickListener(this);
        mNewCreateClassifyTv.setOnClickListener(this);
        // 接收传递过来的值
        mLaunchType = getIntent().getIntExtra("launchType", 0);
        mJumpInterViewTime =  getIntent().getStringExtra("time");
        mJumpInterViewAddress =  getIntent().getStringExtra("address");
        mJumpContactWay =  getIntent().getStringExtra("contact");
        // Unchecked cast of a serializable extra; the result is null when the extra is missing.
        mQuizNameList= (List<ConsultingAskQuestionInfoEntity>) getIntent().getSerializableExtra("quizInfoList");
        // Non-null until a record response replaces it.
        mProblemNameList = new ArrayList<>();

    }


    private void initData() {
        mSelectedSkillData = new ArrayList<>();// 已选问题
        mAllProblemData = new ArrayList<>();// 所有问题
        mNewCreateProblemEntity = new ConsultingAskQuestionInfoEntity();
        // 拿到Id
        mTalkId = getIntent().getStringExtra("talkId");
        // 初始化详情需要的值
        mTalkState = getIntent().getIntExtra("talkState" , 0);
        // Starts the load chain: record lookup first, then the category page is requested from its
        // response.
        loadCheckInterViewResultRecordData();

    }

    /**
     * 先获取一次面试记录根据说谈状态
     */
    private void loadCheckInterViewResultRecordData() {
        // Every request shows this dialog; handleMessage cancels it before handling any response.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("talkId", mTalkId);
        // The response arrives on the activity handler with arg1 set to
        // CAREER_TALK_RECORD_VIEW_REQUEST and obj parsed as CheckInterViewResultEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_RECORD_VIEW_URI, "1.0", parameter, getActivityHandler(this), Vars.CAREER_TALK_RECORD_VIEW_REQUEST, CheckInterViewResultEntity.class);
    }

    /**
     * 面试记录 保存
     */
    private void loadInterViewResultRecord(String way, String address, String description, String quizCode, String time, int commitType) {
        // Creates a new record. isSubmit carries commitType (1 from the commit controls, 2 from
        // the save radio), and quizCode is the comma list of selected codes.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("talkId", mTalkId);
        parameter.put("teacherId", getCurrentUserId());
        parameter.put("contactWay", way);
        parameter.put("talkTime", time);
        parameter.put("address", address);
        parameter.put("description", description);
        parameter.put("isSubmit", String.valueOf(commitType));
        parameter.put("quizCode", quizCode);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_RECORD_SAVE_URI, "1.0", parameter, getActivityHandler(this), Vars.CAREER_TALK_RECORD_SAVE_REQUEST, CommonEntity.class);
    }

    /**
     * 面试记录编辑 更新
     */
    private void loadUpdateInterViewResultRecord(String way, String address, String description, String quizCode, String time, int commitType, String id) {
        // Same payload as create plus "id"; it reuses CAREER_TALK_RECORD_SAVE_REQUEST, so both
        // responses go to talkRecordSaveRequest.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("id", id);
        parameter.put("talkId", mTalkId);
        parameter.put("teacherId", getCurrentUserId());
        parameter.put("contactWay", way);
        parameter.put("talkTime", time);
        parameter.put("address", address);
        parameter.put("description", description);
        parameter.put("isSubmit", String.valueOf(commitType));
        parameter.put("quizCode", quizCode);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_RECORD_UPDATE_URI, "1.0", parameter, getActivityHandler(this), Vars.CAREER_TALK_RECORD_SAVE_REQUEST, CommonEntity.class);
    }



    /**
     * 获取该教师的题目类别  并且做一些分页的处理
     */
    private void loadProblemClassify(boolean isNew) {
        // Chooses the page. When isNew is false it resets to page 1. When isNew is true it
        // requests mPagerCount, unless that is 0, in which case the current page is kept. Example:
        // first load sends pageNo 1; if the response reports pageNo 2, "change batch" then sends
        // 2.
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> parameter = new HashMap<String, String>();
        if (isNew) {
            if (mPagerCount == 0) {
            } else {
                mShowPagerNumber = mPagerCount;
            }
        } else {
            mShowPagerNumber = 1;
        }
        parameter.put("userId", getCurrentUserId());
        // pageNo is sent as text, for example "1".
        parameter.put("pageNo", String.valueOf(mShowPagerNumber));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_LIST_URI, "1.0", parameter,
                getActivityHandler(this), Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST, ConsultingAskQuestionEntity.class);

    }

    /**
     * 新建问题类别
     */
    private void sendNewQuestionTypeData() {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("userId", getCurrentUserId());
        // The category name goes in the "name" field; the response is parsed as a plain String,
        // which addNewQuestionType uses as the new code.
        parameter.put("name", mActivityRoleId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_SAVE_URI, "1.0", parameter,
                getActivityHandler(this), Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST, new TypeToken<String>() {
                });

    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is closed for every response. arg1 holds the request id, and a
        // nonzero arg2 marks failure with the error text in obj.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST:// 获取该教师的题目类别  并且做一些分页的处理
                quizCategoryListRequest(msg);
                break;
            case Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST:// 新建问题类型请求返回值
                addNewQuestionType(msg);
                break;
            case Vars.CAREER_TALK_RECORD_SAVE_REQUEST:// 保存 提交请求 返回值
                talkRecordSaveRequest(msg);
                break;
            case Vars.CAREER_TALK_RECORD_VIEW_REQUEST:// 获取详情 返回值
                gradeViewRequest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 获取面试记录返回值
     *
     * @param msg
     */
    private void gradeViewRequest(Message msg) {
        // On failure only a toast is shown, so the category list is never requested.
        if (msg.arg2 != 0) {// 失败
            String error = (String) msg.obj;
            Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
        } else {

            try {
                CheckInterViewResultEntity checkInterViewResultEntity = (CheckInterViewResultEntity) msg.obj;
                // No record yet: the fields are prefilled from the intent extras and resultId
                // stays empty, so saving will create a record.
                if (checkInterViewResultEntity == null || checkInterViewResultEntity.getId()==null) {// 没有面试记录
                    mInterViewTimeTv.setText(mJumpInterViewTime);
                    mInterViewAddressEt.setText(mJumpInterViewAddress);
                    mContactWayEt.setText(mJumpContactWay);
                    loadProblemClassify(false);
                } else {//存在面试记录 进行赋值操作
                    // May be null; quizCategoryListRequest then falls through to an empty selected
                    // grid.
                    mProblemNameList = checkInterViewResultEntity.getQuizInfoList();
                    if (checkInterViewResultEntity.getDescriptionList() != null && checkInterViewResultEntity.getDescriptionList().size() > 0) {
                        List<DescriptionEntity> descriptionEntities = checkInterViewResultEntity.getDescriptionList();
                        // Only the first description entry is shown.
                        mBottomSupplementEt.setText(descriptionEntities.get(0).getDescription());
                    }
                    // Empty server values leave the field as it was; the intent extras are not
                    // used in this branch.
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getTalkTime())) {
                        mInterViewTimeTv.setText(checkInterViewResultEntity.getTalkTime());
                    }
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getAddress())) {
                        mInterViewAddressEt.setText(checkInterViewResultEntity.getAddress());
                    }
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getContactWay())) {
                        mContactWayEt.setText(checkInterViewResultEntity.getContactWay());
                    }
                    // resultId is only set for a non-empty id, so a blank id still leads to the
                    // create path.
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getId())) {
                        resultId = checkInterViewResultEntity.getId();
                    }
                    loadProblemClassify(false);
                }
            } catch (Exception e) {
                // An exception here skips loadProblemClassify, leaving the category grid unloaded.
                e.printStackTrace();
            }
        }
    }


    /**
     * 保存提交
     */
    private void talkRecordSaveRequest(Message msg) {
        if (msg.arg2 != 0) {// 失败
            String error = (String) msg.obj;
            Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Both create and update responses lead here. The detail page opens with talkState
                // WAITINTERVIEW and the original launchType, and finish() keeps this editor off
                // the back stack.
                Intent intent = new Intent(InterViewResultRecordActivity.this,TeacherInterViewDetailActivity.class);
                intent.putExtra("talkId",mTalkId);
                intent.putExtra("talkState" , InterviewStateTypeEnum.WAITINTERVIEW.getValue());
                intent.putExtra("launchType" , mLaunchType);//跳转
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取问题列表数据
     */
    private void quizCategoryListRequest(Message msg) {
        if (msg.arg2 != 0) {// 失败
            String error = (String) msg.obj;
            Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
        } else {

            try {
                // A null or failed cast throws and is caught below, so no listeners get attached.
                ConsultingAskQuestionEntity quizCategoryEntity = (ConsultingAskQuestionEntity) msg.obj;
                // Stored for the next "change batch" request.
                mPagerCount = quizCategoryEntity.getPageNo();
                if (mAllProblemData != null) {
                    mAllProblemData.clear();
                }
                List<ConsultingAskQuestionInfoEntity> allProblemList = quizCategoryEntity.getQuizCategoryList();
                // A new page adapter is built for every response; check marks come from the entity
                // objects, which the loop below sets.
                FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2);
                mAllProblemRv.setLayoutManager(layoutManager);
                mAllProblemAdapter = new AllProblemAdapter(this, allProblemList);
                mAllProblemRv.setAdapter(mAllProblemAdapter);
                // If the category list is null, this throws and the rest of the setup is skipped
                // by the catch.
                mAllProblemData.addAll(allProblemList);
                // 如果resultId不为空 说明已经保存过面试 拿保存之后的问题list
                if (StringUtil.isEmpty(resultId)) {// 还没有面试记录
                    // The selected grid is built only once. Later pages go past this block and
                    // keep the current selection.
                    if (mSelectedProblemAdapter == null && mQuizNameList!=null) {
                        if (mQuizNameList.size() > 0) {
                            FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 2);
                            mSelectedProblemRv.setLayoutManager(layoutManager1);
                            mSelectedProblemAdapter = new SelectedProblemAdapter(InterViewResultRecordActivity.this, mQuizNameList);
                            mSelectedProblemRv.setAdapter(mSelectedProblemAdapter);
                            // Hides the create button when the seed list already holds three or
                            // more items.
                            judgeCreateNewProblem();
                        } else {
                            FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 2);
                            mSelectedProblemRv.setLayoutManager(layoutManager1);
                            mSelectedProblemAdapter = new SelectedProblemAdapter(InterViewResultRecordActivity.this, null);
                            mSelectedProblemRv.setAdapter(mSelectedProblemAdapter);
                        }

                    }


                }else {
                    if (mSelectedProblemAdapter == null && mProblemNameList!=null) {
                        if (mProblemNameList.size() > 0) {
                            FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 2);
                            mSelectedProblemRv.setLayoutManager(layoutManager1);
                            mSelectedProblemAdapter = new SelectedProblemAdapter(InterViewResultRecordActivity.this, mProblemNameList);
                            mSelectedProblemRv.setAdapter(mSelectedProblemAdapter);
                            judgeCreateNewProblem();
                        } else {
                            FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 2);
                            mSelectedProblemRv.setLayoutManager(layoutManager1);
                            mSelectedProblemAdapter = new SelectedProblemAdapter(InterViewResultRecordActivity.this, null);
                            mSelectedProblemRv.setAdapter(mSelectedProblemAdapter);
                        }

                    }

                }

                // Reached with a null adapter only when there was no seed list; an empty selected
                // grid is created.
                if (mSelectedProblemAdapter ==null) {
                    FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 2);
                    mSelectedProblemRv.setLayoutManager(layoutManager1);
                    mSelectedProblemAdapter = new SelectedProblemAdapter(InterViewResultRecordActivity.this, null);
                    mSelectedProblemRv.setAdapter(mSelectedProblemAdapter);
                } else {
                    // 更改状态
                    for (int j = 0; j < mAllProblemAdapter.getData().size(); j++) {
                        for (int i = 0; i < mSelectedProblemAdapter.getData().size(); i++) {
                            if (mAllProblemAdapter.getData().get(j).getName().equals(mSelectedProblemAdapter.getData().get(i).getName())) {
                                mAllProblemAdapter.getData().get(j).setCheck(true);
                            }
                        }
                    }
                }


                // 先拿到所有的数据和已选的数据
                mAllDatas = mAllProblemAdapter.getData();
                mSelectedDatas = mSelectedProblemAdapter.getData();
                // 点击事件
                mAllProblemAdapter.setOnItemClickListener(new AllProblemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {//如果数据处于选中状态 需要取消选择
                        // A checked item is unchecked, and every selected item with the same name
                        // is removed.
                        if (mAllDatas.get(position).isCheck()) {
                            for (int i = 0; i < mSelectedDatas.size(); i++) {
                                if (mSelectedDatas.get(i).getName().equals((mAllProblemData.get(position).getName()))) {
                                    mSelectedDatas.remove(mSelectedDatas.get(i));
                                }
                            }
                            mAllDatas.get(position).setCheck(false);
                        } else {// 控制已选的个数
                            // A size above 2 means three are already selected, so a fourth is
                            // refused; sizes 0, 1 and 2 allow an add, giving at most three.
                            if (mSelectedDatas.size() > 2) {
                                Toast.makeText(mInstance, getString(R.string.interview_maximum_three), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The item is wrapped in the scratch list for addData; clearing it
                            // afterwards makes the next click pass only one item.
                            mSelectedSkillData.add(mAllProblemData.get(position));
                            mSelectedProblemAdapter.addData(mSelectedSkillData);
                            mSelectedSkillData.clear();// 需要进行清除
                            mAllDatas.get(position).setCheck(true);
                        }
                        // Shows or hides the create button for the new count before both grids
                        // refresh.
                        judgeCreateNewProblem();
                        mSelectedProblemAdapter.notifyDataSetChanged();
                        mAllProblemAdapter.notifyDataSetChanged();
                    }
                });

                mSelectedProblemAdapter.setOnItemClickListener(new SelectedProblemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {// 已选问题的点击 取消 所有问题那个item的状态 再把已选的问题移除已选
                        // Unchecks every page item with the same name (if the item is not on the
                        // current page, nothing is unchecked), then removes the item from the
                        // selection.
                        for (int i = 0; i < mAllDatas.size(); i++) {
                            if (mAllDatas.get(i).getName().equals(mSelectedDatas.get(position).getName())) {
                                mAllDatas.get(i).setCheck(false);
                                mAllProblemAdapter.notifyDataSetChanged();
                            }
                        }
                        mSelectedDatas.remove(mSelectedDatas.get(position));
                        mSelectedProblemAdapter.notifyDataSetChanged();
                        judgeCreateNewProblem();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 新建梯级按钮的添加控制
     */
    private void judgeCreateNewProblem() {
        // With three or more selected, the create button is hidden so no further category can be
        // added through it.
        if (mSelectedProblemAdapter.getData().size() > 2) {
            mNewCreateClassifyTv.setVisibility(View.GONE);
        } else {
            mNewCreateClassifyTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 新建问题类型返回值
     *
     * @param msg 请求内容
     */
    private void addNewQuestionType(Message msg) {
        if (msg.arg2 != 0) {// 失败
            String error = (String) msg.obj;
            Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                mNewCreateProblemEntity = new ConsultingAskQuestionInfoEntity();
                mNewCreateProblemEntity.setName(mActivityRoleId);
                // Response codes shorter than three characters get a leading "0": "12" becomes
                // "012" and "5" becomes "05", while "123" stays as is.
                if (String.valueOf(msg.obj).length() < 3) {
                    mNewCreateProblemEntity.setCode("0"+msg.obj);
                } else {
                    mNewCreateProblemEntity.setCode(String.valueOf(msg.obj));
                }
                // The new category goes straight into the selected list, not into the page grid.
                mSelectedProblemAdapter.getData().add(mNewCreateProblemEntity);
                mSelectedProblemAdapter.notifyDataSetChanged();
                judgeCreateNewProblem();
                // The keyboard is hidden before the dialog is dismissed.
                hintKbTwo();// 隐藏键盘
                mNewProblemDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the header back view is also handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.interview_record_edit_change_classify: // 换一批
                loadProblemClassify(true);
                break;
            case R.id.base_back_ll://回退到导航页
                // Header back opens the home page with the TEACHER source and the incoming
                // talkState, then finishes this screen.
                Intent intent = new Intent(InterViewResultRecordActivity.this,InterViewHomePageActivity.class);
                intent.putExtra("conversation" ,InterviewSourceTypeEnum.TEACHER.getValue());
                intent.putExtra("talkState" ,mTalkState);
                startActivity(intent);
                finish();
                break;
            case R.id.interview_record_edit_time_et_tv: //时间跳转
                showPopWinDow();
                break;
            case R.id.interview_record_edit_new_create_classify_tv://新建梯级
                newCreateProblem();// 新建梯级
                break;
            case R.id.interview_record_length_commit_btn:// 提交
                // The commit button and the commit radio both submit with type 1; the save radio
                // uses type 2 and turns its text white.
                commitOrSave(1);//提交
                break;
            case R.id.radio_btn_interview_record_commit:
                commitOrSave(1);//提交
                break;
            case R.id.radio_btn_interview_record_save:
                commitOrSave(2);//保存
                mSaveRadioBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;

        }
    }


    /**
     * Rules are checked in order, and the first one that fails shows a toast and stops: time, then
     * address, then contact way, which must be 8–50 characters inclusive (7 fails, 8 passes), then
     * an optional supplement of at most 500. Selected codes are then joined, for example "001" and
     * "012" become "001,012", and the trailing comma is cut off. More than three selected shows a
     * toast and sends nothing.
     */
    private void commitOrSave(int type) {
        try {
            mContactWay = mContactWayEt.getText().toString();
            mSupplement = mBottomSupplementEt.getText().toString();
            mAddress = mInterViewAddressEt.getText().toString();// 面试地点
            mInterViewTime = mInterViewTimeTv.getText().toString();// 面试时间
            if (StringUtil.isEmpty(mInterViewTime)) {
                Toast.makeText(mInstance, getString(R.string.input_interview_time), Toast.LENGTH_SHORT).show();
            } else if (StringUtil.isEmpty(mAddress)) {
                Toast.makeText(mInstance, getString(R.string.input_interview_address), Toast.LENGTH_SHORT).show();
            } else if (StringUtil.isEmpty(mContactWay)) {
                Toast.makeText(mInstance, getString(R.string.input_contact_way), Toast.LENGTH_SHORT).show();
            } else if (mContactWay.length() < 8 || mContactWay.length() > 50) {
                Toast.makeText(mInstance, getString(R.string.interview_8_to_50), Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.isEmpty(mSupplement) && (mSupplement.length() > 500)) {
                Toast.makeText(mInstance, getString(R.string.not_big_than_500), Toast.LENGTH_SHORT).show();
            } else {
                code = "";
                if (mSelectedProblemAdapter != null && mSelectedProblemAdapter.getData().size() > 0) {// 若不为空
                    if (mSelectedProblemAdapter.getData().size() > 3) {
                        Toast.makeText(mInstance, getString(R.string.interview_problem_not_big_than_3), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    code = "";
                    for (int i = 0; i < mSelectedProblemAdapter.getData().size(); i++) {
                        code = code + mSelectedProblemAdapter.getData().get(i).getCode() + ",";
                    }
                    code = code.substring(0, code.length() - 1);
                }

                // An empty resultId creates a new record; otherwise the existing record is
                // updated.
                if (StringUtil.isEmpty(resultId)){// 添加
                    loadInterViewResultRecord(mContactWay, mAddress, mSupplement, code, mInterViewTime, type);
                }else {// 更新
                    loadUpdateInterViewResultRecord(mContactWay, mAddress, mSupplement, code, mInterViewTime, type , resultId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 时间节点选择
     */
    private void showPopWinDow() {
        // The picker's dateTime string goes into the time view unchanged and is later sent as
        // talkTime. The picker opens on today, formatted with DateUtils.DEFAULT_DATE_FORMAT,
        // within years 1900–2200.
        DateTimePickerPopWin pop = new DateTimePickerPopWin.Builder(
                InterViewResultRecordActivity.this, new DateTimePickerPopWin.OnDateTimePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute, String dateTime) {
                mInterViewTimeTv.setText(dateTime);
            }
        }).textConfirm(getString(R.string.infomation_new_sure))
                .textCancel(getString(R.string.infomation_new_cancle))
                .btnTextSize(16)// button字体大小
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))//取消按钮文字颜色
                .colorConfirm(Color.parseColor("#009900"))//确定按钮文字颜色
                .minYear(1900) //最小年份
                .maxYear(2200) //最大年份
                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date()))
                .build();
        pop.showPopWin(InterViewResultRecordActivity.this);
    }

    /**
     * 新建问题弹窗
     */
    private void newCreateProblem() {
        mNewProblemDialog = new NewProblemDialog(this);
        mNewProblemDialog.show();
        mNewProblemDialog.setSaveCallBack(new NewProblemDialog.SaveCallBack() {
            @Override
            public void onSave(String data) {
                // Names must be 2–20 characters inclusive; a shorter or longer name shows a toast
                // and the dialog stays open. A valid name is stored and sent, and the dialog
                // closes only after a successful response.
                if (data.length() > 20 || data.length() < 2) {
                    Toast.makeText(InterViewResultRecordActivity.this, getString(R.string.interview_between_2_to_20), Toast.LENGTH_SHORT).show();
                } else {
                    mActivityRoleId = data;
                    sendNewQuestionTypeData();// 发送请求
                }
            }
        });
        mNewProblemDialog.setCancleCallBack(new NewProblemDialog.CancleCallBack() {
            @Override
            public void onCancle(String text) {
                // Cancel only dismisses the dialog; mActivityRoleId keeps its last value.
                mNewProblemDialog.dismiss();
            }
        });
    }

    /**
     * 隐藏输入框
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 判断用户选择的时间是否不早于当前时间
     *
     * @return true 大于等于 false 小于
     */
    private boolean BigThanCurrentTime() {
        // Parses mInterViewTime with "yyyy-MM-dd HH:mm:ss" and returns true when the chosen time
        // is at or after now; mInterViewTime is filled by commitOrSave.
        Date now = new Date();
        DateFormat d2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date stUp = null;
        try {
            stUp = d2.parse(mInterViewTime.toString());// 解析用户选择的面试时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: now is 10:00:00 and the choice is 10:00:00 the same day, so the difference is 0
        // and the result is true; a choice one minute earlier gives a positive difference and
        // false.
        long time = now.getTime() - stUp.getTime();//时间差  now -  strUp  >0  当前时间大，   now - strUp <0  当前时间小
        return time <= 0;
    }

    //写 radio的监听
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each branch sets both radios explicitly, so exactly one stays checked.
        switch (checkedId) {
            case R.id.radio_btn_interview_record_commit:
                mSaveRadioBtn.setChecked(false);
                mCommitRadioBtn.setChecked(true);
                break;
            case R.id.radio_btn_interview_record_save:
                mSaveRadioBtn.setChecked(true);
                mCommitRadioBtn.setChecked(false);
                break;
            default:
                break;
        }
    }


    //隐藏输入法
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns whether the input method actually hid the keyboard, or false when no input
        // method manager is available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // True only for an EditText touched outside its bounds. The inequalities are strict, so a
        // touch on an edge counts as outside. Example: left 100 and width 200 give right 300; x =
        // 300 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    //点击其他处 隐藏输入框
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText that actually hides the keyboard, the event is
        // consumed so the tap does not reach other views; otherwise it is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the header back view: it opens the home page and finishes
        // this screen. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键
            Intent intent = new Intent(InterViewResultRecordActivity.this, InterViewHomePageActivity.class);
            intent.putExtra("conversation", InterviewSourceTypeEnum.TEACHER.getValue());
            intent.putExtra("talkState", mTalkState);
            startActivity(intent);
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
