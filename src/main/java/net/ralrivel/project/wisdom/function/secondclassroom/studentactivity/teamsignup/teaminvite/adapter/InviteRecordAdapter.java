/*
 * Adapts a user's received team invitations into rows with team avatar, team name, leader name,
 * passed-member count and who sent the invite. For each row, onBindViewHolder either shows accept
 * and refuse buttons, for a pending invite, or hides them and shows a colored status text, for
 * joined, refused or expired. The buttons are tagged with the row position, and the holder's
 * listeners pass it to one onAcceptOrRefuseClickListener. Avatars load asynchronously with the
 * same URL-tag check used to skip stale images on recycled rows.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.TeamInvitationStateEnum;
import net.ralrivel.project.wisdom.entity.TeamInvitationResultListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * Function:组队邀请适配器
 *
 */
public class InviteRecordAdapter extends RecyclerView.Adapter<InviteRecordAdapter.TeamRecruitViewHolder> {

    private onAcceptOrRefuseClickListener mOnAcceptOrRefuseClickListener;
    /**
     * Both callbacks receive the adapter position stored on the tapped button, not the entity.
     */
    public interface onAcceptOrRefuseClickListener{
        void onAcceptClickListener(int position);
        void onRefuseClickListener(int position);
    }


    public void setOnAcceptOrRefuseClickListener(onAcceptOrRefuseClickListener onAcceptOrRefuseClickListener) {
        mOnAcceptOrRefuseClickListener = onAcceptOrRefuseClickListener;
    }

    private Context mContext;
    private List<TeamInvitationResultListEntity.PaginateDataBean.ActivityTeamInvitationResultListBean> mData;
    private int exitingRecruit;

