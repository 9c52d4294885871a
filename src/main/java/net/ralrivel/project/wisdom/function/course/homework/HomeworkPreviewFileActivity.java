/*
 * Shows one attachment's name and type icon, taken from the "attach" extra. When the open area is
 * tapped, the storage permissions are checked and the file is then opened. Opening shows a loading
 * dialog and passes the attachment's URL, name and type to OpenFilesUtil, together with the local
 * files save path. Both the download and open areas send clicks to this activity, but onClick only
 * has a case for the open area.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 作业布置:预览文件
 */
public class HomeworkPreviewFileActivity extends SubFragmentActivity {
  private static final int REQUEST_CODE_FILE_OPEN = 36947;

  private ImageView fileTypeIcon;
  private TextView fileName;

  private LinearLayout fileDownLoadParent;
  private LinearLayout fileOpenParent;

  private NoticeAttachEntity mAttach;
  private UploadFileEntity mUploadFileEntity;
  private String localFileName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(getLayoutInflater().inflate(R.layout.activity_notice_preview_file, null), false, false);
    this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

    mTitle.setText("查看附件详情");

    // The entity is read before initView, because initView reads its type and name straight away.
    mUploadFileEntity = (UploadFileEntity) getIntent().getSerializableExtra("attach");

    initView();
  }

  private void initView() {
    fileTypeIcon = (ImageView) findViewById(R.id.activity_notice_preview_file_type_icon);
    fileName = (TextView) findViewById(R.id.activity_notice_preview_file_name);
    fileDownLoadParent = (LinearLayout) findViewById(R.id.activity_notice_preview_file_download_parent);
    // Registering this activity as the listener relies on the base class being a
    // View.OnClickListener.
    fileDownLoadParent.setOnClickListener(this);
    fileOpenParent = (LinearLayout) findViewById(R.id.activity_notice_preview_file_open_parent);
    fileOpenParent.setOnClickListener(this);

    // A type that does not parse gives null, and a zero icon id is skipped too; in either case the
    // layout's default icon is kept.
    FileTypeEnum fte = FileTypeEnum.parse(mUploadFileEntity.getFileType());
    if (null != fte) {
      int iconResId = fte.getImgId();
      if (0 != iconResId) {
        fileTypeIcon.setImageResource(iconResId);
      }
    }
    fileName.setText(mUploadFileEntity.getName());
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.activity_notice_preview_file_open_parent:
        checkPermissionsForLoadFile();
        break;
    }
  }

  private void checkPermissionsForLoadFile() {
    // The file opens immediately only when checkPermissions reports both storage permissions as
    // granted.
    if (checkPermissions(REQUEST_CODE_FILE_OPEN, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      loadFile();
    }
  }

  private void loadFile() {
    // The dialog is shown before OpenFilesUtil is called, so the user sees it while the file is
    // prepared.
    LoadingProgressDialog.showLoadingProgressDialog(HomeworkPreviewFileActivity.this, "文件加载中，请稍后...");
    // The files save path is passed along with the remote URL, so OpenFilesUtil is told where
    // local copies go.
    OpenFilesUtil.openFile(this, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, mUploadFileEntity.getUrl(), mUploadFileEntity.getName(), mUploadFileEntity.getFileType());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CODE_FILE_OPEN:
        // A cancelled result for this request code retries the open; other results and request
        // codes are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
          // 文件打开
          loadFile();
        }
        break;
    }
  }
}
