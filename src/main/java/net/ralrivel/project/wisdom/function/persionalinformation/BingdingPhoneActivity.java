/*
 * Second step of binding a phone number. The entered number must be exactly 11 digits. It is
 * posted with the user id to the send-verify-code endpoint. On success, bingDingHandler sends a
 * second request for how many codes were sent today. handlerTimes then shows how many of the 5
 * daily codes remain and opens BingdingValidationActivity with the number. The field honeNumber is
 * written in onClick and read by both handlers, so the requests use the number from the last
 * click.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConfirmCodeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class BingdingPhoneActivity extends SubFragmentActivity implements View.OnClickListener {

	private Button mNextStep;
	private EditText mPhoneNumber;
	private ImageView mCancelImg;
	private String phoneNumber;
	private LoadingProgressDialog mloadingProgressDialog;
	private String honeNumber;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setControlVisible(View.GONE, View.VISIBLE,
				View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setContentView(R.layout.activity_binding_phone);
		setHeaderTitle("绑定手机号");
		iniaView();
		iniaData();
	}

	private void iniaView() {
		mPhoneNumber = (EditText) findViewById(R.id.bingding_phone_edittext_txt);
		mCancelImg = (ImageView) findViewById(R.id.cancel_edittext_imbt);
		mCancelImg.setOnClickListener(this);
		mNextStep = (Button) findViewById(R.id.bingding_the_next_one_step_bt);
		mNextStep.setOnClickListener(this);
		
	}

	private void iniaData() {
		mPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mCancelImg.setVisibility(View.VISIBLE);
				} else {
					mCancelImg.setVisibility(View.GONE);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	    // The number is read on every click, including the clear button, before the switch runs.
	    honeNumber = mPhoneNumber.getText().toString();
		switch(v.getId()) {
		case R.id.bingding_the_next_one_step_bt:
			// matches() must cover the whole string. "12345678901" passes, while ten digits,
			// spaces or a "+" prefix fail.
			Pattern p = Pattern.compile("\\d{11}");
			Boolean b = p.matcher(honeNumber).matches();
			if(!b){
				Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
				mloadingProgressDialog.show();
				Map<String, String> params = new HashMap<String, String>(); 
				// The user id is added only when it is not null. The mobile number is always sent.
				if(userManager.getCurrentUser().getUserId() != null){
					params.put("userId", userManager.getCurrentUser().getUserId());
				}
				params.put("mobile",honeNumber);

				// The reply reaches bingDingHandler tagged with
				// Vars.SEND_VERFYCODE_TO_OTHER_REQUEST.
				WisdomHttpUtil.sendAsyncPostRequest(Urls.SEND_VERIFY_CODE_RIGHT_URL, "1.0", params, bingDingHandler,
						Vars.SEND_VERFYCODE_TO_OTHER_REQUEST, ConfirmCodeEntity.class);
		         
			}
			
			break;
		case R.id.cancel_edittext_imbt :
			mPhoneNumber.setText("");
			break;
		}
	}
	
	private Handler bingDingHandler = new Handler() {
		 public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();
				if (msg.arg1 == Vars.SEND_VERFYCODE_TO_OTHER_REQUEST) {
				
					// On success the daily-count request is chained. The dialog is already
					// dismissed at this point, so no loading indicator is shown during the second
					// call.
					if (msg.arg2 == 0) {

					Map<String, String> params = new HashMap<String, String>(); 
					if(honeNumber != null){
						params.put("mobile", honeNumber);
					}
					params.put("userId", userManager.getCurrentUser().getUserId());
					
					// The anonymous TypeToken subclass keeps the Integer type, so the reply is
					// parsed as the count of codes sent today.
					WisdomHttpUtil.sendAsyncPostRequest(Urls.SEND_TODAY_TIMES, "1.0", params, handlerTimes,
							Vars.SEND_TODAY_TIMES, new TypeToken<Integer>(){});
					
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(BingdingPhoneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	 private Handler handlerTimes = new Handler(){
		  public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// This dismisses the same dialog object that was dismissed in bingDingHandler.
				mloadingProgressDialog.dismiss();
				if (msg.arg1 == Vars.SEND_TODAY_TIMES) {
				
					if (msg.arg2 == 0) {
						// Unboxing the count gives the remaining number as 5 minus it. For
						// example, 2 sent today shows "还剩3条".
						int times = (Integer)msg.obj;
						Toast.makeText(BingdingPhoneActivity.this,
								"为了您的账户安全，每天只能发送5次验证码，还剩" + (5 - times) + "条", Toast.LENGTH_SHORT)
								.show();
					
						Intent intent = new Intent(BingdingPhoneActivity.this,BingdingValidationActivity.class);
						// The number goes to the next screen under the key "phoneNumber".
						intent.putExtra("phoneNumber", honeNumber);
						startActivity(intent);
						
				} else {
					// On failure obj carries the error message string.
					String errorMessage = (String) msg.obj;
					Toast.makeText(BingdingPhoneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
		}
		  
	 };
}
