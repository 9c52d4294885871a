/*
 * Lets the user pick images from a list of paths supplied by the caller and returns the picks as
 * the activity result. onCreate reads the intent extras for earlier selections, their total size,
 * the image path list and an image count, then loadImageData works out how many more images may be
 * chosen and puts the adapter on the grid. Each check change from the adapter refreshes the count
 * on the finish button. Finish returns the selected paths, or shows a toast and stays open when
 * nothing is selected.
 */
package net.ralrivel.project.wisdom.function.course.homework;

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
import net.ralrivel.project.wisdom.function.course.homework.adapter.HomeworkAlbumChooseAttachmentListAdapter;

/**
 * 相机胶卷
 */
public class HomeworkAlbumChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener {
    
    private ProgressDialog mProgressDialog;
    
    /**
     * 所有的图片
     */
    private List<String> mImgs;
    
    /**
     * 已经选用过的图片
     */
    private ArrayList<String> mSelectedImgs;
    
    private GridView attachmentGridView;
    private Button finishBtn;
    
    private HomeworkAlbumChooseAttachmentListAdapter mAdapter;
    
    private HashSet<String> mDirPaths = new HashSet<String>();
    
    /**
     * 相册中图片最大数量
     */
    private int totalNum = 0;
    
    /**
     * 已经选择的数量
     */
    private int selectedNum = 0;

    /**
     * Added to the live selection count in the finish button label.
     */
    private int mImageTotalNum;
    private String mOldNoticeId;
    /**
     * Total size of earlier attachments, passed on to the adapter; it defaults to 0 when the extra
     * is absent.
     */
    private long selectedAttachTotalSize;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutView = getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment, null);
        setContentView(layoutView);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                View.GONE);
        mTitle.setText("相机胶卷");

        // Unchecked cast of the serialized extra. A missing extra leaves this null, which
        // loadImageData treats as no earlier picks.
        mSelectedImgs = (ArrayList<String>)getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize",0);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mImgs = getIntent().getStringArrayListExtra("imageDataList");
        mImageTotalNum = getIntent().getIntExtra("imageTotalNum",0);
        // initView must run first, because loadImageData sets the adapter on the grid and text on
        // the button that initView finds.
        initView();
        loadImageData();
    }
    
    private void initView() {
        attachmentGridView = (GridView)findViewById(R.id.activity_notice_album_choose_attachment_gridView);
        finishBtn = (Button)findViewById(R.id.activity_notice_album_choose_attachment_finished_btn);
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
            case R.id.activity_notice_album_choose_attachment_finished_btn:
                ArrayList<String> arrayList = null;
                // mAdapter stays null only if loadImageData has not run yet.
                if(mAdapter!=null){
                    arrayList = mAdapter.getSelectedImage();
                }
                //如果一个都没选择，提示一下
                if(arrayList == null || arrayList.isEmpty()){
                    Toast.makeText(this,"请选择图片！",Toast.LENGTH_SHORT).show();
                    return;
                }
                /** 将选择结果回传 */
                Intent intent = new Intent();
                intent.putStringArrayListExtra("imagePaths", arrayList);
                // The caller must check result code 1099, and the selected paths travel under the
                // imagePaths key.
                setResult(1099, intent);
                finish();
                break;
        
            default:
                break;
        }
    }
    
    /**
     * Works out the remaining pick limit from the earlier selections, builds the adapter with that
     * cap and sets the first button label.
     */
    private void loadImageData() {
        int selectedImgCount = 0;
        if(mSelectedImgs != null && !mSelectedImgs.isEmpty()){
            for (String imgUrl : mSelectedImgs) {
                // Only earlier paths ending in the Jpg, Jpeg or Png extension count against the
                // limit; other attachments are ignored here.
                if (imgUrl.endsWith(FileTypeEnum.Jpg.getExt()) || imgUrl.endsWith(FileTypeEnum.Jpeg.getExt())
                        || imgUrl.endsWith(FileTypeEnum.Png.getExt())) {
                    selectedImgCount++;// 选择过几个图片
                }
            }
        }
        int defaultCount = 5;
        // Worked case: with 2 earlier images, maxCount is 5 - 2 = 3.
        int maxCount = defaultCount - selectedImgCount;
        mAdapter = new HomeworkAlbumChooseAttachmentListAdapter(this, mImgs, maxCount,
                        selectedAttachTotalSize, R.layout.notice_album_choose_attachment_list_item, mImageTotalNum, new HomeworkAlbumChooseAttachmentListAdapter.OnItemCheckedListener() {
                
                            @Override
                            public void OnItemChecked(boolean isChecked) {
                                // Recounts the whole selection instead of using isChecked, so the
                                // count follows the adapter exactly.
                                selectedNum = mAdapter.getSelectedImage().size();
                                // Reads totalNum when the check fires, so it sees the cap assigned
                                // after this adapter is built.
                                finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum + mImageTotalNum, totalNum));
                            }
                        });
        
        attachmentGridView.setAdapter(mAdapter);
        // The cap becomes the denominator in the button label.
        totalNum = maxCount;
        // Initial label: with no picks, imageTotalNum 1 and a cap of 3, it shows 1 and 3.
        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum + mImageTotalNum, totalNum));
    }
}
