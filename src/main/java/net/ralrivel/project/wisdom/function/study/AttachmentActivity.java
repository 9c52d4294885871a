/*
 * Shows one attachment, named and located by the fileName and filePath intent extras, and lets the
 * user download or open it. onCreate reads both extras before initView and initData, because
 * initView picks the icon and displayed name from mFileName, and initData looks for a file of that
 * name under Configs.DATABASE_LOCAL_FILES_SAVE_PATH to decide whether the download or the open
 * button is shown. onClick sends the two buttons to downLoadFile and openFile. downLoadFile
 * fetches mFilePath with HttpDownLoadUtil and handles the result in a Handler; openFile hands the
 * local file to OpenFileUtil. The localFileName field is shared by initData, downLoadFile and the
 * download callback.
 */
package net.ralrivel.project.wisdom.function.study;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * <p>
 * 名称：AttachmentActivity.java
 * </p>
 * <p>
 * 描述：查看附件详情Activity
 * </p>
 */
public class AttachmentActivity extends SubFragmentActivity implements View.OnClickListener {
	/**
	 * Full attachment name with its extension; it is the source of the displayed title and the
	 * file name used under the local save directory.
	 */
	private String mFileName;
	/**
	 * Remote location of the attachment, used as the download source and, for image types, as the
	 * thumbnail source.
	 */
	private String mFilePath;

	// 显示文件名
	private TextView fileName;

	// 显示文件大小
	private TextView fileSize;

	// 文件缩略图
	private ImageView fileTypeIcon;

	// 下载附件按钮
	private LinearLayout fileDownLoadParent;

	// 打开附件按钮
	private LinearLayout fileOpenParent;

