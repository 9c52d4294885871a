/*
 * Fills a RecyclerView with message-category rows, one per MessageSumEntity, each showing an icon,
 * a type title, a username and an unread-count badge. Each holder handles its own taps and picks
 * the screen to open from the row's position, not from its data, so the order of the list decides
 * where each row leads.
 */
package net.ralrivel.project.wisdom.function.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MessageSumEntity;
import net.ralrivel.project.wisdom.function.chat.MobMainActivity;
import net.ralrivel.project.wisdom.function.message.NoticeListActivity;

/**
 * 描述：Adapter
 */
public class MessageSumAdapter extends RecyclerView.Adapter<MessageSumAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference and read on every bind and count, so a caller that changes it must notify
     * the adapter.
     */
    private List<MessageSumEntity> mListData;

    public MessageSumAdapter(Context context, List<MessageSumEntity> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's root layout attributes are not applied
        // and RecyclerView supplies default layout parameters.
        View view = View.inflate(mContext, R.layout.fragment_message_sum_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int postion) {
        MessageSumEntity bean = mListData.get(postion);
        // getIconResId must return a valid drawable resource id; otherwise the resource lookup
        // throws.
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(bean.getIconResId()));
        holder.tvTitle.setText(bean.getMessageType());
        holder.tvUsername.setText(bean.getUsername());
        // A count of zero hides the badge with INVISIBLE, which keeps its space so the row does
        // not shift. Any other count, for example 3, shows the text "3".
        if (bean.getUnReadNum() == 0) {
            holder.tvUnreadNum.setVisibility(View.INVISIBLE);
        } else {
            holder.tvUnreadNum.setVisibility(View.VISIBLE);
            holder.tvUnreadNum.setText(String.valueOf(bean.getUnReadNum()));
        }

        holder.postion = postion;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvUnreadNum;
        public TextView tvUsername;
        public int postion;

        ViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvUnreadNum = (TextView) itemView.findViewById(R.id.tv_unread_num);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int position = getPosition();
            // Only the first two positions lead anywhere. Position 0 opens NoticeListActivity, and
            // position 1 opens MobMainActivity with fragmentNum set to 0. A tap on position 2 or
            // later does nothing.
            if (position == 0) {
                Intent intent = new Intent(mContext, NoticeListActivity.class);
                mContext.startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(mContext, MobMainActivity.class);
                intent.putExtra("fragmentNum", 0);
                mContext.startActivity(intent);
            }
        }
    }
}
