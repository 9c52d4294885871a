/*
 * Blurs a bitmap cheaply and sets it as a view's background. blur first shrinks the image by
 * SCALE_FACTOR. boxBlur then runs three separable box-blur passes over a mutable ARGB_8888 copy.
 * blurLine averages each channel over a window clamped to the line. Shrinking first keeps the
 * per-pixel window small, and the result still looks strongly blurred once the drawable is
 * stretched back over the view.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 图片模糊工具类：缩小后做多次盒式模糊，结果作为控件背景
 */
public class FastBlurUtil {

    /** 缩小倍数 */
    private static final int SCALE_FACTOR = 8;

    /** 模糊半径 */
    private static final int RADIUS = 4;

    /**
     * 模糊图片并设置为控件背景
     */
    public static void blur(Context context, Bitmap bkg, View view) {
        if (bkg == null) {
            return;
        }
        // Math.max keeps each side at least 1 pixel, e.g. a 5x100 image becomes 1x12 instead of a
        // zero width, which createScaledBitmap would reject.
        int width = Math.max(1, bkg.getWidth() / SCALE_FACTOR);
        int height = Math.max(1, bkg.getHeight() / SCALE_FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(bkg, width, height, true);
        Bitmap blurred = boxBlur(small, RADIUS);
        view.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }

    /**
     * 三次盒式模糊（近似高斯模糊）
     */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each pass blurs rows from pixels into temp, then columns from temp back into pixels, so
        // pixels holds the result after the loop; three box passes approximate a Gaussian.
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pixels, temp, w, h, radius, true);
            blurLine(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurLine(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped to the line, so edge pixels average fewer samples: with
                // radius 4, i=0 averages indexes 0..4 (count 5) and never reads out of bounds.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xFF;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
