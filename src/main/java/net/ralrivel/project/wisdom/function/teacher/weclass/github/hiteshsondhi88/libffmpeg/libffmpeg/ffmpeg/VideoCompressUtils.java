/*
 * Compresses a video with FFmpeg in the background and tracks each job by its source path. start
 * picks an output file, stores a CompressInfoEntity in the prepare state and loads the FFmpeg
 * binary; when the load succeeds, execCommand runs the arguments built by getCMD. The load failure
 * and the run callbacks record a state on the entity and notify the listeners registered for that
 * path, so callers can either poll the query methods or listen. delete kills the path's process
 * and drops its entity and listeners, after which later callbacks find nothing to update.
 * getInstance must run first, because it sets the context that start needs.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.ffmpeg;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import net.ralrivel.project.wisdom.entity.CompressInfoEntity;
import net.ralrivel.project.wisdom.entity.PhoneInfoEntity;
import net.ralrivel.project.wisdom.function.teacher.weclass.ActivityManager;
import net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.ExecuteBinaryResponseHandler;
import net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.FFmpeg;
import net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.LoadBinaryResponseHandler;
import net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.exceptions.FFmpegNotSupportedException;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class VideoCompressUtils {

    /**
     * Created lazily by the first getInstance call and reused after that; the same call stores the
     * application context.
     */
    private static VideoCompressUtils videoCompressUtils = null;

    /**
     * Passed to FFmpeg.getInstance in start, and set only inside getInstance.
     */
    private static Context context;

    /**
     * Static job table keyed by source path. start on a path already present replaces its entity,
     * and delete removes it; the callbacks check containsKey first, so a removed job is ignored.
     */
    private static HashMap<String, CompressInfoEntity> compressInfoHashMap = new HashMap<String, CompressInfoEntity>();

    /**
     * FFmpeg object per source path, kept so that delete can kill its process; the run's onFinish
     * removes it.
     */
    private static HashMap<String, FFmpeg> fFmpegHashMap = new HashMap<String, FFmpeg>();

    public static VideoCompressUtils getInstance() {
        if (videoCompressUtils == null) {
            videoCompressUtils = new VideoCompressUtils();
            context = WisdomApplication.getInstance();
        }
        return videoCompressUtils;
    }

    private String TAG = "=VideoCompressUtils=";
    private String errorMessage = "incompatible with this device";

    public synchronized void start(final String videoPath) {
        // When the manufacturer matches PhoneInfoEntity.FACUTURERNAME (case ignored), output goes
        // under the current activity's cache folder, and otherwise under a folder on external
        // storage. Both paths end in lolcompress plus a separator, so the file name can be
        // appended directly.
        String appPath = (PhoneInfoEntity.getMobileFacturer().equalsIgnoreCase(PhoneInfoEntity.FACUTURERNAME)) ?
                ActivityManager.getCurrentActivity().getCacheDir().getAbsoluteFile() + File.separator + "lolcompress" + File.separator :
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.ralrivel.lolteacher" + File.separator + "lolcompress" + File.separator;

        Log.e(TAG, "=FACUTURERNAME=" + (PhoneInfoEntity.getMobileFacturer().equalsIgnoreCase(PhoneInfoEntity.FACUTURERNAME)?
                "中兴手机":"其他手机")+"=");

        File appPathFile = new File(appPath);
        // Creates the folder and any missing parents before the output path reaches FFmpeg.
        if (!appPathFile.exists()) {
            appPathFile.mkdirs();
        }

        // 视频压缩后的名称
        String fileName = System.currentTimeMillis() + ".mp4";
        // The entity is stored as ONEXCEPREPARE (0) before loading, so getCMD can later read the
        // output path from it, and the query methods see the job at once.
        CompressInfoEntity compressInfoEntity = new CompressInfoEntity();
        compressInfoEntity.setVideoPath(videoPath);
        compressInfoEntity.setZipVideoPath(appPath + fileName);
        compressInfoEntity.setVideoCompressState(CompressState.ONEXCEPREPARE.getVal());
        compressInfoHashMap.put(videoPath, compressInfoEntity);

        final FFmpeg ffmpeg = FFmpeg.getInstance(context);
        fFmpegHashMap.put(videoPath , ffmpeg);
        try {
            // On a successful load, the run starts only if the entity is still present, so a
            // delete before the load completes keeps the command from running. The load's onStart
            // and onFinish do nothing.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    if (compressInfoHashMap.containsKey(videoPath)) {
                        compressInfoHashMap.get(videoPath)
                                .setVideoCompressState(CompressState.ONEXECFAIL.getVal());
                    }
                    // 失败事件
                    if (compressListeners.containsKey(videoPath)) {
                        touchCompressListener(videoPath, CompressState.ONEXECFAIL.getVal(), "=" + videoPath + "=loadBinary is onFailure=");
                    }
                    Log.e(TAG, "=" + videoPath + "=loadBinary is onFailure=");
                }

                @Override
                public void onSuccess() {
                    if (compressInfoHashMap.containsKey(videoPath)) {
                        compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECSTART.getVal());
                        execCommand(videoPath, ffmpeg);
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            if (compressInfoHashMap.containsKey(videoPath)) {
                compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECFAIL.getVal());
            }
            // 失败事件
            if (compressListeners.containsKey(videoPath)) {
                touchCompressListener(videoPath, CompressState.ONEXECFAIL.getVal(), e.getMessage());
            }
            Log.e(TAG, "=" + videoPath + "=loadBinary is onFailure=" + e.getMessage());
        }
    }


    public synchronized void delete(String videoPath) {
        // Once the entity is removed, later callbacks for this path skip their state updates; once
        // the listeners are removed, no notifications go out.
        if (compressInfoHashMap.containsKey(videoPath)) {
            compressInfoHashMap.remove(videoPath);
        }
        if(fFmpegHashMap.containsKey(videoPath)) {
            // Kills the run started for this path; after the run's onFinish the object is no
            // longer in the map, so nothing is killed.
            fFmpegHashMap.get(videoPath).killRunningProcesses();
            fFmpegHashMap.remove(videoPath);
        }
        if (compressListeners.containsKey(videoPath)) {
            compressListeners.remove(videoPath);
        }
    }


    /**
     * Runs the FFmpeg arguments for a path and turns each run callback into a state on its entity
     * plus a listener event. Any exception thrown while building or submitting the command, such
     * as setDataSource rejecting the path inside getCMD, is reported the same way as a run
     * failure.
     */
    private void execCommand(final String videoPath, final FFmpeg ffmpeg) {
        try {
            ffmpeg.execute(getCMD(videoPath), new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    if (compressInfoHashMap.containsKey(videoPath)) {
                        compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECSTART.getVal());
                    }
                    if (compressListeners.containsKey(videoPath)) {
                        touchCompressListener(videoPath, CompressState.ONEXECSTART.getVal(), null);
                    }
                }

                @Override
                public void onProgress(String message) {
                    // Each progress message sets the state back to ONEXECPROGRESS (2) and passes
                    // the text to listeners.
                    if (compressInfoHashMap.containsKey(videoPath)) {
                        compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECPROGRESS.getVal());
                    }
                    if (compressListeners.containsKey(videoPath)) {
                        touchCompressListener(videoPath, CompressState.ONEXECPROGRESS.getVal(), message);
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (compressInfoHashMap.containsKey(videoPath)) {
                        compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECFAIL.getVal());
                    }
                    // 失败事件
                    if (compressListeners.containsKey(videoPath)) {
                        touchCompressListener(videoPath, CompressState.ONEXECFAIL.getVal(), message);
                    }
                    Log.e(TAG, "=" + videoPath + "=execCommand is onFailure=" + message);
                }

                @Override
                public void onSuccess(String message) {
                    Log.e(TAG, "=onSuccess=onSuccess=");
                    // Success stores ONEXECSUCCESS (3), which isCompressedFinish still reports as
                    // unfinished; only onFinish moves a successful job to ONEXECFINISH (5).
                    if (compressInfoHashMap.containsKey(videoPath)) {
                        compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECSUCCESS.getVal());
                    }
                    if (compressListeners.containsKey(videoPath)) {
                        touchCompressListener(videoPath, CompressState.ONEXECSUCCESS.getVal(), message);
                    }
                }

                @Override
                public void onFinish() {
                    // A failed job keeps ONEXECFAIL (4) rather than being overwritten, which is
                    // how isCompressedFinishOrFail tells failure from success. For example,
                    // onFailure then onFinish leaves 4, while onSuccess then onFinish leaves 5;
                    // listeners get onExecFinish in both cases.
                    if (compressInfoHashMap.containsKey(videoPath)
                            && compressInfoHashMap.get(videoPath).getVideoCompressState() != CompressState.ONEXECFAIL.getVal()) {
                        compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECFINISH.getVal());
                    }
                    if (compressListeners.containsKey(videoPath)) {
                        touchCompressListener(videoPath, CompressState.ONEXECFINISH.getVal(), null);
                    }
                    // The run is over, so delete will no longer try to kill it.
                    fFmpegHashMap.remove(videoPath);
                    Log.e(TAG, "=" + videoPath + "=execCommand=onFinish=");
                }
            });
        } catch (Exception e) {
            if (compressInfoHashMap.containsKey(videoPath)) {
                compressInfoHashMap.get(videoPath).setVideoCompressState(CompressState.ONEXECFAIL.getVal());
            }

            // 失败事件
            if (compressListeners.containsKey(videoPath)) {
                touchCompressListener(videoPath, CompressState.ONEXECFAIL.getVal(), e.getMessage());
            }
            Log.e(TAG, "=" + videoPath + "=execCommand is onFailure=" + e.getMessage());
        }
    }


    /**
     * Needs the entry stored by start(), since the output path comes from it. Rotation 90 or 270
     * encodes portrait at 360x640 with 9:16; any other rotation encodes landscape at 640x320 with
     * 16:9.
     */
    public String[] getCMD(String videoPath) {
        CompressInfoEntity entity = compressInfoHashMap.get(videoPath);
        // Only the rotation chooses the preset; the height and width are read just for the log.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        String height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        String width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
        String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);//旋转
        try {
            // If release fails, the error is logged and ignored, so the arguments are still built.
            media.release();
        } catch (Exception e) {
            Log.e(TAG, "=release=" + e.getMessage());
        }

        Log.e(TAG, "height=" + height + "width=" + width + "rotation=" + rotation);

        String cmd = null;
        String zipVideoPath = entity.getZipVideoPath();
        if ("90".equals(rotation) || "270".equals(rotation)) {
            cmd = "-strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 360x640 -aspect 9:16";
        } else {
            cmd = "-strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x320 -aspect 16:9";
        }

        // The options are split on single spaces; each path is passed as one whole argument.
        String[] options = cmd.split(" ");
        // Four slots besides the options: -y, -i and the input path before them, and the output
        // path after. For example, the 20 preset tokens give 24 slots, with the options at indices
        // 3 to 22 and the output at 23.
        String[] args = new String[options.length + 4];
        // -y makes ffmpeg overwrite an existing output file instead of prompting.
        args[0] = "-y";
        args[1] = "-i";
        args[2] = videoPath;
        System.arraycopy(options, 0, args, 3, options.length);
        args[args.length - 1] = zipVideoPath;
        return args;
    }

    /**
     * 返回是否压缩完成
     */
    public boolean isCompressedFinish(String videoPath) {
        // An ended job counts as finished whether it failed (4) or finished (5); an empty or
        // unknown path, or any other state, gives false.
        boolean result = true;
        if (TextUtils.isEmpty(videoPath)) {
            result = false;
        } else if (compressInfoHashMap.containsKey(videoPath) && compressInfoHashMap.get(videoPath) != null) {
            result =
                    compressInfoHashMap.get(videoPath).getVideoCompressState() == CompressState.ONEXECFINISH.getVal() ||
                            compressInfoHashMap.get(videoPath).getVideoCompressState() == CompressState.ONEXECFAIL.getVal();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 返回是否成功或失败
     */
    public boolean isCompressedFinishOrFail(String videoPath) {
        // True only in ONEXECFINISH (5), which onFinish sets only when the run did not fail;
        // ONEXECFAIL (4), other states, and empty or unknown paths all return false. Together with
        // isCompressedFinish, false here for a finished job means it failed.
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        } else if (compressInfoHashMap.containsKey(videoPath) && compressInfoHashMap.get(videoPath) != null &&
                compressInfoHashMap.get(videoPath).getVideoCompressState() == CompressState.ONEXECFINISH.getVal()) {
            return true;
        } else if (compressInfoHashMap.containsKey(videoPath) && compressInfoHashMap.get(videoPath) != null &&
                compressInfoHashMap.get(videoPath).getVideoCompressState() == CompressState.ONEXECFAIL.getVal()) {
            return false;
        } else {
            return false;
        }
    }


    /**
     * Returns the live entity that the callbacks keep updating, or null for an empty or unknown
     * path.
     */
    public CompressInfoEntity getCompressInfo(String videoPath) {
        CompressInfoEntity result = null;
        if (TextUtils.isEmpty(videoPath)) {
            result = null;
        } else if (compressInfoHashMap.containsKey(videoPath) && compressInfoHashMap.get(videoPath) != null) {
            result = compressInfoHashMap.get(videoPath);
        }

        return result;
    }

    /**
     * 压缩状态
     */
    private enum CompressState {
        /**
         * The int values are what CompressInfoEntity stores and what touchCompressListener turns
         * back into states.
         */
        ONEXCEPREPARE(0), ONEXECSTART(1), ONEXECPROGRESS(2), ONEXECSUCCESS(3), ONEXECFAIL(4), ONEXECFINISH(5);

        CompressState(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }

        /**
         * Maps 0 to 5 back to their constants; any other value gives null.
         */
        public static CompressState parse(int val) {
            CompressState compressState = null;
            switch (val) {
                case 0:
                    compressState = ONEXCEPREPARE;
                    break;
                case 1:
                    compressState = ONEXECSTART;
                    break;
                case 2:
                    compressState = ONEXECPROGRESS;
                    break;
                case 3:
                    compressState = ONEXECSUCCESS;
                    break;
                case 4:
                    compressState = ONEXECFAIL;
                    break;
                case 5:
                    compressState = ONEXECFINISH;
                    break;
            }
            return compressState;
        }
    }


    // 所有以视频的路径作为Key,list集合对应的路径
    private TreeMap<String, Set<CompressListener>> compressListeners = new TreeMap<String, Set<CompressListener>>();

    private CompressListener touchCompressListener(String key, int what, String message) {
        // With no listeners registered at all, nothing is dispatched; the method returns null in
        // every case.
        if(compressListeners == null || compressListeners.size() == 0) {
            return null;
        }
        if (compressListeners.containsKey(key)) {
            Set<CompressListener> compList = compressListeners.get(key);
            for (CompressListener one : compList) {
                CompressState state = CompressState.parse(what);
                // ONEXCEPREPARE has no case, so state 0 notifies no one.
                switch (state) {
                    case ONEXECSTART:
                        one.onExecStart();
                        break;
                    case ONEXECPROGRESS:
                        one.onExecProgress(message);
                        break;
                    case ONEXECSUCCESS:
                        one.onExecSuccess(message);
                        break;
                    case ONEXECFAIL:
                        one.onExecFail(message);
                        break;
                    case ONEXECFINISH:
                        one.onExecFinish();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the path's set with a new one holding only this listener, so a path has at most one
     * listener and a second register drops the first.
     */
    public void registerCompressListener(String videoPath, CompressListener listener) {
        Set<CompressListener> listeners = new HashSet<CompressListener>();
        listeners.add(listener);
        compressListeners.put(videoPath, listeners);
    }

    public void unregisterCompressListener(String videoPath, CompressListener listener) {
        Set<CompressListener> composite = compressListeners.get(videoPath);
        // The emptied set stays under the path, so later events still find the key but call no
        // one.
        if (composite != null && !composite.isEmpty()) {
            composite.remove(listener);
        }
    }

}
