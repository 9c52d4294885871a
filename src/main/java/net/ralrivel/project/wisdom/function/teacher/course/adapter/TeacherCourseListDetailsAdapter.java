/*
 * Backs the nested classroom list of one course. Each row shows the classroom name, its student
 * count, the names of its classes joined by commas and a rounded cover image that Glide loads from
 * the classroom's mobile image URL, with a rounded default picture if loading fails. Row clicks
 * come to this adapter's onClick, which turns the position stored in the view tag back into a
 * ClassListEntity and passes it to OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.teacher.course.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassListEntity;
import net.ralrivel.project.wisdom.entity.KlassListEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

public class TeacherCourseListDetailsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<ClassListEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Until a listener is set, row taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public TeacherCourseListDetailsAdapter(Context context, List<ClassListEntity> list) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.teacher_current_course_detail_recycler_item, parent, false);
            viewHolder.mCourseNameTv = (TextView) view.findViewById(R.id.activity_name_tv);
            viewHolder.mClassNameTv = (TextView) view.findViewById(R.id.class_name_tv);
            viewHolder.mCoursePeopleCountTv = (TextView) view.findViewById(R.id.activity_people_count_tv);
            viewHolder.mCourseDetailsRl = (RelativeLayout) view.findViewById(R.id.course_detail_parent_rl);
            viewHolder.mTeacherCourseIv = (ImageView) view.findViewById(R.id.teacher_course_iv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassListEntity entity = mList.get(position);
        // The tag is reset on every bind so a recycled row reports the position it now shows.
        viewHolder.mCourseDetailsRl.setOnClickListener(this);
        viewHolder.mCourseDetailsRl.setTag(position);
        // The student count fills the course_people_count format resource.
        String totalPeople = String.format(mContext.getString(R.string.course_people_count), entity.getStudentCount());
        viewHolder.mCoursePeopleCountTv.setText(totalPeople);
        viewHolder.mCourseNameTv.setText(entity.getName());
        List<KlassListEntity> klassList = entity.getKlassList();
        // Starts empty so that a classroom with no classes also clears any text left on a recycled
        // row.
        String className = "";
        if (null != klassList && !klassList.isEmpty()) {
            for (int i = 0; i < klassList.size(); i ++) {
                // The last name gets no trailing separator: classes "A", "B" and "C" give "A, B,
                // C", and a single class "A" gives "A".
                if (i == klassList.size() - 1) {
                    className += klassList.get(i).getName();
                } else {
                    className += klassList.get(i).getName() + ", ";
                }
            }
        }
        viewHolder.mClassNameTv.setText(className);
        String url = entity.getMobileImageUrl();
        // The default picture is decoded and wrapped with rounded corners on every getView call;
        // it is shown only when the Glide load fails.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.teacher_default_course);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(),bitmap);
        drawable.getPaint().setAntiAlias(true);  // 设置抗锯齿
        drawable.setCornerRadius(5f);  // 设置圆角
        Glide.with(mContext)
                .load(url)
                .error(drawable)
                .transform(new RoundTransform(mContext, 3))
                .into(viewHolder.mTeacherCourseIv);
        return view;
    }

    class ViewHolder {
        private TextView mCourseNameTv;
        private TextView mClassNameTv;
        private TextView mCoursePeopleCountTv;
        private RelativeLayout mCourseDetailsRl;
        private ImageView mTeacherCourseIv;
    }

    public interface OnItemClickListener {
        public void onItemClick(ClassListEntity entity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.course_detail_parent_rl) {
            // The tag holds the position stored in getView, so the entity is read from the list as
            // it is at click time.
            int position = (Integer) v.getTag();
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(mList.get(position));
            }
        }
    }

}
