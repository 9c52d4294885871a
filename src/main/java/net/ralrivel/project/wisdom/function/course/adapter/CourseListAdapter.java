/*
 * Lists course groups, one row per group, each with the group name as a header and a nested
 * ListViewForScrollView of that group's classrooms. Every row builds its own
 * CourseListDetailsAdapter over the group's classroom list and subscribes to its item clicks. A
 * click starts CourseActivity1 with the chosen classroom's fields as intent extras, plus the
 * course tag given to the constructor. The tag is fixed for the adapter's lifetime, so one
 * instance serves either the current-term list or the past-term list.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;

public class CourseListAdapter extends BaseAdapter {
    /**
     * 本学期
     */
    public static final int CURRENT_COURSE_TAG = 1;
    /**
     * 以往学期
     */
    public static final int NO_CURRENT_COURSE_TAG = 2;
    /**
     * 列表数据
     */
    private List<CourseListGroupEntity> mList;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 存放课堂Id集合
     */
    private ArrayList<String> mClassRoomIdList;
    /**
     * 本学期上课中的课程/已结课课程
     */
    private int mCourseTag;

    /**
     * The list is kept as given. A null list yields zero rows, so getItem must only be asked for
     * positions below getCount.
     */
    public CourseListAdapter(Context context, List<CourseListGroupEntity> list, ArrayList<String> classroomIdList,
            int courseTag) {
        this.mContext = context;
        this.mList = list;
        this.mClassRoomIdList = classroomIdList;
        this.mCourseTag = courseTag;
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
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
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        View v;

        // A recycled view is reused only when it carries a ViewHolder tag. Otherwise the row
        // layout is inflated again and its child views are looked up once.
        if (view == null || (ViewHolder) view.getTag() == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, parent, false);
            holder = new ViewHolder();
            holder.mCourseTermNameTv = (TextView)v.findViewById(R.id.course_term_name_tv);
            holder.mCourseDetailsLv = (ListViewForScrollView)v.findViewById(R.id.course_details_lv);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        CourseListGroupEntity courseListGroupEntity = mList.get(position);
        //课程学期名称
        holder.mCourseTermNameTv.setText(courseListGroupEntity.getName());

        // A new details adapter is made on every bind, so the nested list always shows the current
        // group even when the row view was recycled from another group.
        CourseListDetailsAdapter courseListDetailsAdapter = new CourseListDetailsAdapter(mContext, courseListGroupEntity.getClassroomList());
        holder.mCourseDetailsLv.setAdapter(courseListDetailsAdapter);
        
        // The listener reads mContext and mCourseTag, not the position, so the extras depend only
        // on the clicked classroom entity.
        courseListDetailsAdapter.setOnItemClickListener(new CourseListDetailsAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(ClassroomListEntity entity) {
                Intent startCourseActivityIntent = new Intent(mContext, CourseActivity1.class);
                startCourseActivityIntent.putExtra("classroomId", entity.getClassroomId());
                startCourseActivityIntent.putExtra("courseName", entity.getCourseName());
                startCourseActivityIntent.putExtra("courseId", entity.getCourseId());
                startCourseActivityIntent.putExtra("courseVersionId", entity.getCourseVersionId());
                startCourseActivityIntent.putExtra("teacherName", entity.getTeacherName());
                startCourseActivityIntent.putExtra("courseImg", entity.getMobileImageUrl());
                startCourseActivityIntent.putExtra("gradeScore", entity.getGradeScore());
                startCourseActivityIntent.putExtra("gradeNum", entity.getGradeNum());
                startCourseActivityIntent.putExtra("currentTerm", entity.getCurrentTerm());
                // Sends the constructor's tag, not a value taken from the entity.
                startCourseActivityIntent.putExtra("courseTag", mCourseTag);
                startCourseActivityIntent.putExtra("termId", entity.getTermId());
                mContext.startActivity(startCourseActivityIntent);
            }
            
        });

        return v;
    }

    /**
     * Holds the header text view and the nested list so a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView mCourseTermNameTv;
        private ListViewForScrollView mCourseDetailsLv;
    }

}
