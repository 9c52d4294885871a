/*
 * Lets the user choose who may see one personal-information item, out of three levels coded 1, 2
 * and 3 for the three rows. The caller passes the setting name as "key" and the current level as
 * "state" (default 1). iniaData shows the check image of the current level. Each row tap moves the
 * check image, sets state, shows a loading dialog and posts userId plus key=state to the
 * update-setting URL. updateHandler closes the dialog and either toasts the error or stores the
 * returned entity. The back key returns state and key to the caller with result code 1002, whether
 * or not the request has finished.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SettingEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 条件查看个人信息设置
 */
public class FindPersionalMsgActivity extends SubFragmentActivity implements View.OnClickListener {

    /**添加查看全部**/
    private TextView mAllSee;
    /**添加查看已学**/
    private TextView mStydySee;
    /**添加查看我自己**/
    private TextView mMe;

    /**添加查看全部图片**/
    private ImageView mAllImg;
    /**添加查看已学图片**/
    private ImageView mStudyImg;
    /**添加查看我自己图片**/
    private ImageView mMeImg;

    /**网络请求加载框**/
    private LoadingProgressDialog mloadingProgressDialog;

    /**原有状态**/
    private String key;
    /**
     * Level received from the caller; only iniaData reads it, to pick which check image starts
     * visible.
     */
    private int oldState;
    /**返回值**/
    private int state;

    /**修改数据的实体类**/
    private SettingEntity updateEntity;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主布局
        setContentView(R.layout.activity_set_persional_information);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.who_can_see_my_message);

        // The caller-supplied key becomes the request parameter name for the level and is echoed
        // back in the result Intent.
        key = getIntent().getStringExtra("key");

        /*获得我的返回值*/
        oldState = getIntent().getIntExtra("state",1);
        // state starts equal to oldState, so backing out without tapping a row returns the level
        // that was passed in.
        state = oldState;

        iniaView();
        // iniaData runs after iniaView because it sets visibility on the image views that iniaView
        // looks up.
        iniaData();
    }


    private void iniaView() {
        mAllSee = (TextView)findViewById(R.id.privacy_all_can_see_txt);
        mAllSee.setOnClickListener(this);

        mStydySee = (TextView)findViewById(R.id.privacy_studyup_can_see_txt);
        mStydySee.setOnClickListener(this);

        mMe = (TextView)findViewById(R.id.privacy_only_me_can_see_txt);
        mMe.setOnClickListener(this);

        mAllImg = (ImageView)findViewById(R.id.privacy_all_can_see_img);

        mStudyImg = (ImageView)findViewById(R.id.privacy_studyup_can_see_img);

        mMeImg = (ImageView)findViewById(R.id.privacy_only_me_can_see_img);
    }

    /**
     * Only the values 1, 2 and 3 are handled; any other level leaves all three images with the
     * visibility set in the layout.
     */
    private void iniaData() {
        /*根据原有状态确定比较当前哪一项*/
        if(oldState==1){
            mAllImg.setVisibility(View.VISIBLE);
            mStudyImg.setVisibility(View.GONE);
            mMeImg.setVisibility(View.GONE);
        }else if(oldState==2){
            mAllImg.setVisibility(View.GONE);
            mStudyImg.setVisibility(View.VISIBLE);
            mMeImg.setVisibility(View.GONE);
        }else if(oldState==3){
            mAllImg.setVisibility(View.GONE);
            mStudyImg.setVisibility(View.GONE);
            mMeImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.privacy_all_can_see_txt:
                mAllImg.setVisibility(View.VISIBLE);
                mStudyImg.setVisibility(View.GONE);
                mMeImg.setVisibility(View.GONE);
                //获得返回修改的状态码
                state = 1;

                //初始化网络请求加载框
                mloadingProgressDialog = new LoadingProgressDialog(this,getString(R.string.common_loading_dialog));
                //显示等待加载对话框
                mloadingProgressDialog.show();
                //初始化参数
                Map<String, String> maps = new HashMap<String, String>();
                // 加入用户id
                maps.put("userId", userManager.getCurrentUser().getUserId());
                // The level is sent as a decimal string under the caller's key; tapping the first
                // row, for example, sends "1".
                maps.put(key, state + "");
                //发送异步网络请求
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_SETTING_URL,
                        "1.0",
                        maps,
                        updateHandler,
                        Vars.UPDATE_SETTING_REQUEST,
                        SettingEntity.class);
                break;
            case R.id.privacy_studyup_can_see_txt:
                mAllImg.setVisibility(View.GONE);
                mStudyImg.setVisibility(View.VISIBLE);
                mMeImg.setVisibility(View.GONE);
                // Same steps as the first row, with level 2 and the second row's image shown.
                state = 2;
                //初始化网络请求加载框
                mloadingProgressDialog = new LoadingProgressDialog(this,getString(R.string.common_loading_dialog));
                //显示等待加载对话框
                mloadingProgressDialog.show();
                Map<String, String> map = new HashMap<String, String>();
                // 加入用户id
                map.put("userId", userManager.getCurrentUser().getUserId());
                map.put(key, state + "");
                //发送异步网络请求
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_SETTING_URL,
                        "1.0",
                        map,
                        updateHandler,
                        Vars.UPDATE_SETTING_REQUEST,
                        SettingEntity.class);
                break;
            case R.id.privacy_only_me_can_see_txt:
                mAllImg.setVisibility(View.GONE);
                mStudyImg.setVisibility(View.GONE);
                mMeImg.setVisibility(View.VISIBLE);
                // Same steps again, with level 3 and only the third image shown.
                state = 3;
                //初始化网络请求加载框
                mloadingProgressDialog = new LoadingProgressDialog(this,getString(R.string.common_loading_dialog));
                //显示等待加载对话框
                mloadingProgressDialog.show();
                Map<String, String> map2 = new HashMap<String, String>();
                // 加入用户id
                map2.put("userId", userManager.getCurrentUser().getUserId());
                map2.put(key, state + "");
                //发送异步网络请求
                WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_SETTING_URL,
                        "1.0",
                        map2,
                        updateHandler,
                        Vars.UPDATE_SETTING_REQUEST,
                        SettingEntity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 修改数据
     */
    private Handler updateHandler = new Handler() {
        // Called on the main thread with the reply to the update request, after WisdomHttpUtil has
        // parsed it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //取消等待加载对话框
            mloadingProgressDialog.dismiss();
            // Vars.UPDATE_SETTING_REQUEST is the tag passed with every request above; a reply carrying another arg1 is
            // ignored.
            if (msg.arg1 == Vars.UPDATE_SETTING_REQUEST) {
                //请求错误
                if (msg.arg2 != 0) {
                    // A nonzero arg2 marks a failed request whose obj is the error text; when arg2
                    // is zero, obj is the parsed SettingEntity.
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(FindPersionalMsgActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    updateEntity = (SettingEntity) msg.obj;
                }
            }
        };
    };

    /**
     * 返回键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the result Intent carries the latest tapped level, not the server's
        // confirmation; the caller reads "state" and "key" together with result code 1002.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mIntent = new Intent();
            // 返回修改后的状态
            mIntent.putExtra("state", state);
            mIntent.putExtra("key", key);
            this.setResult(1002, mIntent);
            finish();
            return false;
        }
        // All keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