	/**
	 * Tip text, hidden for image attachments, whose thumbnail takes the place of a generic type
	 * icon.
	 */
	private TextView mContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutInflater().inflate(R.layout.activity_attachment_preview_file, null), false, false);

		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

		mTitle.setText("查看附件详情");

		mFileName = getIntent().getStringExtra("fileName");
		mFilePath = getIntent().getStringExtra("filePath");

		initView();
		initData();
	}


	/**
	 * 初始化View
	 */
	private void initView() {
		mContent = (TextView) this.findViewById(R.id.activity_notice_preview_file_tip);
		fileTypeIcon = (ImageView) this.findViewById(R.id.activity_attachment_preview_file_type_icon);
		fileName = (TextView) this.findViewById(R.id.activity_attachment_preview_file_name);
		fileSize = (TextView) this.findViewById(R.id.activity_attachment_preview_file_size);

		fileDownLoadParent = (LinearLayout) this.findViewById(R.id.activity_attachment_preview_file_download_parent);
		fileDownLoadParent.setOnClickListener(this);

		fileOpenParent = (LinearLayout) this.findViewById(R.id.activity_attachment_preview_file_open_parent);
		fileOpenParent.setOnClickListener(this);

		// With an empty name, the icon and name views keep their layout defaults.
		if (StringUtil.isNotEmpty(mFileName)) {
			// The extension is taken from the last dot and lowercased, so "Report.Final.PDF"
			// yields ".pdf" and matches the PDF branch.
			int i = mFileName.lastIndexOf(".");
			// 文件名没有扩展名时按未知类型处理
			String extension = i >= 0 ? mFileName.substring(i, mFileName.length()).toLowerCase() : "";
			if (extension.equals(".docx") || extension.equals(".doc")) {
				fileTypeIcon.setImageResource(R.mipmap.file_type_doc);
			} else if (extension.equals(".ppt") || extension.equals(".pptx")) {
				fileTypeIcon.setImageResource(R.mipmap.file_type_ppt);
			} else if (extension.equals(".xls") || extension.equals(".xlsx")) {
				fileTypeIcon.setImageResource(R.mipmap.file_type_xls);
			} else if (extension.equals(".pdf")) {
				fileTypeIcon.setImageResource(R.mipmap.file_type_pdf);
			} else if (extension.equals(".txt")) {
				fileTypeIcon.setImageResource(R.mipmap.file_type_txt);
			} else if (extension.equals(".png") || extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".gif") || extension.equals(".bmp")) {
				// Image files get a thumbnail loaded asynchronously from the remote path, with a
				// placeholder drawable until it arrives; without a path the icon stays as in the
				// layout.
				if (StringUtil.isNotEmpty(mFilePath)) {
					NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), mFilePath, fileTypeIcon, getResources().getDrawable(R.mipmap.default_avatar_blue), null);
				}
				mContent.setVisibility(View.GONE);
			} else {
				fileTypeIcon.setImageResource(R.mipmap.file);
			}

			// Unlike the extension lookup, the displayed name is cut at the first dot, so
			// "Report.Final.PDF" is shown as "Report".
			int subFileNameStart = mFileName.indexOf(".");
			fileName.setText(subFileNameStart >= 0 ? mFileName.substring(0, subFileNameStart) : mFileName);
		}

	}

	/**
	 * 根据附件是否已下载切换下载/打开按钮
	 */
	private void initData() {
		// Whether a file with the attachment's name exists in the save directory decides which
		// button is visible; this check runs only from onCreate, and after that the download
		// callback switches the buttons itself.
		File file = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH + "/" + mFileName);
		if (!file.exists()) {
			fileDownLoadParent.setVisibility(View.VISIBLE);
			fileOpenParent.setVisibility(View.GONE);
		} else {
			fileDownLoadParent.setVisibility(View.GONE);
			fileOpenParent.setVisibility(View.VISIBLE);
			NoticeAttachEntity datumeBaseEntity = new DatumeBaseDao(this).findByResId(StringUtil.getUUID());
			if (datumeBaseEntity != null) {
				localFileName = datumeBaseEntity.getLocalUrl();
				file = new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH + localFileName);
				if (StringUtil.isNotEmpty(localFileName) && file.exists()) {
					fileDownLoadParent.setVisibility(View.GONE);
					fileOpenParent.setVisibility(View.VISIBLE);
				}

			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch then reacts only to the two attachment
		// buttons and ignores other ids.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_attachment_preview_file_download_parent:
				downLoadFile();
				break;
			case R.id.activity_attachment_preview_file_open_parent:
				openFile();
				break;
		}
	}

	/**
	 * Name of the locally saved file; downLoadFile sets it to mFileName, and the download callback
	 * compares it with the path the downloader reports.
	 */
	private String localFileName;

	/**
	 * 下载文件
	 */
	private void downLoadFile() {
		// The download button is disabled while the loading dialog is up so that a second tap
		// cannot start another download; both the dialog's click listener and the result handler
		// enable it again.
		fileDownLoadParent.setClickable(false);
		LoadingProgressDialog.showLoadingProgressDialog(this, "下载中，请稍后...",
				new LoadingProgressDialog.OnClickListener() {
					@Override
					public void OnClick() {
						fileDownLoadParent.setClickable(true);
					}
				});

		localFileName = mFileName;
		// The downloader gets the remote path and the save directory, and downAndSavefile then
		// receives the file name to save under.
		HttpDownLoadUtil httpUtil = new HttpDownLoadUtil(mFilePath, Configs.DATABASE_LOCAL_FILES_SAVE_PATH);

		httpUtil.downAndSavefile(localFileName,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Every message, whatever its result, dismisses the dialog and re-enables
						// the button before the result is checked.
						LoadingProgressDialog.cancelLoadingDialog();
						fileDownLoadParent.setClickable(true);

						// 处理网络请求
						if (msg.arg1 == 629145) {
							// 处理网络请求返回
							if (msg.arg2 == -1) {
								Toast.makeText(AttachmentActivity.this, "保存到资料库失败，存储空间不足或网络状态不佳，请稍后重试！", Toast.LENGTH_LONG).show();
							} else {
								String saveLocalPath = (String) msg.obj;

								// 保存到数据库
								DatumeBaseDao datumeBaseDao = new DatumeBaseDao(AttachmentActivity.this);

								DatumeBaseEntity datumeBaseEntity = new DatumeBaseEntity();
								// A row is recorded for every result that is not a failure, before
								// the saved path is compared, with newly generated UUIDs for id
								// and resId, the current user's id, the display name and the local
								// file name.
								datumeBaseEntity.setId(StringUtil.getUUID());
								datumeBaseEntity.setResId(StringUtil.getUUID());
								datumeBaseEntity.setUserId(userManager.getCurrentUser().getUserId());
								datumeBaseEntity.setName(mFileName);
								datumeBaseEntity.setPath(localFileName);
								datumeBaseEntity.setCreateTime(new Date());

								datumeBaseDao.save(datumeBaseEntity);

								// The buttons switch only when the reported path equals the
								// requested file name; arg2 then tells a fresh save (0) from an
								// existing copy (1).
								if (localFileName.equals(saveLocalPath)) {
									fileDownLoadParent.setVisibility(View.GONE);
									fileOpenParent.setVisibility(View.VISIBLE);
									if (msg.arg2 == 1) {
										Toast.makeText(AttachmentActivity.this, "资料库中已经存在，请稍后到资料库中查看！", Toast.LENGTH_LONG).show();
									}
									if (msg.arg2 == 0) {
										// 下载成功
										Toast.makeText(AttachmentActivity.this, "已保存到资料库！", Toast.LENGTH_LONG).show();
									}
								}
							}


						}
					}
				});
	}

	/**
	 * 打开文件
	 */
	private void openFile() {
		// The local path is the save-directory constant joined directly to mFileName, and this
		// local variable shadows the localFileName field.
		String localFileName = Configs.DATABASE_LOCAL_FILES_SAVE_PATH + mFileName;
		File file = new File(localFileName);
		// A missing file shows a toast and returns without calling OpenFileUtil.
		if (!file.exists()) {
			Toast.makeText(this, "打开失败，文件已损坏或不存在！", Toast.LENGTH_SHORT).show();
			return;
		}

		OpenFileUtil.openFile(file, this);
	}
}
