/*
 * Manages a single MediaRecorder for AMR narrow-band voice recording through a lazily created
 * singleton. startRecord stops any recording in progress and prepares a fresh recorder writing to
 * dirPath/fileName. stopRecord stops and releases that recorder. The recorder and mIsRecording are
 * shared state guarded by the instance lock in the synchronized methods. The static helpers build
 * file names from an id plus the .amr suffix.
 */
package net.ralrivel.project.wisdom.utils.record;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具类（AMR格式），录音文件名为 通知ID.amr
 */
public class MediaRecordUtil {

    private static final String TAG = "MediaRecordUtil";

    /** 录音文件后缀 */
    private static final String VOICE_FILE_SUFFIX = ".amr";

    private static MediaRecordUtil instance;

    private MediaRecorder mMediaRecorder;

    private boolean mIsRecording = false;

    private MediaRecordUtil() {
    }

    public static MediaRecordUtil getInstance() {
        if (instance == null) {
            instance = new MediaRecordUtil();
        }
        return instance;
    }

    /**
     * 获取录音文件名
     */
    public static String getVoiceFileName(String id) {
        return id + VOICE_FILE_SUFFIX;
    }

    /**
     * 获取录音文件全路径
     */
    public static String getVoiceFilePath(String dirPath, String id) {
        // Plain concatenation, so dirPath must end with a separator, e.g. "/voice/" and "42" give
        // "/voice/42.amr".
        return dirPath + getVoiceFileName(id);
    }

    /**
     * 开始录音
     *
     * @param dirPath  保存目录
     * @param fileName 文件名
     */
    public synchronized void startRecord(String dirPath, String fileName) {
        if (mIsRecording) {
            // Java monitors are reentrant, so calling the synchronized stopRecord here does not
            // block; it releases the old recorder before a new one is created.
            stopRecord();
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mIsRecording = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "录音失败：" + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
            mIsRecording = false;
        }
    }

    /**
     * 停止录音
     */
    public synchronized void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // stop throws RuntimeException if no valid audio was captured, e.g. when called right
            // after start; the finally block still releases the recorder in that case.
            if (mIsRecording) {
                mMediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "停止录音失败：" + e.getMessage());
        } finally {
            mMediaRecorder.release();
            mMediaRecorder = null;
            mIsRecording = false;
        }
    }

    /**
     * 是否正在录音
     */
    public synchronized boolean isRecording() {
        return mIsRecording;
    }
}
