package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PhoneInfoEntity;

/**
 * Custom view drawing a caption with a bitmap above it that spins by ROTATE_STEP degrees per frame
 * while animating. Visibility changes start or stop the spin, and detaching from a window saves
 * whether it was spinning so reattaching can resume it. Each frame is scheduled by onDraw itself
 * through postInvalidate, so the loop runs only while the animating flag is set.
 */
public class ChrysanthemumLoadingView extends View {

    private String TAG = "=ChrysanthemumLoadingView=";
    private int rotate; // 旋转角度
    private boolean mIsAnimation; // 暂停或开始动画
    private boolean mSpinOnAttach; // 离开窗口时正在旋转，回到窗口时继续
    private final int ROTATE_STEP = 10;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    private Bitmap mForeBitmap;
    private int mWidth, mHeight;// 输入view的宽高
    private int bitmapWidth, bitmapheight;
    private Context mContext;
    private float defaultTextSize = 12;
    private String defaultInstruction = "正在压缩…";
    private Matrix mMatrix = new Matrix();
    private float density;
    private boolean mClockwise = true;

    public ChrysanthemumLoadingView(Context context) {
        super(context);
        mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        init();
    }

    public ChrysanthemumLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // This constructor casts the context to FragmentActivity, so a view inflated from XML
        // needs a FragmentActivity context.
        density = PhoneInfoEntity.getScreenPixel((FragmentActivity) context).getDensity();
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the mode, so wrap_content gets the parent's offered
        // size rather than a size based on content.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        init();
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(mContext, R.color.grid_foreground_selected)); //canvas背景色
        Paint paint=new Paint(); //设置画笔
        paint.setColor(ContextCompat.getColor(mContext, R.color.grid_label_text_normal)); // 设置画笔颜色
        paint.setAntiAlias(true);//设置画笔为抗锯齿
        paint.setStrokeWidth(2);//线宽
        paint.setStyle(Paint.Style.FILL);//画笔属性是实心
        paint.setTextSize(defaultTextSize * density); //字体大小
        // The caption's x shifts left by half its character count (integer division) times the
        // scaled text size. Example: 5 characters, size 12, density 2 gives width/2 - 2*24 =
        // width/2 - 48; y sits one bitmap height below the middle.
        canvas.drawText(defaultInstruction, mWidth / 2 - ((defaultInstruction.length() /2) * defaultTextSize * density), mHeight / 2 + bitmapheight, paint);

        // A recycled bitmap is reloaded while animating, and the drawing below is skipped while it
        // is still recycled.
        if (mForeBitmap.isRecycled() && mIsAnimation) {
            init();
        }

        if (!mForeBitmap.isRecycled()) {
            // The bitmap's bottom edge sits on the vertical middle and it turns about its own
            // centre at (width/2, height/2 - bitmapHeight/2).
            mMatrix.setTranslate(mWidth / 2 - bitmapWidth / 2, mHeight / 2 - bitmapheight);
            mMatrix.postRotate(rotate, mWidth / 2,  mHeight / 2 - bitmapheight / 2);
            // 设置画布的画笔的锯齿效果
            canvas.setDrawFilter(mPaintFlagsDrawFilter);
            canvas.drawBitmap(mForeBitmap, mMatrix, null);// 每次旋转10度
            if (mIsAnimation) {
                // The angle goes up by 10 each frame and resets to 0 once the next step would
                // exceed 360: 350 goes to 360, then 0.
                rotate = (rotate + ROTATE_STEP > 360) ? 0 : rotate + ROTATE_STEP;
                rotate = mClockwise ? rotate : -rotate;
                // Asks for the next frame from inside drawing; this repeats until
                // stopRotationAnimation clears the flag.
                postInvalidate();
            }
        }
    }

    // 开始动画
    private void startRotationAnimation() {
        mIsAnimation = true;
        invalidate();
    }

    // 结束动画
    private void stopRotationAnimation() {
        // Only clears the flag; the pending frame still draws once, then no further frame is
        // posted.
        mIsAnimation = false;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            startRotationAnimation();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopRotationAnimation();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saved before stopping, since stopping clears the flag this records.
        mSpinOnAttach = mIsAnimation;
        stopRotationAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view still shown when it comes back to a window spins again if it spun when it left.
        if (mSpinOnAttach && getVisibility() == View.VISIBLE) {
            startRotationAnimation();
        }
    }

    /**
     * Also called from every onMeasure, so the filter and bitmap are re-fetched on each layout
     * pass.
     */
    private void init() {
        // 抗锯齿
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //获取资源图片
        BitmapDrawable bmpDraw = (BitmapDrawable) mContext.getResources().getDrawable(getMipmapID());
        bitmapWidth = bmpDraw.getIntrinsicWidth();
        bitmapheight = bmpDraw.getIntrinsicHeight();
        mForeBitmap = bmpDraw.getBitmap();
        invalidate();
    }

    private int getMipmapID() {
        return R.mipmap.chrysanthemum_img;
    }
}
