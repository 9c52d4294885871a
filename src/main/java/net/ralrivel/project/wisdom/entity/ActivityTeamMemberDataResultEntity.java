/*
 * Same shape as ActivityTeamMemberDataEntity, but paginateData is an
 * ActivityTeamMemberPageDataResultEntity. The two wrappers share no type beyond BasePageEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ActivityTeamMemberDataResultEntity extends BasePageEntity {

	/**团队分页数据*/
	private ActivityTeamMemberPageDataResultEntity paginateData;

	public ActivityTeamMemberPageDataResultEntity getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(
			ActivityTeamMemberPageDataResultEntity paginateData) {
		this.paginateData = paginateData;
	}
	
}
