/*
 * A RecyclerView adapter that shows one string per row and reports taps by position to an optional
 * listener. The constructor substitutes an empty list for null. setData replaces the list and
 * refreshes, and addData creates a list if needed before appending and refreshing.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public class InterViewStudentProblemClassifyAdapter extends RecyclerView.Adapter<InterViewStudentProblemClassifyAdapter.SelectedSkillViewHolder> {

    private List<String> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public InterViewStudentProblemClassifyAdapter(Context context, List<String> data) {
        super();
        this.mContext = context;
        // The given list is kept by reference, so later changes the caller makes to it show up
        // after the next notify.
        if (data != null) {
            this.mData = data;
        } else {
            this.mData = new ArrayList<String>();
        }
    }

    /**
     * Accepts null: getItemCount then returns 0, and a later addData starts a fresh list.
     */
    public void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Guards only against a null current list; passing a null argument makes addAll throw a
     * NullPointerException.
     */
    public void addData(List<String> data) {
        if (mData == null) {
            mData = new ArrayList<String>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SelectedSkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.interview_problem_classify_item, parent, false);
        SelectedSkillViewHolder viewHolder = new SelectedSkillViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectedSkillViewHolder holder, int position) {
        holder.contentTv.setText(mData.get(position));
        // The position travels in the tag so the shared click handler can report which row was
        // tapped.
        holder.contentTv.setTag(position);
        holder.contentTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Without a listener, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public class SelectedSkillViewHolder extends RecyclerView.ViewHolder {

        private TextView contentTv;

        public SelectedSkillViewHolder(View view) {
            super(view);
            contentTv = (TextView) view.findViewById(R.id.interview_detail_problem_classify_tv);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
