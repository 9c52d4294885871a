/*
 * Lists the members of a recruiting team, showing each one's avatar, real name, specialty and
 * organisation. The row at position 0 is drawn as the recruitment originator: it shows an
 * originator icon and hides the invite-state label. Every other row shows the label and hides the
 * icon. Tapping a row opens NewPersonalInformationActivity for that member, with a flag that says
 * whether the member's real name matches the current user's.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MyTeamTeamUsersEntity;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationActivity;
import net.ralrivel.project.wisdom.global.UserManager;

public class TeamRecruitDetailAdapter extends RecyclerView.Adapter<TeamRecruitDetailAdapter.TeamRecruitDetailViewHolder> {
    private Context mContext;
    private List<MyTeamTeamUsersEntity> mData;

    public TeamRecruitDetailAdapter(Context context, List<MyTeamTeamUsersEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public TeamRecruitDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_recruit_detail_item_member, parent, false);
        TeamRecruitDetailViewHolder viewHolder = new TeamRecruitDetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TeamRecruitDetailViewHolder holder, final int position) {
        // A null or empty URL shows the default icon directly. Any other URL loads through Picasso, with
        // the same icon as the error fallback.
        if (StringUtil.isEmpty(mData.get(position).getImageUrl())) {
            holder.headImg.setImageResource(R.mipmap.team_recruit_defaut_icon);
        } else {
            Picasso.with(mContext).load(mData.get(position).getImageUrl())
                    .error(R.mipmap.team_recruit_defaut_icon).into(holder.headImg);
        }
        holder.name.setText(mData.get(position).getRealName());
        holder.specialtyName.setText(mData.get(position).getSpecialtyName());
        holder.orgName.setText(mData.get(position).getOrgName());
        // The label is set only when it is non-null. A recycled row whose new entity has a null
        // label is cleared instead.
        if (mData.get(position).getInviteStateLabel() != null) {
            holder.inviteStateLable.setText(mData.get(position).getInviteStateLabel());
        } else {
            holder.inviteStateLable.setText("");
        }
        // Both views have their visibility set in each branch, so a recycled row that moves to or
        // from position 0 does not keep the wrong one. Only the first entry in mData gets the
        // originator look, whoever that entry is.
        if (position == 0) {
            holder.recruitOriginatorIv.setVisibility(View.VISIBLE);
            holder.inviteStateLable.setVisibility(View.GONE);
        } else {
            holder.recruitOriginatorIv.setVisibility(View.GONE);
            holder.inviteStateLable.setVisibility(View.VISIBLE);
        }
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewPersonalInformationActivity.class);
                // The "fromWhere" value is 3 here. PartnersRecruitAdapter opens the same activity
                // with 2 and also sends a team id.
                intent.putExtra("fromWhere", 3);
                intent.putExtra("inviteStudentId", mData.get(position).getId());
                // The member is matched to the current user by real name, not by id. A member
                // whose getRealName returns null throws NullPointerException when tapped, and the
                // current user must be present in UserManager.
                if (mData.get(position).getRealName().equals(UserManager.getInstance().getCurrentUser().getRealName())) {
                    // The value is 1 when the names match and 2 for any other member.
                    intent.putExtra("own", 1);
                } else {
                    intent.putExtra("own", 2);
                }

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class TeamRecruitDetailViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView headImg;
        private TextView name;
        private TextView specialtyName;
        private TextView orgName;
        private TextView inviteStateLable;
        private LinearLayout topLayout;
        private ImageView recruitOriginatorIv;

        public TeamRecruitDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = (RoundedImageView) itemView.findViewById(R.id.team_recruit_detail_team_member_img);
            name = (TextView) itemView.findViewById(R.id.team_recruit_detail_team_member_my_team_name);
            specialtyName = (TextView) itemView.findViewById(R.id.team_recruit_detail_team_member_specialty_name);
            orgName = (TextView) itemView.findViewById(R.id.team_recruit_detail_team_member_orgName);
            inviteStateLable = (TextView) itemView.findViewById(R.id.team_recruit_detail_team_member_inviteStateLabel);
            topLayout = (LinearLayout) itemView.findViewById(R.id.team_recruit_detail_team_member_top_layout);
            recruitOriginatorIv = (ImageView) itemView.findViewById(R.id.recruit_originator_iv);
        }
    }
}
