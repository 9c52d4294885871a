/*
 * First step of binding a phone number. The user types the current password, which is posted
 * together with the user id to the password-check endpoint. When the reply succeeds,
 * BingdingPhoneActivity opens. The click handler creates the loading dialog and the response
 * handler dismisses it, so the handler relies on a request having been sent from onClick.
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

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.PasswordRightEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class BindingActivity extends SubFragmentActivity implements View.OnClickListener {

	private EditText mOldPwd;
	private ImageView mCancel;
	private Button mNextStep;
	private LoadingProgressDialog mloadingProgressDialog;
	private String oldPwd;
	private String password;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		setControlVisible(View.GONE, View.VISIBLE,
				View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle("绑定手机号");
		iniaView();
		iniaData();
	}

	private void iniaView() {
		mOldPwd = (EditText) findViewById(R.id.bingding_old_pwd_et);
		mCancel = (ImageView) findViewById(R.id.bingding_cancel_edittext_imbt);
		// The clear icon empties the password field.
		mCancel.setOnClickListener(this);
		mNextStep = (Button) findViewById(R.id.bingding_next_step_old_pwd_bt);
		mNextStep.setOnClickListener(this);
	}

	private void iniaData() {
		// The clear icon is shown only while the password field has focus.
		mOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mCancel.setVisibility(View.VISIBLE);
				} else {
					mCancel.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.bingding_cancel_edittext_imbt :
			mOldPwd.setText("");
			break;
		case R.id.bingding_next_step_old_pwd_bt :
			 	oldPwd = mOldPwd.getText().toString();
			
			
				// Empty input is never sent. A toast is shown instead.
				if(oldPwd != null && !oldPwd.isEmpty()){
					// A new dialog is created for each request, and the field always holds the
					// latest one for the handler to dismiss.
					mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
					mloadingProgressDialog.show();
					Map<String, String> params = new HashMap<String, String>(); 
					params.put("userId", userManager.getCurrentUser().getUserId());
					params.put("password",oldPwd);

					// The reply reaches handler with arg1 set to Vars.PASSWORD_RIGHT_REQUEST, and
					// its body is parsed into PasswordRightEntity.
					WisdomHttpUtil.sendAsyncPostRequest(Urls.IS_PASSWORD_RIGHT, "1.0", params, handler,
							Vars.PASSWORD_RIGHT_REQUEST, PasswordRightEntity.class);
				} else {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before arg1 is checked, so it closes on any message.
			mloadingProgressDialog.dismiss();
				if (msg.arg1 == Vars.PASSWORD_RIGHT_REQUEST) {

					// arg2 0 is the success case and opens the phone entry screen. Any other value
					// means obj holds an error message string.
					if (msg.arg2 == 0) {
						PasswordRightEntity boolenResult = (PasswordRightEntity) msg.obj;
							Intent mIntent = new Intent(BindingActivity.this,BingdingPhoneActivity.class);
							startActivity(mIntent);
						
				} else {
					String errorMessage = (String) msg.obj;
					Toast.makeText(BindingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	};

}
