/*
 * Feeds an expandable list of transcript records: each group is one activity with its organiser,
 * time span, certificate, optional score and total score, and its children are the task rows held
 * in that group's child list. Group and child counts and items are read directly from the held
 * group list, and ids are plain positions. getGroupView and getChildView inflate a row only when
 * the recycled view lacks a holder tag, then rebind every field on each call. setData and addData
 * both replace the whole list and trigger a redraw.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TranscriptChildEntity;
import net.ralrivel.project.wisdom.entity.TranscriptGroupEntity;

public class TranscriptExpandableAdapter1 extends BaseExpandableListAdapter {
    private Context mContext;
    private List<TranscriptGroupEntity> mDataList;

    /**
     * Overwritten by every getGroupView call, so it only describes the group currently being
     * bound.
     */
    private TranscriptGroupEntity groupEntity;


    public TranscriptExpandableAdapter1(Context context, List<TranscriptGroupEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Swaps in the given list in place of the current one rather than appending to it, so it acts
     * like setData.
     */
    public void addData(List<TranscriptGroupEntity> empty) {
        mDataList = empty;
        notifyDataSetChanged();
    }

    public void setData(List<TranscriptGroupEntity> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public TranscriptExpandableAdapter1(Context context, List<TranscriptGroupEntity> dataList, List<TranscriptChildEntity> childEntityList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children.
        return mDataList.get(groupPosition).getmChildEntitiesList() == null ? 0 : mDataList.get(groupPosition).getmChildEntitiesList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a null or empty list; getGroupCount reports zero groups in both of
        // those cases.
        return mDataList != null && !mDataList.isEmpty() ? mDataList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getmChildEntitiesList().get(childPosition);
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
        // Ids are positions, which shift whenever the list changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupEntity = (TranscriptGroupEntity) getGroup(groupPosition);
        TranscriptExpandableAdapter1.GroupHolder holder = null;
        // The assignment inside the condition both fetches the recycled holder and tests it, so a
        // fresh row is inflated only when there is no view or no holder.
        if (convertView == null || (holder = (TranscriptExpandableAdapter1.GroupHolder) convertView.getTag()) == null) {
            holder = new TranscriptExpandableAdapter1.GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.transcript_parent_list_item, null);
            holder.groupActiveNameTv = (TextView) convertView.findViewById(R.id.transcript_group_active_name_tv);
            holder.groupOrgNameTv = (TextView) convertView.findViewById(R.id.transcript_group_org_name_tv);
            holder.groupTimeTv = (TextView) convertView.findViewById(R.id.transcript_group_time_tv);
            holder.groupCertificateNameTv = (TextView) convertView.findViewById(R.id.transcript_group_certificate_name_tv);
            holder.groupCertificateScoreTv = (TextView) convertView.findViewById(R.id.transcript_group_certificate_name_score_tv);
            holder.groupRoundScore = (TextView) convertView.findViewById(R.id.tv_transcript_round_score);
            holder.itemArrowIv = (ImageView) convertView.findViewById(R.id.transcript_group_down_iv);
            holder.mScoreLl = (LinearLayout) convertView.findViewById(R.id.my_score_ll_transcript_parent);
            convertView.setTag(holder);
        }
        // The arrow icon is reset on each bind to follow the current expanded state.
        if (isExpanded) {
            holder.itemArrowIv.setImageResource(R.mipmap.transcript_down);
        } else {
            holder.itemArrowIv.setImageResource(R.mipmap.transcript_up);
        }
        holder.groupActiveNameTv.setText(groupEntity.getActivityName());
        holder.groupOrgNameTv.setText(groupEntity.getActivityOrgName());
        // Start and end times are joined by a single space.
        holder.groupTimeTv.setText(groupEntity.getStartTime() + " " + groupEntity.getEndTime());
        holder.groupCertificateNameTv.setText(groupEntity.getCertificateName());

        double score = groupEntity.getScore();
        // A score of exactly zero hides the whole score row; a score of 2.5 shows it with the text
        // "2.5", and 3 shows "3.0".
        if (score == 0) {
            holder.mScoreLl.setVisibility(View.GONE);
        } else {
            holder.mScoreLl.setVisibility(View.VISIBLE);
            holder.groupCertificateScoreTv.setText(String.valueOf(score));
        }

        // The total is shown on every group, whether or not the score row is visible.
        holder.groupRoundScore.setText(String.valueOf(groupEntity.getScoreTotal()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TranscriptExpandableAdapter1.ChildHolder holder = null;
        TranscriptChildEntity cEntity = (TranscriptChildEntity) getChild(groupPosition, childPosition);
        if (convertView == null || (holder = (TranscriptExpandableAdapter1.ChildHolder) convertView.getTag()) == null) {
            holder = new TranscriptExpandableAdapter1.ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.transcript_child_list_item, null);
            holder.childActiveNameTv = (TextView) convertView.findViewById(R.id.transcript_child_active_name_tv);
            holder.childTimeTv = (TextView) convertView.findViewById(R.id.transcript_child_time_tv);
            holder.childCertificateNameTv = (TextView) convertView.findViewById(R.id.transcript_child_certificate_name_tv);
            holder.childCertificateScoreTv = (TextView) convertView.findViewById(R.id.transcript_child_certificate_name_score_tv);
            holder.bottomView = convertView.findViewById(R.id.transcript_child_view_down);
            convertView.setTag(holder);
        }
        // Hide the bottom divider for the last child of the group; recycled views are updated too
        for (int i = 0; i < mDataList.get(groupPosition).getmChildEntitiesList().size(); i++) {
            // The last child sits at index size minus one; with three children, position 2 hides
            // the divider while positions 0 and 1 show it.
            if (childPosition == mDataList.get(groupPosition).getmChildEntitiesList().size() - 1) {
                holder.bottomView.setVisibility(View.GONE);

            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }

        }
        holder.childActiveNameTv.setText(cEntity.getTaskName());
        holder.childTimeTv.setText(cEntity.getStartTime() + " " + cEntity.getEndTime());
        // The child's role name fills the certificate text view.
        holder.childCertificateNameTv.setText(cEntity.getRoleName());
        // Unlike the group score, a child score is shown even when it is zero.
        holder.childCertificateScoreTv.setText(String.valueOf(cEntity.getScore()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked and selected.
        return true;
    }

    /**
     * Caches the views looked up in an inflated group row so that recycled rows skip findViewById.
     */
    class GroupHolder {
        TextView itemDate;
        TextView groupActiveNameTv;
        TextView groupOrgNameTv;
        TextView groupTimeTv;
        TextView groupCertificateNameTv;
        TextView groupCertificateScoreTv;
        TextView groupRoundScore;
        ImageView itemArrowIv;
        RelativeLayout itemContainerRl;
        LinearLayout mScoreLl;
    }

    /**
     * Caches the views of an inflated child row, including the bottom divider toggled for the last
     * child.
     */
    class ChildHolder {

        TextView childActiveNameTv;
        TextView childTimeTv;
        TextView childCertificateNameTv;
        TextView childCertificateScoreTv;
        private View bottomView;
    }

}
