/*
 * First screen of the image picker, listing phone images grouped by folder. A background thread
 * queries MediaStore for JPEG and PNG images. It lists each folder once, filters out images
 * already chosen, and fills mGruopMap keyed by folder name. It then messages a main-thread
 * Handler, which builds one grid cell per folder from that map. Tapping a cell opens
 * AlbumChooseAttachmentActivity with that folder's paths and the selection state this screen
 * received. The folder screen's 1099 result is passed back to this screen's caller as result 1001.
 */
package net.ralrivel.project.wisdom.function.notice.release;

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

public class AlbumChooseAttachmentGroupActivity extends SubFragmentActivity implements View.OnClickListener{

    private GridView attachmentGroupGridView;

    /**
     * Keyed by the folder's simple name, so two folders with the same name share one group. The
     * scan thread writes this map and the Handler reads it only after the scan is done.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

    /**
     * Holds the full parent paths already listed, so each folder is scanned once; it is set to
     * null when the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * Both counts are read only to build the title text in handleMessage.
     */
    private int totalNum = 0;
    private int selectedNum = 0;

    private List<String> mImgs;
    private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;

    private ArrayList<String> mSelectedImgs;
    private long selectedAttachTotalSize;
    private String mOldNoticeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置当前视图
        setContentView(getLayoutInflater().inflate(
                R.layout.activity_notice_album_choose_attachment_group, null));

