/*
 * Lists question-type entities as selectable chips, where each row shows the entity name and uses
 * either a blue or a white-background style depending on the entity's check flag. setData replaces
 * the list and triggers a redraw, and getView reads the flag at bind time. A change to an entity's
 * flag therefore shows only after the adapter is notified again. Rows are recycled through a view
 * holder kept in each view's tag.
 */
package net.ralrivel.project.wisdom.function.consulting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;

/**
 * @description 新建问题-checktype适配器
 */
public class ConsultingAskQuestionUnCheckTypeAdapter extends BaseAdapter {

    private Context mContext; // 上下文
    /**
     * Stays null until setData runs, and getCount reports zero rows while it is null.
     */
    private List<ConsultingAskQuestionInfoEntity> mData; // 结果集

    public ConsultingAskQuestionUnCheckTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 结果集设置函数
     *
     * @param consultingAskQuestionInfoEntityList 查询全部结果
     */
    public void setData(List<ConsultingAskQuestionInfoEntity> consultingAskQuestionInfoEntityList) {
        mData = consultingAskQuestionInfoEntityList;
        this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the recycle check so the style branch below can use it for both new and
        // recycled rows.
        ConsultingAskQuestionInfoEntity consultingAskQuestionInfoEntity = mData.get(position);
        AskQuestionCheckTypeViewHolder holder;
        // On first use the row is inflated, and both the label and its container are cached in the
        // holder.
        if (convertView == null) {
            holder = new AskQuestionCheckTypeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consulting_ask_question_uncheck_type, parent, false);
            holder.mQuestionType = (TextView) convertView.findViewById(R.id.tv_item_ask_question_uncheck_type);
            holder.mLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_ask_question_uncheck_layout);
            convertView.setTag(holder);
        } else {
            holder = (AskQuestionCheckTypeViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text colour, because a recycled row may still
        // carry the other state's styling. Setting only one side would leave a stale highlight on
        // screen.
        if (consultingAskQuestionInfoEntity.isCheck()) {
            holder.mLayout.setBackgroundResource(R.drawable.shape_blue_consulting_ask_question);
            holder.mQuestionType.setTextColor(mContext.getResources().getColor(R.color.consulting_ask_blue_question));
        } else {
            holder.mLayout.setBackgroundResource(R.drawable.shape_white_consulting_ask_question);
            holder.mQuestionType.setTextColor(mContext.getResources().getColor(R.color.consulting_ask_gray_question));
        }
        holder.mQuestionType.setText(consultingAskQuestionInfoEntity.getName());
        return convertView;
    }


    class AskQuestionCheckTypeViewHolder {
        TextView mQuestionType;
        LinearLayout mLayout;
    }
}
