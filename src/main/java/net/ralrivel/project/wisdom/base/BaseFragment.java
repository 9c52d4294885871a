/*
 * Base for the app's fragments: on attach it keeps the host context as mActivity, and on create it
 * fetches shared singletons, takes the host as MainTabActivity and shows a no-network toast when
 * offline. By default it inflates fragment_base. The header and control methods are empty hooks
 * for subclasses, and it also offers current-user lookup and the same permission check as the
 * activity base, launching PermissionsActivity from the fragment.
 */
package net.ralrivel.project.wisdom.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * Fragment基类
 * 
 */
public class BaseFragment extends Fragment {

	protected Activity mActivity;

	protected RelativeLayout mLeftView;
	protected ImageView mLeftAvatarView;
	protected Button mRightBtn;
	protected ImageButton mRightImageBtn;
	protected ImageButton mBackBtn;
	protected ImageButton mLeftImageBtn;

	protected MainTabActivity mainActivity;
	protected AppContext appContext;
	protected PreferenceService preference;
	protected NotifationManager notifationManager;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreate, so mActivity is available throughout the fragment's
		// lifecycle.
		this.mActivity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = AppContext.getInstance();
		preference = appContext.getPreference();
		notifationManager = NotifationManager.getInstance();
		// The cast requires the host to be MainTabActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainTabActivity) this.getActivity();
		// Checked on every fragment creation; the toast uses the application context so it
		// outlives the fragment.
		if (!NetWorkUtils.checkNetworkStatus(mainActivity)) {
			Toast.makeText(WisdomApplication.getInstance(),
					getString(R.string.no_network), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base, container, false);
	}

	public void setHeaderTitle(CharSequence title) {

	}

	public void setHeaderTitle(int titleResid) {

	}

	public void setControlVisible(int type, int leftVisible,
			int centerVisible, int rightVisible, int finishVisible) {

	}

	public void setControlVisible(int type, int leftVisible,
			int centerVisible, int rightVisible, int finishVisible,
			int searchBarVisible) {

	}

	public void initLayout(boolean isSearch) {
	}

	protected String getCurrentUserId() {
		// Unlike the activity version, this always asks UserManager directly; an empty string
		// means no user is logged in.
		User user = UserManager.getInstance().getCurrentUser();
		if (user == null) {
			return "";
		}
		return user.getUserId();
	}

	/***
	 * 检查App系统权限
	 * 
	 * @return
	 */
	protected boolean checkPermissions(Context context, int requestCode,
			String... permissions) {
		// Returns true only when all permissions are granted; empty input or any missing grant
		// gives false. Only the grant check uses context, while the fragment itself is passed as
		// the launcher.
		if (permissions == null || permissions.length == 0) {
			return false;
		}
		boolean flag = false;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				flag = true;
				break;
			}
		}
		if (flag) {
			PermissionsActivity.startActivityForResult(this, requestCode,
					permissions);
		} else {
			return true;
		}
		return false;
	}
}
