/*
 * Lists a teacher's current courses, each row showing the course name above a nested list of that
 * course's classrooms. Every bind builds a new layout manager and a new
 * TeacherCurrentCourseDetailAdapter over the course's classroom list and registers a click
 * callback on it. A tap on a classroom opens CourseActivity with that classroom's id and name as
 * extras. The outer adapter keeps no click state of its own; navigation goes only through the
 * nested adapter's listener.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassListEntity;
import net.ralrivel.project.wisdom.entity.TeacherCourseListEntity;
import net.ralrivel.project.wisdom.function.teacher.course.CourseActivity;

public class TeacherCurrentCourseAdapter extends RecyclerView.Adapter<TeacherCurrentCourseAdapter.ViewHolder> {

    private List<TeacherCourseListEntity> mList;
    private Context mContext;

    public TeacherCurrentCourseAdapter(List<TeacherCourseListEntity> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for its layout params but not attached, so RecyclerView can
        // add the row itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_current_course_recycler_item, parent, false));

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        TeacherCourseListEntity current = mList.get(position);
        holder.courseNameTv.setText(current.getName());
        // A fresh layout manager and adapter are attached on each bind, so a recycled row never
        // keeps the classrooms of the course it showed before.
        holder.courseActivityDetailRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));

        final TeacherCurrentCourseDetailAdapter teacherCurrentCourseDetailAdapter = new TeacherCurrentCourseDetailAdapter(current.getClassroomList(), mContext);
        holder.courseActivityDetailRv.setAdapter(teacherCurrentCourseDetailAdapter);
        teacherCurrentCourseDetailAdapter.setOnItemClickListener(new TeacherCurrentCourseDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ClassListEntity classListEntity) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                // The receiving activity has to read these same keys, "classroomId" and
                // "classroomName", to get the chosen classroom.
                intent.putExtra("classroomId", classListEntity.getClassroomId());
                intent.putExtra("classroomName", classListEntity.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView courseNameTv;

        private RecyclerView courseActivityDetailRv;

        public ViewHolder(View itemView) {
            super(itemView);

            courseNameTv = (TextView) itemView.findViewById(R.id.course_name_tv);
            courseActivityDetailRv = (RecyclerView) itemView.findViewById(R.id.course_activity_detail_rv);

        }
    }

}
