/*
 * Lists question types in a ListView, each row pairing a type text with a star rating bar fixed at
 * 3 stars. Only when convertView is null or carries no tag is a new row inflated and filled;
 * otherwise convertView is returned as passed in. evaluatePeople sets up each new rating bar with
 * size, padding and star images, makes it unclickable, builds its stars and sets the rating.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.widget.CustomRatingBar;

public class MyAnswerAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mList;

    public MyAnswerAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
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
        ViewHolder viewHolder;
        // Text and rating are set only inside this branch, when the row is built.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row's layout is not measured against the
            // ListView.
            convertView = inflater.inflate(R.layout.my_answer_listview_item, null);
            viewHolder.questionModeTv = (TextView) convertView.findViewById(R.id.question_mode_tv);
            viewHolder.myAnswerEvaluateRb = (CustomRatingBar) convertView.findViewById(R.id.my_answer_evaluate_rb);
            viewHolder.questionModeTv.setText(mList.get(position));
            evaluatePeople(viewHolder.myAnswerEvaluateRb);
        }
        return convertView;
    }

    /**
     * 评价
     */
    private void evaluatePeople(CustomRatingBar customRatingBar) {
        customRatingBar.setStarImageSize(100f);
        customRatingBar.setStarPadding(0f);
        customRatingBar.setStarEmptyDrawable(mContext.getResources().getDrawable(R.mipmap.startwhitenew));
        customRatingBar.setStarFillDrawable(mContext.getResources().getDrawable(R.mipmap.startyellwonew));
        customRatingBar.setClickable(false);
        customRatingBar.createStarView();
        customRatingBar.setStar(3);
    }

    class ViewHolder {
        //问题类型
        TextView questionModeTv;
        //评价星级
        CustomRatingBar myAnswerEvaluateRb;
    }
}
