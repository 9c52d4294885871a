/*
 * Holds process-wide app state and drives app-level flows: closing the app, logging out, chat SDK
 * session setup and teardown, contact and group event handling, notice-command notifications, and
 * per-user toggle settings. getInstance creates one shared object lazily. init gives it the
 * application context, which later methods read through the static mContext. The object also owns
 * a fixed pool of ten threads, which initHx uses. Listeners registered in initHx write contact and
 * group events into the invite-message and contact stores, then call hxRefreshUI so the current
 * screen and the main tab screen redraw. Notice commands enter through receiveCmdMessage, which
 * either opens the main screen or posts a system notification whose id is the command type.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.ImgGetter;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.dictionary.NoticeCmdTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.chat.GroupsActivity;
import net.ralrivel.project.wisdom.function.chat.MobMainActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeRedirectActivity;
import net.ralrivel.project.wisdom.function.slidemenu.LeftSlideMenuFragment;
import net.ralrivel.project.wisdom.log.LogcatFileManager;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.webserver.LocalVideoService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.location.LocationService;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Receiver selections, update flags, the group and the preference object live on the single
 * instance from getInstance. The context, the slide-menu fragment, the task counter and the study
 * flag are static, so they are shared no matter which reference reaches them.
 */
public class AppContext {
    private static String TAG = "AppContext";
    
    // 密码
    public static final String HX_PASSWORD = WisdomApplication.getInstance().getString(R.string.hx_password);
    
    // 重新登陆模式
    public static final int START_MODE_RELOGIN = 1;
    
    // 正常关闭模式
    public static final int START_MODE_CLOSE = 2;
    
    // 快速关闭模式
    public static final int START_MODE_FAST_CLOSE = 3;
    
    // 普通启动,非定制启动
    public static final int START_MODE_NORMAL = 0;

    // 上下文
    private static Context mContext;
    
    // AppContext单例引用
    private static AppContext mInstance;
    
    // 启动模式
    private int mStartMode;
    
    // 偏好设置
    private PreferenceService mPreference;
    
    // 接收人对象
    private ChooseReceiverResultEntity mChooseReceiverResultEntity;
    
    // 接收人tree
    private ArrayList<NoticeChooseReceiverEntity> mReceiveOrgTreeList;
    
    // 临时接收人tree
    private ArrayList<NoticeChooseReceiverEntity> mTempReceiveOrgTreeList;
    
    /**
     * Created on the first call to getLeftSlideMenuFragmentInstance; every later call returns the
     * same fragment object for the rest of the process.
     */
    private static LeftSlideMenuFragment leftSlideMenuFragment;

    /**
     * Assigned inside the background task started by initHx. onContactInvited and saveInviteMsg
     * read it, so those paths depend on that task having already run.
     */
    private InviteMessgeDao inviteMessgeDao;

    /**
     * Public static flag that starts as true; this class declares it but never reads or writes it.
     */
    public static boolean isStudyFinish = true;
    /**
     * Also created in the initHx task; onContactAdded saves newly found contacts through it.
     */
    private UserDao userDao;

    /**
     * 当前用HXSDKHelper
     */
    private DemoHXSDKHelper hxSDKHelper;
    
    //群组信息 
    private EMGroup group;
    
    // 图片加载工具类
    private ImgGetter imgGetter;
    
    // 定位服务
    private LocationService locationService;
    
    // 下载包路径
    private String packageUrl;
    
    // 版本号
    private int versionCode;
    
    // 是否强制升级
    private int forceUpdate;
    
    //保存当前的窗口任务id  
    private static int taskID; 
    
    /**
     * Returns the current counter and then increments it, so successive calls yield consecutive
     * values. For example, after setTaskID(5), two calls return 5 and then 6. The counter is
     * static, so all callers share one sequence.
     */
    public int getTaskID(){  
        return taskID++;  
    }  
      
    /**
     * The parameter shadows the field, so this writes the static counter through the instance
     * reference and restarts the sequence for every caller.
     */
    public void setTaskID(int taskID){  
        this.taskID=taskID;
    }  
    
	/**
	 * The download URL, version code and force-update value below are plain holders; this class
	 * stores and returns them without checking or interpreting them.
	 */
	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * Creates the instance on first use without locking. The new object has no context until init
	 * is called, so methods that need mContext, such as getPreference or finishNotice, expect init
	 * to have run first.
	 */
	public static AppContext getInstance() {
        if (mInstance == null) {
            mInstance = new AppContext();
        }
        return mInstance;
    }
    
    /**
     * Empty on purpose; setup happens in init for the context and helpers and in initHx for the
     * chat listeners.
     */
    private AppContext() {
        
    }
    
    /**
     * Despite the field name, this is a fixed pool of ten threads, so tasks beyond ten wait in its
     * queue. shutdownCachedThreadPool shuts it down and sets the field to null, which closeApp
     * does just before the process is killed.
     */
    private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(10);
    
    /**
     * 执行线程任务
     * exp: AppContext.getInstance().executeThread(new ThreadTask());
     */
    synchronized public void executeThread(Runnable command) {
        // Only the hand-off to the pool is serialized by the instance lock; the task itself runs
        // later on a pool thread.
        mCachedThreadPool.execute(command);
    }
    
    /**
     * Called with the application object. It stores it as the shared context, fetches the chat
     * helper built on that context and creates the location service. Callers in this package are
     * expected to call it before anything that uses mContext.
     */
    protected void init(WisdomApplication application) {
        mContext = application;
        hxSDKHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance(mContext);
        locationService = new LocationService(mContext);
    }

    /**
     * Both stay null until the initHx task creates and registers them. destoryHx removes only the
     * ones that are non-null, so calling it before initHx has run skips the removal and goes
     * straight to logout.
     */
    private MyConnectionListener connectionListener = null;
	private MyGroupChangeListener groupChangeListener = null;
    
    public LocationService getLocationService() {
		return locationService;
	}

	public void setLocationService(LocationService locationService) {
		this.locationService = locationService;
	}  
	
	/**
	 * 设置启动模式
	 * @param mode 启动模式
	 */
	synchronized public void setStartMode(int mode) {
	    // Guarded by the same instance lock as getStartMode, so a mode stored on one thread is
	    // visible to a later read on another.
	    mStartMode = mode;
	}
	
	/**
	 * 获取启动模式
	 * @return
	 */
	synchronized public int getStartMode() {
	    return mStartMode;
	}
	
