/*
 * Base for the app's activities: on creation it locks portrait, fetches the shared app singletons,
 * registers itself with ActivityManager and registers network-change and course-start receivers,
 * all undone in onDestroy. An activity recreated from saved state instead finishes every activity
 * and restarts at SplashActivity. It also reports resume and pause to Umeng analytics and offers
 * shared dialogs, toasts, keyboard hiding, a permission check that hands off to
 * PermissionsActivity, an input character check and a cached ActivityHandler released on destroy.
 */
package net.ralrivel.project.wisdom.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.DocViewerActivity;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.receiver.ConnectionChangeReceiver;
import net.ralrivel.project.wisdom.receiver.CourseStartReceiver;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Activity基类
 * 
 */
@SuppressLint("HandlerLeak")
public class BaseActivity extends FragmentActivity {

	protected AppContext appContext;
	protected PreferenceService preference;
	protected ActivityManager activityManager;
	protected UserManager userManager;
	protected NotifationManager notifationManager;
	protected volatile boolean mIsDestory; // 标志Activity是否已销毁
	
	private ActivityHandler mActivityHandler;
	private IActivityHandleMessage mActivityHandleMessage;
	/** 网络变化广播接收器 */
	private ConnectionChangeReceiver mConnectionChangeReceiver;
	/** 课程开始广播接收器 */
	private CourseStartReceiver mCourseStartReceiver;
	private IntentFilter mIntentFilter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("onCreate==========", getLocalClassName());
		super.onCreate(savedInstanceState);
		// resume activity when the app crashed in background
		if (savedInstanceState != null) {
			// A non-null bundle means the system is recreating this activity after its process was
			// killed; the stack is cleared and the app restarts from SplashActivity. The return
			// skips all later setup, so the manager fields stay null and no receivers are
			// registered.
			Log.e("onCreate==========", "Activity被后台清理");
			// 移除其他Activity
			ActivityManager.getInstance().finishAllActivity();
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}
		// Portrait is forced for every subclass before any layout is set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 为界面布局预留StatusBar高度，
		getWindow().getDecorView().setFitsSystemWindows(true);
		appContext = AppContext.getInstance();
		preference = appContext.getPreference();
		activityManager = ActivityManager.getInstance();
		userManager = UserManager.getInstance();
		notifationManager = NotifationManager.getInstance();
		// 添加Activity至ActivityManager
		ActivityManager.getInstance().addActivity(this);
		registerReceiver();
	}


	/***
	 * 注册广播接收器
	 */
    private void registerReceiver() {
        //网络变化广播接收器IntentFilter
    	IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	mConnectionChangeReceiver = new ConnectionChangeReceiver();
    	registerReceiver(mConnectionChangeReceiver, mFilter);
    	//课程开始广播接收器IntentFilter
    	IntentFilter courseStartFilter = new IntentFilter("net.ralrivel.project.intent.action.RECEIVE_COURSE_START");
    	// A filter matches only intents whose categories all appear in it, so course-start
    	// broadcasts with no category or with DEFAULT are received.
    	courseStartFilter.addCategory(Intent.CATEGORY_DEFAULT);
    	mCourseStartReceiver = new CourseStartReceiver();
    	registerReceiver(mCourseStartReceiver, courseStartFilter);
	}

	/*************** 统计相关 **************/
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume==========", getLocalClassName());
		// Called on every resume so ActivityManager always points at the foreground activity.
		ActivityManager.getInstance().setCurrentActivity(this);
		// Paired with MobclickAgent.onPause in onPause; both pass the application instance.
		MobclickAgent.onResume(WisdomApplication.getInstance());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(WisdomApplication.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy==========", getLocalClassName());
		ActivityManager.getInstance().removeActivity(this);
		// 取消注册广播接收器
		unregisterReceiver();
		// The base cancelLoadingDialog() returns true, so the shared LoadingProgressDialog is
		// cancelled; a subclass can override it to return false and leave the dialog open.
		if(cancelLoadingDialog()) {				//close LoadingProgressDialog
			LoadingProgressDialog.cancelLoadingDialog();
		}
		if(getActivityHandler() != null) {
			getActivityHandler().release();
		}
		// Set last and volatile, so code on other threads checking mIsDestory sees true only after
		// cleanup.
		this.mIsDestory = true;
	}
	/**
	 * 取消注册广播接收器
	 */
    private void unregisterReceiver() {
		// These null checks matter because the restored-state path in onCreate returns before
		// registerReceiver, so onDestroy can run with nothing registered.
		if (mConnectionChangeReceiver != null) {
			unregisterReceiver(mConnectionChangeReceiver);
		}
		if (mCourseStartReceiver != null) {
			unregisterReceiver(mCourseStartReceiver);
		}
	}

    
	/**
	 * @Description: 功能描述：统一弹出对话框的方式
	 * 
	 *               使用说明：
	 * @param title
	 *            标题
	 * @param message
	 *            提示信息
	 * @param positiveText
	 *            按确定后显示的文字
	 * @param negativeText
	 *            按取消后显示的文字
	 * @param listener
	 *            响应键的事件接口
	 * 
	 */
	public void popupDialog(String title, String message,
			String positiveText, String negativeText,
			DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, so callers tell them apart by the which argument
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE).
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, listener);
		builder.setNegativeButton(negativeText, listener);
		builder.create().show();
	}

	/**
	 * Kept between calls and reset to null only when the user confirms in showLoginErrorConfirm.
	 */
	private AlertDialog.Builder conflictBuilder;
	
	/**
	 * 显示强制退出的警告窗口，主动要求用户登录 只显示确定，不显示取消
	 */
	public void showLoginErrorConfirm() {
		// No dialog is shown for an activity already finishing; the try below also swallows any
		// failure to show it.
		if (this.isFinishing()) {
			return;
		}
		try {
			if (conflictBuilder == null) {
				conflictBuilder = new AlertDialog.Builder(this);
			}
			conflictBuilder.setTitle("登录失效");
			conflictBuilder.setMessage("密码已修改或已在其他设备登录！");
			conflictBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							// Confirming finishes this activity, logs out without the flag passed
							// as true, and reopens SplashActivity.
							conflictBuilder = null;
							dialog.dismiss();
							finish();
							appContext.loginOut(false);
							Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
			// Not cancelable, so back cannot dismiss it; confirming is the only way out.
			conflictBuilder.setCancelable(false);
			conflictBuilder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 是否显示退出确认窗口
	 * 
	 * @param keyCode
	 * @param event
	 * 
	 */
	protected void showQuitConfirm(int keyCode, KeyEvent event) {

		// Only the first back press counts, not auto-repeats while the key is held; the caller
		// still decides whether to consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			popupDialog("", "是否要退出程序?", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The negative button falls through, and the dialog simply closes.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								appContext.closeApp(BaseActivity.this);
							}

						}
					});
		}
	}
	
    /**
     * 隐藏输入法键盘软输入
     */
    protected void hideSoftKeyboard(Activity act){
	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	   // Skips the call when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN; the focus
	   // check below avoids asking for a token from no view.
	   if (getWindow().getAttributes().softInputMode 
					!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
		   if(getCurrentFocus() != null)
		   imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	   }
    }
    
	public InputMethodManager getSoftKeyBorad(){
		return (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	protected ActivityHandler getActivityHandler(){
		return mActivityHandler;	
	}
	
	protected ActivityHandler getActivityHandler(IActivityHandleMessage activityHandleMessage){
		// The cached handler is returned only for the same callback instance; a different instance
		// replaces mActivityHandler, and only the latest one is released in onDestroy.
		if(mActivityHandler == null || mActivityHandleMessage != activityHandleMessage){
			mActivityHandleMessage = activityHandleMessage;
			mActivityHandler = new ActivityHandler(this, activityHandleMessage);
		}
		return mActivityHandler;
	}
	
	
	protected void startActivity(Class<?> cls, Intent intent) {
		
	}
	
	protected String getCurrentUserId() {
		// userManager is null if onCreate took the restored-state path, so it is fetched here on
		// demand; an empty string means no user is logged in.
		if(userManager == null) {
			userManager = UserManager.getInstance();
		}
		User user = userManager.getCurrentUser();
		if (user == null) {
			return "";
		}
		return user.getUserId();
	}
	
	public void hxRefreshUI() {
	}

	/**
	 * @Description: 长时间显示Toast提示
	 * 
	 */
	protected void showLongToast(String info) {
		// Uses the application context, so the toast is not tied to this activity's lifetime.
		Toast.makeText(WisdomApplication.getInstance(), info, Toast.LENGTH_LONG).show();
	}

	/**
	 * @Description: 短时间显示Toast提示
	 * 
	 */
	protected void showShortToast(String info) {
		Toast.makeText(WisdomApplication.getInstance(), info, Toast.LENGTH_SHORT).show();
	}
	
	public boolean cancelLoadingDialog() {
		return true;
	}
	
	protected void openDocument(String filePath) {
		Intent intent = new Intent(this, DocViewerActivity.class);
		intent.putExtra("filePath", filePath);
		startActivity(intent);
	}

	/***
	 * 检查App系统权限
	 * 
	 * @return
	 */
	protected boolean checkPermissions(int requestCode, String... permissions) {
		// Returns true only when every permission is already granted; otherwise it returns false,
		// launching PermissionsActivity with requestCode if any is missing. For two permissions
		// where only the second is denied, the loop stops at the second, launches the request and
		// returns false.
		if (permissions == null || permissions.length == 0) {
			return false;
		}
		boolean flag = false;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				flag = true;
				break;
			}
		}
		if(flag) {
			PermissionsActivity.startActivityForResult(this, requestCode, permissions);			
		}else {
			return true;
		}
		return false;
	}

	/**
	 * 文字格式验证
	 * 
	 * @param
	 */
	protected boolean checkInput(String target,String subString) {
		// The whole string must consist of one or more characters from the set: CJK ideographs
		// U+4E00 to U+9FA5, ASCII letters and digits, space and the listed punctuation. An empty
		// string fails, and "abc$" fails because $ is not in the set; target is used only in the
		// toast text.
		Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5A-Za-z0-9！!@#￥%……&（）()——_+~：:“‘\"'《》、，,。. <> -]+$");
		Matcher match = pattern.matcher(subString);
		if (!match.matches()) {
			showShortToast(target + "输入中包含非法字符！");
			return false;
		}
		return true;
	}
}
