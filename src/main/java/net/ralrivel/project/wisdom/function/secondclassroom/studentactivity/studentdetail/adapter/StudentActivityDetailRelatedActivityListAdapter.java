/*
 * Shows a list of related activities, one card per RelatedActivityEntity, with title, start time,
 * a cover image, and sign-up counts for individuals and teams. onBindViewHolder fills each card
 * from mDatas by position, loads the image asynchronously, and chooses which count lines to show
 * from the entity's sign-up type flag. The counts are built as coloured spans by
 * getSignUpPersonNum and getSignUpTeamNum. All row clicks go to the adapter's own onClick, which
 * reads the row position stored as a tag on the container view and passes that entity to the
 * registered OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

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

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.entity.RelatedActivityEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

/**
 * 
 * 功能：学生端open课程详情 相关活动列表适配器类
 *
 */
public class StudentActivityDetailRelatedActivityListAdapter extends RecyclerView.Adapter<StudentActivityDetailRelatedActivityListAdapter.RelatedActivityViewHolder> implements View.OnClickListener {

	/**
	 * Used to inflate rows, read string and colour resources, and load the default image drawable.
	 */
	private Context mContext;
	/**
	 * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
	 */
	private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list, kept by reference. A null list shows zero rows, and callers that change
     * it must notify the adapter before rows refresh.
     */
    private List<RelatedActivityEntity> mDatas;

