/*
 * Feeds a RecyclerView with a vertical timeline of classroom interaction records, one row for each
 * InteractionDtoEntity in the list given to the constructor. Each bind first wires the row click
 * and draws the timeline connectors from the row's position. It then dispatches on the entity's
 * activity type to a per-type method that picks the icon, text and colours. The per-type methods
 * share helpers: openActivityStyle or closeActivityStyle for visible and hidden entries,
 * getActivityStyle for dots and lines, and setCommonVisibility or showQuestion for which views
 * appear. Taps travel back through the position kept in the row's tag to an optional
 * OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;

/**
 * 课程记录
 */

public class CourseClassHistoryDetailsAdapter extends RecyclerView.Adapter<CourseClassHistoryDetailsAdapter.CourseClassHistoryDetailsViewHolder> implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 列表数据
     */
    private List<InteractionDtoEntity> mList;

    /**
     * 条目点击事件
     */
    private CourseClassHistoryDetailsAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Callback the host registers to learn which record a tapped row belongs to; it is handed the
     * entity itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(InteractionDtoEntity entity);
    }

    /**
     * May be called before or after rows are bound, because onClick reads this field at tap time;
     * passing null turns taps into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Keeps the caller's list reference without copying it, so the caller's later changes to that
     * list reach the rows once the adapter is notified; a null list yields zero rows through
     * getItemCount.
     */
    public CourseClassHistoryDetailsAdapter(Context context, List<InteractionDtoEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public CourseClassHistoryDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row,
        // while the parent's layout params still apply.
        return new CourseClassHistoryDetailsViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.course_class_history_item, parent, false));
    }

    /**
     * Runs for each newly shown or recycled row, so each view touched here must be set on every
     * path. The timeline decoration depends only on the position; activityType then fills in the
     * content.
     */
    @Override
    public void onBindViewHolder(CourseClassHistoryDetailsViewHolder viewHolder, int position) {
        // The listener is set again on every bind because hidden entries clear it in
        // closeActivityStyle or getSignin; without this step a recycled holder that once showed a
        // hidden entry would stay untappable.
        viewHolder.courseHistoryItemRl.setOnClickListener(this);
        // The adapter position is stored as an Integer tag, which onClick reads back as the
        // position at bind time.
        viewHolder.courseHistoryItemRl.setTag(position);

        // A one-item list gets a lone start/end marker with no connector line above, below or to
        // the right.
        if (mList.size() == 1) {
            viewHolder.courseHistoryDownView.setVisibility(View.GONE);
            viewHolder.courseHistoryUpView.setVisibility(View.GONE);
            viewHolder.courseHistoryRightView.setVisibility(View.GONE);
            viewHolder.courseHistoryStartEndPointIv.setVisibility(View.VISIBLE);
            viewHolder.courseHistoryMiddlePointIv.setVisibility(View.GONE);
        } else {
            // Worked example with three items: position 0 shows the down line and the start/end
            // marker; position 1 shows the middle dot and right line but neither up nor down line;
            // position 2 shows the up line and the start/end marker.
            if (position == 0) {
                // 第一条显示小点
                viewHolder.courseHistoryDownView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.courseHistoryDownView.setVisibility(View.GONE);
            }

            if (position == mList.size() - 1) {
                // 最后一条显示小点
                viewHolder.courseHistoryUpView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.courseHistoryUpView.setVisibility(View.GONE);
            }

            // Both ends of the timeline use the start/end marker instead of the middle dot and
            // drop the right line; inner rows do the opposite.
            if (position == 0 || position == mList.size() - 1) {
                // 第一条和最后一条显示flag
                viewHolder.courseHistoryStartEndPointIv.setVisibility(View.VISIBLE);
                viewHolder.courseHistoryMiddlePointIv.setVisibility(View.GONE);
                viewHolder.courseHistoryRightView.setVisibility(View.GONE);
            } else {
                viewHolder.courseHistoryStartEndPointIv.setVisibility(View.GONE);
                viewHolder.courseHistoryMiddlePointIv.setVisibility(View.VISIBLE);
                viewHolder.courseHistoryRightView.setVisibility(View.VISIBLE);
            }
        }

        // The per-type methods change only the images and colours of the connector and dot views,
        // never their visibility, so the decoration chosen above stays as set.
        activityType(viewHolder, mList.get(position));


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which calls mList.size(), is reached
        // only with a non-null list that has items.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Sets the row's time, then dispatches on the numeric activity type, and each branch sets the
     * rest of the row's text, icon and colours. TEST shares getExam3 with Exam3, so both show the
     * same test icon and title. For a code that matches no branch, only the time text is set here.
     */
    private void activityType(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        int activityTypeCode = entity.getActivityType();
        // The creation time is shown in the 24-hour hour-minute pattern from DateUtils; what a
        // null time does depends on DateUtils.
        viewHolder.courseHistoryTimeTv.setText(DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, entity.getCreateTime()));
        if (activityTypeCode == CourseActivityTypeEnum.GVideo.getValue()) {
            // 视频

            getGVideo(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.Etext.getValue()) {
            // 文档

            getEtext(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.Webpage.getValue()) {
            // 网页

            getWebpage(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.Exam3.getValue()) {
            // 考试

            getExam3(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.Discuss.getValue()) {
            // 课堂讨论

            getClassDiscuss(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.Question.getValue()) {
            // 课堂提问

            getQuestion(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.Signin.getValue()) {
            // 课堂签到

            getSignin(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.GroupDiscuss.getValue()) {
            // 小组讨论

            getGroupDiscuss(viewHolder, entity);
        } else if (activityTypeCode == CourseActivityTypeEnum.TEST.getValue()) {
            // 测验
            getExam3(viewHolder, entity);
        }
    }

    /**
     * 课堂签到
     *
     * @param viewHolder
     * @param entity
     */
    private void getSignin(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        // Sign-in rows show the activity name alone rather than the "activity: task" span the
        // other types use, and they may carry a status label.
        Drawable drawable = null;
        // An entry counts as visible only when its flag equals BooleanEnum.True's value; any other
        // value takes the greyed branch.
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            drawable = mContext.getResources().getDrawable(R.mipmap.sign_in);
            viewHolder.courseHistoryTv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            viewHolder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            // A blue strip and normal dots mark an open sign-in; the grey branch below uses grey
            // dots and lines.
            getActivityStyle(viewHolder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.close_sign_in);
            viewHolder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));

            // Clearing the listener makes a hidden sign-in untappable; onBindViewHolder sets it
            // again on the next bind.
            viewHolder.courseHistoryItemRl.setOnClickListener(null);
            viewHolder.courseHistoryTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        viewHolder.courseHistoryTv.setText(entity.getActivityName());
        // Hides the question views in case this holder last showed a question row.
        noHaveQuestion(viewHolder);
        viewHolder.courseHistoryTv.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws at the drawable's own bounds, which start empty, so this sets
        // a square sized from the setting_length_80 dimension, truncated to whole pixels; without
        // it the icon would not show.
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
        // The already-signed-in image stays hidden for every sign-in row here; the status text
        // below is the only status shown.
        viewHolder.courseHistoryAlreadySignInIv.setVisibility(View.GONE);

        // The status label appears only when non-empty; otherwise its view is hidden so a recycled
        // row does not keep an earlier label.
        if (StringUtil.isNotEmpty(entity.getStatusLabel())) {
            viewHolder.courseHistoryNoSignInTv.setVisibility(View.VISIBLE);
            viewHolder.courseHistoryNoSignInTv.setText(entity.getStatusLabel());

        } else {
            viewHolder.courseHistoryNoSignInTv.setVisibility(View.GONE);
        }

    }

    /**
     * 课堂提问
     *
     * @param viewHolder
     * @param entity
     */
    private void getQuestion(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        Drawable drawable = null;
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            // openActivityStyle also writes the span into courseHistoryTv, which is hidden just
            // below; the question rows show their content in the two question text views.
            drawable = openActivityStyle(viewHolder, entity, R.mipmap.ask_question, R.color.gray_666666, R.color.gray_666666, R.string.question_name);
            viewHolder.courseHistoryQuestionTv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            viewHolder.courseHistoryQuestionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            getActivityStyle(viewHolder, R.color.gray_FF9F82, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(viewHolder, entity, R.mipmap.close_ask_question, R.color.gray_CCCCCC, R.string.question_name, R.color.gray_CCCCCC);
            viewHolder.courseHistoryQuestionTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            viewHolder.courseHistoryQuestionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        // Question rows are the only type that shows the question image and texts while hiding the
        // main text view.
        showQuestion(viewHolder);
        viewHolder.courseHistoryTv.setVisibility(View.GONE);
        // As in getSignin, the bounds must be set before setCompoundDrawables or the icon has no
        // size.
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
        // When names are present they fill the question_name format string; with none, the fixed
        // question_person string is shown instead.
        if (StringUtil.isNotEmpty(entity.getRealNames())) {

            viewHolder.courseHistoryQuestionNameTv.setText(String.format(mContext.getString(R.string.question_name), entity.getRealNames()));
        } else {
            viewHolder.courseHistoryQuestionNameTv.setText(mContext.getString(R.string.question_person));
        }
        viewHolder.courseHistoryQuestionTv.setText(entity.getActivityName());
        // Both sign-in status views are hidden so that a recycled sign-in row leaves no status
        // behind.
        viewHolder.courseHistoryAlreadySignInIv.setVisibility(View.GONE);
        viewHolder.courseHistoryNoSignInTv.setVisibility(View.GONE);
    }

    /**
     * 课堂讨论
     *
     * @param viewHolder
     * @param entity
     */
    private void getClassDiscuss(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        Drawable drawable = null;
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            // Visible discussions show "activity: task" with the activity part darker; hidden ones
            // show the class_discussion_title format filled with the task name and lose their tap
            // listener.
            drawable = openActivityStyle(viewHolder, entity, R.mipmap.course_discussion, R.color.gray_666666, R.color.gray_666666, R.string.class_discussion_title);
            // The green strip is shared with test rows; only the icon and title tell the two types
            // apart.
            getActivityStyle(viewHolder, R.color.gray_A8DFA3, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(viewHolder, entity, R.mipmap.close_course_discussion, R.color.gray_CCCCCC, R.string.class_discussion_title, R.color.gray_CCCCCC);
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        // Shows the main text view and hides the question and sign-in views, undoing any layout
        // left over from a recycled question or sign-in row.
        setCommonVisibility(viewHolder);
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * 小组讨论
     *
     * @param viewHolder
     * @param entity
     */
    private void getGroupDiscuss(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        Drawable drawable = null;
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            // Group discussions share the blue strip with video and sign-in rows.
            drawable = openActivityStyle(viewHolder, entity, R.mipmap.group_discussion, R.color.gray_666666, R.color.gray_666666, R.string.group_discussion_title);
            getActivityStyle(viewHolder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(viewHolder, entity, R.mipmap.close_group_discussion, R.color.gray_CCCCCC, R.string.group_discussion_title, R.color.gray_CCCCCC);
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        setCommonVisibility(viewHolder);
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 测验
     *
     * @param viewHolder
     * @param entity
     */
    private void getExam3(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        Drawable drawable = null;
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            // Serves both the Exam3 and TEST codes, so both show the test icon and the test
            // string.
            drawable = openActivityStyle(viewHolder, entity, R.mipmap.test, R.color.gray_666666, R.color.gray_666666, R.string.test);
            getActivityStyle(viewHolder, R.color.gray_A8DFA3, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(viewHolder, entity, R.mipmap.close_test, R.color.gray_CCCCCC, R.string.test, R.color.gray_CCCCCC);
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        setCommonVisibility(viewHolder);
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 网页
     *
     * @param viewHolder
     * @param entity
     */
    private void getWebpage(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        Drawable drawable = null;
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(viewHolder, entity, R.mipmap.web_page, R.color.gray_666666, R.color.gray_666666, R.string.web_pager);
            // Web page rows share the orange strip colour with question rows.
            getActivityStyle(viewHolder, R.color.gray_FF9F82, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(viewHolder, entity, R.mipmap.close_web_page, R.color.gray_CCCCCC, R.string.web_pager, R.color.gray_CCCCCC);
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        setCommonVisibility(viewHolder);
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * 文档
     *
     * @param viewHolder
     * @param entity
     */
    private void getEtext(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        Drawable drawable = null;
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(viewHolder, entity, R.mipmap.document, R.color.gray_666666, R.color.gray_666666, R.string.document);
            // Document rows are the only type drawn with this strip colour.
            getActivityStyle(viewHolder, R.color.gray_E682FF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(viewHolder, entity, R.mipmap.close_document, R.color.gray_CCCCCC, R.string.document, R.color.gray_CCCCCC);
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        setCommonVisibility(viewHolder);
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * 视频
     *
     * @param viewHolder
     * @param entity
     */
    private void getGVideo(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity) {
        Drawable drawable = null;
        if (entity.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(viewHolder, entity, R.mipmap.audio_video, R.color.gray_666666, R.color.gray_666666, R.string.audio_video);
            getActivityStyle(viewHolder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);

        } else {
            // Hidden videos get the close_audio_video icon and grey text, like the other hidden
            // types.
            drawable = closeActivityStyle(viewHolder, entity, R.mipmap.close_audio_video, R.color.gray_CCCCCC, R.string.audio_video, R.color.gray_CCCCCC);
            getActivityStyle(viewHolder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }

        setCommonVisibility(viewHolder);
        drawable.setBounds(0, 0, (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80), (int) this.mContext.getResources().getDimension(R.dimen.setting_length_80));
        viewHolder.courseHistoryTv.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Common layout for the single-line types: one text view with an icon, and no question or
     * sign-in views. It only changes visibility, so callers set the text and drawable around this
     * call.
     */
    private void setCommonVisibility(CourseClassHistoryDetailsViewHolder viewHolder) {
        noHaveQuestion(viewHolder);
        viewHolder.courseHistoryTv.setVisibility(View.VISIBLE);
        viewHolder.courseHistoryAlreadySignInIv.setVisibility(View.GONE);
        viewHolder.courseHistoryNoSignInTv.setVisibility(View.GONE);
    }

    /**
     * Builds "activity: taskName" and colours the activity and the colon gray_333333; the rest
     * keeps the TextView's own colour. For example, activity "Quiz" and task "Ch1" give "Quiz:
     * Ch1", with the span covering 0 to 5, that is "Quiz:". A null activity becomes empty, so the
     * span covers just the colon; a null taskName is concatenated as the text null.
     */
    private SpannableStringBuilder getActivityName(String activity, String taskName) {
        if (activity == null) {
            activity = "";
        }
        String name = activity + ": " + taskName;
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        // The end index is exclusive, so +1 takes in the colon but not the following space;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_333333)), 0, activity.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置textview的颜色
        return style;
    }

    /**
     * 隐藏问题
     *
     * @param viewHolder
     */
    private void noHaveQuestion(CourseClassHistoryDetailsViewHolder viewHolder) {
        viewHolder.courseHistoryQuestionIv.setVisibility(View.GONE);
        viewHolder.courseHistoryQuestionTv.setVisibility(View.GONE);
        viewHolder.courseHistoryQuestionNameTv.setVisibility(View.GONE);
    }

    /**
     * 展示问题
     *
     * @param viewHolder
     */
    private void showQuestion(CourseClassHistoryDetailsViewHolder viewHolder) {
        viewHolder.courseHistoryQuestionIv.setVisibility(View.VISIBLE);
        viewHolder.courseHistoryQuestionTv.setVisibility(View.VISIBLE);
        viewHolder.courseHistoryQuestionNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * Styling for a visible entry: it loads the icon for the caller to size and attach, colours
     * the time and main text, and sets the span from getActivityName. The tap listener set at bind
     * stays in place.
     */
    private Drawable openActivityStyle(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity, int drawableId, int tvColor, int timeTvTesColor, int stringId) {
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        viewHolder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(timeTvTesColor));
        viewHolder.courseHistoryTv.setTextColor(mContext.getResources().getColor(tvColor));
        viewHolder.courseHistoryTv.setText(this.getActivityName(entity.getActivityName(), entity.getTaskName()));
        return drawable;
    }

    /**
     * Styling for a hidden entry: it loads the greyed icon, clears the row's tap listener, and
     * fills the stringId format with the task name instead of the activity span. The parameter
     * order differs from openActivityStyle (time colour before string id, text colour last), so
     * callers must follow this order.
     */
    private Drawable closeActivityStyle(CourseClassHistoryDetailsViewHolder viewHolder, InteractionDtoEntity entity, int drawableId, int timeTvTesColor, int stringId, int tvColor) {
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        viewHolder.courseHistoryTimeTv.setTextColor(mContext.getResources().getColor(timeTvTesColor));
        viewHolder.courseHistoryItemRl.setOnClickListener(null);
        // The format string takes the task name as its only argument.
        viewHolder.courseHistoryTv.setText(String.format(mContext.getString(stringId), entity.getTaskName()));
        viewHolder.courseHistoryTv.setTextColor(mContext.getResources().getColor(tvColor));
        return drawable;
    }

    /**
     * 左侧图片
     *
     * @param viewHolder
     * @param leftcolor
     * @param startEndImageId
     * @param middleImageId
     * @param centercolor
     */
    private void getActivityStyle(CourseClassHistoryDetailsViewHolder viewHolder, int leftcolor, int startEndImageId,
                                  int middleImageId, int centercolor) {
        // leftcolor paints the strip left of the dot for each activity type. Both dot images are
        // set even though only one is visible, so the row looks right whichever marker the
        // position chose.
        viewHolder.courseHistoryLeftView.setBackgroundColor(mContext.getResources().getColor(leftcolor));
        viewHolder.courseHistoryStartEndPointIv.setImageResource(startEndImageId);
        viewHolder.courseHistoryMiddlePointIv.setImageResource(middleImageId);
        // The three connector lines share centercolor, so visible entries get gray_76C5FD lines
        // and hidden ones grey, whichever lines the decoration left visible.
        viewHolder.courseHistoryDownView.setBackgroundColor(mContext.getResources().getColor(centercolor));
        viewHolder.courseHistoryUpView.setBackgroundColor(mContext.getResources().getColor(centercolor));
        viewHolder.courseHistoryRightView.setBackgroundColor(mContext.getResources().getColor(centercolor));

    }

    @Override
    public void onClick(View view) {
        // Matches only the row container, the one view given this listener in onBindViewHolder;
        // any other id is ignored.
        switch (view.getId()) {
            case R.id.course_history_item_rely:
                // The tag holds the position stored at bind time, unboxed here to index the list.
                Integer i = (Integer) view.getTag();

                // With no listener registered, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(i));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds references to each row view, looked up once at creation so that binding needs no view
     * lookups.
     */
    class CourseClassHistoryDetailsViewHolder extends RecyclerView.ViewHolder {
        /**
         * 课程记录条目
         */
        RelativeLayout courseHistoryItemRl;

        /**
         * 时间
         */
        TextView courseHistoryTimeTv;

        /**
         * 资源类型TV
         */
        TextView courseHistoryTv;

        /**
         * 问题iv
         */
        ImageView courseHistoryQuestionIv;

        /**
         * 问题Tv
         */
        TextView courseHistoryQuestionTv;

        /**
         * 问题名称
         */
        TextView courseHistoryQuestionNameTv;

        /**
         * 签到状态
         */
        ImageView courseHistoryAlreadySignInIv;

        /**
         * 签到状态文字
         */
        TextView courseHistoryNoSignInTv;

        /**
         * 底部，含时间，小圆点下的条线
         */
        View courseHistoryDownView;

        /**
         * 小圆点上的线条
         */
        View courseHistoryUpView;

        /**
         * 时间下的条线
         */
        View courseHistoryTimeDownView;

        /**
         * 小圆点下的条线 不含时间
         */
        View courseHistoryImageDownView;

        /**
         * 小圆点标志
         */
        ImageView courseHistoryStartEndPointIv;

        /**
         * 中间的小圆点
         */
        ImageView courseHistoryMiddlePointIv;

        /**
         * 左侧条线 ，小圆点的左边
         */
        View courseHistoryLeftView;

        /**
         * 小圆点右侧条线
         */
        View courseHistoryRightView;


        public CourseClassHistoryDetailsViewHolder(View itemView) {
            super(itemView);
            // This is the id that onClick matches to tell a row tap from any other view.
            courseHistoryItemRl = (RelativeLayout) itemView.findViewById(R.id.course_history_item_rely);
            courseHistoryTimeTv = (TextView) itemView.findViewById(R.id.course_history_time_tv);
            courseHistoryTv = (TextView) itemView.findViewById(R.id.course_history_text_view);
            courseHistoryQuestionIv = (ImageView) itemView.findViewById(R.id.course_history_question_iv);
            courseHistoryQuestionTv = (TextView) itemView.findViewById(R.id.course_history_question_tv);
            courseHistoryQuestionNameTv = (TextView) itemView.findViewById(R.id.course_history_question_name_tv);
            courseHistoryAlreadySignInIv = (ImageView) itemView.findViewById(R.id.course_history_already_sign_in_iv);
            courseHistoryNoSignInTv = (TextView) itemView.findViewById(R.id.course_history_no_sign_in_tv);
            courseHistoryDownView = (View) itemView.findViewById(R.id.course_history_down_view);
            courseHistoryUpView = (View) itemView.findViewById(R.id.course_history_up_view);
            courseHistoryTimeDownView = (View) itemView.findViewById(R.id.course_history_time_down_view);
            courseHistoryImageDownView = (View) itemView.findViewById(R.id.course_history_image_down_view);
            courseHistoryStartEndPointIv = (ImageView) itemView.findViewById(R.id.course_history_start_end_point_iv);
            courseHistoryMiddlePointIv = (ImageView) itemView.findViewById(R.id.course_history_middle_point_iv);
            courseHistoryLeftView = (View) itemView.findViewById(R.id.course_history_left_view);
            courseHistoryRightView = (View) itemView.findViewById(R.id.course_history_right_view);
        }
    }
}
