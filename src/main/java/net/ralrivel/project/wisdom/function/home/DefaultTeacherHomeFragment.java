/*
 * Builds the teacher home screen: a one-row grid of module menus from HomeMenuManager, a list of
 * the teacher's current-term courses fetched by an async POST, a scan shortcut and a role-switch
 * button. onCreateView inflates the layout once and caches it in mRootView, then wires the views,
 * fills the menu grid and sends the course request. onResume sends the same request again. The
 * reply arrives through the Handler, which closes the loading dialog and routes by msg.arg1 to
 * listByTeacherCurrentTerm. That method stores the term id and name that the AllCourse menu entry
 * later forwards. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package net.ralrivel.project.wisdom.function.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.HomeItemItemMenu4Enum;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.dictionary.InterviewSourceTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ListByTeacherCurrentTermEntity;
import net.ralrivel.project.wisdom.entity.TeacherCourseListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.consulting.ConsultingListAllActivity;
import net.ralrivel.project.wisdom.function.home.adapter.HomeItemModuleListAdapter;
import net.ralrivel.project.wisdom.function.home.adapter.TeacherCurrentCourseAdapter;
import net.ralrivel.project.wisdom.function.home.adapter.TeacherHomeModuleListAdapter;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.scanlogin.ScanLoginActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.function.teacher.course.TeacherCourseListActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.function.teacher.weclass.WeClassListActivity;
import net.ralrivel.project.wisdom.global.HomeMenuManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

import org.greenrobot.eventbus.Subscribe;

/**
 * 教师首页
 */
