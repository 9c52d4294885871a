/*
 * Loads one announcement by the id passed in the "announcementId" extra and fills in the title,
 * author, release time, body and an attachment grid. onCreate binds the views, scrolls to the top
 * and then calls initData, which shows a loading dialog and posts the id. The handler dismisses
 * the dialog and hands the matching reply to loadAnnouncementDetail. A non-zero status toasts the
 * error text, while a zero status expects an AnnouncementDetailEntity in obj. Tapping an
 * attachment opens PreviewImageActivity on the full image list at the tapped position.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AnnouncementDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.adapter.AnnouncementAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 公告详情
 */
public class AnnouncementDetailActivity extends SubFragmentActivity {

    /**
     * Holds the activity itself so the anonymous handler and click listener can pass it as a
     * Context.
     */
    private AnnouncementDetailActivity mInstance;
    private String mAnnouncementId;

    private ScrollView mSv;
    private TextView mTitleTv;
    private TextView mAuthorTv;
    private TextView mReleaseDateTv;
    private TextView mContentTv;
    private GridViewForScrollView mAttachmentGv;//附件


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.announcement_detail_title)));
        setContentView(R.layout.activity_announcement_detail);
        // If the extra is absent, the request is still sent, with a null announcementId.
        mAnnouncementId = getIntent().getStringExtra("announcementId");

        mSv = (ScrollView) findViewById(R.id.announcement_detail_sv);
        mTitleTv = (TextView) findViewById(R.id.announcement_detail_title_tv);
        mAuthorTv = (TextView) findViewById(R.id.announcement_detail_author_tv);
        mReleaseDateTv = (TextView) findViewById(R.id.announcement_detail_release_date_tv);
        mContentTv = (TextView) findViewById(R.id.announcement_detail_content_tv);
        mAttachmentGv = (GridViewForScrollView) findViewById(R.id.announcement_detail_attachment_gv);
        //滚动条置顶
        mSv.smoothScrollTo(0, 0);
        mTitleTv.setFocusable(true);
        mTitleTv.setFocusableInTouchMode(true);
        mTitleTv.requestFocus();

        initData();
    }

    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        param.put("announcementId", mAnnouncementId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_URI,
                "1.0", param, handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_REQUREST, AnnouncementDetailEntity.class);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the request code is checked, so any message closes
            // it.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 == Vars.EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_REQUREST) {
                loadAnnouncementDetail(msg);
            }
        }
    };

    private void loadAnnouncementDetail(Message msg) {
        if (msg.arg2 != 0) {
            String content = (String) msg.obj;
            Toast.makeText(mInstance, content,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A reply of another type throws ClassCastException, which the catch below only
                // logs, leaving the fields empty.
                AnnouncementDetailEntity entity = (AnnouncementDetailEntity) msg.obj;
                if (entity != null) {
                    mTitleTv.setText(entity.getTitle());
                    mAuthorTv.setText(entity.getCreateUser());
                    mReleaseDateTv.setText(entity.getCreateTime());
                    mContentTv.setText(entity.getContent());

                    List<String> imageList = entity.getImageList();
                    // With no images the grid gets no adapter and stays empty.
                    if (null != imageList && !imageList.isEmpty()) {
                        final AnnouncementAttachmentListAdapter attachmentListAdapter = new AnnouncementAttachmentListAdapter(this, imageList);
                        attachmentListAdapter.setOnItemClickListener(new AnnouncementAttachmentListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(String attachmentUrl) {
                                // The adapter's list is copied into an ArrayList so it can go into
                                // the intent as a Serializable extra.
                                ArrayList<String> attachmentDatas = new ArrayList<>(attachmentListAdapter.getDatas());
                                //跳转到查看大图界面
                                Intent intent = new Intent(mInstance, PreviewImageActivity.class);
                                intent.putExtra("imageList", attachmentDatas);
                                // indexOf returns the first match, so with duplicate URLs such as
                                // [a, b, a] a tap on the third item opens index 0.
                                intent.putExtra("index", attachmentDatas.indexOf(attachmentUrl));
                                intent.putExtra("clickFinish", true);
                                startActivity(intent);
                            }
                        });
                        mAttachmentGv.setAdapter(attachmentListAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
