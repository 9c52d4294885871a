/*
 * A tenant whose code is whatever key the first getInstance call receives. For menus it keeps the
 * parent's list only when the current user's dynamic role is teacher; otherwise, including when
 * there is no user, it uses HomeItemItemMenu2Enum's defaults. For fragments it swaps
 * DefaultHomeFragment for HomeFragment and DefaultMyFragment for MyFragment whatever the role, and
 * leaves the parent's other choices unchanged.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import android.support.v4.app.Fragment;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu2Enum;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.home.DefaultHomeFragment;
import net.ralrivel.project.wisdom.function.home.HomeFragment;
import net.ralrivel.project.wisdom.function.mine.DefaultMyFragment;
import net.ralrivel.project.wisdom.function.mine.MyFragment;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 创新创业租户（租户编码：ecustcxcy，WISDOM3），学生使用本租户的首页、菜单和我的界面，
 * 其余配置同智慧校园4租户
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
        // Later calls return the first instance and ignore their argument, so the code cannot
        // change within a process.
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

    @Override
    public List<IHomeItemMenu> getHomeItemMenuList() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null && RoleTypeEnum.Teacher.getValue() == user.getDynamicRoleType()) {
            return super.getHomeItemMenuList();
        }
        return HomeItemItemMenu2Enum.getDefaultEnumValues();
    }

    @Override
    public BaseFragment getHomeFragment() {
        // Builds a HomeFragment itself whenever the class resolved to HomeFragment, whether
        // through the swap or straight from the parent; any other class comes from the parent's
        // getHomeFragment.
        return getHomeFragmentClass() == HomeFragment.class ? new HomeFragment() : super.getHomeFragment();
    }

    @Override
    public Class<? extends Fragment> getHomeFragmentClass() {
        Class<? extends Fragment> type = super.getHomeFragmentClass();
        // Example: a parent returning DefaultHomeFragment.class yields HomeFragment.class; any
        // other class is returned as is.
        return type == DefaultHomeFragment.class ? HomeFragment.class : type;
    }

    @Override
    public Class<? extends Fragment> getMyFragmentClass() {
        Class<? extends Fragment> type = super.getMyFragmentClass();
        return type == DefaultMyFragment.class ? MyFragment.class : type;
    }
}
