/*
 * Shows a list grouped by date, where each row displays a date and a nested RecyclerView holding
 * that date's activities. On every bind, a new ActivityListAdapter is built for the row's
 * activities, and its item clicks are forwarded to the listener set on this adapter. A tap on any
 * nested activity therefore reaches one outer callback with its ActivityEntity. The nested list's
 * layout manager is created once per view holder, so rebinding only swaps the adapter.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityEntity;
import net.ralrivel.project.wisdom.entity.InteractionEntity;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;

/**
 * @describe：交互活动列表适配器
 */

public class InteractionListAdapter extends RecyclerView.Adapter<InteractionListAdapter.InteractionViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<InteractionEntity> mDatas;
    /**
     * Typed as the nested adapter's listener interface, so the same callback can be passed
     * straight through from the nested rows.
     */
    private ActivityListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(ActivityListAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public InteractionListAdapter(Context context, List<InteractionEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public InteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InteractionViewHolder holder = new InteractionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.interaction_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(InteractionViewHolder holder, int position) {
        InteractionEntity item = mDatas.get(position);
        holder.itemDate.setText(item.getDate());
        // A fresh adapter per bind means a recycled row never keeps the previous date's
        // activities.
        ActivityListAdapter interactionActivityListAdapter = new ActivityListAdapter(mContext, item.getActivities());
        interactionActivityListAdapter.setOnItemClickListener(new ActivityListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(ActivityEntity activityEntity) {
                // The outer listener is read at click time, so a listener set after binding still
                // receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(activityEntity);
                }
            }
        });
        holder.itemActivityRv.setAdapter(interactionActivityListAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
    }

    class InteractionViewHolder extends RecyclerView.ViewHolder {
        TextView itemDate;
        CustomRecyclerView itemActivityRv;

        public InteractionViewHolder(View itemView) {
            super(itemView);
            itemDate = (TextView) itemView.findViewById(R.id.date);
            itemActivityRv = (CustomRecyclerView) itemView.findViewById(R.id.activity_rv);
            // Built from the nested list's own context, and this manager stays with the holder
            // across rebinds.
            AdapterHeightLinearLayoutManager mLayoutManager = new AdapterHeightLinearLayoutManager(itemActivityRv.getContext());

            itemActivityRv.setLayoutManager(mLayoutManager);
        }
    }

    public List<InteractionEntity> getDatas() {
        return mDatas;
    }

    public interface OnItemClickListener {
        void OnItemClick(ActivityEntity activityEntity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
