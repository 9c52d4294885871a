/*
 * Shows at most the first five saved search strings in a list, each row pairing the text with a
 * delete icon. Each row is built once and reused through a holder kept in the view tag. A delete
 * tap hands the row position to the registered listener and then redraws the list, so the listener
 * should already have changed the shared list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 描述 活动首页搜索的历史记录适配器
 */
public class ActiveSearchRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    private onDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(ActiveSearchRecordAdapter.onDeleteClickListener listener) {
        onDeleteClickListener = listener;
    }

    public ActiveSearchRecordAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;

    }

    /**
     * Caps the row count at five. A list of 8 entries shows indices 0 to 4, a list of 3 shows all
     * three, and a null list shows none.
     */
    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        if (mData.size() < 5) {
            return mData.size();
        }
        return 5;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ActiveSearchRecordAdapter.SearchRecordViewHolder holder;
        if (convertView == null) {
            holder = new ActiveSearchRecordAdapter.SearchRecordViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.active_search_record_item, viewGroup, false);
            holder.mItemSearchRecordTv = (TextView) view.findViewById(R.id.tv_item_active_search_record);
            holder.mItemDeletebtn = (ImageView) view.findViewById(R.id.iv_item_active_search_record_delete);
            view.setTag(holder);
        } else {
            holder = (ActiveSearchRecordAdapter.SearchRecordViewHolder) convertView.getTag();
        }

        holder.mItemSearchRecordTv.setText(mData.get(position));
        // The click handler is set again on every bind so that a recycled row reports its current
        // position rather than the one it was first built for. With no listener registered, a tap
        // does nothing and no redraw happens.
        holder.mItemDeletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position);
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    class SearchRecordViewHolder {
        TextView mItemSearchRecordTv;
        // 图标
        ImageView mItemDeletebtn;
    }


    public interface onDeleteClickListener {
        void onDeleteClick(int potion);
    }

}
