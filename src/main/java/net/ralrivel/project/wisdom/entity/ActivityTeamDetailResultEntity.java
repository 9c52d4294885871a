/*
 * Carries a team's full detail: the name, leader, rule, size limit and pass-count fields also
 * found in the base detail, plus the team's work (id, name, description, label names,
 * attachments), the member list and the sign-up reason. Numbers are boxed Integers, so an unset
 * value is null rather than 0. The exceptions are the three pass counts, which start at 0 from
 * their initialisers. Lists are kept and returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Extends CommonEntity like the base detail but shares no type with it, so filling one from the
 * other means copying field by field, with each int boxed on the way in.
 */
public class ActivityTeamDetailResultEntity extends CommonEntity {
	/**
	 * 队名
	 */
	private String name;
	/**
	 * 队伍头像
	 */
	private String imageUrl;
	/**
	 * 队长学员姓名
	 */
	private String teamLeaderName;
	/**
	 * 队伍描述
	 */
	private String description;
	/**
	 * 组队规则
	 */
	private Integer memberRestrictionType;
	/**
	 * 队伍最大人数
	 */
	private Integer maxNum;
	/**
	 * 当前通过总节点数
	 */
	private Integer passNum;
	/**
	 * 已通过最多男生人数
	 */
    private Integer maleMaxNum;
    /**
     * 已通过的男生
     */
    private Integer malePassNum = 0;
    /**
     * 已通过最多女生人数
     */
	private Integer femaleMaxNum;
	/**
	 * 已通过的女生
	 */
	private Integer femalePassNum = 0;
	
	/**
	 * 已通过的保密
	 */
	private Integer secretPassNum = 0;
	/**
	 * 成果Id
	 */
	private String extraActivityWorkId;
	/**
	 * 成果名称
	 */
	private String workName;
	/**
	 * 成果描述
	 */
	private String workDescription;
	/**
	 * 成果标签
	 */
	private List<String> workLabelNams;
	
	/**
	 * 成果附件
	 */
	private List<ActivityTeamWorkDetailAttachmentResultEntity> workAttachmentList;
	
	/**
	 * 队伍学员结果
	 */
	private List<ActivityTeamUserResultEntity> teamUserList;
	/**
	 * signUpReason
	 */
	private String signUpReason;
	
	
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
	public String getTeamLeaderName() {
		return teamLeaderName;
	}
	public void setTeamLeaderName(String teamLeaderName) {
		this.teamLeaderName = teamLeaderName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Returns null when never set, and assigning that to an int, as in int t =
	 * getMemberRestrictionType(), throws NullPointerException on unboxing.
	 */
	public Integer getMemberRestrictionType() {
		return memberRestrictionType;
	}
	public void setMemberRestrictionType(Integer memberRestrictionType) {
		this.memberRestrictionType = memberRestrictionType;
	}
	/**
	 * Has the same null case as the other Integer getters; maxNum is not checked against passNum
	 * or against the per-sex maxima.
	 */
	public Integer getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(Integer maxNum) {
		this.maxNum = maxNum;
	}
	/**
	 * Not summed from the per-sex pass counts or from teamUserList; with three users in the list
	 * it still returns the value last set.
	 */
	public Integer getPassNum() {
		return passNum;
	}
	public void setPassNum(Integer passNum) {
		this.passNum = passNum;
	}
	public Integer getMaleMaxNum() {
		return maleMaxNum;
	}
	public void setMaleMaxNum(Integer maleMaxNum) {
		this.maleMaxNum = maleMaxNum;
	}
	/**
	 * Starts at 0 from the initialiser, but setMalePassNum(null) is accepted and stores null, so
	 * the 0 holds only until a setter is called.
	 */
	public Integer getMalePassNum() {
		return malePassNum;
	}
	public void setMalePassNum(Integer malePassNum) {
		this.malePassNum = malePassNum;
	}
	public Integer getFemaleMaxNum() {
		return femaleMaxNum;
	}
	public void setFemaleMaxNum(Integer femaleMaxNum) {
		this.femaleMaxNum = femaleMaxNum;
	}
	public Integer getFemalePassNum() {
		return femalePassNum;
	}
	public void setFemalePassNum(Integer femalePassNum) {
		this.femalePassNum = femalePassNum;
	}
	public Integer getSecretPassNum() {
		return secretPassNum;
	}
	public void setSecretPassNum(Integer secretPassNum) {
		this.secretPassNum = secretPassNum;
	}
	public String getExtraActivityWorkId() {
		return extraActivityWorkId;
	}
	public void setExtraActivityWorkId(String extraActivityWorkId) {
		this.extraActivityWorkId = extraActivityWorkId;
	}
	public String getWorkName() {
		return workName;
	}
	public void setWorkName(String workName) {
		this.workName = workName;
	}
	public String getWorkDescription() {
		return workDescription;
	}
	public void setWorkDescription(String workDescription) {
		this.workDescription = workDescription;
	}
	/**
	 * Label names as strings, returned through the same list reference that was set; null when
	 * unset.
	 */
	public List<String> getWorkLabelNams() {
		return workLabelNams;
	}
	public void setWorkLabelNams(List<String> workLabelNams) {
		this.workLabelNams = workLabelNams;
	}
	public List<ActivityTeamWorkDetailAttachmentResultEntity> getWorkAttachmentList() {
		return workAttachmentList;
	}
	public void setWorkAttachmentList(List<ActivityTeamWorkDetailAttachmentResultEntity> workAttachmentList) {
		this.workAttachmentList = workAttachmentList;
	}
	public List<ActivityTeamUserResultEntity> getTeamUserList() {
		return teamUserList;
	}
	public void setTeamUserList(List<ActivityTeamUserResultEntity> teamUserList) {
		this.teamUserList = teamUserList;
	}
	public String getSignUpReason() {
		return signUpReason;
	}
	public void setSignUpReason(String signUpReason) {
		this.signUpReason = signUpReason;
	}
}
