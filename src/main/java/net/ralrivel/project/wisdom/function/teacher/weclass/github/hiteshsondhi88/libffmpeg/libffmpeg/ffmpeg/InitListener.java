/*
 * Two callbacks: one for a failed load, with a message, and one for a successful load.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg.ffmpeg;

public interface InitListener {
	public void onLoadFail(String msg);
	public void onLoadSuccess();
}