public class DefaultTeacherHomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView mScanTv;
    private View mRootView;
    private GridViewForScrollView mTeacherModuleGv;
    private RelativeLayout mTeacherHomeFragmentNoDataRl, mTeacherHomeParentRl;
    private TextView mTeacherHomeTitleTv;
    private RecyclerView mCourseActivityRv;
    /**
     * Read once when the fragment object is constructed, so a later change of current user is not
     * reflected in this field.
     */
    private User mUser = UserManager.getInstance().getCurrentUser();
    private RelativeLayout mChangeRoleRl;
    //选择角色
    private ImageView mChangeRoleIv;

    private String mTermId;
    private String mCurrentTermName;

    /**
     * Every message cancels the loading dialog before routing. arg1 carries the request code, arg2
     * the status (0 means success) and obj either the parsed entity or an error string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            int whatExecute = msg.arg1;
            if (whatExecute == Vars.CLASSROOM_LISTBYTEACHERCURRENTTERM_REQUEST) {
                listByTeacherCurrentTerm(msg);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides five controls provided by BaseFragment before any view exists.
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        EventBusController.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null here creates no view and leaves mRootView null, so a later call with a
        // container still inflates.
        if (container == null) {
            return null;
        }
        // Reusing the cached view keeps its listeners and adapters, so initView, loadMenu and the
        // request are not repeated on this path.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_home_teacher, container, false);
        initView();
        loadMenu();
        initDataListByTeacherCurrentTerm();
        return mRootView;
    }

    private void initView() {
        mTeacherModuleGv = (GridViewForScrollView) mRootView.findViewById(R.id.teacher_module_gv);
        mTeacherHomeTitleTv = (TextView) mRootView.findViewById(R.id.teacher_home_title_tv);
        mCourseActivityRv = (RecyclerView) mRootView.findViewById(R.id.course_activity_rv);
        mCourseActivityRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mScanTv = (TextView) mRootView.findViewById(R.id.scan_tv);
        mScanTv.setOnClickListener(this);
        mTeacherHomeFragmentNoDataRl = (RelativeLayout) mRootView.findViewById(R.id.teacher_home_fragment_no_data_rl);
        mTeacherHomeParentRl = (RelativeLayout) mRootView.findViewById(R.id.teacher_home_parent_rl);
        mChangeRoleRl = (RelativeLayout) mRootView.findViewById(R.id.freshman_header_left_image_btn_teacher_father);
        mChangeRoleIv = (ImageView) mRootView.findViewById(R.id.freshman_header_left_teacher_image_btn);
        mChangeRoleIv.setOnClickListener(this);
        mChangeRoleRl.setOnClickListener(this);
        // Only a role type exactly equal to Teacher hides the role-switch area; any other value
        // shows it. With no user, the layout's default visibility stays.
        if (mUser != null) {
            if (mUser.getRoleTypes() == RoleTypeEnum.Teacher.getValue()) {
                mChangeRoleRl.setVisibility(View.GONE);
            } else {
                mChangeRoleRl.setVisibility(View.VISIBLE);
            }
        }
        // location is read once, here, and never refreshed. The scroll listener compares the first
        // visible child's top against the stored Y value (location[1]).
        final int[] location = new int[2];
        mCourseActivityRv.getLocationOnScreen(location);
        mCourseActivityRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The list has no children while it is empty or not yet populated, so there is no
                // top to compare.
                if (mCourseActivityRv.getChildAt(0) == null) {
                    return;
                }
                // When the first child's top equals the stored Y, the header uses white text and
                // the background image. Otherwise it switches to blue text on a white background.
                if (location[1] == mCourseActivityRv.getChildAt(0).getTop()) {
                    mTeacherHomeTitleTv.setTextColor(getContext().getResources().getColor(R.color.white));
                    mScanTv.setTextColor(getContext().getResources().getColor(R.color.white));
                    mScanTv.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(R.mipmap.scan_icon), null, null);
                    mTeacherHomeParentRl.setBackgroundDrawable(getContext().getResources().getDrawable(R.mipmap.teacher_home_bg));
                } else {
                    mTeacherHomeTitleTv.setTextColor(getContext().getResources().getColor(R.color.blue_1B9EFC));
                    mScanTv.setTextColor(getContext().getResources().getColor(R.color.blue_1B9EFC));
                    mScanTv.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(R.mipmap.blue_scan_icon), null, null);
                    mTeacherHomeParentRl.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                }
            }
        });
        // The current tenant's showScan flag decides whether the scan shortcut appears. The tenant
        // is dereferenced directly here.
        Tenant tenant = TenantManager.getInstance().getCurrentTenant();
        mScanTv.setVisibility(tenant.showScan() ? View.VISIBLE : View.GONE);
    }

    private void initDataListByTeacherCurrentTerm() {
        Map<String, String> params = new HashMap<>();
        // The only request parameter is the current user's id, sent as teacherId.
        params.put("teacherId", getCurrentUserId());

        // The response is parsed into ListByTeacherCurrentTermEntity and posted to handler tagged
        // with the request code, which is how handleMessage recognises it. The dialog shown next
        // is cancelled there.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASSROOM_LISTBYTEACHERCURRENTTERM_URI, "1.0", params, handler, Vars.CLASSROOM_LISTBYTEACHERCURRENTTERM_REQUEST, ListByTeacherCurrentTermEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
    }

    private void loadMenu() {
        List<IHomeItemMenu> itemMenus = HomeMenuManager.getInstance().getItemMenuList();

        // The column count equals the menu count so every entry sits in one row, e.g. 4 menus give
        // 4 columns. A null or empty list leaves the layout's column count unchanged but is still
        // handed to the adapter.
        if (itemMenus != null && !itemMenus.isEmpty()) {
            mTeacherModuleGv.setNumColumns(itemMenus.size());
        }

        TeacherHomeModuleListAdapter moduleListAdapter = new TeacherHomeModuleListAdapter(mActivity, itemMenus);
        moduleListAdapter.setOnItemClickListener(new HomeItemModuleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IHomeItemMenu itemMenu) {
                chooseItemMenu(itemMenu);
            }
        });

        mTeacherModuleGv.setAdapter(moduleListAdapter);

    }

    /**
     * 模块选项点击事件
     *
     * @param itemMenu 模块选项
     */
    private void chooseItemMenu(IHomeItemMenu itemMenu) {
        // intent stays null for any menu not matched below, so nothing is started.
        Intent intent = null;
        if (itemMenu == HomeItemItemMenu4Enum.AllCourse) {
            intent = new Intent(getActivity(), TeacherCourseListActivity.class);
            // mTermId and mCurrentTermName are null until a successful course response has
            // arrived.
            intent.putExtra("termId", mTermId);
            intent.putExtra("currentTermName", mCurrentTermName);
        } else if (itemMenu == HomeItemItemMenu4Enum.MakeCourse) {
            intent = new Intent(getActivity(), WeClassListActivity.class);
        } else if (itemMenu == HomeItemItemMenu4Enum.Consultation) {
            intent = new Intent(getActivity(), ConsultingListAllActivity.class);
        } else if(itemMenu == HomeItemItemMenu4Enum.Interview) {
            intent = new Intent(mActivity, InterViewHomePageActivity.class);
            // Tells InterViewHomePageActivity that it was opened from the teacher side.
            intent.putExtra("conversation", InterviewSourceTypeEnum.TEACHER.getValue());
        } else if (itemMenu == HomeItemItemMenu4Enum.Scan) {
            intent = new Intent(getActivity(), ScanLoginActivity.class);
       }else if (itemMenu == HomeItemItemMenu4Enum.DoubleActivity){
            intent = new Intent(getActivity(), ActiveHomePageActivity.class);
        }

        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the request again each time the fragment resumes, refreshing the course list. On
        // first display this follows the request already sent from onCreateView.
        initDataListByTeacherCurrentTerm();
    }

    @Override
    public void onClick(View v) {
        // The role area and its icon both lead to changeRole. scan_tv opens the same screen as the
        // Scan menu entry.
        switch (v.getId()) {
            case R.id.freshman_header_left_teacher_image_btn:
                changeRole();
                break;
            case R.id.freshman_header_left_image_btn_teacher_father:
                changeRole();
                break;
            case R.id.scan_tv:
                Intent intent = new Intent(getActivity(), ScanLoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 切换角色
     */
    private void changeRole() {
        Intent intent = new Intent(getActivity(), RoleTypeSelectActivity.class);
        intent.putExtra("showBackButton", true);
        // Casts the host activity to MainTabActivity to read its notification flag. This requires
        // the fragment to be hosted there.
        intent.putExtra("isNotification", ((MainTabActivity) getActivity()).getIsNotification());
        // The two confirmation flags come from the user captured at construction.
        intent.putExtra("checkinNoticeConfirm", mUser.getCheckinNoticeConfirm());
        intent.putExtra("userInfoConfirm", mUser.getUserInfoConfirm());
        startActivity(intent);
    }

    private void listByTeacherCurrentTerm(Message msg) {
        // A non-zero arg2 means the request failed. obj then holds an error message, and the
        // empty-state view is shown instead of the list.
        if (msg.arg2 != 0) {
            String responseErrorMessage = (String) msg.obj;
            mTeacherHomeFragmentNoDataRl.setVisibility(View.VISIBLE);
            mCourseActivityRv.setVisibility(View.GONE);
            return;
        } else {
            ListByTeacherCurrentTermEntity entity = (ListByTeacherCurrentTermEntity) msg.obj;
            // A null entity on success is handled like a failure, so nothing below can dereference
            // it.
            if (null == entity) {
                mTeacherHomeFragmentNoDataRl.setVisibility(View.VISIBLE);
                mCourseActivityRv.setVisibility(View.GONE);
                return;
            }
            // Term id and name are stored before the course check, so AllCourse gets the current
            // term even when it has no courses.
            mTermId = entity.getCurrentTermId();
            mCurrentTermName = entity.getCurrentTermName();
            List<TeacherCourseListEntity> courseList = entity.getCourseList();
            // A null or empty course list is the third path to the empty state.
            if (courseList == null || courseList.isEmpty()) {
                mTeacherHomeFragmentNoDataRl.setVisibility(View.VISIBLE);
                mCourseActivityRv.setVisibility(View.GONE);
                return;
            }
            // Success reverses both visibilities, so an earlier empty state is cleared on a later
            // successful refresh.
            mTeacherHomeFragmentNoDataRl.setVisibility(View.GONE);
            mCourseActivityRv.setVisibility(View.VISIBLE);
            //初始化当前课程adapter，设置进recyclerview
            TeacherCurrentCourseAdapter currentCourseAdapter = new TeacherCurrentCourseAdapter(courseList, getActivity());
            mCourseActivityRv.setAdapter(currentCourseAdapter);
        }
    }

    /**
     * 收到事件7时关闭当前Activity
     */
    @Subscribe
    public void onEventBus(EventBusController.BusEvent busEvent) {
        // Only event code 7 finishes the host activity; every other event is ignored.
        if (7 == busEvent.arg1) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to this
        // destroyed fragment.
        EventBusController.unregister(this);
    }
}
