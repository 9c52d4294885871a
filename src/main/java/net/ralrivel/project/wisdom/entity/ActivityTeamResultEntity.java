package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

/**
 * 我的经历-我的团队界面-团队信息分页查询实体
 *
 */
public class ActivityTeamResultEntity extends BasePageEntity {
   
    /**
     * Team rows sit one level down, in paginateData's list. A null paginateData means no list was
     * set.
     */
    private ActivityTeamPageDataEntity paginateData;

	/**
	 * @return the paginateData
	 */
	public ActivityTeamPageDataEntity getPaginateData() {
		return paginateData;
	}

	/**
	 * @param paginateData the paginateData to set
	 */
	public void setPaginateData(ActivityTeamPageDataEntity paginateData) {
		this.paginateData = paginateData;
	}
}
