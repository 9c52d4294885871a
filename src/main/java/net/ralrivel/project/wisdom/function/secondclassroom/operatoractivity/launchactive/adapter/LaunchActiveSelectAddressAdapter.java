/*
 * Shows LaunchActiveSelectAddressEntity rows as single-choice checkbox items labelled with each
 * entity's name. Rows are reused through a ViewHolder kept in the view tag, and each checkbox
 * mirrors the entity's checked flag. Clicking a checkbox unchecks every entity, checks the clicked
 * one and refreshes the list, so the flags always end with exactly that entry selected. getData
 * exposes the same list for reading the chosen address.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.LaunchActiveSelectAddressEntity;

public class LaunchActiveSelectAddressAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<LaunchActiveSelectAddressEntity> mDatas;

    public LaunchActiveSelectAddressAdapter(Context context, List<LaunchActiveSelectAddressEntity> datas) {
        mContext = context;
        this.mDatas = datas;

        mInflater = LayoutInflater.from(mContext);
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
        return position;
    }

    public List<LaunchActiveSelectAddressEntity> getData() {
        return mDatas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation happens only without a recycled view, and the holder goes into the tag so
            // reused rows skip the lookups.
            convertView = mInflater.inflate(R.layout.item_launch_active_select_address, null);
            viewHolder = new ViewHolder();
            viewHolder.checkbox = (CheckBox) convertView
                    .findViewById(R.id.cb_launch_active_select_address);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_launch_active_select_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LaunchActiveSelectAddressEntity entity = mDatas.get(position);
        // A null entry leaves the row's views unchanged.
        if (entity != null) {
            viewHolder.nameTv.setText(entity.getName());
            viewHolder.checkbox.setChecked(entity.isChecked());
            // Rebinding attaches a fresh listener so the captured position always refers to this
            // row's current entry.
            viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All flags are cleared first, then the clicked entry is set, giving a single
                    // selection. The redraw resets every checkbox from its flag, so a click on the
                    // already chosen box keeps it checked.
                    for (LaunchActiveSelectAddressEntity entity : mDatas) {
                        entity.setChecked(false);
                    }
                    mDatas.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public CheckBox checkbox;

        public TextView nameTv;

    }

}
