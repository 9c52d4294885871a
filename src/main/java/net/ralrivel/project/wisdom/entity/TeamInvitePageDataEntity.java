/*
 * Holds one page of team invitations as a list of TeamInviteDataEntity and is what
 * TeamInviteResultEntity keeps as paginateData; because it is Serializable, Java serialization
 * succeeds only if the list and its elements can be serialized too.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

public class TeamInvitePageDataEntity implements Serializable {

    private List<TeamInviteDataEntity> activityTeamInvitationResultList;

    public List<TeamInviteDataEntity> getActivityTeamInvitationResultList() {
        return activityTeamInvitationResultList;
    }

    public void setActivityTeamInvitationResultList(List<TeamInviteDataEntity> activityTeamInvitationResultList) {
        this.activityTeamInvitationResultList = activityTeamInvitationResultList;
    }
}
