package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.chat.GroupsActivity;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * Contacts tab with rows for search, my department, study groups, friends, departments, group
 * chats, contacts and new-friend requests. Vertical swipes on these rows hide or show the search
 * bar.
 */
public class TeamFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
	protected PreferenceService preference;
	protected AppContext appContext;

	private final String HAVE_SYNCHRONIZED_CONTACT = "have_synchronized_contact";
	private SharedPreferences syncContactsConfirmDialogSP;
	private SharedPreferences.Editor editor;
	private View mRootView;

	private RelativeLayout mLayoutSearch;
	private RelativeLayout mLayoutMyDept;

	private RelativeLayout mLayoutStudyGroup;
	private RelativeLayout mLayoutFriend;
	private RelativeLayout mLayoutDepartment;
	private RelativeLayout mLayoutGroupChat;
	private RelativeLayout mlayoutContact;
	private RelativeLayout mLayoutNewFriend;
	private LinearLayout mLayoutMyDeptLin;

	private TextView mTvSubOrgPart;
	private TextView mTvUnreadLabel;

	private TextView mBtnSyncContact;
	private TextView mMyDept;

	private boolean mHaveSynchronizedContact;
	private ScrollView mContactSv;
	private int mLastMotionY;
	private UserManager mUserManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header is set up here, before any view exists. preference must be assigned in
		// onCreate because onResume reads it.
		initLayout(false);
		setControlVisible(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle("联系人");
		appContext = AppContext.getInstance();
		preference = appContext.getPreference();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container this returns null. Otherwise the first inflated view is cached in
		// mRootView and returned on every later call, so the same view instance is reused.
		if (container == null) {
			return null;
		} else if (mRootView != null) {
			return mRootView;
		} else {

			mRootView = inflater.inflate(R.layout.fragment_team, container, false);
		}
		return mRootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every lookup goes through mRootView, which onCreateView must have set first.
		mLayoutSearch = (RelativeLayout) mRootView.findViewById(R.id.layout_search_rel);
		mLayoutSearch.setOnClickListener(this);

		mLayoutMyDept = (RelativeLayout) mRootView.findViewById(R.id.layout_my_dept);
		mLayoutMyDeptLin = (LinearLayout) mRootView.findViewById(R.id.layout_org);
		mLayoutMyDept.setOnClickListener(this);

		mLayoutStudyGroup = (RelativeLayout) mRootView.findViewById(R.id.layout_study_group);
		mLayoutStudyGroup.setOnClickListener(this);
		mLayoutStudyGroup.setOnTouchListener(this);
		mLayoutFriend = (RelativeLayout) mRootView.findViewById(R.id.layout_friend);
		mLayoutFriend.setOnClickListener(this);
		mLayoutFriend.setOnTouchListener(this);

		mLayoutDepartment = (RelativeLayout) mRootView.findViewById(R.id.layout_department);
		mLayoutDepartment.setOnClickListener(this);
		mLayoutDepartment.setOnTouchListener(this);
		mLayoutGroupChat = (RelativeLayout) mRootView.findViewById(R.id.layout_group_chat);
		mLayoutGroupChat.setOnClickListener(this);
		mLayoutGroupChat.setOnTouchListener(this);
		mlayoutContact = (RelativeLayout) mRootView.findViewById(R.id.layout_contact);
		mlayoutContact.setOnClickListener(this);
		mlayoutContact.setOnTouchListener(this);

		mBtnSyncContact = (TextView) mRootView.findViewById(R.id.btn_sync_contact);
		mBtnSyncContact.setOnClickListener(this);
		mBtnSyncContact.setOnClickListener(this);

		mLayoutNewFriend = (RelativeLayout) mRootView.findViewById(R.id.layout_new_friend);
		mLayoutNewFriend.setOnClickListener(this);
		mLayoutNewFriend.setOnTouchListener(this);

		mTvUnreadLabel = (TextView) mRootView.findViewById(R.id.tv_unread_lable);
		
		mContactSv = (ScrollView) mRootView.findViewById(R.id.contact_scrollview);
		mContactSv.setOnTouchListener(this);

		mMyDept = (TextView) mRootView.findViewById(R.id.my_dept_txt);
		mUserManager = UserManager.getInstance();
		// Shows the current user's organization name, so a logged-in user is expected here.
		mMyDept.setText(mUserManager.getCurrentUser().getOrgaName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Students never see the department rows. They are hidden on each resume, and nothing in
		// this fragment shows them again.
		if (UserManager.getInstance().getCurrentUser().getRoleCode() == RoleTypeEnum.Student.getValue()) {
			mLayoutMyDeptLin.setVisibility(View.GONE);
			mLayoutDepartment.setVisibility(View.GONE);
		}
		updateUnreadAddressLable();
		// The button reads "未同步" until this preference key holds a non-empty value. Any stored
		// value clears the label.
		if (StringUtil.isEmpty(preference.getString("syncContactsConfirmDialog_size", ""))) {
			mBtnSyncContact.setText("未同步");
		} else {
			mBtnSyncContact.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mLayoutSearch.getId()) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
		} else if (v.getId() == mLayoutMyDept.getId()) {
			startActivity(new Intent(getActivity(), ActivityTeamDetail.class));
		} else if (v.getId() == mLayoutStudyGroup.getId()) {
			startActivity(new Intent(getActivity(), ActivityStudyGroup.class));
		} else if (v.getId() == mlayoutContact.getId()) {
			startActivity(new Intent(getActivity(), ContactActivity.class));
		} else if (v.getId() == mLayoutFriend.getId()) {
			startActivity(new Intent(getActivity(), ActivityMyFriends.class));
		} else if (v.getId() == mLayoutNewFriend.getId()) {
			// 设置未读消息为0
			User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends");
			if (user != null) {
				user.setUnreadMsgCount(0);
			}
			startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
		} else if (v.getId() == mLayoutGroupChat.getId()) {
			startActivity(new Intent(getActivity(), GroupsActivity.class));
		} else if (v.getId() == R.id.layout_department) {
			startActivity(new Intent(getActivity(), ActivityDepartment.class));
		}

	}

	/**
	 * Shows the total of unread address requests. At zero or below the label is INVISIBLE, so it
	 * keeps its space. getActivity() must be non-null, meaning the fragment is attached.
	 */
	public void updateUnreadAddressLable() {
		final int count = UserUtils.getUnreadAddressCountTotal();
		// Posted to the UI thread so callers on other threads can use this method.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (count > 0) {
					mTvUnreadLabel.setText(String.valueOf(count));
					mTvUnreadLabel.setVisibility(View.VISIBLE);
				} else {
					mTvUnreadLabel.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	/**
	 * Measures raw Y from DOWN to UP on the listed views. Moving up more than 60 px hides the
	 * search bar; moving down more than 60 px shows it. Example: down at 500 and up at 420 gives
	 * dy = -80, so the bar is hidden.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int dy;
		boolean shouldReleaseTouch;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Raw Y is screen-relative, so the distance stays correct even while the scroll view
			// moves the row under the finger.
			mLastMotionY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			int rawY = (int)event.getRawY();
			dy = rawY - mLastMotionY;
			if (dy < 0 && dy > -1) {
				return true;
			}
			else if (dy < -60
					&& (v.getId() == R.id.contact_scrollview
							||v.getId() == R.id.layout_study_group
							|| v.getId() == R.id.layout_friend
							|| v.getId() == R.id.layout_department
							|| v.getId() == R.id.layout_group_chat
							|| v.getId() == R.id.layout_contact
							|| v.getId() == R.id.btn_sync_contact
							|| v.getId() == R.id.layout_new_friend)) {
				mLayoutSearch.setVisibility(View.GONE);
				return false;
			} else if (rawY > 0 && rawY < 1) {
				return true;
			}
			else if (dy > 60
					&& (v.getId() == R.id.contact_scrollview 
							||v.getId() == R.id.layout_study_group
							|| v.getId() == R.id.layout_friend
							|| v.getId() == R.id.layout_department
							|| v.getId() == R.id.layout_group_chat
							|| v.getId() == R.id.layout_contact
							|| v.getId() == R.id.btn_sync_contact
							|| v.getId() == R.id.layout_new_friend)) {
				
				mLayoutSearch.setVisibility(View.VISIBLE);
				return false;
			}
			
			// The start point is reset only when neither threshold fired.
			mLastMotionY = rawY;
			break;
		}
		// 不消费触摸事件
		shouldReleaseTouch = false;
		// Returning false leaves the event to click and scroll handling.
		return shouldReleaseTouch;
	}
}
