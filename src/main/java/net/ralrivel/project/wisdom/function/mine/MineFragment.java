/*
 * Shows the signed-in user's name, organisation and avatar on a profile tab, and opens the
 * personal information, course cache or settings screen when one of its rows is tapped. The view
 * tree is inflated once and kept in mRootView, so the row listeners are attached a single time.
 * onResume re-reads the current user through initUserInfo whenever the fragment returns to the
 * front, so changes made in the opened screens appear on return. setMenuVisibility hides the whole
 * root view while the fragment is not the visible tab.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.function.persionalinformation.PersionalInformationNewActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /** 基本的根view */
    private View mRootView;

    private RoundedImageView myAvt;

    private RelativeLayout mInformation;
    private RelativeLayout mSettingRl;
    private RelativeLayout mCourseCacheRl;

    // 姓名
    private TextView mUserName;
    // 机构名称
    private TextView mOrgName;
    // 机构名称分割线
    private View mLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before any view exists, so the inherited header is set up first.
        // Of the six controls passed, only the third is made visible, and the title comes from the
        // mine-tab string.
        setControlVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.main_tab_mine));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a parent no view is built, and every view field below stays null.
        if (container == null) {
            return null;
        }

        // Returning the cached root skips re-inflation, so the findViewById lookups and
        // setOnClickListener calls below run only once per fragment instance.
        if (mRootView != null) {
            return mRootView;
        }

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
        mInformation = (RelativeLayout) mRootView.findViewById(R.id.my_information_rl);
        mInformation.setOnClickListener(this);
        mCourseCacheRl = (RelativeLayout) mRootView.findViewById(R.id.course_cache_rl);
        mCourseCacheRl.setOnClickListener(this);
        mSettingRl = (RelativeLayout) mRootView.findViewById(R.id.mine_setting_rl);
        mSettingRl.setOnClickListener(this);
        myAvt = (RoundedImageView) mRootView.findViewById(R.id.my_avt_rimg);
        mUserName = (TextView) mRootView.findViewById(R.id.my_name_txt);
        mOrgName = (TextView) mRootView.findViewById(R.id.my_address_txt);
        mLine = mRootView.findViewById(R.id.my_line_view);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three rows leaves intent null, so startActivity is only reached
        // for those rows.
        Intent intent = null;
        switch (v.getId()) {

            case R.id.my_information_rl:
                intent = new Intent(getActivity(), PersionalInformationNewActivity.class);
                break;
            case R.id.course_cache_rl:
                intent = new Intent(getActivity(), CourseCacheActivity.class);
                break;
            case R.id.mine_setting_rl:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    /***
     * 初始化用户基本信息（姓名、机构名称、头像）
     *
     */
    public void initUserInfo() {
        // With no signed-in user, the labels and avatar keep whatever the layout or an earlier
        // call put there.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        mUserName.setText(user.getRealName());
        mOrgName.setText(user.getOrgaName());

        // 对主界面上的头像进行处理
        if (StringUtil.isNotEmpty(user.getAvatar())) {
            // The image address is the current SFS root URL followed by the thumbnail path that
            // AppContext builds from the stored avatar value. The blue default avatar is passed as
            // the default drawable, and nothing is loaded when the avatar value is empty.
            NewAsyncImageLoader.getInstance()
                    .loadDrawable(
                            WisdomApplication.getInstance(),
                            HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()
                                    + AppContext.getInstance().getThumbPath(user.getAvatar()),
                            myAvt, getResources().getDrawable(R.mipmap.default_avatar_blue), null);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView returns null until onCreateView has produced a view, so only the base-class
        // state changes before that.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

    }
}
