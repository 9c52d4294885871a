/*
 * Supplies shared defaults for five ExpandTenant members: the home title, the login user-name and
 * password hints as string resource ids, a hidden register button and the username/password tip.
 * Subclasses inherit or override them.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import net.ralrivel.project.wisdom.R;

public abstract class BaseTenant implements ExpandTenant {

    @Override
    public String getTenantHomeTitleName() {
        return "首页";
    }

    @Override
    public int getLoginUserNameHint() {
        return R.string.please_enter_the_number;
    }

    @Override
    public int getLoginPasswordHint() {
        return R.string.please_enter_the_password;
    }

    @Override
    public boolean showRegisterBtn() {
        return false;
    }

    @Override
    public int getUsernamePasswordTip() {
        return R.string.login_username_password_tip_txt;
    }

}
