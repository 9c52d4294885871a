/*
 * Hosts the three bottom tabs and the left drawer, and registers itself with ActivityManager as
 * the main activity until destroyed. showTab creates tab fragments lazily and caches them in
 * mTabFragments; the home and "my" fragments come from the current tenant. Each switch replaces
 * the content container and marks only the chosen tab view as selected. A notice in the launching
 * intent or a new intent opens the notice list, and a restored user whose login is unchecked is
 * rechecked on a background thread. Both the conflict dialog and the account-removed dialog end in
 * logging out.
 */
package net.ralrivel.project.wisdom.function.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.function.contact.ContactFragment;
import net.ralrivel.project.wisdom.function.login.CheckLogin;
import net.ralrivel.project.wisdom.function.notice.list.NoticeActivity;
import net.ralrivel.project.wisdom.function.slidemenu.LeftSlideMenuFragment;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 主界面：首页、通讯录、我的三个标签，左侧滑菜单
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

	private boolean mIsNotification;
	private DrawerLayout mDrawerLayout;
	private View[] mTabViews;
	/**
	 * Index 0 is home, 1 is contacts and 2 is "my", in the same order as mTabViews and the ids
	 * handled in onClick.
	 */
	private Fragment[] mTabFragments = new Fragment[3];
	/**
	 * The fragment currently in the content container, read by hxRefreshUI and getContentFragment.
	 */
	private Fragment mContentFragment;
	private AlertDialog mConflictDialog;
	private AlertDialog mAccountRemovedDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		ActivityManager.getInstance().setMainActivity(this);
		mIsNotification = getIntent().getBooleanExtra("isNotification", false);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		mTabViews = new View[] { findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_contact), findViewById(R.id.main_tab_my) };
		for (View tab : mTabViews) {
			tab.setOnClickListener(this);
		}
		// The drawer menu fragment is added once here; showTab(0) fills the content area next.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_left_menu, new LeftSlideMenuFragment()).commit();
		showTab(0);
		// 恢复的用户在后台重新校验登录
		User user = UserManager.getInstance().getCurrentUser();
		if (user != null && user.getCheckedLogin() == CheckLogin.USER_LOGIN_STATE_UNCHECK) {
			new Thread(new CheckLogin()).start();
		}
		// Checked here for the launching intent and in onNewIntent for later ones, because a
		// reused instance does not run onCreate again.
		openNotice(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openNotice(intent);
	}

	/**
	 * 收到通知时进入通知列表
	 */
	private void openNotice(Intent intent) {
		if (intent.getSerializableExtra("notice") != null) {
			startActivity(new Intent(this, NoticeActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_home:
			showTab(0);
			break;
		case R.id.main_tab_contact:
			showTab(1);
			break;
		case R.id.main_tab_my:
			showTab(2);
			break;
		}
	}

	private void showTab(int index) {
		if (mTabFragments[index] == null) {
			if (index == 0) {
				// getHomeFragment is called only the first time; later switches reuse the cached
				// instance.
				mTabFragments[0] = TenantManager.getInstance().getCurrentTenant().getHomeFragment();
			} else if (index == 1) {
				mTabFragments[1] = new ContactFragment();
			} else {
				// The "my" fragment is built by reflection from the class the tenant names, so
				// that class needs a public no-argument constructor.
				mTabFragments[2] = Fragment.instantiate(this, TenantManager.getInstance().getCurrentTenant().getMyFragmentClass().getName());
			}
		}
		mContentFragment = mTabFragments[index];
		// replace removes the previous tab's fragment from the container, while its instance stays
		// cached in the array for reuse.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mContentFragment).commit();
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setSelected(i == index);
		}
	}

	public Fragment getContentFragment() {
		return mContentFragment;
	}

	public boolean getIsNotification() {
		return mIsNotification;
	}

	/**
	 * 打开左侧滑菜单
	 */
	public void showMenu() {
		mDrawerLayout.openDrawer(GravityCompat.START);
	}

	@Override
	public void hxRefreshUI() {
		// Only the contacts tab shows the unread label, so other tabs ignore this refresh.
		if (mContentFragment instanceof ContactFragment) {
			((ContactFragment) mContentFragment).updateUnreadAddressLable();
		}
	}

	public boolean isConflictDialogShow() {
		return mConflictDialog != null && mConflictDialog.isShowing();
	}

	/**
	 * 帐号在其他设备登录
	 */
	public void showConflictDialog() {
		mConflictDialog = showLoginOutDialog(R.string.connect_conflict);
	}

	public boolean isAccountRemovedDialogShow() {
		return mAccountRemovedDialog != null && mAccountRemovedDialog.isShowing();
	}

	/**
	 * 帐号被移除
	 */
	public void showAccountRemovedDialog() {
		mAccountRemovedDialog = showLoginOutDialog(R.string.em_user_remove);
	}

	private AlertDialog showLoginOutDialog(int messageId) {
		// The dialog is not cancelable, so the OK button, which logs out, is the only way to leave
		// it.
		return new AlertDialog.Builder(this).setMessage(messageId).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						appContext.loginOut(false);
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if this instance is still the registered one, so a newer main activity that
		// registered in the meantime is not unset.
		if (ActivityManager.getInstance().getMainActivity() == this) {
			ActivityManager.getInstance().setMainActivity(null);
		}
		super.onDestroy();
	}
}
