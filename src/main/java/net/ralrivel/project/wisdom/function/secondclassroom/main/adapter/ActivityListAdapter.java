/*
 * A RecyclerView adapter for activity rows. Each bind shows the name and either a date range (for
 * a cross-day activity) or a date with start and end hours. It also shows personal and/or team
 * sign-up counts with the passed count colored, up to five interest tags, and a rounded cover
 * image loaded asynchronously. getItemCount shows at most mLimitNum rows (default 1). Row clicks
 * reach the adapter's own onClick, which reads the position stored in the view tag and gives the
 * entity at that position to the listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.main.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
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

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.entity.IndexExtraActivityTaskResultEntity;
import net.ralrivel.project.wisdom.entity.InterestVOResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

/**
 * 功能说明: 活动列表适配器<br/>
 */
public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder> implements View.OnClickListener {

    private Context mContext;

    /**
     * 活动数据列表
     */
    private List<IndexExtraActivityTaskResultEntity> mDataList;

    /**
     * The maximum number of rows shown. setLimitNum keeps it at least 1.
     */
    private int mLimitNum = 1;

    /**
     * 点击事件
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造方法
     *
     * @param context
     * @param dataList
     */
    public ActivityListAdapter(Context context, List<IndexExtraActivityTaskResultEntity> dataList) {
        // The list is kept by reference, so changes made by the caller show up on the next bind or
        // count.
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_home_activity_list, parent, false);
        return new ActivityListAdapter.ActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        IndexExtraActivityTaskResultEntity entity = mDataList.get(position);

        // The adapter is the shared click listener. The position tag set here is what onClick
        // reads back to find the entity.
        holder.itemContainerRl.setOnClickListener(this);
        holder.itemContainerRl.setTag(position);

        holder.itemNameTv.setText(entity.getTaskName());
        // 跨天活动显示起止日期，否则显示当天的具体时间段
        if(entity.getIsInterDay() == 1){
            // Cross-day rows use start and end times directly. Other rows pass the place start and
            // end hours through getTime to turn them into clock times.
            holder.itemTimeTv.setText(String.format(mContext.getString(R.string.active_homepage_active_time_is_interDay), entity.getStartTime(), entity.getEndTime()));
        }else{
            holder.itemTimeTv.setText(String.format(mContext.getString(R.string.active_homepage_active_time_is_not_interDay), entity.getStartTime(), getTime(entity.getPlaceStartTime()), getTime(entity.getPlaceEndTime())));
        }

        // A flag equal to BooleanEnum.False means no limit, and then the "no limit" format, which
        // has no maximum, is used.
        int isPersonalRestriction = entity.getIsPersonalRestriction();
        int isTeamRestriction = entity.getIsTeamRestriction();
        int personalPassNumTotal = entity.getPersonalPassNumTotal();
        int personalMaxNumTotal = entity.getPersonalMaxNumTotal();
        int teamPassNumTotal = entity.getTeamPassNumTotal();
        int teamMaxNumTotal = entity.getTeamMaxNumTotal();

        holder.signUpNumTv.setText(getSignUpPersonNum(personalPassNumTotal, personalMaxNumTotal, isPersonalRestriction == BooleanEnum.False.getValue()));
        holder.signUpTeamNumTv.setText(getSignUpTeamNum(teamPassNumTotal, teamMaxNumTotal, isTeamRestriction == BooleanEnum.False.getValue()));

        int signUpTypeFlag = entity.getSignUpTypeFlag();
        // Personal shows only the person count and Team only the team count. Any other flag value
        // shows both.
        if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()) {
            holder.signUpNumTv.setVisibility(View.VISIBLE);
            holder.signUpTeamNumTv.setVisibility(View.GONE);
        } else if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()) {
            holder.signUpNumTv.setVisibility(View.GONE);
            holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
        } else {
            holder.signUpNumTv.setVisibility(View.VISIBLE);
            holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
        }

        //活动兴趣标签列表，最多显示5个
        List<InterestVOResultEntity> interestList = entity.getInterestVOResultList();
        if (interestList != null && !interestList.isEmpty()) {
            List<InterestVOResultEntity> tagList = null;
            // Example: with 8 tags, subList gives a view of indexes 0–4, so only the first 5 are
            // shown.
            if (interestList.size() > 5) {
                tagList = interestList.subList(0, 5);
            } else {
                tagList = interestList;
            }
            final List<InterestVOResultEntity> tempList = tagList;
            // A new TagAdapter is built on each bind. Its getView inflates one tag text view per
            // entry through getTagView.
            TagAdapter adapter = new TagAdapter<InterestVOResultEntity>(tempList) {

                @Override
                public View getView(FlowLayout parent, int position, InterestVOResultEntity interestEntity) {
                    return getTagView(parent, interestEntity);
                }

            };
            holder.itemTagFl.setAdapter(adapter);
        } else {
            // A recycled row whose entity has no tags must be cleared, or it would still show the
            // previous item's tags.
            holder.itemTagFl.removeAllViews();
        }

        String imgUrl = entity.getImageUrl();
        // The URL is stored as the view's tag before loading. The callback compares the URL it
        // loaded against this tag to detect that the row has since been bound to another image.
        holder.itemActivityIv.setTag(imgUrl);
        if (StringUtil.isNotEmpty(imgUrl)) {
            holder.itemActivityIv.setTag(imgUrl);

            // A default drawable is passed along with the URL.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemActivityIv,
                    mContext.getResources().getDrawable(R.mipmap.activity_list_default), new NewAsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable drawable, String imageUrl,
                                                ImageView imageView) {
                            // The image is applied, with corner radius 10, only when the drawable
                            // is non-null and the URL still matches the view's tag. Otherwise the
                            // rounded default image is set.
                            if (drawable != null && imageUrl.equals(imageView.getTag())) {
                                //为ImageView设置图片
                                imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage((
                                        CutRoundImageView.drawable2Bitmap(drawable)), 10));
                            } else {
                                imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage((BitmapFactory
                                        .decodeResource(mContext.getResources(), R.mipmap.activity_list_default)), 10));
                            }
                        }
                    });
        }
        else{
            // With no URL, the default image is shown directly, rounded with the same radius 10.
            holder.itemActivityIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(BitmapFactory.decodeResource(
                    mContext.getResources(), R.mipmap.activity_list_default), 10));
        }
    }

    /**
     * Formats the personal count and colors the first occurrence of passNum's digits in the
     * result. For example, with passNum 12 and text "12/30", the span covers indexes 0 to 2. If
     * the template holds those digits earlier, that earlier text is colored.
     */
    private SpannableStringBuilder getSignUpPersonNum(int passNum, int maxNum, boolean noLimit) {
        String signUpString = "";
        if (noLimit) {
            signUpString = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num_no_limit), passNum);
        } else {
            signUpString = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num), passNum, maxNum);
        }

        SpannableStringBuilder style = new SpannableStringBuilder(signUpString);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_person_list)), signUpString.indexOf(String.valueOf(passNum)), (signUpString.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * Same as getSignUpPersonNum, but with the team strings and the team color.
     */
    private SpannableStringBuilder getSignUpTeamNum(int passNum, int maxNum, boolean noLimit) {
        String signUpTeamString = "";
        if (noLimit) {
            signUpTeamString = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num_no_limit), passNum);
        } else {
            signUpTeamString = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num), passNum, maxNum);
        }

        SpannableStringBuilder style = new SpannableStringBuilder(signUpTeamString);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_team)), signUpTeamString.indexOf(String.valueOf(passNum)), (signUpTeamString.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }


    /**
     * Inflates one tag view against the flow layout without attaching it, and shows the interest
     * name.
     */
    private TextView getTagView(FlowLayout parent, InterestVOResultEntity interestEntity) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        TextView tv = (TextView) mInflater.inflate(R.layout.item_activity_common_tag_list, parent, false);

        tv.setText(interestEntity.getName());

        return tv;
    }

    /**
     * 功能描述: 将小时数转换为当天该整点的显示时间<br/>
     *
     * @param hour
     * @return 格式化后的时间
     */
    private String getTime(String hour) {
        // The hour string must be numeric, and an empty one counts as 0. For example, "9" gives
        // today's date set to 09:00:00, then formatted with the 24-hour hour-minute format
        // constant.
        int h = StringUtil.isNotEmpty(hour) ? Integer.parseInt(hour) : 0;
        int m = 0;

        String timeStr = "";

        Date d = new Date();

        d.setHours(h);
        d.setMinutes(m);
        d.setSeconds(0);

        timeStr = DateUtils.formatDate(d, DateUtils.HM_24HOUR_DATE_FORMAT);

        return timeStr;

    }

    /**
     * 功能描述: 设置itemClick事件的监听<br/>
     *
     * @param l
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * 设置显示的数量
     *
     * @param num
     */
    public void setLimitNum(int num) {
        // Zero or negative values become 1, so at least one row is shown whenever data exists.
        if (num <= 0) {
            mLimitNum = 1;
        } else {
            mLimitNum = num;
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        // Example: with 7 items and limit 3 this returns 3. With 2 items it returns 2.
        return mDataList.size() >= mLimitNum ? mLimitNum : mDataList.size();
    }

    /**
     * Only the reference is swapped. Nothing is notified here, so the caller must refresh the
     * RecyclerView.
     */
    public void resetDataList(List<IndexExtraActivityTaskResultEntity> dataList) {
        mDataList = dataList;
    }

    public List<IndexExtraActivityTaskResultEntity> getDataList() {
        return mDataList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_home_activity_list_item_container_rl:

                // The tag holds the position boxed at bind time and is unboxed here.
                int position = (int) view.getTag();

                if (null != mOnItemClickListener) {
                    // The entity is looked up in the current mDataList at click time.
                    mOnItemClickListener.onItemClick(mDataList.get(position));
                }
                break;
        }
    }

    /**
     * 功能说明: 点击事件处理<br/>
     */
    public interface OnItemClickListener {
        void onItemClick(IndexExtraActivityTaskResultEntity entity);
    }

    /**
     * Caches the row's views once, at creation, so binding does not look them up again.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainerRl;

        TextView itemNameTv;

        TextView itemTimeTv;

        TagFlowLayout itemTagFl;

        ImageView itemActivityIv;

        TextView signUpNumTv;

        TextView signUpTeamNumTv;

        public ActivityViewHolder(View view) {
            super(view);

            itemContainerRl = (RelativeLayout) view.findViewById(R.id.activity_home_activity_list_item_container_rl);
            itemNameTv = (TextView) view.findViewById(R.id.activity_home_activity_list_item_name_tv);
            itemTimeTv = (TextView) view.findViewById(R.id.activity_home_activity_list_item_time_tv);
            itemTagFl = (TagFlowLayout) view.findViewById(R.id.activity_home_activity_list_item_tag_fl);
            itemActivityIv = (ImageView) view.findViewById(R.id.activity_home_activity_list_item_activity_iv);
            signUpNumTv = (TextView) view.findViewById(R.id.activity_home_activity_list_item_sign_up_num_tv);
            signUpTeamNumTv = (TextView) view.findViewById(R.id.activity_home_activity_list_item_sign_up_team_num_tv);
        }
    }
}
