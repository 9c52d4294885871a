/*
 * Loads the image named by the "path" extra, scaled to about screen size, and lets the user rotate
 * and crop it. A saved crop becomes a PNG under wisdom/headerImg on external storage, and its path
 * goes back with RESULT_OK. CropImage receives mHandler, whose SHOW_PROGRESS and REMOVE_PROGRESS
 * messages toggle a centered progress bar laid over the layout. handleMessage takes async HTTP
 * replies: for an image-URL update it writes the cropped bitmap, updates the current user's image
 * URL and avatar, and returns both the local and uploaded paths.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamsignuplist;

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
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.entity.TeamCreateAttachEntity;
import net.ralrivel.project.wisdom.entity.UpdateImageUrlEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UploadDownloadImgUtils;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.utils.crop.CropImage;
import net.ralrivel.project.wisdom.utils.crop.CropImageView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TeamSignUpCropImageActivity extends BaseActivity implements
		View.OnClickListener, IActivityHandleMessage {

	private String TAG = "CropImageActivity";

	private boolean isExit;

	/**
	 * what codes on mHandler messages: SHOW_PROGRESS shows the progress bar, REMOVE_PROGRESS hides
	 * it and drops pending shows.
	 */
	public static final int SHOW_PROGRESS = 2000;

	public static final int REMOVE_PROGRESS = 2001;

	private Button mSave;

	private Button mCancel;

	private CropImage mCrop;

	private ProgressBar mProgressBar;

	/**
	 * Filled by getWindowWH and used by createBitmap as the target bounds.
	 */
	public int screenWidth = 0;

	public int screenHeight = 0;

	private String mPath;

	private Bitmap mBitmap;

	private CropImageView mImageView;

	private User mUserInfo;

	private final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();

	/**
	 * Folder the crop is written to; the returned path is built from this folder and imgName.
	 */
	private final File FILE_LOCAL = new File(FILE_SDCARD,
			"wisdom/headerImg/");

	private Button rotateLeft;

	private Button rotateRight;

	/**
	 * Cropped bitmap and its generated file name, kept after a save so updateImageUrlHandle can
	 * write the same bitmap under the same name.
	 */
	Bitmap bitmap = null;

	String imgName = null;

	String path;

	/**
	 * 上传后的图片文件地址
	 */
	private String mImageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		mUserInfo = UserManager.getInstance().getCurrentUser();
		// The field initializer has already created the progress handler; the wrapper made here
		// forwards each message to it and clears isExit, and later code such as resetImageView
		// receives the wrapper.
		final Handler progressHandler = mHandler;
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressHandler.handleMessage(msg);
				isExit = false;
			}
		};
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	private void init() {
		// Screen size must be known before createBitmap uses it as the scaling bound.
		getWindowWH();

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

		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);

			// A null result or any exception while decoding shows a toast and closes the screen.
			if (mBitmap == null) {

				Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
				finish();
			} else {

				resetImageView(mBitmap);
			}

		} catch (Exception e) {
			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
			finish();
		}
		addProgressbar();

		// mCrop is set only by resetImageView, so when no image was decoded the zero rotation is
		// skipped.
		if (mCrop != null) {
			mCrop.startRotate(0.0F);
		}

	}

	/**
	 * 获取屏幕信息
	 */
	private void getWindowWH() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;

		screenHeight = metrics.heightPixels;

	}

	/**
	 * 初始化图片
	 * 
	 * @param bitmap
	 */
	private void resetImageView(Bitmap bitmap) {
		mImageView.clear();
		mImageView.setImageBitmap(bitmap);
		mImageView.setImageBitmapResetBase(bitmap, true);
		// A new CropImage is built for each reset and given the wrapped mHandler for progress
		// messages.
		mCrop = new CropImage(this, mImageView, mHandler);
		mCrop.crop(bitmap);
	}

	/**
	 * 更新用户的图片路径
	 */

	private void updateImageUrl() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userManager.getCurrentUser().getUserId());
		params.put("imageUrl", mImageUrl);
		// Sends the current user's id with mImageUrl; the reply returns through handleMessage
		// tagged USER_UPDATEIMAGEURL_REQUEST.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_UPDATEIMAGEURL_URI,
				"1.0", params, getActivityHandler(this),
				Vars.USER_UPDATEIMAGEURL_REQUEST,
				UpdateImageUrlEntity.class);
		LoadingProgressDialog.showLoadingProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 确认
		case R.id.image_save_bt:
			bitmap = mCrop.cropAndSave();

			// 生成一个文件名
			imgName = StringUtil.getUUID()+ ".png";

			// The file name is a fresh UUID plus ".png", so each save gets its own file.
			mCrop.saveToLocal(true, bitmap, imgName);

			path = FILE_LOCAL.getPath() + "/" + imgName;
			Log.i(TAG, "截取后图片的路径是 = " + path);

			Intent intent = new Intent();
			intent.putExtra("path", path);
            // The caller receives only the local path; cancel finishes without setting a result,
            // so it gets RESULT_CANCELED.
            setResult(RESULT_OK,intent);

			finish();

			break;
		case R.id.image_cancle_bt:
			finish();
			break;
		case R.id.gl_modify_avatar_rotate_left:
			// Rotate left passes 270 degrees and rotate right passes 90.
			mCrop.startRotate(270.0f);
			break;
		case R.id.gl_modify_avatar_rotate_right:
			mCrop.startRotate(90.0f);
			break;

		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;

			case REMOVE_PROGRESS:
				// By now mHandler names the wrapper, so SHOW_PROGRESS messages still queued on it
				// are dropped before the bar is hidden.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	protected void addProgressbar() {
		mProgressBar = new ProgressBar(this);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		// Added as an extra content view with CENTER gravity so it floats above the crop layout,
		// hidden until SHOW_PROGRESS arrives.
		this.addContentView(mProgressBar, params);

		mProgressBar.setVisibility(View.INVISIBLE);

	}

	public Bitmap createBitmap(String path, int windowWidth, int windowHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds only the dimensions are read into opts; no pixels are
			// decoded.
			bitmap = BitmapFactory.decodeFile(path, opts);
			int imageWidth = opts.outWidth;
			int imageHeight = opts.outHeight;

			double be = 0.0;
			// Example: a 3000x2000 image on a 1080x1920 screen is wider than tall, so be =
			// 3000/1080 ≈ 2.78; if either side is below the screen, be stays 0.
			if (imageWidth < windowWidth || imageHeight < windowHeight) {
				// 图片小于屏幕时不缩放
			} else if (imageWidth > imageHeight) {
				be = (double) imageWidth / (double) windowWidth;
				imageWidth = windowWidth;
				imageHeight = (int) (imageHeight / be);
			} else {
				be = (double) imageHeight / (double) windowHeight;
				imageHeight = windowHeight;
				imageWidth = (int) (imageWidth / be);
			}

			// Sample size is the truncated ratio plus one, giving 3 for the 2.78 example and 1
			// when no scaling applies; the decoder itself fills outWidth and outHeight.
			opts.inSampleSize = (int) be + 1;
			opts.inJustDecodeBounds = false;
			opts.outWidth = imageWidth;
			opts.outHeight = imageHeight;

			bitmap = BitmapFactory.decodeFile(path, opts);
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;

	}

	@Override
	public void handleMessage(Message msg, Activity activity) {
		LoadingProgressDialog.cancelLoadingDialog();
		if (msg.arg1 == Vars.USER_UPDATEIMAGEURL_REQUEST) {
			updateImageUrlHandle(msg);
		}
	}

	/**
	 * 更新用户的图片路径Handle
	 * 
	 * @param msg
	 */
	private void updateImageUrlHandle(Message msg) {
		if (msg.arg2 != 0) {
			String errorMsg = (String) msg.obj;
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		} else {
			UpdateImageUrlEntity entity = (UpdateImageUrlEntity) msg.obj;
			// A null entity returns without finishing, leaving the screen open.
			if (entity == null) {
				return;
			}
			// With an empty mImageUrl the screen just finishes without setting a new result.
			if (StringUtil.isNotEmpty(mImageUrl)) {

				// If the local write fails, the screen stays open so the user can retry.
				if (!UploadDownloadImgUtils.saveLocalImg(FILE_LOCAL.getPath()
						+ "/" + imgName, bitmap)) {
					Toast.makeText(this, "头像上传失败，请重试！", Toast.LENGTH_LONG).show();
					return;
				}

				Toast.makeText(this, "头像上传成功!", Toast.LENGTH_LONG).show();

				Intent intent = new Intent();
				intent.putExtra("path", path);
				intent.putExtra("mImageUrl", mImageUrl);
				setResult(RESULT_OK, intent);
				// The user's image URL comes from the server reply, not from mImageUrl.
				userManager.getCurrentUser()
						.setImageUrl(entity.getImageUrl());
				UserUtils.updateHXAvatar(bitmap);
			}
			finish();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On a successful cover upload, the server file path becomes mImageUrl and is returned
			// with the local path; a null entity leaves the screen open.
			if (msg.arg1 == Vars.TEAM_CREATE_UPLOAD_COVER_REQUEST) {
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(TeamSignUpCropImageActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();
				} else {
					TeamCreateAttachEntity entity = (TeamCreateAttachEntity) msg.obj;
					if (entity == null) {
						return;
					}
					// 得到上传后的地址
					mImageUrl = entity.getFilePath();

					Intent intent = new Intent();
					intent.putExtra("path", path);
					intent.putExtra("mImageUrl", mImageUrl);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only failures of the user-info update are reported; a success is ignored.
			if (msg.arg1 == Vars.UPDATE_USER_INFO_REQUEST) {
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(TeamSignUpCropImageActivity.this, errorMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

}
