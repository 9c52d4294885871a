/*
 * Scans external storage on a background thread for document files (doc, docx, ppt, pptx, xls,
 * xlsx, txt and pdf) and shows them in a checkable list; the chosen paths go back to the caller.
 * The scan skips paths the caller already selected, files whose name is already an attachment of
 * the old notice, and the app's own save directories. onCreate reads the intent extras before the
 * permission check can start the scan, because the scan reads them. The worker thread only appends
 * to mFiles and then sends one empty message. The main-thread handler reads mFiles and builds the
 * adapter. Confirming returns the selection under "filePaths" with RESULT_OK.
 */
package net.ralrivel.project.wisdom.function.course.homework;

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

public class HomeworkLocalFilesChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {
  
  private static final int REQUEST_CODE_FILE_LIST = 36905;

  /**
   * Allocated but never read or written in this class.
   */
  private HashSet<String> mDirPaths = new HashSet<String>();
  /**
   * Filled by the scan thread and read by mHandler only after that thread has finished and sent
   * its message, so the two never touch it at the same time.
   */
  private List<String> mFiles;
  /**
   * Paths already chosen by the caller, taken from the "selectedList" extra; may be null when the
   * extra is absent, and every reader checks for null.
   */
  private ArrayList<String> mSelectedFiles;
  private int totalNum = 0;
  private int selectedNum = 0;
  /**
   * Passed unchanged to the adapter, which receives the size limit and count context from the
   * caller.
   */
  private long selectedAttachTotalSize;
  private HomeworkLocalFilesChooseAttachmentListAdapter mAdapter;

  private String mOldNoticeId;
  private int mAttachTotalNum;

  private RecyclerView mRecyclerView;
  private TextView noData;

