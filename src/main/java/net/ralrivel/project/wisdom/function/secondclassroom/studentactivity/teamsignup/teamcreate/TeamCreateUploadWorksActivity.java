/*
 * Screen where a student enters a work (name, description, field labels and attachments), either
 * while creating a team, while editing an earlier work or while signing up again. initIntent picks
 * one of four WorksEditEnum modes; the two edit modes also load the existing work from the server
 * into the field and attachment adapters. Attachments come from the camera, an album picker or a
 * local file picker through onActivityResult, and are kept newest first in mWorksList behind
 * mAttachAdapter. On the finish click, the mode's check method validates the input. uploadAttach
 * then uploads each attachment that has no attachmentId and counts the replies in handleMessage;
 * once every started upload has succeeded, or in the two edit modes once nothing needed uploading,
 * the matching commit method posts the work. Every server reply comes back through handleMessage,
 * keyed by request code in arg1; a non-zero arg2 means failure, with the error text in msg.obj.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.WorksEditEnum;
import net.ralrivel.project.wisdom.entity.TeamCreateAttachEntity;
import net.ralrivel.project.wisdom.entity.TeamCreateCommitWorksEntity;
import net.ralrivel.project.wisdom.entity.TeamCreateUploadWorksEntity;
import net.ralrivel.project.wisdom.entity.TeamCreateWorksEditEntity;
import net.ralrivel.project.wisdom.entity.WorkLabelVOResultListBean;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.UploadWorksDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter.FieldsAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter.UploadWorksListAdapter;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.MaxTextLengthInputFilter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Implements IActivityHandleMessage so that getActivityHandler(this) can deliver each network
 * reply to handleMessage.
 */
public class TeamCreateUploadWorksActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @BindView(R.id.team_create_reason_et)
    EditText mReasonEt;
    @BindView(R.id.team_create_reason_ll)
    LinearLayout mReasonLl;
    @BindView(R.id.team_create_works_ll)
    LinearLayout mWorksLl;
    @BindView(R.id.et_team_sign_up_create_team_upload_works_introduce)
    EditText mDescriptionEt;
    @BindView(R.id.tv_team_create_team_upload_works_next)
    TextView mFinishedTv;
    @BindView(R.id.xrv_team_create_upload_works)
    RecyclerView mAttathRv;
    @BindView(R.id.et_team_sign_up_create_team_upload_works_name)
    EditText mWorksNameEt;
    @BindView(R.id.rl_team_create_upload_works)
    RelativeLayout mUploadWorksRl;
    @BindView(R.id.rv_create_upload_works_field)
    RecyclerView mFieldRv;
    @BindView(R.id.rl_team_create_upload_works_field)
    RelativeLayout mFieldRl;

    /**
     * 列表总数
     */
    private int mAttachTotalNum;
    /**
     * Set to this in onCreate and used as the Context for toasts.
     */
    private TeamCreateUploadWorksActivity mInstance;
    private UploadWorksListAdapter mAttachAdapter;
    private FieldsAdapter mFieldAdapter;
    //获取数据
    private String mWorksName = "";
    /**
     * Description used by most submit paths. Only the description watcher and the two load
     * handlers set it, so it is null until one of them runs.
     */
    private String mDescription;
    /**
     * Name read from the server when an earlier work is loaded; it is also written into
     * mWorksNameEt.
     */
    private String mWorkName;
    private String mExtraActivityWorkId = "";
    /**
     * Read once when the activity object is constructed. commitEditWorksInfo sends this value,
     * while the other requests call getCurrentUserId() at send time.
     */
    private String mUserId = UserManager.getInstance().getCurrentUserId();
    /**
     * Backing list given to every UploadWorksListAdapter created here. Each new item is inserted
     * at index 0, so the newest attachment is listed first.
     */
    private List<TeamCreateUploadWorksEntity> mWorksList = new ArrayList<>();
    /**
     * Attachments for the next submit. uploadAttach clears it and adds the already-uploaded items,
     * uploadWorksRequest adds one entry per successful upload, and each commit method clears it
     * after building its JSON.
     */
    private List<TeamCreateUploadWorksEntity> mUploadWorksList = new ArrayList<>();
    /**
     * Field labels read from a loaded work, shown through mFieldAdapter.
     */
    private List<WorkLabelVOResultListBean> mWorkLabelVOResultList = new ArrayList<>();
    /**
     * Reused across submit attempts and never reset. When a later path skips a setter because the
     * value is empty, the value set by an earlier attempt stays in the entity.
     */
    private TeamCreateCommitWorksEntity mCommitWorksEntity = new TeamCreateCommitWorksEntity();
    /**
     * Label codes sent with the work. onClick rebuilds this list from mFieldAdapter before each
     * submit, and the two load handlers also append to it.
     */
    private List<String> mWorkLabelCodes = new ArrayList<>();
    /**
     * Filled from intent extras in initIntent and sent unchanged with the team save request.
     */
    private String mActivityTeamJson = "";
    private String mTaskId = "";
    private String mRoleId = "";
    /**
     * Compared with BooleanEnum.True. mIsSubmitWork decides whether the works section is shown and
     * checked, and mIsNeedReason decides whether a reason is shown and required; a missing extra
     * leaves 2.
     */
    private int mIsSubmitWork = 0;
    private int mIsNeedReason = 0;
    private String mActivityRoleId = "";

    //点击类型
    private int mFromResourceType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo file name is static, so it survives a configuration change but not a process
        // restart. When the process was restarted while the camera was open, the static is empty.
        // The saved name, plus the same folder that doPhotograph builds (wisdom/headerImg/ then
        // images/screenshots), lets onResultChoicePhone find the photo.
        if (savedInstanceState != null && StringUtil.isEmpty(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
            FILE_PIC_SCREENSHOT = new File(Environment.getExternalStorageDirectory(), "wisdom/headerImg/images/screenshots");
        }
        setContentView(R.layout.activity_team_create_upload_works);
        //初始化通用头部
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.create_team));
        mInstance = this;
        //加载注解Butterknife
        ButterKnife.bind(this);
        initView();
        //初始化点击监听
        initOnClick();
        // Runs last because it changes the visibility of bound views and may start loading data
        // into the adapters.
        initIntent();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static photo name so that onCreate can restore it if the process is restarted.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    private void initView() {
        //添加editText最大长度限制事件
        mReasonEt.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(500, this)});
        //初始化上传作品列表样式
        mAttathRv.setLayoutManager(new LinearLayoutManager(this));
        mAttathRv.setNestedScrollingEnabled(false);
        //初始化作品字段样式
        mFieldRv.setLayoutManager(new GridLayoutManager(this, 3));
        mFieldRv.setNestedScrollingEnabled(false);
        //作品名称输入框监听
        mWorksNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit of 40 also selects the matching toast text inside worksNameInputLimit.
                worksNameInputLimit(s, 40);

            }
        });
        //作品简介输入框监听
        mDescriptionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any limit other than 40 shows the 200-character toast text.
                worksDescriptionInputLimit(s, 200);
            }
        });
    }

    private void initIntent() {
        //接收资源类型
        mFromResourceType = getIntent().getIntExtra("fromResourceType", 0);
        mActivityTeamJson = getIntent().getStringExtra("activityTeamJson");
        mTaskId = getIntent().getStringExtra("taskId");
        mRoleId = getIntent().getStringExtra("roleId");
        mActivityRoleId = getIntent().getStringExtra("activityRoleId");
        mIsSubmitWork = getIntent().getIntExtra("isSubmitWork", 2);
        mIsNeedReason = getIntent().getIntExtra("isNeedReason", 2);
        mExtraActivityWorkId = getIntent().getStringExtra("extraActivityWorkId");
        //判断点击新建，重新报名或者编辑类型
        if (WorksEditEnum.CreateTeam.getValue() == mFromResourceType) {
            setHeaderTitle(getString(R.string.team_sign_up_create_team_title));
            //根据isNeedReason判断是否显示申请理由
            mReasonLl.setVisibility(mIsNeedReason == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
            //根据isSubmitWork判断是否显示上传作品
            mWorksLl.setVisibility(mIsSubmitWork == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
        } else if (WorksEditEnum.PersonEdit.getValue() == mFromResourceType) {
            setHeaderTitle(getString(R.string.team_sign_up_edit_works));
            //个人编辑初始化数据
            initEditWorksData();
        } else if (WorksEditEnum.EnrollEdit.getValue() == mFromResourceType) {
            setHeaderTitle(getString(R.string.team_sign_up_upload_works));
        } else if (WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {
            setHeaderTitle(getString(R.string.team_sign_up_edit_works));
            //初始化编辑报名数据
            initPersonEnrollAgain();
        }
    }

    /**
     * 编辑收起数据请求
     */
    private void initPersonEnrollAgain() {
        // Loads the earlier sign-up for this task and user. The Vars.EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST reply is handled by
        // signUpEditRequest, which also closes this dialog.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("taskId", mTaskId);
        parameterMap.put("userId", getCurrentUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUP_EDIT_URI, "1.0", parameterMap,
                getActivityHandler(this), Vars.EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST, TeamCreateWorksEditEntity.class);
    }

    /**
     * 新建提交数据
     */
    private void commitCreateWorksData() {
        String worksNameString = mWorksNameEt.getText().toString();
        if (StringUtil.isEmpty(worksNameString)) {
            Toast.makeText(mInstance, getString(R.string.team_create_please_input_works_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mAttachAdapter == null || mAttachAdapter.getData() == null || mAttachAdapter.getData().size() == 0) {
            Toast.makeText(mInstance, getString(R.string.team_create_please_upload_works), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        mCommitWorksEntity.setName(worksNameString);
        if (!StringUtil.isEmpty(mDescription)) {
            mCommitWorksEntity.setDescription(mDescription);
        }
        if (mWorkLabelCodes.size() > 0) {
            mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
        }
        uploadAttach();
    }

    /**
     * 新建上传数据请求
     *
     * @param list 附件信息集合
     */
    private void commitCreateWorksInfo(List<TeamCreateUploadWorksEntity> list, boolean isShowLoadingDialog) {
        // When works are not submitted, the name, description, labels and attachments are not set
        // here. mCommitWorksEntity is sent with whatever an earlier attempt left in it.
        if (mIsSubmitWork == BooleanEnum.True.getValue()) {
            String worksNameString = mWorksNameEt.getText().toString();
            mCommitWorksEntity.setName(worksNameString);
            if (!StringUtil.isEmpty(mDescription)) {
                mCommitWorksEntity.setDescription(mDescription);
            }
            if (mWorkLabelCodes.size() > 0) {
                mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
            }
            mCommitWorksEntity.setActivityWorkAttachmentJsonList(list);
        }
        // createTeamData passes true on the path without works. uploadWorksRequest passes false,
        // because createTeamData already showed the dialog before the uploads began.
        if (isShowLoadingDialog) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
        }
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("userId", getCurrentUserId());
        parameterMap.put("taskId", mTaskId);
        parameterMap.put("roleId", mRoleId);
        parameterMap.put("isSubmitWork", String.valueOf(mIsSubmitWork));
        // The JSON string is built here, so the list.clear() below does not change what is sent.
        parameterMap.put("activityWorkJson", GsonUtils.toJson(mCommitWorksEntity));
        parameterMap.put("activityTeamJson", mActivityTeamJson);
        parameterMap.put("signUpReason", mReasonEt.getText().toString());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_SAVE_URI, "1.0", parameterMap,
                getActivityHandler(this), Vars.TEAM_SAVE_REQUEST, CommonEntity.class);
        // Callers pass mUploadWorksList, so this empties the shared list for the next submit.
        list.clear();
    }

    //提交作品后返回结果
    private void TeamSaveReQuest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // A non-zero arg2 marks a failed request, and msg.obj then holds the error text.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // This screen finishes first, so it closes even if closing TeamCreateActivity
                // through its static instance throws.
                finish();
                TeamCreateActivity.instance.finish();
                Toast.makeText(mInstance, "提交信息成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 个人编辑初始化数据
     */
    private void initEditWorksData() {
        // Loads the work identified by mExtraActivityWorkId; the Vars.TEAM_TEAM_WORK_EDIT_REQUEST reply goes to
        // teamWorksEditResult.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("extraActivityWorkId", mExtraActivityWorkId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_TEAM_WORK_EDIT_URI, "1.0", parameterMap,
                getActivityHandler(this), Vars.TEAM_TEAM_WORK_EDIT_REQUEST, TeamCreateWorksEditEntity.class);
    }

    /**
     * 编辑作品数据上传
     */
    private void commitEditWorksInfoData() {
        // The checks run in this order: a field is chosen, a name is given, checkInput accepts the
        // name, and at least one attachment exists. Each failure shows a toast and returns before
        // the loading dialog appears.
        if (mFieldAdapter == null || mFieldAdapter.getData() == null || mFieldAdapter.getData().isEmpty()) {
            showShortToast("请选择领域！");
            return;
        }
        String worksName = mWorksNameEt.getText().toString();
        if (StringUtil.isEmpty(worksName)) {
            showShortToast(getString(R.string.team_create_please_input_works_name));
            return;
        }
        // checkInput comes from the base class; a false result stops the submit.
        if (!checkInput("作品名称", worksName)) {
            return;
        }
        if (mAttachAdapter == null || mAttachAdapter.getData() == null || mAttachAdapter.getData().size() == 0) {
            showShortToast(getString(R.string.team_create_please_upload_works));
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        mCommitWorksEntity.setName(worksName);
        // Unlike the create path, the description and labels are set even when they are null or
        // empty.
        mCommitWorksEntity.setDescription(mDescription);
        mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
        uploadAttach();
    }

    /**
     * 上传报名作品数据
     */
    private void commitEnrollWorksInfoData() {
        // Used for EnrollEdit. Only a name and at least one attachment are required; the field and
        // checkInput checks are not made here.
        String worksNameString = mWorksNameEt.getText().toString();
        if (StringUtil.isEmpty(worksNameString)) {
            Toast.makeText(mInstance, getString(R.string.team_create_please_input_works_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mAttachAdapter == null || mAttachAdapter.getData() == null || mAttachAdapter.getData().size() == 0) {
            Toast.makeText(mInstance, getString(R.string.team_create_please_upload_works), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        mCommitWorksEntity.setName(worksNameString);
        if (StringUtil.isNotEmpty(mDescription)) {
            mCommitWorksEntity.setDescription(mDescription);
        }
        if (mWorkLabelCodes.size() > 0) {
            mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
        }
        uploadAttach();
    }

    //初始化编辑界面数据
    private void teamWorksEditResult(Message msg) {
        // The dialog is closed before the result is checked, so it closes on failure too.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A null entity returns and leaves the form empty.
                TeamCreateWorksEditEntity entity = (TeamCreateWorksEditEntity) msg.obj;
                if (entity == null) return;
                mWorkName = entity.getName();
                mWorksNameEt.setText(mWorkName);
                mDescription = entity.getDescription();
                mDescriptionEt.setText(mDescription);
                // Each selected label goes into both the display list and the code list. Neither
                // list is cleared first, so a second load would append duplicates.
                for (TeamCreateWorksEditEntity.WorkLabelSelectedListBean signUpWorLabelResultBean : entity.getWorkLabelSelectedList()) {
                    WorkLabelVOResultListBean workLabelVOResultListBean = new WorkLabelVOResultListBean();
                    workLabelVOResultListBean.setName(signUpWorLabelResultBean.getName());
                    workLabelVOResultListBean.setCode(signUpWorLabelResultBean.getCodeX());
                    mWorkLabelVOResultList.add(workLabelVOResultListBean);
                    mWorkLabelCodes.add(signUpWorLabelResultBean.getCodeX());
                }
                mFieldAdapter = new FieldsAdapter(this, mWorkLabelVOResultList);
                mFieldRv.setAdapter(mFieldAdapter);
                for (TeamCreateWorksEditEntity.WorkAttachmentListBean singUpWorkAttachmentResultBean : entity.getWorkAttachmentList()) {
                    // The works type is the text after the last '.', so ".../docs/report.pdf"
                    // gives "pdf". A path with no '.' gives lastIndexOf -1, and the whole path
                    // becomes the type.
                    String attachType = singUpWorkAttachmentResultBean.getAttachmentPath().substring(singUpWorkAttachmentResultBean.getAttachmentPath().lastIndexOf(".") + 1, singUpWorkAttachmentResultBean.getAttachmentPath().length());
                    TeamCreateUploadWorksEntity teamCreateWorksEntity = new TeamCreateUploadWorksEntity();
                    teamCreateWorksEntity.setAttachmentName(singUpWorkAttachmentResultBean.getAttachmentName());
                    teamCreateWorksEntity.setAttachmentExt(singUpWorkAttachmentResultBean.getAttachmentExt());
                    teamCreateWorksEntity.setAttachmentPath(singUpWorkAttachmentResultBean.getAttachmentPath());
                    teamCreateWorksEntity.setWorksType(attachType);
                    teamCreateWorksEntity.setAttachmentSize(singUpWorkAttachmentResultBean.getAttachmentSize());
                    teamCreateWorksEntity.setAttachmentId(singUpWorkAttachmentResultBean.getAttachmentId());
                    // Inserting each item at index 0 reverses the server order: A, B, C are listed
                    // as C, B, A.
                    mWorksList.add(0, teamCreateWorksEntity);
                }
                mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                mAttathRv.setAdapter(mAttachAdapter);
                // Deleting removes the item from the adapter's data and recomputes
                // mAttachTotalNum, which doLocalFile later passes to the file picker.
                mAttachAdapter.setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                    @Override
                    public void setOnDeleteClickListener(int index) {
                        mAttachAdapter.getData().remove(index);
                        mAttachAdapter.notifyDataSetChanged();
                        mAttachTotalNum = mAttachAdapter.getData().size();
                    }
                });
                mAttachTotalNum = mAttachAdapter.getData().size();
                // Tapping an item opens its file through openDocument, using the stored path.
                mAttachAdapter.setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                    @Override
                    public void setOnItemClickListener(int position) {
                        String attachmentPath = mAttachAdapter.getData().get(position).getAttachmentPath();
                        openDocument(attachmentPath);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传编辑作品数据
     *
     * @param list 附件信息集合
     */
    private void commitEditWorksInfo(List<TeamCreateUploadWorksEntity> list) {
        mCommitWorksEntity.setName(mWorksNameEt.getText().toString());
        // This path reads the description straight from the EditText, while the other submit paths
        // use mDescription.
        mCommitWorksEntity.setDescription(mDescriptionEt.getText().toString());
        mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
        mCommitWorksEntity.setActivityWorkAttachmentJsonList(list);
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("extraActivityWorkId", mExtraActivityWorkId);
        // Uses the user id captured when the activity was constructed.
        parameterMap.put("userId", mUserId);
        parameterMap.put("activityWorkJson", GsonUtils.toJson(mCommitWorksEntity));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_WORK_UPDATE_URI, "1.0", parameterMap,
                getActivityHandler(this), Vars.TEAM_WORK_UPDATE_REQUEST, CommonEntity.class);
        // The JSON was built above, so clearing only resets the shared list.
        list.clear();
    }

    //提交编辑结果
    private void editWorksSucRequest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // On success the screen finishes without calling setResult.
            Toast.makeText(mInstance, "编辑成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Each arg1 value matches the request code given when the request was sent. Vars.TEAM_CREATE_UPLOAD_WORKS_REQUEST arrives
        // once per uploaded file.
        switch (msg.arg1) {
            case Vars.TEAM_CREATE_UPLOAD_WORKS_REQUEST:
                uploadWorksRequest(msg);
                break;
            case Vars.EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST:
                signUpEditRequest(msg);
                break;
            case Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST:
                SignUpSubmitRequest(msg);
                break;
            case Vars.TEAM_TEAM_WORK_EDIT_REQUEST:
                teamWorksEditResult(msg);
                break;
            case Vars.TEAM_WORK_UPDATE_REQUEST:
                editWorksSucRequest(msg);
                break;
            case Vars.TEAM_SAVE_REQUEST:
                TeamSaveReQuest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the form in the same way as teamWorksEditResult, but reads the sign-up getters
     * getWorkName, getSingUpWorLabelResult and getSingUpWorkAttachmentResult, and has no
     * surrounding try block.
     */
    private void signUpEditRequest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            TeamCreateWorksEditEntity entity = (TeamCreateWorksEditEntity) msg.obj;
            if (entity == null) return;
            mWorkName = entity.getWorkName();
            mWorksNameEt.setText(mWorkName);
            mDescription = entity.getDescription();
            mDescriptionEt.setText(mDescription);
            for (TeamCreateWorksEditEntity.WorkLabelSelectedListBean signUpWorLabelResultBean : entity.getSingUpWorLabelResult()) {
                WorkLabelVOResultListBean workLabelVOResultListBean = new WorkLabelVOResultListBean();
                workLabelVOResultListBean.setName(signUpWorLabelResultBean.getName());
                workLabelVOResultListBean.setCode(signUpWorLabelResultBean.getCodeX());
                mWorkLabelVOResultList.add(workLabelVOResultListBean);
                mWorkLabelCodes.add(signUpWorLabelResultBean.getCodeX());
            }
            mFieldAdapter = new FieldsAdapter(this, mWorkLabelVOResultList);
                mFieldRv.setAdapter(mFieldAdapter);
            for (TeamCreateWorksEditEntity.WorkAttachmentListBean singUpWorkAttachmentResultBean : entity.getSingUpWorkAttachmentResult()) {
                // The works type is the text after the last '.', as in teamWorksEditResult.
                String attachType = singUpWorkAttachmentResultBean.getAttachmentPath().substring(singUpWorkAttachmentResultBean.getAttachmentPath().lastIndexOf(".") + 1, singUpWorkAttachmentResultBean.getAttachmentPath().length());
                TeamCreateUploadWorksEntity teamCreateWorksEntity = new TeamCreateUploadWorksEntity();
                teamCreateWorksEntity.setAttachmentName(singUpWorkAttachmentResultBean.getAttachmentName());
                teamCreateWorksEntity.setAttachmentExt(singUpWorkAttachmentResultBean.getAttachmentExt());
                teamCreateWorksEntity.setAttachmentPath(singUpWorkAttachmentResultBean.getAttachmentPath());
                teamCreateWorksEntity.setWorksType(attachType);
                teamCreateWorksEntity.setAttachmentSize(singUpWorkAttachmentResultBean.getAttachmentSize());
                teamCreateWorksEntity.setAttachmentId(singUpWorkAttachmentResultBean.getAttachmentId());
                // Inserting at index 0 reverses the server order, as in teamWorksEditResult.
                mWorksList.add(0, teamCreateWorksEntity);
            }
            mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
            mAttathRv.setAdapter(mAttachAdapter);
            mAttachAdapter.setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                @Override
                public void setOnDeleteClickListener(int index) {
                    mAttachAdapter.getData().remove(index);
                    mAttachAdapter.notifyDataSetChanged();
                    mAttachTotalNum = mAttachAdapter.getData().size();
                }
            });
            mAttachTotalNum = mAttachAdapter.getData().size();
            mAttachAdapter.setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position) {
                    String attachmentPath = mAttachAdapter.getData().get(position).getAttachmentPath();
                    openDocument(attachmentPath);

                }
            });
        }
    }

    private void SignUpSubmitRequest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            CommonEntity commonEntity = (CommonEntity) msg.obj;
            Toast.makeText(mInstance, "报名成功", Toast.LENGTH_SHORT).show();
            // Only PersonEnrollAgain sets RESULT_OK. In other modes the result stays at the
            // default RESULT_CANCELED.
            if (WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Both counters are static, so every instance shares them; uploadAttach sets both to zero at
     * the start of each round. The submit fires when the success count reaches the number of
     * uploads started.
     */
    private static int mAskLocalAttachCount; //需要从本地上传的文件个数
    private static int mAskUploadAttachSuccessCount; //从本地上传成功的文件个数

    /**
     * 附件上传（从本地选择的和从相册选择的）
     */
    private void uploadAttach() {
        // Resets the counters and the submit list, so a round that failed earlier leaves no
        // partial state behind.
        mAskLocalAttachCount = 0;
        mAskUploadAttachSuccessCount = 0;
        mUploadWorksList.clear();
        boolean hasNew = false;

        // An item without an attachmentId is a local file that still needs uploading; an item with
        // one was loaded from the server. With three items, one of them loaded, two uploads start
        // and mAskLocalAttachCount reaches 2.
        for (int i = 0; i < mAttachAdapter.getData().size(); i++) {
            if (StringUtil.isEmpty(mAttachAdapter.getData().get(i).getAttachmentId())) {
                hasNew = true;//有新添加的
                // uploadSingleAttach increments mAskLocalAttachCount only when it gets as far as
                // sending the upload.
                uploadSingleAttach(mAttachAdapter.getData().get(i).getAttachmentPath());
            } else {//已上传过的附件直接加入提交列表
                TeamCreateUploadWorksEntity teamCreateUploadWorksEntity = mAttachAdapter.getData().get(i);

                // The copy carries size, extension, name and path; the attachment id and works
                // type are not copied.
                TeamCreateUploadWorksEntity entity = new TeamCreateUploadWorksEntity();
                entity.setAttachmentSize(teamCreateUploadWorksEntity.getAttachmentSize());
                entity.setAttachmentExt(teamCreateUploadWorksEntity.getAttachmentExt());
                entity.setAttachmentName(teamCreateUploadWorksEntity.getAttachmentName());
                entity.setAttachmentPath(teamCreateUploadWorksEntity.getAttachmentPath());
                mUploadWorksList.add(entity);
            }
        }
        // With nothing new to upload there will be no upload replies, so PersonEdit and
        // PersonEnrollAgain submit right away.
        if (!hasNew) {
            if (WorksEditEnum.PersonEdit.getValue() == mFromResourceType) {
                commitEditWorksInfo(mUploadWorksList);
            } else if (WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {
                commitEnrollInfo(mUploadWorksList);
            }
        }
    }

    private void uploadSingleAttach(String filePath) {
        // A null path returns without sending or counting an upload.
        if (filePath == null) {
            return;
        }
        try {
            //创建File对象
            File file = new File(filePath);
            //判断文件是否存在
            if (!file.exists()) {
                //不存在的时候就创建文件夹
                File parentDir = file.getParentFile();
                if (parentDir != null) parentDir.mkdirs();
            }
            try {
                FileSizeUtil.getFileSize(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!file.exists()) {//如果文件不存在
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            Map<String, String> params = new HashMap<String, String>();
            // The current tenant code is sent with every upload.
            params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
            // Each reply arrives in handleMessage tagged Vars.TEAM_CREATE_UPLOAD_WORKS_REQUEST and
            // is parsed as TeamCreateAttachEntity.
            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getTeamCreateWorksHttp(), getActivityHandler(this),
                    Vars.TEAM_CREATE_UPLOAD_WORKS_REQUEST, "file", new File(filePath), params, TeamCreateAttachEntity.class);

            // Counted only after the upload has been sent, so an exception thrown earlier in this
            // block leaves the count unchanged.
            mAskLocalAttachCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 附件上传结果
     *
     * @param msg
     */
    private void uploadWorksRequest(Message msg) {
        // On failure the dialog closes and the error is shown. The success count then stays below
        // the started count, so this round never submits.
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            mAskUploadAttachSuccessCount++;

            // The server's file data becomes a new submit entry, which has no attachmentId.
            TeamCreateAttachEntity entity = (TeamCreateAttachEntity) msg.obj;
            TeamCreateUploadWorksEntity uploadWorksEntity = new TeamCreateUploadWorksEntity();
            uploadWorksEntity.setAttachmentPath(entity.getFilePath());
            uploadWorksEntity.setAttachmentName(entity.getFileName());
            uploadWorksEntity.setAttachmentExt(entity.getFileExt());
            uploadWorksEntity.setAttachmentSize(entity.getFileSize());
            mUploadWorksList.add(uploadWorksEntity);

            //请求提交
            if (mAskLocalAttachCount > 0 && mAskUploadAttachSuccessCount > 0 && mAskLocalAttachCount == mAskUploadAttachSuccessCount) {
                // CreateTeam passes false because createTeamData already showed the loading
                // dialog.
                if (WorksEditEnum.CreateTeam.getValue() == mFromResourceType) {
                    commitCreateWorksInfo(mUploadWorksList, false);
                } else if (WorksEditEnum.PersonEdit.getValue() == mFromResourceType) {
                    commitEditWorksInfo(mUploadWorksList);
                } else {
                    commitEnrollInfo(mUploadWorksList);
                }
            }
        }
    }

    /**
     * 重新报名作品数据上传
     *
     * @param list 附件信息集合
     */
    private void commitEnrollInfo(List<TeamCreateUploadWorksEntity> list) {
        // When the name is empty, only a toast is shown; any loading dialog the caller opened
        // stays open.
        if (!StringUtil.isEmpty(mWorksNameEt.getText().toString())) {
            mCommitWorksEntity.setName(mWorksNameEt.getText().toString());
            if (!StringUtil.isEmpty(mDescription)) {
                mCommitWorksEntity.setDescription(mDescription);
            }
            if (mWorkLabelCodes != null && mWorkLabelCodes.size() > 0) {
                mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
            }
            mCommitWorksEntity.setActivityWorkAttachmentJsonList(list);
            // Shows the loading dialog itself, even when a caller already did.
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> parameterMap = new HashMap<>();
            parameterMap.put("userId", getCurrentUserId());
            parameterMap.put("taskId", mTaskId);
            parameterMap.put("activityRoleId", mActivityRoleId);
            // This path posts the name, the description, the label codes and the attachments as
            // separate parameters, with version "2.0". The description may be null when neither
            // the watcher nor a load has set it.
            parameterMap.put("name", mWorksNameEt.getText().toString());
            parameterMap.put("description", mDescription);
            parameterMap.put("workLabelJson", GsonUtils.toJson(mWorkLabelCodes));
            parameterMap.put("activityWorkAttachmentJson", GsonUtils.toJson(list));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPSUBMIT_URI, "2.0", parameterMap,
                    getActivityHandler(this), Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST, CommonEntity.class);
            // Both JSON strings are already built, so clearing only resets the shared list.
            list.clear();
        } else {
            Toast.makeText(mInstance, getString(R.string.team_create_please_input_works_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化点击事件
     */
    private void initOnClick() {
        // These replace the binder's debouncing listeners with this activity.
        mFinishedTv.setOnClickListener(this);
        mUploadWorksRl.setOnClickListener(this);
        mFieldRl.setOnClickListener(this);
    }

    /**
     * 初始化View的点击事件
     *
     * @param view 点击View
     */
    @OnClick({R.id.tv_team_create_team_upload_works_next, R.id.rl_team_create_upload_works, R.id.rl_team_create_upload_works_field})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //完成点击事件
            case R.id.tv_team_create_team_upload_works_next:
                // Rebuilt from the field adapter on every click, so fields removed since the last
                // attempt are not sent.
                mWorkLabelCodes.clear();
                if (mFieldAdapter != null) {
                    for (WorkLabelVOResultListBean workLabelVOResultListBean : mFieldAdapter.getData()) {
                        mWorkLabelCodes.add(workLabelVOResultListBean.getCode());
                    }
                }
                // Any mode other than the first three, including PersonEnrollAgain, goes to
                // commitPersonEnrollAgainData.
                if (WorksEditEnum.CreateTeam.getValue() == mFromResourceType) {
                    createTeamData();
                } else if (WorksEditEnum.PersonEdit.getValue() == mFromResourceType) {
                    commitEditWorksInfoData();
                } else if (WorksEditEnum.EnrollEdit.getValue() == mFromResourceType) {
                    commitEnrollWorksInfoData();
                } else {
                    commitPersonEnrollAgainData();
                }
                break;
            //上传作品点击事件
            case R.id.rl_team_create_upload_works:
                showUploadDialog();
                break;
            case R.id.rl_team_create_upload_works_field:
                Intent intent = new Intent(this, TeamCreateFieldActivity.class);
                if (mFieldAdapter != null) {
                    // Passes the current selection to the chooser. The cast needs getData() to
                    // return a Serializable list, such as an ArrayList, at runtime.
                    intent.putExtra("mSkills", (Serializable) mFieldAdapter.getData());
                }
                // The chooser's reply is handled by onResultField.
                startActivityForResult(intent, REQUEST_SELECT_FIELD);
                break;
            default:
                break;
        }
    }

    private void createTeamData() {
        String reason = mReasonEt.getText().toString();
        // A reason is required only when the intent asked for one; an empty reason is otherwise
        // sent as an empty string.
        if (mIsNeedReason == BooleanEnum.True.getValue() && StringUtil.isEmpty(reason)) {
            showShortToast("请输入申请说明！");
            return;
        }
        // Works are checked and uploaded only when the intent asked for them. The return below
        // keeps the direct commit for the case without works.
        if (mIsSubmitWork == BooleanEnum.True.getValue()) {
            if (mFieldAdapter == null || mFieldAdapter.getData() == null || mFieldAdapter.getData().isEmpty()) {
                showShortToast("请选择领域！");
                return;
            }
            String worksNameString = mWorksNameEt.getText().toString();
            if (StringUtil.isEmpty(worksNameString)) {
                Toast.makeText(mInstance, getString(R.string.team_create_please_input_works_name), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!checkInput("作品名称", worksNameString)) {
                return;
            }
            if (mAttachAdapter == null || mAttachAdapter.getData() == null || mAttachAdapter.getData().size() == 0) {
                Toast.makeText(mInstance, getString(R.string.team_create_please_upload_works), Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog shown here stays open through the uploads, which is why
            // uploadWorksRequest passes false for CreateTeam.
            LoadingProgressDialog.showLoadingProgressDialog(this);
            mCommitWorksEntity.setName(worksNameString);
            if (!StringUtil.isEmpty(mDescription)) {
                mCommitWorksEntity.setDescription(mDescription);
            }
            if (mWorkLabelCodes.size() > 0) {
                mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
            }
            uploadAttach();
            return;
        }
        // No works are needed, so the save is sent with the empty mUploadWorksList and the dialog
        // is shown from inside commitCreateWorksInfo.
        commitCreateWorksInfo(mUploadWorksList, true);
    }

    /**
     * 个人重新报名提交数据
     */
    private void commitPersonEnrollAgainData() {
        // Signing up again needs only a name; attachments are optional.
        String worksNameString = mWorksNameEt.getText().toString();
        if (StringUtil.isEmpty(worksNameString)) {
            Toast.makeText(mInstance, getString(R.string.team_create_please_input_works_name), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        mCommitWorksEntity.setName(worksNameString);
        if (StringUtil.isNotEmpty(mDescription)) {
            mCommitWorksEntity.setDescription(mDescription);
        }
        if (mWorkLabelCodes.size() > 0) {
            mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);
        }
        List<TeamCreateUploadWorksEntity> workAttachmentJsonInfos = new ArrayList<>();
        // With no attachments, the sign-up goes straight out with a new empty list; otherwise the
        // attachments go through uploadAttach first.
        if (mAttachAdapter == null || mAttachAdapter.getData() == null || mAttachAdapter.getData().size() <= 0) {
            commitEnrollInfo(workAttachmentJsonInfos);
        } else {
            uploadAttach();
        }
    }

    //弹出上传作品Dialog
    private void showUploadDialog() {
        UploadWorksDialog dialog = new UploadWorksDialog(this, true);
        dialog.setOnChooseClickListener(new UploadWorksDialog.OnChooseClickListener() {
            @Override
            public void onPhotograph() {
                dialog.cancel();
                checkPermissionsForPhotograph();
            }

            @Override
            public void onAlbum() {
                dialog.cancel();
                checkPermissionsForAlbum();
            }

            @Override
            public void onLocalFile() {
                dialog.dismiss();
                checkPermissionsForLocalFile();
            }

            @Override
            public void onCancel() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //请求拍照权限
    private void checkPermissionsForPhotograph() {
        // When checkPermissions returns true, the action runs at once. Otherwise the request code
        // comes back through onActivityResult: PermissionRequestCodes.TEAMCREATEUPLOADWORKS_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE here, PermissionRequestCodes.TEAMCREATEUPLOADWORKS_ALBUM_PERMISSIONS_REQUEST_CODE for the album, PermissionRequestCodes.TEAMCREATEUPLOADWORKS_LOCALFILE_PERMISSIONS_REQUEST_CODE for local
        // files.
        if (checkPermissions(PermissionRequestCodes.TEAMCREATEUPLOADWORKS_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPhotograph();
        }

    }

    //请求相册权限
    private void checkPermissionsForAlbum() {
        if (checkPermissions(PermissionRequestCodes.TEAMCREATEUPLOADWORKS_ALBUM_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseFromAlbum();
        }
    }

    //请求本地文件权限
    private void checkPermissionsForLocalFile() {
        if (checkPermissions(PermissionRequestCodes.TEAMCREATEUPLOADWORKS_LOCALFILE_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doLocalFile();
        }
    }

    /**
     * Request codes for onActivityResult. They must differ from each other and from the permission
     * codes PermissionRequestCodes.TEAMCREATEUPLOADWORKS_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE to 36931.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    /**
     * Static so that the name chosen in doPhotograph is still there when the camera returns.
     * onSaveInstanceState keeps a copy in case the process is restarted.
     */
    private static String localTempImageFileName = "";
    private static File FILE_LOCAL;
    private static File FILE_SDCARD;
    private static final int REQUEST_LOCAL_FILE = 1004;
    /**
     * Set by doPhotograph and by onCreate after a restore; onResultChoicePhone reads it to find
     * the photo.
     */
    public static File FILE_PIC_SCREENSHOT;
    private static final int REQUEST_SELECT_FIELD = 1005;

    /**
     * 从相册选择
     */
    private void chooseFromAlbum() {
        Intent intent = new Intent(this, TeamCreateAlbumFileActivity.class);
        // The current attachment count is passed only when the list is not empty.
        if (mAttachAdapter != null && mAttachAdapter.getData().size() > 0) {
            intent.putExtra("selectedNum", mAttachAdapter.getData().size());
        }
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }


    /**
     * 拍照
     */
    private void doPhotograph() {
        // When external storage is not mounted, nothing happens and no message is shown.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // The file name is the current time in milliseconds plus ".png", for example
                // "<ms>.png".
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                FILE_SDCARD = Environment.getExternalStorageDirectory();
                FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
                FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
                if (!FILE_PIC_SCREENSHOT.exists()) {
                    FILE_PIC_SCREENSHOT.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file1 = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
                Uri outPutUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    outPutUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", file1);
                } else {
                    outPutUri = Uri.fromFile(file1);
                }
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                // Only ActivityNotFoundException is caught, which covers a device with no camera
                // app.
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 选择本地文件
     */
    private void doLocalFile() {
        Intent i = new Intent(this, TeamCreateChooseAttachmentActivity.class);
        // Passes the current attachment count to the file chooser.
        i.putExtra("attachTotalNum", mAttachTotalNum);
        startActivityForResult(i, REQUEST_LOCAL_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the pickers are handled only for RESULT_OK. The permission checks below
        // compare resultCode with PermissionsActivity.PERMISSIONS_GRANTED and run whatever this
        // switch did.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_CHOOSE_IMG:// 相册
                    onResultChoicePicture(data);
                    break;
                case FLAG_CHOOSE_PHONE:// 拍照
                    onResultChoicePhone(data);
                    break;
                //本地文件
                case REQUEST_LOCAL_FILE:
                    onResultFile(data);
                    break;
                //领域选择
                case REQUEST_SELECT_FIELD:
                    onResultField(data);
                    break;
                default:
                    break;
            }
        }
        //权限请求返回
        if (requestCode == PermissionRequestCodes.TEAMCREATEUPLOADWORKS_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            doPhotograph();
        }
        if (requestCode == PermissionRequestCodes.TEAMCREATEUPLOADWORKS_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            chooseFromAlbum();
        }
        if (requestCode == PermissionRequestCodes.TEAMCREATEUPLOADWORKS_LOCALFILE_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            doLocalFile();
        }
    }

    //拍照返回数据数据
    private void onResultChoicePhone(Intent data) {
        try {
            // The data intent is not read. The photo is at the file given as EXTRA_OUTPUT, rebuilt
            // here from the static folder and name.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            String attachmentPath;
            // For ".../screenshots/photo.png" the type is "png" and the name is "photo.png".
            String attachType = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1, file.getAbsolutePath().length());
            attachmentPath = file.getAbsolutePath();
            String attachmentName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
            TeamCreateUploadWorksEntity teamCreateWorksEntity = new TeamCreateUploadWorksEntity();
            teamCreateWorksEntity.setAttachmentName(attachmentName);
            teamCreateWorksEntity.setWorksType(attachType);
            teamCreateWorksEntity.setAttachmentPath(attachmentPath);
            mWorksList.add(0, teamCreateWorksEntity);
            if (mAttachAdapter != null) {
                // An existing adapter gets the list again. A new adapter gets both listeners
                // before it is attached to the RecyclerView.
                mAttachAdapter.resetData(mWorksList);
            } else {
                mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                mAttachAdapter.setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                    @Override
                    public void setOnDeleteClickListener(int index) {
                        mAttachAdapter.getData().remove(index);
                        mAttachAdapter.notifyDataSetChanged();
                        mAttachTotalNum = mAttachAdapter.getData().size();
                    }
                });
                mAttachAdapter.setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                    @Override
                    public void setOnItemClickListener(int position) {
                        String attachmentPath = mAttachAdapter.getData().get(position).getAttachmentPath();
                        openDocument(attachmentPath);
                    }
                });
                mAttathRv.setAdapter(mAttachAdapter);
            }
            mAttachTotalNum = mAttachAdapter.getData().size();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //图片选择器返回数据
    private void onResultChoicePicture(Intent data) {
        try {
            // A null or empty list leaves the attachments unchanged.
            List<String> picArr = data.getStringArrayListExtra("imagePaths");
            if (picArr != null && !picArr.isEmpty()) {
                for (int i = 0; i < picArr.size(); i++) {
                    String attachType;
                    String attachmentPath;
                    attachmentPath = picArr.get(i);
                    attachType = attachmentPath.substring(attachmentPath.lastIndexOf(".") + 1, attachmentPath.length());
                    String attachmentName = attachmentPath.substring(attachmentPath.lastIndexOf("/") + 1);

                    TeamCreateUploadWorksEntity teamCreateWorksEntity = new TeamCreateUploadWorksEntity();
                    teamCreateWorksEntity.setAttachmentName(attachmentName);
                    teamCreateWorksEntity.setWorksType(attachType);
                    teamCreateWorksEntity.setAttachmentPath(attachmentPath);
                    // Each image is inserted at index 0 in turn, so a picked batch p1, p2 ends up
                    // as p2, p1 at the top.
                    mWorksList.add(0, teamCreateWorksEntity);
                }

                if (mAttachAdapter != null) {
                    mAttachAdapter.resetData(mWorksList);
                } else {
                    mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                    mAttachAdapter.setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                        @Override
                        public void setOnDeleteClickListener(int index) {
                            mAttachAdapter.getData().remove(index);
                            mAttachAdapter.notifyDataSetChanged();
                            mAttachTotalNum = mAttachAdapter.getData().size();
                        }
                    });
                    mAttachAdapter.setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                        @Override
                        public void setOnItemClickListener(int position) {
                            String attachmentPath = mAttachAdapter.getData().get(position).getAttachmentPath();
                            openDocument(attachmentPath);

                        }
                    });
                    mAttathRv.setAdapter(mAttachAdapter);
                }
                mAttachTotalNum = mAttachAdapter.getData().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //本地文件返回数据
    private void onResultFile(Intent data) {
        try {
            // If the extra is missing, the loop below throws before any list changes, and the
            // catch swallows the exception.
            ArrayList<String> workAttachmentPath = (ArrayList<String>) data.getSerializableExtra("filePaths");
            String workAttachmentName = "";
            List<TeamCreateUploadWorksEntity> addWorksList = new ArrayList<>();
            for (String s : workAttachmentPath) {
                // Empty paths are skipped, and so are paths ending in '/', which give an empty
                // name.
                if (StringUtil.isEmpty(s)) continue;
                workAttachmentName = s.substring(s.lastIndexOf("/") + 1);//附件名称
                if (StringUtil.isEmpty(workAttachmentName)) continue;
                // For "/sdcard/docs/report.pdf" the name is "report.pdf" and the type is "pdf".
                String worksType = s.substring(s.lastIndexOf(".") + 1, s.length());
                TeamCreateUploadWorksEntity teamCreateWorksEntity = new TeamCreateUploadWorksEntity();
                teamCreateWorksEntity.setAttachmentName(workAttachmentName);
                teamCreateWorksEntity.setWorksType(worksType);
                teamCreateWorksEntity.setAttachmentPath(s);
                addWorksList.add(teamCreateWorksEntity);
            }

            if (WorksEditEnum.CreateTeam.getValue() == mFromResourceType || WorksEditEnum.EnrollEdit.getValue() == mFromResourceType) {
                // In these modes the whole batch goes to the front in its own order, with no
                // duplicate check.
                mWorksList.addAll(0, addWorksList);
                if (mAttachAdapter == null) {
                    mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                    mAttathRv.setAdapter(mAttachAdapter);
                    mAttachTotalNum = mAttachAdapter.getData().size();
                } else {
                    mAttachAdapter.resetData(mWorksList);
                    mAttachTotalNum = mAttachAdapter.getData().size();
                }
            } else if (WorksEditEnum.PersonEdit.getValue() == mFromResourceType || WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {
                // Compares against the adapter's data when there is an adapter, and against
                // mWorksList otherwise.
                List<TeamCreateUploadWorksEntity> data1 = mAttachAdapter != null ? mAttachAdapter.getData() : mWorksList;
                List<TeamCreateUploadWorksEntity> newWorksList = new ArrayList<>();
                for (TeamCreateUploadWorksEntity addEntity : addWorksList) {
                    boolean hasdata = false;
                    for (int i = 0; i < data1.size(); i++) {
                        // Duplicates are matched by file name alone. If "report.pdf" is already
                        // listed, a "report.pdf" from another folder is dropped.
                        if (addEntity.getAttachmentName().equals(data1.get(i).getAttachmentName())) {
                            hasdata = true;
                        }
                    }
                    if (!hasdata) {
                        newWorksList.add(addEntity);
                    }
                }
                mWorksList.addAll(0, newWorksList);
                if (mAttachAdapter == null) {
                    mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                    mAttathRv.setAdapter(mAttachAdapter);
                    mAttachTotalNum = mAttachAdapter.getData().size();
                } else {
                    mAttachAdapter.resetData(mWorksList);
                }
            }
            // Listeners are set every time, because an adapter created earlier in this method has
            // none yet.
            mAttachAdapter.setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                @Override
                public void setOnDeleteClickListener(int index) {
                    mAttachAdapter.getData().remove(index);
                    mAttachAdapter.notifyDataSetChanged();
                    mAttachTotalNum = mAttachAdapter.getData().size();
                }
            });
            // Recomputed here as well, because the edit-mode branch above does not update it when
            // the adapter already exists.
            mAttachTotalNum = mAttachAdapter.getData().size();
            mAttachAdapter.setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position) {
                    String attachmentPath = mAttachAdapter.getData().get(position).getAttachmentPath();
                    openDocument(attachmentPath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //领域返回数据
    private void onResultField(Intent data) {
        try {
            // Reads the chooser's selection; when the extra is missing, nothing changes.
            List<WorkLabelVOResultListBean> list = (List<WorkLabelVOResultListBean>) data.getSerializableExtra("workLabelList");
            if (list != null) {
                if (list.size() > 0) {
                    // The first non-empty selection creates the adapter and returns, since a new
                    // adapter needs no reset.
                    if (mFieldAdapter == null) {
                        mFieldAdapter = new FieldsAdapter(this, list);
                        mFieldRv.setAdapter(mFieldAdapter);
                        return;
                    }
                } else {
                    // An empty selection is applied as a new empty list, which clears the fields
                    // shown.
                    list = new ArrayList<>();
                }
                mFieldAdapter.resetData(list);
                mFieldAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //文本输入框字数限制
    private void worksNameInputLimit(Editable s, int limit) {
        // Reads the EditText rather than s; both hold the same text inside afterTextChanged.
        Editable editable = mWorksNameEt.getText();
        int length = editable.length();
        if (length > limit) {
            // The toast text follows the limit: 40 picks the 40-character message, and any other
            // limit picks the 200-character one.
            Toast.makeText(this, getString(limit == 40 ? R.string.launch_active_most_40 : R.string.launch_active_most_200), Toast.LENGTH_SHORT).show();
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, limit);
            // setText fires this watcher again. The nested call sees exactly 40 characters, takes
            // the else branch and stores the cut text in mWorksName.
            mWorksNameEt.setText(newStr);
            editable = mWorksNameEt.getText();

            //新字符串的长度
            int newLen = editable.length();
            // Keeps the cursor inside the cut text. If 45 characters are pasted with the cursor at
            // 45, the text is cut to 40 and the cursor moves to 40.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        } else {
            // Reached only while the text is within the limit, including the nested call made
            // after a cut.
            mWorksName = String.valueOf(s);
        }
    }

    //文本输入框字数限制
    private void worksDescriptionInputLimit(Editable s, int limit) {
        Editable editable = mDescriptionEt.getText();
        int length = editable.length();
        // Same cut-back as worksNameInputLimit, with a limit of 200.
        if (length > limit) {
            Toast.makeText(this, getString(limit == 40 ? R.string.launch_active_most_40 : R.string.launch_active_most_200), Toast.LENGTH_SHORT).show();
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, limit);
            // The nested watcher call made by setText stores the cut text in mDescription, which
            // is the value the submit paths send.
            mDescriptionEt.setText(newStr);
            editable = mDescriptionEt.getText();

            //新字符串的长度
            int newLen = editable.length();
            // The cursor is clamped to the new length, as in worksNameInputLimit.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        } else {
            // This is the main place mDescription follows the field while the user types; the
            // submit paths read it from here.
            mDescription = String.valueOf(s);
        }
    }

}
