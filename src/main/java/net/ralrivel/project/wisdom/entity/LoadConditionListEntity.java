/*
 * Collects the condition lists for activities: categories, organise modes, target-object levels,
 * activity states and reviewing departments. Each list has its own element type and its own
 * accessor pair, and none is filled in here. Every getter therefore returns null until its
 * matching setter has run. The lists do not refer to each other, so a caller may fill any subset.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class LoadConditionListEntity extends CommonEntity{

	private List<ActivityCategoryResultListEntity> activityCategoryResultList;
	
	private List<ActivityOrganizeModeResultListEntity> activityOrganizeModeResultList;
	/**
	 * 面向对象
	 */
	private List<ActivityOrgLevelResultListEntity> activityOrgLevelResultList;
	/**
	 * 活动状态
	 */
	private List<ExtraActivityStateAPPResultListEntity> extraActivityStateAPPResultList;
	/**
	 * 审核部门
	 */
	private List<OrganizationResult> organizationResultList;

	/**
	 * Stores the department list as given. An empty list stays distinct from null, which is what
	 * an unset field returns.
	 */
	public void setOrganizationResultList(List<OrganizationResult> organizationResultList) {
		this.organizationResultList = organizationResultList;
	}

	public List<OrganizationResult> getOrganizationResultList() {
		return organizationResultList;
	}

	public void setActivityOrgLevelResultList(List<ActivityOrgLevelResultListEntity> activityOrgLevelResultList) {
		this.activityOrgLevelResultList = activityOrgLevelResultList;
	}

	public void setExtraActivityStateAPPResultList(List<ExtraActivityStateAPPResultListEntity> extraActivityStateAPPResultList) {
		this.extraActivityStateAPPResultList = extraActivityStateAPPResultList;
	}

	public List<ActivityOrgLevelResultListEntity> getActivityOrgLevelResultList() {
		return activityOrgLevelResultList;
	}

	public List<ExtraActivityStateAPPResultListEntity> getExtraActivityStateAPPResultList() {
		return extraActivityStateAPPResultList;
	}

	/**
	 * Stores the reference without copying, so later edits to that list are seen through
	 * getActivityCategoryResultList.
	 */
	public void setActivityCategoryResultList(
			List<ActivityCategoryResultListEntity> activityCategoryResultList) {
		this.activityCategoryResultList = activityCategoryResultList;
	}

	public void setActivityOrganizeModeResultList(
			List<ActivityOrganizeModeResultListEntity> activityOrganizeModeResultList) {
		this.activityOrganizeModeResultList = activityOrganizeModeResultList;
	}

	public List<ActivityCategoryResultListEntity> getActivityCategoryResultList() {
		return activityCategoryResultList;
	}

	public List<ActivityOrganizeModeResultListEntity> getActivityOrganizeModeResultList() {
		return activityOrganizeModeResultList;
	}
	
	
	
}
