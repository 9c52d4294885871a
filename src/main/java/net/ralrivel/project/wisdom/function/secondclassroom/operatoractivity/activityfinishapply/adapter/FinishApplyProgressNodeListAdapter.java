/*
 * Binds each NodeEntity of an audit progress list to a row that shows its state name, node name,
 * date, a state icon and a connector line on each side. The constructor keeps the given list by
 * reference, and getDatas returns that same list, so a caller that changes it must notify the
 * adapter itself. Rows are inflated in onCreateViewHolder, where NodeViewHolder looks up their
 * views, and onBindViewHolder fills them by position. It hides the outer line of the first and
 * last nodes so the lines only join neighbouring nodes.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FinishAuditStateEnum;
import net.ralrivel.project.wisdom.entity.NodeEntity;

/**
 * 提报完成进度节点列表适配器
 */

public class FinishApplyProgressNodeListAdapter extends RecyclerView.Adapter<FinishApplyProgressNodeListAdapter.NodeViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached with
     * a null list.
     */
    private List<NodeEntity> mDatas;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public FinishApplyProgressNodeListAdapter(Context context, List<NodeEntity> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NodeViewHolder nodeViewHolder = new NodeViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.finish_apply_progress_node_list_item, parent, false));
        return nodeViewHolder;
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        NodeEntity nodeEntity = mDatas.get(position);
        holder.itemNodeStateTv.setText(nodeEntity.getNodeStateName());
        holder.itemNodeNameTv.setText(nodeEntity.getNodeName());
        holder.itemDateTv.setText(nodeEntity.getDate());

        // The first node has no left line and the last node has no right line. With a single node,
        // position 0 takes the first branch, so its left line is hidden and its right line stays
        // visible.
        if (position == 0) {
            holder.itemLeftLine.setVisibility(View.GONE);
            holder.itemRightLine.setVisibility(View.VISIBLE);
        } else if (position == getItemCount() - 1) {
            holder.itemLeftLine.setVisibility(View.VISIBLE);
            holder.itemRightLine.setVisibility(View.GONE);
        } else {
            holder.itemLeftLine.setVisibility(View.VISIBLE);
            holder.itemRightLine.setVisibility(View.VISIBLE);
        }

        // The icon is chosen by comparing the node state with three audit states in turn: pending
        // audit, finished and failed. Any other value falls through to the unapproved icon.
        holder.itemNodeStateIv.setImageResource(nodeEntity.getNodeState() == FinishAuditStateEnum.EndingPendingAudit.getValue() ?
                R.mipmap.finish_apply_approvaling : (nodeEntity.getNodeState() == FinishAuditStateEnum.Finished.getValue() ?
                R.mipmap.finish_apply_success : (nodeEntity.getNodeState() == FinishAuditStateEnum.EndingAuditFailed.getValue() ?
                R.mipmap.finish_apply_fail : R.mipmap.finish_apply_unapproval)));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Holds the six views found once per inflated row, so rebinding a recycled row does no view
     * lookups.
     */
    class NodeViewHolder extends RecyclerView.ViewHolder {
        TextView itemNodeStateTv;
        View itemLeftLine;
        ImageView itemNodeStateIv;
        View itemRightLine;
        TextView itemNodeNameTv;
        TextView itemDateTv;

        public NodeViewHolder(View view) {
            super(view);
            itemNodeStateTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_node_state_tv);
            itemLeftLine = view.findViewById(R.id.finish_apply_progress_node_list_item_left_line);
            itemNodeStateIv = (ImageView) view.findViewById(R.id.finish_apply_progress_node_list_item_node_state_iv);
            itemRightLine = view.findViewById(R.id.finish_apply_progress_node_list_item_right_line);
            itemNodeNameTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_node_name_tv);
            itemDateTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_date_tv);
        }
    }

    public List<NodeEntity> getDatas() {
        return mDatas;
    }

}
