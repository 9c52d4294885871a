/*
 * Shows one folder's images in a grid so the user can pick some. onCreate reads the folder's
 * paths, the earlier selection, the size total and the limit from the launching Intent.
 * loadImageData counts the already selected paths that are images, subtracts that count from the
 * limit and gives the rest to the adapter. The adapter tracks the checked items and reports each
 * change, so the finish button shows selected against allowed. Pressing finish returns the checked
 * paths and closes the screen; with nothing checked it only shows a toast.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util;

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

/**
 * Description：本地相册选择图片<br>
 */
public class LaunchActiveAlbumActivity extends SubFragmentActivity implements View.OnClickListener {

    private GridView attachmentGridView;
    private Button finishBtn;
    /**
     * 手机图片数据源
     */
    private List<String> mImgs;
    /**
     * 适配器
     */
    private ShowLocalChooseAttachmentListAdapter mAdapter;

    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * 可选择的图片总数
     */
    private int totalNum = 0;

    /**
     * 已选择的图片总数
     */
    private int selectedNum = 0;

    private ProgressDialog mProgressDialog;

    /**
     * 最多可以选择多少张图片
     */
    private int selectPicNum;
    /**
     * 已选择的图片
     */
    private ArrayList<String> mSelectedImgs;
    /**
     * 已选择的图片文件总大小
     */
    private long selectedAttachTotalSize;
    /**
     * 通知旧的id
     */
    private String mOldNoticeId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment, null));
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mTitle.setText("相机胶卷");
        // The extra may be absent; loadImageData treats null as no earlier selection.
        mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0l);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        // These are the paths of the one folder tapped in LaunchActiveAlbumFileActivity; they go
        // to the adapter unchanged.
        mImgs = getIntent().getStringArrayListExtra("imageDataList");
        // A missing extra gives 0, which leaves allCanUseImgCount at zero or below.
        selectPicNum = getIntent().getIntExtra("selectPicNum", 0);
        // initView must run first, because loadImageData sets the grid's adapter and the finish
        // button's text.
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
            // 结束按钮
            case R.id.activity_notice_album_choose_attachment_finished_btn:
                ArrayList<String> imageList = null;
                // Covers a click that arrives before loadImageData has created the adapter.
                if(mAdapter != null){
                    imageList = mAdapter.getSelectedImage();
                }
                if(imageList == null || imageList.isEmpty()){
                    Toast.makeText(LaunchActiveAlbumActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("imagePaths",imageList);
                // 1099 is the result code that LaunchActiveAlbumFileActivity matches before it
                // forwards imagePaths to its own caller.
                setResult(1099,intent);
                finish();
                break;

            default:
                break;
        }
    }


    private void loadImageData() {
        int useImgCount = 0;
        if(mSelectedImgs != null && !mSelectedImgs.isEmpty()){
            for (String imgPath : mSelectedImgs) {
                // Only paths ending in the FileTypeEnum jpg, jpeg or png extensions count against
                // the limit; other attachments in the selection do not.
                if(imgPath.endsWith(FileTypeEnum.Jpg.getExt()) || imgPath.endsWith(FileTypeEnum.Jpeg.getExt()) || imgPath.endsWith(FileTypeEnum.Png.getExt())){
                    useImgCount = useImgCount + 1;
                }
            }
        }
        // For example, selectPicNum 9 with 3 image paths and 1 other file already selected leaves
        // 6 picks.
        int allCanUseImgCount = selectPicNum - useImgCount;
        // 显示适配器
        mAdapter = new ShowLocalChooseAttachmentListAdapter(this, mImgs, allCanUseImgCount, selectedAttachTotalSize,
                R.layout.notice_album_choose_attachment_list_item, new ShowLocalChooseAttachmentListAdapter.OnItemCheckedListener() {
                    @Override
                    public void OnItemChecked(boolean isChecked) {
                        // Read from the adapter on each change rather than counted up and down, so
                        // the label always matches the adapter's own selection.
                        selectedNum = mAdapter.getSelectedImage().size();
                        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
                    }
                });
        attachmentGridView.setAdapter(mAdapter);
        // The listener reads totalNum only when it fires, so later check events see this value
        // even though it is set after the adapter.
        totalNum = allCanUseImgCount;
        // Sets the label before any check, e.g. 0 of 6.
        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
    }
}
