/*
 * Base Glide target for rich-text images. It holds the TextView, placeholder drawable, fix
 * callback and optional notifier only through weak references, so a pending load does not keep
 * them alive. Its helpers are for subclasses: checkWidth shrinks the holder to the TextView's
 * inner width, resetText makes the text lay out again with the new size, and loadDone reports
 * completion to the notifier if one is still reachable.
 */
package com.zzhoujay.richtext.target;

import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.drawable.URLDrawable;

import java.lang.ref.WeakReference;

/**
 * Glide 加载富文本图片的目标：把结果放进 URLDrawable 并刷新 TextView
 */
public abstract class ImageTarget<T> extends SimpleTarget<T> {

    protected final WeakReference<TextView> textViewWeakReference;
    protected final WeakReference<URLDrawable> urlDrawableWeakReference;
    protected final ImageHolder holder;
    protected final boolean autoFix;
    protected final WeakReference<ImageFixCallback> imageFixCallbackWeakReference;
    /**
     * Set only by the six-argument constructor and null otherwise, which is why loadDone checks
     * it.
     */
    private WeakReference<ImageLoadNotify> imageLoadNotifyWeakReference;

    public ImageTarget(TextView textView, URLDrawable urlDrawable, ImageHolder holder, boolean autoFix, ImageFixCallback imageFixCallback) {
        this.textViewWeakReference = new WeakReference<>(textView);
        this.urlDrawableWeakReference = new WeakReference<>(urlDrawable);
        this.holder = holder;
        this.autoFix = autoFix;
        this.imageFixCallbackWeakReference = new WeakReference<>(imageFixCallback);
    }

    public ImageTarget(TextView textView, URLDrawable urlDrawable, ImageHolder holder, boolean autoFix, ImageFixCallback imageFixCallback, ImageLoadNotify imageLoadNotify) {
        this(textView, urlDrawable, holder, autoFix, imageFixCallback);
        this.imageLoadNotifyWeakReference = new WeakReference<>(imageLoadNotify);
    }

    /**
     * 释放本目标占用的加载请求与资源
     */
    public abstract void recycle();

    /**
     * 图片比控件可用宽度宽时，按比例缩到可用宽度
     */
    protected void checkWidth(ImageHolder holder) {
        int realWidth = getRealWidth();
        if (realWidth > 0 && holder.getWidth() > realWidth) {
            // Height is scaled before width is overwritten because it needs the original width:
            // 600x400 with 300 available becomes 300x200.
            holder.setHeight((int) (holder.getHeight() * (float) realWidth / holder.getWidth()));
            holder.setWidth(realWidth);
        }
    }

    /**
     * @return TextView 去掉左右内边距后的宽度；控件已回收时为 0
     */
    protected int getRealWidth() {
        TextView textView = textViewWeakReference.get();
        if (textView == null) {
            return 0;
        }
        // Can be zero or negative before layout; checkWidth only scales when it is positive.
        return textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
    }

    /**
     * 重新设置文本，使 TextView 按新的图片尺寸重新排版
     */
    protected void resetText() {
        TextView textView = textViewWeakReference.get();
        if (textView != null) {
            // Setting the same text again forces a new layout, so image spans are measured again.
            textView.setText(textView.getText());
        }
    }

    protected void loadDone() {
        ImageLoadNotify imageLoadNotify = imageLoadNotifyWeakReference == null ? null : imageLoadNotifyWeakReference.get();
        if (imageLoadNotify != null) {
            // Passes this target so the notifier can tell which load ended.
            imageLoadNotify.done(this);
        }
    }
}
