/*
 * Shows a login help screen: it sets the layout and header, keeps the phone number sent by the
 * launching intent, finds the four text views, underlines the retrieve link, and fills the three
 * tip views with text from the current tenant. iniaView must run before initData, because initData
 * writes into the views that iniaView looks up.
 */
package net.ralrivel.project.wisdom.function.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**帐号信息还原提示
 */
public class PromptLoginActivity extends SubFragmentActivity implements View.OnClickListener{
	private TextView mRetrieve;		//找回帐号
	private TextView usernameTip;	//用户名提示
	private TextView passwordTip1;	//密码提示1
	private TextView passwordTip2;	//密码提示2
	private String phoneNumber;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.login_prompt);
        
        setControlVisible(8,0,8,0,8,8);
        setHeaderTitle(R.string.log_in_to_help);
        // This is null when the launching intent has no "phoneNumber" extra.
        this.phoneNumber = getIntent().getStringExtra("phoneNumber");
        
        iniaView();
        initData();      
    }
	
	private void iniaView(){
		mRetrieve = (TextView) findViewById(R.id.login_help_retrieve_txt);
		// setFlags replaces the whole paint flag set rather than adding to it, so underline is
		// OR-ed into the existing flags.
		mRetrieve.getPaint().setFlags(mRetrieve.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		
		usernameTip = (TextView) findViewById(R.id.login_prompt_username_tip);
		passwordTip1 = (TextView) findViewById(R.id.login_prompt_password_tip1);
		passwordTip2 = (TextView) findViewById(R.id.login_prompt_password_tip2);
	}

	/**
	 * 按钮重新加载回调接口
	 */
	@Override
	protected void reloadData() {
	}
	/**
	 * 初始化相关配置
	 */
	private void initData(){
		// The tips come from whichever tenant TenantManager reports as current, and they are read
		// only here, once per onCreate.
		Tenant mTenant = TenantManager.getInstance().getCurrentTenant();
		usernameTip.setText(mTenant.getLoginHelpUserNameTip());
		passwordTip1.setText(mTenant.getLoginHelpPasswordTip1());
		passwordTip2.setText(mTenant.getLoginHelpPasswordTip2());
	}
	
	@Override
	public void onClick(View v) {
		// The superclass handler runs before this switch on the clicked view's id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_help_retrieve_txt:
			break;

		default:
			break;
		}
	}
}
