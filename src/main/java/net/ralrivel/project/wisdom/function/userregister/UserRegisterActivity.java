/*
 * Runs the user registration screen, which collects a phone number, SMS verification code,
 * password with confirmation, nickname and gender and posts them to the server. Tapping the
 * chronometer validates the number, starts a 60-second countdown on it and requests a code.
 * Tapping the register button validates all inputs and posts the registration. Both requests are
 * sent asynchronously with a tag that comes back in the reply's arg1, and handleMessage dismisses
 * the loading dialog and routes the reply by that tag. A reply whose arg2 is nonzero is shown as
 * an error toast, and a successful registration closes the screen.
 */
package net.ralrivel.project.wisdom.function.userregister;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Title: UserRegisterActivity
 * <p>
 * Description: 用户注册页
 */

public class UserRegisterActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    @BindView(R.id.phone_num_et)
    EditText mPhoneNumEt;

    @BindView(R.id.verification_code_et)
    EditText mVerificationCodeEt;

    @BindView(R.id.password_et)
    EditText mPasswordEt;

    @BindView(R.id.confirm_password_et)
    EditText mConfirmPasswordEt;

    @BindView(R.id.nick_name_et)
    EditText mNickNameEt;

    @BindView(R.id.gender_rg)
    RadioGroup mGenderRg;

    @BindView(R.id.gender_male_rb)
    RadioButton mGenderMaleRb;

    @BindView(R.id.gender_female_rb)
    RadioButton mGenderFemaleRb;

    @BindView(R.id.register_btn)
    Button mRegisterBtn;

    @BindView(R.id.register_bottom_rl)
    RelativeLayout mRegisterBottomRl;

    @BindView(R.id.chronometer)
    Chronometer mChronometer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Must follow setContentView, since the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        //初始化自定义头部
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE ,View.GONE);
        //设置标题
        mTitle.setText(getString(R.string.user_register_title));
        initView();
    }

    private void initView(){
        mChronometer.setText("获取验证码");
        // The chronometer counts up in MM:SS, and this listener rewrites each tick as a countdown.
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                String text = chronometer.getText().toString();
                if (StringUtil.isEmpty(text)) {
                    return;
                }
                // Only the seconds field is used, so "00:15" becomes "45s". Minutes are ignored,
                // which is why the exact "01:00" check below ends the countdown.
                Date time = DateUtils.String2Date(text, "mm:ss");
                if (time == null) {
                    return;
                }
                mChronometer.setText((60-time.getSeconds())+"s");
                // At "01:00" the "60s" just set is replaced, and the chronometer stops and becomes
                // clickable again with the blue background.
                if ("01:00".equals(text)) {
                    mChronometer.setText("重新获取验证码");
                    mChronometer.stop();
                    mChronometer.setClickable(true);
                    mChronometer.setBackgroundResource(R.drawable.register_blue_bg);
                }
            }
        });
    }

    /**
     * Both ids also reach this method through the generated binder; super.onClick runs before the
     * switch for every click.
     */
    @OnClick({R.id.register_btn, R.id.chronometer})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_btn:
                register();
                break;
            case R.id.chronometer:
                String mobile = mPhoneNumEt.getText().toString();
                if(StringUtil.isEmpty(mobile)){
                    showShortToast("请先输入手机号！");
                    return;
                }
                if(!isMobileNO(mobile)){
                    showShortToast("请正确输入手机号！");
                    return;
                }
                // The countdown starts before the request is sent and keeps running whether or not
                // the code is delivered.
                startChronometer();
                sendVerificationCode(mobile);
                break;
        }
    }

    private void startChronometer(){
        mChronometer.setText("");
        // Setting the base to now makes the display start at 00:00. Disabling clicks prevents
        // another request until the 01:00 tick re-enables it.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        mChronometer.setClickable(false);
        mChronometer.setBackgroundResource(R.drawable.register_gray_bg);
    }
    private void sendVerificationCode(String mobile){
        // The dialog stays up until handleMessage cancels it when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The tag Vars.SYSTEM_REGISTER_SENDCODE_REQUEST comes back in msg.arg1 and is routed in handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_REGISTER_SENDCODE_URI, "1.0", params,
                getActivityHandler(this), Vars.SYSTEM_REGISTER_SENDCODE_REQUEST, CommonEntity.class);
    }

    /**
     * Checks run in a fixed order, and the first failure toasts its message and returns false, so
     * the user sees one problem at a time.
     */
    private boolean checkRegister(){
        String mobile = mPhoneNumEt.getText().toString();
        String code = mVerificationCodeEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        String confirmPassword = mConfirmPasswordEt.getText().toString();
        String nickName = mNickNameEt.getText().toString();
        int genderID= mGenderRg.getCheckedRadioButtonId();

        if(StringUtil.isEmpty(mobile)){
            showShortToast("请先输入手机号！");
            return false;
        }
        if(!isMobileNO(mobile)){
            showShortToast("请正确输入手机号！");
            return false;
        }
        if(StringUtil.isEmpty(code)){
            showShortToast("请先输入验证码！");
            return false;
        }
        // Only the length is checked here, not that the six characters are digits.
        if(code.length() != 6){
            showShortToast("请正确输入6位验证码！");
            return false;
        }
        if(StringUtil.isEmpty(password)){
            showShortToast("请先输入密码！");
            return false;
        }
        // Both bounds are inclusive: 6 and 15 characters pass, while 5 and 16 fail.
        if(password.length() < 6 || password.length() > 15){
            showShortToast("请正确输入6到15位密码！");
            return false;
        }
        if(StringUtil.isEmpty(confirmPassword)){
            showShortToast("请先输入确认密码！");
            return false;
        }
        if(confirmPassword.length() < 6 || confirmPassword.length() > 15){
            showShortToast("请正确输入6到15位确认密码！");
            return false;
        }
        if(StringUtil.isNotEmpty(password) && StringUtil.isNotEmpty(confirmPassword) && !password.equals(confirmPassword)){
            showShortToast("密码与确认密码不一致！");
            return false;
        }
        if(StringUtil.isEmpty(nickName)){
            showShortToast("请先输入昵称！");
            return false;
        }
        // String.length counts UTF-16 units; lengths 2 to 10 inclusive pass.
        if(nickName.length() < 2 || nickName.length() > 10){
            showShortToast("请正确输入2到10个字的昵称！");
            return false;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked, which this rejects.
        if (genderID <= 0) {
            showShortToast("请先选择性别！");
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly 11 digits starting with 1 and then 3, 4, 5, 7 or 8: "13812345678" passes,
     * while "16812345678" and a 10-digit number fail.
     */
    private boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        else
            return mobiles.matches("^(1[34578])\\d{9}$");

    }
    private void register(){
        if(!checkRegister()){
            return;
        }
        String mobile = mPhoneNumEt.getText().toString();
        String code = mVerificationCodeEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        String confirmPassword = mConfirmPasswordEt.getText().toString();
        String nickName = mNickNameEt.getText().toString();
        int genderID= mGenderRg.getCheckedRadioButtonId();
        int gender;
        // Only the male radio button maps to Gentleman; any other checked id, here the female
        // button, maps to Lady.
        if(genderID == R.id.gender_male_rb){
            gender = GenderEnum.Gentleman.getValue();
        }else{
            gender = GenderEnum.Lady.getValue();
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String ,String> params = new HashMap<String ,String>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("nickName", nickName);
        params.put("gender", String.valueOf(gender));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_REGISTER_REGISTERUSER_URI, "1.0", params,
                getActivityHandler(this), Vars.SYSTEM_REGISTER_REGISTERUSER_REQUEST, CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity subActivity) {
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request tag passed to sendAsyncPostRequest, so each reply goes to its
        // own handler; other tags only dismiss the dialog.
        switch (msg.arg1) {
            case Vars.SYSTEM_REGISTER_REGISTERUSER_REQUEST:
                registerResult(msg);
                break;
            case Vars.SYSTEM_REGISTER_SENDCODE_REQUEST:
                sendVerificationCodeResult(msg);
                break;
        }
    }

    private void registerResult(Message msg){
        // A nonzero arg2 marks failure, and obj holds the text to show. On zero the screen shows
        // success and finishes.
        if (msg.arg2 != 0) {
            Toast.makeText(UserRegisterActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            showShortToast("注册成功！");
            finish();
        }
    }

    private void sendVerificationCodeResult(Message msg){
        // Uses the same arg2 convention as registerResult. Success only toasts, since the user
        // still has to enter the code.
        if (msg.arg2 != 0) {
            Toast.makeText(UserRegisterActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            showShortToast("短信验证码已发送，请注意查看！");
        }
    }
}
