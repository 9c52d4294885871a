/*
 * Carries the data of one course activity as a mutable bean: term, course, version and topic
 * identifiers, type and name, an allowed time window, video lengths, exam, homework and discussion
 * figures, and the current user's progress flags. Every getter returns its field as stored and
 * every setter overwrites it, with no checks or conversions. Derived values such as the minute
 * labels and the tag labels must therefore be filled in by whoever builds the object. A TreeNode
 * from the tree-view widget model can be attached next to the data.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * Extends CommonEntity. Until a setter runs, each int field reads 0 and each String, Date, List or
 * TreeNode field reads null, and several field comments define 0 as the default meaning.
 */
public class ActivityNodeEntity extends CommonEntity{
	/**
	 * Set and read through setTermId and getTermId near the end of the class; nothing here checks
	 * it against courseId or courseVersionId.
	 */
	private String termId;

	private String courseId;

	/**
	 * 课程活动主键
	 */
	private String courseActivityId;

	/**
	 * 课程活动名称
	 */
	private String courseActivityName;

	/**
	 * 课程版本主键
	 */
	private String courseVersionId;

	/**
	 * 课程节主键
	 */
	private String courseTopicId;

	/**
	 * 课程节编码
	 */
	private String courseTopicCode;

	/**
	 * 活动类型
	 */
	private int activityType;

	/**
	 * 活动名称
	 */
	private String activityName;
	
	/**
	 *是否条件活动
	 */
	private int conditonal;

	/**
	 * 允许开始时间 
	 */
	private Date startTime;

	/**
	 * 允许结束时间 
	 */
	private Date endTime;

	/**
	 * 顺序
	 */
	private int sequence;
	
	/**
	 * 可评估
	 */
	private int assessable;

	/**
	 * 教学资源标签
	 */
	private int tags;

	/**
	 * 是否参加
	 */
	private int attended;

	/**
	 * 活动状态
	 */
	private int status;

	/**
	 * 分数
	 */
	private int score;
	
	/**
	 * 视频时长显示秒（后台节管理使用）
	 */
	private int length;
	
	/**
	 * 视频时长显示（前端学习信息卡上使用）
	 */
	private String lengthMinuLabel;
	
	/**
	 * 实际观看时长
	 */
	private int actualLength;
	
	/**
	 * 实际观看时长显示（前端学习信息卡上使用）
	 */
	private String actualLengthMinuLabel;
	
	/**
	 * 考试人数，考试统计时使用
	 */
	private int examNum;
	
	/**
	 * 考试限时 分钟
	 */
	private int limitedTime;
	
	/**
	 * 最大考试次数,0为无限制
	 */
	private int examMaxTimes;
	
	/**
	 * 看完答案后是否能做答。（即：做答后没有单位时间才能看答案；还是看答案后才能做答），0为看完答案才能做答（默认），1为做答后没有单位时间才能看答案
	 */
	private int watchedAnswerCouldExam;
	
	/**
	 * 是否看过答案
	 */
	private int watchedAnswer;
	
	/**
	 * 查看答案权限。0不设置（默认），1做过就能看，2提交后才能看。
	 */
	private int showAnswerable;
	
	/**
	 * 讨论数量
	 */
	private int discussNum;
	/**
	 * 无效讨论数量
	 */
	private int discussInvalidNum;
	
	/**
	 * 作业已提交人数
	 */
	private int homeworkSubmittedNum;
	
	/**
	 * 最大提交作业次数,0为无限制
	 */
	private int homeworkSubmitTimesLimit;
	
	/**
	 * 是否学过
	 */
	private int studying;
	
	/**
	 * 是否必须限制开始时间。0为不需要（默认），1为需要。
	 */
	private int needStartTime;
	
	/**
	 * 是否必须限制结束时间。0为不需要（默认），1为需要。
	 */
	private int needEndTime;
	
	/**
	 * Stored as given; no method derives it from treeNode or from any other field.
	 */
	private int level;
	
	private String url;
	
	/**
	 * 资源id
	 */
	private String targetId;
	
	private List<String> tagLabels;
	
	private String userExamId;
	
	private String classRoomId;
	
	/**
	 * 视频是否可拖拽控制
	 */
	private int videoDragControlled;
	
	/**
	 * 该活动是否是用户完成的活动
	 */
	private int finish;
	
	/**
	 * Marked transient, so Java serialization, and any serializer that honours the modifier, skips
	 * it. A copy restored that way has treeNode null and must have it attached again.
	 */
	private transient TreeNode treeNode;
	
	
	public TreeNode getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(TreeNode treeNode) {
		this.treeNode = treeNode;
	}
	public String getCourseActivityId() {
		return courseActivityId;
	}

	public void setCourseActivityId(String courseActivityId) {
		this.courseActivityId = courseActivityId;
	}

	public String getCourseActivityName() {
		return courseActivityName;
	}

	public void setCourseActivityName(String courseActivityName) {
		this.courseActivityName = courseActivityName;
	}

	public String getCourseVersionId() {
		return courseVersionId;
	}

	public void setCourseVersionId(String courseVersionId) {
		this.courseVersionId = courseVersionId;
	}

	public String getCourseTopicId() {
		return courseTopicId;
	}

	public void setCourseTopicId(String courseTopicId) {
		this.courseTopicId = courseTopicId;
	}

	public String getCourseTopicCode() {
		return courseTopicCode;
	}

