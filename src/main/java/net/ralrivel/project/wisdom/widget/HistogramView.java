/*
 * Draws one bar of a bar chart, filling a fraction of the view's width from the left, or of its
 * height from the bottom. mProgress is the target fraction and mDrawProgress is what onDraw
 * paints. setProgress sets both at once, and setAnim(true) then runs mDrawProgress from 0 up to
 * mProgress over one second. The order matters: setProgress after setAnim cuts the animation to
 * the end value.
 */
package net.ralrivel.project.wisdom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 柱状图的一根柱子：按 progress（0~1）填充自身长度，可带生长动画
 */
public class HistogramView extends View {

    /** 横向 */
    public static final int HORIZONTAL = 0;

    /** 纵向 */
    public static final int VERTICAL = 1;

    /**
     * The length of the growth animation, in milliseconds.
     */
    private static final long ANIM_DURATION = 1000;

    private Paint mRatePaint;

    /** 目标进度 0~1 */
    private double mProgress;

    /** 当前绘制的进度，动画时从 0 长到 mProgress */
    private double mDrawProgress;

    /**
     * HORIZONTAL or VERTICAL. Any value other than HORIZONTAL draws vertically.
     */
    private int mOrientation = HORIZONTAL;

    private int mRateBackgroundColor = Color.parseColor("#58B1B2");

    private ValueAnimator mAnimator;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRatePaint.setStyle(Paint.Style.FILL);
        mRatePaint.setColor(mRateBackgroundColor);
    }

    public void setProgress(double progress) {
        // Setting both fields shows the bar at full length at once. Call setAnim(true) afterwards
        // to animate it.
        this.mProgress = progress;
        this.mDrawProgress = progress;
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        invalidate();
    }

    public void setRateBackgroundColor(int color) {
        this.mRateBackgroundColor = color;
        mRatePaint.setColor(color);
        invalidate();
    }

    /**
     * 是否以动画方式把柱子从 0 长到当前进度
     */
    public void setAnim(boolean anim) {
        // Cancels any running animation so two animators do not write mDrawProgress at the same
        // time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!anim) {
            mDrawProgress = mProgress;
            invalidate();
            return;
        }
        // The animator works in float, so the double progress is narrowed to float.
        mAnimator = ValueAnimator.ofFloat(0f, (float) mProgress);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDrawProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (mOrientation == HORIZONTAL) {
            // Grows from the left: width 200 with progress 0.3 gives a bar from 0 to 60.
            canvas.drawRect(0, 0, (float) (width * mDrawProgress), height, mRatePaint);
        } else {
            // Grows up from the bottom: height 100 with progress 0.3 gives a top edge of 70.
            canvas.drawRect(0, (float) (height - height * mDrawProgress), width, height, mRatePaint);
        }
    }
}
