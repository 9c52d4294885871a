/*
 * Lets the user pick office and text documents from external storage to attach when creating a
 * team. onCreate reads the paths already chosen, their total size, an old notice id and an
 * existing attachment count from the Intent, then starts a scan once storage permissions are
 * granted. getAllFiles walks the storage tree on a worker thread and fills mFiles; mHandler then
 * builds the adapter on the main thread. Confirming returns the newly checked paths to the caller
 * as the "filePaths" extra.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkLocalFilesChooseAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;

/**
 * 从本地选择附件文件
 */
public class TeamCreateChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {

	private HashSet<String> mDirPaths = new HashSet<String>();
	private int totalNum = 0;// 文件总数
	private int selectedNum = 0;// 已选中的文件数
	/**
	 * Written by the worker thread during the scan and read by mHandler only after the scan's
	 * completion message arrives.
	 */
	private List<String> mFiles;
	private HomeworkLocalFilesChooseAttachmentListAdapter mAdapter;
	 private RecyclerView mRecyclerView;
	/**
	 * Stays null when the caller passes no "selectedList" extra, so every use checks for null
	 * first.
	 */
	private ArrayList<String> mSelectedFiles;
	private long selectedAttachTotalSize;
	private String mOldNoticeId;
	/**
	 * Added to the count of newly checked files in the title, so the title shows a running total.
	 */
	private int mAttachTotalNum;
	private TextView noData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.activity_notice_local_files_choose_attachment, null));
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		
		mRightImageBtn.setImageResource(R.mipmap.blue_sure);
		mRightImageBtn.setOnClickListener(this);
		
        mTitle.setText("已选择");
		
		mFiles = new ArrayList<String>();
		
        mSelectedFiles = (ArrayList<String>) getIntent().getSerializableExtra("selectedList");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize",0L);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mAttachTotalNum = getIntent().getIntExtra("attachTotalNum",0);
		initView();
		
		checkPermissionsForInitImages();
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_local_files_choose_attachment_gridView);
		LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		noData=(TextView)findViewById(R.id.activity_notice_local_files_choose_attachment_no_data);
	}
	/**
	 * 初始化文件
	 */
	private void checkPermissionsForInitImages() {
		// When permission is already granted the scan starts at once; otherwise, within this
		// class, it is started again from onActivityResult.
		if(checkPermissions(PermissionRequestCodes.TEAMCREATECHOOSEATTACHMENT_INITFILES_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			initFiles();
		}
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.base_header_right_image_btn://右上角确认
			ArrayList<String> list_select=null;
			// mAdapter is null until the scan finishes, so confirming before then ends up at the
			// toast.
			if(mAdapter!=null){
				list_select = mAdapter.getSelectedData();
			}
			if(null == list_select||list_select.isEmpty()){
				Toast.makeText(this,"请选择文件！",Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent=new Intent();
			// Only paths newly checked in this screen are returned, not the earlier selection.
			intent.putExtra("filePaths",list_select);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
	
		default:
			break;
		}
	}

	/**
	 * 在后台线程遍历外部存储中的文件
	 */
	private void initFiles() {
		// Without mounted storage the scan is skipped, no loading dialog is shown and the list
		// stays empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// The recursive walk can be slow, so it runs off the main thread; the empty message hands
		// control back to mHandler once the walk is done.
		new Thread(new Runnable() {
			@Override
			public void run() {
		    	getAllFiles(Environment.getExternalStorageDirectory());
				mHandler.sendEmptyMessage(0);
			}
		}).start();

	}
	
	  /**
     * 为了获取指定文件夹中的所有文件
     */
    private void getAllFiles(File dir) {
    	// listFiles returns null for unreadable paths or non-directories, so those are skipped
    	// silently.
    	File[] files = dir.listFiles();
    	if(files != null){
    		NoticeAttachDao noticeAttachDao= new NoticeAttachDao(this);
	    	for(File file : Arrays.asList(files)){
	    		if(file.isDirectory()){
	    			 getAllFiles(file);
	    		}else{
	    			String absolutePath = file.getAbsolutePath();
					try{
						// The old-notice check runs only when an earlier selection exists; if the
						// DAO lookup throws, the trace is printed and the file still goes on to
						// the extension filter.
						if(mSelectedFiles!=null&&!mSelectedFiles.isEmpty()){
							if(mSelectedFiles.contains(absolutePath)){//筛选掉已经选择的文件
								continue;
							}else if(StringUtil.isNotEmpty(mOldNoticeId)
									&&noticeAttachDao.isExist(mOldNoticeId,absolutePath.substring(absolutePath.lastIndexOf("/")+1))){
								continue;
							}
						}
					}catch(Exception e){
						 e.printStackTrace();
					}

					// Files under the app's own notice and download folders are skipped, and only
					// names ending in one of the listed document extensions are kept; endsWith is
					// case-sensitive.
					if(!absolutePath.startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)
							&&!absolutePath.startsWith(Configs.DATABASE_LOCAL_FILES_SAVE_PATH)//筛选已经下载的文件
							&&(absolutePath.endsWith(FileTypeEnum.Doc.getExt())||
							absolutePath.endsWith(FileTypeEnum.Docx.getExt())||
							absolutePath.endsWith(FileTypeEnum.Ppt.getExt())||
							absolutePath.endsWith(FileTypeEnum.Pptx.getExt())||
							absolutePath.endsWith(FileTypeEnum.Xls.getExt())||
							absolutePath.endsWith(FileTypeEnum.Xlsx.getExt())||
							absolutePath.endsWith(FileTypeEnum.Txt.getExt())||
							absolutePath.endsWith(FileTypeEnum.Pdf.getExt()))){//筛选掉图片
						 mFiles.add(absolutePath);
						 totalNum++;
					}
	    		}
	    	}
    	}
    }
	
	/** 处理数据 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Empty result: show the no-data text and close the loading dialog without creating an
			// adapter.
			if (mFiles == null || mFiles.isEmpty()) {
				noData.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.GONE);
				LoadingProgressDialog.cancelLoadingDialog();
				return;
			}else{
				noData.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
			}
			// Starts at three and subtracts each earlier path that is not jpg, jpeg or png; for
			// example, [a.jpg, b.pdf] leaves 3 − 1 = 2.
			int remainUploadNum=3;//非图片只能传三个文件，减去已选的非图片文件数
			if(mSelectedFiles!=null&&!mSelectedFiles.isEmpty()){
				for(String path : mSelectedFiles){
					if(!path.endsWith(FileTypeEnum.Jpg.getExt())
							&&!path.endsWith(FileTypeEnum.Jpeg.getExt())
							&&!path.endsWith(FileTypeEnum.Png.getExt())){
						remainUploadNum--;
					}
				}
			}

			mAdapter = new HomeworkLocalFilesChooseAttachmentListAdapter(TeamCreateChooseAttachmentActivity.this,mFiles, remainUploadNum,selectedAttachTotalSize,mAttachTotalNum,
					new HomeworkLocalFilesChooseAttachmentListAdapter.OnItemCheckedListener() {
				@Override
				public void OnItemChecked(boolean isChecked) {
					// Recounts from the adapter on each check change; for example, 2 existing plus
					// 1 checked gives "已选择(3)".
					selectedNum = mAdapter.getSelectedData().size();
		            mTitle.setText("已选择("+(mAttachTotalNum+selectedNum)+")");
				}
			});
			mRecyclerView.setAdapter(mAdapter);
			totalNum = remainUploadNum;
	        // selectedNum is still zero on a first load, so the title starts at the existing
	        // attachment count.
	        mTitle.setText("已选择("+(mAttachTotalNum+selectedNum)+")");
	        LoadingProgressDialog.cancelLoadingDialog();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==PermissionRequestCodes.TEAMCREATECHOOSEATTACHMENT_INITFILES_PERMISSIONS_REQUEST_CODE){
			// Only a cancelled result for the permission request code restarts the scan.
			if(resultCode==Activity.RESULT_CANCELED){
				initFiles();
			}
		}
	}
}
