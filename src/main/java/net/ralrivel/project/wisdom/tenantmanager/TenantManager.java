/*
 * A lazily created singleton that resolves the current tenant by passing the current_tenant_code
 * meta-data value to Tenant.parse, then caches the result for later calls.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 租户管理类，当前租户由manifest的meta-data current_tenant_code决定
 */
public class TenantManager {

    private static TenantManager instance;

    private Tenant mCurrentTenant;

    private TenantManager() {
    }

    public static TenantManager getInstance() {
        if (instance == null) {
            instance = new TenantManager();
        }
        return instance;
    }

    /**
     * 获取当前租户
     *
     * @return 当前租户
     */
    public Tenant getCurrentTenant() {
        // Parsed only while the cache is empty, so if parse returns null the next call parses
        // again.
        if (mCurrentTenant == null) {
            mCurrentTenant = Tenant.parse(getCurrentTenantKey());
        }
        return mCurrentTenant;
    }

    /**
     * 获取当前租户编码
     *
     * @return 当前租户编码
     */
    public String getCurrentTenantCode() {
        // Goes through getCurrentTenant, so the first call to either method triggers the parse.
        return getCurrentTenant().getTenantCode();
    }

    private String getCurrentTenantKey() {
        ApplicationInfo appInfo = null;
        try {
            // Needs WisdomApplication.onCreate to have run, since getInstance returns null before
            // then.
            appInfo = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(
                    WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString("current_tenant_code");
    }
}
