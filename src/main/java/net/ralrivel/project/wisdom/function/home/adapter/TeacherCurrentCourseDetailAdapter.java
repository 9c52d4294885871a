/*
 * Binds each classroom of a course into a row with its name, student count, the comma-joined names
 * of its classes and a cover image with rounded corners. Taps on a row's root layout come to the
 * adapter itself, which reads the position stored as that view's tag at bind time and passes the
 * matching ClassListEntity to the OnItemClickListener set by the owner. The cover is loaded
 * through Glide from the entity's mobile image URL, with a rounded copy of a bundled default image
 * shown when loading fails.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassListEntity;
import net.ralrivel.project.wisdom.entity.KlassListEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

public class TeacherCurrentCourseDetailAdapter extends RecyclerView.Adapter<TeacherCurrentCourseDetailAdapter.ViewHolder> implements View.OnClickListener {

    private List<ClassListEntity> mList;
    private Context mContext;
    /**
     * Set by the owning adapter after construction; clicks are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public TeacherCurrentCourseDetailAdapter(List<ClassListEntity> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(ClassListEntity classListEntity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_current_course_detail_recycler_item, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ClassListEntity classListEntity = mList.get(position);
        // Each bind stores the current position on the row root, so a recycled row reports the
        // item it now shows when tapped.
        holder.courseDetailParentRl.setTag(position);
        holder.courseDetailParentRl.setOnClickListener(this);
        holder.activityNameTv.setText(classListEntity.getName());
        // String.valueOf is needed here: passing the int straight to setText would make TextView
        // treat it as a string resource id.
        holder.activityPeopleCountTv.setText(String.valueOf(classListEntity.getStudentCount()));
        List<KlassListEntity> classList = classListEntity.getKlassList();
        String className = "";
        // Joins the class names with ", " and no trailing separator; for names A, B and C the loop
        // yields "A, B, C", and a null or empty list leaves the text blank.
        if (classList != null && !classList.isEmpty()) {
            for (int i = 0; i < classList.size(); i++) {
                if (i == classList.size() - 1) {
                    className += classList.get(i).getName();
                } else {
                    className += classList.get(i).getName() + ", ";
                }
            }
        }
        holder.classNameTv.setText(className);

        //课程图片
        String moblieImg = classListEntity.getMobileImageUrl();
        Resources mResources = mContext.getResources();
        // The default image is decoded and wrapped again on every bind and is used only as Glide's
        // error drawable.
        Bitmap mBitmap = BitmapFactory.decodeResource(mResources, R.mipmap.teacher_default_course);
        RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(mResources, mBitmap);
        mDrawable.getPaint().setAntiAlias(true);
        // The radius is given in pixels.
        mDrawable.setCornerRadius(5);
        Glide.with(mContext).load(moblieImg).error(mDrawable).transform(new RoundTransform(mContext, 3)).into(holder.teacherCourseIv);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.course_detail_parent_rl:
                // The tag is read only inside this case, since only course_detail_parent_rl views
                // carry a position tag.
                int position = (int) view.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
                break;
            default:
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout courseDetailParentRl;
        private TextView activityNameTv;
        private TextView activityPeopleCountTv;
        private TextView classNameTv;
        private ImageView teacherCourseIv;

        public ViewHolder(View itemView) {
            super(itemView);
            courseDetailParentRl = (RelativeLayout) itemView.findViewById(R.id.course_detail_parent_rl);
            activityNameTv = (TextView) itemView.findViewById(R.id.activity_name_tv);
            activityPeopleCountTv = (TextView) itemView.findViewById(R.id.activity_people_count_tv);
            classNameTv = (TextView) itemView.findViewById(R.id.class_name_tv);
            teacherCourseIv = (ImageView) itemView.findViewById(R.id.teacher_course_iv);
        }
    }
}
