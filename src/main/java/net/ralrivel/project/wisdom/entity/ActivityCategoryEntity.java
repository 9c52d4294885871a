/*
 * Holds one activity category's code and display name, plus a checked flag, with plain accessors.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityCategoryEntity extends CommonEntity {

	private String activityCategoryCode;

	private String activityCategoryName;

	private boolean isChecked;

	public String getActivityCategoryCode() {
		return activityCategoryCode;
	}

	public void setActivityCategoryCode(String activityCategoryCode) {
		this.activityCategoryCode = activityCategoryCode;
	}

	public String getActivityCategoryName() {
		return activityCategoryName;
	}

	public void setActivityCategoryName(String activityCategoryName) {
		this.activityCategoryName = activityCategoryName;
	}

	/**
	 * Under JavaBeans naming, isChecked/setChecked expose a property named checked. It is false
	 * until set.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