  /**
   * Runs on the main thread after getAllFiles finishes, so it is the only place that touches the
   * views and creates the adapter; an empty or null mFiles shows the no-data text instead of the
   * list.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      if (mFiles != null && !mFiles.isEmpty()) {
        // 已选中的非图片文件数量计数
        int selectNum = 0;
        if(mSelectedFiles != null && !mSelectedFiles.isEmpty()){
          for (String mSelectedFile : mSelectedFiles) {
            // Only files that do not end in a jpg, jpeg or png extension count against the limit;
            // for example, three selected paths with one .png give selectNum 2.
            if (!mSelectedFile.endsWith(FileTypeEnum.Jpg.getExt())
                && !mSelectedFile.endsWith(FileTypeEnum.Jpeg.getExt())
                && !mSelectedFile.endsWith(FileTypeEnum.Png.getExt())) {
              selectNum++;
            }
          }
        }

        noData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The adapter allows up to ten non-image files in total, counting earlier picks; with
        // selectNum 2, maxNum is 8.
        int maxNum = 10 - selectNum;
        mAdapter = new HomeworkLocalFilesChooseAttachmentListAdapter(HomeworkLocalFilesChooseAttachmentActivity.this,
            mFiles, maxNum, selectedAttachTotalSize, mAttachTotalNum,
            new HomeworkLocalFilesChooseAttachmentListAdapter.OnItemCheckedListener() {
              @Override
              public void OnItemChecked(boolean isCheck) {
                // The count is re-read from the adapter on each check change, so it always matches
                // the adapter's current selection.
                selectedNum = mAdapter.getSelectedData().size();
                // Adds the attachments the caller already has to this screen's picks; with
                // attachTotalNum 2 and three checked, the title becomes 已选择(5).
                mTitle.setText("已选择(" + (mAttachTotalNum + selectedNum) + ")");
              }
            });
        mRecyclerView.setAdapter(mAdapter);
        totalNum = maxNum;
        mTitle.setText("已选择(" + (mAttachTotalNum + selectedNum) + ")");
        // Closes the dialog opened in initFiles; both branches close it, so the dialog never stays
        // open after a scan.
        LoadingProgressDialog.cancelLoadingDialog();
      } else {
        noData.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        LoadingProgressDialog.cancelLoadingDialog();
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(getLayoutInflater().inflate(R.layout.activity_notice_local_files_choose_attachment, null));
    this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
    mRightImageBtn.setImageResource(R.mipmap.blue_sure);
    mRightImageBtn.setOnClickListener(this);
    mTitle.setText("已选择");
    mFiles = new ArrayList<String>();
    // A null result here is allowed, because both the handler and getAllFiles check mSelectedFiles
    // for null before using it.
    mSelectedFiles = (ArrayList<String>) getIntent().getSerializableExtra("selectedList");
    selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize",0);
    mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
    mAttachTotalNum = getIntent().getIntExtra("attachTotalNum", 0);
    initView();
    // Scans only when checkPermissions reports both storage permissions as granted; otherwise
    // nothing is scanned here.
    checkPermissionsForInitFiles();
  }

  private void initView() {
    // 数据展示列表
    mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_local_files_choose_attachment_gridView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    noData = (TextView) findViewById(R.id.activity_notice_local_files_choose_attachment_no_data);
  }

  private void checkPermissionsForInitFiles() {
    if (checkPermissions(REQUEST_CODE_FILE_LIST, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      initFiles();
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
      case R.id.base_header_right_image_btn:
        // 点击完成后，选中的文件传回父页面
        ArrayList<String> selectedList = null;
        // mAdapter is still null until the scan has finished with at least one file, so confirming
        // early counts as an empty selection.
        if (null != mAdapter) {
          selectedList = mAdapter.getSelectedData();
        }
        // With nothing selected, the screen stays open and shows a toast; the caller receives no
        // result.
        if (null == selectedList || selectedList.isEmpty()) {
          Toast.makeText(this, "请选择文件！", Toast.LENGTH_SHORT).show();
        } else {
          Intent intent = new Intent();
          intent.putExtra("filePaths", selectedList);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
        break;
    }
  }

  /**
   * 初始化扫描本地文件
   */
  private void initFiles() {
    // Without mounted external storage, the method shows a toast and returns before the dialog and
    // thread start, so mHandler never runs and neither the list nor the no-data text is updated.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
      return;
    }
    LoadingProgressDialog.showLoadingProgressDialog(this);
    // The tree walk is done off the main thread; the handler message is the only signal that it
    // has finished.
    new Thread(new Runnable() {
      @Override
      public void run() {
        getAllFiles(Environment.getExternalStorageDirectory());
        mHandler.sendEmptyMessage(0);
      }
    }).start();
  }

  /**
   * 递归遍历本地文件
   * 
   * @param file File
   */
  private void getAllFiles(File file) {
    // listFiles returns null for a path that is not a readable directory, which ends this branch
    // of the walk.
    File[] files = file.listFiles();
    if (files == null) {
      return;
    }
    // A new DAO is made for each directory visited, because each recursive call creates its own.
    NoticeAttachDao dao = new NoticeAttachDao(this);
    // Depth-first walk: a subdirectory is fully scanned before the loop moves on to the next entry
    // at this level.
    for (File f : Arrays.asList(files)) {
      // 递归
      if (f.isDirectory()) {
        getAllFiles(f);
        continue;
      }
      // 文件路径
      String absolutePath = f.getAbsolutePath();

      // 已有选中文件时，过滤已经选择的附件
      try {
        // Both exclusion checks, including the old-notice lookup, run only when the caller passed
        // a non-empty selection.
        if (mSelectedFiles != null && !mSelectedFiles.isEmpty()) {
          // 过滤已经选择的文件
          if (mSelectedFiles.contains(absolutePath)) {
            continue;
          }
          // 过滤原通知中已存在的附件
          if (StringUtil.isNotEmpty(mOldNoticeId)) {
            // Only the file name is compared; for /sdcard/a/report.doc, the name "report.doc" is
            // looked up under mOldNoticeId.
            if (dao.isExist(mOldNoticeId, absolutePath.substring(absolutePath.lastIndexOf("/") + 1))) {
              continue;
            }
          }
        }
      } catch (Exception e) {
        // If the lookup throws, the error is printed and the file still goes through the directory
        // and extension filters below.
        e.printStackTrace();
      }

      // 过滤应用自身保存文件的目录
      if (absolutePath.startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH)
          || absolutePath.startsWith(Configs.DATABASE_LOCAL_FILES_SAVE_PATH)) {
        continue;
      }
      // 筛选支持布置作业的文件类型
      if (absolutePath.endsWith(FileTypeEnum.Doc.getExt()) 
    	|| absolutePath.endsWith(FileTypeEnum.Docx.getExt())
    	|| absolutePath.endsWith(FileTypeEnum.Ppt.getExt()) 
      	|| absolutePath.endsWith(FileTypeEnum.Pptx.getExt())
      	|| absolutePath.endsWith(FileTypeEnum.Xls.getExt())
      	|| absolutePath.endsWith(FileTypeEnum.Xlsx.getExt())
      	|| absolutePath.endsWith(FileTypeEnum.Txt.getExt())
      	|| absolutePath.endsWith(FileTypeEnum.Pdf.getExt())) {
        mFiles.add(absolutePath);
        // totalNum is counted here on the scan thread, and the handler then sets it to maxNum.
        totalNum++;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_FILE_LIST:
        // Only a cancelled result for the file-list request code starts a new scan; any other
        // result or request code does nothing here.
        if (resultCode == Activity.RESULT_CANCELED) {
          // 重新加载文件
          initFiles();
        }
        break;
    }
  }
}
