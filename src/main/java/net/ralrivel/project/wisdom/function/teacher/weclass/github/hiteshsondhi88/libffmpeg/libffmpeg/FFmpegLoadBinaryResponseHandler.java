/*
 * Load callbacks: success and failure carry no message, alongside start and finish.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {
	public void onSuccess();

	public void onFailure();
}
