/*
 * Shows a course's class activities as a vertical timeline in a RecyclerView, one row per
 * InteractionDtoEntity. onBindViewHolder first decides which connector lines and which dot each
 * row shows from its position, then activityType sends the row to a binder chosen by activity
 * type. Each binder picks an open or a closed look from the item's visible flag, colors the
 * timeline through getActivityStyle and shows the widgets its type needs. The adapter is the click
 * listener for every row: the row's tag carries its position, and onClick uses it to look up the
 * entity for OnItemClickListener. Closed rows drop that listener, so onBindViewHolder sets it
 * again on each bind.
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
 * 班级活动适配器
 */
public class ClassActivityAdapter extends RecyclerView.Adapter<ClassActivityAdapter.ClassActivityViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference to the caller's list, so changes to it appear here once the adapter is
     * notified; it is read at bind time and again at click time.
     */
    private volatile List<InteractionDtoEntity> mList;
    /**
     * May stay null; onClick checks it before calling.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Reacts only to the row root (item_rely). Its tag is the position stored at bind, so the
     * entity passed on is whatever mList holds at that index when the click happens.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_rely) {
            // Unboxes the Integer that onBindViewHolder put into the tag; a row that has never
            // been bound would have no tag here.
            int postion = (int) view.getTag();
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(mList.get(postion));
        }
    }

    /**
     * Gets the entity of an open row the user tapped; closed rows never reach it because their
     * click listener is removed.
     */
    public interface OnItemClickListener {
        void onItemClick(InteractionDtoEntity activityDetail);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up every child of class_activity_adapter_item once per inflated row, so binding does
     * no view searches. The binders show or hide these fields as a group depending on the activity
     * type.
     */
    class ClassActivityViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemRl;
        TextView timeTv;
        ImageView alreadySignInIv;
        TextView textView;
        View downView;
        View upView;
        View timeDownView;
        View imageDownView;
        ImageView questionIv;
        TextView questionTv;
        TextView questionNameTv;
        TextView noSignInTv;
        ImageView startEndPointIv;
        ImageView middlePointIv;
        View leftView;
        View rightView;

        public ClassActivityViewHolder(View itemView) {
            super(itemView);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.item_rely);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            alreadySignInIv = (ImageView) itemView.findViewById(R.id.already_sign_in_iv);
            textView = (TextView) itemView.findViewById(R.id.text_view);
            downView = itemView.findViewById(R.id.down_view);
            upView = itemView.findViewById(R.id.up_view);
            timeDownView = itemView.findViewById(R.id.time_down_view);
            imageDownView = itemView.findViewById(R.id.image_down_view);
            questionIv = (ImageView) itemView.findViewById(R.id.question_iv);
            questionTv = (TextView) itemView.findViewById(R.id.question_tv);
            questionNameTv = (TextView) itemView.findViewById(R.id.question_name_tv);
            noSignInTv = (TextView) itemView.findViewById(R.id.no_sign_in_tv);
            startEndPointIv = (ImageView) itemView.findViewById(R.id.start_end_point_iv);
            middlePointIv = (ImageView) itemView.findViewById(R.id.middle_point_iv);
            leftView = itemView.findViewById(R.id.left_view);
            rightView = itemView.findViewById(R.id.right_view);
        }
    }

    /**
     * Keeps the given list reference as is; getItemCount treats a null list as empty.
     */
    public ClassActivityAdapter(Context context, List<InteractionDtoEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ClassActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.class_activity_adapter_item, parent, false);
        ClassActivityViewHolder viewHolder = new ClassActivityViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassActivityViewHolder holder, int position) {
        InteractionDtoEntity item = mList.get(position);
        // Set again on each bind because the closed-style binders clear it with
        // setOnClickListener(null); without this, a recycled holder that last showed a closed item
        // would stay unclickable.
        holder.itemRl.setOnClickListener(this);
        // Stores the position for onClick to read back, so the tag must be refreshed on every bind
        // of a recycled holder.
        holder.itemRl.setTag(position);

        // A single item is both start and end, so it gets the start/end dot and no connector
        // lines.
        if (mList.size() == 1) {
            //上下line
            holder.downView.setVisibility(View.GONE);
            holder.upView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.GONE);
            //开始点
            holder.startEndPointIv.setVisibility(View.VISIBLE);
            //中间点
            holder.middlePointIv.setVisibility(View.GONE);
        } else {
            // With several items, the first row shows downView and the last shows upView. Example
            // with 3 items: position 0 shows downView and the start/end dot; position 1 shows the
            // middle dot and rightView; position 2 shows upView and the start/end dot.
            if (position == 0) {
                holder.downView.setVisibility(View.VISIBLE);
            } else {
                holder.downView.setVisibility(View.GONE);
            }
            if (position == mList.size() - 1) {
                holder.upView.setVisibility(View.VISIBLE);
            } else {
                holder.upView.setVisibility(View.GONE);
            }
            // Only rows strictly between the ends show the middle dot and rightView; leftView's
            // visibility is never changed here, only its color.
            if (position == 0 || position == mList.size() - 1) {
                //开始点
                holder.startEndPointIv.setVisibility(View.VISIBLE);
                //中间点
                holder.middlePointIv.setVisibility(View.GONE);
                holder.rightView.setVisibility(View.GONE);
            } else {
                //开始点
                holder.startEndPointIv.setVisibility(View.GONE);
                //中间点
                holder.middlePointIv.setVisibility(View.VISIBLE);
                holder.rightView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the visibility choices because the binders recolor these same line and dot
        // views through getActivityStyle.
        activityType(holder, item);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 活动类型
     *
     * @param holder
     * @param item
     */
    private void activityType(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // If the type matches none of the branches below, no binder runs. Only the time text is
        // updated, so a recycled holder keeps the texts, colors, icons and visibility of the item
        // it showed before.
        int type = item.getActivityType();
        // Formats the creation time with DateUtils.HM_24HOUR_DATE_FORMAT; this runs for every type
        // before the type check.
        holder.timeTv.setText(DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, item.getCreateTime()));

        if (type == CourseActivityTypeEnum.GVideo.getValue()) {
            getGVideo(holder, item);
        } else if (type == CourseActivityTypeEnum.Etext.getValue()) {
            getEtext(holder, item);
        } else if (type == CourseActivityTypeEnum.Webpage.getValue()) {
            getWebpage(holder, item);
        } else if (type == CourseActivityTypeEnum.TEST.getValue()) {
            getExam3(holder, item);
        } else if (type == CourseActivityTypeEnum.Discuss.getValue()) {
            getClassDiscuss(holder, item);
        } else if (type == CourseActivityTypeEnum.Question.getValue()) {
            getQuestion(holder, item);
        } else if (type == CourseActivityTypeEnum.Signin.getValue()) {
            getSignin(holder, item);
        } else if (type == CourseActivityTypeEnum.GroupDiscuss.getValue()) {
            getGroupDiscuss(holder, item);
        }

    }

    /**
     * 签到
     *
     * @param holder
     * @param item
     */
    private void getSignin(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // The sign-in row shows the plain activity name, with no task suffix. Its status label
        // goes in noSignInTv, but only when the label is non-empty.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = mContext.getResources().getDrawable(R.mipmap.sign_in);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            getActivityStyle(holder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.close_sign_in);
            holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            // A closed sign-in cannot be tapped; onBindViewHolder restores the listener on the
            // next bind.
            holder.itemRl.setOnClickListener(null);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        // Hides the question widgets that a recycled question row may have left visible.
        noHaveQuestion(holder);
        holder.textView.setVisibility(View.VISIBLE);
        holder.textView.setText(item.getActivityName());
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized here to
        // a square of setting_length_80 on each side; without this the icon would not get a
        // drawing size.
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
        holder.alreadySignInIv.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(item.getStatusLabel())) {
            holder.noSignInTv.setVisibility(View.VISIBLE);
            holder.noSignInTv.setText(item.getStatusLabel());
        } else {
            holder.noSignInTv.setVisibility(View.GONE);
        }
    }

    /**
     * 提问
     *
     * @param holder
     * @param item
     */
    private void getQuestion(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // A question uses its own three views instead of textView. The open and closed styles
        // still set textView's text and icon, but textView is hidden a few lines below.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, item, R.mipmap.ask_question, R.color.gray_666666,
                    R.color.gray_666666, R.string.question_name);
            //提问
            holder.questionTv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
            holder.questionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            getActivityStyle(holder, R.color.gray_FF9F82, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, item, R.mipmap.close_ask_question, R.color.gray_CCCCCC,
                    R.string.question_name, R.color.gray_CCCCCC);
            //提问
            holder.questionTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            holder.questionNameTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }
        showQuestion(holder);
        // Hidden because questionTv and questionNameTv carry this row's text.
        holder.textView.setVisibility(View.GONE);
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
        // When there are names, they are formatted into the question_name string; when there are
        // none, the fixed question_person string is used instead.
        if (StringUtil.isNotEmpty(item.getRealNames())) {
            holder.questionNameTv.setText(String.format(mContext.getString(R.string.question_name), item.getRealNames()));
        } else {
            holder.questionNameTv.setText(mContext.getString(R.string.question_person));
        }
        holder.questionTv.setText(item.getActivityName());
        holder.alreadySignInIv.setVisibility(View.GONE);
        holder.noSignInTv.setVisibility(View.GONE);
    }

    /**
     * 课堂讨论
     *
     * @param holder
     * @param item
     */
    private void getClassDiscuss(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // In the open style, the row shows "activity name: task name" in the timeline colors. In
        // the closed style, the click listener is removed and the task name is formatted into the
        // class_discussion_title string in gray.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, item, R.mipmap.course_discussion, R.color.gray_666666,
                    R.color.gray_666666, R.string.class_discussion_title);
            getActivityStyle(holder, R.color.gray_A8DFA3, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, item, R.mipmap.close_course_discussion, R.color.gray_CCCCCC,
                    R.string.class_discussion_title, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }

        // Called after the style so the row resets any question, sign-in icon or status widgets
        // left over from a recycled row of another type.
        setCommonVisibility(holder);

        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 小组讨论
     *
     * @param holder
     * @param item
     */
    private void getGroupDiscuss(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // Same flow as getClassDiscuss; only the icons, the title string and the open left-bar
        // color differ.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, item, R.mipmap.group_discussion, R.color.gray_666666,
                    R.color.gray_666666, R.string.group_discussion_title);
            getActivityStyle(holder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, item, R.mipmap.close_group_discussion, R.color.gray_CCCCCC,
                    R.string.group_discussion_title, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }

        setCommonVisibility(holder);

        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 测试
     *
     * @param holder
     * @param item
     */
    private void getExam3(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // Same flow as getClassDiscuss with the test icons and title; its open left-bar color is
        // the same as the class discussion's.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, item, R.mipmap.test, R.color.gray_666666,
                    R.color.gray_666666, R.string.test);
            getActivityStyle(holder, R.color.gray_A8DFA3, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, item, R.mipmap.close_test, R.color.gray_CCCCCC,
                    R.string.test, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }

        setCommonVisibility(holder);

        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 网页
     *
     * @param holder
     * @param item
     */
    private void getWebpage(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // Same flow as getClassDiscuss with the web page icons and title string.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, item, R.mipmap.web_page, R.color.gray_666666,
                    R.color.gray_666666, R.string.web_pager);
            getActivityStyle(holder, R.color.gray_FF9F82, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, item, R.mipmap.close_web_page, R.color.gray_CCCCCC,
                    R.string.web_pager, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }

        setCommonVisibility(holder);

        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 文档
     *
     * @param holder
     * @param item
     */
    private void getEtext(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // Same flow as getClassDiscuss with the document icons and title string.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, item, R.mipmap.document, R.color.gray_666666,
                    R.color.gray_666666, R.string.document);
            getActivityStyle(holder, R.color.gray_E682FF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, item, R.mipmap.close_document, R.color.gray_CCCCCC,
                    R.string.document, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }

        setCommonVisibility(holder);

        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 音视频
     *
     * @param holder
     * @param item
     */
    private void getGVideo(ClassActivityViewHolder holder, InteractionDtoEntity item) {
        // Same flow as getClassDiscuss with the audio/video icons and title string.
        Drawable drawable;
        if (item.getVisible() == BooleanEnum.True.getValue()) {
            drawable = openActivityStyle(holder, item, R.mipmap.audio_video, R.color.gray_666666,
                    R.color.gray_666666, R.string.audio_video);
            getActivityStyle(holder, R.color.gray_82CBFF, R.mipmap.start_end_point_normal, R.mipmap.middle_point_normal, R.color.gray_76C5FD);
        } else {
            drawable = closeActivityStyle(holder, item, R.mipmap.close_audio_video, R.color.gray_CCCCCC,
                    R.string.audio_video, R.color.gray_CCCCCC);
            getActivityStyle(holder, R.color.gray_CCCCCC, R.mipmap.start_end_point_gray, R.mipmap.middle_point_gray, R.color.gray_CCCCCC);
        }

        setCommonVisibility(holder);

        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.setting_length_80),
                (int) mContext.getResources().getDimension(R.dimen.setting_length_80));
        holder.textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The visibility used by the text-only types: textView shown, while the question, sign-in icon
     * and status views are hidden.
     */
    private void setCommonVisibility(ClassActivityViewHolder holder) {
        noHaveQuestion(holder);
        holder.textView.setVisibility(View.VISIBLE);
        holder.alreadySignInIv.setVisibility(View.GONE);
        holder.noSignInTv.setVisibility(View.GONE);
    }

    /**
     * Builds "activityName: taskName" and colors the name plus the colon; the rest keeps
     * textView's own color. Example: name "Quiz" gives end index 4 + 1 = 5, so "Quiz:" is colored.
     * A null name becomes "", so only ":" is colored. A null task name is added as the text "null"
     * by string concatenation.
     */
    private SpannableStringBuilder getActivityName(String activityName, String taskName) {
        if (activityName == null) {
            activityName = "";
        }
        String activityContent = activityName + ": " + taskName;
        SpannableStringBuilder style = new SpannableStringBuilder(activityContent);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_333333)), 0, activityName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void noHaveQuestion(ClassActivityViewHolder holder) {
        holder.questionIv.setVisibility(View.GONE);
        holder.questionTv.setVisibility(View.GONE);
        holder.questionNameTv.setVisibility(View.GONE);
    }

    private void showQuestion(ClassActivityViewHolder holder) {
        holder.questionIv.setVisibility(View.VISIBLE);
        holder.questionTv.setVisibility(View.VISIBLE);
        holder.questionNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the icon without bounds (the caller sets them) and leaves the click listener set by
     * onBindViewHolder in place.
     */
    private Drawable openActivityStyle(ClassActivityViewHolder holder, InteractionDtoEntity item, int icon, int textColor,
                                       int timeColor, int title) {
        Drawable drawable = mContext.getResources().getDrawable(icon);
        holder.timeTv.setTextColor(mContext.getResources().getColor(timeColor));
        holder.textView.setTextColor(mContext.getResources().getColor(textColor));
        holder.textView.setText(getActivityName(item.getActivityName(), item.getTaskName()));
        return drawable;
    }

    /**
     * Removes the click listener and shows the task name through the title format string rather
     * than the activity name.
     */
    private Drawable closeActivityStyle(ClassActivityViewHolder holder, InteractionDtoEntity item, int icon, int timeColor,
                                        int title, int textColor) {
        Drawable drawable = mContext.getResources().getDrawable(icon);
        holder.timeTv.setTextColor(mContext.getResources().getColor(timeColor));
        holder.itemRl.setOnClickListener(null);
        holder.textView.setText(String.format(mContext.getString(title), item.getTaskName()));
        holder.textView.setTextColor(mContext.getResources().getColor(textColor));
        return drawable;
    }

    /**
     * Applies leftColor to leftView and lineColor to all three connector lines. Both dot images
     * are set whether or not they are visible, so a later bind can switch dots without recoloring.
     */
    private void getActivityStyle(ClassActivityViewHolder holder, int leftColor, int icon, int middleIcon, int lineColor) {
        holder.leftView.setBackgroundColor(mContext.getResources().getColor(leftColor));
        holder.startEndPointIv.setImageResource(icon);
        holder.middlePointIv.setImageResource(middleIcon);
        holder.downView.setBackgroundColor(mContext.getResources().getColor(lineColor));
        holder.upView.setBackgroundColor(mContext.getResources().getColor(lineColor));
        holder.rightView.setBackgroundColor(mContext.getResources().getColor(lineColor));
    }
}
