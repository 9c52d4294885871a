/*
 * Shows one row per roll call with its create time and its four counts, inside a swipe layout that
 * holds a delete button. It keeps the caller's list reference as given, so the caller's edits
 * appear after notifyDataSetChanged. The adapter is the click listener for both the row body and
 * the delete button. The position tag set when binding picks the entity, which is passed to the
 * matching listener if one is registered.
 */
package net.ralrivel.project.wisdom.function.teacher.sign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InteractionListEntity;

/**
 * 签到记录适配器
 */
public class SignInRecordAdapter extends RecyclerView.Adapter<SignInRecordAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Receives taps on the row body. While it is null those taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives taps on the delete button. The adapter removes nothing itself and leaves that to
     * this listener and the caller.
     */
    private OnItemDeleteClickListener mOnItemDeleteClickListener;
    /**
     * The caller's list, used as given. Its size drives getItemCount and its order drives the
     * positions.
     */
    private List<InteractionListEntity> mList;
    private Context mContext;

    public void setOnClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void deleteOnClickListener(OnItemDeleteClickListener deleteListener) {
        mOnItemDeleteClickListener = deleteListener;
    }

    public SignInRecordAdapter(List<InteractionListEntity> list, Context context) {
        this.mList = list;
        this.mContext = context;

    }

    @Override
    public SignInRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.sign_in_record_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SignInRecordAdapter.ViewHolder holder, int position) {
        // Called on every bind, so a recycled holder gets this call again before its content is
        // replaced.
        holder.customSwipeLayout.SimulateScroll(1);
        holder.listItemDelete.setOnClickListener(this);
        // Both clickable views carry the position as their tag, and onClick needs that tag for
        // every view it handles.
        holder.listItemDelete.setTag(position);
        holder.signInRecordParentRl.setOnClickListener(this);
        holder.signInRecordParentRl.setTag(position);

        InteractionListEntity entity = mList.get(position);
        holder.signInTimeTv.setText(entity.getCreateTime());
        // Each count is formatted into its string resource with String.format, which uses the
        // default locale.
        holder.alreadySignInCountTv.setText(String.format(mContext.getString(R.string.record_already_sign_in_count) , entity.getAlreadySignInCount()));
        holder.noSignInCountTv.setText(String.format(mContext.getString(R.string.record_no_sign_in_count) , entity.getAbsenceSignInCount()));
        holder.lateSignInCountTv.setText(String.format(mContext.getString(R.string.record_late_sign_in_count) , entity.getLateSignInCount()));
        holder.leaveSignInCountTv.setText(String.format(mContext.getString(R.string.record_leave_sign_in_count) , entity.getLeaveSignInCount()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CustomSwipeLayout customSwipeLayout;
        TextView signInTimeTv;
        TextView alreadySignInCountTv;
        TextView noSignInCountTv;
        TextView lateSignInCountTv;
        TextView leaveSignInCountTv;
        LinearLayout listItemDelete;
        RelativeLayout signInRecordParentRl;
        public ViewHolder(View itemView) {
            super(itemView);
            customSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.custom_swipe_layout);
            signInTimeTv = (TextView) itemView.findViewById(R.id.sign_in_time_tv);
            alreadySignInCountTv = (TextView) itemView.findViewById(R.id.already_sign_in_count_tv);
            noSignInCountTv = (TextView) itemView.findViewById(R.id.no_sign_in_count_tv);
            lateSignInCountTv = (TextView) itemView.findViewById(R.id.late_sign_in_count_tv);
            leaveSignInCountTv = (TextView) itemView.findViewById(R.id.leave_sign_in_count_tv);
            listItemDelete = (LinearLayout) itemView.findViewById(R.id.list_item_delete);
            signInRecordParentRl = (RelativeLayout) itemView.findViewById(R.id.sign_in_record_parent_rl);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is read before the id switch, so any view routed here must have had a tag set in
        // onBindViewHolder.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.list_item_delete:
                if (mOnItemDeleteClickListener != null) {
                    // Passes the entity at the tagged position to the delete listener, which
                    // decides what happens next.
                    mOnItemDeleteClickListener.deleteItemOnClick(mList.get(position));
                }
                break;
            case R.id.sign_in_record_parent_rl:
                if (mOnItemClickListener != null) {
                    // A tap on the row body passes the entity at the tagged position to the item
                    // listener.
                    mOnItemClickListener.onItemOnClick(mList.get(position));
                }
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener {
        /**
         * Called with the entity of the tapped row.
         */
        void onItemOnClick(InteractionListEntity interactionListEntity);
    }

    public interface OnItemDeleteClickListener {
        /**
         * Called with the entity whose delete button was tapped.
         */
        void deleteItemOnClick(InteractionListEntity interactionListEntity);
    }
}
