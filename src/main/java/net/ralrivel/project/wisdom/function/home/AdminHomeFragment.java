/*
 * Shows a home page for the admin role whose only action is a row that opens the role selection
 * screen. The view is inflated once and reused on later onCreateView calls. The row is hidden when
 * the current user's role type equals the Admin value. The fragment stays registered on the event
 * bus from onCreate until onDestroy, and finishes its host activity when an event with arg1 equal
 * to 7 arrives.
 */
package net.ralrivel.project.wisdom.function.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.RoleTypeSelectActivity;
import net.ralrivel.project.wisdom.global.UserManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * 管理员角色首页
 */
public class AdminHomeFragment extends BaseFragment implements View.OnClickListener {

    /**fragment实体对象*/
    private View mRootView;
    private RelativeLayout mChangeRoleTypeRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        EventBusController.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is created.
        if (container == null) {
            return null;
        }
        // Returns the cached view, so the layout is inflated and the listener bound only once.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.activity_admin_home_fragment, container, false);
        mChangeRoleTypeRl = (RelativeLayout)mRootView.findViewById(R.id.admin_home_fragment_change_role_rl);
        mChangeRoleTypeRl.setOnClickListener(this);
        User user = UserManager.getInstance().getCurrentUser();
        // With no current user, the row keeps the visibility set in the layout.
        if (user != null) {
            if (user.getRoleTypes() == RoleTypeEnum.Admin.getValue()) {
            	mChangeRoleTypeRl.setVisibility(View.GONE);
            } else {
            	mChangeRoleTypeRl.setVisibility(View.VISIBLE);
            }
        }
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.admin_home_fragment_change_role_rl) {
            changeRoleType();
        }
    }

    /**
     * 切换角色
     */
    private void changeRoleType() {
        Intent intent = new Intent(getActivity(), RoleTypeSelectActivity.class);
        //显示返回按钮
        intent.putExtra("showBackButton", true);
        //是否是从通知进入首页
        intent.putExtra("isNotification", ((MainTabActivity)getActivity()).getIsNotification());
        startActivity(intent);
    }

    /**
     * 事件监听
     *
     * @param busEvent
     */
    @Subscribe
    public void onEventBus(EventBusController.BusEvent busEvent) {
        // Events with any other arg1 are ignored.
        if (7 == busEvent.arg1) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to a destroyed
        // fragment.
        EventBusController.unregister(this);
    }
}
