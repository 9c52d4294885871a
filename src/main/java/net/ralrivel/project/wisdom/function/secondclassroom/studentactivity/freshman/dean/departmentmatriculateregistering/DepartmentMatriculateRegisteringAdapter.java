/*
 * Shows one row per organisation, with its admitted count, checked-in count and a circular gauge
 * of the check-in rate, all read from a list of StatisticalCheckBean items. The list is held by
 * reference. resetData replaces it and redraws the rows; setData replaces it without redrawing.
 * Each ViewHolder styles its gauge once when it is created, and onBindViewHolder then fills in the
 * name, counts and percent for the position it is given.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentmatriculateregistering;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FreshmanDepartmentMatriculateEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.circleprogressbar.CircleProgressBar;

/**
 * 录取分院列表adapter
 * */

public class DepartmentMatriculateRegisteringAdapter extends RecyclerView.Adapter<DepartmentMatriculateRegisteringAdapter.MyViewHolder>{

    private Context mContext;
    /**
     * Backing rows, which may be null. getItemCount treats null as zero rows, but onBindViewHolder
     * indexes the list directly, so every position RecyclerView asks for must be below the list's
     * current size.
     */
    private List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public DepartmentMatriculateRegisteringAdapter(Context context, List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Calls notifyDataSetChanged after the swap, so every visible row is bound again from the new
     * list. Use this rather than setData when the list is already on screen.
     */
    public void resetData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the list without notifying RecyclerView. The caller must trigger a refresh, or the
     * item count and the bound rows can disagree with the new list.
     */
    public void setData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){this.mData = data;}

    public List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> getData(){return mData;}

    /**
     * Inner (non-static), so the constructor can read the adapter's mContext for colours and
     * dimensions.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView collegeTv;
        private TextView matriculateNumTv;
        private TextView registeringNumTv;
        private CircleProgressBar circleProgressBar;

        public MyViewHolder(View view){
            super(view);
            collegeTv = (TextView) view.findViewById(R.id.tv_item_matriculate_registering_college);
            matriculateNumTv = (TextView) view.findViewById(R.id.tv_item_matriculate_registering_registering_num);
            registeringNumTv = (TextView) view.findViewById(R.id.tv_item_matriculate_registering_matriculate_num);
            circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress_bar_matriculate_registering_item);
            // The gauge styling is the same for every row, so it is applied once per holder here.
            // Only the percent changes in onBindViewHolder.
            circleProgressBar.setRadius(30);
            circleProgressBar.setCircleColor(mContext.getResources().getColor(R.color.gray_EBF2FB), mContext.getResources().getColor(R.color.gray_FFFFFF));
            circleProgressBar.setAngleColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            circleProgressBar.setStripeWidth(mContext.getResources().getDimension(R.dimen.setting_length_30));
            circleProgressBar.setCenterTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            circleProgressBar.setmCenterTextSize(mContext.getResources().getDimension(R.dimen.setting_text_size_30));
        }
    }

    @Override
    public DepartmentMatriculateRegisteringAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.department_matriculate_registering_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The rate goes straight to setPercent with no scaling, so it must already be on the scale
        // CircleProgressBar expects.
        holder.circleProgressBar.setPercent(mData.get(position).getCheckInNumRat());
        holder.collegeTv.setText(mData.get(position).getOrgName());
        holder.matriculateNumTv.setText("录取人数: " + mData.get(position).getAllCheckInNum() + "人");
        holder.registeringNumTv.setText("报到人数: " + mData.get(position).getCheckInNum() + "人");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built and attached before any data
        // arrives.
        return mData == null? 0:mData.size();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
