/*
 * Lets the user pick images from a list passed in through the imageDataList extra, capped at nine
 * images counting those already chosen. onCreate reads the extras before loadImageData builds the
 * grid adapter, because the cap and the size limit come from them. The adapter tracks the picks
 * and reports each check change, which refreshes the finish button's selected and total text.
 * Tapping finish returns the picked paths under imagePaths with result code 1099, or shows a toast
 * and stays open if nothing is picked.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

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

public class ShowLocaleAlbumActivity extends SubFragmentActivity implements View.OnClickListener {

    private GridView attachmentGridView;
    private Button finishBtn;
    private HashSet<String> mDirPaths = new HashSet<>();
    private int totalNum = 0;
    private int selectedNum = 0;

    /**
     * Total size of the attachments already chosen, handed to the adapter together with the
     * remaining count.
     */
    private long selectedAttachTotalSize;

    /**
     * Paths already chosen on the calling screen; only their jpg, jpeg and png entries reduce the
     * number of new picks allowed.
     */
    private ArrayList<String> mSelectedImgs;

    private ShowLocalChooseAttachmentListAdapter mAdapter;

    private ProgressDialog mProgressDialog;
    private String mOldNoticeId; //Notice的ID
    private List<String> mImgs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_notice_album_choose_attachment, null));
        //控制标题栏的根视图
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mTitle.setText("相机胶卷");

        mSelectedImgs = (ArrayList<String>) getIntent().getSerializableExtra("selectedImgs");
        selectedAttachTotalSize = getIntent().getLongExtra("selectedAttachTotalSize", 0L);
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mImgs = getIntent().getStringArrayListExtra("imageDataList");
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
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_notice_album_choose_attachment_finished_btn:
                ArrayList<String> images = null;
                if (mAdapter != null) {
                    images = mAdapter.getSelectedImage();
                }
                // A missing adapter and an empty pick both count as nothing picked.
                if (images == null || images.isEmpty()) {
                    Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("imagePaths", images);
                setResult(1099, data);
                finish();
                break;
        }
    }

    private void loadImageData() {
        int hasAttachNum = 0;

        //已选择的图片
        if (mSelectedImgs != null && !mSelectedImgs.isEmpty()) {
            for (String path : mSelectedImgs) {
                if (path.endsWith(FileTypeEnum.Jpg.getExt())
                        || path.endsWith(FileTypeEnum.Jpeg.getExt())
                        || path.endsWith(FileTypeEnum.Png.getExt())) {
                    hasAttachNum++;
                }
            }
        }

        // For example, five earlier paths of which three end in an image extension give
        // hasAttachNum 3 and leave room for 6 more.
        final int remainingNum = 9 - hasAttachNum;

        mAdapter = new ShowLocalChooseAttachmentListAdapter(this, mImgs, remainingNum, selectedAttachTotalSize, R.layout.notice_album_choose_attachment_list_item, new ShowLocalChooseAttachmentListAdapter.OnItemCheckedListener() {
            @Override
            public void OnItemChecked(boolean isChecked) {
                selectedNum = mAdapter.getSelectedImage().size();
                // totalNum is read only when an item is checked. By then it already holds
                // remainingNum, even though it is assigned after the adapter is built.
                finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
            }
        });
        attachmentGridView.setAdapter(mAdapter);
        totalNum = remainingNum;
        // Sets the starting text with selectedNum 0 and totalNum equal to the remaining count, for
        // example 0 and 6 in the case above, before any item is checked.
        finishBtn.setText(String.format(getString(R.string.notice_album_choose_attachment_finished_btn), selectedNum, totalNum));
    }

    @Override
    public boolean cancelLoadingDialog() {
        return false;
    }
}
