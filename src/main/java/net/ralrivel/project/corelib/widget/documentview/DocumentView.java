/*
 * Hosts a zoomable WebView and loads a document into it from a web address or from a local path
 * turned into a file URI. The host must forward resume, pause and destroy so the WebView follows
 * its lifecycle.
 */
package net.ralrivel.project.corelib.widget.documentview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;

/**
 * 文档查看视图：在WebView中显示本地文件或网络地址上的文档（文本、网页、图片等WebView能显示的格式）
 */
public class DocumentView extends FrameLayout {

    private final WebView mWebView;
    private Listener mListener;

    /**
     * 文档中的链接、图片等被打开时的回调
     */
    public interface Listener {
        void onShowFile(String id, String path);

        void onShowImage(String path, boolean navEnabled);

        boolean onInfo(int what, String title);

        void onShowWeb(String url);
    }

    public DocumentView(Context context) {
        super(context);
        mWebView = new WebView(context);
        mWebView.getSettings().setBuiltInZoomControls(true);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 显示文档
     * @param filePath 本地文件路径或网络地址
     * @param tempPath 临时文件目录
     */
    public void view(String filePath, String tempPath) {
        if (filePath == null) {
            return;
        }
        mWebView.loadUrl(filePath.startsWith("http") ? filePath : Uri.fromFile(new File(filePath)).toString());
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onDestroy() {
        // The WebView is detached before being destroyed and must not be used afterwards.
        removeView(mWebView);
        mWebView.destroy();
    }
}
