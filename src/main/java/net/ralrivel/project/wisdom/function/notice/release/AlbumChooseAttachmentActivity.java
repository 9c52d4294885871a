/*
 * Shows the images of one folder in a grid and lets the user pick as many as the nine-image limit
 * allows, counting images already chosen. The caller supplies the folder's image paths, the
 * previous selection, the total size of the selected attachments and an old notice id through
 * intent extras. The adapter gets the path list, the remaining quota and that size, and it tracks
 * the checked images. Its checked callback keeps the finish button's count label current. The
 * finish button returns the chosen paths with result code 1099.
 */
package net.ralrivel.project.wisdom.function.notice.release;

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
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeAlbumChooseAttachmentListAdapter;

public class AlbumChooseAttachmentActivity extends SubFragmentActivity implements View.OnClickListener{

    private GridView attachmentGridView;

    private Button finishBtn;

    private ProgressDialog mProgressDialog;

    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * totalNum is the remaining quota set in loadImageData; selectedNum is the count shown on the
     * finish button.
     */
    private int totalNum = 0;
    private int selectedNum = 0;

    private List<String> mImgs;
    private NoticeAlbumChooseAttachmentListAdapter mAdapter;

    private ArrayList<String> mSelectedImgs;
    /**
     * Only forwarded to the adapter.
     */
    private long selectedAttachTotalSize;
    private String mOldNoticeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置当前视图
        setContentView(getLayoutInflater().inflate(
                R.layout.activity_notice_album_choose_attachment, null));

        //设置右边不可见
        setControlVisible(View.GONE, View.VISIBLE,  View.GONE
                ,View.VISIBLE, View.GONE, View.GONE);

        //设置标题
        mTitle.setText("相机胶卷");

        // This is null when the caller sends no selection; loadImageData allows for that.
        mSelectedImgs = (ArrayList<String>) this.getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = this.getIntent().getLongExtra("selectedAttachTotalSize", 0);
        mOldNoticeId = this.getIntent().getStringExtra("oldNoticeId");

        mImgs = this.getIntent().getStringArrayListExtra("imageDataList");

        // initView must run before loadImageData, because loadImageData sets the adapter and the
        // text on views that initView looks up.
        initView();

        //加载数据
        loadImageData();
    }

    /**
     * 初始化界面
     */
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
        // The base class handles header button clicks first.
        super.onClick(v);
        if(v.getId()== R.id.activity_notice_album_choose_attachment_finished_btn){
            ArrayList<String> imagePaths = null;
            if(mAdapter != null){
                imagePaths = mAdapter.getSelectedImage();
            }
            // An empty selection keeps the screen open and shows a prompt instead of returning.
            if(imagePaths == null || imagePaths.isEmpty()){
                Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            //传递所有已选图片
            intent.putStringArrayListExtra("imagePaths", imagePaths);
            // The group activity accepts this result only when it pairs request code 1098 with
            // result code 1099.
            setResult(1099, intent);
            this.finish();
        }
    }

    /**
     * 加载图片数据
     */
    private void loadImageData() {

        // Only selected paths with an image extension count toward the limit, so other attachments
        // do not use up the quota.
        int alreadySelectedCount = 0;
        if(mSelectedImgs != null && !mSelectedImgs.isEmpty()){
            for(String path : mSelectedImgs){
                if(path.endsWith(FileTypeEnum.Jpg.getExt())
                        || path.endsWith(FileTypeEnum.Jpeg.getExt())
                        || path.endsWith(FileTypeEnum.Png.getExt())){
                    alreadySelectedCount++;
                }
            }
        }
        //最多可选9张图片
        int limitNum = 9;
        // For example, three images already selected leaves 9 - 3 = 6 to pick here.
        totalNum = limitNum - alreadySelectedCount;
        mAdapter = new NoticeAlbumChooseAttachmentListAdapter(this, mImgs, totalNum, selectedAttachTotalSize, R.layout.notice_album_choose_attachment_list_item,
                new NoticeAlbumChooseAttachmentListAdapter.OnItemCheckedListener() {
                    @Override
                    public void OnItemChecked(boolean isChecked) {
                        // Recounts from the adapter on every toggle instead of adding or
                        // subtracting one.
                        selectedNum = mAdapter.getSelectedImage().size();
                        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
                    }
                });
        attachmentGridView.setAdapter(mAdapter);
        // Sets the first label, which reads 0 of totalNum before anything is checked.
        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
    }

}
