/*
 * Extends BasePageEntity with a paginateData wrapper whose single list holds
 * TeamInvitedUserResultEntity items. Callers go through getPaginateData and then
 * getTeamMatchedUserResultList, and either step returns null if that value was never set.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TeamCreateInviteUserListEntity extends BasePageEntity {
    private PaginateDataBean paginateData;

    public PaginateDataBean getPaginateData() {
        return paginateData;
    }

    public static class PaginateDataBean implements Serializable {
        private List<TeamInvitedUserResultEntity> teamMatchedUserResultList;

        public List<TeamInvitedUserResultEntity> getTeamMatchedUserResultList() {
            return teamMatchedUserResultList;
        }
    }
}
