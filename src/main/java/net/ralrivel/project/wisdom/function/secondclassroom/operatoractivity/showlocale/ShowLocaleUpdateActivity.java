/*
 * Lists the photos and videos shared for one task in a paged two-column grid, and lets the user
 * add more by camera, album, video recorder or file picker. Each chosen file is uploaded first,
 * then its stored location is sent in a save request, and all network replies come back through
 * one Handler keyed by request code. The counters needUploadCount and uploadedCount are shared by
 * every reply of a batch, and when they meet, page 1 is requested again with isFirstIn set so the
 * list is rebuilt. Tapping an item either plays a transcoded video or opens an image preview whose
 * index is counted against the same filter that built the preview list. When the task or activity
 * is finished or pending audit, the add bar and delete button are hidden.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.Manifest;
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
import android.support.v7.widget.GridLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.TransformedEnum;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.ShowLocalImageResultEntity;
import net.ralrivel.project.wisdom.entity.ShowSceneEntity;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.AlbumChooseFileGroupActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.previewdialog.PreviewDialog;
import net.ralrivel.project.wisdom.function.teacher.weclass.VideoRecorderActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：晒现场
 */
public class ShowLocaleUpdateActivity extends SubFragmentActivity {

    // Tab控制
    private TextView mShowLocaleTv;
    /**
     * Second tab label; ShowLocaleTab resets it to the grey background whenever the current tab is
     * shown.
     */
    private TextView mShowLocaleHistoryTv;

    // 当前晒现场
    private ImageButton mShowLocaleCameraIBtn;
    /**
     * Main grid; initData gives it a two-column layout manager, and it is hidden in favour of
     * mNoDataLayout when the first page comes back empty.
     */
    private XRecyclerView mShowLocaleRv;
    private ImageView mShowLocaleBackIv;
    /**
     * Created on the first non-empty page and null until then, so deleteAttach, ShowLocaleTab and
     * the page handler all null-check it.
     */
    private ShowLocaleUpdateAdapter mShowLocaleAdapter;

    // 历史晒现场
    private XRecyclerView mShowLocalHistoryRv;
    /**
     * Bottom add bar; a click opens the chooser dialog, and it is hidden whenever
     * returnFinishedOrEndingPendingAudit is true.
     */
    private RelativeLayout mShowLocaleBottomRl;
    /**
     * Chooser sheet built anew by each showDialog call; the pick actions dismiss it, and it stays
     * null until the first call.
     */
    private Dialog mDialog;
    /**
     * Shown instead of the grid when the list result is null or the first page holds no items.
     */
    private LinearLayout mNoDataLayout;


    /**
     * Paths returned by the album picker on the most recent choicePicture call.
     */
    private ArrayList<String> mPath;


    //已选择的图片
    private ArrayList<ShowLocalImageResultEntity.PaginateDataBean> mSelectedPhotos = new ArrayList<>();
    // 当前页码
    private int mPageNo = 1;
    // 每页长度
    private int mPageSize = 10;
    /**
     * True means the next list reply replaces the adapter's data; false means it appends. Every
     * reload sets it together with mPageNo = 1.
     */
    private boolean isFirstIn = true;


    /**
     * Rebuilt on each non-empty page from every item in the adapter, in adapter order, and handed
     * to the preview dialog.
     */
    private ArrayList<String> mPicList;


    //taskId
    private String mTaskId;
    /**
     * Sent with every image and video save request; read from the launching intent in initData.
     */
    private String mActivityId;

    /**
     * Total page count from the last list reply; the load-more listener never requests a page past
     * it.
     */
    private int pageCount;

    //请求码
    private static final int REQUEST_CODE_RECORD = 0x999;
    private static final int REQUEST_CODE_LOCAL_FILE = 0x03;
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    /**
     * The camera writes here; doPhotograph creates the folder if it is missing, and takePicture
     * rebuilds the same path from localTempImageFileName.
     */
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    /**
     * Set in doPhotograph before the camera starts, and read back in takePicture to find the
     * photo. It is also saved in onSaveInstanceState and restored in onCreate, so the name
     * outlives a process killed while the camera is open.
     */
    private static String localTempImageFileName = "";


    /**
     * Task and activity states from the launching intent, each defaulting to 0; either one equal
     * to EndingPendingAudit or Finished makes the screen read-only.
     */
    private int mFinishAuditStateTask;
    private int mFinishAuditStateActivity;

