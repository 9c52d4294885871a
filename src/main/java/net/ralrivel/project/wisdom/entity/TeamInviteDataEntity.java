/*
 * Read-only record of a single team invitation: ids of the activity, activity role, role, task,
 * team, invitation and invitee; the inviter's and team leader's names; an image url, a name and an
 * int passNum. It holds the same fields as the list item in TeamInvitationResultListEntity except
 * invitationState.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamInviteDataEntity extends CommonEntity {
    private String activityId;
    private String activityRoleId;
    private String activityTeamInvitationId;
    private String imageUrl;
    private String inviteeId;
    private String inviterName;
    private String name;
    /**
     * An int, so it reads 0 when the value is absent.
     */
    private int passNum;
    private String roleId;
    private String taskId;
    private String teamId;
    private String teamLeaderName;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityRoleId() {
        return activityRoleId;
    }

    public String getActivityTeamInvitationId() {
        return activityTeamInvitationId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInviteeId() {
        return inviteeId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getName() {
        return name;
    }

    public int getPassNum() {
        return passNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamLeaderName() {
        return teamLeaderName;
    }
}
