/*
 * Read-only student profile of image URL, real name and student number; nothing here checks or
 * formats these strings.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class StudentInfoEntity extends CommonEntity {
    private String imageUrl;
    private String realName;
    private String studentNo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }
}
