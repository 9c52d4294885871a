/*
 * Home page for the admin role that sends six tiles to report screens and a header control to role
 * selection. The register and analysis tiles open CommonListActivity with a FreshmanFormTypeEnum
 * value under "jumpFlag". The two payment tiles open DepartmentPaymentActivity with "1" or "2"
 * under "jumpResourceFlag". The user captured at construction decides whether the role switch is
 * shown and fills the role-selection extras. Between onCreate and onDestroy the fragment listens
 * on the event bus, and it finishes its host activity for arg1 7 or for a RESULT_OK reply to
 * FINISHRREQUEST.
 */
package net.ralrivel.project.wisdom.function.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.FreshmanFormTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.CommonListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.DepartmentPaymentActivity;
import net.ralrivel.project.wisdom.global.UserManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * 管理员角色首页
 */
public class DefaultAdminHomeFragment extends BaseFragment implements View.OnClickListener {

    /**fragment实体对象*/
    private View mRootView;
    
    /**系部注册情况*/
    RelativeLayout mDepartmentRegisterRl;
    /**专业注册情况*/
    RelativeLayout mProfessionRegisterRl;
    /**宿舍注册情况*/
    RelativeLayout mDormitoryRegisterRl;
    /**系部收费标准*/
    RelativeLayout mDepartmentPaymentRl;
    /**专业收费标准*/
    RelativeLayout mProfessionPaymentRl;
    /**数据分析*/
    RelativeLayout mAggregateAnalysisRl;
    /**角色切换*/
    RelativeLayout mChangeRoleTypeRl;
    /**角色切换image*/
    ImageView mChangeRoleTypeIv;
    /**表单返回跳转getforresult标示*/
    public static int FINISHRREQUEST = 0X10;
    /**表单返回跳转setforresult标示*/
    public static int FINISHRRESULT = 0X20;
    
    /**
     * This is the user read when the fragment was constructed. It may be null if none was logged
     * in then, in which case changeRoleType reads it again.
     */
    private User mUser;

	public DefaultAdminHomeFragment() {
		mUser = UserManager.getInstance().getCurrentUser();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        EventBusController.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // Reuses the inflated view, so initView runs only for the first inflation.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.activity_freshman_dean_home, container, false);
        initView();
        return mRootView;
    }