	/**
	 * 退出程序
	 * @param activity 当前界面的Activity
	 */
    public void closeApp(Activity activity) {
        // Saved first, through getPreference, so the normal-exit flag is written even though the
        // process is ended at the bottom of this method. This call also makes sure mPreference
        // exists before it is used directly further down.
        getPreference().save("isNormalExit", true);
        // The loading dialog is dismissed before the tracked activities are torn down on the
        // following lines.
        LoadingProgressDialog.cancelLoadingDialog();
        // 关闭webserver服务
        WisdomApplication.getInstance().stopService(new Intent(WisdomApplication.getInstance(), LocalVideoService.class));
        // 停止下载视频的任务
        DownloadVideoManager.getInstance().stopDownloadTask();
        // The unqualified ActivityManager is the class from this package. The platform class of
        // the same name is written with its full package name near the end of this method.
        ActivityManager.getInstance().destory();
        LogcatFileManager.getInstance().stopLogcatManager();
        // 返回主屏幕
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The home intent is started from the application object rather than an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WisdomApplication.getInstance().startActivity(intent);
        
        // 退出环信
        destoryHx();
        
        // 退出时要判断，若为非正常退出，则暂停正在发布的通知。
        // 若不等到下次登陆时继续
        finishNotice();
        // At this point the chat logout and the notice cleanup have already run. Notifications are
        // cleared next, then the profile sign-off, the update flag and the pool shutdown happen,
        // and only after that is the process killed.
        NotifationManager.getInstance().cleanAllNotification();
        MobclickAgent.onProfileSignOff();
        // 清除版本更新配置。
        mPreference.save("isShowVersion", false);
        // Queued pool tasks are not waited for, because the process is killed right after this
        // call.
        shutdownCachedThreadPool();
        // 统计代码，退出程序时调用
        MobclickAgent.onKillProcess(WisdomApplication.getInstance());
        Log.d("Appcontext.closeApp", "关闭程序.....");
        // Ends this process. Any cleanup must be placed above this line to be sure it runs.
        android.os.Process.killProcess(android.os.Process.myPid());  // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        System.exit(0);
        
        android.app.ActivityManager am = (android.app.ActivityManager) WisdomApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE); 
        am.killBackgroundProcesses(WisdomApplication.getInstance().getPackageName());
    }
    
    /**
     * 退出登录
     * @param needReLogin 是否需要重新登录
     */
    public void loginOut(boolean needReLogin) {
        // All steps share one try block, so an exception stops the steps that remain. The finally
        // block still opens SplashActivity with the needReLogin extra, so the user always lands on
        // the splash screen.
        try {
            //退出时上传卸载用户Id与channelId
        	uploadChannelId();
        	getPreference().save("isNormalExit", true);
            UserManager.getInstance().setCurrentUser(null);
            // 停止下载视频的任务
            DownloadVideoManager.getInstance().stopDownloadTask();
            // 退出环信
            destoryHx();
            // 退出时要判断，若为非正常退出，则暂停正在发布的通知。
            // 若不等到下次登陆时继续
            finishNotice();
            NotifationManager.getInstance().cleanAllNotification();
            // Cleared so the update prompt can be shown again after the next login.
            mIsShowUpdate = false;
            ActivityManager.getInstance().finishAllActivity();
            // 退出登陆时，umen统计
            MobclickAgent.onProfileSignOff();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Started from the application object, hence NEW_TASK. CLEAR_TOP removes activities
            // that sit above an existing SplashActivity in its task.
            Intent intent = new Intent(WisdomApplication.getInstance(), SplashActivity.class);
            intent.putExtra("needReLogin", needReLogin);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            WisdomApplication.getInstance().startActivity(intent);
        }
    }
    

    /**
     * 退出登陆，上传卸载ChannelId
     */
    private void uploadChannelId(){
    	// Sends an asynchronous POST with the user id and fixed actionType and deviceType codes.
    	// The callback argument is null, so the response is not handled here.
    	Map<String,String> param = new HashMap<String,String>();
        param.put("userId", UserManager.getInstance().getCurrentUserId());
        param.put("actionType", "2");
        param.put("deviceType", "3");
        WisdomHttpUtil.sendAsyncPostRequest(
           		 Urls.USER_CHANNLE_UPDATE_URL,
                 "1.0",
                 param, null, Vars.USER_CHANNLE_UPDATE_REQUEST, CommonEntity.class);
    }
    
    /**
     * 当正在发布通知中，点击退出登陆/退出程序时，把
     * 正在发布的通知状态更改为失败状态，并停止发布服务
     */
    public void finishNotice() {
        // 服务是否结束
        boolean isFinish = NoticeReleaseService.hasFinish();
        // Runs only while the release service reports that it is unfinished. It passes the
        // releasing state as the state to match and the failed state as the new value, then sets
        // the service flag so the service stops. The database step is caught on its own, so a
        // failure there still lets the flag be set.
        if (!isFinish) {
            try {
                NoticeDao noticeDao = new NoticeDao(mContext);
                ContentValues values = new ContentValues();
                values.put("release_state", ReleaseStateEnum.ReleaseFailed.getValue());
                noticeDao.updateReleaseState(ReleaseStateEnum.Releasing.getValue(), values);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            // 发布标志位修改为 True，停止发布通知服务
            NoticeReleaseService.setHasFinish(true);
        }
        // Runs whether or not the service was active, so notice notifications are always removed
        // on logout and on close.
        clearNoticeNotification();
    }
    
    /**
     * 获取通知消息接收人结果
     * @return 接收人对象
     */
    public ChooseReceiverResultEntity getChooseReceiverResult() {
        return mChooseReceiverResultEntity;
    }
    
    /**
     * 保存通知消息接收人结果
     * @param chooseReceiverResultEntity 接收人对象
     */
    public void setChooseReceiverResult(ChooseReceiverResultEntity chooseReceiverResultEntity) {
        mChooseReceiverResultEntity = chooseReceiverResultEntity;
    }
    
    /**
     * 获取通知消息发送人TREE
     * @return tree
     */
    public ArrayList<NoticeChooseReceiverEntity> getReceiveOrgTreeList() {
        return mReceiveOrgTreeList;
    }
    
    /**
     * 保存通知消息接收人TREE
     * @param receiveOrgTreeList 接收人TREE
     */
    public void setReceiveOrgTreeList(ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList) {
        mReceiveOrgTreeList = receiveOrgTreeList;
    }
    
    /**
     * 获取通知消息临时接收人TREE
     * @return 临时接收人TREE
     */
    public ArrayList<NoticeChooseReceiverEntity> getTempReceiveOrgTreeList() {
        return mTempReceiveOrgTreeList;
    }
    
    /**
     * 设置临时接收人tree
     * @param receiveOrgTreeList
     */
    public void setTempReceiveOrgTreeList(ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList) {
        mTempReceiveOrgTreeList = receiveOrgTreeList;
    }
    
    /**
     * 清除消息通知发送人信息
     */
    public void clearNoticeReceiver() {
        // The selection is cleared before the null check, so it is dropped even when no tree was
        // stored. The tree is emptied before its reference is dropped, so any other code holding
        // the same list object also sees an empty list.
        mChooseReceiverResultEntity = null;
        if (mReceiveOrgTreeList == null) {
            return;
        }
        mReceiveOrgTreeList.clear();
        mReceiveOrgTreeList = null;
    }
    
    /**
     * 清除消息通知发送临时人人信息
     */
    public void clearNoticeTempReceiver() {
        // Empties only the temporary team and user lists, in place, inside the selection entity.
        // The entity and its regular lists are kept. The temporary tree is then emptied and
        // dropped.
        if (mChooseReceiverResultEntity != null) {
            ArrayList<NoticeChooseReceiverEntity> list = 
                    mChooseReceiverResultEntity.getTempReceiveTeamList();
            if (list != null && !list.isEmpty()) {
                list.clear();
            }
            list = mChooseReceiverResultEntity.getTempReceiveUserList();
            if (list != null && !list.isEmpty()) {
                list.clear();
            }
        }
        if (mTempReceiveOrgTreeList != null) {
            mTempReceiveOrgTreeList.clear();
            mTempReceiveOrgTreeList = null;
        }
    }
    
    /**
     * 返回偏好设置对象
     * @return 偏好设置对象
     */
    public PreferenceService getPreference() {
        // Created on first use from the context set in init; later calls return the same object.
        if (mPreference == null) {
            mPreference = new PreferenceService(mContext);
        }
        return mPreference;
    }
    
    /**
     * Static and lazy, so every caller shares a single fragment object.
     */
    public static LeftSlideMenuFragment getLeftSlideMenuFragmentInstance() {
    	if (leftSlideMenuFragment == null) {
    		leftSlideMenuFragment = new LeftSlideMenuFragment();
    	}
    	return leftSlideMenuFragment;
    }
    
    /**
     * 控制跳转到登录页面还是Activity中动态传入的activity
     * @param context 上下文
     * @param intent  跳转的意图
     */
    public void isStartLoginActivity(Context context,Intent intent){
    	
    	// When no user is logged in, the target is always the login screen and any targetActivity
    	// extra is ignored. When a user is logged in, the target comes from the targetActivity
    	// extra, and the method returns without starting anything if that extra is missing. The
    	// given intent is reused, so its extras reach the target.
    	String targetActivityName = "";
       	if(UserManager.getInstance().getCurrentUser()==null){
       		// 未登录跳转到登录界面
       		targetActivityName = "net.ralrivel.project.wisdom.function.login.LoginActivity";
       	}else{
       	// 已经登录跳转到指定界面
       		targetActivityName = intent.getStringExtra("targetActivity");
			
			if(targetActivityName == null){
				return;
			}
       	}
		try {
			// 按类名在运行时加载目标Activity
			intent.setClass(context, Class.forName(targetActivityName));
			
			context.startActivity(intent);
			
		} catch (ClassNotFoundException e) {
			// Loading and starting failures are only printed, so the caller gets no signal that
			// nothing was opened.
			e.printStackTrace();
		} catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
    }
    
    /**
     *  初始化环信 
     */
    public void initHx(){
    	
		// 采用线程池，启用新线程进行初始化
	    executeThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Everything in this task runs on a pool thread. The DAOs are assigned here, so
				// listener callbacks that use them rely on this task having finished. The contact
				// listener is set, while the connection and group listeners are added and kept in
				// fields. After that, groups and conversations are loaded and the current user's
				// profile is requested.
				Log.d("Appcontext.initHx", "初始化环信");
                // 创建db操作helper类
                inviteMessgeDao = new InviteMessgeDao(mContext);
                // 创建db操作helper类
                userDao = new UserDao(mContext);
                // 注册一个监听联系人变化的listener
                EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
                // 注册一个监听连接状态的listener
                connectionListener = new MyConnectionListener();
                // The listener object is kept in a field so destoryHx can remove this exact
                // instance later.
                EMClient.getInstance().addConnectionListener(connectionListener);
                // 注册群聊相关的listener
                groupChangeListener = new MyGroupChangeListener();
                EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
                //加载群聊列表
                
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载本地会话
                EMClient.getInstance().chatManager().loadAllConversations();
                ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().asyncGetCurrentUserInfo();
			}
		});
    	
    }
    
    public void destoryHx(){
    	// Clears the helper's activity reference, removes the connection and group listeners that
    	// initHx added, then logs out of the chat SDK with false and no callback.
    	Log.d("AppContext.destoryHx", "退出环信");
    	((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).clearActivity();
    	
        if(connectionListener != null){
            // 取消注册的listener
            EMClient.getInstance().removeConnectionListener(connectionListener);
        }
        if(groupChangeListener != null){
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
        }
        
        // 退出环信，异步模式
        DemoHXSDKHelper.getInstance().logout(false,null);
    }

    /**
     *  刷新UI 
     */
    public void hxRefreshUI(){
    	
    	// Refreshes the current screen first, then the main tab screen only when it is a different
    	// object, so the main screen is not refreshed twice. If there is no current activity,
    	// nothing is refreshed, not even the main screen.
    	BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
    	MainTabActivity mainActivity = ActivityManager.getInstance().getMainActivity();
    	
    	// 在主页面和聊天界面刷新环信未读信息
    	if(baseActivity != null){
    		baseActivity.hxRefreshUI();
	    	if (mainActivity != null) {
				if (baseActivity != mainActivity ) {
					mainActivity.hxRefreshUI();
				}
			}
    	}
    }
    
    /************************************* 环信、IM操作类 ************************************ */
    
	// 好友监听事件
	public class MyContactListener implements EMContactListener{
	    @Override
		public void onContactAdded(String username) {
	        // 保存增加的联系人
        	Map<String,String>param = new HashMap<String, String>();
        	// The username goes inside brackets without quotes; for example, "alice" is sent as
        	// [alice]. This differs from the JSON that GsonUtils builds elsewhere in this class.
        	param.put("userNames", "["+username+"]");
        	WisdomHttpUtil.sendSyncGetRequest(
    				Urls.FIND_BY_USER_NAMES,
    				"1.0",
    				param, new CommonServiceCallback() {
    			        
    			        @Override
    			        public void onSuccess(String requestTag,
    			                Map<String, String> responseHeader,
    			                HttpMessage httpMessage, final Object result) {
    			            // A code of 0 means success. Each returned user gets a header letter
    			            // and has a blank avatar set to null. A user is saved to the database
    			            // only if it is not already in the local contact map, but every
    			            // returned user is then merged into the map, replacing any entry with
    			            // the same name.
    			            if(httpMessage.code == 0){ //表示成功
    			                List<User> foundUserList = (List<User>)result;
    			                Map<String, User> localUsers = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
    			                Map<String, User> toAddUsers = new HashMap<String, User>();
    			                for(int i = 0 ;i<foundUserList.size();i++){
    			                	User user = foundUserList.get(i);
    	    	                    setUserHearder(UserManager.getInstance().getShowName(user), user);
    	    	                    if(StringUtil.isEmpty(user.getAvatar())){
    	    	                    	user.setAvatar(null);
    	    	                    }
    			                    if (!localUsers.containsKey(user.getUsername())) {
    			                        userDao.saveContact(user);
    			                    }
    			                    toAddUsers.put(user.getUsername(), user);
    			                }
    			                localUsers.putAll(toAddUsers);
    			                hxRefreshUI();
    			            }else{
    			            	Log.d("onContactAdded", "添加联系人错误"+httpMessage.message);
    			            }
    			        }
    			        
    			        @Override
    			        public void onFailure(String requestTag,
    			                HttpMessage httpMessage) {
    			        	Log.d("http_error", httpMessage.message);
    			        }
    			    },
    			    new TypeToken<List<User>>(){}); 
	    }
	    
	    @Override
	    public void onContactDeleted(final String username) {
            Log.e("ACE", "onContactDeleted===");
            
            // Removes both the name as given and its upper-case form, from the in-memory map and
            // from the database. For example, "alice" clears both "alice" and "ALICE". It then
            // deletes the conversation and the related invite records.
            Map<String, User> localUsers = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
			UserDao dao = new UserDao(AppContext.mContext);
			
			localUsers.remove(username);
			localUsers.remove(username.toUpperCase());
			
			//删除该联系人
			dao.deleteContact(username);
			dao.deleteContact(username.toUpperCase());
			//清空回话
			EMClient.getInstance().chatManager().deleteConversation(username, true);
			//删除与之相关的请求记录
			new InviteMessgeDao(mContext).deleteMessage(username);
			
			// The toast and the finish must run on the UI thread, so they are posted through the
			// current activity. hxRefreshUI below runs right away and does not wait for the posted
			// task.
			final BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    String removedText = mContext.getResources().getString(R.string.have_you_removed);
                    // The open chat is closed only when the deleted name matches the chat
                    // partner's name exactly.
                    if (ChatActivity.activityInstance != null && username.equals(ChatActivity.activityInstance.getToChatUsername())) {
                        Toast.makeText(activity, ChatActivity.activityInstance.getToChatUsername() + removedText, Toast.LENGTH_SHORT).show();
                        ChatActivity.activityInstance.finish();
                    }
                }
            });
            hxRefreshUI();
	    }

	    @Override
	    public void onContactInvited(String username, String reason) {
	        // Every stored friend invite from this user (one with no group id) triggers a delete
	        // by username, so earlier requests from the same person are dropped before the new one
	        // is recorded.
	        Log.d(username, username + "申请加你为好友");
	        // 删除所有与此人的好友邀请记录
	        for(InviteMessage invite : inviteMessgeDao.getMessagesList()) {
	        	 if(invite.getGroupId() == null && invite.getFrom().equals(username)){
	                 inviteMessgeDao.deleteMessage(username);
	             }
	        }
	        // 自己封装的javabean
	        InviteMessage msg = new InviteMessage();
	        msg.setFrom(username);
	        msg.setTime(System.currentTimeMillis());
	        msg.setReason(reason);
	        msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
	        
	        // 如果未开启对方请求需要验证的开关时，直接同意对方请求
	        if (!getInstance().getSettingState(ToggleButtonTypeEnum.FriendsValidation.getValue())) {
	            // getSettingState defaults to true, so automatic acceptance happens only after the
	            // user has turned the validation toggle off. Otherwise the request is stored
	            // through notifyNewIviteMessage, which only forwards to saveInviteMsg.
	            UserUtils.acceptInvitation(msg);
	        } else {
	            // 如果开启了对方请求需要验证，则按照之前的方式处理
	            notifyNewIviteMessage(msg);
	        }
	    }

	    @Override
	    public void onContactAgreed(String username) {
	        Log.d("onContactAgreed", username + "同意了你的好友请求");
	        InviteMessage msg = new InviteMessage();
	        msg.setFrom(username);
	        msg.setTime(System.currentTimeMillis());
	        msg.setReason("同意了你的好友请求");
	        msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
	        // Reassigns the outer mPreference to the same object that getPreference returns. The
	        // flag key joins the current username, a fixed middle part and the sender. For
	        // example, "bob" and "alice" give bobbecome_friend_fristalice. A logged-in user is
	        // required.
	        mPreference = getInstance().getPreference();
            mPreference.save(UserManager.getInstance().getCurrentUser().getUsername() + "become_friend_frist" 
            		+ msg.getFrom(), true);
            saveInviteMsg(msg);
	    }

	    @Override
	    public void onContactRefused(String username) {
	        Log.d(username, username + "拒绝了你的好友请求");
	        InviteMessage msg = new InviteMessage();
	        msg.setFrom(username);
	        msg.setTime(System.currentTimeMillis());
	        msg.setReason("拒绝了你的好友申请");
	        msg.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
	        // Refusals go through the same lookup-and-store path as invitations and agreements.
	        saveInviteMsg(msg);
	    }
	}

	// 新增或修改好友信息
	private void saveInviteMsg(final InviteMessage msg) {
	    
	    Map<String,String>param = new HashMap<String, String>();
	    List<String> params = new ArrayList<String>();
	    msg.getGroupInviter();
	    
	    // 群邀请时查询邀请人，否则查询发送人
	    if(msg.getStatus() == InviteMessage.InviteMesageStatus.GROUPINVITATION){
	    	params.add(msg.getGroupInviter());
        }else{
        	params.add(msg.getFrom());
        } 
	    
    	param.put("userNames", GsonUtils.toJson(params));
    	WisdomHttpUtil.sendSyncGetRequest(
				Urls.FIND_BY_USER_NAMES,
				"1.0",
				param, new CommonServiceCallback() {
			        
			        @Override
			        public void onSuccess(String requestTag,
			                Map<String, String> responseHeader,
			                HttpMessage httpMessage, final Object result) {
			            if(httpMessage.code == 0){ //表示成功
			                
			            	List<User> list = (List<User>)result;
			            	
			                // An empty result returns here before hxRefreshUI at the end of this
			                // method, so no refresh happens in that case.
			                if(list == null || list.size() == 0){
			                    
			                    return;
			                }
			                
			                User user = list.get(0);
			                
			                List<InviteMessage> l = inviteMessgeDao.getMessagesList();
			                
			                // This loop only logs senders that already have a record; it does not
			                // stop the save or update below.
			                for(InviteMessage invite : l) {
			                    if(invite.getFrom().equals(user.getUsername())){
			                        Log.d("onContactAgreed", user.getUsername() + "同意请求重复");
			                    }
			                }
			                msg.setRealName(user.getRealName());
			                msg.setNick(user.getNick());
			                msg.setAvatar(StringUtil.isEmpty(user.getAvatar())? null : user.getAvatar());
			                
			                // 不存在则新增，已存在则更新
			                try {
			                    // A new sender is inserted. For an existing one, the real name,
			                    // reason and status are updated. The status is stored as its enum
			                    // ordinal, so reordering InviteMesageStatus would change the
			                    // meaning of rows already saved.
			                    if(!inviteMessgeDao.isExistMessage(msg.getFrom())){
		                            inviteMessgeDao.saveMessage(msg);
		                        }else{
		                            ContentValues values = new ContentValues();
		                            values.put("realname", msg.getRealName());
		                            values.put("reason", msg.getReason());
		                            values.put("status", msg.getStatus().ordinal());
		                            inviteMessgeDao.updateMessage(msg.getFrom(), values);
		                        }
		            			
		            		} catch (Exception e) {
		            			e.printStackTrace();
	                        }
			                
			                // 增加未读数
			                User newFriends = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends");
			                if (newFriends != null) {
			                    newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
			                }
			                
			                HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
			                
			            }else{
			            	Log.d("saveInviteMsg", "取邀请信息错误："+httpMessage.message);
			            }
			            
			            // Runs after a success and after a non-zero result code, but not for an
			            // empty result and not from onFailure.
			            hxRefreshUI();
			        }
			        
			        @Override
			        public void onFailure(String requestTag,
			                HttpMessage httpMessage) {
			        	Log.d("http_error", httpMessage.message);
			        }
			    },
			    new TypeToken<List<User>>(){});         
	}
	
	/**
	 * 连接监听listener
	 *
	 */
	public  class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			
			boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
	        boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();

	        // 已同步则通知接收事件，否则更新好友列表及群组列表
	        if (groupSynced && contactSynced) {
	            new Thread() {
	                @Override
	                public void run() {
	                    HXSDKHelper.getInstance().notifyForRecevingEvents();
	                }
	            }.start();
	        } else {
	            if (!groupSynced) {
	            	// 更新群组列表
	            	asyncFetchGroupsFromServer();
	            }

	            if (!contactSynced) {
	            	// 更新好友列表
	                asyncFetchContactsFromServer();
	            }

	        }
		}

		@Override
		public void onDisconnected(final int error) {

		    mContext.getResources().getString(
		        R.string.can_not_connect_chat_server_connection);
		    mContext.getResources().getString(
		        R.string.the_current_network);
		    // Runs on the current activity's UI thread. Each dialog is shown only if the main tab
		    // activity exists and that dialog is not already open, so repeated disconnects show it
		    // once. Error codes other than the two handled here change nothing.
		    ActivityManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MainTabActivity mainActivity = ActivityManager.getInstance().getMainActivity();
					
					// 帐号被移除
					if (error == 207) {
					    if (mainActivity == null)
                            return;
					    if (mainActivity.isAccountRemovedDialogShow())
							return;
						mainActivity.showAccountRemovedDialog();
					} else if (error == 206) {
					    // 登陆冲突（同时的帐号登陆，被踢下线）
					    Log.d("AppContext", "onDisconnected==========");
					    if (mainActivity == null)
					        return;
                        if (mainActivity.isConflictDialogShow())
                            return;
                        mainActivity.showConflictDialog();
					}
				}
			});
			
		}
	}

	
	/**
	 *  群组监听器
	 *
	 */
	public class MyGroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {

			// Earlier records for this group are removed first. The record's sender is the group
			// id, and the group name comes from a server call; if that call fails, the name stays
			// empty.
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
			inviteMessgeDao.deleteMessage(groupId);

			InviteMessage msg = new InviteMessage();
			msg.setFrom(groupId);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			String str = "";
			try {
				EMGroup group = EMClient.getInstance().groupManager()
						.getGroupFromServer(groupId);
				str = group.getGroupName();
			} catch (HyphenateException e) {
				e.printStackTrace();
			}

			msg.setGroupName(str);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.GROUPINVITATION);
			msg.setGroupInviter(inviter);
			// Saved before notifyNewIviteMessage, so saveInviteMsg later finds a record under the
			// group id and takes the update branch. That fills in the inviter's real name along
			// with the reason and status.
			inviteMessgeDao.saveMessage(msg);

			notifyNewIviteMessage(msg);

		}

		/**
		 * Left empty: accepted and declined invitations change no state here, and the same is true
		 * of the other empty callbacks below.
		 */
		@Override
		public void onInvitationAccepted(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			final BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			// Refreshes the unread label and chat history when the chat main screen exists, and
			// re-runs GroupsActivity.onResume when that screen is on top. Any exception is
			// swallowed. Unlike the other group events, this one does not call hxRefreshUI.
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		            try {
		                if(MobMainActivity.activityInstance != null) {
		                    MobMainActivity.activityInstance.updateUnreadLabel();
		        			MobMainActivity.activityInstance.chatHistoryFragment.refresh();
		                }
		                if(CommonUtils.getTopActivity(activity).equals(GroupsActivity.class.getName())){
		                    GroupsActivity.instance.onResume();
		                }
		            } catch (Exception e) {}
		        }
		    });
		}

		@Override
		public void onGroupDestroyed(String groupId, String groupName) {
			// Only re-runs GroupsActivity.onResume when that screen is on top, then refreshes the
			// unread state through hxRefreshUI.
			final BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		            if(CommonUtils.getTopActivity(activity).equals(GroupsActivity.class.getName())){
		                GroupsActivity.instance.onResume();
		            }
		        }
		    });
		    hxRefreshUI();
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
			// Records are keyed by the applicant here, so an earlier application from the same
			// person is replaced. The record is saved first, then saveInviteMsg looks up the
			// applicant and updates the record.
			inviteMessgeDao.deleteMessage(applyer);

			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			inviteMessgeDao.saveMessage(msg);

			notifyNewIviteMessage(msg);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			// Builds a received text message in the group conversation, sent by the accepter, with
			// a random UUID as its id. The body is the accepter's name, a space and the localized
			// text. The message is stored locally and announced with a tone.
			String agreedText = mContext.getResources().getString(
					R.string.Agreed_to_your_group_chat_application);
			// 加群申请被同意
			EMMessage msg = EMMessage
					.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new EMTextMessageBody(accepter + " " + agreedText));
			// 保存同意消息
			EMClient.getInstance().chatManager().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			final BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		            // 刷新GroupsActivityUI
		            if(CommonUtils.getTopActivity(activity).equals(GroupsActivity.class.getName())){
		                GroupsActivity.instance.onResume();
		            }
		        }
		    });

		    hxRefreshUI();
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {

		}

		@Override
		public void onAutoAcceptInvitationFromGroup(String groupId,
				String inviter, String inviteMessage) {

		}

	}

	/**
	 * 保存提示新消息
	 * 
	 * @param msg
	 */
	public void notifyNewIviteMessage(InviteMessage msg) {
		
		// Only forwards to saveInviteMsg, which looks up the user and then inserts or updates the
		// record.
		saveInviteMsg(msg);
	    
	}
	
	/**
     * 选择环信通讯
     * asyncFetchGroupsFromServer获取服务器上的所有群组
     */
    public void asyncFetchGroupsFromServer() {
        // On success, it reports the group sync to listeners and starts event delivery if contacts
        // are already in sync. On error, it reports a failed sync.
        HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {

            @Override
            public void onSuccess() {
                HXSDKHelper.getInstance().noitifyGroupSyncListeners(true);

                if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
                    HXSDKHelper.getInstance().notifyForRecevingEvents();
                }

            }

            @Override
            public void onError(int code, String message) {
                HXSDKHelper.getInstance().noitifyGroupSyncListeners(false);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

        });
    }
    
    /**
     * 选择环信通讯
     * 从服务器获取联系人列表 
     * 
     * asyncFetchContactsFromServer获取服务器上的所有联系人
     */
    public void asyncFetchContactsFromServer() {
        // Gets usernames from the chat server, then fetches their profiles from the app server. A
        // new map keyed by username replaces the helper's whole contact list, and the list is
        // saved to the database. A non-zero code or an HTTP failure only logs, so the contact-sync
        // listeners are not told in those cases.
        HXSDKHelper.getInstance().asyncFetchContactsFromServer(new EMValueCallBack<List<String>>() {

            @Override
            public void onSuccess(List<String> usernames) {
                Map<String, String>param = new HashMap<String, String>();
                 
                param.put("userNames", GsonUtils.toJson(usernames));
                 
                WisdomHttpUtil.sendSyncGetRequest(
                        Urls.FIND_BY_USER_NAMES,
                        "1.0",
                        param, new CommonServiceCallback() {
                            
                            @Override
                            public void onSuccess(String requestTag,
                                    Map<String, String> responseHeader,
                                    HttpMessage httpMessage, final Object result) {
                                if(httpMessage.code == 0){ //表示成功
                                    List<User> foundUserList = (List<User>)result;
                                    final Map<String, User> userlist = new HashMap<String, User>();
                                    
                                    // A null result is treated as empty, so the placeholder entry
                                    // is still stored.
                                    if(foundUserList == null){
                                        foundUserList = new ArrayList<User>();
                                    }
                                    
                                    for(int i = 0;i< foundUserList.size();i++){
                                    	User user = foundUserList.get(i);
                                    	
                                        setUserHearder(UserManager.getInstance().getShowName(user), user);
                                        if(StringUtil.isEmpty(user.getAvatar())){
                                        	user.setAvatar(null);
                                        }
                                        
                                        userlist.put(user.getUsername(), user); // 添加user到本地好友列表
                                    }
                                    
                                    // 存入内存
                                    User user = new User();
                                    user.setUsername("item_new_friends");
                                    user.setNick(mContext.getString(R.string.Application_and_notify));

                                    userlist.put("item_new_friends", user);
                                    // For example, usernames a and b give the map {a, b,
                                    // item_new_friends} and the saved list [item_new_friends, a,
                                    // b].
                                    foundUserList.add(0, user); // 加入列表第一个位置                                     
                                    
                                    ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
                                    // 存入db
                                    UserDao dao = new UserDao(mContext);
                                    dao.saveContactList(foundUserList);
                                    
                                    HXSDKHelper.getInstance().notifyContactsSyncListener(true);

                                    if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
                                        HXSDKHelper.getInstance().notifyForRecevingEvents();
                                    }
                                }else{
                                	Log.d("FetchContactsFromServer", "取联系人信息错误："+httpMessage.message);
                                }

                                
                            }
                            
                            @Override
                            public void onFailure(String requestTag,
                                    HttpMessage httpMessage) {
                            	Log.d("http_error", httpMessage.message);
                            }
                        },
                        new TypeToken<List<User>>(){});  

            }

            @Override
            public void onError(int error, String errorMsg) {
                HXSDKHelper.getInstance().notifyContactsSyncListener(false);
            }
        });
    }
    
    /**
     * 选择环信通讯
     * 从服务器获取黑名单列表 
     */
    public void asyncFetchBlackListFromServer() {

        // The sync listeners hear true only after the blacklist is saved. If saving throws, the
        // error is printed and no result is reported.
        HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new EMValueCallBack<List<String>>(){

            @Override
            public void onSuccess(List<String> value) {
                try {
                    EMClient.getInstance().contactManager().saveBlackList(value);
                    HXSDKHelper.getInstance().notifyBlackListSyncListener(true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                HXSDKHelper.getInstance().notifyBlackListSyncListener(false);
            }
            
        });

    }
    
    private void setUserHearder(String showName, User user) {
        String headerName = null;
        
        // Admins and teachers see contacts by real name. Other roles see the nickname, or the real
        // name when there is no nickname. A logged-in user is required, and the chosen name must
        // be non-null and non-empty because its first character is read.
        if (UserManager.getInstance().getCurrentUser().getRoleCode() == RoleTypeEnum.Admin
            .getValue() || UserManager.getInstance().getCurrentUser().getRoleCode() == RoleTypeEnum.Teacher
            .getValue()) {
            headerName = user.getRealName();
        } else {
            // 如果没有昵称则使用真实姓名
            headerName = user.getNick() == null ? user.getRealName() : user.getNick();
        }
        
        // The placeholder gets an empty header and a leading digit gives #. For example, "9Lives"
        // gives #. Any other first character is converted to pinyin and its first letter is
        // upper-cased; if the result is outside a to z, the header falls back to #.
        if (showName.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            // 将汉字转为拼音
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1))
                .get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
    
    /**
     * 获取设置选中状态
     * @param type 设置类型
     * @return true：选中，false：未选中
     */
	public boolean getSettingState(int type) {
        // The key is the toggle's ext value plus the user id when someone is logged in. For
        // example, ext E and user id 42 give E42. A missing value defaults to true and is written
        // back, so the default becomes stored. mPreference is used directly, so getPreference must
        // have been called before.
        ToggleButtonTypeEnum toggleButtonTypeEnum = ToggleButtonTypeEnum.parse(type);
        String key = toggleButtonTypeEnum.getExt();
        if (UserManager.getInstance().getCurrentUser() != null) {
            key = key + UserManager.getInstance().getCurrentUser().getUserId();
        }
        boolean isSelected = mPreference.getBoolean(key, true);
        mPreference.save(key, isSelected);
        return isSelected;
    }
    
	/**
	 * 保存设置状态
	 * @param type 设置类型
	 * @param enable 是否生效
	 */
	public void changeSettingState(int type, boolean enable) {
        ToggleButtonTypeEnum toggleButtonTypeEnum = ToggleButtonTypeEnum.parse(type);
        // 与getSettingState使用同一个按用户区分的key
        String key = toggleButtonTypeEnum.getExt();
        if (UserManager.getInstance().getCurrentUser() != null) {
            key = key + UserManager.getInstance().getCurrentUser().getUserId();
        }
        // Writes without reading, so the next getSettingState for the same type and user returns
        // this value.
        mPreference.save(key, enable);
    }
	
	/**
	 * 保存最后一个聊天对像名称
	 * @param name 环信对方username
	 */
	synchronized public void setLastSendMessageUser(String name) {
		// The key is the current username plus _lastSendMessageUser; for example, bob gives
		// bob_lastSendMessageUser. A logged-in user is required.
		String activityKey = UserManager.getInstance().getCurrentUser()
				.getUsername()
				+ "_lastSendMessageUser";
		getPreference().save(activityKey, name);
	}
	
	/**
	 * 获取最后一个聊天用户名称
	 * @return
	 */
	synchronized public String getLastSendMessageUser() {
		String activityKey = UserManager.getInstance().getCurrentUser()
				.getUsername()
				+ "_lastSendMessageUser";
		// Returns an empty string when no name has been stored for this user.
		return getPreference().getString(activityKey, "");
	}
    
	/**
	 * 接收公告服务过来的消息，并根据情况进行处理
	 * @param notice
	 */
	public void receiveCmdMessage(NoticeCmdEntity notice) {
        if (notice == null)
            return;
        
        // Cases: if the current activity is the main tab screen and it is also on top, it is
        // opened directly with the notice. In both other cases, a notification targeting the main
        // tab screen is posted, but only while the notice-message toggle is on, which it is by
        // default.
        BaseActivity current = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
        String activityName = AndroidUtils.getTopActivityName(current);
        if(current instanceof MainTabActivity) {
        	if(MainTabActivity.class.getName().equals(activityName)) {
	            startNoticeActivty(activityName, notice);
	            Log.i(TAG, "===============AppContext跳转到通知列表页================");
        	} else {
        		activityName = MainTabActivity.class.getName();
        		if(getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue())){
		            // 首页
		            showNotification(activityName, notice);
		            Log.i(TAG, "===============AppContext显示消息提醒================");
	            }
        	}
        } else {
        	activityName = MainTabActivity.class.getName();
        	if(getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue())){
        		// 首页
        		showNotification(activityName, notice);
        		Log.i(TAG, "===============AppContext显示消息提醒================");
        	}
        }

    }
	
	/**
	 * 显示通知栏
	 * @param activityName 需要进入的activity
	 * @param notice 通知实体对象
	 */
	public void showNotification(String activityName, NoticeCmdEntity notice) {
	    // The manager is fetched once from the chat helper's context and then reused.
	    // clearNoticeNotification does nothing until this method has run at least once.
	    Context appContext = HXSDKHelper.getInstance().getAppContext();
	    
        if(notificationManager == null) {
        	notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification notification = getNotifation(activityName, notice);
        // The command type is the notification id, so a new notice of the same type replaces the
        // shown one, while different types are shown side by side.
        notificationManager.notify(notice.getCmdType(), notification);
    }
	
	/**
	 * 跳转到通消息列表页面
	 * @param activityName
	 * @param notice 通知对象
	 */
	private void startNoticeActivty(String activityName, NoticeCmdEntity notice) {
	    Intent intent = new Intent();
	    BaseActivity current = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
	    intent.setClassName(current, activityName);
	    // NEW_TASK is set even though the intent is started from the current activity, and the
	    // notice travels to the target as an extra.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // 将通知传入到Bundle
	    intent.putExtra("notice", notice);
	    current.startActivity(intent);
	}
	
    protected NotificationManager notificationManager = null;
	
	private Notification getNotifation(String activityName, NoticeCmdEntity notice) {
	    BaseActivity current = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
        String applicationName = (String) current.getPackageManager().getApplicationLabel(
            current.getApplicationInfo());
        Uri defautlSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(current);
        builder.setSmallIcon(current.getApplicationInfo().icon).setSound(defautlSoundUri).setWhen(
            System.currentTimeMillis()).setAutoCancel(true);
        
        Intent action = new Intent(current, NoticeRedirectActivity.class);
        action.putExtra("notice", notice);
        action.putExtra("startActivityName", activityName);
        
        // The command type is also the request code, and FLAG_UPDATE_CURRENT lets a newer notice
        // of the same type replace the extras of the pending intent already shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(current, notice.getCmdType(),
            action, PendingIntent.FLAG_UPDATE_CURRENT);
        
        builder.setContentTitle(applicationName);
        
        String sendUserName = notice.getSendUserRealName();
        String noticeTitle = notice.getTitle();
        String notificationContent = null;
        boolean displayDetail = getSettingState(ToggleButtonTypeEnum.ShowNewMessage.getValue());
        // When detail display is off, only a generic tip with the notice alias is shown. Otherwise
        // the text is picked by command type from Received, Sign or Read, using the sender's real
        // name, the alias and the title. A type that matches none of these leaves the text null.
        if (!displayDetail) {
            notificationContent = WisdomApplication.getInstance().getString(R.string.notice_cmd_tip, getInstance()
                .getNoticeAlias());
        } else {
            if (notice.getCmdType() == NoticeCmdTypeEnum.Received.getValue()) {
                notificationContent = WisdomApplication.getInstance().getString(R.string.notice_cmd_received,
                    sendUserName, getNoticeAlias(), noticeTitle);
            }
            
            if (notice.getCmdType() == NoticeCmdTypeEnum.Sign.getValue()) {
                notificationContent = WisdomApplication.getInstance().getString(R.string.notice_cmd_sign, sendUserName,
                    getInstance().getNoticeAlias(), noticeTitle);
            }
            
            if (notice.getCmdType() == NoticeCmdTypeEnum.Read.getValue()) {
                notificationContent = WisdomApplication.getInstance().getString(R.string.notice_cmd_read, sendUserName,
                    getInstance().getNoticeAlias(), noticeTitle);
            }
        }
        
        builder.setTicker(notificationContent);
        builder.setContentText(notificationContent);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }
	
	public void clearNoticeNotification() {
        if (notificationManager != null) {
            // These are the three ids that showNotification can post, since it uses the command
            // type as the id.
            notificationManager.cancel(NoticeCmdTypeEnum.Received.getValue());
            notificationManager.cancel(NoticeCmdTypeEnum.Sign.getValue());
            notificationManager.cancel(NoticeCmdTypeEnum.Read.getValue());
        }
    }
	
	/**
	 * 同步群聊成员信息
	 * @param usernames
	 */
	public void syncGroupContact(String[] usernames){
		// The names are sent as a JSON array. Users are inserted into the group contact table only
		// for a successful, non-empty result; a non-zero code is ignored without logging.
		Map<String,String> param = new HashMap<String,String>();
		
		param.put("userNames", GsonUtils.toJson(usernames));
		 
        WisdomHttpUtil.sendSyncGetRequest(
                Urls.FIND_BY_USER_NAMES,
                "1.0",
                param, new CommonServiceCallback() {
                    
                    @Override
                    public void onSuccess(String requestTag,
                            Map<String, String> responseHeader,
                            HttpMessage httpMessage, final Object result) {
                        if(httpMessage.code == 0){ //表示成功
                            List<User> foundUserList = (List<User>)result;
                            if(foundUserList != null && foundUserList.size()>0){
                                DemoDBManager.getInstance().insertGroupContactList(foundUserList);
                            }
                        }
                    }
                    @Override
                    public void onFailure(String requestTag,
                            HttpMessage httpMessage) {
                    	Log.d("http_error", httpMessage.message);
                    }
                },
                new TypeToken<List<User>>(){}); 
	}

	public EMGroup getGroup() {
		return group;
	}

	public void setGroup(EMGroup group) {
		this.group = group;
	}
	
	/**
	 * 获取图片文件的缩略图路径
	 * @param srcPath 源文件路径
	 * @return thumbPath 缩略图路径
	 */
	public String getThumbPath(String srcPath) {
		String thumbPath = "";
		if(StringUtil.isEmpty(srcPath)) {
			return thumbPath;
		}
		// Inserts thumb/ after the last slash. For example, /sdcard/pic/a.jpg becomes
		// /sdcard/pic/thumb/a.jpg. The check only needs a slash and a dot somewhere, so a.jpg
		// gives an empty string, and /dir.x/file gives /dir.x/thumb/file.
		if(srcPath.contains("/") && srcPath.contains(".")) {
			thumbPath = srcPath.substring(0, srcPath.lastIndexOf("/" ) + 1) 
					 					+ "thumb/" + srcPath.substring(srcPath.lastIndexOf("/" ) + 1);
		}
		
		return thumbPath;
	}
	
	public String fromHtml(final String html) {
	    // The markup is parsed and only its text content is returned, so tags and formatting are
	    // dropped.
	    String htmlData = "<html><head><body>" + html + "</body></head></html>";
	    Spanned spanned = Html.fromHtml(htmlData);
	    return spanned.toString();
	}
	
	public String fromHtml(final String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        String htmlData = "<html><head><body>" + html + "</body></head></html>";
        // Same as the single-argument version, but images and unknown tags go through the given
        // handlers; the result is still returned as plain text.
        Spanned spanned = Html.fromHtml(htmlData, imageGetter, tagHandler);
        return spanned.toString();
    }
	
	/**
	 * 获取公告别名
	 * @return
	 */
	public String getNoticeAlias() {
		// Reads the alias from the current tenant, so a tenant must be set before this is called.
		return TenantManager.getInstance().getCurrentTenant().getNoticeAlias();
	}
	
	/**
	 * 格式化公告提示信息
	 * @param resid 字符串id
	 * @param args 参数列表
	 * @return 格式化后字符串
	 */
	public String getNoticeString(final int resid, Object... args) {
		// Uses the resource string as a String.format pattern. For example, a pattern of "%1$s
		// sent %2$s" with args "Li" and "notice" gives "Li sent notice".
		return String.format(mContext.getString(resid), args);
	}
	
	/**
	 * 获取当前环境
	 * @return 当前环境编码
	 */
	public String getCurrentEnvironmentCode() {
	    ApplicationInfo applicationInfo = null;
	    try {
            // Reads the current_environment_code meta-data value from this app's own manifest
            // entry, which is why GET_META_DATA is requested.
            applicationInfo = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	    return applicationInfo.metaData.getString("current_environment_code");
	}
	
	/**
	 * Reset to false by loginOut, so each login can show the update prompt once.
	 */
	private boolean mIsShowUpdate;
	
	/**
	 * 获取是否已显示更新提示的窗口
	 * @return true 已显示，false 未显示
	 */
	public boolean isShowUpdate() {
	    return mIsShowUpdate;
	}
	
	/**
	 * 设置是否已显示更新提示窗口
	 * @param isShowUpdate true 已显示，false 未显示
	 */
	public void setIsShowUpdate(boolean isShowUpdate) {
	    mIsShowUpdate = isShowUpdate;
	}
	
	/**
	 * 关闭线程池
	 */
	public void shutdownCachedThreadPool () {
		// shutdown stops new tasks from being accepted and does not wait for queued ones. The
		// field is then set to null, and this runs whether or not the pool was already shut down.
		if(mCachedThreadPool != null && !mCachedThreadPool.isShutdown()) {
			mCachedThreadPool.shutdown();
		}
		mCachedThreadPool = null;
	}
	
    /**
     * A string holder that is only stored and returned here.
     */
    private String isNotification;
    
    public String getIsNotification() {
        return isNotification;
    }
    
    public void setIsNotification(String isNotification) {
        this.isNotification = isNotification;
    }
    
    /**
     * 获取普通启动模式
     * @return 启动模式
     */
    public static int getStartModeNormal() {
        // Always returns START_MODE_NORMAL, which is 0.
        return START_MODE_NORMAL;
    }
}
