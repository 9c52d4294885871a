/*
 * Shows a just-taken photo full screen on black so the user can confirm it. onCreate reads the
 * path, decodes a copy sized to the screen and displays it. The right button sends the same path
 * back to the caller, and every other click goes to the base class.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 拍照后的确认页：显示 "photoPath" 指定的照片，点"确定"以结果码 1102 返回同一个 "photoPath"，返回键放弃
 */
public class PhotographChooseAttachmentActivity extends SubFragmentActivity {

    /**
     * Result code the calling screen has to match in onActivityResult. It is not RESULT_OK.
     */
    private static final int RESULT_PHOTO_CHOSEN = 1102;

    private String mPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoPath = getIntent().getStringExtra("photoPath");

        ImageView photoView = new ImageView(this);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photoView, false, false);
        // The six visibility values follow the control order that SubFragmentActivity defines.
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        mTitle.setText("预览照片");
        mRightBtn.setText("确定");
        mRightBtn.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap bitmap = decode(mPhotoPath, dm.widthPixels, dm.heightPixels);
        // If the file is missing or cannot be read, the view stays black, but confirming still
        // returns the path.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mRightBtn) {
            Intent data = new Intent();
            data.putExtra("photoPath", mPhotoPath);
            setResult(RESULT_PHOTO_CHOSEN, data);
            finish();
            return;
        }
        super.onClick(v);
    }

    /** 按屏幕大小缩小加载照片，文件不存在时为 null */
    private Bitmap decode(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. For an
        // unreadable file both stay -1, the loop ends at once, and the second decode returns null.
        BitmapFactory.decodeFile(path, opts);
        int scale = 1;
        // Doubles the sample size until both sides fit the screen. A 4000x3000 photo on a
        // 1080x1920 screen fails at scale 2 (2000 is wider than 1080) and fits at 4 (1000x750), so
        // the scale is 4.
        while (opts.outWidth / scale > reqWidth || opts.outHeight / scale > reqHeight) {
            scale *= 2;
        }
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}
