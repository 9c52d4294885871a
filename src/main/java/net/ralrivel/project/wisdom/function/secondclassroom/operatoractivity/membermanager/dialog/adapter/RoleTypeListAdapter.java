/*
 * Shows a list of role types as text rows, colouring checked entries differently, and turns a tap
 * into a single selection. Each row's TextView carries its activity role id as a tag. onClick
 * reads that tag back, checks the matching entries, unchecks all others, reports each match to the
 * listener, and then redraws every row. The list is kept by reference, so the checked flags it
 * writes are seen by any holder of the same list, including callers of getDatas.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;

public class RoleTypeListAdapter extends RecyclerView.Adapter<RoleTypeListAdapter.RoleTypeViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<RoleTypeEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public RoleTypeListAdapter(Context context, List<RoleTypeEntity> dataList) {
        mContext = context;
        mDatas = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RoleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.role_type_list_item, parent, false);
        return new RoleTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RoleTypeViewHolder holder, int position) {
        RoleTypeEntity entity = mDatas.get(position);

        holder.itemTv.setText(entity.getRoleLabel());
        // onClick matches on this tag, so it must be the activity role id, not the role id passed
        // to the listener.
        holder.itemTv.setTag(entity.getActivityRoleId());

        // The adapter handles clicks for every row and finds the row by its tag, not by its
        // position.
        holder.itemTv.setOnClickListener(this);

        boolean checked = entity.isChecked();
        holder.itemTv.setTextColor(checked ? Color.parseColor("#1B9EFC") : Color.parseColor("#666666"));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        String id = null;
        switch (v.getId()) {
            case R.id.role_type_list_item_tv:
                id = (String) v.getTag();
                // A row whose tag is null or empty is ignored, and no flags change.
                if(StringUtil.isEmpty(id)) {
                    return;
                }

                // Every entry whose activity role id equals the tag is checked and fires the
                // listener, so duplicate ids give several callbacks. The listener receives
                // getRoleId, a different field from the tag.
                for (RoleTypeEntity entity : mDatas) {
                    if (id.equals(entity.getActivityRoleId())) {
                        entity.setChecked(true);

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(entity.getRoleId(), entity.getRoleLabel());
                        }
                    } else {
                        entity.setChecked(false);
                    }
                }
                // The whole list is refreshed because both the newly checked row and the
                // previously checked row change colour.
                notifyDataSetChanged();
                break;
        }
    }

    public List<RoleTypeEntity> getDatas() {
        return mDatas;
    }

    class RoleTypeViewHolder extends RecyclerView.ViewHolder {
        TextView itemTv;

        public RoleTypeViewHolder(View itemView) {
            super(itemView);
            itemTv = (TextView) itemView.findViewById(R.id.role_type_list_item_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id, String label);
    }
}
