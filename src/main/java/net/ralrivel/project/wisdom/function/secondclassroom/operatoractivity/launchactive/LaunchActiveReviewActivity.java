/*
 * Shows the photo review step of launching an activity: a grid of the pictures already saved for
 * the activity, with adding, previewing, deleting and final publishing. Pictures arrive either
 * from the camera, which writes to a timestamped file and then opens a crop screen, or from the
 * album, whose picks are decoded, cropped in the hidden crop view, saved locally and uploaded one
 * by one. Every server call is asynchronous and replies through handleMessage, keyed by msg.arg1.
 * Each reply with a nonzero msg.arg2 is a failure whose msg.obj is a message string. A successful
 * upload saves the returned server path through updateImageUrl, and a successful save or delete
 * reloads the grid through initData. Publishing clears the launch wizard's DataHolder entries and
 * returns to MineActivity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.ShowSceneEntity;
import net.ralrivel.project.wisdom.entity.UpdateImageUrlEntity;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.LaunchActiveReviewAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.popwin.LaunchActiveCropImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.LaunchActiveAlbumFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignfinishDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.crop.CropImage;
import net.ralrivel.project.wisdom.utils.crop.CropImageView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;

/**
 * 发起活动 回顾页
 */
public class LaunchActiveReviewActivity extends SubFragmentActivity implements IActivityHandleMessage {
    // sd卡路径
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    // 裁剪图片保存的文件夹
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    // 拍照图片保存的文件夹
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Receives a new LaunchActiveReviewAdapter on every successful list reply, so the grid always
     * reflects the latest server list.
     */
    private GridView mReviewGv;// 展示gridlist
    private LaunchActiveReviewAdapter mAdapter;
    private String mActivityId;// 活动ID
    private String hasCertificate;
    /**
     * Request codes used with startActivityForResult and dispatched in onActivityResult. A
     * FLAG_CHOOSE_PHONE result in turn opens the crop screen with FLAG_MODIFY_FINISH.
     */
    private static final int FLAG_CHOOSE_IMG = 5;// 相册选图
    private static final int FLAG_CHOOSE_PHONE = 6;// 照相
    private static final int FLAG_MODIFY_FINISH = 7;//裁剪图片,modify finish
    
    // 本地保存的拍照文件名
    private static String localTempImageFileName = "";
    /**
     * Filled from the crop screen's "mImageUrl" result and sent as is to updateImageUrl.
     */
    private String mImagePath;// 裁剪后图片地址
    private static final int REQUEST_CODE_PERMISSIONS_CHECK = 0x9028;// 权限申请
    
