/*
 * Shows a QR-code scanner screen and returns the decoded text to the caller. onCreate places the
 * library's capture fragment, with a custom layout, in the container view and gives it the decode
 * callback. A successful decode finishes the activity with RESULT_OK and the text. A failure only
 * shows a hint, and scanning goes on.
 */
package net.ralrivel.project.wisdom.function.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 扫描二维码，扫到的内容以 "returnResult" 返回
 */
public class CaptureScanActivity extends SubFragmentActivity {

    private CaptureFragment captureFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getResources().getString(R.string.scan_sign_in));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setContentView(R.layout.activity_scan);

        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_capture);
        // The callback field is set when the activity object is built, before onCreate runs, so it
        // is never null here.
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
            resultIntent.putExtra("returnResult", result);
            // The result must be set before finish so that the caller receives it.
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(CaptureScanActivity.this, "看不清你是谁\n请再扫一扫", Toast.LENGTH_SHORT).show();
        }
    };
}
