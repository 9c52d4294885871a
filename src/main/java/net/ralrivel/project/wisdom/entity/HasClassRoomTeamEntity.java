package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HasClassRoomTeamEntity extends CommonEntity {

    private boolean hasTeam;
    private String teamId;
    private String teamList;

    public boolean isHasTeam() {
        return hasTeam;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamList() {
        return teamList;
    }
}