    // 裁剪图片
    private ProgressBar mProgressBar;
    /**
     * The values of Message.what handled by mHandler. mHandler is passed to CropImage in
     * resetImageView.
     */
    public static final int SHOW_PROGRESS = 2000;
    public static final int REMOVE_PROGRESS = 2001;
    /**
     * Runs on the main thread and toggles mProgressBar. addProgressbar must have created that bar
     * before either message is handled.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                
                case REMOVE_PROGRESS:
                    // Drops any SHOW_PROGRESS still queued, so a late show message cannot make the
                    // bar reappear after it was hidden.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                
                default:
                    break;
            }
        }
    };
    /**
     * A single crop view from the layout. It is reused for every album picture, and resetImageView
     * builds a fresh mCrop around it each time.
     */
    private CropImageView mImageView;// 裁剪
    private Bitmap mBitmap;
    private String path;
    private ArrayList<String> mSelectedPhotos = new ArrayList<String>();// 选择的图片的路径
    private CropImage mCrop;
    private ArrayList<String> mPath;
    /**
     * Rebuilt by each getCropPaths call. It holds one local cropped file path per album picture
     * that decoded.
     */
    private ArrayList<String> mCropPaths;// 裁剪好的图片路径集合
    /**
     * Set by getWindowWH before album pictures are decoded, and used as the target size in
     * createBitmap.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    private Bitmap bitmap = null;
    private String imgName = null;
    private Dialog mDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera file name lives in a static field, so it survives while the process lives.
        // The saved copy is restored only when that field is empty, so a value still in memory
        // wins over the bundle.
        if (savedInstanceState != null && StringUtil.isEmpty(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
        }
        setContentView(R.layout.activity_launch_active_review);
        // 导航
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.active_review));
        // The right header button becomes the commit button. Its clicks reach onClick and start
        // commitActive.
        getRightBtn().setText(getString(R.string.evaluate_commit));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name, so onActivityResult can find the photo after the activity is
        // recreated while the camera was open.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume. On first launch this follows the call in onCreate, so
        // two list requests go out.
        initData();
    }
    
    private void initView() {
        mReviewGv = (GridView) findViewById(R.id.gv_launch_active_review);
        // The activity id from the launching intent is sent with every list, save, delete and
        // publish request.
        mActivityId = getIntent().getStringExtra("activityId");
        hasCertificate = getIntent().getStringExtra("hasCertificate");
        // The launching intent must carry hasCertificate, or equals throws a NullPointerException.
        // A value of "1" stores the "firstSave" marker in DataHolder, and any other value removes
        // it.
        if (hasCertificate.equals("1")) {
            DataHolder.getInstance().save("firstSave", "firstSave");
        } else {
            DataHolder.getInstance().remove("firstSave");
        }
        // 加载裁剪View
        mImageView = (CropImageView) findViewById(R.id.launch_active_crop_image);
    }
    
    /**
     * 请求网络图片
     */
    private void initData() {
        // Only page 1 is requested, with a size of 10, so the grid shows at most what that single
        // page returns.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", String.valueOf(1));
        map.put("pageSize", String.valueOf(10));
        map.put("activityId", mActivityId);
        // The reply is parsed as a list of ShowSceneEntity and reaches reviewPastRequest through
        // handleMessage.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_URI, "1.0", map, getActivityHandler(this), Vars.LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_REQUEST, new TypeToken<List<ShowSceneEntity>>() {
        });
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 保存图片路径
     */
    private void updateImageUrl(String m_ImageUrl) {
        Map<String, String> params = new HashMap<String, String>();
        // m_ImageUrl is a server-side path, either built in uploadGetImgPath or returned by the
        // crop screen. The reply is handled by uploadPastRequest.
        params.put("imagePath", m_ImageUrl);
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_URI, "1.0", params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_REQUEST, UpdateImageUrlEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 删除单张图片
     */
    private void deleteImage(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // type "1" and targetId mark the image as belonging to this activity. A successful reply
        // reaches removeRequest, which reloads the grid.
        params.put("type", String.valueOf(1));
        // 活动id
        params.put("targetId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_IMAGE_REMOVE_URI, "1.0", params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_IMAGE_REMOVE_REQUEST, UpdateImageUrlEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply first cancels the shared loading dialog. With several album uploads in
        // flight, the first reply hides it while others are still pending.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_REQUEST:// 请求所有照片
                reviewPastRequest(msg);
                break;
            case Vars.LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_REQUEST:// 上传照片
                uploadPastRequest(msg);
                break;
            case Vars.LAUNCH_ACTIVE_IMAGE_REMOVE_REQUEST:// 删除照片
                removeRequest(msg);
                break;
            case Vars.LAUNCH_ACTIVE_OPERATIONPUBLISH_REQUEST:// 正式发布
                uploadMainActiveRequest(msg);
                break;
            // Vars.COMMON_FILE_UPLOAD_REQUEST is the file upload started in upLoadImg. A successful upload then saves the
            // server path through updateImageUrl.
            case Vars.COMMON_FILE_UPLOAD_REQUEST: {// 上传文件
                uploadGetImgPath(msg);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * @param msg 上传图片
     */
    public void uploadGetImgPath(Message msg) {
        // A nonzero arg2 means the upload failed, and obj holds the message shown in the toast.
        if (msg.arg2 != 0) {
            // 返回数据异常
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            // A null entity returns silently, without a toast and without saving.
            HomeworkAttachEntity entity = (HomeworkAttachEntity) msg.obj;
            if (entity == null) {
                return;
            }
            // 保存图片路径
            updateImageUrl(entity.getFolder() + "/" + entity.getFileKey() + "." + entity.getExtName());
        }
    }
    
    /**
     * @param msg 请求所有照片
     */
    private void reviewPastRequest(Message msg) {
        if (msg.arg2 != 0) {
            // 返回数据异常
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                final List<ShowSceneEntity> result = (List<ShowSceneEntity>) msg.obj;
                // A new adapter is built for each reply. The listeners below capture this reply's
                // result list, so positions always index the list currently shown.
                mAdapter = new LaunchActiveReviewAdapter(this, result);
                mReviewGv.setAdapter(mAdapter);
                
                mReviewGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tile at the position equal to the result size is the add tile after
                        // the photos. It opens the camera/album sheet only while the adapter count
                        // is below 6, and otherwise shows the limit toast.
                        if (position == result.size()) {// 点击放在后面的加号
                            if (mAdapter != null) {
                                if (mAdapter.getCount() < 6) {
                                    mShowDialog();
                                } else {
                                    Toast.makeText(LaunchActiveReviewActivity.this, getString(R.string.launch_active_most_five_pic), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Any other tile opens the preview with every image URL of this reply
                            // and the tapped position as the start index.
                            Intent intent = new Intent(LaunchActiveReviewActivity.this, LaunchActivePreviewActivity.class);
                            ArrayList<String> imageList = new ArrayList<String>();
                            for (int i = 0; i < result.size(); i++) {
                                imageList.add(result.get(i).getImageUrl());
                            }
                            intent.putExtra("imageList", imageList);
                            intent.putExtra("index", position);
                            intent.putExtra("clickFinish", true);
                            startActivity(intent);
                        }
                        
                    }
                });
                mReviewGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Long press works only when there is at least one photo and the pressed
                        // tile is not the add tile. Returning true consumes the long press, so no
                        // item click follows it.
                        if (result != null && result.size() > 0) {// 当图片空时候都不能长按
                            if (position != result.size()) {// 点击放在后面的加号 不能被删除
                                final SignfinishDialog exitChapterTipDialog = new SignfinishDialog(LaunchActiveReviewActivity.this);
                                exitChapterTipDialog.setMessage(getString(R.string.launch_active_confirm_delete_pic));
                                exitChapterTipDialog.setYesOnclickListener(getString(R.string.weclass_source_type_sure), new SignfinishDialog.onYesOnclickListener() {
                                    
                                    @Override
                                    public void onYesClick() {
                                        // 删除图片
                                        String id = result.get(position).getId();
                                        deleteImage(id);
                                        exitChapterTipDialog.dismiss();
                                    }
                                });
                                exitChapterTipDialog.setNoOnclickListener(getString(R.string.infomation_new_cancle), new SignfinishDialog.onNoOnclickListener() {
                                    
                                    @Override
                                    public void onNoClick() {
                                        exitChapterTipDialog.dismiss();
                                    }
                                });
                                exitChapterTipDialog.show();
                            }
                        }
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 选择拍照或相册
     */
    private void mShowDialog() {
        // A bottom sheet offering camera, album or cancel. Camera and album go through permission
        // checks before any picker opens.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.show_locale_choose_dialog, null);
        TextView mCamera = (TextView) view.findViewById(R.id.bt_show_locale_camera_dialog_item);
        TextView mImg = (TextView) view.findViewById(R.id.show_locale_dialog_item_img);
        Button mCancle = (Button) view.findViewById(R.id.show_locale_dialog_item_cancel);
        mCamera.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkPermissionsForPhotograph();
            }
        });
        mImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkPermissionsForAlbum();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        // The window is sized to the full display and anchored at the bottom. A touch outside the
        // content dismisses it.
        wl.height = d.getHeight();
        wl.width = d.getWidth();
        dialogWindow.setAttributes(wl);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    
    /**
     * 点击相册
     */
    private void checkPermissionsForAlbum() {
        // checkPermissions returns true when both storage permissions are already granted.
        // Otherwise the grant comes back later in onActivityResult with this request code and
        // PERMISSIONS_GRANTED, which calls chooseFromAlbum there.
        boolean hasPermissions = checkPermissions(
                PermissionRequestCodes.LAUNCHACTIVEREVIEW_ALBUM_PERMISSIONS_REQUEST_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermissions) {
            chooseFromAlbum();
        }
    }
    
    /**
     * 点击照相
     */
    private void checkPermissionsForPhotograph() {
        // The camera path also needs storage access, because the photo is written into
        // FILE_PIC_SCREENSHOT on external storage.
        boolean hasPermissions = checkPermissions(
                PermissionRequestCodes.LAUNCHACTIVEREVIEW_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermissions) {
            doPhotograph();
        }
    }
    
    /**
     * 拍照
     */
    private void doPhotograph() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // 判断SD卡是否挂载
        String storageState = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing is opened and no message is shown.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // The name is the current time in milliseconds plus ".png". It is kept in the
                // static field so onActivityResult rebuilds exactly the same file.
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file2 = new File(filePath, localTempImageFileName);
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", file2);
                } else {
                    u = Uri.fromFile(file2);
                }
                openCameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                // With EXTRA_OUTPUT the camera writes the full image into file2, so the result
                // branch reads the file rather than the returned intent.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(openCameraIntent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 选择相册
     */
    private void chooseFromAlbum() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent intent = new Intent(this, LaunchActiveAlbumFileActivity.class);
        if (mAdapter != null) {
            // Sets the album pick limit from the adapter count. A count of 1 or less allows 5, and
            // a count from 2 to 6 allows 6 minus the count, so a count of 4 allows 2. A count
            // above 6, or a null adapter, sends no limit.
            if (mAdapter.getCount() <= 1) {
                // 最多选5张
                intent.putExtra("selectPicNum", 5);
            } else if (mAdapter.getCount() <= 6) {
                intent.putExtra("selectPicNum", 6 - mAdapter.getCount());
            }
        }
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }
    
    /**
     * @param msg 上传照片
     */
    private void uploadPastRequest(Message msg) {
        if (msg.arg2 != 0) {
            // 返回数据异常
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 上传成功
                Toast.makeText(this, getString(R.string.launch_active_upload_pic), Toast.LENGTH_SHORT).show();
                // A successful save reloads the list, which rebuilds the adapter with the new
                // photo.
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * @param msg 删除照片
     */
    private void removeRequest(Message msg) {
        if (msg.arg2 != 0) {
            // 返回数据异常
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 删除成功
                Toast.makeText(this, getString(R.string.launch_active_delete_pic), Toast.LENGTH_SHORT).show();
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                commitActive();
                break;
            default:
                
                break;
        }
    }
    
    // 上传
    public void upLoadImg(final String imagePath) {
        // The loading dialog is shown before the file check. Every branch that sends no upload
        // cancels it again.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        File file = new File(imagePath);
        // When no file exists at imagePath, an empty file is created. The upload goes out only if
        // that file then has content, so normally the dialog is just cancelled.
        if (!file.isFile()) {
            try {
                file.createNewFile();
                if (file.isFile() && file.length() > 0) {
                    // 上传文件异步方法
                    Map<String, String> params = new HashMap<>();
                    params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                    // The upload reply arrives with arg1 Vars.COMMON_FILE_UPLOAD_REQUEST and is parsed as
                    // HomeworkAttachEntity. The tenant code goes along as a form field.
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getLaunchActiveHttp(), getActivityHandler(this), Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, params, HomeworkAttachEntity.class);
                } else {
                    LoadingProgressDialog.cancelLoadingDialog();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            // 上传文件异步方法
            Map<String, String> params = new HashMap<>();
            params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
            // The reply reaches uploadGetImgPath through handleMessage with arg1
            // Vars.COMMON_FILE_UPLOAD_REQUEST.
            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getLaunchActiveHttp(), getActivityHandler(this), Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, params, HomeworkAttachEntity.class);
        }
        
    }
    
    /**
     * 活动正式发布
     */
    private void commitActive() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // Publishing sends only the activity id. The reply is handled by uploadMainActiveRequest.
        params.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATIONPUBLISH_URI, "1.0", params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_OPERATIONPUBLISH_REQUEST, CommonEntity.class);
    }
    
    /**
     * @param msg 正式发布活动
     */
    private void uploadMainActiveRequest(Message msg) {
        if (msg.arg2 != 0) {
            // 返回数据异常
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 发布成功
                DataHolder.getInstance().remove("activeData");
                DataHolder.getInstance().remove("activityId");
                DataHolder.getInstance().remove("tags");
                DataHolder.getInstance().remove("activityUserScopeList");
                DataHolder.getInstance().remove("mDesignatedRangeList");
                DataHolder.getInstance().remove("applyrange");
                DataHolder.getInstance().remove("scoreModel");
                DataHolder.getInstance().remove("hasSubActivity");
                DataHolder.getInstance().remove("certificateName");
                DataHolder.getInstance().remove("rewardTime");
                DataHolder.getInstance().remove("templeteId");
                DataHolder.getInstance().remove("hasCertificate");
                DataHolder.getInstance().remove("mStuNum");
                DataHolder.getInstance().remove("firstSave");
                DataHolder.getInstance().remove("activeAudit");
                Intent intent = new Intent();
                intent.setClass(this, MineActivity.class);
                intent.putExtra("LaunchActiveSucc", String.valueOf(BooleanEnum.True.getValue()));
                // 将之前的活动都关掉
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker, camera and crop results are handled here. Cancelled ones fall
        // through to the permission checks below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_CHOOSE_IMG:
                    ChoosePicture(data);// 获取图片
                    break;
                case FLAG_CHOOSE_PHONE: // 拍照后裁剪
                    // The photo file is rebuilt from the static name set in doPhotograph. Its
                    // absolute path is handed to the crop screen.
                    File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
                    Intent intent = new Intent(LaunchActiveReviewActivity.this, LaunchActiveCropImageActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                    break;
                case FLAG_MODIFY_FINISH:
                    if (data != null) {
                        data.getStringExtra("path");
                        // The crop screen's "mImageUrl" goes straight to updateImageUrl. Unlike
                        // the album flow, no upload is started here.
                        mImagePath = data.getStringExtra("mImageUrl");
                        updateImageUrl(mImagePath);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
        // Permission results are checked outside the RESULT_OK block, because PermissionsActivity
        // answers with its own PERMISSIONS_GRANTED code.
        if (requestCode == PermissionRequestCodes.LAUNCHACTIVEREVIEW_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            doPhotograph();
        }
        if (requestCode == PermissionRequestCodes.LAUNCHACTIVEREVIEW_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            chooseFromAlbum();
        }
    }
    
    /**
     * 从相册返回结果中获取图片路径，裁剪后上传
     *
     * @param intent 相册返回的数据
     */
    public void ChoosePicture(Intent intent) {
        try {
            // The album screen returns its picks as the "imagePaths" string list. Each one is
            // decoded and cropped in getCropPaths before any upload.
            mPath = intent.getStringArrayListExtra("imagePaths");
            getCropPaths();// 得到裁剪好的图片路径
            for (int i = 0; i < mCropPaths.size(); i++) {
                // The check i <= 5 lets indexes 0 to 5 through, so at most six pictures upload.
                // With 8 crops, six uploads start and two limit toasts appear.
                if (i <= 5) {
                    mSelectedPhotos.add(mCropPaths.get(i));
                    upLoadImg(mCropPaths.get(i));// 上传
                } else {
                    Toast.makeText(this, getString(R.string.launch_active_most_five_pic), Toast.LENGTH_SHORT).show();
                }
            }
            // A failure anywhere here, such as a missing extra, is caught and printed, so no
            // upload starts for the remaining pictures.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获得裁剪好图片的存放地址：
     */
    private void getCropPaths() {
        // Fetches the screen size once, then handles the picked paths in order. Each one is
        // decoded, cropped at rotation 0 and saved under a new UUID name.
        mCropPaths = new ArrayList<String>();
        getWindowWH();
        for (int i = 0; i < mPath.size(); i++) {
            try {
                // createBitmap returns null when decoding fails, which takes the branch below.
                mBitmap = createBitmap(mPath.get(i), screenWidth, screenHeight);
                if (mBitmap == null) {
                    // 找不到相关路径
                    Toast.makeText(this, getString(R.string.launch_active_not_find_pic), Toast.LENGTH_SHORT).show();
                    // On a failed decode a toast is shown, finish() is called, and the loop moves
                    // on to the next path.
                    finish();
                    continue;
                } else {
                    // 加载裁剪框
                    resetImageView(mBitmap);
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.launch_active_not_find_pic), Toast.LENGTH_SHORT).show();
                finish();
                continue;
            }
            // The progress bar is created before cropping starts, because mCrop reports progress
            // through mHandler, which touches mProgressBar.
            addProgressbar();
            mCrop.startRotate(0);
            bitmap = mCrop.cropAndSave();
            // 随机生成uuid，进行图片命名
            imgName = StringUtil.getUUID() + ".png";
            // 保存图片
            mCrop.saveToLocal(true, bitmap, imgName);
            // The recorded path joins FILE_LOCAL with the same imgName passed to saveToLocal, so
            // the two must name the same directory for the upload to find the file.
            path = FILE_LOCAL.getPath() + "/" + imgName;
            // 得到裁剪好的图片路径
            mCropPaths.add(path);
        }
    }
    
    /**
     * 缩略图生成算法，根据原图片宽高与显示窗口的宽高的比例进行缩放
     *
     * @param filePath 图片路径
     * @param winW 窗口宽
     * @param winH 窗口高
     * @return 解码后的图片，失败时为null
     */
    public Bitmap createBitmap(String filePath, int winW, int winH) {
        BitmapFactory.Options opts;
        double ratio = 0.0;
        try {
            opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns no bitmap.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            
            int imgW = opts.outWidth;
            int imgH = opts.outHeight;
            // When the image is smaller than the window in either dimension, ratio stays 0, which
            // leads to an inSampleSize of 1 and a full-size decode.
            if (imgW < winW || imgH < winH) {
                ratio = 0;
                // 不处理了，因为没意义
            } else {
                // The longer side is scaled to the window. For a 4000x3000 image on a 1080x1920
                // window, ratio = 4000/1080 ≈ 3.70, imgW = 1080 and imgH = 810.
                if (imgW > imgH) {
                    ratio = (double) imgW / winW;
                    imgW = winW;
                    imgH = (int) (imgH / ratio);
                } else {
                    ratio = (double) imgH / winH;
                    imgH = winH;
                    imgW = (int) (imgW / ratio);
                }
            }
            opts = new BitmapFactory.Options();
            // The ratio is truncated and 1 is added, so 3.70 gives 4. The decoder rounds
            // inSampleSize down to a power of two, so 3 would act as 2.
            opts.inSampleSize = (int) ratio + 1;
            // 设置缩放的宽高
            opts.inJustDecodeBounds = false;
            opts.outHeight = imgH;
            opts.outWidth = imgW;
            return BitmapFactory.decodeFile(filePath, opts);
        } catch (Exception e) {
            return null;
        }
        
    }
    
    /**
     * 设置progressbar
     */
    protected void addProgressbar() {
        // Each call adds a new bar centred over the content, starting invisible. SHOW_PROGRESS
        // makes the latest one visible.
        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addContentView(mProgressBar, params);
        mProgressBar.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 获取windows的宽高*
     */
    private void getWindowWH() {
        // Pixel size of the default display. It is used as the decode target for album pictures.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
    }
    
    /**
     * 有具体的bitmap的时候用
     *
     * @param bitmap
     */
    private void resetImageView(Bitmap bitmap) {
        // The view is cleared and given the new bitmap before a fresh CropImage is bound to it and
        // to mHandler. cropAndSave in getCropPaths then works on this bitmap.
        mImageView.clear();
        mImageView.setImageBitmap(bitmap);
        mImageView.setImageBitmapResetBase(bitmap, true);
        mCrop = new CropImage(this, mImageView, mHandler);
        mCrop.crop(bitmap);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理Glide内存缓存
        Glide.get(this).clearMemory();
    }
}
