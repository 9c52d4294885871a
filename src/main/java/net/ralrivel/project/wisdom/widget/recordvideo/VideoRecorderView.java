/*
 * A LinearLayout that previews a Camera on a SurfaceView and records MP4 clips with MediaRecorder.
 * The surface callbacks open the camera and start preview, and they release it again when the
 * surface goes away. The start, stop, delete, finish and switch buttons drive the recording.
 * startRecording builds a MediaRecorder through initRecorder, unlocks the camera for it and starts
 * it. stopRecording tears down both the recorder and the camera, so the next start reopens the
 * camera. mCamera, mMediaRecorder and mRecorderFilePath are shared state, and every path that
 * frees one of them sets it back to null.
 */
package net.ralrivel.project.wisdom.widget.recordvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;

/**
 * 视频录制控件 使用MediaRecorder实现视频录制.
 */
public class VideoRecorderView extends LinearLayout implements SurfaceHolder.Callback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, View.OnClickListener {
    private static final int FRONT = 1; // 前置摄像头标记
    private static final int BACK = 2;  // 后置摄像头标记
    private String mVideoDir;    // 录制视频文件存放目录，绝对路径
    private String mRecorderFilePath; // 录制视频文件路径
    /**
     * Only openCamera writes this value, and it does so even when no camera of that facing exists
     * and null is returned.
     */
    private int mCurrentCameraType = BACK;  // 当前摄像头标记
    /**
     * Used as the back camera's display orientation and as the recording orientation hint. For the
     * front camera it picks between 180, 270 minus mFrontOrientation, or mFrontOrientation itself.
     */
    private int mRotationRecord = 90; // 录制时视频旋转角度

    private boolean mForcedHorizontalScreen;     // 是否是强制的横屏模式, true:只能是横屏,false:可横屏可竖屏

    /**
     * Measured in milliseconds as elapsedRealtime minus the chronometer base. It is set on a
     * manual stop or when the maximum duration is reached, but not on error.
     */
    private long mRecorderTotalTime; // 录制总时长
    /**
     * Measured in seconds. It becomes the progress bar maximum and, times 1000, the recorder's
     * maximum duration in milliseconds.
     */
    private int mRecorderMaxTime; // 录制最长时间

    /**
     * Filled in by frontCameraRotate and read by initRecorder when computing the front camera's
     * orientation hint.
     */
    private int mFrontOrientation; // 前置摄像头orientation
    /**
     * The attribute defaults are 640×360. handleSurfaceChanged replaces them with a supported size
     * whenever the camera reports any.
     */
    private int mPreviewWidth, mPreviewHeight;   // 摄像头分辨率

    private Camera mCamera; // Camera
    private MediaRecorder mMediaRecorder;    // 视频操作对象
    private SurfaceHolder mSurfaceHolder;
    private Context mContext;

    private Chronometer mTimeChronometer; // 时间进度view
    private SurfaceView mSurfaceView; // 预览view
    private ProgressBar mProgressBar; // 录制进度ProgressBar
    private ImageButton mSwitchBtn; // 切换摄像头按钮
    private ImageButton mStartBtn; // 开始录制按钮
    private ImageButton mStopBtn; // 停止录制按钮
    private ImageButton mDeleteBtn; // 删除录制按钮
    private ImageButton mFinishBtn; // 确认录制完成按钮

    /**
     * Set true only after startRecording succeeds. stop, onError and onInfo clear it. It blocks
     * camera switching and makes surfaceDestroyed and finish stop first.
     */
    private boolean mRecording; // 是否正在录制

    /**
     * Starts at 0 and is set by handleSurfaceChanged. It is passed to the recorder only on API
     * levels above 21.
     */
    private int	mDefaultVideoFrameRate;
    private OnRecorderFinishListener mOnRecorderFinishListener;
    /**
     * Told false when recording starts and true whenever releaseCamera runs, so the host can lock
     * screen rotation during a recording.
     */
    private OnAllowRotationListener mOnAllowRotationListener;


    public VideoRecorderView(Context context) {
        this(context, null);
    }

