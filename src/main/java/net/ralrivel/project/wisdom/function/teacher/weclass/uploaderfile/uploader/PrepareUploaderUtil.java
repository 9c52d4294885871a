/*
 * Provides one shared instance, created lazily, that keeps a Context, and declares the callback
 * interface through which video upload preparation reports its outcome: ready to start, already
 * fully uploaded, failed with a message, or upload limit reached.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.uploaderfile.uploader;

import android.content.Context;

import net.ralrivel.project.wisdom.entity.LocalWeikeEntity;

/**
 * 
 * 功能：上传准备
 */
public class PrepareUploaderUtil {
	private static PrepareUploaderUtil instance = null;
	private String TAG = "=PrepareUploaderUtil=";// 日志输出需要的
	private static String PREPARE_UPLOADER_URL = "picture/prepareUpload.do";

	// 上传的上下文
	private static Context mContext = null;

	// 文件夹
	private String imageFolder = "resource";

	// 单例获取方法
	public static PrepareUploaderUtil getInstance(Context context) {
		// The context is stored only when the instance is first created. A context passed on any
		// later call is ignored, and the existing instance is returned.
		if (instance == null) {
			instance = new PrepareUploaderUtil();
			mContext = context;
		}
		return instance;
	}

	/**
	 * 视频文件的上传的准备
	 * @param lWeiKeEntity
	 */
	public void prepareVedioUploader(final LocalWeikeEntity lWeiKeEntity,
			final IVedioUploaderListener prepareListener) {
	}

	/**
	 * 视频文件的断点续传
	 * @param lWeiKeEntity
	 */
	public void resumeVedioUploader(final LocalWeikeEntity lWeiKeEntity,
			final IVedioUploaderListener prepareListener) {
	}

	/**
	 * 上传某个文件的接口回调
	 */
	public interface IVedioUploaderListener {
		/**
		 * 文件已经传完了
		 * @param lWeiKeEntity
		 */
		void resumeVideoUploader(LocalWeikeEntity lWeiKeEntity);

		/**
		 * 准备上传失败的情况
		 * @param lWeiKeEntity
		 * @param msg
		 */
		void failPrepare(LocalWeikeEntity lWeiKeEntity, String msg);

		/**
		 * 准备上传成功，可以准备上传的情况
		 * @param lWeiKeEntity
		 */
		void startVideoUploader(LocalWeikeEntity lWeiKeEntity);
		
		/**
		 * 该视频已经达到了上传上限
		 * @param msg
		 */
		void maximumVideoUploadUploader(String msg);
	}
}
