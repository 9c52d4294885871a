/*
 * Plays one local voice file through a MediaPlayer created on first play and dropped again on
 * completion or release. Because of this, pause then play resumes, while a finished or released
 * player reloads and starts over. If the icon holds an AnimationDrawable, it runs in step with
 * playback.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 一条本地语音：dir + voiceName 的文件及其播放图标。播放时图标若是帧动画则随之播放，暂停或播完时停在第一帧
 */
public class VoiceMediaResource {

	private final String voiceName;
	private final String filePath;
	private final ImageView volume;
	private MediaPlayer mediaPlayer;

	public VoiceMediaResource(String dir, String voiceName, ImageView volume) {
		this.voiceName = voiceName;
		// dir is joined without a separator, so it must already end with one.
		this.filePath = dir + voiceName;
		this.volume = volume;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * 第一次调用时加载文件并从头播放；暂停后再调用从暂停处继续
	 */
	public void play() throws IOException {
		// A null player means nothing is loaded. After pause the player is kept, so start resumes
		// from the pause point.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
			} catch (IOException | RuntimeException e) {
				mediaPlayer.release();
				mediaPlayer = null;
				throw e;
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopAnimation();
					// Completion releases the player and clears the field, so isPlaying turns
					// false and the next play loads the file afresh.
					mp.release();
					mediaPlayer = null;
				}
			});
		}
		mediaPlayer.start();
		startAnimation();
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// The icon is reset even when nothing was playing.
		stopAnimation();
	}

	/**
	 * 释放播放器；之后再调用 play() 时重新加载并从头播放
	 */
	public void release() {
		// A second call does nothing because the field is already null.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 播放图标是否在该界面上
	 */
	public boolean isShownIn(Context context) {
		// Compares Context identity, so it is true only when the icon was inflated with this exact
		// context.
		return volume != null && volume.getContext() == context;
	}

	private void startAnimation() {
		Drawable drawable = volume == null ? null : volume.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	private void stopAnimation() {
		// selectDrawable(0) after stop shows the first frame instead of the frame where the
		// animation halted.
		Drawable drawable = volume == null ? null : volume.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
			((AnimationDrawable) drawable).selectDrawable(0);
		}
	}
}
