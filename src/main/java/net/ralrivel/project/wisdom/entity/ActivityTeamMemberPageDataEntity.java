/*
 * Holds one page's list of ActivityTeamMemberResultEntity rows. Because it extends BasePageEntity,
 * it carries paging fields of its own besides those on its wrapper, and the list is null until
 * set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ActivityTeamMemberPageDataEntity extends BasePageEntity {

	/**队员列表信息*/
	private List<ActivityTeamMemberResultEntity> activityTeamMemberResultList;

	public List<ActivityTeamMemberResultEntity> getActivityTeamMemberResultList() {
		return activityTeamMemberResultList;
	}

	public void setActivityTeamMemberResultList(
			List<ActivityTeamMemberResultEntity> activityTeamMemberResultList) {
		this.activityTeamMemberResultList = activityTeamMemberResultList;
	}
	
	
}
