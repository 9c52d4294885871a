/*
 * Shows every available skill as a tappable name, drawing selected skills with a highlighted
 * background and color. A tap is reported only as the row's position. The caller then changes the
 * entity's selected flag and refreshes, because the adapter never changes selection itself. The
 * data list is held by reference and handed back as it is by getData.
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

public class SkillsAdapter extends RecyclerView.Adapter<SkillsAdapter.SkillsViewHolder> {
    private Context mContext;
    private List<MyTeamSkillsEntity> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public SkillsAdapter(Context context, List<MyTeamSkillsEntity> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    /**
     * Swaps the list without notifying. The caller must call a notify method for the rows to
     * update.
     */
    public void setData(List<MyTeamSkillsEntity> data){
        this.mDataList = data;
    }

    public List<MyTeamSkillsEntity> getData(){
        return mDataList;
    }

    /**
     * Does the same as setData: it replaces the reference and does not notify.
     */
    public void resetDataList(List<MyTeamSkillsEntity> data){
        this.mDataList = data;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public SkillsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.create_team_skills_item, parent, false);
        SkillsViewHolder viewHolder = new SkillsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SkillsViewHolder holder, final int position) {
        // Both branches set the background and the text color, so a recycled row always matches
        // the selected flag of its current entity.
        if(mDataList.get(position).isSelected()){
            holder.skillNameTv.setBackgroundResource(R.drawable.team_recruit_member_skill_bg);
            holder.skillNameTv.setTextColor(mContext.getResources().getColor(R.color.team_recruit_sills_selected));
        }else{
            holder.skillNameTv.setBackgroundResource(R.drawable.team_recruit_skills_bg);
            holder.skillNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_777777));
        }
        holder.skillNameTv.setText(mDataList.get(position).getName());
        // The tapped row's position travels as a tag and is read back in onClick, which reports
        // the position from the latest bind.
        holder.skillNameTv.setTag(position);
        holder.skillNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // With no listener set, the tap is ignored and nothing visible changes.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class SkillsViewHolder extends RecyclerView.ViewHolder {
        private TextView skillNameTv;

        public SkillsViewHolder(@NonNull View itemView) {
            super(itemView);
            skillNameTv = (TextView) itemView.findViewById(R.id.create_team_skills_content_tv);
        }
    }
}
