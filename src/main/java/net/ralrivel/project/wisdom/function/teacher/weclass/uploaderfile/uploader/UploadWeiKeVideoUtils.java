/*
 * Drives one step of a resumable, chunked video upload. startUploadFile may first ask the user to
 * confirm uploading over a mobile network. uploadFile then reloads the weike from the database and
 * branches on its stored uploader state. In the uploading state it cuts the next chunk of up to 1
 * MB, starting at the saved offset, into a cache file and hands it to UploaderSliceFile. In the
 * pause, delete and stop states it records that state as the video state and notifies the Handler
 * through arg2. The isWarning flag lives on the instance, so once the user confirms, later calls
 * on the same object skip the dialog.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.PathsOfWeikeUploadStateEnum;
import net.ralrivel.project.wisdom.dictionary.WeikeDataUploaderStateEnum;
import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;
import net.ralrivel.project.wisdom.function.teacher.weclass.ActivityManager;
import net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.PreferenceUtil;
import net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.db.WeiKeLibDBManager;

/**
 * 
 * 功能：上传视频的核心方案
 */
public class UploadWeiKeVideoUtils {

	// 打印用的日志
	private static String TAG = "=UploadWeiKeVideoUtils=";
	
	//路径
	private static String PROCESSUPLOADURL = "picture/processUpload.do";

	// 该文件夹的目的是临时文件夹，用来存储对应的longTime的分片临时文件
	private static final String TEMP_FOLDER_NAME = "/VideoTempFolder/";

	//定义了的分片大小 1M
	private static final int fileSliceSize = 1024 * 1024;