    //上传文件时候，已上传文件数量统计
    private int needUploadCount = 0;
    /**
     * Counts successful save replies in the current batch. When it equals needUploadCount it is
     * reset to 0 and page 1 is reloaded. Example: three album images give needUploadCount 3; after
     * two saves succeed and one upload fails, onUploadFailed lowers the target to 2, which
     * matches, so the list reloads.
     */
    private int uploadedCount = 0;
    /**
     * Holds the size of the video whose upload response is being handled; each upload's handler
     * sets it to its own video's size before uploadVideoPath sends it.
     */
    private int fileSize = 0;


    /**
     * Routes each network response by msg.arg1, which equals the code passed to the WisdomHttpUtil
     * call that started it. In every handler a non-zero msg.arg2 means msg.obj holds an error
     * message string. Image uploads chain Vars.COMMON_FILE_UPLOAD_SHOWLOCAL_REQUEST then Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST, and video uploads chain Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST then
     * 590724. Both chains end in loadData, whose response comes back as 590356.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.arg1 carries the request code given to WisdomHttpUtil, so each reply goes to the
            // step that follows its request.
            switch (msg.arg1) {
                // 图片上传
                case Vars.COMMON_FILE_UPLOAD_SHOWLOCAL_REQUEST:
                    uploadGetImagePath(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST:
                    imageSaveScene(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST:
                    // The list reply is where the loading dialog shown by a load-more, a tab
                    // switch or an upload batch is dismissed, whether the request succeeded or
                    // failed.
                    LoadingProgressDialog.cancelLoadingDialog();
                    imageListScene(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST:
                    uploadVideoPath(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_REQUEST:
                    uploadVideoRequest(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field survives while the process lives, so the bundle is read only when it is
        // empty, such as after the process was restarted while the camera was open.
        if (savedInstanceState != null && StringUtil.isEmpty(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
        }
        //渲染布局
        setContentView(R.layout.activity_show_locale);
        //设置删除按钮
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        //设置标题
        setHeaderTitle("晒现场");
        // The header's right button shows a delete icon; its clicks reach onClick under
        // base_header_right_image_btn and open deleteAttach.
        getRightImageBtn().setImageResource(R.drawable.delete_btn_blue);
        //注册EventBus
        EventBusController.register(this);
        //初始化视图控件
        initView();
        // Must run after initView because it sets the layout manager on mShowLocaleRv, and before
        // loadData because it fills mTaskId, which the list request sends.
        initData();
        // 完成审核状态
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);

        // Cancelled by the Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST branch of the handler when the first page response arrives.
        LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);
        // First request: page 1, with isFirstIn still true, so the reply creates the adapter.
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name across recreation so takePicture can still find the photo.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        //初始化控件
        this.mShowLocaleTv = (TextView) findViewById(R.id.tv_show_locale);
        this.mShowLocaleHistoryTv = (TextView) findViewById(R.id.tv_show_locale_history);

        this.mShowLocaleRv = (XRecyclerView) findViewById(R.id.rv_show_locale);
        // Load-more stays inert until onLoadMore attaches its listener after the first non-empty
        // page.
        this.mShowLocaleRv.setLoadingMoreEnabled(true);
        this.mShowLocaleRv.setPullRefreshEnabled(false);

        this.mShowLocaleCameraIBtn = (ImageButton) findViewById(R.id.ibtn_show_locale_camera);

        this.mShowLocaleBackIv = (ImageView) findViewById(R.id.iv_show_local_back);

        this.mShowLocalHistoryRv = (XRecyclerView) findViewById(R.id.rv_show_locale_history);
        this.mShowLocalHistoryRv.setLoadingMoreEnabled(true);
        this.mShowLocalHistoryRv.setPullRefreshEnabled(false);

        this.mShowLocaleBottomRl = (RelativeLayout) findViewById(R.id.rv_show_locale_bottom);

        //完成状态
        this.mFinishAuditStateTask = this.getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
        if (returnFinishedOrEndingPendingAudit()) {
            this.getRightImageBtn().setVisibility(View.INVISIBLE);
            this.mShowLocaleBottomRl.setVisibility(View.INVISIBLE);
        } else {
            this.getRightImageBtn().setVisibility(View.VISIBLE);
            this.mShowLocaleBottomRl.setVisibility(View.VISIBLE);
            // Click listeners for delete and add are attached only when the screen is editable, so
            // in the read-only states these controls do nothing even if they become visible.
            this.getRightImageBtn().setOnClickListener(this);
            this.mShowLocaleBottomRl.setOnClickListener(this);
        }

        //设置标签点击事件
        this.mShowLocaleTv.setOnClickListener(this);
        this.mShowLocaleHistoryTv.setOnClickListener(this);
        this.mShowLocaleCameraIBtn.setOnClickListener(this);
        this.mShowLocaleBackIv.setOnClickListener(this);

        // 初始设置
        this.mShowLocaleTv.setBackgroundResource(R.drawable.show_locale_show_bg);
        this.mShowLocaleHistoryTv.setBackgroundResource(R.drawable.show_locale_history_gray);

        this.mNoDataLayout = (LinearLayout) findViewById(R.id.ll_show_locale_no_data);

    }

    /**
     * Returns true when either state equals EndingPendingAudit or Finished. Example: task state 0
     * with activity state Finished gives true, while both at 0 give false.
     */
    public Boolean returnFinishedOrEndingPendingAudit() {
        return (mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue()) ||
                (mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()) ||
                (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()) ||
                (mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue());

    }

