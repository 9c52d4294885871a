/*
 * Loads local images in two passes: a bounds-only decode reads the size, a power-of-two sample
 * factor is chosen, then the real decode runs.
 */
package net.ralrivel.project.corelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 按不超过480x800的尺寸解码本地图片，解码失败返回null
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// Uses ceiling division and doubles the factor until both sides fit: 1080x1920 needs
			// 4, since 1920/2 is 960 but 1920/4 is 480.
			while ((height + inSampleSize - 1) / inSampleSize > reqHeight
					|| (width + inSampleSize - 1) / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

}
