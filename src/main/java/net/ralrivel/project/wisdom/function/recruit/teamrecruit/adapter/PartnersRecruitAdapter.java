/*
 * Lists users as candidate partners for one team, showing each one's avatar, real name,
 * organisation and specialty. Tapping a row opens NewPersonalInformationActivity for that user,
 * together with the team id given at construction, and then closes the hosting activity. The
 * constructor's context is used to inflate rows, load images and start the activity. For the tap
 * to succeed, that context must also be a PartnersRecruitActivity.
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
import net.ralrivel.project.corelib.utils.StringUtil;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MyTeamTeamUsersEntity;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.PartnersRecruitActivity;

public class PartnersRecruitAdapter extends RecyclerView.Adapter<PartnersRecruitAdapter.PartnersRecruitViewHolder> {
    private Context mContext;
    private List<MyTeamTeamUsersEntity> mData;
    /**
     * Null until the first row tap. It is then assigned the same object as mContext, cast to the
     * activity type.
     */
    private PartnersRecruitActivity mActivity;
    /**
     * The team id from the constructor, sent unchanged as "teamId" on every tap.
     */
    private String mTeamId;

    public PartnersRecruitAdapter(Context context, List<MyTeamTeamUsersEntity> data, String id) {
        this.mContext = context;
        this.mData = data;
        this.mTeamId = id;
    }

    @NonNull
    @Override
    public PartnersRecruitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.partners_recruit_item, parent, false);
        PartnersRecruitViewHolder viewHolder = new PartnersRecruitViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PartnersRecruitViewHolder holder, final int position) {
        // A null or empty URL shows the default avatar directly. Any other URL goes through Picasso,
        // with the same avatar as the error fallback.
        if (StringUtil.isEmpty(mData.get(position).getImageUrl())) {
            holder.headImg.setImageResource(R.mipmap.default_avatar_blue);
        } else {
            Picasso.with(mContext).load(mData.get(position).getImageUrl())
                    .error(R.mipmap.default_avatar_blue).into(holder.headImg);
        }
        // All three text fields are overwritten on each bind, so a recycled row never shows the
        // previous entity's text.
        holder.partnerName.setText(mData.get(position).getRealName());
        holder.schoolName.setText(mData.get(position).getOrgName());
        holder.specialtyName.setText(mData.get(position).getSpecialtyName());
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewPersonalInformationActivity.class);
                // The "fromWhere" value is 2 here. TeamRecruitDetailAdapter opens the same
                // activity with 3.
                intent.putExtra("fromWhere", 2);
                intent.putExtra("teamId", mTeamId);
                // The tapped user's id, read from mData at the position captured when the row was
                // bound.
                intent.putExtra("inviteStudentId", mData.get(position).getId());
                mContext.startActivity(intent);
                // The cast throws ClassCastException if the context is any other type. By then
                // startActivity has already run, so the profile screen opens but this screen
                // stays.
                mActivity = (PartnersRecruitActivity) mContext;
                // finish runs after the new activity is started, so this list is removed and
                // pressing back from the profile screen does not return to it.
                mActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class PartnersRecruitViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView headImg;
        private TextView partnerName;
        private TextView schoolName;
        private TextView specialtyName;
        private LinearLayout topLayout;
        private TextView ivitedState;
        private ImageView rightIv;

        public PartnersRecruitViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = (RoundedImageView) itemView.findViewById(R.id.patners_recruit_team_member_img);
            partnerName = (TextView) itemView.findViewById(R.id.patners_recruit_team_member_my_team_name);
            specialtyName = (TextView) itemView.findViewById(R.id.patners_recruit_team_member_specialty_name);
            schoolName = (TextView) itemView.findViewById(R.id.patners_recruit_team_member_orgName);
            ivitedState = (TextView) itemView.findViewById(R.id.patners_recruit_team_member_inviteStateLabel);
            topLayout = (LinearLayout) itemView.findViewById(R.id.patners_recruit_team_member_top_layout);
        }
    }
}
