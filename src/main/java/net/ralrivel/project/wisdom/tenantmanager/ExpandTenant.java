/*
 * Declares every per-tenant setting the app asks for: display texts, Android resource ids returned
 * as ints, boolean switches for tabs, buttons and features, home and My-page fragment choices,
 * share and push keys, and the HTTP root. BaseTenant fills a few defaults, and Tenant adds
 * identity and image members. Each concrete tenant supplies the rest, so a method added here must
 * be implemented in every concrete tenant unless BaseTenant covers it.
 */
package net.ralrivel.project.wisdom.tenantmanager;

import android.support.v4.app.Fragment;

import java.util.List;

import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.tenanturl.BaseUrl;

/**
 * 租户的扩展配置接口
 */
public interface ExpandTenant {

    /**
     * 主页标题栏名称
     * @return
     */
     String getTenantHomeTitleName();

    /**
     * Menu entries for the home grid. In RalrivelWisdomTenant the content depends on the logged-in
     * user's role, so the result can change after login or a role switch.
     */
    List<IHomeItemMenu> getHomeItemMenuList();

    List<IHomeItemMenu> getWelcomeNewStuItemMenuList();

    /**
     * Returns a string resource id rather than the text itself; BaseTenant supplies the default.
     */
    int getLoginUserNameHint();

    int getLoginPasswordHint();

    String getNoticeAlias();

    /**
     * The class form and getHomeFragment's instance form are expected to pick the same fragment;
     * RalrivelWisdomTenant applies identical role conditions in both.
     */
    Class<? extends Fragment> getHomeFragmentClass();

    BaseFragment getHomeFragment();

    Class<? extends Fragment> getMyFragmentClass();

    /**
     * 是否显示登录页面的没有账号，注册新账号按钮
     *
     * @return
     */
    boolean showRegisterBtn();

    String getTenantSplashTitleName();

    boolean showReocmmendFriend();

    boolean openConfirmInfo();

    /**
     * Four upload and record switches; RalrivelWisdomTenant returns false for all of them.
     */
    boolean standardVersionUploadWatchTime();
    boolean standardFirstVersionUploadWatchTime();
    boolean standardVersionCourseRecord();
    boolean standardFirstVersionCourseRecord();

    /**
     * 是否显示教务社区界面
     *
     * @return
     */
    boolean isAcademyActivity();

    /**
     * 是否显示作业界面
     *
     * @return
     */
    boolean showWorkTab();

    /**
     * 是否显示讨论界面
     *
     * @return
     */
    boolean showDiscussionTab();

    /**
     * 学习信息中的组织机构别名
     *
     * @return
     */
    String getStudyInfoOrgAlias();

    /**
     * 组织机构别名
     *
     * @return
     */
    String getOrgAlias();

    /**
     * 是否展示数据库按钮
     *
     * @return
     */
    boolean showDataBase();

    /**
     * 我的界面是否显示当前课程菜单
     *
     * @return
     */
    boolean showCurrentCourse();

    /**
     * 是否显示课程评价按钮
     *
     * @return
     */
    boolean showEvaluateTeaching();

    /**
     * 友盟分享需要用到的微信AppId
     *
     * @return
     */
    String getUmengShareWeixinAppId();

    /**
     * 友盟分享需要用到的微信AppKey
     *
     * @return
     */
    String getUmengShareWeixinAppKey();

    /**
     * 友盟分享需要用到的QQ空间AppId
     *
     * @return
     */
    String getUmengShareQQZoneAppId();

    /**
     * 友盟分享需要用到的QQ空间AppKey
     *
     * @return
     */
    String getUmengShareQQZoneAppKey();

    /**
     * 推送秘钥
     *
     * @return
     */
    String getPushApiKey();

    /**
     * 是否显示课程作业按钮
     *
     * @return
     */
    boolean showHomeworkTab();

    /**
     * 讨论区是否附带观看视频
     */
    boolean courseRecordByVideo();

    /**
     * 是否显示专注度/点名获取验证码记录的知道了
     *
     * @return
     */
    boolean showCheckinNoticeConfirm();

    /**
     * Root of the tenant's server addresses. TenantConfigManager reads its app, file, upload and
     * homework-upload URLs from it when logging.
     */
    BaseUrl getCurrentHttpRoot();

    boolean showSettingPassword();

    /**
     * 是否展示活动
     *
     * @return
     */
    boolean showActivity();
    /**
     * These three return Android resource ids, not the image or text itself.
     */
    int getToastImageId();
    int getUserNameHintTxtId();
    int getUsernamePasswordTip();

    /**
     * 缓存历史
     */
    boolean showInformationCacheHistory();
    
    boolean showRecruitLayout();
    
    boolean showUsernamePasswordTip();
    /**
     * 登录帮助提示界面需要的用户名提示文本
     */
    String getLoginHelpUserNameTip();
    /**
     * 登录帮助提示界面需要的密码提示文本1
     */
    String getLoginHelpPasswordTip1();
    /**
     * 登录帮助提示界面需要的密码提示文本2
     */
    String getLoginHelpPasswordTip2();
    /**
     * 是否显示租户名称
     */
    boolean showTenantName();
    /**
     * 是否显示租户主页logo
     */
    boolean showTenantHomeLogo();
    /**
     * 是否显示红信序列号
     */
    boolean showHongXinNumber();
    /**
     * 是否显示扫一扫
     */
    boolean showScan();

    /**
     * 是否展现在线学习模块
     * @return
     */
    boolean showOnLineStudy();

    /**
     * 获取在线学习模块中的默认租户主页展现的菜单项个数
     * @return
     */
    int getDefaultTenantHomeMenuCount();

    /**
     * 获取租户主页中展现的菜单数
     * @return
     */
    int getTenantHomeMenuCount();

    /**
     * 获取主页面的标题头显示的租户组织名
     * @return
     */
    String getMainHeaderTitle();
    /**
     * 获取主页面的租户组织名
     * @return
     */
    String getMainOrgName();

    /**
     * 获取友盟分享对话框的标题
     * @return
     */
    String getShareDialogTitle();

    /**
     * 获取友盟分享对话框的内容
     * @return
     */
    String getShareDialogContent();

    /**
     * Resource id of the logo shown on the settings About screen.
     */
    int getTenantSettingAboutLogo();
}
