/*
 * Re-validates the current user's saved credentials against the login endpoint and records the
 * outcome in the user's checkedLogin state. run() sends a synchronous POST, retrying every five
 * seconds while the state stays UNCHECK. onSuccess either marks the check as failed, showing a
 * prompt if the main screen exists, or replaces the current user with the server's copy, updates
 * AppContext and logs into the chat service.
 */
package net.ralrivel.project.wisdom.function.login;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class CheckLogin implements Runnable, CommonServiceCallback {
	/**
	 * Values stored through User.setCheckedLogin; run() keeps retrying only while the value is
	 * UNCHECK, and any other value ends the loop.
	 */
	public static final int USER_LOGIN_STATE_NO_LOGIN = 0;//没登录
	public static final int USER_LOGIN_STATE_LOGIN = 1;//登录
	public static final int USER_LOGIN_STATE_UNCHECK = 2;//未校验
	public static final int USER_LOGIN_STATE_CHECK_SUCC = 3;//已完成校验
	public static final int USER_LOGIN_STATE_CHECK_FAIL = 4;//校验完成，失败
	public static final int USER_LOGIN_STATE_CHECK_ARELADY_FAIL = 5;//已经校验失败

	@Override
	public void run() {
		// Parameters are built once from the saved credentials and reused for every retry.
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginId", UserManager.getInstance().getCurrentUser().getLoginUsername());
		map.put("password", UserManager.getInstance().getCurrentUser().getPassword());
		map.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
		for (;;) {
			// Stops if the user was signed out between attempts.
			if(UserManager.getInstance().getCurrentUser() == null){
				break;
			}
			if(UserManager.getInstance().getCurrentUser().getCheckedLogin() == USER_LOGIN_STATE_UNCHECK){
				//网络请求校验
				synchronized (this) {
					// This object is the callback, so onSuccess may change the state that the next
					// line re-reads.
					WisdomHttpUtil.sendSyncPostRequest(Urls.LOGIN_URI, "1.0", map, this, new TypeToken<User>() {});
					if(UserManager.getInstance().getCurrentUser().getCheckedLogin() == USER_LOGIN_STATE_UNCHECK){
						// Still UNCHECK means no response changed it (onFailure leaves it alone),
						// so the thread waits five seconds and tries again.
						try {
							Thread.sleep(5 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						break;
					}
				}
			}else{
				//已经验证了
				break;
			}
		}
	}

	@Override
	public void onSuccess(String url, Map<String, String> reqParam, HttpMessage res, Object obj) {
		if(res.code != 0){
			MainTabActivity baseActivity = ActivityManager.getInstance().getMainActivity();
			if(baseActivity != null){
				// With the main screen open, the state becomes ARELADY_FAIL and the error dialog
				// is posted to its UI thread; otherwise the state becomes CHECK_FAIL.
				UserManager.getInstance().getCurrentUser().setCheckedLogin(USER_LOGIN_STATE_CHECK_ARELADY_FAIL);
				//界面已经存在，显示提示即可
				baseActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						baseActivity.showLoginErrorConfirm();
					}
				});
			}else{
				User user = UserManager.getInstance().getCurrentUser();
				if(user != null){
					user.setCheckedLogin(USER_LOGIN_STATE_CHECK_FAIL);
				}
			}
		}else{
			// The server's User replaces the local one, with login name, password and dynamic role
			// type copied over from the current user; a null body reuses the current user.
			User user = (User)obj;
			User currentUser = UserManager.getInstance().getCurrentUser();
			if(currentUser == null){
				return;
			}
			if(user == null){
				user = currentUser;
			}
			if(currentUser != null){
				user.setLoginUsername(currentUser.getLoginUsername());
				user.setPassword(currentUser.getPassword());
			}
			user.setCheckedLogin(USER_LOGIN_STATE_CHECK_SUCC);
			user.setDynamicRoleType(currentUser.getDynamicRoleType());
			UserManager.getInstance().setCurrentUser(user);
            AppContext ctx = AppContext.getInstance();
            ctx.setPackageUrl(user.getAppPackageUrl());
            ctx.setVersionCode(user.getAppVersionCode());
            ctx.setForceUpdate(user.getForceUpdate());
            loginHX(user);
		}
	}

	@Override
	public void onFailure(String url, HttpMessage res) {
		System.out.println("onerror");
	}
	/**
	 * Uses the shared AppContext.HX_PASSWORD; only on success are the ID and password stored in
	 * DemoHXSDKHelper and initHx() called.
	 */
	public void  loginHX(final User user){
		EMClient.getInstance().login(user.getUsername(),AppContext.HX_PASSWORD,new EMCallBack() {//回调
            @Override
            public void onSuccess() {
            	DemoHXSDKHelper.getInstance(WisdomApplication.getInstance()).setHXId(user.getUsername());
				    	DemoHXSDKHelper.getInstance(WisdomApplication.getInstance()).setPassword(AppContext.HX_PASSWORD);
            	
                AppContext.getInstance().initHx();
            }

            @Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				
			}
		});
	
	}
}
