/*
 * Supplies one tenant's configuration by subclassing Tenant: its tenant code, third-party app
 * keys, display strings, resource ids, feature switches and the home and profile screens. The
 * constructor checks the requested tenant code against the build's environment code, then stores
 * the accepted code in a static field that getTenantCode later reads. The key getters compare that
 * environment code with the TEST code on every call to choose the test or production constant.
 * Menu and fragment choices are also made on every call, from the current user held by
 * UserManager, so they follow the signed-in user and that user's active role.
 */
package net.ralrivel.project.wisdom.tenantmanager.tenant;

import android.support.v4.app.Fragment;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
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

public class WisdomTenant extends Tenant {

    /**
     * 测试环境租户编码
     */
    public static final String TEST_TENANT_CODE = "WISDOM";

    /**
     * 测试环境友盟appkey
     */
    public static final String TEST_UMENG_APPKEY = "YOUR_TEST_UMENG_APPKEY";

    /**
     * 测试环境 环信appkey
     */
    public static final  String TEST_EASEMOB_APPKEY = "YOUR_TEST_EASEMOB_APPKEY";

    /**
     * 测试环境 推送服务 appkey
     */
    public static final String TEST_PUSH_APPKEY = "YOUR_TEST_PUSH_APPKEY";

    /**
     * 真实环境租户编码
     */
    public static final String ZS_TENANT_CODE = "13535";

    /**
     * 真实环境友盟appkey
     */
    public static final String ZS_UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    /**
     * 真实环境 环信appkey
     */
    public static final  String ZS_EASEMOB_APPKEY = "YOUR_EASEMOB_APPKEY";

    /**
     * 真实环境 推送服务 appkey
     */
    public static final String ZS_PUSH_APPKEY = "";


    /**
     * Only the constructor writes this field, and only when the environment is TEST or ZS. Being
     * static, it is shared by every instance, so the most recent successful constructor run
     * decides its value.
     */
    public static String TENANT_CODE;

    //============单例模式==========================================================
    private static WisdomTenant instance;

    /**
     * Creates the instance lazily on the first call. Only that first call's tenantCode is
     * validated. For example, getInstance("WISDOM") followed by getInstance("X") returns the
     * WISDOM instance and does not throw.
     */
    public static WisdomTenant getInstance(String tenantCode) {
        if (instance == null) {
            instance = new WisdomTenant(tenantCode);
        }
        return instance;
    }

    /**
     * The constructor is public, so calling it directly also runs the environment check and
     * overwrites TENANT_CODE.
     */
    public WisdomTenant(String tenantCode) {
        // Read from the inherited getCurrentEnvironmentCode; it decides which single tenant code
        // is accepted.
        String currentEnvironmentCode = getCurrentEnvironmentCode();
        /**
         * 判断当前的编译环境（测试环境，真实环境）和租户编码是否对应
         */
        if (StringUtil.isEmpty(currentEnvironmentCode)) {
            throw new NullPointerException("current_environment_code has not been defined in the root directory of the build.gradle file");
        }
        // In TEST only the test code passes. Passing "13535" here throws IllegalArgumentException
        // before TENANT_CODE is assigned.
        if (currentEnvironmentCode.equals(EnvironmentEnum.TEST.getCode())) {
            if (!TEST_TENANT_CODE.equals(tenantCode)) {
                throw new IllegalArgumentException(currentEnvironmentCode + " does not match " + tenantCode);
            }
            TENANT_CODE = TEST_TENANT_CODE;
        }
        // The two checks are separate ifs. An environment code that matches neither returns
        // without an exception and leaves TENANT_CODE unchanged.
        if (currentEnvironmentCode.equals(EnvironmentEnum.ZS.getCode())) {
            if (!ZS_TENANT_CODE.equals(tenantCode)) {
                throw new IllegalArgumentException(currentEnvironmentCode + " does not match " + tenantCode);
            }
            TENANT_CODE = ZS_TENANT_CODE;
        }
    }

    @Override
    public BaseUrl getCurrentHttpRoot() {
        return WisdomUrl.getInstance();
    }

    @Override
    public String getTenantName() {
        return "智慧校园";
    }

