/*
 * Builds a folder-by-folder album of device JPEG and PNG images so the user can pick a folder and
 * then choose images inside it. onCreate reads the caller's selection state from the intent, then
 * checks storage permissions. If granted, a background thread walks the MediaStore rows and fills
 * mGruopMap with the paths it keeps, then messages the handler. The handler, on the main thread,
 * turns the map into grid entries and opens HomeworkAlbumChooseAttachmentActivity for the tapped
 * folder. When that screen returns result 1099, its image paths are passed back to this activity's
 * caller with result 1001.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeAlbumChooseAttachmentGroupListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;

public class HomeworkAlbumChooseAttachmentGroupActivity extends SubFragmentActivity implements View.OnClickListener {

    private GridView attachmentGroupGridView;
    private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;
    /**
     * Maps a folder's name, not its full path, to the image paths kept from it, so two folders
     * with the same name fill one group. Only the loader's file filter writes it, and the handler
     * and item clicks read it.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    /**
     * Full directory paths already listed, so each folder is scanned once even though the cursor
     * yields one row per image.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    private int totalNum = 5;
    private List<String> mImgs;
    /**
     * Paths the user has already chosen, handed in by the caller and passed on unchanged to the
     * next screen; images in it are left out of the groups.
     */
    private ArrayList<String> mSelectedImgs;
    /**
     * Running total size of the chosen attachments, read from the caller and forwarded without
     * being used here.
     */
    private long selectedAttachTotalSize;
    private String mOldNoticeId;
    /**
     * Count of images already picked before this screen, shown in the title and forwarded.
     */
    private int mImageTotalNum;
    private int selectedNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment_group, null); //载入布局
        setContentView(mainView);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("相机胶卷");
        mImgs = new ArrayList<>();
        // All four extras must be read before initImages can run, because the loader thread and
        // the click handler read these fields.
        mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize",0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mImageTotalNum = getIntent().getIntExtra("imageTotalNum",0);
        initView();
        checkPermissionsForInitImages();

    }

    private void initView() {
        attachmentGroupGridView = (GridView) findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:
                Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Returns one entry per map key, with its image count and first path as the cover; returns
     * null when no image was kept. get(0) cannot fail, because a list only enters the map once it
     * holds a path.
     */
    private List<AttachImageEntity> loadGroupImageList() {
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<AttachImageEntity> mGroupList = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : mGruopMap.entrySet()) {
            AttachImageEntity imageBean = new AttachImageEntity();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            imageBean.setFolderName(key);
            imageBean.setImageCounts(value.size());
            imageBean.setTopImagePath(value.get(0));
            mGroupList.add(imageBean);
        }
        return mGroupList;
    }

    /**
     * Needs mounted external storage, otherwise it shows a toast and loads nothing. It shows the
     * loading dialog, which the handler closes once the scan ends.
     */
    private void initImages() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // A Thread can be started only once, so a second call here would throw
        // IllegalThreadStateException.
        if (loadThread != null) {
            loadThread.start();
        }

    }

    /**
     * File.list returns null when the path is not a readable directory; this turns that case into
     * 0.
     */
    private static int lengthOf(String[] names) {
        return names == null ? 0 : names.length;
    }

    /**
     * Loads at once when both permissions are already held; otherwise the load waits for the grant
     * result in onActivityResult.
     */
    private void checkPermissionsForInitImages() {
        if (checkPermissions(PermissionRequestCodes.HOMEWORKALBUMCHOOSEATTACHMENT_INITIMAGES_PERMISSIONS_REQUEST_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initImages();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. It is the only consumer of the loader's single message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadThread != null) {
                loadThread.interrupt();
            }
            // Runs after the loader's finally block, so the map is complete here; resultList is
            // captured so a click position maps to the same entry shown in the grid.
            final List<AttachImageEntity> resultList = loadGroupImageList();
            mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(HomeworkAlbumChooseAttachmentGroupActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);
            mGroupAdapter.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // The folder name is the map key, so tapping a cover fetches every kept path
                    // for that name.
                    List<String> imgLists = mGruopMap.get(resultList.get(position).getFolderName());
                    Intent intent = new Intent(HomeworkAlbumChooseAttachmentGroupActivity.this, HomeworkAlbumChooseAttachmentActivity.class);
                    intent.putExtra("selectedImgs", mSelectedImgs);
                    intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
                    intent.putExtra("oldNoticeId", mOldNoticeId);
                    intent.putStringArrayListExtra("imageDataList", (ArrayList<String>) imgLists);
                    intent.putExtra("imageTotalNum", mImageTotalNum);
                    // Request code 1098 is matched in onActivityResult to relay the chosen images.
                    startActivityForResult(intent, 1098);
                }
            });
            attachmentGroupGridView.setAdapter(mGroupAdapter);
            // selectedNum is never changed from 0 here, so with imageTotalNum 3 the title reads
            // 已选择(3).
            mTitle.setText("已选择(" + (mImageTotalNum + selectedNum) + ")");
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    /**
     * Scans images newest first and fills mGruopMap as a side effect of the file filter; the count
     * returned by lengthOf is not needed for this.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Cursor mCursor = null;
            try {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = HomeworkAlbumChooseAttachmentGroupActivity.this.getContentResolver();
                // Only rows whose MIME type is image/jpeg or image/png are returned, ordered by
                // DATE_ADDED descending.
                mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                final NoticeAttachDao noticeAttachDao = new NoticeAttachDao(HomeworkAlbumChooseAttachmentGroupActivity.this);
                // Each row supplies a file path, but the work happens per parent folder. A folder
                // is listed whole the first time any of its images appears.
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null || !parentFile.exists()) {
                        continue;
                    }
                    String ip = parentFile.getAbsolutePath();
                    // Skips any folder whose path starts with either save path: the save
                    // folder itself, or any folder below it, as long as the path strings match
                    // from the start.
                    boolean startsWith = (ip + "/").startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH);
                    boolean startsWithDb = (ip + "/").startsWith(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH);
                    if (startsWith || startsWithDb) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        // The filter decides per file whether to keep it and records each kept
                        // path in the map while listing.
                        int picSize = lengthOf(parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                // The extension test is case sensitive, so a file named a.JPG is
                                // not taken even if MediaStore lists it.
                                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                                    String filePath = dir.getAbsolutePath() + "/" + filename;
                                    try {
                                        // Skip images already selected or already attached to the old notice
                                        if ((mSelectedImgs != null && mSelectedImgs.contains(filePath)) || (StringUtil.isNotEmpty(mOldNoticeId) && noticeAttachDao.isExist(mOldNoticeId, filePath.substring(filePath.lastIndexOf("/") + 1)))) {
                                            return false;
                                        }
                                        // For /sdcard/DCIM/Camera/a.jpg this yields Camera, which
                                        // is the key the path is added under.
                                        String fileFolder = new File(filePath).getParentFile().getName();
                                        if (!mGruopMap.containsKey(fileFolder)) {
                                            List<String> chileList = new ArrayList<>();
                                            chileList.add(filePath);
                                            mGruopMap.put(fileFolder, chileList);
                                        } else {
                                            mGruopMap.get(fileFolder).add(filePath);
                                        }
                                        // Returning true only affects the discarded listing count;
                                        // the map update above is what the grid uses.
                                        return true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return false;
                            }
                        }));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
                // Runs even when the query or scan throws, so the handler is always messaged and
                // the dialog is closed with whatever was found.
                mDirPaths = null;
                mHandler.sendEmptyMessage(0);
            }
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1099 is the picker's result for a confirmed choice; its imagePaths are handed to this
        // activity's caller under result 1001, and this screen closes.
        if (requestCode == 1098 && resultCode == 1099) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imagePaths", (ArrayList<String>) data.getStringArrayListExtra("imagePaths"));
            setResult(1001, intent);
            finish();
        }
        // PermissionRequestCodes.HOMEWORKALBUMCHOOSEATTACHMENT_INITIMAGES_PERMISSIONS_REQUEST_CODE is the request code passed to checkPermissions. A result code of 0 for it starts
        // the image load.
        if (requestCode == PermissionRequestCodes.HOMEWORKALBUMCHOOSEATTACHMENT_INITIMAGES_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            // This path covers a grant that arrives after onCreate found the permissions missing.
            initImages();
        }
    }
}
