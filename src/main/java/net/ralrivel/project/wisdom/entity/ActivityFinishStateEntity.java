/*
 * Finish-audit status of an activity: the current process step, the audit state and message, the
 * approval steps as ActivityApproveFlowProcessEntity items, per-role scores and two roll-call
 * counters.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityFinishStateEntity extends CommonEntity {

    private int currentProcessStep;
    private String finishAuditMessage;
    private int finishAuditState;
    /**
     * No setters exist, so both lists stay null unless filled from outside these methods; callers
     * should check for null before iterating.
     */
    private List<ActivityApproveFlowProcessEntity> activityApproveFlowProcessList;
    private List<ActivityRoleScoreEntity> activityRoleScoreList;
    /**
     * maxRollcallNum and rollcallNum are independent ints, and nothing here keeps rollcallNum
     * within maxRollcallNum.
     */
    private int maxRollcallNum;
    private int rollcallNum;

    public int getCurrentProcessStep() {
        return currentProcessStep;
    }

    public String getFinishAuditMessage() {
        return finishAuditMessage;
    }

    public int getFinishAuditState() {
        return finishAuditState;
    }

    public List<ActivityApproveFlowProcessEntity> getActivityApproveFlowProcessList() {
        return activityApproveFlowProcessList;
    }

    public List<ActivityRoleScoreEntity> getActivityRoleScoreList() {
        return activityRoleScoreList;
    }

    public int getMaxRollcallNum() {
        return maxRollcallNum;
    }

    public int getRollcallNum() {
        return rollcallNum;
    }
}
