/*
 * Lets the user pick images or other files from two local save directories and returns the picked
 * paths to the calling screen. Each tab change resets the count, records the active type and
 * starts a background scan of that type's directory. The scan skips paths already passed in and,
 * for an existing notice, names it already stores. The main-thread handler then builds the
 * matching adapter with a cap that subtracts items already chosen. The confirm button sends the
 * adapter's selection back under a type-specific result code.
 */
package net.ralrivel.project.wisdom.function.notice.release;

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
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeDataBaseChooseFileListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeDataBaseChoosePhotoListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class DataBaseChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener,TabIndicatorView.OnIndicateChangeListener{

    /**
     * 图片读取完成
     */
    private final static int IMAGE_VAR = 0x99998;

    /**
     * 文件读取完成
     */
    private final static int FILE_VAR = 0x99999;

    /**
     * 读取进度条
     */
    private ProgressDialog mProgressDialog;

    /**
     * 当前可选的数量
     */
    private int totalNum = 0;

    /**
     * 默认选择0张
     */
    private int selectedNum = 0;

    /**
     * 文件和图片切换
     */
    private ViewPagerIndicatorView viewPagerIndicatorView;

    /**
     * 对应的视图和数据
     */
    private ViewGroup photoViewGroup,fileViewGroup;
    /**
     * Photo tab widgets; the adapter is rebuilt on every image scan result, so it is null until
     * the first result arrives.
     */
    private GridView photoGridView;
    private NoticeDataBaseChoosePhotoListAdapter mPhotoAdapter;
    private TextView photoNoData;

    /**
     * File tab widgets; like the photo adapter, mFileAdapter is replaced on each file scan result
     * and stays null before one.
     */
    private RecyclerView fileRecyclerView;
    private NoticeDataBaseChooseFileListAdapter mFileAdapter;
    private TextView fileNoData;

    /**
     * 判断当前选择的类型
     */
    private int chooseType = CHOOSE_TYPE_PHOTO;
    /**
     * Values of chooseType. The handler compares them with the scan message type so that a result
     * from the tab the user has left is ignored.
     */
    private static int CHOOSE_TYPE_PHOTO = 1;
    private static int CHOOSE_TYPE_FILE = 2;

    /**
     * 已选择的图片和文件
     */
    private List<String> mImgs;

    /**
     * Paths the caller has already attached, read from the "selectedList" extra. The scans leave
     * them out, and the handler counts them to reduce the selection cap.
     */
    private ArrayList<String> mSelectedList;

    /**
     * Notice whose stored attachments must not be offered again; it is used only when the selected
     * list is non-empty.
     */
    private String mOldNoticeId;

    /**
     * 已选择附件的总大小
     */
    private long selectedAttachTotalSize;

    /**
     * Reads the caller's extras before initView, then calls onTabChanged(0) directly so the image
     * scan starts without waiting for a tab event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_notice_database_choose_attachment, null);
        setContentView(contentView);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);

        mTitle.setText("已选择");

        mSelectedList = (ArrayList<String>) getIntent().getSerializableExtra("selectedList");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize",0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");

        initView();

        onTabChanged(0);
    }

    /**
     * Inflates both tab pages and hands them to the indicator in insertion order. The
     * LinkedHashMap keeps the image page at index 0 and the file page at index 1, which is the
     * order onTabChanged relies on.
     */
    private void initView(){
        LayoutInflater layoutInflater = getLayoutInflater();
        viewPagerIndicatorView = (ViewPagerIndicatorView)findViewById(R.id.activity_notice_database_choose_attachment_viewPagerIndicatorView);
        photoViewGroup = (ViewGroup)layoutInflater.inflate(R.layout.notice_database_choose_photo_list,null);
        fileViewGroup = (ViewGroup)layoutInflater.inflate(R.layout.notice_database_choose_file_list,null);
        Map<String,View> tabMap = new LinkedHashMap<String,View>();
        tabMap.put("图片",photoViewGroup);
        tabMap.put("文件",fileViewGroup);
        viewPagerIndicatorView.setupLayoutWithTxt(tabMap);
        viewPagerIndicatorView.setIndicateChangeListener(this);

        photoGridView = (GridView) photoViewGroup.findViewById(R.id.notice_database_choose_photo_gridView);
        photoNoData = (TextView) photoViewGroup.findViewById(R.id.notice_database_choose_photo_no_data);

        fileRecyclerView = (RecyclerView) fileViewGroup.findViewById(R.id.notice_database_choose_file_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileRecyclerView.setLayoutManager(mLayoutManager);
        fileNoData = (TextView) fileViewGroup.findViewById(R.id.notice_database_choose_file_no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Confirm button. Only the branch for the current chooseType runs. With nothing selected it
     * shows a toast and returns before finish, so the screen stays open. Otherwise it sets result
     * code 1003 with "imagePaths" or 1005 with "filePaths" and closes.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.base_header_right_image_btn :
                if (chooseType == CHOOSE_TYPE_PHOTO){
                    // The null check covers a tap made before the scan result has created the
                    // adapter.
                    ArrayList<String> selectedImg = mPhotoAdapter != null ? mPhotoAdapter.getSelectedImage() : null;
                    if (selectedImg == null || selectedImg.isEmpty()) {
                        Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imagePaths", selectedImg);
                    setResult(1003, intent);
                }

                if (chooseType == CHOOSE_TYPE_FILE){
                    ArrayList<String> selectedFile = mFileAdapter != null ? mFileAdapter.getSelectedFile() : null;
                    if (selectedFile == null || selectedFile.isEmpty()) {
                        Toast.makeText(this, "请选择文件！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("filePaths", selectedFile);
                    setResult(1005, intent);
                }

                // finish is reached only after one of the branches above has set a result.
                finish();

                break ;
            default :
                break ;
        }
    }

    /**
     * Shows the loading dialog first, so the no-storage path must cancel it itself. On the normal
     * path the handler cancels it when the result arrives.
     */
    private void initImage() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }

        // Directory listing and database lookups run off the main thread. The list travels back in
        // msg.obj, tagged with IMAGE_VAR in arg1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> imagePaths = getImagePaths();
                Message msg = new Message();
                msg.arg1 = IMAGE_VAR;
                msg.obj = imagePaths;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Same flow as initImage but for the files directory, tagged with FILE_VAR so the handler can
     * route the result.
     */
    private void initFile(){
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
                List<String> filePaths = getFilePaths();
                Message msg = new Message();
                msg.arg1 = FILE_VAR;
                msg.obj = filePaths;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Returns null when the directory does not exist, and an empty list when it cannot be listed.
     * The handler treats both as "nothing to show".
     */
    private List<String> getImagePaths(){
        File dir = new File(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH);
        if (!dir.exists()){
            return null;
        }
        List<String> imgs = new ArrayList<String>();
        File[] images = dir.listFiles();
        if (images != null){
            NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
            List<File> tempFiles = Arrays.asList(images);
            for (File file : tempFiles) {
                String path = file.getAbsolutePath();
                try {
                    // With no prior selection every file is offered and the notice database is not
                    // consulted. Otherwise a path is kept only if it is not already selected and,
                    // when an old notice id is set, its name is not stored for that notice.
                    if (mSelectedList != null && !mSelectedList.isEmpty()){
                        if (!mSelectedList.contains(path)){
                            if (StringUtil.isNotEmpty(mOldNoticeId)){
                                //过滤原通知中已存在的附件
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                if (!noticeAttachDao.isExist(mOldNoticeId,fileName)){
                                    imgs.add(path);
                                }
                            } else {
                                imgs.add(path);
                            }
                        }
                    } else {
                        imgs.add(path);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    imgs.add(path);
                }
            }
        }
        return imgs;
    }

    /**
     * Mirrors getImagePaths for the files directory, with the same null, empty, filtering and
     * exception rules.
     */
    private List<String> getFilePaths(){
        File dir = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH);
        if (!dir.exists()){
            return null;
        }
        List<String> files = new ArrayList<String>();
        File[] fileArr = dir.listFiles();
        if (fileArr != null) {
            NoticeAttachDao noticeAttachDao = new NoticeAttachDao(this);
            List<File> tempFiles = Arrays.asList(fileArr);
            for (File file : tempFiles) {
                String path = file.getAbsolutePath();
                try {
                    if (mSelectedList != null && !mSelectedList.isEmpty()){
                        if (!mSelectedList.contains(path)){
                            if (StringUtil.isNotEmpty(mOldNoticeId)){
                                //过滤原通知中已存在的附件
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                if (!noticeAttachDao.isExist(mOldNoticeId,fileName)){
                                    files.add(path);
                                }
                            } else {
                                files.add(path);
                            }
                        }
                    } else {
                        files.add(path);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    files.add(path);
                }
            }
        }
        return files;
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. It first closes
     * the loading dialog whatever the message type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case IMAGE_VAR :
                    // A scan result for the tab the user has already left is dropped, so the
                    // current tab's views and adapter are not overwritten.
                    if (chooseType != CHOOSE_TYPE_PHOTO) {
                        break;
                    }
                    List<String> imageList = (List<String>) msg.obj;
                    int hasSelectCount = 0;
                    if (mSelectedList != null && !mSelectedList.isEmpty()){
                        // Counts previously selected paths that end in the Jpg, Jpeg or Png
                        // extension; these use up part of the image cap.
                        for (String selectedPath : mSelectedList){
                            if (selectedPath.endsWith(FileTypeEnum.Jpg.getExt())
                                    || selectedPath.endsWith(FileTypeEnum.Jpeg.getExt())
                                    || selectedPath.endsWith(FileTypeEnum.Png.getExt())){
                                hasSelectCount ++;
                            }
                        }
                    }
                    // Empty result: hides the grid and disables confirm. If nothing was selected
                    // before, it shows the download tip; otherwise it shows the "no more to
                    // choose" tip, since the remaining images may already be selected.
                    if (imageList == null || imageList.isEmpty()){
                        photoGridView.setVisibility(View.GONE);
                        photoNoData.setVisibility(View.VISIBLE);
                        photoNoData.setText(hasSelectCount == 0 ? getString(R.string.notice_choose_attachment_download_tip) : getString(R.string.notice_choose_attachment_no_choice_img_tip));
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                        return;
                    }
                    photoGridView.setVisibility(View.VISIBLE);
                    photoNoData.setVisibility(View.GONE);
                    mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                    mRightImageBtn.setClickable(true);

                    // Cap is 9 images overall. For example, prior selection {a.jpg, b.png, c.pdf}
                    // gives hasSelectCount 2 and limits 7, shown as "(0/7)". The adapter also
                    // receives the running attachment size.
                    int limits = 9 - hasSelectCount;
                    mPhotoAdapter = new NoticeDataBaseChoosePhotoListAdapter(DataBaseChooseAttachmentActivity.this,
                            imageList, limits,
                            selectedAttachTotalSize,
                            R.layout.notice_database_choose_photo_list_item,
                            new NoticeDataBaseChoosePhotoListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(boolean selected) {
                                    // Recomputes the count from the adapter on every check change
                                    // rather than adjusting it by the selected flag.
                                    selectedNum = mPhotoAdapter.getSelectedImage().size();
                                    mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                                }
                            });
                    photoGridView.setAdapter(mPhotoAdapter);
                    // totalNum is updated here only after the adapter exists; the title written in
                    // onTabChanged still shows the previous value.
                    totalNum = limits;
                    mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");

                    break;
                case FILE_VAR :
                    if (chooseType != CHOOSE_TYPE_FILE) {
                        break;
                    }
                    ArrayList<String> fileList = (ArrayList<String>) msg.obj;
                    int hasSelectFileCount = 0;
                    if (mSelectedList != null && !mSelectedList.isEmpty()){
                        for (String selectedPath : mSelectedList){
                            // Every previously selected path not ending in an image extension
                            // counts toward the file cap.
                            if (!(selectedPath.endsWith(FileTypeEnum.Jpg.getExt())
                                    || selectedPath.endsWith(FileTypeEnum.Jpeg.getExt())
                                    || selectedPath.endsWith(FileTypeEnum.Png.getExt()))){
                                hasSelectFileCount ++;
                            }
                        }
                    }
                    // Same empty-result handling as the image branch, with the file-specific tip
                    // and the confirm button disabled.
                    if (fileList == null || fileList.isEmpty()){
                        fileRecyclerView.setVisibility(View.GONE);
                        fileNoData.setVisibility(View.VISIBLE);
                        fileNoData.setText(hasSelectFileCount == 0 ? getString(R.string.notice_choose_attachment_download_tip) : getString(R.string.notice_choose_attachment_no_choice_file_tip));
                        mRightImageBtn.setImageResource(R.mipmap.sure_unclickable);
                        mRightImageBtn.setClickable(false);
                        totalNum = 0;
                        return;
                    }
                    fileRecyclerView.setVisibility(View.VISIBLE);
                    fileNoData.setVisibility(View.GONE);
                    mRightImageBtn.setImageResource(R.mipmap.blue_sure);
                    mRightImageBtn.setClickable(true);

                    // Cap is 10 files overall. With the same prior selection {a.jpg, b.png,
                    // c.pdf}, hasSelectFileCount is 1, so limits2 is 9.
                    int limits2 = 10 - hasSelectFileCount;
                    mFileAdapter = new  NoticeDataBaseChooseFileListAdapter(DataBaseChooseAttachmentActivity.this,
                            fileList, limits2,
                            selectedAttachTotalSize,
                            new NoticeDataBaseChooseFileListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean selected) {
                                    selectedNum = mFileAdapter.getSelectedFile().size();
                                    mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                                }
                            });
                    fileRecyclerView.setAdapter(mFileAdapter);
                    totalNum = limits2;
                    mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Index 0 is the image page and any other index is the file page. Resetting selectedNum makes
     * the count start at zero because each scan builds a new adapter. The title set here uses
     * totalNum from the earlier tab until the handler's result replaces it.
     */
    @Override
    public void onTabChanged(int currentIndicator) {
        selectedNum = 0;
        if (currentIndicator == 0){
            chooseType = CHOOSE_TYPE_PHOTO;
            initImage();
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
        } else {
            chooseType = CHOOSE_TYPE_FILE;
            initFile();
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
        }
    }
}
