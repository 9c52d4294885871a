/*
 * Lists the questions already chosen, each with its name and a delete icon. As in the sibling
 * adapters, a null constructor list becomes an empty ArrayList, and setData or addData redraw
 * everything. Only the delete icon is clickable, and it reports the row position to the
 * OnItemClickListener. The adapter itself removes nothing, so removing the item and refreshing the
 * list are up to the listener.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;

/**
 * 已选择的问题列表适配器
 */
public class SelectedProblemAdapter
        extends RecyclerView.Adapter<SelectedProblemAdapter.SelectedSkillViewHolder> {

    private Context mContext;
    private List<ConsultingAskQuestionInfoEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    public SelectedProblemAdapter(Context context, List<ConsultingAskQuestionInfoEntity> list) {
        mContext = context;
        if (list != null) {
            mData = list;
        } else {
            mData = new ArrayList<>();
        }
    }

    /**
     * Replaces the held list and redraws everything; null results in zero rows.
     */
    public void setData(List<ConsultingAskQuestionInfoEntity> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so a list the caller handed over also gains the new items, and then
     * refreshes all rows.
     */
    public void addData(List<ConsultingAskQuestionInfoEntity> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<ConsultingAskQuestionInfoEntity> getData() {
        return mData;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public SelectedSkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.launch_interview_selected_problem_item, parent, false);
        return new SelectedSkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedSkillViewHolder holder, int position) {
        holder.contentTv.setText(mData.get(position)
                                         .getName());
        // The tag sits on the delete icon, not on the text, so the reported position always comes
        // from an icon tap on this holder's latest bind.
        holder.deleteIv.setTag(position);
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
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
        // Zero rows after setData(null).
        return mData == null ? 0 : mData.size();
    }

    public class SelectedSkillViewHolder
            extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private ImageView deleteIv;

        public SelectedSkillViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.launch_interview_selected_problem_content_tv);
            deleteIv = (ImageView) itemView.findViewById(R.id.launch_interview_delete_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
