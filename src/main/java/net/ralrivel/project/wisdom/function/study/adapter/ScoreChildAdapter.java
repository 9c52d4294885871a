/*
 * Fills the score grid with one numbered cell per question, numbered from 1 in list order. The
 * cell background encodes the outcome. A correct question gets the right background, an incorrect
 * one with at least one checked option gets the wrong background, and one with no checked option
 * gets the unanswered background. The text colour is the same in all three cases.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 分数展示子列表Adapter
 * 
 */
public class ScoreChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<PaperQuestionEntity> mList;

    public ScoreChildAdapter(Context context, List<PaperQuestionEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is assumed to carry the ViewHolder set when it was inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.topicTotal = (TextView) convertView.findViewById(R.id.child_gridview_item_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PaperQuestionEntity paperQuestionEntity = mList.get(position);
        // Correctness is checked first, so a right question never reaches the option scan.
        if (paperQuestionEntity.isRight()) {
            viewHolder.topicTotal.setBackgroundResource(R.drawable.work_do_score_true_bg);
            viewHolder.topicTotal.setTextColor(mContext.getResources().getColor(
                    R.color.navigation_pages_view_title_backgroud_color));
        } else {
            boolean isChecked = false;
            List<PaperOptionEntity> options = paperQuestionEntity.getOptions();
            if (options != null && !options.isEmpty()) {
                // Stops at the first checked option. A null or empty option list leaves isChecked
                // false, so that question shows as unanswered.
                for (int i = 0; i < options.size(); i++) {
                    if (mList.get(position).getOptions().get(i).isChecked()) {
                        isChecked = true;
                        break;
                    }
                }
            }
            if (isChecked) {
                viewHolder.topicTotal.setBackgroundResource(R.drawable.work_do_score_wrong_bg);
                viewHolder.topicTotal.setTextColor(mContext.getResources().getColor(
                        R.color.navigation_pages_view_title_backgroud_color));
            } else {
                viewHolder.topicTotal.setBackgroundResource(R.drawable.work_do_score_no_choose_bg);
                viewHolder.topicTotal.setTextColor(mContext.getResources().getColor(
                        R.color.navigation_pages_view_title_backgroud_color));
            }
        }
        // Display numbers are one-based: position 0 shows "1", and a wrongly answered third
        // question shows "3" on the wrong background.
        viewHolder.topicTotal.setText(String.valueOf(position + 1));
        return convertView;
    }

    class ViewHolder {
        public TextView topicTotal;
    }
}
