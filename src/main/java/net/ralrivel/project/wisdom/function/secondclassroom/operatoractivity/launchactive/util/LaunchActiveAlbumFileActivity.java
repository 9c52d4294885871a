/*
 * Lists the device's image folders so the user can pick one, then hands that folder to
 * LaunchActiveAlbumActivity and passes the chosen paths back to this screen's caller. Once storage
 * permission is held, initImages starts a background thread. The thread queries MediaStore for
 * JPEG and PNG images and lists the image files of each new parent folder into mGruopMap. It skips
 * the app's save folders, already selected paths and files already attached to the old notice.
 * When the scan ends the thread posts to mHandler, which builds one AttachImageEntity per folder
 * on the UI thread and fills the grid.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util;

import android.Manifest;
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

/**
 * Description：选择本地图片文件夹视图<br>
 */
public class LaunchActiveAlbumFileActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * 存储权限请求码
     */
    private static final int REQUEST_CODE_PERMISSIONS = PermissionRequestCodes.LAUNCHACTIVEALBUMFILE_INITIMAGES_PERMISSIONS_REQUEST_CODE;

    /**
     * 手机图片文件夹
     */
    private GridView attachmentGroupGridView;
    /**
     * 图片结果集
     */
    private List<String> mImgs;

    /**
     * 按文件夹名称分组的图片路径
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

    /**
     * 临时的辅助类，用于防止同一个文件夹的多次扫描
     */
    private HashSet<String> mDirPaths = new HashSet<>();

    /**
     * 图片文件夹列表适配器
     */
    private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;

    /**
     * 图片的总数
     */
    private int totalNum = 0;

    /**
     * 已选择的图片总数
     */
    private int selectedNum = 0;

    /**
     * 最多可以选择多少张图片
     */
    private int selectPicNum;
    /**
     * 已选择的图片
     */
    private ArrayList<String> mSelectedImgs;
    /**
     * 已选择的图片文件总大小
     */
    private long selectedAttachTotalSize;
    /**
     * 通知旧id
     */
    private String mOldNoticeId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment_group, null));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("相机胶卷");
        mImgs = new ArrayList<>();
        mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0l);
        selectPicNum = getIntent().getIntExtra("selectPicNum", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        initView();
        checkPermissionsForInitImages();
    }

    private void initView() {
        attachmentGroupGridView = (GridView) findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);
    }

    private void checkPermissionsForInitImages() {
        // The scan runs at once only when both storage permissions are held. Otherwise it waits
        // for onActivityResult to see REQUEST_CODE_PERMISSIONS.
        if(checkPermissions(REQUEST_CODE_PERMISSIONS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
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
                // The header confirm button only prompts the user; a selection is finished from
                // the folder screen, not from here.
                Toast.makeText(LaunchActiveAlbumFileActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * @function 扫描拿到所有的图片文件夹
     */
    private void initImages() {
        // 判断是否有外存
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage, no scan starts and no loading dialog is shown.
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up until handleMessage cancels it after the scan.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        if(loadThread != null){
            // loadThread is built along with the activity, so this start runs its one scan off the
            // main thread.
            loadThread.start();
        }
    }

    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Cursor mCursor = null;
            try {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Selects rows whose MIME type is image/jpeg or image/png, newest added first; the
                // cursor is used only to find folders.
                mCursor = LaunchActiveAlbumFileActivity.this.getContentResolver().query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_ADDED + " DESC");
                // One DAO serves every file checked by the filter below.
                NoticeAttachDao noticeAttachDao = new NoticeAttachDao(LaunchActiveAlbumFileActivity.this);
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A root-level path has no parent, and a folder may no longer exist on disk;
                    // both are skipped.
                    if (parentFile == null){
                            continue;
                    }
                    if(!parentFile.exists()){
                        continue;
                    }
                    String dir = parentFile.getAbsolutePath();
                    // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                    // 扫描到可通知资源库，则不进行扫描
                    if((dir + "/").startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)){
                        continue;
                    }
                    else if((dir + "/").startsWith(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH)){
                        continue;
                    }
                    else {
                        String imagePathString = parentFile.getAbsolutePath();
                        // Many images share one folder, so each folder is listed only once, on the
                        // first image that leads to it.
                        if (mDirPaths.contains(dir)) {
                            continue;
                        } else {
                            mDirPaths.add(imagePathString);
                        }
                    }
                    // 扫描该父路径下满足条件的图片
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // The extension test is case sensitive, so a name such as IMG.JPG is
                            // not grouped even though MediaStore returned it.
                            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                                String imagePath = dir.getAbsolutePath() + "/" + filename;
                                try {
                                    // Both exclusion checks run only when an earlier selection
                                    // exists; with none, every image in the folder is grouped.
                                    if (mSelectedImgs != null && !mSelectedImgs.isEmpty()) {
                                        if (mSelectedImgs != null && !mSelectedImgs.isEmpty() && mSelectedImgs.contains(imagePath)) {
                                            return false;
                                        }
                                        if(StringUtil.isNotEmpty(mOldNoticeId)){
                                            // The DAO is asked by bare file name, e.g. a.jpg from
                                            // /sdcard/DCIM/a.jpg.
                                            String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                                            boolean isExist = noticeAttachDao.isExist(mOldNoticeId, fileName);
                                            if (isExist) {
                                                return false;
                                            }
                                        }
                                    }
                                    // The group key is the folder's last path segment, e.g. Camera
                                    // for /sdcard/DCIM/Camera.
                                    String dirName = new File(imagePath).getParentFile().getName();
                                    if (!mGruopMap.containsKey(dirName)) {
                                        List<String> images = new ArrayList<>();
                                        images.add(imagePath);
                                        mGruopMap.put(dirName, images);
                                    } else {
                                        mGruopMap.get(dirName).add(imagePath);
                                    }
                                    return true;
                                } catch (Exception e) {
                                    // A failure on one file drops only that file, and the scan
                                    // goes on.
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    }).length;
                }
            } catch (Exception e) {
                // Any other failure ends the scan early, but finally still posts the message, so
                // the dialog closes and the folders grouped so far are shown.
                e.printStackTrace();
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
                // 通知Handler扫描图片完成
                mDirPaths = null;
                // The message's what value is not read; any message starts building the grid.
                mHandler.sendEmptyMessage(0);
            }
        }
    });

    /**
     * Created along with the activity, so handleMessage runs on the main thread, where views may
     * be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(loadThread != null){
                // The message is sent from the thread's finally block, so run has reached its end
                // by now.
                loadThread.interrupt();
            }
            // resultList is null when no image was grouped, and the adapter receives it as is.
            final List<AttachImageEntity> resultList = loadGroupImageList();
            mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(LaunchActiveAlbumFileActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);
            mGroupAdapter.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // position indexes resultList, and the folder name it holds keys back into
                    // mGruopMap.
                    List<String> folderImages = mGruopMap.get(resultList.get(position).getFolderName());
                    Intent intent = new Intent(LaunchActiveAlbumFileActivity.this, LaunchActiveAlbumActivity.class);
                    intent.putExtra("selectedImgs", mSelectedImgs);
                    intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
                    intent.putExtra("oldNoticeId", mOldNoticeId);
                    intent.putExtra("selectPicNum", selectPicNum);
                    // The cast holds because the filter creates every group list as an ArrayList.
                    intent.putStringArrayListExtra("imageDataList", (ArrayList<String>) folderImages);
                    // 1098 is the request code matched in onActivityResult.
                    startActivityForResult(intent, 1098);
                }
            });
            attachmentGroupGridView.setAdapter(mGroupAdapter);
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
            LoadingProgressDialog.cancelLoadingDialog();
        }

    };

    /**
     * 按文件夹生成图片分组列表
     */
    private List<AttachImageEntity> loadGroupImageList() {
        // Gives null rather than an empty list when nothing was found.
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<AttachImageEntity> list = new ArrayList<AttachImageEntity>();
        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            AttachImageEntity folder = new AttachImageEntity();
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            folder.setFolderName(key);
            folder.setImageCounts(value.size());
            // Each group list is created holding one path, so get(0) always has an element; the
            // first accepted file becomes the folder's cover.
            folder.setTopImagePath(value.get(0));
            list.add(folder);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the child's finish result closes this screen; backing out of the child returns here
        // so another folder can be picked.
        if (requestCode == 1098 && resultCode == 1099) {
            Intent intent = new Intent();
            // Passes the child's imagePaths on unchanged as this screen's result.
            intent.putStringArrayListExtra("imagePaths",data.getStringArrayListExtra("imagePaths"));
            setResult(RESULT_OK, intent);
            finish();
        }
        // A return for the permission request code with result 0 reruns initImages.
        if(requestCode == REQUEST_CODE_PERMISSIONS && resultCode == 0){
            initImages();
        }
    }
}
