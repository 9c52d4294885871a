package net.ralrivel.project.wisdom.global;

import android.os.Environment;

/**
 * 
 * @desc 配置信息
 */
public class Configs {

	/** DES加密密钥 */
	public static String desKey = "YOUR_DES_KEY";

	/** 数据库名称 */
	public static String DATABASENAME = "dayi_im_database";

	/** 数据库版本 */
	public static int DATABASENAMEVERSION = 1;

	/**
	 * 全局是否开启日志输出
	 */
	public static boolean debug = true;

	/** 当前登录的用户 */
	public static String userInfoPreference = "userInfo";

	/** 请求header标识平台信息 */
	public static String platform = "student-android";

	/** 请求数据格式标识 */
	public static String FORMAT = "json";

	/** 请求apitestApp标识url key值 */
	public static String APP_KEY = "YOUR_APP_KEY";
	/** 请求apitestApp标识url 加密key值 */
	public static String SECRET_KEY = "YOUR_SECRET_KEY";

	/** 本地缓存 -- 语音发送暂存文件目录 */
	public static String VOICE_LOCAL_TEMP_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/notice/voice/local/temp/";

	/** 本地缓存 -- 语音文件保存总目录 */
	public static String VOICE_LOCAL_SAVE_PATH = Environment
			.getExternalStorageDirectory() + "/wisdom/notice/voice/local/";

	/** 本地缓存 -- 当前学生语音下载总目录 */
	public static String VOICE_DOWNLOAD_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/notice/voice/download/";

	/** 本地缓存 -- 当前学生公告文件下载保存目录 */
	public static String NOTICE_FILE_LOCAL_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/notice/file/";

	/** 本地缓存 -- 首页内容数据图片目录 */
	public static String DATABASE_LOCAL_IMAGES_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/database/images/";

	/** 本地缓存 -- 首页内容数据文件目录 */
	public static String DATABASE_LOCAL_FILES_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/database/files/";

	/** 本地缓存 -- 课程内容数据文件路径 */
	public static String STUDY_LOCAL_FILES_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/study/files/";
	/** 本地缓存 -- 导师教师预览文件路径 */
	public static String TUTOR_TEACHER_PREVIEW_FILES_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/teacher/preview/files/";

	/** 本地缓存 -- 课程内容文件预览数据文件路径 */
	public static String PREVIEW_FILES_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/wisdom/preview/files/";

}
