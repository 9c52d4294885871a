/*
 * Renders review entries in a RecyclerView with the teacher comment row layout. Each row shows a
 * coloured score label, the review date and the remark text, and the first row gets a distinct
 * point icon. The coloured part of the score label is measured from its last ':' rather than from
 * a fixed width.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;

public class TeacherCommentAdapter extends RecyclerView.Adapter<TeacherCommentAdapter.VideoViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<HomeworkListReviewEntity> mDatas;


    public TeacherCommentAdapter(Context context, List<HomeworkListReviewEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        HomeworkListReviewEntity item = mDatas.get(position);

        item.getScore();
        item.getReviewTime();
        // The score is inserted into the resource template before it is coloured, so the span
        // bounds below are measured on the final text.
        String scoreText = String.format(mContext.getResources().getString(R.string.homework_teacher_comment_score), item.getScore());
        SpannableStringBuilder builder = new SpannableStringBuilder(scoreText);
        // The colour runs from the start to two characters past the last ':', or to the end of the
        // text if that comes first. For "分数:85" the
        // colon is at index 2, so the span ends at 5 and covers the whole text. With no colon,
        // lastIndexOf gives -1 and only the first two characters are coloured.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_555555)), 0, Math.min(scoreText.lastIndexOf(":") + 3, scoreText.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.itemScore.setText(builder);
        // The review time is converted with the default date pattern.
        holder.itemDate.setText(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT,item.getReviewTime()));
        holder.itemContent.setText(item.getRemark());
        // Only the top row gets closest_point, marking the first entry of the list.
        holder.itemPoint.setImageResource(((position == 0) ? R.mipmap.closest_point : R.mipmap.common_point));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView itemPoint;
        TextView itemDate, itemContent, itemScore;

        public VideoViewHolder(View itemView) {
            super(itemView);

            itemPoint = (ImageView) itemView.findViewById(R.id.teacher_comment_list_item_point);
            itemDate = (TextView) itemView.findViewById(R.id.teacher_comment_list_item_date);
            itemContent = (TextView) itemView.findViewById(R.id.teacher_comment_list_item_content);
            itemScore = (TextView) itemView.findViewById(R.id.teacher_comment_list_item_score);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change when items before them are inserted or removed.
        return position;
    }
}
