/*
 * Lets a user whose account holds more than one role choose which role the app runs under, then
 * opens the main tab screen. onCreate reads the launch extras: back button visibility and two
 * confirmation flags. It then binds the views, shows only the rows allowed by the user's combined
 * role type, and highlights the row that matches the current dynamic role. Clicking a row stores
 * that role as the user's dynamic role through the user manager, repaints the three rows, and
 * starts MainTabActivity with the flags forwarded. A separate path posts the user's org code to
 * the server. handleMessage and checkInNoticeRequest then use the reply's arg2 to open the main
 * screen, the personal info page or the admission notice.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.AdmissionInformationEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.AdmissionInformationActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.ConsummatePersonInfoActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 爱活动身份切换页面
 *
 */
public class RoleTypeSelectActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * Captured once when the activity is constructed. initCreateView and the click handlers read
     * userManager's current user instead, while the admission request and its reply handling use
     * this copy.
     */
    private User                mUser                 = UserManager.getInstance().getCurrentUser();

    /**
     * Taken from the showBackButton extra. Besides the back button's visibility, it decides
     * whether needReLogin is forwarded to the main screen.
     */
    private boolean             mShowBackButton;

    /**
     * Both flags default to 0 when the extra is absent and are forwarded unchanged. In
     * checkInNoticeRequest, mUserInfoConfirm equal to 1 picks the main screen over the personal
     * info page.
     */
    private int                 mCheckInNoticeConfirm;
    private int                 mUserInfoConfirm;

    /**
     * All twelve view fields are filled by ButterKnife.bind in onCreate; they are null before that
     * call.
     */
    @BindView(R.id.rl_freshman_manager_role_type)
    RelativeLayout              mManagerRl;
    @BindView(R.id.iv_freshman_manager_head)
    ImageView                   mManagerIv;
    @BindView(R.id.tv_freshman_manager_type)
    TextView                    mManagerTv;
    @BindView(R.id.iv_freshman_manager_arrow)
    ImageView                   mManagerArrowIv;

    @BindView(R.id.rl_freshman_teacher_role_type)
    RelativeLayout              mTeacherRl;
    @BindView(R.id.iv_freshman_teacher_head)
    ImageView                   mTeacherIv;
    @BindView(R.id.tv_freshman_teacher_type)
    TextView                    mTeacherTv;
    @BindView(R.id.iv_freshman_teacher_arrow)
    ImageView                   mTeacherArrowIv;

    @BindView(R.id.rl_freshman_student_role_type)
    RelativeLayout              mStudentRl;
    @BindView(R.id.iv_freshman_student_head)
    ImageView                   mStudentIv;
    @BindView(R.id.tv_freshman_student_type)
    TextView                    mStudentTv;
    @BindView(R.id.iv_freshman_student_arrow)
    ImageView                   mStudentArrowIv;

    // 是否开启入学须知确认
    private boolean             isFreshManOpen        = TenantManager.getInstance().getCurrentTenant().showCheckinNoticeConfirm();

    /**
     * The order matters: the layout is inflated, then views are bound, then the extras are read,
     * and only then are bound views configured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ButterKnife.bind, because binding looks up ids in the inflated layout
        // and would fail on an empty content view.
        setContentView(R.layout.activity_freshman_dean_select_role_type);

        // 初始化页面控件状态
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // 设置标题内容
        setHeaderTitle("选择角色");

        // The returned unbinder is not kept, so the bindings last for the activity's whole life.
        ButterKnife.bind(this);

        // 初始化intent相关的信息
        initIntent();

        // 根据当前用户的角色设置页面控件
        initCreateView();
    }

    /**
     * 初始化intent相关的数据
     */
    private void initIntent() {
        // The back row is hidden unless the launcher explicitly passes true.
        mShowBackButton = getIntent().getBooleanExtra("showBackButton", false);
        getBackLl().setVisibility(mShowBackButton ? View.VISIBLE : View.GONE);
        // A missing extra yields 0, so a launch without these flags forwards 0 to the next screen.
        mCheckInNoticeConfirm = getIntent().getIntExtra("checkinNoticeConfirm", 0);
        mUserInfoConfirm = getIntent().getIntExtra("userInfoConfirm", 0);
    }

    /**
     * Visibility comes from the combined role type and highlighting from the dynamic role. For
     * example, a TeaAndStu user whose dynamic role is Student first gets teacher highlighted by
     * the role-type branch, then the dynamic check below repaints student as selected. Single-role
     * branches set only visibility, so their rows keep the layout's look unless the dynamic role
     * matches. A role type matching no branch leaves the rows as inflated.
     */
    private void initCreateView() {
        // With no current user nothing is changed and the rows keep their layout defaults.
        User user = userManager.getCurrentUser();
        if (user != null) {
            /**
             * 学生身份
             */
            if (user.getRoleTypes() == RoleTypeEnum.Student.getValue()) {
                mManagerRl.setVisibility(View.GONE);
                mTeacherRl.setVisibility(View.GONE);
                mStudentRl.setVisibility(View.VISIBLE);
            } else if (user.getRoleTypes() == RoleTypeEnum.Teacher.getValue()) {
            /**
             * 教师身份
             */
                mManagerRl.setVisibility(View.GONE);
                mTeacherRl.setVisibility(View.VISIBLE);
                mStudentRl.setVisibility(View.GONE);
            } else if (user.getRoleTypes() == RoleTypeEnum.TeaAndStu.getValue()) {
            /**
             * 师生身份
             */
                mManagerRl.setVisibility(View.GONE);
                mTeacherRl.setVisibility(View.VISIBLE);
                mStudentRl.setVisibility(View.VISIBLE);
                managerUnSelected();
                teacherSelected();
                studentUnSelected();
            } else if (user.getRoleTypes() == RoleTypeEnum.Admin.getValue()) {
            /**
             * 管理身份
             */
                mManagerRl.setVisibility(View.VISIBLE);
                mTeacherRl.setVisibility(View.GONE);
                mStudentRl.setVisibility(View.GONE);
            } else if (user.getRoleTypes() == RoleTypeEnum.AdmAndStu.getValue()) {
            /**
             * 管理、学生身份
             */
                mManagerRl.setVisibility(View.VISIBLE);
                mTeacherRl.setVisibility(View.GONE);
                mStudentRl.setVisibility(View.VISIBLE);
                managerSelected();
                teacherUnSelected();
                studentUnSelected();
            } else if (user.getRoleTypes() == RoleTypeEnum.TeaAndAdm.getValue()) {
            /**
             * 管理、教师身份
             */
                mManagerRl.setVisibility(View.VISIBLE);
                mTeacherRl.setVisibility(View.VISIBLE);
                mStudentRl.setVisibility(View.GONE);
                managerSelected();
                teacherUnSelected();
                studentUnSelected();
            } else if (user.getRoleTypes() == RoleTypeEnum.StudentTeacherAdmin.getValue()) {
            /**
             * 管理、学生、教师身份
             */
                mManagerRl.setVisibility(View.VISIBLE);
                mTeacherRl.setVisibility(View.VISIBLE);
                mStudentRl.setVisibility(View.VISIBLE);
                managerSelected();
                teacherUnSelected();
                studentUnSelected();
            }
            // These checks run after the role-type block so the dynamic role overrides the default
            // highlight chosen there. A dynamic role matching none of the three keeps that
            // default.
            if (user.getDynamicRoleType() == RoleTypeEnum.Student.getValue()) {
                // 按当前角色身份设置选中状态
                managerUnSelected();
                teacherUnSelected();
                studentSelected();
            }

            if (user.getDynamicRoleType() == RoleTypeEnum.Teacher.getValue()) {
                managerUnSelected();
                teacherSelected();
                studentUnSelected();
            }

            if (user.getDynamicRoleType() == RoleTypeEnum.Admin.getValue()) {
                managerSelected();
                teacherUnSelected();
                studentUnSelected();
            }
        }
    }

    /**
     * The base class sees the click first. Ids outside the three role rows fall through the switch
     * with no role change.
     */
    @Override
    @OnClick({ R.id.rl_freshman_manager_role_type, R.id.rl_freshman_teacher_role_type, R.id.rl_freshman_student_role_type })
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_freshman_manager_role_type:
                managerOnClick();
                break;
            case R.id.rl_freshman_teacher_role_type:
                teacherOnClick();
                break;
            case R.id.rl_freshman_student_role_type:
                studentOnClick();
                break;
        }
    }

    /**
     * 跳转到主页面的方法
     */
    private void jumpToHome() {
        // A bus event with arg1 set to 7 is posted for any subscriber before the main screen is
        // started.
        EventBusController.BusEvent event = new EventBusController.BusEvent();
        event.arg1 = 7;
        EventBusController.post(event);
        Intent intent = new Intent(RoleTypeSelectActivity.this, MainTabActivity.class);
        // Both branches forward isNotification; needReLogin is forwarded only when the screen was
        // opened with its back button shown.
        if (mShowBackButton) {
            // 是否执行过重新登录操作
            intent.putExtra("needReLogin", getIntent().getBooleanExtra("needReLogin", false));
            // 是否是从消息推送跳转过来的标志位
            intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
        } else {
            // 是否是从消息推送跳转过来的标志位
            intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
        }
        // The confirmation flags read in initIntent are forwarded in every case so the main screen
        // receives the same values this screen got.
        intent.putExtra("checkinNoticeConfirm", mCheckInNoticeConfirm);
        intent.putExtra("userInfoConfirm", mUserInfoConfirm);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    /**
     * 跳转到完善信息页面
     */
    private void jumpToConsummatePersonInfo() {
        // Mirrors the personal info branch of checkInNoticeRequest, but this version also forwards
        // isNotification.
        Intent intent = new Intent(RoleTypeSelectActivity.this, ConsummatePersonInfoActivity.class);
        intent.putExtra("userInfoConfirm", mUserInfoConfirm);
        intent.putExtra("showBackBtn", false);
        intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
        startActivity(intent);
        finish();
    }

    /**
     * 点击管理的方法
     */
    private void managerOnClick() {
        // The role is set on the user object, then that same object is handed back to the user
        // manager so its stored current user carries the new dynamic role.
        userManager.getCurrentUser().setDynamicRoleType(RoleTypeEnum.Admin.getValue());
        userManager.setCurrentUser(userManager.getCurrentUser());
        // Repaints the rows just before leaving, so the chosen row shows as selected while the
        // next screen opens.
        managerSelected();
        teacherUnSelected();
        studentUnSelected();
        jumpToHome();
    }

    /**
     * 点击教师的方法
     */
    private void teacherOnClick() {
        userManager.getCurrentUser().setDynamicRoleType(RoleTypeEnum.Teacher.getValue());
        userManager.setCurrentUser(userManager.getCurrentUser());
        managerUnSelected();
        teacherSelected();
        studentUnSelected();
        jumpToHome();
    }

    /**
     * 点击学生的方法
     */
    private void studentOnClick() {
        // Same sequence as the other two handlers: store the role, repaint with only student
        // selected, go home.
        userManager.getCurrentUser().setDynamicRoleType(RoleTypeEnum.Student.getValue());
        userManager.setCurrentUser(userManager.getCurrentUser());
        managerUnSelected();
        teacherUnSelected();
        studentSelected();
        jumpToHome();
    }

    /**
     * 跳转到选择兴趣页面的方法
     */
    private void jumpToInterest(PreferenceService preferenceService) {
        // The key joins isFirstLogin with the user id, so each user on the device has a separate
        // flag. mUser must not be null here.
        preferenceService.save("isFirstLogin" + mUser.getUserId(), BooleanEnum.False.getValue());
        Intent intent = new Intent(RoleTypeSelectActivity.this, InterestActivity.class);
        intent.putExtra("firstLogin", BooleanEnum.True.getValue());
        intent.putExtra("userInfoConfirm", mUserInfoConfirm);
        intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
        startActivity(intent);
        finish();
    }

    /**
     * 迎新获取院系招生信息的数据
     */
    private void loadAdmissionInfoData() {
        // With no user or no org code, no dialog is shown and no request is sent, so handleMessage
        // is never reached on this path.
        if (mUser != null && mUser.getOrgCode() != null) {
            // 当前用户所在的组织代码
            String orgCode = mUser.getOrgCode();
            // 加载动画
            LoadingProgressDialog.showLoadingProgressDialog(RoleTypeSelectActivity.this);
            // 请求服务数据
            Map<String, String> params = new HashMap<String, String>();
            // The org code is the only parameter sent.
            params.put("orgCode", orgCode);
            // The request code Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST must match the check in handleMessage, or the response is
            // never routed to checkInNoticeRequest.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECKIN_NOTICE_GET_URI, "1.0", params, getActivityHandler(RoleTypeSelectActivity.this), Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST, AdmissionInformationEntity.class);
        }
    }

    /**
     * 设置点击选中管理的方法
     */
    private void managerSelected() {
        // Selected state uses the blue background, icon, text colour and arrow. The matching
        // UnSelected method swaps in the gray set, so each row is always fully one or the other.
        mManagerRl.setBackgroundResource(R.drawable.professional_payment_situation_new_blue_bg);
        mManagerIv.setImageResource(R.mipmap.res_app_manager_head_img_blue);
        mManagerTv.setTextColor(getResources().getColor(R.color.blue_1E9FFC));
        mManagerArrowIv.setImageResource(R.mipmap.arrow_right_blue);
    }

    /**
     * 设置点击非选中管理的方法
     */
    private void managerUnSelected() {
        // The gray counterpart of managerSelected, touching the same four views so no blue part is
        // left behind.
        mManagerRl.setBackgroundResource(R.drawable.professional_payment_situation_new_white_bg);
        mManagerIv.setImageResource(R.mipmap.res_app_manager_head_img_gray);
        mManagerTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mManagerArrowIv.setImageResource(R.mipmap.arrow_right_gray);
    }

    /**
     * 设置点击选中老师的方法
     */
    private void teacherSelected() {
        mTeacherRl.setBackgroundResource(R.drawable.professional_payment_situation_new_blue_bg);
        mTeacherIv.setImageResource(R.mipmap.res_app_teacher_head_img_blue);
        mTeacherTv.setTextColor(getResources().getColor(R.color.blue_1E9FFC));
        mTeacherArrowIv.setImageResource(R.mipmap.arrow_right_blue);
    }

    /**
     * 设置点击非选中老师的方法
     */
    private void teacherUnSelected() {
        mTeacherRl.setBackgroundResource(R.drawable.professional_payment_situation_new_white_bg);
        mTeacherIv.setImageResource(R.mipmap.res_app_teacher_head_img_gray);
        mTeacherTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mTeacherArrowIv.setImageResource(R.mipmap.arrow_right_gray);
    }

    /**
     * 设置点击选中学生的方法
     */
    private void studentSelected() {
        mStudentRl.setBackgroundResource(R.drawable.professional_payment_situation_new_blue_bg);
        mStudentIv.setImageResource(R.mipmap.res_app_student_head_img_blue);
        mStudentTv.setTextColor(getResources().getColor(R.color.blue_1E9FFC));
        mStudentArrowIv.setImageResource(R.mipmap.arrow_right_blue);
    }

    /**
     * 设置点击非选中学生的方法
     */
    private void studentUnSelected() {
        mStudentRl.setBackgroundResource(R.drawable.professional_payment_situation_new_white_bg);
        mStudentIv.setImageResource(R.mipmap.res_app_student_head_img_gray);
        mStudentTv.setTextColor(getResources().getColor(R.color.gray_666666));
        mStudentArrowIv.setImageResource(R.mipmap.arrow_right_gray);
    }

    /**
     * The loading dialog is cancelled for every message, not only the admission reply, so any
     * reply ends the spinner started in loadAdmissionInfoData.
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // 取消加载动画
        LoadingProgressDialog.cancelLoadingDialog();
        // Only replies tagged with the request code used in loadAdmissionInfoData are routed on;
        // other messages are ignored after the dialog closes.
        if (msg.arg1 == Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST) {
            // 入学须知请求
            checkInNoticeRequest(msg);
        }
    }

    /**
     * 迎新获取院系招生信息逻辑处理方法
     *
     * @param msg
     *            消息体
     */
    private void checkInNoticeRequest(Message msg) {
        // A nonzero arg2 leads to the main screen or the personal info page, chosen by
        // mUserInfoConfirm; zero leads to the admission notice.
        if (msg.arg2 != 0) {
            if (mUserInfoConfirm == 1) {
                // 跳转主页面
                EventBusController.BusEvent event = new EventBusController.BusEvent();
                event.arg1 = 7;
                EventBusController.post(event);
                Intent intent = new Intent(RoleTypeSelectActivity.this, MainTabActivity.class);

                // Unlike jumpToHome, needReLogin, isNotification and both confirmation flags are
                // forwarded only when the back button was shown; otherwise the main screen starts
                // with no extras.
                if (mShowBackButton) {
                    // 是否执行过重新登录操作
                    intent.putExtra("needReLogin", getIntent().getBooleanExtra("needReLogin", false));
                    // 是否是从消息推送跳转过来的标志位
                    intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));

                    intent.putExtra("checkinNoticeConfirm", mCheckInNoticeConfirm);
                    intent.putExtra("userInfoConfirm", mUserInfoConfirm);
                }
                startActivity(intent);
                finish();
            } else {
                // 完善个人信息
                Intent intent = new Intent(RoleTypeSelectActivity.this, ConsummatePersonInfoActivity.class);
                intent.putExtra("userInfoConfirm", mUserInfoConfirm);
                intent.putExtra("showBackBtn", false);
                startActivity(intent);
                finish();
            }
        } else {
            try {
                // 入学须知
                Intent intent = new Intent(RoleTypeSelectActivity.this, AdmissionInformationActivity.class);
                // The flags come from mUser, not from the extras read in initIntent. If mUser is
                // null, the exception is caught and printed, and this screen stays open without
                // navigating.
                intent.putExtra("checkinNoticeConfirm", mUser.getCheckinNoticeConfirm());
                intent.putExtra("userInfoConfirm", mUser.getUserInfoConfirm());
                intent.putExtra("showBackBtn", false);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
