/*
 * Shows a file's type icon and name and, when the open area is tapped, downloads the file and
 * opens it through OpenFilesUtil. onCreate resolves the URL and the numeric file type from the
 * intent before initView uses the type to pick the icon. Opening needs storage permissions. If
 * they are already held the file loads at once; otherwise the grant comes back through
 * onActivityResult, which starts the same load.
 */
package net.ralrivel.project.wisdom.function.common.preview;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 通用文件预览：显示文件类型图标和文件名，点击打开时下载到本地并用对应的应用打开。
 * extras: "fileType"（FileTypeEnum 的值，或扩展名文本），"fileName"，"fileUrl"（完整地址或文件服务器上的路径）
 */
public class PreviewFileActivity extends SubFragmentActivity {
  private ImageView fileTypeIcon;
  private TextView fileNameTv;
  private LinearLayout fileDownLoadParent;
  private LinearLayout fileOpenParent;

  /**
   * Numeric FileTypeEnum value; it selects the icon and is passed on to OpenFilesUtil.
   */
  private int mFileType;
  private String mFileName;
  private String mFileUrl;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(getLayoutInflater().inflate(R.layout.activity_notice_preview_file, null), false, false);
    this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
    mTitle.setText("查看附件详情");

    Intent intent = getIntent();
    mFileName = intent.getStringExtra("fileName");
    mFileUrl = intent.getStringExtra("fileUrl");
    // A URL that does not start with "http" (a test that also matches https) is treated as a path
    // on the file server and prefixed with the current root, so "files/a.pdf" becomes the root
    // followed by "files/a.pdf"; a null URL stays null.
    if (mFileUrl != null && !mFileUrl.startsWith("http")) {
      mFileUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + mFileUrl;
    }
    // The type is read as a raw extra because callers may pass either an Integer or a String.
    Object fileType = intent.getExtras() == null ? null : intent.getExtras().get("fileType");
    if (fileType instanceof Integer) {
      mFileType = (Integer) fileType;
    } else if (fileType instanceof String) {
      String ext = (String) fileType;
      // A String starting with a dot, such as ".pdf", is parsed as an extension and anything else
      // as a label; if neither matches, the type is guessed from the URL, which is already
      // resolved at this point.
      FileTypeEnum fte = ext.startsWith(".") ? FileTypeEnum.parseFromExt(ext) : FileTypeEnum.parseFromLabel(ext);
      mFileType = fte == null ? getFileType(mFileUrl) : fte.getValue();
    } else {
      mFileType = getFileType(mFileUrl);
    }

    initView();
  }

  private void initView() {
    fileTypeIcon = (ImageView) findViewById(R.id.activity_notice_preview_file_type_icon);
    fileNameTv = (TextView) findViewById(R.id.activity_notice_preview_file_name);
    fileDownLoadParent = (LinearLayout) findViewById(R.id.activity_notice_preview_file_download_parent);
    // The download area stays hidden, and only the open area reacts to taps.
    fileDownLoadParent.setVisibility(View.GONE);
    fileOpenParent = (LinearLayout) findViewById(R.id.activity_notice_preview_file_open_parent);
    fileOpenParent.setOnClickListener(this);

    FileTypeEnum fte = FileTypeEnum.parse(mFileType);
    // The icon is replaced only when the type is known and has an image; otherwise the layout's
    // default icon stays.
    if (null != fte && 0 != fte.getImgId()) {
      fileTypeIcon.setImageResource(fte.getImgId());
    }
    fileNameTv.setText(mFileName);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.activity_notice_preview_file_open_parent) {
      // When the permissions are already held the file loads now; otherwise loading waits for the
      // PermissionsActivity result with the same request code.
      if (checkPermissions(PermissionRequestCodes.PREVIEWFILE_LOADFILE_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        loadFile();
      }
    }
  }

  private void loadFile() {
    LoadingProgressDialog.showLoadingProgressDialog(this, "文件加载中，请稍后...");
    OpenFilesUtil.openFile(this, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, mFileUrl, mFileName, mFileType);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 权限页返回 0 表示已授权
    if (requestCode == PermissionRequestCodes.PREVIEWFILE_LOADFILE_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
      loadFile();
    }
  }
}
