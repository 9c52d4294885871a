/*
 * Carries the list of member rows for one page. ActivityMemberResultEntity holds it as its
 * paginateData.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityMemberPageDataEntity implements Serializable{
	private List<ActivityMemberDataEntity> activityTeamMemberResultList;

	public List<ActivityMemberDataEntity> getActivityTeamMemberResultList() {
		return activityTeamMemberResultList;
	}

	/**
	 * Stores the given list reference as is, so null or empty lists pass through unchanged.
	 */
	public void setActivityTeamMemberResultList(
			List<ActivityMemberDataEntity> activityTeamMemberResultList) {
		this.activityTeamMemberResultList = activityTeamMemberResultList;
	}
	
}
