/*
 * Draws a gauge whose track is a 270-degree arc running clockwise from 135 degrees. A coloured arc
 * over the track shows the current progress, with marker bitmaps at the start, end and progress
 * points, "0%" and "100%" labels and, in STROKE style, the whole percent beside the moving marker.
 * setProgress clamps a value and posts a redraw, so it can be called off the UI thread.
 * drawProgress instead starts a ProgressThread that raises currentProgress from zero in fixed
 * steps every 100 ms and then adds the leftover. The synchronized methods and the thread's blocks
 * lock on the view itself around progress, currentProgress and remainder.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.wisdom.R;

public class RoundProgressBar extends View
{

    /**
     * 画笔对象
     */
    private Paint paint;

    private Context mContext;

    /**
     * 圆的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 进度显示圆形的背景色
     */
    private int percentBackgroundColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 底部百分比的字符串的颜色
     */
    private int bottomPercentTextColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 底部百分比的字符串的字体
     */
    private float bottomPercentTextSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private float progress;

    /**
     * 动画过程中的当前进度
     */
    private float currentProgress;

    /**
     * 最后剩余值
     */
    private float remainder;

    /**
     * 是否显示中间的进度
     */
    private boolean showProgress;

    /**
     * 是否继续进度
     */
    private boolean continueProgress;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * 进度开始的角度
     */
    private int startAngle = 135;
    /**
     * 进度持续的角度
     */
    private int sweepAngle = 270;
    /**
     * 进度结束的角度
     */
    private int endAngle = 45;

    /**
     * Marker bitmaps are centred on the arc's start, current-progress and end points; onDraw swaps
     * mBitmapMove between a coloured and a gray image.
     */
    private Bitmap mBitmapStart;
    private Bitmap mBitmapMove;
    private Bitmap mBitmapEnd;

    /**
     * Animation thread started by drawProgress; starting a new one stops the one held here first.
     */
    private ProgressThread progressThread;

    /**
     * Values of style: STROKE draws the progress as an arc line plus the centre percent, FILL as a
     * filled wedge with no percent text, and any other value draws neither.
     */
    public static final int STROKE = 0;

    public static final int FILL = 1;

    public RoundProgressBar(Context context)
    {
        this(context, null);

        mContext = context;
    }

    public RoundProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

        mContext = context;
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        showProgress = true;
        continueProgress = true;

        mContext = context;
        paint = new Paint();

        // The attributes below are read by position in the R.styleable.RoundProgressBar array, so
        // these indexes must match the attribute order there; the fallback sizes are raw pixels.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(4, Color.RED);
        roundProgressColor = mTypedArray.getColor(5, Color.GREEN);
        percentBackgroundColor = mTypedArray.getColor(3, Color.WHITE);
        textColor = mTypedArray.getColor(8, Color.GREEN);
        bottomPercentTextColor = mTypedArray.getColor(0, Color.LTGRAY);
        textSize = mTypedArray.getDimension(10, 15);
        bottomPercentTextSize = mTypedArray.getDimension(1, 16);

        roundWidth = mTypedArray.getDimension(6, 5);

        max = mTypedArray.getInteger(2, 100);
        style = mTypedArray.getInt(7, 0);
        mTypedArray.recycle();

        // Marker images are loaded once here, though onDraw reloads mBitmapMove on every draw.
        mBitmapStart = ((BitmapDrawable)(getResources().getDrawable(R.mipmap.round_progress_bar_start))).getBitmap();
        mBitmapEnd = ((BitmapDrawable)(getResources().getDrawable(R.mipmap.round_progress_bar_end))).getBitmap();
        mBitmapMove = ((BitmapDrawable)(getResources().getDrawable(R.mipmap.round_progress_bar_move))).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //根据进度是否显示来切换不同的圈图
        if (showProgress)
        {
            // Reloaded on every draw so the marker follows showProgress: coloured while progress
            // shows, gray after setNoProgress.
            mBitmapMove = ((BitmapDrawable)(getResources().getDrawable(R.mipmap.round_progress_bar_move))).getBitmap();
        } else
        {
            mBitmapMove = ((BitmapDrawable)(getResources().getDrawable(R.mipmap.round_progress_bar_move_gray))).getBitmap();
        }

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Both axes use half the width, so the arc fits a square as wide as the view at its top,
        // with 50 px left outside the stroke's outer edge; width 400 and roundWidth 10 give centre
        // 200, radius 145 and an oval from 55 to 345.
        int radius = (int)(centre - roundWidth / 2 - 50); //圆环的半径
        float left = centre - radius;
        float top = left;
        float right = centre + radius;
        float bottom = right;

        //获得绘制区域
        RectF oval = new RectF(left, top, right, bottom);

        PointF center = new PointF(oval.centerX(), oval.centerY());

        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿

        //画出圆环
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

        /**
         * 画进度百分比
         */
        paint.setColor(roundProgressColor);  //设置进度的颜色
        switch (style)
        {
            case STROKE:
            {
                paint.setStyle(Paint.Style.STROKE);
                /**
                 * 画出进度的圆环
                 */
                canvas.drawArc(oval, startAngle, sweepAngle * progress / max, false, paint);
                break;
            }
            case FILL:
            {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With useCenter true, a zero-progress wedge is skipped entirely.
                if (progress != 0)
                {
                    canvas.drawArc(oval, startAngle, sweepAngle * progress / max, true, paint);
                }
                break;
            }
            default:
                break;
        }

        /**
         *  画底部的0%、100%、进度点%
         */
        //底部进度百分比的文字的设定
        paint.setStrokeWidth(0);
        paint.setTextSize(bottomPercentTextSize);
        paint.setColor(bottomPercentTextColor);

        //画0%
        float angle = startAngle;
        // Canvas angles run clockwise with y down, while getCircleAngleToPoint turns
        // counterclockwise, so angles are negated; 135 becomes -135 and yields the lower-left
        // point (cx - 0.707r, cy + 0.707r).
        PointF start = getCircleAngleToPoint(center, radius, -angle);
        canvas.drawBitmap(mBitmapStart, start.x - mBitmapStart.getWidth() / 2, start.y - mBitmapStart.getHeight() / 2, paint);
        paint.setColor(bottomPercentTextColor);
        float textWidth = paint.measureText("0%");
        // The label baseline is the marker's top edge plus the moving marker's height, which puts
        // it just under the marker when both images are the same height.
        canvas.drawText("0%", start.x - textWidth / 2f, start.y - mBitmapStart.getHeight() / 2 + mBitmapMove.getHeight(), paint);

        //画100%
        angle = endAngle;
        PointF end = getCircleAngleToPoint(center, radius, -angle);
        canvas.drawBitmap(mBitmapEnd, end.x - mBitmapEnd.getWidth() / 2, end.y - mBitmapEnd.getHeight() / 2, paint);
        PointF point = getCircleAngleToPoint(center, radius, -angle);
        textWidth = paint.measureText("100%");
        canvas.drawText("100%", point.x - textWidth / 2f, point.y - mBitmapEnd.getHeight() / 2 + mBitmapMove.getHeight(), paint);

        //画进度点%
        angle = startAngle + sweepAngle * (progress / max);
        PointF progressPoint = getCircleAngleToPoint(center, radius, -angle);
        canvas.drawBitmap(mBitmapMove, progressPoint.x - mBitmapMove.getWidth() / 2, progressPoint.y - mBitmapMove.getHeight() / 2, paint);

        /**
         * 画进度点
         */
        //中间进度百分比的文字的设定
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        // Truncated, not rounded: progress 33.7 of 100 shows "33".
        String progressNum = String.valueOf(((int)((float)(progress) / max * 100.0f)));

        /**
         * 画出进度百分比
         */
        if (style == STROKE)
        {
            // Hidden after setNoProgress; the number sits above and the "%" below the moving
            // marker, each offsetY from a baseline half the text size under the marker's centre.
            if (showProgress)
            {
                //进度数字与%符号的上下偏移量
                float offsetY = getResources().getDimension(R.dimen.setting_length_5);

                //画出中间进度百分比内容
                textWidth = paint.measureText(progressNum);
                canvas.drawText(progressNum, progressPoint.x - textWidth / 2f, progressPoint.y + textSize / 2.0f - offsetY, paint);
                textWidth = paint.measureText("%");
                canvas.drawText("%", progressPoint.x - textWidth / 2f, progressPoint.y + textSize / 2.0f + offsetY, paint);
            }
        }

    }

    public synchronized int getMax()
    {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max)
    {
        // Zero is accepted, and the current progress is neither re-clamped nor redrawn here.
        if (max < 0)
        {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized float getProgress()
    {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param
     */
    public synchronized void setProgress(float progress)
    {
        // Negative values throw, and values above max are clamped, so 120 with max 100 stores 100.
        // postInvalidate queues the redraw on the UI thread, which is why ProgressThread can call
        // this directly.
        if (progress < 0)
        {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max)
        {
            progress = max;
        }
        if (progress <= max)
        {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * 开启子线程开始绘制
     *
     * @param progress 需要上升到的值
     */
    public synchronized void drawProgress(float progress, float each)
    {
        continueProgress = false;

        showProgress = true;
        // Every animation starts from zero, so once the thread runs, the drawn value jumps from
        // its old level to the first step.
        currentProgress = 0;

        if (progress < 0)
        {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max)
        {
            progress = max;
        }
        // A target of zero is shown at once; the thread started below then has nothing to step and
        // no remainder, and ends.
        if (progress == 0)
        {
            setProgress(currentProgress);
        }
        if (progress <= max)
        {
            try
            {
                // The old thread cannot act during this sleep because this synchronized method
                // still holds the view's monitor. Once it gets the lock it sees isRunning false,
                // breaks out and skips its remainder, so it never overwrites the new run.
                if (progressThread != null)
                {
                    progressThread.stopRunning();
                    progressThread.interrupt();
                    progressThread = null;
                    Thread.sleep(100);
                }
                progressThread = new ProgressThread();
                progressThread.setValues(progress, each);
                progressThread.start();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public int getCricleColor()
    {
        return roundColor;
    }

    /**
     * The colour, size and width setters only store the value; nothing changes on screen until the
     * next redraw, such as one posted by setProgress.
     */
    public void setCricleColor(int cricleColor)
    {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor()
    {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor)
    {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public float getTextSize()
    {
        return textSize;
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
    }

    public float getRoundWidth()
    {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth)
    {
        this.roundWidth = roundWidth;
    }

    /**
     * 根据圆上某点的角度获取坐标点
     *
     * @param centerPoint 圆心坐标
     * @param radius      半径
     * @param angle       圆上的一点的角度（度）
     * @return 圆上对应角度的坐标点
     */
    public PointF getCircleAngleToPoint(PointF centerPoint, float radius, float angle)
    {
        PointF pointF = new PointF();
        float centerX = centerPoint.x;
        // 0.017453292 is pi/180, turning degrees into radians; y is subtracted because screen y
        // grows downward, so positive angles turn counterclockwise on screen.
        double radian = angle * 0.017453292F;
        pointF.x = centerX + (float)Math.cos(radian) * radius;
        pointF.y = centerPoint.y - radius * (float)Math.sin(radian);
        return pointF;
    }

    public Rect getTextRect(String str)
    {
        // A fresh default Paint is measured, so the bounds ignore this view's textSize and
        // bottomPercentTextSize.
        Paint paint = new Paint();
        Rect targetRect = new Rect();
        paint.getTextBounds(str, 0, str.length(), targetRect);
        return targetRect;
    }

    /**
     * 完全停止不显示进度
     */
    public void setNoProgress()
    {
        // showProgress false makes the next draw use the gray marker and omit the centre number;
        // progress is set to 0 directly, without setProgress's checks.
        showProgress = false;
        progress = 0;
        try
        {
            if (progressThread != null)
            {
                // The thread is signalled but not waited for; it ends at its next check of
                // isRunning.
                progressThread.stopRunning();
                progressThread.interrupt();
                progressThread = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        postInvalidate();
    }

    /**
     * Steps currentProgress up to count by each, pushing every step through setProgress, then adds
     * the remainder unless it was stopped first.
     */
    class ProgressThread extends Thread
    {
        private float count;
        /**
         * Volatile so that stopRunning, called from another thread, is seen by the outer loop
         * test, which reads it without the lock.
         */
        private volatile boolean isRunning = true;
        private float each;

        public void setValues(float progress, float each)
        {
            this.each = each;
            // Example: progress 47 with each 5 gives remainder 2 and count 45, so the thread shows
            // 5, 10 … 45 at 100 ms intervals, then 47. remainder is the view's field, so a new run
            // overwrites it; a stopped thread returns before reading it.
            remainder = progress % each;
            count = progress - remainder;
        }

        public void stopRunning()
        {
            isRunning = false;
        }

        @Override
        public void run()
        {
            super.run();
            while (isRunning)
            {
                synchronized (RoundProgressBar.this)
                {
                    // Rechecked under the lock because drawProgress or setNoProgress may have
                    // stopped the thread while it waited for the monitor.
                    if (!isRunning)
                    {
                        break;
                    }
                    if (currentProgress < count)
                    {
                        currentProgress = currentProgress + each;
                    } else
                    {
                        break;
                    }
                    setProgress(currentProgress);
                }
                try
                {
                    // An interrupt from stopping ends this sleep early, and the loop then sees
                    // isRunning false and exits.
                    Thread.sleep(100);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            synchronized (RoundProgressBar.this)
            {
                // A stopped thread returns here so that it leaves a newer run's values untouched.
                if (isRunning == false)
                {
                    return;
                }
                // With no remainder, the last whole step already reached the target.
                if (remainder == 0)
                {
                    return;
                }
                currentProgress = currentProgress + remainder;
                setProgress(currentProgress);
            }
        }
    }

}
