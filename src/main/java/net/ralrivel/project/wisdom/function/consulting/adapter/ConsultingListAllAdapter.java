/*
 * Drives a RecyclerView of consulting questions, where each row shows a title, description, reply
 * count and creation time. The owner supplies the list through setData, which swaps the reference
 * and rebinds everything, and registers a tap callback through setmOnItemClickListener.
 * onCreateViewHolder inflates a row and its holder caches the views. onBindViewHolder fills those
 * views from the entity at that position and wires the tap to report that position back.
 */
package net.ralrivel.project.wisdom.function.consulting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingAllAnswerListInfoEntity;

/**
 * @description 列表适配器
 */
public class ConsultingListAllAdapter extends RecyclerView.Adapter<ConsultingListAllAdapter.ConsultingListAllViewHolder> {

    private Context mContext; // 上下文
    private List<ConsultingAllAnswerListInfoEntity> mData; // 结果集
    /**
     * Invoked without a null check when a row is tapped, so it has to be registered before rows
     * become clickable.
     */
    private OnItemClickListener mOnItemClickListener; // 监听

    public ConsultingListAllAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 结果集设置函数
     *
     * @param consultingAllAnswerListInfoEntityList 查询全部结果
     */
    public void setData(List<ConsultingAllAnswerListInfoEntity> consultingAllAnswerListInfoEntityList) {
        // Holds the caller's list reference; null is accepted and is shown as an empty list.
        mData = consultingAllAnswerListInfoEntityList;
        this.notifyDataSetChanged();
    }

    /**
     * 接口实现设置参数
     *
     * @param onItemClickListener 实现结果集
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * 点击接口
     */
    public interface OnItemClickListener {
        /**
         * 点击实现
         *
         * @param position 位置
         */
        void onClick(int position);
    }


    @Override
    public ConsultingListAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consulting_list_all, parent, false);
        ConsultingListAllViewHolder holder = new ConsultingListAllViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ConsultingListAllViewHolder holder, final int position) {
        ConsultingAllAnswerListInfoEntity consultingAllAnswerListInfoEntity = mData.get(position);
        holder.mTitle.setText(consultingAllAnswerListInfoEntity.getTitle());
        holder.mContent.setText(consultingAllAnswerListInfoEntity.getDescription());
        // The reply count becomes text with a suffix, so 3 is shown as "3回复".
        holder.mReply.setText(String.valueOf(consultingAllAnswerListInfoEntity.getReplyNum()) + "回复");
        holder.mTime.setText(consultingAllAnswerListInfoEntity.getCreateTime());
        // The click handler is rebuilt on each bind and captures the final position argument, so a
        // recycled row reports its newest bound position rather than an old one.
        holder.mParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the list is null or empty, so the RecyclerView can be attached
        // before data arrives.
        return (mData!=null && mData.size()>0)?mData.size():0;
    }


    class ConsultingListAllViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mContent;
        TextView mReply;
        TextView mTime;
        RelativeLayout mParentLayout;

        /**
         * findViewById runs once per holder, which keeps each bind down to text updates.
         */
        public ConsultingListAllViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_item_consulting_list_all_title);
            mContent = (TextView) itemView.findViewById(R.id.tv_item_consulting_list_all_content);
            mReply = (TextView) itemView.findViewById(R.id.tv_item_consulting_list_all_reply);
            mTime = (TextView) itemView.findViewById(R.id.tv_item_consulting_list_all_time);
            mParentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_consulting_list_all_parent_layout);

        }
    }
}
