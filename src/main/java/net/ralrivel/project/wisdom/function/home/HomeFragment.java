/*
 * Builds the home tab: a grid of module menu entries and three sections (current courses, hottest
 * activities and guess-you-like activities), all filled from one asynchronous POST sent each time
 * the fragment resumes. onCreateView inflates the layout once, keeps it in mRootView, registers on
 * the event bus and binds the menu grid. onResume calls initData, which posts the current user's
 * id; the reply comes back through the handler to homeListHandle. homeListHandle switches the
 * sections and empty states on or off, stores the classroom ids in mClassroomIdList for later
 * course-list navigation, and caps the course grid at six cards and each activity list at five
 * rows. Clicks on menu entries, course cards, activity rows and header views start other
 * activities, with extras copied from the clicked row's data.
 */
package net.ralrivel.project.wisdom.function.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu2Enum;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ExtraActivityTaskEntity;
import net.ralrivel.project.wisdom.entity.HomeClassroomEntity;
import net.ralrivel.project.wisdom.entity.HomeListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.ConsultingListAllActivity;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;
import net.ralrivel.project.wisdom.function.course.CourseListActivity;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.home.adapter.CurrentStudyCourseAdapter;
import net.ralrivel.project.wisdom.function.home.adapter.HomeItemModuleListAdapter;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeActivity;
import net.ralrivel.project.wisdom.function.recruit.taskrecruit.TaskRecruitActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.TeamRecruitActivity;
import net.ralrivel.project.wisdom.function.scanlogin.ScanLoginActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.HomeMenuManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.RoundTransform;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing View.OnClickListener lets the role-switch area, the scan button and the three "view
 * all" labels share one onClick, which dispatches on view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /** 当前学习 -- tag */
    public static final int CURRENT_COURSE_TAG = 1;

    /** 跨天 */
    public static final int INTER_DAY = 1;
    /** 未跨天 */
    public static final int NO_INTER_DAY = 2;

    /**
     * Inflated only once. Later onCreateView calls return this same view, so the view lookups,
     * listeners, menu adapter and event-bus registration are not repeated.
     */
    private View mRootView;

    /**
     * Filled in initView with the current tenant's home title, not with a fixed string.
     */
    private TextView mHeaderTitleTv;
    /** 首页内容 */
    private GridViewForScrollView mEcustcxcyModuleGv;

    /** 当前学习课程列表 */
    private GridViewForScrollView mCurrentStudyCourseGv;
    private TextView mCurrentStudyCourseCheckAllTv;//当前学习课程查看全部
    /**
     * Shown in place of mCurrentStudyCourseGv when the response has no classrooms. The two views
     * are always toggled as a pair.
     */
    private RelativeLayout mNoCourseRl;

    /** 最热活动列表 */
    private LinearLayout mMoreHeatActivityLl;
    private TextView mMoreHeatActivityCheckAllTv;//最热活动查看全部
    private RelativeLayout mNoDataHotActivityRl;

    /** 猜您喜欢列表 */
    private LinearLayout mGuessYouLikeActivityLl;
    private TextView mGuessYouLikeAllTv;//猜您喜欢查看全部
    private RelativeLayout mNoDataGuessYouLikeActivityRl;

    /** 课程、最热活动、猜您喜欢-父组件 */
    private LinearLayout mCurrentCourseParentLl;
    private LinearLayout mMoreHeatActivityParentLl;
    private LinearLayout mGuessYouLikeParentLl;
    /**
     * Full-page empty state. It is shown, and all three section parents are hidden, when the
     * request reports an error or returns a null body.
     */
    private RelativeLayout mHomeFragmentNoDataLl;

    /** 当前课程列表 */
    private ArrayList<String> mClassroomIdList;

    /**
     * Role-switch area. It is hidden for student users and shown for any other role value;
     * clicking it runs changeRole.
     */
    private RelativeLayout mChangeRoleTypeRl;
    private ImageButton mScanBtn;  ///扫描按钮
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * WisdomHttpUtil delivers replies here with the request code in arg1 and a status in arg2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed before the switch, so it is dismissed for every reply,
            // including ones with an unknown request code.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.HOME_LIST_REQUEST:
                    homeListHandle(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is inflated, and the event-bus registration below is skipped
        // for this call.
        if (container == null) {
            return null;
        }

        // Returns the cached root when the view is recreated. Because registration comes after
        // this check, the fragment registers only once per instance, which matches the single
        // unregister in onDestroy.
        if(mRootView != null){
            return mRootView;
        }

        EventBusController.register(this);

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.ecustcxcy_home_fragment, container, false);
        initView(mRootView);
        // Must run after initView, because loadMenu sets an adapter on mEcustcxcyModuleGv, which
        // initView looks up.
        loadMenu();

        return mRootView;
    }

    /**
     * The parameter shadows the field of the same name. At the only call site, both refer to the
     * same freshly inflated view.
     */
    private void initView(View mRootView) {
        mHeaderTitleTv = (TextView)mRootView.findViewById(R.id.title_tv);

        mEcustcxcyModuleGv = (GridViewForScrollView) mRootView.findViewById(R.id.ecustcxcy_module_gv);
        mCurrentCourseParentLl = (LinearLayout) mRootView.findViewById(R.id.current_course_parent_ll);
        mCurrentStudyCourseGv = (GridViewForScrollView) mRootView.findViewById(R.id.ecustcxcy_current_study_course_gv);
        mCurrentStudyCourseCheckAllTv = (TextView) mRootView.findViewById(R.id.current_study_course_check_all_tv);
        mNoCourseRl = (RelativeLayout) mRootView.findViewById(R.id.no_course_rl);
        mMoreHeatActivityParentLl = (LinearLayout) mRootView.findViewById(R.id.more_heat_activity_parent_ll);
        mMoreHeatActivityLl = (LinearLayout) mRootView.findViewById(R.id.ecustcxcy_more_heat_activity_ll);
        mMoreHeatActivityCheckAllTv = (TextView) mRootView.findViewById(R.id.more_heat_activity_check_all_tv);
        mCurrentStudyCourseCheckAllTv.setOnClickListener(this);
        mMoreHeatActivityCheckAllTv.setOnClickListener(this);

        mHomeFragmentNoDataLl = (RelativeLayout) mRootView.findViewById(R.id.home_fragment_no_data_ll);
        mNoDataHotActivityRl = (RelativeLayout) mRootView.findViewById(R.id.no_data_hot_activity_rl);

        mGuessYouLikeParentLl = (LinearLayout) mRootView.findViewById(R.id.guess_you_like_parent_ll);
        mGuessYouLikeActivityLl = (LinearLayout) mRootView.findViewById(R.id.guess_you_like_activity_ll);
        mGuessYouLikeAllTv = (TextView) mRootView.findViewById(R.id.guess_you_like_all_tv);
        mNoDataGuessYouLikeActivityRl = (RelativeLayout) mRootView.findViewById(R.id.no_data_guess_you_like_activity_rl);
        mGuessYouLikeAllTv.setOnClickListener(this);

        // The header title comes from the current tenant, so each tenant gets its own home title.
        mHeaderTitleTv.setText(TenantManager.getInstance().getCurrentTenant().getTenantHomeTitleName());

        mChangeRoleTypeRl = (RelativeLayout) mRootView.findViewById(R.id.freshman_header_left_image_btn_home_ecustcxcy_home_fragment_father);
        mScanBtn = (ImageButton) mRootView.findViewById(R.id.scan_btn);

        mChangeRoleTypeRl.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);

        User user = UserManager.getInstance().getCurrentUser();

        // With no current user, the role-switch area keeps whatever visibility the layout gives
        // it.
        if (user != null) {
            // The role value is compared for equality with the Student value only. Any other value
            // shows the switch control.
            if (user.getRoleTypes() == RoleTypeEnum.Student.getValue()) {
                mChangeRoleTypeRl.setVisibility(View.GONE);
            } else {
                mChangeRoleTypeRl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The menu entries come from HomeMenuManager. Each click on an entry is forwarded to
     * chooseItemMenu.
     */
    private void loadMenu() {
        //加载主页菜单
        List<IHomeItemMenu> homeMenuList = HomeMenuManager.getInstance().getItemMenuList();
        HomeItemModuleListAdapter homeItemModuleListAdapter = new HomeItemModuleListAdapter(mActivity, homeMenuList);
        homeItemModuleListAdapter.setOnItemClickListener(new HomeItemModuleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IHomeItemMenu menu) {
                chooseItemMenu(menu);
            }
        });
        mEcustcxcyModuleGv.setAdapter(homeItemModuleListAdapter);
    }

    /**
     * 选择模块
     */
    private void chooseItemMenu(IHomeItemMenu menu) {
        // Entries are matched by identity against HomeItemItemMenu2Enum constants. An entry that
        // matches no branch leaves intent null, and the click does nothing.
        Intent intent = null;
        if (menu == HomeItemItemMenu2Enum.OnLineStudy) {
            intent = new Intent(mActivity, CourseListActivity.class);
            // courseTag 0 passes along the classroom ids from the last handled response.
            // mClassroomIdList stays null until homeListHandle has processed a non-null response.
            intent.putExtra("courseTag",0);
            intent.putExtra("courseIdList",  mClassroomIdList);
        } else if (menu == HomeItemItemMenu2Enum.TeamRecruit) {
            intent = new Intent(mActivity, TeamRecruitActivity.class);
        } else if (menu == HomeItemItemMenu2Enum.TaskRecruit) {
            intent = new Intent(mActivity, TaskRecruitActivity.class);
        } else if (menu == HomeItemItemMenu2Enum.CourseInteraction) {
            intent = new Intent(mActivity, CourseListActivity.class);
            // Opens the same list screen with courseTag 1 and no id list, unlike the online-study
            // branch.
            intent.putExtra("courseTag",1);
        } else if (menu == HomeItemItemMenu2Enum.DoubleActivity) {
            intent = new Intent(mActivity, ActiveHomePageActivity.class);
            intent.putExtra("activehomepage", 2);
        } else if (menu == HomeItemItemMenu2Enum.DoubleCenter) {
            // Opens a fixed web address with ACTION_VIEW, so whichever app resolves that intent
            // handles it, not an activity of this app.
            Uri url = Uri.parse("http://campus-center.example/");
            intent = new Intent(Intent.ACTION_VIEW,url);
        } else if (menu == HomeItemItemMenu2Enum.StudyReport) {
            intent = new Intent(mActivity, StudyReportActivity.class);
        }else if (menu == HomeItemItemMenu2Enum.Consultation) {
            intent = new Intent(mActivity, ConsultingListAllActivity.class);
        }else if (menu == HomeItemItemMenu2Enum.Interview) {
            intent = new Intent(mActivity, InterViewHomePageActivity.class);
            // The interview screen is told that the conversation source is the student type.
            intent.putExtra("conversation", InterviewSourceTypeEnum.STUDENT.getValue());//学生端是学生类型
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void initData() {

        Map<String, String> params = new HashMap<String, String>();
        User currentUser = UserManager.getInstance().getCurrentUser();
        // The request is sent only for a logged-in user. Otherwise no dialog is shown and the
        // sections keep their current state.
        if (currentUser != null) {
            params.put("userId", currentUser.getUserId());
            // The dialog is attached to the main activity held by ActivityManager, not to
            // mActivity. The handler closes it when the reply arrives.
            LoadingProgressDialog.showLoadingProgressDialog(ActivityManager.getInstance().getMainActivity());
            // The request code Vars.HOME_LIST_REQUEST comes back in msg.arg1 so the handler can
            // route the reply. The body is parsed into HomeListEntity, and "1.0" is passed as the
            // version argument.
            WisdomHttpUtil.sendAsyncPostRequest(
                    Urls.HOME_LIST_URI,
                    "1.0",
                    params,
                    handler,
                    Vars.HOME_LIST_REQUEST,
                    HomeListEntity.class);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the home data refreshes each time the user comes back from a
        // course, activity or other screen.
        initData();
    }

    private void homeListHandle(Message msg) {
        // A nonzero arg2 is treated as a failed request. Only the full-page empty state is shown
        // and no entity is read.
        if (msg.arg2 != 0) {
            mHomeFragmentNoDataLl.setVisibility(View.VISIBLE);
            mCurrentCourseParentLl.setVisibility(View.GONE);
            mMoreHeatActivityParentLl.setVisibility(View.GONE);
            mGuessYouLikeParentLl.setVisibility(View.GONE);
        } else {
            HomeListEntity homeListEntity = (HomeListEntity) msg.obj;
            // A success status with a null body is handled the same way as a failure.
            if (homeListEntity == null) {
                mHomeFragmentNoDataLl.setVisibility(View.VISIBLE);
                mCurrentCourseParentLl.setVisibility(View.GONE);
                mMoreHeatActivityParentLl.setVisibility(View.GONE);
                mGuessYouLikeParentLl.setVisibility(View.GONE);
                return;
            }

            mHomeFragmentNoDataLl.setVisibility(View.GONE);
            mCurrentCourseParentLl.setVisibility(View.VISIBLE);
            mMoreHeatActivityParentLl.setVisibility(View.VISIBLE);
            mGuessYouLikeParentLl.setVisibility(View.VISIBLE);

            List<HomeClassroomEntity> homeClassroomResultList = homeListEntity.getHomeClassroomResultList();
            // The id list is built from the full list before it is cut down below. For example, 9
            // classrooms give 9 ids for the "view all" screens but only 6 cards in the grid.
            getCourseIdList(homeClassroomResultList);
            if (homeClassroomResultList == null || homeClassroomResultList.isEmpty()) {
                mCurrentStudyCourseGv.setVisibility(View.GONE);
                mNoCourseRl.setVisibility(View.VISIBLE);
            } else {
                mCurrentStudyCourseGv.setVisibility(View.VISIBLE);
                mNoCourseRl.setVisibility(View.GONE);
                // subList returns a view of the first six elements of the response list. It is
                // only read by the adapter.
                if (homeClassroomResultList.size() > 6) {
                    homeClassroomResultList = homeClassroomResultList.subList(0, 6);
                }
                CurrentStudyCourseAdapter adapter = new CurrentStudyCourseAdapter(homeClassroomResultList, mActivity);
                mCurrentStudyCourseGv.setAdapter(adapter);
                adapter.setOnItemClickListener(new CurrentStudyCourseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(HomeClassroomEntity homeDataResultListEntity) {
                        // The course screen gets the clicked card's identifiers, name, teacher,
                        // grade values and image, with currentTerm always set to 1.
                        Intent intent = new Intent(mActivity, CourseActivity1.class);
                        intent.putExtra("classroomId", homeDataResultListEntity.getClassroomId());
                        intent.putExtra("courseId", homeDataResultListEntity.getCourseId());
                        intent.putExtra("courseVersionId", homeDataResultListEntity.getCourseVersionId());
                        intent.putExtra("teacherName", homeDataResultListEntity.getTeacherName());
                        intent.putExtra("courseName", homeDataResultListEntity.getCourseName());
                        intent.putExtra("gradeScore", homeDataResultListEntity.getGradeScore());
                        intent.putExtra("gradeNum", homeDataResultListEntity.getGradeNum());
                        intent.putExtra("courseImg", homeDataResultListEntity.getWebImageUrl());
                        intent.putExtra("currentTerm", 1);
                        intent.putExtra("termId", homeDataResultListEntity.getTermId());
                        startActivity(intent);
                    }
                });
            }

            // Both activity lists share one rendering path. The type argument (1 here, 2 below)
            // picks the container that receives the rows.
            List<ExtraActivityTaskEntity> newExtraActivityTaskResultList = homeListEntity.getNewExtraActivityTaskResultList();
            if (newExtraActivityTaskResultList == null || newExtraActivityTaskResultList.isEmpty()) {
                mMoreHeatActivityLl.setVisibility(View.GONE);
                mNoDataHotActivityRl.setVisibility(View.VISIBLE);
            } else {
                mMoreHeatActivityLl.setVisibility(View.VISIBLE);
                mNoDataHotActivityRl.setVisibility(View.GONE);
                // Type 1 fills the hottest-activities container.
                newExtraActivityAddView(newExtraActivityTaskResultList, 1);

            }

            List<ExtraActivityTaskEntity> interestExtraActivityTaskResultList = homeListEntity.getInterestExtraActivityTaskResultList();
            if (interestExtraActivityTaskResultList == null || interestExtraActivityTaskResultList.isEmpty()) {
                mGuessYouLikeActivityLl.setVisibility(View.GONE);
                mNoDataGuessYouLikeActivityRl.setVisibility(View.VISIBLE);
            } else {
                mGuessYouLikeActivityLl.setVisibility(View.VISIBLE);
                mNoDataGuessYouLikeActivityRl.setVisibility(View.GONE);
                // Type 2 fills the guess-you-like container.
                newExtraActivityAddView(interestExtraActivityTaskResultList, 2);

            }
        }
    }

    /**
     * type 1 targets mMoreHeatActivityLl and type 2 targets mGuessYouLikeActivityLl. Rows for any
     * other type are inflated but never added to a container.
     */
    private void newExtraActivityAddView(List<ExtraActivityTaskEntity> taskResultList, int type) {
        // The old rows are cleared first. Without this, each onResume refresh would add the rows
        // again below the previous ones.
        if (type == 1) {
            if (mMoreHeatActivityLl != null) {
                mMoreHeatActivityLl.removeAllViews();
            }
        } else if (type == 2) {
            if (mGuessYouLikeActivityLl != null) {
                mGuessYouLikeActivityLl.removeAllViews();
            }
        }
        // Caps the list at five rows. For example, a response with 8 activities shows only the
        // first 5.
        if (taskResultList.size() > 5) {
            taskResultList = taskResultList.subList(0, 5);
        }
        for (int i = 0; i < taskResultList.size(); i++) {
            final ExtraActivityTaskEntity extraActivityTaskEntity = taskResultList.get(i);
            View memberProgressView = LayoutInflater.from(mActivity).inflate(R.layout.ecustcxcy_home_activity_item, null);
            ImageView homeActivityIv = (ImageView) memberProgressView.findViewById(R.id.home_activity_iv);
            TextView activityNameTv = (TextView) memberProgressView.findViewById(R.id.activity_name_tv);
            TextView activityTimeTv = (TextView) memberProgressView.findViewById(R.id.activity_time_tv);
            TextView alreadyRegisterAndTotalNumberTv = (TextView) memberProgressView.findViewById(R.id.already_register_and_total_number_tv);
            // The listener captures the final entity of this iteration, so each row opens its own
            // activity's detail screen.
            memberProgressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入报名详情
                    showActivityDetail(extraActivityTaskEntity);
                }
            });

            /////////////////Glide显示圆角图片
            RoundedBitmapDrawable cd = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.activity_list_default));
            // The fallback drawable has anti-aliasing and a 15px corner radius. Glide shows it
            // when the image URL fails to load, while a loaded image is rounded by RoundTransform
            // with radius 5.
            cd.getPaint().setAntiAlias(true);
            cd.setCornerRadius(15.0f);
            Glide.with(mActivity).load(extraActivityTaskEntity.getImageUrl()).error(cd).transform(new RoundTransform(mActivity, 5)).into(homeActivityIv);

            activityNameTv.setText(extraActivityTaskEntity.getTaskName());
            // Shows only the registered member count followed by the "people registered" text; the
            // maximum member count is not shown here.
            alreadyRegisterAndTotalNumberTv.setText(extraActivityTaskEntity.getMemberNum() + "人报名");

            // Place times arrive as strings holding an hour. An empty value becomes hour 0, and a
            // non-numeric value makes Integer.parseInt throw NumberFormatException. For example,
            // "9" becomes 9 and getTime returns today's date at 9:00:00, formatted.
            int placeStartTime = StringUtil.isEmpty(extraActivityTaskEntity.getPlaceStartTime()) ? 0 : Integer.parseInt(extraActivityTaskEntity.getPlaceStartTime());
            final String startTime = getTime(placeStartTime);
            int placeEndTime = StringUtil.isEmpty(extraActivityTaskEntity.getPlaceEndTime()) ? 0 : Integer.parseInt(extraActivityTaskEntity.getPlaceEndTime());
            final String endTime = getTime(placeEndTime);

            // isInterDay 1 shows the start and end dates with the inter_day_time template.
            // isInterDay 2 shows the start date plus the two formatted hours with
            // no_inter_day_time. Any other value leaves the layout's default text.
            if (extraActivityTaskEntity.getIsInterDay() == INTER_DAY) {
                activityTimeTv.setText(String.format(mActivity.getResources().getString(R.string.inter_day_time), extraActivityTaskEntity.getStartTime(), extraActivityTaskEntity.getEndTime()));
            } else if (extraActivityTaskEntity.getIsInterDay() == NO_INTER_DAY) {
                activityTimeTv.setText(String.format(mActivity.getResources().getString(R.string.no_inter_day_time), extraActivityTaskEntity.getStartTime(), startTime, endTime));
            }

            if (type == 1) {
                mMoreHeatActivityLl.addView(memberProgressView);
            } else if (type == 2) {
                mGuessYouLikeActivityLl.addView(memberProgressView);
            }

        }
    }

    /**
     * Builds the same extras as the online-study menu branch, but with the caller's tag in place
     * of the fixed 0.
     */
    private void toCourseListActivity(int tag) {
        Intent intent = new Intent(mActivity, CourseListActivity.class);
        intent.putExtra("courseTag",tag);
        intent.putExtra("courseIdList", mClassroomIdList);
        startActivity(intent);
    }

    /**
     * Takes the current date and time, sets the hour to placeTime and zeroes minutes and seconds,
     * then formats it with DateUtils.HM_24HOUR_DATE_FORMAT. Date normalizes out-of-range hours, so
     * 25 would become 1:00 on the next day.
     */
    private String getTime(int placeTime) {
        Date startDate = new Date();
        startDate.setHours(placeTime);
        startDate.setMinutes(0);
        startDate.setSeconds(0);
        return DateUtils.formatDate(startDate, DateUtils.HM_24HOUR_DATE_FORMAT);
    }

    /**
     * 活动详情
     * 根据活动是否为组织者 跳转相应页面
     */
    private void showActivityDetail(ExtraActivityTaskEntity extraActivityTaskEntity) {
        Intent intent = null;
        // Organizers go to the operator detail screen and everyone else to the student detail
        // screen. Both receive the same extras, and the place times are passed as the raw strings,
        // not as parsed hours.
        if (extraActivityTaskEntity.getOrganizer() == BooleanEnum.True.getValue()) {
            intent = new Intent(mActivity, ActiveDetailOperatorActivity.class);
        } else {
            intent = new Intent(mActivity, StudentActivityDetailActivity.class);
        }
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

    /**
     * Replaces the field with a new list on every call, so ids from an earlier response do not
     * linger. Null or empty input leaves an empty list, not null. The returned list is the same
     * object stored in the field.
     */
    private ArrayList<String> getCourseIdList(List<HomeClassroomEntity> homeClassroomResultList) {
        this.mClassroomIdList = new ArrayList<>();
        if (homeClassroomResultList != null && !homeClassroomResultList.isEmpty()) {
            for (int i = 0; i < homeClassroomResultList.size(); i++) {
                mClassroomIdList.add(homeClassroomResultList.get(i).getClassroomId());
            }
        }
        return mClassroomIdList;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Dispatches on the clicked view's id. Every case builds its own intent, except the
        // role-switch case, which delegates to changeRole.
        switch (v.getId()) {
            case R.id.header_right_image_btn:  ///通知
                intent = new Intent(mActivity,NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.freshman_header_left_image_btn_home_ecustcxcy_home_fragment_father:
                changeRole();
                break;
            case R.id.scan_btn:
                intent = new Intent(getActivity(),ScanLoginActivity.class);
                startActivity(intent);
                break;
            // The course "view all" label passes the classroom ids without a courseTag extra.
            case R.id.current_study_course_check_all_tv:
                intent = new Intent(mActivity, CourseListActivity.class);
                intent.putExtra("courseIdList", mClassroomIdList);
                startActivity(intent);
                break;
            // Both activity "view all" labels open the activity home page without the
            // activehomepage extra that the DoubleActivity menu entry sets.
            case R.id.more_heat_activity_check_all_tv:
                intent = new Intent(mActivity, ActiveHomePageActivity.class);
                startActivity(intent);
                break;
            case R.id.guess_you_like_all_tv:
                intent = new Intent(mActivity, ActiveHomePageActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 切换角色
     */
    private void changeRole() {
        // Expects a current user and a MainTabActivity host, because both are dereferenced
        // directly. It forwards the host's notification flag and the user's two confirmation flags
        // to the role selector.
        User currentUser = UserManager.getInstance().getCurrentUser();
        Intent intent = new Intent(getActivity(), RoleTypeSelectActivity.class);
        intent.putExtra("showBackButton", true);
        intent.putExtra("isNotification", ((MainTabActivity) getActivity()).getIsNotification());
        intent.putExtra("checkinNoticeConfirm", currentUser.getCheckinNoticeConfirm());
        intent.putExtra("userInfoConfirm", currentUser.getUserInfoConfirm());
        startActivity(intent);
    }

    @Subscribe
    public void onEventBus(EventBusController.BusEvent event) {
        if (7 == event.arg1) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the one registration in the first onCreateView.
        // Events keep arriving while the cached view is detached, as long as the fragment instance
        // is alive.
        EventBusController.unregister(this);
    }

}
