/*
 * A Serializable summary of one team, keyed by teamId: name, image, description, state, membership
 * rule, maximum sizes overall and per sex, passed count and leader name, each with a plain getter
 * and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * Unlike the team detail entities, it extends no base class, so only these fields go into Java
 * serialization, and all of them are Strings or ints.
 */
public class ActivityTeamDataEntity implements Serializable{

	/**组队id*/
	private String teamId;
	/**队名*/
	private String name;
	/**队伍头像*/
	private String imageUrl;
	/**队伍描述*/
	private String teamDescription;
	/**组队状态*/
	private int state;
	/**组队规则*/
	private int memberRestrictionType;
	/**队伍最大人数*/
	private int maxNum;
	/**最多男生人数*/
    private int maleMaxNum;
    /**最多女生人数*/
	private int femaleMaxNum;
	/**当前通过总节点数*/
	private int passNum;
	
	/**队长姓名*/
	private String teamLeaderName;
	
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTeamDescription() {
		return teamDescription;
	}
	public void setTeamDescription(String teamDescription) {
		this.teamDescription = teamDescription;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getTeamLeaderName() {
		return teamLeaderName;
	}
	public void setTeamLeaderName(String teamLeaderName) {
		this.teamLeaderName = teamLeaderName;
	}
	public int getMemberRestrictionType() {
		return memberRestrictionType;
	}
	public void setMemberRestrictionType(int memberRestrictionType) {
		this.memberRestrictionType = memberRestrictionType;
	}
	/**
	 * Not checked against maleMaxNum plus femaleMaxNum or against passNum; each limit is stored as
	 * set.
	 */
	public int getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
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
	/**
	 * A plain count set by the caller; nothing here increments it or compares it with maxNum.
	 */
	public int getPassNum() {
		return passNum;
	}
	public void setPassNum(int passNum) {
		this.passNum = passNum;
	}
	
	
	
}
