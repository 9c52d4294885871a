/*
 * Lets a teacher view and edit the result record of one interview, identified by the "talkId"
 * extra, and then save it as a draft or submit it. On creation it asks the server for any existing
 * record. That reply fills the time, address, contact and description fields, falling back to
 * values from the launching intent when no record id comes back, and then starts a paged request
 * for the teacher's question categories. Categories appear in two tag layouts: all categories,
 * where a tap toggles selection, and the selected ones, capped at three, which can be removed or
 * extended with a newly created category. Every request shows a loading dialog and replies through
 * handleMessage, which dispatches on the request tag.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Iterator;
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
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 咨询结果记录页面(记录编辑)
 */
public class InterViewResultRecordActivity2 extends SubFragmentActivity implements IActivityHandleMessage, RadioGroup.OnCheckedChangeListener {

    /**
     * Set to this in onCreate and used as the Context for toasts, the loading dialog and the
     * category requests.
     */
    private InterViewResultRecordActivity2 mInstance;

    private TextView mInterViewTimeTv;
    private TextView mNewCreateClassifyTv;

    private EditText mContactWayEt;
    private EditText mInterViewAddressEt;
    private EditText mBottomSupplementEt;

    private TagFlowLayout mAllProblemTfl;
    private TagFlowLayout mSelectedProblemTfl;
    private RelativeLayout mChangeProblemRl;

    private TagAdapter mAllTagAdapter;
    private TagAdapter mSelectedTagAdapter;
    private AllProblemAdapter mAllProblemAdapter;

    private Button mCommitBtn;
    private RadioButton mCommitRadioBtn;
    private RadioButton mSaveRadioBtn;
    private TextView mChangeClassifyTv;

    /**
     * Categories handed over by the launching intent; they become the initial selection only when
     * no saved record id came back.
     */
    private List<ConsultingAskQuestionInfoEntity> mQuizNameList;
    /**
     * Categories of the saved record; they become the initial selection when resultId is set, and
     * otherwise stay as the empty list made in initView.
     */
    private List<ConsultingAskQuestionInfoEntity> mProblemNameList;
    private NewProblemDialog mNewProblemDialog;
    /**
     * Entity for the category most recently created through the dialog; a new instance is built on
     * each successful creation.
     */
    private ConsultingAskQuestionInfoEntity mNewCreateProblemEntity;
    /**
     * Holds the name typed into the new-category dialog; sendNewQuestionTypeData sends it and
     * addNewQuestionType uses it as the new entity's name.
     */
    private String mActivityRoleId;
    private RelativeLayout mCommitRl;
    private RadioGroup mRadioGroup;
    /**
     * The three "Jump" values come from the launching intent and prefill the form only when no
     * record exists yet.
     */
    private String mJumpInterViewAddress;
    private String mJumpInterViewTime;
    private String mJumpContactWay;
    /**
     * Id of the existing record; while empty, commitOrSave sends a create request, and once set it
     * sends an update carrying this id.
     */
    private String resultId;
    /**
     * The next four fields are snapshots of the form taken in commitOrSave just before validation.
     */
    private String mContactWay;
    private String mInterViewTime;
    private String mAddress;
    private String mSupplement;
    private String mTalkId;
    /**
     * Interview state from the intent, default 0, passed back to the home page when leaving with
     * back.
     */
    private int mTalkState;
    /**
     * Page number returned by the last category reply; 0 until the first reply arrives.
     */
    private int mPagerCount = 0;
    /**
     * Page number sent in the next category request; starts at 1.
     */
    private int mShowPagerNumber = 1;

