/*
 * Adds tenant identity on top of BaseTenant. A static parse maps a tenant key to a shared tenant
 * instance, and abstract members require each tenant to give its name, code, analytics and chat
 * app keys, and image and colour resource ids. A helper reads the build's environment code from
 * manifest meta-data, which concrete tenants compare to choose test or production keys.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.tenant.RalrivelWisdomTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.CqytxyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.EcustcxcyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SecondclassTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SmartcampusTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.SxxyzhxyTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.Wisdom4Tenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.WisdomTenant;
import net.ralrivel.project.wisdom.tenantmanager.tenant.YouchuangTenant;

/**
 * 租户抽象类
 */
public abstract class Tenant extends BaseTenant {

    /**
     * 把租户的key解析成对应的租户对象
     *
     * @param tenantKey 租户key
     * @return 返回解析结果，返回null时表示解析失败
     */
    public static Tenant parse(String tenantKey) {
        // Matching is exact and case-sensitive, and tenantKey must not be null, since switching on
        // a null String throws NullPointerException. Several keys share one tenant: "WISDOM" and
        // "13535" both reach WisdomTenant, and only WisdomTenant and EcustcxcyTenant are handed
        // the key itself.
        switch (tenantKey) {
            case "WISDOM":
            case "13535":
                return WisdomTenant.getInstance(tenantKey);
            case "ecustcxcy":
            case "WISDOM3":
                return EcustcxcyTenant.getInstance(tenantKey);
            case "cqytxy":
                return CqytxyTenant.getInstance();
            case "WISDOM4":
                return Wisdom4Tenant.getInstance();
            case "sxxyzhxy":
                return SxxyzhxyTenant.getInstance();
            // Uses the tenant class's own constant, so this lookup and
            // RalrivelWisdomTenant.getTenantCode always agree; Java accepts it as a case label
            // because it is a compile-time constant.
            case RalrivelWisdomTenant.TENANT_CODE:
                return RalrivelWisdomTenant.getInstance();
            case "smartcampus":
                return SmartcampusTenant.getInstance();
            case "secondclass":
                return SecondclassTenant.getInstance();
            case "youchuang":
                return YouchuangTenant.getInstance();
            // Unknown keys yield null, so every caller has to check the result before using it.
            default: //无匹配租户
                return null;
        }
    }


    /**
     * 获取当前环境名称,是开发环境还是生产环境
     * @return
     */
    protected String getCurrentEnvironmentCode() {
        //获取meta标签数据
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled with the
            // manifest's meta-data entries.
            appInfo = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Bundle.getString yields null when the key is absent. Subclasses compare with the
        // constant on the left, so a null code selects the production keys.
        return appInfo.metaData.getString("current_environment_code");
    }

    /**
     * 租户简称
     */
    public abstract String getTenantName();

    /**
     * 获取租户编码
     *
     * @return 返回租户编码
     */
    public abstract String getTenantCode();

    /**
     * 获取友盟AppKey
     *
     * @return 返回友盟AppKey
     */
    public abstract String getUMAppKey();

    /**
     * 获取租户的环信appkey
     *
     * @return 返回租户的环信appkey
     */
    public abstract String getEasemobAppkey();

    /**
     * 获取租户的启动页LogoId
     *
     * @return 返回租户的启动页LogoId
     */
    public abstract int getTenantSplashLogoImgId();

    /**
     * 获取租户的登陆页LogoId
     *
     * @return 返回租户的登陆页LogoId
     */
    public abstract int getTenantLoginLogoImgId();

    /**
     * 获取租户的登陆页Logo下方控件的一部分文本绘制颜色Id
     *
     * @return 返回租户的登陆页Logo下方控件的一部分文本绘制颜色Id
     */
    public abstract int getTenantLoginTextColorId();

    /**
     * 获取租户的登陆页背景图片Id
     *
     * @return 返回租户的登陆页背景图片Id
     */
    public abstract int getTenantLoginBjImgId();

    /**
     * 获取租户的登陆页登陆按钮背景图片Id
     *
     * @return 返回租户的登陆页登陆按钮背景图片Id
     */
    public abstract int getTenantLoginBtnBdId();

    /**
     * 获取租户的登陆页用户名前面Icon图片Id
     *
     * @return 返回租户的登陆页用户名前面Icon图片Id
     */
    public abstract int getTenantLoginUserNameImgId();

    /**
     * 获取租户的登陆页密码前面Icon图片Id
     *
     * @return 返回租户的登陆页密码前面Icon图片Id
     */
    public abstract int getTenantLoginPasswordImgId();

    /**
     * 获取租户的主页logoId
     *
     * @return 返回租户的主页logoId
     */
    public abstract int getTenantHomeLogoImgId();

    /**
     * 获取租户的主页背景图片Id
     *
     * @return 返回租户主页背景图片Id
     */
    public abstract int getTenantHomeBjImgId();
    /**
     * 获取租户的分享Logo图片Id
     *
     * @return 返回租户分享Logo图片Id
     */
    public abstract int getTenantShareLogoImgId();

}
