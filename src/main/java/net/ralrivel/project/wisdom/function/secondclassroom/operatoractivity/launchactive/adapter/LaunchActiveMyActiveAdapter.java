/*
 * Feeds a RecyclerView with one card per PaginateDataListEntity, showing its task name, a time
 * line, the joined count against the maximum, a status label and a rounded thumbnail.
 * onCreateViewHolder inflates the card and the holder caches its child views. onBindViewHolder
 * fills those views from mDatas and stores the row position on the card container. The adapter is
 * the container's click listener and forwards clicks to an optional OnItemClickListener. mDatas is
 * a reference shared with callers through the constructor, resetData, addAll and getDatas, so the
 * list the adapter reads is the same object the caller holds.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;

public class LaunchActiveMyActiveAdapter extends RecyclerView.Adapter<LaunchActiveMyActiveAdapter.LaunchActiveMyViewHolder> implements View.OnClickListener {

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Backing list, possibly null until resetData or addAll supplies one; getItemCount reports 0
     * for null. The caller's list reference is kept as is.
     */
    private List<PaginateDataListEntity> mDatas;

    public LaunchActiveMyActiveAdapter(Context context, List<PaginateDataListEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored by onBindViewHolder, so a click on a recycled card
        // reports the row it was last bound to; a view with no tag would throw here on unboxing.
        int position = ((Integer) v.getTag()).intValue();
        // Only the card container is registered with this listener; any other id reaches the
        // default branch and does nothing.
        switch (v.getId()) {
            case R.id.rv_launch_active_list_container:
                if (mOnItemClickListener != null) {
                    // The listener receives the entity itself rather than the position, and
                    // nothing is sent while no listener is set.
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(PaginateDataListEntity mDatas);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference wholesale and redraws every row; passing null shows an empty
     * list because getItemCount maps null to 0.
     */
    public void resetData(List<PaginateDataListEntity> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, creating an ArrayList first if none exists. Because mDatas may
     * be the caller's own list, that list grows too. This method sends no change notification
     * itself.
     */
    public void addAll(List<PaginateDataListEntity> data) {
        if (mDatas == null) {
            mDatas = new ArrayList<PaginateDataListEntity>();
        }
        mDatas.addAll(data);
    }

    @Override
    public LaunchActiveMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LaunchActiveMyViewHolder viewHolder = new LaunchActiveMyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.launch_active_my_listview_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LaunchActiveMyViewHolder viewHolder, int position) {
        PaginateDataListEntity data = mDatas.get(position);

        // The listener and tag are set again on every bind because holders are reused across
        // positions, and the tag is what onClick reads back.
        viewHolder.itemContainer.setOnClickListener(this);
        viewHolder.itemContainer.setTag(position);

        viewHolder.activeName.setText(mDatas.get(position).getTaskName());
        // 时间
        // 开始结束不是同一天
        boolean sameDay = DateUtils.isSameDay(
                DateUtils.String2Date(data.getStartTime(), "yyyy-MM-dd HH:mm:dd"),
                DateUtils.String2Date(data.getEndTime(), "yyyy-MM-dd HH:mm:dd"));
        if (!sameDay) {
            viewHolder.activeTime.setText(String.format(
                    mContext.getString(R.string.active_homepage_active_time_is_interDay),
                    data.getStartTime(), data.getEndTime()));
        }
        // An isInterDay value of 1 shows start and end time in the cross-day format. Any other
        // value shows the start time plus the two place hours run through getTime, so place hours
        // "8" and "17" become times at 8 and 17 o'clock.
        if (mDatas.get(position).getIsInterDay() == 1) {
            viewHolder.activeTime.setText(String.format(
                    mContext.getString(R.string.active_homepage_active_time_is_interDay),
                    data.getStartTime(), data.getEndTime()));
        } else {
            viewHolder.activeTime.setText(String.format(
                    mContext.getString(R.string.active_homepage_active_time_is_not_interDay),
                    data.getStartTime(), getTime(data.getPlaceStartTime()),
                    getTime(data.getPlaceEndTime())));
        }

        // Concatenating with an empty string turns the joined count into text before it is set.
        viewHolder.yetEnteredNum.setText(mDatas.get(position).getMemberNum() + "");
        // Read together with the count above, the two views show joined count, a slash, the
        // maximum and the unit character.
        viewHolder.totalEnteredNum.setText("/" + mDatas.get(position).getMaxMemberNum() + "人");

        // Each state code from 1 to 8 maps to one fixed label; any other code sets no text, so the
        // view keeps the text it already had.
        if (mDatas.get(position).getTaskState() == 1) {
            viewHolder.state.setText("未提交");
        } else if (mDatas.get(position).getTaskState() == 2) {
            viewHolder.state.setText("发布中");
        } else if (mDatas.get(position).getTaskState() == 3) {
            viewHolder.state.setText("未发布");
        } else if (mDatas.get(position).getTaskState() == 4) {
            viewHolder.state.setText("未开始");
        } else if (mDatas.get(position).getTaskState() == 5) {
            viewHolder.state.setText("进行中");
        } else if (mDatas.get(position).getTaskState() == 6) {
            viewHolder.state.setText("完结中");
        } else if (mDatas.get(position).getTaskState() == 7) {
            viewHolder.state.setText("未完结");
        } else if (mDatas.get(position).getTaskState() == 8) {
            viewHolder.state.setText("已完结");
        }
        // The URL goes into the ImageView's tag before loading so the asynchronous callback can
        // tell whether this view was rebound to another row meanwhile.
        final String url = data.getImageUrl();
        viewHolder.activeIv.setTag(url);
        if (StringUtil.isNotEmpty(url)) {
            viewHolder.activeIv.setTag(url);
            // Loads through the shared loader singleton with the application context, passing the
            // default activity picture as the loader's default drawable.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url,
                    viewHolder.activeIv,
                    mContext.getResources().getDrawable(R.mipmap.activity_list_default),
                    new NewAsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl,
                                ImageView imageView) {
                            // The downloaded image is used only if it is non-null and the view
                            // still waits for this URL. A null image for a view still waiting
                            // falls back to the default picture with the same 10-pixel corner
                            // rounding; a view that now waits for another URL is left untouched.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                Bitmap bitmap = CutRoundImageView.drawable2Bitmap(imageDrawable);

                                bitmap = CutRoundImageView.toRoundCornerImage(bitmap, 10);
                                imageView.setImageBitmap(bitmap);
                            } else if (imageUrl.equals(imageView.getTag())) {
                                imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(
                                        BitmapFactory.decodeResource(mContext.getResources(),
                                                R.mipmap.activity_list_default), 10));
                            }

                        }
                    });
        } else {
            // With no URL, the default picture is decoded and rounded with the same radius as in
            // the callback, so missing and failed images look alike.
            viewHolder.activeIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(
                    BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.activity_list_default), 10));
        }

    }

    /**
     * Turns an hour string into a time of day. An empty or null segment means hour 0, and a
     * non-numeric one makes Integer.parseInt throw NumberFormatException. The hour is set on a
     * Date for the current moment, minutes and seconds are zeroed, and the result is formatted
     * with DateUtils.HM_24HOUR_DATE_FORMAT, so "14" gives 14 o'clock with zero minutes.
     */
    private String getTime(String segment) {
        int hour = 0;
        if (StringUtil.isNotEmpty(segment)) {
            hour = Integer.parseInt(segment);
        }

        Date date = new Date();

        date.setHours(hour);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<PaginateDataListEntity> getDatas() {
        return mDatas;
    }

    /**
     * Caches the card's child views once per inflated layout so binding does not search the view
     * tree again; itemContainer is the clickable root that carries the position tag.
     */
    public class LaunchActiveMyViewHolder extends RecyclerView.ViewHolder {

        private TextView activeName;
        private TextView activeTime;
        private TextView yetEnteredNum;
        private ImageView activeIv;
        private TextView totalEnteredNum;
        private RelativeLayout itemContainer;
        private TextView state;

        public LaunchActiveMyViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView
                    .findViewById(R.id.rv_launch_active_list_container);
            activeName = (TextView) itemView
                    .findViewById(R.id.tv_launch_active_homepage_list_name);
            activeTime = (TextView) itemView
                    .findViewById(R.id.tv_launch_active_homepage_list_time);
            yetEnteredNum = (TextView) itemView
                    .findViewById(R.id.tv_launch_active_homepage_list_registed_total_number);
            activeIv = (ImageView) itemView.findViewById(R.id.iv_launch_active_homepage_list);
            totalEnteredNum = (TextView) itemView
                    .findViewById(R.id.tv_launch_active_homepage_list_total_registed_number);
            state = (TextView) itemView.findViewById(R.id.tv_launch_active_homepage_state);
        }

    }

}
