/*
 * Shows the current user's mobile, WeChat, QQ and email details and opens an edit screen for the
 * tapped row. The details are requested each time the screen starts, and the reply comes back
 * through mHandler, which stores the entity and fills the four text views. Row taps do nothing
 * until that entity has arrived.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationEditActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 绑定信息
 */
public class AddInformationTaskActivity extends SubFragmentActivity {
    //手机号码
    private TextView mTaskMobilePhoneTv;
    //微信号码
    private TextView mTaskWechatContentTv;
    //qq号
    private TextView mTaskQqContentTv;
    //邮箱号码
    private TextView mTaskEmailTv;

    /**
     * Tappable rows; each row's id chooses the title, current value and inputType passed to the
     * edit screen.
     */
    private RelativeLayout mTaskMobilePhoneRl;
    private RelativeLayout mTaskWechatRl;
    private RelativeLayout mTaskQqRl;
    private RelativeLayout mTaskEmailRl;

    /**
     * The last successful user-detail reply; it is null until one arrives, and onClick returns
     * early while it is null.
     */
    private UserDetailEntity mUserDetailEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_add_information);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getResources().getString(R.string.add_information_activity_title));
        initView();
    }

    private void initView() {
        mTaskMobilePhoneTv = (TextView) findViewById(R.id.task_mobile_phone_tv);
        mTaskMobilePhoneRl = (RelativeLayout) findViewById(R.id.task_mobile_phone_rl);
        mTaskMobilePhoneRl.setOnClickListener(this);
        mTaskWechatContentTv = (TextView) findViewById(R.id.task_wechat_content_tv);
        mTaskWechatRl = (RelativeLayout) findViewById(R.id.task_wechat_rl);
        mTaskWechatRl.setOnClickListener(this);
        mTaskQqContentTv = (TextView) findViewById(R.id.task_qq_content_tv);
        mTaskQqRl = (RelativeLayout) findViewById(R.id.task_qq_rl);
        mTaskQqRl.setOnClickListener(this);
        mTaskEmailTv = (TextView) findViewById(R.id.task_email_tv);
        mTaskEmailRl = (RelativeLayout) findViewById(R.id.task_email_rl);
        mTaskEmailRl.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requesting in onStart rather than onCreate reloads the fields whenever the user returns
        // from NewPersonalInformationEditActivity.
        getUrlData();
    }

    private void getUrlData() {
        Map<String, String> params = new HashMap<>();
        // With no current user, nothing is sent and no loading dialog is shown.
        if (UserManager.getInstance().getCurrentUser() != null) {
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            LoadingProgressDialog.showLoadingProgressDialog(this);
            // Request code Vars.USER_DETAIL_REQUREST must match the case in mHandler.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_DETAIL_URI, "1.0", params, mHandler, Vars.USER_DETAIL_REQUREST,
                    UserDetailEntity.class);
        }
    }

    private void initData(UserDetailEntity data) {
        // Nothing to show, so the text views keep their previous contents.
        if (data == null) {
            return;
        }
        mTaskEmailTv.setText(data.getEmail());
        mTaskMobilePhoneTv.setText(data.getMobile());
        mTaskQqContentTv.setText(data.getQq());
        mTaskWechatContentTv.setText(data.getWechat());
    }

    /**
     * msg.arg2 of 0 means success, and msg.arg1 names the request. Any other arg2 shows msg.obj as
     * text. The dialog is cancelled after the try block, so it closes even when handling throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.USER_DETAIL_REQUREST:
                            mUserDetailEntity = (UserDetailEntity) msg.obj;
                            initData(mUserDetailEntity);
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(AddInformationTaskActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddInformationTaskActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mUserDetailEntity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.task_mobile_phone_rl:
                // Each row passes its title, its current value (or "" when empty) and a type code:
                // 1 for mobile, 5 for WeChat, 4 for QQ and 2 for email.
                goAddInformation(getString(R.string.mobile_phone_title), TextUtils.isEmpty(mUserDetailEntity.getMobile()) ? "" : mUserDetailEntity.getMobile(), 1);
                break;
            case R.id.task_wechat_rl:
                goAddInformation(getString(R.string.wechat_title), TextUtils.isEmpty(mUserDetailEntity.getWechat()) ? "" : mUserDetailEntity.getWechat(), 5);
                break;
            case R.id.task_qq_rl:
                goAddInformation(getString(R.string.qq_title), TextUtils.isEmpty(mUserDetailEntity.getQq()) ? "" : mUserDetailEntity.getQq(), 4);
                break;
            case R.id.task_email_rl:
                goAddInformation(getString(R.string.email_title), TextUtils.isEmpty(mUserDetailEntity.getEmail()) ? "" : mUserDetailEntity.getEmail(), 2);
                break;
        }
    }

    /**
     * No result is requested from the edit screen; changes show up through the onStart reload
     * instead.
     */
    private void goAddInformation(String title, String content, int type) {
        Intent mIntent = new Intent(AddInformationTaskActivity.this, NewPersonalInformationEditActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("message", content);
        mIntent.putExtra("inputType", type);
        startActivity(mIntent);
    }
}
