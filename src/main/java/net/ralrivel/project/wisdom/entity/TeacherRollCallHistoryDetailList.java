/*
 * One student in a roll call history with user id, student number, real name, class name, image
 * URL and an int isOnline flag.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TeacherRollCallHistoryDetailList extends CommonEntity {
    private String imageUrl;
    private int isOnline;
    private String klassName;
    private String realName;
    private String studentNo;
    private String userId;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsOnline() {
        return isOnline;
    }

    /**
     * The only setter, so presence can be updated while the identity fields stay fixed.
     */
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getKlassName() {
        return klassName;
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
