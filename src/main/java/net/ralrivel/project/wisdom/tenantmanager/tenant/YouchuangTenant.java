/*
 * A lazily created singleton for the youchuang tenant that overrides only its code, its name and
 * its splash title.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 优创租户（租户编码：youchuang），其余配置同智慧校园4租户
 */
public class YouchuangTenant extends Wisdom4Tenant {

    private static YouchuangTenant instance = null;

    public static final String TENANT_CODE = "youchuang";

    public static YouchuangTenant getInstance() {
        if (instance == null) {
            instance = new YouchuangTenant();
        }
        return instance;
    }

    @Override
    public String getTenantCode() {
        return TENANT_CODE;
    }

    @Override
    public String getTenantName() {
        return "优创";
    }

    @Override
    public String getTenantSplashTitleName() {
        // Delegates to getTenantName, so changing the name also changes the splash title.
        return getTenantName();
    }
}
