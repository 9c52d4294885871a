/*
 * Adds to CommonEntity one list of ActivityTeamUserResultEntity team members; the setter keeps the
 * caller's list itself and the getter returns it, or null if it was never set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityTeamUserListResultEntity extends CommonEntity {

	//团队成员信息
    private List<ActivityTeamUserResultEntity> teamUserList;

	public List<ActivityTeamUserResultEntity> getTeamUserList() {
		return teamUserList;
	}

	public void setTeamUserList(List<ActivityTeamUserResultEntity> teamUserList) {
		this.teamUserList = teamUserList;
	}

}
