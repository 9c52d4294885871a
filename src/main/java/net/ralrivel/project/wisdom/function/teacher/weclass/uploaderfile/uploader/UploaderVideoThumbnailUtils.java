/*
 * Checks the weike's uploader state and its thumbnail file before the thumbnail step of an upload.
 * Pause, delete and stop are written into the thumbnail state, saved, and posted to the Handler
 * with the entity in obj. A missing thumbnail path or file marks the thumbnail as FAILURE, saves
 * it, shows a toast, and posts a String instead of the entity. For any other state, if the file
 * exists, the method returns without saving or sending anything.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.wisdom.dictionary.PathsOfWeikeUploadStateEnum;
import net.ralrivel.project.wisdom.dictionary.WeikeDataUploaderStateEnum;
import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;
import net.ralrivel.project.wisdom.function.teacher.weclass.ActivityManager;
import net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.db.WeiKeLibDBManager;

/**
 * 
 * 功能：上传视频缩略图
 */
public class UploaderVideoThumbnailUtils {

	// 日志输出需要的
	private static String TAG = "=UploaderVideoThumbnailUtils=";
	
	//路径
	private static String SUBMITTHUNBNAILURL = "picture/submitFile.do";

	/**
	 * 按上传状态处理缩略图，并检查缩略图文件是否存在
	 * @param lWikeEntity
	 */
	public static void uploadVideoThumbnail(final Context context, final LocalWeikeEntity lWikeEntity, final Handler mHandler) {

		// The state is read from the passed entity, not from the database, so the caller's copy
		// has to reflect the latest pause, delete or stop request.
		if (lWikeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.PAUSE.getVal()) {
			lWikeEntity.setVideoThumbnailState(PathsOfWeikeUploadStateEnum.PAUSE.getVal());
			// The pause, delete and stop branches persist through updateWeiKeVideoInfoState. The
			// failure paths below use uploaderThumbnailInfo instead.
			WeiKeLibDBManager.getInstance(context).updateWeiKeVideoInfoState(lWikeEntity);

			// 发送消息到主线程，通知暂停
			Message message = new Message();
			message.arg2 = PathsOfWeikeUploadStateEnum.PAUSE.getVal();
			message.obj = lWikeEntity;
			mHandler.sendMessage(message);
			return;

		} else if (lWikeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.DELETE.getVal()) {
			
			lWikeEntity.setVideoThumbnailState(PathsOfWeikeUploadStateEnum.DELETE.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeiKeVideoInfoState(lWikeEntity);

			// 发送消息到主线程，通知删除
			Message message = new Message();
			message.arg2 = PathsOfWeikeUploadStateEnum.DELETE.getVal();
			message.obj = lWikeEntity;
			mHandler.sendMessage(message);
			return;

		} else if (lWikeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.STOP.getVal()) {
			lWikeEntity.setVideoThumbnailState(PathsOfWeikeUploadStateEnum.STOP.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeiKeVideoInfoState(lWikeEntity);

			Message message = new Message();
			message.arg2 = PathsOfWeikeUploadStateEnum.STOP.getVal();
			message.obj = lWikeEntity;
			mHandler.sendMessage(message);
			return;
		}

		// 缩略图路径为空或文件不存在时，标记失败并通知主线程
		if (lWikeEntity.getVideoThumbnailPath() == null) {
			if (ActivityManager.getCurrentActivity() != null) {
				// runOnUiThread lets the toast be shown even when this method is called from a
				// background thread. The toast is skipped when no activity is current.
				ActivityManager.getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityManager.getCurrentActivity(), "缩略图文件不存在~", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// The failure is saved before the message is posted, so the handler sees state that is
			// already persisted.
			lWikeEntity.setVideoThumbnailState(PathsOfWeikeUploadStateEnum.FAILURE.getVal());
			WeiKeLibDBManager.getInstance(context).uploaderThumbnailInfo(lWikeEntity);

			Message message = new Message();
			message.arg2 = PathsOfWeikeUploadStateEnum.FAILURE.getVal();
			// Here obj is a String built from the display name, not the entity. Handlers must
			// check arg2 before casting obj.
			message.obj = lWikeEntity.getWeikeDisplayName() + "=Thumbnail is not found=";
			mHandler.sendMessage(message);

			return;
		} else {
			File thumbnailFile = new File(lWikeEntity.getVideoThumbnailPath());
			// The exists check runs only when a path is set. An existing file with no stop-type
			// state ends the method with no side effects.
			if (!thumbnailFile.exists()) {

				if (ActivityManager.getCurrentActivity() != null) {
					ActivityManager.getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityManager.getCurrentActivity(), "缩略图文件不存在~", Toast.LENGTH_SHORT).show();
						}
					});
				}

				lWikeEntity.setVideoThumbnailState(PathsOfWeikeUploadStateEnum.FAILURE
						.getVal());
				WeiKeLibDBManager.getInstance(context).uploaderThumbnailInfo(lWikeEntity);

				Message message = new Message();
				message.arg2 = PathsOfWeikeUploadStateEnum.FAILURE.getVal();
				message.obj = lWikeEntity.getWeikeDisplayName() + "=Thumbnail is not exists=";
				mHandler.sendMessage(message);

				return;
			}
		}
	}

}
