/*
 * Shows a list of discussion range options, one text row per DiscussionRangeTypeEnum with its
 * label. A tapped row reports its index to the registered listener. getView tags each row's text
 * with its position, and onClick turns that tag back into the index.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.DiscussionRangeTypeEnum;

public class RangeAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<DiscussionRangeTypeEnum> mDatas;
    private RangeAdapter.OnItemClickListener mOnItemClickListener;

    public RangeAdapter(Context context, List<DiscussionRangeTypeEnum> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(RangeAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the enum, so callers get an Integer and must
        // look the option up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RangeAdapter.ViewHolder holder;
        DiscussionRangeTypeEnum drte = mDatas.get(position);
        // A row with no holder in its tag is inflated anew; otherwise its cached TextView is
        // reused.
        if (convertView == null || ((RangeAdapter.ViewHolder) convertView.getTag()) == null) {
            holder = new RangeAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discussion_range_list_item, null);
            holder.txt = (TextView) convertView.findViewById(R.id.discussion_range_list_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setText(drte.getLabel());
        // The listener and the position tag are set on every bind, so a recycled row reports its
        // current index.
        holder.txt.setOnClickListener(this);
        holder.txt.setTag(position);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Taps from other views are ignored; with no listener registered, a tap does nothing.
        if (v.getId() == R.id.discussion_range_list_item_txt) {
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public static class ViewHolder {
        TextView txt;
    }
}
