/*
 * Gives empty bodies for every execute callback, so a caller can subclass it and override only the
 * events it needs.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onProgress(String message) {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
