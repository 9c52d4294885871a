/*
 * Shows LaunchActiveSelectAddressEntity rows as single-choice checkbox items labelled with each
 * entity's headline. getView reuses rows through a ViewHolder kept in the view tag and sets each
 * checkbox from the entity's checked flag. A click on a checkbox clears the flag on every entity,
 * sets it on the clicked one and redraws the list, which leaves exactly that entry checked.
 * getData returns the same list, so callers can read the choice from the flags.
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

public class LaunchActiveScoreModelAdapter extends BaseAdapter {
    public boolean flage = false;

    private Context mContext;

    private LayoutInflater mInflater;

    private List<LaunchActiveSelectAddressEntity> mDatas;

    public LaunchActiveScoreModelAdapter(Context context, List<LaunchActiveSelectAddressEntity> datas) {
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
            // A row is inflated only when no recycled view is offered; its holder is stored in the
            // view tag so later calls skip findViewById.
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
        // A null entry leaves the row's views as they were.
        if (entity != null) {
            viewHolder.nameTv.setText(entity.getHeadline());
            viewHolder.checkbox.setChecked(entity.isChecked());
            // A new listener is attached on every bind so the captured position matches the entry
            // now shown in this row.
            viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting one keeps the choice exclusive.
                    // notifyDataSetChanged then rebinds all visible checkboxes from the flags, so
                    // clicking the box that is already chosen leaves it checked.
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
