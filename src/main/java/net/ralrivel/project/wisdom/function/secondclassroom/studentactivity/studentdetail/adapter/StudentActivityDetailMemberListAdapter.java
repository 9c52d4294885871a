/*
 * Binds one row per activity role, showing the role name and then either a nested list of
 * organizers or a block of sign-up rules for that role. Each bind reads the entity's isOrganizer
 * flag to choose which of the two areas is visible and hides the other, so a recycled row never
 * shows both. For other roles, private helpers turn raw flags and counts into display text from
 * string resources, and one of them also colours part of the text. The nested organizer list gets
 * its layout manager once in the view holder and a fresh adapter on every bind.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.MemberRestrictionTypeEnum;
import net.ralrivel.project.wisdom.entity.ActiveMemberEntity;

/**
 * 成员列表数据适配器类
 */
public class StudentActivityDetailMemberListAdapter extends RecyclerView.Adapter<StudentActivityDetailMemberListAdapter.MemberViewHolder> {
	
	/**
	 * Role rows in display order. The constructor stores the caller's list reference, so getDatas
	 * returns that same list, and edits to it appear only after the RecyclerView is notified.
	 */
	private List<ActiveMemberEntity> mDatas;
	
	private Context mContext;
	
	public StudentActivityDetailMemberListAdapter(Context mContext,List<ActiveMemberEntity> mDatas){
		this.mContext = mContext;
		this.mDatas = mDatas;
	}
	
	@Override
	public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MemberViewHolder holder = new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_member_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(MemberViewHolder holder,int position) {
		// RecyclerView only binds positions below getItemCount, so a null list never reaches this
		// line because the count is then zero.
		ActiveMemberEntity entity = mDatas.get(position);
		holder.itemRoleNameTv.setText(entity.getRoleTypeName());//角色名称
		
		// Both branches set the visibility of both areas; dropping either call would let a
		// recycled holder keep the layout of the role it showed before.
		if(entity.isOrganizer()){
			//主办方
			holder.itemOtherRoleLl.setVisibility(View.GONE);
			holder.itemMemberRv.setVisibility(View.VISIBLE);
			// A new adapter is built on each bind from this entity's organizer list. The nested
			// list already has its LinearLayoutManager from the holder's constructor.
			StudentActivityDetailOrganizerListAdapter adapter = new StudentActivityDetailOrganizerListAdapter(mContext,entity.getOrganizerList());
			holder.itemMemberRv.setAdapter(adapter);
		}else{
			holder.itemOtherRoleLl.setVisibility(View.VISIBLE);
			holder.itemMemberRv.setVisibility(View.GONE);
			//报名时间
			holder.itemTimeTv.setText(getTime(entity.getApplyStartTime(),entity.getApplyEndTime()));
			//组队人数
			holder.itemTeamNumTv.setText(getTeamNum(entity.getIsRestrictTeamNum(),entity.getTeamMaxNum()));
			//成员限制
			holder.itemMemberLimitTv.setText(getMemberLimit(entity.getMemberRestrictionType(),entity.getMaleMaxNum(),entity.getFemaleMaxNum(),entity.getMaxRoleMemberNum()));
			//提交作品
			holder.itemNeedWorksTv.setText(getNeedWorks(entity.getIsSubmitWork()));
			//申请原因
			holder.itemNeedReasonTv.setText(getNeedReason(entity.getIsNeedReason()));
		}
	}
	
	/**
	 * 获取时间显示，"~" 显示为黑色
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private SpannableStringBuilder getTime(String startTime,String endTime){
		// Fills the two placeholders of the time string resource in order: start time first, then
		// end time.
		String str = String.format(mContext.getString(R.string.student_activity_detail_member_list_item_time), startTime,endTime);
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black));
		// The span covers exactly one character, the last "~" in the formatted text. For "A ~ B"
		// the "~" is at index 2, so the span runs from 2 to 3. If a time value itself contains
		// "~", the last one found is the one coloured.
		builder.setSpan(blackSpan, str.lastIndexOf("~"),str.lastIndexOf("~")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	
	/**
	 * 获取组队人数
	 * @param isRestrictTeamNum
	 * @param teamMaxNum
	 * @return
	 */
	private String getTeamNum(int isRestrictTeamNum,int teamMaxNum){
		//是否限制组队人数
		if(isRestrictTeamNum == BooleanEnum.True.getValue()){
			return String.format(mContext.getString(R.string.student_activity_detail_member_list_item_team_num_limit),teamMaxNum);
		}else{
			// With no arguments, String.format only passes the resource text through, though a
			// literal % in it would still be parsed.
			return String.format(mContext.getString(R.string.student_activity_detail_member_list_item_team_num_no_limit));
		}
	}
	
