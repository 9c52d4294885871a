package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivel.project.wisdom.R;

/**
 * Custom view drawing a round progress indicator: a grey filled disc, a white pie slice growing
 * clockwise from 12 o'clock in proportion to the progress, and a white ring at the same radius.
 * Radius and ring width come from styled attributes, and setProgress clamps the value and requests
 * a redraw from any thread.
 */
public class MyProgressDialog extends View {

    // 中心的圆的半径
    private float circleWidth;
    // 外面圆的线条的宽度
    private float outCircleWidth;

    // 圆画笔
    private Paint mPaint;
    private Paint bgPaint;

    // 进度百分比, 默认0
    private int mProgress = 0;

    public MyProgressDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MyProgressDialog, defStyleAttr, 0);
        // Index 0 is the disc radius and index 1 the ring's stroke width, with defaults of 60 and
        // 10 pixels when the attributes are absent.
        circleWidth = typedArray.getDimension(0, 60);
        outCircleWidth = typedArray.getDimension(1, 10);
        typedArray.recycle();
        mPaint = new Paint();
        bgPaint = new Paint();
    }

    public MyProgressDialog(Context context) {
        this(context, null);
    }

    public MyProgressDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);

        mPaint.setColor(Color.WHITE);
        bgPaint.setColor(Color.BLACK);

        // 控件的中心点
        int centerX = getWidth() / 2;
        // The centre uses half the width on both axes, so the drawing fits a square view.
        int centerY = centerX;
        // 画中心的圆
        drawCenterCircle(canvas, centerX, centerY);
        // 画里面的扇形
        drawOutSector(canvas, centerX, centerY);
        // 画外面一圈的圆
        drawOutCircle(canvas, centerX, centerY);
    }

    // 画外面一圈的圆
    private void drawOutCircle(Canvas canvas, int centerX, int centerY) {
        mPaint.setColor(Color.WHITE);
        // Sets STROKE on the shared paint; drawCenterCircle sets FILL again at the start of the
        // next draw, which keeps the sector filled.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outCircleWidth);
        canvas.drawCircle(centerX, centerY, circleWidth, mPaint);
    }

    // 画里面的扇形
    private void drawOutSector(Canvas canvas, int centerX, int centerY) {
        RectF rectF = new RectF(centerX - circleWidth, centerX - circleWidth, centerX + circleWidth, centerX
                + circleWidth);
        mPaint.setColor(Color.WHITE);
        // The sweep is progress times 3.6 degrees from -90 (12 o'clock). Example: progress 25
        // gives 90 degrees, a quarter slice.
        canvas.drawArc(rectF, -90, (float) (mProgress * 3.6), true, mPaint);
    }

    // 画中心的圆
    private void drawCenterCircle(Canvas canvas, int centerX, int centerY) {
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, circleWidth, mPaint);
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * Out-of-range input is clamped to 0..100, and postInvalidate lets this be called off the UI
     * thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.mProgress = progress;
        postInvalidate();
    }

}
