/*
 * Shows image paths with multi-select capped at mTotalCount. Tapping an image toggles its path in
 * mSelectedImage, which sets the checkbox and a dark overlay. The tap also changes the running
 * mTotalSize by the file's size and tells the listener the new state. Every bind sets checkbox and
 * overlay again from mSelectedImage, so mSelectedImage holds the selection state, not the row
 * views, and getSelectedImage exposes it to callers.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;

/**
 * 功能说明: 选图片页面的图片列表适配器<br/>
 */
public class AlbumChooseAttachmentListAdapter extends CommonAdapter<String> {

    /**
     * 选择变化事件监听
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * 已经选择的图片
     */
    private ArrayList<String> mSelectedImage = new ArrayList<>();

    /**
     * 最多可选个数
     */
    private int mTotalCount = 0;

    /**
     * 所有选中图片大小
     */
    private long mTotalSize = 0;

    /**
     * 已选附件总大小
     */
    private long mSelectedAttachTotalSize = 0;


    /**
     * 构造方法
     *
     * @param context
     * @param mDatas
     * @param totalCount
     * @param selectedAttachTotalSize
     * @param itemLayoutId
     * @param listener
     */
    public AlbumChooseAttachmentListAdapter(Context context, List<String> mDatas, int totalCount, long selectedAttachTotalSize, int itemLayoutId, OnItemCheckedListener listener) {
        // totalCount is the selection cap, so with 0 every attempt to select shows the limit
        // toast. The listener may be null.
        super(context, mDatas, itemLayoutId);
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mOnItemCheckedListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final String item, int position) {
        holder.setImageResource(R.id.notice_album_choose_attachment_list_item_img, R.mipmap.pictures_no);

        holder.setImageByUrl(R.id.notice_album_choose_attachment_list_item_img, item);
        final ImageView mImageView = holder.getView(R.id.notice_album_choose_attachment_list_item_img);
        final CheckBox mCheckBox = holder.getView(R.id.notice_album_choose_attachment_list_item_CheckBox);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bSelected = true;
                // If the size lookup below throws, fileSize stays 0 and this tap leaves mTotalSize
                // unchanged.
                long fileSize = 0;

                try {
                    fileSize = FileSizeUtil.getFileSize(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 判断状态是否在选中与不选中之间切换
                if (mSelectedImage.contains(item)) {
                    // Because item is a String, this is List.remove(Object): it removes the first
                    // path equal to item, not an index.
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    bSelected = false;

                    // Deselecting subtracts the size read on this tap.
                    mTotalSize = mTotalSize - fileSize;

                } else {
                    // The cap is checked only when adding. For example, with mTotalCount 3 and
                    // three paths selected, a fourth tap shows the "at most 3 images" toast and
                    // returns before the listener is called.
                    if (mSelectedImage.size() >= mTotalCount) {
                        Toast.makeText(mContext,
                                "最多只能选择" + mTotalCount + "张图片！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    // The overlay is black with alpha 0x77, so the image stays visible but
                    // darkened.
                    mImageView.setColorFilter(Color
                            .parseColor("#77000000"));
                    bSelected = true;

                    mTotalSize = mTotalSize + fileSize;

                }

                // The listener gets only the new checked state, not which path changed. Callers
                // read getSelectedImage for the paths.
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.OnItemChecked(bSelected);
                }
            }
        });
        // Rows are bound again for other items, so the checkbox and overlay are always set from
        // mSelectedImage rather than left from the previous item.
        if (mSelectedImage.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }
    }

    /**
     * 获取已经选择的图片
     * @return 选中图片列表
     */
    public ArrayList<String> getSelectedImage() {
        // Returns the adapter's own list, not a copy, so changes by the caller change the
        // selection the adapter uses.
        return mSelectedImage;
    }


    /**
     * 功能说明: 图片列表选择变化事件监听<br/>
     */
    public interface OnItemCheckedListener {

        /**
         * 选择变化回调
         * @param selected 是否被选中
         */
        void OnItemChecked(boolean selected);

    }
}
