/*
 * Lists activity channels. Each row holds the channel name, an expand/collapse toggle and a nested
 * list of that channel's tasks, or a no-data panel when the channel has none. Each bind creates a
 * fresh ActivityListAdapter for the nested list, with a limit of 5 when the channel is expanded
 * and 1 when it is collapsed. Taps on the toggle pass the channel entity to an
 * OnItemExpandListener. Taps on a task open a detail screen, chosen by whether the user organizes
 * that task, with the task's fields sent as intent extras.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.IndexActivityChannelTaskResultEntity;
import net.ralrivel.project.wisdom.entity.IndexExtraActivityTaskResultEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;

/**
 * 名称： 频道Adapter </br>
 */
public class ColumnListAdapter extends RecyclerView.Adapter<ColumnListAdapter.ColumnViewHolder> implements View.OnClickListener {

    private List<IndexActivityChannelTaskResultEntity> mDataList;
    private Context mContext;

    /**
     * Optional; without it, taps on the expand toggle do nothing.
     */
    private OnItemExpandListener mOnItemExpandListener;

    /**
     * The interface On item expand listener.
     */
    public interface OnItemExpandListener {

        /**
         * On item expand.
         *
         * @param entity the entity
         */
        void onItemExpand(IndexActivityChannelTaskResultEntity entity);
    }

    /**
     * Instantiates a new Column list adapter.
     *
     * @param mContext  the m context
     * @param mDataList the m data list
     */
    public ColumnListAdapter(Context mContext, List<IndexActivityChannelTaskResultEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    /**
     * Sets on item expand listener.
     *
     * @param mOnItemExpandListener the m on item expand listener
     */
    public void setOnItemExpandListener(OnItemExpandListener mOnItemExpandListener) {
        this.mOnItemExpandListener = mOnItemExpandListener;
    }

    /**
     * The type Column view holder.
     */
    class ColumnViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameTv;
        LinearLayout itemDataLl;
        RecyclerView itemRv;
        LinearLayout itemArrowLl;
        TextView itemArrowTv;
        ImageView itemArrowIv;
        RelativeLayout itemNoDataRl;

        /**
         * Instantiates a new Column view holder.
         *
         * @param convertView the convert view
         */
        public ColumnViewHolder(View convertView) {
            super(convertView);
            itemNameTv = (TextView) convertView.findViewById(R.id.activity_home_column_list_item_name_tv);
            itemDataLl = (LinearLayout) convertView.findViewById(R.id.activity_home_column_list_item_data_ll);
            itemRv = (RecyclerView) convertView.findViewById(R.id.activity_home_column_list_item_rv);
            // Each nested list gets its own vertical layout manager. Nested scrolling is off so
            // the inner list does not scroll by itself inside the outer list, and setHasFixedSize
            // tells it that adapter changes do not resize the view.
            itemRv.setLayoutManager(new LinearLayoutManager(mContext));
            itemRv.setHasFixedSize(true);
            itemRv.setNestedScrollingEnabled(false);
            itemArrowLl = (LinearLayout) convertView.findViewById(R.id.activity_home_column_list_item_arrow_ll);
            itemArrowTv = (TextView) convertView.findViewById(R.id.activity_home_column_list_item_arrow_tv);
            itemArrowIv = (ImageView) convertView.findViewById(R.id.activity_home_column_list_item_arrow_iv);
            itemNoDataRl = (RelativeLayout) convertView.findViewById(R.id.activity_home_column_list_item_no_data_rl);
        }
    }

