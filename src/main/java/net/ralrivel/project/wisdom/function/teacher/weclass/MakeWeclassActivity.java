/*
 * Runs the teacher's screen for making a micro-lesson: the teacher records or picks one video,
 * fills in name, number and description, picks resource categories, and sets the share and
 * download toggles. Clicks and activity results fill the shared fields videoPath, haveVideo,
 * isSelectVideoFromPicture, mCategoryIds and videoLimitSize, and update the preview widgets. The
 * done button checks the inputs and uploads the file with a progress popup; replies arrive on
 * handler and reach uploadDataHandle. A successful upload yields an attachment entity that save
 * posts with the form fields. That reply comes back through handleMessage to saveDataHandle, which
 * closes the screen on success.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.WeikeSoureTypeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.choosevideo.ChooseVideoGroupActivity;
import net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.ffmpeg.VideoCompressUtils;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.MaxTextLengthInputFilter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.Vars;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;

/**
 * @类描述:教师端备课页面，支持通过视频采集和录制生成备课
 */
public class MakeWeclassActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * Request code for VideoRecorderActivity; its RESULT_OK reply carries the recorded file under
     * the "recorderPath" extra.
     */
    private static final int REQUESTCODE_TAKEVEDIO = 0;
    private static final int REQUECT_CODE_VEDIO = 111;
    /**
     * Request code for ChooseVideoGroupActivity; its reply carries the picked file under the
     * "path" extra.
     */
    private static final int REQUESTCODE_CHOOSEVEDIO = 2;
    private static String TAG = "=MakeWeikeActivity=";

    private ToggleButton isShareTb;   //是否共享按钮
    private boolean isShare;    //是否共享
    private ToggleButton isDownLoadTb;//是否可以下载按钮
    private boolean isDownLoad;//是否可以下载
    private ImageView takeVideoImg; //视频按钮（采集和播放）
    private ImageView deleteVedioBtn;//删除视频
    private String videoPath;//录制或选择视频后的路径

    /**
     * Upload ceiling in megabytes. Picking categories resets it to 999 and then lowers it to the
     * smallest sizeLimit among them, so the strictest category wins.
     */
    private int videoLimitSize = 999;       //视频大小限制，默认最大999m
    private File file; //需要上传的视频文件
    private boolean haveVideo;  //判断是否存了视频
    private EditText videoInfoEd; //课程描述

    /**
     * 选择资源类型Activity的请求码
     */
    public static final int REQUESTCODE_CHOOSETYPE = 99;
    /**
     * 选择资源类型Activity的结果码
     */
    public static final int RESULTCODE_CHOOSETYPE = 101;
    private TextView resourceTypeName;
    /**
     * Categories from the last SourceTypeActivity result. defaultCheckedDataList points to the
     * same list object, so clearing one also clears the other.
     */
    private ArrayList<WeikeSoureTypeEntity> checkedDataList;
    private RelativeLayout mToselectTypeRl;
    private  ArrayList<WeikeSoureTypeEntity> defaultCheckedDataList;

    private View mContentView;
    private PopupWindow mPopupWindow;
    private MyProgressDialog mDialog;
    private ImageView videoPictureIv;
    /**
     * Comma-joined category ids built from the chosen categories and sent as categoryIds when
     * saving.
     */
    private String mCategoryIds;
    private Uri fileUri=null;
    private RelativeLayout mMakeWeclassPreview;
    private RelativeLayout mMakeWeclassPlay;
    private IjkPlayer mPlayer;
    private EditText videoNameEd;
    private EditText videoNumEd;
    private LinearLayout mWeclassInfoLl;
    private int upLoadProgress;
    /**
     * True when the video came from the phone's album. Only recorded videos are deleted by this
     * screen (on delete, on an over-long pick, and after a successful save); album files are left
     * in place.
     */
    private boolean isSelectVideoFromPicture;
    private static String tempVideoPath;
    /**
     * sizeLimit of each chosen category, in the same order, rebuilt on every category result and
     * used only to find the minimum.
     */
    private List<Integer> videoSizes;
    /**
     * Compared in milliseconds with MediaPlayer.getDuration(); 600000 ms is 10 minutes.
     */
    private float videoLimitTime = 600000;   //视频时长限定10分钟
    private TextView mChooseResourceTypeTv;

    /**
     * The default Handler constructor binds to the looper of the thread that builds the activity,
     * so the upload callbacks run on the UI thread and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Vars.COMMON_FILE_UPLOAD_REQUEST is the same code passed to asyncUploadWithProgress in upLoadVideo; the two
            // must stay equal.
            switch (msg.arg1) {
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    uploadDataHandle(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = View.inflate(this, R.layout.activity_make_weclass, null);
        setContentView(mContentView);
        //设置头布局部分
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(R.string.weclass_make_weclass_title);
        initData();
        //获取系统时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
        Date currentTime = new Date(System.currentTimeMillis());
        String currentDate = simpleDateFormat.format(currentTime);
        // The default lesson name is the user's real name, then "微课", then the current time in the
        // yyyyMMdd HH:mm pattern. The name box therefore starts out non-empty.
        videoNameEd.setText(UserManager.getInstance().getCurrentUser().getRealName() + "微课" + currentDate);
    }

    /**
     * <p>@方法描述：初始化数据</p>
     */
    private void initData() {
        videoSizes = new ArrayList<>();
        //右上角完成 按钮监听
        getRightBtn().setText(R.string.weclass_make_weclass_right_btn);
        // The activity itself handles every click registered in this method, routed by view id in
        // onClick.
        getRightBtn().setOnClickListener(this);
        //采集并播放视频按钮监听
        takeVideoImg = (ImageView) findViewById(R.id.iv_make_weclass_vedio);
        takeVideoImg.setOnClickListener(this);
        //显示视频封面图片
        videoPictureIv = (ImageView) findViewById(R.id.iv_weclass_picture);
        //为封面添加点击监听
        videoPictureIv.setOnClickListener(this);
        //是否共享
        isShareTb = (ToggleButton) findViewById(R.id.activity_make_weike_tog_btn);
        isShareTb.setOnClickListener(this);
        //是否可下载
        isDownLoadTb = (ToggleButton) findViewById(R.id.activity_make_weike_tog_download_btn);
        isDownLoadTb.setOnClickListener(this);
        //删除视频按钮监听
        deleteVedioBtn = (ImageView) findViewById(R.id.iv_make_weclass_delete_vedio);
        deleteVedioBtn.setOnClickListener(this);
        //视频描述输入框
        videoInfoEd = (EditText) findViewById(R.id.et_video_info);
        //视频名称输入框
        videoNameEd = (EditText) findViewById(R.id.et_video_name);
        //视频编号输入框
        videoNumEd = (EditText) findViewById(R.id.et_video_number);
        //显示资源分类
        resourceTypeName = (TextView) findViewById(R.id.tv_resource_type_name);
        //选择资源分类
        mToselectTypeRl = (RelativeLayout) findViewById(R.id.rl_to_select_type);
        //选择资源分类页面跳转
        mToselectTypeRl.setOnClickListener(this);
        // isShare starts true and isDownLoad starts false. Each click flips the field, but save
        // reads the ToggleButtons' isChecked() directly.
        isShare = true;
        haveVideo = false;
        //设置输入框字符长度控制
        videoNameEd.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(30, this)});
        videoNumEd.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(30, this)});
        videoInfoEd.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(100, this)});
        //新建播放器实例
        mPlayer = new IjkPlayer(this);
        //设置播放器缩放方式
        mPlayer.setScaleType("fitXY");
        //视频预览
        mMakeWeclassPreview = (RelativeLayout) findViewById(R.id.rl_make_weclass_preview);
        //展示视频
        mMakeWeclassPlay = (RelativeLayout) findViewById(R.id.rl_make_weclass_play);
        //备课二级资料区的控件
        mWeclassInfoLl = (LinearLayout) findViewById(R.id.weclass_info_ll);
        //设置播放器的回调
        IjkPlayer.OnCompletionListener onCompletionListener = new IjkPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // When playback ends, the player area is hidden and the preview area with the
                // cover and buttons is shown again.
                mMakeWeclassPlay.setVisibility(View.GONE);
                mMakeWeclassPreview.setVisibility(View.VISIBLE);

            }
        };
        mPlayer.setOnCompletionListener(onCompletionListener);
        mChooseResourceTypeTv = (TextView) findViewById(R.id.choose_resource_type_tv);
    }


    @Override
    public void onClick(View v) {
       // The base class sees the click first. The header right button, handled below, comes from
       // that base.
       super.onClick(v);

        switch (v.getId()) {
            case R.id.activity_make_weike_tog_btn://是否共享按钮被点击
                isShare = !isShare;
                break;
            case R.id.activity_make_weike_tog_download_btn:
                isDownLoad = !isDownLoad;
                break;
            case R.id.iv_weclass_picture:
            // The cover image and the video button share one handler: with a video loaded it
            // plays, otherwise it opens the choose dialog.
            case R.id.iv_make_weclass_vedio://点击采集视频按钮
                loadVideo();
                break;
            case R.id.iv_make_weclass_delete_vedio://删除视频
                haveVideo = false;//设置没有视频
                // A recorded file is deleted from storage here. A file picked from the album is
                // only forgotten.
                if (!isSelectVideoFromPicture){
                    //删除视频文件
                deleteFile(videoPath);}

                videoPath = null;

                //标记删除视频按钮消失
                deleteVedioBtn.setVisibility(View.GONE);
                //设置图片播放按钮
                takeVideoImg.setVisibility(View.VISIBLE);
                takeVideoImg.setImageResource(R.mipmap.img_make_weclass);
                //设置图片消失
                videoPictureIv.setVisibility(View.GONE);
                break;
            case R.id.base_header_right_btn://点击完成按钮
                // Checks run in this order: empty name, empty category text, no video path, and
                // then the network type. The first one that fails shows a toast and stops.
                if("".equals(videoNameEd.getText().toString())){
                    Toast.makeText(MakeWeclassActivity.this,R.string.edit_text_weike_name,Toast.LENGTH_SHORT).show();
                    return;
                }
                if("".equals(resourceTypeName.getText().toString())){
                    Toast.makeText(MakeWeclassActivity.this,R.string.edit_text_weike_source_type,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(videoPath)) {
                    //校验
                    Toast.makeText(this, getString(R.string.weclass_make_weclass_video_check), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Off Wi-Fi the upload waits for a confirmation dialog. The upload runs from the
                // "确定" button, which is set as the negative button here; "取消" only closes the
                // dialog.
                if (!NetWorkUtils.checkWifiNetWork(MakeWeclassActivity.this)){
                    new android.app.AlertDialog.Builder(MakeWeclassActivity.this)
                            .setTitle("您处于非wifi状态，确定上传？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upLoadVideo();

                        }
                    })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
                }else {
                    upLoadVideo();
                }

                break;
            case R.id.rl_to_select_type://跳转到细分选择页面，跳转需要携带数据
                //点击选择资源分类按钮被点击
                Intent intent = new Intent(MakeWeclassActivity.this, SourceTypeActivity.class);
                // A non-empty earlier choice is sent back so the selection page can open with
                // those categories already checked.
                if (defaultCheckedDataList!=null&&defaultCheckedDataList.size()!=0){
                    intent.putExtra("checkedDataList",defaultCheckedDataList);
                }
                //跳转到选择资源分类的页面
                startActivityForResult(intent, REQUESTCODE_CHOOSETYPE);
                break;
            default:
                break;
        }
    }

    /**
     * <p>@方法描述：采集/播放视频</p>
     */
    private void loadVideo() {
        //当前页面有视频
        if (haveVideo) {
            //视频文件存在
            if (fileIsExists(videoPath.replace("file://","")))
            {
                //显示播放界面
                mMakeWeclassPlay.setVisibility(View.VISIBLE);
                //设置预览界面消失
                mMakeWeclassPreview.setVisibility(View.GONE);
                //播放视频
                mPlayer.play(videoPath);
            }
            else
            {
                //视频文件不存在
                Toast.makeText(this, "视频文件已经不存在！", Toast.LENGTH_SHORT).show();
            }
        }
        //当前无视频文件
        else {
            //创建选择对话框
            showChooseDialog();
        }
    }

    /**
     * <p>@方法描述：视频上传</p>
     */
    private void upLoadVideo() {
        // file stays set after this call because save later reads its size for the "size" field.
        file = new File(videoPath);
        if (!file.exists()) {
            //校验
            Toast.makeText(MakeWeclassActivity.this, getString(R.string.weclass_make_weclass_file_check), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The limit is computed in int megabytes times 1024 times 1024; the default 999 gives
            // 1,047,527,424 bytes. A zero-byte file is also refused. If getFileSize throws, the
            // error is printed and the upload goes ahead.
            if (FileSizeUtil.getFileSize(file)>videoLimitSize* 1024 * 1024) {
                Toast.makeText(MakeWeclassActivity.this, "最大可上传"+videoLimitSize+"M哦", Toast.LENGTH_SHORT).show();
                return;
            }else if(FileSizeUtil.getFileSize(file)==0){
                Toast.makeText(MakeWeclassActivity.this,"您的视频可能已损坏",Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //显示上传进度
        showPop();
        Map<String, String> params = new HashMap<>();
        params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
        // Progress and the final result both come back through handler under Vars.COMMON_FILE_UPLOAD_REQUEST and end up in
        // uploadDataHandle. The save request is sent only after the file upload succeeds.
        WisdomHttpUtil.asyncUploadWithProgress(HttpRootUrlManager.getInstance().getCurrentResourceUploadHttp(), handler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, params, HomeworkAttachEntity.class);
    }

    /**
     * <p>@方法描述：添加视频操作的选择对话框</p>
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择添加视频的方式");
        String[] selecItem = new String[]{"拍摄", "从手机相册选择"};
        builder.setItems(selecItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the tapped item's index in selecItem: 0 is record, 1 is pick from
                // album. The flag is set before the permission check so later steps know where the
                // file came from.
                switch (which) {
                    case 0:
                        isSelectVideoFromPicture = false;
                        checkPermissionsForVideoRecord();
                        break;
                    case 1:
                        isSelectVideoFromPicture = true;
                        checkPermissionsForLocalFile();
                        break;
                }
            }
        });
        builder.create().show();
    }


    /**
     * <p>@方法描述：检查调用相机录制的权限</p>
     */
    private void checkPermissionsForVideoRecord() {
        // When checkPermissions returns false, the recorder is not opened here; a later result
        // under the same request code reaches onActivityResult, which calls videoRecord.
        if (checkPermissions(PermissionRequestCodes.MAKEWECLASS_VIDEORECORD_PERMISSIONS_REQUEST_CODE,
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO")) {
            videoRecord();
        }
    }

    /**
     * <p>@方法描述：检查打开相册选择视频的权限</p>
     */
    private void checkPermissionsForLocalFile() {
        if (checkPermissions(PermissionRequestCodes.MAKEWECLASS_LOCALFILE_PERMISSIONS_REQUEST_CODE,
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            doLocalFile();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On RESULT_OK, data is read without a null check and videoPath is taken as-is; no
            // duration check is done for recorded files here.
            case REQUESTCODE_TAKEVEDIO://视频采集为-1，页面跳转为0
                if (resultCode == Activity.RESULT_OK) {
                    //设置有视频
                    haveVideo = true;
                    videoPath = data.getStringExtra("recorderPath");
                    takeVideoImg.setImageResource(R.mipmap.replay_btn);
                    //显示封面
                    videoPictureIv.setImageBitmap(getVideoThumbnail(videoPath));
                    //显示封面
                    videoPictureIv.setVisibility(View.VISIBLE);
                    //显示删除按钮
                    deleteVedioBtn.setVisibility(View.VISIBLE);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    //取消
                    Log.e(TAG, "=REQUESTCODE_TAKEVEDIO=resultCode=" + resultCode);
                }
                break;
            case REQUESTCODE_CHOOSETYPE://选择到的资源类型实体
                // Any other result code leaves the current
                // categories, ids and size limit unchanged.
                if (RESULTCODE_CHOOSETYPE==resultCode){
                    //选择到的资源类型实体
                    if (checkedDataList!=null){
                        // The old list is cleared and the displayed names are blanked before the
                        // new list is read. Because defaultCheckedDataList is the same object, it
                        // is emptied too until it is reassigned below.
                        checkedDataList.clear();
                        resourceTypeName.setText("");
                    }
                    checkedDataList= (ArrayList<WeikeSoureTypeEntity>) data
                            .getSerializableExtra("checkedDataList");
                    // The hint text is shown only when the new selection is null or empty. In that
                    // case the ids and the size limit keep their earlier values.
                    if (checkedDataList!=null&&!checkedDataList.isEmpty()){
                        mChooseResourceTypeTv.setVisibility(View.GONE);
                    }else{
                        mChooseResourceTypeTv.setVisibility(View.VISIBLE);
                    }
                    defaultCheckedDataList=checkedDataList;
                    if (checkedDataList != null && !checkedDataList.isEmpty()) {//判断不为空
                        //新建StringBuilder（字符串构造器）
                        StringBuilder stringBuilder = new StringBuilder();
                        StringBuilder idBuilder = new StringBuilder();
                        // Despite its name, the flag turns true after the first element, so a
                        // comma goes before every later element. For example, entities named A and
                        // B with ids 3 and 7 give "A,B" and "3,7".
                        boolean isFirstElement = false;
                        videoSizes.clear();
                        for (WeikeSoureTypeEntity entity : checkedDataList) {
                            if(isFirstElement) {
                                //非第一个元素前加逗号
                                stringBuilder.append(",");
                                idBuilder.append(",");
                            }
                            //将资源分类的名字添加进StringBuilder
                            stringBuilder.append(entity.getName());
                            idBuilder.append(entity.getId());
                            videoSizes.add(entity.getSizeLimit());
                            isFirstElement = true;

                        }
                        //将字符串构造器中字符串赋值到文本显示框中
                        resourceTypeName.setText(stringBuilder);
                        mCategoryIds=idBuilder.toString();
                        // Example: sizeLimits 200, 50 and 500 leave videoLimitSize at 50, so
                        // upLoadVideo refuses files over 52,428,800 bytes.
                        videoLimitSize=999;
                        int size = videoSizes.size();
                        for (int i=0;i<size;i++){
                            if (videoLimitSize>videoSizes.get(i)){
                                videoLimitSize=videoSizes.get(i);
                            }
                        }
                    }
                }
                break;
            case REQUESTCODE_CHOOSEVEDIO:
                if (Activity.RESULT_OK == resultCode) {
                    if (data == null) {
                        return;
                    }
                    videoPath = data.getStringExtra("path");
                    if (videoPath == null) {
                        return;
                    }
                    // The text after the last dot is the suffix, so "/sdcard/a.mov" gives "mov".
                    // With no dot, lastIndexOf returns -1, so the whole path is used and normally
                    // fails the type check.
                    String videoPathSuffix = videoPath.substring(videoPath.lastIndexOf(".") + 1);
                    //判断是否是支持的视频格式
                    if (!isSupportType(videoPathSuffix)) {
                        popWatchingWarnDialog();
                    } else {
                        //是支持的视频格式
                        //设置选择视频封面
                        haveVideo = true;
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(videoPath);
                            mediaPlayer.prepare();
                            // MediaPlayer must be prepared before getDuration returns the length
                            // in milliseconds; it is released right away because only the length
                            // is needed.
                            double duration = mediaPlayer.getDuration();
                            mediaPlayer.release();
                            // Example: a 12-minute video lasts 720000 ms, which is over 600000.
                            // The path is cleared, the screen goes back to its empty state and a
                            // toast asks for another video.
                            if (duration>videoLimitTime){
                                if (!isSelectVideoFromPicture){
                                    VideoCompressUtils.getInstance().delete(videoPath);}
                                haveVideo = false;//设置没有视频
                                videoPath=null;
                                //标记删除视频按钮消失
                                deleteVedioBtn.setVisibility(View.GONE);
                                //设置图片播放按钮
                                takeVideoImg.setVisibility(View.VISIBLE);
                                takeVideoImg.setImageResource(R.mipmap.img_make_weclass);
                                //设置图片消失
                                videoPictureIv.setVisibility(View.GONE);
                                Toast.makeText(this,"视频时长超过10分钟，请重新选择",Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } catch (IOException e) {
                            mediaPlayer.release();
                            e.printStackTrace();
                        }
                        //设置图片缩率图
                        takeVideoImg.setImageResource(R.mipmap.replay_btn);
                        videoPictureIv.setVisibility(View.VISIBLE);
                        videoPictureIv.setImageBitmap(getVideoThumbnail(videoPath));
                        deleteVedioBtn.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //获得访问文件权限的申请结果
            case PermissionRequestCodes.MAKEWECLASS_LOCALFILE_PERMISSIONS_REQUEST_CODE:
                //申请成功
                if (resultCode == 0) {
                    doLocalFile();
                }
                break;
            //获得录制视频权限的申请结果
            case PermissionRequestCodes.MAKEWECLASS_VIDEORECORD_PERMISSIONS_REQUEST_CODE:
                //申请成功
                if (resultCode == 0) {
                    videoRecord();
                }
                break;
        }
    }

    private void videoRecord() {

        final NewConfirmAlertDialog confirmAlertDialog = new NewConfirmAlertDialog(this,
                "最多可录制10分钟哦~",
                "确定",
                "取消"
        );
        confirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
        confirmAlertDialog.setCancelButtonTextColor(R.color.gray);
        //点击确定进入视频录制
        confirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 21 the camera is opened once as a test before the recorder starts; if
                // that fails, the dialog stays open and a toast asks for camera permission. From
                // API 21 the recorder starts at once.
                if (Build.VERSION.SDK_INT<21){
                    boolean cameraCanUse = isCameraCanUse();
                    if (cameraCanUse) {
                        confirmAlertDialog.dismiss();
                        //调用视频录制
                        Intent intent = new Intent(MakeWeclassActivity.this, VideoRecorderActivity.class);
                        startActivityForResult(intent, REQUESTCODE_TAKEVEDIO);
                    } else{

                        Toast.makeText(MakeWeclassActivity.this,"录视频请允许使用摄像头权限",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    confirmAlertDialog.dismiss();
                    //调用视频录制
                    Intent intent = new Intent(MakeWeclassActivity.this, VideoRecorderActivity.class);
                    startActivityForResult(intent, REQUESTCODE_TAKEVEDIO);
                }
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAlertDialog.dismiss();
            }
        });

    }

    /**
     * Opens camera 0 and releases it when the open succeeded; any exception means the camera is
     * reported as unusable.
     */
    public static boolean isCameraCanUse(){
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
            canUse = true;
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse){
            mCamera.release();
        }
        return canUse;
    }

    /**
     * <p>@方法描述：跳转到相册选择视频文件</p>
     */
    private void doLocalFile() {
        startActivityForResult(new Intent(this, ChooseVideoGroupActivity.class), REQUESTCODE_CHOOSEVEDIO);
    }




    private Uri getOutputMediaFileUri() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        tempVideoPath = mediaStorageDir.getPath() + File.separator
                + "VIDEO_" + timeStamp + ".mp4";
        File mediaFile = new File(tempVideoPath);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(this, this.getApplicationInfo().packageName + ".fileprovider", mediaFile);
        } else {
            fileUri = Uri.fromFile(mediaFile);
        }
        return fileUri;
    }


    /**
     * <p>@方法描述：获取视频封面</p>
     *
     * @param videoPath
     * @return
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        //获得视频信息
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Stays null when the data source or frame extraction fails, and the caller then sets a
        // null bitmap on the cover.
        Bitmap bitmap = null;
        try {
            //传递文件路径
            retriever.setDataSource(videoPath);
            //获得封面图片
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
            //获得屏幕尺寸
                WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            //设置封面图片大小
            bitmap = resizeBitmap(bitmap, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            //释放
            try {
                // release is wrapped in its own try so that an error while freeing the retriever
                // cannot replace the bitmap that is returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * <p>@方法描述：根据屏幕尺寸设置封面大小</p>
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own, so aspect ratio is not kept. For example, a 320x240
            // frame with a 1080x1920 screen gives factors 3.375 and 8.0.
            float scaleWidht = (float) w / width;
            float scaleHeight = (float) h / height;
            matrix.postScale(scaleWidht, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else {
            return null;
        }
    }

    /**
     * <p>@方法描述：检查视频文件是否存在</p>
     *
     * @param strFile
     * @return
     */
    public boolean fileIsExists(String strFile) {
        // Any exception from building or checking the File is treated the same as a missing file.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 判断选择的资源是否为视频
     *
     * @param videoPathSuffix
     * @return 是视频返回true, 否则返回false
     */
    private boolean isSupportType(String videoPathSuffix) {
        boolean result = false;
        // Matching ignores case, so "mp4", "Mp4" and "MP4" all pass. An image file fails this
        // check, which is why the warning below is about pictures.
        String[] supporttTypes = new String[]{"MP4", "wmv", "rmvb", "avi", "mov", "mpeg", "3gp"};
        for (String type : supporttTypes) {
            if (type.equalsIgnoreCase(videoPathSuffix)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * <p>@方法描述：文件格式不匹配</p>
     */
    private void popWatchingWarnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NoTitleDialogStyle);
        builder.setMessage("不支持使用图片备课，请修改！");
        builder.setPositiveButton("去修改吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doLocalFile();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The dialog cannot be dismissed by back or outside taps; one of its two buttons must be
        // pressed, and "去修改吧" opens the album chooser again.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog shown by save is cancelled for every message that arrives here,
        // before the request code is checked.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.MICROCOURSE_SAVE_REQUEST:
                saveDataHandle(msg);
                break;
            default:
                break;
        }
    }

    /**
     * <p>@方法描述：视频上传到服务器成功后将相关参数提交到服务器</p>
     *
     * @param msg
     */
    private void saveDataHandle(Message msg) {
        // A non-zero arg2 marks failure. The server text in obj is read, but the user sees a fixed
        // retry message.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(this, "上传失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "上传成功！", Toast.LENGTH_SHORT).show();
            // After a successful save, a recorded file is deleted from the device and the screen
            // closes.
            if (!isSelectVideoFromPicture){
                deleteFile(videoPath);}
            finish();
        }
    }

    /**
     * <p>@方法描述：上传视频到服务器</p>
     *
     * @param msg
     */
    private void uploadDataHandle(Message msg) {
        // On failure, the server's message is shown, the progress popup is closed and the locked
        // controls are enabled again.
        if (msg.arg2 != 0) {
            String errorMessage = (String) msg.obj;
            Toast.makeText(this,errorMessage,Toast.LENGTH_SHORT).show();
            if(mPopupWindow!=null){
                mPopupWindow.dismiss();
            }
            setdissmissPopClick();
        } else {
            // Messages with what equal to 2457 carry progress in their bundle. Example:
            // currentSize 512000 of totalSize 2048000 gives 0.25, shown as 25.
            if (msg.what == 2457) {
                Bundle bundle = msg.getData();
                int currentSize = bundle.getInt("currentSize");
                int totalSize = bundle.getInt("totalSize");
                float percent = (float) currentSize / totalSize;
                upLoadProgress = (int) (percent * 100);
                mDialog.setProgress(upLoadProgress);
                // Of the progress messages, only the last one, with currentSize equal to
                // totalSize, closes the popup and enables the controls again.
                if ( currentSize == totalSize){
                    if(mPopupWindow!=null){
                        mPopupWindow.dismiss();
                    }
                    setdissmissPopClick();
                }
                return;
            }
            // Any other successful message is the final reply, whose obj is the uploaded file's
            // attachment. Only a non-null attachment goes on to save, and exceptions from save are
            // printed and dropped.
            HomeworkAttachEntity attach = (HomeworkAttachEntity) msg.obj;
            if (attach != null) {
                try {
                    save(attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void save(HomeworkAttachEntity attach) throws Exception {
        String name = videoNameEd.getText().toString();
        // The name is checked again because the file is already uploaded by this point. An empty
        // name stops the save with a toast, and no loading dialog is shown.
        if (StringUtil.isEmpty(name)) {
            //校验
            Toast.makeText(this, getString(R.string.weclass_make_weclass_name_check), Toast.LENGTH_SHORT).show();
            return;
        }
        String number = videoNumEd.getText().toString();
        LoadingProgressDialog.showLoadingProgressDialog(this, "上传中，请稍后...");
        Map<String, String> map = new HashMap<>();
        //上传者id
        map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        //编号
        map.put("number", number);
        //名称
        map.put("name", name);
        //大小
        map.put("size", FileSizeUtil.getFileSize(file) + "");
        //是否可下载：1是，2否
        map.put("downloadable", isDownLoadTb.isChecked() ? "1" : "2");
        //是否共享：1是，2否
        map.put("shared", isShareTb.isChecked() ? "1" : "2");
        //描述
        map.put("description", videoInfoEd.getText().toString());
        //文件key
        map.put("fileKey", attach.getFileKey());
        // fileKey, folder, original name and extension come from the upload reply and link the
        // saved lesson to the uploaded file.
        map.put("folder", attach.getFolder());
        //文件原名
        map.put("fileName", attach.getOriginalName());
        //扩展名
        map.put("extName", attach.getExtName());
        map.put("categoryIds",mCategoryIds);
        // The reply comes back through the activity handler under Vars.MICROCOURSE_SAVE_REQUEST and is handled in
        // handleMessage, then saveDataHandle.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.MICROCOURSE_SAVE_URI, "1.0", map, getActivityHandler(this), Vars.MICROCOURSE_SAVE_REQUEST, CommonEntity.class);
    }

    /**
     * The controls are locked before the popup appears. They are unlocked only by
     * setdissmissPopClick when the upload reports completion or an error.
     */
    private void showPop(){
        setShowPopUnClick();
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的布局
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_style, null);
        mPopupWindow.setContentView(view);
        // mDialog is the progress widget inside the popup layout; uploadDataHandle writes the
        // percentage into it.
        mDialog = (MyProgressDialog) view.findViewById(R.id.pd);
        mPopupWindow.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Locks every input on the screen and the header's right and back buttons during upload. The
     * three edit boxes are also disabled so their text cannot change. setdissmissPopClick must
     * undo exactly this set.
     */
    private void setShowPopUnClick(){
        mToselectTypeRl.setClickable(false);
        deleteVedioBtn.setClickable(false);
        takeVideoImg.setClickable(false);
        videoPictureIv.setClickable(false);
        videoInfoEd.setClickable(false);
        videoNameEd.setClickable(false);
        videoNumEd.setClickable(false);
        isShareTb.setClickable(false);
        isDownLoadTb.setClickable(false);
        getRightBtn().setClickable(false);
        getBackLl().setClickable(false);
        videoInfoEd.setEnabled(false);
        videoNameEd.setEnabled(false);
        videoNumEd.setEnabled(false);
    }
    /**
     * Mirror of setShowPopUnClick. A control added to one list needs the same change in the other,
     * or it stays locked after upload.
     */
    private void setdissmissPopClick(){
        mToselectTypeRl.setClickable(true);
        deleteVedioBtn.setClickable(true);
        takeVideoImg.setClickable(true);
        videoPictureIv.setClickable(true);
        videoInfoEd.setClickable(true);
        videoNameEd.setClickable(true);
        videoNumEd.setClickable(true);
        isShareTb.setClickable(true);
        isDownLoadTb.setClickable(true);
        getRightBtn().setClickable(true);
        getBackLl().setClickable(true);
        videoInfoEd.setEnabled(true);
        videoNameEd.setEnabled(true);
        videoNumEd.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed only if one has been created; the player is always destroyed.
        if(mPopupWindow!=null){

            mPopupWindow.dismiss();
        }
        mPlayer.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //生命周期相关
        if(mPlayer!=null){
            mPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //生命周期相关
        if(mPlayer!=null){
            mPlayer.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果是横屏状态，隐藏标题和备课信息框
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            mWeclassInfoLl.setVisibility(View.GONE);
            setHeaderRootViewVisible(View.GONE);

        }
        //竖屏状态，显示标题和备课信息框
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            mWeclassInfoLl.setVisibility(View.VISIBLE);
            setHeaderRootViewVisible(View.VISIBLE);
        }
    }

    @Override
    public boolean deleteFile(String filename) {
        // Returns false, without deleting, when the path is not an existing regular file;
        // otherwise it returns the result of File.delete.
        File f = new File(filename);
        if (!f.isFile() || !f.exists())
            return false;
        return f.delete();
    }
}
