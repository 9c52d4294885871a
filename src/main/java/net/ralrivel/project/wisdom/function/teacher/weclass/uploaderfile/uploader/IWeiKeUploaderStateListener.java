package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;

/**
 * 
 * 功能：微课上传状态回调接口
 */
public interface IWeiKeUploaderStateListener {
	/**
	 * 正在上传的回调
	 * @param lWeiKeEntity
	 */
	void uploading(LocalWeikeEntity lWeiKeEntity);
	
	/**
	 * 上传完成的回调
	 * @param lWeiKeEntity
	 */
	void success(LocalWeikeEntity lWeiKeEntity);
	
	/**
	 * 上传失败的回调
	 * @param lWeiKeEntity
	 */
	void failure(LocalWeikeEntity lWeiKeEntity);
	
	/**
	 * 暂停的回调
	 * @param lWeiKeEntity
	 */
	void pause(LocalWeikeEntity lWeiKeEntity);
	
	/**
	 * 删除的回调
	 * @param lWeiKeEntity
	 */
	void delete(LocalWeikeEntity lWeiKeEntity);
}