	/**
	 * 获取成员限制
	 * @param restrictionType
	 * @param maleMaxNum
	 * @param femaleMaxNum
	 * @param maxRoleMemberNum
	 * @return
	 */
	private String getMemberLimit(int restrictionType,int maleMaxNum,int femaleMaxNum,int maxRoleMemberNum){
		//成员限制：不限制、按性别限制、按人数限制
		if(restrictionType== MemberRestrictionTypeEnum.NoLimit.getValue()){
			return String.format(mContext.getString(R.string.student_activity_detail_member_list_item_member_no_limit));
		}else if(restrictionType== MemberRestrictionTypeEnum.LimitSex.getValue()){
			return String.format(mContext.getString(R.string.student_activity_detail_member_list_item_member_gender_limit),maleMaxNum,femaleMaxNum);
		}else{
			return String.format(mContext.getString(R.string.student_activity_detail_member_list_item_member_num_limit),maxRoleMemberNum);
		}
	}
	
	/**
	 * 提交作品
	 * @param isSubmitWork
	 * @return
	 */
	private String getNeedWorks(int isSubmitWork){
		// parse returns null for values it does not map, and those fall back to False, so an
		// unknown flag reads with the False label.
		BooleanEnum typeEnum = BooleanEnum.parse(isSubmitWork);
		if(typeEnum == null){
			typeEnum = BooleanEnum.False;
		}
		return String.format(mContext.getString(R.string.student_activity_detail_member_list_item_need_works),typeEnum.getLabel());
	}
	
	/**
	 * 申请原因
	 * @param isNeedReason
	 * @return
	 */
	private String getNeedReason(int isNeedReason){
		// This works the same way as getNeedWorks, but for the apply-reason flag: an unmapped
		// value is shown with the False label.
		BooleanEnum typeEnum = BooleanEnum.parse(isNeedReason);
		if(typeEnum == null){
			typeEnum = BooleanEnum.False;
		}
		return String.format(mContext.getString(R.string.student_activity_detail_member_list_item_need_reason),typeEnum.getLabel());
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so the RecyclerView binds nothing.
		return mDatas == null ? 0:mDatas.size();
	}
	
	public List<ActiveMemberEntity> getDatas(){
		return this.mDatas;
	}
	
	/**
	 * The holder is an inner, non-static class so it can use the adapter's mContext when it builds
	 * the nested layout manager.
	 */
	class MemberViewHolder extends RecyclerView.ViewHolder{
		
		TextView itemRoleNameTv;
		LinearLayout itemOtherRoleLl;
		TextView itemTimeTv;
		TextView itemTeamNumTv;
		TextView itemMemberLimitTv;
		TextView itemNeedWorksTv;
		TextView itemNeedReasonTv;
		RecyclerView itemMemberRv;

		public MemberViewHolder(View view) {
			super(view);
			itemRoleNameTv = (TextView)view.findViewById(R.id.student_activity_detail_member_list_item_role_name_tv);
			itemOtherRoleLl = (LinearLayout)view.findViewById(R.id.student_activity_detail_member_list_item_other_role_ll);
			itemTimeTv = (TextView)view.findViewById(R.id.student_activity_detail_member_list_item_time_tv);
			itemTeamNumTv = (TextView)view.findViewById(R.id.student_activity_detail_member_list_item_team_num_tv);
			itemMemberLimitTv = (TextView)view.findViewById(R.id.student_activity_detail_member_list_item_member_limit_tv);
			itemNeedWorksTv = (TextView)view.findViewById(R.id.student_activity_detail_member_list_item_need_works_tv);
			itemNeedReasonTv = (TextView)view.findViewById(R.id.student_activity_detail_member_list_item_need_reason_tv);
			itemMemberRv = (RecyclerView)view.findViewById(R.id.student_activity_detail_member_list_item_member_rv);
			// The layout manager is set once per holder rather than on each bind, because a
			// RecyclerView lays out no items without one.
			itemMemberRv.setLayoutManager(new LinearLayoutManager(mContext));
		}
		
	}
}
