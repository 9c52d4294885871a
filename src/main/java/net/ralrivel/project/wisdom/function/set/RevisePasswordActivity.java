/*
 * Lets the signed-in user change the password using three fields (current, new, confirm), each
 * with a clear icon that shows only while its field has focus. On submit the input is checked in
 * order: the current password must be non-empty, the new one must be 6 to 20 ASCII letters or
 * digits, and the confirmation must equal it. The first failing check shows a toast. A valid form
 * is posted with userId and both passwords. The reply reaches handleMessage through
 * getActivityHandler; on success it shows a toast and calls appContext.loginOut(true).
 */
package net.ralrivel.project.wisdom.function.set;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class RevisePasswordActivity extends SubFragmentActivity implements View.OnClickListener,IActivityHandleMessage{
	
	private EditText mCurrentPasswordEt;
	private EditText mNewPasswordEt;
	private EditText mSurePasswordEt;
	private ImageView mCurrentPasswordIv;
	private ImageView mNewPasswordIv;
	private ImageView mSurePasswordIv;
	private Button mRevisePasswordSubmitBtn;
	private String  mOldPassword,mNewPassword,mSurePassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.revise_password));
        initView();
        // The focus listeners refer to the fields looked up in initView, so initView has to run
        // first.
        onFocusChange();
    }

	private void initView() {
		mCurrentPasswordEt = (EditText)findViewById(R.id.current_password_et);
		mNewPasswordEt = (EditText)findViewById(R.id.new_password_et);
		mSurePasswordEt = (EditText)findViewById(R.id.sure_password_et);
		mCurrentPasswordIv = (ImageView)findViewById(R.id.current_password_iv);
		mNewPasswordIv = (ImageView)findViewById(R.id.new_password_iv);
		mSurePasswordIv = (ImageView)findViewById(R.id.sure_password_iv);
		mRevisePasswordSubmitBtn = (Button)findViewById(R.id.revise_password_submit_btn);
		mCurrentPasswordIv.setOnClickListener(this);
		mNewPasswordIv.setOnClickListener(this);
		mSurePasswordIv.setOnClickListener(this);
		mRevisePasswordSubmitBtn.setOnClickListener(this);
	}
	
	private void onFocusChange(){
		//对密码重置栏是否有焦点进行监听
		mCurrentPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//如果有焦点
				if(hasFocus){
					//显示清楚按钮
					mCurrentPasswordIv.setVisibility(View.VISIBLE);
				}else{
					//不显示清除按钮
					mCurrentPasswordIv.setVisibility(View.GONE);
				}
			}
		});
		//对新密码栏是否有焦点进行监听
		mNewPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//如果有焦点
				if(hasFocus){
					//显示清楚按钮
					mNewPasswordIv.setVisibility(View.VISIBLE);
				}else{
					//不显示清除按钮
					mNewPasswordIv.setVisibility(View.GONE);
				}
			}
		});
		//对确认新密码栏是否有焦点进行监听
		mSurePasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//如果有焦点
				if(hasFocus){
					//显示清楚按钮
					mSurePasswordIv.setVisibility(View.VISIBLE);
				}else{
					//不显示清除按钮
					mSurePasswordIv.setVisibility(View.GONE);
				}
			}
		});
	}
	
    /**
     * Reads mOldPassword and mNewPassword, which onClick fills in just before it calls this
     * method.
     */
    private void initDataSubmit(){
    	 Map<String, String> maps = new HashMap<String, String>();
		maps.put("userId", userManager.getCurrentUser().getUserId());
		maps.put("oldPassword", mOldPassword);
		maps.put("newPassword", mNewPassword);
		// Vars.USER_UPDATEPASSWORD_REQUEST tags this request, and handleMessage only routes replies with that arg1.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_UPDATEPASSWORD_URI, 
				"1.0", 
				maps, 
				getActivityHandler(this), 
				Vars.USER_UPDATEPASSWORD_REQUEST, 
				CommitEntity.class);
		// The loading dialog opens after the request is dispatched, and handleMessage closes it.
		LoadingProgressDialog.showLoadingProgressDialog(this);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.current_password_iv:
			//清空当前密码
			mCurrentPasswordEt.setText("");
			break;
		case R.id.new_password_iv:
			//清空新密码
			mNewPasswordEt.setText("");
			break;
		case R.id.sure_password_iv:
			//清楚确认新密码
			mSurePasswordEt.setText("");
			break;
		case R.id.revise_password_submit_btn:
			//获取当前密码
			mOldPassword=mCurrentPasswordEt.getText().toString();
			//获取新密码
			mNewPassword=mNewPasswordEt.getText().toString();
			//获取确认的新密码
			mSurePassword=mSurePasswordEt.getText().toString();
			//过滤掉当前密码为空
			if(StringUtil.isEmpty(mOldPassword)){
				Toast.makeText(this, getString(R.string.input_old_password), Toast.LENGTH_SHORT).show();
			}else{
			//验证密码规则
			Pattern pattern=Pattern.compile("^[0-9A-Za-z]{6,20}$");
			Matcher matcher=pattern.matcher(mNewPassword);
			if(matcher.matches()){
				//判断两次密码是否一致
				if(mNewPassword.equals(mSurePassword)){
					//提交密码
					initDataSubmit();
				}else{
					Toast.makeText(this, getString(R.string.input_password_no_same), Toast.LENGTH_SHORT).show();			}
				}else{
					Toast.makeText(this, getString(R.string.input_type), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg, Activity activity) {
		// The dialog is cancelled for every message before the tag is checked.
		LoadingProgressDialog.cancelLoadingDialog();
		if (msg.arg1 == Vars.USER_UPDATEPASSWORD_REQUEST) {
			updatePasswordHandle(msg);
		}
	}

	private void updatePasswordHandle(Message msg) {
		//如果请求错误
		if (msg.arg2 != 0) {
			// A nonzero arg2 marks a failure, and obj then holds the error text to show.
			String errorMsg = (String) msg.obj;
			// Toasts use the application context rather than this activity.
			Toast.makeText(WisdomApplication.getInstance(),
					errorMsg,
					Toast.LENGTH_SHORT).show();
		} else {
			// On success the user sees the success toast, and then appContext.loginOut(true) is
			// called.
			Toast.makeText(WisdomApplication.getInstance(),
					getString(R.string.revise_success),
					Toast.LENGTH_SHORT).show();
			//调用退出的方法
			appContext.loginOut(true);
		}
	}

}
