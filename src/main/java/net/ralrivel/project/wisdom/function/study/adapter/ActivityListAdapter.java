/*
 * Adapts a list of ActivityEntity items to RecyclerView rows that show a time and a name. The
 * adapter is the single click listener for every row container. It reads the row position from the
 * view tag and hands the matching entity to an optional OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityEntity;

/**
 * 描述：互动Activity列表适配器
 */

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.InteractionViewHolder> implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * activity 信息实体对象
     */
    private List<ActivityEntity> mDatas;
    /**
     * 点击监听器
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * May be set at any time; while it is null, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ActivityListAdapter(Context context, List<ActivityEntity> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public InteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InteractionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.interaction_activity_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InteractionViewHolder holder, int position) {
        ActivityEntity entity = mDatas.get(position);
        holder.itemContainerRl.setOnClickListener(this);
        // The position is stored in the tag so the one shared listener can find its row. It is set
        // again on every bind because holders are recycled across positions.
        holder.itemContainerRl.setTag(position);
        holder.itemTimeTv.setText(entity.getTime());
        // The time view's enabled state follows the entity's flag.
        holder.itemTimeTv.setEnabled(entity.isEnabled());
        holder.itemActivityNameTv.setText(entity.getName());
        // Only the last row hides its divider: with 3 items, position 2 hides it and positions 0
        // and 1 show it.
        holder.itemBottomLine.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are tied to order and not to the entities.
        return position;
    }

    public List<ActivityEntity> getDatas() {
        return mDatas;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in onBindViewHolder, unboxed to an int here.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.container_rl://选中条目
                if (mOnItemClickListener != null) {
                    // The listener receives the entity itself rather than its position.
                    mOnItemClickListener.OnItemClick(mDatas.get(position));
                }
                break;
        }
    }

    class InteractionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainerRl;
        TextView itemTimeTv;
        TextView itemActivityNameTv;
        View itemBottomLine;

        public InteractionViewHolder(View itemView) {
            super(itemView);
            itemContainerRl = (RelativeLayout) itemView.findViewById(R.id.container_rl);
            itemTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
            itemActivityNameTv = (TextView) itemView.findViewById(R.id.activity_name);
            itemBottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(ActivityEntity entity);
    }

}
