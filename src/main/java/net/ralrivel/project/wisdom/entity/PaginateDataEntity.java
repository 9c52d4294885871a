/*
 * One row of a paged list of people, with an image URL, real name, role label, student number, a
 * score and an int isScored beside it.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class PaginateDataEntity extends CommonEntity {
    private String imageUrl;
    private int isScored;
    private String realName;
    private String roleTypeLabel;
    /**
     * score is a String, so arithmetic on it needs parsing first, and callers must handle a null
     * or empty value.
     */
    private String score;
    private String studentNo;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsScored() {
        return isScored;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleTypeLabel() {
        return roleTypeLabel;
    }

    public String getScore() {
        return score;
    }

    public String getStudentNo() {
        return studentNo;
    }
}