        //设置右边可见
        setControlVisible(View.GONE, View.VISIBLE,  View.GONE
                ,View.VISIBLE, View.VISIBLE, View.GONE);
        // The right header button shows a confirm icon and routes to onClick.
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);

        //设置标题
        mTitle.setText("相机胶卷");

        mImgs = new ArrayList<>();

        // These three extras are not used here except to pass them unchanged to the folder screen.
        mSelectedImgs = (ArrayList<String>) this.getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = this.getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = this.getIntent().getStringExtra("oldNoticeId");

        initView();

        // Runs after initView because the Handler sets the adapter on the grid that initView looks
        // up.
        initImages();

    }

    /**
     * 初始化界面
     */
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
        // The header button only shows a prompt; images are actually chosen in the folder screen.
        if(v.getId()== R.id.base_header_right_image_btn){
            Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法运行在子线程中
     * 完成图片的扫描，并按所在文件夹分组
     */
    Thread loadThread = new Thread(new Runnable(){

        @Override
        public void run() {
            // Declared outside the try so the finally block can close the cursor.
            Cursor cursor = null;
            //扫描图片
            try
            {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = AlbumChooseAttachmentGroupActivity.this.getContentResolver();

                //只查询jpeg和png的图片
                cursor = contentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" },
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                // Used inside the file filter to check whether a file name is already an
                // attachment of the old notice.
                NoticeAttachDao dao = new NoticeAttachDao(AlbumChooseAttachmentGroupActivity.this);
                // Rows come newest first by DATE_ADDED, and each gives a file path in the DATA
                // column.
                while(cursor.moveToNext()){
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File parentFile = new File(path).getParentFile();
                    // Rows whose folder no longer exists on disk are skipped.
                    if(parentFile == null || !parentFile.exists()){
                        continue;
                    }
                    //通知附件目录及本地图片目录下的图片不显示
                    String localPath = parentFile.getAbsolutePath();
                    // Skips folders that are either of the app's own save paths or lie under
                    // them.
                    if((localPath + "/").startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH) || (localPath + "/").startsWith(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH)){
                        continue;
                    }

                    String dirPath = parentFile.getAbsolutePath();

                    // The first image from a folder causes the whole folder to be listed from
                    // disk, so later rows from the same folder are skipped.
                    if(mDirPaths.contains(dirPath)){
                        continue;
                    }
                    else{
                        mDirPaths.add(dirPath);
                    }

                    // The filter does the grouping as a side effect while File.list runs; the
                    // returned count is only stored in picSize.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // The match is case-sensitive on lowercase extensions, so a file named
                            // IMG.JPG is not grouped.
                            if (filename.endsWith(".jpg") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                try {
                                    String imgPath = dir.getAbsolutePath() + "/" + filename;
                                    // Both exclusions apply only when the caller passed a
                                    // non-empty selection. For "/sd/DCIM/a.jpg" the old-notice
                                    // check asks the DAO about "a.jpg", the text after the last
                                    // slash.
                                    if(mSelectedImgs != null && !mSelectedImgs.isEmpty() &&
                                            //已经选择的图片不在进入扫描范围
                                            (mSelectedImgs.contains(imgPath)
                                                // 该通知已经选择的附件不在进入扫描范围
                                                || (StringUtil.isNotEmpty(mOldNoticeId) && dao.isExist(mOldNoticeId, imgPath.substring(imgPath.lastIndexOf("/") + 1))
                                                    )
                                            )
                                            ){
                                        return false;
                                    }
                                    File imgFile = new File(imgPath);
                                    // The group key is the name of the file's own folder.
                                    String folderName = imgFile.getParentFile().getName();
                                    if(!mGruopMap.containsKey(folderName)){
                                        List<String> itemPaths = new ArrayList<String>();
                                        itemPaths.add(imgPath);
                                        mGruopMap.put(folderName, itemPaths);
                                    }
                                    else{
                                        mGruopMap.get(folderName).add(imgPath);
                                    }
                                    // Returning true counts the file; an exception falls through
                                    // to false, so the file is left out.
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            return false;
                        }
                    }).length;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // This runs whether or not the scan failed, so the cursor is closed and the
                // Handler is always messaged.
                if(cursor != null){
                    cursor.close();
                }
                //通知Handler扫描图片完成
                mDirPaths = null;

                // Posts to the main thread, where handleMessage reads mGruopMap after the scan has
                // finished writing to it.
                mHandler.sendEmptyMessage(0);
            }
        }
    });
    /**
     * Created without a Looper argument, so it binds to the thread running the field initializers,
     * which is the activity's main thread.
     */
    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {

           if(loadThread!=null){
               loadThread.interrupt();
           }
            // This is null when no folder was found.
            final List<AttachImageEntity> resultList = loadGroupImageList();

            //初始化分组列表适配器
            mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(AlbumChooseAttachmentGroupActivity.this, resultList, R.layout.notice_album_choose_attachment_group_list_item);

            mGroupAdapter.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // Finds the tapped folder's paths again by its name.
                    List<String> mImageList = mGruopMap.get(resultList.get(position).getFolderName());
                    Intent intent = new Intent(AlbumChooseAttachmentGroupActivity.this, AlbumChooseAttachmentActivity.class);
                    intent.putExtra("selectedImgs", mSelectedImgs);
                    intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
                    intent.putExtra("oldNoticeId", mOldNoticeId);
                    // The cast holds because every list in mGruopMap is created as an ArrayList in
                    // the filter.
                    intent.putStringArrayListExtra("imageDataList", (ArrayList<String>) mImageList);
                    // Request code 1098 is matched in onActivityResult.
                    startActivityForResult(intent, 1098);
                }
            });
            attachmentGroupGridView.setAdapter(mGroupAdapter);
            mTitle.setText("已选择("+selectedNum+"/"+totalNum+")");

            // Closes the loading dialog opened in initImages.
            LoadingProgressDialog.cancelLoadingDialog();

        }
    };

    /**
     *  加载图片列表数据
     * @return  result list
     */
    private List<AttachImageEntity> loadGroupImageList(){

        // An empty map gives null, not an empty list.
        if(mGruopMap.size() == 0){
            return null;
        }
        List<AttachImageEntity> resultList = new ArrayList<AttachImageEntity>();
        for(Map.Entry<String, List<String>> iter : mGruopMap.entrySet()){
            AttachImageEntity entity = new AttachImageEntity();
            String name = iter.getKey();
            List<String> itemImages = iter.getValue();
            entity.setFolderName(name);
            entity.setImageCounts(itemImages.size());
            // The cover image is the first file the filter accepted in that folder, which follows
            // File.list order rather than date.
            entity.setTopImagePath(itemImages.get(0));
            resultList.add(entity);
        }

        return resultList;
    }

    private void initImages() {
        // Without mounted external storage there is no scan and no loading dialog, and the grid
        // stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        //显示进度框
        LoadingProgressDialog.showLoadingProgressDialog(this);

        // A Thread can be started only once; onCreate calls this a single time.
        loadThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished pick is relayed; any other result leaves this screen open.
        if(requestCode == 1098 && resultCode == 1099){
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imagePaths", data.getStringArrayListExtra("imagePaths"));
            setResult(1001, intent);
            this.finish();
        }
    }
}
