package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * One report row for a class: three overall scores as text, then a block per scoring item with its
 * name, state, weight (Rate) and the counts or averages that item uses. Every accessor is a plain
 * field read or write with no checks, so whoever fills the object has to keep any range or
 * consistency rule. Numeric fields are primitive int, so an item that was never set reads as 0
 * rather than null, and a row cannot show "missing" apart from "zero". Only the String fields can
 * be null.
 */
public class ReportClassRoomScoreEntity extends CommonEntity {

	/**
	 * 课堂得分
	 */
	private String classroomScore;
	/**
	 * 学期成绩
	 */
	private String termScore;
	/**
	 * 学期总评
	 */
	private String finalScore;
	/**
	 * 点名名称
	 */
	private String classRollcallName;
	/**
	 * 点名状态
	 */
	private int classRollcallState;
	/**
	 * 点名权重
	 */
	private int classRollcallRate;
	/**
	 * 出勤人数
	 */
	private int classRollcallAttendNum;
	/**
	 * 旷课人数
	 */
	private int classRollcallAbsenceNum;
	/**
	 * 迟到人数
	 */
	private int classRollcallLaterNum;
	/**
	 * 请假人数
	 */
	private int classRollcallLeaveNum;
	
	/**
	 * 旷课扣分
	 */
	private int classRollcallAbsenceDeduction;
	
	/**
	 * 迟到扣分
	 */
	private int classRollcallLaterDeduction;
	
	/**
	 * 请假扣分
	 */
	private int classRollcallLeaveDeduction;
	
	/**
	 * 课堂讨论名称
	 */
	private String classDiscussName;
	/**
	 * 课堂讨论状态
	 */
	private int classDiscussState;
	/**
	 * 课堂讨论权重
	 */
	private int classDiscussRate;
	/**
	 * 课堂讨论要求数量
	 */
	private int classDiscussRequiredNum;
	/**
	 * 课堂讨论完成数量
	 */
	private int classDiscussNum;
	/**
	 * 课堂团队名称
	 */
	private String classTeamDiscussName;
	/**
	 * 课堂团队状态
	 */
	private int classTeamDiscussState;
	/**
	 * 课堂团队权重
	 */
	private int classTeamDiscussRate;
	/**
	 * 课堂团队出席人数
	 */
	private int classTeamDiscussAttendNum;
	/**
	 * 课堂团队平均分
	 */
	private int classTeamDiscussAvgScore;
	/**
	 * 课堂测验名称
	 */
	private String classExamName;
	/**
	 * 课堂测验状态
	 */
	private int classExamState;
	/**
	 * 课堂测验权重
	 */
	private int classExamRate;
	/**
	 * 课堂测验出席人数
	 */
	private int classExamAttendNum;
	/**
	 * 课堂测验平均分
	 */
	private int classExamAvgRate;
	/**
	 * 视频名称
	 */
	private String videoName;
	/**
	 * 视频状态
	 */
	private int videoState;
	/**
	 * 视频权重
	 */
	private int videoRate;
	/**
	 * 视频要求时长
	 */
	private int videoRequiredLength;
	/**
	 * 视频观看时长
	 */
	private int videoLength;
	/**
	 * 电子书名称
	 */
	private String etextName;
	/**
	 * 电子书状态
	 */
	private int etextState;
	/**
	 * 电子书权重
	 */
	private int etextRate;
	/**
	 * 电子书要求数量
	 */
	private int etextRequiredNum;
	/**
	 * 电子书完成数量
	 */
	private int etextNum;
	/**
	 * 网页名称
	 */
	private String webpageName;
	/**
	 * 网页状态
	 */
	private int webpageState;
	/**
	 * 网页权重
	 */
	private int webpageRate;
	/**
	 * 网页要求时长
	 */
	private int webpageRequiredLength;
	/**
	 * 网页阅读时长
	 */
	private int webpageLength;
	/**
	 * 考试1名称
	 */
	private String exam1Name;
	/**
	 * 考试1状态
	 */
	private int exam1State;
	/**
	 * 考试1权重
	 */
	private int exam1Rate;
	/**
	 * 考试1参加人数
	 */
	private int exam1AttendNum;
	/**
	 * 考试1平均分
	 */
	private int exam1AvgScore;
	/**
	 * 考试2名称
	 */
	private String exam2Name;
	/**
	 * 考试2状态
	 */
	private int exam2State;
	/**
	 * 考试2权重
	 */
	private int exam2Rate;
	/**
	 * 考试2参加人数
	 */
	private int exam2AttendNum;
	/**
	 * 考试2平均分
	 */
	private int exam2AvgScore;
	/**
	 * 考试3名称
	 */
	private String exam3Name;
	/**
	 * 考试3状态
	 */
	private int exam3State;
	/**
	 * 考试3权重
	 */
	private int exam3Rate;
	/**
	 * 考试3参加人数
	 */
	private int exam3AttendNum;
	/**
	 * 考试3平均分
	 */
	private int exam3AvgScore;
	/**
	 * 考试4名称
	 */
	private String exam4Name;
	/**
	 * 考试4状态
	 */
	private int exam4State;
	/**
	 * 考试4权重
	 */
	private int exam4Rate;
	/**
	 * 考试4参加人数
	 */
	private int exam4AttendNum;
	/**
	 * 考试4平均分
	 */
	private int exam4AvgScore;
	/**
	 * 线下任务名称
	 */
	private String offlineName;
	/**
	 * 线下任务状态
	 */
	private int offlineState;
	/**
	 * 线下任务权重
	 */
	private int offlineRate;
	/**
	 * 线下任务提交人数
	 */
	private int offlineAttendNum;
	/**
	 * 线下任务平均分
	 */
	private int offlineAvgScore;
	/**
	 * 讨论区名称
	 */
	private String discussName;
	/**
	 * 讨论区状态
	 */
	private int discussState;
	/**
	 * 讨论区权重
	 */
	private int discussRate;
	/**
	 * 讨论区要求数量
	 */
	private int discussRequiredNum;
	/**
	 * 讨论区完成数量
	 */
	private int discussNum;
	/**
	 * 作业名称
	 */
	private String homeworkName;
	/**
	 * 作业状态
	 */
	private int homeworkState;
	/**
	 * 作业权重
	 */
	private int homeworkRate;
	/**
	 * 作业参加人数
	 */
	private int homeworkAttendNum;
	/**
	 * 作业平均分
	 */
	private int homeworkAvgScore;
	
