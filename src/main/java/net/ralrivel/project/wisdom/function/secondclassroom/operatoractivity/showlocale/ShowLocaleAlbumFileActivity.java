/*
 * Lets the user pick a local image folder as the first step of choosing attachments. onCreate
 * reads the already selected paths, their total size and a notice id from the intent. Once storage
 * permission is granted, a background thread queries MediaStore for JPEG and PNG images, scans
 * each parent directory once and fills mGruopMap with folder names and image paths. It then
 * signals mHandler, which on the main thread builds one grid entry per folder. Tapping a folder
 * opens ShowLocaleAlbumActivity, and its 1099 result is passed back to this screen's caller as
 * RESULT_OK.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.Manifest;
import android.app.Activity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeAlbumChooseAttachmentGroupListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;

/**
 * 本地相册文件夹选择界面
 */

public class ShowLocaleAlbumFileActivity extends SubFragmentActivity implements View.OnClickListener {
    private GridView attachmentGroupGridView;
    /**
     * Maps a folder name to the absolute paths of its images that were let through. Only the load
     * thread's filter writes it; loadGroupImageList and the item click listener read it after the
     * handler runs. Keys are the directory's last name segment, not its full path, so images from
     * /a/Camera and /b/Camera share one list.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;
    /**
     * Holds the absolute paths of directories already scanned. A directory with many matching
     * cursor rows is therefore listed only once.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();//用于临时过滤文件夹
    private int totalNum = 0;//获取图片总数
    private int selectedNum = 0;//已选择的数量
    /**
     * This is null when the intent has no "selectedImgs" extra. When it is non-empty, the filter
     * leaves its paths out of the groups. It is forwarded to the album screen as is.
     */
    private ArrayList<String> mSelectedImgs;//已选择的文件路径
    private List<String> mImgs;//返回所有选择的文件路径
    /**
     * Defaults to 0 when the extra is absent. It is not used here beyond being passed on to the
     * album screen.
     */
    private long selectedAttachTotalSize;//附件总大小
    /**
     * When non-empty, files whose bare names NoticeAttachDao reports as existing for this id are
     * left out. That check only runs while mSelectedImgs is non-empty.
     */
    private String mOldNoticeId;//公告id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View contentView = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment_group, null);
        setContentView(contentView);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        // The right header button only shows a prompt in onClick. Images are confirmed on the
        // album screen, not here.
        mRightImageBtn.setOnClickListener(this);

        mTitle.setText("相机胶卷");

        mImgs = new ArrayList<String>();
        mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        initView();

