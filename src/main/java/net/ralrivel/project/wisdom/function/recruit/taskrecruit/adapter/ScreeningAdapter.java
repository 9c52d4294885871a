/*
 * Shows task types as filter choices in a RecyclerView, marks each one whose isCheck is true, and
 * reports taps by position. Each row's top layout is tagged with its position on bind, and onClick
 * forwards that position to the registered listener.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TaskTypeEntity;

/**
 * <p>Title: ScreeningAdapter</p>
 * <p>Description:列表中筛选适配器 </p>
 */
public class ScreeningAdapter extends RecyclerView.Adapter<ScreeningAdapter.ScreenintViewHolder>
            implements View.OnClickListener {
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 筛选的数据集合
     */
    private List<TaskTypeEntity> mData;
    /**
     * 监听
     */
    private onItemClickListener mOnItemClickListener;

    /**
     * The list is held by reference and must not be null, because getItemCount reads its size
     * directly. Changes the caller makes to it show only after the adapter is notified.
     */
    public ScreeningAdapter(Context context, List<TaskTypeEntity> data) {
        this.mContext = context;
        this.mData = data;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击筛选项时，回调其position
            case R.id.screening_top_layout:
                // The tag was set in onBindViewHolder, so it holds the position as of the row's
                // last bind.
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
                break;
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ScreenintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_screening, parent, false);
        return new ScreenintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScreenintViewHolder holder, int position) {
        holder.typeTv.setText(mData.get(position).getLabel());
        holder.mTopRl.setOnClickListener(this);
        holder.mTopRl.setTag(position);
        // The adapter only reads isCheck and never changes it. Both branches set the visibility,
        // so a recycled row does not keep an old check mark.
        if(mData.get(position).isCheck()){
        	holder.checkedTv.setVisibility(View.VISIBLE);
        }else{
        	holder.checkedTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * <p>Title: ScreenintViewHolder</p>
     * <p>Description:将类型文本以及选中文本放入holder中 </p>
     */

    public class ScreenintViewHolder extends RecyclerView.ViewHolder {
        private TextView typeTv;
        private ImageView checkedTv;
        private RelativeLayout mTopRl;

        public ScreenintViewHolder(View itemView) {
            super(itemView);
            typeTv = (TextView) itemView.findViewById(R.id.screening_type_tv);
            checkedTv = (ImageView) itemView.findViewById(R.id.screening_checked_tv);
            mTopRl = (RelativeLayout) itemView.findViewById(R.id.screening_top_layout);

        }
    }


    /**
     * Called with the tapped row's position; with no listener registered, taps are ignored.
     */
    public interface onItemClickListener {
        void onClick(int position);
    }
}
