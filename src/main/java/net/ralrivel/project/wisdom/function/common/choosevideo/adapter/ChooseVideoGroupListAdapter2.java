/*
 * Adapter for a list of video folders, where each row is a vertical LinearLayout holding one
 * TextView with the folder name. Rows are recycled through the view's tag, and a tap reports the
 * row's position to the optional OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.common.choosevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.entity.AttachmentDataEntity;

/**
 * 视频文件夹列表：每格显示文件夹名，点击回调所在位置。
 */
public class ChooseVideoGroupListAdapter2 extends BaseAdapter {

    private Context mContext;
    private List<AttachmentDataEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The list is kept by reference, so later changes to it appear after notifyDataSetChanged;
     * getCount treats null as empty.
     */
    public ChooseVideoGroupListAdapter2(Context context, List<AttachmentDataEntity> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(mContext);
            layout.addView(name);
            // The TextView is stored in the tag so a recycled row can reach it without searching
            // the layout.
            layout.setTag(name);
            convertView = layout;
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(mList.get(position).getFolderName());
        // The click listener is replaced on every bind because a recycled row may now show another
        // position; a click before setOnItemClickListener is ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
