/*
 * Lets the user confirm a new phone number with an SMS code and then rebinds the account to it.
 * onCreate starts a 60-second countdown that hides the resend link. A resend posts the number and
 * its reply reaches bingDingHandler, which on success asks how many codes were sent today. That
 * answer goes to handlerTimes, which restarts the countdown. The next-step button posts the typed
 * code, and verfycodeHandler saves the number and logs out on success. Each request shows
 * mloadingProgressDialog first, and each reply handler dismisses it.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConfirmCodeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class BingdingValidationActivity extends SubFragmentActivity {
	/**post请求重新发送验证码的handler*/
	private Handler bingDingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();
			if (msg.arg1 == Vars.SEND_VERFYCODE_TO_OTHER_REQUEST) {
				if (msg.arg2 == 0) {
					//查询当天已发送验证码次数
					Map<String, String> fieldMap = new HashMap<String, String>();
					// The userId field is left out when the current user has none, so the query
					// then carries only the mobile number.
					if (userManager.getCurrentUser().getUserId()!=null) {
						fieldMap.put("userId",userManager.getCurrentUser().getUserId());
					}
					fieldMap.put("mobile", phoneNumberNext);
					// The count reply goes to handlerTimes under code Vars.SEND_TODAY_TIMES, which restarts the
					// countdown on success.
					WisdomHttpUtil.sendAsyncPostRequest(
							Urls.SEND_TODAY_TIMES,
							"1.0", 
							fieldMap, 
							handlerTimes, 
							Vars.SEND_TODAY_TIMES,
							new TypeToken<Integer>(){});
				} else if (msg.arg2 == 1010) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(BingdingValidationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}else if (msg.arg2 == 9001) {
					overTimeDialog();
				}
			}
		}
	};
	/**获取当天已发送短信条数*/
	private Handler handlerTimes = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();
			if(msg.arg1 == Vars.SEND_TODAY_TIMES){
				if(msg.arg2 == 0){
					// The server returns how many codes were already sent today. With a limit of
					// 5, a count of 2 shows "还剩3条" (3 left), and restarting the countdown hides
					// the resend link again.
					Integer integer = (Integer)msg.obj;
					times = integer;
					scheduleTimer();
					Toast.makeText(BingdingValidationActivity.this, "为了您的账户安全，每天只能发送5次验证码，还剩"+(5-times)+"条", Toast.LENGTH_SHORT).show();
					
				}else{
					// Any non-zero result is shown as the server's message string, and the
					// countdown is not restarted.
					String errorMsg = (String)msg.obj;
					Toast.makeText(BingdingValidationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**post请求修改绑定手机号的handler*/
	private Handler verfycodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();
			if (msg.arg1 == Vars.CHANGE_MOBILE_REQUEST) {
				// The new number is saved under the "username" preference key before logging out,
				// so the stored login name is already the new number.
				if (msg.arg2 == 0) {
					//保存新手机号为登录名并退出登录
					preference.save("username", phoneNumberNext);
					 appContext.loginOut(true);
					 Toast.makeText(BingdingValidationActivity.this,"您修改绑定手机号成功，请重新登录", Toast.LENGTH_SHORT).show();
				} else {
					String errorMsg = (String) msg.obj;
					Toast.makeText(BingdingValidationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				} 
			}
		}
	};
	private TextView mPhoneTextNumber;
	private EditText mValidationEt;
	private TextView mValidationtxt;
	private ImageView mCanelValidation;
	private Button mNextStep;
	private TextView mGetPwdAgain;//重新获取验证码
	private LoadingProgressDialog mloadingProgressDialog;
	private String phoneNumberNext;
	/**
	 * Shared by scheduleTimer, its countdown handler (which cancels it at the end) and onDestroy.
	 * Each scheduleTimer call replaces it with a new Timer.
	 */
	Timer timer;
	private TextView mInfoTxt;
	private AlertDialog.Builder builder = null;
	private AlertDialog overTimeDialog;
	/**
	 * Today's send count as reported by the server, used only to work out the remaining count in
	 * the toast.
	 */
	private int times;
	private TextView mBingdingContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_validation);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE);
		setHeaderTitle("绑定手机号");
		// The number to bind comes from the "phoneNumber" intent extra and is used as the "mobile"
		// field in every request.
		phoneNumberNext = this.getIntent().getStringExtra("phoneNumber");
		iniaView();
		iniaData();
		// The countdown starts at once, because a code has already been sent to this number when
		// the screen opens.
		scheduleTimer();
	}

	private void iniaView() {
		mPhoneTextNumber = (TextView) findViewById(R.id.bingding_phone_number_txt);
		mValidationEt = (EditText) findViewById(R.id.bingding_validation_edittext_txt);
		mValidationtxt = (TextView) findViewById(R.id.bingding_validation_txt);
		mValidationtxt.setOnClickListener(this);
		mCanelValidation = (ImageView) findViewById(R.id.bingding_retrieve_two_cancel_edittext_validation_imbt1);
		mCanelValidation.setOnClickListener(this);
		mNextStep = (Button) findViewById(R.id.bingding_the_next_two_step_bt);
		mNextStep.setOnClickListener(this);
		mGetPwdAgain = (TextView) findViewById(R.id.bingding_get_the_password_again_btn);
		mGetPwdAgain.setOnClickListener(this);
		mInfoTxt = (TextView) findViewById(R.id.bingding_validation_info_txt);
		mBingdingContent = (TextView)findViewById(R.id.binding_phone_content_txt);
	}

	private void iniaData() {
		mPhoneTextNumber.setText(phoneNumberNext);
		mValidationEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mCanelValidation.setVisibility(View.VISIBLE);
				} else {
					mCanelValidation.setVisibility(View.GONE);
				}
			}
		}); 
		// Renders the sentence in black with the word for "verification code" highlighted in blue.
		mBingdingContent.setText(Html.fromHtml("<font color='#000000'>"+"我们已经将"+"</font>"
				+"<font color='#2A95F9'>"+"验证码"+"</font>"
				+"<font color='#000000'>"+"发送到了此手机号码"));	
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case R.id.bingding_the_next_two_step_bt:
			// Only a non-empty code is submitted. An empty field shows a toast and sends no
			// request.
			if (mValidationEt.getText().toString()!=null && !mValidationEt.getText().toString().isEmpty()) {
				mloadingProgressDialog = new LoadingProgressDialog(BingdingValidationActivity.this,getString(R.string.common_loading_dialog));
				mloadingProgressDialog.show();
				//设置参数
				Map<String, String> fieldMap = new HashMap<String, String>();
				if (mValidationEt.getText().toString()!=null) {
					fieldMap.put("verifyCode", mValidationEt.getText().toString());
				}
				if (phoneNumberNext != null) {
					fieldMap.put("mobile", phoneNumberNext);
				}
				if (userManager.getCurrentUser().getUserId()!=null) {
					fieldMap.put("userId",userManager.getCurrentUser().getUserId());
				}
				//验证验证码并修改绑定手机号
				WisdomHttpUtil.sendAsyncPostRequest(
						Urls.CHANGE_MOBILE_URL, 
						"1.0", 
						fieldMap, 
						verfycodeHandler, 
						Vars.CHANGE_MOBILE_REQUEST,
						ConfirmCodeEntity.class);
			}else {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.bingding_retrieve_two_cancel_edittext_validation_imbt1:
			mValidationEt.setText("");
			break;
		case R.id.bingding_get_the_password_again_btn:
			// Raises the "validationState" preference counter by one on each resend tap, starting
			// from 0 when the key is absent.
			preference.save("validationState", preference.getInt("validationState", 0)+1);
			mloadingProgressDialog = new LoadingProgressDialog(this,getString(R.string.common_loading_dialog));
			mloadingProgressDialog.show();
			// 设置参数
			Map<String, String> fieldMap = new HashMap<String, String>();
			if (userManager.getCurrentUser().getUserId()!=null) {
				fieldMap.put("userId",userManager.getCurrentUser().getUserId());
			}
			fieldMap.put("mobile", phoneNumberNext);
			WisdomHttpUtil.sendAsyncPostRequest(
					Urls.SEND_VERIFY_CODE_RIGHT_URL, 
					"1.0", 
					fieldMap, 
					bingDingHandler,
					Vars.SEND_VERFYCODE_TO_OTHER_REQUEST,
					ConfirmCodeEntity.class);
			break;
		case R.id.dialog_inactive_account:
			// The quit button inside the error dialog uses this activity as its click listener, so
			// the dialog is closed here.
			overTimeDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 错误弹框
	 */
	private void overTimeDialog(){
		// Builds the error dialog from a custom layout with no padding. Because it is not
		// cancelable, back presses and outside touches do not close it, so the quit button handles
		// dismissal.
		LayoutInflater inflater = LayoutInflater.from(this);
		View overTimeView = inflater.inflate(R.layout.dialog_over_time, null);
		Button quitBtn = (Button) overTimeView.findViewById(R.id.dialog_inactive_account);
		quitBtn.setOnClickListener(this);
		builder = new AlertDialog.Builder(this);
		overTimeDialog = builder.create();
		overTimeDialog.setView(overTimeView,0,0,0,0);
		overTimeDialog.show();
		overTimeDialog.setCancelable(false);
	}

	/**
	 * 创建60秒倒数计时器
	 */
	private void scheduleTimer() {
		// The Timer runs on its own thread and cannot touch views, so each tick is posted to this
		// Handler. It is created on the calling thread, which is the UI thread for both callers.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Ticks arrive as 59, 58 … 0, giving 60 visible values. The tick with -1, about 60
				// seconds after start, swaps the countdown for the resend link and stops the
				// timer.
				if (msg.what >= 0) {
					mValidationtxt.setText("" + msg.what);
					mInfoTxt.setVisibility(View.VISIBLE);
					mValidationtxt.setVisibility(View.VISIBLE);
					mGetPwdAgain.setVisibility(View.GONE);
				} else {
					mInfoTxt.setVisibility(View.GONE);
					mValidationtxt.setVisibility(View.GONE);
					mGetPwdAgain.setVisibility(View.VISIBLE);
					timer.cancel();
				}
			};
		};
		timer = new Timer();
		TimerTask task = new TimerTask() {
			// Each scheduled task has its own counter, so every restart counts again from 59.
			int i = 59;

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		};
		// The first tick fires with no delay, then one fires every 1000 ms until the timer is
		// cancelled.
		timer.schedule(task, 0, 1 * 1000);
	}
	@Override
	protected void onDestroy() {
		// Stops the timer thread from posting ticks after the activity is gone. The timer is set
		// because onCreate always schedules it.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the error dialog if one was created, finishes the screen and consumes the
		// key event.
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
			if (overTimeDialog != null) {
				overTimeDialog.dismiss();
			}
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
		
	}
}
