/*
 * Supplies every tenant-specific setting for the tenant coded sxxyzhxy: its HTTP root, display
 * names, image and string resource ids, feature switches and third-party app keys. Callers get the
 * one shared instance through getInstance and read values through the Tenant overrides. The menu
 * and fragment methods read the current user from UserManager on every call, so their result
 * follows whoever is logged in and which role is active at that moment. The Umeng, Easemob and
 * push key getters choose the test or production constant by comparing getCurrentEnvironmentCode
 * with EnvironmentEnum.TEST. Resource strings are looked up through WisdomApplication at call
 * time.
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
import net.ralrivel.project.wisdom.tenanturl.SxxyzhxyUrl;

/**
 * 租户（租户编码：sxxyzhxy）
 */
public class SxxyzhxyTenant extends Tenant{
    /**
     * 单例模式
     */
    private static SxxyzhxyTenant instance = null;
    
    /**
     * 测试推送appkey
     */
    public static final String TEST_PUSH_APPKEY = "YOUR_TEST_PUSH_APPKEY";
    
    /**
     * 正式推送appkey
     */
    public static final String ZS_PUSH_APPKEY = "YOUR_PUSH_APPKEY";
    
    /**
     * 测试友盟appkey
     */
    public static final String TEST_UMENG_APPKEY = "YOUR_TEST_UMENG_APPKEY";

    /**
     * 正式友盟appkey
     */
    public static final String ZS_UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    
    /**
     * Easemob app key that getEasemobAppkey returns when the environment code equals the TEST
     * code.
     */
    public static final String TEST_EASEMOB_APPKEY = "YOUR_TEST_EASEMOB_APPKEY";
    
    /**
     * Easemob app key that getEasemobAppkey returns for any environment code other than TEST.
     */
    public static final String ZS_EASEMOB_APPKEY = "YOUR_EASEMOB_APPKEY";
    
    /**
     * Tenant code that getTenantCode returns.
     */
    public static final String TENANT_CODE = "sxxyzhxy";
    
    
    
