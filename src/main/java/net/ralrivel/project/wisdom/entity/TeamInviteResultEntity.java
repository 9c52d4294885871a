/*
 * Extends BasePageEntity and adds a single paginateData reference to a TeamInvitePageDataEntity,
 * which in turn holds the invitation list; that reference is null until set.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TeamInviteResultEntity extends BasePageEntity {

    private TeamInvitePageDataEntity paginateData;

    public TeamInvitePageDataEntity getPaginateData() {
        return paginateData;
    }

    public void setPaginateData(TeamInvitePageDataEntity paginateData) {
        this.paginateData = paginateData;
    }
}
