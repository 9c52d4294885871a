/*
 * Keeps one registry of open activities, plus separate references to the current, splash and main
 * tab activities, so they can be finished together. Callers register and unregister activities
 * themselves; finishAllActivity and destory close them. Every method except getInstance is
 * synchronized on the single instance, so list changes from different threads do not interleave.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;

public class ActivityManager {

	/**
	 * 存放activity
	 */
	private List<Activity> mActivityList = new ArrayList<Activity>();

	/**
	 * 当前活跃的Activity
	 */
	private Activity mCurrentActivity;
	
	/**
	 * 启动广告页面
	 */
	private SplashActivity mSplashActivity;
	/**
	 * 主页面
	 */
	private MainTabActivity mMainActivity;

	private ActivityManager() {

	}

	private static ActivityManager instance;

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * Compares by reference (==), not equals, so only the same instance counts as present; an
	 * empty list gives false.
	 */
	public synchronized boolean isExist(Activity activity) {
		boolean flog = false;
		for (int i = 0; i < mActivityList.size(); i++) {
			if (mActivityList.get(i) == activity) {
				flog = true;
				break;
			}
		}
		return flog;
	}

	/**
	 * There is no duplicate check, so adding one activity twice stores it twice, and
	 * removeActivity then takes out only the first entry.
	 */
	public synchronized void addActivity(Activity activity) {
		if (mActivityList == null) {
			return;
		}
		mActivityList.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		if (mActivityList == null) {
			return;
		}
		mActivityList.remove(activity);
	}

	/**
	 * Walks from the last index down to zero, so removing the current element does not shift
	 * indices still to be visited. If one finish throws, the error is printed and the loop goes
	 * on. The main tab activity is finished afterwards even if it was never in the list; the
	 * splash activity is left for destory.
	 */
	public synchronized void finishAllActivity() {
		mCurrentActivity = null;
		if (mActivityList == null) {
			return;
		}
		for (int i = mActivityList.size() - 1; i > -1; i--) {
			Activity activity = mActivityList.get(i);
			if (activity != null) {
				mActivityList.remove(activity);
				try {
					activity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		mActivityList.clear();
		
		if (mMainActivity != null) {
			mMainActivity.finish();
			mMainActivity = null;
		}
	}
	
	/**
	 * True for a null or zero-size list; the final isEmpty call gives the same answer as the size
	 * check.
	 */
	public synchronized boolean empty(){
		if (mActivityList == null || mActivityList.size() == 0) {
			return true;
		}
		return mActivityList.isEmpty();
	}

	public synchronized Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	/**
	 * Only stored; nothing here updates it automatically, and finishAllActivity resets it to null.
	 */
	public synchronized void setCurrentActivity(final Activity currentActivity) {
			mCurrentActivity = currentActivity;
	}

	public synchronized SplashActivity getSplashActivity() {
		return mSplashActivity;
	}

	public synchronized void setSplashActivity(SplashActivity splashActivity) {
		this.mSplashActivity = splashActivity;
	}

	public synchronized MainTabActivity getMainActivity() {
		return mMainActivity;
	}

	public synchronized void setMainActivity(MainTabActivity mainActivity) {
		this.mMainActivity = mainActivity;
	}

	/**
	 * 销毁所有的activity，应用完全退出
	 */
	public synchronized void destory() {
		// finishAllActivity runs first and clears the list and the current and main references.
		// Then the splash activity, which it skips, is finished and dropped.
		finishAllActivity();
		if (mSplashActivity != null) {
			mSplashActivity.finish();
			mSplashActivity = null;
		}
	}
}
