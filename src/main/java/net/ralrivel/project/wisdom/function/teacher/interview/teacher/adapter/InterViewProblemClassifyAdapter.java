/*
 * Lists question categories by name, all in one text colour chosen at construction from an audit
 * status. Exactly 0x1 gives dark black text, and any other value gives the selected accent colour.
 * Otherwise it works like its sibling adapters: null input becomes an empty list, setData and
 * addData redraw everything, and a tap reports only the position.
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
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;

/**
 * 所有问题分类列表适配器
 */
public class InterViewProblemClassifyAdapter
        extends RecyclerView.Adapter<InterViewProblemClassifyAdapter.SelectedSkillViewHolder> {

    private Context mContext;
    private List<ConsultingAskQuestionInfoEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed for the adapter's lifetime because it is set only in the constructor; a different
     * colour needs a new adapter.
     */
    private int showColor;

    public InterViewProblemClassifyAdapter(Context context, List<ConsultingAskQuestionInfoEntity> list, int auditStatus) {
        mContext = context;
        showColor = auditStatus;
        if (list != null) {
            mData = list;
        } else {
            mData = new ArrayList<>();
        }
    }

    public void setData(List<ConsultingAskQuestionInfoEntity> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void addData(List<ConsultingAskQuestionInfoEntity> list) {
        // Appends to the held list in place, which may be the caller's own list, and then
        // refreshes all rows.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.interview_problem_classify_item, parent, false);
        return new SelectedSkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedSkillViewHolder holder, int position) {
        // Example: an auditStatus of 1 gives black text, while 0 or 2 both give the accent colour.
        // The colour is applied on every bind, so recycled holders always match the adapter's
        // setting.
        if (showColor == 0x1) {
            holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.common_text_color_black_dark)); //黑色字体
        } else {
            holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.team_recruit_sills_selected));
        }
        holder.contentTv.setText(mData.get(position)
                                         .getName());
        // The position is kept on the tag and read back on click, so the listener gets the row
        // from this holder's latest bind.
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
        // Zero rows when the list was replaced with null.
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
