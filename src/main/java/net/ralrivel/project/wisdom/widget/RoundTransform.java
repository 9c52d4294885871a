/*
 * Glide bitmap transformation in two steps: transform first center-crops the source into a pooled
 * bitmap of the requested output size, then roundCrop draws that crop through a clamped
 * BitmapShader as an anti-aliased rounded rectangle onto a second bitmap. getId puts the rounded
 * radius into the cache key, so transforms with different radii do not share cached results.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角变换：先居中裁剪到目标大小，再切圆角
 */
public class RoundTransform extends BitmapTransformation {

    private float radius;

    /**
     * @param dp 圆角半径（dp）
     */
    public RoundTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system display density, not the passed context; e.g.
        // density 3.0 and dp 4 give a radius of 12f.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The output has the same size as the cropped bitmap; if the pool has none to give, a new
        // ARGB_8888 bitmap is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded shape is painted, so nothing is drawn into the corners outside it.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Key is the class name plus the radius rounded to an int; e.g. 11.6f and 12.4f both end
        // in 12.
        return getClass().getName() + Math.round(radius);
    }
}
