/*
 * Supplies every setting for the tenant coded WISDOM4: its HTTP root, display names, resource ids,
 * feature switches and third-party keys. Callers reach the shared instance through getInstance.
 * The home menu delegates to the default value lists of the two menu enums, choosing between them
 * by the current user's active role. The home and "my" fragment choices use both getRoleTypes and
 * the active role. The Umeng, share, Easemob and push getters and getWelcomeNewStuItemMenuList
 * return null whatever the environment, so callers must handle a null result.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import android.support.v4.app.Fragment;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.FreshmanRoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu1Enum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu4Enum;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.home.DefaultAdminHomeFragment;
import net.ralrivel.project.wisdom.function.home.DefaultHomeFragment;
import net.ralrivel.project.wisdom.function.home.DefaultTeacherHomeFragment;
import net.ralrivel.project.wisdom.function.mine.DefaultMyFragment;
import net.ralrivel.project.wisdom.function.mine.DefaultTeacherMyFragment;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;
import net.ralrivel.project.wisdom.tenanturl.Wisdom4Url;

/**
 * 智慧校园4租户（租户编码：WISDOM4）
 */
public class Wisdom4Tenant extends Tenant {

    /**
     * 单例模式
     */
    private static Wisdom4Tenant instance = null;

    /**
     * 测试友盟appkey
     */
    public static final String TEST_UMENG_APPKEY = "YOUR_TEST_UMENG_APPKEY";

    /**
     * 正式友盟appkey
     */
    public static final String ZS_UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    public static final String TEST_EASEMOB_APPKEY = "YOUR_TEST_EASEMOB_APPKEY";

    public static final String ZS_EASEMOB_APPKEY = "YOUR_EASEMOB_APPKEY";

    /**
     * Tenant code that getTenantCode returns.
     */
    public static final String TENANT_CODE = "WISDOM4";

