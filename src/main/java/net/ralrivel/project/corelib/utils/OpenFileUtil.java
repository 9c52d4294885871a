/*
 * Opens a local file in another app. The lower-cased extension picks a MIME type, and the file is
 * shared through a FileProvider content URI. A toast is shown when no app can handle it.
 */
package net.ralrivel.project.corelib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * 按扩展名调用外部应用打开本地文件
 */
public class OpenFileUtil {

	public static void openFile(File file, Context context) {
		String name = file.getName();
		// Takes the text after the last dot, e.g. "Report.PDF" gives "pdf"; a name without a dot
		// gives an empty extension.
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.getDefault()) : "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", file), type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
		}
	}

}
