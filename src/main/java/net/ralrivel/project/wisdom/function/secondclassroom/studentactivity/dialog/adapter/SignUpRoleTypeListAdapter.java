/*
 * Lists role types as text rows and reports the tapped role to an OnItemClickListener. Each row's
 * tag holds its activity role id. A tap checks every entry with that id, clears the rest, notifies
 * the listener and redraws, so the entities' checked flags drive the display.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.adapter;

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
import net.ralrivel.project.wisdom.dictionary.SignUpTypeEnum;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;

public class SignUpRoleTypeListAdapter extends RecyclerView.Adapter<SignUpRoleTypeListAdapter.RoleTypeViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private List<RoleTypeEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public SignUpRoleTypeListAdapter(Context context, List<RoleTypeEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public interface OnItemClickListener {
        void onItemClick(RoleTypeEntity data);
    }

    /**
     * 设置ItemClick监听
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RoleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleTypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.role_type_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RoleTypeViewHolder holder, int position) {
        RoleTypeEntity data = mDatas.get(position);

        String roleLabel = data.getRoleLabel();

        // Only entries whose sign-up type equals the Team enum value are wrapped in the resource
        // format string; the others show the raw label.
        if(data.getSignUpType() == SignUpTypeEnum.Team.getValue()) {
            roleLabel = String.format(mContext.getString(R.string.role_type_list_item_team_role_type), roleLabel);
        }

        holder.itemTv.setText(roleLabel);
        // onClick casts this tag back to String, so the role id must be a String or null.
        holder.itemTv.setTag(data.getActivityRoleId());
        holder.itemTv.setOnClickListener(this);

        // The colour is set on every bind, so a recycled view never keeps the colour of its
        // previous row.
        holder.itemTv.setTextColor(data.isChecked() ? Color.parseColor("#1B9EFC") : Color.parseColor("#838383"));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.role_type_list_item_tv) {

            // A null or empty tag ignores the click, with no state change and no callback.
            String tag = (String) v.getTag();

            if(!StringUtil.isEmpty(tag)) {

                for(RoleTypeEntity d : mDatas) {

                    // Tapping an already checked row keeps it checked and fires the listener
                    // again. Example: ids "a" and "b" with "a" checked; tapping "b" clears "a",
                    // checks "b" and calls onItemClick once with "b".
                    if(!tag.equals(d.getActivityRoleId())) {
                        d.setChecked(false);
                    } else {
                        d.setChecked(true);

                        if(mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(d);
                        }
                    }

                }

                notifyDataSetChanged();

            }

        }
    }

    class RoleTypeViewHolder extends RecyclerView.ViewHolder {

        TextView itemTv;

        public RoleTypeViewHolder(View itemView) {
            super(itemView);
            itemTv = ((TextView) itemView.findViewById(R.id.role_type_list_item_tv));
        }

    }

    /**
     * Returns the same list given to the constructor, so callers see the checked flags set by
     * clicks.
     */
    public List<RoleTypeEntity> getDatas() {
        return mDatas;
    }
}
