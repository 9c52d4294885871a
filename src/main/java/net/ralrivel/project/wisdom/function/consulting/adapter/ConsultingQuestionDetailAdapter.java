/*
 * Lists the description and creation time of question-detail entities in an AdapterView. The list
 * comes in through the constructor and is only read here. getView recycles rows through a view
 * holder kept in the view's tag and binds from the entity at the requested position.
 */
package net.ralrivel.project.wisdom.function.consulting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingQuestionDetailInfoEntity;

public class ConsultingQuestionDetailAdapter extends BaseAdapter {

    private Context mContext; // 上下文
    /**
     * May be null, in which case getCount reports no rows, so the AdapterView never asks getView
     * for one.
     */
    private List<ConsultingQuestionDetailInfoEntity> mData; // 结果集

    public ConsultingQuestionDetailAdapter(Context mContext, List<ConsultingQuestionDetailInfoEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return (mData != null && mData.size() > 0) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionDetailViewHolder holder;
        // Only a new row needs inflation and view lookups. The holder is stored in the tag so that
        // recycled rows can fetch it back.
        if (convertView == null) { // 第一次
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_consulting_question_detail, parent, false);
            holder = new QuestionDetailViewHolder();
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_item_consulting_question_detail_content);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_item_consulting_question_detail_time);

            convertView.setTag(holder);
        } else { // 数据已存在
            holder = (QuestionDetailViewHolder)convertView.getTag();
        }

        // Binding happens for both new and recycled rows, overwriting whatever text a recycled row
        // last showed.
        ConsultingQuestionDetailInfoEntity consultingQuestionDetailInfoEntity = mData.get(position);
        holder.mContent.setText(consultingQuestionDetailInfoEntity.getDescription());
        holder.mTime.setText(consultingQuestionDetailInfoEntity.getCreateTime());
        return convertView;
    }

    class QuestionDetailViewHolder {
        TextView mContent;
        TextView mTime;
    }
}
