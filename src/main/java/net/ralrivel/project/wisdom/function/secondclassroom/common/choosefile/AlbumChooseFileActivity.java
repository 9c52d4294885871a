/*
 * Shows the video paths handed in by the caller in a grid and returns the ones the user ticks.
 * onCreate reads the "fileDataList" and "selectedFileList" extras, then loadFileData counts the
 * earlier selection's videos and builds the adapter with the remaining quota. The confirm button
 * reads the adapter's selection and finishes with result code 2099 and a "filePaths" extra.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.adapter.AlbumChooseFileListAdapter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class AlbumChooseFileActivity extends SubFragmentActivity implements View.OnClickListener {
    
    private GridView attachmentGridView;//附件选择列表控件
    private List<String> mFiles;//所有的媒体文件
    private List<String> mSelectedFileList;//已选择的文件
    /**
     * Overall cap on videos; the adapter gets this minus the videos already in the earlier
     * selection.
     */
    private int mTotalCount = 5;//总共可以选择视频个数 为5 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_choose_file);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText(getString(R.string.album_choose_attachment_title));
        // Either extra may be absent; loadFileData checks both lists for null and empty.
        mFiles = getIntent().getStringArrayListExtra("fileDataList");
        mSelectedFileList = getIntent().getStringArrayListExtra("selectedFileList");
        // initView must run first because loadFileData sets the adapter on attachmentGridView.
        initView();
        loadFileData();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        attachmentGridView = (GridView) findViewById(R.id.activity_album_choose_file_gridView);//列表数据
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
            //获取选征的文件
            ArrayList<String> selectedFileList =null;
            // mAdapter stays null when no files were passed in, so the list stays null and the tip
            // below is shown.
            if(null!=mAdapter)selectedFileList=mAdapter.getSelectedFile();
            //判断选择文件是否为空
            if(null==selectedFileList ||selectedFileList.isEmpty()){
                Toast.makeText(this, getString(R.string.album_choose_file_un_choose_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("filePaths", selectedFileList);
            // 2099 is the result code AlbumChooseFileGroupActivity checks for, together with its
            // request code 2098.
            setResult(2099, intent);
            finish(); 
            break;

        default:
            break;
        }
    }
    
    
    /**
     * 加载媒体信息到列表
     */
    private void loadFileData(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Counts only earlier picks whose name ends in one of the seven video extensions; the
        // match is case-sensitive.
        int selectedColorNumber=0;
        if(null!=mSelectedFileList && !mSelectedFileList.isEmpty() ){
            for (String file:mSelectedFileList) {
                if (file.endsWith(".mp4") || file.endsWith(".wmv") || file.endsWith(".rmvb") || 
                        file.endsWith(".avi") || file.endsWith(".mov") || file.endsWith(".mpeg")|| file.endsWith(".3gp")) {
                    selectedColorNumber++;
                }
            }
        }
        // Example: earlier selection of two .mp4 files and one .jpg gives selectedColorNumber 2,
        // so maxCount = 5 - 2 = 3.
        int maxCount =mTotalCount-selectedColorNumber;
        // With no files, no adapter is created and the grid stays empty.
        if(null!=mFiles&&!mFiles.isEmpty()){
            mAdapter = new AlbumChooseFileListAdapter(this, mFiles,maxCount, R.layout.album_choose_file_list_item, new AlbumChooseFileListAdapter.OnItemCheckedListener(){

                @Override
                public void OnItemChecked(boolean enable) {
                }
                
            });
            attachmentGridView.setAdapter(mAdapter);        
        }
        LoadingProgressDialog.cancelLoadingDialog();
    }
    /**
     * Assigned only in loadFileData; onClick reads it.
     */
    private AlbumChooseFileListAdapter mAdapter;
    @Override
    public boolean cancelLoadingDialog() {
        return false;
    }
}
