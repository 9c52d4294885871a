/*
 * Shows the freshman admission notice for the current user's organization and lets the user
 * confirm having read it. onCreate reads the launch extras and then posts the notice request.
 * handleMessage receives each reply and routes it by the request code in msg.arg1; a nonzero
 * msg.arg2 marks a failure. A successful notice reply fills the WebView with HTML and the grid
 * with attachments, which open in image or file preview screens. Tapping confirm posts a second
 * request; on success the cached user is marked confirmed and the screen either closes or moves on
 * to the next screen in the flow.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.AdmissionInformationEntity;
import net.ralrivel.project.wisdom.entity.SchoolMapEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.adapter.AdmissionInfoAttachAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 新生入学须知
 */
public class AdmissionInformationActivity extends SubFragmentActivity implements IActivityHandleMessage{

    /**
     * 内容详情WebView
     */
    @BindView(R.id.wv_check_in_notice)
    WebView mNoticeWv;

    /**
     * 附件
     */
    @BindView(R.id.check_in_notice_gv)
    GridViewForScrollView mAttachGv;

    /**
     * Built only when a notice reply carries an attachment list; otherwise it stays null and the
     * grid has no adapter.
     */
    private AdmissionInfoAttachAdapter mAttachAdapter;

    /**
     * 确认提交
     */
    @BindView(R.id.tv_check_in_notice_confirm)
    TextView mConfirmTv;

    @BindView(R.id.ll_check_in_notice_no_data)
    LinearLayout mNoDataLl;

    @BindView(R.id.rl_check_in_notice_bottom_father)
    RelativeLayout mConfirmLl;

    /**
     * Read once, when the activity object is created. If it is null, loadData sends no request.
     */
    private User mUser = UserManager.getInstance().getCurrentUser();
    /**
     * Stays empty until loadData finds an org code on the user.
     */
    private String mOrgCode = "";
    
    /**
     * Not used here except to be forwarded unchanged to whichever screen follows confirmation.
     */
    private int mFirstLogin;
    
    private int mCheckinNoticeConfirm;  // 确认状态
    /**
     * 用户信息确认状态
     */
    private int mUserInfoConfirm;
    
    /**
     * Set from the "showBackBtn" extra. When false, the back key is swallowed and a successful
     * confirmation opens the next screen instead of just finishing.
     */
    private boolean showBackBtn = true;
    
