/*
 * Feeds a RecyclerView of lesson items, each row showing name, creation time and size in megabytes
 * inside a swipe layout with a delete area. Every bind stores the row index as the tag of both the
 * container and the delete area, and the adapter itself is their click listener. A click reads
 * that index back and passes the entity to OnItemClickListener's onItemClick or onDelete.
 * resetData and addAll only change the list, so the caller must notify the adapter afterwards for
 * the rows and stored indices to match.
 */
package net.ralrivel.project.wisdom.function.teacher.weclass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.WeclassListEntity;

public class WeClassListAdapter extends RecyclerView.Adapter<WeClassListAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<WeclassListEntity> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public WeClassListAdapter(Context context, List<WeclassListEntity> dataList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_weclass_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeclassListEntity weclassListEntity = mDataList.get(position);
        holder.customCs.SimulateScroll(1);
        holder.customCs.setMove(false);// false不能移动，true可以移动
        holder.containerRl.setOnClickListener(this);
        holder.containerRl.setTag(position);

        holder.nameTv.setText(weclassListEntity.getName());
        holder.timeTv.setText(weclassListEntity.getCreateTime());


        // Divides by 1024 twice to get megabytes, then rounds to two decimals. For example,
        // 3,000,000 gives 2.861; times 100 is 286.1, which rounds to 286 and shows as "2.86MB".
        // Float printing drops trailing zeros, so 1,572,864 shows as "1.5MB".
        fileSize = weclassListEntity.getSize() / 1024.0F / 1024.0F;
        fileSizeTwodigit = Math.round(fileSize * 100.0F) / 100.0F;
        holder.sizeTv.setText(fileSizeTwodigit + "MB");

        holder.deleteLl.setOnClickListener(this);
        holder.deleteLl.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; only addAll creates one when it is missing.
        return mDataList.size();
    }

    /*------文件大小------*/
    private float fileSize;
    private float fileSizeTwodigit;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomSwipeLayout customCs;
        private RelativeLayout containerRl;
        private TextView nameTv;
        private TextView timeTv;
        private TextView sizeTv;
        private LinearLayout deleteLl;

        public ViewHolder(View itemView) {
            super(itemView);
            customCs = (CustomSwipeLayout) itemView.findViewById(R.id.weclass_list_item_cs);
            containerRl = (RelativeLayout) itemView.findViewById(R.id.weclass_list_item_container);
            nameTv = (TextView) itemView.findViewById(R.id.weclass_list_item_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.weclass_list_item_time_tv);
            sizeTv = (TextView) itemView.findViewById(R.id.weclass_list_item_size_tv);
            deleteLl = (LinearLayout) itemView.findViewById(R.id.weclass_list_item_delete_ll);
        }
    }

    /**
     * A missing listener makes both clicks do nothing. The tag index comes from the last bind, so
     * it names the right entity only while the list has not changed since then.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weclass_list_item_container) {
            int position = (int) v.getTag();
            WeclassListEntity weclassListEntity = mDataList.get(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(weclassListEntity);
            }
        }
        if (v.getId() == R.id.weclass_list_item_delete_ll) {
            int position = (int) v.getTag();
            WeclassListEntity weclassListEntity = mDataList.get(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(weclassListEntity);
            }
        }
    }

    public void resetData(List<WeclassListEntity> dataList) {
        mDataList = dataList;
    }

    /**
     * Appends to the current list in place, which may be the caller's list from the constructor or
     * resetData.
     */
    public void addAll(List<WeclassListEntity> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<WeclassListEntity>();
        }
        mDataList.addAll(dataList);
    }

    public interface OnItemClickListener {
        void onItemClick(WeclassListEntity weclassListEntity);

        void onDelete(WeclassListEntity weclassListEntity);
    }
}
