/*
 * Glide bitmap target that wraps a loaded bitmap in a BitmapDrawable, sizes it, puts it into the
 * URLDrawable placeholder and refreshes the TextView text. The TextView, URLDrawable and fix
 * callback are held through weak references, so a result that arrives after either of the first
 * two is gone is dropped.
 */
package com.zzhoujay.richtext.target;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.drawable.URLDrawable;

/**
 * Glide asBitmap 结果处理实现
 */
public class ImageTargetBitmap extends ImageTarget<Bitmap> {


    public ImageTargetBitmap(TextView textView, URLDrawable urlDrawable, ImageHolder holder, boolean resetOrigin, ImageFixCallback imageFixCallback) {
        super(textView, urlDrawable, holder, resetOrigin, imageFixCallback);
    }

    public ImageTargetBitmap(TextView textView, URLDrawable urlDrawable, ImageHolder holder, boolean resetOrigin, ImageFixCallback imageFixCallback, ImageLoadNotify imageLoadNotify) {
        super(textView, urlDrawable, holder, resetOrigin, imageFixCallback, imageLoadNotify);
    }

    @Override
    public void recycle() {
        // Cancels any Glide request bound to this target.
        Glide.clear(this);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        TextView textView = textViewWeakReference.get();
        if (textView == null)
            return;
        Resources resources = textView.getContext().getResources();
        Drawable drawable = new BitmapDrawable(resources, resource);
        // The bitmap's own pixel size is copied into the holder only when autoFix is off and the
        // holder lacks a positive width or height.
        if (!autoFix && (holder.getWidth() <= 0 || holder.getHeight() <= 0)) {
            holder.setWidth(resource.getWidth());
            holder.setHeight(resource.getHeight());
            ImageFixCallback imageFixCallback = imageFixCallbackWeakReference.get();
            if (imageFixCallback != null) {
                // A registered fix callback gets to adjust the size; checkWidth runs only when
                // none is registered.
                imageFixCallback.onFix(holder, true);
            } else {
                checkWidth(holder);
            }
        }
        URLDrawable urlDrawable = urlDrawableWeakReference.get();
        if (urlDrawable == null)
            return;
        if (autoFix || holder.isAutoFix()) {
            int width = getRealWidth();
            // Keeps the bitmap's aspect ratio at the real width, e.g. width 600 with a 300x200
            // bitmap gives 600*200/300 = 400.
            int height = (int) (width * (float) resource.getHeight() / (float) resource.getWidth());

            urlDrawable.setBounds(0, 0, width, height);
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable.setBounds(0, 0, holder.getWidth(), holder.getHeight());
            urlDrawable.setBounds(0, 0, holder.getWidth(), holder.getHeight());
        }
        // The drawable is set before resetText, so the refreshed text already holds the image at
        // its final bounds.
        urlDrawable.setDrawable(drawable);
        resetText();
        loadDone();
    }
}
