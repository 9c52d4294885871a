/*
 * Read-only student row: avatar URL, real name, student number, klassName and user id, all
 * strings.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ClassroomListStudentEntity extends CommonEntity {

    private String imageUrl;
    private String realName;
    private String studentNo;
    private String klassName;
    /**
     * There are no setters and nothing in the class writes these fields, so they stay null unless
     * populated reflectively.
     */
    private String userId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getKlassName() {
        return klassName;
    }

    public String getUserId() {
        return userId;
    }
}
