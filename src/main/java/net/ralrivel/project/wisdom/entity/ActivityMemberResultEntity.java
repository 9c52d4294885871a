/*
 * Adds member page data to BasePageEntity. Callers reach the rows through
 * getPaginateData().getActivityTeamMemberResultList(), which throws NullPointerException if
 * paginateData was never set.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ActivityMemberResultEntity extends BasePageEntity{
	private ActivityMemberPageDataEntity paginateData;

	public ActivityMemberPageDataEntity getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(ActivityMemberPageDataEntity paginateData) {
		this.paginateData = paginateData;
	}
}
