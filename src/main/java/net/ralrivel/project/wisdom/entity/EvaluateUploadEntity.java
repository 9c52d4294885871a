/*
 * Rating payload assembled through setters: star, activity id, task id, user id, rule id and rule
 * item id. Only star has a getter, so the other values can be written but not read back through
 * this class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class EvaluateUploadEntity extends CommonEntity {

    /**
     * star is a primitive int, so it is 0 until setStar runs.
     */
    private int star;
    private String activityId;
    private String taskId;
    private String userId;
    private String ruleId;
    private String ruleItemId;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleItemId(String ruleItemId) {
        this.ruleItemId = ruleItemId;
    }
}
