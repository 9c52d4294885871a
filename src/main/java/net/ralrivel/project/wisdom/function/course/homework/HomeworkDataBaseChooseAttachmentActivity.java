/*
 * Lets the user pick images or other files from two local save directories and returns the chosen
 * paths to the calling screen. onCreate reads the caller's already-chosen paths, counts and size
 * from the intent, builds two tabs, and opens the image tab. Each tab change records the mode in
 * chooseType, checks storage permissions and starts a background scan of the matching directory.
 * The scan posts its list to the main-thread handler, which builds an adapter limited to the
 * remaining slots. The confirm button then returns the active tab's selection with result code
 * 1003 for images or 1005 for files.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkDataBaseChooseFileListAdapter;
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkDataBaseChoosePhotoListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;

public class HomeworkDataBaseChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener, TabIndicatorView.OnIndicateChangeListener {

    /**
     * Paths the caller already chose, read from the "selectedList" extra and null when that extra
     * is absent. They are counted by extension to reduce each tab's limit and left out of the
     * scanned listings.
     */
    private ArrayList<String> mSelectedList;
    /**
     * When non-empty, any scanned file whose bare name NoticeAttachDao reports for this id is left
     * out of the listing.
     */
    private String mOldNoticeId;
    private List<String> mImgs;
    private ViewPagerIndicatorView viewPagerIndicatorView;
    private ViewGroup photoViewGroup;
    private ViewGroup fileViewGroup;
    private GridView photoGridView;
    private TextView photoNoData;
    private RecyclerView fileRecyclerView;
    private TextView fileNoData;
    private HomeworkDataBaseChoosePhotoListAdapter mPhotoAdapter;
    private HomeworkDataBaseChooseFileListAdapter mFileAdapter;
    private ProgressDialog mProgressDialog;

    /**
     * totalNum holds the active tab's remaining limit, or 0 when there is nothing to list.
     * selectedNum is the current adapter's pick count and is reset to 0 on every tab change.
     */
    private int totalNum = 0, selectedNum = 0;
    /**
     * These two counts and the size below come from the intent, defaulting to 0, and are handed to
     * the adapters. Each count is also added to selectedNum in the title of its tab.
     */
    private int mImageTotalNum;//已选图片总数
    private int mAttachTotalNum;//已选附件总数
    private long selectedAttachTotalSize;//已选附件总大小

    /**
     * Tracks the visible tab. onClick uses it to choose what to return, and the handler uses it to
     * drop results from the other tab's scan.
     */
    private int chooseType = CHOOSE_TYPE_PHOTO;
    private static int CHOOSE_TYPE_PHOTO = 1;
    private static int CHOOSE_TYPE_FILE = 2;

    /**
     * Intent extras must be read before onTabChanged(0), because the scan and the handler both use
     * mSelectedList, mOldNoticeId and the counts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = this.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.activity_notice_database_choose_attachment, null);
        setContentView(contentView);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("已选择");
        // Unchecked cast of the serialized extra. A missing extra leaves the list null, which
        // every later use checks for.
        this.mSelectedList = (ArrayList<String>) getIntent().getSerializableExtra("selectedList");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        this.mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        this.mImageTotalNum = getIntent().getIntExtra("imageTotalNum", 0);
        this.mAttachTotalNum = getIntent().getIntExtra("attachTotalNum", 0);
        initView();
        // Starts in image mode and triggers the first scan, matching tab position 0.
        onTabChanged(0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        viewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.activity_notice_database_choose_attachment_viewPagerIndicatorView);
        photoViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_database_choose_photo_list, null);
        fileViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_database_choose_file_list, null);
        // A LinkedHashMap keeps insertion order, so "图片" becomes position 0 and "文件" position 1,
        // which is the mapping onTabChanged depends on.
        Map<String, View> map = new LinkedHashMap<String, View>();
        map.put("图片", photoViewGroup);
        map.put("文件", fileViewGroup);
        viewPagerIndicatorView.setupLayoutWithTxt(map);
        viewPagerIndicatorView.setIndicateChangeListener(this);

        // 图片
        photoGridView = (GridView) photoViewGroup.findViewById(R.id.notice_database_choose_photo_gridView);
        photoNoData = (TextView) photoViewGroup.findViewById(R.id.notice_database_choose_photo_no_data);
        // 文件
        fileRecyclerView = (RecyclerView) fileViewGroup.findViewById(R.id.notice_database_choose_file_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileRecyclerView.setLayoutManager(linearLayoutManager);
        fileNoData = (TextView) fileViewGroup.findViewById(R.id.notice_database_choose_file_no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the active tab's selection is returned. If that tab has no adapter yet or nothing
        // is picked, a toast is shown and the screen stays open.
        if (id == R.id.base_header_right_image_btn) {
            if (chooseType == CHOOSE_TYPE_PHOTO) {
                ArrayList<String> selectedImage = null;
                if (mPhotoAdapter != null) {
                    selectedImage = mPhotoAdapter.getSelectedImage();
                }
                if (selectedImage == null || selectedImage.isEmpty()) {
                    Toast.makeText(HomeworkDataBaseChooseAttachmentActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data1 = new Intent();
                data1.putStringArrayListExtra("imagePaths", selectedImage);
                setResult(1003, data1);
            }

            if (chooseType == CHOOSE_TYPE_FILE) {
                ArrayList<String> selectedList = null;
                if (mFileAdapter != null) {
                    selectedList = mFileAdapter.getSelectedFile();
                }
                if (selectedList == null || selectedList.isEmpty()) {
                    Toast.makeText(HomeworkDataBaseChooseAttachmentActivity.this, "请选择文件！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data2 = new Intent();
                // The list goes in as a Serializable extra, whereas the image branch uses a
                // string-array-list extra. Callers must read each key in the matching way.
                data2.putExtra("filePaths", selectedList);
                setResult(1005, data2);
            }

            // Reached only after a non-empty selection has been stored as the result, because both
            // empty cases return early.
            finish();
        }
    }

    /**
     * 初始化图片
     */
    private void initImages() {
        // The loading dialog is shown before the storage check, so the early return must cancel
        // it. On the normal path the handler cancels it when the scan result arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }

        // Listing the directory and querying the DAO run off the main thread. The list is passed
        // back through the handler so that all view updates happen on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> imagePathList = getImagePaths();
                Message msg = new Message();
                msg.arg1 = IMAGE_MSG;
                msg.obj = imagePathList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 初始化文件
     */
    private void initFiles() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> filePathList = getFilePaths();
                Message msg = new Message();
                msg.arg1 = FILE_MSG;
                msg.obj = filePathList;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * These tags go in Message.arg1 to tell the handler which scan produced msg.obj.
     */
    private static final int IMAGE_MSG = 629144;
    private static final int FILE_MSG = 629145;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and adapters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result for a tab that is no longer showing is dropped; that tab scans again when
            // it is shown.
            if ((msg.arg1 == IMAGE_MSG && chooseType != CHOOSE_TYPE_PHOTO)
                    || (msg.arg1 == FILE_MSG && chooseType != CHOOSE_TYPE_FILE)) {
                return;
            }
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case IMAGE_MSG: // 图片
                    List<String> imageList = (List<String>) msg.obj;
                    // Counts the caller's paths ending in the jpg, jpeg or png extension as images
                    // already chosen. The match uses endsWith, so it is case-sensitive.
                    int selectedImageCount = 0;
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        for (String imagePath : mSelectedList) {
                            if (imagePath.endsWith(FileTypeEnum.Jpg.getExt()) || imagePath.endsWith(FileTypeEnum.Jpeg.getExt())
                                    || imagePath.endsWith(FileTypeEnum.Png.getExt())) {
                                ++selectedImageCount;
                            }
                        }
                    }
                    // A null list from a missing directory is handled the same as an empty one.
                    // The confirm button is disabled, and the tip depends on whether any images
                    // were already chosen.
                    if (imageList == null || imageList.isEmpty()) {
                        photoGridView.setVisibility(View.GONE);
                        photoNoData.setVisibility(View.VISIBLE);
                        String photoNoDataStr = selectedImageCount == 0 ? getString(R.string.notice_choose_attachment_download_tip) : getString(R.string.notice_choose_attachment_no_choice_img_tip);
                        photoNoData.setText(photoNoDataStr);
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                        return;
                    }

                    photoGridView.setVisibility(View.VISIBLE);
                    photoNoData.setVisibility(View.GONE);
                    mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                    mRightImageBtn.setClickable(true);
                    // Remaining image slots. For example, with selectedList ["a.jpg", "b.pdf",
                    // "c.png"], selectedImageCount is 2, so max = 9 - 2 = 7.
                    int max = 9 - selectedImageCount ;
                    // Each check change recounts picks from the adapter, so the title always shows
                    // the prior image total plus the current picks.
                    mPhotoAdapter = new HomeworkDataBaseChoosePhotoListAdapter(HomeworkDataBaseChooseAttachmentActivity.this, imageList, max, selectedAttachTotalSize, R.layout.notice_database_choose_photo_list_item, mImageTotalNum, new HomeworkDataBaseChoosePhotoListAdapter.OnItemCheckedListener() {
                        @Override
                        public void OnItemChecked(boolean checked) {
                            selectedNum = mPhotoAdapter.getSelectedImage().size();
                            mTitle.setText("已选择" + "(" + (mImageTotalNum + selectedNum) + ")");
                        }
                    });

                    photoGridView.setAdapter(mPhotoAdapter);
                    totalNum = max;
                    // selectedNum is normally 0 at this point, because onTabChanged reset it
                    // before the scan began.
                    mTitle.setText("已选择" + "(" + (mImageTotalNum + selectedNum) + ")");
                    break;
                case FILE_MSG:    // 文件
                    ArrayList<String> fileList = (ArrayList<String>) msg.obj;
                    int selectedFileCount = 0;
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        for (String imagePath : mSelectedList) {
                            // Files are the complement of the image test: any path not ending in
                            // those three extensions. For the same example list, selectedFileCount
                            // is 1, giving fileMax = 10 - 1 = 9.
                            if (!imagePath.endsWith(FileTypeEnum.Jpg.getExt()) && !imagePath.endsWith(FileTypeEnum.Jpeg.getExt())
                                    && !imagePath.endsWith(FileTypeEnum.Png.getExt())) {
                                ++selectedFileCount;
                            }
                        }
                    }

                    if (fileList == null || fileList.isEmpty()) {
                        fileRecyclerView.setVisibility(View.GONE);
                        fileNoData.setVisibility(View.VISIBLE);
                        String fileNoDataStr = selectedFileCount == 0 ? getString(R.string.notice_choose_attachment_download_tip) : getString(R.string.notice_choose_attachment_no_choice_file_tip);
                        fileNoData.setText(fileNoDataStr);
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                        return;
                    }

                    fileRecyclerView.setVisibility(View.VISIBLE);
                    fileNoData.setVisibility(View.GONE);
                    mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                    mRightImageBtn.setClickable(true);
                    int fileMax = 10 - selectedFileCount;
                    mFileAdapter = new HomeworkDataBaseChooseFileListAdapter(HomeworkDataBaseChooseAttachmentActivity.this, fileList, fileMax, selectedAttachTotalSize, mAttachTotalNum, new HomeworkDataBaseChooseFileListAdapter.OnItemCheckedListener() {
                        @Override
                        public void OnItemChecked(int position, boolean checked) {
                            // Same recount as the image tab, but the file adapter reports position
                            // too and the title uses the prior attachment total.
                            selectedNum = mFileAdapter.getSelectedFile().size();
                            mTitle.setText("已选择" + "(" + (mAttachTotalNum + selectedNum) + ")");
                        }
                    });

                    fileRecyclerView.setAdapter(mFileAdapter);
                    totalNum = fileMax;
                    mTitle.setText("已选择" + "(" + (mAttachTotalNum + selectedNum) + ")");
                default:
                    break;
            }
        }
    };

    /**
     * 获取图片路径
     */
    private List<String> getImagePaths() {

        // Returns null when the directory does not exist. The handler treats that like an empty
        // result and shows its no-data tip.
        File directory = new File(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH);    // 选择图片保存路径
        if (!directory.exists()) {
            return null;
        }

        List<String> imagePaths = new ArrayList<String>();

        File[] files = directory.listFiles();
        if (files != null) {
            NoticeAttachDao dao = new NoticeAttachDao(this);
            // Every entry from listFiles is kept unless excluded, subdirectories included. A null
            // listFiles result yields an empty list.
            for (File file : Arrays.asList(files)) {
                String imagePath = file.getAbsolutePath();
                try {
                    // Both exclusions run only when the caller passed a non-empty selection, so
                    // the notice-id check is skipped otherwise.
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        if (mSelectedList.contains(imagePath)) {// 排除已选中的图片
                            continue;
                        }

                        // The DAO is queried with the name after the last '/'. For example,
                        // "/x/y/pic.jpg" becomes "pic.jpg".
                        if (StringUtil.isNotEmpty(mOldNoticeId) && dao.isExist(mOldNoticeId, imagePath.substring(imagePath.lastIndexOf("/") + 1))) {
                            continue;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                imagePaths.add(imagePath);
            }
        }
        return imagePaths;
    }

    /**
     * 获取文件路径
     */
    private List<String> getFilePaths() {
        // Same scan as getImagePaths but over the file save directory. A missing directory returns
        // null.
        File directory = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH);    // 选择文件保存路径
        if (!directory.exists()) {
            return null;
        }
        List<String> imagePaths = new ArrayList<String>();
        File[] files = directory.listFiles();
        if (files != null) {
            NoticeAttachDao dao = new NoticeAttachDao(this);
            for (File file : Arrays.asList(files)) {
                String imagePath = file.getAbsolutePath();
                try {
                    if (mSelectedList != null && !mSelectedList.isEmpty()) {
                        if (mSelectedList.contains(imagePath)) {// 排除已选中的文件
                            continue;
                        }

                        // The same name lookup as for images, so a file already attached to the
                        // old notice is not offered again.
                        if (StringUtil.isNotEmpty(mOldNoticeId) && dao.isExist(mOldNoticeId, imagePath.substring(imagePath.lastIndexOf("/") + 1))) {
                            continue;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                imagePaths.add(imagePath);
            }
        }
        return imagePaths;
    }


    /**
     * chooseType is set before the scan begins, so a late result from the previous tab is
     * discarded. The visible tab always rescans and builds a new adapter, which drops picks made
     * before switching.
     */
    @Override
    public void onTabChanged(int position) {
        selectedNum = 0;
        if (position == 0) {
            chooseType = CHOOSE_TYPE_PHOTO;
            mTitle.setText("已选择" + "(" + selectedNum + ")");
            checkPermissionsForInitImages();
        } else {
            chooseType = CHOOSE_TYPE_FILE;
            mTitle.setText("已选择" + "(" + selectedNum + ")");
            checkPermissionsForInitFiles();
        }
    }

    /**
     * When checkPermissions returns true the scan starts immediately. Otherwise it starts only
     * from onActivityResult, when this request code comes back granted.
     */
    private void checkPermissionsForInitImages() {
        if (checkPermissions(PermissionRequestCodes.HOMEWORKDATABASECHOOSEATTACHMENT_INITIMAGES_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initImages();
        }
    }

    /**
     * Same as the image check, but with its own request code so onActivityResult restarts the file
     * scan.
     */
    private void checkPermissionsForInitFiles() {
        if (checkPermissions(PermissionRequestCodes.HOMEWORKDATABASECHOOSEATTACHMENT_INITFILES_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initFiles();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0: permission has been obtained
        if (requestCode == PermissionRequestCodes.HOMEWORKDATABASECHOOSEATTACHMENT_INITIMAGES_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            initImages();
        }
        if (requestCode == PermissionRequestCodes.HOMEWORKDATABASECHOOSEATTACHMENT_INITFILES_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            initFiles();
        }
    }
}