    /**
     * 获取租户实例
     * @return 实例
     */
    public static Wisdom4Tenant getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new Wisdom4Tenant();
        }
        return instance;
    }

    @Override
    public BaseUrl getCurrentHttpRoot() {
        // Every request root for this tenant comes from the Wisdom4Url singleton.
        return Wisdom4Url.getInstance();
    }

    @Override
    public String getTenantCode() {
        return TENANT_CODE;
    }

    @Override
    public String getMainOrgName() {
        // The main org name, header title and share title all delegate to getTenantName.
        return getTenantName();
    }

    @Override
    public String getTenantName() {
        return "智慧校园4";
    }

    @Override
    public String getLoginHelpUserNameTip() {
        // The login help and share texts reuse the same string resources as the sxxyzhxy tenant.
        // They are resolved through WisdomApplication on each call.
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_username_tip);
    }

    @Override
    public String getLoginHelpPasswordTip1() {
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip1);
    }

    @Override
    public String getLoginHelpPasswordTip2() {
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip2);
    }

    @Override
    public String getMainHeaderTitle() {
        return getTenantName();
    }

    @Override
    public String getShareDialogTitle() {
        return getTenantName();
    }

    @Override
    public String getShareDialogContent() {
        return WisdomApplication.getInstance().getString(R.string.share_activity_wechatmoments_shnu_content);
    }

    @Override
    public List<IHomeItemMenu> getHomeItemMenuList() {
        // The current user is read on every call. Only a user whose active role is Teacher gets
        // the Menu4 defaults. A null user or any other role gets the Menu1 defaults.
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            if (RoleTypeEnum.Teacher.getValue() == user.getDynamicRoleType()) {
                return HomeItemItemMenu4Enum.getDefaultEnumValues();
            } else {
                return HomeItemItemMenu1Enum.getDefaultEnumValues();
            }
        } else {
            return HomeItemItemMenu1Enum.getDefaultEnumValues();
        }
    }

    @Override
    public String getOrgAlias() {
        return WisdomApplication.getInstance().getString(R.string.org_alias_organization);
    }

    @Override
    public String getStudyInfoOrgAlias() {
        return WisdomApplication.getInstance().getString(R.string.org_alias_learning_center);
    }

    @Override
    public int getTenantHomeMenuCount() {
        // Delegates to the default, so both counts are 4.
        return getDefaultTenantHomeMenuCount();
    }

    @Override
    public int getDefaultTenantHomeMenuCount() {
        return 4;
    }

    @Override
    public boolean openConfirmInfo() {
        return false;
    }

    @Override
    public boolean showCurrentCourse() {
        return true;
    }

    @Override
    public boolean showEvaluateTeaching() {
        return true;
    }

    @Override
    public BaseFragment getHomeFragment() {
        User user = UserManager.getInstance().getCurrentUser();
        // Teacher is checked before admin. Each branch needs the role in getRoleTypes and the same
        // active role. Otherwise, including when the user is null, the default home fragment is
        // returned.
        if (user != null && FreshmanRoleTypeEnum.isTeacher(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
            return new DefaultTeacherHomeFragment();
        } else if (user != null && FreshmanRoleTypeEnum.isAdmin(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
            return new DefaultAdminHomeFragment();
        } else {
            return new DefaultHomeFragment();
        }
    }

    @Override
    public Class<? extends Fragment> getHomeFragmentClass() {
        User user = UserManager.getInstance().getCurrentUser();
        // Mirrors getHomeFragment but returns the class, so the two decisions must be kept the
        // same.
        if (user != null && FreshmanRoleTypeEnum.isTeacher(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
            return DefaultTeacherHomeFragment.class;
        } else if (user != null && FreshmanRoleTypeEnum.isAdmin(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
            return DefaultAdminHomeFragment.class;
        } else {
            return DefaultHomeFragment.class;
        }
    }

    @Override
    public Class<? extends Fragment> getMyFragmentClass() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null && FreshmanRoleTypeEnum.isTeacher(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
            return DefaultTeacherMyFragment.class;
        } else if (user != null && FreshmanRoleTypeEnum.isAdmin(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
            // Admins get the teacher "my" page as well, so only the default branch yields
            // DefaultMyFragment.
            return DefaultTeacherMyFragment.class;
        } else {
            return DefaultMyFragment.class;
        }
    }

    @Override
    public int getTenantHomeBjImgId() {
        return R.mipmap.home_background;
    }

    @Override
    public int getTenantHomeLogoImgId() {
        return R.mipmap.mizar_dev_home_logo;
    }

    @Override
    public int getTenantLoginBjImgId() {
        return R.mipmap.mizar_dev_login_bj;
    }

    @Override
    public int getTenantLoginBtnBdId() {
        return R.drawable.btn_mizar_dev_login_button;
    }

    @Override
    public int getTenantLoginLogoImgId() {
        // The login and share logos use wisdom resources. The About and splash logos below both
        // use mizar_dev_desk_logo.
        return R.mipmap.wisdom_login_logo;
    }

    @Override
    public int getTenantLoginPasswordImgId() {
        return R.mipmap.mizar_dev_pwd;
    }

    @Override
    public int getTenantLoginTextColorId() {
        return R.color.blue_568ABA;
    }

    @Override
    public int getTenantLoginUserNameImgId() {
        return R.mipmap.mizar_dev_username;
    }

    @Override
    public int getTenantSettingAboutLogo() {
        return R.mipmap.mizar_dev_desk_logo;
    }

    @Override
    public int getTenantShareLogoImgId() {
        return R.mipmap.wisdom_share_logo;
    }

    @Override
    public int getTenantSplashLogoImgId() {
        return R.mipmap.mizar_dev_desk_logo;
    }

    @Override
    public int getUserNameHintTxtId() {
        return R.string.please_enter_the_phone_number;
    }

    @Override
    public String getTenantSplashTitleName() {
        // The splash title is "智慧校园", which differs from the tenant name "智慧校园4" returned by
        // getTenantName.
        return "智慧校园";
    }

    @Override
    public String getUMAppKey() {
        // Returns null in every environment, because no environment check is made here.
        return null;
    }

    @Override
    public String getUmengShareWeixinAppId() {
        // The WeChat and QQ share credentials are all null for this tenant.
        return null;
    }

    @Override
    public String getUmengShareWeixinAppKey() {
        return null;
    }

    @Override
    public String getUmengShareQQZoneAppId() {
        return null;
    }

    @Override
    public String getUmengShareQQZoneAppKey() {
        return null;
    }

    @Override
    public String getEasemobAppkey() {
        // Returns null whatever the environment.
        return null;
    }

    @Override
    public String getPushApiKey() {
        // Returns null whatever the environment, like the other key getters above.
        return null;
    }

    @Override
    public boolean standardFirstVersionUploadWatchTime() {
        return false;
    }
    
    @Override
    public boolean standardVersionUploadWatchTime() {
        return false;
    }

    @Override
    public boolean standardVersionCourseRecord() {
        return false;
    }

    @Override
    public boolean isAcademyActivity() {
        // Returns false, while the sxxyzhxy tenant returns true for the same switch.
        return false;
    }

    @Override
    public boolean standardFirstVersionCourseRecord() {
        return false;
    }

    @Override
    public boolean showActivity() {
        return true;
    }

    @Override
    public boolean showDataBase() {
        return true;
    }

    @Override
    public boolean showRecruitLayout() {
        return false;
    }

    @Override
    public boolean showUsernamePasswordTip() {
        // The username and password tip is switched off for this tenant.
        return false;
    }

    @Override
    public boolean showTenantHomeLogo() {
        return false;
    }

    @Override
    public int getToastImageId() {
        return R.mipmap.study_toast;
    }

    @Override
    public boolean courseRecordByVideo() {
        return false;
    }

    @Override
    public boolean showReocmmendFriend() {
        // The switches from here down are constants, so changing a feature for this tenant means
        // editing the literal in the matching method.
        return true;
    }

    @Override
    public boolean showSettingPassword() {
        return true;
    }

    @Override
    public String getNoticeAlias() {
        return "通知";
    }

    @Override
    public boolean showScan() {
        return false;
    }

    @Override
    public boolean showInformationCacheHistory() {
        return true;
    }

    @Override
    public boolean showTenantName() {
        return true;
    }

    @Override
    public boolean showOnLineStudy() {
        return true;
    }

    @Override
    public boolean showWorkTab() {
        return true;
    }

    @Override
    public boolean showDiscussionTab() {
        return false;
    }

    @Override
    public boolean showHomeworkTab() {
        return false;
    }

    @Override
    public List<IHomeItemMenu> getWelcomeNewStuItemMenuList() {
        // Returns null rather than an empty list, so any caller must check for null before
        // iterating.
        return null;
    }

    @Override
    public boolean showCheckinNoticeConfirm() {
        // Returns false, while the sxxyzhxy tenant returns true for this switch.
        return false;
    }

    @Override
    public boolean showHongXinNumber() {
        return false;
    }

}
