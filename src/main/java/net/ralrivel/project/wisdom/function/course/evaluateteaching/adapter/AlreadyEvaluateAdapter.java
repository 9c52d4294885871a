/*
 * Binds a list of already-evaluated teaching records to ListView rows that show course name,
 * teacher, evaluation period and score. getView inflates each row once and keeps its child views
 * in a ViewHolder stored as the row's tag. On every bind it also tags the clickable RelativeLayout
 * with the row position. onClick reads that position back and passes the matching entity from the
 * same shared list to the registered OnItemClickListener, so the list must still hold that index
 * when the row is tapped.
 */
package net.ralrivel.project.wisdom.function.course.evaluateteaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeacherEvaluatingListEvaluatedListEntity;

/**
 * 功能模块：教学评估（已评估Adapter）
 */
public class AlreadyEvaluateAdapter extends BaseAdapter implements View.OnClickListener{

    private Context mContext;

    /**
     * The caller's own list is kept by reference rather than copied, and getCount treats a null
     * list as zero rows.
     */
    private List<TeacherEvaluatingListEvaluatedListEntity> mList;


    public interface OnItemClickListener {
        void onItemClick(TeacherEvaluatingListEvaluatedListEntity  pEntity);
    }

    /**
     * Optional listener; while it is null, taps on a row do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public AlreadyEvaluateAdapter(Context pContext, List<TeacherEvaluatingListEvaluatedListEntity> pList){
        mContext = pContext;
        mList = pList;
    }
    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A given view is reused only when it already carries a holder; otherwise a fresh row is
        // inflated and its children are looked up once.
        if(convertView == null || (ViewHolder)convertView.getTag() == null){
            mViewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, since ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.already_evaluate_listview_item, parent, false);
            mViewHolder.alreadyEvaluateRl = (RelativeLayout)convertView.findViewById(R.id.already_evaluate_rl);
            mViewHolder.evaluateCourseNameTv = (TextView)convertView.findViewById(R.id.evaluate_course_name_tv);
            mViewHolder.evaluateTeacherNameTv = (TextView)convertView.findViewById(R.id.evaluate_teacher_name_tv);
            mViewHolder.evaluateTimeTv = (TextView)convertView.findViewById(R.id.evaluate_time_tv);
            mViewHolder.evaluateScoreTv = (TextView)convertView.findViewById(R.id.evaluate_score_tv);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        TeacherEvaluatingListEvaluatedListEntity mListEntity =  mList.get(position);

        //设置监听事件
        mViewHolder.alreadyEvaluateRl.setTag(position);
        // The position tag is set again on every bind because a recycled row may now show a
        // different item, and this one adapter is the listener for all rows.
        mViewHolder.alreadyEvaluateRl.setOnClickListener(this);

        //设置内容
        mViewHolder.evaluateCourseNameTv.setText(mListEntity.getCourseName());
        // The teacher_name and evaluate_teaching_time resources are format strings, and the latter
        // takes the start date and then the end date.
        mViewHolder.evaluateTeacherNameTv.setText(String.format(mContext.getString(R.string.teacher_name),
                mListEntity.getTeacherName()));
        mViewHolder.evaluateTimeTv.setText(String.format(mContext.getString(R.string.evaluate_teaching_time),
                mListEntity.getStartDate(),
                mListEntity.getEndDate()));
        mViewHolder.evaluateScoreTv.setText(String.format(mContext.getString(R.string.discussion_score),
                mListEntity.getScore()));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.already_evaluate_rl:
                // Unboxes the Integer tag set in getView and uses it as an index into the current
                // list.
                int position = (int) v.getTag();
                if(mOnItemClickListener != null){
                    TeacherEvaluatingListEvaluatedListEntity mEntity = mList.get(position);
                    mOnItemClickListener.onItemClick(mEntity);
                }
                break;
        }
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private RelativeLayout alreadyEvaluateRl;
        private  TextView evaluateCourseNameTv;
        private TextView evaluateTeacherNameTv;
        private TextView evaluateTimeTv;
        private TextView evaluateScoreTv;
    }
}
