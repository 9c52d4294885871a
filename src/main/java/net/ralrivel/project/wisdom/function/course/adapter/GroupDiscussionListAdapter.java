/*
 * Lists discussion groups for a ListView, each row showing the group name, a member count against
 * the limit, and a join label. The join label's tag holds its row position, and the adapter,
 * acting as its click listener, passes the group at that position to the registered
 * OnItemClickListener. A group whose limit equals FIXED_GROUP hides the count and keeps the join
 * label in its active color; other groups turn it grey and unclickable once full.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamListEntity;

public class GroupDiscussionListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Compared against getMaxUserNum to pick rows that hide the member count.
     */
    public static final int FIXED_GROUP = 999;

    private Context mContext;

    private List<HasClassRoomTeamListEntity> mList;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public GroupDiscussionListAdapter(Context context, List<HasClassRoomTeamListEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is replaced by a freshly inflated row.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_discussion_listview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.groupDiscussionNameTv = (TextView) convertView.findViewById(R.id.group_discussion_name_tv);
            viewHolder.groupDiscussionNumTv = (TextView) convertView.findViewById(R.id.group_discussion_num_tv);
            viewHolder.joinGroupDiscussionTv = (TextView) convertView.findViewById(R.id.join_group_discussion_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HasClassRoomTeamListEntity model = mList.get(position);
        // Tag and listener are set again on every bind, so a recycled label always points at the
        // current row.
        viewHolder.joinGroupDiscussionTv.setTag(position);
        viewHolder.joinGroupDiscussionTv.setOnClickListener(this);
        viewHolder.groupDiscussionNameTv.setText(model.getName());
        viewHolder.groupDiscussionNumTv.setText(String.format(mContext.getResources().getString(
                R.string.user_num_and_max_user_num), model.getUserNum(), model.getMaxUserNum()));
        // The count text is still formatted above; it is only hidden here.
        if (model.getMaxUserNum() == FIXED_GROUP) {
            //此时groupDiscussionNumTv必须隐藏的
            viewHolder.groupDiscussionNumTv.setVisibility(View.INVISIBLE);
            viewHolder.joinGroupDiscussionTv.setTextColor(mContext.getResources().getColor(R.color.gray_1b9efc));
        } else {
            viewHolder.groupDiscussionNumTv.setVisibility(View.VISIBLE);
            // Example: 5 of 6 members leaves the label clickable; 6 of 6 turns it grey and
            // unclickable.
            if (model.getUserNum() < model.getMaxUserNum()) {
                //未满员，加入小组可点击
                viewHolder.joinGroupDiscussionTv.setTextColor(mContext.getResources().getColor(R.color.gray_1b9efc));
                viewHolder.joinGroupDiscussionTv.setClickable(true);
            } else {
                //已满员，加入小组不可点击
                viewHolder.joinGroupDiscussionTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
                // This must follow setOnClickListener in the same bind, because setting a click
                // listener makes the view clickable again.
                viewHolder.joinGroupDiscussionTv.setClickable(false);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the join label are forwarded; the position tag set in getView selects the
        // group.
        if (v.getId() == R.id.join_group_discussion_tv) {
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HasClassRoomTeamListEntity hasClassRoomTeamListEntity);
    }

    class ViewHolder {
        TextView groupDiscussionNameTv;
        TextView groupDiscussionNumTv;
        TextView joinGroupDiscussionTv;
    }
}