    @Override
    public String getUMAppKey() {
        // Any environment other than TEST, including an unrecognised one, falls through to the
        // production key. getEasemobAppkey and getPushApiKey follow the same rule.
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())){
            return TEST_UMENG_APPKEY;
        }
        return ZS_UMENG_APPKEY;
    }

    @Override
    public String getEasemobAppkey() {
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())){
            return TEST_EASEMOB_APPKEY;
        }
        return ZS_EASEMOB_APPKEY;
    }

    @Override
    public String getTenantCode() {
        // Returns the shared static value that the constructor set, not a per-instance field.
        return TENANT_CODE;
    }

    @Override
    public String getMainOrgName() {
        // The main org name, header title and share dialog title all delegate to getTenantName, so
        // changing that one string changes all three.
        return getTenantName();
    }


    @Override
    public String getUmengShareQQZoneAppId() {
        return "YOUR_QQZONE_APP_ID";
    }

    @Override
    public String getUmengShareWeixinAppId() {
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public String getUmengShareQQZoneAppKey() {
        return "YOUR_QQZONE_APP_KEY";
    }

    @Override
    public String getUmengShareWeixinAppKey() {
        return "YOUR_WEIXIN_APP_KEY";
    }

    @Override
    public String getLoginHelpUserNameTip(){
        // Login tips are read from string resources through the application singleton each time
        // they are requested, so they follow the app's current resource configuration.
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_username_tip);
    }

    @Override
    public String getLoginHelpPasswordTip1(){
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip1);
    }

    @Override
    public String getLoginHelpPasswordTip2(){
        return WisdomApplication.getInstance().getString(R.string.lzu_login_prompt_password_tip2);
    }

    @Override
    public String getMainHeaderTitle() {
        return getTenantName();
    }

    @Override
    public String getNoticeAlias() {
        return "通知";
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
        // A null current user falls through to the student menu. Only a user whose dynamic role
        // equals the Teacher value gets the three teacher entries.
        User currentUser = UserManager.getInstance().getCurrentUser();
        if(currentUser!=null&&currentUser.getDynamicRoleType()==RoleTypeEnum.Teacher.getValue()){
            // A new list is built on each call, so callers can modify it without affecting later
            // calls.
            List<IHomeItemMenu> result = new ArrayList<IHomeItemMenu>();
            result.add(HomeItemItemMenu4Enum.AllCourse);
            result.add(HomeItemItemMenu4Enum.MakeCourse);
            result.add(HomeItemItemMenu4Enum.Scan);
            return result;
        }else{
            List<IHomeItemMenu> result = new ArrayList<IHomeItemMenu>();
            result.add(HomeItemItemMenu1Enum.OnLineStudy);
            result.add(HomeItemItemMenu1Enum.CourseInteraction);
            result.add(HomeItemItemMenu1Enum.Activity);
            result.add(HomeItemItemMenu1Enum.StudyReport);
            return result;
        }
    }

    @Override
    public List<IHomeItemMenu> getWelcomeNewStuItemMenuList() {
        // Requires a signed-in user, because the result of getCurrentUser is dereferenced without
        // a check. Call this only after login.
        User currentUser = UserManager.getInstance().getCurrentUser();
        if(currentUser.getDynamicRoleType()==RoleTypeEnum.Teacher.getValue()){
            List<IHomeItemMenu> result = new ArrayList<IHomeItemMenu>();
            result.add(HomeItemItemMenu4Enum.AllCourse);
            result.add(HomeItemItemMenu4Enum.MakeCourse);
            result.add(HomeItemItemMenu4Enum.Scan);
            return result;
        }else{
            // Students see the welcome entry first, then three of the regular home entries;
            // StudyReport is dropped. That keeps the count at four, the same as
            // getDefaultTenantHomeMenuCount.
            List<IHomeItemMenu> result = new ArrayList<IHomeItemMenu>();
            result.add(HomeItemItemMenu1Enum.WelcomeNewStu);
            result.add(HomeItemItemMenu1Enum.OnLineStudy);
            result.add(HomeItemItemMenu1Enum.CourseInteraction);
            result.add(HomeItemItemMenu1Enum.Activity);
            return result;
        }
    }

    @Override
    public String getOrgAlias(){
        return WisdomApplication.getInstance().getString(R.string.org_alias_organization);
    }

    @Override
    public String getStudyInfoOrgAlias(){
        return WisdomApplication.getInstance().getString(R.string.org_alias_learning_center);
    }

    /**
     * The feature switches below are fixed for this tenant and do not depend on the user or the
     * environment.
     */
    @Override
    public boolean showOnLineStudy() {
        return true;
    }

    @Override
    public boolean showDataBase() {
        return true;
    }

    @Override
    public boolean showHongXinNumber() {
        return false;
    }

    @Override
    public boolean showScan() {
        return false;
    }

    @Override
    public boolean showTenantName() {
        return true;
    }

    @Override
    public boolean showUsernamePasswordTip() {
        return false;
    }

    @Override
    public boolean showWorkTab() {
        return true;
    }

    @Override
    public boolean showHomeworkTab() {
        return false;
    }

    @Override
    public boolean showDiscussionTab() {
        return false;
    }

    @Override
    public boolean showRegisterBtn() {
        return true;
    }

    @Override
    public boolean isAcademyActivity() {
        return false;
    }

    @Override
    public boolean showSettingPassword() {
        return true;
    }

    @Override
    public boolean openConfirmInfo() {
        return false;
    }

    @Override
    public boolean showEvaluateTeaching() {
        return true;
    }

    @Override
    public boolean standardFirstVersionUploadWatchTime() {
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
    public boolean showCheckinNoticeConfirm() {
        return true;
    }

    @Override
    public boolean standardVersionUploadWatchTime() {
        return false;
    }

    @Override
    public boolean courseRecordByVideo() {
        return false;
    }

    /**
     * These return resource ids for callers to resolve. The about-screen logo and the splash logo
     * use the same image.
     */
    @Override
    public int getTenantSettingAboutLogo() {
        return R.mipmap.mizar_dev_desk_logo;
    }

    @Override
    public int getToastImageId() {
        return R.mipmap.study_toast;
    }

    @Override
    public int getTenantSplashLogoImgId() {
        return R.mipmap.mizar_dev_desk_logo;
    }

    @Override
    public String getTenantSplashTitleName(){
        return "智慧校园";
    }

    @Override
    public int getTenantLoginLogoImgId() {
        return R.mipmap.wisdom_login_logo;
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
    public int getTenantLoginTextColorId() {
        return R.color.blue_568ABA;
    }

    @Override
    public int getTenantShareLogoImgId() {
        return R.mipmap.wisdom_share_logo;
    }

    @Override
    public int getUserNameHintTxtId() {
        return R.string.please_enter_the_phone_number;
    }

    @Override
    public boolean showRecruitLayout() {
        return false;
    }

    @Override
    public boolean showCurrentCourse() {
        return true;
    }

    @Override
    public boolean showReocmmendFriend() {
        return true;
    }

    @Override
    public boolean showActivity() {
        return true;
    }

    @Override
    public boolean showInformationCacheHistory() {
        return true;
    }

    @Override
    public boolean showTenantHomeLogo() {
        return false;
    }

    @Override
    public Class<? extends Fragment> getHomeFragmentClass(){
        User currentUser = UserManager.getInstance().getCurrentUser();
        // The teacher home requires two conditions: the user's role types count as teacher
        // according to FreshmanRoleTypeEnum, and the active dynamic role is Teacher. A user who
        // holds both roles but is acting as admin skips this branch and is matched by the admin
        // check below.
        if(currentUser != null && FreshmanRoleTypeEnum.isTeacher(currentUser.getRoleTypes())&&currentUser.getDynamicRoleType()==RoleTypeEnum.Teacher.getValue()){// 教师主页
            return DefaultTeacherHomeFragment.class;
        }
        if(currentUser != null && FreshmanRoleTypeEnum.isAdmin(currentUser.getRoleTypes())&&currentUser.getDynamicRoleType()==RoleTypeEnum.Admin.getValue()){// 管理员主页
            return DefaultAdminHomeFragment.class;
        }
        // A null user, or a role combination that matches neither branch, gets the default home.
        return DefaultHomeFragment.class;
    }

    @Override
    public BaseFragment getHomeFragment(){
        // Matches getHomeFragmentClass branch for branch but returns a new instance on each call.
        // Change both methods together so the class and the instance always agree.
        User currentUser = UserManager.getInstance().getCurrentUser();
        if(currentUser != null && FreshmanRoleTypeEnum.isTeacher(currentUser.getRoleTypes())&&currentUser.getDynamicRoleType()==RoleTypeEnum.Teacher.getValue()){// 教师首页
            return new DefaultTeacherHomeFragment();
        }
        if(currentUser != null && FreshmanRoleTypeEnum.isAdmin(currentUser.getRoleTypes())&&currentUser.getDynamicRoleType()==RoleTypeEnum.Admin.getValue()){// 管理员首页
            return new DefaultAdminHomeFragment();
        }
        return new DefaultHomeFragment();
    }

    @Override
    public Class<? extends Fragment> getMyFragmentClass(){
        User currentUser = UserManager.getInstance().getCurrentUser();
        if(currentUser != null && FreshmanRoleTypeEnum.isTeacher(currentUser.getRoleTypes())&&currentUser.getDynamicRoleType()==RoleTypeEnum.Teacher.getValue()){// 教师主页
            return DefaultTeacherMyFragment.class;
        }
        // Admins acting as admin also get the teacher profile fragment, so teachers and admins
        // differ only in their home screen.
        if(currentUser != null && FreshmanRoleTypeEnum.isAdmin(currentUser.getRoleTypes())&&currentUser.getDynamicRoleType()==RoleTypeEnum.Admin.getValue()){// 管理员主页
            return DefaultTeacherMyFragment.class;
        }
        return DefaultMyFragment.class;
    }

    @Override
    public int getTenantHomeMenuCount() {
        // Delegates to the default count of 4, which is the size of both student lists built
        // above.
        return getDefaultTenantHomeMenuCount();
    }

    @Override
    public int getDefaultTenantHomeMenuCount() {
        return 4;
    }

    @Override
    public String getPushApiKey(){
        // Like the other keys, the push key is chosen on every call from the environment code, not
        // from TENANT_CODE.
        if (EnvironmentEnum.TEST.getCode().equals(getCurrentEnvironmentCode())){
            return  TEST_PUSH_APPKEY;
        }
        return  ZS_PUSH_APPKEY;
    }


}
