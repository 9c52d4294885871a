/*
 * Empty implementation of every load callback, for subclasses that override only the events they
 * care about.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

public class LoadBinaryResponseHandler implements FFmpegLoadBinaryResponseHandler {

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {

	}
}
