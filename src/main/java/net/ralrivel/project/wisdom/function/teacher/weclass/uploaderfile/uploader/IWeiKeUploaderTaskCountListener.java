package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

/**
 * 
 * 功能：当前上传的任务个数回调接口
 */
public interface IWeiKeUploaderTaskCountListener {
	/**
	 * 当前上传的任务个数
	 * @param taskCount
	 */
	void currentCount(int taskCount);
}
