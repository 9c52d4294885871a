/*
 * Runs the startup screen. It restores the last logged-in user, applies the tenant's logo and
 * title, and makes sure the server root URLs are set, either from saved preferences or through an
 * async request. It then posts the installed version name to the server. All async replies come
 * back to the one handler, which tells them apart by msg.arg1. The handler then shows an optional
 * or forced update dialog, or calls initView. initView fades the screen in and then calls
 * startMain, which picks the next screen: login, role selection, the freshman pages or the main
 * tab. mVersionForceUpdate links the version reply to onRestart.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.network.http.HttpUtil;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.AdmissionInformationEntity;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;
import net.ralrivel.project.wisdom.entity.InterfaceAddressEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.AdmissionInformationActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.ConsummatePersonInfoActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.function.set.VersionUpdateDialog;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * app启动画面
 */
public class SplashActivity extends Activity
{
	private static String TAG = SplashActivity.class.getSimpleName();

	/** 基础环境 */
	private View mRootView;
	private AppContext mAppContext;
	/** app当前版本 */
	private String mCurrentVersionName;
	/** app版本是否强制更新 */
	private int mVersionForceUpdate;
	/** 用户偏好置对象 */
	private PreferenceService mPreference;
	
	/** UI组建 */
	private ImageView mSplashLogo;
	private TextView mSplashTxt;
	private VersionUpdateDialog mUpdateDialog; /** 提示更新 */
	/**
	 * Built without a cancel button and with an empty close action, so a forced update does not
	 * continue startup from this dialog.
	 */
	private VersionUpdateDialog mForceUpdateDialog;/**强制更新 */
	/**标识是否开启迎新功能*/
	private boolean isFreshManOpen = TenantManager.getInstance().getCurrentTenant().showCheckinNoticeConfirm();

