/*
 * Binds each PaginateDataListEntity in a list to one row of a ListView-style list. The row shows a
 * title, sign-up counts with the current count in orange, a rounded image loaded asynchronously, a
 * time line, a status badge and up to five interest tags. The badge rules depend on mActivityType,
 * which is fixed at construction. A click on a row's RelativeLayout goes to this adapter's own
 * onClick. That method reads the row position stored in the view's tag and passes the matching
 * entity from mList to the registered OnItemClickListener. The list is kept by reference, so
 * getView and onClick both read the caller's current contents.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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

import com.lansarix.pickerview.utils.StringUtil;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.ExtraActivityRoleSignTypeFlagEnum;
import net.ralrivel.project.wisdom.dictionary.MineActivityStateEnum;
import net.ralrivel.project.wisdom.entity.InterestVOResultEntity;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;

public class MineAttendActivityAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Used for layout inflation and for all string, color, drawable and bitmap resource lookups in
	 * getView and the helper methods.
	 */
	private                 Context            mContext;
	/** 跨天活动 */
	public static final int                    INTER_DAY    = 0x0001;
	/** 不跨天活动 */
	public static final int                    NO_INTER_DAY = 0x0002;
	/**
	 * Only getCount guards against null; getItem, getView and onClick index this list directly, so
	 * a null list works only while getCount reports zero rows.
	 */
	private             List<PaginateDataListEntity> mList;
	/**
	 * Chooses the status badge scheme in getView. 1 and 2 each map their own set of states to a
	 * label, text color and background. Any other value sets only a fixed Chinese label and keeps
	 * the row's existing colors.
	 */
	private             int            mActivityType; // 活动状态

	/**
	 * May stay null; onClick checks it before each call, so rows can be clicked before a listener
	 * is set.
	 */
	private OnItemClickListener mOnItemClickListener;

	/**
	 * onClick reads the field at click time, so a listener set after the rows are shown still
	 * receives later clicks.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.mOnItemClickListener = onItemClickListener;
	}
	/**
	 * Caches the row's child views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		TextView attendActivityNameTv;
		TextView attendActivityTimeTv;
		ImageView attendActivityIv;
		TextView attendActivityStatusTv;
		RelativeLayout attendActivityRl;
		TagFlowLayout itemTagFl;
		TextView signUpNumTv;
		TextView signUpTeamNumTv;
	}

	/**
	 * The list is not copied. type becomes mActivityType and controls which set of task states
	 * gets a badge.
	 */
	public MineAttendActivityAdapter(Context context, List<PaginateDataListEntity> list, int type){
		this.mContext = context;
		this.mList = list;
		this.mActivityType = type;
	}


	@Override
	public int getCount() {
		// A null list is treated as empty, so the list asks for no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the raw entity with no bounds or null check.
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids follow list order and change when items are
		// inserted or removed.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the view supplied by ListView is null.
		if (view == null || (ViewHolder) view.getTag() == null) {
			// Also used when a recycled view carries no ViewHolder tag, so the casts below always
			// run on this layout's children.
			holder = new ViewHolder();
			view = (LayoutInflater.from(mContext).inflate(R.layout.me_attend_activity_listview_item, viewGroup, false));
			holder.attendActivityNameTv = (TextView) view.findViewById(R.id.me_attend_activity_name_tv);
			holder.attendActivityTimeTv = (TextView) view.findViewById(R.id.me_attend_activity_time_tv);
			holder.attendActivityIv = (ImageView) view.findViewById(R.id.me_attend_activity_iv);
			holder.attendActivityStatusTv = (TextView) view.findViewById(R.id.me_attend_activity_status_tv);
			holder.attendActivityRl = (RelativeLayout) view.findViewById(R.id.me_attend_activity_rl);
			holder.itemTagFl = (TagFlowLayout)view.findViewById(R.id.activity_tag_fl);
			holder.signUpNumTv = (TextView)view.findViewById(R.id.activity_sign_up_num_tv);
			holder.signUpTeamNumTv = (TextView)view.findViewById(R.id.activity_sign_up_team_num_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final PaginateDataListEntity item = mList.get(i);
		// All rows share this adapter as their click listener. The position tag set next is the
		// only link from a clicked view back to its item.
		holder.attendActivityRl.setOnClickListener(this);
		holder.attendActivityRl.setTag(i);
		holder.attendActivityNameTv.setText(item.getTaskName());

		// A flag equal to BooleanEnum.False selects the no-limit format, which shows only the
		// current count. Any other value shows the count against the maximum.
		final int isPersonalRestriction = item.getIsPersonalRestriction(); // 个人是否限制
		final int isTeamRestriction = item.getIsTeamRestriction(); // 团队是否限制
		final int personalPassNumTotal = item.getPersonalPassNumTotal(); // 个人当前报名数
		final int personalMaxNumTotal = item.getPersonalMaxNumTotal(); // 个人最大报名数
		final int teamPassNumTotal = item.getTeamPassNumTotal(); // 团队当前报名数
		final int teamMaxNumTotal = item.getTeamMaxNumTotal(); // 团队最大报名数
		holder.signUpNumTv.setText(getSignUpPersonNum(personalPassNumTotal, personalMaxNumTotal, isPersonalRestriction == BooleanEnum.False.getValue()));
		holder.signUpTeamNumTv.setText(getSignUpTeamNum(teamPassNumTotal, teamMaxNumTotal, isTeamRestriction == BooleanEnum.False.getValue()));

		// The personal flag shows only the personal count and the team flag shows only the team
		// count. Any other value shows both.
		final int signUpTypeFlag = item.getSignUpTypeFlag();
		if(signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Personal.getValue()) {// 个人
			holder.signUpNumTv.setVisibility(View.VISIBLE);
			holder.signUpTeamNumTv.setVisibility(View.GONE);
		} else if(signUpTypeFlag == ExtraActivityRoleSignTypeFlagEnum.Team.getValue()) {// 团队
			holder.signUpNumTv.setVisibility(View.GONE);
			holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
		} else {
			holder.signUpNumTv.setVisibility(View.VISIBLE);
			holder.signUpTeamNumTv.setVisibility(View.VISIBLE);
		}
		String imgUrl = item.getImageUrl();
		// The URL tag is written before the async load starts; the callback compares against it to
		// detect that the row was reused.
		holder.attendActivityIv.setTag(imgUrl);
    	// A rounded default image is decoded for every bound row and passed to the loader as the
    	// placeholder drawable.
    	RoundedBitmapDrawable img = RoundedBitmapDrawableFactory.create(mContext.getResources(), (BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default)));
		img.getPaint().setAntiAlias(true);
		img.setCornerRadius(5.0f);
		if(StringUtil.isNotEmpty(imgUrl)) {
			holder.attendActivityIv.setTag(imgUrl);
			NewAsyncImageLoader.getInstance().loadDrawable(
					WisdomApplication.getInstance(), imgUrl, holder.attendActivityIv, img,
					new NewAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
							// The row may have been recycled for another item before the download
							// finished. The tag check keeps a late image from landing on the wrong
							// row; a failed load for the row's own URL gets the default picture.
							if (drawable != null && imageUrl.equals(imageView.getTag())) {
								imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage(CutRoundImageView.drawable2Bitmap(drawable),10));
							} else if (imageUrl.equals(imageView.getTag())) { //设置默认图片
								imageView.setImageBitmap(CutRoundImageView.toRoundCornerImage((BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default)),10));
							}
						}
					});
		} else {
			// With no URL the default image is set at once and no load is started.
			holder.attendActivityIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.activity_list_default),10)); //设置默认图片
		}
		// The place times are strings holding a whole hour. Integer.parseInt throws
		// NumberFormatException on non-numeric text. Empty or null values leave the time string
		// empty.
		String startTimeStr = "";
		if (!net.ralrivel.project.corelib.utils.StringUtil.isEmpty(item.getPlaceStartTime())){
			startTimeStr =  getTime(Integer.parseInt(item.getPlaceStartTime()));
		}
		String endTimeStr = "";
		if (!net.ralrivel.project.corelib.utils.StringUtil.isEmpty(item.getPlaceEndTime())){
			endTimeStr =  getTime(Integer.parseInt(item.getPlaceEndTime()));
		}

		// Inter-day items show start and end times. Items that do not span days show the start
		// time plus the hour strings. Other flag values leave the text as the recycled row last
		// had it.
		if(item.getIsInterDay() == INTER_DAY ){
			String format = mContext.getResources().getString(R.string.inter_day_time);
			String time = String.format(format,item.getStartTime(),item.getEndTime());
			holder.attendActivityTimeTv.setText(time);
		}else if(item.getIsInterDay() == NO_INTER_DAY){
			String format = mContext.getResources().getString(R.string.no_inter_day_time);
			String time = String.format(format,item.getStartTime(),startTimeStr,endTimeStr);
			holder.attendActivityTimeTv.setText(time) ;
		}


		// Only listed states are handled. A state not matched in its branch keeps the label, color
		// and background from the row's previous use.
		int taskState = item.getTaskState();
		// In scheme 1, NotBegin is gray, Starting is green and Finished is blue.
		if(mActivityType == 1){//1进行中，2已结束
			if (taskState == MineActivityStateEnum.NotBegin.getValue()) { // 未开始
				holder.attendActivityStatusTv.setText(MineActivityStateEnum.NotBegin.getLabel());
				holder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
				holder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_gray_style_bg));

			} else if (taskState == MineActivityStateEnum.Starting.getValue()) { // 进行中
				holder.attendActivityStatusTv.setText(MineActivityStateEnum.Starting.getLabel());
				holder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.cancel_subscribe_button));
				holder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_green_style_bg));

			} else if (taskState == MineActivityStateEnum.Finished.getValue()) { // 活动已完结
				holder.attendActivityStatusTv.setText(MineActivityStateEnum.Finished.getLabel());
				holder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
				holder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_blue_style_bg));
			}
		}else if (mActivityType == 2){
			if(taskState == MineActivityStateEnum.EndingPendingAudit.getValue()){//活动完结审核中
				holder.attendActivityStatusTv.setText(MineActivityStateEnum.EndingPendingAudit.getLabel());
				holder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
				holder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_blue_style_bg));

			}else if (taskState == MineActivityStateEnum.Finished.getValue()) { // 活动已完结
				holder.attendActivityStatusTv.setText(MineActivityStateEnum.Finished.getLabel());
				holder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.cancel_subscribe_button));
				holder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_green_style_bg));
			}else if (taskState == MineActivityStateEnum.Uncommitted.getValue()) {//未提交
				holder.attendActivityStatusTv.setText(MineActivityStateEnum.Uncommitted.getLabel());
				holder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
				holder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_gray_style_bg));
			}else if (taskState == MineActivityStateEnum.EndingAuditFailed.getValue()) {//申请完结被驳回
				holder.attendActivityStatusTv.setText(MineActivityStateEnum.EndingAuditFailed.getLabel());
				holder.attendActivityStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
				holder.attendActivityStatusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_activity_gray_style_bg));
			}
		}else{//我发布进行的活动界面

			// This branch sets text only, so the color and background stay as inflated or as a
			// scheme 1 or 2 row left them.
			if(taskState == MineActivityStateEnum.Uncommitted.getValue()){//未提交
				holder.attendActivityStatusTv.setText("未提交");

			}else if(taskState == MineActivityStateEnum.PendingAudit.getValue()){//发布中
				holder.attendActivityStatusTv.setText("发布中");

			}else if(taskState == MineActivityStateEnum.AuditFailed.getValue()){//发布未通过
				holder.attendActivityStatusTv.setText("未发布");

			}else if(taskState == MineActivityStateEnum.NotBegin.getValue()){//已发布，未开始
				holder.attendActivityStatusTv.setText("未开始");

			}else if(taskState == MineActivityStateEnum.Starting.getValue()){//进行中
				holder.attendActivityStatusTv.setText("进行中");

			}else if(taskState == MineActivityStateEnum.EndingPendingAudit.getValue()){//活动完结审核中
				holder.attendActivityStatusTv.setText("完结中");

			}else if(taskState == MineActivityStateEnum.EndingAuditFailed.getValue()){//申请完结被驳回
				holder.attendActivityStatusTv.setText("未完结");

			}else if(taskState == MineActivityStateEnum.Finished.getValue()){//活动已完结
				holder.attendActivityStatusTv.setText("已完结");
			}
		}
		// At most the first five interests become tags. subList returns a view backed by the
		// entity's own list, not a copy.
		List<InterestVOResultEntity> interestVOResultList = item.getInterestVOResultList();
        if(interestVOResultList != null && !interestVOResultList.isEmpty()){

			List<InterestVOResultEntity> listEntities;
			if (interestVOResultList.size() > 5) {
				listEntities = interestVOResultList.subList(0, 5);
			} else {
				listEntities = interestVOResultList;
			}

			// A new TagAdapter is built on every bind, because the flow layout is reused across
			// rows with different tag lists.
			TagAdapter tagAdapter=new TagAdapter<InterestVOResultEntity>(listEntities)
			{
				@Override
				public View getView(FlowLayout parent, int position, InterestVOResultEntity s)
				{
					return getTagView(parent,s);
				}
			};
			holder.itemTagFl.setAdapter(tagAdapter);
			holder.itemTagFl.setVisibility(View.VISIBLE);
        } else {
			// A null or empty interest list hides the tag area so a recycled row does not show the
			// previous item's tags.
			holder.itemTagFl.setVisibility(View.GONE);
        }
		return view;
	}

	


	/**
	 * Inflates one tag view per interest, parented for layout params but not attached; the flow
	 * layout adds it.
	 */
	private TextView getTagView(FlowLayout parent, InterestVOResultEntity s)
	{
		TextView tv= (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_activity_common_tag_list,parent,false);
		tv.setText(s.getName());
		return tv;
	}

 	/**
 	 * Formats the personal count, then colors the first place where the count's digits appear in
 	 * the text. Example: 12 against a max of 50 gives a string containing "12", and that
 	 * two-character run turns orange. If those digits appear earlier in the template's own text,
 	 * the span lands there instead.
 	 */
 	private SpannableStringBuilder getSignUpPersonNum(int personalPassNumTotal, int personalMaxNumTotal, boolean isPersonalNotRestriction) {
		String signupNum = mContext.getString(R.string.student_activity_detail_sign_up_num);
		String signupNumNotRestriction = mContext.getString(R.string.student_activity_detail_sign_up_num_no_limit);
		String numStr;
		if (isPersonalNotRestriction) {
			numStr = String.format(signupNumNotRestriction, personalPassNumTotal);
		} else {
			numStr = String.format(signupNum, personalPassNumTotal, personalMaxNumTotal);
		}
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(numStr);
		// 设置橙色显示内容
		spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_person_list)),
				numStr.indexOf(String.valueOf(personalPassNumTotal)), numStr.indexOf(String.valueOf(personalPassNumTotal)) + String.valueOf(personalPassNumTotal).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStr;
	}

	/**
	 * Same steps as the personal version, but with the team strings and the team orange color.
	 */
	private SpannableStringBuilder getSignUpTeamNum(int teamPassNumTotal, int teamMaxNumTotal, boolean isTeamNotRestriction) {
		String signupNum = mContext.getString(R.string.student_activity_detail_sign_up_team_num);
		String signupNumNotRestriction = mContext.getString(R.string.student_activity_detail_sign_up_team_num_no_limit);
		String numStr;
		if (isTeamNotRestriction) {
			numStr = String.format(signupNumNotRestriction, teamPassNumTotal);
		} else {
			numStr = String.format(signupNum, teamPassNumTotal, teamMaxNumTotal);
		}
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(numStr);
		// 设置橙色显示内容
		spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange_sign_up_team)),
				numStr.indexOf(String.valueOf(teamPassNumTotal)), numStr.indexOf(String.valueOf(teamPassNumTotal)) + String.valueOf(teamPassNumTotal).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStr;
	}


	/**
	 * Builds today's date in the default time zone with the given hour and zero minutes and
	 * seconds. For example, 9 gives 09:00:00, which is formatted with HM_24HOUR_DATE_FORMAT. The
	 * deprecated Date setters are enough here because only the time of day reaches the output.
	 */
	private String getTime(int time){
		Date date = new Date();
		date.setHours(time);
		date.setMinutes(0);
		date.setSeconds(0);
		return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
	}



	/**
	 * Only the row container id is handled. Its Integer tag, set in getView, is unboxed into a
	 * position and looked up in mList at click time.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.me_attend_activity_rl:
				int position = (int) view.getTag();
				if (mOnItemClickListener != null)
				{
					mOnItemClickListener.onItemClick(mList.get(position));
				}
				break;
		}

	}


	/**
	 * Callback that receives the clicked row's entity rather than its position.
	 */
	public static interface OnItemClickListener
	{
		void onItemClick(PaginateDataListEntity data);
	}
}
