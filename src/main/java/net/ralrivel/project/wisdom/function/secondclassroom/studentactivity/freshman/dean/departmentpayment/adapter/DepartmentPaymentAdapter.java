/*
 * Lists payment statistics per organisation. Each row shows the amount collected in units of ten
 * thousand, the checked-in count, the paying count and a circular gauge of the paying rate. Data
 * comes from a shared StatisticalCheckBean list held by reference. resetData swaps the list and
 * redraws it, while setData only swaps it. Each holder styles its gauge once at creation, and
 * onBindViewHolder formats and writes the values for each position.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FreshmanDepartmentMatriculateEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.circleprogressbar.CircleProgressBar;

/**
 * 缴费分院统计列表adapter
 * */

public class DepartmentPaymentAdapter extends RecyclerView.Adapter<DepartmentPaymentAdapter.MyViewHolder>{

    private Context mContext;
    /**
     * May be null, which getItemCount reports as zero rows. onBindViewHolder reads
     * mData.get(position) several times, so the list must not shrink between an item count and a
     * bind.
     */
    private List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public DepartmentPaymentAdapter(Context context, List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Swaps the list and calls notifyDataSetChanged so on-screen rows are rebound with the new
     * figures.
     */
    public void resetData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * No notify here: after calling this, the caller has to refresh RecyclerView itself.
     */
    public void setData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data){this.mData = data;}

    public List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> getData(){return mData;}

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView collegeTv;
        private TextView amountCollectedTv;
        private TextView registeringNumTv;
        private TextView paymentNumTv;
        private CircleProgressBar circleProgressBar;

        public MyViewHolder(View view){
            super(view);
            collegeTv = (TextView) view.findViewById(R.id.tv_item_payment_college);
            amountCollectedTv = (TextView) view.findViewById(R.id.tv_item_amount_collected);
            registeringNumTv = (TextView) view.findViewById(R.id.tv_item_payment_registering_num);
            paymentNumTv = (TextView) view.findViewById(R.id.tv_item_payment_num);
            circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress_bar_payment_item);

            // Gauge look is fixed for every row, so it is set once per created holder. Binding
            // only changes the percent.
            circleProgressBar.setRadius(30);
            circleProgressBar.setCircleColor(mContext.getResources().getColor(R.color.gray_EBF2FB), mContext.getResources().getColor(R.color.gray_FFFFFF));
            circleProgressBar.setAngleColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            circleProgressBar.setStripeWidth(mContext.getResources().getDimension(R.dimen.setting_length_30));
            circleProgressBar.setCenterTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
            circleProgressBar.setmCenterTextSize(mContext.getResources().getDimension(R.dimen.setting_text_size_30));
        }
    }

    @Override
    public DepartmentPaymentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.department_payment_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.collegeTv.setText(mData.get(position).getOrgName());
        // 金额以万元显示
        float amount = mData.get(position).getPaymentAmount() / 10000.0F;
        // The pattern keeps at most two decimals and drops trailing zeros. A payment amount of
        // 1234567 becomes 123.4567 and is shown as 123.46. An amount of 50000 becomes 5.0 and is
        // shown as 5.
        DecimalFormat df = new DecimalFormat("#.##");
        String num = df.format(amount);
        holder.amountCollectedTv.setText("实收金额:  " + num + "万元");
        holder.registeringNumTv.setText("报到人数:  " + mData.get(position).getCheckInNum() + "人");
        holder.paymentNumTv.setText("缴费人数:  " + mData.get(position).getChargePersonNum() + "人");
        // The gauge here follows the paying rate getChargePersonNumRat, not the check-in rate used
        // by the admission list.
        holder.circleProgressBar.setPercent(mData.get(position).getChargePersonNumRat());
    }

    @Override
    public int getItemCount() {
        // A null list means an empty list rather than a crash.
        return mData == null? 0:mData.size();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
