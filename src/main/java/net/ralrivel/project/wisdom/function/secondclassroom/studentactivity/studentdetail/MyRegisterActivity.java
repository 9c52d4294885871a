/*
 * Shows one member's sign-up details for a task, using the "taskId" and "userId" extras, fetched
 * once in onCreate. The details cover audit message, avatar, name, role, sign-up time, an optional
 * reason, and the submitted work with its attachments. The edit button sends a sign-up pre-check
 * for the logged-in user with the role id taken from the details reply. If the server accepts it,
 * PersonalReasonWorksActivity opens so the user can sign up again. Both replies arrive on the same
 * handler, told apart by request type, and this screen closes when the edit screen returns
 * RESULT_OK for request 1301.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.WorksEditEnum;
import net.ralrivel.project.wisdom.entity.ExtraActivityUserResultEntity;
import net.ralrivel.project.wisdom.entity.SingUpWorkAttachmentResultEntity;
import net.ralrivel.project.wisdom.entity.SingUpWorkLabelEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.adapter.MemberAuditDetailWorksListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup.PersonalReasonWorksActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class MyRegisterActivity extends SubFragmentActivity implements View.OnClickListener {
    private TextView mStateTv;
    private RoundedImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mRoleTv;
    private TextView mTimeTv;
    private Button mEditBtn;
    private LinearLayout mReasonLl;
    private TextView mReasonTv;
    private TextView mWorksNameTv;
    private TextView mFieldNameTv;
    private TextView mWorksIntroductionNameTv;
    private RecyclerView mRvWorksAttach;
    private LinearLayout mWorksLl;
    private String mTaskId;
    private String mUserId;
    private MyRegisterActivity mInstance;
    private int mIsSubmitWork;
    private int mIsNeedReason;
    private String mRoleId;
    private String mActivityRoleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_my_register);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.my_register_title);

        mTaskId = this.getIntent().getStringExtra("taskId");
        mUserId = this.getIntent().getStringExtra("userId");
        // Both flags default to 2 when the extra is absent. They are only passed on unchanged to
        // the edit screen.
        mIsSubmitWork = this.getIntent().getIntExtra("isSubmitWork", 2);
        mIsNeedReason = this.getIntent().getIntExtra("isNeedReason", 2);
        initView();
        loadUserData();
    }

    private void initView() {
        mStateTv = (TextView) findViewById(R.id.my_register_state_tv);
        mAvatarIv = (RoundedImageView) findViewById(R.id.my_register_avatar_iv);
        mNameTv = (TextView) findViewById(R.id.my_register_name_tv);
        mRoleTv = (TextView) findViewById(R.id.my_register_role_tv);
        mTimeTv = (TextView) findViewById(R.id.my_register_time_tv);
        mEditBtn = (Button) findViewById(R.id.my_register_edit_btn);
        mEditBtn.setOnClickListener(this);

        mReasonLl = (LinearLayout) findViewById(R.id.my_register_reason_ll);
        mReasonTv = (TextView) findViewById(R.id.my_register_reason_tv);

        mWorksLl = (LinearLayout) findViewById(R.id.my_register_works_ll);
        mWorksNameTv = (TextView) findViewById(R.id.my_register_works_name_tv);
        mFieldNameTv = (TextView) findViewById(R.id.my_register_works_field_name_tv);
        mWorksIntroductionNameTv = (TextView) findViewById(R.id.my_register_works_introduction_name_tv);
        mRvWorksAttach = (RecyclerView) findViewById(R.id.my_register_works_attach_rv);
        mRvWorksAttach.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for the attachments list, so it takes no part in a
        // parent's nested scrolling.
        mRvWorksAttach.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // The role id comes from the last successful details reply handled in loadDetailInfo.
        if (id == R.id.my_register_edit_btn) {
            //编辑
            checkPersonalSignUp(mRoleId);
        }
    }

    private void loadUserData() {
        // The handler cancels this progress dialog when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("taskId", mTaskId);
        reqParams.put("userId", mUserId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERINFO_URI,
                "2.0", reqParams, handler, Vars.EXTRA_ACTIVITY_USERINFO_REQUREST,
                ExtraActivityUserResultEntity.class);
    }

    /**
     * 个人报名初始化
     *
     * @param roleId
     */
    private void checkPersonalSignUp(String roleId) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> reqParams = new HashMap<>();
        // The pre-check sends the logged-in user's id, not the mUserId extra that chose the
        // details shown here.
        reqParams.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        reqParams.put("taskId", mTaskId);
        reqParams.put("roleId", roleId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_URI,
                "2.0", reqParams, handler, Vars.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST,
                CommonEntity.class);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 carries the request type given when sending: Vars.EXTRA_ACTIVITY_USERINFO_REQUREST is the detail request and
            // Vars.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST is the edit pre-check.
            int requestType = msg.arg1;
            switch (requestType) {
                case Vars.EXTRA_ACTIVITY_USERINFO_REQUREST:
                    loadDetailInfo(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST:
                    checkPersonalSignUpResult(msg);
                    break;
            }
        }
    };

    /**
     * 成员信息
     *
     * @param msg
     */
    private void loadDetailInfo(Message msg) {
        // 网络返回类型
        int errCode = msg.arg2;
        // On failure, obj holds the error text, which is shown as a toast, and the views keep
        // their layout defaults.
        if (errCode != 0) {
            String errorDesc = (String) msg.obj;
            Toast.makeText(mInstance, errorDesc, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ExtraActivityUserResultEntity extraActivityUserResultEntity = (ExtraActivityUserResultEntity) msg.obj;
                if (extraActivityUserResultEntity != null) {
                    // Both role ids are kept for the edit flow: mRoleId goes to the pre-check, and
                    // mActivityRoleId goes to the edit screen.
                    mRoleId = extraActivityUserResultEntity.getRoleId();
                    mActivityRoleId = extraActivityUserResultEntity.getActivityRoleId();
                    mStateTv.setText(extraActivityUserResultEntity.getAuditMessage());
                    String avatarUrl = extraActivityUserResultEntity.getImageUrl();
                    // With no avatar URL the default image is set directly. Otherwise the loader
                    // gets the same default as a placeholder while it loads.
                    if (StringUtil.isNotEmpty(avatarUrl)) {
                        // 头像
                        NewAsyncImageLoader.getInstance().loadDrawable(
                                WisdomApplication.getInstance(),
                                avatarUrl,
                                mAvatarIv,
                                getResources().getDrawable(R.mipmap.default_avatar_blue),
                                new NewAsyncImageLoader.ImageCallback() {
                                    @Override
                                    public void imageLoaded(Drawable imageDrawable,
                                                            String imageUrl,
                                                            ImageView imageView) {
                                        // The drawable is applied only when loading produced one
                                        // and the view's tag still equals the URL it was requested
                                        // for. A mismatch leaves the view as it is.
                                        if (imageDrawable != null && imageUrl
                                                .equals(imageView.getTag())) {
                                            imageView.setImageDrawable(imageDrawable);
                                        }
                                    }
                                });
                    } else {
                        mAvatarIv.setImageResource(R.mipmap.default_avatar_blue);
                    }
                    mNameTv.setText(extraActivityUserResultEntity.getRealName());
                    mRoleTv.setText(extraActivityUserResultEntity.getRoleName());
                    mTimeTv.setText(extraActivityUserResultEntity.getSignUpTime());
                    String signUpReason = extraActivityUserResultEntity.getSignUpReason();
                    // The reason block is only ever made visible here. With an empty reason, the
                    // visibility from the layout stays.
                    if (StringUtil.isNotEmpty(signUpReason)) {
                        mReasonLl.setVisibility(View.VISIBLE);
                        mReasonTv.setText(signUpReason);
                    }

                    mWorksNameTv.setText(extraActivityUserResultEntity.getWorkName());
                    // getWorksFieldName joins the label names into one line.
                    mFieldNameTv.setText(getWorksFieldName(extraActivityUserResultEntity.getSingUpWorLabelResult()));
                    mWorksIntroductionNameTv.setText(extraActivityUserResultEntity.getDescription());

                    // Tapping an attachment opens its URL through openDocument.
                    MemberAuditDetailWorksListAdapter adapter = new MemberAuditDetailWorksListAdapter(this, extraActivityUserResultEntity.getSingUpWorkAttachmentResult());
                    adapter.setOnItemClickListener(new MemberAuditDetailWorksListAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(SingUpWorkAttachmentResultEntity entity) {
                            openDocument(entity.getAttachmentUrl());
                        }
                    });
                    mRvWorksAttach.setAdapter(adapter);

                    // The whole works block is hidden when the work name is empty and shown
                    // otherwise, whatever the attachments are.
                    mWorksLl.setVisibility(StringUtil.isEmpty(extraActivityUserResultEntity.getWorkName())?View.GONE:View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 个人报名初始化结果
     *
     * @param msg
     */
    private void checkPersonalSignUpResult(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        int errorCode = msg.arg2;
        if (errorCode != 0) {
            String errorDesc = (String) msg.obj;
            Toast.makeText(mInstance, errorDesc, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mInstance, PersonalReasonWorksActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityRoleId", mActivityRoleId);
            // The edit screen is told it was opened for a repeat sign-up, and it receives the
            // reason and work flags this screen got. The request code 1301 is matched in
            // onActivityResult.
            intent.putExtra("fromResourceType", WorksEditEnum.PersonEnrollAgain.getValue());
            intent.putExtra("isNeedReason", mIsNeedReason);
            intent.putExtra("isSubmitWork", mIsSubmitWork);
            startActivityForResult(intent, 1301);
        }
    }

    /**
     * Joins label names with two spaces between them and none at the ends, so "A", "B", "C" give
     * "A  B  C". A null or empty list gives "". The seq flag turns true after the first name, so
     * no separator goes before it.
     */
    private String getWorksFieldName(List<SingUpWorkLabelEntity> singUpWorLabelResults) {
        if (singUpWorLabelResults != null && !singUpWorLabelResults.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean seq = false;
            for (SingUpWorkLabelEntity entity : singUpWorLabelResults) {
                if (seq) {
                    sb.append("  ");
                }
                sb.append(entity.getName());
                seq = true;
            }

            return sb.toString();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the edit screen closes this screen. Any other result
        // leaves it open with the details it already shows.
        if (requestCode == 1301 && resultCode == RESULT_OK) {
            this.finish();
        }
    }
}