    /**
     * 功能描述：加载附件
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // Pages are requested by number and size, for example pageNo 3 and pageSize 10 after two
        // load-mores; the reply is parsed as ShowLocalImageResultEntity and routed to
        // imageListScene.
        params.put("taskId", mTaskId);
        params.put("pageNo", String.valueOf(mPageNo));
        params.put("pageSize", String.valueOf(mPageSize));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGELISTSCENE, "2.0", params, handler, Vars.EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST, ShowLocalImageResultEntity.class);
    }

    /**
     * 上传图片
     */
    public void upLoadImg(String path) {

        File file = new File(path);

        // An existing file is uploaded straight away. Otherwise the code tries to create it and
        // uploads only if that yields a regular file; an IOException is printed and no request is
        // sent.
        if (file.isFile()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
            // The reply is parsed as HomeworkAttachEntity and reaches uploadGetImagePath, which
            // sends the save request.
            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(), handler, Vars.COMMON_FILE_UPLOAD_SHOWLOCAL_REQUEST, "file", file, params, HomeworkAttachEntity.class);
        } else {
            try {
                file.createNewFile();
                if (file.isFile()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(), handler, Vars.COMMON_FILE_UPLOAD_SHOWLOCAL_REQUEST, "file", file, params, HomeworkAttachEntity.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 上传视频
     */
    public void uploadVideo(String path) {

        // Shown again for each video, so a multi-file pick calls it once per path.
        LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);

        File file = new File(path);

        //文件大小
        fileSize = (int) FileSizeUtil.getFileOrFilesSize(path, 2);
        // This upload's reply sets fileSize back to this video's size before it is handled, so
        // each save request sends the size of its own video, not of one measured after it.
        final int size = fileSize;
        // Created on the calling thread, so replies run there; it restores this video's size into
        // the shared field, then hands the message to the main handler.
        Handler sizeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                fileSize = size;
                handler.handleMessage(msg);
            }
        };

        if (file.isFile()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
            // The reply goes through sizeHandler to uploadVideoPath, which posts the save request
            // for this video.
            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadVideoHttp(), sizeHandler, Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST, "file", file, params, HomeworkAttachEntity.class);
        } else {
            try {
                file.createNewFile();
                if (file.isFile()) {
                    //文件大小
                    fileSize = (int) FileSizeUtil.getFileOrFilesSize(path, 2);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadVideoHttp(), sizeHandler, Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST, "file", file, params, HomeworkAttachEntity.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 功能描述：上传视频请求
     *
     * @param msg
     */
    private void uploadVideoRequest(Message msg) {
        // On failure the batch target is lowered through onUploadFailed, so the remaining videos
        // can still trigger the reload.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            onUploadFailed();
        } else {
            // Counted only once the save request succeeds, not when the raw file upload finishes.
            uploadedCount++;
            if (uploadedCount == needUploadCount) {
                //更新列表
                uploadedCount = 0;
                mPageNo = 1;
                isFirstIn = true;
                loadData();
            }
        }

    }

    /**
     * 功能描述：上传视频路径
     *
     * @param msg
     */
    private void uploadVideoPath(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            onUploadFailed();
        } else {
            // A null parsed body returns here, and no save request is sent for this file.
            HomeworkAttachEntity hsUploadRs = (HomeworkAttachEntity) msg.obj;
            if (hsUploadRs == null) {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            // userManager is inherited from SubFragmentActivity; the current user's id is attached
            // to the saved record.
            params.put("userId", userManager.getCurrentUser().getUserId());
            params.put("activityId", mActivityId);
            params.put("taskId", mTaskId);
            // fileSize was set to this response's own video size by its upload's handler.
            params.put("size", String.valueOf(fileSize));
            params.put("folder", hsUploadRs.getFolder());
            params.put("fileKey", hsUploadRs.getFileKey());
            params.put("extName", hsUploadRs.getExtName());
            LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);
            // The reply is routed to uploadVideoRequest, which counts it toward the batch.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_RUI, "1.0", params,
                    handler, Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_REQUEST, CommonEntity.class);

        }

    }


