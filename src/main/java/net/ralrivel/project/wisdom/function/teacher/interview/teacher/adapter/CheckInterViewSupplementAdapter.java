/*
 * Lists supplementary interview notes, each row showing a description and its creation time. The
 * constructor turns a null list into an empty ArrayList so addData can append straight away.
 * setData and addData both refresh the whole list. Tapping the description text reports the row's
 * position to the registered OnItemClickListener, and nothing else happens on a click.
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
import net.ralrivel.project.wisdom.entity.DescriptionEntity;

/**
 * 查看面试-补充问题列表适配器
 */
public class CheckInterViewSupplementAdapter
        extends RecyclerView.Adapter<CheckInterViewSupplementAdapter.SelectedSkillViewHolder> {

    private Context mContext;
    private List<DescriptionEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    public CheckInterViewSupplementAdapter(Context context, List<DescriptionEntity> list) {
        mContext = context;
        if (list != null) {
            mData = list;
        } else {
            mData = new ArrayList<>();
        }
    }

    /**
     * Replaces the held list and redraws every row; a null list shows zero rows.
     */
    public void setData(List<DescriptionEntity> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, so the list object the caller passed to the constructor
     * or setData grows as well, followed by a full redraw.
     */
    public void addData(List<DescriptionEntity> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<DescriptionEntity> getData() {
        return mData;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public SelectedSkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.check_interview_supplement_item, parent, false);
        return new SelectedSkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedSkillViewHolder holder, int position) {
        holder.contentTv.setText(mData.get(position)
                                         .getDescription());
        holder.timeTv.setText(mData.get(position)
                                      .getCreateTime());
        // The tag carries the bound position into the click logic. Only the description view gets
        // a listener, so tapping the time text does nothing.
        holder.contentTv.setTag(position);
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible only after setData(null), counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public class SelectedSkillViewHolder
            extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private TextView timeTv;

        public SelectedSkillViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.check_interview_supplement_tv);
            timeTv = (TextView) itemView.findViewById(R.id.check_interview_supplement_time_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