    /**
     * 初始化view
     */
    private void initView() {
    	/**系部注册情况*/
    	mDepartmentRegisterRl = (RelativeLayout)mRootView.findViewById(R.id.rl_freshman_home_department_register_situation);
        /**专业注册情况*/
    	mProfessionRegisterRl = (RelativeLayout)mRootView.findViewById(R.id.rl_freshman_home_profession_register);
        /**数据报表*/
    	mAggregateAnalysisRl = (RelativeLayout)mRootView.findViewById(R.id.rl_freshman_home_aggregate_analysis);
        /**系部收费*/
    	mDepartmentPaymentRl = (RelativeLayout)mRootView.findViewById(R.id.rl_freshman_home_department_payment);
        /**专业收费*/
    	mProfessionPaymentRl = (RelativeLayout)mRootView.findViewById(R.id.rl_freshman_home_profession_payment);
        /**宿舍注册*/
    	mDormitoryRegisterRl = (RelativeLayout)mRootView.findViewById(R.id.rl_freshman_home_dormitory_register);
        /**角色切换*/
    	mChangeRoleTypeRl = (RelativeLayout)mRootView.findViewById(R.id.freshman_header_left_image_btn_dean_father);
    	// The image and its parent layout both listen and both lead to changeRoleType, so a tap on
    	// either opens role selection.
    	mChangeRoleTypeIv = (ImageView)mRootView.findViewById(R.id.freshman_header_left_image_btn);
    	mChangeRoleTypeIv.setOnClickListener(this);
    	mDepartmentRegisterRl.setOnClickListener(this);
    	mProfessionRegisterRl.setOnClickListener(this);
    	mAggregateAnalysisRl.setOnClickListener(this);
    	mDepartmentPaymentRl.setOnClickListener(this);
    	mProfessionPaymentRl.setOnClickListener(this);
    	mDormitoryRegisterRl.setOnClickListener(this);
    	mChangeRoleTypeRl.setOnClickListener(this);
		// The switch is hidden only when the role type equals the Admin value. With no captured
		// user, the layout's visibility is kept.
		if (mUser != null) {
			if (mUser.getRoleTypes() == RoleTypeEnum.Admin.getValue()) {
				mChangeRoleTypeRl.setVisibility(View.GONE);
			} else {
				mChangeRoleTypeRl.setVisibility(View.VISIBLE);
			}
		}
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
        	/**系部注册情况*/
        	case R.id.rl_freshman_home_department_register_situation:
				intent = new Intent(getActivity(),CommonListActivity.class);
				intent.putExtra("jumpFlag", FreshmanFormTypeEnum.DepartmentRegister.getValue());
				startActivity(intent);
            	break;
            /**专业注册情况*/
        	case R.id.rl_freshman_home_profession_register:
				intent = new Intent(getActivity(),CommonListActivity.class);
				intent.putExtra("jumpFlag", FreshmanFormTypeEnum.ProfessionRegister.getValue());
				startActivity(intent);
            	break;
            /**宿舍注册情况*/
        	case R.id.rl_freshman_home_dormitory_register:
				intent = new Intent(getActivity(),CommonListActivity.class);
				intent.putExtra("jumpFlag", FreshmanFormTypeEnum.DormitoryRegister.getValue());
				startActivity(intent);
            	break;
            /**系部收费进度*/
        	case R.id.rl_freshman_home_department_payment:
        		intent = new Intent(getActivity(),DepartmentPaymentActivity.class);
        		// The department tile passes "1" and the profession tile at 614 passes "2" to the
        		// same activity.
        		intent.putExtra("jumpResourceFlag", "1");
				startActivity(intent);
            	break;
            /**专业收费进度*/
        	case R.id.rl_freshman_home_profession_payment:
				intent = new Intent(getActivity(),DepartmentPaymentActivity.class);
				intent.putExtra("jumpResourceFlag", "2");
				startActivity(intent);
            	break;
            /**数据报表*/
        	case R.id.rl_freshman_home_aggregate_analysis:
				intent = new Intent(getActivity(),CommonListActivity.class);
				intent.putExtra("jumpFlag", FreshmanFormTypeEnum.AggregateAnalysis.getValue());
				startActivity(intent);
            	break;
        	// The parent layout and the image inside it go through the same role-switch path.
        	case R.id.freshman_header_left_image_btn_dean_father:
            	changeRoleType();
            	break;
        	case R.id.freshman_header_left_image_btn:
            	changeRoleType();
            	break;
        }
    }
    /**
     * 切换角色
     */
    private void changeRoleType() {
        // Reads the current user again if none was captured. If there is still none, no screen is
        // opened, which avoids dereferencing a null user below.
        if (mUser == null) {
            mUser = UserManager.getInstance().getCurrentUser();
            if (mUser == null) {
                return;
            }
        }
        Intent intent = new Intent(getActivity(), RoleTypeSelectActivity.class);
        //显示返回按钮
        intent.putExtra("showBackButton", true);
        //是否是从通知进入首页
        intent.putExtra("isNotification", ((MainTabActivity)getActivity()).getIsNotification());
        // Both confirm flags come from the user captured at construction, or from the current
        // user read above if none was captured then.
        intent.putExtra("checkinNoticeConfirm", mUser.getCheckinNoticeConfirm());
        intent.putExtra("userInfoConfirm", mUser.getUserInfoConfirm());
        startActivity(intent);
    }
    
    /**
     * 事件监听
     *
     * @param busEvent
     */
    @Subscribe
    public void onEventBus(EventBusController.BusEvent busEvent) {
        // Only arg1 equal to 7 closes the host; all other events are ignored.
        if (7 == busEvent.arg1) {
            getActivity().finish();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBusController.unregister(this);
    }
    
    
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes the host when a child started with request code FINISHRREQUEST (0x10) returns
		// RESULT_OK. The launches in this file call startActivity without a request code.
		if (resultCode == Activity.RESULT_OK && requestCode == FINISHRREQUEST) {
			getActivity().finish();
		}
	}
}
