/*
 * Groups three lists into one result: OrgEntity, TeamEntity and PeopleEntity items. A list that is
 * never filled stays null rather than empty, so callers must check it before iterating.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OrgsDataEntity extends CommonEntity {
    private List<OrgEntity> orgaList;
    private List<TeamEntity> teamList;
    private List<PeopleEntity> userList;

    public List<OrgEntity> getOrgaList() {
        return orgaList;
    }

    public List<TeamEntity> getTeamList() {
        return teamList;
    }

    public List<PeopleEntity> getUserList() {
        return userList;
    }
}
