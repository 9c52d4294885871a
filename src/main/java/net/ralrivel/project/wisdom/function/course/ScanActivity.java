/*
 * Scans a QR code for sign-in and returns the result to the calling activity. onCreate sets the
 * layout and configures a CaptureFragment from the zxing library with a custom layout. It then
 * registers analyzeCallback and puts the fragment in the container. On success the callback packs
 * the decoded text and a cropped bitmap into the result intent and finishes. On failure it shows a
 * toast with an image added before the text.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 *  二维码签到的页面的界面
  */

public class ScanActivity extends SubFragmentActivity  {


    private CaptureFragment captureFragment;
    /**
     * 用于获取用户缓存信息
     */
    private UserManager mUserManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeaderTitle(getResources().getString(R.string.scan_sign_in));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setContentView(R.layout.activity_scan);

        mUserManager = UserManager.getInstance();
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
	    CodeUtils.setFragmentArgs(captureFragment,R.layout.fragment_capture);
        // analyzeCallback is a field initializer, so it already exists when onCreate runs.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Crops a 200 by 200 region that starts at x=100, y=100. createBitmap throws if the
            // scanned bitmap is narrower or shorter than 300 pixels, so the captured frame must be
            // at least that size.
            bundle.putParcelable("bitmap", Bitmap.createBitmap(mBitmap,100,100,200,200));
            bundle.putString("result", result);
            resultIntent.putExtras(bundle);
            ScanActivity.this.setResult(RESULT_OK, resultIntent);
            // The activity finished is the one ActivityManager reports as current, while the
            // result was set on ScanActivity itself.
            ActivityManager.getInstance().getCurrentActivity().finish();
        }

        @Override
        public void onAnalyzeFailed() {
            showErrorTip();
        }
    };

    /**
     * 显示扫码错误提示
     */
    private void showErrorTip(){
        Toast toast = Toast.makeText(getApplicationContext(), "看不清你是谁\n请再扫一扫", Toast.LENGTH_LONG);
        //设置toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The cast treats the default toast view as a LinearLayout. Index 0 places the image
        // before the message text.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(getApplicationContext());
        imageCodeProject.setImageResource(R.mipmap.error_tip);
        toastView.addView(imageCodeProject, 0);
        toast.show();
	
    }
}
