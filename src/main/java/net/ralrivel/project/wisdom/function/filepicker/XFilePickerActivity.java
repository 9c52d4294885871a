/*
 * Lets the user browse the directories below a configured root, pick files, and return their
 * absolute paths to the caller. onCreate reads a FilePickerConfigParam from the launching intent
 * and styles the header and the select button from it. If external storage is mounted and both
 * storage permissions are held, or are granted through the permission page, initData lists the
 * root through FileUtils.getFileList and binds the adapter. Tapping an item either opens a folder
 * or adds or removes its path in mSelectedPathList, and the back text climbs toward the root but
 * never above it. Every listing reuses mFilter and the size rule from mConfigParam.
 */
package net.ralrivel.project.wisdom.function.filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.function.filepicker.utils.FileUtils;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;

/**
 * 文件选择页面
 *
 */
public class XFilePickerActivity extends Activity implements View.OnClickListener{
    private TextView mTitleTv; // 标题文字
    private ImageView mBackIv; // 返回按钮
    private TextView mTvPath;  //路径文字
    private TextView mTvBack;  //返回上一级文字按钮
    private EmptyRecyclerView mRecylerView;  //列表数据展示
    private Button mSelectedBtn; //选中按钮
    private LinearLayout mHeaderLl;
    private FilePickerConfigParam mConfigParam;
    private ArrayList<String> mSelectedPathList; //已选中文件路径
    private List<File> mListFiles; //当前目录下所有文件
    private FileListAdapter mFileListAdapter;
    private String mPath; //文件路径
    private String mRootPath; //根路径
    private XFileFilter mFilter; //过滤
    private View mEmptyView; //空数据view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xfile_picker);
        // The launching intent must carry a FilePickerConfigParam under "configParam", because
        // initView and initHeader both read it straight away.
        mConfigParam = (FilePickerConfigParam)getIntent().getSerializableExtra("configParam");
        initView();
        initHeader();
        // When storage is not mounted, the activity stays open with its header styled but never
        // loads a list, since initData is not reached.
        if(!checkSDState()){
            Toast.makeText(XFilePickerActivity.this, "SD 存储卡状态不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        checkExternalStoragePermissions();
    }

    /**
     * The list loads at once only if both READ and WRITE are granted. Otherwise loading waits
     * until onActivityResult gets a grant back from the permission page.
     */
    private void checkExternalStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { //已授权
            initData();
        } else {//未授权
            // The request code must match the one tested in onActivityResult, or initData never runs
            // after the permission page.
            PermissionsActivity.startActivityForResult(this, PermissionRequestCodes.FILEPICKER_PERMISSIONS_REQUEST_CODE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Sets up the browsing state once. mRootPath is fixed here and is the upper limit for the back
     * button, and mSelectedPathList starts empty. Every later listing reuses the same filter and
     * the same isGreater/filterFileSize rule.
     */
    private void initData() {
        mSelectedPathList = new ArrayList<>();
        mPath = mConfigParam.rootDirectory;
        // A null or empty rootDirectory falls back to the external storage root, for example
        // /storage/emulated/0.
        if(mPath == null || "".equals(mPath)){
            mPath = Environment.getExternalStorageDirectory().getAbsolutePath(); //默认存储卡根路径
        }
        mRootPath = mPath;
        mTvPath.setText(mPath);
        mFilter = new XFileFilter(mConfigParam.fileTypes);
        mListFiles = FileUtils.getFileList(mPath, mFilter, mConfigParam.isGreater, mConfigParam.filterFileSize);
        mFileListAdapter = new FileListAdapter(this, mListFiles, mFilter, mConfigParam.maxNum,
                mConfigParam.isGreater, mConfigParam.filterFileSize, mConfigParam.folderIconId, mConfigParam.fileIconId);
        mFileListAdapter.setOnItemClickListener(new FileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(File child, boolean isSelected) {
                // A tap on a folder navigates into it. A tap on a file only syncs the selection
                // flag that the adapter reports.
                if(child.isDirectory()){
                    checkInDirectory(child);
                } else {
                    String absolutePath = child.getAbsolutePath();
                    // The list holds no duplicates: a path is added only if it is absent and now
                    // selected, and removed only if it is present and now deselected. For example,
                    // ticking a.txt and then unticking it moves the count from 1 to 0.
                    if (mSelectedPathList.contains(absolutePath) && !isSelected) {
                        mSelectedPathList.remove(absolutePath);
                    } else if (!mSelectedPathList.contains(absolutePath) && isSelected) {
                        mSelectedPathList.add(absolutePath);
                    }
                    // The label shows the current count, for example "选中( 2 )" after two files are
                    // ticked.
                    mSelectedBtn.setText("选中( "+ mSelectedPathList.size() +" )");
                }
            }
        });
        mRecylerView.setAdapter(mFileListAdapter);
        mRecylerView.setEmptyView(mEmptyView);
    }

    /**
     * Makes the given folder the current path, relists it with the same filter and size rule, and
     * scrolls back to the top. Selections made in other folders stay in mSelectedPathList.
     */
    private void checkInDirectory(File path){
        mPath = path.getAbsolutePath();
        mTvPath.setText(mPath);
        mListFiles = FileUtils.getFileList(mPath, mFilter, mConfigParam.isGreater, mConfigParam.filterFileSize);
        mFileListAdapter.setListData(mListFiles);
        mFileListAdapter.notifyDataSetChanged();
        mRecylerView.scrollToPosition(0);
    }
    /**
     * Binds views and click listeners. The select button's background is chosen in order: a colour
     * string if set, then a drawable resource if non-zero, then the default drawable.
     * Color.parseColor throws IllegalArgumentException if the string cannot be parsed.
     */
    private void initView() {
        mHeaderLl = (LinearLayout) findViewById(R.id.header_ll);
        mBackIv = (ImageView)findViewById(R.id.header_back_iv);
        mTitleTv = (TextView)findViewById(R.id.header_title_tv);
        mRecylerView = (EmptyRecyclerView)findViewById(R.id.data_rv);
        LinearLayoutManager layoutManage = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecylerView.setLayoutManager(layoutManage);
        mTvPath = (TextView)findViewById(R.id.path_tv);
        mTvBack = (TextView)findViewById(R.id.back_tv);
        mSelectedBtn = (Button)findViewById(R.id.selected_btn);
        mEmptyView = (View)findViewById(R.id.empty_view);
        mBackIv.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mSelectedBtn.setOnClickListener(this);
        if(mConfigParam.selectedBtnBackgroundColor != null){
            mSelectedBtn.setBackgroundColor(Color.parseColor(mConfigParam.selectedBtnBackgroundColor));
        }else if(mConfigParam.selectedBtnBackground != 0){
            mSelectedBtn.setBackgroundResource(mConfigParam.selectedBtnBackground);
        }else{
            mSelectedBtn.setBackgroundResource(R.drawable.res_lib_widget_file_picker_selected_btn_bg);
        }
        if(mConfigParam.selectedBtnTxtSize != 0){
            // The text size is applied in raw pixels, not sp, and only when it is non-zero.
            mSelectedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mConfigParam.selectedBtnTxtSize);
        }
    }
    /**
     * The title colour prefers a colour string over a resource id, and leaves the layout's colour
     * if neither is set. The header background tries a non-empty colour string, then a resource
     * id, then a fixed default.
     */
    private void initHeader() {
        if(mConfigParam.title != null){
            mTitleTv.setText(mConfigParam.title);
        }
        if(mConfigParam.titleColor != null){
            mTitleTv.setTextColor(Color.parseColor(mConfigParam.titleColor));
        }else if(mConfigParam.titleColorResId != 0){
            mTitleTv.setTextColor(getResources().getColor(mConfigParam.titleColorResId));
        }
        if(mConfigParam.titleSize > 0){
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mConfigParam.titleSize);
        }
        if(mConfigParam.headerBackgroundColor != null && !"".equals(mConfigParam.headerBackgroundColor)){
            mHeaderLl.setBackgroundColor(Color.parseColor(mConfigParam.headerBackgroundColor));
        }else if(mConfigParam.headerBackgroundColorResId != 0){
            mHeaderLl.setBackgroundColor(getResources().getColor(mConfigParam.headerBackgroundColorResId));
        }else{
            mHeaderLl.setBackgroundColor(Color.parseColor("#8C95AA"));
        }
        if(mConfigParam.backIconId != 0){
            mBackIv.setImageResource(mConfigParam.backIconId);
        }else{
            mBackIv.setImageResource(R.mipmap.back_default_icon);
        }
    }
    /**
     * 判断sd卡是否可用
     * @return
     */
    private boolean checkSDState(){
        // Only MEDIA_MOUNTED counts as usable, so storage mounted read-only is reported as
        // unavailable.
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Goes up one level but stops at mRootPath. With root /storage/emulated/0 and path
        // /storage/emulated/0/Download, one tap lists the root, and the next tap only shows the
        // toast.
        if(v.getId() == R.id.back_tv){
            if(mPath == null){
                return;
            }
            File file = new File(mPath);
            if(file.isDirectory() && file.getAbsolutePath().equals(mRootPath)) {
                Toast.makeText(this, "已经到根目录了！", Toast.LENGTH_LONG).show();
                return;
            }
            String parentPath = new File(mPath).getParent();
            // getParent returns null at the filesystem root, and then nothing changes.
            if(parentPath == null){
                return;
            }
            mPath = parentPath;
            mListFiles = FileUtils.getFileList(mPath, mFilter, mConfigParam.isGreater, mConfigParam.filterFileSize);
            mFileListAdapter.setListData(mListFiles);
            mRecylerView.scrollToPosition(0);
            mTvPath.setText(mPath);
        }
        // Returns the selected absolute paths under "paths" with RESULT_OK. The list can be empty
        // if nothing was ticked.
        if(v.getId() == R.id.selected_btn){
            Intent intent = new Intent();
            intent.putStringArrayListExtra("paths", mSelectedPathList);
            setResult(RESULT_OK, intent);
            finish();
        }
        // Closes without calling setResult, so the caller receives the default RESULT_CANCELED and
        // no paths.
        if(v.getId() == R.id.header_back_iv) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Loads the list only when the permission page returns the file picker request code with
        // PERMISSIONS_GRANTED.
        if (requestCode == PermissionRequestCodes.FILEPICKER_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            initData();
        }
    }
}
