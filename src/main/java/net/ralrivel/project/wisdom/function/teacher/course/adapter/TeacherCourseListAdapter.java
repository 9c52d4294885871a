/*
 * Backs the teacher's course ListView: each row shows the course name and a nested
 * ListViewForScrollView of that course's classrooms, filled by TeacherCourseListDetailsAdapter.
 * Tapping a classroom starts CourseActivity with the classroom's id and name as the classroomId
 * and classroomName extras.
 */
package net.ralrivel.project.wisdom.function.teacher.course.adapter;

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
import net.ralrivel.project.wisdom.entity.ClassListEntity;
import net.ralrivel.project.wisdom.entity.TeacherCourseListEntity;
import net.ralrivel.project.wisdom.function.teacher.course.CourseActivity;

public class TeacherCourseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeacherCourseListEntity> mList;

    public TeacherCourseListAdapter(Context context, List<TeacherCourseListEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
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
        View view;
        // A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row is
        // inflated and tagged.
        if (null == convertView || null == (ViewHolder) convertView.getTag()) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.teacher_course_list_listview_item, parent, false);
            viewHolder.mCourseTermNameTv = (TextView) view.findViewById(R.id.course_name_tv);
            viewHolder.mCourseDetailsLv= (ListViewForScrollView) view.findViewById(R.id.course_activity_detail_lv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TeacherCourseListEntity entity = mList.get(position);
        viewHolder.mCourseTermNameTv.setText(entity.getName());
        // A new nested adapter and click listener are built on every getView, recycled rows
        // included, so the inner list always shows the classrooms of the course at this position.
        TeacherCourseListDetailsAdapter teacherCourseListDetailsAdapter = new TeacherCourseListDetailsAdapter(mContext, entity.getClassroomList());
        viewHolder.mCourseDetailsLv.setAdapter(teacherCourseListDetailsAdapter);
        teacherCourseListDetailsAdapter.setOnItemClickListener(new TeacherCourseListDetailsAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(ClassListEntity classListEntity) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                intent.putExtra("classroomId", classListEntity.getClassroomId());
                intent.putExtra("classroomName", classListEntity.getName());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView mCourseTermNameTv;
        private ListViewForScrollView mCourseDetailsLv;
    }
}
