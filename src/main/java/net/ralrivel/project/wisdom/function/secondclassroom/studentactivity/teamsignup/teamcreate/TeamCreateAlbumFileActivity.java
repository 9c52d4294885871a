/*
 * Groups the device's JPEG and PNG images by folder, shows the folders in a grid, opens a picked
 * folder in TeamCreateAlbumActivity, and passes that screen's chosen paths back to its own caller.
 * onCreate reads the extras and checks storage permissions. Once permission is granted, either at
 * once or through onActivityResult, initImages shows a loading dialog and starts loadThread. The
 * thread queries MediaStore, visits each parent folder once, and fills mGruopMap; its finally
 * block always posts to mHandler. On the UI thread the handler builds one entity per map entry and
 * records the keys in mGroupKeys in the same order, so a clicked grid position maps back to its
 * folder's path list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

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
import java.util.Locale;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeAlbumChooseAttachmentGroupListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;

public class TeamCreateAlbumFileActivity extends SubFragmentActivity implements
		View.OnClickListener {

	/** 图片列表 */
	private List<String> mImgs;

	/**
	 * Keyed by the folder's full path, so /a/Camera and /b/Camera stay separate groups. Written
	 * on the load thread before its message is sent, and read on the UI thread
	 * after the message arrives.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

	/**
	 * Folders already visited by the load thread; the finally block sets it to null once loading
	 * ends.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();

	/** Group keys in the order of the entities given to the adapter. */
	private List<String> mGroupKeys = new ArrayList<String>();

	private NoticeAlbumChooseAttachmentGroupListAdapter mGroupAdapter;

	/** 九宫格 */
	private GridView attachmentGroupGridView;

	/** 选中的总数 */
	private int totalNum = 3;

	/** 已选中的总数 */
	private int selectedNum = 0;
	// 选择图片列表
	private ArrayList<String> mSelectedImgs;
	/** 已选择附件总大小*/
	private long selectedAttachTotalSize;

	private String mOldNoticeId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(
				R.layout.activity_notice_album_choose_attachment_group, null));

		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
				View.VISIBLE, View.GONE);
		// The header's right button is the confirm button; onClick only answers it with a toast.
		mRightImageBtn.setImageResource(R.mipmap.blue_sure);
		mRightImageBtn.setOnClickListener(this);

		mTitle.setText("相机胶卷");

		mImgs = new ArrayList<String>();
		mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
		// Count from the caller; shown in the title and forwarded to the album screen, where it
		// lowers the selection limit.
		selectedNum = getIntent().getIntExtra("selectedNum", 0);
		selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0L);
		
		mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
		
		
		initView();

		checkPermissionsForInitImages();
	}

	private void initView() {

		attachmentGroupGridView = (GridView) findViewById(R.id.activity_notice_album_choose_attachment_group_gridView);

	}
	
	private void checkPermissionsForInitImages() {
        // PermissionRequestCodes.TEAMCREATEALBUMFILE_INITIMAGES_PERMISSIONS_REQUEST_CODE is also the request code onActivityResult waits for. When this check returns
        // false, initImages runs from there on result code 0.
        if (checkPermissions(PermissionRequestCodes.TEAMCREATEALBUMFILE_INITIMAGES_PERMISSIONS_REQUEST_CODE, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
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
		case R.id.base_header_right_image_btn: {

			// Tapping this button returns nothing; chosen paths come back only through a folder's
			// album screen and onActivityResult.
			Toast.makeText(this, "请选择图片！",
					Toast.LENGTH_SHORT).show();

		}
			break;

		default:
			break;
		}
	}

	/**
	 * 文件夹列表
	 */
	private List<AttachImageEntity> loadGroupImageList() {
		// Returns null instead of an empty list when no folder was grouped; the handler passes
		// that result to the adapter unchanged.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<AttachImageEntity> entityList = new ArrayList<AttachImageEntity>();
		// mGruopMap is a HashMap, so folders appear in hash order, not in the newest-first order
		// of the query.
		for (Map.Entry<String, List<String>> entry : mGruopMap.entrySet()) {
			AttachImageEntity entity = new AttachImageEntity();
			String key = entry.getKey();
			List<String> values = entry.getValue();
			entity.setFolderName(new File(key).getName());
			// Adding the key in the same loop keeps index i of mGroupKeys matching entity i of the
			// returned list.
			mGroupKeys.add(key);
			entity.setImageCounts(values.size());
			// Each list holds at least one path because it is created with one, so get(0) is safe;
			// it is the first file the filter accepted, in File.list order.
			entity.setTopImagePath(values.get(0));
			entityList.add(entity);
		}
		return entityList;
	}

	private void initImages() {
		// 判断sd是否可用
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储",
					Toast.LENGTH_SHORT).show();
			return;
		}
		LoadingProgressDialog.showLoadingProgressDialog(TeamCreateAlbumFileActivity.this);
		if (loadThread != null) {
			loadThread.start();
		}

	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		   // 1098 and 1099 pair this request with TeamCreateAlbumActivity's result. The paths are
		   // forwarded with RESULT_OK.
		   if(requestCode==1098&&resultCode==1099){
		       Intent intent = new Intent();
			   intent.putStringArrayListExtra("imagePaths", data.getStringArrayListExtra("imagePaths"));
		       setResult(RESULT_OK, intent);
		       finish();
		   }
		   
			// Independent of the block above; both checks run on every result.
			if (requestCode == PermissionRequestCodes.TEAMCREATEALBUMFILE_INITIMAGES_PERMISSIONS_REQUEST_CODE
					&& resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
				
				initImages();
			}
			
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if(loadThread != null){
				// The message is sent from the thread's finally block, so the thread is already
				// finishing by the time this runs.
				loadThread.interrupt();
			}

			final List<AttachImageEntity> imageList = loadGroupImageList();

			mGroupAdapter = new NoticeAlbumChooseAttachmentGroupListAdapter(
					TeamCreateAlbumFileActivity.this, imageList,
					R.layout.notice_album_choose_attachment_group_list_item);
			mGroupAdapter
					.setOnItemClickListener(new NoticeAlbumChooseAttachmentGroupListAdapter.OnItemClickListener() {

						@Override
						public void OnItemClick(int position) {
							AttachImageEntity entity = imageList.get(position);

							// The position is looked up through mGroupKeys because the entity
							// holds only the short folder name, and two folders can share it.
							String groupName = mGroupKeys.get(position);
							List<String> imageDataList = mGruopMap
									.get(groupName);

							Intent intent = new Intent(
									TeamCreateAlbumFileActivity.this,
									TeamCreateAlbumActivity.class);
							intent.putExtra("selectedImgs", mSelectedImgs);
							intent.putExtra("selectedAttachTotalSize", selectedAttachTotalSize);
							intent.putExtra("oldNoticeId", mOldNoticeId);
							// The cast holds because every map value is created as an ArrayList.
							intent.putStringArrayListExtra("imageDataList",
									(ArrayList<String>) imageDataList);
							intent.putExtra("selectedNum", selectedNum);
							startActivityForResult(intent, 1098);
						}
					});
			attachmentGroupGridView.setAdapter(mGroupAdapter);

			mTitle.setText("已选择(" + selectedNum + "/"
					+ TeamCreateAlbumFileActivity.this.totalNum + ")");
			// Closes the dialog opened in initImages.
			LoadingProgressDialog.cancelLoadingDialog();
		}
	};

	Thread loadThread = new Thread(new Runnable() {
		@Override
		public void run() {
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = TeamCreateAlbumFileActivity.this
					.getContentResolver();
			Cursor mCursor = null;
			try {
				// The rows are limited by MIME type to image/jpeg and image/png and are sorted
				// newest first.
				mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_ADDED + " DESC");
				final NoticeAttachDao mNoticeAttachDao=new NoticeAttachDao(TeamCreateAlbumFileActivity.this);
				// A null cursor throws here, the catch logs it, and finally still posts the
				// message, so the loading dialog closes.
				while (mCursor.moveToNext()) {
					String path = mCursor
							.getString(mCursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
					File parentFile = new File(path).getParentFile();
					// Rows whose folder no longer exists on disk are skipped.
					if (parentFile == null || !parentFile.exists()) {
						continue;
					}
					// A folder is skipped when it is either save path or lies under one.
					String parentPath = parentFile.getAbsolutePath();
					// 跳过应用自身的保存目录
					if ((parentPath + "/")
							.startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)
							|| (parentPath + "/")
									.startsWith(Configs.DATABASE_LOCAL_IMAGES_SAVE_PATH)) {
						continue;
					}

					String dirPath = parentFile.getAbsolutePath();

					// Many rows share one folder; the set makes each folder be listed and grouped
					// only once.
					if (mDirPaths.contains(dirPath)) {
						continue;
					} else {
						mDirPaths.add(dirPath);
					}

					// The filter fills mGruopMap as a side effect and sees every file in the
					// folder, not only rows the query returned. The extension test ignores
					// case.
					String[] picNames = parentFile.list(new FilenameFilter() {

						@Override
						public boolean accept(File dir, String filename) {
							String lowerName = filename.toLowerCase(Locale.US);
							if (lowerName.endsWith(".jpg")
									|| lowerName.endsWith(".png")
									|| lowerName.endsWith(".jpeg")) {
								String selectedImage = dir.getAbsolutePath()
										+ "/" + filename;
								try {
									// A file is accepted when nothing was selected before.
									// Otherwise it is accepted only when it is not in
									// mSelectedImgs and, if mOldNoticeId is non-empty, the DAO
									// does not report an attachment with that file name for the
									// old notice. When mSelectedImgs is empty, the DAO is never
									// queried.
									if (mSelectedImgs == null
											|| mSelectedImgs.isEmpty()
											|| (mSelectedImgs != null
													&& !mSelectedImgs.isEmpty()
													&& (!mSelectedImgs.contains(selectedImage))&&!(StringUtil.isNotEmpty(mOldNoticeId)?
													        mNoticeAttachDao.isExist(mOldNoticeId, selectedImage.substring(selectedImage.lastIndexOf("/")+1)):false))) {
										
										String groupName=dir.getAbsolutePath();
	                                       List<String> groupImageList = null;
	                                        // The first accepted file of a folder creates that
	                                        // folder's list; later files are appended to it.
	                                        if(!mGruopMap.containsKey(groupName)){
	                                            groupImageList=new ArrayList<String>();
	                                            groupImageList.add(selectedImage);
	                                            mGruopMap.put(groupName,
	                                                    groupImageList);
	                                            
	                                        }else{
	                                            mGruopMap.get(groupName).add(selectedImage);
	                                        }
										return true;
									}
									
								
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							return false;
						}
					});
					int picCount = picNames == null ? 0 : picNames.length;
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mCursor != null) {
					mCursor.close();
				}
				// Done in finally, so the set is dropped whether or not loading succeeded.
				mDirPaths = null;
				// Posting from finally makes the handler build the grid and close the dialog even
				// after an exception.
				mHandler.sendEmptyMessage(0);
			}
		}
	});


}
