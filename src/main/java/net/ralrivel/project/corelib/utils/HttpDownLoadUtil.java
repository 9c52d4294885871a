/*
 * Downloads a URL into a local file over HttpURLConnection. downAndSavefile runs on a new thread,
 * skips the download when a non-empty file already exists, and reports through a Handler message
 * tagged DOWNLOAD_RESULT. The static download method does the transfer and is shared with
 * DownLoadFileUtil.
 */
package net.ralrivel.project.corelib.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络文件到指定目录
 * <p>
 * 结果消息：arg1为DOWNLOAD_RESULT，arg2为 -1 失败、0 下载成功、1 文件已存在，obj为本地文件名
 */
public class HttpDownLoadUtil {

	/** 下载结果消息标识 */
	public static final int DOWNLOAD_RESULT = 629145;

	private String url;
	private String dir;

	public HttpDownLoadUtil(String url, String dir) {
		this.url = url;
		this.dir = dir;
	}

	/**
	 * 在后台线程下载并保存为 dir 下的 fileName，结果发给 handler
	 */
	public void downAndSavefile(final String fileName, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = DOWNLOAD_RESULT;
				msg.obj = fileName;
				File file = new File(dir, fileName);
				// An existing non-empty file is reused without a network call.
				if (file.exists() && file.length() > 0) {
					msg.arg2 = 1;
				} else {
					msg.arg2 = download(url, file) ? 0 : -1;
				}
				// With a null handler the download still runs, but no result is sent.
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 下载到本地文件，失败时删除不完整的文件
	 */
	static boolean download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 20 seconds.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// A non-200 status returns false before any local file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during the transfer deletes the partial file.
			file.delete();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
