/*
 * Draws three filled circles that grow from the centre and fade, behind the layout's children. A
 * repeating linear animator drives mFraction from 0 to 1 every three seconds and redraws each
 * frame. dispatchDraw offsets each ring by a third of the cycle. Detaching the view cancels the
 * animator but keeps the running flag, so reattaching restarts it.
 */
package net.ralrivel.project.wisdom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 涟漪动画布局：从中心不断向外扩散、渐隐的圆环（录音、播放语音时显示）
 */
public class RippleLayout extends RelativeLayout {

    /**
     * The number of rings. Their phases are spaced 1/RIPPLE_AMOUNT apart.
     */
    private static final int RIPPLE_AMOUNT = 3;

    private static final long RIPPLE_DURATION = 3000;

    private Paint mPaint;

    private ValueAnimator mAnimator;

    /** 动画进度 0~1 */
    private float mFraction;

    /**
     * True from start until stop. It controls drawing and also whether the animation resumes on
     * reattach.
     */
    private boolean mAnimationRunning = false;

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#1B9EFC"));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rings are drawn before super.dispatchDraw, so the children appear on top of them.
        if (mAnimationRunning) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The largest ring fills half the shorter side, so it fits inside the view.
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
            for (int i = 0; i < RIPPLE_AMOUNT; i++) {
                // Each ring's phase wraps around 1. At mFraction 0.5 the three rings are at 0.5,
                // 0.833 and 0.167 of maxRadius.
                float f = (mFraction + (float) i / RIPPLE_AMOUNT) % 1f;
                // Alpha falls from 102 (255 × 0.4) at the centre to 0 at the largest radius, so
                // rings fade as they spread.
                mPaint.setAlpha((int) (255 * (1f - f) * 0.4f));
                canvas.drawCircle(cx, cy, maxRadius * f, mPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    public void startRippleAnimation() {
        // A second start is ignored, so only one animator drives mFraction.
        if (mAnimationRunning) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(RIPPLE_DURATION);
        // Infinite linear repeats keep the rings moving at a constant speed without pausing
        // between cycles.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimationRunning = true;
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (!mAnimationRunning) {
            return;
        }
        mAnimator.cancel();
        mAnimationRunning = false;
        // Redraws once with the flag cleared, so the rings disappear at once.
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return mAnimationRunning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation cancelled on detach, provided stopRippleAnimation was not called
        // in between.
        if (mAnimationRunning && mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels on detach so the animator stops invalidating a view that is off screen.
        // mAnimationRunning is left unchanged.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
