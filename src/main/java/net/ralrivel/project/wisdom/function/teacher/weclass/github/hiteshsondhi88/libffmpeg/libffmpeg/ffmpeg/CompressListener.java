/*
 * Per-video callbacks that VideoCompressUtils invokes for the start, progress, success, failure
 * and finish of an FFmpeg run.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.ffmpeg;

public interface CompressListener {
	void onExecStart();
	void onExecProgress(String msg);
	void onExecSuccess(String msg);
	void onExecFail(String msg);
	void onExecFinish();
}
