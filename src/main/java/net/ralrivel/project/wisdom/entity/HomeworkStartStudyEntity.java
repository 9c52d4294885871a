/*
 * Gathers one homework activity record: ids for user, classroom, course version and activity;
 * score and status flags; submission and review counters; version ids; the current version object;
 * teacher and student scores; student identity fields; and a list of reviews. It holds plain
 * accessors and no logic, so every value reads exactly as last set. Ints default to 0 and object
 * fields to null.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeworkStartStudyEntity extends CommonEntity {
	private String				id;							// id
	private String				userId;						// 用户id
	private String				classroomId;				// 课堂id
	private String				courseVersionId;			// 课程版本id
	private String				courseActivityId;			// 课程活动id
	/**
	 * activityType is a plain int, and this class defines no constants for it.
	 */
	private int					activityType;				// 活动类型
	private int					score;						// 作业分值
	/**
	 * submitted, reviewed and assessed are ints, not booleans, so an unset flag reads 0 and cannot
	 * be told apart from an explicit 0.
	 */
	private int					submitted;					// 是否提交
	private int					reviewed;					// 是否互评
	private int					assessed;					// 是否评优
	/**
	 * These counters are stored as given. Nothing here derives submittedNum or reviewedNum from
	 * reviewedList or from any other field.
	 */
	private int					submittedNum;				// 提交学员数
	private int					reviewedNum;				// 互评学员数
	private int					recommendedNum;				// 评优数量
	/**
	 * curVersionId and lastVersionId are separate ids, and nothing here keeps them equal or
	 * compares them.
	 */
	private String				curVersionId;				// 当前版本id
	private String 				lastVersionId;				// 最后版本id
	/**
	 * Kept as a String, unlike createTime, which is a Date. Its format is whatever the producer
	 * sent, and no parsing happens here.
	 */
	private String				lastSubmittedTime;			// 最后提交时间
	/**
	 * studentReviewdNum, myReviewdNum and myReviewd are three separate ints with similar names.
	 * Each has its own accessor pair, and none updates another.
	 */
	private int 				studentReviewdNum;
	private int					lastSubmittedNum;			// 最后提交次数
	private int					lastReviewedNum;			// 最后互评次数
	/**
	 * Null until setCurrentVersion is called, so callers reading its members must handle that.
	 */
	private HomeworkCurrentVersionEntity 	currentVersion;				// 当前作业信息
	private int					peerAssessment;				// 作业互评模式
	private int					myReviewdNum;				// 我的互评数
	/**
	 * teacherScore and studentScore are independent of each other, and neither is folded into
	 * score, which keeps its own value.
	 */
	private int					teacherScore;				// 老师评分
	/**
	 * The setter checks nothing, so any int is stored as is.
	 */
	private int					teacherReviewed;			// 老师作业评分标记 1:老师 4:同学，其它:默认
	private int					studentScore;
	
	/**
	 * Stores the Date reference passed in, not a copy, so changing that Date afterwards also
	 * changes what getCreateTime returns.
	 */
	private Date		createTime;
	private String	createUser;
	private String 			studentNo;
	private String 			realName;
	private String 			className;
	/**
	 * Stores and returns the caller's list itself, and is null until set.
	 */
	private List<HomeworkListReviewEntity> reviewedList;
	private String courseActivityName;
	
	public int getStudentReviewdNum() {
		return studentReviewdNum;
	}

	public void setStudentReviewdNum(int studentReviewdNum) {
		this.studentReviewdNum = studentReviewdNum;
	}

	/**
	 * Declared between accessors rather than with the other fields; its position has no effect in
	 * Java.
	 */
	private int myReviewd;

	public int getMyReviewd() {
		return myReviewd;
	}

	public void setMyReviewd(int myReviewd) {
		this.myReviewd = myReviewd;
	}

	public String getCourseActivityName() {
		return courseActivityName;
	}

	public void setCourseActivityName(String courseActivityName) {
		this.courseActivityName = courseActivityName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClassroomId() {
		return classroomId;
	}

	public void setClassroomId(String classroomId) {
		this.classroomId = classroomId;
	}

	public String getCourseVersionId() {
		return courseVersionId;
	}

	public void setCourseVersionId(String courseVersionId) {
		this.courseVersionId = courseVersionId;
	}

	public String getCourseActivityId() {
		return courseActivityId;
	}

	public void setCourseActivityId(String courseActivityId) {
		this.courseActivityId = courseActivityId;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getSubmitted() {
		return submitted;
	}

	public void setSubmitted(int submitted) {
		this.submitted = submitted;
	}

	public int getReviewed() {
		return reviewed;
	}

	public void setReviewed(int reviewed) {
		this.reviewed = reviewed;
	}

	public int getAssessed() {
		return assessed;
	}

	public void setAssessed(int assessed) {
		this.assessed = assessed;
	}

	public int getSubmittedNum() {
		return submittedNum;
	}

	public void setSubmittedNum(int submittedNum) {
		this.submittedNum = submittedNum;
	}

	public int getReviewedNum() {
		return reviewedNum;
	}

	public void setReviewedNum(int reviewedNum) {
		this.reviewedNum = reviewedNum;
	}

	public int getRecommendedNum() {
		return recommendedNum;
	}

	public void setRecommendedNum(int recommendedNum) {
		this.recommendedNum = recommendedNum;
	}

	public String getCurVersionId() {
		return curVersionId;
	}

	public void setCurVersionId(String curVersionId) {
		this.curVersionId = curVersionId;
	}

	public String getLastVersionId() {
		return lastVersionId;
	}

	public void setLastVersionId(String lastVersionId) {
		this.lastVersionId = lastVersionId;
	}

	public String getLastSubmittedTime() {
		return lastSubmittedTime;
	}

	public void setLastSubmittedTime(String lastSubmittedTime) {
		this.lastSubmittedTime = lastSubmittedTime;
	}

	public int getLastSubmittedNum() {
		return lastSubmittedNum;
	}

	public void setLastSubmittedNum(int lastSubmittedNum) {
		this.lastSubmittedNum = lastSubmittedNum;
	}

	public int getLastReviewedNum() {
		return lastReviewedNum;
	}

	public void setLastReviewedNum(int lastReviewedNum) {
		this.lastReviewedNum = lastReviewedNum;
	}

	public HomeworkCurrentVersionEntity getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(HomeworkCurrentVersionEntity currentVersion) {
		this.currentVersion = currentVersion;
	}

	public int getPeerAssessment() {
		return peerAssessment;
	}

	public void setPeerAssessment(int peerAssessment) {
		this.peerAssessment = peerAssessment;
	}

	public int getMyReviewdNum() {
		return myReviewdNum;
	}

	public void setMyReviewdNum(int myReviewdNum) {
		this.myReviewdNum = myReviewdNum;
	}
	public int getTeacherScore() {
		return teacherScore;
	}

	public void setTeacherScore(int teacherScore) {
		this.teacherScore = teacherScore;
	}

	public int getTeacherReviewed() {
		return teacherReviewed;
	}

	public void setTeacherReviewed(int teacherReviewed) {
		this.teacherReviewed = teacherReviewed;
	}

	public int getStudentScore() {
		return studentScore;
	}

	public void setStudentScore(int studentScore) {
		this.studentScore = studentScore;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	/**
	 * studentNo, realName and className are plain strings set independently of userId, and nothing
	 * here links them.
	 */
	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<HomeworkListReviewEntity> getReviewedList() {
		return reviewedList;
	}

	public void setReviewedList(List<HomeworkListReviewEntity> reviewedList) {
		this.reviewedList = reviewedList;
	}
	
}
