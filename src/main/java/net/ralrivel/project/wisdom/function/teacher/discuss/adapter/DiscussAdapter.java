/*
 * Renders a discussion thread as a chat list, with a left-hand row for other people's messages and
 * a right-hand row for messages whose student id matches the current user. Each entity carries
 * showDate and showTime flags that decide whether a timestamp appears above it. calculateTime sets
 * these flags for the whole list at construction, and addData sets them for each new message by
 * comparing it with the current last entry. onBindViewHolder only reads the flags; it fills the
 * name either masked or from the real name and avatar, and tags the content view with its position
 * so that onLongClick can pass the matching entity to the registered listener. The list given to
 * the constructor is held by reference and changed in place.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss.adapter;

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

/**
 * 讨论Adapter
 */
public class DiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnLongClickListener{
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder: LEFT for
     * other senders, RIGHT for the current user.
     */
    public static final int DISCUSSION_LEFT  = 1;
    public static final int DISCUSSION_RIGHT = 2;
    private Context                           mContext;
    /**
     * The caller's own list, not a copy; addData and addAllData append to it, and calculateTime
     * writes flags into its entities.
     */
    private List<DiscussionListEntity>        mDataList;
    private RecyclerViewOnItemLongClickListener onItemLongClickListener;
    /**
     * Compared with BooleanEnum.True.getValue() in onBindViewHolder; when they are equal, names
     * are masked and every avatar is the default one.
     */
    private int mAnonymous;

