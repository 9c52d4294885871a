/*
 * Wraps a list of ActivityCategoryEntity items so a whole category list travels as one object.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityCategoryListEntity extends CommonEntity{

	private List<ActivityCategoryEntity> activityCategoryList;

	public List<ActivityCategoryEntity> getActivityCategoryList() {
		return activityCategoryList;
	}

	/**
	 * Keeps the caller's list reference, not a copy. The list stays null until this is called.
	 */
	public void setActivityCategoryList(
			List<ActivityCategoryEntity> activityCategoryList) {
		this.activityCategoryList = activityCategoryList;
	}
	
}
