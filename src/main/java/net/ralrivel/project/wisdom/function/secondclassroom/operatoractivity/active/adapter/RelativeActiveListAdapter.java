/*
 * Binds a RecyclerView of activity entries. Each row shows the name, the start and end times
 * joined by a space, a cover image loaded by Glide with a default placeholder, and sign-up counts
 * for individuals and teams. The constructor and resetData store the given list reference
 * directly, and addAll appends to that same list, so it may be the caller's own list. Neither
 * method notifies the RecyclerView, so callers must trigger the refresh. A tap on a row's
 * container reaches onClick, which maps the tagged position back to its entity and passes it to
 * the listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

public class RelativeActiveListAdapter extends RecyclerView.Adapter<RelativeActiveListAdapter.RelativeActiveViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private List<ActiveListExtraTaskResultEntity> mDatas;

    private OnItemClickListener mOnItemClickListener;

    public RelativeActiveListAdapter(Context context, List<ActiveListExtraTaskResultEntity> data) {
        mContext = context;
        mDatas = data;
    }

    /**
     * The position comes from the tag set in onBindViewHolder. Taps are ignored when no listener
     * is registered, and ids other than the row container fall through the switch.
     */
    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        // 如果接口对象非空
        if (null != mOnItemClickListener) {
            switch (view.getId()) {
                case R.id.rv_active_list_container:
                    mOnItemClickListener.onItemClick(mDatas.get(pos));
                    break;
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void resetData(List<ActiveListExtraTaskResultEntity> data) {
        mDatas = data;
    }

    /**
     * Creates the list when none was held, then appends the new entries in order after the
     * existing ones.
     */
    public void addAll(List<ActiveListExtraTaskResultEntity> data) {
        if (mDatas == null) {
            mDatas= new ArrayList<>();
        }
        mDatas.addAll(data);
    }

    @Override
    public RelativeActiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelativeActiveViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.active_list_listview_item, parent, false));
    }

    /**
     * Caches the row's views once per inflated row so that onBindViewHolder can set them without
     * repeated lookups.
     */
    public class RelativeActiveViewHolder extends RecyclerView.ViewHolder {

        TextView activeNameTv;
        TextView activeTimeTv;
        TextView activeRegistedAndTotalNumberTv;
        RelativeLayout activeContainerRl;
        TextView signUpNumTv;
        TextView signUpTeamNumTv;
        View activeDownView;
        ImageView activeIv;
        TagFlowLayout tagTfl;

        public RelativeActiveViewHolder(View view) {
            super(view);
            activeNameTv = (TextView) view.findViewById(R.id.tv_active_homepage_list_name);
            activeTimeTv = (TextView) view.findViewById(R.id.tv_active_homepage_list_time);
            activeContainerRl = (RelativeLayout) view.findViewById(R.id.rv_active_list_container);
            activeIv = (ImageView) view.findViewById(R.id.iv_active_homepage_list);
            tagTfl = (TagFlowLayout) view.findViewById(R.id.tfl_active_homepage_list_tag);
            signUpNumTv = (TextView) view.findViewById(R.id.activity_sign_up_num_tv);
            signUpTeamNumTv = (TextView) view.findViewById(R.id.activity_sign_up_team_num_tv);
        }
    }

    @Override
    public void onBindViewHolder(final RelativeActiveViewHolder holder, final int position) {
        ActiveListExtraTaskResultEntity entity = mDatas.get(position);
        //设置数据
        holder.activeNameTv.setText(entity.getTaskName());
        holder.activeTimeTv.setText(entity.getStartTime() + " " + entity.getEndTime());

        // Every bind re-tags the container with the current position, so a recycled holder reports
        // the entry it now shows.
        holder.activeContainerRl.setOnClickListener(this);
        holder.activeContainerRl.setTag(position);
        Glide.with(mContext)
                .load(entity.getImageUrl())
                .placeholder(R.mipmap.activity_list_default)
                .into(holder.activeIv);

        // A restriction flag equal to BooleanEnum.False's value means no cap, so the count text is
        // built from the no-limit template, which omits the maximum.
        int isPersonalRestriction = entity.getIsPersonalRestriction();
        int isTeamRestriction = entity.getIsTeamRestriction();
        int personalPassNumTotal = entity.getPersonalPassNumTotal();
        int personalMaxNumTotal = entity.getPersonalMaxNumTotal();
        int teamPassNumTotal = entity.getTeamPassNumTotal();
        int teamMaxNumTotal = entity.getTeamMaxNumTotal();
        holder.signUpNumTv.setText(getSignUpPersonNum(personalPassNumTotal, personalMaxNumTotal, isPersonalRestriction == BooleanEnum.False.getValue()));
        holder.signUpTeamNumTv.setText(getSignUpTeamNum(teamPassNumTotal, teamMaxNumTotal, isTeamRestriction == BooleanEnum.False.getValue()));
        // Personal shows only the individual count, Team shows only the team count, and any other
        // flag value shows both lines.
        int signUpTypeFlag = entity.getSignUpTypeFlag();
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
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which is also the state in which addAll creates a fresh
        // list.
        return mDatas == null ? 0 : mDatas.size();
    }


    public interface OnItemClickListener {
        void onItemClick(ActiveListExtraTaskResultEntity entity);
    }

    public List<ActiveListExtraTaskResultEntity> getDatas() {
        return mDatas;
    }

    /**
     * Formats the individual count with or without the cap, then colors the pass count's digits.
     * For pass count 12 and formatted text 12/30, indexOf gives 0, so the span covers characters 0
     * to 2.
     */
    private SpannableStringBuilder getSignUpPersonNum(int personalPassNumTotal, int personalMaxNumTotal, boolean noLimit) {
        String signUpNum;
        if (noLimit) {
            signUpNum = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num_no_limit), personalPassNumTotal);
        } else {
            signUpNum = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num), personalPassNumTotal, personalMaxNumTotal);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(signUpNum);
        // The span is located by searching the formatted text for the digits, not by their place
        // in the template, so the first matching digit run is the one colored.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_person_list)), signUpNum.indexOf(String.valueOf(personalPassNumTotal)), signUpNum.indexOf(String.valueOf(personalPassNumTotal)) + String.valueOf(personalPassNumTotal).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Follows the same steps as the individual version but uses the team templates and the team
     * color. The parameter names are reused even though the values passed in are team totals.
     */
    private SpannableStringBuilder getSignUpTeamNum(int personalPassNumTotal, int personalMaxNumTotal, boolean noLimit) {
        String signUpNum;
        if (noLimit) {
            signUpNum = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num_no_limit), personalPassNumTotal);
        } else {
            signUpNum = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num), personalPassNumTotal, personalMaxNumTotal);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(signUpNum);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_team)), signUpNum.indexOf(String.valueOf(personalPassNumTotal)), signUpNum.indexOf(String.valueOf(personalPassNumTotal)) + String.valueOf(personalPassNumTotal).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
