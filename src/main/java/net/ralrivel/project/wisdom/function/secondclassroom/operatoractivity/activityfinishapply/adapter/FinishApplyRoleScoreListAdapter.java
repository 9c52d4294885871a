/*
 * Binds each ActivityRoleScoreEntity to a row with a coloured dot and a score line. The dot uses
 * the organizer shape when the role type equals the organizer value, and another shape for every
 * other role. The text is a formatted string resource, and getRoleScoreStyle colours its score
 * part red. The list is held by reference, a null list counts as empty, and getDatas returns the
 * same list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityRoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityRoleScoreEntity;

/**
 * 提报完成活动角色分值列表适配器
 */

public class FinishApplyRoleScoreListAdapter extends RecyclerView.Adapter<FinishApplyRoleScoreListAdapter.AttachmentViewHolder> {
    private Context mContext;
    private List<ActivityRoleScoreEntity> mDatas;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public FinishApplyRoleScoreListAdapter(Context context, List<ActivityRoleScoreEntity> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttachmentViewHolder attachmentViewHolder = new AttachmentViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.finish_apply_role_score_list_item, parent, false));
        return attachmentViewHolder;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        ActivityRoleScoreEntity roleScoreEntity = mDatas.get(position);

        // Both getRoleType and getScore are unboxed here, so each entity needs a non-null role
        // type and score or binding throws NullPointerException.
        holder.itemPoint.setBackgroundResource(roleScoreEntity.getRoleType().intValue() == ActivityRoleTypeEnum.Organizer.getValue() ? R.drawable.finish_apply_role_score_organizer_shape : R.drawable.finish_apply_role_score_other_shape);
        holder.itemScoreTv.setText(getRoleScoreStyle(roleScoreEntity.getRoleName(), roleScoreEntity.getScore().doubleValue()));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        View itemPoint;
        TextView itemScoreTv;

        public AttachmentViewHolder(View view) {
            super(view);
            itemPoint = view.findViewById(R.id.finish_apply_role_score_list_item_point);
            itemScoreTv = (TextView) view.findViewById(R.id.finish_apply_role_score_list_item_score_tv);
        }
    }

    public List<ActivityRoleScoreEntity> getDatas() {
        return mDatas;
    }

    /**
     * Formats the role name and score into the resource string, then finds the score inside it by
     * searching for String.valueOf(score) and colours that range red. For example, 2.5 becomes
     * "2.5". The resource format must therefore print the score the same way, and lastIndexOf
     * takes the last occurrence when the digits appear more than once.
     */
    private SpannableStringBuilder getRoleScoreStyle(String roleName, double score) {
        String designatedText = String.valueOf(score);
        String wholeText = String.format(mContext.getString(R.string.activity_finish_apply_role_score),
                roleName, score);
        SpannableStringBuilder style = new SpannableStringBuilder(wholeText);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), wholeText.lastIndexOf(designatedText), wholeText.lastIndexOf(designatedText) + designatedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
