/*
 * Shows a list of team entries by name, tints the text according to the viewer's role, and reports
 * taps by position to one registered listener. getView tags each row's clickable LinearLayout with
 * its position and makes the adapter its click handler, so onClick turns a tap back into that
 * position.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.TeamListEntity;

public class CourseTimeTypeAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * item点击监听器
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * item点击监听器对外接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * item点击监听器set方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    
    /**
     * 列表数据
     */
    private List<TeamListEntity> mList;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 角色类型
     */
    private int mRoleType;

    /**
     * roleType is compared against RoleTypeEnum values on every bind and does not change after
     * construction.
     */
    public CourseTimeTypeAdapter(Context context, List<TeamListEntity> list, int roleType) {
        this.mContext = context;
        this.mList = list;
        this.mRoleType = roleType;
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
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        View v;
        
        // A recycled view is reused only when it carries a ViewHolder tag; otherwise the item
        // layout is inflated.
        if (view == null || (ViewHolder) view.getTag() == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.course_dialog_listview_item, parent, false);
            holder = new ViewHolder();
            holder.mCourseTimeTv = (TextView)v.findViewById(R.id.course_time_tv);
            holder.mCourseTimeTypeLl = (LinearLayout)v.findViewById(R.id.course_time_type_ll);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }
        
        // For a student, the row at position 0 is shown in gray_1b9efc and every other row in
        // gray_666666. For a teacher, all rows use gray_666666. A role matching neither value
        // leaves the text color as the previous bind set it.
        if(mRoleType == RoleTypeEnum.Student.getValue()) {
            if(position == 0){
                holder.mCourseTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_1b9efc));
            } else {
                holder.mCourseTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }
        } else if(mRoleType == RoleTypeEnum.Teacher.getValue()) {
            holder.mCourseTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }
        
        // The tag is reset on each bind, so a recycled row reports its current position.
        holder.mCourseTimeTypeLl.setOnClickListener(this);
        holder.mCourseTimeTypeLl.setTag(position);
        holder.mCourseTimeTv.setText(mList.get(position).getName());
        
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only taps from course_time_type_ll are handled. The listener receives the index, not
            // the entity, so the caller looks the entry up in its own list.
            case R.id.course_time_type_ll:
                int index = (Integer) v.getTag();
                if (null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(index);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Caches the row's text and container views for reuse.
     */
    class ViewHolder {
        private TextView mCourseTimeTv;
        private LinearLayout mCourseTimeTypeLl;
    }
}
