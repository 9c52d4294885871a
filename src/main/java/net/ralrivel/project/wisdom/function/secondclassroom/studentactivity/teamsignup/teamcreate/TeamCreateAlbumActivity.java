/*
 * Shows the image paths of one folder, passed in as "imageDataList", in a grid where the user
 * ticks up to a computed limit, and hands the ticked paths back to the caller. onCreate reads the
 * caller's extras and binds the views, then loadImageData works out the limit and builds the
 * adapter. initView must run first because loadImageData writes to finishBtn and the grid. The
 * adapter's check callback keeps the finish button's "selected/total" label current. The finish
 * button returns the selection, or shows a toast when nothing is ticked.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter.ShowLocalChooseAttachmentListAdapter;

public class TeamCreateAlbumActivity extends SubFragmentActivity implements
		View.OnClickListener {

	/**
	 * Paths to show, taken from the "imageDataList" extra; null when the caller did not send it.
	 */
	private List<String> mImgs;

	private HashSet<String> mDirPaths = new HashSet<String>();

	private ShowLocalChooseAttachmentListAdapter mAdapter;

	/** 九宫格 */
	private GridView attachmentGridView;

	private Button finishBtn;

	/** 可选择的总数 */
	private int totalNum = 0;

	/** 已选中的总数 */
	private int selectedNum = 0;
	
	/** 进度条 */
	private ProgressDialog mProgressDialog;
	
	// 选中图片列表
	private ArrayList<String> mSelectedImgs;

	/** 已选择附件总大小*/
	private long selectedAttachTotalSize;

	private String mOldNoticeId;

	/**
	 * Count from the caller's "selectedNum" extra, subtracted from the selection limit in
	 * loadImageData.
	 */
	private int jumpSelectedNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(
				R.layout.activity_notice_album_choose_attachment, null));

		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE);

		mTitle.setText("相机胶卷");

		// Null when the extra is absent; loadImageData treats null and empty the same.
		mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
		
		selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
		
		mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
		
		mImgs = getIntent().getStringArrayListExtra("imageDataList");
		jumpSelectedNum = getIntent().getIntExtra("selectedNum", 0);
		initView();

		loadImageData();

	}

	private void initView() {

		attachmentGridView = (GridView) findViewById(R.id.activity_notice_album_choose_attachment_gridView);
		
		finishBtn = (Button) findViewById(R.id.activity_notice_album_choose_attachment_finished_btn);
		finishBtn.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_notice_album_choose_attachment_finished_btn: {

			ArrayList<String> selectedImages = null;

			// With no adapter the selection stays null and the toast branch runs.
			if (mAdapter != null) {
				selectedImages = mAdapter.getSelectedImage();
			}

			if (selectedImages != null && !selectedImages.isEmpty()) {

				Intent intent = new Intent();
				intent.putStringArrayListExtra("imagePaths", selectedImages);
				// Result code 1099 together with request code 1098 is the pair
				// TeamCreateAlbumFileActivity checks before it forwards "imagePaths".
				setResult(1099, intent);
				finish();

			} else {

				Toast.makeText(this, "请选择图片！",
						Toast.LENGTH_SHORT).show();
			}

		}
			break;

		default:
			break;
		}
	}

	private void loadImageData() {
		int existImageCount = 0;;
        if(mSelectedImgs != null && !mSelectedImgs.isEmpty()){
		
		        for(String name : mSelectedImgs){
		            // Only paths ending in the Jpg, Jpeg or Png extensions from FileTypeEnum use
		            // up the limit; endsWith is case-sensitive, and other attachment types are not
		            // counted.
		            if(name.endsWith(FileTypeEnum.Jpg.getExt()) || name.endsWith(FileTypeEnum.Jpeg.getExt()) || name.endsWith(FileTypeEnum.Png.getExt())){
		               existImageCount ++;
		            }
		        }
         }
        
        // Worked example: two already-selected images and jumpSelectedNum 1 give 3 - 2 - 1 = 0.
        // The value is passed on as is, so it can be zero or negative once the counts reach 3.
        final int canSelectNum = 3-existImageCount-jumpSelectedNum;
		mAdapter = new ShowLocalChooseAttachmentListAdapter(
				TeamCreateAlbumActivity.this, mImgs, canSelectNum,selectedAttachTotalSize,
				R.layout.notice_album_choose_attachment_list_item,
				new ShowLocalChooseAttachmentListAdapter.OnItemCheckedListener() {

					@Override
					public void OnItemChecked(boolean isChecked) {

						// Recounts from the adapter on every check change instead of adding or
						// subtracting, so ticking and unticking both keep the number exact.
						selectedNum = mAdapter.getSelectedImage().size();
						finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum,totalNum));
					}
				});
		attachmentGridView.setAdapter(mAdapter);
		// totalNum is set after the adapter is built, but the callback reads it only when a box is
		// ticked later, so the label still shows the right limit.
		totalNum = canSelectNum;
		// Initial label, for example "0/2" when two more images may be chosen.
		finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum,totalNum));
	}

}
