/*
 * Builds the home screen: a collapsing header holding two copies of one menu grid, a list of
 * current courses and two activity lists, all filled from asynchronous HTTP requests whose replies
 * come back through a single Handler that dispatches on msg.arg1. onCreateView inflates the layout
 * once and wires every view through initView, which must run first because it assigns
 * mCurrentTenant. The tenant then decides whether a welcome-state request chooses between the
 * freshman menu and the normal menu, or whether the normal menu loads at once. Every onResume
 * sends the home-list request, and homeListHandle rebuilds the course and activity rows, clearing
 * each container before adding rows. Scrolling the app bar swaps which grid is visible and
 * recolours the header, while row and menu clicks start other screens and pass the clicked
 * entity's fields as extras.
 */
package net.ralrivel.project.wisdom.function.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu1Enum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu2Enum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu3Enum;
import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.AdmissionInformationEntity;
import net.ralrivel.project.wisdom.entity.ExtraActivityTaskEntity;
import net.ralrivel.project.wisdom.entity.HomeClassroomEntity;
import net.ralrivel.project.wisdom.entity.HomeListEntity;
import net.ralrivel.project.wisdom.entity.InterestVOResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.ConsultingListAllActivity;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseListActivity;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.home.adapter.HomeItemModuleListAdapter;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeActivity;
import net.ralrivel.project.wisdom.function.scanlogin.ScanLoginActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.main.ActivityHomeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.FreshManServiceActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.HomeMenuManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.RoundTransform;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 *
 */
