/*
 * Lists peer homework submissions in a ListView, one row per HomeworkStartStudyEntity. Each row
 * shows a peer label built from the user id, the last submission date, and how many reviews the
 * work has received. Tapping the row's review area passes that entity to the registered listener.
 * Rows are recycled through a holder in the view tag, and the position is stored as a tag on the
 * tapped area so onClick can look up the entity.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;

public class NoCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<HomeworkStartStudyEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置点击事件监听器
     *
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public NoCommentAdapter(Context mContext, List<HomeworkStartStudyEntity> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty ListView; the other accessors assume it is set.
        return (mList == null) ? 0 : mList.size();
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
        // Also inflates afresh when a reused view carries no holder tag, so the cast below always
        // gets a holder.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.no_review_listview_item, parent, false);
            viewHolder.mStudentName = (TextView) convertView.findViewById(R.id.student_name_tv);
            viewHolder.mSubmitDate = (TextView) convertView.findViewById(R.id.submit_date_tv);
            viewHolder.mNoCommentCount = (TextView) convertView.findViewById(R.id.already_comment_count_tv);
            viewHolder.mUnCommentRely = (RelativeLayout) convertView.findViewById(R.id.un_comment_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeworkStartStudyEntity entity = mList.get(position);


        // The listener and position tag are set on each bind so recycled rows report their current
        // position.
        viewHolder.mUnCommentRely.setOnClickListener(this);
        viewHolder.mUnCommentRely.setTag(position);
        // The submission time is formatted with the default date pattern and inserted into the
        // resource template.
        viewHolder.mSubmitDate.setText(String.format(mContext.getString(R.string.no_comment_submit_date), DateUtils.formatTime(entity.getLastSubmittedTime(), DateUtils.DEFAULT_DATE_FORMAT)));


        if (StringUtil.isNotEmpty(entity.getUserId())) {
            // The label is "同伴" plus the first four characters of the user id plus "作业"; an empty
            // id clears the text instead.
            viewHolder.mStudentName.setText("同伴"+entity.getUserId().substring(0, 4)+"作业");
        } else {
            viewHolder.mStudentName.setText("");
        }

        String alreadyCommentCount = String.format(mContext.getString(R.string.already_comment_count), entity.getStudentReviewdNum());
        SpannableStringBuilder nounsSpan = new SpannableStringBuilder(alreadyCommentCount);
        // At 3 or more reviews the whole text is grey 999999. Below that, only characters 0 to 3
        // get 666666; for example, at count 2 only that prefix is recoloured and the rest keeps
        // the TextView's colour.
        if(entity.getStudentReviewdNum() >= 3){
            nounsSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_999999)), 0, alreadyCommentCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            nounsSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_666666)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.mNoCommentCount.setText(nounsSpan);
        return convertView;
    }

    //点击评讲按钮事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.un_comment_rl:
                // The position comes from the tag set in getView.
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        private TextView mStudentName;
        private TextView mSubmitDate;
        private TextView mNoCommentCount;
        private RelativeLayout mUnCommentRely;

    }

    public interface OnItemClickListener {
        void onItemClick(HomeworkStartStudyEntity startStudyEntity);
    }

    /**
     * 匹配是否是 数字
     * @param str
     * @return
     */
    private boolean isNumeric(String str) {
        // matches() requires the whole string to be digits; because of '*' an empty string also
        // returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

}
