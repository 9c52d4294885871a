/*
 * Holds the identifiers of one roll call together with its task and activity, plus the task name,
 * as plain strings on top of CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveHomeRadarRollcallListEntity extends CommonEntity{


    private String rollcallId;
    private String taskId;
    private String activityId;

    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Declared after its accessors, which Java allows; like the other fields, it stays null until
     * its setter runs.
     */
    private String taskName;
}
