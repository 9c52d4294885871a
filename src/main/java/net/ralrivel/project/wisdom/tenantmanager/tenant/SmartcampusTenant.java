/*
 * A lazily created singleton for the smartcampus tenant that overrides only its code, its name and
 * its splash title.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 智慧校园租户（租户编码：smartcampus），其余配置同智慧校园4租户
 */
public class SmartcampusTenant extends Wisdom4Tenant {

    private static SmartcampusTenant instance = null;

    public static final String TENANT_CODE = "smartcampus";

    public static SmartcampusTenant getInstance() {
        if (instance == null) {
            instance = new SmartcampusTenant();
        }
        return instance;
    }

    @Override
    public String getTenantCode() {
        return TENANT_CODE;
    }

    @Override
    public String getTenantName() {
        return "智慧校园";
    }

    @Override
    public String getTenantSplashTitleName() {
        // Delegates to getTenantName; the name matches CqytxyTenant's, so the two tenants show the
        // same title.
        return getTenantName();
    }
}
