/*
 * Binds discussion-group members to grid cells that show an avatar, the member's real name and a
 * leader badge. The name, the image and the badge visibility are all set from the entity on every
 * bind, so nothing from a recycled cell carries over.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussionGroupMembersListEntity;

public class DiscussionGroupMembersAdapter extends BaseAdapter {
    /**
     * 列表数据
     */
    private List<DiscussionGroupMembersListEntity> mList;

    /**
     * 上下文
     */
    private Context mContext;

    public DiscussionGroupMembersAdapter(Context context, List<DiscussionGroupMembersListEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        View v;

        // A recycled cell is reused only when it carries a ViewHolder tag; otherwise the grid item
        // layout is inflated and its three views are looked up.
        if (view == null || (ViewHolder) view.getTag() == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.discussion_group_members_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.discussionGroupMembersNameTv = (TextView) v.findViewById(R.id.discussion_group_members_name_tv);
            holder.discussionGroupMembersHeadIv = (RoundedImageView) v.findViewById(R.id.discussion_group_members_head_iv);
            holder.discussionGroupLeaderTv = (TextView) v.findViewById(R.id.discussion_group_leader_tv);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }
        
        DiscussionGroupMembersListEntity entity = mList.get(position);
        holder.discussionGroupMembersNameTv.setText(entity.getRealName());
        holder.discussionGroupMembersNameTv.setText(entity.getRealName());
        // For an empty image URL, any pending Picasso load into this recycled view is cancelled
        // first. This stops a late image from the cell's previous member from replacing the
        // default avatar.
        if (StringUtil.isEmpty(entity.getImageUrl())) {
            Picasso.with(mContext).cancelRequest(holder.discussionGroupMembersHeadIv);
            holder.discussionGroupMembersHeadIv.setImageResource(R.mipmap.default_avatar_blue);
        } else {
            // Otherwise Picasso loads the URL into the view and shows the default avatar if
            // loading fails.
            Picasso.with(mContext).load(entity.getImageUrl()).error(R.mipmap.default_avatar_blue).into(holder.discussionGroupMembersHeadIv);
        }
        
        // The leader badge is shown only when getLeader equals BooleanEnum.True's value and is
        // hidden otherwise, so a recycled cell never keeps an old badge.
        if(entity.getLeader() == BooleanEnum.True.getValue()) {
            holder.discussionGroupLeaderTv.setVisibility(View.VISIBLE);
        } else {
            holder.discussionGroupLeaderTv.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Caches the cell's avatar, name and badge views so a recycled cell skips findViewById.
     */
    class ViewHolder {
        private RoundedImageView discussionGroupMembersHeadIv;
        private TextView discussionGroupMembersNameTv;
        private TextView discussionGroupLeaderTv;
    }

}
