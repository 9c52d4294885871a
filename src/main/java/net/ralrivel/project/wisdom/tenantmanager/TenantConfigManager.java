/*
 * Writes the current tenant's code, its analytics and chat app keys and four server root URLs to
 * the log as one error-level entry. The manager itself is a lazily created single instance.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.util.Log;

import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

public class TenantConfigManager {
    private static TenantConfigManager instance;
    private String TAG = "TenantConfigManager";

    private TenantConfigManager(){
    }

    public static TenantConfigManager getInstance(){
        if(instance == null){
            instance = new TenantConfigManager();
        }
        return instance;
    }

    public void printLog(){
        TenantManager tenantManager = TenantManager.getInstance();
        Tenant tenant = tenantManager.getCurrentTenant();
        // Logs nothing when no tenant is current or the tenant has no HTTP root.
        if(tenant == null){
            return;
        }
        BaseUrl baseUrl = tenant.getCurrentHttpRoot();
        if(baseUrl == null){
            return;
        }

        String tenantCode = "租户code："+tenant.getTenantCode()+"。\n";
        String umAppKey = "友盟appkey："+tenant.getUMAppKey()+"。\n";
        String easemobAppKey = "环信appkey："+tenant.getEasemobAppkey()+"。\n";
        String appRoot = "app获取数据根路径："+baseUrl.getAppRootHttpUrl()+"。\n";
        String sfsRoot = "获取文件根路径："+baseUrl.getSfsRootHttpUrl()+"。\n";
        String uploadRoot = "上传文件根路径："+baseUrl.getUploadHttpUrl()+"。\n";
        String homeworkUpload = "命题作业上传文件路径："+baseUrl.getHomeworkUploadHttpUrl()+"。\n";
        // All seven parts go out in one Log.e call under the fixed tag, each ending with a
        // newline.
        Log.e(TAG,tenantCode+umAppKey+easemobAppKey+appRoot+sfsRoot+uploadRoot+homeworkUpload);
    }
}
