/*
 * Starts a thread that downloads through HttpDownLoadUtil.download with no check for an existing
 * file, then sends one result message to the handler carrying the file's absolute path.
 */
package net.ralrivel.project.corelib.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 下载文件到指定目录
 * <p>
 * 结果消息：arg1为629145，arg2为 -1 失败、0 成功，obj为本地文件完整路径
 */
public class DownLoadFileUtil {

	public static void downLoad(final String fileUrl, final String fileDirectory, final String fileName, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(fileDirectory, fileName);
				Message msg = Message.obtain();
				msg.arg1 = HttpDownLoadUtil.DOWNLOAD_RESULT;
				msg.arg2 = HttpDownLoadUtil.download(fileUrl, file) ? 0 : -1;
				msg.obj = file.getAbsolutePath();
				handler.sendMessage(msg);
			}
		}).start();
	}

}
