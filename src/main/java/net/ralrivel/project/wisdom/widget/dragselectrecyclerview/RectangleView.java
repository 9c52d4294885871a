/*
 * FrameLayout that passes its width spec as the height spec too, so it measures as a square sized
 * by the available width.
 */
package net.ralrivel.project.wisdom.widget.dragselectrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 正方形色块（可放入标签文字）：高度等于宽度，选中时设置前景色
 */
public class RectangleView extends FrameLayout {

    public RectangleView(Context context) {
        super(context);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. an EXACTLY 200px width gives a 200x200 view, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
