/*
 * Lists the recruitments of the user's own teams, showing each team's name and the real name.
 * Tapping a row opens TeamRecruitDetailActivity with that team's id, the real name, its own value
 * and a shared int. That int is set for all rows through setExistRecruit and read when the tap
 * happens. The detail screen therefore gets whatever value was set most recently, not the value
 * present at bind time.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamRecruitMyEntity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.TeamRecruitDetailActivity;

public class TeamRecruitAdapter extends RecyclerView.Adapter<TeamRecruitAdapter.TeamRecruitViewHolder> {
    private Context mContext;
    private List<TeamRecruitMyEntity> mData;
    /**
     * Stays 0 until setExistRecruit is called. One value serves every row.
     */
    private int exitingRecruit;

    public TeamRecruitAdapter(Context context, List<TeamRecruitMyEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public TeamRecruitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_recruit_item_my_team, parent, false);
        TeamRecruitViewHolder viewHolder = new TeamRecruitViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TeamRecruitViewHolder holder, final int position) {
        holder.title.setText(mData.get(position).getName());
        holder.name.setText(mData.get(position).getRealName());
        // Each bind replaces the listener. The new one captures the bound position and reads mData
        // at that index when tapped.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamRecruitDetailActivity.class);
                // The "fromWhere" value is 1 here, while InviteMeAdapter sends 8 to the same
                // activity. This adapter also sends "realName", which that one omits.
                intent.putExtra("fromWhere", 1);
                intent.putExtra("teamId", mData.get(position).getId());
                intent.putExtra("realName",mData.get(position).getRealName());
                intent.putExtra("exitingRecruit", exitingRecruit);
                intent.putExtra("own", mData.get(position).getOwn());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Needs no refresh, because the value is read only when a row is tapped.
     */
    public void setExistRecruit(int exitingRecruit) {
        this.exitingRecruit = exitingRecruit;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class TeamRecruitViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView headImg;
        private TextView title;
        private TextView name;
        private LinearLayout topLayout;

        public TeamRecruitViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = (RoundedImageView) itemView.findViewById(R.id.tean_recruit_my_team_img);
            title = (TextView) itemView.findViewById(R.id.tean_recruit_my_team_title);
            name = (TextView) itemView.findViewById(R.id.tean_recruit_my_team_originator_name);
            topLayout = (LinearLayout) itemView.findViewById(R.id.team_recruit_top_layout);
        }
    }
}
