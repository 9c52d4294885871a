/*
 * Login screen: it themes its views from the current tenant, prefills the last saved username, and
 * starts logcat capture once storage permission is available. Tapping login validates the fields
 * and sends an asynchronous POST whose reply reaches the handler, keyed by message.arg1, with arg2
 * as the status. A successful reply stores the typed credentials on the returned User and routes
 * to the supplement-info page, the home tab or the role selection page, then logs into the chat
 * service. A second request fetches freshman admission information and picks the admission,
 * profile-completion or home page from two confirmation flags.
 */
package net.ralrivel.project.wisdom.function.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.AdmissionInformationEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.mine.PersonalInformationSupplementActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.AdmissionInformationActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.ConsummatePersonInfoActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.set.updatepassword.UpdatePasswordActivity;
import net.ralrivel.project.wisdom.function.userregister.UserRegisterActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.log.LogcatFileManager;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Description: 登录界面 <br>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mUserImg;// 用户头像
    private EditText mPhoneNumber; // 用户手机号
    private EditText mUserPwd;// 密码
    private ImageView mPhoneNumberTs;// 用户名提示
    private ImageView mPwdTs;// 密码提示
    private Button mUserLoginBt;// 用户登录按钮
    private AlertDialog inactiveDialog; // 激活对话框
    private ImageView mUserNameImg;
    private ImageView mPwdImg;
    private LinearLayout mLoginBjLin;
    private TextView mUsernamePasswordTip;
    private Button mRegisterBtn;

    private String mobile;// 获取用户名
    private String pwd;// 获取密码
    private User mUser;
    /**
     * Copied from the logged-in User; a value of 1 is treated as confirmed by studentIsFirstLogin
     * and checkInNoticeRequest, and both flags are passed to the following screens as extras.
     */
    private int mCheckInNoticeConfirm;// 新生录取信息确认状态
    private int mUserInfoConfirm;// 用户信息确认状态
    /**
     * Passed to UpdatePasswordActivity as the state extra.
     */
    private int state;

    /**
     * Incremented on every login() call, including ones rejected for empty input.
     */
    private int theNumberFalse = 0;// 登录尝试次数

    /**
     * Read once from the current tenant when the activity object is constructed; it decides
     * whether studentIsFirstLogin goes through the freshman admission checks.
     */
    private boolean isFreshManOpen = TenantManager.getInstance().getCurrentTenant().showCheckinNoticeConfirm();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Task", "getTaskId()=" + this.getTaskId() + ",activity=" + this.toString());
        setContentView(R.layout.activity_login);
        initView();
        // initData must follow initView because it uses the views found there.
        initData();
        checkPermissionsForLogcat();
    }

    /**
     * Skipped if capture is already running. Capture starts right away when checkPermissions
     * returns true; otherwise onActivityResult starts it when the same request code comes back
     * granted.
     */
    private void checkPermissionsForLogcat(){
        if(!LogcatFileManager.getInstance().isRunning()) {
            boolean permission = checkPermissions(PermissionRequestCodes.LOGCAT_PERMISSIONS_REQUEST_CODE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permission) {
                LogcatFileManager.getInstance().startLogcatManager(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mUserImg = (ImageView) findViewById(R.id.user_phote_iv);
        mUserImg.setOnClickListener(this);

        mPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
        mUserPwd = (EditText) findViewById(R.id.user_pwd);

        mPhoneNumberTs = (ImageView) findViewById(R.id.phonenumber_image_prompt1);
        mPhoneNumberTs.setOnClickListener(this);

        mPwdTs = (ImageView) findViewById(R.id.pwd_image_prompt2);
        mPwdTs.setOnClickListener(this);

        mUserLoginBt = (Button) findViewById(R.id.user_login_bt);
        mUserLoginBt.setOnClickListener(this);

        mUserNameImg = (ImageView) findViewById(R.id.image_put_phonenumber_iv);
        mPwdImg = (ImageView) findViewById(R.id.image_put_pwd_iv);
        mLoginBjLin = (LinearLayout) findViewById(R.id.login_bj_lin);
        mUsernamePasswordTip = (TextView) findViewById(R.id.username_password_tip_txt);

        mRegisterBtn = (Button) findViewById(R.id.user_register_btn);
        mRegisterBtn.setOnClickListener(this);

        // Every logo, background, text colour and hint, plus the visibility of the tip text and
        // register button, comes from the current tenant.
        Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
        mUserImg.setImageResource(currentTenant.getTenantLoginLogoImgId());
        mUserNameImg.setImageResource(currentTenant.getTenantLoginUserNameImgId());
        mPwdImg.setImageResource(currentTenant.getTenantLoginPasswordImgId());
        mLoginBjLin.setBackgroundResource(currentTenant.getTenantLoginBjImgId());
        mUserLoginBt.setBackgroundResource(currentTenant.getTenantLoginBtnBdId());
        mUserLoginBt.setTextColor(this.getResources().getColor(currentTenant.getTenantLoginTextColorId()));
        mPhoneNumber.setHint(currentTenant.getLoginUserNameHint());
        mPhoneNumber.setTextColor(this.getResources().getColor(currentTenant.getTenantLoginTextColorId()));
        mUserPwd.setHint(currentTenant.getLoginPasswordHint());
        mUserPwd.setTextColor(this.getResources().getColor(currentTenant.getTenantLoginTextColorId()));
        mUsernamePasswordTip.setText(currentTenant.getUsernamePasswordTip());
        mUsernamePasswordTip.setVisibility(currentTenant.showUsernamePasswordTip() ? View.VISIBLE : View.GONE);
        mRegisterBtn.setVisibility(currentTenant.showRegisterBtn() ? View.VISIBLE : View.GONE);

    }

    private void initData() {

        // initView attached a click listener, which makes the image clickable; this turns that off
        // again, so it relies on running after initView.
        mUserImg.setClickable(false);
        // Restores the username last saved by a login or a password change; an empty value leaves
        // the field blank.
        if (preference != null) {
            String phoneNumber = preference.getString("username", "");
            if (StringUtil.isNotEmpty(phoneNumber)) {
                mPhoneNumber.setText(phoneNumber);
                mPhoneNumber.setSelection(phoneNumber.length());// 设置EditText光标位置，显示在文字末尾
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click so each branch below sees the current input.
        mobile = mPhoneNumber.getText().toString();
        pwd = mUserPwd.getText().toString();
        Intent intent = null;
        switch (v.getId()) {
        case R.id.user_login_bt: // 用户登录按钮

            login();
            break;
        case R.id.phonenumber_image_prompt1: // 用户名输入错误跳转
        case R.id.pwd_image_prompt2: // 密码输入错误跳转
            intent = new Intent(LoginActivity.this, PromptLoginActivity.class);
            intent.putExtra("phoneNumber", mobile);
            break;

        // This button lives in the inactive-account dialog, whose listener is this activity; it
        // saves the username, opens the password change page and closes both the dialog and the
        // loading indicator.
        case R.id.immedially_modified_bt:
            preference.save("username", mobile);
            intent = new Intent(LoginActivity.this, UpdatePasswordActivity.class);
            intent.putExtra("phoneNumber", mobile);

            intent.putExtra("state", state);

            inactiveDialog.dismiss();
            LoadingProgressDialog.cancelLoadingDialog();
            break;
        case R.id.user_register_btn:
            intent = new Intent(LoginActivity.this, UserRegisterActivity.class);
            break;
        }
        // Only branches that built an intent start it; login handles its own navigation. The
        // activity then finishes only when the islogin preference is true.
        if (intent != null) {
            this.startActivity(intent);
            if (preference.getBoolean("islogin", false)) {
                finish();
            }
        }
    }

    private void login() {
        theNumberFalse++;

        // Empty username or password shows a toast and sends nothing.
        if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this, getString(R.string.username_pwd_not_null), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(LoginActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginId", mobile);
        map.put("password", pwd);
        map.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
        // The reply is posted to handler with arg1 set to Vars.LOGIN_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LOGIN_URI, "1.0", map, handler, Vars.LOGIN_REQUEST,
                new TypeToken<User>() {
                });
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // arg1 identifies which request replied; arg2 is its status, with 0 meaning success.
            switch (message.arg1) {
            case Vars.LOGIN_REQUEST:
                LoadingProgressDialog.cancelLoadingDialog();
                // On failure obj holds a message string: -1 prefixes it with the Login_failed
                // text, and any other nonzero status shows it as is.
                if (message.arg2 != 0) {
                    String result = (String) message.obj;
                    if (message.arg2 == -1) {
                        Toast.makeText(getApplicationContext(),
                                LoginActivity.this.getString(R.string.Login_failed) + result, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        mUser = (User) message.obj;

                        if (mUser != null) {
                            MobclickAgent.onProfileSignIn(mUser.getUsername());

                            // The typed credentials are stored on the User so CheckLogin can
                            // resend them later; the check state is set to LOGIN, and the username
                            // is saved for the next launch.
                            mUser.setLoginUsername(mobile);
                            mUser.setPassword(pwd);
                            mUser.setCheckedLogin(CheckLogin.USER_LOGIN_STATE_LOGIN);
                            preference.save("username", mobile);

                            if (String.valueOf(mUser.getCheckinNoticeConfirm()) != null) {
                                mCheckInNoticeConfirm = mUser.getCheckinNoticeConfirm();
                            }
                            if (String.valueOf(mUser.getUserInfoConfirm()) != null) {
                                mUserInfoConfirm = mUser.getUserInfoConfirm();
                            }
                            // First login goes to the supplement page with credentials and role
                            // types; unlike the other branches it does not finish this activity,
                            // so the login screen stays beneath it.
                            if (mUser.getFirstLogin() == BooleanEnum.True.getValue()) {
                                // 首次登录，跳转到补充信息界面
                                Intent intent = new Intent(LoginActivity.this, PersonalInformationSupplementActivity.class);
                                intent.putExtra("loginId", mobile);
                                intent.putExtra("password", pwd);
                                intent.putExtra("roleType", mUser.getRoleTypes());
                                intent.putExtra("isNotification",getIntent().getBooleanExtra("isNotification", false));
                                startActivity(intent);
                            } else if (singleRoleType()) {
                                // 仅有一个角色走
                                if (mUser.getRoleTypes() == RoleTypeEnum.Teacher.getValue()) {
                                    // With exactly one role, that role becomes the dynamic role
                                    // type before the user is stored and the home tab opens.
                                    mUser.setDynamicRoleType(RoleTypeEnum.Teacher.getValue());
                                    userManager.setCurrentUser(mUser);
                                    jumpToHome();
                                } else if (mUser.getRoleTypes() == RoleTypeEnum.Admin.getValue()) {
                                    mUser.setDynamicRoleType(RoleTypeEnum.Admin.getValue());
                                    userManager.setCurrentUser(mUser);
                                    jumpToHome();
                                } else {
                                    // singleRoleType only accepts Student, Teacher or Admin, so
                                    // reaching here means Student.
                                    mUser.setDynamicRoleType(RoleTypeEnum.Student.getValue());
                                    userManager.setCurrentUser(mUser);
                                    jumpToHome();
                                }
                            } else {
                                // 具有多个角色，跳转多角色选择页面
                                userManager.setCurrentUser(mUser);
                                // Several roles: the user is stored without a dynamic role and the
                                // choice is left to RoleTypeSelectActivity.
                                jumpToRoleTypeSelectPage();
                            }

                            // Runs after navigation for every successful reply, including first
                            // login.
                            loginEasemob(mUser.getUsername(), pwd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST:
                // Reply to the admission request sent by loadAdmissionInfoData.
                checkInNoticeRequest(message);
                break;
            }
        }
    };

    /**
     * Builds a non-cancelable dialog for inactive accounts. Its button is handled in onClick, and
     * the back key is caught in the key listener to dismiss the dialog together with the loading
     * indicator.
     */
    private void inactiveDialog() {
        // 首先得到整个View
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_inactive_account, null);
        // 获取修改按钮
        Button bt = (Button) view.findViewById(R.id.immedially_modified_bt);
        bt.setOnClickListener(this);
        // 创建对话框
        inactiveDialog = new AlertDialog.Builder(LoginActivity.this).create();
        inactiveDialog.setView(view, 0, 0, 0, 0);
        inactiveDialog.show();
        inactiveDialog.setCancelable(false);
        inactiveDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    LoadingProgressDialog.cancelLoadingDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * True only when roleTypes equals exactly one of the Student, Teacher or Admin values; any
     * other value is treated as multiple roles and leads to the role selection page.
     */
    private boolean singleRoleType() {
        return RoleTypeEnum.Student.getValue() == mUser.getRoleTypes()
                || RoleTypeEnum.Teacher.getValue() == mUser.getRoleTypes()
                || RoleTypeEnum.Admin.getValue() == mUser.getRoleTypes();
    }

    /**
     * 跳转到首页
     */
    private void jumpToHome() {
        // Each jump method passes along the isNotification flag this activity was started with and
        // finishes the login screen, so back does not return to it.
        Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
        intent.putExtra("isNotification",getIntent().getBooleanExtra("isNotification", false));
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到角色选择界面
     */
    private void jumpToRoleTypeSelectPage() {
        Intent intent = new Intent(LoginActivity.this, RoleTypeSelectActivity.class);
        // The role page opens without a back button and receives both confirmation flags.
        intent.putExtra("showBackButton", false);
        intent.putExtra("isNotification",getIntent().getBooleanExtra("isNotification", false));
        intent.putExtra("checkinNoticeConfirm", mCheckInNoticeConfirm);
        intent.putExtra("userInfoConfirm", mUserInfoConfirm);
        startActivity(intent);
        finish();
    }

    private void jumpToInterest(PreferenceService mService) {
        // Writing False under the per-user key makes studentIsFirstLogin skip the interest page
        // next time.
        mService.save("isFirstLogin" + mUser.getUserId(), BooleanEnum.False.getValue());
        Intent intent = new Intent(LoginActivity.this, InterestActivity.class);
        intent.putExtra("firstLogin", BooleanEnum.True.getValue());

        intent.putExtra("userInfoConfirm", mUserInfoConfirm);
        intent.putExtra("isNotification",getIntent().getBooleanExtra("isNotification", false));
        startActivity(intent);
        finish();
    }

    private void jumpToAdmissionInformation() {
        Intent admissionInformation = new Intent(LoginActivity.this, AdmissionInformationActivity.class);
        admissionInformation.putExtra("checkinNoticeConfirm", mCheckInNoticeConfirm);
        admissionInformation.putExtra("userInfoConfirm", mUserInfoConfirm);
        // The admission page opens without a back button and receives both confirmation flags.
        admissionInformation.putExtra("showBackBtn", false);
        admissionInformation.putExtra("isNotification",getIntent().getBooleanExtra("isNotification", false));
        startActivity(admissionInformation);
        finish();
    }

    private void jumpToConsummatePersonInfo() {
        Intent consummatePersonInfo = new Intent(LoginActivity.this, ConsummatePersonInfoActivity.class);
        consummatePersonInfo.putExtra("userInfoConfirm", mUserInfoConfirm);
        consummatePersonInfo.putExtra("showBackBtn", false);
        consummatePersonInfo.putExtra("isNotification",getIntent().getBooleanExtra("isNotification", false));
        startActivity(consummatePersonInfo);
        finish();
    }

    /**
     * 用户登录环信
     *
     * @param userName 环信用户名
     * @param password 用户密码（未使用）
     */
    public void loginEasemob(final String userName, String password) {
    	// Logs in with the shared AppContext.HX_PASSWORD, not the typed password. On success the
    	// helper records ID and password and the chat layer is initialised; exceptions there are
    	// caught so the nickname update still runs.
    	EMClient.getInstance().login(userName,AppContext.HX_PASSWORD,new EMCallBack() {//回调
            @Override
            public void onSuccess() {
				    	try {
				    	DemoHXSDKHelper.getInstance(LoginActivity.this).setHXId(userName);
				    	DemoHXSDKHelper.getInstance(LoginActivity.this).setPassword(AppContext.HX_PASSWORD);
				    	
				    	AppContext.getInstance().initHx();
				    	} catch (Exception e) {
				            e.printStackTrace();
				        }
            	
                // A false return is only logged.
                if (!EMClient.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim())) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any open inactive-account dialog and then the whole app, instead of
        // returning to an earlier screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inactiveDialog != null) {
                inactiveDialog.dismiss();
            }
            appContext.closeApp(LoginActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void studentIsFirstLogin() {

        PreferenceService mService = AppContext.getInstance().getPreference();
        // The key is per user ID and defaults to True, so a user with nothing saved counts as a
        // first login and goes to the interest page.
        int isFirstLogin = mService.getInt("isFirstLogin" + mUser.getUserId(), BooleanEnum.True.getValue());

        if (isFirstLogin == BooleanEnum.True.getValue()) {
            jumpToInterest(mService);
        } else if (isFreshManOpen) {
            if (mCheckInNoticeConfirm == 1) {
                if (mUserInfoConfirm == 1) {
                    jumpToHome();
                } else {
                    jumpToConsummatePersonInfo();
                }
            } else {
                loadAdmissionInfoData();
            }
        } else {
            jumpToHome();
        }
    }

    /**
     * 获取录取信息
     */
    private void loadAdmissionInfoData() {
        // A null user does nothing; a user without an orgCode skips the request and opens the
        // admission page directly. The request's reply returns through handler to
        // checkInNoticeRequest.
        if (mUser != null) {
            if (mUser.getOrgCode() != null) {
                String orgCode = mUser.getOrgCode();
                LoadingProgressDialog.showLoadingProgressDialog(LoginActivity.this);
                Map<String, String> params = new HashMap<String, String>();
                params.put("orgCode", orgCode);

                WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECKIN_NOTICE_GET_URI, "1.0", params, handler,
                        Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST, AdmissionInformationEntity.class);
            } else {
                jumpToAdmissionInformation();
            }
        }
    }

    /**
     * 处理录取信息请求结果，成功则去录取信息界面
     *
     * @param msg
     */
    private void checkInNoticeRequest(Message msg) {

        // If the admission request fails, the admission page is skipped and the user-info flag
        // chooses between home and profile completion; on success the admission page opens.
        if (msg.arg2 != 0) {

            if (mUserInfoConfirm == 1) {
                jumpToHome();
            } else {
                jumpToConsummatePersonInfo();
            }
        } else {
            try {
                jumpToAdmissionInformation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completes the permission path of checkPermissionsForLogcat: capture starts only if the
        // logcat request code returns PERMISSIONS_GRANTED.
        if(requestCode == PermissionRequestCodes.LOGCAT_PERMISSIONS_REQUEST_CODE) {
            if(resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                LogcatFileManager.getInstance().startLogcatManager(this);
            }
        }
    }
}
