/*
 * Holds the settings of one activity being set up: its title, the activity and enrolment windows,
 * the location, a remark, the participant and course-configuration lists, flags for sub-tasks,
 * upload, looker mode, a quota and review, plus two display flags. Every member is a plain field
 * with a getter and setter, and no method reads another field or validates input, so callers may
 * fill it in any order and read values back unchanged. Dates, clock times and the
 * millisecond-convertible times are kept as separate Strings, and converting between them is left
 * to callers.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

/**
 * Unset String and List fields stay null and unset booleans read false: only four booleans get an
 * explicit false initializer, and isLooker, isLimit and isAudit rely on the Java default.
 */
public class InitiateAddActiveEntity{
 
	//任务ID
	private String activeTaskId;
	//活动标题
	private String activeTitle;
	//活动开始日期
	private String activeStartDate;
	//活动开始，（具体时间的时，分）
	private String activeStartTime;
	//活动开始 具体到可被转换的毫秒级别
	private String activeStartAllTimes;
	//活动结束日期
	private String activeEndDate;
	//活动结束，（具体时间的时，分）
	private String activeEndTime;
	//活动结束 具体到可被转换的毫秒级别
	private String activeEndAllTimes;
	//报名开始日期
	private String activeEnrolStartDate;
	//报名开始时，（具体时间的时，分）
	private String activeEnrolStartTime;
	//报名开始 具体到可被转换的毫秒级别
	private String activeEnrolStartAllTimes;
	//报名结束日
	private String activeEnrolEndDate;
	//报名结束时间
	private String activeEnrolEndTime;
	//报名结束 具体到可被转换的毫秒级别
	private String activeEnrolEndAllTimes;
	//活动具体时间 具体到可被转换的毫秒级别
	private String activeLocationTime;
	//活动具体日期
	private String activeLocationDate;
	//活动地点id
	private String activeLocationId;
	//活动地点
	private String activeLocation;
	//活动说明
	private String activeRemark;
	//是否有子任务
	private boolean isHaveChildTask = false;
	//是否上传
	private boolean isUpload = false;
	//是否是围观
	private boolean isLooker;
	//是否限制名额
	private boolean isLimit;
	//名额人数
	private String limitPersonNumber;
	//是否需要审核
	private boolean isAudit;
	//活动参与人
	private List<InitiateActivePersonEntity> mPersonEntities;
	//活动参与课程配置
	private List<InitiateJoinerInitEntity> mJoinerInitEntities;
	//活动布局操作状态（控制布局是否展开）
	private boolean activeLayoutState = false;
	//是否修改任务列表头部，默认为false
	private boolean isShowActiveHeader = false;
	
	
	/**
	 * Under JavaBeans naming this pair exposes the property showActiveHeader, not
	 * isShowActiveHeader; the same pattern holds for haveChildTask, upload, looker, limit and
	 * audit below.
	 */
	public boolean isShowActiveHeader() {
		return isShowActiveHeader;
	}
	public void setShowActiveHeader(boolean isShowActiveHeader) {
		this.isShowActiveHeader = isShowActiveHeader;
	}
	/**
	 * getmPersonEntities and getPersonEntities, with their setters, read and write the same
	 * mPersonEntities field, so a list set through one name is returned by the other.
	 */
	public List<InitiateActivePersonEntity> getmPersonEntities() {
		return mPersonEntities;
	}
	/**
	 * The caller's list is stored by reference, not copied, so later changes to that list are
	 * visible through both getters.
	 */
	public void setmPersonEntities(List<InitiateActivePersonEntity> mPersonEntities) {
		this.mPersonEntities = mPersonEntities;
	}
	/**
	 * Like the person list, mJoinerInitEntities is reachable through two name pairs,
	 * getmJoinerInitEntities here and getJoinerInitEntities further down.
	 */
	public List<InitiateJoinerInitEntity> getmJoinerInitEntities() {
		return mJoinerInitEntities;
	}
	public void setmJoinerInitEntities(
			List<InitiateJoinerInitEntity> mJoinerInitEntities) {
		this.mJoinerInitEntities = mJoinerInitEntities;
	}
	public boolean isHaveChildTask() {
		return isHaveChildTask;
	}
	public void setHaveChildTask(boolean isHaveChildTask) {
		this.isHaveChildTask = isHaveChildTask;
	}
	/**
	 * activeTaskId is never generated here; it stays null until a caller sets it.
	 */
	public String getActiveTaskId() {
		return activeTaskId;
	}
	public void setActiveTaskId(String activeTaskId) {
		this.activeTaskId = activeTaskId;
	}
	/**
	 * Each AllTimes string is stored apart from its matching date and time strings, and setting
	 * one never updates the others, so keeping them in step is up to the caller.
	 */
	public String getActiveStartAllTimes() {
		return activeStartAllTimes;
	}
	public void setActiveStartAllTimes(String activeStartAllTimes) {
		this.activeStartAllTimes = activeStartAllTimes;
	}
	public String getActiveEndAllTimes() {
		return activeEndAllTimes;
	}
	public void setActiveEndAllTimes(String activeEndAllTimes) {
		this.activeEndAllTimes = activeEndAllTimes;
	}
	public String getActiveEnrolStartAllTimes() {
		return activeEnrolStartAllTimes;
	}
	public void setActiveEnrolStartAllTimes(String activeEnrolStartAllTimes) {
		this.activeEnrolStartAllTimes = activeEnrolStartAllTimes;
	}
	public String getActiveEnrolEndAllTimes() {
		return activeEnrolEndAllTimes;
	}
	public void setActiveEnrolEndAllTimes(String activeEnrolEndAllTimes) {
		this.activeEnrolEndAllTimes = activeEnrolEndAllTimes;
	}
	/**
	 * activeLocationTime and activeLocationDate are independent of the start and end fields;
	 * nothing here derives one from another.
	 */
	public String getActiveLocationTime() {
		return activeLocationTime;
	}
	public void setActiveLocationTime(String activeLocationTime) {
		this.activeLocationTime = activeLocationTime;
	}
	public String getActiveLocationDate() {
		return activeLocationDate;
	}
	public void setActiveLocationDate(String activeLocationDate) {
		this.activeLocationDate = activeLocationDate;
	}
	public String getActiveLocationId() {
		return activeLocationId;
	}
	public void setActiveLocationId(String activeLocationId) {
		this.activeLocationId = activeLocationId;
	}
	/**
	 * isUpload starts false from its initializer and changes only through setUpload.
	 */
	public boolean isUpload() {
		return isUpload;
	}
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}	
	public String getActiveTitle() {
		return activeTitle;
	}
	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}
	/**
	 * Reads the same field as getmJoinerInitEntities; replacing the list through either setter
	 * replaces it for both getters.
	 */
	public List<InitiateJoinerInitEntity> getJoinerInitEntities() {
		return mJoinerInitEntities;
	}
	public void setJoinerInitEntities(
			List<InitiateJoinerInitEntity> mJoinerInitEntities) {
		this.mJoinerInitEntities = mJoinerInitEntities;
	}
	public String getActiveStartDate() {
		return activeStartDate;
	}
	public void setActiveStartDate(String activeStartDate) {
		this.activeStartDate = activeStartDate;
	}
	public String getActiveEndDate() {
		return activeEndDate;
	}
	public void setActiveEndDate(String activeEndDate) {
		this.activeEndDate = activeEndDate;
	}
	public String getActiveEnrolStartDate() {
		return activeEnrolStartDate;
	}
	public void setActiveEnrolStartDate(String activeEnrolStartDate) {
		this.activeEnrolStartDate = activeEnrolStartDate;
	}
	public String getActiveEnrolEndDate() {
		return activeEnrolEndDate;
	}
	public void setActiveEnrolEndDate(String activeEnrolEndDate) {
		this.activeEnrolEndDate = activeEnrolEndDate;
	}
	/**
	 * Returns false until setActiveLayoutState(true) is called, because the field is initialized
	 * to false.
	 */
	public boolean isActiveLayoutState() {
		return activeLayoutState;
	}
	public void setActiveLayoutState(boolean activeLayoutState) {
		this.activeLayoutState = activeLayoutState;
	}
	public String getActiveStartTime() {
		return activeStartTime;
	}
	public void setActiveStartTime(String activeStartTime) {
		this.activeStartTime = activeStartTime;
	}
	public String getActiveEndTime() {
		return activeEndTime;
	}
	public void setActiveEndTime(String activeEndTime) {
		this.activeEndTime = activeEndTime;
	}
	public String getActiveLocation() {
		return activeLocation;
	}
	public void setActiveLocation(String activeLocation) {
		this.activeLocation = activeLocation;
	}
	public String getActiveRemark() {
		return activeRemark;
	}
	public void setActiveRemark(String activeRemark) {
		this.activeRemark = activeRemark;
	}
	public String getActiveEnrolStartTime() {
		return activeEnrolStartTime;
	}
	public void setActiveEnrolStartTime(String activeEnrolStartTime) {
		this.activeEnrolStartTime = activeEnrolStartTime;
	}
	public String getActiveEnrolEndTime() {
		return activeEnrolEndTime;
	}
	public void setActiveEnrolEndTime(String activeEnrolEndTime) {
		this.activeEnrolEndTime = activeEnrolEndTime;
	}
	/**
	 * Same field as getmPersonEntities, so the two getters always return the same list reference.
	 */
	public List<InitiateActivePersonEntity> getPersonEntities() {
		return mPersonEntities;
	}
	public void setPersonEntities(List<InitiateActivePersonEntity> mPersonEntities) {
		this.mPersonEntities = mPersonEntities;
	}
	public boolean isLooker() {
		return isLooker;
	}
	public void setLooker(boolean isLooker) {
		this.isLooker = isLooker;
	}
	/**
	 * isLimit and limitPersonNumber are set independently: changing one leaves the other as it
	 * was, and limitPersonNumber is a String that is never parsed here.
	 */
	public boolean isLimit() {
		return isLimit;
	}
	public void setLimit(boolean isLimit) {
		this.isLimit = isLimit;
	}
	public String getLimitPersonNumber() {
		return limitPersonNumber;
	}
	public void setLimitPersonNumber(String limitPersonNumber) {
		this.limitPersonNumber = limitPersonNumber;
	}
	/**
	 * isAudit has no initializer, so it reads false until setAudit is called.
	 */
	public boolean isAudit() {
		return isAudit;
	}
	public void setAudit(boolean isAudit) {
		this.isAudit = isAudit;
	}
	
}
