/*
 * Read-only student entry with user id, student number, real name, image URL and an isRollcall
 * marker.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SignedFinishedMemberListEntity extends CommonEntity {
    private String imageUrl;
    /**
     * Kept as an int, so callers must compare it to a number rather than test it as a boolean.
     */
    private int isRollcall;
    private String realName;
    private String studentNo;
    private String userId;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsRollcall() {
        return isRollcall;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getUserId() {
        return userId;
    }
}
