/*
 * Binds a list of strings to rows of the mistakes_notebook_list_item layout and reports taps on a
 * row's container as an item position. The adapter itself is the click listener for every row.
 * onBindViewHolder stores the row's position as the container's tag, and onClick reads that tag
 * back before calling the registered OnItemClickListener. The data list is held by reference and
 * not copied, so it is shared with whoever passed it in.
 */
package net.ralrivel.project.wisdom.function.mine.mistakesnotebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 错题本适配器
 *
 */
public class MistakesNotebookAdapter extends RecyclerView.Adapter<MistakesNotebookAdapter.MistakesNotebookViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<String> mDatas;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in onBindViewHolder, so this cast holds only for views
        // bound there. The value is the position at bind time, so tapping the fourth row passes 3.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.mistakes_notebook_container:
                // If no listener is registered, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MistakesNotebookAdapter(Context context, List<String> data) {
        mContext = context;
        mDatas = data;
    }

    /**
     * Neither this method nor addAll calls a notify method, so the RecyclerView redraws only when
     * a notify call is made elsewhere.
     */
    public void resetData(List<String> data) {
        mDatas = data;
    }

    /**
     * Appends to the current list, and creates one first if it is null. When the list came from a
     * caller, the caller's list grows too.
     */
    public void addAll(List<String> data) {
        if (mDatas == null) {
            mDatas = new ArrayList<String>();
        }
        mDatas.addAll(data);
    }

    @Override
    public MistakesNotebookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MistakesNotebookViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mistakes_notebook_list_item, parent, false));
    }


    @Override
    public void onBindViewHolder(MistakesNotebookViewHolder holder, final int position) {
        holder.mItemNameTv.setText(mDatas.get(position));
        holder.mItemMistakesNumTv.setText("错题数： " + mDatas.get(position));
        // One listener instance, the adapter, serves all rows. The tag is reset on each bind, so a
        // recycled view reports its new position.
        holder.mContainerRl.setOnClickListener(this);
        holder.mContainerRl.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * 列表项 viewholder
     */
    public class MistakesNotebookViewHolder extends RecyclerView.ViewHolder {
        // 列表项图片
        private ImageView mItemIv;
        // 列表项名称
        private TextView mItemNameTv;
        // 列表项错题数
        private TextView mItemMistakesNumTv;
        private RelativeLayout mContainerRl;

        public MistakesNotebookViewHolder(View itemView) {
            super(itemView);
            mItemIv = (ImageView) itemView.findViewById(R.id.mistakes_notebook_item_iv);
            mItemNameTv = (TextView) itemView.findViewById(R.id.mistakes_notebook_item_name_tv);
            mItemMistakesNumTv = (TextView) itemView.findViewById(R.id.mistakes_notebook_item_mistakes_num_tv);
            mContainerRl = (RelativeLayout) itemView.findViewById(R.id.mistakes_notebook_container);
        }
    }
}
