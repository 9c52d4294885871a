/*
 * Shows the measurement screen as a web page. onCreate sets the layout and header title, then
 * calls init. init configures the WebView, loads the address built by getWebViewUrl, and installs
 * a client. That client keeps link navigation inside the view and shows a loading dialog from the
 * start of each page load until it finishes.
 */
package net.ralrivel.project.wisdom.function.measurement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class MeasurementActivity extends SubFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.measurement_activity_title));
        init();
    }
    private void init(){
        WebView webView = (WebView)findViewById(R.id.wbv_activity_measurement);
        WebSettings webSettings = webView.getSettings();
        // Enabled so the loaded page can run its scripts. File access and the built-in zoom
        // controls are also switched on for the same view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(getWebViewUrl());
        webView.setWebViewClient(new WebViewClient() {
            // 返回 true 时，点击链接在当前 WebView 中打开新页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the clicked address in the same view and returning true stops the link
                // from leaving this WebView. The new load then fires onPageStarted and
                // onPageFinished like the first one.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view , String url , Bitmap favicon) {
                super.onPageStarted(view , url , favicon);
                // The dialog opened here is cancelled in onPageFinished, so it stays up for
                // exactly one page load at a time.
                LoadingProgressDialog.showLoadingProgressDialog(MeasurementActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LoadingProgressDialog.cancelLoadingDialog();
            }
        });
    }

    /**
     * Builds the page address from the app root URL. Every "router" and "?" is removed from the
     * root, then the page path and query are appended. For example, a root of <root>/router?
     * becomes <root>/, giving <root>/mobile/abilitytest/index.html#/?userId=…. The provider
     * parameter still carries the unmodified root.
     */
    public String getWebViewUrl(){
        String webViewUrl = HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl().replace("router","")
                .replace("?","");
        return  webViewUrl
                +"mobile/abilitytest/index.html#/"
                +"?userId="+getCurrentUserId()
                +"&tenantCode="+TenantManager.getInstance().getCurrentTenantCode()
                +"&provider="+HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl();

    }
}
