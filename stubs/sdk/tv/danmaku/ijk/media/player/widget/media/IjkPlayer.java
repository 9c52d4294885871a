// Stand-in for the ijkplayer library's player controller: nothing is decoded or drawn; it
// keeps the state of a playback (path, position by elapsed time, duration read from the media
// where the platform can, pause/seek) and tells the listeners the screens set.
package tv.danmaku.ijk.media.player.widget.media;

import java.util.Map;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayer implements IMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnBufferLengthListener {
        void onBufferLength(long milliseconds);
    }

    public interface OnTimingListener {
        void onTiming(boolean isTiming);
    }

    public interface OnRightIconClickListener {
        void onRightIconClick();
    }

    /** 播放进度检查：返回 true 时暂停并跳到 onReset() 给出的位置（毫秒） */
    public interface OnTimeInterceptListener {
        boolean onTimeIntercept(long position, boolean isAllowBackwardDrag);

        boolean onWatchedTimeIntercept(long watchedTime, boolean isWatchedAllowBackwardSeek);

        long onReset();
    }

    private static final int TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String path;
    private String title;
    private long duration;
    /** 暂停时的位置；播放中为开始计时时的位置 */
    private long basePosition;
    private long startedAt;
    private boolean playing;
    private boolean finish;
    private boolean allowBackwardDrag = true;
    private long currentMaxPosition;
    /** 实际播放的毫秒数 */
    private long actualLength;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnPauseListener onPauseListener;
    private OnBufferLengthListener onBufferLengthListener;
    private OnTimingListener onTimingListener;
    private OnTimeInterceptListener onTimeInterceptListener;
    private OnRightIconClickListener onRightIconClickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long position = getCurrentPosition();
            if (position > currentMaxPosition) {
                currentMaxPosition = position;
            }
            // Completion comes only from this check on one-second ticks, so it can come up to a
            // second after the end, and with a duration of 0 it never comes; the real player
            // reports the end of the stream itself.
            if (duration > 0 && position >= duration) {
                complete();
                return;
            }
            if (onTimeInterceptListener != null && onTimeInterceptListener.onTimeIntercept(position, allowBackwardDrag)) {
                pause();
                long reset = onTimeInterceptListener.onReset();
                if (reset >= 0) {
                    basePosition = reset;
                }
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public IjkPlayer(Activity activity) {
    }

    public void play(String path) {
        play(path, 0);
    }

    /** 从 position（毫秒）开始播放 */
    public void play(String path, int position) {
        stopClock();
        this.path = path;
        this.duration = readDuration(path);
        this.basePosition = position;
        this.finish = false;
        // onPrepared fires at once on the calling thread, before playback starts, whereas
        // ijkplayer prepares asynchronously and reports it later.
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        start();
    }

    /**
     * useHeaders and headers are ignored, so nothing beyond the path reaches playback, unlike the
     * player, which sends the headers with a network stream request.
     */
    public void play(String path, int position, boolean useHeaders, Map<String, String> headers) {
        play(path, position);
    }

    private long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (path == null || playing) {
            return;
        }
        if (finish) {
            basePosition = 0;
            finish = false;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (onTimingListener != null) {
            onTimingListener.onTiming(true);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    /** 暂停并记下位置 */
    public void pause() {
        if (!playing) {
            return;
        }
        stopClock();
        if (onTimingListener != null) {
            onTimingListener.onTiming(false);
        }
        if (onPauseListener != null) {
            onPauseListener.onPause();
        }
    }

    private void stopClock() {
        if (playing) {
            long now = SystemClock.uptimeMillis();
            actualLength += now - startedAt;
            basePosition = clamp(basePosition + now - startedAt);
            playing = false;
        }
        handler.removeCallbacks(tick);
    }

    private long clamp(long position) {
        return duration > 0 && position > duration ? duration : position;
    }

    private void complete() {
        stopClock();
        basePosition = duration;
        finish = true;
        if (onTimingListener != null) {
            onTimingListener.onTiming(false);
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    public void stop() {
        stopClock();
        basePosition = 0;
    }

    /**
     * 跳到 position（毫秒）。userDrag 为 true 时先问拦截监听，越过已看最大位置且不许拖动时它决定位置
     */
    public void seekTo(int position, boolean userDrag) {
        long target = position;
        if (userDrag && onTimeInterceptListener != null && !allowBackwardDrag && target > currentMaxPosition
                && onTimeInterceptListener.onWatchedTimeIntercept(target, allowBackwardDrag)) {
            long reset = onTimeInterceptListener.onReset();
            if (reset >= 0) {
                target = reset;
            }
        }
        boolean wasPlaying = playing;
        stopClock();
        basePosition = clamp(Math.max(0, target));
        if (wasPlaying) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public long getCurrentPosition() {
        return playing ? clamp(basePosition + SystemClock.uptimeMillis() - startedAt) : basePosition;
    }

    /** 时长（毫秒），读不到时为 0 */
    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public boolean isFinish() {
        return finish;
    }

    /** 实际播放的秒数 */
    public long getActualLength() {
        long length = actualLength + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
        return length / 1000;
    }

    /** 已看到的最大位置（秒） */
    public long getCurrentMaxPosition() {
        return currentMaxPosition / 1000;
    }

    /** 已看到的最大位置（毫秒） */
    public void setCurrentMaxPosition(long currentMaxPosition) {
        this.currentMaxPosition = currentMaxPosition;
    }

    /** 重设已看到的最大位置（毫秒），并重新计算实际播放时长 */
    public void resetLastMaxPosition(long lastMaxPosition) {
        this.currentMaxPosition = Math.max(currentMaxPosition, lastMaxPosition);
        actualLength = 0;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            basePosition = getCurrentPosition();
        }
    }

    public void setAllowBackwardDrag(boolean allowBackwardDrag) {
        this.allowBackwardDrag = allowBackwardDrag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This and the display setters below are empty, since nothing is drawn, whereas the library's
     * controller changes its on-screen controls with them.
     */
    public void setFullScreenOnly(boolean fullScreenOnly) {
    }

    public void setShowNavIcon(boolean show) {
    }

    public void setShowBottomControl(boolean show) {
    }

    public void setShowRightTopIcon(boolean show) {
    }

    public void setRightTopIcon(int resId) {
    }

    public void setScaleType(String scaleType) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
    }

    /**
     * The listener is only stored and never called here, since no buffering takes place.
     */
    public void setOnBufferLengthListener(OnBufferLengthListener listener) {
        onBufferLengthListener = listener;
    }

    public void setOnTimingListener(OnTimingListener listener) {
        onTimingListener = listener;
    }

    public void setOnTimeInterceptListener(OnTimeInterceptListener listener) {
        onTimeInterceptListener = listener;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        onRightIconClickListener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
        pause();
    }

    public void onDestroy() {
        stopClock();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** 没有可退出的全屏/界面层，返回键交给页面 */
    public boolean onBackPressed() {
        return false;
    }
}