        checkPermissionsForInitImages();
    }

    private void initView() {
        attachmentGroupGridView = (GridView) this.findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
    }

    /**
     * 检查授权才执行
     */
    private void checkPermissionsForInitImages() {
        // The same code is matched in onActivityResult, which starts the load there when the
        // permission flow returns.
        if (checkPermissions(PermissionRequestCodes.SHOWLOCALEALBUMFILE_INITIMAGES_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initImages();
        }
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
                Toast.makeText(ShowLocaleAlbumFileActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    //按组的名字存到list
    private List<AttachImageEntity> loadGroupImageList() {
        // Returns null rather than an empty list when no image was grouped, and the adapter
        // receives that null.
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<AttachImageEntity> attachImageList = new ArrayList<>();
        Iterator<Map.Entry<String, List<String>>> iterator = mGruopMap.entrySet().iterator();
        while (iterator.hasNext()) {
            AttachImageEntity entity = new AttachImageEntity();
            Map.Entry<String, List<String>> entry = iterator.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            entity.setFolderName(key);
            entity.setImageCounts(value.size());
            // Each list gets a path when it is created, so get(0) always has an element. The cover
            // is the first accepted file in the order File.list returned it, not the newest by
            // date.
            entity.setTopImagePath(value.get(0));
            attachImageList.add(entity);
        }
        return attachImageList;
    }

    //开始加载图片
    private void initImages() {
        //扫描图片是比较耗时的，所以要放到子线程
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingProgressDialog.showLoadingProgressDialog(this);
        // loadThread is a single Thread object, and Java allows start only once per Thread.
        // initImages must therefore run at most once per activity instance.
        if (loadThread != null) {
            loadThread.start();
        }

    }

    /**
     * 启动一个子线程，加载手机内所有的图片
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {

            // Declared outside the try so that the finally block can close it whatever happens in
            // the query or the scan.
            Cursor mCursor = null;
            try {
                // Queries the external image store. The two "?" in the selection are bound to
                // image/jpeg and image/png, and rows come back newest first by DATE_ADDED.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                //只查询jpeg/png，并且是图片的
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
                //根据日期降序排序
                String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

                ContentResolver mContentResolver = ShowLocaleAlbumFileActivity.this.getContentResolver();
                //通过ContentResolver查询，返回一个结果集
                mCursor = mContentResolver.query(mImageUri, null, selection, new String[]{"image/jpeg", "image/png"}, sortOrder);
                NoticeAttachDao noticeAttachDao = new NoticeAttachDao(ShowLocaleAlbumFileActivity.this);
                // Each row is one image. Only its DATA column, the absolute file path, is used,
                // and only to find the parent directory.
                while (mCursor.moveToNext()) {

                    //通过游标获取图片的绝对路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));


                    //获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    //获取文件夹路径
                    if (parentFile == null) {
                        continue;
                    }
                    if (!parentFile.exists()) {
                        continue;
                    }
                    // A directory is skipped when its path plus "/" starts with either Configs
                    // save path. The added "/" lets a directory equal to a save path match when
                    // that path ends with a separator.
                    String parentPath = parentFile.getAbsolutePath();
                    //去除本地保存文件目录
                    if ((parentPath + "/").startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)) {
                        continue;
                    }
                    if ((parentPath + "/").startsWith(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH)) {
                        continue;
                    }

                    final String dirPath = parentFile.getAbsolutePath();

                    if (mDirPaths.contains(dirPath)) {//重复过滤重复的加载同一次数据
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }

                    // The filter is called once per file in the directory, so it groups every
                    // matching file there, not just the rows the cursor returned. The suffix test
                    // is case-sensitive, so a name ending in ".JPG" is not grouped.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                                String filenames = dir.getAbsolutePath() + "/" + filename;
                                try {
                                    // With an empty or absent selection, nothing is excluded. For
                                    // example, a file already attached to the old notice still
                                    // appears until at least one path has been selected.
                                    if (mSelectedImgs == null || mSelectedImgs.isEmpty()) {
                                        //什么也不做   加载完所有图片

                                    } else {
                                        //mSelectedImgs不为空，它存储的是本页面选中的附件
                                        if ((mSelectedImgs != null && !mSelectedImgs.isEmpty() && mSelectedImgs.contains(filenames))
                                                || (StringUtil.isNotEmpty(mOldNoticeId) && noticeAttachDao.isExist(mOldNoticeId, filenames.substring(filenames.lastIndexOf("/") + 1)))) {
                                            //如果已选择的文件包含该文件和公告中的附件  则不加载
                                            return false;
                                        } else {
                                            //如果已选择的文件夹不包含此文件  则加载
                                        }
                                    }

                                    File folderName = new File(filenames);
                                    // This is the name of the directory being listed. For
                                    // /sdcard/DCIM/Camera/a.jpg it is "Camera".
                                    String folderNames = folderName.getParentFile().getName();
                                    if (!mGruopMap.containsKey(folderNames)) {//判断mGruopMap是否包含此文件夹  并把图片路径存放到对应的list里面
                                        List<String> listPaths = new ArrayList<>();
                                        listPaths.add(filenames);
                                        mGruopMap.put(folderNames, listPaths);
                                    } else {
                                        List<String> listPaths = mGruopMap.get(folderNames);
                                        listPaths.add(filenames);
                                    }
                                    // An accepted file returns true. A thrown exception is logged
                                    // and falls through to return false, so that file is not
                                    // counted.
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    }).length;

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
                mDirPaths = null;
                // Sent from finally, so the grid is set up and the loading dialog dismissed even
                // when the query or the scan throws.
                mHandler.sendEmptyMessage(0);
            }
        }

    });

    /**
     * Handler() binds to the looper of the creating thread. This field is initialised while the
     * activity is being constructed, so handleMessage runs on the main thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadThread != null) {
                loadThread.interrupt();
            }

            List<AttachImageEntity> resultList = loadGroupImageList();

            //进行数据的绑定
            mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(ShowLocaleAlbumFileActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);
            mGroupAdapter.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // resultList follows HashMap iteration order, so a grid position means nothing
                    // beyond this list. The folder is looked up by the clicked entry's name.
                    List<String> imageDataList = mGruopMap.get(resultList.get(position).getFolderName());
                    Intent intent = new Intent(ShowLocaleAlbumFileActivity.this, ShowLocaleAlbumActivity.class);
                    intent.putExtra("selectedImgs", mSelectedImgs);//表示已选择的文件路径集合
                    intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
                    intent.putExtra("oldNoticeId", mOldNoticeId);
                    intent.putStringArrayListExtra("imageDataList", (ArrayList<String>) imageDataList);
                    // The request code 1098 is what onActivityResult checks before relaying the
                    // album screen's result.
                    startActivityForResult(intent, 1098);
                }
            });
            attachmentGroupGridView.setAdapter(mGroupAdapter);
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1099 from the album screen counts as a finished selection. Its
        // "imagePaths" list is relayed as is and this screen closes. Any other result leaves the
        // folder grid open.
        if (requestCode == 1098 && resultCode == 1099) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imagePaths", data.getStringArrayListExtra("imagePaths"));
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
        // Any other permission result leaves the grid empty and shows no loading dialog.
        if (requestCode == PermissionRequestCodes.SHOWLOCALEALBUMFILE_INITIMAGES_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            initImages();
        }
    }

    @Override
    public boolean cancelLoadingDialog() {
        return false;
    }
}
