/*
 * Lists course groups, each row showing a term name above a nested ListViewForScrollView of its
 * classrooms. On every bind a new CourseListDetailsAdapter is built from that row's classroom list
 * and attached to the nested list. Clicking a classroom starts LearnStatusAnalysisActivity,
 * passing the classroom id and course name as extras.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.function.course.LearnStatusAnalysisActivity;

/**
 * Description: 学习报告适配器
 */
public class StudyReportAdapter extends BaseAdapter {

    private Context mContext;

    private List<CourseListGroupEntity> mList;

    public StudyReportAdapter(Context context, List<CourseListGroupEntity> list) {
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
        // A recycled view without a ViewHolder tag is replaced by a freshly inflated row, which
        // then gets its own holder.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, parent, false);
            viewHolder.mCourseTermNameTv = (TextView) convertView.findViewById(R.id.course_term_name_tv);
            viewHolder.mCourseDetailsLv = (ListViewForScrollView) convertView.findViewById(R.id.course_details_lv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CourseListGroupEntity model = mList.get(position);
        viewHolder.mCourseTermNameTv.setText(model.getName());
        // A new nested adapter is created on every bind, so a recycled row never keeps the
        // previous row's classrooms.
        CourseListDetailsAdapter courseAdapter = new CourseListDetailsAdapter(mContext, model.getClassroomList());
        viewHolder.mCourseDetailsLv.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new CourseListDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ClassroomListEntity classroomListEntity) {
                Intent intent = new Intent(mContext, LearnStatusAnalysisActivity.class);
                // The keys "classroomId" and "courseName" have to match what the started activity
                // reads.
                intent.putExtra("classroomId", classroomListEntity.getClassroomId());
                intent.putExtra("courseName", classroomListEntity.getCourseName());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView mCourseTermNameTv;
        private ListViewForScrollView mCourseDetailsLv;
    }
}
