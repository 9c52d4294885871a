/*
 * Hosts a full-screen VideoRecorderView and hands the recorded file path back to the caller as an
 * activity result under "recorderPath". A screen wake lock is taken in onCreate, released in
 * onPause and taken again in onResume, so the screen stays on only while the activity is in front.
 * An OrientationEventListener maps the device tilt to one of three rotation values and pushes the
 * current value into the view on each sensor callback. The view can switch that listener on or off
 * through its allow-rotation callback.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.widget.recordvideo.VideoRecorderView;

/**
 * @description 拍摄微课页面
 */
public class VideoRecorderActivity extends Activity {
    private static final String CLASS_LABEL = "VideoRecorderActivity";
    private VideoRecorderView mVideoRecorderView;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Created after the allow-rotation callback is registered, so that callback can find it null
     * and then does nothing.
     */
    private OrientationEventListener mOrientationEventListener;

    /**
     * 手机真正方向
     */
    private int mRotationRecord;

    /**
     * 当前记录手机方向变量
     */
    private int mRotationFlag = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //获取唤醒锁,保持屏幕常亮
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
        // Acquired here, and in onResume when null; onPause and onDestroy release it and set it
        // back to null, so it is never released twice.
        mWakeLock.acquire();
        setContentView(R.layout.activity_recorder);
        mVideoRecorderView = (VideoRecorderView) findViewById(R.id.recorder_view);
        mVideoRecorderView.setRecorderMaxTime(600);
        mVideoRecorderView.setOnRecorderFinishListener(new VideoRecorderView.OnRecorderFinishListener() {
            @Override
            public void onRecorderFinish(String recorderPath) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("recorderPath", recorderPath);
                VideoRecorderActivity.this.setResult(RESULT_OK, resultIntent);
                // Sends RESULT_OK with the real path; the back key also sends RESULT_OK but with
                // an empty path, so callers have to check the string rather than the result code.
                VideoRecorderActivity.this.finish();
            }
        });
        mVideoRecorderView.setOnAllowRotationListener(new VideoRecorderView.OnAllowRotationListener() {

            @Override
            public void onAllowRotation(boolean isAllow) {
                // Guards against the view asking for rotation changes before the orientation
                // listener exists.
                if (mOrientationEventListener == null) {
                    return;
                }
                if (isAllow) {
                    mOrientationEventListener.enable();
                } else {
                    mOrientationEventListener.disable();
                }
            }
        });
        /**
         * 手机方向变量
         */
        mOrientationEventListener = new OrientationEventListener(VideoRecorderActivity.this) {
            // A band stores a new pair only when the flag differs: 0 to 30 or 330 and up gives
            // flag 0 and record 90, 230 to 310 gives flag 90 and record 0, and 31 to 94 gives flag
            // 270 and record 180. Any other reading, including the -1 sent when the tilt is
            // unknown, keeps the previous values. For example, a reading of 45 sets record 180.
            // The start values (record 0, flag 90) match the 230 to 310 band.
            @Override
            public void onOrientationChanged(int orientation) {
                /**
                 * 0:0度
                 * 270:逆时针90度
                 * 90:顺时针90度
                 * 180:180度
                 */
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                    if (mRotationFlag != 0) {
                        mRotationRecord = 90;
                        mRotationFlag = 0;
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    if (mRotationFlag != 90) {
                        mRotationRecord = 0;
                        mRotationFlag = 90;
                    }
                } else if (orientation > 30 && orientation < 95) {
                    if (mRotationFlag != 270) {
                        mRotationRecord = 180;
                        mRotationFlag = 270;
                    }
                }
                // Runs on every callback, even when no band changed, so the view always holds the
                // latest record value.
                mVideoRecorderView.setRotationRecord(mRotationRecord);
            }
        };
        // Enabled at once, so rotation is tracked before the view first reports whether rotation
        // is allowed.
        mOrientationEventListener.enable();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The lock is null only after onPause released it, so the lock taken in onCreate is not
        // acquired a second time on the first resume.
        if (mWakeLock == null) {
            //获取唤醒锁,保持屏幕常亮
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stops the view before finishing and returns an empty path with RESULT_OK; returning
            // false here skips the superclass handling of the back key.
            mVideoRecorderView.stop();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("recorderPath", "");
            this.setResult(RESULT_OK, resultIntent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
