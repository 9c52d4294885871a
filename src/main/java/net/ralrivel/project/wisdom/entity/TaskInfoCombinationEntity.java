/*
 * Carries one task or activity's combined status for the current user: sign-up state, team
 * membership and audit states, scoring and grading flags, roll-call counters, quota totals for
 * personal and team sign-up, and tutor-teacher invitation details. It adds these fields to
 * CommonEntity and does no logic of its own; each getter returns the stored value and each setter
 * overwrites it. Flags and states are int codes, and fields without an initialiser start at Java's
 * default of 0 or null, so what a fresh object reports depends on what 0 means for each code.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TaskInfoCombinationEntity extends CommonEntity {
	/**
	 * The explicit 0 equals the default, so an object that was never populated reads as not signed
	 * up.
	 */
	private int signupState = 0;// 报名状态 0未报名，1已报名（活动和学习任务）
	private String roleName;
	/**
	 * Starts at 0, the code listed for uploading; only 0 and 2 are listed, so 1 has no stated
	 * meaning here.
	 */
	private int fileSize = 0; // 是否上传文件 0：上传文件，2：不上传文件
	/**
	 * Here 0 is yes and 1 is no, so callers must not treat this as a boolean where nonzero means
	 * true; a fresh object reads as having sub-tasks.
	 */
	private int isSubTask; // 是否有子任务  0 有 1 没有
	/**
	 * Same inverted convention as isSubTask: 0 is the first listed case, not false.
	 */
	private int isTaskFinish; // 本地训练计划成绩指标的所有任务是否完成 0 有 1无
	private int isSpecifyScope; // 是否指定范围  0 否 1 是
	/**
	 * Stored as given with no range check.
	 */
	private double score; // 成绩
	private String certificateLevelName; // 证书水平名称
	private String certificateUrl; // 证书下载路径
	/**
	 * Defaults to 2, so an unpopulated object reads as individual; 0 is not a listed value.
	 */
	private int isTeam = 2; // 是否为团队  2个人  1团队
	private int isScored; // 是否打分  0 未打分 1 已打分
	private int isGraded; // 是否批改  0 未批改 1 已批改
	/**
	 * userRollcallNum and maxRollcallNum are set separately, and nothing here keeps the user's
	 * count at or below the maximum.
	 */
	private int userRollcallNum;
	private int maxRollcallNum;
	/**
	 * Default 0 reads as not started.
	 */
	private int finishAuditState; // 任务状态  （签到）0未开始  1进行中  2已完成
	/**
	 * A count, not a flag: 0 means a single party and any positive value means several.
	 */
	private int partyCount; // 班级/部门的集合 0单 >0多
	private String roleId;

	private int roleType; // 角色Type
	private String teamId; // 团队ID
	/**
	 * A fresh object holds 0, which matches neither listed role.
	 */
	private int userTeamRoleType; // 团队中的角色 （1：成员，2：队长）
	/**
	 * No codes are listed for this state; its values come from whoever sets it.
	 */
	private int teamAuditState; // 团队审批状态，针对外训
	private String teamName;
	/**
	 * Null until set; the getter returns the same list reference, so edits through it change this
	 * object's state.
	 */
	private List<ExtraActivityTutorTeacherResultEntity> tutorTeachers;
	private String teamImageUrl;

	/**
	 * finishAuditStateTask and finishAuditStateActivity are kept apart from finishAuditState, and
	 * no code here syncs the three.
	 */
	private int finishAuditStateTask; // 任务审批状态（无签到）
	private int finishAuditStateActivity; // 训练计划审批状态（无签到）
	/**
	 * Only 1 is listed; other values have no stated meaning here.
	 */
	private int signUpTypeFlag; // 单人还是多人参加（1单人）
	/**
	 * For both restriction flags 0 means not allowed and is also the default, so a fresh object
	 * allows neither personal nor team sign-up.
	 */
	private int isPersonalRestriction; // 是否允许单人报名（0否）
	private int isTeamRestriction; // 是否允许团队报名（0否）
	/**
	 * Pass counts and maximums are plain totals; any comparison of passed against maximum, such as
	 * deciding a quota is full, is left to callers.
	 */
	private int personalPassNumTotal; // 单人审核通过人数
	private int personalMaxNumTotal; // 单人最大报名人数
	private int teamPassNumTotal; // 团队审核通过人数
	private int teamMaxNumTotal; // 团队最大报名人数
	private int invitationNum; // 可邀请志愿者个数
	private int invitationNumTutorTeacher;
	/**
	 * No codes are listed for this flag.
	 */
	private int isSubmitWork; // 是否可交作业
	/**
	 * The default 0 reads as no reason required.
	 */
	private int isNeedReason; // 是否需要报名时填写请假理由(1:需要，0:不需要)
	private String tutorTeacherInviterName; // 邀请人姓名
	public String getTutorTeacherInviterName() {
		return tutorTeacherInviterName;
	}

	public void setTutorTeacherInviterName(String tutorTeacherInviterName) {
		this.tutorTeacherInviterName = tutorTeacherInviterName;
	}

	private String extraActivityTutorTeacherInvitationId; // 外训计划的邀请记录主键
	/**
	 * Default 0 reads as not invited.
	 */
	private int isInterestedTutorTeacher; // 当前用户是否被邀请（0否，1是）
	/**
	 * Uses 0 and -1 rather than 0 and 1, so a test for 1 never matches; the default 0 reads as
	 * inside the sign-up window.
	 */
	private int isInApplyTime; // 是否在报名时间段内(0:在，-1:不在)
	/**
	 * Paired with tutorTeacherInviterName, but the two are set by separate calls, so update them
	 * together.
	 */
	private String tutorTeacherInviterId; // 邀请者id

	public String getTutorTeacherInviterId() {
		return tutorTeacherInviterId;
	}

	public void setTutorTeacherInviterId(String tutorTeacherInviterId) {
		this.tutorTeacherInviterId = tutorTeacherInviterId;
	}

	public int getIsInApplyTime() {
		return isInApplyTime;
	}

	public void setIsInApplyTime(int isInApplyTime) {
		this.isInApplyTime = isInApplyTime;
	}

	
	public List<ActiveChildOrgMemberEntity> getOrgMemberList() {
		return orgMemberList;
	}

	public void setOrgMemberList(List<ActiveChildOrgMemberEntity> orgMemberList) {
		this.orgMemberList = orgMemberList;
	}

	/**
	 * Declared after its accessors, which Java allows; null until setOrgMemberList is called, and
	 * the getter hands back the same list.
	 */
	private List<ActiveChildOrgMemberEntity> orgMemberList;

	public int getIsInterestedTutorTeacher() {
		return isInterestedTutorTeacher;
	}

	public void setIsInterestedTutorTeacher(int isInterestedTutorTeacher) {
		this.isInterestedTutorTeacher = isInterestedTutorTeacher;
	}

	public String getExtraActivityTutorTeacherInvitationId() {
		return extraActivityTutorTeacherInvitationId;
	}

	public void setExtraActivityTutorTeacherInvitationId(String extraActivityTutorTeacherInvitationId) {
		this.extraActivityTutorTeacherInvitationId = extraActivityTutorTeacherInvitationId;
	}

	private String activityOrgIdCurrentUser;
	/**
	 * No codes are listed for this flag.
	 */
	private int isTutorTeacherFull; // 外训老师报满判断

	public int getIsTutorTeacher() {
		return isTutorTeacher;
	}

	public void setIsTutorTeacher(int isTutorTeacher) {
		this.isTutorTeacher = isTutorTeacher;
	}

	private int isTutorTeacher; // 是否外训老师

	public int getSignupState() {
		return signupState;
	}

	public void setSignupState(int signupState) {
		this.signupState = signupState;
	}

	
	public int getInvitationNumTutorTeacher() {
		return invitationNumTutorTeacher;
	}

	public void setInvitationNumTutorTeacher(int invitationNumTutorTeacher) {
		this.invitationNumTutorTeacher = invitationNumTutorTeacher;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getIsSubTask() {
		return isSubTask;
	}

	public void setIsSubTask(int isSubTask) {
		this.isSubTask = isSubTask;
	}

	public int getIsTaskFinish() {
		return isTaskFinish;
	}

	public void setIsTaskFinish(int isTaskFinish) {
		this.isTaskFinish = isTaskFinish;
	}

	public int getIsSpecifyScope() {
		return isSpecifyScope;
	}

	public void setIsSpecifyScope(int isSpecifyScope) {
		this.isSpecifyScope = isSpecifyScope;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getCertificateLevelName() {
		return certificateLevelName;
	}

	public void setCertificateLevelName(String certificateLevelName) {
		this.certificateLevelName = certificateLevelName;
	}

	public int getIsScored() {
		return isScored;
	}

	public void setIsScored(int isScored) {
		this.isScored = isScored;
	}

	public int getIsGraded() {
		return isGraded;
	}

	public void setIsGraded(int isGraded) {
		this.isGraded = isGraded;
	}

	public int getUserRollcallNum() {
		return userRollcallNum;
	}

	public void setUserRollcallNum(int userRollcallNum) {
		this.userRollcallNum = userRollcallNum;
	}

	public int getMaxRollcallNum() {
		return maxRollcallNum;
	}

	public void setMaxRollcallNum(int maxRollcallNum) {
		this.maxRollcallNum = maxRollcallNum;
	}

	public int getFinishAuditState() {
		return finishAuditState;
	}

	public void setFinishAuditState(int finishAuditState) {
		this.finishAuditState = finishAuditState;
	}

	public int getPartyCount() {
		return partyCount;
	}

	public void setPartyCount(int partyCount) {
		this.partyCount = partyCount;
	}

	public String getCertificateUrl() {
		return certificateUrl;
	}

	public void setCertificateUrl(String certificateUrl) {
		this.certificateUrl = certificateUrl;
	}

	public int getIsTeam() {
		return isTeam;
	}

	public void setIsTeam(int isTeam) {
		this.isTeam = isTeam;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public int getUserTeamRoleType() {
		return userTeamRoleType;
	}

	public void setUserTeamRoleType(int userTeamRoleType) {
		this.userTeamRoleType = userTeamRoleType;
	}

	public int getTeamAuditState() {
		return teamAuditState;
	}

	public void setTeamAuditState(int teamAuditState) {
		this.teamAuditState = teamAuditState;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamImageUrl() {
		return teamImageUrl;
	}

	public void setTeamImageUrl(String teamImageUrl) {
		this.teamImageUrl = teamImageUrl;
	}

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

	public int getSignUpTypeFlag() {
		return signUpTypeFlag;
	}

	public void setSignUpTypeFlag(int signUpTypeFlag) {
		this.signUpTypeFlag = signUpTypeFlag;
	}

	public int getIsPersonalRestriction() {
		return isPersonalRestriction;
	}

	public void setIsPersonalRestriction(int isPersonalRestriction) {
		this.isPersonalRestriction = isPersonalRestriction;
	}

	public int getIsTeamRestriction() {
		return isTeamRestriction;
	}

	public void setIsTeamRestriction(int isTeamRestriction) {
		this.isTeamRestriction = isTeamRestriction;
	}

	public int getPersonalPassNumTotal() {
		return personalPassNumTotal;
	}

	public void setPersonalPassNumTotal(int personalPassNumTotal) {
		this.personalPassNumTotal = personalPassNumTotal;
	}

	public int getPersonalMaxNumTotal() {
		return personalMaxNumTotal;
	}

	public void setPersonalMaxNumTotal(int personalMaxNumTotal) {
		this.personalMaxNumTotal = personalMaxNumTotal;
	}

	public int getTeamPassNumTotal() {
		return teamPassNumTotal;
	}

	public void setTeamPassNumTotal(int teamPassNumTotal) {
		this.teamPassNumTotal = teamPassNumTotal;
	}

	public int getTeamMaxNumTotal() {
		return teamMaxNumTotal;
	}

	public void setTeamMaxNumTotal(int teamMaxNumTotal) {
		this.teamMaxNumTotal = teamMaxNumTotal;
	}

	public int getInvitationNum() {
		return invitationNum;
	}

	public void setInvitationNum(int invitationNum) {
		this.invitationNum = invitationNum;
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

	public List<ExtraActivityTutorTeacherResultEntity> getTutorTeachers() {
		return tutorTeachers;
	}

	public void setTutorTeachers(List<ExtraActivityTutorTeacherResultEntity> tutorTeachers) {
		this.tutorTeachers = tutorTeachers;
	}

	public String getActivityOrgIdCurrentUser() {
		return activityOrgIdCurrentUser;
	}

	public void setActivityOrgIdCurrentUser(String activityOrgIdCurrentUser) {
		this.activityOrgIdCurrentUser = activityOrgIdCurrentUser;
	}

	public int getIsTutorTeacherFull() {
		return isTutorTeacherFull;
	}

	public void setIsTutorTeacherFull(int isTutorTeacherFull) {
		this.isTutorTeacherFull = isTutorTeacherFull;
	}

}
