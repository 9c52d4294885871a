/*
 * Binds a grid of image paths that the user picks as attachments by tapping an image. Each tap
 * toggles the path in mSelectedImage and keeps a running byte total. A new pick is refused when it
 * would pass the count limit or the 20 MB budget left after earlier attachments. Accepted picks
 * and removals are reported to the OnItemCheckedListener. convert also repaints the checkbox and
 * overlay from the selection, so reused views show the right state.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter;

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
 * 类描述：相册列表
 */
public class ShowLocalChooseAttachmentListAdapter extends CommonAdapter<String> {
    /**
     * Paths picked here, in the order they were picked. A path appears at most once, because
     * tapping a picked path removes it.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<String>();
    private int mTotalCount = 0;
    /**
     * Sum in bytes of the picked files, as measured at tap time: it grows on each pick and shrinks
     * on each removal.
     */
    private long mTotalSize = 0;
    /**
     * 已添加附件总大小
     */
    private long mSelectedAttachTotalSize;
    private OnItemCheckedListener mOnItemCheckedListener;

    public ArrayList<String> getSelectedImage() {
        return mSelectedImage;
    }

    public ShowLocalChooseAttachmentListAdapter(Context context, List<String> datas, int maxChooseCount, long selectedAttachTotalSize,
                                                int itemLayoutId, OnItemCheckedListener onItemCheckedListener) {
        super(context, datas, itemLayoutId);
        mTotalCount = maxChooseCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public void convert(ViewHolder holder, final String item, final int position) {
        holder.setImageResource(R.id.notice_album_choose_attachment_list_item_img, R.mipmap.pictures_no);
        holder.setImageByUrl(R.id.notice_album_choose_attachment_list_item_img, item);
        final ImageView mImageView = holder.getView(R.id.notice_album_choose_attachment_list_item_img);
        final CheckBox mCheckBox = holder.getView(R.id.notice_album_choose_attachment_list_item_CheckBox);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the size lookup throws, the file counts as 0 bytes, so it passes the size
                // check and leaves the total unchanged.
                long fileSize = 0;
                try {
                    fileSize = FileSizeUtil.getFileSize(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //已经选择过该图片
                boolean isChecked = false;
                if (mSelectedImage.contains(item)) {
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    mTotalSize = mTotalSize - fileSize;
                } else {//未选择该图片
                    // Checked only when adding, so removing still works at the limit. For example,
                    // with a limit of 9 and 9 already picked, a tenth tap shows the toast and
                    // changes nothing.
                    if (mSelectedImage.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast
                                .LENGTH_SHORT).show();
                        return;
                    }
                    // 附件总大小上限为20M
                    long mTotalSize_Temp = 20971520L - mSelectedAttachTotalSize;
                    // The test uses the running total with this file added.
                    if (mTotalSize + fileSize > mTotalSize_Temp) {
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil
                                .FormetFileSize(mTotalSize_Temp) + "！", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    mTotalSize = mTotalSize + fileSize;
                    isChecked = true;

                }
                // Not reached when a pick is refused, so the listener hears only about real
                // changes.
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });

        // Repainted on every bind, because the view may be reused from another path.
        if (mSelectedImage.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }
    }

    /**
     * 接口回调，单个Item选中状态发生改变
     */
    public interface OnItemCheckedListener {
        void OnItemChecked(boolean isChecked);
    }
}
