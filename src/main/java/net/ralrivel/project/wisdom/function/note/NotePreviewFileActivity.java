/*
 * Shows the type icon and name of a file passed in by intent, downloads the file when the bottom
 * bar is tapped, and opens the saved copy once storage permissions are granted. A tap on the bar
 * calls loadFile. Its Handler callback either shows an error toast or moves on to
 * checkPermissionsForOpenFile and then openFile. mLocalFileName links the download and open steps,
 * so openFile depends on loadFile having run first. The right title-bar button copies the course
 * identifiers from the incoming intent to the full note list.
 */
package net.ralrivel.project.wisdom.function.note;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class NotePreviewFileActivity extends SubFragmentActivity implements
		View.OnClickListener {
	private ImageView fileTypeIcon;
	private TextView fileName;
	private LinearLayout mFileOpenLl;
	private int mFileType;
	/**
	 * mLocalFileName is the name the download is saved under and the name openFile reads back; it
	 * stays null until loadFile runs.
	 */
	private String mFileName, mFileUrl, mLocalFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = getLayoutInflater().inflate(
				R.layout.activity_note_preview_file, null);
		setContentView(rootView, false, false);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		mTitle.setText(getString(R.string.preview_file_title));
		setNoteBtn();
		mFileType = getIntent().getIntExtra("fileType", 0);
		mFileName = getIntent().getStringExtra("fileName");
		mFileUrl = getIntent().getStringExtra("fileUrl");
		initView();
	}

	private void setNoteBtn () {
		getRightBtn().setText("笔记");
		getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(NotePreviewFileActivity.this, NoteAllNoteListActivity.class);
				in.putExtra("classroomId", getIntent().getStringExtra("classroomId"));
				in.putExtra("termId", getIntent().getStringExtra("termId"));
				in.putExtra("courseId", getIntent().getStringExtra("courseId"));
				in.putExtra("courseVersionId", getIntent().getStringExtra("courseVersionId"));
				in.putExtra("courseTopicCode", getIntent().getStringExtra("courseTopicCode"));
				in.putExtra("courseActivityId", getIntent().getStringExtra("courseActivityId"));
				in.putExtra("fileName", getIntent().getStringExtra("fileName"));
				startActivity(in);
			}
		});
	}

	private void initView() {
		fileTypeIcon = (ImageView) findViewById(R.id.preview_file_type_icon);
		fileName = (TextView) findViewById(R.id.preview_file_name);
		mFileOpenLl = (LinearLayout) findViewById(R.id.preview_file_bottom_ll);
		mFileOpenLl.setOnClickListener(this);
		FileTypeEnum fileTypeEnum = FileTypeEnum.parse(mFileType);
		if (fileTypeEnum != null) {
			int id = fileTypeEnum.getImgId();
			if (id != 0) {
				fileTypeIcon.setImageResource(id);
			}
		}

		fileName.setText(mFileName);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vID = v.getId();
		if (vID == R.id.preview_file_bottom_ll) {
			loadFile();
		}
	}

	// 加载文件
	private void loadFile() {
		// Disabling the bar stops a second tap from starting a parallel download. The Handler
		// callback re-enables it and dismisses the loading dialog whatever the result.
		mFileOpenLl.setClickable(false);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		mLocalFileName = mFileName;
		HttpDownLoadUtil httpDownLoadUtil = new HttpDownLoadUtil(mFileUrl,
				Configs.PREVIEW_FILES_SAVE_PATH);
		// The Handler is created on the main thread here, so handleMessage runs on the UI thread
		// and may touch views and show toasts.
		httpDownLoadUtil.downAndSavefile(mLocalFileName, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LoadingProgressDialog.cancelLoadingDialog();
				mFileOpenLl.setClickable(true);

				// Only messages whose arg1 equals 629145 are acted on. An arg2 of -1 shows the
				// load-error toast; any other arg2 goes on to the permission check.
				if (msg.arg1 == 629145) {
					if (msg.arg2 == -1) {
						Toast.makeText(NotePreviewFileActivity.this,
								getString(R.string.preview_file_load_error),
								Toast.LENGTH_LONG).show();
					} else {
						checkPermissionsForOpenFile();
					}
				}

			}
		});
	}

	/**
	 * 打开文件
	 */
	private void checkPermissionsForOpenFile() {
		if (checkPermissions(36880, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			openFile();
		}
	}

	private void openFile() {
		// 打开文件
		String localUrl = Configs.PREVIEW_FILES_SAVE_PATH + mLocalFileName;
		// The path joins the save directory and the name by plain concatenation. If no file is
		// there, the open-error toast is shown and OpenFileUtil is never called.
		File file = new File(localUrl);
		if (!file.exists()) {
			Toast.makeText(this,
					getString(R.string.preview_file_open_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		OpenFileUtil.openFile(file, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 36880 is the request code given to checkPermissions. For that code, a RESULT_CANCELED
		// result calls openFile; other codes and results are ignored.
		if (requestCode == 36880 && resultCode == RESULT_CANCELED) {
			openFile();
		}
	}
}
