/*
 * Shows the chosen receiver groups in a RecyclerView, one row per NoticeChooseReceiverEntity with
 * its name and user count, and reports taps on a row's delete area back to the host. The adapter
 * is the click handler for every delete area. onBindViewHolder stores the row position as that
 * view's tag, and onClick reads it back and hands it to the registered OnItemClickListener. The
 * list is held by reference, so the caller owns it and must notify the adapter after changing it.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

public class NoticeChooseReceiverResultOrgTeamAdapter extends
        RecyclerView.Adapter<NoticeChooseReceiverResultOrgTeamAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference, not copied. It may be null, and getItemCount then reports zero rows.
     */
    private List<NoticeChooseReceiverEntity> mDatas;
    /**
     * Optional. While it is unset, delete taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 获取适配器对象
     * 
     * @param context
     * @param datas
     */
    public NoticeChooseReceiverResultOrgTeamAdapter(Context context, List<NoticeChooseReceiverEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 设置监听器
     * 
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(
        		R.layout.notice_choose_receiver_result_org_team_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NoticeChooseReceiverEntity item = mDatas.get(position);
        holder.itemName.setText(item.getName());
        // String.valueOf turns the count into display text, e.g. 12 becomes "12".
        holder.itemNum.setText(String.valueOf(item.getUserCount()));
        holder.itemDeleteLlay.setOnClickListener(this);
        // The tag is rewritten on every bind because a recycled holder still carries the position
        // of the row it showed before. onClick relies on this tag being an Integer.
        holder.itemDeleteLlay.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {

        // Unboxes the tag set in onBindViewHolder. Only delete areas are given this listener, so
        // every view that reaches here has one.
        final int position = (Integer) v.getTag();
        // Only the delete container's id is matched. Any other id falls through with no action.
        switch (v.getId()) {
            case R.id.notice_choose_receiver_result_org_team_list_item_delete_llay:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
                break;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;// 整个条目容器
        TextView itemName;//名称
        TextView itemNum;//用户个数
        LinearLayout itemDeleteLlay;//删除按钮容器
        ImageView itemDelete;//删除按钮
        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_container);
            itemName = (TextView) itemView.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_name);
            itemNum = (TextView) itemView.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_num);
            itemDeleteLlay = (LinearLayout) itemView.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_delete_llay);
            itemDelete = (ImageView) itemView.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_delete);
        }
    }

    /**
     * Receives the adapter position of the row whose delete area was tapped. Removing the entry
     * and refreshing the list are left to the implementer.
     */
    public static interface OnItemClickListener {
        public void OnItemClick(int position);
    }

}
