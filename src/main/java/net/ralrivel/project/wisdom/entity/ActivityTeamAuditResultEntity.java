/*
 * One team in an audit list. Team id, image, name, leader, pass count, state and role id are
 * read-only, and checked is the only field callers can change.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityTeamAuditResultEntity extends CommonEntity {

    private String teamId;
    private String imageUrl;
    private String name;
    private String teamLeaderName;
    /**
     * passNum is a string, not a number, so any arithmetic on it needs parsing first.
     */
    private String passNum;
    private boolean checked;
    private int state;
    /**
     * teamId and roleId have the same names and types as the two values
     * ActivityTeamAuditSubmitDataEntity takes in its constructor.
     */
    private String roleId;

    public String getTeamId() {
        return teamId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getTeamLeaderName() {
        return teamLeaderName;
    }

    public String getPassNum() {
        return passNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getState() {
        return state;
    }

    public String getRoleId() {
        return roleId;
    }
}
