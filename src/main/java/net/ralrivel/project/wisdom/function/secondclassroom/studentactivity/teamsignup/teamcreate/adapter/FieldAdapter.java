/*
 * Shows each label bean as a clickable text chip and styles it as selected or unselected from the
 * bean's own flag, so the selection state lives in the data list rather than in the adapter. Taps
 * are not handled here. The chip's position is passed to an optional listener, and whoever changes
 * a flag must redraw the list before the new style appears.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.WorkLabelVOResultListBean;

//擅长领域界面的adapter
public class FieldAdapter extends RecyclerView.Adapter<FieldAdapter.SkillsViewHolder> {

    private Context mContext;
    private List<WorkLabelVOResultListBean> mData;
    private List<WorkLabelVOResultListBean> mSelectedData;
    private Boolean flag = false;
    public FieldAdapter(Context mContext, List<WorkLabelVOResultListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }
    /**
     * Only swaps the list reference without notifying, so the view keeps showing the old rows
     * until the caller notifies the adapter.
     */
    public void setData(List<WorkLabelVOResultListBean> mData) {
        this.mData = mData;
    }

    public List<WorkLabelVOResultListBean> getData() {
        return mData;
    }


    /**
     * Receives the adapter position of a tapped chip; what a tap means is left to the implementer.
     */
    public  interface  OnItemClickListener{
        void onItemClick(int position);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public SkillsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.create_team_field_item,parent,false);
        SkillsViewHolder skillsViewHolder = new SkillsViewHolder(view);
        return skillsViewHolder;
    }

    @Override
    public void onBindViewHolder(SkillsViewHolder holder, final int position) {
        // A true flag gives the selected background and text colour, and false gives the plain
        // ones. Both branches set both properties because recycled holders keep the previous row's
        // styling.
        if(mData.get(position).getFlag()){
            holder.skillNameTv.setBackgroundResource(R.drawable.team_create_selected_field_bg);
            holder.skillNameTv.setTextColor(mContext.getResources().getColor(R.color.exam_query_body));
        }else{
            holder.skillNameTv.setBackgroundResource(R.drawable.team_create_field_bg);
            holder.skillNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }
        holder.skillNameTv.setText(mData.get(position).getName());
        // The position is stored as the view's tag and read back on click, so the click reports
        // the row this holder was last bound to.
        holder.skillNameTv.setTag(position);
        holder.skillNameTv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                int now = (int) view.getTag();
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(now);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null?0:mData.size();
    }

    public class SkillsViewHolder extends RecyclerView.ViewHolder{
        private TextView skillNameTv;
        public SkillsViewHolder(View itemView) {
            super(itemView);
            skillNameTv = (TextView) itemView.findViewById(R.id.create_team_field_content_tv);
        }
    }

}
