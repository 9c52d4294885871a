/*
 * Small process helpers: one drains a stream into text, the other tolerates a null process.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 进程输出读取与进程销毁
 */
class Util {

	/**
	 * 读取流的全部内容，按行以换行符连接；读取出错时返回null
	 */
	static String convertInputStreamToString(InputStream inputStream) {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
			String str;
			StringBuilder sb = new StringBuilder();
			// Each line, the last included, gets a trailing newline, so an empty stream gives an
			// empty string; the stream itself is not closed here.
			while ((str = r.readLine()) != null) {
				sb.append(str).append("\n");
			}
			return sb.toString();
		} catch (IOException e) {
			Log.e("error converting input stream to string", e);
		}
		return null;
	}

	/**
	 * 销毁进程，null时不做处理
	 */
	static void destroyProcess(Process process) {
		if (process != null) {
			process.destroy();
		}
	}
}
