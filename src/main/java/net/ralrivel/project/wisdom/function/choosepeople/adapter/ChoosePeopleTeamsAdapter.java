/*
 * Shows a checkable list of teams. Tapping a row flips the team's checked flag, sets availability
 * to the opposite of that flag, rebinds the row and reports the position and new state to the
 * listener. A team with zero users is never toggled; the tap only shows a hint.
 */
package net.ralrivel.project.wisdom.function.choosepeople.adapter;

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
import net.ralrivel.project.wisdom.entity.TeamEntity;

public class ChoosePeopleTeamsAdapter extends RecyclerView.Adapter<ChoosePeopleTeamsAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;

    private List<TeamEntity> mDatas;

    /**
     * May be null; toggling still updates the entity and the row.
     */
    private OnItemCheckedListener mOnItemCheckedListener;

    public ChoosePeopleTeamsAdapter(Context context, List<TeamEntity> teamList, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = teamList;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_people_team_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TeamEntity data = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The position goes in the tag so the shared onClick can find the TeamEntity.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(data.getName());
        // The checkbox only reflects the entity flag; the container handles the tap.
        holder.itemCheckBox.setChecked(data.getIsChecked() == BooleanEnum.True.getValue());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        if (v.getId() == R.id.choose_people_team_list_item_container) {
            TeamEntity team = mDatas.get(position);
            // A team without users cannot be selected.
            if (team.getUserCount() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_team_receiver_tip), Toast.LENGTH_SHORT).show();
                return;
            }

            team.setIsChecked(team.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            // A checked team is marked unavailable and an unchecked one available.
            team.setIsAvailable(team.getIsChecked() != BooleanEnum.True.getValue());

            // Rebinds only this row so the checkbox shows the new state.
            notifyItemChanged(position);

            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, team.getIsChecked() == BooleanEnum.True.getValue());
            }
        }

    }

    /**
     * Caches the container, checkbox and name views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.choose_people_team_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.choose_people_team_list_item_CheckBox);
            itemName = (TextView) itemView.findViewById(R.id.choose_people_team_list_item_name);
        }
    }

    public interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }

}
