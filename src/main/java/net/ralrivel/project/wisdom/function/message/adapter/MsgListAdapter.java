/*
 * Shows push messages in swipeable rows with a round avatar, title, content, date, checkbox,
 * urgent icon and unread marker. The adapter itself handles every tap: each clickable view carries
 * its bound position as a tag, and onClick uses that tag to look up the entity in the shared list.
 * Tapping the row body flips the entity's checked flag and redraws the list. Tapping the mark-read
 * or delete area passes the entity to the registered OnItemClickListener. The caller owns the
 * list, swaps it through resetData and reads it back through getDataList, so checked flags set
 * here are visible to the caller.
 */
package net.ralrivel.project.wisdom.function.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MessageUserPushMessageResultEntity;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.MsgViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Shared by reference with the caller. The checked flag on each entity is the only selection
     * state, and the checkboxes are redrawn from it.
     */
    private List<MessageUserPushMessageResultEntity> mDatas;
    /**
     * May stay null. Mark-read and delete taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public MsgListAdapter(Context context, XRecyclerView xRecyclerView, List<MessageUserPushMessageResultEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public interface OnItemClickListener {
        void onItemClick(MessageUserPushMessageResultEntity msgResultData);

        void onMarkRead(MessageUserPushMessageResultEntity msgResultData);

        void onDelete(MessageUserPushMessageResultEntity msgResultData);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the reference only. Nothing is redrawn until the caller notifies the adapter, and
     * the position tags from the last bind are read against the new list.
     */
    public void resetData(List<MessageUserPushMessageResultEntity> data) {
        mDatas = data;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item, parent, false);
        return new MsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MsgViewHolder holder, int position) {
        MessageUserPushMessageResultEntity msgListResultData = mDatas.get(position);

        // These swipe-layout calls run on every bind, so a recycled holder gets the same settings
        // again instead of keeping whatever the previous row left.
        holder.itemSl.SimulateScroll(1);
        holder.itemSl.setMove(false);

        // The tag holds the position at bind time. It is only refreshed by a rebind, so the list
        // must not change size or order without notifying the adapter.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        // While the image loads, the placeholder is shown. The result is cropped to a circle
        // before it is set on the avatar.
        Glide.with(mContext)
                .load(msgListResultData.getImageUrl())
                .placeholder(R.mipmap.default_msg_list)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.itemIv);
        holder.itemTitleTv.setText(msgListResultData.getTitle());
        holder.itemContentTv.setText(msgListResultData.getMessage());
        holder.itemDateTv.setText(msgListResultData.getDate());

        holder.itemMarkReadLl.setOnClickListener(this);
        holder.itemMarkReadLl.setTag(position);

        holder.itemDeleteLl.setOnClickListener(this);
        holder.itemDeleteLl.setTag(position);

        // Set from the entity on every bind, so a reused checkbox never shows another row's state.
        holder.itemCb.setChecked(msgListResultData.isChecked());
        // Types below 10 show the urgent icon: type 3 shows it, while type 10 or 12 hide it and
        // free its space.
        holder.itemUrgentReminderIv.setVisibility(msgListResultData.getType() < 10 ? View.VISIBLE : View.GONE);
        // Only state 1 shows the unread marker. A state of 0 or 2 hides it.
        holder.itemUnreadTv.setVisibility(msgListResultData.getState() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer stored by setTag(position) in onBindViewHolder. Any view routed
        // here must have been tagged that way, or the cast fails.
        int adapterPosition = (int) v.getTag();
        MessageUserPushMessageResultEntity msgResultData = mDatas.get(adapterPosition);
        if (v.getId() == R.id.msg_list_item_container_ll) {
            // The toggle is stored on the entity, not the view. A full notifyDataSetChanged then
            // rebinds every row so the checkbox shows the new flag.
            msgResultData.setChecked(!msgResultData.isChecked());
            notifyDataSetChanged();
        }
        if (v.getId() == R.id.msg_list_item_mark_read_ll) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMarkRead(msgResultData);
            }
        }

        if (v.getId() == R.id.msg_list_item_delete_ll) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(msgResultData);
            }
        }
    }

    /**
     * Returns the same list the adapter reads, so the caller can gather entities whose checked
     * flag is set.
     */
    public List<MessageUserPushMessageResultEntity> getDataList() {
        return mDatas;
    }

    class MsgViewHolder extends RecyclerView.ViewHolder {
        CustomSwipeLayout itemSl;
        LinearLayout itemContainer;

        CheckBox itemCb;
        ImageView itemIv;
        TextView itemUnreadTv;
        TextView itemTitleTv;
        ImageView itemUrgentReminderIv;
        TextView itemDateTv;
        TextView itemContentTv;
        LinearLayout itemMarkReadLl;
        LinearLayout itemDeleteLl;

        public MsgViewHolder(View itemView) {
            super(itemView);

            itemSl = (CustomSwipeLayout) itemView.findViewById(R.id.msg_list_item_sl);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.msg_list_item_container_ll);

            itemCb = (CheckBox) itemView.findViewById(R.id.msg_list_item_cb);
            itemIv = (ImageView) itemView.findViewById(R.id.msg_list_item_iv);
            itemUnreadTv = (TextView) itemView.findViewById(R.id.msg_unread_tv);
            itemTitleTv = (TextView) itemView.findViewById(R.id.msg_list_item_title_tv);
            itemUrgentReminderIv = (ImageView) itemView.findViewById(R.id.msg_list_item_urgent_reminder_iv);
            itemDateTv = (TextView) itemView.findViewById(R.id.msg_list_item_date_tv);
            itemContentTv = (TextView) itemView.findViewById(R.id.msg_list_item_content_tv);
            itemMarkReadLl = (LinearLayout) itemView.findViewById(R.id.msg_list_item_mark_read_ll);
            itemDeleteLl = (LinearLayout) itemView.findViewById(R.id.msg_list_item_delete_ll);
        }
    }
}
