/*
 * Adapts a list of CourseListEntity items to ListView rows showing name, credit, a required or
 * elective badge and a course image. getView reuses ViewHolders kept in the row view's tag, and
 * loads the image through NewAsyncImageLoader with a default drawable until the load finishes.
 * Taps on a row container come back to this adapter, which passes the position from the
 * container's tag to an optional listener.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.CourseTypeEnum;
import net.ralrivel.project.wisdom.entity.CourseListEntity;

/**
 * 课程Adapter
 */
public class CourseAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CourseListEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public CourseAdapter(List<CourseListEntity> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the list directly, so it needs a non-null list and a position below getCount().
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a ViewHolder in its tag is not reused; a fresh row is inflated
        // instead.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nondegree_listview_item, parent, false);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.ivCourseDefaultImg = (ImageView) convertView.findViewById(R.id.iv_course_default_img);
            holder.ivCourseElectiveRequiredImg = (ImageView) convertView.findViewById(R.id.iv_course_elective_required_img);
            holder.studyCourseName = (TextView) convertView.findViewById(R.id.study_course_name);
            holder.courseCredit = (TextView) convertView.findViewById(R.id.course_credit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row view's tag holds the ViewHolder, so the position goes on the container's tag
        // instead of sharing one tag.
        holder.container.setOnClickListener(this);
        holder.container.setTag(position);
        holder.studyCourseName.setText(mList.get(position).getCourseVersionName());
        // The credit's string form is followed by the credit unit text.
        holder.courseCredit.setText(mList.get(position).getCredit()+"学分");
        int courseType = mList.get(position).getCourseType();
        // Only the RequiredCourse value gets the required badge; every other type, including
        // unknown values, shows the elective badge.
        if (CourseTypeEnum.RequiredCourse.getValue() == courseType) {
            holder.ivCourseElectiveRequiredImg.setImageResource(R.mipmap.course_required);
        } else {
            holder.ivCourseElectiveRequiredImg.setImageResource(R.mipmap.course_elective);
        }
        String courseImgPath = mList.get(position).getCourseImgPath();
        if (StringUtil.isNotEmpty(courseImgPath)) {
            NewAsyncImageLoader imageLoader = NewAsyncImageLoader.getInstance();
            // The default course drawable is passed as the placeholder to show until the remote
            // image arrives.
            imageLoader.loadDrawable(mContext, courseImgPath, holder.ivCourseDefaultImg
                    , mContext.getResources().getDrawable(R.mipmap.default_course), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // The drawable is applied only if the ImageView's tag still equals the
                            // requested URL. A recycled row that has moved on to another course
                            // therefore does not receive this image.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any late callback for an earlier URL fail the equality check,
            // so the default image is not overwritten.
            holder.ivCourseDefaultImg.setTag(null);
            holder.ivCourseDefaultImg.setImageResource(R.mipmap.default_course);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container:
                // The position comes from the container's tag set in getView.
                int position = (int) view.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
        }
    }

    class ViewHolder {
        private RelativeLayout container;
        private ImageView ivCourseDefaultImg;   //课程默认图片
        private ImageView ivCourseElectiveRequiredImg; //标记课程是否为选修课/必修课
        private TextView studyCourseName; //课程名称
        private TextView courseScore; //课程成绩
        private TextView courseCredit; //课程学分
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
