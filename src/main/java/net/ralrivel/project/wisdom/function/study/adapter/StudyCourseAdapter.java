/*
 * Fills a plain list with course rows, where the single mType given at construction decides for
 * every row whether a score is shown and what tapping the row does. getView binds title, credit,
 * required or elective badge and cover image, and in the learned state builds a styled score
 * string. Each row's container carries its position as a tag and routes taps to onClick, which
 * opens the course detail screen only in the learning state. In the other two states onClick shows
 * a toast that disToast decorates with the current tenant's image.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.StudyCourseStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseEntity;
import net.ralrivel.project.wisdom.function.study.ActivityStudyDetail;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

public class StudyCourseAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private List<StudyCourseEntity> mStudyList;
    /**
     * Compared against StudyCourseStateEnum values; a value matching none of the three leaves
     * title, credit and score untouched on the row.
     */
    private int mType;
    private ImageView mStudyImageItem;

    public StudyCourseAdapter(Context context, List<StudyCourseEntity> studyList, int type) {
        this.mContext = context;
        this.mStudyList = studyList;
        this.mType = type;
    }

    @Override
    public int getCount() {

        return mStudyList == null ? 0 : mStudyList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null guard here, unlike getCount; callers may only ask for positions below getCount.
        return mStudyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StudyCourseEntity study = mStudyList.get(position);

        ParentViewHolder parentViewHolder = null;
        // Reuse needs a ParentViewHolder tag on the recycled view; otherwise the row layout is
        // inflated and its six views are cached in a new holder.
        if (convertView == null || ((ParentViewHolder) convertView.getTag()) == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = View.inflate(mContext, R.layout.study_course_list_item, null);
            parentViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            parentViewHolder.courseDefaultImg = (ImageView) convertView.findViewById(R.id.iv_course_default_img);
            parentViewHolder.courseElectiveRequiredImg = (ImageView) convertView.findViewById(R.id.iv_course_elective_required_img);
            parentViewHolder.tvStudyCourseName = (TextView) convertView.findViewById(R.id.study_course_name);
            parentViewHolder.tvCredit = (TextView) convertView.findViewById(R.id.credit);
            parentViewHolder.tvStudyScore = (TextView) convertView.findViewById(R.id.study_score);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Listener and position tag are set on every bind because a recycled container may still
        // carry the position of the row it showed before; onClick reads this tag to find the
        // course.
        parentViewHolder.container.setOnClickListener(this);
        parentViewHolder.container.setTag(position);

        if (mType == StudyCourseStateEnum.Learning.getValue()) {
            parentViewHolder.tvStudyScore.setVisibility(View.GONE);
            parentViewHolder.tvStudyCourseName.setText(study.getTitle());
            parentViewHolder.tvCredit.setText(study.getCredit() + "学分");
        }

        if (mType == StudyCourseStateEnum.NotLearn.getValue()) {
            parentViewHolder.tvStudyScore.setVisibility(View.GONE);
            parentViewHolder.tvStudyCourseName.setText(study.getTitle());
            parentViewHolder.tvCredit.setText(study.getCredit() + "学分");
        }

        if (mType == StudyCourseStateEnum.Learned.getValue()) {
            parentViewHolder.tvStudyScore.setVisibility(View.VISIBLE);
            parentViewHolder.tvStudyCourseName.setText(study.getTitle());
            parentViewHolder.tvCredit.setText(study.getCredit() + "学分");
            // The score is truncated, not rounded, e.g. 87.9 becomes 87, and that same integer is
            // both formatted into the resource string and searched for as text.
            int scoreInt = (int)study.getScore();
            String score = String.valueOf(scoreInt);
            String format = String.format(mContext.getResources().getString(R.string.study_course_score),scoreInt);
            SpannableString temp = new SpannableString(format);
            // The first occurrence of the score digits in the formatted text is coloured orange
            // and the last occurrence is enlarged 1.5 times; when the digits appear once, both
            // spans cover the same range.
            temp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)),
                    format.indexOf(score), format.indexOf(score) + score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp.setSpan(new RelativeSizeSpan(1.5f),
                    format.lastIndexOf(score), format.lastIndexOf(score) + score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            parentViewHolder.tvStudyScore.setText(temp);
        }
        // Course type 1 shows the required badge; every other value shows the elective badge.
        if (study.getCourseType() == 1) {
            parentViewHolder.courseElectiveRequiredImg.setImageResource(R.mipmap.course_required);
        } else {
            parentViewHolder.courseElectiveRequiredImg.setImageResource(R.mipmap.course_elective);
        }

        // The image path is stored as the view's tag before loading so the callback can tell
        // whether this view still shows the same course when the image arrives.
        parentViewHolder.courseDefaultImg.setTag(study.getImagePath());
        if (StringUtil.isNotEmpty(study.getImagePath())) {
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                    study.getImagePath(), parentViewHolder.courseDefaultImg, mContext.getResources().getDrawable(R.mipmap.default_course),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // Sets the drawable only if loading produced one and the view's tag
                            // still equals the requested URL; a view rebound to another row
                            // meanwhile has a different tag and is left alone.
                            if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });

        } else {
            // Without a path the default cover is set directly, replacing any cover left from an
            // earlier row.
            parentViewHolder.courseDefaultImg.setImageResource(R.mipmap.default_course);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                if (mType == StudyCourseStateEnum.Learning.getValue()) {
                    // Reads the position stored by getView; the cast unboxes the Integer tag.
                    int position = (int) v.getTag();
                    StudyCourseEntity study = mStudyList.get(position);
                    Intent intent = new Intent(mContext, ActivityStudyDetail.class);
                    // The course id is sent under the courseVersionId key, together with title and
                    // image path, for ActivityStudyDetail.
                    intent.putExtra("courseVersionId", study.getCourseId());
                    intent.putExtra("courseName", study.getTitle());
                    intent.putExtra("courseImagePath", study.getImagePath());
                    mContext.startActivity(intent);
                }
                if (mType == StudyCourseStateEnum.NotLearn.getValue()) {
                    disToast("课程还没开始，下学期再看吧");
                }
                if (mType == StudyCourseStateEnum.Learned.getValue()) {
                    disToast("课程已学完了，不必再上这门课了");
                }
                break;
        }
    }

    class ParentViewHolder {
        RelativeLayout container;
        ImageView courseDefaultImg;
        ImageView courseElectiveRequiredImg;
        TextView tvStudyCourseName;
        TextView tvCredit;
        TextView tvStudyScore;
    }

    /**
     * Shows a long, centred toast and inserts the current tenant's toast image at index 0 of the
     * toast's root view, placing it before the message; the root is cast to LinearLayout.
     */
    private void disToast(String str) {
        Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(mContext);
        imageCodeProject.setImageResource(TenantManager.getInstance().getCurrentTenant().getToastImageId());
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }

    /**
     * Left empty; row taps are handled by the container listener set in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
