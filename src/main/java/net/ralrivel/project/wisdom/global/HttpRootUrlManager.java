/*
 * Singleton supplying server and upload addresses. On first use it reads current_environment_code
 * from the manifest meta-data and keeps the current tenant's BaseUrl from TenantManager. Each
 * getter copies one address from that BaseUrl into a static field and returns it. When the BaseUrl
 * is null, the value last stored in that field, or null, is returned instead. The update methods
 * write into the same BaseUrl, so later getter calls see the new address.
 */
package net.ralrivel.project.wisdom.global;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

/**
 * 
 * @desc 地址管理类
 */
public class HttpRootUrlManager {

	/**
	 * 环境编号
	 */
	private static String mCurrentEnvironmentCode;

	private static String mCurrentAppRootHttpUrl;

	private static String mCurrentHomeworkUploadHttpUrl;

	private static String mCurrentAttachmentUploadHttp;

	private static String mCurrentResourceUploadHttp;

	private static String mCurrentAskUploadHttp;

	private static String mCurrentUploadHttpUrl;

	private static String mCurrentSfsRootHttpUrl;

	private static String mCurrentExtraActivityUploadHttp;

	private static String mCurrentTeamCreateHttp;

	private static String mInterfaceAddressAppRootHttp;

	private static String mCurrentSecondClassroomUmengShareHttp;

	/**
	 * Captured once in the constructor; getters that read this field do not see a later change of
	 * tenant.
	 */
	private static BaseUrl mCurrentHttpRoot;

	public static HttpRootUrlManager getInstance() {
		if (instance == null) {
			instance = new HttpRootUrlManager();
		}
		return instance;
	}

	private static HttpRootUrlManager instance;

	private HttpRootUrlManager() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = WisdomApplication
					.getInstance()
					.getPackageManager()
					.getApplicationInfo(
							WisdomApplication.getInstance().getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 获取环境编号
		mCurrentEnvironmentCode = appInfo.metaData
				.getString("current_environment_code");
		// TenantManager must already have a current tenant here, because getCurrentHttpRoot calls
		// it without a null check.
		mCurrentHttpRoot = this.getCurrentHttpRoot();
	}

	private BaseUrl getCurrentHttpRoot() {
		TenantManager tenantManager = TenantManager.getInstance();

		return tenantManager.getCurrentTenant().getCurrentHttpRoot();
	}

	/**
	 * 获取环境编号
	 * 
	 * @return
	 */
	public String getCurrentEnvironmentCode() {
		return mCurrentEnvironmentCode;
	}

	/**
	 * 获取主服务器Http地址
	 * 
	 * @return 主服务器Http地址
	 */
	public String getCurrentAppRootHttpUrl() {
		if (mCurrentHttpRoot != null) {
			mCurrentAppRootHttpUrl = mCurrentHttpRoot.getAppRootHttpUrl();
		}
		return mCurrentAppRootHttpUrl;
	}

	/**
	 * 获取主机静态文件服务器Http地址（用于获取资源文件）
	 * 
	 * @return 主机静态文件服务器Http地址
	 */
	public String getCurrentSfsRootHttpUrl() {
		if (mCurrentHttpRoot != null) {
			mCurrentSfsRootHttpUrl = mCurrentHttpRoot.getSfsRootHttpUrl();
		}
		return mCurrentSfsRootHttpUrl;

	}

	/**
	 * 获取上传路径 上传头像
	 * 
	 * @return 上传路径
	 */
	public String getCurrentUploadHttpUrl() {
		if (mCurrentHttpRoot != null) {
			mCurrentUploadHttpUrl = mCurrentHttpRoot.getUploadHttpUrl();
		}
		return mCurrentUploadHttpUrl;
	}

	/**
	 * 获取上传路径 作业上传
	 * 
	 * @return 上传路径
	 */
	public String getCurrentHomeworkUploadHttpUrl() {
		if (mCurrentHttpRoot != null) {
			mCurrentHomeworkUploadHttpUrl = mCurrentHttpRoot
					.getHomeworkUploadHttpUrl();
		}
		return mCurrentHomeworkUploadHttpUrl;
	}

	/**
	 * 获取上传路径 在线答疑、作业老师评论上传附件
	 * 
	 * @return
	 */
	public String getCurrentAttachmentUploadHttp() {
		if (mCurrentHttpRoot != null) {
			mCurrentAttachmentUploadHttp = mCurrentHttpRoot
					.getAttachmentUploadHttpUrl();
		}
		return mCurrentAttachmentUploadHttp;
	}

	/**
	 * 获取上传路径 第二课堂上传图片
	 * 
	 * @return
	 */
	public String getCurrentExtraActivityUploadHttp() {
		if (mCurrentHttpRoot != null) {
			mCurrentExtraActivityUploadHttp = mCurrentHttpRoot
					.getExtraActivityUploadHttpUrl();
		}
		return mCurrentExtraActivityUploadHttp;
	}

