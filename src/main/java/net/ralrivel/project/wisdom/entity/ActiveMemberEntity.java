/*
 * Describes how members may join an activity: the parent role's name and member cap, the organizer
 * list and an organizer flag, the sign-up type and window, and team rules such as size and gender
 * caps. It holds data only; getters and setters store and return values unchanged. It implements
 * Serializable, so instances can go through Java serialization.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs the organizer list and its elements to be
 * serializable whenever the list is non-null.
 */
public class ActiveMemberEntity implements Serializable{

	/**
	 * 父活动的角色名称
	 */
	private String roleTypeName;
	
	/**
	 * Nothing here compares maxRoleMemberNum with the size of organizerList or with any other
	 * count.
	 */
	private int maxRoleMemberNum;

	/**
	 * 组织人员集合
	 */
	private List<ActiveChildOrgMemberEntity> organizerList ;
	
	/**
	 * 是否为活动的组织者
	 */
	private boolean isOrganizer;	

	/**
	 * 报名方式，1 - 学习路径报名  2 - 活动报名
	 */
	private int signUpType;
	
	/**
	 * 报名开始时间
	 */
	private String applyStartTime;
	
	/**
	 * 报名结束时间
	 */
	private String applyEndTime;
	
	/**
	 * 是否需要上传成果 1 - 是 0 - 否
	 */
	private int isSubmitWork;
	
	/**
	 * 是否需要报名说明 1 - 是 0 - 否
	 */
	private int isNeedReason;
	
	/**
	 * 是否限制团队人数 1 - 是 0 - 否
	 */
	private int isRestrictTeamNum;
	
	/**
	 * 团队人数上限
	 */
	private int teamMaxNum;
	
	/**
	 * 人员限制类型 * 0-个人 * 1 - 团队 * 2 - 混合
	 */
	private int memberRestrictionType;
	
	/**
	 * 团队男士上限
	 */
	private int maleMaxNum;
	
	/**
	 * 团队女士上限
	 */
	private int femaleMaxNum;
	
	
	public String getRoleTypeName() {
		return roleTypeName;
	}
	public void setRoleTypeName(String roleTypeName) {
		this.roleTypeName = roleTypeName;
	}
	public int getMaxRoleMemberNum() {
		return maxRoleMemberNum;
	}
	public void setMaxRoleMemberNum(int maxRoleMemberNum) {
		this.maxRoleMemberNum = maxRoleMemberNum;
	}
	public List<ActiveChildOrgMemberEntity> getOrganizerList() {
		return organizerList;
	}
	public void setOrganizerList(List<ActiveChildOrgMemberEntity> organizerList) {
		this.organizerList = organizerList;
	}
	/**
	 * Under JavaBeans naming, this isOrganizer/setOrganizer pair exposes a boolean property named
	 * organizer, not isOrganizer, to tools that map by accessor names.
	 */
	public boolean isOrganizer() {
		return isOrganizer;
	}
	public void setOrganizer(boolean isOrganizer) {
		this.isOrganizer = isOrganizer;
	}
	public int getSignUpType() {
		return signUpType;
	}
	public void setSignUpType(int signUpType) {
		this.signUpType = signUpType;
	}
	public String getApplyStartTime() {
		return applyStartTime;
	}
	public void setApplyStartTime(String applyStartTime) {
		this.applyStartTime = applyStartTime;
	}
	public String getApplyEndTime() {
		return applyEndTime;
	}
	public void setApplyEndTime(String applyEndTime) {
		this.applyEndTime = applyEndTime;
	}
	public int getIsSubmitWork() {
		return isSubmitWork;
	}
	public void setIsSubmitWork(int isSubmitWork) {
		this.isSubmitWork = isSubmitWork;
	}
	public int getIsNeedReason() {
		return isNeedReason;
	}
	public void setIsNeedReason(int isNeedReason) {
		this.isNeedReason = isNeedReason;
	}
	public int getIsRestrictTeamNum() {
		return isRestrictTeamNum;
	}
	public void setIsRestrictTeamNum(int isRestrictTeamNum) {
		this.isRestrictTeamNum = isRestrictTeamNum;
	}
	/**
	 * teamMaxNum, maleMaxNum and femaleMaxNum are stored independently. Nothing checks that the
	 * gender caps fit within teamMaxNum, and the caps keep their values even when
	 * isRestrictTeamNum is 0.
	 */
	public int getTeamMaxNum() {
		return teamMaxNum;
	}
	public void setTeamMaxNum(int teamMaxNum) {
		this.teamMaxNum = teamMaxNum;
	}
	public int getMemberRestrictionType() {
		return memberRestrictionType;
	}
	public void setMemberRestrictionType(int memberRestrictionType) {
		this.memberRestrictionType = memberRestrictionType;
	}
	public int getMaleMaxNum() {
		return maleMaxNum;
	}
	public void setMaleMaxNum(int maleMaxNum) {
		this.maleMaxNum = maleMaxNum;
	}
	public int getFemaleMaxNum() {
		return femaleMaxNum;
	}
	public void setFemaleMaxNum(int femaleMaxNum) {
		this.femaleMaxNum = femaleMaxNum;
	}

}