    public DiscussAdapter(Context context, List<DiscussionListEntity> dataList,int anonymous) {
        mContext = context;
        mDataList = dataList;
        mAnonymous = anonymous;
        // The flags must be set before the first bind, because onBindViewHolder only reads them.
        calculateTime();
    }

    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other viewType yields null; getItemViewType only ever returns these two codes.
        if (viewType == DISCUSSION_LEFT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_left_item, parent, false);
            return new DiscussionLeftViewHolder(view);
        } else if (viewType == DISCUSSION_RIGHT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.course_interaction_discussion_right_item, parent, false);
            return new DiscussionRightViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscussionListEntity entity = mDataList.get(position);
        // needShowTime stays true only when neither flag is set, and then the time view is GONE
        // and date stays null. showDate is checked first, so an entity with both flags set gets
        // the full year-to-minute format.
        String date = null;
        boolean needShowTime = true;
        if (entity.isShowDate()) {
            date = DateUtils.date2String(DateUtils.YMDHM_24HOUR_DATE_FORMAT, entity.getCreateTime());
            needShowTime = false;
        } else if (entity.isShowTime()) {
            date = DateUtils.date2String(DateUtils.HM_24HOUR_DATE_FORMAT, entity.getCreateTime());
            needShowTime = false;
        }
        //DISCUSSION_LEFT
        if (holder instanceof DiscussionLeftViewHolder) {
            DiscussionLeftViewHolder leftHolder = (DiscussionLeftViewHolder) holder;
            leftHolder.contentLeftTv.setText(entity.getContent());
            // In anonymous mode the name is "学生" plus the first three characters of the student
            // id, so an id of "2019001" becomes "学生201".
            if(mAnonymous == BooleanEnum.True.getValue()){
                leftHolder.nameLeftTv.setText("学生"+entity.getStudentId().substring(0,3));
                leftHolder.avatarLeftIv.setImageResource(R.mipmap.default_avatar_blue);
            }else{
                leftHolder.nameLeftTv.setText(entity.getRealName());
                if (StringUtil.isEmpty(entity.getImagePath())) {
                    leftHolder.avatarLeftIv.setImageResource(R.mipmap.default_avatar_blue);
                } else {
                    // Picasso loads the avatar asynchronously and shows the default avatar if the
                    // load fails.
                    Picasso.with(mContext).load(entity.getImagePath()).error(R.mipmap.default_avatar_blue).into(leftHolder.avatarLeftIv);
                }
            }

            leftHolder.contentLeftTv.setOnLongClickListener(this);
            // onLongClick reads this position tag to find the entity, so it has to be set again on
            // every bind because holders are recycled.
            leftHolder.contentLeftTv.setTag(position);
            leftHolder.timeLeftTv.setVisibility(needShowTime ? View.GONE : View.VISIBLE);
            leftHolder.timeLeftTv.setText(date);
            //隐藏掉总结报告栏目
            leftHolder.summaryReportLeftTv.setVisibility(View.GONE);
        } else if (holder instanceof DiscussionRightViewHolder) {
            // Same steps as the left branch, applied to the right layout's views.
            DiscussionRightViewHolder rightHolder = (DiscussionRightViewHolder) holder;
            rightHolder.contentRightTv.setText(entity.getContent());
            if(mAnonymous == BooleanEnum.True.getValue()){
                rightHolder.nameRightTv.setText("学生"+entity.getStudentId().substring(0,3));
                rightHolder.avatarRightIv.setImageResource(R.mipmap.default_avatar_blue);
            }else{
                rightHolder.nameRightTv.setText(entity.getRealName());
                if (StringUtil.isEmpty(entity.getImagePath())) {
                    rightHolder.avatarRightIv.setImageResource(R.mipmap.default_avatar_blue);
                } else {
                    Picasso.with(mContext).load(entity.getImagePath()).error(R.mipmap.default_avatar_blue).into(rightHolder.avatarRightIv);
                }
            }

            rightHolder.contentRightTv.setOnLongClickListener(this);
            rightHolder.contentRightTv.setTag(position);
            rightHolder.timeRightTv.setVisibility(needShowTime ? View.GONE : View.VISIBLE);
            rightHolder.timeRightTv.setText(date);
            //隐藏掉总结报告栏目
            rightHolder.summaryReportRightTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<DiscussionListEntity> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // DISCUSSION_LEFT for others' messages and DISCUSSION_RIGHT for the current user's messages.
        boolean isRightType = false;
        // An empty list keeps the LEFT type; otherwise the current user's id is compared with
        // equals against the entity's student id.
        if (mDataList != null && !mDataList.isEmpty()) {
            DiscussionListEntity entity = mDataList.get(position);
            if (UserManager.getInstance().getCurrentUser().getUserId().equals(entity.getStudentId())) {
                isRightType = true;
            }
        }
        return isRightType ? DISCUSSION_RIGHT : DISCUSSION_LEFT;
    }

    //往集合里添加一条消息
    public void addData(DiscussionListEntity entity) {
        // The new entity's flags are worked out only against the current last entry. For example,
        // with the last entry at 9:58 and a new one at 10:05 on the same day, showDate becomes
        // false and the 7-minute gap sets showTime; at 10:02 showTime is left as it was. On an
        // empty list only showTime is set, even for a message from an earlier day.
        if (mDataList != null && !mDataList.isEmpty()) {
            DiscussionListEntity listEntity = mDataList.get(mDataList.size() - 1);
            Date date = listEntity.getCreateTime();
            Date createTime = entity.getCreateTime();
            //当前时间和列表中最后一条的时间属于同一天
            if (isSameDay(createTime, date)) {//隐藏日期
                entity.setShowDate(false);
                //当前时间和列表上次最后的时间间隔不小于5分钟
                if(!isLessThan5MinutesIntervals(createTime, date)){
                    entity.setShowTime(true);
                }
            } else {//显示日期,肯定会显示时间
                entity.setShowDate(true);
            }
        } else {//肯定会显示时间
            entity.setShowTime(true);
        }
        mDataList.add(entity);
        // A full refresh, so every visible row is bound again.
        notifyDataSetChanged();
    }

    /**
     * Appends without computing showDate or showTime, so the added entities keep whatever flags
     * they already carry; the list is created first if there is none.
     */
    public void addAllData(ArrayList<DiscussionListEntity> dataList){
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Index of the last entry, or 0 when the list is empty.
     */
    public long getLastIndex(){
        if(mDataList == null || mDataList.isEmpty()){
            return 0;
        }
        return mDataList.get(getItemCount()-1).getIndex();
    }

    // 计算时间，是否显示日期，是否显示时间
    private void calculateTime() {
        // Walks the list in order and compares each message with the one just before it. For
        // example, three messages today at 10:00, 10:03 and 10:09: the first gets showTime because
        // it is today, the second gets nothing because the gap is 3 minutes, and the third gets
        // showTime because 6 minutes passed since 10:03.
        if (mDataList == null || mDataList.isEmpty()) return;
        long firstMsgId = mDataList.get(0).getIndex();
        Date preDate = null;
        Date date;
        for (DiscussionListEntity entity : mDataList) {
            long id = entity.getIndex();
            date = entity.getCreateTime();
            // Any entry whose index equals the first entry's index takes this branch, not only the
            // entry at position 0.
            if (id == firstMsgId) {
                // 第一条消息必显示时间；若是当天，显示小时与分；否则显示日期，小时与分
                if (isSameDay(new Date(), date)) {
                    entity.setShowTime(true);
                } else {
                    entity.setShowDate(true);
                }
            } else {
                //若是同一天，再判断时间间隔是否达到5分钟
                if (isSameDay(date, preDate)) {
                    entity.setShowDate(false);
                    if (!isLessThan5MinutesIntervals(date,preDate)) {
                        entity.setShowTime(true);
                    }
                } else {
                    entity.setShowDate(true); // 显示日期，同时显示小时和分
                }
            }
            // preDate moves on even when no timestamp is shown, so each gap is measured from the
            // immediately preceding message.
            preDate = date;
        }
    }

    // 判断两个时间是否在同一天
    private synchronized boolean isSameDay(Date date, Date preDate) {
        // Null on either side counts as different days.
        if (date == null || preDate == null) {
            return false;
        }
        //同一日历日算一天
        return DateUtils.isSameDay(date, preDate);
    }

    // 判断两个时间间隔是否小于5分钟
    private synchronized boolean isLessThan5MinutesIntervals(Date date, Date preDate) {
        // Null on either side returns false, so the caller shows the time. A gap of exactly 300000
        // ms is not greater than the interval, so it still counts as less than 5 minutes, and a
        // negative gap does too.
        if (date == null || preDate == null) {
            return false;
        }
        //判断时间间隔大于5分钟
        return !compareTimeInterval(date, preDate, 1000L * 60 * 5);
    }

    // 判断两个时间间隔，时间间隔interval，如果大于interval，返回true，否则，返回false
    private synchronized boolean compareTimeInterval(Date date, Date preDate, long interval) {
        // A signed difference, so a date earlier than preDate gives a negative value and returns
        // false.
        long timeLong = date.getTime() - preDate.getTime(); // 毫秒
        return timeLong > interval;
    }

    /**
     * Finds the left-hand row's views by id once, so binding does not look them up again.
     */
    class DiscussionLeftViewHolder extends RecyclerView.ViewHolder {
        private TextView  timeLeftTv;
        private TextView  nameLeftTv;
        private TextView  contentLeftTv;
        private ImageView avatarLeftIv;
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
     * Mirror of the left holder for the right-hand layout.
     */
    class DiscussionRightViewHolder extends RecyclerView.ViewHolder {
        private TextView  timeRightTv;
        private TextView  nameRightTv;
        private TextView  contentRightTv;
        private ImageView avatarRightIv;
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

    @Override
    public boolean onLongClick(View v){
        // The tag set in onBindViewHolder gives the position. The listener's return value decides
        // whether the long click is consumed; without a listener it is not consumed.
        if(onItemLongClickListener != null){
            return onItemLongClickListener.onItemLongClickListener(mDataList.get((Integer) v.getTag()),v);
        }
        return false;
    }

    /**
     * Receives the long-pressed entity and the content view that was pressed.
     */
    public interface RecyclerViewOnItemLongClickListener {
        public boolean onItemLongClickListener(DiscussionListEntity entity,View view);
    }
}
