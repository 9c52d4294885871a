/*
 * Holds the ActivityTeamAuditResultEntity rows of one audit listing. It extends nothing, and the
 * list is null until set and shared by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class ActivityTeamAuditListResultEntity {
	//报名学生列表
	private List<ActivityTeamAuditResultEntity> activityTeamAuditList;

	public List<ActivityTeamAuditResultEntity> getActivityTeamAuditList() {
		return activityTeamAuditList;
	}

	public void setActivityTeamAuditList(
			List<ActivityTeamAuditResultEntity> activityTeamAuditList) {
		this.activityTeamAuditList = activityTeamAuditList;
	}
}
