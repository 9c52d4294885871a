/*
 * Pairs the paging fields from BasePageEntity with an ActivityTeamMemberPageDataEntity as
 * paginateData, and that entity also extends BasePageEntity and holds the member list.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ActivityTeamMemberDataEntity extends BasePageEntity {

	/**团队分页数据*/
	private ActivityTeamMemberPageDataEntity paginateData;

	public ActivityTeamMemberPageDataEntity getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(
			ActivityTeamMemberPageDataEntity paginateData) {
		this.paginateData = paginateData;
	}
	
}
