/*
 * Shows a bitmap fitted and centred in the view through a base matrix, and draws a movable crop
 * box over it. The crop box is stored in bitmap pixels. onDraw maps the box through mBaseMatrix
 * into view coordinates to shade the outside and outline it. onTouchEvent maps finger movement
 * back by dividing by the scale. updateBaseMatrix runs on each size change and whenever a bitmap
 * is set with resetBase, so the mapping follows the view size and bitmap.
 */
package net.ralrivel.project.wisdom.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示待剪切的图片和剪切框，拖动可移动剪切框
 */
public class CropImageView extends ImageView {

    /** 剪切框（图片坐标） */
    private Rect mCropRect;

    private Bitmap mBitmap;

    private Matrix mBaseMatrix = new Matrix();

    /**
     * Translucent black (alpha 0x88) that dims everything outside the crop box.
     */
    private Paint mOutsidePaint = new Paint();

    private Paint mBorderPaint = new Paint();

    private float mLastX;

    private float mLastY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        mOutsidePaint.setColor(Color.argb(0x88, 0, 0, 0));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3);
    }

    /**
     * 清除图片和剪切框
     */
    public void clear() {
        mBitmap = null;
        mCropRect = null;
        setImageBitmap(null);
    }

    /**
     * 设置图片并按控件大小居中缩放显示
     *
     * @param bitmap     图片
     * @param resetBase 是否重新计算缩放
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetBase) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        // With resetBase false the previous matrix is kept, so a bitmap of a different size is
        // shown with the old fit.
        if (resetBase) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Fit-centre: the smaller ratio keeps the whole bitmap visible, e.g. a 1000x500 bitmap
            // in a 500x500 view gives scale 0.5, is drawn 500x250 and is shifted down by
            // (500-250)/2 = 125.
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        }
        // With no bitmap, or before the view is measured, the reset identity matrix is applied.
        setImageMatrix(mBaseMatrix);
        invalidate();
    }

    Bitmap getBitmap() {
        return mBitmap;
    }

    Rect getCropRect() {
        return mCropRect;
    }

    void setCropRect(Rect cropRect) {
        mCropRect = cropRect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect == null) {
            return;
        }
        RectF rect = new RectF(mCropRect);
        // The box is mapped from bitmap to view coordinates, then four rectangles cover the strips
        // above, below, left of and right of it.
        mBaseMatrix.mapRect(rect);
        canvas.drawRect(0, 0, getWidth(), rect.top, mOutsidePaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), mOutsidePaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, mOutsidePaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, mOutsidePaint);
        canvas.drawRect(rect, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without both a bitmap and a box, touches fall through to ImageView's default handling.
        if (mCropRect == null || mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true on ACTION_DOWN is needed to keep receiving the MOVE events of the
                // same gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] values = new float[9];
                mBaseMatrix.getValues(values);
                // Only the x scale is read because the base matrix uses one uniform scale; a zero
                // scale is replaced with 1 to avoid dividing by zero.
                float scale = values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
                // View-pixel movement is converted to bitmap pixels and fractions are truncated:
                // at scale 0.5, a 30-pixel drag moves the box 60 bitmap pixels.
                int dx = (int) ((event.getX() - mLastX) / scale);
                int dy = (int) ((event.getY() - mLastY) / scale);
                // Clamping keeps the box inside the bitmap: with left=260 and right=740 on a
                // 1000-wide bitmap, dx is limited to -260..260.
                dx = Math.max(-mCropRect.left, Math.min(dx, mBitmap.getWidth() - mCropRect.right));
                dy = Math.max(-mCropRect.top, Math.min(dy, mBitmap.getHeight() - mCropRect.bottom));
                mCropRect.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
