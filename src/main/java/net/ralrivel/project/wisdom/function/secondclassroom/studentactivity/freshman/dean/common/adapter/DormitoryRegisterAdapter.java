/*
 * Shows one RecyclerView row per dormitory building. Each row holds the building name, two
 * labelled counts and a check-in percent, which appears both as text and as a ProgressBar. The
 * adapter holds the BuildingListBean list by reference. resetData swaps the list and redraws the
 * rows, while setData swaps it silently. MyViewHolder finds the row's five views once, so
 * onBindViewHolder only writes the values of the bean at the given position.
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
import net.ralrivel.project.wisdom.entity.DormitoryCheckInEntity;

public class DormitoryRegisterAdapter extends RecyclerView.Adapter<DormitoryRegisterAdapter.MyViewHolder>{
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so nothing is bound.
     */
    private List<DormitoryCheckInEntity.BuildingListBean> mData;

    private OnItemClickListener mOnItemClickListener;

    public DormitoryRegisterAdapter(Context context, List<DormitoryCheckInEntity.BuildingListBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, which makes RecyclerView rebind every
     * visible row.
     */
    public void resetData(List<DormitoryCheckInEntity.BuildingListBean> data) {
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
     * Swaps the reference without notifying, so visible rows keep their old values until the next
     * rebind.
     */
    public void setData(List<DormitoryCheckInEntity.BuildingListBean> data) {
        mData = data;
    }

    public List<DormitoryCheckInEntity.BuildingListBean> getData() {
        return mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The parent is passed only so the row's layout params resolve; RecyclerView attaches the
        // row itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.dormitory_register_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.dormitoryNameTv.setText(mData.get(position).getName());
        // Each count is wrapped in a fixed label in front and the 人 unit behind, so the two counts
        // can be told apart in the same row.
        holder.checkInNumTv.setText("登记人数:  "+ mData.get(position).getDormitoryCheckinCount() + "人");
        holder.registeringNumTv.setText("报到人数:  "+mData.get(position).getUserCheckinCount() + "人");

        // #.## prints at most two fraction digits with trailing zeros dropped, so a whole percent
        // such as 75 yields "75" and shows as "75%".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String s = decimalFormat.format(mData.get(position).getCheckinPercent());
        holder.checkInRatTv.setText(s + "%");

        // The same percent drives the bar directly. ProgressBar clamps values outside its range,
        // so an overshooting percent draws as a full bar.
        holder.progressBar.setProgress(mData.get(position).getCheckinPercent());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView dormitoryNameTv, checkInNumTv, registeringNumTv, checkInRatTv;

        private ProgressBar progressBar;


        public MyViewHolder(View itemView) {
            super(itemView);

            dormitoryNameTv = (TextView) itemView.findViewById(R.id.tv_item_dormitory_name);
            checkInNumTv = (TextView) itemView.findViewById(R.id.tv_item_dormitory_check_in_num);
            registeringNumTv = (TextView) itemView.findViewById(R.id.tv_item_dormitory_register_num);
            checkInRatTv = (TextView) itemView.findViewById(R.id.tv_item_dormitory_check_in_percent);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_item_dormitory_check_in);

        }

    }
}
