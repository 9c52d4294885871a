/*
 * Finds videos of seven MIME types through MediaStore on a background thread and groups them by
 * parent folder. Each folder becomes one grid entry with its name, file count and a thumbnail of
 * its first file. The entries are posted to a main-thread Handler, which fills the grid and opens
 * AlbumChooseFileActivity for a tapped folder. A 2099 result from that screen is forwarded to this
 * screen's caller as RESULT_OK with the chosen paths. mGruopMap and mGroupDirPathList are written
 * off the main thread and only read after the message arrives.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AttachFileEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.adapter.AlbumChooseFileGroupListAdapter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 手机相册列表
 * 
 */
public class AlbumChooseFileGroupActivity extends SubFragmentActivity implements View.OnClickListener{

    private GridView mFileGroupGridView;
    private AlbumChooseFileGroupListAdapter mGroupAdapter;
    
    //key 为文件夹路径   value 为文件列表
    private HashMap<String,List<String>> mGruopMap = new HashMap<String,List<String>>();
    //文件夹路径列表，与列表项顺序一致
    private List<String> mGroupDirPathList = new ArrayList<String>();
    //文件夹路径
    private HashSet<String> mDirPaths = new HashSet<String>();
    
    /**
     * Passed unchanged to AlbumChooseFileActivity so it can reduce its quota.
     */
    private ArrayList<String> mSelectedFileList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_choose_file_group);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText(getString(R.string.album_choose_file_title));
        
        mSelectedFileList = getIntent().getStringArrayListExtra("selectedFileList");

        initView();
        
        checkPermissionsForInitFiles();
        
    }
    

    /**
     * 初始化控件
     */
    private void initView() {
        mFileGroupGridView = (GridView) findViewById(R.id.activity_album_choose_file_group_gridView);
    }
    
    /**
     * 权限检测
     */
    private void checkPermissionsForInitFiles() {
        // 36883 is the request code; onActivityResult calls initFiles again when that request
        // comes back RESULT_CANCELED. Loading starts here only when checkPermissions returns true.
        if(checkPermissions(36883,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            initFiles();
        }
    }

    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.base_header_right_image_btn:
            // Files are confirmed on the per-folder screen, so this button only shows the reminder
            // tip.
            Toast.makeText(this, getString(R.string.album_choose_file_un_choose_tip), Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
    
    /**
     * 遍历文件夹，获取视频信息
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Cursor c = null;
            try {

                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;   //视频
                ContentResolver resolver = AlbumChooseFileGroupActivity.this.getContentResolver();

                // Seven placeholders, bound in order to the seven MIME strings in the argument
                // array.
                String selection = "mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?";
                
                // Rows come newest first by DATE_ADDED; a failed or null query ends in the catch,
                // and the finally still posts a message.
                c = resolver.query(mImageUri, null,selection,
                        new String[] { "video/mp4","video/x-ms-wmv","video/rmvb","video/avi","video/quicktime","video/mpeg","video/3gpp" }, MediaStore.Images.Media.DATE_ADDED + " DESC"); //--按时间降序排列

                while (c.moveToNext()) {

                    // DATA holds the file's full path on disk.
                    String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)); // 文件路径

                    //获取该文件父文件夹
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null || !parentFile.exists())
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    
                    //利用set集合  避免重复遍历文件夹
                    if(mDirPaths.contains(dirPath)){
                        continue;
                    }else{
                        mDirPaths.add(dirPath);
                    }

                    // The filter does the grouping as a side effect: each name with a video
                    // extension is added to that folder's list in mGruopMap. Files are matched by
                    // extension only, so this also picks up videos the cursor did not return.
                    int filePictureCounts = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".mp4") || filename.endsWith(".wmv") || filename.endsWith(".rmvb") || 
                                    filename.endsWith(".avi") || filename.endsWith(".mov") || filename.endsWith(".mpeg")|| filename.endsWith(".3gp") ) {
                                String path = dir.getAbsolutePath() + "/" + filename;
		    						
                                try {
                                    //获取文件夹路径
                                    String dirPath2 = new File(path).getParentFile().getAbsolutePath();
                                    if(!mGruopMap.containsKey(dirPath2)){
                                        List<String> filesArray = new ArrayList<String>();
                                        filesArray.add(path);
                                        mGruopMap.put(dirPath2,filesArray);
                                    }else{
                                        List<String> filesArray =  mGruopMap.get(dirPath2);
                                        filesArray.add(path);
                                    }
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                            return false;
                        }
                    }).length;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally always posts a message, so the handler always cancels the loading
                // dialog, even after an error or an empty result.
                if (c != null)
                    c.close();
                mDirPaths = null;
                List<AttachFileEntity> groupAryyList = loadGroupFileList();
                Message msg = new Message();
                msg.obj = groupAryyList;
                mHandler.sendMessage(msg);
            }
        }
    });

    /**
     * 遍历获取文件夹数据
     * @return
     */
    private List<AttachFileEntity> loadGroupFileList() {
        // Returns null when no folder was found; the handler handles null the same as an empty
        // list.
        if(mGruopMap.size()==0)return null;
        List<AttachFileEntity> groupAryyList = new ArrayList<AttachFileEntity>();
        for (Map.Entry<String,List<String>> entry : mGruopMap.entrySet()) {
            AttachFileEntity attachFileEntity = new AttachFileEntity();
            String folderName = entry.getKey();
            List<String> filePaths = entry.getValue();
            attachFileEntity.setFolderName(new File(folderName).getName());
            mGroupDirPathList.add(folderName);
            attachFileEntity.setFileCounts(filePaths.size());
            // Each list is created holding one path, so index 0 always exists and is the first
            // file the filter accepted.
            attachFileEntity.setTopVideoBitmap(getThumbnailBitmap(filePaths.get(0)));
            groupAryyList.add(attachFileEntity);
        }
        return groupAryyList;
    }
    /**
     * 视频封面
     * @param filePath
     * @return
     */
	private Bitmap getThumbnailBitmap(String filePath) {
		Bitmap b = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
		// Scales and crops the micro thumbnail to 200x200 and recycles the source bitmap; if no
		// thumbnail could be made, the result is null.
		return ThumbnailUtils.extractThumbnail(b, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

    /**
     * 初始化数据
     */
    private void initFiles() {
        // Without mounted external storage, a toast is shown and no loading starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.album_choose_file_no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if(null!=loadThread)loadThread.start();
    }

    /**
     * 显示视频文件夹列表
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The handler was created on the main thread, so this runs there and can touch views.
            LoadingProgressDialog.cancelLoadingDialog();
            if (null!=loadThread) loadThread.interrupt();
            final List<AttachFileEntity> groupAryyList =  (List<AttachFileEntity>) msg.obj;
            if(null==groupAryyList || groupAryyList.isEmpty())return;
            mGroupAdapter = new AlbumChooseFileGroupListAdapter(AlbumChooseFileGroupActivity.this, groupAryyList, R.layout.album_choose_file_group_list_item);
            mGroupAdapter.setOnItemClickListener(new AlbumChooseFileGroupListAdapter.OnItemClickListener() {
                
                @Override
                public void OnItemClick(int position) {
                    AttachFileEntity clickItem= groupAryyList.get(position);
                    // Looks up by folder path, the same key used when the groups were built.
                    List<String> filePaths = mGruopMap.get(mGroupDirPathList.get(position));
                    Intent intent = new Intent(AlbumChooseFileGroupActivity.this, AlbumChooseFileActivity.class);
                    // The cast holds because every group list is created as an ArrayList in the
                    // filter.
                    intent.putStringArrayListExtra("fileDataList", (ArrayList<String>)filePaths);
                    intent.putStringArrayListExtra("selectedFileList", mSelectedFileList);
                    startActivityForResult(intent, 2098);
                }
            });
            mFileGroupGridView.setAdapter(mGroupAdapter);
        }
    };

    /**
     * 拼接按类型查询视频的条件
     * @param mimeTypes
     * @return
     */
    private String getSelection(String... mimeTypes) {
        // Builds one "mime_type=? " per argument, joined by " or ". Example: two types give
        // "mime_type=?  or mime_type=? ". No arguments give an empty string.
        if (null == mimeTypes || mimeTypes.length == 0)
            return "";
        StringBuilder selection = new StringBuilder();
        boolean hasOne = false;
        for (@SuppressWarnings("unused") String mimeType : Arrays.asList(mimeTypes)) {
            if (hasOne)
                selection.append(" or ");
            selection.append("mime_type=? ");
            hasOne = true;
        }
        return selection.toString();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2098 is the request sent in OnItemClick and 2099 is the child's confirm code. The paths
        // are passed on under the same "filePaths" key.
        if(requestCode==2098 && resultCode==2099){
            ArrayList<String> selectedFileList= data.getStringArrayListExtra("filePaths");  
            Intent intent = new Intent();
            intent.putStringArrayListExtra("filePaths", selectedFileList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        
        // When the permission request 36883 comes back RESULT_CANCELED, loading is attempted again
        // through initFiles.
        if(requestCode==36883 && resultCode==Activity.RESULT_CANCELED){
            initFiles();
        }  
    }
    
    @Override
    public boolean cancelLoadingDialog() {
        return false;
    }
    
}
