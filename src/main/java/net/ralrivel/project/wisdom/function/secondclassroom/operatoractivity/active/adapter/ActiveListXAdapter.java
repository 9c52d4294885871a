/*
 * Binds activity entries to RecyclerView rows. Each bind fills the name, a time line whose format
 * depends on whether the activity spans days, and a rounded image loaded asynchronously. It also
 * adds up to five interest tags in a TagFlowLayout and the personal and team sign-up counts. The
 * row container carries its position as a tag, and onClick maps that tag back to the entity for
 * the OnItemClickListener. The list is held by reference: resetData swaps it and refreshes, addAll
 * appends to it, and getDatas hands it out.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.entity.InterestVOResultListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

public class ActiveListXAdapter extends RecyclerView.Adapter<ActiveListXAdapter.ActiveViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ActiveListExtraTaskResultEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Overwritten on each bind that has tags, so it holds only the tag adapter of the last row
     * bound that way.
     */
    private TagAdapter mTagAdapter;
    /**
     * Replaced with a new list whenever a bound row has more than five tags, and then holds that
     * row's first five.
     */
    private List<InterestVOResultListEntity> mMostFiveinterestVOResultList = new ArrayList<InterestVOResultListEntity>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ActiveListXAdapter(Context mContext, List<ActiveListExtraTaskResultEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    /**
     * Replaces the list reference rather than its contents, then redraws all rows.
     */
    public void resetData(List<ActiveListExtraTaskResultEntity> mData) {
        this.mDatas = mData;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object the adapter already holds, so a list the caller passed in
     * earlier grows too. A null list is first replaced by a new empty one. No notify call is made
     * here.
     */
    public void addAll(List<ActiveListExtraTaskResultEntity> mData) {
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<>();
        }
        this.mDatas.addAll(mData);
    }

    @Override
    public ActiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new ActiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.active_list_listview_item, parent, false));
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.rv_active_list_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(final ActiveViewHolder holder, final int position) {

        final ActiveListExtraTaskResultEntity activeListExtraTaskResultEntity = mDatas.get(position);
        // One listener serves all rows, and the position tag is refreshed on every bind because
        // holders are reused for other positions.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.activeName.setText(mDatas.get(position).getTaskName());

        int isInterDay = mDatas.get(position).getIsInterDay();
        // A value of 1 uses the multi-day format with start and end time. Any other value uses the
        // single-day format with the start time plus the place start and end hours, each passed
        // through getTime.
        if (isInterDay == 1) {
            holder.activeTime.setText(String.format(mContext.getString(R.string.active_homepage_active_time_is_interDay), activeListExtraTaskResultEntity.getStartTime(), activeListExtraTaskResultEntity.getEndTime()));
        } else {
            holder.activeTime.setText(String.format(mContext.getString(R.string.active_homepage_active_time_is_not_interDay), activeListExtraTaskResultEntity.getStartTime(), getTime(activeListExtraTaskResultEntity.getPlaceStartTime()), getTime(activeListExtraTaskResultEntity.getPlaceEndTime())));
        }

        {
            String imageUrl = mDatas.get(position).getImageUrl();
            // Tagging the view with the current URL, even an empty one, makes any callback still
            // pending from an earlier bind of this recycled view see a different tag and leave the
            // image alone.
            holder.activeIv.setTag(imageUrl);
            if (StringUtil.isNotEmpty(imageUrl)) {
                holder.activeIv.setTag(imageUrl);
                // The default picture goes to the loader as its placeholder. The callback then
                // sets the loaded or default image, rounded with radius 10.
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl, holder.activeIv, mContext.getResources().getDrawable(R.mipmap.activity_list_default), new NewAsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView ivImage) {
                        // The loaded image is used only if it is non-null and the tag still
                        // matches this URL. A null image shows the default picture only while the tag still matches.
                        if ((imageDrawable != null) && imageUrl.equals(ivImage.getTag())) {
                            Bitmap bitmap = CutRoundImageView.drawable2Bitmap(imageDrawable);
                            ivImage.setImageBitmap(CutRoundImageView.toRoundCornerImage(bitmap, 10));
                        } else if (imageUrl.equals(ivImage.getTag())) {
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default);
                            ivImage.setImageBitmap(CutRoundImageView.toRoundCornerImage(bitmap, 10));
                        }
                    }
                });
            } else {
                // With no URL, the default picture is decoded and rounded the same way, without
                // calling the loader.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default);
                holder.activeIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(bitmap, 10));
            }
        }
        if (mDatas.get(position).getInterestVOResultList() != null) {
            List<InterestVOResultListEntity> interestVOResultList = mDatas.get(position).getInterestVOResultList();
            // A row with more than five tags shows the first five from a copy. A row with five or
            // fewer passes the entity's own list to the tag adapter.
            if (interestVOResultList.size() > 5) {
                // each item gets its own list of at most five tags
                mMostFiveinterestVOResultList = new ArrayList<InterestVOResultListEntity>();
                for (int i = 0; i < 5; i++) {
                    mMostFiveinterestVOResultList.add(interestVOResultList.get(i));
                }
                mTagAdapter = new TagAdapter<InterestVOResultListEntity>(mMostFiveinterestVOResultList) {
                    @Override
                    public View getView(FlowLayout parent, int position, InterestVOResultListEntity o) {
                        // This position parameter shadows onBindViewHolder's position; it is the
                        // tag's index within the tag list.
                        return getSelectedTagView(parent, position, o);
                    }

                };
                holder.mTagTfl.setAdapter(mTagAdapter);
            } else {
                mTagAdapter = new TagAdapter<InterestVOResultListEntity>(interestVOResultList) {
                    @Override
                    public View getView(FlowLayout parent, int position, InterestVOResultListEntity o) {
                        return getSelectedTagView(parent, position, o);
                    }

                };
                holder.mTagTfl.setAdapter(mTagAdapter);
            }
        } else {
            // A row without a tag list clears the child views left in the layout by an earlier
            // bind of this reused holder.
            holder.mTagTfl.removeAllViews();
        }

        int isPersonalRestriction = activeListExtraTaskResultEntity.getIsPersonalRestriction();
        int isTeamRestriction = activeListExtraTaskResultEntity.getIsTeamRestriction();

        int personalPassNumTotal = activeListExtraTaskResultEntity.getPersonalPassNumTotal();
        int personalMaxNumTotal = activeListExtraTaskResultEntity.getPersonalMaxNumTotal();

        int teamPassNumTotal = activeListExtraTaskResultEntity.getTeamPassNumTotal();
        int teamMaxNumTotal = activeListExtraTaskResultEntity.getTeamMaxNumTotal();

        boolean personalNoLimit = false;
        // A restriction flag equal to BooleanEnum.False selects the no-limit text, which shows the
        // pass count alone.
        if (isPersonalRestriction == BooleanEnum.False.getValue()){
            personalNoLimit = true;
        }else {

            personalNoLimit = false;
        }

        boolean teamNoLimit = false;
        if (isTeamRestriction == BooleanEnum.False.getValue()){
            teamNoLimit = true;
        }else {
            teamNoLimit = false;
        }

        holder.signUpNumTv.setText(getSignUpPersonNum(personalPassNumTotal, personalMaxNumTotal, personalNoLimit));
        holder.signUpTeamNumTv.setText(getSignUpTeamNum(teamPassNumTotal, teamMaxNumTotal, teamNoLimit));

        int signUpTypeFlag = activeListExtraTaskResultEntity.getSignUpTypeFlag();

        // Personal shows only the personal count and Team only the team count; any other value
        // shows both. Both views are set in every branch so reused holders are fully reset.
        if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()){
            holder.signUpNumTv.setVisibility(View.VISIBLE);
            holder.signUpTeamNumTv.setVisibility(View.GONE);
        }else if (signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()){
            holder.signUpNumTv.setVisibility(View.GONE);
            holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
        }else {
            holder.signUpNumTv.setVisibility(View.VISIBLE);
            holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The no-limit format takes passsum, and the limited one takes passsum then allsum. The
     * colored range starts at the first occurrence of passsum's digits; for passsum 7 it is
     * indexOf("7") to indexOf("7") + 1. The formatted text must contain those digits, or indexOf
     * gives -1 and setSpan rejects the negative start.
     */
    private SpannableStringBuilder getSignUpPersonNum(int passsum,int allsum , boolean personalNoLimit) {

        String signText = "";
        if (personalNoLimit){
            signText =String.format(mContext.getString(R.string.student_activity_detail_sign_up_num_no_limit),passsum);
        }else {
            signText = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num), passsum, allsum);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(signText);

        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_person_list));
        builder.setSpan(orangeSpan, signText.indexOf(String.valueOf(passsum)), (signText.indexOf(String.valueOf(passsum)) + String.valueOf(passsum).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Same steps as getSignUpPersonNum, using the team strings and the team color.
     */
    private SpannableStringBuilder getSignUpTeamNum(int passsum,int allsum , boolean teamNoLimit) {

        String signText = "";
        if (teamNoLimit){
            signText =String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num_no_limit),passsum);
        }else {
            signText = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num), passsum, allsum);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(signText);

        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_team));
        builder.setSpan(orangeSpan, signText.indexOf(String.valueOf(passsum)), (signText.indexOf(String.valueOf(passsum)) + String.valueOf(passsum).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Inflates one tag view per call and shows the entity's name; position is not read.
     */
    private View getSelectedTagView(FlowLayout parent, int position, InterestVOResultListEntity mInterestVOResultListEntity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activie_home_list_tag_item, parent, false);

        TextView tv = (TextView) view.findViewById(R.id.tv_active_home_list_tag);
        tv.setText(mInterestVOResultListEntity.getName());
        return view;

    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the adapter.
     */
    public List<ActiveListExtraTaskResultEntity> getDatas() {
        return mDatas;
    }

    public interface OnItemClickListener {
        void onItemClick(ActiveListExtraTaskResultEntity acctiveListResultEntity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Looks up the row's child views once when the row is created, and every later bind reuses
     * them.
     */
    public class ActiveViewHolder extends RecyclerView.ViewHolder {
        private TextView activeName;
        private TextView activeTime;
        private ImageView activeIv;
        private TagFlowLayout mTagTfl;
        private RelativeLayout itemContainer;
        private TextView signUpNumTv;//个人报名人数
        private TextView signUpTeamNumTv;//团队报名人数

        public ActiveViewHolder(View itemView) {
            super(itemView);
            this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.rv_active_list_container);
            this.activeName = (TextView) itemView.findViewById(R.id.tv_active_homepage_list_name);
            this.activeTime = (TextView) itemView.findViewById(R.id.tv_active_homepage_list_time);
            this.activeIv = (ImageView) itemView.findViewById(R.id.iv_active_homepage_list);
            this.mTagTfl = (TagFlowLayout) itemView.findViewById(R.id.tfl_active_homepage_list_tag);
            signUpNumTv= (TextView) itemView.findViewById(R.id.activity_sign_up_num_tv);
            signUpTeamNumTv= (TextView) itemView.findViewById(R.id.activity_sign_up_team_num_tv);
        }
    }

    /**
     * Turns an hour string into a time text. For "9", today's date gets hour 9, minute 0 and
     * second 0 in local time and is formatted with the 24-hour pattern. An empty string gives hour
     * 0, and a non-numeric string makes parseInt throw NumberFormatException.
     */
    private String getTime(String time) {
        int timeStr = StringUtil.isNotEmpty(time) ? Integer.parseInt(time) : 0;
        Date date = new Date();
        date.setHours(timeStr);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }
}
