/*
 * Score for one role. roleType and score are boxed, so either can be null, and unboxing a null
 * throws NullPointerException.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityRoleScoreEntity extends CommonEntity {

    private Integer roleType;
    private String roleName;
    private Double score;

    public Integer getRoleType() {
        return roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public Double getScore() {
        return score;
    }
}
