/*
 * Collects a student's personal sign-up for a task: an optional application reason and an optional
 * work with name, description, chosen fields and attachments, shown or hidden by intent flags. In
 * the re-enroll mode the earlier sign-up is first loaded from the server to pre-fill the form.
 * Attachments come from the album, camera or local-file pickers, whose results return through
 * onActivityResult into mWorksList and the attachment adapter. On submit the inputs are checked,
 * every attachment without a server id is uploaded, and once the success count equals the sent
 * count commitEnrollInfo posts the sign-up. handleMessage routes every server response by its
 * request code, and a successful submit closes the page.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup;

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
import android.widget.Button;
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
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.WorksEditEnum;
import net.ralrivel.project.wisdom.entity.TeamCreateAttachEntity;
import net.ralrivel.project.wisdom.entity.TeamCreateCommitWorksEntity;
import net.ralrivel.project.wisdom.entity.TeamCreateUploadWorksEntity;
import net.ralrivel.project.wisdom.entity.TeamCreateWorksEditEntity;
import net.ralrivel.project.wisdom.entity.WorkLabelVOResultListBean;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.UploadWorksDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateAlbumFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateChooseAttachmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.TeamCreateFieldActivity;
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
 * 个人报名提交
 */

public class PersonalReasonWorksActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.personal_reason_works_reason_tip_tv)
    TextView mReasonTipTv;

    @BindView(R.id.personal_reason_works_reason_et)
    EditText mReasonEt;

    @BindView(R.id.personal_reason_works_reason_ll)
    LinearLayout mReasonLl;

    @BindView(R.id.personal_reason_works_works_field_rv)
    RecyclerView mWorksFieldRv;

    @BindView(R.id.personal_reason_works_works_field_rl)
    RelativeLayout mWorksFieldRl;

    @BindView(R.id.personal_reason_works_works_name_et)
    EditText mWorksNameEt;

    @BindView(R.id.personal_reason_works_works_introduction_et)
    EditText mWorksIntroductionEt;

    @BindView(R.id.personal_reason_works_works_attachment_rv)
    RecyclerView mWorksAttachmentRv;

    @BindView(R.id.personal_reason_works_works_attachment_rl)
    RelativeLayout mWorksAttachmentRl;

    @BindView(R.id.personal_reason_works_works_rl)
    LinearLayout mWorksRl;

    @BindView(R.id.personal_reason_works_reason_submit_btn)
    Button mSubmitBtn;

    /**
     * Set to this in onCreate; used as the Context for some toasts.
     */
    private PersonalReasonWorksActivity mInstance;
    private String mExtraActivityWorkId = "";//课外活动作品Id
    private String mUserId = UserManager.getInstance().getCurrentUserId();//当前用户Id
    /**
     * Compared with WorksEditEnum.EnrollEdit and PersonEnrollAgain to choose the title, whether
     * earlier data is loaded and which submit path runs; 0 when the extra is absent.
     */
    private int mFromResourceType;//进入此页面的来源类型

    /**
     * List shown by the attachment adapter; new picks are inserted at index 0, so the newest
     * attachments appear first.
     */
    private List<TeamCreateUploadWorksEntity> mWorksList = new ArrayList<>();//作品数据源
    /**
     * Attachment records for the submit request: uploadAttach copies in entries that already have
     * an attachment id, each successful upload response is appended, and commitEnrollInfo clears
     * the list after queueing the request.
     */
    private List<TeamCreateUploadWorksEntity> mUploadWorksList = new ArrayList<>();//作品数据源
    /**
     * Filled only from the server's previously selected labels in signUpEditRequest, then shown
     * through mFieldAdapter.
     */
    private List<WorkLabelVOResultListBean> mWorkLabelVOResultList = new ArrayList<>();//领域
    /**
     * Receives name, description, label codes and attachment list while a work is being submitted.
     */
    private TeamCreateCommitWorksEntity mCommitWorksEntity = new TeamCreateCommitWorksEntity();//提交数据


    //附件数据
    private UploadWorksListAdapter mAttachAdapter;

    //匹配后的领域
    private FieldsAdapter mFieldAdapter;


    /**
     * Request codes routed in onActivityResult. They must stay distinct from each other and from
     * the permission codes PermissionRequestCodes.TEAMCREATEUPLOADWORKS_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE to 36931.
     */
    private static final int FLAG_CHOOSE_IMG = 5;//手机相册
    private static final int FLAG_CHOOSE_PHONE = 6;//手机拍照

    private static final int REQUEST_LOCAL_FILE = 1004; //手机文件
    /**
     * Result of TeamCreateFieldActivity, handled by onResultField.
     */
    private static final int REQUEST_SELECT_FIELD = 1005;//选择领域

    /**
     * Name of the photo file handed to the camera in doPhotograph and read back in
     * onResultChoicePhone; it is also saved in the instance state so onCreate can restore it when
     * the activity is recreated.
     */
    private static String localTempImageFileName = "";
    /**
     * Directory on external storage where camera photos are written; set in doPhotograph and
     * rebuilt in onCreate when the name is restored.
     */
    public static File FILE_PIC_SCREENSHOT;
    private static File FILE_SDCARD;
    private static File FILE_LOCAL;

    private String mTaskId = "";//任务ID
    private String mActivityRoleId = "";//角色ID
    private String mWorkName, mDescription;//作品名称,作品简介
    private int mIsNeedReason, mIsSubmitWork;//是否填写申请理由，是否提交作品
    /**
     * Recomputed from the adapter after each add or delete and passed to the local-file picker as
     * attachTotalNum.
     */
    private int mAttachTotalNum;//附件总数量

    /**
     * Rebuilt from mFieldAdapter on each submit tap and sent as JSON under workLabelJson.
     */
    private List<String> mWorkLabelCodes = new ArrayList<>();//作品领域集合,作品领域

    /**
     * Uploads sent in the current round; raised only after asyncSimpleUpload returns without
     * throwing.
     */
    private static int mAskLocalAttachCount = 0;
    /**
     * Successful upload responses in the current round; the sign-up is posted when this equals
     * mAskLocalAttachCount.
     */
    private static int mAskUploadAttachSuccessCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is restored only while the static copy is empty, so a name still held in memory
        // is not overwritten; the rebuilt directory is the same path doPhotograph creates from its
        // two parts.
        if (savedInstanceState != null && StringUtil.isEmpty(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
            FILE_PIC_SCREENSHOT = new File(Environment.getExternalStorageDirectory(), "wisdom/headerImg/images/screenshots");
        }
        setContentView(R.layout.activity_personal_reason_works);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // Replaced below for the two known source types; any other value keeps this title.
        setHeaderTitle(getString(R.string.create_team));
        mInstance = this;
        // Binding must precede initView, which uses the bound views.
        ButterKnife.bind(this);
        //接收上一页面传进来的参数
        mFromResourceType = getIntent().getIntExtra("fromResourceType", 0);
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityRoleId = getIntent().getStringExtra("activityRoleId");

        mExtraActivityWorkId = getIntent().getStringExtra("extraActivityWorkId");
        // Both flags default to 2 when absent; a section and its checks are active only when its
        // flag equals BooleanEnum.True's value.
        mIsSubmitWork = getIntent().getIntExtra("isSubmitWork", 2);//提交作品
        mIsNeedReason = getIntent().getIntExtra("isNeedReason", 2);//申请理由

        // Runs after the flags are read because it sets section visibility from them.
        initView();

        if (WorksEditEnum.EnrollEdit.getValue() == mFromResourceType) {//个人报名页
            setHeaderTitle(getString(R.string.personal_reason_works_title));
        } else if (WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {//个人换组详情页
            setHeaderTitle(getString(R.string.team_sign_up_edit_reason));
            // Only this mode loads the earlier sign-up from the server before the user edits it.
            initPersonEnrollAgain();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera photo's name survives the activity being recreated while the camera
        // app runs.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    /**
     * 个人报名页
     */
    private void initView() {
        //是否需要填写申请理由
        mReasonLl.setVisibility(mIsNeedReason == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);
        //是否提交作品
        mWorksRl.setVisibility(mIsSubmitWork == BooleanEnum.True.getValue() ? View.VISIBLE : View.GONE);


        //初始化作品附件
        mWorksAttachmentRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the attachment list scrolls together with its parent layout.
        mWorksAttachmentRv.setNestedScrollingEnabled(false);

        //初始化创作领域
        mWorksFieldRv.setLayoutManager(new GridLayoutManager(this, 3));

        // The reason is capped at 500 by an input filter, while name and description use
        // TextWatchers so they can also keep mWorkName and mDescription up to date.
        mReasonEt.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(500, this)});
        // 作品名称
        mWorksNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncates the name to 40 characters or stores it in mWorkName.
                worksNameInputLimit(s, 40);
            }
        });

        mWorksIntroductionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncates the description to 200 characters or stores it in mDescription.
                worksDescriptionInputLimit(s, 200);
            }
        });
    }

    /**
     * 个人重新报名
     */
    private void initPersonEnrollAgain() {
        // The dialog is closed in signUpEditRequest when the response arrives on the activity
        // handler.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        //请求服务器
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);//任务标识
        params.put("userId", getCurrentUserId());//用户标识
        // The reply comes back through handleMessage with arg1 EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST
        // and obj parsed as TeamCreateWorksEditEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUP_EDIT_URI, "1.0", params, getActivityHandler(this)
                , Vars.EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST, TeamCreateWorksEditEntity.class);
    }

    /**
     * 个人报名页提交
     */
    private void commitEnrollWorksInfoData() {
        //申请理由
        String reason = mReasonEt.getText().toString();

        // Checks run in the order reason, fields, name, name content, attachments; the first
        // failure stops submission, and every check except checkInput shows a toast here.
        if (mIsNeedReason == BooleanEnum.True.getValue() && StringUtil.isEmpty(reason)) {
            showShortToast("请输入申请说明！");
            return;
        }
        if (mIsSubmitWork == BooleanEnum.True.getValue()) {
            // Passes only when the field adapter exists and holds at least one label.
            if (mFieldAdapter == null || (mFieldAdapter != null && (mFieldAdapter.getData() == null || (mFieldAdapter.getData() != null && mFieldAdapter.getData().isEmpty())))) {
                showShortToast("请选择领域！");
                return;
            }
            String worksName = mWorksNameEt.getText().toString();
            if (StringUtil.isEmpty(worksName)) {
                showShortToast(getString(R.string.team_create_please_input_works_name));
                return;
            }
            if (!checkInput("作品名称", worksName)) {
                return;
            }
            if (mAttachAdapter == null || (mAttachAdapter != null && (mAttachAdapter.getData() == null || (mAttachAdapter.getData() != null && mAttachAdapter.getData().size() == 0)))) {
                showShortToast(getString(R.string.team_create_please_upload_works));
                return;
            }
            // Closed later by the upload or submit response handler.
            LoadingProgressDialog.showLoadingProgressDialog(this);


            mCommitWorksEntity.setName(worksName);//名称
            mCommitWorksEntity.setDescription(mDescription);//简介
            mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);//领域

            //上传附件
            uploadAttach();
        } else {
            // No work is needed, so nothing is uploaded and commitEnrollInfo shows the dialog
            // itself.
            commitEnrollInfo(mUploadWorksList, true);
        }
    }


    //服务器请求返回
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // arg1 carries the request code given with each call; in the handlers below a nonzero arg2
        // means failure with the error text in obj, otherwise obj holds the parsed entity.
        switch (msg.arg1) {
            case Vars.EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST://作品编辑
                signUpEditRequest(msg);
                break;
            case Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST://报名提交
                SignUpSubmitRequest(msg);
                break;
            case Vars.TEAM_CREATE_UPLOAD_WORKS_REQUEST://上传文件
                uploadWorksRequest(msg);
                break;
        }
    }

    /**
     * 作品编辑
     *
     * @param msg
     */
    private void signUpEditRequest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            TeamCreateWorksEditEntity entity = (TeamCreateWorksEditEntity) msg.obj;
            if (null == entity) {
                return;
            }

            // Pre-fills the form with the earlier sign-up.
            mReasonEt.setText(entity.getSignUpReason());//申请理由

            mWorkName = entity.getWorkName();//作品名称
            mWorksNameEt.setText(mWorkName);

            mDescription = entity.getDescription();//作品简介
            mWorksIntroductionEt.setText(mDescription);

            List<TeamCreateWorksEditEntity.WorkLabelSelectedListBean> workLabelSelectedList = entity.getSingUpWorLabelResult();//选中的领域
            // Each previously selected label becomes both a displayed bean and a code in
            // mWorkLabelCodes.
            for (TeamCreateWorksEditEntity.WorkLabelSelectedListBean bean : workLabelSelectedList) {
                WorkLabelVOResultListBean worksBean = new WorkLabelVOResultListBean();
                worksBean.setName(bean.getName());
                worksBean.setCode(bean.getCodeX());
                mWorkLabelVOResultList.add(worksBean);
                //作品领域ID
                mWorkLabelCodes.add(bean.getCodeX());
            }

            mFieldAdapter = new FieldsAdapter(this, mWorkLabelVOResultList);
            mWorksFieldRv.setAdapter(mFieldAdapter);

            List<TeamCreateWorksEditEntity.WorkAttachmentListBean> workAttachmentList = entity.getSingUpWorkAttachmentResult();//附件

            for (TeamCreateWorksEditEntity.WorkAttachmentListBean bean : workAttachmentList) {
                // The work type is the text after the last dot: "a/b.pdf" gives "pdf"; with no dot
                // lastIndexOf returns -1 and the whole path is kept.
                int formatIndex = bean.getAttachmentPath().lastIndexOf(".");
                String works_type = bean.getAttachmentPath()
                        .substring(formatIndex + 1, bean.getAttachmentPath().length());
                TeamCreateUploadWorksEntity teamCreateUploadWorksEntity = new TeamCreateUploadWorksEntity();
                teamCreateUploadWorksEntity.setAttachmentName(bean.getAttachmentName());
                teamCreateUploadWorksEntity.setAttachmentExt(bean.getAttachmentExt());
                teamCreateUploadWorksEntity.setAttachmentPath(bean.getAttachmentPath());
                teamCreateUploadWorksEntity.setWorksType(works_type);
                teamCreateUploadWorksEntity.setAttachmentSize(bean.getAttachmentSize());
                // Keeping the server's attachment id marks this entry as already uploaded, so
                // uploadAttach copies it instead of sending the file again.
                teamCreateUploadWorksEntity.setAttachmentId(bean.getAttachmentId());
                // Inserting at 0 reverses the server order: [a, b] is listed as b, a.
                mWorksList.add(0, teamCreateUploadWorksEntity);
            }
            mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
            mWorksAttachmentRv.setAdapter(mAttachAdapter);

            // Deleting removes the row from the adapter's data and refreshes the count later
            // passed to the local-file picker.
            mAttachAdapter.setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                @Override
                public void setOnDeleteClickListener(int position) {
                    mAttachAdapter.getData().remove(position);
                    mAttachAdapter.notifyDataSetChanged();
                    mAttachTotalNum = mAttachAdapter.getData().size();
                }
            });
            mAttachTotalNum = mAttachAdapter.getData().size();

            mAttachAdapter.setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position) {
                    // Tapping an attachment opens it by its stored path.
                    String filePath = mAttachAdapter.getData().get(position).getAttachmentPath();
                    openDocument(filePath);//附件查看

                }
            });
        }
    }

    /**
     * 报名提交
     *
     * @param msg
     */
    private void SignUpSubmitRequest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            CommonEntity entity = (CommonEntity) msg.obj;
            Toast.makeText(mInstance, "报名成功", Toast.LENGTH_SHORT).show();

            // Only the re-enroll flow reports RESULT_OK to its caller; every successful submit
            // closes this page.
            if (WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }


    /**
     * 上传附件
     */
    private void uploadAttach() {
        // Both counters and the submit list are reset before any upload is sent, so only this
        // round's responses are counted and sent. The counters are static, so every instance of
        // this activity shares them.
        mAskLocalAttachCount = 0;
        mAskUploadAttachSuccessCount = 0;
        mUploadWorksList.clear();
        // Records whether at least one file was sent, which decides below whether to submit
        // directly.
        boolean isUpload = false;
        if (mAttachAdapter != null && mAttachAdapter.getData() != null && !mAttachAdapter.getData().isEmpty()) {

            for (int i = 0; i < mAttachAdapter.getData().size(); i++) {
                // An empty attachment id means the file is still local: it is sent now and its
                // record is added when the response arrives.
                if (StringUtil.isEmpty(mAttachAdapter.getData().get(i).getAttachmentId())) {
                    isUpload = true;
                    uploadSingleAttach(mAttachAdapter.getData().get(i).getAttachmentPath());
                } else {
                    //将不需要上传的封装成TeamCreateUploadWorksEntity
                    TeamCreateUploadWorksEntity uploadedEntity = mAttachAdapter.getData().get(i);
                    // Only size, extension, name and path are copied into the submitted record,
                    // not the id.
                    TeamCreateUploadWorksEntity teamCreateUploadWorksEntity = new TeamCreateUploadWorksEntity();
                    teamCreateUploadWorksEntity.setAttachmentSize(uploadedEntity.getAttachmentSize());
                    teamCreateUploadWorksEntity.setAttachmentExt(uploadedEntity.getAttachmentExt());
                    teamCreateUploadWorksEntity.setAttachmentName(uploadedEntity.getAttachmentName());
                    teamCreateUploadWorksEntity.setAttachmentPath(uploadedEntity.getAttachmentPath());
                    mUploadWorksList.add(teamCreateUploadWorksEntity);
                }
            }
        }
        // With no upload sent, no upload response will trigger the submit, so the re-enroll mode
        // posts it here directly.
        if (!isUpload) {
            if (WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {
                commitEnrollInfo(mUploadWorksList, false);
            }
        }
    }

    /**
     * 上传单个附件
     *
     * @param uploadFilePath
     */
    private void uploadSingleAttach(String uploadFilePath) {
        // A null path is neither sent nor counted, so it cannot hold back the count comparison in
        // uploadWorksRequest.
        if (null == uploadFilePath) {
            return;
        }

        try {
            File fromFile = new File(uploadFilePath);
            if (!fromFile.exists()) {
                fromFile.mkdirs();
            }
            try {
                FileSizeUtil.getFileSize(uploadFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!fromFile.exists()) {
                try {
                    fromFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            // The upload sends the current tenant code as a form parameter and the file under the
            // part name "file".
            params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());

            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getTeamCreateWorksHttp(),
                    getActivityHandler(this), Vars.TEAM_CREATE_UPLOAD_WORKS_REQUEST, "file", new File(uploadFilePath), params, TeamCreateAttachEntity.class);
            // Counted only after the call returns; if it throws, the catch below leaves the count
            // unchanged.
            mAskLocalAttachCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传附件返回数据
     *
     * @param msg
     */
    private void uploadWorksRequest(Message msg) {
        // On failure the dialog closes and the error is shown; the success count then stays below
        // the sent count, so this round never posts the sign-up.
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // Counted before the record is built so the comparison below includes this response.
            mAskUploadAttachSuccessCount++;

            TeamCreateAttachEntity entity = (TeamCreateAttachEntity) msg.obj;
            TeamCreateUploadWorksEntity teamCreateUploadWorksEntity = new TeamCreateUploadWorksEntity();
            teamCreateUploadWorksEntity.setAttachmentPath(entity.getFilePath());//路径
            teamCreateUploadWorksEntity.setAttachmentName(entity.getFileName());//文件名
            teamCreateUploadWorksEntity.setAttachmentExt(entity.getFileExt());//格式
            teamCreateUploadWorksEntity.setAttachmentSize(entity.getFileSize());//大小

            mUploadWorksList.add(teamCreateUploadWorksEntity);

            // Example: three files sent; the first two successes give 1 and 2, not 3, and the
            // third gives 3 == 3, posting the sign-up with both copied and uploaded records.
            if (mAskLocalAttachCount > 0 && mAskUploadAttachSuccessCount > 0 && mAskLocalAttachCount == mAskUploadAttachSuccessCount) {
                commitEnrollInfo(mUploadWorksList, false);
            }
        }
    }

    /**
     * 人员提交报名
     */
    private void commitEnrollInfo(List<TeamCreateUploadWorksEntity> uploadWorksList, boolean isLoadDialog) {
        String worksName = mWorksNameEt.getText().toString();//作品名称
        String reason = mReasonEt.getText().toString();//申请理由
        Map<String, String> params = new HashMap<String, String>();
        // The work details on mCommitWorksEntity are refreshed only when a work is required.
        if (mIsSubmitWork == BooleanEnum.True.getValue()) {
            mCommitWorksEntity.setName(worksName);//名称

            if (!StringUtil.isEmpty(mDescription)) {
                mCommitWorksEntity.setDescription(mDescription);//简介
            }
            if (null != mWorkLabelCodes && mWorkLabelCodes.size() > 0) {
                mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);//领域
            }
            mCommitWorksEntity.setActivityWorkAttachmentJsonList(uploadWorksList);
        }
        // Callers that already show the dialog before uploading pass false; only the no-work path
        // passes true.
        if (isLoadDialog) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
        }
        // Name, description and label codes go into the params whether or not a work is required.
        params.put("userId", getCurrentUserId());//用户ID
        params.put("taskId", mTaskId);//任务ID
        params.put("activityRoleId", mActivityRoleId);//角色ID
        params.put("name", worksName);//作品名称
        params.put("description", mDescription);//作品简介
        // The label code list is sent as one JSON array string, for example ["a","b"].
        params.put("workLabelJson", GsonUtils.toJson(mWorkLabelCodes));//作品领域

        if (null != uploadWorksList) {
            params.put("activityWorkAttachmentJson", GsonUtils.toJson(uploadWorksList));//作品附件
        }

        // The reason is sent only when non-empty.
        if (StringUtil.isNotEmpty(reason)) {
            params.put("signUpReason", reason);//申请理由
        }
        // The reply comes back with arg1 EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST and is handled by
        // SignUpSubmitRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPSUBMIT_URI, "2.0", params, getActivityHandler(this),
                Vars.EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST, CommonEntity.class);
        // The attachments were already turned into a JSON string above, so clearing the list does
        // not change the queued request; when the caller passed mUploadWorksList, that field is
        // emptied too.
        uploadWorksList.clear();
    }


    /**
     * 换组理由页提交
     */
    private void commitPersonEnrollAgainData() {
        //申请理由
        String reason = mReasonEt.getText().toString();
        // Same checks as commitEnrollWorksInfoData, but here the description and labels are set
        // only when present.
        if (mIsNeedReason == BooleanEnum.True.getValue() && StringUtil.isEmpty(reason)) {
            showShortToast("请输入申请说明！");
            return;
        }
        if (mIsSubmitWork == BooleanEnum.True.getValue()) {
            if (mFieldAdapter == null || (mFieldAdapter != null && (mFieldAdapter.getData() == null || (mFieldAdapter.getData() != null && mFieldAdapter.getData().isEmpty())))) {
                showShortToast("请选择领域！");
                return;
            }
            String worksName = mWorksNameEt.getText().toString();
            if (StringUtil.isEmpty(worksName)) {
                Toast.makeText(mInstance, getString(R.string.team_create_please_input_works_name), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!checkInput("作品名称", worksName)) {
                return;
            }

            if (mAttachAdapter == null || (mAttachAdapter != null && (mAttachAdapter.getData() == null || (mAttachAdapter.getData() != null && mAttachAdapter.getData().size() == 0)))) {
                Toast.makeText(mInstance, getString(R.string.team_create_please_upload_works), Toast.LENGTH_SHORT).show();
                return;
            }

            LoadingProgressDialog.showLoadingProgressDialog(this);

            mCommitWorksEntity.setName(worksName);//名称

            if (StringUtil.isNotEmpty(mDescription)) {
                mCommitWorksEntity.setDescription(mDescription);//简介
            }

            if (mWorkLabelCodes.size() > 0) {
                mCommitWorksEntity.setWorkLabelCodes(mWorkLabelCodes);//领域
            }
            //上传附件
            uploadAttach();
        } else {
            // A fresh empty list is sent, so no attachments are submitted when no work is
            // required.
            commitEnrollInfo(new ArrayList<TeamCreateUploadWorksEntity>(), true);
        }
    }

    /**
     * 上传弹框
     */
    private void showUploadDialog() {
        // Each choice closes the dialog and then checks the permissions its picker needs before
        // opening it.
        final UploadWorksDialog uploadDialog = new UploadWorksDialog(this, true);
        uploadDialog.setOnChooseClickListener(new UploadWorksDialog.OnChooseClickListener() {
            @Override
            public void onAlbum() {
                uploadDialog.cancel();
                checkPermissionsForAlbum();
            }

            @Override
            public void onPhotograph() {
                uploadDialog.cancel();
                checkPermissionsForPhotograph();
            }

            @Override
            public void onLocalFile() {
                uploadDialog.dismiss();
                checkPermissionsForLocalFile();
            }

            @Override
            public void onCancel() {
                uploadDialog.cancel();
            }
        });
        uploadDialog.show();
    }

    /**
     * 拍照权限检测
     */
    private void checkPermissionsForPhotograph() {
        // checkPermissions comes from the base class; when it returns false the camera is not
        // opened here, and onActivityResult reopens it when this request code returns
        // RESULT_CANCELED.
        boolean granted = checkPermissions(PermissionRequestCodes.TEAMCREATEUPLOADWORKS_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted) {
            doPhotograph();
        }
    }

    /**
     * 相册权限检测
     */
    private void checkPermissionsForAlbum() {
        // Album access needs only the storage permissions.
        boolean granted = checkPermissions(PermissionRequestCodes.TEAMCREATEUPLOADWORKS_ALBUM_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted) {
            chooseFromAlbum();
        }
    }

    /**
     * 本地文件权限检测
     */
    private void checkPermissionsForLocalFile() {
        boolean granted = checkPermissions(PermissionRequestCodes.TEAMCREATEUPLOADWORKS_LOCALFILE_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted) {
            doLocalFile();
        }
    }


    /**
     * 选择手机相册
     */
    private void chooseFromAlbum() {
        Intent intent = new Intent(this, TeamCreateAlbumFileActivity.class);
        // Passes the current attachment count as selectedNum; the extra is left out when there are
        // no attachments.
        if (mAttachAdapter != null && mAttachAdapter.getData().size() > 0) {
            //要选中的照片个数
            intent.putExtra("selectedNum", mAttachAdapter.getData().size());
        }
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }


    /**
     * 选择手机拍照
     */
    private void doPhotograph() {
        String status = Environment.getExternalStorageState();
        // Nothing happens when external storage is not mounted.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // A new name from the current time in milliseconds plus ".png" gives each capture
                // its own file.
                localTempImageFileName = String.valueOf((new Date()).getTime())
                        + ".png";
                FILE_SDCARD = Environment.getExternalStorageDirectory();
                FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
                FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
                if (!FILE_PIC_SCREENSHOT.exists()) {
                    FILE_PIC_SCREENSHOT.mkdirs();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
                Uri u = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //大于等于7.0使用此方法
                    u = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", f);

                } else {
                    u = Uri.fromFile(f);
                }
                intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                // EXTRA_OUTPUT makes the camera write the image to this file, which
                // onResultChoicePhone reads instead of the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 本地文件选取
     */
    private void doLocalFile() {
        Intent i = new Intent(this, TeamCreateChooseAttachmentActivity.class);
        // The picker receives the current attachment count.
        i.putExtra("attachTotalNum", mAttachTotalNum);
        startActivityForResult(i, REQUEST_LOCAL_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled only on RESULT_OK; cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_CHOOSE_IMG: // 选择本地照片
                    onResultChoicePicture(data);//附件
                    break;
                case FLAG_CHOOSE_PHONE: // 选择手机拍照
                    onResultChoicePhone(data);//附件
                    break;

                case REQUEST_LOCAL_FILE: // 选择本地文件返回

                    onResultFile(data);
                    break;

                case REQUEST_SELECT_FIELD:
                    onResultField(data);
                    break;
                default:
                    break;
            }

        }
        //读取本地文件权限
        if (requestCode == PermissionRequestCodes.TEAMCREATEUPLOADWORKS_LOCALFILE_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            // The permission codes are checked apart from the picker codes; RESULT_CANCELED under
            // one of them reopens the matching picker.
            doLocalFile();
        }
        //拍照权限
        if (requestCode == PermissionRequestCodes.TEAMCREATEUPLOADWORKS_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            doPhotograph();
        }

        //手机相册权限
        if (requestCode == PermissionRequestCodes.TEAMCREATEUPLOADWORKS_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            chooseFromAlbum();
        }
    }

    /**
     * 手机拍照返回
     *
     * @param data
     */
    private void onResultChoicePhone(Intent data) {
        try {
            // The result intent is not read; the photo is located from the static directory and
            // name set in doPhotograph.
            File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            int formatIndex = f.getAbsolutePath().lastIndexOf(".");
            String works_type = f.getAbsolutePath()
                    .substring(formatIndex + 1, f.getAbsolutePath().length());
            // The name is the part after the last slash, so ".../screenshots/x.png" yields name
            // "x.png" and type "png".
            String attach_name = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("/") + 1);
            TeamCreateUploadWorksEntity upload_entity = new TeamCreateUploadWorksEntity();
            upload_entity.setAttachmentName(attach_name);
            upload_entity.setWorksType(works_type);
            upload_entity.setAttachmentPath(f.getAbsolutePath());
            mWorksList.add(0, upload_entity);

            if (mAttachAdapter != null) {
                mAttachAdapter.resetData(mWorksList);
            } else {
                mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                mWorksAttachmentRv.setAdapter(mAttachAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地相册返回
     *
     * @param data
     */
    private void onResultChoicePicture(Intent data) {
        try {
            // imagePaths is the album page's selection; null or empty leaves the list and adapter
            // unchanged.
            List<String> imgPaths = data.getStringArrayListExtra("imagePaths");
            if (imgPaths != null && !imgPaths.isEmpty()) {
                for (int i = 0; i < imgPaths.size(); i++) {
                    //返回单个照片路径
                    String path = imgPaths.get(i);
                    //根据后缀名作为附件类型
                    String works_type = path.substring(path.lastIndexOf(".") + 1,
                            path.length());
                    String attach_name = path.substring(path.lastIndexOf("/") + 1);
                    TeamCreateUploadWorksEntity upload_entity = new TeamCreateUploadWorksEntity();
                    upload_entity.setAttachmentName(attach_name);
                    upload_entity.setWorksType(works_type);
                    upload_entity.setAttachmentPath(path);
                    // Each path goes to index 0, so picks [a, b] appear as b, a at the top.
                    mWorksList.add(0, upload_entity);
                }
                if (mAttachAdapter != null) {
                    mAttachAdapter.resetData(mWorksList);
                } else {
                    mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                    mAttachAdapter
                            .setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                                @Override
                                public void setOnDeleteClickListener(int position) {
                                    mAttachAdapter.getData().remove(position);
                                    mAttachAdapter.notifyDataSetChanged();
                                    mAttachTotalNum = mAttachAdapter.getData().size();
                                }
                            });
                    mAttachAdapter
                            .setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                                @Override
                                public void setOnItemClickListener(int position) {
                                    String filePath = mAttachAdapter.getData().get(position).getAttachmentPath();
                                    openDocument(filePath);//附件查看
                                }
                            });
                    mWorksAttachmentRv.setAdapter(mAttachAdapter);
                }
                // Refreshed in both branches because the picks above grew the list.
                mAttachTotalNum = mAttachAdapter.getData().size();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地文件选取返回值
     *
     * @param data
     */
    private void onResultFile(Intent data) {
        try {
            String attachName = "";
            // A missing extra leaves the list null, the loop then throws, and the catch below logs
            // it.
            ArrayList<String> selectFilePaths = (ArrayList<String>) data
                    .getSerializableExtra("filePaths");
            List<TeamCreateUploadWorksEntity> teamCreateUploadWorksEntityList = new ArrayList<TeamCreateUploadWorksEntity>();
            for (String path : selectFilePaths) {
                // Empty paths, and paths ending in a slash whose name would be empty, are skipped.
                if (StringUtil.isEmpty(path)) {
                    continue;
                }
                // attachName is overwritten on each accepted path, so after the loop it holds the
                // last accepted name.
                attachName = path.substring(path.lastIndexOf("/") + 1);
                if (StringUtil.isEmpty(attachName)) {
                    continue;
                }
                String works_type = path.substring(path.lastIndexOf(".") + 1,
                        path.length());
                TeamCreateUploadWorksEntity teamCreateUploadWorksEntity = new TeamCreateUploadWorksEntity();
                teamCreateUploadWorksEntity.setAttachmentName(attachName);
                teamCreateUploadWorksEntity.setWorksType(works_type);
                teamCreateUploadWorksEntity.setAttachmentPath(path);
                teamCreateUploadWorksEntityList.add(teamCreateUploadWorksEntity);
            }

            // In EnrollEdit mode the whole batch is prepended in picker order: existing [x] and
            // picks [a, b] become [a, b, x].
            if (WorksEditEnum.EnrollEdit.getValue() == mFromResourceType) {
                mWorksList.addAll(0, teamCreateUploadWorksEntityList);
                if (mAttachAdapter == null) {
                    mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                    mWorksAttachmentRv.setAdapter(mAttachAdapter);
                    mAttachTotalNum = mAttachAdapter.getData().size();
                } else {
                    mAttachAdapter.resetData(mWorksList);
                    mAttachTotalNum = mAttachAdapter.getData().size();
                }
            } else if (WorksEditEnum.PersonEnrollAgain.getValue() == mFromResourceType) {
                List<TeamCreateUploadWorksEntity> dateList = mAttachAdapter.getData();
                boolean isExist = false;

                for (int j = 0; j < dateList.size(); j++) {
                    if (dateList.get(j).getAttachmentName().equals(attachName)) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    mWorksList.addAll(0, teamCreateUploadWorksEntityList);
                }

                if (mAttachAdapter == null) {
                    mAttachAdapter = new UploadWorksListAdapter(this, mWorksList);
                    mWorksAttachmentRv.setAdapter(mAttachAdapter);
                    mAttachTotalNum = mAttachAdapter.getData().size();
                } else {
                    mAttachAdapter.resetData(mWorksList);
                }
            }

            // The listeners are attached after each pick so the adapter in use, whether new or
            // reused, has them.
            mAttachAdapter.setOnDeleteClickListener(new UploadWorksListAdapter.OnDeleteClickListener() {
                @Override
                public void setOnDeleteClickListener(int position) {
                    mAttachAdapter.getData().remove(position);
                    mAttachAdapter.notifyDataSetChanged();
                    mAttachTotalNum = mAttachAdapter.getData().size();
                }
            });
            // Recounted after the add so the next picker call gets the current total.
            mAttachTotalNum = mAttachAdapter.getData().size();

            //附件打开
            mAttachAdapter.setOnItemClickListener(new UploadWorksListAdapter.OnItemClickListener() {
                @Override
                public void setOnItemClickListener(int position) {
                    String filePath = mAttachAdapter.getData().get(position).getAttachmentPath();
                    openDocument(filePath);//附件查看
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onResultField(Intent data) {
        try {
            // workLabelList is the label selection returned by TeamCreateFieldActivity.
            List<WorkLabelVOResultListBean> skillList = (List<WorkLabelVOResultListBean>) data.getSerializableExtra("workLabelList");
            if (skillList != null) {
                if (skillList.size() > 0) {
                    // The first non-empty result creates the adapter; once it exists, later
                    // results, including an empty list, replace its data.
                    if (mFieldAdapter == null) {
                        mFieldAdapter = new FieldsAdapter(this, skillList);
                        mWorksFieldRv.setAdapter(mFieldAdapter);
                        return;
                    }
                }
                mFieldAdapter.resetData(skillList);
                mFieldAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 活动名称字数控制
     *
     * @param edt
     * @param most
     */
    private void worksNameInputLimit(Editable edt, int most) {
        // Reads the EditText directly rather than edt; over the limit it truncates and restores
        // the cursor, otherwise it stores the text in mWorkName.
        Editable editable = mWorksNameEt.getText();
        int len = editable.length();
        if (len > most) {
            // The toast is chosen by the limit: 40 picks the 40-character message, any other value
            // the 200 one.
            Toast.makeText(this, getString(most == 40 ? R.string.launch_active_most_40 : R.string.launch_active_most_200), Toast.LENGTH_SHORT).show();
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            // 新字符串
            String newStr = str.substring(0, most);
            // setText fires afterTextChanged again, but the length now equals most, so that call
            // takes the else branch and stores the truncated text.
            mWorksNameEt.setText(newStr);
            editable = mWorksNameEt.getText();
            // 新字符的长度
            int newLen = editable.length();
            // 旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                // Example: pasting to 45 characters with the cursor at 45 clamps it to 40; a
                // cursor at 10 stays at 10.
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        } else {
            mWorkName = String.valueOf(edt);
        }
    }

    /**
     * 活动介绍字数控制
     *
     * @param edt
     * @param most
     */
    private void worksDescriptionInputLimit(Editable edt, int most) {
        // Same steps as worksNameInputLimit for the description, with the limit 200 and the result
        // kept in mDescription.
        Editable editable = mWorksIntroductionEt.getText();
        int len = editable.length();
        if (len > most) {
            Toast.makeText(this, getString(most == 40 ? R.string.launch_active_most_40 : R.string.launch_active_most_200), Toast.LENGTH_SHORT).show();
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, most);
            // The nested afterTextChanged sees exactly most characters and stores the truncated
            // text in mDescription.
            mWorksIntroductionEt.setText(newStr);
            editable = mWorksIntroductionEt.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        } else {
            mDescription = String.valueOf(edt);
        }
    }


    @Override
    @OnClick({R.id.personal_reason_works_works_field_rl, R.id.personal_reason_works_works_attachment_rl, R.id.personal_reason_works_reason_submit_btn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.personal_reason_works_works_field_rl://选择领域

                // The field picker's result returns to onActivityResult under
                // REQUEST_SELECT_FIELD.
                Intent i = new Intent(this, TeamCreateFieldActivity.class);
                if (mFieldAdapter != null) {

                    // The current labels are sent as mSkills; nothing is sent before any label is
                    // chosen.
                    i.putExtra("mSkills", (Serializable) mFieldAdapter.getData());
                }

                startActivityForResult(i, REQUEST_SELECT_FIELD);
                break;
            case R.id.personal_reason_works_works_attachment_rl://选择附件
                showUploadDialog();//上传附件
                break;
            case R.id.personal_reason_works_reason_submit_btn://提交
                // Clearing first keeps codes from an earlier tap or from signUpEditRequest from
                // being sent twice.
                mWorkLabelCodes.clear();
                //添加所有领域ID
                if (mFieldAdapter != null) {
                    for (WorkLabelVOResultListBean bean : mFieldAdapter.getData()) {
                        mWorkLabelCodes.add(bean.getCode());
                    }
                }

                // Any source type other than EnrollEdit, including the default 0, goes through the
                // re-enroll submit path.
                if (WorksEditEnum.EnrollEdit.getValue() == mFromResourceType) {
                    commitEnrollWorksInfoData();//个人报名页提交
                } else {
                    commitPersonEnrollAgainData();//换组提交
                }
                break;
        }
    }
}
