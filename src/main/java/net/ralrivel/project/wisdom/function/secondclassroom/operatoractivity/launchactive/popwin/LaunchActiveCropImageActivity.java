/*
 * Lets the user crop and rotate a picture whose file path arrives in the "path" extra, then
 * uploads the crop and returns it to the caller. onCreate runs init, which reads the screen size,
 * decodes a downscaled bitmap with createBitmap and hands it to a CropImage through
 * resetImageView. The save button crops, writes a PNG with a fresh name under FILE_LOCAL and
 * uploads it. The upload result reaches the handler field, which on success returns the local path
 * and the server URL with RESULT_OK and finishes. A second route, updateImageUrl, posts the URL
 * for the current user and is answered through handleMessage(Message, Activity).
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.popwin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.UpdateImageUrlEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.UploadDownloadImgUtils;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.utils.crop.CropImage;
import net.ralrivel.project.wisdom.utils.crop.CropImageView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 图片剪切类
 */
public class LaunchActiveCropImageActivity extends BaseActivity implements
        View.OnClickListener, IActivityHandleMessage {

    private String TAG = "CropImageActivity";
    private CropImageView mImageView;
    private Bitmap mBitmap;

    private String mPath;

    private ProgressBar mProgressBar;

    private CropImage mCrop;

    private Button rotateLeft;
    private Button rotateRight;
    private Button mCancel;
    private Button mSave;

    /**
     * Cleared by the Handler that onCreate installs as mHandler, whenever that handler gets any
     * message.
     */
    private boolean isExit;

    /**
     * Message.what codes understood by the first mHandler only.
     */
    public static final int SHOW_PROGRESS = 2000;
    public static final int REMOVE_PROGRESS = 2001;
    /**
     * Filled by getWindowWH before createBitmap reads them as the target size, so init must call
     * getWindowWH first.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    private User mUserInfo;
    private final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Directory under external storage that the save path and updateImageUrlHandle both build on.
     */
    private final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");

    /**
     * Set by the save click and read later by the upload and URL callbacks, so they hold the most
     * recent save.
     */
    Bitmap bitmap = null;
    String imgName = null;
    String path;
    private String mImageUrl;

    /**
     * 控制进度条显示和隐藏的handler对象
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Toggles the overlay ProgressBar added by addProgressbar.
            switch (msg.what) {
                case SHOW_PROGRESS:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_PROGRESS:
                    // Drops any SHOW_PROGRESS still queued so a late show cannot make the bar
                    // visible again after it was hidden.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			// Result of the upload started with id Vars.COMMON_FILE_UPLOAD_REQUEST in onClick. A nonzero arg2 means obj is
			// an error string; otherwise obj is the uploaded attachment.
			if(msg.arg1==Vars.COMMON_FILE_UPLOAD_REQUEST){
				if(msg.arg2 != 0){
					 String errMsg = (String)msg.obj;
					 Toast.makeText(LaunchActiveCropImageActivity.this, errMsg, Toast.LENGTH_SHORT).show();;
				}
				else{
					HomeworkAttachEntity entity = (HomeworkAttachEntity)msg.obj;
			    	 if(null == entity){
		    			 return;
		    		 }
					 // Builds the server path from the attachment, e.g. folder "a", fileKey "b"
					 // and extName "png" give "a/b.png".
					 mImageUrl = entity.getFolder() + "/" + entity.getFileKey() + "." + entity.getExtName();
					 Intent intent = new Intent();
						intent.putExtra("path", path);
						intent.putExtra("mImageUrl", mImageUrl);
						setResult(RESULT_OK, intent);
						// The caller receives the local file path and the server path; the same
						// cropped bitmap also becomes the chat avatar.
						UserUtils.updateHXAvatar(bitmap);
						finish();
				}
			}   
		}    	
    };
 
	
    /**
     * 上传头像的handler对象
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.UPDATE_USER_INFO_REQUEST:

                    // Only failures are reported here; a success message is ignored.
                    if (msg.arg2 != 0) {
                        String errMsg = (String) msg.obj;
                        Toast.makeText(LaunchActiveCropImageActivity.this, errMsg, Toast.LENGTH_SHORT).show();;

                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_modify_avatar);
        mUserInfo = UserManager.getInstance().getCurrentUser();
        // Replaces the progress handler built at field initialisation, so the CropImage created
        // later in resetImageView gets this handler, and any message it posts only clears isExit.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isExit = false;
            }
        };
        init();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only the reference is dropped; the bitmap is not recycled here.
        if (mBitmap != null) {
            mBitmap = null;
        }

    }

    private void init() {
        getWindowWH();
        // Path of the source image, supplied by the launching Intent.
        mPath = getIntent().getStringExtra("path");
        Log.i(TAG, "得到的图片的路径是 = " + mPath);
        mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
        mSave = (Button) findViewById(R.id.image_save_bt);
        mCancel = (Button) findViewById(R.id.image_cancle_bt);
        rotateLeft = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
        rotateRight = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);
        mSave.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        rotateLeft.setOnClickListener(this);
        rotateRight.setOnClickListener(this);
        // finish() does not return from init, so after a failed load execution still reaches
        // addProgressbar and the mCrop check below.
        try {
            mBitmap = createBitmap(mPath, screenWidth, screenHeight);
            if (mBitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                this.finish();
            } else {
                resetImageView(mBitmap);
            }
            
        } catch (Exception e) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            this.finish();

        }
        addProgressbar();
        // 图片加载失败时裁剪类未初始化
        if (mCrop != null) {
            // A zero-degree rotation is requested once right after the image is loaded.
            mCrop.startRotate(0);
        }

    }

    /**
     * 得到屏幕的宽度和高度
     */
    private void getWindowWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 重新设置图片，并且把裁剪类初始化
     * 
     * @param bitmap
     */
    private void resetImageView(Bitmap bitmap) {
        // Clears the view before the new bitmap is set, then builds a new CropImage bound to the
        // current mHandler and starts the crop on that bitmap.
        mImageView.clear();
        mImageView.setImageBitmap(bitmap);
        mImageView.setImageBitmapResetBase(bitmap, true);
        mCrop = new CropImage(this, mImageView, mHandler);
        mCrop.crop(bitmap);
    }

    /**
     * 上传图片url到应用服务器
     */
    private void updateImageUrl() {
        Map<String, String> map = new HashMap<String, String>();
        // The user id comes from userManager, not from mUserInfo.
        map.put("userId", userManager.getCurrentUser().getUserId());
        map.put("imageUrl", mImageUrl);
        // Id Vars.USER_UPDATEIMAGEURL_REQUEST routes the response to handleMessage(Message, Activity), which dispatches to
        // updateImageUrlHandle.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_UPDATEIMAGEURL_URI, "1.0", map,
                this.getActivityHandler(this), Vars.USER_UPDATEIMAGEURL_REQUEST,
                UpdateImageUrlEntity.class);
        // The loading dialog shown here is dismissed at the start of handleMessage(Message,
        // Activity).
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_modify_avatar_rotate_left:
                // 270 degrees in one direction turns the image the opposite way to the 90 used by
                // the right button.
                mCrop.startRotate(270.0f);
                break;
            case R.id.gl_modify_avatar_rotate_right:
                mCrop.startRotate(90.0f);
                break;
            case R.id.image_cancle_bt:
                this.finish();
                break;
            case R.id.image_save_bt:
                //每次保存都生成新的文件名
                bitmap = mCrop.cropAndSave();
                // A random UUID name means each save writes a separate file instead of overwriting
                // the last one.
                imgName =  StringUtil.getUUID() + ".png";
                mCrop.saveToLocal(true, bitmap, imgName);
                // Built from FILE_LOCAL and the same imgName passed to saveToLocal; this path is
                // what gets uploaded and returned.
                path = FILE_LOCAL.getPath() + "/" + imgName;
                Log.i(TAG, "截取后图片的路径是 = " + path);
                File mFile = new File(path);
                if(!mFile.exists()){
                    mFile.mkdirs();
                }
                //检查文件大小
                try {
                    FileSizeUtil.getFileSize(path);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                //判断文件是否存在
                if(!mFile.exists()){
                    try {
                        mFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Map<String, String> avatarParams = new HashMap<String, String>();
                // The current tenant code is sent as a form field alongside the file part named
                // "file".
                avatarParams.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                try {
                    // The result arrives asynchronously in handler under id
                    // Vars.COMMON_FILE_UPLOAD_REQUEST; a failure to start the request is reported
                    // immediately below.
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getLaunchActiveHttp(), handler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", mFile,
                            avatarParams, HomeworkAttachEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "头像上传失败，请重试！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    protected void addProgressbar() {
        // The bar is laid over the existing layout, centred, and stays hidden until a
        // SHOW_PROGRESS message arrives.
        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tParams.gravity = Gravity.CENTER;
        addContentView(mProgressBar, tParams);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载大图
     * @param path 图片路径
     * @param reqWidth
     * 所需要的图片宽
     * @param reqHeight
     * 所需要的图片高
     * @return 加载出的图片，失败时为null
     */
    public Bitmap createBitmap(String path, int reqWidth, int reqHeight) {
        int srcWidth, srcHeight;
        // Stays 0 when the image is smaller than the screen, which makes the sample size 1 and
        // loads the full-size image.
        double appropriateScale = 0;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // First pass reads only the image dimensions; no pixel data is decoded.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            srcWidth = opts.outWidth;// 获取图片的原始宽度
            srcHeight = opts.outHeight;// 获取图片原始高度
            // An image narrower or shorter than the screen is loaded at its own size, e.g. 800x600
            // on a 1080x1920 screen.
            if (srcWidth < reqWidth || srcHeight < reqHeight) {
                // 图片小于所需尺寸时按原图大小加载
                reqWidth = srcWidth;
                reqHeight = srcHeight;
            } else if (srcWidth > srcHeight) {
                // Landscape case: 4000x3000 on a 1080x1920 screen gives scale 4000/1080 ≈ 3.70 and
                // reqHeight 810.
                appropriateScale = srcWidth / (double) reqWidth;
                reqHeight = (int) (srcHeight / appropriateScale);
            } else {
                // Portrait or square case: 3000x4000 on a 1080x1920 screen gives scale 4000/1920 ≈
                // 2.08 and reqWidth 1440.
                appropriateScale = srcHeight / (double) reqHeight;
                reqWidth = (int) (srcWidth / appropriateScale);
            }
            // 可以按照图片大小按倍数取出用于显示的bitmap
            int scale = (int) appropriateScale + 1;
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;//不是只解析图片边界不完全去除图片数据了
            opts.outHeight = reqHeight;
            opts.outWidth = reqWidth;
            // Returns null if the file cannot be decoded; init treats that, like an exception
            // here, as the image not being found.
            return BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
            return null;
        }
    }
    
    private void updateImageUrlHandle(Message msg) {
        // A nonzero arg2 marks a failed request, and obj then carries the error text.
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();;

        } else {
            UpdateImageUrlEntity entity=(UpdateImageUrlEntity)msg.obj;
            if(null==entity)
                return;
            // When no server URL was recorded, the activity closes without setting a result.
            if(StringUtil.isNotEmpty(mImageUrl)){
            	// Writes the cropped bitmap again to the file named by imgName; only if that
            	// succeeds are the result set and the user updated.
            	boolean isSuccess = UploadDownloadImgUtils.saveLocalImg(FILE_LOCAL.getPath() + "/" + imgName,bitmap);
            	if(isSuccess){
            		Toast.makeText(this, "头像上传成功!", Toast.LENGTH_LONG).show();
            		Intent intent = new Intent();
            		intent.putExtra("path", path);
            		intent.putExtra("mImageUrl", mImageUrl);
            		setResult(RESULT_OK, intent);
            		User user=userManager.getCurrentUser();
            		// The user object takes the URL returned by the server, while the result
            		// Intent carries the locally built mImageUrl.
            		user.setImageUrl(entity.getImageUrl());
            		//设置聊天界面头像
            		UserUtils.updateHXAvatar(bitmap);
            		LaunchActiveCropImageActivity.this.finish();
            	}else{
            		// On failure the activity stays open so the user can save again.
            		Toast.makeText(this, "头像上传失败，请重试！", Toast.LENGTH_LONG).show();
            	}
            }else{
            	LaunchActiveCropImageActivity.this.finish();
            }
        }
    }

	@Override
	public void handleMessage(Message msg, Activity caller) {
		// Dismisses the loading dialog for every response, whatever its arg1, before dispatching
		// on the request id.
		LoadingProgressDialog.cancelLoadingDialog();
		switch (msg.arg1) {
		case Vars.USER_UPDATEIMAGEURL_REQUEST:
			updateImageUrlHandle(msg);
			break;
		default:
			break;
		}
	}
}
