/*
 * Passes each Handler message to a callback along with its Activity, holding the Activity only
 * weakly so queued messages do not keep it alive. Messages are dropped once release() has run or
 * the Activity has been collected.
 */
package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {
	private WeakReference<Activity> mActivity; // 防止内存泄露
	private IActivityHandleMessage mActivityHandleMessage;

	public ActivityHandler(Activity activity,
			IActivityHandleMessage activityHandleMessage) {
		super();

		this.mActivity = new WeakReference<Activity>(activity);
		this.mActivityHandleMessage = activityHandleMessage;
	}

	/**
	 * 获取弱引用对象
	 * 
	 * @return
	 */
	protected Activity getActivity() {
		return mActivity != null ? mActivity.get() : null;
	}

	protected IActivityHandleMessage getIActivityHandleMessage() {
		return mActivityHandleMessage;
	}

	/**
	 * 释放资源
	 * 
	 */
	public void release() {
		this.mActivityHandleMessage = null;
		// After release(), getActivity() returns null and the callback is gone, so handleMessage
		// does nothing; release() nulls mActivity, so it is meant to be called once.
		this.mActivity.clear();
		this.mActivity = null;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (getIActivityHandleMessage() != null && getActivity() != null) {
			getIActivityHandleMessage().handleMessage(msg, getActivity());
		}
	}
}
