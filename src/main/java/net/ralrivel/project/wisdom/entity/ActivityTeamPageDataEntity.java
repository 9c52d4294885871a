/*
 * Wraps a list of ActivityTeamDataEntity rows so it can be nested as paginateData inside
 * ActivityTeamResultEntity.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的经历-我的团队界面-团队信息分页查询实体
 *
 */
public class ActivityTeamPageDataEntity implements Serializable {
   
    private List<ActivityTeamDataEntity> extraActivityTeamResultList;

	/**
	 * @return the extraActivityTeamResultList
	 */
	public List<ActivityTeamDataEntity> getExtraActivityTeamResultList() {
		return extraActivityTeamResultList;
	}

	/**
	 * @param extraActivityTeamResultList the extraActivityTeamResultList to set
	 */
	public void setExtraActivityTeamResultList(
			List<ActivityTeamDataEntity> extraActivityTeamResultList) {
		// Stores the caller's list reference, so later changes the caller makes to that list show
		// through the getter.
		this.extraActivityTeamResultList = extraActivityTeamResultList;
	}

}
