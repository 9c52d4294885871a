/*
 * A lazily created singleton for the cqytxy tenant that overrides only its code, its name and its
 * splash title.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 智慧校园租户（租户编码：cqytxy），其余配置同智慧校园4租户
 */
public class CqytxyTenant extends Wisdom4Tenant {

    private static CqytxyTenant instance = null;

    public static final String TENANT_CODE = "cqytxy";

    public static CqytxyTenant getInstance() {
        if (instance == null) {
            instance = new CqytxyTenant();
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
        // Returns the name, which matches SmartcampusTenant's name, so both tenants show the same
        // title.
        return getTenantName();
    }
}
