/*
 * Says whether the user has a classroom team. It holds a boolean, that team's id, and a list of
 * team rows as HasClassRoomTeamListEntity items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HasClassRoomTeamEntity extends CommonEntity {

    /**
     * hasTeam defaults to false, so an unfilled object reads as having no team.
     */
    private boolean hasTeam;
    private String teamId;
    private List<HasClassRoomTeamListEntity> teamList;

    public boolean isHasTeam() {
        return hasTeam;
    }

    public String getTeamId() {
        return teamId;
    }

    public List<HasClassRoomTeamListEntity> getTeamList() {
        return teamList;
    }
}
