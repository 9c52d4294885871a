/*
 * Adapts two parallel lists into an expandable list: each group row shows a title string, and each
 * child row shows one record's start and end time, its task name, a check icon for signed records
 * and a vertical connector line. The lists are kept as passed in, so index i of the parent list
 * must match index i of the child list, and every child list must be non-null. Rows are recycled
 * through holder objects stored as view tags.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.UserRollcallHistory;

/**
 * 全部教师 签到记录的 适配器
 *
 */
public class ActiveHomeSignedHistoryAdapter extends BaseExpandableListAdapter {
    private List<String> mParentData;
    private List<List<UserRollcallHistory>> mChildData;
    private Context mContext;

    /**
     * Stores the caller's list references as given; later appends by the caller are seen on the
     * adapter's next query.
     */
    public ActiveHomeSignedHistoryAdapter(List<String> parentData, List<List<UserRollcallHistory>>childData, Context context) {
        mParentData = parentData;
        mChildData = childData;
        mContext =context;
    }

    @Override
    public int getGroupCount() {
        return mParentData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires a non-null list at groupPosition; a null entry would throw here.
        return mChildData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParentData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; child ids restart at 0 in every group, and hasStableIds reports them
        // as stable.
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
        final MyParentHolder holder;
        // The first use inflates the row and caches its views in a holder; recycled rows reuse the
        // holder from the tag.
        if (convertView == null){
            holder = new MyParentHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_active_home_signed_history_group,null);
            holder.signedHistoryTimeTv = (TextView)convertView.findViewById(R.id.tv_active_home_signed_history_time);
            convertView.setTag(holder);
        }else{
            holder = (MyParentHolder)convertView.getTag();
        }
        holder.signedHistoryTimeTv.setText(mParentData.get(groupPosition));
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final MyChildHolder holder;
        if (convertView == null){
            holder = new MyChildHolder();
            // 列表项  将所有的线隐藏 只显示一条线--灰色的--在线的起端和末端
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_active_home_signed_history_child,null);
            holder.signedHistoryStartTimeTv = (TextView)convertView.findViewById(R.id.tv_signedhistory_start_time_active_home); //签到开始时间
            holder.signedHistoryStateIv = (ImageView)convertView.findViewById(R.id.tv_signedhistory_state_active_home);           //签到状态
            holder.signedHistoryLineTv = (View)convertView.findViewById(R.id.tv_signenhistory_line_active_home);                    //竖行
            holder.mActiveNameTv = (TextView)convertView.findViewById(R.id.tv_sign_history_active_home_active_name);
            convertView.setTag(holder);
        }else{
            holder = (MyChildHolder)convertView.getTag();
        }

        //设置子布局的值
        holder.signedHistoryStartTimeTv.setText(mChildData.get(groupPosition).get(childPosition).getStartTime()+" - "+mChildData.get(groupPosition).get(childPosition).getEndTime());
        // Only the task name and the time range are set as text; the rest of the row is set by
        // visibility below.
        holder.mActiveNameTv.setText(mChildData.get(groupPosition).get(childPosition).getTaskName());

        //判断该项是不是最后一项 如果是最后一项 怎不显示灰色竖线 如果不是最后一项则 正常显示灰竖线 绿色勾选位置
        if (childPosition == (mChildData.get(groupPosition).size()-1) ){
            // For a group of three records, only childPosition 2 hides its connector, and
            // positions 0 and 1 keep it.
            holder.signedHistoryLineTv.setVisibility(View.INVISIBLE);
        }else{
            holder.signedHistoryLineTv.setVisibility(View.VISIBLE);
        }

        //签到状态
        if(mChildData.get(groupPosition).get(childPosition).getIsRollcall()==1){
            // isRollcall 1 shows the check and 0 hides it; any other value sets nothing, so a
            // recycled row keeps the visibility it had before.
            holder.signedHistoryStateIv.setVisibility(View.VISIBLE);
        }else if(mChildData.get(groupPosition).get(childPosition).getIsRollcall()==0){
            holder.signedHistoryStateIv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so child clicks reach the activity's child-click
        // listener.
        return true;
    }

    /*
     * 父列表的ViewHolder
     */
    public class MyParentHolder {
        /**
         * Caches the group row's title view between recycles.
         */
        private TextView signedHistoryTimeTv;

    }

    /*
     * 子列表的ViewHolder
     */
    public class MyChildHolder{
        /**
         * Caches the child row's four views so getChildView avoids repeated lookups.
         */
        private TextView signedHistoryStartTimeTv;
        private ImageView signedHistoryStateIv;
        private View signedHistoryLineTv;
        private TextView mActiveNameTv;
    }
}
