/*
 * Lets a user write a question for a classroom and course version, attach pictures from an album
 * picker or the camera, and post it. Picked pictures go into mAddImageList ahead of a trailing
 * add-button entry, and the grid adapter shows that list. On submit, each existing local picture
 * is uploaded asynchronously and every reply comes back through the local handler. Once the reply
 * count equals the number of uploads started and no upload failed, the returned attachment
 * entities are serialized to JSON and sent with the text. The submit reply arrives through the
 * activity handler and closes the screen on success.
 */
package net.ralrivel.project.wisdom.function.course.interlocution;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.AskAttachEntity;
import net.ralrivel.project.wisdom.entity.HomeworkUploadAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkAlbumChooseAttachmentGroupActivity;
import net.ralrivel.project.wisdom.function.course.interlocution.adapter.CreateQuestionAdapter;
import net.ralrivel.project.wisdom.function.notice.release.PhotographChooseAttachmentActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * @ClassName: CreateQuestionActivity
 * @Description: 提问
 */
public class CreateQuestionActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    /**
     * Camera shots are written under the external storage root in wisdom/temp/images/screenshots.
     * doPhotograph creates the folder on demand, and onActivityResult rebuilds the same path from
     * the saved file name.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Static and also written to the saved-state bundle, so the name of the pending camera file
     * survives the activity being recreated while the camera app is in front.
     */
    private static String mLocalTempImageFileName;
    private Button mCreateQuestionSubmitBtn;
    private EditText mQuestionContentEt;
    private GridViewForScrollView mCreateQuestionGv;
    /**
     * Grid data. Picked pictures are inserted at index 0, so the add-button entry created in
     * initView stays last. uploadAttach walks this same list.
     */
    private List<NoticeAttachEntity> mAddImageList;
    private CreateQuestionAdapter mCreateQuestionAdapter;

    /**
     * 图片总数
     */
    private int mImageTotalNum;
    private Dialog mDialog;
    /**
     * 资料库上传、本地上传
     */
    private TextView mDataBankUploading;
    private TextView mThisLocalityUploading;
    /**
     * 拍摄
     */
    private TextView mShootUploading;
    /**
     * 相册
     */
    private TextView mPhotoUploading;
    /**
     * 取消
     */
    private TextView mCancelUploading;

    // 以下为定义常量参数
    private static final int CHOOSE_TYPE_ALBUM = 1000;
    private static final int CHOOSE_TYPE_PHOTOGRAPH = 1100;
    /**
     * Server replies for uploaded files, in the order the replies arrive rather than the grid
     * order. It is cleared at the start of every upload round and serialized into mFileJson.
     */
    private List<AskAttachEntity> mAskAttachEntityList;
    /**
     * Per-submit counters holding the number of uploads started and the number of replies
     * received; comparing them decides when the question can be sent.
     */
    private HomeworkUploadAttachEntity mQuestionUploadAttachEntity;
    private AskAttachEntity mAskAttachEntity;
    /**
     * 判断文件上传是否失败
     */
    private boolean mIsUploadFileFailed;
    private TextView mInputTextNumberTv;
    /**
     * JSON of mAskAttachEntityList, sent as the fileJson parameter.
     */
    private String mFileJson;
    private String mClassroomId;
    private String mCourseVersionId;
    private String mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bundle only when the static copy is gone, e.g. after the process was ended; a
        // live static value wins over the bundle.
        if (savedInstanceState != null && mLocalTempImageFileName == null) {
            mLocalTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        setContentView(R.layout.activity_create_question);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.study_report_question));

        mAddImageList = new ArrayList<>();
        mAskAttachEntityList = new ArrayList<>();
        // Both ids come from the launching intent and are passed unchanged into the submit
        // parameters.
        mClassroomId = getIntent().getStringExtra("classroomId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localTempImageFileName", mLocalTempImageFileName);
    }

    private void initView() {
        mQuestionContentEt = (EditText) findViewById(R.id.question_content_et);
        mCreateQuestionGv = (GridViewForScrollView) findViewById(R.id.create_question_gv);
        mCreateQuestionSubmitBtn = (Button) findViewById(R.id.create_question_submit_btn);
        mInputTextNumberTv = (TextView) findViewById(R.id.input_text_number_tv);
        mCreateQuestionSubmitBtn.setOnClickListener(this);
        //输入内容的长度
        mQuestionContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns. The check runs after every change, so at 200 characters or more each
                // edit shows the toast again; this listener does not cut the text.
                if (s.length() >= 200) {
                    Toast.makeText(CreateQuestionActivity.this, getString(R.string.more_two_hundred), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length, read from the field rather than from s; the format
                // string takes one integer.
                mInputTextNumberTv.setText(String.format(CreateQuestionActivity.this.getString(R.string.announcement_release_content_num), mQuestionContentEt.getText().length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // Add-button placeholder. mImageTotalNum counts the list minus this one entry.
        NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
        noticeAttachEntity.setAddButton(true);
        mAddImageList.add(noticeAttachEntity);

        mCreateQuestionAdapter = new CreateQuestionAdapter(CreateQuestionActivity.this, mAddImageList);
        mCreateQuestionGv.setAdapter(mCreateQuestionAdapter);
        //添加、删除图片
        mCreateQuestionAdapter.setOnItemClickListener(new CreateQuestionAdapter.OnItemClickListener() {

            @Override
            public void onAdd() {
                // Adding is allowed while fewer than five pictures are chosen: with 4 the dialog
                // opens, with 5 the toast shows.
                if (mImageTotalNum > 4) {
                    Toast.makeText(CreateQuestionActivity.this, getString(R.string.more_five_picture), Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                }

            }

            @Override
            public void onDelete(NoticeAttachEntity entity) {
                if (mAddImageList == null || mAddImageList.isEmpty()) {
                    return;
                }
                // After removing the entity the count drops by one, which keeps mImageTotalNum
                // equal to the list size minus the placeholder.
                mAddImageList.remove(entity);
                mCreateQuestionAdapter.notifyDataSetChanged();
                mImageTotalNum--;
            }
        });
    }
    /**
     * 提问提交
     */
    private void initDataAskSubmit() {
        // mContent is set by onClick before this runs, and on the picture path mFileJson is set by
        // uploadAttach or fileUpLoadHandle. The reply goes to getActivityHandler(this) tagged
        // WISDOM_ASK_SUBMIT_REQUEST, which handleMessage(Message, Activity) dispatches.
        Map<String, String> params = new HashMap<>();
        params.put("classroomId", mClassroomId);//课堂id
        params.put("userId", getCurrentUserId());//用户id
        params.put("courseVersionId", mCourseVersionId);//课程版本id
        params.put("content", mContent);//内容
        params.put("fileJson", mFileJson);//附件
        //提交
        WisdomHttpUtil.sendAsyncPostRequest(Urls.WISDOM_ASK_SUBMIT_URI, "1.0", params, getActivityHandler(this), Vars.WISDOM_ASK_SUBMIT_REQUEST, CommonEntity.class);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The album, camera and cancel ids belong to the bottom dialog built by showDialog, which
        // sets mDialog before those rows can be tapped. The submit button lives in the activity
        // layout.
        switch (v.getId()) {
            case R.id.photo_uploading://相册
                mDialog.dismiss();
                checkPermissionsForAlbum();
                break;
            case R.id.shoot_uploading://拍摄
                mDialog.dismiss();
                // The camera path has its own cap of nine pictures, checked after the dialog is
                // closed.
                if (mImageTotalNum >= 9) {
                    Toast.makeText(this, getString(R.string.file_total_already_limit), Toast.LENGTH_SHORT).show();
                    return;
                }
                checkPermissionsForPhotograph();
                break;
            case R.id.cancel_uploading://取消
                mDialog.dismiss();
                break;
            case R.id.create_question_submit_btn://提交
                // The text is read at tap time, and empty text stops before any upload. With
                // pictures the question is sent only after the uploads finish; without pictures it
                // is sent at once.
                mContent = mQuestionContentEt.getText().toString();
                if (StringUtil.isEmpty(mContent)) {
                    Toast.makeText(this, getString(R.string.announcement_release_enter_content_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mImageTotalNum > 0) {
                    uploadAttach();
                } else {
                    initDataAskSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查相册权限
     */
    private void checkPermissionsForAlbum() {
        // Request code 36869 ties a later permission outcome to chooseFromAlbum in
        // onActivityResult. When the permissions are already held, the picker opens right away.
        boolean isGranted = checkPermissions(36869
                , "android.permission.READ_EXTERNAL_STORAGE"
                , "android.permission.WRITE_EXTERNAL_STORAGE"
        );
        if (isGranted) {
            //如果已经授权直接使用
            chooseFromAlbum();
        }
    }

    /**
     * 从相册中选择文件并上传
     */
    private void chooseFromAlbum() {
        Intent intent = new Intent(this, HomeworkAlbumChooseAttachmentGroupActivity.class);
        // The picker gets the current picture count. Its reply is handled in onActivityResult
        // under CHOOSE_TYPE_ALBUM with result code 1001.
        intent.putExtra("imageTotalNum",mImageTotalNum);
        this.startActivityForResult(intent, CHOOSE_TYPE_ALBUM);
    }
    /***
     * 检查拍照权限，已授权则直接拍照
     */
    private void checkPermissionsForPhotograph() {
        // Same pattern as the album check, with code 36870 leading to doPhotograph.
        boolean checkResult = checkPermissions(36870,
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        );
        if (checkResult) {
            doPhotograph();
        }
    }

    // 拍摄照片
    private void doPhotograph() {
        // Nothing happens when external storage is not mounted, and no message is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent;
            try {
                // The file name is the current time in milliseconds plus ".png". It is kept in the
                // field because the camera reply does not carry the path back.
                mLocalTempImageFileName = "" + (new Date().getTime()) + ".png";
                File PIC_DIR = FILE_PIC_SCREENSHOT;
                if (!PIC_DIR.exists()) {
                    PIC_DIR.mkdirs();
                }
                File targetFilePic = new File(PIC_DIR, mLocalTempImageFileName);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri photoUri = null;
                // From API 24 a file Uri handed to another app is refused, so the file is shared
                // through a FileProvider whose authority is the package name plus ".fileprovider".
                // Older versions use the plain file Uri.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(this, this.getApplicationInfo().packageName + ".fileprovider", targetFilePic);
                } else {
                    photoUri = Uri.fromFile(targetFilePic);
                }

                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, CHOOSE_TYPE_PHOTOGRAPH);
            } catch (ActivityNotFoundException e) {
                // With no camera app to handle the intent, the exception is only logged and the
                // user sees nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传附件
     */
    private void uploadAttach() {

        // A fresh counter object per submit, so counts from an earlier round do not carry over.
        mQuestionUploadAttachEntity = new HomeworkUploadAttachEntity();
        mQuestionUploadAttachEntity.setAttachList(mAddImageList);
        mIsUploadFileFailed = false;
        mAskAttachEntityList.clear();

        for (NoticeAttachEntity attachEntity : mAddImageList) {
            if (mIsUploadFileFailed) {
                break;
            }
            // An entry must be marked local and have a path to be uploaded.
            if (attachEntity.getIsLocal() == BooleanEnum.True.getValue() && !StringUtil.isEmpty(attachEntity.getLocalUrl())) {
                Map<String, String> params = new HashMap<>();
                params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                File file = new File(attachEntity.getLocalUrl());
                // Files deleted since picking are skipped and not counted, so the expected reply
                // count matches the uploads actually started.
                if (file.exists()) {
                    //本地附件的总数加1
                    int localAttachTotalCount = mQuestionUploadAttachEntity.getLocalAttachTotalCount() + 1;
                    mQuestionUploadAttachEntity.setLocalAttachTotalCount(localAttachTotalCount);
                    // The tag Vars.COMMON_FILE_UPLOAD_REQUEST must match the arg1 check in the upload handler. Otherwise
                    // results never reach fileUpLoadHandle.
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentAskUploadHttp(), handler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, params, AskAttachEntity.class);
                    // Called once for every upload started. handleMessage and fileUpLoadHandle
                    // cancel the dialog.
                    LoadingProgressDialog.showLoadingProgressDialog(this);
                }
            }
        }
        // No picked file exists any more, so nothing is queued and the question is sent at once.
        if (mQuestionUploadAttachEntity.getLocalAttachTotalCount() == 0) {
            // The list was cleared above and no upload is pending, so the JSON describes an empty
            // list and the question goes out now.
            mFileJson = GsonUtils.toJson(mAskAttachEntityList);
            initDataAskSubmit();
        }
    }


    /**
     * Created on the main thread, so upload replies are handled there. Messages whose arg1 is not
     * the upload tag are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == Vars.COMMON_FILE_UPLOAD_REQUEST) {
                fileUpLoadHandle(msg);
            }
        }
    };

    /**
     * 弹出选择图片文件类型的弹框
     */
    private void showDialog() {
        // A new dialog is built on every add tap and kept in mDialog, which onClick dismisses.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.homework_custom_dialog, null);
        mDataBankUploading = (TextView) dialogView.findViewById(R.id.data_bank_uploading);
        mPhotoUploading = (TextView) dialogView.findViewById(R.id.photo_uploading);
        mThisLocalityUploading = (TextView) dialogView.findViewById(R.id.this_locality_uploading);
        mShootUploading = (TextView) dialogView.findViewById(R.id.shoot_uploading);
        mCancelUploading = (TextView) dialogView.findViewById(R.id.cancel_uploading);
        // Only album, camera and cancel are offered. The two hidden rows get no click listener.
        mDataBankUploading.setVisibility(View.GONE);
        mThisLocalityUploading.setVisibility(View.GONE);
        mPhotoUploading.setOnClickListener(this);
        mShootUploading.setOnClickListener(this);
        mCancelUploading.setOnClickListener(this);
        mDialog.setContentView(dialogView);
        Window parent = mDialog.getWindow();
        // Shown as a bottom sheet, lifted 20 pixels from the bottom edge through the window y
        // offset.
        parent.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = parent.getAttributes();
        layoutParams.y = 20;
        parent.setAttributes(layoutParams);
        mDialog.show();
    }

    // 返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Since && binds tighter than ||, two album replies are accepted: request
        // CHOOSE_TYPE_ALBUM with result 1001, or request 1002 with result 1003. Both carry the
        // "imagePaths" list.
        if (requestCode == CHOOSE_TYPE_ALBUM && resultCode == 1001
                || requestCode == 1002 && resultCode == 1003) {
            // 处理图库传值
            ArrayList<String> paths = data.getStringArrayListExtra("imagePaths");
            // Each path is inserted at index 0, so later paths appear first. For example, the list
            // [add] becomes [a, add] after path a and then [b, a, add] after path b, and the count
            // ends at 2.
            for (String path : paths) {
                long fileSize;
                try {
                    fileSize = FileSizeUtil.getFileSize(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A size that cannot be read is stored as 0 instead of dropping the picture.
                    fileSize = 0;
                }
                NoticeAttachEntity AttachEntity = new NoticeAttachEntity();
                // The name is the part after the last '/', so "/dcim/img.jpg" gives "img.jpg".
                // With no '/', lastIndexOf returns -1 and the whole path is kept.
                AttachEntity.setAttachName(path.substring(path.lastIndexOf("/") + 1));
                AttachEntity.setIsLocal(BooleanEnum.True.getValue());
                AttachEntity.setAsyCode(StringUtil.getUUID());
                AttachEntity.setLocalUrl(path);
                AttachEntity.setFileType(getFileType(path));
                AttachEntity.setAttachSize(fileSize);
                mAddImageList.add(0, AttachEntity);
                // Recomputed from the list size instead of incremented, which leaves the
                // placeholder out of the count.
                mImageTotalNum = mAddImageList.size() - 1;
            }
            mCreateQuestionAdapter.notifyDataSetChanged();
            return;
        }

        // A successful shot opens a preview screen for the stored file, and its answer comes back
        // under request 1101.
        if (requestCode == CHOOSE_TYPE_PHOTOGRAPH && resultCode == Activity.RESULT_OK) {
            File file = new File(FILE_PIC_SCREENSHOT, mLocalTempImageFileName);
            Intent intent = new Intent(this, PhotographChooseAttachmentActivity.class);
            intent.putExtra("photoPath", file.getAbsolutePath());
            startActivityForResult(intent, 1101);
        }
        // The preview answers 1102 with the final "photoPath", which is added at index 0 like an
        // album picture.
        if (requestCode == 1101 && resultCode == 1102) {
            String filePath = data.getStringExtra("photoPath");
            long fileSize = 0;
            try {
                fileSize = FileSizeUtil.getFileSize(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NoticeAttachEntity photo = new NoticeAttachEntity();
            photo.setIsLocal(BooleanEnum.True.getValue());
            photo.setAsyCode(StringUtil.getUUID());
            photo.setAttachName(filePath.substring(filePath.lastIndexOf("/") + 1));
            photo.setLocalUrl(filePath);
            photo.setFileType(getFileType(filePath));
            photo.setAttachSize(fileSize);
            mAddImageList.add(0, photo);
            mImageTotalNum = mAddImageList.size() - 1;
            mCreateQuestionAdapter.notifyDataSetChanged();
        }
        //权限请求返回后直接处理选择文件方式
        boolean canDirectInvoke = requestCode == 36869 && resultCode == 0;
        // Request 36869 with result 0 is taken as the album permissions having been granted after
        // the request.
        if (canDirectInvoke) {
            chooseFromAlbum();
        }
        // The same rule applies to 36870 and the camera.
        canDirectInvoke = requestCode == 36870 && resultCode == 0;
        if (canDirectInvoke) {
            doPhotograph();
        }
    }

    @Override
    public void handleMessage(Message msg, Activity act) {
        // Cancels the loading dialog for every reply on the activity handler, then acts only on
        // the submit reply.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.WISDOM_ASK_SUBMIT_REQUEST) {
            askSubmitAnswerHandle(msg);
        }
    }
    /**
     * 图片上传结果处理
     *
     * @param msg
     */
    private void fileUpLoadHandle(Message msg) {
        //上传附件的总数加一
        int uploadAttachTotalCount = mQuestionUploadAttachEntity.getUploadAttachTotalCount() + 1;
        // Every reply is counted, failed or not, so the counts can still match after a failure;
        // mIsUploadFileFailed is what then blocks the submit.
        mQuestionUploadAttachEntity.setUploadAttachTotalCount(uploadAttachTotalCount);

        // A non-zero arg2 marks a failed upload.
        if (msg.arg2 != 0) {
            //文件上传失败，就不再走下面的逻辑了
            Toast.makeText(CreateQuestionActivity.this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            mIsUploadFileFailed = true;
            LoadingProgressDialog.cancelLoadingDialog();
        } else {
            try {
                mAskAttachEntity = (AskAttachEntity) msg.obj;
                // A success reply without an entity shows the failure toast and stops here without
                // adding to the list.
                if (mAskAttachEntity == null) {
                    Toast.makeText(CreateQuestionActivity.this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                    LoadingProgressDialog.cancelLoadingDialog();
                    return;
                }
                mAskAttachEntityList.add(mAskAttachEntity);

                // 如果上传附件的总数==本地附件总数，那么就上传提问
                if (mQuestionUploadAttachEntity != null && !mIsUploadFileFailed
                        && mQuestionUploadAttachEntity.getLocalAttachTotalCount() ==
                        mQuestionUploadAttachEntity.getUploadAttachTotalCount()) {
                    // For example, three uploads started set the local count to 3, and the submit
                    // happens on the third successful reply, when both counts are 3. If the second
                    // reply failed, the third still brings the count to 3 but the flag blocks the
                    // submit.
                    mFileJson = GsonUtils.toJson(mAskAttachEntityList);
                    initDataAskSubmit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoadingProgressDialog.cancelLoadingDialog();
            }
        }
    }

    private void askSubmitAnswerHandle(Message msg) {
        // A non-zero arg2 means failure. The screen stays open, and a new submit restarts the
        // uploads from scratch in uploadAttach.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(CreateQuestionActivity.this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                // On success the activity closes without setting a result for the caller.
                CreateQuestionActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
