/*
 * Binds ExtraActivityTaskEntity items to list rows and reports a tap as the tapped entity. Each
 * row shows a name, a registered-over-total count with the count highlighted, an image and a line
 * of time text. getView reuses cached child views through a ViewHolder tag, stores the position on
 * the clickable row layout for onClick, and hides the bottom view on the last row. It chooses the
 * time text by the entity's cross-day flag. getTime turns a whole hour into a formatted clock time
 * on today's date.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ExtraActivityTaskEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * 首页活动列表适配器
 */
public class HomeActivityListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Receives the entity at the tapped position; it is only called when a listener is set.
     */
    public interface OnItemClickListener {
        void onItemClick(ExtraActivityTaskEntity itemEntity);
    }

    private List<ExtraActivityTaskEntity> mList;
    private Context mContext;
    private HomeActivityListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(HomeActivityListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public HomeActivityListAdapter(Context context, List<ExtraActivityTaskEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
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
    /**
     * Values compared with getIsInterDay. A value of 1 selects the inter_day_time pattern, filled
     * with the start and end times; a value of 2 selects the no_inter_day_time pattern, filled
     * with the start time and two hour-based clock times.
     */
    public static final int INTER_DAY = 1;
    public static final int NO_INTER_DAY = 2;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeActivityListAdapter.ViewHolder holder = null;
        if (convertView == null || (HomeActivityListAdapter.ViewHolder) convertView.getTag() == null) {
            holder = new HomeActivityListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_activity_item, parent, false);
            holder.activityNameTv = (TextView) convertView.findViewById(R.id.activity_name_tv);
            holder.activityTimeTv = (TextView) convertView.findViewById(R.id.activity_time_tv);
            holder.alreadyRegisterAndTotalNumberTv = (TextView) convertView.findViewById(R.id.already_register_and_total_number_tv);
            holder.homeActivityIv = (ImageView) convertView.findViewById(R.id.home_activity_iv);
            holder.homeActivityDownView = convertView.findViewById(R.id.home_activity_down_view);
            holder.activityRl = (RelativeLayout) convertView.findViewById(R.id.activity_rl);
            convertView.setTag(holder);
        } else {
            holder = (HomeActivityListAdapter.ViewHolder) convertView.getTag();
        }
        holder.activityRl.setOnClickListener(this);
        holder.activityRl.setTag(position);
        // The bottom view is hidden on the last row and shown on all others. Both branches are
        // needed because a recycled view can move between the last position and other positions;
        // with five entries, only position 4 hides it.
        if (position == mList.size() - 1) {
            holder.homeActivityDownView.setVisibility(View.GONE);
        } else {
            holder.homeActivityDownView.setVisibility(View.VISIBLE);
        }

        ExtraActivityTaskEntity taskEntity = mList.get(position);
        holder.activityNameTv.setText(taskEntity.getTaskName());//名字
        // register_and_total_number is formatted with the member count followed by the maximum
        // member count.
        String str = String.format(mContext.getResources().getString(R.string.register_and_total_number),
                taskEntity.getMemberNum(), taskEntity.getMaxMemberNum());
        SpannableStringBuilder builder  = new SpannableStringBuilder(str);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_1b9efc));
        // Colors a run that starts at character 3 and is as long as the member count has digits.
        // For a count of 12 the span covers characters 3 and 4, with an exclusive end of 5. The
        // count must therefore begin at index 3 of the formatted text for the color to fall on it.
        builder.setSpan(blueSpan, 3, String.valueOf(taskEntity.getMemberNum()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.alreadyRegisterAndTotalNumberTv.setText(builder);//已经报名人数/总人数
        String webImageUrl = taskEntity.getImageUrl();//图片URL
        // If the image fails to load, Glide shows default_course; it applies RoundTransform with
        // argument 5 to the image.
        Glide.with(mContext)
                .load(webImageUrl)
                .error(R.mipmap.default_course)
                .transform(new RoundTransform(mContext, 5))
                .into(holder.homeActivityIv);

        // An empty place start time becomes "0", which is hour 0. Non-numeric text makes parseInt
        // throw NumberFormatException.
        String startTimeStr = StringUtil.isEmpty(taskEntity.getPlaceStartTime()) ? "0" : taskEntity.getPlaceStartTime();
        int startHour = Integer.parseInt(startTimeStr);
        String startTime = getTime(startHour);//开始时间

        // The end hour follows the same rule: empty text gives 0, and "18" gives 18, which is
        // passed to getTime.
        String endTimeStr = StringUtil.isEmpty(taskEntity.getPlaceEndTime()) ? "0" : taskEntity.getPlaceEndTime();
        int endHour = Integer.parseInt(endTimeStr);
        String endTime = getTime(endHour);//结束时间

        // A flag other than 1 or 2 leaves the time text untouched, so a recycled row keeps the
        // text of the entry it showed before.
        if (taskEntity.getIsInterDay() == INTER_DAY) {
            holder.activityTimeTv.setText(String.format(mContext.getResources().getString(R.string.inter_day_time),
                    taskEntity.getStartTime(), taskEntity.getEndTime()));
        } else if (taskEntity.getIsInterDay() == NO_INTER_DAY) {
            holder.activityTimeTv.setText(String.format(mContext.getResources().getString(R.string.no_inter_day_time),
                    taskEntity.getStartTime(), startTime, endTime));
        }
        return convertView;
    }

    /**
     * Builds a Date for the current day with the given hour and zero minutes and seconds, then
     * formats it with DateUtils.HM_24HOUR_DATE_FORMAT. java.util.Date is lenient, so an hour of 24
     * or more rolls into the next day instead of failing.
     */
    private String getTime(int hour) {
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }

    @Override
    public void onClick(View v) {
        // The position is read only after confirming that the view is the row layout whose tag
        // getView set.
        if (v.getId() == R.id.activity_rl) {
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position));
            }
        }
    }

    /**
     * Cached child views of one row, kept as the row's tag.
     */
    class ViewHolder {
        private TextView activityNameTv;
        private TextView activityTimeTv;
        private TextView alreadyRegisterAndTotalNumberTv;
        private ImageView homeActivityIv;
        private View homeActivityDownView;
        private RelativeLayout activityRl;
    }
}
