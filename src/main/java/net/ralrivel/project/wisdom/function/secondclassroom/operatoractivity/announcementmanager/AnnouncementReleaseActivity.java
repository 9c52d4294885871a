/*
 * Lets a user write and publish an announcement for an activity task: a title, content capped at
 * 200 characters, and image attachments taken with the camera or picked from the album.
 * Attachments show in a grid whose adapter list starts with a single add-button entry. Tapping
 * that entry opens a chooser dialog, checks permissions and then launches the album or camera
 * screens, whose results return through onActivityResult. Publishing checks the title and content,
 * uploads each attached file, and collects the returned server paths in the shared handler. Once
 * every started upload has succeeded, it posts the save request with those paths joined by commas.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.AttachmentEntity;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.AlbumChooseAttachmentGroupActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.PhotographChooseAttachmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.dialog.ChooseImageDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter.AnnouncementAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;

/**
 * 发布公告
 */

public class AnnouncementReleaseActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Same object as this; kept so anonymous listeners can pass the activity as a Context.
     */
    private AnnouncementReleaseActivity mInstance;
    private EditText mTitleEt;
    private EditText mContentEt;
    private TextView mCountTv;
    private GridViewForScrollView mAttachmentGv;
    private Button mReleaseBtn;
    /**
     * Both ids come from the launching Intent extras "taskId" and "activityId" and are sent
     * unchanged in the save request; either is null if its extra is absent.
     */
    private String mTaskId;
    private String mActivityId;
    /**
     * Holds the attachment list that the upload, count and album methods all read, including the
     * add-button entry they skip.
     */
    private AnnouncementAttachmentListAdapter mAttachmentListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static file fields are reset when the process is recreated, so the camera file name
        // is read back from the saved bundle and the screenshots folder is rebuilt from
        // FILE_SDCARD.
        if (savedInstanceState != null && localTempImageFileName == null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
            FILE_PIC_SCREENSHOT = new File(FILE_SDCARD, "wisdom/temp/images/screenshots");
        }
        mInstance = this;

        // Six header control visibilities passed to the base class; their meaning is defined
        // there.
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(String.format(getString(R.string.announcement_release_title)));

        setContentView(R.layout.activity_release_announcement);
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");


        mTitleEt = (EditText)findViewById(R.id.announcement_release_title_et);
        mContentEt = (EditText)findViewById(R.id.announcement_release_content_et);
        mCountTv = (TextView)findViewById(R.id.announcement_release_count_tv);
        mAttachmentGv = (GridViewForScrollView)findViewById(R.id.announcement_release_attachment_gv);
        mReleaseBtn = (Button) findViewById(R.id.announcement_release_release_btn);
        mReleaseBtn.setOnClickListener(this);


        // Keeps the remaining-character label in sync and trims input that goes over totalNum
        // characters.
        mContentEt.addTextChangedListener(new TextWatcher() {
            CharSequence word;
            int selectionStart;
            int selectionEnd;
            // Maximum content length in characters; the label shows totalNum minus the current
            // length, clamped at zero, for example 200 - 185 = 15.
            int totalNum = 200;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                word = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //控制输入的字符个数 剩余字数的显示，最大个数200个字符
                int num = totalNum - s.length();
                if (num<0) {
                    num = 0;
                }
                if (num>=0){
                    mCountTv.setText(String.format(getString(R.string.announcement_release_content_num), num));
                }
                // When the text exceeds the limit, the range from one character before the
                // selection start to the selection end is deleted. For example, a 201-character
                // text with the cursor at 201 loses the character at index 200 and is back to 200.
                selectionStart = mContentEt.getSelectionStart();
                selectionEnd = mContentEt.getSelectionEnd();
                if (word.length() > totalNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mContentEt.setText(s);
                    mContentEt.setSelection(tempSelection);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        // The list starts with one add-button entry so the grid always offers a way to add
        // attachments, even when empty.
        List<AttachmentEntity> dataList = new ArrayList<>();
        AttachmentEntity attach = new AttachmentEntity(true);
        dataList.add(attach);
        mAttachmentListAdapter = new AnnouncementAttachmentListAdapter(this, dataList);
        // Only the add-button cell reacts to taps; taps on existing attachments are ignored here.
        mAttachmentListAdapter.setOnItemClickListener(new AnnouncementAttachmentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isAddBtn) {
                if (isAddBtn) {
                    chooseImage();
                }
            }
        });
        mAttachmentGv.setAdapter(mAttachmentListAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    /**
     * 选择照片
     */
    private void chooseImage() {
        // The dialog routes each choice through a permission check before the camera or album is
        // opened.
        ChooseImageDialog dialog = new ChooseImageDialog(mInstance);

        dialog.setOnChooseListener(new ChooseImageDialog.OnChooseListener() {
            @Override
            public void doPhotograph() {

                checkPermissionsForPhotograph();
            }

            @Override
            public void doAlbum() {

                checkPermissionsForAlbum();
            }
        });
        dialog.show();
    }


    private void checkPermissionsForPhotograph(){
        // If checkPermissions returns false, the same request code comes back through
        // onActivityResult with resultCode 0, which retries the photograph.
        boolean checkResult = this.checkPermissions(PermissionRequestCodes.ANNOUNCEMENTRELEASE_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE ,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkResult){
            doPhotograph();
        }
    }

    private void checkPermissionsForAlbum(){
        // This request code is matched the same way in onActivityResult to retry the album
        // choice.
        boolean checkResult = this.checkPermissions(PermissionRequestCodes.ANNOUNCEMENTRELEASE_ALBUM_PERMISSIONS_REQUEST_CODE ,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkResult){
            chooseFromAlbum();
        }
    }

    private void doPhotograph() {
        // Counts only attachments whose file type is Jpg, Jpeg or Png, skipping the add-button
        // entry.
        int imageCount = 0;
        if(mAttachmentListAdapter != null){
            List<AttachmentEntity> data = mAttachmentListAdapter.getDatas();
            if(data != null && !data.isEmpty()){
                for(AttachmentEntity entity : data){
                    if(entity.isAddBtn()){
                        continue;
                    }
                    if( entity.getFileType() == FileTypeEnum.Jpg.getValue() || entity.getFileType() == FileTypeEnum.Jpeg.getValue() || entity.getFileType() == FileTypeEnum.Png.getValue()){
                        imageCount++;
                    }
                }
            }
        }
        // At most five images are allowed, so with four images one more photo can still be taken,
        // and with five none can.
        if(imageCount >= 5){
            Toast.makeText(mInstance,"最多只能选择5张图片！，不能再拍照了！",Toast.LENGTH_SHORT).show();
            return;
        }

        // The camera writes into external storage, so nothing happens when it is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 指定调相机拍照后的照片存储的路径
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                // The file name above is a millisecond timestamp plus ".png", so each capture gets
                // a new file in wisdom/temp/images/screenshots under external storage.
                FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");
                FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
                if (!FILE_PIC_SCREENSHOT.exists()) {
                    FILE_PIC_SCREENSHOT.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.putExtra(MediaStore.Images.Media.ORIENTATION,0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 1100 is matched in onActivityResult, which then opens the photo
                // confirmation screen.
                startActivityForResult(intent, 1100);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void chooseFromAlbum() {
        // The picker gets the local paths of every current attachment except the add button, so it
        // can mark them as already selected.
        Intent intent = new Intent(mInstance, AlbumChooseAttachmentGroupActivity.class);
        int imageCount = 0;
        ArrayList<String> al = new ArrayList<>();
        if(mAttachmentListAdapter != null){
            List<AttachmentEntity> data = mAttachmentListAdapter.getDatas();
            if(data != null && !data.isEmpty()){
                for(AttachmentEntity entity : data){
                    if(entity.isAddBtn()){
                        continue;
                    }
                    if( entity.getFileType() == FileTypeEnum.Jpg.getValue() || entity.getFileType() == FileTypeEnum.Jpeg.getValue() || entity.getFileType() == FileTypeEnum.Png.getValue()){
                        imageCount++;
                    }
                    // Paths are collected for all non-button entries, not just images, while
                    // imageCount counts only images.
                    al.add(entity.getLocalFilePath());

                }
            }
        }
        if(imageCount >= 5){
            Toast.makeText(mInstance,"最多只能选择5张图片！，不能再选择了！",Toast.LENGTH_SHORT).show();
            return;
        }

        intent.putStringArrayListExtra("selectedImageList", al);
        // Request code 1000 pairs with result code 1001 in onActivityResult, where the
        // "imagePaths" list is read back.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the release button is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.announcement_release_release_btn:
                if(check()){
                    release();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Title and content must both be non-empty; the first missing one gets a long toast and stops
     * the release.
     */
    private boolean check() {

        String title = mTitleEt.getText().toString();
        String content = mContentEt.getText().toString();

        if(StringUtil.isEmpty(title)){
            Toast.makeText(mInstance,getString(R.string.announcement_release_enter_title_tip),Toast.LENGTH_LONG).show();
            return false;
        }
        if(StringUtil.isEmpty(content)){
            Toast.makeText(mInstance,getString(R.string.announcement_release_enter_content_tip),Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Returns true when the list has anything beyond a lone add-button entry, meaning there are
     * attachments to upload.
     */
    private boolean checkUploadImage() {
        if(mAttachmentListAdapter == null){
            return false;
        }
        List<AttachmentEntity> data = mAttachmentListAdapter.getDatas();
        if(data == null || data.isEmpty()){
            return false;
        }
        if(data.size() == 1 && (data.get(0)).isAddBtn()){
            return false;
        }

        return true;
    }

    /**
     * Sends the announcement save request; its reply reaches the handler under
     * EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST.
     */
    private void releaseContent() {
        Map<String,String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("activityId",mActivityId);
        params.put("taskId",mTaskId);
        params.put("title",mTitleEt.getText().toString());
        params.put("content",mContentEt.getText().toString());
        // Uses whatever server paths the uploads collected; if no upload ran, the path is empty.
        params.put("imagePath",getUploadImagePath());

        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_URI, "1.0",params, handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST, CommonEntity.class);

    }

    /**
     * Joins the uploaded paths with commas and no trailing separator, for example ["a/1.png",
     * "b/2.jpg"] gives "a/1.png,b/2.jpg"; a null or empty list gives "".
     */
    private String  getUploadImagePath(){
        StringBuilder sb = new StringBuilder();
        if(mUploadImageUrlList != null && !mUploadImageUrlList.isEmpty()){
            boolean isSplit = false;
            for(String path : mUploadImageUrlList){
                if(isSplit){
                    sb.append(",");
                }
                sb.append(path);
                isSplit = true;
            }
            return sb.toString();

        }
        return "";
    }

    /**
     * With attachments, the save runs only after the uploads finish (see loadUploadImage); without
     * them it runs at once behind the loading dialog.
     */
    private void release() {
        if(checkUploadImage()){
            uploadImage();//上传图片成功，再回报内容
        }else {
            LoadingProgressDialog.showLoadingProgressDialog(mInstance, getString(R.string.announcement_release_releasing));
            releaseContent();
        }
    }

    /**
     * mUploadImageUrlList gathers distinct server paths from successful uploads, and
     * mUploadImageCount is the number of uploads started; the save fires when the two match.
     */
    private List<String> mUploadImageUrlList;
    private int mUploadImageCount;
    private boolean mIsUploadImageFailed;//上传图片是否失败
    private void uploadImage() {
        if(mAttachmentListAdapter == null){
            return;
        }
        List<AttachmentEntity> data = mAttachmentListAdapter.getDatas();
        if(data == null || data.isEmpty()){
            return;
        }
        // Resets the upload state each time, so a retry after a failure starts from an empty path
        // list and a zero count.
        mUploadImageUrlList = new ArrayList<>();
        mUploadImageCount = 0;
        mIsUploadImageFailed = false;
        LoadingProgressDialog.showLoadingProgressDialog(mInstance, getString(R.string.announcement_release_releasing));
        for(AttachmentEntity attach : data){//遍历附件列表，循环上传附件
            if(mIsUploadImageFailed){
                break;
            }
            if(attach.isAddBtn()){
                continue;
            }
            String localFilePath = attach.getLocalFilePath();
            // Entries with no local path or whose file no longer exists are skipped and not
            // counted, so they never hold up the save.
            if(StringUtil.isEmpty(localFilePath)){
                continue;
            }
            File uploadFile = new File(localFilePath);
            if(!uploadFile.exists()){
                continue;
            }
            Map<String,String> params = new HashMap<>();
            params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
            // The count rises before each async upload starts, so it already holds the full total
            // before any reply is handled.
            mUploadImageCount++;
            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentAttachmentUploadHttp(), handler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", uploadFile, params, HomeworkAttachEntity.class);

        }
        // If every entry was skipped, no reply will arrive, so the save is sent directly.
        if(mUploadImageCount == 0){
            releaseContent();
        }

    }

    /**
     * Replies are told apart by msg.arg1, the request id; msg.arg2 is non-zero on failure, with a
     * String error in msg.obj, and zero on success, with the parsed entity in msg.obj.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST:
                    releaseAnnouncement(msg);
                    break;
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    loadUploadImage(msg);
                    break;
            }
        }
    };

    private void loadUploadImage(Message msg) {
        // A failed upload closes the dialog and shows the error. The number of collected paths
        // then stays below mUploadImageCount, so the save never fires for this attempt.
        if(msg.arg2 != 0){
            LoadingProgressDialog.cancelLoadingDialog();
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance,errorMessage,Toast.LENGTH_SHORT).show();
            mIsUploadImageFailed = true;
        }else {
            try {
                HomeworkAttachEntity attachEntity = (HomeworkAttachEntity) msg.obj;
                if (attachEntity == null) {
                    return;
                }

                // The server path is built as folder/fileKey.extName, for example folder "att",
                // key "k1", extension "png" gives "att/k1.png".
                String finalPath = attachEntity.getFolder() + "/" + attachEntity.getFileKey() + "." + attachEntity.getExtName();
                if (mUploadImageUrlList != null) {
                    if(!mUploadImageUrlList.contains(finalPath)){
                        mUploadImageUrlList.add(finalPath);
                    }
                }

                // Fires the save once the number of distinct uploaded paths equals the number of
                // uploads started; for example, three started uploads make the save run after the
                // third successful upload.
                if(mUploadImageUrlList.size() == mUploadImageCount){//图片全部上传成功，调用公告保存接口
                    releaseContent();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the loading dialog whatever the outcome; on success it shows a toast and closes this
     * screen, and on failure it shows the error and stays.
     */
    private void releaseAnnouncement(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if(msg.arg2 != 0){
            String errorMessage = (String) msg.obj;
            Toast.makeText(mInstance,errorMessage,Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mInstance,getString(R.string.announcement_release_release_success_tip),Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Static, so the camera file location survives until the capture result arrives; FILE_SDCARD
     * is set once from the external storage root.
     */
    private static File FILE_SDCARD;
    private static File FILE_LOCAL;
    private static File FILE_PIC_SCREENSHOT;
    private static String localTempImageFileName;
    static
    {
        FILE_SDCARD = Environment.getExternalStorageDirectory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results arrive as 1000/1001, and also as 1002/1003; both give an "imagePaths" list
        // that is added to the grid as typed attachments.
        if ((requestCode == 1000 && resultCode == 1001) || (requestCode == 1002 && resultCode == 1003)) {
            ArrayList<String> imagePathList = data.getStringArrayListExtra("imagePaths");
            if (imagePathList == null || imagePathList.isEmpty()) {
                return;
            }
            List<AttachmentEntity> attachmentEntityList = new ArrayList<>();
            for (String imagePath : imagePathList) {
                int fileType = getFileType(imagePath);
                AttachmentEntity entity = new AttachmentEntity(imagePath, false,fileType);
                attachmentEntityList.add(entity);
            }
            if (mAttachmentListAdapter != null) {
                mAttachmentListAdapter.addDataList(attachmentEntityList);
                mAttachmentListAdapter.notifyDataSetChanged();
            }

        }
        // After a capture, the stored folder and file name rebuild the photo path, which is sent
        // to the confirmation screen under request code 1101.
        if (requestCode == 1100 && resultCode == RESULT_OK) {//拍摄完成回调
            File picture = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent intent = new Intent(this,PhotographChooseAttachmentActivity.class);
            String imagePath = picture.getAbsolutePath();
            intent.putExtra("photoPath", imagePath);
            startActivityForResult(intent, 1101);
        }
        // Result code 1102 from the confirmation screen returns the final "photoPath", which is
        // added as one attachment.
        if (requestCode == 1101 && resultCode == 1102) {//拍摄选择完成
            String imagePath = data.getStringExtra("photoPath");
            if (mAttachmentListAdapter != null) {
                int fileType = getFileType(imagePath);
                AttachmentEntity entity = new AttachmentEntity(imagePath, false,fileType);
                mAttachmentListAdapter.addData(entity);
                mAttachmentListAdapter.notifyDataSetChanged();
            }
        }

        // A permission result carrying PERMISSIONS_GRANTED for one of these request codes retries
        // the album or camera action that asked for it.
        if(requestCode == PermissionRequestCodes.ANNOUNCEMENTRELEASE_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED){
            chooseFromAlbum();
        }
        if(requestCode == PermissionRequestCodes.ANNOUNCEMENTRELEASE_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED){
            doPhotograph();
        }

    }
}
