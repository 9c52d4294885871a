/*
 * Carries one activity's management view as plain data: the organizer members and the tutor
 * teachers, the sub-task id and name, the challenge and registration time windows, the
 * description, cover image and place, and a set of int status flags. There is no logic. Every
 * member is a field with a getter and a setter, so calls may come in any order, and each setter
 * simply replaces the stored value. Time values are kept as strings, so nothing here parses or
 * compares them.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Fields left unset keep Java defaults: both lists and every String start as null, and every int
 * flag starts at 0. A flag read before it is set therefore looks the same as an explicit 0,
 * meaning no.
 */
public class ActiveManagerListEntity extends CommonEntity {

	/**
	 * Organizer members; this stays null until setOrgMemberList is called.
	 */
	private List<ActiveChildOrgMemberEntity> orgMemberList;
	private List<ExtraActivityTutorTeacherResultEntity> tutorTeachers;

	/**
	 * Stores the caller's list reference itself, not a copy, so later adds or removes on that list
	 * show through getOrgMemberList. The same holds for setTutorTeachers.
	 */
	public void setOrgMemberList(List<ActiveChildOrgMemberEntity> orgMemberList) {
		this.orgMemberList = orgMemberList;
	}
	public List<ActiveChildOrgMemberEntity> getOrgMemberList() {
		return orgMemberList;
	}

	public void setTutorTeachers(List<ExtraActivityTutorTeacherResultEntity> tutorTeachers) {
		this.tutorTeachers = tutorTeachers;
	}

	public List<ExtraActivityTutorTeacherResultEntity> getTutorTeachers() {
		return tutorTeachers;
	}

	/**
	 * 评分rewardType
	 */
	private int rewardType;
	
	/**
	 * 子任务Id
	 */
	private String taskId;
	/**
	 * 子任务名称taskName
	 */
	private String taskName;
	
	/**
	 * 挑战开始时间
	 */
	private String startTime;
	/**
	 * 挑战结束时间
	 */
	private String endTime;
	
	
	/**
	 * 报名开始时间
	 */
	private String placeStartTime;
	/**
	 * 报名结束时间
	 */
	private String placeEndTime;
	/**
	 * 自己是否提交过任务
	 */
	private int isTaskFinish;
	
	/**
	 * 是否发布了子任务
	 */
	private int isSubTask;
	/**
	 * 是否完成了所有的子任务
	 */
	private int isAllTaskFinish;
	
	/**
	 * 活动时间是否已经结束
	 */
	private int isActivityFinish;
	/**
	 * 活动是否已经申请
	 */
	private int isAppliedPrize;
	/**
	 * 是否为跨天活动，1-是，0-否
	 */
	private int isInterDay;
	/**
	 * 组织模式，1-培训项目，2-学习交流
	 */
	private int organizeMode;
	
	/**
	 * 活动详情
	 */
	private String description;

	// 活动封皮
	private String imageUrl;
	
	/**
	 * 活动地点
	 */
	private String placeName;
	
	/**
	 * 活动是否已申请证书 1-已 0-未
	 */
	private int isAppliedActivityFinish;
	
	/**
	 * 活动是否支持证书 1-是 0-否
	 */
	private int isCertificate;
	
	
	/**子任务已审核
	 * 是否是已审核状态 1 是 0否
	 */
	private int finishAuditStateTask;
	
	/**
	 * 活动是否已被审核
	 */
	private int finishAuditStateActivity;
	
	
	/**
	 * The audit, certificate and finish flags take any int. The 1/0 meanings in the field comments
	 * are not checked, so a value such as 2 is stored and returned unchanged.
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
	public int getIsCertificate() {
		return isCertificate;
	}
	public void setIsCertificate(int isCertificate) {
		this.isCertificate = isCertificate;
	}
	public int getIsAppliedActivityFinish() {
		return isAppliedActivityFinish;
	}
	public void setIsAppliedActivityFinish(int isAppliedActivityFinish) {
		this.isAppliedActivityFinish = isAppliedActivityFinish;
	}
	/**
	 * 是否还有活动内的子活动申请证书 1 - 是 0 - 否
	 */
	private int isAppliedActivityTaskFinish;
	
	public int getIsAppliedActivityTaskFinish() {
		return isAppliedActivityTaskFinish;
	}
	public void setIsAppliedActivityTaskFinish(int isAppliedActivityTaskFinish) {
		this.isAppliedActivityTaskFinish = isAppliedActivityTaskFinish;
	}
	public String getPlaceName() {
		return placeName;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * organizeMode follows the 1/2 scheme noted on its field. An unset entity reports 0, which
	 * matches neither mode.
	 */
	public int getOrganizeMode() {
		return organizeMode;
	}
	public void setOrganizeMode(int organizeMode) {
		this.organizeMode = organizeMode;
	}
	public int getIsInterDay() {
		return isInterDay;
	}
	public void setIsInterDay(int isInterDay) {
		this.isInterDay = isInterDay;
	}
	
	public int getIsAppliedPrize() {
		return isAppliedPrize;
	}
	public void setIsAppliedPrize(int isAppliedPrize) {
		this.isAppliedPrize = isAppliedPrize;
	}
	public int getIsActivityFinish() {
		return isActivityFinish;
	}
	public void setIsActivityFinish(int isActivityFinish) {
		this.isActivityFinish = isActivityFinish;
	}
	
	public int getIsAllTaskFinish() {
		return isAllTaskFinish;
	}
	public void setIsAllTaskFinish(int isAllTaskFinish) {
		this.isAllTaskFinish = isAllTaskFinish;
	}
	public int getIsSubTask() {
		return isSubTask;
	}
	public void setIsSubTask(int isSubTask) {
		this.isSubTask = isSubTask;
	}
	
	/**
	 * The registration window (placeStartTime, placeEndTime) and the challenge window (startTime,
	 * endTime) are separate pairs. Nothing here keeps one inside the other or keeps a start before
	 * its end.
	 */
	public String getPlaceStartTime() {
		return placeStartTime;
	}
	public void setPlaceStartTime(String placeStartTime) {
		this.placeStartTime = placeStartTime;
	}
	public String getPlaceEndTime() {
		return placeEndTime;
	}
	public void setPlaceEndTime(String placeEndTime) {
		this.placeEndTime = placeEndTime;
	}
	public int getIsTaskFinish() {
		return isTaskFinish;
	}
	public void setIsTaskFinish(int isTaskFinish) {
		this.isTaskFinish = isTaskFinish;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * rewardType is an int like the flags, so an unset value reads as 0.
	 */
	public void setRewardType(int rewardType){
		this.rewardType = rewardType;
	}
	public int getRewardType(){
		return rewardType;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	

	
}
