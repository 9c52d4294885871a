/*
 * Bundles the option lists for activity choices: organise modes, categories, target objects and
 * grade rules. The last two hold the picker library's SingleModel items directly, while the first
 * two use this package's own entity types. Each list is stored and returned as the same reference
 * that was passed in.
 */
package net.ralrivel.project.wisdom.entity;

import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LaunchActiveOperationBasicEntity extends CommonEntity {
    /**
     * 活动组织方式列表
     */
    private List<ActivityOrganizeModeResultListEntity> activityOrganizeModeList;
    /**
     * 活动分类列表
     */
    private List<LaunchActiveCategoryListEntity> activityCategoryList;
    /**
     * 活动面向对象列表
     */
    private List<SingleModel> activityOrgList;
    /**
     * 活动等级规则列表
     */
    private List<SingleModel> activityGradeRuleList;

    /**
     * Each setter only stores its own list reference, so the four can be called in any order and
     * none depends on another.
     */
    public void setActivityGradeRuleList(List<SingleModel> activityGradeRuleList) {
        this.activityGradeRuleList = activityGradeRuleList;
    }

    public void setActivityOrgList(List<SingleModel> activityOrgList) {
        this.activityOrgList = activityOrgList;
    }

    public void setActivityCategoryList(List<LaunchActiveCategoryListEntity> activityCategoryList) {
        this.activityCategoryList = activityCategoryList;
    }

    public void setActivityOrganizeModeList(List<ActivityOrganizeModeResultListEntity> activityOrganizeModeList) {
        this.activityOrganizeModeList = activityOrganizeModeList;
    }

    /**
     * Returns the stored reference, which is null if setActivityGradeRuleList was never called.
     */
    public List<SingleModel> getActivityGradeRuleList() {
        return activityGradeRuleList;
    }

    public List<SingleModel> getActivityOrgList() {
        return activityOrgList;
    }

    public List<LaunchActiveCategoryListEntity> getActivityCategoryList() {
        return activityCategoryList;
    }

    public List<ActivityOrganizeModeResultListEntity> getActivityOrganizeModeList() {
        return activityOrganizeModeList;
    }
}
