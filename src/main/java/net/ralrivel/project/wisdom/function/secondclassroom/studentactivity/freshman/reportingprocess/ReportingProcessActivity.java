/*
 * Shows the freshman check-in flow as a single picture fetched from the server. onCreate sets the
 * layout and header, binds the views with ButterKnife and then calls loadData, which shows a
 * loading dialog and posts a request with no parameters. The reply comes back through
 * handleMessage, which closes the dialog and passes messages tagged with the check-in request code
 * to checkInFlowRequest. That method either shows the error text, shows the empty-state layout, or
 * loads the picture and makes it open in a PreviewDialog when tapped.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.reportingprocess;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.previewdialog.PreviewDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 报到流程
 */
public class ReportingProcessActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @BindView(R.id.iv_reporting_process)
    ImageView mProcessIv;
    @BindView(R.id.tv_reporting_process)
    TextView mProcessTv;
    @BindView(R.id.ll_reporting_process_no_data)
    LinearLayout mNoDataLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporting_process);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.freshman_person_reporting_process));
        // Binding must come after setContentView, since the views are looked up in the layout it
        // installs, and the later steps use the bound fields.
        ButterKnife.bind(this);
        initCreateView();
        loadData();

    }

    /**
     * 加载数据
     */
    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        // The request code passed here comes back in msg.arg1. The String TypeToken asks for the
        // reply body as plain text, which checkInFlowRequest reads as the picture URL.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECK_IN_FLOW_URI, "1.0", params, getActivityHandler(this),
                Vars.FRESHMAN_CHECK_IN_FLOW_REQUEST, new TypeToken<String>() {
                });
    }

    /**
     * 加载界面
     */
    private void initCreateView() {

    }

    @Override
    public void handleMessage(Message msg, Activity acty) {
        // Closed for every message, before the request code is checked, so the dialog shown in
        // loadData goes away whatever the reply is.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.FRESHMAN_CHECK_IN_FLOW_REQUEST) {
            checkInFlowRequest(msg);
        }
    }

    /**
     * 获取报到流程
     */
    private void checkInFlowRequest(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then holds the message text shown in the
        // toast.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                String pictureUrl = (String) msg.obj;
                // A null or empty URL shows only the no-data layout and hides the picture and its
                // text.
                if (pictureUrl == null || "".equals(pictureUrl)) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mProcessIv.setVisibility(View.GONE);
                    mProcessTv.setVisibility(View.GONE);
                } else {
                    mNoDataLl.setVisibility(View.GONE);
                    mProcessIv.setVisibility(View.VISIBLE);
                    mProcessTv.setVisibility(View.VISIBLE);
                    if(StringUtil.isNotEmpty(pictureUrl)){
                        NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), pictureUrl, mProcessIv, getResources().getDrawable(R.mipmap.play_history_img), new NewAsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                // Sets the drawable only when the view's tag still equals the URL
                                // it was loaded for, so a late result for some other URL does not
                                // replace the picture.
                                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(imageDrawable);
                                }
                            }
                        });
                        //查看图片
                        final List<String> imageList = new ArrayList<>();
                        // A one-item list opened at index 0, so the preview dialog shows just this
                        // picture full-screen.
                        imageList.add(pictureUrl);
                        mProcessIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new PreviewDialog(ReportingProcessActivity.this,imageList,0).show();
                            }
                        });
                    }else{
                        mProcessIv.setImageResource(R.mipmap.play_history_img);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as obj not being a String, is only printed, and the views
                // keep whatever state was set before it.
                e.printStackTrace();
            }


        }
    }
}
