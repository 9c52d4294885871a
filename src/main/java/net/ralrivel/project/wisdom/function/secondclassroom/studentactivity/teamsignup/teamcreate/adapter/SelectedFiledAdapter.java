/*
 * Lists the label beans already chosen as clickable text items and reports the tapped position to
 * an optional listener. It holds one list reference: setData replaces it, addData appends to it,
 * and each is followed by a full redraw.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.WorkLabelVOResultListBean;

//已选择擅长领域adapter
public class SelectedFiledAdapter extends RecyclerView.Adapter<SelectedFiledAdapter.SelectedSkillViewHolder> {
    private Context mContext;
    private List<WorkLabelVOResultListBean> mData;

    public SelectedFiledAdapter(Context mContext, List<WorkLabelVOResultListBean> Data) {
        this.mContext = mContext;
        // A null list is replaced by a new empty ArrayList, so addData works right after
        // construction even when no selection was passed in.
        if (Data != null) {
            this.mData = Data;
        }else {
            this.mData = new ArrayList<>();
        }
    }



    /**
     * Unlike the constructor, this stores null as given, and getItemCount then reports zero rows.
     */
    public void setData(List<WorkLabelVOResultListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void addData(List<WorkLabelVOResultListBean> mData) {
        // Appends into the held list object itself, which may be the caller's list from the
        // constructor or from setData.
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    public List<WorkLabelVOResultListBean> getData() {
        return mData;
    }

    /**
     * Receives the adapter position of a tapped item.
     */
    public  interface  OnItemClickListener{
        void onItemClick(int position);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public SelectedSkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_create_selected_field_item, parent, false);
        SelectedSkillViewHolder selectedSkillViewHolder = new SelectedSkillViewHolder(view);
        return selectedSkillViewHolder;
    }

    @Override
    public void onBindViewHolder(SelectedSkillViewHolder holder, final int position) {
        holder.contentTv.setText(mData.get(position).getName());
        // The bound position is kept in the tag and read on click, so a recycled holder reports
        // its current row; for example, a holder rebound from row 0 to row 3 reports 3.
        holder.contentTv.setTag(position);
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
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
        return mData == null ? 0 : mData.size();
    }

    public class SelectedSkillViewHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;

        public SelectedSkillViewHolder(View itemView) {
            super(itemView);
            contentTv= (TextView) itemView.findViewById(R.id.create_team_selected_field_content_tv);
        }
    }
}
