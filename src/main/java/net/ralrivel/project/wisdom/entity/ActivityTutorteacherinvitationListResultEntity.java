/*
 * Wraps a list of ActivityTutorteacherinvitationResultEntity rows and is nested as paginateData
 * inside ActivityTutorteacherinvitationPageResultEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityTutorteacherinvitationListResultEntity implements Serializable{
	
	/**
	 * Has package-private access, so code in the same package can read or replace it without going
	 * through the accessors.
	 */
	List<ActivityTutorteacherinvitationResultEntity> activityTutorteacherinvitationResultList;

	/**
	 * @return the activityTutorteacherinvitationResultList
	 */
	public List<ActivityTutorteacherinvitationResultEntity> getActivityTutorteacherinvitationResultList() {
		return activityTutorteacherinvitationResultList;
	}

	/**
	 * @param activityTutorteacherinvitationResultList the activityTutorteacherinvitationResultList to set
	 */
	public void setActivityTutorteacherinvitationResultList(
			List<ActivityTutorteacherinvitationResultEntity> activityTutorteacherinvitationResultList) {
		this.activityTutorteacherinvitationResultList = activityTutorteacherinvitationResultList;
	}

}
