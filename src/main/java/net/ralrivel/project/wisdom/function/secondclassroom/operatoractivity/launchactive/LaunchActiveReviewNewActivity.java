/*
 * Shows the images already attached to one activity in a grid, lets the user add photos from the
 * album or the camera, delete an image with a long press, and publish the activity from the header
 * button. Each server call goes through WisdomHttpUtil with a request code. The reply comes back
 * to handleMessage, which closes the loading dialog and routes by message.arg1; a nonzero arg2 is
 * treated as a failure whose obj is the error text. Adding an album image runs upLoadImg →
 * uploadGetimgpath → updateImageUrl → uploadPastRequest, and deleting runs deleteImage →
 * removeRequest; both end in initData, which rebuilds the adapter from a fresh list. Camera photos
 * pass through a crop screen whose returned path goes straight to updateImageUrl, and publishing
 * clears the launch-flow keys in DataHolder before returning to MyLaunchActiveActivity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.ShowSceneEntity;
import net.ralrivel.project.wisdom.entity.UpdateImageUrlEntity;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter.LaunchActiveReviewAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.popwin.LaunchActiveCropImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.LaunchActiveAlbumFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignfinishDialog;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class LaunchActiveReviewNewActivity extends SubFragmentActivity implements IActivityHandleMessage {

    private GridView mReviewGv;
    private LaunchActiveReviewAdapter mAdapter;
    /**
     * Taken from the "activityId" intent extra and sent as activityId, or as targetId for deletes,
     * in every request this screen makes.
     */
    private String mActivityId;
    /**
     * Read from the "hasCertificate" extra; initView uses it only to set or clear the "firstSave"
     * key in DataHolder.
     */
    private String hasCertificate;

    /**
     * Request codes for startActivityForResult: album picker, camera capture and crop screen, each
     * matched in onActivityResult.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;

    /**
     * Each album path that ChoocePicture hands to upLoadImg is appended here.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    /**
     * The "imagePaths" list returned by the album screen on the last pick.
     */
    private ArrayList<String> mPath;

    private Dialog mDialog;
    private Button mDialogCancelBtn;
    private TextView mDialogImgTv;
    private TextView mDialogCameraTv;
    /**
     * The "mImageUrl" value returned by the crop screen, which is passed on to updateImageUrl.
     */
    private String mImagePath;

    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Camera photos are written under the external storage root in
     * wisdom/headerImg/images/screenshots; FILE_PIC_SCREENSHOT is public, so other classes can
     * reach the same folder.
     */
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
    /**
     * Static so the name chosen in doPhotograph survives the activity being recreated while the
     * camera app is in front; it is also saved in the instance state in case the whole process is
     * restarted.
     */
    private static String localTempImageFileName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the bundle only when the static value is empty, which happens after a
        // process restart; a name still held in memory wins over the saved one.
        if (savedInstanceState != null && "".equals(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
        }
        setContentView(R.layout.activity_launch_active_review);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.active_review));
        // The right header button is the publish button; onClick sends it to commitActive.
        getRightBtn().setText(getString(R.string.evaluate_commit));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the name lets onActivityResult rebuild the camera file path even if the process
        // was killed while the camera app was open.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list whenever the screen returns to the front, for example after the
        // preview, crop or album screen closes, so the grid matches the server.
        initData();
    }

    private void initView() {
        mReviewGv = (GridView) findViewById(R.id.gv_launch_active_review);
        mActivityId = getIntent().getStringExtra("activityId");
        hasCertificate = getIntent().getStringExtra("hasCertificate");
        // The value "1" stores a "firstSave" marker in DataHolder; any other value removes it, and
        // a successful publish removes it too.
        if(hasCertificate.equals("1")){
            DataHolder.getInstance().save("firstSave","firstSave");
        }else {
            DataHolder.getInstance().remove("firstSave");
        }
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(1));
        params.put("pageSize", String.valueOf(10));
        params.put("activityId", mActivityId);
        // Always asks for page 1 with 10 items, so only the first 10 images are ever listed. Reply
        // code Vars.LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_REQUEST is routed to reviewPastRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_URI,
                "1.0", params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_REQUEST,
                new TypeToken<List<ShowSceneEntity>>() {
                });
        // The dialog is shown after the request is queued and closed in handleMessage when any
        // reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * Saves one server-side image path for the current user and activity; the reply code
     * Vars.LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_REQUEST goes to uploadPastRequest, which reloads the
     * list.
     */
    private void updateImageUrl(String imagePath) {
        Map<String, String> params = new HashMap<>();
        params.put("imagePath", imagePath);
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_URI,
                "1.0", params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_REQUEST,
                UpdateImageUrlEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * The id is the ShowSceneEntity id picked by a long press, type is fixed to "1" and targetId
     * is the activity; the reply goes to removeRequest.
     */
    private void deleteImage(String id){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", String.valueOf(1));
        params.put("targetId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_IMAGE_REMOVE_URI,
                "1.0", params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_IMAGE_REMOVE_REQUEST,
                UpdateImageUrlEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    @Override
    public void handleMessage(Message message, Activity activity) {
        // The dialog is closed for every reply before routing, so each handler starts with it
        // gone; codes not listed are ignored.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (message.arg1) {
            case Vars.LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_REQUEST:
                reviewPastRequest(message);
                break;
            case Vars.LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_REQUEST:
                uploadPastRequest(message);
                break;
            case Vars.LAUNCH_ACTIVE_IMAGE_REMOVE_REQUEST:
                removeRequest(message);
                break;
            case Vars.LAUNCH_ACTIVE_OPERATIONPUBLISH_REQUEST:
                uploadMainActiveRequest(message);
                break;
            case Vars.COMMON_FILE_UPLOAD_REQUEST:
                uploadGetimgpath(message);
                break;
        }
    }

    public void uploadGetimgpath(Message message){
        // A nonzero arg2 means the upload failed, and obj holds the text that is shown.
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
            return;
        }else {
            HomeworkAttachEntity entity = (HomeworkAttachEntity) message.obj;
            if (entity == null) {
                return;
            }
            // Joins the upload reply into the path saved against the activity, for example folder
            // "a", fileKey "b" and extName "png" give "a/b.png".
            updateImageUrl(entity.getFolder() + "/" + entity.getFileKey() + "." + entity.getExtName());
        }
    }

    /**
     * Each successful reply replaces the adapter and both listeners. The listeners capture this
     * result list, so grid positions are read as indexes into the latest load.
     */
    private void reviewPastRequest(Message message) {
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                final List<ShowSceneEntity> result = (List<ShowSceneEntity>) message.obj;
                mAdapter = new LaunchActiveReviewAdapter(this, result);
                mReviewGv.setAdapter(mAdapter);
                mReviewGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A click at position result.size(), the slot after the last image, opens
                        // the source sheet while getCount() is below 6; otherwise a limit toast is
                        // shown.
                        if (position == result.size()) {
                            if (mAdapter != null) {
                                if (mAdapter.getCount() < 6) {
                                    mShowDialog();
                                } else {
                                    Toast.makeText(LaunchActiveReviewNewActivity.this, "最多上传5张照片", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Intent intent = new Intent(LaunchActiveReviewNewActivity.this, PreviewImageActivity.class);
                            // The preview gets every image URL in result order plus the tapped
                            // index, so it opens on the image that was touched.
                            ArrayList<String> imageUrls = new ArrayList();
                            for (int i = 0; i < result.size(); i++) {
                                imageUrls.add(result.get(i).getImageUrl());
                            }
                            intent.putExtra("imageList", imageUrls);
                            intent.putExtra("index", position);
                            intent.putExtra("clickFinish", true);
                            startActivity(intent);
                        }
                    }
                });
                mReviewGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Only positions holding a real image start a delete; the slot at
                        // result.size() and an empty list do nothing. Returning true consumes the
                        // event so the normal click does not fire as well.
                        if (result != null && result.size() > 0 && position != result.size()){
                            final SignfinishDialog deleteImgDialog = new SignfinishDialog(LaunchActiveReviewNewActivity.this);
                            deleteImgDialog.setMessage(getString(R.string.launch_active_confirm_delete_pic));
                            deleteImgDialog.setYesOnclickListener(getString(R.string.weclass_source_type_sure), new SignfinishDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // The id is read from the captured list at confirmation time
                                    // and sent to deleteImage, whose reply reloads the grid.
                                    String imageId = result.get(position).getId();
                                    deleteImage(imageId);
                                    deleteImgDialog.dismiss();
                                }
                            });
                            deleteImgDialog.setNoOnclickListener(getString(R.string.infomation_new_cancle), new SignfinishDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    deleteImgDialog.dismiss();
                                }
                            });
                            deleteImgDialog.show();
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
     * Builds a new bottom sheet on each call. The camera and album rows go through permission
     * checks before acting, the window is sized to the display's width and height, and touching
     * outside dismisses it.
     */
    private void mShowDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.show_locale_choose_dialog, null);
        TextView camera = (TextView) v.findViewById(R.id.bt_show_locale_camera_dialog_item);
        TextView img = (TextView) v.findViewById(R.id.show_locale_dialog_item_img);
        Button cancel = (Button) v.findViewById(R.id.show_locale_dialog_item_cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionsForPhotograph();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsForAlbum();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(v);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = this.getWindowManager().getDefaultDisplay();
        lp.height = d.getHeight();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    private void checkPermissionsForAlbum() {
        // The album and camera codes come back in onActivityResult, where a RESULT_CANCELED reply runs
        // the album or camera step again.
        if(checkPermissions(PermissionRequestCodes.LAUNCHACTIVEREVIEW_ALBUM_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            chooseFromAlbum();
        }
    }

    private void checkPermissionsForPhotograph() {
        // The camera path needs CAMERA as well as both storage permissions; when checkPermissions
        // returns true, the capture starts at once.
        if(checkPermissions(PermissionRequestCodes.LAUNCHACTIVEREVIEW_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            doPhotograph();
        }
    }
    private void doPhotograph() {
        // Closes the source sheet first, so it is gone whether or not the camera can start.
        if (mDialog != null) mDialog.dismiss();
        // Nothing is launched unless external storage is mounted, because the photo must be
        // written to FILE_PIC_SCREENSHOT.
        if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ){
            Intent intent;
            intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                localTempImageFileName = "";
                // The name is the current time in milliseconds plus ".png". It is stored in the
                // static field so onActivityResult can rebuild the same File when the camera
                // returns.
                localTempImageFileName = String.valueOf((new Date()).getTime())+".png";
                File file=FILE_PIC_SCREENSHOT ;
                // mkdirs creates the whole folder chain under external storage on first use.
                if(!file.exists()){
                    file.mkdirs();
                }
                Uri outPutFileUri;
                File file2 = new File(file, localTempImageFileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
                    outPutFileUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", file2);
                } else {    //否则使用Uri.fromFile(file)方法获取Uri
                    outPutFileUri = Uri.fromFile(file2);
                }
                intent.putExtra("orientation", 0);
                // With EXTRA_OUTPUT, the camera app writes the full image to this URI; the result
                // arrives under FLAG_CHOOSE_PHONE.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutFileUri);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void chooseFromAlbum() {
        // Closes the source sheet before opening the album screen.
        if (mDialog != null) mDialog.dismiss();
        Intent intent = new Intent(LaunchActiveReviewNewActivity.this,LaunchActiveAlbumFileActivity.class);
        if(mAdapter != null){
            // Sets how many pictures the album screen may return: a count of 0 or 1 gives 5, a
            // count of 4 gives 6 − 4 = 2, and 6 gives 0. A count above 6, or no adapter yet, sends
            // no "selectPicNum" extra.
            if(mAdapter.getCount()<=1){
                intent.putExtra("selectPicNum",5);
            }else if(mAdapter.getCount()<=6){
                intent.putExtra("selectPicNum", 6 - mAdapter.getCount());
            }
        }
        startActivityForResult(intent,FLAG_CHOOSE_IMG);
    }

    /**
     * A successful save shows a confirmation and calls initData, which fetches the list again and
     * rebuilds the adapter with the new image.
     */
    private void uploadPastRequest(Message message) {
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                Toast.makeText(this, getString(R.string.launch_active_upload_pic), Toast.LENGTH_SHORT).show();
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A successful delete shows a confirmation and reloads the list so the removed image leaves
     * the grid.
     */
    private void removeRequest(Message message) {
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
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
        switch (v.getId()){
            // Only the header's right button is handled here; other clicks are left to the base
            // class.
            case R.id.base_header_right_btn:
                commitActive();
                break;
        }
    }

    /**
     * Publishes the activity; the reply code Vars.LAUNCH_ACTIVE_OPERATIONPUBLISH_REQUEST is handled in uploadMainActiveRequest.
     */
    private void commitActive() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_OPERATIONPUBLISH_URI,
                "1.0", params, getActivityHandler(this),
                Vars.LAUNCH_ACTIVE_OPERATIONPUBLISH_REQUEST,
                CommonEntity.class);
    }

    /**
     * Runs when the publish reply arrives; any failure keeps the user on this screen with the
     * error text.
     */
    private void uploadMainActiveRequest(Message message) {
        if (message.arg2 != 0) {
            Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // Clears every launch-flow value kept in DataHolder, so the next activity started
                // from scratch does not inherit this one's data.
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
                Intent intent= new Intent();
                intent.setClass(this, MyLaunchActiveActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MyLaunchActiveActivity is already in the task,
                // the activities above it are closed and it is brought forward; this screen is
                // then finished too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                LaunchActiveReviewNewActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues the album, camera or crop flow; a cancelled picker or camera
        // leaves the grid unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case FLAG_CHOOSE_IMG:
                    ChoocePicture(data);
                    break;
                case FLAG_CHOOSE_PHONE:
                    // Rebuilds the photo path from the name set in doPhotograph and sends its
                    // absolute path to the crop screen, whose reply comes back as
                    // FLAG_MODIFY_FINISH.
                    File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
                    Intent in = new Intent(LaunchActiveReviewNewActivity.this, LaunchActiveCropImageActivity.class);
                    in.putExtra("path", file.getAbsolutePath());
                    startActivityForResult(in, FLAG_MODIFY_FINISH);
                    break;
                case FLAG_MODIFY_FINISH:
                    if (data != null) {
                        data.getStringExtra("path");
                        // The crop screen's "mImageUrl" goes straight to updateImageUrl without
                        // passing through upLoadImg.
                        mImagePath = data.getStringExtra("mImageUrl");
                        updateImageUrl(mImagePath);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        if (requestCode == PermissionRequestCodes.LAUNCHACTIVEREVIEW_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_CANCELED){
            doPhotograph();
        }
        if (requestCode == PermissionRequestCodes.LAUNCHACTIVEREVIEW_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_CANCELED){
            chooseFromAlbum();
        }
    }

    /**
     * Uploads paths at indexes 0 through 5, each as its own request. For example, 8 returned paths
     * give 6 uploads and 2 limit toasts. Every upload reply then saves one image and reloads the
     * list.
     */
    public void ChoocePicture(Intent data) {

        mPath = data.getStringArrayListExtra("imagePaths");
        for (int i = 0; i < mPath.size(); i++) {
            if (i <= 5) {
                mSelectedPhotos.add(mPath.get(i));
                upLoadImg(mPath.get(i));
            } else {
                Toast.makeText(this, getString(R.string.launch_active_most_five_pic), Toast.LENGTH_SHORT).show();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each call shows the loading dialog and starts one upload whose reply code Vars.COMMON_FILE_UPLOAD_REQUEST leads to
     * uploadGetimgpath.
     */
    public void upLoadImg(String path) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        File file = new File(path);
        // An existing file is uploaded with the current tenant code to the upload host's
        // cover-file path, and the reply goes to uploadGetimgpath.
        if (file.isFile()) {
            Map params = new HashMap();
            params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl()+"/image/extraactivityCover/uploadCoverFile.do", getActivityHandler(this), Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, params, HomeworkAttachEntity.class);
        }else {
            try {
                // When the path is not a file, createNewFile makes an empty one. That file has
                // length 0, so the dialog is closed and no upload is sent; only a file that then
                // has content is uploaded.
                file.createNewFile();
                if (file.isFile() && file.length() > 0) {
                    Map params = new HashMap();
                    params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentUploadHttpUrl()+"/image/extraactivityCover/uploadCoverFile.do", getActivityHandler(this), Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, params, HomeworkAttachEntity.class);
                } else {
                    LoadingProgressDialog.cancelLoadingDialog();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LoadingProgressDialog.cancelLoadingDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache when the screen is destroyed, releasing the decoded grid
        // images it held.
        Glide.get(this).clearMemory();
    }
}
