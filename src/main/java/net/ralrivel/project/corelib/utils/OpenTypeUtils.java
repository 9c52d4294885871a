/*
 * Opens a URL in whichever app handles ACTION_VIEW for it.
 */
package net.ralrivel.project.corelib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用外部应用打开
 */
public class OpenTypeUtils {

	/**
	 * 用浏览器打开网址；没有可用浏览器时抛出ActivityNotFoundException
	 */
	public static void openWebpage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
