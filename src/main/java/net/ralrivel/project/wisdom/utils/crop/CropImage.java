/*
 * Drives a crop session on a CropImageView. crop stores the bitmap and shows it with a centred
 * square crop box. startRotate replaces the stored bitmap with a rotated copy and resets the box.
 * cropAndSave cuts the stored bitmap along the view's current box. mBitmap is the state these
 * calls share, so startRotate does nothing until crop has run. saveToLocal writes any given bitmap
 * under the fixed external directory.
 */
package net.ralrivel.project.wisdom.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片剪切：在CropImageView上显示居中的正方形剪切框，可旋转图片，剪切并保存到本地
 * （SD卡 wisdom/headerImg/ 目录）。旋转时向handler发送显示(2000)和隐藏(2001)进度的消息。
 */
public class CropImage {

    /** 显示进度 */
    public static final int SHOW_PROGRESS = 2000;

    /** 隐藏进度 */
    public static final int REMOVE_PROGRESS = 2001;

    /** 保存目录 */
    private static final File FILE_LOCAL = new File(Environment.getExternalStorageDirectory(), "wisdom/headerImg/");

    private Context mContext;

    private CropImageView mImageView;

    private Handler mHandler;

    private Bitmap mBitmap;

    public CropImage(Context context, CropImageView imageView, Handler handler) {
        mContext = context;
        mImageView = imageView;
        mHandler = handler;
    }

    /**
     * 开始剪切：显示图片和默认剪切框
     */
    public void crop(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmapResetBase(bitmap, true);
        mImageView.setCropRect(defaultCropRect(bitmap));
    }

    /**
     * 旋转图片
     *
     * @param degrees 角度，0时只刷新显示
     */
    public void startRotate(float degrees) {
        if (mBitmap == null) {
            return;
        }
        // SHOW_PROGRESS is sent before the rotation and view reset, and REMOVE_PROGRESS after
        // them; both are plain what codes with no payload.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Rotating by 90 or 270 degrees swaps the bitmap's sides, which is why the crop box
            // below is recomputed from the new size.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        }
        mImageView.setImageBitmapResetBase(mBitmap, true);
        mImageView.setCropRect(defaultCropRect(mBitmap));
        mHandler.sendEmptyMessage(REMOVE_PROGRESS);
    }

    /**
     * 按剪切框剪切图片
     *
     * @return 剪切后的图片
     */
    public Bitmap cropAndSave() {
        Rect rect = mImageView.getCropRect();
        if (rect == null) {
            return mBitmap;
        }
        // The box is kept in bitmap pixels and stays inside the bitmap, both from defaultCropRect
        // and from the view's drag clamping, so these bounds fit mBitmap.
        return Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * 保存图片到SD卡 wisdom/headerImg/ 目录
     *
     * @param isPng   是否保存为PNG（否则为JPEG）
     * @param bitmap  图片
     * @param imgName 文件名
     * @return 是否保存成功
     */
    public boolean saveToLocal(boolean isPng, Bitmap bitmap, String imgName) {
        if (!FILE_LOCAL.exists()) {
            FILE_LOCAL.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // An existing file with the same name is overwritten; the quality value 100 is ignored
            // by the lossless PNG encoder.
            out = new FileOutputStream(new File(FILE_LOCAL, imgName));
            return bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 居中的正方形剪切框，边长为图片短边的4/5
     */
    private Rect defaultCropRect(Bitmap bitmap) {
        // Integer arithmetic: for a 1000x600 bitmap, size = 600*4/5 = 480, left = (1000-480)/2 =
        // 260, top = (600-480)/2 = 60, giving Rect(260, 60, 740, 540).
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 4 / 5;
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }
}
