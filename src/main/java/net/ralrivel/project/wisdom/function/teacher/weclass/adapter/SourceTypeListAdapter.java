/*
 * Shows resource types as a list of check boxes and keeps each row's checked state on its entity
 * in the data list. Rows whose id matches an entity in the default list are checked again whenever
 * they are drawn. Unchecking a row by click removes its id from that list, so the next redraw
 * leaves it unchecked. One adapter-wide click listener finds the row through the position stored
 * as the check box's tag. clearChecked resets both the default list and every entity, and
 * getCheckedDataList collects the entities still checked.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.WeikeSoureTypeEntity;

/**
 * 资源类型适配器
 */
public class SourceTypeListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;

    private List<WeikeSoureTypeEntity> mDataList;

    /**
     * Entities whose ids should start checked; this is the caller's own list, and clearChecked and
     * onClick remove items from it in place.
     */
    private List<WeikeSoureTypeEntity> mDefaultCheckedList;


    public SourceTypeListAdapter(Context context, List<WeikeSoureTypeEntity> dataList,List<WeikeSoureTypeEntity> mDefaultCheckedList) {
        mContext = context;
        mDataList = dataList;
        this.mDefaultCheckedList=mDefaultCheckedList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row without a ViewHolder tag is inflated again instead of being cast.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.source_type_list_item, parent, false);
            viewHolder.mNameTv = (CheckBox) convertView.findViewById(R.id.source_type_list_item_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WeikeSoureTypeEntity entity = mDataList.get(position);
        viewHolder.mNameTv.setText(entity.getName());
        viewHolder.mNameTv.setOnClickListener(this);
        // The position tag is rewritten on every bind, since a recycled check box may have
        // belonged to another row; onClick reads it back.
        viewHolder.mNameTv.setTag(position);

        //设置被选中的资源类型
        if (mDefaultCheckedList != null) {
            for (int i = 0; i < mDefaultCheckedList.size(); i++) {
                // Ids are compared with equals, so each entity needs a non-null id; a match only
                // ever sets the flag and never clears it.
                if (entity.getId().equals(mDefaultCheckedList.get(i).getId())) {
                    entity.setChecked(true);
                }
            }
        }
        viewHolder.mNameTv.setChecked(entity.isChecked());
        return convertView;
    }


    /**
     * Empties the default list first so getView does not check rows again on the redraw that
     * follows, then unchecks every entity.
     */
    public void clearChecked() {
        if (mDefaultCheckedList != null) {
            mDefaultCheckedList.clear();
        }

        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }

        for (WeikeSoureTypeEntity entity : mDataList) {
            if (!entity.isChecked()) {
                continue;
            }
            entity.setChecked(false);
        }

        notifyDataSetChanged();
    }

    public List<WeikeSoureTypeEntity> getDataList(){
        return mDataList;
    }

    /**
     * Returns a new list of the checked entities in data-list order; it is empty, not null, when
     * there is no data.
     */
    public ArrayList<WeikeSoureTypeEntity> getCheckedDataList() {
        ArrayList<WeikeSoureTypeEntity> comparedDataList = new ArrayList<WeikeSoureTypeEntity>();
        if (mDataList == null || mDataList.isEmpty()) {
            return comparedDataList;
        }

        for (WeikeSoureTypeEntity entity : mDataList) {
            if (!entity.isChecked()) {
                continue;
            }
            comparedDataList.add(entity);

        }

        return comparedDataList;
    }

    /**
     * Only the entity flag is toggled, and an unchecked row leaves the default list; the CheckBox
     * already changed its own look, so no redraw is needed.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.source_type_list_item_name_tv){
            int position = (int) v.getTag();
            WeikeSoureTypeEntity entity = mDataList.get(position);
            entity.setChecked(! entity.isChecked());
            if (!entity.isChecked() && mDefaultCheckedList != null) {
                for (int i = mDefaultCheckedList.size() - 1; i >= 0; i--) {
                    if (entity.getId().equals(mDefaultCheckedList.get(i).getId())) {
                        mDefaultCheckedList.remove(i);
                    }
                }
            }
        }
    }

    class ViewHolder {
        private CheckBox mNameTv;
    }
}
