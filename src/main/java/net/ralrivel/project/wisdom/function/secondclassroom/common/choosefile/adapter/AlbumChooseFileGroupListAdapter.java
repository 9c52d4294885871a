/*
 * Binds each video folder entry to a row showing a fixed placeholder image and the folder name.
 * Row taps are reported by list position to an optional listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AttachFileEntity;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;

/**
 * 功能说明: 选视频页面的视频文件夹列表适配器<br/>
 */
public class AlbumChooseFileGroupListAdapter extends CommonAdapter<AttachFileEntity> {

    /**
     * item点击事件监听
     */
    private OnItemClickListener mOnItemClickListener;

    public AlbumChooseFileGroupListAdapter(Context context, List<AttachFileEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * 设置item点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, AttachFileEntity item, final int position) {
        // The image is always the same placeholder resource; only the name comes from the entry.
        holder.setImageResource(R.id.album_choose_file_group_list_item_img, R.mipmap.pictures_no);
        holder.setText(R.id.album_choose_file_group_list_item_name, item.getFolderName());
        LinearLayout mContainer = holder.getView(R.id.album_choose_file_group_list_item_container);
        // A new listener is attached on every bind so that a recycled row reports the position it
        // now shows, not the one it was first built for.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after the list is shown still
                // takes effect. With none set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    /**
     * 功能说明: 视频文件夹列表item点击事件监听<br/>
     */
    public interface OnItemClickListener {

        void OnItemClick(int position);

    }
}
