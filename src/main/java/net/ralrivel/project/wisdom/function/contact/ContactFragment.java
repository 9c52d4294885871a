package net.ralrivel.project.wisdom.function.contact;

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
import net.ralrivel.project.wisdom.function.team.ActivityDepartment;
import net.ralrivel.project.wisdom.function.team.ActivityMyFriends;
import net.ralrivel.project.wisdom.function.team.ActivityStudyGroup;
import net.ralrivel.project.wisdom.function.team.ActivityTeamDetail;
import net.ralrivel.project.wisdom.function.team.ContactActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 联系人
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener{

    protected AppContext appContext;
    
    protected PreferenceService preference;
    
    private UserManager mUserManager;
    
    /**
     * 搜索布局
     */
    private RelativeLayout mLayoutSearch;

	/**
	 * 我的班级布局
	 */
	private RelativeLayout mLayoutMyDept;
	
	/**
	 * 部门布局
	 */
	private LinearLayout mLayoutMyDeptLin;
	/**
	 * 学习小组布局
	 */
	private RelativeLayout mLayoutStudyGroup;
	/**
	 * 我的好友布局
	 */
	private RelativeLayout mLayoutFriend;
	/**
	 * 我的部门布局
	 */
	private RelativeLayout mLayoutDepartment;
	/**
	 * 群聊布局
	 */
	private RelativeLayout mLayoutGroupChat;
	
	/**
	 * 通讯录布局
	 */
	private RelativeLayout mlayoutContact;
    /**
     * 我的班级名称
     */
    private TextView mMyDept;
	
	/** 同步通讯录按钮 */
	private TextView mBtnSyncContact;
	
    /**
     * 根布局
     */
    private View mRootView;
    /**新的朋友布局*/
    private RelativeLayout mLayoutNewFriend;
    /**新的朋友中的红点*/
    private TextView mTvUnreadLabel;
    private TextView mTvOrgSub;
    /**部门*/
    private TextView mTvSubOrgPart;
    /**组队页面下的ScrollView*/
    private ScrollView mContactSv;
    
    /** 已同步通讯录的标识*/
    private final String  HAVE_SYNCHRONIZED_CONTACT = "have_synchronized_contact";
    
    private boolean mHaveSynchronizedContact;
    
    private SharedPreferences syncContactsConfirmDialogSP ;
	private  SharedPreferences.Editor editor;
	/** 滑动屏幕的起始Y坐标 */
	private int mLastMotionY;
	

    
    /**
     * Header controls and title are set here, before any view exists, so they do not depend on
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(false);
        setControlVisible(View.VISIBLE,View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("联系人");
        appContext = AppContext.getInstance();
        preference = appContext.getPreference();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 
        // With no parent container nothing is inflated and the fragment has no view.
        if (container == null) {
        return null;
    }
        // The inflated root is kept and handed back on later calls, so the views and their
        // listeners are built only once.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_team, container, false);
        return mRootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Relies on mRootView having been inflated in onCreateView; every lookup below goes
        // through it.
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
       
        
        mLayoutNewFriend = (RelativeLayout)mRootView.findViewById(R.id.layout_new_friend);
        mLayoutNewFriend.setOnClickListener(this);
        mLayoutNewFriend.setOnTouchListener(this);
        
        mTvUnreadLabel = (TextView) mRootView.findViewById(R.id.tv_unread_lable);

        mContactSv = (ScrollView) mRootView.findViewById(R.id.contact_scrollview);
        mContactSv.setOnTouchListener(this);
        
        mMyDept = (TextView) mRootView.findViewById(R.id.my_dept_txt);
        
        mUserManager = UserManager.getInstance();

        mTvOrgSub = (TextView) mRootView.findViewById(R.id.tv_org_sub);
        // Label text comes from the current tenant, so a tenant must already be selected when this
        // screen opens.
        mTvOrgSub.setText(TenantManager.getInstance().getCurrentTenant().getOrgAlias());
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 未读消息
        updateUnreadAddressLable();
        // The "not synced" hint shows only while the stored value is missing or empty; any stored
        // value clears the button text.
        if(StringUtil.isEmpty(preference.getString("syncContactsConfirmDialog_size", ""))){
			mBtnSyncContact.setText(getString(R.string.un_sync_contact));
		}else{
			mBtnSyncContact.setText("");
		}
        
        User user = UserManager.getInstance().getCurrentUser();
        
        if (user != null){
            // 班级信息
            if (user.getRoleCode() == RoleTypeEnum.Student.getValue()){
                mLayoutMyDeptLin.setVisibility(View.GONE);
                mLayoutDepartment.setVisibility(View.GONE);
            }
            else{
                mLayoutMyDeptLin.setVisibility(View.VISIBLE);
                mLayoutDepartment.setVisibility(View.VISIBLE);
            }
            
            mMyDept.setText(user.getOrgaName());
        }
    }

	@Override
	public void onClick(View view) {
	    
	    if(view.getId() == mLayoutSearch.getId()){
	        Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
	    }
        else if (view.getId() == mLayoutMyDept.getId()){
            Intent intent = new Intent(getActivity(), ActivityTeamDetail.class);
            startActivity(intent);
        }
		else if (view.getId() == mLayoutStudyGroup.getId()){
			Intent intent = new Intent(getActivity(), ActivityStudyGroup.class);
			startActivity(intent);
		}
        else if (view.getId() == mlayoutContact.getId()){
            Intent intent = new Intent(getActivity(),ContactActivity.class);
            startActivity(intent);
        }
		else if (view.getId() == mLayoutFriend.getId()){
			Intent intent = new Intent(getActivity(), ActivityMyFriends.class);
			startActivity(intent);
		}
		else if (view.getId() == mLayoutNewFriend.getId()){
            // Before opening the list, the unread count kept on the "item_new_friends" contact
            // entry is reset to 0. A missing entry is skipped.
            User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get("item_new_friends");
            if (user != null) {
                user.setUnreadMsgCount(0);
            }
            startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
		}
        else if (view.getId() == mLayoutGroupChat.getId()){
            startActivity(new Intent(getActivity(), GroupsActivity.class));
        }
        else if (view.getId() == R.id.layout_department){
            startActivity(new Intent(getActivity(), ActivityDepartment.class));
        }
	}
	
	/**
	 * The total is read on the calling thread, and only the label change is posted to the UI
	 * thread. The fragment must be attached, because getActivity() is used.
	 */
	public void updateUnreadAddressLable() {
        final int count = UserUtils.getUnreadAddressCountTotal();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    mTvUnreadLabel.setText(String.valueOf(count));
                    mTvUnreadLabel.setVisibility(View.VISIBLE);
                }
                else {
                    // INVISIBLE rather than GONE keeps the badge's space in the row, so the layout
                    // does not shift when the count drops to 0.
                    mTvUnreadLabel.setVisibility(View.INVISIBLE);
                }
            }
        });
	}
	
    /**
     * Vertical swipes over the list or any of its rows toggle the search bar. Returning false lets
     * clicks and scrolling still happen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 按下
				mLastMotionY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Example: down at 500 and up at 420 gives -80, which is below -60, so the search
				// bar is hidden. Up at 590 gives +90, which shows it.
				int moveY = (int) event.getRawY() - mLastMotionY;
				if (moveY < 0 && moveY > -1) {
					return true;
				}
				if (moveY < -60) {
					if (v.getId() == R.id.contact_scrollview
							|| v.getId() == R.id.layout_study_group
							|| v.getId() == R.id.layout_friend
							|| v.getId() == R.id.layout_department
							|| v.getId() == R.id.layout_group_chat
							|| v.getId() == R.id.layout_contact
							|| v.getId() == R.id.btn_sync_contact
					        || v.getId() == R.id.layout_new_friend) {  // 向上滑动,隐藏搜索栏
						mLayoutSearch.setVisibility(View.GONE);
						return false;
					}
				}
				
				if((int)event.getRawY() > 0 && (int)event.getRawY() < 1){
					return true;
				}
				
				if (moveY > 60) {  // 向下滑动,显示搜索栏
					if (v.getId() == R.id.contact_scrollview
							|| v.getId() == R.id.layout_study_group
							|| v.getId() == R.id.layout_friend
							|| v.getId() == R.id.layout_department
							|| v.getId() == R.id.layout_group_chat
							|| v.getId() == R.id.layout_contact
							|| v.getId() == R.id.btn_sync_contact
                            || v.getId() == R.id.layout_new_friend) {
						mLayoutSearch.setVisibility(View.VISIBLE);
						return false;
					}
				}
				// For moves of 60 px or less either way, the baseline moves to the release point
				// and visibility stays unchanged.
				mLastMotionY = (int) event.getRawY();
				return false;
		}

		return false;
	}

	@Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Before onCreateView there is no view, so only the base call runs. Afterwards the root is
        // hidden (GONE) whenever the fragment is not menu-visible.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible? View.VISIBLE : View.GONE);
    }
}
