/*
 * Shows the chosen skills as a list of names and reports a tap by the tapped row's adapter
 * position. The list is held by reference. setData swaps it out, the addData overloads append to
 * it in place, and getData returns that same list, so the adapter and any caller holding the list
 * see the same contents.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;

public class SelectedSkillAdapter extends RecyclerView.Adapter<SelectedSkillAdapter.SelectedSkillViewHolder> {
    private Context mContext;
    private List<MyTeamSkillsEntity> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public SelectedSkillAdapter(Context context, List<MyTeamSkillsEntity> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    /**
     * Replaces the reference without copying, then refreshes every row.
     */
    public void setData(List<MyTeamSkillsEntity> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list itself, so a caller that passed that list in sees the new items
     * too. Throws NullPointerException if no list has been set.
     */
    public void addData(List<MyTeamSkillsEntity> data) {
        this.mDataList.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Unlike the list overload, this one does not notify. The caller must call a notify method
     * before the new row appears.
     */
    public void addData(MyTeamSkillsEntity data) {
        this.mDataList.add(data);
    }
    public List<MyTeamSkillsEntity> getData(){
        return mDataList;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public SelectedSkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.create_team_selected_skill_item, parent, false);
        SelectedSkillViewHolder viewHolder = new SelectedSkillViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedSkillViewHolder holder, final int position) {
        holder.contentTv.setText(mDataList.get(position).getName());
        // The position is stored as a tag and read back when tapped. The listener then receives
        // the position from the most recent bind of this view.
        holder.contentTv.setTag(position);
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class SelectedSkillViewHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;

        public SelectedSkillViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.create_team_selected_skill_content_tv);
        }
    }
}
