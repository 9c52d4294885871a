/*
 * Feeds an ExpandableListView with two levels from a shared list of ReserveDateEntity. Each date
 * is a group header showing its date and an arrow that reflects whether it is expanded. Each
 * ReserveTimeEntity in that date's time list is a child row showing an hour range, a student count
 * and a two-column grid of students, filled by a new ReserveManagerDetailStudentListAdapter on
 * every bind. getDockingState reads expansion state from the list view given to the constructor,
 * so that must be the view this adapter is attached to.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveDateEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeEntity;
import net.ralrivel.project.wisdom.entity.StudentInfoEntity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingController;

/**
 * 预约管理详情时间—空流组件适配器
 */
public class ReserveManagerDetailExpandableListAdapter extends BaseExpandableListAdapter implements IDockingController
{
    private Context mContext;
    private ExpandableListView mListView;
    private List<ReserveDateEntity> mDataList;

    public ReserveManagerDetailExpandableListAdapter(Context context, ExpandableListView listView, List<ReserveDateEntity> dataList){
        this.mContext = context;
        this.mListView = listView;
        this.mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, the same as an empty one.
        return null == mDataList ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null or empty list, a null date entry, or a null or empty time list all give zero
        // children; the group position is assumed to be inside the list.
        if (null != mDataList && ! mDataList.isEmpty()) {
            ReserveDateEntity reserveDate =  mDataList.get(groupPosition);
            if (null == reserveDate) {
                return 0;
            }

            List<ReserveTimeEntity> timeList = reserveDate.getTimeList();
            return (null != timeList && ! timeList.isEmpty())  ? timeList.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (null != mDataList && ! mDataList.isEmpty()) {
            return mDataList.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Applies the same null checks as getChildrenCount, returning null where that method
        // returns zero.
        if (null != mDataList && ! mDataList.isEmpty()) {
            ReserveDateEntity reserveDate =  mDataList.get(groupPosition);
            if (null == reserveDate) {
                return null;
            }

            List<ReserveTimeEntity> timeList = reserveDate.getTimeList();
            return (null != timeList && ! timeList.isEmpty())  ? timeList.get(childPosition) : null;
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat in every group, so only the (group, child)
        // pair identifies a row.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ReserveDateEntity entity = (ReserveDateEntity) getGroup(groupPosition);

        GroupHolder holder;
        // A recycled view is reused only if it carries a holder; otherwise the date row is
        // inflated and its three views are cached in a new holder stored as the tag.
        if (convertView != null && (GroupHolder)convertView.getTag() != null) {

            holder = (GroupHolder)convertView.getTag();

        } else {

            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_date_list_item, null);

            holder.itemContainerRl = (RelativeLayout) convertView.findViewById(R.id.reserve_manager_detail_date_list_item_container_rl);
            holder.itemDate = (TextView) convertView.findViewById(R.id.reserve_manager_detail_date_list_item_time_tv);
            holder.itemArrowIv = (ImageView) convertView.findViewById(R.id.reserve_manager_detail_date_list_item_arrow_iv);

            convertView.setTag(holder);
        }

        // Set on every bind because a recycled header may have shown another group.
        holder.itemContainerRl.setTag(groupPosition);
        holder.itemDate.setText(entity.getDate());
        // Expanded groups show arrow_down_gray_2 and collapsed groups show arrow_up_blue_2.
        if (isExpanded) {
            holder.itemArrowIv.setImageResource(R.mipmap.arrow_down_gray_2);
        } else {
            holder.itemArrowIv.setImageResource(R.mipmap.arrow_up_blue_2);
        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        ReserveTimeEntity entity = (ReserveTimeEntity) getChild(groupPosition, childPosition);

        ChildHolder holder;
        if (convertView != null && (ChildHolder)convertView.getTag() != null) {

            holder = (ChildHolder)convertView.getTag();
        } else {

            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_time_list_item, null);

            holder.itemTime = (TextView) convertView.findViewById(R.id.reserve_manager_detail_time_list_item_time_tv);
            holder.itemReserveNum = (TextView) convertView.findViewById(R.id.reserve_manager_detail_time_list_item_num_tv);
            holder.itemRv = (RecyclerView) convertView.findViewById(R.id.reserve_manager_detail_time_list_item_rv);
            // The grid layout manager is set only when the row is inflated, so recycled rows keep
            // it and only their adapter is swapped below.
            holder.itemRv.setLayoutManager(new FullyGridLayoutManager(mContext, 2));

            convertView.setTag(holder);
        }

        // Overwrites the entity's end hour with start plus one on every bind. For example, start
        // 14 gives end 15, and both hours pass through getTime before going into
        // reserve_manager_detail_time.
        entity.setBookingEndHour(entity.getBookingStartHour() + 1);
        holder.itemTime.setText(String.format(mContext.getString(R.string.reserve_manager_detail_time), getTime(entity.getBookingStartHour()), getTime(entity.getBookingEndHour())));
        holder.itemReserveNum.setText(String.valueOf(entity.getStudentCount()));


        List<StudentInfoEntity> studentList = entity.getStudentList();
        // A new student adapter is created on each bind, so a recycled row cannot keep the
        // previous slot's students.
        ReserveManagerDetailStudentListAdapter adapter = new ReserveManagerDetailStudentListAdapter(mContext, studentList);
        holder.itemRv.setAdapter(adapter);

        return convertView;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Takes the current date and time, replaces the hour and zeroes minutes and seconds, then
     * formats with HM_24HOUR_DATE_FORMAT. Date normalises out-of-range hours, so start 23 gives
     * end 24, which rolls over to 00:00 of the next day.
     */
    private String getTime(int time){
        Date date = new Date();
        date.setHours(time);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }

    /**
     * Caches the header's views so that findViewById runs only when a row is inflated.
     */
    class GroupHolder {
        RelativeLayout itemContainerRl;
        TextView itemDate;
        ImageView itemArrowIv;
    }

    /**
     * Caches the child row's views and its RecyclerView, whose layout manager is set once at
     * inflation.
     */
    class ChildHolder {
        TextView itemTime;
        TextView itemReserveNum;
        RecyclerView itemRv;
    }

    /**
     * For example, the header (childPosition -1) of an expanded group with no children returns 2,
     * because getChildrenCount gives 0 and 0 - 1 is -1. The header of an expanded group that has
     * children returns 3.
     */
    @Override
    public int getDockingState(int groupPosition, int childPosition) {
        // 1: 未展开的分组头; 2: 分组内最后一个子项; 3: 其他
        if (childPosition == -1 && ! mListView.isGroupExpanded(groupPosition)) {
            return 1;

        } else if(childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;

        } else {
            return 3;
        }
    }

}
