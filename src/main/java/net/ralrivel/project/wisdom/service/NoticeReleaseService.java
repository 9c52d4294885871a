/*
 * Publishes a notice in the background. Each start request carries a serialized release entity,
 * and the service works through it in order. It first writes the notice to the local database as
 * unreleased and releasing, then uploads the recorded voice file and any local attachments, and
 * then posts the notice to the server. Start requests are queued on a HandlerThread, whose handler
 * starts one worker thread per request; that thread prepares its own Looper, publishes its handler
 * in the static mHandler, runs the first step and then loops, so upload and post results are
 * handled back on it in order. Each reported success or failure ends in sendBroadcastAndUpdate,
 * which stores the release state, broadcasts it, ends the worker loop and stops the service, while
 * the static finish flag tells other code whether a run is in progress.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.db.dao.NoticeUserDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileModelEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.CommonAttachDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticeReleaseDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.record.MediaRecordUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 通知发布服务 主要负责在后台处理通知的发布，和发布消息状态的提示
 */
public class NoticeReleaseService extends Service {
	/**
	 * Chooses the onStartCommand return value; it is false by default, so the system does not
	 * redeliver the intent after killing the service.
	 */
	private boolean mRedelivery;
	/**
	 * The handler and looper of the HandlerThread built in onCreate; they only dispatch start
	 * requests, and the uploads run on the per-request worker threads.
	 */
	private volatile ServiceHandler mServiceHandler;
	private volatile Looper mServiceLooper;
	/**
	 * Handler of the current worker thread, to which the uploads and the post request deliver
	 * their results; it is static and replaced by each start, so it points at the most recently
	 * started worker.
	 */
	private static Handler mHandler;
	private boolean mIsFinish = false; // 判断当前消息是否发送完成
	private static final String ACTION_RECV_MSG = "net.ralrivel.project.intent.action.RECEIVE_MESSAGE"; // 消息接收广播
	/**
	 * The worker thread of the latest start request, interrupted in sendBroadcastAndUpdate.
	 */
	private Thread mThread;
	/**
	 * Release data of the current run; the upload counters and attachment URLs are updated on it
	 * as responses arrive.
	 */
	private NoticeReleaseDataEntity mReleaseDataEntity;
	private String mVoiceUrl;
	/**
	 * Start id later given to stopSelf(int) when the run ends.
	 */
	private int mStartId;
	/**
	 * Reset at the start of uploadAttach; a missing file or a failed upload sets it, so the last
	 * upload response reports failure instead of posting the notice.
	 */
	private boolean mAttachUploadFailed = false; // 本次发布是否有附件上传失败
	/**
	 * Static so hasFinish works without a service instance; it is false from onHandleIntent until
	 * sendBroadcastAndUpdate completes.
	 */
	private static boolean mHasFinish = true;

