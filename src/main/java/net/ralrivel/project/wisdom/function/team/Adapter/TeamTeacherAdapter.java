/*
 * Binds a list of User objects to RecyclerView rows, showing each user's display name from
 * UserManager and an avatar set through UserUtils. The list given to the constructor is held by
 * reference and read on bind, on count and on click, so changes to it are seen only after the
 * adapter is notified. Tapping the row of anyone other than the signed-in user opens
 * ActivityContactDetail for that user. Tapping one's own row does nothing.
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

public class TeamTeacherAdapter extends RecyclerView.Adapter<TeamTeacherAdapter.ViewHolder>
{

    private Context            mContext;
    private List<User> mListData;

    public TeamTeacherAdapter(Context context, List<User> listData)
    {
        mContext = context;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Inflated with no parent; the RecyclerView attaches the returned row itself.
        View view = View.inflate(mContext, R.layout.team_list_item_teachers, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i)
    {
        User user = mListData.get(i);
        String name = UserManager.getInstance().getShowName(user);

        // The signed-in user is matched by user id, not by object identity, and the string
        // resource is used as a format pattern whose placeholder receives the display name.
        if(user.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
            name = String.format(mContext.getString(R.string.study_group_myself), name);
        }
        holder.mTvTeacherName.setText(name);
        UserUtils.setUserAvatar(mContext, user, holder.mIvAvatar);
    }

    @Override
    public int getItemCount()
    {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener
    {
        public TextView  mTvTeacherName;
        public ImageView mIvAvatar;

        ViewHolder(View itemView)
        {
            super(itemView);
            // The holder is the click listener for the whole row, so it is set once per created
            // view rather than on every bind.
            itemView.setOnClickListener(this);
            mTvTeacherName = (TextView)itemView.findViewById(R.id.tv_teacher_name);
            mIvAvatar = (ImageView)itemView.findViewById(R.id.iv_avatar);
        }

        @Override
        public void onClick(View paramView)
        {
            // NO_POSITION means the holder has no current adapter position, for example while it
            // is being removed, so the click is dropped instead of indexing the list with -1.
            int position = getPosition();
            if (position == RecyclerView.NO_POSITION)
            {
                return;
            }
            User localUser = mListData.get(position);
            Intent localIntent = null;
            // The intent is built only for other users, so it stays null for the signed-in user.
            if (!UserManager.getInstance().getCurrentUser().getUserId().equals(localUser.getUserId()))
            {
                localIntent = new Intent(mContext, ActivityContactDetail.class);
                // The detail screen receives the username under the key "username", not the user
                // id.
                localIntent.putExtra("username", localUser.getUsername());
            }
            // 点击自己时不跳转
            if (localIntent != null)
            {
                mContext.startActivity(localIntent);
            }
        }
    }
}
