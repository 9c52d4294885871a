/*
 * Name and code pair for one activity category, both read-only strings with no setters.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityCategoryResultListEntity extends CommonEntity {

    private String activityCategoryName;
    private String activityCategoryCode;

    public String getActivityCategoryName() {
        return activityCategoryName;
    }

    public String getActivityCategoryCode() {
        return activityCategoryCode;
    }
}
