package net.ralrivel.project.wisdom.tenantmanager.tenant;

import android.support.v4.app.Fragment;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.FreshmanRoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu1Enum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu2Enum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu3Enum;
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
 * 创新创业租户（租户编码：ecustcxcy，WISDOM3）
 */
public class EcustcxcyTenant extends Tenant {

    /**
     * 单例模式
     */
    private static EcustcxcyTenant instance = null;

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
    public BaseUrl getCurrentHttpRoot() {
        return WisdomUrl.getInstance();
    }

    @Override
    public String getTenantCode() {
        return mTenantCode;
    }

    @Override
    public String getMainOrgName() {
        return getTenantName();
    }

    @Override
    public String getTenantName() {
        return "创新创业";
    }

    @Override
    public String getLoginHelpUserNameTip() {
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
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null && RoleTypeEnum.Teacher.getValue() == user.getDynamicRoleType()) {
            return HomeItemItemMenu4Enum.getDefaultEnumValues();
        }
        List<IHomeItemMenu> items = new ArrayList<IHomeItemMenu>();
        items.add(HomeItemItemMenu1Enum.OnLineStudy);
        items.add(HomeItemItemMenu1Enum.CourseInteraction);
        items.add(HomeItemItemMenu3Enum.BusinessActivity);
        items.add(HomeItemItemMenu1Enum.StudyReport);
        items.add(HomeItemItemMenu1Enum.PerfectEducation);
        items.add(HomeItemItemMenu2Enum.Consultation);
        items.add(HomeItemItemMenu2Enum.Interview);
        return items;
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
        return getTenantName();
    }

    @Override
    public String getUMAppKey() {
        return null;
    }

    @Override
    public String getUmengShareWeixinAppId() {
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
        return null;
    }

    @Override
    public String getPushApiKey() {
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
        return true;
    }

    @Override
    public boolean showUsernamePasswordTip() {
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
        return true;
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
        return null;
    }

    @Override
    public boolean showCheckinNoticeConfirm() {
        return false;
    }

    @Override
    public boolean showHongXinNumber() {
        return false;
    }

}
