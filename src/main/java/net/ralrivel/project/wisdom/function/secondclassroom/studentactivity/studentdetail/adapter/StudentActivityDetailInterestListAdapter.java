/*
 * ListView adapter that shows the name of each interest entry in a one-line row. getView reuses a
 * recycled row when its tag holds a ViewHolder; otherwise it inflates a new row and stores a
 * holder on it, so the name view is looked up once per row.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveChildInterestEntity;

/**
 * 详情 - 兴趣列表
 */
public class StudentActivityDetailInterestListAdapter extends BaseAdapter {
    private List<ActiveChildInterestEntity> mDatas;
    private Context mContext;

    public StudentActivityDetailInterestListAdapter(Context Context, List<ActiveChildInterestEntity> interestEntities) {
        mContext = Context;
        mDatas = interestEntities;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActiveChildInterestEntity data = mDatas.get(position);
        ViewHolder holder = null;

        // The assignment inside the condition fetches the cached holder; a recycled view without
        // one is treated as absent, and a fresh row is built.
        if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters in the item layout are not
            // applied.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.student_activity_detail_interest_list_item, null);

            holder.itemName = (TextView) convertView.findViewById(R.id.student_activity_detail_interest_list_item_name_tv);

            convertView.setTag(holder);
        }

        holder.itemName.setText(data.getName());
        return convertView;
    }

    public List<ActiveChildInterestEntity> getDatas() {
        return mDatas;
    }

    class ViewHolder {
        TextView itemName;
    }
}
