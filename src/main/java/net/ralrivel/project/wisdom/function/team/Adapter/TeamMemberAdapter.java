/*
 * Binds a list of chat users into RecyclerView rows, each showing the display name chosen by
 * UserManager, the avatar and an inactive label for users whose state is not 1. Each ViewHolder
 * listens for taps on its whole row and opens ActivityContactDetail for the user at the holder's
 * current position.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.ViewHolder>
{
    private List<User> mListData;
    private Context mContext;

    
    public TeamMemberAdapter(Context context, List<User> data)
    {
        this.mContext = context;
        this.mListData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = View.inflate(mContext, R.layout.team_list_item_members, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        User contact = mListData.get(position);
        holder.mTvMemberName.setText(UserManager.getInstance().getShowName(contact));
        // State 1 hides the inactive label and every other value shows it; both cases are set
        // because holders are recycled between users.
        if(contact.getState() == 1){
            holder.mInactive.setVisibility(View.GONE);
        }else{
            holder.mInactive.setVisibility(View.VISIBLE);
        }
        UserUtils.setUserAvatar(mContext, contact, holder.mIvAvatar);
    }

    @Override
    public int getItemCount()
    {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView mTvMemberName;
        public ImageView mIvAvatar;
        public TextView  mInactive;
        
        ViewHolder(View itemView)
        {
            super(itemView);
            // The holder itself is the row's click listener, so no position is captured at bind
            // time; onClick asks for it when the tap happens.
            itemView.setOnClickListener(this);
            mTvMemberName = (TextView)itemView.findViewById(R.id.tv_member_name);
            mIvAvatar = (ImageView)itemView.findViewById(R.id.iv_avatar);
            mInactive = (TextView)itemView.findViewById(R.id.team_inactive_tv);

        }

        @Override
        public void onClick(View v)
        {
            int position = getPosition();
            // NO_POSITION means the holder is no longer tied to a row, so the tap is dropped
            // instead of indexing the list with it.
            if (position == RecyclerView.NO_POSITION)
            {
                return;
            }
            Intent intent = new Intent(mContext, ActivityContactDetail.class);
            // The detail screen receives search_type 4 and the username of the tapped user as
            // extras.
            intent.putExtra("search_type", 4);
            intent.putExtra("username", mListData.get(position).getUsername());
            mContext.startActivity(intent);
        }

    }
}
