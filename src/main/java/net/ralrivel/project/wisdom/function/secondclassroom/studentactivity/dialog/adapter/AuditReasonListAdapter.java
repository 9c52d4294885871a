/*
 * Shows audit reason entities as rows with a checkbox and a message. Tapping a row toggles its
 * checked state and clears every row whose message differs. Selection lives in the entities'
 * checked flags rather than in the views, so notifyDataSetChanged repaints every row from the
 * list. The host reads the result back through getSelectedData, which returns the first checked
 * entry, or through getDataList.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DefaultMessageResultEntity;

public class AuditReasonListAdapter extends RecyclerView.Adapter<AuditReasonListAdapter.ReasonViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<DefaultMessageResultEntity> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public AuditReasonListAdapter(Context context, List<DefaultMessageResultEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public interface OnItemClickListener {
        void onItemClick(DefaultMessageResultEntity data);
    }

    /**
     * 设置ItemClick监听
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new ReasonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.audit_reason_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        DefaultMessageResultEntity entity = mDataList.get(position);

        // The adapter is the click listener for every row, and the row's position travels in its
        // tag so onClick can find the entity. The tag is rewritten on each bind because recycled
        // holders move between positions.
        holder.itemContainerRl.setOnClickListener(this);
        holder.itemContainerRl.setTag(position);
        // The checkbox and the label's selected state both follow the entity flag, so the label
        // styling tracks the selection.
        holder.itemCb.setChecked(entity.isChecked());
        holder.itemNameTv.setText(entity.getMessage());
        holder.itemNameTv.setSelected(entity.isChecked());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.audit_reason_list_item_container_rl) {
            // The tag was stored as a boxed Integer, and this cast unboxes it.
            int position = ((int) v.getTag());
            DefaultMessageResultEntity data = mDataList.get(position);

            // Rows are matched by message text, not by position. Each matching row takes the
            // negation of the clicked entity's flag as read at that moment. Example: with A
            // checked and B unchecked, tapping B clears A and checks B; tapping B again unchecks
            // it, leaving nothing selected.
            for(DefaultMessageResultEntity item : mDataList) {
                if(!data.getMessage().equals(item.getMessage())) {
                    item.setChecked(false);
                } else {

                    item.setChecked(!data.isChecked());
                }
            }

            // Redraws all rows because a tap can change any row's flag, not only the tapped one.
            this.notifyDataSetChanged();
        }
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainerRl;
        CheckBox itemCb;
        TextView itemNameTv;

        public ReasonViewHolder(View itemView) {
            super(itemView);

            itemContainerRl = ((RelativeLayout) itemView.findViewById(R.id.audit_reason_list_item_container_rl));
            itemCb = ((CheckBox) itemView.findViewById(R.id.audit_reason_list_item_cb));
            itemNameTv = ((TextView) itemView.findViewById(R.id.audit_reason_list_item_name_tv));
        }

    }

    /**
     * 获取数据集
     * @return
     */
    public List<DefaultMessageResultEntity> getDataList() {
        return mDataList;
    }

    /**
     * 获取选中项
     * @return
     */
    public DefaultMessageResultEntity getSelectedData() {

        // Returns null for a null or empty list and also when nothing is checked. If several
        // entries are checked, the earliest in list order wins.
        if(mDataList == null || mDataList.isEmpty()) { return null; }

        DefaultMessageResultEntity result = null;

        for(DefaultMessageResultEntity data : mDataList) {
            if(data.isChecked()) {
                result = data;
                break;
            }
        }

        return result;
    }

}
