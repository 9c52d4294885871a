/*
 * Lets a student write a homework answer, attach files and submit both, or view an earlier
 * submission with the text editor hidden. onCreate reads the intent extras, turns files already
 * uploaded into grid entries and appends an "add" placeholder. The add dialog opens a picker
 * through a permission check, and onActivityResult inserts each pick ahead of the placeholder and
 * recounts images and other attachments. On submit, uploadAttach sends each local file through the
 * handler, and each upload reply triggers a save-file request. When the save replies reach the
 * expected count, initDataHomeworkSubmit posts the text and the comma-joined file keys.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.Manifest;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.HomeworkUploadAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.AddFileGridAdapter;
import net.ralrivel.project.wisdom.function.notice.release.PhotographChooseAttachmentActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Function：作业书写  页面逻辑处理类
 */
public class HomeworkWriteActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {
    // 数据根目录
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    // 数据图片缓存目录
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");
    // 图片临时缓存目录
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    // 本地文件名称
    private static String localTempImageFileName;
    //课程主键Id
    private String mcourseVersionId;
    /**
     * Sent as courseVersionId in the submit request; filled from the same extra as
     * mcourseVersionId.
     */
    private String mCourseVersionId;
    //课堂Id
    private String mClassRoomId;
    //教学活动Id
    private String mcourseActivityId;
    /**
     * Sent as courseActivityId in the submit request; filled from the same extra as
     * mcourseActivityId.
     */
    private String mCourseActivityId;
    //学期Id
    private String mTermId;
    //课程Id
    private String mCourseId;
    //作业主键
    private String mHomeworkId;
    //作业内容
    private String mContent;
    //作业文本内容编辑框
    private EditText mHomeworkAnswerContent;
    //选择文件父布局
    private LinearLayout mEditTextLinear;
    private LinearLayout mGridviewLinear;
    /**
     * Wired to onClick in initView, where its id starts the validation and upload path.
     */
    private Button mHomeworkSubmit;
    //适配器
    private AddFileGridAdapter mAdapter;
    //存放选中图片的集合
    private List<NoticeAttachEntity> mList;
    //查看学习页面传过来的所有附件
    private List<UploadFileEntity> mUploadFileList;
    //附件数据类
    private HomeworkAttachEntity mHomeworkAttachEntity;
    /**
     * Recreated for every upload round in uploadAttach. It holds the number of local files that
     * exist on disk and the number of save replies received so far. saveFileHandle compares the
     * two to decide when to send the final submit.
     */
    private HomeworkUploadAttachEntity mHomeworkUploadAttachEntity;
    //选择图片弹框
    private Dialog mDialog;
    //数据库
    private TextView mDataBankUploading;
    //相册
    private TextView mPhotoUploading;
    //本地文件
    private TextView mThisLocalityUploading;
    //拍摄
    private TextView mShootUploading;
    //取消
    private TextView mCancelUploading;
    //gridview
    private GridViewForScrollView mGridView;
    //编写 提交数据
    private LinearLayout mHomeworkContentWriteLl;
    //存放每次上传附件返回的FileKey  ，每上传成功一个附件返回一个FileKey
    private List<String> mFileKeyList;
    //FileKey 以，分隔返回
    private StringBuilder mFileKey;
    //图片总数
    private int mImageTotalNum;
    //附件总数
    private int mAttachTotalNum;
    //提交次数
    private int mSubmittedNum;
    //允许提交次数
    private int mSubmitTimesLimit;
    //查看学习页面  编写   1 ：编写  0：查看
    private int mWriteType;
    //查看学习页面   学习状态，判断是否学完  不用修改
    private int mStudying;
    //学期tag
    private int mCurrentTermTag;
    // 标记是否上传附件发生异常
    private boolean mIsUploadFileFailed;
    // 处理附件上传结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Routes by arg1. Vars.COMMON_FILE_UPLOAD_REQUEST is the code passed to asyncSimpleUpload in uploadAttach.
            switch (msg.arg1) {
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    fileUpLoadHandle(msg);
                    break;
                default:
                    break;
            }
        }
    };
    private String mCourseTopicCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // localTempImageFileName is static and is set just before the camera starts. If the
        // process is recreated while the camera runs, the static is null again and the saved copy
        // is restored here. The 1100 result then can still rebuild the photo's path.
        if (savedInstanceState != null && localTempImageFileName == null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        setContentView(R.layout.activity_homework_write);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.write_homework));
        Intent intent = getIntent();
        mCourseVersionId = intent.getStringExtra("courseVersionId");
        mCourseActivityId = intent.getStringExtra("courseActivityId");
        Log.e("tag", "HomeworkWriteActivity" + mCourseActivityId);
        mHomeworkId = intent.getStringExtra("homeworkId");
        mContent = intent.getStringExtra("content");
        // Unchecked cast; a missing extra leaves this null, which setListToNoticeAttachEntity
        // skips.
        mUploadFileList = (List<UploadFileEntity>) intent.getSerializableExtra("uploadFileList");
        // Defaults to 0 when the extra is absent, which falls into the view-only branch below.
        mWriteType = intent.getIntExtra("writeType", 0);
        mSubmittedNum = intent.getIntExtra("submittedNum", 0);
        mSubmitTimesLimit = intent.getIntExtra("submitTimesLimit", 0);
        mStudying = intent.getIntExtra("studying", 0);
        mCurrentTermTag = intent.getIntExtra("currentTermTag", 0);
        mcourseActivityId = getIntent().getStringExtra("courseActivityId");
        mcourseVersionId = getIntent().getStringExtra("courseVersionId");
        mClassRoomId = getIntent().getStringExtra("classroomId");
        mTermId = getIntent().getStringExtra("termId");
        mCourseId = getIntent().getStringExtra("courseId");
        mCourseTopicCode = getIntent().getStringExtra("courseTopicCode");
        mFileKeyList = new ArrayList<>();
        // Both lists must exist before setListToNoticeAttachEntity appends the existing files.
        // initView then adds the placeholder after them, so the placeholder starts out last in
        // mList.
        mList = new ArrayList<>();
        setListToNoticeAttachEntity();
        initView();
        // Only the write mode shows the text editor; onClick checks this visibility to decide
        // whether empty text is rejected.
        if (mWriteType == BooleanEnum.True.getValue()) {
            mHomeworkContentWriteLl.setVisibility(View.VISIBLE);
            mEditTextLinear.setVisibility(View.VISIBLE);
        } else {
            mHomeworkContentWriteLl.setVisibility(View.GONE);
            mEditTextLinear.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mHomeworkAnswerContent = (EditText) findViewById(R.id.homework_answer_content);
        mGridView = (GridViewForScrollView) findViewById(R.id.add_file_gridview);
        mHomeworkSubmit = (Button) findViewById(R.id.homework_submit_btn);
        mEditTextLinear = (LinearLayout) findViewById(R.id.edittext_linear);
        mGridviewLinear = (LinearLayout) findViewById(R.id.gridview_linear);
        mHomeworkContentWriteLl = (LinearLayout) findViewById(R.id.homework_content_write_ll);
        mHomeworkAnswerContent.setOnClickListener(this);
        mHomeworkSubmit.setOnClickListener(this);
        // 初始化图片为添加
        NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
        // The placeholder is the grid's "add" cell and stays in mList at all times. The counts
        // elsewhere subtract one for it, and a list of size 1 means no real attachment.
        noticeAttachEntity.setAddButton(true);
        mList.add(noticeAttachEntity);
        // 初始化适配器
        mAdapter = new AddFileGridAdapter(this, mList);
        mAdapter.setOnItemClickListener(new AddFileGridAdapter.OnItemClickListener() {
            @Override
            public void onAdd() {
                // 显示添加点击后的对话框
                showDialog();
            }

            @Override
            public void onDelete(int position, boolean isImage) {
                // Removes the entry at the adapter position and decrements the image or attachment
                // counter, as chosen by the adapter's isImage flag. The submit limits depend on
                // these counters.
                if (mList == null || mList.isEmpty()) {
                    return;
                }
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                if (isImage) {
                    mImageTotalNum = mImageTotalNum - 1;
                } else {
                    mAttachTotalNum = mAttachTotalNum - 1;
                }
            }
        });
        mGridView.setAdapter(mAdapter);
        // Prefills the editor with the content passed in, for example a previous answer.
        if (StringUtil.isNotEmpty(mContent)) {
            mHomeworkAnswerContent.setText(mContent);
        }
    }

    /**
     * Function：提交数据
     */
    private void initDataHomeworkSubmit() {
        // Must run first, because it rebuilds mFileKey from mFileKeyList and the addedAttach
        // parameter below reads it.
        getFileKey();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("homeworkId", mHomeworkId);
        params.put("courseVersionId", mCourseVersionId);
        params.put("courseActivityId", mCourseActivityId);
        // Holds the editor text read in onClick, or a single space when the editor is hidden.
        params.put("content", mContent);
        params.put("addedAttach", mFileKey.toString());
        // Always sent as an empty string.
        params.put("deletedAttach", "");
        // The reply comes back through handleMessage with arg1 set to
        // Vars.HOMEWORK_SUBMIT_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_SUBMIT_URI, "1.0", params, getActivityHandler(this), Vars.HOMEWORK_SUBMIT_REQUEST, CommonEntity.class);
    }

    /**
     * Function：保存附件数据
     */
    private void initDataSaveFile() {
        Map<String, String> params = new HashMap<>();
        // Reads the entity stored by the latest fileUpLoadHandle call, which invokes this method
        // right after storing it. Each successful upload reply therefore produces exactly one save
        // request.
        params.put("fileKey", mHomeworkAttachEntity.getFileKey());
        params.put("folder", mHomeworkAttachEntity.getFolder());
        params.put("originalName", mHomeworkAttachEntity.getOriginalName());
        params.put("extName", mHomeworkAttachEntity.getExtName());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_SAVEFILE_URI, "1.0", params, getActivityHandler(this), Vars.HOMEWORK_SAVEFILE_REQUEST, CommonEntity.class);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; ids not listed below fall through to
        // default.
        super.onClick(v);
        switch (v.getId()) {
            // The four source rows and the cancel row belong to the dialog built in showDialog,
            // which routes their clicks here.
            case R.id.data_bank_uploading:
                // 数据库
                checkPermissionsForDataBase();
                break;
            case R.id.photo_uploading:
                // 相册
                checkPermissionsForAlbum();
                break;
            case R.id.this_locality_uploading:
                // 本地文件
                checkPermissionsForLocalFile();
                break;
            case R.id.shoot_uploading:
                // 拍摄
                checkPermissionsForPhotograph();
                break;
            case R.id.cancel_uploading:
                // 关闭Dialog
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            case R.id.homework_submit_btn:
                // The latest editor text is taken on every press, so edits made after an earlier
                // failed submit are sent.
                mContent = mHomeworkAnswerContent.getText().toString();
                if (mHomeworkContentWriteLl.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isEmpty(mContent)) {
                        Toast.makeText(this, getString(R.string.homework_text_no_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    mContent = " ";
                }
                // mList always holds the placeholder, so one image plus the placeholder (size 2)
                // passes and the placeholder alone (size 1) is rejected.
                if (mList.size() <= 1) {
                    Toast.makeText(this, getString(R.string.attachments_no_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // More than 5 images or more than 10 other attachments blocks the submit. Both
                // counts come from setListToNoticeAttachEntity, onActivityResult and onDelete, and
                // they include files already on the server.
                if (mImageTotalNum > 5) {
                    Toast.makeText(this, getString(R.string.picture_most_five), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mAttachTotalNum > 10) {
                    Toast.makeText(this, getString(R.string.attachments_most_ten), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any local entry sends the flow through the upload chain, which ends in
                // initDataHomeworkSubmit. With no local entry, the submit is sent at once with the
                // keys already in mFileKeyList.
                if (hasLocalAttchment()) {
                    uploadAttach();
                } else {
                    initDataHomeworkSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否有数据库权限
     */
    private void checkPermissionsForDataBase() {
        // The request code is reused in onActivityResult, where a RESULT_CANCELED reply carrying
        // it calls chooseFromDataBase.
        boolean result = checkPermissions(36865, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result) {
            chooseFromDataBase();
        }
    }

    /**
     * 从数据库选择
     */
    private void chooseFromDataBase() {
        // Closes the source dialog before the picker screen opens.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent intent = new Intent(this, HomeworkDataBaseChooseAttachmentActivity.class);
        // 传递添加图片的张数
        // 用于附件与图片总数验证
        intent.putExtra("imageTotalNum", this.mImageTotalNum);
        intent.putExtra("attachTotalNum", this.mAttachTotalNum);
        startActivityForResult(intent, 1002);
    }

    /**
     * 检查是否有相册权限
     */
    private void checkPermissionsForAlbum() {
        // Same pattern as the database check; request code 36866 leads back to chooseFromAlbum in
        // onActivityResult.
        boolean result = checkPermissions(36866, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result) {
            chooseFromAlbum();
        }
    }

    /**
     * 从相册选择
     */
    private void chooseFromAlbum() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent intent = new Intent(this, HomeworkAlbumChooseAttachmentGroupActivity.class);
        // 传递添加图片的张数
        // 用于图片总数验证
        intent.putExtra("imageTotalNum", this.mImageTotalNum);
        // onActivityResult accepts this request only with result code 1001, reading the
        // "imagePaths" list.
        startActivityForResult(intent, 1000);
    }

    /**
     * 检查是否有本地文件权限
     */
    private void checkPermissionsForLocalFile() {
        // Request code 36867 leads back to chooseFromLocalFile in onActivityResult.
        boolean result = checkPermissions(36867, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result) {
            chooseFromLocalFile();
        }
    }

    /**
     * 从本地文件选择
     */
    private void chooseFromLocalFile() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent intent = new Intent(this, HomeworkLocalFilesChooseAttachmentActivity.class);
        // 传递添加附件的个数
        // 用于附件总数验证
        intent.putExtra("attachTotalNum", this.mAttachTotalNum);
        // onActivityResult accepts this request with Activity.RESULT_OK, reading the "filePaths"
        // list.
        startActivityForResult(intent, 1004);
    }

    /**
     * 检查是否有拍摄权限
     */
    private void checkPermissionsForPhotograph() {
        // The camera permission is also requested, since this path launches the system camera and
        // writes the photo to external storage.
        boolean result = checkPermissions(36868, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result) {
            chooseFromPhotograph();
        }
    }

    /**
     * 从拍照选择
     */
    private void chooseFromPhotograph() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // 判断图片总数是否达到9个
        if (!((mImageTotalNum) < 9)) {
            Toast.makeText(this, getString(R.string.file_total_already_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        doPhotograph();
    }

    /**
     * Function：保存文件结果处理
     *
     * @param message
     */
    private void saveFileHandle(Message message) {
        // Every save reply is counted before arg2 is checked, so failures count too. With three
        // local files uploaded, the third reply brings the count to 3. If that reply is a success,
        // it sends the submit.
        mHomeworkUploadAttachEntity.setUploadAttachTotalCount(mHomeworkUploadAttachEntity.getUploadAttachTotalCount() + 1);
        // arg2 of 0 marks a successful reply, as in the other result handlers.
        if (message.arg2 == 0) {
            try {
                if (mHomeworkUploadAttachEntity != null) {
                    if (mHomeworkUploadAttachEntity.getLocalAttachTotalCount() == mHomeworkUploadAttachEntity.getUploadAttachTotalCount()) {
                        initDataHomeworkSubmit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            Toast.makeText(this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
        }
    }

    /**
     * Function：上传附件结果处理
     *
     * @param message
     */
    private void fileUpLoadHandle(Message message) {
        if (message.arg2 == 0) {
            try {
                // A success with no entity is treated as a failure. The loading dialog is closed on
                // that path.
                mHomeworkAttachEntity = (HomeworkAttachEntity) message.obj;
                if (mHomeworkAttachEntity == null) {
                    Toast.makeText(this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                    LoadingProgressDialog.cancelLoadingDialog();
                    return;
                }
                // Keys are collected in the order replies arrive, which need not match the grid
                // order, because the uploads run in parallel.
                mFileKeyList.add(mHomeworkAttachEntity.getFileKey());
                // Registers the uploaded file; its reply reaches saveFileHandle through
                // handleMessage.
                initDataSaveFile();
            } catch (Exception e) {
                e.printStackTrace();
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            Toast.makeText(this, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            // The submit itself is never sent after this reply. uploadAttach clears the flag, so a
            // later submit retries the uploads.
            mIsUploadFileFailed = true;
            LoadingProgressDialog.cancelLoadingDialog();
        }
    }

    /**
     * Function：提交作业结果处理
     *
     * @param message
     */
    private void homeworkSubmitHandle(Message message) {
        if (message.arg2 == 0) {
            // The loading dialog opened by uploadAttach is closed here on success. On failure it
            // is closed in the else branch.
            LoadingProgressDialog.cancelLoadingDialog();
            try {
                Toast.makeText(this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                // The caller receives result code 1002 as the sign that the homework was
                // submitted.
                this.setResult(1002);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure the reply object is used directly as the error text shown to the user.
            String content = ((String) message.obj);
            Toast.makeText(WisdomApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
        }
    }

    /**
     * 显示自定义的Dialog
     */
    private void showDialog() {
        // A new dialog is built on every tap of the add cell and replaces the previous reference,
        // which the choose methods and the cancel row dismiss.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.homework_custom_dialog, null);
        //初始化控件
        mDataBankUploading = (TextView) inflate.findViewById(R.id.data_bank_uploading);
        mPhotoUploading = (TextView) inflate.findViewById(R.id.photo_uploading);
        mThisLocalityUploading = (TextView) inflate.findViewById(R.id.this_locality_uploading);
        mShootUploading = (TextView) inflate.findViewById(R.id.shoot_uploading);
        mCancelUploading = (TextView) inflate.findViewById(R.id.cancel_uploading);
        //设置文字监听
        mDataBankUploading.setOnClickListener(this);
        mPhotoUploading.setOnClickListener(this);
        mThisLocalityUploading.setOnClickListener(this);
        mShootUploading.setOnClickListener(this);
        mCancelUploading.setOnClickListener(this);

        //将布局设置给Dialog
        mDialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        mDialog.show();
    }

    /**
     * 拍照
     */
    private void doPhotograph() {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // The name is the current time in milliseconds plus ".png". It is kept in the
                // static field so the 1100 result can locate the file the camera wrote.
                localTempImageFileName = String.valueOf(new Date().getTime()) + ".png";
                File file = FILE_PIC_SCREENSHOT;
                if (!file.exists()) {
                    file.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file2 = new File(file, localTempImageFileName);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, this.getApplicationInfo().packageName + ".fileprovider", file2);
                } else {
                    uri = Uri.fromFile(file2);
                }
                intent.putExtra("orientation", 0);
                // The camera writes the full image to this Uri rather than returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The result arrives as request 1100, which starts the confirm step below.
                startActivityForResult(intent, 1100);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album picks and image picks from the database both return an "imagePaths" list and are
        // handled the same way.
        if ((requestCode == 1000 && resultCode == 1001)
                || (requestCode == 1002 && resultCode == 1003)) {
            // 从相册获取
            ArrayList<String> images = data.getStringArrayListExtra("imagePaths");
            for (String img : images) {
                // 相册
                long fileSize = 0L;
                try {
                    fileSize = FileSizeUtil.getFileSize(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NoticeAttachEntity entity = new NoticeAttachEntity();
                // The name is the text after the last slash; a path with no slash keeps the whole
                // string, because lastIndexOf returns -1.
                entity.setAttachName(img.substring(img.lastIndexOf("/") + 1));
                entity.setIsLocal(BooleanEnum.True.getValue());
                entity.setAsyCode(StringUtil.getUUID());
                // 设置本地图片路径
                entity.setLocalUrl(img);
                entity.setFileType(getFileType(img));
                entity.setAttachSize(fileSize);
                // New entries go in at index 0, so the placeholder stays last and the grid keeps
                // its add cell at the end.
                mList.add(0, entity);
                // Recounted from the list instead of incremented. For example, size 5 with 1
                // attachment gives 5 - 1 - 1 = 3 images.
                mImageTotalNum = mList.size() - 1 - mAttachTotalNum;
            }
            // 刷新数据
            mAdapter.notifyDataSetChanged();
            // 附件
        } else if ((requestCode == 1002 && resultCode == 1005)
                || (requestCode == 1004 && resultCode == Activity.RESULT_OK)) {
            // 获取选择的文件集合
            ArrayList<String> filePaths = (ArrayList<String>) data.getSerializableExtra("filePaths");
            for (String path : filePaths) {
                // Blank paths and paths ending in a slash are skipped, so they never become
                // entries.
                if (StringUtil.isEmpty(path)) {
                    continue;
                }
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                if (StringUtil.isEmpty(fileName)) {
                    continue;
                }
                NoticeAttachEntity entity = new NoticeAttachEntity();
                entity.setIsLocal(BooleanEnum.True.getValue());
                entity.setAsyCode(StringUtil.getUUID());
                // A name without a dot makes the whole lowercased name the suffix; an unknown
                // suffix leaves the enum lookup null.
                String postfixName = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                FileTypeEnum fte = FileTypeEnum.parseFromLabel(postfixName);
                if (fte != null) {
                    entity.setFileType(fte.getValue());
                }
                entity.setLocalUrl(path);
                entity.setAttachName(fileName);
                entity.setFileType(getFileType(path));
                try {
                    entity.setAttachSize(FileSizeUtil.getFileSize(path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mList.add(0, entity);
                // Recounted as in the image branch. For example, size 4 with 2 images gives 4 - 1
                // - 2 = 1 attachment.
                mAttachTotalNum = mList.size() - 1 - mImageTotalNum;
            }
            // 刷新数据
            mAdapter.notifyDataSetChanged();
        }

        // 返回的拍照标记
        if (requestCode == 1100 && resultCode == -1) {
            // Rebuilt from the name chosen in doPhotograph, or the copy restored in onCreate after
            // recreation.
            File localTemp = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            // 跳转到选择发送或编辑
            Intent intent = new Intent(this, PhotographChooseAttachmentActivity.class);
            intent.putExtra("photoPath", localTemp.getAbsolutePath());
            // The confirm screen replies as request 1101; only result code 1102 adds the photo.
            startActivityForResult(intent, 1101);
        }

        // 编辑后回调
        if (requestCode == 1101 && resultCode == 1102) {
            // The path comes from the confirm screen's result, which may differ from the original
            // capture path.
            String path = data.getStringExtra("photoPath");
            long fileSize = 0L;
            try {
                fileSize = FileSizeUtil.getFileSize(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NoticeAttachEntity entity = new NoticeAttachEntity();
            entity.setIsLocal(BooleanEnum.True.getValue());
            entity.setAsyCode(StringUtil.getUUID());
            entity.setAttachName(path.substring(path.lastIndexOf("/") + 1));
            // 设置本地图片路径
            entity.setLocalUrl(path);
            entity.setFileType(getFileType(path));
            entity.setAttachSize(fileSize);
            mList.add(0, entity);
            // Recounted the same way as album images, so a confirmed photo counts toward the image
            // limit checked on submit.
            mImageTotalNum = mList.size() - 1 - mAttachTotalNum;
            mAdapter.notifyDataSetChanged();
        }


        // 权限设置回调
        if (requestCode == 36865
                && resultCode == RESULT_CANCELED) {
            chooseFromDataBase();
        }
        if (requestCode == 36866
                && resultCode == RESULT_CANCELED) {
            chooseFromAlbum();
        }
        if (requestCode == 36867
                && resultCode == RESULT_CANCELED) {
            chooseFromLocalFile();
        }
        if (requestCode == 36868
                && resultCode == RESULT_CANCELED) {
            chooseFromPhotograph();
        }
    }

    /**
     * Function：上传附件，获取返回的fileKey，以，分隔返回
     */
    private void getFileKey() {
        // Rebuilt from scratch each time, so earlier calls leave nothing behind. For example, keys
        // a, b and c give "a,b,c", one key gives just that key, and an empty list gives "".
        mFileKey = new StringBuilder();
        for (int i = 0; i < mFileKeyList.size(); i++) {
            if (i == mFileKeyList.size() - 1) {
                mFileKey.append(mFileKeyList.get(i));
            } else {
                String mKey = mFileKeyList.get(i);
                mFileKey.append(mKey + ",");
            }
        }
    }

    /**
     * 返回列表中最后一项附件的大小
     */
    private long fileSize() {
        long size = 0;
        for (int i = 0; i < mList.size(); i++) {
            long fileSize = mList.get(i).getAttachSize();
            size = fileSize;
        }
        return size;
    }

    private String getAttachName(String asyCode) {
        if (mHomeworkUploadAttachEntity == null || StringUtil.isEmpty(asyCode)) {
            return null;
        }
        List<NoticeAttachEntity> attachList = this.mHomeworkUploadAttachEntity.getAttachList();
        if (attachList == null || attachList.isEmpty()) {
            return null;
        }
        String name = null;
        for (NoticeAttachEntity entity : attachList) {
            if (asyCode.equals(entity.getAsyCode())) {
                name = entity.getAttachName();
            }
        }
        return name;
    }

    /**
     * 添加的附件中是否有本地文件
     */
    private boolean hasLocalAttchment() {
        // Scans the whole list and is true if any entry is marked local. Entries built from the
        // passed-in files and the placeholder are never marked local here, so they alone lead
        // straight to the submit.
        if (mList == null || mList.isEmpty()) {
            return false;
        }
        boolean hasLocalAttachment = false;
        for (NoticeAttachEntity entity : mList) {
            if (entity.getIsLocal() == BooleanEnum.True.getValue()) {
                hasLocalAttachment = true;
            }
        }
        return hasLocalAttachment;
    }

    /**
     * 上传附件
     */
    private void uploadAttach() {
        // The loader stays up until a failure path or homeworkSubmitHandle closes it.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        mIsUploadFileFailed = false;
        // Keys from a previous round are dropped, so a retry submits only the keys returned by
        // this round.
        mFileKeyList.clear();
        // A fresh entity resets both counters to their starting values for this round.
        mHomeworkUploadAttachEntity = new HomeworkUploadAttachEntity();
        mHomeworkUploadAttachEntity.setAttachList(mList);
        for (NoticeAttachEntity entity : mList) {
            // This flag is set only by fileUpLoadHandle, which runs on the handler after this loop
            // has returned. It is cleared above, so an earlier failure does not stop a retry.
            if (mIsUploadFileFailed) {
                return;
            }
            if (entity.getIsLocal() == BooleanEnum.True.getValue() && !StringUtil.isEmpty(entity.getLocalUrl())) {
                // The expected total is counted only for files that exist and are uploaded.
                Map<String, String> params = new HashMap<>();
                // Every upload carries the current tenant code.
                params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                File uploadImage = new File(entity.getLocalUrl());
                //判断文件是否存在
                if (uploadImage.exists()) {
                    mHomeworkUploadAttachEntity.setLocalAttachTotalCount(mHomeworkUploadAttachEntity.getLocalAttachTotalCount() + 1);
                    if (entity.getFileType() == FileTypeEnum.Jpg.getValue() ||
                            entity.getFileType() == FileTypeEnum.Jpeg.getValue() ||
                            entity.getFileType() == FileTypeEnum.Png.getValue()) {
                        WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentHomeworkUploadHttpUrl(),
                                handler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", uploadImage, params, HomeworkAttachEntity.class);
                    } else {
                        WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentHomeworkUploadHttpUrl(),
                                handler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", uploadImage, params, HomeworkAttachEntity.class);
                    }
                }
            }
        }
        // When no listed local file exists on disk, no upload replies will arrive, so the submit
        // is sent right away without new keys.
        if (mHomeworkUploadAttachEntity.getLocalAttachTotalCount() == 0) {
            initDataHomeworkSubmit();
        }
    }

    /**
     * 将传过来的附件实体赋值给NoticeAttachEntity实体类
     */
    private void setListToNoticeAttachEntity() {
        // Turns the files already submitted into grid entries, so the user sees them and they
        // count toward the limits.
        if (mUploadFileList != null) {
            for (int i = 0; i < mUploadFileList.size(); i++) {
                NoticeAttachEntity entity = new NoticeAttachEntity();
                String mPostfixName = mUploadFileList.get(i).getName();
                // The suffix follows the last dot and is compared without regard to case. jpg,
                // jpeg and png count as images, and anything else, including a name with no dot,
                // counts as an attachment.
                String mPostfix = mPostfixName.substring(mPostfixName.lastIndexOf(".") + 1);
                if (mPostfix.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
                        || mPostfix.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                        || mPostfix.equalsIgnoreCase(FileTypeEnum.Png.getLabel())) {
                    mImageTotalNum++;
                } else {
                    mAttachTotalNum++;
                }
                // These entries carry the remote URL and are never marked local, so uploadAttach
                // does not upload them again.
                entity.setUrl(mUploadFileList.get(i).getFileUrl());
                entity.setAttachName(mUploadFileList.get(i).getName());
                entity.setFileType(mUploadFileList.get(i).getFileType());
                // Appended in order before initView adds the placeholder, so they sit ahead of it
                // in the grid.
                mList.add(entity);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo name across recreation; onCreate restores it only if the static
        // field is null.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    public void handleMessage(Message message, Activity activity) {
        // Vars.HOMEWORK_SUBMIT_REQUEST is the submit reply and Vars.HOMEWORK_SAVEFILE_REQUEST the save-file reply, matching the codes passed in
        // initDataHomeworkSubmit and initDataSaveFile.
        switch (message.arg1) {
            case Vars.HOMEWORK_SUBMIT_REQUEST:
                homeworkSubmitHandle(message);
                break;
            case Vars.HOMEWORK_SAVEFILE_REQUEST:
                saveFileHandle(message);
                break;
            default:
                break;
        }
    }
}
