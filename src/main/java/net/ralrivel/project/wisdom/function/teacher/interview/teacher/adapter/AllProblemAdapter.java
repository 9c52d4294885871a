/*
 * Shows every candidate question as a clickable text tile whose style follows the item's own check
 * flag: checked items get the selected background and accent colour, others a plain background
 * with grey text. The adapter keeps the caller's list reference as given, and getData returns that
 * same object. setData swaps the reference without sending any change notice, so a redraw needs a
 * separate notify call. A tap only reports the tapped position through the OnItemClickListener;
 * deciding what to do with it is left to the listener.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;

/**
 * 所有问题列表适配器
 */
public class AllProblemAdapter
        extends RecyclerView.Adapter<AllProblemAdapter.SkillsViewHolder> {

    private Context mContext;
    private List<ConsultingAskQuestionInfoEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    private Boolean flag = false;

    public AllProblemAdapter(Context context, List<ConsultingAskQuestionInfoEntity> list) {
        mContext = context;
        mData = list;
    }

    /**
     * Swaps the reference only, so rows keep showing the old data until notifyDataSetChanged or a
     * similar call runs.
     */
    public void setData(List<ConsultingAskQuestionInfoEntity> list) {
        mData = list;
    }

    public List<ConsultingAskQuestionInfoEntity> getData() {
        return mData;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public SkillsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.launch_interview_all_problem_item, parent, false);
        return new SkillsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkillsViewHolder holder, int position) {

        // Both branches set the background and the text colour because a recycled holder keeps the
        // style of the row it last showed. Styling only the checked case would leave an old
        // highlight on an unchecked row.
        if (mData.get(position).isCheck()) {
            holder.problemNameTv.setBackgroundResource(R.drawable.team_recruit_member_skill_bg);
            holder.problemNameTv.setTextColor(mContext.getResources()
                                                      .getColor(R.color.team_recruit_sills_selected));
        } else {
            holder.problemNameTv.setBackgroundResource(R.drawable.team_recruit_skills_bg);
            holder.problemNameTv.setTextColor(mContext.getResources()
                                                      .getColor(R.color.gray_777777));
        }
        holder.problemNameTv.setText(mData.get(position)
                                             .getName());
        // The position is stored on the view as a boxed Integer and read back in onClick. The
        // click therefore reports the position from the latest bind of this holder.
        holder.problemNameTv.setTag(position);
        holder.problemNameTv.setOnClickListener(new View.OnClickListener() {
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
        // A null list counts as zero rows, since the constructor and setData both store whatever
        // list they are given.
        return mData == null ? 0 : mData.size();
    }

    public class SkillsViewHolder
            extends RecyclerView.ViewHolder {
        private TextView problemNameTv;

        public SkillsViewHolder(View itemView) {
            super(itemView);
            problemNameTv = (TextView) itemView.findViewById(R.id.launch_interview_all_problem_content_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
