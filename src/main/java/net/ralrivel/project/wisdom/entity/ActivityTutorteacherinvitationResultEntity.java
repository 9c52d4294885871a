/*
 * Invitation of a tutor teacher: the teacher's image, name, organisation and specialty, the invite
 * state as an int, and separate ids for the teacher and for the invite.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityTutorteacherinvitationResultEntity extends CommonEntity {

    private String imageUrl;
    private String realName;
    private String orgName;
    private String specialtyName;
    private int inviteState;
    private String tutorTeacherId;
    /**
     * inviteId and tutorTeacherId are distinct fields, so one cannot stand in for the other when
     * looking up an invitation.
     */
    private String inviteId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public int getInviteState() {
        return inviteState;
    }

    public String getTutorTeacherId() {
        return tutorTeacherId;
    }

    public String getInviteId() {
        return inviteId;
    }
}
