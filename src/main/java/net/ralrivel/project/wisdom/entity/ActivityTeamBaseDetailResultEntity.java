/*
 * Carries a team's basic details without its member list: name, image, leader name, description,
 * state, membership rule, maximum sizes overall and per sex, pass counts, audit message, sign-up
 * reason, and the task and activity finish-audit states. All counts are primitive ints with plain
 * accessors and no checks, so an unset count reads 0.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 组队基本信息，不包含队员列表
 */
public class ActivityTeamBaseDetailResultEntity extends CommonEntity {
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
	 * 组队状态
	 */
	private int state;
	/**
	 * 组队规则
	 */
	private int memberRestrictionType;
	/**
	 * 队伍最大人数
	 */
	private int maxNum;
	/**
	 * 已通过最多男生人数
	 */
    private int maleMaxNum;
    /**
     * 已通过最多女生人数
     */
	private int femaleMaxNum;
	/**
	 * 当前通过总节点数
	 */
	private int passNum;
	/**
	 * message
	 */
	private String auditMessage;
	/**
	 * signUpReason
	 */
	private String signUpReason;
	
	
	/**
	 * 已通过的男生
	 */
	private int malePassNum = 0;
	
	/**
	 * 已通过的女生
	 */
	private int femalePassNum = 0;
	
	/**
	 * 已通过的保密
	 */
	private int secretPassNum = 0;
	
	/**
	 * 任务完成审核状态
	 */
	private int finishAuditStateTask;
	/**
	 * 活动完成审核状态
	 */
	private int finishAuditStateActivity;
	/**
	 * 该任务是否拥有作业或考试
	 */
	private int hasSubActivity;
	
	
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
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getMemberRestrictionType() {
		return memberRestrictionType;
	}
	public void setMemberRestrictionType(int memberRestrictionType) {
		this.memberRestrictionType = memberRestrictionType;
	}
	/**
	 * Not compared with passNum or with the per-sex maxima; a maxNum of 4 with maleMaxNum and
	 * femaleMaxNum of 3 each is stored as given.
	 */
	public int getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}
	/**
	 * Not derived from the per-sex counts. With malePassNum 2, femalePassNum 3 and secretPassNum
	 * 1, this still returns whatever setPassNum last stored, not 6.
	 */
	public int getPassNum() {
		return passNum;
	}
	public void setPassNum(int passNum) {
		this.passNum = passNum;
	}
	public int getMaleMaxNum() {
		return maleMaxNum;
	}
	public void setMaleMaxNum(int maleMaxNum) {
		this.maleMaxNum = maleMaxNum;
	}
	/**
	 * The explicit 0 initialisers on the three pass counts match the int default, so here they
	 * change nothing, unlike the Integer fields of ActivityTeamDetailResultEntity.
	 */
	public int getMalePassNum() {
		return malePassNum;
	}
	/**
	 * Accepts any int, including one above maleMaxNum; this class enforces no limit.
	 */
	public void setMalePassNum(int malePassNum) {
		this.malePassNum = malePassNum;
	}
	public int getFemaleMaxNum() {
		return femaleMaxNum;
	}
	public void setFemaleMaxNum(int femaleMaxNum) {
		this.femaleMaxNum = femaleMaxNum;
	}
	public int getFemalePassNum() {
		return femalePassNum;
	}
	public void setFemalePassNum(int femalePassNum) {
		this.femalePassNum = femalePassNum;
	}
	public int getSecretPassNum() {
		return secretPassNum;
	}
	public void setSecretPassNum(int secretPassNum) {
		this.secretPassNum = secretPassNum;
	}
	/**
	 * These audit and sub-activity fields match those of
	 * ActivityTaskInfoUserSignUpStateResultEntity but are declared separately, so values pass
	 * between the two only if a caller copies them.
	 */
	public int getFinishAuditStateTask() {
		return finishAuditStateTask;
	}
	public void setFinishAuditStateTask(int finishAuditStateTask) {
		this.finishAuditStateTask = finishAuditStateTask;
	}
	public int getFinishAuditStateActivity() {
		return finishAuditStateActivity;
	}
	public void setFinishAuditStateActivity(int finishAuditStateActivity) {
		this.finishAuditStateActivity = finishAuditStateActivity;
	}
	public int getHasSubActivity() {
		return hasSubActivity;
	}
	public void setHasSubActivity(int hasSubActivity) {
		this.hasSubActivity = hasSubActivity;
	}
	public String getAuditMessage() {
		return auditMessage;
	}
	public void setAuditMessage(String auditMessage) {
		this.auditMessage = auditMessage;
	}
	public String getSignUpReason() {
		return signUpReason;
	}
	public void setSignUpReason(String signUpReason) {
		this.signUpReason = signUpReason;
	}
}
