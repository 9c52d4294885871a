/*
 * Shows one toggle for friend validation, whose on/off state is kept in local preferences under
 * the FriendsValidation ext string followed by the current user id, so each user has a separate
 * value. onCreate takes the preference store from AppContext before iniaView reads the stored
 * value into the image view's selected state (true when nothing is stored). Each tap flips the
 * selected state and saves the new value under the same key. This screen makes no network request.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.entity.SettingEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * 模块名称：隐私
 * 类说明：PrivacyActivity
 */
public class PrivacyActivity extends SubFragmentActivity implements View.OnClickListener {

    /**决定新朋友验证**/
    private ImageView mValidation;
    
    private AppContext mAppContext;
    /** 偏好设置 **/
    private PreferenceService mPreference;
    private String backKey;

    /**状态**/
    private int state = 1;
    /**修改数据的实体类**/
    private SettingEntity updateEntity;

    private boolean isSelect = true;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主布局
        setContentView(R.layout.activity_set_privacy);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.setting_privacy);

        // The preference store must be set before iniaView, because iniaView reads the stored
        // toggle value from it.
        mAppContext = AppContext.getInstance();
        /*获得偏好设置*/
        mPreference = mAppContext.getPreference();
        iniaView();
        iniaData();
    }

    private void iniaView() {
        mValidation = (ImageView)findViewById(R.id.toggle_bt_newmessage_warning);
        mValidation.setOnClickListener(this);

        /*从preferences空间的读取各个设置项的开关状态*/
        mValidation.setSelected(mPreference.getBoolean(ToggleButtonTypeEnum.FriendsValidation.getExt() + userManager.getCurrentUser().getUserId(), true));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toggle_bt_newmessage_warning:
                // The view is flipped first and its new state is what gets saved, so the
                // preference always matches what is shown; for example, a stored true becomes
                // false after one tap.
                mValidation.setSelected(!mValidation.isSelected());
                if (mValidation.isSelected()) {
                    /* 打开新朋友验证 */
                    mPreference.save(ToggleButtonTypeEnum.FriendsValidation.getExt() + userManager.getCurrentUser().getUserId(), true);
                } else {
                    /* 关闭新朋友验证 */
                    mPreference.save(ToggleButtonTypeEnum.FriendsValidation.getExt() + userManager.getCurrentUser().getUserId(), false);
                }
                break;
            default:
                break;
        }
    }

    private void iniaData() {

    }
}