    @Override
    public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_activity_home_column_list, parent, false);
        ColumnViewHolder holder = new ColumnViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ColumnViewHolder holder, final int position) {
        IndexActivityChannelTaskResultEntity entity = mDataList.get(position);
        // The row position goes in the tag so onClick can find the channel; both are set on every
        // bind because holders are reused for other positions.
        holder.itemArrowLl.setOnClickListener(this);
        holder.itemArrowLl.setTag(position);
        holder.itemNameTv.setText(entity.getActivityChannelName());
        // The arrow icon and its label both follow the entity's expand flag: an expanded channel
        // shows the up arrow and the collapse label.
        holder.itemArrowIv.setImageResource(entity.isExpand() ? R.mipmap.arrow_up : R.mipmap.arrow_down);
        holder.itemArrowTv.setText(entity.isExpand() ? "收起" : "展开");
        List<IndexExtraActivityTaskResultEntity> taskList = entity.getChannelTaskList();
        // A null or empty task list shows the no-data panel and hides the data area, leaving any
        // adapter from an earlier bind in place but out of sight.
        if (taskList != null && !taskList.isEmpty()) {
            holder.itemDataLl.setVisibility(View.VISIBLE);
            holder.itemNoDataRl.setVisibility(View.GONE);
            ActivityListAdapter ModuleActivityAdapter = new ActivityListAdapter(mContext, taskList);
            // Example: a channel with 8 tasks is bound with a limit of 1 while collapsed, and with
            // 5 once its expand flag is set and the row is bound again.
            ModuleActivityAdapter.setLimitNum(entity.isExpand() ? 5 : 1);
            ModuleActivityAdapter.setOnItemClickListener(new ActivityListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(IndexExtraActivityTaskResultEntity entity) {
                    // This entity is the tapped task, which shadows the outer channel entity of
                    // the same name.
                    toActivityDetail(entity);
                }
            });
            holder.itemRv.setAdapter(ModuleActivityAdapter);
        } else {
            holder.itemDataLl.setVisibility(View.GONE);
            holder.itemNoDataRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Reset data list.
     *
     * @param dataList the data list
     */
    public void resetDataList(List<IndexActivityChannelTaskResultEntity> dataList) {
        // Swaps the list reference only; the caller has to call a notify method for the rows to
        // change.
        mDataList = dataList;
    }

    /**
     * Gets data list.
     *
     * @return the data list
     */
    public List<IndexActivityChannelTaskResultEntity> getDataList() {
        return mDataList;
    }

    /**
     * 跳转至活动详情页.
     *
     * @param entity the entity
     */
    private void toActivityDetail(IndexExtraActivityTaskResultEntity entity) {
        //组织者跳转至工作人员活动详情；
        //其他跳转至学生活动详情。
        Intent intent;
        // Organizer is compared against BooleanEnum.True's value; any other value opens the
        // student detail screen.
        if (entity.getOrganizer() == BooleanEnum.True.getValue()) {
            intent = new Intent(mContext, ActiveDetailOperatorActivity.class);
        } else {
            intent = new Intent(mContext, StudentActivityDetailActivity.class);
        }
        // The same thirteen extras go to either screen; only the target class differs.
        intent.putExtra("activityId", entity.getActivityId());
        intent.putExtra("taskId", entity.getTaskId());
        intent.putExtra("taskName", entity.getTaskName());
        intent.putExtra("startTime", entity.getStartTime());
        intent.putExtra("endTime", entity.getEndTime());
        intent.putExtra("maxMemberNum", entity.getMaxMemberNum());
        intent.putExtra("memberNum", entity.getMemberNum());
        intent.putExtra("imageUrl", entity.getImageUrl());
        intent.putExtra("isInterDay", entity.getIsInterDay());
        intent.putExtra("placeStartTime", entity.getPlaceStartTime());
        intent.putExtra("placeEndTime", entity.getPlaceEndTime());
        intent.putExtra("organizeMode", entity.getOrganizeMode());
        intent.putExtra("organizer", entity.getOrganizer());
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The expand flag is not changed here. The channel entity is handed to the listener, and
        // the row stays as it is unless the listener toggles the flag and refreshes the list.
        if (v.getId() == R.id.activity_home_column_list_item_arrow_ll) {
            int position = (int) v.getTag();
            IndexActivityChannelTaskResultEntity entity = mDataList.get(position);
            if (mOnItemExpandListener != null) {
                mOnItemExpandListener.onItemExpand(entity);
            }
        }
    }


}
