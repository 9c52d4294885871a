/*
 * Shows one school-mien record's HTML content in a WebView, or a no-data panel when the reply
 * carries no record. onCreate sets the layout and binds the views, then reads the id and name
 * extras and sends the request, so the views exist before any reply arrives. loadData shows a
 * loading dialog and posts the id asynchronously. The reply comes back through handleMessage,
 * which calls cancelLoadingDialog for every message and passes replies tagged with the
 * detail-request code to schoolMienDetailRequest. That method toasts an error, or switches between
 * the two views and loads the content.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SchoolMienEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class SchoolMienDetailActivity extends SubFragmentActivity implements IActivityHandleMessage {
    @BindView(R.id.web_view_school_mien)
    WebView mMienWebView;
    @BindView(R.id.ll_school_mien_detail_no_data)
    LinearLayout mNoDataLl;
    private String mMienId;
    private String mMienName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_mien_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also come before loadData, whose reply writes to mMienWebView and
        // mNoDataLl.
        ButterKnife.bind(this);

        initIntent();
        loadData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Either extra is null if the caller did not put it. The id is sent in the request as it
        // is, and the name becomes the header title.
        mMienId = intent.getStringExtra("id");
        mMienName = intent.getStringExtra("name");
        setHeaderTitle(mMienName);
    }

    private void loadData() {
    	LoadingProgressDialog.showLoadingProgressDialog(this);
    	Map<String,String> param = new HashMap<>();
        param.put("id", mMienId);
        // Vars.FRESHMAN_PUBLICITYMATERIAL_DETAIL_REQUEST tags this request; handleMessage only handles messages whose arg1 equals it, so
        // change both places together.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_PUBLICITYMATERIAL_DETAIL_URI, "1.0", param, getActivityHandler(this),Vars.FRESHMAN_PUBLICITYMATERIAL_DETAIL_REQUEST,SchoolMienEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
    	LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.FRESHMAN_PUBLICITYMATERIAL_DETAIL_REQUEST) {
            schoolMienDetailRequest(msg);
        }
    }

    private void schoolMienDetailRequest(Message msg) {
        // arg2 works as an error flag. A nonzero value means obj is a message string to toast, and
        // zero means obj is the parsed SchoolMienEntity.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                SchoolMienEntity mien = (SchoolMienEntity)msg.obj;
               if(mien == null){
                   mNoDataLl.setVisibility(View.VISIBLE);
                   mMienWebView.setVisibility(View.GONE);
               }else{
                   mNoDataLl.setVisibility(View.GONE);
                   mMienWebView.setVisibility(View.VISIBLE);
                   // A null base URL loads the content as inline HTML decoded as UTF-8.
                   mMienWebView.loadDataWithBaseURL(null, mien.getContent(), "text/html", "UTF-8", null);
                   WebSettings webSettings = mMienWebView.getSettings();
                   webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);/*重新根据网页布局*/
                   webSettings.setJavaScriptEnabled(true);
                   webSettings.setJavaScriptEnabled(true);
                   // After the page loads, the script caps every img at the view's width and sets
                   // its height to auto so the aspect ratio is kept. Wide pictures then fit the
                   // screen.
                   mMienWebView.setWebViewClient(new WebViewClient() {
                       @Override
                       public void onPageFinished(WebView view, String url) {
                           super.onPageFinished(view, url);
                           mMienWebView.loadUrl("javascript:(function(){" +
                                   "var objs = document.getElementsByTagName('img'); " +
                                   "for(var i=0;i<objs.length;i++) " +
                                   " {" +
                                   "var img = objs[i]; " +
                                   "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                                   "}" +
                                   "})()");
                       }
                   });
               }

            } catch (Exception e) {
                // Any exception, such as a ClassCastException when obj is not a SchoolMienEntity,
                // is only printed. The screen stays as it was at that point.
                e.printStackTrace();
            }
        }
    }
}
