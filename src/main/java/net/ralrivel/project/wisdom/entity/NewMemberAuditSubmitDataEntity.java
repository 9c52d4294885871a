/*
 * Bundles three ids for submission. The constructor is the only way to set them, and with no
 * getters they are read back only reflectively, as by a serializer.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NewMemberAuditSubmitDataEntity extends CommonEntity {
    private String extraActivityUserId;
    private String userId;
    private String roleId;

    public NewMemberAuditSubmitDataEntity(String extraActivityUserId, String userId, String roleId) {
        this.extraActivityUserId = extraActivityUserId;
        this.userId = userId;
        this.roleId = roleId;
    }
}
