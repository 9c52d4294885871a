/*
 * Shows groups as a list of checkable rows, each with a name and a user count. The one click
 * handler reads the row position from the container's tag and flips that entity's isChecked flag
 * in the caller's list. It keeps isAvailable as the opposite of the new check state, redraws the
 * row and reports the change to the listener. Groups with a userCount of 0 show a toast and cannot
 * be toggled.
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
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 功能：分组列表适配
 */
public class NoticeChooseReceiverDetailTeamListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverDetailTeamListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * Held by reference, so toggles made here are visible to the caller. The list must be
     * non-null, because getItemCount reads its size without a check.
     */
    private List<NoticeChooseReceiverEntity> mDatas;

    public NoticeChooseReceiverDetailTeamListAdapter(Context mContext, List<NoticeChooseReceiverEntity> teamUsers, OnItemCheckedListener onItemChecked) {
        this.mContext = mContext;
        this.mDatas = teamUsers;
        this.mOnItemCheckedListener = onItemChecked;
    }

    public NoticeChooseReceiverDetailTeamListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_choose_receiver_detail_team_list_item, viewGroup, false);
        return new NoticeChooseReceiverDetailTeamListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverDetailTeamListAdapter.ViewHolder holder, int position) {
        NoticeChooseReceiverEntity bean = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // onClick uses this tag to find the entity. notifyItemChanged rebinds the row, which keeps
        // the tag current.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(bean.getName());
        holder.itemNum.setText(String.valueOf(bean.getUserCount()));
        // The checkbox only mirrors the entity flag; all toggling goes through the container
        // click.
        holder.itemCheckBox.setChecked(bean.getIsChecked() == BooleanEnum.True.getValue());
    }

    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (v.getId() == R.id.notice_choose_receiver_detail_team_list_item_container) {
            NoticeChooseReceiverEntity bean = mDatas.get(position);
            // Empty groups are refused before any state changes, so neither isChecked nor
            // isAvailable is touched and the listener is not called.
            if(bean.getUserCount()==0){
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_team_receiver_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            // Flips between the True and False values of BooleanEnum: a row stored as True becomes
            // False, and any other value becomes True.
            bean.setIsChecked(bean.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            // isAvailable is set to true exactly when the group is now unchecked. Checking a group
            // marks it unavailable, and unchecking marks it available again.
            bean.setIsAvailable(bean.getIsChecked()!=BooleanEnum.True.getValue());
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, bean.getIsChecked() == BooleanEnum.True.getValue());
            }
        }
    }

    public interface OnItemCheckedListener {
        /**
         * index is the adapter position; isChecked is the state after the toggle.
         */
        void OnItemChecked(int index, boolean isChecked);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;
        TextView itemNum;


        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_CheckBox);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_name);
            itemNum = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_num);
        }
    }

}