public class DefaultHomeFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Sent as the "currentTerm" extra when a current-course row opens CourseActivity1.
     */
    public static final int CURRENT_COURSE_TAG = 1;
    /**
     * Compared with getIsInterDay(): this value makes an activity row show getStartTime() and
     * getEndTime() through the inter_day_time format string.
     */
    public static final int INTER_DAY = 1;
    /**
     * The second getIsInterDay() value handled: the row shows getStartTime() plus the place start
     * and end hours; any other value leaves the time text as inflated.
     */
    public static final int NO_INTER_DAY = 2;
    private ImageButton mImgBtnHeaderLeft;
    private ImageButton mImgBtnHeaderRight;
    private ImageButton mScanBtn;
    private TextView mCheckAllCourseTv;
    private TextView mTvHeaderTitle;
    //view
    private View mRootView;
    /**
     * Current-course section; homeListHandle shows it only when the tenant's current-course flag
     * is set, and hides it on a failed request.
     */
    private LinearLayout mCurrentCourseLl;
    /**
     * Activity section holding both activity lists; shown only when the tenant's activity flag is
     * set, and hidden on a failed request.
     */
    private LinearLayout mActivityLl;
    /**
     * Placeholder shown instead of course rows when the home list has no courses.
     */
    private RelativeLayout mNoCourseRl;
    private RelativeLayout mNoDataHotActivityRely;
    /**
     * Menu grid inside the expanding header; it shares one adapter with mTopGv, and
     * onOffsetChanged shows only one of the two at a time.
     */
    private GridViewForScrollView mMiddleGv;
    private RelativeLayout mChangeRoleRl;
    private ImageView mChangeRoleIv;
    private RelativeLayout mMiddleGvParentRl;
    private TextView mMostHeatActivityMoreTv;
    private RelativeLayout mNoDataGuessYouLikeActivityRely;
    private TextView mGuessYouLikeMoreTv;
    /**
     * Container for current-course rows; currentCourseAddView empties and refills it, and
     * homeListHandle empties it when no courses come back.
     */
    private LinearLayout mFragmentHomeLl;
    private TextView mMostHeatActivityAllTv;
    private TextView mGuessYouLikeAllTv;
    private ImageView mFragmentHomeLogoIv;
    private RelativeLayout mTopGvParentRl;
    /**
     * Container for the newest-activity rows, filled when newExtraActivityAddView runs with tag 1.
     */
    private LinearLayout mMostNewActivityLl;
    /**
     * Container for the interest-based activity rows, filled when newExtraActivityAddView runs
     * with tag 2.
     */
    private LinearLayout mGuessYouLikeLl;
    /**
     * No-data layout, shown when the home-list request fails or returns no body.
     */
    private RelativeLayout mHomeFragmentNoDataLl;
    //store class info
    private ArrayList<String> mClassroomIdList;
    //current tenant
    private Tenant mCurrentTenant;
    //user
    private User mUser = UserManager.getInstance().getCurrentUser();
    //navi
    private AppBarLayout mHomeFragmentAppbarLayout;
    private CollapsingToolbarLayout mHomeFragmentCollapsingToolbarLayout;
    private Toolbar mHomeFragmentToolbar;
    /**
     * Copy of the menu grid pinned near the toolbar; it becomes visible once the middle grid has
     * scrolled up under the toolbar.
     */
    private GridViewForScrollView mTopGv;
    private RelativeLayout mLlayHeader;
    private int mTopHeight;
    //新生接待
    private LinearLayout mNewStuFatherLl;
    /**
     * Freshman welcome block: college and specialty are filled from the user in initView, the
     * arrival window from loadCheckInNotice.
     */
    private TextView mNewStuNameTv, mNewStuCollegeTv, mNewStuProfessionalTv, mNewStuComeTimeTv;
    private LinearLayout mNewStuTimeLl;
    /**
     * Last welcome-state string from the server; loadTopMenu picks the freshman menu for any
     * non-empty value other than "2".
     */
    private String resultSwitch = "";

    /**
     * Registers for EventBus here and unregisters in onDestroy, so onEventBus receives events for
     * the whole fragment lifetime, not only while the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        EventBusController.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container nothing is inflated and the fragment has no view, so none of the
        // setup below runs.
        if (null == container) {
            return null;
        }
        // The root view is kept in a field, so a later call returns the same tree and initView and
        // menu loading run only once per fragment instance.
        if (null != mRootView) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_home1, container, false);

        // initView must run before the tenant check below because it assigns mCurrentTenant;
        // reversing the order would dereference a null field.
        initView(mRootView);
        // Tenants that show the check-in notice first ask the server for the welcome state, which
        // later picks the menu; all other tenants get the normal menu at once.
        if (mCurrentTenant.showCheckinNoticeConfirm()) {
            initTopMenu();
        } else {
            loadMenu();
        }
        return mRootView;
    }

    /**
     * Requests the freshman welcome state for the user's batch; the reply arrives in the handler
     * under FRESHMAN_WELCOMESTATE_GET_STATE_REQUEST and loadTopMenu then binds one of the two
     * menus.
     */
    private void initTopMenu() {
        Map<String, String> paramMap = new HashMap<String, String>();
        User currentUser = UserManager.getInstance().getCurrentUser();
        // With no logged-in user neither menu is loaded, so both grids stay without an adapter.
        if (null == currentUser) {
            return;
        }
        // A user without a batch code has no welcome state to ask about, so the normal menu is
        // bound immediately and no request is sent.
        if (null==currentUser.getBatchCode()||StringUtil.isEmpty(currentUser.getBatchCode())) {
            loadMenu();
            return;
        }
        paramMap.put("batchCode", currentUser.getBatchCode());
        // The loading dialog opened here is closed by the handler when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(ActivityManager.getInstance().getMainActivity());
        // The reply body is parsed as a plain String through the TypeToken, which is why
        // loadTopMenu casts msg.obj to String.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_WELCOMESTATE_GET_STATE_URI, "1.0", paramMap, handler, Vars.FRESHMAN_WELCOMESTATE_GET_STATE_REQUEST, new TypeToken<String>() {});
    }


    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        // Views are looked up on mRootView, which onCreateView passes in as view, so both
        // references reach the same tree.
        mChangeRoleRl = (RelativeLayout) mRootView.findViewById(R.id.freshman_header_left_image_btn_home_fragment1_father);
        mChangeRoleIv = (ImageView) mRootView.findViewById(R.id.freshman_header_left_image_btn);
        mChangeRoleIv.setOnClickListener(this);
        mChangeRoleRl.setOnClickListener(this);
        // The role switch is hidden for students and shown for every other role type; if mUser,
        // read once when the fragment object was built, is null, the layout's own visibility
        // stays.
        if (mUser != null) {
            if (mUser.getRoleTypes() == RoleTypeEnum.Student.getValue()) {
                mChangeRoleRl.setVisibility(View.GONE);
            } else {
                mChangeRoleRl.setVisibility(View.VISIBLE);
            }
        }
        mImgBtnHeaderLeft = (ImageButton) mRootView.findViewById(R.id.header_left_image_btn);
        mImgBtnHeaderRight = (ImageButton) mRootView.findViewById(R.id.header_right_image_btn);
        mScanBtn = (ImageButton) mRootView.findViewById(R.id.header_scan_btn);
        mTvHeaderTitle = (TextView) mRootView.findViewById(R.id.header_title);
        mCheckAllCourseTv = (TextView) mRootView.findViewById(R.id.check_all_course_tv);
        mNoCourseRl = (RelativeLayout) mRootView.findViewById(R.id.no_course_rely);
        mNoDataHotActivityRely = (RelativeLayout) mRootView.findViewById(R.id.no_data_hot_activity_rely);
        mImgBtnHeaderLeft.setOnClickListener(this);
        mImgBtnHeaderRight.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mCheckAllCourseTv.setOnClickListener(this);
        mMiddleGv = (GridViewForScrollView) view.findViewById(R.id.middle_gv);
        mTopGv = (GridViewForScrollView) view.findViewById(R.id.top_gv);
        //初始化universitylogotitle
        mTvHeaderTitle.setText(TenantManager.getInstance().getCurrentTenant().getTenantHomeTitleName());
        //热门活动
        mMostHeatActivityMoreTv = (TextView) view.findViewById(R.id.most_heat_activity_more_tv);
        mGuessYouLikeMoreTv = (TextView) view.findViewById(R.id.guess_you_like_more_tv);
        mNoDataGuessYouLikeActivityRely = (RelativeLayout) view.findViewById(R.id.no_data_guess_you_like_activity_rely);
        mMostHeatActivityAllTv = (TextView) view.findViewById(R.id.most_heat_activity_all_tv);
        mGuessYouLikeAllTv = (TextView) view.findViewById(R.id.guess_you_like_all_tv);
        mMostHeatActivityAllTv.setOnClickListener(this);
        mGuessYouLikeAllTv.setOnClickListener(this);
        //子模块
        mCurrentCourseLl = (LinearLayout) view.findViewById(R.id.current_course_ll);
        mActivityLl = (LinearLayout) view.findViewById(R.id.activity_ll);

        mFragmentHomeLogoIv = (ImageView) view.findViewById(R.id.fragment_home_logo_iv);
        mMiddleGvParentRl = (RelativeLayout) view.findViewById(R.id.middle_gv_parent_rl);
        mTopGvParentRl = (RelativeLayout) view.findViewById(R.id.top_gv_parent_rl);
        // mCurrentTenant is assigned here and read afterwards by onCreateView, loadTopMenu and
        // homeListHandle.
        mCurrentTenant = TenantManager.getInstance().getCurrentTenant();
        // Both grids start with the tenant's default column count; loadTopMenu may later switch
        // both to getTenantHomeMenuCount for the freshman menu.
        mMiddleGv.setNumColumns(mCurrentTenant.getDefaultTenantHomeMenuCount());
        mTopGv.setNumColumns(mCurrentTenant.getDefaultTenantHomeMenuCount());
        // Both grid containers follow the current-course flag rather than a flag of their own, so
        // a tenant without current courses shows no menu grid.
        mMiddleGvParentRl.setVisibility(mCurrentTenant.showCurrentCourse() ? View.VISIBLE : View.GONE);
        mTopGvParentRl.setVisibility(mCurrentTenant.showCurrentCourse() ? View.VISIBLE : View.GONE);
        mFragmentHomeLogoIv.setVisibility(mCurrentTenant.showTenantHomeLogo() ? View.VISIBLE : View.GONE);
        mFragmentHomeLogoIv.setImageResource(mCurrentTenant.getTenantHomeLogoImgId());

        mFragmentHomeLl = (LinearLayout) view.findViewById(R.id.fragment_home_ll);
        mMostNewActivityLl = (LinearLayout) view.findViewById(R.id.most_new_activity_ll);
        mGuessYouLikeLl = (LinearLayout) view.findViewById(R.id.guess_you_like_ll);
        mHomeFragmentNoDataLl = (RelativeLayout) view.findViewById(R.id.home_fragment_no_data_ll);

        mHomeFragmentAppbarLayout = (AppBarLayout) view.findViewById(R.id.home_fragment_appbar_layout);
        mHomeFragmentCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.home_fragment_collapsing_toolbar_layout);
        mHomeFragmentToolbar = (Toolbar) view.findViewById(R.id.home_fragment_toolbar);
        // Offsets of the app bar are delivered to onOffsetChanged, which swaps the two grids and
        // the header colours.
        mHomeFragmentAppbarLayout.addOnOffsetChangedListener(this);
        //新生接待
        mNewStuFatherLl = (LinearLayout) view.findViewById(R.id.ll_welcome_new_stu_father);
        mNewStuNameTv = (TextView) view.findViewById(R.id.tv_welcome_new_stu_name);
        mNewStuCollegeTv = (TextView) view.findViewById(R.id.tv_welcome_new_stu_college_name);
        mNewStuProfessionalTv = (TextView) view.findViewById(R.id.tv_welcome_new_stu_professional_name);
        mNewStuComeTimeTv = (TextView) view.findViewById(R.id.tv_welcome_new_stu_time);
        mNewStuTimeLl = (LinearLayout) view.findViewById(R.id.ll_welcome_new_stu_time);
        // College and specialty are set only when non-empty, leaving the layout text otherwise;
        // the catch keeps a failure here from aborting view setup.
        try {
            User currentUser = UserManager.getInstance().getCurrentUser();
            if (null!=currentUser) {
                if (!StringUtil.isEmpty(currentUser.getOrgName())) {//学院
                    mNewStuCollegeTv.setText(currentUser.getOrgName());
                }
                if (!StringUtil.isEmpty(currentUser.getSpecialtyName())) {//专业
                    mNewStuProfessionalTv.setText(currentUser.getSpecialtyName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取顶部高度（状态栏高度加内容区顶部位置）
     */
    private void getTopHeight() {
        Rect rectangle = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        int contentViewTop = mActivity.getWindow().findViewById(android.R.id.content).getTop();
        mTopHeight = contentViewTop + statusBarHeight;

    }

    /**
     * Binds the normal menu list to both grids through one shared adapter, so both grids always
     * list the same items and every click goes to chooseItemMenu; it is also the fallback whenever
     * the welcome-state path cannot be used.
     */
    public void loadMenu() {

        List<IHomeItemMenu> lstItemMenu = HomeMenuManager.getInstance().getItemMenuList();
        HomeItemModuleListAdapter lstAdapter = new HomeItemModuleListAdapter(mActivity, lstItemMenu);
        lstAdapter.setOnItemClickListener(new HomeItemModuleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IHomeItemMenu itemMenu) {
                chooseItemMenu(itemMenu);
            }
        });
        mMiddleGv.setAdapter(lstAdapter);
        mTopGv.setAdapter(lstAdapter);
    }

    /**
     * 加载新生接入菜单
     */
    private void loadWelcomeNewStuMenu() {
        // Same binding as loadMenu but with the freshman menu list; once bound, the admission
        // notice is requested so the arrival window can be filled.
        List<IHomeItemMenu> lstItemMenu = HomeMenuManager.getInstance().getWelcomNewStuMenuList();
        HomeItemModuleListAdapter lstAdapter = new HomeItemModuleListAdapter(mActivity, lstItemMenu);
        lstAdapter.setOnItemClickListener(new HomeItemModuleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IHomeItemMenu itemMenu) {
                chooseItemMenu(itemMenu);
            }
        });
        mMiddleGv.setAdapter(lstAdapter);
        mTopGv.setAdapter(lstAdapter);
        loadAdmissionInfo();
    }

    /**
     * 加载新生信息
     */
    private void loadAdmissionInfo() {
        // The notice is requested per college code; a user without an org code sends nothing and
        // the arrival time keeps its layout text.
        Map<String, String> paramMap = new HashMap<String, String>();
        try {
            User currentUser = UserManager.getInstance().getCurrentUser();
            if (null != currentUser && !StringUtil.isEmpty(currentUser.getOrgCode())) {
                LoadingProgressDialog.showLoadingProgressDialog(getActivity());
                paramMap.put("orgCode", currentUser.getOrgCode());
                // The reply is parsed into AdmissionInformationEntity and handed by the handler to
                // loadCheckInNotice.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECKIN_NOTICE_GET_URI, "1.0", paramMap, handler, Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST, AdmissionInformationEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //主页列表查询
        Map<String, String> paramMap = new HashMap<String, String>();
        // Without a user no request is sent and the lists keep whatever they showed before.
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (null == currentUser) {
            return;
        }
        paramMap.put("userId", currentUser.getUserId());
        LoadingProgressDialog.showLoadingProgressDialog(ActivityManager.getInstance().getMainActivity());
        // The reply comes back as HOME_LIST_REQUEST, and homeListHandle turns it into course and
        // activity rows.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOME_LIST_URI, "1.0", paramMap, handler, Vars.HOME_LIST_REQUEST, HomeListEntity.class);

    }

    @Override
    public void onResume() {
        super.onResume();
        initUniversityLogo();
        // The home list is requested again on every resume, so returning from another screen
        // refreshes courses and activities; the row builders clear their containers first, so
        // repeated calls never stack rows.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Receives every asynchronous reply: arg1 names the request, arg2 is zero on success with the
     * parsed body in obj, otherwise obj carries an error string. Built with the no-argument
     * constructor, it runs on the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before dispatch for successes, failures and unknown request
            // codes alike, so no reply path leaves it open.
            LoadingProgressDialog.cancelLoadingDialog();
            // Any arg1 value not listed below is ignored after the dialog is closed.
            switch (msg.arg1) {
                case Vars.HOME_LIST_REQUEST:
                    //主页列表查询
                    homeListHandle(msg);
                    break;
                case Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST:
                    //入学须知获取
                    loadCheckInNotice(msg);
                    break;
                case Vars.FRESHMAN_WELCOMESTATE_GET_STATE_REQUEST:
                    //是否显示新生接待
                    loadTopMenu(msg);
                    break;
            }
        }
    };

    private void loadCheckInNotice(Message msg) {
        // On failure the error text is not shown; the arrival time just reads "-".
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            mNewStuComeTimeTv.setText("-");
            return;
        }
        try {
            AdmissionInformationEntity entity = (AdmissionInformationEntity) msg.obj;
            if (null == entity) {
                return;
            }
            // Both dates missing shows "-"; if only one is missing, the substring call below
            // throws and the catch also shows "-".
            if (null == entity.getStartDate() && null == entity.getEndDate()) {
                mNewStuComeTimeTv.setText("-");
                return;
            }
            // Keeps the first ten characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss value;
            // a shorter string throws and the catch shows "-".
            String startDate = entity.getStartDate().substring(0, 10);
            String endDate = entity.getEndDate().substring(0, 10);
            // Dashes become dots so the range can be joined with one dash: a start and end in
            // yyyy-MM-dd form become yyyy.MM.dd-yyyy.MM.dd.
            String startHgDate = startDate.replaceAll("-", ".");
            String endHgDate = endDate.replaceAll("-", ".");
            String yyyyMMdd = startHgDate + "-" + endHgDate;
            mNewStuComeTimeTv.setText(yyyyMMdd);
        } catch (Exception e) {
            e.printStackTrace();
            mNewStuComeTimeTv.setText("-");
        }
    }

    /**
     * 加载顶部
     */
    private void loadTopMenu(Message msg) {
        // A failed welcome-state request shows the server's error text as a toast and falls back
        // to the normal menu, so the grids still receive a menu on error.
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
            loadMenu();
            return;
        }
        try {
            resultSwitch = (String) msg.obj;
            // Any non-empty reply other than "2" selects the freshman menu; an empty reply or "2"
            // selects the normal menu.
            if (!StringUtil.isEmpty(resultSwitch) && !"2".equals(resultSwitch)) {//显示新生接待菜单
                // The freshman menu uses the tenant's other column count, set on both grids so
                // they keep matching layouts when onOffsetChanged swaps them.
                mMiddleGv.setNumColumns(mCurrentTenant.getTenantHomeMenuCount());
                mTopGv.setNumColumns(mCurrentTenant.getTenantHomeMenuCount());
                loadWelcomeNewStuMenu();
                // The welcome block with college, specialty and arrival window appears only when
                // the tenant's check-in notice flag is set.
                mNewStuFatherLl.setVisibility(mCurrentTenant.showCheckinNoticeConfirm() ? View.VISIBLE : View.GONE);
            } else {//显示老生菜单
                loadMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主页列表
     *
     * @param msg
     */
    private void homeListHandle(Message msg) {
        // A failed request shows the no-data layout and hides both the course and activity
        // sections regardless of tenant flags, leaving their old rows inside them.
        if (msg.arg2 != 0) {
            mHomeFragmentNoDataLl.setVisibility(View.VISIBLE);
            mCurrentCourseLl.setVisibility(View.GONE);
            mActivityLl.setVisibility(View.GONE);
            return;
        }
        HomeListEntity homeListEntity = (HomeListEntity) msg.obj;
        // A null body still shows the no-data layout, but the sections follow the tenant flags and
        // keep the rows they already held, since the method returns before any rebuild.
        if (null == homeListEntity) {
            mHomeFragmentNoDataLl.setVisibility(View.VISIBLE);

            mCurrentCourseLl.setVisibility(mCurrentTenant.showCurrentCourse() ? View.VISIBLE : View.GONE);
            mActivityLl.setVisibility(mCurrentTenant.showActivity() ? View.VISIBLE : View.GONE);
            return;

        } else {
            // With a body, the no-data layout is hidden and each section's visibility again
            // follows the tenant flags, undoing an earlier failure state.
            mHomeFragmentNoDataLl.setVisibility(View.GONE);

            mCurrentCourseLl.setVisibility(mCurrentTenant.showCurrentCourse() ? View.VISIBLE : View.GONE);
            mActivityLl.setVisibility(mCurrentTenant.showActivity() ? View.VISIBLE : View.GONE);
        }
        //当前课程
        List<HomeClassroomEntity> mCurrentitemClassroomList = homeListEntity.getHomeClassroomResultList();
        // A missing or empty course list shows the placeholder, hides the see-all link and removes
        // old rows; otherwise the rows are rebuilt from the list.
        if (null == mCurrentitemClassroomList || mCurrentitemClassroomList.isEmpty()) {
            mNoCourseRl.setVisibility(View.VISIBLE);
            mCheckAllCourseTv.setVisibility(View.GONE);
            mFragmentHomeLl.removeAllViews();
        } else {
            mNoCourseRl.setVisibility(View.GONE);
            mCheckAllCourseTv.setVisibility(View.VISIBLE);
            currentCourseAddView(mCurrentitemClassroomList);
        }
        //热门活动
        List<ExtraActivityTaskEntity> mNewitemExtraActivityList = homeListEntity.getNewExtraActivityTaskResultList();

        // Same pattern for the newest activities, built into mMostNewActivityLl by passing tag 1.
        if (null == mNewitemExtraActivityList || mNewitemExtraActivityList.isEmpty()) {
            mNoDataHotActivityRely.setVisibility(View.VISIBLE);
            mMostHeatActivityAllTv.setVisibility(View.GONE);
            mMostNewActivityLl.removeAllViews();
        } else {
            mNoDataHotActivityRely.setVisibility(View.GONE);
            mMostHeatActivityAllTv.setVisibility(View.VISIBLE);
            newExtraActivityAddView(mNewitemExtraActivityList, 1);
        }
        //猜你喜欢
        List<ExtraActivityTaskEntity> mInterestExtraActivityList = homeListEntity.getInterestExtraActivityTaskResultList();

        // Same pattern again for interest-based activities, built into mGuessYouLikeLl by passing
        // tag 2.
        if (null == mInterestExtraActivityList || mInterestExtraActivityList.isEmpty()) {
            mNoDataGuessYouLikeActivityRely.setVisibility(View.VISIBLE);
            mGuessYouLikeAllTv.setVisibility(View.GONE);
            mGuessYouLikeLl.removeAllViews();
        } else {
            mNoDataGuessYouLikeActivityRely.setVisibility(View.GONE);
            mGuessYouLikeAllTv.setVisibility(View.VISIBLE);
            newExtraActivityAddView(mInterestExtraActivityList, 2);
        }
    }


    /**
     * 当前课程头部信息添加View
     */
    private void currentCourseAddView(List<HomeClassroomEntity> currentCourseList) {
        // Old rows are removed first, so each refresh replaces the list rather than appending to
        // it.
        if (null != mFragmentHomeLl) {
            mFragmentHomeLl.removeAllViews();
        }
        // At most five courses are shown; subList is a view over the caller's list, so seven
        // courses give rows for indexes 0 through 4.
        if (currentCourseList.size() > 5) {
            currentCourseList = currentCourseList.subList(0, 5);
        }
        for (int i = 0; i < currentCourseList.size(); i++) {
            final HomeClassroomEntity homeClassroomEntity = currentCourseList.get(i);
            // Each row is inflated without a parent and only attached by the addView call at the
            // end of the loop.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.course_list_details_item, null);
            ImageView courseIv = (ImageView) view.findViewById(R.id.course_iv);
            TextView courseNameTv = (TextView) view.findViewById(R.id.course_name_tv);
            TextView courseTeacherNameTv = (TextView) view.findViewById(R.id.course_teacher_name_tv);
            View courseDownView = view.findViewById(R.id.course_list_down_view);
            // homeClassroomEntity is final so each listener captures its own row's course; the
            // extras identify the classroom, course, version and term and carry display fields for
            // CourseActivity1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CourseActivity1.class);
                    intent.putExtra("classroomId", homeClassroomEntity.getClassroomId());
                    intent.putExtra("courseId", homeClassroomEntity.getCourseId());
                    intent.putExtra("courseVersionId", homeClassroomEntity.getCourseVersionId());
                    intent.putExtra("teacherName", homeClassroomEntity.getTeacherName());
                    intent.putExtra("courseName", homeClassroomEntity.getCourseName());
                    intent.putExtra("gradeScore", homeClassroomEntity.getGradeScore());
                    intent.putExtra("gradeNum", homeClassroomEntity.getGradeNum());
                    intent.putExtra("courseImg", homeClassroomEntity.getWebImageUrl());
                    intent.putExtra("currentTerm", CURRENT_COURSE_TAG);
                    intent.putExtra("termId", homeClassroomEntity.getTermId());
                    startActivity(intent);
                }
            });
            // The default course image, rounded with a radius of 15, is what Glide shows when the
            // URL fails to load; it is decoded again for every row.
            RoundedBitmapDrawable img = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.default_course));
            img.getPaint().setAntiAlias(true);
            img.setCornerRadius(15);

            // Successfully loaded images are rounded by RoundTransform with a value of 5 instead.
            Glide.with(mActivity)
                    .load(homeClassroomEntity.getWebImageUrl())
                    .error(img)
                    .transform(new BitmapTransformation[]{new RoundTransform(mActivity, 5)})
                    .into(courseIv);
            courseNameTv.setText(homeClassroomEntity.getCourseName());
            courseTeacherNameTv.setText(String.format(mActivity.getString(R.string.teacher_name), currentCourseList.get(i).getTeacherName()));
            // The divider is hidden under the last row only: with three rows, indexes 0 and 1 show
            // it and index 2 hides it.
            if (i == currentCourseList.size() - 1) {
                courseDownView.setVisibility(View.GONE);
            } else {
                courseDownView.setVisibility(View.VISIBLE);
            }
            mFragmentHomeLl.addView(view);
        }
    }

    /**
     * 加载热门动态view
     */
    private void newExtraActivityAddView(List<ExtraActivityTaskEntity> itemExtraActivityList, int runTag) {
        // runTag picks the container: 1 for the newest activities, 2 for guess-you-like; any other
        // value clears nothing here and adds no rows below.
        if (1 == runTag && null != mMostNewActivityLl) {
            mMostNewActivityLl.removeAllViews();
        } else if (2 == runTag && null != mGuessYouLikeLl) {
            mGuessYouLikeLl.removeAllViews();
        }
        List<ExtraActivityTaskEntity> itemExtraActivityStrList;
        // Capped at five activities, like the courses; longer lists are cut with a subList view.
        if (itemExtraActivityList.size() > 5) {
            itemExtraActivityStrList = itemExtraActivityList.subList(0, 5);
        } else {
            itemExtraActivityStrList = itemExtraActivityList;
        }
        for (int i = 0; i < itemExtraActivityStrList.size(); i++) {
            final ExtraActivityTaskEntity extraActivityTaskEntity = itemExtraActivityStrList.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.home_activity_item, null);
            ImageView activityIv = (ImageView) view.findViewById(R.id.home_activity_iv);
            TextView activityNameTv = (TextView) view.findViewById(R.id.activity_name_tv);
            TextView activityTimeTv = (TextView) view.findViewById(R.id.activity_time_tv);
            TextView signUpNumTv = (TextView) view.findViewById(R.id.activity_sign_up_num_tv);
            TextView signUpTeamNumTv = (TextView) view.findViewById(R.id.activity_sign_up_team_num_tv);
            TagFlowLayout tv = (TagFlowLayout) view.findViewById(R.id.activity_tag_fl);
            //兴趣特长tag
            List<InterestVOResultEntity> resultList = extraActivityTaskEntity.getInterestVOResultList();
            // Up to five interest tags are shown per activity; with none, no adapter is set and
            // the freshly inflated flow layout stays empty.
            if (resultList != null && !resultList.isEmpty()) {
                if (resultList.size() > 5) {
                    resultList = resultList.subList(0, 5);
                }
                tv.setAdapter(new TagAdapter<InterestVOResultEntity>(resultList) {

                    @Override
                    public View getView(FlowLayout parent, int position, InterestVOResultEntity interestVOResultEntity) {
                        return getTagView(parent, interestVOResultEntity);
                    }
                });
            }

            View activityDownView = view.findViewById(R.id.home_activity_down_view);
            // A row click opens the detail screen that showActivityDetail picks from the organizer
            // flag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActivityDetail(extraActivityTaskEntity);
                }
            });
            // Rounded default activity image shown when the activity image URL fails, built the
            // same way as the course placeholder.
            RoundedBitmapDrawable img = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.activity_list_default));
            img.getPaint().setAntiAlias(true);
            img.setCornerRadius(15);
            Glide.with(mActivity)
                    .load(extraActivityTaskEntity.getImageUrl())
                    .error(img)
                    .transform(new BitmapTransformation[]{new RoundTransform(mActivity, 5)})
                    .into(activityIv);
            activityNameTv.setText(extraActivityTaskEntity.getTaskName());
            // Restriction flags equal to BooleanEnum.False select the no-limit text, which shows
            // only the passed count; any other flag shows passed and maximum counts.
            int isPersonalRestriction = extraActivityTaskEntity.getIsPersonalRestriction();
            int isTeamRestriction = extraActivityTaskEntity.getIsTeamRestriction();

            int pascNum = extraActivityTaskEntity.getPersonalPassNumTotal();
            int maxPersonalNum = extraActivityTaskEntity.getPersonalMaxNumTotal();

            int pastTeamNum = extraActivityTaskEntity.getTeamPassNumTotal();
            int maxTeamNum = extraActivityTaskEntity.getTeamMaxNumTotal();

            signUpNumTv.setText(getSignUpPersonNum(pascNum, maxPersonalNum, isPersonalRestriction == BooleanEnum.False.getValue() ? true : false));
            signUpNumTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sign_up_person_orange), null, null, null);
            signUpNumTv.setCompoundDrawablePadding(AndroidUtils.dip2px(getActivity(), 10));

            signUpTeamNumTv.setText(getSignUpTeamNum(pastTeamNum, maxTeamNum, isTeamRestriction == BooleanEnum.False.getValue() ? true : false));
            signUpTeamNumTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sign_up_team_orange), null, null, null);
            signUpTeamNumTv.setCompoundDrawablePadding(AndroidUtils.dip2px(getActivity(), 10));
            // Sign-up type decides which counts appear: personal shows only the person count, team
            // only the team count, and any other value shows both.
            int signUpTypeFlag = extraActivityTaskEntity.getSignUpTypeFlag();
            if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()) {//个人
                signUpNumTv.setVisibility(View.VISIBLE);
                signUpTeamNumTv.setVisibility(View.GONE);
            } else if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()) {//团队
                signUpNumTv.setVisibility(View.GONE);
                signUpTeamNumTv.setVisibility(View.VISIBLE);
            } else {//均可
                signUpNumTv.setVisibility(View.VISIBLE);
                signUpTeamNumTv.setVisibility(View.VISIBLE);
            }
            //开始时间
            String startTime = StringUtil.isEmpty(extraActivityTaskEntity.getPlaceStartTime()) ? 0 + "" : extraActivityTaskEntity.getPlaceStartTime();
            // An empty place start time becomes "0", which getTime turns into midnight; a
            // non-numeric value makes Integer.parseInt throw, and nothing in this method catches
            // it.
            String startTimeDate = getTime(Integer.parseInt(startTime));
            //结束时间
            String endTime = StringUtil.isEmpty(extraActivityTaskEntity.getPlaceEndTime()) ? 0 + "" : extraActivityTaskEntity.getPlaceEndTime();
            String endTimeDate = getTime(Integer.parseInt(endTime));

            // Multi-day activities show start and end times; single-day ones show the start time
            // plus both place hours as formatted by getTime, e.g. place times 9 and 17 give the 9
            // and 17 o'clock times.
            if (extraActivityTaskEntity.getIsInterDay() == INTER_DAY) {
                activityTimeTv.setText(String.format(mActivity.getResources().getString(R.string.inter_day_time), extraActivityTaskEntity.getStartTime(), extraActivityTaskEntity.getEndTime()));
            } else if (extraActivityTaskEntity.getIsInterDay() == NO_INTER_DAY) {
                activityTimeTv.setText(String.format(mActivity.getResources().getString(R.string.no_inter_day_time), extraActivityTaskEntity.getStartTime(), startTimeDate, endTimeDate));
            }
            // As with courses, only the last activity row hides its divider.
            if (i == itemExtraActivityStrList.size() - 1) {
                activityDownView.setVisibility(View.GONE);
            } else {
                activityDownView.setVisibility(View.VISIBLE);
            }
            // Rows are added to the container chosen by runTag, mirroring the clearing step at the
            // top of the method.
            if (runTag == 1) {//热门动态集合
                mMostNewActivityLl.addView(view);
            } else if (runTag == 2) {//猜你喜欢
                mGuessYouLikeLl.addView(view);
            }
        }
    }

    /**
     * 兴趣特长Tag
     */
    private TextView getTagView(FlowLayout parent, InterestVOResultEntity interestVOResultEntity) {
        // Inflated against the flow layout without attaching, so the layout params come from that
        // parent while adding the view is left to the caller.
        TextView tv1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_home_activity_tag_list, parent, false);
        tv1.setText(interestVOResultEntity.getName());
        return tv1;
    }

    /**
     * 个人动态
     *
     * @param pascPersonNum
     * @param maxPersonNum
     * @return
     */
    private SpannableStringBuilder getSignUpPersonNum(int pascPersonNum, int maxPersonNum, boolean isMaxPersonRestriction) {
        String signUpPersonText;
        // With no limit the format gets only the passed count; otherwise it gets the passed and
        // the maximum count.
        if (isMaxPersonRestriction) {//不限制
            signUpPersonText = String.format(getString(R.string.student_activity_detail_sign_up_num_no_limit), pascPersonNum);
        } else {//限制
            signUpPersonText = String.format(getString(R.string.student_activity_detail_sign_up_num), pascPersonNum, maxPersonNum);
        }
        SpannableStringBuilder personNumSp = new SpannableStringBuilder(signUpPersonText);
        // Colours the first occurrence of the passed count in the formatted text: for a count of
        // 12 the span starts at the first "12" and covers two characters.
        personNumSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_sign_up_person_list)), signUpPersonText.indexOf(String.valueOf(pascPersonNum)), signUpPersonText.indexOf(String.valueOf(pascPersonNum)) + String.valueOf(pascPersonNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return personNumSp;
    }

    /**
     * 团队动态
     *
     * @param pastTeamNum
     * @param maxTeamNum
     * @return
     */
    private SpannableStringBuilder getSignUpTeamNum(int pastTeamNum, int maxTeamNum, boolean isMaxTeamRestriction) {
        String signUpTeamNumText;
        // Same choice as for persons: no limit formats only the passed team count, otherwise
        // passed and maximum team counts.
        if (isMaxTeamRestriction) {//不限制
            signUpTeamNumText = String.format(getString(R.string.student_activity_detail_sign_up_team_num_no_limit), pastTeamNum);
        } else {//限制
            signUpTeamNumText = String.format(getString(R.string.student_activity_detail_sign_up_team_num), pastTeamNum, maxTeamNum);
        }
        SpannableStringBuilder teamNumSp = new SpannableStringBuilder(signUpTeamNumText);
        // Colours the first occurrence of the passed team count, using the team colour instead of
        // the person colour.
        teamNumSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_sign_up_team)), signUpTeamNumText.indexOf(String.valueOf(pastTeamNum)), signUpTeamNumText.indexOf(String.valueOf(pastTeamNum)) + String.valueOf(pastTeamNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return teamNumSp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_image_btn://左上角头像
                // The cast ties this click to a MainTabActivity host; any other host would throw
                // ClassCastException.
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.showMenu();
                break;
            // The role icon and its parent row both open role selection, so a tap on either part
            // of the row works.
            case R.id.freshman_header_left_image_btn://切换图标
                changeRole();
                break;
            case R.id.freshman_header_left_image_btn_home_fragment1_father://切换文字
                changeRole();
                break;
            case R.id.header_right_image_btn://右上角消息公告栏
                Intent noticeIntent = new Intent(mActivity, NoticeActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.header_scan_btn://扫一扫
                startActivity(new Intent(getActivity(), ScanLoginActivity.class));
                break;
            // Both "all" links open the same activity home page without extras.
            case R.id.most_heat_activity_all_tv:
                Intent freshManService2Intent = new Intent(mActivity, ActiveHomePageActivity.class);
                startActivity(freshManService2Intent);
                break;
            case R.id.guess_you_like_all_tv:
                Intent freshManService3Intent = new Intent(mActivity, ActiveHomePageActivity.class);
                startActivity(freshManService3Intent);
                break;
            case R.id.check_all_course_tv:
                Intent allCourseIntent = new Intent(mActivity, CourseListActivity.class);
                allCourseIntent.putExtra("courseIdList", mClassroomIdList);//全部课程
                startActivity(allCourseIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 切换角色
     */
    private void changeRole() {
        // Opens role selection with a back button, forwarding the host's notification flag and the
        // confirmation flags of mUser, the user read when the fragment object was built.
        Intent changeIntent = new Intent(getActivity(), RoleTypeSelectActivity.class);
        changeIntent.putExtra("showBackButton", true);
        changeIntent.putExtra("isNotification", ((MainTabActivity) getActivity()).getIsNotification());
        changeIntent.putExtra("checkinNoticeConfirm", mUser.getCheckinNoticeConfirm());
        changeIntent.putExtra("userInfoConfirm", mUser.getUserInfoConfirm());
        startActivity(changeIntent);
    }

    /**
     * 菜单点击
     *
     * @param model
     */
    private void chooseMenu(int model) {
        Intent intent = null;
        if (model == HomeModuleTypeEnum.OnLineStudy.getValue()) {//学习
            toCourseListActivity(model);
        } else if (model == HomeModuleTypeEnum.CourseInteraction.getValue()) {//课程互动
            toCourseListActivity(model);
        } else if (model == HomeModuleTypeEnum.Activity.getValue()) {//活动
            toCourseListActivity3(model);
        } else if (model == HomeModuleTypeEnum.StudyReport.getValue()) {//学习报告
            Intent scoreIntent = new Intent(mActivity, StudyReportActivity.class);
            startActivity(scoreIntent);
        } else if (model == HomeModuleTypeEnum.BusinessGuidance.getValue()) {//导学
            intent = new Intent(mActivity, CourseListActivity.class);
            intent.putExtra("courseTag", 0);
        } else if (model == HomeModuleTypeEnum.BusinessActivity.getValue()) {//第二课堂
            intent = new Intent(mActivity, ActiveHomePageActivity.class);
            intent.putExtra("activehomepage", 2);
        } else if (model == HomeModuleTypeEnum.BusinessCourse.getValue()) {//精品课程
            Uri uri = Uri.parse("http://innovation.example/");
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else if (model == HomeModuleTypeEnum.PerfectEducation.getValue()) {//综合测评
            intent = new Intent(mActivity, ActiveHomePageActivity.class);
            intent.putExtra("activehomepage", 2);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Maps a clicked menu item to a screen by identity against constants of three menu enums; the
     * first four branches start their screen directly, the rest build an intent started at the
     * end, and an item matching none does nothing.
     */
    private void chooseItemMenu(IHomeItemMenu itemMenu) {
        Intent intent = null;
        if (itemMenu == HomeItemItemMenu1Enum.OnLineStudy) {//学习
            // Online study and course interaction share CourseListActivity, told apart by
            // courseTag 0 and 1.
            toCourseListActivity(0);
        } else if (itemMenu == HomeItemItemMenu1Enum.CourseInteraction) {//课程互动
            toCourseListActivity(1);
        } else if (itemMenu == HomeItemItemMenu1Enum.Activity) {//活动
            // Activity opens ActivityHomeActivity with activehomepage set to 2.
            toCourseListActivity3(2);
        } else if (itemMenu == HomeItemItemMenu1Enum.StudyReport) {//学习报告
            Intent scoreIntent = new Intent(mActivity, StudyReportActivity.class);
            startActivity(scoreIntent);
        } else if (itemMenu == HomeItemItemMenu3Enum.BusinessGuidance) {//导学
            // Guidance opens the course list with courseTag 0, like online study, but without the
            // course id list extra.
            intent = new Intent(mActivity, CourseListActivity.class);
            intent.putExtra("courseTag", 0);
        } else if (itemMenu == HomeItemItemMenu3Enum.BusinessActivity) {//第二课堂
            intent = new Intent(mActivity, ActiveHomePageActivity.class);
            intent.putExtra("activehomepage", 2);
        } else if (itemMenu == HomeItemItemMenu3Enum.BusinessCourse) {//精品课程
            // Opens the fixed address in whichever installed app handles ACTION_VIEW for it.
            Uri uri = Uri.parse("http://innovation.example/");
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else if (itemMenu == HomeItemItemMenu1Enum.PerfectEducation) {//综合测评
            // Comprehensive evaluation opens ActivityHomeActivity with activehomepage 2, the same
            // target and extra as the activity branch.
            intent = new Intent(mActivity, ActivityHomeActivity.class);
            intent.putExtra("activehomepage", 2);
        } else if (itemMenu == HomeItemItemMenu2Enum.Consultation) {//咨询
            intent = new Intent(mActivity, ConsultingListAllActivity.class);
        } else if (itemMenu == HomeItemItemMenu2Enum.Interview) {
            // The interview home page is told the conversation source is the student value of
            // InterviewSourceTypeEnum.
            intent = new Intent(mActivity, InterViewHomePageActivity.class);
            intent.putExtra("conversation", InterviewSourceTypeEnum.STUDENT.getValue());
        } else if (itemMenu == HomeItemItemMenu1Enum.WelcomeNewStu) {
            // Shown only in the freshman menu list, this item opens the freshman service screen
            // without extras.
            intent = new Intent(mActivity, FreshManServiceActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    private void toCourseListActivity(int homeModule) {
        // courseTag selects what CourseListActivity lists; mClassroomIdList goes along as
        // courseIdList.
        Intent intent = new Intent(mActivity, CourseListActivity.class);
        intent.putExtra("courseTag", homeModule);
        intent.putExtra("courseIdList", mClassroomIdList);
        startActivity(intent);
    }


    private void toCourseListActivity3(int homeModule) {
        // Opens ActivityHomeActivity, passing homeModule as the activehomepage extra.
        Intent intent = new Intent(mActivity, ActivityHomeActivity.class);
        intent.putExtra("activehomepage", homeModule);
        startActivity(intent);
    }


    private void showActivityDetail(ExtraActivityTaskEntity extraActivityTaskEntity) {
        Intent intent = null;
        // Activities whose organizer flag equals BooleanEnum.True open the operator detail screen,
        // all others the student detail screen; both receive the same set of extras.
        if (extraActivityTaskEntity.getOrganizer() == BooleanEnum.True.getValue()) {
            intent = new Intent(mActivity, ActiveDetailOperatorActivity.class);
        } else {
            intent = new Intent(mActivity, StudentActivityDetailActivity.class);
        }
        // Identity, display and timing fields of the task are copied into extras so the detail
        // screen starts with them before any request of its own.
        intent.putExtra("activityId", extraActivityTaskEntity.getActivityId());
        intent.putExtra("taskId", extraActivityTaskEntity.getTaskId());
        intent.putExtra("taskName", extraActivityTaskEntity.getTaskName());
        intent.putExtra("startTime", extraActivityTaskEntity.getStartTime());
        intent.putExtra("endTime", extraActivityTaskEntity.getEndTime());
        intent.putExtra("maxMemberNum", extraActivityTaskEntity.getMaxMemberNum());
        intent.putExtra("memberNum", extraActivityTaskEntity.getMemberNum());
        intent.putExtra("imageUrl", extraActivityTaskEntity.getImageUrl());
        intent.putExtra("organizeMode", extraActivityTaskEntity.getOrganizeMode());
        intent.putExtra("organizer", extraActivityTaskEntity.getOrganizer());
        intent.putExtra("isInterDay", extraActivityTaskEntity.getIsInterDay());
        intent.putExtra("placeStartTime", extraActivityTaskEntity.getPlaceStartTime());
        intent.putExtra("placeEndTime", extraActivityTaskEntity.getPlaceEndTime());
        startActivity(intent);
    }


    private ArrayList<String> getCourseIdList(List<HomeClassroomEntity> currentCourseList) {
        mClassroomIdList = new ArrayList<String>();
        if (null != currentCourseList && !currentCourseList.isEmpty()) {
            for (int i = 0; i < currentCourseList.size(); i++) {
                mClassroomIdList.add(currentCourseList.get(i).getClassroomId());
            }
        }
        return mClassroomIdList;
    }

    /**
     * 字符串拼接小时
     */
    private String getTime(int time) {
        // Takes the current date and sets the hour to the given value with zero minutes and
        // seconds, then formats it with HM_24HOUR_DATE_FORMAT; Date is lenient, so 25 rolls over
        // to 1 o'clock on the following day.
        Date date = new Date();
        date.setHours(time);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }

    /**
     * 初始化图标
     */
    public void initUniversityLogo() {
        TenantManager.getInstance().getCurrentTenant();
    }

    @Override
    public void setMenuVisibility(boolean visibility) {
        super.setMenuVisibility(visibility);
        // Hides the root view whenever the fragment is marked not visible as a menu; before
        // onCreateView getView() is null and only the super call takes effect.
        if (null != getView()) {
            getView().setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // location[1] is the middle grid's top edge in window coordinates, used to tell when the
        // grid has reached the toolbar.
        int[] location = new int[2];
        mMiddleGv.getLocationInWindow(location);
        // An offset of 0 means the app bar is fully expanded: middle grid shown, top grid gone,
        // white title and the light icons.
        if (verticalOffset == 0) {
            mMiddleGv.setVisibility(View.VISIBLE);
            mTopGv.setVisibility(View.GONE);
            mTvHeaderTitle.setTextColor(getResources().getColor(R.color.gray_FFFFFF));
            mImgBtnHeaderRight.setImageResource(R.mipmap.notice_speaker);
            mScanBtn.setImageResource(R.mipmap.scan_icon);

        } else {
            // Once the middle grid's top, less 50 pixels, is at or above the toolbar height, the
            // pinned grid takes over with a white scrim, blue title and blue icons; e.g. toolbar
            // 168 and top 210 give 160, which switches, while top 250 gives 200 and keeps the
            // middle grid.
            if (location[1] - 50 <= mHomeFragmentToolbar.getHeight()) {
                // INVISIBLE rather than GONE keeps the middle grid's space in the layout, so
                // content does not jump and its position can still be measured on the next offset.
                mMiddleGv.setVisibility(View.INVISIBLE);
                mTopGv.setVisibility(View.VISIBLE);
                mTvHeaderTitle.setTextColor(getResources().getColor(R.color.gray_1b9efc));
                mHomeFragmentCollapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.gray_FFFFFF));
                mImgBtnHeaderRight.setImageResource(R.mipmap.notice_speaker_blue);
                mScanBtn.setImageResource(R.mipmap.blue_scan_icon);
            } else {
                // Reached only when the comparison above failed, so this test always holds here;
                // it restores the expanded look while the top grid becomes INVISIBLE.
                if (location[1] - 50 > mHomeFragmentToolbar.getHeight()) {
                    mMiddleGv.setVisibility(View.VISIBLE);
                    mTopGv.setVisibility(View.INVISIBLE);
                    mTvHeaderTitle.setTextColor(getResources().getColor(R.color.gray_FFFFFF));
                    mImgBtnHeaderRight.setImageResource(R.mipmap.notice_speaker);
                    mScanBtn.setImageResource(R.mipmap.scan_icon);
                }
            }
        }
    }

    /*--------------------接受页面传值----------------------*/
    @Subscribe
    public void onEventBus(EventBusController.BusEvent event) {
        // Finishes the host activity only when an event arrives with arg1 equal to 7; every other
        // event is ignored.
        if (7 == event.arg1) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // fragment.
        EventBusController.unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes the host only when both the request code and the result code match the
        // constants declared in DefaultAdminHomeFragment.
        if (resultCode == DefaultAdminHomeFragment.FINISHRRESULT && requestCode == DefaultAdminHomeFragment.FINISHRREQUEST) {
            getActivity().finish();
        }
    }

}
