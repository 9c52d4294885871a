/*
 * Drives a RecyclerView of discussion messages laid out as a chat. Entries whose student id equals
 * the current user's id use the right-hand layout, and all others use the left-hand one. Each
 * entry carries showDate and showTime flags: calculateTime sets them for the initial list and
 * addData for each appended entry, by comparing an entry's creation time with the one before it.
 * onBindViewHolder reads those flags to choose a date or time label. In anonymous mode it replaces
 * names with a prefix plus the start of the student id. Long presses on the user's own messages go
 * to one registered listener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class DiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        android.view.View.OnLongClickListener {

    /**
     * View types for messages from others (left) and the current user's own messages (right).
     * getItemViewType returns them and onCreateViewHolder matches on them.
     */
    public static final int DISCUSSION_LEFT = 1;
    public static final int DISCUSSION_RIGHT = 2;

    /**
     * Holds the views of a message from another participant. These rows get no long-press handler.
     */
    class DiscussionLeftViewHolder extends RecyclerView.ViewHolder {

        private TextView contentLeftTv;

        private TextView nameLeftTv;

        private TextView timeLeftTv;

        private TextView summaryReportLeftTv;

        private ImageView avatarLeftIv;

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
     * Holds the views of the current user's own message. Only its content text accepts long
     * presses.
     */
    class DiscussionRightViewHolder extends RecyclerView.ViewHolder {

        private TextView contentRightTv;

        private TextView nameRightTv;

        private TextView timeRightTv;

        private TextView summaryReportRightTv;

        private ImageView avatarRightIv;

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
     * 点击监听器
     */
    private RecyclerViewOnItemLongClickListener onItemLongClickListener;

    /**
     * 监听器接口
     */
    public interface RecyclerViewOnItemLongClickListener {
        /**
         * Returns whether the long press was consumed; this value becomes onLongClick's result.
         */
        boolean onItemLongClickListener(DiscussionListEntity entity, View view);
    }

    /**
     * 监听器入口
     */
    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;

    }

    /**
     * 列表数据
     */
    private List<DiscussionListEntity> mDataList;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 是否匿名
     */
    private int mAnonymous;

    /**
     * anonymous is compared with BooleanEnum.True on each bind. The time flags of the given list
     * are computed once here.
     */
    public DiscussionAdapter(Context context, List<DiscussionListEntity> list, int anonymous) {
        this.mContext = context;
        this.mDataList = list;
        this.mAnonymous = anonymous;

        calculateTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each of the two view types maps to its own layout.
        if (DISCUSSION_LEFT == viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_left_item, parent,
                    false);
            return new DiscussionLeftViewHolder(v);
        }

        if (DISCUSSION_RIGHT == viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_right_item, parent,
                    false);
            return new DiscussionRightViewHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        DiscussionListEntity entity = mDataList.get(position);

        // showDate takes precedence over showTime. With showDate the label uses
        // YMDHM_24HOUR_DATE_FORMAT; with only showTime it uses HM_24HOUR_DATE_FORMAT; with
        // neither, format stays null and the label is hidden below.
        String format = null;
        if (entity.isShowDate()) {
            format = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, entity.getCreateTime());
        } else if (entity.isShowTime()) {
            format = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, entity.getCreateTime());
        }

        if (viewholder instanceof DiscussionLeftViewHolder) {
            DiscussionLeftViewHolder leftViewholder = (DiscussionLeftViewHolder) viewholder;
            leftViewholder.contentLeftTv.setText(entity.getContent());
            // In anonymous mode the name is the literal prefix followed by the first three
            // characters of the student id; for example, an id of 20170001 gives the prefix plus
            // 201. The default avatar is always shown.
            if (mAnonymous == BooleanEnum.True.getValue()) {
                leftViewholder.nameLeftTv.setText("学生" + entity.getStudentId().substring(0, 3));
                leftViewholder.avatarLeftIv.setImageResource(R.mipmap.default_avatar_blue);
            } else {
                leftViewholder.nameLeftTv.setText(entity.getRealName());
                // Without an image path the default avatar is set directly. Otherwise Picasso
                // loads the path and falls back to the same default on error.
                if (StringUtil.isEmpty(entity.getImagePath())) {
                    leftViewholder.avatarLeftIv.setImageResource(R.mipmap.default_avatar_blue);
                } else {
                    Picasso.with(mContext).load(entity.getImagePath()).error(R.mipmap.default_avatar_blue)
                            .into(leftViewholder.avatarLeftIv);
                }
            }
            // The time label is visible exactly when either flag is set, which is the case where
            // format is non-null.
            leftViewholder.timeLeftTv.setVisibility((entity.isShowDate() || entity.isShowTime()) ? View.VISIBLE
                    : View.GONE);
            leftViewholder.timeLeftTv.setText(format);
            // 隐藏总结报告按钮
            leftViewholder.summaryReportLeftTv.setVisibility(View.GONE);
        } else if (viewholder instanceof DiscussionRightViewHolder) {
            DiscussionRightViewHolder rightViewholder = (DiscussionRightViewHolder) viewholder;
            rightViewholder.contentRightTv.setText(entity.getContent());
            if (mAnonymous == BooleanEnum.True.getValue()) {
                rightViewholder.nameRightTv.setText("学生" + entity.getStudentId().substring(0, 3));
                rightViewholder.avatarRightIv.setImageResource(R.mipmap.default_avatar_blue);
            } else {
                rightViewholder.nameRightTv.setText(entity.getRealName());
                if (StringUtil.isEmpty(entity.getImagePath())) {
                    rightViewholder.avatarRightIv.setImageResource(R.mipmap.default_avatar_blue);
                } else {
                    Picasso.with(mContext).load(entity.getImagePath()).error(R.mipmap.default_avatar_blue)
                            .into(rightViewholder.avatarRightIv);
                }
            }
            // Only the user's own messages get the long-press handler. The position tag on the
            // content view lets onLongClick find the entity.
            rightViewholder.contentRightTv.setOnLongClickListener(this);
            rightViewholder.contentRightTv.setTag(position);
            rightViewholder.timeRightTv.setVisibility((entity.isShowDate() || entity.isShowTime()) ? View.VISIBLE
                    : View.GONE);
            rightViewholder.timeRightTv.setText(format);
            // 隐藏总结报告按钮
            rightViewholder.summaryReportRightTv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    /**
     * 方法描述：得到所有数据
     */
    public List<DiscussionListEntity> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list answers left without consulting the current user.
        if (null == mDataList || mDataList.isEmpty()) {
            return DISCUSSION_LEFT;
        }
        DiscussionListEntity entity = mDataList.get(position);
        // A message counts as the user's own when the current user's id equals the entry's student
        // id. UserManager must therefore have a current user at this point.
        if (UserManager.getInstance().getCurrentUser().getUserId().equals(entity.getStudentId())) {
            return DISCUSSION_RIGHT;
        }
        return DISCUSSION_LEFT;
    }

    /**
     * 方法描述：添加单条数据
     */
    public void addData(DiscussionListEntity entity) {

        // The first entry of an empty list always shows only its time, whatever its day. Otherwise
        // the new entry is compared with the current last entry. A different day, or a null time
        // on either side, shows the date. The same day clears showDate and sets showTime only when
        // the gap exceeds five minutes, otherwise leaving showTime as the entity had it. For
        // example, with the last entry at 10:00, a new entry at 10:06 shows its time, while one at
        // 10:04 sets nothing.
        if (null == mDataList || mDataList.isEmpty()) {
            entity.setShowTime(true);
        } else {
            DiscussionListEntity lastEntity = mDataList.get(mDataList.size() - 1);
            Date lastCreateTime = lastEntity.getCreateTime();
            Date createTime = entity.getCreateTime();
            boolean isSingDay = isSameDay(createTime, lastCreateTime);
            if (isSingDay) {
                entity.setShowDate(false);
                boolean lessThan5Minuter = isLessThan5MinutesIntervals(createTime, lastCreateTime);
                if (!lessThan5Minuter) {
                    entity.setShowTime(true);
                }
            } else {
                entity.setShowDate(true);
            }
        }

        // The list is created on demand, so addData also works on an adapter built with a null
        // list.
        if (null == mDataList) {
            mDataList = new ArrayList<DiscussionListEntity>();
        }
        mDataList.add(entity);
        // notifyDataSetChanged rebinds every row, not only the new one.
        notifyDataSetChanged();
    }

    /**
     * 方法描述：添加多条数据
     */
    public void addAllData(ArrayList<DiscussionListEntity> entitys) {
        // Appended entries keep whatever showDate and showTime flags they already carry; no
        // interval pass runs on them.
        if (null == mDataList) {
            mDataList = new ArrayList<DiscussionListEntity>();
        }
        mDataList.addAll(entitys);
        notifyDataSetChanged();
    }

    /**
     * 方法描述：获取最后一个数据的index
     */
    public long getLastIndex() {
        // Returns the getIndex value of the last entry, or 0 for a null or empty list.
        long lastIndex = 0;
        if (null != mDataList && !mDataList.isEmpty()) {
            lastIndex = mDataList.get(getItemCount() - 1).getIndex();
        }
        return lastIndex;
    }

    /**
     * 方法描述： 计算时间间隔
     */
    private void calculateTime() {
        if (null == mDataList || mDataList.isEmpty()) {
            return;
        }

        Date lastDate = null;
        // Entries whose index equals the first entry's index are compared with the current date.
        // Every other entry is compared with the creation time of the entry just before it in the
        // list.
        long firstIndex = mDataList.get(0).getIndex();

        for (DiscussionListEntity entity : mDataList) {
            long index = entity.getIndex();
            Date date = entity.getCreateTime();
            if (index == firstIndex) {
                // An entry from today shows only its time; an older one shows the full date.
                boolean isSingDay = isSameDay(new Date(), date);
                if (isSingDay) {
                    entity.setShowTime(true);
                } else {
                    entity.setShowDate(true);
                }
            } else {
                // Same rules as addData. Another day shows the date; the same day clears showDate
                // and sets showTime only for a gap over five minutes. For example, with 09:00,
                // 09:03 and 09:10 on one day, the 09:03 entry gets no showTime and the 09:10 entry
                // shows its time.
                boolean isSingDay = isSameDay(date, lastDate);
                if (isSingDay) {
                    entity.setShowDate(false);
                    boolean lessThan5Minuter = isLessThan5MinutesIntervals(date, lastDate);
                    if (!lessThan5Minuter) {
                        entity.setShowTime(true);
                    }
                } else {
                    entity.setShowDate(true);
                }
            }
            // lastDate follows the previous entry even when its time is null. In that case the
            // next comparison treats the day as different.
            lastDate = date;
        }
    }

    /**
     * 方法描述：两个时间属于同一日历日返回true，否则返回false。
     */
    private synchronized boolean isSameDay(Date date, Date lastDate) {
        // A null on either side counts as a different day, which leads callers to show the full
        // date.
        if (null == date || null == lastDate) {
            return false;
        }
        return DateUtils.isSameDay(date, lastDate);
    }

    /**
     * 方法描述：比较两个时间是不是相同，间隔不大于5Minutes返回true，不同返回false。
     */
    private synchronized boolean isLessThan5MinutesIntervals(Date date, Date lastDate) {
        if (null == date || null == lastDate) {
            return false;
        }
        // Five minutes is 300000 ms. The result is true when date is at most that much after
        // lastDate, so a gap of exactly 300000 ms, or a date earlier than lastDate, counts as
        // within the interval.
        return !compareTimeInterval(date, lastDate, 300000L);
    }

    /**
     * 方法描述：两个时间间隔大于mValue毫秒返回true，否则返回false。
     */
    private synchronized boolean compareTimeInterval(Date date, Date lastDate, long mValue) {
        // The difference is signed: a date before lastDate gives a negative value and so never
        // exceeds mValue.
        return (date.getTime() - lastDate.getTime()) > mValue;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a listener the press is not consumed. The view tag is the position stored in
        // onBindViewHolder.
        return null != onItemLongClickListener && onItemLongClickListener
                .onItemLongClickListener(mDataList.get((Integer) v.getTag()), v);
    }

}