    /**
     * 获取租户实例
     * @return 实例
     */
    public static SxxyzhxyTenant getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if(instance == null) {
            instance = new SxxyzhxyTenant();
        }
        return instance;
    }


    @Override
    public BaseUrl getCurrentHttpRoot() {
        // Every request root for this tenant comes from the SxxyzhxyUrl singleton.
        return SxxyzhxyUrl.getInstance();
    }

    @Override
    public String getTenantCode() {
        return TENANT_CODE;
    }

    @Override
    public String getMainOrgName() {
        // The main org name, header title and share title all delegate to getTenantName, so
        // changing that literal changes all three.
        return getTenantName();
    }

    @Override
    public String getTenantName() {
        return "智慧信院";
    }

    @Override
    public String getLoginHelpUserNameTip() {
        // The three login help texts are resolved from application resources on each call, so
        // WisdomApplication must already have an instance.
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
        // A new list is built on each call, so a caller that changes it does not affect later
        // results.
        List<IHomeItemMenu> homeItemMenuList = new ArrayList<>();
        User user = UserManager.getInstance().getCurrentUser();
        // Only a logged-in user whose active role equals Teacher gets the three teacher items. A
        // null user, or any other active role, gets the student items. Unlike getHomeFragment,
        // this check does not look at getRoleTypes.
        if (user != null && RoleTypeEnum.Teacher.getValue() == user.getDynamicRoleType()) {
            homeItemMenuList.add(HomeItemItemMenu4Enum.AllCourse);
            homeItemMenuList.add(HomeItemItemMenu4Enum.MakeCourse);
            homeItemMenuList.add(HomeItemItemMenu4Enum.Scan);
        } else {
            // Four items are added here, matching the count of 4 from
            // getDefaultTenantHomeMenuCount.
            homeItemMenuList.add(HomeItemItemMenu1Enum.OnLineStudy);
            homeItemMenuList.add(HomeItemItemMenu1Enum.CourseInteraction);
            homeItemMenuList.add(HomeItemItemMenu1Enum.PerfectEducation);
            homeItemMenuList.add(HomeItemItemMenu1Enum.StudyReport);
        }
        return homeItemMenuList;
    }

    @Override
    public List<IHomeItemMenu> getWelcomeNewStuItemMenuList() {
        List<IHomeItemMenu> homeItemMenuList = new ArrayList<>();
        User user = UserManager.getInstance().getCurrentUser();
        // Uses the same teacher test as getHomeItemMenuList. Non-teachers get WelcomeNewStu in
        // first place and lose StudyReport, which keeps the list at four items.
        if (user != null && RoleTypeEnum.Teacher.getValue() == user.getDynamicRoleType()) {
            homeItemMenuList.add(HomeItemItemMenu4Enum.AllCourse);
            homeItemMenuList.add(HomeItemItemMenu4Enum.MakeCourse);
            homeItemMenuList.add(HomeItemItemMenu4Enum.Scan);
        } else {
            homeItemMenuList.add(HomeItemItemMenu1Enum.WelcomeNewStu);
            homeItemMenuList.add(HomeItemItemMenu1Enum.OnLineStudy);
            homeItemMenuList.add(HomeItemItemMenu1Enum.CourseInteraction);
            homeItemMenuList.add(HomeItemItemMenu1Enum.PerfectEducation);
        }
        return homeItemMenuList;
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
        // The checks run in order, teacher first. Each branch needs the role in getRoleTypes and
        // the matching active role. For example, a user whose role types include teacher but whose
        // active role is student falls through to the default fragment.
        if (user != null && FreshmanRoleTypeEnum.isTeacher(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
            return new DefaultTeacherHomeFragment();
        } else if (user != null && FreshmanRoleTypeEnum.isAdmin(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
            return new DefaultAdminHomeFragment();
        } else {
            // A null user, or one whose active role matches neither check, gets the default home
            // page.
            return new DefaultHomeFragment();
        }
    }

    @Override
    public Class<? extends Fragment> getHomeFragmentClass() {
        User user = UserManager.getInstance().getCurrentUser();
        // Makes the same decision as getHomeFragment but returns the class instead of an instance,
        // so the two must change together.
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
        // Uses the same checks as getHomeFragmentClass.
        if (user != null && FreshmanRoleTypeEnum.isTeacher(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
            return DefaultTeacherMyFragment.class;
        } else if (user != null && FreshmanRoleTypeEnum.isAdmin(user.getRoleTypes()) && user.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
            // Admins also get the teacher "my" page, so only the default branch returns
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
        // The login logo, share logo and splash logo use sxxyzhxy resources. The other login and
        // home images are shared mizar_dev resources that Wisdom4Tenant also returns.
        return R.mipmap.sxxyzhxy_login_logo;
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
        // The About logo uses the same resource as the splash logo.
        return R.mipmap.sxxyzhxy_splash_logo;
    }

    @Override
    public int getTenantShareLogoImgId() {
        return R.mipmap.sxxyzhxy_share_logo;
    }

    @Override
    public int getTenantSplashLogoImgId() {
        return R.mipmap.sxxyzhxy_splash_logo;
    }

    @Override
    public int getUserNameHintTxtId() {
        return R.string.please_enter_the_phone_number;
    }

    @Override
    public String getTenantSplashTitleName() {
        // The literal repeats the one in getTenantName instead of calling it, so a rename must
        // edit both.
        return "智慧信院";
    }

    @Override
    public String getUMAppKey() {
        // The TEST code is the receiver of equals, so a null environment code returns the
        // production key instead of throwing.
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())) {
            return TEST_UMENG_APPKEY;
        }
        return ZS_UMENG_APPKEY;
    }

    @Override
    public String getUmengShareWeixinAppId() {
        // The WeChat and QQ share credentials are fixed literals and do not depend on the
        // environment.
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public String getUmengShareWeixinAppKey() {
        return "YOUR_WEIXIN_APP_KEY";
    }

    @Override
    public String getUmengShareQQZoneAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getUmengShareQQZoneAppKey() {
        return "YOUR_QQ_APP_KEY";
    }

    @Override
    public String getEasemobAppkey() {
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())) {
            return TEST_EASEMOB_APPKEY;
        }
        return ZS_EASEMOB_APPKEY;
    }

    @Override
    public String getPushApiKey() {
        // Uses the same environment test as getUMAppKey and getEasemobAppkey.
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())) {
            return TEST_PUSH_APPKEY;
        }
        return ZS_PUSH_APPKEY;
    }

    @Override
    public boolean isAcademyActivity() {
        // The switches from here down return fixed values, so changing a feature for this tenant
        // means editing the literal in the matching method.
        return true;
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
    public boolean standardFirstVersionCourseRecord() {
        return false;
    }

    @Override
    public int getLoginUserNameHint() {
        // The login hint and tip string ids are specific to this tenant.
        return R.string.login_sxxyzhxy_username_hint;
    }

    @Override
    public int getLoginPasswordHint() {
        return R.string.login_sxxyzhxy_password_hint;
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
        return true;
    }

    @Override
    public boolean showTenantHomeLogo() {
        return false;
    }

    @Override
    public int getUsernamePasswordTip() {
        return R.string.login_sxxyzhxy_username_password_tip;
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
        return true;
    }

    @Override
    public boolean showSettingPassword() {
        return true;
    }

    @Override
    public String getNoticeAlias() {
        // The notice alias is a literal rather than a string resource, unlike the alias getters
        // above.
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
    public boolean showCheckinNoticeConfirm() {
        return true;
    }

    @Override
    public boolean showHongXinNumber() {
        return false;
    }
}
