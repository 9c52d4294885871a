/*
 * Adapts a list of invited users into RecyclerView rows with avatar, name, student number, a
 * gender icon and an invite-state button. onBindViewHolder picks the button's style, label and
 * clickability from each user's invitation state, and tags the button and the row with the
 * position. The holder's click listeners read that tag back to tell the activity which row was
 * tapped. Avatars load asynchronously, and the ImageView's tag guards against a late image landing
 * on a recycled row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.InvitedStateEnum;
import net.ralrivel.project.wisdom.entity.TeamInvitedUserResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * Function:组队邀请适配器
 *
 */
public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.TeamRecruitViewHolder> {

    /**
     * Both listeners are optional, and a click with no listener set is ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnInviteClickListener mOnInviteClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnInviteClickListener(OnInviteClickListener mOnInviteClickListener){
        this.mOnInviteClickListener = mOnInviteClickListener;
    }

    /**
     * Overwritten on each bind with that row's state, so after binding it holds the state of the
     * last row bound, not a per-row value.
     */
    private int mInviteState = 0;//邀请状态

    public void setInviteState(int inviteState) {
        mInviteState = inviteState;
    }


    public interface OnItemClickListener {
        void onItemClickListener(TeamInvitedUserResultEntity entity);
    }

    public interface OnInviteClickListener{
        void onInviteClickListener(int position);
    }

    private Context mContext;
    private List<TeamInvitedUserResultEntity> mData;

    public InviteAdapter(Context context, List<TeamInvitedUserResultEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Appends into the list given to the constructor, so that list must be non-null and
     * modifiable, and the view is refreshed at once.
     */
    public void addData(List<TeamInvitedUserResultEntity> data){
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference without notifying the view, so the new rows show only after a later
     * notify or rebind.
     */
    public void resetData(List<TeamInvitedUserResultEntity> data){
        this.mData = data;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the adapter.
     */
    public List<TeamInvitedUserResultEntity> getData(){
        return mData;
    }

    @Override
    public TeamRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_sign_up_invite_item, parent, false);
        return new TeamRecruitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamRecruitViewHolder holder, int position) {
        holder.inviterName.setText(mData.get(position).getRealName());
        holder.inviterNumber.setText(mData.get(position).getStudentNo());
        // A gender equal to BooleanEnum.True's value gets the male icon, and every other value,
        // including unknown ones, gets the female icon.
        if(mData.get(position).getGender() == BooleanEnum.True.getValue()){
            holder.inviterSex.setImageResource(R.mipmap.res_app_team_invite_man);
        } else {
            holder.inviterSex.setImageResource(R.mipmap.res_app_team_invite_woman);
        }
        mInviteState = mData.get(position).getInvitationState();
        // Holders are recycled, so clickability is reset on every bind. Only the last,
        // not-yet-invited branch turns it back on, and a non-clickable view does not deliver taps
        // to its listener.
        holder.inviterInvite.setClickable(false);
        // Invited, approved, refused and expired states each get a fixed style and label: "已邀请",
        // "已通过", "已拒绝" and "已过期". The refused and expired states share a background.
        if(mInviteState == InvitedStateEnum.Invitations.getValue()){
            holder.inviterInvite.setBackgroundResource(R.drawable.team_sign_up_yet_invite_bg);
            holder.inviterInvite.setTextColor(mContext.getResources().getColor(R.color.transparent_pray));
            holder.inviterInvite.setText("已邀请");
        }else if(mInviteState == InvitedStateEnum.Received.getValue()) {
            holder.inviterInvite.setBackgroundResource(R.drawable.team_sign_up_invite_yet_invited);
            holder.inviterInvite.setTextColor(mContext.getResources().getColor(R.color.gray_6A6A6A));
            holder.inviterInvite.setText("已通过");
        }else if(mInviteState ==  InvitedStateEnum.Refused.getValue()) {
            holder.inviterInvite.setBackgroundResource(R.drawable.team_sign_up_yet_refuse_bg);
            holder.inviterInvite.setTextColor(mContext.getResources().getColor(R.color.transparent_pray));
            holder.inviterInvite.setText("已拒绝");
        }else if(mInviteState ==  InvitedStateEnum.TimeOut.getValue()) {
            holder.inviterInvite.setBackgroundResource(R.drawable.team_sign_up_yet_refuse_bg);
            holder.inviterInvite.setTextColor(mContext.getResources().getColor(R.color.transparent_pray));
            holder.inviterInvite.setText("已过期");
        } else {
            holder.inviterInvite.setBackgroundResource(R.drawable.team_sign_up_invite_bg);
            holder.inviterInvite.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            holder.inviterInvite.setText("邀请");
            // A state matching none of the four enum values is treated as not invited: blue "邀请"
            // label and a tappable button.
            holder.inviterInvite.setClickable(true);
        }

        // The holder's listeners are set once in its constructor, so the current position has to
        // be stored on the views at each bind for them to know the row. For example, a holder
        // first bound at 2 and reused at 7 reports 7.
        holder.inviterInvite.setTag(position);
        holder.inviterTopRl.setTag(position);

        //建议使用此加载方式
        if(StringUtil.isNotEmpty(mData.get(position).getImageUrl())) {
            // The URL is tagged before the load starts, so the callback can compare it.
            holder.headImg.setTag(mData.get(position).getImageUrl());
            NewAsyncImageLoader.getInstance().loadDrawable(
                    WisdomApplication.getInstance(),
                    mData.get(position).getImageUrl(),
                    holder.headImg,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl, ImageView imageView) {
                            // Applies the image only if the view is still tagged with this URL. If
                            // a holder bound to URL A is rebound to B before A arrives, the tag is
                            // B and A's image is dropped.
                            if (imageDrawable != null && imageUrl
                                    .equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }

                    });
        } else {
            // Clearing the tag makes any still-pending callback for the row's earlier URL fail the
            // check above, so the default avatar stays.
            holder.headImg.setTag(null);
            holder.headImg.setImageResource(R.mipmap.default_avatar_blue);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a null list can be passed without a crash here.
        return mData == null ? 0 : mData.size();
    }

    public class TeamRecruitViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView headImg;
        private TextView inviterName;//受邀者姓名
        private TextView inviterNumber;//受邀者学号
        private TextView inviterInvite;//邀请
        private RelativeLayout inviterTopRl;//list布局
        private ImageView inviterSex;//受邀者性别
        private LinearLayout teamTopLayout;

        public TeamRecruitViewHolder(View itemView) {
            super(itemView);
            headImg = (RoundedImageView) itemView.findViewById(R.id.round_iv_team_sign_up_record_team_leader_invite);//头像
            inviterName = (TextView)itemView.findViewById(R.id.tv_team_sign_up_invite_member_name);//受邀者姓名
            inviterNumber = (TextView)itemView.findViewById(R.id.tv_team_sign_up_invite_number);//受邀者学号
            inviterInvite = (TextView)itemView.findViewById(R.id.tv_team_sign_up_invite_state_is_invite);//邀请
            inviterSex = (ImageView) itemView.findViewById(R.id.iv_team_sign_up_men_or_women);//受邀者性别


            inviterInvite.setOnClickListener(new View.OnClickListener() {//邀请点击事件
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set in onBindViewHolder, and the cast unboxes it.
                    int position = (int)inviterInvite.getTag();
                    if(mOnInviteClickListener != null){
                        mOnInviteClickListener.onInviteClickListener(position);
                    }
                }
            });

            inviterTopRl = (RelativeLayout) itemView.findViewById(R.id.rl_team_sign_up_invite_top);//list布局

            inviterTopRl.setOnClickListener(new View.OnClickListener() {//列表项点击事件
                @Override
                public void onClick(View v) {
                    int position = (int) inviterTopRl.getTag();
                    if (mOnItemClickListener != null) {
                        // Passes the entity itself instead of the position, reading from the
                        // current list at the tagged index.
                        mOnItemClickListener.onItemClickListener(mData.get(position));
                    }
                }
            });
        }
    }
}
