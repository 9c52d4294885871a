/*
 * Draws a ring chart: a filled inner disc, a full base ring, a colored arc for the percentage
 * starting at the top, and the percentage text in the center. Setters store style values and
 * redraw. setRadius also asks for a new layout because it changes the measured size. The radius
 * and stripe width drive both measuring and drawing, so onMeasure and onDraw must stay in step.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 圆环比例图：底环、已完成的弧段和中间的百分比文字。percent 取 0~100
 */
public class CircleProgressBar extends View {

    /**
     * One paint is reused for every shape, so each drawing step sets the style and color it needs.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mCircleColor = Color.parseColor("#EBF2FB");
    private int mInnerColor = Color.WHITE;
    private int mAngleColor = Color.parseColor("#1B9EFC");
    private int mCenterTextColor = Color.parseColor("#1B9EFC");
    private float mStripeWidth;
    private float mCenterTextSize;
    /** 外部设置的样式值，目前只保存 */
    private int mStyle;
    /** 半径(dp)，0 时按控件大小 */
    private int mRadius;
    private double mPercent;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are 8 dp for the ring width and 16 sp for the text, converted to pixels
        // here.
        mStripeWidth = dp(8);
        mCenterTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    /**
     * @param circleColor 底环颜色
     * @param innerColor  环内填充颜色
     */
    public void setCircleColor(int circleColor, int innerColor) {
        mCircleColor = circleColor;
        mInnerColor = innerColor;
        invalidate();
    }

    public void setAngleColor(int angleColor) {
        mAngleColor = angleColor;
        invalidate();
    }

    public void setStripeWidth(float stripeWidth) {
        mStripeWidth = stripeWidth;
        invalidate();
    }

    public void setCenterTextColor(int centerTextColor) {
        mCenterTextColor = centerTextColor;
        invalidate();
    }

    public void setmCenterTextSize(float centerTextSize) {
        mCenterTextSize = centerTextSize;
        invalidate();
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setRadius(int radius) {
        mRadius = radius;
        requestLayout();
    }

    public void setPercent(double percent) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRadius > 0) {
            // The stripe width is added so the stroke, which is centered on the circle line, fits.
            // Radius 50 dp at density 2 with a 16-pixel stripe gives 100 * 2 + 16 = 216 pixels,
            // which resolveSize then fits to the parent's limits.
            int size = (int) (dp(mRadius) * 2 + mStripeWidth);
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Without a set radius, half the stripe is taken off each side so the ring stays inside
        // the view. A 200 by 300 view with a 16-pixel stripe gives (200 - 16) / 2 = 92.
        float radius = mRadius > 0 ? dp(mRadius) : (Math.min(getWidth(), getHeight()) - mStripeWidth) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mInnerColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStripeWidth);
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setColor(mAngleColor);
        // Start angle -90 is the top, and the sweep runs clockwise: 25 percent gives 90 degrees.
        canvas.drawArc(mOval, -90, (float) (360 * mPercent / 100), false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCenterTextColor);
        mPaint.setTextSize(mCenterTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shows up to two decimals with no trailing zeros: 33.333 shows as 33.33% and 50 as 50%.
        String text = new DecimalFormat("#.##").format(mPercent) + "%";
        // Moving the baseline down by half of ascent plus descent centers the text vertically on
        // cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
