/*
 * Drives a RecyclerView of reply entries, each row showing avatar, name, plain content, creation
 * time and a delete button, with a tip shown only on the first row. Rows are built in
 * onCreateViewHolder and filled in onBindViewHolder from the mDatas list. A delete tap goes
 * through the adapter's onClick, which reads the row position from the button's tag and reports it
 * to the registered listener. addDataList and setDataList refresh the view, while resetData only
 * swaps the list.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class DiscussionReplyListAdapter extends RecyclerView.Adapter<DiscussionReplyListAdapter.DiscussionViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<DiscussListEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;


    public DiscussionReplyListAdapter(Context context, List<DiscussListEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(DiscussionReplyListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Appends into the held list in place, so the caller's list grows too; with no list held, the
     * given one is taken.
     */
    public void addDataList(List<DiscussListEntity> discussionDetailEntityList) {
        if (mDatas != null) {
            mDatas.addAll(discussionDetailEntityList);
        } else {
            mDatas = discussionDetailEntityList;
        }
        this.notifyDataSetChanged();
    }

    public void setDataList(List<DiscussListEntity> discussionDetailEntityList) {
        mDatas = discussionDetailEntityList;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike setDataList this does not notify, so the caller must call a notify method before the
     * RecyclerView shows the new list.
     */
    public void resetData(List<DiscussListEntity> discussionDetailEntityList) {
        mDatas = discussionDetailEntityList;
    }

    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View convertView = inflater.inflate(R.layout.study_discussion_reply_list_item, parent, false);
        DiscussionViewHolder viewHolder = new DiscussionViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DiscussionViewHolder holder, int position) {
        DiscussListEntity discussionDetailEntity = mDatas.get(position);
        // The tip shows only on the row bound at position 0. Visibility is set both ways on each
        // bind because holders are reused.
        if (position == 0) {
            holder.itemTip.setVisibility(View.VISIBLE);
        } else {
            holder.itemTip.setVisibility(View.GONE);
        }
        holder.itemName.setText(discussionDetailEntity.getRealName());
        // Content is set as plain text, unlike the HTML rendering in the comment list adapter.
        holder.itemContent.setText(discussionDetailEntity.getContent());
        holder.itemDate.setText(discussionDetailEntity.getCreateTime());
        // The tag holds the position at bind time, so onClick reports the index this holder was
        // last bound to.
        holder.itemDeleteBtn.setTag(position);
        holder.itemDeleteBtn.setOnClickListener(this);



        // The null check runs first, so isNotEmpty only sees a non-null string; the default avatar
        // is the fallback on both branches.
        if (discussionDetailEntity.getImageUrl() != null && StringUtil.isNotEmpty(discussionDetailEntity.getImageUrl())) {
            String imgUrl = discussionDetailEntity.getImageUrl();
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // The drawable is used only when it is not null and the view's tag still
                    // equals the requested URL.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    } else {
                        imageView.setImageResource(R.mipmap.default_avatar_blue);
                    }
                }
            });
        } else {
            // Clearing the tag makes a load still pending for an earlier URL fail the tag match in
            // its callback, which then sets the default avatar.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id check, so any view given this listener must carry an
        // Integer tag; here that is only the delete button.
        int pos = (int) v.getTag();
        if (v.getId() == R.id.study_discussion_reply_list_item_delete_btn) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos);
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    class DiscussionViewHolder extends RecyclerView.ViewHolder {
        TextView itemTip;
        RoundedImageView itemAvatar;
        ImageView itemIdentity;
        TextView itemName;
        TextView itemContent;
        TextView itemDate;
        ImageButton itemDeleteBtn;


        public DiscussionViewHolder(View v) {
            super(v);

            itemTip = (TextView) v.findViewById(R.id.study_discussion_reply_list_item_tip);
            itemAvatar = (RoundedImageView) v.findViewById(R.id.study_discussion_reply_list_item_avatar);
            itemIdentity = (ImageView) v.findViewById(R.id.study_discussion_reply_list_item_identity);
            itemName = (TextView) v.findViewById(R.id.study_discussion_reply_list_item_name);
            itemContent = (TextView) v.findViewById(R.id.study_discussion_reply_list_item_content);
            itemDate = (TextView) v.findViewById(R.id.study_discussion_reply_list_item_date);
            itemDeleteBtn = (ImageButton) v.findViewById(R.id.study_discussion_reply_list_item_delete_btn);
        }

    }

    /**
     * Spans in milliseconds: a minute is 60,000, an hour 3,600,000 and a day 86,400,000. A month
     * counts as 31 days and a year as 12 such months, or 372 days.
     */
    private static final long minute = 60 * 1000;
    private static final long hour = 60 * minute;
    private static final long day = 24 * hour;
    private static final long month = 31 * day;
    private static final long year = 12 * month;

    /**
     * Returns the held list itself, so changes made through it show in the adapter after a notify.
     */
    public List<DiscussListEntity> getDatas() {
        return mDatas;
    }


}
