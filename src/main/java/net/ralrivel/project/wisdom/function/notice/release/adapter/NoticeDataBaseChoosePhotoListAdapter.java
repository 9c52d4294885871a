/*
 * Binds image paths into a CommonAdapter where tapping a picture selects or deselects it.
 * Selection is held to a maximum count and to a 20 MB budget shared with attachments chosen
 * earlier. Selected paths are kept in mSelectedImage and their byte total in mTotalSize. A
 * selected picture gets a checked box and a dark colour filter. Each successful toggle reports
 * only the new state to OnItemCheckedListener, with no position. convert redraws both marks from
 * mSelectedImage, so reused views show the right state.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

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

public class NoticeDataBaseChoosePhotoListAdapter extends CommonAdapter<String> {
    /**
     * Paths are compared with equals. getSelectedImage returns this list itself, not a copy.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<String>();

    //全局最多能选择几张图片
    private int mTotalCount = 0;

    //已选择图片的总大小
    private long mTotalSize = 0;

    //本页面之前已经选择了的文件的总大小
    private long mSelectedAttachTotalSize;
    /**
     * Optional. While it is null, toggles still happen but nothing is reported.
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * @param context
     * @param datas
     * @param itemLayoutId
     */
    public NoticeDataBaseChoosePhotoListAdapter(Context context, List<String> datas, int totalCount,
                                                long selectedAttachTotalSize,
                                                int itemLayoutId, OnItemCheckedListener onItemCheckedListener) {
        super(context, datas, itemLayoutId);
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public void convert(ViewHolder helper, final String item, final int position) {
        //设置条目图片
        helper.setImageResource(R.id.notice_database_choose_attachment_photo_list_item_img, R.mipmap.pictures_no);
        helper.setImageByUrl(R.id.notice_database_choose_attachment_photo_list_item_img, item);

        final ImageView mImageView = (ImageView) helper.getView(R.id.notice_database_choose_attachment_photo_list_item_img);
        final CheckBox mCheckBox = (CheckBox) helper.getView(R.id.notice_database_choose_attachment_photo_list_item_CheckBox);
        // The listener is replaced on each convert and captures this item's path and the current
        // image and check box views.
        mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long size = 0;
                try {
                    // The size is measured at each tap rather than at bind, so a deselect
                    // subtracts the size read at that tap. A read failure counts as zero bytes.
                    size = FileSizeUtil.getFileSize(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final long finalSize = size;
                boolean isChecked = true;
                if (mSelectedImage.contains(item)) {
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);

                    mTotalSize = mTotalSize - finalSize;
                    isChecked = false;
                } else {
                    // The count limit is checked first. With mTotalCount of 9 and nine images
                    // held, a tenth tap only shows the toast.
                    if (mSelectedImage.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 附件总大小上限20M
                    long surplus = 20971520L - mSelectedAttachTotalSize;
                    // 20971520 is 20 × 1024 × 1024. Example: with 18 MB attached before, surplus
                    // is 2 MB, and a 1.5 MB pick on top of 1 MB already chosen gives 2.5 MB, so it
                    // is refused.
                    if (mTotalSize + finalSize > surplus) {
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(surplus) + "！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    // The ARGB colour #77000000 is a partly transparent black, which dims the
                    // chosen picture as its selected mark.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));

                    mTotalSize = mTotalSize + finalSize;
                    isChecked = true;
                }
                // Fires only after a real toggle; refused taps returned before this point.
                if (mOnItemCheckedListener != null) {
                    //false表示没有选中，true表示选中
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });
        // Both marks are set either way, so a reused view never keeps the previous item's check or
        // tint.
        if (mSelectedImage.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }
    }

    public ArrayList<String> getSelectedImage() {
        return mSelectedImage;
    }

    /**
     * Receives only the new checked state of the tapped image. The caller reads getSelectedImage
     * for the full selection.
     */
    public interface OnItemCheckedListener {
        void OnItemChecked(boolean isChecked);
    }
}
