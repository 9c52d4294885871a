/*
 * Shows video files, each given as a path string, with a thumbnail and a check box, and lets the
 * user toggle up to a fixed number of them. The selection is one list of paths kept across binds.
 * Tapping a thumbnail adds or removes its path, updates that item's look and tells the listener.
 * Each bind redraws the look from the list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;

/**
 * 功能说明: 选视频页面的视频列表适配器，最多选 maxCount 个<br/>
 */
public class AlbumChooseFileListAdapter extends CommonAdapter<String> {

    /**
     * 选择变化事件监听
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * 已经选择的视频
     */
    private ArrayList<String> mSelectedFile = new ArrayList<>();

    /**
     * 最多可选个数
     */
    private int mTotalCount = 0;

    public AlbumChooseFileListAdapter(Context context, List<String> mDatas, int totalCount, int itemLayoutId, OnItemCheckedListener listener) {
        super(context, mDatas, itemLayoutId);
        mTotalCount = totalCount;
        mOnItemCheckedListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final String item, int position) {
        final ImageView mImageView = holder.getView(R.id.album_choose_file_list_item_img);
        final CheckBox mCheckBox = holder.getView(R.id.album_choose_file_list_item_CheckBox);
        // The thumbnail is built again from the file path each time the item is bound.
        mImageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item, MediaStore.Images.Thumbnails.MINI_KIND));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bSelected;
                // Selection is keyed by path, so two items with the same path are selected or
                // cleared together.
                if (mSelectedFile.contains(item)) {
                    mSelectedFile.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    bSelected = false;
                } else {
                    // Example: with a limit of 3 and three paths already chosen, tapping a fourth
                    // shows the toast and returns before the listener is called. A limit of 0
                    // blocks every selection.
                    if (mSelectedFile.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "个视频！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedFile.add(item);
                    mCheckBox.setChecked(true);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    bSelected = true;
                }
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.OnItemChecked(bSelected);
                }
            }
        });
        // Views are recycled, so the checked state and overlay are reset on every bind. Without
        // this, a reused item would keep the look of the path it showed before.
        if (mSelectedFile.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }
    }

    /**
     * 获取已经选择的视频
     */
    public ArrayList<String> getSelectedFile() {
        // Returns the adapter's own list, so changes made through it change the selection the
        // adapter uses.
        return mSelectedFile;
    }

    /**
     * 功能说明: 视频列表选择变化事件监听<br/>
     */
    public interface OnItemCheckedListener {

        void OnItemChecked(boolean selected);

    }
}
