/*
 * Extends BasePageEntity and nests an ActivityTutorteacherinvitationListResultEntity holding the
 * invitation rows, so callers reach the rows through getPaginateData() and then its list getter,
 * checking each level for null.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

/**
 * 我的经历-导师邀请分页查询结果实体
 *
 */
public class ActivityTutorteacherinvitationPageResultEntity extends BasePageEntity {
   
    private ActivityTutorteacherinvitationListResultEntity paginateData;

	/**
	 * @return the paginateData
	 */
	public ActivityTutorteacherinvitationListResultEntity getPaginateData() {
		return paginateData;
	}

	/**
	 * @param paginateData the paginateData to set
	 */
	public void setPaginateData(
			ActivityTutorteacherinvitationListResultEntity paginateData) {
		this.paginateData = paginateData;
	}

}
