/*
 * Wraps a list of ActivityOrgLevelResultEntity records on top of CommonEntity. The list is stored
 * and returned by reference and is null until setActivityOrgResultList is called.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityOrgLevelEntity extends CommonEntity{

	private List<ActivityOrgLevelResultEntity> activityOrgResultList;

	public List<ActivityOrgLevelResultEntity> getActivityOrgResultList() {
		return activityOrgResultList;
	}

	public void setActivityOrgResultList(
			List<ActivityOrgLevelResultEntity> activityOrgResultList) {
		this.activityOrgResultList = activityOrgResultList;
	}

}
