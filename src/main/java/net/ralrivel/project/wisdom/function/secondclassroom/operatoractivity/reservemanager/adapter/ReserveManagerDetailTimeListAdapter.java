/*
 * Binds a list of ReserveTimeEntity to a RecyclerView. Each row shows the slot's hour range, its
 * student count and a two-column grid of its students. It inflates the same row layout as the
 * child rows of the expandable adapter, but it uses the end hour stored in the entity instead of
 * recomputing it from the start hour.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveTimeEntity;
import net.ralrivel.project.wisdom.entity.StudentInfoEntity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;

/**
 * 预约管理详情时间列表Adapter
 */
public class ReserveManagerDetailTimeListAdapter extends RecyclerView.Adapter<ReserveManagerDetailTimeListAdapter.ReserveManagerDetailTimeViewHolder>{

    private Context mContext;
    private List<ReserveTimeEntity> mDatas;

    public ReserveManagerDetailTimeListAdapter (Context context, List<ReserveTimeEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /***
     * 创建视图
     */
    @Override
    public ReserveManagerDetailTimeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ReserveManagerDetailTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_time_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReserveManagerDetailTimeViewHolder holder, final int position) {

        ReserveTimeEntity entity = mDatas.get(position);
        // The start hour and then the end hour are each converted by DateUtils.getHMByHour before
        // filling reserve_manager_detail_time.
        holder.itemTime.setText(String.format(mContext.getString(R.string.reserve_manager_detail_time), DateUtils.getHMByHour(entity.getBookingStartHour()), DateUtils.getHMByHour(entity.getBookingEndHour())));
        // Shows getStudentCount as stored; it is not derived from the size of the student list.
        holder.itemReserveNum.setText(String.valueOf(entity.getStudentCount()));

        List<StudentInfoEntity> studentList = entity.getStudentList();
        // The nested adapter is replaced on every bind, so a recycled holder shows only the
        // current slot's students.
        ReserveManagerDetailStudentListAdapter adapter = new ReserveManagerDetailStudentListAdapter(mContext, studentList);
        holder.itemRv.setAdapter(adapter);
    }


    /***
     * 获取条目数量
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return  (null != mDatas) ? mDatas.size() : 0;
    }

    /**
     * The class is an inner, non-static class so its constructor can read mContext when it builds
     * the two-column layout manager, once per holder.
     */
    class ReserveManagerDetailTimeViewHolder extends RecyclerView.ViewHolder {

        TextView itemTime;
        TextView itemReserveNum;
        RecyclerView itemRv;

        public ReserveManagerDetailTimeViewHolder(View itemView) {
            super(itemView);
            itemTime = (TextView) itemView.findViewById(R.id.reserve_manager_detail_time_list_item_time_tv);
            itemReserveNum = (TextView) itemView.findViewById(R.id.reserve_manager_detail_time_list_item_num_tv);
            itemRv = (RecyclerView) itemView.findViewById(R.id.reserve_manager_detail_time_list_item_rv);
            itemRv.setLayoutManager(new FullyGridLayoutManager(mContext, 2));

        }
    }

    /**
     * Returns the list held by the adapter, not a copy.
     */
    public List<ReserveTimeEntity> getDatas () {
        return mDatas;
    }
}
