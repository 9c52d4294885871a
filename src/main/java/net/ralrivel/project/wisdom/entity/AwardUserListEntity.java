/*
 * Wraps a single user id, set through the constructor or the setter; this class declares no
 * getter.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AwardUserListEntity extends CommonEntity {

    private String userId;

    public AwardUserListEntity() {
    }

    public AwardUserListEntity(String userId) {
        this.userId = userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
