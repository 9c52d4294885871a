/*
 * Polls the server every five seconds, after a first five-second wait, for changes to a classroom
 * record's current activity list, and broadcasts each non-null result under
 * COURSE_ACTIVITY_ACTION. A bound client calls loadCourseData to set the cursor (record id, index,
 * removed count) and start polling. Each tick posts to taskHandler on the thread that created the
 * service, and taskHandler sends the async POST. httpHandler then stores the cursor the server
 * returned, so the next request continues from it. A start intent does no work here; polling
 * starts only through the binder.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.wisdom.entity.CurrentListActionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 监听当前活动列表页刷新
 *
 */
public class CourseDataService extends Service {

	public static final String COURSE_ACTIVITY_ACTION = "net.ralrivel.project.intent.action.RECEIVE_COURSE_ACTIVITY";
    /**
     * Static, so one future reference is shared by every instance of this service; onDestroy and
     * onUnbind cancel whatever it holds.
     */
    private static ScheduledFuture mCourseActivityScheduledFuture;
    private ScheduledExecutorService mScheduledExecutorService;
    private TimerTask mCourseActivityTask;
    
    /**
     * Cursor values sent with every request and replaced by the server's values in httpHandler
     * after each successful response.
     */
    private String mClassroomRecordId;
    private int mIndex;
    private int mRemovedCount;
    
    /**
     * Set when a tick hands a request to taskHandler and cleared when httpHandler sees the
     * matching response, so ticks that arrive while a request is pending are skipped.
     */
    private boolean unFinished;

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);  
		// If the process is killed, the system restarts the service and redelivers the last
		// intent, but onStart ignores it, so no polling runs again until a client calls
		// loadCourseData.
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		// Stops the executor first so no further ticks run, then cancels the future and task and
		// drops the references; onUnbind runs the same sequence.
		if(mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}
		if(mCourseActivityScheduledFuture != null) {
			mCourseActivityScheduledFuture.cancel(true);
			mCourseActivityScheduledFuture = null;
		}
		if(mCourseActivityTask != null) {
			mCourseActivityTask.cancel();
			mCourseActivityTask = null;
		}
	}
	
	/**
	 * Binder主要用于在service和activitiy之间传递消息
	 */
	public class CourseBinder extends Binder {

		/**
		 * Lets a bound client call loadCourseData and resetParams directly on this instance.
		 */
		public CourseDataService getService() {

			return CourseDataService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new CourseBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		if(mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}
		if(mCourseActivityScheduledFuture != null) {
			mCourseActivityScheduledFuture.cancel(true);
			mCourseActivityScheduledFuture = null;
		}
		if(mCourseActivityTask != null) {
			mCourseActivityTask.cancel();
			mCourseActivityTask = null;
		}
		// The superclass returns false, so onRebind is not called when a client binds again.
		return super.onUnbind(intent);
	}
	
	/**
	 * Stores the cursor values and starts polling. Every call shuts down the previous executor,
	 * then builds a new executor and task and replaces the stored references.
	 */
	public void loadCourseData(String classroomRecordId, int index, int removedCount) {
		mClassroomRecordId = classroomRecordId;
		mIndex = index;
	    mRemovedCount = removedCount;
	    loadData();
	}
	
	/**
	 * Updates the cursor without restarting polling; the next tick uses these values unless a
	 * pending response overwrites them first.
	 */
	public void resetParams(String classroomRecordId, int index, int removedCount) {
		mClassroomRecordId = classroomRecordId;
		mIndex = index;
	    mRemovedCount = removedCount;
	}
	
	private void loadData(){
    	// Stops the old loop so only one runs. A message already queued to taskHandler still goes
    	// out, and if unFinished is still true the new loop skips its ticks until that response
    	// arrives.
    	if(mScheduledExecutorService != null) {
    		mScheduledExecutorService.shutdownNow();
    	}
    	mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    	mCourseActivityTask = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the executor thread and only posts a message, so the field reads and the
				// network call happen on the handler's thread.
				if(unFinished) return;
				unFinished = true;
				Message message = new Message();
				taskHandler.sendMessage(message);
			}
		};
		// First tick at 5000 ms, then every 5000 ms. With a 7-second response, the 5 s tick sends,
		// the 10 s tick finds unFinished true and returns, and the next request goes out at 15 s.
		mCourseActivityScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mCourseActivityTask, 5000L, 5000L, TimeUnit.MILLISECONDS);
    }
	
	final Handler taskHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				/* 发送http请求  */
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("classroomRecordId", mClassroomRecordId);
				params.put("index", mIndex + "");
				params.put("removedCount", mRemovedCount + "");
				// userId is added only when a user is logged in; otherwise the request goes
				// without it.
				User current = UserManager.getInstance().getCurrentUser();
				if(current != null) {
					params.put("userId", current.getUserId());
				}
				WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL, "1.0", params,
						httpHandler, Vars.INTERACTION_CURRENT_REFRESH_ACTION_REQUEST, CurrentListActionEntity.class);
		};
	};
	
	private Handler httpHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only responses tagged with this request code are handled; a nonzero arg2 carries an
			// error string in obj, and zero carries the parsed entity.
			if(msg.arg1 == Vars.INTERACTION_CURRENT_REFRESH_ACTION_REQUEST){
				if(msg.arg2 != 0) {
					String errorMessage = (String) msg.obj;
				} else {
					CurrentListActionEntity entity = (CurrentListActionEntity) msg.obj;
					if (entity != null) {
						// The server's cursor replaces the local one, so the next poll starts
						// where this response ended.
						mClassroomRecordId = entity.getClassroomRecordId();
						mIndex = entity.getIndex();
						mRemovedCount = entity.getRemovedCount();
						// The message's what value is copied into the entity before the entity is
						// broadcast as the resultData extra.
						entity.setDetailCode(msg.what);
						Intent intent = new Intent();
						intent.setAction(COURSE_ACTIVITY_ACTION);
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
