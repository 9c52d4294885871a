/*
 * Feeds an expandable list whose groups are header strings and whose children are the rollcalls
 * under each header, matched by index: mChildData.get(i) holds the children of mParentData.get(i).
 * Group rows only show the header text. Child rows show the start and end time, the signed count
 * over the total, and a state area that depends on whether the rollcall is finished. Ids are the
 * plain positions and are reported as stable, and every child is selectable.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RollcallListEntity;

/**
 * Function: 课堂活动签到管理适配器. <br/>
 *
 */
public class SignManagerAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    /**
     * 父条目数据
     */
    private List<String> mParentData;

    /**
     * 子条目数据
     */
    private List<List<RollcallListEntity>> mChildData;

 

    public SignManagerAdapter(List<String> mParentData, List<List<RollcallListEntity>> mChildData, Context context) {
        super();
        this.mParentData = mParentData;
        this.mChildData = mChildData;
        this.mContext = context;

    }

    @Override
    public int getGroupCount() {
        return mParentData == null ? 0 : mParentData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list gives zero children. A non-null one must have an entry for every group
        // index, or this call fails for the missing groups.
        return mChildData == null ? 0 : mChildData.get(groupPosition).size();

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
        MyParentHolder holder;
        if (convertView == null) {
            holder = new MyParentHolder();
            // With a null parent, the layout attributes on the root of the row layout are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_manager_group, null);
            holder.signMangaerParentTime = (TextView) convertView.findViewById(R.id.tv_signe_mangager_time);
            convertView.setTag(holder);
        } else {
            holder = (MyParentHolder) convertView.getTag();
        }
        holder.signMangaerParentTime.setText(mParentData.get(groupPosition));
        holder.signMangaerParentTime.setTextColor(mContext.getResources().getColor(R.color.gray_666666));

        return convertView;
    }

    public class MyParentHolder {
        private TextView signMangaerParentTime;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        MyChildHolder holder;
        if (convertView == null) {
            holder = new MyChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_mangager_child, null);
            holder.signManagerTimeStart = (TextView) convertView.findViewById(R.id.tv_sign_manager_time_start);
            holder.signManagerTimeEnd = (TextView) convertView.findViewById(R.id.tv_sign_manager_time_stop);
            holder.signManagerSignFinishedNumber = (TextView) convertView
                    .findViewById(R.id.tv_sign_manager_signed_finished);
            holder.signManagerTotalNumber = (TextView) convertView.findViewById(R.id.tv_sign_manager_signed_total);
            holder.signManagerState = (TextView) convertView.findViewById(R.id.tv_sign_manager_state);
            holder.signMangerBottomLine = convertView.findViewById(R.id.sign_bottom_line);
            holder.signManagerSigned = (TextView) convertView.findViewById(R.id.tv_sign_manager_signed);
            holder.signManagerStateLl = (LinearLayout) convertView.findViewById(R.id.ll_sign_manager_state);
            holder.signManagerNotime = (TextView) convertView.findViewById(R.id.tv_sign_manager_time_stop_no_time);

            convertView.setTag(holder);
        } else {
            holder = (MyChildHolder) convertView.getTag();
        }

        /**
         * 签到已结束
         */
        if (mChildData.get(groupPosition).get(childPosition).getIsFinish() == 1) {
            // When isFinish is 1, the row shows the start time with a trailing dash, the end time
            // and dark text, and it hides the state area and the no-time label.
            holder.signManagerTimeStart.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.signManagerTimeStart
                    .setText(mChildData.get(groupPosition).get(childPosition).getStartTime() + "-");
            // 结束时间。
            holder.signManagerTimeEnd.setText(mChildData.get(groupPosition).get(childPosition).getEndTime());
            holder.signManagerSigned.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.signManagerStateLl.setVisibility(View.INVISIBLE);
            holder.signManagerNotime.setVisibility(View.INVISIBLE);
        } else {
            // For any other isFinish value, the end time is cleared so that a recycled row shows
            // none, the text uses the cc color, and the state area and the no-time label are
            // shown.
            holder.signManagerTimeStart.setTextColor(mContext.getResources().getColor(R.color.cc));
            holder.signManagerTimeStart
                    .setText(mChildData.get(groupPosition).get(childPosition).getStartTime() + "-");
            holder.signManagerTimeEnd.setText("");
            holder.signManagerSigned.setTextColor(mContext.getResources().getColor(R.color.cc));
            holder.signManagerStateLl.setVisibility(View.VISIBLE);
            holder.signManagerNotime.setVisibility(View.VISIBLE);
        }

        // 签到人数
        holder.signManagerSignFinishedNumber.setTextColor(mContext.getResources().getColor(R.color.cc));
        // Count and total sit in separate views: a rollcallNum of 5 and a studentNum of 30 display
        // as "5/" and "30", which together read 5/30.
        holder.signManagerSignFinishedNumber
                .setText(mChildData.get(groupPosition).get(childPosition).getRollcallNum() + "/");
        // 参加签到总人数
        holder.signManagerTotalNumber.setText(mChildData.get(groupPosition).get(childPosition).getStudentNum() + "");

        // The last child of each group hides its bottom divider. The visibility is set both ways
        // because rows are recycled between positions.
        if (childPosition == mChildData.get(groupPosition).size() - 1) {
            holder.signMangerBottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.signMangerBottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the child row's views so getChildView looks them up only once per inflated row.
     */
    public class MyChildHolder {
        private TextView signManagerTimeStart;
        private TextView signManagerTimeEnd;
        private TextView signManagerSignFinishedNumber;
        private TextView signManagerTotalNumber;
        private TextView signManagerState;
        private View signMangerBottomLine;
        private TextView signManagerSigned;
        private TextView signManagerNotime;
        private LinearLayout signManagerStateLl;
    }
}
