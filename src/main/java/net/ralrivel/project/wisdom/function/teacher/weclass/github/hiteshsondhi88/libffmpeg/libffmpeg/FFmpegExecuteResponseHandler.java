/*
 * Adds success, progress and failure callbacks, each with a message, to the start and finish
 * events.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

public interface FFmpegExecuteResponseHandler extends ResponseHandler {
    public void onSuccess(String message);

    public void onProgress(String message);

    public void onFailure(String message);

}
