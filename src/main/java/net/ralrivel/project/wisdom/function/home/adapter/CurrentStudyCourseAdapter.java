/*
 * Binds a list of HomeClassroomEntity items to grid cells that show a course image, a teacher line
 * and a course name, and reports a tap as the tapped entity. getView inflates a cell only when no
 * reusable view is offered and caches the cell's child views in a ViewHolder stored as the cell's
 * tag. On every bind it also writes the current position into the clickable container's tag.
 * onClick reads that position back, looks the entity up in the list the adapter was built with,
 * and hands it to the listener set through setOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HomeClassroomEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * 首页当前在学课程适配器
 */
public class CurrentStudyCourseAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Callback that receives the entity of the tapped cell; it is only called when a listener is
     * set and the entry at that position is not null.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeClassroomEntity itemEntity);
    }

    /**
     * The caller's list is kept by reference, not copied; a null list makes the adapter report
     * zero cells.
     */
    private List<HomeClassroomEntity> mList;
    private Context mContext;
    private CurrentStudyCourseAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public CurrentStudyCourseAdapter(List<HomeClassroomEntity> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the view asks for no cells, so getItem and getView are
        // not reached with that list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CurrentStudyCourseAdapter.ViewHolder holder = null;
        // A fresh cell is inflated when nothing is offered for reuse or the offered view carries
        // no holder tag; otherwise the cached child views are reused.
        if (convertView == null || (CurrentStudyCourseAdapter.ViewHolder) convertView.getTag() == null) {
            holder = new CurrentStudyCourseAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.current_study_course_gridview_item, parent, false);
            holder.currentStudyCourseParentLl = (LinearLayout) convertView.findViewById(R.id.current_study_course_parent_ll);
            holder.currentStudyCourseIv = (ImageView) convertView.findViewById(R.id.current_study_course_iv);
            holder.currentStudyCourseTeacherNameTv = (TextView) convertView.findViewById(R.id.current_study_course_teacher_name_tv);
            holder.currentStudyCourseNameTv = (TextView) convertView.findViewById(R.id.current_study_course_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (CurrentStudyCourseAdapter.ViewHolder) convertView.getTag();
        }
        HomeClassroomEntity classroomEntity = mList.get(position);
        // The position tag is rewritten on every bind because a recycled cell may now show a
        // different entry, and onClick relies on it being current.
        holder.currentStudyCourseParentLl.setOnClickListener(this);
        holder.currentStudyCourseParentLl.setTag(position);
        //加载失败时显示的圆角默认图
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.default_course));
        // The fallback bitmap is decoded from resources on every bind, then given anti-aliasing
        // and a 15-pixel corner radius so its edges are rounded.
        drawable.getPaint().setAntiAlias(true);
        drawable.setCornerRadius(15F);
        // Glide loads the web image URL into the cell, shows the rounded default drawable if the
        // load fails, and applies RoundTransform with argument 5 to the result.
        Glide.with(mContext)
                .load(classroomEntity.getWebImageUrl())
                .error(drawable)
                .transform(new RoundTransform(mContext, 5))
                .into(holder.currentStudyCourseIv);

        // The teacher_name string resource is a format pattern, and the teacher name fills its
        // placeholder.
        holder.currentStudyCourseTeacherNameTv.setText(String.format(mContext.getString(R.string.teacher_name), classroomEntity.getTeacherName()));
        holder.currentStudyCourseNameTv.setText(classroomEntity.getCourseName());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer that getView stored; only the cell container view carries this tag
        // and id.
        int position = (int) v.getTag();
        if (v.getId() == R.id.current_study_course_parent_ll) {
            HomeClassroomEntity classroomEntity = mList.get(position);
            if (mOnItemClickListener != null && classroomEntity != null) {
                mOnItemClickListener.onItemClick(classroomEntity);
            }
        }
    }

    /**
     * Child views of one cell, looked up once when the cell is inflated and reused while the cell
     * is recycled.
     */
    class ViewHolder {
        private LinearLayout currentStudyCourseParentLl;
        private ImageView currentStudyCourseIv;
        private TextView currentStudyCourseTeacherNameTv;
        private TextView currentStudyCourseNameTv;
    }
}
