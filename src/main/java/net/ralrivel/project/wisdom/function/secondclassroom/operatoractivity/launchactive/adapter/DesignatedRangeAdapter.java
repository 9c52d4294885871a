/*
 * ListView adapter that shows the chosen scope entries as text rows, each with a delete icon. It
 * works on two lists paired by index: mData holds the labels shown, and activityUserScopeList
 * holds the matching scope objects. Deleting a row removes the same index from both of the
 * caller's lists, then redraws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ExtraActivityUserScopeData;

public class DesignatedRangeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    /**
     * Has to line up index by index with mData and be at least as long, because deletion removes
     * the same index from both lists.
     */
    List<ExtraActivityUserScopeData> activityUserScopeList;

    public DesignatedRangeAdapter(Context context, List<String> data, List<ExtraActivityUserScopeData> userScopeList) {
        this.mContext = context;
        this.mData = data;
        this.activityUserScopeList = userScopeList;
    }

    @Override
    public int getCount() {
        // The row count comes from mData alone.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DesignatedRangeViewHolder viewHolder;

        // Inflates only when there is no recycled view; otherwise it reuses the holder stored in
        // the view's tag.
        if (convertView == null) {
            viewHolder = new DesignatedRangeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.designated_range_item, parent, false);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_designated_range_item);
            viewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.iv_designated_range_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DesignatedRangeViewHolder) convertView.getTag();
        }

        viewHolder.contentTv.setText(mData.get(position));
        // Re-set on every bind so the captured position matches the row shown. After a delete, the
        // refresh rebinds the later rows with shifted positions. For example, deleting row 1 of
        // [A, B, C] leaves [A, C], and C is rebound at position 1.
        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by index, so the label at this position is removed and not a matching
                // string elsewhere in the list.
                mData.remove(position);
                activityUserScopeList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class DesignatedRangeViewHolder {
        private TextView contentTv;
        private ImageView deleteIv;
    }
}
