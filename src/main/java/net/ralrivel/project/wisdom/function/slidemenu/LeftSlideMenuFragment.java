/*
 * Builds the left slide-out menu of MainTabActivity: a header with the current tenant's name and
 * background image, the signed-in user's avatar, real name and signature, and two rows that open
 * the personal-information and settings screens. onCreateView inflates the layout once and keeps
 * it in mRootView, so later calls return the same views with the same listeners. onResume runs
 * after the view exists and refreshes the user info and the header background each time the
 * fragment comes back. The tenant name, by contrast, is written only when the layout is first
 * inflated. All clicks go through onClick, which maps view ids to the activity to start.
 */
package net.ralrivel.project.wisdom.function.slidemenu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.PersionalInformationActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

/**
 * 侧滑Fragment模块封装
 */
public class LeftSlideMenuFragment extends Fragment implements OnClickListener {
	private MainTabActivity mActivity;
	/**
	 * 模块跟视图
	 */
	private View mRootView;
	/**
	 * 菜单按钮
	 */
	private ImageButton menuBtn;
    private TextView realName;
    private TextView sign;
    private TextView tenantName;
    /**头像*/
    private RoundedImageView avatarImage;
    
    /**
     * 设置
     */
    private LinearLayout settingLlay;
    /**
     * 个人信息
     */
    private LinearLayout personalInfoLlay;
    
    /**
     * 头像背景
     */
    private LinearLayout mLlayHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mActivity is set before any click can use it as
		// the Intent context; the cast throws ClassCastException if the host is any other
		// activity.
		mActivity = (MainTabActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//获取模块页面区域
		if (container == null) {
			// Without a container the fragment supplies no view at all.
			return null;
		}
		
		//如果模块区域为空则初始化页面并且事件监听
		if (mRootView == null) {
			// Because mRootView outlives view recreation, inflation and the findViewById lookups
			// happen only on the first call; attachToRoot is false because the fragment manager
			// adds the returned view to the container itself.
			mRootView = inflater.inflate(R.layout.main_left_fragment, container, false);

            mLlayHeader=(LinearLayout) mRootView.findViewById(R.id.main_left_fragment_header_llay);

            // 初始化组建对象
			avatarImage=(RoundedImageView) mRootView.findViewById(R.id.main_left_fragment_avatar_image);
            avatarImage.setOnClickListener(this);
			realName=(TextView) mRootView.findViewById(R.id.main_left_fragment_realName);
			sign=(TextView) mRootView.findViewById(R.id.main_left_fragment_sign);

            settingLlay=(LinearLayout)mRootView.findViewById(R.id.main_left_fragment_setting_llay);
            settingLlay.setOnClickListener(this);

            personalInfoLlay=(LinearLayout) mRootView.findViewById(R.id.main_left_fragment_personal_info_llay);
            personalInfoLlay.setOnClickListener(this);

            tenantName=(TextView) mRootView.findViewById(R.id.main_left_fragment_tenant_name);
            // Set once at inflation, so a tenant switch while the view is kept is not reflected
            // here, unlike the header background refreshed in onResume.
            tenantName.setText(TenantManager.getInstance().getCurrentTenant().getTenantName());

		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		//初始化用户信息
		initUserInfo();
        initUniversityLogo();
		//未读消息
		updateUnreadLabel();
	}

    /**
     * 初始化头像背景
     */
    private void initUniversityLogo() {
        Tenant tenant=TenantManager.getInstance().getCurrentTenant();
        // The tenant supplies a drawable resource id for the header background, re-read from
        // TenantManager on every resume.
        mLlayHeader.setBackgroundResource(tenant.getTenantHomeBjImgId());
    }

	@Override
	public void onClick(View v) {
		// Stays null for the avatar case and the default case, so only the personal-info and
		// settings rows start an activity.
		Intent toIntent=null;
		// 动作集合
		switch (v.getId()) {
            // Only the avatar, settings and personal-info views register this listener in
            // onCreateView, and the avatar case does nothing.
            case R.id.main_left_fragment_avatar_image:
                //查看头像
                break;
            case R.id.main_left_fragment_personal_info_llay:
                // 个人信息
                toIntent = new Intent(mActivity, PersionalInformationActivity.class);
                break;
            case R.id.main_left_fragment_setting_llay:
                // 设置
                toIntent = new Intent(mActivity, SettingActivity.class);
                break;
            default:
                Toast.makeText(getActivity(), "功能尚未开通,敬请期待!", Toast.LENGTH_LONG).show();
                break;
		}
        if(toIntent!=null){
            startActivity(toIntent);
        }
	}


	private void switchFragment(Fragment fragment) {
		if (mActivity == null) {
			return;
		}
	}

	/***
	 * 初始化用户信息
	 * 
	 */
	public void initUserInfo() {
		// With no current user the avatar, name and signature views are left as they were.
		User user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
            // The default avatar is set first so it shows while the network image loads and
            // remains when the user has no avatar path.
            avatarImage.setImageResource(R.mipmap.default_avatar_blue);
			if (StringUtil.isNotEmpty(user.getAvatar())) {
                // The image URL is the current SFS root URL followed by the thumbnail path that
                // AppContext derives from the user's avatar value; the default drawable is passed
                // as the placeholder.
                NewAsyncImageLoader.getInstance().loadDrawable(
                        WisdomApplication.getInstance(),
						HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()
						+ AppContext.getInstance().getThumbPath(user.getAvatar()), avatarImage ,
                        this.getResources().getDrawable(R.mipmap.default_avatar_blue),
                        new NewAsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
								// A failed load delivers a null drawable, which falls back to the
								// default avatar.
								if (imageDrawable != null) {
									imageView.setImageDrawable(imageDrawable);
								} else {
                                    imageView.setImageResource(R.mipmap.default_avatar_blue);
								}
							}
						});
			}
            realName.setText(user.getRealName());
            String signature = user.getSiganature();
            // An empty or null signature shows the default_sign string instead.
            sign.setText(StringUtil.isNotEmpty(signature)?signature:getString(R.string.default_sign));
		}
	}

	/**
     * 设置未读消息数量
	 */
	public void updateUnreadLabel() {
       if(UserManager.getInstance().getCurrentUser()==null){
           return;
       }
    }


}
