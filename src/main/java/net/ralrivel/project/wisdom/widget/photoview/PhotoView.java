/*
 * Thin subclass of the library PhotoView that adds enable(), which turns zooming on through
 * setZoomable(true).
 */
package net.ralrivel.project.wisdom.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片控件
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开启手势缩放
     */
    public void enable() {
        setZoomable(true);
    }
}
