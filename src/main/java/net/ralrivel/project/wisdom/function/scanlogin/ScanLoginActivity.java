/*
 * Runs the camera scan for a login code and checks the code with the server before asking the user
 * to confirm. A CaptureFragment is placed into the container and reports decoded text to
 * analyzeCallback. The callback posts that text as loginId, with the current user's id, to the
 * check endpoint. The handler then either toasts the server's error text, leaving the scanner in
 * place, or opens ConfirmLoginActivity with the loginId as the "barcode" extra. A failed decode
 * shows a custom toast instead of sending anything.
 */
package net.ralrivel.project.wisdom.function.scanlogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.customscan.CaptureFragment;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 扫描登录
 */
public class ScanLoginActivity extends SubFragmentActivity {

    private CaptureFragment captureFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle("二维码/条码");
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setContentView(R.layout.activity_scan);
        initView();
    }

    /**
     * 初始化Fragment
     */
    private void initView() {
        // Fragment实例化
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_capture);
        // The callback field is already set here, because instance field initializers run in the
        // constructor, before onCreate.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // Fragment事务
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // 调取后台扫码合法性接口
            Map<String, String> stringStringMap = new HashMap<>();
            // The decoded text is sent unchanged as the login id.
            stringStringMap.put("loginId", result);
            stringStringMap.put("userId", userManager.getCurrentUser().getUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_CHECKLOGINQR_URI, "1.0", stringStringMap,
                    handler, Vars.SYSTEM_LOGIN_CHECKLOGINQR_REQUEST, CommonEntity.class);
        }

        @Override
        public void onAnalyzeFailed() {
            showErrorTip();
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 == Vars.SYSTEM_LOGIN_CHECKLOGINQR_REQUEST) {
                if (msg.arg2 != 0) {
                    String content = (String) msg.obj;
                    Toast.makeText(ScanLoginActivity.this, content,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The loginId forwarded to the confirmation screen is read back from the map
                    // stored under "params" in the message data, not from the scan result. If
                    // either the bundle or the map is missing, a null barcode is passed on.
                    Bundle datas = msg.getData();
                    HashMap map = null;
                    if (datas != null) {
                        map = (HashMap) datas.get("params");
                    }
                    String loginId = null;
                    if (map != null) {
                        loginId = (String) map.get("loginId");
                    }
                    Intent intent = new Intent(ScanLoginActivity.this, ConfirmLoginActivity.class);
                    intent.putExtra("barcode", loginId);
                    startActivity(intent);
                    // Finishing here removes the scanner from the back stack, so pressing back on
                    // the confirmation screen does not return to it.
                    finish();
                }
            }
        }
    };

    private void showErrorTip() {
        Toast toast = Toast.makeText(getApplicationContext(), "看不清你是谁\n请再扫一扫", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The default toast view is cast to a LinearLayout so that an error icon can be inserted
        // at index 0, ahead of the message text.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(getApplicationContext());
        imageCodeProject.setImageResource(R.mipmap.error_tip);
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }
}
