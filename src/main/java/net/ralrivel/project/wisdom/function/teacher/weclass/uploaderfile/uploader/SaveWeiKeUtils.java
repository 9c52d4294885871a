/*
 * Maps a weike's data-uploader state onto its overall weike state when that state is pause, delete
 * or stop. It writes the new state into the entity, persists it through the database manager, and
 * posts a Message to the caller's Handler with the state in arg2 and the entity in obj. For any
 * other uploader state it does nothing.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import net.ralrivel.project.wisdom.dictionary.PathsOfWeikeUploadStateEnum;
import net.ralrivel.project.wisdom.dictionary.WeikeDataUploaderStateEnum;
import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;
import net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.db.WeiKeLibDBManager;

/**
 * 
 * 功能：最后一步保存微课信息资料库
 */
public class SaveWeiKeUtils {

	private static String SAVEWEIKEDATAURL = "mobile/teacher/resource/teacherweike/saveWeike.do";

	// 打印用的日志
	private static String TAG = "=SaveWeiKeUtils=";

	/**
	 * 根据上传状态更新微课状态并通知主线程
	 * 
	 * @param lWeiKeEntity
	 */
	public static void saveWeiKe(final Context context, final LocalWeikeEntity lWeiKeEntity, final Handler mHandler) {
		// Each branch follows the same order: set the entity field, then persist, then post. The
		// handler therefore receives an entity that already matches the database.
		if (lWeiKeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.PAUSE.getVal()) {
			lWeiKeEntity.setWeikeState(PathsOfWeikeUploadStateEnum.PAUSE.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeikeUploaderState(lWeiKeEntity);

			// 发送消息到主线程，通知暂停
			Message message = new Message();
			// Receivers tell the outcome apart by arg2 alone. The what and arg1 fields keep their
			// default of 0.
			message.arg2 = PathsOfWeikeUploadStateEnum.PAUSE.getVal();
			message.obj = lWeiKeEntity;
			mHandler.sendMessage(message);
			return;

		} else if (lWeiKeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.DELETE.getVal()) {

			lWeiKeEntity.setWeikeState(PathsOfWeikeUploadStateEnum.DELETE.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeikeUploaderState(lWeiKeEntity);

			// 发送消息到主线程，通知删除
			Message message = new Message();
			message.arg2 = PathsOfWeikeUploadStateEnum.DELETE.getVal();
			message.obj = lWeiKeEntity;
			mHandler.sendMessage(message);
			return;

		} else if (lWeiKeEntity.getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.STOP.getVal()) {
			// Stop is handled like pause and delete. Any uploader state outside these three falls
			// through with no update and no message.
			lWeiKeEntity.setWeikeState(PathsOfWeikeUploadStateEnum.STOP.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeikeUploaderState(lWeiKeEntity);

			Message message = new Message();
			message.arg2 = PathsOfWeikeUploadStateEnum.STOP.getVal();
			message.obj = lWeiKeEntity;
			mHandler.sendMessage(message);
			return;
		}
	}
}
