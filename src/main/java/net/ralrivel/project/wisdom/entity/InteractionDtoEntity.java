/*
 * One interaction record. It holds interaction, task, target and team plan ids, display strings
 * such as realNames, url, taskName, activityName and statusLabel, and int codes for activity type,
 * resource type, rollcall type, visibility and status. It also holds an exam score, a question
 * count and a creation Date. Only realNames has a setter, so it is the one field a caller can
 * replace after the record is filled.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.Date;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class InteractionDtoEntity extends CommonEntity {

    /**
     * activityType, visible, resourceType, status and rollcallType are int codes whose values are
     * defined outside this class. Each reads 0 when unset.
     */
    private int activityType;
    private String interactionId;
    private String taskId;
    private String targetId;
    private int visible;
    /**
     * realNames is a single string, and this class does not split it into separate names.
     */
    private String realNames;
    private String url;
    private String taskName;
    private int resourceType;
    /**
     * createTime is a mutable Date returned by reference, so a caller that changes it changes this
     * record too.
     */
    private Date createTime;
    private String activityName;
    /**
     * statusLabel is stored apart from the int status, and nothing here keeps the two consistent.
     */
    private String statusLabel;
    private String teamPlanId;
    private int status;
    /**
     * examScore and questionCount default to 0, so an unfilled record looks the same as a real
     * zero.
     */
    private int examScore;
    private int questionCount;
    private int rollcallType;

    public int getActivityType() {
        return activityType;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getVisible() {
        return visible;
    }

    public String getRealNames() {
        return realNames;
    }

    public void setRealNames(String realNames) {
        this.realNames = realNames;
    }

    public String getUrl() {
        return url;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public String getTeamPlanId() {
        return teamPlanId;
    }

    public int getStatus() {
        return status;
    }

    public int getExamScore() {
        return examScore;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getRollcallType() {
        return rollcallType;
    }
}
