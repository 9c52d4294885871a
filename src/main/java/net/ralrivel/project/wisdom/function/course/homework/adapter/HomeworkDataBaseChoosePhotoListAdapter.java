/*
 * Lets the user pick photos from a stored file list, keeping the chosen paths in a selection list.
 * Each bind shows the picture and sets a click listener on it. The listener checks a count limit
 * and a 20 MB byte budget before it adds a photo, updates a running byte total and tells an
 * optional listener of each accepted toggle. Binding restores the check box and tint from the
 * selection list, and getSelectedImage hands that list to the caller.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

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

public class HomeworkDataBaseChoosePhotoListAdapter extends CommonAdapter<String> {

    /**
     * Chosen paths in tap order; this list alone decides the checked look on each bind.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<>();
    /**
     * Cap on mSelectedImage.size() plus mImageTotalNum.
     */
    private int mTotalCount = 0;
    /**
     * Running byte sum of the chosen photos. A deselect subtracts a size read again at that tap,
     * not the size added at selection.
     */
    private long mTotalSize = 0;
    /**
     * Bytes already attached, taken off the 20 MB budget on every size check.
     */
    private long mSelectedAttachTotalSize;
    private int mImageTotalNum;

    private OnItemCheckedListener mOnItemCheckedListener;

    public HomeworkDataBaseChoosePhotoListAdapter(Context context, List<String> mData, int maxCount, long selectedAttachTotalSize, int itemLayoutId, int imageTotalNum, OnItemCheckedListener listener) {
        super(context, mData, itemLayoutId);
        mTotalCount = maxCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mImageTotalNum = imageTotalNum;
        mOnItemCheckedListener = listener;
    }

    @Override
    public void convert(ViewHolder helper, final String item, final int position) {
        //设置no_pic
        helper.setImageResource(R.id.notice_database_choose_attachment_photo_list_item_img, R.mipmap.pictures_no);
        helper.setImageByUrl(R.id.notice_database_choose_attachment_photo_list_item_img, item);

        final ImageView mImageView = helper.getView(R.id.notice_database_choose_attachment_photo_list_item_img);
        final CheckBox mCheckBox = helper.getView(R.id.notice_database_choose_attachment_photo_list_item_CheckBox);

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An unreadable size counts as 0 bytes, so such a photo always passes the size
                // check and adds nothing to the total.
                long fileSize = 0;
                //计算图片本身大小fileSize
                try {
                    fileSize = FileSizeUtil.getFileSize(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    fileSize = 0;
                }
                boolean selected = true;
                //已经选择过该图片
                if (mSelectedImage.contains(item)) {
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    mTotalSize = mTotalSize - fileSize;
                    selected = false;

                } else {// 未选择该图片
                    // Count check: maxCount 6 with imageTotalNum 4 allows two picks; the third
                    // sees 2 + 4 >= 6 and gets a toast.
                    if (mSelectedImage.size() + mImageTotalNum >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //判断图片总大小+已选择的附件总大小是否超过20M上限
                    long differenceSize = 20971520L - mSelectedAttachTotalSize;
                    // 20971520 is 20 × 1024 × 1024 bytes; subtracting the bytes already attached
                    // gives the remaining budget. The test uses the total with this image
                    // added, and a rejection skips the listener.
                    if (mTotalSize + fileSize > differenceSize) {
                        // Example: 10 MB already attached leaves 10485760 bytes; with 9 MB chosen,
                        // a 2 MB photo makes 11 MB and is refused. The toast shows the whole
                        // remaining budget.
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(differenceSize) + "！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    // #77000000 is black at partial alpha, laid over a selected photo to darken
                    // it.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    mTotalSize = mTotalSize + fileSize;
                    selected = true;
                }
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.OnItemChecked(selected);
                }
            }
        });

        // Restores state from mSelectedImage on every bind, so the look follows the path, not
        // whatever the view showed before.
        if (mSelectedImage.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }

    }

    public interface OnItemCheckedListener {
        void OnItemChecked(boolean isSelected);
    }

    /**
     * Returns the live list, so later taps still change what the caller holds.
     */
    public ArrayList<String> getSelectedImage() {
        return mSelectedImage;
    }
}
