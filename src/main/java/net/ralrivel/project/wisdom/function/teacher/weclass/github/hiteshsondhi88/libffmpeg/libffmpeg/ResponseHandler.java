/*
 * Start and finish callbacks shared by the load and execute handler interfaces.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.github.hiteshsondhi88.libffmpeg.libffmpeg;

interface ResponseHandler {
	public void onStart();

	public void onFinish();
}
