/*
 * Lists questions in a RecyclerView. Each row shows the author's name and avatar, the content,
 * time and answer count, and a delete icon only when the entity's delete flag is set. The row body
 * and the delete icon share one click handler. It tells them apart by view id, reads the bound
 * position from the view tag, and passes the matching entity to OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.course.interlocution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import net.ralrivel.project.corelib.utils.StringUtil;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.QuestionListEntity;

public class InterlocutionAdapter extends RecyclerView.Adapter<InterlocutionAdapter.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Shared with the caller, not copied. Positions in view tags index into it directly.
     */
    private List<QuestionListEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public InterlocutionAdapter(Context context,List<QuestionListEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.interlocution_recyclerview_item,parent,false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuestionListEntity entity = mList.get(position);
        holder.questionNameTv.setText(entity.getRealName());
        // Picasso rejects an empty path, so an empty URL is passed as null. That makes Picasso
        // skip the request and show the placeholder avatar.
        Picasso.with(mContext).load(StringUtil.isEmpty(entity.getImageUrl()) ? null : entity.getImageUrl())
                .error(R.mipmap.default_avatar_blue)
                .placeholder(R.mipmap.default_avatar_blue)
                .into(holder.questionHeadIv);
        holder.questionContentTv.setText(entity.getContent());
        holder.questionTimeTv.setText(entity.getCreateTime());
        int answerNumber = entity.getAnswerNum();
        holder.answerNumberTv.setText(String.valueOf(answerNumber));
        // Only entities whose delete flag is set show the delete icon, which is the only way
        // deleteItemClick can be reached.
        if(entity.isDelFlag()){
            holder.askDeleteIv.setVisibility(View.VISIBLE);
        }else {
            holder.askDeleteIv.setVisibility(View.GONE);
        }
        holder.askDeleteIv.setOnClickListener(this);
        // The position is recorded at bind time. onClick uses it to index mList, so it refers to
        // the list as it was when this row was last bound.
        holder.askDeleteIv.setTag(Integer.valueOf(position));

        holder.interlocutionDetailParentRl.setOnClickListener(this);
        holder.interlocutionDetailParentRl.setTag(Integer.valueOf(position));


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View view) {
        // Both clickable views use this one handler. The view id decides which callback runs, and
        // nothing is reported when no listener is set.
        if(view.getId() == R.id.interlocution_detail_parent_rl){
            int index = (int)view.getTag();
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(mList.get(index));
            }
        }

        if(view.getId() == R.id.ask_delete_iv){
            int index = (int)view.getTag();
            if(mOnItemClickListener != null){
                mOnItemClickListener.deleteItemClick(mList.get(index));
            }
        }

    }

    /**
     * Looks up the row's views once, when onCreateViewHolder inflates the item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView askDeleteIv;
        RoundedImageView questionHeadIv;
        TextView questionContentTv;
        TextView questionNameTv;
        TextView questionTimeTv;
        TextView answerNumberTv;
        RelativeLayout interlocutionDetailParentRl;


        public ViewHolder(View itemView) {
            super(itemView);
            questionHeadIv = (RoundedImageView) itemView.findViewById(R.id.question_head_iv);
            questionContentTv = (TextView) itemView.findViewById(R.id.question_content_tv);
            questionNameTv = (TextView) itemView.findViewById(R.id.question_name_tv);
            questionTimeTv = (TextView) itemView.findViewById(R.id.question_time_tv);
            answerNumberTv = (TextView) itemView.findViewById(R.id.answer_number_tv);
            askDeleteIv = (ImageView) itemView.findViewById(R.id.ask_delete_iv);
            interlocutionDetailParentRl = (RelativeLayout) itemView.findViewById(R.id.interlocution_detail_parent_rl);
        }
    }

    /**
     * Receives the question entity for a tapped row or a tapped delete icon.
     */
    public interface OnItemClickListener{
        public void onItemClick(QuestionListEntity entity);
        public void deleteItemClick(QuestionListEntity entity);
    }
}