	/**
	 * 开始断点续传
	 */
	public void startUploadFile(final Context context, final LocalWeikeEntity localWeiKeEntity, final Handler handler) {

		// 上传之前，判读网络类型，根据不同状态处理不同，只在2G/3G/4G情况下提示
		if (ActivityManager.getCurrentActivity() != null
				&& !NetWorkUtils.checkWifiNetWork(ActivityManager.getCurrentActivity())
				&& !PreferenceUtil.getBoolean(PreferenceUtil.ISUSEMOBILENET)
				&& isWarning == false) {

			// The dialog appears only when all of these hold: there is a current activity, the
			// network is not Wi-Fi, the saved preference does not allow mobile data, and the user
			// has not yet confirmed on this instance.
			final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.getCurrentActivity(), R.style.NoTitleDialogStyle);
			builder.setMessage("您正在使用2G/3G/4G网络\n上传，是否继续？");

			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The flag is set before uploading, so every later chunk on this instance goes
					// straight to uploadFile.
					isWarning = true;
					uploadFile(context, localWeiKeEntity , handler);

					dialog.dismiss();
				}
			});

			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Declining reloads the entity from the database by creation time. It marks
					// both the video state and the uploader state as paused and saves them, so a
					// later uploadFile on this weike takes the pause branch.
					LocalWeikeEntity video = WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime());
					video.setVideoState(PathsOfWeikeUploadStateEnum.PAUSE.getVal());
					video.setWeikeDataUploaderState(WeikeDataUploaderStateEnum.PAUSE.getVal());
					WeiKeLibDBManager.getInstance(context).updateWeikeUploaderState(video);

					// 发送消息到主线程，通知暂停
					Message message = new Message();
					message.arg2 = PathsOfWeikeUploadStateEnum.PAUSE.getVal();
					message.obj = video;
					// The message is delayed by 200 ms, the same as the pause branch in
					// uploadFile.
					handler.sendMessageDelayed(message, 200);
					
					dialog.dismiss();
				}
			});
			final AlertDialog dialog = builder.create();
			// The dialog cannot be dismissed by back or by an outside touch, so the user must
			// press one of the two buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} else {
			uploadFile(context, localWeiKeEntity, handler);
		}
	}

	/**
	 * This is an instance field, not a static one: a new UploadWeiKeVideoUtils shows the dialog
	 * again.
	 */
	private boolean isWarning = false;

	/**
	 * The state is read from the database, not from the passed entity. A pause, delete or stop
	 * stored elsewhere is therefore honored before the next chunk is cut. Each branch queries the
	 * same row again.
	 */
	private void uploadFile(final Context context, final LocalWeikeEntity localWeiKeEntity, final Handler handler) {
		// 新建一个消息对象
		Message message = new Message();
		
		// 1.按数据库中的上传状态处理，正在上传则处理文件分片
		if (WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime()).getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.UPLOADING.getVal()) {
			// 2.制作文件分片
			File sliceFile = makeSliceFile(context, localWeiKeEntity);
			

			// A null slice means the temporary file or the source video could not be used. The
			// handler then gets FAILURE with a String in obj instead of an entity.
			if (sliceFile != null) {
				UploaderSliceFile(context, localWeiKeEntity, sliceFile, handler);
			} else {
				Log.e(TAG, "=sliceFile is FAILURE=");
				message.arg2 = PathsOfWeikeUploadStateEnum.FAILURE.getVal();
				message.obj = "sliceFile is FAILURE";
				handler.sendMessage(message);
				
				//将文件不存在的提示用 Toast 方法提出
				if (ActivityManager.getCurrentActivity() != null) {
					ActivityManager.getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityManager.getCurrentActivity(), "视频文件不存在~", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		} else if (WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime()).getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.PAUSE.getVal()) {
			// Only the video state changes here, because the stored uploader state is already
			// PAUSE. The delete and stop branches below follow the same pattern.
			LocalWeikeEntity uploaderWeiKeInfo = WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime());
			uploaderWeiKeInfo.setVideoState(PathsOfWeikeUploadStateEnum.PAUSE.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeiKeVideoInfoState(uploaderWeiKeInfo);

			// 发送消息到主线程，通知暂停
			message.arg2 = PathsOfWeikeUploadStateEnum.PAUSE.getVal();
			message.obj = uploaderWeiKeInfo;
			handler.sendMessageDelayed(message, 200);
		} else if (WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime()).getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.DELETE.getVal()) {
			LocalWeikeEntity uploaderWeiKeInfo = WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime());
			uploaderWeiKeInfo.setVideoState(PathsOfWeikeUploadStateEnum.DELETE.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeiKeVideoInfoState(uploaderWeiKeInfo);

			// 发送消息到主线程，通知删除
			message.arg2 = PathsOfWeikeUploadStateEnum.DELETE.getVal();
			message.obj = uploaderWeiKeInfo;
			handler.sendMessage(message);
		} else if (WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime()).getWeikeDataUploaderState() == WeikeDataUploaderStateEnum.STOP.getVal()) {
			LocalWeikeEntity uploaderWeiKeInfo = WeiKeLibDBManager.getInstance(context).getLocalWeiKeElement(localWeiKeEntity.getWeikeCreatTime());
			uploaderWeiKeInfo.setVideoState(PathsOfWeikeUploadStateEnum.STOP.getVal());
			WeiKeLibDBManager.getInstance(context).updateWeiKeVideoInfoState(uploaderWeiKeInfo);

			// 发送消息到主线程，通知停止
			message.arg2 = PathsOfWeikeUploadStateEnum.STOP.getVal();
			message.obj = uploaderWeiKeInfo;
			// If the stored state matches none of the four branches, nothing is sent and the
			// message is never used.
			handler.sendMessage(message);
		}
	}

	/**
	 * 2.制作文件分片
	 */
	public File makeSliceFile(Context context, LocalWeikeEntity localWeiKeEntity) {
		// step 1.  在本地建立一个临时文件来存放分片数据
		// 检查是否有文件夹TEMP_FOLDER_NAME，没有则创建
		String VideoTempFolder = context.getCacheDir().getAbsolutePath() + TEMP_FOLDER_NAME;
		// Slices live in the app cache directory, under a fixed subfolder that is created on first
		// use.
		File folder = new File(VideoTempFolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		// There is one slice file per weike, named by creation time and reused for every chunk.
		String fileName = VideoTempFolder + localWeiKeEntity.getWeikeCreatTime() + ".mp4";
		// step 2. 如果分片文件存在,则删除后重新创建
		File sliceFile = new File(fileName);
		// The file is deleted and recreated so that no bytes from the previous chunk remain.
		if (sliceFile.exists()) {
			sliceFile.delete();
		}
		try {
			sliceFile.createNewFile();
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e(TAG, "=makeSliceFile=" + e1.getMessage());
			sliceFile = null;
		}

		RandomAccessFile videoPlayer = null;
		FileOutputStream fos = null;
		try {
			// step 3. 将视频文件从已上传位置截取为一个分片文件
			videoPlayer = new RandomAccessFile(localWeiKeEntity.getVideoPath(), "r");
			// 定位到已上传的位置
			videoPlayer.seek(localWeiKeEntity.getVideoTarget());

			byte[] b = {};
			// A full 1 MB is read when at least that much remains after the offset; otherwise only
			// the remainder is read. Example: a 2,500,000-byte video with a target of 2,097,152
			// leaves 402,848 bytes, so the last slice has that length.
			if (localWeiKeEntity.getVideoSize() >= (localWeiKeEntity.getVideoTarget() + fileSliceSize)) {
				b = new byte[fileSliceSize];
				videoPlayer.read(b, 0, fileSliceSize);
			} else {
				b = new byte[(int) (localWeiKeEntity.getVideoSize() - localWeiKeEntity.getVideoTarget())];
				videoPlayer.read(b, 0, (int) (localWeiKeEntity.getVideoSize() - localWeiKeEntity.getVideoTarget()));
			}
			// Logs the total chunk count and the number of chunks already sent. For the example
			// above, that is 3 and 2.
			Log.e(TAG, "=fileSliceCount=" + Math.ceil(localWeiKeEntity.getVideoSize() / (double) fileSliceSize) + "=currentFileSliceCount=" + Math.ceil(localWeiKeEntity.getVideoTarget() / (double) fileSliceSize) + "=");

			fos = new FileOutputStream(sliceFile);
			fos.write(b);
			fos.flush();
			fos.close();

			// Both streams are closed here on success and again in the finally block. A second
			// close of a closed stream has no effect.
			videoPlayer.close();
			// step 4.返回制作完成的分片文件
			return sliceFile;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "=makeSliceFile=" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "=makeSliceFile=" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "=makeSliceFile=" + e.getMessage());
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (videoPlayer != null) videoPlayer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null signals any failure, and uploadFile reports it as FAILURE.
		return null;
	}

	// 3.上传文件分片，当前只输出分片的起始位置
	public void UploaderSliceFile(final Context context, final LocalWeikeEntity lWeikeEntity, final File sliceFile, final Handler handler) {
		Log.e(TAG, "=SimpleRequestParams="+lWeikeEntity.getVideoTarget());
	}
	
}
