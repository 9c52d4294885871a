/*
 * Builds every tenant URL from one server root, read in the constructor from the server_root_url
 * meta-data. The router and upload roots are computed once and can be replaced by setters. Each
 * other getter appends its own path to the root on every call, so the setters never affect those
 * getters.
 */
package net.ralrivel.project.wisdom.tenanturl;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 租户服务器地址。所有地址都在manifest的meta-data server_root_url（例如"http://127.0.0.1:18090/"）之下。
 */
public abstract class BaseUrl {

    /**
     * 服务器根路径
     */
    private String mServerRootUrl;

    /**
     * app获取数据根路径
     */
    private String mAppRootHttpUrl;

    /**
     * 上传文件根路径
     */
    private String mUploadHttpUrl;

    /**
     * Runs while a subclass is constructed, so WisdomApplication must already be created for
     * readServerRootUrl to reach the package manager.
     */
    protected BaseUrl() {
        mServerRootUrl = readServerRootUrl();
        // Adds a joining slash when one is missing: a root R becomes R/, giving R/router and
        // R/upload. A root that already ends in a slash is kept as is.
        if (!mServerRootUrl.endsWith("/")) {
            mServerRootUrl = mServerRootUrl + "/";
        }
        mAppRootHttpUrl = mServerRootUrl + "router";
        mUploadHttpUrl = mServerRootUrl + "upload";
    }

    private String readServerRootUrl() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(
                    WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the meta-data value as written; the trailing slash is added by the constructor.
        return appInfo.metaData.getString("server_root_url");
    }

    /**
     * 服务器根路径，以"/"结尾
     */
    protected String getServerRootUrl() {
        return mServerRootUrl;
    }

    /**
     * app获取数据根路径（路由地址）
     */
    public String getAppRootHttpUrl() {
        return mAppRootHttpUrl;
    }

    public void setAppRootHttpUrl(String appRootHttpUrl) {
        // Replaces only the stored router root; getServerRootUrl and the other path getters still
        // use the root from the meta-data.
        mAppRootHttpUrl = appRootHttpUrl;
    }

    /**
     * 获取文件根路径（静态文件服务器）
     */
    public String getSfsRootHttpUrl() {
        // Ends with a slash, unlike the router and upload roots, so callers can append file paths
        // directly.
        return mServerRootUrl + "sfs/";
    }

    /**
     * 上传文件根路径（上传头像）
     */
    public String getUploadHttpUrl() {
        return mUploadHttpUrl;
    }

    public void setUploadHttpUrl(String uploadHttpUrl) {
        mUploadHttpUrl = uploadHttpUrl;
    }

    /**
     * 命题作业上传文件路径
     */
    public String getHomeworkUploadHttpUrl() {
        return mServerRootUrl + "upload/homework";
    }

    /**
     * 在线答疑、作业老师评论上传附件路径
     */
    public String getAttachmentUploadHttpUrl() {
        return mServerRootUrl + "upload/attachment";
    }

    /**
     * 第二课堂上传图片路径
     */
    public String getExtraActivityUploadHttpUrl() {
        return mServerRootUrl + "upload/extraActivity/image";
    }

    /**
     * 第二课堂上传视频路径
     */
    public String getExtraActivityUploadVideoHttpUrl() {
        return mServerRootUrl + "upload/extraActivity/video";
    }

    /**
     * 资源管理上传附件路径
     */
    public String getResourceUploadHttpUrl() {
        return mServerRootUrl + "upload/resource";
    }

    /**
     * 在线答疑上传图片路径
     */
    public String getAskUploadHttpUrl() {
        return mServerRootUrl + "upload/ask";
    }

    /**
     * 发起活动上传封面路径
     */
    public String getLaunchActiveHttpUrl() {
        return mServerRootUrl + "upload/launchActive";
    }

    /**
     * 团队创建上传封面路径
     */
    public String getTeamCreateCoverHttpUrl() {
        return mServerRootUrl + "upload/teamCover";
    }

    /**
     * 团队创建上传作品路径
     */
    public String getTeamCreateWorksHttpUrl() {
        return mServerRootUrl + "upload/teamWorks";
    }

    /**
     * 第二课堂友盟分享页面路径，后面直接拼接参数
     */
    public String getSecondClassroomUmengShareHttpUrl() {
        // Ends with a question mark so query parameters can be appended straight after it.
        return mServerRootUrl + "mobile/share/activity.html?";
    }

    /**
     * 获取接口地址（providerUrl、fileUrl）的路径
     */
    public String getInterfaceAddressAppRootHttp() {
        return mServerRootUrl + "interfaceAddress";
    }
}
