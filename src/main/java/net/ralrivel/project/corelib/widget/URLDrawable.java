/*
 * A drawable shell whose picture can be swapped after creation by assigning drawable_2.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * URLImageParser 返回的占位 Drawable：先画占位图，网络图片到达后换成 drawable_2
 */
public class URLDrawable extends BitmapDrawable {

    /** 当前要画的图，由 URLImageParser 设置 */
    public Drawable drawable_2;

    @SuppressWarnings("deprecation")
    public URLDrawable(Context context) {
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable_2 != null) {
            // Empty bounds are filled with the image's intrinsic size so it appears at natural
            // size; nothing is drawn while drawable_2 is null.
            if (drawable_2.getBounds().isEmpty()) {
                drawable_2.setBounds(0, 0, drawable_2.getIntrinsicWidth(), drawable_2.getIntrinsicHeight());
            }
            drawable_2.draw(canvas);
        }
    }
}
