package net.ralrivel.project.wisdom.tenantmanager.tenant;

/**
 * 创新创业租户（租户编码：ecustcxcy，WISDOM3），其余配置同智慧校园4租户
 */
public class EcustcxcyTenant extends Wisdom4Tenant {

    private static EcustcxcyTenant instance = null;

    /**
     * 租户编码，取解析时使用的租户key
     */
    private String mTenantCode;

    /**
     * 获取租户实例，第一次调用时的租户key即为租户编码
     * @return 实例
     */
    public static EcustcxcyTenant getInstance(String tenantCode) {
        if (instance == null) {
            instance = new EcustcxcyTenant(tenantCode);
        }
        return instance;
    }

    private EcustcxcyTenant(String tenantCode) {
        mTenantCode = tenantCode;
    }

    @Override
    public String getTenantCode() {
        return mTenantCode;
    }

    @Override
    public String getTenantName() {
        return "创新创业";
    }

    @Override
    public String getTenantSplashTitleName() {
        return getTenantName();
    }
}
