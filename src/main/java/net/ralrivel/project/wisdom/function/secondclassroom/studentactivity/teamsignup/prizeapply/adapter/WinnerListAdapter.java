/*
 * Binds prize-team entries to RecyclerView rows showing a checkbox, head image, name, leader and
 * member count. The adapter never changes an entry's checked flag itself; a click only reports the
 * position and the box's new state to the listener. The listener has to write that state back to
 * the entry, or a recycled row shows the old value on its next bind.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamPrizeTeamListEntity;

/**
 * 获奖名单 可勾选的团队列表
 */
public class WinnerListAdapter extends RecyclerView.Adapter<WinnerListAdapter.WinnerViewHolder> {
    private Context mContext;
    //数据
    private List<TeamPrizeTeamListEntity.PaginateDataBean> mData;
    //复选框点击
    private onCheckClickListener mOnCheckClickListener;

    /**
     * The caller's list is kept by reference, and getData returns that same list, so edits to it
     * appear after a notify call.
     */
    public WinnerListAdapter(Context context, List<TeamPrizeTeamListEntity.PaginateDataBean> data) {
        mContext = context;
        mData = data;
    }

    public void setOnCheckClickListener(onCheckClickListener listener) {
        mOnCheckClickListener = listener;
    }

    public List<TeamPrizeTeamListEntity.PaginateDataBean> getData() {
        return mData;
    }

    @Override
    public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_sign_up_winner_list_item, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WinnerViewHolder holder, final int position) {
        TeamPrizeTeamListEntity.PaginateDataBean item = mData.get(position);
        holder.mNameTv.setText(item.getName());
        // Shows the pass count followed by the person unit; for example, 5 is shown as 5人.
        holder.mNumberTv.setText(item.getPassNum() + "人");
        // Rows are recycled, so every view is set on each bind, including an empty leader text, or
        // values from an earlier row would remain.
        if (item.getTeamLeaderName() != null) {
            holder.mLeaderTv.setText(item.getTeamLeaderName());
        } else {
            holder.mLeaderTv.setText("");
        }
        holder.mCheckBox.setChecked(item.isChecked());
        // position is captured at bind time; if items are inserted or removed without a rebind,
        // the listener receives an outdated index.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckClickListener != null) {
                    // The state is read from the view after the click has toggled it, so it is the
                    // new value.
                    mOnCheckClickListener.onCheckClickListener(position, ((CheckBox) v).isChecked());
                }
            }
        });
        // Glide shows the placeholder while the image loads; an empty URL sets the placeholder
        // directly so the row does not keep a previous image.
        if (StringUtil.isNotEmpty(item.getImageUrl())) {
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.mipmap.play_history_img).into(holder.mHeadIv);
        } else {
            holder.mHeadIv.setImageResource(R.mipmap.play_history_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with null data.
        return mData == null ? 0 : mData.size();
    }

    class WinnerViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckBox;
        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mLeaderTv;
        private TextView mNumberTv;

        WinnerViewHolder(View view) {
            super(view);
            mCheckBox = (CheckBox) view.findViewById(R.id.cb_team_sign_up_winner_list_item);
            mHeadIv = (ImageView) view.findViewById(R.id.iv_team_sign_up_winner_list_item_head);
            mNameTv = (TextView) view.findViewById(R.id.tv_team_sign_up_winner_list_item_name);
            mLeaderTv = (TextView) view.findViewById(R.id.tv_team_sign_up_winner_list_item_leader);
            mNumberTv = (TextView) view.findViewById(R.id.tv_team_sign_up_winner_list_item_number);
        }
    }

    /**
     * Receives the adapter position and the checkbox state after the click.
     */
    public interface onCheckClickListener {
        void onCheckClickListener(int position, boolean isCheck);
    }
}
