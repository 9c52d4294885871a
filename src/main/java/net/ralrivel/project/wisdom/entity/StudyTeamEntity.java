package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudyTeamEntity extends CommonEntity {
    private List<AppOrganizationEntity> orgaList;
    private List<AppTeamEntity> teamList;
    private String userList;

    public List<AppOrganizationEntity> getOrgaList() {
        return orgaList;
    }

    public List<AppTeamEntity> getTeamList() {
        return teamList;
    }

    public String getUserList() {
        return userList;
    }
}