    public InviteRecordAdapter(Context context, List<TeamInvitationResultListEntity.PaginateDataBean.ActivityTeamInvitationResultListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public List<TeamInvitationResultListEntity.PaginateDataBean.ActivityTeamInvitationResultListBean> getData(){
        return mData;
    }

    @Override
    public TeamRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_sign_up_invite_record_item, parent, false);
        return new TeamRecruitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamRecruitViewHolder holder, int position) {
        holder.teamName.setText(mData.get(position).getName());
        holder.teamLeaderName.setText(mData.get(position).getTeamLeaderName());
        // Concatenating with an empty string turns the count into a String, so setText(int) does
        // not treat it as a resource id.
        holder.teamNumber.setText("" + mData.get(position).getPassNum());
        // The inviter's name is followed by "邀请您加入", which reads as "invited you to join".
        holder.teamWhoInviteYou.setText(mData.get(position).getInviterName() + "邀请您加入");

        // A state equal to none of the four enum values runs no branch, so the buttons and status
        // text keep the visibility the recycled holder last had.
        int invitationState = mData.get(position).getInvitationState();
        if(TeamInvitationStateEnum.Invitations.getValue() == invitationState){

            // A pending invite shows the accept and refuse row and hides the status text.
            teamStatePageShow(holder,View.VISIBLE, View.GONE);

        }else if (TeamInvitationStateEnum.Received.getValue() == invitationState){

            // For the remaining states the buttons are hidden and the status text is shown. Joined
            // uses gray.
            teamStatePageShow(holder,View.GONE, View.VISIBLE);
            int gray0xCCCCCC = mContext.getResources().getColor(R.color.gray_CCCCCC);
            setText(holder, mContext.getResources().getString(R.string.team_sign_up_yet_join_current_team), gray0xCCCCCC);

        }else if(TeamInvitationStateEnum.Refused.getValue() == invitationState){

            // Refused uses green, unlike the gray of the joined and expired states.
            teamStatePageShow(holder,View.GONE, View.VISIBLE);
            int green0x28BB10 = mContext.getResources().getColor(R.color.green_28BB10);
            setText(holder, mContext.getResources().getString(R.string.team_sign_up_refuse_yet_join_current_team),green0x28BB10);

        } else if(TeamInvitationStateEnum.TimeOut.getValue() == invitationState){

            // Expired uses the same gray as joined but a different string.
            teamStatePageShow(holder,View.GONE, View.VISIBLE);
            int gray0xCCCCCC = mContext.getResources().getColor(R.color.gray_CCCCCC);
            setText(holder, mContext.getResources().getString(R.string.team_sign_up_current_invite_yet_timeout),gray0xCCCCCC);

        }

        // Set on every bind, and applies to both the loaded image and the placeholder.
        holder.headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = mData.get(position).getImageUrl();
        if(StringUtil.isNotEmpty(imageUrl)) {
            // Tagged before the load so the callback below can tell if the view has been rebound
            // since.
            holder.headImg.setTag(imageUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(
                    WisdomApplication.getInstance(),
                    imageUrl,
                    holder.headImg,
                    mContext.getResources().getDrawable(R.mipmap.play_history_img),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl, ImageView imageView) {
                            // Skips the image when it failed to load or when the view's tag now
                            // names another URL, which happens after the holder is reused for
                            // another row.
                            if (imageDrawable != null && imageUrl
                                    .equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }

                    });
        } else {
            // Nulling the tag makes a still-pending load for an earlier URL fail the check above.
            holder.headImg.setTag(null);
            holder.headImg.setImageResource(R.mipmap.play_history_img);
        }

        // Only the two buttons are tagged, because the row itself has no click listener here.
        holder.teamAcceptTv.setTag(position);
        holder.teamRefuseTv.setTag(position);


    }

    /**
     * The first visibility goes to the accept and refuse row, and the second to the status text.
     * Callers pass opposite values, so only one of the two shows.
     */
    private void teamStatePageShow(TeamRecruitViewHolder holder,int targetPage,int notuseful){
        holder.teamAcceptOrRefuseLl.setVisibility(targetPage);
        holder.teamInviteStateTv.setVisibility(notuseful);
    }

    /**
     * Sets the status text and its color together, so a recycled row cannot keep an earlier
     * state's color.
     */
    private void setText(TeamRecruitViewHolder holder,String text,int texColor){
        holder.teamInviteStateTv.setText(text);
        holder.teamInviteStateTv.setTextColor(texColor);
    }

    public void setExistRecruit(int existRecruitTeam){
        exitingRecruit = existRecruitTeam;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public class TeamRecruitViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImg;
        private TextView teamName;
        private TextView teamLeaderName;
        private TextView teamNumber;
        private TextView teamInviteStateTv;
        private TextView teamAcceptTv;
        private TextView teamRefuseTv;
        private LinearLayout teamTopLayout;
        private TextView teamWhoInviteYou;
        private LinearLayout teamAcceptOrRefuseLl;

        public TeamRecruitViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.iv_team_sign_up_invite_record_head);
            teamName = (TextView)itemView.findViewById(R.id.tv_team_sign_up_invite_record_team_name);
            teamLeaderName = (TextView)itemView.findViewById(R.id.tv_team_sign_up_invite_record_list_item_team_leader_name);
            teamNumber = (TextView)itemView.findViewById(R.id.tv_sign_up_invite_record_team_number_content);
            teamInviteStateTv = (TextView)itemView.findViewById(R.id.tv_team_sign_up_invite_record_state);
            teamTopLayout = (LinearLayout) itemView.findViewById(R.id.team_sign_up_invite_record_top_layout);
            teamWhoInviteYou = (TextView)itemView.findViewById(R.id.tv_team_sign_up_invite_record_some_one_invite_you);
            teamAcceptOrRefuseLl = (LinearLayout) itemView.findViewById(R.id.ll_team_sign_up_invite_record_accept_or_refuse);
            teamAcceptTv = (TextView) itemView.findViewById(R.id.ll_team_sign_up_invite_record_accept);//接受
            teamRefuseTv = (TextView) itemView.findViewById(R.id.tv_team_sign_up_invite_record_refuse);//拒绝

            // The listener is set once per holder and reads the position from the tag at click
            // time, so it follows whatever row the holder was last bound to.
            teamAcceptTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) teamAcceptTv.getTag();
                    if(mOnAcceptOrRefuseClickListener != null){
                        mOnAcceptOrRefuseClickListener.onAcceptClickListener(position);
                    }
                }
            });

            // Works like the accept listener but calls onRefuseClickListener.
            teamRefuseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) teamRefuseTv.getTag();
                    if(mOnAcceptOrRefuseClickListener != null){
                        mOnAcceptOrRefuseClickListener.onRefuseClickListener(position);
                    }
                }
            });


        }
    }
}
