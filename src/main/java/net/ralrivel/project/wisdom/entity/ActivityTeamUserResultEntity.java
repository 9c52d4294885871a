/*
 * One member of an activity team: image, user id, real name, student number, role name and an int
 * team-role type.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActivityTeamUserResultEntity extends CommonEntity {

    private String imageUrl;
    private String userId;
    private String realName;
    private String studentNo;
    private String roleName;
    /**
     * userTeamRoleType is a plain int that is 0 when unset, and no mapping to roleName is done
     * here.
     */
    private int userTeamRoleType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getUserTeamRoleType() {
        return userTeamRoleType;
    }
}