	public void setCourseTopicCode(String courseTopicCode) {
		this.courseTopicCode = courseTopicCode;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public int getConditonal() {
		return conditonal;
	}

	public void setConditonal(int conditonal) {
		this.conditonal = conditonal;
	}

	/**
	 * Returns the stored Date itself, not a copy, so calling setTime on the result moves this
	 * entity's start time too; returns null when never set.
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Keeps the caller's Date by reference and accepts null; needStartTime is left unchanged when
	 * a date is set.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getAssessable() {
		return assessable;
	}

	public void setAssessable(int assessable) {
		this.assessable = assessable;
	}

	/**
	 * An int that this class does not relate to tagLabels; setting one leaves the other as it was.
	 */
	public int getTags() {
		return tags;
	}

	public void setTags(int tags) {
		this.tags = tags;
	}

	public int getAttended() {
		return attended;
	}

	public void setAttended(int attended) {
		this.attended = attended;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Seconds, per the field comment. setLength does not touch lengthMinuLabel, so after
	 * setLength(90) the label still holds its earlier text, or null, until setLengthMinuLabel is
	 * called.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	/**
	 * Independent of actualLengthMinuLabel in the same way, and never compared with length, so an
	 * actualLength of 120 against a length of 90 is stored unchanged.
	 */
	public int getActualLength() {
		return actualLength;
	}

	public void setActualLength(int actualLength) {
		this.actualLength = actualLength;
	}

	public int getExamNum() {
		return examNum;
	}

	public void setExamNum(int examNum) {
		this.examNum = examNum;
	}
	
	

	public int getLimitedTime() {
		return limitedTime;
	}

	public void setLimitedTime(int limitedTime) {
		this.limitedTime = limitedTime;
	}

	/**
	 * A new entity returns 0 here, which the field comment defines as no limit, so a cap exists
	 * only once setExamMaxTimes is given a non-zero value.
	 */
	public int getExamMaxTimes() {
		return examMaxTimes;
	}

	public void setExamMaxTimes(int examMaxTimes) {
		this.examMaxTimes = examMaxTimes;
	}

	/**
	 * The meanings of 0 and 1 come only from the field comment. The setter stores any int, so a
	 * value such as 2 is kept and its meaning is left to the reader.
	 */
	public int getWatchedAnswerCouldExam() {
		return watchedAnswerCouldExam;
	}

	public void setWatchedAnswerCouldExam(int watchedAnswerCouldExam) {
		this.watchedAnswerCouldExam = watchedAnswerCouldExam;
	}
	
	public int getWatchedAnswer() {
		return watchedAnswer;
	}

	public void setWatchedAnswer(int watchedAnswer) {
		this.watchedAnswer = watchedAnswer;
	}

	/**
	 * Returns 0 for a new entity, the documented default of no setting; 1 and 2 are the other
	 * documented values, and the setter enforces none of them.
	 */
	public int getShowAnswerable() {
		return showAnswerable;
	}

	public void setShowAnswerable(int showAnswerable) {
		this.showAnswerable = showAnswerable;
	}

	public int getDiscussNum() {
		return discussNum;
	}

	public void setDiscussNum(int discussNum) {
		this.discussNum = discussNum;
	}
	
	public int getDiscussInvalidNum() {
		return discussInvalidNum;
	}

	public void setDiscussInvalidNum(int discussInvalidNum) {
		this.discussInvalidNum = discussInvalidNum;
	}

	public int getHomeworkSubmittedNum() {
		return homeworkSubmittedNum;
	}

	public void setHomeworkSubmittedNum(int homeworkSubmittedNum) {
		this.homeworkSubmittedNum = homeworkSubmittedNum;
	}

	/**
	 * As with examMaxTimes, the 0 that a new entity returns means unlimited under the field
	 * comment.
	 */
	public int getHomeworkSubmitTimesLimit() {
		return homeworkSubmitTimesLimit;
	}

	public void setHomeworkSubmitTimesLimit(int homeworkSubmitTimesLimit) {
		this.homeworkSubmitTimesLimit = homeworkSubmitTimesLimit;
	}

	public int getStudying() {
		return studying;
	}

	public void setStudying(int studying) {
		this.studying = studying;
	}

	/**
	 * A flag only: with needStartTime at 0, getStartTime still returns whatever date was set, and
	 * no method here compares either flag with startTime or endTime.
	 */
	public int getNeedStartTime() {
		return needStartTime;
	}

	public void setNeedStartTime(int needStartTime) {
		this.needStartTime = needStartTime;
	}

	public int getNeedEndTime() {
		return needEndTime;
	}

	public void setNeedEndTime(int needEndTime) {
		this.needEndTime = needEndTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * Returns the list given to setTagLabels, not a copy, so adding to it changes this entity's
	 * labels; returns null when never set.
	 */
	public List<String> getTagLabels() {
		return tagLabels;
	}

	public void setTagLabels(List<String> tagLabels) {
		this.tagLabels = tagLabels;
	}

	public String getLengthMinuLabel() {
		return lengthMinuLabel;
	}

	public void setLengthMinuLabel(String lengthMinuLabel) {
		this.lengthMinuLabel = lengthMinuLabel;
	}

	public String getActualLengthMinuLabel() {
		return actualLengthMinuLabel;
	}

	public void setActualLengthMinuLabel(String actualLengthMinuLabel) {
		this.actualLengthMinuLabel = actualLengthMinuLabel;
	}

	public String getUserExamId() {
		return userExamId;
	}

	public void setUserExamId(String userExamId) {
		this.userExamId = userExamId;
	}

	public String getClassRoomId() {
		return classRoomId;
	}

	public void setClassRoomId(String classRoomId) {
		this.classRoomId = classRoomId;
	}

	public String getTermId() {
		return termId;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getVideoDragControlled() {
		return videoDragControlled;
	}

	public void setVideoDragControlled(int videoDragControlled) {
		this.videoDragControlled = videoDragControlled;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}
	
	

}
