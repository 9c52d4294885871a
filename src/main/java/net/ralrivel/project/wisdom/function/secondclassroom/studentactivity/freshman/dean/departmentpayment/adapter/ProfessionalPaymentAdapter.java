/*
 * Lists payment statistics per specialty. Each row shows the specialty name, the collected amount
 * in units of ten thousand, the checked-in and paying counts, and a linear progress bar with a
 * percentage label for the paying rate. The shared StatisticalCheckBean list is held by reference.
 * It is replaced through resetData, which redraws, or setData, which does not. Views are looked up
 * once per holder and filled in onBindViewHolder.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FreshmanDepartmentMatriculateEntity;

/**
 * 缴费分析中专业教育，专业缴费分析adapter
 * */

public class ProfessionalPaymentAdapter extends RecyclerView.Adapter<ProfessionalPaymentAdapter.MyViewHolder>{

    private Context mContext;
    /**
     * May be null, which yields zero rows. Every bound position must exist in the list.
     */
    private List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public ProfessionalPaymentAdapter(Context context, List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Replaces the list and redraws all rows.
     */
    public void resetData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the list silently, so a separate notify call is needed for the change to show.
     */
    public void setData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){this.mData = data;}

    public List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> getData(){return mData;}

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView professionalNameTv;
        private TextView amountCollectedTv;
        private TextView registeringNumTv;
        private TextView paymentNumTv;
        /**
         * A plain ProgressBar plus a separate text view show the rate here, instead of the
         * circular gauge with centre text used per organisation.
         */
        private ProgressBar progressBar;
        private TextView paymentCenterTv;

        public MyViewHolder(View view){
            super(view);
            professionalNameTv = (TextView) view.findViewById(R.id.tv_item_payment_professional);
            amountCollectedTv = (TextView) view.findViewById(R.id.tv_item_amount_professional);
            registeringNumTv = (TextView) view.findViewById(R.id.tv_item_payment_registering_num_professional);
            paymentNumTv = (TextView) view.findViewById(R.id.tv_item_payment_num);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_item_payment_num);
            paymentCenterTv = (TextView) view.findViewById(R.id.tv_item_payment_num_percent);
        }
    }

    @Override
    public ProfessionalPaymentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.professional_payment_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Rows are labelled by getSpecialtyName rather than getOrgName.
        holder.professionalNameTv.setText(mData.get(position).getSpecialtyName());
        // 金额以万元显示
        float amount = mData.get(position).getPaymentAmount() / 10000.0F;
        // The same two-decimal format is reused below for the percentage label.
        DecimalFormat df = new DecimalFormat("#.##");
        String num = df.format(amount);
        holder.amountCollectedTv.setText("实收金额:  " + num + "万元");
        holder.registeringNumTv.setText("报到人数:  " + mData.get(position).getCheckInNum() + "人");
        holder.paymentNumTv.setText("缴费人数:  " + mData.get(position).getChargePersonNum() + "人");
        // The bar takes the rate truncated to an int, while the label keeps two decimals. A rate
        // of 66.666 fills the bar to 66 but reads 66.67%.
        holder.progressBar.setProgress((int)(mData.get(position).getChargePersonNumRat()));
        String percent = df.format(mData.get(position).getChargePersonNumRat());
        holder.paymentCenterTv.setText(percent + "%");
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list.
        return mData == null? 0:mData.size();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
