/*
 * Shows plain strings, one per row, as clickable category labels. A null constructor list becomes
 * an empty ArrayList. setData replaces the list and addData appends to it, each followed by a full
 * redraw. A tap on a label hands only its position to the OnItemClickListener, so the caller looks
 * the string up through getData.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 所有问题分类列表适配器
 */
public class InterViewApplyingProblemClassifyAdapter
        extends RecyclerView.Adapter<InterViewApplyingProblemClassifyAdapter.SelectedSkillViewHolder> {

    private Context mContext;
    private List<String> mData;
    private OnItemClickListener mOnItemClickListener;

    public InterViewApplyingProblemClassifyAdapter(Context context, List<String> list) {
        mContext = context;
        if (list != null) {
            mData = list;
        } else {
            mData = new ArrayList<>();
        }
    }

    public void setData(List<String> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, which is the caller's own list object when one was passed
     * in, then redraws all rows.
     */
    public void addData(List<String> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mData;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public SelectedSkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.interview_problem_classify_item, parent, false);
        return new SelectedSkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedSkillViewHolder holder, int position) {
        holder.contentTv.setText(mData.get(position));
        // The position travels on the view's tag so the click handler reports the row from this
        // holder's most recent bind.
        holder.contentTv.setTag(position);
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when setData was given null.
        return mData == null ? 0 : mData.size();
    }

    public class SelectedSkillViewHolder
            extends RecyclerView.ViewHolder {
        private TextView contentTv;

        public SelectedSkillViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.interview_detail_problem_classify_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
