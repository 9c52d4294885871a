/*
 * Lists the users of a study group with a check box each and lets the user toggle them by tapping
 * the row. Each row's checked state lives in the entity's isChecked value, compared against
 * BooleanEnum.True's value rather than held as a boolean. Binding reads that value. onClick flips
 * it in place in the shared list, asks RecyclerView to rebind that row, and then tells
 * OnItemCheckedListener the new state. Because the entities are changed in place, getDatas returns
 * the same list with the selections recorded on it.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;

public class NoticeChooseReceiverStudyGroupListAdapter extends
        RecyclerView.Adapter<NoticeChooseReceiverStudyGroupListAdapter.NoticeChooseReceiverViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<NoticeReceiverUsersEntity> mDatas;
    /**
     * Set in the constructor and may be null. Toggles still happen then, but no one is told.
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * 获取适配器对象
     * 
     * @param context
     * @param datas
     */
    public NoticeChooseReceiverStudyGroupListAdapter(Context context, List<NoticeReceiverUsersEntity> datas, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = datas;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        NoticeChooseReceiverViewHolder viewHolder = new NoticeChooseReceiverViewHolder(LayoutInflater.from(mContext).inflate(
        		R.layout.notice_choose_receiver_study_group_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        NoticeReceiverUsersEntity student = mDatas.get(position);
        // The whole row is the click target. The check box only mirrors the entity state on each
        // bind.
        holder.itemContainer.setOnClickListener(this);

        // Stores the bound position for onClick to read back. It is rewritten on every bind
        // because holders are recycled.
        holder.itemContainer.setTag(position);

        holder.itemName.setText(student.getRealName());
        // 使用默认头像
        holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);

        // Set on every bind, in both directions, so a recycled holder doesn't keep the previous
        // row's tick.
        holder.itemCheckBox.setChecked(student.getIsChecked() == BooleanEnum.True.getValue());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {

        // The entity is looked up by the tagged index at click time, not captured at bind time.
        final int position = (Integer) v.getTag();
        final NoticeReceiverUsersEntity student = mDatas.get(position);
        switch (v.getId()) {
            case R.id.notice_choose_receiver_study_group_list_item_container:
                boolean isChecked = student.getIsChecked() == BooleanEnum.True.getValue();
                // Flips between the two BooleanEnum values, e.g. an entity stored as True becomes
                // False.
                student.setIsChecked(isChecked ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
                // Rebinding just this row re-runs onBindViewHolder, which redraws the check box
                // from the updated entity.
                this.notifyItemChanged(position);
                if (mOnItemCheckedListener != null) {
                    // The state reported is read back from the entity after the flip, so it
                    // matches what the row now shows.
                    mOnItemCheckedListener.OnItemChecked(position, student.getIsChecked() == BooleanEnum.True.getValue());
                }
                break;
        }
    }

    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
    	RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemAvatar;
        TextView itemName;

        public NoticeChooseReceiverViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_choose_receiver_study_group_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.notice_choose_receiver_study_group_list_item_CheckBox);
            itemAvatar = (RoundedImageView) itemView.findViewById(R.id.notice_choose_receiver_study_group_list_item_avatar);
            itemName = (TextView) itemView.findViewById(R.id.notice_choose_receiver_study_group_list_item_name);
        }
    }

    /**
     * Returns the live list, not a copy. Callers read the isChecked values that taps have set on
     * it.
     */
    public List<NoticeReceiverUsersEntity> getDatas() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position in the list.
        return position;
    }

    public static interface OnItemCheckedListener {
        public void OnItemChecked(int position, boolean isChecked);
    }
}
