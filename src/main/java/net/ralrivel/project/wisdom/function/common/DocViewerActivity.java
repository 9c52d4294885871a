/*
 * Hosts a full-screen DocumentView that opens the file named by the launching intent's "filePath"
 * extra, passing "tempPath" alongside it. Loading is deferred until the window has focus. Resume,
 * pause and destroy are forwarded to the view.
 */
package net.ralrivel.project.wisdom.function.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import net.ralrivel.project.corelib.widget.documentview.DocumentView;
import net.ralrivel.project.wisdom.base.BaseActivity;

public class DocViewerActivity extends BaseActivity {
    private DocumentView mDocumentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code rather than from a layout, and the later lifecycle methods
        // depend on this field being set here.
        mDocumentView = new DocumentView(this);
        setContentView(mDocumentView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // This runs on every focus gain, not just the first, so the file is loaded again and a
            // new listener is attached each time; getStringExtra yields null for a missing extra.
            mDocumentView.view(getIntent().getStringExtra("filePath"), getIntent().getStringExtra("tempPath"));
            // All callbacks are empty, and onInfo returns false.
            mDocumentView.setListener(new DocumentView.Listener() {
                @Override
                public void onShowFile(String id, String path) {

                }

                @Override
                public void onShowImage(String path, boolean navEnabled) {

                }

                @Override
                public boolean onInfo(int what, String title) {
                    return false;
                }

                @Override
                public void onShowWeb(String url) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDocumentView.onResume();
    }

    @Override
    protected void onPause() {
        // The view is paused and destroyed before the superclass call, the reverse of onResume.
        mDocumentView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDocumentView.onDestroy();
        super.onDestroy();
    }

}
