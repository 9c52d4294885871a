/*
 * Adds the audit list, as paginateData, to the paging fields inherited from BasePageEntity;
 * paginateData stays null until setPaginateData is called.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ActivityTeamAuditPageResultEntity extends BasePageEntity{

	/**报名学生列表分页数据*/
	private ActivityTeamAuditListResultEntity paginateData;

	public ActivityTeamAuditListResultEntity getPaginateData() {
		return paginateData;
	}

	public void setPaginateData(ActivityTeamAuditListResultEntity paginateData) {
		this.paginateData = paginateData;
	}
	
}
