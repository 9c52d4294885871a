/*
 * Feeds a ListView-style widget with activity rows. getView inflates or reuses a row and fills it
 * from one ActiveListExtraTaskResultEntity: the name, the start and end time, the image and the
 * sign-up counts. It also tags the row container with its position. A click on that container
 * comes back through onClick, which turns the tag into a position and hands the matching entity to
 * the registered OnItemClickListener. The two private builders turn pass and maximum counts into
 * text with the pass count colored, and the entity's sign-up type decides which count views stay
 * visible.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

public class ActiveListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The caller's list, kept by reference. getCount treats null as empty, but getItem and getView
     * read it directly.
     */
    private List<ActiveListExtraTaskResultEntity> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Caches a row's child views in the row's tag, so reused rows skip the findViewById lookups.
     * Only the fields filled in getView are set; the others stay null.
     */
    public class MyActiveListViewHolder{
        TextView activeNameTv;
        TextView activeTimeTv;
        ImageView activeIv;
        TagFlowLayout tagTfl;
        RelativeLayout activeContainerRl;
        View activeDownView;
        TextView activeRegistedAndTotalNumberTv;
        TextView signUpNumTv;//个人报名人数
        TextView signUpTeamNumTv;//团队报名人数
    }

    /**
     * Receives the entity of the clicked row, looked up by the position stored in the container's
     * tag.
     */
    public interface OnItemClickListener{
        void onItemClick(ActiveListExtraTaskResultEntity acctiveListResultEntity);
    }

    public ActiveListAdapter(Context context, List<ActiveListExtraTaskResultEntity> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView; the cast unboxes it.
        int i = (int) v.getTag();
        switch (v.getId()){
            case R.id.rv_active_list_container:
                // Clicks are dropped while no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData.get(i));
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an entity when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyActiveListViewHolder holder = null;
        // A recycled view without a holder tag is discarded and a fresh row is inflated, so holder
        // is never null after this block.
        if(convertView == null||(MyActiveListViewHolder)convertView.getTag() ==null){
            holder = new MyActiveListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.active_list_listview_item, parent, false);
            holder.activeNameTv = (TextView) convertView.findViewById(R.id.tv_active_homepage_list_name);
            holder.activeTimeTv = (TextView) convertView.findViewById(R.id.tv_active_homepage_list_time);
            holder.activeContainerRl = (RelativeLayout) convertView.findViewById(R.id.rv_active_list_container);
            holder.activeIv = (ImageView) convertView.findViewById(R.id.iv_active_homepage_list);
            holder.tagTfl = (TagFlowLayout) convertView.findViewById(R.id.tfl_active_homepage_list_tag);
            holder.signUpNumTv= (TextView) convertView.findViewById(R.id.activity_sign_up_num_tv);
            holder.signUpTeamNumTv= (TextView) convertView.findViewById(R.id.activity_sign_up_team_num_tv);
            convertView.setTag(holder);
        }else{
            holder = (MyActiveListViewHolder)convertView.getTag();
        }
        ActiveListExtraTaskResultEntity activeListExtraTaskResultEntity = mData.get(position);
        holder.activeNameTv.setText(activeListExtraTaskResultEntity.getTaskName());
        // Start and end times are joined with a single space and no further formatting.
        holder.activeTimeTv.setText(activeListExtraTaskResultEntity.getStartTime() + " " +activeListExtraTaskResultEntity.getEndTime());
        // One adapter instance listens on every row, and the position tag set next tells onClick
        // which row was hit. Both are set on every bind because rows are reused for other
        // positions.
        holder.activeContainerRl.setOnClickListener(this);
        holder.activeContainerRl.setTag(position);

        // Glide shows the default picture until the URL loads and takes over any earlier request
        // still pending on this reused ImageView.
        Glide.with(mContext)
             .load(activeListExtraTaskResultEntity.getImageUrl())
             .placeholder(R.mipmap.activity_list_default)
             .into(holder.activeIv);


        int isPersonalRestriction = activeListExtraTaskResultEntity.getIsPersonalRestriction();
        int isTeamRestriction = activeListExtraTaskResultEntity.getIsTeamRestriction();

        int personalPassNumTotal = activeListExtraTaskResultEntity.getPersonalPassNumTotal();
        int personalMaxNumTotal = activeListExtraTaskResultEntity.getPersonalMaxNumTotal();

        int teamPassNumTotal = activeListExtraTaskResultEntity.getTeamPassNumTotal();
        int teamMaxNumTotal = activeListExtraTaskResultEntity.getTeamMaxNumTotal();

        // A restriction flag equal to BooleanEnum.False means no cap, so the no-limit text with
        // only the pass count is used instead of pass out of max.
        boolean personalNoLimit = false;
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

        // Personal shows only the personal count and Team only the team count; any other flag
        // value shows both. Every branch sets both views, so a reused row never keeps the previous
        // row's visibility.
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


        return convertView;
    }

    /**
     * The no-limit format takes only passsum, and the other takes passsum then allsum. The span
     * colors the first place where passsum's decimal digits occur in the formatted text; for
     * passsum 12 it runs from indexOf("12") to that index plus 2. The text must contain those
     * digits, since indexOf returns -1 otherwise and setSpan rejects a negative start.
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
     * Works like getSignUpPersonNum but with the team strings and the team color. The same digit
     * lookup picks the colored range.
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
}
