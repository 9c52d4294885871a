/*
 * Binds each rating item to a row with its name, a RatingBar and a score label, and stores the
 * user's star choice back into the item as an EvaluateUploadEntity. Items that already have a star
 * show that value and are locked against touch. Unrated items get a listener that fills in the
 * rule ids, the star count and the activity, task and user ids passed to the constructor. The
 * activity later reads these same items through getDatas to build its submit request.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.EvaluateEntityContentEntity;
import net.ralrivel.project.wisdom.entity.EvaluateUploadEntity;

public class EvaluateListAdapter extends RecyclerView.Adapter<EvaluateListAdapter.EvaluateViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list itself. The rating listener changes its entries in place, so
     * getDatas returns the same objects with their upload data set.
     */
    private List<EvaluateEntityContentEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private String mActivityId;
    private String mTaskId;
    private String mUserId;

    public EvaluateListAdapter(Context context, List<EvaluateEntityContentEntity> datas, String activityId, String taskId, String userId) {
        mContext = context;
        mDatas = datas;
        mActivityId = activityId;
        mTaskId = taskId;
        mUserId = userId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Creates a list only when none exists. It does not notify the RecyclerView, so the caller
     * must refresh the view.
     */
    public void addAll(List<EvaluateEntityContentEntity> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(datas);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView.
     */
    public void resetData(List<EvaluateEntityContentEntity> datas) {
        mDatas = datas;
    }

    @Override
    public EvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_list_item, parent, false);
        EvaluateViewHolder holder = new EvaluateViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EvaluateViewHolder holder, int position) {
        final EvaluateEntityContentEntity entity = mDatas.get(position);

        holder.itemRuleNameTv.setText(entity.getRuleItemName());

        // 根据评价的状态判断显示的视图
        if (mDatas.get(position).getStar() > 0) {
            holder.itemRatingBar.setOnRatingBarChangeListener(null);
            holder.itemRatingBar.setRating(mDatas.get(position).getStar());
            holder.itemScoreTv.setText("(" + mDatas.get(position).getStar() + "分)");
            // The touch listener returns true, which consumes every touch, so the shown star count
            // cannot be changed.
            holder.itemRatingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // Clears any touch lock left on a recycled holder that last showed a rated item.
            holder.itemRatingBar.setOnTouchListener(null);
            holder.itemRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    // The item's existing upload entry is reused when present, so repeated changes
                    // update one object. The float rating is cut to an int: 3.5 becomes 3. A
                    // rating of 0 stores star 0, which the activity treats as unrated.
                    EvaluateUploadEntity uploadData = entity.getUploadData();

                    if (uploadData == null) {
                        uploadData = new EvaluateUploadEntity();
                    }

                    uploadData.setRuleId(entity.getRuleId());
                    uploadData.setRuleItemId(entity.getRuleItemId());
                    uploadData.setStar((int) (rating));
                    uploadData.setActivityId(mActivityId);
                    uploadData.setTaskId(mTaskId);
                    uploadData.setUserId(mUserId);
                    entity.setUploadData(uploadData);
                    holder.itemScoreTv.setText("(" + (int) (rating) + "分)");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<EvaluateEntityContentEntity> getDatas() {
        return mDatas;
    }

    class EvaluateViewHolder extends RecyclerView.ViewHolder {

        TextView itemRuleNameTv;
        RatingBar itemRatingBar;
        TextView itemScoreTv;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            itemRuleNameTv = (TextView) itemView.findViewById(R.id.stu_item_evaluate_name_tv);
            itemRatingBar = (RatingBar) itemView.findViewById(R.id.stu_item_evaluate_ratingbar);
            itemScoreTv = (TextView) itemView.findViewById(R.id.tv_stu_item_evaluate_score);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(EvaluateEntityContentEntity data);

        void onChange(EvaluateEntityContentEntity data);
    }
}
