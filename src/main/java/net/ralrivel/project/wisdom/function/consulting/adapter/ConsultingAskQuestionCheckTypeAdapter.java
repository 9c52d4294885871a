/*
 * Feeds a list of question-type entities into an AdapterView, one row per entity showing only its
 * name. The owning screen passes a list through setData, which swaps the reference and triggers a
 * redraw. getCount, getItem and getView then all read from that same list, and rows are recycled
 * through a view holder kept in each view's tag.
 */
package net.ralrivel.project.wisdom.function.consulting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;

/**
 * @description 新建问题-checktype适配器
 */
public class ConsultingAskQuestionCheckTypeAdapter extends BaseAdapter {

    private Context mContext; // 上下文
    /**
     * Starts as an empty list, but setData may replace it with null; getCount then reports zero
     * rows.
     */
    private List<ConsultingAskQuestionInfoEntity> mData = new ArrayList<>(); // 结果集

    public ConsultingAskQuestionCheckTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 结果集设置函数
     *
     * @param consultingAskQuestionInfoEntityList 查询全部结果
     */
    public void setData(List<ConsultingAskQuestionInfoEntity> consultingAskQuestionInfoEntityList) {
        // Keeps the caller's list reference itself, so later changes the caller makes to that list
        // appear at the next redraw.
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
        AskQuestionCheckTypeViewHolder holder;
        // A null convertView means there is no recycled row: inflate one, look up the text view
        // once, and store the holder in the view's tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new AskQuestionCheckTypeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consulting_ask_question_check_type, parent, false);
            holder.mQuestionType = (TextView) convertView.findViewById(R.id.tv_item_ask_question_check_type);
            convertView.setTag(holder);
        } else {
            holder = (AskQuestionCheckTypeViewHolder) convertView.getTag();
        }

        holder.mQuestionType.setText(mData.get(position).getName());
        return convertView;
    }


    class AskQuestionCheckTypeViewHolder {
        TextView mQuestionType;
    }
}
