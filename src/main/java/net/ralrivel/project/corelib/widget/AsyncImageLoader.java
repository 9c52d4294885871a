/*
 * Holds only the callback type through which a loaded image Drawable is handed back with its URL.
 */
package net.ralrivel.project.corelib.widget;

import android.graphics.drawable.Drawable;

/**
 * 异步图片加载
 */
public class AsyncImageLoader {

    /**
     * 图片加载完成回调，pElementObj为发起加载时传入的对象
     */
    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl, Object pElementObj);
    }
}