	/**
	 * Has to be set before a start request to affect it, since onStartCommand reads it each time
	 * it returns.
	 */
	public void setIntentRedelivery(boolean enabled) {
		mRedelivery = enabled;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This thread only queues start requests; the actual work runs on threads created in
		// ServiceHandler.
		HandlerThread thread = new HandlerThread("ReleaseService[" + getClass().getName() + "]");
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start request becomes one message, with arg1 holding the start id and obj the
		// intent, which ServiceHandler.handleMessage unpacks.
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// START_REDELIVER_INTENT asks the system to restart the service with the last intent if it
		// is killed; START_NOT_STICKY does not.
		return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops only the dispatching HandlerThread; worker threads end when sendBroadcastAndUpdate
		// quits their loopers.
		mServiceLooper.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 消息处理
	 * 
	 * @param intent
	 */
	private void onHandleIntent(Intent intent, int startId) {
		// Cleared first, so hasFinish reports false as soon as a run begins.
		mHasFinish = false;
		mStartId = startId;
		// The caller must put a NoticeReleaseDataEntity under "releaseData"; without it nothing is
		// saved or sent.
		mReleaseDataEntity = (NoticeReleaseDataEntity) intent.getSerializableExtra("releaseData");
		if (mReleaseDataEntity == null) {
			return;
		}
		// 本地数据存储
		saveLocalData();
		// A voice notice recorded on the device uploads its voice file first, because sendNotice
		// needs the resulting URL; attachments are uploaded only after that response arrives.
		if (mReleaseDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue() && mReleaseDataEntity.isLocalVoiceNotice()) {
			// 存在本地文件通知
			Map<String, String> paramMap = new HashMap<String, String>();
			User user = UserManager.getInstance().getCurrentUser();
			if (user != null) {
				paramMap.put("username", user.getUsername());
			}
			paramMap.put("modelName", FileModelEnum.Notice.getLabel());
			// This is the temp recording, which saveLocalData only copies, so it is still there to
			// upload.
			String voiceLocalUrl = MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mReleaseDataEntity.getId());
			File file = new File(voiceLocalUrl);
			if (file.exists()) {
				// Its result arrives in the Vars.NOTICE_VOICE_FILE_UPLOAD_REQUEST branch of the worker handler.
				WisdomHttpUtil.asyncUpload(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), mHandler, Vars.NOTICE_VOICE_FILE_UPLOAD_REQUEST, "uploadFile", file, paramMap, CommonAttachDataEntity.class);
			} else {
				// With no recording to upload, the run ends as failed straight away on this worker
				// thread.
				sendBroadcastAndUpdate(false);
			}
		} else {
			uploadAttach();
		}
	}

	/**
	 * Uploads each local attachment, or posts the notice directly when none is local; upload
	 * responses are handled on this same worker thread only after this method returns, so the
	 * count check at the end cannot race with them.
	 */
	private void uploadAttach() {
		// 查询是否存在未上传完的附件信息
		mAttachUploadFailed = false;
		List<NoticeAttachEntity> list = mReleaseDataEntity.getAttachList();
		if (list != null && !list.isEmpty()) {
			// Stays true only if no attachment is local, meaning nothing has to be uploaded.
			boolean flag = true;
			for (NoticeAttachEntity entity : list) {
				// 已在服务器上的附件，去掉服务器根地址
				if (entity.getIsLocal() == BooleanEnum.False.getValue()) {
					String url = entity.getUrl();
					// Keeps only the path after the storage root: with a root of 20 characters, a
					// 35-character URL becomes its last 15 characters. The URL must start with
					// that root.
					url = url.substring(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl().length());
					entity.setUrl(url);
				} else {
					flag = false;
					// Counts every local attachment, whether or not its file exists. With 3 local
					// attachments, the Vars.COMMON_FILE_UPLOAD_REQUEST branch acts only on the third response (upload count
					// 3 == local count 3).
					mReleaseDataEntity.setLocalAttachTotalCount(mReleaseDataEntity.getLocalAttachTotalCount() + 1);
					// 如果是本地文件，开始上传
					Map<String, String> paramMap = new HashMap<String, String>();
					User user = UserManager.getInstance().getCurrentUser();
					if (user != null) {
						paramMap.put("username", user.getUsername());
					}
					paramMap.put("modelName", FileModelEnum.Notice.getLabel());
					// The asyCode goes with the file so the response can be matched back to this
					// attachment in the upload-result branch.
					paramMap.put("asyCode", entity.getAsyCode());

					// 上传
					File file = new File(entity.getLocalUrl());
					if (file.exists()) {
						if (entity.getFileType() == FileTypeEnum.Jpg.getValue() || entity.getFileType() == FileTypeEnum.Jpeg.getValue() || entity.getFileType() == FileTypeEnum.Png.getValue()) {
							// Its result arrives in the Vars.COMMON_FILE_UPLOAD_REQUEST branch. Both file-type branches
							// make the same call.
							WisdomHttpUtil.asyncUpload(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), mHandler, Vars.COMMON_FILE_UPLOAD_REQUEST, "uploadFile", file, paramMap, CommonAttachDataEntity.class);
						} else {
							WisdomHttpUtil.asyncUpload(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), mHandler, Vars.COMMON_FILE_UPLOAD_REQUEST, "uploadFile", file, paramMap, CommonAttachDataEntity.class);
						}
					} else {
						// 文件不存在，按上传失败计数
						mAttachUploadFailed = true;
						// A missing file counts as both failed and finished, so the two counters
						// can still meet.
						mReleaseDataEntity.setUploadAttachTotalCount(mReleaseDataEntity.getUploadAttachTotalCount() + 1);
					}
				}
			}
			// 如果没有需要上传的文件，直接后台发送通知。
			if (flag) {
				sendNotice();
			} else if (mReleaseDataEntity.getLocalAttachTotalCount() == mReleaseDataEntity.getUploadAttachTotalCount()) {
				// Counters are equal here only when every local file was missing; no upload
				// response will come, so the run has to end here.
				sendBroadcastAndUpdate(false);
			}
		} else { // 没有附件时直接发送通知
			sendNotice();
		}
	}

	/**
	 * 上传发送通知
	 */
	private void sendNotice() {
		// 发送
		Map<String, String> paramMap = new HashMap<String, String>();
		// Posts the notice with its receivers; it is reached only when nothing needed uploading or
		// every upload succeeded.
		paramMap.put("title", mReleaseDataEntity.getTitle());
		// Needs a logged-in user at this point, since getRealName is called on the result
		// directly.
		paramMap.put("author", UserManager.getInstance().getCurrentUser().getRealName()); // 此处写死为当前用户
		paramMap.put("location", mReleaseDataEntity.getLocation());
		paramMap.put("needSign", mReleaseDataEntity.getNeedSign() + "");
		paramMap.put("attachCount", mReleaseDataEntity.getAttachCount() + "");
		paramMap.put("attachSize", mReleaseDataEntity.getAttachSize() + "");
		User user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			paramMap.put("createUserId", user.getUserId());
		}
		int noticeContentTypeValue = mReleaseDataEntity.getContentType();
		paramMap.put("contentType", noticeContentTypeValue + "");
		// Any content type other than Text is sent as voice, using the URL from the voice upload
		// or the one carried in the release data.
		if (noticeContentTypeValue == NoticeContentTypeEnum.Text.getValue()) {
			paramMap.put("content", mReleaseDataEntity.getNoticeContentTxt());
		} else {
			paramMap.put("voiceUrl", mReleaseDataEntity.getVoiceUrl());
			paramMap.put("voiceLength", mReleaseDataEntity.getVoiceLength() + "");
		}
		List<NoticeAttachEntity> attachList = mReleaseDataEntity.getAttachList();
		// The attachments are serialized with the server URLs written in by the upload responses,
		// or trimmed in uploadAttach.
		if (attachList != null && !attachList.isEmpty()) {
			String serialize = GsonUtils.toJson(attachList);
			paramMap.put("attachments", serialize);
		}

		List<String> userIdList = new ArrayList<String>();
		List<String> organizationIdList = new ArrayList<String>();
		List<String> teamIdList = new ArrayList<String>();
		List<String> userInvertIdList = new ArrayList<String>();
		List<String> organizationInvertIdList = new ArrayList<String>();

		// The receiver result must be non-null here; saveLocalData checks for null but this method
		// does not.
		ChooseReceiverResultEntity receiverResultEntity = mReleaseDataEntity.getReceiverResult();
		ArrayList<NoticeChooseReceiverEntity> tempReceiverOrgList = receiverResultEntity.getReceiveOrgList();
		if (tempReceiverOrgList != null && !tempReceiverOrgList.isEmpty()) {
			for (NoticeChooseReceiverEntity entity : tempReceiverOrgList) {
				// Org and inverted-org lists contribute org codes, while the team, user and
				// inverted-user lists contribute ids.
				organizationIdList.add(entity.getOrgCode());
			}
		}
		ArrayList<NoticeChooseReceiverEntity> tempReceiverTeamList = receiverResultEntity.getReceiveTeamList();
		if (tempReceiverTeamList != null && !tempReceiverTeamList.isEmpty()) {
			for (NoticeChooseReceiverEntity entity : tempReceiverTeamList) {
				teamIdList.add(entity.getId());
			}
		}
		ArrayList<NoticeChooseReceiverEntity> tempReceiverUserList = receiverResultEntity.getReceiveUserList();
		if (tempReceiverUserList != null && !tempReceiverUserList.isEmpty()) {
			for (NoticeChooseReceiverEntity entity : tempReceiverUserList) {
				userIdList.add(entity.getId());
			}
		}
		ArrayList<NoticeChooseReceiverEntity> tempReceiverInvertUserList = receiverResultEntity.getReceiveInvertUserList();
		if (tempReceiverInvertUserList != null && !tempReceiverInvertUserList.isEmpty()) {
			for (NoticeChooseReceiverEntity entity : tempReceiverInvertUserList) {
				userInvertIdList.add(entity.getId());
			}
		}
		ArrayList<NoticeChooseReceiverEntity> tempReceiverInvertOrgList = receiverResultEntity.getReceiveInvertOrgList();
		if (tempReceiverInvertOrgList != null && !tempReceiverInvertOrgList.isEmpty()) {
			for (NoticeChooseReceiverEntity entity : tempReceiverInvertOrgList) {
				organizationInvertIdList.add(entity.getOrgCode());
			}
		}

		// Every list is sent as a JSON array even when empty, so all five receiver keys always
		// reach the server.
		paramMap.put("receiveOrgaCodes", GsonUtils.toJson(organizationIdList));
		paramMap.put("receiveUserIds", GsonUtils.toJson(userIdList));
		paramMap.put("receiveTeamIds", GsonUtils.toJson(teamIdList));
		paramMap.put("receiveInvertIds", GsonUtils.toJson(userInvertIdList));
		paramMap.put("receiveInvertOrgaCodes", GsonUtils.toJson(organizationInvertIdList));

		// These five names are handed to sendAsyncPostRequest as its nullable parameters; the
		// receiver lists, counts and content type are not among them.
		List<String> nullableParamNames = new ArrayList<String>(5);
		nullableParamNames.add("title");
		nullableParamNames.add("author");
		nullableParamNames.add("location");
		nullableParamNames.add("content");
		nullableParamNames.add("attachments");
		// Its result arrives in the Vars.NOTICE_SAVE_NOTICE_REQUEST branch. arg2 == 0 there marks success.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SAVE_NOTICE_URI, "1.0", paramMap, nullableParamNames, mHandler, Vars.NOTICE_SAVE_NOTICE_REQUEST, CommonEntity.class);
	}

	/**
	 * 将用户需要发送的通知保存到本地
	 */
	private void saveLocalData() {
		if (mReleaseDataEntity != null) {
			// 保存附件
			String noticeId = mReleaseDataEntity.getId();
			if (mReleaseDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue() && mReleaseDataEntity.isLocalVoiceNotice()) {
				// 对语音文件进行重命令和保存
				String voiceLocalUrl = MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, noticeId);
				// Keeps the text from the last dot on, so the copy gets a fresh UUID name with the
				// same extension; only that name is stored, not the folder.
				String fileEnd = voiceLocalUrl.substring(voiceLocalUrl.lastIndexOf("."));
				String fileName = StringUtil.getUUID() + fileEnd;
				FileSizeUtil.saveFile(voiceLocalUrl, Configs.VOICE_LOCAL_SAVE_PATH + fileName);
				mReleaseDataEntity.setVoiceLocalUrl(fileName);
			}

			List<NoticeAttachEntity> attachList = mReleaseDataEntity.getAttachList();
			if (attachList != null && !attachList.isEmpty()) {
				// Each attachment becomes a new row, while the release entity's own attachments
				// keep the original paths that uploadAttach uploads from.
				Iterator<NoticeAttachEntity> iterator = attachList.iterator();
				NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
				while (iterator.hasNext()) {
					NoticeAttachEntity entity = new NoticeAttachEntity();
					NoticeAttachEntity copyEntity = iterator.next();
					if (copyEntity.getIsLocal() == BooleanEnum.True.getValue()) {
						// 对文件重命名并复制保存到指定位置
						String oldLocalUrl = copyEntity.getLocalUrl();
						// A local path without a dot has no extension to keep, so that attachment
						// is skipped and gets no row.
						if(!oldLocalUrl.contains(".")){
							continue;
						}
						String fileEnd = oldLocalUrl.substring(oldLocalUrl.lastIndexOf("."));
						String newFileName = StringUtil.getUUID() + fileEnd;
						File file = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH);
						// Creates the save folder on first use, before copying into it.
						if (!file.exists()) {
							file.mkdirs();
						}
						FileSizeUtil.saveFile(oldLocalUrl, Configs.NOTICE_FILE_LOCAL_SAVE_PATH + newFileName);
						entity.setLocalUrl(newFileName);
					} else {
						// Server attachments are stored with the full URL, because uploadAttach
						// trims the root only afterwards.
						entity.setUrl(copyEntity.getUrl());
					}
					// A failure here loses only this attachment's row; the loop goes on with the
					// next one.
					try {
						entity.setNoticeId(noticeId);
						entity.setAttachName(copyEntity.getAttachName());
						entity.setFileType(copyEntity.getFileType());
						entity.setAttachSize(copyEntity.getAttachSize());
						User user = UserManager.getInstance().getCurrentUser();
						if (user != null) {
							entity.setCreateUser(user.getUserId());
						}
						entity.setCreateTime(new Date());
						entity.setIsLocal(copyEntity.getIsLocal());

						noticeAttachDao.save(entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			ChooseReceiverResultEntity receiverResultEntity = mReleaseDataEntity.getReceiverResult();
			if (receiverResultEntity != null) {
				// Only org, team and user receivers are stored locally, and these entities are
				// changed in place; the inverted lists go to the server but are not saved.
				List<NoticeChooseReceiverEntity> receiverList = new ArrayList<NoticeChooseReceiverEntity>();
				ArrayList<NoticeChooseReceiverEntity> tempReceiverOrgList = receiverResultEntity.getReceiveOrgList();
				ArrayList<NoticeChooseReceiverEntity> tempReceiverTeamList = receiverResultEntity.getReceiveTeamList();
				ArrayList<NoticeChooseReceiverEntity> tempReceiverUserList = receiverResultEntity.getReceiveUserList();

				if (tempReceiverOrgList != null && !tempReceiverOrgList.isEmpty()) {
					for (NoticeChooseReceiverEntity entity : tempReceiverOrgList) {
						entity.setNoticeId(noticeId);
						// Needs a logged-in user, as getUserId is called on the result directly.
						entity.setCreateUser(UserManager.getInstance().getCurrentUser().getUserId());
						receiverList.add(entity);
					}
				}
				if (tempReceiverTeamList != null && !tempReceiverTeamList.isEmpty()) {
					for (NoticeChooseReceiverEntity entity : tempReceiverTeamList) {
						entity.setNoticeId(noticeId);
						entity.setCreateUser(UserManager.getInstance().getCurrentUser().getUserId());
						receiverList.add(entity);
					}
				}
				if (tempReceiverUserList != null && !tempReceiverUserList.isEmpty()) {
					for (NoticeChooseReceiverEntity entity : tempReceiverUserList) {
						entity.setNoticeId(noticeId);
						entity.setCreateUser(UserManager.getInstance().getCurrentUser().getUserId());
						receiverList.add(entity);
					}
				}
				if (!receiverList.isEmpty()) {
					try {
						NoticeUserDao noticeUserDao = new NoticeUserDao(this);
						noticeUserDao.saveList(receiverList);
					} catch (Exception e) {
						// On failure the loading dialog is cancelled, and the notice row is still
						// saved below.
						LoadingProgressDialog.cancelLoadingDialog();
						e.printStackTrace();
					}
				}
			}
			try {
				NoticeDao noticeDao = new NoticeDao(this);
				NoticeEntity noticeEntity = new NoticeEntity();
				// Saved under one id as both id and resId, as unreleased and releasing;
				// sendBroadcastAndUpdate later updates release_state by this id.
				noticeEntity.setId(noticeId);
				noticeEntity.setResId(noticeId);
				noticeEntity.setType(NoticeTypeEnum.UnReleased.getValue());
				noticeEntity.setTitle(mReleaseDataEntity.getTitle());
				noticeEntity.setNeedSign(mReleaseDataEntity.getNeedSign());
				noticeEntity.setAttachCount(mReleaseDataEntity.getAttachCount());
				noticeEntity.setAttachSize(mReleaseDataEntity.getAttachSize());
				int noticeContentTypeValue = mReleaseDataEntity.getContentType();
				noticeEntity.setContentType(noticeContentTypeValue);
				noticeEntity.setContent(mReleaseDataEntity.getNoticeContentTxt());
				noticeEntity.setVoiceLength(mReleaseDataEntity.getVoiceLength());
				// 设置语音地址
				if (mReleaseDataEntity.isLocalVoiceNotice()) {
					// 本地地址
					noticeEntity.setUrl(mReleaseDataEntity.getVoiceLocalUrl());
				} else {
					// 网络地址
					noticeEntity.setUrl(mReleaseDataEntity.getVoiceUrl());
				}
				// With the URL set just above, this flag tells whether url holds a file name in
				// the voice save folder or a server URL.
				noticeEntity.setIsLocalVoice(mReleaseDataEntity.isLocalVoiceNotice() ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());

				noticeEntity.setReleaseState(ReleaseStateEnum.Releasing.getValue());

				User user = UserManager.getInstance().getCurrentUser();
				if (user != null) {
					noticeEntity.setCreateUser(user.getUserId());
				}
				noticeEntity.setCreateTime(new Date());
				noticeDao.save(noticeEntity);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 如果是关联发送，在这里需要进行删除操作
				String oldNoticeId = mReleaseDataEntity.getOldNoticeId();
				// Runs in finally, so the replaced old notice is removed even if saving the new
				// one failed.
				if (StringUtil.isNotEmpty(oldNoticeId)) {
					deleteOldNoticeInfo(oldNoticeId);
				}
			}
		}
	}

	/**
	 * 删除旧通知的数据
	 * 
	 * @param oldNoticeId 旧通知ID
	 */
	private void deleteOldNoticeInfo(String oldNoticeId) {
		// Removes an unreleased notice: its voice file, local attachment files and rows, receiver
		// rows and lastly the notice row.
		NoticeDao noticeDao = new NoticeDao(this);
		try {
			// Files and child rows are removed only when an unreleased notice has this id;
			// otherwise only the row delete in finally runs.
			NoticeEntity entity = noticeDao.findUnReleasedNotice(oldNoticeId);
			if (entity != null) {
				// For voice notices url holds the file name that saveLocalData stored, so it is
				// joined with the voice save folder.
				if (entity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
					//如果是未上传语音文件，则需要删除文件
					File file = new File(Configs.VOICE_LOCAL_SAVE_PATH + entity.getUrl());
					if (file.exists()) {
						file.delete();
					}
				}

				// 删除附件表
				NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
				List<NoticeAttachEntity> oldNoticeAttachList = noticeAttachDao.findAttachListByNoticeId(oldNoticeId);
				if (oldNoticeAttachList != null && !oldNoticeAttachList.isEmpty()) {
					for (NoticeAttachEntity oldEntity : oldNoticeAttachList) {
						// Server attachments have no local file to delete.
						if (oldEntity.getIsLocal() == BooleanEnum.False.getValue()) {
							continue;
						}
						String oldLocalUrl = oldEntity.getLocalUrl();
						//如果是未上传的文件附件，删除文件
						File file = new File(oldLocalUrl);
						if (file.exists()) {
							file.delete();
						}
					}
					// Attachment rows are deleted only when some were found.
					noticeAttachDao.deleteAttachByNoticeId(oldNoticeId);
				}

				// 删除接收人信息
				NoticeUserDao noticeUserDao = new NoticeUserDao(this);
				noticeUserDao.deleteReceiversByNoticeId(oldNoticeId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 删除通知表
			try {
				// In finally, so the notice row goes even when the lookup throws or finds no
				// unreleased notice.
				noticeDao.delete(oldNoticeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送广播
	 * 
	 * @param isSuccess
	 *            是否发送成功
	 */
	private void sendBroadcastAndUpdate(boolean isSuccess) {
		// Ends a run; every success and failure path in this service calls it on the worker
		// thread.
		String noticeId = mReleaseDataEntity.getId();

		//如果是未上传语音文件，则需要删除文件
		File file = new File(MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, noticeId));
		// Removes the temp recording for this notice if it is still there, for example after a
		// failed voice upload.
		if (file.exists()) {
			file.delete();
		}
		
		// 新通知发布更新
		try {
			NoticeDao noticeDao = new NoticeDao(NoticeReleaseService.this);
			if (!noticeDao.isExist(noticeId)) {
				// saveLocalData ran earlier on this same thread, so the row is normally present;
				// if not, this waits 3 seconds once and updates whether or not the row has
				// appeared.
				java.lang.Thread.sleep(3000); // 记录尚未写入时，等待3秒钟再去更新数据
			}
			ContentValues values = new ContentValues();
			// Replaces the Releasing state written by saveLocalData.
			values.put("release_state", isSuccess ? ReleaseStateEnum.ReleasedSuccess.getValue() : ReleaseStateEnum.ReleaseFailed.getValue());
			noticeDao.update(noticeId, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 发送广播
		Intent intent = new Intent();
		intent.setAction(ACTION_RECV_MSG);
		// Listeners match this action and the default category; the sendSuccess and noticeTitle
		// extras carry the outcome.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("sendSuccess", isSuccess);
		intent.putExtra("noticeTitle", mReleaseDataEntity.getTitle());
		sendBroadcast(intent);
		// mThread is the latest worker, normally the thread running this method.
		if (mThread != null) {
			mThread.interrupt();
		}
		// Quits the calling worker's looper, so its Looper.loop() returns and the thread can end.
		Looper.myLooper().quit();
		mHasFinish = true;
		// stopSelf(int) stops the service only if mStartId is the latest start id, so a newer
		// start keeps it running.
		stopSelf(mStartId);
	}

	/**
	 * Handler:异步处理消息 可以处理Message或Runnable对象
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		/**
		 * 处理Message对象
		 */
		@Override
		public void handleMessage(Message msg) {
			// Unpacks the message built in onStart.
			final Intent intent = (Intent) msg.obj;
			final int startId = msg.arg1;

			// One new worker thread per start request; its Looper lets upload and post results be
			// handled back on it one at a time.
			mThread = new Thread(new Runnable() {
				public void run() {
					// Must come before the Handler below, whose no-argument constructor binds it
					// to the looper of the current thread.
					Looper.prepare();
					// Stored in the static field so onHandleIntent, uploadAttach and sendNotice
					// can pass it to the HTTP calls.
					mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// arg1 names the request, arg2 == 0 marks success, and obj holds the
							// parsed response entity.
							switch (msg.arg1) {
								case Vars.NOTICE_SAVE_NOTICE_REQUEST:// 发送结果
									if (msg.arg2 == 0) {
										// 广播，并更新发送数据的状态
										sendBroadcastAndUpdate(true);
									} else {
										sendBroadcastAndUpdate(false);
									}
									break;
								case Vars.COMMON_FILE_UPLOAD_REQUEST://上传附件文件
									// Counted first for every response, success or failure. With 2
									// local attachments, a first success gives 1 of 2 and nothing
									// happens; a second failure gives 2 of 2 with the flag set, so
									// failure is broadcast.
									mReleaseDataEntity.setUploadAttachTotalCount(mReleaseDataEntity.getUploadAttachTotalCount() + 1);
									if (msg.arg2 == 0) {
										CommonAttachDataEntity entity = (CommonAttachDataEntity) msg.obj;
										if (entity != null) {
											String attachUrl = entity.getAttachUrl();
											String attachThumbnail = entity.getThumbnail();
											String asyCode = entity.getAsyCode();
											// 将地址保存
											List<NoticeAttachEntity> attachList = mReleaseDataEntity.getAttachList();
											for (NoticeAttachEntity attachEntity : attachList) {
												//当asyCode为空时更新所有附件，不为空时只更新对应附件的文件信息
												if(!StringUtil.isNotEmpty(asyCode) || asyCode.equals(attachEntity.getAsyCode())){
													// Only image attachments take the thumbnail.
													if (attachEntity.getFileType() == FileTypeEnum.Jpg.getValue() || attachEntity.getFileType() == FileTypeEnum.Jpeg.getValue() || attachEntity.getFileType() == FileTypeEnum.Png.getValue()) {
														attachEntity.setThumbnail(attachThumbnail);
													}
													attachEntity.setUrl(attachUrl);	
												}
											}

											// Only the last response can post the notice, and only
											// if no earlier upload or missing file set the failure
											// flag.
											if (mReleaseDataEntity.getLocalAttachTotalCount() == mReleaseDataEntity.getUploadAttachTotalCount()) {
												// 已经上传完成，进行消息的发送
												if (mAttachUploadFailed) {
													sendBroadcastAndUpdate(false);
												} else {
													sendNotice();
												}
											}
										} else {
											// 服务器返回数据有问题，可能是地址不存在
											mAttachUploadFailed = true;
											if (mReleaseDataEntity.getLocalAttachTotalCount() == mReleaseDataEntity.getUploadAttachTotalCount()) {
												sendBroadcastAndUpdate(false);
											}
										}
									} else {
										mAttachUploadFailed = true;
										if (mReleaseDataEntity.getLocalAttachTotalCount() == mReleaseDataEntity.getUploadAttachTotalCount()) {
											// 有文件上传失败
											// 广播，并更新发送数据的状态
											sendBroadcastAndUpdate(false);
										}
									}
									break;
								case Vars.NOTICE_VOICE_FILE_UPLOAD_REQUEST://上传语音文件
									// A failed voice upload ends the run, and the attachments are
									// never uploaded.
									if(msg.arg2 != 0){
										sendBroadcastAndUpdate(false);
									}else{
										CommonAttachDataEntity entity = (CommonAttachDataEntity) msg.obj;
										if (entity != null) {
											mVoiceUrl = entity.getAttachUrl();
											// Stored on the release data before uploadAttach, so
											// sendNotice sends this URL.
											mReleaseDataEntity.setVoiceUrl(mVoiceUrl);
											mReleaseDataEntity.setIsLocalVoiceFinish(true);
											
											//如果是未上传语音文件，则需要删除文件
											String localUrl = MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mReleaseDataEntity.getId());
											File file = new File(localUrl);
											if (file.exists()) {
												file.delete();
											}
											// Attachments start only now, so the notice post
											// always comes after the voice upload.
											uploadAttach();
										}else{
											sendBroadcastAndUpdate(false);
										}
									}
									break;
								default:
									break;
							}
						}
					};
					// Runs the first step after mHandler is set, so the upload calls it makes have
					// a handler to report to; the loop then handles their results.
					onHandleIntent(intent, startId);
					Looper.loop(); // 消息循环，线程在此处持续处理上传与发送结果
				}
			});
			mThread.start();
		}
	}

	/**
	 * 判断发布线程是否结束
	 * 
	 * @return
	 */
	public static boolean hasFinish() {
		// False from the start of onHandleIntent until the end of sendBroadcastAndUpdate.
		return mHasFinish;
	}

	/**
	 * 手动设置结束标识，以便重新发布通知
	 * 
	 * @param value
	 */
	public static void setHasFinish(boolean value) {
		// Overwrites the flag directly; setting true makes hasFinish report no run in progress,
		// for example so a release can be started again.
		mHasFinish = value;
	}

}
