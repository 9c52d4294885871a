/*
 * Pair of a role id and a team id fixed by the constructor; the class declares no setter or getter
 * to change or read them.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityTeamAuditSubmitDataEntity extends CommonEntity {

    private String roleId;
    private String teamId;

    public ActivityTeamAuditSubmitDataEntity(String roleId, String teamId) {
        this.roleId = roleId;
        this.teamId = teamId;
    }
}
