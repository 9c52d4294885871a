/*
 * Shows a discussion thread in a RecyclerView, putting messages whose student id matches the
 * signed-in user on the right and all others on the left. Each message carries showDate and
 * showTime flags. The constructor sets them for the starting list through calculateTime, and
 * addData sets them for an appended message by comparing it with the current last item.
 * onBindViewHolder reads the flags to show a full date, only hour and minute, or no timestamp.
 * Long-pressing the content of the user's own non-summary message passes that item and its view to
 * the registered listener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * The adapter itself is the long-click listener for content views, so one instance serves every
 * row and finds its item through the view's tag.
 */
public class GroupDiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnLongClickListener {
    public static final int DISCUSSION_LEFT = 1;
    public static final int DISCUSSION_RIGHT = 2;
    /**
     * Held by reference, not copied; addData and addAllData append to this same list.
     */
    private List<DiscussionListEntity> mDataList;
    private Context mContext;
    private RecyclerViewOnItemLongClickListener onItemLongClickListener;

    public GroupDiscussionAdapter(Context context, List<DiscussionListEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        // Flags are computed here, once, over the list as given; items added later through
        // addAllData get no flags from this class.
        calculateTime();
    }

    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: the right layout for the signed-in user's
        // messages, the left one for everyone else.
        if (viewType == DISCUSSION_LEFT) {
            //头像在左边的讨论区
            View leftView = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_left_item, parent, false);
            return new DiscussionLeftViewHolder(leftView);
        } else if (viewType == DISCUSSION_RIGHT) {
            //头像在右边的讨论区
            View rightView = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_right_item, parent, false);
            return new DiscussionRightViewHolder(rightView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches fill their own view set from the same entity; only the right branch wires
        // long-press.
        DiscussionListEntity model = mDataList.get(position);
        // Stays null when neither flag is set, so setText clears any timestamp left over from a
        // recycled row.
        String formatDate = null;
        if (holder instanceof DiscussionLeftViewHolder) {
            //左边布局
            DiscussionLeftViewHolder leftViewHolder = (DiscussionLeftViewHolder) holder;
            leftViewHolder.contentLeftTv.setText(model.getContent());
            if (StringUtil.isEmpty(model.getImagePath())) {
                leftViewHolder.avatarLeftIv.setImageResource(R.mipmap.default_avatar_blue);
            } else {
                Picasso.with(mContext).load(model.getImagePath())
                        .error(R.mipmap.default_avatar_blue)
                        .into(leftViewHolder.avatarLeftIv);
            }
            // showDate is checked first, so a message with both flags shows the full date and time
            // rather than just the time.
            if (model.isShowDate()) {
                leftViewHolder.timeLeftTv.setVisibility(View.VISIBLE);
                formatDate = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, model.getCreateTime());
            } else if (model.isShowTime()) {
                leftViewHolder.timeLeftTv.setVisibility(View.VISIBLE);
                formatDate = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, model.getCreateTime());
            } else {
                leftViewHolder.timeLeftTv.setVisibility(View.GONE);
            }
            leftViewHolder.timeLeftTv.setText(formatDate);
            // A leader name gets extra coloring from setRealNameStyle; a value matching neither
            // enum leaves the recycled view's old name in place.
            if (model.getLeader() == BooleanEnum.True.getValue()) {
                leftViewHolder.nameLeftTv.setText(setRealNameStyle(model.getRealName()));
            } else if (model.getLeader() == BooleanEnum.False.getValue()) {
                leftViewHolder.nameLeftTv.setText(model.getRealName());
            }
            // Matching neither enum value leaves the label's visibility as it was on the recycled
            // row.
            if (model.getSummed() == BooleanEnum.True.getValue()) {
                //是汇报信息
                leftViewHolder.summaryReportLeftTv.setVisibility(View.VISIBLE);
            } else if (model.getSummed() == BooleanEnum.False.getValue()) {
                //不是汇报信息
                leftViewHolder.summaryReportLeftTv.setVisibility(View.GONE);
            }
        } else if (holder instanceof DiscussionRightViewHolder) {
            //右边布局
            DiscussionRightViewHolder rightViewHolder = (DiscussionRightViewHolder) holder;
            // The plain name is set here and then overwritten for leaders below, so a right-side
            // row shows a name even if the leader value matches neither enum.
            rightViewHolder.nameRightTv.setText(model.getRealName());
            rightViewHolder.contentRightTv.setText(model.getContent());
            if (StringUtil.isEmpty(model.getImagePath())) {
                rightViewHolder.avatarRightIv.setImageResource(R.mipmap.default_avatar_blue);
            } else {
                Picasso.with(mContext).load(model.getImagePath())
                        .error(R.mipmap.default_avatar_blue)
                        .into(rightViewHolder.avatarRightIv);
            }
            if (model.isShowDate()) {
                rightViewHolder.timeRightTv.setVisibility(View.VISIBLE);
                formatDate = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, model.getCreateTime());
            } else if (model.isShowTime()) {
                rightViewHolder.timeRightTv.setVisibility(View.VISIBLE);
                formatDate = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, model.getCreateTime());
            } else {
                formatDate = null;
                rightViewHolder.timeRightTv.setVisibility(View.GONE);
            }
            rightViewHolder.timeRightTv.setText(formatDate);
            if (model.getLeader() == BooleanEnum.True.getValue()) {
                rightViewHolder.nameRightTv.setText(setRealNameStyle(model.getRealName()));
            } else if (model.getLeader() == BooleanEnum.False.getValue()) {
                rightViewHolder.nameRightTv.setText(model.getRealName());
            }
            // Summary messages drop the long-press listener, so a recycled row that once held a
            // normal message stops reacting to long presses.
            if (model.getSummed() == BooleanEnum.True.getValue()) {
                //是汇报信息
                rightViewHolder.summaryReportRightTv.setVisibility(View.VISIBLE);
                rightViewHolder.contentRightTv.setOnLongClickListener(null);
            } else if (model.getSummed() == BooleanEnum.False.getValue()) {
                //不是汇报信息
                rightViewHolder.summaryReportRightTv.setVisibility(View.GONE);
                rightViewHolder.contentRightTv.setOnLongClickListener(this);
                // The position is stored so onLongClick can find the matching item in mDataList.
                rightViewHolder.contentRightTv.setTag(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list falls back to the left type.
        if (mDataList != null && !mDataList.isEmpty()) {
            DiscussionListEntity model = mDataList.get(position);
            // Example: the current user id "u1" and a message with studentId "u1" gives the right
            // layout; any other id gives the left.
            String userId = UserManager.getInstance().getCurrentUser().getUserId();
            if (userId.equals(model.getStudentId())) {
                return DISCUSSION_RIGHT;
            }
        }
        return DISCUSSION_LEFT;
    }

    /**
     * Flags the new message against the current last item. "Same day" means the same calendar
     * day: 23:50 followed by 00:10 shows the date.
     */
    public void addData(DiscussionListEntity discussionModel) {
        // Only the new message's flags change; the compared last item is read but not modified.
        if (mDataList != null && !mDataList.isEmpty()) {
            //lastTime是mDataList中最后一条数据的createTime
            Date lastTime = mDataList.get(mDataList.size() - 1).getCreateTime();
            //currentTime是当前新数据的createTime
            Date currentTime = discussionModel.getCreateTime();
            if (isSameDay(currentTime, lastTime)) {
                discussionModel.setShowDate(false);
                // Within one calendar day the time appears only when the gap to the last message
                // is over 300000 ms; a gap of exactly 5 minutes counts as close and shows no time.
                if (!isLessThan5MinutesIntervals(currentTime, lastTime)) {
                    discussionModel.setShowTime(true);
                }
            } else {
                discussionModel.setShowDate(true);
            }
        } else {
            // The first message in an empty list always shows its time.
            discussionModel.setShowTime(true);
        }
        mDataList.add(discussionModel);
        // Rebinds the whole list rather than only the inserted row.
        notifyDataSetChanged();
    }

    public void addAllData(ArrayList<DiscussionListEntity> discussionModels) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(discussionModels);
        notifyDataSetChanged();
    }

    /**
     * Returns the index field of the last item, or 0 when the list is null or empty.
     */
    public long getLastIndex() {
        long index = 0;
        if (mDataList != null && !mDataList.isEmpty()) {
            index = mDataList.get(getItemCount() - 1).getIndex();
        }
        return index;
    }

    /**
     * Walks the list in order, comparing each message with the one before it. Example: 10:00 then
     * 10:04 on the same day gives the second no timestamp, while 10:00 then 10:06 (360000 ms
     * apart, over 300000) sets showTime on the second. A change of calendar day sets showDate
     * instead.
     */
    private void calculateTime() {
        if (mDataList != null && !mDataList.isEmpty()) {
            Date preTime = null;
            Date currTime;
            // The first item always matches minIndex, so preTime is set before any item reaches
            // the comparison branch; later items sharing that index are also compared with the
            // present moment.
            long minIndex = mDataList.get(0).getIndex();
            for (DiscussionListEntity discussionModel : mDataList) {
                long index = discussionModel.getIndex();
                currTime = discussionModel.getCreateTime();
                if (index == minIndex) {
                    // A first item is compared with the present moment: from today it shows only
                    // the time, otherwise the full date.
                    if (isSameDay(new Date(), currTime)) {
                        discussionModel.setShowTime(true);
                    } else {
                        discussionModel.setShowDate(true);
                    }
                } else {
                    if (isSameDay(currTime, preTime)) {
                        discussionModel.setShowDate(false);
                        if (!isLessThan5MinutesIntervals(currTime, preTime)) {
                            discussionModel.setShowTime(true);
                        }
                    } else {
                        discussionModel.setShowDate(true);
                    }
                }
                // Each message is compared only with its immediate predecessor, not with the last
                // one that showed a timestamp.
                preTime = currTime;
            }
        }
    }

    /**
     * date1和date2是否同一日历日
     */
    private synchronized boolean isSameDay(Date date1, Date date2) {
        // A null on either side counts as different days, so the caller shows the full date.
        if (date1 != null && date2 != null) {
            return DateUtils.isSameDay(date1, date2);
        }
        return false;
    }

    /**
     * date1和date2时间间隔是否不超过5分钟
     */
    private synchronized boolean isLessThan5MinutesIntervals(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            //300000是5分钟的时间间隔
            return !compareTimeInterval(date1, date2, 300000);
        }
        // Null input counts as more than 5 minutes apart.
        return false;
    }

    /**
     * 比较date1和date2时间间隔是否大于time
     */
    private synchronized boolean compareTimeInterval(Date date1, Date date2, long time) {
        // Returns true only when date1 is later than date2 by strictly more than time
        // milliseconds.
        return date1.getTime() - date2.getTime() > time;
    }

    /**
     * The span offsets assume the formatted string begins with the name followed by one character.
     * Example: the name "Li" (length 2) colors characters 3 and 4 of the result.
     */
    private SpannableStringBuilder setRealNameStyle(String text) {
        //color the two characters that follow the real name and its separator
        String format = String.format(mContext.getResources().getString(R.string.send_people_is_leader), text);
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_1b9efc));
        builder.setSpan(blackSpan, text.length() + 1, text.length() + 1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag holds the adapter position saved at bind time; with no listener registered this
        // returns false, so the long press is left unhandled.
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClickListener(mDataList.get((int) v.getTag()), v);
    }


    /**
     * RecyclerView item左侧头像布局
     */
    class DiscussionLeftViewHolder extends RecyclerView.ViewHolder {

        //讨论区时间
        private TextView timeLeftTv;
        //发送人
        private TextView nameLeftTv;
        //讨论区内容
        private TextView contentLeftTv;
        //讨论区头像
        private ImageView avatarLeftIv;
        //汇报
        private TextView summaryReportLeftTv;

        public DiscussionLeftViewHolder(View itemView) {
            super(itemView);
            timeLeftTv = (TextView) itemView.findViewById(R.id.discussion_time_left_tv);
            nameLeftTv = (TextView) itemView.findViewById(R.id.discussion_name_left_tv);
            contentLeftTv = (TextView) itemView.findViewById(R.id.course_interaction_discussion_content_left_tv);
            avatarLeftIv = (ImageView) itemView.findViewById(R.id.discussion_head_left_iv);
            summaryReportLeftTv = (TextView) itemView.findViewById(R.id.summary_report_left_tv);
        }
    }

    /**
     * RecyclerView item右侧头像布局
     */
    class DiscussionRightViewHolder extends RecyclerView.ViewHolder {

        //讨论区时间
        private TextView timeRightTv;
        //发送人
        private TextView nameRightTv;
        //讨论区内容
        private TextView contentRightTv;
        //讨论区头像
        private ImageView avatarRightIv;
        //汇报
        private TextView summaryReportRightTv;

        public DiscussionRightViewHolder(View itemView) {
            super(itemView);
            timeRightTv = (TextView) itemView.findViewById(R.id.discussion_time_right_tv);
            nameRightTv = (TextView) itemView.findViewById(R.id.discussion_name_right_tv);
            contentRightTv = (TextView) itemView.findViewById(R.id.course_interaction_discussion_content_right_tv);
            avatarRightIv = (ImageView) itemView.findViewById(R.id.discussion_head_right_iv);
            summaryReportRightTv = (TextView) itemView.findViewById(R.id.summary_report_right_tv);
        }
    }

    /**
     * Receives the long-pressed message and its content view; the returned value becomes the
     * result of onLongClick.
     */
    public interface RecyclerViewOnItemLongClickListener {

        boolean onItemLongClickListener(DiscussionListEntity discussionListEntity, View itemView);
    }
}