    /**
     * 上传获取图片路径
     */
    public void uploadGetImagePath(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            onUploadFailed();
        } else {
            HomeworkAttachEntity hsUploadRs = (HomeworkAttachEntity) msg.obj;
            if (hsUploadRs == null) {
                return;
            }
            // The stored path is folder/fileKey.extName; for example, folder "a/b", key "k1" and
            // extension "png" give "a/b/k1.png".
            String imagePath = hsUploadRs.getFolder() + "/" + hsUploadRs.getFileKey() + "." + hsUploadRs.getExtName();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userManager.getCurrentUser().getUserId());
            params.put("activityId", mActivityId);
            params.put("taskId", mTaskId);
            params.put("imagePath", imagePath);
            // The reply reaches imageSaveScene, where a success counts toward the batch.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGESAVESCENE, "1.0", params,
                    handler, Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST, CommonEntity.class);
        }

    }

    /**
     * 保存图片路径
     *
     * @param msg
     */
    public void imageSaveScene(Message msg) {
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
            onUploadFailed();
        } else {
            // Shares its counter with uploadVideoRequest; each batch is either images or videos,
            // and needUploadCount is set when the batch starts.
            uploadedCount++;
            if (uploadedCount == needUploadCount) {
                //更新列表
                uploadedCount = 0;
                mPageNo = 1;
                isFirstIn = true;
                loadData();
            }
        }

    }

    /**
     * A failure lowers the target instead of raising the done count, so the batch still ends in a
     * reload. Example: target 2 with one success and one failure leaves target 1 and done 1, which
     * match, so the list reloads.
     */
    private void onUploadFailed() {
        needUploadCount--;
        if (uploadedCount == needUploadCount) {
            uploadedCount = 0;
            mPageNo = 1;
            isFirstIn = true;
            loadData();
        }
    }

    /**
     * 功能描述：图片二次请求
     *
     * @param msg
     */
    public void imageListScene(Message msg) {
        if (msg.arg2 != 0) {
            // The page number was already advanced by the load-more listener, so stepping it back
            // lets the next scroll ask for the same page again; page 1 is never lowered.
            if (mPageNo > 1) {
                mPageNo--;
            }
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Any exception while applying the page is printed and swallowed, which leaves the
                // grid as it was.
                LoadImageListSceneSuccess(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 功能描述：加载附件成功
     */
    private void LoadImageListSceneSuccess(Message msg) {
        ShowLocalImageResultEntity mShowLocalImageResultEntity = (ShowLocalImageResultEntity) msg.obj;

        // A null result and an empty first page are both shown as no data. The bottom add bar is GONE
        // when finished, otherwise visible.
        if (null == mShowLocalImageResultEntity) {
            this.mNoDataLayout.setVisibility(View.VISIBLE);
            this.mShowLocaleRv.setVisibility(View.INVISIBLE);
            this.mShowLocaleBottomRl.setVisibility(returnFinishedOrEndingPendingAudit() ? View.GONE : View.VISIBLE);
            return;
        }

        // Stored before the empty check, so a later load-more still stops at the latest total.
        pageCount = mShowLocalImageResultEntity.getTotalPages();

        if (null == mShowLocalImageResultEntity.getPaginateData() || mShowLocalImageResultEntity.getPaginateData().isEmpty()) {

            // An empty page after the first one leaves the loaded items in view; only a first-page
            // reply switches to the empty view.
            if (this.isFirstIn) {
                this.mNoDataLayout.setVisibility(View.VISIBLE);
                this.mShowLocaleRv.setVisibility(View.INVISIBLE);
            }
            this.mShowLocaleBottomRl.setVisibility(returnFinishedOrEndingPendingAudit() ? View.GONE : View.VISIBLE);
            return;
        } else {
            this.mNoDataLayout.setVisibility(View.INVISIBLE);
            this.mShowLocaleRv.setVisibility(View.VISIBLE);
            this.mShowLocaleBottomRl.setVisibility(returnFinishedOrEndingPendingAudit() ? View.GONE : View.VISIBLE);

            // Rebuilt rather than appended to, because the loop below walks the whole adapter list
            // and not just this page.
            mPicList = new ArrayList<>();

                List<ShowLocalImageResultEntity.PaginateDataBean> data = mShowLocalImageResultEntity.getPaginateData();

                //设置适配器
                if (this.isFirstIn) {

                    this.isFirstIn = false;
                    if (mShowLocaleAdapter == null) {

                        mShowLocaleAdapter = new ShowLocaleUpdateAdapter(data, this);
                        mShowLocaleRv.setAdapter(mShowLocaleAdapter);
                    } else {
                        mShowLocaleAdapter.resetData(data);
                        mShowLocaleRv.setNoMore(false);
                    }
                } else {
                    // Later pages are appended; this is skipped if no adapter exists yet.
                    if (mShowLocaleAdapter != null)
                        mShowLocaleAdapter.addData(data);
                }

            //遍历图片
            if (mShowLocaleAdapter != null && mShowLocaleAdapter.getData().size() > 0){

                List<ShowLocalImageResultEntity.PaginateDataBean> data_new = mShowLocaleAdapter.getData();

                for (int i = 0;i<data_new.size();i++){

                    // resType 1 items go into the list only when their extension, taken from the
                    // last dot with the dot included and compared case-sensitively, equals the
                    // Jpg, Jpeg or Png extension. Every other item adds its transformed URL.
                    // isInPreviewList makes the same choice when it counts preview positions, so
                    // the two tests must stay in step.
                    if (data_new.get(i).getResType() == 1) {

                        String imageUrl = data_new.get(i).getImageUrl();

                        if (imageUrl.substring(imageUrl.lastIndexOf(".")).substring(0).equals(FileTypeEnum.Jpg.getExt()) || imageUrl.substring(imageUrl.lastIndexOf(".")).substring(0).equals(FileTypeEnum.Jpeg.getExt()) || imageUrl.substring(imageUrl.lastIndexOf(".")).substring(0).equals(FileTypeEnum.Png.getExt())) {
                            mPicList.add(imageUrl);
                        }
                    }else {
                        String imageUrl =data_new.get(i).getTransformedUrl();
                        mPicList.add(imageUrl);
                    }

                }
            }

            // 附件点击事件
            clickToPreview(mShowLocaleAdapter,mPicList);

            // 监听加载更多
            onLoadMore();
        }
    }

    /**
     * 功能描述：加载更多
     */
    private void onLoadMore() {
        this.mShowLocaleRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);
                // Example: with pageCount 3 and page 3 showing, mPageNo becomes 4, is clamped back
                // to 3, and the list is marked as having no more pages, so no request is sent.
                mPageNo++;
                if (mPageNo > pageCount){
                    mPageNo = pageCount;
                    mShowLocaleRv.setNoMore(true);
                    LoadingProgressDialog.cancelLoadingDialog();
                    return;
                }
                // Clears any earlier no-more flag before fetching the next page.
                mShowLocaleRv.setNoMore(false);
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //当前晒图片
            case R.id.tv_show_locale:
                this.ShowLocaleTab();
                break;

            //添加晒图片
            case R.id.ibtn_show_locale_camera:
                this.showDialog();
                break;

            // The bottom bar and the camera button open the same chooser.
            case R.id.rv_show_locale_bottom:
                this.showDialog();
                break;

            //返回按钮
            case R.id.iv_show_local_back:
                finish();
                break;
            // 删除晒照片
            case R.id.base_header_right_image_btn:
                this.deleteAttach();
                break;

            default:
                break;
        }
    }

    //删除照片
    private void deleteAttach() {


        // A missing adapter and an empty list both count as nothing to delete.
        if ((mShowLocaleAdapter == null) || (mShowLocaleAdapter.getData().size() == 0)){
            Toast.makeText(ShowLocaleUpdateActivity.this,"无可删除资源",Toast.LENGTH_SHORT).show();
            return;
        }
        List<ShowSceneEntity> deletePhoto = new ArrayList<>();
        // Only items from pages loaded so far are passed on; each is reduced to its id and image
        // URL.
        for (ShowLocalImageResultEntity.PaginateDataBean bean : mShowLocaleAdapter.getData()){
            ShowSceneEntity scene_entity = new ShowSceneEntity(bean.getId(),bean.getImageUrl());
            deletePhoto.add(scene_entity);
        }

        if (deletePhoto.size() > 0){
            Intent i = new Intent(this,ShowLocalDeleteUpdateActivity.class);
            // The ArrayList is passed as a Serializable extra together with the task id; no result
            // is awaited.
            i.putExtra("deletePhoto", (Serializable) deletePhoto);
            i.putExtra("taskId",mTaskId);
            startActivity(i);
        }

    }



    /**
     * 功能描述：选择图片
     */
    private void showDialog() {

        // A new dialog and view are inflated on every call; the reference held in mDialog is
        // replaced.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.show_locale_choose_dialog, null);
        TextView btn_camera = (TextView) view.findViewById(R.id.bt_show_locale_camera_dialog_item);
        TextView btn_img = (TextView) view.findViewById(R.id.show_locale_dialog_item_img);
        Button btn_cancel = (Button) view.findViewById(R.id.show_locale_dialog_item_cancel);
        TextView btn_video = (TextView) view.findViewById(R.id.show_locale_dialog_item_video);
        TextView btn_video_album = (TextView) view.findViewById(R.id.show_locale_dialog_item_album_video);


        btn_camera.setOnClickListener(this);
        btn_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_video_album.setOnClickListener(this);

        //拍照
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsForPhotograph();
            }
        });
        //相册
        btn_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsForAlbum();
            }
        });
        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        //拍摄视频
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog goes up before the permission check and is cancelled in
                // takeVideo when the recorder returns OK without data.
                LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);
                checkPermissionsForVideoRecord();
            }
        });

        //选择视频
        btn_video_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsForLocalFile();
            }
        });
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        // The sheet's window is sized to the full display width and height and is anchored at the
        // bottom.
        lp.height = d.getHeight();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        // A touch outside dismisses the sheet without choosing anything.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 拍摄图片对话框权限判断
     */
    private void checkPermissionsForPhotograph() {
        // checkPermissions is inherited. When it returns false, onActivityResult calls
        // doPhotograph once this request code comes back with
        // PermissionsActivity.PERMISSIONS_GRANTED; the other three checks below work the same way.
        if (checkPermissions(PermissionRequestCodes.SHOWLOCALEUPDATE_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPhotograph();
        }
    }

    /**
     * 从相册中选择对话框权限判断
     */
    private void checkPermissionsForAlbum() {
        if (checkPermissions(PermissionRequestCodes.SHOWLOCALEUPDATE_ALBUM_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseFromAlbum();
        }
    }
    /**
     * 视频录制选择对话框权限判断
     */
    private void checkPermissionsForVideoRecord() {
        if (checkPermissions(PermissionRequestCodes.SHOWLOCALEUPDATE_VIDEORECORD_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
            videoRecord();
        }
    }
    /**
     * 系统文件选择权限判断
     */
    private void checkPermissionsForLocalFile() {
        if (checkPermissions(PermissionRequestCodes.SHOWLOCALEUPDATE_LOCALFILE_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doLocalFile();
        }
    }

    /**
     * 功能描述：拍摄图片
     */
    private void doPhotograph() {
        //关闭对话框
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // 判断存储卡是否可用，存储照片文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //隐式启动，并获取拍照返回信息
            try {
                localTempImageFileName = "";
                // The name is the current epoch milliseconds plus ".png"; for example, 1000 ms
                // gives "1000.png". It is static so takePicture and onSaveInstanceState can reach
                // it.
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                // The camera app cannot write into a folder that does not exist.
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(filePath, localTempImageFileName);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
                    uri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", file);//通过FileProvider创建一个content类型的Uri
                } else {
                    uri = Uri.fromFile(file);
                }

                //设置横屏显示
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                // Because EXTRA_OUTPUT is set, the photo is found by file name in takePicture
                // rather than in the returned intent.
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能描述：从相册选择图片
     */
    private void chooseFromAlbum() {
        //关闭对话框
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // The album screen returns its picks under "imagePaths", which choicePicture reads.
        Intent intent = new Intent(this, ShowLocaleAlbumFileActivity.class);
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    /**
     * 功能描述：录制视频
     */
    private void videoRecord() {
        Intent intent = new Intent(this, VideoRecorderActivity.class);
        // The recorder returns its file under "recorderPath", which takeVideo reads.
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    /**
     * 功能描述：系统中选取文件
     */
    private void doLocalFile() {
        Intent intent = new Intent(this, AlbumChooseFileGroupActivity.class);
        // The picker returns paths under "filePaths", which choiceVideo reads.
        startActivityForResult(intent, REQUEST_CODE_LOCAL_FILE);
        //关闭对话框
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * 功能描述：数据初始化
     */
    private void initData() {
        //taskId
        this.mTaskId = this.getIntent().getStringExtra("taskId");
        this.mActivityId = this.getIntent().getStringExtra("activityId");

        //规定每行显示2个
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mShowLocaleRv.setLayoutManager(manager);

    }


    /**
     * 相册回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through without starting any upload.
        if ((requestCode == FLAG_CHOOSE_PHONE || requestCode == FLAG_CHOOSE_IMG || requestCode == REQUEST_CODE_RECORD || requestCode == REQUEST_CODE_LOCAL_FILE) && resultCode == RESULT_OK) {
            switch (requestCode) {
                // 录制视频
                case REQUEST_CODE_RECORD:
                    this.takeVideo(data);
                    break;
                // 视频选取
                case REQUEST_CODE_LOCAL_FILE:
                    this.choiceVideo(data);
                    break;
                //从相册选择 FLAG_CHOOSE_IMG == 5
                case FLAG_CHOOSE_IMG:
                    this.choicePicture(data);
                    break;
                case FLAG_CHOOSE_PHONE:
                    this.takePicture(data);
                    break;
            }
        }

        // 重新调用拍照对话框
        if (requestCode == PermissionRequestCodes.SHOWLOCALEUPDATE_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            this.doPhotograph();
        }
        if (requestCode == PermissionRequestCodes.SHOWLOCALEUPDATE_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            this.chooseFromAlbum();
        }
        if (requestCode == PermissionRequestCodes.SHOWLOCALEUPDATE_VIDEORECORD_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            this.videoRecord();
        }
        // 重新调取文件对话框
        if (requestCode == PermissionRequestCodes.SHOWLOCALEUPDATE_LOCALFILE_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            this.doLocalFile();
        }
    }

    /**
     * 功能描述：视频录制回调
     *
     * @param data
     */
    private void takeVideo(Intent data) {
        LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);
        // mDialog is null when the activity was recreated after showDialog ran.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (null != data) {
            String filePath = data.getStringExtra("recorderPath");
            // A recorded video is a batch of one, so its single save reply triggers the reload.
            needUploadCount = 1;
            releaseVideo(filePath);
        }else {
            LoadingProgressDialog.cancelLoadingDialog();
        }
    }



    /**
     * 功能描述：系统选择文件回调
     *
     * @param data
     */
    private void choiceVideo(Intent data) {
        LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        //从文件中选择多个（视频）
        ArrayList<String> filesArray = new ArrayList<>();
        if (null != data) {
            filesArray = data.getStringArrayListExtra("filePaths");
            // The target counts every returned path, and each non-empty one starts its own upload.
            // Unlike releaseVideo, these paths get no size check.
            needUploadCount = filesArray.size();
            for (String s : filesArray) {
                if (StringUtil.isEmpty(s)) {
                    continue;
                }
                this.uploadVideo(s);
            }
        } else {
            LoadingProgressDialog.cancelLoadingDialog();
        }
    }

    private void releaseVideo(String filePath) {
        try {
            if (StringUtil.isEmpty(filePath)) {
                LoadingProgressDialog.cancelLoadingDialog();
                return;
            }
            // The limit is 40 × 1024 × 1024 = 41,943,040 in FileSizeUtil.getFileSize units; a
            // larger file gets a toast and no upload.
            if (FileSizeUtil.getFileSize(filePath) > (40 * 1024 * 1024)) {
                Toast.makeText(ShowLocaleUpdateActivity.this, "视频文件不能大于40M", Toast.LENGTH_SHORT).show();
                LoadingProgressDialog.cancelLoadingDialog();
                return;
            }
            // 添加上传的视频文件
            if (!"".equals(filePath) && !StringUtil.isEmpty(filePath)) {
                this.uploadVideo(filePath);
            }
        } catch (Exception e) {
            // Any exception from the size check or the upload start is printed, and the loading
            // dialog stays up.
            e.printStackTrace();
        }
    }

    /**
     * 当前晒现场
     */
    public void ShowLocaleTab() {

        this.mNoDataLayout.setVisibility(View.INVISIBLE);

        this.mShowLocaleTv.setBackgroundResource(R.drawable.show_locale_show_bg);
        // Only the task state is re-read here; the activity state keeps the value from onCreate.
        this.mFinishAuditStateTask = this.getIntent().getIntExtra("finishAuditStateTask", 0);
        if (returnFinishedOrEndingPendingAudit()) {
            this.getRightImageBtn().setVisibility(View.INVISIBLE);
            this.mShowLocaleBottomRl.setVisibility(View.GONE);
        } else {
            this.getRightImageBtn().setVisibility(View.VISIBLE);
            this.mShowLocaleBottomRl.setVisibility(View.VISIBLE);
            this.getRightImageBtn().setOnClickListener(this);
            this.mShowLocaleBottomRl.setOnClickListener(this);
        }
        this.mShowLocaleHistoryTv.setBackgroundResource(R.drawable.show_locale_history_gray);

        this.mShowLocaleRv.setVisibility(View.VISIBLE);
        // The adapter is cleared before the reload, so the grid is empty until page 1 arrives and
        // replaces its data.
        if (mShowLocaleAdapter != null)
            mShowLocaleAdapter.clear();
        this.mShowLocalHistoryRv.setVisibility(View.INVISIBLE);

        LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);
        // Resetting both together makes the reply rebuild the list from page 1.
        mPageNo = 1;
        this.isFirstIn = true;
        this.loadData();


    }

    /**
     * 监听晒现场item单击事件
     *
     * @param adapter
     */
    private void clickToPreview(final ShowLocaleUpdateAdapter adapter, final ArrayList<String> previewImageList) {
        adapter.setOnItemClickListener(new ShowLocaleUpdateAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {

                //判断是否需要转码
                int need =((ShowLocalImageResultEntity.PaginateDataBean)adapter.getData().get(position)).getTransformed();
                String transformedUrl = ((ShowLocalImageResultEntity.PaginateDataBean)adapter.getData().get(position)).getTransformedUrl();
                // Videos (resType 2) never reach the preview dialog: transcoding or needing
                // transcoding shows a toast, transcoded opens ShortVideoActivity with
                // transformedUrl, and failure shows another toast. Any other state does nothing.
                if (((ShowLocalImageResultEntity.PaginateDataBean)adapter.getData().get(position)).getResType()== 2) {
                    if (need == TransformedEnum.Transforming.getValue() || need == TransformedEnum.NeedTransform.getValue()) {
                        Toast.makeText(ShowLocaleUpdateActivity.this,"视频正在转码，请稍后", Toast.LENGTH_SHORT).show();
                    } else if (need == TransformedEnum.Transformed.getValue()) {
                        Intent intent = new Intent(ShowLocaleUpdateActivity.this,ShortVideoActivity.class);
                        intent.putExtra("path",transformedUrl);
                        startActivity(intent);
                    }else if(need == TransformedEnum.TransformedFailed.getValue()){
                        Toast.makeText(ShowLocaleUpdateActivity.this,"视频转码失败", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Opens the preview at the tapped item's index within previewImageList.
                int previewIndex = 0;
                for (int i = 0; i < position; i++) {
                    if (isInPreviewList((ShowLocalImageResultEntity.PaginateDataBean) adapter.getData().get(i))) {
                        previewIndex++;
                    }
                }
                new PreviewDialog(ShowLocaleUpdateActivity.this, previewImageList, previewIndex).show();

            }
        });
    }

    /**
     * Mirrors the filter in LoadImageListSceneSuccess: non-image items always count, and an image
     * URL without a dot never does.
     */
    private boolean isInPreviewList(ShowLocalImageResultEntity.PaginateDataBean bean) {
        if (bean.getResType() != 1) {
            return true;
        }
        String imageUrl = bean.getImageUrl();
        int dot = imageUrl.lastIndexOf(".");
        if (dot < 0) {
            return false;
        }
        String ext = imageUrl.substring(dot);
        return ext.equals(FileTypeEnum.Jpg.getExt()) || ext.equals(FileTypeEnum.Jpeg.getExt()) || ext.equals(FileTypeEnum.Png.getExt());
    }

    /**
     * 功能描述：选择图片
     */
    public void choicePicture(Intent data) {
        mPath = data.getStringArrayListExtra("imagePaths");
        // An empty pick returns before the loading dialog is shown or the batch target is changed.
        if (mPath == null || mPath.isEmpty()) {
            return;
        }
        // Each path is its own upload and save, so the batch ends after this many save replies or
        // failures.
        needUploadCount = mPath.size();
        LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);

        for (int i = 0; i < mPath.size(); i++) {
            ShowLocalImageResultEntity.PaginateDataBean scene_entity = new ShowLocalImageResultEntity.PaginateDataBean();

            scene_entity.setImageUrl(mPath.get(i));

            mSelectedPhotos.add(scene_entity);
            upLoadImg(mPath.get(i));
        }
    }

    /**
     * 功能描述：拍摄图片回调
     *
     * @param data
     */
    public void takePicture(Intent data) {
        LoadingProgressDialog.showLoadingProgressDialog(ShowLocaleUpdateActivity.this);

        // Rebuilds the path from the saved name, so it works after recreation as long as
        // localTempImageFileName was restored.
        File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
        ShowLocalImageResultEntity.PaginateDataBean scene_entity = new ShowLocalImageResultEntity.PaginateDataBean();
        scene_entity.setImageUrl(file.getAbsolutePath());
        mSelectedPhotos.add(scene_entity);
        // A camera shot is a batch of one.
        needUploadCount = 1;
        upLoadImg(file.getAbsolutePath());
    }

    @Subscribe
    public void onBusEvent(EventBusController.BusEvent event) {
        //8 晒现场
        if (8 == event.arg1) {
            //刷新列表
            mPageNo = 1;
            isFirstIn = true;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        //解注册eventBus
        EventBusController.unregister(this);
        super.onDestroy();
    }
}
