/*
 * Shows a list of study groups, each row with the group name and an icon shown when its open state
 * is 2, and serves as the list's item click listener that opens StudyGroupDetailDataActivity for
 * the tapped group. The three-argument constructor stores a type, and the value 2 hides each row's
 * member count view.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AppOrganizationEntity;
import net.ralrivel.project.wisdom.entity.AppTeamEntity;
import net.ralrivel.project.wisdom.function.team.StudyGroupDetailDataActivity;

public class TeamStudyGroupAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<AppTeamEntity> mStudyGroupList;

    /**
     * Views of one group row, looked up once per inflated row; ivStudyBanned is the icon driven by
     * open state.
     */
    private static class ParentViewHolder {

        public TextView tvStudyGroupName;
        public TextView tvStudyGroupCount;
        public ImageView ivStudyBanned;
    }

    private static class ChildViewHolder {

        public TextView tvStudyGroupChildName;
        public int parentPosition;
    }

    private Context mContext;
    /**
     * Zero when built with the two-argument constructor; only the value 2 changes rendering, by
     * hiding the member count.
     */
    private int     mTag;

    public TeamStudyGroupAdapter(Context context, List<AppTeamEntity> list) {

        this.mContext = context;
        // The caller's list is kept by reference, so changes to it appear once the list is
        // notified.
        this.mStudyGroupList = list;
    }

    /**
     * 
     * @param context
     * @param list
     * @param type 为2时隐藏成员数
     */
    public TeamStudyGroupAdapter(Context context, List<AppTeamEntity> list, int type) {

        this.mContext = context;
        this.mStudyGroupList = list;
        this.mTag = type;
    }

    @Override
    public int getCount() {

        return this.mStudyGroupList.size();
    }

    @Override
    public Object getItem(int position) {

        return this.mStudyGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private class ChildListAdapter extends BaseAdapter {

        private List<AppOrganizationEntity> mStudyGroupChildList;
        private int                         parentPosition;

        public ChildListAdapter(List<AppOrganizationEntity> childList, int parentPosition) {

            this.mStudyGroupChildList = childList;
            this.parentPosition = parentPosition;
        }

        @Override
        public int getCount() {

            return mStudyGroupChildList.size();
        }

        @Override
        public Object getItem(int position) {

            return mStudyGroupChildList.get(position);
        }

        /**
         * 更新学习组子分类的数据
         * 
         * @param data
         */
        public void setListData(List<AppOrganizationEntity> data) {

            this.mStudyGroupChildList = data;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AppOrganizationEntity mStudyGroup = mStudyGroupChildList.get(position);

            if (mStudyGroup == null) {
                return null;
            }
            ChildViewHolder mViewHolder = null;
            if (convertView == null || (ChildViewHolder) convertView.getTag() == null) {
                mViewHolder = new ChildViewHolder();
                convertView = View.inflate(mContext, R.layout.study_group_item_sub, null);
                mViewHolder.tvStudyGroupChildName = (TextView) convertView.findViewById(R.id.tv_study_group_name);
                convertView.setTag(mViewHolder);
            }
            else {
                mViewHolder = (ChildViewHolder) convertView.getTag();
            }
            mViewHolder.tvStudyGroupChildName.setText(mStudyGroup.getName());
            mViewHolder.parentPosition = parentPosition;
            return convertView;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppTeamEntity mStudyGroup = mStudyGroupList.get(position);

        ParentViewHolder mViewHolder = null;
        // A recycled view is reused only when it already carries a holder tag; otherwise a new row
        // is inflated and its holder attached.
        if (convertView == null || (ParentViewHolder) convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.study_group_item, null);
            mViewHolder = new ParentViewHolder();
            mViewHolder.tvStudyGroupName = (TextView) convertView.findViewById(R.id.tv_study_group_name);
            mViewHolder.tvStudyGroupCount = (TextView) convertView.findViewById(R.id.tv_member_num);
            mViewHolder.ivStudyBanned = (ImageView) convertView.findViewById(R.id.group_chat_iv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Type 2 hides the count view; the type is set only in the constructor, so every row of
        // one adapter is treated alike.
        if (mTag == 2) {
            mViewHolder.tvStudyGroupCount.setVisibility(View.GONE);
        }
        // Open state 2 shows the icon and any other value hides it; both are set because the view
        // may come from another group.
        if (mStudyGroup.getOpenState() == 2) {
            mViewHolder.ivStudyBanned.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivStudyBanned.setVisibility(View.GONE);
        }
        mViewHolder.tvStudyGroupName.setText(mStudyGroup.getName());

        return convertView;
    }

    /**
     * Opens the study group detail screen of whichever row is tapped, with that team's extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition reads through the list's own adapter using the position the list
        // reports; the cast needs that adapter to hold AppTeamEntity items.
        AppTeamEntity team = (AppTeamEntity) parent.getItemAtPosition(position);
        Intent intent = new Intent(mContext, StudyGroupDetailDataActivity.class);
        // The detail screen receives the team id, name, group id and open state as extras.
        intent.putExtra("teamId", team.getId());
        intent.putExtra("teamName", team.getName());
        intent.putExtra("groupId", team.getGroupId());
        intent.putExtra("openState", team.getOpenState());
        
        mContext.startActivity(intent);
        
    }
}
