/*
 * Carries one row of an interaction list: the task and resource it points to, its type, status and
 * label, visibility, exam score, creation time, and roll-call figures such as the sign-in type and
 * counts of attended, signed-in, absent, late and on-leave people. It implements Serializable, and
 * every field is a primitive or a String, so default Java serialization covers the whole object.
 * No method computes anything; each getter returns what its setter last stored, or 0 or null if it
 * was never set.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class InteractionListEntity implements Serializable{
    /**
     * 条目序号
     */
    private long index ;
    /**
     * 互动文件类型
     */
    private int activityType ;
    /**
     * 任务ID
     */
    private String taskId ;
    /**
     * 任务名称
     */
    private String taskName ;
    /**
     * 互动资源Id
     */
    private String targetId ;
    /**
     * 课件资源类型
     */
    private int resourceType ;

    /**
     * 资源URL
     */
    private String url ;

    /**
     * 任务团队计划ID
     */
    private String teamPlanId ;

    /**
     * 填充题，问答题数量
     */
    private int questionCount ;

    /**
     * 签到方式
     */
    private int rollcallType ;

    /**
     * 已签到人数
     */
    private int attendedCount ;

    /**
     * 实到人姓名
     */
    private String realNames ;
    /**
     * 活动状态
     */
    private int status ;

    /**
     * 活动状态标签（对应状态码）
     */
    private String statusLabel ;

    /**
     * 作业测验(小测验)成绩
     */
    private int examScore ;

    /**
     * 活动创建时间
     */
    private String createTime ;
    /**
     * 可见状态
     */
    private int visible;
    /**
     * 互动Id
     */
    private String interactionId ;
    /**
     * 签到情况：已签到
     */
    private int alreadySignInCount;
    /**
     * 未签到
     */
    private int absenceSignInCount;
    /**
     * 迟到
     */
    private int lateSignInCount;
    /**
     * 请假
     */
    private int leaveSignInCount;

    /**
     * 课堂Id
     */
    private String classroomRecordId ;

    /**
     * classroomRecordId and interactionId are Strings with no format check; null means the value
     * was never set.
     */
    public String getClassroomRecordId() {
        return classroomRecordId;
    }

    public void setClassroomRecordId(String classroomRecordId) {
        this.classroomRecordId = classroomRecordId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    /**
     * activityType, resourceType, rollcallType and status are raw int codes; this class maps none
     * of them to names, and statusLabel is set on its own rather than derived from status.
     */
    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTeamPlanId() {
        return teamPlanId;
    }

    public void setTeamPlanId(String teamPlanId) {
        this.teamPlanId = teamPlanId;
    }

    /**
     * An unset questionCount reads 0, the same as a real count of zero.
     */
    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getRollcallType() {
        return rollcallType;
    }

    public void setRollcallType(int rollcallType) {
        this.rollcallType = rollcallType;
    }

    /**
     * attendedCount is stored apart from the four sign-in counts below; nothing here sums those
     * counts or checks them against it.
     */
    public int getAttendedCount() {
        return attendedCount;
    }

    public void setAttendedCount(int attendedCount) {
        this.attendedCount = attendedCount;
    }

    /**
     * realNames is a single String, not a list, so any separator between names is whatever the
     * caller put in.
     */
    public String getRealNames() {
        return realNames;
    }

    public void setRealNames(String realNames) {
        this.realNames = realNames;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public int getExamScore() {
        return examScore;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * index is a long, unlike the int counts, and is never assigned automatically, so each row's
     * position must be set by the caller.
     */
    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }


    /**
     * visible is an int code, not a boolean, so any int value passes through unchanged.
     */
    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * The already, absent, late and leave counts are set one by one; for example, setting
     * lateSignInCount to 3 changes no other count.
     */
    public int getAlreadySignInCount() {
        return alreadySignInCount;
    }

    public void setAlreadySignInCount(int alreadySignInCount) {
        this.alreadySignInCount = alreadySignInCount;
    }

    public int getAbsenceSignInCount() {
        return absenceSignInCount;
    }

    public void setAbsenceSignInCount(int absenceSignInCount) {
        this.absenceSignInCount = absenceSignInCount;
    }

    public int getLateSignInCount() {
        return lateSignInCount;
    }

    public void setLateSignInCount(int lateSignInCount) {
        this.lateSignInCount = lateSignInCount;
    }

    public int getLeaveSignInCount() {
        return leaveSignInCount;
    }

    public void setLeaveSignInCount(int leaveSignInCount) {
        this.leaveSignInCount = leaveSignInCount;
    }
}
