/*
 * Shows a list of ReserveEntity, with each row giving start and end dates, start and end hours
 * converted by DateUtils.getHMByHour, a place name and an occupied count. The adapter itself is
 * the click listener for every row container. onBindViewHolder stores the row position in the
 * container's tag, and onClick reads it back, looks up the entity and passes it to the listener
 * set through setOnItemClickListener. Clicks that arrive before a listener is set are dropped.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveEntity;

/**
 * 预约管理列表Adapter
 */
public class ReserveManagerListAdapter  extends RecyclerView.Adapter<ReserveManagerListAdapter.StduentReserveScreenViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<ReserveEntity> mDatas;
    /**
     * Null until setOnItemClickListener is called; it is read again on every click, so it can be
     * replaced at any time.
     */
    private OnItemClickListener mOnItemClickListener;

    public ReserveManagerListAdapter (Context context, List<ReserveEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener (OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /***
     * 创建视图
     */
    @Override
    public StduentReserveScreenViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new StduentReserveScreenViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final StduentReserveScreenViewHolder holder, final int position) {

        ReserveEntity entity = mDatas.get(position);
        // One listener instance serves all rows; the tag is rewritten on each bind because holders
        // are recycled.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        // 时间范围
        holder.itemTime.setText(String.format(mContext.getString(R.string.reserve_manager_time), entity.getStartDate(), entity.getEndDate(), DateUtils.getHMByHour(entity.getStartHour()), DateUtils.getHMByHour(entity.getEndHour())));
        // 地点
        holder.itemLocation.setText(entity.getPlaceName());

        // getOccupied is the only value placed into reserve_manager_reserve_num.
        holder.itemReserveNum.setText(String.format(mContext.getString(R.string.reserve_manager_reserve_num), entity.getOccupied()));
    }


    /***
     * 获取条目数量
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no row can be bound or clicked.
        return  (null != mDatas) ? mDatas.size() : 0;
    }

    class StduentReserveScreenViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainer;
        TextView itemTime;
        TextView itemLocation;
        TextView itemReserveNum;

        public StduentReserveScreenViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.reserve_manager_list_item_container);
            itemTime = (TextView) itemView.findViewById(R.id.reserve_manager_list_item_time_tv);
            itemLocation = (TextView)itemView.findViewById(R.id.reserve_manager_list_item_location_tv);
            itemReserveNum = (TextView) itemView.findViewById(R.id.reserve_manager_list_item_reserve_num_tv);
        }
    }

    @Override
    public void onClick(View v) {

        // The tag is the Integer stored at the last bind, so mDatas must still hold that index
        // when the click arrives.
        int position = (Integer) v.getTag();
        // Only the row container's id is acted on; any other view routed here is ignored after its
        // tag is read.
        if( v.getId() == R.id.reserve_manager_list_item_container) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick( mDatas.get(position));
            }
        }
    }

    /**
     * Returns the list held by the adapter, not a copy.
     */
    public List<ReserveEntity> getDatas () {
        return mDatas;
    }

    /**
     * The callback receives the clicked entity itself rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick( ReserveEntity entity);
    }
}