    /**
     * 当没有返回按钮的时候不能返回界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key with no back button shown, returning false without calling super means
        // the back press is never handled, so the activity stays open.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!showBackBtn){
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_notice);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE ,View.GONE);
        setHeaderTitle(getString(R.string.freshman_notice));
        // Binding must follow setContentView so the ids exist in the inflated layout, and must
        // come before loadData so the reply handlers find the fields set.
        ButterKnife.bind(this);

        initCreateView();
        // 数据加载
        loadData();
    }

    private void initCreateView() {
        // Missing extras fall back to defaults; a launch with no extras gives 0 for each status
        // and a normal screen with a back button.
        mFirstLogin = getIntent().getIntExtra("firstLogin", 0);
        mCheckinNoticeConfirm = getIntent().getIntExtra("checkinNoticeConfirm", 0);
        mUserInfoConfirm = getIntent().getIntExtra("userInfoConfirm", 0);
        showBackBtn = getIntent().getBooleanExtra("showBackBtn", true);
        if(showBackBtn){
            getBackLl().setVisibility(View.VISIBLE);
        }else{
            getBackLl().setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A request is sent only when both the user and the org code are present. Otherwise no
        // dialog or request appears, and the views keep their layout visibility.
        if(mUser != null && mUser.getOrgCode() != null){
            mOrgCode = mUser.getOrgCode();
            // The dialog is closed in handleMessage when the reply arrives.
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("orgCode", mOrgCode);
            // The request code Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST must match the case in handleMessage that routes the reply
            // to checkInNoticeRequest.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECKIN_NOTICE_GET_URI,
                    "1.0", paramMap, getActivityHandler(this), Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST, AdmissionInformationEntity.class);
        }
    }

    private void loadConfirmData() {
        // The request carries only the user id; the notice itself is not sent back.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", getCurrentUserId());
        // The request code Vars.FRESHMAN_CHECKIN_NOTICE_CONFIRM_REQUEST routes the reply to confirmRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECKIN_NOTICE_CONFIRM_URI,
                "1.0", paramMap,getActivityHandler(this), Vars.FRESHMAN_CHECKIN_NOTICE_CONFIRM_REQUEST, CommonEntity.class);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled before the switch, so a reply with any code, including an
        // unknown one, closes it.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.FRESHMAN_CHECKIN_NOTICE_GET_REQUEST:
                checkInNoticeRequest(msg);
                break;
            case Vars.FRESHMAN_CHECKIN_NOTICE_CONFIRM_REQUEST:
                confirmRequest(msg);
                break;
            default:
                break;

        }
    }

    private void checkInNoticeRequest(Message msg) {
        // On failure the no-data panel is shown, and the notice and confirm bar are hidden, so
        // confirm cannot be tapped.
        if(msg.arg2 != 0){
            String errorMessage = (String) msg.obj;
            mNoDataLl.setVisibility(View.VISIBLE);
            mConfirmLl.setVisibility(View.GONE);
            mNoticeWv.setVisibility(View.GONE);
        }else{
            try {
                // The views are switched before the null check, so a success reply with a null obj
                // still shows an empty WebView and the confirm bar.
                mNoDataLl.setVisibility(View.GONE);
                mConfirmLl.setVisibility(View.VISIBLE);
                mNoticeWv.setVisibility(View.VISIBLE);
                AdmissionInformationEntity data = (AdmissionInformationEntity) msg.obj;
                if(data == null){
                    return;
                }
                // The notice arrives as an HTML string; the charset is given as the encoding argument.
                mNoticeWv.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
                // These settings come after the content load call and apply to the page.
                // JavaScript must be on for the javascript: URL run in onPageFinished to take
                // effect.
                WebSettings settings = mNoticeWv.getSettings();
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptEnabled(true);

                mNoticeWv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        // Re-measures the WebView with no size limit once the page has finished
                        // loading, before the image-width script runs.
                        mNoticeWv.measure(w, h);
                        //规定图片宽度
                        mNoticeWv.loadUrl("javascript:(function(){" +
                                "var objs = document.getElementsByTagName('img'); " +
                                "for(var i=0;i<objs.length;i++)  " +
                                "{" +
                                "var img = objs[i];       " +
                                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                                "}" +
                                "})()");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The hit test describes what the user last tapped, which tells a link
                        // click apart from other loads.
                        WebView.HitTestResult hitTestResult = view.getHitTestResult();
                        //如果HitTestResult为空则不处理。继续加载页面。
                        if (hitTestResult == null) {
                            view.loadUrl(url);
                        } else {
                            //判断加载的链接的类型，如果点击了网页中的链接，交给系统打开。
                            int hitTestResultType = hitTestResult.getType();
                            // Taps on plain links or linked images are handed to an ACTION_VIEW
                            // intent so another app opens the url. Every other load stays inside
                            // the WebView.
                            if (hitTestResultType == WebView.HitTestResult.SRC_ANCHOR_TYPE
                                    || hitTestResultType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                                    ) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } else {
                                view.loadUrl(url);
                            }
                        }
                        //如果为true，WebView对象接受了当前链接的跳转动作。
                        return true;
                    }
                });
                // With no attachment list, the grid keeps no adapter and shows nothing.
                if(data.getAttachList() == null){
                    return;
                }
                // Made final so the click listener can read it; adapter positions index this same
                // list.
                final List<SchoolMapEntity> attachList = data.getAttachList();
                mAttachAdapter = new AdmissionInfoAttachAdapter(this,attachList);
                mAttachAdapter.setOnItemClickListener(new AdmissionInfoAttachAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        SchoolMapEntity item = attachList.get(position);
                        int fileType = getFileType(item.getFileUrl());
                        // An image opens the image previewer with every image attachment in list
                        // order. For example, with [a.pdf, b.jpg, c.png], tapping c.png builds
                        // imageList [b.jpg, c.png] and index 1.
                        if (fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Png.getValue()) // 图片类型
                        {
                            ArrayList<String> imageList = new ArrayList<String>();
                            for (SchoolMapEntity item2 : attachList) {
                                int fileType2 = getFileType(item2.getFileUrl());
                                if (fileType2 == FileTypeEnum.Jpg.getValue() || fileType2 == FileTypeEnum.Jpeg.getValue()|| fileType2 == FileTypeEnum.Png.getValue()) {
                                    imageList.add(item2.getFileUrl());
                                }
                            }
                            Intent intent = new Intent(AdmissionInformationActivity.this, PreviewImageActivity.class);
                            intent.putExtra("imageList", imageList);
                            // indexOf returns the first match, so duplicate urls open at the first
                            // copy.
                            intent.putExtra("index", imageList.indexOf(item.getFileUrl()));
                            intent.putExtra("showTitle", true);
                            startActivity(intent);
                        } else {

                            // Any type not matched as jpg, jpeg or png goes to the file previewer
                            // with its type, name and url.
                            Intent intent = new Intent(AdmissionInformationActivity.this, PreviewFileActivity.class);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("fileName", item.getEname());
                            intent.putExtra("fileUrl", item.getFileUrl());
                            startActivity(intent);

                        }

                    }
                });
                mAttachGv.setAdapter(mAttachAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void confirmRequest(Message msg) {
        // On failure the server's error text is shown and the screen stays open, so confirm can be
        // tapped again.
        if(msg.arg2 != 0){
            String errorMessage = (String) msg.obj;
            Toast.makeText(this, errorMessage,
                    Toast.LENGTH_SHORT).show();
        }else{
            try {
                CommonEntity data = (CommonEntity) msg.obj;
                Toast.makeText(this, "确认完毕",
                        Toast.LENGTH_SHORT).show();
                // Marks the cached user as confirmed with 1 and hands the updated user back to
                // userManager.
                mUser.setCheckinNoticeConfirm(1);
                userManager.setCurrentUser(mUser);
                // With a back button the screen just closes. Without one, the flow continues to
                // another screen so the user does not end up with nothing open.
                if(showBackBtn ){
                    finish();
                }else{
                    // If user info is already confirmed, the flow goes straight to the main tabs.
                    // Otherwise it goes to the personal-info confirmation screen.
                    if(BooleanEnum.True.getValue() == mUserInfoConfirm){ // 已经确认用户信息
                        Intent intent = new Intent(this, MainTabActivity.class);
                        intent.putExtra("firstLogin", mFirstLogin);
                        // isNotification is copied from this activity's own launch intent,
                        // defaulting to false.
                        intent.putExtra("isNotification",getIntent().getBooleanExtra("isNotification",false));
                        startActivity(intent);
                        finish();
                    }else{  // 个人信息确认界面
                        Intent intent = new Intent(this, ConsummatePersonInfoActivity.class);
                        intent.putExtra("firstLogin", mFirstLogin);
                        intent.putExtra("userInfoConfirm", mUserInfoConfirm);
                        // The next screen is also opened without a back button, keeping the same
                        // forced flow.
                        intent.putExtra("showBackBtn", false);
                        intent.putExtra("isNotification",getIntent().getBooleanExtra("isNotification",false));
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.tv_check_in_notice_confirm})
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_check_in_notice_confirm:
                // Each tap shows the loading dialog and sends a new confirm request.
                loadConfirmData();
                break;

            default:
                break;
        }
    }

}
