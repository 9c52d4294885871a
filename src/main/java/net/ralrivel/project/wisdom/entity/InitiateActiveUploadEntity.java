/*
 * Holder for a new activity's data: name, the v-prefixed start, end, apply-start and apply-end
 * times, a studentNeedAudit int, and activity and task ids. Every field apart from name has only a
 * setter, so within this class getName is the only value read back.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InitiateActiveUploadEntity extends CommonEntity {

    private String name;
    /**
     * The four times are plain strings whose format is not checked. Their setters keep the
     * lowercase v, as in setvStartTime.
     */
    private String vStartTime;
    private String vEndTime;
    private String vApplyStartTime;
    private String vApplyEndTime;
    /**
     * studentNeedAudit is an int flag that stays 0 if it is never set.
     */
    private int studentNeedAudit;
    private String activityId;
    private String taskId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setvStartTime(String vStartTime) {
        this.vStartTime = vStartTime;
    }

    public void setvEndTime(String vEndTime) {
        this.vEndTime = vEndTime;
    }

    public void setvApplyStartTime(String vApplyStartTime) {
        this.vApplyStartTime = vApplyStartTime;
    }

    public void setvApplyEndTime(String vApplyEndTime) {
        this.vApplyEndTime = vApplyEndTime;
    }

    public void setStudentNeedAudit(int studentNeedAudit) {
        this.studentNeedAudit = studentNeedAudit;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
