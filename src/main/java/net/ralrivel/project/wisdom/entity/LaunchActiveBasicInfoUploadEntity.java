/*
 * Carries an activity id, a category code, an org-level code and a sub-activity flag as a plain
 * bean whose setters store each value unchanged.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveBasicInfoUploadEntity extends CommonEntity {
    /**
     * 活动类型id
     */
    private String activityId;
    /**
     * 活动类型编码
     */
    private String categoryCode;
    /**
     * 面向对象编码
     */
    private String orgLevelCode;
    /**
     * 是否包含子活动：0-否，1-是
     */
    private int hasSubActivity;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setOrgLevelCode(String orgLevelCode) {
        this.orgLevelCode = orgLevelCode;
    }

    /**
     * Stores any int as given. Nothing limits it to the documented 0 or 1, and a flag that was
     * never set reads as 0, the "no" value.
     */
    public void setHasSubActivity(int hasSubActivity) {
        this.hasSubActivity = hasSubActivity;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getOrgLevelCode() {
        return orgLevelCode;
    }

    public int getHasSubActivity() {
        return hasSubActivity;
    }
}