	/** handler */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// Each case matches a request code that was passed to one of the send calls in this
			// class, and msg.obj carries that request's parsed entity.
			switch (msg.arg1)
			{
				case Vars.INTERFACE_ADDRESS_REQUEST: // 获取接口地址
					try
					{
						// A failed cast or save is only printed, and the version check below still
						// runs.
						InterfaceAddressEntity mInterfaceAddressEntity = (InterfaceAddressEntity)msg.obj;
						if(mInterfaceAddressEntity != null){
							String providerUrl = mInterfaceAddressEntity.getProviderUrl();//mobile-app 地址
							String fileUrl = mInterfaceAddressEntity.getFileUrl(); //文件上传地址
							// Saving both values lets later launches skip this request, because
							// onCreate asks for addresses only when either saved value is empty.
							mPreference.save("providerUrl", providerUrl);
							mPreference.save("fileUrl", fileUrl);
							HttpRootUrlManager httpRootUrlManager = HttpRootUrlManager.getInstance();
							httpRootUrlManager.updateAppRootHttp(providerUrl);
							httpRootUrlManager.updateUploadHttp(fileUrl);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// This runs whether or not addresses arrived, so a failed lookup still reaches
					// the version check, with the root URLs left as they were.
					requestUpdateVersion();
					break;
				case Vars.APP_GETCURRENTVERSION_REQUEST: // 获取当前版本
					try {
						ApkVersionEntity mApkVersionEntity = (ApkVersionEntity)msg.obj;
						// Versions are compared part by part as whole numbers, so "1.10" is above
						// "1.9". A non-numeric part throws NumberFormatException, and the catch
						// below continues startup.
						if(mApkVersionEntity != null && !mCurrentVersionName.equals(mApkVersionEntity.getVersionCode())) {
							// Strings that differ can still compare as equal. For "2.1" against
							// "2.1.0", the missing third part counts as 0, the result is 0, and
							// startup goes on through initView with no dialog.
							int versionOrder = compareVersion(mCurrentVersionName, mApkVersionEntity.getVersionCode());
							mVersionForceUpdate = mApkVersionEntity.getForceUpdate();
							if(versionOrder < 0) {
								if(mVersionForceUpdate == BooleanEnum.True.getValue()) {
									forceUpdateDialog(mApkVersionEntity);
								} else {
									updateAPKVersion(mApkVersionEntity);
								}
								// This is set for both dialogs, and initView is not called here.
								// The optional dialog's buttons or onRestart carry startup on.
								mAppContext.setIsShowUpdate(true);
							} else {
								initView();	
							}
						} else {
							initView();
						}
					} catch(Exception e) {
						e.printStackTrace();
						// Any failure while reading the reply still leads to the next screen.
						initView();
					}
					break;
				case Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST: // 获取迎新通知书
					checkInNoticeRequest(msg);
					break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.e("Task", "getTaskId()=" + getTaskId() + ",activity=" + this.toString());
		/**初始化基础环境*/
		mAppContext = AppContext.getInstance();
		// Registers this activity so it can be reached through ActivityManager. onDestroy clears
		// the registration.
		ActivityManager.getInstance().setSplashActivity(this);
		mPreference = mAppContext.getPreference();
		// A saved user becomes the current user before any request is made, and startMain later
		// reads it to choose a screen. With no saved user, startMain opens login.
		User mUser = mPreference.getObject("last_login_user", User.class);
		if (mUser != null) {
			mUser.setCheckedLogin(2);// 自动登录
			UserManager.getInstance().setCurrentUser(mUser);
		}
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The root view is kept so that initView can animate the whole screen.
		mRootView = View.inflate(this, R.layout.activity_splash, null);
		setContentView(mRootView);
		
		/** 控件键值对应 */
		mSplashLogo = (ImageView) mRootView.findViewById(R.id.splash_logo);
		mSplashTxt = (TextView) mRootView.findViewById(R.id.splash_txt);
		
		/** 初始化用户自定义ui */
		Tenant mTenant = TenantManager.getInstance().getCurrentTenant();
		mSplashLogo.setImageResource(mTenant.getTenantSplashLogoImgId());
		mSplashTxt.setText(mTenant.getTenantSplashTitleName());
		mSplashTxt.setVisibility(mTenant.showTenantName() ? View.VISIBLE : View.GONE);
		
		
		String providerUrl = mPreference.getString("providerUrl", null);
		String fileUrl = mPreference.getString("fileUrl", null);
		if(StringUtil.isEmpty(providerUrl) || StringUtil.isEmpty(fileUrl)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode()); //机构代码
			// The reply reaches the handler under INTERFACE_ADDRESS_REQUEST, and the version check
			// happens there instead of here.
			HttpUtil.sendCommonAsyncRequest(2, HttpRootUrlManager.getInstance().getInterfaceAddressAppRootHttp(), Vars.INTERFACE_ADDRESS_REQUEST, params, handler, new TypeToken<InterfaceAddressEntity>(){});
    	} else {
    		HttpRootUrlManager httpRootUrlManager = HttpRootUrlManager.getInstance();
    		httpRootUrlManager.updateAppRootHttp(providerUrl);
    		httpRootUrlManager.updateUploadHttp(fileUrl);
    		requestUpdateVersion();
    	}		
	}
	
	/** 逐段比较版本号 */
	private static int compareVersion(String a, String b) {
		// Splitting uses an escaped dot because split takes a regex. The result is only -1, 0 or
		// 1. For example, "1.2" against "1.2.1" gives p=0 and q=1 at the third part, so the result
		// is -1.
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
	
	/** 请求更新版本号 */
	private void requestUpdateVersion() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The installed version name is read on every call. It is sent as versionCode and kept
			// for comparison with the reply.
			mCurrentVersionName = getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0).versionName;
			params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
			params.put("versionCode", mCurrentVersionName);
			WisdomHttpUtil.sendAsyncPostRequest(Urls.APP_GETCURRENTVERSION_URI, "1.0", params, handler, Vars.APP_GETCURRENTVERSION_REQUEST, ApkVersionEntity.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, no request is sent and startup goes straight on.
			initView();
		}
	}
	
