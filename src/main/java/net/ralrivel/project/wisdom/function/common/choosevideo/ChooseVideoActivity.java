/*
 * Shows a grid of videos whose file paths arrive in the "fileDataList" intent extra, and returns
 * the tapped path to the caller. onCreate shows a loading dialog and starts a background job that
 * builds one AttachmentItemDataEntity per path, each with a thumbnail from getVideoThumbnail. That
 * job always posts a message to mHandler, which installs the grid adapter on the main thread if
 * any entries were built and then dismisses the dialog. Tapping an item sets RESULT_OK with the
 * path under "path" and finishes.
 */
package net.ralrivel.project.wisdom.function.common.choosevideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AttachmentItemDataEntity;
import net.ralrivel.project.wisdom.function.common.choosevideo.adapter.ChooseVideoListAdapter2;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ChooseVideoActivity extends SubFragmentActivity {
    private GridView mFileGridView;
    private List<String> mFileDataList;
    /**
     * Filled by the background job and read by mHandler after the job posts its message; it stays
     * null when no paths were passed.
     */
    private List<AttachmentItemDataEntity> mResultList;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // An empty or failed load leaves the grid without an adapter, but the dialog is still
            // dismissed below.
            if (mResultList != null && !mResultList.isEmpty()) {
                final ChooseVideoListAdapter2 adapter = new ChooseVideoListAdapter2(ChooseVideoActivity.this, mResultList);
                adapter.setOnItemClickListener(new ChooseVideoListAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(String path) {
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        // The caller reads the chosen file from the "path" extra of this result.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                mFileGridView.setAdapter(adapter);
            }
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_choose_video,
                null));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mTitle.setText("相机胶卷");
        // Read before loadData because the background job iterates this list; a missing extra
        // gives null and an empty grid.
        mFileDataList = getIntent().getStringArrayListExtra("fileDataList");
        initView();
        loadData();
    }

    private void initView() {
        mFileGridView = (GridView) findViewById(R.id.activity_choose_video_gv);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Thumbnails are decoded off the main thread, and the finished list reaches the UI through
        // mHandler, which was created on the main thread.
        AppContext.getInstance().executeThread(new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (mFileDataList!=null&&!mFileDataList.isEmpty()) {
                        mResultList=new ArrayList<>();
                        for (String flePath : mFileDataList) {
                            mResultList.add(new AttachmentItemDataEntity(flePath,getVideoThumbnail(flePath)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally so the loading dialog is dismissed even when a thumbnail
                    // fails or an exception leaves the loop.
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }
    /**
     * Takes the first sync frame at or after time 0 and scales it to the screen's width and
     * height. It returns null when the file can't be read, and the retriever is released in every
     * case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap=retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size frame once the
            // scaled copy exists, so only the scaled bitmap is kept.
            bitmap=ThumbnailUtils.extractThumbnail(bitmap, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }


}
