/*
 * Concrete tenant for the code "smartclass", held as one lazily created instance that Tenant.parse
 * returns. Most members return fixed resource ids, texts and feature switches. The analytics and
 * chat app keys follow the environment code that Tenant reads from manifest meta-data. The home
 * menus and the home and My fragments follow the role data of the user UserManager reports as
 * current. Members it leaves out, such as the login hints and the register button, come from
 * BaseTenant.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import android.support.v4.app.Fragment;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.EnvironmentEnum;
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
import net.ralrivel.project.wisdom.tenanturl.WisdomUrl;

/**
 * 智慧课堂租户管理类，租户code为smartclass
 */
public class RalrivelWisdomTenant extends Tenant {

    /**
     * getUMAppKey and getEasemobAppkey return the TEST_ values in the TEST environment, else the ZS_ values.
     */
    public static final String ZS_UMENG_APPKEY = "ZS_UMENG_APPKEY_PLACEHOLDER";
    public static final String TEST_UMENG_APPKEY = "TEST_UMENG_APPKEY_PLACEHOLDER";
    public static final String ZS_EASEMOB_APPKEY = "ZS_EASEMOB_APPKEY_PLACEHOLDER";
    public static final String TEST_EASEMOB_APPKEY = "TEST_EASEMOB_APPKEY_PLACEHOLDER";

    /**
     * Tenant.parse switches on this constant, so changing it also changes which key resolves to
     * this class.
     */
    public static final String TENANT_CODE = "smartclass";
    private static RalrivelWisdomTenant instance;

    /**
     * Created on the first call and reused afterwards, so every caller in the process shares one
     * tenant object.
     */
    public static RalrivelWisdomTenant getInstance() {
        if (instance == null) {
            instance = new RalrivelWisdomTenant();
        }
        return instance;
    }

    @Override
    public String getTenantName() {
        return "智慧云课堂";
    }

    @Override
    public String getTenantCode() {
        return TENANT_CODE;
    }

