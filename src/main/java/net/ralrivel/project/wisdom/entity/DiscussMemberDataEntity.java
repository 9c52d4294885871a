/*
 * Read-only member row: avatar URL, real name, klassName and student number, all strings that stay
 * null unless filled reflectively.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussMemberDataEntity extends CommonEntity {

    private String imageUrl;
    private String realName;
    private String klassName;
    private String studentNo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getKlassName() {
        return klassName;
    }

    public String getStudentNo() {
        return studentNo;
    }
}
