/*
 * Polls a discussion's list every three seconds, starting at once, and broadcasts each non-empty
 * batch of entries under DISCUSS_ACTION. Polling starts either from a start intent carrying
 * interactionId and index or from a bound client calling loadDiscussData. The executor thread only
 * posts to taskHandler, which sends the POST; httpHandler then broadcasts the result and clears
 * unFinished. The index is changed only by callers, through setIndex or loadDiscussData, and never
 * by the response. Failures are shown as a toast.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.wisdom.entity.LearnerDiscussSimpleDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 监听当前分组讨论刷新
 *
 */
public class DiscussDataService extends Service {

	public static final String DISCUSS_ACTION = "net.ralrivel.project.intent.action.RECEIVE_DISCUSS";
	
    private static ScheduledFuture mDiscussScheduledFuture;
    private ScheduledExecutorService mScheduledExecutorService;
    private TimerTask mDiscussTask;
    
    private String mInteractionId;
    /**
     * Held as a long, but onStart reads it with getIntExtra, which gives 0 when the extra is
     * absent.
     */
    private long mIndex;
    
    /**
     * Set once a tick hands a request to taskHandler and cleared when its response is handled, so
     * at most one request is pending.
     */
    private boolean unFinished;

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Because onStartCommand returns START_REDELIVER_INTENT, this intent is redelivered after
		// the process is killed, and polling restarts with the same extras.
		mInteractionId = intent.getStringExtra("interactionId");
		mIndex = intent.getIntExtra("index", 0);
		loadData();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);  
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		if(mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}
		if(mDiscussScheduledFuture != null) {
			mDiscussScheduledFuture.cancel(true);
			mDiscussScheduledFuture = null;
		}
		if(mDiscussTask != null) {
			mDiscussTask.cancel();
			mDiscussTask = null;
		}
	}
	
	/**
	 * Binder主要用于在service和activitiy之间传递消息
	 */
	public class DiscussBinder extends Binder {

		public DiscussDataService getService() {

			return DiscussDataService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new DiscussBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Unlike onDestroy, only the future and task are cancelled here; the executor stays alive
		// until onDestroy or the next loadData replaces it.
		if(mDiscussScheduledFuture != null) {
			mDiscussScheduledFuture.cancel(true);
			mDiscussScheduledFuture = null;
		}
		if(mDiscussTask != null) {
			mDiscussTask.cancel();
			mDiscussTask = null;
		}
		return super.onUnbind(intent);
	}
	
	public void loadDiscussData(String interactionId, long index) {
		mInteractionId = interactionId;
		mIndex = index;
		loadData();
	}
	
	/**
	 * The index only moves forward: with a current value of 12, setIndex(10) keeps 12 and
	 * setIndex(15) sets 15.
	 */
	public void setIndex(long index) {
		if(index < mIndex) return;
		mIndex = index;
	}
	
	private void loadData(){
    	// Shuts down the previous executor so only one loop runs; the static future is overwritten
    	// below.
    	if(mScheduledExecutorService != null) {
    		mScheduledExecutorService.shutdownNow();
    	}
    	mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    	mDiscussTask = new TimerTask() {
			
			@Override
			public void run() {
				if(unFinished) return;
				unFinished = true;
				Message message = new Message();
				taskHandler.sendMessage(message);
			}
		};
		// With zero initial delay, the first request goes out as soon as polling starts, then
		// every 3000 ms while no request is pending.
		mDiscussScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mDiscussTask, 0L, 3000L, TimeUnit.MILLISECONDS);
    }
	
	final Handler taskHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				/* 发送http请求  */
				Map<String, String> params = new HashMap<String, String>();
				params.put("interactionId", mInteractionId);
				params.put("index", mIndex + "");
				// The TypeToken lets the response be parsed into a list of discussion entries
				// rather than a single object.
				WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTDISCUSS_URI, "1.0", params,
						httpHandler, Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST, new TypeToken<List<LearnerDiscussSimpleDataEntity>>() {});
		};
	};
	
	private Handler httpHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg1 == Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST){
				if(msg.arg2 != 0) {
					String errorMessage = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					@SuppressWarnings("unchecked")
					ArrayList<LearnerDiscussSimpleDataEntity> list = (ArrayList<LearnerDiscussSimpleDataEntity>) msg.obj;
					// Null or empty lists produce no broadcast, so receivers are notified only
					// when there is at least one entry.
					if (list != null && !list.isEmpty()) {
						Intent intent = new Intent();
						intent.setAction(DISCUSS_ACTION);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("resultData", list);
						sendBroadcast(intent);
					}
				}
				// Cleared after both outcomes, so the next tick can send.
				unFinished = false;
		} 
	    }};
}
