/*
 * Shows review entries in a RecyclerView using the teacher comment row layout. Each row has a
 * coloured score label, the review date, the remark text and a reviewer label. The first row gets
 * a distinct point icon. The reviewer label depends on which name fields are filled and, for real
 * names, on the role type.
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
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;

public class PeerReviewAdapter extends RecyclerView.Adapter<PeerReviewAdapter.VideoViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<HomeworkListReviewEntity> mDatas;


    public PeerReviewAdapter(Context context, List<HomeworkListReviewEntity> datas) {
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

        // The score is inserted into the resource template, and only characters 0 to 3 get the
        // gray_555555 colour.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(mContext.getResources().getString(R.string.homework_teacher_comment_score), item.getScore()));
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_555555)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.itemScore.setText(builder);
        // The review time is turned into text with the default date pattern.
        holder.itemDate.setText(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT,item.getReviewTime()));
        holder.itemContent.setText(item.getRemark());
        // Only position 0 gets closest_point; every later row gets common_point.
        holder.itemPoint.setImageResource(((position == 0) ? R.mipmap.closest_point : R.mipmap.common_point));
        // When an author real name exists, the first four characters of the author are shown.
        // Otherwise, when a real name exists, a student shows the first four characters of the
        // user id and a teacher shows the real name. In any other case the text is cleared.
        holder.itemReviewName.setText("");
        // The text was cleared just above because a recycled holder may hold a name, and several
        // branches below set nothing.
        if(!StringUtil.isEmpty(item.getAuthorRealName())){
            if(StringUtil.isNotEmpty(item.getAuthor())){
                // Math.min keeps the cut within the author string. For example, "ABCDEF" gives
                // "ABCD", while a three-character author is shown whole.
                holder.itemReviewName.setText(String.format(mContext.getString(R.string.author_real_name), item.getAuthor().substring(0, Math.min(4, item.getAuthor().length()))));
            }
        }else if(!StringUtil.isEmpty(item.getRealName())){
            // Role types other than student or teacher leave the label empty.
            if(item.getRoleType() == RoleTypeEnum.Student.getValue()){
                if(StringUtil.isNotEmpty(item.getUserId())){
                    holder.itemReviewName.setText("同伴"+item.getUserId().substring(0, 4)+"点评");
                }
            }else if(item.getRoleType() == RoleTypeEnum.Teacher.getValue()){
                holder.itemReviewName.setText(String.format(mContext.getString(R.string.real_name_comment), item.getRealName()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView itemPoint;
        TextView itemDate, itemContent, itemScore,itemReviewName;

        public VideoViewHolder(View itemView) {
            super(itemView);

            itemPoint = (ImageView) itemView.findViewById(R.id.teacher_comment_list_item_point);
            itemDate = (TextView) itemView.findViewById(R.id.teacher_comment_list_item_date);
            itemContent = (TextView) itemView.findViewById(R.id.teacher_comment_list_item_content);
            itemScore = (TextView) itemView.findViewById(R.id.teacher_comment_list_item_score);
            itemReviewName = (TextView) itemView.findViewById(R.id.teacher_comment_list_item_tip);

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the items before it shift.
        return position;
    }
}
