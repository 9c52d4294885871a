/*
 * Adapter for a grid of video thumbnails, where each cell is a bare ImageView showing the entry's
 * bitmap, center-cropped. A tap passes the entry's file path, not its position, to the optional
 * OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.common.choosevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.ralrivel.project.wisdom.entity.AttachmentItemDataEntity;

/**
 * 视频列表：每格显示视频缩略图，点击回调视频路径。
 */
public class ChooseVideoListAdapter2 extends BaseAdapter {

    private Context mContext;
    private List<AttachmentItemDataEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String path);
    }

    public ChooseVideoListAdapter2(Context context, List<AttachmentItemDataEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell is the ImageView itself, so a recycled view is cast back directly and no tag is
        // needed.
        ImageView thumbnail = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final AttachmentItemDataEntity item = mList.get(position);
        thumbnail.setImageBitmap(item.getBitmap());
        // The listener captures this position's item and is rebound on each call, so a recycled
        // cell reports the path it now shows; with no listener set, a tap does nothing.
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item.getFilePath());
                }
            }
        });
        return thumbnail;
    }
}
