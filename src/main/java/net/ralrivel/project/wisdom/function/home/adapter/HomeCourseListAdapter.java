/*
 * Binds HomeClassroomEntity items to course rows that show an image, a course name and a teacher
 * line, and reports a tap as the tapped entity. getView caches child views in a ViewHolder tag,
 * writes the current position onto the clickable row layout, and hides the bottom view only on the
 * final row. onClick maps the stored position back to the list shared with the caller.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeClassroomEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * 首页课程列表适配器
 */
public class HomeCourseListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Called with the entity at the tapped position, only when a listener has been set; a null
     * entry is passed on as it is.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeClassroomEntity itemEntity);
    }

    private List<HomeClassroomEntity> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public HomeCourseListAdapter(Context context, List<HomeClassroomEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Returning zero rows for a null list keeps getItem and getView from being called on it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids based on position shift when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no reusable view with a holder tag is offered.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_details_item, parent, false);
            holder.mCourseDetailsRl = (RelativeLayout) convertView.findViewById(R.id.course_details_rl);
            holder.mCourseIv = (ImageView) convertView.findViewById(R.id.course_iv);
            holder.mCourseNameTv = (TextView) convertView.findViewById(R.id.course_name_tv);
            holder.mCourseTeacherNameTv = (TextView) convertView.findViewById(R.id.course_teacher_name_tv);
            holder.mCourseListDownView = convertView.findViewById(R.id.course_list_down_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is refreshed on each bind so that a recycled row reports its current position.
        holder.mCourseDetailsRl.setTag(position);
        holder.mCourseDetailsRl.setOnClickListener(this);
        // teacher_name is a format pattern filled with the teacher name.
        String teacherName = String.format(mContext.getString(R.string.teacher_name), mList.get(position).getTeacherName());
        holder.mCourseTeacherNameTv.setText(teacherName);//老师名字
        holder.mCourseNameTv.setText(mList.get(position).getCourseName());//课程名字
        String webImageUrl = mList.get(position).getWebImageUrl();//图片URL
        // When loading fails, Glide shows default_course; loaded images pass through
        // RoundTransform with argument 5.
        Glide.with(mContext)
                .load(webImageUrl)
                .error(R.mipmap.default_course)
                .transform(new RoundTransform(mContext, 5))
                .into(holder.mCourseIv);//图片

        // The last row hides the bottom view, and the else branch restores it on recycled views.
        // With 3 rows, only position 2 hides it.
        if (position == mList.size() - 1) {
            holder.mCourseListDownView.setVisibility(View.GONE);
        } else {
            holder.mCourseListDownView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.course_details_rl) {
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position));
            }
        }
    }

    /**
     * Child views of a row, looked up once at inflation and then reused.
     */
    class ViewHolder {
        private RelativeLayout mCourseDetailsRl;
        private ImageView mCourseIv;
        private TextView mCourseNameTv;
        private TextView mCourseTeacherNameTv;
        private View mCourseListDownView;
    }
}
