/*
 * Lets the user crop and rotate a picture for a new avatar, then runs two requests in a chain. The
 * crop is saved as a PNG file and uploaded, and the server path built from the upload reply is
 * posted to update the user's image URL. Both replies arrive in handleMessage: msg.arg1 tells them
 * apart, and a nonzero msg.arg2 marks an error whose text is in msg.obj. The loading dialog is
 * shown before each request and cancelled when each reply arrives. On success the local file path
 * and the image URL go back with RESULT_OK.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.UpdateImageUrlEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.utils.crop.CropImage;
import net.ralrivel.project.wisdom.utils.crop.CropImageView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 头像剪切：显示 "path" 指定的图片供剪切、旋转；保存时上传剪切后的图片并更新用户头像地址，
 * 成功后以 RESULT_OK 返回本地图片路径 "path"
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener, IActivityHandleMessage {

    /**
     * Request codes sent with each call and handed back in msg.arg1. They must differ from each
     * other so that handleMessage can route the replies.
     */
    private static final int UPLOAD_AVATAR = 589860;
    private static final int UPDATE_IMAGE_URL = 590404;

    /**
     * mPath is built from this folder plus the file name, so it has to match where
     * CropImage.saveToLocal writes. Otherwise the upload would point at a file that does not
     * exist.
     */
    private final File FILE_LOCAL = new File(Environment.getExternalStorageDirectory(), "wisdom/headerImg/");

    private CropImageView mImageView;
    private CropImage mCrop;
    /**
     * Cropped bitmap from the save step, kept until the second reply so it can go to
     * updateHXAvatar.
     */
    private Bitmap mBitmap;
    private String mPath;
    /**
     * Server path built from the upload reply. It is sent in the update request and used as a
     * fallback if the update reply carries none.
     */
    private String mImageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_modify_avatar);
        mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
        ((Button) findViewById(R.id.image_save_bt)).setOnClickListener(this);
        ((Button) findViewById(R.id.image_cancle_bt)).setOnClickListener(this);
        ((Button) findViewById(R.id.gl_modify_avatar_rotate_left)).setOnClickListener(this);
        ((Button) findViewById(R.id.gl_modify_avatar_rotate_right)).setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Decodes a copy sized to the screen so a large photo does not exhaust memory. A null or
        // unreadable path shows a toast and closes the screen.
        Bitmap source = createBitmap(getIntent().getStringExtra("path"), dm.widthPixels, dm.heightPixels);
        if (source == null) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mImageView.clear();
        mImageView.setImageBitmap(source);
        mImageView.setImageBitmapResetBase(source, true);
        // new Handler() here is bound to the main thread's looper, since onCreate runs on it.
        mCrop = new CropImage(this, mImageView, new Handler());
        mCrop.crop(source);
        mCrop.startRotate(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_modify_avatar_rotate_left:
                // Left rotation is passed as 270 degrees rather than -90.
                mCrop.startRotate(270.0f);
                break;
            case R.id.gl_modify_avatar_rotate_right:
                mCrop.startRotate(90.0f);
                break;
            case R.id.image_cancle_bt:
                finish();
                break;
            case R.id.image_save_bt:
                mBitmap = mCrop.cropAndSave();
                // A random UUID name keeps each saved crop from overwriting an earlier one.
                String imgName = StringUtil.getUUID() + ".png";
                mCrop.saveToLocal(true, mBitmap, imgName);
                mPath = FILE_LOCAL.getPath() + "/" + imgName;
                Map<String, String> params = new HashMap<String, String>();
                params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                LoadingProgressDialog.showLoadingProgressDialog(this);
                // Only a failure to start the upload is caught here. Errors that come later arrive
                // in handleMessage with arg2 set.
                try {
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl(), getActivityHandler(this),
                            UPLOAD_AVATAR, "file", new File(mPath), params, HomeworkAttachEntity.class);
                } catch (Exception e) {
                    LoadingProgressDialog.cancelLoadingDialog();
                    Toast.makeText(this, "头像上传失败!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg, Activity caller) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Any error stops the chain and leaves the screen open, so the user can press save again.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (msg.arg1) {
            case UPLOAD_AVATAR:
                HomeworkAttachEntity attach = (HomeworkAttachEntity) msg.obj;
                // The server path is folder/fileKey.extName: folder a, key b and extension png
                // give a/b.png.
                mImageUrl = attach.getFolder() + "/" + attach.getFileKey() + "." + attach.getExtName();
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", userManager.getCurrentUser().getUserId());
                map.put("imageUrl", mImageUrl);
                // The dialog was cancelled on entry, so it is shown again for the second request.
                LoadingProgressDialog.showLoadingProgressDialog(this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_UPDATEIMAGEURL_URI, "1.0", map, getActivityHandler(this),
                        UPDATE_IMAGE_URL, UpdateImageUrlEntity.class);
                break;
            case UPDATE_IMAGE_URL:
                UpdateImageUrlEntity entity = (UpdateImageUrlEntity) msg.obj;
                // The URL from the server reply wins, and an empty or missing one falls back to
                // the path built from the upload reply.
                userManager.getCurrentUser().setImageUrl(entity != null && StringUtil.isNotEmpty(entity.getImageUrl()) ? entity.getImageUrl() : mImageUrl);
                UserUtils.updateHXAvatar(mBitmap);
                Toast.makeText(this, "头像上传成功!", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                // The caller gets both the local file of the crop and the server image path.
                intent.putExtra("path", mPath);
                intent.putExtra("mImageUrl", mImageUrl);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 按屏幕大小缩小加载图片
     * @return 加载出的图片，失败时为null
     */
    private Bitmap createBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds-only pass reads the size without pixels. An unreadable file leaves -1 sizes,
        // so the scale stays 1 and the real decode returns null.
        BitmapFactory.decodeFile(path, opts);
        int scale = 1;
        // A 3000x4000 image on a 720x1280 screen still fails at scale 4 (750 is wider than 720)
        // and fits at 8 (375x500), so the scale is 8.
        while (opts.outWidth / scale > reqWidth || opts.outHeight / scale > reqHeight) {
            scale *= 2;
        }
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}
