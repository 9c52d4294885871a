/*
 * Spins its image continuously while attached to a window.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 不停旋转所显示图片的ImageView（加载中提示）
 */
public class RotateBitmapView extends ImageView {

    public RotateBitmapView(Context context) {
        super(context);
    }

    public RotateBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pivot at half the view's width and height turns the image about its centre; linear
        // timing with infinite repeat gives a steady one-second turn.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing on detach stops the endless animation; the next attach builds and starts a new
        // one.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
