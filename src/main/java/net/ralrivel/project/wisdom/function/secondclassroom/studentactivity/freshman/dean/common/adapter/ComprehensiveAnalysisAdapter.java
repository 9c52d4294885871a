/*
 * Binds per-organization check-in statistics to RecyclerView rows, one row per
 * StatisticalCheckBean. The adapter holds the list by reference in mData. resetData swaps the list
 * and redraws the rows, while setData only swaps the reference. onCreateViewHolder inflates the
 * row layout and MyViewHolder caches its six TextViews. onBindViewHolder then writes the name,
 * three counts and two rates of the bean at the row's position into those views.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.adapter;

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

public class ComprehensiveAnalysisAdapter extends RecyclerView.Adapter<ComprehensiveAnalysisAdapter.MyViewHolder>{
    private Context mContext;
    /**
     * Backing list, which may be null; getItemCount then reports zero rows, so onBindViewHolder is
     * never reached with a null list.
     */
    private List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> mData;

    private OnItemClickListener mOnItemClickListener;

    public ComprehensiveAnalysisAdapter(Context context, List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Swaps the list and calls notifyDataSetChanged so RecyclerView rebinds every visible row; the
     * fragment uses this for each refresh after the first.
     */
    public void resetData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only replaces the reference without notifying, so rows already on screen keep their old text
     * until a later rebind.
     */
    public void setData(List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data) {
        mData = data;
    }

    public List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> getData() {
        return mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params resolve against it.
        view = LayoutInflater.from(mContext).inflate(R.layout.comprehensive_analysis_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.collegeTv.setText(mData.get(position).getOrgName());

        // Counts are concatenated with the 人 unit, so a count of 120 becomes "120人".
        holder.totalPeopleNum.setText(mData.get(position).getAllCheckInNum() + "人");

        // The #.## pattern keeps at most two fraction digits and drops trailing zeros: 33.333
        // gives "33.33" and 50.0 gives "50". The rate is printed unscaled before the % sign.
        DecimalFormat decimalFormat=new DecimalFormat("#.##");
        String registerPercent = decimalFormat.format(mData.get(position).getCheckInNumRat());
        holder.registerPercentTv.setText(registerPercent + "%");

        holder.registerPeopleNumTv.setText(mData.get(position).getCheckInNum() + "人");

        // The same formatter is reused for the payment rate, so both percentages follow the same
        // digit rule.
        String paymentPercent = decimalFormat.format(mData.get(position).getChargePersonNumRat());
        holder.paymentPercentTv.setText(paymentPercent + "%");

        holder.paymentPeopleNumTv.setText(mData.get(position).getChargePersonNum() + "人");


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only writes text and
     * never searches the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView collegeTv, registerPercentTv, paymentPercentTv;
        private TextView totalPeopleNum, registerPeopleNumTv, paymentPeopleNumTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            collegeTv = (TextView) itemView.findViewById(R.id.tv_comprehensive_analysis_item);
            totalPeopleNum = (TextView) itemView.findViewById(R.id.tv_matriculate_people_num_content);
            registerPercentTv = (TextView) itemView.findViewById(R.id.tv_matriculate_people_num_percent);
            registerPeopleNumTv = (TextView) itemView.findViewById(R.id.tv_register_people_num_content);
            paymentPercentTv = (TextView) itemView.findViewById(R.id.tv_register_people_num_percent);
            paymentPeopleNumTv = (TextView) itemView.findViewById(R.id.tv_payment_people_num_content);

        }

    }
}
