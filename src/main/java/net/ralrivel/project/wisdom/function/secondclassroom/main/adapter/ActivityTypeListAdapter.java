/*
 * Shows activity categories as a list of name rows and underlines the one marked as checked. The
 * adapter is its own click listener: a tap on a name finds the row through the position stored in
 * the view's tag. It then marks every category whose code matches that row as checked and all
 * others as unchecked, and passes the tapped entity to an optional listener. The checked flag
 * lives in the entities of the shared list, so it survives rebinding and can be read through
 * getDataList.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.IndexActivityCategoryResultEntity;

/**
 * 名称： 活动类型列表Adapter </br>
 */
public class ActivityTypeListAdapter extends RecyclerView.Adapter<ActivityTypeListAdapter.ActivityTypeViewHolder> implements View.OnClickListener {


    private List<IndexActivityCategoryResultEntity> mDataList;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * The interface On item click listener.
     */
    public interface OnItemClickListener {

        /**
         * Called with the tapped category after the checked flags in the list have been updated.
         */
        void onItemClick(IndexActivityCategoryResultEntity entity);

    }

    /**
     * Instantiates a new Activity type list adapter.
     *
     * @param mContext  the m context
     * @param mDataList the m data list
     */
    public ActivityTypeListAdapter(Context mContext, List<IndexActivityCategoryResultEntity> mDataList) {
        this.mContext = mContext;
        // The caller's list object is kept as is, so changes the caller makes to it show up on the
        // next bind.
        this.mDataList = mDataList;
    }

    /**
     * The type Activity type view holder.
     */
    class ActivityTypeViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameTv;
        View itemLine;

        /**
         * Instantiates a new Activity type view holder.
         *
         * @param convertView the convert view
         */
        public ActivityTypeViewHolder(View convertView) {
            super(convertView);
            itemNameTv = (TextView) convertView.findViewById(R.id.activity_home_activity_type_list_item_name_tv);
            itemLine= convertView.findViewById(R.id.activity_home_activity_type_list_item_line);
        }
    }

    @Override
    public ActivityTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_home_activity_type_list, parent, false);
        ActivityTypeViewHolder holder = new ActivityTypeViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ActivityTypeViewHolder holder, int position) {
        IndexActivityCategoryResultEntity indexActivityCategoryResultEntity = mDataList.get(position);
        holder.itemNameTv.setText(indexActivityCategoryResultEntity.getName());
        // The position tag is read back in onClick to find the tapped entity; it is set on every
        // bind because holders are reused for other positions.
        holder.itemNameTv.setTag(position);
        holder.itemNameTv.setOnClickListener(this);
        // GONE rather than INVISIBLE, so rows that are not checked keep no space for the
        // underline.
        holder.itemLine.setVisibility(indexActivityCategoryResultEntity.isChecked() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_home_activity_type_list_item_name_tv) {
            int position = (int) v.getTag();
            IndexActivityCategoryResultEntity activityCategoryResultEntity = mDataList.get(position);
            // Matching is by code, not by position. Tapping the row at position 1 with code B
            // checks B and unchecks A and C, and any other row that shares code B is checked too.
            // No notify call is made here, so the underlines change only when the rows are bound
            // again.
            for (IndexActivityCategoryResultEntity indexActivityCategoryResultEntity : mDataList) {
                if (activityCategoryResultEntity.getCode().equals(indexActivityCategoryResultEntity.getCode())) {
                    indexActivityCategoryResultEntity.setChecked(true);
                } else {
                    indexActivityCategoryResultEntity.setChecked(false);
                }
            }

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mDataList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Sets on item click listener.
     *
     * @param mOnItemClickListener the m on item click listener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Gets data list.
     *
     * @return the data list
     */
    public List<IndexActivityCategoryResultEntity> getDataList() {
        return mDataList;
    }
}
