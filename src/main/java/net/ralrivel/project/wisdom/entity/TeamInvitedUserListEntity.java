/*
 * Wraps a list of TeamInvitedUserResultEntity entries under one field; the getter returns the
 * stored list itself, so a caller that changes it changes this object's content, and the list is
 * null until set.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamInvitedUserListEntity extends CommonEntity {
    private List<TeamInvitedUserResultEntity> teamInvitedUserResult;

    public List<TeamInvitedUserResultEntity> getTeamInvitedUserResult() {
        return teamInvitedUserResult;
    }

    public void setTeamInvitedUserResult(List<TeamInvitedUserResultEntity> teamInvitedUserResult) {
        this.teamInvitedUserResult = teamInvitedUserResult;
    }
}