    /**
     * Launch type from the intent, default 0, forwarded unchanged to the detail page after a
     * successful save.
     */
    private int mLaunchType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_result_record_editor2);
        // Header control visibility is set through the base class before the title and views are
        // used.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, 0);
        setHeaderTitle(getString(R.string.interview_conversation_result_record));
        mInstance = this;
        // initView must run first: initData starts the record request, and its reply writes into
        // the views looked up there.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mInterViewTimeTv = (TextView) findViewById(R.id.interview_record_edit_time_et_tv);
        mInterViewAddressEt = (EditText) findViewById(R.id.interview_record_edit_time_et);
        mSelectedProblemTfl = (TagFlowLayout) findViewById(R.id.interview_record_edit_selected_interview_problem_tfl);
        mAllProblemTfl = (TagFlowLayout) findViewById(R.id.interview_record_edit_all_interview_problem_tfl);
        mChangeProblemRl = (RelativeLayout) findViewById(R.id.interview_record_edit_change_classify_rl);
        mNewCreateClassifyTv = (TextView) findViewById(R.id.interview_record_edit_new_create_classify_tv);
        mBottomSupplementEt = (EditText) findViewById(R.id.create_team_item_name_et);
        mContactWayEt = (EditText) findViewById(R.id.interview_record_edit_contact_et_tv);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_btn_interview_record_radio_group);
        mSaveRadioBtn = (RadioButton) findViewById(R.id.radio_btn_interview_record_save);
        mCommitRadioBtn = (RadioButton) findViewById(R.id.radio_btn_interview_record_commit);
        mChangeClassifyTv = (TextView) findViewById(R.id.interview_record_edit_change_classify);
        mCommitBtn = (Button) findViewById(R.id.interview_record_length_commit_btn);

        // The activity itself is the click handler for all these views; onClick dispatches on the
        // view id.
        mCommitBtn.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mCommitRadioBtn.setOnClickListener(this);
        mSaveRadioBtn.setOnClickListener(this);
        mChangeClassifyTv.setOnClickListener(this);
        mInterViewTimeTv.setOnClickListener(this);
        mChangeProblemRl.setOnClickListener(this);
        mNewCreateClassifyTv.setOnClickListener(this);

        // Missing int extras fall back to 0; missing string extras stay null and are later written
        // into the fields as they are.
        mLaunchType = getIntent().getIntExtra("launchType", 0);
        mJumpInterViewTime = getIntent().getStringExtra("time");
        mJumpInterViewAddress = getIntent().getStringExtra("address");
        mJumpContactWay = getIntent().getStringExtra("contact");
        //第一次编辑问题分类
        mQuizNameList = (List<ConsultingAskQuestionInfoEntity>) getIntent().getSerializableExtra("quizInfoList");

        // Starts empty so quizCategoryListRequest can test it safely before a saved record
        // replaces it.
        mProblemNameList = new ArrayList<>();

    }


    private void initData() {
        // A placeholder entity; addNewQuestionType replaces it when a category is created.
        mNewCreateProblemEntity = new ConsultingAskQuestionInfoEntity();

        mTalkId = getIntent().getStringExtra("talkId");
        // talkState defaults to 0 when the intent omits it.
        mTalkState = getIntent().getIntExtra("talkState", 0);

        // The first request; its reply (gradeViewRequest) starts the category list request, so the
        // calls are chained.
        loadCheckInterViewResultRecordData();
    }


    private void loadCheckInterViewResultRecordData() {
        // The reply is tagged CAREER_TALK_RECORD_VIEW_REQUEST and parsed as
        // CheckInterViewResultEntity before gradeViewRequest receives it.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> all = new HashMap<String, String>();
        all.put("talkId", mTalkId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_RECORD_VIEW_URI, "1.0", all,
                getActivityHandler(this),
                Vars.CAREER_TALK_RECORD_VIEW_REQUEST,
                CheckInterViewResultEntity.class);
    }

    /**
     * Used when no record exists yet. It shares reply tag Vars.CAREER_TALK_RECORD_SAVE_REQUEST with the update request.
     */
    private void loadInterViewResultRecord(String contactWay, String address, String description, String quizCode, String talkTime, int isSubmit) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("talkId", mTalkId);
        map.put("teacherId", getCurrentUserId());
        map.put("contactWay", contactWay);
        map.put("talkTime", talkTime);
        map.put("address", address);
        map.put("description", description);
        // isSubmit is 1 for submit and 2 for save, as chosen in onClick; quizCode is an empty
        // string when no category is selected.
        map.put("isSubmit", String.valueOf(isSubmit));
        map.put("quizCode", quizCode);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_RECORD_SAVE_URI, "1.0", map,
                getActivityHandler(this),
                Vars.CAREER_TALK_RECORD_SAVE_REQUEST,
                CommonEntity.class);
    }

    /**
     * Updates the existing record identified by mId. It shares reply tag Vars.CAREER_TALK_RECORD_SAVE_REQUEST with the save
     * request.
     */
    private void loadUpdateInterViewResultRecord(String contactWay, String address, String description, String quizCode, String talkTime, int isSubmit, String mId) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        // The "id" entry is the only parameter added on top of the create request, and it tells
        // the update endpoint which record to change.
        map.put("id", mId);
        map.put("talkId", mTalkId);
        map.put("teacherId", getCurrentUserId());
        map.put("contactWay", contactWay);
        map.put("talkTime", talkTime);
        map.put("address", address);
        map.put("description", description);
        map.put("isSubmit", String.valueOf(isSubmit));
        map.put("quizCode", quizCode);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TALK_RECORD_UPDATE_URI, "1.0", map,
                getActivityHandler(this),
                Vars.CAREER_TALK_RECORD_SAVE_REQUEST,
                CommonEntity.class);
    }


    /**
     * Requests one page of categories. With isloadMore false it always asks for page 1. With true
     * it asks for the page number the last reply reported, or keeps the previous page when no
     * reply has arrived yet (mPagerCount still 0). Example: after a reply whose pageNo was 3, the
     * "change" link requests pageNo 3.
     */
    private void loadProblemClassify(boolean isloadMore) {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> all = new HashMap<String, String>();

        if (isloadMore) {
            if (mPagerCount != 0) {
                mShowPagerNumber = mPagerCount;
            }
        } else {
            mShowPagerNumber = 1;
        }

        all.put("userId", getCurrentUserId());
        all.put("pageNo", String.valueOf(mShowPagerNumber));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_LIST_URI, "1.0", all,
                getActivityHandler(this),
                Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST,
                ConsultingAskQuestionEntity.class);
    }


    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every request opened the loading dialog, so it is closed first for every reply,
        // including tags no case handles.
        LoadingProgressDialog.cancelLoadingDialog();
        // msg.arg1 carries the request tag passed to sendAsyncPostRequest. Save and update both
        // use Vars.CAREER_TALK_RECORD_SAVE_REQUEST, so both replies end up in talkRecordSaveRequest.
        switch (msg.arg1) {
            case Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST:
                quizCategoryListRequest(msg);
                break;
            case Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST:
                addNewQuestionType(msg);
                break;
            case Vars.CAREER_TALK_RECORD_SAVE_REQUEST:
                talkRecordSaveRequest(msg);
                break;
            case Vars.CAREER_TALK_RECORD_VIEW_REQUEST:
                gradeViewRequest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 回显面谈记录
     */
    private void gradeViewRequest(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then holds the error text to show.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                CheckInterViewResultEntity checkInterViewResultEntity = (CheckInterViewResultEntity) msg.obj;
                // A null reply or one without an id means no record exists yet, so the intent
                // values prefill the form and no resultId is kept.
                if (checkInterViewResultEntity == null || checkInterViewResultEntity.getId() == null) {

                    mInterViewTimeTv.setText(mJumpInterViewTime);
                    mInterViewAddressEt.setText(mJumpInterViewAddress);
                    mContactWayEt.setText(mJumpContactWay);

                    // The category list is requested only after the record reply, because
                    // quizCategoryListRequest reads resultId and the saved categories set here.
                    loadProblemClassify(false);

                } else {
                    // Kept for quizCategoryListRequest, which turns it into the initial selection.
                    mProblemNameList = checkInterViewResultEntity.getQuizInfoList();
                    if (checkInterViewResultEntity.getDescriptionList() != null && checkInterViewResultEntity.getDescriptionList().size() > 0) {
                        List<DescriptionEntity> descriptionList = checkInterViewResultEntity.getDescriptionList();
                        // Only the first description in the list is shown in the supplement field.
                        mBottomSupplementEt.setText(descriptionList.get(0).getDescription());
                    }
                    // Empty server values do not overwrite the field; with no record, though, the
                    // intent values were written as they were.
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getTalkTime())) {
                        mInterViewTimeTv.setText(checkInterViewResultEntity.getTalkTime());
                    }
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getAddress())) {
                        mInterViewAddressEt.setText(checkInterViewResultEntity.getAddress());
                    }
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getContactWay())) {
                        mContactWayEt.setText(checkInterViewResultEntity.getContactWay());
                    }
                    if (!StringUtil.isEmpty(checkInterViewResultEntity.getId())) {
                        // From here on commitOrSave sends updates for this id instead of creating
                        // a new record.
                        resultId = checkInterViewResultEntity.getId();
                    }

                    //加载所有的数据
                    loadProblemClassify(false);
                }
            } catch (Exception e) {
                // A failure while filling the form is only printed; the form stays as it was and
                // no category list is requested.
                e.printStackTrace();
            }
        }
    }


    private void talkRecordSaveRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Runs after both create and update, since both share one reply tag. It opens the
                // detail page with the waiting state whether the record was saved or submitted,
                // and closes this page.
                Intent intent = new Intent(this, TeacherInterViewDetailActivity.class);
                intent.putExtra("talkId", mTalkId);
                intent.putExtra("talkState", InterviewStateTypeEnum.WAITINTERVIEW.getValue());
                intent.putExtra("launchType", mLaunchType);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 问题分类列表
     */
    private void quizCategoryListRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Picks the initial selection: intent categories when there is no saved record,
                // saved categories otherwise.
                if (StringUtil.isEmpty(resultId)) {
                    // The selected adapter is built only while it is null, so loading another page
                    // with "change" keeps the teacher's current selection.
                    if (mSelectedTagAdapter == null && mQuizNameList != null && !mQuizNameList.isEmpty()) {
                        if (mSelectedTagAdapter == null) {
                            List<ConsultingAskQuestionInfoEntity> questionInfoEntityList = new ArrayList<>();
                            // Copied into a new list, so later additions and removals in the
                            // selected adapter leave the source list unchanged.
                            questionInfoEntityList.addAll(mQuizNameList);

                            mSelectedTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(questionInfoEntityList) {
                                @Override
                                public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity o) {
                                    return getSelectedTagView(parent, position, o);
                                }
                            };
                            mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);
                        }

                        // Updates the visibility of the "new" link for the initial count.
                        showNewProblem();
                    }
                } else {
                    //将进来的问题分类展示出来
                    if (mSelectedTagAdapter == null && mProblemNameList != null && !mProblemNameList.isEmpty()) {
                        if (mSelectedTagAdapter == null) {
                            List<ConsultingAskQuestionInfoEntity> problemInfoEntityList = new ArrayList<>();
                            problemInfoEntityList.addAll(mProblemNameList);

                            mSelectedTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(problemInfoEntityList) {
                                @Override
                                public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity o) {
                                    return getSelectedTagView(parent, position, o);
                                }
                            };
                            mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);
                        }

                        showNewProblem();
                    }
                }

                // Reading the page data comes after the selection setup so the "checked" marks
                // below can compare against it.
                ConsultingAskQuestionEntity teacherClassifyEntity = (ConsultingAskQuestionEntity) msg.obj;

                // Remembered for the next "change" request in loadProblemClassify.
                mPagerCount = teacherClassifyEntity.getPageNo();
                final List<ConsultingAskQuestionInfoEntity> quizCategoryList = teacherClassifyEntity.getQuizCategoryList();

                // An empty page returns early, leaving the previous all-categories adapter and its
                // click handler in place.
                if (quizCategoryList == null || quizCategoryList.isEmpty()) {
                    return;
                }

                //已选中的问题分类在全部分类中标记为选中
                if (mSelectedTagAdapter != null) {
                    // Marks categories on this page that are already selected. List.contains
                    // decides the match, so it depends on the entity's equals.
                    List<ConsultingAskQuestionInfoEntity> dataList = mSelectedTagAdapter.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        for (ConsultingAskQuestionInfoEntity questionInfoEntity : quizCategoryList) {
                            if (dataList.contains(questionInfoEntity)) {
                                questionInfoEntity.setCheck(true);
                            }
                        }
                    }
                }


                // Each page gets a new adapter that replaces the previous one, so checked flags
                // are known only for entities of the current page.
                mAllTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(quizCategoryList) {
                    @Override
                    public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity o) {
                        return getTagView(parent, position, o);
                    }
                };
                mAllProblemTfl.setAdapter(mAllTagAdapter);
                mAllProblemTfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Position indexes into the current all-categories list, which is the data
                        // of the adapter set just above.
                        List<ConsultingAskQuestionInfoEntity> allDataList = mAllTagAdapter.getDataList();
                        if (allDataList == null || allDataList.isEmpty()) {
                            return false;
                        }

                        ConsultingAskQuestionInfoEntity entity = allDataList.get(position);

                        // A checked category is deselected: every selected entry with the same
                        // code is removed from the selected list.
                        if (entity.isCheck()) {
                            if (mSelectedTagAdapter != null) {
                                List<ConsultingAskQuestionInfoEntity> dataList = mSelectedTagAdapter.getDataList();
                                if (dataList != null && !dataList.isEmpty()) {
                                    Iterator<ConsultingAskQuestionInfoEntity> iterator = dataList.iterator();
                                    while (iterator.hasNext()) {
                                        ConsultingAskQuestionInfoEntity teamRecruitSkillEntity = iterator.next();
                                        if (teamRecruitSkillEntity.getCode().equals(entity.getCode())) {
                                            iterator.remove();
                                            dataList.remove(teamRecruitSkillEntity);
                                        }
                                    }
                                }
                                // The adapter is given the modified list again and redrawn so the
                                // removed tag disappears.
                                mSelectedTagAdapter.resetData(dataList);
                                mSelectedTagAdapter.notifyDataChanged();
                            }
                        } else {
                            // First selection with no selected adapter yet: one is built around a
                            // new list holding only this entity.
                            if (mSelectedTagAdapter == null) {

                                List<ConsultingAskQuestionInfoEntity> questionInfoEntityList = new ArrayList<>();
                                questionInfoEntityList.add(entity);

                                mSelectedTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(questionInfoEntityList) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity o) {
                                        return getSelectedTagView(parent, position, o);
                                    }
                                };
                                mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);

                            } else {
                                List<ConsultingAskQuestionInfoEntity> dataList = mSelectedTagAdapter.getDataList();
                                // The cap is three selected categories. Example: with three codes
                                // already selected, tapping a fourth shows the toast and returns
                                // false, and the fourth stays unchecked.
                                if (dataList != null && dataList.size() >= 3) {
                                    Toast.makeText(mInstance, getString(R.string.interview_maximum_three), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                dataList.add(entity);
                                mSelectedTagAdapter.resetData(dataList);
                                mSelectedTagAdapter.notifyDataChanged();
                            }
                        }
                        // The checked flag is flipped only after the selected list changed, so
                        // both layouts agree once each is redrawn.
                        entity.setCheck(!entity.isCheck());
                        mAllTagAdapter.resetData(allDataList);
                        mAllTagAdapter.notifyDataChanged();

                        // Re-evaluated after every toggle because the count may have reached or
                        // dropped below three.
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
     * Hides the "new category" link when three or more categories are selected and shows it
     * otherwise, including when no selected adapter exists.
     */
    private void showNewProblem() {
        if (mSelectedTagAdapter != null && mSelectedTagAdapter.getDataList() != null && mSelectedTagAdapter.getDataList().size() >= 3) {
            mNewCreateClassifyTv.setVisibility(View.GONE);
        } else {
            mNewCreateClassifyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全部问题分类的标签视图，已选中的分类变色显示
     */
    private View getTagView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity entity) {
        // Inflated with attachToRoot false because the flow layout adds the returned view itself.
        View view = LayoutInflater.from(InterViewResultRecordActivity2.this)
                .inflate(R.layout.launch_interview_all_problem_item2, parent, false);

        TextView tv = (TextView) view.findViewById(R.id.launch_interview_all_problem_content_tv);

        // The checked flag chooses between the highlighted and the gray style.
        if (entity.isCheck()) {
            tv.setBackgroundResource(R.drawable.team_recruit_member_skill_bg);
            tv.setTextColor(getResources().getColor(R.color.team_recruit_sills_selected));
        } else {
            tv.setBackgroundResource(R.drawable.team_recruit_skills_bg);
            tv.setTextColor(getResources().getColor(R.color.gray_777777));
        }

        tv.setText(entity.getName());

        return view;
    }

    /**
     * Builds one selected tag with a delete icon. The icon removes the category by code from the
     * selected list and clears its checked flag in the current all-categories page, then both
     * layouts are redrawn.
     */
    private View getSelectedTagView(FlowLayout parent, final int position, final ConsultingAskQuestionInfoEntity data) {
        View view = LayoutInflater.from(InterViewResultRecordActivity2.this)
                .inflate(R.layout.launch_interview_selected_problem_item2, parent, false);

        TextView tv = (TextView) view.findViewById(R.id.launch_interview_selected_problem_content_tv);
        ImageView iv = (ImageView) view.findViewById(R.id.launch_interview_delete_iv);

        tv.setText(data.getName());

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllTagAdapter != null) {
                    List<ConsultingAskQuestionInfoEntity> dataList = mAllTagAdapter.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        for (ConsultingAskQuestionInfoEntity questionInfoEntity : dataList) {
                            // Matched by code, not by object, because the selected entry may come
                            // from the saved record or the intent rather than from this page's
                            // list.
                            if (questionInfoEntity.getCode().equals(data.getCode())) {
                                questionInfoEntity.setCheck(false);
                            }
                        }
                    }

                    mAllTagAdapter.resetData(dataList);
                    mAllTagAdapter.notifyDataChanged();
                }

                if (mSelectedTagAdapter != null) {
                    List<ConsultingAskQuestionInfoEntity> dataList = mSelectedTagAdapter.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        Iterator<ConsultingAskQuestionInfoEntity> iterator = dataList.iterator();
                        while (iterator.hasNext()) {
                            ConsultingAskQuestionInfoEntity questionInfoEntity = iterator.next();
                            if (questionInfoEntity.getCode().equals(data.getCode())) {
                                iterator.remove();
                                dataList.remove(questionInfoEntity);
                            }
                        }
                    }
                    mSelectedTagAdapter.resetData(dataList);
                    mSelectedTagAdapter.notifyDataChanged();
                }

                // Deleting can bring the count below three, which makes the "new" link visible
                // again.
                showNewProblem();
            }
        });

        return view;
    }

    /**
     * 创建新的问题
     */
    private void addNewQuestionType(Message msg) {
        // The reply to a category creation, parsed as a String; on success obj holds the new
        // category's code.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A fresh entity per creation, so an earlier created category already in the
                // selected list is not changed.
                mNewCreateProblemEntity = new ConsultingAskQuestionInfoEntity();
                mNewCreateProblemEntity.setName(mActivityRoleId);

                // Codes shorter than three characters get one leading "0". Example: "12" becomes
                // "012" and "5" becomes "05", while "123" is kept as it is.
                if (String.valueOf(msg.obj).length() < 3) {
                    mNewCreateProblemEntity.setCode("0" + msg.obj);
                } else {
                    mNewCreateProblemEntity.setCode(String.valueOf(msg.obj));
                }

                // With no selected adapter yet, one is built around the new category alone;
                // otherwise the category is appended to the existing list.
                if (mSelectedTagAdapter == null) {
                    List<ConsultingAskQuestionInfoEntity> questionInfoEntityList = new ArrayList<>();
                    questionInfoEntityList.add(mNewCreateProblemEntity);

                    mSelectedTagAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(questionInfoEntityList) {
                        @Override
                        public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity o) {
                            return getSelectedTagView(parent, position, o);
                        }
                    };
                    mSelectedProblemTfl.setAdapter(mSelectedTagAdapter);
                } else {
                    List<ConsultingAskQuestionInfoEntity> dataList = mSelectedTagAdapter.getDataList();
                    if (dataList != null) {
                        dataList.add(mNewCreateProblemEntity);
                    }
                    mSelectedTagAdapter.resetData(dataList);
                    mSelectedTagAdapter.notifyDataChanged();
                }

                // After adding, the link visibility is updated, the keyboard is hidden and the
                // dialog is closed; on an error reply the dialog stays open.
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
        // The base class handles its own header clicks first; the cases below add this page's
        // behavior.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_back_ll://返回按钮
                // Header back returns to the interview home page as the teacher source with the
                // current talk state, and this page is closed.
                Intent intent = new Intent(this, InterViewHomePageActivity.class);
                intent.putExtra("conversation", InterviewSourceTypeEnum.TEACHER.getValue());
                intent.putExtra("talkState", mTalkState);
                startActivity(intent);
                finish();
                break;
            case R.id.radio_btn_interview_record_save:
                // Passes 2 as the save flag; the commit radio button and the commit button both
                // pass 1.
                commitOrSave(2);
                mSaveRadioBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.radio_btn_interview_record_commit:
                commitOrSave(1);
                break;
            case R.id.interview_record_edit_change_classify://换一换
                // Loads the next page of categories while keeping the current selection.
                loadProblemClassify(true);
                break;
            case R.id.interview_record_edit_new_create_classify_tv://新建
                newCreateProblem();
                break;
            case R.id.interview_record_edit_time_et_tv://选择时间
                showPopWinDow();
                break;
            case R.id.interview_record_length_commit_btn:
                commitOrSave(1);
                break;
        }
    }

    /**
     * Comma-separated category codes for the next request, rebuilt on every commitOrSave call.
     */
    String code = "";

    /**
     * Validates the form in a fixed order: time, address, contact, contact length, supplement
     * length, category count. The first failing check shows a toast and returns without sending
     * anything. Passing forms go to the create or update request, chosen by resultId.
     */
    private void commitOrSave(int commitOrSave) {
        try {
            mContactWay = mContactWayEt.getText().toString();
            mSupplement = mBottomSupplementEt.getText().toString();
            mAddress = mInterViewAddressEt.getText().toString();
            mInterViewTime = mInterViewTimeTv.getText().toString();

            if (StringUtil.isEmpty(mInterViewTime)) {
                Toast.makeText(mInstance, getString(R.string.input_interview_time), Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringUtil.isEmpty(mAddress)) {
                Toast.makeText(mInstance, getString(R.string.input_interview_address), Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringUtil.isEmpty(mContactWay)) {
                Toast.makeText(mInstance, getString(R.string.input_contact_way), Toast.LENGTH_SHORT).show();
                return;
            }

            // Contact must be 8 to 50 characters inclusive. Example: a 7-character value is
            // rejected, and 8 or 50 are accepted.
            if (mContactWay.length() < 8 || (mContactWay.length() > 50)) {
                Toast.makeText(mInstance, getString(R.string.interview_8_to_50), Toast.LENGTH_SHORT).show();
                return;
            }

            // The supplement may be empty, but it may not exceed 500 characters.
            if (!StringUtil.isEmpty(mSupplement) && mSupplement.length() > 500) {
                Toast.makeText(mInstance, getString(R.string.not_big_than_500), Toast.LENGTH_SHORT).show();
                return;
            }

            //获取要传输的code
            code = "";
            if (mSelectedTagAdapter != null && mSelectedTagAdapter.getDataList().size() > 0) {

                if (mSelectedTagAdapter.getDataList().size() > 3) {
                    Toast.makeText(mInstance, "问题分类不大于3个", Toast.LENGTH_SHORT).show();
                    return;
                }

                code = "";
                // Each code is followed by a comma, and the last comma is then cut off. Example:
                // codes "01" and "012" give "01,012," and then "01,012".
                for (int i = 0; i < mSelectedTagAdapter.getDataList().size(); i++) {
                    ConsultingAskQuestionInfoEntity infoEntity = (ConsultingAskQuestionInfoEntity) mSelectedTagAdapter.getDataList().get(i);
                    code = code + infoEntity.getCode() + ",";
                }
                code = code.substring(0, code.length() - 1);
            }

            // An empty resultId means no record exists yet, so a create request is sent; otherwise
            // the record with that id is updated.
            if (StringUtil.isEmpty(resultId)) {
                loadInterViewResultRecord(mContactWay, mAddress, mSupplement, code, mInterViewTime, commitOrSave);
            } else {
                loadUpdateInterViewResultRecord(mContactWay, mAddress, mSupplement, code, mInterViewTime, commitOrSave, resultId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopWinDow() {
        // The picked date description is written into the time field exactly as the picker formats
        // it, and commitOrSave later sends that text.
        new DateTimePickerPopWin.Builder(this, new DateTimePickerPopWin.OnDateTimePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                mInterViewTimeTv.setText(dateDesc);
            }
        }).textConfirm(getString(R.string.infomation_new_sure)) //text of confirm button
                .textCancel(getString(R.string.infomation_new_cancle)) //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999"))//color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1900) //min year in loop
                .maxYear(2200) // max year in loop
                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // date chose when init popwindow
                .build()
                .showPopWin(this);
    }

    /**
     * Each tap creates a new dialog, and the callbacks below are attached to that instance.
     */
    private void newCreateProblem() {
        mNewProblemDialog = new NewProblemDialog(this);
        mNewProblemDialog.show();
        mNewProblemDialog.setSaveCallBack(new NewProblemDialog.SaveCallBack() {
            @Override
            public void onSave(String backText) {
                // Names must be 2 to 20 characters. A name outside that range shows a toast and
                // leaves the dialog open.
                if (backText.length() > 20 || backText.length() < 2) {
                    Toast.makeText(InterViewResultRecordActivity2.this, getString(R.string.interview_between_2_to_20), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before the request so addNewQuestionType can name the new entity when the
                // reply arrives.
                mActivityRoleId = backText;
                sendNewQuestionTypeData();
            }
        });

        mNewProblemDialog.setCancleCallBack(new NewProblemDialog.CancleCallBack() {
            @Override
            public void onCancle(String backText) {
                mNewProblemDialog.dismiss();
            }
        });
    }

    /**
     * 新建问题类型请求
     */
    private void sendNewQuestionTypeData() {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> all = new HashMap<String, String>();
        all.put("userId", getCurrentUserId());
        all.put("name", mActivityRoleId);
        // The reply is parsed as a plain String through the TypeToken, and addNewQuestionType
        // reads it as the new category's code.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_QUIZ_CATEGORY_SAVE_URI, "1.0", all,
                getActivityHandler(this),
                Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST,
                new TypeToken<String>() {
                });
    }

    /**
     * 隐藏键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view has a window
        // token.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断面谈时间是否不早于当前时间
     */
    private boolean BigThanCurrentTime() {
        // Returns true when the interview time, parsed as "yyyy-MM-dd HH:mm:ss", is the same as or
        // later than now, because diff is now minus the talk time. Example: a talk time one hour
        // ahead gives a negative diff, so the result is true.
        boolean isBigThanCurrentTime = false;
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date talkTime = null;
        try {
            talkTime = df.parse(mInterViewTime.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = date.getTime() - talkTime.getTime();
        if (diff <= 0) {
            isBigThanCurrentTime = true;
        }
        return isBigThanCurrentTime;

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Keeps the two radio buttons in sync with the group's checked id; saving and submitting
        // are triggered by their click listeners, not here.
        switch (checkedId) {
            case R.id.radio_btn_interview_record_save:
                mSaveRadioBtn.setChecked(true);
                mCommitRadioBtn.setChecked(false);
                break;
            case R.id.radio_btn_interview_record_commit:
                mSaveRadioBtn.setChecked(false);
                mCommitRadioBtn.setChecked(true);
                break;
        }
    }

    public static Boolean hideInputMethod(Context context, View v) {
        // Returns whether the keyboard was actually hidden, and false when no input method manager
        // is available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // True only when the focused view is an EditText and the touch lies outside its rectangle
        // in window coordinates; a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return event.getX() <= left || event.getX() >= right
                    || event.getY() <= top || event.getY() >= bottom;
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN. When the keyboard is really hidden the event is consumed,
        // so the tap does nothing else.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                if (hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leads to the same home page as the header back button and closes
        // this page; returning false lets the event go on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, InterViewHomePageActivity.class);
            intent.putExtra("conversation", InterviewSourceTypeEnum.TEACHER.getValue());
            intent.putExtra("talkState", mTalkState);
            startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
