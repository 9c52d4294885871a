/*
 * Polls the question state of an interaction every five seconds, starting at once, and broadcasts
 * under QUESTION_ACTION. It starts from an intent carrying interactionId and currentCount, or from
 * a bound client calling loadQuestionData. Each tick posts to taskHandler, which broadcasts an
 * intent with no data and then sends the POST; httpHandler broadcasts the parsed entity. So
 * receivers get QUESTION_ACTION intents both with and without resultData. Unlike the other polling
 * services, the executor is kept and reused when polling restarts.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.entity.QuestionUsersEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 互动等待，监听提问
 *
 */
public class QuestionDataService extends Service {

	public static final String QUESTION_ACTION = "net.ralrivel.project.intent.action.RECEIVE_QUESTION";
	
    private static ScheduledFuture mQuestionScheduledFuture;
    private ScheduledExecutorService mScheduledExecutorService;
    private TimerTask mQuestionTask;
    
    private String mInteractionId;
    /**
     * Sent with each request and replaced by the number of names in the last successful response
     * whose name string was not empty.
     */
    private int mCurrentCount;
    
    /**
     * Set when a tick posts a request and cleared when the matching response is handled, so ticks
     * are skipped while a request is pending.
     */
    private boolean unFinished;

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		mInteractionId = intent.getStringExtra("interactionId");
		// A missing extra gives 0.
		mCurrentCount = intent.getIntExtra("currentCount", 0);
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
		if(mQuestionScheduledFuture != null) {
			mQuestionScheduledFuture.cancel(true);
			mQuestionScheduledFuture = null;
		}
		if(mQuestionTask != null) {
			mQuestionTask.cancel();
			mQuestionTask = null;
		}
	}
	
	/**
	 * Binder主要用于在service和activitiy之间传递消息
	 */
	public class QuestionBinder extends Binder {

		public QuestionDataService getService() {

			return QuestionDataService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new QuestionBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Cancels only the future and task; the executor is kept and reused by the next loadData.
		if(mQuestionScheduledFuture != null) {
			mQuestionScheduledFuture.cancel(true);
			mQuestionScheduledFuture = null;
		}

		if(mQuestionTask != null) {
			mQuestionTask.cancel();
			mQuestionTask = null;
		}
		return super.onUnbind(intent);
	}
	
	public void loadQuestionData(String interactionId, int currentCount) {
		mInteractionId = interactionId;
		mCurrentCount = currentCount;
		loadData();
	}
	
	/**
	 * Updates the request values without rescheduling; a pending response may still overwrite
	 * mCurrentCount.
	 */
	public void resetParams(String interactionId, int currentCount) {
		mInteractionId = interactionId;
	    mCurrentCount = currentCount;
	}
	
	private void loadData(){
    	// The executor is created once and kept; only the future is replaced, so repeated calls
    	// restart the five-second cycle on the same thread.
    	if(mScheduledExecutorService == null) {
    		mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    	}
    	if(mQuestionScheduledFuture != null) {
    		mQuestionScheduledFuture.cancel(true);
    	}
    	mQuestionTask = new TimerTask() {
			
			@Override
			public void run() {
				if(unFinished) return;
				unFinished = true;
				Message message = new Message();
				taskHandler.sendMessage(message);
			}
		};
		// The first tick runs immediately, then every 5000 ms while no request is pending.
		mQuestionScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mQuestionTask, 0L, 5000L, TimeUnit.MILLISECONDS);
    }
	
	final Handler taskHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				/* 发送http请求  */
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("interactionId", mInteractionId);
				params.put("currentCount", mCurrentCount + "");
				// Sent on every tick before the response arrives and with no resultData extra,
				// which tells it apart from the broadcast in httpHandler.
				Intent intent = new Intent();  
				intent.setAction(QUESTION_ACTION);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				sendBroadcast(intent);
				WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL, "1.0", params,
						httpHandler, Vars.INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST, QuestionUsersEntity.class);
		};
	};
	
	private Handler httpHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg1 == Vars.INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST){
				if(msg.arg2 != 0) {
					String errorMessage = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					QuestionUsersEntity entity = (QuestionUsersEntity) msg.obj;
					if (entity != null) {
						String realNameStr = entity.getRealNames();
						// "a,b,c" splits into three parts, so mCurrentCount becomes 3, and "a,b,"
						// gives 2 because split drops trailing empty strings. An empty or null
						// string leaves the count unchanged.
						if(StringUtil.isNotEmpty(realNameStr)) {
							String[] nameArr = realNameStr.split(",");
							mCurrentCount = nameArr.length;
						}
						Intent intent = new Intent();  
						intent.setAction(QUESTION_ACTION);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("resultData", entity);
						sendBroadcast(intent);
					}
				}
				// Cleared after both failure and success, so the next tick can send again.
				unFinished = false;
			}} 
	    };
}