	/** 更新对话框 */
	private void updateAPKVersion(final ApkVersionEntity entity) {
		// When the activity is already finishing, no dialog is shown and initView is not called
		// from here.
		if(!isFinishing()) {
				mUpdateDialog = new VersionUpdateDialog(this,R.style.New_Version_Dialog, entity);
				mUpdateDialog.show();
				// With both cancel paths turned off, the update and close actions are the only
				// ways past this dialog.
				mUpdateDialog.setCancelable(false);
				mUpdateDialog.setCanceledOnTouchOutside(false);
				mUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {
					@Override
					public void update() {
						mUpdateDialog.dismiss();
						// The download page opens in another app, and startup still continues,
						// because this update is optional.
						OpenTypeUtils.openWebpage(SplashActivity.this, entity.getPackageUrl());
						initView();
					}
					@Override
					public void close() {
						mUpdateDialog.dismiss();
						initView();
					}
				});
		}
	}
	
	/** 强制更新apk版本 */
	private void forceUpdateDialog(final ApkVersionEntity entity){
		mForceUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
		mForceUpdateDialog.setCancelable(false);
		mForceUpdateDialog.setCanceledOnTouchOutside(false);
		mForceUpdateDialog.show();
		mForceUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {
			@Override
			public void update()
			{
				// Only the download page opens. The dialog stays in place, and close does nothing.
				OpenTypeUtils.openWebpage(SplashActivity.this, entity.getPackageUrl());
			}

			@Override
			public void close()
			{}
		});
		ImageButton btn = (ImageButton) mForceUpdateDialog.findViewById(R.id.update_cannel_bt);
		btn.setVisibility(View.GONE);
        TextView dialogTitle = (TextView) mForceUpdateDialog.findViewById(R.id.version_update_force_txt);
        dialogTitle.setVisibility(View.VISIBLE);
	}
	
	/** activity重新启动，非强制更新时继续跳转 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen, for example from the download page, restarts the fade and
		// routing. The exception is when the last version reply asked for a forced update; then
		// the forced dialog stays in control.
		if(mVersionForceUpdate == BooleanEnum.True.getValue()) {
			return;
		}
		initView();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This drops the reference that was registered in onCreate.
		ActivityManager.getInstance().setSplashActivity(null);
	}
	
	private void initView()
	{
			// Routing waits for a one-second fade from half to full opacity, and startMain runs
			// only from onAnimationEnd.
			AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
			aa.setDuration(1000);
			mRootView.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{}

				@Override
				public void onAnimationRepeat(Animation animation)
				{}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					startMain();
				}
			});
	}
	
	
	
	@Override
	public void finish()
	{
		super.finish();
	}
	
	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// super.onKeyDown is not called for the back key, so the activity's default back handling
		// never starts on the splash screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void startMain()
	{
		User user = UserManager.getInstance().getCurrentUser();
		// With no current user, the login screen opens, and only the isNotification flag is passed
		// along.
		if(user == null) {
			Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
				startActivity(intent);
			return;
		} else {
			// Any role other than student, teacher or admin goes to role selection with the back
			// button hidden. The splash then finishes.
			if(user.getRoleTypes() != RoleTypeEnum.Student.getValue() && user.getRoleTypes() != RoleTypeEnum.Teacher.getValue() && user.getRoleTypes() != RoleTypeEnum.Admin.getValue()) {
				getIntent().getStringExtra("isNotification");
				Intent intent = new Intent(this,RoleTypeSelectActivity.class);
					intent.putExtra("showBackButton", false);
					intent.putExtra("needReLogin", getIntent().getBooleanExtra("needReLogin", false));
					if(String.valueOf(user.getCheckinNoticeConfirm()) != null){
						intent.putExtra("checkinNoticeConfirm", user.getCheckinNoticeConfirm());
					}
					if(String.valueOf(user.getUserInfoConfirm()) != null){
						intent.putExtra("userInfoConfirm", user.getUserInfoConfirm());
					}
					intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
					startActivity(intent);
				finish();
				return;
			}
		}
		// The freshman check uses the tenant setting read when this activity was built. Example:
		// notice confirmed (1) and info confirmed (1) goes to the main tab. Notice 1 with info 0
		// goes to the personal info page. Any notice value other than 1 loads the admission
		// information first.
		if(isFreshManOpen){
			if(user.getCheckinNoticeConfirm() == 1){
				if(user.getUserInfoConfirm() == 1){
					getIntent().getStringExtra("isNotification");
					Intent intent = new Intent(this, MainTabActivity.class);
						intent.putExtra("needReLogin", getIntent().getBooleanExtra("needReLogin", false));
						intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
						startActivity(intent);
				}else{
					jumpToConsummatePersonInfo();
				}
			}else if(user.getCheckinNoticeConfirm() != 1){
				loadAdmissionInfoData();
			}
		}else{
			getIntent().getStringExtra("isNotification");
			Intent intent = new Intent(this, MainTabActivity.class);
				intent.putExtra("needReLogin", getIntent().getBooleanExtra("needReLogin", false));
				intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
				startActivity(intent);
		}
	}
	
	/** 跳转到完善个人信息页面 */
	private void jumpToConsummatePersonInfo() {
		Intent intent = new Intent(this, ConsummatePersonInfoActivity.class);
			// The current user is read again here, so the value comes from UserManager and not
			// from startMain's local copy.
			intent.putExtra("userInfoConfirm", UserManager.getInstance().getCurrentUser().getUserInfoConfirm());
			intent.putExtra("showBackBtn", false);
			intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
			startActivity(intent);
		finish();
	}
	
	/** 加载招生信息通知书数据 */
	private void loadAdmissionInfoData(){
		User user = UserManager.getInstance().getCurrentUser();
		if(user != null){
			String orgCode = user.getOrgCode();
			// With no current user, no request is sent and no next screen follows; with no org code,
			// the admission information page opens without a request.
			if(orgCode != null){
				
				/** 加载招生信息数据 */
				LoadingProgressDialog.showLoadingProgressDialog(this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("orgCode", orgCode);//机构code
				// The reply comes back under FRESHMAN_CHECKIN_NOTICE_GET_REQUEST and is passed to
				// checkInNoticeRequest.
				WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECKIN_NOTICE_GET_URI, "1.0", params, handler, Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST, AdmissionInformationEntity.class);
			} else {
				jumpToAdmissionInformation();
			}
		}
		return;
	}
	
	/** 检查招生信息 */
	private void checkInNoticeRequest(Message msg){
		// This assumes a current user exists. The request that leads here is sent only after
		// loadAdmissionInfoData has found one.
		User user = UserManager.getInstance().getCurrentUser();
		// Nonzero arg2 goes home if the personal info is confirmed, else to personal info; zero opens the
		// admission information page.
		if(msg.arg2 != 0){
			if(user.getUserInfoConfirm() == 1){
				jumpToHome();
			}else{
				jumpToConsummatePersonInfo();
			}
		}else{
			try {
				// Any exception while opening the page is only printed, and no other screen is
				// opened in its place.
				jumpToAdmissionInformation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}
	
	/** 跳转到首页 */
	private void jumpToHome() {
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
		startActivity(intent);
		// Finishing removes the splash, so going back from the main tab does not return here.
		this.finish();
	}
	
	/** 跳转到招生信息页面 */
	private void jumpToAdmissionInformation(){
		User user = UserManager.getInstance().getCurrentUser();
		Intent admissionInformationCtivity = new Intent(this, AdmissionInformationActivity.class);
			// Both confirmation flags are passed on, so the admission page receives the user's
			// current state.
			admissionInformationCtivity.putExtra("checkinNoticeConfirm", user.getCheckinNoticeConfirm());
			admissionInformationCtivity.putExtra("userInfoConfirm", user.getUserInfoConfirm());
			admissionInformationCtivity.putExtra("showBackBtn", false); //是否显示返回按钮
			admissionInformationCtivity.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
			startActivity(admissionInformationCtivity);
		this.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
