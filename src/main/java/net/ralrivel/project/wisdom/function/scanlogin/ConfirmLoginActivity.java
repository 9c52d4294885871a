/*
 * Shows the confirmation step of a QR-code login, where the user confirms or cancels a login
 * request whose code arrives as the "barcode" extra from ScanLoginActivity. Confirming posts that
 * code as loginId, together with the current user's id. The result comes back through the handler,
 * tagged with the scan-login request code. On a non-zero status the message text is toasted and
 * the screen stays open for another try; on zero a success toast is shown and the activity closes.
 * The close and cancel controls only finish the activity and send no request.
 */
package net.ralrivel.project.wisdom.function.scanlogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 确认登录调用接口界面
 */
public class ConfirmLoginActivity extends SubFragmentActivity implements View.OnClickListener {
    private TextView mConfirmLoginTip;
    Button mConfirmLoginBtn;
    Button mCancelBtn;

    /**
     * Receives the async result: arg1 names the request, arg2 is the status with zero meaning
     * success, and obj holds the error text when the status is non-zero. The loading dialog is
     * dismissed first, for any message that arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 == Vars.SYSTEM_LOGIN_SCANLOGINQR_REQUEST) {
                if (msg.arg2 != 0) {
                    String content = (String) msg.obj;
                    Toast.makeText(ConfirmLoginActivity.this, content,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ConfirmLoginActivity.this, "登录成功,页面跳转中，请稍后。。。！",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle("登录确认");
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setContentView(R.layout.activity_confirm_login);
        // The back arrow is replaced by a close icon, and its container is routed to onClick so
        // that it finishes the activity just like cancel.
        mBackBtn.setImageResource(R.mipmap.close_blue);
        getBackLl().setOnClickListener(this);
        mConfirmLoginTip = (TextView) findViewById(R.id.confirm_login_tip);
        mConfirmLoginBtn = (Button) findViewById(R.id.confirm_login_btn);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mConfirmLoginBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_back_ll:
                finish();
                break;
            case R.id.confirm_login_btn:
                Map<String, String> stringStringMap = new HashMap<>();
                // If the extra is absent, the map holds null for loginId.
                stringStringMap.put("loginId", getIntent().getStringExtra("barcode"));
                stringStringMap.put("userId", userManager.getCurrentUser().getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_SCANLOGINQR_URI, "1.0", stringStringMap,
                        handler, Vars.SYSTEM_LOGIN_SCANLOGINQR_REQUEST, CommonEntity.class);
                break;
            case R.id.cancel_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
