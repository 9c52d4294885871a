/*
 * Holds one page of team member results: it extends BasePageEntity and adds a single list of
 * ActivityTeamMemberResultEntity rows, read and replaced through the getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

/**
 * 活动团队成员信息分页查询结果实体
 *
 */
public class ActivityTeamMemberPageDataResultEntity extends BasePageEntity {
   
    /**
     * Stays null until the setter runs, and the getter hands back the stored list itself, not a
     * copy.
     */
    private List<ActivityTeamMemberResultEntity> activityTeamMemberResultList;

	/**
	 * @return the activityTeamMemberResultList
	 */
	public List<ActivityTeamMemberResultEntity> getActivityTeamMemberResultList() {
		return activityTeamMemberResultList;
	}

	/**
	 * @param activityTeamMemberResultList the activityTeamMemberResultList to set
	 */
	public void setActivityTeamMemberResultList(
			List<ActivityTeamMemberResultEntity> activityTeamMemberResultList) {
		this.activityTeamMemberResultList = activityTeamMemberResultList;
	}
}