    public VideoRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The attributes are read by index with defaults of 640, 360, 10 seconds and false.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.videoRecorderView, defStyle, 0);
        mPreviewWidth = typedArray.getInteger(3, 640);
        mPreviewHeight = typedArray.getInteger(1, 360);
        mRecorderMaxTime = typedArray.getInteger(2, 10);
        mForcedHorizontalScreen = typedArray.getBoolean(0, false);
        LayoutInflater.from(mContext).inflate(R.layout.video_recorder_view, this);

        mTimeChronometer = (Chronometer) findViewById(R.id.chronometer);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setMax(mRecorderMaxTime);
        mSwitchBtn = (ImageButton) findViewById(R.id.recorder_switch);
        mStartBtn = (ImageButton) findViewById(R.id.recorder_start);
        mStopBtn = (ImageButton) findViewById(R.id.recorder_stop);
        mDeleteBtn = (ImageButton) findViewById(R.id.recorder_delete);
        mFinishBtn = (ImageButton) findViewById(R.id.recorder_finish);
        mSwitchBtn.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mSurfaceHolder = mSurfaceView.getHolder();// 取得holder
        mSurfaceHolder.addCallback(this); // holder加入回调接口
        // Push buffers are the surface type the camera preview and MediaRecorder write into on
        // older platforms.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The TypedArray is recycled only after all the values have been read out of it.
        typedArray.recycle();
    }

    /**
     * Runs when the preview surface exists. It opens the camera if none is held, applies the
     * parameters, attaches the preview and starts it. A missing camera feature gives a toast,
     * while an open or preview failure shows a dialog.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!checkCameraHardware(getContext())) {
            Toast.makeText(getContext(), "摄像头打开失败或您的手机不支持！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (mCamera == null) {
                if (!initCamera()) {
                    showFailDialog();
                    return;
                }
            }
            // Parameters are applied before setPreviewDisplay and startPreview, so the preview
            // starts with the chosen size and orientation.
            updateCameraParameters();
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            // Picks the frame rate and size again from the now-running camera, so a recording
            // started later uses those values.
            handleSurfaceChanged();
        } catch (IOException e) {
            e.printStackTrace();
            showFailDialog();
        }
    }

    /**
     * 重置Camera配置参数
     */
    private void updateCameraParameters() {
        // Does nothing without a camera. A rejected setParameters is logged and skipped, so the
        // preview keeps its previous settings.
        if (mCamera != null) {
            Camera.Parameters sParameters = mCamera.getParameters();
            resetParameters(sParameters);
            try {
                mCamera.setParameters(sParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新Camera参数配置
     */
    private void resetParameters(Camera.Parameters p) {
        // Runs first so that mPreviewWidth and mPreviewHeight hold a camera-supported size before
        // setPreviewSize uses them.
        handleSurfaceChanged();

        p.setPreviewSize(mPreviewWidth, mPreviewHeight);
        p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        // The front camera's display orientation comes from the sensor and screen rotation. The
        // back camera uses mRotationRecord.
        if (mCurrentCameraType == FRONT) {
            mCamera.setDisplayOrientation(frontCameraRotate());
        } else {
            if (mForcedHorizontalScreen) {
                // 强制横屏且当前为横屏时，旋转角度不是180度的改为0度
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // With a forced landscape screen in landscape, 90 becomes 0 and 180 stays 180.
                    // The change is stored, so it also affects the later recording hint.
                    mRotationRecord = (mRotationRecord == 180) ? 180 : 0;
                }
            }
            mCamera.setDisplayOrientation(mRotationRecord);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the newest holder, because initRecorder later takes its Surface for the recorder
        // preview.
        mSurfaceHolder = holder;
        try {
            updateCameraParameters();
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A recording in progress is stopped before the camera goes away, so the recorder is
        // stopped before its camera is released.
        if (mRecording) {
            stop();
        }
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        // Each id is tested on its own, so one click runs at most the one action whose button
        // matches.
        if (v.getId() == R.id.recorder_switch) {
            switchCamera();
        }
        if (v.getId() == R.id.recorder_start) {
            start();
        }
        if (v.getId() == R.id.recorder_stop) {
            stop();
        }
        if (v.getId() == R.id.recorder_delete) {
            delete();
        }
        if (v.getId() == R.id.recorder_finish) {
            finish();
        }
    }


    private void start() {
        // If the recorder fails to set up or start, the buttons and chronometer stay in their idle
        // state.
        if (!startRecording()) {
            return;
        }
        mRecording = true;
        Toast.makeText(mContext, "开始录制！", Toast.LENGTH_SHORT).show();
        mStartBtn.setVisibility(GONE);
        mStartBtn.setEnabled(false);
        mStopBtn.setVisibility(VISIBLE);
        mDeleteBtn.setEnabled(false);
        mDeleteBtn.setImageResource(R.mipmap.delete_gray_disable);
        // The chronometer base is now, so stop can compute the elapsed milliseconds from it.
        mTimeChronometer.setBase(SystemClock.elapsedRealtime());
        mTimeChronometer.start();
    }

    public void stop() {
        mRecording = false;
        Toast.makeText(mContext, "停止录制！", Toast.LENGTH_SHORT).show();
        mStopBtn.setEnabled(false);
        mDeleteBtn.setEnabled(true);
        mDeleteBtn.setImageResource(R.mipmap.delete_red_enable);
        stopRecording();
        mTimeChronometer.stop();
        // For example, a base of 5000 and a stop at 12300 elapsed give 7300 ms.
        mRecorderTotalTime = SystemClock.elapsedRealtime() - mTimeChronometer.getBase();
        mStartBtn.setVisibility(VISIBLE);
        mStopBtn.setVisibility(GONE);
    }


    private void delete() {
        try {
            // Without a path from a previous initRecorder there is nothing to delete.
            if (StringUtil.isEmpty(mRecorderFilePath)) {
                Toast.makeText(mContext, "您还没有录制视频！", Toast.LENGTH_SHORT).show();
                return;
            }
            mStartBtn.setEnabled(true);
            mStopBtn.setEnabled(true);
            mDeleteBtn.setEnabled(true);
            mDeleteBtn.setImageResource(R.mipmap.delete_red_enable);
            mTimeChronometer.setBase(SystemClock.elapsedRealtime());
            File file = new File(mRecorderFilePath);
            // The path is cleared only if the file was really removed from disk. A path whose file
            // is already gone is kept.
            if (file.exists()) {
                file.delete();
                mRecorderFilePath = null;
            }
            // Also frees any recorder and camera that are still held, so the next start begins
            // from a fresh camera open.
            stopRecording();
            Toast.makeText(mContext, "视频已删除，您可以重新录制视频了！", Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void finish() {
        // finish needs both a path and an existing file. Otherwise it only shows a toast and the
        // listener is not called.
        if (StringUtil.isEmpty(mRecorderFilePath)) {
            Toast.makeText(mContext, "您还没有录制视频！", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(mRecorderFilePath);
        if (!file.exists()) {
            Toast.makeText(mContext, "您还没有录制视频！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops first so the file is closed before its path goes to the listener.
        if (mRecording) {
            stop();
        }
        if (mOnRecorderFinishListener != null) {
            mOnRecorderFinishListener.onRecorderFinish(mRecorderFilePath);
        }
    }

    /**
     * 前置摄像头旋转角度
     */
    private int frontCameraRotate() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Scans from the highest index down and stops at the first front-facing camera. If none is
        // found, info holds the data of the last camera read, at index 0.
        for (int cameraIndex = Camera.getNumberOfCameras() - 1; cameraIndex >= 0; cameraIndex--) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
        }
        int rotation = getDisplayRotation((Activity)mContext);
        int degrees = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // With a front sensor at 270° and screen rotation 0: (270+0)%360 = 270, then
            // (360−270)%360 = 90. The second step undoes the mirror of the front lens.
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360;  // compensate the mirror
        } else {  // back-facing
            // With a back sensor at 90° and screen rotation 90: (90−90+360)%360 = 0.
            degrees = (info.orientation - rotation + 360) % 360;
        }
        // Saved for initRecorder, which builds the front camera's recording hint from the raw
        // sensor orientation.
        mFrontOrientation = info.orientation;
        return degrees;
    }

    /**
     * 前置摄像头录制的时候需要这个参数
     */
    private int getDisplayRotation(Activity activity) {
        // Maps the display's Surface.ROTATION constants to degrees and falls back to 0 for any
        // other value. The context must be an Activity, because of the cast at the call site.
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * 设备打开失败的提示框
     */
    private void showFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.prompt).setMessage(R.string.Open_the_equipment_failure).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).show();
    }

    /**
     * 检测设备是否存在Camera硬件
     */
    private boolean checkCameraHardware(Context context) {
        // A null context counts as having no camera.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 初始化Camera
     */
    private boolean initCamera() {
        try {
            // 如果存在Camera释放掉
            if (mCamera != null) {
                // Frees any previous camera first, because a camera cannot be opened twice.
                releaseCamera();
            }
            // 打开当前选中的Camera
            mCamera = openCamera(mCurrentCameraType);
            // A null result means no camera faces the chosen way. The caller then shows the
            // failure dialog.
            return mCamera != null;
        } catch (Exception e) {
            e.printStackTrace();
            // 打开摄像头失败时需要恢复默认值
            releaseCamera();
            return false;
        }
    }

    /**
     * 打开摄像头
     *
     * @param cameraType 摄像头类型,BACK代表后置,FRONT代表前置
     */
    private Camera openCamera(int cameraType) {
        // -1 marks a facing that was not found. If several cameras share a facing, the one with
        // the highest index wins.
        int frontIndex = -1, backIndex = -1;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = cameraIndex;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = cameraIndex;
            }
        }
        // Records the requested type before opening. switchCamera and resetParameters rely on it
        // even when the open fails.
        mCurrentCameraType = cameraType;
        if (cameraType == FRONT && frontIndex != -1) {
            return Camera.open(frontIndex);
        } else if (cameraType == BACK && backIndex != -1) {
            return Camera.open(backIndex);
        }
        return null;
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // The camera cannot be changed while MediaRecorder holds it unlocked.
        if (mRecording) {
            Toast.makeText(mContext, "视频录制中，请不要切换摄像头！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (mCamera != null) {
                releaseCamera();
            }
            int angle = 0;
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (mCurrentCameraType == FRONT) {
                // A landscape screen gives the back camera 0°, and portrait gives it 90°. The
                // front camera gets its angle from frontCameraRotate.
                mCamera = openCamera(BACK);
                angle = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 0 : 90;
            } else if (mCurrentCameraType == BACK) {
                mCamera = openCamera(FRONT);
                angle = frontCameraRotate();
            }
            // If openCamera returned null, this call throws, and the catch below releases
            // everything and leaves mCamera null.
            mCamera.setDisplayOrientation(angle);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    /**
     * 处理surface变化时的帧率和预览分辨率
     */
    private void handleSurfaceChanged() {
        // Only the frame rate and preview size fields are updated here, and nothing is applied to
        // the camera.
        if (mCamera == null) {
            return;
        }

        // 获取支持的视频帧率
        List<Integer> videoFrameRateList = mCamera.getParameters().getSupportedPreviewFrameRates();

        if (videoFrameRateList != null && videoFrameRateList.size() > 0) {
            //帧率排序
            Collections.sort(videoFrameRateList);
            //设置默认帧率
            boolean has15 = false;
            // Rates are compared by unboxing against int 15. With no 15, the lowest rate is used,
            // so the sorted list [7, 10, 30] gives 7.
            for (int videoFrameRateIndex = 0; videoFrameRateIndex < videoFrameRateList.size(); videoFrameRateIndex++) {
                if (videoFrameRateList.get(videoFrameRateIndex) == 15) {
                    has15 = true;
                }
            }
            if (has15) {
                mDefaultVideoFrameRate = 15;
            } else {
                //默认取最低帧率
                mDefaultVideoFrameRate = videoFrameRateList.get(0);
            }
        }

        // 视频分辨率
        List<Camera.Size> videoSizeList = mCamera.getParameters().getSupportedPreviewSizes();
        // 视频可用分辨率
        if (videoSizeList != null && videoSizeList.size() > 0) {
            // 将分辨率按照升序排列
            Collections.sort(videoSizeList, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    // Sizes are ordered by height, then by width, both ascending.
                    if (o1.height != o2.height)
                        return o1.height - o2.height;
                    else
                        return o1.width - o2.width;
                }
            });
            boolean match = false;
            Camera.Size size = null;
            for (int sizeIndex = 0; sizeIndex < videoSizeList.size(); sizeIndex++) {
                size = videoSizeList.get(sizeIndex);
                // An exact 640×480 is preferred over every other size.
                if (size != null && (size.width == 640 && size.height == 480)) {
                    mPreviewWidth = size.width;
                    mPreviewHeight = size.height;
                    match = true;
                    break;
                }
            }
            // 如果没有640*480取中间大小
            if (!match) {
                // Otherwise the middle entry is taken. Five sizes give index 2, and four give
                // index 2. For a non-empty list the index is always in range.
                int index = videoSizeList.size() / 2;
                index = index >= videoSizeList.size() ? videoSizeList.size() - 1 : index;
                size = videoSizeList.get(index);
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
            }
        }
    }

    /**
     * 释放相机资源
     */
    private void releaseCamera() {
        try {
            if (mCamera != null) {
                // The callback is cleared and the preview stopped before release. lock takes back
                // access that initRecorder gave to MediaRecorder through unlock.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            }
            // Rotation is allowed again on every release, even when there was no camera to free.
            if (mOnAllowRotationListener != null) {
                mOnAllowRotationListener.onAllowRotation(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so a failing release still leaves no stale Camera reference.
            mCamera = null;
        }
    }


    private String initRecorderFile() {
        try {
            // 录制视频文件存放目录，绝对路径
            if (mVideoDir == null || "".equals(mVideoDir)) {
                // With no directory set, clips go to a video folder on external storage.
                mVideoDir = Environment.getExternalStorageDirectory() + "/video/";
            }
            File fileFolder = new File(mVideoDir);
            // 如果目录不存在，则新建一个
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            // The file name is the current time in milliseconds plus .mp4, so each recording gets
            // a new file.
            File mRecorderFile = new File(fileFolder, System.currentTimeMillis() + ".mp4");
            return mRecorderFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 初始化录制工具
     */
    private boolean initRecorder() {
        // External storage must be mounted, because the output file is written there.
        if (!isExitsSdcard()) {
            showNoSDCardDialog();
            return false;
        }
        if (mCamera == null) {
            if (!initCamera()) {
                showFailDialog();
                return false;
            }
        }
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.reset();
        // 解锁Camera以供MediaRecorder使用
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        // 设置视频输入源
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // 设置音频输入源
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Back camera: the hint is mRotationRecord. Front camera: 180 stays 180, 0 becomes 270 −
        // mFrontOrientation (270 gives 0), and any other value uses mFrontOrientation.
        int mRecorderRotation = mCurrentCameraType == FRONT ?
                (mRotationRecord == 180 ? 180 : (mRotationRecord == 0 ? 270 - mFrontOrientation : mFrontOrientation)) : mRotationRecord;
        mMediaRecorder.setOrientationHint(mRecorderRotation);
        // 设置输出格式, 需要放在setAudioEncoder和setVideoEncoder之前
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置音频和视频编码格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The video size and frame rate are set only on API levels above 21. Older levels use the
        // recorder's defaults.
        if (Build.VERSION.SDK_INT > 21) {
            // 设置录制视频图像分辨率
            mMediaRecorder.setVideoSize(mPreviewWidth, mPreviewHeight);
            // 设置帧率
            if (mDefaultVideoFrameRate != -1) {
                mMediaRecorder.setVideoFrameRate(mDefaultVideoFrameRate);
            }
        }
        // 设置录制视频比特率
        mMediaRecorder.setVideoEncodingBitRate(512 * 1024);
        // 设置录制文件路径
        mRecorderFilePath = initRecorderFile();
        mMediaRecorder.setOutputFile(mRecorderFilePath);
        // 设置录制最大时长
        mMediaRecorder.setMaxDuration(mRecorderMaxTime * 1000);
        // 指定使用SurfaceView来预览视频
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        try {
            // A failed prepare frees both the recorder and the camera. startRecording then returns
            // false.
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseRecorder();
            releaseCamera();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
            releaseCamera();
            return false;
        }
        return true;
    }

    /**
     * 检测SD卡是否存在
     */
    private boolean isExitsSdcard() {
        String SDState = Environment.getExternalStorageState();
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * SD卡不存在弹出提示窗口
     */
    private void showNoSDCardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.prompt).setMessage("No sd card!").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).show();
    }

    /**
     * 开始录制
     */
    public boolean startRecording() {
        // A recorder left over from an earlier setup is reused, and initRecorder runs only when
        // none is held.
        if (mMediaRecorder == null) {
            if (!initRecorder()) {
                return false;
            }
        }
        mMediaRecorder.setOnInfoListener(this);
        mMediaRecorder.setOnErrorListener(this);
        // The listeners are attached before start, so limit and error events reach onInfo and
        // onError.
        mMediaRecorder.start();
        if (mOnAllowRotationListener != null) {
            mOnAllowRotationListener.onAllowRotation(false);
        }
        return true;
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        // The progress bar is reset here, but nothing in this class advances it.
        mProgressBar.setProgress(0);
        if (mMediaRecorder != null) {
            // The listeners are detached first so stopping does not call back into onInfo or
            // onError. A failing stop, such as one with no data recorded, is logged and ignored.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseRecorder();
        // The camera is released after every stop, so the preview ends and the next start reopens
        // it through initRecorder.
        if (mCamera != null) {
            mCamera.stopPreview();
            releaseCamera();
        }
    }

    /**
     * 释放录制资源
     */
    private void releaseRecorder() {
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            // Set to null even if the recorder was already null, so startRecording builds a new
            // one next time.
            mMediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置录制视频的存放目录
     */
    public void setRecorderVideoDir(String dir) {
        // Read only when initRecorderFile runs. Null or empty selects the external-storage
        // default.
        mVideoDir = dir;
    }

    /**
     * 获取录制时间
     */
    public long getRecorderTotalTime() {
        // In milliseconds. It is 0 until the first stop or maximum-duration event.
        return mRecorderTotalTime;
    }

    /**
     * 设置录制时间
     *
     * @param recorderMaxTime 单位:s
     */
    public void setRecorderMaxTime(int recorderMaxTime) {
        // Takes effect at the next initRecorder through setMaxDuration. The progress bar maximum
        // set in the constructor is not changed.
        this.mRecorderMaxTime = recorderMaxTime;
    }

    /**
     * 设置录制时视频旋转角度
     */
    public void setRotationRecord(int rotationRecord) {
        // Read when the camera parameters are next applied and when the next recorder is set up.
        this.mRotationRecord = rotationRecord;
    }

    /**
     * 设置录制视频完成之后回调函数
     */
    public void setOnRecorderFinishListener(OnRecorderFinishListener listener) {
        this.mOnRecorderFinishListener = listener;
    }

    /**
     * 设置当开始录制或者停止录制的时候是否允许屏幕旋转监听
     */
    public void setOnAllowRotationListener(OnAllowRotationListener listener) {
        this.mOnAllowRotationListener = listener;
    }


    /**
     * Resets the buttons like stop does, but leaves mRecorderTotalTime as it was and shows no
     * toast.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        stopRecording();
        mTimeChronometer.stop();
        mStartBtn.setVisibility(VISIBLE);
        mStopBtn.setVisibility(GONE);
        mDeleteBtn.setEnabled(true);
        mDeleteBtn.setImageResource(R.mipmap.delete_red_enable);
        mRecording = false;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Only the maximum-duration event is handled, and all other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecording();
            mTimeChronometer.stop();
            mRecorderTotalTime = SystemClock.elapsedRealtime() - mTimeChronometer.getBase();
            mStartBtn.setVisibility(VISIBLE);
            mStopBtn.setVisibility(GONE);
            mDeleteBtn.setEnabled(true);
            mDeleteBtn.setImageResource(R.mipmap.delete_red_enable);
            mRecording = false;
            Toast.makeText(mContext, "停止录制！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by finish with the absolute path of the last recorded file.
     */
    public interface OnRecorderFinishListener {
        void onRecorderFinish(String recorderFilePath);
    }

    /**
     * Given false when recording starts and true whenever the camera is released.
     */
    public interface OnAllowRotationListener {
        void onAllowRotation(boolean allow);
    }

}