	/**
	 * 获取上传路径 第二课堂上传视频
	 * 
	 * @return
	 */
	public String getCurrentExtraActivityUploadVideoHttp() {
		// Writes mCurrentExtraActivityUploadHttp, the field the image upload getter also uses, so
		// with a null root each getter returns whatever the other stored last.
		if (mCurrentHttpRoot != null) {
			mCurrentExtraActivityUploadHttp = mCurrentHttpRoot
					.getExtraActivityUploadVideoHttpUrl();
		}
		return mCurrentExtraActivityUploadHttp;
	}

	/**
	 * 获取上传路径 资源管理上传附件
	 * 
	 * @return 上传路径
	 */
	public String getCurrentResourceUploadHttp() {
		if (mCurrentHttpRoot != null) {
			mCurrentResourceUploadHttp = mCurrentHttpRoot
					.getResourceUploadHttpUrl();
		}
		return mCurrentResourceUploadHttp;
	}

	/**
	 * 获取上传路径 在线答疑上传图片
	 * 
	 * @return 上传路径
	 */
	public String getCurrentAskUploadHttp() {
		if (mCurrentHttpRoot != null) {
			mCurrentAskUploadHttp = mCurrentHttpRoot.getAskUploadHttpUrl();
		}
		return mCurrentAskUploadHttp;
	}

	/**
	 * 获取发起活动的地址
	 * 
	 * @return 地址
	 */
	public String getLaunchActiveHttp() {
		if (mCurrentHttpRoot != null) {
			// Stores into mCurrentAskUploadHttp, which getCurrentAskUploadHttp also writes and
			// returns.
			mCurrentAskUploadHttp = mCurrentHttpRoot.getLaunchActiveHttpUrl();
		}
		return mCurrentAskUploadHttp;
	}

	/**
	 * 获取团队创建封面的地址
	 * 
	 * @return 地址
	 */
	public String getTeamCreateCoverHttp() {
		if (mCurrentHttpRoot != null) {
			mCurrentTeamCreateHttp = mCurrentHttpRoot
					.getTeamCreateCoverHttpUrl();
		}
		return mCurrentTeamCreateHttp;
	}

	/**
	 * 获取团队创建作品的地址
	 * 
	 * @return 地址
	 */
	public String getTeamCreateWorksHttp() {
		if (mCurrentHttpRoot != null) {
			// Shares mCurrentTeamCreateHttp with getTeamCreateCoverHttp, so with a null root the
			// value last stored by either one is returned.
			mCurrentTeamCreateHttp = mCurrentHttpRoot
					.getTeamCreateWorksHttpUrl();
		}
		return mCurrentTeamCreateHttp;
	}

	/**
	 * 获取关于第二课程友盟分享的路劲
	 * 
	 * @return 路径
	 */
	public String getCurrentSecondClassroomUmengShareHttp() {
		if (mCurrentHttpRoot != null) {
			mCurrentSecondClassroomUmengShareHttp = mCurrentHttpRoot
					.getSecondClassroomUmengShareHttpUrl();
		}
		return mCurrentSecondClassroomUmengShareHttp;
	}

	/**
	 * Unlike the other getters, this asks TenantManager for the root on every call, so it uses the
	 * tenant's current BaseUrl rather than the one captured at construction.
	 */
	public String getInterfaceAddressAppRootHttp() {
		TenantManager tenantManager = TenantManager.getInstance();
		BaseUrl currentHttpRoot = tenantManager.getCurrentTenant()
				.getCurrentHttpRoot();
		if (currentHttpRoot != null) {
			mInterfaceAddressAppRootHttp = currentHttpRoot
					.getInterfaceAddressAppRootHttp();
		}
		return mInterfaceAddressAppRootHttp;
	}

	/**
	 * 更新服务器地址
	 * 
	 * @param appRootHttpUrl
	 *            服务器地址
	 */
	public void updateAppRootHttp(String appRootHttpUrl) {
		if (mCurrentHttpRoot != null) {
			// Changes the stored BaseUrl in place, so getCurrentAppRootHttpUrl returns the new
			// value on its next call; with a null root nothing changes.
			mCurrentHttpRoot.setAppRootHttpUrl(appRootHttpUrl);
		}
	}

	/**
	 * 更新上传图片服务器地址
	 * 
	 * @param uploadHttpUrl
	 *            上传图片服务器地址
	 */
	public void updateUploadHttp(String uploadHttpUrl) {
		if (mCurrentHttpRoot != null) {
			// Changes the stored BaseUrl in place, so getCurrentUploadHttpUrl returns the new
			// value on its next call; with a null root nothing changes.
			mCurrentHttpRoot.setUploadHttpUrl(uploadHttpUrl);
		}
	}
}
