/*
 * Turns chat SDK messages into Android status-bar notifications, in-app redirects, vibration and
 * sound. The constructor picks a locale text table and registers a listener that rebroadcasts
 * command messages. sendNoticeNotification and sendMessageNotification parse an incoming message
 * into a NotifationMessage and store it in emMessageNotifyIDMap. If the matching screen is already
 * on top they start it directly; otherwise they build a notification through showNotification and
 * getNotifation, then call viberateAndPlayTone. A static counter hands out notification ids, the
 * clean methods use the map keys to cancel them later, and both send methods are synchronized on
 * the shared singleton.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.dictionary.NoticeCmdTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NotifationTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.entity.MessageCmdEntity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.entity.NotifationMessage;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.common.NotifationRedirectActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeFragment;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReceivedDetailActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReleasedDetailActivity;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class NotifationManager {
	/**
	 * Static id counter shared by both send methods; it is pre-incremented, so the first id handed
	 * out is 1, which lets clearNotification treat 0 as no id.
	 */
	private static int count ;
	/**
	 * Action of the broadcast that the constructor's listener sends for each command message it
	 * receives.
	 */
	private String NOTICE_ACTION_RECV_MSG = "net.ralrivel.project.intent.action.NOTICE_RECEIVE_MESSAGE";
	private static NotifationManager instance;
	/**
	 * Text suffixes indexed by message kind: 0 command, 1 picture, 2 voice, 3 location, 4 video, 5
	 * file; getMessageNotifyText reads them through msgs.
	 */
	protected  final static String[] msg_eng = { "sent a message", "sent a picture",
		"sent a voice", "sent location message", "sent a video", "sent a file",
		"%1 contacts sent %2 messages" };
	/**
	 * Table for the Chinese locale, in the same index order as msg_eng.
	 */
	protected final static String[] msg_ch = { "发来一条消息", "发来一张图片", "发来一段语音",
		"发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息" };
	/**
	 * Set by each constructor call to one of the two tables; it is static, so the static
	 * getMessageNotifyText finds it filled only once an instance exists.
	 */
	protected static String[] msgs;
	protected NotificationManager notificationManager = null;
	protected Ringtone ringtone = null;
	protected Vibrator vibrator;
	protected AudioManager audioManager;
	private static String TAG = "NotifationManager";
	/**
	 * Shown notifications keyed by chat peer or group id for chat messages, by resource id for
	 * received notices, and by resource id with the cmd type appended for other notices;
	 * cleanNotification and cleanAllNotification cancel through these keys.
	 */
	private Map<String, NotifationMessage> emMessageNotifyIDMap;
	/**
	 * Raised by one for each received notice in sendNoticeNotification; nothing in this class
	 * lowers it, so callers reset it through the setter.
	 */
	private int noticeUnReadCount = 0;
	private int unreadPushMessageCount = 0;
	/**
	 * Time of the last vibrate or tone attempt, used for the one-second throttle in
	 * viberateAndPlayTone.
	 */
	protected long lastNotifiyTime;
	private static int[] notifationIds;
	private static List<Integer> notifationIdList; 
	public NotifationManager(){
		// Only a default locale whose language is "zh" selects the Chinese table; every other
		// language gets the English one.
		if (Locale.getDefault().getLanguage().equals("zh")){
			msgs=msg_ch;
		}else{
			msgs= msg_eng;
		}
		// Only the command callback does work: each command message is rewrapped in an
		// EMCmdMessageBody built from the body's toString and broadcast with
		// NOTICE_ACTION_RECV_MSG in the default category; the other callbacks are empty.
		EMMessageListener emcmdListener = new EMMessageListener() {
			@Override
			public void onMessageReceived(List<EMMessage> list) {
			}

			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
				
				try {
					for (EMMessage message : messages) {
						EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
						EMCmdMessageBody body = new EMCmdMessageBody((message.getBody().toString()));
						Intent intent = new Intent();
						intent.setAction(NOTICE_ACTION_RECV_MSG);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("message", body);
						
						WisdomApplication.getInstance().sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMessageReadAckReceived(List<EMMessage> list) {
			}

			@Override
			public void onMessageDeliveryAckReceived(List<EMMessage> list) {
			}

			@Override
			public void onMessageChanged(EMMessage emMessage, Object o) {
			}
		};
		// The listener is added on every construction, so going through getInstance keeps it to
		// one registration.
		EMClient.getInstance().chatManager().addMessageListener(emcmdListener);
		
		emMessageNotifyIDMap = new HashMap<String, NotifationMessage>();
		vibrator = (Vibrator) WisdomApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		audioManager = (AudioManager) WisdomApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

	}
	/**
	 * Lazily creates the shared instance on first call and returns the same one afterwards.
	 */
	public static NotifationManager getInstance() {
		if (instance == null)
			instance = new NotifationManager();
		return instance;
	}

	/**
	 * A null message or body ends the call with no effect. The body must be an EMCmdMessageBody,
	 * whose action picks the notice cmd type, and the notice itself arrives as JSON in the
	 * "notice" string attribute. Any exception is caught and printed, so failures never reach the
	 * caller.
	 */
	public synchronized void sendNoticeNotification(EMMessage message){
		if(message == null){
			return;
		}

		try {
			if(message.getBody() == null){
				return;
			}
			String action = ((EMCmdMessageBody)message.getBody()).action();
			NoticeCmdEntity noticeCmdEntity =  null;
			String cmdJson = message.getStringAttribute("notice");
			if(StringUtil.isNotEmpty(cmdJson)){
				noticeCmdEntity = GsonUtils.fromJson(cmdJson, NoticeCmdEntity.class);
				if(noticeCmdEntity != null){
					noticeCmdEntity.setNotifationType(NotifationTypeEnum.Notice.getValue());
					// An unknown action falls back to Received, so such a notice counts as unread
					// and is stored under its bare resource id.
					NoticeCmdTypeEnum cmdType = NoticeCmdTypeEnum.parseByAction(action);
					if(cmdType == null){
						cmdType = NoticeCmdTypeEnum.Received; 
					}
					noticeCmdEntity.setCmdType(cmdType.getValue());
					
					// Received notices raise the unread count and share one key per resource, so a
					// repeat replaces the earlier entry; Read and Sign updates get a key with the
					// cmd type appended, which keeps them apart from the received entry for the
					// same resource.
					if(noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Received.getValue()){
						setNoticeUnReadCount(getNoticeUnReadCount()+1);
						emMessageNotifyIDMap.put(noticeCmdEntity.getResId(), noticeCmdEntity);
					} else {
						emMessageNotifyIDMap.put(noticeCmdEntity.getResId()+noticeCmdEntity.getCmdType(), noticeCmdEntity);
					}
				}
			}

			// The counter advances before the null check, so a payload that is missing or fails to
			// parse still uses up an id.
			int notifyID=++count;
			if(noticeCmdEntity == null){
				return;
			}
			noticeCmdEntity.setNotifationId(notifyID);
			BaseActivity currentActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			String currentActivityName = AndroidUtils.getTopActivityName(currentActivity);
			// When the main tab screen is on top and showing the notice list, the notice goes
			// straight to that screen by starting it again with the entity, and no notification,
			// vibration or tone follows.
			if(currentActivity instanceof MainTabActivity && MainTabActivity.class.getName().equals(currentActivityName)){
				if(((MainTabActivity) currentActivity).getContentFragment().getClass().getName().equals(NoticeFragment.class.getName())){
					startNoticeActivty(currentActivityName, noticeCmdEntity);
					Log.i(TAG,"===============NotifationManager跳转到通知列表页================");
					return ;
				}
			}
			
			// Received notices open the received-detail screen, Read and Sign open the
			// released-detail screen, and any other cmd type leaves the target null.
			String activityToJumpName = null;
			if(noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Received.getValue()){
				activityToJumpName = NoticeReceivedDetailActivity.class.getName();
			} else if( noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Read.getValue() ||
					noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Sign.getValue()){
				activityToJumpName = NoticeReleasedDetailActivity.class.getName();
			}
			// The notice-message setting is checked only after the in-app redirect, so turning it
			// off stops the notification but not the redirect; the unread count and map entry are
			// already updated either way.
			if(!AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue())){
				return;
			}
			showNotification(activityToJumpName, noticeCmdEntity, getNoticeNotifyText(noticeCmdEntity));
			viberateAndPlayTone(message);
			Log.i(TAG,"===============NotifationManager显示通知消息提醒================");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Chat messages are keyed by the sender for one-to-one chats and by the recipient otherwise.
	 * The first message for a key creates an entity with a fresh id and a count of 1; later ones
	 * update the stored entity's text and count but keep its id, so the status-bar entry is
	 * replaced rather than added.
	 */
	public synchronized void sendMessageNotification(EMMessage message){
		if(message == null ){
			return;
		}

		String chatObjectID = null;
		if("Chat".equals(String.valueOf(message.getChatType()))){
			chatObjectID = message.getFrom();
		} else {
			chatObjectID = message.getTo();
		}

		MessageCmdEntity messageCmdEntity = null;

		if(emMessageNotifyIDMap.containsKey(chatObjectID)){
			messageCmdEntity = (MessageCmdEntity) emMessageNotifyIDMap.get(chatObjectID);
			if (message.getType().equals(EMMessage.Type.TXT)){
				EMTextMessageBody textMessageBody = (EMTextMessageBody)message.getBody();
				messageCmdEntity.setTxtContent(textMessageBody.getMessage());
			}
			messageCmdEntity.setUnReadMessageNum(messageCmdEntity.getUnReadMessageNum()+1);
		} else {
			messageCmdEntity = new MessageCmdEntity();
			// Maps the chat type name to 1 for "Chat", 2 for "GroupChat" and 3 for anything else;
			// the setting checks below gate only 1 and 2.
			int chatTypeValue = "Chat".equals(String.valueOf(message.getChatType()))?1:"GroupChat".equals(String.valueOf(message.getChatType()))?2:3;
			messageCmdEntity.setChatType(chatTypeValue);
			messageCmdEntity.setType(message.getType());
			messageCmdEntity.setUsername(chatObjectID);
			messageCmdEntity.setNotifationType(NotifationTypeEnum.Message.getValue());

			int notifyID=++count;
			messageCmdEntity.setNotifationId(notifyID);

			messageCmdEntity.setNotifationType(messageCmdEntity.getNotifationType());
			messageCmdEntity.setUnReadMessageNum(1);
			if (message.getType().equals(EMMessage.Type.TXT)){
				EMTextMessageBody textMessageBody = (EMTextMessageBody)message.getBody();
				messageCmdEntity.setTxtContent(textMessageBody.getMessage());
			}
			emMessageNotifyIDMap.put(messageCmdEntity.getUsername(), messageCmdEntity);
		}

		String currentActivityName = AndroidUtils.getTopActivityName(ActivityManager.getInstance().getCurrentActivity());

		// If the chat screen is on top, it is started again with the entity instead of notifying,
		// and the settings, vibration and tone are all skipped.
		if(ChatActivity.class.getName().equals(currentActivityName)){
			String activityToJumpName= ChatActivity.class.getName();
			startNoticeActivty(activityToJumpName, messageCmdEntity);
			Log.i(TAG,"===============NotifationManager跳转到聊天页面================");
			return ;
		}

		// Group messages (2) and private messages (1) are each dropped when their setting is off,
		// but the entity stays in the map with its count already raised.
		if(AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.PartyMessage.getValue()) == false
				&& messageCmdEntity.getChatType() == 2){
			return;
		}
		if(AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.PrivacyMessage.getValue()) == false
				&& messageCmdEntity.getChatType() == 1){
			return;
		}

		// The display name always comes from the sender, even in group chats, and stays unset when
		// no user info is found.
		User user = UserUtils.getUserInfo(message.getFrom());
		if (user != null){
			String showName = UserManager.getInstance().getShowName(user);
			messageCmdEntity.setShowName(showName);
		}
		
		showNotification(ChatActivity.class.getName(), messageCmdEntity, getMessageNotifyText(messageCmdEntity));
		viberateAndPlayTone(message);
		Log.i(TAG,"===============NotifationManager显示聊天消息提醒================");
		
	}

	/**
	 * Looks up the system service on first use; posting under the entity's id replaces any
	 * notification already shown with that id.
	 */
	private void showNotification(String activityToJumpName, NotifationMessage messageCmdEntity, String notifyText){
		if(notificationManager == null){
			notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = getNotifation(activityToJumpName, messageCmdEntity, notifyText);
		notificationManager.notify(messageCmdEntity.getNotifationId(), notification);
	}

	/**
	 * Starts the named activity from the current top activity with FLAG_ACTIVITY_NEW_TASK and
	 * passes the entity as the "notifationMessage" extra; a current activity that is a
	 * BaseActivity must exist.
	 */
	private void startNoticeActivty(String activityToJumpName, NotifationMessage notifationMessage){

		Intent intent = new Intent();
		BaseActivity currentActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
		intent.setClassName(currentActivity, activityToJumpName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notifationMessage", notifationMessage);
		currentActivity.startActivity(intent);

	}

	/**
	 * Builds the notification in the current activity's context, with the app label as title, the
	 * app icon, the default notification sound, and the text as both ticker and content. A tap
	 * opens NotifationRedirectActivity with the entity and the target class name as extras. The
	 * notification id doubles as the PendingIntent request code, and FLAG_UPDATE_CURRENT refreshes
	 * the extras when a chat's notification is reposted under the same id.
	 */
	private Notification getNotifation(String activityToJumpName, NotifationMessage messageCmdEntity ,String notifyText){
		NotificationCompat.Builder builder;
		int icon;
		BaseActivity currentActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
		String appName=(String) currentActivity.getPackageManager().getApplicationLabel(currentActivity.getApplicationInfo());
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		icon = currentActivity.getApplicationInfo().icon;
		builder = new NotificationCompat.Builder(currentActivity).setSmallIcon(icon).setSound(uri).setWhen(System.currentTimeMillis());
		Intent intent =new Intent(currentActivity,NotifationRedirectActivity.class);
		intent.putExtra("notifationMessage", messageCmdEntity);
		intent.putExtra("startActivityName", activityToJumpName);
		
		PendingIntent contentIntent= PendingIntent.getActivity(currentActivity, messageCmdEntity.getNotifationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
		builder.setContentTitle(appName);
        builder.setTicker(notifyText);
        builder.setContentText(notifyText);
        builder.setContentIntent(contentIntent);
        // The badge shows the entity's unread count, for example 3 after three messages from the
        // same chat.
        builder.setNumber(messageCmdEntity.getUnReadMessageNum());
		return builder.build();
	}

	/**
	 * Starts with the chat id, which is swapped for the group's name when the chat type is 2 and
	 * the group is known, then adds a space and either the text content or a suffix from msgs. For
	 * group "g1" named "Class A" and an image, the result is "Class A " followed by msgs[1]. A
	 * message type with no case leaves only the name and the trailing space.
	 */
	public static String getMessageNotifyText(MessageCmdEntity messageCmdEntity){
		String ticker = messageCmdEntity.getUsername();
		if(messageCmdEntity.getChatType() == 2){
			EMGroup group = EMClient.getInstance().groupManager().getGroup(ticker);
			if(group != null){
				ticker = group.getGroupName();
			}
		}
		ticker += " ";
		switch (messageCmdEntity.getType()) {
		case CMD:
			ticker += msgs[0];
			break;
		case IMAGE:
			ticker += msgs[1];
			break;
		case VOICE:
			ticker += msgs[2];
			break;
		case LOCATION:
			ticker += msgs[3];
			break;
		case VIDEO:
			ticker += msgs[4];
			break;
		case FILE:
			ticker += msgs[5];
			break;
		case TXT:
			ticker += messageCmdEntity.getTxtContent();
			break;
		}
		return ticker;
	}
	
	/**
	 * With the show-new-message setting off, it returns a generic tip that fills in only the
	 * notice alias, hiding the sender and title. Otherwise the cmd type selects a string filled
	 * with the sender's real name, the alias and the title. A cmd type other than Received, Sign
	 * or Read returns null.
	 */
	public static String getNoticeNotifyText(NoticeCmdEntity noticeCmdEntity){
		String tickerText = null;
		String sendUserName = noticeCmdEntity.getSendUserRealName();
		String title = noticeCmdEntity.getTitle();
		if(!AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.ShowNewMessage.getValue())){
			tickerText = WisdomApplication.getInstance().getString(R.string.notice_cmd_tip, AppContext.getInstance().getNoticeAlias());;
		}else{
			if(noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Received.getValue()){
				tickerText = WisdomApplication.getInstance().getString(R.string.notice_cmd_received, sendUserName, AppContext.getInstance().getNoticeAlias(), title);
			}
			if(noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Sign.getValue()){
				tickerText = WisdomApplication.getInstance().getString(R.string.notice_cmd_sign, sendUserName, AppContext.getInstance().getNoticeAlias(), title);
			}
			if(noticeCmdEntity.getCmdType() == NoticeCmdTypeEnum.Read.getValue()){
				tickerText = WisdomApplication.getInstance().getString(R.string.notice_cmd_read, sendUserName, AppContext.getInstance().getNoticeAlias(), title);
			}
		}
		return tickerText;
	}
	
	/**
	 * Returns early, in this order, for a message the SDK marks silent, when message notification
	 * is off in the SDK model, or within one second of the last attempt.
	 */
	public void viberateAndPlayTone(EMMessage message) {
		if (message != null && EMClient.getInstance().chatManager().isSilentMessage(message)) {
			return;
		}
		HXSDKModel hxModel = HXSDKHelper.getInstance().getModel();
		if (!hxModel.getSettingMsgNotification()) {
			return;
		}
		if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
			return;
		}

		try {
			// The time is stored before the ringer-mode check, so a call made in silent mode still
			// starts a new one-second window.
			lastNotifiyTime = System.currentTimeMillis();

			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				EMLog.e(TAG, "in slient mode now");
				return;
			}
			if (hxModel.getSettingMsgVibrate()) {
				// Pattern in milliseconds: no delay, vibrate 180, pause 80, vibrate 120; the
				// repeat index -1 plays it once.
				long[] pattern = new long[] { 0, 180, 80, 120 };
				vibrator.vibrate(pattern, -1);
			}

			if (hxModel.getSettingMsgSound()) {

				// The default notification ringtone is fetched once and cached; if none is found,
				// sound is skipped for this call and looked up again on the next one.
				if (ringtone == null) {
					Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					ringtone = RingtoneManager.getRingtone(WisdomApplication.getInstance(), notificationUri);
					if (ringtone == null) {
						EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
						return;
					}
				}

				// A tone that is still playing is not restarted.
				if (!ringtone.isPlaying()) {
					String vendor = Build.MANUFACTURER;

					ringtone.play();
					// Samsung devices keep the ringtone playing, so stop it after three seconds
					if (vendor != null && vendor.toLowerCase().contains("samsung")) {
						// After the delay the thread stops the tone only if it is still playing,
						// and it swallows any exception.
						new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(3000);
									if(ringtone.isPlaying()){
										ringtone.stop();
									}
								} catch (Exception e) {
								}
							}
						}.start();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns a random order of 0 to length-1 by drawing without replacement: each draw picks a
	 * slot from the shrinking live front of the array and refills it with the last live value. For
	 * length 4 with draws 1 then 0, the first pick is 1 and the array becomes [0,3,2,3]; the next
	 * pick is 0 and the array becomes [2,3,...]. Length 0 gives an empty array, and a negative
	 * length throws.
	 */
	public static int[] getRandomSequence(int length){
		int[] ranNum = new int[length];
	    int [] indexArray = new int[length];
	    int indexArrayLength = indexArray.length;
	    for(int i = 0; i < indexArrayLength; i++){
	        indexArray[i] = i;
	    }
	    Random rd = new Random();
	    for(int j = 0; j < length; j++){
	        int temp = rd.nextInt(indexArrayLength);
	        ranNum[j] = indexArray[temp];
	        indexArray[temp] = indexArray[indexArrayLength - 1]; 
	        indexArrayLength--;
	    }
	   return ranNum;
	}

	/**
	 * Same shuffle over the values from to end-1, so (5, 8) yields some order of 5, 6 and 7; end
	 * equal to from gives an empty array, and end below from throws.
	 */
	public static int[] getRandomSequence(int from, int end){
		int[] ranNum = new int [end-from];
	    int [] indexArray = new int [end-from];
	    int indexArrayLength = indexArray.length;
	    for(int i = 0; i < indexArrayLength; i++){
	        indexArray[i] =from+i;
	    }
	    Random rd = new Random();
	    for(int j = 0;j < end-from;j++){
	        int temp = rd.nextInt(indexArrayLength);
	        ranNum[j] = indexArray[temp];
	        indexArray[temp] = indexArray[indexArrayLength - 1];
	        indexArrayLength--;
	    }
	   
	   return ranNum;
	}
	
	/**
	 * The flag is a key of emMessageNotifyIDMap, either a chat id or a notice key built as in the
	 * send methods. An unknown key does nothing; a known one is removed and its notification
	 * cancelled.
	 */
	public void cleanNotification(String NotifyIDFlag ){
		if(notificationManager == null){
			notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		}
	
		if (emMessageNotifyIDMap != null && !emMessageNotifyIDMap.isEmpty()) {
			NotifationMessage messageCmdEntity = emMessageNotifyIDMap.get(NotifyIDFlag);
			if(messageCmdEntity != null){
				emMessageNotifyIDMap.remove(NotifyIDFlag);
				notificationManager.cancel(messageCmdEntity.getNotifationId());
			}
		}
	}
	/**
	 * Cancels every stored notification and empties the map, removing each entry through the
	 * iterator as it goes.
	 */
	public void cleanAllNotification(){
		if(notificationManager == null){
			notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (emMessageNotifyIDMap != null && !emMessageNotifyIDMap.isEmpty()) {
			Iterator<Map.Entry<String, NotifationMessage>> it = emMessageNotifyIDMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, NotifationMessage> entry = it.next();
				if(entry != null){
					it.remove();
					notificationManager.cancel(entry.getValue().getNotifationId());
					emMessageNotifyIDMap.remove(entry.getKey());
				}
			}
		}
	}
	/**
	 * Cancels by raw id and ignores 0, which the counter never hands out.
	 */
	public void clearNotification(int notifyId){
		if(notificationManager == null){
			notificationManager = (NotificationManager) WisdomApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if(notifyId!=0){
			notificationManager.cancel(notifyId);
		}
	}

	public int getNoticeUnReadCount() {
		return noticeUnReadCount;
	}

	public void setNoticeUnReadCount(int noticeUnReadCount) {
		this.noticeUnReadCount = noticeUnReadCount;
	}

	public int getUnreadPushMessageCount() {
		return unreadPushMessageCount;
	}

	public void setUnreadPushMessageCount(int unreadPushMessageCount) {
		this.unreadPushMessageCount = unreadPushMessageCount;
	}

	
}