	public StudentActivityDetailRelatedActivityListAdapter(Context context, List<RelatedActivityEntity> data) {
		mContext = context;
        mDatas = data;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public RelatedActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attach set to false gives the row the parent's layout params
		// without adding it, because RecyclerView attaches the view itself.
		RelatedActivityViewHolder holder = new RelatedActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_related_activity_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(RelatedActivityViewHolder holder, int position) {
        RelatedActivityEntity entity = mDatas.get(position);
		// Every row shares the adapter as its click listener, and the position tag tells rows
		// apart. Rebinding a recycled holder overwrites the tag, so a click reports the position
		// from the latest bind.
		holder.itemContainerRl.setOnClickListener(this);
		holder.itemContainerRl.setTag(position);
		holder.itemTitleTv.setText(entity.getTaskName());
		holder.itemTimeTv.setText(entity.getStartTime());
		String imgUrl = entity.getImageUrl();
		if (StringUtil.isNotEmpty(imgUrl)) {
			// The URL is stored on the ImageView so the load callback can check that the view
			// still belongs to this row after recycling.
			holder.itemImgIv.setTag(imgUrl);
			NewAsyncImageLoader asyncImageLoader = NewAsyncImageLoader.getInstance();
			Drawable defaultImg = mContext.getResources().getDrawable(R.mipmap.default_list_img);
			asyncImageLoader.loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemImgIv, defaultImg, new NewAsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable drawable, String arg1, ImageView arg2) {
					// The drawable is applied only if the load succeeded and the view's tag still
					// equals the requested URL. A reused view bound to another row has a different
					// tag, so the late image is dropped.
					if (drawable != null && arg1.equals(arg2.getTag())) {
						arg2.setImageDrawable(drawable);
					}
				}
			});
		} else {
			// Clearing the tag makes any pending load for an earlier URL fail the equals check, so
			// it cannot replace this default image.
			holder.itemImgIv.setTag(null);
			holder.itemImgIv.setImageResource(R.mipmap.default_list_img);
		}

		//是否个人人数限制
		int isPersonalLimit = entity.getIsPersonalRestriction();
		//是否小组人数限制
		int isTeamLimit = entity.getIsTeamRestriction();
		// 个人已通过总人数
		int personalSignNumTotal = entity.getPersonalPassNumTotal();
		// 个人总最大人数
		int personalMaxNumTotal = entity.getPersonalMaxNumTotal();
		// 小组已通过总数
		int teamSignUpNumTotal = entity.getTeamPassNumTotal();
		// 小组总最大人数
		int teamMaxNumTotal = entity.getTeamMaxNumTotal();
		//个人人数显示
		holder.signUpNumTv.setText(
				getSignUpPersonNum(personalSignNumTotal, personalMaxNumTotal, isPersonalLimit == BooleanEnum.False.getValue() ? true : false)
		);

		//小组人数显示
		holder.signUpTeamNumTv.setText(
				getSignUpTeamNum(teamSignUpNumTotal, teamMaxNumTotal, isTeamLimit == BooleanEnum.False.getValue() ? true : false)
		);

		//显示规则：如果只报名个人，则显示 N人报名，如果只报名小组，则显示 N个小组报名
		int signUpFlag = entity.getSignUpTypeFlag();
		// Personal shows only the individual count, Team shows only the team count, and any other
		// flag shows both. Both visibilities are set on every bind because a recycled holder keeps
		// whatever visibility it had before.
		if(signUpFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()){
			holder.signUpNumTv.setVisibility(View.VISIBLE);
			holder.signUpTeamNumTv.setVisibility(View.GONE);
		} else if(signUpFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()){
			holder.signUpNumTv.setVisibility(View.GONE);
			holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
		} else {
			holder.signUpNumTv.setVisibility(View.VISIBLE);
			holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A true third argument, which the caller passes when the entity's restriction flag equals
	 * BooleanEnum.False, selects the string that shows only passNum; otherwise passNum and maxNum
	 * are both formatted. The colour span covers the first place the digits of passNum appear in
	 * the text. For example, with passNum 12 it starts at indexOf("12") and covers 2 characters.
	 */
	private SpannableStringBuilder getSignUpPersonNum(final int passNum, final int maxNum, final boolean isPersonalLimit){
		String signUpStr = "";
		if(isPersonalLimit){
			signUpStr = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num_no_limit), passNum);
		}else {
			signUpStr = String.format(mContext.getString(R.string.student_activity_detail_sign_up_num), passNum, maxNum);
		}
		SpannableStringBuilder signUpSpannableStringBuilder = new SpannableStringBuilder(signUpStr);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_person_list));
		signUpSpannableStringBuilder.setSpan(foregroundColorSpan, signUpStr.indexOf(String.valueOf(passNum)), signUpStr.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return signUpSpannableStringBuilder;
	}

	/**
	 * Builds the team line the same way as getSignUpPersonNum, using the team string resources and
	 * the team colour.
	 */
	private SpannableStringBuilder getSignUpTeamNum(final int passNum, final int maxNum, final boolean isTeamLimit){
		String signUpStr = "";
		if(isTeamLimit){
			signUpStr = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num_no_limit), passNum);
		} else {
			signUpStr = String.format(mContext.getString(R.string.student_activity_detail_sign_up_team_num), passNum, maxNum);
		}
		SpannableStringBuilder signUpSpannableStringBuilder = new SpannableStringBuilder(signUpStr);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_team));
		signUpSpannableStringBuilder.setSpan(foregroundColorSpan, signUpStr.indexOf(String.valueOf(passNum)), signUpStr.indexOf(String.valueOf(passNum)) + String.valueOf(passNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return signUpSpannableStringBuilder;
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}


	public List<RelatedActivityEntity> getDatas() {
		return mDatas;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.student_activity_detail_related_activity_list_item_container_rl:
				// The Integer set as a tag in onBindViewHolder is unboxed here. The entity is
				// looked up in mDatas at click time, so the list must still hold that position.
				int position = (int) view.getTag();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(mDatas.get(position));
				}
				break;

			default:
				break;
		}
		
	}

	class RelatedActivityViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout itemContainerRl;
		TextView itemTitleTv;
		TextView itemTimeTv;
		ImageView itemImgIv;
		TagFlowLayout itemTagFl;
        TextView signUpNumTv;
        TextView signUpTeamNumTv;

		public RelatedActivityViewHolder(View itemView) {
			super(itemView);
			itemContainerRl = (RelativeLayout) itemView.findViewById(R.id.student_activity_detail_related_activity_list_item_container_rl);
			itemTitleTv = (TextView) itemView.findViewById(R.id.student_activity_detail_related_activity_list_item_title_tv);
			itemTimeTv = (TextView) itemView.findViewById(R.id.student_activity_detail_related_activity_list_item_time_tv);
			itemImgIv = (ImageView) itemView.findViewById(R.id.student_activity_detail_related_activity_list_item_img_iv);
			itemTagFl = (TagFlowLayout) itemView.findViewById(R.id.student_activity_detail_related_activity_list_item_tag_fl);
            signUpNumTv = (TextView) itemView.findViewById(R.id.student_activity_detail_related_activity_list_item_sign_up_num_tv);
            signUpTeamNumTv = (TextView) itemView.findViewById(R.id.student_activity_detail_related_activity_list_item_sign_up_team_num_tv);
		}

	}

	public interface OnItemClickListener {
		void onItemClick(RelatedActivityEntity entity);
	}
}
