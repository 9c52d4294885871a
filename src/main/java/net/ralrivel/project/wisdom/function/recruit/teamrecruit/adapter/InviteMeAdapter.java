/*
 * Lists the team recruitments the user has been invited to, showing each entry's name and real
 * name. Tapping a row's top layout opens TeamRecruitDetailActivity for that team. The int set
 * through setExistRecruit is shared by all rows and is read when the tap happens, not at bind
 * time. A value set after the rows are bound therefore still reaches the next detail screen that
 * opens.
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
import net.ralrivel.project.wisdom.entity.TeamRecruitInvitedEntity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.TeamRecruitDetailActivity;

public class InviteMeAdapter extends RecyclerView.Adapter<InviteMeAdapter.InviteMeViewHolder> {
    private Context mContext;
    private List<TeamRecruitInvitedEntity> mData;
    /**
     * Stays 0 until setExistRecruit is called, and is passed unchanged as the "exitingRecruit"
     * extra.
     */
    private int exitingRecruit;

    public InviteMeAdapter(Context context, List<TeamRecruitInvitedEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public InviteMeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_recruit_item_invite_me, parent, false);
        InviteMeViewHolder viewHolder = new InviteMeViewHolder(view);
        return viewHolder;
    }

    public void setExistRecruit(int exitingRecruit){
        this.exitingRecruit = exitingRecruit;
    }
    @Override
    public void onBindViewHolder(@NonNull InviteMeViewHolder holder, final int position) {
        holder.title.setText(mData.get(position).getName());
        holder.name.setText(mData.get(position).getRealName());
        // A new listener is attached on every bind. It captures the bound position and reads the
        // entity at that index in mData when the tap happens.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,TeamRecruitDetailActivity.class);
                // The "fromWhere" value is 8 here. TeamRecruitAdapter opens the same activity with
                // 1 instead.
                intent.putExtra("fromWhere",8);
                intent.putExtra("teamId",mData.get(position).getId());
                intent.putExtra("exitingRecruit",exitingRecruit);
                // The entity's own value is copied as it is, under the same extra name that
                // TeamRecruitAdapter uses.
                intent.putExtra("own", mData.get(position).getOwn());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    public class InviteMeViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView headImg;
        private TextView title;
        private TextView name;
        private LinearLayout topLayout;

        public InviteMeViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = (RoundedImageView) itemView.findViewById(R.id.tean_recruit_invite_me_img);
            title = (TextView) itemView.findViewById(R.id.tean_recruit_invite_me_title);
            name = (TextView) itemView.findViewById(R.id.tean_recruit_invite_me_originator_name);
            topLayout = (LinearLayout) itemView.findViewById(R.id.team_recruit_invite_me_top_layout);
        }
    }
}
