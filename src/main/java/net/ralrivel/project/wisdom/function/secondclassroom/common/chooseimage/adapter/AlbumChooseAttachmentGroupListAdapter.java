/*
 * Shows album groups as list rows. For each group, convert sets a placeholder image, then loads
 * the group's top image path into the same view and shows the folder name. A click on the row
 * container passes the row position to whichever listener is set when the click happens, and does
 * nothing if no listener is set.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;

/**
 * 功能说明: 选图片页面的图片分组列表适配器<br/>
 */
public class AlbumChooseAttachmentGroupListAdapter extends CommonAdapter<AttachImageEntity> {

    /**
     * item点击事件监听
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造方法
     *
     * @param context
     * @param mDatas
     * @param itemLayoutId
     */
    public AlbumChooseAttachmentGroupListAdapter(Context context, List<AttachImageEntity> mDatas,
                                                 int itemLayoutId) {
        // The list and the row layout id go straight to CommonAdapter, and this class adds only
        // the row binding.
        super(context, mDatas, itemLayoutId);
    }

    /**
     * 设置item点击事件监听
     *
     * @param listener 监听实现类
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Passing null turns off click forwarding. The field is read at click time, so a listener
        // set after rows are bound still gets their clicks.
        mOnItemClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, AttachImageEntity item, final int position) {

        // The placeholder is set before the URL load on the same image view id.
        holder.setImageResource(R.id.notice_album_choose_attachment_group_list_item_img, R.mipmap.pictures_no);
        holder.setImageByUrl(R.id.notice_album_choose_attachment_group_list_item_img, item.getTopImagePath());
        holder.setText(R.id.notice_album_choose_attachment_group_list_item_name, item.getFolderName());

        LinearLayout mContainer = holder.getView(R.id.notice_album_choose_attachment_group_list_item_container);

        // Each bind attaches a new listener that replaces the old one, so the captured position
        // matches the row's current item.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    /**
     * 功能说明: 图片分组列表item点击事件监听<br/>
     */
    public interface OnItemClickListener {

        /**
         * 点击事件
         * @param position 被点击的item位置
         */
        void OnItemClick(int position);

    }

}
