/*
 * Binds a list of classrooms to rows that show the course image, the course name and a formatted
 * teacher line. A row tap is reported to one registered listener as the classroom entity. The
 * adapter is itself the click handler for every row: getView stores the row's position as the tag
 * of its clickable container, and onClick reads that tag back to fetch the entity from the same
 * list. Taps have no effect until a listener is set.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansarix.pickerview.utils.StringUtil;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * 课程详细列表adapter
 * 
 */
public class CourseListDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * item点击监听器
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * item点击监听器对外接口
     */
    public interface OnItemClickListener {
        void onItemClick(ClassroomListEntity entity);
    }

    /**
     * item点击监听器set方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener; passing null turns tap reporting off.
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 列表数据
     */
    private List<ClassroomListEntity> mList;

    /**
     * 上下文
     */
    private Context mContext;

    public CourseListDetailsAdapter(Context context, List<ClassroomListEntity> list) {
        this.mContext = context;
        this.mList = list;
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

        // The row is reused only when it already holds a ViewHolder tag; otherwise it is inflated
        // and its four views are looked up.
        if (view == null || (ViewHolder) view.getTag() == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.course_list_details_item, parent, false);
            holder = new ViewHolder();
            holder.mCourseIv = (ImageView)v.findViewById(R.id.course_iv);
            holder.mCourseNameTv = (TextView)v.findViewById(R.id.course_name_tv);
            holder.mCourseTeacherNameTv = (TextView)v.findViewById(R.id.course_teacher_name_tv);
            holder.mCourseDetailsRl = (RelativeLayout)v.findViewById(R.id.course_details_rl);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        // 数据加载
        ClassroomListEntity classroomListEntity = mList.get(position);
        // The position tag goes on the clickable RelativeLayout, not on the row root, whose tag
        // holds the ViewHolder. Rebinding overwrites the tag, so a recycled row reports its new
        // position.
        holder.mCourseDetailsRl.setOnClickListener(this);
        holder.mCourseDetailsRl.setTag(position);
        //老师名字
        String teacherNameStr = String.format(mContext.getString(R.string.teacher_name), classroomListEntity.getTeacherName());
        holder.mCourseTeacherNameTv.setText(teacherNameStr);
        //课程名字
        holder.mCourseNameTv.setText(classroomListEntity.getCourseName());
        //课程图标
        String url = classroomListEntity.getMobileImageUrl();
        // The mobile image URL is preferred. An empty one falls back to the web image URL.
        if(StringUtil.isEmpty(url)){
            url = classroomListEntity.getWebImageUrl();
        }
        // 设置圆角图片
        RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(),
                BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.default_course));
        circleDrawable.getPaint().setAntiAlias(true);
        circleDrawable.setCornerRadius(15.0f);
        // Glide loads the chosen URL into the row's image view with RoundTransform applied, and
        // shows the rounded placeholder if loading fails.
        Glide.with(mContext).load(url).error(circleDrawable).transform(new RoundTransform(mContext, 5))
                .into(holder.mCourseIv);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from course_details_rl are handled. The cast relies on getView having stored
        // an Integer position as its tag.
        switch (v.getId()) {
            case R.id.course_details_rl:
                int index = (Integer) v.getTag();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(mList.get(index));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    class ViewHolder {
        private ImageView mCourseIv;
        private TextView mCourseNameTv;
        private RelativeLayout mCourseDetailsRl;
        private TextView mCourseTeacherNameTv;
    }

}