    @Override
    public String getUMAppKey() {
        // The constant comes first in equals. When the environment code equals TEST's code the
        // test key is returned; any other value, including null from a missing meta-data entry,
        // gives the production key.
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())) {
            return TEST_UMENG_APPKEY;
        }
        return ZS_UMENG_APPKEY;
    }

    @Override
    public String getEasemobAppkey() {
        // Same environment rule as getUMAppKey, so both keys always come from the same
        // environment.
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())) {
            return TEST_EASEMOB_APPKEY;
        }
        return ZS_EASEMOB_APPKEY;
    }

    @Override
    public int getTenantSplashLogoImgId() {
        return R.mipmap.wisdom_green_splash_logo;
    }

    @Override
    public int getTenantLoginLogoImgId() {
        return R.mipmap.wisdom_green_login_logo;
    }

    @Override
    public int getTenantLoginTextColorId() {
        return R.color.blue_568ABA;
    }

    @Override
    public int getTenantLoginBjImgId() {
        // The login background, button, icons and home logo use mizar_dev resources, while the
        // splash and login logos use wisdom_green ones; each id can be swapped on its own.
        return R.mipmap.mizar_dev_login_bj;
    }

    @Override
    public int getTenantLoginBtnBdId() {
        return R.drawable.btn_mizar_dev_login_button;
    }

    @Override
    public int getTenantLoginUserNameImgId() {
        return R.mipmap.mizar_dev_username;
    }

    @Override
    public int getTenantLoginPasswordImgId() {
        return R.mipmap.mizar_dev_pwd;
    }

    @Override
    public int getTenantHomeLogoImgId() {
        return R.mipmap.mizar_dev_home_logo;
    }

    @Override
    public int getTenantHomeBjImgId() {
        return R.mipmap.home_background;
    }

    @Override
    public int getTenantShareLogoImgId() {
        return R.mipmap.ralrivel_share_logo;
    }

    @Override
    public String getMainOrgName() {
        // getMainOrgName, getMainHeaderTitle and getShareDialogTitle all return getTenantName, so
        // renaming the tenant changes all three.
        return getTenantName();
    }

    @Override
    public String getLoginHelpUserNameTip() {
        // These texts are read from string resources through the application instance on each
        // call, so they follow the current locale.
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
    public boolean showTenantName() {
        return true;
    }

    @Override
    public boolean showHongXinNumber() {
        return false;
    }

    @Override
    public int getToastImageId() {
        return R.mipmap.study_toast;
    }

    @Override
    public List<IHomeItemMenu> getHomeItemMenuList() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        // Only the dynamic role type decides here, and with no current user the student menu is
        // returned. Teachers get three course-building entries; everyone else gets three study
        // entries.
        if(currentUser != null && currentUser.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()){
            // A new list is built on each call, so callers may change it without affecting later
            // calls.
            List<IHomeItemMenu> list = new ArrayList<>();
            list.add(HomeItemItemMenu4Enum.AllCourse);
            list.add(HomeItemItemMenu4Enum.MakeCourse);
            list.add(HomeItemItemMenu4Enum.Scan);
            return list;
        }else{
            List<IHomeItemMenu> list = new ArrayList<>();
            list.add(HomeItemItemMenu1Enum.OnLineStudy);
            list.add(HomeItemItemMenu1Enum.CourseInteraction);
            list.add(HomeItemItemMenu1Enum.StudyReport);
            return list;
        }
    }

    @Override
    public List<IHomeItemMenu> getWelcomeNewStuItemMenuList() {
        List<IHomeItemMenu> list = new ArrayList<>();
        User currentUser = UserManager.getInstance().getCurrentUser();
        // The teacher branch matches getHomeItemMenuList. Other users get four entries, with
        // WelcomeNewStu first and PerfectEducation in place of StudyReport.
        if(currentUser != null && currentUser.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()){
            list.add(HomeItemItemMenu4Enum.AllCourse);
            list.add(HomeItemItemMenu4Enum.MakeCourse);
            list.add(HomeItemItemMenu4Enum.Scan);
            return list;
        }else{
            list.add(HomeItemItemMenu1Enum.WelcomeNewStu);
            list.add(HomeItemItemMenu1Enum.OnLineStudy);
            list.add(HomeItemItemMenu1Enum.CourseInteraction);
            list.add(HomeItemItemMenu1Enum.PerfectEducation);
            return list;
        }
    }

    @Override
    public String getOrgAlias() {
        // Organisation aliases are read from string resources on every call.
        return WisdomApplication.getInstance().getString(R.string.org_alias_organization);
    }

    @Override
    public String getStudyInfoOrgAlias() {
        return WisdomApplication.getInstance().getString(R.string.org_alias_learning_center);
    }

    @Override
    public String getNoticeAlias() {
        // The notice label is a literal, not a resource, so it does not change with locale.
        return "通知";
    }

    @Override
    public boolean showRecruitLayout() {
        return false;
    }

    @Override
    public BaseFragment getHomeFragment() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        // Each branch needs both FreshmanRoleTypeEnum's check on getRoleTypes and a matching
        // dynamic role type. If isTeacher passes but the dynamic role is neither the Teacher value
        // nor, with isAdmin, the Admin value, DefaultHomeFragment is returned, as it is when there
        // is no current user. The teacher test runs first.
        if (currentUser != null && FreshmanRoleTypeEnum.isTeacher(currentUser.getRoleTypes()) && currentUser.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
            return new DefaultTeacherHomeFragment();
        }else if(currentUser != null && FreshmanRoleTypeEnum.isAdmin(currentUser.getRoleTypes()) && currentUser.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
            return new DefaultAdminHomeFragment();
        }else {
            return new DefaultHomeFragment();
        }
    }

    @Override
    public Class<? extends Fragment> getHomeFragmentClass() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        // Same conditions as getHomeFragment, so the class and the instance agree; a change to one
        // must be mirrored in the other.
        if (currentUser != null && FreshmanRoleTypeEnum.isTeacher(currentUser.getRoleTypes()) && currentUser.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
            return DefaultTeacherHomeFragment.class;
        }else if(currentUser != null && FreshmanRoleTypeEnum.isAdmin(currentUser.getRoleTypes()) && currentUser.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
            return DefaultAdminHomeFragment.class;
        }else {
            return DefaultHomeFragment.class;
        }
    }

    @Override
    public Class<? extends Fragment> getMyFragmentClass() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        // Unlike the home page, the dynamic role is ignored here. A user for whom isTeacher passes
        // but whose dynamic role is not the Teacher value gets DefaultTeacherMyFragment, while the
        // home page shows DefaultHomeFragment or DefaultAdminHomeFragment.
        if (currentUser != null && FreshmanRoleTypeEnum.isTeacher(currentUser.getRoleTypes())) {
            return DefaultTeacherMyFragment.class;
        }else{
            return DefaultMyFragment.class;
        }
    }

    @Override
    public BaseUrl getCurrentHttpRoot() {
        // Returns the shared WisdomUrl instance, which TenantConfigManager.printLog reads its URLs
        // from.
        return WisdomUrl.getInstance();
    }

    @Override
    public String getTenantSplashTitleName() {
        // Same text as getTenantName but a separate literal, so changing one does not change the
        // other.
        return "智慧云课堂";
    }

    @Override
    public boolean openConfirmInfo() {
        return false;
    }

    /**
     * All four standard-version upload and record switches are off for this tenant.
     */
    @Override
    public boolean standardFirstVersionUploadWatchTime() {
        return false;
    }

    @Override
    public boolean standardVersionUploadWatchTime() {
        return false;
    }

    @Override
    public boolean standardFirstVersionCourseRecord() {
        return false;
    }

    @Override
    public boolean standardVersionCourseRecord() {
        return false;
    }

    @Override
    public boolean isAcademyActivity() {
        return false;
    }

    /**
     * The work tab is on and the discussion tab is off; showHomeworkTab below is also off.
     */
    @Override
    public boolean showWorkTab() {
        return true;
    }

    @Override
    public boolean showDiscussionTab() {
        return false;
    }

    @Override
    public boolean showDataBase() {
        return true;
    }

    @Override
    public boolean showCurrentCourse() {
        return true;
    }

    @Override
    public boolean showScan() {
        return false;
    }

    @Override
    public boolean showEvaluateTeaching() {
        return true;
    }

    @Override
    public String getUmengShareWeixinAppId() {
        // Share app ids and keys are fixed literals returned unchanged.
        return "WEIXIN_APP_ID_PLACEHOLDER";
    }

    @Override
    public String getUmengShareWeixinAppKey() {
        return "WEIXIN_APP_KEY_PLACEHOLDER";
    }

    @Override
    public String getUmengShareQQZoneAppId() {
        return "QQZONE_APP_ID_PLACEHOLDER";
    }

    @Override
    public String getUmengShareQQZoneAppKey() {
        return "QQZONE_APP_KEY_PLACEHOLDER";
    }

    @Override
    public String getPushApiKey() {
        // This tenant has no push key, so callers receive null.
        return null;
    }

    @Override
    public boolean showHomeworkTab() {
        return false;
    }

    @Override
    public boolean courseRecordByVideo() {
        return false;
    }

    @Override
    public boolean showCheckinNoticeConfirm() {
        return true;
    }

    @Override
    public boolean showSettingPassword() {
        return true;
    }

    @Override
    public boolean showActivity() {
        return false;
    }

    @Override
    public boolean showInformationCacheHistory() {
        return true;
    }

    /**
     * The home logo is hidden, although getTenantHomeLogoImgId still supplies a logo id.
     */
    @Override
    public boolean showTenantHomeLogo() {
        return false;
    }

    @Override
    public boolean showOnLineStudy() {
        return true;
    }

    @Override
    public boolean showReocmmendFriend() {
        return true;
    }

    @Override
    public boolean showUsernamePasswordTip() {
        return false;
    }

    @Override
    public int getDefaultTenantHomeMenuCount() {
        // For comparison, getHomeItemMenuList returns three entries in either branch, and
        // getWelcomeNewStuItemMenuList returns four for non-teacher users.
        return 3;
    }
    @Override
    public int getTenantHomeMenuCount() {
        return 4;
    }

    @Override
    public int getUserNameHintTxtId() {
        // Phone-number hint id, separate from the number hint that getLoginUserNameHint inherits
        // from BaseTenant.
        return R.string.please_enter_the_phone_number;
    }

    @Override
    public int getTenantSettingAboutLogo() {
        // Reuses the splash logo for the settings About screen.
        return R.mipmap.wisdom_green_splash_logo;
    }
}
