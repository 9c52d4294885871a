/*
 * Singleton that, when first created, reads the current_tenant_code value from the app's manifest
 * meta-data into a static field. It returns the home page and new-student welcome menu lists of
 * TenantManager's current tenant.
 */
package net.ralrivel.project.wisdom.global;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 首页的Menu管理类
 */
public class HomeMenuManager {

    /**
     * 租户编号
     */
    private static String mCurrentTenantCode;
    /**
     *用户的身份
     */
    private static int mRoleType;

    private HomeMenuManager() {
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
        // Needs an application meta-data bundle. If the lookup above fails, appInfo stays null and
        // this line throws.
        mCurrentTenantCode = appInfo.metaData.getString("current_tenant_code");
    }

    private static HomeMenuManager instance;

    public static HomeMenuManager getInstance() {
        if (instance == null) {
            instance = new HomeMenuManager();
        }
        return instance;
    }
    /**
     * The list is read from TenantManager on every call and not cached here; both getters need a
     * current tenant.
     */
    public List<IHomeItemMenu> getItemMenuList() {
        TenantManager tenantManager = TenantManager.getInstance();
        return tenantManager.getCurrentTenant().getHomeItemMenuList();
    }
    public List<IHomeItemMenu> getWelcomNewStuMenuList() {
        return TenantManager.getInstance().getCurrentTenant().getWelcomeNewStuItemMenuList();
    }
}
