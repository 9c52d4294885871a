/*
 * Lets the user pick a video by first browsing the folders that hold videos on external storage.
 * initFiles checks that storage is mounted, shows a loading dialog and starts loadThread. That
 * thread queries MediaStore for videos, scans each folder that holds one a single time for files
 * with a supported extension, groups their paths in mGroupMap by folder name, and builds one
 * AttachmentDataEntity per group with a count and a thumbnail of its first video. The thread then
 * posts to mHandler, which fills the grid on the main thread. Tapping a folder opens
 * ChooseVideoActivity with that folder's paths under request code 2098, and the chosen path is
 * passed on to this activity's own caller.
 */
package net.ralrivel.project.wisdom.function.common.choosevideo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AttachmentDataEntity;
import net.ralrivel.project.wisdom.function.common.choosevideo.adapter.ChooseVideoGroupListAdapter2;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ChooseVideoGroupActivity extends SubFragmentActivity implements View.OnClickListener {

    private GridView mFileGroupGridView;
    /**
     * Keyed by the folder's short name, not its full path, so two directories with the same name
     * share one list and one grid entry.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<>();
    private List<AttachmentDataEntity> mResultList;
    private ChooseVideoGroupListAdapter2 mGroupAdapter;
    /**
     * Full paths of directories already scanned; many MediaStore rows share a folder, and one scan
     * of a folder collects all of its videos.
     */
    private HashSet<String> mDirPaths = new HashSet<>();
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (loadThread != null)
                loadThread.interrupt();
            // resultList is captured so that click positions map to the same entries the adapter
            // shows.
            final List<AttachmentDataEntity> resultList = loadGroupImageList();
            mGroupAdapter = new ChooseVideoGroupListAdapter2(ChooseVideoGroupActivity.this, resultList);
            mGroupAdapter.setOnItemClickListener(new ChooseVideoGroupListAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The folder name of the tapped entry is its mGroupMap key, which gives the
                    // full paths for that folder.
                    List<String> videoPathList = mGroupMap.get(resultList.get(position).getFolderName());
                    Intent chooseVideoListIntent = new Intent(ChooseVideoGroupActivity.this, ChooseVideoActivity.class);
                    // The cast holds because every list put into mGroupMap is created as an
                    // ArrayList.
                    chooseVideoListIntent.putStringArrayListExtra("fileDataList", (ArrayList<String>) videoPathList);
                    // onActivityResult matches 2098 to forward the chosen path.
                    startActivityForResult(chooseVideoListIntent, 2098);
                }
            });
            mFileGroupGridView.setAdapter(mGroupAdapter);
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };
    // 扫描SD卡的目录（视频）
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Cursor cursor = null;
            try {
                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // Newest-first order only decides which folders are scanned first; the grid order
                // later follows HashMap iteration.
                cursor = getContentResolver().query(mImageUri, null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                while (cursor.moveToNext()) {
                    // 获得视频的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    // Rows whose path has no parent, or whose folder no longer exists on disk, are
                    // skipped.
                    final File parentFile = new File(path).getParentFile();
                    if (parentFile == null || !parentFile.exists())
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }
                    // 按文件夹名收集父路径下所有支持的视频
                    parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // Every file in the folder with a supported extension is collected,
                            // whether or not MediaStore lists it. The array returned by list is
                            // ignored because the grouping happens in this callback.
                            if (checkSupportType(filename)) {
                                // Example: dir /sdcard/DCIM/Camera and filename a.mp4 give
                                // /sdcard/DCIM/Camera/a.mp4, filed under the key Camera.
                                String filePath = dir.getAbsolutePath() + "/" + filename;
                                String folderName = parentFile.getName();
                                if (!mGroupMap.containsKey(folderName)) {
                                    List<String> videoPathList = new ArrayList<String>();
                                    videoPathList.add(filePath);
                                    mGroupMap.put(folderName, videoPathList);
                                } else {
                                    mGroupMap.get(folderName).add(filePath);
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }
                // mResultList is created only when at least one video was grouped; otherwise it
                // stays null.
                if(mGroupMap!=null&&!mGroupMap.isEmpty()){
                    mResultList=new ArrayList<>();
                    for (Map.Entry<String,List<String>> entry:mGroupMap.entrySet()) {
                        AttachmentDataEntity attachmentDataEntity = new AttachmentDataEntity();
                        String key=entry.getKey();
                        List<String> value=entry.getValue();
                        attachmentDataEntity.setFolderName(key);
                        attachmentDataEntity.setFileCounts(value.size());
                        // A key is only created together with its first path, so get(0) always
                        // finds an element; that first collected path gives the cover thumbnail.
                        attachmentDataEntity.setTopImagePath(value.get(0));
                        attachmentDataEntity.setTopImageBitmap(getVideoThumbnail(value.get(0)));
                        mResultList.add(attachmentDataEntity);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // 通知Handler扫描视频完成
                mDirPaths = null;
                // Posting from finally makes the handler run and close the loading dialog even
                // when the query or a thumbnail fails.
                mHandler.sendEmptyMessage(0);
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_choose_video_group,
                null));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        // The right button only shows a prompt; the selection is made by tapping a folder and then
        // a video.
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("相机胶卷");
        initView();
        initFiles();
    }

    private void initView() {
        mFileGroupGridView = (GridView) findViewById(R.id.activity_choose_video_group_gridView);
    }

    private void initFiles() {
        // 判断是否有外部存储，有就去扫描视频
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            // Without mounted storage no scan runs, the dialog is never shown and the grid stays
            // empty.
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // A Thread can be started only once, so initFiles may run only once per activity instance.
        loadThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_header_right_image_btn:
                Toast.makeText(ChooseVideoGroupActivity.this, "请选择文件！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the list built by loadThread, or null if no supported video was found.
     */
    private List<AttachmentDataEntity> loadGroupImageList() {
        return mResultList;
    }

    /**
     * 检查扩展名是否为支持的视频类型
     */
    private boolean checkSupportType(String filename) {
        // Compares the text after the last dot with the extension list, ignoring case. "clip.MOV"
        // gives "MOV", which matches "mov". A name with no dot is compared whole, so "mp4" alone
        // matches "MP4". Null or empty names return false.
        try {
            if (filename != null && !"".equals(filename)) {
                filename = filename.substring(filename.lastIndexOf(".") + 1);
                String[] support = new String[]{"MP4", "wmv", "rmvb", "avi", "mov", "mpeg", "3gp"};
                for (int i = 0; i < support.length; i++) {
                    if (support[i].equalsIgnoreCase(filename))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on loadThread for each folder's first video. It returns null for an unreadable file and
     * releases the retriever in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap=retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is forwarded; a cancel in the video grid leaves this screen open
        // so another folder can be chosen.
        if (requestCode == 2098 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("path", data.getStringExtra("path"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
