/*
 * Drives the camera scan loop for student sign-in QR codes. Once the preview surface exists,
 * surfaceCreated opens the camera, maps the on-screen crop box into preview coordinates, starts a
 * SignDecodeThread and requests a single frame. Each frame goes to the decode thread, and decode
 * results come back to mHandler as decode_succeeded or decode_failed. A failure requests another
 * frame. A success posts the text once to the scan-rollcall service, whose reply either shows the
 * error and resumes scanning or opens the success page. closeCamera tears down the thread and
 * camera on pause or surface loss, and onResume reopens them while the surface is still valid.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.SignInSuccessActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.SignDecodeThread;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学生活动签到--二维码扫描：扫到签到二维码后提交扫码签到
 */
public class StudentQrcodeFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Task and activity ids read from the arguments bundle; both stay null when no arguments are
     * given.
     */
    protected String mTaskId;
    protected String mActivityId;
    private SurfaceView mPreviewSv;
    private View mCropView;
    private Camera mCamera;
    private SignDecodeThread mDecodeThread;
    /** 扫码结果已提交，等待服务返回 */
    private boolean mSubmitting;
    /**
     * Crop box in rotated preview pixels, filled by initCrop and exposed through getX, getY,
     * getCropWidth and getCropHeight; all zero until the camera opens successfully.
     */
    private int mX;
    private int mY;
    private int mCropWidth;
    private int mCropHeight;

    /** 解码线程的结果：成功提交签到，失败再取一帧 */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                // Blocks a second decode result from posting another request while one is in
                // flight; the flag is cleared only when the service reply arrives.
                if (!mSubmitting) {
                    mSubmitting = true;
                    submitScanResult((String) msg.obj);
                }
            } else if (msg.what == R.id.decode_failed) {
                // A one-shot callback delivers a single frame, so every failed decode must request
                // another frame to keep scanning.
                requestPreviewFrame();
            } else if (msg.arg1 == Vars.EXTRA_ACTIVITY_USERSCANROLLCALL_REQUEST) {
                LoadingProgressDialog.cancelLoadingDialog();
                mSubmitting = false;
                if (msg.arg2 != 0) {
                    Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    // Scanning resumes only after an error, so the user can scan again; on success
                    // no new frame is requested.
                    requestPreviewFrame();
                } else {
                    onSignSuccess();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_qrcode, container, false);
        if (getArguments() != null) {
            mTaskId = getArguments().getString("taskId");
            mActivityId = getArguments().getString("activityId");
        }
        mPreviewSv = (SurfaceView) view.findViewById(R.id.sv_student_qrcode_preview);
        mCropView = view.findViewById(R.id.v_student_qrcode_crop);
        // Camera setup waits for surfaceCreated because the preview needs a live surface to draw
        // on.
        mPreviewSv.getHolder().addCallback(this);
        return view;
    }

    /**
     * 提交扫码签到，rollcallId 为二维码内容
     */
    protected void submitScanResult(String result) {
        // This dialog is cancelled in mHandler when the reply with this request code arrives.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        params.put("rollcallId", result);
        params.put("userId", UserManager.getInstance().getCurrentUserId());
        // mHandler recognises the reply by this request code in arg1, and that branch is the one
        // that clears mSubmitting.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERSCANROLLCALL, "1.0", params, mHandler,
                Vars.EXTRA_ACTIVITY_USERSCANROLLCALL_REQUEST, CommonEntity.class);
    }

    /**
     * 签到成功：进入签到成功页并关闭签到页
     */
    protected void onSignSuccess() {
        // The reply can arrive after the fragment is detached; with no host activity there is
        // nothing to start or finish.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SignInSuccessActivity.class);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("activityId", mActivityId);
        intent.putExtra("userId", UserManager.getInstance().getCurrentUserId());
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // The preview is rotated 90 degrees for portrait display, and initCrop swaps width and
            // height to match.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            Toast.makeText(WisdomApplication.getInstance(), "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop is computed before the first frame is requested, so its values are set by the
        // time any frame is decoded.
        initCrop();
        mDecodeThread = new SignDecodeThread(this);
        mDecodeThread.start();
        requestPreviewFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // closeCamera nulls each field it tears down, so a second call from onPause or
        // surfaceDestroyed does nothing.
        closeCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause closed the camera, the surface may still be valid and the holder will not
        // call surfaceCreated again, so the fragment calls it directly.
        if (mCamera == null && mPreviewSv != null && mPreviewSv.getHolder().getSurface() != null
                && mPreviewSv.getHolder().getSurface().isValid()) {
            surfaceCreated(mPreviewSv.getHolder());
        }
    }

    /**
     * 扫描框在旋转后的预览图中的位置
     */
    private void initCrop() {
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        // Preview sizes are reported in landscape; after the 90-degree rotation the screen width
        // matches the preview height, so the two are swapped.
        int previewWidth = size.height;
        int previewHeight = size.width;
        // The minimum of 1 avoids division by zero when the view reports size 0 before layout.
        int surfaceWidth = Math.max(mPreviewSv.getWidth(), 1);
        int surfaceHeight = Math.max(mPreviewSv.getHeight(), 1);
        // Scales view pixels to preview pixels, multiplying before dividing to keep precision. For
        // example, with a 1280x720 preview, a 1080x1920 surface and a 540x540 crop at left 270,
        // top 480, this gives x 180, y 320, width 360, height 360.
        mX = mCropView.getLeft() * previewWidth / surfaceWidth;
        mY = mCropView.getTop() * previewHeight / surfaceHeight;
        mCropWidth = mCropView.getWidth() * previewWidth / surfaceWidth;
        mCropHeight = mCropView.getHeight() * previewHeight / surfaceHeight;
        // If the crop view has no size yet, the whole rotated preview frame is used instead.
        if (mCropWidth <= 0 || mCropHeight <= 0) {
            mX = 0;
            mY = 0;
            mCropWidth = previewWidth;
            mCropHeight = previewHeight;
        }
    }

    /** 取下一帧交给解码线程 */
    private void requestPreviewFrame() {
        // Returns early when the camera failed to open or has been closed.
        if (mCamera == null || mDecodeThread == null) {
            return;
        }
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // The size is read for each frame and sent as arg1 width and arg2 height, with the
                // raw bytes in obj.
                Camera.Size size = camera.getParameters().getPreviewSize();
                // closeCamera may have cleared the decode thread between the request and the
                // frame's delivery, so the thread is checked again here.
                if (mDecodeThread != null) {
                    mDecodeThread.getHandler().obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
                }
            }
        });
    }

    private void closeCamera() {
        if (mDecodeThread != null) {
            // The quit message goes to the thread's own handler before the field is dropped;
            // getHandler waits until that handler exists.
            mDecodeThread.getHandler().sendEmptyMessage(R.id.quit);
            mDecodeThread = null;
        }
        if (mCamera != null) {
            // Clearing the one-shot callback first stops a pending frame from arriving after the
            // camera is released.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getCropWidth() {
        return mCropWidth;
    }

    public int getCropHeight() {
        return mCropHeight;
    }

    /**
     * mHandler receives decode_succeeded and decode_failed messages and the sign-in reply.
     */
    public Handler getHandler() {
        return mHandler;
    }
}
