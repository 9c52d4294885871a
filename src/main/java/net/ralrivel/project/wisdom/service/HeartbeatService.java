/*
 * Sends a login request every ten seconds, first after five, and broadcasts COURSE_START_ACTION
 * each time one succeeds. Each start intent may carry a "params" map, which is merged into every
 * request after the stored user's credentials and app type, so its keys override them. The
 * executor thread posts the captured params to timeHandler, which builds and sends the request;
 * httpHandler broadcasts only on success. The service offers no binder, so polling runs from start
 * commands until onDestroy.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 课程开始发送广播
 *
 */
public class HeartbeatService extends Service {

	public static final String COURSE_START_ACTION = "net.ralrivel.project.intent.action.RECEIVE_COURSE_START";
    /**
     * Static, so the latest future is shared across instances of this service.
     */
    private static ScheduledFuture mTimerScheduledFuture;
    private ScheduledExecutorService mScheduledExecutorService;

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		onHandleIntent(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);  
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		if(mTimerScheduledFuture != null) {
			mTimerScheduledFuture.cancel(true);
			mTimerScheduledFuture = null;
		}
		if(mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only by start commands.
		return null;
	}
	
	/**
     * 定时发送心跳请求
     * @param intent
     */
	private void onHandleIntent(Intent intent) {
		// Read once per start command and captured by the task, so every tick of this loop sends
		// the same extra values; timeHandler ignores a value that is not a Map.
		final Object obj = intent.getSerializableExtra("params");
		// Each start command stops the previous executor and task, then builds new ones. The
		// static future keeps only the latest one.
		if(mTimerScheduledFuture != null) {
			mTimerScheduledFuture.cancel(true);
		}
		if(mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
		}
		// Three threads, though the single task scheduled with fixed delay never runs alongside
		// itself.
		mScheduledExecutorService = new ScheduledThreadPoolExecutor(3);
		TimerTask timerTask = new TimerTask() {  
            @Override  
            public void run() {  
            	Message message = new Message();
				message.obj = obj;
				timeHandler.sendMessage(message);  
            }
        };
        // The fixed delay counts from the end of one tick to the start of the next. A tick only
        // posts a message, so ticks fall about 10 s apart, starting 5 s after the start command.
        mTimerScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(timerTask,5000,10000,TimeUnit.MILLISECONDS);
	}

	final Handler timeHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				/* 发送http请求  */
				Map<String, String> params = new HashMap<String, String>();
				
				User user = UserManager.getInstance().getCurrentUser();
				// Credentials are added only when a user is logged in.
				if (user != null) {
					params.put("loginId", user.getLoginUsername());
					params.put("password", user.getPassword());
				}
				params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
				// putAll runs after the defaults, so a key such as appType in the extra map
				// replaces the default value.
				if(obj instanceof Map) {
					params.putAll((Map<String, String>) obj);
				}
				WisdomHttpUtil.sendAsyncPostRequest(Urls.LOGIN_URI, "1.0", params, httpHandler,
						Vars.LOGIN_REQUEST, CommonEntity.class);
		};
	};
	
	private Handler httpHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg1 == Vars.LOGIN_REQUEST){
				// A zero arg2 marks success; failed responses produce no broadcast.
				if(msg.arg2 == 0) {
					Intent intent = new Intent();  
					intent.setAction(COURSE_START_ACTION);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					sendBroadcast(intent);
				}
			} 
	    }
	};
}
