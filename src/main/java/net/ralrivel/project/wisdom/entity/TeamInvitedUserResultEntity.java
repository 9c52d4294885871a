/*
 * User row in a team invite list. Gender, photo url, real name, student number and user id are
 * read-only. invitationState is the only field with a setter, so one row's state can be updated
 * without building a new object.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeamInvitedUserResultEntity extends CommonEntity {
    private int gender;
    private String imageUrl;
    private int invitationState;
    private String realName;
    private String studentNo;
    private String userId;

    public int getGender() {
        return gender;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getInvitationState() {
        return invitationState;
    }

    public void setInvitationState(int invitationState) {
        this.invitationState = invitationState;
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
