/*
 * Binds a list of discussion entries to RecyclerView rows, each showing the activity name and a
 * formatted reply count. The adapter registers itself as the click listener of every row
 * container. It stores the row position in the container's tag at bind time, and on click it reads
 * that tag back and forwards the position to the optional OnItemClickListener. The backing list is
 * held by reference and can be swapped with resetData or read back with getDatas.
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
import net.ralrivel.project.wisdom.entity.DiscussionEntity;

public class DiscussionListAdapter extends RecyclerView.Adapter<DiscussionListAdapter.DiscussionViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<DiscussionEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public DiscussionListAdapter(Context context, List<DiscussionEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }
    /**
     * Only swaps the list reference and sends no change notification, so the RecyclerView keeps
     * showing the old rows until one of the adapter's notify methods is called.
     */
    public void resetData(List<DiscussionEntity> list) {
        this.mDatas = list;
    }

    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DiscussionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.study_discussion_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DiscussionViewHolder holder, int position) {
        DiscussionEntity item = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The tag is the adapter position at bind time, and onClick casts it back to int, so rows
        // must be rebound after insertions or removals for the reported position to stay correct.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(item.getCourseActivityName());
        // The reply count is inserted into the localized format string through String.format, so
        // the string resource needs a placeholder that matches the type returned by getReplyNum.
        holder.itemReplyNum.setText(String.format(mContext.getString(R.string.study_discussion_reply_num),item.getReplyNum()));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.study_discussion_list_item_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }

    public List<DiscussionEntity> getDatas() {
        return mDatas;
    }

    class DiscussionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        TextView itemName, itemReplyNum;


        public DiscussionViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.study_discussion_list_item_container);
            itemName = (TextView) itemView.findViewById(R.id.study_discussion_list_item_name);
            itemReplyNum = (TextView) itemView.findViewById(R.id.study_discussion_list_item_reply_num);


        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
