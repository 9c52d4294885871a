/*
 * Prize level entry with a certificate level code and name, a student count and a list of
 * TeamListBean items. Only the team list has a setter, so callers can swap in another list while
 * the other fields stay read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamPrizeEntity extends CommonEntity {
    private String certificateLevelCode;
    private String certificateLevelName;
    private int studentNum;
    private List<TeamListBean> teamList;

    public String getCertificateLevelCode() {
        return certificateLevelCode;
    }

    public String getCertificateLevelName() {
        return certificateLevelName;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public List<TeamListBean> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<TeamListBean> teamList) {
        this.teamList = teamList;
    }
}
