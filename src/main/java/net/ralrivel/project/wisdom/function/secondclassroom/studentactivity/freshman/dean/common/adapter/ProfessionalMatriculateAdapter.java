/*
 * Renders one RecyclerView row per specialty from the StatisticalCheckBean list. Each row shows
 * the specialty name, two labelled counts, and the check-in rate as text and as a ProgressBar. The
 * list is held by reference: resetData swaps it and redraws, while setData swaps it without
 * notifying. MyViewHolder looks up the row's five views once, and onBindViewHolder writes the bean
 * at the given position into them.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.adapter;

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

public class ProfessionalMatriculateAdapter extends RecyclerView.Adapter<ProfessionalMatriculateAdapter.MyViewHolder>{
    private Context mContext;
    /**
     * May be null; getItemCount then returns zero and no row is bound.
     */
    private List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> mData;

    private OnItemClickListener mOnItemClickListener;

    public ProfessionalMatriculateAdapter(Context context, List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Swaps the list and calls notifyDataSetChanged so every visible row is rebound with the new
     * beans.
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
     * Replaces only the reference, with no notify, so on-screen rows keep their old content until
     * rebound.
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
        // attachToRoot is false because RecyclerView adds the row itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.professional_matriculate_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.professionalNameTv.setText(mData.get(position).getSpecialtyName());
        // Both counts get a fixed label before the number and the 人 unit after it, so a count of
        // 30 ends in "30人".
        holder.matriculateNumTv.setText("录取人数  " + mData.get(position).getAllCheckInNum() + "人");
        holder.registeringNumTv.setText("报到人数  "+ mData.get(position).getCheckInNum() + "人");


        // A zero rate skips the formatter and shows a literal "0%". Any other value goes through
        // #.##, so 66.666 becomes "66.67%" and 50.0 becomes "50%".
        if (0 != mData.get(position).getCheckInNumRat() && 0 != mData.get(position).getCheckInNumRat()) {

            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            String registerRat = decimalFormat.format(mData.get(position).getCheckInNumRat());
            holder.registerRatTv.setText(registerRat + "%");

        } else {
            holder.registerRatTv.setText("0%");
        }

        // setProgress takes an int, so the rate is truncated rather than rounded: 66.9 draws as 66
        // while the text reads "66.9%".
        holder.progressBar.setProgress((int) mData.get(position).getCheckInNumRat());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView professionalNameTv, matriculateNumTv, registeringNumTv, registerRatTv;

        private ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            professionalNameTv = (TextView) itemView.findViewById(R.id.tv_item_matriculate_professional);
            matriculateNumTv = (TextView) itemView.findViewById(R.id.tv_item_amount_professional_matriculate);
            registeringNumTv = (TextView) itemView.findViewById(R.id.tv_item_matriculate_registering_num_professional);
            registerRatTv = (TextView) itemView.findViewById(R.id.tv_item_matriculate_num_percent);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_item_matriculate_num);

        }

    }
}
