/*
 * Limit record set through setters: a maxNum int, a role id and a role type. None of the values is
 * read back within this class.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class InitiateJoinerUploadEntity extends CommonEntity {

    private int maxNum;
    private String roleId;
    /**
     * roleType is a boxed Integer, so it stays null until set, while maxNum defaults to 0.
     */
    private Integer roleType;

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }
}
