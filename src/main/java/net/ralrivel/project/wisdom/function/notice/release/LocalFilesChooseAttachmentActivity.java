/*
 * Scans external storage on a worker thread for document files that can be attached to a notice,
 * then shows them in a checkable list and returns the checked paths to the caller. onCreate reads
 * the caller's extras and starts the scan; the recursive getAllFiles fills mFiles and totalNum,
 * then posts message 0 to mHandler, which builds the adapter. The confirm button only has data
 * once that adapter exists, and it finishes with RESULT_OK and a "filePaths" extra.
 */
package net.ralrivel.project.wisdom.function.notice.release;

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
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeLocalFilesChooseAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * <b>功能描述：</b>本地文件选择附件
 */
public class LocalFilesChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {
    private HashSet<String> mDirPaths = new HashSet<String>();
    // 所有的文件
    private List<String> mFiles;

    /**
     * Stays null until mHandler builds it after the scan, which is why onClick checks it before
     * reading the selection.
     */
    private NoticeLocalFilesChooseAttachmentListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Paths the caller already picked, from the "selectedList" extra; null when the extra is
     * absent, and both the scan and the limit calculation allow for that.
     */
    private ArrayList<String> mSelectedFiles;
    private TextView noData;
    /**
     * Counted up by the scan thread for every matching file, then overwritten in mHandler with the
     * remaining slot count, which the title shows as its second number.
     */
    private int totalNum = 0;
    private int selectedNum = 0;
    private long selectedAttachTotalSize;
    /**
     * Notice whose stored attachments are skipped by file name during the scan, and only when
     * mSelectedFiles is non-empty; may be null.
     */
    private String mOldNoticeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_notice_local_files_choose_attachment, null));
        //初始化ActionBar
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mRightImageBtn.setImageResource(R.mipmap.blue_sure);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("已选择");

        mFiles = new ArrayList<String>();

        mSelectedFiles = (ArrayList<String>) getIntent()
                .getSerializableExtra("selectedList");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        // initView must run before initFiles, since the scan's completion handler touches noData
        // and mRecyclerView.
        initView();
        initFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_local_files_choose_attachment_gridView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        noData = (TextView) findViewById(R.id.activity_notice_local_files_choose_attachment_no_data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.base_header_right_image_btn) {
            // 获取选择的文件
            ArrayList<String> fileArr = null;
            if (null != mAdapter) {
                fileArr = mAdapter.getSelectedData();
            }
            // Nothing is checked, or the scan has not finished so no adapter exists yet: the
            // screen stays open with a hint.
            if (null == fileArr || fileArr.isEmpty()) {
                Toast.makeText(this, "请选择文件！", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra("filePaths", fileArr);
            setResult(RESULT_OK, data);
            finish();
        }
    }


    /**
     * 在后台线程中扫描外部存储中的文件
     */
    private void initFiles() {
        // Without mounted external storage no scan starts, no loading dialog appears and the list
        // stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingProgressDialog.showLoadingProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole tree is walked before the message is sent, so mHandler sees the final
                // mFiles and totalNum; views are only touched in the handler.
                getAllFiles(Environment.getExternalStorageDirectory());
                // 通知Handler扫描文件完成
                mHandler.sendEmptyMessage(0);

            }
        }).start();
    }

    /**
     * 遍历目录下的所有的文件，并保存符合条件的文档路径
     */
    private void getAllFiles(File dir) {
        // listFiles returns null for unreadable paths and non-directories, and such an entry is
        // skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            List<File> asList = Arrays.asList(files);
            NoticeAttachDao dao = new NoticeAttachDao(this);
            for (File ff : asList) {
                if (ff.isDirectory()) {
                    getAllFiles(ff);
                } else {
                    String path = ff.getAbsolutePath();
                    try {
                        // Already-chosen files are left out, but both checks run only when the
                        // caller passed a non-empty list; with none, every matching file is
                        // listed.
                        if (mSelectedFiles != null && !mSelectedFiles.isEmpty()) {
                            if (mSelectedFiles.contains(path))
                                continue;

                            // Compares just the file name after the last '/', so for
                            // /sdcard/a/report.pdf it asks whether report.pdf is already stored
                            // for the old notice.
                            if (StringUtil.isNotEmpty(mOldNoticeId) && dao.isExist(mOldNoticeId, path.substring(path.lastIndexOf("/") + 1)))
                                continue;

                        }
                    } catch (Exception e) {
                        // If the lookup throws, the file is not skipped and still goes on to the
                        // type filter below.
                        e.printStackTrace();
                    }

                    // Files under the app's own notice and database save paths are excluded, and
                    // only names ending in one of the eight document extensions are kept.
                    if (!path.startsWith(Configs.NOTICE_FILE_LOCAL_SAVE_PATH) && !path.startsWith(Configs.DATABASE_LOCAL_FILES_SAVE_PATH) &&
                            (path.endsWith(FileTypeEnum.Doc.getExt()) ||
                                    path.endsWith(FileTypeEnum.Docx.getExt()) ||
                                    path.endsWith(FileTypeEnum.Ppt.getExt()) ||
                                    path.endsWith(FileTypeEnum.Pptx.getExt()) ||
                                    path.endsWith(FileTypeEnum.Xls.getExt()) ||
                                    path.endsWith(FileTypeEnum.Xlsx.getExt()) ||
                                    path.endsWith(FileTypeEnum.Txt.getExt()) ||
                                    path.endsWith(FileTypeEnum.Pdf.getExt()))) {
                        mFiles.add(path);
                        totalNum++;
                    }
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on the main thread, where the views may be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == mFiles || mFiles.isEmpty()) {
                noData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                LoadingProgressDialog.cancelLoadingDialog();
                return;
            }
            noData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Counts selected paths that end in none of the Jpg, Jpeg or Png extensions and
            // subtracts that from 10; e.g. a selectedList of two PDFs and one PNG gives 2, so
            // residueNum is 8 and the title reads 已选择(0/8).
            int numOfImagesSelected = 0;
            if (mSelectedFiles != null && !mSelectedFiles.isEmpty()) {
                for (String file : mSelectedFiles) {
                    //如果不是图片
                    if (!(file.endsWith(FileTypeEnum.Jpg.getExt()) ||
                            file.endsWith(FileTypeEnum.Jpeg.getExt()) ||
                            file.endsWith(FileTypeEnum.Png.getExt()))) {
                        numOfImagesSelected++;
                    }
                }
            }
            // 最多可选10个非图片附件
            int residueNum = 10 - numOfImagesSelected;

            mAdapter = new NoticeLocalFilesChooseAttachmentListAdapter(LocalFilesChooseAttachmentActivity.this,
                    mFiles, residueNum, selectedAttachTotalSize, new NoticeLocalFilesChooseAttachmentListAdapter.OnItemCheckedListener() {
                @Override
                public void OnItemChecked(boolean checked) {
                    // Recomputes the count from the adapter on every toggle rather than adding or
                    // subtracting one.
                    selectedNum = mAdapter.getSelectedData().size();
                    mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            // totalNum is replaced after the adapter is built, so the title's second number is the
            // remaining limit rather than the number of files found.
            totalNum = residueNum;
            mTitle.setText("已选择(" + selectedNum + "/" + totalNum + ")");

            LoadingProgressDialog.cancelLoadingDialog();
        }
    };
}