	/**
	 * 是否有线上班课版本
	 */
	private int hasCourseVersion;
	
	/**
	 * 是否发布
	 */
	private int published;
	
	
	
	
	
	/**
	 * @return the published
	 */
	public int getPublished() {
		// Yes/no flag stored as an int. Nothing here limits it to 0 or 1, and an unset object
		// reads 0.
		return published;
	}
	/**
	 * @param published the published to set
	 */
	public void setPublished(int published) {
		this.published = published;
	}
	/**
	 * @return the hasCourseVersion
	 */
	public int getHasCourseVersion() {
		// Same int flag form as published: no range check, default 0.
		return hasCourseVersion;
	}
	/**
	 * @param hasCourseVersion the hasCourseVersion to set
	 */
	public void setHasCourseVersion(int hasCourseVersion) {
		this.hasCourseVersion = hasCourseVersion;
	}
	/**
	 * @return the classroomScore
	 */
	public String getClassroomScore() {
		// The three scores are Strings, not numbers, so no parsing, rounding or format check
		// happens here. They stay null until set, and comparing or summing them needs parsing by
		// the caller.
		return classroomScore;
	}
	/**
	 * @param classroomScore the classroomScore to set
	 */
	public void setClassroomScore(String classroomScore) {
		this.classroomScore = classroomScore;
	}
	/**
	 * @return the termScore
	 */
	public String getTermScore() {
		// Held as text like classroomScore, so a value such as "88.5" keeps its decimal, unlike
		// the int averages of the items below.
		return termScore;
	}
	/**
	 * @param termScore the termScore to set
	 */
	public void setTermScore(String termScore) {
		this.termScore = termScore;
	}
	/**
	 * @return the finalScore
	 */
	public String getFinalScore() {
		// Also text and null by default. Nothing ties it to classroomScore or termScore, so it
		// does not change when those change.
		return finalScore;
	}
	/**
	 * @param finalScore the finalScore to set
	 */
	public void setFinalScore(String finalScore) {
		this.finalScore = finalScore;
	}
	/**
	 * @return the classRollcallName
	 */
	public String getClassRollcallName() {
		return classRollcallName;
	}
	/**
	 * @param classRollcallName the classRollcallName to set
	 */
	public void setClassRollcallName(String classRollcallName) {
		this.classRollcallName = classRollcallName;
	}
	/**
	 * @return the classRollcallState
	 */
	public int getClassRollcallState() {
		// This class defines no meaning for state codes. The setter stores any int as given, and
		// every item's State field works the same way.
		return classRollcallState;
	}
	/**
	 * @param classRollcallState the classRollcallState to set
	 */
	public void setClassRollcallState(int classRollcallState) {
		this.classRollcallState = classRollcallState;
	}
	/**
	 * @return the classRollcallRate
	 */
	public int getClassRollcallRate() {
		// Weights are independent ints per item. Nothing checks that they are non-negative or that
		// the item weights add up to any total, so a caller combining them must do that.
		return classRollcallRate;
	}
	/**
	 * @param classRollcallRate the classRollcallRate to set
	 */
	public void setClassRollcallRate(int classRollcallRate) {
		this.classRollcallRate = classRollcallRate;
	}
	/**
	 * @return the classRollcallAttendNum
	 */
	public int getClassRollcallAttendNum() {
		// The four roll-call counts are set separately. No check keeps the attend, absence, late
		// and leave counts consistent with each other or with class size.
		return classRollcallAttendNum;
	}
	/**
	 * @param classRollcallAttendNum the classRollcallAttendNum to set
	 */
	public void setClassRollcallAttendNum(int classRollcallAttendNum) {
		this.classRollcallAttendNum = classRollcallAttendNum;
	}
	/**
	 * @return the classRollcallAbsenceNum
	 */
	public int getClassRollcallAbsenceNum() {
		return classRollcallAbsenceNum;
	}
	/**
	 * @param classRollcallAbsenceNum the classRollcallAbsenceNum to set
	 */
	public void setClassRollcallAbsenceNum(int classRollcallAbsenceNum) {
		this.classRollcallAbsenceNum = classRollcallAbsenceNum;
	}
	/**
	 * @return the classRollcallLaterNum
	 */
	public int getClassRollcallLaterNum() {
		return classRollcallLaterNum;
	}
	/**
	 * @param classRollcallLaterNum the classRollcallLaterNum to set
	 */
	public void setClassRollcallLaterNum(int classRollcallLaterNum) {
		this.classRollcallLaterNum = classRollcallLaterNum;
	}
	/**
	 * @return the classRollcallLeaveNum
	 */
	public int getClassRollcallLeaveNum() {
		return classRollcallLeaveNum;
	}
	/**
	 * @param classRollcallLeaveNum the classRollcallLeaveNum to set
	 */
	public void setClassRollcallLeaveNum(int classRollcallLeaveNum) {
		this.classRollcallLeaveNum = classRollcallLeaveNum;
	}
	/**
	 * @return the classRollcallAbsenceDeduction
	 */
	public int getClassRollcallAbsenceDeduction() {
		// Deductions are whole numbers. A deduction such as 0.5 cannot be stored and must be
		// rounded before setting.
		return classRollcallAbsenceDeduction;
	}
	/**
	 * @param classRollcallAbsenceDeduction the classRollcallAbsenceDeduction to set
	 */
	public void setClassRollcallAbsenceDeduction(int classRollcallAbsenceDeduction) {
		this.classRollcallAbsenceDeduction = classRollcallAbsenceDeduction;
	}
	/**
	 * @return the classRollcallLaterDeduction
	 */
	public int getClassRollcallLaterDeduction() {
		return classRollcallLaterDeduction;
	}
	/**
	 * @param classRollcallLaterDeduction the classRollcallLaterDeduction to set
	 */
	public void setClassRollcallLaterDeduction(int classRollcallLaterDeduction) {
		this.classRollcallLaterDeduction = classRollcallLaterDeduction;
	}
	/**
	 * @return the classRollcallLeaveDeduction
	 */
	public int getClassRollcallLeaveDeduction() {
		return classRollcallLeaveDeduction;
	}
	/**
	 * @param classRollcallLeaveDeduction the classRollcallLeaveDeduction to set
	 */
	public void setClassRollcallLeaveDeduction(int classRollcallLeaveDeduction) {
		this.classRollcallLeaveDeduction = classRollcallLeaveDeduction;
	}
	/**
	 * @return the classDiscussName
	 */
	public String getClassDiscussName() {
		return classDiscussName;
	}
	/**
	 * @param classDiscussName the classDiscussName to set
	 */
	public void setClassDiscussName(String classDiscussName) {
		this.classDiscussName = classDiscussName;
	}
	/**
	 * @return the classDiscussState
	 */
	public int getClassDiscussState() {
		return classDiscussState;
	}
	/**
	 * @param classDiscussState the classDiscussState to set
	 */
	public void setClassDiscussState(int classDiscussState) {
		this.classDiscussState = classDiscussState;
	}
	/**
	 * @return the classDiscussRate
	 */
	public int getClassDiscussRate() {
		return classDiscussRate;
	}
	/**
	 * @param classDiscussRate the classDiscussRate to set
	 */
	public void setClassDiscussRate(int classDiscussRate) {
		this.classDiscussRate = classDiscussRate;
	}
	/**
	 * @return the classDiscussRequiredNum
	 */
	public int getClassDiscussRequiredNum() {
		// Required and completed counts are stored apart with no cap, so the completed count may
		// exceed the required one. A caller dividing by the required count must handle 0, which is
		// also the default.
		return classDiscussRequiredNum;
	}
	/**
	 * @param classDiscussRequiredNum the classDiscussRequiredNum to set
	 */
	public void setClassDiscussRequiredNum(int classDiscussRequiredNum) {
		this.classDiscussRequiredNum = classDiscussRequiredNum;
	}
	/**
	 * @return the classDiscussNum
	 */
	public int getClassDiscussNum() {
		// Not clamped to classDiscussRequiredNum: a value of 5 against a requirement of 3 is kept
		// as 5.
		return classDiscussNum;
	}
	/**
	 * @param classDiscussNum the classDiscussNum to set
	 */
	public void setClassDiscussNum(int classDiscussNum) {
		this.classDiscussNum = classDiscussNum;
	}
	/**
	 * @return the classTeamDiscussName
	 */
	public String getClassTeamDiscussName() {
		return classTeamDiscussName;
	}
	/**
	 * @param classTeamDiscussName the classTeamDiscussName to set
	 */
	public void setClassTeamDiscussName(String classTeamDiscussName) {
		this.classTeamDiscussName = classTeamDiscussName;
	}
	/**
	 * @return the classTeamDiscussState
	 */
	public int getClassTeamDiscussState() {
		return classTeamDiscussState;
	}
	/**
	 * @param classTeamDiscussState the classTeamDiscussState to set
	 */
	public void setClassTeamDiscussState(int classTeamDiscussState) {
		this.classTeamDiscussState = classTeamDiscussState;
	}
	/**
	 * @return the classTeamDiscussRate
	 */
	public int getClassTeamDiscussRate() {
		return classTeamDiscussRate;
	}
	/**
	 * @param classTeamDiscussRate the classTeamDiscussRate to set
	 */
	public void setClassTeamDiscussRate(int classTeamDiscussRate) {
		this.classTeamDiscussRate = classTeamDiscussRate;
	}
	/**
	 * @return the classTeamDiscussAttendNum
	 */
	public int getClassTeamDiscussAttendNum() {
		return classTeamDiscussAttendNum;
	}
	/**
	 * @param classTeamDiscussAttendNum the classTeamDiscussAttendNum to set
	 */
	public void setClassTeamDiscussAttendNum(int classTeamDiscussAttendNum) {
		this.classTeamDiscussAttendNum = classTeamDiscussAttendNum;
	}
	/**
	 * @return the classTeamDiscussAvgScore
	 */
	public int getClassTeamDiscussAvgScore() {
		// Averages are ints, so an average of 87.6 must become 87 or 88 before it fits here.
		return classTeamDiscussAvgScore;
	}
	/**
	 * @param classTeamDiscussAvgScore the classTeamDiscussAvgScore to set
	 */
	public void setClassTeamDiscussAvgScore(int classTeamDiscussAvgScore) {
		this.classTeamDiscussAvgScore = classTeamDiscussAvgScore;
	}
	/**
	 * @return the classExamName
	 */
	public String getClassExamName() {
		return classExamName;
	}
	/**
	 * @param classExamName the classExamName to set
	 */
	public void setClassExamName(String classExamName) {
		this.classExamName = classExamName;
	}
	/**
	 * @return the classExamState
	 */
	public int getClassExamState() {
		return classExamState;
	}
	/**
	 * @param classExamState the classExamState to set
	 */
	public void setClassExamState(int classExamState) {
		this.classExamState = classExamState;
	}
	/**
	 * @return the classExamRate
	 */
	public int getClassExamRate() {
		return classExamRate;
	}
	/**
	 * @param classExamRate the classExamRate to set
	 */
	public void setClassExamRate(int classExamRate) {
		this.classExamRate = classExamRate;
	}
	/**
	 * @return the classExamAttendNum
	 */
	public int getClassExamAttendNum() {
		return classExamAttendNum;
	}
	/**
	 * @param classExamAttendNum the classExamAttendNum to set
	 */
	public void setClassExamAttendNum(int classExamAttendNum) {
		this.classExamAttendNum = classExamAttendNum;
	}
	/**
	 * @return the classExamAvgRate
	 */
	public int getClassExamAvgRate() {
		// This item's average is named classExamAvgRate, not AvgScore like the other items. The
		// bean property name follows the field, so anything mapping by property name must use
		// classExamAvgRate.
		return classExamAvgRate;
	}
	/**
	 * @param classExamAvgRate the classExamAvgRate to set
	 */
	public void setClassExamAvgRate(int classExamAvgRate) {
		this.classExamAvgRate = classExamAvgRate;
	}
	/**
	 * @return the videoName
	 */
	public String getVideoName() {
		return videoName;
	}
	/**
	 * @param videoName the videoName to set
	 */
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	/**
	 * @return the videoState
	 */
	public int getVideoState() {
		return videoState;
	}
	/**
	 * @param videoState the videoState to set
	 */
	public void setVideoState(int videoState) {
		this.videoState = videoState;
	}
	/**
	 * @return the videoRate
	 */
	public int getVideoRate() {
		return videoRate;
	}
	/**
	 * @param videoRate the videoRate to set
	 */
	public void setVideoRate(int videoRate) {
		this.videoRate = videoRate;
	}
	/**
	 * @return the videoRequiredLength
	 */
	public int getVideoRequiredLength() {
		// The unit of both video lengths is not recorded here. They are stored as given with no
		// conversion, and a watched length above the required one is kept.
		return videoRequiredLength;
	}
	/**
	 * @param videoRequiredLength the videoRequiredLength to set
	 */
	public void setVideoRequiredLength(int videoRequiredLength) {
		this.videoRequiredLength = videoRequiredLength;
	}
	/**
	 * @return the videoLength
	 */
	public int getVideoLength() {
		// Zero is both the default and a real "not watched" value, so an unset field and a
		// recorded zero look the same.
		return videoLength;
	}
	/**
	 * @param videoLength the videoLength to set
	 */
	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}
	/**
	 * @return the etextName
	 */
	public String getEtextName() {
		return etextName;
	}
	/**
	 * @param etextName the etextName to set
	 */
	public void setEtextName(String etextName) {
		this.etextName = etextName;
	}
	/**
	 * @return the etextState
	 */
	public int getEtextState() {
		return etextState;
	}
	/**
	 * @param etextState the etextState to set
	 */
	public void setEtextState(int etextState) {
		this.etextState = etextState;
	}
	/**
	 * @return the etextRate
	 */
	public int getEtextRate() {
		return etextRate;
	}
	/**
	 * @param etextRate the etextRate to set
	 */
	public void setEtextRate(int etextRate) {
		this.etextRate = etextRate;
	}
	/**
	 * @return the etextRequiredNum
	 */
	public int getEtextRequiredNum() {
		// As with the discussion counts, a required count of 0 is the default. Callers forming a
		// completed/required ratio must guard against dividing by it.
		return etextRequiredNum;
	}
	/**
	 * @param etextRequiredNum the etextRequiredNum to set
	 */
	public void setEtextRequiredNum(int etextRequiredNum) {
		this.etextRequiredNum = etextRequiredNum;
	}
	/**
	 * @return the etextNum
	 */
	public int getEtextNum() {
		return etextNum;
	}
	/**
	 * @param etextNum the etextNum to set
	 */
	public void setEtextNum(int etextNum) {
		this.etextNum = etextNum;
	}
	/**
	 * @return the webpageName
	 */
	public String getWebpageName() {
		return webpageName;
	}
	/**
	 * @param webpageName the webpageName to set
	 */
	public void setWebpageName(String webpageName) {
		this.webpageName = webpageName;
	}
	/**
	 * @return the webpageState
	 */
	public int getWebpageState() {
		return webpageState;
	}
	/**
	 * @param webpageState the webpageState to set
	 */
	public void setWebpageState(int webpageState) {
		this.webpageState = webpageState;
	}
	/**
	 * @return the webpageRate
	 */
	public int getWebpageRate() {
		return webpageRate;
	}
	/**
	 * @param webpageRate the webpageRate to set
	 */
	public void setWebpageRate(int webpageRate) {
		this.webpageRate = webpageRate;
	}
	/**
	 * @return the webpageRequiredLength
	 */
	public int getWebpageRequiredLength() {
		// Same pattern as the video lengths: stored as given, no unit recorded, and the reading
		// length is not capped at the required length.
		return webpageRequiredLength;
	}
	/**
	 * @param webpageRequiredLength the webpageRequiredLength to set
	 */
	public void setWebpageRequiredLength(int webpageRequiredLength) {
		this.webpageRequiredLength = webpageRequiredLength;
	}
	/**
	 * @return the webpageLength
	 */
	public int getWebpageLength() {
		return webpageLength;
	}
	/**
	 * @param webpageLength the webpageLength to set
	 */
	public void setWebpageLength(int webpageLength) {
		this.webpageLength = webpageLength;
	}
	/**
	 * @return the exam1Name
	 */
	public String getExam1Name() {
		// Exams use four fixed numbered slots rather than a list. An unused slot shows a null name
		// and zeros, and a fifth exam would need new fields and accessors.
		return exam1Name;
	}
	/**
	 * @param exam1Name the exam1Name to set
	 */
	public void setExam1Name(String exam1Name) {
		this.exam1Name = exam1Name;
	}
	/**
	 * @return the exam1State
	 */
	public int getExam1State() {
		return exam1State;
	}
	/**
	 * @param exam1State the exam1State to set
	 */
	public void setExam1State(int exam1State) {
		this.exam1State = exam1State;
	}
	/**
	 * @return the exam1Rate
	 */
	public int getExam1Rate() {
		// Each exam slot carries its own weight. Slots are not linked, so changing one exam's
		// weight does not adjust the others.
		return exam1Rate;
	}
	/**
	 * @param exam1Rate the exam1Rate to set
	 */
	public void setExam1Rate(int exam1Rate) {
		this.exam1Rate = exam1Rate;
	}
	/**
	 * @return the exam1AttendNum
	 */
	public int getExam1AttendNum() {
		return exam1AttendNum;
	}
	/**
	 * @param exam1AttendNum the exam1AttendNum to set
	 */
	public void setExam1AttendNum(int exam1AttendNum) {
		this.exam1AttendNum = exam1AttendNum;
	}
	/**
	 * @return the exam1AvgScore
	 */
	public int getExam1AvgScore() {
		return exam1AvgScore;
	}
	/**
	 * @param exam1AvgScore the exam1AvgScore to set
	 */
	public void setExam1AvgScore(int exam1AvgScore) {
		this.exam1AvgScore = exam1AvgScore;
	}
	/**
	 * @return the exam2Name
	 */
	public String getExam2Name() {
		return exam2Name;
	}
	/**
	 * @param exam2Name the exam2Name to set
	 */
	public void setExam2Name(String exam2Name) {
		this.exam2Name = exam2Name;
	}
	/**
	 * @return the exam2State
	 */
	public int getExam2State() {
		return exam2State;
	}
	/**
	 * @param exam2State the exam2State to set
	 */
	public void setExam2State(int exam2State) {
		this.exam2State = exam2State;
	}
	/**
	 * @return the exam2Rate
	 */
	public int getExam2Rate() {
		return exam2Rate;
	}
	/**
	 * @param exam2Rate the exam2Rate to set
	 */
	public void setExam2Rate(int exam2Rate) {
		this.exam2Rate = exam2Rate;
	}
	/**
	 * @return the exam2AttendNum
	 */
	public int getExam2AttendNum() {
		return exam2AttendNum;
	}
	/**
	 * @param exam2AttendNum the exam2AttendNum to set
	 */
	public void setExam2AttendNum(int exam2AttendNum) {
		this.exam2AttendNum = exam2AttendNum;
	}
	/**
	 * @return the exam2AvgScore
	 */
	public int getExam2AvgScore() {
		return exam2AvgScore;
	}
	/**
	 * @param exam2AvgScore the exam2AvgScore to set
	 */
	public void setExam2AvgScore(int exam2AvgScore) {
		this.exam2AvgScore = exam2AvgScore;
	}
	/**
	 * @return the exam3Name
	 */
	public String getExam3Name() {
		return exam3Name;
	}
	/**
	 * @param exam3Name the exam3Name to set
	 */
	public void setExam3Name(String exam3Name) {
		this.exam3Name = exam3Name;
	}
	/**
	 * @return the exam3State
	 */
	public int getExam3State() {
		return exam3State;
	}
	/**
	 * @param exam3State the exam3State to set
	 */
	public void setExam3State(int exam3State) {
		this.exam3State = exam3State;
	}
	/**
	 * @return the exam3Rate
	 */
	public int getExam3Rate() {
		return exam3Rate;
	}
	/**
	 * @param exam3Rate the exam3Rate to set
	 */
	public void setExam3Rate(int exam3Rate) {
		this.exam3Rate = exam3Rate;
	}
	/**
	 * @return the exam3AttendNum
	 */
	public int getExam3AttendNum() {
		return exam3AttendNum;
	}
	/**
	 * @param exam3AttendNum the exam3AttendNum to set
	 */
	public void setExam3AttendNum(int exam3AttendNum) {
		this.exam3AttendNum = exam3AttendNum;
	}
	/**
	 * @return the exam3AvgScore
	 */
	public int getExam3AvgScore() {
		return exam3AvgScore;
	}
	/**
	 * @param exam3AvgScore the exam3AvgScore to set
	 */
	public void setExam3AvgScore(int exam3AvgScore) {
		this.exam3AvgScore = exam3AvgScore;
	}
	/**
	 * @return the exam4Name
	 */
	public String getExam4Name() {
		return exam4Name;
	}
	/**
	 * @param exam4Name the exam4Name to set
	 */
	public void setExam4Name(String exam4Name) {
		this.exam4Name = exam4Name;
	}
	/**
	 * @return the exam4State
	 */
	public int getExam4State() {
		return exam4State;
	}
	/**
	 * @param exam4State the exam4State to set
	 */
	public void setExam4State(int exam4State) {
		this.exam4State = exam4State;
	}
	/**
	 * @return the exam4Rate
	 */
	public int getExam4Rate() {
		return exam4Rate;
	}
	/**
	 * @param exam4Rate the exam4Rate to set
	 */
	public void setExam4Rate(int exam4Rate) {
		this.exam4Rate = exam4Rate;
	}
	/**
	 * @return the exam4AttendNum
	 */
	public int getExam4AttendNum() {
		return exam4AttendNum;
	}
	/**
	 * @param exam4AttendNum the exam4AttendNum to set
	 */
	public void setExam4AttendNum(int exam4AttendNum) {
		this.exam4AttendNum = exam4AttendNum;
	}
	/**
	 * @return the exam4AvgScore
	 */
	public int getExam4AvgScore() {
		return exam4AvgScore;
	}
	/**
	 * @param exam4AvgScore the exam4AvgScore to set
	 */
	public void setExam4AvgScore(int exam4AvgScore) {
		this.exam4AvgScore = exam4AvgScore;
	}
	/**
	 * @return the offlineName
	 */
	public String getOfflineName() {
		// The offline task uses an attend count and an average, like the exams, rather than
		// required/completed counts.
		return offlineName;
	}
	/**
	 * @param offlineName the offlineName to set
	 */
	public void setOfflineName(String offlineName) {
		this.offlineName = offlineName;
	}
	/**
	 * @return the offlineState
	 */
	public int getOfflineState() {
		return offlineState;
	}
	/**
	 * @param offlineState the offlineState to set
	 */
	public void setOfflineState(int offlineState) {
		this.offlineState = offlineState;
	}
	/**
	 * @return the offlineRate
	 */
	public int getOfflineRate() {
		return offlineRate;
	}
	/**
	 * @param offlineRate the offlineRate to set
	 */
	public void setOfflineRate(int offlineRate) {
		this.offlineRate = offlineRate;
	}
	/**
	 * @return the offlineAttendNum
	 */
	public int getOfflineAttendNum() {
		// Counts submitters as given, with no link to the roll-call attendance count.
		return offlineAttendNum;
	}
	/**
	 * @param offlineAttendNum the offlineAttendNum to set
	 */
	public void setOfflineAttendNum(int offlineAttendNum) {
		this.offlineAttendNum = offlineAttendNum;
	}
	/**
	 * @return the offlineAvgScore
	 */
	public int getOfflineAvgScore() {
		return offlineAvgScore;
	}
	/**
	 * @param offlineAvgScore the offlineAvgScore to set
	 */
	public void setOfflineAvgScore(int offlineAvgScore) {
		this.offlineAvgScore = offlineAvgScore;
	}
	/**
	 * @return the discussName
	 */
	public String getDiscussName() {
		return discussName;
	}
	/**
	 * @param discussName the discussName to set
	 */
	public void setDiscussName(String discussName) {
		this.discussName = discussName;
	}
	/**
	 * @return the discussState
	 */
	public int getDiscussState() {
		return discussState;
	}
	/**
	 * @param discussState the discussState to set
	 */
	public void setDiscussState(int discussState) {
		this.discussState = discussState;
	}
	/**
	 * @return the discussRate
	 */
	public int getDiscussRate() {
		return discussRate;
	}
	/**
	 * @param discussRate the discussRate to set
	 */
	public void setDiscussRate(int discussRate) {
		this.discussRate = discussRate;
	}
	/**
	 * @return the discussRequiredNum
	 */
	public int getDiscussRequiredNum() {
		// Required/completed pair as for class discussion: no cap, and 0 is the default required
		// count.
		return discussRequiredNum;
	}
	/**
	 * @param discussRequiredNum the discussRequiredNum to set
	 */
	public void setDiscussRequiredNum(int discussRequiredNum) {
		this.discussRequiredNum = discussRequiredNum;
	}
	/**
	 * @return the discussNum
	 */
	public int getDiscussNum() {
		return discussNum;
	}
	/**
	 * @param discussNum the discussNum to set
	 */
	public void setDiscussNum(int discussNum) {
		this.discussNum = discussNum;
	}
	/**
	 * @return the homeworkName
	 */
	public String getHomeworkName() {
		return homeworkName;
	}
	/**
	 * @param homeworkName the homeworkName to set
	 */
	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}
	/**
	 * @return the homeworkState
	 */
	public int getHomeworkState() {
		return homeworkState;
	}
	/**
	 * @param homeworkState the homeworkState to set
	 */
	public void setHomeworkState(int homeworkState) {
		this.homeworkState = homeworkState;
	}
	/**
	 * @return the homeworkRate
	 */
	public int getHomeworkRate() {
		return homeworkRate;
	}
	/**
	 * @param homeworkRate the homeworkRate to set
	 */
	public void setHomeworkRate(int homeworkRate) {
		this.homeworkRate = homeworkRate;
	}
	/**
	 * @return the homeworkAttendNum
	 */
	public int getHomeworkAttendNum() {
		// An average of 0 cannot be told apart from one never set, even when this attend count is
		// nonzero.
		return homeworkAttendNum;
	}
	/**
	 * @param homeworkAttendNum the homeworkAttendNum to set
	 */
	public void setHomeworkAttendNum(int homeworkAttendNum) {
		this.homeworkAttendNum = homeworkAttendNum;
	}
	/**
	 * @return the homeworkAvgScore
	 */
	public int getHomeworkAvgScore() {
		// Held as an int: scores 80 and 85 average 82.5, which must be cut or rounded to 82 or 83
		// before setting.
		return homeworkAvgScore;
	}
	/**
	 * @param homeworkAvgScore the homeworkAvgScore to set
	 */
	public void setHomeworkAvgScore(int homeworkAvgScore) {
		this.homeworkAvgScore = homeworkAvgScore;
	}
	
	

}
