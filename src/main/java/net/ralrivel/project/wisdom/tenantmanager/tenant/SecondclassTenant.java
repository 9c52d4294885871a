/*
 * A lazily created singleton for the secondclass tenant that overrides only its code, its name and
 * its splash title.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 第二课堂租户（租户编码：secondclass），其余配置同智慧校园4租户
 */
public class SecondclassTenant extends Wisdom4Tenant {

    private static SecondclassTenant instance = null;

    public static final String TENANT_CODE = "secondclass";

    public static SecondclassTenant getInstance() {
        if (instance == null) {
            instance = new SecondclassTenant();
        }
        return instance;
    }

    @Override
    public String getTenantCode() {
        return TENANT_CODE;
    }

    @Override
    public String getTenantName() {
        return "第二课堂";
    }

    @Override
    public String getTenantSplashTitleName() {
        // Delegates to getTenantName, so changing the name also changes the splash title.
        return getTenantName();
    }
}
